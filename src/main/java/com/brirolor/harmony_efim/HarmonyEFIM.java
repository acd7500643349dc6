package com.brirolor.harmony_efim;

import com.brirolor.harmony10.HarmonyAUTH;
import com.brirolor.harmony10.HarmonyFEAT;
import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

import java.security.SecureRandom;

/**
 * Client-side entry points for the EFIM calls. Each call has a blocking form that does the work on
 * the calling thread, a thread class that runs it and reports through a ticket, and a public
 * wrapper that picks one of the two.
 */
public class HarmonyEFIM 
{
  /**
   * Sleeps for the given number of seconds. An interrupt ends the sleep early, and the interrupt
   * is swallowed without restoring the thread's interrupt flag.
   */
  void blind_sleep(int secs)
  {
    try 
    {
      Thread.sleep(secs * 1000);
    } 
    catch (InterruptedException ie) {}
  }


  /**
   * Retries the connection until a password is obtained and the second, authenticated connect
   * succeeds, or until the time or retry budget runs out. Returns 0 on success. Otherwise it
   * returns the error from the last authenticated connect attempt, or -102 if no such attempt was
   * ever made.
   */
  int trpc_blocking_EFIM_connect(byte[] hostname, int timeoutsecs, int numretries, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
  {
    int rc = -102;
    byte default_ftile[] = "trpc".getBytes();
    int initconnected = 0;
    int repconnected = 0;
    int fini = 0;
    int ninits = 0, i;

    HarmonyINIT ih = new HarmonyINIT();
    HarmonyAUTH ah = new HarmonyAUTH();

    // This is a one-slot array so getPassword can return the password through it. Later the
    // freshly made password is put in the same slot.
    byte[][] passtmp = new byte[1][];
    int irc = 0;

    byte[] becomepass;

    long gtod1;
    // createBDP is called on this separate instance, not on this.
    HarmonyEFIM eh = new HarmonyEFIM();
    /* Go with a random password. */
    SecureRandom pass = new SecureRandom();
    StringBuffer sb = new StringBuffer();
    // Makes 32 uppercase letters, A to Z, chosen by SecureRandom. They become the new admin
    // password if the server does not return the existing one.
    for (i = 0; i < 32; i++)
    {
      sb.append((char)('A'+pass.nextInt(26)));
    }
    becomepass = sb.toString().getBytes();

    // A negative timeout is treated as 64 seconds in total.
    if (timeoutsecs < 0)
      timeoutsecs = 64;

    gtod1 = System.currentTimeMillis();
    while (0 == fini)
    {
      int use_timeout;
      
      // A timeout of 0 means there is no overall deadline, so every attempt gets 32 seconds.
      // Otherwise each attempt gets whatever is left of the budget. For example, with 64 seconds
      // total and 40 seconds gone, the next attempt gets 24.
      if (timeoutsecs == 0)
      {
        use_timeout = 32;
      }
      else
      {
        use_timeout = timeoutsecs - (int)(System.currentTimeMillis() - gtod1)/1000;
        if (use_timeout <= 0)
        {
          fini = 1;
        }
      }

      // A negative numretries means no retry limit. With numretries = 2, the loop makes up to 3
      // unauthenticated connects and stops before a fourth.
      if ((numretries >= 0) && (ninits > numretries))
        fini = 1;
      // Once a password is in hand, no more unauthenticated connects are made. Later passes only
      // retry the authenticated connect.
      if ((0 == fini) && (0 == repconnected))
      {
        if (ninits > 0)
        {
          blind_sleep(1);  // Only loop once per second.
        }
        ++ninits;
        irc = ih.connectToNonStandardServer(hostname, null, null, default_ftile, -1, -1, use_timeout, server_handle, null);
        if (0 != irc)
        {
          System.err.println("EFIM_connect: INIT_connectToNonStandardServer [1] returns error " + irc);
        }
        else
        {
          initconnected = 1;
        }
        if (0 == irc)
        {
          irc = ih.setTimeout(server_handle, use_timeout, null);
          if (0 != irc)
          {
            System.err.println("EFIM_connect: INIT_setTimeout [1] returns error " + irc);
          }
        }
        if (0 == irc)
        {
          irc = ih.serverIsReady(server_handle, null);
          if (0 != irc)
          {
            System.err.println("EFIM_connect: INIT_serverIsReady returns error " + irc);
          }
        }
        if (0 == irc)
        {
          // A failed getPassword is not fatal here. The code falls through to createBDP with the
          // random password instead.
          irc = ah.getPassword(server_handle, "admin".getBytes(), passtmp, null);
          if (0 != irc)
          {
            irc = 0;  /* downgrade the error */
          }
          else
          {
            repconnected = 1;
          }
        }
        // This only runs when the connection so far worked but no password was obtained. A success
        // stores becomepass, so the authenticated connect below uses it.
        if ((0 == irc) && (0 == repconnected))
        {
          irc = eh.createBDP(server_handle, "admin".getBytes(), becomepass, null);
          if (0 != irc)
          {
            System.err.println("EFIM_connect: createBDP returns error " + irc);
          }
          else
          {
            repconnected = 1;
            passtmp[0] = becomepass;
          }
        }
      }
      /* Regardless of what happened, free up this socket. */
      if (0 != initconnected)
      {
        ih.disconnectFromServer(server_handle, null);
        initconnected = 0;
      }
      // The authenticated connect only runs when a password was obtained on this pass or an
      // earlier one. A failure here keeps the error in rc, and the loop tries again.
      if ((0 == fini) && (0 != repconnected)) // It's not fini, but we have a password.
      {
        irc = ih.connectToNonStandardServer(hostname, "admin".getBytes(), passtmp[0], default_ftile, -1, -1, use_timeout, server_handle, null);
        if (0 != irc)
        {
          System.err.println("EFIM_connect: INIT_connectToNonStandardServer [2] returns error " + irc);
          rc = irc;
        }
        else
        {
          initconnected = 1;
          rc = 0;
          fini = 1;
        }
      }
    }
    return rc;
  }

  // ************************************************************************
  // EFIM_createIPDSKey
  //
  // Create an IPDS key on the server.
  //
  //     server_handle    Handle to a server
  // ************************************************************************
  int trpc_blocking_EFIM_createIPDSKey(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
  {
    HarmonyFEAT oh = new HarmonyFEAT();

    return oh.trpc_physical_FEAT_createIPDSKey(server_handle, nbticket);
  }

  /**
   * Worker thread that runs one connect and then reports rc to the ticket, if there is one. It
   * uses the blocking path or BridgeEFIM depending on trpc_use_backwards.
   */
  public static class trpc_nonblocking_EFIM_connect extends Thread
  {
    private final HarmonyEFIM eh;
    byte[] hostname;
    int timeoutsecs;
    int numretries;
    HarmonyServerHandle server_handle;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_EFIM_connect(
      HarmonyEFIM tmp_eh,
      byte[] cpp_hostname,
      int cpp_timeoutsecs,
      int cpp_numretries,
      HarmonyServerHandle ptr_server_handle,
      HarmonyNBTicket ptr_nbticket,
      int cpp_trpc_use_backwards)
    {
      super("trpc_nonblocking_EFIM_connect_thread");

      eh = tmp_eh;
      hostname = cpp_hostname;
      timeoutsecs = cpp_timeoutsecs;
      numretries = cpp_numretries;
      server_handle = ptr_server_handle;
      nbticket = ptr_nbticket;
      trpc_use_backwards = cpp_trpc_use_backwards;
    }

    /**
     * Drops the references once the call has finished. It runs after the ticket has been told the
     * result.
     */
    public void free()
    {
      hostname = null;
      server_handle = null;
      nbticket = null;
    }

    public void run()
    {
      int rc = 0;

      if (0 == trpc_use_backwards)
      {
        rc = eh.trpc_blocking_EFIM_connect(
          hostname,
          timeoutsecs,
          numretries,
          server_handle,
          nbticket);
      }
      else
      {
        BridgeEFIM bh = new BridgeEFIM();
        rc = bh.connect(
          hostname,
          timeoutsecs,
          numretries,
          server_handle,
          nbticket);
      }
      if (null != nbticket)
      {
        nbticket.finished(rc);
      }
      free();

      return;
    }
  }

  /**
   * With no ticket, this runs the connect on a worker thread and waits for the result. With a
   * ticket, it starts the worker and returns 0 at once; the outcome is delivered through the
   * ticket. trpc_use_backwards is fixed at 0, so this method never uses BridgeEFIM.
   */
  public int connect(byte[] hostname, int timeoutsecs, int numretries, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
  {
    int rc = 0;

    int trpc_use_backwards = 0;

    if (null == nbticket)
    {
      if (0 == trpc_use_backwards)
      {
        HarmonyNBTicket temp_nbticket = new HarmonyNBTicket();
        new trpc_nonblocking_EFIM_connect(this, hostname, timeoutsecs, numretries,
             server_handle, temp_nbticket, trpc_use_backwards).start();
        // Blocks until the worker calls finished. Then check_progress reads back the rc that the
        // worker reported.
        temp_nbticket.block();
        temp_nbticket.cancel();
        double[] pc_complete = new double[1];
        int[] op_id = new int[1];
        int[]rc_ptr = new int[1];
        temp_nbticket.check_progress(pc_complete, op_id, rc_ptr);
        rc = rc_ptr[0];
      }
    }
    else
    {
      rc = 0;
      nbticket.server_handle = null;
      new trpc_nonblocking_EFIM_connect(this, hostname, timeoutsecs, numretries, server_handle,
          nbticket, trpc_use_backwards).start();
    }
    return rc;
  }

  // ************************************************************************
  // EFIM_getFileMapping
  //
  // Get the real name of a file on the server given the logical name.
  //
  // Parameters:
  //     ft_name          The name of the fonttable file.
  //     real_name        Pointer to a place to stash the name of the resulting
  //                      fontfile.  If this pointer is NULL, assume that the
  //                      caller isn't interested.
  //
  // ************************************************************************
  private int trpc_blocking_EFIM_getFileMapping_fingerprint = -1;

  /**
   * Sends one EFIM_getFileMapping call. The return value is the server's result, a Harmony error
   * code mapped from a transport error, or -99 when the fingerprint lookup returns 0. If real_name
   * is not null, real_name[0] receives the real name, or null when the server reports no entry.
   */
  public int trpc_blocking_EFIM_getFileMapping(HarmonyServerHandle server_handle, byte[] ft_name, byte[][] real_name, HarmonyNBTicket nbticket)
  {
    byte[] input_buffer = null;
    int input_length;
    int input_index = 0;
    int input_next = 0;

    byte[] output_buffer = null;
    int output_length_left = 0;
    int output_index = 0;

    int clnt_auth;
    int[] irc = new int[1];
    int trpc_version;
    int rc = 0;

    long fb_count;
    boolean zero_terminator;
    boolean canceled = false;


    String trpc_client_fingerprint_blind, trpc_version_lookup;
    trpc_version_lookup = "53defedfaf974231272deae5d041a78c";
    trpc_client_fingerprint_blind = "0ddaf2bdb70a94769ac6998badf3481c";
    // The fingerprint result is cached on this instance after the first lookup with a non-null
    // handle. A result of -2 is not kept; the cache is reset so the next call does the lookup
    // again.
    if ((-1 == trpc_blocking_EFIM_getFileMapping_fingerprint) && (null != server_handle))
    {
      trpc_blocking_EFIM_getFileMapping_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_client_fingerprint_blind, trpc_version_lookup);
    }
    if (0 == trpc_blocking_EFIM_getFileMapping_fingerprint)
    {
      return -99;
    }
    if (-2 == trpc_blocking_EFIM_getFileMapping_fingerprint)
    {
      trpc_blocking_EFIM_getFileMapping_fingerprint = -1;
    }
    if (null == server_handle)
    {
      return -12;
    }

    HarmonyServerHandle tmp_server_h = server_handle;
    // Everything from reading the fish counter to the end of the call happens under this handle's
    // fish_state_mutex. This stops two calls on the same handle from interleaving.
    synchronized (tmp_server_h.fish_state_mutex) 
    {
      fb_count = EFRPCUtility.getFishCounter(tmp_server_h);
      trpc_version = server_handle.trpc_version;
      clnt_auth = server_handle.encrypt;

      zero_terminator = server_handle.zero_terminator;

      // Request layout: a presence byte for real_name, then a presence byte for ft_name, then
      // ft_name and its 0 terminator if ft_name is present. For ft_name "ab", the length is 1 + 1
      // + 3 = 5.
      input_length = 0;
      // Presence flag for real_name.
      input_length += 1;
      // ft_name and its terminator.
      if (null != ft_name)
      {
        input_length += (1+EFRPCUtility.bytestrlen(ft_name));
      }
      // Presence flag for ft_name.
      input_length += 1;

      // Begin building of input_buffer.
      input_buffer = null;
      if (input_length > 0)
      {
        input_buffer = new byte[input_length];
      }
 
      if (null == real_name)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;
      }
      if (null == ft_name)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;
        input_next = EFRPCUtility.bytestrlen(ft_name);
        System.arraycopy(ft_name, 0, input_buffer, input_index, input_next);

        // Newer protocols send the string and its terminator encrypted.
        if ((trpc_version >= 10) && (clnt_auth == 1))
        {
          input_buffer[input_index + input_next] = 0;
          for (int i = input_index; i < (input_index + input_next + 1); i++)
          {
            input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
          }
          input_index += input_next + 1;
        }
        else
        {
          input_index += input_next;
          input_buffer[input_index++] = 0;
        }
      }
 
      if (input_index != input_length)
      {
        System.err.println("EFIM_getFileMapping: ERROR: input_index " + input_index + " != input_length " + input_length);
      }

      irc[0] = 0;
      if (canceled)
      {
        irc[0] = -89;
        output_buffer = null;
      }

      // Wait for result if socket still alive.
      if (null == server_handle.m_socket)
      {
        irc[0] = -88;
        output_buffer = null;
      }

      if (0 == irc[0])
      {
        if (1 == trpc_blocking_EFIM_getFileMapping_fingerprint)
        {
          output_buffer = server_handle.m_socket.trpc_call("EFIM_getFileMapping", 
              input_buffer, irc, trpc_version, 
              1, 19, server_handle.timeout, 0, fb_count, "match", nbticket);
        }
        else
        {
          output_buffer = server_handle.m_socket.trpc_call("EFIM_getFileMapping", 
              input_buffer, irc, trpc_version, 
              1, 19, server_handle.timeout, 0, fb_count, "53defedfaf974231272deae5d041a78c", nbticket);
        }
      }

      if (null != output_buffer)
      {
        output_length_left = output_buffer.length;
      }
      else
      {
        // A null reply with no error code is reported as -1030, which is mapped to -10.
        if (irc[0] >= 0)
        {
          irc[0] = -1030;
        }
      }
 
      // Map transport errors to Harmony error codes.
      if (irc[0] < 0)
      {
        // Setting a negative length here skips the decoding of the reply further down.
        output_length_left = irc[0];

        switch(output_length_left)
        {
          case -2:
            rc = -2;
            break;
          case -4:
            rc = -99;
            break;
          case -90:
            rc = -102;
            break;
          case -1027:
            rc = -103;
            break;
          case -1030:
            rc = -10;
            break;
          case -1035:
            rc = -60;
            break;
          case -89:
            rc = -41;
            break;
          case -88:
            rc = -12;
            break;
          case -87:
            rc = -24;
            break;
          default:
            rc = -100;
            break;
        }
      }

      if (output_length_left >= 0)
      {
        // Reply layout: a 4-byte int32 result, then a presence byte, then the string if that byte
        // is not 0. Every byte must be used up, or rc becomes -3.
        rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, clnt_auth);
        output_index += 4;
        if (null != real_name)
        {
          if (0 == output_buffer[output_index++])
          {
            //  Indicate empty entry.
            real_name[0] = null;
          }
          else
          {
            int str_size_easy[] = new int[1];
            real_name[0] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, server_handle, str_size_easy, clnt_auth);
            output_index += str_size_easy[0];
          }
        }
        else 
        {
          if (0 == output_buffer[output_index++])
          {
          }
          else
          {
            // The string is not decoded, so nothing is skipped.
            int dymmy_real_name[]=new int[1];
            int str_size_easy = 0;
            str_size_easy = dymmy_real_name[0];
            output_index += str_size_easy;
          }
        }
        if (output_index != output_length_left)
        {
          System.err.println("EFIM_getFileMapping: ERROR: output_index " + output_index + " != output_length " + output_length_left);
          rc = -3;
        }
      }
    }
    return (rc);
  }


  /**
   * Worker thread for getFileMapping. It works the same way as the connect worker.
   */
  public static class trpc_nonblocking_EFIM_getFileMapping extends Thread
  {
    private final HarmonyEFIM eh;
    HarmonyServerHandle server_handle;
    byte[] ft_name;
    byte[][] real_name;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_EFIM_getFileMapping(
      HarmonyEFIM tmp_eh,
      HarmonyServerHandle ptr_server_handle,
      byte[] cpp_ft_name,
      byte[][] cpp_real_name,
      HarmonyNBTicket ptr_nbticket,
      int cpp_trpc_use_backwards)
    {
      super("trpc_nonblocking_EFIM_getFileMapping_thread");

      eh = tmp_eh;
      server_handle = ptr_server_handle;
      ft_name = cpp_ft_name;
      real_name = cpp_real_name;
      nbticket = ptr_nbticket;
      trpc_use_backwards = cpp_trpc_use_backwards;
    }

    public void free()
    {
      server_handle = null;
      ft_name = null;
      real_name = null;
      nbticket = null;
    }

    public void run()
    {
      int rc = 0;

      if (0 == trpc_use_backwards)
      {
        rc = eh.trpc_blocking_EFIM_getFileMapping(
               server_handle,
               ft_name,
               real_name,
               nbticket);
      }
      else
      {
        BridgeEFIM bh = new BridgeEFIM();

        rc = bh.getFileMapping(
               server_handle,
               ft_name,
               real_name,
               nbticket);
      }
      if (null != nbticket)
      {
        nbticket.finished(rc);
      }
      free();

      return;
    }
  }

  /**
   * trpc_use_backwards is 1 when the handle has backwards set. With no ticket, that case calls
   * BridgeEFIM directly on this thread. With a ticket, the call is queued on the handle by
   * addFunction, not started here, and 0 is returned. That path needs a non-null server_handle.
   */
  public int getFileMapping(HarmonyServerHandle server_handle, byte[] ft_name, byte[][] real_name, HarmonyNBTicket nbticket)
  {
    int rc = 0;

    int trpc_use_backwards = 0;
    if ((null != server_handle) && server_handle.backwards)
    {
      trpc_use_backwards = 1;
    }

    if (null == nbticket)
    {
      if (0 == trpc_use_backwards)
      {
        HarmonyNBTicket temp_nbticket = new HarmonyNBTicket();
        new trpc_nonblocking_EFIM_getFileMapping(this, server_handle, ft_name, real_name,
             temp_nbticket, trpc_use_backwards).start();
        temp_nbticket.block();
        temp_nbticket.cancel();
        double[] pc_complete = new double[1];
        int[] op_id = new int[1];
        int[]rc_ptr = new int[1];
        temp_nbticket.check_progress(pc_complete, op_id, rc_ptr);
        rc = rc_ptr[0];
      }
      else
      {
        BridgeEFIM bh = new BridgeEFIM();
        rc = bh.getFileMapping(server_handle, ft_name, real_name, nbticket);
      }
    }
    else
    {
      rc = 0;
      nbticket.server_handle = server_handle;
      server_handle.addFunction(new trpc_nonblocking_EFIM_getFileMapping(this, server_handle, ft_name,
            real_name, nbticket, trpc_use_backwards));
    }
    return rc;
  }
}
