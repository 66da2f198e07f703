/*
 * Gives each token kind of the SQL grammar a fixed int, and in tokenImage the display text for
 * each kind, indexed by that same int. Kind 0 is end of input. Kinds 1 to 5 (space, newline,
 * carriage return, tab and double quote) have image entries but no named constant, so the named
 * keywords start at 6. Keywords appear as their quoted lowercase text, and literal and name
 * classes appear as <NAME>. The numbers and the array order must change together, or text built
 * from tokenImage[kind] names the wrong token.
 */
package com.ibm.ims.jdbc;

/** 
 * Grammar encoding for the SQL grammar. 
 */
public interface SQLForDLIParserConstants
{
  /**
   * Interface fields are implicitly public static final, so these are compile-time constants that
   * callers inline. A changed value only takes effect in classes that are recompiled.
   */
  int EOF = 0;
  int ALL = 6;
  int ALTER = 7;
  int AND = 8;
  int AS = 9;
  int BETWEEN = 10;
  /**
   * Several kinds span more than one word: COMMENTON is "comment on", COMMIT, ROLLBACK and SYNC
   * each carry a trailing "ddl", and IS_NULL and IS_NOT_NULL are whole phrases kept apart from IS.
   */
  int COMMENTON = 11;
  int COMMIT = 12;
  int CREATE = 13;
  int CURRENT_DATE = 14;
  int CURRENT_TIME = 15;
  int CURRENT_TIMESTAMP = 16;
  int DELETE = 17;
  int DISTINCT = 18;
  int DROP = 19;
  int FALSE = 20;
  int FETCH = 21;
  int FIRST = 22;
  int FROM = 23;
  int IN = 24;
  int INNER = 25;
  int INSERT = 26;
  int INTO = 27;
  int IS = 28;
  int IS_NULL = 29;
  int IS_NOT_NULL = 30;
  int JOIN = 31;
  int LOCALTIME = 32;
  int LOCALTIMESTAMP = 33;
  int NOT = 34;
  int NULL = 35;
  int ON = 36;
  int ONLY = 37;
  int OR = 38;
  int ROLLBACK = 39;
  int ROW = 40;
  int ROWS = 41;
  int SELECT = 42;
  int SET = 43;
  int SYNC = 44;
  int TRUE = 45;
  int UNKNOWN = 46;
  int UPDATE = 47;
  int VALUES = 48;
  int WHERE = 49;
  int SUM = 50;
  int AVG = 51;
  int MIN = 52;
  int MAX = 53;
  int COUNT = 54;
  int GROUP = 55;
  int ORDER = 56;
  int BY = 57;
  int ASC = 58;
  int DESC = 59;
  int SIN = 60;
  int SINH = 61;
  int ASIN = 62;
  int COS = 63;
  int COSH = 64;
  int ACOS = 65;
  int TAN = 66;
  int TANH = 67;
  int ATAN = 68;
  int ATAN2 = 69;
  int CEIL = 70;
  int ABS = 71;
  int CEILING = 72;
  int FLOOR = 73;
  int LOG = 74;
  int LOG10 = 75;
  int MOD = 76;
  int POWER = 77;
  int SIGN = 78;
  int SQRT = 79;
  int LN = 80;
  int COT = 81;
  int EXP = 82;
  int DEGREES = 83;
  int RADIANS = 84;
  /**
   * From here on the kinds are literal and name classes, not fixed words, and their images are
   * <NAME> labels rather than text to match.
   */
  int INTEGER_LITERAL = 85;
  int FLOATING_POINT_LITERAL = 86;
  int EXPONENT = 87;
  int STRING_LITERAL = 88;
  int HEX_LITERAL = 89;
  int BINARY_LITERAL = 90;
  int ID = 91;
  int LETTER = 92;
  int DIGIT = 93;
  int ASTERISK = 94;
  int CLOSEPAREN = 95;
  int COMMA = 96;
  int DOT = 97;
  int EQUAL = 98;
  int GREATER = 99;
  int GREATEREQUAL = 100;
  int LESS = 101;
  int LESSEQUAL = 102;
  /**
   * "!=" and "<>" are separate kinds, so code that handles not-equal must accept both NOTEQUAL and
   * NOTEQUALSTANDARD.
   */
  int NOTEQUAL = 103;
  int NOTEQUALSTANDARD = 104;
  int OPENPAREN = 105;
  int QUESTION_MARK = 106;
  int ADDITION = 107;
  int SUBTRACTION = 108;
  int DIVISION = 109;
  /**
   * These two kinds also use <NAME> images, so the table gives no literal text for them.
   */
  int ONEEQUALZERO = 110;
  int ONEEQUALONE = 111;

  /**
   * DEFAULT holds the same number as EOF, so the value alone can't tell which of the two is meant.
   */
  int DEFAULT = 0;

  /**
   * Indexed by kind: tokenImage[SELECT] is tokenImage[42], the quoted "select". The array holds
   * 112 entries, one for each kind from 0 to 111.
   */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\n\"",
    "\"\\r\"",
    "\"\\t\"",
    "\"\\\"\"",
    "\"all\"",
    "\"alter\"",
    "\"and\"",
    "\"as\"",
    "\"between\"",
    "\"comment on\"",
    "\"commit ddl\"",
    "\"create\"",
    "\"current_date\"",
    "\"current_time\"",
    "\"current_timestamp\"",
    "\"delete\"",
    "\"distinct\"",
    "\"drop\"",
    "\"false\"",
    "\"fetch\"",
    "\"first\"",
    "\"from\"",
    "\"in\"",
    "\"inner\"",
    "\"insert\"",
    "\"into\"",
    "\"is\"",
    "\"is null\"",
    "\"is not null\"",
    "\"join\"",
    "\"localtime\"",
    "\"localtimestamp\"",
    "\"not\"",
    "\"null\"",
    "\"on\"",
    "\"only\"",
    "\"or\"",
    "\"rollback ddl\"",
    "\"row\"",
    "\"rows\"",
    "\"select\"",
    "\"set\"",
    "\"sync ddl\"",
    "\"true\"",
    "\"unknown\"",
    "\"update\"",
    "\"values\"",
    "\"where\"",
    "\"sum\"",
    "\"avg\"",
    "\"min\"",
    "\"max\"",
    "\"count\"",
    "\"group\"",
    "\"order\"",
    "\"by\"",
    "\"asc\"",
    "\"desc\"",
    "\"sin\"",
    "\"sinh\"",
    "\"asin\"",
    "\"cos\"",
    "\"cosh\"",
    "\"acos\"",
    "\"tan\"",
    "\"tanh\"",
    "\"atan\"",
    "\"atan2\"",
    "\"ceil\"",
    "\"abs\"",
    "\"ceiling\"",
    "\"floor\"",
    "\"log\"",
    "\"log10\"",
    "\"mod\"",
    "\"power\"",
    "\"sign\"",
    "\"sqrt\"",
    "\"ln\"",
    "\"cot\"",
    "\"exp\"",
    "\"degrees\"",
    "\"radians\"",
    "<INTEGER_LITERAL>",
    "<FLOATING_POINT_LITERAL>",
    "<EXPONENT>",
    "<STRING_LITERAL>",
    "<HEX_LITERAL>",
    "<BINARY_LITERAL>",
    "<ID>",
    "<LETTER>",
    "<DIGIT>",
    "\"*\"",
    "\")\"",
    "\",\"",
    "\".\"",
    "\"=\"",
    "\">\"",
    "\">=\"",
    "\"<\"",
    "\"<=\"",
    "\"!=\"",
    "\"<>\"",
    "\"(\"",
    "\"?\"",
    "\"+\"",
    "\"-\"",
    "\"/\"",
    "<ONEEQUALZERO>",
    "<ONEEQUALONE>",
  };

}
