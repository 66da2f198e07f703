/*
 * Streams CSV through ThreadLocalResponse one line at a time instead of buffering the whole
 * export. Each endRow sends the finished line. Before the first line goes out, the response gets
 * type text/csv and an attachment disposition named export.csv. setHeaders writes the header line
 * and ends it, so when it is called first the header line is sent first.
 */
package com.ibm.mmms.view.builders;

import com.ibm.mmms.framework.models.objects.ThreadLocalResponse;
import com.ibm.mmms.models.objects.CDRElementObj;

import java.io.IOException;
import java.util.Vector;

public class CSV_Streaming implements Builder
{
	private boolean addedOne = false;
	private String currentRow = "";
	private boolean headersSet = false;

	public CSV_Streaming()
	{
		
	}
	
	@Override
	public void prepareRow()
	{
		// do nothing
	}

	@Override
	public void endRow()
	{
		currentRow += "\n";
		try
		{
			// Headers must be set before the first append; when setHeaders runs first, that first
			// append is the header line itself.
			ensureHeadersWritten();
			ThreadLocalResponse.append(currentRow);
		}
		catch (IOException e)
		{
			// A write failure here propagates as an unchecked exception, while getPrepared only
			// prints its own failures.
			throw new RuntimeException(e);
		}
		
		// Cleared after a successful append, so the next row starts empty.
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
		int rowSize = elements.size();
		currentRow += elements.get(0).getName(); // "key", special case
		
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
			currentRow += "," + name;
		}
		
		endRow();
	}

	@Override
	public void writeRowValue(CDRElementObj e)
	{
		if (addedOne)
		{
			currentRow += ",";
		}
		else
		{
			addedOne = true;
		}

		currentRow += CSV.csvField(String.valueOf(e.getValue()));
	}

	@Override
	public String getPrepared()
	{
		try
		{
			ensureHeadersWritten();
			ThreadLocalResponse.send();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// Returns an empty string because the content has already gone out through
		// ThreadLocalResponse. Only text that endRow completed is ever sent.
		return "";
	}
	
	private void ensureHeadersWritten()
	{
		if (!headersSet)
		{
			ThreadLocalResponse.setType("text/csv");
			ThreadLocalResponse.setHeader("Content-Disposition", "attachment; filename=export.csv");
			headersSet = true;
		}
	}

}
