/*
 * Checks how SPJobLog turns one tab-separated job log line into named attributes. The cases are
 * the default field order, a caller-given order, a skipped empty field and non-ASCII text. parse
 * runs the constructor into a fresh HarmonyAttributes and reads back its parallel key and value
 * arrays. epoch builds the expected epoch-second times for each case.
 */
package com.brirolor.harmony_bridge.tool;

import static org.junit.Assert.*;

import com.brirolor.harmony_core.HarmonyAttributes;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;

public class SPJobLogTest
{
	/**
	 * Copies the first num_attributes key and value byte arrays into an insertion-ordered map,
	 * decoding them with the platform default charset; a repeated key would keep only its last
	 * value. The name fiery1 comes back as the fiery entry.
	 */
	static Map<String, String> parse(String line, int... order)
	{
		HarmonyAttributes attrs = new HarmonyAttributes();
		new SPJobLog("fiery1", line, order, attrs);
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < attrs.num_attributes; i++) m.put(new String(attrs.keys[i]), new String(attrs.values[i]));
		return m;
	}

	static long epoch(int y, int mo, int d, int h, int mi, int s)
	{
		// Reads the fields as local time in the JVM default zone, so the time assertions hold on
		// any machine only while the parser uses that same zone.
		return LocalDateTime.of(y, mo, d, h, mi, s).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	@Test
	public void parsesJobLogLines()
	{
		Map<String, String> m = parse("Printed\treport.pdf\talice\tn1\tn2\t12/11/2025\t09:05:00\t09:06:30\t09:07:00\t2048\tprint\t"
				+ "Letter\tPlain\t4\t8\t4\t12\tnone\tok\tPDF\tColor");
		// Twenty-one input fields give 27 entries because derived ones such as date, time, fiery,
		// status and device pretty name are added; the key timestamp spooling ends with a space.
		assertEquals(27, m.size());
		assertEquals("report.pdf", m.get("title"));
		assertEquals("n1", m.get("Note1"));
		assertEquals("12/11/2025 09:05", m.get("date"));
		assertEquals(String.valueOf(epoch(2025, 12, 11, 9, 5, 0)), m.get("time"));
		assertEquals(m.get("time"), m.get("timestamp spooling "));
		assertEquals(String.valueOf(epoch(2025, 12, 11, 9, 7, 0)), m.get("timestamp done printing"));
		assertEquals("12", m.get("num pages"));
		assertEquals("Color", m.get("output mode"));
		assertEquals("3", m.get("num copies"));
		assertEquals("fiery1", m.get("fiery"));
		assertEquals("print", m.get("device name"));
		assertEquals("print", m.get("device pretty name"));
		assertEquals("done printing", m.get("status"));

		// an empty Note1: no entry for it, the fields after it keep their names
		m = parse("Printed\tmemo.ps\tbob\t\tn2\t3/4/2026\t10:00:00\t10:00:10\t10:00:20\t10\thold\tA4\tPlain\t1\t0\t2\t2\tnone\tok\tPS\tBW");
		assertEquals(26, m.size());
		assertFalse(m.containsKey("Note1"));
		assertEquals("n2", m.get("Note2"));
		// The date 3/4/2026 comes back zero-padded and joined with the start time, without
		// seconds.
		assertEquals("03/04/2026 10:00", m.get("date"));
		assertEquals(String.valueOf(epoch(2026, 3, 4, 10, 0, 10)), m.get("timestamp done ripping"));
		assertEquals("hold", m.get("logical printer"));
		assertEquals("2", m.get("num copies"));

		// a field between the date and the start time keeps its value; the date entry gets the formatted date
		m = parse("12/11/2025\treport.pdf\t09:05:00\talice", SPJobLog.JOBLOG_DATE, SPJobLog.JOBLOG_DOCUMENT, SPJobLog.JOBLOG_STARTTIME, SPJobLog.JOBLOG_USERNAME);
		assertEquals("report.pdf", m.get("title"));
		assertEquals("12/11/2025 09:05", m.get("date"));
		assertEquals("alice", m.get("username"));

		// non-ASCII values come back whole
		m = parse("Printed\tCafé menü.pdf\tzoë\tn1\tn2\t12/11/2025\t09:05:00\t09:06:30\t09:07:00\t2048\tprint\t"
				+ "Letter\tPlain\t4\t8\t4\t12\tnone\tok\tPDF\tColor");
		assertEquals("Café menü.pdf", m.get("title"));
		assertEquals("zoë", m.get("username"));
	}
}
