/*
 * Integer image format codes 0 to 6, plus a MAX_JOBID_LEN of 64, as static constants;
 * HarmonyImageFormatEnum declares an identical set.
 */
package com.brirolor.harmony_core;

public class HarmonyImageFormat
{

	
	

	public static final int MAX_JOBID_LEN =			64;

	public static final int HARMONY_IMAGE_FORMAT_RGB =      0;
	public static final int HARMONY_IMAGE_FORMAT_PPM =      1;
	public static final int HARMONY_IMAGE_FORMAT_TIFF =     2;
	public static final int HARMONY_IMAGE_FORMAT_JPG  =     3;
	public static final int HARMONY_IMAGE_FORMAT_BMP =      4;
	public static final int HARMONY_IMAGE_FORMAT_CMYK =     5;
	public static final int HARMONY_IMAGE_FORMAT_PNG =      6;
}
