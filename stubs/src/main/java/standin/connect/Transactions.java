/*
 * Stand-in for IMS behind IMS Connect: the transactions it runs and the type-2 commands it answers,
 * worked out in code from data it keeps in memory. Every front end of the stand-in (ConnectServer
 * for the request layout of the IMS Connect API in 010_connect; others may add their own) runs its
 * transactions here, so that all of them see the same data.
 *
 * IVTNO is the phone book of the installation sample: the input message is the trancode padded to
 * 10 characters, then CMD(8) NAME1(10) NAME2(10) EXTN(10) ZIP(7); the output message is
 * MSG(40) CMD(8) NAME1(10) NAME2(10) EXTN(10) ZIP(7) SEGNO(4). Entries are kept by last name.
 */
package standin.connect;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Transactions {

    public static final String PHONE_BOOK = "IVTNO";
    /** OTMA reason code of a message for a transaction code that is not defined. */
    public static final int OTMA_REASON_UNKNOWN_TRANSACTION = 29;

    /** The outcome of a transaction: its output segments, or the DFS message of an error. */
    public static class Result {
        public final List<String> segments;
        public final String errorMessage;

        Result(List<String> segments, String errorMessage) {
            this.segments = segments;
            this.errorMessage = errorMessage;
        }

        public boolean isError() {
            return errorMessage != null;
        }
    }

    private final String imsId;
    /** The IVTNO phone book: last name to {last, first, extension, zip}. */
    private final Map<String, String[]> phoneBook = new TreeMap<>();
    private int commandSequence = 0;

    /**
     * @param imsId the name of this IMS, reported as the member in type-2 command responses
     */
    public Transactions(String imsId) {
        this.imsId = imsId;
    }

    public String getImsId() {
        return imsId;
    }

    /** The transaction codes this IMS has. */
    public List<String> getTransactionCodes() {
        return Arrays.asList(PHONE_BOOK);
    }

    /** The message IMS sends back for a transaction code it does not have. */
    public static String unknownTransactionMessage(String trancode) {
        return "DFS064 NO TRANSACTION OR DESTINATION NAMED " + trancode;
    }

    /**
     * Runs the transaction named by the first word (at most 8 characters) of the first segment.
     */
    public synchronized Result run(List<String> segments) {
        String first = segments.isEmpty() ? "" : segments.get(0);
        String trancode = first.trim().split(" ", 2)[0];
        if (trancode.length() > 8) {
            trancode = trancode.substring(0, 8);
        }
        if (!trancode.equalsIgnoreCase(PHONE_BOOK)) {
            return new Result(null, unknownTransactionMessage(trancode));
        }
        String cmd = field(first, 10, 8).toUpperCase();
        String[] entry = {field(first, 18, 10), field(first, 28, 10), field(first, 38, 10), field(first, 48, 7)};
        String msg = ivtno(cmd, entry);
        String out = pad(msg, 40) + pad(cmd, 8) + pad(entry[0], 10) + pad(entry[1], 10) + pad(entry[2], 10)
                + pad(entry[3], 7) + "0001";
        List<String> output = new ArrayList<>();
        output.add(out);
        return new Result(output, null);
    }

    /**
     * The IVTNO program: runs the command (ADD, DISPLAY, UPDATE, DELETE) on the entry {last name,
     * first name, extension, zip}, leaves the entry as found in the array and returns the message.
     */
    public synchronized String ivtno(String cmd, String[] entry) {
        String key = entry[0].trim().toUpperCase();
        if (key.isEmpty()) {
            return "LAST NAME WAS NOT GIVEN";
        }
        String[] found = phoneBook.get(key);
        switch (cmd.trim().toUpperCase()) {
        case "ADD":
            if (found != null) return "ENTRY ALREADY EXISTS";
            phoneBook.put(key, entry.clone());
            return "ENTRY WAS ADDED";
        case "UPDATE":
            if (found == null) return "ENTRY WAS NOT FOUND";
            for (int i = 1; i < 4; i++) {
                if (entry[i].trim().isEmpty()) entry[i] = found[i];    // a field left blank keeps its value
            }
            phoneBook.put(key, entry.clone());
            return "ENTRY WAS UPDATED";
        case "DISPLAY":
        case "DELETE":
            if (found == null) return "ENTRY WAS NOT FOUND";
            System.arraycopy(found, 0, entry, 0, 4);
            if (cmd.trim().equalsIgnoreCase("DISPLAY")) return "ENTRY WAS DISPLAYED";
            phoneBook.remove(key);
            return "ENTRY WAS DELETED";
        default:
            return "INVALID COMMAND";
        }
    }

    /**
     * Answers a type-2 command with an imsout XML document. QUERY TRAN NAME(name,...) lists the
     * transactions of this IMS that match the names (* and % are wildcards); a name that matches
     * none gets completion code 10. Other commands are rejected with return code 8.
     */
    public synchronized String command(String commandText, String userId, String xmlEncoding) {
        String input = commandText.trim();
        String[] words = input.toUpperCase().split("\\s+");
        String verb = words[0].equals("QUERY") ? "QRY" : words[0];
        String kwd = (words.length > 1) ? words[1] : "";
        if (kwd.equals("TRANSACTION")) {
            kwd = "TRAN";
        }
        String time = new SimpleDateFormat("yyyy.DDD HH:mm:ss.SSS").format(new Date());
        StringBuilder x = new StringBuilder();
        x.append("<?xml version=\"1.0\" encoding=\"").append(xmlEncoding).append("\"?>\n");
        x.append("<!DOCTYPE imsout SYSTEM \"imsout.dtd\">\n<imsout>\n");
        boolean supported = verb.equals("QRY") && kwd.equals("TRAN");
        x.append("<ctl><omname>").append(imsId).append("OM</omname><omvsn>1.0</omvsn><xmlvsn>1</xmlvsn>")
                .append("<statime>").append(time).append("</statime><stotime>").append(time).append("</stotime>")
                .append("<rqsttkn1>USRT").append(String.format("%04d", ++commandSequence)).append("</rqsttkn1>")
                .append("<rc>").append(supported ? "00000000" : "00000008").append("</rc><rsn>00000000</rsn></ctl>\n");
        x.append("<cmd><master>").append(imsId).append("</master><userid>").append(escape(userId.trim()))
                .append("</userid><verb>").append(escape(verb)).append("</verb><kwd>").append(escape(kwd))
                .append("</kwd><input>").append(escape(input)).append("</input></cmd>\n");
        if (!supported) {
            x.append("<msgdata><mbr name=\"").append(imsId).append("\"><msg>COMMAND ").append(escape(verb)).append(' ')
                    .append(escape(kwd)).append(" IS NOT SUPPORTED</msg></mbr></msgdata>\n");
            return x.append("</imsout>\n").toString();
        }
        x.append("<cmdrsphdr><hdr slbl=\"TRAN\" llbl=\"Trancode\" scope=\"LCL\" sort=\"a\" key=\"1\" scroll=\"no\" len=\"8\" dtype=\"CHAR\" align=\"left\"/>")
                .append("<hdr slbl=\"MBR\" llbl=\"MbrName\" scope=\"LCL\" sort=\"a\" key=\"4\" scroll=\"no\" len=\"8\" dtype=\"CHAR\" align=\"left\"/>")
                .append("<hdr slbl=\"CC\" llbl=\"CC\" scope=\"LCL\" sort=\"n\" key=\"0\" scroll=\"yes\" len=\"4\" dtype=\"INT\" align=\"right\"/>")
                .append("</cmdrsphdr>\n<cmdrspdata>\n");
        Matcher names = Pattern.compile("NAME\\(([^)]*)\\)").matcher(input.toUpperCase());
        String[] patterns = names.find() ? names.group(1).split(",") : new String[] {"*"};
        for (String pattern : patterns) {
            String p = pattern.trim();
            String regex = Pattern.quote(p).replace("*", "\\E.*\\Q").replace("%", "\\E.\\Q");
            boolean matched = false;
            for (String trancode : getTransactionCodes()) {
                if (trancode.matches(regex)) {
                    matched = true;
                    x.append("<rsp>TRAN(").append(trancode).append(") MBR(").append(imsId).append(") CC(0) </rsp>\n");
                }
            }
            if (!matched) {
                x.append("<rsp>TRAN(").append(escape(p)).append(") MBR(").append(imsId).append(") CC(10) </rsp>\n");
            }
        }
        return x.append("</cmdrspdata>\n</imsout>\n").toString();
    }

    private static String field(String s, int start, int len) {
        if (s.length() <= start) {
            return "";
        }
        return s.substring(start, Math.min(s.length(), start + len)).trim();
    }

    private static String pad(String s, int len) {
        StringBuilder b = new StringBuilder(s.length() > len ? s.substring(0, len) : s);
        while (b.length() < len) {
            b.append(' ');
        }
        return b.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
