package com.ibm.ims.dli;

import com.ibm.ims.db.spi.ManagedConnectionFactoryImpl;
import com.ibm.ims.dli.types.BaseTypeConverter;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class BaseField {
  protected String name;
  /**
   * Type code set only by the int constructor; the Class constructors leave it 0, and that
   * constructor leaves type null.
   */
  protected int primitive;
  protected Class type;

  protected int length;
  /**
   * Stays null after the name-based constructor until the first operation loads the converter;
   * once set, it is shared by all later calls on this field.
   */
  protected TypeConverter typeConverter;
  protected boolean isHiddenFieldDBMD = false;
  protected String userTypeConverterName;
  /**
   * Applied through a cast to BaseTypeConverter, so a converter used with properties must extend
   * that class or the cast throws ClassCastException.
   */
  protected Properties userTypeConverterProperties;

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

  /**
   * Create a new field with the specified name, type, type converter and length.
   */
  public BaseField(String name, Class type, TypeConverter typeConverter, int length) {
    this.name = name;

    primitive = 0;
    this.type = type;

    this.typeConverter = typeConverter;

    this.length = length;
  }

  public BaseField(String name, Class type, String userTypeConverterName, Properties userTypeConverterProperties, int length) {
    this.name = name;

    primitive = 0;
    this.type = type;

    this.length = length;

		// The converter is resolved from the name on first use, not here, so a bad name only
		// surfaces when the field is first read, written or tested for null.
		this.typeConverter = null;
		this.userTypeConverterName = userTypeConverterName;
		this.userTypeConverterProperties = userTypeConverterProperties;
  }

  /**
   * Create a new field with the specified name, primitive type code, type
   * converter and length.
   */
  public BaseField(String name, int primitive, TypeConverter typeConverter, int length) {
    this.name = name;

    type = null;
    this.primitive = primitive;

    this.typeConverter = typeConverter;

    this.length = length;
  }

  public BaseField(String name, Class type, TypeConverter typeConverter, Properties userTypeConverterProperties, int length) {
	    this.name = name;

	    this.type = type;
	    primitive = 0;

	    this.typeConverter = typeConverter;
	    // Properties given with a ready converter are applied only by getTypeConverter(Boolean);
	    // the other methods set properties only on a converter they have just loaded by name.
	    this.userTypeConverterProperties = userTypeConverterProperties;
	    
	    this.length = length;
	  }
  /**
   * Write the supplied object using this field's type converter to the
   * specified position in the supplied byte array.
   */
  public void writeObject(byte[] ioArea, int offset, Object object, Vector<String> warningStrings) throws Exception {
		if (typeConverter == null) {
			typeConverter = loadUserTypeConverter(userTypeConverterName);
			if (userTypeConverterProperties != null) {
				((BaseTypeConverter)typeConverter).setProperties(userTypeConverterProperties);
			}
		}
		// A null or empty buffer is refused before the bounds check, which would otherwise
		// dereference a null ioArea.
		if ((ioArea == null) || (ioArea.length == 0)) {
			Object[] inserts = new Object[] {  name };
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_RECORD_FOR_WRITE", inserts));
		}
		// Check if writing beyond the IO area of the record
		if (offset + length > ioArea.length) {
      Object[] inserts = new Object[] { name, Integer.valueOf(offset), Integer.valueOf(length), Integer.valueOf(ioArea.length) };
			String msg = DLIErrorMessages.getIMSBundle().getString("FIELD_CANNOT_BE_WRITTEN", inserts);
			DLIException de = new DLIException(msg);
			throw de;
    }
    typeConverter.writeObject(ioArea, offset, length, object, warningStrings);
  }

  /**
   * Read and return an object using this field's type converter from the specified
   * position in the supplied byte array.
   */
  public Object readObject(byte[] ioArea, int offset, Class type, Vector<String> warningStrings) throws Exception
  {
		boolean userTypeConverterUsed = false;
		// A null type falls back to the field's declared class; for a field built with a primitive
		// code that class is itself null, and null reaches the converter.
		if (type==null)  {
			type = this.type;
    }
		if (typeConverter == null) {
			typeConverter = loadUserTypeConverter(userTypeConverterName);
			// Marks that the converter was loaded during this call, so a failure is wrapped in a
			// ConversionException naming it; a converter cached by an earlier call is not marked,
			// and its errors are rethrown unchanged.
			userTypeConverterUsed = true;
			if (userTypeConverterProperties != null) {
				((BaseTypeConverter)typeConverter).setProperties(userTypeConverterProperties);
			}
		}
		Object value = null;
		try {
			value = typeConverter.readObject(ioArea, offset, length, type, warningStrings);
		} catch (Exception e) {
			if (userTypeConverterUsed) {
				Object[] inserts = new Object[] { userTypeConverterName };
				String msg = DLIErrorMessages.getIMSBundle().getString("ERROR_USER_TYPE_CONVERTER", inserts);
				ConversionException ce = new ConversionException(msg, e);
				if (logger.isLoggable(Level.FINEST)) {
					logger.throwing(this.getClass().getName(), "readObject(byte[], int, Class, Vector<String>, boolean)", ce);
				}
				throw ce;
			} else {
				if (logger.isLoggable(Level.FINEST)) {
					logger.throwing(this.getClass().getName(), "readObject(byte[], int, Class, Vector<String>, boolean)", e);
				}
				throw e;
			}
		}
		return value;
	}

	/**
	 * Read and return an object using this field's type converter from the specified
	 * position in the supplied byte array.
	 */
	public Object readObject(byte[] ioArea, int offset, Class type, Vector<String> warningStrings, boolean treatInvalidDecimalAsNull) throws Exception
	{
		boolean userTypeConverterUsed = false;
		if (type==null)  {
			type = this.type;
		}
		if (typeConverter == null) {
			typeConverter = loadUserTypeConverter(userTypeConverterName);
			userTypeConverterUsed = true;
			if (userTypeConverterProperties != null) {
				((BaseTypeConverter)typeConverter).setProperties(userTypeConverterProperties);
			}
		}
		Object value = null;
		try {
			// Only the packed and zoned decimal converters take treatInvalidDecimalAsNull; every
			// other converter goes through the five-argument form and the flag has no effect.
			if (typeConverter instanceof PackedDecimalConverter) {
				value = ((PackedDecimalConverter) typeConverter).readObject(ioArea, offset, length, type, warningStrings, treatInvalidDecimalAsNull);
			} else if (typeConverter instanceof ZonedDecimalConverter) {
				value = ((ZonedDecimalConverter) typeConverter).readObject(ioArea, offset, length, type, warningStrings, treatInvalidDecimalAsNull);
			} else {
				value = typeConverter.readObject(ioArea, offset, length, type, warningStrings);
			}
		} catch (Exception e) {
			if (userTypeConverterUsed) {
				Object[] inserts = new Object[] { userTypeConverterName };
				String msg = DLIErrorMessages.getIMSBundle().getString("ERROR_USER_TYPE_CONVERTER", inserts);
				ConversionException ce = new ConversionException(msg, e);
				if (logger.isLoggable(Level.FINEST)) {
					logger.throwing(this.getClass().getName(), "readObject(byte[], int, Class, Vector<String>, boolean)", ce);
				}
				throw ce;
			} else {
				if (logger.isLoggable(Level.FINEST)) {
					logger.throwing(this.getClass().getName(), "readObject(byte[], int, Class, Vector<String>, boolean)", e);
				}
				throw e;
			}
		}
		return value;
	}

  public boolean isNull(byte[] ioArea, int offset) throws IOException, DLIException {
		if (typeConverter == null) {
			typeConverter = loadUserTypeConverter(userTypeConverterName);
			if (userTypeConverterProperties != null) {
				((BaseTypeConverter)typeConverter).setProperties(userTypeConverterProperties);
			}
		}
		// Only the offset is passed, so the converter decides how many bytes make up its null
		// marker.
		return typeConverter.isNull(ioArea, offset);
  }

  public void setNull(byte[] ioArea, int offset) throws IOException, DLIException {
		if (typeConverter == null) {
			typeConverter = loadUserTypeConverter(userTypeConverterName);
			if (userTypeConverterProperties != null) {
				((BaseTypeConverter)typeConverter).setProperties(userTypeConverterProperties);
			}
		}
    typeConverter.setNull(ioArea, offset);
  }

  /**
   * Return the name of this field.
   */
  public String getName() {
    return name;
  }

  /**
   * Return the Java type for this field.
   */
  public Class getType() {
    return type;
  }

  /**
   * Return the length of this field.
   */
  public int getLength() {
    return length;
  }

  /**
   * Return the type converter to use for this field.
   */
  public TypeConverter getTypeConverter() throws DLIException {
	// Loads only when a name exists; a field built with neither a converter nor a name returns
	// null here instead of throwing.
	if ((typeConverter == null) && (userTypeConverterName != null)) {
		typeConverter = loadUserTypeConverter(userTypeConverterName);
		if (userTypeConverterProperties != null) {
			((BaseTypeConverter)typeConverter).setProperties(userTypeConverterProperties);
		}
	}
	return typeConverter;
  }

  /**
   * Return the type converter to use for this field.
   */
  public TypeConverter getTypeConverter(Boolean preload) throws DLIException {
	// Without preload true, a missing converter stays null; properties are applied to whichever
	// converter is present, including one passed to a constructor, on every call.
	if ((typeConverter == null) && (preload!=null && preload == true)) {
		typeConverter = loadUserTypeConverter(userTypeConverterName);
	}
	if (typeConverter != null && userTypeConverterProperties != null) {
		((BaseTypeConverter)typeConverter).setProperties(userTypeConverterProperties);
	}
	return typeConverter;
  }

  public byte[] getUnconvertedBytes(byte[] ioarea, int offset) throws DLIException {
	if (typeConverter == null) {
		typeConverter = loadUserTypeConverter(userTypeConverterName);
		if (userTypeConverterProperties != null) {
			((BaseTypeConverter)typeConverter).setProperties(userTypeConverterProperties);
		}
	}
	return typeConverter.getUnconvertedBytes(ioarea, offset, length);
  }

  public void setUnconvertedBytes(byte[] destIOArea, int offset, byte[] value) throws DLIException {
	if (typeConverter == null) {
		typeConverter = loadUserTypeConverter(userTypeConverterName);
		if (userTypeConverterProperties != null) {
			((BaseTypeConverter)typeConverter).setProperties(userTypeConverterProperties);
		}
	}
	typeConverter.setUnconvertedBytes(destIOArea, offset, length, value);
  }

  private TypeConverter loadUserTypeConverter(String userTypeConverter) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "userTypeConverter: " + userTypeConverter;
	    parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "loadUserTypeConverter(String)", parms);
		}
		TypeConverter typeConverter = null;
		URLClassLoader utcLibsClassLoader = null;

		if (userTypeConverter.startsWith("class://")) {
			userTypeConverter = userTypeConverter.substring(8);
			try {
				Class<?> loadedTypeConverter = null;
				if (logger.isLoggable(Level.FINER)) {
					logger.finer("Attempting to load utc: " + userTypeConverter);
				}
				try {
					// Class.forName resolves through the class loader that defined BaseField.
					loadedTypeConverter = Class.forName(userTypeConverter);
					if (logger.isLoggable(Level.FINER)) {
						logger.finer("Successfully loaded utc class: " + loadedTypeConverter);
					}
				} catch (ClassNotFoundException e) {
					// Unless this system property is exactly "true", the missing class goes to the
					// outer catch and is reported as an InvalidDatabaseURLException.
					if (!"true".equals(System.getProperty("com.ibm.zosconnect.ims.dbsp"))) {
						throw e;
					} else {
						//If Class.forName() fails, then check to see if we have additional utclibpaths setup from z/OS Connect; if so, dynamically load
						if (logger.isLoggable(Level.FINER)) {
							logger.finer("Initial Class.forName(\"" + userTypeConverter + "\") attempt failed. " +
									"Attempting to dynamically load jars from utcLibPaths set by z/OS Connect.");
						}
						try {
							utcLibsClassLoader = getUtcLibsClassLoader();
							// With no library paths configured, no loader exists and
							// loadedTypeConverter stays null, so the instantiation below fails and
							// the outer catch reports it as an invalid converter.
							if (utcLibsClassLoader != null) {
								loadedTypeConverter = utcLibsClassLoader.loadClass(userTypeConverter);
								if (logger.isLoggable(Level.FINER)) {
									logger.finer("Successfully loaded utc class using utcLibPaths set from z/OS Connect: " + loadedTypeConverter);
								}
							} else {
								if (logger.isLoggable(Level.FINER)) {
									logger.finer("No utcLibPaths were set by z/OS Connect.");
								}
							}							
						} catch (NoSuchMethodException |
								 SecurityException |
								 MalformedURLException |
								 IllegalAccessException |
								 IllegalArgumentException |
								 InvocationTargetException e1) {
							// Reflection and URL errors from building the loader are wrapped here,
							// then wrapped once more by the outer catch.
							throw new DLIException(e1);
						}
					}
				}
				// Requires a no-argument constructor that newInstance can reach; a class that does
				// not implement TypeConverter fails the cast, and that error goes through the same
				// catch.
				typeConverter = (TypeConverter) loadedTypeConverter.newInstance();
				if (logger.isLoggable(Level.FINER)) {
					logger.finer("Successfully instatiated typeConverter: " + typeConverter);
				}
			} catch(Exception e) {
				// The library loader is closed only on failure; on success it stays open, and the
				// returned converter keeps using the classes it defined.
				if (utcLibsClassLoader != null) {
					//Don't forget to close URLClassLoader
					try {
						utcLibsClassLoader.close();
					} catch (IOException ioe) {
						e.addSuppressed(ioe);
					}
				}
				Object[] inserts = new Object[] { e.toString(), userTypeConverter };
				DLIException de = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("INVALID_USER_TYPE_CONVERTER", inserts), e);
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "loadUserTypeConverter(String)", de);
				}
				throw de;
			}
		} else {
			Object[] inserts = new Object[] { userTypeConverter };
			DLIException de = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("INVALID_USER_TYPE_CONVERTER_SPEC", inserts));
			if (logger.isLoggable(Level.FINEST)) {
				logger.throwing(this.getClass().getName(), "loadUserTypeConverter(String)", de);
			}
			throw de;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "loadUserTypeConverter(String)", typeConverter);
		}
		return typeConverter;
  }

  @SuppressWarnings("rawtypes")
  private URLClassLoader getUtcLibsClassLoader() throws NoSuchMethodException, SecurityException, MalformedURLException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {

    URLClassLoader retVal = null;

    // Only the map's values are used, each taken as a file path; the keys are ignored.
    Set<Map.Entry<String, String>> utcLibPaths = ManagedConnectionFactoryImpl.getUtclibpaths().entrySet();
    URL[] urlArray = new URL[utcLibPaths.size()];
    Iterator<Map.Entry<String, String>> iter = utcLibPaths.iterator();
    int ix = 0;
    while (iter.hasNext()) {
      Map.Entry<String, String> entry = iter.next();
      String currLibPath = entry.getValue();
      File currLib = new File(currLibPath);
      // File.toURI yields an absolute file URL, so a relative path resolves against the process's
      // working directory.
      URL currLibURL = currLib.toURI().toURL();
      urlArray[ix] = currLibURL;
      ix++;
      if (logger.isLoggable(Level.FINER)) {
        logger.finer("Adding to this class's ClassLoader the jar: " + currLibURL);
      }
    }
    // An empty map builds no loader and returns null, which the caller treats as "no library
    // paths".
    if (urlArray.length > 0) {
      //Get classloader for this class
      ClassLoader parentClassLoader = this.getClass().getClassLoader();
      // Parented on BaseField's own loader, so classes that loader already sees, such as
      // TypeConverter, come from the parent, and the cast after instantiation matches.
      retVal = new URLClassLoader(urlArray, parentClassLoader);
      if (logger.isLoggable(Level.FINER)) {
        URL[] updatedURLArray = retVal.getURLs();
        for (int i=0; i<updatedURLArray.length; i++) {
          logger.finer("Parent ClassLoader's updated URLArray[" + i + "]: " + updatedURLArray[i]);
        }
      }
    }

    return retVal;
  }

  public void setHiddenFieldDBMD(boolean isHiddenFieldDBMD) {
	  this.isHiddenFieldDBMD = isHiddenFieldDBMD;
  }

  public boolean isHiddenFieldDBMD() {
	  return isHiddenFieldDBMD;
  }

  public String getUserTypeConverterName() {
	return this.userTypeConverterName;
  }
}
