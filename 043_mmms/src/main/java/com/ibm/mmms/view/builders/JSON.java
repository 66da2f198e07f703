/*
 * Buffers rows as a JSON array of objects, one object per row, keyed by field name. The
 * constructor opens the array, prepareRow and endRow add the braces and the separating commas, and
 * getPrepared closes the array and returns the text. For example, two rows give
 * [\n\t{...},\n\t{...}\n].
 */
package com.ibm.mmms.view.builders;

import com.ibm.mmms.models.objects.CDRElementObj;

import java.util.Vector;

public class JSON implements Builder
{
	
	private StringBuffer sb;
	
	private boolean writeNL = false;
	public JSON()
	{
		sb = new StringBuffer();
		sb.append("[\n");
	}
	
	public void prepareRow()
	{
		if (writeNL)
		{
			sb.append(",\n");
		}
		else
		{
			writeNL = true;
		}
		
		sb.append("\t{");
		
	}
	
	public void endRow()
	{
		sb.append("}");
	}

	public void resetRowAdder()
	{
		addedOne = false;
	}

	public void setHeaders(Vector<CDRElementObj> elements)
	{
		// do nothing
	}
	
	/**
	 * Writes a pre-formatted row body between braces, with the same comma handling as rows built
	 * from values.
	 */
	public void writeRow(String row)
	{
		
		prepareRow();
		sb.append(row);
		endRow();
	}
	
	private boolean addedOne = false;
	public void writeRowValue(CDRElementObj e)
	{
		// Only the string and text types are quoted; SUM( columns are forced unquoted, and so is
		// every other type.
		boolean nonNumeric = (e.getType().equals("string") || e.getType().equals("text"));
		String name = e.getName();
		if (name.indexOf("SUM(") != -1)
		{
			name = name.substring(4, name.length() - 1);
			nonNumeric = false;
		}
		else if (name.indexOf("COUNT(") != -1)
		{
			name = "hits";
		}
		if (addedOne)
		{
			sb.append(", ");
		}
		sb.append("\"" + escape(name) + "\": ");
		if (nonNumeric)
		{
			sb.append("\"" + escape(String.valueOf(e.getValue())) + "\"");
		}
		else
		{
			sb.append(e.getValue());
		}
		addedOne = true;
	}
	
	public String getPrepared()
	{
		sb.append("\n]");
		return sb.toString();
	}
	
	private static String escape(String s)
	{
		StringBuilder out = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i ++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '"': out.append("\\\""); break;
				case '\\': out.append("\\\\"); break;
				case '\n': out.append("\\n"); break;
				case '\r': out.append("\\r"); break;
				case '\t': out.append("\\t"); break;
				case '\b': out.append("\\b"); break;
				case '\f': out.append("\\f"); break;
				default:
					if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029')
					{
						out.append(String.format("\\u%04x", (int) c));
					}
					else
					{
						out.append(c);
					}
			}
		}
		return out.toString();
	}
}
