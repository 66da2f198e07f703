/*
 * Turns a CCI execute call into bytes for the managed connection. The input record is streamed
 * into a byte array and passed to the managed connection behind this interaction's connection, and
 * the reply bytes are streamed into the output record. Once close has cleared the connection,
 * every execute fails, and both records must be Streamable.
 */
package com.ibm.connector2.ims.ico;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.Interaction;
import javax.resource.cci.InteractionSpec;
import javax.resource.cci.Record;
import javax.resource.cci.ResourceWarning;
import javax.resource.cci.Streamable;

/**
 * Runs one IMS interaction: the input record's bytes (LL ZZ segments, the first starting with the
 * transaction code) go to IMS in an OTMA message and the reply's application data is streamed
 * into the output record.
 */
public class IMSInteraction implements Interaction
{
	private IMSConnection connection;

	IMSInteraction(IMSConnection connection) {
		this.connection = connection;
	}

	public boolean execute(InteractionSpec spec, Record input, Record output) throws ResourceException {
		if (!(spec instanceof IMSInteractionSpec)) {
			throw new NotSupportedException("Interaction spec must be an IMSInteractionSpec");
		}
		// close sets the connection to null, so a null here means the interaction was closed.
		if (connection == null) {
			throw new javax.resource.spi.IllegalStateException("The interaction is closed");
		}
		try {
			byte[] in = null;
			if (input != null) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				((Streamable) input).write(bytes);
				in = bytes.toByteArray();
			}
			byte[] out = connection.getManagedConnection().execute((IMSInteractionSpec) spec, in);
			// When output is null the request still runs at IMS; only the reply is dropped and
			// false returned. A send-only verb yields a null reply.
			if (out == null || output == null) {
				return false;
			}
			((Streamable) output).read(new ByteArrayInputStream(out));
			return true;
		} catch (IOException e) {
			ResourceException re = new ResourceException(e.getMessage());
			re.initCause(e);
			throw re;
		} catch (ClassCastException e) {
			throw new NotSupportedException("Records must implement javax.resource.cci.Streamable");
		}
	}

	/**
	 * Always refused; the metadata also reports the input-only form of execute as unsupported.
	 */
	public Record execute(InteractionSpec spec, Record input) throws ResourceException {
		throw new NotSupportedException("Give an output record: execute(spec, input, output)");
	}

	public Connection getConnection() {
		return connection;
	}

	public void close() throws ResourceException {
		connection = null;
	}

	public ResourceWarning getWarnings() throws ResourceException {
		return null;
	}

	public void clearWarnings() throws ResourceException {
	}
}
