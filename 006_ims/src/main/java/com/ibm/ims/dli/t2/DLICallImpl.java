package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DBPCB;
import com.ibm.ims.dli.DBPCBImpl;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.DLICallProperty;
import com.ibm.ims.dli.DLICallResult;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.IMSStatusCodes;
import com.ibm.ims.dli.FunctionCode;
import com.ibm.ims.dli.IOPCBImpl;
import com.ibm.ims.dli.SSAListImpl;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs one DL/I call for the function it was built with. It fills the pooled AIB, I/O area and
 * extra buffers from the call properties and passes them in order to psb.t2DLICall.dliCall. It
 * then rebuilds the AIB and PCB from what came back. execute returns null whenever checkStatusCode
 * returns false instead of throwing.
 */
public class DLICallImpl implements DLICall {

    // used for Java to convert character data to EBCDIC
    static final String EBCDIC = "Cp1047"; // Universal EBCDIC CCSID 1047

    // Privately managed data
    private final String IOPCB = "IOPCB";

    // Function to be called
    private DLICall.Function function;

    // Properties used to construct DLI call
    DLICallProperty properties = null;

    // AIB: The JNI interface will write information returned from IMS
    private AIBImpl aib = new AIBImpl();

    /**
     * Holds the output area copied out of the result buffer by the most recent execute. Each call
     * that reads output replaces it, and INIT uses it for its input.
     */
    private byte[] ioArea;

    // reference back to the owning psb object
    private T2PSBImpl psb;

    // Generic short value of Blank
    private final short blanks = 16448; // two EBCDIC blanks (0x4040)

    private static final Logger logger = Logger
            .getLogger("com.ibm.ims.db.opendb.dli.t2");

    /**
     * DLICallImpl Constructor.
     * 
     * @param psb
     * @param properties
     */
    DLICallImpl(T2PSBImpl psb, DLICallProperty properties) {
        // properties must be non-null here because the function is read from it below.
        this.psb = psb;
        this.properties = properties;
        this.function = properties.getFunction();
    }

    /**
     * This constructor leaves properties null. Only ROLL, RCMD and INIT run without reading
     * properties (INIT falls back to DBQUERY), so every other function needs the other
     * constructor.
     */
    public DLICallImpl(T2PSBImpl psb, DLICall.Function function) {
        this.psb = psb;
        this.function = function;
    }

    /**
     * Every function follows the same order: check the required properties, build the buffers,
     * call, read the AIB and PCB back, then check the status code. The finally block returns every
     * pooled buffer that was checked out, whether the call succeeds or throws.
     */
    @Override
    public DLICallResult execute() throws DLIException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "execute()");
        }

        DLICallResult result = null;

        ByteBuffer functionCodeBuffer = null;
        ByteBuffer aibBuffer = null;
        ByteBuffer ioBuffer = null;
        ByteBuffer statFunctionBuffer = null;
		ByteBuffer ssaListBuffer = null;


		try {

			// this needs to be at the method level as it is used in the switch
			short statusCode = 0x5CF6; // initial placeholder, replaced by each call's status code

			ByteBuffer ioPcbBuffer = null;


			// Element 0 is always the function code and element 1 the AIB for every function
			// except ROLL. After that come the I/O area and any extra buffer, in the order the
			// call expects them.
			ByteBuffer[] dliCallBuffers = null;
			AIBMap aibMap = null;
			IOPCBImpl ioPCBImpl = new IOPCBImpl();

			// Set only by LOG and AUTH. It is the value written into the leading two-byte length
			// field of their input areas.
			int ll = 0; // DLI call length field for input and output areas

			try {

				if (logger.isLoggable(Level.FINER)) {
					logger.log(Level.FINER, "Function: " + this.function);
				}

				// ROLL, GMSG, ICMD and RCMD pass 3 to dliCall and ignore what it returns, so they
				// take blanks as their status code. The others pass 1 and read the status code
				// from the I/O PCB in the returned buffer.
				switch (this.function) 
				{ // get the function from the DLI Call
				
					// ROLL sends only the function code and never builds a result, so execute
					// returns null for it.
					case ROLL:

						
						//
						// Basic JNI functionality
						//
						functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(FunctionCode.ROLL);
						
						// ROLL needs only 1 buffer array
						dliCallBuffers = new ByteBuffer[1];
						dliCallBuffers[0] = functionCodeBuffer;


						if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
							Object inserts[] = { "jniDliCall(long, ByteBuffer[])", "ROLL" };
							logger.finest(T2ErrorMessages.getIMSBundle().getString(
									"CALLING_JNI_WITH_DLI_CALL", inserts));
						}

						psb.t2DLICall.dliCall(dliCallBuffers, (byte) 3);

						if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
							Object inserts[] = { "jniDliCall(long, ByteBuffer[])" };
							logger.finest(T2ErrorMessages.getIMSBundle().getString(
									"RETURNING_FROM_JNI", inserts));
						}

						// No PCB comes back for this call, so the status is set to blanks.
						statusCode = blanks;
						break;

					case GMSG:

					// GMSG needs a subfunction. An unset AOI_TOKEN becomes an empty resource name.
					DLICallProperty.Subfunction subFunctionCodeGMSG = (DLICallProperty.Subfunction)properties.get(DLICallProperty.Property.AIB_SUB_FUNCTION_CODE);
					if(subFunctionCodeGMSG == null) {
						Object[] inserts = new Object[2];
						inserts[0] = DLICallProperty.Property.AIB_SUB_FUNCTION_CODE;
						inserts[1] = DLICall.Function.GMSG;
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					//
					// Basic JNI functionality
					//
					functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(
							FunctionCode.GMSG);
					ioBuffer = psb.t2DLICall.checkoutResultBuffer();
					aibBuffer = psb.t2DLICall.checkoutAibBuffer();
					aibMap = new AIBMap(aibBuffer);
					try {
						aibMap.setAibLength(T2DLICall.AIB_BUFFER_SIZE);
						aibMap.setAibOutputAreaLength(532);
						aibMap.setAibSubFunctionCode(subFunctionCodeGMSG.toString());
						String resourceName = (String) properties.get(DLICallProperty.Property.AOI_TOKEN);
						if (resourceName == null) {
							aibMap.setAibResourceName1("");
						} else {
							aibMap.setAibResourceName1(resourceName);
						}
					} catch(Exception e) {
						throw new DLIException(e);
					}

					dliCallBuffers = new ByteBuffer[3];
					dliCallBuffers[0] = functionCodeBuffer;
					dliCallBuffers[1] = aibBuffer;
					dliCallBuffers[2] = ioBuffer;

					if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
						Object inserts[] = { "jniDliCall(long, ByteBuffer[])", "GMSG" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"CALLING_JNI_WITH_DLI_CALL", inserts));
					}

					psb.t2DLICall.dliCall(dliCallBuffers, (byte) 3);

					if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
						Object inserts[] = { "jniDliCall(long, ByteBuffer[])" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"RETURNING_FROM_JNI", inserts));
					}

					statusCode = blanks;
					// The AIB has to be read before checkStatusCode, because the check works on
					// aib.
					aib.populateFromAIBBuffer(aibBuffer);
					if (psb.t2DLICall.checkStatusCode("GMSG", (byte[][]) null, statusCode, aib)) {
						// If IMS used more than the output area length, widen the length to what was used
						if (aibMap.getAibOutputAreaUsed() > aibMap.getAibOutputAreaLength()) {
							// If IMS reports more output used than the length it was given, the
							// length is raised to the used size. The AIB is then read again so aib
							// shows the new value before the second check.
							aibMap.setAibOutputAreaLength(aibMap.getAibOutputAreaUsed());
							aib.populateFromAIBBuffer(aibBuffer);
						}
						if (psb.t2DLICall.checkStatusCode("GMSG", (byte[][]) null, statusCode, aib)) {
							// Only the used part of the output is copied, so the array length
							// comes from the output-area-used field, not the buffer size.
							ioArea = new byte[aibMap.getAibOutputAreaUsed()];
							ioBuffer.position(0);
							ioBuffer.get(ioArea);
							result = new GMSGCallResultImpl();
							((GMSGCallResultImpl) result).setMessage(new String(ioArea, EBCDIC));
							((GMSGCallResultImpl) result).setAIB(aib);
						}
					}
					break;
				case ICMD:

					// The command is trimmed before the period check, so "CMD. " passes and is
					// sent as "CMD.".
					String command = (String) properties.get(DLICallProperty.Property.COMMAND);
					if (command == null) {
						Object[] inserts = new Object[2];
						inserts[0] = DLICallProperty.Property.COMMAND;
						inserts[1] = this.function;
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					} else {
						// Validate that the icmd ends in a period
						command = command.trim(); // remove preceding or trailing blanks
						if (!command.endsWith(".")) {
							Object[] inserts = new Object[1];
							inserts[0] = command;
							throw new T2DLIException(T2ErrorMessages.getIMSBundle()
									.getString("COMMAND_REQUIRES_PERIOD", inserts));
						}

						//
						// Basic JNI functionality
						//
						functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(
								FunctionCode.ICMD);
						aibBuffer = psb.t2DLICall.checkoutAibBuffer();
						ioBuffer = psb.t2DLICall.checkoutResultBuffer();
						aibMap = new AIBMap(aibBuffer);
						try {
							aibMap.setAibOutputAreaLength(200);
							aibMap.setAibResourceName1("        ");
							aibMap.setAibLength(T2DLICall.AIB_BUFFER_SIZE);
							aibMap.setAibReturnCode(0);
							aibMap.setAibReasonCode(0);
						} catch(Exception e) {
							throw new DLIException(e);
						}

						// format input area
						ioBuffer.position(0);
						// The length field counts itself and the zz field. For example, a
						// 10-character command gives 14. The character count works as a byte count
						// only because Cp1047 encodes one byte per character.
						ioBuffer.putShort((short) (command.length() + 4));
						ioBuffer.putShort((short) 0);
						ioBuffer.put(command.getBytes(EBCDIC));

						// The rest of the 200-byte output area after the prefixed command is
						// padded. For example, a 10-character command leaves 200 - 14 = 186 bytes.
						// The command plus 4 must not exceed 200, or the padding length becomes
						// negative.
						int paddingSize = aibMap.getAibOutputAreaLength() - (command.length() + 4);
						byte blankpad[] = new byte[paddingSize];
						ioBuffer.put(blankpad);

						dliCallBuffers = new ByteBuffer[3];
						dliCallBuffers[0] = functionCodeBuffer;
						dliCallBuffers[1] = aibBuffer;
						dliCallBuffers[2] = ioBuffer;
						
						if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
							Object inserts[] = { "jniDliCall(long, ByteBuffer[])", "ICMD" };
							logger.finest(T2ErrorMessages.getIMSBundle().getString(
									"CALLING_JNI_WITH_DLI_CALL", inserts));
						}

						psb.t2DLICall.dliCall(dliCallBuffers, (byte) 3);

						if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
							Object inserts[] = { "jniDliCall(long, ByteBuffer[])" };
							logger.finest(T2ErrorMessages.getIMSBundle().getString(
									"RETURNING_FROM_JNI", inserts));
						}

						statusCode = blanks;
						aib.populateFromAIBBuffer(aibBuffer);
						if (psb.t2DLICall.checkStatusCode("ICMD", (byte[][]) null, statusCode, aib)) {
							// If IMS used more than the output area length, widen the length to what was used
							if (aibMap.getAibOutputAreaUsed() > aibMap.getAibOutputAreaLength()) {
								aibMap.setAibOutputAreaLength(aibMap.getAibOutputAreaUsed());
								aib.populateFromAIBBuffer(aibBuffer);
								statusCode = blanks;
							}
							// This second check uses the same blanks status as the first, so it
							// only sees AIB changes from the re-read above.
							if (psb.t2DLICall.checkStatusCode("ICMD", (byte[][]) null, statusCode, aib)) {
								ioArea = new byte[aibMap.getAibOutputAreaUsed()];
								
								ioBuffer.position(0);
								ioBuffer.get(ioArea);
		
								// Format response segment
								result = new ICMDCallResultImpl();
								((ICMDCallResultImpl) result).setResponseSegment(new String(
										ioArea, EBCDIC));
								((ICMDCallResultImpl) result).setAIB(aib);
							}
						}
					}
					break;
				case RCMD:
					
					//
					// Basic JNI functionality
					//
					functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(
							FunctionCode.RCMD);
					
					ioBuffer = psb.t2DLICall.checkoutResultBuffer();
					aibBuffer = psb.t2DLICall.checkoutAibBuffer();
					
					aibMap = new AIBMap(aibBuffer);
					try {
						// RCMD lets IMS fill the whole result buffer, so the output area length is
						// the buffer's full capacity.
						aibMap.setAibOutputAreaLength(ioBuffer.capacity()); 
						aibMap.setAibResourceName1("        ");
					} catch(Exception e) {
						throw new DLIException(e);
					}

					dliCallBuffers = new ByteBuffer[3];
					dliCallBuffers[0] = functionCodeBuffer;
					dliCallBuffers[1] = aibBuffer;
					dliCallBuffers[2] = ioBuffer;

					if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
						Object inserts[] = { "jniDliCall(long, ByteBuffer[])", "RCMD" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"CALLING_JNI_WITH_DLI_CALL", inserts));
					}

					psb.t2DLICall.dliCall(dliCallBuffers, (byte) 3);

					if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
						Object inserts[] = { "jniDliCall(long, ByteBuffer[])" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"RETURNING_FROM_JNI", inserts));
					}

					statusCode = blanks;
					
					aib.populateFromAIBBuffer(aibBuffer);
					if (psb.t2DLICall.checkStatusCode("RCMD", (byte[][]) null, statusCode, aib)) {
						// The response segment is decoded as EBCDIC, and only the used part of the
						// output is decoded.
						ioArea = new byte[aibMap.getAibOutputAreaUsed()];
						ioBuffer.position(0);
						ioBuffer.get(ioArea);

						// Format response segment
						result = new RCMDCallResultImpl();
						((RCMDCallResultImpl) result).setResponseSegment(new String(
								ioArea, EBCDIC));
						((RCMDCallResultImpl) result).setAIB(aib);
					}

					break;
				case INIT:
					
					DLICallProperty.Subfunction subFunctionCodeINIT;
					// With no properties, or no subfunction set, INIT defaults to DBQUERY.
					if(properties == null) {
						subFunctionCodeINIT = DLICallProperty.Subfunction.DBQUERY;
					} else {
						subFunctionCodeINIT = (DLICallProperty.Subfunction) properties.get(DLICallProperty.Property.AIB_SUB_FUNCTION_CODE);
						if (subFunctionCodeINIT == null)
							subFunctionCodeINIT = DLICallProperty.Subfunction.DBQUERY; // Default
					}

					// Build the input area: two byte length, two byte zz, then the request name
					switch (subFunctionCodeINIT) {
						// Each input area is a two-byte length, a two-byte zz of zero, then the
						// request name in EBCDIC. The low length byte equals the array size. RSA12
						// is 4 + 5 = 9 bytes.
						case RSA12:
							ioArea = new byte[9];
							ioArea[0] = '\0'; // IO Area prefixed by two byte length
							ioArea[1] = '\t'; // Length is 'lower' byte
							ioArea[2] = '\0';
							ioArea[3] = '\0';
							System.arraycopy("RSA12".getBytes(EBCDIC), 0, ioArea, 4, 5);
							break;
						// "STATUS GROUPA" is 13 characters, so the area is 4 + 13 = 17 bytes and
						// the length is 0x11.
						case STATUSGROUPA:
							ioArea = new byte[17];
							ioArea[0] = '\0'; // IO Area prefixed by two byte length
							ioArea[1] = (byte) 0x11; // Length is 'lower' byte
							ioArea[2] = '\0';
							ioArea[3] = '\0';
							System.arraycopy("STATUS GROUPA".getBytes(EBCDIC), 0, ioArea, 4, 13);
							break;
						// Same layout as STATUSGROUPA. Only the last letter of the request name
						// differs.
						case STATUSGROUPB:
							ioArea = new byte[17];
							ioArea[0] = '\0';
							ioArea[1] = (byte) 0x11;
							ioArea[2] = '\0';
							ioArea[3] = '\0';
							System.arraycopy("STATUS GROUPB".getBytes(EBCDIC), 0, ioArea, 4, 13);
							break;
						// "DBQUERY" is 7 characters, so the area is 4 + 7 = 11 bytes and the
						// length is 0x0b.
						case DBQUERY: // Default
						default:
							ioArea = new byte[11];
							ioArea[0] = '\0';
							ioArea[1] = (byte) 0x0b;
							ioArea[2] = '\0';
							ioArea[3] = '\0';
							System.arraycopy("DBQUERY".getBytes(EBCDIC), 0, ioArea, 4, 7);
					}
					
					functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(FunctionCode.INIT);

					aibBuffer = psb.t2DLICall.checkoutAibBuffer();
					aibMap = new AIBMap(aibBuffer);
					try {
						// The output area length matches the input area built above, so it is 9,
						// 11 or 17.
						aibMap.setAibOutputAreaLength(ioArea.length);
						aibMap.setAibResourceName1("IOPCB   ");
					} catch(Exception e) {
						throw new DLIException(e);
					}
					
					ioBuffer = psb.t2DLICall.checkoutResultBuffer();
					ioBuffer.position(0);
					ioBuffer.put(ioArea);
					dliCallBuffers = new ByteBuffer[3];
					dliCallBuffers[0] = functionCodeBuffer;
					dliCallBuffers[1] = aibBuffer;
					dliCallBuffers[2] = ioBuffer;

					if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
						Object inserts[] = { "jniDliCall(long, ByteBuffer[])", "INIT" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"CALLING_JNI_WITH_DLI_CALL", inserts));
					}

					ioPcbBuffer = psb.t2DLICall.dliCall(dliCallBuffers, (byte) 1);

					if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
						Object inserts[] = { "jniDliCall(long, ByteBuffer[])" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"RETURNING_FROM_JNI", inserts));
					}

					// The first 60 bytes of the returned buffer are read as the I/O PCB, and its
					// status code drives the check below.
					ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
					statusCode = ioPCBImpl.getStatusCode();

					aib.populateFromAIBBuffer(aibBuffer);
					aib.setIOPCB(ioPCBImpl);
					if(psb.t2DLICall.checkStatusCode("INIT", (byte[][]) null, statusCode, aib)) {
						result = new INITCallResultImpl(this);
						((INITCallResultImpl) result).setAIB(aib);
					}
					
				break;
					
				case INQY:

					// get the INQY sub-function code
					DLICallProperty.Subfunction subFunctionCode = (DLICallProperty.Subfunction) this.properties
							.get(DLICallProperty.Property.AIB_SUB_FUNCTION_CODE);
					

					// INQY needs a subfunction. Only DBQUERY, ENVIRON, LERUNOPT, PROGRAM, MSGINFO
					// and FIND are accepted.
					if (subFunctionCode == null) {
						Object[] inserts = new Object[2];
						inserts[0] = DLICallProperty.Property.AIB_SUB_FUNCTION_CODE;
						inserts[1] = this.function;
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					} else if (logger.isLoggable(Level.FINER)) {
						logger.log(Level.FINER, "Subfunction: " + subFunctionCode);
					}

					//
					// Basic JNI functionality
					//
					functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(FunctionCode.INQY);

					aibBuffer = psb.t2DLICall.checkoutAibBuffer();
					aibMap = new AIBMap(aibBuffer);

					// Any exception in this block reaches the caller wrapped in a DLIException,
					// including the T2DLIException for a JBP region or a missing PCB name.
					try {
						aibMap.setAibOutputAreaLength(152);
						aibMap.setAibSubFunctionCode(subFunctionCode.toString());
						
						switch (subFunctionCode) {
						case DBQUERY:
						case ENVIRON:
						case LERUNOPT:
						case PROGRAM:
							aibMap.setAibResourceName1("IOPCB   ");
							break;
						case MSGINFO:
							Properties props = System.getProperties();
							// MSGINFO is refused when the region-type system property says JBP.
							if (props.getProperty("com.ibm.ims.regiontype").equals("JBP")) {
								Object inserts[] = new Object[2];
								inserts[0] = this.function.name() + " ("
										+ subFunctionCode.name() + ")";
								inserts[1] = "JBP";
								throw new T2DLIException(T2ErrorMessages.getIMSBundle()
										.getString("INCOMPATIBLE_REGION_TYPE",
												inserts));
							}
							aibMap.setAibResourceName1("IOPCB   ");
							break;
						case FIND:
							String pcbName = (String) this.properties.get(DLICallProperty.Property.PCB_NAME);
							if (logger.isLoggable(Level.FINER)) {
								logger.log(Level.FINER, "PCB: " + pcbName);
							}

							// FIND needs a PCB name, and that name becomes the AIB resource name.
							if (pcbName == null) {
								Object[] inserts = new Object[2];
								inserts[0] = DLICallProperty.Property.PCB_NAME;
								inserts[1] = this.function;
								throw new T2DLIException(T2ErrorMessages.getIMSBundle()
										.getString("REQUIRED_PROP_NOT_SET", inserts));
							} else 
								aibMap.setAibResourceName1(pcbName);
							break;
						default:
							throw new DLIException("Invalid sub-function code '"
									+ subFunctionCode + "' specified.");
						}
					} catch(Exception e) {
						throw new DLIException(e);
					}
					
					ioBuffer = psb.t2DLICall.checkoutResultBuffer();

					ioBuffer.position(0);
					dliCallBuffers = new ByteBuffer[3];
					dliCallBuffers[0] = functionCodeBuffer;
					dliCallBuffers[1] = aibBuffer;
					dliCallBuffers[2] = ioBuffer;

					if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
						Object inserts[] = { "jniDliCall(long, ByteBuffer[])", "INQY" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"CALLING_JNI_WITH_DLI_CALL", inserts));
					}
					
					ioPcbBuffer = psb.t2DLICall.dliCall(dliCallBuffers, (byte) 1);

					if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
						Object inserts[] = { "jniDliCall(long, ByteBuffer[])" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"RETURNING_FROM_JNI", inserts));
					}

					ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
					statusCode = ioPCBImpl.getStatusCode();
					aib.populateFromAIBBuffer(aibBuffer); 

					// save the IOPCB on the environment
					aib.setIOPCB(ioPCBImpl);

					// aib.setIOPCB runs before this check, so checkStatusCode sees the I/O PCB.
					if (psb.t2DLICall.checkStatusCode("INQY", (byte[][]) null, statusCode, aib)) {
						// format response information
						long ioBufferAddress = T2StorageManager.getDirectByteBufferAddress(ioBuffer);
						ioArea = new byte[aibMap.getAibOutputAreaUsed()];
						ioBuffer.position(0);
						ioBuffer.get(ioArea);
						result = new INQYCallResultImpl(this, subFunctionCode, ioBufferAddress);

						switch (subFunctionCode) {
							case DBQUERY:
								// In INQY-DBQUERY, the IOPCB was saved
								aib.setIOPCB(ioPCBImpl);
								break;

							case MSGINFO:
								((INQYCallResultImpl)result).setIOArea(ioArea);
								break;
							case ENVIRON:
								((INQYCallResultImpl)result).setIOArea(ioArea);
								break;
							case PROGRAM:
								((INQYCallResultImpl)result).setIOArea(ioArea);
								break;
							case FIND:
								// the I/O PCB was asked for, otherwise return a DB PCB
								if (aib.getResourceName().equalsIgnoreCase(IOPCB)) {
									aib.setIOPCB(ioPCBImpl);
									((INQYCallResultImpl)result).setIOPCB(ioPCBImpl);
								} else {
									// Any resource name other than IOPCB (compared
									// case-insensitively) is read as a database PCB from the same
									// returned buffer, starting at offset 0.
									DBPCBImpl dbPCBImpl = new DBPCBImpl();
									dbPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0);
									aib.setDBPCB(dbPCBImpl);
									((INQYCallResultImpl)result).setDBPCB(dbPCBImpl);
								}
								break;
							default:
						}

						if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
							logger.log(Level.FINEST,
									"*****IO Area: '" + new String(ioArea,0,aib.getOAUse(), EBCDIC) + "'");
						}

						((INQYCallResultImpl)result).setAIB(aib);

					}
					break;
				case LOG:
					
					
					// Get the necessary data
					String logText = (String) this.properties.get(DLICallProperty.Property.LOG_TEXT);
					if (logText == null) {
						Object[] inserts = new Object[2];
						inserts[0] = DLICallProperty.Property.LOG_TEXT;
						inserts[1] = this.function;
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}

					// Log codes below the minimum are rejected. The comparison is on unsigned byte
					// values.
					byte minLogCode = (byte) 0xA0; // Minimum Log Code
					byte logCode = ((Byte) this.properties.get(
							DLICallProperty.Property.LOG_CODE_BYTE)).byteValue();
					if ((logCode & 0xFF) < (minLogCode & 0xFF)) {
						Object[] inserts = new Object[2];
						inserts[0] = DLICallProperty.Property.LOG_CODE_BYTE;
						inserts[1] = "greater than 0xA0";
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("INVALID_PROP_VALUE", inserts));
					}

					// For example, a 5-character text gives ll = 10: 2 bytes of length, 2 of zz, 1
					// of log code, then 5 of text.
					ll = logText.length(); // ll is log text length
					ll = ll + 5; // convert to input area length (length=2, zz=2, code=1)

					//
					// Basic JNI functionality
					//
					functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(FunctionCode.LOG);
					aibBuffer = psb.t2DLICall.checkoutAibBuffer();
					aibMap = new AIBMap(aibBuffer);
					try {
						
						//
						// Output area length needs to be the size of the log input
						//
						aibMap.setAibOutputAreaLength(ll);
						aibMap.setAibResourceName1("IOPCB   ");
					} catch (Exception e) {
						throw new DLIException(e);
					}
				
					
					ioBuffer = psb.t2DLICall.checkoutResultBuffer();
					
					ioBuffer.position(0);
					// The written layout has to match ll exactly: length, zz, code, text.
					ioBuffer.putShort((short) ll); // length
					ioBuffer.putShort((short) 0); // zz
					ioBuffer.put(logCode); // x
					ioBuffer.put(logText.getBytes(EBCDIC)); // text

					dliCallBuffers = new ByteBuffer[3];
					dliCallBuffers[0] = functionCodeBuffer;
					dliCallBuffers[1] = aibBuffer;
					dliCallBuffers[2] = ioBuffer;

					if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
						Object inserts[] = { "jniDliCall(long, ByteBuffer[])",
								"LOG " };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"CALLING_JNI_WITH_DLI_CALL", inserts));
					}
					ioPcbBuffer = psb.t2DLICall.dliCall(dliCallBuffers, (byte) 1);

					if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
						Object inserts[] = { "jniDliCall(long, ByteBuffer[])" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"RETURNING_FROM_JNI", inserts));
					}

					ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
					statusCode = ioPCBImpl.getStatusCode();
					aib.populateFromAIBBuffer(aibBuffer);

					// save the IOPCB on the environment
					aib.setIOPCB(ioPCBImpl);
					if(psb.t2DLICall.checkStatusCode("LOG ", (byte[][]) null, statusCode, aib)) {
						ioArea = new byte[aibMap.getAibOutputAreaUsed()];
						ioBuffer.position(0);
						ioBuffer.get(ioArea);
						result = new GenericDLICallResult(this.function, aib);
					}

					break;
				// AUTH needs both CLASSNAME and RESOURCE. Each is padded on the right to 8
				// characters.
				case AUTH:
					// Get the necessary data
					ll = 28; // AUTH call length field

					DLICallProperty.Classname className = (DLICallProperty.Classname) this.properties
							.get(DLICallProperty.Property.CLASSNAME);
					if (className == null) {
						Object[] inserts = new Object[2];
						inserts[0] = DLICallProperty.Property.CLASSNAME;
						inserts[1] = DLICall.Function.AUTH;
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					} else {

						// Must now be 8 positions wide
						String classNameString = String.format("%1$-8s",
								className.name());

						// resource must then be 8 positions wide
						String resource = (String) this.properties
								.get(DLICallProperty.Property.RESOURCE);
						if (resource == null) {
							Object[] inserts = new Object[2];
							inserts[0] = DLICallProperty.Property.RESOURCE;
							inserts[1] = DLICall.Function.AUTH;
							throw new T2DLIException(T2ErrorMessages.getIMSBundle()
									.getString("REQUIRED_PROP_NOT_SET", inserts));
						} else {
							// The %1$-8s format pads to 8 but never shortens, so the fixed length
							// of 28 assumes a resource of at most 8 characters.
							resource = String.format("%1$-8s", resource);

							//
							// Basic JNI functionality
							//
							functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(
									FunctionCode.AUTH);
							aibBuffer = psb.t2DLICall.checkoutAibBuffer();
							aibMap = new AIBMap(aibBuffer);
							try {
								aibMap.setAibOutputAreaLength(1054);
								aibMap.setAibResourceName1("IOPCB   ");
							} catch (Exception e) {
								throw new DLIException(e);
							}
							
							ioBuffer = psb.t2DLICall.checkoutResultBuffer();
							ioBuffer.position(0);

							// 28 = 2 (length) + 2 (zz) + 8 (class) + 8 (resource) + 8
							// ("USERDATA").
							ioBuffer.putShort((short) ll); // length
							ioBuffer.putShort((short) 0); // zz
							ioBuffer.put(classNameString.getBytes(EBCDIC)); // class
							ioBuffer.put(resource.getBytes(EBCDIC)); // resource
							ioBuffer.put("USERDATA".getBytes(EBCDIC)); // user data
								
							dliCallBuffers = new ByteBuffer[3];
							dliCallBuffers[0] = functionCodeBuffer;
							dliCallBuffers[1] = aibBuffer;
							dliCallBuffers[2] = ioBuffer;
				
							if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
								Object inserts[] = { "jniDliCall(long, ByteBuffer[])", "AUTH" };
								logger.finest(T2ErrorMessages.getIMSBundle().getString(
										"CALLING_JNI_WITH_DLI_CALL", inserts));
							}

							ioPcbBuffer = psb.t2DLICall.dliCall(dliCallBuffers, (byte) 1);

							if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
								Object inserts[] = { "jniDliCall(long, ByteBuffer[])" };
								logger.finest(T2ErrorMessages.getIMSBundle().getString(
										"RETURNING_FROM_JNI", inserts));
							}

							ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
							statusCode = ioPCBImpl.getStatusCode();
							aib.populateFromAIBBuffer(aibBuffer);

							// save the IOPCB on the environment
							aib.setIOPCB(ioPCBImpl);
							if(psb.t2DLICall.checkStatusCode("AUTH", (byte[][]) null, statusCode, aib)) {
								ioArea = new byte[aibMap.getAibOutputAreaUsed()];
								ioBuffer.position(0);
								ioBuffer.get(ioArea);
								result = new AUTHCallResultImpl();
								((AUTHCallResultImpl) result).setIOArea(ioArea);
								((AUTHCallResultImpl) result).setAIB(aib);
							}
						}
					}

					break;
				case DEQ:
					String deqPCBName = (String) this.properties
							.get(DLICallProperty.Property.PCB_NAME);
					

					//
					// Basic JNI functionality
					//
					functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(
							FunctionCode.DEQ);
					aibBuffer = psb.t2DLICall.checkoutAibBuffer();
					aibMap = new AIBMap(aibBuffer);					
					try {
						aibMap.setAibOutputAreaLength(1054);
						aibMap.setAibResourceName1("IOPCB   ");
						// With a PCB name, DEQ sends only the function code and AIB, with an
						// output area length of 0. No lock class is read in that case.
						if (deqPCBName != null) {
							// If a PCB was given, use it
							aibMap.setAibResourceName1(deqPCBName);
							aibMap.setAibOutputAreaLength(0);
							dliCallBuffers = new ByteBuffer[2];
							dliCallBuffers[0] = functionCodeBuffer;
							dliCallBuffers[1] = aibBuffer;
							
						} else {
							DLICallProperty.LockClass lockClass = (DLICallProperty.LockClass) this.properties
									.get(DLICallProperty.Property.LOCK_CLASS);
							if (lockClass == null) {
								Object[] inserts = new Object[2];
								inserts[0] = DLICallProperty.Property.LOCK_CLASS;
								inserts[1] = DLICall.Function.DEQ;
								throw new T2DLIException(T2ErrorMessages.getIMSBundle()
										.getString("REQUIRED_PROP_NOT_SET", inserts));
							} else {

								aibMap.setAibResourceName1("IOPCB   ");
								// Without a PCB name, a lock class is required. The one-byte I/O
								// area holds the first EBCDIC byte of the lock class name.
								aibMap.setAibOutputAreaLength(1);						
								// Properties supplied and validated, so prep DEQ data
								ioBuffer = psb.t2DLICall.checkoutResultBuffer();
								ioBuffer.position(0);
								ioBuffer.put(lockClass.name().getBytes(DLICallImpl.EBCDIC)[0]);
								
								// we have 3 buffers (including application buffer)
								dliCallBuffers = new ByteBuffer[3];
								dliCallBuffers[0] = functionCodeBuffer;
								dliCallBuffers[1] = aibBuffer;
								dliCallBuffers[2] = ioBuffer;
									
							}
						}
					} catch (Exception e) {
						throw new DLIException(e);
					}
					
					if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
						Object inserts[] = { "jniDliCall(long, ByteBuffer[])", "DEQ " };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"CALLING_JNI_WITH_DLI_CALL", inserts));
					}
					ioPcbBuffer = psb.t2DLICall.dliCall(dliCallBuffers, (byte) 1);

					if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
						Object inserts[] = { "jniDliCall(long, ByteBuffer[])" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"RETURNING_FROM_JNI", inserts));
					}

					ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
					statusCode = ioPCBImpl.getStatusCode();
					aib.populateFromAIBBuffer(aibBuffer);

					// save the IOPCB on the environment
					aib.setIOPCB(ioPCBImpl);
					if(psb.t2DLICall.checkStatusCode("DEQ ", (byte[][]) null, statusCode, aib)) {
						result = new GenericDLICallResult(this.function, aib);
					}
		
					break;
				case FLD:

					String pcbName = (String) this.properties
							.get(DLICallProperty.Property.PCB_NAME);
					if (pcbName == null) {
						Object[] inserts = new Object[2];
						inserts[0] = DLICallProperty.Property.PCB_NAME;
						inserts[1] = DLICall.Function.FLD;
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					} else {

						Vector<DLICallProperty.FSA> fsas = this.properties.getFSAs();
						if (fsas == null || fsas.isEmpty()) {
							Object[] inserts = new Object[2];
							inserts[0] = DLICallProperty.Property.FSA;
							inserts[1] = DLICall.Function.FLD;
							throw new T2DLIException(T2ErrorMessages.getIMSBundle()
									.getString("REQUIRED_PROP_NOT_SET", inserts));
						} else {
							// add the fsa to the buffer to send 
							
							StringBuffer fsa_str = new StringBuffer();
							// The FSA string has the form name, blank, op code, value. Entries are
							// joined by '*' and the string ends with a blank. For example, two
							// entries give "A <op>1*B <op>2 ". The op code and value use their
							// toString forms.
							boolean firstFSA = true;
							for(int i=0;i< fsas.size();i++) {
								DLICallProperty.FSA fsa = fsas.elementAt(i);
								if(!firstFSA) { // Unless this is the first, prepend with an * for next field
									fsa_str.append("*");
								} else
									firstFSA = false;
								
								// Append the field name to the input area
								String fldName = fsa.getFieldName();
								if(fldName == null) {
									Object[] inserts = new Object[2];
									inserts[0] = "FSA field name";
									inserts[1] = DLICall.Function.FLD;
									throw new T2DLIException(T2ErrorMessages.getIMSBundle()
											.getString("REQUIRED_PROP_NOT_SET", inserts));
								}
								
								int fldNameLen = fldName.length();
								fsa_str.append(fldName);
								fsa_str.append(" "); // Separate field name with a blank
								
								// Validate the field op code was given
								DLICallProperty.FLD_FSA_OPCODE opCode = fsa.getOpCode();
								if(opCode == null) {
									Object[] inserts = new Object[2];
									inserts[0] = "FSA op code";
									inserts[1] = DLICall.Function.FLD;
									throw new T2DLIException(T2ErrorMessages.getIMSBundle()
											.getString("REQUIRED_PROP_NOT_SET", inserts));
								}
								fsa_str.append(opCode);
								
								//Add the operand value
								
								// First validate the operand value was given
								Object value = fsa.getValue();
								if(value == null) {
									Object[] inserts = new Object[2];
									inserts[0] = "FSA Operand value";
									inserts[1] = DLICall.Function.FLD;
									throw new T2DLIException(T2ErrorMessages.getIMSBundle()
											.getString("REQUIRED_PROP_NOT_SET", inserts));
								}	
								fsa_str.append(value);
								

							}
							
							// add trailing blank to end the fsa list
							fsa_str.append(" ");
							// The output area length is a character count of the FSA string. It
							// matches the byte count because Cp1047 is one byte per character.
							int ioAreaLen = fsa_str.length();
							
							// optional SSA list for the call
							SSAListImpl ssaList = (SSAListImpl) this.properties
									.get(DLICallProperty.Property.SSALIST);

							// get the DLI function code
							functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(
									FunctionCode.FLD);							

							// setup AIB
							aibBuffer = psb.t2DLICall.checkoutAibBuffer();
							aibMap = new AIBMap(aibBuffer);
							try {
								
								//
								// Output area length needs to be the size of the FSA list
								//
								aibMap.setAibOutputAreaLength(ioAreaLen);
								aibMap.setAibResourceName1(pcbName);
							} catch (Exception e) {
								throw new DLIException(e);
							}
							
							// setup data areas
							// pre-format the I/O area based on field name, field op and value
							ioBuffer = psb.t2DLICall.checkoutResultBuffer();
													
							ioBuffer.position(0);
							
							ioBuffer.put(fsa_str.toString().getBytes(EBCDIC));
														
							// SSAs are optional. When present, they follow the I/O area starting
							// at buffer index 3.
							if (ssaList != null) {

								ssaListBuffer = psb.t2DLICall.checkoutSsaList();
								ByteBuffer[] ssaListArray1 = ssaList
										.prepareSSAListByteBufferArray(ssaListBuffer, 1);

								dliCallBuffers = new ByteBuffer[3
										+ ssaListArray1.length];
								dliCallBuffers[0] = functionCodeBuffer;
								dliCallBuffers[1] = aibBuffer;
								dliCallBuffers[2] = ioBuffer;

								// put the SSA's into the buffers
								for (int i = 0; i < ssaListArray1.length; i++)
									dliCallBuffers[i + 3] = ssaListArray1[i];

							} else {

								// setup the buffers for the JNI call
								dliCallBuffers = new ByteBuffer[3];
								dliCallBuffers[0] = functionCodeBuffer;
								dliCallBuffers[1] = aibBuffer;
								dliCallBuffers[2] = ioBuffer;
							}

							if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
								Object inserts[] = { "jniDliCall(long, ByteBuffer[])",
										"FLD " };
								logger.finest(T2ErrorMessages.getIMSBundle().getString(
										"CALLING_JNI_WITH_DLI_CALL", inserts));
							}
							
							ioPcbBuffer = psb.t2DLICall.dliCall(dliCallBuffers, (byte) 1);

							if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
								Object inserts[] = { "jniDliCall(long, ByteBuffer[])" };
								logger.finest(T2ErrorMessages.getIMSBundle().getString(
										"RETURNING_FROM_JNI", inserts));
							}
							
							// format result
							
							ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
							statusCode = ioPCBImpl.getStatusCode();
							aib.populateFromAIBBuffer(aibBuffer);
			
							// save the IOPCB on the environment
							aib.setIOPCB(ioPCBImpl);
							
							// The return value is not used here, so a result is always built
							// unless checkStatusCode throws.
							psb.t2DLICall.checkStatusCode("FLD ", (byte[][]) null, statusCode, aib);
							
							ioBuffer.position(0);
							// The status byte is read by absolute index 8 of the I/O area, so it
							// does not depend on the buffer position.
							byte sc = ioBuffer.get(8); //statCode field in a FLD call

							result = new FLDCallResultImpl();
							((FLDCallResultImpl) result).setStatusCode(sc);
							((FLDCallResultImpl)result).setAIB(aib);	
						}

					}
					break;
				case RLSE:

					/* Get the necessary data */
					String rlsePCBName = (String) this.properties
							.get(DLICallProperty.Property.PCB_NAME);
					if (rlsePCBName == null) {
						Object[] inserts = new Object[2];
						inserts[0] = DLICallProperty.Property.PCB_NAME;
						inserts[1] = DLICall.Function.RLSE;
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					
					//
					// Basic JNI functionality
					//
					functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(
							FunctionCode.RLSE);
					aibBuffer = psb.t2DLICall.checkoutAibBuffer();
					aibMap = new AIBMap(aibBuffer);					
					try {
					
						/**
						 * Final output length needs to be 0
						 */
						aibMap.setAibOutputAreaLength(0);
						aibMap.setAibResourceName1(rlsePCBName);
					} catch (Exception e) {
						throw new DLIException(e);
					}
					
					// RLSE sends no I/O area, only the function code and an AIB naming the PCB
					// with an output area length of 0.
					dliCallBuffers = new ByteBuffer[2];
					dliCallBuffers[0] = functionCodeBuffer;
					dliCallBuffers[1] = aibBuffer;

					if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
						Object inserts[] = { "jniDliCall(long, ByteBuffer[])", "RLSE" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"CALLING_JNI_WITH_DLI_CALL", inserts));
					}
					
					ioPcbBuffer = psb.t2DLICall.dliCall(dliCallBuffers, (byte) 1);
					
					if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
						Object inserts[] = { "jniDliCall(long, ByteBuffer[])" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"RETURNING_FROM_JNI", inserts));
					}

					ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
					statusCode = ioPCBImpl.getStatusCode();
					aib.populateFromAIBBuffer(aibBuffer);


					/* save the IOPCB on the environment */
					aib.setIOPCB(ioPCBImpl);
					if(psb.t2DLICall.checkStatusCode("RLSE", (byte[][]) null, statusCode, aib)) {
						result = new GenericDLICallResult(this.function, aib);
					}
					break;
					
				case SETS:
				case SETU:
					/* Get the necessary data */
					String token = (String)this.properties.get(DLICallProperty.Property.TOKEN);
					if (token == null) {
						Object[] inserts = new Object[2];
						inserts[0] = DLICallProperty.Property.TOKEN;
						inserts[1] = this.function;
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					
					// SETS and SETU need a token of exactly 4 characters, which goes in the fourth
					// buffer.
					if( token.length() != 4) {
						throw new T2DLIException("Invalid token: " + token + " specified.");
					}
					
					String data = (String)this.properties.get(DLICallProperty.Property.SETDATA);
					
					if (data  == null) {
						Object[] inserts = new Object[2];
						inserts[0] = DLICallProperty.Property.SETDATA; 
						inserts[1] = this.function;
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					
					// The length is counted in EBCDIC bytes, not characters, because the same
					// bytes are written below.
					int dataLen = data.getBytes(DLICallImpl.EBCDIC).length;
					
					// get the DLI function
					functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(this.function == DLICall.Function.SETS ? FunctionCode.SETS: FunctionCode.SETU);
					
					// setup AIB
					aibBuffer = psb.t2DLICall.checkoutAibBuffer();
					aibMap = new AIBMap(aibBuffer);
					try {
							
						//
						// Output area length need to be the size of the input
						//
						aibMap.setAibOutputAreaLength(4 + dataLen); // length and zz fields + data
						// Unlike the other calls, SETS and SETU pass "IOPCB" without padding to 8.
						aibMap.setAibResourceName1("IOPCB");
					} catch (Exception e) {
						throw new DLIException(e);
					}

					// Now setup the modified fields buffer
					statFunctionBuffer = psb.t2DLICall.checkoutModifiedFieldsBuffer();
					statFunctionBuffer.position(0);
					statFunctionBuffer.put(token.getBytes(DLICallImpl.EBCDIC)); //token
					
					// Setup the inputArea
					// First, the data length
					ioBuffer = psb.t2DLICall.checkoutResultBuffer();
					ioBuffer.position(0);
					// For example, data "ABC" gives a length of 7: 2 bytes of length, 2 of zz, 3
					// of data. This must match the output area length set above.
					ioBuffer.putShort((short) (4 + dataLen)); // plus 4 for length and 'zz' fields
					ioBuffer.putShort((short)0); // 2 byte 'zz' field
					ioBuffer.put(data.getBytes(DLICallImpl.EBCDIC));
					
					// we have 4 buffers
					dliCallBuffers = new ByteBuffer[4];
					dliCallBuffers[0] = functionCodeBuffer;
					dliCallBuffers[1] = aibBuffer;
					dliCallBuffers[2] = ioBuffer;
					dliCallBuffers[3] = statFunctionBuffer;
					
					if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
						Object inserts[] = { "jniDliCall(long, ByteBuffer[])", this.function.name() };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"CALLING_JNI_WITH_DLI_CALL", inserts));
					}

					ioPcbBuffer = psb.t2DLICall.dliCall(dliCallBuffers, (byte) 1);

					if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
						Object inserts[] = { "jniDliCall(long, ByteBuffer[])" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"RETURNING_FROM_JNI", inserts));
					}

					ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
					statusCode = ioPCBImpl.getStatusCode();
					aib.populateFromAIBBuffer(aibBuffer);


					/* save the IOPCB on the environment */
					aib.setIOPCB(ioPCBImpl);
					if(psb.t2DLICall.checkStatusCode(this.function.name(), (byte[][]) null, statusCode, aib)) {
					result = new GenericDLICallResult(this.function, aib);
					}
				
	
					break;
				case ROLS:

					String rols_pcb = (String) this.properties.get(DLICallProperty.Property.PCB_NAME);
					if (rols_pcb == null) {
						Object[] inserts = new Object[2];
						inserts[0] = DLICallProperty.Property.PCB_NAME;
						inserts[1] = this.function;
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					
					Integer oaLength = (Integer)properties.get(DLICallProperty.Property.AIB_OUTPUT_AREA_LENGTH);
					if (oaLength == null) {
						Object[] inserts = new Object[2];
						inserts[0] = DLICallProperty.Property.AIB_OUTPUT_AREA_LENGTH;
						inserts[1] = this.function;
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					
					// Need to pre-pend AIB output area length
					// with 4 bytes to get the data length and the '0x0000'
					oaLength = new Integer(oaLength.intValue() + 4); // Add 4 bytes to output area
					
					token = (String)this.properties.get(DLICallProperty.Property.TOKEN);
					if (token == null) {
						Object[] inserts = new Object[2];
						inserts[0] = DLICallProperty.Property.TOKEN;
						inserts[1] = this.function;
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					
					if( token.length() != 4) {
						throw new T2DLIException("Invalid token: " + token + " specified.");
					}
				
					// get the DLI function
					functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(FunctionCode.ROLS);
					
					// setup AIB
					aibBuffer = psb.t2DLICall.checkoutAibBuffer();
					aibMap = new AIBMap(aibBuffer);
					try {
							
						// The output area length here already includes the 4 prefix bytes. For
						// example, a requested 100 sends 104, and the same value goes into the
						// length field below.
						aibMap.setAibOutputAreaLength(oaLength);
						aibMap.setAibResourceName1(rols_pcb);
					} catch (Exception e) {
						throw new DLIException(e);
					}

					// Setup the I/O area
					// First, the data length
					ioBuffer = psb.t2DLICall.checkoutResultBuffer();
					ioBuffer.position(0);
					ioBuffer.putShort(oaLength.shortValue()); 
					ioBuffer.putShort((short)0); // 2 byte 'zz' field
					
					// Now setup the modified fields buffer
					statFunctionBuffer = psb.t2DLICall.checkoutModifiedFieldsBuffer();
					statFunctionBuffer.position(0);
					statFunctionBuffer.put(token.getBytes(DLICallImpl.EBCDIC)); //token
					
					// we have 4 buffers
					dliCallBuffers = new ByteBuffer[4];
					dliCallBuffers[0] = functionCodeBuffer;
					dliCallBuffers[1] = aibBuffer;
					dliCallBuffers[2] = ioBuffer;
					dliCallBuffers[3] = statFunctionBuffer;
					
					if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
						Object inserts[] = { "jniDliCall(long, ByteBuffer[])", this.function.name() };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"CALLING_JNI_WITH_DLI_CALL", inserts));
					}
					
					ioPcbBuffer = psb.t2DLICall.dliCall(dliCallBuffers, (byte) 1);

					if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
						Object inserts[] = { "jniDliCall(long, ByteBuffer[])" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"RETURNING_FROM_JNI", inserts));
					}

					ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
					statusCode = ioPCBImpl.getStatusCode();
					aib.populateFromAIBBuffer(aibBuffer);

					// save the IOPCB on the environment
					aib.setIOPCB(ioPCBImpl);
					if(psb.t2DLICall.checkStatusCode(function.name(), (byte[][]) null, statusCode, aib)) {
						
						// A negative output-area-used value is reported as no earlier SETS or SETU
						// token.
						if(aibMap.getAibOutputAreaUsed() < 0) {
							throw new T2DLIException("No previous SETS/SETU token found.");
						}

						result = new ROLSCallResultImpl();

						// The 4-byte length and zz prefix is skipped, so only used - 4 bytes of
						// data are decoded.
						byte rolsData[] = new byte[aibMap.getAibOutputAreaUsed()-4];
						
						ioBuffer.position(4);
						ioBuffer.get(rolsData, 0, aibMap.getAibOutputAreaUsed()-4);
						((ROLSCallResultImpl) result).setData(new String(rolsData, DLICallImpl.EBCDIC));
						((ROLSCallResultImpl) result).setAIB(aib);	
					}
					break;
				case STAT:
					// Get the necessary data
					String pcb = (String) this.properties.get(DLICallProperty.Property.PCB_NAME);
					if (pcb == null) {
						Object[] inserts = new Object[2];
						inserts[0] = DLICallProperty.Property.PCB_NAME;
						inserts[1] = this.function;
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}

					oaLength = (Integer) this.properties.get(DLICallProperty.Property.AIB_OUTPUT_AREA_LENGTH);
					if (oaLength == null) {
						Object[] inserts = new Object[2];
						inserts[0] = DLICallProperty.Property.AIB_OUTPUT_AREA_LENGTH;
						inserts[1] = this.function;
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}

					// Now we can get the settings
					byte[] stat_function = new byte[9]; // type (4), format (1), extension (4)
					Object type = (DLICallProperty.STAT_Option) this.properties.get(DLICallProperty.Property.STAT_TYPE);
					if (type == null) {
						Object[] inserts = new Object[2];
						inserts[0] = DLICallProperty.Property.STAT_TYPE;
						inserts[1] = this.function;
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					
					// stat_function is 9 bytes: a 4-character type at offset 0, one format byte at
					// offset 4, then 4 extension characters at offset 5. TYPE, FORMAT and EXTENDED
					// are all required.
					switch ((DLICallProperty.STAT_Option) type) {
						case TYPE_DBAS:
							System.arraycopy("DBAS".getBytes(EBCDIC), 0, stat_function, 0, 4);
							break;

						case TYPE_DBES:
							System.arraycopy("DBES".getBytes(EBCDIC), 0, stat_function, 0, 4);
							break;

						case TYPE_VBAS:
							System.arraycopy("VBAS".getBytes(EBCDIC), 0, stat_function, 0, 4);
							break;

						case TYPE_VBES:
							System.arraycopy("VBES".getBytes(EBCDIC), 0, stat_function, 0, 4);
							break;

						default:
							throw new T2DLIException("invalid STAT type");
					}

					// Now, the format
					Object format = (DLICallProperty.STAT_Option) this.properties.get(DLICallProperty.Property.STAT_FORMAT);
					if (format == null) {
						Object[] inserts = new Object[2];
						inserts[0] = DLICallProperty.Property.STAT_FORMAT;
						inserts[1] = this.function;
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					
					// Only these four formats are accepted. Each one fills offset 4 with its own
					// byte.
					switch ((DLICallProperty.STAT_Option) format) {
						case FORMAT_F:
							stat_function[4] = (byte) 0xc6;
							break;

						case FORMAT_O:
							stat_function[4] = (byte) 0xd6;
							break;

						case FORMAT_S:
							stat_function[4] = (byte) 0xe2;
							break;

						case FORMAT_U:
							stat_function[4] = (byte) 0xe4;
							break;

						default:
							throw new T2DLIException("invalid stat format");
					}

					// Finally, the extended format
					Object extendedFormat = (DLICallProperty.STAT_Option) this.properties.get(DLICallProperty.Property.STAT_EXTENDED);
					
					if(extendedFormat == null) {
						Object[] inserts = new Object[2];
						inserts[0] = DLICallProperty.Property.STAT_EXTENDED;
						inserts[1] = this.function;
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					
					// Normal fills the extension with four blanks, and extended fills it with " E1
					// ". Both are 4 bytes.
					switch ((DLICallProperty.STAT_Option) extendedFormat) {
						case STAT_NORMAL:
							System.arraycopy("    ".getBytes(EBCDIC), 0,
									stat_function, 5, 4);
							break;

						case STAT_EXTENDED:
							System.arraycopy(" E1 ".getBytes(EBCDIC), 0,
									stat_function, 5, 4);
							break;

						default:
							throw new T2DLIException("invalid extended format");
					}

					// get the DLI function code
					functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(
							FunctionCode.STAT);

					// setup AIB
					aibBuffer = psb.t2DLICall.checkoutAibBuffer();
					aibMap = new AIBMap(aibBuffer);
					try {
						// Unlike ROLS, STAT uses the requested output area length as given, with
						// no 4-byte prefix added.
						aibMap.setAibOutputAreaLength(oaLength);
						aibMap.setAibResourceName1(pcb);
					} catch(Exception e) {
						throw new DLIException(e);
					}
					ioBuffer = psb.t2DLICall.checkoutResultBuffer();
					statFunctionBuffer = psb.t2DLICall.checkoutModifiedFieldsBuffer();
					statFunctionBuffer.position(0);
					statFunctionBuffer.put(stat_function);

					// Now that the output area and result buffer are setup, prepare to make the call
					dliCallBuffers = new ByteBuffer[4];
					dliCallBuffers[0] = functionCodeBuffer;
					dliCallBuffers[1] = aibBuffer;
					dliCallBuffers[2] = ioBuffer;
					dliCallBuffers[3] = statFunctionBuffer;
					
					if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
						Object inserts[] = { "jniDliCall(long, ByteBuffer[])", this.function.name() };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"CALLING_JNI_WITH_DLI_CALL", inserts));
					}
					
					ioPcbBuffer = psb.t2DLICall.dliCall(dliCallBuffers, (byte) 1);

					if (logger.isLoggable(Level.FINEST)) { // If we haven't already verified that tracing is on, prep inserts
						Object inserts[] = { "jniDliCall(long, ByteBuffer[])" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"RETURNING_FROM_JNI", inserts));
					}

					ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
					statusCode = ioPCBImpl.getStatusCode();
					aib.populateFromAIBBuffer(aibBuffer);

					// save the IOPCB on the environment
					aib.setIOPCB(ioPCBImpl);
					if(psb.t2DLICall.checkStatusCode(function.name(), (byte[][]) null, statusCode, aib)) {
						result = new STATCallResultImpl();
						((STATCallResultImpl) result).setAIB(aib);
						
						// The array size comes from the AIB output area length, which is the
						// AIB_OUTPUT_AREA_LENGTH property, so bytes past what IMS used are also
						// decoded.
						byte statResult[] = new byte[aibMap.getAibOutputAreaLength()]; // send back the entire buffer, even if we received less
						ioBuffer.position(0);
						ioBuffer.get(statResult);
						((STATCallResultImpl) result).setStatistics(new String(statResult, DLICallImpl.EBCDIC));			
					}

					break;
				default:
					Object inserts[] = new Object[1];
					inserts[0] = this.function.name();
					throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
							"UNSUPPORTED_DLI", inserts));
			} // end switch(functionCode)
		} catch(UnsupportedEncodingException e) {
			// Raised if the Cp1047 charset is not available. It is turned into a T2DLIException.
			if(logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "execute()", e);
			}
			throw new T2DLIException(e);
		}
		} finally {
			// check in the pre allocated buffers
			//
			if (aibBuffer != null) {
				// Only buffers taken with a checkout method are returned. The function code buffer
				// is not checked in.
				psb.t2DLICall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
			if (ioBuffer != null) {
				psb.t2DLICall.checkinResultBuffer(ioBuffer);
				ioBuffer = null;
			}
			if (statFunctionBuffer != null) {
				psb.t2DLICall.checkinModifiedFieldsBuffer(statFunctionBuffer);
				statFunctionBuffer = null;
			}
			if (ssaListBuffer != null) {
				psb.t2DLICall.checkinSsaList(ssaListBuffer);
				ssaListBuffer = null;
			}
		}
		
		// ensure this.function set on the result if it happens to not be set
		if (result instanceof GenericDLICallResult)
			((GenericDLICallResult) result).setDLICallFunction(this.function);

		// GenericDLICallResult is given this.function again, even if its constructor already set
		// it.
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "execute()");
		}

		// return result to be interrogated
		return result;
		
	} // end execute() method
	
	/**
	 * Runs an INQY FIND for each name from psb.getDBNames() and collects the database PCBs whose
	 * status checks pass. A name that fails the check is logged and skipped, and the loop
	 * continues.
	 */
	Vector<DBPCB> getPCBsInPSB() throws DLIException {	
		

		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(getClass().getName(), "getPCBsInPSB");
			logger.log(Level.FINEST, getClass().getSimpleName(), "getPCBsInPSB");
		}

		Vector<DBPCB> dbPCBs = new Vector<DBPCB>();

		ByteBuffer functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(
				FunctionCode.INQY);
		ByteBuffer aibBuffer = psb.t2DLICall.checkoutAibBuffer();
		ByteBuffer ioBuffer = psb.t2DLICall.checkoutResultBuffer();
		try {

			Iterator<String> pcbNames = psb.getDBNames().iterator();

			if (logger.isLoggable(Level.FINEST)) {
				logger.log(Level.FINEST, "pcbNames size: "
						+ psb.getPCBNames().size());
			}

			String pcbName = null;
			// The AIB length, subfunction and output area length are set once. Only the resource
			// name changes on each pass.
			AIBMap aibDBQ = new AIBMap(aibBuffer);
			aibDBQ.setAibLength(T2DLICall.AIB_BUFFER_SIZE);
			aibDBQ.setAibSubFunctionCode(DLICallProperty.Subfunction.FIND.toString());
			aibDBQ.setAibOutputAreaLength(152);
			aibDBQ.setAibResourceAddress1(0);
			ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
			dliCallBuffers[0] = functionCodeBuffer;
			dliCallBuffers[2] = ioBuffer;
			// The same AIB and result buffer are reused for every name. They are returned once in
			// the finally block.
			while (pcbNames.hasNext()) {

				pcbName = pcbNames.next();
				if (logger.isLoggable(Level.FINEST)) {
					logger.log(Level.FINEST, "PCB Name = " + pcbName);
				}

				aibDBQ.setAibResourceName1(pcbName);

				dliCallBuffers[1] = aibBuffer;

				if (logger.isLoggable(Level.FINEST)) {
					Object inserts[] = { "jniDliCall(long, ByteBuffer[])",
							"INQY" };
					logger.finest(T2ErrorMessages.getIMSBundle().getString(
							"CALLING_JNI_WITH_DLI_CALL", inserts));
				}
				ByteBuffer dbPcbBuffer = psb.t2DLICall.dliCall(dliCallBuffers, (byte) 0);

				if (logger.isLoggable(Level.FINEST)) {
					Object inserts[] = { "jniDliCall(long, ByteBuffer[])" };
					logger.finest(T2ErrorMessages.getIMSBundle().getString(
							"RETURNING_FROM_JNI", inserts));
				}

				aib.populateFromAIBBuffer(aibBuffer);
				
				short statusCode;
				DBPCBImpl dbPCBImpl = new DBPCBImpl();
				// When no PCB buffer comes back, the status is set to blanks. The empty DBPCBImpl
				// is then added if the check passes.
				if(dbPcbBuffer != null) {
					dbPCBImpl.setPCBDataFromDirectByteBuffer(dbPcbBuffer, 0);
					aib.setDBPCB(dbPCBImpl);
					statusCode = dbPCBImpl.getStatusCode();
				} else {
					statusCode = IMSStatusCodes.BLANKS;
				}
				
				// A DLIException from the check is caught for each PCB so that one bad name does
				// not end the loop. Any other exception ends the method as a DLIException.
				try {
					if (psb.t2DLICall.checkStatusCode("INQY", (byte[][]) null, statusCode, aib)) {
							dbPCBs.addElement(dbPCBImpl);
					}
				} catch (DLIException e) { // If a PCB was invalid just skip it
					Object inserts[] = { psb.getIMSName(), pcbName,
							e.getMessage() };

					logger.finest(T2ErrorMessages.getIMSBundle().getString(
							"INQY_FIND_SC_FAIL", inserts));
				}

			}
		} catch(Exception e) {
			throw new DLIException(e);
		} finally {
			psb.t2DLICall.checkinAibBuffer(aibBuffer);
			aibBuffer = null;
			psb.t2DLICall.checkinResultBuffer(ioBuffer);
			ioBuffer = null;
		}

		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(getClass().getName(), "getPCBsInPSB");
			logger.log(Level.FINEST, getClass().getSimpleName(), "getPCBsInPSB");
		}
		return dbPCBs;
	}

}
