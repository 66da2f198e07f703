/*
 * Builds one SMF type 29 subtype 2 record that describes the running JVM and hands it to
 * ZUtil.smfRecord. run first calls buildSmf29S2Record, which sizes a single byte array for a
 * header, one Java runtime section and one section per garbage collector. It gives each section
 * object that array and its offset, and fills the sections from the platform MXBeans. The filled
 * array is then placed after MonitorJVMStats.smf29MainHeader and stamped with the TOD clock before
 * writeSmf29S2Record submits it. A failed write is reported on standard output and unregisters the
 * monitoring MBean.
 */
package com.ibm.ims.smf;

import com.ibm.jzos.ByteUtil;
import com.ibm.jzos.ErrnoException;
import com.ibm.jzos.ZUtil;
import com.sun.management.GarbageCollectorMXBean;
import com.sun.management.GcInfo;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.lang.management.ThreadMXBean;
import java.util.Date;
import java.util.List;

final class Smf29S2Writer {

	/**
	 * The header always declares two triplets, one for the runtime section and one for the GC
	 * sections, however many collectors exist; the GC triplet carries the section count instead.
	 */
	private static final int NUM_TRIPLETS = 2;
	
	private static final byte[] buildSmf29S2Record() {
		
		byte[] smfSubTypeRecordBytes = null;
		short numberOfTriplets = NUM_TRIPLETS;
		
        // The com.sun.management form of the bean is fetched so getLastGcInfo can be read later;
        // the list size sets both the buffer length and the GC loop count.
        List<GarbageCollectorMXBean> gcs = ManagementFactory.getPlatformMXBeans(GarbageCollectorMXBean.class);
        // With two collectors the array holds the header, the runtime section, then two GC
        // sections back to back, so every offset below counts from the start of this subtype
        // array, not from the final record.
        smfSubTypeRecordBytes = new byte[Smf29S2Header.length() + Smf29S2JavaRuntime.length() + (gcs.size() * Smf29S2GarbageCollector.length())];

		// Build SMF 29 subtype 2 header section
		// *************************************
		Smf29S2Header smfHeader = new Smf29S2Header(smfSubTypeRecordBytes);
		smfHeader.setNumberOfTriplets(numberOfTriplets);
		ZUtil.logDiagnostic(4, "SMF (29.2) " + numberOfTriplets + " triplets");
		
		smfHeader.setJavaRuntimeSectionOffset(Smf29S2Header.length());
		ZUtil.logDiagnostic(4, "SMF (29.2) JR section offset: " + Smf29S2Header.length());
		
		smfHeader.setJavaRuntimeSectionLength(Smf29S2JavaRuntime.length());
		ZUtil.logDiagnostic(4, "SMF (29.2) JR section length: " + Smf29S2JavaRuntime.length());
		
		smfHeader.setNumberOfJavaRuntimeSections(1);
		ZUtil.logDiagnostic(4, "SMF (29.2) 1 JR section");

		// The GC area starts right after the runtime section, at header length plus runtime
		// length.
		smfHeader.setGcSectionOffset( (Smf29S2Header.length() + Smf29S2JavaRuntime.length()) );
		ZUtil.logDiagnostic(4, "SMF (29.2) GC section offset: " + (Smf29S2Header.length() + Smf29S2JavaRuntime.length()));
		
		smfHeader.setGcSectionLength(Smf29S2GarbageCollector.length());
		ZUtil.logDiagnostic(4, "SMF (29.2) GC section length: " + Smf29S2GarbageCollector.length());
		
		smfHeader.setNumberOfGcSections(gcs.size());
		ZUtil.logDiagnostic(4, "SMF (29.2) " + gcs.size() + " GC section(s)");


		// Build SMF 29 subtype 2 JR section
		// *********************************
		Smf29S2JavaRuntime jrSection = new Smf29S2JavaRuntime(smfSubTypeRecordBytes, (int) smfHeader.getJavaRuntimeSectionOffset());
		populateSmfJavaRuntimeSection(jrSection);


		// Build SMF 29 subtype 2 GC section
		// *********************************
		int gcOffset = (int) smfHeader.getGcSectionOffset();
		for (int i=0; i < gcs.size(); i++) {
			Smf29S2GarbageCollector gcSection = new Smf29S2GarbageCollector(smfSubTypeRecordBytes, gcOffset);
			populateSmfGarbageCollectorSection(gcSection, gcs.get(i));
			gcOffset += Smf29S2GarbageCollector.length();
		}

		// The main header comes first and the subtype bytes follow it unchanged.
		byte[] smfFullRecordBytes = new byte[MonitorJVMStats.smf29MainHeader.length + smfSubTypeRecordBytes.length];

		System.arraycopy(MonitorJVMStats.smf29MainHeader, 0, smfFullRecordBytes, 0, MonitorJVMStats.smf29MainHeader.length);
		System.arraycopy(smfSubTypeRecordBytes, 0, smfFullRecordBytes, MonitorJVMStats.smf29MainHeader.length, smfSubTypeRecordBytes.length);
		
        // Update the time of the SMF record in the SMF standard header
        byte[] stck = ZUtil.getTodClock();
        // The clock is written only after both copies so the copied header cannot overwrite it; it
        // fills bytes 92 to 99 of the full record.
        System.arraycopy(stck, 0, smfFullRecordBytes, 92, 8);

		return smfFullRecordBytes;
	}
	
	
	/*
	 *  Populate Smf29S2JavaRuntime section
	 */
	private static final void populateSmfJavaRuntimeSection(Smf29S2JavaRuntime smfJrSection) {
		
		RuntimeMXBean runtimeBean  = ManagementFactory.getRuntimeMXBean();
		String name                = runtimeBean.getName();
		long startTime             = runtimeBean.getStartTime();
		long uptime                = runtimeBean.getUptime();
		
		smfJrSection.setJvmName(name);
		ZUtil.logDiagnostic(3, "JVM name: " + name);

		smfJrSection.setFieldFlag1((short) 1);
		ZUtil.logDiagnostic(3, "JRS field flag 1: 1");

		smfJrSection.setStartTime(startTime);
		ZUtil.logDiagnostic(3, "JVM start time: "+startTime + " (" + new Date(startTime).toString() + ")");

		smfJrSection.setUptime(uptime);
		ZUtil.logDiagnostic(3, "JVM uptime: " + uptime);

		// This JDK has no GC mode of its own; the names of its collectors stand for it.
		String gcMode = String.join(",", ManagementFactory.getGarbageCollectorMXBeans().stream()
				.map(java.lang.management.GarbageCollectorMXBean::getName).toArray(String[]::new));

		// The collector names are joined by commas, so two collectors named A and B give "A,B".
		smfJrSection.setGCMode(gcMode);
		ZUtil.logDiagnostic(3, "GC mode: " + gcMode);

		ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();
		int  peakThreadCount = threadBean.getPeakThreadCount();
		int threadCount = threadBean.getThreadCount();

		smfJrSection.setPeakThreadCount(peakThreadCount);
		ZUtil.logDiagnostic(3, "Peak thread count: " + peakThreadCount);
		
		smfJrSection.setThreadCount(threadCount);
		ZUtil.logDiagnostic(3, "Thread count: " + threadCount);
	}
	
	
	private static final void populateSmfGarbageCollectorSection(Smf29S2GarbageCollector smfGcSection, GarbageCollectorMXBean gcBean) {
		
		final String name              = gcBean.getName();
		long collectionCount           = gcBean.getCollectionCount();
		long collectionTime            = gcBean.getCollectionTime();
		// This JDK reports memory per collection: freed is what the last collection freed, used
		// is what its pools held after it. It keeps no count of compactions.
		GcInfo lastGc                  = gcBean.getLastGcInfo();
		// These stay 0 when the collector has not yet run, since getLastGcInfo then returns null;
		// totalCompacts is never changed.
		long totalMemoryFreed          = 0;
		long totalCompacts             = 0;
		long memoryUsed                = 0;
		if (lastGc != null) {
			// Per pool, used-after is added to memoryUsed and used-before minus used-after to the
			// freed total; a pool at 100 before and 40 after adds 40 used and 60 freed, and a pool
			// that grew during the collection adds a negative amount.
			for (String pool : lastGc.getMemoryUsageAfterGc().keySet()) {
				memoryUsed += lastGc.getMemoryUsageAfterGc().get(pool).getUsed();
				totalMemoryFreed += lastGc.getMemoryUsageBeforeGc().get(pool).getUsed() - lastGc.getMemoryUsageAfterGc().get(pool).getUsed();
			}
		}

		smfGcSection.setGcName(name);
		
		// The prefix tags each diagnostic line so the lines of several collectors can be told
		// apart.
		final String prefix = String.format("GC (%s)",name);
		smfGcSection.setFieldFlag1((short) 1);
		ZUtil.logDiagnostic(3, "GCS field flag 1: 1");

		smfGcSection.setCollectionCount(collectionCount);
		ZUtil.logDiagnostic(3, prefix + " collection count: " + collectionCount);
		
		smfGcSection.setCollectionTime(collectionTime);
		ZUtil.logDiagnostic(3, prefix + " collection time: " + collectionTime);

		smfGcSection.setTotalMemoryFreed(totalMemoryFreed);
		ZUtil.logDiagnostic(3, prefix + " total memory freed: " + totalMemoryFreed);

		smfGcSection.setTotalCompacts(totalCompacts);
		ZUtil.logDiagnostic(3, prefix + " total compacts: " + totalCompacts);

		smfGcSection.setMemoryUsed(memoryUsed);
		ZUtil.logDiagnostic(3, prefix + " memory used: " + memoryUsed);
	}
	
	/**
	 * Submits the record as type 29 subtype 2; on ErrnoException it prints a general message with
	 * the errno, then a specific message for the errno and reason code pairs it recognizes, or the
	 * raw values otherwise.
	 */
	private static final void writeSmf29S2Record(byte[] smfRecordBytes) {
		
		try {
			ZUtil.smfRecord(29, 2, smfRecordBytes);
		}
		catch(ErrnoException e) {
			int errno = e.getErrno();
			Object[] inserts = { errno };
			System.out.println(SMFErrorMessages.getIMSBundle().getString("SMF_NOT_LOGGED", inserts));
			if (errno==139)
				System.out.println(SMFErrorMessages.getIMSBundle().getString("NO_ACCESS_RACF"));
			else if (errno==157 && e.getReasonCode()==1030)
				System.out.println(SMFErrorMessages.getIMSBundle().getString("NOT_ACCEPTING"));
			else if (errno==157 && e.getReasonCode()==1031)
				System.out.println(SMFErrorMessages.getIMSBundle().getString("NOT_ACTIVE"));
			else
				System.out.println("SMF ERRNO=" + errno + " RC=" + e.getReasonCode());

			// After a failed write the monitoring MBean is unregistered; a failure there is
			// rethrown unchecked, which ends this call once the finally block has run.
			try {
				MonitorJVMStats.unregisterMBean();
			} catch (Exception e1) {
				throw new RuntimeException(e1);
			}
		}
		finally {
			// The hex dump is logged whether the write succeeded or not.
			String smfHex = ByteUtil.toHexString(smfRecordBytes);
			ZUtil.logDiagnostic(4, "SMF 29.2: " + smfHex);
		}
	}	
	
	
    /**
     * The record is rebuilt on each call, so every write carries fresh MXBean values and a new
     * clock stamp.
     */
    public void run() {
		byte[] smfRecordBytes = buildSmf29S2Record();
		writeSmf29S2Record(smfRecordBytes);
    }

}
