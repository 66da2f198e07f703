// Stand-in for com.ibm.jzos.ZFile (z/OS Java batch toolkit). Data sets and DD names are served
// from files under the folder named by the system property "com.ibm.jzos.root" (default "zos"):
//   //DD:NAME            -> <root>/DD/NAME        (a file: sequential data set, or a folder: PDS;
//                                                  a link to <root>/DSN allocates data set DSN)
//   //DD:NAME(MEMBER)    -> <root>/DD/NAME/MEMBER
//   //'DSN'              -> <root>/DSN
//   //'DSN(MEMBER)'      -> <root>/DSN/MEMBER
// Records are the lines of a file; in record mode read returns one record per call. A data set of
// variable length records (opened with recfm=V..., or a file that starts with a record descriptor
// word) holds each record behind its 4-byte RDW (length incl. the RDW, two zero bytes), as a
// binary transfer with RDWs keeps them; read returns the record without its RDW.
package com.ibm.jzos;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class ZFile {

    public static final int DEFAULT_LRECL = 80;

    private final File file;
    private final String actualFilename;
    private InputStream in;
    private boolean variable;

    public ZFile(String name, String options) throws ZFileException {
        file = resolve(name);
        actualFilename = dataSetName(name);
        if (!file.exists()) {
            throw new ZFileException("ZFile open failed: " + name + " not found (" + file + ")");
        }
        if (file.isFile()) {
            try {
                in = new BufferedInputStream(Files.newInputStream(file.toPath()));
                variable = options.toLowerCase().contains("recfm=v") || startsWithRdw(file);
            } catch (IOException e) {
                throw new ZFileException("ZFile open failed: " + name + ": " + e.getMessage());
            }
        }
    }

    static File root() {
        return new File(System.getProperty("com.ibm.jzos.root", "zos"));
    }

    /** Maps a z/OS file name to the file that serves it. */
    static File resolve(String name) {
        String n = name.startsWith("//") ? name.substring(2) : name;
        String member = null;
        File base;
        if (n.toUpperCase().startsWith("DD:")) {
            n = n.substring(3);
            int p = n.indexOf('(');
            if (p >= 0) {
                member = n.substring(p + 1, n.indexOf(')', p));
                n = n.substring(0, p);
            }
            base = new File(new File(root(), "DD"), n.toUpperCase());
        } else {
            n = n.replace("'", "");
            int p = n.indexOf('(');
            if (p >= 0) {
                member = n.substring(p + 1, n.indexOf(')', p));
                n = n.substring(0, p);
            }
            base = new File(root(), n.toUpperCase());
        }
        return member == null ? base : new File(base, member.toUpperCase());
    }

    /** The data set a name stands for: its path under the root (a DD may be a link to a data set). */
    static String dataSetName(String name) {
        String n = name.startsWith("//") ? name.substring(2) : name;
        if (n.toUpperCase().startsWith("DD:")) {
            try {
                return root().getCanonicalFile().toPath().relativize(resolve(name).getCanonicalFile().toPath())
                    .toString().replace(File.separatorChar, '/');
            } catch (IOException e) {
                return resolve(name).getName();
            }
        }
        return n.replace("'", "");
    }

    public static boolean ddExists(String ddName) {
        return new File(new File(root(), "DD"), ddName.toUpperCase()).exists();
    }

    public String getActualFilename() {
        return actualFilename;
    }

    /** 16 for a partitioned data set (a folder), 8 for a sequential one (a file). */
    public int getDsorg() {
        return file.isDirectory() ? 16 : 8;
    }

    public int getLrecl() {
        return variable ? 32760 : DEFAULT_LRECL;
    }

    private static boolean startsWithRdw(File file) throws IOException {
        byte[] rdw = new byte[4];
        try (InputStream is = Files.newInputStream(file.toPath())) {
            return is.read(rdw) == 4 && rdw[2] == 0 && rdw[3] == 0 && (((rdw[0] & 0xff) << 8) | (rdw[1] & 0xff)) >= 4;
        }
    }

    /** Reads the next record into buf; returns its length, or -1 at the end of the data set. */
    public int read(byte[] buf) throws ZFileException {
        if (in == null) {
            throw new ZFileException("ZFile read failed: " + actualFilename + " is not a sequential data set");
        }
        try {
            if (variable) {
                return readVariable(buf);
            }
            int n = 0;
            int c = in.read();
            if (c < 0) {
                return -1;
            }
            while (c >= 0 && c != '\n') {
                if (c != '\r' && n < buf.length) {
                    buf[n++] = (byte) c;
                }
                c = in.read();
            }
            return n;
        } catch (IOException e) {
            throw new ZFileException("ZFile read failed: " + e.getMessage());
        }
    }

    private int readVariable(byte[] buf) throws IOException, ZFileException {
        byte[] rdw = in.readNBytes(4);
        if (rdw.length == 0) {
            return -1;
        }
        int length = rdw.length < 4 ? -1 : (((rdw[0] & 0xff) << 8) | (rdw[1] & 0xff)) - 4;
        byte[] record = length < 0 ? null : in.readNBytes(length);
        if (record == null || record.length < length) {
            throw new ZFileException("ZFile read failed: " + actualFilename + ": truncated record");
        }
        int n = Math.min(length, buf.length);
        System.arraycopy(record, 0, buf, 0, n);
        return n;
    }

    public void close() throws ZFileException {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            throw new ZFileException("ZFile close failed: " + e.getMessage());
        }
    }
}
