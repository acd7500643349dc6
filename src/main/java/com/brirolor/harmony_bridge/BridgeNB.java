package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.rqmquery.SPRQMQuery;
import com.brirolor.harmony_core.HarmonyNBCallback;
import com.brirolor.harmony_core.HarmonyNBTicket;

/**
 * Only cancel does any work. Every other int call returns -100.
 */
public class BridgeNB 
{
    /**
     *  Cancels the ticket by removing it from the session's event
     *  subscribers. Returns 0 on success, -1 if the ticket could not
     *  be removed and -12 if no session exists.
     */
    public int cancel( HarmonyNBTicket ticket )
    {
        int ret = 0;  // no error

        // The ticket itself must not be null. Only its server handle is checked.
        if(ticket.server_handle == null)
        {
            return -12;  // invalid paramter. no session exist.
        }

        SPRQMQuery rqm_query = (SPRQMQuery)ticket.server_handle.RQMQueryHandle;

        // The session is found by the query object taken from the ticket's server handle.
        BridgeSession bsession = BridgeSessionManager.findSession(rqm_query);

        if(bsession != null)
        {
            if(bsession.getEventPublisher().removeSubscriber(ticket) == false)
            {
                // -1 means the publisher reported that it could not remove this ticket.
                ret = -1;  // removing the subscriber failed
            }
        }
        else
        {
            // A server handle with no matching bridge session is reported like a missing session.
            ret = -12;  // invalid paramter. no session exist.
        }
        return ret;
    }

    public int block(
        HarmonyNBTicket ticket 
        )
    {
        // Returns without blocking, so callers must not rely on this call to wait.
        return -100;  // Function not implemented.

    }

    public int checkTicket(
        HarmonyNBTicket ticket,
        float progress[],
        int error_status[],
        int pages_completed[]
        )
    {
        return -100;  // Function not implemented.
    }


    public int registerCallback(
        HarmonyNBTicket ticket,
        Object p_user_data,
        HarmonyNBCallback ptr_callback
        )
    {
        return -100;  // Function not implemented.
    }


    public int registerProgressCallback(
        HarmonyNBTicket ticket,
        float progress_interval,
        int duplicate_limit,
        Object p_user_data,
        HarmonyNBCallback ptr_callback
        )
    {
        return -100;  // Function not implemented.
    }

    public int waitForProgress(
        HarmonyNBTicket ticket,
        float progress,
        int timeout
        )
    {
        return -100;  // Function not implemented.
    }


    public void client_api_version(
        int client_version_major[],
        int client_version_minor[],
        HarmonyNBTicket ticket
        )
    {
    }

    
}
