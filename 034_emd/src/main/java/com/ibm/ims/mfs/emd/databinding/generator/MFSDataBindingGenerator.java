package com.ibm.ims.mfs.emd.databinding.generator;

import com.ibm.etools.mfs.soa.importer.MFSImporterSOA;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the Java record classes for an MFS message read by MFSImporterSOA: one class per
 * segment, and for a logical page of several segments a wrapper record over them.
 */
public class MFSDataBindingGenerator
{
	/** Whether business graph wrappers are written as well. */
	public static boolean genBG = false;

	private static boolean wid = false;

	/** Whether the classes are written for business object data bindings. */
	public static boolean isWID()
	{
		return wid;
	}

	public static void setWID(boolean forBusinessObjects)
	{
		wid = forBusinessObjects;
	}

	/** The data binding descriptions of every class of the message's logical pages. */
	public static MFSDataBindingDescription[] generate(String messageName, String packageName, String codePage)
	{
		List<MFSDataBindingDescription> result = new ArrayList<MFSDataBindingDescription>();
		List<MFSImporterSOA.LogicalPage> pages = MFSImporterSOA.getLogicalPages(messageName);
		for (int p = 0; p < pages.size(); p++) {
			MFSImporterSOA.LogicalPage page = pages.get(p);
			boolean single = page.segments.size() == 1;
			for (MFSImporterSOA.Segment segment : page.segments) {
				// a page of one segment is the record itself: <MSG>Page<n>Type, whose match() takes
				// the MOD name from it; the segments of a wrapped page keep their own names
				String className = single ? messageName + "Page" + (p + 1) + "Type" : segment.name;
				MFSDataBindingGenerationAdapter adapter = new MFSDataBindingGenerationAdapter(className,
						segment.fields, packageName, codePage);
				result.add(new MFSDataBindingDescription(packageName + "." + className,
						new MFSDataBindingEmitterJET().generate(adapter), single, isWID()));
			}
			if (!single) {
				String wrapper = messageName + "Page" + (p + 1);
				MFSDataBindingMultiSegLogicalPageAdaper adapter = new MFSDataBindingMultiSegLogicalPageAdaper(wrapper,
						page, pages.size(), packageName, codePage);
				result.add(new MFSDataBindingDescription(packageName + "." + wrapper,
						new MFSMultiSegLogicalPageDataBindingEmitterJET().generate(adapter), true, isWID()));
			}
		}
		return result.toArray(new MFSDataBindingDescription[0]);
	}
}
