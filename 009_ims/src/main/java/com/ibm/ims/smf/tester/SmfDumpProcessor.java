/*
 * Scans an SMF dump dataset record by record, printing every type 29 subtype 2 record as it is
 * parsed. It groups type 29 subtype 1 records by trimmed PSB name into PsbSummaryStats objects.
 * Once the read loop ends, it prints one row per PSB, then a total row built by merging all of
 * them.
 */
package com.ibm.ims.smf.tester;

import com.ibm.jzos.ZFile;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Exploratory program for testing components.
 * Each sub-type 2 JDR accounting record found in the SMF dump is written to stdout,
 * followed by a PSB summary report.
 */
public class SmfDumpProcessor {

   final static String TIME_INPUT_FORMAT = "yyDDD HH:mm:ss";

   // args:
   // 0 DSN of SMF input dump
   public static void main(String[] args) throws Exception {
      String smfDumpDsn = args[0].trim();
      System.out.println("Version 1");
      // Opens the quoted, fully qualified dataset name for binary, record-mode, sequential reading
      // of variable spanned records.
      ZFile zFile = new ZFile("//'" + smfDumpDsn + "'", "rb,type=record,recfm=vbs,noseek");
      try {
      // This one lrecl-sized buffer is reused for every read.
      byte recBuf[] = new byte[zFile.getLrecl()];
      int nRead = 0;

      Type29SubType2JDRAccountingRecord rec = null;
      boolean continueLoop = true;
      Map<String, PsbSummaryStats> psbNameToStatsMap = new HashMap<>();
      boolean first = true;
      // The loop ends when read returns a negative count at end of data.
      while ( ((nRead = zFile.read(recBuf)) >= 0) && continueLoop) {
         if (nRead < 2) {
            continue;
         }
         // Byte 1 of the record holds the record type and byte 19 the subtype.
         short recType = (short) recBuf[1];
         short subType = (short) recBuf[19];
         if (recType == 29 && subType == 2) {
            // The record is copied to an exact-length array because recBuf is overwritten by the
            // next read.
            byte recBytes[] = new byte[nRead];
            System.arraycopy(recBuf, 0, recBytes, 0, recBytes.length);
            rec = new Type29SubType2JDRAccountingRecord(recBytes);
            
            System.out.println(rec);
         } else if (recType == 29 && subType == 1) {
            // ODBM accounting records feed the PSB summary.
            byte recBytes[] = new byte[nRead];
            System.arraycopy(recBuf, 0, recBytes, 0, recBytes.length);
            Type29SubType1OdbmAccountingRecord odbmRec = new Type29SubType1OdbmAccountingRecord(recBytes);
            String psbName = odbmRec.getSmf29sty1_PSBname().trim();
            // A stats object is created the first time a PSB name is seen.
            if (!psbNameToStatsMap.containsKey(psbName)) {
               psbNameToStatsMap.put(psbName, new PsbSummaryStats(psbName));
            }
            psbNameToStatsMap.get(psbName).addStats(odbmRec);
         }
      }
      System.out.println("\n\n");
      PsbSummaryStats totalStats = new PsbSummaryStats("<Total>");
      System.out.println(PsbSummaryStats.getStatsHeader());
      System.out.println("-----------------------------------------------------------------------------");
      // HashMap iteration order is unspecified, so the PSB rows come out in no fixed order.
      for (String psbName:psbNameToStatsMap.keySet()) {
         PsbSummaryStats tempStats = psbNameToStatsMap.get(psbName);
         System.out.println(tempStats.toString());
         totalStats.addStats(tempStats);
      }
      System.out.println("-----------------------------------------------------------------------------");
      System.out.println(totalStats.toString());
      } finally {
         zFile.close();
      }
   }

   /**
    * Parses a two-digit-year, day-of-year time string and wraps the resulting instant in a
    * StoreClock.
    */
   private static StoreClock getGmtStoreClock(String timeStr) throws Exception {
      // The time string is interpreted as America/Los_Angeles local time
      SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_INPUT_FORMAT);
      dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("America/Los_Angeles"));
      Date parsedDate = dateFormat.parse(timeStr);
      return new StoreClock(new Timestamp( parsedDate.getTime()));
   }
}
