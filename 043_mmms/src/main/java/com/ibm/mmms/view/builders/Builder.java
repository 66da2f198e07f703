/*
 * Writes CDR rows: headers first, then for each row prepareRow, resetRowAdder, writeRowValue calls
 * and endRow, then getPrepared.
 */
package com.ibm.mmms.view.builders;

import com.ibm.mmms.models.objects.CDRElementObj;

import java.util.Vector;

public interface Builder
{
	public void prepareRow();	
	public void endRow();
	public void writeRowValue(CDRElementObj e);
	public void resetRowAdder();
	public void setHeaders(Vector<CDRElementObj> e);
	public String getPrepared();
}
