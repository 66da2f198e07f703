/* Stand-in for the MFS source importer of the MFS tooling (com.ibm.etools.mfs.soa.importer.MFSImporterSOA), which no
   registry serves. It reads MFS source files (FMT/DEV/DIV/DPAGE/FMTEND, MSG/LPAGE/SEG/MFLD/MSGEND statements) and
   answers the message input (MID) and output (MOD) descriptor names, logical pages, device types and features found
   in them, and the host code pages this Java runtime can convert. */
package com.ibm.etools.mfs.soa.importer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MFSImporterSOA {

    /** A MSG statement and what follows it up to MSGEND. */
    static class Message {
        String name;
        boolean input;
        String format;
        String next;
        int lpages;
        List<LogicalPage> pages = new ArrayList<>();
    }

    /** An LPAGE of a message (a message without LPAGE statements has one unnamed page). */
    public static class LogicalPage {
        public String name;
        /** COND=(field,operator,'value'): the field name, the operator as written, the value. */
        public String conditionField;
        public String conditionOperator;
        public String conditionValue;
        public List<Segment> segments = new ArrayList<>();
    }

    /** A SEG of a message and its MFLD statements. */
    public static class Segment {
        public String name;
        public List<Field> fields = new ArrayList<>();
    }

    /** An MFLD statement. */
    public static class Field {
        /** The device field name (or the statement label) the field maps; null for a pure literal. */
        public String name;
        /** A literal value ('text'), or null. */
        public String literal;
        /** A system literal (DATE1..DATE4, TIME, LTNAME...), or null. */
        public String systemLiteral;
        public int length;
        /** L or R. */
        public String justify = "L";
        /** The fill character, "" for FILL=NULL. */
        public String fill = " ";
        /** ATTR=YES: two attribute bytes precede the data. */
        public boolean attributes;
    }

    /** A DEV statement of a format. */
    static class Device {
        String format;
        String type;
        List<String> features = new ArrayList<>();
    }

    private static final String[][] EBCDIC_CODE_PAGES = {
        {"037", "EBCDIC United States"}, {"273", "EBCDIC Germany"}, {"277", "EBCDIC Denmark, Norway"},
        {"278", "EBCDIC Finland, Sweden"}, {"280", "EBCDIC Italy"}, {"284", "EBCDIC Spain"},
        {"285", "EBCDIC United Kingdom"}, {"297", "EBCDIC France"}, {"500", "EBCDIC International"},
        {"870", "EBCDIC Latin-2"}, {"871", "EBCDIC Iceland"}, {"875", "EBCDIC Greek"}, {"1025", "EBCDIC Cyrillic"},
        {"1026", "EBCDIC Turkey"}, {"1047", "EBCDIC Latin-1 Open Systems"}, {"1140", "EBCDIC United States (Euro)"},
        {"1141", "EBCDIC Germany (Euro)"}, {"1148", "EBCDIC International (Euro)"}, {"930", "EBCDIC Japanese Katakana"},
        {"939", "EBCDIC Japanese Latin"}, {"933", "EBCDIC Korean"}, {"935", "EBCDIC Simplified Chinese"},
        {"937", "EBCDIC Traditional Chinese"}};

    private static final Map<String, Message> messages = new LinkedHashMap<>();
    private static final List<Device> devices = new ArrayList<>();

    /** Reads the given MFS source files, replacing what was read before. */
    public static synchronized void importMFSSource(File[] sourceFiles) throws IOException {
        messages.clear();
        devices.clear();
        for (File f : sourceFiles) {
            parse(Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1));
        }
    }

    /** The MID (input message) names, in source order. */
    public static synchronized Vector getMIDNames() {
        Vector names = new Vector();
        for (Message m : messages.values()) {
            if (m.input) {
                names.add(m.name);
            }
        }
        return names;
    }

    public static synchronized Vector getMODNames() {
        Vector names = new Vector();
        for (Message m : messages.values()) {
            if (!m.input) {
                names.add(m.name);
            }
        }
        return names;
    }

    /** The MOD whose NXT= names this MID, else the first MOD on the MID's format. */
    public static synchronized String getAssociatedMODName_from_MIDName(String midName) {
        Message mid = messages.get(midName == null ? null : midName.trim());
        if (mid == null) {
            return null;
        }
        for (Message m : messages.values()) {
            if (!m.input && mid.name.equals(m.next)) {
                return m.name;
            }
        }
        for (Message m : messages.values()) {
            if (!m.input && m.format != null && m.format.equals(mid.format)) {
                return m.name;
            }
        }
        return null;
    }

    /** "1".."n" for a message of n logical pages (a message without LPAGE statements has one). */
    /** The logical pages of a MID or MOD with their segments and fields, in source order. */
    public static synchronized List<LogicalPage> getLogicalPages(String messageName) {
        Message m = messages.get(messageName == null ? null : messageName.trim());
        return m == null ? new ArrayList<LogicalPage>() : m.pages;
    }

    public static synchronized List getLogicalPageNumberRange(String midName) {
        List pages = new ArrayList();
        Message mid = messages.get(midName == null ? null : midName.trim());
        if (mid == null) {
            return pages;
        }
        int n = Math.max(1, mid.lpages);
        for (int i = 1; i <= n; i++) {
            pages.add(Integer.toString(i));
        }
        return pages;
    }

    public static synchronized Vector getDeviceTypes() {
        Vector types = new Vector();
        for (Device d : devices) {
            if (d.type != null && !types.contains(d.type)) {
                types.add(d.type);
            }
        }
        return types;
    }

    public static synchronized Vector getAllDeviceFeatures(Vector deviceTypes) {
        Vector features = new Vector();
        for (Device d : devices) {
            if (deviceTypes == null || deviceTypes.contains(d.type)) {
                for (String f : d.features) {
                    if (!features.contains(f)) {
                        features.add(f);
                    }
                }
            }
        }
        return features;
    }

    /** "CpNNN description" for each EBCDIC code page this runtime can convert. */
    public static List getHostCodePage() {
        List pages = new ArrayList();
        for (String[] cp : EBCDIC_CODE_PAGES) {
            String name = "Cp" + cp[0];
            if (Charset.isSupported(name)) {
                pages.add(name + " " + cp[1]);
            }
        }
        return pages;
    }

    private static void parse(List<String> lines) {
        String format = null;
        Message current = null;
        LogicalPage page = null;
        Segment segment = null;
        StringBuilder stmt = null;
        for (String raw : lines) {
            if (raw.startsWith("*") || raw.trim().isEmpty() && stmt == null) {
                continue;
            }
            boolean continued = raw.length() > 71 && raw.charAt(71) != ' ';
            String text = raw.length() > 71 ? raw.substring(0, 71) : raw;
            if (stmt == null) {
                stmt = new StringBuilder(text.replaceAll("\\s+$", ""));
            } else {
                stmt.append(text.trim());
            }
            if (continued) {
                continue;
            }
            String s = stmt.toString();
            stmt = null;
            String label = null;
            if (!s.isEmpty() && s.charAt(0) != ' ') {
                int sp = s.indexOf(' ');
                label = sp < 0 ? s : s.substring(0, sp);
                s = sp < 0 ? "" : s.substring(sp);
            }
            s = s.trim();
            int sp = s.indexOf(' ');
            String op = (sp < 0 ? s : s.substring(0, sp)).toUpperCase();
            String operands = sp < 0 ? "" : s.substring(sp).trim();
            boolean inQuote = false;
            for (int i = 0; i < operands.length(); i++) {
                char c = operands.charAt(i);
                if (c == '\'') {
                    inQuote = !inQuote;
                } else if (c == ' ' && !inQuote) {
                    operands = operands.substring(0, i);
                    break;
                }
            }
            Map<String, String> ops = operands(operands);
            switch (op) {
                case "FMT":
                    format = label;
                    break;
                case "FMTEND":
                    format = null;
                    break;
                case "DEV": {
                    Device d = new Device();
                    d.format = format;
                    d.type = strip(ops.get("TYPE"));
                    String feat = strip(ops.get("FEAT"));
                    if (feat != null) {
                        for (String f : feat.split(",")) {
                            d.features.add(f.trim());
                        }
                    }
                    devices.add(d);
                    break;
                }
                case "MSG":
                    if (label != null) {
                        current = new Message();
                        page = null;
                        segment = null;
                        current.name = label;
                        current.input = !"OUTPUT".equalsIgnoreCase(ops.get("TYPE"));
                        String sor = strip(ops.get("SOR"));
                        current.format = sor == null ? null : sor.split(",")[0].trim();
                        current.next = strip(ops.get("NXT"));
                        messages.put(label, current);
                    }
                    break;
                case "LPAGE":
                    if (current != null) {
                        current.lpages++;
                        page = new LogicalPage();
                        page.name = label;
                        String cond = strip(ops.get("COND"));
                        if (cond != null) {
                            String[] c = cond.split(",", 3);
                            page.conditionField = c[0].trim();
                            page.conditionOperator = c.length > 1 ? unquote(c[1].trim()) : "=";
                            page.conditionValue = c.length > 2 ? unquote(c[2].trim()) : "";
                        }
                        current.pages.add(page);
                        segment = null;
                    }
                    break;
                case "SEG":
                    if (current != null) {
                        if (page == null) {
                            page = new LogicalPage();
                            current.pages.add(page);
                        }
                        segment = new Segment();
                        segment.name = label != null ? label : current.name + "Seg" + (page.segments.size() + 1);
                        page.segments.add(segment);
                    }
                    break;
                case "MFLD":
                    if (current != null) {
                        if (segment == null) {
                            if (page == null) {
                                page = new LogicalPage();
                                current.pages.add(page);
                            }
                            segment = new Segment();
                            segment.name = current.name + "Seg" + (page.segments.size() + 1);
                            page.segments.add(segment);
                        }
                        segment.fields.add(field(label, ops));
                    }
                    break;
                case "MSGEND":
                    current = null;
                    break;
                default:
                    break;
            }
        }
    }

    private static Field field(String label, Map<String, String> ops) {
        Field f = new Field();
        String first = ops.get("");
        if (first != null) {
            String v = strip(first);
            String[] parts = v.startsWith("'") ? new String[] {v} : v.split(",", 2);
            if (parts[0].startsWith("'")) {
                f.literal = unquote(parts[0]);
            } else {
                f.name = parts[0].trim().isEmpty() ? null : parts[0].trim();
                if (parts.length > 1) {
                    String second = parts[1].trim();
                    if (second.startsWith("'")) {
                        f.literal = unquote(second);
                    } else {
                        f.systemLiteral = second;
                    }
                }
            }
        }
        if (f.name == null && f.literal == null) {
            f.name = label;
        }
        String lth = ops.get("LTH");
        f.length = lth != null ? Integer.parseInt(lth.trim()) : (f.literal != null ? f.literal.length() : 0);
        String just = ops.get("JUST");
        if (just != null) {
            f.justify = just.trim().toUpperCase().startsWith("R") ? "R" : "L";
        }
        String fill = ops.get("FILL");
        if (fill != null) {
            fill = fill.trim();
            if (fill.equalsIgnoreCase("NULL")) {
                f.fill = "";
            } else if (fill.toUpperCase().startsWith("C'")) {
                f.fill = unquote(fill.substring(1));
            } else if (fill.toUpperCase().startsWith("X'")) {
                f.fill = fill.equalsIgnoreCase("X'40'") ? " " : fill.equalsIgnoreCase("X'00'") ? "" : unquote(fill.substring(1));
            }
        }
        String attr = strip(ops.get("ATTR"));
        f.attributes = attr != null && attr.toUpperCase().startsWith("YES");
        return f;
    }

    private static String unquote(String v) {
        if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
            return v.substring(1, v.length() - 1).replace("''", "'");
        }
        return v;
    }

    /** KEY=value pairs of an operand field; a value may be a parenthesised list. A leading item
        without '=' (a positional operand) is kept under the key "". */
    private static Map<String, String> operands(String field) {
        Map<String, String> result = new LinkedHashMap<>();
        int depth = 0;
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i <= field.length(); i++) {
            char c = i < field.length() ? field.charAt(i) : ',';
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')') {
                depth--;
            } else if (!quoted && depth == 0 && c == ',') {
                String item = field.substring(start, i);
                int eq = item.startsWith("(") || item.startsWith("'") ? -1 : item.indexOf('=');
                if (eq > 0) {
                    result.put(item.substring(0, eq).toUpperCase(), item.substring(eq + 1));
                } else if (result.isEmpty() && !item.isEmpty()) {
                    result.put("", item);
                }
                start = i + 1;
            }
        }
        return result;
    }

    private static String strip(String value) {
        if (value != null && value.startsWith("(") && value.endsWith(")")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }
}
