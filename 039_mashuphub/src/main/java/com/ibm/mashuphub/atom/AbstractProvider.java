package com.ibm.mashuphub.atom;

import org.apache.abdera.Abdera;
import org.apache.abdera.protocol.Resolver;
import org.apache.abdera.protocol.server.ProviderHelper;
import org.apache.abdera.protocol.server.RequestContext;
import org.apache.abdera.protocol.server.ResponseContext;
import org.apache.abdera.protocol.server.Target;
import org.apache.abdera.protocol.server.TargetBuilder;
import org.apache.abdera.protocol.server.TargetType;
import org.apache.abdera.protocol.server.WorkspaceManager;

/**
 * Base of the hub's Atom providers (atom.Provider, core.atom.Provider). They are written as
 * Abdera 0.3 providers: one method per kind of request. This class runs them on the Abdera server
 * that is served (0.4): the target of a request (TargetResolver) and its HTTP method choose the
 * method, and Abdera's servlet calls process().
 */
public abstract class AbstractProvider extends org.apache.abdera.protocol.server.impl.AbstractProvider {

	/** The size of the 0.3 provider's object pools; the served Abdera keeps none. */
	protected AbstractProvider(int poolSize) {
		super();
	}

	public abstract ResponseContext getService(RequestContext request);

	public abstract ResponseContext getFeed(RequestContext request);

	public abstract ResponseContext createEntry(RequestContext request);

	public abstract ResponseContext getEntry(RequestContext request);

	public abstract ResponseContext updateEntry(RequestContext request);

	public abstract ResponseContext deleteEntry(RequestContext request);

	public abstract ResponseContext entryPost(RequestContext request);

	public abstract ResponseContext getMedia(RequestContext request);

	public abstract ResponseContext updateMedia(RequestContext request);

	public abstract ResponseContext deleteMedia(RequestContext request);

	public abstract ResponseContext mediaPost(RequestContext request);

	public ResponseContext process(RequestContext request) {
		Target target = request.getTarget();
		String method = request.getMethod();
		TargetType type = target == null ? null : target.getType();
		if (TargetType.TYPE_SERVICE.equals(type)) {
			if ("GET".equalsIgnoreCase(method))
				return getService(request);
		} else if (TargetType.TYPE_COLLECTION.equals(type)) {
			if ("GET".equalsIgnoreCase(method))
				return getFeed(request);
			if ("POST".equalsIgnoreCase(method))
				return createEntry(request);
		} else if (TargetType.TYPE_ENTRY.equals(type)) {
			if ("GET".equalsIgnoreCase(method))
				return getEntry(request);
			if ("PUT".equalsIgnoreCase(method))
				return updateEntry(request);
			if ("DELETE".equalsIgnoreCase(method))
				return deleteEntry(request);
			if ("POST".equalsIgnoreCase(method))
				return entryPost(request);
		} else if (TargetType.TYPE_MEDIA.equals(type)) {
			if ("GET".equalsIgnoreCase(method))
				return getMedia(request);
			if ("PUT".equalsIgnoreCase(method))
				return updateMedia(request);
			if ("DELETE".equalsIgnoreCase(method))
				return deleteMedia(request);
			if ("POST".equalsIgnoreCase(method))
				return mediaPost(request);
		} else {
			return ProviderHelper.notfound(request);
		}
		return ProviderHelper.notallowed(request);
	}

	/** The 0.3 form of the error answer: status 500 with the reason. */
	protected ResponseContext servererror(Abdera abdera, RequestContext request, String reason, Throwable t) {
		return ProviderHelper.servererror(request, reason, t);
	}

	protected Resolver<Target> getTargetResolver(RequestContext request) {
		return new TargetResolver();
	}

	/** Links are built by Parameters; the served Abdera's target builder is not used. */
	protected TargetBuilder getTargetBuilder(RequestContext request) {
		throw new UnsupportedOperationException("urlFor is not supported");
	}

	/** process() answers every request; there is no workspace manager. */
	protected WorkspaceManager getWorkspaceManager(RequestContext request) {
		throw new UnsupportedOperationException("no workspace manager");
	}
}
