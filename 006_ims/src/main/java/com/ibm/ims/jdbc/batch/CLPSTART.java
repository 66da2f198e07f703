/*
 * Turns option flags into the six-slot array that the CommandLineProcessor constructor reads, then
 * runs the processor and exits with its code when that code is nonzero. The slots are 0 for -c/+c,
 * 1 for the -f file, 2 for -o/+o, 3 for -v/+v, 4 for -x/+x and 5 for the -z output path. A slot
 * left null gets the constructor's default.
 */
package com.ibm.ims.jdbc.batch;

import java.io.File;

public class CLPSTART {

	public static void main(String[] args) {

		if (args.length > 0) {
			Object[] optionCommands = new Object[6];
			for (int argIndex = 0; argIndex < args.length; argIndex++) {
				String s = args[argIndex];
				// Check to see if arg is a option command
				// command -f file path
				// command -c -v -x -o -z outputFilePath
				switch (s) {
				case "-f":
					// -f and -z take the next argument, and when it is missing the slot stays null
					// and the loop ends.
					if (argIndex + 1 >= args.length) {
						System.out.println("Input file path not found.");
						break;
					}
					System.out.println(args[argIndex + 1]);
					File file = new File(args[argIndex + 1]);
					// A path that doesn't exist only prints a message, and slot 1 stays null, so
					// input falls back to standard input.
					if (file.exists()) {
						optionCommands[1] = file;
					} else {
						System.out.println("Input file path not found.");
					}
					argIndex++;
					break;
				// A later flag for the same slot overrides an earlier one, so "-c +c" leaves
				// "OFF".
				case "-c":
					optionCommands[0] = "ON";
					break;
				case "+c":
					optionCommands[0] = "OFF";
					break;
				case "-o":
					optionCommands[2] = "ON";
					break;
				case "+o":
					optionCommands[2] = "OFF";
					break;
				case "-v":
					optionCommands[3] = "ON";
					break;
				case "+v":
					optionCommands[3] = "OFF";
					break;
				case "-x":
					optionCommands[4] = "ON";
					break;
				case "+x":
					optionCommands[4] = "OFF";
					break;
				case "-z":
					if (argIndex + 1 >= args.length) {
						System.out.println("Output file path not found.");
						break;
					}
					System.out.println(args[argIndex + 1]);
					String outputFile = args[argIndex + 1];
					optionCommands[5] = outputFile;
					argIndex++;
					break;
				// An unknown argument is reported and skipped, and the remaining arguments are
				// still processed before the processor starts.
				default:
					System.out.println(
							"Only option commands are allowed as arguments, start CLP and use command LIST OPTION COMMANDS to see available commands.");
					break;
				}
			}

			CommandLineProcessor clp = new CommandLineProcessor(optionCommands);
			clp.startProcessor();
			if (clp.getExitCode() != 0) {
				System.exit(clp.getExitCode());
			}
		} else {
			CommandLineProcessor clp = new CommandLineProcessor();
			clp.startProcessor();
			if (clp.getExitCode() != 0) {
				System.exit(clp.getExitCode());
			}
		}

	}

}
