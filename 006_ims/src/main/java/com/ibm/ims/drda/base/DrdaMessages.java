/*
 * Holds the DRDA layer's message patterns as a list resource bundle and fills their {n}
 * placeholders with inserts. getIMSBundle loads this class through ResourceBundle.getBundle and
 * hands out one shared instance. getString(key, args) looks up the pattern for the key and formats
 * it with MessageFormat.
 */
package com.ibm.ims.drda.base;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

/**
 * ListResourceBundle answers getString(key) from the table that getContents returns, and it throws
 * MissingResourceException for a key the table lacks.
 */
public class DrdaMessages extends ListResourceBundle
{
    /**
     * Created on the first getIMSBundle() call and shared after that.
     */
    static private DrdaMessages imsBundle = null;

    /**
     * Message patterns keyed by the names the type-4 classes use; {n} takes the nth insert.
     * Status codes and "return:RRreason:RR" keys without an entry fall back to UNKNOWN_ERROR.
     */
    private static final Object[][] contents = {
        {"AJ_WITH_SEGMENT_LEVEL", "The SSA at segment level {0} is not valid (status code AJ)."},
        {"COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED", "Commit or rollback failed because the connection is closed: {0}."},
        {"DISCONNECT_EXCEPTION_OCCURRED", "The connection to the server was lost."},
        {"ERROR_CLOSING_SOCKET", "Error closing socket: {0}."},
        {"ERROR_CLOSING_SOCKET_IN", "Error closing socket in: {0}."},
        {"ERROR_CLOSING_SOCKET_OUT", "Error closing socket out: {0}."},
        {"ERROR_PASSTICKET_GEN", "A PassTicket could not be generated."},
        {"INVALID_IP_ADDRESS", "Invalid ip address: {0}."},
        {"NOCATACB", "The catalog has no {0} {1}."},
        {"NOGURNFD", "Nogurnfd: {0}, {1}."},
        {"NOGURVLD", "Nogurvld: {0}, {1}."},
        {"NOGURXML", "Nogurxml."},
        {"NOT_SUPPORTED_IN_T4", "Not supported in T4: {0}."},
        {"SECCHK_FAIL_0E", "The security check failed: the password has expired. {0}{1}"},
        {"SECCHK_FAIL_0F", "The security check failed: the password is not valid. {0}{1}"},
        {"SECCHK_FAIL_10", "The security check failed: the password is missing. {0}{1}"},
        {"SECCHK_FAIL_12", "The security check failed: the user ID is missing. {0}{1}"},
        {"SECCHK_FAIL_13", "The security check failed: the user ID is not valid. {0}{1}"},
        {"SECCHK_FAIL_14", "The security check failed: the user ID is revoked. {0}{1}"},
        {"SECCHK_FAIL_16", "The security check failed: the new password is not valid. {0}{1}"},
        {"SECCHK_FAIL_BAD_CODE", "The security check failed: {0} (security check code {1})."},
        {"UNABLE_TO_CREATE_SOCKET", "A connection to {0} port {1} could not be made: {2}"},
        {"UNABLE_TO_GET_STREAMS", "The streams of the connection to {0} port {1} could not be opened: {2}"},
        {"UNKNOWN_ERROR", "The call failed with an unknown status code {0}."},
        {"UNKNOWN_ERROR_WITH_AIB", "The call failed with AIB return code {0} and reason code {1}."},
        {"ACCESS_DATABASE_FAILED", "The PSB {0} could not be allocated: {1}"},
        {"DEALLOCATE_DATABASE_FAILED", "The PSB could not be deallocated: {0}"},
        {"CONNECTION_CLOSED_BY_SERVER", "The server closed the connection."},
        {"INVALID_DSS_HEADER", "The server sent a reply that is not a DSS."},
        {"REPLY_TOO_SHORT", "The server's reply ended before an expected object."},
        {"UNEXPECTED_CODE_POINT", "The server''s reply holds code point 0x{0} where 0x{1} was expected."},
        {"SERVER_ERROR", "The server refused the request: {0}"},
        {"-13879", "The segment to insert already exists (status code II)."},
        {"-15167", "A key field of the segment was changed on a replace (status code DA)."},
        {"-15151", "No segment is held for the replace or delete (status code DJ)."},
        {"-15918", "A field named in an SSA is not defined in the segment (status code AK)."},
        {"-14377", "The parentage is not set for a get next within parent call (status code GP)."},
    };

    /**
     * args must not be null, because it is cloned first. For example, INVALID_IP_ADDRESS with
     * {null} gives "Invalid ip address: null.".
     */
    public String getString(String keyId, Object[] args)
    {
        // The copy lets null inserts be replaced without changing the caller's array.
        Object[] inserts = args.clone();
        for (int i = 0; i < inserts.length; i++)
        {
            if (inserts[i] == null)
            {
                inserts[i] = "null";
            }
        }
        // A {n} with no matching insert stays in the text as written, and any extra inserts are
        // ignored.
        return MessageFormat.format(getString(keyId), inserts);
    }

    /**
     * The shared static table is handed out as it is, so every instance and every locale sees the
     * same patterns.
     */
    @Override
    protected Object[][] getContents()
    {
        return contents;
    }

    /**
     * The cast holds because the base name is this class itself, which getBundle instantiates for
     * the default locale.
     */
    public static DrdaMessages getIMSBundle()
    {
        if (imsBundle == null)
        {
            imsBundle = (DrdaMessages) ListResourceBundle.getBundle("com.ibm.ims.drda.base.DrdaMessages");
        }
        return imsBundle;
    }

    public DrdaMessages makeDrdaMessages()
    {
        return null;
    }

    public DrdaMessages make123DrdaMessages()
    {
        return null;
    }
}
