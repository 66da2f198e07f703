package com.ibm.ims.mfs.emd.databinding.generator;

import com.ibm.etools.mfs.soa.importer.MFSImporterSOA;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcoreFactory;

/**
 * What MFSMultiSegLogicalPageDataBindingEmitterJET needs to write the wrapper record of one
 * logical page of a multi-segment MFS message: the page's segment class names, where each
 * segment ends in the page buffer, the page size and its condition.
 */
public class MFSDataBindingMultiSegLogicalPageAdaper extends MFSDataBindingGenerationAdapter
{
	/** One logical page as the wrapper sees it. */
	public static class LogicalPage
	{
		private final List segnames = new ArrayList();
		private final List<Integer> segEndpoints = new ArrayList<Integer>();
		private LPageCondition condition;
		private int pagesize;

		public List getSegnames()
		{
			return segnames;
		}

		public int getPagesize()
		{
			return pagesize;
		}

		/** The offset in the page buffer just past segment i. */
		public int getSegEndpoint(int i)
		{
			return segEndpoints.get(i).intValue();
		}

		public LPageCondition getCondition()
		{
			return condition;
		}
	}

	private final LogicalPage logicalpage = new LogicalPage();
	private final String wrapperClassName;
	private final boolean mpo;

	/** page is the logical page of the message, pageCount how many pages the message has. */
	public MFSDataBindingMultiSegLogicalPageAdaper(String wrapperClassName, MFSImporterSOA.LogicalPage page, int pageCount,
			String packageName, String codePage)
	{
		super(wrapperClassName, new ArrayList<MFSImporterSOA.Field>(), packageName, codePage);
		this.wrapperClassName = wrapperClassName;
		this.mpo = pageCount > 1;
		EClass root = getRootClass();
		int end = 0;
		for (MFSImporterSOA.Segment segment : page.segments) {
			MFSDataBindingGenerationAdapter seg = new MFSDataBindingGenerationAdapter(segment.name, segment.fields,
					packageName, codePage);
			logicalpage.segnames.add(segment.name);
			end += seg.getTotalLength();
			logicalpage.segEndpoints.add(Integer.valueOf(end));
			EAttribute reference = EcoreFactory.eINSTANCE.createEAttribute();
			reference.setName(segment.name.substring(0, 1).toLowerCase() + segment.name.substring(1));
			root.getEStructuralFeatures().add(reference);
			if (page.conditionField != null && logicalpage.condition == null) {
				String pos = seg.getInputStartPosition(page.conditionField);
				if (pos != null) {
					logicalpage.condition = new LPageCondition(page.conditionField, end - seg.getTotalLength()
							+ Integer.parseInt(pos), seg.getDataSizeValueOfElement(page.conditionField),
							page.conditionOperator, page.conditionValue);
				}
			}
		}
		logicalpage.pagesize = end;
		totalLength = end;
	}

	public LogicalPage getLogicalpage()
	{
		return logicalpage;
	}

	public String getWrapperClassName()
	{
		return wrapperClassName;
	}

	/** A message of more than one logical page (multiple page output). */
	public boolean isMPO()
	{
		return mpo;
	}

	public String getTargetNamespace()
	{
		return "http://" + packageName.replace('.', '/') + "/" + wrapperClassName;
	}

	public String getSchemaTypeName_()
	{
		return wrapperClassName;
	}
}
