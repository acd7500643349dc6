/*
 * Integer scope codes 0 to 5 plus a global code of 100, held as static constants;
 * HarmonyFSP_ScopeEnum repeats the same names and values.
 */
package com.brirolor.harmony_core;

public class HarmonyFSP_Scope
{
	public static final int HARMONY_FSP_JOB = 0;
	public static final int HARMONY_FSP_FF1 = 1;
	public static final int HARMONY_FSP_FF2 = 2;
	public static final int HARMONY_FSP_PPML = 3;
	public static final int HARMONY_FSP_VIPP = 4;
	public static final int HARMONY_FSP_VPS = 5;
	public static final int HARMONY_FSP_GLOBAL = 100;
}
