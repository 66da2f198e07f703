/*
 * Checks a connection spec and builds a PSB object for it by reflection, picking the class by the
 * spec's driver type (4 or 2) and calling its four-argument constructor with the spec, the two
 * flags and the managed connection. Control runs in a fixed order: a one-time build-number log,
 * the metadata URL check, the datastore name length check and blank padding, then a branch on
 * driver type that applies that type's own checks and defaults. The spec object is changed in
 * place (padded name, default port), so callers see those values afterwards. Every failure is
 * logged with `throwing` and rethrown as a DLIException or PSBCreationException carrying a bundle
 * message.
 */
package com.ibm.ims.dli;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This is the "internal factory" for PSB's. It takes user defined input and
 * creates PSB implementations which are responsible for connecting with the
 * database.
 * 
 */
public class PSBInternalFactory {
    private static final Logger logger = Logger
            .getLogger("com.ibm.ims.db.opendb.dli");

    /**
     * Applied only on the type-4 path, and only when the spec's port is still -1.
     */
    private static final int DEFAULT_PORT = 8888;

    /**
     * Static, so it is shared by every call in this class loader; once set, later calls skip the
     * build-number message.
     */
    private static boolean alreadyLogged = false;

    /*
     * Given an IMSConnectionSpecImpl, create the requested implementation and
     * kick off the actual connection.
     */
    public static PSB createPSB(IMSConnectionSpec imsConnSpec,
            boolean initMetadata,
            boolean isManaged) throws DLIException {
        // The null managed connection is passed through to the implementation's constructor like
        // any other value.
        return createPSB(imsConnSpec, initMetadata, isManaged, null);
    }

    /*
     * As above, for the managed connection (of a resource adapter) that the PSB's work enlists.
     */
    public static PSB createPSB(IMSConnectionSpec imsConnSpec,
            boolean initMetadata,
            boolean isManaged,
            Object managedConnection) throws DLIException {

        // Used only for the entering and exiting records; the `throwing` calls below pass their
        // own literal method strings.
        final String methodName = "createPSB(IMSConnectionSpec, boolean, boolean)";

        if (logger.isLoggable(Level.FINER)) {
            logger.entering("PSBInternalFactory", methodName);
        }

        // The message is logged at INFO level whatever the logger's FINER setting is, and only on
        // the first call.
        if (!alreadyLogged) {
            Object[] inserts = new Object[1];
            inserts[0] = "66";
            logger.info(DLIErrorMessages.getIMSBundle().getString(
                    "LOG_BUILD_NUMBER", inserts));
            alreadyLogged = true;
        }

        PSB psb = null;

        // A spec of any other IMSConnectionSpec type fails here with ClassCastException, before
        // any field is checked.
        IMSConnectionSpecImpl cs = (IMSConnectionSpecImpl) imsConnSpec;
        // ensure required field is present
        String metadataURL = cs.getMetadataURL();
        // The metadata URL is required for every driver type and is checked first. A spec missing
        // both the URL and the driver type reports the URL.
        if (metadataURL == null) {
            Object[] inserts = new Object[2];
            // Always null on this path; the second insert names the field that is missing.
            inserts[0] = metadataURL;
            inserts[1] = "MetadataURL";
            DLIException de = new DLIException(DLIErrorMessages.getIMSBundle()
                    .getString("CONN_SPEC_VALUE_INVALID", inserts));
            logger.throwing("com.ibm.ims.dli.PSBInternalFactory",
                    "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", de);
            throw de;
        }

        String datastoreName = cs.getDatastoreName();
        // A null name skips both the length check and the padding, and is left for the driver-type
        // branches to judge.
        if (null != datastoreName) {
            // Restrict name to 4 characters in length
            if (datastoreName.length() > 4) {
                Object[] inserts = new Object[1];
                inserts[0] = datastoreName;
                DLIException de = new DLIException(DLIErrorMessages
                        .getIMSBundle().getString("ALIAS_TOO_LONG", inserts));
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory",
                        "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", de);
                throw de;
            }

			// Pad the datastore name with blanks up to 4 characters
			if (datastoreName.length() < 4) {
				// For example, "AB" fills slots 0 and 1, leaving slots 2 and 3 as blanks, so "AB
				// " is stored back into the spec. A second call with the same spec then sees
				// length 4 and skips this block.
				char[] aliasChars = new char[4];
				for (int i = 0; i < aliasChars.length; i++) {
					aliasChars[i] = ' ';
				}
				for (int i = 0; i < datastoreName.length(); i++) {
					aliasChars[i] = datastoreName.charAt(i);
				}
				String paddedAlias = new String(aliasChars);
				cs.setDatastoreName(paddedAlias);
			}

			// The ** markers make any trailing padding blanks visible in the trace.
			if (logger.isLoggable(Level.FINER)) {
				logger.finer("DatastoreName used to establish connection: **"
						+ cs.getDatastoreName() + "**");
			}
		}

        // Create the appropriate implementation class for the requested driver
        if (cs.getDriverType() == 4) {
            String remotePSBImpl = "com.ibm.ims.drda.db.T4PSBImpl";
            // ensure required fields are present

            if (cs.getDatastoreServer() == null) {
                Object[] inserts = new Object[2];
                inserts[0] = cs.getDatastoreServer();
                inserts[1] = "DatastoreServer";
                DLIException de = new DLIException(DLIErrorMessages.getIMSBundle()
                        .getString("CONN_SPEC_VALUE_INVALID", inserts));
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory",
                        "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", de);
                throw de;
            }
            // -1 is taken as "not set", so port 8888 is written into the spec before the
            // constructor sees it.
            if (cs.getPortNumber() == -1)
                cs.setPortNumber(DEFAULT_PORT);

            try {
                // The class is resolved by name at run time, so its absence shows up as
                // ClassNotFoundException rather than as a link failure.
                Class psbClass = Class.forName(remotePSBImpl);
                // The parameter types must match exactly: an implementation whose constructor
                // takes primitive booleans would not be found and would end in
                // NoSuchMethodException.
                Constructor psbConstructor = psbClass.getConstructor(
                        new Class[] { IMSConnectionSpecImpl.class,
                                Boolean.class,
                                Boolean.class,
                                Object.class });
                // initMetadata and isManaged are autoboxed to Boolean here to fit the constructor
                // looked up above.
                Object[] params = new Object[] { cs, initMetadata, isManaged, managedConnection };
                psb = (PSB) psbConstructor.newInstance(params);
            } catch (ClassNotFoundException e) {
                PSBCreationException psbExc = new PSBCreationException(
                        DLIErrorMessages.getIMSBundle().getString(
                                "CANNOT_LOAD_REMOTE_PSB_IMPL"), e);
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory",
                        "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
                throw psbExc;
            } catch (NoSuchMethodException e) {
                Object[] inserts = new Object[1];
                inserts[0] = e.toString();
                PSBCreationException psbExc = new PSBCreationException(
                        DLIErrorMessages.getIMSBundle().getString(
                                "PROBLEM_INVOKING_PSB", inserts), e);
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory",
                        "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
                throw psbExc;
            } catch (InstantiationException e) {
                Object[] inserts = new Object[1];
                inserts[0] = e.toString();
                PSBCreationException psbExc = new PSBCreationException(
                        DLIErrorMessages.getIMSBundle().getString(
                                "PROBLEM_INVOKING_PSB", inserts), e);
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory",
                        "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
                throw psbExc;
            } catch (IllegalAccessException e) {
                Object[] inserts = new Object[1];
                inserts[0] = e.toString();
                PSBCreationException psbExc = new PSBCreationException(
                        DLIErrorMessages.getIMSBundle().getString(
                                "PROBLEM_INVOKING_PSB", inserts), e);
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory",
                        "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
                throw psbExc;
            } catch (InvocationTargetException e) {
                Object[] inserts;
                // Chooses the most specific text for the message insert. If the constructor threw
                // X, X is used; if it threw an ExceptionInInitializerError caused by Y, Y is used;
                // if that error has no cause, the error itself is used; with no cause at all, the
                // wrapper's own text is used. The full wrapper is still chained as the cause.
                Throwable causedExc = e.getCause();
                if (causedExc != null) {
                    if (causedExc instanceof ExceptionInInitializerError) {
                        // use the cause of the ExceptionInInitializerError
                        causedExc = e.getCause().getCause();
                    }
                    if (causedExc != null) {
                        inserts = new Object[1];
                        inserts[0] = causedExc.toString();
                    }
                    else {
                        inserts = new Object[1];
                        inserts[0] = e.getCause().toString();
                    }
                }
                else {
                    inserts = new Object[1];
                    inserts[0] = e.toString();
                }
                PSBCreationException psbExc = new PSBCreationException(
                        DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB",
                                inserts), e);
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory",
                        "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
                throw psbExc;
            }
            catch (Throwable e) {
                Object[] inserts = new Object[1];
                inserts[0] = e.toString();
                PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle()
                        .getString("PROBLEM_IN_PSB_CTOR", inserts), e);
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory",
                        "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
                throw psbExc;
            }

        } else if (cs.getDriverType() == 2) {
            // missing required field - datastore name
            String environmentProperty = System.getProperty("com.ibm.ims.jdbcenvironment");
            // A null datastore name is rejected for type 2 only when the system property equals
            // "WAS", ignoring case; otherwise null is passed on to the constructor.
            if (null == datastoreName && "WAS".equalsIgnoreCase(environmentProperty)) {
                Object[] inserts = new Object[2];
                inserts[0] = datastoreName;
                inserts[1] = "DatastoreName";
                DLIException de = new DLIException(DLIErrorMessages.getIMSBundle()
                        .getString("CONN_SPEC_VALUE_INVALID", inserts));
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory",
                        "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", de);
                throw de;
            }
            // Built the same way as the type-4 path. Only the class name and the message key for a
            // missing class differ.
            String t2PSBImpl = "com.ibm.ims.dli.t2.T2PSBImpl";

            try {
                Class psbClass = Class.forName(t2PSBImpl);
                Constructor psbConstructor = psbClass.getConstructor(new Class[] { IMSConnectionSpecImpl.class,
                        Boolean.class,
                        Boolean.class,
                        Object.class });
                Object[] params = new Object[] { cs, initMetadata, isManaged, managedConnection };
                psb = (PSB) psbConstructor.newInstance(params);
            }
            catch (ClassNotFoundException e) {
                PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("CANNOT_LOAD_T2_PSB_IMPL"), e);
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory",
                        "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
                throw psbExc;
            }
            catch (NoSuchMethodException e) {
                Object[] inserts = new Object[1];
                inserts[0] = e.toString();
                PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", inserts), e);
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory",
                        "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
                throw psbExc;
            }
            catch (InstantiationException e) {
                Object[] inserts = new Object[1];
                inserts[0] = e.toString();
                PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", inserts), e);
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory",
                        "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
                throw psbExc;
            }
            catch (IllegalAccessException e) {
                Object[] inserts = new Object[1];
                inserts[0] = e.toString();
                PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", inserts), e);
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory",
                        "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
                throw psbExc;
            }
            catch (InvocationTargetException e) {
                // Uses the same cause selection as the type-4 branch.
                Object[] inserts;
                Throwable causedExc = e.getCause();
                if (causedExc != null) {
                    if (causedExc instanceof ExceptionInInitializerError) {
                        // use the cause of the ExceptionInInitializerError
                        causedExc = e.getCause().getCause();
                    }
                    if (causedExc != null) {
                        inserts = new Object[1];
                        inserts[0] = causedExc.toString();
                    }
                    else {
                        inserts = new Object[1];
                        inserts[0] = e.getCause().toString();
                    }
                }
                else {
                    inserts = new Object[1];
                    inserts[0] = e.toString();
                }
                PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB",
                        inserts), e);
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory",
                        "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
                throw psbExc;
            }
            catch (Throwable e) {
                Object[] inserts = new Object[1];
                inserts[0] = e.toString();
                PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle()
                        .getString("PROBLEM_IN_PSB_CTOR", inserts), e);
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory",
                        "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
                throw psbExc;
            }

        } else if (cs.getDriverType() == -1) { // user did not set driver type
            // -1 is read as "never set", which gets its own message instead of the generic
            // invalid-value one.
            PSBCreationException psbExc = new PSBCreationException(
                    DLIErrorMessages.getIMSBundle().getString("DRIVERTYPE_NOT_SET"));
            logger.throwing("com.ibm.ims.dli.PSBInternalFactory",
                    "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
            throw psbExc;
        }
        else { // user set driver type to invalid value
            // Any other value, for example 3, is reported with the value itself and the field
            // name.
            Object[] inserts = new Object[2];
            inserts[0] = cs.getDriverType();
            inserts[1] = "DriverType";
            PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages
                    .getIMSBundle().getString("CONN_SPEC_VALUE_INVALID", inserts));
            logger.throwing("com.ibm.ims.dli.PSBInternalFactory",
                    "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
            throw psbExc;
        }

        // Only reached on success: every failure path logs `throwing` and leaves before this
        // point.
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting("PSBInternalFactory", methodName);
        }

        // Never null here, since only a successful constructor call on the type-4 or type-2 path
        // gets this far.
        return psb;
    }
}
