/*
 * Parses a textual SSA list for one PCB and turns it into an SSAListImpl. Each SSA in the text is
 * a segment name, optionally followed by command codes, then either a parenthesized list of field
 * qualifications or a concatenated key. The StringReader/PCB constructor runs the rule methods
 * (SSAListString, SSAString, CommandCodes, SSAExpression, SSACompareOp, SSALiteral), which collect
 * one SSAData per segment in a map keyed by hierarchic depth. buildSSAList then gets an SSA list
 * from the PCB spanning the root to the deepest parsed segment and copies the collected data into
 * it. The rule methods pass the current SSAData, comparison operator, boolean connector and
 * first-qualification flag through shared fields.
 */
package com.ibm.ims.db.cci;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.InvalidCommandCodeException;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.SSAImpl;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.dli.SegmentNotFoundException;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Logger;

import javax.resource.ResourceException;

class SSAParser implements SSAParserConstants {
   
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.cci");
	
	/**
	 * Relational operator codes; SSACompareOp picks one per comparison and buildSSAList hands it
	 * unchanged to the SSA list.
	 */
	public static final short EQUALS = -14888;
	public static final short NOT_EQUAL = -10811;
	public static final short GREATER_THAN = -14365;
	public static final short GREATER_THAN_EQUAL = -14395;
	public static final short LESS_THAN = -11293;
	public static final short LESS_THAN_EQUAL = -11323;
	/**
	 * Connector bytes stored in each non-initial qualification; SSAString picks one from the OR,
	 * AND or IND_AND token before parsing the next expression.
	 */
	public static final byte SSA_AND = (byte)'P';
	public static final byte SSA_OR = (byte)'N';
	public static final byte SSA_IND_AND = (byte)'{';
	/**
	 * Command code bytes. Of these, CommandCodes records only CC_D and CC_L; the other letters are
	 * rejected while parsing.
	 */
	public static final byte CC_D = (byte)'\u00c4';
	public static final byte CC_F = (byte)'\u00c6';
	public static final byte CC_L = (byte)'\u00d3';
	public static final byte CC_N = (byte)'\u00d5';
	public static final byte CC_P = (byte)'\u00d7';
	public static final byte CC_U = (byte)'\u00e4';
	public static final byte CC_V = (byte)'\u00e5';
	public static final byte CC_Q = (byte)'\u00d8';
	public static final byte CC_C = (byte)'\u00c3';
	public static final byte LC_A = (byte)'\u00c1';
	public static final byte LC_B = (byte)'\u00c2';
	public static final byte LC_C = (byte)'\u00c3';
	public static final byte LC_D = (byte)'\u00c4';
	public static final byte LC_E = (byte)'\u00c5';
	public static final byte LC_F = (byte)'\u00c6';
	public static final byte LC_G = (byte)'\u00c7';
	public static final byte LC_H = (byte)'\u00c8';
	public static final byte LC_I = (byte)'\u00c9';
	public static final byte LC_J = (byte)'\u00d1';
	/**
	 * Both are needed before parsing starts, because SSAString resolves each segment name through
	 * the PSB using this PCB's name.
	 */
	private PCBImpl pcb;
	private PSBImpl psb;
	private SSAListImpl ssaList = null;
	/**
	 * SSA currently being parsed; SSAString replaces it for each segment, and CommandCodes and
	 * SSAExpression add to it.
	 */
	private SSAParser.SSAData ssaData = null;
	private SSAParser.SSAQualification ssaQualification = null;
	/**
	 * Keyed by hierarchic depth, so iteration runs from shallowest to deepest and lastKey gives
	 * the leaf segment. SSAString rejects a second SSA at a depth already present.
	 */
	private TreeMap<Integer, SSAParser.SSAData> ssas = new TreeMap<>();
	private String segmentName;
	/**
	 * True only while the first expression inside "(" is parsed, so that SSAExpression builds a
	 * qualification without a boolean connector.
	 */
	private boolean initialQualification = true;
	/**
	 * Written by SSACompareOp and read straight afterwards by SSAExpression in the same
	 * expression, so only the latest value matters.
	 */
	private short compareOp;
	/**
	 * Set by SSAString from the connector token just before SSAExpression reads it.
	 */
	private byte booleanOp;
	public SSAParserTokenManager token_source;
	JavaCharStream jj_input_stream;
	public Token token;
	public Token jj_nt;
	/**
	 * Kind of the next token once peeked, or -1 when it must be fetched again. Every consume
	 * resets it to -1.
	 */
	private int jj_ntk;
	/**
	 * Counts successful consumes. A choice point that falls to its default stores this value in
	 * its jj_la1 slot, which marks it as failed at the current position.
	 */
	private int jj_gen;
	private final int[] jj_la1 = new int[9];
	/**
	 * One bitmask of expected token kinds per choice point, with bit j standing for token kind j.
	 */
	private static int[] jj_la1_0;
	private List<int[]> jj_expentries = new ArrayList<>();
	private int[] jj_expentry;
	/**
	 * Kind that jj_consume_token expected but did not find, or -1. generateParseException reads it
	 * and clears it.
	 */
	private int jj_kind = -1;

	static {
		jj_la1_init_0();
	}

	/**
	 * Parsing and building both happen inside the constructor, so the returned parser already
	 * holds the result for getSSAList. Any parse or hierarchy error surfaces as ResourceException.
	 */
	static SSAParser parse(String ssaList, PCBImpl pcb) throws ResourceException {
		logger.finest("Input ssa list = '" + ssaList + "'");
		return new SSAParser(new StringReader(ssaList), pcb);
	}

	public SSAParser(StringReader reader, PCBImpl pcb) throws ResourceException {
		// The Reader constructor sets up the token stream. pcb and psb must be assigned after it
		// and before SSAListString, which looks segments up through them.
		this(reader);
		this.pcb = pcb;
		this.psb = pcb.getPSB();

		try {
			StringBuffer buf = this.SSAListString();
			logger.finest("parsed ssaList= " + buf);
		} catch (ParseException e) {
			throw new ResourceException(e);
		}

		// Runs only after the whole text is parsed, because it needs the complete depth map to
		// find the leaf segment and to check the hierarchy.
		this.buildSSAList();
	}

	/**
	 * Builds the SSA list from the root segment of this PCB down to the segment of the deepest
	 * parsed SSA. It then applies each parsed SSA to its segment in depth order.
	 */
	private void buildSSAList() throws ResourceException {
		String pcbName = this.pcb.getName();
		String rootSegment = this.psb.getRootDatabaseSegment(pcbName).getName();
		// ssas cannot be empty here, because SSAListString consumes at least one SSA or throws.
		String leafSegment = (this.ssas.get(this.ssas.lastKey())).getSegmentName();

		TreeMap acceptableSegmentNames;
		try {
			// Every depth key in ssas must be a key of the map returned for the leaf, otherwise
			// the list is rejected before any SSA list is requested.
			acceptableSegmentNames = this.psb.getSegmentHierarchy(pcbName, leafSegment);
			Iterator keyIterator = this.ssas.keySet().iterator();

			while(keyIterator.hasNext()) {
				Object key = keyIterator.next();
				if (!acceptableSegmentNames.containsKey(key)) {
					throw new ResourceException("Invalid SSA list hierarchy");
				}
			}

			this.ssaList = (SSAListImpl)this.pcb.getSSAList(rootSegment, leafSegment);
			SSAImpl rootSSA = this.ssaList.getSSAsInList().firstElement();
			Iterator ssaIterator = this.ssas.values().iterator();

			while(true) {
				while(true) {
					while(ssaIterator.hasNext()) {
						SSAParser.SSAData ssaData = (SSAParser.SSAData)ssaIterator.next();
						String segName = ssaData.getSegmentName();
						Vector<Byte> cmds = ssaData.getCommandCodes();

						try {
							// Command codes are added in the order they appeared in the text, and
							// the first invalid one aborts the build.
							for(int i = 0; i < cmds.size(); ++i) {
								byte cmdCode = cmds.elementAt(i).byteValue();
								this.ssaList.addCommandCode(segName, cmdCode);
							}
						} catch (InvalidCommandCodeException e) {
							throw new ResourceException(e);
						}

						if (ssaData.hasLockClass()) {
							try {
								this.ssaList.addLockClass(segName, ssaData.getLockClass());
							} catch (DLIException e) {
								throw new ResourceException(e);
							}
						}

						// A concatenated key replaces field qualifications for that segment.
						// SSAString records one or the other for the opening parenthesis.
						if (ssaData.hasConcatenatedKey()) {
							// getBytes() without a charset encodes with the platform default
							// charset.
							this.ssaList.addConcatenatedKey(segName, ssaData.getConcatenatedKey().getBytes());
						} else {
							Vector<SSAParser.SSAQualification> quals = ssaData.getSSAQualifications();
							// With no qualifications, the segment's SSA stays unqualified.
							// Otherwise the first qualification opens the list without a
							// connector, and each later one is appended with its stored connector.
							if (quals.size() > 0) {
								SSAParser.SSAQualification qual = quals.firstElement();

								try {
									this.ssaList.addInitialQualification(segName, qual.getFieldName(), qual.getRelationalOperator(), qual.getFieldValue());

									for(int i = 1; i < quals.size(); ++i) {
										qual = quals.elementAt(i);
										this.ssaList.appendQualification(segName, qual.getBooleanOperator(), qual.getFieldName(), qual.getRelationalOperator(), qual.getFieldValue());
									}
								} catch (DLIException e) {
									throw new ResourceException(e);
								}
							}
						}
					}

					return;
				}
			}
		} catch (DLIException e) {
			throw new ResourceException(e);
		}
	}

	public SSAListImpl getSSAList() {
		return this.ssaList;
	}

	/**
	 * Each further segment name (an ID token) starts another SSA. The returned text is only used
	 * for logging.
	 */
	public final StringBuffer SSAListString() throws ParseException {
		// The first SSA is required, since SSAString starts by consuming an ID token. Further SSAs
		// are optional.
		StringBuffer s = this.SSAString();
		s.append(" ");

		while(true) {
			int _ntk = this.jj_ntk == -1 ? this.jj_ntk() : this.jj_ntk;
			switch(_ntk) {
			case ID:
				s.append(this.SSAString());
				break;
			default:
				// Recording jj_gen here marks this choice as failed at the current position, so a
				// later error message can list ID as expected.
				this.jj_la1[0] = this.jj_gen;
				return s;
			}
		}
	}

	/**
	 * Parses one SSA. It resolves the segment, registers it by depth, then reads optional command
	 * codes and an optional parenthesized part. The returned text is only an echo for logging.
	 */
	public final StringBuffer SSAString() throws ParseException {
		StringBuffer qual = null;
		StringBuffer s = this.SegmentName();
		String segmentName = s.toString();
		this.ssaData = new SSAParser.SSAData(segmentName);
		DatabaseSegment segment = null;

		try {
			// An unknown segment becomes a ParseException, which the constructor wraps in a
			// ResourceException.
			segment = this.psb.getDatabaseSegment(this.pcb.getName(), segmentName);
		} catch (SegmentNotFoundException e) {
			throw new ParseException(e.getMessage());
		}

		int hierarchicDepth = segment.getHierarchicDepth();
		// put returns the SSA already stored at that depth. For example, two segments that are
		// both at depth 2 make the second one fail here.
		Object replacedSSA = this.ssas.put(hierarchicDepth, this.ssaData);
		if (replacedSSA != null) {
			String newSegName = this.ssaData.segmentName;
			String replacedSegName = ((SSAParser.SSAData)replacedSSA).segmentName;
			throw new ParseException("Incorrect SSA list string.  An SSA for segment " + newSegName + " cannot be created as an SSA at that hierarchic depth already exists for segment " + replacedSegName + ".");
		}

		// Command codes are optional; without them the SSA has an empty command code list.
		int _ntk = this.jj_ntk == -1 ? this.jj_ntk() : this.jj_ntk;
		switch(_ntk) {
		case CMDCODES:
			s.append(this.CommandCodes());
			break;
		default:
			this.jj_la1[1] = this.jj_gen;
		}

		_ntk = this.jj_ntk == -1 ? this.jj_ntk() : this.jj_ntk;
		switch(_ntk) {
		// Two distinct open-paren token kinds exist. OPENPAREN leads into field qualifications and
		// OPEN_PAREN leads into a concatenated key, and the token kind the lexer produced decides
		// the branch.
		case OPENPAREN:
		case OPEN_PAREN:
			_ntk = this.jj_ntk == -1 ? this.jj_ntk() : this.jj_ntk;
			String concatenatedKey;
			switch(_ntk) {
			case OPENPAREN:
				this.jj_consume_token(OPENPAREN);
				s.append("(");
				// The flag brackets only the first expression, so every later expression in the
				// loop below is built with the connector in booleanOp.
				this.initialQualification = true;
				qual = this.SSAExpression();
				s.append(qual);
				this.initialQualification = false;
				break;
			case OPEN_PAREN:
				this.jj_consume_token(OPEN_PAREN);
				s.append("(");
				// The key token's image is stored as is; buildSSAList turns it into bytes.
				concatenatedKey = this.jj_consume_token(CONCATKEY).image;
				s.append(concatenatedKey);
				this.ssaData.setConcatenatedKey(concatenatedKey);
				break;
			default:
				this.jj_la1[2] = this.jj_gen;
				this.jj_consume_token(-1);
				throw new ParseException();
			}

			_ntk = this.jj_ntk == -1 ? this.jj_ntk() : this.jj_ntk;
			switch(_ntk) {
			case OR:
			case AND:
			case IND_AND:
				// Each connector must be followed by an expression, and the loop ends at the close
				// parenthesis. For "(A = 1 & B = 2 | C = 3)" this yields an initial A
				// qualification, then B with SSA_AND, then C with SSA_OR.
				while(true) {
					_ntk = this.jj_ntk == -1 ? this.jj_ntk() : this.jj_ntk;
					switch(_ntk) {
					case OR:
						this.jj_consume_token(OR);
						// booleanOp must be set before SSAExpression, which reads it.
						this.booleanOp = SSA_OR;
						s.append(" | ");
						break;
					case AND:
						this.jj_consume_token(AND);
						this.booleanOp = SSA_AND;
						s.append(" & ");
						break;
					case IND_AND:
						this.jj_consume_token(IND_AND);
						this.booleanOp = SSA_IND_AND;
						s.append(" # ");
						break;
					default:
						this.jj_la1[3] = this.jj_gen;
						this.jj_consume_token(-1);
						throw new ParseException();
					}

					qual = this.SSAExpression();
					s.append(qual);
					_ntk = this.jj_ntk == -1 ? this.jj_ntk() : this.jj_ntk;
					switch(_ntk) {
					case OR:
					case AND:
					case IND_AND:
						break;
					default:
						this.jj_la1[4] = this.jj_gen;

						// A missing close parenthesis makes jj_consume_token throw, with
						// CLOSEPAREN as the expected kind.
						this.jj_consume_token(CLOSEPAREN);
						s.append(")");
						return s;
					}
				}
			case CLOSEPAREN:
				this.jj_consume_token(CLOSEPAREN);
				s.append(")");
				return s;
			default:
				this.jj_la1[5] = this.jj_gen;
				this.jj_consume_token(-1);
				throw new ParseException();
			}
		// No parenthesis means the SSA carries no qualification or key, and parsing moves on to
		// the next segment name.
		default:
			this.jj_la1[6] = this.jj_gen;
		}

		return s;
	}

	public final StringBuffer SegmentName() throws ParseException {
		StringBuffer s = new StringBuffer();
		Token t = this.jj_consume_token(ID);
		// Segment names are upper-cased and trimmed, so lookups and duplicate checks ignore case.
		s.append(t.image.toUpperCase().trim());
		return s;
	}

	/**
	 * Validates every character of the command code token. '*' and '-' are only echoed, D and L
	 * are recorded on the current SSA, and any other letter throws INVALID_CMD_CODE naming that
	 * letter. For example, "*dl" records D then L.
	 */
	public final StringBuffer CommandCodes() throws ParseException {
		StringBuffer s = new StringBuffer();
		Token t = this.jj_consume_token(CMDCODES);
		String cmdCodes = t.image.toUpperCase().trim();

		for(int i = 0; i < cmdCodes.length(); ++i) {
			char ch = cmdCodes.charAt(i);
			Object[] values = new Object[1];
			switch(ch) {
			case '*':
				s.append("*");
				break;
			case '-':
				s.append("-");
				break;
			case 'D':
				this.ssaData.setCommandCode(CC_D);
				s.append("D");
				break;
			case 'F':
				values[0] = "F";
				throw new ParseException(CCIErrorMessages.getIMSBundle().getString("INVALID_CMD_CODE", values));
			case 'L':
				this.ssaData.setCommandCode(CC_L);
				s.append("L");
				break;
			case 'N':
				values[0] = "N";
				throw new ParseException(CCIErrorMessages.getIMSBundle().getString("INVALID_CMD_CODE", values));
			case 'P':
				values[0] = "P";
				throw new ParseException(CCIErrorMessages.getIMSBundle().getString("INVALID_CMD_CODE", values));
			case 'U':
				values[0] = "U";
				throw new ParseException(CCIErrorMessages.getIMSBundle().getString("INVALID_CMD_CODE", values));
			case 'V':
				values[0] = "V";
				throw new ParseException(CCIErrorMessages.getIMSBundle().getString("INVALID_CMD_CODE", values));
			// Any character outside the listed cases, such as a digit, is reported with the
			// character itself as the message argument.
			default:
				if (values[0] == null) {
					values[0] = ch;
				}

				throw new ParseException(CCIErrorMessages.getIMSBundle().getString("INVALID_CMD_CODE", values));
			}
		}

		s.append(" ");
		return s;
	}

	/**
	 * Parses one "field operator literal" comparison and appends it to the current SSA's
	 * qualifications. Whether it carries a connector depends on initialQualification as set by
	 * SSAString.
	 */
	public final StringBuffer SSAExpression() throws ParseException {
		StringBuffer s = new StringBuffer();
		StringBuffer expr = null;
		String value = null;
		Token t = this.jj_consume_token(ID);
		// Field names are upper-cased and trimmed, as segment names are.
		String fieldName = t.image.toUpperCase().trim();
		s.append(fieldName);
		s.append(this.SSACompareOp());
		expr = this.SSALiteral();
		value = expr.toString();
		s.append(expr);
		if (this.initialQualification) {
			this.ssaQualification = this.new SSAQualification(fieldName, this.compareOp, value);
		} else {
			this.ssaQualification = this.new SSAQualification(this.booleanOp, fieldName, this.compareOp, value);
		}

		this.ssaData.setSSAQualification(this.ssaQualification);
		return s;
	}

	/**
	 * Maps the operator token to a relational code stored in compareOp. A token that is not an
	 * operator marks this choice as failed and throws.
	 */
	public final StringBuffer SSACompareOp() throws ParseException {
		StringBuffer s = new StringBuffer();
		int _ntk = this.jj_ntk == -1 ? this.jj_ntk() : this.jj_ntk;
		switch(_ntk) {
		case GREATEREQUAL:
			this.jj_consume_token(GREATEREQUAL);
			this.compareOp = GREATER_THAN_EQUAL;
			s.append(" >= ");
			break;
		case GREATER:
			this.jj_consume_token(GREATER);
			this.compareOp = GREATER_THAN;
			s.append(" > ");
			break;
		case LESSEQUAL:
			this.jj_consume_token(LESSEQUAL);
			this.compareOp = LESS_THAN_EQUAL;
			s.append(" <= ");
			break;
		case LESS:
			this.jj_consume_token(LESS);
			this.compareOp = LESS_THAN;
			s.append(" < ");
			break;
		case NOTEQUAL:
			this.jj_consume_token(NOTEQUAL);
			this.compareOp = NOT_EQUAL;
			s.append(" != ");
			break;
		case EQUAL:
			this.jj_consume_token(EQUAL);
			this.compareOp = EQUALS;
			s.append(" = ");
			break;
		default:
			this.jj_la1[7] = this.jj_gen;
			this.jj_consume_token(-1);
			throw new ParseException();
		}

		return s;
	}

	/**
	 * Integer and floating point literals are kept as their exact token text. String literals are
	 * reduced to the text between their outermost single quotes, with doubled quotes collapsed.
	 */
	public final StringBuffer SSALiteral() throws ParseException {
		StringBuffer s = new StringBuffer();
		int _ntk = this.jj_ntk == -1 ? this.jj_ntk() : this.jj_ntk;
		switch(_ntk) {
		case INTEGER_VALUE:
			Token t = this.jj_consume_token(INTEGER_VALUE);
			s.append(t.image);
			break;
		case FLOATING_POINT_VALUE:
			t = this.jj_consume_token(FLOATING_POINT_VALUE);
			s.append(t.image);
			break;
		case STRING_VALUE:
			t = this.jj_consume_token(STRING_VALUE);
			// 39 is the character code of the single quote.
			if (t.image.indexOf(39) == -1) {
				throw new ParseException(CCIErrorMessages.getIMSBundle().getString("LITERAL_NO_SINGLE_QUOTES"));
			}

			// Takes the text between the first and last quote. For example, 'O''BRIEN' gives
			// O''BRIEN before collapsing.
			String strVal = t.image.substring(t.image.indexOf("'") + 1, t.image.lastIndexOf("'"));
			int indexOfSingleQuote = strVal.indexOf(39);
			if (indexOfSingleQuote != -1) {
				StringBuffer newString = new StringBuffer();

				// Collapse each doubled single quote into one
				while(indexOfSingleQuote != -1) {
					// Keeps text up to and including the first quote, then skips the second quote
					// of the pair. For O''BRIEN this appends "O'" and continues with "BRIEN",
					// which gives O'BRIEN.
					newString.append(strVal.substring(0, indexOfSingleQuote + 1));
					strVal = strVal.substring(indexOfSingleQuote + 2);
					indexOfSingleQuote = strVal.indexOf(39);
				}

				strVal = newString.append(strVal).toString();
			}

			s.append(strVal);
			break;
		default:
			this.jj_la1[8] = this.jj_gen;
			this.jj_consume_token(-1);
			throw new ParseException();
		}

		return s;
	}

	private static void jj_la1_init_0() {
		// One mask per choice point, in the same order as the nine jj_la1 slots.
		jj_la1_0 = new int[]{32, 131072, 268500992, 3670016, 3670016, 7864320, 268500992, 64512, 184549376};
	}

	public SSAParser(InputStream stream) {
		this(stream, (String)null);
	}

	/**
	 * An unknown encoding name is rethrown unchecked, so callers of this constructor see no
	 * checked exception.
	 */
	public SSAParser(InputStream stream, String encoding) {
		try {
			this.jj_input_stream = new JavaCharStream(stream, encoding, 1, 1);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

		this.token_source = new SSAParserTokenManager(this.jj_input_stream);
		this.token = new Token();
		this.jj_ntk = -1;
		this.jj_gen = 0;

		for(int i = 0; i < 9; ++i) {
			this.jj_la1[i] = -1;
		}

	}

	public void ReInit(InputStream stream) {
		this.ReInit(stream, (String)null);
	}

	/**
	 * Resets only the input and lookahead state. Parsed SSAs, ssaList and the PCB references are
	 * left as they were.
	 */
	public void ReInit(InputStream stream, String encoding) {
		try {
			this.jj_input_stream.ReInit(stream, encoding, 1, 1);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

		this.token_source.ReInit(this.jj_input_stream);
		this.token = new Token();
		this.jj_ntk = -1;
		this.jj_gen = 0;

		for(int i = 0; i < 9; ++i) {
			this.jj_la1[i] = -1;
		}

	}

	public SSAParser(Reader stream) {
		this.jj_input_stream = new JavaCharStream(stream, 1, 1);
		this.token_source = new SSAParserTokenManager(this.jj_input_stream);
		this.token = new Token();
		this.jj_ntk = -1;
		this.jj_gen = 0;

		for(int i = 0; i < 9; ++i) {
			this.jj_la1[i] = -1;
		}

	}

	public void ReInit(Reader stream) {
		this.jj_input_stream.ReInit(stream, 1, 1);
		this.token_source.ReInit(this.jj_input_stream);
		this.token = new Token();
		this.jj_ntk = -1;
		this.jj_gen = 0;

		for(int i = 0; i < 9; ++i) {
			this.jj_la1[i] = -1;
		}

	}

	/**
	 * Uses a caller-supplied token manager and leaves jj_input_stream unassigned.
	 */
	public SSAParser(SSAParserTokenManager tm) {
		this.token_source = tm;
		this.token = new Token();
		this.jj_ntk = -1;
		this.jj_gen = 0;

		for(int i = 0; i < 9; ++i) {
			this.jj_la1[i] = -1;
		}

	}

	public void ReInit(SSAParserTokenManager tm) {
		this.token_source = tm;
		this.token = new Token();
		this.jj_ntk = -1;
		this.jj_gen = 0;

		for(int i = 0; i < 9; ++i) {
			this.jj_la1[i] = -1;
		}

	}

	/**
	 * Advances to the next token, taking an already peeked token first. If its kind differs, the
	 * previous token is restored and the expected kind is kept for the error. jj_gen grows only on
	 * a match.
	 */
	private Token jj_consume_token(int kind) throws ParseException {
		Token oldToken;
		if ((oldToken = this.token).next != null) {
			this.token = this.token.next;
		} else {
			this.token = this.token.next = this.token_source.getNextToken();
		}

		this.jj_ntk = -1;
		if (this.token.kind == kind) {
			++this.jj_gen;
			return this.token;
		} else {
			this.token = oldToken;
			this.jj_kind = kind;
			throw this.generateParseException();
		}
	}

	/**
	 * Advances one token without checking its kind, and counts it like a successful consume.
	 */
	public final Token getNextToken() {
		if (this.token.next != null) {
			this.token = this.token.next;
		} else {
			this.token = this.token.next = this.token_source.getNextToken();
		}

		this.jj_ntk = -1;
		++this.jj_gen;
		return this.token;
	}

	/**
	 * Looks ahead without moving the current position. Index 0 returns the current token and index
	 * 1 the next one, fetching from the lexer as needed.
	 */
	public final Token getToken(int index) {
		Token t = this.token;

		for(int i = 0; i < index; ++i) {
			if (t.next != null) {
				t = t.next;
			} else {
				t = t.next = this.token_source.getNextToken();
			}
		}

		return t;
	}

	/**
	 * Peeks at the next token's kind and links the token into the chain, so the next consume
	 * reuses it instead of lexing again.
	 */
	private int jj_ntk() {
		if ((this.jj_nt = this.token.next) == null) {
			return this.jj_ntk = (this.token.next = this.token_source.getNextToken()).kind;
		} else {
			return this.jj_ntk = this.jj_nt.kind;
		}
	}

	/**
	 * Gathers the expected token kinds from the failed consume and from every choice point whose
	 * jj_la1 slot equals the current jj_gen. Each kind becomes a one-token expected sequence in
	 * the exception. For example, a failed operator choice contributes every kind in mask 7.
	 */
	public ParseException generateParseException() {
		this.jj_expentries.clear();
		// Sized for the 30 token kinds this grammar can report.
		boolean[] la1tokens = new boolean[30];
		if (this.jj_kind >= 0) {
			la1tokens[this.jj_kind] = true;
			this.jj_kind = -1;
		}

		for(int i = 0; i < 9; ++i) {
			if (this.jj_la1[i] == this.jj_gen) {
				for(int j = 0; j < 32; ++j) {
					if ((jj_la1_0[i] & 1 << j) != 0) {
						la1tokens[j] = true;
					}
				}
			}
		}

		int i;
		for(i = 0; i < 30; ++i) {
			if (la1tokens[i]) {
				this.jj_expentry = new int[1];
				this.jj_expentry[0] = i;
				this.jj_expentries.add(this.jj_expentry);
			}
		}

		int[][] exptokseq = new int[this.jj_expentries.size()][];

		for(i = 0; i < this.jj_expentries.size(); ++i) {
			exptokseq[i] = this.jj_expentries.get(i);
		}

		return new ParseException(this.token, exptokseq, tokenImage);
	}

	/**
	 * Tracing is accepted but does nothing.
	 */
	public final void enable_tracing() {
	}

	public final void disable_tracing() {
	}

	/**
	 * Data collected for one SSA while parsing. The has* flags tell buildSSAList whether a
	 * concatenated key or lock class should be applied.
	 */
	private class SSAData {
		private String segmentName;
		private Vector<Byte> commandCodes = new Vector();
		private Vector<SSAParser.SSAQualification> ssaQualifications = new Vector();
		private String concatenatedKey;
		private boolean hasConcatenatedKey = false;
		private byte lockClass = 0;
		private boolean hasLockClass = false;

		public SSAData(String segmentName1) {
			this.segmentName = segmentName1;
		}

		void setCommandCode(byte commandCode) {
			this.commandCodes.addElement(commandCode);
		}

		void setLockClass(byte lockClass) {
			this.lockClass = lockClass;
			this.hasLockClass = true;
		}

		void setSSAQualification(SSAParser.SSAQualification qual) {
			this.ssaQualifications.addElement(qual);
		}

		void setConcatenatedKey(String concatenatedKey) {
			this.concatenatedKey = concatenatedKey;
			this.hasConcatenatedKey = true;
		}

		String getSegmentName() {
			return this.segmentName;
		}

		Vector<Byte> getCommandCodes() {
			return this.commandCodes;
		}

		boolean hasConcatenatedKey() {
			return this.hasConcatenatedKey;
		}

		boolean hasLockClass() {
			return this.hasLockClass;
		}

		Vector<SSAParser.SSAQualification> getSSAQualifications() {
			return this.ssaQualifications;
		}

		String getConcatenatedKey() {
			return this.concatenatedKey;
		}

		byte getLockClass() {
			return this.lockClass;
		}
	}

	/**
	 * One field comparison inside an SSA, with the connector that joins it to the previous
	 * comparison.
	 */
	class SSAQualification {
		private byte booleanOperator;
		private String fieldName;
		private short relationalOperator;
		private String fieldValue;

		public SSAQualification(byte booleanOp, String fldName, short relOp, String fldValue) {
			this.booleanOperator = booleanOp;
			this.fieldName = fldName;
			this.relationalOperator = relOp;
			this.fieldValue = fldValue;
		}

		/**
		 * Used for the first qualification. booleanOperator stays 0, and buildSSAList never reads
		 * it for that entry.
		 */
		public SSAQualification(String fldName, short relOp, String fldValue) {
			this.fieldName = fldName;
			this.relationalOperator = relOp;
			this.fieldValue = fldValue;
		}

		byte getBooleanOperator() {
			return this.booleanOperator;
		}

		String getFieldName() {
			return this.fieldName;
		}

		short getRelationalOperator() {
			return this.relationalOperator;
		}

		String getFieldValue() {
			return this.fieldValue;
		}
	}
}
