/*
 * Checks how HarmonyEFIM encodes and decodes each argument shape against the server: single
 * structs, struct arrays, pointer arrays with null elements, string arrays, int arrays with 8-,
 * 16-, 32- and 64-bit counts, int and short grids, SizeStruct with its counted arrays, and floats.
 * Nearly every case is run twice, once blocking and once through the inherited `ticket` helper.
 * Out-only calls return what the most recent matching `_i` call sent, so each test makes the `_i`
 * call before reading it back. Later tests change the protocol version and turn on field
 * encryption.
 */
package com.brirolor.harmony_efim;

import static org.junit.Assert.*;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import standin.PrintServer;
import standin.StandInTest;

/**
 * The EFIM protocol test calls against the stand-in, one test per kind of argument. The stand-in
 * changes in/out arguments (numbers + 1, strings upper-cased, int grids reversed and + 1, floats
 * doubled) and builds out arguments from the last `_i` call of their kind.
 */
public class EfimProtocolTest extends StandInTest
{
	/**
	 * Kept in a field so that individual tests can lower its `trpc_version` or replace it with a
	 * handle to another server.
	 */
	HarmonyServerHandle h;
	final HarmonyEFIM efim = new HarmonyEFIM();

	/** A reply the client fails to decode kills the worker before it reports to the ticket. */
	@Rule
	public Timeout timeout = Timeout.seconds(20);

	@Before
	public void start()
	{
		h = handle;
		// A connected socket is required before any call here can be made.
		assertNotNull(h.m_socket);
	}

	static EfimStruct st(int n, String s)
	{
		EfimStruct e = new EfimStruct();
		e.n = n;
		// A null string stays null instead of becoming empty bytes, so null fields can be sent.
		e.s = s == null ? null : s.getBytes();
		return e;
	}

	static void assertStruct(int n, String s, EfimStruct e)
	{
		assertEquals(n, e.n);
		assertEquals(s, e.s == null ? null : new String(e.s));
	}

	/**
	 * Builds a SizeStruct whose count fields match its arrays: `c` from `b`, `e` from `d`, `g`
	 * from `f` and `i` from `h`. A null array gives a count of 0, and for example `b = {1, 2}`
	 * gives `c = 2`.
	 */
	static SizeStruct ss(int a, int[] b, int[] d, int[] f, int[] h)
	{
		SizeStruct m = new SizeStruct();
		m.a = a;
		m.b = b;
		m.c = (byte) (b == null ? 0 : b.length);
		m.d = d;
		m.e = (short) (d == null ? 0 : d.length);
		m.f = f;
		m.g = f == null ? 0 : f.length;
		m.h = h;
		m.i = h == null ? 0 : h.length;
		return m;
	}

	/**
	 * Compares every array together with its count field, so a wrong count is caught even when the
	 * arrays agree.
	 */
	static void assertSize(SizeStruct want, SizeStruct got)
	{
		assertEquals(want.a, got.a);
		assertArrayEquals(want.b, got.b);
		assertEquals(want.c, got.c);
		assertArrayEquals(want.d, got.d);
		assertEquals(want.e, got.e);
		assertArrayEquals(want.f, got.f);
		assertEquals(want.g, got.g);
		assertArrayEquals(want.h, got.h);
		assertEquals(want.i, got.i);
	}

	@Test
	public void structComesBackChangedAndFromTheLastArray() throws Exception
	{
		EfimStruct foo = st(0x01020304, "abc");
		assertEquals(1, efim.s_io(h, foo, null));
		// 0x01020304 + 1 is 0x01020305 and "abc" upper-cased is "ABC"; the return value of 1 is
		// the number of structs.
		assertStruct(0x01020305, "ABC", foo);
		EfimStruct bare = st(-2, null);
		assertEquals(1, ticket(t -> efim.s_io(h, bare, t)));
		// A null string comes back null, and -2 + 1 gives -1.
		assertStruct(-1, null, bare);

		assertEquals(1, efim.as_i(h, new EfimStruct[] { st(0x7f000001, "first") }, 1, null));
		EfimStruct[] out = new EfimStruct[1];
		assertEquals(1, efim.s_om(h, out, null));
		assertStruct(0x7f000001, "first", out[0]);
		EfimStruct[] out2 = new EfimStruct[1];
		assertEquals(1, ticket(t -> efim.s_om(h, out2, t)));
		// Reading the struct twice gives the same "first" both times, so `s_om` does not use up
		// what `as_i` sent.
		assertStruct(0x7f000001, "first", out2[0]);
	}

	@Test
	public void structArraysGoOutAndComeBack() throws Exception
	{
		EfimStruct[] sent = { st(0x01020304, "one"), st(-5, null), st(300, "three") };
		assertEquals(3, ticket(t -> efim.as_i(h, sent, 3, t)));

		EfimStruct[] got = { new EfimStruct(), new EfimStruct() };
		int[] np = { 2 };
		assertEquals(2, efim.as_o(h, got, np, null));
		// Asking for 2 of the 3 stored structs gives the first two, and the count stays 2.
		assertEquals(2, np[0]);
		assertStruct(0x01020304, "one", got[0]);
		assertStruct(-5, null, got[1]);
		EfimStruct[] got2 = { new EfimStruct(), new EfimStruct(), new EfimStruct() };
		int[] np2 = { 9 };
		assertEquals(3, ticket(t -> efim.as_o(h, got2, np2, t)));
		// A count of 9 is cut down to the 3 stored structs, and the count is written back as 3.
		assertEquals(3, np2[0]);
		assertStruct(300, "three", got2[2]);

		EfimStruct[] io = { st(1, "ab"), st(0x0a0b0c0d, null) };
		int[] np3 = { 2 };
		assertEquals(2, efim.as_io(h, io, np3, null));
		assertStruct(2, "AB", io[0]);
		assertStruct(0x0a0b0c0e, null, io[1]);
		assertEquals(2, ticket(t -> efim.as_io(h, io, np3, t)));
		// The second round adds 1 again, taking 2 to 3; "AB" is already upper-case and stays the
		// same.
		assertStruct(3, "AB", io[0]);

		EfimStruct[][] om = new EfimStruct[1][];
		int[] np4 = new int[1];
		// `om[0]` is allocated by the call and sized from the last `as_i`, which sent 3 structs.
		assertEquals(3, efim.as_om(h, om, np4, null));
		assertEquals(3, np4[0]);
		assertEquals(3, om[0].length);
		assertStruct(-5, null, om[0][1]);
		assertStruct(300, "three", om[0][2]);
		EfimStruct[][] om2 = new EfimStruct[1][];
		assertEquals(3, ticket(t -> efim.as_om(h, om2, np4, t)));
		assertStruct(0x01020304, "one", om2[0][0]);
	}

	@Test
	public void pointerArraysKeepTheirNullElements() throws Exception
	{
		EfimStruct[] sent = { st(10, "ten"), null, st(0x11223344, "") };
		// With one null among the three elements, the call is expected to return 2.
		assertEquals(2, efim.aps_i(h, sent, 3, null));
		assertEquals(2, ticket(t -> efim.aps_i(h, sent, 3, t)));

		EfimStruct[] got = { new EfimStruct(), new EfimStruct(), new EfimStruct() };
		int[] count = { 3 };
		assertEquals(3, efim.aps_o(h, got, count, null));
		assertEquals(3, count[0]);
		assertStruct(10, "ten", got[0]);
		// The null element comes back as null, replacing the caller's struct in that slot, while
		// the empty string stays "" and does not become null.
		assertNull(got[1]);
		assertStruct(0x11223344, "", got[2]);
		EfimStruct[] got2 = { new EfimStruct() };
		int[] count2 = { 1 };
		assertEquals(1, ticket(t -> efim.aps_o(h, got2, count2, t)));
		// A count of 1 gives only the first element.
		assertStruct(10, "ten", got2[0]);

		EfimStruct[] io = { null, st(-1, "xy") };
		int[] count3 = { 2 };
		assertEquals(2, efim.aps_io(h, io, count3, null));
		assertNull(io[0]);
		// The null element stays null, -1 becomes 0, and "xy" becomes "XY".
		assertStruct(0, "XY", io[1]);
		assertEquals(2, ticket(t -> efim.aps_io(h, io, count3, t)));
		assertStruct(1, "XY", io[1]);

		EfimStruct[][] om = new EfimStruct[1][];
		int[] sz = new int[1];
		assertEquals(3, efim.aps_om(h, om, sz, null));
		assertEquals(3, sz[0]);
		assertStruct(10, "ten", om[0][0]);
		assertNull(om[0][1]);
		assertStruct(0x11223344, "", om[0][2]);
		EfimStruct[][] om2 = new EfimStruct[1][];
		assertEquals(3, ticket(t -> efim.aps_om(h, om2, sz, t)));
		assertNull(om2[0][1]);
	}

	@Test
	public void nullCountOrHandleGiveTheirCodes() throws Exception
	{
		efim.aps_i(h, new EfimStruct[] { st(1, "a") }, 1, null);
		EfimStruct[] got = { new EfimStruct() };
		assertEquals(-3, efim.aps_o(h, got, null, null));
		// With no count given, the call gives -3 and leaves the caller's struct untouched, so `n`
		// is still 0.
		assertEquals(0, got[0].n);
		assertEquals(-12, efim.trpc_blocking_EFIM_ai_io(null, new int[10], null));
		// a null handle gives -12 (its fingerprint lookup is skipped) from the public calls too
		assertEquals(-12, efim.s_io(null, st(1, "a"), null));
		assertEquals(-12, efim.s_om(null, new EfimStruct[1], null));
		assertEquals(-12, efim.as_i(null, null, 0, null));
		assertEquals(-12, efim.asu_i(null, null, 0, null));
		assertEquals(-12, efim.ai8_io(null, null, (byte) 0, null));
		assertEquals(-12, efim.ai16_io(null, null, (short) 0, null));
		assertEquals(-12, efim.ai32_io(null, null, 0, null));
		assertEquals(-12, efim.ai64_io(null, null, 0L, null));
		assertEquals(-12, efim.sizestruct_io(null, null, null));
	}

	@Test
	public void stringArraysArriveWithTheirNullElements() throws Exception
	{
		byte[][] bleh = { "alpha".getBytes(), null, "".getBytes(), "z".getBytes() };
		int want = Arrays.asList("alpha", null, "", "z").hashCode();
		// The server returns the List hashCode of the strings it decoded, so the check also
		// depends on the positions of the null and "" elements; a count of 2 sends only "alpha"
		// and null.
		assertEquals(want, efim.asu_i(h, bleh, 4, null));
		assertEquals(Arrays.asList("alpha", null).hashCode(), ticket(t -> efim.asu_i(h, bleh, 2, t)));
	}

	@Test
	public void intArraysOfEachCountWidth() throws Exception
	{
		int[] v = { 0x01020304, -7, 0x7fff0000, 42 };
		int all = Arrays.hashCode(v), three = Arrays.hashCode(Arrays.copyOf(v, 3));
		// The return value is the Arrays.hashCode of the ints received, and a count of 3 sends
		// only the first three, whatever the width of the count.
		assertEquals(all, efim.ai8_io(h, v, (byte) 4, null));
		assertEquals(three, ticket(t -> efim.ai8_io(h, v, (byte) 3, t)));
		assertEquals(all, efim.ai16_io(h, v, (short) 4, null));
		assertEquals(three, ticket(t -> efim.ai16_io(h, v, (short) 3, t)));
		assertEquals(all, efim.ai32_io(h, v, 4, null));
		assertEquals(three, ticket(t -> efim.ai32_io(h, v, 3, t)));
		assertEquals(all, efim.ai64_io(h, v, 4L, null));
		assertEquals(three, ticket(t -> efim.ai64_io(h, v, 3L, t)));
		// With a null array the call returns 0 even though the count is 4.
		assertEquals(0, efim.ai32_io(h, null, 4, null));

		int[][] grid = { { 1, 2, 3 }, { 0x01000000, 5, -6 } };
		// Returns the sum of the sent values, 1+2+3+0x01000000+5-6 = 0x01000005. The grid is
		// flattened, reversed and given +1 per cell, and then split back into rows of 3.
		assertEquals(0x01000005, efim.aai_io(h, grid, null));
		assertArrayEquals(new int[] { -5, 6, 0x01000001 }, grid[0]);
		assertArrayEquals(new int[] { 4, 3, 2 }, grid[1]);
		// The new grid sums to -5+6+0x01000001+4+3+2 = 0x0100000b.
		assertEquals(0x0100000b, ticket(t -> efim.aai_io(h, grid, t)));
		assertArrayEquals(new int[] { 3, 4, 5 }, grid[0]);

		int[] lvls = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 0x10000000 };
		// 0+1+…+8 = 36 = 0x24, plus 0x10000000; the array comes back reversed with each value + 1.
		assertEquals(0x10000024, efim.trpc_blocking_EFIM_ai_io(h, lvls, null));
		assertArrayEquals(new int[] { 0x10000001, 9, 8, 7, 6, 5, 4, 3, 2, 1 }, lvls);
		HarmonyNBTicket t = new HarmonyNBTicket();
		// The reversed array sums to 0x10000001 + 45 = 0x1000002e; reversing again with + 1 gives
		// 2 to 10, then 0x10000002.
		assertEquals(0x1000002e, efim.trpc_blocking_EFIM_ai_io(h, lvls, t));
		assertArrayEquals(new int[] { 2, 3, 4, 5, 6, 7, 8, 9, 10, 0x10000002 }, lvls);
		// The same ticket, already used once, is cancelled before the next call.
		t.cancel();
		server.reply_delay_ms = 300; // the reply comes after the cancelled ticket is seen
		assertEquals(-103, efim.trpc_blocking_EFIM_ai_io(h, lvls, t));
	}

	@Test
	public void shortGridComesBackAsPairsOfBytes() throws Exception
	{
		short[][] ain = { { 1, 2, 3, 4 }, { 0xff, 0x10, 300, 0 } };
		int[][] aout = new int[2][3];
		long[] n = { 2 };
		assertEquals(2, efim.testTRPCPIA(h, ain, aout, n, null));
		assertEquals(2, n[0]);
		// Each row of four shorts gives three ints, each built from two neighbouring low bytes:
		// {1,2,3,4} gives 0x0102, 0x0203 and 0x0304.
		assertArrayEquals(new int[] { 0x0102, 0x0203, 0x0304 }, aout[0]);
		// 300 is 0x12c, so only its low byte 0x2c is used, which gives 0xff10, 0x102c and 0x2c00.
		assertArrayEquals(new int[] { 0xff10, 0x102c, 0x2c00 }, aout[1]);
		int[][] aout2 = new int[1][3];
		long[] n2 = { 1 };
		assertEquals(1, ticket(t -> efim.testTRPCPIA(h, ain, aout2, n2, t)));
		assertArrayEquals(aout[0], aout2[0]);
	}

	@Test
	public void sizeStructsAndTheirArrays() throws Exception
	{
		SizeStruct one = ss(0x01020304, new int[] { 1, 2 }, null, new int[] { -3 }, new int[] { 7, 8, 9 });
		assertEquals(1, efim.sizestruct_io(h, one, null));
		// `a` and every array element go up by 1, the counts stay the same, and the null array `d`
		// stays null.
		assertSize(ss(0x01020305, new int[] { 2, 3 }, null, new int[] { -2 }, new int[] { 8, 9, 10 }), one);
		assertEquals(1, ticket(t -> efim.sizestruct_io(h, one, t)));
		assertEquals(0x01020306, one.a);

		SizeStruct first = ss(5, null, new int[] { 0x0a0b0c0d }, null, null);
		SizeStruct second = ss(-1, new int[] { 4 }, new int[] { 1, 2 }, new int[] { 3 }, new int[] { 6 });
		SizeStruct[] sent = { first, second };
		assertEquals(2, efim.asizestruct8_i(h, sent, (byte) 2, null));
		assertEquals(2, ticket(t -> efim.asizestruct8_i(h, sent, (byte) 2, t)));

		SizeStruct[] om = new SizeStruct[1];
		// Returns the first struct of the last `asizestruct8_i` call.
		assertEquals(1, efim.sizestruct_om(h, om, null));
		assertSize(first, om[0]);
		SizeStruct[] om2 = new SizeStruct[1];
		assertEquals(1, ticket(t -> efim.sizestruct_om(h, om2, t)));
		assertSize(first, om2[0]);

		// the _o call decodes into the caller's structs, whose arrays must already hold the counts
		SizeStruct[] got = { ss(0, null, new int[1], null, null), ss(0, new int[1], new int[2], new int[1], new int[1]) };
		short[] sz = { 2 };
		assertEquals(2, efim.asizestruct16_o(h, got, sz, null));
		assertEquals(2, sz[0]);
		assertSize(first, got[0]);
		assertSize(second, got[1]);
		SizeStruct[] got2 = { ss(0, null, new int[1], null, null) };
		short[] sz2 = { 1 };
		assertEquals(1, ticket(t -> efim.asizestruct16_o(h, got2, sz2, t)));
		assertSize(first, got2[0]);

		SizeStruct[] io = { ss(9, new int[] { 0x7ffffffe }, null, null, null) };
		int[] sz3 = { 1 };
		assertEquals(1, efim.asizestruct32_io(h, io, sz3, null));
		// 0x7ffffffe + 1 reaches 0x7fffffff, the largest int, without overflowing.
		assertSize(ss(10, new int[] { 0x7fffffff }, null, null, null), io[0]);
		assertEquals(1, ticket(t -> efim.asizestruct32_io(h, io, sz3, t)));
		assertEquals(11, io[0].a);

		SizeStruct[][] om3 = new SizeStruct[1][];
		long[] sz4 = new long[1];
		// The call allocates `om3[0]` with the 2 structs last sent and stores the count in the
		// long `sz4[0]`.
		assertEquals(2, efim.asizestruct64_om(h, om3, sz4, null));
		assertEquals(2, sz4[0]);
		assertSize(first, om3[0][0]);
		assertSize(second, om3[0][1]);
		SizeStruct[][] om4 = new SizeStruct[1][];
		assertEquals(2, ticket(t -> efim.asizestruct64_om(h, om4, sz4, t)));
		assertSize(second, om4[0][1]);
	}

	@Test
	public void floatsAsBitsFrom7AndAsTextBelow() throws Exception
	{
		int[] i1 = { 0x01020304 }, i2 = { -9 };
		float[] f1 = { 1.25f };
		double[] f2 = { -3.0e-7 };
		// Ints go up by 1 and floats are doubled; the return value of 4 is the number of non-null
		// arguments.
		assertEquals(4, efim.testFloats(h, i1, f1, f2, i2, null));
		assertEquals(0x01020305, i1[0]);
		assertEquals(2.5f, f1[0], 0f);
		assertEquals(-6.0e-7, f2[0], 0d);
		assertEquals(-8, i2[0]);
		assertEquals(4, ticket(t -> efim.testFloats(h, i1, f1, f2, i2, t)));
		assertEquals(5.0f, f1[0], 0f);

		// Below version 7, floats travel as text instead of bits, yet the doubled values must
		// still match exactly: 0.1f gives 0.2f and 123456.789 gives 246913.578.
		h.trpc_version = 6;
		float[] g1 = { 0.1f };
		double[] g2 = { 123456.789 };
		// With only the two float arguments non-null, the call returns 2.
		assertEquals(2, efim.testFloats(h, null, g1, g2, null, null));
		assertEquals(0.2f, g1[0], 0f);
		assertEquals(246913.578, g2[0], 0d);
		assertEquals(2, ticket(t -> efim.testFloats(h, null, g1, g2, null, t)));
		assertEquals(0.4f, g1[0], 0f);
		assertEquals(493827.156, g2[0], 0d);
	}

	@Test
	public void debugInitAndFinishReachTheServer() throws Exception
	{
		efim.trpcDebugInit(h, null);
		efim.ai32_io(h, null, 0, null); // a call with a reply: the server has handled the one before
		assertTrue(server.efim_test.debugging);
		efim.trpcDebugFinish(h, null);
		efim.ai32_io(h, null, 0, null);
		assertFalse(server.efim_test.debugging);
		HarmonyNBTicket t = new HarmonyNBTicket();
		efim.trpcDebugInit(h, t);
		t.block();
		efim.ai32_io(h, null, 0, null);
		assertTrue(server.efim_test.debugging);
		HarmonyNBTicket t2 = new HarmonyNBTicket();
		efim.trpcDebugFinish(h, t2);
		t2.block();
		efim.ai32_io(h, null, 0, null);
		assertFalse(server.efim_test.debugging);
	}

	@Test
	public void encryptedFieldsAtVersion11() throws Exception
	{
		// A separate server speaking version 11, so that every call below is made with encrypted
		// fields.
		PrintServer server11 = new PrintServer(0, 11);
		h = new HarmonyServerHandle();
		h.hostname = "localhost";
		// `h` now points at the new server, so the efim calls below go to it instead of the
		// inherited one.
		h.do_connect(server11.port(), true);
		try {
			// The connection is expected to switch encryption on at this version.
			assertEquals(1, h.encrypt);
			EfimStruct foo = st(0x01020304, "secret");
			assertEquals(1, efim.s_io(h, foo, null));
			assertStruct(0x01020305, "SECRET", foo);
			assertEquals(Arrays.asList("pw", null).hashCode(), efim.asu_i(h, new byte[][] { "pw".getBytes(), null }, 2, null));
			assertEquals(Arrays.hashCode(new int[] { 0x0a0b0c0d }), efim.ai8_io(h, new int[] { 0x0a0b0c0d }, (byte) 1, null));
			SizeStruct sent = ss(3, new int[] { 1, 2 }, new int[] { 0x01020304 }, null, new int[] { -1 });
			assertEquals(1, efim.asizestruct8_i(h, new SizeStruct[] { sent }, (byte) 1, null));
			SizeStruct[] om = new SizeStruct[1];
			assertEquals(1, efim.sizestruct_om(h, om, null));
			assertSize(sent, om[0]);
			int[][] aout = new int[1][3];
			assertEquals(1, efim.testTRPCPIA(h, new short[][] { { 1, 2, 3, 4 } }, aout, new long[] { 1 }, null));
			assertArrayEquals(new int[] { 0x0102, 0x0203, 0x0304 }, aout[0]);
			float[] f1 = { 1.5f };
			assertEquals(1, efim.testFloats(h, null, f1, null, null, null));
			assertEquals(3.0f, f1[0], 0f);
		} finally {
			// Disconnecting and closing in `finally` frees the extra server even when an assertion
			// fails.
			h.do_disconnect();
			server11.close();
		}
	}
}
