/*
 * Drives HarmonyCTP against the server's job records in server.ctp. It covers opening and closing
 * sessions, viewer paths and launches, spot colour info set and read back in binary and text
 * forms, and per-key options. It also covers the api version, error codes and null output arrays.
 * handle and server are inherited from the base class, and start logs the user in so that
 * openSession can authenticate with the handle's credentials. Ticketed calls are read through rc.
 */
package com.brirolor.harmony_ctp;

import static org.junit.Assert.*;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_efim.HarmonyEFIM;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import standin.StandInTest;

public class CtpTest extends StandInTest
{
	@Rule
	public Timeout timeout = Timeout.seconds(20);

	HarmonySessionHandle session = new HarmonySessionHandle();
	HarmonyCTP ctp = new HarmonyCTP();

	/** Makes the user and opens a job session: the server names the job job1. */
	@Before
	public void start() throws Exception
	{
		HarmonyEFIM efim = new HarmonyEFIM();
		assertEquals(0, efim.createBDP(handle, "operator".getBytes(), "secret".getBytes(), null));
		assertEquals(0, efim.OLD_DL_openSession(handle, "print".getBytes(), "proof".getBytes(), "operator".getBytes(), "secret".getBytes(), new HarmonySessionHandle(), null));
		assertEquals(0, efim.getPQMId(handle, "job1".getBytes(), new int[1], null));
		// openSession takes its credentials from the handle, as the -2 for a changed password
		// shows below.
		handle.username = "operator".getBytes();
		handle.password = "secret".getBytes();
	}

	static int rc(HarmonyNBTicket t)
	{
		// Waits for the ticket and then reads only its return code; the nulls skip the other
		// progress outputs.
		t.block();
		int[] rc = new int[1];
		t.check_progress(null, null, rc);
		return rc[0];
	}

	static String str(byte[] b)
	{
		return b == null ? null : new String(b);
	}

	void open()
	{
		assertEquals(0, ctp.openSession(handle, session, null));
	}

	@Test
	public void opensAndClosesSessions()
	{
		open();
		// The server maps each open secure handle to the user that opened it.
		assertEquals("operator", server.ctp.sessions.get(session.secure_handle));
		HarmonyNBTicket t = new HarmonyNBTicket();
		assertEquals(0, ctp.closeSession(session, t));
		assertEquals(0, rc(t));
		assertTrue(server.ctp.sessions.isEmpty());
		// Closing a session the server no longer holds gives -12.
		assertEquals(-12, ctp.closeSession(session, null));

		HarmonySessionHandle second = new HarmonySessionHandle();
		t = new HarmonyNBTicket();
		ctp.openSession(handle, second, t);
		assertEquals(0, rc(t));
		// Each open gets a fresh secure handle, even on the same connection.
		assertNotEquals(session.secure_handle, second.secure_handle);
	}

	@Test
	public void givesViewerPathAndLaunchesViewer()
	{
		open();
		byte[][] path = new byte[1][];
		assertEquals(0, ctp.getViewerDataPath(session, "job1".getBytes(), false, path, null));
		assertEquals("/viewer/job1", str(path[0]));
		HarmonyNBTicket t = new HarmonyNBTicket();
		// true asks for the local form of the path, /viewer/local/job1 instead of /viewer/job1.
		ctp.getViewerDataPath(session, "job1".getBytes(), true, path, t);
		assertEquals(0, rc(t));
		assertEquals("/viewer/local/job1", str(path[0]));

		assertEquals(0, ctp.launchViewer(session, "job1".getBytes(), 3, null));
		t = new HarmonyNBTicket();
		ctp.launchViewer(session, "job1".getBytes(), 5, t);
		assertEquals(0, rc(t));
		// The server keeps each launch argument in call order, for blocking and ticketed calls
		// alike.
		assertEquals(Arrays.asList(3, 5), server.ctp.jobs.get("job1").launches);
	}

	/**
	 * Two pages of two colours each, with values that vary by page p and colour c so that a
	 * swapped page or colour shows up; page 1 colour 0, for example, is named Spot 10 with c 0, k
	 * 0.05 and b 31.
	 */
	static SpotColorInfoStruct spotInfo()
	{
		SpotColorInfoStruct info = new SpotColorInfoStruct();
		info.numPages = 2;
		info.maxNumberOfSpotColorsPerPage = 2;
		info.pageStructs = new SpotColorPageStruct[2];
		for (int p = 0; p < 2; p++) {
			SpotColorPageStruct page = info.pageStructs[p] = new SpotColorPageStruct();
			page.pageNumber = p + 1;
			page.colorModel = "CMYK".getBytes();
			page.screenFrequency = value(150 + p, 100, 200);
			page.numColors = 2;
			page.colorStruct = new SpotColorColorStruct[2];
			for (int c = 0; c < 2; c++) {
				SpotColorColorStruct color = page.colorStruct[c] = new SpotColorColorStruct();
				color.colorName = ("Spot " + p + c).getBytes();
				color.screenAngle = value(15 * c, 0, 90);
				color.knownName = (short) c;
				color.mappedName = (short) p;
				color.cmykDefinition = new SpotColorCMYKDefinitionStruct();
				color.cmykDefinition.cValue = 0.1f * c;
				color.cmykDefinition.mValue = 0.25f;
				color.cmykDefinition.yValue = 0.5f;
				color.cmykDefinition.kValue = 0.05f * p;
				color.labDefinition = new SpotColorLABDefinitionStruct();
				color.labDefinition.lValue = 50 + c;
				color.labDefinition.aValue = -12.5f;
				color.labDefinition.bValue = 30 + p;
			}
		}
		return info;
	}

	static SpotColorValueStruct value(float value, float min, float max)
	{
		SpotColorValueStruct v = new SpotColorValueStruct();
		v.value = value;
		v.min = min;
		v.max = max;
		return v;
	}

	/**
	 * Compares field by field with a delta of 0, so the floats must come back exactly; for screen
	 * values, only the frequency value and max and the angle value are checked.
	 */
	static void assertSameInfo(SpotColorInfoStruct want, SpotColorInfoStruct got)
	{
		assertEquals(want.numPages, got.numPages);
		assertEquals(want.maxNumberOfSpotColorsPerPage, got.maxNumberOfSpotColorsPerPage);
		for (int p = 0; p < want.numPages; p++) {
			SpotColorPageStruct w = want.pageStructs[p], g = got.pageStructs[p];
			assertEquals(w.pageNumber, g.pageNumber);
			assertEquals(str(w.colorModel), str(g.colorModel));
			assertEquals(w.screenFrequency.value, g.screenFrequency.value, 0);
			assertEquals(w.screenFrequency.max, g.screenFrequency.max, 0);
			assertEquals(w.numColors, g.numColors);
			for (int c = 0; c < w.numColors; c++) {
				SpotColorColorStruct wc = w.colorStruct[c], gc = g.colorStruct[c];
				assertEquals(str(wc.colorName), str(gc.colorName));
				assertEquals(wc.screenAngle.value, gc.screenAngle.value, 0);
				assertEquals(wc.knownName, gc.knownName);
				assertEquals(wc.mappedName, gc.mappedName);
				assertEquals(wc.cmykDefinition.cValue, gc.cmykDefinition.cValue, 0);
				assertEquals(wc.cmykDefinition.mValue, gc.cmykDefinition.mValue, 0);
				assertEquals(wc.cmykDefinition.yValue, gc.cmykDefinition.yValue, 0);
				assertEquals(wc.cmykDefinition.kValue, gc.cmykDefinition.kValue, 0);
				assertEquals(wc.labDefinition.lValue, gc.labDefinition.lValue, 0);
				assertEquals(wc.labDefinition.aValue, gc.labDefinition.aValue, 0);
				assertEquals(wc.labDefinition.bValue, gc.labDefinition.bValue, 0);
			}
		}
	}

	@Test
	public void setsSpotColoursAndGetsThemBothWays()
	{
		open();
		SpotColorInfoStruct info = spotInfo();
		SpotColorInfoStruct[] got = new SpotColorInfoStruct[1];
		int[] dev = new int[1];
		boolean[] overridden = new boolean[1];
		// Before any set, the call still succeeds but leaves the info null and overridden false.
		assertEquals(0, ctp.getSpotColorInfoNew(session, "job1".getBytes(), got, dev, overridden, null));
		assertNull(got[0]);
		assertFalse(overridden[0]);

		assertEquals(0, ctp.setSpotColorInfo(session, "job1".getBytes(), info, null));
		assertEquals(0, ctp.getSpotColorInfo(session, "job1".getBytes(), got, null));
		assertSameInfo(info, got[0]);

		HarmonyNBTicket t = new HarmonyNBTicket();
		ctp.getSpotColorInfoNew(session, "job1".getBytes(), got, dev, overridden, t);
		assertEquals(0, rc(t));
		assertSameInfo(info, got[0]);
		assertEquals(0, dev[0]);
		// Once set, the job reports its spot colours as overridden, and 0 is written to dev.
		assertTrue(overridden[0]);

		// Changing one value and setting again checks that a later set replaces the stored info
		// rather than keeping the first.
		info.pageStructs[1].colorStruct[0].cmykDefinition.cValue = 0.75f;
		t = new HarmonyNBTicket();
		ctp.setSpotColorInfo(session, "job1".getBytes(), info, t);
		assertEquals(0, rc(t));
		t = new HarmonyNBTicket();
		ctp.getSpotColorInfo(session, "job1".getBytes(), got, t);
		assertEquals(0, rc(t));
		assertSameInfo(info, got[0]);
	}

	@Test
	public void spotColoursTravelAsTextBelowVersion7()
	{
		open();
		// A protocol version below 7 on the handle makes the spot colours travel as text.
		handle.trpc_version = 6;
		SpotColorInfoStruct info = spotInfo();
		SpotColorInfoStruct[] got = new SpotColorInfoStruct[1];
		assertEquals(0, ctp.setSpotColorInfo(session, "job1".getBytes(), info, null));
		// 0.05 is 0.05f * p for p = 1, the k value that spotInfo gives the second page's colours,
		// so the server parsed the text into its own record.
		assertEquals(0.05f, server.ctp.jobs.get("job1").spot.pages.get(1).colors.get(0).cmyk[0], 0);
		assertEquals(0, ctp.getSpotColorInfo(session, "job1".getBytes(), got, null));
		// The text round trip must still give exactly the same floats.
		assertSameInfo(info, got[0]);
	}

	@Test
	public void listsOptionsForKey()
	{
		open();
		CtpDynamicOptionStruct[][] options = new CtpDynamicOptionStruct[1][];
		int[] count = new int[1];
		assertEquals(0, ctp.getOptionsForKey(session, "Duplex".getBytes(), options, count, null));
		// Duplex has two options, each a name with its PostScript setpagedevice snippet.
		assertEquals(2, count[0]);
		assertEquals("None", str(options[0][0].optionName));
		assertEquals("<</Duplex false>>setpagedevice", str(options[0][0].psSnippet));
		assertEquals("DuplexNoTumble", str(options[0][1].optionName));
		assertEquals("<</Duplex true/Tumble false>>setpagedevice", str(options[0][1].psSnippet));

		// Clearing the slot shows that the ticketed call fills it again; Staple's first option has
		// an empty snippet.
		options[0] = null;
		HarmonyNBTicket t = new HarmonyNBTicket();
		ctp.getOptionsForKey(session, "Staple".getBytes(), options, count, t);
		assertEquals(0, rc(t));
		assertEquals("", str(options[0][0].psSnippet));
		assertEquals("TopLeft", str(options[0][1].optionName));
		assertEquals("<</Staple 3>>setpagedevice", str(options[0][1].psSnippet));
	}

	@Test
	public void queriesApiVersion()
	{
		int[] major = new int[1], minor = new int[1];
		ctp.query_api_version(handle, major, minor, null);
		// The version comes back with no session opened, from the server handle alone.
		assertEquals(2, major[0]);
		assertEquals(9, minor[0]);
		HarmonyNBTicket t = new HarmonyNBTicket();
		int[] major2 = new int[1];
		ctp.query_api_version(handle, major2, null, t);
		t.block();
		assertEquals(2, major2[0]);
	}

	@Test
	public void refusesBadSessionsAndUnknownJobsAndKeys()
	{
		// A null session gives -41, a null server handle gives -12 and a wrong password gives -2.
		assertEquals(-41, ctp.openSession(handle, null, null));
		assertEquals(-12, ctp.openSession(null, session, null));
		handle.password = "wrong".getBytes();
		assertEquals(-2, ctp.openSession(handle, session, null));
		// A session handle that was never opened gives -12, like a closed one.
		assertEquals(-12, ctp.getViewerDataPath(new HarmonySessionHandle(), "job1".getBytes(), false, new byte[1][], null));
		handle.password = "secret".getBytes();
		open();

		byte[][] path = { "old".getBytes() };
		SpotColorInfoStruct[] got = new SpotColorInfoStruct[1];
		byte[] unknown = "J9".getBytes();
		// An unknown or null job name gives -50 from every job call, and the path slot, seeded
		// with old, is set to null.
		assertEquals(-50, ctp.getViewerDataPath(session, unknown, false, path, null));
		assertNull(path[0]);
		assertEquals(-50, ctp.launchViewer(session, unknown, 1, null));
		assertEquals(-50, ctp.setSpotColorInfo(session, unknown, spotInfo(), null));
		assertEquals(-50, ctp.getSpotColorInfo(session, unknown, got, null));
		assertEquals(-50, ctp.getSpotColorInfoNew(session, unknown, got, new int[1], new boolean[1], null));
		assertEquals(-50, ctp.getViewerDataPath(session, null, false, path, null));
		assertEquals(-50, ctp.launchViewer(session, null, 1, null));
		// Failed calls must not create the job on the server.
		assertFalse(server.ctp.jobs.containsKey("J9"));
		CtpDynamicOptionStruct[][] options = new CtpDynamicOptionStruct[1][];
		// An unknown key gives -18 and leaves the options slot null.
		assertEquals(-18, ctp.getOptionsForKey(session, "Nothing".getBytes(), options, new int[1], null));
		assertNull(options[0]);
	}

	@Test
	public void skipsRepliesForNullOutputArrays()
	{
		open();
		assertEquals(0, ctp.setSpotColorInfo(session, "job1".getBytes(), spotInfo(), null));
		// A null output array is allowed: the call still succeeds and skips that output.
		assertEquals(0, ctp.getViewerDataPath(session, "job1".getBytes(), false, null, null));
		assertEquals(0, ctp.getSpotColorInfo(session, "job1".getBytes(), null, null));
		int[] dev = { -1 };
		assertEquals(0, ctp.getSpotColorInfoNew(session, "job1".getBytes(), null, dev, null, null));
		// dev is still written even though the info array is null.
		assertEquals(0, dev[0]);

		int[] count = new int[1];
		// count and options are filled independently, each with the other passed as null.
		assertEquals(0, ctp.getOptionsForKey(session, "Duplex".getBytes(), null, count, null));
		assertEquals(2, count[0]);
		CtpDynamicOptionStruct[][] options = new CtpDynamicOptionStruct[1][];
		assertEquals(0, ctp.getOptionsForKey(session, "Duplex".getBytes(), options, null, null));
		assertEquals("DuplexNoTumble", str(options[0][1].optionName));
	}
}
