package com.ibm.ims.workbench.model;

import com.ibm.ims.dbd.AreaType;

/**
 * The Class AreaStmt.
 */
public class AreaStmt {
    static public final String COPYRIGHT =  "Licensed Material - Property of Examplesoft. " + //$NON-NLS-1$
                                            "5655-TDA (C) Copyright Examplesoft 2018. All Rights Reserved. " + //$NON-NLS-1$
                                            "US Government Users Restricted Rights - " + //$NON-NLS-1$
                                            "Use, duplication or disclosure restricted " + //$NON-NLS-1$
                                            "by GSA ADP Schedule Contract with Examplesoft."; //$NON-NLS-1$

	/**
	 * Every accessor delegates to this object, so changes made here are seen by whoever holds the
	 * result of getJaxbArea, and the reverse.
	 */
	private AreaType jaxbArea = null;
	

	/**
	 * Instantiates a new area stmt.
	 */
	public AreaStmt()
	{
		// Starts from a new, empty JAXB area.
		jaxbArea = new AreaType();
	}
	
	
	/**
	 * Instantiates a new area stmt.
	 * A jaxbArea should already exist.
	 *
	 * @param areaType the area type
	 */
	public AreaStmt(AreaType areaType)
	{
		// The object is kept, not copied. It must not be null, or every accessor throws
		// NullPointerException.
		jaxbArea = areaType;
	}
	
	/**
	 * Gets the jaxb area.
	 *
	 * @return the jaxb area
	 */
	public AreaType getJaxbArea(){
		return jaxbArea;
	}
	
	/**
	 * Gets the dd1.
	 *
	 * @return the dd1
	 */
	public String getDd1()
	{
		// dd1 is stored as the area's ddname.
		return jaxbArea.getDdname();
	}


	/**
	 * Sets the dd1.
	 *
	 * @param dd1 the new dd1
	 */
	public void setDd1(String dd1)
	{
		jaxbArea.setDdname(dd1);
	}

	/**
	 * Gets the device.
	 *
	 * @return the device
	 */
	public String getDevice()
	{
		return jaxbArea.getDevice();
	}

	/**
	 * Sets the remarks.
	 *
	 * @param remarks - set the description
	 */

	public void setRemarks(String remarks)
	{
		jaxbArea.setRemarks( remarks);
	}

	/**
	 * Gets the remarks.
	 *
	 * @return the remarks associated with the area.
	 */

	public String getRemarks()
	{
		return jaxbArea.getRemarks();
	}

	/**
	 * Sets the device.
	 *
	 * @param device the new device
	 */
	public void setDevice(String device)
	{
		jaxbArea.setDevice( device);
	}

	/**
	 * Gets the size.
	 *
	 * @return the size
	 */
	public int getSize()
	{
		return jaxbArea.getSize();
	}


	/**
	 * Sets the size.
	 *
	 * @param size the new size
	 */
	public void setSize(String size)
	{
		// The size arrives as text and is parsed as a decimal int. "128" gives 128, while null,
		// empty, spaced or non-numeric text throws NumberFormatException.
		jaxbArea.setSize(Integer.parseInt( size));
	}


	/**
	 * Gets the uow number1.
	 *
	 * @return the uow number1
	 */
	public int getUowNumber1()
	{
		// The numbered names map to JAXB fields: uowNumber1 to UOW control intervals, uowOverflow1
		// to overflow control intervals, rootNumber2 to UOWs for root, and rootOverflow2 to UOWs
		// for independent overflow.
		return jaxbArea.getNumUowControlIntervals();
	}


	/**
	 * Sets the uow number1.
	 *
	 * @param uowNumber1 the new uow number1
	 */
	public void setUowNumber1(int uowNumber1)
	{
		jaxbArea.setNumUowControlIntervals(uowNumber1);
	}


	/**
	 * Gets the uow overflow1.
	 *
	 * @return the uow overflow1
	 */
	public int getUowOverflow1()
	{
		return jaxbArea.getNumUowOverflowControlIntervals();
	}


	/**
	 * Sets the uow overflow1.
	 *
	 * @param uowOverflow1 the new uow overflow1
	 */
	public void setUowOverflow1(int uowOverflow1)
	{
		jaxbArea.setNumUowOverflowControlIntervals(uowOverflow1);
	}


	/**
	 * Gets the root number2.
	 *
	 * @return the root number2
	 */
	public int getRootNumber2()
	{
		return jaxbArea.getNumUowsForRoot();
	}


	/**
	 * Sets the root number2.
	 *
	 * @param rootNumber2 the new root number2
	 */
	public void setRootNumber2(int rootNumber2)
	{
		jaxbArea.setNumUowsForRoot(rootNumber2);
	}


	/**
	 * Gets the root overflow2.
	 *
	 * @return the root overflow2
	 */
	public int getRootOverflow2()
	{
		return jaxbArea.getNumUowsForIndependentOverflow();
	}


	/**
	 * Sets the root overflow2.
	 *
	 * @param rootOverflow2 the new root overflow2
	 */
	public void setRootOverflow2(int rootOverflow2)
	{
		jaxbArea.setNumUowsForIndependentOverflow(rootOverflow2);
	}

}
