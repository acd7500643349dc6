/*
 * Authenticates the user names admin, operator and guest against the server. verifyPassword maps
 * each name to a user index and asks the session's query object to check the password.
 * needPassword reuses it with an empty password to find which users have one set. User listing
 * reports those three names, and the class count is always zero. Most other user, class, group and
 * access methods return ERROR_NOTIMPL.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.netlayer.FieryServerException;
import com.brirolor.harmony_bridge.rqmquery.SPRQMQuery;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

// Bridge implementation for Auth interface
public class BridgeAUTH {

  /**
   * Same as BridgeATTR.openSession, except that null arguments here give ERROR_BADDATA.
   */
  public int openSession( HarmonyServerHandle server_handle, HarmonySessionHandle out_session_handle, HarmonyNBTicket nbticket )
  {
    int errCode = HarmonyResult.SUCCESS;
    if( server_handle==null || out_session_handle==null||server_handle.RQMQueryHandle==null) {
      errCode = HarmonyResult.ERROR_BADDATA;
    }
    else {
      BridgeSession session = BridgeSessionManager.findSession((SPRQMQuery)server_handle.RQMQueryHandle);
      if(session!=null) {
        out_session_handle.server_handle=server_handle;
      }
      else {
        errCode=HarmonyResult.ERROR_BADDATA;
      }
    }
    return errCode; 
  }

  /**
   * Clears only server_handle; otherInfo is left as it was.
   */
  public int closeSession( HarmonySessionHandle session_handle, HarmonyNBTicket nbticket  )
  {
    int errCode=HarmonyResult.SUCCESS;
    session_handle.server_handle=null;
    return errCode;
  }

  public int verifyPassword( HarmonyServerHandle server_handle, byte[] in_user, byte[] in_password, HarmonyNBTicket nbticket )
  {
    // Decodes both byte arrays with the platform default charset before comparing.
    String user     = new String(in_user);
    String password = new String(in_password);
    int errCode     = HarmonyResult.SUCCESS;
    if( server_handle==null ) {
      return HarmonyResult.ERROR_BADDATA;
    }
    SPRQMQuery rqm = (SPRQMQuery)server_handle.RQMQueryHandle;
    try {
      // user index: 0 admin, 1 operator, 2 guest, 3 any other name
      int userIndex = 3;
      if( user.equals("admin") ) {
        userIndex = 0;
      }
      else if( user.equals("operator") ) {
        userIndex = 1;
      }
      else if( user.equals("guest") ) {
        userIndex = 2;
      }
      // A missing query object counts as a bad password without calling the server. Any result
      // other than 1 is also treated as rejection.
      if(rqm==null||rqm.VerifyPassword(userIndex,password)!=1) {
        errCode = HarmonyResult.ERROR_BADPASSWORD;
      }
    }
    catch (FieryServerException e) {
      // A server failure is not reported as a bad password; its error code is converted to a
      // Harmony result code.
      errCode = BridgeMapErrorCode.mapErrorCodeToHarmonyResult(e.GetErrorCode());
    }
    return errCode;
  }

  public int setPassword( HarmonySessionHandle session_handle, byte[] in_user, byte[] new_password, HarmonyNBTicket nbticket  )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int getPassword( HarmonyServerHandle server_handle, byte[] in_user, byte[][] out_password, HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int getNumClasses( HarmonyServerHandle server_handle, int[] io_array_count, HarmonyNBTicket nbticket )
  {
    int errCode=HarmonyResult.SUCCESS;
    if( io_array_count==null) {
      return HarmonyResult.ERROR_BADPARAM;      
    }
    // Always reports zero classes; server_handle is not read.
    io_array_count[0]=0;
    return errCode;
  }

  public int getClassInfo( HarmonyServerHandle server_handle, int array_index, byte[] io_array_name, byte[] out_array_info, byte[] out_array_groups, 
      HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int getClassInfoAll( HarmonyServerHandle server_handle, byte[][] out_array_names, byte[][] out_array_info, byte[][] out_array_groups, 
      int[] io_array_count, HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int createClass( HarmonySessionHandle session_handle, byte[] in_array_name, byte[] in_array_info, byte[] in_array_groups, 
      HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int deleteClass( HarmonySessionHandle session_handle, byte[] in_array_name, HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int getUserListByClass( HarmonySessionHandle session_handle, int array_index, byte[] in_array_classname, byte[][] out_array_username, 
      int[] io_array_count, HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int getNumUsers( HarmonySessionHandle session_handle, int[] io_array_count, HarmonyNBTicket nbticket  )
  {
    int errCode=HarmonyResult.SUCCESS;
    if( io_array_count==null) {
      return HarmonyResult.ERROR_BADPARAM;      
    }
    // admin, operator and guest
    io_array_count[0]=3;
    return errCode;
  }

  public int getUserList( HarmonySessionHandle handle, byte[][] out_array_user_name, int[] io_array_count, HarmonyNBTicket nbticket  )
  {
    int errCode=HarmonyResult.SUCCESS;
    if( io_array_count==null|| out_array_user_name==null) {
      return HarmonyResult.ERROR_BADPARAM;      
    }
    // Writes min(3, io_array_count[0]) names. For example, a count of 2 gives admin and operator.
    // A count of 5 fills three slots and leaves slots 3 and 4 alone. A count of 0 or less writes
    // nothing. io_array_count is not updated.
    int len = 3;
    if(io_array_count[0]<3) {
      len = io_array_count[0];
    }
    for(int i=0;i<len;i++) {
      if( i==0) {
        out_array_user_name[i]="admin".getBytes();
      }
      else if( i==1 ){
        out_array_user_name[i]="operator".getBytes();
      }
      else if( i==2 ){
        out_array_user_name[i]="guest".getBytes();
      }
    }
    return errCode;
  }

  public int createUser( HarmonySessionHandle session_handle, byte[] in_array_username, byte[] in_array_password, HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int deleteUser( HarmonySessionHandle session_handle, byte[] in_array_username, HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int checkAccessByName( HarmonySessionHandle session_handle, int deviceIndex, byte[] io_user, byte[] in_scope, boolean[] out_array_access, 
      HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int checkAccessByIndex( HarmonySessionHandle session_handle, int deviceIndex, int array_index, byte[] io_user, boolean[] out_array_access, 
      HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int checkAccessAll( HarmonySessionHandle session_handle, int deviceIndex, byte[] io_scope, boolean[] out_array_access, 
      int[] io_array_access_len, HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int setAccessByName( HarmonySessionHandle session_handle, int deviceIndex, byte[] in_user, byte[] in_scope, boolean array_access, 
      HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int setAccessByIndex( HarmonySessionHandle session_handle, int deviceIndex, int array_index, byte[] in_user, boolean array_access, 
      HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int checkClassGroup( HarmonySessionHandle session_handle, byte[] in_array_classname, byte[] in_array_groupname, boolean[] out_array_result, 
      HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int checkUserGroup( HarmonySessionHandle session_handle, byte[] in_array_username, byte[] in_array_groupname, boolean[] out_array_result, 
      HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int createGroup( HarmonySessionHandle session_handle, byte[] in_array_groupname, byte[] in_array_info, byte[] in_array_members, 
      HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int deleteGroup( HarmonySessionHandle session_handle, byte[] in_array_groupname, HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int setClassGroup( HarmonySessionHandle session_handle, byte[] in_array_classname, byte[] in_array_groupname, boolean array_state, 
      HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }

  public int setUserGroup( HarmonySessionHandle session_handle, byte[] in_array_username, byte[] in_array_groupname, boolean array_state, 
      HarmonyNBTicket nbticket )
  {
    return HarmonyResult.ERROR_NOTIMPL;
  }
  public void query_api_version( HarmonyServerHandle server_handle,
    int[] io_array_major, int []in_out_array_minor, 
                                 HarmonyNBTicket    nbticket ) {

  }
  public void client_api_version( int[] io_array_major, int []in_out_array_minor,                                  
                                  HarmonyNBTicket    nbticket ) {

  }
  /**
   * Checks io_array_len[0] names, one at a time, through verifyPassword with an empty password.
   */
  public int needPassword( HarmonyServerHandle server_handle  ,
        byte[][] in_array_username,
                           boolean[] out_array_need_password,
                          int[] io_array_len, HarmonyNBTicket nbticket )
  {
    int errCode = HarmonyResult.SUCCESS;  
    if(in_array_username!=null && io_array_len!=null) {
      // a user needs a password if the empty one is rejected
      for(int i=0;i<io_array_len[0];i++) {
        int res = verifyPassword(server_handle, in_array_username[i], "".getBytes(), nbticket);
        switch(res) {
          case HarmonyResult.ERROR_BADPASSWORD:
            out_array_need_password[i]=true;
            break;
          case HarmonyResult.SUCCESS:
            out_array_need_password[i]=false;
            break;
          // Any other code marks no entry for this user, becomes the return value, and lets the
          // loop go on. For example, results {BADPASSWORD, X, SUCCESS} give {true, unset, false}
          // and return X. If several users fail, the last failure's code is returned.
          default:
            errCode=res;
            break;
        }
      }
    }
    else {
      errCode = HarmonyResult.ERROR_BADPARAM;
    }
    return errCode;
  }
}
