package com.brirolor.harmony_bridge.sjis;

import java.nio.charset.Charset;

/** Shift_JIS text that was read as the default charset, read again as Shift_JIS. */
public class EIJISConvertor
{
	public static String SJISToUnicode(String s)
	{
		// Only recovers the text if the default charset turns every byte back out unchanged.
		return new String(s.getBytes(Charset.defaultCharset()), Charset.forName("Shift_JIS"));
	}
}
