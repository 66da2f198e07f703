package com.ibm.mashuphub.plugin.excel;

/**
 * Represents a rectangular range of contiguous cells.
 * 
 */
public class Range
{
  static final String copyright()
  {
    return "\n\nLicensed Materials - Property of Acme\nPackage: com.ibm.mashuphub\n(C) Copyright Acme Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
  }

  private int rowStart = 0;
  private int rowEnd = 9999;
  private int columnStart = 0;
  private int columnEnd = 9999;
  private int type = DEFAULT_MODE;

  // Used for column to letter translation
  private static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

  // Range notation types
  private static final int DEFAULT_MODE = 1;
  private static final int RC_MODE = 2;

  /**
   * Constructor
   * 
   * @param rowStart
   * @param rowEnd
   * @param columnStart
   * @param columnEnd
   */
  public Range(int rowStart, int rowEnd, int columnStart, int columnEnd)
  {
    // Values are stored as given; nothing checks that a start is not past its end.
    this.rowStart = rowStart;
    this.rowEnd = rowEnd;
    this.columnStart = columnStart;
    this.columnEnd = columnEnd;
  }

  /**
   * This constructor will parse data in the input assuming
   * that it is a range.
   * 
   * @param range
   */
  public Range(String range) throws IllegalArgumentException
  {
    // ensure non case sensitivity...
    String srange = range.toUpperCase();

    // check for ":"
    String[] r = srange.split(":");
    // Input without a colon is rejected. Any parts after the second colon are ignored.
    if (r.length < 2)
      throw new java.lang.IllegalArgumentException(
        "Invalid range. Not delimited by colon.");

    // Parsed positions are zero-based. For example, "B3:D10" gives columnStart 1, rowStart 2,
    // columnEnd 3 and rowEnd 9.
    type = findRangeType(r);
    switch (type)
    {
      case RC_MODE:
        parseRCRange(r);
        break;
      case DEFAULT_MODE:
        parseDefaultRange(r);
        break;
    }

  }

  /**
   * This is for RC data.
   * 
   * @param r
   * @see {@link #Range(String)}
   */
  private void parseRCRange(String[] r)
  {
    // determine row start: R.+C
    int i;
    // index of the first column digit, just after 'C'
    int columnPos = 1;
    // The scan starts at index 1 to skip the leading 'R'. The first non-digit ends the row digits,
    // and everything after it is the column. For example, "R2C5" gives rowStart 1 and columnStart
    // 4.
    for (i = 1; i < r[0].length(); i++)
    {
      try
      {
        Integer.parseInt("" + r[0].charAt(i));
      }
      catch (NumberFormatException e)
      {
        // the non-numeric 'C' denotes the switch to columns
        rowStart = Integer.parseInt(r[0].substring(1, i)) - 1;
        columnPos = i + 1;
      }

    }
    columnStart = Integer.parseInt(r[0].substring(columnPos)) - 1;

    // determine row end
    columnPos = 1;
    for (i = 1; i < r[1].length(); i++)
    {
      try
      {
        Integer.parseInt("" + r[1].charAt(i));
      }
      catch (NumberFormatException e)
      {
        // the non-numeric 'C' denotes the switch to columns
        rowEnd = Integer.parseInt(r[1].substring(1, i)) - 1;
        columnPos = i + 1;
      }
    }
    columnEnd = Integer.parseInt(r[1].substring(columnPos)) - 1;
  }

  /**
   * This is for non-RC data.
   * 
   * @param r
   * @see {@link #Range(String)}
   */
  private void parseDefaultRange(String[] r)
  {
    // determine start row and column
    String startCol = "";
    int i = 0;
    for (i = 0; i < r[0].length(); i++)
    {
      try
      {
        // if I can parse it, it is not a letter --> row number
        Integer.parseInt("" + r[0].charAt(i));
        break;
      }
      catch (NumberFormatException e)
      {
        startCol += r[0].charAt(i);
      }
    }
    // A half with no letters, such as "3", gives column2num("") = -1, which throws
    // IllegalArgumentException.
    columnStart = column2num(startCol);
    // If the half has no digits, i equals its length, and parsing the empty substring throws
    // NumberFormatException.
    rowStart = Integer.parseInt(r[0].substring(i, r[0].length())) - 1;

    // determine end row and column
    String endCol = "";
    for (i = 0; i < r[1].length(); i++)
    {
      try
      {
        // if I can parse it, it is not a letter --> row number
        Integer.parseInt("" + r[1].charAt(i));
        break;
      }
      catch (NumberFormatException e)
      {
        endCol += r[1].charAt(i);
      }
    }
    columnEnd = column2num(endCol);
    rowEnd = Integer.parseInt(r[1].substring(i, r[1].length())) - 1;
  }

  /**
   * Attempt to find the range type being used.
   * 
   * @param range
   * @return One of the constants to denote the range type.
   */
  private int findRangeType(String[] range)
  {
    String firstHalf = range[0];
    String secondHalf = range[1];

    // Both halves must match the R-digits-C-digits form; otherwise the range is parsed as letters
    // followed by a row number.
    if (firstHalf.matches("[R][1-9][0-9]*[C][1-9][0-9]*")
      && secondHalf.matches("[R][1-9][0-9]*[C][1-9][0-9]*"))
      return RC_MODE;
    else
      return DEFAULT_MODE;
  }

  /**
   * Internal use only. Do not use outside this class.
   */
  private Range()
  {
  }

  public int getColumnEnd()
  {
    return columnEnd;
  }

  public int getColumnStart()
  {
    return columnStart;
  }

  public int getRowEnd()
  {
    return rowEnd;
  }

  public int getRowStart()
  {
    return rowStart;
  }

  public String toString()
  {
    if (type == RC_MODE)
    {
      return "R" + rowStart + "C" + columnStart + ":R" + rowEnd + "C" + columnEnd;
    }
    else
    {
      return "" + columnStart + ":" + rowStart + " " + columnEnd + ":" + rowEnd;

    }
  }

  /**
   * Translates a column index to the alpha-representation.
   * 
   * @param columnNumber
   * @return A column letter corresponding to given column index, or <code>null</code>
   *         if invalid.
   */
  public static String column2alpha(int columnNumber)
  {
    // Numbers outside 1..256 give null.
    if (columnNumber < 1 || columnNumber > 256)
      return null;
    else
    {
      String letters = "";
      int n = columnNumber;
      while (n > 0)
      {
        n--;
        letters = alphabet.charAt(n % 26) + letters;
        n /= 26;
      }
      return letters;
    }
  }

  /**
   * Translates an alpha-column to a numeric representation.
   * 
   * @param ch
   * @return The numeric value corresponding to the given set of characters.
   */
  public static int column2num(String ch)
  {

    int cpos = 0;
    ch = ch.toUpperCase();

    int sz = ch.length();

    for (int i = 0; i < sz; i++)
    {
      char c = ch.charAt(i);

      int idx = alphabet.indexOf(c);

      // Base 26 with A counting as 1. For example, "AB" gives 1*26 + 2 = 28.
      cpos = (cpos * 26) + (idx + 1);
    }

    // Shifted to zero-based, so "A" gives 0 and "AB" gives 27. An empty string gives -1 and is
    // rejected below.
    --cpos;

    // check if the range start falls below zero.
    if (cpos < 0)
      throw new java.lang.IllegalArgumentException(
        "Invalid range. First character must be a letter.");

    return cpos;
  }
}
