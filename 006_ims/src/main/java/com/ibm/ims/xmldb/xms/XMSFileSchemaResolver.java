package com.ibm.ims.xmldb.xms;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This implementation of the XMSSchemaResolver uses a file system to fetch schema files.
 * 
 */
public class XMSFileSchemaResolver implements XMSSchemaResolver
{
  /**
   * This class uses the Java LOGGER interface to help with debugging
   */
  private static Logger logger = Logger.getLogger( XMSFileSchemaResolver.class.getName() );

  /**
   * This property directs the resolver to look at a particular file location.  This property contains
   * path information for looking up files.  A value starting with '/' or '\' is read from the file system,
   * any other value is looked up as a class loader resource.
   * 
   * System.setProperty(XMSFileSchemaResolver.FILE_PATH,"/usr/lib/psb");
   * 
   */
  public static final String FILE_PATH = "http://www.ibm.com/ims/schema-resolver/file/path";
  
  /**
   * This is a common routine which resolves a particular file using the FILE_PATH system property
   * 
   * Note that this implmementation is System.setPropeerty easy and for multiple setter sequences the 
   * call context needs to be checked.
   * 
   * @param fileName the name of the schema file
   * @return The input stream for the schema
   * @throws IOException if an i/o error occurs
   */
  public InputStream locateSchema(String fileName) throws IOException
  {
    InputStream fileStream = null;

    // Read on every call, so a later System.setProperty takes effect on the next lookup for the
    // whole JVM.
    String resourcePrefix = System.getProperty( FILE_PATH );
    
    if( resourcePrefix != null )
    {
      // An empty prefix is left as it is, so the file name alone is looked up as a class loader
      // resource.
      if( !resourcePrefix.isEmpty() )
      {
        if( resourcePrefix.endsWith("/") )
        {
          // do nothing
        }
        else
        {
          // Ensures a single separator: "/usr/lib/psb" plus "A.xsd" gives "/usr/lib/psb/A.xsd".
          resourcePrefix = resourcePrefix + "/";
        }
      }
      else
      {
        // do nothing
      }
    }
    else
    {
      // no value set, so we basesure even if nulls get set we avoid concats
      resourcePrefix = "";
    }
    
    // A prefix starting with '/' or '\' selects the file system; anything else, including no
    // prefix, goes to the context class loader.
    if( resourcePrefix.startsWith("/") || resourcePrefix.startsWith("\\") )
    {
      try
      {
        fileStream = new FileInputStream( resourcePrefix + fileName );
      
        if( fileStream == null )
        {
          Object[] inserts = { resourcePrefix + fileName };
          IOException e = new IOException( DLIErrorMessages.getIMSBundle().getString( "XMLSCHEMA_INCORRECTLY_RESOLVED" , inserts ));
          if (logger.isLoggable(Level.FINER))
            logger.throwing(getClass().getName() , "locateSchema(String filename)", e);
          throw e;
        }
      }
      catch( FileNotFoundException noFile )
      {
        Object[] inserts = { resourcePrefix + fileName };
        IOException  e = new IOException( DLIErrorMessages.getIMSBundle().getString( "XMLSCHEMA_CANNOT_RESOLVED" , inserts ));
        if (logger.isLoggable(Level.FINER))
          logger.throwing(getClass().getName() , "locateSchema(String filename)", e);
        throw e;
      }
    }
    else
    {
      // A null result means the resource was not found; it is turned into an IOException below.
      fileStream = Thread.currentThread().getContextClassLoader().getResourceAsStream( resourcePrefix + fileName );

      if( fileStream == null )
      {
        Object[] inserts = { resourcePrefix + fileName  };
        IOException e = new IOException(            
            DLIErrorMessages.getIMSBundle().getString( "XMLSCHEMA_CANNOT_RESOLVED" , inserts ));
        if (logger.isLoggable(Level.FINER))
          logger.throwing(getClass().getName() , "locateSchema(String filename)", e);
        throw e;
      }
    }
    
    // The caller owns the returned stream and must close it.
    return fileStream;
  }
  
  /**
   * this method returns the XML schema's associated with a PSB and PCB.
   * 
   * The implementation of this methods that an inputstream is available representing the schema to be used during parsing
   * 
   * @param psbName name of the PSB, which is needed in the schema
   * @param pcbPostfix the name of the PCB
   * @return The inputstream for reading the schema
   */
  public InputStream resolveSchema(String psbName, String pcbPostfix) throws IOException
  {
    if (logger.isLoggable(Level.FINER))
    {
      Object[] parms = {"psbName: "+psbName,
                        "pcbName: "+pcbPostfix};
      logger.entering(getClass().getName() , "resolveSchema(String,String)", parms);
      logger.finer("Thread ID: "+Thread.currentThread().getId());
    }
    
    // For example, psbName "P1" and pcbPostfix "C2" give "P1-C2.xsd".
    String fileName = psbName + "-" + pcbPostfix + ".xsd";
    
    InputStream is = locateSchema( fileName );
    
    if (logger.isLoggable(Level.FINER))
      logger.exiting(getClass().getName() , "resolveSchema(String,String)",is);
    
    return is;
  }

  /**
   * this method returns the XML schema for the given system ID.
   * 
   * @param systemID
   * @return The inputstream for reading the schema
   */
  public InputStream resolveSchema(String systemID) throws IOException
  {
    // The system ID is used directly as the file name under the FILE_PATH prefix.
    return locateSchema( systemID );
  }
}
