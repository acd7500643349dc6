/*
 * Answers Harmony server-level calls by looking up the BridgeSession registered for the handle's
 * RQMQueryHandle through BridgeSessionManager and then working from that session's state. reboot
 * and clear open a setup-channel FieryTCPSocket with a SetupQuery for one command, map any
 * FieryServerException to a Harmony code and close the query; getRipInfo and getInfo fill
 * caller-supplied one-slot arrays from the session's device list, BridgeDocument and
 * BridgeServerInfo; getEvents subscribes a callback to the session's event publisher. A few
 * answers are constants, and the remaining int methods return -100. A session must already be
 * registered, since no method here creates one.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.netlayer.FieryServerException;
import com.brirolor.harmony_bridge.netlayer.FieryTCPSocket;
import com.brirolor.harmony_bridge.rqmquery.SPRQMQuery;
import com.brirolor.harmony_bridge.stupquery.SetupQuery;
import com.brirolor.harmony_bridge.tool.SPFieryDevice;
import com.brirolor.harmony_core.HarmonyRipInfo;
import com.brirolor.harmony_core.HarmonyServerCallback;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonyServerInfo;

/**
 * Holds no fields, so each call depends only on its arguments and the static BridgeSessionManager
 * lookup.
 */
public class BridgeSERVER {
  public  void  query_api_version(HarmonyServerHandle server, int[] maj_v, int[] min_v, com.brirolor.harmony_core.HarmonyNBTicket ticket) {};
  public  void  client_api_version(int[] maj_v, int[] min_v, com.brirolor.harmony_core.HarmonyNBTicket ticket) {};

  /**
   * Checks run in a fixed order: a null handle gives -12 before the session lookup, and a handle
   * with no registered session gives -11, with no socket opened in either case; an RQMQueryHandle
   * that is not an SPRQMQuery throws ClassCastException at the cast.
   */
  public  int   reboot(HarmonyServerHandle handle, com.brirolor.harmony_core.HarmonyNBTicket ticket) {
    int        res = 0;

    if (handle == null) 
      return -12;
    //
    // Look up the session for this RQM handle
    //
    BridgeSession session = BridgeSessionManager.findSession((SPRQMQuery)handle.RQMQueryHandle);
    if (session == null) {
      return -11;
    }
    //
    // Open a setup query on the server
    //
    try {
      BridgeRNMEventHandler rnm = session.getBridgeRNMEventHandler();
      // The socket is built on the session's RNM event handler and the setup channel; an exception
      // from the socket or SetupQuery constructors lands in the outer catch, where Close is
      // skipped because no query exists yet.
      FieryTCPSocket  tcp = new FieryTCPSocket(rnm, handle.hostname, "dummy", FieryTCPSocket.CHANNEL_SETUP);
      SetupQuery   setupQuery = new SetupQuery(rnm, tcp, "AppQ");

      // The timeout is set before RebootServer so it governs that request.
      setupQuery.setTimeout(8000);
      try {
        res = setupQuery.RebootServer();
      }
      catch (FieryServerException e) {
        // The inner catch keeps a failed RebootServer from skipping Close below, so the query is
        // closed whether the command returned or threw.
        res = BridgeMapErrorCode.mapErrorCodeToHarmonyResult(e.GetErrorCode());
      }

      setupQuery.Close();
    } catch (FieryServerException e) {
      res = BridgeMapErrorCode.mapErrorCodeToHarmonyResult(e.GetErrorCode());
    }

    // These two error codes still count as success
    if (res == -102)
      res = 0;
    // Applied after all mapping, so a mapped -9 from either catch comes back as 0, while any other
    // value passes through as is.
    if (res == -9)
      res = 0;

    return res;
  };

  /**
   * Follows the same sequence as reboot, including the -12 and -11 early returns, the same
   * timeout, closing the query after a thrown command and treating -102 and -9 as 0; only the
   * SetupQuery command differs.
   */
  public  int   clear(HarmonyServerHandle handle, com.brirolor.harmony_core.HarmonyNBTicket ticket) {
    int        res = 0;

    if (handle == null) 
      return -12;
    //
    // Look up the session for this RQM handle
    //
    BridgeSession session = BridgeSessionManager.findSession((SPRQMQuery)handle.RQMQueryHandle);
    if (session == null) {
      return -11;
    }
    //
    // Open a setup query on the server
    //
    try {
      BridgeRNMEventHandler rnm = session.getBridgeRNMEventHandler();
      FieryTCPSocket  tcp = new FieryTCPSocket(rnm, handle.hostname, "dummy", FieryTCPSocket.CHANNEL_SETUP);
      SetupQuery   setupQuery = new SetupQuery(rnm, tcp, "AppQ");

      setupQuery.setTimeout(8000);
      try {
        res = setupQuery.ClearServer();
      }
      catch (FieryServerException e) {
        res = BridgeMapErrorCode.mapErrorCodeToHarmonyResult(e.GetErrorCode());
      }

      setupQuery.Close();
    } catch (FieryServerException e) {
      res = BridgeMapErrorCode.mapErrorCodeToHarmonyResult(e.GetErrorCode());
    }

    // These two error codes still count as success
    if (res == -102)
      res = 0;
    if (res == -9)
      res = 0;

    return res;
  };

  public  int   restoreDefaults(HarmonyServerHandle handle, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public  int   sleep(HarmonyServerHandle handle, int time, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public  int   restart(HarmonyServerHandle handle, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  /**
   * Once the checks pass it reports one rip without consulting any session, so it answers 1 even
   * for a handle whose session is not registered.
   */
  public  int   getNumRips(HarmonyServerHandle handle, int[] num_rips, com.brirolor.harmony_core.HarmonyNBTicket ticket) {
    int        res = 0;

    if (handle == null) 
      return -12;

    // A null result array gives -1; a non-null but empty array would throw
    // ArrayIndexOutOfBoundsException at the write below.
    if (num_rips == null)
      return -1;

    num_rips[0] = 1;
  
    return res;
  }

  /**
   * Writes a fixed level string with no null check, so a null supportlevel throws
   * NullPointerException, and handle is never examined.
   */
  public  int   getHarmonySupportLevel(HarmonyServerHandle handle, byte[][] supportlevel, com.brirolor.harmony_core.HarmonyNBTicket ticket) {
    int        res = 0;

    supportlevel[0] = "B1.0".getBytes();

    return res;
  }

  public  int   getRipInfo(HarmonyServerHandle handle, int source_index, HarmonyRipInfo[] pri, com.brirolor.harmony_core.HarmonyNBTicket ticket) {
    int        res = 0;

    if (handle == null) 
      return -12;

    if (pri == null)
      return -1;

    // Only index 0 is accepted, matching the single rip getNumRips reports; any other index, such
    // as 1, returns -1.
    if (source_index != 0)
      return -1;

    //
    // Look up the session for this RQM handle
    //
    BridgeSession session = BridgeSessionManager.findSession((SPRQMQuery)handle.RQMQueryHandle);
    // Here a missing session yields -12, the same code as a null handle, whereas reboot and clear
    // use -11 for that case.
    if (session == null) {
      return -12;
    }
    session.getBridgeDocument();
    pri[0] = new HarmonyRipInfo();
    pri[0].rip_index = 0;
    pri[0].state = 2;
    pri[0].rip_name = "single rip".getBytes();

    // The single rip is the first device of the session
    SPFieryDevice rip = (SPFieryDevice)session.getDeviceList().elementAt(0);
    // The pretty name comes from the first element of the session's device list; the cast throws
    // ClassCastException if that element is not an SPFieryDevice.
    pri[0].device_pretty_name = rip.GetDeviceName().getBytes();

    return res;
  };

  public  int   getSystemDate(HarmonyServerHandle handle, int[] year, int[] month, int[] day, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public  int   getSystemDate_4DY(HarmonyServerHandle handle, int[] year, int[] month, int[] day, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public  int   getSystemTime(HarmonyServerHandle handle, int[] hour, int[] minute, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public  int   setSystemDate(HarmonyServerHandle handle, int year, int month, int day, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public  int   setSystemDate_4DY(HarmonyServerHandle handle, int year, int month, int day, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public  int   setSystemTime(HarmonyServerHandle handle, int hour, int minute, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public  int   getSystemTimezone(HarmonyServerHandle server, byte[][] timezone, int[] offset, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public  int   setSystemTimezone(HarmonyServerHandle server, byte[] timezone, int offset, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public  int   getSystemTimezoneList(HarmonyServerHandle server, byte[][][] timezone, boolean[][] is_daylight, int[][] offset, int[] list_size, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  /**
   * Registers cb as a server-type BridgeSubscriber on the session's event publisher, after checks
   * that give -12 for a null handle or missing session and -1 for a null callback.
   */
  public  int   getEvents(HarmonyServerHandle server, HarmonyServerCallback cb, com.brirolor.harmony_core.HarmonyNBTicket ticket) {
    int        res = 0;

    if (server == null) 
      return -12;
    if (cb == null) 
      return -1;

    //
    // Look up the session for this RQM handle
    //
    BridgeSession session = BridgeSessionManager.findSession((SPRQMQuery)server.RQMQueryHandle);
    if (session == null) {
      return -12;
    }
    BridgePublisher publisher = session.getEventPublisher();
    BridgeSubscriber subscriber = new BridgeSubscriber(BridgeSubscriber.TYPE_SERVER, cb);
    publisher.add(subscriber);
    // The session flag is set before the ticket branch, so it is set on both paths.
    session.m_doServerEvent = true;
    if (ticket != null) {
      // The ticket is stamped with this server handle before it is attached to the subscriber, and
      // the call then returns 0 at once.
      ticket.server_handle = server;
      subscriber.addTicket(ticket);
    } else {
      //
      // Without a ticket the call blocks and never returns
      //
      while (true) {}
    }
    return res;
  };

  public  int   reportMemoryAvailableInfo(HarmonyServerHandle handle, long available, long total, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};
 
  public  int   reportDiskAvailableInfo(HarmonyServerHandle handle, long available, long total, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public  int   clearVideoMailboxJobs(HarmonyServerHandle handle, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public  int   restoreNetworkFactoryDefaults(HarmonyServerHandle handle, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public  int   getInfo(HarmonyServerHandle handle, HarmonyServerInfo[] info, com.brirolor.harmony_core.HarmonyNBTicket ticket) {
    int        res = 0;

    // Check the handle
    if (handle == null) 
      return -12;

    //
    // Look up the session for this RQM handle
    //
    BridgeSession session = BridgeSessionManager.findSession((SPRQMQuery)handle.RQMQueryHandle);
    if (session == null) {
      return -12;
    }

    //
    // Disk and memory figures come from the BridgeDocument
    //
    BridgeDocument bridgeDocument = session.getBridgeDocument();
    // info must be a non-null array of length at least one; a new HarmonyServerInfo replaces
    // whatever the caller had in slot 0.
    info[0] = new HarmonyServerInfo();
    // The free and total disk values are multiplied by 1024 and memory is not, so the two are
    // reported in different units. For example, a stored "2048" becomes 2097152 for disk. The
    // product is computed in long arithmetic.
    info[0].disk_available = Integer.parseInt(bridgeDocument.getFreeDiskSpace())*1024L;
    info[0].disk_total     =  Integer.parseInt(bridgeDocument.getTotalDiskSpace())*1024L;
    // Memory values pass through unscaled. Each of the four Integer.parseInt calls throws
    // NumberFormatException, which is not caught here, for an empty or non-numeric string or one
    // beyond int range such as "3000000000".
    info[0].memory_available = Integer.parseInt(bridgeDocument.getFreeMemorySpace());
    info[0].memory_total     = Integer.parseInt(bridgeDocument.getTotalMemorySpace());

    BridgeServerInfo serverInfo = session.getServerInfo();
    
    // With no BridgeServerInfo, locale, name, serial_number, timezone and version keep the
    // defaults a new HarmonyServerInfo starts with, while the disk and memory values are still
    // returned.
    if(serverInfo!=null)
    {
        String locale = serverInfo.locale;
        // Each string field is copied the same way: the array is sized by character count and
        // filled with that many bytes of the platform-default encoding, e.g. "en_US" gives a
        // 5-byte array.
        info[0].locale= new byte[locale.length()];
        System.arraycopy(locale.getBytes(), 0, info[0].locale, 0, locale.length());

        String name = serverInfo.name;
        info[0].name=new byte[name.length()];
        System.arraycopy(name.getBytes(), 0, info[0].name, 0, name.length());

        String srno = serverInfo.serial_number;
        info[0].serial_number=new byte[srno.length()];
        System.arraycopy(srno.getBytes(), 0, info[0].serial_number, 0, srno.length());

        String timeZone = serverInfo.timezone;
        info[0].timezone=new byte[timeZone.length()];
        System.arraycopy(timeZone.getBytes(), 0, info[0].timezone, 0, timeZone.length());

        String versionStr = serverInfo.version;
        info[0].version=new byte[versionStr.length()];
        System.arraycopy(versionStr.getBytes(), 0, info[0].version, 0, versionStr.length());
    }
    
    return res;
  };

  public  int   translateJavaToSystemTimezone(HarmonyServerHandle server, byte[] javaTimezone, byte[][] systemTimezone, boolean bDynamic, int[] offset,
          int[] timezoneID, int[] tableID, int[] version, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public  int   translateSystemToJavaTimezone(HarmonyServerHandle server, byte[] systemTimezone, byte[][] javaTimezone, boolean bDynamic, int[] offset,
          int[] timezoneID, int[] tableID, int[] version, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public  int   saveConfiguration(HarmonyServerHandle server, byte[] strOutpath, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public  int   shutdown(HarmonyServerHandle server, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public  int   setServerName(HarmonyServerHandle server, byte[] name, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};
 
  /**
   * Returns a fixed path without using server or ticket; only a null configPath is rejected, with
   * -1.
   */
  public  int   getConfigPageFilename(HarmonyServerHandle server, byte[][] configPath, com.brirolor.harmony_core.HarmonyNBTicket ticket) {
    int        res = 0;

    if (configPath == null)
      return -1;

    configPath[0] = "/map/config.list".getBytes();

    return res;
  };

  public  int   restoreConfiguration(HarmonyServerHandle server, byte[] strInpath, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

  public  int   isIdle(HarmonyServerHandle server, com.brirolor.harmony_core.HarmonyNBTicket ticket) {return -100;};

}
