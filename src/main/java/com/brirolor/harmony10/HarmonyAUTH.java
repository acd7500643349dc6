package com.brirolor.harmony10;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Password calls of the server's authentication service.
 */
public class HarmonyAUTH
{
	/**
	 * Fetches the password of user into password[0]. Reply: the result code, then a presence byte
	 * and the password, encrypted as credentials are. Returns the server's code (non-zero when
	 * the user has no password set) or a mapped transport error.
	 */
	public int getPassword(HarmonyServerHandle server_handle, byte[] user, byte[][] password, HarmonyNBTicket nbticket)
	{
		// -12 is also the code call gives for a handle with no socket.
		if (server_handle == null)
		{
			return -12;
		}
		// The presence byte of the output, then the user.
		byte[] input = new byte[1 + HarmonyINIT.credentialSize(user)];
		// Presence byte of the output: 16 when the caller gave a holder, 0 otherwise, the same
		// marks putCredential writes.
		input[0] = (byte)(password == null ? 0 : 16);
		HarmonyINIT.putCredential(input, 1, user, server_handle);
		int[] rc = new int[1];
		byte[] output = HarmonyINIT.call(server_handle, "AUTH_getPassword", input, rc, nbticket);
		if (output != null)
		{
			int version = server_handle.trpc_version;
			// Reply layout: result code in bytes 0 to 3, presence byte at 4, password from 5.
			rc[0] = EFRPCUtility.bufferToint32(output, 0, version, server_handle, server_handle.encrypt);
			if (output[4] != 0 && password != null)
			{
				// From protocol version 12 on the password is always decrypted; below that, as the
				// handle's encrypt flag says.
				int crypt = version >= 12 ? 1 : server_handle.encrypt;
				password[0] = EFRPCUtility.bufferToString(output, 5, server_handle.zero_terminator, version, server_handle, new int[1], crypt);
			}
		}
		return rc[0];
	}
}
