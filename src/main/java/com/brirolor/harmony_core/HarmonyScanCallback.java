package com.brirolor.harmony_core;

/**
 * Callback interface that the client program implements to be told of scan events.
 */
public interface HarmonyScanCallback
{
    /**
     * Runs on the dispatcher thread; events with ids from HARMONY_EVENT_SCAN_ALERT_INVALID on
     * never arrive here.
     */
    public void notify(HarmonyScanEventEx event);
}
