package standin;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Connect and server-control calls of the stand-in: the INIT/AUTH/FEAT calls that
 * HarmonyEFIM.connect uses, the admin password (BDP), shutdown, sleep, external connections, the
 * IPDS key and the EFIM API version. Users and passwords live in PrintServer.passwords. Inputs
 * come in reverse argument order; strings carry a presence byte 16/0 and a 0 terminator, and
 * user names and passwords are coded as credentials. Calls that would change nothing answer
 * ACTION_UNNECESSARY.
 */
public class EfimConnectCalls
{
	public static final int OK = 0, ACCESS_DENIED = -2, BUSY = -6, ITEM_NOT_FOUND = -15,
		ACTION_UNNECESSARY = -40, PARAMETER_MAY_NOT_BE_NULL = -41;

	private static final Map<PrintServer, EfimConnectCalls> all = Collections.synchronizedMap(new WeakHashMap<PrintServer, EfimConnectCalls>());

	/** The state of this area for a server. */
	public static EfimConnectCalls of(PrintServer server) { return all.get(server); }

	/** The sleep flag last set by EFIM_serverSleep (0 awake). */
	public volatile int sleep;
	/** Whether clients from other hosts may connect (EFIM_allowExternalConnections). */
	public volatile boolean external_connections;
	/** Set by EFIM_harmonyShutdown: the server takes no new connections and is no longer ready. */
	public volatile boolean shut_down;
	/** The IPDS key, once FEAT_createIPDSKey made it. */
	public volatile String ipds_key;
	/** How many more INIT_serverIsReady checks answer BUSY (a server still starting up). */
	public volatile int not_ready_checks;
	/** Sessions that passed INIT_authenticate, with their user. */
	public final Map<Integer, String> authenticated = new ConcurrentHashMap<Integer, String>();

	static void register(final PrintServer server)
	{
		final EfimConnectCalls s = new EfimConnectCalls();
		all.put(server, s);
		// ftile, password, user.
		server.on("INIT_authenticate", r -> {
			if (r.in.present()) r.in.cred(); // the ftile
			String password = r.in.present() ? r.in.cred() : null;
			String user = r.in.present() ? r.in.cred() : null;
			int rc = OK;
			String known = user == null ? null : server.passwords.get(user);
			if (s.shut_down) rc = BUSY;
			else if (known == null || !known.equals(password)) rc = ACCESS_DENIED;
			else s.authenticated.put(r.session.id, user);
			return r.out().i32(rc).bytes();
		});
		server.on("INIT_serverIsReady", r -> {
			int rc = OK;
			if (s.shut_down || s.sleep != 0) rc = BUSY;
			else if (s.not_ready_checks > 0) {
				s.not_ready_checks--;
				rc = BUSY;
			}
			return r.out().i32(rc).bytes();
		});
		// The output's presence byte, then the user; the reply: the code, then the password.
		server.on("AUTH_getPassword", r -> {
			r.in.present(); // whether the client has a slot for the password
			return s.password(server, r, r.in.present() ? r.in.cred() : null);
		});
		server.on("EFIM_getBDP", r -> {
			r.in.present(); // whether the client has a slot for the password
			return s.password(server, r, r.in.present() ? r.in.cred() : null);
		});
		// password, then username. A password already set may only be changed by that user.
		server.on("EFIM_createBDP", r -> {
			String password = r.in.present() ? r.in.cred() : null;
			String user = r.in.present() ? r.in.cred() : null;
			int rc = OK;
			if (user == null || password == null) rc = PARAMETER_MAY_NOT_BE_NULL;
			else if (server.passwords.containsKey(user) && !user.equals(s.authenticated.get(r.session.id))) rc = ACCESS_DENIED;
			else server.passwords.put(user, password);
			return r.out().i32(rc).bytes();
		});
		server.on("EFIM_harmonyShutdown", r -> {
			int rc = s.shut_down ? ACTION_UNNECESSARY : OK;
			s.shut_down = true;
			try { server.close(); } catch (java.io.IOException e) { }
			return r.out().i32(rc).bytes();
		});
		server.on("EFIM_serverSleep", r -> {
			int flag = r.in.i32();
			int rc = flag == s.sleep ? ACTION_UNNECESSARY : OK;
			s.sleep = flag;
			return r.out().i32(rc).bytes();
		});
		server.on("EFIM_allowExternalConnections", r -> {
			boolean allow = r.in.i32() != 0;
			int rc = allow == s.external_connections ? ACTION_UNNECESSARY : OK;
			s.external_connections = allow;
			return r.out().i32(rc).bytes();
		});
		server.on("FEAT_createIPDSKey", r -> {
			int rc = ACTION_UNNECESSARY;
			synchronized (s) {
				if (s.ipds_key == null) {
					byte[] k = new byte[16];
					new SecureRandom().nextBytes(k);
					StringBuilder hex = new StringBuilder();
					for (byte b : k) hex.append(String.format("%02x", b & 0xff));
					s.ipds_key = hex.toString();
					rc = OK;
				}
			}
			return r.out().i32(rc).bytes();
		});
		server.on("EFIM_query_api_version", r -> ConCalls.apiVersion(server, r));
	}

	/**
	 * The reply of AUTH_getPassword and EFIM_getBDP: the code, a presence byte and the password,
	 * sent whenever the user has one; a client that passed no slot skips it.
	 */
	private byte[] password(PrintServer server, PrintServer.Request r, String user)
	{
		String password = user == null ? null : server.passwords.get(user);
		int rc = user == null ? PARAMETER_MAY_NOT_BE_NULL : password == null ? ITEM_NOT_FOUND : OK;
		Wire.Out out = r.out().i32(rc).present(password != null);
		return (password == null ? out : out.cred(password)).bytes();
	}
}
