package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ScanMailbox calls of the stand-in print server: SCAN sessions and scan mailboxes (only what the
 * scan job calls need: open, close, create). ScanJobCalls reads the two public maps.
 * Inputs come in reverse argument order; strings are a presence byte and a 0-terminated string
 * under the credentials rule.
 */
public class ScanMailboxCalls
{
	/** Open SCAN sessions: secure handle to user name. */
	public final Map<Integer, String> sessions = new ConcurrentHashMap<Integer, String>();
	/** Scan mailboxes: name to password. */
	public final Map<String, String> mailboxes = new ConcurrentHashMap<String, String>();
	private final AtomicInteger next_handle = new AtomicInteger(100);

	static String cred(Wire.In in) { return in.present() ? in.cred() : null; }

	static void register(final PrintServer server)
	{
		final ScanMailboxCalls m = new ScanMailboxCalls();
		server.scan_mailboxes = m;
		// handle flag, password, username: the user's password from the server's table opens a session
		server.on("SCAN_openSession", r -> {
			boolean want = r.in.present();
			String password = cred(r.in), user = cred(r.in);
			boolean ok = user != null && password != null && password.equals(server.passwords.get(user));
			int handle = ok ? m.next_handle.incrementAndGet() : 0;
			if (ok) m.sessions.put(handle, user);
			Wire.Out out = r.out().i32(ok ? 0 : -2).present(ok && want);
			if (ok && want) out.i32(handle);
			return out.bytes();
		});
		server.on("SCAN_closeSession", r -> r.out().i32(m.sessions.remove(r.in.i32()) != null ? 0 : -12).bytes());
		// password, mailbox, handle
		server.on("SCAN_createMailbox", r -> {
			String password = cred(r.in), mailbox = cred(r.in);
			int status = !m.sessions.containsKey(r.in.i32()) ? -12 : mailbox == null || password == null ? -41
				: m.mailboxes.putIfAbsent(mailbox, password) != null ? -1 : 0;
			return r.out().i32(status).bytes();
		});
	}
}
