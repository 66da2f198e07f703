package com.ibm.mashuphub.core.extension;

import java.util.List;

/**
 * Generator context. getFeedRequestChain records nested feed requests so that a loop between
 * plugins can be caught before it overflows the stack.
 */
public interface IGeneratorContext extends IExecutionContext {
	
	/**
	 * Separator between chain elements when the chain is written as one string.
	 */
	public static final String FEED_REQUEST_CHAIN_DELIM =";";
	public static final String FEED_REQUEST_CHAIN ="MHUB_FEED_REQUEST_CHAIN";
		
	/**
	 * @return specification service name of the generator
	 */
	public String getType();

	/**
	 * When generating feed entries, plugins can request information about dependent feed entries. This request chain allows
	 * a root feed request to track down all the requests sent to its plugged in generators
	 * @return A reference to the plugin chain that is used to tack and loops in the plug-in feed requesting chain that can result in stack overflow errors
	 */
	public List<String> getFeedRequestChain();

}
