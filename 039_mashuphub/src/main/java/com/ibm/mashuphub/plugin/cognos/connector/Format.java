package com.ibm.mashuphub.plugin.cognos.connector;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a supported report format for the IBM Cognos plugin. It contains two
 * properties - a label used in the user interface and a value used in actual use.
 *
 */
public class Format {

	String label;
	String value;	

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public Format(String label, String value) {
		this.label = label;
		this.value = value;
	}	
	
	/**
	 * COGNOS_8_4_1 gives LDX and Simple; COGNOS_10_1 adds Dataset and DatasetAtom. Any other
	 * version gets only the first two.
	 */
	public static List<Format> getFormatsForVersion(int version) {
		ArrayList<Format> formats = new ArrayList<Format>();
		// The label is a message key; the value is what gets sent as the format.
		formats.add( new Format("format.LDX.label", "LDX"));
		formats.add( new Format("format.Simple.label", "Simple"));
		if (version == CognosServer.COGNOS_10_1 ) {		
			formats.add( new Format("format.Dataset.label", "Dataset"));
			formats.add( new Format("format.DatasetAtom.label", "DatasetAtom"));
		}			
		
		return formats;
	}
}
