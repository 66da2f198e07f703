// Stand-in for com.ibm.jzos.ZFile (z/OS Java batch toolkit). Data sets and DD names are served
// from files under the folder named by the system property "com.ibm.jzos.root" (default "zos"):
//   //DD:NAME            -> <root>/DD/NAME        (a file: sequential data set, or a folder: PDS;
//                                                  a link to <root>/DSN allocates data set DSN)
//   //DD:NAME(MEMBER)    -> <root>/DD/NAME/MEMBER
//   //'DSN'              -> <root>/DSN
//   //'DSN(MEMBER)'      -> <root>/DSN/MEMBER
// Records are the lines of a file; in record mode read returns one record per call.
package com.ibm.jzos;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class ZFile {

    public static final int DEFAULT_LRECL = 80;

    private final File file;
    private final String actualFilename;
    private InputStream in;

    public ZFile(String name, String options) throws ZFileException {
        file = resolve(name);
        actualFilename = dataSetName(name);
        if (!file.exists()) {
            throw new ZFileException("ZFile open failed: " + name + " not found (" + file + ")");
        }
        if (file.isFile()) {
            try {
                in = Files.newInputStream(file.toPath());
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
        return DEFAULT_LRECL;
    }

    /** Reads the next record into buf; returns its length, or -1 at the end of the data set. */
    public int read(byte[] buf) throws ZFileException {
        if (in == null) {
            throw new ZFileException("ZFile read failed: " + actualFilename + " is not a sequential data set");
        }
        try {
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
