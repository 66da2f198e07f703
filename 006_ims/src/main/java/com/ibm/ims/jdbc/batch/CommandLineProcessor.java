package com.ibm.ims.jdbc.batch;

import com.ibm.ims.jdbc.SQLForDLIParser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class CommandLineProcessor {

	/*
	 * Input will be either System.in, a file or an InputStream
	 */
	private Scanner input;
	/**
	 * Non-null only when -z was given. Result text is buffered here and written to outputFile when
	 * processing stops.
	 */
	private StringBuilder outputStream;
	/**
	 * These are static, so state and options are shared by every instance. Each constructor
	 * replaces optionCommands.
	 */
	public static boolean connected;
	public static boolean commited;
	public static boolean commitDDLNeeded;
	/* array that contains values for option commands [0] -c update auto commit [1]
	 * -f input redirected to file [2] -o output result of commands [3] -v show
	 * statement string [4] -x include column headings [5] z output file path
	 */
	public static boolean[] optionCommands;
	private boolean clpRunning;
	private boolean fileUsed;
	private String outputFile;
	public static boolean inBatch = false;
	/**
	 * The status the run ends with: 0, or the code of the error that stopped it.
	 */
	private int exitCode;

	/*
	 * CLP constructor with no input
	 */
	public CommandLineProcessor() {
		this.input = new Scanner(System.in);
		optionCommands = new boolean[6];
		optionCommands[2] = true;
		fileUsed = false;
	}

	/*
	 * CLP constructor with Arguments list user can provide file path and/or option
	 * commands
	 */
	public CommandLineProcessor(Object[] optionCommands) {
		// Defaults for null slots: auto commit on, output on, echo off, headings off. A value
		// other than ON or OFF leaves the slot false.
		boolean[] optionCommandsValues = new boolean[6];
		// index 0
		if (optionCommands[0] != null) {
			String value = (String) optionCommands[0];
			switch (value) {
			case "ON":
				optionCommandsValues[0] = true;
				break;
			case "OFF":
				optionCommandsValues[0] = false;
				break;
			}
		} else {
			optionCommandsValues[0] = true;
		}

		// index 1
		// check if -f was given
		if (optionCommands[1] != null) {
			File file = (File) optionCommands[1];
			try {
				this.input = new Scanner(file);
				fileUsed = true;
				optionCommandsValues[1] = true;
			} catch (FileNotFoundException e) {
				System.out.println("File was not found.");
			}

		} else {
			this.input = new Scanner(System.in);
			fileUsed = false;
			optionCommandsValues[1] = false;
		}

		// index 2
		if (optionCommands[2] != null) {
			String value = (String) optionCommands[2];
			switch (value) {
			case "ON":
				optionCommandsValues[2] = true;
				break;
			case "OFF":
				optionCommandsValues[2] = false;
				break;
			}
		} else {
			optionCommandsValues[2] = true;
		}

		// index 3
		if (optionCommands[3] != null) {
			String value = (String) optionCommands[3];
			switch (value) {
			case "ON":
				optionCommandsValues[3] = true;
				break;
			case "OFF":
				optionCommandsValues[3] = false;
				break;
			}
		} else {
			optionCommandsValues[3] = false;
		}

		// index 4
		if (optionCommands[4] != null) {
			String value = (String) optionCommands[4];
			switch (value) {
			case "ON":
				optionCommandsValues[4] = true;
				break;
			case "OFF":
				optionCommandsValues[4] = false;
				break;
			}
		} else {
			optionCommandsValues[4] = false;
		}

		// index 5
		if (optionCommands[5] != null) {
			optionCommandsValues[5] = true;
			outputStream = new StringBuilder("");
			this.outputFile = (String) optionCommands[5];
		} else {
			optionCommandsValues[5] = false;
		}

		CommandLineProcessor.optionCommands = optionCommandsValues;
	}

	public CommandLineProcessor(InputStream inputFile) {
		// Batch mode turns on output, statement echo and column headings.
		inBatch = true;
		this.input = new Scanner(inputFile);
		fileUsed = true;
		optionCommands = new boolean[6];
		optionCommands[2] = true;
		optionCommands[3] = true;
		optionCommands[4] = true;

	}

	/*
	 * Starts the CLP: resets the connection and commit state and reads input
	 */
	public void startProcessor() {
		// This resets the shared session flags and then blocks reading input until it runs out or
		// a command ends the processor.
		connected = false;
		commited = true;
		commitDDLNeeded = false;
		clpRunning = true;

		openCommunication();
	}

	/*
	 * closeProcessor runs DISCONNECT command to close the connection to the
	 * database.
	 */
	public void closeProcessor() {
		// do disconnect
		if (connected) {
			clpRunning = true;
			executeCommand("DISCONNECT");
		}
	}

	/*
	 * openCommunication gets input through the Scanner, 
	 * splits it into commands at semicolons and 
	 * executeCommand() executes commands 
	 * If the CLP has been told to close ends the loop
	 */
	private void openCommunication() {
		String leftOverCommand = "";
		String currentLine;
		boolean prevCharIsSemiColon = false;

		while (input.hasNextLine()) {
			int semiColonIdx;
			
			currentLine = input.nextLine();

			// Lines of two characters or fewer skip comment and semicolon handling and are
			// appended as they are.
			if (currentLine.length() > 2) {

				// check for comment line
				if (!currentLine.substring(0, 2).equals("\\\\")) {
					if (containsCommand(currentLine)) {
						/* a new command starts, so execute any pending command first */
						if (!leftOverCommand.isEmpty()) {
							executeCommand(leftOverCommand);
							leftOverCommand = "";
						}
						prevCharIsSemiColon = false;
					}

					semiColonIdx = currentLine.indexOf(';');
					// Each ';' ends a segment. A single ';' is put back before the next segment
					// unless that segment starts a command. A doubled ';;' becomes a literal ';':
					// "a;;b" accumulates "a;b".
					while (semiColonIdx >= 0) {
						String subString = currentLine.substring(0, semiColonIdx);
						
						if (containsCommand(subString)) {
							if (!leftOverCommand.isEmpty()) {
								executeCommand(leftOverCommand);
								leftOverCommand = "";
							}
						}
						
						if (prevCharIsSemiColon) {
							if (!containsCommand(subString)) {
								leftOverCommand = leftOverCommand.concat(";");
							}
							prevCharIsSemiColon = false;
						}
						leftOverCommand = leftOverCommand.concat(subString);

						// The ';' is kept at index 0 here so the checks below can detect
						// consecutive semicolons.
						currentLine = currentLine.substring(semiColonIdx);
						semiColonIdx = currentLine.indexOf(';');
						// remove consecutive semicolon
						if (semiColonIdx == 0) {
							prevCharIsSemiColon = true;
							currentLine = currentLine.substring(1);
							semiColonIdx = currentLine.indexOf(';');

							if (semiColonIdx == 0) {
								leftOverCommand = leftOverCommand.concat(";");
								prevCharIsSemiColon = false;
								currentLine = currentLine.substring(1);
							}
						}
						currentLine = currentLine.trim();
						// the next ';' is looked for in the trimmed line
						semiColonIdx = currentLine.indexOf(';');

					}
					if (!currentLine.isEmpty()) {
						leftOverCommand = leftOverCommand.concat(currentLine);
					}
				}

			} else {
				leftOverCommand = leftOverCommand.concat(currentLine);
			}
			
			if (!clpRunning) {
				break;
			}
		}
		
		// Trailing text of four characters or fewer is not executed.
		if (leftOverCommand.length() > 4) {
			executeCommand(leftOverCommand);
		}

		// write outputStream to a file
		if (outputStream != null) {
			try {
				FileWriter fileWriter = new FileWriter(outputFile);
				fileWriter.append(outputStream);
				BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
				bufferedWriter.flush();
				bufferedWriter.close();
			} catch (IOException io) {
				System.out.println("Unable to write to file, check file path or user permissions");
			}
		}

	}
	
	/**
	 * compares the first token of the currentLine to a list of available commands 
	 * @param currentLine user input line to be parsed
	 * @return true if command List contains first token from currentLine
	 */
	private boolean containsCommand(String currentLine) {
		boolean containsCommand = false;
		String command;
		
		if(currentLine != null) {
			// Only the first space-delimited word is compared, case-insensitively. One trailing
			// ';' is stripped, unless the word is just ";".
			command = currentLine.split(" ",2)[0];
			if(command.lastIndexOf(';') > 0) {
				command = command.substring(0, command.lastIndexOf(';'));
			}
			if(Commands.commandList.contains(command.toUpperCase())) {
				containsCommand = true;
			}
		}
		return containsCommand;
	}
	
	/*
	 * parseUserInput breaks input into commands at semicolons and
	 * sends commands to executeCommand
	 */
	private String parseUserInput(String userInput) {

		userInput = userInput.trim();
		String leftOverCommand = "";
		int fromIdx = 0;
		int semiColonIdx;

		if (userInput.length() > 2) {
			// Check for comment line
			if (!userInput.substring(0, 2).equals("\\")) {
				// loop to find commands
				semiColonIdx = userInput.indexOf(';');
				while (semiColonIdx > 0) {
					String subString = userInput.substring(fromIdx, semiColonIdx);
					// parse this substring to see if it is a command,if it is call this command
					if (containsCommand(subString)) {
						// execute any pending command
						if (!leftOverCommand.isEmpty()) {
							executeCommand(leftOverCommand);
						}
					
						leftOverCommand.concat(subString);
						
					} else { // save as leftOverCommand
						leftOverCommand.concat(subString);
					}
					
					fromIdx = semiColonIdx;
					
					userInput = userInput.substring(semiColonIdx);
					semiColonIdx = userInput.indexOf(';');

				}

				if (!userInput.isEmpty()) {
					if (leftOverCommand.isEmpty()) {
						leftOverCommand = userInput;
					} else {
						leftOverCommand.concat(userInput);
					}
				}
			}
		} else {
			leftOverCommand = userInput.trim();
		}
		
		return leftOverCommand;
	}

	/*
	 * executeCommand determines which command was requested by the input line
	 * sends input to run corresponding command
	 */
	private void executeCommand(String command) {
		// Nothing runs after the processor has been told to stop.
		if (!clpRunning) {
			return;
		}
		if(optionCommands[3]) { //-v setting
	    	// The echo happens before the command runs, so it is shown even if the command then
	    	// stops the run.
	    	formatStatementEcho(SQLForDLIParser.trimWhiteSpacesFromStatement(command.trim()),80);
        }
		
		Command executable = (Command) Commands.findCommand(command);
		String result = null;

		if (executable != null) {
			if (executable.runCommand()) {
				result = executable.getResult();
			} else { // error during execute of command
				// end execution if not connected
				result = executable.getError();
				// Matching is on this exact message text. Changing the text in a command stops the
				// end with NO_CONNECTION_ERROR.
				if(result.equals("Connection must be made to interact with database.")) {
					System.out.println(result);
					stop(Commands.NO_CONNECTION_ERROR);
					return;
				}
				// an error ends its line, as the results do
				result = result + System.getProperty("line.separator");
			}
		} else { // write to file and system.out that command was not valid
			if (outputStream != null) {
				outputStream.append("Error, command not valid");
			}
			if (optionCommands[2]) {
				System.out.println("Error, command not valid");
			}
			// An unrecognized command ends the whole run with status 16, and pending commands are
			// not executed.
			stop(16);
			return;
		}

		if (result == null) {
			// A null result stops the input loop after the current line.
			clpRunning = false;

		} else { // Display result message
			if (outputStream != null) {
				outputStream.append(result);
			}
			if (optionCommands[2]) {
				System.out.println(result);
			}
		}
		
	}
	
	/**
	 * Stops the processor with the status its program ends with (getExitCode).
	 */
	private void stop(int code) {
		exitCode = code;
		clpRunning = false;
	}

	public int getExitCode() {
		return exitCode;
	}

		/**
	     * outputs statement string to stdout in 80 character per line format.
	     * 
	     * @param sql is the statement string to break into lines.
	     * @param displayWidth is not used; the width is always 80.
	     */
		private void formatStatementEcho(String sql, int displayWidth){
	    	// Lines break after the last space within the first 80 characters, and the space stays
	    	// on the printed line. With no space the cut is at 80. For example, 100 characters
	    	// with a space at index 70 print 71 characters and then 29.
	    	while (sql.length() > 80) {
	    		String printStr = sql.substring(0, 80);
	    		int lastSpaceIndex = printStr.lastIndexOf(' ');
	    		
	    		if (lastSpaceIndex > 0) {
	    			printStr = printStr.substring(0,lastSpaceIndex + 1);
	    			System.out.println(printStr);
	    			sql = sql.substring(lastSpaceIndex+1);
				} else {
					System.out.println(printStr);
					sql = sql.substring(80);
				}    		
	    	}
	    	
	    	if(sql.length() > 0) {
	    		System.out.println(sql);
	    	}
	    	
	    	// println adds its own newline after the separator, so the echo ends with a blank
	    	// line.
	    	System.out.println(System.getProperty("line.separator"));
	    }
	

}
