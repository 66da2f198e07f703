package com.ibm.ims.jdbc.batch;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class contains all the command objects. It also keeps track of all
 * database connections and statements.
 * 
 */
public class Commands {
	/**
	 * These codes are static but not final and have no initializer, so they all start at zero and
	 * compare equal until something assigns them.
	 */
	private static int NO_JDBC_DRIVER;
	private static int CONNECTION_ERROR;
	private static int STATEMENT_ERROR;
	private static int COMMIT_ERROR;
	private static int ROLLBACK_ERROR;
	private static int DISCONNECT_ERROR;
	static int NO_CONNECTION_ERROR;
	private static final String NO_CONNECTION_SPECIFIED = "example";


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
		 * Connect keeps the command split into words, as do DescribeTable, ListTables,
		 * UpdateCommandOptions, ChangeMaxColumnWidth and ChangeMaxLinesFromSelect; the SQL
		 * statement classes keep the whole statement as one String.
		 */
		private String[] commands;

		public Connect(String[] commands) {
		}

		@Override
		public boolean runCommand() {
			return true;
		}

		public Connect make123Connect(String[] commands) {
			return null;
		}

		public Connect makeConnect(String[] commands) {
			return null;
		}
	}

	private static class Alter extends Command {
		private String command;

		public Alter(String command) {
		}

		@Override
		public boolean runCommand() {
			return true;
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
		}

		@Override
		public boolean runCommand() {
			return true;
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
		}

		@Override
		public boolean runCommand() {
			return true;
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
		}

		@Override
		public boolean runCommand() {
			return true;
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
		}

		@Override
		public boolean runCommand() {
			return true;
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
		}

		@Override
		public boolean runCommand() {
			return true;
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
		}

		@Override
		public boolean runCommand() {
			return true;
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
		}

		@Override
		public boolean runCommand() {
			return true;
		}

		public Insert make123Insert(String command) {
			return null;
		}

		public Insert makeInsert(String command) {
			return null;
		}
	}

	private static class Select extends Command {
		private String command;

		public Select(String command) {
		}

		public Select make123Select(String command) {
			return null;
		}

		@Override
		public boolean runCommand() {
			return true;
		}

		public Select makeSelect(String command) {
			return null;
		}
	}

	private static class Update extends Command {
		private String command;

		public Update(String command) {
		}

		@Override
		public boolean runCommand() {
			return true;
		}

		public Update make123Update(String command) {
			return null;
		}

		public Update makeUpdate(String command) {
			return null;
		}
	}

	/**
	 * Commit, RollBack, Disconnect and Terminate take no input and hold no fields, so any state
	 * they need must come from the static fields of Commands, such as conn.
	 */
	private static class Commit extends Command {
		public Commit() {
		}

		@Override
		public boolean runCommand() {
			return true;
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
		}

		@Override
		public boolean runCommand() {
			return true;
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
		}

		public DescribeTable make123DescribeTable(String[] commands) {
			return null;
		}

		@Override
		public boolean runCommand() {
			return true;
		}

		public DescribeTable makeDescribeTable(String[] commands) {
			return null;
		}
	}

	private static class ListTables extends Command {
		private String[] commands;

		public ListTables(String[] commands) {
		}

		public ListTables make123ListTables(String[] commands) {
			return null;
		}

		@Override
		public boolean runCommand() {

			return true;
		}

		public ListTables makeListTables(String[] commands) {
			return null;
		}
	}

	private static class ListCommandOptions extends Command {
		public ListCommandOptions() {
		}

		@Override
		public boolean runCommand() {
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
		}

		public UpdateCommandOptions make123UpdateCommandOptions(String[] commands) {
			return null;
		}

		@Override
		public boolean runCommand() {

			return true;
		}

		public UpdateCommandOptions makeUpdateCommandOptions(String[] commands) {
			return null;
		}
	}

	private static class DisplayResultSettings extends Command {
		public DisplayResultSettings() {
		}

		@Override
		public boolean runCommand() {
			return true;
		}

		public DisplayResultSettings make123DisplayResultSettings() {
			return null;
		}

		public DisplayResultSettings makeDisplayResultSettings() {
			return null;
		}
	}

	private static class ChangeMaxColumnWidth extends Command {
		private String[] commands;

		public ChangeMaxColumnWidth(String[] commands) {
		}

		public ChangeMaxColumnWidth make123ChangeMaxColumnWidth(String[] commands) {
			return null;
		}

		@Override
		public boolean runCommand() {

			return true;
		}

		public ChangeMaxColumnWidth makeChangeMaxColumnWidth(String[] commands) {
			return null;
		}
	}

	private static class ChangeMaxLinesFromSelect extends Command {
		private String[] commands;

		public ChangeMaxLinesFromSelect(String[] commands) {
		}

		@Override
		public boolean runCommand() {

			return true;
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
		}

		@Override
		public boolean runCommand() {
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
		}

		@Override
		public boolean runCommand() {
			return true;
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
		}

		@Override
		public boolean runCommand() {
			return true;
		}

		public Terminate make123Terminate() {
			return null;
		}

		public Terminate makeTerminate() {
			return null;
		}
		
	}

	private static String getPadding(int padAmount, String text) {
		return "example";
	}

	private static String[] getIndividualWords(String line) {
		return null;
	}

	private static int getMaxCharsPerRow(ArrayList<String> columns) {
		return 0;
	}

	/**
	 * The result is typed as Object, so callers must cast it to Command before they can call
	 * runCommand.
	 */
	public static Object findCommand(String commandName) {
		return null;
	}

	/**
	 * One connection slot shared by every command object and every Commands instance in the JVM.
	 */
	private static Connection conn;
	/**
	 * Starts null; it must be assigned before anything is added to it or looked up in it.
	 */
	static List<String> commandList;
	/**
	 * Null until set, so code that builds names from it must handle the unset case.
	 */
	private static String globalCatalog;
	/**
	 * Both limits default to zero until set, so code that treats them as row or width limits must
	 * decide what zero means.
	 */
	private static int maxLines;
	private static int maxColumnWidth;
}
