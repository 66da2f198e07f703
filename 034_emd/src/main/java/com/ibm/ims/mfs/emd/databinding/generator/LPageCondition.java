package com.ibm.ims.mfs.emd.databinding.generator;

/**
 * The COND= of an MFS logical page: the page applies when the message field at a position
 * compares with a value as the operator says (equal, notEqual, lessThan, lessThanOrEqual,
 * greaterThan, greaterThanOrEqual).
 */
public class LPageCondition
{
	private final String messageField;
	private final int startPosition;
	private final int length;
	private final String operator;
	private final String value;

	public LPageCondition(String messageField, int startPosition, int length, String mfsOperator, String value)
	{
		this.messageField = messageField;
		this.startPosition = startPosition;
		this.length = length;
		this.operator = toName(mfsOperator);
		this.value = value;
	}

	private static String toName(String op)
	{
		String o = op == null ? "=" : op.trim().toUpperCase();
		if (o.equals("<=") || o.equals("LE")) {
			return "lessThanOrEqual";
		} else if (o.equals("<") || o.equals("LT")) {
			return "lessThan";
		} else if (o.equals(">=") || o.equals("GE")) {
			return "greaterThanOrEqual";
		} else if (o.equals(">") || o.equals("GT")) {
			return "greaterThan";
		} else if (o.equals("\u00ac=") || o.equals("!=") || o.equals("NE")) {
			return "notEqual";
		}
		return "equal";
	}

	public String getMessageField()
	{
		return messageField;
	}

	public int getStartPosition()
	{
		return startPosition;
	}

	public int getLength()
	{
		return length;
	}

	public String getOperator()
	{
		return operator;
	}

	public String getValue()
	{
		return value;
	}
}
