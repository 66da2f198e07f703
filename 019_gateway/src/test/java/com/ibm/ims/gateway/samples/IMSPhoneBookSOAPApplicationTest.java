/*
 * start makes sure an X display socket exists and starts Xvfb only if it is missing. It points the
 * client at the shared gateway and then creates the window. The test drives that window by reading
 * its private Swing fields through reflection, setting them on the event thread and reading the
 * status field afterwards. stop disposes the window, or kills Xvfb itself when the window was
 * never created.
 */
package com.ibm.ims.gateway.samples;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.ims.gateway.GatewayServer;

/**
 * The desktop client in a window on the Xvfb display :19 (surefire sets DISPLAY), started here when
 * it is not running (skipped where Xvfb is not installed); it ends by itself when this JVM, its last
 * client, goes. A person's ADD, DISPLAY, DELETE and DISPLAY through the phone-book service.
 */
class IMSPhoneBookSOAPApplicationTest {

    /**
     * Set only when this class started Xvfb; it stays null when a display was already running.
     */
    static Process xvfb;
    static IMSPhoneBookSOAPApplication app;

    @BeforeAll
    static void start() throws Exception {
        // The socket file is the sign that display 19 is already up, in which case nothing is
        // started.
        if (!new File("/tmp/.X11-unix/X19").exists()) {
            // When no directory on PATH holds an executable Xvfb, assumeTrue aborts the class as
            // skipped instead of failing it.
            assumeTrue(Stream.of(System.getenv("PATH").split(File.pathSeparator)).anyMatch(d -> new File(d, "Xvfb").canExecute()),
                    "Xvfb is not installed (Debian package xvfb)");
            // With -terminate the server exits once its last client disconnects, and its output
            // goes to xvfb.log in the working folder.
            xvfb = new ProcessBuilder("Xvfb", ":19", "-screen", "0", "1024x768x24", "-nolisten", "tcp", "-terminate")
                    .redirectErrorStream(true).redirectOutput(new File("xvfb.log")).start();
            // Polls at most 100 times with 100 ms sleeps, about 10 seconds. It continues even if
            // the socket never appears, leaving the window creation to fail.
            for (int i = 0; i < 100 && !new File("/tmp/.X11-unix/X19").exists(); i++) {
                Thread.sleep(100);
            }
        }
        // Set before the application is created, because PhoneBookServiceLocator reads
        // phonebook.address in its field initializer when it is instantiated.
        System.setProperty("phonebook.address", GatewayServer.address());
        app = new IMSPhoneBookSOAPApplication();
    }

    @AfterAll
    static void stop() {
        // A disposed window ends this JVM's connection, and Xvfb then quits through -terminate, so
        // it is destroyed directly only when the window was never made.
        if (app != null) {
            app.dispose();
        } else if (xvfb != null) {
            xvfb.destroy();
        }
    }

    @Test
    void addDisplayDeleteDisplayFromTheWindow() throws Exception {
        assertTrue(app.isShowing());
        assertEquals("ENTRY WAS ADDED", submit("ADD", "MILLER", "JOE", "5550", "10115"));
        assertEquals("ENTRY WAS DISPLAYED", submit("Display", "MILLER", "", "", ""));
        // The fields were blanked by submit, so these values can only have come from the DISPLAY
        // reply.
        assertEquals("JOE", this.<JTextField>field("textFirstName").getText());
        assertEquals("5550", this.<JTextField>field("textExtension").getText());
        assertEquals("10115", this.<JTextField>field("textZipcode").getText());
        assertEquals("ENTRY WAS DELETED", submit("DELETE", "MILLER", "", "", ""));
        assertEquals("ENTRY WAS NOT FOUND", submit("Display", "MILLER", "", "", ""));
    }

    /** Enters a command in the command box (types it, or chooses "Display"), fills the fields, presses Submit. */
    private String submit(String command, String last, String first, String extn, String zip) throws Exception {
        // invokeAndWait runs the Swing changes on the event thread and blocks until they finish;
        // doClick fires the button's listeners synchronously within that run.
        SwingUtilities.invokeAndWait(() -> {
            try {
                this.<JComboBox<?>>field("choiceCommand").setSelectedItem(command);
                this.<JTextField>field("textLastName").setText(last);
                this.<JTextField>field("textFirstName").setText(first);
                this.<JTextField>field("textExtension").setText(extn);
                this.<JTextField>field("textZipcode").setText(zip);
                this.<JButton>field("submitButton").doClick();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        // Read after invokeAndWait returns, so it shows whatever the submit listeners wrote.
        return this.<JTextField>field("textStatus").getText();
    }

    /**
     * The type argument is supplied by the caller, so a wrong type fails with ClassCastException
     * where the value is used, not here.
     */
    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared in IMSPhoneBookSOAPApplication itself, not
        // inherited ones.
        Field f = IMSPhoneBookSOAPApplication.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(app);
    }
}
