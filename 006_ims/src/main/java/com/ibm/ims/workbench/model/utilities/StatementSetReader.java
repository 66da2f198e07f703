package com.ibm.ims.workbench.model.utilities;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Reads DBDGEN and PSBGEN assembler source into statement sets, one set per DBD or PSB ending with
 * its END statement. Columns 1-71 hold the statement, a non-blank column 72 continues it on the
 * next line from column 16 (an operand field ending in a comma continues it as well), and lines
 * starting with * or .* are comments.
 */
public class StatementSetReader {

	private BufferedReader reader;
	private String filePath;
	private int bytesRead = 0;
	private String accessType;
	private String dbdName;
	private StatementSet nextSet;
	private String pendingLine;

	public StatementSetReader() {
	}

	public StatementSetReader(BufferedReader reader, String filePath) {
		this.reader = reader;
		this.filePath = filePath;
	}

	/**
	 * Reads every statement set of the file at the given path.
	 */
	public ArrayList<StatementSet> getStatementSet(String path) throws IOException, ImporterException {
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path), Charset.defaultCharset()))) {
			return readAll(br, path);
		}
	}

	/**
	 * Reads every statement set of the source held in the stream; ebcdic tells that the bytes are in
	 * code page 1047 rather than the platform charset.
	 */
	public ArrayList<StatementSet> getStatementSets(ByteArrayOutputStream outStream, String filePath, boolean ebcdic)
			throws IOException, ImporterException {
		Charset charset = ebcdic ? Charset.forName("IBM1047") : Charset.defaultCharset();
		BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(outStream.toByteArray()), charset));
		return readAll(br, filePath);
	}

	/**
	 * Reads the file only up to its DBD statement and keeps its name and access type.
	 *
	 * @return whether a DBD statement was found
	 */
	public boolean getQuickStatementSet(String path) throws IOException, ImporterException {
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path), Charset.defaultCharset()))) {
			this.reader = br;
			this.filePath = path;
			Statement statement;
			while ((statement = readStatement()) != null) {
				if (statement.type.equals("DBD")) {
					dbdName = statement.getParameterTokenByName("NAME", 0, 0, true);
					accessType = statement.getParameterTokenByName("ACCESS", 0, 0, true);
					return true;
				}
			}
			return false;
		} finally {
			this.reader = null;
		}
	}

	public String getAccessType() {
		return accessType;
	}

	public String getDbdName() {
		return dbdName;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getBytesRead() {
		return bytesRead;
	}

	public boolean hasMoreStatementSets() throws IOException, ImporterException {
		if (nextSet == null && reader != null) {
			nextSet = readSet();
		}
		return nextSet != null;
	}

	public StatementSet nextStatementSet() throws IOException, ImporterException {
		hasMoreStatementSets();
		StatementSet retVal = nextSet;
		nextSet = null;
		return retVal;
	}

	private ArrayList<StatementSet> readAll(BufferedReader br, String path) throws IOException, ImporterException {
		this.reader = br;
		this.filePath = path;
		ArrayList<StatementSet> sets = new ArrayList<StatementSet>();
		StatementSet set;
		while ((set = readSet()) != null) {
			sets.add(set);
		}
		this.reader = null;
		return sets;
	}

	/**
	 * Reads the statements up to and including END, with the blank lines that follow it.
	 */
	private StatementSet readSet() throws IOException, ImporterException {
		StatementSet set = new StatementSet(filePath);
		boolean ended = false;
		int pendingBlanks = 0;
		String line;
		while ((line = nextLine()) != null) {
			if (isComment(line)) {
				continue;
			}
			if (line.trim().length() == 0) {
				if (set.statements.size() > 0) {
					pendingBlanks++;
				}
				continue;
			}
			if (ended) {
				pendingLine = line;
				break;
			}
			for (; pendingBlanks > 0; pendingBlanks--) {
				set.add(null);
			}
			Statement statement = parseStatement(line);
			set.add(statement);
			if (statement.type.equals("END")) {
				ended = true;
			}
		}
		for (; ended && pendingBlanks > 0; pendingBlanks--) {
			set.add(null);
		}
		return set.statements.size() > 0 ? set : null;
	}

	private Statement readStatement() throws IOException, ImporterException {
		String line;
		while ((line = nextLine()) != null) {
			if (!isComment(line) && line.trim().length() > 0) {
				return parseStatement(line);
			}
		}
		return null;
	}

	private String nextLine() throws IOException {
		if (pendingLine != null) {
			String line = pendingLine;
			pendingLine = null;
			return line;
		}
		String line = reader.readLine();
		if (line != null) {
			bytesRead += line.length() + 1;
		}
		return line;
	}

	private static boolean isComment(String line) {
		return line.startsWith("*") || line.startsWith(".*");
	}

	/**
	 * Builds one statement from its first line and its continuation lines.
	 */
	private Statement parseStatement(String line) throws IOException, ImporterException {
		String text = columns(line);
		String label = null;
		int pos = 0;
		if (text.charAt(0) != ' ') {
			pos = skipTo(text, 0, true);
			label = text.substring(0, pos);
		}
		pos = skipTo(text, pos, false);
		int end = skipTo(text, pos, true);
		String type = text.substring(pos, end).toUpperCase();
		pos = skipTo(text, end, false);

		StringBuilder operands = new StringBuilder();
		boolean quoted = scanOperands(text.substring(pos), operands, false);
		while (isContinued(line, operands, quoted)) {
			line = nextLine();
			if (line == null) {
				throw new ImporterException("Import source error. The statement " + type + " " + operands
						+ " is continued beyond the end of the file " + filePath + ".");
			}
			String cont = columns(line);
			cont = cont.length() > 15 ? cont.substring(15) : "";
			// after an operand field that is complete, the continued lines hold comments only
			if (quoted || operands.length() > 0 && operands.charAt(operands.length() - 1) == ',') {
				quoted = scanOperands(quoted ? cont : cont.trim(), operands, quoted);
			}
		}
		return new Statement(label, type, operands.toString());
	}

	private static boolean isContinued(String line, StringBuilder operands, boolean quoted) {
		if (line.length() > 71 && line.charAt(71) != ' ') {
			return true;
		}
		return !quoted && operands.length() > 0 && operands.charAt(operands.length() - 1) == ',';
	}

	private static String columns(String line) {
		return line.length() > 71 ? line.substring(0, 71) : line;
	}

	private static int skipTo(String text, int pos, boolean toBlank) {
		while (pos < text.length() && (text.charAt(pos) == ' ') != toBlank) {
			pos++;
		}
		return pos;
	}

	/**
	 * Appends the operand field up to the first blank outside quotes and tells whether a quoted
	 * string is still open at the end of the text.
	 */
	private static boolean scanOperands(String text, StringBuilder operands, boolean quoted) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			} else if (c == ' ' && !quoted) {
				break;
			}
			operands.append(c);
		}
		return quoted;
	}
}
