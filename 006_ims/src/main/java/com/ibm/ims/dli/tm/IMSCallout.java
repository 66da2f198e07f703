/*
 * Describes a callout request that is configured through setters for the timeout, an OTMA
 * descriptor, a subfunction, a map name, and request, response and control data areas. Each setter
 * returns an IMSCallout, so settings can be chained before execute. Request and control data can
 * be given as a ByteBuffer, optionally with a length, or as a String, optionally with a Charset.
 * After execute, the getters report return, reason and extension codes and how much of the output
 * area was used.
 */
package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.DLIException;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public interface IMSCallout {

	/**
	 * The two subfunctions a callout can be set to, one sending and receiving and one receiving
	 * only.
	 */
	public static enum SubFunction {
		SENDRECV, RECEIVE
	}

	public IMSCallout setTimeout(int timeout) throws DLIException;

	public IMSCallout setOtmaDescriptor(String otmaDescriptor) throws DLIException;

	public IMSCallout setSubFunction(SubFunction subFunction) throws DLIException;

	public IMSCallout setMapName(String mapName) throws DLIException;

	public IMSCallout setResponseArea(ByteBuffer responseArea) throws DLIException;

	public IMSCallout setRequestArea(ByteBuffer requestArea) throws DLIException;

	public IMSCallout setRequestArea(ByteBuffer requestArea, int length) throws DLIException;

	public IMSCallout setRequestArea(String requestArea) throws DLIException;

	public IMSCallout setRequestArea(String requestArea, Charset charset) throws DLIException;

	public IMSCallout setControlDataArea(String controlDataArea) throws DLIException;

	public IMSCallout setControlDataArea(String controlDataArea, Charset charset)
			throws DLIException;

	public IMSCallout setControlDataArea(ByteBuffer controlDataArea, int length)
			throws DLIException;

	public IMSCallout setControlDataArea(ByteBuffer controlDataArea) throws DLIException;

	public IMSCallout execute() throws DLIException;

	public int getReturnCode() throws DLIException;

	public int getReasonCode() throws DLIException;

	public int getErrorCodeExtension() throws DLIException;

	public int getOutputAreaUsed() throws DLIException;

	public int getOutputAreaLength() throws DLIException;

	public ByteBuffer getResponseArea();

	public ByteBuffer getRequestArea();

	public ByteBuffer getControlDataArea();

	public String getOtmaDescriptor();

	public int getTimeout();

	public String getMapName();

	/**
	 * The Charset that applies when a String area is set without naming one.
	 */
	public Charset getDefaultEncoding();

	public SubFunction getSubFunction();

}
