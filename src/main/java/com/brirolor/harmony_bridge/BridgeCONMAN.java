package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * This class has only version calls. Neither returns a status, and neither writes major[0] or
 * minor[0], so callers see their own initial values as the version.
 */
public class BridgeCONMAN {
    /**
     * The EFI Command Color client version being used.
     * @param major The major release of ECM specified.
     * @param minor The minor release of ECM specified.
     * @param ticket Used for blocking/nonBlocking methods.
     */
    public void client_api_version(final int[] major, final int[] minor, HarmonyNBTicket ticket){
    }

    /**
     * Calls a QUERY_API_VERSION message to an EFI Command Color Server to determine if the client and server are compatible.
     *
     * @param handle Color server handle.
     * @param major Version of ECM the server has.
     * @param minor Minor version of ECM the server has.
     * @param nbTicket Used for blocking/nonBlocking methods.
     */
    public void query_api_version(HarmonyServerHandle handle, final int[] major, final int[] minor, HarmonyNBTicket nbTicket){

    }
}
