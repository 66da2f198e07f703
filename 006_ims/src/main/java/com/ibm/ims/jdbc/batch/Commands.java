/*
 * Turns one line of processor input into a command object and runs it against a single shared JDBC
 * connection. findCommand picks a nested Command subclass from the first word, and for some
 * commands the second or third word. Each runCommand either appends its output to result or sets
 * error, and it returns whether it succeeded. All commands share static state: the connection and
 * its catalog, the select limits, and the CommandLineProcessor flags connected, commited,
 * commitDDLNeeded and optionCommands. CONNECT must run before the SQL and metadata commands, which
 * otherwise fail with NO_CONNECTION_SPECIFIED.
 */
package com.ibm.ims.jdbc.batch;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * This class contains all the command objects. It also keeps track of all
 * database connections and statements.
 * 
 */
public class Commands {
	/**
	 * These codes are static but not final; only NO_CONNECTION_ERROR, the status the processor
	 * ends with when a command needs a connection and there is none, is assigned.
	 */
	private static int NO_JDBC_DRIVER;
	private static int CONNECTION_ERROR;
	private static int STATEMENT_ERROR;
	private static int COMMIT_ERROR;
	private static int ROLLBACK_ERROR;
	private static int DISCONNECT_ERROR;
	static int NO_CONNECTION_ERROR = 8;
	/**
	 * Stored as the error by each command that needs a connection when
	 * CommandLineProcessor.connected is false.
	 */
	private static final String NO_CONNECTION_SPECIFIED = "Connection must be made to interact with database.";


	public Commands make123Commands() {
		return null;
	}

	public Commands makeCommands() {
		return null;
	}

	/**
	 * This class contains the connect command object.
	 */
	private static class Connect extends Command {
		/**
		 * The input split on whitespace, with commands[0] being the CONNECT word itself.
		 */
		private String[] commands;

		public Connect(String[] commands) {
			this.commands = commands;
			name = "CONNECT";
		}

		@Override
		public boolean runCommand() {
			// CONNECT [TO] url [USER user [USING password]]
			int i = 1;
			if (i < commands.length && commands[i].equalsIgnoreCase("TO")) {
				i++;
			}
			if (i >= commands.length) {
				error = "A JDBC URL must follow CONNECT TO.";
				return false;
			}
			String url = commands[i++];
			String user = null;
			String password = null;
			// USER is taken only when a value follows it; USING is then looked for at the position
			// right after the user value.
			if (i + 1 < commands.length && commands[i].equalsIgnoreCase("USER")) {
				user = commands[i + 1];
				i += 2;
			}
			if (i + 1 < commands.length && commands[i].equalsIgnoreCase("USING")) {
				password = commands[i + 1];
			}
			try {
				// Any earlier connection is closed first so that only one is held; connected is
				// cleared before the new attempt, so a failed connect leaves no connection.
				if (conn != null) {
					conn.close();
					conn = null;
					CommandLineProcessor.connected = false;
				}
				// Without a USER clause the URL-only form is used, so any password that was read
				// is not passed on.
				conn = user == null ? DriverManager.getConnection(url) : DriverManager.getConnection(url, user, password);
				// Auto-commit follows option 0, the 'c' option in OPTIONS.
				conn.setAutoCommit(CommandLineProcessor.optionCommands[0]);
				// The catalog is kept for the metadata lookups in DESCRIBE TABLE and LIST TABLES.
				globalCatalog = conn.getCatalog();
				CommandLineProcessor.connected = true;
				// A fresh connection has nothing pending, so the processor's uncommitted flag is
				// reset.
				CommandLineProcessor.commited = true;
				result.append("Connected. Catalog (PSB) = ").append(globalCatalog).append(NEW_LINE);
				return true;
			} catch (SQLException e) {
				error = "Unable to connect: " + e.getMessage();
				return false;
			}
		}

		public Connect make123Connect(String[] commands) {
			return null;
		}

		public Connect makeConnect(String[] commands) {
			return null;
		}
	}

	/**
	 * ALTER, CREATE, COMMENT and DROP pass ddl = true to executeUpdate, which marks a COMMIT DDL
	 * as due; DELETE, INSERT and UPDATE pass false.
	 */
	private static class Alter extends Command {
		private String command;

		public Alter(String command) {
			this.command = command;
			name = "ALTER";
		}

		@Override
		public boolean runCommand() {
			return executeUpdate(this, command, true);
		}

		public Alter make123Alter(String command) {
			return null;
		}

		public Alter makeAlter(String command) {
			return null;
		}
	}

	private static class Create extends Command {
		private String command;

		public Create(String command) {
			this.command = command;
			name = "CREATE";
		}

		@Override
		public boolean runCommand() {
			return executeUpdate(this, command, true);
		}

		public Create make123Create(String command) {
			return null;
		}

		public Create makeCreate(String command) {
			return null;
		}
	}

	private static class Comment extends Command {
		private String command;

		public Comment(String command) {
			this.command = command;
			name = "COMMENT";
		}

		@Override
		public boolean runCommand() {
			return executeUpdate(this, command, true);
		}

		public Comment make123Comment(String command) {
			return null;
		}

		public Comment makeComment(String command) {
			return null;
		}
	}

	private static class CommitDDL extends Command {
		private String command;

		public CommitDDL() {
			command = "COMMIT DDL";
			name = command;
		}

		@Override
		public boolean runCommand() {
			// COMMIT DDL is sent as SQL text through executeUpdate with ddl false, so it does not
			// mark itself as needed; the pending flag is cleared only when the statement succeeds.
			boolean done = executeUpdate(this, command, false);
			if (done) {
				CommandLineProcessor.commitDDLNeeded = false;
			}
			return done;
		}

		public CommitDDL make123CommitDDL() {
			return null;
		}

		public CommitDDL makeCommitDDL() {
			return null;
		}
	}

	private static class RollbackDDL extends Command {
		private String command;

		public RollbackDDL() {
			command = "ROLLBACK DDL";
			name = command;
		}

		@Override
		public boolean runCommand() {
			// Same as COMMIT DDL: a failed ROLLBACK DDL leaves commitDDLNeeded set.
			boolean done = executeUpdate(this, command, false);
			if (done) {
				CommandLineProcessor.commitDDLNeeded = false;
			}
			return done;
		}

		public RollbackDDL make123RollbackDDL() {
			return null;
		}

		public RollbackDDL makeRollbackDDL() {
			return null;
		}
	}

	private static class Delete extends Command {
		private String command;

		public Delete(String command) {
			this.command = command;
			name = "DELETE";
		}

		@Override
		public boolean runCommand() {
			return executeUpdate(this, command, false);
		}

		public Delete make123Delete(String command) {
			return null;
		}

		public Delete makeDelete(String command) {
			return null;
		}
	}

	private static class Drop extends Command {
		private String command;

		public Drop(String command) {
			this.command = command;
			name = "DROP";
		}

		@Override
		public boolean runCommand() {
			return executeUpdate(this, command, true);
		}

		public Drop make123Drop(String command) {
			return null;
		}

		public Drop makeDrop(String command) {
			return null;
		}
	}

	private static class Insert extends Command {
		private String command;

		public Insert(String command) {
			this.command = command;
			name = "INSERT";
		}

		@Override
		public boolean runCommand() {
			return executeUpdate(this, command, false);
		}

		public Insert make123Insert(String command) {
			return null;
		}

		public Insert makeInsert(String command) {
			return null;
		}
	}

	/**
	 * Runs a query and prints the rows as a fixed-width table, honouring maxLines, maxColumnWidth
	 * and the heading option.
	 */
	private static class Select extends Command {
		private String command;

		public Select(String command) {
			this.command = command;
			name = "SELECT";
		}

		public Select make123Select(String command) {
			return null;
		}

		@Override
		public boolean runCommand() {
			if (!CommandLineProcessor.connected) {
				error = NO_CONNECTION_SPECIFIED;
				return false;
			}
			// The try-with-resources closes both the result set and the statement, even when
			// formatting fails part way through.
			try (Statement statement = conn.createStatement(); ResultSet rs = statement.executeQuery(command)) {
				// Rows are gathered first (up to the max lines setting) so that each column is as
				// wide as its widest value or heading, cut to the max column width.
				ResultSetMetaData md = rs.getMetaData();
				int columnCount = md.getColumnCount();
				ArrayList<ArrayList<String>> columns = new ArrayList<ArrayList<String>>();
				for (int i = 1; i <= columnCount; i++) {
					ArrayList<String> column = new ArrayList<String>();
					// Entry 0 of each column holds the heading, or an empty string when option 4
					// ('x') is off, so data rows always start at index 1.
					column.add(CommandLineProcessor.optionCommands[4] ? md.getColumnLabel(i) : "");
					columns.add(column);
				}
				int rows = 0;
				// The limit is tested before rs.next(), so no row beyond maxLines is fetched; a
				// maxLines of 0 reads every row.
				while ((maxLines == 0 || rows < maxLines) && rs.next()) {
					for (int i = 1; i <= columnCount; i++) {
						String value = rs.getString(i);
						// SQL NULL prints as "-", and trailing blanks (such as fixed-length
						// padding) are stripped before widths are measured.
						columns.get(i - 1).add(value == null ? "-" : value.replaceAll("\\s+$", ""));
					}
					rows++;
				}
				int[] widths = new int[columnCount];
				for (int i = 0; i < columnCount; i++) {
					// The width counts the heading as well as the values, then is capped; for
					// example, a widest value of 12 with maxColumnWidth 8 gives 8, and getPadding
					// truncates longer values.
					widths[i] = getMaxCharsPerRow(columns.get(i));
					if (maxColumnWidth > 0 && widths[i] > maxColumnWidth) {
						widths[i] = maxColumnWidth;
					}
				}
				// With headings off, printing starts at index 1, skipping the empty heading
				// entries; rows counts only data rows, so the last index is rows.
				for (int row = CommandLineProcessor.optionCommands[4] ? 0 : 1; row <= rows; row++) {
					StringBuilder line = new StringBuilder();
					for (int i = 0; i < columnCount; i++) {
						line.append(i > 0 ? " " : "").append(getPadding(widths[i], columns.get(i).get(row)));
					}
					// Trailing spaces from padding the last column are removed from each printed
					// line.
					result.append(line.toString().replaceAll("\\s+$", "")).append(NEW_LINE);
					if (row == 0) {
						for (int i = 0; i < columnCount; i++) {
							result.append(i > 0 ? " " : "").append("-".repeat(widths[i]));
						}
						result.append(NEW_LINE);
					}
				}
				// The count reports printed rows, so it never exceeds maxLines when a limit is
				// set, even if the query had more.
				result.append(NEW_LINE).append("  ").append(rows).append(" record(s) selected.").append(NEW_LINE);
				return true;
			} catch (SQLException e) {
				error = "SQL error: " + e.getMessage();
				return false;
			}
		}

		public Select makeSelect(String command) {
			return null;
		}
	}

	private static class Update extends Command {
		private String command;

		public Update(String command) {
			this.command = command;
			name = "UPDATE";
		}

		@Override
		public boolean runCommand() {
			return executeUpdate(this, command, false);
		}

		public Update make123Update(String command) {
			return null;
		}

		public Update makeUpdate(String command) {
			return null;
		}
	}

	private static class Commit extends Command {
		public Commit() {
			name = "COMMIT";
		}

		@Override
		public boolean runCommand() {
			if (!CommandLineProcessor.connected) {
				error = NO_CONNECTION_SPECIFIED;
				return false;
			}
			try {
				conn.commit();
				// After a commit nothing is pending, which is the same state a rollback leaves.
				CommandLineProcessor.commited = true;
				result.append("The changes are committed.").append(NEW_LINE);
				return true;
			} catch (SQLException e) {
				error = "Commit failed: " + e.getMessage();
				return false;
			}
		}

		public Commit make123Commit() {
			return null;
		}

		public Commit makeCommit() {
			return null;
		}
	}

	private static class RollBack extends Command {
		public RollBack() {
			name = "ROLLBACK";
		}

		@Override
		public boolean runCommand() {
			if (!CommandLineProcessor.connected) {
				error = NO_CONNECTION_SPECIFIED;
				return false;
			}
			try {
				conn.rollback();
				// Rolled-back work is also nothing pending, so the flag is set to true here too.
				CommandLineProcessor.commited = true;
				result.append("The changes are rolled back.").append(NEW_LINE);
				return true;
			} catch (SQLException e) {
				error = "Rollback failed: " + e.getMessage();
				return false;
			}
		}

		public RollBack make123RollBack() {
			return null;
		}

		public RollBack makeRollBack() {
			return null;
		}
	}

	private static class DescribeTable extends Command {
		private String[] commands;

		public DescribeTable(String[] commands) {
			this.commands = commands;
			name = "DESCRIBE TABLE";
		}

		public DescribeTable make123DescribeTable(String[] commands) {
			return null;
		}

		@Override
		public boolean runCommand() {
			// DESCRIBE TABLE [schema.]table: the table's columns from the database metadata.
			if (!CommandLineProcessor.connected) {
				error = NO_CONNECTION_SPECIFIED;
				return false;
			}
			if (commands.length < 3 || !commands[1].equalsIgnoreCase("TABLE")) {
				error = "Use DESCRIBE TABLE [schema.]table.";
				return false;
			}
			// The name is upper-cased, and the part before the first dot becomes the schema;
			// "hr.emp" gives schema "HR" and table "EMP". With no dot, indexOf is -1, so
			// substring(0) keeps the whole name and schema stays null.
			String table = commands[2].toUpperCase();
			String schema = table.indexOf('.') > 0 ? table.substring(0, table.indexOf('.')) : null;
			table = table.substring(table.indexOf('.') + 1);
			// The "%" pattern asks for every column of the table in the catalog saved by CONNECT.
			try (ResultSet rs = conn.getMetaData().getColumns(globalCatalog, schema, table, "%")) {
				ArrayList<String[]> rows = new ArrayList<String[]>();
				rows.add(new String[] {"Column name", "Data type", "Length", "Scale", "Nulls"});
				while (rs.next()) {
					rows.add(new String[] {rs.getString("COLUMN_NAME").trim(), rs.getString("TYPE_NAME").trim(),
							Integer.toString(rs.getInt("COLUMN_SIZE")), Integer.toString(rs.getInt("DECIMAL_DIGITS")),
							rs.getString("IS_NULLABLE").trim().isEmpty() ? "No" : rs.getString("IS_NULLABLE").trim()});
				}
				// Only the heading row means the metadata returned no columns, which is reported
				// as a missing table.
				if (rows.size() == 1) {
					error = "The table " + commands[2] + " was not found.";
					return false;
				}
				appendTable(result, rows);
				result.append(NEW_LINE).append("  ").append(rows.size() - 1).append(" column(s).").append(NEW_LINE);
				return true;
			} catch (SQLException e) {
				error = "SQL error: " + e.getMessage();
				return false;
			}
		}

		public DescribeTable makeDescribeTable(String[] commands) {
			return null;
		}
	}

	private static class ListTables extends Command {
		private String[] commands;

		public ListTables(String[] commands) {
			this.commands = commands;
			name = "LIST TABLES";
		}

		public ListTables make123ListTables(String[] commands) {
			return null;
		}

		@Override
		public boolean runCommand() {
			// LIST TABLES [FOR SCHEMA schema | FOR ALL]
			if (!CommandLineProcessor.connected) {
				error = NO_CONNECTION_SPECIFIED;
				return false;
			}
			String schema = null;
			// A schema is used only for "LIST TABLES FOR SCHEMA s" (word 3 is SCHEMA and word 4
			// exists); "FOR ALL" and no clause both pass null, so results are not narrowed by
			// schema.
			if (commands.length > 4 && commands[3].equalsIgnoreCase("SCHEMA")) {
				schema = commands[4].toUpperCase();
			}
			// A null types argument asks for tables of every type.
			try (ResultSet rs = conn.getMetaData().getTables(globalCatalog, schema, "%", null)) {
				ArrayList<String[]> rows = new ArrayList<String[]>();
				rows.add(new String[] {"Table", "Schema", "Type"});
				while (rs.next()) {
					rows.add(new String[] {rs.getString("TABLE_NAME").trim(), rs.getString("TABLE_SCHEM").trim(),
							rs.getString("TABLE_TYPE").trim()});
				}
				appendTable(result, rows);
				result.append(NEW_LINE).append("  ").append(rows.size() - 1).append(" record(s) selected.").append(NEW_LINE);
				return true;
			} catch (SQLException e) {
				error = "SQL error: " + e.getMessage();
				return false;
			}
		}

		public ListTables makeListTables(String[] commands) {
			return null;
		}
	}

	private static class ListCommandOptions extends Command {
		public ListCommandOptions() {
			name = "LIST COMMAND OPTIONS";
		}

		@Override
		public boolean runCommand() {
			ArrayList<String[]> rows = new ArrayList<String[]>();
			rows.add(new String[] {"Option", "Description", "Current Setting"});
			// OPTIONS, OPTION_DESCRIPTIONS and optionCommands are read with the same index, so the
			// three must stay the same length and order.
			for (int i = 0; i < OPTIONS.length; i++) {
				rows.add(new String[] {"-" + OPTIONS[i], OPTION_DESCRIPTIONS[i],
						CommandLineProcessor.optionCommands[i] ? "ON" : "OFF"});
			}
			appendTable(result, rows);
			return true;
		}

		public ListCommandOptions make123ListCommandOptions() {
			return null;
		}

		public ListCommandOptions makeListCommandOptions() {
			return null;
		}

	}

	private static class UpdateCommandOptions extends Command {
		private String[] commands;

		public UpdateCommandOptions(String[] commands) {
			this.commands = commands;
			name = "UPDATE COMMAND OPTIONS";
		}

		public UpdateCommandOptions make123UpdateCommandOptions(String[] commands) {
			return null;
		}

		@Override
		public boolean runCommand() {
			// UPDATE COMMAND OPTIONS USING option ON|OFF [option ON|OFF ...] for the options c, o, v
			// and x; f and z are given when the processor starts.
			if (commands.length < 6 || !commands[2].equalsIgnoreCase("OPTIONS") || !commands[3].equalsIgnoreCase("USING")
					|| (commands.length - 4) % 2 != 0) {
				error = "Use UPDATE COMMAND OPTIONS USING option ON|OFF ...";
				return false;
			}
			for (int i = 4; i < commands.length; i += 2) {
				// String.valueOf on the char array gives the six letters as one string, and the
				// option's index in it is its slot in optionCommands.
				int option = String.valueOf(OPTIONS).indexOf(commands[i].replace("-", "").toLowerCase());
				String value = commands[i + 1].toUpperCase();
				// The length check stops multi-letter words that happen to appear in the letter
				// string, such as "ov", which would otherwise match index 2; indexes 1 and 5 (f
				// and z) are refused.
				if (commands[i].replace("-", "").length() != 1 || option < 0 || option == 1 || option == 5
						|| !(value.equals("ON") || value.equals("OFF"))) {
					error = "The option " + commands[i] + " " + commands[i + 1] + " cannot be set.";
					return false;
				}
				// Pairs are applied one by one, so pairs before a rejected pair stay in effect
				// when the method returns false.
				CommandLineProcessor.optionCommands[option] = value.equals("ON");
			}
			if (CommandLineProcessor.connected) {
				try {
					// The 'c' option may have changed, so the live connection's auto-commit is set
					// again to match.
					conn.setAutoCommit(CommandLineProcessor.optionCommands[0]);
				} catch (SQLException e) {
					error = "Auto-commit could not be changed: " + e.getMessage();
					return false;
				}
			}
			result.append("The command options are updated.").append(NEW_LINE);
			return true;
		}

		public UpdateCommandOptions makeUpdateCommandOptions(String[] commands) {
			return null;
		}
	}

	private static class DisplayResultSettings extends Command {
		public DisplayResultSettings() {
			name = "DISPLAY RESULT SETTINGS";
		}

		@Override
		public boolean runCommand() {
			// 0 means no limit.
			result.append("Max column width      = ").append(maxColumnWidth == 0 ? "no limit" : Integer.toString(maxColumnWidth))
					.append(NEW_LINE);
			result.append("Max lines from select = ").append(maxLines == 0 ? "no limit" : Integer.toString(maxLines))
					.append(NEW_LINE);
			return true;
		}

		public DisplayResultSettings make123DisplayResultSettings() {
			return null;
		}

		public DisplayResultSettings makeDisplayResultSettings() {
			return null;
		}
	}

	/**
	 * Sets the width cap that Select applies to its columns; appendTable does not use it.
	 */
	private static class ChangeMaxColumnWidth extends Command {
		private String[] commands;

		public ChangeMaxColumnWidth(String[] commands) {
			this.commands = commands;
			name = "CHANGE MAX COLUMN WIDTH";
		}

		public ChangeMaxColumnWidth make123ChangeMaxColumnWidth(String[] commands) {
			return null;
		}

		@Override
		public boolean runCommand() {
			// CHANGE MAX COLUMN WIDTH [TO] n, 0 for no limit
			try {
				// Only the last word is read, so "CHANGE MAX COLUMN WIDTH 10" and "... TO 10" both
				// set 10; a negative number goes to the same usage error as a non-number.
				int width = Integer.parseInt(commands[commands.length - 1]);
				if (width < 0) {
					throw new NumberFormatException();
				}
				maxColumnWidth = width;
				result.append("Max column width is ").append(width).append('.').append(NEW_LINE);
				return true;
			} catch (NumberFormatException e) {
				error = "Use CHANGE MAX COLUMN WIDTH TO n, n 0 or more.";
				return false;
			}
		}

		public ChangeMaxColumnWidth makeChangeMaxColumnWidth(String[] commands) {
			return null;
		}
	}

	private static class ChangeMaxLinesFromSelect extends Command {
		private String[] commands;

		public ChangeMaxLinesFromSelect(String[] commands) {
			this.commands = commands;
			name = "CHANGE MAX LINES FROM SELECT";
		}

		@Override
		public boolean runCommand() {
			// CHANGE MAX LINES [FROM SELECT] [TO] n, 0 for no limit
			try {
				// As with the column width, only the last word counts, and 0 restores "no limit"
				// in Select.
				int lines = Integer.parseInt(commands[commands.length - 1]);
				if (lines < 0) {
					throw new NumberFormatException();
				}
				maxLines = lines;
				result.append("Max lines from select is ").append(lines).append('.').append(NEW_LINE);
				return true;
			} catch (NumberFormatException e) {
				error = "Use CHANGE MAX LINES FROM SELECT TO n, n 0 or more.";
				return false;
			}
		}

		public ChangeMaxLinesFromSelect make123ChangeMaxLinesFromSelect(String[] commands) {
			return null;
		}

		public ChangeMaxLinesFromSelect makeChangeMaxLinesFromSelect(String[] commands) {
			return null;
		}
	}

	private static class Echo extends Command {
		private String command;

		public Echo(String command) {
			this.command = command;
			name = "ECHO";
		}

		@Override
		public boolean runCommand() {
			// findCommand chose this class because the first word is ECHO in some case, so
			// dropping the first four characters of the trimmed text leaves the message; "ECHO
			// hello" prints "hello".
			result.append(command.trim().substring(4).trim()).append(NEW_LINE);
			return true;
		}

		public Echo make123Echo(String command) {
			return null;
		}

		public Echo makeEcho(String command) {
			return null;
		}
	}

	private static class Disconnect extends Command {
		public Disconnect() {
			name = "DISCONNECT";
		}

		@Override
		public boolean runCommand() {
			if (!CommandLineProcessor.connected) {
				result.append("There is no connection.").append(NEW_LINE);
				return true;
			}
			try {
				conn.close();
				result.append("Disconnected.").append(NEW_LINE);
				return true;
			} catch (SQLException e) {
				error = "Disconnect failed: " + e.getMessage();
				return false;
			} finally {
				conn = null;
				CommandLineProcessor.connected = false;
			}
		}

		public Disconnect make123Disconnect() {
			return null;
		}

		public Disconnect makeDisconnect() {
			return null;
		}
	}

	private static class Terminate extends Command {
		public Terminate() {
			name = "TERMINATE";
		}

		@Override
		public boolean runCommand() {
			// A null result ends the processor.
			try {
				// Close errors are ignored, and the fields are reset regardless.
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				// the processor ends either way
			}
			conn = null;
			CommandLineProcessor.connected = false;
			result = null;
			return true;
		}

		public Terminate make123Terminate() {
			return null;
		}

		public Terminate makeTerminate() {
			return null;
		}
		
	}

	/**
	 * For a width of 5, "AB" becomes "AB   " and "ABCDEFG" becomes "ABCDE".
	 */
	private static String getPadding(int padAmount, String text) {
		// text left-justified in padAmount characters, cut if longer
		if (text.length() >= padAmount) {
			return text.substring(0, padAmount);
		}
		return text + " ".repeat(padAmount - text.length());
	}

	private static String[] getIndividualWords(String line) {
		String trimmed = line.trim();
		// A blank line gives an empty array rather than one empty word, which lets findCommand
		// return null for it.
		return trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
	}

	/**
	 * The result is the longest string, heading included, and 0 when every entry is empty.
	 */
	private static int getMaxCharsPerRow(ArrayList<String> columns) {
		int max = 0;
		for (String value : columns) {
			max = Math.max(max, value.length());
		}
		return max;
	}

	/**
	 * Returns a Command, or null for blank input or an unrecognised command; words are matched
	 * without regard to case.
	 */
	public static Object findCommand(String commandName) {
		// The processor has taken off the ending semicolon; any left belongs to the command.
		String command = commandName.trim();
		String[] words = getIndividualWords(command);
		if (words.length == 0) {
			return null;
		}
		// A missing second word becomes an empty string so that the sub-command tests below cannot
		// go out of bounds.
		String second = words.length > 1 ? words[1].toUpperCase() : "";
		switch (words[0].toUpperCase()) {
		case "CONNECT":
			return new Connect(words);
		case "SELECT":
			// Commands sent to the database get the whole trimmed text, while commands parsed here
			// get the word array.
			return new Select(command);
		case "INSERT":
			return new Insert(command);
		case "DELETE":
			return new Delete(command);
		case "UPDATE":
			// "UPDATE COMMAND ..." sets processor options; any other UPDATE is passed to the
			// database as SQL.
			return second.equals("COMMAND") ? new UpdateCommandOptions(words) : new Update(command);
		case "ALTER":
			return new Alter(command);
		case "CREATE":
			return new Create(command);
		case "COMMENT":
			return new Comment(command);
		case "DROP":
			return new Drop(command);
		case "COMMIT":
			return second.equals("DDL") ? new CommitDDL() : new Commit();
		case "ROLLBACK":
			return second.equals("DDL") ? new RollbackDDL() : new RollBack();
		case "DESCRIBE":
			return new DescribeTable(words);
		case "LIST":
			return second.equals("TABLES") ? new ListTables(words)
					: second.equals("COMMAND") || second.equals("OPTION") ? new ListCommandOptions() : null;
		case "DISPLAY":
			return second.equals("RESULT") ? new DisplayResultSettings() : null;
		case "CHANGE":
			// The third word picks the setting, for example "CHANGE MAX COLUMN WIDTH" or "CHANGE
			// MAX LINES"; anything else returns null.
			return words.length > 2 && words[2].equalsIgnoreCase("COLUMN") ? new ChangeMaxColumnWidth(words)
					: words.length > 2 && words[2].equalsIgnoreCase("LINES") ? new ChangeMaxLinesFromSelect(words) : null;
		case "ECHO":
			return new Echo(command);
		case "DISCONNECT":
			return new Disconnect();
		case "TERMINATE":
			return new Terminate();
		default:
			return null;
		}
	}

	/**
	 * The one connection that every command uses; it is null whenever no connection is open.
	 */
	private static Connection conn;
	/**
	 * The first words of the commands.
	 */
	static List<String> commandList = Arrays.asList("CONNECT", "SELECT", "INSERT", "DELETE", "UPDATE", "ALTER",
			"CREATE", "COMMENT", "DROP", "COMMIT", "ROLLBACK", "DESCRIBE", "LIST", "DISPLAY", "CHANGE", "ECHO",
			"DISCONNECT", "TERMINATE");
	/**
	 * Set by CONNECT from the connection's catalog and passed to the metadata queries.
	 */
	private static String globalCatalog;
	/**
	 * Starts at 0, which Select and DISPLAY RESULT SETTINGS treat as no limit.
	 */
	private static int maxLines;
	/**
	 * Starts at 0, meaning columns are not capped.
	 */
	private static int maxColumnWidth;

	/**
	 * The platform's line separator, used after every output line.
	 */
	private static final String NEW_LINE = System.getProperty("line.separator");
	/** The option letters in the order of CommandLineProcessor.optionCommands, and what they do. */
	private static final char[] OPTIONS = {'c', 'f', 'o', 'v', 'x', 'z'};
	/**
	 * One description per option letter, in the same order as OPTIONS.
	 */
	private static final String[] OPTION_DESCRIPTIONS = {"Auto-commit", "Read from input file", "Display output",
			"Echo current command", "Display column headings", "Save all output to output file"};

	/**
	 * Runs an SQL statement that returns no rows and reports the count; DDL marks a COMMIT DDL due.
	 */
	private static boolean executeUpdate(Command command, String sql, boolean ddl) {
		// Shared by every command that runs SQL returning no rows, so the connection check and
		// result message are the same for all of them.
		if (!CommandLineProcessor.connected) {
			command.error = NO_CONNECTION_SPECIFIED;
			return false;
		}
		try (Statement statement = conn.createStatement()) {
			int count = statement.executeUpdate(sql);
			// With auto-commit on, each statement commits itself, so changes are marked
			// uncommitted only when it is off.
			if (!conn.getAutoCommit()) {
				CommandLineProcessor.commited = false;
			}
			if (ddl) {
				// Set only after the statement succeeds, so a failed DDL statement does not mark a
				// COMMIT DDL as due.
				CommandLineProcessor.commitDDLNeeded = true;
			}
			command.result.append("The SQL command completed successfully. ").append(count).append(" row(s) affected.")
					.append(NEW_LINE);
			return true;
		} catch (SQLException e) {
			command.error = "SQL error: " + e.getMessage();
			return false;
		}
	}

	/** Rows of text as columns as wide as their widest entry, the first row a heading underlined. */
	private static void appendTable(StringBuilder out, ArrayList<String[]> rows) {
		// The heading row sets the column count, so every later row needs at least that many
		// entries.
		int[] widths = new int[rows.get(0).length];
		for (String[] row : rows) {
			for (int i = 0; i < row.length; i++) {
				// Widths come from every row, heading included; headings "Table" and "Schema" with
				// a longest value of 8 characters give width 8 for that column.
				widths[i] = Math.max(widths[i], row[i].length());
			}
		}
		for (int r = 0; r < rows.size(); r++) {
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < widths.length; i++) {
				line.append(i > 0 ? " " : "").append(getPadding(widths[i], rows.get(r)[i]));
			}
			// Each line loses its trailing padding; after the heading, a dashed line of each
			// column's width is written, separated by single spaces.
			out.append(line.toString().replaceAll("\\s+$", "")).append(NEW_LINE);
			if (r == 0) {
				for (int i = 0; i < widths.length; i++) {
					out.append(i > 0 ? " " : "").append("-".repeat(widths[i]));
				}
				out.append(NEW_LINE);
			}
		}
	}
}
