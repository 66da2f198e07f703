package com.ibm.ims.mfs.emd.databinding.generator;

import com.ibm.etools.mfs.soa.importer.MFSImporterSOA;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * What MFSDataBindingEmitterJET needs to write the record class of one MFS message segment: the
 * fields of its MFLD statements with their offsets in the segment buffer (data starts after the 4
 * bytes of LL and ZZ), sizes, justification and fill, its literals, and an EMF class with one attribute per
 * named field.
 */
public class MFSDataBindingGenerationAdapter
{
	/** Offset of the first data byte in the segment buffer: LL and ZZ come first. */
	protected static final int FIRST_DATA_POSITION = 4;

	public boolean InitialLiteralValueExists = false;
	public Vector MfldLiteralVector = new Vector();
	public Vector MfldLengthVector = new Vector();
	/** Lower-case field name or literal -> offset of its data in the segment buffer. */
	public Hashtable InputStartPositionTable = new Hashtable();
	/** Business graph path "root/leaf" of the generated types, or null. */
	public String BGpath = null;

	protected String className;
	protected String packageName;
	protected String codePage;
	protected EClass rootClass;
	protected int totalLength = FIRST_DATA_POSITION;
	private final Map<String, MFSImporterSOA.Field> fields = new HashMap<String, MFSImporterSOA.Field>();

	public MFSDataBindingGenerationAdapter(String className, List<MFSImporterSOA.Field> segmentFields, String packageName,
			String codePage)
	{
		this.className = className;
		this.packageName = packageName;
		this.codePage = codePage;
		rootClass = EcoreFactory.eINSTANCE.createEClass();
		rootClass.setName(className);
		int position = FIRST_DATA_POSITION;
		for (MFSImporterSOA.Field f : segmentFields) {
			int dataPosition = position + (f.attributes ? 2 : 0);
			if (f.name != null) {
				String key = f.name.toLowerCase();
				fields.put(key, f);
				InputStartPositionTable.put(key, Integer.toString(dataPosition));
				EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
				attribute.setName(f.name);
				attribute.setEType(EcorePackage.eINSTANCE.getEString());
				rootClass.getEStructuralFeatures().add(attribute);
			} else if (f.literal != null) {
				String key = f.literal.toLowerCase();
				fields.put(key, f);
				InputStartPositionTable.put(key, Integer.toString(dataPosition));
				MfldLiteralVector.add(f.literal);
				MfldLengthVector.add(Integer.valueOf(f.length));
			}
			position = dataPosition + f.length;
		}
		totalLength = position;
		InitialLiteralValueExists = !MfldLiteralVector.isEmpty();
	}

	/** Pads value with fill up to length characters (or cuts it to length). */
	public static String fill(String value, char fill, int length)
	{
		StringBuffer sb = new StringBuffer(value == null ? "" : value);
		while (sb.length() < length) {
			sb.append(fill);
		}
		sb.setLength(length);
		return sb.toString();
	}

	private MFSImporterSOA.Field field(String name)
	{
		return name == null ? null : fields.get(name.toLowerCase());
	}

	public String getClassName()
	{
		return className;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public String getCodePage()
	{
		return codePage;
	}

	public EClass getRootClass()
	{
		return rootClass;
	}

	/** LL and ZZ included. */
	public int getTotalLength()
	{
		return totalLength;
	}

	public String getInputStartPosition(String name)
	{
		return (String) InputStartPositionTable.get(name.toLowerCase());
	}

	/** The field's length with its two attribute bytes, if it has them. */
	public int getSizeValueOfElement(String name)
	{
		MFSImporterSOA.Field f = field(name);
		return f == null ? 0 : f.length + (f.attributes ? 2 : 0);
	}

	public int getDataSizeValueOfElement(String name)
	{
		MFSImporterSOA.Field f = field(name);
		return f == null ? 0 : f.length;
	}

	public String getJustification(String name)
	{
		MFSImporterSOA.Field f = field(name);
		return f == null ? "L" : f.justify;
	}

	public String getFillCharacter(String name)
	{
		MFSImporterSOA.Field f = field(name);
		return f == null ? " " : f.fill;
	}

	/** The literal a named field starts with, or "" if it has none. */
	public String getInitialValueOfElement(String name)
	{
		MFSImporterSOA.Field f = field(name);
		return f == null || f.literal == null ? "" : f.literal;
	}

	/** MFS pads the transaction code literal with blanks. */
	public String getTranCodeLiteralPaddingCharacter()
	{
		return " ";
	}

	public boolean isSystemLiteral(String name)
	{
		MFSImporterSOA.Field f = field(name);
		return f != null && f.systemLiteral != null;
	}

	public String getSDATE(String name)
	{
		MFSImporterSOA.Field f = field(name);
		return f == null ? null : f.systemLiteral;
	}

	/** The date layout of an MFS date system literal, as a SimpleDateFormat pattern. */
	public String getDateFormat(String systemLiteral)
	{
		String s = systemLiteral == null ? "" : systemLiteral.toUpperCase();
		if (s.startsWith("DATE1")) {
			return "yy.DDD";
		} else if (s.startsWith("DATE2")) {
			return "MM/dd/yy";
		} else if (s.startsWith("DATE3")) {
			return "dd/MM/yy";
		} else if (s.startsWith("DATE4")) {
			return "yy/MM/dd";
		} else if (s.startsWith("TIME")) {
			return "HH:mm:ss";
		}
		return "yyyy-MM-dd";
	}
}
