package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.netlayer.FieryServerException;
import com.brirolor.harmony_bridge.rqmquery.SPRQMQuery;
import com.brirolor.harmony_core.HarmonyServerHandle;

import java.util.Vector;

/**
 * The bridge sessions of this process, one per older-server connection, found by their query
 * object. connect starts one and hands the server handle over to the bridge; disconnect ends it.
 */
public class BridgeSessionManager
{
	/**
	 * Shared by every handle in the process; findSession holds its lock while iterating.
	 */
	private static final Vector<BridgeSession> sessions = new Vector<BridgeSession>();

	public static BridgeSession findSession(SPRQMQuery query)
	{
		if (query == null) return null;
		synchronized (sessions) {
			// The query object is matched by identity.
			for (BridgeSession s : sessions) if (s.getQuery() == query) return s;
		}
		return null;
	}

	/**
	 * Opens the older server's query service on host (the handle's hostname if null) with user and
	 * password (both may be null), registers a session for it and sets the handle's hostname,
	 * RQMQueryHandle and backwards. Returns 0, or the mapped error (the handle is left as it was).
	 */
	public static int connect(HarmonyServerHandle handle, byte[] host, byte[] user, byte[] password)
	{
		if (handle == null) return HarmonyResult.ERROR_BADDATA;
		// A null host falls back to the handle's hostname; user and password may stay null.
		String h = host == null ? handle.hostname : text(host);
		SPRQMQuery query = null;
		try {
			query = new SPRQMQuery(h, text(user), text(password));
			// A session is registered only once the query and the session's own queries and event
			// link have all succeeded.
			sessions.add(new BridgeSession(query, h, text(user)));
		} catch (FieryServerException e) {
			// Closing the query keeps a failed session from leaving its link open.
			if (query != null) query.Close();
			return BridgeMapErrorCode.mapErrorCodeToHarmonyResult(e.GetErrorCode());
		}
		handle.hostname = h;
		handle.RQMQueryHandle = query;
		handle.backwards = true;
		return HarmonyResult.SUCCESS;
	}

	/** Ends the handle's bridge session and clears RQMQueryHandle and backwards; -12 if it has none. */
	public static int disconnect(HarmonyServerHandle handle)
	{
		BridgeSession s = handle == null ? null : findSession((SPRQMQuery) handle.RQMQueryHandle);
		if (s == null) return HarmonyResult.ERROR_BADDATA;
		// Removed before closing, so findSession no longer returns a session that is being closed.
		sessions.remove(s);
		s.close();
		handle.RQMQueryHandle = null;
		handle.backwards = false;
		return HarmonyResult.SUCCESS;
	}

	/** Text up to the first 0 byte, or null. */
	private static String text(byte[] b)
	{
		if (b == null) return null;
		int n = 0;
		while (n < b.length && b[n] != 0) n++;
		return new String(b, 0, n);
	}
}
