package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * STAND-IN PRINT SERVER. The real print server can't be had here; this small program plays it
 * for the library's tests and example. It speaks the call protocol of
 * com.brirolor.harmony_core.EFRPCSocket on localhost, decodes each call's input by the layout
 * the client writes, keeps its state in memory and answers from what it was sent.
 *
 * Settings (system properties, or the first argument for the port): standin.port (8021),
 * standin.version (the protocol version it gives, 19).
 */
public class PrintServer
{
	/** One remote call as received. */
	public static class Request
	{
		public String name;
		public int version, major, minor, flags;
		public long fish;
		public String fingerprint;
		public Wire.In in;
		public Session session;

		public Wire.Out out() { return new Wire.Out(in); }

		/** A reply that is only the result code. */
		public byte[] code(int rc) { return out().i32(rc).bytes(); }

		/** The result code, then an output's presence byte and, when wanted and rc is 0, the value. */
		public byte[] withInt(int rc, boolean wanted, int value)
		{
			Wire.Out out = out().i32(rc).present(wanted && rc == 0);
			return (wanted && rc == 0 ? out.i32(value) : out).bytes();
		}

		public byte[] withString(int rc, boolean wanted, String value)
		{
			Wire.Out out = out().i32(rc).present(wanted && rc == 0 && value != null);
			return (wanted && rc == 0 && value != null ? out.str(value) : out).bytes();
		}
	}

	/** A handler answers a call with its output bytes, or throws Status for a transport error. */
	public interface Call
	{
		byte[] call(Request r) throws Status;
	}

	/** A transport status other than 0 for the reply. */
	public static class Status extends Exception
	{
		public final int code;
		public Status(int code) { super("status " + code); this.code = code; }
	}

	/** One client: its call channel, its notification channel and the events it registered for. */
	public static class Session
	{
		public final int id;
		public int version;
		public DataOutputStream note;
		public int interest_ms;
		public int keepalives;
		public final Map<Integer, Integer> events = new ConcurrentHashMap<Integer, Integer>();
		Session(int id) { this.id = id; }
	}

	public final int version;
	public volatile int reply_delay_ms;
	public CtpCalls ctp; // the CTP calls' state and settings
	/** Advertised function table: call name to {name md5, fingerprint md5}. */
	public final Map<String, String[]> fingerprints = new ConcurrentHashMap<String, String[]>();
	/** The server's users and their passwords, shared by every service (EFIM, SCAN, CTP). */
	public final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
	/** The print jobs (EFIM job calls). */
	public EfimJobCalls jobs;
	/** Files, PPDs, localisation and FSP lists (EFIM file calls). */
	public EfimFileCalls files;
	/** The fingerprint each call name last arrived with. */
	public final Map<String, String> last_fingerprint = new ConcurrentHashMap<String, String>();
	public final Map<Integer, Session> sessions = new ConcurrentHashMap<Integer, Session>();
	public ScanMailboxCalls scan_mailboxes; // SCAN sessions, mailboxes and saved sets
	public ScanJobCalls scan_jobs; // the scanner and scan jobs
	private final Map<String, Call> calls = new HashMap<String, Call>();
	private final ServerSocket server;
	private int next_session;
	/** The EFIM protocol test calls' handler (trpcDebugInit state). */
	public EfimTestCalls efim_test;

	public PrintServer(int port, int version) throws IOException
	{
		this.version = version;
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		ConCalls.register(this);
		EfimConnectCalls.register(this);
		EfimDictCalls.register(this);
		EfimJobCalls.register(this);
		EfimFileCalls.register(this);
		EfimTestCalls.register(this);
		ScanMailboxCalls.register(this);
		ScanJobCalls.register(this);
		CtpCalls.register(this);
		serveAll(server, "stand-in", this::serve);
	}

	public int port() { return server.getLocalPort(); }

	public void on(String name, Call call) { calls.put(name, call); }

	public void close() throws IOException { server.close(); }

	/** Accepts clients on server until it closes, serving each on a daemon thread of its own. */
	static void serveAll(final ServerSocket server, final String name, final Consumer<Socket> serve)
	{
		Thread t = new Thread(name + " accept") {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket s = server.accept();
						Thread c = new Thread(name + " client") {
							public void run() { serve.accept(s); }
						};
						c.setDaemon(true);
						c.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private void serve(Socket s)
	{
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			byte[] magic = new byte[4];
			in.readFully(magic);
			if (!"TRPC".equals(new String(magic, StandardCharsets.US_ASCII))) { s.close(); return; }
			int kind = in.readInt();
			in.readInt(); // priority
			int id = in.readInt();
			if (kind == 1) {
				Session session = sessions.get(id);
				if (session == null) { s.close(); return; }
				synchronized (session) { session.note = out; }
				while (true) session.interest_ms = in.readInt();
			}
			Session session;
			synchronized (this) { session = new Session(++next_session); }
			session.version = version;
			sessions.put(session.id, session);
			out.writeInt(version);
			out.writeInt(session.id);
			TreeMap<String, String> table = new TreeMap<String, String>();
			for (String[] f : fingerprints.values()) table.put(f[0], f[1]);
			out.writeInt(table.size());
			for (Map.Entry<String, String> e : table.entrySet()) {
				out.write(e.getKey().getBytes(StandardCharsets.US_ASCII));
				out.write(e.getValue().getBytes(StandardCharsets.US_ASCII));
			}
			out.flush();
			try {
				while (true) call(session, in, out);
			} finally {
				sessions.remove(session.id);
			}
		} catch (IOException e) {
		} finally {
			try { s.close(); } catch (IOException e) { }
		}
	}

	private void call(Session session, DataInputStream in, DataOutputStream out) throws IOException
	{
		byte[] frame = new byte[in.readInt()];
		in.readFully(frame);
		DataInputStream f = new DataInputStream(new ByteArrayInputStream(frame));
		int kind = f.readInt();
		Request r = new Request();
		r.session = session;
		r.fish = f.readLong();
		r.version = f.readInt();
		r.major = f.readInt();
		r.minor = f.readInt();
		r.flags = f.readInt();
		r.name = new String(readBytes(f, f.readInt()), StandardCharsets.UTF_8);
		r.fingerprint = new String(readBytes(f, f.readInt()), StandardCharsets.US_ASCII);
		int len = f.readInt();
		r.in = new Wire.In(len < 0 ? null : readBytes(f, len), r.version);
		if (kind != 1) { session.keepalives++; return; }
		last_fingerprint.put(r.name, r.fingerprint);
		int status = 0;
		byte[] reply = null;
		Call c = calls.get(r.name);
		String[] print = fingerprints.get(r.name);
		try {
			if (c == null) throw new Status(-2);
			if (print != null && !"match".equals(r.fingerprint) && !print[1].equals(r.fingerprint)) throw new Status(-4);
			reply = c.call(r);
		} catch (Status e) {
			status = e.code;
		} catch (RuntimeException e) {
			System.err.println("stand-in: " + r.name + " failed: " + e);
			status = -1035;
		}
		if (r.flags == 1) return;
		if (reply_delay_ms > 0) {
			try { Thread.sleep(reply_delay_ms); } catch (InterruptedException e) { }
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream b = new DataOutputStream(bytes);
		b.writeLong(r.fish);
		b.writeInt(status);
		b.writeInt(reply == null ? -1 : reply.length);
		if (reply != null) b.write(reply);
		synchronized (out) {
			out.writeInt(bytes.size());
			bytes.writeTo(out);
			out.flush();
		}
	}

	private static byte[] readBytes(DataInputStream f, int n) throws IOException
	{
		byte[] b = new byte[n];
		f.readFully(b);
		return b;
	}

	/**
	 * Sends a scan event to every client that registered for its id, as the HarmonyScanEventEx
	 * struct: the attributes, the handle's presence byte, the scan job index and the id. Returns
	 * how many clients it reached.
	 */
	public int sendEvent(int event_id, int scan_job_index, Map<String, String> attrs)
	{
		int sent = 0;
		for (Session session : sessions.values()) {
			Integer p_handle = session.events.get(event_id);
			if (p_handle == null || session.note == null) continue;
			Wire.Out body = new Wire.Out(session.version, false);
			body.i32(attrs.size());
			for (Map.Entry<String, String> e : attrs.entrySet()) {
				body.present(true).str(e.getKey()).present(true).str(e.getValue()).bool(false).present(false);
			}
			body.present(true).i32(scan_job_index).i32(event_id);
			byte[] b = body.bytes();
			synchronized (session) {
				try {
					session.note.writeInt(b.length + 8);
					session.note.writeInt(event_id);
					session.note.writeInt(p_handle);
					session.note.write(b);
					session.note.flush();
					sent++;
				} catch (IOException e) {
				}
			}
		}
		return sent;
	}

	public static void main(String[] args) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 8021);
		PrintServer s = new PrintServer(port, Integer.getInteger("standin.version", 19));
		System.out.println("stand-in print server on localhost:" + s.port());
		System.out.println("stand-in older server on localhost:" + new OldServer(Integer.getInteger("standin.oldport", 8022)).port());
		Thread.currentThread().join();
	}
}
