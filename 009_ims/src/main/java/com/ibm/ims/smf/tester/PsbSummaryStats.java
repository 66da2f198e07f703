/*
 * Accumulates per-PSB totals from subtype 1 ODBM accounting records and renders them as one
 * tab-separated report row. Each addStats(record) call bumps the record count and adds the UOW CPU
 * time, zIIP time, elapsed time and DL/I call count, all times as BigDecimal microseconds.
 * toString divides each total by the count to give per-record averages, in the column order of
 * getStatsHeader. The second addStats overload merges another instance's totals, which is how the
 * caller builds a grand-total row.
 */
package com.ibm.ims.smf.tester;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * Summary stats for a single PSB
 *
 */
public class PsbSummaryStats {

   private String psbName = null;
   private long count = 0;
   /**
    * The time totals start at zero so that add works on the first record, and they grow only when
    * the matching clock is present.
    */
   private BigDecimal cpuTime = new BigDecimal("0");
   private BigDecimal ziipTime = new BigDecimal("0");
   private BigDecimal elapsedTime = new BigDecimal("0");
   private long dliCount = 0;
   
   public PsbSummaryStats(String psbName) {
      this.psbName = psbName;
   }
   
   public String getPsbName() {
      return psbName;
   }

   public long getCount() {
      return count;
   }

   public void setCount(long count) {
      this.count = count;
   }

   public BigDecimal getCpuTime() {
      return cpuTime;
   }

   public void setCpuTime(BigDecimal cpuTime) {
      this.cpuTime = cpuTime;
   }

   public BigDecimal getZiipTime() {
      return ziipTime;
   }

   public void setZiipTime(BigDecimal ziipTime) {
      this.ziipTime = ziipTime;
   }

   public BigDecimal getElapsedTime() {
      return elapsedTime;
   }

   public void setElapsedTime(BigDecimal elapsedTime) {
      this.elapsedTime = elapsedTime;
   }

   public long getDliCount() {
      return dliCount;
   }

   public void setDliCount(long dliCount) {
      this.dliCount = dliCount;
   }

   /**
    * Kept per instance, so each PSB's stats object prints at most 40 diagnostic records.
    */
   int printCount = 0;
   
   /** Add stats for a single record
    * @param rec
    * @throws Exception
    */
   public void addStats(Type29SubType1OdbmAccountingRecord rec) throws Exception {
      // The count grows even when every time is missing, so averages divide by all records seen,
      // not only timed ones.
      count += 1;
      // Records without UOW time still count but add no CPU time.
      BigDecimal uowMicros = rec.getSmf29sty1_UOWtime() == null ? null : rec.getSmf29sty1_UOWtime().getTimeInMicroseconds();
      if (uowMicros != null) {
         cpuTime = cpuTime.add(uowMicros);
      }
      // Diagnostic output for the PSB named FBACSUM only: the UOW time in three units, e.g.
      // 1234567 micros prints as 1234567, 1234.57 and 1.23, grouped by locale. Dividing by a power
      // of ten always terminates, so the plain divide cannot throw.
      if (printCount < 40 && uowMicros != null && rec.getSmf29sty1_PSBname().trim().equals("FBACSUM")) {
         NumberFormat nf = NumberFormat.getInstance();
         nf.setMaximumFractionDigits(2);
         nf.setRoundingMode(RoundingMode.HALF_UP);
         System.out.println("UOW Time (micros) : " + nf.format(rec.getSmf29sty1_UOWtime().getTimeInMicroseconds()));
         System.out.println("UOW Time (millis) : " + nf.format(rec.getSmf29sty1_UOWtime().getTimeInMicroseconds().divide(new BigDecimal(1000))));
         System.out.println("UOW Time (seconds): " + nf.format(rec.getSmf29sty1_UOWtime().getTimeInMicroseconds().divide(new BigDecimal(1000000))));
         printCount += 1;
      }
      // StoreClock returns null for an all-zero clock, so both checks are needed before adding.
      if (rec.getSmf29sty1_zIIPtime() != null && rec.getSmf29sty1_zIIPtime().getTimeInMicroseconds() != null) {
         ziipTime = ziipTime.add(rec.getSmf29sty1_zIIPtime().getTimeInMicroseconds());
      }
      // Elapsed time is the header STCK minus the APSB time, added only when both clocks are
      // present and nonzero.
      if (rec.getSmf29bh_stck() != null && rec.getSmf29bh_stck().getTimeInMicroseconds() != null
            && rec.getSmf29sty1_APSBtime() != null && rec.getSmf29sty1_APSBtime().getTimeInMicroseconds() != null) {
         elapsedTime = elapsedTime.add(rec.getSmf29bh_stck().getTimeInMicroseconds().subtract(rec.getSmf29sty1_APSBtime().getTimeInMicroseconds()));
      }
      dliCount += rec.getSmf29sty1_numDLI();
   }

   @Override
   public String toString() {
      // Averages are rounded half-up to 2 places; e.g. cpuTime 10 over count 3 gives 3.33, and
      // dliCount 7 over 3 gives 2.33.
      if (count > 0) { // Prevent divide by 0 condition
         NumberFormat nf = NumberFormat.getInstance();
         nf.setMaximumFractionDigits(2);
         nf.setRoundingMode(RoundingMode.HALF_UP);
         BigDecimal countBD = new BigDecimal(count);
         return psbName + "\t" + count + "\t" + nf.format(cpuTime) + "\t" + nf.format(cpuTime.divide(countBD, 2, RoundingMode.HALF_UP)) + "\t" +
                          nf.format(ziipTime) + "\t" + nf.format(ziipTime.divide(countBD, 2, RoundingMode.HALF_UP)) + "\t" +
                          nf.format(elapsedTime) + "\t" + nf.format(elapsedTime.divide(countBD, 2, RoundingMode.HALF_UP)) + "\t" +
                          dliCount + "\t" + nf.format((double)dliCount/count) ;
      }
      return "No stats available";
   }
   
   /**
    * The column order must match the values appended in toString.
    */
   public static String getStatsHeader() {
      return "psbName\tcount\tcpuTime\tAvg_cpuTime\tziipTime\tAvg_ziipTime\telapsedTime\tAvg_elapsedTime\tdliCount\tAvg_dliCount";
   }

   /**
    * Only the numbers are merged; this object keeps its own psbName.
    */
   public void addStats(PsbSummaryStats stats) throws Exception {
      count += stats.getCount();
      cpuTime = cpuTime.add(stats.getCpuTime());
      ziipTime = ziipTime.add(stats.getZiipTime());
      elapsedTime = elapsedTime.add(stats.getElapsedTime());
      dliCount += stats.getDliCount();
   }
}
