package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.netlayer.FieryServerException;
import com.brirolor.harmony_bridge.rqmquery.SPRQMQuery;
import com.brirolor.harmony_bridge.tool.SPFieryDevice;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyLpCallback;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Exposes each attached device's direct, print and hold queues as logical printers. Results come
 * back through one-element arrays. Return codes are 0 (ok), -12 (no session), -13 (unknown LP
 * name) and -100 (not implemented).
 */
public class BridgeLP 
{
   // Suffixes appended to a device name to form the logical printer names.
   public static final String DIRECTQUEUE = " direct";
   /**
    * A device named "X" gives the hold printer name "X hold".
    */
   public static final String HOLDQUEUE = " hold";
   public static final String PRINTQUEUE = " print";

  /**
   *  Opens an LP session for the printer.
   */
  public int openSession(
    HarmonyServerHandle server_handle,
    HarmonySessionHandle session_handle,
    HarmonyNBTicket ticket
    )
  {
    // Error Codes:
    //  0  : no error

    int ret = 0;

    // Conect the session/server.
    session_handle.server_handle = server_handle;
    // Always returns 0. The link set here is what the other calls test for null to decide whether
    // a session exists.
    return ret;
  }

  /**
   *  Closes an LP session for the printer.
   */
  public int closeSession(
    HarmonySessionHandle session_handle,
    HarmonyNBTicket ticket
    )
  {
    // Error Codes:
    //  0 : no error
    // -12 : no session 

    int ret = 0;

    if(session_handle == null)
    {
      ret = -12; // invalid paramter. no session exist.
    }
    else
    {
      // Once server_handle is null, later list and attribute calls on this handle return -12.
      session_handle.server_handle = null;
      session_handle.otherInfo = null;
    }
    return ret;
  }

  /**
   *  Returns an int error code and stores the number of LPs
   *  on the printer in numlps[0].
   */
  public int getNumLogicalPrinters(
    HarmonySessionHandle session_handle,
    int numlps[],
    HarmonyNBTicket ticket
    )
  {
    // Error Codes:
    //  0 : no error
    // -12 : no session 

    int ret = 0;

    // Only server_handle is checked, so session_handle itself must not be null.
    if(session_handle.server_handle == null)
    {
      ret = -12; // invalid paramter. no session exist.
      return ret;
    }

    // The session is looked up by the query object, so handles sharing one RQMQueryHandle share
    // one device list.
    SPRQMQuery rqm_query = (SPRQMQuery)session_handle.server_handle.RQMQueryHandle;
    BridgeSession bsession = BridgeSessionManager.findSession(rqm_query);
    if(bsession == null)
      return -12;
    Vector devlist = bsession.getDeviceList();
  
    int qn = 0;
    String devName;
    Enumeration enumdev = devlist.elements(); 
    while(enumdev.hasMoreElements())
    {
      // for every device currently attached 
      devName = ((SPFieryDevice)enumdev.nextElement()).GetDeviceName();

      //ask if there are any queues
      Vector queList = new Vector();
      // A failed query is only logged. queList then stays empty and the device adds no queues.
      try
      {
        rqm_query.GetWhatQueueExist(devName, queList);
      }
      catch (FieryServerException e)
      {
        System.out.println( "Exception: BridgeLP:getNumLogicalPrinter" + e.toString() );
      }
      // Positions are fixed: 0 is direct, 1 is print, 2 is hold, and each "1" adds one. For
      // example, ["1","0","1"] counts 2.
      if(queList.size()==3) // queue list must be of the type direct, print and hold
      {
        if( ((String)queList.elementAt(0)).equals("1"))
        { // direct exist : increase the number of queue
          qn++;
        }      
        if( ((String)queList.elementAt(1)).equals("1"))
        { // print exist : increase the number of queue
          qn++;
        } 
        if( ((String)queList.elementAt(2)).equals("1"))
        { // hold exist : increase the number of queue
          qn++;
        }      
      }
    }

    // numlps must have at least one element. It receives 0 when no device reports a queue.
    numlps[0] = qn;
    return ret;
  }




  /**
   *  Returns an int containing the number of LPs on the
   *  printer, and fills up a pointer to a char * array
   *  with the names of the LPs.
   */
  public int getLogicalPrinterNameList(
    HarmonySessionHandle session_handle,
    byte[][][] lpnamelist_list,
    int numlps[],
    HarmonyNBTicket ticket
    )
  {
    // Error Codes:
    //  0 : no error
    // -12 : no session 
    int ret = 0;

    if(session_handle.server_handle == null)
    {
      ret = -12; // invalid paramter. no session exist.
      return ret;
    }

    SPRQMQuery rqm_query = (SPRQMQuery)session_handle.server_handle.RQMQueryHandle;
    BridgeSession bsession = BridgeSessionManager.findSession(rqm_query);
    if(bsession == null)
      return -12;
    Vector devlist = bsession.getDeviceList();

    Vector lpNameList = new Vector();
  
    String devName;
    int i = 0;
    int qn = 0;
    Enumeration enumdev = devlist.elements(); 
    while(enumdev.hasMoreElements())
    {
      // for every device currently attached 
      devName = ((SPFieryDevice)enumdev.nextElement()).GetDeviceName();

      //ask if there are any queues
      Vector queList = new Vector();

      try
      {
        rqm_query.GetWhatQueueExist(devName, queList);
      }
      catch (FieryServerException e)
      {
        System.out.println( "Exception: BridgeLP:getLogicalPrinterNameList" + e.toString() );
      }

      if(queList.size()==3) // queue list must be of the type direct, print and hold
      {
        if(((String)queList.elementAt(0)).equals("1"))
        { // direct exist : increase the number of queue
          qn++;
          // Names are added per device in direct, print, hold order, so device "X" with all queues
          // gives "X direct", "X print", "X hold".
          lpNameList.addElement(devName + DIRECTQUEUE);
        }      

        if( ((String)queList.elementAt(1)).equals( "1"))
        { // print exist : increase the number of queue
          qn++;
          lpNameList.addElement(devName + PRINTQUEUE);
        } 

        if(((String)queList.elementAt(2)).equals("1"))
        { // hold exist : increase the number of queue
          qn++;
          lpNameList.addElement(devName + HOLDQUEUE);
        }      
      }
    }

    numlps[0]=qn;
    String name;
    // The array is sized to the count, so its length equals numlps[0]. With no queues it is an
    // empty array, not null.
    lpnamelist_list[0] = new byte[qn][];
    for(i=0; i<qn; i++)
    {
      name = (String)lpNameList.elementAt(i);
      // Bytes use the platform default charset.
      lpnamelist_list[0][i] = name.getBytes();
    } 
    return ret;
  }

  /**
  * Fills aref with the fixed attributes of the hold queue:
  * device name, device index, queue number and processing details.
  */
  private void getHoldAttributes(HarmonyAttributes aref, byte[] devName)
  {
    int c = 0;
    // Eight entries, which must match the number of assignments below. Every entry is locked.
    aref.num_attributes = 8;

    aref.keys = new byte[aref.num_attributes][];
    aref.values = new byte[aref.num_attributes][];
    aref.locked = new boolean[aref.num_attributes];
    aref.subattrs = new HarmonyAttributes[aref.num_attributes];
    c = 0;

    aref.keys[c] = "device name".getBytes();
    aref.values[c] = devName;
    aref.locked[c++] = true;

    aref.keys[c] = "device index".getBytes();
    aref.values[c] = "0".getBytes();
    aref.locked[c++] = true;

    aref.keys[c] = "queue number".getBytes();
    // Queue numbers follow the queList positions: 0 is direct, 1 is print, 2 is hold.
    aref.values[c] = "2".getBytes();
    aref.locked[c++] = true;

    aref.keys[c] = "rip while spooling".getBytes();
    aref.values[c] = "no".getBytes();
    aref.locked[c++] = true;

    aref.keys[c] = "rip".getBytes();
    aref.values[c] = "no".getBytes();
    aref.locked[c++] = true;

    aref.keys[c] = "print".getBytes();
    aref.values[c] = "no".getBytes();
    aref.locked[c++] = true;

    aref.keys[c] = "print while ripping".getBytes();
    aref.values[c] = "no".getBytes();
    aref.locked[c++] = true;

    aref.keys[c] = "LP access policy".getBytes();
    aref.values[c] = "open".getBytes();
    aref.locked[c++] = true;
  }
  
  /**
   * Fills aref for the direct queue: it rips while spooling and prints, with the same eight locked
   * keys as the hold queue.
   */
  private void getDirectAttributes(HarmonyAttributes aref, byte[] devName)
  {
    int c = 0;
    aref.num_attributes = 8;

    aref.keys = new byte[aref.num_attributes][];
    aref.values = new byte[aref.num_attributes][];
    aref.locked = new boolean[aref.num_attributes];
    aref.subattrs = new HarmonyAttributes[aref.num_attributes];
    c = 0;

    aref.keys[c] = "device name".getBytes();
    aref.values[c] = devName;
    aref.locked[c++] = true;

    aref.keys[c] = "device index".getBytes();
    aref.values[c] = "0".getBytes();
    aref.locked[c++] = true;

    aref.keys[c] = "queue number".getBytes();
    aref.values[c] = "0".getBytes();
    aref.locked[c++] = true;

    aref.keys[c] = "rip while spooling".getBytes();
    aref.values[c] = "yes".getBytes();
    aref.locked[c++] = true;

    aref.keys[c] = "rip".getBytes();
    aref.values[c] = "yes".getBytes();
    aref.locked[c++] = true;

    aref.keys[c] = "print".getBytes();
    aref.values[c] = "yes".getBytes();
    aref.locked[c++] = true;

    aref.keys[c] = "print while ripping".getBytes();
    aref.values[c] = "no".getBytes();
    aref.locked[c++] = true;

    aref.keys[c] = "LP access policy".getBytes();
    aref.values[c] = "open".getBytes();
    aref.locked[c++] = true;
  }

  /**
   * Fills aref for the print queue: it rips and prints but not while spooling, with queue number
   * 1.
   */
  private void getPrintAttributes(HarmonyAttributes aref, byte[] devName)
  {
    int c = 0;
    aref.num_attributes = 8;

    aref.keys = new byte[aref.num_attributes][];
    aref.values = new byte[aref.num_attributes][];
    aref.locked = new boolean[aref.num_attributes];
    aref.subattrs = new HarmonyAttributes[aref.num_attributes];
    c = 0;

    aref.keys[c] = "device name".getBytes();
    aref.values[c] = devName;
    aref.locked[c++] = true;

    aref.keys[c] = "device index".getBytes();
    aref.values[c] = "0".getBytes();
    aref.locked[c++] = true;

    aref.keys[c] = "queue number".getBytes();
    aref.values[c] = "1".getBytes();
    aref.locked[c++] = true;

    aref.keys[c] = "rip while spooling".getBytes();
    aref.values[c] = "no".getBytes();
    aref.locked[c++] = true;

    aref.keys[c] = "rip".getBytes();
    aref.values[c] = "yes".getBytes();
    aref.locked[c++] = true;

    aref.keys[c] = "print".getBytes();
    aref.values[c] = "yes".getBytes();
    aref.locked[c++] = true;

    aref.keys[c] = "print while ripping".getBytes();
    aref.values[c] = "no".getBytes();
    aref.locked[c++] = true;

    aref.keys[c] = "LP access policy".getBytes();
    aref.values[c] = "open".getBytes();
    aref.locked[c++] = true;
  }



  /**
   *  Returns an array containing lp names along with their attributes.
   */
  public int getLogicalPrinterAttributesList(
    HarmonySessionHandle session_handle,
    HarmonyAttributes[][] attrlist_list,
    byte[][][] lpnamelist_list,
    int numlps[],
    HarmonyNBTicket ticket
    )
  {
    // Error Codes:
    //  0 : no error
    // -12 : no session 

    int ret = 0;

    if(session_handle.server_handle == null)
    {
      ret = -12; // invalid paramter. no session exist.
      return ret;
    }

    SPRQMQuery rqm_query = (SPRQMQuery)session_handle.server_handle.RQMQueryHandle;
    BridgeSession bsession = BridgeSessionManager.findSession(rqm_query);
    if(bsession == null)
      return -12;
    Vector devlist = bsession.getDeviceList();

  
    // This call also sets numlps[0] and lpnamelist_list[0]. Its error code is passed straight
    // back.
    ret  = this.getLogicalPrinterNameList(session_handle, lpnamelist_list, numlps, ticket);
    if(ret != 0)
    {
      return ret;
    }

    String devName;
    int i = 0;
    attrlist_list[0] = new HarmonyAttributes[numlps[0]];
    Enumeration enumdev = devlist.elements(); 
    while(enumdev.hasMoreElements())
    {
      // for every device currently attached 
      devName = ((SPFieryDevice)enumdev.nextElement()).GetDeviceName();

      // One entry per name in the list, in its order: each device's existing queues in direct,
      // print, hold order, matching queue numbers 0, 1 and 2.

      /** get queue direct details */
      if(i < numlps[0] && new String(lpnamelist_list[0][i]).equals(devName + DIRECTQUEUE)) {
      attrlist_list[0][i] = new HarmonyAttributes();
      this.getDirectAttributes(attrlist_list[0][i], devName.getBytes());
      i++;
      }


      /** get queue print details */      
      if(i < numlps[0] && new String(lpnamelist_list[0][i]).equals(devName + PRINTQUEUE)) {
      attrlist_list[0][i] = new HarmonyAttributes();
      this.getPrintAttributes(attrlist_list[0][i], devName.getBytes());
      i++;
      }

      /** get queue hold details */
      if(i < numlps[0] && new String(lpnamelist_list[0][i]).equals(devName + HOLDQUEUE)) {
      attrlist_list[0][i] = new HarmonyAttributes();
      this.getHoldAttributes(attrlist_list[0][i], devName.getBytes());
      i++;
      }
    }

    return ret;
  }


  /**
   *  Creates a logical printer using the given LP name
   *  and attributes.
   */
  public int create(
    HarmonySessionHandle session_handle,
    byte[] lpname,
    HarmonyAttributes attrlist,
    HarmonyNBTicket ticket
    )
  {
    // Returns -100 without touching any argument.
    return -100;  // Function not implemented.
  }

  /**
   *  Deletes the LP with the given name.
   */
  public int delete(
    HarmonySessionHandle session_handle,
    byte[] lpname,
    HarmonyNBTicket ticket
    )
  {
    return -100;  // Function not implemented.
  }


  /**
   *  Returns the attributes of the LP with the given name.
   *  Attributes are only filled in when exactly one device is attached.
   */
  public int getAttributes(
    HarmonySessionHandle session_handle,
    byte[] lpname,
    HarmonyAttributes[] attrlist,
    HarmonyNBTicket ticket
    )
  {
    // Error Codes:
    //  0 : no error
    // -12 : no session 
    // -13 : unknown LP name

    int ret = 0;

    if(session_handle.server_handle == null)
    {
      ret = -12; // invalid paramter. no session exist.
      return ret;
    }

    SPRQMQuery rqm_query = (SPRQMQuery)session_handle.server_handle.RQMQueryHandle;
    BridgeSession bsession = BridgeSessionManager.findSession(rqm_query);
    if(bsession == null)
      return -12;
    Vector devlist = bsession.getDeviceList();

    String devName = null;
    int devlistSize = 0;

    Enumeration enumdev = devlist.elements(); 
    while(enumdev.hasMoreElements())
    {
        // try to get all the device currently attached 
      devName = ((SPFieryDevice)enumdev.nextElement()).GetDeviceName();
      // Counts the attached devices. devName ends up holding the last device's name.
      devlistSize++;
    
    }

    // With zero devices or more than one, attrlist is left untouched and 0 is still returned.
    if(devlistSize == 1)
    {
      attrlist[0] = new HarmonyAttributes();

      // lpname is decoded with the default charset and must equal the device name plus a suffix
      // exactly, for example "X hold".
      if(new String(lpname).equals(devName+HOLDQUEUE))
      {
        this.getHoldAttributes(attrlist[0], devName.getBytes());
      }
      else if(new String(lpname).equals(devName+DIRECTQUEUE))
      {
        this.getDirectAttributes(attrlist[0], devName.getBytes());
      }
      else if(new String(lpname).equals(devName+PRINTQUEUE))
      {
        this.getPrintAttributes(attrlist[0], devName.getBytes());
      }
      else
      {
        // The name matched none of the three queues for the single device.
        ret = -13;
      }
    }
    return ret;
  }

  /**
   *  Sets the attribute of the LP with the given name.
   */
  public int setAttributes(
    HarmonySessionHandle session_handle,
    byte[] lpname,
    HarmonyAttributes attrlist,
    HarmonyNBTicket ticket
    )
  {
    return -100;  // Function not implemented.
  }



  /**
   *  Does nothing.
   */
  public void client_api_version (
    int client_version_major[],
    int client_version_minor[],
    HarmonyNBTicket ticket
    )
  {
  }

  /**
   *  Does nothing.
   */
  public void query_api_version (
    HarmonyServerHandle server_handle,
    int server_version_major[],
    int server_version_minor[],
    HarmonyNBTicket ticket
    )
  {
  }



  public int createLogicalPrinter(
    HarmonySessionHandle session_handle,
    int lptype,
    byte[] lpname,
    byte[] lpdescription,
    HarmonyAttributes lpattributes,
    HarmonyNBTicket ticket
    )
  {
    return -100;  // Function not implemented.
  }

  public int enableHiddenLogicalPrinters (
    HarmonySessionHandle session_handle,
    HarmonyNBTicket ticket
    )
  {
    return -100;  // Function not implemented.
  }

  public int getEvents (
    HarmonySessionHandle session_handle,
    HarmonyLpCallback ptr_callback,
    HarmonyNBTicket ticket
    )
  {
    return -100;  // Function not implemented.
  }

}
