package com.ibm.mashuphub.atom;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * What a collection plug-in gets to send an entry's attachment: the ids, and the stream or writer
 * of the response.
 */
public interface DownloadContext extends ErrorContext {
	OutputStream getStream(String mime) throws IOException;

	Writer getWriter(String mime, String encoding) throws IOException;

	void setContentLength(long length);

	String getAttachmentId();

	String getId();
}
