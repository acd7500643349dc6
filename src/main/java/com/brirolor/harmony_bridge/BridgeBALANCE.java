/*
 * Exposes the Balance interface, but getGroupList always returns ERROR_NOTIMPL and the two version
 * methods have empty bodies. No argument is read or written.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

// Bridge implementation for Balance interface
public class BridgeBALANCE {

  public int getGroupList( HarmonyServerHandle server_handle,
                                         int deviceIndex,
                                         byte[][][] out_array_scope,
                                                    int[][] out_array_constraints,
                                                    int[] out_results,
                                                    HarmonyNBTicket nbticket)
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  /**
   * Leaves the caller's major and minor version arrays exactly as they were passed in.
   */
  public void query_api_version( HarmonyServerHandle server_handle,
                                             int[] io_array_major, int []in_out_array_minor, 
                                             HarmonyNBTicket    nbticket ) {
  }                                                    
                                                    
  public void client_api_version( int[] io_array_major, int []in_out_array_minor, 
                                              HarmonyNBTicket    nbticket ) {
  }                                                    
}
