/* Stand-in for the IMS installation-verification phone-book transaction IVTNO, run by the OTMA IMS Connect stand-in
   (OtmaImsConnectServer). Entries are kept in memory, keyed by last name. */
package imsconnect.otma;

import java.util.LinkedHashMap;
import java.util.Map;

public class IvtnoPhoneBook {

    /** Input segment after LL ZZ: tran code 10, command 8, last name 10, first name 10, extension 10, zip 7. */
    static final int[] IN_FIELDS = {10, 8, 10, 10, 10, 7};
    /** Output segment after LL ZZ: message 40, command 8, last name 10, first name 10, extension 10, zip 7, segment number 4. */
    static final int[] OUT_FIELDS = {40, 8, 10, 10, 10, 7, 4};

    /**
     * The entries live only in this map, so they are lost when the process ends, unlike IVTNO in
     * IMS, which keeps its phone book in an IMS database.
     */
    private final Map<String, String[]> entries = new LinkedHashMap<>();

    /** Runs one input segment (text after LL ZZ) and returns the output segment text (after LL ZZ). */
    public synchronized String run(String input) {
        String[] in = split(input, IN_FIELDS);
        String command = in[1].trim().toUpperCase();
        String last = in[2].trim();
        String[] entry = {in[3].trim(), in[4].trim(), in[5].trim()};
        String message;
        String[] shown = {"", "", ""};
        if (command.isEmpty() && last.isEmpty()) {
            message = "NO DATA WAS ENTERED";
        } else if (last.isEmpty()) {
            message = "LAST NAME IS REQUIRED";
        } else {
            String[] found = entries.get(last);
            switch (command) {
                case "ADD":
                    if (found != null) {
                        message = "ADD FAILED: ENTRY ALREADY EXISTS";
                        shown = found;
                    } else if (entry[0].isEmpty() || entry[1].isEmpty()) {
                        message = "ADD FAILED: NAME AND EXTENSION NEEDED";
                    } else {
                        entries.put(last, entry);
                        message = "ENTRY WAS ADDED";
                        shown = entry;
                    }
                    break;
                case "DISPLAY":
                    if (found == null) {
                        message = "SPECIFIED PERSON WAS NOT FOUND";
                    } else {
                        message = "ENTRY WAS DISPLAYED";
                        shown = found;
                    }
                    break;
                case "UPDATE":
                    if (found == null) {
                        message = "SPECIFIED PERSON WAS NOT FOUND";
                    } else {
                        for (int i = 0; i < 3; i++) {
                            if (!entry[i].isEmpty()) {
                                found[i] = entry[i];
                            }
                        }
                        message = "ENTRY WAS UPDATED";
                        shown = found;
                    }
                    break;
                case "DELETE":
                    if (found == null) {
                        message = "SPECIFIED PERSON WAS NOT FOUND";
                    } else {
                        entries.remove(last);
                        message = "ENTRY WAS DELETED";
                        shown = found;
                    }
                    break;
                default:
                    message = "COMMAND " + command + " IS NOT VALID";
                    break;
            }
        }
        return join(new String[] {message, command, last, shown[0], shown[1], shown[2], "0001"}, OUT_FIELDS);
    }

    static String[] split(String text, int[] widths) {
        String[] out = new String[widths.length];
        int pos = 0;
        for (int i = 0; i < widths.length; i++) {
            int end = Math.min(text.length(), pos + widths[i]);
            out[i] = pos < text.length() ? text.substring(pos, end) : "";
            pos += widths[i];
        }
        return out;
    }

    static String join(String[] values, int[] widths) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < widths.length; i++) {
            String v = values[i] == null ? "" : values[i];
            sb.append(v.length() > widths[i] ? v.substring(0, widths[i]) : v);
            for (int k = v.length(); k < widths[i]; k++) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
