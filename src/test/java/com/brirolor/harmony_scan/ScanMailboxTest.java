/*
 * Tests the session, mailbox and saved-attribute calls of HarmonySCAN against the server the base
 * class starts, with the user "scanner" added in start. Each test opens its session with open(),
 * except that one test checks refusals first. Calls that change nothing go through both, which
 * runs them blocking and with a ticket and requires the same result; calls that change state are
 * made once, in one form or the other. Attribute sets are compared as "key=value" text in stored
 * order, so the tests also check the order the server keeps.
 */
package com.brirolor.harmony_scan;

import static org.junit.Assert.*;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyResultEnum;
import com.brirolor.harmony_core.HarmonySessionHandle;
import org.junit.Before;
import org.junit.Test;
import standin.StandInTest;

public class ScanMailboxTest extends StandInTest
{
	HarmonySessionHandle session = new HarmonySessionHandle();
	HarmonySCAN scan = new HarmonySCAN();

	/**
	 * Adds the user but opens no session, so the refusal test can try a wrong password first;
	 * other tests call open().
	 */
	@Before
	public void start() throws Exception
	{
		server.passwords.put("scanner", "secret");
		handle.username = b("scanner");
		handle.password = b("secret");
	}

	/**
	 * Uses the platform's default charset, unlike ScanJobTest's ASCII helper.
	 */
	static byte[] b(String s) { return s.getBytes(); }

	/**
	 * Decodes only the first EFRPCUtility.bytestrlen(b) bytes of b, which is how the fixed-size
	 * name buffers in these tests are read back.
	 */
	static String s(byte[] b) { return new String(b, 0, EFRPCUtility.bytestrlen(b)); }

	/** Runs a call that changes nothing blocking, then with a ticket; both must agree. */
	static int both(Call c)
	{
		// Both runs write the same out-arrays, so assertions made after both see the values from
		// the ticket run.
		int rc = c.run(null);
		assertEquals(rc, ticket(c));
		return rc;
	}

	static ScanAttributes attrs(String... kv)
	{
		// Builds pairs from kv: an odd trailing key is dropped by the integer division, and no
		// arguments give an empty set with n = 0, as the refusal test passes.
		ScanAttributes a = new ScanAttributes();
		a.n = kv.length / 2;
		a.keys = new byte[a.n][];
		a.values = new byte[a.n][];
		for (int i = 0; i < a.n; i++) {
			a.keys[i] = b(kv[2 * i]);
			a.values[i] = b(kv[2 * i + 1]);
		}
		return a;
	}

	static String text(ScanAttributes a)
	{
		StringBuilder t = new StringBuilder();
		// Joins as k=v,k=v in stored order; attrs("res", "300", "color", "yes") prints
		// res=300,color=yes.
		for (int i = 0; i < a.n; i++) t.append(i > 0 ? "," : "").append(s(a.keys[i])).append('=').append(s(a.values[i]));
		return t.toString();
	}

	static String text(ScanSavedAttributesList l)
	{
		StringBuilder t = new StringBuilder();
		// The same form, made from the alias and display names.
		for (int i = 0; i < l.n; i++) t.append(i > 0 ? "," : "").append(s(l.aliasname[i])).append('=').append(s(l.displayname[i]));
		return t.toString();
	}

	void open()
	{
		assertEquals(0, scan.openSession(handle, session, null));
	}

	@Test
	public void sessionOpensAndCloses()
	{
		open();
		// openSession ties the session to the handle it was opened on, and the server maps the new
		// secure handle to the user name.
		assertSame(handle, session.server_handle);
		assertEquals("scanner", server.scan_mailboxes.sessions.get(session.secure_handle));
		HarmonySessionHandle second = new HarmonySessionHandle();
		assertEquals(0, ticket(t -> scan.openSession(handle, second, t)));
		// Each open gets its own secure handle, so two sessions can exist side by side.
		assertNotEquals(session.secure_handle, second.secure_handle);
		assertEquals(2, server.scan_mailboxes.sessions.size());

		assertEquals(0, scan.closeSession(session, null));
		assertEquals(0, ticket(t -> scan.closeSession(second, t)));
		assertTrue(server.scan_mailboxes.sessions.isEmpty());
		// Closing a session that is already closed is refused as an invalid handle.
		assertEquals(HarmonyResultEnum.HARMONY_RESULT_INVALID_HANDLE, scan.closeSession(session, null));
	}

	@Test
	public void mailboxLifeCycle()
	{
		open();
		assertEquals(0, scan.createMailbox(session, b("alice"), b("pw1"), null));
		assertEquals(0, ticket(t -> scan.createMailbox(session, b("bob"), b("pw2"), t)));
		ScanMailboxList_t[] list = new ScanMailboxList_t[1];
		// Mailboxes are listed in creation order.
		assertEquals(0, both(t -> scan.getMailboxList(session, list, t)));
		assertEquals(2, list[0].n_mailboxes);
		assertEquals("alice", s(list[0].mailboxes[0]));
		assertEquals("bob", s(list[0].mailboxes[1]));

		// The password is changed to "new" and back, so the old one is seen to stop working in
		// between.
		assertEquals(0, ticket(t -> scan.changeMailboxPassword(session, b("alice"), b("pw1"), b("new"), t)));
		assertEquals(0, both(t -> scan.verifyMailboxPassword(session, b("alice"), b("new"), t)));
		assertEquals(HarmonyResultEnum.HARMONY_RESULT_ACCESS_DENIED, scan.verifyMailboxPassword(session, b("alice"), b("pw1"), null));
		assertEquals(0, scan.changeMailboxPassword(session, b("alice"), b("new"), b("pw1"), null));
		assertEquals(0, scan.verifyMailboxPassword(session, b("alice"), b("pw1"), null));

		assertEquals(0, scan.deleteMailbox(session, b("alice"), b("pw1"), null));
		assertEquals(0, ticket(t -> scan.deleteMailbox(session, b("bob"), b("pw2"), t)));
		assertEquals(0, scan.getMailboxList(session, list, null));
		assertEquals(0, list[0].n_mailboxes);
		// After deletion, alice's password check reports the mailbox missing, not a password
		// mismatch.
		assertEquals(HarmonyResultEnum.HARMONY_RESULT_ITEM_NOT_FOUND, scan.verifyMailboxPassword(session, b("alice"), b("pw1"), null));
	}

	@Test
	public void savedSetsAndMerge()
	{
		open();
		byte[] box = b("box"), pw = b("pw");
		assertEquals(0, scan.createMailbox(session, box, pw, null));
		assertEquals(0, scan.setSavedAttributes(session, box, pw, b("a4"), b("A4 colour"), attrs("res", "300", "color", "yes"), null));
		assertEquals(0, ticket(t -> scan.setSavedAttributes(session, box, pw, b("gray"), b("Gray"), attrs("color", "no"), t)));

		ScanAttributes[] got = new ScanAttributes[1];
		byte[] name = new byte[80];
		assertEquals(0, both(t -> scan.getSavedAttributes(session, box, pw, b("a4"), name, got, t)));
		assertEquals("res=300,color=yes", text(got[0]));
		assertEquals("A4 colour", s(name));
		ScanSavedAttributesList[] list = new ScanSavedAttributesList[1];
		assertEquals(0, both(t -> scan.getSavedAttributesList(session, box, pw, list, t)));
		assertEquals("a4=A4 colour,gray=Gray", text(list[0]));

		ScanAttributes[] merged = new ScanAttributes[1];
		// Merging res=200,size=A4 with saved set a4 (res=300,color=yes) gives
		// res=300,size=A4,color=yes: the saved value replaces res in place, size keeps its slot,
		// and color, absent from the input, is appended.
		assertEquals(0, both(t -> scan.mergeSavedAttributes(session, box, pw, attrs("res", "200", "size", "A4"), new byte[][] { b("a4") }, 1, merged, t)));
		assertEquals("res=300,size=A4,color=yes", text(merged[0]));

		assertEquals(0, scan.deleteSavedAttributes(session, box, pw, b("a4"), null));
		assertEquals(0, ticket(t -> scan.deleteSavedAttributes(session, box, pw, b("gray"), t)));
		// After deletion the get is refused and got[0] is set to null; the name buffer may be null
		// here.
		assertEquals(HarmonyResultEnum.HARMONY_RESULT_ITEM_NOT_FOUND, scan.getSavedAttributes(session, box, pw, b("a4"), null, got, null));
		assertNull(got[0]);
		assertEquals(0, scan.getSavedAttributesList(session, box, pw, list, null));
		assertEquals(0, list[0].n);
	}

	@Test
	public void exFormsKeepCategoriesApart()
	{
		open();
		byte[] box = b("box"), pw = b("pw");
		assertEquals(0, scan.createMailbox(session, box, pw, null));
		assertEquals(0, scan.setSavedAttributesEx(session, box, pw, 1, b("std"), b("Standard"), attrs("res", "300"), null));
		// The same alias std in category 2, with a different display name and values; the two
		// categories keep them apart.
		assertEquals(0, ticket(t -> scan.setSavedAttributesEx(session, box, pw, 2, b("std"), b("Fax"), attrs("res", "100", "mode", "fax"), t)));

		ScanAttributes[] got = new ScanAttributes[1];
		byte[][] name = new byte[1][];
		assertEquals(0, both(t -> scan.getSavedAttributesEx(session, box, pw, 2, b("std"), name, got, t)));
		assertEquals("res=100,mode=fax", text(got[0]));
		assertEquals("Fax", s(name[0]));
		assertEquals(0, scan.getSavedAttributesEx(session, box, pw, 1, b("std"), name, got, null));
		assertEquals("res=300", text(got[0]));
		assertEquals("Standard", s(name[0]));

		ScanSavedAttributesList[] list = new ScanSavedAttributesList[1];
		assertEquals(0, both(t -> scan.getSavedAttributesListEx(session, box, pw, 1, list, t)));
		assertEquals("std=Standard", text(list[0]));
		ScanAttributes[] merged = new ScanAttributes[1];
		assertEquals(0, both(t -> scan.mergeSavedAttributesEx(session, box, pw, 2, attrs("res", "600", "size", "A3"), new byte[][] { b("std") }, 1, merged, t)));
		// Category 2's std (res=100,mode=fax) overrides res=600, and mode is added after size.
		assertEquals("res=100,size=A3,mode=fax", text(merged[0]));

		assertEquals(0, scan.deleteSavedAttributesEx(session, box, pw, 1, b("std"), null));
		// Deleting category 1's std again finds nothing, while category 2's std is still there to
		// delete.
		assertEquals(HarmonyResultEnum.HARMONY_RESULT_ITEM_NOT_FOUND, ticket(t -> scan.deleteSavedAttributesEx(session, box, pw, 1, b("std"), t)));
		assertEquals(0, ticket(t -> scan.deleteSavedAttributesEx(session, box, pw, 2, b("std"), t)));
		assertEquals(0, scan.getSavedAttributesListEx(session, box, pw, 2, list, null));
		assertEquals(0, list[0].n);
	}

	@Test
	public void refusesWrongPasswordsUnknownMailboxAndNullSessionHandle()
	{
		handle.password = b("wrong");
		assertEquals(HarmonyResultEnum.HARMONY_RESULT_ACCESS_DENIED, scan.openSession(handle, session, null));
		// A refused open records no session on the server.
		assertTrue(server.scan_mailboxes.sessions.isEmpty());
		handle.password = b("secret");
		// no session handle: refused before anything is sent
		assertEquals(-41, scan.openSession(handle, null, null));
		assertTrue(server.scan_mailboxes.sessions.isEmpty());

		open();
		byte[] box = b("box");
		assertEquals(0, scan.createMailbox(session, box, b("pw"), null));
		assertEquals(HarmonyResultEnum.HARMONY_RESULT_ACCESS_DENIED, scan.changeMailboxPassword(session, box, b("bad"), b("x"), null));
		assertEquals(HarmonyResultEnum.HARMONY_RESULT_ACCESS_DENIED, scan.setSavedAttributes(session, box, b("bad"), b("a"), null, attrs(), null));
		assertEquals(HarmonyResultEnum.HARMONY_RESULT_ACCESS_DENIED, scan.deleteMailbox(session, box, b("bad"), null));
		// The mailbox still accepts pw, so none of the refused calls changed its password or
		// removed it.
		assertEquals(0, scan.verifyMailboxPassword(session, box, b("pw"), null));

		byte[] none = b("none");
		assertEquals(HarmonyResultEnum.HARMONY_RESULT_ITEM_NOT_FOUND, scan.deleteMailbox(session, none, b("pw"), null));
		ScanSavedAttributesList[] list = { new ScanSavedAttributesList() };
		assertEquals(HarmonyResultEnum.HARMONY_RESULT_ITEM_NOT_FOUND, scan.getSavedAttributesListEx(session, none, b("pw"), 1, list, null));
		// list[0] started non-null, so the null shows that the refused call cleared it.
		assertNull(list[0]);
	}
}
