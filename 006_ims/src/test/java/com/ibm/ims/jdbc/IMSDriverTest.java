/*
 * Uses IMSDriver directly, and once through ServiceLoader and DriverManager, to check which URLs
 * acceptsURL takes, that connect returns null for other protocols, and which messages connect
 * gives for malformed IMS URLs. No test here opens a connection, so no server is needed.
 */
package com.ibm.ims.jdbc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ServiceLoader;

import org.junit.jupiter.api.Test;

/**
 * URLs go through IMSDriver: which it accepts, and how connect refuses the malformed ones before
 * any connection is tried.
 */
class IMSDriverTest {

    private final IMSDriver driver = new IMSDriver();

    @Test
    void driverIsRegisteredAsAServiceAndServesImsUrls() throws SQLException {
        // The provider list is checked by type without creating a driver, and DriverManager must
        // then choose IMSDriver for an IMS URL.
        assertTrue(ServiceLoader.load(Driver.class).stream().anyMatch(p -> p.type() == IMSDriver.class));
        assertInstanceOf(IMSDriver.class, DriverManager.getDriver("jdbc:ims://localhost:5555/class://test.MyView"));
    }

    @Test
    void acceptsOnlyTheImsProtocol() throws SQLException {
        assertTrue(driver.acceptsURL("jdbc:ims://localhost:5555/class://test.MyView:user=u;password=p;"));
        // Both the host and port form and the bare jdbc:ims: form are accepted, while another
        // subprotocol or jdbc alone is not.
        assertTrue(driver.acceptsURL("jdbc:ims:class://test.MyView"));
        assertFalse(driver.acceptsURL("jdbc:db2://localhost:5555/DB"));
        assertFalse(driver.acceptsURL("jdbc"));
    }

    @Test
    void connectLeavesOtherProtocolsToOtherDrivers() throws SQLException {
        // Returning null instead of throwing lets DriverManager try its other registered drivers,
        // as the java.sql.Driver contract requires.
        assertNull(driver.connect("jdbc:db2://localhost:5555/DB", null));
    }

    @Test
    void connectRefusesMalformedUrls() {
        SQLException noMetadata = assertThrows(SQLException.class,
                () -> driver.connect("jdbc:ims:test.MyView", null));
        assertTrue(noMetadata.getMessage().contains("URL not specified properly"), noMetadata.getMessage());

        // The last property, USER, has no = and no value, although the pair before it is well
        // formed.
        SQLException lastPairWithoutValue = assertThrows(SQLException.class,
                () -> driver.connect("jdbc:ims://localhost:5555/class://test.MyView:datastoreName=IMS1;USER", null));
        assertTrue(lastPairWithoutValue.getMessage().contains("Properties not specified properly"), lastPairWithoutValue.getMessage());

        // The port must be numeric, and the message quotes it as it was given.
        SQLException badPort = assertThrows(SQLException.class,
                () -> driver.connect("jdbc:ims://localhost:80x/class://test.MyView", null));
        assertTrue(badPort.getMessage().contains("The port number 80x is not a valid number"), badPort.getMessage());

        // A non-numeric loginTimeout is refused, and the message carries the value that was given.
        SQLException badTimeout = assertThrows(SQLException.class,
                () -> driver.connect("jdbc:ims://localhost:5555/class://test.MyView:loginTimeout=soon;", null));
        assertTrue(badTimeout.getMessage().contains("soon"), badTimeout.getMessage());
    }
}
