package com.brirolor.harmony_efim;

/**
 * Parameter type of BridgeNESTING, whose calls are not available on older servers; no member is
 * used.
 */
public class HARMONY_NESTED_JOB_INFO
{
}
