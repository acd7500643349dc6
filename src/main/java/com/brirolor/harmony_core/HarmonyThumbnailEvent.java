package com.brirolor.harmony_core;

/**
 * Plain holder. Fields start as zero or null until they are filled in.
 */
public class HarmonyThumbnailEvent
{
	public HarmonyThumbnailEvent()
	{
		page_num=(int)0;
		JobID=null;
		image_buf=null;
	}
	public int page_num;                           // Page No of the Thumbnail Event
	public byte[] JobID;                           // Job ID of the Job on which thumbnail is generated
	public byte[] image_buf;                       // The Pixel Buffer having Image Data.

}
