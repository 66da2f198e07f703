/*
 * Holds an ordered list of key/value attributes for an element and writes them out as XML
 * attribute text. Keys built from a QName take the form "prefix:local" when the QName has a
 * non-empty prefix. A lookup returns the value of the first matching key. serialize returns "" for
 * an empty list.
 */
package com.ibm.mashuphub.core.atom.document;

import com.ibm.mashuphub.util.Util;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class Attributes {
	List<Attribute> atts;
	
	public Attributes(){
		atts = new ArrayList<Attribute>();
	}

	public void addAttribute(String key, String value){
		atts.add(new Attribute(this, key, value));
	}
	
	public void addAttribute(QName qname, String value){
		String key = qname.getLocalPart();
		if(qname.getPrefix() != null && !"".equals(qname.getPrefix())){
			key = qname.getPrefix() + ":" + key;
		}
		
		atts.add(new Attribute(this, key, value));
	}
	
	public String getAttribute(String key){
		if(this.atts != null && !this.atts.isEmpty()){
			for(Attribute at : this.atts){
				if(at.key.equals(key)){
					return at.value;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the backing list itself, so adding to or removing from it changes what serialize
	 * writes.
	 */
	public List<Attribute> getAttributes(){
		return this.atts;
	}
	
	public String serialize(){
		if(this.atts.isEmpty()){
			return "";
		}
		
		StringWriter writer = new StringWriter();
		
		for(Attribute at : this.atts){
			writer.append(" ");
			// Each pair is written with a leading space and double quotes, so the result can
			// follow an element name directly: key "href" with value "x" gives ` href="x"`. A null
			// value is written as an empty string rather than skipped.
			writer.append(at.getKey() + "=\"" + (at.getValue() != null ? Util.escapeXMLAttribute(at.getValue()) : "") + "\"");
		}
		
		return writer.toString();
	}
}
