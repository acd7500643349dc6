package com.brirolor.harmony_core;

/**
 * Callback for color events. Only a parameter type so far: no call in the tree delivers color
 * events, so it has no method yet.
 */
public interface HarmonyColorCallback
{
}
