package com.ibm.ims.db;

import java.util.ArrayList;

/**
 * A scroll-insensitive DLIResultSet. All of its rows are read when it is created; getRows gives
 * them, each as the bytes of the result set segment, in order.
 */
public interface DLIScrollInsensitiveResultSet extends DLIResultSet {

    ArrayList getRows();

    int getSize();
}
