/*
 * Names the integer kinds of SSA tokens, plus a separate set of state numbers, and holds
 * tokenImage, the display text for each token kind. Kinds 1 to 4 are whitespace literals with no
 * named constant. The state numbers reuse values such as 0 and 1, so they must not be mixed with
 * token kinds.
 */
package com.ibm.ims.db.cci;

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
  int EQUAL = 15;
  int OPENPAREN = 16;
  int CMDCODES = 17;
  int CC = 18;
  int OR = 19;
  int AND = 20;
  int IND_AND = 21;
  int CLOSEPAREN = 22;
  int SPACES = 23;
  int INTEGER_VALUE = 24;
  int FLOATING_POINT_VALUE = 25;
  int EXP = 26;
  int STRING_VALUE = 27;
  int OPEN_PAREN = 28;
  int CONCATKEY = 29;

  int DEFAULT = 0;
  int SSA = 1;
  int FLD_VALUE = 2;
  int CONCAT_KEY = 3;

  /**
   * Indexed by token kind, so entry 27 is <STRING_VALUE>; kinds 16 and 28 both show "(".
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
