/*
 * Builds the text of a list of segment search arguments from method calls, keyed by upper-cased
 * segment name. Each entry holds an SSAHelper that collects command codes and a chain of
 * qualification statements. Each add method checks and formats one piece, then looks up or creates
 * that segment's helper and stores it back. toString walks the segments in first-insertion order
 * and renders each one as its name, optional *codes and optional parenthesised qualifications. An
 * initial qualification must be added for a segment before appendQualification can extend it.
 */
package com.ibm.ims.db.cci;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.resource.ResourceException;

/** 
 * The SSAListHelper is a helper class used to generate multiple segment SSAs
 * Use the SSAListHelper to generate multiple SSAs without using raw SSA strings
 * The toString() method of SSAListHelper will create the SSA string.
 * 
 * eg.   SSAListHelper ssaHelper = new SSAListHelper();
 *       ssaHelper.addCommandCode("A", SSAListHelper.CC_L);
 *       ssaHelper.addInitialQualification("A", "B", (short) SSAListHelper.EQUALS, "a");
 *	     ssaHelper.appendQualification("A", SSAListHelper.AND, "C", (short) SSAListHelper.NOT_EQUAL, "b");
 *
 *       String ssaString = ssaHelper.toString();
 */
public class SSAListHelper
{
	/**
	 * Insertion-ordered, so toString emits segments in the order they were first added, and
	 * putting an existing key again keeps its place. A null value marks a segment added by addSSA
	 * with no codes or qualifications.
	 */
	HashMap<String, SSAHelper> ssas = new LinkedHashMap<String, SSAHelper>();
	
	//Relational Operators
	public static final short EQUALS = (short)0xC5D8;
	public static final short GREATER_OR_EQUAL = (short)0xC7C5;
	public static final short LESS_OR_EQUAL = (short)0xD3C5;
	public static final short GREATER_THAN = (short)0xC7E3;
	public static final short LESS_THAN = (short)0xD3E3;
	public static final short NOT_EQUAL = (short)0xD5C5;
	
	//Boolean Operators
	public static final byte AND = 0x50;
	public static final byte OR = 0x4E;
	public static final byte INDEPENDENT_AND = 0x7B;
	
	//Command Codes
	static final byte CC_C = (byte)0xC3;
	public static final byte CC_D = (byte)0xC4;
	public static final byte CC_L = (byte)0xD3;
	static final byte CC_F = (byte)0xC6;
	static final byte CC_N = (byte)0xD5;
	static final byte CC_P = (byte)0xD7;
	static final byte CC_U = (byte)0xE4;
	static final byte CC_V = (byte)0xE5;
	static final byte CC_Q = (byte)0xD8;
	

	/**
	 * Only CC_D and CC_L are accepted, appended as D and L; any other byte throws, and a segment
	 * not yet present then stays out of the map. Repeat calls append again, so adding CC_L twice
	 * yields LL.
	 */
	public void addCommandCode(String segmentName, byte commandCode) throws ResourceException
	{
		if (segmentName == null) {
			throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("SEG_NAME_NULL"));
		}
		segmentName = segmentName.toUpperCase();
		SSAHelper ssa = null;
		if (ssas.containsKey(segmentName))
		{
			ssa = ssas.get(segmentName);
		}

		if (ssa == null) ssa = new SSAHelper(); 
		ssa.addCommandCode(commandCode);
		
		ssas.put(segmentName, ssa);
	}

	/**
	 * Formats FIELD op 'value' and makes it the segment's whole qualification, replacing any
	 * earlier chain. Example: ("A", "B", EQUALS, "a") stores B = 'a' under A. Segment and field
	 * names are upper-cased, but the value keeps its case.
	 */
	public void addInitialQualification(String segmentName, String fieldName, short relationalOp, String value) throws ResourceException
	{
		if (segmentName == null) {
			throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("SEG_NAME_NULL"));
		}
		
		if (fieldName == null) {
			throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("FLD_NAME_NULL"));
		}
		if (value == null) {
			Object inserts[] = {value};
			throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("INVALID_SSA_QUAL_VALUE", inserts));
		}

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();
		StringBuffer ssaQual = new StringBuffer (fieldName);
		
		// An unknown operator throws here, before the segment map is touched.
		switch (relationalOp) {
		case EQUALS:
			ssaQual.append (" = ");
			break;
		case GREATER_OR_EQUAL:
			ssaQual.append (" >= ");
			break;
		case GREATER_THAN:
			ssaQual.append ("  > ");
			break;
		case LESS_OR_EQUAL:
			ssaQual.append (" <= ");
			break;
		case LESS_THAN:
			ssaQual.append (" < ");
			break;
		case NOT_EQUAL:
			ssaQual.append (" != ");
			break;
		default:
			Object inserts[] = {relationalOp};
			throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("INVALID_RELATIONAL_OP", inserts));
		}
		
		ssaQual.append ("'").append (value).append ("'"); //wrap it in single quotes
		
		SSAHelper ssa = null;
		if (ssas.containsKey(segmentName))
		{
			ssa = ssas.get(segmentName);
		}

		if (ssa == null) {
			ssa = new SSAHelper(); 
		}
		ssa.addInitialQualificationStatement(ssaQual);
		
		ssas.put(segmentName, ssa);
	}
	
	/**
	 * Builds " op FIELD rel 'value'" and appends it to the chain started by
	 * addInitialQualification. With no chain yet, SSAHelper throws and the map is left as it was.
	 * Example: ("A", AND, "C", NOT_EQUAL, "b") appends " & C != 'b'".
	 */
	public void appendQualification(String segmentName, byte booleanOp, String fieldName, short relationalOp, String value) throws ResourceException
	{
		if (segmentName == null) {
			throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("SEG_NAME_NULL"));
		}
		
		if (fieldName == null) {
			throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("FLD_NAME_NULL"));
		}
		if (value == null) {
			Object inserts[] = {value};
			throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("INVALID_SSA_QUAL_VALUE", inserts));
		}
		
		StringBuffer ssaQual = new StringBuffer ();
		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();
		
		switch (booleanOp) {
		case OR:
			ssaQual.append (" | ");
			break;
		case AND:
			ssaQual.append (" & ");
			break;
		case INDEPENDENT_AND:
			ssaQual.append (" # ");
			break;
		default:	
			Object inserts[] = {booleanOp};
			throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("INVALID_BOOLEAN_OP", inserts));
		}
		
		ssaQual.append (fieldName);
		
		// Unlike addInitialQualification, EQUALS is written here with no surrounding spaces, so OR
		// with field X, EQUALS and value 1 gives " | X='1'".
		switch (relationalOp) {
		case EQUALS:
			ssaQual.append ("=");
			break;
		case GREATER_OR_EQUAL:
			ssaQual.append (" >= ");
			break;
		case GREATER_THAN:
			ssaQual.append (" > ");
			break;
		case LESS_OR_EQUAL:
			ssaQual.append (" <= ");
			break;
		case LESS_THAN:
			ssaQual.append (" < ");
			break;
		case NOT_EQUAL:
			ssaQual.append (" != ");
			break;
		default:
			Object inserts[] = {relationalOp};
			throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("INVALID_RELATIONAL_OP", inserts));
		}
		
		ssaQual.append ("'").append(value).append ("'");
		
		SSAHelper ssa = null;
		if (ssas.containsKey(segmentName))
		{
			ssa = ssas.get(segmentName);
		}

		if (ssa == null) {
			ssa = new SSAHelper(); 
		}
		ssa.appendQualificationStatement(ssaQual);
		
		ssas.put(segmentName, ssa);
	}
	
	/**
	 * Registers a segment with no codes or qualifications by storing null. It throws only when the
	 * segment already has a helper; a segment added earlier by addSSA holds null, so a repeat call
	 * passes and leaves it unchanged. A later addCommandCode or addInitialQualification replaces
	 * the null with a helper.
	 */
	public void addSSA(String segmentName) throws ResourceException
	{
		if (segmentName == null) {
			throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("SEG_NAME_NULL"));
		}
		segmentName = segmentName.toUpperCase();
		SSAHelper ssa = null;
		if (ssas.containsKey(segmentName))
		{
			ssa = ssas.get(segmentName);
		}

		if (ssa != null) {
			throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("SSA_LEVEL_ALREADY_EXISTS"));
		}
		
		ssas.put(segmentName, null);
	}
	
	/**
	 * Renders each segment as NAME, then *codes if there are any, then (qualifications) if there
	 * are any, each part followed by a space. For the class example this gives "A *L (B = 'a' & C
	 * != 'b') " with a trailing space; an empty map gives an empty string.
	 */
	@Override
	public String toString()
	{
		 
		StringBuffer ssaList = new StringBuffer ();

		Iterator<String> iter = ssas.keySet().iterator();
		while (iter.hasNext())
		{
			String segmentName = iter.next();
			ssaList.append (segmentName).append (" ");
			SSAHelper ssa = ssas.get(segmentName);
			if (ssa != null)
			{ 
				StringBuffer ccs = ssa.commandCodes; 
				if (ccs.length() > 0)
				{
					ssaList.append ("*");
					ssaList.append (ccs).append (" ");
				}
				StringBuffer qStats = ssa.qualificationStatements; 
				// qualificationStatements stays null until an initial qualification is added,
				// hence the null check; commandCodes is never null.
				if (qStats != null && qStats.length() > 0)
				{
					ssaList.append ("(");
					ssaList.append (qStats).append (") ");
				}
				
			}
			
		}

		return ssaList.toString();
	}
	
	/**
	 * Per-segment state: commandCodes starts empty and only grows, and qualificationStatements is
	 * null until the first initial qualification.
	 */
	class SSAHelper
	{
		StringBuffer commandCodes = new StringBuffer ();
		StringBuffer qualificationStatements = null;
		
		void addCommandCode(byte commandCode) throws ResourceException
		{
			
			// Every branch except D and L throws. Known codes report their letter, and an
			// unrecognised byte reports the raw byte value.
			Object inserts[] = new Object[1];
			
			switch (commandCode) {
				case (byte)0xC3:
					inserts[0] = "C";
					throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("INVALID_CMD_CODE",inserts));
				case (byte)0xC4: commandCodes.append ("D");
				break;
				case (byte)0xC6: 
					inserts[0] = "F";
					throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("INVALID_CMD_CODE",inserts));
				case (byte)0xD3: commandCodes.append ("L");
				break;
				case (byte)0xD5: 
					inserts[0] = "N";
					throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("INVALID_CMD_CODE",inserts));
				case (byte)0xD7:
					inserts[0] = "P";
					throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("INVALID_CMD_CODE",inserts));
				case (byte)0xD8: 
					inserts[0] = "Q";
					throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("INVALID_CMD_CODE",inserts));
				case (byte)0xE4: 
					inserts[0] = "U";
					throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("INVALID_CMD_CODE",inserts));
				case (byte)0xE5: 
					inserts[0] = "V";
					throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("INVALID_CMD_CODE",inserts));
				default:
					inserts[0] = commandCode;
					throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("INVALID_CMD_CODE",inserts));	
			}
		}	
		
		/**
		 * Copies the text into a new buffer, discarding any previous chain.
		 */
		void addInitialQualificationStatement(StringBuffer qualStat)
		{
			//initial stat don't have an operator
			qualificationStatements = new StringBuffer (qualStat);
		}
		
		/**
		 * Requires an earlier addInitialQualificationStatement on this helper.
		 */
		void appendQualificationStatement(StringBuffer qualStat) throws ResourceException
		{
			if (qualificationStatements == null)
			{
				throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("NEED_ADD_BEFORE_APPEND_SSA"));
			}
			
			qualificationStatements.append(qualStat);
		}	
	}
}
