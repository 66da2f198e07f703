/*
 * Adapts the hub's byte-oriented distributed cache to the MMMS Cache interface by Java-serializing
 * each ModelObj on put and deserializing it on get. Read and write failures are logged and turned
 * into null or false, so callers see a miss or a failed put rather than an exception.
 */
package com.ibm.mmms.cache.wscache;

import com.ibm.mmms.cache.Cache;
import com.ibm.mmms.models.objects.ModelObj;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * An MMMS cache kept in a hub distributed cache: models are stored serialized, under their identity
 * key or under "dependency:identity key" with the dependency as the entry's dependency id, so that
 * removing the dependency removes them all.
 */
public final class WSCache implements Cache {
	private static final Log log = LogFactory.getLog(WSCache.class);

	private String name;
	private com.ibm.mashuphub.cache.Cache cache;

	public WSCache(String name, com.ibm.mashuphub.cache.Cache cache) {
		this.name = name;
		this.cache = cache;
	}

	public String getCacheName() {
		return name;
	}

	public String getCacheType() {
		return "WS";
	}

	/**
	 * The whole object graph must be Serializable; otherwise writeObject throws and the calling
	 * put returns false.
	 */
	private static byte[] bytes(ModelObj obj) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ObjectOutputStream o = new ObjectOutputStream(b);
		o.writeObject(obj);
		o.close();
		return b.toByteArray();
	}

	private ModelObj read(String key) {
		try {
			byte[] b = cache.get(key, 0);
			// A missing entry is reported as a miss without logging.
			if(b == null) return null;
			return (ModelObj) new ObjectInputStream(new ByteArrayInputStream(b)).readObject();
		}catch(Exception e) {
			log.error("get exception", e);
			return null;
		}
	}

	public ModelObj get(ModelObj obj) {
		return read(obj.getIdentityKey());
	}

	public ModelObj getWithDependency(ModelObj obj, Object dependency) {
		// The key must be built exactly as in putWithDependency: dependency 42 and identity key
		// "svc1" give "42:svc1".
		return read(dependency.toString() + ":" + obj.getIdentityKey());
	}

	public boolean put(ModelObj obj) {
		try {
			return cache.put(obj.getIdentityKey(), bytes(obj), 0);
		}catch(Exception e) {
			log.error("set exception", e);
			return false;
		}
	}

	public boolean putWithDependency(ModelObj obj, Object dependency) {
		try {
			// The dependency string is also the entry's dependency id, which is what
			// removeAllWithDependency later passes to remove.
			return cache.put(dependency.toString() + ":" + obj.getIdentityKey(), bytes(obj), 0, new String[] { dependency.toString() });
		}catch(Exception e) {
			log.error("set exception", e);
			return false;
		}
	}

	public boolean clear() {
		return cache.clear();
	}

	public boolean remove(ModelObj obj) {
		return cache.remove(obj.getIdentityKey());
	}

	public boolean removeAllWithDependency(Object dependency) {
		// Passes the bare dependency, not a "dependency:key" string, so entries are removed by
		// their dependency id rather than by a single key.
		return cache.remove(dependency.toString());
	}

	public void dispose() {
		cache.dispose();
	}
}
