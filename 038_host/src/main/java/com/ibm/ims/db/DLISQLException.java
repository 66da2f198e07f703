package com.ibm.ims.db;

import java.sql.SQLException;

/**
 * An SQLException raised by the IMS JDBC classes of this package themselves, as opposed to one
 * passed on from the IMS JDBC driver.
 */
public class DLISQLException extends SQLException {

    public DLISQLException(String reason) {
        super(reason);
    }
}
