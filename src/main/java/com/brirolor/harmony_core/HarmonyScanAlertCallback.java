package com.brirolor.harmony_core;

/**
 * Callback interface that the client program implements to be told of scan events of the alert
 * kind (scanner jams, open covers, a full disk).
 */
public interface HarmonyScanAlertCallback
{
    /**
     * Runs on the event_dispatcher thread; a slow callback holds up later events.
     */
    public void notify(HarmonyScanEventEx event);
}
