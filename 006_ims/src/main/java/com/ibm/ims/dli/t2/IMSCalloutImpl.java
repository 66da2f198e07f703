package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.FunctionCode;
import com.ibm.ims.dli.PathWriter;
import com.ibm.ims.dli.tm.IMSCallout;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds and issues one ICAL call from settings gathered through chained setters. The results stay
 * on the instance and are read through the getters after execute. The instance holds mutable state
 * and can be executed again with the same or changed settings.
 */
public class IMSCalloutImpl implements IMSCallout {

	private static final Logger logger = Logger.getLogger("com.ibm.ims.dli.tm");
	private static final Charset EBCDIC_CHARSET = Charset.forName("CP1047");
	/**
	 * The AIB buffer is checked out at this size and the same value is written into the AIB length
	 * field.
	 */
	private static final int AIB_SIZE = 272;
	/**
	 * These are EBCDIC blanks, used as the token when no map name is set.
	 */
	private static final byte[] SIXTEEN_BLANKS = { 0x40, 0x40, 0x40, 0x40,
			0x40, 0x40, 0x40, 0x40, 0x40, 0x40, 0x40, 0x40, 0x40, 0x40, 0x40,
			0x40 };

	// Used to reduce the number of 31-bit byte buffer allocations.
	private ByteBuffer icalFunctionCodeBuffer = null;

	/**
	 * This field is static, so it is shared by all instances. Each construction while FINER is
	 * loggable replaces it.
	 */
	private static PathWriter pathWriter;
	private SubFunction subfunc = SubFunction.SENDRECV;
	private String otmaDescriptor = null;
	private String mapName = null;
	private String responseString = null;
	/**
	 * The timeout is in hundredths of a second, so the default of 10000 is 100 seconds.
	 */
	private int timeout = 10000; // Default value
	private AIBMap aibMap = null;

	/**
	 * This is the capacity of the response buffer, not its limit or remaining space.
	 */
	private Integer responseAreaSize = null;

	/**
	 * For a String request this holds the character count until execute replaces it with the
	 * encoded byte count.
	 */
	private Integer requestAreaSize = null;

	private Integer controlDataAreaSize = null;

	// returned by ICAL
	private Integer outputAreaUsed = null;
	/**
	 * These fields are filled from the AIB after each call and keep their values until the next
	 * call completes.
	 */
	private Integer outputAreaLength = null;
	private Integer returnCode = null;
	private Integer reasonCode = null;
	private Integer errorCodeExtension = null;
	private Integer returnCodeHex = null;
	private Integer reasonCodeHex = null;
	private Integer errorCodeExtensionHex = null;

	private ByteBuffer responseArea = null;
	private ByteBuffer requestArea = null;

	private ByteBuffer controlDataArea = null;

	/**
	 * Gates every result getter through checkForExecuteAttempt.
	 */
	private boolean icalCallMade = false;

	private T2DLICall t2DliCall;

	/**
	 * Set only for the String form of the request. The setters clear requestArea when this is set,
	 * and the reverse.
	 */
	private String requestString = null;

	private Charset requestStringCharset = null;

	/**
	 * Set only for the String form of the control data. The setters clear controlDataArea when
	 * this is set, and the reverse.
	 */
	private String controldataAreaString = null;

	private Charset controlDataAreaStringCharset = null;

	/**
	 * Constructor to create an instance of the IMSCallout object.
	 * 
	 * @param t2DLICall
	 */
	public IMSCalloutImpl(T2DLICall t2DLICall) {

		this.t2DliCall = t2DLICall;

		// If FINER logging is on then create Path Writer for later use.
		if (logger.isLoggable(Level.FINER)) {
			pathWriter = new PathWriter();
		}
	}

	/**
	 * Specifies the value in hundredths of a second to be used to limit the
	 * wait time for a request response. The default is 10000 or 100 seconds.
	 * 
	 * @param timeout
	 * @return IMSCallout
	 * @throws DLIException
	 *             DLIException is thrown if the timeout value is out of range.
	 */
	@Override
	public IMSCallout setTimeout(int timeout) throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "setTimeout(int)",
					"Timeout: " + timeout + " hundredths of a second");
		}

		// The accepted range is 0 to 999999 hundredths, i.e. up to 9999.99 seconds. A rejected
		// value leaves the previous timeout in place.
		if (timeout < 0 || timeout > 999999)
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
					"ICAL_TIMEOUT_OUTOFRANGE"));

		this.timeout = timeout;

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setTimeout(int)");
		}

		return this;

	}

	/**
	 * Specifies the token to be supplied on the AIB user defined token field.
	 * Names shorter than 8 characters are padded with blanks. If no token is
	 * specified, sixteen blanks (X'40') are provided by the callout.
	 * 
	 * @param mapName
	 * @return IMSCallout
	 * @throws DLIException
	 *             DLIException This exception is thrown if the name of the map
	 *             or token to be used by an exit > 8 characters.
	 */
	@Override
	public IMSCallout setMapName(String mapName) throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "setMapName(String)",
					"Map Name: " + mapName);
		}

		int mapNameLength = -1;

		if (mapName != null) {
			// Surrounding blanks do not count toward the 8-character limit. A null map name clears
			// the field, so execute sends sixteen blanks.
			mapNameLength = mapName.trim().length();
		}

		if (mapNameLength > 8) {
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
					"ICAL_INVALID_MAPTKN"));
		} else if (mapName != null && mapNameLength < 8) {
			// Pads with trailing blanks to eight characters, e.g. "AB" becomes "AB" followed by
			// six blanks.
			String padded = String.format("%1$-8s", mapName);
			this.mapName = padded;
		} else
			this.mapName = mapName;

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setMapName(String)");
		}

		return this;
	}

	/**
	 * Specifies the destination for the request (to a server program) or
	 * returned response. The value is the OTMA descriptor name; names shorter
	 * than 8 characters are padded with blanks.
	 * 
	 * @param otmaDescriptor
	 * @return IMSCallout
	 * @throws DLIException
	 *             DLIException is thrown if the OTMA descriptor is null, blank
	 *             or longer than 8 characters.
	 */
	@Override
	public IMSCallout setOtmaDescriptor(String otmaDescriptor)
			throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setOTMADescriptor(String)", "OTMA Descriptor: "
							+ otmaDescriptor);
		}

		if (otmaDescriptor == null) {
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
					"ICAL_INVALID_DESCRIPTOR"));
		} else {
			int otmaDescriptorLength = otmaDescriptor.trim().length();
			// A null, empty or all-blank descriptor is rejected. The length limit applies to the
			// trimmed text.
			if (otmaDescriptorLength > 8 || otmaDescriptorLength == 0)
				throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
						"ICAL_INVALID_DESCRIPTOR"));
			else {
				// Padding looks at the untrimmed length, so leading blanks are kept, e.g. "ABC"
				// becomes "ABC" followed by five blanks.
				if (otmaDescriptor.length() < 8) {
					String padded = String.format("%1$-8s", otmaDescriptor);
					this.otmaDescriptor = padded;
				} else
					this.otmaDescriptor = otmaDescriptor;
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setOTMADescriptor(String)");
		}

		return this;
	}

	/**
	 * Defines the subfunction to be requested in the IMS callout call. The
	 * default is SENDRECV.
	 * 
	 * @param subfunc
	 * @return IMSCallout
	 * @throws DLIException
	 *             DLIException is thrown if the value is NULL.
	 */
	@Override
	public IMSCallout setSubFunction(SubFunction subfunc) throws DLIException {

		if (subfunc == null)
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
					"ICAL_NULL_OBJECT"));

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setSubFunction(SubFunction)", "SubFunction: " + subfunc);
		}

		this.subfunc = subfunc;

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setSubFunction(SubFunction)");
		}

		return this;
	}

	/**
	 * Specifies the location where the response from IMS (as a result of the
	 * DLI callout) is to be placed. The size of this area is its capacity.
	 * 
	 * 
	 * @throws DLIException
	 * 
	 *             DLIException is thrown if the response buffer is NULL or is
	 *             a direct buffer outside 31-bit storage.
	 */
	@Override
	public IMSCallout setResponseArea(ByteBuffer responseArea) throws DLIException {

		if (responseArea == null)
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
					"ICAL_NULL_OBJECT"));

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setResponseArea(ByteBuffer)",
					"Buffer Hash Code= " + Integer.toHexString(responseArea.hashCode()));
		}

		// A heap buffer is accepted as it is and copied into 31-bit storage during execute.
		if (responseArea.isDirect()
				&& !T2StorageManager.is31BitDirectByteBuffer(responseArea)) {
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
					"BUFFER_64BIT_ERROR"));
		}

		this.responseArea = responseArea;

		// The whole capacity is offered to IMS for the response.
		this.responseAreaSize = responseArea.capacity();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setResponseArea(ByteBuffer)");
		}

		return this;
	}

	/**
	 * Specifies the source of the request for the DLI callout in a ByteBuffer
	 * object. The whole capacity of the buffer is used as the request size.
	 * <p>
	 * 
	 * @param requestArea
	 *            the ByteBuffer location containing the request.
	 * @throws DLIException
	 *             DLIException is thrown if the buffer is NULL or is a direct
	 *             buffer outside 31-bit storage.
	 * 
	 */
	@Override
	public IMSCallout setRequestArea(ByteBuffer requestArea)
			throws DLIException {

		if (requestArea == null) {
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
					"ICAL_NULL_OBJECT"));
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setRequestArea(ByteBuffer)",
					"Buffer Hash Code= " + Integer.toHexString(requestArea.hashCode()));
		}

		setRequestAreaInternal(requestArea, null, requestArea.capacity());

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setRequestArea(ByteBuffer)");
		}

		return this;

	}

	/**
	 * Specifies the source of the request for the DLI callout in a ByteBuffer
	 * object. The request size is placed in the Output Area Length field in
	 * the AIB.
	 * <p>
	 * 
	 * @param requestArea
	 *            the ByteBuffer location containing the request.
	 * @param requestSize
	 *            the size of the request in the requestArea buffer.
	 * @throws DLIException
	 *             DLIException is thrown if the amount of data placed in the
	 *             requestArea is greater than the size of the buffer.
	 * 
	 */
	@Override
	public IMSCallout setRequestArea(ByteBuffer requestArea, int requestSize)
			throws DLIException {

		if (requestArea == null) {
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
					"ICAL_NULL_OBJECT"));
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setRequestArea(ByteBuffer, int)", "Buffer Hash Code= "
							+ Integer.toHexString(requestArea.hashCode())
							+ " Request Size: " + requestSize);
		}

		setRequestAreaInternal(requestArea, null, requestSize);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setRequestArea(ByteBuffer, int)");
		}

		return this;

	}

	/**
	 * Specifies the source of the request for the DLI callout in a String
	 * object.
	 * 
	 * The charset is used to determine the encoding to be used to create the
	 * byte representation of the String.
	 * 
	 * <p>
	 * 
	 * @param requestString
	 *            the string containing the request.
	 * @param charset
	 *            The charset to use when encoding the String.
	 * 
	 * @throws DLIException
	 *             DLIException is thrown if the request string is NULL.
	 * 
	 */
	@Override
	public IMSCallout setRequestArea(String requestString, Charset charset)
			throws DLIException {

		if (requestString == null) {
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
					"ICAL_NULL_OBJECT"));
		}

		if (logger.isLoggable(Level.FINER)) {
			String encoding = null;
			if (charset != null)
				encoding = charset.name();
			logger.entering(this.getClass().getName(),
					"setRequestArea(String, Charset)", "Encoding: " + encoding);
		}

		setRequestAreaInternal(requestString, charset, null);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setRequestArea(String, Charset)");
		}

		return this;

	}

	/**
	 * Specifies the source of the request for the DLI callout in a String
	 * object.
	 * <p>
	 * The default EBCDIC encoding will be used to create the byte
	 * representation of the String.
	 * 
	 * @param requestArea
	 *            the string containing the request.
	 * @throws DLIException
	 *             DLIException is thrown if the request string is NULL.
	 * 
	 */
	@Override
	public IMSCallout setRequestArea(String requestArea) throws DLIException {

		if (requestArea == null) {
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
					"ICAL_NULL_OBJECT"));
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setRequestArea(String)");
		}

		setRequestAreaInternal(requestArea, EBCDIC_CHARSET, null);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setRequestArea(String)");
		}

		return this;

	}

	/**
	 * Internal method for all the setRequestArea methods.
	 * @param requestArea	Will be of type String or ByteBuffer
	 * @param charset		If Object is a String then this will be the charset used.
	 * @param requestSize	If Object is a ByteBuffer then this will be the requested size.
	 * @return
	 * @throws DLIException
	 */
	private IMSCallout setRequestAreaInternal(Object requestArea,
			Charset charset, Integer requestSize) throws DLIException {
		// If we have been handed a BB then check it as usual.
		if (requestArea instanceof ByteBuffer) {

			ByteBuffer buffer = (ByteBuffer) requestArea;

			if (buffer.isDirect()
					&& !T2StorageManager.is31BitDirectByteBuffer(buffer)) {
				throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
						"BUFFER_64BIT_ERROR"));
			}

			// The String fields are cleared before the overflow check. A rejected size therefore
			// still drops an earlier String request, while any earlier buffer is kept.
			this.requestString = null;
			this.requestStringCharset = null;

			// check for a Buffer overflow.
			if (requestSize > buffer.capacity()) {

				Object[] inserts = { requestSize, buffer.capacity() };
				throw new DLIException(T2ErrorMessages.getIMSBundle()
						.getString("BUFFER_OVERFLOW", inserts));
			}

			// All good, save them off
			this.requestArea = buffer;
			this.requestAreaSize = requestSize;

		} else // If we have just had a string then keep record of that length
				// and the encoding.
		if (requestArea instanceof String) {
			// In case we have had a previous use of a ByteBuffer
			this.requestArea = null;
			this.requestString = (String) requestArea;
			this.requestStringCharset = charset;
			// Use the character length of the string for now.
			this.requestAreaSize = requestString.length();
		}

		return this;
	}

	/**
	 * Specifies the buffer holding the OTMA Control Information for the DLI
	 * callout. The given size is placed in the Optional Area Length field in
	 * the AIB.
	 * 
	 * 
	 * @throws DLIException
	 * 
	 *             DLIException is thrown if the control data area is NULL or
	 *             the size is greater than the buffer capacity.
	 */
	@Override
	public IMSCallout setControlDataArea(ByteBuffer controlDataArea, int controlDataAreaSize)
			throws DLIException {

		if (controlDataArea == null)
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
					"ICAL_NULL_OBJECT"));

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setControlDataArea(ByteBuffer, int)",
					"Buffer Hash Code= " + Integer.toHexString(controlDataArea.hashCode()) 
					+ " Control Data Area Size: " + controlDataAreaSize);
		}

		setControlDataAreaInternal(controlDataArea, null, controlDataAreaSize);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setControlDataArea(ByteBuffer, int)");
		}

		return this;
	}

	/**
	 * Specifies the buffer holding the OTMA Control Information for the DLI
	 * callout. The size is placed in the Optional Area Length field in the
	 * AIB.
	 * 
	 * This method will set the size to be the size of the buffer.
	 * 
	 * @throws DLIException
	 * 
	 *             DLIException is thrown if the control data area is NULL.
	 */
	@Override
	public IMSCallout setControlDataArea(ByteBuffer controlDataArea)
			throws DLIException {

		if (controlDataArea == null)
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
					"ICAL_NULL_OBJECT"));

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setControlDataArea(ByteBuffer)", "Buffer Hash Code= "
							+ Integer.toHexString(controlDataArea.hashCode()));
		}

		setControlDataAreaInternal(controlDataArea, null,
				controlDataArea.capacity());

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setControlDataArea(ByteBuffer)");
		}

		return this;
	}

	/**
	 * Specifies the String object containing the OTMA Control Information to
	 * be placed in the Control Data Area for the DLI callout. The length of
	 * the encoded string is placed in the Optional Area Length field in the
	 * AIB.
	 * 
	 * The charset is used to determine the encoding to be used to create the
	 * byte representation of the String.
	 * 
	 * @throws DLIException
	 * 
	 *             DLIException is thrown if the control data area is NULL.
	 */
	@Override
	public IMSCallout setControlDataArea(String controlDataArea, Charset charset)
			throws DLIException {

		if (controlDataArea == null)
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
					"ICAL_NULL_OBJECT"));

		if (logger.isLoggable(Level.FINER)) {
			String encoding = null;
			if (charset != null)
				encoding = charset.name();
			logger.entering(this.getClass().getName(),
					"setControlDataArea(String, Charset)", "Encoding: "
							+ encoding);

		}

		setControlDataAreaInternal(controlDataArea, charset, null);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setControlDataArea(String, Charset)");
		}

		return this;
	}

	/**
	 * Specifies the String object containing the OTMA Control Information to
	 * be placed in the Control Data Area for the DLI callout. The length of
	 * the encoded string is placed in the Optional Area Length field in the
	 * AIB.
	 * <p>
	 * The default EBCDIC encoding will be used to create the request byte array.
	 * 
	 * 
	 * @throws DLIException
	 * 
	 *             DLIException is thrown if the control data area is NULL.
	 */
	@Override
	public IMSCallout setControlDataArea(String controlDataArea)
			throws DLIException {

		if (controlDataArea == null)
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
					"ICAL_NULL_OBJECT"));

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setControlDataArea(String)");
		}

		setControlDataAreaInternal(controlDataArea, EBCDIC_CHARSET, null);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setControlDataArea(String)");
		}

		return this;
	}

	/**
	 * Internal method for all the setControlDataArea methods.
	 * 
	 * @param controlDataArea
	 *            The buffer or String to hold the control data
	 * 
	 * @param charset
	 *            If Object is a String then this will be the charset used.
	 * 
	 * @param controlDataAreaSize
	 *            If Object is a ByteBuffer then this will be the given size.
	 *            Otherwise it can be ignored.
	 * @return
	 * @throws DLIException
	 */
	private IMSCallout setControlDataAreaInternal(Object controlDataArea,
			Charset charset, Integer controlDataAreaSize) throws DLIException {

		// If we have been handed a BB then check it as usual.
		if (controlDataArea instanceof ByteBuffer) {
			
			ByteBuffer buffer = (ByteBuffer) controlDataArea;

			if (buffer.isDirect()
					&& !T2StorageManager.is31BitDirectByteBuffer(buffer)) {
				throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
						"BUFFER_64BIT_ERROR"));
			}

			// The String fields are cleared before the size check, so a rejected size still drops
			// an earlier String control area.
			this.controldataAreaString = null;
			controlDataAreaStringCharset = null;
			
			// check for a Buffer overflow.
			if (controlDataAreaSize > buffer.capacity()) {

				Object[] inserts = { controlDataAreaSize, buffer.capacity() };
				throw new DLIException(T2ErrorMessages.getIMSBundle()
						.getString("BUFFER_OVERFLOW", inserts));
			}

			// All good, save them off
			this.controlDataArea = buffer;
			this.controlDataAreaSize = controlDataAreaSize;

		} else // If we have just had a string then keep record of that length
				// and the encoding.
		if (controlDataArea instanceof String) {

			this.controlDataArea = null;
			this.controldataAreaString = (String) controlDataArea;
			this.controlDataAreaStringCharset = charset;

			// Use the character length of the string for now.
			this.controlDataAreaSize = controldataAreaString.length();
		}

		return this;
	}

	/**
	 * Makes the actual DLI call with the function code of ICAL, the AIB, the
	 * request and response areas and the optional Control Data Area.
	 * 
	 * The OTMA descriptor (setOtmaDescriptor()) and the response area
	 * (setResponseArea()) must be set before calling this method. For the
	 * SENDRECV subfunction a request area (setRequestArea()) is also required;
	 * a control data area (setControlDataArea()) is optional.
	 * 
	 * The AIB is filled with the subfunction, the timeout, the OTMA
	 * descriptor, the response area size and the map name (or sixteen blanks
	 * if none was set). Non-direct buffers and Strings are copied into 31-bit
	 * direct buffers for the call, and the response is copied back into the
	 * user's buffer afterwards. All checked out buffers are checked back in
	 * when done.
	 * 
	 */
	@Override
	public IMSCallout execute() throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "execute()");
		}

		ByteBuffer directResponseArea = null;
		ByteBuffer directRequestArea = null;
		ByteBuffer directControlDataArea = null;

		// The ICAL function code buffer is fetched once per instance and reused on every execute.
		if (icalFunctionCodeBuffer == null) {
			icalFunctionCodeBuffer = t2DliCall
					.getFunctionCodeBuffer(FunctionCode.ICAL);
		}

		ByteBuffer aibBuffer = null;
		boolean controlDataAreaUsed = false;

		// The OTMA Descriptor is required.
		if (this.otmaDescriptor == null) {

			Object[] inserts = { "OTMA Descriptor" };
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
					"ICAL_MISSING_PARM", inserts));

		}

		// The Response Area is required.
		if (this.responseArea == null) {

			Object[] inserts = { "Response Area Buffer" };
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
					"ICAL_MISSING_PARM", inserts));

		}

		try {
			// Acquire a direct byte buffer from the storage manager by check
			// out and make sure it is the size of an AIB
			aibBuffer = T2DLICall.getT2StorageManager().checkout(AIB_SIZE);

			// Each execute wraps a freshly checked-out AIB buffer. The return codes are read back
			// through this map after the call.
			aibMap = new AIBMap(aibBuffer);

			aibMap.setAibLength(AIB_SIZE);

			// set the subfunction
			aibMap.setAibSubFunctionCode(subfunc.name());

			// set timeout hundreths of a second
			aibMap.setAibResourceField(timeout);

			// Set up the OTMA Descriptor - 8 bytes
			aibMap.setAibResourceName1(otmaDescriptor);

			// set the size of the bytebuffer to receive the response
			aibMap.setAibOutputAreaUsed(responseAreaSize);

			// map name or token
			if (mapName == null) {
				// With no map name set, the token field gets sixteen EBCDIC blanks. A set map name
				// sends its eight encoded bytes instead.
				aibMap.setAibUserDefinedToken(SIXTEEN_BLANKS);
			} else {
				// Set up the mapname name or token field in the AIB
				aibMap.setAibUserDefinedToken(mapName.getBytes(EBCDIC_CHARSET));
			}

			ByteBuffer[] dliCallBuffers = null;
			// The response area is not in 31-bit storage,
			// so get a direct buffer for it now.
			if (!responseArea.isDirect()) {
				directResponseArea = T2DLICall.getT2StorageManager().checkout(
						responseAreaSize);
			} else {
				// clear out the byte buffer for re-use.
				responseArea.position(0);
				directResponseArea = responseArea;
			}

			// SENDRECV is the only subfunction that sends request and control data. Every other
			// value takes the receive-only path.
			if (subfunc == SubFunction.SENDRECV) {

				// A request is required when using SendRecv
				if (requestArea == null && requestString == null) {

					throw new DLIException(T2ErrorMessages.getIMSBundle()
							.getString("ICAL_NO_REQUEST_SENDRECV"));
				}

				if (requestArea != null && requestString != null) {

					throw new DLIException(T2ErrorMessages.getIMSBundle()
							.getString("ICAL_REQUEST_AREA_ERROR"));
				}

				// setRequestArea was called with the ByteBuffer variant.
				if (requestArea != null) {

					if (!requestArea.isDirect()) {
						// The buffer is normal, get a new direct buffer and
						// copy.
						directRequestArea = T2DLICall.getT2StorageManager()
								.checkout(requestAreaSize);
						// Copies from index 0 of the backing array, so the buffer must be
						// array-backed and the request must start at the beginning of that array.
						// The buffer's position and limit are not consulted.
						directRequestArea.put(requestArea.array(), 0,
								requestAreaSize);
						directRequestArea.position(0);
					} else {

						// Just set the position so that the next operation will
						// put data in the correct place in the buffer and
						// set the direct request area accordingly.
						requestArea.position(0);
						directRequestArea = requestArea;
					}
				}
				// Check to see if setRequestArea was used
				// with the String variant.
				else if (requestString != null) {
					// Get the byte array with the correct encoding.
					byte[] requestBytes = requestString
							.getBytes(this.requestStringCharset);

					// Set the size to be the length of the byte array
					// as we have no reason to return that data later on.
					this.requestAreaSize = requestBytes.length;

					directRequestArea = T2DLICall.getT2StorageManager()
							.checkout(requestAreaSize);
					directRequestArea.put(requestBytes);

					directRequestArea.position(0);
				}

				// At this point we can tell IMS that the output area is
				// the length of the request.
				this.aibMap.setAibOutputAreaLength(requestAreaSize);

				// do we have Control Data Area
				if (controlDataArea != null || controldataAreaString != null) {
					controlDataAreaUsed = true;

					if (controlDataArea != null
							&& controldataAreaString != null) {

						throw new DLIException(T2ErrorMessages.getIMSBundle()
								.getString("ICAL_REQUEST_AREA_ERROR"));
					}

					// setControlDataArea was called with the ByteBuffer variant.
					if (controlDataArea != null) {

						if (!controlDataArea.isDirect()) {
							// The buffer is normal, get a new direct buffer and
							// copy.
							directControlDataArea = T2DLICall
									.getT2StorageManager().checkout(
											controlDataAreaSize);
							directControlDataArea.put(
									controlDataArea.array(), 0,
									controlDataAreaSize);
							directControlDataArea.position(0);
						} else {
							
							controlDataArea.position(0);
							directControlDataArea = controlDataArea;
						}
					}
					// Check to see if setControlDataArea was used
					// with the String variant.
					else if (controldataAreaString != null) {
						// Get the byte array with the correct encoding.
						byte[] controlBytes = controldataAreaString
								.getBytes(this.controlDataAreaStringCharset);

						// Set the size to be the length of the byte array
						// as we have no reason to return that data later on.
						this.controlDataAreaSize = controlBytes.length;

						directControlDataArea = T2DLICall
								.getT2StorageManager().checkout(
										controlDataAreaSize);
						directControlDataArea.put(controlBytes);

						directControlDataArea.position(0);
					}

					// Set length of control data area buffer
					aibMap.setAibOptionalAreaLength(controlDataAreaSize);
				}

				// Setup ByteBuffers for the DLI call
				if (controlDataAreaUsed)
					dliCallBuffers = new ByteBuffer[5];
				else
					dliCallBuffers = new ByteBuffer[4];

				// Use the direct buffers, as any data was copied above into these.
				dliCallBuffers[0] = icalFunctionCodeBuffer;
				dliCallBuffers[1] = aibBuffer;
				dliCallBuffers[2] = directRequestArea;
				dliCallBuffers[3] = directResponseArea;
				if (controlDataAreaUsed)
					dliCallBuffers[4] = directControlDataArea;

			} else // Setup buffers for a Receive Only call.
			{
				// Make buffers for a RECVONLY call
				dliCallBuffers = new ByteBuffer[3];

				dliCallBuffers[0] = icalFunctionCodeBuffer;
				dliCallBuffers[1] = aibBuffer;
				dliCallBuffers[2] = directResponseArea;
			}

			// This will log the contents of the function code, the AIB,
			// the request and the control data area buffers.

			int functionHeader = 7;
			int aibHeader = 8;
			int requestBuffer = 4;
			int controlDataHeader = 6;

			if (logger.isLoggable(Level.FINEST)) {

				for (int i = 0; i < dliCallBuffers.length; i++) {
					// The response (index 3 for SENDRECV) is not logged before the call. In
					// receive-only mode index 2 is the response, which is why case 2 checks the
					// subfunction.
					switch (i) {

					case 0:
						logBuffer(dliCallBuffers[i],
								dliCallBuffers[i].capacity(), functionHeader);
						break;

					case 1:
						logBuffer(dliCallBuffers[i],
								dliCallBuffers[i].capacity(), aibHeader);
						break;

					case 2:
						if (subfunc == SubFunction.SENDRECV) {
							logBuffer(dliCallBuffers[i], requestAreaSize,
									requestBuffer);
						}
						break;

					case 4:
						logBuffer(dliCallBuffers[i], controlDataAreaSize,
								controlDataHeader);
						break;

					default:
						;
					}
				}

				Object[] inserts = { "jniDliCall(ByteBuffer[])",
						subfunc.name() };
				logger.finest(T2ErrorMessages.getIMSBundle().getString(
						"CALLING_JNI_WITH_DLI_CALL", inserts));
			}

			// Make the JNIDLICall using the T2DLICallClass
			t2DliCall.dliCall(dliCallBuffers, (byte) 3);

			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(ByteBuffer[])" };
				logger.finest(T2ErrorMessages.getIMSBundle().getString(
						"RETURNING_FROM_JNI", inserts));
				logBuffer(dliCallBuffers[1], dliCallBuffers[1].capacity(), aibHeader);
			}

			// icalCallMade is set only after dliCall returns normally. If the call throws, the
			// flag keeps its previous value, so the getters either refuse with ICAL_NO_PRIOR or
			// still report the codes from the last call that completed.
			icalCallMade = true;

			// get return code, reason code and error extension code
			returnCode = aibMap.getAibReturnCode();
			reasonCode = aibMap.getAibReasonCode();
			errorCodeExtension = aibMap.getAibErrorCodeExtension();

			// how much of the ResponseArea is used
			outputAreaUsed = aibMap.getAibOutputAreaUsed();
			outputAreaLength = aibMap.getAibOutputAreaLength();

			// if the return code is okay (0/0 or 256/12)
			if ((returnCode == 256 && reasonCode == 12)
					|| (returnCode == 0 && reasonCode == 0)) {

				if (logger.isLoggable(java.util.logging.Level.FINEST)) {
					logger.log(java.util.logging.Level.FINEST,
							"AIB RETURN CODE: "
									+ Integer.toHexString(returnCode));
					logger.log(java.util.logging.Level.FINEST,
							"AIB REASON CODE: "
									+ Integer.toHexString(reasonCode));
					logger.log(
							java.util.logging.Level.FINEST,
							"AIB ERROR CODE EXT: "
									+ Integer.toHexString(errorCodeExtension));

					if (subfunc == SubFunction.SENDRECV) {
						logBuffer(dliCallBuffers[3], outputAreaUsed, 5);
					} else {
						logBuffer(dliCallBuffers[2], outputAreaUsed, 5);
					}
				}

				// Make sure to move any data out of the 31-bit buffer
				// back into the users byte buffer.
				// However only do this if we were not passed a direct buffer
				// to begin with.
				if (!responseArea.isDirect()) {

					byte[] responseArray = new byte[outputAreaUsed];

					// reset both buffers to the start
					directResponseArea.position(0);
					responseArea.position(0);

					// Move response from the 31 bit responseArea to the users
					// ByteBuffer
					directResponseArea.get(responseArray, 0, outputAreaUsed);
					responseArea.put(responseArray);
				}

			}
		}
		finally {

			if (aibBuffer != null) {
				T2DLICall.getT2StorageManager().checkin(aibBuffer);
				aibBuffer = null;
			}

			// Some of these may not have been used
			// and therefore are null.

			if (directResponseArea != null) {
				T2DLICall.getT2StorageManager().checkin(directResponseArea);
				directResponseArea = null;
			}

			if (directRequestArea != null) {
				T2DLICall.getT2StorageManager().checkin(directRequestArea);
				directRequestArea = null;

			}

			if (directControlDataArea != null) {
				T2DLICall.getT2StorageManager().checkin(directControlDataArea);
				directControlDataArea = null;

			}

		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "execute()");
		}

		return this;
	}

	/**
	 * Same as getResponseAreaAsString(charset) but will default to EBCDIC codepage.
	 * 
	 * @return String contents
	 * @throws DLIException
	 */
	public String  getResponseAreaAsString() throws DLIException 
	{
		// Decodes the response as CP1047, the same charset getDefaultEncoding returns.
		return getResponseAreaAsString(EBCDIC_CHARSET);   
	}
	
	/**
	 * Returns the byte buffer contents returned by the callout to IMS using
	 * the charset provided to convert the buffer into a String.
	 * <p>
	 * 
	 * @param charset
	 *            The character set to use when creating the String.
	 *            
	 * @return The contents of the the Byte Buffer as an Java string, or null
	 *         if the return code and reason code from the ICAL call is not
	 *         0/0 or 256/12.
	 * 
	 * @throws DLIException. This exception is thrown if an ICAL has not at
	 *             least been attempted.
	 */
	public String getResponseAreaAsString(Charset charset)
			throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"getResponseAreaAsString(Charset charset)");
		}

		checkForExecuteAttempt("getResponseAreaAsString(Charset)");

		// If the return code is okay
		// Create a string with 'outputAreaUsed' bytes
		if ((returnCode == 256 && reasonCode == 12)
				|| (returnCode == 0 && reasonCode == 0)) {

			// Create a byte array to hold the contents of the returned
			// Byte Buffer.
			byte[] responseArray = new byte[outputAreaUsed];
			// Since the actual ByteBuffer has been
			// set each time execute is called then
			// just get the data back out again.
			responseArea.position(0);

			// Build our byte array before the string
			responseArea.get(responseArray, 0, outputAreaUsed);

			// Store this in the String.
			responseString = new String(responseArray, charset);

			// The position is reset so a repeated call builds the same string.
			responseArea.position(0);
		} else {
			return null;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"getResponseAreaAsString()");
		}

		return responseString;

	}

	/**
	 * This method returns the 4-byte value from the AIB return code field
	 * returned by IMS after the DLI callout executes.
	 * 
	 * 
	 * 
	 * @return int
	 * 
	 * @throws DLIException
	 * 
	 *             This exception is thrown if icalCallMade==false.
	 * 
	 */
	@Override
	public int getReturnCode() throws DLIException {

		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getReturnCode()");

		checkForExecuteAttempt("getReturnCode()");

		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getReturnCode()",
					"Return Code: " + returnCode);

		return returnCode;
	}

	/**
	 * This method returns the 4-byte value from the AIB reason code field
	 * returned by IMS after the DLI callout executes.
	 * 
	 * 
	 * 
	 * @return int
	 * 
	 * @throws DLIException
	 * 
	 *             This exception is thrown if icalCallMade==false.
	 */
	@Override
	public int getReasonCode() throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getReasonCode()");
		}

		checkForExecuteAttempt("getReasonCode()");

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getReasonCode()",
					"Reason Code: " + reasonCode);
		}

		return reasonCode;
	}

	/**
	 * This method returns the 4-byte value from the Error Code Extension field
	 * in the AIB returned by IMS after the DLI callout executes.
	 * 
	 * 
	 * 
	 * @return int
	 * 
	 * @throws DLIException
	 * 
	 *             This exception is thrown if icalCallMade==false.
	 */
	@Override
	public int getErrorCodeExtension() throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getErrorCodeExtension()");
		}

		checkForExecuteAttempt("getErrorCodeExtension()");

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getErrorCodeExtension()",
					"Error Extension Code: " + errorCodeExtension);
		}

		return errorCodeExtension;
	}

	/**
	 * This method returns the 4-byte value from the AIB return code field
	 * returned by IMS after the DLI callout executes in Hexidecimal.
	 * <p>
	 * This method was created for the purpose of displaying the return code in
	 * hex to the user.
	 * 
	 * @return int
	 * 
	 * @throws DLIException
	 * 
	 *             This exception is thrown if icalCallMade==false.
	 */
	public int getReturnCodeAsHex() throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getReturnCodeAsHex()");
		}

		checkForExecuteAttempt("getReturnCodeAsHex()");
		
		// Reinterprets the hex digits as decimal digits, e.g. a return code of 256 (hex 100) comes
		// back as the int 100.
		returnCodeHex = Integer.parseInt(Integer.toHexString(returnCode));

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getReturnCodeAsHex()",
					"Return Code: " + returnCodeHex);
		}

		return returnCodeHex;
	}

	/**
	 * This method returns the value from the AIB reason code field returned by
	 * IMS after the DLI callout executes in Hexidecimal.
	 * <p>
	 * This method was created for the purpose of displaying the reason code in
	 * hex to the user.
	 * 
	 * @return int
	 * 
	 * @throws DLIException
	 * 
	 *             This exception is thrown if icalCallMade==false.
	 */
	public int getReasonCodeAsHex() throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getReasonCodeAsHex()");
		}

		checkForExecuteAttempt("getReasonCodeAsHex()");
		
		reasonCodeHex = Integer.parseInt(Integer.toHexString(reasonCode));

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getReasonCodeAsHex()",
					"Reason Code: " + reasonCodeHex);
		}

		return reasonCodeHex;
	}

	/**
	 * This method returns the 4-byte value from the Error Code Extension field
	 * in the AIB returned by IMS after the DLI callout executes in Hexidecimal.
	 * <p>
	 * This method was created for the purpose of displaying the error extension
	 * code in hex to the user.
	 *
	 * @return int
	 * 
	 * @throws DLIException
	 * 
	 *             This exception is thrown if icalCallMade==false.
	 */
	public int getErrorCodeExtensionAsHex() throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getErrorCodeExtensionAsHex()");
		}

		checkForExecuteAttempt("getErrorCodeExtensionAsHex()");
		
		errorCodeExtensionHex = Integer.parseInt(Integer.toHexString(errorCodeExtension));

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getErrorCodeExtensionAsHex()",
					"Error Extension Code: " + errorCodeExtensionHex);
		}

		return errorCodeExtensionHex;
	}

	/**
	 * This method returns the 4-byte integer from AIBOutAreaUsed field in the
	 * AIB returned by IMS after the DLI callout executes.
	 * 
	 * 
	 * @return int
	 * 
	 * @throws DLIException
	 * 
	 *             This exception is thrown if icalCallMade==false.
	 */
	@Override
	public int getOutputAreaUsed() throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getOutputAreaUsed()");
		}

		checkForExecuteAttempt("getOutputAreaUsed()");

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getOutputAreaUsed()",
					"Output Area Used: " + outputAreaUsed);
		}

		return outputAreaUsed;
	}

	/**
	 * This method returns the 4-byte integer from AIBOutAreaLength field in the
	 * AIB returned by IMS after the DLI callout executes.
	 * 
	 * 
	 * @return int
	 * 
	 * @throws DLIException
	 * 
	 *             This exception is thrown if icalCallMade==false.
	 */
	@Override
	public int getOutputAreaLength() throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getOutputAreaLength()");
		}

		checkForExecuteAttempt("getOutputAreaLength()");

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"getOutputAreaLength()", "Output Area Length: " + outputAreaLength);
		}

		return outputAreaLength;
	}

	/**
	 * This method returns the ByteBuffer location of the Response Area.
	 * 
	 * 
	 * 
	 * @return java.nio.ByteBuffer
	 * 
	 */
	@Override
	public ByteBuffer getResponseArea() {

		return responseArea;
	}

	/**
	 * This method returns the ByteBuffer location of the Request Area if
	 * setRequestArea was called with a ByteBuffer.
	 * 
	 * 
	 * @return java.nio.ByteBuffer
	 */
	@Override
	public ByteBuffer getRequestArea() {

		return requestArea;
	}

	/**
	 * This method returns the ByteBuffer location of the Control Data Area if
	 * setControlDataArea was called with a ByteBuffer.
	 * 
	 * 
	 * 
	 * @return java.nio.ByteBuffer
	 * 
	 */

	@Override
	public ByteBuffer getControlDataArea() {

		return controlDataArea;
	}

	/**
	 * Returns the String name of OTMA Descriptor
	 * entered by the user.
	 * 
	 * @return java.lang.String
	 *
	 */
	@Override
	public String getOtmaDescriptor() {

		return otmaDescriptor;
	}

	/**
	 * Returns the value of the request timeout in hundredths
	 * of a second.
	 *
	 * @return int
	 *
	 */
	@Override
	public int getTimeout() {

		return timeout;
	}

	/**
	 * Returns the value of the MapName 
	 * entered by the user.
	 * 
	 * @return java.lang.String
	 *
	 */
	@Override
	public String getMapName() {

		return mapName;  
	    
	}

	/**
	 * Returns EBCDIC_CHARSET which is the
	 * default encoding used by this API.
	 * 
	 * @return java.nio.charset.Charset
	 *
	 */
	@Override
	public Charset getDefaultEncoding() {
		
		return EBCDIC_CHARSET;
	}

	/**
	 * Returns the value of the subfunction
	 * entered by the user.
	 *
	 * @return SubFunction
	 *
	 */
	@Override
	public SubFunction getSubFunction() {

		return subfunc;
	}

	/**
	 * This method takes a ByteBuffer and a length argument and
	 * will put the contents of the buffer into a byte array
	 * and then log that byte array. This is all done for the proper
	 * use of the PathWriter.
	 * 
	 * @param buffer - The ByteBuffer to be logged.
	 * @param bufferSize - The length of the buffer contents.
	 * @param header - Proper number used to indicate what
	 * 				   part of the flow is being called.
	 * 
	 */
	private static void logBuffer(ByteBuffer buffer, int bufferSize, int header) {

		String flow = "";

		// Create the byte array to be set to the contents of
		// the ByteBuffer.
		byte[] bufferBytes = new byte[bufferSize];

		// Get the data out of the ByteBuffer
		buffer.position(0);
		buffer.get(bufferBytes, 0, bufferSize);
		// pathWriter is created in the constructor when FINER is loggable, or here if FINEST was
		// turned on after construction.
		if (pathWriter == null) {
			pathWriter = new PathWriter();
		}
		flow = pathWriter.traceT2Flow("t2", bufferBytes,
				0, bufferSize, header,
				"IMSCalloutImpl", "execute", 1);

		logger.log(Level.FINEST, flow);
	}

	/**
	 * This method will check whether or not an
	 * an ICAL was performed previously.
	 * 
	 * @param methodName - The name of the method the user is
	 * 					   attempting to use.
	 * 
	 * @throws DLIException
	 */
	private void checkForExecuteAttempt(String methodName) throws DLIException {

		// Any result getter called before the first completed execute fails here.
		if (!this.icalCallMade) {
			Object[] inserts = { methodName };
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
					"ICAL_NO_PRIOR", inserts));
		}
	}

}
