/*
 * Extends QualificationStatement with two more qualification statements, held as a low and a high
 * bound. It offers accessors for each bound's byte value, relational operator and statement,
 * alongside the inherited ones. The value getters declare SSAQualificationConversionException, so
 * their callers must handle it.
 */
package com.ibm.ims.dli;

public class BoundedQualificationStatement extends QualificationStatement{

	/**
	 * Upper bound of the pair; loQual below holds the lower bound.
	 */
	private QualificationStatement hiQual;
	private QualificationStatement loQual;

	public String toString() {
		String result = "example";
		return result;
	}

	public byte[] getValue() throws SSAQualificationConversionException {
		byte[] result = null;
		return result;
	}

	public short getRelationalOp() {
		short result = 0;
		return result;
	}

	public short getLoRelationalOp() {
		short result = 0;
		return result;
	}

	public short getHiRelationalOp() {
		short result = 0;
		return result;
	}

	/**
	 * Declares the broad Exception as well as SSAQualificationConversionException, so any caller
	 * must catch or rethrow Exception itself.
	 */
	public void addQualificationStatement(QualificationStatement additionalQual)
			throws SSAQualificationConversionException, Exception {
		
	}

	/**
	 * Takes one less-than and one greater-than statement and returns one QualificationStatement;
	 * it can throw the same exceptions as addQualificationStatement.
	 */
	private QualificationStatement determineBetterLoQual(QualificationStatement lessThanQual, QualificationStatement greaterThanQual)
			throws SSAQualificationConversionException, Exception {
		QualificationStatement result = null;
		return result;
	}

	private QualificationStatement determineBetterHiQual(QualificationStatement lessThanQual, QualificationStatement greaterThanQual)
			throws SSAQualificationConversionException, Exception {
		QualificationStatement result = null;
		return result;
	}
	
	
	public byte[] getLoValue() throws SSAQualificationConversionException {
		byte[] result = null;
		return result;
	}
	
	public byte[] getHiValue() throws SSAQualificationConversionException {
		byte[] result = null;
		return result;
	}
	
	
	public QualificationStatement getLoQualificationStatement() {
		QualificationStatement result = null;
		return result;
	}
	
	public QualificationStatement getHiQualificationStatement() {
		QualificationStatement result = null;
		return result;
	}

	/**
	 * Declares four checked exceptions, including InvalidBooleanOperatorException, so callers of
	 * new must handle all of them.
	 */
	public BoundedQualificationStatement(QualificationStatement qualStmt, SSAImpl parent)
			throws InvalidRelationalOperatorException,
			FieldNotFoundException,
			SSAQualificationConversionException,
			InvalidBooleanOperatorException {
		super((byte)0, "example", (short)0, null, null);
	}
	
	/**
	 * Declares fewer exceptions than the constructor: InvalidBooleanOperatorException is absent,
	 * so a body that calls the constructor would have to deal with it inside.
	 */
	public BoundedQualificationStatement make123BoundedQualificationStatement(QualificationStatement qualStmt, SSAImpl parent) throws InvalidRelationalOperatorException, 
	FieldNotFoundException, SSAQualificationConversionException{
		BoundedQualificationStatement result = null;
		return result;
	}

	/**
	 * Same signature and declared exceptions as make123BoundedQualificationStatement.
	 */
	public BoundedQualificationStatement makeBoundedQualificationStatement(QualificationStatement qualStmt, SSAImpl parent) throws 
	InvalidRelationalOperatorException, FieldNotFoundException, 
	SSAQualificationConversionException {
		BoundedQualificationStatement result = null;
		return result;
	}

}
