package com.ibm.ims.drda.base;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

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
        {"AJ_WITH_SEGMENT_LEVEL", "Aj with segment level: {0}."},
        {"COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED", "Commit or rollback error conn closed: {0}."},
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
        {"SECCHK_FAIL_0E", "Secchk fail 0e: {0}, {1}."},
        {"SECCHK_FAIL_0F", "Secchk fail 0f: {0}, {1}."},
        {"SECCHK_FAIL_10", "Secchk fail 10: {0}, {1}."},
        {"SECCHK_FAIL_12", "Secchk fail 12: {0}, {1}."},
        {"SECCHK_FAIL_13", "Secchk fail 13: {0}, {1}."},
        {"SECCHK_FAIL_14", "Secchk fail 14: {0}, {1}."},
        {"SECCHK_FAIL_16", "Secchk fail 16: {0}, {1}."},
        {"SECCHK_FAIL_BAD_CODE", "Secchk fail bad code: {0}, {1}."},
        {"UNABLE_TO_CREATE_SOCKET", "A connection to {0} port {1} could not be made: {2}"},
        {"UNABLE_TO_GET_STREAMS", "The streams of the connection to {0} port {1} could not be opened: {2}"},
        {"UNKNOWN_ERROR", "The call failed with an unknown status code {0}."},
        {"UNKNOWN_ERROR_WITH_AIB", "The call failed with AIB return code {0} and reason code {1}."},
    };

    public String getString(String keyId, Object[] args)
    {
        Object[] inserts = args.clone();
        for (int i = 0; i < inserts.length; i++)
        {
            if (inserts[i] == null)
            {
                inserts[i] = "null";
            }
        }
        return MessageFormat.format(getString(keyId), inserts);
    }

    @Override
    protected Object[][] getContents()
    {
        return contents;
    }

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
