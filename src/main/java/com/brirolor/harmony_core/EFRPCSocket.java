package com.brirolor.harmony_core;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The call channel to a server. Frames are a 4-byte length followed by the frame's bytes, all
 * numbers most significant byte first.
 *
 * Opening: the client sends "TRPC", the channel kind (0 calls, 1 notifications), its priority
 * (0/1) and a session number (0 here); the server answers with its protocol version, the session
 * number it gave this client, and its function table: a count, then for each entry the name md5
 * and the fingerprint md5, 32 characters each, sorted by name md5.
 *
 * Call: kind 1, the call counter ("fish"), version, major, minor, flags, the name and the
 * fingerprint (each a 4-byte length and the bytes), the input length (-1 for none) and input.
 * Reply: the same counter, a status and the output length (-1 for none) and output. A call with
 * flags 1 gets no reply. Keep-alive: kind 2 and the counter 0, no reply.
 */
public class EFRPCSocket
{
	public static final int KIND_CALL = 1;
	public static final int KIND_KEEPALIVE = 2;

	public int trpc_version;
	public int session_id;
	public final String host;
	public final int port;
	public KeepAlive do_keepalive;

	private final Socket socket;
	private final DataOutputStream out;
	private final DataInputStream in;
	private final Map<Long, Object[]> replies = new HashMap<Long, Object[]>();
	private final Set<Long> abandoned = new HashSet<Long>();
	private boolean closed;
	private long fish;

	public EFRPCSocket(String host, int port, boolean wait, int timeoutMs, HarmonyServerHandle handle, boolean priority) throws IOException
	{
		this.host = host;
		this.port = port;
		socket = new Socket();
		// The connect and the handshake reads below share one timeout.
		socket.connect(new InetSocketAddress(host, port), timeoutMs);
		socket.setTcpNoDelay(true);
		out = new DataOutputStream(socket.getOutputStream());
		in = new DataInputStream(socket.getInputStream());
		socket.setSoTimeout(timeoutMs);
		try {
			out.write("TRPC".getBytes(StandardCharsets.US_ASCII));
			out.writeInt(0);
			out.writeInt(priority ? 1 : 0);
			out.writeInt(0);
			out.flush();
			trpc_version = in.readInt();
			session_id = in.readInt();
			int n = in.readInt();
			String[] names = new String[n];
			String[] prints = new String[n];
			// One buffer serves every entry; each String copies its bytes before the next read.
			byte[] md5 = new byte[32];
			for (int i = 0; i < n; i++) {
				in.readFully(md5);
				names[i] = new String(md5, StandardCharsets.US_ASCII);
				in.readFully(md5);
				prints[i] = new String(md5, StandardCharsets.US_ASCII);
			}
			// The handle is filled only after the whole table is read, so a failed handshake
			// leaves it unchanged.
			handle.num_functions = n;
			handle.function_name_md5s = names;
			handle.fingerprint_md5s = prints;
		} catch (IOException e) {
			// Closed here so a failed handshake leaves no open socket.
			socket.close();
			throw e;
		}
		// Cleared because the reader blocks between replies without limit; each call's wait is
		// timed in trpc_call instead.
		socket.setSoTimeout(0);
		// Started only after the handshake, so it never races the handshake for reads on in.
		Thread reader = new Thread("EFRPCSocket reader " + host + ":" + port) {
			public void run() { read_replies(); }
		};
		// A daemon, so the reader never keeps the JVM alive.
		reader.setDaemon(true);
		reader.start();
		if (trpc_version >= 15) {
			do_keepalive = new KeepAlive();
			do_keepalive.start();
		}
	}

	synchronized long nextFish()
	{
		// Synchronized so concurrent callers get distinct counters; the first is 1, never the
		// keep-alive's 0.
		return ++fish;
	}

	/**
	 * Nothing to keep: each trpc_call is given its own timeout (the handle's), which is what
	 * HarmonyServerHandle.setTimeout changes.
	 */
	public void setTimeout(int milliseconds)
	{
	}

	private void read_replies()
	{
		try {
			while (true) {
				byte[] frame = new byte[in.readInt()];
				in.readFully(frame);
				DataInputStream f = new DataInputStream(new java.io.ByteArrayInputStream(frame));
				long counter = f.readLong();
				int status = f.readInt();
				int len = f.readInt();
				byte[] data = null;
				if (len >= 0) {
					data = new byte[len];
					f.readFully(data);
				}
				synchronized (replies) {
					// A reply whose waiter gave up is dropped, and its abandoned mark cleared at
					// the same time.
					if (!abandoned.remove(counter)) replies.put(counter, new Object[] { status, data });
					// Every waiter is woken because each waits for its own counter.
					replies.notifyAll();
				}
			}
		} catch (IOException e) {
			// Any read failure ends the reader; closed makes every waiting and later call return
			// -1030.
			synchronized (replies) {
				closed = true;
				replies.notifyAll();
			}
		}
	}

	private void send(int kind, long counter, String name, byte[] input, int version, int major, int minor, int flags, String fingerprint) throws IOException
	{
		// The frame is built in memory first, so its length can prefix it.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream f = new DataOutputStream(bytes);
		f.writeInt(kind);
		f.writeLong(counter);
		f.writeInt(version);
		f.writeInt(major);
		f.writeInt(minor);
		f.writeInt(flags);
		byte[] n = name.getBytes(StandardCharsets.UTF_8);
		f.writeInt(n.length);
		f.write(n);
		// A null fingerprint goes out as length 0.
		byte[] p = fingerprint == null ? new byte[0] : fingerprint.getBytes(StandardCharsets.US_ASCII);
		f.writeInt(p.length);
		f.write(p);
		f.writeInt(input == null ? -1 : input.length);
		if (input != null) f.write(input);
		// Held for the whole frame, so calls and keep-alives from other threads never interleave.
		synchronized (out) {
			out.writeInt(bytes.size());
			bytes.writeTo(out);
			out.flush();
		}
	}

	/**
	 * Sends one call and waits for its reply. status[0] gets the server's status, or -90 when no
	 * reply came within timeout milliseconds (0 waits without limit), -1027 when the ticket was
	 * cancelled while waiting, -1030 when the connection failed. A call with flags 1 returns an
	 * empty reply at once.
	 */
	public byte[] trpc_call(String name, byte[] input, int[] status, int version, int major, int minor, int timeout, int flags, long counter, String fingerprint, HarmonyNBTicket ticket)
	{
		try {
			send(KIND_CALL, counter, name, input, version, major, minor, flags, fingerprint);
		} catch (IOException e) {
			status[0] = -1030;
			return null;
		}
		if (flags == 1) {
			status[0] = 0;
			return new byte[0];
		}
		// A timeout of 0 or below waits without limit.
		long deadline = timeout > 0 ? System.currentTimeMillis() + timeout : Long.MAX_VALUE;
		synchronized (replies) {
			while (true) {
				// Removed so each reply is taken only once.
				Object[] reply = replies.remove(counter);
				if (reply != null) {
					status[0] = (Integer) reply[0];
					return (byte[]) reply[1];
				}
				// Checked after the reply, so a reply that arrived before the link dropped is
				// still returned.
				if (closed) {
					status[0] = -1030;
					return null;
				}
				if (ticket != null && ticket.is_canceled()) {
					// Marked so the reader discards the reply if it still comes.
					abandoned.add(counter);
					status[0] = -1027;
					return null;
				}
				long left = deadline - System.currentTimeMillis();
				if (left <= 0) {
					abandoned.add(counter);
					status[0] = -90;
					return null;
				}
				try {
					// Waits at most 50 ms, so a cancelled ticket is seen within about 50 ms even
					// with no reply.
					replies.wait(Math.min(left, 50));
				} catch (InterruptedException e) {
					// An interrupt is reported like a cancel.
					abandoned.add(counter);
					status[0] = -1027;
					return null;
				}
			}
		}
	}

	public void close() throws IOException
	{
		// The interrupt wakes the keep-alive from its sleep; closing the socket ends the reader
		// through its IOException.
		if (do_keepalive != null) do_keepalive.interrupt();
		socket.close();
	}

	/**
	 * Sends a keep-alive every few seconds, from protocol version 15 on, unless the server is
	 * asleep (a nonzero skip flag).
	 */
	public class KeepAlive extends Thread
	{
		public static final int PERIOD_MS = 2000;
		/**
		 * Volatile so a flag set from another thread is seen by the loop.
		 */
		private volatile int skip;

		KeepAlive()
		{
			super("EFRPCSocket keep-alive");
			setDaemon(true);
		}

		public void set_skip_keep_alive(int flag)
		{
			skip = flag;
		}

		public boolean get_skip_keep_alive()
		{
			return skip != 0;
		}

		public void run()
		{
			// Any interrupt or send failure ends the keep-alive silently.
			try {
				while (!socket.isClosed()) {
					Thread.sleep(PERIOD_MS);
					// Flags 1 means no reply is awaited; counter 0 is never issued by nextFish.
					if (skip == 0) send(KIND_KEEPALIVE, 0, "", null, trpc_version, 0, 0, 1, "");
				}
			} catch (InterruptedException e) {
			} catch (IOException e) {
			}
		}
	}
}
