package com.brirolor.harmony_core;

/**
 * Ticket for one non-blocking call: the worker reports the result with finished(), the caller
 * waits with block() or polls with check_progress(), and cancel() stops a call that is still
 * waiting for its reply (the transport then reports -1027).
 */
public class HarmonyNBTicket
{
	/**
	 * Shared by all tickets and guarded by the class lock, so ids are unique and start at 1.
	 */
	private static int next_id = 0;

	public HarmonyServerHandle server_handle;

	private final int id;
	private boolean done;
	private boolean canceled;
	/**
	 * Stays 0 until finished() is called.
	 */
	private int rc;

	public HarmonyNBTicket()
	{
		synchronized (HarmonyNBTicket.class) {
			id = ++next_id;
		}
	}

	/** Waits until the worker has called finished(). */
	public synchronized void block()
	{
		while (!done) {
			try {
				wait();
			} catch (InterruptedException e) {
				// An interrupt ends the wait with done possibly still false and the interrupt flag
				// cleared; check_progress tells the difference.
				return;
			}
		}
	}

	/** Waits until cancel() is called; used by the event calls that run until the caller stops them. */
	public synchronized void block_until_canceled()
	{
		while (!canceled) {
			try {
				wait();
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public synchronized void cancel()
	{
		// Only wakes waiters; a call's result still arrives through finished().
		canceled = true;
		notifyAll();
	}

	public synchronized boolean is_canceled()
	{
		return canceled;
	}

	public synchronized void finished(int rc)
	{
		this.rc = rc;
		// Never reset: a ticket serves one call only.
		done = true;
		notifyAll();
	}

	/** For calls that produce no result code: the result is 0. */
	public void finished()
	{
		finished(0);
	}

	/**
	 * Fills the percentage done (0 or 100), the ticket's id and the call's result code; returns 1
	 * once the call has finished, else 0.
	 */
	public synchronized int check_progress(double[] percent, int[] op_id, int[] rc)
	{
		// Only 0 or 100 is ever given, never a figure in between.
		if (percent != null && percent.length > 0) percent[0] = done ? 100.0 : 0.0;
		if (op_id != null && op_id.length > 0) op_id[0] = id;
		if (rc != null && rc.length > 0) rc[0] = this.rc;
		return done ? 1 : 0;
	}
}
