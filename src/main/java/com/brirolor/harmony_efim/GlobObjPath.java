package com.brirolor.harmony_efim;

/**
 * Parameter type of the second BridgeGLOBOBJ overloads, whose calls are not available on older
 * servers; no member is used.
 */
public class GlobObjPath
{
}
