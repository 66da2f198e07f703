/*
 * Formats and parses java.sql.Timestamp values whose pattern contains a run of 'f' letters for
 * fractional seconds, which SimpleDateFormat cannot express. applyPattern splits the pattern
 * around that run into a prefix and a suffix. format and parse then apply each piece to the
 * superclass in turn and handle the fraction digits themselves. applyPattern must therefore be
 * called before format or parse.
 */
package com.ibm.ims.rds;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
  * This is an extension of SimpleDateFormat to handle fractions of a second.
  */
public class ComplexDateFormat extends SimpleDateFormat {

  /**
   * Width of the 'f' run, and the pattern text before and after it; each piece is null when absent
   * or empty.
   */
  private int nanoCount;
  private String prePattern;
  private String postPattern;

  public ComplexDateFormat() {
    super();
    nanoCount = 0;
    return;
  }

  public void applyPattern(String pattern) {
    // Example: "HH:mm:ss.ffffff" gives prePos 9, postPos 14, nanoCount 6, prePattern "HH:mm:ss."
    // and postPattern null, because the run ends the pattern.
    int prePos = pattern.indexOf('f');

    if (prePos != -1) {
      int postPos = pattern.lastIndexOf('f');
      nanoCount = postPos - prePos + 1;
      prePattern = pattern.substring(0, prePos);

      if (pattern.length() != (postPos + 1) )
        postPattern = pattern.substring(postPos + 1);
      else
        postPattern = null;
    }
    else {
      // With no 'f' the whole pattern goes to the superclass at once, and parse takes the plain
      // path.
      nanoCount = 0;
      postPattern = null;
      prePattern = pattern;
      super.applyPattern(prePattern);
    }
    // An empty prefix, as in a pattern that starts with 'f', becomes null, so format skips it and
    // parse picks a branch by null checks.
    if (prePattern.length() == 0)
      prePattern = null;
    return;
  }

  public String format(Timestamp d) {
    StringBuffer sb = new StringBuffer();

    if (prePattern != null) {
      super.applyPattern(prePattern);
      sb.append(super.format(d));
    }


    // Nanos are left-padded to 9 digits and cut to the run width; 1500 nanos becomes "000001500",
    // and six f's yield "000001".
    if (nanoCount > 0) {
      long fNanos = d.getNanos();
      StringBuffer temp = new StringBuffer(String.valueOf(fNanos) );
      while (temp.length() < 9)
        temp.insert(0, '0');
      // Runs wider than 9 get trailing zeros, so twelve f's give "000001500000".
      while (temp.length() < nanoCount)
        temp.append('0');
      sb.append(temp.toString().substring(0, nanoCount) );
    }

    if (postPattern != null) {
      super.applyPattern(postPattern);
      sb.append(super.format(d) );
    }

    return sb.toString();
  }

  public Date parse(String text) throws ParseException {
    // Without a fraction the parsed Date is only wrapped in a Timestamp.
    if (nanoCount == 0)
      return new Timestamp(super.parse(text).getTime() );

    // With only f's the text is the fraction itself; "123" pads to "123000000" nanos on a
    // Timestamp at epoch millisecond 0.
    if ( (prePattern == null) && (postPattern == null) ) {
      StringBuffer sb = new StringBuffer(text);
      while (sb.length() < 9)
        sb.append('0');
      Timestamp ts = new Timestamp(0);
      ts.setNanos(Integer.parseInt(sb.toString().substring(0, 9) ) );
      return ts;
    }
    else if (prePattern == null) {
      super.applyPattern(postPattern);
      // The fraction is the first nanoCount characters, and the suffix pattern parses the
      // remainder.
      String afterFractionStr = text.substring(nanoCount);
      Date d = super.parse(afterFractionStr);
      StringBuffer sb = new StringBuffer(text.substring(0, nanoCount) );
      while (sb.length() < 9)
        sb.append('0');
      Timestamp ts = new Timestamp(d.getTime() );
      ts.setNanos(Integer.parseInt(sb.toString().substring(0, 9) ) );
      return ts;
    }
    else if (postPattern == null) {
      super.applyPattern(prePattern);
      // The fraction is the last nanoCount characters, and the prefix pattern parses everything
      // before it.
      String beforeFractionStr = text.substring(0, text.length() - nanoCount);
      Date d = super.parse(beforeFractionStr);
      StringBuffer sb = new StringBuffer(text.substring(text.length() - nanoCount) );
      while (sb.length() < 9)
        sb.append('0');
      Timestamp ts = new Timestamp(d.getTime() );
      ts.setNanos(Integer.parseInt(sb.toString().substring(0, 9) ) );
      return ts;
    }
    else {
      super.applyPattern(prePattern);

      // Reformatting the parsed prefix measures how many characters it used. For "HH:mm.ffff ss"
      // and "10:20.1234 30", the prefix is "10:20." (6 characters), the fraction "1234", and
      // "10:20. 30" is then parsed with "HH:mm. ss".
      String beforeStr = super.format(super.parse(text) );
      String fractionStr = text.substring(beforeStr.length(), beforeStr.length() + nanoCount);
      String afterStr = text.substring(beforeStr.length() + nanoCount);

      String completeStr = new StringBuffer().append(beforeStr)
              .append(afterStr)
              .toString();

      super.applyPattern(new StringBuffer().append(prePattern).append(postPattern).toString());
      Date d = super.parse(completeStr);

      StringBuffer sb = new StringBuffer(fractionStr);
      while (sb.length() < 9)
        sb.append('0');
      Timestamp ts = new Timestamp(d.getTime() );
      ts.setNanos(Integer.parseInt(sb.toString().substring(0, 9) ) );
      return ts;
    }

  }

}
