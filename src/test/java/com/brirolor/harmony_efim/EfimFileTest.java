/*
 * Covers HarmonyEFIM's file-related calls: file-tag mappings, FSP path lists kept per scope, PPD
 * reading and localisation, and a set of calls whose effect is checked directly in `server.files`.
 * Outputs come back in one-element arrays. Ticket calls are waited on with `block()` before those
 * arrays are read.
 */
package com.brirolor.harmony_efim;

import static org.junit.Assert.*;

import com.brirolor.harmony_core.HarmonyFSP_Creds;
import com.brirolor.harmony_core.HarmonyFSP_List;
import com.brirolor.harmony_core.HarmonyFSP_Path;
import com.brirolor.harmony_core.HarmonyFSP_Scope;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonySessionHandle;
import org.junit.Test;
import standin.StandInTest;

public class EfimFileTest extends StandInTest
{
	HarmonyEFIM efim = new HarmonyEFIM();

	@Test
	public void fileMappingCreatedIsReadBack()
	{
		byte[][] ft = new byte[1][];
		// The tag is written to `ft[0]` and passed back unchanged to look up the path.
		assertEquals(0, efim.createFileMapping(handle, "/data/jobs/report.pdf".getBytes(), ft, null));
		byte[][] real = new byte[1][];
		HarmonyNBTicket ticket = new HarmonyNBTicket();
		assertEquals(0, efim.getFileMapping(handle, ft[0], real, ticket));
		// `real[0]` is only filled once the ticketed call has finished, so the test blocks before
		// reading it.
		ticket.block();
		assertEquals("/data/jobs/report.pdf", new String(real[0]));

		// A tag that was never created is expected to give -15.
		assertEquals(-15, efim.getFileMapping(handle, "FT9:none".getBytes(), real, null));
		// With no array to receive the tag, the call is expected to give -41.
		assertEquals(-41, efim.createFileMapping(handle, "/x".getBytes(), null, null));
	}

	/**
	 * Builds one FSP path entry whose password is derived from the user name, for example "bob"
	 * gives "bob-pw", so each entry's credentials can be told apart when they come back.
	 */
	static HarmonyFSP_Path path(String p, String user)
	{
		HarmonyFSP_Path path = new HarmonyFSP_Path();
		path.path = p.getBytes();
		path.creds = new HarmonyFSP_Creds();
		path.creds.domain = "WORK".getBytes();
		path.creds.username = user.getBytes();
		path.creds.password = (user + "-pw").getBytes();
		return path;
	}

	@Test
	public void fspListsSetPerScopeAreGotBack()
	{
		HarmonyFSP_List list = new HarmonyFSP_List();
		list.scope = HarmonyFSP_Scope.HARMONY_FSP_VIPP;
		list.paths = new HarmonyFSP_Path[] { path("\\\\srv\\fonts", "ann"), path("\\\\srv\\forms", "bob") };
		// `nElems` is set to match the two entries in `paths`.
		list.nElems = 2;
		assertEquals(0, efim.FSP_set(handle, list, null));

		HarmonyFSP_List[] got = new HarmonyFSP_List[1];
		HarmonyNBTicket ticket = new HarmonyNBTicket();
		assertEquals(0, efim.FSP_get(handle, HarmonyFSP_Scope.HARMONY_FSP_VIPP, got, ticket));
		ticket.block();
		assertEquals(HarmonyFSP_Scope.HARMONY_FSP_VIPP, got[0].scope);
		assertEquals(2, got[0].nElems);
		// Entries come back in the order they were set, with their path and every credential field
		// intact.
		assertEquals("\\\\srv\\forms", new String(got[0].paths[1].path));
		assertEquals("bob", new String(got[0].paths[1].creds.username));
		assertEquals("bob-pw", new String(got[0].paths[1].creds.password));
		assertEquals("WORK", new String(got[0].paths[0].creds.domain));

		// A scope that was never set returns 0 with an empty list, overwriting `got[0]`.
		assertEquals(0, efim.FSP_get(handle, HarmonyFSP_Scope.HARMONY_FSP_PPML, got, null));
		assertEquals(0, got[0].nElems);
		// 42 is not one of the HarmonyFSP_Scope values used here, and both get and set are
		// expected to refuse it with -21.
		assertEquals(-21, efim.FSP_get(handle, 42, got, null));
		list.scope = 42;
		assertEquals(-21, efim.FSP_set(handle, list, null));
	}

	@Test
	public void ppdReadAndLocalised()
	{
		int[] keys = new int[1];
		// With a null file name the test expects one key under "Finishing" and three in all when
		// no name is given.
		assertEquals(0, efim.readPPD(handle, null, 0, "Finishing".getBytes(), keys, 0, 0, 0, false, null));
		assertEquals(1, keys[0]);
		assertEquals(0, efim.readPPD(handle, null, 0, null, keys, 0, 0, 0, false, null));
		assertEquals(3, keys[0]);
		// The expected codes are -17 for the name "Color", -16 for a third argument of 7, and -5
		// for a file that does not exist.
		assertEquals(-17, efim.readPPD(handle, null, 0, "Color".getBytes(), keys, 0, 0, 0, false, null));
		assertEquals(-16, efim.readPPD(handle, null, 7, null, keys, 0, 0, 0, false, null));
		assertEquals(-5, efim.readPPD(handle, "/no/such.ppd".getBytes(), 0, null, keys, 0, 0, 0, false, null));

		assertEquals(0, efim.locl_addString(handle, "Duplex".getBytes(), "Recto verso".getBytes(), "fr".getBytes(), 0, 0, null, null));
		// The same string and locale cannot be added twice, even with a different translation.
		assertEquals(-40, efim.locl_addString(handle, "Duplex".getBytes(), "Deux faces".getBytes(), "fr".getBytes(), 0, 0, null, null));
		byte[][] strs = { "PageSize".getBytes(), "Staple".getBytes(), "Duplex".getBytes() };
		byte[][] fr = { "Format".getBytes(), "Agrafe".getBytes(), "Duplex".getBytes() };
		byte[][] locales = { "fr".getBytes(), "fr".getBytes(), "de".getBytes() };
		HarmonyNBTicket ticket = new HarmonyNBTicket();
		// The arrays are parallel by index, and the count of 3 covers all of them: two "fr"
		// entries and one "de" entry.
		assertEquals(0, efim.locl_addStrings(handle, strs, fr, locales, new int[3], new int[] { 1, 1, 1 }, null, 3, ticket));
		ticket.block();
		// "fr" then holds 3 entries: "Duplex" from the single add plus "PageSize" and "Staple";
		// "de" holds only 1.
		assertEquals(0, efim.loclPPD(handle, null, 0, "fr".getBytes(), keys, 0, null));
		assertEquals(3, keys[0]);
		assertEquals(0, efim.loclPPD(handle, null, 0, "de".getBytes(), keys, 0, null));
		assertEquals(1, keys[0]);
	}

	@Test
	public void remainingServerCallsKeepWhatTheyWereSent() throws Exception
	{
		assertEquals(0, efim.importIPPPaperCatalog(handle, "ipp://localhost/catalog".getBytes(), null));
		assertEquals("ipp://localhost/catalog", server.files.paper_catalogs.get(0));
		assertEquals(-1, efim.importIPPPaperCatalog(handle, null, null));

		assertEquals(0, efim.ignoreBuffer(handle, new byte[300], 300, null));
		// The server records the length passed, 300, as the number of ignored bytes.
		assertEquals(300, server.files.ignored_bytes);
		assertEquals(0, efim.unhideATTRKeys(handle, 17, null));
		assertTrue(server.files.unhidden_attr_handles.contains(17));

		server.passwords.put("operator", "op");
		HarmonySessionHandle session = new HarmonySessionHandle();
		// `enableRealFTDriveNames` takes a session, so one is opened with the password registered
		// just above.
		assertEquals(0, efim.OLD_DL_openSession(handle, null, "j".getBytes(), "operator".getBytes(), "op".getBytes(), session, null));
		HarmonyNBTicket ticket = new HarmonyNBTicket();
		assertEquals(0, efim.enableRealFTDriveNames(session, true, ticket));
		ticket.block();
		assertTrue(server.files.real_drive_names.contains(session.secure_handle));
		// A secure handle the server never issued is expected to give -12.
		session.secure_handle = 4711;
		assertEquals(-12, efim.enableRealFTDriveNames(session, true, null));
	}
}
