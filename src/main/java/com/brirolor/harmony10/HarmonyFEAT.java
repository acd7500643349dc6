package com.brirolor.harmony10;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Feature calls of the server.
 */
public class HarmonyFEAT
{
	/** Asks the server to create its IPDS key; returns the server's code. */
	public int trpc_physical_FEAT_createIPDSKey(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		if (server_handle == null)
		{
			return -12;
		}
		int[] rc = new int[1];
		// The call takes no arguments, so the input is empty.
		byte[] output = HarmonyINIT.call(server_handle, "FEAT_createIPDSKey", new byte[0], rc, nbticket);
		if (output != null)
		{
			// The server's code is the reply's first 4 bytes; on a transport failure rc keeps the
			// error call mapped.
			rc[0] = EFRPCUtility.bufferToint32(output, 0, server_handle.trpc_version, server_handle, server_handle.encrypt);
		}
		return rc[0];
	}
}
