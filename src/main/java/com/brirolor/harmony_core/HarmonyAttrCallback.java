package com.brirolor.harmony_core;

/**
 * Callback that the client program hands to BridgeATTR.getEvents to be told of attribute events.
 * Nothing in the library calls it yet, so it has no method.
 */
public interface HarmonyAttrCallback
{
}
