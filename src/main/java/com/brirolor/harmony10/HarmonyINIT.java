package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSessionManager;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Connection set-up for the EFIM calls: connects a handle to a server, checks the credentials,
 * and tears the connection down again.
 */
public class HarmonyINIT
{
	/** The port used when the caller gives -1 and the handle names none. */
	public static final int DEFAULT_PORT = 8021;

	/**
	 * Sends one INIT/AUTH/FEAT call and returns its reply, or null with rc[0] set to the mapped
	 * transport error: -2 stays -2, -4 becomes -99, -90 -102, -1027 -103, -1030 -10, -1035 -60,
	 * -88 (no socket) -12, anything else -100.
	 */
	static byte[] call(HarmonyServerHandle server_handle, String name, byte[] input, int[] rc, HarmonyNBTicket nbticket)
	{
		int[] status = new int[1];
		byte[] output = null;
		// The fish counter is taken and the call sent under the handle's mutex, so another
		// thread's call on this handle cannot come between them.
		synchronized (server_handle.fish_state_mutex)
		{
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
			if (server_handle.m_socket == null)
			{
				status[0] = -88;
			}
			else
			{
				output = server_handle.m_socket.trpc_call(name, input, status, server_handle.trpc_version, 1, 19, server_handle.timeout, 0, fish_counter, "match", nbticket);
			}
		}
		// A null reply with a non-negative status is still a failure; through -1030 it maps to
		// -10.
		if (output == null && status[0] >= 0)
		{
			status[0] = -1030;
		}
		// A reply gives 0 here; the caller then reads the server's own code from it.
		switch (output == null ? status[0] : 0)
		{
			case 0: rc[0] = 0; break;
			case -2: rc[0] = -2; break;
			case -4: rc[0] = -99; break;
			case -90: rc[0] = -102; break;
			case -1027: rc[0] = -103; break;
			case -1030: rc[0] = -10; break;
			case -1035: rc[0] = -60; break;
			case -88: rc[0] = -12; break;
			default: rc[0] = -100; break;
		}
		return output;
	}

	/** Writes a presence byte and, for a present string, its bytes and terminator, encrypted as credentials are. */
	static int putCredential(byte[] buf, int pos, byte[] s, HarmonyServerHandle server_handle)
	{
		// An absent string is one 0 byte, the 1 that credentialSize counts for null.
		if (s == null)
		{
			buf[pos++] = 0;
			return pos;
		}
		buf[pos++] = 16;
		int len = EFRPCUtility.bytestrlen(s);
		System.arraycopy(s, 0, buf, pos, len);
		buf[pos + len] = 0;
		// From protocol version 12 on credentials are always encrypted; below it as the handle says.
		if (server_handle.trpc_version >= 10 && (server_handle.trpc_version >= 12 || server_handle.encrypt == 1))
		{
			// The terminator is encrypted too, so len + 1 bytes change.
			for (int i = pos; i < pos + len + 1; i++)
			{
				buf[i] = EFRPCUtility.encryptByte(buf[i], server_handle);
			}
		}
		return pos + len + 1;
	}

	static int credentialSize(byte[] s)
	{
		// Presence byte, the bytes up to bytestrlen, then a terminator: a 5-byte user takes 7.
		return s == null ? 1 : EFRPCUtility.bytestrlen(s) + 2;
	}

	/**
	 * Connects the handle to host. port -1 takes the handle's port, or DEFAULT_PORT when it has
	 * none; flags is kept for the caller and not sent. With a user, the credentials and ftile are
	 * checked by INIT_authenticate, and a refusal disconnects the handle and returns the server's
	 * code. When no call-protocol server answers, the host's older server is taken over by the
	 * bridge (harmony.bridge.port names its port). Returns 0 on success, else the error.
	 */
	public int connectToNonStandardServer(byte[] host, byte[] user, byte[] password, byte[] ftile, int port, int flags, int timeoutSecs, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		if (server_handle == null)
		{
			return -12;
		}
		server_handle.hostname = new String(host, 0, EFRPCUtility.bytestrlen(host));
		server_handle.username = user;
		server_handle.password = password;
		// Milliseconds; 0 or less gives 32 s, so 10 becomes 10000 and 0 becomes 32000.
		server_handle.timeout = (timeoutSecs > 0 ? timeoutSecs : 32) * 1000;
		if (port == -1)
		{
			// The port chosen is written back, so a later connect with -1 reuses it.
			port = server_handle.port > 0 ? server_handle.port : DEFAULT_PORT;
		}
		server_handle.port = port;
		server_handle.do_connect(port, true);
		if (server_handle.m_socket == null)
		{
			// No usable protocol version on this host: an older server is taken over by the bridge.
			return BridgeSessionManager.connect(server_handle, host, user, password);
		}
		// Without a user no INIT_authenticate is sent, and the connection stands as it is.
		if (user == null)
		{
			return 0;
		}
		// Reverse argument order: ftile, password, user.
		byte[] input = new byte[credentialSize(ftile) + credentialSize(password) + credentialSize(user)];
		// The server reads the arguments in this order; the input size is the sum of the three
		// credentialSize values.
		int pos = putCredential(input, 0, ftile, server_handle);
		pos = putCredential(input, pos, password, server_handle);
		putCredential(input, pos, user, server_handle);
		int[] rc = new int[1];
		byte[] output = call(server_handle, "INIT_authenticate", input, rc, nbticket);
		if (output != null)
		{
			rc[0] = EFRPCUtility.bufferToint32(output, 0, server_handle.trpc_version, server_handle, server_handle.encrypt);
		}
		// A transport error from call disconnects too, not only a refusal by the server.
		if (rc[0] != 0)
		{
			server_handle.do_disconnect();
		}
		return rc[0];
	}

	/** Sets the time the handle waits for each reply. */
	public int setTimeout(HarmonyServerHandle server_handle, int timeoutSecs, HarmonyNBTicket nbticket)
	{
		if (server_handle == null)
		{
			return -12;
		}
		// Seconds to milliseconds; unlike connectToNonStandardServer, 0 or less is passed on as
		// given.
		server_handle.setTimeout(timeoutSecs * 1000);
		return 0;
	}

	/** Asks the server whether it is ready for calls: 0 when it is, else the server's code. */
	public int serverIsReady(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		if (server_handle == null)
		{
			return -12;
		}
		int[] rc = new int[1];
		byte[] output = call(server_handle, "INIT_serverIsReady", new byte[0], rc, nbticket);
		if (output != null)
		{
			rc[0] = EFRPCUtility.bufferToint32(output, 0, server_handle.trpc_version, server_handle, server_handle.encrypt);
		}
		return rc[0];
	}

	/**
	 * Ends a bridged handle's bridge session, then the connection; returns 0 for any non-null
	 * handle.
	 */
	public int disconnectFromServer(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		if (server_handle == null)
		{
			return -12;
		}
		if (server_handle.backwards)
		{
			// Before do_disconnect, which clears the RQMQueryHandle the session is found by.
			BridgeSessionManager.disconnect(server_handle);
		}
		server_handle.do_disconnect();
		return 0;
	}
}
