/*
 * Turns a FieryServerException code into the Harmony result that a bridge call returns; seven
 * known codes each map to one result, and any other code becomes a general failure.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.netlayer.FieryServerException;
import com.brirolor.harmony_core.HarmonyResultEnum;

/** Maps the older server's error codes (FieryServerException) to Harmony results. */
public class BridgeMapErrorCode
{
	public static int mapErrorCodeToHarmonyResult(int code)
	{
		switch (code) {
		case FieryServerException.OK:             return HarmonyResult.SUCCESS;
		case FieryServerException.NO_ANSWER:      return HarmonyResultEnum.HARMONY_RESULT_TIMEOUT;
		case FieryServerException.LINK_DOWN:      return HarmonyResultEnum.HARMONY_RESULT_CONNECTION_FAILED;
		case FieryServerException.BAD_PASSWORD:   return HarmonyResult.ERROR_BADPASSWORD;
		case FieryServerException.NO_SUCH_DEVICE: return HarmonyResultEnum.HARMONY_RESULT_ITEM_NOT_FOUND;
		case FieryServerException.BAD_REQUEST:    return HarmonyResultEnum.HARMONY_RESULT_PROTOCOL_ERROR;
		case FieryServerException.BUSY:           return HarmonyResultEnum.HARMONY_RESULT_BUSY;
		// This also covers any nonzero status outside 1 to 6 that FieryTCPSocket.call throws,
		// since it passes the server's status through unchanged as the code.
		default:                                  return HarmonyResultEnum.HARMONY_RESULT_GENERAL_FAILURE;
		}
	}
}
