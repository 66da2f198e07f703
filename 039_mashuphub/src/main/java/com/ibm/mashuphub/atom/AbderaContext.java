package com.ibm.mashuphub.atom;

import org.apache.abdera.protocol.server.RequestContext;

/**
 * A context that runs inside an Atom request and gives that request.
 */
public interface AbderaContext {
	RequestContext getRequest();
}
