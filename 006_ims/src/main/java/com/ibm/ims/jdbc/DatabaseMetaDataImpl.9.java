package com.ibm.ims.jdbc;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Answers JDBC capability questions with fixed values, and holds no instance state. Every answer
 * is the same for any connection, except where a method reads its argument. No method here throws,
 * even though the interface declares SQLException.
 */
public class DatabaseMetaDataImpl implements DatabaseMetaData {

    /**
     * The logger name is not this class's package name, so logging levels for this class must be
     * set under the name given here. Each method checks isLoggable(FINER) before building its
     * trace messages, so when FINER is off the Thread ID string is never built.
     */
    private final static Logger logger = Logger
            .getLogger("com.ibm.ims.db.opendb.jdbc");

    @Override
    public boolean nullPlusNonNullIsNull() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "nullPlusNonNullIsNull()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "nullPlusNonNullIsNull()",
                    result);
        }

        return true;
    }

    /**
     * This and nullsAreSortedAtStart both answer false, so callers work out null placement from
     * the high/low pair instead.
     */
    @Override
    public boolean nullsAreSortedAtEnd() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "nullsAreSortedAtEnd()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "nullsAreSortedAtEnd()",
                    result);
        }

        return result;
    }

    @Override
    public boolean nullsAreSortedAtStart() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "nullsAreSortedAtStart()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "nullsAreSortedAtStart()",
                    result);
        }

        return result;
    }

    @Override
    public boolean nullsAreSortedHigh() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "nullsAreSortedHigh()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "nullsAreSortedHigh()",
                    result);
        }

        return true;
    }

    /**
     * False, so callers that compare this with nullsAreSortedHigh should not expect nulls to come
     * first in an ascending sort.
     */
    @Override
    public boolean nullsAreSortedLow() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "nullsAreSortedLow()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "nullsAreSortedLow()", result);
        }

        return result;
    }

    /**
     * The type argument is ignored, so every result set type, and any other int, gets false.
     */
    @Override
    public boolean othersDeletesAreVisible(int type) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
        logger.entering(getClass().getName(), "othersDeletesAreVisible(int)", type);
        logger.finer("Thread ID: " + Thread.currentThread().getId());
      }

      boolean result = false;
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(), "othersDeletesAreVisible(int)", result);
      }

      return result;
    }

    /**
     * The type argument is ignored, so every result set type, and any other int, gets false.
     */
    @Override
    public boolean othersInsertsAreVisible(int type) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
        logger.entering(getClass().getName(), "othersInsertsAreVisible(int)", type);
        logger.finer("Thread ID: " + Thread.currentThread().getId());
      }

      boolean result = false;
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(), "othersDeletesAreVisible(int)", result);
      }

      return result;
    }

    /**
     * The type argument is ignored, so every result set type, and any other int, gets false.
     */
    @Override
    public boolean othersUpdatesAreVisible(int type) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
        logger.entering(getClass().getName(), "othersDeletesAreVisible(int)", type);
        logger.finer("Thread ID: " + Thread.currentThread().getId());
      }

      boolean result = false;
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(), "othersDeletesAreVisible(int)", result);
      }

      return result;
    }

    @Override
    public boolean ownDeletesAreVisible(int type) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
        logger.entering(getClass().getName(), "othersDeletesAreVisible(int)", type);
        logger.finer("Thread ID: " + Thread.currentThread().getId());
      }

      boolean result = false;
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(), "othersInsertsAreVisible(int)", result);
      }

      return result;
    }

    /**
     * The type argument is ignored, so every result set type, and any other int, gets false.
     */
    @Override
    public boolean ownInsertsAreVisible(int type) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
        logger.entering(getClass().getName(), "ownInsertsAreVisible(int)", type);
        logger.finer("Thread ID: " + Thread.currentThread().getId());
      }

      boolean result = false;
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(), "ownInsertsAreVisible(int)", result);
      }

      return result;
    }

    /**
     * Only the type argument changes the answer. ResultSet.TYPE_FORWARD_ONLY gives true.
     * TYPE_SCROLL_INSENSITIVE, TYPE_SCROLL_SENSITIVE and any int that is not a ResultSet type
     * constant all give false, and none of them raises an error.
     */
    @Override
    public boolean ownUpdatesAreVisible(int type) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
        logger.entering(getClass().getName(), "ownUpdatesAreVisible(int)",
                type);
        logger.finer("Thread ID: " + Thread.currentThread().getId());
      }

      // The answer starts as false, so a type not matched below is reported as not seeing its own
      // updates.
      boolean result = false;
      if (type == ResultSet.TYPE_FORWARD_ONLY) {
        result = true;
      }
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(), "ownUpdatesAreVisible(int)",
                result);
      }

      return result;
    }

    /**
     * False, as are the mixed-case methods. Upper case is the only case form reported for unquoted
     * identifiers.
     */
    @Override
    public boolean storesLowerCaseIdentifiers() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {

            logger.entering(getClass().getName(),
                    "storesLowerCaseIdentifiers()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "storesLowerCaseIdentifiers()", result);
        }

        return result;
    }

    @Override
    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "storesLowerCaseQuotedIdentifiers()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "storesLowerCaseQuotedIdentifiers()", result);
        }

        return result;
    }

    /**
     * False for unquoted identifiers, so callers cannot rely on mixed case being preserved.
     */
    @Override
    public boolean storesMixedCaseIdentifiers() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "storesMixedCaseIdentifiers()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "storesMixedCaseIdentifiers()", result);
        }

        return result;
    }

    /**
     * False even for quoted identifiers, which storesUpperCaseQuotedIdentifiers reports as
     * upper-cased.
     */
    @Override
    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "storesMixedCaseQuotedIdentifiers()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "storesMixedCaseQuotedIdentifiers()", result);
        }

        return result;
    }

    /**
     * Unquoted identifiers are reported as stored in upper case. Tools that look up metadata
     * should upper-case unquoted names before searching.
     */
    @Override
    public boolean storesUpperCaseIdentifiers() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "storesUpperCaseIdentifiers()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = true;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "storesUpperCaseIdentifiers()", result);
        }

        return result;
    }

    /**
     * Quoted identifiers are reported as stored in upper case too, so a quoted mixed-case name is
     * not kept as written. This matches the false answers from the lower-case and mixed-case
     * methods.
     */
    @Override
    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "storesUpperCaseQuotedIdentifiers()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = true;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "storesUpperCaseQuotedIdentifiers()", result);
        }

        return result;
    }

    /**
     * No ANSI-92 level is reported, so callers cannot assume even entry-level SQL. The
     * intermediate and full levels below are false as well.
     */
    @Override
    public boolean supportsANSI92EntryLevelSQL() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsANSI92EntryLevelSQL()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsANSI92EntryLevelSQL()", result);
        }

        return result;
    }

    @Override
    public boolean supportsANSI92FullSQL() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "supportsANSI92FullSQL()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "supportsANSI92FullSQL()",
                    result);
        }

        return result;
    }

    @Override
    public boolean supportsANSI92IntermediateSQL() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsANSI92IntermediateSQL()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsANSI92IntermediateSQL()", result);
        }

        return result;
    }

    /**
     * False along with drop column. No ALTER TABLE column changes are reported.
     */
    @Override
    public boolean supportsAlterTableWithAddColumn() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsAlterTableWithAddColumn()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsAlterTableWithAddColumn()", result);
        }

        return result;
    }

    @Override
    public boolean supportsAlterTableWithDropColumn() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsAlterTableWithDropColumn()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsAlterTableWithDropColumn()", result);
        }

        return result;
    }

    /**
     * False, so portable callers should run statements one at a time rather than in batches.
     */
    @Override
    public boolean supportsBatchUpdates() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "supportsBatchUpdates()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "supportsBatchUpdates()",
                    result);
        }

        return result;
    }

    /**
     * This is the only catalog context reported as true. A catalog name may qualify a table in
     * data manipulation statements but, per the four methods below, not in index, privilege,
     * procedure-call or table definitions.
     */
    @Override
    public boolean supportsCatalogsInDataManipulation() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsCatalogsInDataManipulation()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = true;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsCatalogsInDataManipulation()", result);
        }

        return result;
    }

    /**
     * False, unlike catalogs in data manipulation.
     */
    @Override
    public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsCatalogsInIndexDefinitions()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsCatalogsInIndexDefinitions()", result);
        }

        return result;
    }

    @Override
    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsCatalogsInPrivilegeDefinitions()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsCatalogsInPrivilegeDefinitions()", result);
        }

        return result;
    }

    @Override
    public boolean supportsCatalogsInProcedureCalls() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsCatalogsInProcedureCalls()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsCatalogsInProcedureCalls()", result);
        }

        return result;
    }

    @Override
    public boolean supportsCatalogsInTableDefinitions() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsCatalogsInTableDefinitions()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsCatalogsInTableDefinitions()", result);
        }

        return result;
    }

    @Override
    public boolean supportsColumnAliasing() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "supportsColumnAliasing()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "supportsColumnAliasing()",
                    result);
        }

        return true;
    }

    /**
     * False, so callers should not issue the CONVERT scalar function at all.
     */
    @Override
    public boolean supportsConvert() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "supportsConvert()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "supportsConvert()", result);
        }

        return result;
    }

    /**
     * False for every pair of types, including a pair where both types are the same and pairs of
     * ints that are not java.sql.Types values.
     */
    @Override
    public boolean supportsConvert(int fromType, int toType)
            throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "From type: " + fromType;
            parms[1] = "To type: " + toType;
            logger.entering(getClass().getName(), "supportsConvert(int, int)");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "supportsConvert(int, int)",
                    result);
        }

        return result;
    }

    /**
     * False along with extended grammar, so no ODBC grammar level is claimed.
     */
    @Override
    public boolean supportsCoreSQLGrammar() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "supportsCoreSQLGrammar()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "supportsCoreSQLGrammar()",
                    result);
        }

        return result;
    }

    /**
     * False, so queries that need correlated subqueries must be written another way.
     */
    @Override
    public boolean supportsCorrelatedSubqueries() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsCorrelatedSubqueries()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsCorrelatedSubqueries()", result);
        }

        return result;
    }

    /**
     * Both transaction methods return false, so neither the mixed DDL-and-DML mode nor the
     * DML-only mode is reported.
     */
    @Override
    public boolean supportsDataDefinitionAndDataManipulationTransactions()
            throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsDataDefinitionAndDataManipulationTransactions()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsDataDefinitionAndDataManipulationTransactions()",
                    result);
        }

        return result;
    }

    /**
     * False, the same as the mixed DDL-and-DML method above.
     */
    @Override
    public boolean supportsDataManipulationTransactionsOnly()
            throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsDataManipulationTransactionsOnly()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsDataManipulationTransactionsOnly()", result);
        }

        return result;
    }

    /**
     * False, so callers should not rely on using different correlation names for the same table.
     */
    @Override
    public boolean supportsDifferentTableCorrelationNames() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsDifferentTableCorrelationNames()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsDifferentTableCorrelationNames()", result);
        }

        return result;
    }

    /**
     * False, so ORDER BY should name columns rather than expressions.
     */
    @Override
    public boolean supportsExpressionsInOrderBy() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsExpressionsInOrderBy()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsExpressionsInOrderBy()", result);
        }

        return result;
    }

    @Override
    public boolean supportsExtendedSQLGrammar() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsExtendedSQLGrammar()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "supportsExtendedSQLGrammar()",
                    result);
        }

        return result;
    }

    /**
     * False, and no other outer-join capability is reported here.
     */
    @Override
    public boolean supportsFullOuterJoins() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "supportsFullOuterJoins()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "supportsFullOuterJoins()",
                    result);
        }

        return result;
    }

    /**
     * False, so callers should not expect keys generated by inserts to be returned.
     */
    @Override
    public boolean supportsGetGeneratedKeys() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "supportsGetGeneratedKeys()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "supportsGetGeneratedKeys()",
                    result);
        }

        return result;
    }

    /**
     * GROUP BY is reported as supported. The two methods below narrow that: grouping by columns
     * unrelated to the select list, and the related beyond-select case, are both reported as
     * unsupported.
     */
    @Override
    public boolean supportsGroupBy() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "supportsGroupBy()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = true;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "supportsGroupBy()", result);
        }

        return result;
    }

    /**
     * False. Callers should not group by columns outside the select list.
     */
    @Override
    public boolean supportsGroupByBeyondSelect() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsGroupByBeyondSelect()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsGroupByBeyondSelect()", result);
        }

        return result;
    }

    /**
     * False. A GROUP BY column is expected to appear in the select list.
     */
    @Override
    public boolean supportsGroupByUnrelated() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "supportsGroupByUnrelated()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "supportsGroupByUnrelated()",
                    result);
        }

        return result;
    }

    /**
     * False, so SQL Integrity Enhancement Facility support is not claimed.
     */
    @Override
    public boolean supportsIntegrityEnhancementFacility() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "supportsIntegrityEnhancementFacility()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "supportsIntegrityEnhancementFacility()", result);
        }

        return result;
    }

}
