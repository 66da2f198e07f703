/*
 * Reads IMS DBD and PSB names from the SYSIN DD, turns each resource into DDL text and writes the
 * text as a member of the partitioned data set behind the DDLDBD or DDLPSB DD. Resources come
 * either from source members in the DBDSRC and PSBSRC DDs or from the IMS catalog, reached through
 * an IMS JDBC connection given by a CONNECT keyword. main parses SYSIN first and checks the needed
 * DDs. It then runs PSB source, DBD source, PSB catalog and DBD catalog in that order. All state
 * is static: the parsed name lists, one shared connection, per-type output error strings that stop
 * later work for that type, and a return code that only rises and becomes the process exit status.
 */
package com.ibm.ims.jdbc.batch;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathSet;
import com.ibm.ims.dli.SSAList;
import com.ibm.ims.jdbc.ConnectionImpl;
import com.ibm.ims.workbench.model.DbdModel;
import com.ibm.ims.workbench.model.IImsResourceModel;
import com.ibm.ims.workbench.model.PsbModel;
import com.ibm.ims.workbench.model.utilities.DatabaseDDLGenerator;
import com.ibm.ims.workbench.model.utilities.ImporterException;
import com.ibm.ims.workbench.model.utilities.ModelException;
import com.ibm.ims.workbench.model.utilities.ProgramDDLGenerator;
import com.ibm.ims.workbench.model.utilities.Utility;
import com.ibm.jzos.PdsDirectory;
import com.ibm.jzos.RecordWriter;
import com.ibm.jzos.ZFile;
import com.ibm.jzos.ZFileException;
import com.ibm.jzos.ZUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DdlGenerator {
    private final static String DBD = "DBD";

    private final static String PSB = "PSB";

    /**
     * Opening parenthesis, used both to build SYSIN keywords such as PSBSRC( and to find the
     * member name inside an output path of the form //'DSN(NAME)' in writeDDLOutput.
     */
    private final static String BEGIN = "(";

    private final static String END = ")";

    /**
     * Splits a catalog request of the form NAME-TIMESTAMP into its name and timestamp. A catalog
     * name without it is read with no timestamp argument.
     */
    private final static String SEPARATOR = "-";

    /**
     * On its own, '*' selects every member or catalog resource of the type. As the last character
     * of a longer name it makes a prefix wildcard such as ABC*.
     */
    private final static String ALL = "*";

    /**
     * Platform line separator. Source records are joined with it before parsing, and generated DDL
     * is split on it back into output records.
     */
    private final static String CR = System.getProperty("line.separator");

    public final static int LRECL = 80;

    /**
     * These DD names double as the SYSIN keywords that open each name list, so a SYSIN record such
     * as PSBSRC(A,B) both names the members and implies the PSBSRC input DD.
     */
    private final static String DD_DBDSRC = "DBDSRC";

    private final static String DD_PSBSRC = "PSBSRC";

    private final static String DD_DBDCAT = "DBDCAT";

    private final static String DD_PSBCAT = "PSBCAT";

    private final static String DD_DDLDBD = "DDLDBD";

    private final static String DD_DDLPSB = "DDLPSB";

    /**
     * The trailing blank is part of the keyword, so SYSIN must contain CONNECT followed by a
     * blank; getAttributes keeps blanks while searching for this token so that it can match.
     */
    private final static String CONN_URL = "CONNECT ";

    /**
     * Set from SYSIN by processConnection. An empty value after parsing means catalog names cannot
     * be processed, which main reports with reason code 2.
     */
    private static String connectionUrl = "";

    /**
     * Filled by handleUserAndPassword from the user= and password= parts of the URL. When both
     * stay empty, the driver is called with the URL alone.
     */
    private static String user = "";

    private static String password = "";

    /**
     * The single catalog connection, opened lazily by getConnection. Every catalog SQL query and
     * DL/I call shares it, and main commits and closes it once at the end.
     */
    private static ConnectionImpl conn = null;

    /**
     * The four name lists are each replaced wholesale by processMembers with upper-cased,
     * comma-split SYSIN values. The processing methods then work on deduplicated, sorted copies,
     * so these lists keep the values as SYSIN gave them.
     */
    private static ArrayList<String> dbdsrcNames = new ArrayList<String>();

    private static ArrayList<String> psbsrcNames = new ArrayList<String>();

    private static ArrayList<String> dbdCatalogNames = new ArrayList<String>();

    private static ArrayList<String> psbCatalogNames = new ArrayList<String>();

    /**
     * Once set, psbOutError stops any further PSB output, both for the remaining source members
     * and for the later catalog phase; dbdOutError does the same for DBDs. Both are set by
     * validateOutputDD and by writeDDLOutput.
     */
    private static String psbOutError = null;

    private static String dbdOutError = null;

    /**
     * The first catalog failure is kept here, so that a later processCatalogMembers call for the
     * other resource type does nothing.
     */
    private static String catalogError = null;

    /**
     * Highest severity seen so far: 0 when clean, 4 for warnings, 8 for errors. Only setReturnCode
     * changes it, and main passes it to System.exit.
     */
    private static int returnCode = 0;

    /**
     * Each missing-DD message is built once but may be printed twice, in the source branch and in
     * the catalog branch of the same type, because one output DD serves both phases. A type whose
     * checks fail is skipped, while the other type still runs.
     */
    public static void main(String[] args) {
        String dbdInMissing = null;
        String psbInMissing = null;
        String dbdOutMissing = null;
        String psbOutMissing = null;
        String connError = null;

        try {
            // SYSIN must be parsed first, because every check below depends on the name lists and
            // the connection URL that it fills.
            processSysIn();
            // Validate DD card exist or not
            // DD name validations
            if ((dbdCatalogNames.size() > 0 || dbdsrcNames.size() > 0) && !ddExist(DD_DDLDBD)) {
                setReturnCode(8);
                dbdOutMissing = "** ERROR ** DBD resource names were provided but the output DDLDBD DD statement is missing. Reason code 3.";
            }

            if (dbdsrcNames.size() > 0 && !ddExist(DD_DBDSRC)) {
                setReturnCode(8);
                dbdInMissing = "** ERROR ** The DBDSRC input DD statement is missing, cannot process DBD source members. Reason code 5.";
            }

            if ((psbCatalogNames.size() > 0 || psbsrcNames.size() > 0) && !ddExist(DD_DDLPSB)) {
                setReturnCode(8);
                psbOutMissing = "** ERROR ** PSB resource names were provided but the output DDLPSB DD statement is missing. Reason code 4.";
            }

            if (psbsrcNames.size() > 0 && !ddExist(DD_PSBSRC)) {
                setReturnCode(8);
                psbInMissing = "** ERROR ** The PSBSRC input DD statement is missing, cannot process PSB source members. Reason code 6.";
            }

            // PSB source runs before DBD source, and both run before any catalog work. A write
            // failure recorded during source processing is therefore already in psbOutError or
            // dbdOutError when the catalog phase for that type starts.
            if (psbsrcNames.size() > 0) {
                if (psbInMissing == null && psbOutMissing == null) {
                    processSourceMembers(PSB, DD_PSBSRC, psbsrcNames);
                } else {
                    if (psbInMissing != null) {
                        displayMessageToStderr(psbInMissing);
                    }
                    if (psbOutMissing != null) {
                        displayMessageToStderr(psbOutMissing);
                    }
                }
            }

            if (dbdsrcNames.size() > 0) {
                if (dbdInMissing == null && dbdOutMissing == null) {
                    processSourceMembers(DBD, DD_DBDSRC, dbdsrcNames);
                } else {
                    if (dbdInMissing != null) {
                        displayMessageToStderr(dbdInMissing);
                    }
                    if (dbdOutMissing != null) {
                        displayMessageToStderr(dbdOutMissing);
                    }
                }
            }

            // This check covers both types at once: any catalog name without a CONNECT value sets
            // connError, and both catalog branches below then only report that message.
            if ((dbdCatalogNames.size() > 0 || psbCatalogNames.size() > 0) && connectionUrl.isEmpty()) {
                setReturnCode(8);
                connError = "** ERROR ** The input provided catalog resource names but a connection to the catalog is not provided. Reason code 2.";
            }

            if (psbCatalogNames.size() > 0) {
                if (connError == null && psbOutMissing == null) {
                    // A failed connection leaves its message in connError, so the DBD branch below
                    // prints the same message instead of trying to connect again.
                    connError = getConnection();
                    if (connError == null) {
                        processCatalogMembers(PSB, psbCatalogNames);
                    } else {
                        displayMessageToStderr(connError);
                    }
                } else {
                    if (connError != null) {
                        displayMessageToStderr(connError);
                    }
                    if (psbOutMissing != null) {
                        displayMessageToStderr(psbOutMissing);
                    }
                }
            }

            if (dbdCatalogNames.size() > 0) {
                if (connError == null && dbdOutMissing == null) {
                    // getConnection returns at once with null when the PSB phase already opened
                    // the connection.
                    connError = getConnection();
                    if (connError == null) {
                        processCatalogMembers(DBD, dbdCatalogNames);
                    } else {
                        displayMessageToStderr(connError);
                    }
                } else {
                    if (connError != null) {
                        displayMessageToStderr(connError);
                    }
                    if (dbdOutMissing != null) {
                        displayMessageToStderr(dbdOutMissing);
                    }
                }
            }
        } finally {
            // This block runs after the processing steps, so the catalog connection gets a final
            // commit and close. A failure here still raises the return code to 8 before the exit.
            if (conn != null) {
                try {
                    if (!conn.isClosed()) {
                        conn.commit();
                        conn.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setReturnCode(8);
                    displayMessageToStderr("** ERROR ** DdlGenerator.main(). An unhandled exception was encountered, see STDERR DD for stack trace details. Reason code 1." + CR + e.getMessage());
                }
            }
        }
        // The exit status is the highest code recorded. For example, one member warning (4)
        // followed by one missing DD (8) gives 8.
        System.exit(returnCode);
    }

    /**
     * Returns null on success, or when an open connection already exists. Otherwise it returns an
     * error message after raising the return code to 8, and the callers print that message
     * themselves.
     */
    private static String getConnection() {
        String retVal = null;

        try {
            if (conn != null && !conn.isClosed()) {
                return retVal;
            }
            // Loading the driver class by name lets it register with DriverManager. A
            // ClassNotFoundException therefore means the IMS JDBC driver is not on the class path.
            Class.forName("com.ibm.ims.jdbc.IMSDriver");
            // User and password are passed as separate arguments only when handleUserAndPassword
            // extracted at least one of them from the URL.
            if (user.isEmpty() && password.isEmpty()) {
                conn = (ConnectionImpl) DriverManager.getConnection(connectionUrl);
            } else {
                conn = (ConnectionImpl) DriverManager.getConnection(connectionUrl, user, password);
            }
            conn.setAutoCommit(true);
        } catch (ClassNotFoundException e) {
            setReturnCode(8);
            retVal = "** ERROR ** IMS JDBC Driver(imsudb.jar) is missing from java class path, contact system administrator for help. Reason code 7.";
        } catch (SQLException e) {
            setReturnCode(8);
            retVal = "** ERROR ** Could not establish connection with the following url: " + connectionUrl + ". " + e.getMessage() + ". Reason code 8.";
        }
        return retVal;
    }

    /**
     * Splits credentials out of connectionUrl and trims trailing separators. Example:
     * 'a:b:c:d:user=U;password=P;;' gives user 'U' and password 'P;;', which is then cut to 'P'.
     * The URL becomes 'a:b:c:d:password=P;;', then 'a:b:c:d:'. That has four colons, so the
     * trailing ':' is cut, leaving 'a:b:c:d'.
     */
    private static void handleUserAndPassword() {
        try {
            connectionUrl = connectionUrl.trim();

            int index = connectionUrl.indexOf("user=");

            // index > 0 means user= is never taken from the very start of the string. When user=
            // is found but no ';' follows it, substring throws, and the catch below reports the
            // URL with reason code 8.
            if (index > 0) {
                user = connectionUrl.substring(index + 5);
                user = user.substring(0, user.indexOf(";"));

                index = connectionUrl.indexOf("password=");
                if (index > 0) {
                    password = connectionUrl.substring(index + 9);

                    connectionUrl = connectionUrl.replace("user=" + user + ";", "");

                    // A password ends at the first ';;' when one is present, otherwise it runs to
                    // the end of the URL. A single ';' inside the password therefore stays part of
                    // it.
                    index = password.indexOf(";;");

                    if (index >= 0) {
                        password = password.substring(0, index);
                        connectionUrl = connectionUrl.replace("password=" + password + ";;", "");
                    } else {
                        password = password.substring(0);
                        connectionUrl = connectionUrl.replace("password=" + password, "");
                    }
                }
            }

            // Counts colons by how much the length shrinks when they are removed. With more than
            // three, only a trailing ':' left by the credential removal is cut. Otherwise the URL
            // loses its last character only when that is its one and only ';'.
            int colonCount = (connectionUrl.length() - connectionUrl.replace(":", "").length());
            if (colonCount > 3) {
                if (connectionUrl.endsWith(":")) {
                    connectionUrl = connectionUrl.substring(0, connectionUrl.length() - 1);
                }
            } else {
                int semiColonCount = (connectionUrl.length() - connectionUrl.replace(";", "").length());
                if (semiColonCount == 1 && connectionUrl.endsWith(";")) {
                    connectionUrl = connectionUrl.substring(0, connectionUrl.length() - 1);
                }
            }
            // Without a password, any ';;' left between properties is collapsed into a single ';'.
            if (password.isEmpty()) {
                connectionUrl = connectionUrl.replace(";;", ";");
            }
        } catch (Exception e) {
            setReturnCode(8);
            String errorMessage = "** ERROR ** Could not establish connection with the following url: " + connectionUrl + ". " + e.getMessage() + ". Reason code 8.";
            displayMessageToStderr(errorMessage);
        }
    }

    /**
     * Generates DDL for each requested source member of one type. Input is read from the named
     * input DD and output goes to the matching DDL output DD. Members are matched by directory
     * walk with wildcard support, or, when the directory cannot be listed, one name at a time. The
     * method prints a per-type summary and sets return code 4 when any name fails.
     */
    private static void processSourceMembers(String resourceType, String ddName, List<String> srcNames) {
        if ((resourceType.equals(PSB) && psbOutError != null) || (resourceType.equals(DBD) && dbdOutError != null)) {
            return;
        }
        // Returns the actual data set name behind the DDL output DD. It sets the type's output
        // error instead when the DD is sequential or cannot be opened, which the check below then
        // catches.
        String outPdsName = validateOutputDD(resourceType,false);

        // If the DD card is defined, it must be an existing partitioned data set (PDS)
        if ((resourceType.equals(PSB) && psbOutError != null) || (resourceType.equals(DBD) && dbdOutError != null)) {
            return;
        }
        // Duplicates are removed through a HashSet, and the list is sorted so that a broader
        // wildcard reaches handleWildcard before a narrower one; A* sorts before AB* because '*'
        // sorts before letters. Replacing the parameter keeps the static list untouched by the
        // removals below.
        srcNames = new ArrayList<String>(new HashSet<String>(srcNames));
        Collections.sort(srcNames);

        String inPdsName = null;
        ZFile srcDD = null;
        PdsDirectory pdsDir = null;
        try {
            // The input DD is opened here only to learn its real data set name for the directory
            // listing. Each member is read later through its own ZFile.
            srcDD = new ZFile("//DD:" + ddName, "rb,type=record,noseek");
            inPdsName = srcDD.getActualFilename();
            try {
                pdsDir = new PdsDirectory("//'" + inPdsName + "'");
            } catch (IOException e) {
                // The directory can't be listed (e.g. concatenated DD), so members are read through the DD name
                String errorMessage = e.getMessage();
                // Only this exact message is treated as the unlistable-directory case. Any other
                // IOException is rethrown and reported by the outer catch with reason code 11.
                if (errorMessage.contains("fopen() failed; EDC5047I An invalid file name was specified as a function parameter.; errno=47 errno2=0xc00b0286 last_op=43 errorCode=0x4")) {
                    int badCount = 0;
                    int goodCount = 0;
                    boolean writeError = false;

                    // Without a directory, wildcards cannot be expanded. Names are therefore read
                    // one by one through //DD:NAME(MEMBER), and a list containing '*' ends with
                    // reason code 17 instead.
                    if (!hasWildcard(srcNames)) {
                        inPdsName = "//DD:" + ddName;
                        ArrayList<String> errorNames = new ArrayList<String>();

                        for (String srcName : srcNames) {
                            if (writeError) {
                                errorNames.add(srcName);
                                badCount += 1;
                            } else {
                                errorMessage = processSourceMember(inPdsName + "(" + srcName + ")", outPdsName, resourceType, srcName);

                                // A write failure for this type ends the loop, because every later
                                // member would go to the same unusable output data set.
                                if (resourceType.equals(PSB) && psbOutError != null) {
                                    writeError = true;
                                    displayMessageToStderr(psbOutError);
                                    break;
                                } else if (resourceType.equals(DBD) && dbdOutError != null) {
                                    writeError = true;
                                    displayMessageToStderr(dbdOutError);
                                    break;
                                } else if (errorMessage != null) {
                                    // Failures are collected here, so that the loop below can warn
                                    // once per name with the most likely cause.
                                    errorNames.add(srcName);
                                    // Only display source member that can potentially be parsed
                                    if (!errorMessage.contains("EDC5067I") && !errorMessage.contains("EDC5047I")) {
                                        displayMessageToStderr(errorMessage);
                                    }
                                    badCount += 1;
                                } else {
                                    goodCount += 1;
                                }
                            }
                        }
                        for (String srcName : errorNames) {
                            // The cause is chosen per name. A malformed name is reported as
                            // invalid even after a write failure; otherwise a write failure takes
                            // precedence over 'not found'.
                            if (srcName.startsWith(ALL) || srcName.length() > 8 || Utility.hasSpecialChar(srcName, false) || Utility.isStringNumeric(srcName)) {
                                errorMessage = "** WARNING ** The specified " + resourceType + " name '" + srcName + "' is invalid.";
                            } else if (writeError) {
                                errorMessage = "** WARNING ** " + resourceType + " '" + srcName + "' was not processed due to fragmented or full output dataset.";
                            } else {
                                errorMessage = "** WARNING ** " + resourceType + " '" + srcName + "' was not found in the " + ddName + " DD.";
                            }
                            displayMessageToStderr(errorMessage);
                        }
                        // Example: five names with two failures print '3 out of 5 PSBs have been
                        // successfully processed.' and set return code 4.
                        displayMessageToStdout(goodCount + " out of " + (goodCount + badCount) + " " + resourceType + "s have been successfully processed.");
                        if (badCount > 0) {
                            setReturnCode(4);
                        }
                    } else {
                        setReturnCode(8);
                        errorMessage = "** ERROR ** Multiple DD is not allowed for " + ddName + " when resource name list has '" + ALL + "'. Reason code 17.";
                        displayMessageToStderr(errorMessage);
                    }
                    try {
                        srcDD.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        setReturnCode(8);
                        displayMessageToStderr("** ERROR ** DdlGenerator.processSourceMembers(). An unhandled exception was encountered, see STDERR DD for stack trace details. Reason code 1." + CR + ioe.getMessage());
                    }
                    return;
                } else {
                    throw e;
                }
            }

            // Directory entries are visited in the order the iterator yields them, and each member
            // is matched against the requested names still left.
            Iterator<PdsDirectory.MemberInfo> pdsIter = pdsDir.iterator();

            if (pdsIter.hasNext()) {
                int badCount = 0;
                int goodCount = 0;
                boolean writeError = false;

                // With '*' requested, every member of the data set is processed. The other names
                // then only decide which INFORMATION messages appear.
                boolean isAll = srcNames.contains(ALL);
                ArrayList<String> wildcardFound = new ArrayList<String>();
                while (pdsIter.hasNext()) {
                    PdsDirectory.MemberInfo memberInfo = pdsIter.next();
                    String srcName = memberInfo.getName();
                    String errorMessage = null;
                    // handleWildcard removes an exact match from srcNames and records matched
                    // prefix wildcards in wildcardFound. A null result means no requested name
                    // covers this member.
                    ArrayList<String> wildcardNames = handleWildcard(srcNames, srcName, wildcardFound);
                    // When '*' was requested, a result with a single entry holds only the '*'
                    // entry, and the member is processed here directly. Without '*', a null result
                    // skips the member.
                    if (wildcardNames == null || (wildcardNames.size() == 1 && isAll)) {
                        if (isAll) {
                            errorMessage = processSourceMember(inPdsName, outPdsName, resourceType, srcName);
                            if (errorMessage != null) {
                                displayMessageToStderr(errorMessage);
                                badCount += 1;
                                srcNames.remove(srcName);
                            } else {
                                goodCount += 1;
                            }
                        }
                    } else {
                        // A '%' prefix marks a wildcard that also covers a member named exactly.
                        // Such wildcards are only listed in the INFORMATION message below and are
                        // not processed a second time.
                        String wcMatch = "";
                        for (String foundSrc : wildcardNames) {
                            errorMessage = null;
                            if (foundSrc.equals(srcName)) {
                                errorMessage = processSourceMember(inPdsName, outPdsName, resourceType, srcName);
                                if (errorMessage != null) {
                                    displayMessageToStderr(errorMessage);
                                    badCount += 1;
                                } else {
                                    goodCount += 1;
                                }
                            } else if (foundSrc.contains("%")) {
                                wcMatch += foundSrc.substring(1) + ", ";
                            } else {
                                // A plain prefix wildcard processes the member when the member
                                // name starts with the text before '*'. The lone '*' has its '*'
                                // at index 0 and is skipped by this test.
                                int wcIndex = foundSrc.indexOf(ALL);
                                if (wcIndex > 0) {
                                    String wcName = foundSrc.substring(0, wcIndex);
                                    if (srcName.startsWith(wcName)) {
                                        errorMessage = processSourceMember(inPdsName, outPdsName, resourceType, srcName);
                                        if (errorMessage != null) {
                                            displayMessageToStderr(errorMessage);
                                            badCount += 1;
                                        } else {
                                            goodCount += 1;
                                        }
                                    }
                                }
                            }
                        }
                        // No message is printed when the list starts with '*', so a '*' that
                        // covers a named member stays silent.
                        if (!wcMatch.isEmpty() && !wcMatch.startsWith(ALL)) {
                            errorMessage = "** INFORMATION ** '" + wcMatch.substring(0, wcMatch.length() - 2) + "' already included " + resourceType + " " + srcName + ".";
                            displayMessageToStderr(errorMessage);
                        }
                    }
                    // Checked after every member: a write failure for this type ends the directory
                    // walk and switches the remaining warnings to the 'not processed' wording.
                    if ((resourceType.equals(PSB) && psbOutError != null) || (resourceType.equals(DBD) && dbdOutError != null)) {
                        writeError = true;
                        break;
                    }
                }
                // After exact matches, matched wildcards and '*' are removed, the names left are
                // those no member satisfied, and each of them counts as a failure.
                srcNames.removeAll(wildcardFound);
                srcNames.remove(ALL);
                if (srcNames.size() > 0) {
                    badCount += srcNames.size();
                }
                for (String srcName : srcNames) {
                    String errorMessage = "** WARNING ** " + resourceType + " '" + srcName + "' was not found in the " + ddName + " DD.";
                    if (writeError) {
                        errorMessage = "** WARNING ** " + resourceType + " '" + srcName + "' was not processed due to fragmented or full output dataset.";
                    }

                    // A name that fails the basic checks is called invalid unless it is a
                    // well-formed prefix wildcard; such a wildcard keeps the 'not found' or 'not
                    // processed' wording.
                    if (srcName.startsWith(ALL) || srcName.length() > 8 || Utility.hasSpecialChar(srcName, false) || Utility.isStringNumeric(srcName)) {
                        if(!isValidWildcard(srcName)) {
                        errorMessage = "** WARNING ** The specified " + resourceType + " name '" + srcName + "' is invalid.";
                        }
                    }
                    displayMessageToStderr(errorMessage);
                }
                displayMessageToStdout(goodCount + " out of " + (goodCount + badCount) + " " + resourceType + "s have been successfully processed.");
                if (badCount > 0) {
                    setReturnCode(4);
                }
            } else {
                setReturnCode(4);
                String errorMessage = "** WARNING ** No " + resourceType + " was found in the " + ddName + " DD.";
                displayMessageToStderr(errorMessage);
            }

            pdsDir.close();
        } catch (IOException e) {
            setReturnCode(8);
            String errorMessage = e.getMessage();
            errorMessage = "** ERROR ** An error occurred accessing the input dataset " + ddName + ". Reason code 11." + CR + errorMessage;
            displayMessageToStderr(errorMessage);
        } finally {
            try {
                if (srcDD != null) {
                    srcDD.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                setReturnCode(8);
                displayMessageToStderr("** ERROR ** DdlGenerator.processSourceMembers(). An unhandled exception was encountered, see STDERR DD for stack trace details. Reason code 1." + CR + e.getMessage());
            }
        }
    }
    
    /**
     * Accepts 2 to 8 characters with exactly one '*', placed last. ABC* passes, while *, A*B* and
     * ABCDEFGH* (nine characters) fail.
     */
    private static boolean isValidWildcard(String srcName) {
        return srcName.length() > 1 && srcName.length() <= 8 && (srcName.indexOf(ALL) == srcName.length() - 1) && (srcName.indexOf(ALL) == srcName.lastIndexOf(ALL));
    }

    /**
     * Returns the requested entries that cover currResource, or null when none do. An exact name
     * comes first and is removed from resourceNames. Trailing-'*' names whose prefix starts
     * currResource are recorded in wildcardFound, and they are returned with a '%' marker when the
     * exact name also matched. Without an exact match, a wildcard is returned only when no broader
     * recorded wildcard covers it.
     */
    private static ArrayList<String> handleWildcard(List<String> resourceNames, String currResource, ArrayList<String> wildcardFound) {
        ArrayList<String> retVal = null;
        String nameMatch = null;

        if (resourceNames.contains(currResource)) {
            nameMatch = currResource;
            // Removing the exact name marks it as found, because the caller later reports whatever
            // is left in the list as not found.
            resourceNames.remove(currResource);
            retVal = new ArrayList<String>();
            retVal.add(nameMatch);
        }

        Iterator<String> iter = resourceNames.iterator();
        while (iter.hasNext()) {
            String wcName = iter.next();
            int wcIndex = wcName.indexOf(ALL);
            // Only names whose first '*' is their last character count as wildcards. The lone '*'
            // gives an empty prefix, which matches every member.
            if (wcIndex == wcName.length() - 1) {
                String name = wcName.substring(0, (wcIndex));
                if (currResource.indexOf(name) == 0) {
                    if (!wildcardFound.contains(name + ALL)) {
                        wildcardFound.add(name + ALL);
                    }
                    if (retVal == null) {
                        retVal = new ArrayList<String>();
                    }
                    // Example: with requests A* and AB* and member ABC, A* is returned and AB* is
                    // only recorded. isNewWildcard sees that A* already covers the prefix AB.
                    if (nameMatch != null) {
                        retVal.add("%" + wcName);
                    } else if (isNewWildcard(wildcardFound, name)) {
                        retVal.add(wcName);
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Catalog variant of handleWildcard that also understands NAME-TS requests. Alongside exact
     * names, '%' markers and new wildcards, the result can end with joined marker strings. '&'
     * joins wildcards that contain a timestamp, ':' joins timestamped duplicates of a plainly
     * requested name, and '!' joins several timestamps requested for the same name.
     * processCatalogMembers tells these markers apart by those characters.
     */
    private static ArrayList<String> handleTimestampWildcard(List<String> resourceNames, String currResource, ArrayList<String> wildcardFound) {
        ArrayList<String> retVal = null;
        String nameMatch = null;

        if (resourceNames.contains(currResource)) {
            nameMatch = currResource;
            resourceNames.remove(currResource);
            retVal = new ArrayList<String>();
            retVal.add(nameMatch);
        }

        Vector<String> tsMatch = null;
        Vector<String> tsError = null;
        Vector<String> wcError = null;

        Iterator<String> iter = resourceNames.iterator();
        while (iter.hasNext()) {
            String wcName = iter.next();
            int wcIndex = wcName.indexOf(ALL);
            int tsIndex = wcName.indexOf(SEPARATOR);

            if (wcIndex == wcName.length() - 1) {
                String name = wcName.substring(0, (wcIndex));
                if (currResource.indexOf(name) == 0) {
                    // A trailing-'*' name that also contains '-' mixes a wildcard with a
                    // timestamp. It is collected in wcError instead of being treated as a
                    // wildcard.
                    if (tsIndex < 0) {
                        if (!wildcardFound.contains(name + ALL)) {
                            wildcardFound.add(name + ALL);
                        }
                        if (retVal == null) {
                            retVal = new ArrayList<String>();
                        }
                        if (nameMatch != null) {
                            retVal.add("%" + wcName);
                        } else if (isNewWildcard(wildcardFound, name)) {
                            retVal.add(wcName);
                        }
                    } else {
                        if (retVal == null) {
                            retVal = new ArrayList<String>();
                        }
                        if (wcError == null) {
                            wcError = new Vector<String>();
                        }
                        wcError.add(wcName);
                    }
                    // A matching wildcard is fully handled, so the timestamp test below is
                    // skipped. Names whose prefix does not match fall through to that test.
                    continue;
                }
            }
            // A NAME-TS entry applies only when NAME equals this member exactly. tsIndex > 0 means
            // a leading '-' never counts as a separator.
            if (tsIndex > 0) {
                String name = wcName.substring(0, (tsIndex));
                if (currResource.equals(name)) {
                    if (retVal == null) {
                        retVal = new ArrayList<String>();
                    }
                    // If the member was also requested without a timestamp, its timestamped
                    // entries are kept as alternatives in tsError; otherwise they go to tsMatch.
                    if (nameMatch != null) {
                        if (tsError == null) {
                            tsError = new Vector<String>();
                        }
                        tsError.add(wcName);
                    } else {
                        if (tsMatch != null) {
                            tsMatch.add(wcName);
                        } else {
                            tsMatch = new Vector<String>();
                            tsMatch.add(wcName);
                        }
                    }
                }
            }
        }
        // Markers are appended in a fixed order. First come wildcard-with-timestamp entries, each
        // written as PREFIX,REST and ended by '&'. Then come duplicates of an exact name, each
        // ended by ':'. Last come the timestamped requests. Every consumed entry is also removed
        // from resourceNames.
        if (retVal != null) {
            if (wcError != null) {
                String wcTs = "";
                Iterator<String> it = wcError.iterator();
                while (it.hasNext()) {
                    String currentWc = it.next();
                    int tsIndex = currentWc.indexOf(SEPARATOR);
                    wcTs += currentWc.substring(0, tsIndex) + "," + currentWc.substring(tsIndex + 1) + "&";
                    resourceNames.remove(currentWc);
                }
                retVal.add(wcTs);
            }

            if (tsError != null) {
                String duplicateTimestamps = "";
                Iterator<String> it = tsError.iterator();
                while (it.hasNext()) {
                    String currentTs = it.next();
                    duplicateTimestamps += currentTs + ":";
                    resourceNames.remove(currentTs);
                }
                retVal.add(duplicateTimestamps);
            }

            // Example: for member PSB1, with requests PSB1-T1 and PSB1-T2 and no plain PSB1, the
            // result is [PSB1-T1, PSB1-T1!PSB1-T2!]. The caller tries PSB1-T1 first and walks the
            // '!' list only while nothing has been generated.
            if (tsMatch != null) {
                String currentTs = tsMatch.get(0);
                retVal.add(currentTs);
                resourceNames.remove(currentTs);
                tsMatch.remove(currentTs);

                String duplicateTimestamps = currentTs + "!";
                Iterator<String> it = tsMatch.iterator();
                if (it.hasNext()) {
                    while (it.hasNext()) {
                        currentTs = it.next();
                        duplicateTimestamps += currentTs + "!";
                        resourceNames.remove(currentTs);
                    }
                    retVal.add(duplicateTimestamps);
                }
            }
        }
        return retVal;
    }

    /**
     * Returns false when some shortened form of currentWc starts with the prefix of a recorded
     * wildcard. Example: recorded [A*, AB*] and currentWc AB; shortening gives A, which starts
     * with A, so the result is false. The wildcard's own entry never blocks it, because only
     * strictly shorter forms are compared.
     */
    private static boolean isNewWildcard(ArrayList<String> foundWildcard, String currentWc) {
        Iterator<String> iter = null;

        for (int i = currentWc.length(); i > 0; i--) {
            currentWc = currentWc.substring(0, i - 1);
            iter = foundWildcard.iterator();
            while (iter.hasNext()) {
                String wildcard = iter.next();
                if (currentWc.startsWith(wildcard.substring(0, wildcard.length() - 1))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True as soon as any name contains '*', including a '*' that is not in last place.
     */
    private static boolean hasWildcard(List<String> resourceNames) {
        boolean retVal = false;

        Iterator<String> iter = resourceNames.iterator();
        while (iter.hasNext()) {
            String wcName = iter.next();
            int index = wcName.indexOf(ALL);
            if (index >= 0) {
                retVal = true;
                break;
            }
        }
        return retVal;
    }

    /**
     * Reads one source member into text and hands it to writeDDLOutput for the matching output
     * member. Returns null on success, otherwise a message for the caller to count and perhaps
     * print. An empty member yields a warning without touching the output.
     */
    private static String processSourceMember(String inPdsName, String outPdsName, String sourceType, String pdsMember) {
        String inputMember = null;
        // Without ':', the argument is a data set name and the member is added in quoted form.
        // With ':', it is already a //DD: path that includes the member.
        if (inPdsName.indexOf(":") == -1) {
            inputMember = "//'" + inPdsName + "(" + pdsMember + ")'";
        } else {
            inputMember = inPdsName;
        }
        String outputMember = "//'" + outPdsName + "(" + pdsMember + ")'";

        InputStream memberInputStream = null;
        ZFile inputZFile = null;
        String errorMessage = null;
        try {
            inputZFile = new ZFile(inputMember, "rb,type=record,noseek");
            StringBuffer ddInput = new StringBuffer();
            // The buffer is sized to the input LRECL. Each record is decoded with the platform
            // encoding and ended with CR, so the parser sees one source line per record.
            byte[] recBuf = new byte[inputZFile.getLrecl()];
            int nRead;
            while ((nRead = inputZFile.read(recBuf)) >= 0) {
                String buffer = new String(recBuf, 0, nRead, ZUtil.getDefaultPlatformEncoding()) + CR;
                ddInput.append(buffer);
            }
            if (ddInput.length() > 0) {
                // The joined text is encoded again with the JVM default charset for the parser.
                memberInputStream = new ByteArrayInputStream(ddInput.toString().getBytes());
                // The input member path goes in as the last argument with a null active timestamp,
                // which tells writeDDLOutput that this is source input rather than catalog input.
                errorMessage = writeDDLOutput(memberInputStream, sourceType, outputMember, null, inputMember);
            } else {
                errorMessage = "** WARNING ** Specified " + sourceType + " " + inputMember + " is empty. DDL statements were not generated.";
            }
        } catch (IOException e) {
            errorMessage = e.getMessage();
            // These two messages are returned unchanged, so that processSourceMembers can
            // recognise a member that cannot be opened and skip printing it; other I/O errors get
            // a warning prefix.
            if (errorMessage.contains("EDC5067I An attempt was made to open a nonexistent file for read.; errno=67 errno2=0xc00b03b6 last_op=8 errorCode=0x4") ||
                errorMessage.contains("EDC5047I An invalid file name was specified as a function parameter.; errno=47 errno2=0xc00b0282 last_op=8 errorCode=0x4")){
             // Only display source member that can be parsed
            } else {
            errorMessage = "** WARNING ** An error occurred generating DDL statements for " + sourceType + " " + inputMember + "." + CR + errorMessage;
            }
        } catch (ModelException | ImporterException e) {
            errorMessage = "** WARNING ** An error occurred parsing " + sourceType + " " + inputMember + "." + CR + e.getMessage();
        } finally {
            if (memberInputStream != null) {
                try {
                    memberInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    setReturnCode(8);
                    displayMessageToStderr("** ERROR ** DdlGenerator.processSourceMember(). An unhandled exception was encountered, see STDERR DD for stack trace details. Reason code 1." + CR + e.getMessage());
                }
            }
            if (inputZFile != null) {
                try {
                    inputZFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    setReturnCode(8);
                    displayMessageToStderr("** ERROR ** DdlGenerator.processSourceMember(). An unhandled exception was encountered, see STDERR DD for stack trace details. Reason code 1." + CR + e.getMessage());
                }
            }
        }
        return errorMessage;
    }

    /**
     * Returns null when any name starts with '*', which makes getResourceNames fetch every
     * resource of the type. Otherwise it copies the names in order. It drops a wildcard when its
     * text minus the last two characters, plus '*', is already kept. For example, ABC* is dropped
     * after AB*, which the caller's sort places first.
     */
    private static ArrayList<String> updateResourceList(List<String> resourceNames) {
        ArrayList<String> retVal = new ArrayList<String>();

        Iterator<String> iter = resourceNames.iterator();
        while (iter.hasNext()) {
            String wcName = iter.next();
            int index = wcName.indexOf(ALL);
            if (index == 0) {
                retVal = null;
                break;
            } else if (index > 0) {
                String dupWcName = wcName.substring(0, index - 1) + ALL;
                if (!retVal.isEmpty() && retVal.contains(dupWcName)) {
                    continue;
                }
                retVal.add(wcName);
            } else {
                retVal.add(wcName);
            }
        }
        return retVal;
    }

    /**
     * Generates DDL from the IMS catalog for one resource type. An SQL pass over the catalog
     * header finds candidate names, and each candidate is matched against the requests through
     * handleTimestampWildcard. Catalog metadata is then read over DL/I with the catalog PCB and
     * written by writeDDLOutput. catalogError, psbOutError and dbdOutError each stop the work
     * early, and unmatched requests are reported at the end.
     */
    private static void processCatalogMembers(String resourceType, List<String> srcNames) {
        if (catalogError == null && !(resourceType.equals(PSB) && psbOutError != null) && !(resourceType.equals(DBD) && dbdOutError != null)) {
            String outPdsName = validateOutputDD(resourceType, true);
            // If the DD card is defined, it must be an existing partitioned data set (PDS)
            if ((resourceType.equals(PSB) && psbOutError != null) || (resourceType.equals(DBD) && dbdOutError != null)) {
                return;
            }
            ArrayList<String> allResourceNames = null;
            try {
                // getConnection returns at once when the connection is open, so this only
                // reconnects after a close. Its failure is kept in catalogError, which ends this
                // phase for both types.
                catalogError = getConnection();
                if (catalogError == null) {
                    srcNames = new ArrayList<String>(new HashSet<String>(srcNames));
                    Collections.sort(srcNames);
                    // The SQL pass narrows the catalog to candidate names. The requested names
                    // themselves, with their timestamps and wildcards, are matched against this
                    // list in the loop below.
                    allResourceNames = getResourceNames(resourceType, updateResourceList(srcNames));
                    if (allResourceNames == null || allResourceNames.isEmpty()) {
                        setReturnCode(4);
                        String errorMessage = "** WARNING ** No specified " + resourceType + " was found using this connection " + connectionUrl + ".";
                        displayMessageToStderr(errorMessage);
                        return;
                    }
                }
            } catch (SQLException e) {
                setReturnCode(8);
                catalogError = "** ERROR ** Could not access IMS Catalog '" + resourceType + "' resources. Reason code 14." + CR + e.getMessage();
                displayMessageToStderr(catalogError);
            }

            if (catalogError != null) {
                return;
            }

            PSBImpl psb = null;
            PCB pcb = null;
            try {
                catalogError = getConnection();
                if (catalogError == null) {
                    // Every DL/I read below goes through the catalog PCB of the connection's PSB.
                    psb = conn.getPSB();
                    pcb = psb.getPCB(PSBImpl.CATALOG_PCB);
                }
            } catch (SQLException e) {
                setReturnCode(8);
                catalogError = "** ERROR ** Could not access the PSB using this connection " + connectionUrl + ". Reason code 13." + CR + e.getMessage();
                displayMessageToStderr(catalogError);
            } catch (DLIException e) {
                setReturnCode(8);
                catalogError = "** ERROR ** Could not access IMS Catalog PCB '" + PSBImpl.CATALOG_PCB + "'. Reason code 9." + CR + e.getMessage();
                displayMessageToStderr(catalogError);
            }

            if (catalogError != null) {
                return;
            }
            int goodCount = 0;
            int badCount = 0;
            boolean isAll = srcNames.contains(ALL);
            boolean writeError = false;

            ArrayList<String> wildcardFound = new ArrayList<String>();
            for (String srcName : allResourceNames) {
                String errorMessage = null;
                String sourceGenerated = null;
                // The call consumes matched requests from srcNames, so the names left after the
                // loop are the ones that no catalog resource satisfied.
                ArrayList<String> wildcardNames = handleTimestampWildcard(srcNames, srcName, wildcardFound);
                if (wildcardNames == null || (isAll && wildcardNames.size() == 1)) {
                    if (isAll) {
                        errorMessage = processCatalogMember(pcb, srcName, resourceType, outPdsName, null);
                        if (errorMessage != null) {
                            displayMessageToStderr(errorMessage);
                            badCount += 1;
                            srcNames.remove(srcName);
                        } else {
                            goodCount += 1;
                        }
                    }
                } else {
                    String wcMatch = "";
                    String tsMatch = "";
                    // Entries are handled in the marker order that handleTimestampWildcard builds.
                    // sourceGenerated holds the first success for this resource, and once it is
                    // set, later alternatives are only reported as ignored.
                    for (String foundSrc : wildcardNames) {
                        errorMessage = null;
                        if (foundSrc.equals(srcName)) {
                            errorMessage = processCatalogMember(pcb, srcName, resourceType, outPdsName, null);
                            if (errorMessage != null) {
                                displayMessageToStderr(errorMessage);
                                badCount += 1;
                            } else {
                                goodCount += 1;
                                sourceGenerated = srcName;
                            }
                        } else if (foundSrc.contains("!")) {
                            // Each '!' piece is NAME-TS. While nothing is generated, the timestamp
                            // after '-' is tried; once one succeeds, the remaining pieces are
                            // gathered into an INFORMATION message saying they will be ignored.
                            String[] errors = foundSrc.split("!");
                            String goodTs = null;
                            String currentError = "";
                            for (int i = 0; i < errors.length; i++) {
                                if (sourceGenerated != null) {
                                    currentError += errors[i] + ", ";
                                } else {
                                    goodTs = errors[i].split("-")[1];
                                    errorMessage = processCatalogMember(pcb, srcName, resourceType, outPdsName, goodTs);
                                    if (errorMessage != null) {
                                        displayMessageToStderr(errorMessage);
                                        badCount += 1;
                                    } else {
                                        goodCount += 1;
                                        sourceGenerated = errors[i];
                                    }
                                }
                            }
                            if (!currentError.isEmpty() && sourceGenerated != null) {
                                if (goodTs != null) {
                                    goodTs = " with timestamp '" + goodTs + "' ";
                                } else {
                                    goodTs = "";
                                }
                                errorMessage = "** INFORMATION ** DDL statements have been generated for " + resourceType + " '" + srcName + "'" + goodTs + "." + CR + "'"
                                        + currentError.substring(0, currentError.length() - 2) + "' will be ignored.";
                                displayMessageToStderr(errorMessage);
                            }
                        } else if (foundSrc.contains("&")) {
                            // Each '&' piece is PREFIX,REST. One warning shows the first prefix
                            // with all REST values and counts as one failure.
                            String[] errors = foundSrc.split("&");
                            String tsFound = "";
                            String wcFound = null;

                            String[] currentError = null;
                            for (String error : errors) {
                                currentError = error.split(",");
                                if (wcFound == null) {
                                    wcFound = currentError[0];
                                }
                                tsFound += currentError[1] + ", ";
                            }

                            if (!wcFound.isEmpty()) {
                                errorMessage = "** WARNING ** Timestamps '" + tsFound.substring(0, tsFound.length() - 2) + "' can't be specified together with a wildcard for " + resourceType
                                        + " '" + wcFound + "'." + CR;
                                displayMessageToStderr(errorMessage);
                                badCount += 1;
                            }

                        } else if (foundSrc.contains(":")) {
                            // These are timestamped duplicates of a plainly requested name. If the
                            // plain name already produced DDL they are only reported as ignored;
                            // otherwise each is tried in turn until one succeeds.
                            String[] errors = foundSrc.split(":");
                            String tsFound = "";
                            for (String error : errors) {
                                if (sourceGenerated != null) {
                                    tsFound += error + ", ";
                                } else {
                                    String[] nameAndTs = error.split(SEPARATOR);
                                    errorMessage = processCatalogMember(pcb, nameAndTs[0], resourceType, outPdsName, nameAndTs[1]);
                                    if (errorMessage != null) {
                                        displayMessageToStderr(errorMessage);
                                        badCount += 1;
                                    } else {
                                        sourceGenerated = error;
                                        goodCount += 1;
                                    }
                                }
                            }
                            if (!tsFound.isEmpty() && sourceGenerated != null) {
                                errorMessage = "** INFORMATION ** DDL statements have been generated for " + resourceType + " '" + sourceGenerated + "'." + CR + "'"
                                        + tsFound.substring(0, tsFound.length() - 2) + "' will be ignored.";
                                displayMessageToStderr(errorMessage);
                            }
                        } else if (foundSrc.contains("%")) {
                            wcMatch += foundSrc.substring(1) + ", ";
                        } else {
                            // The remaining entries are either NAME-TS pairs, checked with
                            // Utility.isValidTimestamp before the catalog read, or wildcards and
                            // names read without a timestamp.
                            String[] nameAndTs = foundSrc.split(SEPARATOR);
                            if (nameAndTs.length > 1) {
                                if (sourceGenerated == null) {
                                    String timestamp = nameAndTs[1];
                                    if (!Utility.isValidTimestamp(timestamp)) {
                                        errorMessage = "** WARNING ** " + resourceType + " '" + srcName + "' is specified with an invalid timestamp '" + timestamp + "'.";
                                    } else {
                                        errorMessage = processCatalogMember(pcb, nameAndTs[0], resourceType, outPdsName, timestamp);
                                    }
                                    if (errorMessage != null) {
                                        displayMessageToStderr(errorMessage);
                                        badCount += 1;
                                    } else {
                                        sourceGenerated = foundSrc;
                                        goodCount += 1;
                                    }
                                } else {
                                    // Timestamped entries that arrive after output was already
                                    // generated are only collected here for the message below.
                                    tsMatch += foundSrc + ", ";
                                }
                            } else {
                                int wcIndex = nameAndTs[0].indexOf(ALL);
                                if (wcIndex > 0) {
                                    String wcName = nameAndTs[0].substring(0, wcIndex);
                                    if (srcName.indexOf(wcName) == 0) {
                                        if (sourceGenerated == null) {
                                            errorMessage = processCatalogMember(pcb, srcName, resourceType, outPdsName, null);
                                            if (errorMessage != null) {
                                                displayMessageToStderr(errorMessage);
                                                badCount += 1;
                                            } else {
                                                sourceGenerated = srcName;
                                                goodCount += 1;
                                            }
                                        }
                                    }
                                } else {
                                    errorMessage = processCatalogMember(pcb, nameAndTs[0], resourceType, outPdsName, null);
                                    if (errorMessage != null) {
                                        displayMessageToStderr(errorMessage);
                                        badCount += 1;
                                    } else {
                                        sourceGenerated = srcName;
                                        goodCount += 1;
                                    }
                                }
                            }
                        }
                    }

                    if (!wcMatch.isEmpty() && !wcMatch.startsWith(ALL)) {
                        if (sourceGenerated != null) {
                            errorMessage = "** INFORMATION ** '" + wcMatch.substring(0, wcMatch.length() - 2) + "' already included " + resourceType + " '" + srcName + "'.";
                            displayMessageToStderr(errorMessage);
                        }
                    }
                    if (!tsMatch.isEmpty()) {
                        // This message is printed only when the entry that generated the output
                        // contains '*'.
                        if (sourceGenerated != null && sourceGenerated.contains(ALL)) {
                            errorMessage = "** INFORMATION ** DDL statements have been generated for " + resourceType + " '" + srcName + "' through '" + sourceGenerated + "'." + CR
                                    + "'" + tsMatch.substring(0, tsMatch.length() - 2) + "' will be ignored.";
                            displayMessageToStderr(errorMessage);
                        }
                    }
                }
                // A write failure for this type ends the loop, and the remaining warnings switch
                // to the 'not processed' wording.
                if ((resourceType.equals(PSB) && psbOutError != null) || (resourceType.equals(DBD) && dbdOutError != null)) {
                    writeError = true;
                    break;
                }
            }
            // Requests that no resource consumed count as failures. The invalid-name test here
            // calls Utility.hasSpecialChar with true and exempts names containing '-' from the
            // 8-character limit, so NAME-TS requests can pass it.
            srcNames.removeAll(wildcardFound);
            srcNames.remove(ALL);
            if (srcNames.size() > 0) {
                badCount += srcNames.size();
            }
            for (String srcName : srcNames) {
                String errorMessage = "** WARNING ** " + resourceType + " '" + srcName + "' was not found in the IMS Catalog.";
                if (writeError) {
                    errorMessage = "** WARNING ** " + resourceType + " '" + srcName + "' was not processed due to fragmented or full output dataset.";
                }
                if ((srcName.startsWith(ALL) || Utility.hasSpecialChar(srcName, true) || ( ! srcName.contains("-") && srcName.length() > 8)|| Utility.isStringNumeric(srcName))) {
                    if (!isValidWildcard(srcName)) {
                        errorMessage = "** WARNING ** The specified " + resourceType + " name '" + srcName + "' is invalid.";
                    }
                }
                displayMessageToStderr(errorMessage);
            }
            displayMessageToStdout(goodCount + " out of " + (goodCount + badCount) + " " + resourceType + "s have been successfully processed.");
            if (badCount > 0) {
                setReturnCode(4);
            }
        }
    }

    /**
     * Queries the IMSNAME column of DFSCAT00.HEADER for the candidates. The key compared with
     * RHDRSEQ is the type, five blanks, then the name. Wildcards become range queries and plain
     * names become equality queries, with any -TS suffix cut off first. A null or empty list
     * fetches every row of the type. The result is deduplicated and sorted.
     */
    private static ArrayList<String> getResourceNames(String sourceType, ArrayList<String> resourceList) throws SQLException {
        ArrayList<String> retVal = new ArrayList<String>();
        String sqlString = null;
        String name = null;
        if (resourceList != null && !resourceList.isEmpty()) {
            Iterator<String> iter = resourceList.iterator();
            ArrayList<String> wildcardList = new ArrayList<String>();
            ArrayList<String> singleList = new ArrayList<String>();
            while (iter.hasNext()) {
                name = iter.next();
                int tsIndex = name.indexOf(SEPARATOR);
                // Skipped entries are a leading '*', a first character that
                // Utility.isStringNumeric accepts, a name over 8 characters without '-', and a
                // timestamped name that also contains '*'.
                if ((name.startsWith(ALL) || Utility.isStringNumeric(name.substring(0, 1)) || (tsIndex < 0 && name.length() > 8) || (tsIndex >= 0 && name.indexOf(ALL) > 0))) {
                    continue;
                }
                if (name.indexOf(ALL) > 0) {
                    wildcardList.add(name);
                } else {
                    if (tsIndex > 0) {
                        name = name.substring(0, tsIndex);
                    }
                    singleList.add(name);
                }
            }
            
            if (!wildcardList.isEmpty() || !singleList.isEmpty()) {
                iter = wildcardList.iterator();
                while (iter.hasNext()) {
                    name = iter.next();
                    int length = name.length();
                    // Example: PSB with ABC* queries keys from 'PSB     ABC' inclusive up to 'PSB
                    // ABD' exclusive. The last prefix character C is raised by one, so every key
                    // starting with ABC falls in the range.
                    int charValue = name.charAt(length - 2);
                    sqlString = "SELECT IMSNAME FROM DFSCAT00.HEADER WHERE RHDRSEQ >= ? AND RHDRSEQ < ?";
    
                    selectNamesFromHeader(retVal, sqlString, sourceType + "     " + name.substring(0, length - 1),
                            sourceType + "     " + name.substring(0, length - 2) + String.valueOf((char) (charValue + 1)));
                }
    
                iter = singleList.iterator();
                while (iter.hasNext()) {
                    name = iter.next();
                    sqlString = "SELECT IMSNAME FROM DFSCAT00.HEADER WHERE RHDRSEQ = ?";
                    selectNamesFromHeader(retVal, sqlString, sourceType + "     " + name);
                }
            }
        } else {
            // With no usable list, the type goes into the SQL text directly. It is always one of
            // the DBD or PSB constants, because processCatalogMembers only receives those.
            sqlString = "SELECT IMSNAME FROM DFSCAT00.HEADER WHERE TYPE = '" + sourceType + "'";
            getNamesFromHeader(retVal, sqlString);
        }

        if (!retVal.isEmpty()) {
            retVal = new ArrayList<String>(new HashSet<String>(retVal));
            Collections.sort(retVal);
        }

        return retVal;
    }

    private static void getNamesFromHeader(ArrayList<String> resourceNames, String sqlString) throws SQLException {
        selectNamesFromHeader(resourceNames, sqlString);
    }

    /**
     * Binds values to the ? markers in order, starting at 1, and appends each IMSNAME trimmed of
     * surrounding blanks. A null or empty SQL string does nothing, and the result set and
     * statement are closed even when the query fails.
     */
    private static void selectNamesFromHeader(ArrayList<String> resourceNames, String sqlString, String... values) throws SQLException {
        if (sqlString != null && !sqlString.isEmpty()) {
            PreparedStatement st = conn.prepareStatement(sqlString);
            ResultSet rs = null;
            try {
                for (int i = 0; i < values.length; i++) {
                    st.setString(i + 1, values[i]);
                }
                rs = st.executeQuery();
                while (rs.next()) {
                    resourceNames.add(rs.getString(1).trim());
                }
                conn.commit();
            } finally {
                if (rs != null) {
                    rs.close();
                }
                st.close();
            }
        }
    }

    /**
     * Collects every TSVERS value of one named resource through a DL/I batch retrieve. The SSA
     * qualifies the HEADER segment on TYPE and IMSNAME, and the field is read from the child
     * segment named after the type. The values are deduplicated and sorted as strings, so the last
     * entry is the largest.
     */
    private static ArrayList<String> getAllTS(PCB pcb, String resourceType, String psbName) throws DLIException {
        ArrayList<String> retVal = new ArrayList<String>();

        SSAList ssaList = pcb.getSSAList("HEADER", resourceType);
        ssaList.addInitialQualification("HEADER", "TYPE", SSAList.EQUALS, resourceType);
        ssaList.appendQualification("HEADER", SSAList.AND, "IMSNAME", SSAList.EQUALS, psbName);
        ssaList.markFieldForRetrieval(resourceType, "TSVERS", true);
        PathSet pathSet = pcb.batchRetrieve(ssaList);

        while (pathSet.hasNext()) {
            Path path = pathSet.next();
            String nextTS = path.getString(resourceType, "TSVERS");
            if (nextTS != null) {
                retVal.add(nextTS);
            }
        }

        if (!retVal.isEmpty()) {
            retVal = new ArrayList<String>(new HashSet<String>(retVal));
            Collections.sort(retVal);
        }
        return retVal;
    }

    /**
     * Builds one line per catalog version, for example 'T1 (converted time); <<Current Active>>'
     * for the active one. An empty result means no versions were found.
     */
    private static String getTimestampMessages(PCB pcb, String resourceType, String resourceName, String active_ts) throws DLIException, ParseException {
        String retVal = "";
        Iterator<String> iter = getAllTS(pcb, resourceType, resourceName).iterator();
        while (iter.hasNext()) {
            String current_ts = iter.next();
            if (active_ts.equals(current_ts)) {
                retVal += current_ts + " (" + Utility.convertTimeStamp(current_ts) + "); <<Current Active>>" + CR;
            } else {
                retVal += current_ts + " (" + Utility.convertTimeStamp(current_ts) + ");" + CR;
            }
        }
        return retVal;
    }

    /**
     * Reads a resource's catalog metadata and writes it as DDL. Without ts, the active version is
     * read; with ts, that specific version. When the read fails, the fallback either builds a
     * not-found warning that lists the available versions, or looks up the timestamp recorded in
     * the header row and reads with that. Returns null on success, otherwise a message for the
     * caller.
     */
    private static String processCatalogMember(PCB pcb, String srcName, String resourceType, String outPdsName, String ts) {
        String errorMessage = null;
        String outputMember = "//'" + outPdsName + "(" + srcName + ")'";
        InputStream memberInputStream = null;
        try {
            byte[] gurBytes = null;
            byte[] resrcType = PCB.PSB_RESOURCE;
            if (resourceType.equals(DBD)) {
                resrcType = PCB.DBD_RESOURCE;
            }
            String active_ts = "";
            try {
                // This first attempt uses the plain read. Any DLIException moves to the fallback
                // below instead of failing at once.
                if (ts == null) {
                    gurBytes = ((PCBImpl) pcb).getCatalogMetaDataAsXML(srcName, resrcType, true);
                } else {
                    gurBytes = ((PCBImpl) pcb).getCatalogMetaDataAsXML(srcName, resrcType, ts, true);
                    active_ts = ts;
                }
            } catch (DLIException e) {
                try {
                    if (ts != null) {
                        try {
                            // To mark the active version in the warning, the active metadata is
                            // parsed and its timestamp is taken from the resulting model.
                            Vector<IImsResourceModel> imsModels = Utility.getIMSModel(getInputStream(((PCBImpl) pcb).getCatalogMetaDataAsXML(srcName, resrcType, true)), resourceType, null);
                            IImsResourceModel imsModel = getIMSModel(imsModels, resourceType);
                            if (imsModel != null) {
                                if (imsModel instanceof PsbModel) {
                                    active_ts = ((PsbModel) imsModel).getTimestamp();
                                } else {
                                    active_ts = ((DbdModel) imsModel).getTimestamp();
                                }
                            }
                            errorMessage = "** WARNING ** " + resourceType + " '" + srcName + "' with timestamp '" + ts + "' was not found in the IMS Catalog.";
                            String tsList = getTimestampMessages(pcb, resourceType, srcName, active_ts);
                            if (!tsList.isEmpty()) {
                                errorMessage += CR + "The available versions are " + CR + tsList;
                            }
                        } catch (Exception ex) {
                            // Exceptions carrying this AIB return and reason pair are not reported
                            // as unhandled, and the return code stays as it was.
                            if (!ex.getMessage().contains("AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 338")) {
                                ex.printStackTrace();
                                setReturnCode(8);
                                displayMessageToStderr("** ERROR ** DdlGenerator.processCatalogMember(). An unhandled exception was encountered, see STDERR DD for stack trace details. Reason code 1." + CR + ex.getMessage());
                            }
                        }
                    } else {
                        // The header row for 'TYPE     NAME' yields its active timestamp, or 'P'
                        // plus its pending one. An empty string means the row does not exist.
                        ts = getActiveTimestampFromHeader(resourceType + "     " + srcName);
                        if (!ts.isEmpty() && !ts.equals("9936500000000") && !ts.startsWith("P")) {
                            // An all-zero active timestamp is replaced by the newest version,
                            // which is the last entry of the sorted list from getAllTS.
                            if (ts.equals("0000000000000")) {
                                ArrayList<String> allTimestamps = getAllTS(pcb, resourceType, srcName);
                                ts = allTimestamps.get(allTimestamps.size() - 1);
                            }
                            active_ts = ts;
                            gurBytes = ((PCBImpl) pcb).getCatalogMetaDataAsXML(srcName, resrcType, ts, true);
                        } else if (!ts.isEmpty() && !ts.equals("9936500000000") && ts.startsWith("P")) {
                            gurBytes = ((PCBImpl) pcb).getCatalogMetaDataAsXML(srcName, resrcType, ts.substring(1), true);
                        } else if (ts.equals("9936500000000")) {
                            gurBytes = ((PCBImpl) pcb).getCatalogMetaDataAsXML(srcName, resrcType, "0000000000000", true);
                        } else {
                            errorMessage = "** WARNING ** " + resourceType + " '" + srcName + "' was not found in the IMS Catalog.";
                        }
                    }
                } catch (DLIException ex) {
                    errorMessage = "** WARNING ** An error occurred reading " + resourceType + " '" + srcName + "' from the IMS Catalog. " + ex.getMessage();
                } catch (SQLException ex) {
                    errorMessage = "** WARNING ** An error occurred finding active timestamp for " + resourceType + " '" + srcName + "' from the IMS Catalog. " + ex.getMessage();
                }
            }

            // DDL is written only when no warning was built and metadata bytes exist. active_ts
            // and ts then tell writeDDLOutput which success message to print.
            if (errorMessage == null && gurBytes != null && gurBytes.length > 0) {
                try {
                    memberInputStream = getInputStream(gurBytes);
                    errorMessage = writeDDLOutput(memberInputStream, resourceType, outputMember, active_ts, ts);
                } catch (IOException | ImporterException | ModelException e) {
                    errorMessage = "** WARNING ** A JAXB exception was encountered while unmarshalling " + resourceType + " '" + srcName + "'." + CR + e.getMessage();
                }
            }
        } finally {
            if (memberInputStream != null) {
                try {
                    memberInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    setReturnCode(8);
                    displayMessageToStderr("** ERROR ** DdlGenerator.processCatalogMember(). An unhandled exception was encountered, see STDERR DD for stack trace details. Reason code 1." + CR + e.getMessage());
                }
            }
        }
        return errorMessage;
    }

    /**
     * Returns PACTTS from the matching header row, or 'P' followed by PPNDTS when PACTTS is null
     * or empty, or an empty string when no row matches. The query is committed, and the result set
     * and statement are closed.
     */
    private static String getActiveTimestampFromHeader(String srcName) throws SQLException {
        String retVal = "";
        String sqlStr = "SELECT PACTTS, PPNDTS FROM DFSCAT00.HEADER WHERE RHDRSEQ = ?";
        PreparedStatement st = conn.prepareStatement(sqlStr);
        ResultSet rs = null;
        try {
            st.setString(1, srcName);
            rs = st.executeQuery();
            if (rs.next()) {
                String timestamp = rs.getString(1);
                if (timestamp == null || timestamp.isEmpty()) {
                    retVal = "P" + rs.getString(2);
                } else {
                    retVal = timestamp;
                }
            }
            conn.commit();
        } finally {
            if (rs != null) {
                rs.close();
            }
            st.close();
        }

        return retVal;
    }

    /**
     * Drops the first RDW bytes (56) of the catalog metadata and wraps the rest for the parser.
     * Null or empty input gives null.
     */
    private static InputStream getInputStream(byte[] gurBytes) {
        if (gurBytes != null && gurBytes.length > 0) {
            int RDW = 56;
            byte[] gurWithoutHeaderBytes = new byte[gurBytes.length - RDW];
            for (int i = 0; i < gurBytes.length - RDW; i++) {
                gurWithoutHeaderBytes[i] = gurBytes[i + RDW];
            }
            return new ByteArrayInputStream(gurWithoutHeaderBytes);
        }
        return null;
    }

    /**
     * Returns the first model whose class matches the type, PsbModel for PSB and DbdModel for DBD,
     * or null when none does.
     */
    private static IImsResourceModel getIMSModel(Vector<IImsResourceModel> imsModels, String resourceType) {
        IImsResourceModel retVal = null;
        if (imsModels != null) {
            Iterator<IImsResourceModel> iter = imsModels.iterator();

            while (iter.hasNext()) {
                IImsResourceModel imsModel = iter.next();
                if (resourceType.equals(PSB) && imsModel instanceof PsbModel) {
                    retVal = (PsbModel) imsModel;
                } else if (resourceType.equals(DBD) && imsModel instanceof DbdModel) {
                    retVal = (DbdModel) imsModel;
                }
                if (retVal != null) {
                    break;
                }
            }
        }
        return retVal;
    }

    /**
     * The URL is taken up to the next keyword and then has its credentials split out, so both
     * steps must run in this order.
     */
    private static void processConnection(String[] args, int index) {
        connectionUrl = getAttributes(args, index, CONN_URL);
        handleUserAndPassword();
    }

    /**
     * Collects a keyword's value starting at record index and spanning records until an end marker
     * is found. Example: records 'PSBSRC(A,B,' and 'C)' give 'A,B,C'. The search for the keyword
     * is case-sensitive, so keywords must be upper case.
     */
    private static String getAttributes(String[] args, int index, String beginToken) {
        int endIndex = -1;
        int beginIndex = -1;

        String retVal = "";
        for (int i = index; i < args.length && endIndex < 0; i++) {
            String line = args[i];
            // Member-list records lose their blanks, so 'PSBSRC (A, B)' still matches 'PSBSRC('.
            // CONNECT records keep their blanks so that the trailing blank in the keyword can
            // match.
            if (!beginToken.equals(CONN_URL)) {
                line = line.replace(" ", "");
            }
            if (!line.isEmpty()) {
                if (beginIndex < 0) {
                    beginIndex = line.indexOf(beginToken);
                    if (beginIndex >= 0) {
                        line = line.substring(beginIndex);
                        beginIndex = beginToken.length();
                    }
                }
                if (beginIndex >= 0) {
                    if (beginToken.equals(CONN_URL)) {
                        // A CONNECT value ends where another keyword starts on the same record.
                        // The returned index is relative to the text after the keyword, hence the
                        // offset added here.
                        endIndex = otherSysinAttributeIndex(beginIndex, line);
                        if (endIndex >= 0) {
                            endIndex = endIndex + beginIndex;
                        }
                    } else {
                        endIndex = line.indexOf(END);
                    }
                    // When this record has no end, its rest is taken and beginIndex is reset to 0,
                    // so following records are appended whole until an end marker appears.
                    if (endIndex < 0) {
                        retVal += line.substring(beginIndex);
                        beginIndex = 0;
                    } else {
                        retVal += line.substring(beginIndex, endIndex);
                    }
                }
            }
        }
        // All whitespace is removed at the end, which also drops the record padding from values
        // split across records.
        return retVal.replaceAll("\\s", "");
    }

    /**
     * Checks the keywords in a fixed order and returns the position of the first one present, not
     * the earliest position on the line. -1 means none follows.
     */
    private static int otherSysinAttributeIndex(int startIndex, String currentLine) {
        currentLine = currentLine.substring(startIndex);
        int retVal = currentLine.indexOf(DD_DBDSRC);
        if (retVal < 0) {
            retVal = currentLine.indexOf(DD_PSBSRC);
            if (retVal < 0) {
                retVal = currentLine.indexOf(DD_DBDCAT);
                if (retVal < 0) {
                    retVal = currentLine.indexOf(DD_PSBCAT);
                }
            }
        }
        return retVal;
    }

    /**
     * Example: 'PSBSRC(pa,,pb)' gives [PA, PB]. The text is upper-cased after extraction, and
     * empty pieces from doubled commas are removed. The list is replaced only when the value is
     * non-empty.
     */
    private static void processMembers(final String resourceType, String[] args, int index) {
        String members = getAttributes(args, index, resourceType + BEGIN);
        if (!members.isEmpty()) {
            members = members.toUpperCase();
            if (resourceType.equals(DD_PSBSRC)) {
                psbsrcNames = new ArrayList<String>(Arrays.asList(members.split(",")));
                psbsrcNames.removeAll(Arrays.asList("", null));
            } else if (resourceType.equals(DD_DBDSRC)) {
                dbdsrcNames = new ArrayList<String>(Arrays.asList(members.split(",")));
                dbdsrcNames.removeAll(Arrays.asList("", null));
            } else if (resourceType.equals(DD_PSBCAT)) {
                psbCatalogNames = new ArrayList<String>(Arrays.asList(members.split(",")));
                psbCatalogNames.removeAll(Arrays.asList("", null));
            } else if (resourceType.equals(DD_DBDCAT)) {
                dbdCatalogNames = new ArrayList<String>(Arrays.asList(members.split(",")));
                dbdCatalogNames.removeAll(Arrays.asList("", null));
            }
        }
    }

    /**
     * Finds the first record containing each keyword and stops scanning once all five are seen.
     * Only those first occurrences are parsed, so a keyword repeated later in SYSIN is ignored.
     */
    private static void processSysIn() {
        String[] args = handleIMSSQLDDInput();
        int psbSrcFound = -1;
        int dbdSrcFound = -1;
        int psbCatFound = -1;
        int dbdCatFound = -1;
        int connectionFound = -1;

        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (psbSrcFound < 0 && arg.contains(DD_PSBSRC)) {
                psbSrcFound = i;
            }
            if (dbdSrcFound < 0 && arg.contains(DD_DBDSRC)) {
                dbdSrcFound = i;
            }
            if (psbCatFound < 0 && arg.contains(DD_PSBCAT)) {
                psbCatFound = i;
            }
            if (dbdCatFound < 0 && arg.contains(DD_DBDCAT)) {
                dbdCatFound = i;
            }
            if (connectionFound < 0 && arg.contains(CONN_URL)) {
                connectionFound = i;
            }
            if (psbSrcFound >= 0 && dbdSrcFound >= 0 && psbCatFound >= 0 && dbdCatFound >= 0 && connectionFound >= 0) {
                break;
            }
        }

        if (psbSrcFound >= 0) {
            processMembers(DD_PSBSRC, args, psbSrcFound);
        }
        if (dbdSrcFound >= 0) {
            processMembers(DD_DBDSRC, args, dbdSrcFound);
        }
        if (psbCatFound >= 0) {
            processMembers(DD_PSBCAT, args, psbCatFound);
        }
        if (dbdCatFound >= 0) {
            processMembers(DD_DBDCAT, args, dbdCatFound);
        }
        if (connectionFound >= 0) {
            processConnection(args, connectionFound);
        }
    }

    /**
     * An exception while checking counts as a missing DD, and it also raises the return code to 8.
     */
    private static boolean ddExist(String ddName) {
        boolean found = false;
        try {
            if (ZFile.ddExists(ddName)) {
                found = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            setReturnCode(8);
            String errorMessage = "An unhandled exception was encountered, see STDERR DD for stack trace details. Reason code 1." + CR + e.getMessage();
            displayMessageToStderr(errorMessage);
        }
        return found;
    }

    /**
     * Every message is prefixed with the local time in the pattern yyyy.MM.dd.HH.mm.ss.
     */
    private static void displayMessageToStdout(String message) {
        String timeStamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());
        System.out.println(timeStamp + ": " + message);
    }

    private static void displayMessageToStderr(String message) {
        String timeStamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());
        System.err.println(timeStamp + ": " + message);
    }

    /**
     * Reads SYSIN as records and returns one string per record, decoded with the platform
     * encoding. After a read error, only the records read so far are returned.
     */
    private static String[] handleIMSSQLDDInput() {
        ArrayList<String> retVal = new ArrayList<String>();
        ZFile sysInDD = null;
        try {
            sysInDD = new ZFile("//DD:SYSIN", "rb,type=record,noseek");
            byte[] recBuf = new byte[sysInDD.getLrecl()];

            int nRead;
            String encoding = ZUtil.getDefaultPlatformEncoding();
            while ((nRead = sysInDD.read(recBuf)) >= 0) {
                retVal.add(new String(recBuf, 0, nRead, encoding));
            }
        } catch (Exception e) {
            String errorMessage = "** ERROR** An error occurred accessing the SYSIN DD. Reason code 12." + CR + e.getMessage();
            displayMessageToStderr(errorMessage);
        } finally {
            if (sysInDD != null) {
                try {
                    sysInDD.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    setReturnCode(8);
                    String errorMessage = "An unhandled exception was encountered, see STDERR DD for stack trace details. Reason code 1." + CR + e.getMessage();
                    displayMessageToStderr(errorMessage);
                }
            }
        }
        return retVal.toArray(new String[retVal.size()]);
    }

    /**
     * Parses the input into an IMS model and generates PSB or DBD DDL from it. The text is written
     * record by record to memberName through a JZOS RecordWriter, followed by a success message.
     * Returns null on success, or an error message after recording the type's output error for
     * full, fragmented or multiply allocated output. Other failures are thrown to the caller.
     */
    private static String writeDDLOutput(InputStream memberInputStream, String sourceType, String memberName, String activets, String ts) throws IOException, ImporterException, ModelException {
        String inputMember = null;
        // Only source input passes a null activets with a non-null ts; catalog callers always pass
        // a non-null active timestamp. Only source input therefore hands its input member name to
        // Utility.getIMSModel.
        if (activets == null && ts != null) {
            inputMember = ts;
        }
        Vector<IImsResourceModel> imsModels = Utility.getIMSModel(memberInputStream, sourceType, inputMember);
        IImsResourceModel imsModel = getIMSModel(imsModels, sourceType);
        String retVal = null;
        if (imsModel != null) {
            String ddlStatements = "";
            // The resource name is taken from between the parentheses of the output path
            // //'DSN(NAME)'.
            int begin = memberName.indexOf(BEGIN);
            int end = memberName.indexOf(END);
            String resourceName = memberName.substring(begin + 1, end);

            if (imsModel instanceof PsbModel) {
                ddlStatements += ProgramDDLGenerator.genPsbDdl((PsbModel) imsModel, null, false, false, true);
            } else if (imsModel instanceof DbdModel) {
                ddlStatements += DatabaseDDLGenerator.genDbdDdl((DbdModel) imsModel, true, false, true);
            }

            if (ddlStatements == null || ddlStatements.isEmpty()) {
                throw new ModelException("The generated DDL statement is empty. Please check " + (activets == null ? sourceType + "SRC" : "Catalog " + sourceType) + " '" + resourceName + "'.");
            }

            String encoding = ZUtil.getDefaultPlatformEncoding();
            String statement = "";
            int lRecl = 0;
            RecordWriter writer = null;
            try {
                writer = RecordWriter.newWriter(memberName, 1);
                lRecl = writer.getLrecl();
                // For formats that are not fixed-length, the LRECL includes the 4-byte record
                // descriptor word, so four fewer data bytes fit in each record.
                if ( ! writer.getRecfm().startsWith("F")) {
                    lRecl -= 4;
                }
                String[] statements = ddlStatements.split(CR);
                for (int i = 0; i < statements.length; i++) {
                    statement = statements[i];
                    // Lines longer than a record are split. With lRecl 80, a 170-character line
                    // becomes 80 and 80 characters, then 10 characters padded to 80.
                    while (statement.length() > lRecl) {
                        writer.write(statement.substring(0, lRecl).getBytes(encoding), 0, lRecl);
                        statement = statement.substring(lRecl);
                    }

                    // Empty lines are not written. The last piece of each line is padded with
                    // blanks by fillString to exactly one record.
                    if (!statement.isEmpty()) {
                        statement = fillString(statement, lRecl);
                        writer.write(statement.getBytes(encoding));
                    }
                }
            } catch (Exception e) {
                String errorMessage = e.getMessage();
                // These specific open and write failures are mapped to reason codes 17 and 15 and
                // stored in the type's output error, which stops later members of the type. Any
                // other failure is thrown again as an IOException.
                if (errorMessage.contains("fopen() failed; EDC5047I An invalid file name was specified as a function parameter.; errno=47 errno2=0xc00b028e last_op=2 errorCode=0x4")) {
                    setReturnCode(8);
                    errorMessage = "** ERROR ** Multiple DD is not allowed for ";
                    if (sourceType.equals(PSB)) {
                        psbOutError = errorMessage + DD_DDLPSB + ". Reason code 17.";
                    } else {
                        dbdOutError = errorMessage + DD_DDLDBD + ". Reason code 17.";
                    }
                    retVal = errorMessage;
                } else if (errorMessage.contains("errorCode=0xb14000c") || errorMessage.contains("errorCode=0xe370004") || errorMessage.contains("errorCode=0xb140008")) {
                    errorMessage = "** ERROR ** An error occurred writing DDL statements for " + sourceType + " '" + resourceName + "'." + CR + "Output PDS " + memberName.replace("(" + resourceName + ")", "")
                            + " has become fragmented or full." + CR + "Specify a larger PDS or compress the PDS to rebuild the directory. Reason code 15.";
                    setReturnCode(8);
                    if (sourceType.equals(PSB)) {
                        psbOutError = errorMessage;
                    } else {
                        dbdOutError = errorMessage;
                    }
                    retVal = errorMessage;
                } else {
                    // A line at least one record long is added to the message to show the text
                    // being written when the failure occurred.
                    if (statement.length() >= lRecl) {
                        errorMessage = errorMessage + CR + statement;
                    }
                    throw new IOException("An error occurred writing all DDL statements for " + sourceType + " '" + memberName + "'." + CR + errorMessage);
                }
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                        // When retVal is set, nothing usable was written. Otherwise the wording
                        // separates source input, a catalog read with a known timestamp, a
                        // non-active catalog version, and the active catalog version.
                        if (retVal != null) {
                            displayMessageToStdout("DDL statements were not generated for " + (activets == null ? sourceType + "SRC" : "Catalog " + sourceType) + " '" + resourceName + "'.");
                        } else {
                            if (activets != null && ts != null) {
                                if (activets != null && !activets.isEmpty()) {
                                    displayMessageToStdout("DDL statements have been generated for Catalog " + sourceType + " '" + resourceName + "' with timestamp '" + ts + "'.");
                                } else {
                                    displayMessageToStdout("DDL statements have been generated for non-active Catalog " + sourceType + " '" + resourceName + "' with timestamp '" + ts + "'.");
                                }
                            } else {
                                displayMessageToStdout("DDL statements have been generated for " + (activets == null ? sourceType + "SRC" : "active Catalog " + sourceType) + " '" + resourceName + "'.");
                            }
                        }
                    } catch (ZFileException e) {
                        String errorMessage = e.getMessage();
                        // The same full or fragmented output codes can surface on close. They get
                        // the same reason code 15 handling, while any other close failure is
                        // thrown as an IOException.
                        if (errorMessage.contains("errorCode=0xb14000c") || errorMessage.contains("errorCode=0xe370004") || errorMessage.contains("errorCode=0xb140008")) {
                            errorMessage = "** ERROR ** An error occurred writing DDL statements for " + sourceType + " '" + resourceName + "'" + CR + "Output PDS " + memberName.replace("(" + resourceName + ")", "")
                                    + " has become fragmented or full. " + CR + "Specify a larger PDS or compress the PDS to rebuild the directory. Reason code 15.";
                            setReturnCode(8);
                            if (sourceType.equals(PSB)) {
                                psbOutError = errorMessage;
                            } else {
                                dbdOutError = errorMessage;
                            }
                            retVal = errorMessage;
                        } else {
                            throw new IOException("** WARNING ** An error occurred closing RecordWriter for " + sourceType + " '" + memberName + "'. " + CR + errorMessage);
                        }
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Pads with blanks up to lrecl, and returns longer input unchanged. Example: 'ABC' with 5
     * gives 'ABC  '.
     */
    private static String fillString(String input, int lrecl) {
        final String CHAR = " ";
        String output = input;
        int len = input.length();
        for (int i = len; i < lrecl; i++) {
            output += CHAR;
        }
        return output;
    }

    /**
     * Keeps the maximum, so a later warning (4) never lowers an earlier error (8).
     */
    private static void setReturnCode(int rc) {
        if (returnCode < rc) {
            returnCode = rc;
        }
    }

    /**
     * Opens DDLPSB or DDLDBD, naming the DD by prefixing the type with DDL, and returns its real
     * data set name. A sequential or unopenable DD records the type's output error and returns 8
     * as the return code. isCatalog only chooses which method name the close-failure message
     * shows.
     */
    private static String validateOutputDD(String resourceType, boolean isCatalog) {
        String outPdsName = null;
        ZFile outDD = null;
        try {
            outDD = new ZFile("//DD:DDL" + resourceType, "rb,type=record,noseek");
            outPdsName = outDD.getActualFilename();
            // Sequential dataset organisation
            if (outDD.getDsorg() == 8) {
                setReturnCode(8);
                String errorMessage = "** ERROR ** Sequential dataset '" + outPdsName + "' is not supported. Reason code 16.";
                if (resourceType.equals(PSB)) {
                    psbOutError = errorMessage;
                } else {
                    dbdOutError = errorMessage;
                }
                displayMessageToStderr(errorMessage);
            }
        } catch (ZFileException e) {
            setReturnCode(8);
            String errorMessage = "** ERROR ** An error occurred accessing the output dataset " + outPdsName + ". Reason code 11." + CR + e.getMessage();
            if (resourceType.equals(PSB)) {
                psbOutError = errorMessage;
            } else if (resourceType.equals(DBD)) {
                dbdOutError = errorMessage;
            }
            displayMessageToStderr(errorMessage);
        } finally {
            if (outDD != null) {
                try {
                    outDD.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    setReturnCode(8);
                    String input = "Source";
                    if (isCatalog) {
                        input = "Catalog";
                    }
                    displayMessageToStderr("** ERROR ** DdlGenerator.process" + input + "Members(). An unhandled exception was encountered, see STDERR DD for stack trace details. Reason code 1." + CR + e.getMessage());
                }
            }
        }
        return outPdsName;
    }
}
