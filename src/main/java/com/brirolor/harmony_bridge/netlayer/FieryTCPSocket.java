package com.brirolor.harmony_bridge.netlayer;

import com.brirolor.harmony_bridge.BridgeRNMEventHandler;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * One TCP link to the older server's query service, on the port the setting
 * harmony.bridge.port names (8022 if unset). The protocol is this library's own:
 * each frame is a 4-byte length (most significant byte first) and a payload.
 * A request's payload is the command (DataOutput UTF), a 4-byte count and that many UTF
 * arguments. The server's payload starts with a 4-byte kind: 0 is the reply to the last request
 * (4-byte status, 0 for success or a FieryServerException code, then a count and that many UTF
 * fields); 1 is an rNm event packet (the rest of the payload), handed to the event handler.
 * The first request on a link is HELLO with the client's name and the channel number.
 */
public class FieryTCPSocket
{
	public static final String PORT_SETTING = "harmony.bridge.port";
	public static final int DEFAULT_PORT = 8022;
	/** Channels: queries, event packets, setup requests. */
	public static final int CHANNEL_QUERY = 1;
	public static final int CHANNEL_EVENTS = 2;
	public static final int CHANNEL_SETUP = 4;

	/**
	 * Queued by the reader when the link ends; compared by identity.
	 */
	private static final Object LINK_DOWN = new Object();

	private final Socket socket;
	private final DataOutputStream out;
	private final BridgeRNMEventHandler rnm;
	private final LinkedBlockingQueue<Object> replies = new LinkedBlockingQueue<Object>();
	/**
	 * Default 16000 ms; volatile because setTimeout may run on a different thread from call.
	 */
	private volatile int timeout = 16000;

	public FieryTCPSocket(BridgeRNMEventHandler rnm, String host, String client, int channel) throws FieryServerException
	{
		this.rnm = rnm;
		try {
			// The port setting is read on every connect; Integer.getInteger gives 8022 when it is
			// unset or not a number.
			socket = new Socket(host, Integer.getInteger(PORT_SETTING, DEFAULT_PORT));
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		} catch (IOException e) {
			throw new FieryServerException(FieryServerException.LINK_DOWN, "cannot reach " + host + ": " + e.getMessage());
		}
		Thread reader = new Thread("bridge link " + host + " channel " + channel) {
			public void run() { read(); }
		};
		// A daemon thread, so an open link does not keep the JVM running.
		reader.setDaemon(true);
		reader.start();
		// Sent after the reader starts so that its reply can be received; a refusal throws from
		// the constructor.
		call("HELLO", client == null ? "" : client, String.valueOf(channel));
	}

	public void setTimeout(int milliseconds)
	{
		timeout = milliseconds;
	}

	/** Sends a request and waits for its reply fields; a status other than 0 is thrown. */
	public synchronized String[] call(String command, String... args) throws FieryServerException
	{
		try {
			// The payload is built separately first, because its length must precede it.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream b = new DataOutputStream(bytes);
			b.writeUTF(command);
			b.writeInt(args.length);
			for (String a : args) b.writeUTF(a);
			out.writeInt(bytes.size());
			bytes.writeTo(out);
			out.flush();
		} catch (IOException e) {
			throw new FieryServerException(FieryServerException.LINK_DOWN, command + ": " + e.getMessage());
		}
		Object reply;
		try {
			reply = replies.poll(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			// An interrupt is handled like a timeout and closes the link.
			reply = null;
		}
		if (reply == null) {
			// A late reply would be taken for the next request's, so the link is given up.
			close();
			throw new FieryServerException(FieryServerException.NO_ANSWER, command + ": no answer");
		}
		if (reply == LINK_DOWN) {
			// Put back so every later call on this link fails at once instead of waiting out the
			// timeout.
			replies.add(LINK_DOWN);
			throw new FieryServerException(FieryServerException.LINK_DOWN, command + ": link closed");
		}
		Object[] r = (Object[]) reply;
		int status = (Integer) r[0];
		if (status != 0) throw new FieryServerException(status, command + " refused");
		return (String[]) r[1];
	}

	public void close()
	{
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	private void read()
	{
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (true) {
				// A 4-byte length, then exactly that many bytes; a frame of length 10 with kind 1
				// gives a 6-byte packet.
				byte[] frame = new byte[in.readInt()];
				in.readFully(frame);
				DataInputStream f = new DataInputStream(new ByteArrayInputStream(frame));
				// Kind 1 is an event; every other kind is read as a reply.
				if (f.readInt() == 1) {
					byte[] packet = new byte[frame.length - 4];
					f.readFully(packet);
					// The handler runs on this reader thread, so replies queue up behind a slow
					// one.
					if (rnm != null) rnm.receive(packet);
					continue;
				}
				int status = f.readInt();
				String[] fields = new String[f.readInt()];
				for (int i = 0; i < fields.length; i++) fields[i] = f.readUTF();
				replies.add(new Object[] { status, fields });
			}
		} catch (IOException e) {
			// End of stream, a read error or close() all end the loop here.
			replies.add(LINK_DOWN);
		}
	}
}
