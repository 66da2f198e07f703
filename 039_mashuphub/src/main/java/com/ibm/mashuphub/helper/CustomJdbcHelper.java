/*
 * Installs an uploaded JDBC driver, either a single file or a zip of files, into a per-product
 * directory under the application path and copies it to other nodes. addCustomJdbcDriver rejects a
 * duplicate product name, recreates the directory, writes the files and checks that the driver
 * class loads. It then records the driver in JdbcDriversTable and, on WebSphere, puts the
 * directory name and file contents into the config cache region. cacheEntryChanged reads that
 * entry back and rewrites the same directory and files. Each target path is checked with
 * isWithinDir, and failures in addCustomJdbcDriver come back as JSON result strings rather than
 * exceptions.
 */
package com.ibm.mashuphub.helper;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.cache.CacheException;
import com.ibm.mashuphub.controller.ControllerMsgCodes;
import com.ibm.mashuphub.core.runtime.impl.ClosableURLClassLoader;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.JdbcDriversTable;
import com.ibm.mashuphub.util.Util;
import com.ibm.websphere.cache.ChangeEvent;
import com.ibm.websphere.cache.ChangeListener;
import com.ibm.websphere.cache.DistributedObjectCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CustomJdbcHelper implements ChangeListener {

    private static final Log log = LogFactory.getLog(CustomJdbcHelper.class);
    private static boolean isDebug = log.isDebugEnabled();
    
    /**
     * notifyNodes writes the serialized map under this cache key, and cacheEntryChanged matches it
     * case-insensitively before reading the map back. DIR_NAME and FILE_MAP are the keys inside
     * that map.
     */
    private static final String ADD_CUSTOM_JDBC = "addcustomjdbcdriver";
    private static final String DIR_NAME = "dirname";
    private static final String FILE_MAP = "filemap";
    
    public void cacheEntryChanged(ChangeEvent event) {
        String eventId = (String) event.getId();

        if (isDebug) {
            log.debug("Custom JDBC driver change listener ");
            log.debug("ID => " + event.getId() + " Source => " +
                      event.getSource() + " value => " + event.getValue());
        }
        
        if(eventId != null && ADD_CUSTOM_JDBC.equalsIgnoreCase(eventId)){
            // Read the cache to fetch the driver details and synchronize them
            try {
                DistributedObjectCache distMap = ConfigFileHelper.getConfigCacheRegion();
                // The entry holds a serialized HashMap produced by notifyNodes, so it is
                // deserialized before the directory name and file map are taken from it.
                byte[] content = (byte[]) distMap.get(eventId);
                HashMap<String, Object> driverInfo = Util.deserialize(content, HashMap.class);
                String jdbcDriverDirName = (String) driverInfo.get(DIR_NAME);

                File jdbcDriverDir = new File(jdbcDriverDirName);
                // An existing directory is deleted first so that no file from an earlier upload
                // remains. If the delete fails, nothing is written and an error is logged.
                if (!jdbcDriverDir.exists() || Util.deleteDir(jdbcDriverDir)) {
                    if (jdbcDriverDir.mkdir()) {
                        HashMap<String, byte[]> fileMap = (HashMap<String, byte[]>)driverInfo.get(FILE_MAP);
                        if (fileMap != null) {
                            for (String fileName : fileMap.keySet()) {
                                byte[] bytes = fileMap.get(fileName);
                                File destFile = new File(jdbcDriverDirName + File.separator + fileName);
                                // The names come from the cache entry, so each one must resolve
                                // inside the driver directory. A failing name throws and ends the
                                // loop, and files already written stay on disk.
                                if (!isWithinDir(jdbcDriverDir, destFile)) {
                                    throw new IOException("Invalid file name " + fileName);
                                }
                                Util.createFile(destFile, bytes);
                            }
                        }
                        if (isDebug) {
                            log.debug("JDBC files successfully synchronized in WAS cluster ");
                        }
                    } else {
                        log.error("Failed to synchronize JDBC files in WAS cluster. Unable to create a directory " + jdbcDriverDirName);
                    }
                } else {
                    log.error("Failed to synchronize JDBC files in WAS cluster. Unable to delete directory " + jdbcDriverDirName);
                }
            } catch (Throwable t) {
                log.error("Failed to synchronize JDBC files in WAS cluster. " + t.getMessage());
            }
        }
    }

    public static String addCustomJdbcDriver(String dbProductName, String fileName, byte[] fileData, String driverClassName, String urlFormat,
            String dbProperties, Messages i18n) {
        // Check whether a custom JDBC driver already exists with the same db product name
        JdbcDriversTable jdbcDriversTable = new JdbcDriversTable();
        // A duplicate product name is rejected before any file is touched, and the quoted name
        // replaces {0} in the message.
        if (jdbcDriversTable.dbProductNameExists(dbProductName)) {
            String message = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_JDBC_ADD_ERROR, "E") + ": " + i18n.getString("addjdbcdriver.error.dbproductname.exists");
            message = message.replace("{0}", "\"" + dbProductName + "\"");
            return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, message);
        }

        // Create directory for this jdbc driver.
        String jdbcDriverDirName = ConfigFileHelper.getApplicationPath() + HubConstants.CUSTOM_JDBC_DRIVER_PACKAGE_DIR + dbProductName;
        // The product name becomes a path segment, so the check below requires the result to lie
        // strictly inside the drivers base directory. A name that climbs out with ".." resolves
        // outside that directory and is refused.
        File jdbcDriverDir = new File(jdbcDriverDirName);
        try {
            File driversBaseDir = new File(ConfigFileHelper.getApplicationPath() + HubConstants.CUSTOM_JDBC_DRIVER_PACKAGE_DIR);
            if (!isWithinDir(driversBaseDir, jdbcDriverDir)) {
                log.error("Error when adding JDBC driver: Invalid directory " + jdbcDriverDirName);
                return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_JDBC_ADD_ERROR, "E") + ": " + i18n.getString("addjdbcdriver.error"));
            }
        } catch (IOException e) {
            log.error("Error when adding JDBC driver: " + e);
            return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_JDBC_ADD_ERROR, "E") + ": " + i18n.getString("addjdbcdriver.error"));
        }
        // The directory is deleted and recreated so that it holds only the newly uploaded files.
        if (jdbcDriverDir.exists() && !Util.deleteDir(jdbcDriverDir)) {
            log.error("Error when adding JDBC driver: Unable to delete directory " + jdbcDriverDirName);
            return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_JDBC_ADD_ERROR, "E") + ": " + i18n.getString("addjdbcdriver.error"));
        }
        
        if (!jdbcDriverDir.mkdir()) {
            log.error("Error when adding JDBC driver: Unable to create a directory " + jdbcDriverDirName);
            return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_JDBC_ADD_ERROR, "E") + ": " + i18n.getString("addjdbcdriver.error"));
        }

        // Create the files in the directory
        HashMap<String, byte[]> fileMap = new HashMap<String, byte[]>();
        // The extension test ignores case, so ".ZIP" is also extracted. Any other upload is stored
        // as one file under the uploaded name.
        if (fileName.toLowerCase().endsWith(".zip")) {
            //Uploaded file is a zip file, extract its entries and add them to the directory
            try {
                loadZipFileContents(jdbcDriverDirName, fileName, fileData, fileMap);
            }
            catch (Exception e) {
                log.error("Error when adding JDBC driver: " + e);
                String message = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_JDBC_ADD_ERROR, "E") + ": " + i18n.getString("addjdbcdriver.error");
                return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, message);
            }
        }
        else {
            //Uploaded file is a jar file, add to the directory
            fileMap.put(fileName, fileData);
        }
        
        String jarFileNames = null;

        // File names are joined with semicolons in HashMap iteration order; for example, a.jar and
        // b.jar give "a.jar;b.jar" or "b.jar;a.jar". A zip with no file entries leaves
        // jarFileNames null.
        for (String name : fileMap.keySet()) {
            byte[] bytes = fileMap.get(name);
            File destFile = new File(jdbcDriverDirName + File.separator + name);
            
            try {
                // Zip entry names were already checked during extraction, but a single uploaded
                // file name was not, so this check covers that case. A failure returns early and
                // leaves any files already written in place.
                if (!isWithinDir(jdbcDriverDir, destFile)) {
                    log.error("Error when adding JDBC driver: Invalid file name " + name);
                    String message = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_JDBC_ADD_ERROR, "E") + ": " + i18n.getString("addjdbcdriver.error");
                    return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, message);
                }
                Util.createFile(destFile, bytes);
            } catch (IOException e) {
                log.error("Error when adding JDBC driver: " + e);
                String message = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_JDBC_ADD_ERROR, "E") + ": " + i18n.getString("addjdbcdriver.error");
                return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, message);
            } catch (HubException e) {
                log.error("Error when adding JDBC driver: " + e);
                String message = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_JDBC_ADD_ERROR, "E") + ": " + i18n.getString("addjdbcdriver.error");
                return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, message);
            }
           
            if (jarFileNames == null) {
                jarFileNames = name;
            }
            else {
                jarFileNames = jarFileNames + ";" + name;
            }
        }
        
        // Create a classloader for the driver class
        ClosableURLClassLoader loader = null;
        // Verify whether the driver class exists in the specified jar files
        try {
            loader = DBConnectionHelper.getClassLoaderForCustomJdbcDriver(dbProductName);
            // With initialize set to true, the driver's static initializer runs. A class that is
            // found but fails to initialize is therefore reported through the generic Throwable
            // branch, not as "not found".
            Class.forName(driverClassName, true, loader);
        } catch (ClassNotFoundException cnfe) {
            log.error("Error when adding JDBC driver: Specified driver class not found in the jar files.", cnfe);
            String message = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_JDBC_DRIVER_NOT_FOUND, "E") + ": " + i18n.getString("addjdbcdriver.error.drivernotfound");
            message = message.replace("{0}", driverClassName);
            return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, message);
        } catch (Throwable t) {
            log.error("Error when adding JDBC driver.", t);
            String message = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_JDBC_ADD_ERROR, "E") + ": " + i18n.getString("addjdbcdriver.error");
            return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, message);
        }
        finally {
           // Closing in finally means the loader is also closed on the early returns from both
           // catch blocks.
           if (loader != null) {
               loader.close();
           }
        }

        try {
            // Write the jdbc driver details to database
            jdbcDriversTable.addJdbcDriverDetail(dbProductName, driverClassName, urlFormat,
                    dbProperties, jarFileNames, "1");
        } catch (HubException e) {
            log.error("Error when adding JDBC driver: " + e);
            return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_JDBC_ADD_ERROR, "E") + ": " + i18n.getString("addjdbcdriver.error"));
        }

        // Save the files in other nodes in WAS clustered environments
        notifyNodes(jdbcDriverDirName, fileMap);
        
        return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, i18n.getString("addjdbcdriver.success"));
    }
    
    /**
     * Load the contents of the zip file into the hash map
     * 
     * @param jdbcDriverDir
     * @param fName
     * @param fData
     * @param fileMap
     * @throws Exception
     */
    private static void loadZipFileContents(String jdbcDriverDir, String fName, byte[] fData, HashMap<String, byte[]> fileMap) throws Exception {    
        // The upload is first written as a file inside the driver directory so ZipFile can open
        // it. The finally block deletes it whether extraction succeeds or fails.
        ZipFile zip = null;
        ZipEntry entry = null;
        InputStream is = null;

        // Create a temp file for the zip file content
        File zipFile = new File(jdbcDriverDir, fName);
        File driverDir = new File(jdbcDriverDir);
        if (!isWithinDir(driverDir, zipFile)) {
            throw new IOException("Invalid file name " + fName);
        }
        Util.createFile(zipFile, fData);

        try {
            zip = new ZipFile(zipFile);
            for (Enumeration entries = zip.entries(); entries.hasMoreElements();){
                entry = (ZipEntry) entries.nextElement();
                if (isDebug) {
                    log.debug("Zip file entry name: " + entry.getName());
                }
                // Each entry name is resolved against the driver directory before anything is
                // read. An entry such as "../x.jar" rejects the whole zip.
                if (!isWithinDir(driverDir, new File(driverDir, entry.getName()))) {
                    zip.close();
                    zipFile.delete();
                    throw new IOException("Invalid zip entry name " + entry.getName());
                }
                // Directory entries are skipped. A file inside a folder keeps its folder in the
                // map key, for example "lib/a.jar", and is later written to that relative path.
                if (entry.isDirectory()) {
                    continue;
                }
                is = zip.getInputStream(entry);
                byte[] bytes = Util.readBytes(is);

                fileMap.put(entry.getName(), bytes);
                is.close();
            }
        } finally {
            if (is != null) {
                is.close();
            }
            if (zip != null) {
                zip.close();
            }

            // Delete the temp file
            zipFile.delete();
        }
    }
    
    private static boolean isWithinDir(File dir, File file) throws IOException {
        // Canonical paths resolve ".." and, where the file system has them, symbolic links. The
        // separator appended to the directory path stops a sibling such as /d/drivers2 from
        // matching /d/drivers, and the directory itself fails because its path lacks the trailing
        // separator.
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.startsWith(prefix);
    }

    private static void notifyNodes(String jdbcDriverDirName, HashMap<String, byte[]> fileMap) {
        // Only on WebSphere is the data put into the config cache region. The put under
        // ADD_CUSTOM_JDBC raises the change event that cacheEntryChanged handles.
        if (ConfigFileHelper.isWAS()) {
            try {
                // Write the file contents to the cache
                DistributedObjectCache map = ConfigFileHelper.getConfigCacheRegion();
                HashMap<String, Object> inputMap = new HashMap<String, Object>();
                inputMap.put(DIR_NAME, jdbcDriverDirName);
                inputMap.put(FILE_MAP, fileMap);
                map.put(ADD_CUSTOM_JDBC, Util.serialize(inputMap));
            } catch (CacheException e) {
                log.error(e);
            } catch (NamingException e) {
                log.error(e);
            } catch (IOException e) {
                log.error(e);
            }
        }
    }
}
