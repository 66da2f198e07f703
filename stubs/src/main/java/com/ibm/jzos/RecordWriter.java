// Stand-in for com.ibm.jzos.RecordWriter (z/OS Java batch toolkit): writes fixed 80-byte records
// as lines of the file that serves the data set or member (see ZFile), creating its folder.
package com.ibm.jzos;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class RecordWriter {

    private final OutputStream out;

    private RecordWriter(File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        out = Files.newOutputStream(file.toPath());
    }

    public static RecordWriter newWriter(String name, int flags) throws ZFileException {
        try {
            return new RecordWriter(ZFile.resolve(name));
        } catch (IOException e) {
            throw new ZFileException("RecordWriter open failed: " + name + ": " + e.getMessage());
        }
    }

    /**
     * Always 80 in this stub, unlike JZOS, where this is the opened data set's record length;
     * likewise getRecfm always gives "FB" here.
     */
    public int getLrecl() {
        return ZFile.DEFAULT_LRECL;
    }

    public String getRecfm() {
        return "FB";
    }

    public void write(byte[] record) throws ZFileException {
        write(record, 0, record.length);
    }

    public void write(byte[] record, int offset, int length) throws ZFileException {
        try {
            out.write(record, offset, length);
            out.write('\n');
        } catch (IOException e) {
            throw new ZFileException("RecordWriter write failed: " + e.getMessage());
        }
    }

    public void close() throws ZFileException {
        try {
            out.close();
        } catch (IOException e) {
            throw new ZFileException("RecordWriter close failed: " + e.getMessage());
        }
    }
}
