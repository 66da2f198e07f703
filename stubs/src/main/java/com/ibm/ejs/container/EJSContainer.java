// Stand-in for com.ibm.ejs.container.EJSContainer (application server EJB container), in the caller's JVM. On
// start it deploys every stateful session bean that a META-INF/ejb-jar.xml on the class path declares and binds
// its home under ejb/<home interface, '.' as '/'>. The generated deploy classes of each bean are named in
// META-INF/ejs-deploy.properties beside the descriptor (<ejb-name>.homeBean, .homeWrapper, .wrapper).
// Every call through a wrapper runs on the caller's thread, between preInvoke and postInvoke.
package com.ibm.ejs.container;

import java.io.InputStream;
import java.net.URL;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Properties;

import javax.ejb.EJBException;
import javax.ejb.RemoveException;
import javax.ejb.SessionBean;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EJSContainer {

    private static EJSContainer running;

    /** Starts the container once for this JVM and binds the homes in namespace. */
    public static synchronized EJSContainer start(Context namespace) throws NamingException {
        if (running != null)
            return running;
        running = new EJSContainer();
        // code inside the beans looks its resources up with new InitialContext()
        if (System.getProperty(Context.INITIAL_CONTEXT_FACTORY) == null)
            System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Enumeration<URL> descriptors = loader.getResources("META-INF/ejb-jar.xml");
            while (descriptors.hasMoreElements())
                running.deploy(descriptors.nextElement(), namespace, loader);
        } catch (NamingException e) {
            throw e;
        } catch (Exception e) {
            NamingException ne = new NamingException("cannot deploy the enterprise beans: " + e);
            ne.setRootCause(e);
            throw ne;
        }
        return running;
    }

    private void deploy(URL descriptor, Context namespace, ClassLoader loader) throws Exception {
        Properties deployClasses = new Properties();
        try (InputStream in = new URL(descriptor, "ejs-deploy.properties").openStream()) {
            deployClasses.load(in);
        }
        NodeList sessions = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(descriptor.toString()).getElementsByTagName("session");
        for (int i = 0; i < sessions.getLength(); i++) {
            Element session = (Element) sessions.item(i);
            String ejbName = text(session, "ejb-name");
            EJSHome home = (EJSHome) newInstance(loader.loadClass(deployClasses.getProperty(ejbName + ".homeBean")));
            home.container = this;
            home.ejbName = ejbName;
            home.homeInterface = loader.loadClass(text(session, "home"));
            home.remoteInterface = loader.loadClass(text(session, "remote"));
            home.beanClass = loader.loadClass(text(session, "ejb-class"));
            home.wrapperClass = loader.loadClass(deployClasses.getProperty(ejbName + ".wrapper"));
            home.beanManagedTransactions = "Bean".equals(text(session, "transaction-type"));
            EJSWrapper homeWrapper = (EJSWrapper) newInstance(loader.loadClass(deployClasses.getProperty(ejbName + ".homeWrapper")));
            homeWrapper.container = this;
            homeWrapper.home = home;
            home.homeWrapper = homeWrapper;
            namespace.rebind("ejb/" + home.homeInterface.getName().replace('.', '/'), homeWrapper);
        }
    }

    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    static Object newInstance(Class<?> c) throws RemoteException {
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RemoteException("cannot create " + c.getName(), e);
        }
    }

    public EJSDeployedSupport getEJSDeployedSupport(EJSWrapper wrapper) {
        return new EJSDeployedSupport();
    }

    /** Each call gets a new EJSDeployedSupport, so there is nothing to give back. */
    public void putEJSDeployedSupport(EJSDeployedSupport s) {
    }

    /** Returns the object that runs the method: the home bean, or the bean instance with its transaction on the thread. */
    public Object preInvoke(EJSWrapper wrapper, int methodId, EJSDeployedSupport s) throws RemoteException {
        if (wrapper.beanO == null)
            return wrapper.home;
        BeanO beanO = wrapper.beanO;
        if (beanO.removed || !beanO.ready)
            throw new NoSuchObjectException("the session bean " + beanO.home.ejbName + " no longer exists");
        if (beanO.userTransaction != null) {
            s.suspended = UserTransactionImpl.resume(beanO.userTransaction);
            s.resumed = true;
        }
        return beanO.bean;
    }

    /** Takes the bean's transaction off the thread and hands an unchecked failure of the method to the caller. */
    public void postInvoke(EJSWrapper wrapper, int methodId, EJSDeployedSupport s) throws RemoteException {
        if (s.resumed)
            UserTransactionImpl.suspend(s.suspended);
        Throwable t = s.uncheckedException;
        if (t == null)
            return;
        if (t instanceof RemoteException)
            throw (RemoteException) t;
        if (t instanceof EJBException)
            throw (EJBException) t;
        throw new RemoteException("bean method raised unchecked exception", t);
    }

    void remove(EJSWrapper wrapper) throws RemoteException, RemoveException {
        EJSDeployedSupport s = getEJSDeployedSupport(wrapper);
        SessionBean bean = (SessionBean) preInvoke(wrapper, -1, s);
        try {
            bean.ejbRemove();
            wrapper.beanO.removed = true;
        } finally {
            postInvoke(wrapper, -1, s);
        }
    }
}
