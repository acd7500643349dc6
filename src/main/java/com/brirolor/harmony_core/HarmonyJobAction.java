/*
 * Integer job action codes 0 to 13, each name with its own value, plus MAX_JOBID_LEN of 64, which
 * shares the class but is not an action code. HarmonyJobActionEnum repeats these names and values,
 * and nothing links the two, so editing one leaves the other as it was.
 */
package com.brirolor.harmony_core;

public class HarmonyJobAction
{
	public static final int MAX_JOBID_LEN =             64; 
	public static final int HARMONY_JOBACTION_RIP =  	0;
	public static final int HARMONY_JOBACTION_PRINT =	1;
	public static final int HARMONY_JOBACTION_DELETE =       2;
	public static final int HARMONY_JOBACTION_DUPLICATE =    3;
	public static final int HARMONY_JOBACTION_SAVE_RASTER =  4;
	public static final int HARMONY_JOBACTION_REMOVE_RASTER =5;
	public static final int HARMONY_JOBACTION_CANCEL_PROCESSING = 6;
	public static final int HARMONY_JOBACTION_HOLD =            7;
	public static final int HARMONY_JOBACTION_UNHOLD =          8;
	public static final int HARMONY_JOBACTION_PRINT_AND_HOLD =  9;
	public static final int HARMONY_JOBACTION_RESUME =          10;
	public static final int HARMONY_JOBACTION_PRINT_NEXT =      11;
	public static final int HARMONY_JOBACTION_PRINT_RUSH =      12;
	public static final int HARMONY_JOBACTION_RIP_NEXT =        13;
}
