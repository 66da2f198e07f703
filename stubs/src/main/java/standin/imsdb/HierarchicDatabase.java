/*
 * Stand-in for an IMS full-function database as a DL/I call sees it through one PCB: the segment
 * types come from the client's metadata class (a subclass of com.ibm.ims.db.DLIDatabaseView of
 * 006_ims, read by reflection), the segment occurrences live in memory. Used by ImsDbServer.
 *
 * Segments are kept in hierarchic order (per parent: segment type in definition order, then key).
 * The calls GU, GN, GNP (and their hold forms), ISRT, REPL and DLET work with SSAs in the IMS
 * layout (8-byte name, command codes after '*', qualifications "(field op value ...)") and set
 * the status codes blank, GE (not found), GB (end of database), GP (no parentage), II (duplicate
 * key), DA (key changed), DJ (no hold), AC/AK (SSA names an unknown segment/field). Changes are
 * logged per unit of work so that a rollback undoes them.
 */
package standin.imsdb;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds segment types by reflection from a metadata view, recursing per parent so that level,
 * definition order, search fields and key come from each segment's type info, and keeps
 * occurrences in memory as a tree of roots and children sorted by type order, then unsigned key,
 * then insertion sequence. Callers parse each SSA from EBCDIC bytes into a segment type, a
 * path-call flag and OR-groups of AND-qualifications, and fullPath pads the SSAs to one per level
 * from the root. The retrieval, batch and insert calls walk every segment in hierarchic order and
 * compare it with the caller's Position, which found updates with the current segment, parentage
 * and held path. ISRT, REPL and DLET check status conditions before changing the tree, and then
 * append Change entries to a log the caller owns. Undoing those entries reverses each insertion,
 * replacement or deletion.
 */
public class HierarchicDatabase {

    static final Charset EBCDIC = Charset.forName("Cp1047");

    public static final String BLANK = "  ", GE = "GE", GB = "GB", GP = "GP", II = "II", DA = "DA",
            DJ = "DJ", AC = "AC", AK = "AK";

    /** A segment type of the PCB. */
    static final class SegType {
        String name;
        int length;
        SegType parent;
        int level;
        int order;
        int keyOffset = -1;
        int keyLength;
        boolean uniqueKey;
        final Map<String, int[]> fields = new LinkedHashMap<>();
    }

    /** A segment occurrence. */
    static final class Seg {
        final SegType type;
        byte[] data;
        Seg parent;
        final List<Seg> children = new ArrayList<>();
        final long seq;

        Seg(SegType type, byte[] data, long seq) {
            this.type = type;
            this.data = data;
            this.seq = seq;
        }

        byte[] key() {
            return type.keyOffset < 0 ? new byte[0] : Arrays.copyOfRange(data, type.keyOffset, type.keyOffset + type.keyLength);
        }

        List<Seg> chain() {
            List<Seg> chain = new ArrayList<>();
            for (Seg s = this; s != null; s = s.parent) {
                chain.add(0, s);
            }
            return chain;
        }
    }

    /** Result of a call: status code, the segments returned (path layout) and the lowest one. */
    static final class Result {
        String status = BLANK;
        List<Seg> path = new ArrayList<>();
        Seg segment;
        int count;

        Result(String status) {
            this.status = status;
        }
    }

    final String pcbName;
    final List<SegType> types = new ArrayList<>();
    final List<Seg> roots = new ArrayList<>();
    private long nextSeq;

    HierarchicDatabase(String pcbName) {
        this.pcbName = pcbName;
    }

    // ---------------------------------------------------------------- metadata

    /** Builds the segment types of the PCB with reference name pcbRef of a metadata object. */
    static HierarchicDatabase fromView(Object view, String pcbRef, String pcbName) throws Exception {
        HierarchicDatabase db = new HierarchicDatabase(pcbName);
        db.addTypes(view, pcbRef, null, null);
        return db;
    }

    private void addTypes(Object view, String pcbRef, String parentRef, SegType parent) throws Exception {
        Collection<?> children = (Collection<?>) invoke(view, "getChildren", pcbRef, parentRef);
        int order = 0;
        for (Object segment : children) {
            SegType t = new SegType();
            t.name = ((String) invoke(segment, "getSegmentName")).trim().toUpperCase();
            t.length = (Integer) invoke(segment, "getIOAreaLength");
            t.parent = parent;
            t.level = parent == null ? 1 : parent.level + 1;
            t.order = order++;
            for (Object field : (Object[]) invoke(segment, "getTypeInfo")) {
                String search = (String) invoke(field, "getSearchFieldName");
                int offset = (Integer) invoke(field, "getFieldOffset");
                int length = (Integer) invoke(field, "getFieldLength");
                int keyType = (Integer) invoke(field, "getKeyType");
                if (search != null) {
                    t.fields.put(search.trim().toUpperCase(), new int[] {offset, length});
                }
                if (keyType == 2201 || keyType == 2202) {
                    t.keyOffset = offset;
                    t.keyLength = length;
                    t.uniqueKey = keyType == 2201;
                }
            }
            types.add(t);
            addTypes(view, pcbRef, (String) invoke(segment, "getSegmentNameReference"), t);
        }
    }

    static Object invoke(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name);
    }

    SegType type(String name) {
        for (SegType t : types) {
            if (t.name.equals(name)) {
                return t;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- SSAs

    static final class Qual {
        int offset, length;
        String op;
        byte[] value;

        boolean test(byte[] data) {
            int c = Arrays.compareUnsigned(data, offset, offset + length, value, 0, length);
            switch (op) {
                case "EQ": case "= ": case " =": return c == 0;
                case "NE": case "¬=": case "=¬": return c != 0;
                case "GT": case "> ": case " >": return c > 0;
                case "GE": case ">=": case "=>": return c >= 0;
                case "LT": case "< ": case " <": return c < 0;
                case "LE": case "<=": case "=<": return c <= 0;
                default: return false;
            }
        }
    }

    static final class Ssa {
        SegType type;
        boolean pathCall;
        /** Qualifications: OR of groups of ANDs. Empty: unqualified. */
        final List<List<Qual>> groups = new ArrayList<>();

        boolean matches(Seg s) {
            if (s.type != type) {
                return false;
            }
            if (groups.isEmpty()) {
                return true;
            }
            for (List<Qual> group : groups) {
                boolean all = true;
                for (Qual q : group) {
                    all &= q.test(s.data);
                }
                if (all) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Thrown with the status code of an SSA that cannot be used. */
    static final class SsaError extends Exception {
        final String status;

        SsaError(String status) {
            super(status);
            this.status = status;
        }
    }

    Ssa parse(byte[] b) throws SsaError {
        Ssa ssa = new Ssa();
        ssa.type = type(new String(b, 0, Math.min(8, b.length), EBCDIC).trim().toUpperCase());
        if (ssa.type == null) {
            throw new SsaError(AC);
        }
        int pos = 8;
        if (pos < b.length && b[pos] == 0x5C) { // '*' command codes
            pos++;
            while (pos < b.length && b[pos] != 0x4D && b[pos] != 0x40) {
                if (b[pos] == (byte) 0xC4) { // D
                    ssa.pathCall = true;
                } else if (b[pos] == (byte) 0xD8) { // Q and its lock class
                    pos++;
                }
                pos++;
            }
        }
        if (pos < b.length && b[pos] == 0x4D) { // '('
            pos++;
            List<Qual> group = new ArrayList<>();
            ssa.groups.add(group);
            while (true) {
                Qual q = new Qual();
                if (b[pos] == 0) { // offset and length
                    q.offset = readInt(b, pos) - 1;
                    q.length = readInt(b, pos + 4);
                    pos += 8;
                } else {
                    int[] field = ssa.type.fields.get(new String(b, pos, 8, EBCDIC).trim().toUpperCase());
                    if (field == null) {
                        throw new SsaError(AK);
                    }
                    q.offset = field[0];
                    q.length = field[1];
                    pos += 8;
                }
                q.op = new String(b, pos, 2, EBCDIC);
                pos += 2;
                q.value = Arrays.copyOfRange(b, pos, pos + q.length);
                pos += q.length;
                group.add(q);
                if (pos >= b.length || b[pos] == 0x5D) { // ')'
                    break;
                }
                byte op = b[pos++];
                if (op == 0x4E || op == 0x4F) { // '+' or '|': OR
                    group = new ArrayList<>();
                    ssa.groups.add(group);
                }
            }
        }
        return ssa;
    }

    /** One SSA per level from the root to the segment of the last SSA; missing levels unqualified. */
    List<Ssa> fullPath(List<Ssa> ssas) throws SsaError {
        SegType target = ssas.get(ssas.size() - 1).type;
        Ssa[] levels = new Ssa[target.level];
        for (SegType t = target; t != null; t = t.parent) {
            Ssa unqualified = new Ssa();
            unqualified.type = t;
            levels[t.level - 1] = unqualified;
        }
        for (Ssa ssa : ssas) {
            if (ssa.type.level > target.level || levels[ssa.type.level - 1].type != ssa.type) {
                throw new SsaError(AC);
            }
            levels[ssa.type.level - 1] = ssa;
        }
        return Arrays.asList(levels);
    }

    static int readInt(byte[] b, int pos) {
        return ((b[pos] & 0xff) << 24) | ((b[pos + 1] & 0xff) << 16) | ((b[pos + 2] & 0xff) << 8) | (b[pos + 3] & 0xff);
    }

    // ---------------------------------------------------------------- order

    /** All segments in hierarchic order. */
    List<Seg> all() {
        List<Seg> list = new ArrayList<>();
        for (Seg root : roots) {
            addSubtree(root, list);
        }
        return list;
    }

    private static void addSubtree(Seg s, List<Seg> list) {
        list.add(s);
        for (Seg child : s.children) {
            addSubtree(child, list);
        }
    }

    private static int compareSiblings(Seg a, Seg b) {
        if (a.type.order != b.type.order) {
            return Integer.compare(a.type.order, b.type.order);
        }
        int c = Arrays.compareUnsigned(a.key(), b.key());
        return c != 0 ? c : Long.compare(a.seq, b.seq);
    }

    /** Hierarchic order of two segments, also for one that has since been deleted. */
    static int compare(Seg a, Seg b) {
        List<Seg> ca = a.chain(), cb = b.chain();
        for (int i = 0; i < Math.min(ca.size(), cb.size()); i++) {
            if (ca.get(i) != cb.get(i)) {
                return compareSiblings(ca.get(i), cb.get(i));
            }
        }
        return Integer.compare(ca.size(), cb.size());
    }

    // ---------------------------------------------------------------- calls

    /** The position and hold state of one PCB of one session. */
    static final class Position {
        Seg current;
        Seg parentage;
        boolean atEnd;
        List<Seg> held;
    }

    /** Undo log of a unit of work. */
    final class Change {
        final Seg seg;
        final Seg parent;
        final byte[] oldData;
        final boolean inserted;

        Change(Seg seg, byte[] oldData, boolean inserted) {
            this.seg = seg;
            this.parent = seg.parent;
            this.oldData = oldData;
            this.inserted = inserted;
        }

        void undo() {
            List<Seg> siblings = parent == null ? roots : parent.children;
            if (inserted) {
                siblings.remove(seg);
            } else if (oldData != null) {
                seg.data = oldData;
            } else {
                seg.parent = parent;
                place(siblings, seg);
            }
        }
    }

    private static void place(List<Seg> siblings, Seg seg) {
        int i = 0;
        while (i < siblings.size() && compareSiblings(siblings.get(i), seg) < 0) {
            i++;
        }
        siblings.add(i, seg);
    }

    private Result found(Position pos, List<Ssa> path, Seg s, boolean setParentage, boolean hold) {
        Result r = new Result(BLANK);
        List<Seg> chain = s.chain();
        for (int i = 0; i < chain.size(); i++) {
            if (i == chain.size() - 1 || (path != null && path.get(i).pathCall)) {
                r.path.add(chain.get(i));
            }
        }
        r.segment = s;
        pos.current = s;
        pos.atEnd = false;
        if (setParentage) {
            pos.parentage = s;
        }
        pos.held = hold ? r.path : null;
        return r;
    }

    private static boolean matchesPath(List<Ssa> path, Seg s, int fromLevel) {
        List<Seg> chain = s.chain();
        if (chain.size() != path.size()) {
            return false;
        }
        for (int i = fromLevel; i < chain.size(); i++) {
            if (!path.get(i).matches(chain.get(i))) {
                return false;
            }
        }
        return true;
    }

    /** GU, GN, GNP and their hold forms. */
    Result retrieve(String function, List<Ssa> ssas, Position pos) throws SsaError {
        boolean hold = function.startsWith("GH");
        String call = hold ? "G" + function.substring(2) : function;
        List<Ssa> path = ssas.isEmpty() ? null : fullPath(ssas);
        if (call.equals("GNP")) {
            if (pos.parentage == null) {
                return new Result(GP);
            }
            Seg parent = pos.parentage;
            for (Seg s : all()) {
                if (s != parent && s.chain().contains(parent)
                        && (pos.current == null || compare(s, pos.current) > 0)
                        && (path == null || matchesPath(path, s, parent.type.level))) {
                    return found(pos, path, s, false, hold);
                }
            }
            return new Result(GE);
        }
        boolean next = call.equals("GN");
        if (next && pos.atEnd) {
            return new Result(GB);
        }
        for (Seg s : all()) {
            if (next && pos.current != null && compare(s, pos.current) <= 0) {
                continue;
            }
            if (path == null || matchesPath(path, s, 0)) {
                return found(pos, path, s, true, hold);
            }
        }
        if (next) {
            pos.atEnd = true;
            return new Result(GB);
        }
        return new Result(GE);
    }

    /** ISRT: the segment of the last SSA, its data the end of ioarea, under the parents the SSAs name. */
    Result insert(List<Ssa> ssas, byte[] ioarea, Position pos, List<Change> log) throws SsaError {
        List<Ssa> path = fullPath(ssas);
        SegType type = path.get(path.size() - 1).type;
        Seg parent = null;
        if (type.level > 1) {
            List<Ssa> parents = path.subList(0, path.size() - 1);
            boolean qualified = false;
            for (Ssa ssa : ssas) {
                qualified |= ssa.type != type && !ssa.groups.isEmpty();
            }
            if (!qualified && pos.current != null && pos.current.chain().size() >= type.level - 1
                    && roots.contains(pos.current.chain().get(0))) {
                parent = pos.current.chain().get(type.level - 2);
            }
            if (parent == null || parent.type != type.parent) {
                parent = null;
                for (Seg s : all()) {
                    if (matchesPath(parents, s, 0)) {
                        parent = s;
                        break;
                    }
                }
            }
            if (parent == null) {
                return new Result(GE);
            }
        }
        byte[] data = Arrays.copyOfRange(ioarea, Math.max(0, ioarea.length - type.length), ioarea.length);
        if (data.length < type.length) {
            data = Arrays.copyOf(data, type.length);
        }
        Seg seg = new Seg(type, data, nextSeq++);
        List<Seg> siblings = parent == null ? roots : parent.children;
        if (type.uniqueKey) {
            for (Seg sibling : siblings) {
                if (sibling.type == type && Arrays.equals(sibling.key(), seg.key())) {
                    return new Result(II);
                }
            }
        }
        seg.parent = parent;
        place(siblings, seg);
        log.add(new Change(seg, null, true));
        Result r = found(pos, null, seg, false, false);
        r.count = 1;
        return r;
    }

    /** REPL: the fields (offset in the held path's layout, bytes) go into the held segments. */
    Result replace(List<Object[]> fields, Position pos, List<Change> log) {
        if (pos.held == null) {
            return new Result(DJ);
        }
        List<byte[]> newData = new ArrayList<>();
        int start = 0;
        for (Seg s : pos.held) {
            byte[] data = s.data.clone();
            for (Object[] field : fields) {
                int offset = (Integer) field[0] - start;
                byte[] value = (byte[]) field[1];
                for (int i = 0; i < value.length; i++) {
                    if (offset + i >= 0 && offset + i < data.length) {
                        data[offset + i] = value[i];
                    }
                }
            }
            if (s.type.keyOffset >= 0 && Arrays.compare(data, s.type.keyOffset, s.type.keyOffset + s.type.keyLength,
                    s.data, s.type.keyOffset, s.type.keyOffset + s.type.keyLength) != 0) {
                return new Result(DA);
            }
            newData.add(data);
            start += s.data.length;
        }
        for (int i = 0; i < pos.held.size(); i++) {
            Seg s = pos.held.get(i);
            log.add(new Change(s, s.data, false));
            s.data = newData.get(i);
        }
        Result r = new Result(BLANK);
        r.path = pos.held;
        r.segment = pos.held.get(pos.held.size() - 1);
        r.count = 1;
        return r;
    }

    /** DLET: the lowest held segment (or the held one of the type of the first SSA) and its dependents. */
    Result delete(List<Ssa> ssas, Position pos, List<Change> log) {
        if (pos.held == null) {
            return new Result(DJ);
        }
        Seg target = pos.held.get(pos.held.size() - 1);
        if (!ssas.isEmpty()) {
            for (Seg s : target.chain()) {
                if (s.type == ssas.get(0).type) {
                    target = s;
                }
            }
        }
        remove(target, log);
        pos.held = null;
        Result r = new Result(BLANK);
        r.segment = target;
        r.count = 1;
        return r;
    }

    void remove(Seg seg, List<Change> log) {
        (seg.parent == null ? roots : seg.parent.children).remove(seg);
        log.add(new Change(seg, null, false));
    }

    /** All paths the SSAs qualify, in hierarchic order (batch retrieve, update and delete). */
    List<Seg> qualifying(List<Ssa> ssas) throws SsaError {
        List<Ssa> path = fullPath(ssas);
        List<Seg> list = new ArrayList<>();
        for (Seg s : all()) {
            if (matchesPath(path, s, 0)) {
                list.add(s);
            }
        }
        return list;
    }

    Result held(Position pos, List<Ssa> path, Seg s) {
        return found(pos, path, s, true, true);
    }

    /** The key feedback of a segment: the keys of its path. */
    static byte[] keyFeedback(Seg s) {
        byte[] kfb = new byte[0];
        for (Seg level : s.chain()) {
            byte[] key = level.key();
            byte[] joined = Arrays.copyOf(kfb, kfb.length + key.length);
            System.arraycopy(key, 0, joined, kfb.length, key.length);
            kfb = joined;
        }
        return kfb;
    }
}
