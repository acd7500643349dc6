package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_ctp.CtpDynamicOptionStruct;
import com.brirolor.harmony_ctp.SpotColorInfoStruct;

/**
 * Bridge class for EFI Command Task Protocol
 * <p>
 * CTP is the protocol used by Command Workstation type components to communicate with the EFI Fiery Command Server.
 * </p>
 */
public class BridgeCTP {

    /**
     * The client API version being used.
     * 
     * @param major The major release of CTP specified.
     * @param minor The minor release of CTP specified.
     * @param ticket Used for blocking/nonBlocking methods.
     */
    public void client_api_version(final int[] major, final int[] minor, HarmonyNBTicket ticket) {
    }

    /**
     * Calls a QUERY_API_VERSION message to an EFI Command Task Server to determine if the client and server are compatible.
     *
     * @param handle CTP server handle.
     * @param major Version of CTP the server has.
     * @param minor Minor version of CTP the server has.
     * @param nbTicket Used for blocking/nonBlocking methods.
     */
    public void query_api_version(HarmonyServerHandle handle, final int[] major, final int[] minor, HarmonyNBTicket nbTicket) {

    }

    /**
     * Opens a CTP session for an EFI Command Task Server.
     *
     * @param handle CTP handle.
     * @param sessionHandle session handle.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int openSession(HarmonyServerHandle handle, HarmonySessionHandle sessionHandle, HarmonyNBTicket nbTicket) {
        // sessionHandle is not opened or filled in. Later calls on it get -100 as well, so the
        // caller has to check the status here rather than rely on the handle.
        return -100;
    }

    /**
     * Closes the CTP session for an EFI Command Task Server.
     *
     * @param sessionHandle session handle.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int closeSession(HarmonySessionHandle sessionHandle, HarmonyNBTicket nbTicket) {
        // The handle is not read, and the status is -100 whether or not it was opened.
        return -100;
    }

    /**
     * Gets the file path to the viewer component.
     *
     * @param sessionHandle Session handle.
     * @param viewerType The name of the viewer type.
     * @param separate boolean if the job uses browser
     * @param viewerPath The location of the viewer.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int getViewerDataPath(HarmonySessionHandle sessionHandle, byte[] viewerType, boolean separate, byte[][] viewerPath, HarmonyNBTicket nbTicket) {
        // viewerPath[0] is not set, so there is no path to launch from.
        return -100;
    }

    /**
     * Launches the specified viewer of the specified viewer_type.
     *
     * @param sessionHandle Session handle.
     * @param viewerContext A context to launch the viewer.
     * @param viewerType The name of the viewer to launch
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int launchViewer(HarmonySessionHandle sessionHandle, byte[] viewerContext, int viewerType, HarmonyNBTicket nbTicket) {
        // Nothing is launched for any viewerType or context.
        return -100;
    }

    /**
     * Gets the spot color information for a color found on the CTP server.
     *
     * @param sessionHandle Session handle.
     * @param spotName Name of the spot color.
     * @param colorInfo Color information structure.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return int
     */
    public int getSpotColorInfo(HarmonySessionHandle sessionHandle, byte[] spotName, final SpotColorInfoStruct[] colorInfo, HarmonyNBTicket nbTicket) {
        // colorInfo[0] is not assigned.
        return -100;
    }

    /**
     * Set color information for spot color table.
     *
     * @param sessionHandle Session handle.
     * @param spotName spot color swatch name
     * @param colorInfo Color Info for spot color
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int setSpotColorInfo(HarmonySessionHandle sessionHandle, byte[] spotName, SpotColorInfoStruct colorInfo, HarmonyNBTicket nbTicket) {
        // The colorInfo fields are not read, so the spot color keeps its earlier info.
        return -100;
    }

    /**
     * Gets the spot color information for a color found on the CTP server.
     *
     * @param sessionHandle Session handle.
     * @param spotName Name of the spot color.
     * @param colorInfo Color information structure.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return int
     */
    public int getSpotColorInfoNew(HarmonySessionHandle sessionHandle, byte[] spotName, final SpotColorInfoStruct[] colorInfo, final int[] infoEntry, final boolean[] profileExists, HarmonyNBTicket nbTicket) {
        // colorInfo[0], infoEntry[0] and profileExists[0] are all left unset, so profileExists[0]
        // keeps whatever the caller stored.
        return -100;
    }
    
    /**
     * Only the status reports the result.
     */
    public int getOptionsForKey(HarmonySessionHandle sessionHandle, byte[] key, final CtpDynamicOptionStruct[][] options, final int[] len, HarmonyNBTicket nbTicket) {
    	// options[0] and len[0] are not written, so no dynamic options come back for any key.
    	return -100;
    }
}
