/*
 * Declares page-management calls that build raster file paths, attach strings or data to a job
 * page and read them back, and report page rotation, all addressed by server handle, job id and
 * page id. Each int method returns -100 and each version method returns at once, so nothing passed
 * in is read or filled.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class BridgePAGEMAN 
{
  // None of the PAGEMAN layer calls are implemented; they all return -100.

  public int GenerateRasterFilePath(
   HarmonyServerHandle server_handle,
   int jobid,
   int pageid,
   byte[] raster_path_strbuf,
   boolean free_raster_files, 
   HarmonyNBTicket ticket
   )
  {
    // raster_path_strbuf is left unwritten and free_raster_files has no effect.
    return -100; // Function not implemented.
  }

  public int AttachStringsToTicket(
   HarmonyServerHandle server_handle,
   int jobid,
   int pageid,
   int drstype,
   byte[][] strings,
   byte[][] username,
   long numitems,
   HarmonyNBTicket ticket
   )
  {
    return -100; // Function not implemented.
  }


  public int AttachDataToTicket(
   HarmonyServerHandle server_handle,
   int jobid,
   int pageid,
   int drstype,
   byte[] data,
   byte[] username,
   long datalen,
   HarmonyNBTicket ticket
   )
  {
    return -100; // Function not implemented.
  }


  /**
   * data[0] and numitems[0] are not set, so no strings come back for the given jobid, pageid and
   * drstype.
   */
  public int GetStringsFromTicket(
    HarmonyServerHandle server_handle,
    int jobid,
    int pageid,
    int drstype,
    byte[][] username,
    byte[][][] data,
    long[] numitems,
    HarmonyNBTicket ticket
   )
  {
    return -100; // Function not implemented.
  }

  public int GetDataFromTicket(
    HarmonyServerHandle server_handle,
    int jobid,
    int pageid,
    int drstype,
    byte[] username,
    byte[][] data,
    long[] datalen,
    HarmonyNBTicket ticket
   )
  {
    return -100; // Function not implemented.
  }

  public void query_api_version(
    HarmonyServerHandle server_handle,
    int server_version_major[],
    int server_version_minor[],
    HarmonyNBTicket ticket
    )
  {
  }

  public void client_api_version(
    int client_version_major[],
    int client_version_minor[],
    HarmonyNBTicket ticket
    )
  {
  }

   /**
    * rotation_destination[0] keeps its value from before the call.
    */
   public int GetPageRotation(
        HarmonyServerHandle handle, 
        int jobid, 
        int pageid, 
        int[] rotation_destination,
        HarmonyNBTicket ticket )
   {
         return -100;
   }

}
