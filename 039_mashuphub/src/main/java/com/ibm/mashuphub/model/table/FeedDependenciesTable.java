/*
 * Records which objects depend on which: a row (objectid0, objectid1) means objectid0 uses
 * objectid1. Rows are either direct or indirect, where indirect rows are pairs derived from two
 * chained rows, and the direct column is 0 for indirect rows. addDependency and deleteDependency
 * keep the indirect rows in step with the direct ones. Each of them chooses between one INSERT …
 * SELECT statement and, on an IDS data source, a private helper that goes through a temporary
 * table. The read methods return raw row maps from DBHelper.executeQuery.
 */
package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.data.EmptySQL;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedDependenciesTable extends HubTable {

	protected static final String TABLE_NAME = "feeddependencies";
	public static final String OBJECTID0_COLUMN = "objectid0";
	public static final String OBJECTID1_COLUMN = "objectid1";
	public static final String CREATORID_COLUMN = "creatorid";
	public static final String TITLE1_COLUMN = "title1";
	public static final String DIRECT_COLUMN = "direct";
	public static final String TIMESTAMP_COLUMN = "timestamp";
	public static final String VERSION_COLUMN = "version";

	/**
	 * Temporary table names used only in the IDS path. Each one is created with SELECT … INTO TEMP
	 * and dropped before its method returns, so two overlapping calls on one connection would use
	 * the same name.
	 */
	private static final String TMPDEPS_ADD = "tmpdeps_add";
	private static final String TMPDEPS_DEL = "tmpdeps_del";
	private static final String TMP_OBJID0 = "tmp_objid0";

	@Override
	public String getTableName() {
		return FeedDependenciesTable.TABLE_NAME;
	}

	/**
	 * Lists only the direct providers of an entry: the rows where it is objectid0 and direct is 1.
	 */
	public List<Map<String, String>> getImmediateProviders(String entryid) {
		CompositeSQL sql = new CompositeSQL();
		sql.add("select f.", TITLE1_COLUMN, " ,f.", OBJECTID1_COLUMN, " ,f.", DIRECT_COLUMN, " from ", this.getFullTableName());
		sql.add(" f where f.", OBJECTID0_COLUMN);
		sql.add(new IntParamSQL(" = ?", entryid));
		sql.add(" and ");
		sql.add("f.", DIRECT_COLUMN);
		sql.add(new IntParamSQL(" = ?", "1"));

		return DBHelper.executeQuery(sql);
	}

	/**
	 * Lists every provider of an entry, both direct and indirect. The direct column tells them
	 * apart.
	 */
	public List<Map<String, String>> getProviders(String entryid) {
		CompositeSQL sql = new CompositeSQL();
		sql.add("select f.", TITLE1_COLUMN, " ,f.", OBJECTID1_COLUMN, " ,f.", DIRECT_COLUMN, " from ", this.getFullTableName());
		sql.add(" f where f.", OBJECTID0_COLUMN);
		sql.add(new IntParamSQL(" = ?", entryid));

		return DBHelper.executeQuery(sql);
	}

	/**
	 * Lists the objects that use this entry, joined to the object table for their titles.
	 */
	public List<Map<String, String>> getDependents(String entryid) {
		CompositeSQL sql = new CompositeSQL();
		sql.add("select o.title, f.objectid0, f.direct from ",
				getFullTableName(),
				" f join ",
				new ObjectTable().getFullTableName());
		sql.add(" o on o.", "objectid", " = f.", OBJECTID0_COLUMN);
		sql.add(" where f.", OBJECTID1_COLUMN);
		sql.add(new IntParamSQL(" = ?", entryid));

		return DBHelper.executeQuery(sql);
	}

	/**
	 * Adds a direct edge from entryid0 to entryid1, then derives the new indirect edges. For
	 * example, with C2->C1 stored, adding C1->C4 makes the second half of the union match
	 * d1=(C2,C1) and d2=(C1,C4), which inserts the indirect row (C2,C4).
	 */
	public void addDependency(String entryid0, String entryid1, String title1, String creator) throws HubException {

		// just a sanity check for entryid0
		checkObjectId(entryid0);

		// just a sanity check for entryid1
		checkObjectId(entryid1);

		// We need to make sure that there is no existing indirect relationship
		// between <objectid0,objectid1>
		// When we insert the direct relationship, this becomes invalid - because
		// objectid0 has a direct relationship with objectid1. Thus any indirect
		// relationship with the same <objectid0,objectid1> must be deleted.

		// step 0: clear the prior indirect relationship
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(OBJECTID0_COLUMN + " = ?", entryid0));
		where.add(" and ");
		where.add(new IntParamSQL(OBJECTID1_COLUMN + " = ?", entryid1));
		where.add(" and ");
		where.add(new IntParamSQL(DIRECT_COLUMN + " = ?", 0));
		// Removing the indirect row first keeps one pair from being stored both as indirect and as
		// direct after the insert below.
		delete(where);

		// We need to recalculate all indirect relationships
		// Scenario 1:
		// C2->C1
		// C3->C1
		// Adding C1->C4 will add the following [indirect] relationship:
		// C2->C4
		// C3->C4
		// Scenario 2:
		// C2->C3
		// C3->C1
		// Adding C1->C4 will add the following [indirect] relationship:
		// C2->C4

		// step 1: insert the direct relationship
		Map<String, String> values = new HashMap<String, String>();
		values.put(OBJECTID0_COLUMN, entryid0);
		values.put(OBJECTID1_COLUMN, entryid1);
		values.put(CREATORID_COLUMN, creator);
		values.put(TITLE1_COLUMN, title1);
		values.put(TIMESTAMP_COLUMN, this.getTimestamp());

		insert(values);

		// step 2: adding relationships to entires that are depending on
		// <objectid0>

		CompositeSQL sql = new CompositeSQL();

		// IDS goes to the temporary-table helper. Other databases get a single INSERT … SELECT.
		if (!DataSrcFactory.getDataSource().isIDS) {
			sql.add("insert into " + getFullTableName());

			// The parentheses around the SELECT are left out on MSSQL.
			if (!DataSrcFactory.getDataSource().isMSSQL) {
				sql.add("(");
			}

			// This INSERT has no column list, so the selected order must match the table's column
			// order: objectid0, objectid1, creatorid, title1, direct, timestamp, version.
			sql.add("  select d1.objectid0, d2.objectid1, d2.CREATORID, d2.TITLE1, 0 as DIRECT, d2.TIMESTAMP, d2.VERSION");
			sql.add("  from " + getFullTableName() + " d1");
			sql.add("    join " + getFullTableName() + " d2 on d1.objectid1 = d2.objectid0");
			sql.add("  where");
			sql.add("    d1.objectid0 ");
			sql.add(new IntParamSQL(" = ?", entryid0));
			// Skips pairs that objectid0 already has, so that no duplicate edges are inserted.
			// UNION also drops rows repeated between the two halves.
			sql.add("    and d2.objectid1 not in (select objectid1 from " + getFullTableName() + " where objectid0 = d1.objectid0)");
			// step 3: adding relationships to entires that <objectid0> is depending on
			sql.add("  UNION");
			// This half starts from the objects that depend on entryid0 and links each of them to
			// entryid0's own providers.
			sql.add("  select d1.objectid0, d2.objectid1, d2.CREATORID, d2.TITLE1, 0 as DIRECT, d2.TIMESTAMP, d2.VERSION");
			sql.add("    from " + getFullTableName() + " d1");
			sql.add("      join " + getFullTableName() + " d2 on d1.objectid1 = d2.objectid0");
			sql.add("    where");
			sql.add("      d1.objectid1");
			sql.add(new IntParamSQL(" = ?", entryid0));
			sql.add("      and d2.objectid1 not in (select objectid1 from " + getFullTableName() + " where objectid0 = d1.objectid0)");

			if (!DataSrcFactory.getDataSource().isMSSQL) {
				sql.add(")");
			}

			DBHelper.executeUpdate(sql);

		} else {
			rebuildIndirectDepsForAdd(entryid0, entryid1);
		}
	}

	/**
	 * Runs the same two-part select as addDependency, but stores its result in a temporary table
	 * and then copies that into this table. It takes no entryid1, so entryid1 is not used.
	 */
	private void rebuildIndirectDepsForAdd(String entryid0, String entryid1) throws HubException {

		// step 2: adding relationships to entires that are depending on
		// <objectid0>
		// step 3: adding relationships to entires that <objectid0> is depending on

		CompositeSQL select = new CompositeSQL();

		// holds the relationships between<objectid0> and its dependents and providers
		select.add("  select d1.objectid0, d2.objectid1, d2.CREATORID, d2.TITLE1, 0 as DIRECT, d2.TIMESTAMP, d2.VERSION");
		select.add("  from " + getFullTableName() + " d1");
		select.add("    join " + getFullTableName() + " d2 on d1.objectid1 = d2.objectid0");
		select.add("  where");
		select.add("    d1.objectid0 ");
		select.add(new IntParamSQL(" = ?", entryid0));
		select.add("    and d2.objectid1 not in (select objectid1 from " + getFullTableName() + " where objectid0 = d1.objectid0)");
		select.add("  UNION");
		select.add("  select d1.objectid0, d2.objectid1, d2.CREATORID, d2.TITLE1, 0 as DIRECT, d2.TIMESTAMP, d2.VERSION");
		select.add("    from " + getFullTableName() + " d1");
		select.add("      join " + getFullTableName() + " d2 on d1.objectid1 = d2.objectid0");
		select.add("    where");
		select.add("      d1.objectid1");
		select.add(new IntParamSQL(" = ?", entryid0));
		select.add("      and d2.objectid1 not in (select objectid1 from " + getFullTableName() + " where objectid0 = d1.objectid0)");
		// The SELECT … INTO TEMP form creates the temporary table from the query result.
		select.add(" INTO TEMP " + TMPDEPS_ADD);

		DBHelper.executeQuery(select);

		// add to the existing dependency table
		CompositeSQL insert = new CompositeSQL();
		// Copies the rows positionally, so the temporary table's columns must line up with this
		// table's columns.
		insert.add("INSERT INTO " + getFullTableName() + " SELECT * FROM " + TMPDEPS_ADD);
		DBHelper.executeUpdate(insert);

		CompositeSQL droptable = new CompositeSQL();
		// The drop is needed before the next call, which creates a table with the same name.
		droptable.add("DROP TABLE " + TMPDEPS_ADD);
		DBHelper.execute(droptable);
	}

	/**
	 * Removes the direct edge from entryid0 to entryid1 in three steps. First it clears indirect
	 * rows owned by entryid1's dependents, then it deletes the edge, then it rebuilds indirect
	 * rows from the edges that remain.
	 */
	public void deleteDependency(String entryid0, String entryid1) throws HubException {

		// just a sanity check for entryid0
		checkObjectId(entryid0);

		// just a sanity check for entryid1
		checkObjectId(entryid1);

		CompositeSQL where = new CompositeSQL();

		// The indirect rows deleted here start at an object that depends on entryid1 and end at an
		// object that does not itself depend on entryid1.
		if (!DataSrcFactory.getDataSource().isIDS) {
			// cleans up the providers that supply only for entityid1
			where.add(new IntParamSQL(DIRECT_COLUMN + " = ?", 0));
			where.add(" and ");
			where.add(OBJECTID0_COLUMN + " in (select ",
					OBJECTID0_COLUMN,
					" from ",
					this.getFullTableName(),
					" where ");
			where.add(new IntParamSQL(OBJECTID1_COLUMN + " = ?", entryid1));
			where.add(" ) and ");
			where.add(OBJECTID1_COLUMN + " not in (select ",
					OBJECTID0_COLUMN,
					" from ",
					this.getFullTableName(),
					" where ");
			where.add(new IntParamSQL(OBJECTID1_COLUMN + " = ?", entryid1));
			where.add(")");

			// This deletes indirect rows that go through entryid1 as well as some that do not. The
			// rebuild in step 3 adds back the ones that are still reachable.
			delete(where);

		} else {
			// Same cleanup on IDS, with the dependent ids first saved in a temporary table.
			deleteIndirectDeps(entryid1);
		}

		// step 2: delete the direct relationship
		where = new CompositeSQL();
		where.add(new IntParamSQL(OBJECTID0_COLUMN + " = ?", entryid0));
		where.add(" and ");
		where.add(new IntParamSQL(OBJECTID1_COLUMN + " = ?", entryid1));
		// Deletes every row for this pair, whatever its direct value.
		delete(where);

		// step 3: rebuild indirect relationships that only cased by the entry
		CompositeSQL sql = new CompositeSQL();

		// The rebuild covers the whole table, not just this entry. Each run adds the pairs
		// reachable through two stored rows that are not already present.
		if (!DataSrcFactory.getDataSource().isIDS) {
			sql.add("insert into " + getFullTableName());

			if (!DataSrcFactory.getDataSource().isMSSQL) {
				sql.add("(");
			}

			// DISTINCT stops one pair found through several middle objects from being inserted
			// more than once.
			sql.add("  select distinct d1.objectid0, d2.objectid1, d2.CREATORID, d2.TITLE1, 0 as DIRECT, d2.TIMESTAMP, d2.VERSION");
			sql.add("    from " + getFullTableName() + " d1");
			sql.add("      join " + getFullTableName() + " d2 on d1.objectid1 = d2.objectid0");
			sql.add("    where");
			sql.add("      d2.objectid1 not in (select objectid1 from " + getFullTableName() + " where objectid0 = d1.objectid0)");

			if (!DataSrcFactory.getDataSource().isMSSQL) {
				sql.add(")");
			}

			DBHelper.executeUpdate(sql);
		} else {
			rebuildIndirectDepsForDelete();
		}
	}

	/**
	 * Saves the dependents of entryid1 into a temporary table, then deletes the same indirect rows
	 * as the non-IDS branch of deleteDependency.
	 */
	private void deleteIndirectDeps(String entryid1) throws HubException {
		CompositeSQL select = new CompositeSQL();
		select.add("select ", OBJECTID0_COLUMN, " from ", this.getFullTableName(), " where ");
		select.add(new IntParamSQL(OBJECTID1_COLUMN + " = ?", entryid1));
		select.add(" into TEMP " + TMP_OBJID0);

		DBHelper.executeQuery(select);

		// cleans up the providers that supply only for entityid1
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(DIRECT_COLUMN + " = ?", 0));
		where.add(" and ");
		where.add(OBJECTID0_COLUMN + " in (select ",
				OBJECTID0_COLUMN,
				" from " + TMP_OBJID0 + ")");
		where.add(" and ");
		where.add(OBJECTID1_COLUMN + " not in (select ",
				OBJECTID0_COLUMN,
				" from " + TMP_OBJID0 + ")");

		// The subqueries read the temporary table rather than this one.
		delete(where);

		CompositeSQL droptable = new CompositeSQL();
		droptable.add("DROP TABLE " + TMP_OBJID0);
		DBHelper.execute(droptable);
	}

	/**
	 * Rebuilds indirect rows across the whole table in the IDS path, first collecting them in a
	 * temporary table and then copying them in.
	 */
	private void rebuildIndirectDepsForDelete() throws HubException {
		// step 3: rebuild indirect relationships that only cased by the entry
		CompositeSQL select = new CompositeSQL();
		select.add("  select distinct d1.objectid0, d2.objectid1, d2.CREATORID, d2.TITLE1, 0 as DIRECT, d2.TIMESTAMP, d2.VERSION");
		select.add("    from " + getFullTableName() + " d1");
		select.add("      join " + getFullTableName() + " d2 on d1.objectid1 = d2.objectid0");
		select.add("    where");
		select.add("      d2.objectid1 not in (select objectid1 from " + getFullTableName() + " where objectid0 = d1.objectid0)");
		select.add(" into TEMP " + TMPDEPS_DEL);
		DBHelper.executeQuery(select);

		CompositeSQL insert = new CompositeSQL();
		insert.add("insert into " + getFullTableName() + " select * from " + TMPDEPS_DEL);
		DBHelper.executeUpdate(insert);

		CompositeSQL droptable = new CompositeSQL();
		droptable.add("drop table " + TMPDEPS_DEL);
		DBHelper.execute(droptable);
	}

	/**
	 * Updates the stored provider title on every row whose provider is entryid1, whether direct or
	 * indirect, so that cached titles match the new title.
	 */
	public void updateDependency(String entryid1, String title1) throws HubException {

		// just a sanity check for entryid1
		checkObjectId(entryid1);

		Map<String, String> values = new HashMap<String, String>();
		values.put(FeedDependenciesTable.TITLE1_COLUMN, title1);

		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(FeedDependenciesTable.OBJECTID1_COLUMN + " = ?", entryid1));
		update(values, where);
	}

	/**
	 * Removes every direct provider edge of an entry, one at a time. Each call also runs the
	 * indirect cleanup and rebuild.
	 */
	public void clearDependencies(String entryid) throws HubException {

		checkObjectId(entryid);

		List<Map<String, String>> providers = getProviders(entryid);
		for (Map<String, String> dependency : providers) {
			// Only direct edges are removed explicitly. The indirect ones are handled by
			// deleteDependency.
			if (dependency.get("direct").equals("1")) {
				deleteDependency(entryid, dependency.get("objectid1"));
			}
		}
	}

	/**
	 * Returns every row of the table, with no filter.
	 */
	public List<Map<String, String>> getDependencies() {
		return fetchAll(new EmptySQL());
	}
}
