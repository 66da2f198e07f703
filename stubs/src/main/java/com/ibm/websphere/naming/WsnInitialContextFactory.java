// Stand-in for com.ibm.websphere.naming.WsnInitialContextFactory (application server naming client): instead of
// reaching the server's name space over IIOP at the provider URL, it gives one name space shared by this JVM,
// in which the stand-in EJB container (com.ibm.ejs.container.EJSContainer, started on first use) binds the
// homes of its beans and a deployer binds resources such as java:comp/env/<name>. Names are plain strings.
package com.ibm.websphere.naming;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

import com.ibm.ejs.container.EJSContainer;

/**
 * Every context it returns shares one static map of names to objects, so a bind in one context is
 * seen by all contexts in this JVM. Names are whole strings, so a/b is a single key, not a path
 * through subcontexts. Each call to getInitialContext also passes the new context to
 * EJSContainer.start. bind refuses a name already taken, rebind overwrites, and unbind of an
 * unbound name does nothing; listing, renaming and subcontexts throw
 * OperationNotSupportedException.
 */
public class WsnInitialContextFactory implements InitialContextFactory {

    private static final Map<String, Object> bindings = new ConcurrentHashMap<>();

    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        Context context = new NameSpace(environment);
        EJSContainer.start(context);
        return context;
    }

    static class NameSpace implements Context {

        private final Hashtable<Object, Object> environment = new Hashtable<>();

        NameSpace(Hashtable<?, ?> environment) {
            if (environment != null)
                this.environment.putAll(environment);
        }

        public Object lookup(String name) throws NamingException {
            Object o = bindings.get(name);
            if (o == null)
                throw new NameNotFoundException(name);
            return o;
        }

        public void bind(String name, Object obj) throws NamingException {
            if (bindings.putIfAbsent(name, obj) != null)
                throw new NameAlreadyBoundException(name);
        }

        public void rebind(String name, Object obj) {
            bindings.put(name, obj);
        }

        public void unbind(String name) {
            bindings.remove(name);
        }

        public Object lookup(Name name) throws NamingException {
            return lookup(name.toString());
        }

        public void bind(Name name, Object obj) throws NamingException {
            bind(name.toString(), obj);
        }

        public void rebind(Name name, Object obj) {
            rebind(name.toString(), obj);
        }

        public void unbind(Name name) {
            unbind(name.toString());
        }

        public Hashtable<?, ?> getEnvironment() {
            return (Hashtable<?, ?>) environment.clone();
        }

        public Object addToEnvironment(String propName, Object propVal) {
            return environment.put(propName, propVal);
        }

        public Object removeFromEnvironment(String propName) {
            return environment.remove(propName);
        }

        public void close() {
        }

        public String getNameInNamespace() {
            return "";
        }

        /**
         * Joins with a slash only when the prefix is non-empty: prefix "java:comp" and name "env"
         * give "java:comp/env".
         */
        public String composeName(String name, String prefix) {
            return prefix.isEmpty() ? name : prefix + "/" + name;
        }

        public Name composeName(Name name, Name prefix) throws NamingException {
            return ((Name) prefix.clone()).addAll(name);
        }

        public NameParser getNameParser(String name) {
            return CompositeName::new;
        }

        public NameParser getNameParser(Name name) {
            return CompositeName::new;
        }

        // Not offered by this stand-in.

        public void rename(String oldName, String newName) throws NamingException {
            throw new OperationNotSupportedException("rename");
        }

        public void rename(Name oldName, Name newName) throws NamingException {
            throw new OperationNotSupportedException("rename");
        }

        public NamingEnumeration<NameClassPair> list(String name) throws NamingException {
            throw new OperationNotSupportedException("list");
        }

        public NamingEnumeration<NameClassPair> list(Name name) throws NamingException {
            throw new OperationNotSupportedException("list");
        }

        public NamingEnumeration<Binding> listBindings(String name) throws NamingException {
            throw new OperationNotSupportedException("listBindings");
        }

        public NamingEnumeration<Binding> listBindings(Name name) throws NamingException {
            throw new OperationNotSupportedException("listBindings");
        }

        public void destroySubcontext(String name) throws NamingException {
            throw new OperationNotSupportedException("destroySubcontext");
        }

        public void destroySubcontext(Name name) throws NamingException {
            throw new OperationNotSupportedException("destroySubcontext");
        }

        public Context createSubcontext(String name) throws NamingException {
            throw new OperationNotSupportedException("createSubcontext");
        }

        public Context createSubcontext(Name name) throws NamingException {
            throw new OperationNotSupportedException("createSubcontext");
        }

        public Object lookupLink(String name) throws NamingException {
            return lookup(name);
        }

        public Object lookupLink(Name name) throws NamingException {
            return lookup(name);
        }
    }
}
