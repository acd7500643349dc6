/*
 * Connects to the host in the first argument (localhost when absent) on the port in the second
 * argument or 8021, prints the protocol version, asks two services for their API versions, writes
 * a dictionary entry and reads it back, then disconnects and tries a separate EFIM connect on a
 * new handle.
 */
package example;

import com.brirolor.harmony_core.HarmonyCON;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_efim.HarmonyEFIM;

/**
 * Connects to the print server named on the command line (host, then an optional port) and
 * prints what it gets back.
 */
public class Example
{
	public static void main(String[] args)
	{
		String host = args.length > 0 ? args[0] : "localhost";
		HarmonyServerHandle handle = new HarmonyServerHandle();
		handle.hostname = host;
		handle.do_connect(args.length > 1 ? Integer.parseInt(args[1]) : 8021, true);
		if (handle.m_socket == null) {
			System.out.println("could not connect to " + host);
			return;
		}
		System.out.println("connected to " + host + ", protocol version " + handle.trpc_version);
		// One-element arrays serve as output holders, and both version queries reuse them, so the
		// CTP call overwrites the CON figures.
		int[] major = new int[1], minor = new int[1];
		new HarmonyCON().query_api_version(handle, major, minor, null);
		System.out.println("CON API version " + major[0] + "." + minor[0]);
		new com.brirolor.harmony_ctp.HarmonyCTP().query_api_version(handle, major, minor, null);
		System.out.println("CTP API version " + major[0] + "." + minor[0]);
		byte[][] value = new byte[1][];
		int rc = new HarmonyEFIM().dictWrite(handle, "example".getBytes(), "greeting".getBytes(), "hello".getBytes(), null);
		// Concatenation runs left to right, so value[0] is read only after dictRead has filled it;
		// a missing value prints as null.
		System.out.println("dictionary write " + rc + ", read " + new HarmonyEFIM().dictRead(handle, "example".getBytes(), "greeting".getBytes(), value, null) + ": " + (value[0] == null ? null : new String(value[0])));
		handle.do_disconnect();
		HarmonyServerHandle efim = new HarmonyServerHandle(); efim.port = args.length > 1 ? Integer.parseInt(args[1]) : 8021;
		System.out.println("EFIM connect: " + new com.brirolor.harmony_efim.HarmonyEFIM().connect(host.getBytes(), 10, 2, efim, null)); efim.do_disconnect();
	}
}
