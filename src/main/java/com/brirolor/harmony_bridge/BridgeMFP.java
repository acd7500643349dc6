/*
 * Exposes MFP entry points for sessions, job lists, copy control, print pausing and server
 * attributes, with each int call returning -100 and each version query returning at once. No
 * method here reads its arguments or writes to any output array or handle. Unlike
 * BridgeLP.openSession, openSession leaves out_session without a server_handle, so the handle
 * carries no server into later calls.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class BridgeMFP 
{
  // None of the MFP layer calls are implemented; they all return -100.

  public int openSession(
    HarmonyServerHandle in_server,
    HarmonySessionHandle out_session,
    HarmonyNBTicket ticket
    )
  {
    return -100;
  }

  public int closeSession(
    HarmonySessionHandle mfp_handle,
    HarmonyNBTicket ticket
    )
  {
    return -100;
  }

  /**
   * job_xml_array is left exactly as the caller passed it, so its contents mean nothing unless the
   * return is 0, which this method never gives.
   */
  public int getJobList(
    HarmonySessionHandle mfp_handle,
    byte[][] job_xml_array,
    HarmonyNBTicket ticket
    )
  {
    return -100;
  }

  /**
   * totaljobs[0] is never written; a caller that reads it after -100 sees its own earlier value.
   */
  public int getNumJobs(
    HarmonySessionHandle mfp_handle,
    int totaljobs[],
    HarmonyNBTicket ticket
    )
  {
    return -100;
  }

  public int deleteJob(
    HarmonySessionHandle mfp_handle,
    int jobid,
    HarmonyNBTicket ticket
    )
  {
    return -100;
  }

  public int deleteAllJobs(
    HarmonySessionHandle mfp_handle,
    HarmonyNBTicket ticket
    )
  {
    return -100;
  }

  /**
   * No job id is placed in jobid_tmp, so this call gives nothing to pass on to cancelCopy,
   * pauseCopy or resumeCopy.
   */
  public int initiateCopy(
    HarmonySessionHandle mfp_handle,
    byte[] mfp_settings_xml,
    int[] jobid_tmp,
    HarmonyNBTicket ticket
    )
  {
    return -100;
  }

  public int cancelCopy(
    HarmonySessionHandle mfp_handle,
    int jobid, short cause,
    HarmonyNBTicket ticket
    )
  {
    return -100;
  }

  public int pauseCopy(
    HarmonySessionHandle mfp_handle,
    int jobid,
    HarmonyNBTicket ticket
    )
  {
    return -100;
  }

  public int resumeCopy(
    HarmonySessionHandle mfp_handle,
    int jobid, 
    HarmonyNBTicket ticket
    )
  {
    return -100;
  }

  public int pausePrint(
    HarmonySessionHandle mfp_handle,
    int[] jobids,
    HarmonyNBTicket ticket
    )
  {
    return -100;
  }

  public int resumePrint(
    HarmonySessionHandle mfp_handle,
    int jobid, 
    HarmonyNBTicket ticket
    )
  {
    return -100;
  }

  /**
   * server_major_ver and server_minor_ver are not filled in here, and client_api_version below
   * does not fill in its arrays either.
   */
  public void query_api_version (
    HarmonyServerHandle in_server,
    int server_major_ver[],
    int server_minor_ver[],
    HarmonyNBTicket ticket
    )
  {
    return;
  }

  public void client_api_version (
    int client_major_ver[],
    int client_minor_ver[],
    HarmonyNBTicket ticket
    )
  {
    return;
  }

  public int freeXML (
    HarmonySessionHandle mfp_handle,
    byte[] job_xml,
    HarmonyNBTicket ticket
    )
  {
    return -100;
  }

  public int setServerAttributes (
    HarmonySessionHandle mfp_handle,
    byte[] server_xml,
    HarmonyNBTicket ticket
    )
  {
    return -100;
  }

  public int getServerAttributes (
    HarmonySessionHandle mfp_handle,
    byte[][] server_xml,
    HarmonyNBTicket ticket
    )
  {
    return -100;
  }
}
