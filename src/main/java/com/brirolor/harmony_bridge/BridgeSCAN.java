/*
 * Declares the scan-side operations a Harmony client can call, most of them keyed by a session
 * handle: starting a scan and reading its pages and data, listing and deleting jobs, server
 * attributes, event callbacks, password-protected mailboxes and named saved attribute sets. Every
 * int method returns -100 at once without reading or writing its arguments, and the two version
 * methods return without filling their arrays. No state is held, so calls need no particular order
 * and none depends on an earlier openSession. Array parameters such as id, length and pageAttrs
 * therefore keep whatever the caller put in them.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyScanAlertCallback;
import com.brirolor.harmony_core.HarmonyScanCallback;
import com.brirolor.harmony_core.HarmonyScanCallbackEx;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_scan.ScanAttributes;
import com.brirolor.harmony_scan.ScanJobList;
import com.brirolor.harmony_scan.ScanMailboxList_t;
import com.brirolor.harmony_scan.ScanSavedAttributesList;

/**
 *
 * A bridge to the Harmony SCAN module.
 *
 */
public class BridgeSCAN {
  /**
   * The int[] id is left unset because the method returns -100 without starting anything; a caller
   * that reads id[0] after this call gets its own initial value, so the return code has to be
   * checked first.
   */
  public int        initiateScan(HarmonySessionHandle session, ScanAttributes ScanAttr, int[] id, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};
  /**
   * openSession does not bind session to server or record anything, so later calls on the same
   * session handle behave exactly as they would without it.
   */
  public int        openSession(HarmonyServerHandle server, HarmonySessionHandle session, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};
  public int        closeSession(HarmonySessionHandle session, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public int        getScanPageInfo(HarmonySessionHandle session, int id, int pageNum, ScanAttributes[] pageAttrs, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  /**
   * Both getData and getDataEx take a caller-supplied byte[] data buffer and an int[] length slot;
   * neither is written, so the buffer keeps its previous contents and length[0] is not a byte
   * count after the -100 return.
   */
  public int        getData(HarmonySessionHandle session, int id, ScanAttributes lastPageAttr, int pageNum, byte[] data, int[] length, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public int        getDataEx(HarmonySessionHandle session, int id, ScanAttributes lastPageAttr, int pageNum, byte[] data, int[] length, com.brirolor.harmony_core.HarmonyNBTicket pnTicket) {return -100;};

  public int        cancelScan(HarmonySessionHandle session, int id, int cancel, com.brirolor.harmony_core.HarmonyNBTicket pnTicket) {return -100;};

  public int        setScanStatus(HarmonySessionHandle session, int scan_status, com.brirolor.harmony_core.HarmonyNBTicket pnTicket) {return -100;};

  public int        serverAttributes(HarmonySessionHandle session, ScanAttributes[] pContAttr, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  /**
   * The callback cb is never stored or invoked and the ticket is not touched, so no scan events
   * reach the caller; getEventsEx and getAlertEvents behave the same way with their own callback
   * types.
   */
  public int        getEvents(HarmonyServerHandle server, HarmonyScanCallback cb, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public int        getJobList(HarmonySessionHandle session, ScanJobList[] JobList, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public int        getNumJobs(HarmonySessionHandle session, int[] pnResult, com.brirolor.harmony_core.HarmonyNBTicket pnTicket) {return -100;};

  public int        getServerAttribute(HarmonySessionHandle session, byte[] cId, byte[] bstrValue, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public int        setServerAttribute(HarmonySessionHandle session, byte[] cId, byte[] bstrValue, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public int        deleteJob(HarmonySessionHandle session, int id, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};
  public int        deleteAllJobs(HarmonySessionHandle session,  com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  /**
   * pbResult[0] is not set, so a caller must not treat its current value as the mailbox membership
   * answer when -100 comes back.
   */
  public int        isJobInMailbox(HarmonySessionHandle session, byte[] mbxID, byte[] password, int id, boolean[] pbResult, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public int        getMailboxList(HarmonySessionHandle session, ScanMailboxList_t[] vecMbxList, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public int        getNumJobsInMailbox(HarmonySessionHandle session, byte[] mbxID, byte[] password, int[] pnJobs, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  /**
   * The mailbox variants put mbxID and password ahead of the same arguments as their session-level
   * counterparts; the password bytes are neither compared nor stored, so a wrong password yields
   * the same -100 as a right one.
   */
  public int        getDataInMailbox(HarmonySessionHandle session, byte[] mbxID, byte[] password, int id, ScanAttributes lastPageAttr, int pageNum, byte[] data, int[] length, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public int        getJobListInMailbox(HarmonySessionHandle session, byte[] mbxID, byte[] password, ScanJobList[] JobList, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public int        getScanPageInfoInMailbox(HarmonySessionHandle session, byte[] mbxID, byte[] password, int id, int pageNum, ScanAttributes[] pageAttrs, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public int        deleteJobInMailbox(HarmonySessionHandle session, byte[] mbxID, byte[] password, int id, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public int        deleteAllJobsInMailbox(HarmonySessionHandle session, byte[] mbxID, byte[] password, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public int        getAlertEvents(HarmonyServerHandle server, HarmonyScanAlertCallback pAlertCB, com.brirolor.harmony_core.HarmonyNBTicket pnTicket) {return -100;};

  public int        getEventsEx(HarmonyServerHandle server, HarmonyScanCallbackEx pCB, com.brirolor.harmony_core.HarmonyNBTicket pTicket) {return -100;};

  /**
   * setSavedAttributes takes one ScanAttributes while getSavedAttributes takes an array slot for
   * its result; neither stores nor returns anything, so a set followed by a get does not
   * round-trip.
   */
  public int        setSavedAttributes(HarmonySessionHandle session, byte[] cMailboxID, byte[] cMailboxPw, byte[] cSavedAttributeName,
                                       byte[] cSavedAttributeDesc, ScanAttributes vecAttrs, com.brirolor.harmony_core.HarmonyNBTicket ticket) { return -100; };

  public int        getSavedAttributes(HarmonySessionHandle session, byte[] cMailboxID, byte[] cMailboxPw, byte[] cSavedAttributeName,
                                       byte[] cSavedAttributeDesc, ScanAttributes[] vecAttrs, com.brirolor.harmony_core.HarmonyNBTicket ticket) { return -100; };

  public int        deleteSavedAttributes(HarmonySessionHandle session, byte[] cMailboxID, byte[] cMailboxPw, byte[] cSavedAttributeName,
                                       com.brirolor.harmony_core.HarmonyNBTicket ticket) { return -100; };

  public int        getSavedAttributesList(HarmonySessionHandle session, byte[] cMailboxID, byte[] cMailboxPw, ScanSavedAttributesList[] vecAttrs, com.brirolor.harmony_core.HarmonyNBTicket ticket) { return -100; };
  
  public int        getScanThumbInfo(HarmonySessionHandle session, int id, int pageNum, ScanAttributes[] pageAttrs, com.brirolor.harmony_core.HarmonyNBTicket ticket) { return -100; };

  public int        getScanThumbInfoInMailbox(HarmonySessionHandle session, byte[] mbxID, byte[] password, int id, int pageNum, ScanAttributes[] pageAttrs, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public int        createMailbox(HarmonySessionHandle session, byte[] mbxID, byte[] password, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};
  public int        verifyMailboxPassword(HarmonySessionHandle session, byte[] mbxID, byte[] password, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};
  public int        deleteMailbox(HarmonySessionHandle session, byte[] mbxID, byte[] password, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};
  public int        changeMailboxPassword(HarmonySessionHandle session, byte[] mbxID, byte[] password, byte[] newPassword, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  /**
   * nTestsRun, nTestsPassed and failedTest stay as the caller left them, so a zero-initialised
   * pair does not mean zero tests ran, only that -100 was returned.
   */
  public int        runUnitTests(HarmonyServerHandle server, int[] nTestsRun, int[] nTestsPassed, byte[][] failedTest, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  /**
   * nSavedAttributeNames is not compared with ppszSavedAttributeNames.length and pAttrsResult[0]
   * is not written, so a mismatched count raises no error here.
   */
  public int        mergeSavedAttributes(HarmonySessionHandle session, byte[] cMailboxID, byte[] cMailboxPw, ScanAttributes pAttrs, byte[][] ppszSavedAttributeNames, int nSavedAttributeNames, ScanAttributes[] pAttrsResult, com.brirolor.harmony_core.HarmonyNBTicket pnTicket) {return -100;};

  public int        mergeSavedAttributesEx(HarmonySessionHandle session, byte[] cMailboxID, byte[] cMailboxPw, int nContentType, ScanAttributes pAttrs, byte[][] ppszSavedAttributeNames, int nSavedAttributeNames, ScanAttributes[] pAttrsResult, com.brirolor.harmony_core.HarmonyNBTicket pnTicket) {return -100;};
  
  /**
   * Unlike getSavedAttributes, cSavedAttributeDesc is a byte[][] here, yet no element is written;
   * nContentType, the extra argument shared by the Ex variants, is likewise ignored and -100 is
   * returned.
   */
  public int        getSavedAttributesEx(HarmonySessionHandle session, byte[] cMailboxID, byte[] cMailboxPw, int nContentType, byte[] cSavedAttributeName, byte[][] cSavedAttributeDesc, ScanAttributes[] vecAttrs, com.brirolor.harmony_core.HarmonyNBTicket ticket) { return -100; };

  public int        deleteSavedAttributesEx(HarmonySessionHandle session, byte[] cMailboxID, byte[] cMailboxPw, int nContentType, byte[] cSavedAttributeName, com.brirolor.harmony_core.HarmonyNBTicket ticket) { return -100; };

  public int        setSavedAttributesEx(HarmonySessionHandle session, byte[] cMailboxID, byte[] cMailboxPw, int nContentType, byte[] cSavedAttributeName,
					     byte[] cSavedAttributeDesc, ScanAttributes vecAttrs, com.brirolor.harmony_core.HarmonyNBTicket ticket) { return -100; };

  public int        getSavedAttributesListEx(HarmonySessionHandle session, byte[] cMailboxID, byte[] cMailboxPw, int nContentType, ScanSavedAttributesList[] vecAttrs, com.brirolor.harmony_core.HarmonyNBTicket ticket) { return -100; };


  /**
   * Neither version method writes major[0] or minor[0], so callers comparing versions see only the
   * values they passed in; query_api_version also ignores server.
   */
  public void       query_api_version(HarmonyServerHandle server, int[] major, int[] minor, com.brirolor.harmony_core.HarmonyNBTicket ticket) {};
  public void       client_api_version(int[] major, int[] minor, com.brirolor.harmony_core.HarmonyNBTicket ticket) {};

}
