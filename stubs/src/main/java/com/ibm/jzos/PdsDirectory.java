// Stand-in for com.ibm.jzos.PdsDirectory (z/OS Java batch toolkit): the members of a partitioned
// data set served by the ZFile stand-in, i.e. the files of its folder, in name order.
package com.ibm.jzos;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PdsDirectory {

    private final List<MemberInfo> members = new ArrayList<MemberInfo>();

    public PdsDirectory(String name) throws IOException {
        File dir = ZFile.resolve(name);
        File[] files = dir.listFiles();
        if (files == null) {
            throw new ZFileException("PdsDirectory open failed: " + name + " is not a partitioned data set");
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.isFile()) {
                members.add(new MemberInfo(f.getName()));
            }
        }
    }

    public void close() {
        members.clear();
    }

    public Iterator<MemberInfo> iterator() {
        return members.iterator();
    }

    public static class MemberInfo {
        private final String name;

        MemberInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
