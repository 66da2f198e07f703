package com.ibm.mashuphub.plugin.businessObjects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.core.runtime.ILog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The data-model plug-in reads the physical data model it is given (BusinessObjectParser over the
 * data model stand-in): tables with their columns and types, and the relationships of a foreign
 * key, seen from both tables, which the editor offers for joins.
 */
class DataModelParserTest {

	private final List<String> logged = new ArrayList<String>();
	private final ILog log = (pluginId, entity, severity, message, t) -> logged.add(severity + " " + message);

	@Test
	void modelFileGivesTablesColumnsAndRelationships() throws Exception {
		File model = new File(getClass().getResource("hr.dbm").toURI());
		BusinessObjectParser parser = new BusinessObjectParser(log, "31");
		assertEquals(0, parser.findObjectRelationships(model.getAbsolutePath(), null));

		String json = parser.tableObjectJSON();
		assertTrue(json.contains("{id: 'HR.DEPT', name: 'DEPT', type: 'table'"), json);
		assertTrue(json.contains("{id: 'HR.EMP.DEPT', name: 'DEPT', type: 'column', dataType: 'SMALLINT'}"), json);
		// the foreign key EMP.DEPT -> DEPT.ID, once from the referenced table and once from its own
		assertTrue(json.contains("{id: 'HR.DEPT HR.EMP -parentOrig', parent: 'HR.DEPT', child: 'HR.EMP', type: 'relationship', "
				+ "fkcolumns: 'DEPT', fkcolumnsTypes: 'SMALLINT', pkcolumns: 'ID', pkcolumnsTypes: 'INTEGER'}"), json);
		assertTrue(json.contains("{id: 'HR.DEPT HR.EMP -childOrig', parent: 'HR.DEPT', child: 'HR.EMP'"), json);
	}

	@Test
	void missingModelFileIsReported() {
		BusinessObjectParser parser = new BusinessObjectParser(log, "31");
		assertEquals(-1, parser.findObjectRelationships(new File("target/no-such-model.dbm").getAbsolutePath(), null));
		assertTrue(logged.contains(ILog.STATUS_ERROR + " Failed to load data model info"), logged.toString());
		assertEquals("{ identifier: 'id', label: 'name', items:[  ]}", parser.tableObjectJSON());
	}

	/** the feed's variables are added to the statement written in the editor, as its criteria combine them */
	@Test
	void feedVariablesJoinTheStatement() throws Exception {
		JSONObject aliases = JSONObject.parse("{\"Emp\": \"HR.EMP_t1\"}");
		JSONArray vars = JSONArray.parse("[{\"ID\": \"1\", \"tableName\": \"Emp\", \"columnName\": \"DEPT\", \"comp\": \"=\", "
				+ "\"varName\": \"dept\", \"defaultValue\": \"1\"}, {\"ID\": \"11\", \"tableName\": \"Emp\", "
				+ "\"columnName\": \"NAME\", \"comp\": \"=\", \"varName\": \"name\", \"defaultValue\": \"Ann\"}]");
		assertEquals("select * from HR.EMP t1 where ((t1.DEPT = ? ) OR (t1.NAME = ? ))",
				BusinessObjectUtil.createFinalSQL(null, "select * from HR.EMP t1", vars, "1 OR 11", aliases));
		vars.remove(1);
		assertEquals("SELECT * FROM HR.EMP t1 WHERE t1.ID > 0 and t1.DEPT = ? ",
				BusinessObjectUtil.createFinalSQL(null, "SELECT * FROM HR.EMP t1 WHERE t1.ID > 0", vars, "", aliases));
	}
}
