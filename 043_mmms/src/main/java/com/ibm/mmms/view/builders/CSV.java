/*
 * Collects CSV text in a buffer: one header line, then one line per row with values quoted where
 * needed, returned whole by getPrepared.
 */
package com.ibm.mmms.view.builders;

import com.ibm.mmms.models.objects.CDRElementObj;

import java.util.Vector;

public class CSV implements Builder
{	
	private StringBuffer sb;

	public CSV()
	{
		sb = new StringBuffer();
	}
	
	public void prepareRow()
	{
		// do nothing
	}
	
	public void endRow()
	{
		// add newline
		sb.append("\n");	
	}

	/**
	 * Must run before each row's first value; otherwise the row begins with a stray comma.
	 */
	public void resetRowAdder()
	{
		addedOne = false;
	}
	
	/**
	 * Needs at least one element. The first name is written as is; a later name loses its SUM( )
	 * wrapper, so SUM(bytes) gives bytes, and a name containing COUNT( becomes hits.
	 */
	public void setHeaders(Vector<CDRElementObj> elements)
	{
		int rowSize = elements.size();
		sb.append(elements.get(0).getName()); // "key", special case
		
		for (int k = 1; k < rowSize; k ++)
		{
			CDRElementObj e = elements.get(k);
			String name = e.getName();
			if (name.indexOf("SUM(") != -1)
			{
				name = name.substring(4, name.length() - 1);
			}
			else if (name.indexOf("COUNT(") != -1)
			{
				name = "hits";
			}
			sb.append("," + name);
		}
		sb.append("\n");
	}

	private boolean addedOne = false;
	public void writeRowValue(CDRElementObj e)
	{
		if (addedOne)
		{
			sb.append(",");
		}
		else
		{
			addedOne = true;
		}

		sb.append(csvField(String.valueOf(e.getValue())));
	}

	/**
	 * Quotes a value that holds a comma, quote or line break and doubles its inner quotes: a,b
	 * gives "a,b" and say "hi" gives "say ""hi""".
	 */
	static String csvField(String v)
	{
		if (v.indexOf(',') != -1 || v.indexOf('"') != -1 || v.indexOf('\n') != -1 || v.indexOf('\r') != -1)
		{
			return "\"" + v.replace("\"", "\"\"") + "\"";
		}
		return v;
	}
	
	public String getPrepared()
	{
		return sb.toString();
	}
}
