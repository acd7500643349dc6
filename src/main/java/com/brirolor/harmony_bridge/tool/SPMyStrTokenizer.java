package com.brirolor.harmony_bridge.tool;

/**
 * Splits a string at each delimiter, keeping the empty fields between delimiters that
 * java.util.StringTokenizer drops: "a\t\tb" gives "a", "" and "b".
 */
public class SPMyStrTokenizer
{
	private final String str;
	private final String delim;
	private int pos;

	public SPMyStrTokenizer(String str, String delim)
	{
		this.str = str;
		this.delim = delim;
	}

	public boolean hasMoreTokens()
	{
		// The <= lets an empty string or a trailing delimiter give one last empty token: "a\t"
		// gives "a" and "".
		return pos <= str.length();
	}

	public String nextToken()
	{
		int end = str.indexOf(delim, pos);
		if (end < 0) end = str.length();
		String token = str.substring(pos, end);
		// After the last token pos passes the length, which ends the loop.
		pos = end + delim.length();
		return token;
	}
}
