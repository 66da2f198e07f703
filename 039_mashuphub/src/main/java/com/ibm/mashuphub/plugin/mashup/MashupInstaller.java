/*
 * Installs the built-in text annotators and then a fixed set of thirteen sample mashups, with
 * settings taken from the configured base URL and ports. The constructor derives the host, path,
 * plain and SSL domains and base URLs once, and getStringFromFile later uses them to fill
 * placeholders in each sample file. install first stores the annotators through
 * MhubAnnotatorDataSource. It then walks parallel per-sample arrays by index, creating an object,
 * its content, ACLs, associations, feed dependencies, parameters and generation URL for each
 * sample. The order of the arrays matters because ids created for earlier samples are written into
 * the placeholder slots of later ones.
 */
package com.ibm.mashuphub.plugin.mashup;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.core.atom.CollectionDelegator;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.table.AclsTable;
import com.ibm.mashuphub.model.table.AssociationsTable;
import com.ibm.mashuphub.model.table.FeedDependenciesTable;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ParametersTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.PluginsTable;
import com.ibm.mashuphub.plugin.mashup.utils.MashupMessages;
import com.ibm.mashuphub.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds the URL settings derived at construction, so one instance can fill the placeholders of
 * every sample file it reads.
 */
public class MashupInstaller {

    static final String copyright(){

		return "\n\nLicensed Materials - Property of Example Vendor\n"
			+"Package: com.ibm.mashuphub\n"
			+"(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\n"
			+"US Government Users Restricted Rights - Use, duplication or\n"
			+"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}
    
    private static final Log log = LogFactory.getLog(MashupInstaller.class);

	/**
	 * The two defaults are used only when the configured base URL cannot be parsed as a URL.
	 */
	private static final String DEFAULT_HOST = "localhost";
	private static final String DEFAULT_PATH = "/mashuphub/client";
	/**
	 * Set as the owning plugin of every created sample, and used as the plugin id for samples
	 * whose inputs are other samples.
	 */
	private String pluginId;
	private String host;
	private int port;
	private int sslPort;
	private String path;
	/**
	 * Derived once in setup and substituted for #baseurl in sample files; sslBaseUrl fills
	 * #sslbaseurl and domain fills #domain.
	 */
	private String baseUrl;
	private String sslBaseUrl;
	private String domain;
	private String sslDomain;

	/**
	 * Reads the configured base URL once, so later changes to the configuration do not affect the
	 * values derived here.
	 */
	public MashupInstaller(String pluginId) {

		this.pluginId = pluginId;
		String baseUrl = ConfigFileHelper.getBaseURL();

		setup(baseUrl);
	}

	private void setup(String baseUrl) {

		try {
			URL url = new URL(baseUrl);
			host = url.getHost();
			path = url.getPath();
		} catch (MalformedURLException e) {
			log.warn("Doing install setup: ",e);
			host = DEFAULT_HOST;
			path = DEFAULT_PATH;
		}
		port = ConfigFileHelper.getHttpPort();
		sslPort = ConfigFileHelper.getSslPort();
		domain = host + ":" + port;
		sslDomain = host + ":" + sslPort;
		this.baseUrl = "http://" + host + ":" + port + path;
		sslBaseUrl = "https://" + host + ":" + sslPort + path;
	}

	/**
	 * Any failure inside a single sample is logged, and the loop moves on to the next sample. A
	 * failure outside that loop, in the annotator install or the plugin lookups, stops all sample
	 * installs. The outer catch takes every Throwable, so the method logs and returns normally.
	 */
	public void install() throws MashupException {
		try {
			
			// Install the system T annotators
			installSystemTAnnotators();
			
			// Created once and shared by every iteration of the sample loop.
			ObjectTable objTable = new ObjectTable();
			PluginsTable plgTable = new PluginsTable();
			AssociationsTable assocTable = new AssociationsTable();
			FeedDependenciesTable feedDependenciesTable = new FeedDependenciesTable();

			// These ids fill #pluginid placeholders. If a name lookup returns no row, the
			// resulting exception reaches the outer catch before any sample is created.
			String sqlPluginId = plgTable.getPluginByName("SQL")
					.get("pluginid");
			String xmlPluginId = plgTable.getPluginByName(
					"XML Document").get("pluginid");
			String excelPluginId = plgTable.getPluginByName("Excel")
					.get("pluginid");

			// INSTALL THE SAMPLES

			final int PHM_IDX = 0;
			// Positions of specific samples within the thirteen-entry parallel arrays below; they
			// must stay in step with those arrays.
			final int WM_IDX = 1;
			final int IM_IDX = 4;
			final int EPM_IDX = 5;
			final int APM_IDX = 6;
			final int FCBPM_IDX = 10;
			final int MAMUM_IDX = 11;
			final int DYN_IDX = 12;

			// Every array indexed by sample has the same order: titles, uuids, descriptions, tags,
			// filenames, mime types, entry ids, plugin ids and related ids. Adding a sample means
			// adding an entry at the same position in each of them.
			String[] titles = { 
					MashupMessages.getString("TITLE_PHM"),
					MashupMessages.getString("TITLE_WM"),
					MashupMessages.getString("TITLE_CWM"),
					MashupMessages.getString("TITLE_NPFM"),
					MashupMessages.getString("TITLE_IM"),
					MashupMessages.getString("TITLE_EPM"),
					MashupMessages.getString("TITLE_APM"),
					MashupMessages.getString("TITLE_SCLM"),
					MashupMessages.getString("TITLE_DOM"),
					MashupMessages.getString("TITLE_TWAM"),
					MashupMessages.getString("TITLE_FCBPM"),
					MashupMessages.getString("TITLE_MAMUM"),
					MashupMessages.getString("TITLE_DYN")
					};

			// uuid of each sample
			String[] sampleuuids = { "c3738106-af3d-3ffc-8fd1-ffe629403065",
					"fe29c2de-ede7-3296-a7ef-7e2a8c5a18c3",
					"f8d053a6-66be-38c4-903d-c64a8d2efab7",
					"0c676a0a-a68c-3d4f-b87b-f95dab03784c",
					"6ccb637f-532e-319b-843e-7801073c845b",
					"e529a184-ed07-3264-977d-08c02f50b1d5",
					"2b37f610-8bb9-3cff-94f4-a08a38540d22",
					"c6901aa2-d6b3-3349-80f0-a57a6a0e5907",
					"bdf5978e-10ec-3e4a-bc7d-19a819824774",
					"c956e1c7-a056-3a14-b7b8-ee95b020203f",
					"1f2d0989-fcbd-3a20-ae6b-357b8568e491",
					"d3000d7b-ad57-3d15-b19e-9d91bf454616",
					"122fd2d2-454b-32a2-b6e1-ada177c85c83"
					};

			String[] descriptions = {
					MashupMessages.getString("DESCRIPTION_PHM"),
					MashupMessages.getString("DESCRIPTION_WM"),
					MashupMessages.getString("DESCRIPTION_CWM"),
					MashupMessages.getString("DESCRIPTION_NPFM"),
					MashupMessages.getString("DESCRIPTION_IM"),
					MashupMessages.getString("DESCRIPTION_EPM"),
					MashupMessages.getString("DESCRIPTION_APM"),
					MashupMessages.getString("DESCRIPTION_SCLM"),
					MashupMessages.getString("DESCRIPTION_DOM"),
					MashupMessages.getString("DESCRIPTION_TWAM"),
					MashupMessages.getString("DESCRIPTION_FCBPM"),
					MashupMessages.getString("DESCRIPTION_MAMUM"),
					MashupMessages.getString("DESCRIPTION_DYN")
					};

			String[] tags = {
					MashupMessages.getString("TAGS_PHM"),
					MashupMessages.getString("TAGS_WM"),
					MashupMessages.getString("TAGS_CWM"),
					MashupMessages.getString("TAGS_NPFM"),
					MashupMessages.getString("TAGS_IM"),
					MashupMessages.getString("TAGS_EPM"),
					MashupMessages.getString("TAGS_APM"),
					MashupMessages.getString("TAGS_SCLM"),
					MashupMessages.getString("TAGS_DOM"),
					MashupMessages.getString("TAGS_TWAM"),
					MashupMessages.getString("TAGS_FCBPM"),
					MashupMessages.getString("TAGS_MAMUM"),
					MashupMessages.getString("TAGS_DYN")
					};

			// Each name is resolved against the sample directory built inside the loop.
			String[] filenames = { "phm.xml", "wm.xml", "cwm.xml", "npfm.xml",
					"im.xml", "epm.xml", "apm.xml", "sclm.xml", "dom.xml",
					"twam.xml", "fcbpm.xml", "mamum.xml", "dyn.xml"
			};

			// gives the mime type for each file
			String[] mimeTypes = { "application/atom+xml",
					"application/rss+xml", "application/xml",
					"application/rss+xml", "application/atom+xml",
					"application/atom+xml", "application/atom+xml",
					"application/atom+xml", "application/atom+xml",
					"application/rss+xml", "application/atom+xml",
					"application/atom+xml", "application/atom+xml"
			};

			// dependency info by entry and plugin
			String[] entry_phm = { objTable
					.getObjectIdByUUID("62bd9370-53c3-3506-b2c4-41e8bd76ed79") };
			// An empty entry replaces its #entryid placeholder with an empty string, because this
			// slot is never overwritten later.
			String[] entry_wm = { "" };
			String[] entry_cwm = { objTable
					.getObjectIdByUUID("d8b049a0-a008-3863-bc7c-4b8a2756a85b") };
			String[] entry_npfm = { objTable
					.getObjectIdByUUID("b3039c7d-0ebc-356b-bfd0-dd7c62c9d66b") };
			// Both slots are overwritten with the ids created for indexes 0 and 1, which run
			// before index 4. If either of those samples fails, its slot stays empty.
			String[] entry_im = { "", "" };
			String[] entry_epm = { objTable
					.getObjectIdByUUID("62bd9370-53c3-3506-b2c4-41e8bd76ed79") };
			// Overwritten with the id created at index 5 before this sample, at index 6, is
			// processed.
			String[] entry_apm = { "" };
			String[] entry_sclm = { objTable
					.getObjectIdByUUID("1ea6e100-08db-3fb2-8475-23ac64607b3c") };
			String[] entry_dom = { objTable
					.getObjectIdByUUID("1ea6e100-08db-3fb2-8475-23ac64607b3c") };
			String[] entry_twam = { "" };
			String[] entry_fcbpm = {
					objTable.getObjectIdByUUID("8f1cf82d-af63-3f29-b37f-668957057a34"),
					objTable.getObjectIdByUUID("9c07f06a-0775-33ae-b8b3-e86ffdce5b8a") };
			String[] entry_mamum = { objTable
					.getObjectIdByUUID("8f1cf82d-af63-3f29-b37f-668957057a34") };
			String[] entry_dyn = { objTable
					.getObjectIdByUUID("d0fae1e6-b9da-3bb0-8f2d-7412414ce3b3") };

			// entryids[i][k] replaces "#entryidk" in sample i's file; for example, entry_fcbpm[1]
			// fills #entryid1 in fcbpm.xml.
			String[][] entryids = { entry_phm, entry_wm, entry_cwm, entry_npfm,
					entry_im, entry_epm, entry_apm, entry_sclm, entry_dom,
					entry_twam, entry_fcbpm, entry_mamum, entry_dyn
			};

			String[] plugin_phm = { sqlPluginId };
			String[] plugin_wm = { "" };
			String[] plugin_cwm = { xmlPluginId };
			String[] plugin_npfm = { xmlPluginId };
			// Uses this plugin's own id, matching the entry slots above that receive ids of
			// samples this plugin creates.
			String[] plugin_im = { pluginId, pluginId };
			String[] plugin_epm = { sqlPluginId };
			String[] plugin_apm = { pluginId };
			String[] plugin_sclm = { excelPluginId };
			String[] plugin_dom = { excelPluginId };
			String[] plugin_twam = { "" };
			String[] plugin_fcbpm = { sqlPluginId, sqlPluginId };
			String[] plugin_mamum = { sqlPluginId };
			String[] plugin_dyn = { excelPluginId };

			// pluginids[i][k] replaces "#pluginidk" in sample i's file.
			String[][] pluginids = { plugin_phm, plugin_wm, plugin_cwm,
					plugin_npfm, plugin_im, plugin_epm, plugin_apm,
					plugin_sclm, plugin_dom, plugin_twam, plugin_fcbpm,
					plugin_mamum, plugin_dyn
			};

			// Each element gives one association and one feed dependency for its sample, so an
			// empty array such as related_wm adds neither.
			String[] related_phm = { objTable
					.getObjectIdByUUID("62bd9370-53c3-3506-b2c4-41e8bd76ed79") };
			String[] related_wm = { };
			String[] related_cwm = { objTable
					.getObjectIdByUUID("d8b049a0-a008-3863-bc7c-4b8a2756a85b") };
			String[] related_npfm = { objTable
					.getObjectIdByUUID("b3039c7d-0ebc-356b-bfd0-dd7c62c9d66b") };
			// The first two slots receive the ids from indexes 0 and 1 at run time; the third is a
			// fixed lookup.
			String[] related_im = { "", "", objTable.getObjectIdByUUID("62bd9370-53c3-3506-b2c4-41e8bd76ed79") };
			String[] related_epm = { objTable
					.getObjectIdByUUID("62bd9370-53c3-3506-b2c4-41e8bd76ed79") };
			// Slot 0 receives the id from index 5 at run time.
			String[] related_apm = { "", objTable
					.getObjectIdByUUID("62bd9370-53c3-3506-b2c4-41e8bd76ed79") };
			String[] related_sclm = { objTable
					.getObjectIdByUUID("1ea6e100-08db-3fb2-8475-23ac64607b3c") };
			String[] related_dom = { objTable
					.getObjectIdByUUID("1ea6e100-08db-3fb2-8475-23ac64607b3c") };
			String[] related_twam = { };
			String[] related_fcbpm = {
					objTable.getObjectIdByUUID("8f1cf82d-af63-3f29-b37f-668957057a34"),
					objTable.getObjectIdByUUID("9c07f06a-0775-33ae-b8b3-e86ffdce5b8a") };
			String[] related_mamum = {
					objTable.getObjectIdByUUID("8f1cf82d-af63-3f29-b37f-668957057a34") };
			String[] related_dyn = { objTable
					.getObjectIdByUUID("d0fae1e6-b9da-3bb0-8f2d-7412414ce3b3") };

			String[][] relatedids = { related_phm, related_wm, related_cwm,
					related_npfm, related_im, related_epm, related_apm,
					related_sclm, related_dom, related_twam, related_fcbpm,
					related_mamum, related_dyn
			};

			String content;
			String objectid;

			// The same creator owns every object, attribute, ACL, association, dependency and
			// parameter written below.
			String creator = PluginHelper.getUserNameForInstall();
			for (int i = 0; i < titles.length; i++) {

				try {

					// The application path is joined by plain concatenation, so it has to end with
					// a separator.
					final String path = ConfigFileHelper
							.getApplicationPath()
							+ "server/plugins/com.ibm.mashuphub.plugin.mashup/sample/";
					// An unreadable sample file throws, and the sample is skipped.
					content = getStringFromFile(path + filenames[i], entryids[i],
							pluginids[i]);
					// Each sample is created with its fixed uuid from sampleuuids, together with
					// its localized title, description and tags and version "1.0".
					objectid = PluginHelper.createObject(creator, titles[i],
							descriptions[i], "1.0", tags[i], pluginId, true,
							sampleuuids[i]);
					objTable.updateMimetype(objectid, mimeTypes[i]);

					// create the blob for the sample
					PlugindataTable pdTable = new PlugindataTable();
					// Stores the placeholder-filled file content as the sample's "mashup"
					// attribute.
					pdTable.setAttribute(objectid, pluginId, creator,
							"mashup", content);
					
					// Add ACL for FCBPM and MAMUM
					if (i == FCBPM_IDX || i==MAMUM_IDX)
					{
						// Add private ACLs for FCBPM and MAMUM
						AclsTable aclTable = new AclsTable();
						// Only the samples at indexes 10 and 11 get a private ACL.
						aclTable.addPrivateAcl(objectid);						
					}


					// pass the ids of samples just created on to the later
					// samples (APM, IM) that depend on them
					if (i == EPM_IDX) {
						// These writes must happen before the dependent index is reached. Indexes
						// 5, 0 and 1 all come before 6 and 4, so the later samples see the new
						// ids.
						entryids[APM_IDX][0] = objectid;
						relatedids[APM_IDX][0] = objectid;
					} else if (i == PHM_IDX) {
						entryids[IM_IDX][0] = objectid;
						relatedids[IM_IDX][0] = objectid;
					} else if (i == WM_IDX) {
						entryids[IM_IDX][1] = objectid;
						relatedids[IM_IDX][1] = objectid;
					}

					// create associations table for ReferencedIn
					for (String r : relatedids[i]) {
						// Adds one association per related id, including an empty id left behind
						// if an earlier sample failed.
						assocTable.addRelationForObject(objectid, r, creator);
					}

					// Adds one dependency per related id. A new object whose parent type is
					// neither "feed" nor "mashup" throws, ending this sample through the
					// per-sample catch; the object, content and associations already written
					// remain.
					for (int pos = 0; pos < relatedids[i].length; pos++) {
						Map<String, String> row = objTable.getObjectById(objectid);
						String type = row.get("objecttype");
						type = CollectionDelegator.getInstance().findParentType(type);
						if (! "feed".equals(type) && ! "mashup".equals(type))
							throw new IllegalArgumentException(MashupMessages.getString("CDHED0802E"));

						// The dependency records the related object's title as it is stored at
						// this moment.
						Map<String, String> depRow = objTable.getObjectById(relatedids[i][pos]);
						String depType = depRow.get("objecttype");
						String depTitle = depRow.get("title");
						
						FeedDependenciesTable table = new FeedDependenciesTable();
						table.addDependency(objectid, relatedids[i][pos], depTitle, creator);
					}

					// The sample at index 5 gets two string parameters, at positions 0 and 1.
					if (i == EPM_IDX) {
						ParametersTable parmTable = new ParametersTable();
						parmTable.setParameter(objectid, "NEXT_MONTH", "string",
								"12", creator, "Next month", "Y", 0, "N",
								"Next month");
						parmTable
								.setParameter(objectid, "CURRENT_YEAR",
										"string", "2010", creator,
										"This year", "Y", 1, "N", "This year");
					}

					// update the url for the sample feeds
					String url = PluginController.createGenerationURL(
							ConfigFileHelper.getBaseURL(), objectid, pluginId);
					// The URL is built from the configured base URL as read now, not from the
					// baseUrl field.
					objTable.updateUrl(objectid, url);
					// Marked as saved only after every earlier step for this sample has succeeded.
					objTable.setSaved(objectid, 1);

					// create the xml definition of object
					Util.saveObjectDetailsForSamples(objectid);
				} catch (Exception e) {
					// Logs the sample title with the error, then continues with the next index.
					log.error(MashupMessages.getString("CDHED0801E", titles[i], e
							.getMessage()), e);
				}
			}
		} catch (Throwable e) {
			// Also reached when the annotator install fails, so the sample loop never runs.
			log.error(MashupMessages.getString("CDHED0800E", e.getMessage()), e);
		}
	}

	
	
	/**
	 * Does nothing; no installed sample or annotator is removed.
	 */
	public void uninstall() throws MashupException {
	}

	/**
	 * Builds the sample content by reading the file and filling placeholders in order: #domain,
	 * #sslbaseurl, #baseurl, then numbered entry and plugin ids.
	 */
	private String getStringFromFile(String filePath, String[] entryid,
			String[] pluginid) {

		File file = new File(filePath);
		StringBuffer contents = new StringBuffer();
		BufferedReader br;
		String returnString = null;
		try {
			br = new BufferedReader(new FileReader(file));
			try {
				String line = null;
				while ((line = br.readLine()) != null) {
					// Lines are trimmed and joined with no separator, so "  <a>\n  b</a>" becomes
					// "<a>b</a>". Text that was split across lines is joined without a space.
					contents.append(line.trim());

				}
				// The values are passed to replaceAll as replacement strings, so a "$" or "\" in
				// them would be read as a group reference or escape.
				returnString = contents.toString();

				// now we must replace #domain and #baseurl with actual domain
				// and baseurl.
				returnString = returnString.replaceAll("#domain", domain)
						.replaceAll("#sslbaseurl", sslBaseUrl).replaceAll(
								"#baseurl", baseUrl);

				// replace #entryid..0,1,2...N, etc with the actual entryids

				int i = 0;
				// Placeholders are replaced in ascending index. With eleven or more entries,
				// replacing "#entryid1" would also match the start of "#entryid10".
				for (String e : entryid) {
					returnString = returnString
							.replaceAll("#entryid" + i, e);
					i++;
				}

				// replace #pluginid..0,1,2...N, etc with the actual pluginids

				i = 0;
				for (String p : pluginid) {
					// The same numbering rule applies to #pluginid placeholders.
					returnString = returnString.replaceAll(
							"#pluginid" + i, p);
					i++;
				}

				// strip tabs and line breaks
				returnString = returnString.replaceAll("[\\t\\n\\r]", "");
			} finally {
				// Closes the reader whether the replacements succeed or throw.
				br.close();
			}
		} catch (IOException ex) {

			// Any read failure, including a missing file, is rethrown so the sample is skipped.
			throw new IllegalStateException(ex);

		}
		// Reached only after a successful read, so the result is never null here.
		return returnString;

	}
	
	/**
	 * Install the annotators that are installed out-of-the-box.
	 */
	private void installSystemTAnnotators() throws Exception {
		// Both files come from the annotators data directory under the application path.
		String path = ConfigFileHelper.getApplicationPath() + HubConstants.ANNOTATORS_DATA_DIR;
		File annotatorInfoFile = new File(path, "builtin-annotators.properties");
		File aogFile = new File(path, "builtin-annotators.aog");
		// installAnnotators reads the whole AOG file and splits the comma-separated
		// "annotators.names" property. It then stores the rules data before mapping each trimmed
		// name to the new rules id. If that property is absent, nothing is stored.
		MhubAnnotatorDataSource annotatorDataSrc = new MhubAnnotatorDataSource(pluginId);
		annotatorDataSrc.installAnnotators(aogFile, annotatorInfoFile);
	}
}
