/*
 * Holds DDM code points as static int constants: the 16-bit identifiers that label each command,
 * parameter, reply message and reply object exchanged between this client and the server. In DDM
 * each object is framed by a two-byte length followed by its two-byte code point. A writer
 * therefore splits a constant into a high and a low byte, and a reader rebuilds the two bytes the
 * same way before comparing them with these fields. The class keeps no state: every field is
 * static, most are final, and the instance methods return null, so code reaches the constants
 * through the class name.
 */
package com.ibm.ims.drda.t4;

/**
 * This class defines the Code Point hex constants for predefined DDM commands,
 * command objects, reply messages, reply objects and parameter values. Code
 * points define the data values that are sent in each DDM command.
 * 
 */

@SuppressWarnings("unused")
public class CodePoint {
    // The DRDA code points below carry their architected values. Where the IMS requests write a
    // code point the value is theirs (C8xx commands, C9xx scalars, CC01 AIB); the other IMS reply
    // and data objects (CAxx, CC02 on) are this client's and its stand-in server's choice.
    private static final int SNAADDR = 0;
    /**
     * A private constant is visible only inside CodePoint, a package-private one from any class in
     * com.ibm.ims.drda.t4, and a public one from anywhere, so the modifier on each field decides
     * which code can send or match that code point.
     */
    private static final int RDBINTTKN = 0;
    private static final int IPADDR = 0;
    private static final int INTRDBRQS = 0;
    private static final int INTTKNRM = 0;
    private static final int PKGRPLVRS = 0;
    private static final int BNDCHKEXS = 0;
    private static final int BNDEXSOPT = 0;
    private static final int BNDEXSRQR = 0;
    private static final int BNDCRTCTL = 0;
    private static final int BNDCHKONL = 0;
    private static final int BNDNERALW = 0;
    private static final int BNDEERALW = 0;
    private static final int BNDEXPOPT = 0;
    private static final int EXPALL = 0;
    private static final int EXPNON = 0;
    private static final int EXPREOPT = 0;
    private static final int DECPRC = 0;
    private static final int DFTRDBCOL = 0;
    private static final int DGRIOPRL = 0;
    private static final int PKGATHOPT = 0;
    private static final int PKGATHKP = 0;
    private static final int PKGATHRVK = 0;
    private static final int PKGATHRUL = 0;
    private static final int PKGDFTCC = 0;
    private static final int CSTSYSDFT = 0;
    private static final int CSTBITS = 0;
    private static final int CSTSBCS = 0;
    private static final int CSTMBCS = 0;
    private static final int PKGISOLVL = 0;
    private static final int ISOLVLRR = 0;
    private static final int ISOLVLALL = 0;
    private static final int ISOLVLCS = 0;
    private static final int ISOLVLCHG = 0;
    private static final int ISOLVLNC = 0;
    private static final int PKGRPLOPT = 0;
    private static final int PKGRLPALW = 0;
    private static final int PKGRPLNA = 0;
    private static final int PKGOWNID = 0;
    private static final int FRCFIXROW = 0;
    private static final int RDBRLSOPT = 0;
    private static final int RDBRLSCMM = 0;
    private static final int RDBRLSCNV = 0;
    private static final int STTDATFMT = 0;
    private static final int ISODATFMT = 0;
    private static final int USADATFMT = 0;
    private static final int EURDATFMT = 0;
    private static final int JISDATFMT = 0;
    private static final int STTDECDEL = 0;
    private static final int DECDELPRD = 0;
    private static final int DECDELCMA = 0;
    private static final int DFTPKG = 0;
    private static final int STTSTRDEL = 0;
    private static final int STRDELAP = 0;
    private static final int STRDELDQ = 0;
    private static final int STTTIMFMT = 0;
    private static final int ISOTIMFMT = 0;
    private static final int USATIMFMT = 0;
    private static final int EURTIMFMT = 0;
    private static final int JISTIMFMT = 0;
    private static final int TITLE = 0;
    private static final int BNDOPT = 0;
    private static final int BNDOPTNM = 0;
    private static final int BNDOPTVL = 0;
    private static final int SQLSTTNBR = 0;
    private static final int BNDSTTASM = 0;
    private static final int STTSCCCLS = 0;
    private static final int STTASMEUI = 0;
    private static final int MAXSCTNBR = 0;
    private static final int PKGNAM = 0;
    private static final int PKGID = 0;
    private static final int RDBCOLID = 0;
    private static final int ENVVARS = 0;
    private static final int PKGSNLST = 0;
    private static final int OUTEXP = 0;
    private static final int PRCNAM = 0;
    private static final int MAXRSLCNT = 0;
    private static final int MAXRSLCNT_NOLIMIT = 0;
    private static final int RSLSETFLG = 0;
    private static final int RSLSETFLG_RETURN_NAMES = 0;
    private static final int RSLSETFLG_RETURN_LABELS = 0;
    private static final int RSLSETFLG_RETURN_COMMENTS = 0;
    private static final int RSLSETFLG_RETURN_DSCONLY = 0;
    private static final int RSLSETFLG_STANDARD_SQLDA = 0;
    private static final int RSLSETFLG_EXTENDED_SQLDA = 0;
    private static final int RSLSETFLG_LIGHT_SQLDA = 0;
    /**
     * FALSE and TRUE are declared byte, not int, so a writer can store them straight into a byte
     * buffer as a single byte without a narrowing cast.
     */
    private static final byte FALSE = 0;
    private static final byte TRUE = 0;
    private static final int ZEROIND = 0;
    public static final int NULLDATA = 0;
    private static final int SECCHKCD_00 = 0;
    private static final int SECCHKCD_01 = 0;
    private static final int SECCHKCD_02 = 0;
    private static final int SECCHKCD_03 = 0;
    private static final int SECCHKCD_04 = 0;
    private static final int SECCHKCD_05 = 0;
    private static final int SECCHKCD_06 = 0;
    private static final int SECCHKCD_07 = 0;
    private static final int SECCHKCD_08 = 0;
    private static final int SECCHKCD_09 = 0;
    private static final int SECCHKCD_0A = 0;
    private static final int SECCHKCD_0B = 0;
    private static final int SECCHKCD_0E = 0;
    private static final int SECCHKCD_0F = 0;
    private static final int SECCHKCD_10 = 0;
    private static final int SECCHKCD_12 = 0;
    private static final int SECCHKCD_13 = 0;
    private static final int SECCHKCD_14 = 0;
    private static final int SECCHKCD_15 = 0;
    private static final int SECCHKCD_16 = 0;
    private static final int SECCHKCD_17 = 0;
    private static final int SECCHKCD_18 = 0;
    private static final int SECCHKCD_19 = 0;
    private static final int TYPSQLDA_STD_OUTPUT = 0;
    private static final int TYPSQLDA_STD_INPUT = 0;
    private static final int TYPSQLDA_LIGHT_OUTPUT = 0;
    private static final int TYPSQLDA_LIGHT_INPUT = 0;
    private static final int TYPSQLDA_X_OUTPUT = 0;
    private static final int TYPSQLDA_X_INPUT = 0;
    private static final int QRYCLSIMP_SERVER_CHOICE = 0;
    private static final int QRYCLSIMP_YES = 0;
    private static final int QRYCLSIMP_NO = 0;
    private static final int QRYCLSRLS_NO = 0;
    private static final int QRYCLSRLS_YES = 0;
    private static final int QRYBLKFCT_NONE = 0;
    private static final int QRYBLKEXA = 0;
    private static final int QRYBLKFLX = 0;
    /**
     * These two are long rather than int, so arithmetic that mixes them with the int constants is
     * widened to long and must be narrowed again before it is written into a smaller field.
     */
    private static final long MONITOR_DEFAULT = 0;
    private static final long MONITOR_ETIME = 0;
    /**
     * 0x1041 is 4161 decimal and goes on the wire as the bytes 0x10 then 0x41, high byte first; in
     * DRDA this command opens the conversation and the server answers it with EXCSATRD.
     */
    static final int EXCSAT = 0x1041;
    private static final int ETIME = 0;
    public static final int SYNCCTL = 0;
    private static final int SYNCRSY = 0;
    public static final int ATMIND = 0;
    /**
     * ACCSEC and SECCHK take the adjacent values 0x106D and 0x106E; under DRDA the first settles
     * the mechanism named by SECMEC and the second carries USRID and PASSWORD, so a client sends
     * them in that order after EXCSAT.
     */
    static final int ACCSEC = 0x106D;
    static final int SECCHK = 0x106E;
    private static final int SYNCLOG = 0;
    /**
     * ACCRDB (0x2001) is the lowest of the 0x20xx command values here; it comes after a successful
     * security check, names its database with RDBNAM, and is accepted with ACCRDBRM.
     */
    static final int ACCRDB = 0x2001;
    private static final int BGNBND = 0;
    private static final int BNDSQLSTT = 0;
    private static final int CLSQRY = 0;
    /**
     * CNTQRY (0x2006) asks for further rows of a query already opened with OPNQRY (0x200C); rows
     * come back in QRYDTA until ENDQRYRM reports that the query has ended.
     */
    static final int CNTQRY = 0x2006;
    private static final int DIAGLVL = 0;
    private static final int RDBCOLIDANY = 0;
    private static final int DRPPKG = 0;
    private static final int PKGIDANY = 0;
    private static final int VRSNAMANY = 0;
    private static final int DSCSQLSTT = 0;
    private static final int ENDBND = 0;
    /**
     * A public static final field with a literal value is a compile-time constant, so Java copies
     * 0x200A into every class that reads EXCSQLIMM; a change here reaches those classes only after
     * they are recompiled too.
     */
    public static final int EXCSQLIMM = 0x200A;
    private static final int EXCSQLSTT = 0;
    private static final int EXCSQLSET = 0;
    static final int OPNQRY = 0x200C;
    private static final int OUTOVROPT = 0;
    private static final int OUTOVRNON = 0;
    private static final int OUTOVR = 0;
    private static final int PRPSQLSTT = 0;
    /**
     * RDBCMM (0x200E) and RDBRLLBCK (0x200F) end a unit of work; the server reports the outcome in
     * ENDUOWRM (0x220C), whose UOWDSP parameter (0x2115) gives the disposition.
     */
    public static final int RDBCMM = 0x200E;
    static final int RDBRLLBCK = 0x200F;
    private static final int REBIND = 0;
    private static final int DSCRDBTBL = 0;
    private static final int SQLDTA = 0;
    public static final int SQLDTARD = 0;
    public static final int SQLSTT = 0;
    private static final int SQLSTTVRB = 0;
    public static final int QRYDSC = 0;
    /**
     * 0x241B is 9243 decimal; it is sent as 0x24 then 0x1B, and (0x24 << 8) | 0x1B rebuilds 9243
     * for the comparison with this field.
     */
    public static final int QRYDTA = 0x241B;
    private static final int SQLATTR = 0;
    /**
     * The reply data values here lie in 0x14xx (ACCSECRD 0x14AC, EXCSATRD 0x1443), away from the
     * commands they answer (0x106D and 0x1041), so a reply's code point can't be worked out from
     * its command's value and must be taken from these constants.
     */
    static final int ACCSECRD = 0x14AC;
    private static final int ARMCORR = 0;
    private static final int AGENT = 0;
    private static final int CODPNT = 0;
    private static final int CCSIDDBC = 0;
    private static final int CCSIDMBC = 0;
    private static final int CCSIDXML = 0;
    private static final int CCSIDMGR = 0;
    private static final int CCSIDSBC = 0;
    private static final int CMNAPPC = 0;
    private static final int CMNSYNCPT = 0;
    private static final int CMNTCPIP = 0;
    private static final int CRRTKN = 0;
    private static final int DICTIONARY = 0;
    private static final int DEPERRCD = 0;
    private static final int DUPQRYOK = 0;
    private static final int DSCERRCD = 0;
    static final int EXCSATRD = 0x1443;
    /**
     * The 0x11xx values such as EXTNAM, SRVNAM, SRVCLSNM, SRVRLSLV, PRDID, USRID, PASSWORD,
     * SECMEC, SECCHKCD, SVRCOD and SRVDGN label parameters. These travel nested inside a command
     * or reply object, each with its own length and code point, rather than as top-level objects.
     */
    static final int EXTNAM = 0x115E;
    private static final int FIXROWPRC = 0;
    private static final int LMTBLKPRC = 0;
    private static final int MAXBLKEXT = 0;
    private static final int MGRLVLLS = 0;
    private static final int MGRLVLN = 0;
    private static final int MONITOR = 0;
    private static final int MONITORRD = 0;
    private static final int NBRROW = 0;
    static final int PASSWORD = 0x11A1;
    private static final int NEWPASSWORD = 0;
    private static final int PKGDFTCST = 0;
    private static final int PKGNAMCT = 0;
    private static final int PRCCNVCD = 0;
    static final int PRDID = 0x112E;
    private static final int PRDDTA = 0;
    private static final int QRYATTSCR = 0;
    private static final int QRYATTSET = 0;
    private static final int QRYATTSNS = 0;
    private static final int QRYATTUPD = 0;
    private static final int QRYCLSIMP = 0;
    private static final int QRYCLSRLS = 0;
    private static final int QRYBLKFCT = 0;
    private static final int QRYBLKTYP = 0;
    private static final int QRYSCRORN = 0;
    private static final int QRYSCRNXT = 0;
    private static final int QRYSCRREL = 0;
    private static final int QRYSCRABS = 0;
    private static final int QRYSCRAFT = 0;
    private static final int QRYSCRBEF = 0;
    private static final int QRYSCRPRI = 0;
    private static final int QRYSCRFST = 0;
    private static final int QRYSCRLST = 0;
    private static final int QRYSCRCUR = 0;
    private static final int QRYINSID = 0;
    private static final int QRYINS = 0;
    private static final int QRYSNSSTC = 0;
    private static final int QRYSNSDYN = 0;
    private static final int QRYUNK = 0;
    private static final int QRYROWNBR = 0;
    private static final int QRYBLKRST = 0;
    private static final int QRYRTNDTA = 0;
    private static final int QRYBLKCTL = 0;
    /**
     * QRYBLKSZ (0x2114) and QRYROWSET (0x2156) share the high byte 0x21 with RDBACCCL, RDBNAM and
     * UOWDSP, so testing the high byte alone cannot tell them apart and the full 16-bit value must
     * be compared.
     */
    static final int QRYBLKSZ = 0x2114;
    private static final int QRYPRCTYP = 0;
    static final int QRYROWSET = 0x2156;
    private static final int GEPARDTA = 0;
    private static final int QRYDEL = 0;
    private static final int QRYRDO = 0;
    private static final int QRYUPD = 0;
    private static final int RDB = 0;
    static final int RDBACCCL = 0x210F;
    private static final int RDBALWUPD = 0;
    static final int RDBNAM = 0x2110;
    private static final int RSCNAM = 0;
    private static final int RSCTYP = 0;
    private static final int RSNCOD = 0;
    private static final int RSYNCMGR = 0;
    private static final int RTNSQLDA = 0;
    private static final int RTNSETSTT = 0;
    private static final int TYPSQLDA = 0;
    static final int SECCHKCD = 0x11A4;
    static final int SECMEC = 0x11A2;
    private static final int SECMGR = 0;
    private static final int SECTKN = 0;
    private static final int SQLAM = 0;
    public static final int SQLCARD = 0;
    public static final int SQLCINRD = 0;
    private static final int SQLCSRHLD = 0;
    private static final int SQLRSLRD = 0;
    public static final int SQLDARD = 0;
    static final int SRVCLSNM = 0x1147;
    static final int SRVDGN = 0x1153;
    private static final int SRVLCNT = 0;
    private static final int SRVLSRV = 0;
    private static final int SRVLST = 0;
    private static final int SRVPRTY = 0;
    static final int SRVNAM = 0x116D;
    static final int SRVRLSLV = 0x115A;
    private static final int SUPERVISOR = 0;
    private static final int SVCERRNO = 0;
    /**
     * SVRCOD (0x1149) carries the severity inside reply messages such as SECCHKRM and ACCRDBRM.
     */
    static final int SVRCOD = 0x1149;
    private static final int SYNCPTMGR = 0;
    private static final int SYNERRCD = 0;
    private static final int TCPPORTHOST = 0;
    /**
     * 0x002F is below 0x0100, so its high byte is 0x00; it must still be written as the two bytes
     * 0x00 0x2F, because DDM code points have a fixed two-byte width.
     */
    public static final int TYPDEFNAM = 0x002F;
    public static final int TYPDEFOVR = 0;
    static final int UOWDSP = 0x2115;
    private static final int UOWDSP_COMMIT = 0;
    private static final int UOWDSP_ROLLBACK = 0;
    static final int USRID = 0x11A0;
    private static final int VRSNAM = 0;
    private static final int PKGNAMCSN = 0;
    public static final int PKGSN = 0;
    private static final int SCLDTALEN = 0;
    private static final int RLSCONV_NO = 0;
    private static final int RLSCONV_TERM = 0;
    private static final int RLSCONV_REUSE = 0;
    private static final int XAMGR = 0;
    private static final int BNDDPLY = 0;
    private static final int BNDCPY = 0;
    private static final int RDBSRCCOLID = 0;
    private static final int DSCINVRM = 0;
    private static final int CMDATHRM = 0;
    public static final int CMDCHKRM = 0;
    private static final int CMDNSPRM = 0;
    public static final int AGNPRMRM = 0;
    private static final int BGNBNDRM = 0;
    public static final int ABNUOWRM = 0;
    /**
     * Most reply messages here share the high byte 0x22 (ACCRDBRM 0x2201, OPNQRYRM 0x2205,
     * ENDQRYRM 0x220B, ENDUOWRM 0x220C, RDBNFNRM 0x2211, RDBUPDRM 0x2218), while SECCHKRM sits at
     * 0x1219, so a range test on 0x22 would miss it.
     */
    static final int ACCRDBRM = 0x2201;
    private static final int CMDCMPRM = 0;
    private static final int MGRLVLRM = 0;
    private static final int MGRDEPRM = 0;
    static final int ENDUOWRM = 0x220C;
    public static final int OBJNSPRM = 0;
    public static final int PRCCNVRM = 0;
    public static final int PRMNSPRM = 0;
    private static final int PKGBNARM = 0;
    public static final int PKGBPARM = 0;
    private static final int QRYNOPRM = 0;
    private static final int QRYPOPRM = 0;
    private static final int RDBACCRM = 0;
    public static final int RDBCMTOK = 0;
    static final int SECCHKRM = 0x1219;
    private static final int RDBAFLRM = 0;
    private static final int RDBATHRM = 0;
    public static final int RDBNACRM = 0;
    static final int RDBNFNRM = 0x2211;
    static final int RDBUPDRM = 0x2218;
    private static final int RSCLMTRM = 0;
    public static final int SYNTAXRM = 0;
    private static final int TRGNSPRM = 0;
    public static final int VALNSPRM = 0;
    public static final int SQLERRRM = 0;
    /**
     * OPNQRYRM and ENDQRYRM are public, so classes outside this package can match the replies that
     * open and end a query.
     */
    public static final int OPNQRYRM = 0x2205;
    public static final int ENDQRYRM = 0x220B;
    public static final int DTAMCHRM = 0;
    private static final int OPNQFLRM = 0;
    public static final int RSLSETRM = 0;
    private static final int CMDVLTRM = 0;
    private static final int CMMRQSRM = 0;
    private static final int CMMTYP = 0;
    private static final int CMMTYP_COMMIT = 0;
    private static final int CMMTYP_ROLLBACK = 0;
    public static final int RLSCONV = 0;
    public static final int MGRLVLOVR = 0;
    private static final int RTNEXTDTA = 0;
    private static final int RTNEXTROW = 0;
    private static final int RTNEXTALL = 0;
    private static final int GETNXTCHK = 0;
    private static final int GETNXTLEN = 0;
    private static final int GETNXTREF = 0;
    private static final int FREREFOPT = 0;
    private static final int FREREFNOT = 0;
    private static final int REFRST = 0;
    private static final int ENDDTARM = 0;
    private static final int ENDREF = 0;
    private static final int LSTCHK = 0;
    private static final int DYNDTAFMT = 0;
    private static final int SMLDTASZ = 0;
    private static final int MEDDTASZ = 0;
    private static final int QRYEXTDTASZ = 0;
    public static final int EXTDTA = 0;
    private static final int FDODSC = 0;
    private static final int FDODTA = 0;
    private static final int FDOEXT = 0;
    private static final int FDOOFF = 0;
    private static final int FDODSCOFF = 0;
    private static final int FDOPRMOFF = 0;
    private static final int FDOTRPOFF = 0;
    private static final int SYNERRCD_DSS_LESS_THAN_6 = 0;
    /**
     * Unlike their neighbours, these fields are static but not final and have no initialiser, so
     * each starts at the int default 0; being private, they could be changed only from inside
     * CodePoint, and no code in the class assigns them.
     */
    private static int SYNERRCD_DSS_LENGTH_BYTE_NUMBER_MISMATCH;
    private static final int SYNERRCD_CBYTE_NOT_D0 = 0;
    private static final int SYNERRCD_FBYTE_NOT_SUPPORTED = 0;
    private static int SYNERRCD_OBJ_LEN_LESS_THAN_4;
    private static final int SYNERRCD_OBJ_LEN_NOT_ALLOWED = 0;
    private static final int SYNERRCD_REQ_OBJ_NOT_FOUND = 0;
    private static final int SYNERRCD_DUP_OBJ_PRESENT = 0;
    private static final int SYNERRCD_INVALID_CORRELATOR = 0;
    private static final int SYNERRCD_INCORRECT_EXTENDED_LEN = 0;
    private static final int SYNERRCD_DSS_CONT_LESS_OR_EQUAL_2 = 0;
    private static final int SYNERRCD_CHAIN_OFF_SAME_NEXT_CORRELATOR = 0;
    private static final int SYNERRCD_CHAIN_OFF_ERROR_CONTINUE = 0;
    private static int PRCCNVCD_OBJDSS_SENT_NOT_ALLOWED;
    /**
     * The SVRCOD_* fields follow the same pattern: not final, uninitialised and so 0, and not
     * compile-time constants, which means a reader sees their current value rather than an inlined
     * copy.
     */
    private static int SVRCOD_INFO;
    private static int SVRCOD_WARNING;
    private static int SVRCOD_ERROR;
    private static int SVRCOD_SEVERE;
    private static int SVRCOD_ACCDMG;
    private static int SVRCOD_PRMDMG;
    private static int SVRCOD_SESDMG;
    private static final int KERSECPPL = 0;
    public static final int SYNCCRD = 0;
    public static final int XARETVAL = 0;
    public static final int SQLJ_DDM_SYNCTYPE_NEW_UOW = 0;
    public static final int SQLJ_DDM_SYNCTYPE_END_UOW = 0;
    public static final int SQLJ_DDM_SYNCTYPE_PREPARE = 0;
    public static final int SQLJ_DDM_SYNCTYPE_MIGRATE = 0;
    public static final int SQLJ_DDM_SYNCTYPE_COMMITTED = 0;
    public static final int SQLJ_DDM_SYNCTYPE_REQ_COMMIT = 0;
    public static final int SQLJ_DDM_SYNCTYPE_REQ_FORGET = 0;
    public static final int SQLJ_DDM_SYNCTYPE_ROLLBACK = 0;
    private static final int SQLJ_DDM_SYNCTYPE_REQ_LOG = 0;
    public static final int SQLJ_DDM_SYNCTYPE_MIGRATED = 0;
    public static final int SQLJ_DDM_SYNCTYPE_INDOUBT = 0;
    public static final int SQLJ_DDM_LLCP = 0;
    public static final int SQLJ_DDM_FORGET_CP = 0;
    public static final int SQLJ_DDM_SYNCTYPE_CP = 0;
    public static final int SQLJ_DDM_XID_CP = 0;
    public static final int SQLJ_DDM_XAFLAGS_CP = 0;
    public static final int RSYNCTYP = 0;
    public static final int RSYNC_UOW = 0;
    public static final int RSYNC_FORGET = 0;
    public static final int RSYNC_END = 0;
    public static final int UOWSTATE = 0;
    public static final int RESET_STATE = 0;
    public static final int COMMIT_STATE = 0;
    public static final int UNKNOWN_STATE = 0;
    public static final int INDOUBT_STATE = 0;
    public static final int COLD_STATE = 0;
    public static final int SYNCRRD = 0;
    public static final int SQLJ_DDM_TMNOFLAGS = 0;
    public static final int SQLJ_DDM_TMLOCAL = 0;
    private static final int SQLJ_DDM_SYNCLOG_CP = 0;
    private static final int LOGNAME = 0;
    private static final int LOGSTMP = 0;
    private static final int CNNTKN = 0;
    private static final int TCPHOST = 0;
    private static final int SQLJ_DDM_UOWID_CP = 0;
    private static final int SQLJ_DDM_XIDSHR_CP = 0;
    private static final int SQLJ_DDM_PRPHRCLST_CP = 0;
    private static final int SQLJ_DDM_XIDCNT_CP = 0;
    private static final int CSMRTN = 0;
    private static final int USRREGNM = 0;
    private static final int TRUST = 0;
    private static final int USRORGID = 0;
    private static final int USRSECTOK = 0;
    private static final int PLGINNM = 0;
    private static final int PLGINID = 0;
    private static final int PLGINLST = 0;
    private static final int PLGINCNT = 0;
    private static final int PLGINLSE = 0;
    private static final int PLGINPPL = 0;
    /**
     * DEALLOCDB, RLSE and IMSCALL take 0xC801 to 0xC803. At 51201 and up these exceed
     * Short.MAX_VALUE (32767), which is why an int holds them; cast to short, 0xC801 would become
     * -14335.
     */
    static final int DEALLOCDB = 0xC801;
    static final int RLSE = 0xC802;
    static final int IMSCALL = 0xC803;
    /**
     * The twelve values 0xC901 to 0xC90C run in sequence with no gap; writing 0xC90C splits it
     * into 0xC9 and 0x0C, and 0xC9 kept in a Java byte reads back as -55.
     */
    static final int AIBRSNM1 = 0xC901;
    static final int AIBRSNM2 = 0xC902;
    static final int AIBSFUNC = 0xC903;
    static final int AIBOALEN = 0xC904;
    static final int SSACOUNT = 0xC905;
    static final int SSA = 0xC906;
    static final int PCBNAME = 0xC907;
    static final int RECOFF = 0xC908;
    static final int FLDVAL = 0xC909;
    static final int UPDCNT = 0xC90A;
    static final int IOAREA = 0xC90B;
    static final int CALLNAME = 0xC90C;
    /**
     * 0xCA01 to 0xCA04 follow in sequence. Like every value whose high byte is above 0x7F, they
     * must be rebuilt as ((b0 & 0xFF) << 8) | (b1 & 0xFF). Left unmasked, the bytes 0xC8 0x01 give
     * (-56 << 8) | 1 = -14335, which never equals DEALLOCDB's 51201.
     */
    static final int DEALLOCDBRM = 0xCA01;
    static final int DEALLOCFLRM = 0xCA02;
    static final int RLSERM = 0xCA03;
    static final int IMSCALLRM = 0xCA04;
    /**
     * INAIB through SSALIST take 0xCC01 to 0xCC06 in order, and DLIFUNCFLG takes 0xCC09; no field
     * in this class holds 0xCC07 or 0xCC08.
     */
    static final int INAIB = 0xCC01;
    static final int OUTAIBDBPCB = 0xCC02;
    static final int FLDENTRY = 0xCC03;
    static final int RTRVFLD = 0xCC04;
    static final int DLIFUNC = 0xCC05;
    static final int SSALIST = 0xCC06;
    private static final int TSTID = 0;
    private static final int OUTAIBIOPCB = 0;
    static final int DLIFUNCFLG = 0xCC09;
    private static final int SEGMLIST = 0;
    private static final int RTRVFLDREL = 0;
    private static final int FLDENTRYREL = 0;
    private static final int ACCRDBFDBK = 0;

    /**
     * Every field is static, so an instance made here carries no data of its own; the constants
     * are read as CodePoint.NAME whether or not an object exists.
     */
    public CodePoint() {
    }

    /**
     * Returns null rather than a new CodePoint, so a caller that dereferences the result gets a
     * NullPointerException; make123CodePoint behaves the same way.
     */
    public CodePoint makeCodePoint() {
        return null;
    }

    public CodePoint make123CodePoint() {
        return null;
    }
}
