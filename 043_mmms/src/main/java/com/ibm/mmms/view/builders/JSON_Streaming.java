/*
 * Streams a JSON array of row objects through ThreadLocalResponse instead of buffering it.
 * currentRow holds only the text not yet sent. The opening bracket from the constructor goes out
 * with the first row, and each endRow appends the finished object and clears the buffer.
 * getPrepared then appends the closing bracket and sends the response. Before the first append,
 * the type is set to ThreadLocalResponse.TEXT.
 */
package com.ibm.mmms.view.builders;

import com.ibm.mmms.framework.models.objects.ThreadLocalResponse;
import com.ibm.mmms.models.objects.CDRElementObj;

import java.io.IOException;
import java.util.Vector;

public class JSON_Streaming implements Builder
{
	private String currentRow;
	
	private boolean writeNL = false;
	private boolean addedOne = false;
	private boolean headersSet = false;
	
	public JSON_Streaming()
	{
		currentRow = "[\n";
	}
	
	@Override
	public void prepareRow()
	{
		// The first row gets no leading comma; each later row starts with a comma and a newline,
		// which are sent with it.
		if (writeNL)
		{
			currentRow += ",\n";
		}
		else
		{
			writeNL = true;
		}
		
		currentRow += "\t{";
		
	}

	@Override
	public void endRow()
	{
		currentRow += "}";
		try
		{
			ensureHeadersWritten();
			ThreadLocalResponse.append(currentRow);
		}
		catch (IOException e)
		{
			// A write failure propagates as an unchecked exception, while getPrepared only prints
			// its own failures.
			throw new RuntimeException(e);
		}
		
		currentRow = "";
	}

	@Override
	public void resetRowAdder()
	{
		addedOne = false;
	}

	@Override
	public void setHeaders(Vector<CDRElementObj> elements)
	{
		// do nothing
	}

	public void writeRow(String row)
	{
		prepareRow();
		currentRow += row;
		endRow();
	}

	@Override
	public void writeRowValue(CDRElementObj e)
	{
		// String and text values are quoted and escaped, SUM( columns lose the wrapper and stay
		// unquoted, and COUNT( columns are renamed hits.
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
			currentRow += ", ";
		}
		currentRow += "\"" + escape(name) + "\": ";
		if (nonNumeric)
		{
			currentRow += "\"" + escape(String.valueOf(e.getValue())) + "\"";
		}
		else
		{
			currentRow += e.getValue();
		}
		addedOne = true;
	}

	@Override
	public String getPrepared()
	{
		// With no rows, the constructor's bracket is still pending here, so the output is [\n\n].
		currentRow += "\n]";
		try
		{
			ensureHeadersWritten();
			ThreadLocalResponse.append(currentRow);
			ThreadLocalResponse.send();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return "";
	}
	
	private void ensureHeadersWritten()
	{
		if (!headersSet)
		{
			ThreadLocalResponse.setType(ThreadLocalResponse.TEXT);
			headersSet = true;
		}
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
