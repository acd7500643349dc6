package com.brirolor.harmony_core;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

/**
 * The notification channel: a second connection to the server, opened with the session number
 * of the handle's call channel, on which the server sends the events the handle registered for.
 * Each event frame is a 4-byte length, then the event id, the handle number given when
 * registering, and the event as the HarmonyScanEventEx struct. Events wait in a queue for the
 * handle's event_dispatcher.
 */
public class NotMgr
{
	private Socket socket;
	private DataOutputStream out;
	/**
	 * headers and bodies grow and shrink together under this object's lock, so their heads always
	 * belong to the same event.
	 */
	private final LinkedList<int[]> headers = new LinkedList<int[]>();
	private final LinkedList<byte[]> bodies = new LinkedList<byte[]>();
	private boolean closed;

	public int NOTE_initialize(String host, HarmonyServerHandle handle)
	{
		try {
			socket = new Socket(host, handle.m_socket.port);
			out = new DataOutputStream(socket.getOutputStream());
			// The session id ties this connection to the handle's call channel.
			out.write("TRPC".getBytes(StandardCharsets.US_ASCII));
			out.writeInt(1);
			out.writeInt(0);
			out.writeInt(handle.m_socket.session_id);
			out.flush();
			final DataInputStream in = new DataInputStream(socket.getInputStream());
			Thread reader = new Thread("NotMgr " + host) {
				public void run() { read_events(in); }
			};
			// Daemon, so a reader blocked on the socket never keeps the JVM alive.
			reader.setDaemon(true);
			reader.start();
			return 0;
		} catch (IOException e) {
			// Marking the channel closed makes next_event return null at once instead of waiting
			// forever.
			closed = true;
			return -1;
		}
	}

	private void read_events(DataInputStream in)
	{
		try {
			while (true) {
				int len = in.readInt();
				int id = in.readInt();
				int p_handle = in.readInt();
				// len counts the 8 bytes of id and handle, so a len of 48 leaves a 40-byte body.
				byte[] body = new byte[len - 8];
				in.readFully(body);
				synchronized (this) {
					headers.add(new int[] { id, p_handle });
					bodies.add(body);
					notifyAll();
				}
			}
		} catch (IOException e) {
			synchronized (this) {
				closed = true;
				notifyAll();
			}
		}
	}

	/** Tells the server how long, in milliseconds, this client keeps its interest in events. */
	public synchronized void NOTE_setInterest(int milliseconds)
	{
		try {
			out.writeInt(milliseconds);
			out.flush();
		} catch (IOException e) {
		}
	}

	/**
	 * Waits for the next event; returns its body and fills header with the event id and handle
	 * number, or returns null once the channel is closed.
	 */
	public synchronized byte[] next_event(int[] header)
	{
		while (bodies.isEmpty() && !closed) {
			try {
				wait();
			} catch (InterruptedException e) {
				// An interrupt looks the same as a closed channel to the caller.
				return null;
			}
		}
		// Reached only when the channel is closed and the queue is empty.
		if (bodies.isEmpty()) return null;
		int[] h = headers.removeFirst();
		header[0] = h[0];
		header[1] = h[1];
		return bodies.removeFirst();
	}

	public void NOTE_close()
	{
		synchronized (this) {
			// Set before the socket closes, so waiters return null even if close fails.
			closed = true;
			notifyAll();
		}
		try {
			// This makes the reader's blocked readInt throw, which ends its thread.
			if (socket != null) socket.close();
		} catch (IOException e) {
		}
	}
}
