package com.ibm.mashuphub.plugin.cognos.connector;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.plugin.cognos.CognosException;
import com.ibm.mashuphub.plugin.cognos.Utilities;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The prompts of one report path, keyed by prompt name, plus the conversation their answers belong
 * to.
 */
public class PromptDescription {

	CognosConnector m_connector;
	String m_path;
	Hashtable<String, CognosPrompt> promptMap;
	String m_conversationId;

	/**
	 * Public constructor. Constructs the object and stores a backreference to the connection
	 * used to request the prompts.
	 * @param connector
	 * @param path
	 */
	public PromptDescription(CognosConnector connector, String path) {
		this.m_connector = connector;
		this.m_path = path;
		this.promptMap = new Hashtable<String, CognosPrompt>();
		// Stays empty until getPromptPageURL or setConversationId sets it, and getAnswers sends it
		// as is.
		this.m_conversationId = "";
	}	
	
	/**
	 * Parse a concatenated list of prompts into individual CognosPrompt 
	 * objects and store in the promptMap class property.
	 * @param storedPrompts
	 */
	public void parsePromptString(String storedPrompts, boolean isParamater) {
		if(storedPrompts==null||"".equals(storedPrompts)==true)
		{
			return;
		}
		// Expects "name,value&name2,value2", e.g. "a,1&b,2". A piece needs a non-empty value: "a"
		// or "a," throws ArrayIndexOutOfBoundsException, and "a,1,2" keeps only "1".
		String[] promptStrings = storedPrompts.split("&");
		for (String promptString : promptStrings) {
			String[] promptParts = promptString.split(",");
			CognosPrompt prompt = new CognosPrompt(promptParts[0]);
			prompt.setValue(promptParts[1]);
			prompt.setParameterize(isParamater);
			// A later piece with the same name replaces the earlier prompt.
			promptMap.put(promptParts[0], prompt);
		}
	}	
	
	
	/**
	 * Build the initial description of all report prompts.
	 * @throws CognosException
	 */
	public void buildDescription() throws CognosException {
		Document responseDoc = this.m_connector.getPromptDescription(m_path);
		
		Element promptDescription = responseDoc.getDocumentElement();
		// The prefixed names match qualified tag names literally, so the response must use the rds
		// prefix.
		Element prompts = Utilities.getSingleElement(promptDescription, "rds:prompts");
		
		NodeList items = prompts.getElementsByTagName("rds:item");
		
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element)items.item(i);
			CognosPrompt prompt = new CognosPrompt(item);
			promptMap.put(prompt.getName(), prompt);			
		}
	}
	
	/**
	 * Returns a list of all prompts defined in the report definition. Each prompt consists of 
	 * the prompt name, definition (value, multi-value, etc.) and the selected value.  
	 * @return
	 */
	public List<CognosPrompt> getPrompts() {
		ArrayList<CognosPrompt> promptList = new ArrayList<CognosPrompt>();
		// Hashtable order is unspecified, so toString and asJSON need not follow the order prompts
		// were added.
		Enumeration<CognosPrompt> prompts = promptMap.elements();
		while (prompts.hasMoreElements()) {
			promptList.add(prompts.nextElement());
		}
		return promptList;
	}
	
	/**
	 * Sets the value to be used by a specific prompt. Prompts are uniquely identified by their 
	 * names, as reported by IBM Cognos during the getPromptDescription call.
	 * @param name
	 * @param value
	 */
	public void setPromptValue(String name, String value) {
		// The name must already be in the map; an unknown name throws NullPointerException.
		promptMap.get(name).setValue(value);
	}
	
	/**
	 * Retrieve an existing prompt answer from Cognos
	 * @throws CognosException 
	 */
	public void getAnswers() throws CognosException {
		
		// Needs m_conversationId from getPromptPageURL or setConversationId first.
		Document answers = m_connector.getPromptAnswers(m_conversationId);	
		
		Element promptAnswers = answers.getDocumentElement();
		NodeList values = promptAnswers.getElementsByTagName("rds:promptValues");
		for (int i = 0; i < values.getLength(); i++) {
			Element value = (Element)values.item(i);
			String name = Utilities.getSingleElement(value, "rds:name").getTextContent();
			CognosPrompt prompt = promptMap.get(name);
			//If we haven't come across this prompt before, still use it by adding a new prompt.
			if (prompt == null)
			{
				prompt = new CognosPrompt(name);
				promptMap.put(name, prompt);
			}
			// Answers for unknown names are still kept, under a newly created prompt.
			prompt.parseAnswer(value);
		}
	}
	
	public JSONObject getPromptPageURL() throws CognosException
	{
		Document promptPage = m_connector.getPromptPage(m_path);
		Element promptPageResponse = promptPage.getDocumentElement();
		Element url = Utilities.getSingleElement(promptPageResponse, "rds:url");
		Element conversationId = Utilities.getSingleElement(promptPageResponse, "rds:promptID");
		// Stored here so a later getAnswers refers to this prompt page's conversation.
		m_conversationId = conversationId.getTextContent();
		JSONObject urlObj = new JSONObject();
		// Appended with "&", which presumes the returned URL already has a query part.
		String promptUrl = url.getTextContent() + "&m_passportID=" + m_connector.getCAMPassport();
		urlObj.put("url", promptUrl);
		return urlObj;
	}
	
	/**
	 * Converts the entire promptDescription object into a format suitable 
	 * for conversion into a JSON string.
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public JSONArray asJSON() {
		JSONArray array = new JSONArray();
		
		for (CognosPrompt prompt : getPrompts()) {
			array.add(prompt.asJSON());
		}
		
		return array;
	}
	
	/**
	 * Returns a String object containing the entire prompt definition in the format:
	 * name,value&name2,value2&name3,value3
	 * @return
	 */
	@Override
	public String toString() {
		// The output is in the form parsePromptString reads back.
		StringBuilder promptString = new StringBuilder();
		boolean firstPrompt = true;
		for (CognosPrompt prompt : getPrompts()) {
			if (firstPrompt)
				firstPrompt = false;
			else
				promptString.append("&");
			
			promptString.append(prompt.toString());
		}
		
		return promptString.toString();
	}
	
	/**
	 * Same as toString() but only the non-empty prompts that aren't to be parameterized
	 * 
	 * @return
	 */
	
	
	public String getFixedPromptsAsString() {
		StringBuilder promptString = new StringBuilder();
		boolean firstPrompt = true;
		for (CognosPrompt prompt : getPrompts()) {
			// Parameterized prompts and prompts whose string form is empty are skipped.
			if (!prompt.isParameterized() && !prompt.toString().equals("")) {
				if (firstPrompt)
					firstPrompt = false;
				else
					promptString.append("&");
				
				promptString.append(prompt.toString());
			}
		}
		
		return promptString.toString();
	}
	
	/**
	 * Sets the prompt conversation id, thereby defining what conversation the prompt values belong to.
	 * @param convId
	 */
	public void setConversationId(String convId) {
		this.m_conversationId = convId;
	}

	public void setPromptChecked(String name, String value) {
		// Only "on", in any case, sets the flag; other values leave it unchanged. The name must
		// exist in the map.
		if (value.toLowerCase().equals("on"))
			promptMap.get(name).setParameterize(true);		
	}

	/**
	 * Clears every flag so that only later setPromptChecked calls mark prompts.
	 */
	public void clearCheckedPrompts() {
		for(CognosPrompt prompt : promptMap.values())
		{
			prompt.setParameterize(false);
		}
	}	
	
	
}
