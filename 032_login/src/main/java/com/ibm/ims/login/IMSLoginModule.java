/*
 * Adds an IMSPrincipal to the login Subject at JAAS commit time, built from the WebSphere
 * credential of the current thread's run-as or caller subject. initialize stores the subject and
 * the options, while login, abort and logout simply report success. commit reads the
 * "propidentity" option to choose which thread subject to use. It then takes a WSCredential from
 * that subject's public credentials and adds a principal carrying the unique security name, the
 * realm and whether the credential is authenticated. Any failure inside commit reaches the caller
 * as a LoginException with the original error as its cause.
 */
package com.ibm.ims.login;

import com.ibm.websphere.security.auth.WSSubject;
import com.ibm.websphere.security.cred.WSCredential;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * This class represents the IMS Custom Login Module that implements the
 * LoginModule interface and provides the implementation
 * required for putting the Custom Principal object into the Subject
 * 
 */
public  class IMSLoginModule implements LoginModule
{
	private Subject subject = null;
	private CallbackHandler callbackHandler = null;
	private Map sharedState = null;
	private Map<String, String> options = null;
	/**
	 * Set by commit to the principal it has just added to the subject.
	 */
	private IMSPrincipal imsPrincipal = null;
		
	private static final String PROPAGATION_IDENTITY_KEY = "propidentity";
	private static final String USE_CALLER_IDENTITY_VALUE = "caller";
	private static final String USE_RUNAS_IDENTITY_VALUE = "runas";
	
	private static Subject subjectLiberty = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.security.auth.spi.LoginModule#abort()
	 */
	public boolean abort() throws LoginException
	{
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.security.auth.spi.LoginModule#commit()
	 */
	public boolean commit() throws LoginException
	{
		
		try{
			
			Subject threadsSubject = null;
			boolean useRunAsIdentity = false;
			boolean useCallerIdentity = false;
			
			// Key and value are matched without regard to case, and every entry is checked, so two
			// keys differing only in case can set both flags.
			if(options != null){
				Set<Entry<String,String>> entrySet = options.entrySet();
				Iterator<Entry<String,String>> optionIter = entrySet.iterator();
				while(optionIter.hasNext()){
					Entry<String,String> entry = optionIter.next();
					if(entry.getKey().equalsIgnoreCase(PROPAGATION_IDENTITY_KEY)){
						if(entry.getValue().equalsIgnoreCase(USE_CALLER_IDENTITY_VALUE)){
							useCallerIdentity = true;
						} else if(entry.getValue().equalsIgnoreCase(USE_RUNAS_IDENTITY_VALUE)) {
							useRunAsIdentity = true;
						}
					}
				}
			}
			
			// Run-as is the default: it is used with no options, and also when options exist but
			// none gives "propidentity" a value of "caller" or "runas".
			if(options==null || options.size() <= 0){
				//use the default mechanism which is RunAs
				threadsSubject = WSSubject.getRunAsSubject();
			} else {
				
				// Run-as is tested first, so it wins when both flags are set.
				if(useRunAsIdentity){
					threadsSubject = WSSubject.getRunAsSubject();
				} else if(useCallerIdentity){
					threadsSubject = WSSubject.getCallerSubject();
				} else {
					threadsSubject = WSSubject.getRunAsSubject();
				}
				
			}
						
			// Only public credentials of type WSCredential are read; with several present, which
			// one is used depends on the set's iteration order.
			Set<WSCredential> credentialSet = threadsSubject.getPublicCredentials(WSCredential.class);
			WSCredential wsMe = getWSCredentialInfo(credentialSet);
						
			// The authenticated flag is the inverse of the credential's unauthenticated state.
			imsPrincipal = new IMSPrincipal(wsMe.getUniqueSecurityName(),
					wsMe.getRealmName(),
					(!wsMe.isUnauthenticated()));
									
			// This is the subject passed to initialize, so initialize must run before commit.
			subject.getPrincipals().add(imsPrincipal);
			
			return true;
			
		}catch (Throwable t){
			
			// Any Throwable, including a missing credential or a null subject, is rethrown as a
			// LoginException with the cause attached so the underlying error is kept.
			LoginException e = new LoginException("Exception thrown within the IMS Login Module");
			e.initCause(t);
			throw e;
		}
	}
	
	/**
	 * Find the WSCredential from a set of credentials via an iterator
	 */
	private WSCredential getWSCredentialInfo(Set<WSCredential> set){
		WSCredential wscredential = null;
		// A null or empty set yields null, and commit then fails when it reads from that value.
		if(set != null && set.size() > 0){
			wscredential = set.iterator().next();
		}
		return wscredential;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.security.auth.spi.LoginModule#initialize(javax.security.auth.Subject,
	 *      javax.security.auth.callback.CallbackHandler, java.util.Map,
	 *      java.util.Map)
	 */
	public void initialize(Subject subject, CallbackHandler callbackHandler,
			Map sharedState, Map options)
	{
		// Stores all four arguments for later use, although commit reads only the subject and the
		// options.
		try {
			setSubject(subject);
			setCallbackHandler(callbackHandler);
			setSharedState(sharedState);
			setOptions(options);
		}
		catch (Throwable e)
		{
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.security.auth.spi.LoginModule#login()
	 */
	public boolean login() throws LoginException
	{
		// No authentication happens here; the principal is produced only in commit.
		return true;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.security.auth.spi.LoginModule#logout()
	 */
	public boolean logout() throws LoginException
	{
		return true;
	}

	protected void setCallbackHandler(CallbackHandler callbackHandler)
	{
		this.callbackHandler = callbackHandler;
	}

	protected void setSharedState(Map sharedState)
	{
		this.sharedState = sharedState;
	}

	protected void setOptions(Map options)
	{
		this.options = options;
	}

	protected void setSubject(Subject subject)
	{
		this.subject = subject;
	}
}
