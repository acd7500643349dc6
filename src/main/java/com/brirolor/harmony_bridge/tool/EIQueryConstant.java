package com.brirolor.harmony_bridge.tool;

/**
 * Constants of the older server's query replies.
 */
public class EIQueryConstant
{
	/** The field separator of a job log line. */
	public static final String STR_TAB = "\t";
}
