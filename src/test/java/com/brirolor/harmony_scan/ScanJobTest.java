/*
 * Exercises the scan job calls of HarmonySCAN against the print server the base class starts, each
 * test on a session opened as user "scanner" in start. A scan keeps running on the server after
 * initiateScan returns, so tests either read events or poll a page's info with await before
 * checking results. Most calls are made both blocking (null ticket) and through the base class's
 * ticket helper, and both forms are expected to give the same result. Pages come back as PNM
 * images whose header, size and pixel bytes are checked, and their thumbnails are half the page in
 * each dimension.
 */
package com.brirolor.harmony_scan;

import static org.junit.Assert.*;

import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyCON;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyScanEventEx;
import com.brirolor.harmony_core.HarmonyScanEventID;
import com.brirolor.harmony_core.HarmonySessionHandle;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.IntSupplier;
import org.junit.Before;
import org.junit.Test;
import standin.StandInTest;

public class ScanJobTest extends StandInTest
{
	/**
	 * Filled by openSession in start and passed to every session call; calls that take no session
	 * (events, versions, unit tests) use the base class's connected handle instead.
	 */
	final HarmonySessionHandle session = new HarmonySessionHandle();
	final HarmonySCAN scan = new HarmonySCAN();

	@Before
	public void start() throws Exception
	{
		server.passwords.put("scanner", "secret");
		handle.username = b("scanner");
		handle.password = b("secret");
		assertEquals(0, scan.openSession(handle, session, null));
	}

	/**
	 * ASCII bytes, the form these calls take for names, passwords and attribute keys.
	 */
	static byte[] b(String s) { return s.getBytes(StandardCharsets.US_ASCII); }

	/**
	 * Looks up key among the first n entries by linear scan and returns its value as ASCII text;
	 * the first match wins, and a missing key gives null, which tests use to check that an
	 * attribute is absent.
	 */
	static String get(byte[][] keys, byte[][] values, int n, String key)
	{
		for (int i = 0; i < n; i++) if (new String(keys[i], StandardCharsets.US_ASCII).equals(key)) return new String(values[i], StandardCharsets.US_ASCII);
		return null;
	}

	/**
	 * The same lookup for the two attribute types, which keep their count in differently named
	 * fields (n and num_attributes).
	 */
	static String get(ScanAttributes a, String key) { return get(a.keys, a.values, a.n, key); }

	static String get(HarmonyAttributes a, String key) { return get(a.keys, a.values, a.num_attributes, key); }

	/** Waits until the call (the page info of a job's last page) gives 0. */
	static void await(IntSupplier call) throws InterruptedException
	{
		// Polls every 10 ms for at most 500 tries (about five seconds plus call time) and stops as
		// soon as the call gives 0; the final assertion calls once more, so a timeout fails
		// showing the last result code.
		for (int i = 0; i < 500 && call.getAsInt() != 0; i++) Thread.sleep(10);
		assertEquals(0, call.getAsInt());
	}

	@Test
	public void scanMakesAJobWithItsDataPageAndThumbnailInfo() throws Exception
	{
		server.scan_jobs.page_ms = 50;
		// getEventsEx pushes each event into this queue through events::add until watch is
		// cancelled; the queue lets the test wait with a timeout.
		BlockingQueue<HarmonyScanEventEx> events = new LinkedBlockingQueue<HarmonyScanEventEx>();
		HarmonyNBTicket watch = new HarmonyNBTicket();
		assertEquals(0, scan.getEventsEx(handle, events::add, watch));
		// Registers handle number 1 for the page-done event before the scan starts, so no page's
		// event can come before the registration.
		new HarmonyCON().trpc_physical_CON_register_for_event(handle, 1, HarmonyScanEventID.HARMONY_EVENT_SCAN_PAGE_DONE, null);
		int[] id = { 0 };
		// Two 64x16 colour pages named memo; id[0] receives the new job's index.
		assertEquals(0, scan.initiateScan(session, ScanMailboxTest.attrs("width", "64", "height", "16", "pages", "2", "mode", "color", "name", "memo"), id, null));
		HarmonyScanEventEx e;
		// A page-done event comes for each page; events are skipped until the one whose page
		// attribute is "2", and a poll that times out after 5 seconds gives null and fails the
		// test.
		do {
			e = events.poll(5, TimeUnit.SECONDS);
			assertNotNull(e);
		} while (!"2".equals(get(e.attrs, "page")));
		assertEquals(id[0], e.scan_job_index);
		// Cancelling the watch and blocking on it ends event delivery before the rest of the test
		// runs.
		watch.cancel();
		watch.block();

		int[] n1 = { -1 }, n2 = { -1 };
		assertEquals(0, scan.getNumJobs(session, n1, null));
		// The ticket form must agree with the blocking one: one job, the one just scanned.
		assertEquals(0, ticket(t -> scan.getNumJobs(session, n2, t)));
		assertEquals(1, n1[0]);
		assertEquals(1, n2[0]);
		ScanJobList[] l1 = new ScanJobList[1], l2 = new ScanJobList[1];
		assertEquals(0, scan.getJobList(session, l1, null));
		assertEquals(0, ticket(t -> scan.getJobList(session, l2, t)));
		assertEquals(1, l2[0].n);
		assertEquals(id[0], l1[0].job_ids[0]);
		assertEquals("done", get(l1[0].attributes[0], "state"));
		assertEquals("memo", get(l1[0].attributes[0], "name"));
		// Both pages are counted as scanned once the job is done.
		assertEquals("2", get(l2[0].attributes[0], "scanned"));
		// a 64x16 color page: "P6\n64 16\n255\n" and 3 bytes a pixel
		assertEquals(Integer.toString(2 * (13 + 64 * 16 * 3)), get(l2[0].attributes[0], "size"));

		// Each info call stores its result in element 0, so p1 and p2 are reused for page and
		// thumbnail info.
		ScanAttributes[] p1 = new ScanAttributes[1], p2 = new ScanAttributes[1];
		assertEquals(0, scan.getScanPageInfo(session, id[0], 2, p1, null));
		assertEquals(0, ticket(t -> scan.getScanPageInfo(session, id[0], 1, p2, t)));
		assertEquals("2", get(p1[0], "page"));
		assertEquals("16", get(p1[0], "height"));
		// 3085 is one page: 13 header bytes plus 64*16*3 = 3072 pixel bytes.
		assertEquals("3085", get(p2[0], "size"));
		// Thumbnails halve each dimension: a 64x16 page gives 32x8.
		assertEquals(0, scan.getScanThumbInfo(session, id[0], 1, p1, null));
		assertEquals(0, ticket(t -> scan.getScanThumbInfo(session, id[0], 2, p2, t)));
		assertEquals("32", get(p1[0], "width"));
		assertEquals("8", get(p2[0], "height"));
		assertEquals("2", get(p2[0], "page"));

		// 4096 bytes hold a 3085-byte page; len1 and len2 go in as the buffer size and come back
		// as the number of bytes written.
		byte[] d1 = new byte[4096], d2 = new byte[4096];
		int[] len1 = { d1.length }, len2 = { d2.length };
		assertEquals(0, scan.getData(session, id[0], null, 1, d1, len1, null));
		assertEquals(3085, len1[0]);
		assertEquals("P6\n64 16\n255\n", new String(d1, 0, 13, StandardCharsets.US_ASCII));
		// Offset of pixel (x=5, y=3): 13 + (3*64 + 5)*3 = 604; its bytes are x, y and 16 times the
		// page number, so page 1 gives {5, 3, 16} and page 2 a third byte of 32.
		int pixel = 13 + (3 * 64 + 5) * 3;
		assertArrayEquals(new byte[] { 5, 3, 16 }, new byte[] { d1[pixel], d1[pixel + 1], d1[pixel + 2] });
		ScanAttributes info = new ScanAttributes();
		// getDataEx also fills info with the page's attributes; the same object is refilled for
		// page 1 below.
		assertEquals(0, ticket(t -> scan.getDataEx(session, id[0], info, 2, d2, len2, t)));
		assertEquals(3085, len2[0]);
		assertEquals(32, d2[pixel + 2]);
		assertEquals("2", get(info, "page"));
		assertEquals(0, scan.getDataEx(session, id[0], info, 1, d2, len2, null));
		assertEquals("1", get(info, "page"));

		int[] id2 = { 0 };
		// Null attributes leave the server's defaults in place; job indices are expected to go up
		// by one per scan.
		assertEquals(0, ticket(t -> scan.initiateScan(session, null, id2, t)));
		assertEquals(id[0] + 1, id2[0]);
	}

	@Test
	public void cancelScanStopsARunningScan() throws Exception
	{
		// A slower page rate, so the 5-page scan is still running when cancelScan is sent.
		server.scan_jobs.page_ms = 200;
		int[] kept = { 0 }, dropped = { 0 };
		assertEquals(0, scan.initiateScan(session, ScanMailboxTest.attrs("pages", "5"), kept, null));
		ScanAttributes[] info = new ScanAttributes[1];
		// Waiting for the first page makes the cancel come after at least one page exists.
		await(() -> scan.getScanPageInfo(session, kept[0], 1, info, null));
		// A last argument of 1 keeps the cancelled job listed, in state "canceled", with its
		// finished pages still readable.
		assertEquals(0, ticket(t -> scan.cancelScan(session, kept[0], 1, t)));
		ScanJobList[] list = new ScanJobList[1];
		assertEquals(0, scan.getJobList(session, list, null));
		assertEquals("canceled", get(list[0].attributes[0], "state"));
		assertEquals(0, scan.getScanPageInfo(session, kept[0], 1, info, null));
		// Page 5 was never made, so its info is refused with -38.
		assertEquals(-38, scan.getScanPageInfo(session, kept[0], 5, info, null));

		assertEquals(0, scan.initiateScan(session, ScanMailboxTest.attrs("pages", "5"), dropped, null));
		// With 0 the cancelled job is expected to be removed: the job count stays at 1, which is
		// the kept job.
		assertEquals(0, scan.cancelScan(session, dropped[0], 0, null));
		int[] n = { 0 };
		assertEquals(0, scan.getNumJobs(session, n, null));
		assertEquals(1, n[0]);
	}

	@Test
	public void mailboxJobsAreListedReadAndDeleted() throws Exception
	{
		byte[] box = b("box"), pw = b("pw");
		assertEquals(0, scan.createMailbox(session, box, pw, null));
		int[] a = { 0 }, c = { 0 }, q1 = { 0 }, q2 = { 0 };
		// a and c go to the mailbox (c with two pages); q1 and q2 are plain jobs that the mailbox
		// calls must leave out.
		assertEquals(0, scan.initiateScan(session, ScanMailboxTest.attrs("mailbox", "box", "password", "pw"), a, null));
		assertEquals(0, ticket(t -> scan.initiateScan(session, ScanMailboxTest.attrs("mailbox", "box", "password", "pw", "pages", "2"), c, t)));
		assertEquals(0, scan.initiateScan(session, null, q1, null));
		assertEquals(0, scan.initiateScan(session, null, q2, null));
		ScanAttributes[] p1 = new ScanAttributes[1], p2 = new ScanAttributes[1];
		// c has two pages, so the wait is on its last one.
		await(() -> scan.getScanPageInfoInMailbox(session, box, pw, c[0], 2, p1, null));
		assertEquals(0, ticket(t -> scan.getScanPageInfoInMailbox(session, box, pw, a[0], 1, p2, t)));
		assertEquals("2", get(p1[0], "page"));
		// a set no size, so its page has the default width of 40; thumbnails halve that to 20 and
		// the height of 30 to 15.
		assertEquals("40", get(p2[0], "width"));
		assertEquals(0, scan.getScanThumbInfoInMailbox(session, box, pw, a[0], 1, p1, null));
		assertEquals(0, ticket(t -> scan.getScanThumbInfoInMailbox(session, box, pw, c[0], 2, p2, t)));
		assertEquals("20", get(p1[0], "width"));
		assertEquals("15", get(p2[0], "height"));

		int[] n1 = { 0 }, n2 = { 0 };
		assertEquals(0, scan.getNumJobsInMailbox(session, box, pw, n1, null));
		assertEquals(0, ticket(t -> scan.getNumJobsInMailbox(session, box, pw, n2, t)));
		// Only a and c count, since q1 and q2 are outside the mailbox.
		assertEquals(2, n1[0]);
		assertEquals(2, n2[0]);
		ScanJobList[] l1 = new ScanJobList[1], l2 = new ScanJobList[1];
		assertEquals(0, scan.getJobListInMailbox(session, box, pw, l1, null));
		assertEquals(0, ticket(t -> scan.getJobListInMailbox(session, box, pw, l2, t)));
		// The jobs are listed in the order they were scanned.
		assertArrayEquals(new int[] { a[0], c[0] }, l1[0].job_ids);
		assertEquals("box", get(l2[0].attributes[1], "mailbox"));
		// A listed job shows its mailbox name but not the password it was scanned with.
		assertNull(get(l2[0].attributes[1], "password"));
		// f2 starts true, so the assertion below shows the call wrote false for q1, a job outside
		// the mailbox.
		boolean[] f1 = { false }, f2 = { true };
		assertEquals(0, scan.isJobInMailbox(session, box, pw, c[0], f1, null));
		assertEquals(0, ticket(t -> scan.isJobInMailbox(session, box, pw, q1[0], f2, t)));
		assertTrue(f1[0]);
		assertFalse(f2[0]);

		byte[] d1 = new byte[2000], d2 = new byte[2000];
		int[] len1 = { d1.length }, len2 = { d2.length };
		ScanAttributes info = new ScanAttributes();
		assertEquals(0, scan.getDataInMailbox(session, box, pw, c[0], info, 2, d1, len1, null));
		assertEquals(0, ticket(t -> scan.getDataInMailbox(session, box, pw, a[0], null, 1, d2, len2, t)));
		// a 40x30 gray page: "P5\n40 30\n255\n" and a byte a pixel, x+y+16*page
		assertEquals(13 + 40 * 30, len1[0]);
		assertEquals(13 + 40 * 30, len2[0]);
		// Pixel (7, 2) of a 40-wide gray page is at 13 + 2*40 + 7; its value is x + y + 16*page,
		// which is 41 on c's page 2 and 25 on a's page 1.
		assertEquals(32 + 7 + 2, d1[13 + 2 * 40 + 7]);
		assertEquals(16 + 7 + 2, d2[13 + 2 * 40 + 7]);
		assertEquals("2", get(info, "page"));

		assertEquals(0, ticket(t -> scan.deleteJobInMailbox(session, box, pw, a[0], t)));
		// A second delete of a gives -50 because the first delete removed it.
		assertEquals(-50, scan.deleteJobInMailbox(session, box, pw, a[0], null));
		// This removes c, the last job in the mailbox, so the count below is 0.
		assertEquals(0, scan.deleteAllJobsInMailbox(session, box, pw, null));
		assertEquals(0, scan.getNumJobsInMailbox(session, box, pw, n1, null));
		assertEquals(0, n1[0]);
		await(() -> scan.getScanPageInfo(session, q2[0], 1, p1, null));
		// After q1 is removed, the same array takes a new job's index; deleteAllJobs must then
		// remove that job along with q2.
		assertEquals(0, scan.deleteJob(session, q1[0], null));
		assertEquals(0, scan.initiateScan(session, null, q1, null));
		await(() -> scan.getScanPageInfo(session, q1[0], 1, p1, null));
		assertEquals(0, ticket(t -> scan.deleteAllJobs(session, t)));
		// deleteAllJobsInMailbox on a mailbox that is already empty still gives 0.
		assertEquals(0, ticket(t -> scan.deleteAllJobsInMailbox(session, box, pw, t)));
		assertEquals(0, ticket(t -> scan.getNumJobs(session, n1, t)));
		assertEquals(0, n1[0]);
	}

	@Test
	public void serverAttributesSetAreGotBackAndServeAsScanDefaults() throws Exception
	{
		// Before anything is set, the server is expected to report its own scanner attribute.
		ScanAttributes[] all = new ScanAttributes[1];
		assertEquals(0, scan.serverAttributes(session, all, null));
		assertEquals("stand-in", get(all[0], "scanner"));
		// The pages=3 set here later becomes the default for a scan given no attributes.
		assertEquals(0, scan.setServerAttribute(session, b("pages"), b("3"), null));
		assertEquals(0, ticket(t -> scan.setServerAttribute(session, b("location"), b("hall"), t)));
		// 4-byte buffers: "hall" fills v1 exactly, and only the first byte of v2 is checked.
		byte[] v1 = new byte[4], v2 = new byte[4];
		assertEquals(0, scan.getServerAttribute(session, b("location"), v1, null));
		assertEquals(0, ticket(t -> scan.getServerAttribute(session, b("pages"), v2, t)));
		assertEquals("hall", new String(v1, StandardCharsets.US_ASCII));
		assertEquals('3', v2[0]);
		// A key that was never set gives -18.
		assertEquals(-18, scan.getServerAttribute(session, b("colour"), v1, null));
		assertEquals(0, ticket(t -> scan.serverAttributes(session, all, t)));
		assertEquals("hall", get(all[0], "location"));
		assertEquals("3", get(all[0], "pages"));

		int[] id = { 0 };
		assertEquals(0, scan.initiateScan(session, null, id, null));
		ScanJobList[] list = new ScanJobList[1];
		assertEquals(0, scan.getJobList(session, list, null));
		assertEquals("3", get(list[0].attributes[0], "pages"));
	}

	@Test
	public void eventAndAlertReachWatchersUntilTheirTicketsAreCancelled() throws Exception
	{
		// Events and alerts go to separate queues through separate tickets, so each watch can be
		// cancelled on its own.
		BlockingQueue<HarmonyScanEventEx> events = new LinkedBlockingQueue<HarmonyScanEventEx>(), alerts = new LinkedBlockingQueue<HarmonyScanEventEx>();
		HarmonyNBTicket te = new HarmonyNBTicket(), ta = new HarmonyNBTicket();
		assertEquals(0, scan.getEvents(handle, events::add, te));
		assertEquals(0, scan.getAlertEvents(handle, alerts::add, ta));
		HarmonyCON con = new HarmonyCON();
		// Handle numbers 1 and 2 register for the failure event and the disk-full alert.
		con.trpc_physical_CON_register_for_event(handle, 1, HarmonyScanEventID.HARMONY_EVENT_SCAN_FAILED, null);
		con.trpc_physical_CON_register_for_event(handle, 2, HarmonyScanEventID.HARMONY_EVENT_SCAN_ALERT_DISK_FULL, null);
		// A default 40x30 gray page needs 13 + 1200 = 1213 bytes.
		server.scan_jobs.disk_free = 1000; // less than a 40x30 page
		int[] id = { 0 };
		assertEquals(0, scan.initiateScan(session, null, id, null));
		// A default scan can't fit, so the job gets a disk-full alert carrying its index and a
		// failed event whose state attribute is "failed".
		HarmonyScanEventEx alert = alerts.poll(5, TimeUnit.SECONDS), failed = events.poll(5, TimeUnit.SECONDS);
		assertEquals(HarmonyScanEventID.HARMONY_EVENT_SCAN_ALERT_DISK_FULL, alert.ID);
		assertEquals(id[0], alert.scan_job_index);
		assertEquals(HarmonyScanEventID.HARMONY_EVENT_SCAN_FAILED, failed.ID);
		assertEquals("failed", get(failed.attrs, "state"));

		// Both tickets are cancelled and blocked on until they end, before another scan starts.
		te.cancel();
		ta.cancel();
		te.block();
		ta.block();
		assertEquals(0, scan.initiateScan(session, null, id, null));
		// The 300 ms wait covers both queues, so after it the events queue must also still be
		// empty.
		assertNull(alerts.poll(300, TimeUnit.MILLISECONDS));
		assertTrue(events.isEmpty());
	}

	@Test
	public void apiVersionsAndUnitTests() throws Exception
	{
		int[] major = { 0 }, minor = { 0 }, major2 = { 0 };
		// The blocking form fills both values: major 1 and minor 4001.
		scan.query_api_version(handle, major, minor, null);
		assertEquals(1, major[0]);
		assertEquals(4001, minor[0]);
		HarmonyNBTicket t = new HarmonyNBTicket();
		// With a ticket, a null minor asks only for the major; block waits until it has been
		// written.
		scan.query_api_version(handle, major2, null, t);
		t.block();
		assertEquals(1, major2[0]);
		int[] cmajor = { 0 }, cminor = { 0 };
		// The client's own version is expected to match the server's: minor 4001 here and major 1
		// below.
		scan.client_api_version(cmajor, cminor, null);
		assertEquals(4001, cminor[0]);
		HarmonyNBTicket t2 = new HarmonyNBTicket();
		scan.client_api_version(cmajor, minor, t2);
		t2.block();
		assertEquals(1, cmajor[0]);

		int[] run = { 0 }, passed = { 0 }, run2 = { 0 };
		byte[][] failed = new byte[1][];
		// Four unit tests run and pass, and failed[0] comes back as an empty array.
		assertEquals(0, scan.runUnitTests(handle, run, passed, failed, null));
		assertEquals(4, run[0]);
		assertEquals(4, passed[0]);
		assertEquals(0, failed[0].length);
		// The ticket form accepts null for passed and failed and still reports the run count.
		assertEquals(0, ticket(tk -> scan.runUnitTests(handle, run2, null, null, tk)));
		assertEquals(4, run2[0]);
	}

	@Test
	public void unknownJobPageOutOfRangeAndWrongMailboxPasswordAreRefused() throws Exception
	{
		int[] id = { 0 };
		// The test waits until page 2 exists, so out-of-range pages are refused for their number
		// and not because the scan is still running.
		assertEquals(0, scan.initiateScan(session, ScanMailboxTest.attrs("pages", "2"), id, null));
		ScanAttributes[] info = new ScanAttributes[1];
		await(() -> scan.getScanPageInfo(session, id[0], 2, info, null));
		byte[] data = new byte[100];
		int[] len = { data.length };
		// 999 names no job, and each job call below refuses it with -50.
		assertEquals(-50, scan.getData(session, 999, null, 1, data, len, null));
		assertEquals(-50, ticket(t -> scan.getScanThumbInfo(session, 999, 1, info, t)));
		assertEquals(-50, scan.deleteJob(session, 999, null));
		assertEquals(-50, scan.cancelScan(session, 999, 0, null));
		// Page 3 of a 2-page job is refused with -38, and the info left by await is cleared to
		// null.
		assertEquals(-38, scan.getScanPageInfo(session, id[0], 3, info, null));
		assertNull(info[0]);
		// Page 0 is refused the same way, so pages count from 1.
		assertEquals(-38, ticket(t -> scan.getDataEx(session, id[0], null, 0, data, len, t)));
		// a buffer too small for the page gives the length it needs
		assertEquals(-44, scan.getData(session, id[0], null, 1, data, len, null));
		// 1213 bytes is 13 header bytes plus 40*30, more than the 100-byte buffer.
		assertEquals(13 + 40 * 30, len[0]);

		assertEquals(0, scan.createMailbox(session, b("box"), b("pw"), null));
		int[] n = { -1 };
		// A wrong mailbox password gives -2 and leaves n at its starting -1.
		assertEquals(-2, scan.getNumJobsInMailbox(session, b("box"), b("wrong"), n, null));
		assertEquals(-1, n[0]);
		assertEquals(-2, ticket(t -> scan.deleteAllJobsInMailbox(session, b("box"), b("wrong"), t)));
		// Scanning into a mailbox with a wrong password is refused the same way.
		assertEquals(-2, scan.initiateScan(session, ScanMailboxTest.attrs("mailbox", "box", "password", "wrong"), id, null));
	}
}
