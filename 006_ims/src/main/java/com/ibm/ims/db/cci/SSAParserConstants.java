package com.ibm.ims.db.cci;

/**
 * Token kinds; each value is the index of that token's entry in tokenImage.
 */
public interface SSAParserConstants {

  int EOF = 0;
  int ID = 5;
  int LETTER = 6;
  int DIGIT = 7;
  int COMMA = 8;
  int DOT = 9;
  int GREATEREQUAL = 10;
  int GREATER = 11;
  int LESSEQUAL = 12;
  int LESS = 13;
  int NOTEQUAL = 14;
  int NOTEQUALSTANDARD = 15;
  int EQUAL = 16;
  int OPENPAREN = 17;
  int CMDCODES = 18;
  int CC = 19;
  int OR = 20;
  int AND = 21;
  int IND_AND = 22;
  int CLOSEPAREN = 23;
  int SPACES = 24;
  int INTEGER_VALUE = 25;
  int FLOATING_POINT_VALUE = 26;
  int EXP = 27;
  int STRING_VALUE = 28;
  int OPEN_PAREN = 29;
  int CONCATKEY = 30;

  /**
   * Lexical state numbers form a separate numbering from the token kinds, so DEFAULT and EOF
   * sharing 0 is not a clash.
   */
  int DEFAULT = 0;
  int SSA = 1;
  int FLD_VALUE = 2;
  int CONCAT_KEY = 3;

  /**
   * Order must match the token kind numbers. Entries 1 to 4 are whitespace tokens with no named
   * constant.
   */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\n\"",
    "\"\\r\"",
    "\"\\t\"",
    "<ID>",
    "<LETTER>",
    "<DIGIT>",
    "\",\"",
    "\".\"",
    "<GREATEREQUAL>",
    "<GREATER>",
    "<LESSEQUAL>",
    "<LESS>",
    "<NOTEQUAL>",
    "<NOTEQUALSTANDARD>",
    "<EQUAL>",
    "\"(\"",
    "<CMDCODES>",
    "<CC>",
    "<OR>",
    "<AND>",
    "<IND_AND>",
    "\")\"",
    "<SPACES>",
    "<INTEGER_VALUE>",
    "<FLOATING_POINT_VALUE>",
    "<EXP>",
    "<STRING_VALUE>",
    "\"(\"",
    "<CONCATKEY>",
  };

}
