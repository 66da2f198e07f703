package com.ibm.mashuphub.plugin.businessObjects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
}
