/*
 * Declares three extra Harmony entry points that do no work: client_api_version leaves its arrays
 * unwritten, and the debug and thumbnail-event methods return -100 without storing the callback or
 * reading the handles.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_core.HarmonyThumbnailCallback;

public class BridgeSPECIAL {
  public void       client_api_version(int[] major, int[] minor, com.brirolor.harmony_core.HarmonyNBTicket ticket) {};
  public int        harmony_server_debug(HarmonyServerHandle server, int[] Debug, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};
  public int        getThumbnailEvents(HarmonySessionHandle session,  HarmonyThumbnailCallback pCB, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

}
