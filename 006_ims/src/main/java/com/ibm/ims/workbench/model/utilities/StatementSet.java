package com.ibm.ims.workbench.model.utilities;

import java.util.Vector;

/**
 * The statements of one DBD or PSB, from its first statement up to END. A blank line inside the
 * source is kept as a null entry; size counts the statements before the first blank line.
 */
public class StatementSet {

	public Vector<Statement> statements = new Vector<Statement>();
	public String filePath;
	public int size = 0;

	public StatementSet(String filePath) {
		this.filePath = filePath;
	}

	void add(Statement statement) {
		if (statement != null && size == statements.size()) {
			size++;
		}
		statements.add(statement);
	}

	/**
	 * Returns the first statement of the given type, or null.
	 */
	public Statement getStatementByType(String type) {
		for (Statement statement : statements) {
			if (statement != null && statement.type.equals(type)) {
				return statement;
			}
		}
		return null;
	}
}
