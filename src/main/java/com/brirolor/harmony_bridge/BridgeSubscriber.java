package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerCallback;
import com.brirolor.harmony_core.HarmonyServerStatusInfoEvent;

/**
 * One callback registered for a kind of event (4 server events with a HarmonyServerCallback,
 * 3 attribute events), with the ticket of the call that registered it.
 */
public class BridgeSubscriber
{
	public static final int TYPE_ATTR = 3;
	public static final int TYPE_SERVER = 4;

	final int type;
	final Object callback;
	/**
	 * Not final: set by addTicket after construction, and may stay null.
	 */
	HarmonyNBTicket ticket;

	public BridgeSubscriber(int type, Object callback)
	{
		this.type = type;
		this.callback = callback;
	}

	public void addTicket(HarmonyNBTicket ticket)
	{
		this.ticket = ticket;
	}

	/** Hands a server event to the callback, tied to the ticket's server handle. */
	void deliver(int event_id, int status_event_id, String message)
	{
		// Attribute subscribers are skipped; only server subscribers receive events here.
		if (type != TYPE_SERVER) return;
		HarmonyServerStatusInfoEvent e = new HarmonyServerStatusInfoEvent();
		e.event_id = event_id;
		e.status_event_id = status_event_id;
		// Message bytes use the platform's default charset.
		e.message = message.getBytes();
		// Without a ticket the event carries no server handle.
		e.server_handle = ticket == null ? null : ticket.server_handle;
		((HarmonyServerCallback) callback).notify(e);
	}
}
