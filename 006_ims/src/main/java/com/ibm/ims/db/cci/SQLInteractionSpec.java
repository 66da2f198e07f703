package com.ibm.ims.db.cci;

/**
 * 
 *         The SQLInteractionSpec class is an SQL specific implementation
 *         of the InteractionSpec interface.
 */
public class SQLInteractionSpec extends InteractionSpecImpl {

	private static final long serialVersionUID = 1929673441188202302L;
	private String query;

	/**
	 * 
	 * @param query
	 *            The query to set the local query member to.
	 * @return Does nothing.
	 */
	public void setSQL(String query) {
		// Stored as given, with no parsing or null check.
		this.query = query;
	}

	/**
	 * 
	 * @param none
	 *            Get the SQL query for the interaction.
	 * @return Returns the SQL query.
	 */
	public String getSQL() {

		return query;
	}

	/**
	 * 
	 * @param rows
	 *            The number of rows to fetch.
	 * @return Does nothing.
	 */
	@Override
	public void setFetchSize(int rows) {
		// Delegates unchanged; no row-count check is added here.
		super.setFetchSize(rows);
	}

	/**
	 * 
	 * @param none
	 *            The size of the fetch for the JDBC query.
	 * @return Returns the size of the fetch.
	 */
	@Override
	public int getFetchSize() {

		return super.getFetchSize();
	}
}
