/*
 * Lists SQL type codes in base/nullable pairs. Every base is even and its nullable form is the
 * next odd number: CHARTYPE 452 with NCHARTYP 453, and BINTYPE 912 with NBINTYPE 913.
 */
package com.ibm.ims.drda.t4nativesql;

public class SQLType
{
    static int DATETYP = 384;

    static int NDATETYP = 385;

    static int TIMETYP = 388;

    static int NTIMETYP = 389;

    static int TIMES = 392;

    static int NTIMES = 393;

    static int CHARTYPE = 452;

    static int NCHARTYP = 453;

    static int FLOATTYP = 480;

    static int NFLOATYP = 481;

    static int DECTYPE = 484;

    static int NDECTYPE = 485;

    static int BIGINT = 492;

    static int NBIGINT = 493;

    static int INTTYPE = 496;

    static int NINTTYPE = 497;

    static int HWTYPE = 500;

    static int NHWTYPE = 501;

    static int ZONETYPE = 504;

    static int NZONTYPE = 505;

    static int BINTYPE = 912;

    static int NBINTYPE = 913;
}
