/*
 * Installs the plugin's four sample WSDL entries and otherwise only logs at uninstall, startup and
 * shutdown. For each sample, install creates a catalog object and stores the bundled WSDL bytes as
 * its resource. It then copies those bytes to a temporary work area so the WSDL parser can read
 * them from a path, and removes the copy. Next it records the endpoint, namespace and upload
 * source as plugin attributes. It then finds the sample's named operation and stores its parameter
 * values. Finally it saves the chosen operation, its parameters and the input XML on the entry,
 * then sets the object's URL and saved flag.
 */
package com.ibm.mashuphub.plugin.wsdl;

import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.core.runtime.DefaultPlugin;
import com.ibm.mashuphub.core.runtime.IInstallable;
import com.ibm.mashuphub.core.runtime.ILog;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ParametersTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.plugin.wsdl.utils.WSDLUtils;
import com.ibm.mashuphub.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class WSDLPlugin extends DefaultPlugin implements IInstallable {

	/**
	 * @param descriptor
	 */
	public WSDLPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.mashuphub.core.runtime.IInstallable#install()
	 */
	public void install() {
		/*
		 * Install is where a plugin can install initial database tables, files,
		 * etc. on first startup.
		 */
		ILog logger = getLog();
		// The plugin id keys every table row written below, and creatorid is the install user
		// recorded as creator.
		String pluginId = getDescriptor().getId();
		String creatorid = PluginHelper.getUserNameForInstall();
		Messages i18n = Messages.createMsg(
				"com.ibm.mashuphub.plugin.wsdl.nls.wsdl", PlatformObjects.getLocale());
		logger.log(pluginId, "CDHFD1600I", 1, "Installing WSDL plugin...",
				null);

		// Add Metadata for Samples
		String[] title = { i18n.getString("wsdl.sample1.title"), i18n.getString("wsdl.sample2.title"),i18n.getString("wsdl.sample3.title"),i18n.getString("wsdl.sample4.title") };
		// Index j across title, uuids, description, tags and the arrays below describes one
		// sample, so every array must be at least as long as wsdlfile, which bounds the loop.
		String[]	uuids = {"4e2afa39-1027-358c-9dd3-88165222d553","5b5ed8b9-5d98-310f-8c1f-69dc1f9316a1","22775267-ff61-3cce-9749-6482ab203032","e34236a3-cc1c-3215-9fe2-3bb6e68deba3"};
		String[]	description = { i18n.getString("wsdl.sample1.desc"), i18n.getString("wsdl.sample2.desc"),i18n.getString("wsdl.sample3.desc"),i18n.getString("wsdl.sample4.desc") };
		String[] tags = { i18n.getString("wsdl.sample1.tag"), i18n.getString("wsdl.sample2.tag"),i18n.getString("wsdl.sample3.tag"),i18n.getString("wsdl.sample4.tag") };
		creatorid = PluginHelper.getUserNameForInstall();

		ObjectTable objTable = new ObjectTable();

		PlugindataTable pdTable = new PlugindataTable();

		ParametersTable pTable = new ParametersTable();

		// wsdlfile names the bundled file that is actually read and parsed, while
		// uploadFormFilenames is the source recorded for the form. For the "url" sample at index
		// 2, the bundled stockquote.wsdl is parsed but the remote address is what gets stored.
		String[] wsdlfile= {"country.wsdl","country.wsdl","stockquote.wsdl","periodictable.wsdl"};
		String[] uploadFormFilenames={"country.wsdl","country.wsdl","http://www.webservicex.net/stockquote.asmx?wsdl","periodictable.wsdl"}; //$NON-NLS-1$	
		String[] uploadFormTypes = {"upload", "upload","url","upload"};
		String[] opName={"GetGMTbyCountry","GetCountries","GetQuote","GetAtomicNumber"};
		// opParamValue[j][i] is assigned to the i-th parameter of operation opName[j] by position;
		// index 1 supplies no values.
		String[][] opParamValue={{"Belarus"},{},{"ibm"},{"Argon"}};
		
		String objectid = "";
		// Each sample runs inside its own try, so a failure in one is logged and the remaining
		// samples still install.
		for (int j = 0; j<wsdlfile.length; j ++) {
			try {

				// Do object manager stuff
				objectid = PluginHelper.createObject(creatorid, title[j], description[j], "1.0", tags[j], pluginId, true,uuids[j]);
				
				// Create url to sample
				String url = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(),
						objectid, pluginId);

				// Do resource manager stuff
				String filename = wsdlfile[j];
				// Sample WSDLs are loaded as resources from the plugin's own directory under
				// /server/plugins.
				String file = "/server/plugins/" + getDescriptor().getDir()+"/sample/" + filename;
				byte[] content = Util.readBytesFromResource(file);
				ResourcesTable restab = new ResourcesTable();
				restab.setResource(objectid, filename, "text/xml", content);

				
				
				// The parser takes a location rather than bytes, so the content is written to a
				// per-object temp directory, formed by plain concatenation of the work area path
				// and the file name.
				WSDLUtils.createTempWorkAreaDir(pluginId,objectid);
				String workAreaPath = WSDLUtils.getTempWorkAreaDir(pluginId,objectid);
				String wsdlUrl = workAreaPath + filename;
				FileOutputStream fos = new FileOutputStream(wsdlUrl);
				fos.write(content);
				fos.flush();
				fos.close();
		
				WSDLParser parser = new WSDLParser();
				parser.parse(wsdlUrl);
				
				List<SoapOperation> operations=null;
				operations = parser.getOperations();
				
				// Clean up the TEMP work area
				// Delete the WSDL file
				File tmp = new File(wsdlUrl);
				tmp.delete();
				WSDLUtils.removeTempWorkAreaDir( pluginId, objectid);
				
				// Do plugintable stuff
				String endpoint = parser.getServiceEndpoint();
				String targetNamespace = parser.getTargetNamespace();
				pdTable.setAttribute(objectid, pluginId, creatorid, "endpoint",
						endpoint);
				pdTable.setAttribute(objectid, pluginId, creatorid,
						"targetNamespace", targetNamespace);
				// Upload-type samples keep their file name under "filedata" and others under
				// "url". The upload form bean later reads these same keys, choosing between them
				// by the "uploadOption" stored next.
				if ("upload".equals(uploadFormTypes[j]))
					pdTable.setAttribute(objectid, pluginId, creatorid, "filedata",
							uploadFormFilenames[j]);
				else
					pdTable.setAttribute(objectid, pluginId, creatorid, "url",
							uploadFormFilenames[j]);
				pdTable.setAttribute(objectid, pluginId, creatorid,
						"uploadOption", uploadFormTypes[j]);
				
				// Do parameterstable stuff
				SoapOperation operation=null;
				String op=opName[j];
				String[] paramValue=opParamValue[j];
				List<OperationParameter> parameters=null;
				String inputXML = null;
				// The first operation whose display name equals opName[j] is taken, and its
				// parameters are derived from the sample input XML the parser generates for it.
				for (int i=0; i<operations.size(); i++) {
					if (op.equals(operations.get(i).getDisplayName())) {
						operation=operations.get(i);
						inputXML = parser.getXmlInstance(operation);
						parameters = XSDTypeUtils.getOperationParameters(inputXML, null);
						break;
					}
				}
				// Values are paired with parameters by list position, so value i goes to the i-th
				// parameter returned.
				for (int i=0; i<parameters.size(); i++) {
					OperationParameter param = parameters.get(i);
					param.setValue(paramValue[i]);
					pTable.setParameter(objectid, param.getName(), param.getLocalType(), param.getValue(),
							creatorid, param.getLocalType(), "Y", 0,null,param.getName());
				}

				// Do save ISC table stuff
				WsdlEditorPlugin.setJavaResource(operation, "selected_operation", PluginHelper.getEntryById(objectid));
				WsdlEditorPlugin.setJavaResource(parameters, "selected_operation_parameters", PluginHelper.getEntryById(objectid));
				WsdlEditorPlugin.setJavaResource(inputXML, "soap_query", PluginHelper.getEntryById(objectid));

				// Do object manager stuff
				objTable.updateUrl(objectid, url);
				objTable.setSaved(objectid, 1);

			
				//Save object-details for samples
				Util.saveObjectDetailsForSamples(objectid);

			} catch (Throwable e) {
				// The exception is logged with the sample's title, and the loop continues with the
				// next sample.
				logger.log(pluginId, "CDHFD1300E", 4,
						"Install failure:  (" + title[j] + "): ", e);
			}

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.mashuphub.core.runtime.IInstallable#uninstall()
	 */
	public void uninstall() {
		/*
		 * uninstall is where a plugin can delete table, files, etc. on
		 * uninstall. Log the success and let the Core do the actual removal of
		 * the files.
		 */
		ILog logger = getLog();

		// We log a remove our message.
		logger.log(getDescriptor().getId(), "CDHFD1600I",
				1, "Uninstalling WSDL plugin...", null);
	}

	/**
	 * Startup and shutdown only write a log message.
	 */
	public void startup() {
		ILog logger = getLog();
		logger.log(getDescriptor().getId(), "CDHFD1600I",
				1, "Starting WSDL plugin...", null);
	}

	public void shutdown() {
		ILog logger = getLog();
		logger.log(getDescriptor().getId(), "CDHFD1600I",
				1, "Shutting down WSDL plugin...", null);
	}

}
