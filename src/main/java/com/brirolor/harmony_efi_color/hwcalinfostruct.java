package com.brirolor.harmony_efi_color;

/**
 * Color parameter type of BridgeCOLORAPI, whose calls are not available on older servers; no
 * member is used.
 */
public class hwcalinfostruct
{
}
