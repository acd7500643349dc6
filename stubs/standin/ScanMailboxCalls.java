package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SCAN sessions, mailboxes and saved scan attribute sets of the stand-in, kept in memory for one
 * server (reach them as server.scan_mailboxes).
 *
 * Inputs come in reverse argument order with the session's secure handle last (openSession sends
 * the session handle's presence byte first and gets the secure handle back); strings are a
 * presence byte (16/0) and a 0-terminated text, the user, password and mailbox as credentials,
 * the alias and display names as other fields. A ScanAttributes set is its count, then each key,
 * then each value, every one an optional string. Every reply starts with the result, then holds
 * one presence byte per output: 16 and the output when the client asked for it (16 in its input)
 * and the call succeeded, else 0. The calls without "Ex" use category 0.
 */
public class ScanMailboxCalls
{
	// result codes, as in harmony_core.HarmonyResultEnum
	static final int OK = 0, BAD_PARAM = -1, ACCESS_DENIED = -2, INVALID_HANDLE = -12, ITEM_NOT_FOUND = -15;

	/** A saved attribute set: its display name and its keys and values as they were sent. */
	public static class Saved
	{
		public String displayname;
		public String[] keys, values;
	}

	/** A mailbox: its password and its saved sets by category, then by alias name. */
	public static class Mailbox
	{
		public volatile String password;
		public final Map<Integer, Map<String, Saved>> saved = new ConcurrentHashMap<Integer, Map<String, Saved>>();

		Mailbox(String password) { this.password = password; }

		Map<String, Saved> category(int category)
		{
			return saved.computeIfAbsent(category, c -> new ConcurrentSkipListMap<String, Saved>());
		}
	}

	/** Open SCAN sessions: secure handle to user name. */
	public final Map<Integer, String> sessions = new ConcurrentHashMap<Integer, String>();
	/** Mailboxes by name. */
	public final Map<String, Mailbox> mailboxes = new ConcurrentHashMap<String, Mailbox>();
	private final AtomicInteger next_session = new AtomicInteger(1000);

	/** Whether the session is open. */
	public boolean isOpen(int secure_handle) { return sessions.containsKey(secure_handle); }

	/** The mailbox's password, or null when there is no such mailbox. */
	public String password(String mailbox)
	{
		Mailbox m = mailbox == null ? null : mailboxes.get(mailbox);
		return m == null ? null : m.password;
	}

	/** OK when the mailbox exists and the password is its own, else ITEM_NOT_FOUND or ACCESS_DENIED. */
	public int check(String mailbox, String password)
	{
		String p = password(mailbox);
		if (p == null) return ITEM_NOT_FOUND;
		return p.equals(password) ? OK : ACCESS_DENIED;
	}

	static String optCred(Wire.In in) { return in.present() ? in.cred() : null; }

	static String[][] attributes(Wire.In in)
	{
		int n = in.i32();
		String[][] kv = new String[2][n];
		for (int i = 0; i < n; i++) kv[0][i] = in.optStr();
		for (int i = 0; i < n; i++) kv[1][i] = in.optStr();
		return kv;
	}

	static void attributes(Wire.Out out, String[] keys, String[] values)
	{
		out.i32(keys.length);
		for (String k : keys) out.optStr(k);
		for (String v : values) out.optStr(v);
	}

	/** A list of optional strings inside a struct: a presence byte for each from version 2 on. */
	static void strings(Wire.Out out, List<String> list)
	{
		out.present(true);
		for (String s : list) {
			if (s == null) { out.present(false); continue; }
			if (out.version >= 2) out.present(true);
			out.str(s);
		}
	}

	/** The session check, then the mailbox check. */
	int access(int secure_handle, String mailbox, String password)
	{
		return isOpen(secure_handle) ? check(mailbox, password) : INVALID_HANDLE;
	}

	int get(Wire.In in, boolean ex, Wire.Out out)
	{
		boolean want_attrs = in.present(), want_name = in.present();
		String alias = in.optStr();
		int category = ex ? in.i32() : 0;
		String password = optCred(in), mailbox = optCred(in);
		int rc = access(in.i32(), mailbox, password);
		Saved s = rc == OK && alias != null ? mailboxes.get(mailbox).category(category).get(alias) : null;
		if (rc == OK && s == null) rc = ITEM_NOT_FOUND;
		out.i32(rc);
		out.present(want_attrs && s != null);
		if (want_attrs && s != null) attributes(out, s.keys, s.values);
		out.present(want_name && s != null && s.displayname != null);
		if (want_name && s != null && s.displayname != null) out.str(s.displayname);
		return rc;
	}

	int set(Wire.In in, boolean ex)
	{
		Saved s = new Saved();
		String[][] kv = in.present() ? attributes(in) : new String[2][0];
		s.keys = kv[0];
		s.values = kv[1];
		s.displayname = in.optStr();
		String alias = in.optStr();
		int category = ex ? in.i32() : 0;
		String password = optCred(in), mailbox = optCred(in);
		int rc = access(in.i32(), mailbox, password);
		if (rc != OK) return rc;
		if (alias == null) return BAD_PARAM;
		mailboxes.get(mailbox).category(category).put(alias, s);
		return OK;
	}

	int delete(Wire.In in, boolean ex)
	{
		String alias = in.optStr();
		int category = ex ? in.i32() : 0;
		String password = optCred(in), mailbox = optCred(in);
		int rc = access(in.i32(), mailbox, password);
		if (rc != OK) return rc;
		return alias == null || mailboxes.get(mailbox).category(category).remove(alias) == null ? ITEM_NOT_FOUND : OK;
	}

	void list(Wire.In in, boolean ex, Wire.Out out)
	{
		boolean want = in.present();
		int category = ex ? in.i32() : 0;
		String password = optCred(in), mailbox = optCred(in);
		int rc = access(in.i32(), mailbox, password);
		out.i32(rc);
		out.present(want && rc == OK);
		if (!want || rc != OK) return;
		List<String> aliases = new ArrayList<String>(), names = new ArrayList<String>();
		for (Map.Entry<String, Saved> e : mailboxes.get(mailbox).category(category).entrySet()) {
			aliases.add(e.getKey());
			names.add(e.getValue().displayname);
		}
		out.i32(aliases.size());
		strings(out, names);
		strings(out, aliases);
	}

	/** The base set overlaid, in order, by the named saved sets: a key already there takes the set's value. */
	void merge(Wire.In in, boolean ex, Wire.Out out)
	{
		boolean want = in.present();
		in.i32(); // the alias count; the client sends one alias name whatever it says
		List<String> aliases = new ArrayList<String>();
		if (in.present()) aliases.add(in.str());
		String[][] base = in.present() ? attributes(in) : new String[2][0];
		int category = ex ? in.i32() : 0;
		String password = optCred(in), mailbox = optCred(in);
		int rc = access(in.i32(), mailbox, password);
		LinkedHashMap<String, String> merged = new LinkedHashMap<String, String>();
		for (int i = 0; i < base[0].length; i++) merged.put(base[0][i], base[1][i]);
		for (String alias : aliases) {
			Saved s = rc == OK ? mailboxes.get(mailbox).category(category).get(alias) : null;
			if (rc == OK && s == null) rc = ITEM_NOT_FOUND;
			for (int i = 0; s != null && i < s.keys.length; i++) merged.put(s.keys[i], s.values[i]);
		}
		out.i32(rc);
		out.present(want && rc == OK);
		if (want && rc == OK) attributes(out, merged.keySet().toArray(new String[0]), merged.values().toArray(new String[0]));
	}

	static void register(final PrintServer server)
	{
		final ScanMailboxCalls m = new ScanMailboxCalls();
		server.scan_mailboxes = m;
		server.on("SCAN_openSession", r -> {
			boolean has_handle = r.in.present();
			String password = optCred(r.in), user = optCred(r.in);
			String known = user == null ? null : server.passwords.get(user);
			boolean ok = has_handle && known != null && known.equals(password);
			int id = ok ? m.next_session.incrementAndGet() : 0;
			if (ok) m.sessions.put(id, user);
			Wire.Out out = r.out().i32(ok ? OK : ACCESS_DENIED).present(ok);
			return ok ? out.i32(id).bytes() : out.bytes();
		});
		server.on("SCAN_closeSession", r -> r.out().i32(m.sessions.remove(r.in.i32()) != null ? OK : INVALID_HANDLE).bytes());
		server.on("SCAN_createMailbox", r -> {
			String password = optCred(r.in), mailbox = optCred(r.in);
			int rc = !m.isOpen(r.in.i32()) ? INVALID_HANDLE : mailbox == null || password == null ? BAD_PARAM
				: m.mailboxes.putIfAbsent(mailbox, new Mailbox(password)) != null ? BAD_PARAM : OK;
			return r.out().i32(rc).bytes();
		});
		server.on("SCAN_changeMailboxPassword", r -> {
			String new_password = optCred(r.in), old_password = optCred(r.in), mailbox = optCred(r.in);
			int rc = m.access(r.in.i32(), mailbox, old_password);
			if (rc == OK && new_password == null) rc = BAD_PARAM;
			if (rc == OK) m.mailboxes.get(mailbox).password = new_password;
			return r.out().i32(rc).bytes();
		});
		server.on("SCAN_deleteMailbox", r -> {
			String password = optCred(r.in), mailbox = optCred(r.in);
			int rc = m.access(r.in.i32(), mailbox, password);
			if (rc == OK) m.mailboxes.remove(mailbox);
			return r.out().i32(rc).bytes();
		});
		server.on("SCAN_verifyMailboxPassword", r -> {
			String password = optCred(r.in), mailbox = optCred(r.in);
			return r.out().i32(m.access(r.in.i32(), mailbox, password)).bytes();
		});
		server.on("SCAN_getMailboxList", r -> {
			boolean want = r.in.present();
			boolean open = m.isOpen(r.in.i32());
			Wire.Out out = r.out().i32(open ? OK : INVALID_HANDLE).present(want && open);
			if (want && open) {
				List<String> names = new ArrayList<String>(new TreeMap<String, Mailbox>(m.mailboxes).keySet());
				strings(out.i32(names.size()), names);
			}
			return out.bytes();
		});
		server.on("SCAN_getSavedAttributes", r -> { Wire.Out out = r.out(); m.get(r.in, false, out); return out.bytes(); });
		server.on("SCAN_getSavedAttributesEx", r -> { Wire.Out out = r.out(); m.get(r.in, true, out); return out.bytes(); });
		server.on("SCAN_setSavedAttributes", r -> r.out().i32(m.set(r.in, false)).bytes());
		server.on("SCAN_setSavedAttributesEx", r -> r.out().i32(m.set(r.in, true)).bytes());
		server.on("SCAN_deleteSavedAttributes", r -> r.out().i32(m.delete(r.in, false)).bytes());
		server.on("SCAN_deleteSavedAttributesEx", r -> r.out().i32(m.delete(r.in, true)).bytes());
		server.on("SCAN_getSavedAttributesList", r -> { Wire.Out out = r.out(); m.list(r.in, false, out); return out.bytes(); });
		server.on("SCAN_getSavedAttributesListEx", r -> { Wire.Out out = r.out(); m.list(r.in, true, out); return out.bytes(); });
		server.on("SCAN_mergeSavedAttributes", r -> { Wire.Out out = r.out(); m.merge(r.in, false, out); return out.bytes(); });
		server.on("SCAN_mergeSavedAttributesEx", r -> { Wire.Out out = r.out(); m.merge(r.in, true, out); return out.bytes(); });
	}
}
