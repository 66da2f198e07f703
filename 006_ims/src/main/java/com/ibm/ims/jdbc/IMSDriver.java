/*
 * Implements the JDBC Driver entry point for IMS. A static initializer registers an instance with
 * DriverManager. connect checks the jdbc:ims: prefix and then passes one StringTokenizer through
 * the parse helpers in a fixed order: server, optional port, metadata URL, then optional
 * properties. Each helper starts where the previous one stopped and inherits its delimiter set.
 * The parsed pieces and property values configure an IMSDataSource, which builds a ConnectionImpl,
 * and connection-level settings are then applied to it. The helpers read the static driverType,
 * which connect sets under a class lock, only to choose which well-formed URL appears in
 * syntax-error messages.
 */
package com.ibm.ims.jdbc;

import java.sql.SQLFeatureNotSupportedException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * The Driver provides a uniform interface for creating connections to IMS
 * databases. In order to provision support for T2 and T4 connections, different
 * Connection URLs, with distinct syntax, need to be supported.
 * 
 *      Driver               URL Syntax
 *      ------               ----------
 *      Type 4           jdbc:ims://datastoreServer[:port]/metadataURL[:property=value;]
 *      Type 2           jdbc:ims:metadataURL[:property=value;]
 *      
 *      - 'datastoreServer' is the host, optionally followed by a port.
 *          [:port] is optional. The default port will be 8888.
 *          
 *      - 'metadataURL' is the metadata to be used
 *      
 *      - 'property=value' of the following in any order, and all optional 
 *       - datastoreName
 *       - user
 *       - password
 *       - sslConnection - true or false, default is false
 *       - loginTimeout, fetchSize, dpsbOnCommit, llField, maxRows
 */
public class IMSDriver implements Driver
{
  /**
   * Shared by all instances for FINER entry and exit tracing.
   */
  private final static Logger logger = Logger.getLogger( "com.ibm.ims.db.opendb.jdbc" );

  /**
   * The two well-formed URL formats are inserted into INVALID_URL_SYNTAX messages so the error
   * shows the expected shape for the URL type.
   */
  private static final String T4_WellFormedURL = "jdbc:ims://datastoreServer[:port]/metadataURL[:property=value;]";
  private static final String T2_WellFormedURL = "jdbc:ims:metadataURL[:property=value;]";

  /**
   * Applied by connect when a type 4 URL gives no port, which parseOptionalPortNumber reports as
   * 0.
   */
  private static final int DEFAULT_IMS_PROTOCOL_PORT = 8888;
  
  /**
   * Set only when registration fails in the static initializer; connect rethrows this same
   * exception on every call once it is set.
   */
  private static SQLException      exceptionOnDriverLoad     = null;

  // driver type of the last parsed URL: 4 or 2
  private static int driverType = IMSDataSource.DRIVER_TYPE_4;

  /**
   * Runs once when the class is loaded, so loading the class is enough to make the driver visible
   * to DriverManager.
   */
  static 
  {
    try 
    {
      DriverManager.registerDriver(new IMSDriver());
    } 
    catch (SQLException e) 
    {
      // The DriverManager failure is chained as the next exception, so callers of connect can
      // still reach the underlying cause.
      SqlException sqlE = new SqlException( JDBCErrorMessages.getIMSBundle().getString("ERROR_REGISTERING_JDBC_DRIVER") );
      sqlE.setNextException(e);
      exceptionOnDriverLoad = sqlE;
    }
  }
  
  /**
   * Runs connect against each sample URL with null properties and prints the stack trace of any
   * SQLException thrown.
   */
  public static void main(String [] args)
  {
    IMSDriver d = new IMSDriver();
    String     [] url = new String[] {  
        "jdbc:ims:class://abc.class:sslConnection=true"
    };
    Properties properties = null;
    
    for (int i = 0; i < url.length; i++)
    {
      try
      {
        System.out.println("############# Testing: " + url[i]);
        d.connect(url[i], properties);
      }
      catch(SQLException e1)
      {
        e1.printStackTrace();
      }
    }
  }
  /**
   * Checks only the jdbc:ims: prefix; anything after it is left for connect to validate.
   */
  public boolean acceptsURL(String url) throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(this.getClass().getName(), "acceptsURL(String)", url);
    }

    // Delimiters are returned as tokens. nextToken(":") switches the delimiter set to ":" alone,
    // and that switch lasts for the later nextToken() calls, so the reads yield "jdbc", ":",
    // "ims", ":".
    StringTokenizer urlTokenizer = new StringTokenizer(url, "/:=; \t\n\r\f", true);
    boolean imsProtocol = true;
    try
    {
      if (!urlTokenizer.nextToken(":").equals("jdbc"))
        imsProtocol = false;
      if (!urlTokenizer.nextToken().equals(":"))
        imsProtocol = false;
      if (!urlTokenizer.nextToken().equals("ims"))
        imsProtocol = false;
      if (!urlTokenizer.nextToken().equals(":"))
        imsProtocol = false;
    }
    catch (NoSuchElementException e)
    {
      // The URL ran out of tokens before the four-token prefix was complete, e.g. "jdbc:ims"
      // without its trailing colon.
      imsProtocol = false;
    }
    
    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "acceptsURL(String)", imsProtocol);
    }

    return imsProtocol;
  }

  /**
   * Validates the prefix and picks type 4 or type 2 from what follows it. It then parses server
   * and port (type 4 only), the metadata URL and the URL properties, and builds the connection
   * from a data source plus connection-level settings.
   */
  public java.sql.Connection connect(String url, Properties properties) throws java.sql.SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      Object [] parms = new Object[2];
      // mask any password given in the URL
      parms[0] = "URL = " + (url == null ? null : url.replaceAll("(?i)(password=)[^;]*", "$1********"));
      parms[1] = traceProperties(properties);
      logger.entering(this.getClass().getName(), "connect(String, Properties)", parms);
    }

    Connection conn = null;

    // Registration failed at class load, so no connection is attempted.
    if (exceptionOnDriverLoad != null)
    {
      throw exceptionOnDriverLoad;
    }

    // Gives the URL properties a place to be stored and lets the later getProperty calls work when
    // the caller passed no Properties.
    if (properties == null)
    {
      properties = new Properties();
    }

    // Repeats the acceptsURL prefix check, but also leaves this tokenizer just after "jdbc:ims:"
    // with ":" as its delimiter set, which is where parseServerName and parseMetadataURL expect to
    // start.
    StringTokenizer urlTokenizer = new StringTokenizer(url, "/:=; \t\n\r\f", true);
    boolean imsProtocol = true;
    try
    {
      if (!urlTokenizer.nextToken(":").equals("jdbc"))
        imsProtocol = false;
      if (!urlTokenizer.nextToken().equals(":"))
        imsProtocol = false;
      if (!urlTokenizer.nextToken().equals("ims"))
        imsProtocol = false;
      if (!urlTokenizer.nextToken().equals(":"))
        imsProtocol = false;
    }
    catch (NoSuchElementException e)
    {
      imsProtocol = false; 
    }

    String metadataURL = null;
    String server = null;
    int port = 0;
    
    // On a non-IMS URL everything below is skipped and conn stays null.
    if (imsProtocol)
    {
      // The limit of 2 keeps everything after the first "jdbc:ims:" as one string in splits[1],
      // which decides the driver type.
      String[] splits = url.split("jdbc:ims:", 2);

      int connDriverType;
      // driverType is static and read by every parse helper for its error messages, so the whole
      // parse is done under the class lock. connDriverType keeps this call's value for use after
      // the lock is released.
      synchronized (IMSDriver.class)
      {
      if (splits[1].startsWith("//"))
        driverType = IMSDataSource.DRIVER_TYPE_4;
      else if (splits[1].startsWith("class://"))
        driverType = IMSDataSource.DRIVER_TYPE_2;
      else
      {
        StringBuffer wellFormedURL = new StringBuffer("either ");
        wellFormedURL.append(IMSDriver.T4_WellFormedURL).append(" OR ").append(IMSDriver.T2_WellFormedURL);

        Object[] inserts = new Object[2];
        inserts[0] = "URL";
        inserts[1] = wellFormedURL;

        throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_URL_SYNTAX", inserts) );
      }

      switch (driverType)
      {
      case IMSDataSource.DRIVER_TYPE_4:
        // Type 4 only: the server is read first and the port after it, because both consume the
        // same tokenizer in sequence.
        server = parseServerName(urlTokenizer, url);
        port = parseOptionalPortNumber(urlTokenizer, url, server);
        // if no port is specified in the connection url, use the default port
        if(port == 0)
          port = DEFAULT_IMS_PROTOCOL_PORT;
        break;
      case IMSDataSource.DRIVER_TYPE_2:
        break;
      default:
        Object[] inserts = new Object[1];
        inserts[0] = new Integer(driverType);
        throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_DRIVER_TYPE_VALUE", inserts) );
      }

      
      // The metadata URL must be read before the properties, since parseOptionalProperties expects
      // the tokenizer to sit on the ":" that follows it.
      metadataURL = parseMetadataURL(urlTokenizer, url);

      // URL properties are written into the same Properties object used by the rest of this
      // method, so a name given both in the URL and by the caller takes the URL value.
      properties = parseOptionalProperties(urlTokenizer, url, properties);
      // Copied while still holding the lock, so a concurrent connect that changes driverType
      // cannot alter this connection's type.
      connDriverType = driverType;
      }

      // Extract common properties for all types of drivers
      IMSDataSource ds = new IMSDataSource();

      // For type 2 the server stays null and the port stays 0, because neither is parsed.
      ds.setDatastoreServer(server);
      ds.setMetadataURL(metadataURL);
      ds.setPortNumber(port);
      ds.setDatastoreName(properties.getProperty("datastoreName"));
      ds.setUser(properties.getProperty("user"));
      ds.setPassword(properties.getProperty("password"));
      ds.setDriverType(connDriverType);

      // set SSL support; it is disabled by default.
      String sslConnection = properties.getProperty("sslConnection");
      // Only "true", in any case, enables SSL; a missing value or any other text leaves it
      // disabled.
      if (sslConnection != null && sslConnection.equalsIgnoreCase("true"))
        ds.setSSLConnection(true);
      else
        ds.setSSLConnection(false);

      String loginTimeoutStr = properties.getProperty("loginTimeout");
      if (loginTimeoutStr != null)
      {
        try
        {
          // A non-numeric value such as "abc" becomes an INVALID_LOGIN_TIMEOUT SQLException, with
          // the NumberFormatException as its cause.
          int loginTimeout = Integer.parseInt(loginTimeoutStr);
          ds.setLoginTimeout(loginTimeout);
        }
        catch (NumberFormatException e)
        {
          Object[] inserts = new Object[1];
          inserts[0] = loginTimeoutStr;

          SQLException sqle = new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_LOGIN_TIMEOUT", inserts) );
          sqle.initCause(e);
          throw sqle;
        }
      }

      // create this IMSConnection
      conn = new ConnectionImpl(ds, properties);
      
      // fetchSize, dpsbOnCommit, llField and maxRows are set on the ConnectionImpl itself, so they
      // are applied only after it has been constructed.
      String fetchSize = properties.getProperty("fetchSize");
      if (fetchSize != null)
      {
        try
        {
          int value = Integer.parseInt(fetchSize);
          ((ConnectionImpl)conn).setFetchSize(value);
        }
        catch (NumberFormatException e) 
        {
          Object[] inserts = new Object[1];
          inserts[0] = fetchSize;

          SQLException sqle = new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_FETCH_SIZE", inserts) );
          sqle.initCause(e);
          throw sqle;
        }
      }

      String dpsbOnCommit = properties.getProperty("dpsbOnCommit");
      if (dpsbOnCommit != null && dpsbOnCommit.equalsIgnoreCase("true"))
      {
        ((ConnectionImpl)conn).setDPSBOnCommit(true);
      }

      String llField = properties.getProperty("llField");
      if (llField != null && llField.equalsIgnoreCase("true"))
      {
        ((ConnectionImpl)conn).setLLField(true);
      }
      
      String maxRows = properties.getProperty("maxRows");
      if (maxRows != null)
      {
        try
        {
          int value = Integer.parseInt(maxRows);
          // A negative value is rejected here. This SQLException is not a NumberFormatException,
          // so the catch below does not handle it: "-1" fails without a cause, while "ten" fails
          // through the catch with its NumberFormatException as cause.
          if (value < 0)
          {
            Object[] inserts = new Object[1];
            inserts[0] = maxRows;

            SQLException sqle = new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_MAX_ROWS", inserts) );
            throw sqle;
          }
          ((ConnectionImpl)conn).setMaxRows(value);
        }
        catch (NumberFormatException e) 
        {
          Object[] inserts = new Object[1];
          inserts[0] = maxRows;

          SQLException sqle = new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_MAX_ROWS", inserts) );
          sqle.initCause(e);
          throw sqle;
        }
      }
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "connect(String, Properties)");
    }
    // Returns null when the prefix did not match, which tells DriverManager that this URL is not
    // for this driver.
    return conn;
  }

  /**
   * Builds "Properties: name = value ..." for tracing. Any key equal to "Password", ignoring case,
   * is left out so its value is not logged; null input yields just the label.
   */
  private String traceProperties(Properties properties)
  {
    String propertyName = null;
    StringBuffer props = new StringBuffer("Properties: ");
    if (properties == null)
    {
      return props.toString();
    }
    Enumeration propNames = properties.propertyNames();
    while (propNames.hasMoreElements())
    {
      propertyName = (String)propNames.nextElement();
      if (!propertyName.equalsIgnoreCase("Password"))
      {
        props.append(propertyName).append(" = ").append(properties.getProperty(propertyName)).append(" ");
      }
    }
    return props.toString();
  }

  /**
   * Always reports major version 0.
   */
  public int getMajorVersion()
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(this.getClass().getName(), "getMajorVersion()");
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "getMajorVersion()", 0);
    }

    return 0;
  }

  /**
   * Always reports minor version 0.
   */
  public int getMinorVersion()
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(this.getClass().getName(), "getMinorVersion()");
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "getMinorVersion()", 0);
    }

    return 0;
  }

  /**
   * Describes no properties; it returns null instead of an array.
   */
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(this.getClass().getName(), "getPropertyInfo(String, Properties)");
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "getPropertyInfo(String, Properties)", null);
    }

    return null;
  }

  /**
   * Always reports false.
   */
  public boolean jdbcCompliant()
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(this.getClass().getName(), "jdbcCompliant()");
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "jdbcCompliant()", false);
    }

    return false;
  }

  /**
   * Reads ":name=value;name=value;" after the metadata URL into properties. For
   * ":user=a;password=b;" it checks the ":", reads "user=a", then alternates ";" and a pair until
   * the tokens run out. When no tokens remain, the caller's properties come back unchanged.
   */
  private static Properties parseOptionalProperties(StringTokenizer urlTokenizer, String url, Properties properties) throws SQLException
  {
    boolean propertiesInURL = false;
    if (urlTokenizer.hasMoreTokens())
    {
      propertiesInURL = true;
      // The first token after the metadata URL must be ":", the separator before the property
      // list.
      if (!urlTokenizer.nextToken().equals(":"))
      {
        String wellFormedURL;
        if (driverType == IMSDataSource.DRIVER_TYPE_4)
          wellFormedURL = IMSDriver.T4_WellFormedURL;
        else
          wellFormedURL = IMSDriver.T2_WellFormedURL;


        Object[] inserts = new Object[2];
        inserts[0] = "Properties";
        inserts[1] = wellFormedURL;

        throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_URL_SYNTAX", inserts) );
      }

      String propertyPair = null;
      String[] name_and_value = null;

      if (urlTokenizer.hasMoreTokens())
      {
        // nextToken(";") switches the delimiter set to ";", so each pair is read whole, and every
        // later ";" comes back as its own token.
        propertyPair = urlTokenizer.nextToken(";");

        // isolate the individual name and value pairs
        name_and_value = propertyPair.split("=");

        // split("=") keeps only the first two parts: "a=b=c" stores a as "b". "user=" yields a
        // single element, which causes the ArrayIndexOutOfBoundsException reported below as a
        // syntax error.
        try
        {
          properties.setProperty(name_and_value[0], name_and_value[1]);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
          String wellFormedURL;
          if (driverType == IMSDataSource.DRIVER_TYPE_4)
            wellFormedURL = IMSDriver.T4_WellFormedURL;
          else
            wellFormedURL = IMSDriver.T2_WellFormedURL;


          Object[] inserts = new Object[2];
          inserts[0] = "Properties";
          inserts[1] = wellFormedURL;

          throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_URL_SYNTAX", inserts) );
        }
      }

      // Every later token must be ";", optionally followed by another pair; a non-";" token here
      // is a syntax error.
      while (urlTokenizer.hasMoreTokens())
      {
        if (!urlTokenizer.nextToken().equals(";"))
        {
          String wellFormedURL;
          if (driverType == IMSDataSource.DRIVER_TYPE_4)
            wellFormedURL = IMSDriver.T4_WellFormedURL;
          else
            wellFormedURL = IMSDriver.T2_WellFormedURL;


          Object[] inserts = new Object[2];
          inserts[0] = "Properties";
          inserts[1] = wellFormedURL;

          throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_URL_SYNTAX", inserts) );
        }

        if (urlTokenizer.hasMoreTokens())
        {
          propertyPair = urlTokenizer.nextToken();

          // isolate the individual name and value pairs
          name_and_value = propertyPair.split("=");

          try
          {
            properties.setProperty(name_and_value[0], name_and_value[1]);
          }
          catch (ArrayIndexOutOfBoundsException e)
          {
            // A later pair without a value is tolerated only when it is followed by a ":" token.
            // Otherwise, including at the end of the URL, it is a syntax error.
            if (!urlTokenizer.hasMoreTokens() || !urlTokenizer.nextToken().equals(":"))
            {
              String wellFormedURL;
              if (driverType == IMSDataSource.DRIVER_TYPE_4)
                wellFormedURL = IMSDriver.T4_WellFormedURL;
              else
                wellFormedURL = IMSDriver.T2_WellFormedURL;


              Object[] inserts = new Object[2];
              inserts[0] = "Properties";
              inserts[1] = wellFormedURL;

              throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_URL_SYNTAX", inserts) );
            }
          }
        }
      }
    }

    // If any property text was present, the URL must end with ";": ":user=a" is rejected and
    // ":user=a;" is accepted.
    if (propertiesInURL && !url.endsWith(";"))
    {
      String wellFormedURL;
      if (driverType == IMSDataSource.DRIVER_TYPE_4)
        wellFormedURL = IMSDriver.T4_WellFormedURL;
      else
        wellFormedURL = IMSDriver.T2_WellFormedURL;


      Object[] inserts = new Object[2];
      inserts[0] = "Properties";
      inserts[1] = wellFormedURL;

      throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_URL_SYNTAX", inserts) );
    }

    return properties;
  }

  /**
   * Expects the tokenizer just after "jdbc:ims:" and returns the host. It stops before the ":" or
   * "/" that follows the host, which parseOptionalPortNumber reads next.
   */
  private static String parseServerName(StringTokenizer urlTokenizer, String url) 
    throws SQLException
  {
    try
    {
      // Only the first slash of "//" is checked; the second is consumed unchecked just below.
      if (!urlTokenizer.nextToken("/").equals("/"))
      {
        String wellFormedURL;
        if (driverType == IMSDataSource.DRIVER_TYPE_4)
          wellFormedURL = IMSDriver.T4_WellFormedURL;
        else
          wellFormedURL = IMSDriver.T2_WellFormedURL;


        Object[] inserts = new Object[2];
        inserts[0] = "datastoreServer";
        inserts[1] = wellFormedURL;

        throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_URL_SYNTAX", inserts) );
      }

      urlTokenizer.nextToken();

      if (!urlTokenizer.hasMoreTokens())
      {
        String wellFormedURL;
        if (driverType == IMSDataSource.DRIVER_TYPE_4)
          wellFormedURL = IMSDriver.T4_WellFormedURL;
        else
          wellFormedURL = IMSDriver.T2_WellFormedURL;


        Object[] inserts = new Object[2];
        inserts[0] = "datastoreServer";
        inserts[1] = wellFormedURL;

        throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_URL_SYNTAX", inserts) );
      }

      // handle hostname:port and class:
      String serverName = urlTokenizer.nextToken(":/");

      // A bracketed address such as "[::1]" is split at its colons. The text up to "]" is read
      // with a different delimiter and joined after the "[", giving "::1". The "]" is then
      // consumed so that the port parser starts at ":" or "/".
      if (serverName.charAt(0) == '[')
      {
        String restOfServerName = urlTokenizer.nextToken("]");

        String completeServerName = serverName.substring(1) + restOfServerName;

        // get rid of the ']'
        urlTokenizer.nextToken(":/");

        return completeServerName;
      }

      return serverName;
    }
    catch (NoSuchElementException e)
    {
      String wellFormedURL;
      if (driverType == IMSDataSource.DRIVER_TYPE_4)
        wellFormedURL = IMSDriver.T4_WellFormedURL;
      else
        wellFormedURL = IMSDriver.T2_WellFormedURL;


      Object[] inserts = new Object[2];
      inserts[0] = "datastoreServer";
      inserts[1] = wellFormedURL;

      throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_URL_SYNTAX", inserts) );
    }
  }

  /**
   * Returns 0 when the host is followed directly by "/", which has already been consumed at that
   * point. For ":5555/" it returns 5555 and consumes the trailing "/", leaving the tokenizer at
   * the metadata URL.
   */
  private static int parseOptionalPortNumber(StringTokenizer urlTokenizer, 
                                             String url, 
                                             String server) 
    throws SQLException
  {
    int portNumber = 0;
    String port = null;

    try
    {
      String firstToken = urlTokenizer.nextToken(":/");

      if (!firstToken.equals(":"))
      {
        return 0;
      }

      port = urlTokenizer.nextToken("/");

      // A port must be followed by "/". Running out of tokens instead, as in "//host:5555", is
      // caught below and reported as a metadata URL error.
      if (!urlTokenizer.nextToken("/").equals("/"))
      {
        String wellFormedURL;
        if (driverType == IMSDataSource.DRIVER_TYPE_4)
          wellFormedURL = IMSDriver.T4_WellFormedURL;
        else
          wellFormedURL = IMSDriver.T2_WellFormedURL;


        Object[] inserts = new Object[2];
        inserts[0] = "port";
        inserts[1] = wellFormedURL;

        throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_URL_SYNTAX", inserts) );
      }
    }
    catch (NoSuchElementException e)
    {
      String wellFormedURL;
      if (driverType == IMSDataSource.DRIVER_TYPE_4)
        wellFormedURL = IMSDriver.T4_WellFormedURL;
      else
        wellFormedURL = IMSDriver.T2_WellFormedURL;


      Object[] inserts = new Object[2];
      inserts[0] = "Metadata URL";
      inserts[1] = wellFormedURL;

      throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_URL_SYNTAX", inserts) );
    }

    try
    {
      portNumber = Integer.parseInt(port);
    }
    catch (NumberFormatException e)
    {
      Object[] inserts = new Object[2];

      // A "/" in the port position after a server named "class" is reported as a metadata URL
      // syntax error in the type 2 format instead of an invalid port number.
      if(port.equals("/") && server.equals("class"))
      {
        inserts[0] = "metadataURL";
        inserts[1] = "jdbc:ims:metadataURL[:property=value;]";

        throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_URL_SYNTAX", inserts) );
      }
      inserts[0] = port;

      SQLException sqle = new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_PORT_NUMBER", inserts) );
      throw sqle;
    }

    return portNumber;
  }

  private static String parseMetadataURL(StringTokenizer urlTokenizer, String url) throws SQLException
  {
    try
    {
      StringBuffer metadataURL = new StringBuffer();

      metadataURL.append(urlTokenizer.nextToken(":"));

      String colon = urlTokenizer.nextToken();

      if (!colon.equals(":"))
      {
        // Covers a first token that is not followed by further text; when no tokens remain it is a
        // syntax error.
        if (!urlTokenizer.hasMoreTokens())
        {
          String wellFormedURL;
          if (driverType == IMSDataSource.DRIVER_TYPE_4)
            wellFormedURL = IMSDriver.T4_WellFormedURL;
          else
            wellFormedURL = IMSDriver.T2_WellFormedURL;


          Object[] inserts = new Object[2];
          inserts[0] = "metadataURL";
          inserts[1] = wellFormedURL;
          
          throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_URL_SYNTAX", inserts) );
        }
      }

      metadataURL.append(colon).append(urlTokenizer.nextToken());
      return metadataURL.toString();
    }

    catch (NoSuchElementException e)
    {
      String wellFormedURL;
      if (driverType == IMSDataSource.DRIVER_TYPE_4)
        wellFormedURL = IMSDriver.T4_WellFormedURL;
      else
        wellFormedURL = IMSDriver.T2_WellFormedURL;


      Object[] inserts = new Object[2];
      inserts[0] = "metadataURL";
      inserts[1] = wellFormedURL;

      throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_URL_SYNTAX", inserts) );
    }
  }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        // Returns the parent of the driver's logger, or the driver's own logger when it has no
        // parent.
        Logger parentLogger = logger.getParent();
        if (parentLogger == null) {
        	parentLogger = logger;
        }
        return parentLogger;
    }
}
