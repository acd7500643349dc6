/*
 * Answers attribute queries for a device reached through a bridge session. openSession checks that
 * a bridge session is registered for the server's query handle and then stores that server handle
 * in the session handle, which every query method needs. Most query methods check their handles,
 * device index and output arrays, then get the device's PPD manager through getMyPPDManager and
 * pass the scope and output arrays to it, returning its result code. getScopes instead returns the
 * fixed SCOPES list. getEvents adds a subscriber to the session's event publisher. Several methods
 * return ERROR_NOTIMPL.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.ppdparser.PPDManager;
import com.brirolor.harmony_bridge.rqmquery.SPRQMQuery;
import com.brirolor.harmony_bridge.tool.SPFieryDevice;
import com.brirolor.harmony_core.HarmonyAttrCallback;
import com.brirolor.harmony_core.HarmonyAttrKeyConstraint;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyKey;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_core.HarmonyValue;

import java.util.Vector;

/**
 * This class implements an Harmony "ATTR" component.
 */

public class BridgeATTR {

  /**
   * Order matters: getScopes returns the names in this order, so "static" is always reported last.
   */
  public static final String[] SCOPES       = {"joblog", "ps", "setup", "spooler", "command", "static"};
  public static final String[] STATIC_ATTR  = {"ID", "title", "time", "date", "username", "num copies", "num pages","size", "device name", "status", "has disk raster?", "device index"};
  public static final String[] STATUS_VALUE = {"done spooling", "done printing", "done ripping", "spooling", "printing", "ripping", "waiting", "waiting to print","waiting to rip", "archived", "freeform master", "unknown"};
  
  /**
   * On success the only change is that out_session_handle.server_handle is set. Null arguments
   * give ERROR_BADPARAM here, while BridgeAUTH.openSession returns ERROR_BADDATA for the same
   * case.
   */
  public int openSession( HarmonyServerHandle server_handle,
                           HarmonySessionHandle out_session_handle,
                           HarmonyNBTicket nbticket )
  {
    int errCode = HarmonyResult.SUCCESS;
    if( server_handle == null || out_session_handle==null|| server_handle.RQMQueryHandle==null) {
       errCode = HarmonyResult.ERROR_BADPARAM;
    }
    else {
      BridgeSession session = BridgeSessionManager.findSession((SPRQMQuery)server_handle.RQMQueryHandle);
      if(session!=null) {
        out_session_handle.server_handle=server_handle;
      }
      else {
        // No bridge session is registered for this query handle, so the session handle is left
        // untouched.
        errCode = HarmonyResult.ERROR_BADDATA;
      }
    }
    return errCode; 
  }

  /**
   * Clears both references, so later queries on this handle return ERROR_BADDATA until openSession
   * is called again.
   */
  public int closeSession( HarmonySessionHandle session_handle,
                                                        HarmonyNBTicket nbticket )
  {
    if(session_handle==null) {
      return HarmonyResult.ERROR_BADDATA;
    }
    session_handle.server_handle=null;
    session_handle.otherInfo=null;
    return HarmonyResult.SUCCESS;
  }

  /**
   * Checks run in this order: null session handle gives ERROR_BADDATA, null output arrays give
   * ERROR_BADPARAM, a nonzero index gives ERROR_BADINDEX, and a cleared server handle gives
   * ERROR_BADDATA. The count goes into io_array_scope_len[0] and the names go into
   * out_array_scope[0].
   */
  public int getScopes(    HarmonySessionHandle session_handle,
                                           int deviceIndex,
                                        byte[][][] out_array_scope,
                                           int[] io_array_scope_len,
                                           HarmonyNBTicket nbticket )
  {
    if(session_handle==null) {
      return HarmonyResult.ERROR_BADDATA;
    }
    if(out_array_scope==null||io_array_scope_len==null) {
      return HarmonyResult.ERROR_BADPARAM;
    }

    int errCode = HarmonyResult.SUCCESS;
    if( deviceIndex!=0 ) {
      return HarmonyResult.ERROR_BADINDEX;
    }
    HarmonyServerHandle server_handle = session_handle.server_handle;
    if(server_handle==null) {
      return HarmonyResult.ERROR_BADDATA;
    }
    SPRQMQuery rqm = (SPRQMQuery)server_handle.RQMQueryHandle;
    // static is the last one.
    int len = SCOPES.length;
    io_array_scope_len[0] = len;
    // Each row is a fresh 64-byte array, which Java zero-fills. Each name is therefore NUL-padded,
    // for example "ps" becomes 'p','s' followed by 62 zero bytes. Every entry in SCOPES must fit
    // in 64 bytes.
    out_array_scope[0]    = new byte[len][64];
    for(int i=0;i<len;i++) {
      // The copy length is the char count of the name. This equals its byte count only because
      // every scope name is ASCII.
      System.arraycopy(SCOPES[i].getBytes(),0,out_array_scope[0][i],0,SCOPES[i].length());
    }

    return errCode;
  }

  /**
   * The scope must pass validGroupScope before groups are listed. If it fails, that code is
   * returned and the output arrays are not touched.
   */
  public int getGroups(   HarmonySessionHandle session_handle,
                                       int deviceIndex,
                                       byte[] io_scope,
                                       byte[][][] out_array_groupname,
                                       int[] io_array_groupname_len,
                                       HarmonyNBTicket nbticket )
  {
    if( session_handle==null || session_handle.server_handle==null) {
      return HarmonyResult.ERROR_BADDATA;
    }
    if(io_array_groupname_len==null||io_scope==null) {
      return HarmonyResult.ERROR_BADPARAM;
    }
    if(deviceIndex!=0) {
      return HarmonyResult.ERROR_BADINDEX;
    }
    int errCode = HarmonyResult.SUCCESS;
    PPDManager pPDManager=getMyPPDManager(session_handle,deviceIndex);
    if(pPDManager!=null) {
      errCode=pPDManager.validGroupScope(io_scope);
      if(errCode==HarmonyResult.SUCCESS) {
        errCode = pPDManager.getGroupsForScope(io_scope,out_array_groupname,io_array_groupname_len);
      }
    }
    else {
      // A null manager means either no bridge session exists for the handle or device 0 is not in
      // the session's device list.
      errCode=HarmonyResult.ERROR_BADPARAM;
    }
    return errCode;
  }

  /**
   * Follows the same check, validate and forward pattern as getGroups. Names, types and flags are
   * written to parallel output arrays and the count goes to io_array_attr_len.
   */
  public int getAttributeKeys(   HarmonySessionHandle session_handle,
                    int deviceIndex,
                     byte[] io_scope,
                               byte[][][] out_array_attrname,
                               byte[][][] out_array_attrtype,
                                              int[][] out_array_attrflags,
                                              int[] io_array_attr_len,
                                              HarmonyNBTicket nbticket )
  {
    if( session_handle==null || session_handle.server_handle==null) {
      return HarmonyResult.ERROR_BADDATA;
    }
    if(out_array_attrname==null||out_array_attrtype==null||out_array_attrflags==null) {
      return HarmonyResult.ERROR_BADPARAM;
    }

    if( deviceIndex!=0 ) {
      return HarmonyResult.ERROR_BADINDEX;
    }
    int errCode = HarmonyResult.SUCCESS;
    PPDManager pPDManager=getMyPPDManager(session_handle,deviceIndex);
    if(pPDManager!=null) {
      errCode=pPDManager.validGroupScope(io_scope);
      if(errCode==HarmonyResult.SUCCESS) {
        errCode = pPDManager.getAttributeKeys(io_scope,out_array_attrname,out_array_attrtype,out_array_attrflags,io_array_attr_len);
      }
    }
    else {
      errCode=HarmonyResult.ERROR_BADPARAM;
    }
    return errCode;
  }

  /**
   * Same as getAttributeKeys except that names come back as HarmonyKey objects and no flags array
   * is filled.
   */
  public int getAttributeKeysEx( HarmonySessionHandle session_handle,
                        int deviceIndex,
                        byte[] io_scope,
                        HarmonyKey[][] out_array_attrname,
                                             byte[][][] out_array_attrtypes,
                                             int[] io_array_keys_len,
                                             HarmonyNBTicket nbticket )
  {
    if( session_handle==null || session_handle.server_handle==null) {
      return HarmonyResult.ERROR_BADDATA;
    }
    if(out_array_attrtypes==null) {
      return HarmonyResult.ERROR_BADPARAM;
    }

    if( deviceIndex!=0 ) {
      return HarmonyResult.ERROR_BADINDEX;
    }
    int errCode = HarmonyResult.SUCCESS;
    PPDManager pPDManager=getMyPPDManager(session_handle,deviceIndex);
    if(pPDManager!=null) {
      errCode=pPDManager.validGroupScope(io_scope);
      if(errCode==HarmonyResult.SUCCESS) {
        errCode = pPDManager.getAttributeKeysEx(io_scope,out_array_attrname,out_array_attrtypes,io_array_keys_len);
      }
    }
    else {
      errCode=HarmonyResult.ERROR_BADPARAM;
    }
    return errCode;
  }

  /**
   * Unlike the other key queries, there is no validGroupScope step; in_scope goes straight to the
   * manager.
   */
  public int getAttributeKey( HarmonySessionHandle session_handle,
                        int deviceIndex,
                        byte[] in_scope,
                        HarmonyKey[] out_harmony_key,
                                byte[][] out_typename,
                                HarmonyNBTicket nbticket )
  {
    if( session_handle==null || session_handle.server_handle==null) {
      return HarmonyResult.ERROR_BADDATA;
    }
    if(out_harmony_key==null||out_typename==null) {
      return HarmonyResult.ERROR_BADPARAM;
    }
    if( deviceIndex!=0 ) {
      return HarmonyResult.ERROR_BADINDEX;
    }
    int errCode = HarmonyResult.SUCCESS;
    PPDManager pPDManager=getMyPPDManager(session_handle,deviceIndex);
    if(pPDManager!=null) {
      errCode=pPDManager.getAttributeKey(in_scope,out_harmony_key,out_typename);
    }
    else {
      errCode=HarmonyResult.ERROR_BADPARAM;
    }
    return errCode;
  }

  /**
   * Gets every value for the scope with their flags, then picks one as the default. The device
   * index is checked before out_valuename.
   */
  public int getDefault( HarmonySessionHandle session_handle,
                                     int deviceIndex,
                                    byte[] in_scope,
                                      byte[][] out_valuename,
                                      HarmonyNBTicket nbticket )
  {
    if( session_handle==null || session_handle.server_handle==null) {
      return HarmonyResult.ERROR_BADDATA;
    }
    if( deviceIndex!=0 ) {
      return HarmonyResult.ERROR_BADINDEX;
    }
    if(out_valuename==null) {
      return HarmonyResult.ERROR_BADPARAM;
    }
    int errCode = HarmonyResult.SUCCESS;
    PPDManager pPDManager=getMyPPDManager(session_handle,deviceIndex);
    if(pPDManager!=null) {
                          // One-slot holders, because the manager writes each result array into
                          // slot 0.
                          byte[][][] names    = new byte[1][][];
                          int[][] flags       = new int[1][];
                          int[] nb_values     = new int[1];
      errCode = pPDManager.getAttributeValues(in_scope,       names,  flags,nb_values);
      if(errCode==HarmonyResult.SUCCESS) {
        // pick the value flagged as default (flag bits 2 and 1)
        for(int i=0;i<nb_values[0];i++) {
          // Both tests run for every entry, so the last entry with bit 2 or bit 1 set wins. For
          // example, flags {0,2,1} pick index 2 and flags {1,2} pick index 1. If no entry is
          // flagged, out_valuename[0] keeps the caller's value.
          if( (flags[0][i]&2)>0 ) {
            out_valuename[0]=names[0][i];
          }
          if( (flags[0][i]&1)>0 ){
            out_valuename[0]=names[0][i];
          }
        }
      }
    }
    else {
      errCode=HarmonyResult.ERROR_BADPARAM;
    }
    return errCode;
  }
  /**
   * These default and value setters return ERROR_NOTIMPL without reading any argument.
   */
  public int getMultipleDefaults( HarmonySessionHandle session_handle,
                                             int deviceIndex,
                                             byte[][] in_array_scope,
                                                      byte[][][] out_array_valuename,
                                                      int io_array_count_len,
                                                      int[] out_array_num_values,
                                                      HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int getAvailableDefaults( HarmonySessionHandle session_handle,
                                                   int deviceIndex,
                                                   byte[][] in_array_scope,
                                                   byte[][][] out_array_valuename,
                                                   boolean[][] out_valuename_bool,
                                                              int io_array_count_len,
                                                              int[] out_array_num_values,
                                                              HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int setDefault( HarmonySessionHandle session_handle,
                                     int deviceIndex,
                                     byte[] in_scope,
                                     byte[] in_valuename,
                                      HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }
  public int setMultipleDefaults( HarmonySessionHandle session_handle,
                                             int deviceIndex,
                                             HarmonyAttributes io_attrs,
                                             HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int setValues( HarmonySessionHandle session_handle,
                                    int deviceIndex,
                                    byte[] io_scope,
                                    byte[][] io_nvpairs,
                                    int io_numpairs,
                                    HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  /**
   * The scope is passed on without validGroupScope. The device index is checked before the three
   * output arrays.
   */
  public int getAttributeValues(  HarmonySessionHandle session_handle,
                        int deviceIndex,
                        byte[] io_scope,
                        byte[][][] out_array_attrvalues,
                                int[][] out_array_attrflags,
                                int[] out_array_num_values,
                                HarmonyNBTicket nbticket )
  {
    if( session_handle==null || session_handle.server_handle==null) {
      return HarmonyResult.ERROR_BADDATA;
    }
    if(deviceIndex!=0) {
      return HarmonyResult.ERROR_BADINDEX; 
    }
    if(out_array_attrvalues==null||out_array_attrflags==null||out_array_num_values==null) {
      return HarmonyResult.ERROR_BADPARAM;
    }
    int errCode = HarmonyResult.SUCCESS;
    PPDManager pPDManager=getMyPPDManager(session_handle,deviceIndex);
    if(pPDManager!=null) {
      errCode = pPDManager.getAttributeValues(io_scope,out_array_attrvalues,out_array_attrflags,out_array_num_values);
    }
    else {
      errCode=HarmonyResult.ERROR_BADPARAM;
    }
    return errCode;

  }

  /**
   * Same as getAttributeValues, but values come back as HarmonyValue objects.
   */
  public int getAttributeValuesEx(HarmonySessionHandle session_handle,
                                  int deviceIndex,
                                  byte[] in_scope,
                                  HarmonyValue[][] out_array_values,
                                         int[][] out_array_flags,
                                         int[] out_array_numvalues,
                                         HarmonyNBTicket nbticket )
  {
    if( session_handle==null || session_handle.server_handle==null) {
      return HarmonyResult.ERROR_BADDATA;
    }
    if(deviceIndex!=0) {
      return HarmonyResult.ERROR_BADINDEX; 
    }
    if(out_array_values==null||out_array_flags==null||out_array_numvalues==null) {
      return HarmonyResult.ERROR_BADPARAM;
    }
    int errCode = HarmonyResult.SUCCESS;
    PPDManager pPDManager=getMyPPDManager(session_handle,deviceIndex);
    if(pPDManager!=null) {
      errCode = pPDManager.getAttributeValuesEx(in_scope,out_array_values,out_array_flags,out_array_numvalues);
    }
    else {
      errCode=HarmonyResult.ERROR_BADPARAM;
    }
    return errCode;
  }

  /**
   * Passes the scope and attribute name to the manager. The manager fills in the conflicting
   * attribute name and value, the list of damaged entries, and their count.
   */
  public int checkConstraint(      HarmonySessionHandle session_handle,
                                               int deviceIndex,
                                               byte[] io_scope,
                                               byte[] in_attrname,
                                               byte[][] out_attrname,
                                               byte[][] out_attrvalue,
                                               byte[][][] out_array_damaged,
                                               int[] io_array_count_len,
                                               HarmonyNBTicket nbticket )
  {
    if( session_handle==null || session_handle.server_handle==null) {
      return HarmonyResult.ERROR_BADDATA;
    }
    if(deviceIndex!=0) {
      return HarmonyResult.ERROR_BADINDEX;
    }
    if(out_attrname==null||out_attrvalue==null||out_array_damaged==null||io_array_count_len==null) {
      return HarmonyResult.ERROR_BADPARAM;
    }
    int errCode = HarmonyResult.SUCCESS;
    PPDManager pPDManager=getMyPPDManager(session_handle,deviceIndex);
    if(pPDManager!=null) {
      errCode=pPDManager.checkConstraint(io_scope,in_attrname,out_attrname,out_attrvalue,out_array_damaged,io_array_count_len);
    }
    else {
      errCode=HarmonyResult.ERROR_BADPARAM;
    }
    return errCode;
  }

  /**
   * Only the constraint and count output arrays are checked here; io_attrs and out_array_attrs go
   * to the manager as given.
   */
  public int checkConstraints(HarmonySessionHandle session_handle ,
                                    int deviceIndex,
                                    HarmonyAttributes io_attrs,
            HarmonyAttributes[] out_array_attrs,
            HarmonyAttributes[][] out_array_constraints,
            int[] out_array_count_len,
                                    HarmonyNBTicket nbticket )
  {
    if( session_handle==null || session_handle.server_handle==null) {
      return HarmonyResult.ERROR_BADDATA;
    }
    if(deviceIndex!=0) {
      return HarmonyResult.ERROR_BADINDEX;
    }
    if(out_array_constraints==null||out_array_count_len==null) {
      return HarmonyResult.ERROR_BADPARAM;
    }
    int errCode = HarmonyResult.SUCCESS;
    PPDManager pPDManager=getMyPPDManager(session_handle,deviceIndex);
    if(pPDManager!=null) {
      errCode=pPDManager.checkConstraints(io_attrs,out_array_attrs,out_array_constraints,out_array_count_len);
    }
    else {
      errCode=HarmonyResult.ERROR_BADPARAM;
    }
    return errCode;
  }

  /**
   * Returns ERROR_NOTIMPL for both constraint variants whatever the arguments.
   */
  public int checkConstraints2(HarmonySessionHandle session_handle,
                               HarmonyAttributes io_attrs,
                               HarmonyAttributes[] out_array_attrs,
                               HarmonyAttributes[][] out_array_constraints,
                               int[] out_array_count_len,
                               HarmonyNBTicket nbticket )
    {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int checkConstraintsEx(  HarmonySessionHandle session_handle,
                                              HarmonyAttributes attrs,
                                                                    byte[] io_scope,
                                                                    byte[] io_value,
                                                                    byte[][] out_attrnames,
                                                                    byte[][] out_values,
                                                                    byte[][][] out_array_damaged,
                                                                    int[] io_array_counts,
                                                                    HarmonyNBTicket nbticket)
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  /**
   * Both version methods have empty bodies, so the caller's major and minor arrays are left as
   * they were.
   */
  public void query_api_version( HarmonyServerHandle server_handle,
                                 int[] io_array_major, int []in_out_array_minor, 
                                 HarmonyNBTicket    nbticket ) {
  }
  public void client_api_version( int[] io_array_major, int []in_out_array_minor,                                
                                  HarmonyNBTicket    nbticket ) {
  }

  public int getKeyConstraints( HarmonySessionHandle session_handle,
                                int deviceIndex,
                                byte[] io_scope,
                                 HarmonyAttrKeyConstraint[][] out_array_constraints, int[] out_array_constraints_len,
                                 HarmonyNBTicket nbticket )
  {
    // This method has no device-index check of its own. Range checking of the index
    // happens only inside getMyPPDManager.
    if( session_handle==null || session_handle.server_handle==null) {
      return HarmonyResult.ERROR_BADDATA;
    }
    int errCode = HarmonyResult.SUCCESS;
    PPDManager pPDManager=getMyPPDManager(session_handle,deviceIndex);
    if(pPDManager!=null) {
      // Because the index is range-checked only inside getMyPPDManager, an out-of-range index
      // comes back as ERROR_BADPARAM rather than ERROR_BADINDEX. Any index that exists in the
      // device list is served, not only 0.
      errCode = pPDManager.getKeyConstraint(io_scope,out_array_constraints,out_array_constraints_len);
    }
    else {
      errCode=HarmonyResult.ERROR_BADPARAM;
    }
    return errCode;
  }


  /**
   * Needs the server handle rather than a session handle, and a bridge session registered for its
   * query handle. Each successful call adds one new subscriber object to the session's publisher.
   */
  public int getEvents( HarmonyServerHandle server_handle,
                        HarmonyAttrCallback eventCallback, 
                        HarmonyNBTicket nbticket )
  {
    int errCode = HarmonyResult.SUCCESS;
    if( server_handle==null||server_handle.RQMQueryHandle==null) {
      return HarmonyResult.ERROR_BADDATA;
    }
    if( eventCallback == null) {
      return HarmonyResult.ERROR_BADPARAM;
    }
    SPRQMQuery rqm = (SPRQMQuery)server_handle.RQMQueryHandle;
    BridgeSession session = BridgeSessionManager.findSession(rqm);
    if(session==null) {
      return HarmonyResult.ERROR_BADDATA;
    }
    // subscriber for ATTR events (notification type 3)
    BridgeSubscriber subscriber = new BridgeSubscriber(BridgeSubscriber.TYPE_ATTR,eventCallback);
    session.getEventPublisher().add(subscriber);
    return errCode;
  }


  /**
   * This returns null when the server handle has no bridge session or the device index is out of
   * range for the session's device list. It reads session_handle.server_handle without a check,
   * so callers verify it first.
   */
  protected PPDManager getMyPPDManager(HarmonySessionHandle session_handle,int deviceIndex) {
    PPDManager pPDManager=null;
    if(session_handle!=null) {
      SPRQMQuery query = (SPRQMQuery)session_handle.server_handle.RQMQueryHandle;
      BridgeSession session = BridgeSessionManager.findSession(query); 
      if(session==null) {
        return null;
      }
      Vector deviceList=session.getDeviceList();
      // Negative indexes are rejected as well as ones past the end. In either case the method
      // falls through and returns null.
      if(deviceIndex>=0 && deviceIndex<deviceList.size()) {
            SPFieryDevice device = (SPFieryDevice)deviceList.elementAt(deviceIndex);
            // The manager returned is whatever the device at that index gives from GetPPDInfo.
            pPDManager= device.GetPPDInfo();
      }
    }
    return pPDManager;
  }
}
