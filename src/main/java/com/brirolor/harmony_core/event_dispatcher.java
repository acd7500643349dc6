/*
 * A daemon thread that drains the handle's NotMgr queue until it reports closed. It decodes each
 * body as a HarmonyScanEventEx, stamps it with the handle and fans it out to copies of the three
 * watcher lists. Watchers may be added or removed from any thread at any time, and each
 * registration takes effect from the next event. Callbacks run on this thread, so a slow callback
 * holds back every later event.
 */
package com.brirolor.harmony_core;

import java.util.Vector;

/**
 * Takes the events that arrive on the handle's notification channel and hands each to the
 * watchers registered for its kind: scan alerts (ids from HARMONY_EVENT_SCAN_ALERT_INVALID on)
 * to the alert watchers, other scan events to the scan and extended scan watchers.
 */
public class event_dispatcher extends Thread
{
	private final HarmonyServerHandle handle;
	private final NotMgr channel;
	private final Vector<HarmonyScanCallback> scan_watchers = new Vector<HarmonyScanCallback>();
	private final Vector<HarmonyScanCallbackEx> scan_ex_watchers = new Vector<HarmonyScanCallbackEx>();
	private final Vector<HarmonyScanAlertCallback> alert_watchers = new Vector<HarmonyScanAlertCallback>();

	public event_dispatcher(HarmonyServerHandle handle)
	{
		super("event_dispatcher " + handle.hostname);
		this.handle = handle;
		// The channel is read once, here, so handle.con must already be set; if it is null, run
		// returns at once.
		this.channel = handle.con;
		setDaemon(true);
	}

	public void register_scan_event_watcher(HarmonyScanCallback cb) { scan_watchers.add(cb); }
	public void unregister_scan_event_watcher(HarmonyScanCallback cb) { scan_watchers.remove(cb); }
	public void register_scan_eventex_watcher(HarmonyScanCallbackEx cb) { scan_ex_watchers.add(cb); }
	public void unregister_scan_eventex_watcher(HarmonyScanCallbackEx cb) { scan_ex_watchers.remove(cb); }
	public void register_scan_alert_watcher(HarmonyScanAlertCallback cb) { alert_watchers.add(cb); }
	public void unregister_scan_alert_watcher(HarmonyScanAlertCallback cb) { alert_watchers.remove(cb); }

	public void run()
	{
		int[] header = new int[2];
		byte[] body;
		// next_event returns null once the channel is closed and its queue is empty, or when this
		// thread is interrupted, and either ends the loop. The event id and handle number it
		// writes into header are not used.
		while (channel != null && (body = channel.next_event(header)) != null) {
			HarmonyScanEventEx event = new HarmonyScanEventEx();
			// Decoded from offset 0 with skip 0, so the event's fields are filled, and with
			// encryption 0, so the body is read as sent.
			event.trpc_CLIENT_decode_struct_HarmonyScanEventEx_from_output(event, false, handle.trpc_version, body, 0, 0, 4, handle, 0);
			event.server_handle = handle;
			if (event.ID >= HarmonyScanEventID.HARMONY_EVENT_SCAN_ALERT_INVALID) {
				// toArray takes a snapshot, so a callback that registers or unregisters a watcher
				// does not disturb this loop.
				for (HarmonyScanAlertCallback cb : alert_watchers.toArray(new HarmonyScanAlertCallback[0])) cb.notify(event);
			} else {
				for (HarmonyScanCallback cb : scan_watchers.toArray(new HarmonyScanCallback[0])) cb.notify(event);
				// Every non-alert event reaches both lists, the plain scan watchers first.
				for (HarmonyScanCallbackEx cb : scan_ex_watchers.toArray(new HarmonyScanCallbackEx[0])) cb.notify(event);
			}
		}
	}
}
