package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;

import java.util.Vector;

/** A session's event subscribers; events go to every subscriber in the order they were added. */
public class BridgePublisher
{
	/**
	 * A Vector, so add and remove from different threads each take its lock.
	 */
	private final Vector<BridgeSubscriber> subscribers = new Vector<BridgeSubscriber>();

	public void add(BridgeSubscriber subscriber)
	{
		subscribers.add(subscriber);
	}

	/**
	 * Removes the subscriber that holds this ticket and ends the ticket's call (result 0);
	 * false if no subscriber holds it.
	 */
	public boolean removeSubscriber(HarmonyNBTicket ticket)
	{
		// Walks a snapshot and matches the ticket by identity; only the first subscriber holding
		// it is removed.
		for (BridgeSubscriber s : subscribers.toArray(new BridgeSubscriber[0])) {
			if (s.ticket == ticket && subscribers.remove(s)) {
				ticket.cancel();
				ticket.finished(0);
				return true;
			}
		}
		return false;
	}

	void publishServerEvent(int event_id, int status_event_id, String message)
	{
		// Walks a snapshot, so a callback may add or remove subscribers without disturbing
		// delivery.
		for (BridgeSubscriber s : subscribers.toArray(new BridgeSubscriber[0])) s.deliver(event_id, status_event_id, message);
	}
}
