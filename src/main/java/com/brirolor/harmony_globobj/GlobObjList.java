package com.brirolor.harmony_globobj;

/**
 * Parameter type of BridgeGLOBOBJ, whose calls are not available on older servers; no member is
 * used.
 */
public class GlobObjList
{
}
