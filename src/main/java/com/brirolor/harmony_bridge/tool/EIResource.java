package com.brirolor.harmony_bridge.tool;

/**
 * Date helpers for the older server's job log, whose dates are written month/day/year.
 */
public class EIResource
{
	/** Splits "M/D/YYYY" into its parts, year first: {year, month, day}. */
	public static String[] separateMDY(String date)
	{
		String[] mdy = date.trim().split("/");
		// Parts are not padded, so "3" stays "3"; fewer than three parts throws.
		return new String[] {mdy[2], mdy[0], mdy[1]};
	}

	/** The date and time as "MM/DD/YYYY HH:MM". */
	public static String formatDate(int year, int month, int day, int hour, int minute)
	{
		// Arguments are year first, but the text is month, day, year.
		return String.format("%02d/%02d/%04d %02d:%02d", month, day, year, hour, minute);
	}
}
