package com.ibm.ims.jms;

import javax.jms.JMSException;

/**
 * The IMSCalloutControlArea interface holds the control data items that an
 * IMS JavaTM application adds to a control area.
 */
public interface IMSCalloutControlArea {
	/**
	 * IMS internal data type for Java decimal fields that are stored in memory
	 * in packed decimal format.
	 */
	public static final int PACKED_DECIMAL = 0;
	/**
	 * IMS internal data type for Java decimal fields that are stored in memory
	 * in zoned decimal format.
	 */
	public static final int ZONED_DECIMAL = 1;

	/**
	 * Add one of the data items to the control area.
	 * 
	 * @param argName
	 *            Java™ field name
	 * @param arg
	 *            Java™ data value
	 */
	public abstract void addControlDataItem(java.lang.String argName,
			java.lang.Boolean arg) throws JMSException;

	/**
	 * Add one of the data items to the control area.
	 * 
	 * @param argName
	 *            Java™ field name
	 * @param arg
	 *            Java™ data value
	 */
	public abstract void addControlDataItem(java.lang.String argName,
			java.lang.Byte arg) throws JMSException;

	/**
	 * Add one of the data items to the control area.
	 * 
	 * @param argName
	 *            Java™ field name
	 * @param arg
	 *            Java™ data value
	 */
	public abstract void addControlDataItem(java.lang.String argName, byte[] arg)
			throws JMSException;

	/**
	 * Add one of the data items to the control area.
	 * 
	 * @param argName
	 *            Java™ field name
	 * @param arg
	 *            Java™ data value
	 */
	public abstract void addControlDataItem(java.lang.String argName,
			java.sql.Date arg) throws JMSException;

	/**
	 * Add one of the data items to the control area.
	 * 
	 * @param argName
	 *            Java™ field name
	 * @param arg
	 *            Java™ data value
	 */
	public abstract void addControlDataItem(java.lang.String argName,
			java.lang.Double arg) throws JMSException;

	/**
	 * Add one of the data items to the control area.
	 * 
	 * @param argName
	 *            Java™ field name
	 * @param arg
	 *            Java™ data value
	 */
	public abstract void addControlDataItem(java.lang.String argName,
			java.lang.Float arg) throws JMSException;

	/**
	 * Add one of the data items to the control area.
	 * 
	 * @param argName
	 *            Java™ field name
	 * @param arg
	 *            Java™ data value
	 */
	public abstract void addControlDataItem(java.lang.String argName,
			java.lang.Integer arg) throws JMSException;

	/**
	 * Add one of the data items to the control area.
	 * 
	 * @param argName
	 *            Java™ field name
	 * @param arg
	 *            Java™ data value
	 */
	public abstract void addControlDataItem(java.lang.String argName,
			java.lang.Long arg) throws JMSException;

	/**
	 * Add one of the data items to the control area.
	 * 
	 * @param argName
	 *            Java™ field name
	 * @param arg
	 *            Java™ data value
	 */
	public abstract void addControlDataItem(java.lang.String argName,
			java.math.BigDecimal arg, int typeOfStorage, boolean isSigned)
			throws JMSException;

	/**
	 * Add one of the data items to the control area.
	 * 
	 * @param argName
	 *            Java™ field name
	 * @param arg
	 *            Java™ data value
	 */
	public abstract void addControlDataItem(java.lang.String argName,
			java.lang.String arg) throws JMSException;

	/**
	 * Add one of the data items to the control area.
	 * 
	 * @param argName
	 *            Java™ field name
	 * @param arg
	 *            Java™ data value
	 * @param format
	 *            Java™ data value format
	 */
	public abstract void addControlDataItem(java.lang.String argName,
			java.lang.String arg, java.lang.String format) throws JMSException;

	/**
	 * Add one of the data items to the control area.
	 * 
	 * @param argName
	 *            Java™ field name
	 * @param arg
	 *            Java™ data value
	 */
	public abstract void addControlDataItem(java.lang.String argName,
			java.lang.Short arg) throws JMSException;

	/**
	 * Add one of the data items to the control area.
	 * 
	 * @param argName
	 *            Java™ field name
	 * @param arg
	 *            Java™ data value
	 */
	public abstract void addControlDataItem(java.lang.String argName,
			java.sql.Time arg) throws JMSException;

	/**
	 * Add one of the data items to the control area.
	 * 
	 * @param argName
	 *            Java™ field name
	 * @param arg
	 *            Java™ data value
	 */
	public abstract void addControlDataItem(java.lang.String argName,
			java.sql.Timestamp arg) throws JMSException;

}
