package com.brirolor.harmony_core;

/**
 * Callback interface for extended scan event notification.
 * <p/>
 * This is the callback interface that the client program has to implement
 * for extended scan event notification.
 */
public interface HarmonyScanCallbackEx
{
    /**
     * Scan Event Notification Callback
     *
     * @param event HarmonyScanEventEx object for notification
     */
    public void notify(HarmonyScanEventEx event);
}
