/*
 * Exercises the client transport of HarmonyServerHandle against a local PrintServer at protocol
 * version 19. It covers connect and disconnect, api version queries made blocking and through a
 * ticket, and event delivery to registered watchers. It also covers call timeouts, cancelled
 * tickets and the fingerprint table that decides whether a call is sent. Tests connect through
 * connect, which stores the handle so that stop can disconnect it before the server closes.
 */
package com.brirolor.harmony_core;

import static org.junit.Assert.*;

import com.brirolor.harmony_ctp.HarmonyCTP;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import standin.PrintServer;

public class TransportTest
{
	/**
	 * Name and fingerprint pair that the server advertises for CTP_openSession; the client sends
	 * the call only while its lookup agrees with this pair.
	 */
	static final String CTP_OPEN_KEY = "94e2c2c72ecc08895a0e144a90a71c85";
	static final String CTP_OPEN_PRINT = "cc63979ff9fae01e5d09bd2edd06f501";

	PrintServer server;
	HarmonyServerHandle handle;

	@Before
	public void start() throws Exception
	{
		server = new PrintServer(0, 19);
	}

	@After
	public void stop() throws Exception
	{
		if (handle != null) handle.do_disconnect();
		server.close();
	}

	HarmonyServerHandle connect()
	{
		handle = new HarmonyServerHandle();
		handle.hostname = "localhost";
		handle.do_connect(server.port(), true);
		return handle;
	}

	@Test
	public void connectsAndDisconnects() throws Exception
	{
		connect();
		assertNotNull(handle.m_socket);
		assertEquals(19, handle.trpc_version);
		assertEquals(0, handle.encrypt);
		assertNotNull(handle.do_dispatch_events);
		handle.do_disconnect();
		assertNull(handle.m_socket);
		assertNull(handle.con);

		int free;
		// Binding port 0 and then closing the socket leaves a port with no listener, so the
		// connect below fails and m_socket stays null.
		try (ServerSocket s = new ServerSocket(0)) { free = s.getLocalPort(); }
		HarmonyServerHandle absent = new HarmonyServerHandle();
		absent.hostname = "localhost";
		absent.do_connect(free, true);
		assertNull(absent.m_socket);

		// a server that gives no protocol version fails a non-strict connect too
		PrintServer versionless = new PrintServer(0, 0);
		absent.do_connect(versionless.port(), false);
		assertNull(absent.m_socket);
		versionless.close();
	}

	@Test
	public void queriesApiVersionBlockingAndWithTicket() throws Exception
	{
		connect();
		HarmonyCON con = new HarmonyCON();
		// The arrays are seeded with -1 so the assertions show the call wrote them; the ticketed
		// call below passes null for minor.
		int[] major = { -1 }, minor = { -1 };
		con.query_api_version(handle, major, minor, null);
		assertEquals(1, major[0]);
		assertEquals(19, minor[0]);

		int[] major2 = { -1 }, minor2 = { -1 };
		HarmonyNBTicket ticket = new HarmonyNBTicket();
		con.query_api_version(handle, major2, null, ticket);
		ticket.block();
		assertEquals(1, major2[0]);
		assertEquals(handle, ticket.server_handle);
	}

	@Test
	public void deliversRegisteredEventsToWatchers() throws Exception
	{
		connect();
		final ArrayBlockingQueue<HarmonyScanEventEx> got = new ArrayBlockingQueue<HarmonyScanEventEx>(4);
		handle.do_dispatch_events.register_scan_eventex_watcher(got::add);
		HarmonyCON con = new HarmonyCON();
		con.trpc_physical_CON_register_for_event(handle, 7, HarmonyScanEventID.HARMONY_EVENT_SCAN_CREATED, null);
		// sendEvent returns 1 here and 0 after the deregistration below, so delivery follows the
		// registration.
		assertEquals(1, server.sendEvent(HarmonyScanEventID.HARMONY_EVENT_SCAN_CREATED, 3, Collections.singletonMap("pages", "2")));
		HarmonyScanEventEx e = got.poll(5, TimeUnit.SECONDS);
		assertNotNull(e);
		assertEquals(3, e.scan_job_index);
		assertEquals("pages", new String(e.attrs.keys[0]));
		assertEquals("2", new String(e.attrs.values[0]));

		con.trpc_physical_trpc_blocking_CON_deregister_for_event(handle, 7, HarmonyScanEventID.HARMONY_EVENT_SCAN_CREATED, null);
		assertEquals(0, server.sendEvent(HarmonyScanEventID.HARMONY_EVENT_SCAN_CREATED, 4, Collections.<String, String>emptyMap()));
	}

	@Test
	public void callsTimeOutAndAreCancelled() throws Exception
	{
		connect();
		server.reply_delay_ms = 600;
		int[] status = new int[1];
		byte[] in = { 16, 16 };
		// With replies delayed by 600 ms, the call that passes 100 where the later calls pass 5000
		// gives up first and returns null with status -90.
		assertNull(handle.m_socket.trpc_call("CON_query_api_version", in, status, 19, 0, 0, 100, 0, EFRPCUtility.getFishCounter(handle), "match", null));
		assertEquals(-90, status[0]);
		HarmonyNBTicket ticket = new HarmonyNBTicket();
		// A ticket cancelled before the call makes it return null with status -1027.
		ticket.cancel();
		assertNull(handle.m_socket.trpc_call("CON_query_api_version", in, status, 19, 0, 0, 5000, 0, EFRPCUtility.getFishCounter(handle), "match", ticket));
		assertEquals(-1027, status[0]);
		// the late replies are dropped, and the next call gets its own
		server.reply_delay_ms = 0;
		// 1300 ms exceeds the 600 ms delay on each of the two earlier requests, so both stale
		// replies have arrived before this call is sent.
		Thread.sleep(1300);
		byte[] out = handle.m_socket.trpc_call("CON_query_api_version", in, status, 19, 0, 0, 5000, 0, EFRPCUtility.getFishCounter(handle), "match", null);
		assertEquals(0, status[0]);
		assertEquals(10, out.length);
	}

	@Test
	public void fingerprintTableDecidesMatchOrIncompatible() throws Exception
	{
		server.fingerprints.put("CTP_openSession", new String[] { CTP_OPEN_KEY, CTP_OPEN_PRINT });
		connect();
		new HarmonyCTP().openSession(handle, new HarmonySessionHandle(), null);
		// The server records match as the last fingerprint for a call it accepted.
		assertEquals("match", server.last_fingerprint.get("CTP_openSession"));
		handle.do_disconnect();

		server.last_fingerprint.clear();
		server.fingerprints.put("CTP_openSession", new String[] { CTP_OPEN_KEY, "00000000000000000000000000000000" });
		connect();
		// With the table's second entry changed, openSession returns -99 and the server records
		// nothing, so the call never reached it.
		assertEquals(-99, new HarmonyCTP().openSession(handle, new HarmonySessionHandle(), null));
		assertNull(server.last_fingerprint.get("CTP_openSession"));
	}

	@Test
	public void fingerprintLookupSearchesTheSortedTable()
	{
		HarmonyServerHandle h = new HarmonyServerHandle();
		// An empty table, with num_functions still zero, lets any call through with 1.
		assertEquals(1, h.trpc_client_fingerprint_lookup("b", "x"));
		String[] names = { "a", "b", "c", "d", "e" };
		h.function_name_md5s = names;
		h.fingerprint_md5s = new String[] { "fa", "fb", "fc", "fd", "fe" };
		h.num_functions = names.length;
		for (int i = 0; i < names.length; i++) {
			// Each name from first to last is found: it gives 1 when its fingerprint agrees and 0
			// when it does not.
			assertEquals(names[i], 1, h.trpc_client_fingerprint_lookup(names[i], "f" + names[i]));
			assertEquals(names[i], 0, h.trpc_client_fingerprint_lookup(names[i], "other"));
		}
		// -3 means the name is absent; bb sorts between b and c, and z sorts after e, so the
		// search misses both in the middle and past the end.
		assertEquals(-3, h.trpc_client_fingerprint_lookup("bb", "fb"));
		assertEquals(-3, h.trpc_client_fingerprint_lookup("z", "fz"));
	}
}
