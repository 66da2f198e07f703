/*
 * Runs IMSLoginModule through a real LoginContext with an in-memory JAAS Configuration that lists
 * only that module, as REQUIRED, with the given options. WebSphere caller and run-as subjects are
 * placed on the thread before each login. Each test checks the single IMSPrincipal a login adds to
 * a fresh Subject, or checks that login throws. clearThread resets both thread subjects after
 * every test so one test's identities cannot leak into the next.
 */
package com.ibm.ims.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.websphere.security.auth.WSSubject;
import com.ibm.websphere.security.cred.WSCredential;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The server's JAAS configuration names IMSLoginModule; the thread's subjects come from WSSubject. */
class IMSLoginModuleTest {

	private static Configuration config(Map<String, String> options) {
		// The anonymous Configuration ignores the application name, so the name "IMS" or any other
		// gets this one entry.
		return new Configuration() {
			public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
				return new AppConfigurationEntry[] { new AppConfigurationEntry(IMSLoginModule.class.getName(),
						AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options) };
			}
		};
	}

	private static Subject subjectWith(WSCredential credential) {
		Subject s = new Subject();
		s.getPublicCredentials().add(credential);
		return s;
	}

	/**
	 * The helper asserts that exactly one IMSPrincipal was added, so a module that adds none or
	 * two fails here rather than in the calling test.
	 */
	private static IMSPrincipal login(Map<String, String> options) throws LoginException {
		Subject subject = new Subject();
		// No callback handler is given to the LoginContext.
		LoginContext lc = new LoginContext("IMS", subject, null, config(options));
		lc.login();
		Set<IMSPrincipal> principals = subject.getPrincipals(IMSPrincipal.class);
		assertEquals(1, principals.size());
		return principals.iterator().next();
	}

	@AfterEach
	void clearThread() {
		WSSubject.setCallerSubject(null);
		WSSubject.setRunAsSubject(null);
	}

	@Test
	void callerAndRunAsIdentitiesArePropagated() throws Exception {
		// The assertions below show that the credential's first argument becomes the realm name
		// and its third the unique security name.
		WSSubject.setCallerSubject(subjectWith(new WSCredential("realmA", "alice", "uid=alice", null, null, 0)));
		WSSubject.setRunAsSubject(subjectWith(new WSCredential("realmB", "server", "uid=server", null, null, 0)));

		Map<String, String> options = new HashMap<>();
		options.put("PropIdentity", "Caller");
		IMSPrincipal caller = login(options);
		assertEquals("uid=alice", caller.getUniqueSecurityName());
		assertEquals("realmA", caller.getRealmName());
		assertTrue(caller.isAuthenticated());
		assertEquals("IMSPrincipal", caller.getName());

		// The map now holds both "PropIdentity"->"Caller" and "propidentity"->"runas". The
		// expected uid=server shows that the lower-case entry decides.
		options.put("propidentity", "runas");
		assertEquals("uid=server", login(options).getUniqueSecurityName());
		// no options: RunAs is the default
		assertEquals("realmB", login(new HashMap<>()).getRealmName());
	}

	@Test
	void unauthenticatedCredentialGivesUnauthenticatedPrincipal() throws Exception {
		// A credential with no security name and the unique name "UNAUTHENTICATED" must give a
		// principal whose isAuthenticated is false.
		WSSubject.setRunAsSubject(subjectWith(new WSCredential("realmA", null, "UNAUTHENTICATED", null, null, 0)));
		IMSPrincipal principal = login(Map.of("propidentity", "runas"));
		assertEquals(false, principal.isAuthenticated());
	}

	@Test
	void noCredentialFailsTheLogin() throws Exception {
		// An empty caller subject holds no WSCredential, so login must throw.
		WSSubject.setCallerSubject(new Subject());
		LoginContext lc = new LoginContext("IMS", new Subject(), null, config(Map.of("propidentity", "caller")));
		assertThrows(LoginException.class, lc::login);
		// with no subject at all for the thread the failure is the same
		WSSubject.setCallerSubject(null);
		LoginContext none = new LoginContext("IMS", new Subject(), null, config(Map.of("propidentity", "caller")));
		assertThrows(LoginException.class, none::login);
	}
}
