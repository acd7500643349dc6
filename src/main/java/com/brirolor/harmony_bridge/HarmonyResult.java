package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyResultEnum;

/**
 * The result codes the bridge classes return, taken from HarmonyResultEnum. BADDATA is what the
 * bridges give for a missing handle or session, so it is the protocol's invalid-handle code, the
 * same -12 that BridgeSERVER and BridgeLP return for that case.
 */
public class HarmonyResult
{
	public static final int SUCCESS           = HarmonyResultEnum.HARMONY_RESULT_OK;
	public static final int ERROR_BADPARAM    = HarmonyResultEnum.HARMONY_RESULT_BAD_PARAM;
	/**
	 * BADDATA is the invalid-handle code, not a data-format one; connect and disconnect give it
	 * for a null handle or a missing session.
	 */
	public static final int ERROR_BADDATA     = HarmonyResultEnum.HARMONY_RESULT_INVALID_HANDLE;
	public static final int ERROR_BADINDEX    = HarmonyResultEnum.HARMONY_RESULT_BAD_DEVICE_INDEX;
	public static final int ERROR_NOTIMPL     = HarmonyResultEnum.HARMONY_RESULT_FUNCTION_NOT_AVAILABLE;
	public static final int ERROR_BADPASSWORD = HarmonyResultEnum.HARMONY_RESULT_ACCESS_DENIED;
}
