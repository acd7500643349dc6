package com.brirolor.harmony_core;

/**
 * An event about a logical printer, handed to a HarmonyLpCallback.
 */
public class HarmonyLpEvent
{
}
