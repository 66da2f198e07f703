/*
 * Each test feeds the SQL command-line processor a script and checks the text it prints. The first
 * three tests write a script to a temporary file and run it through CLPSTART.main, which writes
 * the results to the file named after -z; the tests then read that file back. Tests that need data
 * open an ImsDbServer on port 0 inside try-with-resources and put the port it reports into the
 * CONNECT URL, so the server must be open before the script text is built. The last test builds
 * CommandLineProcessor directly on an in-memory stream and captures System.out to check its exit
 * code and messages.
 */
package com.ibm.ims.jdbc.batch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.ims.dli.test.HospitalDatabaseView;

import standin.imsdb.ImsDbServer;

/**
 * The SQL command-line processor (CLPSTART) running a script against the stand-in IMS DB, and how
 * it stops on a command it cannot run.
 */
class CommandLineProcessorTest {

    @Test
    void scriptFileRunsAgainstTheServer(@TempDir Path dir) throws Exception {
        // Port 0 lets the server pick its own port, which getPort() then reports for the URL
        // below.
        try (ImsDbServer server = new ImsDbServer(0, "NURSE", "SECRET", HospitalDatabaseView.class.getName())) {
            Path script = dir.resolve("hospital.sql");
            Path output = dir.resolve("hospital.out");
            // ";;" is a semicolon inside a command, as the URL's properties need.
            Files.writeString(script, String.join("\n",
                    "CONNECT TO jdbc:ims://127.0.0.1:" + server.getPort() + "/class://" + HospitalDatabaseView.class.getName()
                            + ":user=NURSE;;password=SECRET;;datastoreName=IMS1;;",
                    "INSERT INTO PCB01.HOSPITAL VALUES ('H1', 'SANTA TERESA');",
                    "INSERT INTO PCB01.HOSPITAL",
                    "    VALUES ('H2', 'ST MARY');",
                    "COMMIT;",
                    "SELECT * FROM PCB01.HOSPITAL;",
                    "CHANGE MAX LINES FROM SELECT TO 1;",
                    "SELECT HOSPNAME FROM PCB01.HOSPITAL;",
                    "DESCRIBE TABLE PCB01.WARD;",
                    "LIST TABLES FOR SCHEMA PCB01;",
                    "TERMINATE;"));
            // With -x, column headings are on from the start, which the header rows asserted next
            // need; the second test runs without it and gets no headings at first.
            CLPSTART.main(new String[] {"-f", script.toString(), "-x", "+o", "-z", output.toString()});
            String printed = Files.readString(output);
            // Each column is as wide as its longer heading or value: HOSPCODE gives 8 dashes and
            // SANTA TERESA gives 12. Both inserts were committed, so 2 rows come back.
            assertTrue(printed.contains("HOSPCODE HOSPNAME\n-------- ------------\nH1       SANTA TERESA\nH2       ST MARY\n\n  2 record(s) selected."), printed);
            // MAX LINES FROM SELECT set to 1 cuts the same two-row table down to one row.
            assertTrue(printed.contains("HOSPNAME\n------------\nSANTA TERESA\n\n  1 record(s) selected."), printed);
            assertTrue(printed.contains("NUMBEDS           SMALLINT  5"), printed);
            assertTrue(printed.contains("WARD     PCB01  TABLE"), printed);
        }
    }

    @Test
    void optionCommandsChangeHeadingsWidthsAndCommitsAndSemicolonsSplitCommands(@TempDir Path dir) throws Exception {
        try (ImsDbServer server = new ImsDbServer(0, "NURSE", "SECRET", HospitalDatabaseView.class.getName())) {
            Path script = dir.resolve("rules.sql");
            Path output = dir.resolve("rules.out");
            Files.writeString(script, String.join("\n",
                    "\\\\ a comment line is not run: ECHO hidden;",
                    "CHANGE MAX LINES FROM SELECT TO 0;",
                    "CONNECT TO jdbc:ims://127.0.0.1:" + server.getPort() + "/class://" + HospitalDatabaseView.class.getName()
                            + ":user=NURSE;;password=SECRET;;datastoreName=IMS1;;",
                    "INSERT INTO PCB01.HOSPITAL VALUES ('H1', 'SANTA TERESA');",
                    "SELECT HOSPNAME FROM PCB01.HOSPITAL;",
                    "UPDATE COMMAND OPTIONS USING x ON c OFF;",
                    "UPDATE COMMAND OPTIONS USING z ON;",
                    "LIST COMMAND OPTIONS;",
                    "INSERT INTO PCB01.HOSPITAL VALUES ('H2', 'ST MARY');",
                    "ROLLBACK;",
                    "CHANGE MAX COLUMN WIDTH TO 5;",
                    "DISPLAY RESULT SETTINGS;",
                    "SELECT HOSPCODE, HOSPNAME FROM PCB01.HOSPITAL;",
                    "CHANGE MAX COLUMN WIDTH TO 0;",
                    "ECHO one;;two; ECHO three;",
                    "TERMINATE;"));
            CLPSTART.main(new String[] {"-f", script.toString(), "+o", "-z", output.toString()});
            // Lines are normalised to "\n" so that the assertions below hold on any platform.
            String printed = Files.readString(output).replace(System.lineSeparator(), "\n");
            // headings off by default, then on; the rolled-back insert is gone; values cut to the width
            assertTrue(printed.contains("\nSANTA TERESA\n\n  1 record(s) selected."), printed);
            assertTrue(printed.contains("The option z ON cannot be set.\n"), printed);
            assertTrue(printed.contains("-c     Auto-commit                    OFF\n"), printed);
            assertTrue(printed.contains("-x     Display column headings        ON\n"), printed);
            assertTrue(printed.contains("Max column width      = 5\nMax lines from select = no limit\n"), printed);
            // Auto-commit was off when H2 was inserted, so the ROLLBACK removed it and only H1
            // remains. Width 5 cuts both headings and values, so HOSPCODE becomes HOSPC and SANTA
            // TERESA becomes SANTA.
            assertTrue(printed.contains("HOSPC HOSPN\n----- -----\nH1    SANTA\n\n  1 record(s) selected."), printed);
            // Within a command, ";;" stands for a literal semicolon, and a single ";" ends the
            // command even mid-line. So "ECHO one;;two; ECHO three;" runs two ECHOs, which print
            // one;two and three.
            assertTrue(printed.endsWith("one;two\nthree\n"), printed);
            // The line starting with a double backslash is a comment, so its ECHO never runs.
            assertFalse(printed.contains("hidden"), printed);
        }
    }

    @Test
    void outputFileIsWrittenWhenTheScriptEndsWithoutTerminate(@TempDir Path dir) throws Exception {
        Path script = dir.resolve("echo.sql");
        Path output = dir.resolve("echo.out");
        Files.writeString(script, "ECHO hello;\n");
        // ECHO needs no connection, so no server is opened. The script has no TERMINATE, yet the
        // output file holds exactly the echoed line.
        CLPSTART.main(new String[] {"-f", script.toString(), "+o", "-z", output.toString()});
        assertEquals("hello\n", Files.readString(output).replace(System.lineSeparator(), "\n"));
    }

    @Test
    void commandItCannotRunStopsTheRunWithItsMessageAndStatus() {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes every message reach the buffer before it is read after the finally
        // block.
        System.setOut(new PrintStream(printed, true));
        try {
            CommandLineProcessor unknown = new CommandLineProcessor(new ByteArrayInputStream("FROB X;\nECHO next;\n".getBytes()));
            unknown.startProcessor();
            // An unknown command gives exit code 16 and stops the run at once.
            assertEquals(16, unknown.getExitCode());
            CommandLineProcessor unconnected = new CommandLineProcessor(
                    new ByteArrayInputStream("SELECT * FROM PCB01.HOSPITAL;\nECHO next;\n".getBytes()));
            unconnected.startProcessor();
            // A SELECT run before any CONNECT stops with the processor's no-connection status.
            assertEquals(Commands.NO_CONNECTION_ERROR, unconnected.getExitCode());
        } finally {
            // System.out is restored even if an assertion above fails, so later tests print to the
            // console again.
            System.setOut(console);
        }
        assertTrue(printed.toString().contains("Error, command not valid"), printed.toString());
        assertTrue(printed.toString().contains("Connection must be made to interact with database."), printed.toString());
        // An ECHO would print "next" at the start of a line; its absence shows that neither run
        // went past its failing command.
        assertFalse(printed.toString().contains("\nnext"), printed.toString());
    }
}
