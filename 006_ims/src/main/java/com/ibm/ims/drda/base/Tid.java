/*
 * Builds log prefixes that identify the calling thread by its numeric ID, in two formats.
 */
package com.ibm.ims.drda.base;

public class Tid
{
	public static String out()
	{
		return "Thread ID: " + Thread.currentThread().getId();
	}
	
	public static String out2()
	{
		return "*tid=" + Thread.currentThread().getId() + "* ";
	}
}
