package com.ibm.mashuphub.plugin.mashup;

import com.ibm.damia.DamiaException;
import com.ibm.damia.udf.UdfPackageDefinition;
import com.ibm.mashuphub.helper.ConfigFileHelper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * helper to provide all other APIs for UDF management 
 *
 */
public class MhubUdfPackageHelper {
	
	private static final Log log = LogFactory
	.getLog(MhubUdfPackageHelper.class);
	
	private final static String UDF_PACKAGE_DIR = "server/plugins/com.ibm.mashuphub.plugin.mashup/ext/udf";
	
	private final static String UDF_TEMP_PACKAGE_DIR = "server/plugins/com.ibm.mashuphub.plugin.mashup/ext/udf-tmp";
	
	//Absolute path of the udf directory
	private static String udfPackagesPath = ConfigFileHelper.getApplicationPath() + UDF_PACKAGE_DIR;
	
	private static String udfPackagesTempPath = ConfigFileHelper.getApplicationPath() + UDF_TEMP_PACKAGE_DIR;
	
	private final int BUFFER_SIZE = 2048;
	
	private static MhubUdfPackageHelper instance = new MhubUdfPackageHelper(); 
	
	private MhubUdfPackageHelper(){}
	
	static MhubUdfPackageHelper getInstance(){
		return instance;
	}
	
	/**
	 * Install the UDF package 
	 * 
	 * @param pkgName file package name
	 * @param zipdata byte data of the udf package
	 * @param isReplace Replace
	 * @param replacePkgId previous package Id for replace
	 * @throws MashupException
	 */
	void installUdfPackage(String pkgName, byte[] zipdata, boolean isReplace, String replacePkgId, UdfPackageDefinition[] exsitingPkgDefns) throws MashupException {

		MhubUdfClientData udfClientData = null;
		boolean installFailed = true;
		File pkgDir = null;
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(zipdata);
			
			pkgDir = new File(udfPackagesPath, pkgName);
			unpackageUdfZipfile(bis, pkgDir);
			
			// The package id comes from the unpacked files, so unpacking has to happen before the
			// duplicate check. On a rejected id, the finally block removes the unpacked folder.
			UdfPackageDefinition pkgDefn = MashupObject.createUdfPkgDefintion(pkgName);
			String newPkgId = pkgDefn.getPackageId();
			
			// check for duplicated Id
			if(isReplace){
				if(!newPkgId.equals(replacePkgId)){
					throw new MashupException("CDHED0750E");
				}
				
			}else{
				// Only used for a fresh install. The replace path passes null here and never
				// reaches this loop.
				for(UdfPackageDefinition exPkgDefn : exsitingPkgDefns){
					if(exPkgDefn.getPackageId().equals(newPkgId)){
						throw new MashupException("CDHED0763E", newPkgId);
					}
				}
			}
			
			udfClientData = new MhubUdfClientData(pkgDefn);
			udfClientData.createClientNlsFiles();
			udfClientData.installUdfHelpFiles();
			
			installFailed = false;
		}catch(MashupException me){
			throw me;
		}catch (Throwable t) {
			throw new MashupException("CDHED0751E", t);
		} finally{
			// Cleanup errors are only logged, so the original install exception is the one the
			// caller sees.
			try{
				if(installFailed){
					//delete client data if exists
					if(udfClientData != null){
						udfClientData.removeClientDataFiles();
					}
					
					//get rid of the udf dir
					if(pkgDir != null && pkgDir.exists()){
						if(!MhubUdfClientData.deleteDir(pkgDir)){
							throw new MashupException("CDHED0765E", pkgDir.getAbsolutePath());
						}
					}
				}
			}catch(Exception ex){
				log.error("Error occurred: " +ex.getMessage(), ex);
			}
		}
	}
	
	/**
	 * Delete the UDF package
	 * @param pkgName udf package name
	 * @throws MashupException
	 */
	void deletUdfPackage(String pkgName, String pkgId) throws MashupException {
		//remove client data files if exist
		MhubUdfClientData udfClientData = new MhubUdfClientData(pkgId);
		// Client data is removed before the package folder, so both are attempted even if the
		// folder delete fails.
		udfClientData.removeClientDataFiles();
		
		//get rid of the package
		File udfLocation = new File(udfPackagesPath);
		File pkgDir = new File(udfLocation, pkgName);
		if(!MhubUdfClientData.deleteDir(pkgDir)){
			throw new MashupException("CDHED0765E", pkgDir.getAbsolutePath());
		}
	}
	
	/**
	 * Replace the UDF package
	 * 
	 * @param pkgName the new file package name
	 * @param zipdata byte data of the udf package
	 * @throws MashupException
	 */
	void replaceUdfPackage(String pkgName, byte[] zipdata) throws MashupException {
		boolean replaceFailed = true;
		boolean backupStarted = false;
		// Read before the old files are moved away, because the id is needed to locate the client
		// data backup.
		UdfPackageDefinition defn = MashupObject.getUdfPkgDefintion(pkgName);
		String pkgId = defn.getPackageId();
		try {
			MashupObject.performUdfAdminAction(pkgName, "StartReplace");
			
			//move the package installation to temp location for backup
			backupStarted = true;
			moveUdfPackageToBackup(pkgName, pkgId);
			
			//install package
			installUdfPackage(pkgName, zipdata, true, pkgId, null);
			
			//delete temp location
			replaceFailed = false;
			deleteUdfPackageBackup(pkgName, pkgId);	
		} catch (DamiaException e) {
			throw new MashupException("CDHED0759E", pkgName, e);
		} finally{
			try{
				//if replace failed, need to restored from backup
				if(replaceFailed && backupStarted){
					moveUdfPackageFromBackup(pkgName, pkgId);
				}
			}finally{
				try{
					MashupObject.performUdfAdminAction(pkgName, "EndReplace");
				} catch (DamiaException e) {
					throw new MashupException("CDHED0759E", pkgName, e);
				}		
			}
		}
	}
	
	/**
	 * Move current udf package installation files to backup location
	 * 
	 * @param pkgName package name
	 * @param pkgId package Id
	 * @throws MashupException
	 */
	private void moveUdfPackageToBackup(String pkgName, String pkgId) throws MashupException{
		//move client data files if exist
		MhubUdfClientData udfClientData = new MhubUdfClientData(pkgId);
		udfClientData.moveClientDataFilesToBackup();
		
		//move the udf package to backup location
		File pkgDir = new File(udfPackagesPath, pkgName);
		File backupDir = new File(udfPackagesTempPath);
		if(!backupDir.exists()){
			backupDir.mkdir();
		}
		
		File backupPkgDir = new File(backupDir, pkgName);
		// A stale backup from an earlier replace is cleared first, because renameTo onto an
		// existing folder can fail.
		if(backupPkgDir.exists()){
			MhubUdfClientData.deleteDir(backupPkgDir);
		}

		// renameTo reports failure only through its return value, so it is checked here.
		if(!pkgDir.renameTo(backupPkgDir)){
			throw new MashupException("CDHED0770E", pkgDir.getAbsolutePath(), backupPkgDir.getAbsolutePath());
		}
	}
	
	/**
	 * Delete backup of current udf package installation
	 * 
	 * @param pkgName package name
	 * @param pkgId package Id
	 * @throws MashupException
	 */
	private void deleteUdfPackageBackup(String pkgName, String pkgId) throws MashupException{
		//delete client data files if exist
		MhubUdfClientData udfClientData = new MhubUdfClientData(pkgId);
		udfClientData.deleteClientDataFilesFromBackup();
		
		//delete backup udf package
		File backupPkgDir = new File(udfPackagesTempPath, pkgName);
		if(!MhubUdfClientData.deleteDir(backupPkgDir)){
			throw new MashupException("CDHED0765E", backupPkgDir.getAbsolutePath());
		}
	}
	
	/**
	 * Restore the backup of udf package
	 * 
	 * @param pkgName package name
	 * @param pkgId package Id
	 * @throws MashupException
	 */
	void moveUdfPackageFromBackup(String pkgName, String pkgId) throws MashupException{
		//restore client data files from backup
		MhubUdfClientData udfClientData = new MhubUdfClientData(pkgId);
		udfClientData.moveClientDataFilesFromBackup();
		
		//move backup package folder back
		File pkgDir = new File(udfPackagesPath, pkgName);
		File backupPkgDir = new File(udfPackagesTempPath, pkgName);
		
		if(!backupPkgDir.renameTo(pkgDir)){
			throw new MashupException("CDHED0770E", backupPkgDir.getAbsolutePath(), pkgDir.getAbsolutePath());
		}
	}
	
	/**
	 * Add UDF information to manage dialog xml
	 * 
	 * @param xmlData XMLParse
	 * @param udfPkgs udf package
	 */
	void addUserDefinedFunctionInfo(XMLParse xmlData, UdfPackageDefinition[] udfPkgs){
		MhubUdfClientData.addUserDefinedFunctionXml(xmlData, udfPkgs);
	}
	
	/**
	 * Get Udf root directory where all udf package installation files are located
	 * @return udf root directory
	 */
	String getUdfPkgRootDir(){
		return udfPackagesPath;
	}
	
	/**
	 * Get the name of udf packages under udf folder
	 * @return udf package names
	 */
	String[] getPackageNames(){
		File udfPkgsDir = new File(udfPackagesPath);
		// Returned empty when the udf folder does not exist.
		String[] pkgNames = new String[0];
		if(udfPkgsDir.exists()){
			//only the directories directly under the udf folder are packages
			FileFilter fileFilter = new FileFilter() {
				@Override
				public boolean accept(File file) {
					return file.isDirectory();
				}
			};
			File[] udfPkgs = udfPkgsDir.listFiles(fileFilter);
			
			int noPkgs = udfPkgs.length;
			pkgNames = new String[noPkgs];
			for(int i = 0; i < udfPkgs.length; i++){
				pkgNames[i] = udfPkgs[i].getName();
			}
		}

		return pkgNames;
	}
	
	/**
	 * 
	 * @param is Input stream representing zip file
	 * @param pkgLocation directory for udf package installation
	 * @throws MashupException
	 */
	private void unpackageUdfZipfile(InputStream is, File pkgLocation) throws MashupException {
		try{
			BufferedOutputStream dest = null;
			ZipInputStream zis = new  ZipInputStream(is);
			ZipEntry entry;
			byte data[] = new byte[BUFFER_SIZE];
			while((entry = zis.getNextEntry()) != null) { 
				int count=0;
				String name = entry.getName();
				//get rid of the root dir, i.e. only need the udf-dir/<files> or udf-dir/<nls folder>/<nls files>
				name = name.substring(name.indexOf("/")+1);
				if(entry.isDirectory()){
					//if its a directory, create it 
					File udfdir = new File(pkgLocation, name);
					checkInsideLocation(pkgLocation, udfdir);
					udfdir.mkdirs();
				}else{
					//If not a directory, create the UDF files
					File file = new File(pkgLocation, name);
					checkInsideLocation(pkgLocation, file);
					file.getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(file);
					try {
						dest = new BufferedOutputStream(fos,BUFFER_SIZE);
						// read returns -1 at the end of the current entry, not of the whole
						// archive.
						while ((count = zis.read(data, 0, BUFFER_SIZE)) != -1) {
							dest.write(data, 0, count);
						}
						dest.flush();
						fos.flush();
						// Forces the file contents to disk before the next entry is read.
						fos.getFD().sync();
					} finally {
						if (dest != null) {
							// Closing the buffered stream also closes fos.
							dest.close();
						}
					}
				}
			}
			zis.close();
		}catch(Exception e){
			throw new MashupException("CDHED0762E", e);
		}
	}
	
	/**
	 * Rejects zip entries that would be written outside the package directory
	 */
	private static void checkInsideLocation(File pkgLocation, File target) throws IOException {
		// The trailing separator keeps ".../udf/pkgA" from matching a sibling ".../udf/pkgAB".
		// Comparing canonical paths makes "../" segments and links count as where they really
		// resolve.
		String basePath = pkgLocation.getCanonicalPath() + File.separator;
		String targetPath = target.getCanonicalPath() + File.separator;
		if(!targetPath.startsWith(basePath)){
			throw new IOException("Zip entry outside of package directory: " + target.getPath());
		}
	}
}
