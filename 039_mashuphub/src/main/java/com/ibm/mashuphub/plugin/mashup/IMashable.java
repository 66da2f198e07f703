package com.ibm.mashuphub.plugin.mashup;

import java.util.Map;

/**
 * A data mashup of the hub: its flow model (input and compiled runtime model) kept with its
 * entry, and runs of it.
 */
public interface IMashable {

	IMashable cloneObject() throws MashupException;

	void dispose() throws MashupException;

	/** Runs the stored mashup with the given parameter values. */
	MashupResult exec(Map<String, String> p) throws MashupException;

	/** Runs the given mashup model with the given parameter values. */
	MashupResult exec(String mashup, Map<String, String> p) throws MashupException;

	/** Runs the given mashup model for a preview of its output. */
	MashupResult preview(String mashup, Map<String, String> p) throws MashupException;

	String getCreatorId() throws MashupException;

	void setCreatorId(String creatorId) throws MashupException;

	String getInputModel() throws MashupException;

	String getRuntimeModel() throws MashupException;

	String getObjectId() throws MashupException;

	/** The stored input model. */
	String load() throws MashupException;

	void store(String model) throws MashupException;

	void store(String model, int mode) throws MashupException;

	/** The functions the mashup engine offers, for the editor. */
	String getDamiaFunctionsInfo() throws MashupException;
}
