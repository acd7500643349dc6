/*
 * Exposes the Click interface, but opening and closing sessions and reading the input and output
 * counter tables all return ERROR_NOTIMPL, and the two version methods are empty.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyClickInputCounterTable;
import com.brirolor.harmony_core.HarmonyClickOutputCounterTable;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

// Bridge implementation for Click interface
public class BridgeCLICK {

  public int openSession( HarmonyServerHandle server_handle,
                             HarmonySessionHandle out_session_handle,
                             HarmonyNBTicket nbticket )
  {
    // No session handle is ever given a server handle here, so there is no working session for the
    // counter table calls.
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int closeSession( HarmonySessionHandle session_handle,  HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int getClickInputCounterTable( 
                       HarmonySessionHandle session_handle,
                       int deviceIndex,
                       HarmonyClickInputCounterTable[][] clickInputCounterTable, 
                      int[] io_array_len,  HarmonyNBTicket nbticket )

  {
    // The counter table arrays and io_array_len are not written, so callers must check the result
    // code before reading them.
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int getClickOutputCounterTable( 
                HarmonySessionHandle session_handle, int deviceIndex,
                         HarmonyClickOutputCounterTable[][] clickOutputCounterTable, int[] io_array_len, 
                HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public void query_api_version( HarmonyServerHandle server_handle,
    int[] io_array_major, int []in_out_array_minor, 
    HarmonyNBTicket nbticket )
  {
  }
  public void client_api_version( int[] io_array_major, int []in_out_array_minor, 
    HarmonyNBTicket nbticket )
  {
  }
}
