/*
 * Prints Java constant declarations that pair a normalised sample title with a UUID derived from
 * that name. With two arguments it first loads the public static final fields of HubSampleUUID
 * into uuidMap and then builds one constant. With no arguments it turns each row of the samples
 * log CSV into a constant and prints them all as one braced block. uuidMap is the shared state
 * that rejects repeated names and UUIDs.
 */
package com.ibm.mashuphub.sample;

import au.com.bytecode.opencsv.CSVReader;

import com.ibm.mashuphub.HubConstants;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class GenerateSampleUUID  {
	//uuid -> constant name
    private HashMap<String, String> uuidMap = new HashMap<String,String>();
	private void init() throws Exception {
		initUUIDConstants();
	}
	
	private void initUUIDConstants() throws Exception {
		HubSampleUUID hsu = new HubSampleUUID();
		java.lang.Class<HubSampleUUID> uuidClass=(Class<HubSampleUUID>) hsu.getClass();
		Field[] fields = uuidClass.getFields();
		for (Field f:fields) {
			int modifiers = f.getModifiers();
			// f.get(null) below needs a static field, and a non-String constant would fail the
			// cast.
			if (!Modifier.isFinal(modifiers) || !Modifier.isStatic(modifiers)) {
				continue;
			}
			String constName = f.getName();
			String uuidVal = (String)f.get(null);
			if (uuidMap.put(uuidVal, constName) != null) {
				throw new Exception("Duplicate UUID in HubSample UUID class, for sample const:"
						+ constName + " uuid=" + uuidVal);
			}
		}
	}
	
	private String getUUID(String name) throws Exception {
		// nameUUIDFromBytes gives an MD5-based version 3 UUID, so one name always yields one
		// value; getBytes uses the default charset, so non-ASCII names may differ between
		// platforms.
		String uuid=UUID.nameUUIDFromBytes(name.getBytes()).toString();
		if (!uuidMap.containsKey(uuid)) {
			uuidMap.put(uuid, name);
			return uuid;
		} else {
			throw new Exception("UUID Collision, already assigned for the name="
					+ uuidMap.get(uuid) + 
					"\nAdd some addional characters to the title passed to generated"
					+ " the unique UUID.");
		}
	}
	
	private static String createNameForSampleUUID(String title, String pluginId) {
		StringBuilder sb = new StringBuilder();
		title=title.trim();
		// Example: title " Hello World " with pluginId "19" becomes HELLO_WORLD_19. It is trimmed
		// and upper-cased, the space becomes _, and _19 is appended. A leading digit also becomes
		// _, and an empty title leaves only _ and the pluginId.
		char[] titlechars = title.toUpperCase().toCharArray();
		for (int i=0; i<titlechars.length; i++) {
			Character ch = titlechars[i];
			if (i==0) {
				if (Character.isJavaIdentifierStart(ch)) {
					sb.append(ch);
				} else {
					sb.append("_");
				}
			} else {
				if (Character.isJavaIdentifierPart(ch)) {
					sb.append(ch);
				} else {
					sb.append("_");
				}
			}
		}
		sb.append("_");
		sb.append(pluginId);
		return sb.toString();
	}
	
	private String generateSampleUUIDConstant(String title, String pluginId) throws Exception {
		//create the name for the const
		String constName=createNameForSampleUUID(title, pluginId);
		// Titles that normalise alike, such as "Hello World" and "Hello-World", are refused.
		// Without init (batch mode) only names from the same run are checked.
		if (uuidMap.containsValue(constName)) {
			throw new Exception("UUID is already assigned for this title OR"
					+ " the title is mapps to an exisiting constant name \n"
					+ "after replacing special chars with _ char. title='"
					+ title + "' constName=" + constName);
		}
		String uuid=getUUID(constName);
		//generate and display the const
		return "public static final String " + constName + "=" + "\"" +
			    uuid + "\";" + "\n";
	}
	
	private void generateSampleUUIDConstants() throws Exception {
		String configPath = "C:\\mhub\\avmain\\.metadata\\.plugins\\org.eclipse.wst.server.core\\tmp0\\wtpwebapps\\JavaMashupHub\\";
		String samplesLogPath = configPath + HubConstants.SAMPLES_LOG_FILE;
		FileReader fr;
		try {
			fr = new FileReader(samplesLogPath);
		} catch (FileNotFoundException e) {
			throw new Exception("Samples log file could not be found: " + samplesLogPath);
		}
		CSVReader csvr = new CSVReader(fr);
		List<String[]> oids;
		try {
			oids = csvr.readAll();
		} catch (IOException e) {
			throw new Exception("Samples log file could not be read: " + samplesLogPath);
		} finally {
			csvr.close();
		}
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		String prevPlugInId = "";
		for (String[] fields:oids) {
			// Column 5 supplies the plugin id and column 1 the title; a blank line starts whenever
			// the plugin id differs from the previous row's.
			String pluginId = fields[5];
			if (!prevPlugInId.equals(pluginId)) {
				sb.append("\n");
				prevPlugInId = pluginId;
			}
			sb.append(generateSampleUUIDConstant(fields[1],pluginId));
		}
		sb.append("}");
		System.out.println(sb.toString());
	}

	public static void main (String[] args) throws Exception {
        GenerateSampleUUID gensampleInst=new GenerateSampleUUID();
    	if (args != null && args.length > 0) {
            // A single argument only prints usage; arguments after the second are ignored.
            if (args.length < 2) {
                System.out.println("Usage: java GenerateSampleUUID <sample title> <pluginid>)");
        	} else {
                gensampleInst.init();
                String uuidConst = gensampleInst.generateSampleUUIDConstant(args[0], args[1]);
                System.out.println(uuidConst);
        	}
        } else {
        	gensampleInst.generateSampleUUIDConstants();
        }
	}
}
