/*
 * Tests the EFIM, INIT and AUTH calls that bring a server connection up and manage it. These cover
 * connect with its password creation and retries, password creation and lookup, authenticated
 * connects, shutdown, sleep, external connections, the IPDS key and api versions. Each test gets a
 * fresh PrintServer at protocol version 19 and the EfimConnectCalls state bound to it. The tests
 * set fields on that state to steer the server and read them to see what the calls did. stop
 * disconnects any handle a test stored before closing the server.
 */
package com.brirolor.harmony_efim;

import static org.junit.Assert.*;

import com.brirolor.harmony10.HarmonyAUTH;
import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import java.net.ServerSocket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import standin.EfimConnectCalls;
import standin.PrintServer;

public class EfimConnectTest
{
	static final byte[] HOST = "localhost".getBytes();
	static final byte[] ADMIN = "admin".getBytes();

	PrintServer server;
	EfimConnectCalls state;
	HarmonyEFIM efim = new HarmonyEFIM();
	HarmonyServerHandle handle;

	@Before
	public void start() throws Exception
	{
		server = new PrintServer(0, 19);
		state = EfimConnectCalls.of(server);
	}

	@After
	public void stop() throws Exception
	{
		if (handle != null) handle.do_disconnect();
		server.close();
	}

	/** An unauthenticated connection to server s. */
	static HarmonyServerHandle open(PrintServer s)
	{
		// Connects strictly without logging in, and fails the test at once if no socket is set.
		HarmonyServerHandle h = new HarmonyServerHandle();
		h.hostname = "localhost";
		h.do_connect(s.port(), true);
		assertNotNull(h.m_socket);
		return h;
	}

	static int rc(HarmonyNBTicket t)
	{
		// Blocks until the ticket ends and returns only its return code.
		t.block();
		int[] rc = new int[1];
		t.check_progress(null, null, rc);
		return rc[0];
	}

	@Test(timeout = 20000)
	public void connectCreatesThePasswordThenFetchesItAndDisconnects() throws Exception
	{
		handle = new HarmonyServerHandle();
		handle.port = server.port();
		// With no admin password stored, connect has the server make one and then logs in with it.
		assertEquals(0, efim.connect(HOST, 10, 2, handle, null));
		assertNotNull(handle.m_socket);
		String made = server.passwords.get("admin");
		// The password that was made is 32 upper-case letters, and the handle keeps a copy for
		// later logins.
		assertTrue(made.matches("[A-Z]{32}"));
		assertEquals(made, new String(handle.password));
		assertTrue(state.authenticated.containsValue("admin"));
		handle.do_disconnect();
		assertNull(handle.m_socket);
		// The server drops the session only after the client disconnects, so this polls up to 100
		// times at 20 ms, two seconds in all, before asserting.
		for (int i = 0; i < 100 && !server.sessions.isEmpty(); i++) Thread.sleep(20);
		assertTrue(server.sessions.isEmpty());

		// With a ticket, a server still starting up: one retry, and the password is fetched, not made.
		state.not_ready_checks = 1;
		HarmonyNBTicket t = new HarmonyNBTicket();
		assertEquals(0, efim.connect(HOST, 10, 2, handle, t));
		assertEquals(0, rc(t));
		// not_ready_checks, set to 1, is back at 0, so the server answered not ready once and
		// connect tried again.
		assertEquals(0, state.not_ready_checks);
		assertNotNull(handle.m_socket);
		assertEquals(made, server.passwords.get("admin"));
		assertEquals(made, new String(handle.password));
	}

	@Test(timeout = 20000)
	public void connectFailsWithinTheTimeBudget() throws Exception
	{
		int free;
		try (ServerSocket s = new ServerSocket(0)) { free = s.getLocalPort(); }
		handle = new HarmonyServerHandle();
		handle.port = free;
		long t0 = System.currentTimeMillis();
		// A port with nothing listening gives -102, and the call must return within 4000 ms.
		assertEquals(-102, efim.connect(HOST, 2, -1, handle, null));
		assertTrue(System.currentTimeMillis() - t0 < 4000);
		assertNull(handle.m_socket);
		// A server that never gets ready gives no password either.
		state.not_ready_checks = 100;
		handle.port = server.port();
		assertEquals(-102, efim.connect(HOST, 5, 1, handle, null));
		assertNull(server.passwords.get("admin"));
		// No handle: no authenticated connect is tried.
		assertEquals(-102, efim.connect(HOST, 2, 0, null, null));
	}

	@Test(timeout = 20000)
	public void connectsToAVersion11ServerWithEncryptedCredentials() throws Exception
	{
		PrintServer old = new PrintServer(0, 11);
		try {
			handle = new HarmonyServerHandle();
			handle.port = old.port();
			assertEquals(0, efim.connect(HOST, 10, 1, handle, null));
			// A version 11 server makes connect switch the handle to encrypted credentials,
			// encrypt 1, where the version 19 server leaves it at 0.
			assertEquals(1, handle.encrypt);
			byte[][] pw = new byte[1][];
			assertEquals(0, efim.getBDP(handle, ADMIN, pw, null));
			assertEquals(old.passwords.get("admin"), new String(pw[0]));
		} finally {
			handle.do_disconnect();
			old.close();
		}
	}

	@Test(timeout = 20000)
	public void createBDPSetsThePasswordThatGetBDPAndGetPasswordReturn() throws Exception
	{
		handle = open(server);
		byte[][] pw = new byte[1][];
		// Before any password is set, getBDP gives ITEM_NOT_FOUND and leaves the slot null.
		assertEquals(EfimConnectCalls.ITEM_NOT_FOUND, efim.getBDP(handle, ADMIN, pw, null));
		assertNull(pw[0]);
		assertEquals(0, efim.createBDP(handle, ADMIN, "right".getBytes(), null));
		assertEquals(0, efim.getBDP(handle, ADMIN, pw, null));
		assertEquals("right", new String(pw[0]));
		// A null output array is accepted and the call still reports success.
		assertEquals(0, efim.getBDP(handle, ADMIN, null, null));
		assertEquals(-12, new HarmonyEFIM().getBDP(null, ADMIN, pw, null));
		assertEquals(-12, new HarmonyEFIM().createBDP(null, ADMIN, pw[0], null));
		byte[][] fetched = new byte[1][];
		// HarmonyAUTH.getPassword reads the same stored password as getBDP.
		assertEquals(0, new HarmonyAUTH().getPassword(handle, ADMIN, fetched, null));
		assertEquals("right", new String(fetched[0]));
		// Once set, only the authenticated admin may change it.
		assertEquals(EfimConnectCalls.ACCESS_DENIED, efim.createBDP(handle, ADMIN, "other".getBytes(), null));
		handle.do_disconnect();

		HarmonyINIT init = new HarmonyINIT();
		handle.port = server.port();
		// Logging in with the password set above makes this the authenticated admin, so the
		// createBDP below is allowed.
		assertEquals(0, init.connectToNonStandardServer(HOST, ADMIN, "right".getBytes(), "trpc".getBytes(), -1, -1, 5, handle, null));
		HarmonyNBTicket t = new HarmonyNBTicket();
		// With a ticket, the call returns 0 at once and its own result comes from rc.
		assertEquals(0, efim.createBDP(handle, ADMIN, "newer".getBytes(), t));
		assertEquals(0, rc(t));
		t = new HarmonyNBTicket();
		byte[][] got = new byte[1][];
		efim.getBDP(handle, ADMIN, got, t);
		assertEquals(0, rc(t));
		assertEquals("newer", new String(got[0]));
	}

	@Test(timeout = 20000)
	public void aWrongPasswordIsRefused() throws Exception
	{
		server.passwords.put("admin", "right");
		handle = new HarmonyServerHandle();
		handle.port = server.port();
		HarmonyINIT init = new HarmonyINIT();
		// A wrong password fails the whole connect with the server's ACCESS_DENIED code.
		assertEquals(EfimConnectCalls.ACCESS_DENIED, init.connectToNonStandardServer(HOST, ADMIN, "wrong".getBytes(), "trpc".getBytes(), -1, -1, 5, handle, null));
		assertNull(handle.m_socket);
		assertTrue(state.authenticated.isEmpty());
		// A null handle is refused with -12 even when the password is right.
		assertEquals(-12, init.connectToNonStandardServer(HOST, ADMIN, "right".getBytes(), null, -1, -1, 5, null, null));
	}

	@Test(timeout = 20000)
	public void shutdownStopsTheServer() throws Exception
	{
		handle = open(server);
		assertEquals(0, efim.harmonyShutdown(handle, null));
		assertTrue(state.shut_down);
		// After shutdown, the server answers readiness checks with BUSY and refuses new
		// connections.
		assertEquals(EfimConnectCalls.BUSY, new HarmonyINIT().serverIsReady(handle, null));
		HarmonyServerHandle late = new HarmonyServerHandle();
		late.hostname = "localhost";
		late.do_connect(server.port(), true);
		assertNull(late.m_socket);
		HarmonyNBTicket t = new HarmonyNBTicket();
		assertEquals(0, efim.harmonyShutdown(handle, t));
		// Shutting down a second time succeeds at the call, but its ticket carries
		// ACTION_UNNECESSARY.
		assertEquals(EfimConnectCalls.ACTION_UNNECESSARY, rc(t));
		assertEquals(-12, efim.harmonyShutdown(null, null));
	}

	@Test(timeout = 20000)
	public void serverSleepsAndWakes() throws Exception
	{
		handle = open(server);
		HarmonyINIT init = new HarmonyINIT();
		assertEquals(0, efim.serverSleep(handle, 1, null));
		assertEquals(1, state.sleep);
		assertEquals(EfimConnectCalls.BUSY, init.serverIsReady(handle, null));
		// The client-side flag is set apart from the server's sleep state; 1 makes is_server_sleep
		// true on this version 19 connection.
		handle.set_server_status_flag(1);
		assertTrue(handle.is_server_sleep());
		HarmonyNBTicket t = new HarmonyNBTicket();
		assertEquals(0, efim.serverSleep(handle, 0, t));
		assertEquals(0, rc(t));
		assertEquals(0, init.serverIsReady(handle, null));
		handle.set_server_status_flag(0);
		assertFalse(handle.is_server_sleep());
		assertEquals(-12, efim.serverSleep(null, 1, null));

		// Below version 15 there is no keep-alive to stop: the flag is only stored. This server
		// advertises another fingerprint for the call, which the client then refuses to send.
		PrintServer old = new PrintServer(0, 14);
		old.fingerprints.put("EFIM_serverSleep", new String[] { "fd612c3f1374fa89bba06aa42de816ca", "00000000000000000000000000000000" });
		HarmonyServerHandle h = open(old);
		h.set_server_status_flag(1);
		assertFalse(h.is_server_sleep());
		assertEquals(1, h.get_server_status_flag());
		assertEquals(-99, new HarmonyEFIM().serverSleep(h, 1, null));
		// EfimConnectCalls.of gives the old server's own state, whose sleep stays 0 because the
		// call was never sent.
		assertEquals(0, EfimConnectCalls.of(old).sleep);
		h.do_disconnect();
		old.close();
	}

	@Test(timeout = 20000)
	public void allowsAndStopsExternalConnections() throws Exception
	{
		handle = open(server);
		assertEquals(0, efim.allowExternalConnections(handle, 1, null));
		assertTrue(state.external_connections);
		// Asking for the state already in force gives ACTION_UNNECESSARY.
		assertEquals(EfimConnectCalls.ACTION_UNNECESSARY, efim.allowExternalConnections(handle, 1, null));
		HarmonyNBTicket t = new HarmonyNBTicket();
		assertEquals(0, efim.allowExternalConnections(handle, 0, t));
		assertEquals(0, rc(t));
		assertFalse(state.external_connections);
		assertEquals(-12, efim.allowExternalConnections(null, 1, null));
	}

	@Test(timeout = 20000)
	public void createsTheIPDSKeyOnce() throws Exception
	{
		handle = open(server);
		assertEquals(0, efim.createIPDSKey(handle, null));
		String key = state.ipds_key;
		assertNotNull(key);
		HarmonyNBTicket t = new HarmonyNBTicket();
		// A second creation reports ACTION_UNNECESSARY through the ticket and keeps the first key.
		assertEquals(0, efim.createIPDSKey(handle, t));
		assertEquals(EfimConnectCalls.ACTION_UNNECESSARY, rc(t));
		assertEquals(key, state.ipds_key);
		assertEquals(-12, efim.createIPDSKey(null, null));
	}

	@Test(timeout = 20000)
	public void queriesServerAndClientApiVersions() throws Exception
	{
		handle = open(server);
		int[] major = { -1 }, minor = { -1 };
		efim.query_api_version(handle, major, minor, null);
		assertEquals(1, major[0]);
		assertEquals(19, minor[0]);
		int[] major2 = { -1 };
		HarmonyNBTicket t = new HarmonyNBTicket();
		efim.query_api_version(handle, major2, null, t);
		t.block();
		assertEquals(1, major2[0]);
		int[] untouched = { -1 };
		// A null handle leaves the outputs untouched, as the -1 seed shows.
		efim.query_api_version(null, untouched, null, null);
		assertEquals(-1, untouched[0]);

		int[] cmajor = new int[1], cminor = new int[1];
		// client_api_version needs no handle and gives the client's own version, 1.19, equal to
		// this server's.
		efim.client_api_version(cmajor, cminor, null);
		assertEquals(1, cmajor[0]);
		assertEquals(19, cminor[0]);
		int[] tmajor = new int[1], tminor = new int[1];
		t = new HarmonyNBTicket();
		efim.client_api_version(tmajor, tminor, t);
		t.block();
		assertEquals(19, tminor[0]);
	}
}
