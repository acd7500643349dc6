/*
 * Tests of the bridge for an older server, one OldServer per test, reached through the
 * harmony.bridge.port property. connect() picks a free port for the handle so that the handle ends
 * up served by the bridge (backwards set). The tests cover server figures, reboot and clear, event
 * delivery under a ticket, passwords and users, logical printers, the feature list, refusal of
 * call-protocol services, failed connects, and calls made after a disconnect.
 */
package com.brirolor.harmony_bridge;

import static org.junit.Assert.*;

import com.brirolor.harmony_core.HarmonyAttrCallback;
import com.brirolor.harmony_core.HarmonyAttrKeyConstraint;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyCON;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyRipInfo;
import com.brirolor.harmony_core.HarmonyServerEventID;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonyServerInfo;
import com.brirolor.harmony_core.HarmonyServerStatusInfoEvent;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_ctp.HarmonyCTP;
import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony_efim.HarmonyEFIM;
import com.brirolor.harmony_scan.HarmonySCAN;
import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import standin.OldServer;

public class BridgeTest
{
	/**
	 * Replaced per test; one test closes it and builds another with different disk settings.
	 */
	OldServer old;
	HarmonyServerHandle handle = new HarmonyServerHandle();

	@Before
	public void start() throws Exception
	{
		old = new OldServer(0);
		System.setProperty("harmony.bridge.port", String.valueOf(old.port()));
		handle.hostname = "localhost";
	}

	@After
	public void stop() throws Exception
	{
		// The result is ignored because some tests end unconnected or already disconnected.
		new HarmonyINIT().disconnectFromServer(handle, null);
		old.close();
	}

	/** Connects where no call-protocol server listens, so the older server is taken over. */
	int connect(String user, String password) throws Exception
	{
		// The port is freed before connecting, so nothing listens there for the call protocol.
		try (ServerSocket s = new ServerSocket(0)) { handle.port = s.getLocalPort(); }
		// A null user or password is passed as null, not as an empty array.
		return new HarmonyINIT().connectToNonStandardServer("localhost".getBytes(), user == null ? null : user.getBytes(), password == null ? null : password.getBytes(), null, -1, -1, 2, handle, null);
	}

	void connect() throws Exception
	{
		assertEquals(0, connect("admin", "Fiery.1"));
		assertTrue(handle.backwards);
	}

	HarmonySessionHandle lpSession()
	{
		HarmonySessionHandle s = new HarmonySessionHandle();
		// Shared by the two logical-printer tests, which need a BridgeLP session and not only the
		// handle.
		assertEquals(0, new BridgeLP().openSession(handle, s, null));
		return s;
	}

	@Test
	public void serverReportsRipAndInfo() throws Exception
	{
		connect();
		BridgeSERVER bs = new BridgeSERVER();
		int[] n = { 0 };
		assertEquals(0, bs.getNumRips(handle, n, null));
		assertEquals(1, n[0]);
		HarmonyRipInfo[] rip = new HarmonyRipInfo[1];
		assertEquals(0, bs.getRipInfo(handle, 0, rip, null));
		assertEquals("Press1", new String(rip[0].device_pretty_name));

		// The 2048 is subtracted from the 1048576 disk total before the total is scaled by 1024.
		// That gives 1046528 * 1024 = 1071644672 available.
		old.addJob("Press1", "ann", "report", 2048);
		HarmonyServerInfo[] info = new HarmonyServerInfo[1];
		assertEquals(0, bs.getInfo(handle, info, null));
		assertEquals((1048576 - 2048) * 1024, info[0].disk_available);
		// 268435456 - 50331648 = 218103808.
		assertEquals(268435456 - 50331648, info[0].memory_available);
		assertEquals("OldServer", new String(info[0].name));
		assertEquals("OS-100234", new String(info[0].serial_number));

		byte[][] text = new byte[1][];
		assertEquals(0, bs.getHarmonySupportLevel(handle, text, null));
		assertEquals("B1.0", new String(text[0]));
		assertEquals(0, bs.getConfigPageFilename(handle, text, null));
		assertEquals("/map/config.list", new String(text[0]));
	}

	@Test
	public void diskAboveTwoGigabytesKeepsItsSize() throws Exception
	{
		old.close();
		// The property only needs to be set while the server is built, and it is cleared at once
		// so that it cannot leak into later tests.
		System.setProperty("standin.olddiskkb", "4194304");
		old = new OldServer(0);
		System.clearProperty("standin.olddiskkb");
		// The new server has a new port, so the bridge property must be set again before connect.
		System.setProperty("harmony.bridge.port", String.valueOf(old.port()));
		connect();
		HarmonyServerInfo[] info = new HarmonyServerInfo[1];
		assertEquals(0, new BridgeSERVER().getInfo(handle, info, null));
		// 4194304 * 1024 = 4294967296, which is out of int range; the L makes the product long,
		// and as an int it would wrap to 0.
		assertEquals(4194304L * 1024, info[0].disk_total);
	}

	@Test
	public void serverRebootsAndClears() throws Exception
	{
		connect();
		old.addJob("Press1", "ann", "report", 4096);
		BridgeSERVER bs = new BridgeSERVER();
		assertEquals(0, bs.reboot(handle, null));
		assertEquals(1, old.reboots);
		assertEquals(0, bs.clear(handle, null));
		assertEquals(1, old.clears);
		HarmonyServerInfo[] info = new HarmonyServerInfo[1];
		bs.getInfo(handle, info, null);
		// After clear, the 4096 job no longer counts, so available equals total.
		assertEquals(info[0].disk_total, info[0].disk_available);
	}

	@Test
	public void jobEventReachesServerCallbackUntilCancelled() throws Exception
	{
		connect();
		// Capacity 4: add throws IllegalStateException if a fifth event arrives before polling.
		final ArrayBlockingQueue<HarmonyServerStatusInfoEvent> first = new ArrayBlockingQueue<HarmonyServerStatusInfoEvent>(4);
		final ArrayBlockingQueue<HarmonyServerStatusInfoEvent> second = new ArrayBlockingQueue<HarmonyServerStatusInfoEvent>(4);
		HarmonyNBTicket t = new HarmonyNBTicket();
		// getEvents returns at once under a ticket; the event arrives later, so the test polls for
		// up to 5 seconds.
		assertEquals(0, new BridgeSERVER().getEvents(handle, e -> first.add(e), t));
		int id = old.addJob("Press1", "ann", "poster", 100);
		HarmonyServerStatusInfoEvent e = first.poll(5, TimeUnit.SECONDS);
		assertNotNull(e);
		assertEquals(HarmonyServerEventID.HARMONY_EVENT_SERVER_INFO_CHANGE, e.event_id);
		assertEquals("job " + id + " \"poster\" by ann on Press1", new String(e.message));
		assertSame(handle, e.server_handle);

		BridgeNB nb = new BridgeNB();
		// The first cancel returns 0. block then waits until the worker calls finished(), and only
		// then does a second cancel return -1.
		assertEquals(0, nb.cancel(t));
		t.block();
		assertEquals(-1, nb.cancel(t));
		// A second subscription with a fresh ticket; its result is not checked, only that the next
		// event reaches it.
		new BridgeSERVER().getEvents(handle, ev -> second.add(ev), new HarmonyNBTicket());
		old.addJob("Press1", "bob", "memo", 100);
		assertNotNull(second.poll(5, TimeUnit.SECONDS));
		// The cancelled callback receives nothing further.
		assertTrue(first.isEmpty());
	}

	@Test
	public void authChecksPasswordsAndListsUsers() throws Exception
	{
		connect();
		BridgeAUTH auth = new BridgeAUTH();
		HarmonySessionHandle s = new HarmonySessionHandle();
		assertEquals(0, auth.openSession(handle, s, null));
		assertSame(handle, s.server_handle);
		// verifyPassword works on the handle itself, with no session.
		assertEquals(0, auth.verifyPassword(handle, "operator".getBytes(), "op".getBytes(), null));
		assertEquals(HarmonyResult.ERROR_BADPASSWORD, auth.verifyPassword(handle, "admin".getBytes(), "nope".getBytes(), null));
		// An unknown user gets the same ERROR_BADPASSWORD as a wrong password.
		assertEquals(HarmonyResult.ERROR_BADPASSWORD, auth.verifyPassword(handle, "mallory".getBytes(), "".getBytes(), null));

		int[] n = { 0 };
		assertEquals(0, auth.getNumUsers(s, n, null));
		// The array is sized from getNumUsers; the third entry is "guest".
		byte[][] users = new byte[n[0]][];
		assertEquals(0, auth.getUserList(s, users, n, null));
		assertEquals("guest", new String(users[2]));
		boolean[] need = new boolean[2];
		// need runs parallel to the names, and the count of 2 is passed in an int[].
		assertEquals(0, auth.needPassword(handle, new byte[][] { "admin".getBytes(), "guest".getBytes() }, need, new int[] { 2 }, null));
		assertTrue(need[0]);
		assertFalse(need[1]);
		assertEquals(0, auth.closeSession(s, null));
		// closeSession sets the session's server_handle to null.
		assertNull(s.server_handle);
	}

	@Test
	public void logicalPrintersOfOneDevice() throws Exception
	{
		connect();
		BridgeLP lp = new BridgeLP();
		HarmonySessionHandle s = lpSession();
		int[] n = { 0 };
		assertEquals(0, lp.getNumLogicalPrinters(s, n, null));
		assertEquals(3, n[0]);
		byte[][][] names = new byte[1][][];
		assertEquals(0, lp.getLogicalPrinterNameList(s, names, n, null));
		assertEquals("Press1 print", new String(names[0][1]));
		HarmonyAttributes[] a = new HarmonyAttributes[1];
		assertEquals(0, lp.getAttributes(s, "Press1 hold".getBytes(), a, null));
		// In a printer's attribute list, index 2 is the queue number.
		assertEquals("queue number", new String(a[0].keys[2]));
		assertEquals("2", new String(a[0].values[2]));
		// An unknown printer name gives -13.
		assertEquals(-13, lp.getAttributes(s, "Press9 hold".getBytes(), a, null));
		old.devices.clear(); // the server no longer knows the session's device: it adds no queues
		assertEquals(0, lp.getNumLogicalPrinters(s, n, null));
		assertEquals(0, n[0]);
		assertEquals(0, lp.closeSession(s, null));
		// A closed session gives -12.
		assertEquals(-12, lp.getNumLogicalPrinters(s, n, null));
	}

	@Test
	public void attributeListFollowsTheQueuesOfEveryDevice() throws Exception
	{
		// Set before connect: Press1 has hold turned off, and Press2 is added with direct turned
		// off, for four queues in all.
		old.devices.get(0).hold = false;
		OldServer.Device d = new OldServer.Device("Press2");
		d.direct = false;
		old.devices.add(d);
		connect();
		HarmonyAttributes[][] attrs = new HarmonyAttributes[1][];
		byte[][][] names = new byte[1][][];
		int[] n = { 0 };
		assertEquals(0, new BridgeLP().getLogicalPrinterAttributesList(lpSession(), attrs, names, n, null));
		assertEquals(4, n[0]);
		// The array holds exactly n entries; entries 2 and 3 belong to Press2, with queue numbers
		// 1 and 2.
		assertEquals(4, attrs[0].length);
		assertEquals("Press2 print", new String(names[0][2]));
		assertEquals("Press2", new String(attrs[0][2].values[0]));
		assertEquals("1", new String(attrs[0][2].values[2]));
		assertEquals("2", new String(attrs[0][3].values[2]));
	}

	@Test
	public void featureListAddsTheServerAnswers() throws Exception
	{
		connect();
		byte[][][] keys = new byte[1][][], values = new byte[1][][];
		int[] n = { 0 };
		assertEquals(0, new BridgeFEAT().getFeatureList(handle, keys, values, n, null));
		// Nine features; the entries checked from index 3 to 7 come from the server's answers.
		assertEquals(9, n[0]);
		assertEquals("copies", new String(keys[0][0]));
		assertEquals("999", new String(values[0][0]));
		assertEquals("OS 2 (linux)", new String(values[0][3]));
		assertEquals("CWS-OLD-7", new String(values[0][4]));
		assertEquals("yes", new String(values[0][5]));
		assertEquals("no", new String(values[0][6]));
		assertEquals("yes", new String(values[0][7]));
	}

	@Test
	public void protocolCallsOnABridgedHandleReachTheirBridge() throws Exception
	{
		connect();
		int[] major = { -7 }, minor = { -7 };
		// -7 is a sentinel; it is still there after both the direct call and the ticketed one, so
		// no version is written on a bridged handle.
		new HarmonyCON().query_api_version(handle, major, minor, null);
		assertEquals(-7, major[0]);
		HarmonyNBTicket t = new HarmonyNBTicket();
		new HarmonyCON().query_api_version(handle, major, minor, t);
		t.block();
		assertEquals(-7, major[0]);
		// CTP, EFIM and SCAN each answer -100 on a bridged handle.
		assertEquals(-100, new HarmonyCTP().openSession(handle, new HarmonySessionHandle(), null));
		assertEquals(-100, new HarmonyEFIM().allowExternalConnections(handle, 1, null));
		assertEquals(-100, new HarmonySCAN().openSession(handle, new HarmonySessionHandle(), null));
	}

	@Test
	public void connectFailsOnWrongPasswordOrNoServer() throws Exception
	{
		// A wrong password leaves the handle unbridged, with no RQMQueryHandle.
		assertEquals(HarmonyResult.ERROR_BADPASSWORD, connect("admin", "x"));
		assertFalse(handle.backwards);
		assertNull(handle.RQMQueryHandle);
		// The socket closes when the block ends, so harmony.bridge.port names a port with no
		// listener, and connect gives -9.
		try (ServerSocket free = new ServerSocket(0)) {
			System.setProperty("harmony.bridge.port", String.valueOf(free.getLocalPort()));
		}
		assertEquals(-9, connect(null, null));
	}

	@Test
	public void callsWithoutSessionAreRefused() throws Exception
	{
		// Null credentials are accepted by this server.
		assertEquals(0, connect(null, null));
		HarmonyServerHandle ended = new HarmonyServerHandle();
		// ended shares the bridge session with handle, so after the disconnect below it refers to
		// a session that has ended.
		ended.RQMQueryHandle = handle.RQMQueryHandle;
		assertEquals(0, BridgeSessionManager.disconnect(handle));
		assertFalse(handle.backwards);
		// A second disconnect of the same handle gives ERROR_BADDATA.
		assertEquals(HarmonyResult.ERROR_BADDATA, BridgeSessionManager.disconnect(handle));

		BridgeSERVER bs = new BridgeSERVER();
		// reboot answers -11 where getInfo, getEvents and the feature list answer -12.
		assertEquals(-11, bs.reboot(ended, null));
		assertEquals(-12, bs.getInfo(ended, new HarmonyServerInfo[1], null));
		assertEquals(-12, bs.getEvents(ended, e -> { }, new HarmonyNBTicket()));
		assertEquals(-12, new BridgeFEAT().getFeatureList(ended, new byte[1][][], new byte[1][][], new int[1], null));
		assertEquals(HarmonyResult.ERROR_BADDATA, new BridgeAUTH().openSession(ended, new HarmonySessionHandle(), null));
		assertEquals(HarmonyResult.ERROR_BADDATA, new BridgeATTR().getEvents(ended, new HarmonyAttrCallback() { }, null));
		HarmonySessionHandle gone = new HarmonySessionHandle();
		gone.server_handle = ended;
		assertEquals(-12, new BridgeLP().getNumLogicalPrinters(gone, new int[1], null));
		// getKeyConstraints gives ERROR_BADPARAM here, not the -12 of BridgeLP.
		assertEquals(HarmonyResult.ERROR_BADPARAM, new BridgeATTR().getKeyConstraints(gone, 0, "ps".getBytes(), new HarmonyAttrKeyConstraint[1][], new int[1], null));
		HarmonyNBTicket t = new HarmonyNBTicket();
		// cancel gives -12 both for a ticket with no server handle and for one whose handle is
		// disconnected.
		assertEquals(-12, new BridgeNB().cancel(t));
		t.server_handle = ended;
		assertEquals(-12, new BridgeNB().cancel(t));
	}
}
