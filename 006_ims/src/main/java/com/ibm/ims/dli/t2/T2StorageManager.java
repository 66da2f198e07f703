package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.DLIException;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * A Class where storage management of ByteBuffers is managed
 */
public class T2StorageManager {

	private final static Logger logger = Logger
			.getLogger("com.ibm.ims.db.opendb.dli.t2");

	// address field in java.nio.Buffer
	private static Field addressField = null;

	// free buffer lists
	private Map<Integer, ConcurrentLinkedQueue<ByteBuffer>> freeBuffers = new ConcurrentHashMap<Integer, ConcurrentLinkedQueue<ByteBuffer>>();

	/*
	 * Checks out some buffers
	 */
	protected ByteBuffer[] checkout(int[] sizes) {
		// Pools are keyed by exact capacity, so a request reuses a buffer only of exactly that
		// size; a missing or empty pool allocates a new 31-bit buffer through get31.
		ByteBuffer[] buffers = new ByteBuffer[sizes.length];

		for (int i = 0; i < sizes.length; i++) {
			// if size
			if (freeBuffers.containsKey((Integer) sizes[i])) {
				// get the list of buffer
				ConcurrentLinkedQueue<ByteBuffer> buffList = freeBuffers
						.get((Integer) sizes[i]);
				// if the buffer list exists and is not empty
				if (buffList != null && (buffers[i] = buffList.poll()) != null) {
					// get a free buffer from the list and return it
				} else {
					// create new buffer and set the length
					buffers[i] = T2DLICall.get31(new int[] { sizes[i] })[0];
				}
			} else {
				// create new buffer and set the length
				buffers[i] = T2DLICall.get31(new int[] { sizes[i] })[0];
			}
		}
		return buffers;
	}

	/*
	 * Checks out a buffer of <code>size</code>
	 */
	protected ByteBuffer checkout(int size) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "checkout(int size)");
		}

		// A pooled buffer keeps the byte order it had at checkin; only new buffers are set to
		// big-endian here. Position is reset to 0 in both cases.
		ByteBuffer buffer;
		// if size
		if (freeBuffers.containsKey(size)) {
			// get the list of buffer
			ConcurrentLinkedQueue<ByteBuffer> buffList = freeBuffers.get(size);
			// if the buffer list exists and is not empty
			if (buffList != null && (buffer = buffList.poll()) != null) {
				// get a free buffer from the list and return it
			} else {
				// create new buffer and set the length
				buffer = T2DLICall.get31(new int[] { size })[0];
				buffer.order(ByteOrder.BIG_ENDIAN);
			}
		} else {
			// create new buffer and set the length
			buffer = T2DLICall.get31(new int[] { size })[0];
			buffer.order(ByteOrder.BIG_ENDIAN);
		}
		// set the pointer to the beginning of the buffer
		buffer.position(0);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "checkout(int size)");
		}
		return buffer;
	}

	/*
	 * Checks in some buffers
	 */
	protected void checkin(ByteBuffer[] buffers) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "checkin(ByteBuffer[] buffers)");
		}
		for (ByteBuffer buffer : buffers) {
			checkin(buffer);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "checkin(ByteBuffer[] buffers)");
		}
	}

	/*
	 * Checks in a buffer
	 */
	protected void checkin(ByteBuffer buffer) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "checkin(ByteBuffer buffer)");
		}
		// The buffer is pooled under its capacity, whatever its limit or position. Adding at the
		// tail while checkout polls the head makes reuse first-in, first-out.
		ConcurrentLinkedQueue<ByteBuffer> buffList;
		// if a buffer list with that capacity exists
		if (freeBuffers.containsKey(buffer.capacity())) {
			// get that buffer list
			buffList = freeBuffers.get(buffer.capacity());
		} else {
			// create a new buffer list, or use the one another thread has just put in the map
			buffList = new ConcurrentLinkedQueue<ByteBuffer>();
			ConcurrentLinkedQueue<ByteBuffer> existing = ((ConcurrentHashMap<Integer, ConcurrentLinkedQueue<ByteBuffer>>) freeBuffers)
					.putIfAbsent(buffer.capacity(), buffList);
			if (existing != null) {
				buffList = existing;
			}
		}
		// add the buffer to the tail of the list
		buffList.add(buffer);
		// put it in the map
		freeBuffers.put(buffer.capacity(), buffList);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "checkin(ByteBuffer buffer)");
		}
	}

	/*
	 * Frees all user buffers
	 */
	public int freeUserBuffers() {
		// Drains every pool into one array so free31 runs once. Each pool is polled only as many
		// times as its size read beforehand, and the emptied queues stay in the map for later
		// checkins. The return value is the number of buffers passed to free31.
		Iterator<ConcurrentLinkedQueue<ByteBuffer>> bufferPoolIter = freeBuffers
				.values().iterator();
		List<ByteBuffer> buffers = new ArrayList<ByteBuffer>();

		while (bufferPoolIter.hasNext()) {
			ConcurrentLinkedQueue<ByteBuffer> bufferPool = bufferPoolIter
					.next();
			int poolSize = bufferPool.size();
			for (int i = 0; i < poolSize; i++) {
				buffers.add(bufferPool.poll());
			}
		}
		int numFreedBuffers = buffers.size();
		ByteBuffer[] buffersArray = new ByteBuffer[numFreedBuffers];
		buffersArray = buffers.toArray(buffersArray);
		T2DLICall.free31(buffersArray);

		return numFreedBuffers;
	}

	/*
	 * Checks if a direct bytebuffer is in the first 2GB of storage, i.e. it is
	 * 31 bit addressable
	 */
	static public boolean is31BitDirectByteBuffer(ByteBuffer directByteBuffer)
			throws DLIException {
		addressField = getBufferAddressField();
		long addr = getDirectByteBufferAddress(directByteBuffer);
		// The largest 31-bit address is 2^31 - 1 = 2147483647, so a buffer starting at 2147483648
		// or above reports false.
		if (addr > ((1L << 31) - 1)) {
			return false;
		} else {
			return true;
		}
	}

	/*
	 * Creates a dup of a user bytebuffer
	 */
	static public ByteBuffer obtainDuplicateBuffer(ByteBuffer userByteBuffer) {
		// The duplicate shares content with the user buffer but has its own position, limit and
		// mark, and its byte order is BIG_ENDIAN whatever the original's.
		return userByteBuffer.duplicate();
	}

	/*
	 * Gets the address field in <code>java.nio.Buffer</code> Class which can be
	 * used to get the address of the buffer using reflection in direct byte
	 * buffers. The field is cached for future use.
	 */
	static private Field getBufferAddressField() throws DLIException {
		if (addressField == null) {
			try {
				// Reads the private address field of java.nio.Buffer; on a runtime without that
				// field every address lookup fails with DLIException.
				addressField = Buffer.class
						.getDeclaredField("address");
				addressField.setAccessible(true);
			} catch (NoSuchFieldException nf) {
				throw new DLIException(nf.getMessage());
			}
		}
		return addressField;
	}

	/*
	 * Get the address of a <code>DirectByteBuffer</code> via reflection by
	 * calling <code>getLong()</code> on the address field
	 * 
	 * @param directByteBuffer
	 *            the direct byte buffer for which the address must be got
	 * 
	 * @return The address of the buffer
	 * 
	 * @throws DLIException
	 *             if the buffer is not direct or the field cannot be read
	 */
	static public long getDirectByteBufferAddress(ByteBuffer directByteBuffer)
			throws DLIException {
		long addr;
		// Heap buffers have no native address, so only direct buffers are accepted.
		if (!directByteBuffer.isDirect()) {
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
					"BUFFER_64BIT_ERROR"));
		} else {
			try {
				// Get the address field if not yet cached
				if (addressField == null) {
					getBufferAddressField();
				}
				addr = addressField.getLong(directByteBuffer);
				return addr;
			} catch (IllegalAccessException iae) {
				throw new DLIException(iae.getMessage());
			}
		}
	}
}
