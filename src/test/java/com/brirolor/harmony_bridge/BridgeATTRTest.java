/*
 * Checks BridgeATTR on a handle the bridge serves, against an OldServer started afresh for each
 * test and torn down after it. The setup connects to a port where nothing answers and opens the
 * attribute session that the tests share. The tests cover four things: looking up scopes, groups,
 * keys and values by path; checking one value and a whole set against the constraints; listing key
 * constraints; and the error codes for a bad index, path, argument or closed session.
 */
package com.brirolor.harmony_bridge;

import static org.junit.Assert.*;

import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony_core.HarmonyAttrCallback;
import com.brirolor.harmony_core.HarmonyAttrKeyConstraint;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyKey;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_core.HarmonyValue;
import java.net.ServerSocket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import standin.OldServer;

/** BridgeATTR on a handle the bridge took over, reading the stand-in older server's device PPD. */
public class BridgeATTRTest
{
	/**
	 * The result codes the tests expect for an unknown scope, an unknown key and a set that breaks
	 * a constraint.
	 */
	static final int NO_SUCH_SCOPE = -17, KEY_NOT_FOUND = -18, CONSTRAINTS_VIOLATED = -22;

	OldServer old;
	HarmonyServerHandle handle = new HarmonyServerHandle();
	BridgeATTR attr = new BridgeATTR();
	HarmonySessionHandle s = new HarmonySessionHandle();

	@Before
	public void start() throws Exception
	{
		// The server's real port is read back through port() rather than taken from the argument.
		old = new OldServer(0);
		System.setProperty("harmony.bridge.port", String.valueOf(old.port()));
		handle.hostname = "localhost";
		// Opening and closing a ServerSocket on port 0 yields a port that is free right
		// afterwards, so no call-protocol server answers on handle.port.
		try (ServerSocket free = new ServerSocket(0)) { handle.port = free.getLocalPort(); }
		assertEquals(0, new HarmonyINIT().connectToNonStandardServer("localhost".getBytes(), "admin".getBytes(), "Fiery.1".getBytes(), null, -1, -1, 2, handle, null));
		assertEquals(0, attr.openSession(handle, s, null));
	}

	@After
	public void stop() throws Exception
	{
		new HarmonyINIT().disconnectFromServer(handle, null);
		old.close();
	}

	/**
	 * trim strips every character up to space from both ends, '\0' included, and replace drops any
	 * '\0' left inside. For example, "A4\0\0" gives "A4".
	 */
	static String str(byte[] b) { return new String(b).trim().replace("\0", ""); }

	@Test
	public void scopesGroupsKeysAndValues()
	{
		// Each one-element outer array is an out-parameter; names and n are reused, and every call
		// overwrites names[0] and n[0].
		byte[][][] names = new byte[1][][], types = new byte[1][][];
		int[] n = new int[1];
		assertEquals(0, attr.getScopes(s, 0, names, n, null));
		assertEquals(6, n[0]);
		assertEquals("ps", str(names[0][1]));
		assertEquals(0, attr.getGroups(s, 0, "ps".getBytes(), names, n, null));
		assertEquals(2, n[0]);
		assertEquals("Media", str(names[0][1]));
		// Keys are addressed as "scope/group". The int[1][] out-parameter is filled but not
		// checked.
		assertEquals(0, attr.getAttributeKeys(s, 0, "ps/General".getBytes(), names, types, new int[1][], n, null));
		assertEquals(2, n[0]);
		assertEquals("Duplex", str(names[0][1]));
		assertEquals("PickOne", str(types[0][1]));
		HarmonyKey[][] keys = new HarmonyKey[1][];
		// Asked for the whole "ps" scope rather than one group, the Ex form finds three keys, one
		// more than the General group alone.
		assertEquals(0, attr.getAttributeKeysEx(s, 0, "ps".getBytes(), keys, types, n, null));
		assertEquals(3, n[0]);
		assertEquals("Media Type", str(keys[0][2].pretty_name));
		HarmonyKey[] key = new HarmonyKey[1];
		byte[][] text = new byte[1][];
		assertEquals(0, attr.getAttributeKey(s, 0, "ps/PageSize".getBytes(), key, text, null));
		assertEquals("Page Size", str(key[0].pretty_name));

		assertEquals(0, attr.getDefault(s, 0, "ps/PageSize".getBytes(), text, null));
		assertEquals("A4", str(text[0]));
		int[][] flags = new int[1][];
		// flags runs parallel to names: the first value gets 1 and the second 0.
		assertEquals(0, attr.getAttributeValues(s, 0, "ps/Duplex".getBytes(), names, flags, n, null));
		assertEquals("DuplexNoTumble", str(names[0][1]));
		assertArrayEquals(new int[] {1, 0}, flags[0]);
		HarmonyValue[][] values = new HarmonyValue[1][];
		assertEquals(0, attr.getAttributeValuesEx(s, 0, "ps/Duplex".getBytes(), values, flags, n, null));
		assertEquals("Long Edge", str(values[0][1].pretty_name));
	}

	@Test
	public void constraintHoldsOrFails()
	{
		// long-edge duplex against the default plain media holds
		byte[][] name = new byte[1][], value = new byte[1][];
		byte[][][] damaged = new byte[1][][];
		int[] n = new int[1];
		// n[0] == 0 means that no pair was reported as damaged.
		assertEquals(0, attr.checkConstraint(s, 0, "ps/Duplex".getBytes(), "DuplexNoTumble".getBytes(), name, value, damaged, n, null));
		assertEquals(0, n[0]);

		// ... and fails with transparencies
		HarmonyAttributes set = new HarmonyAttributes();
		// Inside a set, keys are bare names with no "scope/" prefix, unlike the paths above.
		set.num_attributes = 2;
		set.keys = new byte[][] {"Duplex".getBytes(), "MediaType".getBytes()};
		set.values = new byte[][] {"DuplexNoTumble".getBytes(), "Transparency".getBytes()};
		HarmonyAttributes[] checked = new HarmonyAttributes[1];
		HarmonyAttributes[][] broken = new HarmonyAttributes[1][];
		// One broken entry comes back, holding MediaType first. The checked set is not the input
		// echoed back: its first value is A4, whereas the input's first value is DuplexNoTumble.
		assertEquals(CONSTRAINTS_VIOLATED, attr.checkConstraints(s, 0, set, checked, broken, n, null));
		assertEquals(1, n[0]);
		assertEquals("MediaType", str(broken[0][0].keys[0]));
		assertEquals("DuplexNoTumble", str(broken[0][0].values[1]));
		assertEquals("A4", str(checked[0].values[0]));

		HarmonyAttrKeyConstraint[][] kc = new HarmonyAttrKeyConstraint[1][];
		assertEquals(0, attr.getKeyConstraints(s, 0, "ps/Duplex".getBytes(), kc, n, null));
		assertEquals(1, n[0]);
		assertEquals("Transparency", str(kc[0][0].value));
		assertEquals("Duplex", str(kc[0][0].constrained_key));
		// An anonymous class with an empty body compiles only because HarmonyAttrCallback declares
		// no abstract method.
		assertEquals(0, attr.getEvents(handle, new HarmonyAttrCallback() { }, null));
	}

	@Test
	public void badScopeIndexOrSession()
	{
		byte[][][] names = new byte[1][][];
		int[] n = new int[1];
		// A scope index of 1 gives ERROR_BADINDEX, whereas getKeyConstraints below answers an
		// index of 3 with ERROR_BADPARAM.
		assertEquals(HarmonyResult.ERROR_BADINDEX, attr.getScopes(s, 1, names, n, null));
		assertEquals(NO_SUCH_SCOPE, attr.getGroups(s, 0, "joblog".getBytes(), names, n, null));
		assertEquals(KEY_NOT_FOUND, attr.getAttributeValues(s, 0, "ps/Staple".getBytes(), names, new int[1][], n, null));
		assertEquals(HarmonyResult.ERROR_BADPARAM, attr.getKeyConstraints(s, 3, "ps".getBytes(), new HarmonyAttrKeyConstraint[1][], n, null));
		assertEquals(HarmonyResult.ERROR_BADPARAM, attr.getEvents(handle, null, null));
		// A handle that never connected is refused with ERROR_BADPARAM.
		assertEquals(HarmonyResult.ERROR_BADPARAM, attr.openSession(new HarmonyServerHandle(), new HarmonySessionHandle(), null));
		// The calls before this line need the session open. After closeSession, the same session
		// gives ERROR_BADDATA.
		assertEquals(0, attr.closeSession(s, null));
		assertEquals(HarmonyResult.ERROR_BADDATA, attr.getGroups(s, 0, "ps".getBytes(), names, n, null));
		assertEquals(HarmonyResult.ERROR_BADDATA, attr.getKeyConstraints(s, 0, "ps".getBytes(), new HarmonyAttrKeyConstraint[1][], n, null));
	}
}
