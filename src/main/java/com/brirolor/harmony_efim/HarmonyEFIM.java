package com.brirolor.harmony_efim;

import com.brirolor.harmony10.HarmonyAUTH;
import com.brirolor.harmony10.HarmonyFEAT;
import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

import java.security.SecureRandom;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_core.HarmonyFSP_List;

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
            // The string is decoded only to step over it.
            int dymmy_real_name[]=new int[1];
            int str_size_easy = 0;
            EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, server_handle, dymmy_real_name, clnt_auth);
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

// Client stubs for the EFIM remote calls. Each call has a blocking form and a
// non-blocking (thread) form, selected via HarmonyNBTicket.
    /**
     * Cached result of the fingerprint lookup, shared by every call on this instance. -1 means not
     * yet looked up. 0 means incompatible. 1 means matched. -2 forces a fresh lookup on the next
     * call.
     */
    private int trpc_blocking_EFIM_OLD_DL_openSession_fingerprint = -1; /* UNINITIALIZED */
    
    /**
     * Blocking form. It builds the request, sends DL_openSession and fills handle from the reply.
     * It returns the remote status, or a local negative code from the status mapping below.
     */
    public int trpc_blocking_EFIM_OLD_DL_openSession(final HarmonyServerHandle server_handle, final byte destination[], final byte jobname[], final byte username[], final byte password[], final HarmonySessionHandle handle, final HarmonyNBTicket ticket)
    {
        int trpc_version;
        int encrypt;
    
        int[] status;
        
        boolean error;
        int return_status;
        
        String fingerprint;
        String fingerprint_key;
        String fingerprint_salt; 
        
        int input_length;
        int input_index;
        byte input[];
        
        int output_length;
        int output_index;
        byte output[];
        
        int tmp;
        int block_size;
        long fish_counter;
        
        
        error = false;
        return_status = 0;
        
        input_length = 0;
        input_index = 0;
        input = null;

        output_length = 0;
        output_index = 0;
        output = null;
    
        block_size = 16;
        fish_counter = 0;

        fingerprint_key="dcabf8d8722e0edddcf6dc7b15fc3262";
        fingerprint_salt="a1be95b104ea2baba2cd0b37d74260b7";
        
        // The lookup runs once, and only with a real server handle. A null handle leaves the cache
        // at -1, so the next call with a handle still looks it up.
        if (server_handle != null && trpc_blocking_EFIM_OLD_DL_openSession_fingerprint == -1) /* UNINITIALIZED */
        {
            trpc_blocking_EFIM_OLD_DL_openSession_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_key, fingerprint_salt);
        }
        
        // An incompatible fingerprint stays cached, so every later call on this instance fails
        // here without touching the network.
        if (trpc_blocking_EFIM_OLD_DL_openSession_fingerprint == 0)
        {
            return -99; // FINGERPRINT INCOMPATIBLE
        }
        // -2 is reset to -1 but the call still goes ahead. The next call repeats the lookup.
        if (trpc_blocking_EFIM_OLD_DL_openSession_fingerprint == -2)
        {
            trpc_blocking_EFIM_OLD_DL_openSession_fingerprint = -1;
        }
                
        if (server_handle == null)
        {
            return -12; // NULL HANDLE
        }
        
        // The counter read, the byte encryption and the remote call all run under one lock. Other
        // calls on the same server handle cannot interleave with them.
        synchronized (server_handle.fish_state_mutex)
        {
            fish_counter = EFRPCUtility.getFishCounter(server_handle);
            
            trpc_version = server_handle.trpc_version;
            encrypt = server_handle.encrypt;
            
            //////////////////////////////////////////////////
            // PRE BUILD
            
            tmp = 0;
            
            // SESSION HANDLE FLAG
            ++tmp;
            
            // DESTINATION + NULL
            if (destination != null)
            {
                // Each present string costs its length plus a terminator. Each argument costs one
                // flag byte whether present or not. For example, destination "ab" with the other
                // strings null gives 1 + (2+1)+1 + 1 + 1 + 1 = 8 bytes.
                tmp += EFRPCUtility.bytestrlen(destination) + 1;
            }
            ++tmp;
            // JOBNAME + NULL
            if (jobname != null)
            {
                tmp += EFRPCUtility.bytestrlen(jobname) + 1;
            }
            ++tmp;
            // USER + NULL
            if (username != null)
            {
                tmp += EFRPCUtility.bytestrlen(username) + 1;
            }
            ++tmp;
            // PASSWORD + NULL
            if (password != null)
            {
                tmp += EFRPCUtility.bytestrlen(password) + 1;
            }
            ++tmp;
        
            // RPC DATA
            input_length = tmp;
            
            // input_length is at least 5 here, so the buffer always exists for the writes below.
            if (input_length > 0)
            {
                input = new byte[input_length];
            }
            
            //////////////////////////////////////////////////
            // ADD DATA (FLAG 16 = VALUE PRESENT, 0 = NULL)
            
            // SESSION HANDLE (OUTPUT), REQUIRED
            if (handle == null)
            {
                // A missing output handle still writes a flag so the layout stays intact. The
                // error turns into status -89 before any send.
                error = true;
                input[input_index++] = 0;
            }
            else
            {
                input[input_index++] = 16;
            }
            
            // PASSWORD
            if (password == null)
            {
                // Wire order is handle flag, password, username, jobname, destination. Sizing
                // above used a different order, but only the total matters there.
                input[input_index++] = 0;
            }
            else
            {
                input[input_index++] = 16;
                tmp = EFRPCUtility.bytestrlen(password);
                // Only bytestrlen bytes are copied. The terminator is written separately, so the
                // source array needs no terminator of its own.
                System.arraycopy(password, 0, input, input_index, tmp);
                
                // FROM PROTOCOL VERSION 12 ON ALWAYS ENCRYPTED
                if (trpc_version >= 10 && (trpc_version >= 12 || encrypt == 1))
                {
                    // NULL TERMINATOR AFTER THE STRING
                    input[input_index + tmp] = 0;
                    
                    // ENCRYPT THE STRING
                    for (int index=input_index; index<(input_index+tmp+1); index++)
                    {   
                        // The terminator is encrypted with the string, and bytes go in buffer
                        // order. The whole field, terminator included, is therefore sent
                        // encrypted.
                        input[index] = EFRPCUtility.encryptByte(input[index], server_handle);
                    }
                    
                    // UPDATE THE INDEX TO ACCOUNT FOR NULL TERMINATOR
                    input_index += tmp + 1;
                }
                else
                {
                    // Unencrypted path. The string goes out as plain bytes followed by a plain
                    // zero terminator.
                    input_index += tmp;
                    // INSERT NULL AND INCREMENT INDEX
                    input[input_index++] = 0;
                }
            }
            
            // USERNAME
            if (username == null)
            {
                input[input_index++] = 0;
            }
            else
            {
                input[input_index++] = 16;
                tmp = EFRPCUtility.bytestrlen(username);
                System.arraycopy(username, 0, input, input_index, tmp);
                
                // FROM PROTOCOL VERSION 12 ON ALWAYS ENCRYPTED
                if (trpc_version >= 10 && (trpc_version >= 12 || encrypt == 1))
                {
                    // NULL TERMINATOR AFTER THE STRING
                    input[input_index + tmp] = 0;
                    
                    // ENCRYPT THE STRING
                    for (int index=input_index; index<(input_index+tmp+1); index++)
                    {   
                        // The username follows the same rule as the password: always encrypted
                        // from version 12, and on versions 10 and 11 only when encrypt is 1.
                        input[index] = EFRPCUtility.encryptByte(input[index], server_handle);
                    }
                    
                    // UPDATE THE INDEX TO ACCOUNT FOR NULL TERMINATOR
                    input_index += tmp + 1;
                }
                else
                {
                    input_index += tmp;
                    // INSERT NULL AND INCREMENT INDEX
                    input[input_index++] = 0;
                }
            }
            
            // JOBNAME 
            if (jobname == null)
            {
                input[input_index++] = 0;
            }
            else
            {
                input[input_index++] = 16;
                tmp = EFRPCUtility.bytestrlen(jobname);
                System.arraycopy(jobname, 0, input, input_index, tmp);
                
                // Jobname and destination are encrypted only when encryption is switched on.
                // Unlike the credentials, version 12 or above alone does not trigger it.
                if (trpc_version >= 10 && encrypt == 1) /* ENCRYPT ON */
                {
                    // NULL TERMINATOR AFTER THE STRING
                    input[input_index + tmp] = 0;
                    
                    // ENCRYPT THE STRING
                    for (int index=input_index; index<(input_index+tmp+1); index++)
                    {   
                        input[index] = EFRPCUtility.encryptByte(input[index], server_handle);
                    }
                    
                    // UPDATE THE INDEX TO ACCOUNT FOR NULL TERMINATOR
                    input_index += tmp + 1;
                }
                else
                {
                    input_index += tmp;
                    // INSERT NULL AND INCREMENT INDEX
                    input[input_index++] = 0;
                }
            }
            
            // DESTINATION 
            if (destination == null) 
            {
                input[input_index++] = 0;
            }
            else
            {
                input[input_index++] = 16;
                tmp = EFRPCUtility.bytestrlen(destination);
                System.arraycopy(destination, 0, input, input_index, tmp);
                
                if (trpc_version >= 10 && encrypt == 1) /* ENCRYPT ON */
                {
                    // NULL TERMINATOR AFTER THE STRING
                    input[input_index + tmp] = 0;
                    
                    // ENCRYPT THE STRING
                    for (int index=input_index; index<(input_index+tmp+1); index++)
                    {   
                        input[index] = EFRPCUtility.encryptByte(input[index], server_handle);
                    }
                    
                    // UPDATE THE INDEX TO ACCOUNT FOR NULL TERMINATOR
                    input_index += tmp + 1;
                    
                }
                else
                {
                    input_index += tmp;
                    // INSERT NULL AND INCREMENT INDEX
                    input[input_index++] = 0;
                }
            }
            
            // A size mismatch is only logged. The request is still sent.
            if (input_index != input_length)
            {
                System.err.println("EFIM_OLD_DL_openSession: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            
        
            //////////////////////////////////////////////////
            // RPC CALL
            
            status = new int[1];
            status[0] = 0;
                        
            if (error)
            {
                status[0] = -89;
                output = null;
            }
            
            // This check comes after the error check, so a missing socket overrides -89 with -88.
            if (server_handle.m_socket == null)
            {
                status[0] = -88;
                output = null;
            }
            
            if (status[0] == 0)
            {
                // A matched fingerprint is sent as "match". Otherwise the salt string is sent in
                // its place.
                if (trpc_blocking_EFIM_OLD_DL_openSession_fingerprint == 1)
                {
                    fingerprint = "match";
                }
                else
                {
                    fingerprint = "a1be95b104ea2baba2cd0b37d74260b7";
                }
                
                // The ticket is passed through to the socket call along with the handle's timeout.
                output = server_handle.m_socket.trpc_call("DL_openSession", input, status, trpc_version, 1, 19, server_handle.timeout, 0, fish_counter, fingerprint, ticket);
            }
            
            if (output != null)
            {
                output_length = output.length;
            }
            else if (status[0] >= 0)
            {
                // No reply with a non-negative status is treated as a failure. It maps to -10
                // below.
                status[0] = -1030;
            }
            
            // MAP RPC STATUS TO RETURN CODE
            if (status[0] < 0)
            {
                // On failure output_length takes the negative status. That keeps the unpack step
                // below from running.
                output_length = status[0];
                
                // Transport status is mapped to return code as follows. -2 stays -2, -4 becomes
                // -99, -90 becomes -102, -1027 becomes -103, -1030 becomes -10, -1035 becomes -60,
                // -89 becomes -41, -88 becomes -12, -87 becomes -24, and anything else becomes
                // -100.
                if (output_length == -2)
                {
                    return_status = -2;
                }
                else if (output_length == -4)
                {
                    return_status = -99;
                }
                else if (output_length == -90)
                {
                    return_status = -102;
                }
                else if (output_length == -1027)
                {
                    return_status = -103;
                }
                else if (output_length == -1030)
                {
                    return_status = -10;
                }
                else if (output_length == -1035)
                {
                    return_status = -60;
                }
                else if (output_length == -89)
                {
                    return_status = -41;
                }
                else if (output_length == -88)
                {
                    return_status = -12;
                }
                else if (output_length == -87)
                {
                    return_status = -24;
                }
                else
                {
                    return_status = -100;
                }
                
            }
            
            // The server handle is attached to the session handle even when the call failed.
            if (handle != null)
            {
                handle.server_handle = server_handle;
            }
            
            // Reply layout is a 4-byte remote status, then a presence byte, then a 4-byte secure
            // handle when that byte is non-zero.
            if (output_length >= 0)
            {
                //////////////////////////////////////////////////
                // UNPACK RPC
                
                // ERROR 
                return_status = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
                output_index += 4;
                
                if (output[output_index++] != 0)
                {
                    // A null handle already turned into status -89, so reaching this point means
                    // handle is non-null.
                    handle.secure_handle = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
                    output_index += 4;
                }
                
                // A reply of unexpected length replaces the remote status with -3.
                if (output_index != output_length)
                {
                    System.err.println("EFIM_OLD_DL_openSession: ERROR: output_index " + output_index + " != output_length " + output_length);
                    
                    return_status = -3;
                }
            }
            
            return return_status;
        }
    }
        
    /**
     * Worker thread for one openSession call. It runs either the blocking form or the bridge,
     * reports the result to the ticket, then drops its references.
     */
    public static class trpc_nonblocking_EFIM_OLD_DL_openSession extends Thread
    {
        HarmonyServerHandle server_handle;
        byte destination[];
        byte jobname[];
        byte username[];
        byte password[];
        HarmonySessionHandle handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;
        
        public trpc_nonblocking_EFIM_OLD_DL_openSession(final HarmonyEFIM in_efim, final HarmonyServerHandle in_server_handle, final byte[] in_destination, final byte[] in_jobname, final byte[] in_username, final byte[] in_password, final HarmonySessionHandle in_handle, final HarmonyNBTicket in_nbticket, final int in_trpc_use_backwards)
        {
            super("trpc_nonblocking_EFIM_OLD_DL_openSession_thread");
            
            efim = in_efim;
            server_handle = in_server_handle;
            destination = in_destination;
            jobname = in_jobname;
            username = in_username;
            password = in_password;
            handle = in_handle;
            nbticket = in_nbticket;
            trpc_use_backwards = in_trpc_use_backwards;
        }
    
        public void free()
        {
            server_handle = null;
            destination = null;
            jobname = null;
            username = null;
            password = null;
            handle = null;
            nbticket = null;
        }
        
        @Override
        public void run()
        {
            int return_status = 0;
            
            // 0 selects the blocking form on this instance. Any other value goes through the
            // bridge.
            if (trpc_use_backwards == 0)
            {
                
                return_status = efim.trpc_blocking_EFIM_OLD_DL_openSession(server_handle, destination, jobname, username, password, handle, nbticket);
            }
            else
            {
                BridgeEFIM backwards_bridge = new BridgeEFIM();
                
                return_status = backwards_bridge.OLD_DL_openSession(server_handle, destination, jobname, username, password, handle, nbticket);
            }
            
            // The result reaches the caller only through the ticket. Without a ticket it is
            // discarded.
            if (nbticket != null)
            {
                nbticket.finished(return_status);
            }
            
            // References are cleared after the ticket is notified, so the caller already has the
            // status by then.
            free();
        }
    }
    
    /**
     * Entry point. Without a ticket the call blocks until it finishes and returns the status. With
     * a ticket it is queued on the server handle and returns 0 at once.
     */
    public int OLD_DL_openSession(final HarmonyServerHandle server_handle, final byte destination[], final byte jobname[], final byte username[], final byte password[], final HarmonySessionHandle handle, final HarmonyNBTicket ticket)
    
    {
        int return_status = 0;
        boolean trpc_use_backwards = false;
        
        // A null server handle never takes the bridge path. The blocking form then reports -12.
        if (server_handle == null || server_handle.backwards == false)
        {
            trpc_use_backwards = false;
        }
        else
        {
            trpc_use_backwards = true;
        }
        
        if (ticket == null)
        {
            if (trpc_use_backwards == false)
            {
                HarmonyNBTicket mticket;
                
                mticket = new HarmonyNBTicket();
                
                // In this branch trpc_use_backwards is false, so the worker always receives 0.
                new trpc_nonblocking_EFIM_OLD_DL_openSession(this, server_handle, destination, jobname, username, password, handle, mticket, (trpc_use_backwards==true) ? 1 : 0).start();
                
                // The caller waits on a private ticket while the worker thread does the call.
                mticket.block();
                
                mticket.cancel();
                
                double[] progress = new double[1];
                int[] milestone = new int[1];
                int[] trpc_status = new int[1];
                // The final status is read back from the ticket, not from the worker.
                mticket.check_progress(progress, milestone, trpc_status);
                mticket = null;
                return_status = trpc_status[0];
            }
            else
            {
                BridgeEFIM backwards_bridge = new BridgeEFIM();
                // With the bridge and no ticket, the call runs on the caller's thread and nothing
                // is started.
                return_status = backwards_bridge.OLD_DL_openSession(server_handle, destination, jobname, username, password, handle, ticket);
            }
        }
        else
        {
            return_status = 0;
            // server_handle is dereferenced here, so it must be non-null whenever a ticket is
            // given.
            ticket.server_handle = server_handle;
            // The queued worker notifies the ticket when it finishes. The 0 returned here only
            // means the call was queued.
            server_handle.addFunction(new trpc_nonblocking_EFIM_OLD_DL_openSession(this, server_handle, destination, jobname, username, password, handle, ticket, (trpc_use_backwards==true) ? 1 : 0));
        }
        
        return return_status;
    }
    
    
    /**
     * Fingerprint cache for getPQMId, with the same meanings as the openSession cache.
     */
    private int trpc_blocking_EFIM_getPQMId_fingerprint = -1; /* UNINITIALIZED */
    
    /**
     * Blocking form of getPQMId. pqm_id is optional, and its flag tells the server whether a value
     * is wanted.
     */
    public int trpc_blocking_EFIM_getPQMId(final HarmonyServerHandle server_handle, final byte JobID[], final int pqm_id[], final HarmonyNBTicket ticket)
    {
        int trpc_version;
        int encrypt;
    
        int[] status;
        
        boolean error;
        int return_status;
        
        String fingerprint;
        String fingerprint_key;
        String fingerprint_salt; 
        
        int input_length;
        int input_index;
        byte input[];
        
        int output_length;
        int output_index;
        byte output[];
        
        int tmp;
        int block_size;
        long fish_counter;
        
        
        error = false;
        return_status = 0;
        
        input_length = 0;
        input_index = 0;
        input = null;

        output_length = 0;
        output_index = 0;
        output = null;
    
        block_size = 16;
        fish_counter = 0;

        fingerprint_key="591883c823b4d83158e68b483681d285";
        fingerprint_salt="5962ae2465f65957f5bca54cfde427b6";
        
        if (server_handle != null && trpc_blocking_EFIM_getPQMId_fingerprint == -1) /* UNINITIALIZED */
        {
            trpc_blocking_EFIM_getPQMId_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_key, fingerprint_salt);
        }
        
        if (trpc_blocking_EFIM_getPQMId_fingerprint == 0)
        {
            return -99; // FINGERPRINT INCOMPATIBLE
        }
        if (trpc_blocking_EFIM_getPQMId_fingerprint == -2)
        {
            trpc_blocking_EFIM_getPQMId_fingerprint = -1;
        }
                
        if (server_handle == null)
        {
            return -12; // NULL HANDLE
        }
        
        synchronized (server_handle.fish_state_mutex)
        {
            fish_counter = EFRPCUtility.getFishCounter(server_handle);
            
            trpc_version = server_handle.trpc_version;
            encrypt = server_handle.encrypt;
            
            //////////////////////////////////////////////////
            // PRE BUILD
            
            tmp = 0;
            
            // PQM_ID FLAG
            ++tmp;
            
            // JOBID + NULL
            if (JobID != null)
            {
                // For example, JobID "abc" gives a buffer of 1 + (3+1) + 1 = 6 bytes.
                tmp += EFRPCUtility.bytestrlen(JobID) + 1;
            }
            ++tmp;
        
            // RPC DATA
            input_length = tmp;
            
            if (input_length > 0)
            {
                input = new byte[input_length];
            }
            
            //////////////////////////////////////////////////
            // ADD DATA (FLAG 16 = VALUE PRESENT, 0 = NULL)
            
            // PQM_ID (OUTPUT)
            if (pqm_id == null)
            {
                // A null pqm_id is not an error here, unlike the openSession handle.
                input[input_index++] = 0;
            }
            else
            {
                input[input_index++] = 16;
            }
            
            // JOBID 
            if (JobID == null)
            {
                input[input_index++] = 0;
            }
            else
            {
                input[input_index++] = 16;
                tmp = EFRPCUtility.bytestrlen(JobID);
                System.arraycopy(JobID, 0, input, input_index, tmp);
                
                // JobID is encrypted only when encryption is on. The protocol version alone never
                // triggers it.
                if (trpc_version >= 10 && encrypt == 1) /* ENCRYPT ON */
                {
                    // NULL TERMINATOR AFTER THE STRING
                    input[input_index + tmp] = 0;
                    
                    // ENCRYPT THE STRING
                    for (int index=input_index; index<(input_index+tmp+1); index++)
                    {   
                        input[index] = EFRPCUtility.encryptByte(input[index], server_handle);
                    }
                    
                    // UPDATE THE INDEX TO ACCOUNT FOR NULL TERMINATOR
                    input_index += tmp + 1;
                }
                else
                {
                    input_index += tmp;
                    // INSERT NULL AND INCREMENT INDEX
                    input[input_index++] = 0;
                }
            }
            
            if (input_index != input_length)
            {
                System.err.println("EFIM_getPQMId: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            
        
            //////////////////////////////////////////////////
            // RPC CALL
            
            status = new int[1];
            status[0] = 0;
                        
            if (error)
            {
                status[0] = -89;
                output = null;
            }
            
            if (server_handle.m_socket == null)
            {
                status[0] = -88;
                output = null;
            }
            
            if (status[0] == 0)
            {
                if (trpc_blocking_EFIM_getPQMId_fingerprint == 1)
                {
                    fingerprint = "match";
                }
                else
                {
                    fingerprint = "5962ae2465f65957f5bca54cfde427b6";
                }
                
                output = server_handle.m_socket.trpc_call("EFIM_getPQMId", input, status, trpc_version, 1, 19, server_handle.timeout, 0, fish_counter, fingerprint, ticket);
            }
            
            if (output != null)
            {
                output_length = output.length;
            }
            else if (status[0] >= 0)
            {
                status[0] = -1030;
            }
            
            // MAP RPC STATUS TO RETURN CODE
            if (status[0] < 0)
            {
                output_length = status[0];
                
                if (output_length == -2)
                {
                    return_status = -2;
                }
                else if (output_length == -4)
                {
                    return_status = -99;
                }
                else if (output_length == -90)
                {
                    return_status = -102;
                }
                else if (output_length == -1027)
                {
                    return_status = -103;
                }
                else if (output_length == -1030)
                {
                    return_status = -10;
                }
                else if (output_length == -1035)
                {
                    return_status = -60;
                }
                else if (output_length == -89)
                {
                    return_status = -41;
                }
                else if (output_length == -88)
                {
                    return_status = -12;
                }
                else if (output_length == -87)
                {
                    return_status = -24;
                }
                else
                {
                    return_status = -100;
                }
                
            }
            
            // Reply layout is a 4-byte remote status, then a presence byte, then a 4-byte id when
            // that byte is non-zero.
            if (output_length >= 0)
            {
                //////////////////////////////////////////////////
                // UNPACK RPC
                
                // ERROR 
                return_status = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
                output_index += 4;
                
                // pqm_id IS NULLABLE
                if (pqm_id != null)
                {
                    if (output[output_index++] != 0)
                    {
                        pqm_id[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
                        output_index += 4;
                    }
                }
                else
                {
                    // With no output array, a returned id is still skipped so the length check
                    // below stays aligned.
                    if (output[output_index++] != 0)
                    {
                        output_index += 4;
                    }
                }
                
                if (output_index != output_length)
                {
                    System.err.println("EFIM_getPQMId: ERROR: output_index " + output_index + " != output_length " + output_length);
                    
                    // A length mismatch replaces the remote status with -3.
                    return_status = -3;
                }
            }
            
            return return_status;
        }
    }
        
    /**
     * Worker thread for one getPQMId call. It has the same life cycle as the openSession worker.
     */
    public static class trpc_nonblocking_EFIM_getPQMId extends Thread
    {
        HarmonyServerHandle server_handle;
        byte JobID[];
        int pqm_id[];
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;
        
        public trpc_nonblocking_EFIM_getPQMId(final HarmonyEFIM in_efim, final HarmonyServerHandle in_server_handle, final byte[] in_JobID, final int[] in_pqm_id, final HarmonyNBTicket in_nbticket, final int in_trpc_use_backwards)
        {
            super("trpc_nonblocking_EFIM_getPQMId_thread");
            
            efim = in_efim;
            server_handle = in_server_handle;
            JobID = in_JobID;
            pqm_id = in_pqm_id;
            nbticket = in_nbticket;
            trpc_use_backwards = in_trpc_use_backwards;
        }
    
        public void free()
        {
            server_handle = null;
            JobID = null;
            nbticket = null;
        }
        
        @Override
        public void run()
        {
            int return_status = 0;
            
            if (trpc_use_backwards == 0)
            {
                
                return_status = efim.trpc_blocking_EFIM_getPQMId(server_handle, JobID, pqm_id, nbticket);
            }
            else
            {
                BridgeEFIM backwards_bridge = new BridgeEFIM();
                
                return_status = backwards_bridge.getPQMId(server_handle, JobID, pqm_id, nbticket);
            }
            
            if (nbticket != null)
            {
                nbticket.finished(return_status);
            }
            
            free();
        }
    }
    
    /**
     * Entry point with the same blocking, queued and bridge rules as OLD_DL_openSession.
     */
    public int getPQMId(final HarmonyServerHandle server_handle, final byte JobID[], final int pqm_id[], final HarmonyNBTicket ticket)
    
    {
        int return_status = 0;
        boolean trpc_use_backwards = false;
        
        if (server_handle == null || server_handle.backwards == false)
        {
            trpc_use_backwards = false;
        }
        else
        {
            trpc_use_backwards = true;
        }
        
        if (ticket == null)
        {
            if (trpc_use_backwards == false)
            {
                HarmonyNBTicket mticket;
                
                mticket = new HarmonyNBTicket();
                
                new trpc_nonblocking_EFIM_getPQMId(this, server_handle, JobID, pqm_id, mticket, (trpc_use_backwards==true) ? 1 : 0).start();
                
                mticket.block();
                
                mticket.cancel();
                
                double[] progress = new double[1];
                int[] milestone = new int[1];
                int[] trpc_status = new int[1];
                mticket.check_progress(progress, milestone, trpc_status);
                mticket = null;
                return_status = trpc_status[0];
            }
            else
            {
                BridgeEFIM backwards_bridge = new BridgeEFIM();
                return_status = backwards_bridge.getPQMId(server_handle, JobID, pqm_id, ticket);
            }
        }
        else
        {
            return_status = 0;
            ticket.server_handle = server_handle;
            // Returns 0 at once. The real status arrives later through the ticket.
            server_handle.addFunction(new trpc_nonblocking_EFIM_getPQMId(this, server_handle, JobID, pqm_id, ticket, (trpc_use_backwards==true) ? 1 : 0));
        }
        
        return return_status;
    }
    
    


/* ----------------------- EFIM_getJobId ---------------------- */
/* ----------------------- EFIM_getJobId ---------------------- */
/* ----------------------- EFIM_getJobId ---------------------- */
    private int trpc_blocking_EFIM_getJobId_fingerprint = -1;
    /* blocking RPC to get job Id */
    public int trpc_blocking_EFIM_getJobId(HarmonyServerHandle server_handle, int PQMID /* IN */,
                                    byte[][] JobID /* OUT */, HarmonyNBTicket nbticket /* IN */) {
        int total_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        int status = 0;
        byte [] new_buffer = null;
        byte [] buffer = null;
        int eflag = 0;
        int out_null = 0;

        int trpc_version = 16;
        HarmonyServerHandle trpc_tcp_handle;
        int encrypt = 0;
        boolean zero_terminator = true;

        int [] error = new int[1];

        long fish_counter_save = 0;

        String fnname = "EFIM_getJobId";
        String mysig;
        String mymatch = "3913a0351f6793ebff4c2517096dd522";
        String myprecom = "d1127f7756635eccda7fb0fe5394cc02";

        // A cached value of -1 means the fingerprint has not been looked up yet, so the lookup
        // runs once per instance and later calls reuse the result.
        if (trpc_blocking_EFIM_getJobId_fingerprint == -1 && server_handle != null)
            trpc_blocking_EFIM_getJobId_fingerprint =
                    server_handle.trpc_client_fingerprint_lookup(mymatch, myprecom);
        // A fingerprint of 0 refuses the call with -99 before anything is sent. A value of -2 is
        // reset to -1, so the next call repeats the lookup, while this call goes ahead with the
        // precomputed signature.
        if(trpc_blocking_EFIM_getJobId_fingerprint ==0)
            return(-99);
        else if(trpc_blocking_EFIM_getJobId_fingerprint == -2)
            trpc_blocking_EFIM_getJobId_fingerprint = -1;

        if (server_handle == null)
            return(-12);
        trpc_tcp_handle = server_handle;

        // The fish counter snapshot, protocol settings and request encoding are all taken under
        // the handle's fish_state_mutex. This keeps them consistent with each other while another
        // call on the same handle is in progress.
        synchronized(trpc_tcp_handle.fish_state_mutex)
        {
            fish_counter_save = EFRPCUtility.getFishCounter(trpc_tcp_handle);
            trpc_version = server_handle.trpc_version;
            encrypt = server_handle.encrypt;
            zero_terminator = server_handle.zero_terminator;
            /* PQMID in */
            total_length += 4;
            /* JobID out */
            total_length += 1;

            if(total_length > 0)
                new_buffer = new byte[total_length];
            buffer  = new_buffer;
            /* JobID out: a missing holder is rejected below */
            if (JobID == null) {
                out_null = 1;
                buffer [ input_index++ ] = (byte)0;
            }
            else
                buffer [ input_index++ ] = (byte)16;
            /* PQMID in */
            EFRPCUtility.int32ToBuffer (buffer, input_index, PQMID, trpc_version, trpc_tcp_handle, encrypt);
            input_index += 4;
            if (input_index != total_length)
                System.err.println("EFIM_getJobId: ERROR: input_index "+input_index+" != input_length "+total_length);

            error[0] =0;
            // The socket check runs after the out_null check and overwrites its error. A missing
            // socket therefore reports -88 (returned as -12) even when JobID is also null.
            if(out_null != 0)
            {
                buffer = null;
                error[0] = -89;
            }
            if(trpc_tcp_handle.m_socket == null)
            {
                buffer = null;
                error[0] = -88;
            }

            if(error[0] == 0) {
                // Only a fingerprint of exactly 1 sends the literal signature "match". Any other
                // cached value, including -1 after a -2 reset, sends the precomputed string
                // instead.
                if (trpc_blocking_EFIM_getJobId_fingerprint == 1) {
                    mysig = "match";
                    buffer = trpc_tcp_handle.m_socket.trpc_call(fnname, new_buffer, error, trpc_version, 1, 19, trpc_tcp_handle.timeout, 0, fish_counter_save, mysig, nbticket);
                }
                else {
                    mysig = myprecom;
                    buffer = trpc_tcp_handle.m_socket.trpc_call(fnname, new_buffer, error, trpc_version, 1, 19, trpc_tcp_handle.timeout, 0, fish_counter_save, mysig, nbticket);
                }
            }
            // A null reply with no negative error is forced to -1030, which maps to -10. This
            // keeps the decoding block from dereferencing a null buffer.
            if (buffer != null) {
                output_length = buffer.length;
            }
            else if (error[0] >= 0)
                error[0] = -1030;
            status = error[0];
            // A negative status makes output_length negative, which skips reply decoding. The
            // status is then translated into the eflag code returned to the caller, and any
            // unlisted status becomes -100.
            if (status < 0)
            {
                output_length = status;
                if (status == -2)
                    eflag = -2;
                else if (status == -4)
                    eflag = -99;
                else if (status == -90)
                    eflag = -102;
                else if (status == -1027)
                    eflag = -103;
                else if (status == -1030)
                    eflag = -10;
                else if (status == -1035)
                    eflag = -60;
                else if (status == -89)
                    eflag = -41;
                else if (status == -88)
                    eflag = -12;
                else if (status == -87)
                    eflag = -24;
                else
                    eflag = -100;
            }
            // The reply starts with the 4-byte server eflag, followed by a 1-byte JobID presence
            // flag and, if that flag is nonzero, the string. For example, a 7-character string
            // with its terminator gives a reply of 4+1+8 = 13 bytes.
            if(output_length >= 0)
            {
                {
                    /* eflag out */
                    eflag = EFRPCUtility.bufferToint32(buffer, output_index, trpc_version, trpc_tcp_handle, encrypt);
                    output_index += 4;
                    if (JobID != null)
                    {
                        /* JobID out */
                        if (buffer[output_index++] == 0)
                            JobID[0] = null;
                        else {
                            // bufferToString reports how many raw bytes it consumed through
                            // raw_length, and output_index advances by that count to stay aligned
                            // with the reply.
                            int [] raw_length = new int[1];
                            JobID[0] = EFRPCUtility.bufferToString(buffer, output_index, zero_terminator, trpc_version, trpc_tcp_handle, raw_length, encrypt);
                            output_index += raw_length[0];
                        }
                    }
                    else
                        if (buffer[output_index++] != 0)
                        {
                            int [] raw_length = new int[1];
                            EFRPCUtility.bufferToString(buffer, output_index, zero_terminator, trpc_version, trpc_tcp_handle, raw_length, encrypt);
                            output_index +=raw_length[0];
                        }
                    // Any leftover or missing reply bytes replace the server's eflag with -3, even
                    // when the server reported success.
                    if (output_index != output_length)
                    {
                        System.err.println("EFIM_getJobId: ERROR: output_index "+output_index+" != output_length "+output_length);
                        eflag = -3;
                    }
                }
            }
        }
        return(eflag);
    }

    /**
     * Worker thread that runs one getJobId request off the caller's thread and reports the result
     * through its ticket. It calls the bridge instead when trpc_use_backwards is nonzero.
     */
    public static class trpc_nonblocking_EFIM_getJobId extends Thread {
        HarmonyServerHandle server_handle;
        int pqm_id;
        byte [][] JobID;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyEFIM owner;

        public trpc_nonblocking_EFIM_getJobId(HarmonyEFIM self, HarmonyServerHandle in_server_handle, int in_PQMID /* IN */, byte [][] in_JobID /* OUT */, HarmonyNBTicket in_nbticket /* IN */, int in_use_backwards)
        {
            super("trpc_nonblocking_EFIM_getJobId_thread");
            owner = self;
            server_handle = in_server_handle;
            pqm_id = in_PQMID;
            JobID = in_JobID;
            nbticket = in_nbticket;
            trpc_use_backwards = in_use_backwards;
        }

        public void free() {
            server_handle = null;
            JobID = null;
            nbticket = null;
        }

        public void run()
        {
            int result = 0;

            if (trpc_use_backwards == 0)
                result = owner.trpc_blocking_EFIM_getJobId(server_handle
                        , pqm_id  /* IN */, JobID  /* OUT */, nbticket  /* IN */);
            else
                result = (new BridgeEFIM()).getJobId(server_handle
                        , pqm_id  /* IN */, JobID  /* OUT */, nbticket  /* IN */);
            // The result is delivered only through the ticket. Without a ticket, the return value
            // of the call is discarded.
            if (nbticket != null)
                nbticket.finished(result);

            // References are dropped after completion so a finished thread object does not keep
            // the handle, output holder or ticket alive.
            free();
        }
    }

    /**
     * Entry point for getJobId. With no ticket it blocks until done and returns the eflag. With a
     * ticket it queues the work on the handle, returns 0 at once, and the real result arrives
     * through the ticket.
     */
    public int getJobId(HarmonyServerHandle in_server_handle, int in_PQMID /* IN */,
                        byte [][] in_JobID /* OUT */, HarmonyNBTicket in_nbticket /* IN */)
    {
        int result = 0;
        boolean use_backwards = false;
        boolean use_fxbridge = false;

        // Handles marked backwards are routed to BridgeEFIM in every mode.
        if (in_server_handle != null)
        if (in_server_handle.backwards)
            use_backwards = true;
        if (use_fxbridge == false)
        {
            int use_backwards_int = 0;
            if (use_backwards == true)
                use_backwards_int = 1;
            if (in_nbticket == null)
            {
                if (use_backwards)
                    result = (new BridgeEFIM()).getJobId(in_server_handle
                            , in_PQMID  /* IN */, in_JobID  /* OUT */, in_nbticket  /* IN */);
                else
                {
                    // Even a blocking call runs on a worker thread with a private ticket. The
                    // caller waits on block(), and the result is read back through check_progress.
                    HarmonyNBTicket local_ticket = new HarmonyNBTicket();

                    (new HarmonyEFIM.trpc_nonblocking_EFIM_getJobId(this, in_server_handle
                            , in_PQMID  /* IN */, in_JobID  /* OUT */, local_ticket, use_backwards_int)).start();

                    local_ticket.block();
                    // The local ticket is cancelled after block() returns, before its result is
                    // read. The ticket is never handed out, so nothing else waits on it.
                    local_ticket.cancel();

                    double [] progress = new double[1];
                    int [] message_id = new int[1];
                    int [] result_pointer = new int[1];
                    local_ticket.check_progress(progress, message_id, result_pointer);

                    result = result_pointer[0];
                }
            }
            else
            {
                result = 0;
                // The ticket is bound to the handle before the worker is queued, so it is already
                // linked when the worker finishes.
                in_nbticket.server_handle = in_server_handle;
                in_server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_getJobId(this, in_server_handle
                        , in_PQMID  /* IN */, in_JobID  /* OUT */, in_nbticket, use_backwards_int));
            }
        }
        return(result);
    }

/* ----------------------- EFIM_getJobIdByBrainId ---------------------- */
/* ----------------------- EFIM_getJobIdByBrainId ---------------------- */
/* ----------------------- EFIM_getJobIdByBrainId ---------------------- */
    private int trpc_blocking_EFIM_getJobIdByBrainId_fingerprint = -1;
    /* blocking RPC to get job Id by brain Id */
    public int trpc_blocking_EFIM_getJobIdByBrainId(HarmonyServerHandle server_handle, int BrainID /* IN */,
                                             byte[][] JobID /* OUT */, HarmonyNBTicket nbticket /* IN */) {
        int total_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        int status = 0;
        byte [] new_buffer = null;
        byte [] buffer = null;
        int eflag = 0;
        int out_null = 0;

        int trpc_version = 16;
        HarmonyServerHandle trpc_tcp_handle;
        int encrypt = 0;
        boolean zero_terminator = true;

        int [] error = new int[1];

        long fish_counter_save = 0;

        String fnname = "EFIM_getJobIdByBrainId";
        String mysig;
        String mymatch = "f82ddfc5a450b0f8ceae676b8b9236e0";
        String myprecom = "3c7e968a7ff6185298c4ffe1939f9d7c";

        // A cached value of -1 means the fingerprint has not been looked up yet. A value of 0
        // refuses the call with -99, and -2 forces a fresh lookup on the next call.
        if (trpc_blocking_EFIM_getJobIdByBrainId_fingerprint == -1 && server_handle != null)
            trpc_blocking_EFIM_getJobIdByBrainId_fingerprint =
                    server_handle.trpc_client_fingerprint_lookup(mymatch, myprecom);
        if(trpc_blocking_EFIM_getJobIdByBrainId_fingerprint ==0)
            return(-99);
        else if(trpc_blocking_EFIM_getJobIdByBrainId_fingerprint == -2)
            trpc_blocking_EFIM_getJobIdByBrainId_fingerprint = -1;

        if (server_handle == null)
            return(-12);
        trpc_tcp_handle = server_handle;

        // Same layout as getJobId: a 1-byte JobID presence flag, then the 4-byte BrainID, 5 bytes
        // in total. All of it is built under fish_state_mutex with one counter snapshot.
        synchronized(trpc_tcp_handle.fish_state_mutex)
        {
            fish_counter_save = EFRPCUtility.getFishCounter(trpc_tcp_handle);
            trpc_version = server_handle.trpc_version;
            encrypt = server_handle.encrypt;
            zero_terminator = server_handle.zero_terminator;
            /* BrainID in */
            total_length += 4;
            /* JobID out */
            total_length += 1;

            if(total_length > 0)
                new_buffer = new byte[total_length];
            buffer  = new_buffer;
            /* JobID out: a missing holder is rejected below */
            if (JobID == null) {
                out_null = 1;
                buffer [ input_index++ ] = (byte)0;
            }
            else
                buffer [ input_index++ ] = (byte)16;
            /* BrainID in */
            EFRPCUtility.int32ToBuffer (buffer, input_index, BrainID, trpc_version, trpc_tcp_handle, encrypt);
            input_index += 4;
            if (input_index != total_length)
                System.err.println("EFIM_getJobIdByBrainId: ERROR: input_index "+input_index+" != input_length "+total_length);

            error[0] =0;
            if(out_null != 0)
            {
                buffer = null;
                error[0] = -89;
            }
            if(trpc_tcp_handle.m_socket == null)
            {
                buffer = null;
                error[0] = -88;
            }

            if(error[0] == 0) {
                if (trpc_blocking_EFIM_getJobIdByBrainId_fingerprint == 1) {
                    mysig = "match";
                    buffer = trpc_tcp_handle.m_socket.trpc_call(fnname, new_buffer, error, trpc_version, 1, 19, trpc_tcp_handle.timeout, 0, fish_counter_save, mysig, nbticket);
                }
                else {
                    mysig = myprecom;
                    buffer = trpc_tcp_handle.m_socket.trpc_call(fnname, new_buffer, error, trpc_version, 1, 19, trpc_tcp_handle.timeout, 0, fish_counter_save, mysig, nbticket);
                }
            }
            if (buffer != null) {
                output_length = buffer.length;
            }
            else if (error[0] >= 0)
                error[0] = -1030;
            // The status mapping is identical to getJobId, so callers can treat the codes from
            // both functions the same way.
            status = error[0];
            if (status < 0)
            {
                output_length = status;
                if (status == -2)
                    eflag = -2;
                else if (status == -4)
                    eflag = -99;
                else if (status == -90)
                    eflag = -102;
                else if (status == -1027)
                    eflag = -103;
                else if (status == -1030)
                    eflag = -10;
                else if (status == -1035)
                    eflag = -60;
                else if (status == -89)
                    eflag = -41;
                else if (status == -88)
                    eflag = -12;
                else if (status == -87)
                    eflag = -24;
                else
                    eflag = -100;
            }
            // The reply is a 4-byte eflag, then a JobID flag byte and an optional string. Any
            // length mismatch turns the result into -3.
            if(output_length >= 0)
            {
                {
                    /* eflag out */
                    eflag = EFRPCUtility.bufferToint32(buffer, output_index, trpc_version, trpc_tcp_handle, encrypt);
                    output_index += 4;
                    if (JobID != null)
                    {
                        /* JobID out */
                        if (buffer[output_index++] == 0)
                            JobID[0] = null;
                        else {
                            int [] raw_length = new int[1];
                            JobID[0] = EFRPCUtility.bufferToString(buffer, output_index, zero_terminator, trpc_version, trpc_tcp_handle, raw_length, encrypt);
                            output_index += raw_length[0];
                        }
                    }
                    else
                        if (buffer[output_index++] != 0)
                        {
                            int [] raw_length = new int[1];
                            EFRPCUtility.bufferToString(buffer, output_index, zero_terminator, trpc_version, trpc_tcp_handle, raw_length, encrypt);
                            output_index +=raw_length[0];
                        }
                    if (output_index != output_length)
                    {
                        System.err.println("EFIM_getJobIdByBrainId: ERROR: output_index "+output_index+" != output_length "+output_length);
                        eflag = -3;
                    }
                }
            }
        }
        return(eflag);
    }

    /**
     * Worker thread for getJobIdByBrainId. It behaves like the getJobId worker, except that it
     * passes a BrainID.
     */
    public static class trpc_nonblocking_EFIM_getJobIdByBrainId extends Thread {
        HarmonyServerHandle server_handle;
        int brain_id;
        byte [][] JobID;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyEFIM owner;

        public trpc_nonblocking_EFIM_getJobIdByBrainId(HarmonyEFIM self, HarmonyServerHandle in_server_handle, int in_BrainID /* IN */, byte [][] in_JobID /* OUT */, HarmonyNBTicket in_nbticket /* IN */, int in_use_backwards)
        {
            super("trpc_nonblocking_EFIM_getJobIdByBrainId_thread");
            owner = self;
            server_handle = in_server_handle;
            brain_id = in_BrainID;
            JobID = in_JobID;
            nbticket = in_nbticket;
            trpc_use_backwards = in_use_backwards;
        }

        public void free() {
            server_handle = null;
            JobID = null;
            nbticket = null;
        }

        public void run()
        {
            int result = 0;

            if (trpc_use_backwards == 0)
                result = owner.trpc_blocking_EFIM_getJobIdByBrainId(server_handle
                        , brain_id  /* IN */, JobID  /* OUT */, nbticket  /* IN */);
            else
                result = (new BridgeEFIM()).getJobIdByBrainId(server_handle
                        , brain_id  /* IN */, JobID  /* OUT */, nbticket  /* IN */);
            if (nbticket != null)
                nbticket.finished(result);

            free();
        }
    }

    /**
     * Blocking when no ticket is given, and queued with an immediate 0 return otherwise. Backwards
     * handles always go to BridgeEFIM.
     */
    public int getJobIdByBrainId(HarmonyServerHandle in_server_handle, int in_BrainID /* IN */,
                                 byte [][] in_JobID /* OUT */, HarmonyNBTicket in_nbticket /* IN */)
    {
        int result = 0;
        boolean use_backwards = false;
        boolean use_fxbridge = false;

        if (in_server_handle != null)
        if (in_server_handle.backwards)
            use_backwards = true;
        if (use_fxbridge == false)
        {
            int use_backwards_int = 0;
            if (use_backwards == true)
                use_backwards_int = 1;
            if (in_nbticket == null)
            {
                if (use_backwards)
                    result = (new BridgeEFIM()).getJobIdByBrainId(in_server_handle
                            , in_BrainID  /* IN */, in_JobID  /* OUT */, in_nbticket  /* IN */);
                else
                {
                    HarmonyNBTicket local_ticket = new HarmonyNBTicket();

                    (new HarmonyEFIM.trpc_nonblocking_EFIM_getJobIdByBrainId(this, in_server_handle
                            , in_BrainID  /* IN */, in_JobID  /* OUT */, local_ticket, use_backwards_int)).start();

                    local_ticket.block();
                    local_ticket.cancel();

                    double [] progress = new double[1];
                    int [] message_id = new int[1];
                    int [] result_pointer = new int[1];
                    local_ticket.check_progress(progress, message_id, result_pointer);

                    result = result_pointer[0];
                }
            }
            else
            {
                result = 0;
                in_nbticket.server_handle = in_server_handle;
                in_server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_getJobIdByBrainId(this, in_server_handle
                        , in_BrainID  /* IN */, in_JobID  /* OUT */, in_nbticket, use_backwards_int));
            }
        }
        return(result);
    }

/*----------------------- EFIM_addSecurePrintPassword ---------------------- */
/*----------------------- EFIM_addSecurePrintPassword ---------------------- */
/*----------------------- EFIM_addSecurePrintPassword ---------------------- */
    private int trpc_blocking_EFIM_addSecurePrintPassword_fingerprint = -1;
    /* blocking RPC to add a secure print password */
    public int trpc_blocking_EFIM_addSecurePrintPassword(HarmonyServerHandle server_handle, int     JobM_Session, /* IN */
                                                  byte []   Password      /* IN */, HarmonyNBTicket nbticket       /* IN */) {

        int total_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        int status = 0;
        byte [] new_buffer = null;
        byte [] buffer = null;

        int eflag = 0;
        int out_null = 0;

        int trpc_version = 16;
        HarmonyServerHandle trpc_tcp_handle;
        int encrypt = 0;

        String mysig;
        String myprecom = "26e35908d0986020ad1520ab3cf97847";
        String mymatch = "728efd79d1e0d34da8fc14db0054a593";
        int [] error = new int[1];
        long fish_counter_save = 0;

        String fnname = "EFIM_addSecurePrintPassword";

        // A cached value of -1 means the fingerprint has not been looked up yet. A value of 0
        // refuses the call with -99, and -2 forces a fresh lookup on the next call.
        if (trpc_blocking_EFIM_addSecurePrintPassword_fingerprint == -1 && server_handle != null)
            trpc_blocking_EFIM_addSecurePrintPassword_fingerprint =
                    server_handle.trpc_client_fingerprint_lookup(mymatch, myprecom);
        if(trpc_blocking_EFIM_addSecurePrintPassword_fingerprint ==0)
            return(-99);
        else if(trpc_blocking_EFIM_addSecurePrintPassword_fingerprint == -2)
            trpc_blocking_EFIM_addSecurePrintPassword_fingerprint = -1;

        if (server_handle == null)
            return(-12);
        trpc_tcp_handle = server_handle;

        // The request is the Password field followed by the 4-byte session. The password comes
        // first on the wire even though the lengths are summed in the other order.
        synchronized(trpc_tcp_handle.fish_state_mutex)
        {
            fish_counter_save = EFRPCUtility.getFishCounter(trpc_tcp_handle);
            trpc_version = server_handle.trpc_version;
            encrypt = server_handle.encrypt;
            /* JobM_Session in */
            total_length += 4;
            /* Password in */
            total_length+=1;
            // A present password takes a flag byte, its bytes up to bytestrlen, and a terminator.
            // For example, a 3-byte password gives 4+1+3+1 = 9 bytes in total, while a null
            // password gives 5.
            if (Password != null)
                total_length += EFRPCUtility.bytestrlen(Password) + 1;

            if(total_length > 0)
                new_buffer = new byte[total_length];
            buffer  = new_buffer;
            /* Password in */
            if (Password == null) {
                buffer[input_index] = (byte)0;
                input_index++;
            }
            else {
                buffer[input_index++] = (byte)16;

                int bln = EFRPCUtility.bytestrlen(Password);
                System.arraycopy(Password, 0, buffer, input_index, bln);
                // Protocol 12 and later always encrypts the password bytes. Versions 10 and 11
                // encrypt only when encrypt is 1, and older versions send them plain.
                if (trpc_version >= 10) {
                    boolean encryption_flag = false;
                    if (trpc_version < 12)
                        encryption_flag = encrypt == 1;
                    else
                        encryption_flag = true;
                    if (encryption_flag) {
                        // The terminator is written before the encryption loop so it is encrypted
                        // along with the password, which gives bln+1 encrypted bytes.
                        buffer[(input_index + bln)] = (byte)0;
                        for (int i = input_index; i < input_index + bln + 1; ++i)
                            buffer[i] = EFRPCUtility.encryptByte(buffer[i], server_handle);
                        input_index += (bln + 1);
                    } else {
                        input_index += bln;
                        buffer[input_index++] = (byte)0;
                    }
                } else {
                    input_index += bln;
                    buffer[input_index++] = (byte)0;
                }
            }
            /* JobM_Session in */
            EFRPCUtility.int32ToBuffer (buffer, input_index, JobM_Session, trpc_version, trpc_tcp_handle, encrypt);
            input_index += 4;
            if (input_index != total_length)
                System.err.println("EFIM_addSecurePrintPassword: ERROR: input_index "+input_index+" != input_length "+total_length);

            error[0] =0;
            // This function has no output holder, so out_null stays 0 and only a missing socket
            // can stop the call before it is sent.
            if(out_null != 0)
            {
                buffer = null;
                error[0] = -89;
            }
            if(trpc_tcp_handle.m_socket == null)
            {
                buffer = null;
                error[0] = -88;
            }

            if(error[0] == 0) {
                if (trpc_blocking_EFIM_addSecurePrintPassword_fingerprint == 1) {
                    mysig = "match";
                    buffer = trpc_tcp_handle.m_socket.trpc_call(fnname, new_buffer, error, trpc_version, 1, 19, trpc_tcp_handle.timeout, 0, fish_counter_save, mysig, nbticket);
                }
                else {
                    mysig = myprecom;
                    buffer = trpc_tcp_handle.m_socket.trpc_call(fnname, new_buffer, error, trpc_version, 1, 19, trpc_tcp_handle.timeout, 0, fish_counter_save, mysig, nbticket);
                }
            }
            if (buffer != null) {
                output_length = buffer.length;
            }
            else if (error[0] >= 0)
                error[0] = -1030;
            status = error[0];
            if (status < 0)
            {
                output_length = status;
                if (status == -2)
                    eflag = -2;
                else if (status == -4)
                    eflag = -99;
                else if (status == -90)
                    eflag = -102;
                else if (status == -1027)
                    eflag = -103;
                else if (status == -1030)
                    eflag = -10;
                else if (status == -1035)
                    eflag = -60;
                else if (status == -89)
                    eflag = -41;
                else if (status == -88)
                    eflag = -12;
                else if (status == -87)
                    eflag = -24;
                else
                    eflag = -100;
            }
            // The reply contains only the 4-byte eflag. Any other reply length reports -3.
            if(output_length >= 0)
            {
                {
                    /* eflag out */
                    eflag = EFRPCUtility.bufferToint32(buffer, output_index, trpc_version, trpc_tcp_handle, encrypt);
                    output_index += 4;
                    if (output_index != output_length)
                    {
                        System.err.println("EFIM_addSecurePrintPassword: ERROR: output_index "+output_index+" != output_length "+output_length);
                        eflag = -3;
                    }
                }
            }
        }
        return(eflag);
    }

    /**
     * Worker thread for addSecurePrintPassword. It holds the caller's password array itself rather
     * than a copy, until free() clears the reference.
     */
    public static class trpc_nonblocking_EFIM_addSecurePrintPassword extends Thread {
        HarmonyServerHandle server_handle;
        int     jobm_session; /* IN */
        byte []   password    ; /* IN */
        HarmonyNBTicket nbticket     ; /* IN */
        int trpc_use_backwards;

        private final HarmonyEFIM owner;

        public trpc_nonblocking_EFIM_addSecurePrintPassword(HarmonyEFIM self, HarmonyServerHandle in_server_handle, int in_JobM_Session /* IN */, byte [] in_Password /* IN */, HarmonyNBTicket in_nbticket /* IN */, int in_use_backwards)
        {
            super("trpc_nonblocking_EFIM_addSecurePrintPassword_thread");
            owner = self;
            server_handle = in_server_handle;
            jobm_session = in_JobM_Session;
            password = in_Password;
            nbticket = in_nbticket;
            trpc_use_backwards = in_use_backwards;
        }

        public void free() {
            server_handle = null;
            password = null;
            nbticket = null;
        }

        public void run()
        {
            int result = 0;

            if (trpc_use_backwards == 0)
                result = owner.trpc_blocking_EFIM_addSecurePrintPassword(server_handle
                        , jobm_session  /* IN */, password  /* IN */, nbticket  /* IN */);
            else
                result = (new BridgeEFIM()).addSecurePrintPassword(server_handle
                        , jobm_session  /* IN */, password  /* IN */, nbticket  /* IN */);
            if (nbticket != null)
                nbticket.finished(result);

            free();
        }
    }

    /**
     * Blocking when no ticket is given, and queued with an immediate 0 return otherwise. Backwards
     * handles always go to BridgeEFIM.
     */
    public int addSecurePrintPassword(HarmonyServerHandle in_server_handle, int in_JobM_Session /* IN */,
                                      byte [] in_Password /* IN */, HarmonyNBTicket in_nbticket /* IN */)
    {
        int result = 0;
        boolean use_backwards = false;
        boolean use_fxbridge = false;

        if (in_server_handle != null)
        if (in_server_handle.backwards)
            use_backwards = true;
        if (use_fxbridge == false)
        {
            int use_backwards_int = 0;
            if (use_backwards == true)
                use_backwards_int = 1;
            if (in_nbticket == null)
            {
                if (use_backwards)
                    result = (new BridgeEFIM()).addSecurePrintPassword(in_server_handle
                            , in_JobM_Session  /* IN */, in_Password  /* IN */, in_nbticket  /* IN */);
                else
                {
                    HarmonyNBTicket local_ticket = new HarmonyNBTicket();

                    (new HarmonyEFIM.trpc_nonblocking_EFIM_addSecurePrintPassword(this, in_server_handle
                            , in_JobM_Session  /* IN */, in_Password  /* IN */, local_ticket, use_backwards_int)).start();

                    local_ticket.block();
                    local_ticket.cancel();

                    double [] progress = new double[1];
                    int [] message_id = new int[1];
                    int [] result_pointer = new int[1];
                    local_ticket.check_progress(progress, message_id, result_pointer);

                    result = result_pointer[0];
                }
            }
            else
            {
                result = 0;
                in_nbticket.server_handle = in_server_handle;
                in_server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_addSecurePrintPassword(this, in_server_handle
                        , in_JobM_Session  /* IN */, in_Password  /* IN */, in_nbticket, use_backwards_int));
            }
        }
        return(result);
    }


/**
 * Client-side stubs for the EFIM procedures. Each procedure has a blocking marshaller
 * (trpc_blocking_*), a Thread wrapper that runs it and reports to a ticket, and a public entry
 * point that picks the route.
 */
    // -----------------------------------------
    // TRPC: blocking
    // procedure EFIM_getNumPasswordSecuredJobs
    // -----------------------------------------
    
    private int trpc_blocking_EFIM_getNumPasswordSecuredJobs_fingerprint = -1;
    /**
     * Sends jobm_session and returns the server's status, or a negative EFRPC code. On success
     * num_jobs[0] receives the count when the reply carries one. If num_jobs is null, the request
     * is still encoded but is refused with -41 before anything is sent.
     */
    public int trpc_blocking_EFIM_getNumPasswordSecuredJobs(HarmonyServerHandle server_handle_, 
             int jobm_session,
            int[] num_jobs,
             HarmonyNBTicket nbticket_)
    {
        int _retval = 0;
        // --------------------------------------------
        // declare all internal variables
        // --------------------------------------------
        
        int status_tmp;
        int input_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input_buf = null;
        byte[] output_buf = null;
        byte[] trpc_buffer = null;
        
        String fprint_blocking_v1 = "aac57d10905649c4659b888abeb1522b";
        String fprint_blocking_v2 = "5be0cd8257ba74f53267f66f4004e8bd";

        // --------------------------------------------
        // preamble -- prepare for blocking operation
        // --------------------------------------------
        
        int null_output_pointer = 0; // set when an output parameter has no storage; the call is then refused

        // lookup fingerprint (if necessary)
        if ((trpc_blocking_EFIM_getNumPasswordSecuredJobs_fingerprint == -1) && server_handle_ != null)
        {
            // The lookup is skipped when server_handle_ is null; in that case the -12 check below
            // returns.
            trpc_blocking_EFIM_getNumPasswordSecuredJobs_fingerprint = server_handle_.trpc_client_fingerprint_lookup(fprint_blocking_v1, fprint_blocking_v2);
        }

        // ensure that we can make this call
        if ((trpc_blocking_EFIM_getNumPasswordSecuredJobs_fingerprint == 0))
        {
            // The server does not support this procedure. The call returns here, before the handle
            // is checked or locked.
            return -99;
        }

        // reset cached fingerprint, if necessary
        if ((trpc_blocking_EFIM_getNumPasswordSecuredJobs_fingerprint == -2))
        {
            // The reset only takes effect on the next call. This call continues with the value
            // still not equal to 1, so it sends fprint_blocking_v2 instead of "match".
            trpc_blocking_EFIM_getNumPasswordSecuredJobs_fingerprint = -1;
        }

        // check preconditions
        if (server_handle_ == null)
        {
            return -12;
        }

        // lock the mutex
        synchronized(server_handle_.fish_state_mutex) {
        
        // Everything from the fish counter through the reply decoding runs under fish_state_mutex.
        // Encoding and decoding may depend on per-handle state (encrypt), so concurrent calls on
        // one handle are serialized.
        long fish_counter = EFRPCUtility.getFishCounter(server_handle_);
        
        int trpc_version = server_handle_.trpc_version;
        int encrypt = server_handle_.encrypt;
        // zero_terminator is only forwarded to bufferToString. This procedure decodes no strings,
        // so the value is unused here.
        boolean zero_terminator = server_handle_.zero_terminator;

        // --------------------------------------------
        // calculate buffer size
        // --------------------------------------------

        input_length += 4; // jobm_session
        // The request is 4 bytes for jobm_session plus 1 marker byte, so input_length is 5.
        input_length++; // num_jobs pointer marker

        if (input_length > 0)
            input_buf = new byte[input_length];

        // --------------------------------------------
        // process sources
        // --------------------------------------------

        // num_jobs pointer marker
        if (num_jobs == null)
        {
            // pointer is NULL
            null_output_pointer = 1;
            // Marker 0 tells the server there is no output storage. Marker 16 means storage
            // exists.
            input_buf[input_index++] = 0;
        }
        else
        {
            // The marker comes before jobm_session even though the size was counted in the
            // opposite order. The bytes go out as [marker][session].
            input_buf[input_index++] = 16;
        }
        // marshal jobm_session
        EFRPCUtility.int32ToBuffer(input_buf, input_index, jobm_session, trpc_version, server_handle_, encrypt);
        input_index += 4;

        // A mismatch is only logged; the request is still sent.
        if (input_index != input_length)
        {
            System.err.println("EFIM_getNumPasswordSecuredJobs: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        // --------------------------------------------
        // get a buffer
        // --------------------------------------------
        
        int status_array[] = new int[1];

        // These two checks run in order, so a missing socket (-88) overrides a null output pointer
        // (-89).
        if (null_output_pointer != 0)
        {
            status_array[0] = -89;
            trpc_buffer = null;
        }

        if (server_handle_.m_socket == null)
        {
            status_array[0] = -88;
            trpc_buffer = null;
        }

        if (status_array[0] == 0)
        {
            
            if ((trpc_blocking_EFIM_getNumPasswordSecuredJobs_fingerprint == 1))
            {
                // A fingerprint of 1 sends the literal "match" in place of the v2 fingerprint
                // string.
                trpc_buffer = 
                    server_handle_.m_socket.trpc_call("EFIM_getNumPasswordSecuredJobs", 
                        input_buf, status_array, trpc_version, 1,
                        19, server_handle_.timeout, 0, fish_counter, "match", nbticket_);
            }
            else {
        
                trpc_buffer = 
                    server_handle_.m_socket.trpc_call("EFIM_getNumPasswordSecuredJobs", 
                        input_buf, status_array, trpc_version, 1,
                        19, server_handle_.timeout, 0, fish_counter, fprint_blocking_v2, nbticket_);

            }
        }

        if (trpc_buffer != null) {
            output_buf = trpc_buffer;
            output_length = trpc_buffer.length;
        } else {
            // got no data -- if previous status was positive, pick an internal server error.
            if (status_array[0] >= 0) {
                // No reply with no error reported is treated as an internal server error, which
                // maps to -10 below.
                status_array[0] = -1030;
            }

        }

        // if we received an error code, map to EFRPC status code.
        if (status_array[0] < 0) {
            // A negative length makes the parse block below skip, so _retval keeps the mapped
            // code. For example, transport status -1027 gives _retval -103.
            output_length = status_array[0];
            if (status_array[0] == -2)
                _retval = -2;
            else if (status_array[0] == -4)
                _retval = -99;
            else if (status_array[0] == -90)
                _retval = -102;
            else if (status_array[0] == -1027)
                _retval = -103;
            else if (status_array[0] == -1030)
                _retval = -10;
            else if (status_array[0] == -1035)
                _retval = -60;
            else if (status_array[0] == -89)
                _retval = -41;
            else if (status_array[0] == -88)
                _retval = -12;
            else if (status_array[0] == -87)
                _retval = -24;
            else
                _retval = -100;
        }
        // parse return value - if no error code
        if (output_length >= 0)
        {
            // 0th parameter: status_tmp
            // 1st parameter: num_jobs
            
            // unmarshal status
            status_tmp = EFRPCUtility.bufferToint32(output_buf, output_index, trpc_version, server_handle_, encrypt);
            // The reply layout is [status:4][marker:1][num_jobs:4 if marker != 0]. With a non-zero
            // marker that is 9 bytes.
            output_index += 4;
            
            // unmarshal data
            if (num_jobs != null)
            {
                // non-null case
                if (output_buf[output_index++] != 0)
                {
                    num_jobs[0] = EFRPCUtility.bufferToint32(output_buf, output_index, trpc_version, server_handle_, encrypt);
                    // If the marker is 0, num_jobs[0] is left as the caller had it.
                    output_index += 4;
                }
            }
            else
            {
                // discard path
                if (output_buf[output_index++] != 0)
                {
                    // discard data
                    output_index += 4;
                }
            }

            // Any leftover or missing bytes turn the whole result into -3, even when the server
            // status was success.
            if (output_index != output_length)
            {
                System.err.println("EFIM_getNumPasswordSecuredJobs: ERROR: output_index " + output_index + " != output_length " + output_length);
                // Overrides status_tmp, so a malformed reply never reports the server's status.
                _retval = -3;
            }
            else
            {
                // no errors
                _retval = status_tmp;
            }
        }
        
        } // unlock mutex
    	return _retval;
    }
    
    /**
     * Runs one call on its own thread and reports the result through nbticket.finished. Routes
     * through the bridge when trpc_use_backwards is non-zero.
     */
    public static class trpc_nonblocking_EFIM_getNumPasswordSecuredJobs extends Thread
    {
        HarmonyServerHandle server_handle;
        int jobm_session;
        int[] num_jobs;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyEFIM owner;

        public trpc_nonblocking_EFIM_getNumPasswordSecuredJobs(
            HarmonyEFIM owner,
            HarmonyServerHandle server_handle,
            int jobm_session,
            int[] num_jobs,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)        
        {
            super("trpc_nonblocking_EFIM_getNumPasswordSecuredJobs_thread");
            this.owner = owner;
            this.server_handle = server_handle;
            this.jobm_session = jobm_session;
            this.num_jobs = num_jobs;
            this.nbticket = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Drops references to the handle and ticket after run so the thread object does not keep
         * them alive. num_jobs is kept because the caller reads its result.
         */
        public void free()
        {
            this.server_handle = null;
            this.nbticket = null;
        }

        public void run()
        {
	    int err = 0;

            if (trpc_use_backwards == 0)
            {
                err = owner.trpc_blocking_EFIM_getNumPasswordSecuredJobs(server_handle,
                    jobm_session,
                    num_jobs,
                    nbticket);
            } // if no backwards
            else
            {
                err = new BridgeEFIM().getNumPasswordSecuredJobs(server_handle,
                    jobm_session,
                    num_jobs,
                    nbticket);
            } // else

            // A null ticket means nobody waits for the result, so err is discarded.
            if (nbticket != null)
            {
                nbticket.finished(err);
            }

            this.free();
        }
    };

    /**
     * Public entry. With no ticket, the call blocks and returns the status. With a ticket, it
     * queues the work on server_handle_ and returns 0 at once, and the real status arrives through
     * the ticket. use_nonblocking is always false here, so the outer branch is always taken.
     */
    public int getNumPasswordSecuredJobs(HarmonyServerHandle server_handle_, 
            int jobm_session,
            int[] num_jobs,
            HarmonyNBTicket nbticket_)
    {
        int _retval = 0;
        boolean use_backwards = false;
        boolean use_nonblocking = false;

        // Preconditions
        if ((server_handle_ != null) && server_handle_.backwards)
        {
            // The backwards flag on the handle routes the call through BridgeEFIM instead of the
            // TRPC marshaller.
            use_backwards = true;
        } // if backwards

        // launch blocking or nonblocking operation, depending on params
        if (use_nonblocking == false)
        {
            if (nbticket_ == null)
            {
                // BLOCKING
                if (use_backwards)
                {
                    // The blocking bridge call runs on the caller's thread and passes the null
                    // ticket through.
                    _retval = new BridgeEFIM().getNumPasswordSecuredJobs(server_handle_, 
                        jobm_session,
                        num_jobs,
                        nbticket_);
                } // if use_backwards

                else
                {
                    // run the nonblocking RPC on a local ticket and wait for it
                    HarmonyNBTicket nbticket_local = new HarmonyNBTicket();

                    // package up LOCAL parameters
                    final HarmonyEFIM t_owner = this;
                    final HarmonyServerHandle t_server_handle = server_handle_;
                    final int t_jobm_session = jobm_session;
                    final int[] t_num_jobs = num_jobs;
                    final HarmonyNBTicket t_nbticket = nbticket_local;
                    final int t_use_backwards = (use_backwards ? 1 : 0);

                    // call the nonblocking RPC
                    new trpc_nonblocking_EFIM_getNumPasswordSecuredJobs(t_owner,
                        t_server_handle,
                        t_jobm_session,
                        t_num_jobs,
                        t_nbticket,
                        t_use_backwards).start();

                    // block on the SAME ticket
                    nbticket_local.block();

                    // cancel if not already completed
                    nbticket_local.cancel();

                    // check_progress fills three out-arrays. The call's result code is read from
                    // the third.
                    double dummy1[] = new double[1];
                    int dummy2[] = new int[1];
                    int dummy3[] = new int[1];

                    // get the return value
                    nbticket_local.check_progress(dummy1, dummy2, dummy3);

                    // This is the err value that the worker thread passed to finished.
                    _retval = dummy3[0];
                } // else
            } // if blocking
            else
            {
                // NON-BLOCKING
                _retval = 0;

                // record the server handle on the ticket
                nbticket_.server_handle = server_handle_;

                // package up LOCAL parameters
                final HarmonyEFIM t_owner = this;
                final HarmonyServerHandle t_server_handle = server_handle_;
                final int t_jobm_session = jobm_session;
                final int[] t_num_jobs = num_jobs;
                final HarmonyNBTicket t_nbticket = nbticket_;
                final int t_use_backwards = (use_backwards ? 1 : 0);

                // hand the nonblocking RPC to the server handle
                server_handle_.addFunction(new trpc_nonblocking_EFIM_getNumPasswordSecuredJobs(t_owner,
                    t_server_handle,
                    t_jobm_session,
                    t_num_jobs,
                    t_nbticket,
                    t_use_backwards));
            } // else
        } // if SYNCHRONOUS
    
        return _retval;
    }
    
    // -----------------------------------------
    // TRPC: blocking
    // procedure EFIM_getPasswordSecuredJobList
    // -----------------------------------------
    
    private int trpc_blocking_EFIM_getPasswordSecuredJobList_fingerprint = -1;
    /**
     * Requests up to max entries after skip. num_jobs is both sent to the server and overwritten
     * with its reply. job_list[i] is filled for i below the returned count. A null num_jobs leaves
     * the list count at 0.
     */
    public int trpc_blocking_EFIM_getPasswordSecuredJobList(HarmonyServerHandle server_handle_, 
             int jobm_session,
            int skip,
            int max,
            byte[][] job_list,
            int[] num_jobs,
             HarmonyNBTicket nbticket_)
    {
        int _retval = 0;
        // --------------------------------------------
        // declare all internal variables
        // --------------------------------------------
        
        int status_tmp;
        int input_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input_buf = null;
        byte[] output_buf = null;
        byte[] trpc_buffer = null;
        
        String fprint_blocking_v1 = "d3f68b290b353ac53f2e63303fac622d";
        String fprint_blocking_v2 = "59a270656351f9ddabc911ca88c34e72";

        // --------------------------------------------
        // preamble -- prepare for blocking operation
        // --------------------------------------------
        
        int null_output_pointer = 0; // set when an output parameter has no storage; the call is then refused

        // lookup fingerprint (if necessary)
        if ((trpc_blocking_EFIM_getPasswordSecuredJobList_fingerprint == -1) && server_handle_ != null)
        {
            // Cached per instance, separately from the other procedures' fingerprints.
            trpc_blocking_EFIM_getPasswordSecuredJobList_fingerprint = server_handle_.trpc_client_fingerprint_lookup(fprint_blocking_v1, fprint_blocking_v2);
        }

        // ensure that we can make this call
        if ((trpc_blocking_EFIM_getPasswordSecuredJobList_fingerprint == 0))
        {
            return -99;
        }

        // reset cached fingerprint, if necessary
        if ((trpc_blocking_EFIM_getPasswordSecuredJobList_fingerprint == -2))
        {
            // As above, the reset only affects the next call.
            trpc_blocking_EFIM_getPasswordSecuredJobList_fingerprint = -1;
        }

        // check preconditions
        if (server_handle_ == null)
        {
            return -12;
        }

        // lock the mutex
        synchronized(server_handle_.fish_state_mutex) {
        
        long fish_counter = EFRPCUtility.getFishCounter(server_handle_);
        
        int trpc_version = server_handle_.trpc_version;
        int encrypt = server_handle_.encrypt;
        boolean zero_terminator = server_handle_.zero_terminator;

        // --------------------------------------------
        // calculate buffer size
        // --------------------------------------------

        input_length += 4; // jobm_session
 
        // Base size is 4+4+4 for the three ints plus 2 marker bytes, which is 14. A non-null
        // num_jobs adds 4, giving 18.
        input_length += 4; // skip
 
        input_length += 4; // max

        input_length++; // job_list pointer marker
        input_length++; // num_jobs pointer marker
 
        // The current num_jobs[0] is sent to the server, so the caller must initialize it.
        if (num_jobs != null)
            input_length += 4;

        if (input_length > 0)
            input_buf = new byte[input_length];

        // --------------------------------------------
        // process sources
        // --------------------------------------------

        // marshal num_jobs
        // preamble
            if (num_jobs == null)
            {
                // pointer is NULL
                input_buf[input_index++] = 0;
            }
            else
            {
                // pointer is NOT NULL
                input_buf[input_index++] = 16;
		// marshal data
		EFRPCUtility.int32ToBuffer(input_buf, input_index, num_jobs[0], trpc_version, server_handle_, encrypt);
		// With num_jobs non-null, the layout is
		// [16][num_jobs:4][marker][max:4][skip:4][session:4], 18 bytes.
		input_index += 4;
            }

        // marshal job_list (pointer marker only)
            if (job_list == null)
            {
                // pointer is NULL
                input_buf[input_index++] = 0;
            }
            else
            {
                // pointer is NOT NULL
                input_buf[input_index++] = 16;
            }

        // marshal max
        EFRPCUtility.int32ToBuffer(input_buf, input_index, max, trpc_version, server_handle_, encrypt);
        input_index += 4;

        // marshal skip
        EFRPCUtility.int32ToBuffer(input_buf, input_index, skip, trpc_version, server_handle_, encrypt);
        input_index += 4;

        // marshal jobm_session
        EFRPCUtility.int32ToBuffer(input_buf, input_index, jobm_session, trpc_version, server_handle_, encrypt);
        input_index += 4;

        if (input_index != input_length)
        {
            System.err.println("EFIM_getPasswordSecuredJobList: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        // --------------------------------------------
        // get a buffer
        // --------------------------------------------
        
        int status_array[] = new int[1];

        if (null_output_pointer != 0)
        {
            status_array[0] = -89;
            trpc_buffer = null;
        }

        if (server_handle_.m_socket == null)
        {
            status_array[0] = -88;
            trpc_buffer = null;
        }

        if (status_array[0] == 0)
        {
            
            if ((trpc_blocking_EFIM_getPasswordSecuredJobList_fingerprint == 1))
            {
                trpc_buffer = 
                    server_handle_.m_socket.trpc_call("EFIM_getPasswordSecuredJobList", 
                        input_buf, status_array, trpc_version, 1,
                        19, server_handle_.timeout, 0, fish_counter, "match", nbticket_);
            }
            else {
        
                trpc_buffer = 
                    server_handle_.m_socket.trpc_call("EFIM_getPasswordSecuredJobList", 
                        input_buf, status_array, trpc_version, 1,
                        19, server_handle_.timeout, 0, fish_counter, fprint_blocking_v2, nbticket_);

            }
        }

        if (trpc_buffer != null) {
            output_buf = trpc_buffer;
            output_length = trpc_buffer.length;
        } else {
            // got no data -- if previous status was positive, pick an internal server error.
            if (status_array[0] >= 0) {
                status_array[0] = -1030;
            }

        }

        // if we received an error code, map to EFRPC status code.
        if (status_array[0] < 0) {
            output_length = status_array[0];
            if (status_array[0] == -2)
                _retval = -2;
            else if (status_array[0] == -4)
                _retval = -99;
            else if (status_array[0] == -90)
                _retval = -102;
            else if (status_array[0] == -1027)
                _retval = -103;
            else if (status_array[0] == -1030)
                _retval = -10;
            else if (status_array[0] == -1035)
                _retval = -60;
            else if (status_array[0] == -89)
                _retval = -41;
            else if (status_array[0] == -88)
                _retval = -12;
            else if (status_array[0] == -87)
                _retval = -24;
            else
                _retval = -100;
        }
        // parse return value - if no error code
        if (output_length >= 0)
        {
            // 0th parameter: status_tmp
            // 1st parameter: num_jobs
            // 2nd parameter: job_list
            
            // unmarshal status
            status_tmp = EFRPCUtility.bufferToint32(output_buf, output_index, trpc_version, server_handle_, encrypt);
            // The reply layout is [status:4][marker][num_jobs:4?][marker][per element: marker on
            // version 2 and later, then a string].
            output_index += 4;
            
            // unmarshal data
            if (num_jobs != null)
            {
                // non-null case
                if (output_buf[output_index++] == 0)
                {
                    // Only the local reference is cleared. The caller's array keeps its old value,
                    // and the list count below becomes 0.
                    num_jobs = null;
                } else {
                    num_jobs[0] = EFRPCUtility.bufferToint32(output_buf, output_index, trpc_version, server_handle_, encrypt);
                    output_index += 4;
                } // else non-NULL pointer
            }
            else
            {
                // discard path
                if (output_buf[output_index++] != 0)
                {
                    // discard data
                    output_index += 4;
                }
            }

            // unmarshal job_list (ARRAY)
            boolean malformed_list = false;
            // A reply that ends before the list marker is malformed and gives -3.
            if (output_index >= output_length)
            {
                malformed_list = true;
            }
            else if (output_buf[output_index++] != 0)
            {
                // non-NULL case
                int i;
                byte element_marker = 16;
                // The list length is taken from the count the server just returned, not from max.
                int list_count = (num_jobs != null) ? num_jobs[0] : 0;

                // A negative count, or a count that job_list cannot hold, is rejected. The
                // elements are then not read, so the reply fails the length check and returns -3.
                if (list_count < 0 || (list_count > 0 && (job_list == null || list_count > job_list.length)))
                {
                    malformed_list = true;
                    list_count = 0;
                }

			for (i = 0; i < list_count; ++i)
			{
			if (output_index >= output_length)
			{
			    malformed_list = true;
			    break;
			}
			// Before version 2 there are no per-element markers, and every element is assumed
			// present because element_marker stays 16.
			if (trpc_version >= 2)
			{
			    element_marker = output_buf[output_index++];
			}
			if (element_marker == 0) {
			    // An explicit null entry consumes only its marker byte.
			    job_list[i] = null;
			}
			else{
                int[] charLen = new int[1];
			    // unmarshal data
			         job_list[i] = EFRPCUtility.bufferToString(  output_buf, output_index, zero_terminator, trpc_version, server_handle_, charLen, encrypt );
			         // charLen is set by bufferToString to the bytes consumed, including any
			         // terminator, and it moves the cursor past the string.
			         output_index += charLen[0];
			}
			}
            }

            // Both a list flagged as malformed and a length mismatch yield -3. The log text shows
            // only the indices.
            if (malformed_list || output_index != output_length)
            {
                System.err.println("EFIM_getPasswordSecuredJobList: ERROR: output_index " + output_index + " != output_length " + output_length);
                _retval = -3;
            }
            else
            {
                // no errors
                _retval = status_tmp;
            }
        }
        
        } // unlock mutex
    	return _retval;
    }
    
    /**
     * Worker thread for getPasswordSecuredJobList. It keeps references to the caller's arrays, so
     * results appear in them when the ticket finishes.
     */
    public static class trpc_nonblocking_EFIM_getPasswordSecuredJobList extends Thread
    {
        HarmonyServerHandle server_handle;
        int jobm_session;
        int skip;
        int max;
        byte[][] job_list;
        int[] num_jobs;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyEFIM owner;

        public trpc_nonblocking_EFIM_getPasswordSecuredJobList(
            HarmonyEFIM owner,
            HarmonyServerHandle server_handle,
            int jobm_session,
            int skip,
            int max,
            byte[][] job_list,
            int[] num_jobs,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)        
        {
            super("trpc_nonblocking_EFIM_getPasswordSecuredJobList_thread");
            this.owner = owner;
            this.server_handle = server_handle;
            this.jobm_session = jobm_session;
            this.skip = skip;
            this.max = max;
            this.job_list = job_list;
            this.num_jobs = num_jobs;
            this.nbticket = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * job_list is released after run; the caller still holds its own reference to the filled
         * array.
         */
        public void free()
        {
            this.server_handle = null;
            this.job_list = null;
            this.nbticket = null;
        }

        public void run()
        {
	    int err = 0;

            if (trpc_use_backwards == 0)
            {
                err = owner.trpc_blocking_EFIM_getPasswordSecuredJobList(server_handle,
                    jobm_session,
                    skip,
                    max,
                    job_list,
                    num_jobs,
                    nbticket);
            } // if no backwards
            else
            {
                err = new BridgeEFIM().getPasswordSecuredJobList(server_handle,
                    jobm_session,
                    skip,
                    max,
                    job_list,
                    num_jobs,
                    nbticket);
            } // else

            if (nbticket != null)
            {
                nbticket.finished(err);
            }

            this.free();
        }
    };

    /**
     * Same routing as getNumPasswordSecuredJobs. Only the blocking path's return value reflects
     * the server status; the queued path returns 0.
     */
    public int getPasswordSecuredJobList(HarmonyServerHandle server_handle_, 
            int jobm_session,
            int skip,
            int max,
            byte[][] job_list,
            int[] num_jobs,
            HarmonyNBTicket nbticket_)
    {
        int _retval = 0;
        boolean use_backwards = false;
        boolean use_nonblocking = false;

        // Preconditions
        if ((server_handle_ != null) && server_handle_.backwards)
        {
            use_backwards = true;
        } // if backwards

        // launch blocking or nonblocking operation, depending on params
        if (use_nonblocking == false)
        {
            if (nbticket_ == null)
            {
                // BLOCKING
                if (use_backwards)
                {
                    _retval = new BridgeEFIM().getPasswordSecuredJobList(server_handle_, 
                        jobm_session,
                        skip,
                        max,
                        job_list,
                        num_jobs,
                        nbticket_);
                } // if use_backwards

                else
                {
                    // run the nonblocking RPC on a local ticket and wait for it
                    HarmonyNBTicket nbticket_local = new HarmonyNBTicket();

                    // package up LOCAL parameters
                    final HarmonyEFIM t_owner = this;
                    final HarmonyServerHandle t_server_handle = server_handle_;
                    final int t_jobm_session = jobm_session;
                    final int t_skip = skip;
                    final int t_max = max;
                    final byte[][] t_job_list = job_list;
                    final int[] t_num_jobs = num_jobs;
                    final HarmonyNBTicket t_nbticket = nbticket_local;
                    final int t_use_backwards = (use_backwards ? 1 : 0);

                    // call the nonblocking RPC
                    new trpc_nonblocking_EFIM_getPasswordSecuredJobList(t_owner,
                        t_server_handle,
                        t_jobm_session,
                        t_skip,
                        t_max,
                        t_job_list,
                        t_num_jobs,
                        t_nbticket,
                        t_use_backwards).start();

                    // block on the SAME ticket
                    nbticket_local.block();

                    // cancel if not already completed
                    nbticket_local.cancel();

                    double dummy1[] = new double[1];
                    int dummy2[] = new int[1];
                    int dummy3[] = new int[1];

                    // get the return value
                    nbticket_local.check_progress(dummy1, dummy2, dummy3);

                    _retval = dummy3[0];
                } // else
            } // if blocking
            else
            {
                // NON-BLOCKING
                _retval = 0;

                // record the server handle on the ticket
                nbticket_.server_handle = server_handle_;

                // package up LOCAL parameters
                final HarmonyEFIM t_owner = this;
                final HarmonyServerHandle t_server_handle = server_handle_;
                final int t_jobm_session = jobm_session;
                final int t_skip = skip;
                final int t_max = max;
                final byte[][] t_job_list = job_list;
                final int[] t_num_jobs = num_jobs;
                final HarmonyNBTicket t_nbticket = nbticket_;
                final int t_use_backwards = (use_backwards ? 1 : 0);

                // hand the nonblocking RPC to the server handle
                server_handle_.addFunction(new trpc_nonblocking_EFIM_getPasswordSecuredJobList(t_owner,
                    t_server_handle,
                    t_jobm_session,
                    t_skip,
                    t_max,
                    t_job_list,
                    t_num_jobs,
                    t_nbticket,
                    t_use_backwards));
            } // else
        } // if SYNCHRONOUS
    
        return _retval;
    }
    
    // --------------------------------
    // TRPC: blocking
    // procedure EFIM_createFileMapping
    // --------------------------------
    
    private int trpc_blocking_EFIM_createFileMapping_fingerprint = -1;
    /**
     * Sends a byte string name and receives a string in out_name[0]. A null out_name is refused
     * with -41 before sending. A null name is sent as a 0 marker with no data.
     */
    public int trpc_blocking_EFIM_createFileMapping(HarmonyServerHandle server_handle_, 
            byte[] name,
            byte[][] out_name,
             HarmonyNBTicket nbticket_)
    {
        int _retval = 0;
        // --------------------------------------------
        // declare all internal variables
        // --------------------------------------------
        
        int status_tmp;
        int input_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input_buf = null;
        byte[] output_buf = null;
        byte[] trpc_buffer = null;
        
        String fprint_blocking_v1 = "b6adfb704043bd810c9aa4e0f04e907d";
        String fprint_blocking_v2 = "c0cd96cca2c35149996454a60abfc5e5";

        // --------------------------------------------
        // preamble -- prepare for blocking operation
        // --------------------------------------------
        
        int null_output_pointer = 0; // set when an output parameter has no storage; the call is then refused

        // lookup fingerprint (if necessary)
        if ((trpc_blocking_EFIM_createFileMapping_fingerprint == -1) && server_handle_ != null)
        {
            trpc_blocking_EFIM_createFileMapping_fingerprint = server_handle_.trpc_client_fingerprint_lookup(fprint_blocking_v1, fprint_blocking_v2);
        }

        // ensure that we can make this call
        if ((trpc_blocking_EFIM_createFileMapping_fingerprint == 0))
        {
            return -99;
        }

        // reset cached fingerprint, if necessary
        if ((trpc_blocking_EFIM_createFileMapping_fingerprint == -2))
        {
            trpc_blocking_EFIM_createFileMapping_fingerprint = -1;
        }

        // check preconditions
        if (server_handle_ == null)
        {
            return -12;
        }

        // lock the mutex
        synchronized(server_handle_.fish_state_mutex) {
        
        long fish_counter = EFRPCUtility.getFishCounter(server_handle_);
        
        int trpc_version = server_handle_.trpc_version;
        int encrypt = server_handle_.encrypt;
        boolean zero_terminator = server_handle_.zero_terminator;

        // --------------------------------------------
        // calculate buffer size
        // --------------------------------------------

        input_length++; // out_name pointer marker
 
        if (name != null)
        {
		// bytestrlen counts bytes before the terminator, and one byte is added for the terminator.
		// For name "abc", the size is 1 + (3 + 1) + 1 = 6.
		input_length += EFRPCUtility.bytestrlen(name) + 1;
        }

        input_length++; // name pointer marker

        if (input_length > 0)
            input_buf = new byte[input_length];

        // --------------------------------------------
        // process sources
        // --------------------------------------------

        // out_name pointer marker
        if (out_name == null)
        {
            // pointer is NULL
            null_output_pointer = 1;
            // The out_name marker comes first, then the name marker and the name bytes.
            input_buf[input_index++] = 0;
        }
        else
        {
            input_buf[input_index++] = 16;
        }

        // marshal name
        if (name == null)
        {
            input_buf[input_index++] = 0;
        } else {
            input_buf[input_index++] = 16;
            int stringlen = EFRPCUtility.bytestrlen(name);
            System.arraycopy(name, 0, input_buf, input_index, stringlen);
            // From version 10 on with encryption, the terminator is written before the loop so
            // that it is encrypted along with the text: stringlen + 1 bytes are encrypted.
            if (trpc_version >= 10 && encrypt == 1)
            {   // still need to add \0
                input_buf[input_index+stringlen] = 0;
                // and encrypt
                for (int i = input_index; i < input_index + stringlen + 1; i++)
                {
                    // Encryption is applied in place, byte by byte, in buffer order. Each call may
                    // advance state held on server_handle_, which is one reason the mutex is held.
                    input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], server_handle_);
                }
                input_index += stringlen + 1;
            }
            else
            {
                input_index += stringlen;
                // In the plain path the terminator is written as a literal 0.
                input_buf[input_index++] = 0; // NUL-terminate
            }
        }

        // A name without a terminator inside the array would have made bytestrlen and the copy
        // disagree with the counted size; only a log line is produced.
        if (input_index != input_length)
        {
            System.err.println("EFIM_createFileMapping: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        // --------------------------------------------
        // get a buffer
        // --------------------------------------------
        
        int status_array[] = new int[1];

        if (null_output_pointer != 0)
        {
            status_array[0] = -89;
            trpc_buffer = null;
        }

        if (server_handle_.m_socket == null)
        {
            status_array[0] = -88;
            trpc_buffer = null;
        }

        if (status_array[0] == 0)
        {
            
            if ((trpc_blocking_EFIM_createFileMapping_fingerprint == 1))
            {
                trpc_buffer = 
                    server_handle_.m_socket.trpc_call("EFIM_createFileMapping", 
                        input_buf, status_array, trpc_version, 1,
                        19, server_handle_.timeout, 0, fish_counter, "match", nbticket_);
            }
            else {
        
                trpc_buffer = 
                    server_handle_.m_socket.trpc_call("EFIM_createFileMapping", 
                        input_buf, status_array, trpc_version, 1,
                        19, server_handle_.timeout, 0, fish_counter, fprint_blocking_v2, nbticket_);

            }
        }

        if (trpc_buffer != null) {
            output_buf = trpc_buffer;
            output_length = trpc_buffer.length;
        } else {
            // got no data -- if previous status was positive, pick an internal server error.
            if (status_array[0] >= 0) {
                status_array[0] = -1030;
            }

        }

        // if we received an error code, map to EFRPC status code.
        if (status_array[0] < 0) {
            output_length = status_array[0];
            if (status_array[0] == -2)
                _retval = -2;
            else if (status_array[0] == -4)
                _retval = -99;
            else if (status_array[0] == -90)
                _retval = -102;
            else if (status_array[0] == -1027)
                _retval = -103;
            else if (status_array[0] == -1030)
                _retval = -10;
            else if (status_array[0] == -1035)
                _retval = -60;
            else if (status_array[0] == -89)
                _retval = -41;
            else if (status_array[0] == -88)
                _retval = -12;
            else if (status_array[0] == -87)
                _retval = -24;
            else
                _retval = -100;
        }
        // parse return value - if no error code
        if (output_length >= 0)
        {
            // 0th parameter: status_tmp
            // 1st parameter: out_name
            
            // unmarshal status
            status_tmp = EFRPCUtility.bufferToint32(output_buf, output_index, trpc_version, server_handle_, encrypt);
            // The reply layout is [status:4][marker][string if marker != 0].
            output_index += 4;
            
            // unmarshal data
            if (out_name != null)
            {
                // non-null case
                if (output_buf[output_index++] == 0)
                {
                    // A 0 marker from the server sets out_name[0] to null rather than leaving it
                    // unchanged.
                    out_name[0] = null;
                } else {
                        int[] charLen = new int[1];
		
			    // unmarshal data
			         out_name[0] = EFRPCUtility.bufferToString(  output_buf, output_index, zero_terminator, trpc_version, server_handle_, charLen, encrypt );
			         // The cursor moves by the decoded byte length, including whatever terminator
			         // bufferToString consumed.
			         output_index += charLen[0];
                } // else non-NULL pointer
            }
            else
            {
                // discard path
                if (output_buf[output_index++] != 0)
                {
                    // discard data (its length is read here)
                    int[] charLen = new int[1];
    	            EFRPCUtility.bufferToString(  output_buf, output_index, zero_terminator, trpc_version, server_handle_, charLen, encrypt );
    	            output_index += charLen[0]; 
                }
            }

            // A mismatch returns -3 in place of the server status.
            if (output_index != output_length)
            {
                System.err.println("EFIM_createFileMapping: ERROR: output_index " + output_index + " != output_length " + output_length);
                _retval = -3;
            }
            else
            {
                // no errors
                _retval = status_tmp;
            }
        }
        
        } // unlock mutex
    	return _retval;
    }
    

/**
 * Each RPC here comes as a worker thread, a blocking encoder where shown, and a public entry point
 * that chooses between them. The public entry point either waits for the result or queues the
 * worker on the server handle.
 */

	// TRPC BLOCKING AND NON-BLOCKING UNITS

	public static class trpc_nonblocking_EFIM_createFileMapping extends Thread {
		private final HarmonyEFIM owner;
		HarmonyServerHandle server_handle;
		byte[] real_name;
		byte[][] ft_name;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_EFIM_createFileMapping(HarmonyEFIM owner, HarmonyServerHandle server_handle,
				byte[] real_name, byte[][] ft_name, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_EFIM_createFileMapping_thread");
			this.owner = owner;
			this.server_handle = server_handle;
			this.real_name = real_name;
			this.ft_name = ft_name;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			server_handle = null;
			real_name = null;
			ft_name = null;
			nbticket = null;
		}

		/**
		 * The result is handed to the ticket before free() clears the fields, so the waiter always
		 * receives it. Afterwards the thread keeps no reference to the handle, the names or the
		 * ticket.
		 */
		public void run() {
			int ret = 0;
			// A nonzero trpc_use_backwards routes the call through BridgeEFIM rather than the TRPC
			// encoder.
			if (this.trpc_use_backwards == 0)
				ret = owner.trpc_blocking_EFIM_createFileMapping(server_handle, real_name, ft_name, nbticket);
			else {
				ret = new BridgeEFIM().createFileMapping(server_handle, real_name, ft_name, nbticket);
			}
			if (nbticket != null)
				nbticket.finished(ret);
			free();
		}
	}

	public int createFileMapping(HarmonyServerHandle server_handle, byte[] real_name, byte[][] ft_name,
			HarmonyNBTicket nbticket) {
		int ret = 0;
		int trpc_use_backwards = 0;
		boolean trpc_rejected = false;
		// A null handle counts as not backwards, so a blocking call with a null handle still goes
		// through the worker thread.
		if ((server_handle != null) && server_handle.backwards)
			trpc_use_backwards = 1;

		if (!trpc_rejected) {
			// A null nbticket means blocking. A private ticket is created and waited on here, so
			// the caller gets the real result code.
			if (nbticket == null) // blocking call
			{
				// In backwards mode the blocking call runs on this thread, with no worker and no
				// ticket.
				if (trpc_use_backwards != 0) {
					ret = new BridgeEFIM().createFileMapping(server_handle, real_name, ft_name, nbticket);
				} else {
					HarmonyNBTicket ticket = new HarmonyNBTicket();

					new trpc_nonblocking_EFIM_createFileMapping(this, server_handle, real_name, ft_name, ticket,
							trpc_use_backwards).start();

					// Wait for the worker to call finished(), then read the result from the third
					// slot of check_progress.
					ticket.block();
					ticket.cancel();

					double[] progress = new double[1];
					int[] op_id = new int[1];
					int[] the_result = new int[1];
					ticket.check_progress(progress, op_id, the_result);

					ret = the_result[0];
				}
			} else // non-blocking call
			{
				// A non-blocking call always returns 0 at once. The actual result reaches the
				// caller through nbticket. The server_handle must be non-null here, because it is
				// dereferenced right away.
				ret = 0;

				nbticket.server_handle = server_handle;

				server_handle.addFunction(new trpc_nonblocking_EFIM_createFileMapping(this, server_handle, real_name,
						ft_name, nbticket, trpc_use_backwards));
			}
		}
		return ret;
	}

	/**
	 * Cached lookup state: -1 means not looked up yet, 0 means the lookup failed, and 1 means the
	 * fingerprints matched. The value is per instance and shared by every call on it.
	 */
	private int trpc_blocking_EFIM_readPPD_fingerprint = -1;

	public int trpc_blocking_EFIM_readPPD(HarmonyServerHandle server_handle, byte[] ppd_path, int device_index,
			byte[] scopename, int[] num_keys, int action, int send_scope_event, int send_key_events,
			boolean can_set_default, HarmonyNBTicket nbticket) {
		int ret;
		int iret = 0;
		byte[] buffer = null;
		byte[] rbuffer = null;
		StringBuffer trpc_fingerprint = new StringBuffer("caca84e2773a7e094115361b7cd4e9a8");
		StringBuffer server_fingerprint = new StringBuffer("6e2fc1b80f83359d86094c7f3860c4c6");
		// The lookup runs only once per instance unless it returns -2. That value is reset to -1
		// so that the next call looks up again.
		if (trpc_blocking_EFIM_readPPD_fingerprint == -1 && server_handle != null) {
			trpc_blocking_EFIM_readPPD_fingerprint = server_handle
					.trpc_client_fingerprint_lookup(trpc_fingerprint.toString(), server_fingerprint.toString());
		}
		// A failed lookup is sticky, so every later call on this instance returns -99 without
		// contacting the server.
		if (trpc_blocking_EFIM_readPPD_fingerprint == 0) {
			return -99; // lookup failed
		}
		if (trpc_blocking_EFIM_readPPD_fingerprint == -2)
			trpc_blocking_EFIM_readPPD_fingerprint = -1;
		if (server_handle == null)
			return -12; // Handle is NULL

		// The fish counter, the encryption of the arguments and the call itself all run under the
		// handle's mutex, so concurrent calls on the same handle cannot interleave them.
		synchronized (server_handle.fish_state_mutex) {
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);

			// packet version

			int packet_version = server_handle.trpc_version;

			int encrypt = server_handle.encrypt;
			boolean zero_terminator = server_handle.zero_terminator;

			int input_index = 0;
			int input_length = 0;
			int output_length = 0;
			int output_index = 0;

			// determine length for input args: a string is a marker byte plus its zero-terminated bytes

			input_length++;
			// Worked example: ppd_path "abc" and a null scopename give 1+4 + 4 + 1 + 1 + 16 = 27
			// bytes. Every term here must match a write below, or the index check reports a
			// mismatch.
			if (ppd_path != null)
				input_length += EFRPCUtility.bytestrlen(ppd_path) + 1;
			input_length += 4; // device_index
			input_length++;
			if (scopename != null)
				input_length += EFRPCUtility.bytestrlen(scopename) + 1;
			input_length++; // num_keys marker
			input_length += 4; // action
			input_length += 4; // send_scope_event
			input_length += 4; // send_key_events
			input_length += 4; // can_set_default

			if (input_length > 0)
				buffer = new byte[input_length];

			// args are encoded last to first

			EFRPCUtility.booleanToBuffer(buffer, input_index, can_set_default, packet_version, server_handle, encrypt);
			input_index += 4;
			EFRPCUtility.int32ToBuffer(buffer, input_index, send_key_events, packet_version, server_handle, encrypt);
			input_index += 4;
			EFRPCUtility.int32ToBuffer(buffer, input_index, send_scope_event, packet_version, server_handle, encrypt);
			input_index += 4;
			EFRPCUtility.int32ToBuffer(buffer, input_index, action, packet_version, server_handle, encrypt);
			input_index += 4;

			// num_keys is an output only, send its marker
			if (num_keys == null)
				buffer[input_index++] = 0;
			else
				buffer[input_index++] = 16;

			// scopename
			if (scopename == null)
				buffer[input_index++] = 0;
			else {
				buffer[input_index++] = 16;
				int length = EFRPCUtility.bytestrlen(scopename);
				System.arraycopy(scopename, 0, buffer, input_index, length);
				// With packet version 10 or above and encryption on, the terminator is encrypted
				// along with the text. Otherwise it is written as a plain zero. Both branches take
				// length+1 bytes.
				if (packet_version >= 10 && encrypt == 1) {
					// encrypt the string together with its terminator
					buffer[input_index + length] = 0;
					for (int ii = input_index; ii < input_index + length + 1; ii++)
						buffer[ii] = EFRPCUtility.encryptByte(buffer[ii], server_handle);
					input_index += length + 1;
				} else {
					input_index += length;
					buffer[input_index++] = 0;
				}
			}

			EFRPCUtility.int32ToBuffer(buffer, input_index, device_index, packet_version, server_handle, encrypt);
			input_index += 4;

			// ppd_path
			if (ppd_path == null)
				buffer[input_index++] = 0;
			else {
				buffer[input_index++] = 16;
				int length = EFRPCUtility.bytestrlen(ppd_path);
				System.arraycopy(ppd_path, 0, buffer, input_index, length);
				if (packet_version >= 10 && encrypt == 1) {
					// encrypt the string together with its terminator
					buffer[input_index + length] = 0;
					for (int ii = input_index; ii < input_index + length + 1; ii++)
						buffer[ii] = EFRPCUtility.encryptByte(buffer[ii], server_handle);
					input_index += length + 1;
				} else {
					input_index += length;
					buffer[input_index++] = 0;
				}
			}

			// A size mismatch is only logged, and the call still goes out.
			if (input_index != input_length)
				System.err
						.println("EFIM_readPPD: ERROR: input_index " + input_index + " != input_length " + input_length);

			// the RPC call

			int ecb = 0;

			int[] sts = { 0 };
			sts[0] = 0;
			if (ecb != 0) {
				sts[0] = -89;
				rbuffer = null;
			}
			// A missing socket overrides the status set above, so the final result is -12, the
			// same code as a null handle.
			if (server_handle.m_socket == null) {
				sts[0] = -88;
				rbuffer = null;
			}
			if (sts[0] == 0) {
				// When the fingerprints matched, the literal "match" is sent in place of the
				// server fingerprint.
				if (trpc_blocking_EFIM_readPPD_fingerprint == 1)
					rbuffer = server_handle.m_socket.trpc_call("EFIM_readPPD", buffer, sts, packet_version, 1, 19,
							server_handle.timeout, 0, fish_counter, "match", nbticket);
				else
					rbuffer = server_handle.m_socket.trpc_call("EFIM_readPPD", buffer, sts, packet_version, 1, 19,
							server_handle.timeout, 0, fish_counter, "6e2fc1b80f83359d86094c7f3860c4c6", nbticket);
			}

			// The return buffer indicates the message size

			if (rbuffer != null)
				output_length = rbuffer.length;
			else if (sts[0] >= 0)
				sts[0] = -1030;

			// map the transport status to a result code
			if (sts[0] < 0) {
				// A negative status is stored in output_length so the decode block below is
				// skipped. Any status not listed maps to -100.
				output_length = sts[0];
				if (output_length == -2)
					iret = -2;
				else if (output_length == -4)
					iret = -99;
				else if (output_length == -90)
					iret = -102;
				else if (output_length == -1027)
					iret = -103;
				else if (output_length == -1030)
					iret = -10;
				else if (output_length == -1035)
					iret = -60;
				else if (output_length == -89)
					iret = -41;
				else if (output_length == -88)
					iret = -12;
				else if (output_length == -87)
					iret = -24;
				else
					iret = -100;
			}

			// Reply layout: a 4-byte return value, a marker byte, and 4 bytes of num_keys only
			// when the marker is nonzero. For example, 4+1+4 = 9 bytes.
			if (output_length >= 0) {
				// return value

				iret = EFRPCUtility.bufferToint32(rbuffer, output_index, packet_version, server_handle, encrypt);
				output_index += 4;

				// num_keys, preceded by a marker byte
				if (num_keys != null) {
					if (rbuffer[output_index++] != 0) {
						num_keys[0] = EFRPCUtility.bufferToint32(rbuffer, output_index, packet_version, server_handle,
								encrypt);
						output_index += 4;
					}
				} else if (rbuffer[output_index++] != 0) {
					// The value is skipped even when the caller passed no num_keys array, so the
					// index stays aligned.
					output_index += 4;
				}

				// A length mismatch replaces whatever result the server returned with -3.
				if (output_index != output_length) {
					System.err.println(
							"EFIM_readPPD: ERROR: output_index " + output_index + " != output_length " + output_length);
					iret = -3;
				}
			}
		}
		ret = iret;

		return ret;
	}

	public static class trpc_nonblocking_EFIM_readPPD extends Thread {
		private final HarmonyEFIM owner;
		HarmonyServerHandle server_handle;
		byte[] ppd_path;
		int device_index;
		byte[] scopename;
		int[] num_keys;
		int action;
		int send_scope_event;
		int send_key_events;
		boolean can_set_default;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_EFIM_readPPD(HarmonyEFIM owner, HarmonyServerHandle server_handle, byte[] ppd_path,
				int device_index, byte[] scopename, int[] num_keys, int action, int send_scope_event,
				int send_key_events, boolean can_set_default, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_EFIM_readPPD_thread");
			this.owner = owner;
			this.server_handle = server_handle;
			this.ppd_path = ppd_path;
			this.device_index = device_index;
			this.scopename = scopename;
			this.num_keys = num_keys;
			this.action = action;
			this.send_scope_event = send_scope_event;
			this.send_key_events = send_key_events;
			this.can_set_default = can_set_default;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * num_keys is not cleared here because it is the caller's output array.
		 */
		public void free() {
			server_handle = null;
			ppd_path = null;
			scopename = null;
			nbticket = null;
		}

		public void run() {
			int ret = 0;
			if (this.trpc_use_backwards == 0)
				ret = owner.trpc_blocking_EFIM_readPPD(server_handle, ppd_path, device_index, scopename, num_keys,
						action, send_scope_event, send_key_events, can_set_default, nbticket);
			else {
				ret = new BridgeEFIM().readPPD(server_handle, ppd_path, device_index, scopename, num_keys, action,
						send_scope_event, send_key_events, can_set_default, nbticket);
			}
			if (nbticket != null)
				nbticket.finished(ret);
			free();
		}
	}

	public int readPPD(HarmonyServerHandle server_handle, byte[] ppd_path, int device_index, byte[] scopename,
			int[] num_keys, int action, int send_scope_event, int send_key_events, boolean can_set_default,
			HarmonyNBTicket nbticket) {
		int ret = 0;
		int trpc_use_backwards = 0;
		boolean trpc_rejected = false;
		// Same dispatch rules as createFileMapping: backwards mode is used only with a non-null
		// handle flagged backwards.
		if ((server_handle != null) && server_handle.backwards)
			trpc_use_backwards = 1;

		if (!trpc_rejected) {
			if (nbticket == null) // blocking call
			{
				if (trpc_use_backwards != 0) {
					ret = new BridgeEFIM().readPPD(server_handle, ppd_path, device_index, scopename, num_keys, action,
							send_scope_event, send_key_events, can_set_default, nbticket);
				} else {
					HarmonyNBTicket ticket = new HarmonyNBTicket();

					// The worker runs the blocking encoder and hands its result to the private
					// ticket. This thread waits for that result below.
					new trpc_nonblocking_EFIM_readPPD(this, server_handle, ppd_path, device_index, scopename, num_keys,
							action, send_scope_event, send_key_events, can_set_default, ticket, trpc_use_backwards)
							.start();

					ticket.block();
					ticket.cancel();

					double[] progress = new double[1];
					int[] op_id = new int[1];
					int[] the_result = new int[1];
					ticket.check_progress(progress, op_id, the_result);

					ret = the_result[0];
				}
			} else // non-blocking call
			{
				// Returns 0 at once. num_keys is filled in only when the queued worker runs, and
				// the result arrives through nbticket.
				ret = 0;

				nbticket.server_handle = server_handle;

				server_handle.addFunction(new trpc_nonblocking_EFIM_readPPD(this, server_handle, ppd_path,
						device_index, scopename, num_keys, action, send_scope_event, send_key_events, can_set_default,
						nbticket, trpc_use_backwards));
			}
		}
		return ret;
	}

	/**
	 * Same cache states as the readPPD fingerprint: -1 not looked up, 0 failed (sticky), 1
	 * matched, and -2 means look up again on the next call.
	 */
	private int trpc_blocking_EFIM_loclPPD_fingerprint = -1;

	public int trpc_blocking_EFIM_loclPPD(HarmonyServerHandle server_handle, byte[] ppd_path, int device_index,
			byte[] language, int[] num_keys, int replace_keys, HarmonyNBTicket nbticket) {
		int ret;
		int iret = 0;
		byte[] buffer = null;
		byte[] rbuffer = null;
		StringBuffer trpc_fingerprint = new StringBuffer("88b940b09215d7353cf7448e138b2eb3");
		StringBuffer server_fingerprint = new StringBuffer("cfb6367a59991240a5e500dc22f1de5f");
		if (trpc_blocking_EFIM_loclPPD_fingerprint == -1 && server_handle != null) {
			trpc_blocking_EFIM_loclPPD_fingerprint = server_handle
					.trpc_client_fingerprint_lookup(trpc_fingerprint.toString(), server_fingerprint.toString());
		}
		if (trpc_blocking_EFIM_loclPPD_fingerprint == 0) {
			return -99; // lookup failed
		}
		if (trpc_blocking_EFIM_loclPPD_fingerprint == -2)
			trpc_blocking_EFIM_loclPPD_fingerprint = -1;
		if (server_handle == null)
			return -12; // Handle is NULL

		synchronized (server_handle.fish_state_mutex) {
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);

			// packet version

			int packet_version = server_handle.trpc_version;

			int encrypt = server_handle.encrypt;
			boolean zero_terminator = server_handle.zero_terminator;

			int input_index = 0;
			int input_length = 0;
			int output_length = 0;
			int output_index = 0;

			// determine length for input args: a string is a marker byte plus its zero-terminated bytes

			input_length++;
			if (ppd_path != null)
				input_length += EFRPCUtility.bytestrlen(ppd_path) + 1;
			input_length += 4; // device_index
			input_length++;
			if (language != null)
				input_length += EFRPCUtility.bytestrlen(language) + 1;
			input_length++; // num_keys marker
			input_length += 4; // replace_keys

			if (input_length > 0)
				buffer = new byte[input_length];

			// args are encoded last to first

			EFRPCUtility.int32ToBuffer(buffer, input_index, replace_keys, packet_version, server_handle, encrypt);
			input_index += 4;

			// num_keys is an output only, send its marker
			if (num_keys == null)
				buffer[input_index++] = 0;
			else
				buffer[input_index++] = 16;

			// language
			if (language == null)
				buffer[input_index++] = 0;
			else {
				buffer[input_index++] = 16;
				int length = EFRPCUtility.bytestrlen(language);
				System.arraycopy(language, 0, buffer, input_index, length);
				if (packet_version >= 10 && encrypt == 1) {
					// encrypt the string together with its terminator
					buffer[input_index + length] = 0;
					for (int ii = input_index; ii < input_index + length + 1; ii++)
						buffer[ii] = EFRPCUtility.encryptByte(buffer[ii], server_handle);
					input_index += length + 1;
				} else {
					input_index += length;
					buffer[input_index++] = 0;
				}
			}

			EFRPCUtility.int32ToBuffer(buffer, input_index, device_index, packet_version, server_handle, encrypt);
			input_index += 4;

			// ppd_path
			if (ppd_path == null)
				buffer[input_index++] = 0;
			else {
				buffer[input_index++] = 16;
				int length = EFRPCUtility.bytestrlen(ppd_path);
				System.arraycopy(ppd_path, 0, buffer, input_index, length);
				if (packet_version >= 10 && encrypt == 1) {
					// encrypt the string together with its terminator
					buffer[input_index + length] = 0;
					for (int ii = input_index; ii < input_index + length + 1; ii++)
						buffer[ii] = EFRPCUtility.encryptByte(buffer[ii], server_handle);
					input_index += length + 1;
				} else {
					input_index += length;
					buffer[input_index++] = 0;
				}
			}

			if (input_index != input_length)
				System.err
						.println("EFIM_loclPPD: ERROR: input_index " + input_index + " != input_length " + input_length);

			// the RPC call

			int ecb = 0;

			int[] sts = { 0 };
			sts[0] = 0;
			if (ecb != 0) {
				sts[0] = -89;
				rbuffer = null;
			}
			// A missing socket yields status -88, which becomes result -12.
			if (server_handle.m_socket == null) {
				sts[0] = -88;
				rbuffer = null;
			}
			if (sts[0] == 0) {
				if (trpc_blocking_EFIM_loclPPD_fingerprint == 1)
					rbuffer = server_handle.m_socket.trpc_call("EFIM_loclPPD", buffer, sts, packet_version, 1, 19,
							server_handle.timeout, 0, fish_counter, "match", nbticket);
				else
					rbuffer = server_handle.m_socket.trpc_call("EFIM_loclPPD", buffer, sts, packet_version, 1, 19,
							server_handle.timeout, 0, fish_counter, "cfb6367a59991240a5e500dc22f1de5f", nbticket);
			}

			// The return buffer indicates the message size

			if (rbuffer != null)
				output_length = rbuffer.length;
			else if (sts[0] >= 0)
				sts[0] = -1030;

			// map the transport status to a result code
			if (sts[0] < 0) {
				output_length = sts[0];
				if (output_length == -2)
					iret = -2;
				else if (output_length == -4)
					iret = -99;
				else if (output_length == -90)
					iret = -102;
				else if (output_length == -1027)
					iret = -103;
				else if (output_length == -1030)
					iret = -10;
				else if (output_length == -1035)
					iret = -60;
				else if (output_length == -89)
					iret = -41;
				else if (output_length == -88)
					iret = -12;
				else if (output_length == -87)
					iret = -24;
				else
					iret = -100;
			}

			if (output_length >= 0) {
				// return value

				iret = EFRPCUtility.bufferToint32(rbuffer, output_index, packet_version, server_handle, encrypt);
				output_index += 4;

				// num_keys, preceded by a marker byte
				if (num_keys != null) {
					// A zero marker leaves num_keys[0] unchanged, so the caller's prior value
					// remains.
					if (rbuffer[output_index++] != 0) {
						num_keys[0] = EFRPCUtility.bufferToint32(rbuffer, output_index, packet_version, server_handle,
								encrypt);
						output_index += 4;
					}
				} else if (rbuffer[output_index++] != 0) {
					output_index += 4;
				}

				// A mismatch between the bytes read and the reply length makes the call return -3.
				if (output_index != output_length) {
					System.err.println(
							"EFIM_loclPPD: ERROR: output_index " + output_index + " != output_length " + output_length);
					iret = -3;
				}
			}
		}
		ret = iret;

		return ret;
	}

	public static class trpc_nonblocking_EFIM_loclPPD extends Thread {
		private final HarmonyEFIM owner;
		HarmonyServerHandle server_handle;
		byte[] ppd_path;
		int device_index;
		byte[] language;
		int[] num_keys;
		int replace_keys;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_EFIM_loclPPD(HarmonyEFIM owner, HarmonyServerHandle server_handle, byte[] ppd_path,
				int device_index, byte[] language, int[] num_keys, int replace_keys, HarmonyNBTicket nbticket,
				int trpc_use_backwards) {
			super("trpc_nonblocking_EFIM_loclPPD_thread");
			this.owner = owner;
			this.server_handle = server_handle;
			this.ppd_path = ppd_path;
			this.device_index = device_index;
			this.language = language;
			this.num_keys = num_keys;
			this.replace_keys = replace_keys;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			server_handle = null;
			ppd_path = null;
			language = null;
			nbticket = null;
		}

		public void run() {
			int ret = 0;
			if (this.trpc_use_backwards == 0)
				ret = owner.trpc_blocking_EFIM_loclPPD(server_handle, ppd_path, device_index, language, num_keys,
						replace_keys, nbticket);
			else {
				ret = new BridgeEFIM().loclPPD(server_handle, ppd_path, device_index, language, num_keys,
						replace_keys, nbticket);
			}
			// A null ticket only skips reporting. The result is then lost, which happens only if a
			// caller builds this worker directly.
			if (nbticket != null)
				nbticket.finished(ret);
			free();
		}
	}

/**
 * Each operation has three parts: a blocking method that builds and sends the request, a thread
 * class that runs it for a ticket, and a public entry that picks the blocking, queued or bridge
 * path.
 */
    /**
     * Without a ticket the call runs on a worker thread and this thread waits on a local ticket,
     * then reads the result code from it; with a ticket the work is queued on the handle and 0 is
     * returned at once.
     */
    public int loclPPD(HarmonyServerHandle server_handle, byte[] data, int dataLength, byte[] key, int [] status, int mode, HarmonyNBTicket nbticket) {
	int ret_code = 0;
	int trpc_use_backwards = 0;
	int trpc_error = 0;
	boolean trpc_backwards = false;
	if (server_handle != null)  {
	    trpc_backwards = server_handle.backwards;
            if (trpc_backwards == true)
                trpc_use_backwards = 1;
        }

	if (trpc_error == 0) {
	// A null server_handle leaves backwards false, so the first branch is taken.
	if (!trpc_backwards) {
	    if (nbticket == null) {
		HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
		new trpc_nonblocking_EFIM_loclPPD(this, server_handle, data, dataLength, key, status, mode, local_nbticket, trpc_use_backwards).start();
			
		// block waits for the worker's finished call; the result is then read through
		// check_progress.
		local_nbticket.block();
		local_nbticket.cancel();
			
		Object ignore_func;
		ignore_func = null;
		double [] progress = new double[1];
		int [] op_id = new int[1];
		int [] user_return_code = new int[1];
		local_nbticket.check_progress(progress, op_id, user_return_code);
		ignore_func = null;
			
		ret_code = user_return_code[0];
	    }
	    else {
		ret_code = 0;
		nbticket.server_handle = server_handle;
		server_handle.addFunction(new trpc_nonblocking_EFIM_loclPPD(this, server_handle, data, dataLength, key, status, mode, nbticket, trpc_use_backwards));
	    }
	}
	else 
            if (nbticket == null) {
		ret_code = new BridgeEFIM().loclPPD(server_handle, data, dataLength, key, status, mode, nbticket);
	    }
	    else {
		ret_code = 0;
		nbticket.server_handle = server_handle;
		server_handle.addFunction(new trpc_nonblocking_EFIM_loclPPD(this, server_handle, data, dataLength, key, status, mode, nbticket, trpc_use_backwards));
	    }
	}

	return ret_code;
    }
    private int trpc_blocking_EFIM_createBDP_fingerprint = -1;

    public int trpc_blocking_EFIM_createBDP(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonyNBTicket nbticket) {
	int ret_code = 0;
	int trpc_stopped = 0;

	String fingerprint_string = "e31bcd527711a0060f2b55cfa4767e39";
	// The lookup result is cached per instance: -1 means not yet looked up, 0 aborts with -99, -2
	// forces a new lookup on the next call, and 1 selects the "match" form of the call.
	if (trpc_blocking_EFIM_createBDP_fingerprint == -1 && server_handle != null)
	    trpc_blocking_EFIM_createBDP_fingerprint = server_handle.trpc_client_fingerprint_lookup("f2258540e08b1f5327911934488777b1", fingerprint_string);
	// The cached value is tested before server_handle is checked for null, so a null handle with
	// a cached 0 gives -99 rather than -12.
	if (trpc_blocking_EFIM_createBDP_fingerprint == 0)
	    return -99;
	else if (trpc_blocking_EFIM_createBDP_fingerprint == -2)
	    trpc_blocking_EFIM_createBDP_fingerprint = -1;

	if (server_handle == null)
	    return -12;

	// Holding fish_state_mutex from reading the fish counter to the end of the call keeps counter
	// and encryption state in step between concurrent calls on one handle.
	synchronized (server_handle.fish_state_mutex) {
	    int byte_index;
	    int int_index;
	    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	    int input_length = 0;;
	    byte[] input_buffer = null;
	    byte[] output_buffer = null;
	    int output_length = 0;
	    int output_index = 0;
	    int trpc_version = server_handle.trpc_version;
	    int trpc_encrypt = server_handle.encrypt;
	    boolean trpc_zero_terminator = server_handle.zero_terminator;
	    int trpc_type_string = 16;
	    int trpc_display_user_errors = 1;

	    input_length += 1;		/* username type */
	    if (username != null) {
		input_length += EFRPCUtility.bytestrlen(username) + 1;
	    }
	    input_length += 1;		/* password type */
	    if (password != null) {
		input_length += EFRPCUtility.bytestrlen(password) + 1;
	    }

	    if (input_length > 0) {	/* Avoid creating an empty buffer */
		input_buffer = new byte[input_length];
	    }

	    /* Convert user input to network binary format */		      
	    int_index = 0;
	    byte_index = 0;
	    {
		// Password is written before username, the reverse of the order used to size the buffer;
		// the server reads fields in this order, so it must not be swapped.
		if (password == null) { /*has_value == False*/
		    input_buffer[byte_index++] = 0;
		}
		else {
		    input_buffer[byte_index++] = (byte)trpc_type_string;

		    int password_length = EFRPCUtility.bytestrlen(password);
		    System.arraycopy(password, 0, input_buffer, byte_index, password_length);

		    // Encrypted layout: from version 12 always, for 10 and 11 only when encrypt is 1. The
		    // terminating zero is placed first so it is encrypted with the text, e.g. "ab" gives
		    // five bytes: type, then three encrypted bytes.
		    if (trpc_version >= 10 && ((trpc_version < 12 && trpc_encrypt == 1) || trpc_version >= 12)) {
			input_buffer[byte_index+password_length] = 0;
			for (int i=byte_index; i<byte_index+password_length+1; i++) {
			    input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
			}
			byte_index += password_length + 1;
		    }
		    else {
			// Plain layout: the text is followed by a clear zero, taking the same length as the
			// encrypted form, so input_length holds either way.
			byte_index += password_length;
			input_buffer[byte_index++] = 0; /* null character terminating string */
		    }
		} // password != null
	    }

	    {
		if (username == null) { /*has_value == False*/
		    input_buffer[byte_index++] = 0;
		}
		else {
		    input_buffer[byte_index++] = (byte)trpc_type_string;

		    int username_length = EFRPCUtility.bytestrlen(username);
		    System.arraycopy(username, 0, input_buffer, byte_index, username_length);
		    
		    if (trpc_version >= 10 && ((trpc_version < 12 && trpc_encrypt == 1) || trpc_version >= 12)) {
			input_buffer[byte_index+username_length] = 0;
			for (int i=byte_index; i<byte_index+username_length+1; i++) {
			    input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
			}
			byte_index += username_length + 1;
		    }
		    else {
			byte_index += username_length;
			input_buffer[byte_index++] = 0; /* null character terminating string */
		    }
		} // username != null
	    }
	    // A mismatch is only logged; the call still goes out with the buffer as built.
	    if (byte_index != input_length)
		System.err.println(new String("EFIM_createBDP: ERROR: input_index ") + byte_index + " != input_length " + input_length);
	    {
		int [] error = new int[1]; 
		error[0] = 0;
		if (trpc_stopped != 0) {
		    error[0] = -89;
		    output_buffer = null;
		}
			
		if (server_handle.m_socket == null) {
		    error[0] = -88;
		    output_buffer = null;
		}
			
		if (error[0] == 0) {
		    if (trpc_blocking_EFIM_createBDP_fingerprint == 1)
			output_buffer = server_handle.m_socket.trpc_call("EFIM_createBDP",  input_buffer,
									 error, trpc_version, 
									 trpc_display_user_errors, 
									 19, 
									 server_handle.timeout, 
									 0, 
									 fish_counter,
									 "match", nbticket);
		    else
			output_buffer = server_handle.m_socket.trpc_call("EFIM_createBDP",  input_buffer,
									 error, trpc_version, 
									 trpc_display_user_errors, 
									 19, 
									 server_handle.timeout, 
									 0, 
									 fish_counter,
									 fingerprint_string, nbticket);
		}
			
		// A null reply with no error set is treated as error -1030 so it is never decoded.
		if (output_buffer != null) {
		    output_length = output_buffer.length;
		}
		else if (error[0] >= 0) {
		    error[0] = -1030;
		}

		// Transport errors are mapped to API return codes; output_length takes the negative error
		// so the reply is skipped below. Any code not listed becomes -100.
		if (error[0] < 0) {
		    output_length = error[0];
		    if (error[0] == -2) 
			ret_code = -2;
		    else if (error[0] == -4) 
			ret_code = -99;
		    else if (error[0] == -90) 
			ret_code = -102;
		    else if (error[0] == -1027) 
			ret_code = -103;
		    else if (error[0] == -1030) 
			ret_code = -10;
		    else if (error[0] == -1035) 
			ret_code = -60;
		    else if (error[0] == -89) 
			ret_code = -41;
		    else if (error[0] == -88) 
			ret_code = -12;
		    else if (error[0] == -87) 
			ret_code = -24;
		    else 
			ret_code = -100;
		}
	    }

	    // The reply must be exactly one 32-bit result; any other length gives -3.
	    if (output_length >= 0) {
		int_index = 0;		
		ret_code = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, trpc_encrypt);
		output_index += 4;

		if (output_index != output_length) {
		    System.err.println(new String("EFIM_createBDP: ERROR: output_index ") + output_index + " != output_length " + output_length);
		    ret_code = -3;
		}
	    }
	}
	return ret_code;
    }
    /**
     * Runs one createBDP call for a ticket, either over the wire or through the bridge, then
     * reports the result to the ticket.
     */
    public static class trpc_nonblocking_EFIM_createBDP extends Thread {
	HarmonyServerHandle server_handle;
	byte[] username;
	byte[] password;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
    private final HarmonyEFIM owner;

	public trpc_nonblocking_EFIM_createBDP(HarmonyEFIM owner, HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonyNBTicket nbticket, int trpc_use_backwards) {
	    super("trpc_nonblocking_EFIM_createBDP_thread");
        this.owner = owner;
	    this.server_handle = server_handle;
	    this.username = username;
	    this.password = password;
	    this.nbticket = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}

	/**
	 * Drops references so buffers and the handle can be collected after the thread ends.
	 */
	public void free() {
	    server_handle = null;
	    username = null;
	    password = null;
	    nbticket = null;
	}

	public void run() {
		int ret_code=0;
		if (trpc_use_backwards == 0)
 		    ret_code = owner.trpc_blocking_EFIM_createBDP(server_handle, username, password, nbticket);
		else 
		    ret_code = (new BridgeEFIM()).createBDP(server_handle, username, password, nbticket);
		// The ticket is told the result before free clears it; reversing these would lose the
		// result.
		if (nbticket!= null)
		    nbticket.finished(ret_code);
		free();
	}
    }
    public int createBDP(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonyNBTicket nbticket) {
	int ret_code = 0;
	int trpc_use_backwards = 0;
	int trpc_error = 0;
	boolean trpc_backwards = false;
	if (server_handle != null)  {
	    trpc_backwards = server_handle.backwards;
            if (trpc_backwards == true)
                trpc_use_backwards = 1;
        }

	if (trpc_error == 0) {
	// Without a ticket the caller blocks until the worker thread finishes, so the call is
	// synchronous from outside.
	if (!trpc_backwards) {
	    if (nbticket == null) {
		HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
		new trpc_nonblocking_EFIM_createBDP(this, server_handle, username, password, local_nbticket, trpc_use_backwards).start();
			
		local_nbticket.block();
		local_nbticket.cancel();
			
		Object ignore_func;
		ignore_func = null;
		double [] progress = new double[1];
		int [] op_id = new int[1];
		int [] user_return_code = new int[1];
		local_nbticket.check_progress(progress, op_id, user_return_code);
		ignore_func = null;
			
		ret_code = user_return_code[0];
	    }
	    else {
		ret_code = 0;
		nbticket.server_handle = server_handle;
		server_handle.addFunction(new trpc_nonblocking_EFIM_createBDP(this, server_handle, username, password, nbticket, trpc_use_backwards));
	    }
	}
	else 
            if (nbticket == null) {
		ret_code = new BridgeEFIM().createBDP(server_handle, username, password, nbticket);
	    }
	    else {
		ret_code = 0;
		nbticket.server_handle = server_handle;
		server_handle.addFunction(new trpc_nonblocking_EFIM_createBDP(this, server_handle, username, password, nbticket, trpc_use_backwards));
	    }
	}

	return ret_code;
    }
    private int trpc_blocking_EFIM_getBDP_fingerprint = -1;

    /**
     * password is an output: slot 0 receives the decoded string, or null when the server sends no
     * value.
     */
    public int trpc_blocking_EFIM_getBDP(HarmonyServerHandle server_handle, byte[] username, byte[][] password, HarmonyNBTicket nbticket) {
	int ret_code = 0;
	int trpc_stopped = 0;

	String fingerprint_string = "c1df6bb80ee7f4209bbdc36b65c1fb7d";
	if (trpc_blocking_EFIM_getBDP_fingerprint == -1 && server_handle != null)
	    trpc_blocking_EFIM_getBDP_fingerprint = server_handle.trpc_client_fingerprint_lookup("c8709c8fdcfe3f51f18523ad4c040d47", fingerprint_string);
	if (trpc_blocking_EFIM_getBDP_fingerprint == 0)
	    return -99;
	else if (trpc_blocking_EFIM_getBDP_fingerprint == -2)
	    trpc_blocking_EFIM_getBDP_fingerprint = -1;

	if (server_handle == null)
	    return -12;

	synchronized (server_handle.fish_state_mutex) {
	    int byte_index;
	    int int_index;
	    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	    int input_length = 0;;
	    byte[] input_buffer = null;
	    byte[] output_buffer = null;
	    int output_length = 0;
	    int output_index = 0;
	    int trpc_version = server_handle.trpc_version;
	    int trpc_encrypt = server_handle.encrypt;
	    boolean trpc_zero_terminator = server_handle.zero_terminator;
	    int trpc_type_string = 16;
	    int trpc_display_user_errors = 1;

	    input_length += 1;		/* username type */
	    if (username != null) {
		// The request carries only the has_value byte for password, never its text, so the buffer
		// is sized for it before the username is counted.
		input_length += EFRPCUtility.bytestrlen(username) + 1;
	    }
	    input_length += 1;		/* password type */

	    if (input_length > 0) {	/* Avoid creating an empty buffer */
		input_buffer = new byte[input_length];
	    }

	    /* Convert user input to network binary format */		      
	    int_index = 0;
	    byte_index = 0;
	    {
		if (password == null) { /*has_value == False*/
		    input_buffer[byte_index++] = 0;
		}
		else {
		    input_buffer[byte_index++] = (byte)trpc_type_string;
		}
	    }

	    {
		if (username == null) { /*has_value == False*/
		    input_buffer[byte_index++] = 0;
		}
		else {
		    input_buffer[byte_index++] = (byte)trpc_type_string;

		    int username_length = EFRPCUtility.bytestrlen(username);
		    System.arraycopy(username, 0, input_buffer, byte_index, username_length);

		    if (trpc_version >= 10 && ((trpc_version < 12 && trpc_encrypt == 1) || trpc_version >= 12)) {
			input_buffer[byte_index+username_length] = 0;
			for (int i=byte_index; i<byte_index+username_length+1; i++) {
			    input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
			}
			byte_index += username_length + 1;
		    }
		    else {
			byte_index += username_length;
			input_buffer[byte_index++] = 0; /* null character terminating string */
		    }
		} // username != null
	    }

	    if (byte_index != input_length)
		System.err.println(new String("EFIM_getBDP: ERROR: input_index ") + byte_index + " != input_length " + input_length);
	    {
		int [] error = new int[1]; 
		error[0] = 0;
		if (trpc_stopped != 0) {
		    error[0] = -89;
		    output_buffer = null;
		}
			
		if (server_handle.m_socket == null) {
		    error[0] = -88;
		    output_buffer = null;
		}
			
		if (error[0] == 0) {
		    if (trpc_blocking_EFIM_getBDP_fingerprint == 1)
			output_buffer = server_handle.m_socket.trpc_call("EFIM_getBDP",  input_buffer,
									 error, trpc_version, 
									 trpc_display_user_errors, 
									 19, 
									 server_handle.timeout, 
									 0, 
									 fish_counter,
									 "match", nbticket);
		    else
			output_buffer = server_handle.m_socket.trpc_call("EFIM_getBDP",  input_buffer,
									 error, trpc_version, 
									 trpc_display_user_errors, 
									 19, 
									 server_handle.timeout, 
									 0, 
									 fish_counter,
									 fingerprint_string, nbticket);
		}
			
		if (output_buffer != null) {
		    output_length = output_buffer.length;
		}
		else if (error[0] >= 0) {
		    error[0] = -1030;
		}

		if (error[0] < 0) {
		    output_length = error[0];
		    if (error[0] == -2) 
			ret_code = -2;
		    else if (error[0] == -4) 
			ret_code = -99;
		    else if (error[0] == -90) 
			ret_code = -102;
		    else if (error[0] == -1027) 
			ret_code = -103;
		    else if (error[0] == -1030) 
			ret_code = -10;
		    else if (error[0] == -1035) 
			ret_code = -60;
		    else if (error[0] == -89) 
			ret_code = -41;
		    else if (error[0] == -88) 
			ret_code = -12;
		    else if (error[0] == -87) 
			ret_code = -24;
		    else 
			ret_code = -100;
		}
	    }

	    if (output_length >= 0) {
		int_index = 0;		
		ret_code = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, trpc_encrypt);
		output_index += 4;

		if (password != null) {
		    // Each reply slot starts with a has_value byte; zero leaves the caller's slot null
		    // instead of reading a string.
		    boolean has_value = (output_buffer[output_index++] != 0) ? true : false;
		    if (has_value == false) {
			password[int_index++] = null;
		    }
		    else {
			int [] length_buffer = new int[1];
			// Below version 12 the reply string follows the session encrypt setting; from 12 on it
			// is always decoded as encrypted.
			password[int_index++] = EFRPCUtility.bufferToString(output_buffer, output_index, trpc_zero_terminator, trpc_version, server_handle, length_buffer, (trpc_version < 12) ? trpc_encrypt : 1);
			output_index += length_buffer[0];
		    }
		}
		else {
		    // With no caller slot the has_value byte is still consumed and a sent string is
		    // skipped, so output_index stays aligned.
		    boolean has_value = (output_buffer[output_index++] != 0) ? true : false;
		    if (has_value == true) {
			int [] length_buffer = new int[1];
			EFRPCUtility.bufferToString(output_buffer, output_index, trpc_zero_terminator, trpc_version, server_handle, length_buffer, (trpc_version < 12) ? trpc_encrypt : 1);
			output_index += length_buffer[0];
		    }
		}

		if (output_index != output_length) {
		    System.err.println(new String("EFIM_getBDP: ERROR: output_index ") + output_index + " != output_length " + output_length);
		    ret_code = -3;
		}
	    }
	}
	return ret_code;
    }
    /**
     * Runs one getBDP call for a ticket; the password array is filled by the worker thread before
     * the ticket is finished.
     */
    public static class trpc_nonblocking_EFIM_getBDP extends Thread {
	HarmonyServerHandle server_handle;
	byte[] username;
	byte[][] password;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
    private final HarmonyEFIM owner;

	public trpc_nonblocking_EFIM_getBDP(HarmonyEFIM owner, HarmonyServerHandle server_handle, byte[] username, byte[][] password, HarmonyNBTicket nbticket, int trpc_use_backwards) {
	    super("trpc_nonblocking_EFIM_getBDP_thread");
        this.owner = owner;
	    this.server_handle = server_handle;
	    this.username = username;
	    this.password = password;
	    this.nbticket = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free() {
	    server_handle = null;
	    username = null;
	    password = null;
	    nbticket = null;
	}

	public void run() {
		int ret_code=0;
		if (trpc_use_backwards == 0)
 		    ret_code = owner.trpc_blocking_EFIM_getBDP(server_handle, username, password, nbticket);
		else 
		    ret_code = (new BridgeEFIM()).getBDP(server_handle, username, password, nbticket);
		if (nbticket!= null)
		    nbticket.finished(ret_code);
		free();
	}
    }
    /**
     * With a ticket this returns 0 before password is filled; read it only after the ticket
     * reports completion.
     */
    public int getBDP(HarmonyServerHandle server_handle, byte[] username, byte[][] password, HarmonyNBTicket nbticket) {
	int ret_code = 0;
	int trpc_use_backwards = 0;
	int trpc_error = 0;
	boolean trpc_backwards = false;
	if (server_handle != null)  {
	    trpc_backwards = server_handle.backwards;
            if (trpc_backwards == true)
                trpc_use_backwards = 1;
        }

	if (trpc_error == 0) {
	if (!trpc_backwards) {
	    if (nbticket == null) {
		HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
		new trpc_nonblocking_EFIM_getBDP(this, server_handle, username, password, local_nbticket, trpc_use_backwards).start();
			
		local_nbticket.block();
		local_nbticket.cancel();
			
		Object ignore_func;
		ignore_func = null;
		double [] progress = new double[1];
		int [] op_id = new int[1];
		int [] user_return_code = new int[1];
		local_nbticket.check_progress(progress, op_id, user_return_code);
		ignore_func = null;
			
		ret_code = user_return_code[0];
	    }
	    else {
		ret_code = 0;
		nbticket.server_handle = server_handle;
		server_handle.addFunction(new trpc_nonblocking_EFIM_getBDP(this, server_handle, username, password, nbticket, trpc_use_backwards));
	    }
	}
	else 
            if (nbticket == null) {
		ret_code = new BridgeEFIM().getBDP(server_handle, username, password, nbticket);
	    }
	    else {
		ret_code = 0;
		nbticket.server_handle = server_handle;
		server_handle.addFunction(new trpc_nonblocking_EFIM_getBDP(this, server_handle, username, password, nbticket, trpc_use_backwards));
	    }
	}

	return ret_code;
    }


  /**
   * Caches the fingerprint lookup across calls. -1 means not looked up yet, 0 means refused and
   * every call returns -99, -2 means retry on the next call, and 1 means send "match" instead of
   * the mismatch string.
   */
  private int trpc_blocking_EFIM_setJobAttribute_fingerprint = -1;
  /**
   * Sends EFIM_setJobAttribute and returns the server's 32-bit reply, or a negative local code.
   * -12 means there is no handle or no socket, -3 means the reply was the wrong length, and -99
   * means the fingerprint lookup returned 0.
   */
  public int trpc_blocking_EFIM_setJobAttribute(com.brirolor.harmony_core.HarmonyServerHandle server_handle, byte[] JobID, byte[] key, byte[] value, com.brirolor.harmony_core.HarmonyNBTicket nbticket) {
    int trpc_version;
    int retval = 0;
    check_callpoint: {
      int[] status;
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;
      byte[] input_buffer = null;
      byte[] output_buffer = null;
      int func_id = 16;
      final String rt_match_fingerprint = "9fffc7969f7f05e5510c258dd71aa40f";
      final String rt_mismatch_fingerprint = "56160c2e198170d79aadf0ccc1d51dc7";
      boolean rt_trpc_cancelled = false;
      // the lookup needs a handle; a missing handle is reported below
      if (trpc_blocking_EFIM_setJobAttribute_fingerprint == -1 && server_handle != null) {
        // The lookup runs only while the cache holds -1. After it returns a final value, later
        // calls skip it.
        trpc_blocking_EFIM_setJobAttribute_fingerprint = server_handle.trpc_client_fingerprint_lookup(rt_match_fingerprint, rt_mismatch_fingerprint);
      }
      if (trpc_blocking_EFIM_setJobAttribute_fingerprint == 0) {
        return -99;
      }
      // Resetting -2 to -1 makes the next call repeat the lookup. This call still goes ahead with
      // the mismatch string.
      if (trpc_blocking_EFIM_setJobAttribute_fingerprint == -2) {
        trpc_blocking_EFIM_setJobAttribute_fingerprint = -1;
      }
      if (server_handle == null) {
        return -12;
      }
      // The counter is read, the buffer is encrypted and the call is made all under one lock. No
      // other call on this handle can run between taking the counter and sending.
      synchronized (server_handle.fish_state_mutex) {
        long fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int major = 1;
        trpc_version = server_handle.trpc_version;
        int encrypt = server_handle.encrypt;
        boolean zero_terminator = server_handle.zero_terminator;
        
        // Each string argument takes one tag byte. When it is non-null it also takes its bytes up
        // to the terminator plus one terminator byte, and a null argument takes just the zero tag.
        // For example, JobID "ab", key null and value "xyz" give 4 + 1 + 5 = 10 bytes.
        input_length += 1 + (JobID == null ? 0 : (EFRPCUtility.bytestrlen(JobID) + (1)));
        
        input_length += 1 + (key == null ? 0 : (EFRPCUtility.bytestrlen(key) + (1)));
        
        input_length += 1 + (value == null ? 0 : (EFRPCUtility.bytestrlen(value) + (1)));
        
        // All three arguments always add at least one byte, so the buffer is always allocated
        // here.
        if (input_length > 0) {
          input_buffer = new byte[input_length];
        }
        // arguments are packed last to first
        
        if (value == null) {
          input_buffer[input_index++] = 0;
        } else {
          // Tag 16 marks a present string and tag 0 marks a null one. Only bytestrlen bytes are
          // copied, so anything after the first terminator in the array is not sent.
          input_buffer[input_index++] = (byte)(16 + 0);
          int ij2 = EFRPCUtility.bytestrlen(value);
          System.arraycopy(value, 0, input_buffer, input_index, ij2);
          // On version 10 and later with encryption on, the terminator is written first so that it
          // is encrypted together with the string. Both branches advance by length + 1, which
          // keeps the sum from the sizing step.
          if (trpc_version >= 10 && encrypt == 1) {
            input_buffer[input_index + ij2] = 0;
            for (int ij = input_index;
                 ij < input_index + ij2 + 1;
                 ++ij) {
              input_buffer[ij] = EFRPCUtility.encryptByte(input_buffer[ij], server_handle);
            }
            input_index += ij2 + 1;
          } else {
            input_index += ij2;
            input_buffer[input_index++] = 0;
          }
        }
        
        if (key == null) {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = (byte)(16 + 0);
          int ij2 = EFRPCUtility.bytestrlen(key);
          System.arraycopy(key, 0, input_buffer, input_index, ij2);
          if (trpc_version >= 10 && encrypt == 1) {
            input_buffer[input_index + ij2] = 0;
            for (int ij = input_index;
                 ij < input_index + ij2 + 1;
                 ++ij) {
              input_buffer[ij] = EFRPCUtility.encryptByte(input_buffer[ij], server_handle);
            }
            input_index += ij2 + 1;
          } else {
            input_index += ij2;
            input_buffer[input_index++] = 0;
          }
        }
        
        if (JobID == null) {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = (byte)(16 + 0);
          int ij2 = EFRPCUtility.bytestrlen(JobID);
          System.arraycopy(JobID, 0, input_buffer, input_index, ij2);
          if (trpc_version >= 10 && encrypt == 1) {
            input_buffer[input_index + ij2] = 0;
            for (int ij = input_index;
                 ij < input_index + ij2 + 1;
                 ++ij) {
              input_buffer[ij] = EFRPCUtility.encryptByte(input_buffer[ij], server_handle);
            }
            input_index += ij2 + 1;
          } else {
            input_index += ij2;
            input_buffer[input_index++] = 0;
          }
        }
        
        // A mismatch here means the sizing and packing steps disagree. It is only logged, and the
        // call is still sent.
        if (input_index != input_length) {
          System.err.println("EFIM_setJobAttribute: ERROR: input_index " + input_index + " != input_length " + input_length);
        }
        
        status = new int[1];
        status[0] = 0;
        
        if (rt_trpc_cancelled) {
          status[0] = -89;
          output_buffer = null;
        }
        if (server_handle.m_socket == null) {
          status[0] = -88;
          output_buffer = null;
        }
        if (status[0] == 0) {
          // The literal "match" is sent only after the lookup returned 1. Any other cached value
          // sends the mismatch fingerprint.
          if (trpc_blocking_EFIM_setJobAttribute_fingerprint == 1) {
            output_buffer = server_handle.m_socket.trpc_call
          ("EFIM_setJobAttribute", input_buffer, status, trpc_version, major, 19, server_handle.timeout, 0, fish_counter, "match", nbticket);
          } else {
            output_buffer = server_handle.m_socket.trpc_call
            ("EFIM_setJobAttribute", input_buffer, status, trpc_version, major, 19, server_handle.timeout, 0, fish_counter, rt_mismatch_fingerprint, nbticket);
          }
        }
        
        // A null reply with a non-negative status is treated as -1030, so a missing reply is
        // always reported as an error.
        if (output_buffer != null) {
          output_length = output_buffer.length;
        } else if (status[0] >= 0) {
          status[0] = -1030;
        }
        
        // Transport statuses map to result codes: -2 to -2, -4 to -99, -90 to -102, -1027 to -103,
        // -1030 to -10, -1035 to -60, -89 to -41, -88 to -12 and -87 to -24. Any other negative
        // status becomes -100.
        if (status[0] < 0) {
          output_length = status[0];
          if (output_length == -2) {
            retval = -2;
          } else if (output_length == -4) {
            retval = -99;
          } else if (output_length == -90) {
            retval = -102;
          } else if (output_length == -1027) {
            retval = -103;
          } else if (output_length == -1030) {
            retval = -10;
          } else if (output_length == -1035) {
            retval = -60;
          } else if (output_length == -89) {
            retval = -41;
          } else if (output_length == -88) {
            retval = -12;
          } else if (output_length == -87) {
            retval = -24;
          } else {
            retval = -100;
          }
        }
        
        // A negative length is a mapped error, so decoding is skipped and the error code is
        // returned.
        if (output_length < 0) {
          break check_callpoint;
        }
        
        
        // The reply must be exactly one 4-byte integer. Any extra or missing bytes replace the
        // decoded value with -3.
        retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;
        if (output_index != output_length) {
          System.err.println("EFIM_setJobAttribute: ERROR: output_index " + output_index + " != output_length " + output_length);
          retval = -3;
        }
      }
    } // END check_callpoint
    return retval;
  }
  /**
   * Worker that runs one setJobAttribute call, either over the direct wire or through the bridge
   * when the handle is in backwards mode, and then reports the result to its ticket.
   */
  static public class trpc_nonblocking_EFIM_setJobAttribute extends java.lang.Thread
  {
    public trpc_nonblocking_EFIM_setJobAttribute(com.brirolor.harmony_efim.HarmonyEFIM ours, com.brirolor.harmony_core.HarmonyServerHandle start_server_handle, byte[] start_JobID, byte[] start_key, byte[] start_value, com.brirolor.harmony_core.HarmonyNBTicket start_nbticket, int start_trpc_use_backwards)
    {
      super("trpc_nonblocking_EFIM_setJobAttribute_thread");
      this.ours = ours;
      server_handle = start_server_handle;
      JobID = start_JobID;
      key = start_key;
      value = start_value;
      nbticket = start_nbticket;
      trpc_use_backwards = start_trpc_use_backwards;
    }
    public void free()
    {
      server_handle = null;
      JobID = null;
      key = null;
      value = null;
      nbticket = null;
    }
    public void run()
    {
      int retval = 0;
      if (trpc_use_backwards == 0) {
        retval = ours.trpc_blocking_EFIM_setJobAttribute(server_handle, JobID, key, value, nbticket);
      } else {
        com.brirolor.harmony_bridge.BridgeEFIM bridge = new com.brirolor.harmony_bridge.BridgeEFIM();
        retval = bridge.setJobAttribute(server_handle, JobID, key, value, nbticket);
      }
      // finished(retval) wakes any thread blocked on the ticket. It must come after the call,
      // because the blocking caller reads its result from this ticket.
      if (nbticket != null) {
        nbticket.finished(retval);
      }
      // Clears references once the result is delivered, so a finished worker does not keep the
      // handle, the arguments or the ticket alive.
      free();
    }
    com.brirolor.harmony_core.HarmonyServerHandle server_handle;
    byte[] JobID;
    byte[] key;
    byte[] value;
    com.brirolor.harmony_core.HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final com.brirolor.harmony_efim.HarmonyEFIM ours;
  }
  /**
   * Runs setJobAttribute and returns its result code. With a null ticket the call blocks until it
   * completes; with a ticket it is queued on the handle, 0 is returned at once, and the real
   * result reaches the ticket through finished(retval).
   */
  public int setJobAttribute(com.brirolor.harmony_core.HarmonyServerHandle server_handle, byte[] JobID, byte[] key, byte[] value, com.brirolor.harmony_core.HarmonyNBTicket nbticket) {
    int retval = 0;
    boolean trpc_use_backwards = false;
    boolean trpc_cancelled = false;
    if (server_handle != null) {
      if (server_handle.backwards) {
        trpc_use_backwards = true;
      }
    }
    if (trpc_cancelled == false) {
      if (nbticket == null) {
        if (trpc_use_backwards) {
          com.brirolor.harmony_bridge.BridgeEFIM bridge = new com.brirolor.harmony_bridge.BridgeEFIM();
          retval = bridge.setJobAttribute(server_handle, JobID, key, value, nbticket);
        } else {
          // The blocking path still runs the call on its own thread, driven by a private ticket,
          // so it shares the thread path with queued calls. The result is read back from the
          // ticket's error-code slot once block() returns.
          com.brirolor.harmony_core.HarmonyNBTicket blocking_ticket = new com.brirolor.harmony_core.HarmonyNBTicket();
          (new trpc_nonblocking_EFIM_setJobAttribute(this, server_handle, JobID, key, value, blocking_ticket, (trpc_use_backwards) ? 1 : 0)).start();
          blocking_ticket.block();
          blocking_ticket.cancel();
          double[] pct_done_buf = null;
          pct_done_buf = new double[1];
          int[] which_op_buf = null;
          which_op_buf = new int[1];
          int[] op_errcode_buf = null;
          op_errcode_buf = new int[1];
          blocking_ticket.check_progress(pct_done_buf, which_op_buf, op_errcode_buf);
          blocking_ticket = null;
          pct_done_buf = null;
          which_op_buf = null;
          // op_errcode_buf holds the value the worker passed to finished(retval), so a caller
          // without a ticket gets the same codes the blocking worker produces.
          retval = op_errcode_buf[0];
          op_errcode_buf = null;
        }
      } else {
        retval = 0;
        // The ticket is tied to the handle before the worker is queued, so it already knows its
        // handle when the worker starts.
        nbticket.server_handle = server_handle;
        
        server_handle.addFunction(new trpc_nonblocking_EFIM_setJobAttribute(this, server_handle, JobID, key, value, nbticket, (trpc_use_backwards) ? 1 : 0));
        
        nbticket = null;
      }
    }
    return retval;
  }
  private int trpc_blocking_EFIM_signalSomething_fingerprint = -1;
  /**
   * Sends EFIM_signalSomething and reports no result. Failures end the call silently, and the only
   * trace of a bad reply length is a log line.
   */
  public void trpc_blocking_EFIM_signalSomething(com.brirolor.harmony_core.HarmonyServerHandle server_handle, byte[] name, int count, com.brirolor.harmony_core.HarmonyNBTicket nbticket) {
    int trpc_version;
    check_callpoint: {
      int[] status;
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;
      byte[] input_buffer = null;
      byte[] output_buffer = null;
      int func_id = 16;
      final String rt_match_fingerprint = "0f990eb9c8b455b2f52cc43fca21f247";
      final String rt_mismatch_fingerprint = "bd0519fd28cfaba46675a6de4a87eaaf";
      boolean rt_trpc_cancelled = false;
      if (server_handle == null) {
        return;
      }
      // The same handle lock as setJobAttribute keeps the fish counter and the send together.
      synchronized (server_handle.fish_state_mutex) {
        long fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int major = 1;
        trpc_version = server_handle.trpc_version;
        int encrypt = server_handle.encrypt;
        boolean zero_terminator = server_handle.zero_terminator;
        
        // The name takes a tag byte, plus its bytes and a terminator when non-null, and count
        // takes a fixed 4 bytes. For example, the name "go" gives 1 + 3 + 4 = 8 bytes.
        input_length += 1 + (name == null ? 0 : (EFRPCUtility.bytestrlen(name) + (1)));
        
        input_length += 4;
        
        if (input_length > 0) {
          input_buffer = new byte[input_length];
        }
        // count is packed ahead of name
        
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, count, trpc_version, server_handle, encrypt);
        input_index += 4;
        
        if (name == null) {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = (byte)(16 + 0);
          int ij2 = EFRPCUtility.bytestrlen(name);
          System.arraycopy(name, 0, input_buffer, input_index, ij2);
          if (trpc_version >= 10 && encrypt == 1) {
            input_buffer[input_index + ij2] = 0;
            for (int ij = input_index;
                 ij < input_index + ij2 + 1;
                 ++ij) {
              input_buffer[ij] = EFRPCUtility.encryptByte(input_buffer[ij], server_handle);
            }
            input_index += ij2 + 1;
          } else {
            input_index += ij2;
            input_buffer[input_index++] = 0;
          }
        }
        
        if (input_index != input_length) {
          System.err.println("EFIM_signalSomething: ERROR: input_index " + input_index + " != input_length " + input_length);
        }
        
        status = new int[1];
        status[0] = 0;
        
        if (rt_trpc_cancelled) {
          status[0] = -89;
          output_buffer = null;
        }
        if (server_handle.m_socket == null) {
          status[0] = -88;
          output_buffer = null;
        }
        if (status[0] == 0) {
          // The cached fingerprint is never looked up here, so it keeps its initial value and the
          // mismatch string is what gets sent.
          if (trpc_blocking_EFIM_signalSomething_fingerprint == 1) {
            output_buffer = server_handle.m_socket.trpc_call
          ("EFIM_signalSomething", input_buffer, status, trpc_version, major, 19, server_handle.timeout, 1, fish_counter, "match", nbticket);
          } else {
            output_buffer = server_handle.m_socket.trpc_call
            ("EFIM_signalSomething", input_buffer, status, trpc_version, major, 19, server_handle.timeout, 1, fish_counter, rt_mismatch_fingerprint, nbticket);
          }
        }
        
        if (output_buffer != null) {
          output_length = output_buffer.length;
        } else if (status[0] >= 0) {
          status[0] = -1030;
        }
        
        if (status[0] < 0) {
          output_length = status[0];
        }
        
        if (output_length < 0) {
          break check_callpoint;
        }
        
        // No reply body is expected, so any returned bytes are only logged.
        if (output_index != output_length) {
          System.err.println("EFIM_signalSomething: ERROR: output_index " + output_index + " != output_length " + output_length);
        }
      }
    } // END check_callpoint
  }
  /**
   * Worker for signalSomething. It calls finished() without a code, because the call produces
   * none.
   */
  static public class trpc_nonblocking_EFIM_signalSomething extends java.lang.Thread
  {
    public trpc_nonblocking_EFIM_signalSomething(com.brirolor.harmony_efim.HarmonyEFIM ours, com.brirolor.harmony_core.HarmonyServerHandle start_server_handle, byte[] start_name, int start_count, com.brirolor.harmony_core.HarmonyNBTicket start_nbticket, int start_trpc_use_backwards)
    {
      super("trpc_nonblocking_EFIM_signalSomething_thread");
      this.ours = ours;
      server_handle = start_server_handle;
      name = start_name;
      count = start_count;
      nbticket = start_nbticket;
      trpc_use_backwards = start_trpc_use_backwards;
    }
    public void free()
    {
      server_handle = null;
      name = null;
      nbticket = null;
    }
    public void run()
    {
      if (trpc_use_backwards == 0) {
        ours.trpc_blocking_EFIM_signalSomething(server_handle, name, count, nbticket);
      } else {
        com.brirolor.harmony_bridge.BridgeEFIM bridge = new com.brirolor.harmony_bridge.BridgeEFIM();
        bridge.signalSomething(server_handle, name, count, nbticket);
      }
      if (nbticket != null) {
        nbticket.finished();
      }
      free();
    }
    com.brirolor.harmony_core.HarmonyServerHandle server_handle;
    byte[] name;
    int count;
    com.brirolor.harmony_core.HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final com.brirolor.harmony_efim.HarmonyEFIM ours;
  }
  /**
   * Blocks until done when nbticket is null, and queues the worker on the handle otherwise. There
   * is no return value in either case.
   */
  public void signalSomething(com.brirolor.harmony_core.HarmonyServerHandle server_handle, byte[] name, int count, com.brirolor.harmony_core.HarmonyNBTicket nbticket) {
    boolean trpc_use_backwards = false;
    boolean trpc_cancelled = false;
    if (server_handle != null) {
      if (server_handle.backwards) {
        trpc_use_backwards = true;
      }
    }
    if (trpc_cancelled == false) {
      if (nbticket == null) {
        if (trpc_use_backwards) {
          com.brirolor.harmony_bridge.BridgeEFIM bridge = new com.brirolor.harmony_bridge.BridgeEFIM();
          bridge.signalSomething(server_handle, name, count, nbticket);
        } else {
          com.brirolor.harmony_core.HarmonyNBTicket blocking_ticket = new com.brirolor.harmony_core.HarmonyNBTicket();
          (new trpc_nonblocking_EFIM_signalSomething(this, server_handle, name, count, blocking_ticket, (trpc_use_backwards) ? 1 : 0)).start();
          blocking_ticket.block();
          blocking_ticket.cancel();
          double[] pct_done_buf = null;
          pct_done_buf = new double[1];
          int[] which_op_buf = null;
          which_op_buf = new int[1];
          int[] op_errcode_buf = null;
          op_errcode_buf = new int[1];
          blocking_ticket.check_progress(pct_done_buf, which_op_buf, op_errcode_buf);
          blocking_ticket = null;
          pct_done_buf = null;
          which_op_buf = null;
        }
      } else {
        
        nbticket.server_handle = server_handle;
        
        server_handle.addFunction(new trpc_nonblocking_EFIM_signalSomething(this, server_handle, name, count, nbticket, (trpc_use_backwards) ? 1 : 0));
        
        nbticket = null;
      }
    }
  }
  private int trpc_blocking_EFIM_trpcDebugInit_fingerprint = -1;
  /**
   * Sends EFIM_trpcDebugInit, which has no arguments. input_length stays 0, so input_buffer stays
   * null and is passed to trpc_call as null.
   */
  public void trpc_blocking_EFIM_trpcDebugInit(com.brirolor.harmony_core.HarmonyServerHandle server_handle, com.brirolor.harmony_core.HarmonyNBTicket nbticket) {
    int trpc_version;
    check_callpoint: {
      int[] status;
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;
      byte[] input_buffer = null;
      byte[] output_buffer = null;
      int func_id = 16;
      final String rt_match_fingerprint = "ba5579cf552f3ddac77292e9751fecdd";
      final String rt_mismatch_fingerprint = "dba9dd08b6de4341d4dde825bbe0d3da";
      boolean rt_trpc_cancelled = false;
      if (server_handle == null) {
        return;
      }
      synchronized (server_handle.fish_state_mutex) {
        long fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int major = 1;
        trpc_version = server_handle.trpc_version;
        int encrypt = server_handle.encrypt;
        boolean zero_terminator = server_handle.zero_terminator;
        
        if (input_length > 0) {
          input_buffer = new byte[input_length];
        }
        
        if (input_index != input_length) {
          System.err.println("EFIM_trpcDebugInit: ERROR: input_index " + input_index + " != input_length " + input_length);
        }
        
        status = new int[1];
        status[0] = 0;
        
        if (rt_trpc_cancelled) {
          status[0] = -89;
          output_buffer = null;
        }
        if (server_handle.m_socket == null) {
          status[0] = -88;
          output_buffer = null;
        }
        if (status[0] == 0) {
          if (trpc_blocking_EFIM_trpcDebugInit_fingerprint == 1) {
            output_buffer = server_handle.m_socket.trpc_call
          ("EFIM_trpcDebugInit", input_buffer, status, trpc_version, major, 19, server_handle.timeout, 1, fish_counter, "match", nbticket);
          } else {
            output_buffer = server_handle.m_socket.trpc_call
            ("EFIM_trpcDebugInit", input_buffer, status, trpc_version, major, 19, server_handle.timeout, 1, fish_counter, rt_mismatch_fingerprint, nbticket);
          }
        }
        
        if (output_buffer != null) {
          output_length = output_buffer.length;
        } else if (status[0] >= 0) {
          status[0] = -1030;
        }
        
        if (status[0] < 0) {
          output_length = status[0];
        }
        
        if (output_length < 0) {
          break check_callpoint;
        }
        
        if (output_index != output_length) {
          System.err.println("EFIM_trpcDebugInit: ERROR: output_index " + output_index + " != output_length " + output_length);
        }
      }
    } // END check_callpoint
  }
  /**
   * Worker for trpcDebugInit. Its structure matches the other workers, and it calls finished()
   * without a code.
   */
  static public class trpc_nonblocking_EFIM_trpcDebugInit extends java.lang.Thread
  {
    public trpc_nonblocking_EFIM_trpcDebugInit(com.brirolor.harmony_efim.HarmonyEFIM ours, com.brirolor.harmony_core.HarmonyServerHandle start_server_handle, com.brirolor.harmony_core.HarmonyNBTicket start_nbticket, int start_trpc_use_backwards)
    {
      super("trpc_nonblocking_EFIM_trpcDebugInit_thread");
      this.ours = ours;
      server_handle = start_server_handle;
      nbticket = start_nbticket;
      trpc_use_backwards = start_trpc_use_backwards;
    }
    public void free()
    {
      server_handle = null;
      nbticket = null;
    }
    public void run()
    {
      if (trpc_use_backwards == 0) {
        ours.trpc_blocking_EFIM_trpcDebugInit(server_handle, nbticket);
      } else {
        com.brirolor.harmony_bridge.BridgeEFIM bridge = new com.brirolor.harmony_bridge.BridgeEFIM();
        bridge.trpcDebugInit(server_handle, nbticket);
      }
      if (nbticket != null) {
        nbticket.finished();
      }
      free();
    }
    com.brirolor.harmony_core.HarmonyServerHandle server_handle;
    com.brirolor.harmony_core.HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final com.brirolor.harmony_efim.HarmonyEFIM ours;
  }
  /**
   * Runs trpcDebugInit blocking or queued, following the same ticket rules as setJobAttribute.
   */
  public void trpcDebugInit(com.brirolor.harmony_core.HarmonyServerHandle server_handle, com.brirolor.harmony_core.HarmonyNBTicket nbticket) {
    boolean trpc_use_backwards = false;
    boolean trpc_cancelled = false;
    if (server_handle != null) {
      if (server_handle.backwards) {
        trpc_use_backwards = true;
      }
    }
    if (trpc_cancelled == false) {
      if (nbticket == null) {
        if (trpc_use_backwards) {
          com.brirolor.harmony_bridge.BridgeEFIM bridge = new com.brirolor.harmony_bridge.BridgeEFIM();
          bridge.trpcDebugInit(server_handle, nbticket);
        } else {
          com.brirolor.harmony_core.HarmonyNBTicket blocking_ticket = new com.brirolor.harmony_core.HarmonyNBTicket();
          (new trpc_nonblocking_EFIM_trpcDebugInit(this, server_handle, blocking_ticket, (trpc_use_backwards) ? 1 : 0)).start();
          blocking_ticket.block();
          blocking_ticket.cancel();
          double[] pct_done_buf = null;
          pct_done_buf = new double[1];
          int[] which_op_buf = null;
          which_op_buf = new int[1];
          int[] op_errcode_buf = null;
          op_errcode_buf = new int[1];
          blocking_ticket.check_progress(pct_done_buf, which_op_buf, op_errcode_buf);
          blocking_ticket = null;
          pct_done_buf = null;
          which_op_buf = null;
        }
      } else {
        
        nbticket.server_handle = server_handle;
        
        server_handle.addFunction(new trpc_nonblocking_EFIM_trpcDebugInit(this, server_handle, nbticket, (trpc_use_backwards) ? 1 : 0));
        
        nbticket = null;
      }
    }
  }
  private int trpc_blocking_EFIM_trpcDebugFinish_fingerprint = -1;
  /**
   * Sends EFIM_trpcDebugFinish, which has no arguments. A null handle returns at once, and errors
   * are dropped after the status check.
   */
  public void trpc_blocking_EFIM_trpcDebugFinish(com.brirolor.harmony_core.HarmonyServerHandle server_handle, com.brirolor.harmony_core.HarmonyNBTicket nbticket) {
    int trpc_version;
    check_callpoint: {
      int[] status;
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;
      byte[] input_buffer = null;
      byte[] output_buffer = null;
      int func_id = 16;
      final String rt_match_fingerprint = "f66077aaa38c01a11202b234c9fc4d30";
      final String rt_mismatch_fingerprint = "adec4f63c708e948ddf80a05e32e4df9";
      boolean rt_trpc_cancelled = false;
      if (server_handle == null) {
        return;
      }
      synchronized (server_handle.fish_state_mutex) {
        long fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int major = 1;
        trpc_version = server_handle.trpc_version;
        int encrypt = server_handle.encrypt;
        boolean zero_terminator = server_handle.zero_terminator;
        
        if (input_length > 0) {
          input_buffer = new byte[input_length];
        }
        
        if (input_index != input_length) {
          System.err.println("EFIM_trpcDebugFinish: ERROR: input_index " + input_index + " != input_length " + input_length);
        }
        
        status = new int[1];
        status[0] = 0;
        
        if (rt_trpc_cancelled) {
          status[0] = -89;
          output_buffer = null;
        }
        if (server_handle.m_socket == null) {
          status[0] = -88;
          output_buffer = null;
        }
        if (status[0] == 0) {
          if (trpc_blocking_EFIM_trpcDebugFinish_fingerprint == 1) {
            output_buffer = server_handle.m_socket.trpc_call
          ("EFIM_trpcDebugFinish", input_buffer, status, trpc_version, major, 19, server_handle.timeout, 1, fish_counter, "match", nbticket);
          } else {
            output_buffer = server_handle.m_socket.trpc_call
            ("EFIM_trpcDebugFinish", input_buffer, status, trpc_version, major, 19, server_handle.timeout, 1, fish_counter, rt_mismatch_fingerprint, nbticket);
          }
        }
        
        if (output_buffer != null) {
          output_length = output_buffer.length;
        } else if (status[0] >= 0) {
          status[0] = -1030;
        }
        
        if (status[0] < 0) {
          output_length = status[0];
        }
        
        if (output_length < 0) {
          break check_callpoint;
        }
        
        if (output_index != output_length) {
          System.err.println("EFIM_trpcDebugFinish: ERROR: output_index " + output_index + " != output_length " + output_length);
        }
      }
    } // END check_callpoint
  }

    private int trpc_blocking_EFIM_testTRPCPIA_fingerprint = -1;

    /**
     * Checks that the first count rows exist and each has at least width entries. Returns false
     * for a null array, a negative count, or a count above rows.length. A count of 0 returns true.
     */
    private static boolean trpc_rows_fit(int [][] rows, long count, int width)
    {
        if (rows == null || count < 0 || count > rows.length) {
            return false;
        }
        for (int i = 0; i < (int) count; i++) {
            if (rows[i] == null || rows[i].length < width) {
                return false;
            }
        }
        return true;
    }

    /*
     * Call on client: trpc_blocking_EFIM_trpcDebugFinish()
     * No parameters to send!
     * No return values to receive!
     */

    public static class trpc_nonblocking_EFIM_trpcDebugFinish
             extends Thread
    {
        HarmonyServerHandle server_handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;

        public trpc_nonblocking_EFIM_trpcDebugFinish(HarmonyEFIM efim,
                                                     HarmonyServerHandle server_handle,
                                                     HarmonyNBTicket nbticket,
                                                     int trpc_use_backwards)
        {
            super("trpc_nonblocking_EFIM_trpcDebugFinish_thread");
            this.efim = efim;
            this.server_handle = server_handle;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /* Drops the references held by this call */
        public void free()
        {
            server_handle = null;
            nbticket = null;
        }

        /* Runs the call and reports to the ticket that it has finished */
        public void run()
        {
            // A zero flag sends the call over this client's own protocol. Any other value routes
            // it through the bridge for handles marked backwards.
            if (this.trpc_use_backwards == 0) {
                efim.trpc_blocking_EFIM_trpcDebugFinish(server_handle, nbticket);
            } else {
                BridgeEFIM bridge = new BridgeEFIM();
                bridge.trpcDebugFinish(server_handle, nbticket);
            }
            if (nbticket != null)
            {
                nbticket.finished();
            }
            free();
        }
    }

    /**
     * Only the backwards path is called directly without a ticket. Otherwise the call runs on a
     * helper thread and this method waits on a private ticket. When the caller passes a ticket,
     * the call is queued on the handle and this method returns at once.
     */
    public void trpcDebugFinish(HarmonyServerHandle server_handle,
                                  HarmonyNBTicket nbticket)
    {
        int trpc_use_backwards = 0;
        int trpc_use_nonblocking = 0;
        if (server_handle != null && server_handle.backwards)
        {
            trpc_use_backwards = 1;
        }
        // trpc_use_nonblocking is always 0 here, so this outer branch is always taken.
        if (trpc_use_nonblocking == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeEFIM bridge = new BridgeEFIM();
                    bridge.trpcDebugFinish(server_handle, nbticket);
                } else {
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    Thread t = new trpc_nonblocking_EFIM_trpcDebugFinish(this,
                                                                           server_handle,
                                                                           ticket,
                                                                           trpc_use_backwards);
                    t.start();
                    // block() waits until the helper thread calls finished() on the ticket. The
                    // ticket is cancelled afterwards because it is not used again.
                    ticket.block();
                    ticket.cancel();

                    double[] trpc_progress = new double[1];
                    int[] trpc_id = new int[1];
                    int[] trpc_status = new int[1];
                    ticket.check_progress(trpc_progress, trpc_id, trpc_status);
                    ticket = null;
                }
            } else {
                // The ticket is tied to the handle before queueing, so a caller ticket requires a
                // non-null server_handle.
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_EFIM_trpcDebugFinish(this,
                                                                                      server_handle,
                                                                                      nbticket,
                                                                                      trpc_use_backwards));
            }
        }
    }

    /*
     * Call on client: trpc_blocking_EFIM_testTRPCPIA()
     */
    public int trpc_blocking_EFIM_testTRPCPIA(HarmonyServerHandle server_handle,
                                               short [][] ain,
                                               int [][] aout,
                                               long [] n,
                                               HarmonyNBTicket nbticket)
    {
        /* General variables needed for client */
        int return_len = 0;
        int curr_pos = 0;
        int return_pos = 0;
        byte [] trpc_request_buf = null;
        byte [] trpc_result_buf = null;
        int trpc_reply = 0;
        int res = 0;
        String trpc_client_fingerprint = "79141abbad2c255ca3f44671ec1e38fc";
        String trpc_function_fingerprint = "531b050a6902dc51db1e0c31524cd2f8";
        /* Variables and constants needed to use TRPC_msg */
        String id_name = "EFIM_testTRPCPIA";
        int version_number = 1;
        int msg_type = 19;
        int flags = 0;

        /* Prepare the client */
      if (trpc_blocking_EFIM_testTRPCPIA_fingerprint == -1 && server_handle != null) {
          trpc_blocking_EFIM_testTRPCPIA_fingerprint = server_handle.trpc_client_fingerprint_lookup( trpc_client_fingerprint, trpc_function_fingerprint );
      }
      // A lookup result of 0 makes every later call on this instance return -99 without contacting
      // the server, because the cached value is never cleared.
      if (trpc_blocking_EFIM_testTRPCPIA_fingerprint == 0) {
          return -99;
      }
      // A result of -2 is not kept, so the next call repeats the lookup. The current call still
      // goes ahead and sends the full function fingerprint.
      if (trpc_blocking_EFIM_testTRPCPIA_fingerprint == -2) {
          trpc_blocking_EFIM_testTRPCPIA_fingerprint = -1;
      }
      if (server_handle == null) {
          return -12;
      }
      // Reading the sequence counter, flags the request and the whole call and decode all
      // happen under this lock. This keeps the counter, version and encryption state of the handle
      // consistent for one message at a time.
      synchronized(server_handle.fish_state_mutex) {
            long seq_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            /* Calculate message length: one presence flag per parameter plus its data */
            int bytes_written = 0;
            // The length is summed over the parameters in declaration order, while the writes
            // below go in reverse order. Only the total has to match. Example: n[0] = 2 with ain
            // and n present gives 1 + 2*4 + 1 + 1 + 4 = 15 bytes.
            bytes_written += 1;
            if (ain != null) {
                // When ain is non-null, n must also be non-null, because n[0] gives the row count
                // here and in the write loop. Each row needs at least 4 entries.
                for (int trpc_array_pos_0=0; trpc_array_pos_0 < (int) n[0]; trpc_array_pos_0++){
                    for (int trpc_array_pos_1=0; trpc_array_pos_1 < 4; trpc_array_pos_1++){
                        bytes_written += 1;
                    }
                }
            }
            bytes_written += 1;
            bytes_written += 1;
            if (n != null) {
                bytes_written += 4;
            }
            int input_length = bytes_written;
            if (input_length > 0) {
                trpc_request_buf = new byte[input_length];
            }

        /* n */
        if ( n == null ) {
            trpc_request_buf[curr_pos++] = (byte) 0;
        }
        else {
            // 16 marks a parameter as present and 0 as absent. The reply uses the same convention,
            // where any nonzero byte counts as present.
            trpc_request_buf[curr_pos++] = (byte) 16;
            EFRPCUtility.uint32ToBuffer(trpc_request_buf, curr_pos, n[0], trpc_version, server_handle, encrypt);
            curr_pos += 4;
        }
        /* aout: only its presence flag is sent */
        if ( aout == null ) {
            trpc_request_buf[curr_pos++] = (byte) 0;
        }
        else {
            trpc_request_buf[curr_pos++] = (byte) 16;
        }
        /* ain */
        if ( ain != null ) {
            trpc_request_buf[curr_pos++] = (byte) 16;
            for (int trpc_array_pos_0=0; trpc_array_pos_0 < (int) n[0]; trpc_array_pos_0++) {
                for (int trpc_array_pos_1=0; trpc_array_pos_1 < 4; trpc_array_pos_1++) {
                    // Each short is narrowed to one byte and only its low 8 bits are kept.
                    // Example: 300 is sent as 44.
                    trpc_request_buf[curr_pos] = (byte) ain[trpc_array_pos_0][trpc_array_pos_1];
                    // Per-byte encryption applies only from protocol version 10 upward and only
                    // when the handle has encryption set to 1.
                    if (trpc_version >= 10 && encrypt == 1) {
                        trpc_request_buf[curr_pos] = EFRPCUtility.encryptByte(trpc_request_buf[curr_pos], server_handle);
                    }
                    curr_pos++;
                }
            }
        }
        else {
            trpc_request_buf[curr_pos++] = (byte) 0;
        }
        // A length mismatch is only logged. The request is still sent.
        if ( curr_pos != input_length) {
            System.err.println("EFIM_testTRPCPIA: ERROR: input_index " + curr_pos + " != input_length " + input_length );
        }
        int[] trpcTempStatus = new int[1];
        trpcTempStatus[0] = 0;
        // res is never changed before this point, so this branch is not taken as written.
        if ( res != 0 ) {
            trpcTempStatus[0] = -89;
            trpc_result_buf = null;
        }
        if (server_handle.m_socket == null) {
            trpcTempStatus[0] = -88;
            trpc_result_buf = null;
        }
        if ( trpcTempStatus[0] == 0 ) {
            // A cached lookup value of 1 sends the literal "match" in place of the function
            // fingerprint.
            if (trpc_blocking_EFIM_testTRPCPIA_fingerprint == 1) {
                trpc_result_buf = server_handle.m_socket.trpc_call(id_name, trpc_request_buf, trpcTempStatus, trpc_version, version_number, msg_type, server_handle.timeout, flags, seq_counter, "match", nbticket);
            }
            else {
                trpc_result_buf = server_handle.m_socket.trpc_call(id_name, trpc_request_buf, trpcTempStatus, trpc_version, version_number, msg_type, server_handle.timeout, flags, seq_counter, trpc_function_fingerprint, nbticket);
            }
        }

        if ( trpc_result_buf != null ) {
            return_len = trpc_result_buf.length;
        }
        else {
            // A null buffer with a non-negative status is treated as a missing reply (-1030),
            // which maps to -10 below.
            if ( trpcTempStatus[0] >= 0) {
                trpcTempStatus[0] = -1030;
            }
        }

        /* Map the transport status to the value returned to the caller */
        if ( trpcTempStatus[0] < 0 ) {
            return_len = trpcTempStatus[0];
            if (return_len == -2) {
                trpc_reply = -2;
            } else if (return_len == -4) {
                trpc_reply = -99;
            } else if (return_len == -90) {
                trpc_reply = -102;
            } else if (return_len == -1027) {
                trpc_reply = -103;
            } else if (return_len == -1030) {
                trpc_reply = -10;
            } else if (return_len == -1035) {
                trpc_reply = -60;
            } else if (return_len == -89) {
                trpc_reply = -41;
            } else if (return_len == -88) {
                trpc_reply = -12;
            } else if (return_len == -87) {
                trpc_reply = -24;
            } else {
                trpc_reply = -100;
            }
        }

        // A successful reply always starts with the 4-byte function result, followed by each
        // parameter as a flag plus data, in request order.
        if ( return_len >= 0 ) {
            trpc_reply = EFRPCUtility.bufferToint32(trpc_result_buf, return_pos, trpc_version, server_handle, encrypt);
            return_pos += 4;
            /* n */
            if (n != null) {
                // If the server reports n as absent, only the local reference is dropped and the
                // caller's array is left unchanged. The aout count then becomes -1, and the fit
                // check below rejects the reply with -3.
                if ( trpc_result_buf[return_pos++] == (byte) 0 ) {
                    n = null;
                }
                else {
                    n[0] = EFRPCUtility.bufferTouint32(trpc_result_buf, return_pos, trpc_version, server_handle, encrypt);
                    return_pos += 4;
                }
            }
            else if ( trpc_result_buf[return_pos++] != (byte) 0 ) {
                return_pos += 4;
            }
            /* aout */
            if ( trpc_result_buf[return_pos++] != (byte) 0 ) {
                long trpc_count = (n != null) ? n[0] : -1;
                // aout must have at least trpc_count rows of width 3, and the reply must still
                // hold trpc_count * 3 two-byte values. Example: count 2 needs 12 bytes past
                // return_pos. The sum is done in long, so a large count cannot wrap around.
                if ( !trpc_rows_fit(aout, trpc_count, 3)
                        || (long) return_pos + trpc_count * 3 * 2 > (long) return_len ) {
                    System.err.println("EFIM_testTRPCPIA: ERROR: aout count " + trpc_count + " does not fit output");
                    trpc_reply = -3;
                }
                else {
                    for (int trpc_array_pos_0=0; trpc_array_pos_0 < (int) trpc_count; trpc_array_pos_0++) {
                        for (int trpc_array_pos_1=0; trpc_array_pos_1 < 3; trpc_array_pos_1++) {
                            aout[trpc_array_pos_0][trpc_array_pos_1] = EFRPCUtility.bufferTouint16(trpc_result_buf, return_pos, trpc_version, server_handle, encrypt);
                            return_pos += 2;
                        }
                    }
                }
            }
            // Any leftover or overrun bytes make the whole call return -3, even if the server's
            // own result was a success.
            if ( return_pos != return_len ) {
                System.err.println("EFIM_testTRPCPIA: ERROR: output_index " + return_pos + " != output_length " + return_len );
                trpc_reply = -3;
            }
        }
      }
      return trpc_reply;
    }

    /**
     * Thread wrapper for testTRPCPIA. It holds the caller's arrays, so the results land in them
     * when run() finishes.
     */
    public static class trpc_nonblocking_EFIM_testTRPCPIA
             extends Thread
    {
        HarmonyServerHandle server_handle;
        short [][] ain;
        int [][] aout;
        long [] n;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;

        public trpc_nonblocking_EFIM_testTRPCPIA(HarmonyEFIM efim,
                                                 HarmonyServerHandle server_handle,
                                                 short [][] ain,
                                                 int [][] aout,
                                                 long [] n,
                                                 HarmonyNBTicket nbticket,
                                                 int trpc_use_backwards)
        {
            super("trpc_nonblocking_EFIM_testTRPCPIA_thread");
            this.efim = efim;
            this.server_handle = server_handle;
            this.ain = ain;
            this.aout = aout;
            this.n = n;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /* Drops the references held by this call */
        public void free()
        {
            server_handle = null;
            nbticket = null;
        }

        /* Runs the call and hands its result to the ticket */
        public void run()
        {
            int trpc_response = 0;
            if (this.trpc_use_backwards == 0) {
                // The ticket is passed into the blocking call as well, which lets the transport
                // see it while the call runs.
                trpc_response = efim.trpc_blocking_EFIM_testTRPCPIA(server_handle, ain, aout, n, nbticket);
            } else {
                BridgeEFIM bridge = new BridgeEFIM();
                trpc_response = bridge.testTRPCPIA(server_handle, ain, aout, n, nbticket);
            }
            if (nbticket != null)
            {
                // The result code is stored in the ticket. The synchronous wrapper reads it back
                // as the status from check_progress.
                nbticket.finished(trpc_response);
            }
            free();
        }
    }

    /**
     * Returns the call result in the synchronous case. When a ticket is given, it returns 0
     * immediately and the real result arrives through that ticket.
     */
    public int testTRPCPIA(HarmonyServerHandle server_handle,
                             short [][] ain,
                             int [][] aout,
                             long [] n,
                             HarmonyNBTicket nbticket)
    {
        int return_value = 0;
        int trpc_use_backwards = 0;
        int trpc_use_nonblocking = 0;
        if (server_handle != null && server_handle.backwards)
        {
            trpc_use_backwards = 1;
        }
        if (trpc_use_nonblocking == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeEFIM bridge = new BridgeEFIM();
                    return_value = bridge.testTRPCPIA(server_handle, ain, aout, n, nbticket);
                } else {
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    Thread t = new trpc_nonblocking_EFIM_testTRPCPIA(this,
                                                                       server_handle,
                                                                       ain,
                                                                       aout,
                                                                       n,
                                                                       ticket,
                                                                       trpc_use_backwards);
                    t.start();
                    ticket.block();
                    ticket.cancel();

                    double[] trpc_progress = new double[1];
                    int[] trpc_id = new int[1];
                    int[] trpc_status = new int[1];
                    ticket.check_progress(trpc_progress, trpc_id, trpc_status);
                    ticket = null;
                    // The result comes from the ticket status that the helper thread set through
                    // finished(trpc_response).
                    return_value = trpc_status[0];
                }
            } else {
                // A queued call has not run yet, so 0 here means queued, not succeeded.
                return_value = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_EFIM_testTRPCPIA(this,
                                                                                  server_handle,
                                                                                  ain,
                                                                                  aout,
                                                                                  n,
                                                                                  nbticket,
                                                                                  trpc_use_backwards));
            }
        }
        return return_value;
    }

    private int trpc_blocking_EFIM_testFloats_fingerprint = -1;

    /*
     * Call on client: trpc_blocking_EFIM_testFloats()
     * tests floats
     */
    public int trpc_blocking_EFIM_testFloats(HarmonyServerHandle server_handle,
                                              int [] int_param_1,
                                              float [] float_param_1,
                                              double [] float_param_2,
                                              int [] int_param_2,
                                              HarmonyNBTicket nbticket)
    {
        /* General variables needed for client */
        int return_len = 0;
        int curr_pos = 0;
        int return_pos = 0;
        byte [] trpc_request_buf = null;
        byte [] trpc_result_buf = null;
        int trpc_reply = 0;
        int res = 0;
        String trpc_client_fingerprint = "af4190fe15128cb5e9351e9b5b74b84b";
        String trpc_function_fingerprint = "1870aee6c5514b7369a38554f150b1b6";
        /* Variables and constants needed to use TRPC_msg */
        String id_name = "EFIM_testFloats";
        int version_number = 1;
        int msg_type = 19;
        int flags = 0;

        /* Prepare the client */
      if (trpc_blocking_EFIM_testFloats_fingerprint == -1 && server_handle != null) {
          trpc_blocking_EFIM_testFloats_fingerprint = server_handle.trpc_client_fingerprint_lookup( trpc_client_fingerprint, trpc_function_fingerprint );
      }
      if (trpc_blocking_EFIM_testFloats_fingerprint == 0) {
          return -99;
      }
      if (trpc_blocking_EFIM_testFloats_fingerprint == -2) {
          trpc_blocking_EFIM_testFloats_fingerprint = -1;
      }
      if (server_handle == null) {
          return -12;
      }
      synchronized(server_handle.fish_state_mutex) {
            long seq_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            /* Calculate message length: one presence flag per parameter plus its data */
            int bytes_written = 0;
            /* Pointer: int_param_1 */
            bytes_written += 1;
            // Integers always take 4 bytes after the flag.
            if (int_param_1 != null) {
                bytes_written += 4;
            }
            /* Pointer: float_param_1 */
            bytes_written += 1;
            if (float_param_1 != null) {
                // From protocol version 7, floats are sent as 4- or 8-byte IEEE values. Older
                // versions use a fixed 64-byte text field for both widths. Example: all four
                // parameters present on version 7 gives 4 + 1 + 8 + 1 + 4 + 1 + 4 + 1 = 24 bytes.
                if (trpc_version >= 7) {
                    bytes_written += 4; /* IEEE */
                } else {
                    bytes_written += 64; /* TXT */
                }
            }
            /* Pointer: float_param_2 */
            bytes_written += 1;
            if (float_param_2 != null) {
                if (trpc_version >= 7) {
                    bytes_written += 8; /* IEEE */
                } else {
                    bytes_written += 64; /* TXT */
                }
            }
            /* Pointer: int_param_2 */
            bytes_written += 1;
            if (int_param_2 != null) {
                bytes_written += 4;
            }
            int input_length = bytes_written;
            if (input_length > 0) {
                trpc_request_buf = new byte[input_length];
            }

        /* int_param_2 */
        if ( int_param_2 == null ) {
            trpc_request_buf[curr_pos++] = (byte) 0;
        }
        else {
            trpc_request_buf[curr_pos++] = (byte) 16;
            EFRPCUtility.int32ToBuffer(trpc_request_buf, curr_pos, int_param_2[0], trpc_version, server_handle, encrypt);
            curr_pos += 4;
        }
        /* float_param_2 */
        if ( float_param_2 == null ) {
            trpc_request_buf[curr_pos++] = (byte) 0;
        }
        else {
            trpc_request_buf[curr_pos++] = (byte) 16;
            if (trpc_version < 7) {
                EFRPCUtility.float64ToBuffer(trpc_request_buf, curr_pos, float_param_2[0]);
                /* exchange , against . to prevent different decimal point exchange on server or client */
                for (int  trpc_i=0; trpc_i < 64; trpc_i++) {
                    if (trpc_request_buf[curr_pos+trpc_i] == (byte) 44)  {
                        trpc_request_buf[curr_pos+trpc_i] = (byte) 46;
                    }
                }
            }
            else {
                EFRPCUtility.trpc_encode_float64(trpc_request_buf, curr_pos, float_param_2[0]);
            }
            // The step must match the size counted above (8 or 64 bytes), or the final length
            // check fails.
            if (trpc_version >= 7) {
                curr_pos += 8;
            } else {
                curr_pos += 64;
            }
        }
        /* float_param_1 */
        if ( float_param_1 == null ) {
            trpc_request_buf[curr_pos++] = (byte) 0;
        }
        else {
            trpc_request_buf[curr_pos++] = (byte) 16;
            if (trpc_version < 7) {
                EFRPCUtility.float32ToBuffer(trpc_request_buf, curr_pos, float_param_1[0]);
                /* exchange , against . to prevent different decimal point exchange on server or client */
                for (int  trpc_i=0; trpc_i < 64; trpc_i++) {
                    if (trpc_request_buf[curr_pos+trpc_i] == (byte) 44)  {
                        trpc_request_buf[curr_pos+trpc_i] = (byte) 46;
                    }
                }
            }
            else {
                EFRPCUtility.trpc_encode_float32(trpc_request_buf, curr_pos, float_param_1[0]);
            }
            // A float32 takes 4 bytes on version 7 and later, and the same 64 text bytes as a
            // double on older versions.
            if (trpc_version >= 7) {
                curr_pos += 4;
            } else {
                curr_pos += 64;
            }
        }
        /* int_param_1 */
        if ( int_param_1 == null ) {
            trpc_request_buf[curr_pos++] = (byte) 0;
        }
        else {
            trpc_request_buf[curr_pos++] = (byte) 16;
            EFRPCUtility.int32ToBuffer(trpc_request_buf, curr_pos, int_param_1[0], trpc_version, server_handle, encrypt);
            curr_pos += 4;
        }
        // A length mismatch is only logged. The request is still sent.
        if ( curr_pos != input_length) {
            System.err.println("EFIM_testFloats: ERROR: input_index " + curr_pos + " != input_length " + input_length );
        }
        int[] trpcTempStatus = new int[1];
        trpcTempStatus[0] = 0;
        if ( res != 0 ) {
            trpcTempStatus[0] = -89;
            trpc_result_buf = null;
        }
        if (server_handle.m_socket == null) {
            trpcTempStatus[0] = -88;
            trpc_result_buf = null;
        }
        if ( trpcTempStatus[0] == 0 ) {
            if (trpc_blocking_EFIM_testFloats_fingerprint == 1) {
                trpc_result_buf = server_handle.m_socket.trpc_call(id_name, trpc_request_buf, trpcTempStatus, trpc_version, version_number, msg_type, server_handle.timeout, flags, seq_counter, "match", nbticket);
            }
            else {
                trpc_result_buf = server_handle.m_socket.trpc_call(id_name, trpc_request_buf, trpcTempStatus, trpc_version, version_number, msg_type, server_handle.timeout, flags, seq_counter, trpc_function_fingerprint, nbticket);
            }
        }

        if ( trpc_result_buf != null ) {
            return_len = trpc_result_buf.length;
        }
        else {
            if ( trpcTempStatus[0] >= 0) {
                trpcTempStatus[0] = -1030;
            }
        }

        /* Map the transport status to the value returned to the caller */
        if ( trpcTempStatus[0] < 0 ) {
            return_len = trpcTempStatus[0];
            if (return_len == -2) {
                trpc_reply = -2;
            } else if (return_len == -4) {
                trpc_reply = -99;
            } else if (return_len == -90) {
                trpc_reply = -102;
            } else if (return_len == -1027) {
                trpc_reply = -103;
            } else if (return_len == -1030) {
                trpc_reply = -10;
            } else if (return_len == -1035) {
                trpc_reply = -60;
            } else if (return_len == -89) {
                trpc_reply = -41;
            } else if (return_len == -88) {
                trpc_reply = -12;
            } else if (return_len == -87) {
                trpc_reply = -24;
            } else {
                trpc_reply = -100;
            }
        }

        if ( return_len >= 0 ) {
            trpc_reply = EFRPCUtility.bufferToint32(trpc_result_buf, return_pos, trpc_version, server_handle, encrypt);
            return_pos += 4;
            /* int_param_2 */
            if (int_param_2 != null) {
                // A present value overwrites the caller's element. An absent one leaves it
                // unchanged.
                if ( trpc_result_buf[return_pos++] != (byte) 0 ) {
                    int_param_2[0] = EFRPCUtility.bufferToint32(trpc_result_buf, return_pos, trpc_version, server_handle, encrypt);
                    return_pos += 4;
                }
            }
            else if ( trpc_result_buf[return_pos++] != (byte) 0 ) {
                return_pos += 4;
            }
            /* float_param_2 */
            if (float_param_2 != null) {
                if ( trpc_result_buf[return_pos++] != (byte) 0 ) {
                    if (trpc_version < 7) {
                        /* exchange , against . to prevent different decimal point exchange on server or client */
                        for (int  trpc_i=0; trpc_i < 64; trpc_i++) {
                            if (trpc_result_buf[return_pos+trpc_i] == (byte) 44)  {
                                trpc_result_buf[return_pos+trpc_i] = (byte) 46;
                            }
                        }
                        float_param_2[0] = EFRPCUtility.bufferTofloat64(trpc_result_buf, return_pos);
                    }
                    else {
                        float_param_2[0] = EFRPCUtility.trpc_decode_float64(trpc_result_buf, return_pos);
                    }
                    if (trpc_version >= 7) {
                        return_pos += 8;
                    } else {
                        return_pos += 64;
                    }
                }
            }
            else {
                // With no caller array, only the flag byte is skipped. This assumes the server
                // sends no float data for a parameter that was not passed.
                return_pos++;
            }
            /* float_param_1 */
            if (float_param_1 != null) {
                if ( trpc_result_buf[return_pos++] != (byte) 0 ) {
                    if (trpc_version < 7) {
                        /* exchange , against . to prevent different decimal point exchange on server or client */
                        for (int  trpc_i=0; trpc_i < 64; trpc_i++) {
                            if (trpc_result_buf[return_pos+trpc_i] == (byte) 44)  {
                                trpc_result_buf[return_pos+trpc_i] = (byte) 46;
                            }
                        }
                        float_param_1[0] = EFRPCUtility.bufferTofloat32(trpc_result_buf, return_pos);
                    }
                    else {
                        float_param_1[0] = EFRPCUtility.trpc_decode_float32(trpc_result_buf, return_pos);
                    }
                    if (trpc_version >= 7) {
                        return_pos += 4;
                    } else {
                        return_pos += 64;
                    }
                }
            }
            else {
                return_pos++;
            }
            /* int_param_1 */
            if (int_param_1 != null) {
                if ( trpc_result_buf[return_pos++] != (byte) 0 ) {
                    int_param_1[0] = EFRPCUtility.bufferToint32(trpc_result_buf, return_pos, trpc_version, server_handle, encrypt);
                    return_pos += 4;
                }
            }
            else if ( trpc_result_buf[return_pos++] != (byte) 0 ) {
                return_pos += 4;
            }
            // Any leftover or overrun bytes turn the result into -3, even if the server reported
            // success.
            if ( return_pos != return_len ) {
                System.err.println("EFIM_testFloats: ERROR: output_index " + return_pos + " != output_length " + return_len );
                trpc_reply = -3;
            }
        }
      }
      return trpc_reply;
    }

    /**
     * Thread wrapper for testFloats. The output values are written into the arrays given here once
     * run() completes.
     */
    public static class trpc_nonblocking_EFIM_testFloats
             extends Thread
    {
        HarmonyServerHandle server_handle;
        int [] int_param_1;
        float [] float_param_1;
        double [] float_param_2;
        int [] int_param_2;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;

        public trpc_nonblocking_EFIM_testFloats(HarmonyEFIM efim,
                                                HarmonyServerHandle server_handle,
                                                int [] int_param_1,
                                                float [] float_param_1,
                                                double [] float_param_2,
                                                int [] int_param_2,
                                                HarmonyNBTicket nbticket,
                                                int trpc_use_backwards)
        {
            super("trpc_nonblocking_EFIM_testFloats_thread");
            this.efim = efim;
            this.server_handle = server_handle;
            this.int_param_1 = int_param_1;
            this.float_param_1 = float_param_1;
            this.float_param_2 = float_param_2;
            this.int_param_2 = int_param_2;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /* Drops the references held by this call */
        public void free()
        {
            server_handle = null;
            nbticket = null;
        }

        /* Runs the call and hands its result to the ticket */
        public void run()
        {
            int trpc_response = 0;
            if (this.trpc_use_backwards == 0) {
                trpc_response = efim.trpc_blocking_EFIM_testFloats(server_handle, int_param_1, float_param_1, float_param_2, int_param_2, nbticket);
            } else {
                BridgeEFIM bridge = new BridgeEFIM();
                trpc_response = bridge.testFloats(server_handle, int_param_1, float_param_1, float_param_2, int_param_2, nbticket);
            }
            if (nbticket != null)
            {
                nbticket.finished(trpc_response);
            }
            free();
        }
    }

    /**
     * Returns the call result in the synchronous case. When a ticket is given, it returns 0
     * immediately and the result arrives through that ticket.
     */
    public int testFloats(HarmonyServerHandle server_handle,
                            int [] int_param_1,
                            float [] float_param_1,
                            double [] float_param_2,
                            int [] int_param_2,
                            HarmonyNBTicket nbticket)
    {
        int return_value = 0;
        int trpc_use_backwards = 0;
        int trpc_use_nonblocking = 0;
        if (server_handle != null && server_handle.backwards)
        {
            trpc_use_backwards = 1;
        }
        if (trpc_use_nonblocking == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeEFIM bridge = new BridgeEFIM();
                    return_value = bridge.testFloats(server_handle, int_param_1, float_param_1, float_param_2, int_param_2, nbticket);
                } else {
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    Thread t = new trpc_nonblocking_EFIM_testFloats(this,
                                                                      server_handle,
                                                                      int_param_1,
                                                                      float_param_1,
                                                                      float_param_2,
                                                                      int_param_2,
                                                                      ticket,
                                                                      trpc_use_backwards);
                    t.start();
                    // block() waits for the helper thread to finish. The status read afterwards is
                    // the return value of the blocking call.
                    ticket.block();
                    ticket.cancel();

                    double[] trpc_progress = new double[1];
                    int[] trpc_id = new int[1];
                    int[] trpc_status = new int[1];
                    ticket.check_progress(trpc_progress, trpc_id, trpc_status);
                    ticket = null;
                    return_value = trpc_status[0];
                }
            } else {
                return_value = 0;
                // The ticket is tied to the handle before queueing, so a caller ticket requires a
                // non-null server_handle.
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_EFIM_testFloats(this,
                                                                                 server_handle,
                                                                                 int_param_1,
                                                                                 float_param_1,
                                                                                 float_param_2,
                                                                                 int_param_2,
                                                                                 nbticket,
                                                                                 trpc_use_backwards));
            }
        }
        return return_value;
    }


/**
 * Each remote function follows the same pattern: a blocking encoder/decoder, a thread class that
 * runs it, and a public entry that picks a blocking or queued path.
 */
	/**
	 * blocking call of remote function ignoreBuffer
	 */
	public int trpc_blocking_EFIM_ignoreBuffer(com.brirolor.harmony_core.HarmonyServerHandle server_handle, byte[] buffer, int buf_len, com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		int result = 0;

		int input_index;
		int output_index;
		int input_length;
		int output_length;
		byte[] server_input_buffer = null;
		byte[] server_output_buffer = null;

		int
			payload_size,          /* accumulate payload size */
			trpc_version,          /* server trpc version */
			encrypt,               /* server trpc default encrypt byte */
			vec_size = 16;         /* item size for packed or standard vector io */

		long
			syncnum = 0;           /* fish state sync# */

		boolean
			zero_terminator = false; /* server trpc zero terminator string */

		boolean
			DO_TRPC_FIELD_BOUNDS_TESTS = false;

		/* assign fsname and xname */
		final String fsname = "EFIM_ignoreBuffer";
		String
			xname = "",
			fingerprint = null;
		xname = "528398da1a820b9b1577b473e2c5638d";

		/* check client fingerprint */
		com.brirolor.harmony_core.HarmonyServerHandle xserver_handle = null;
		xserver_handle = server_handle;
		{
			fingerprint = "0eb1620fae8d899d17279d36729e7276";
			/* look up once; a missing handle is reported below */
			if (trpc_blocking_EFIM_ignoreBuffer_fingerprint == -1 && xserver_handle != null)
				trpc_blocking_EFIM_ignoreBuffer_fingerprint = xserver_handle.trpc_client_fingerprint_lookup( xname, fingerprint );
			// A lookup result of 0 rejects the call with -99 before the handle is even checked for
			// null.
			if (trpc_blocking_EFIM_ignoreBuffer_fingerprint == 0) return -99;
			// A result of -2 is not kept, so the next call repeats the lookup.
			if (trpc_blocking_EFIM_ignoreBuffer_fingerprint == -2) trpc_blocking_EFIM_ignoreBuffer_fingerprint=-1;
		}

		// The null check comes after the fingerprint block, whose lookup is skipped for a null
		// handle, so a null handle gets -12 here.
		if (server_handle == null) /* test bad arguments */
		{
			return -12;
		}

		// Holding the mutex for the whole encode, call and decode keeps calls on the same server
		// handle from interleaving, and makes the counter read below match this call.
		synchronized (server_handle.fish_state_mutex) /* lock server handle while processing a function */
		{
			/* set flags for trpc... */
			syncnum = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(server_handle);

			trpc_version = server_handle.trpc_version;
			encrypt = server_handle.encrypt;
			zero_terminator = server_handle.zero_terminator;

			/* get payload size of input parms byte encoded - no encryption */
			payload_size = 0;
			// The input size is one check byte plus the data bytes plus the 4-byte length; for
			// buf_len 3 that is 1 + 3 + 4 = 8 bytes.
			payload_size += 1; /* add parmcnt chec byte size */
			// With a null buffer no data bytes are counted, yet buf_len is still written into the
			// header below, so the header can carry a nonzero length with no data following.
			if (buffer != null) payload_size += buf_len;
			payload_size += 4;
			input_length = payload_size; /* encode input_length */

			/* allocate server_input buffer if any work to be done */
			if (input_length > 0)
				server_input_buffer = new byte[input_length];

			/* initialize i/o pointers */
			input_index = 0;
			output_index = 0;

			/* encode input buffer header */
			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(server_input_buffer, input_index, buf_len, trpc_version, server_handle, encrypt);
			input_index += 4;

			/* encode input buffer byte array */
			if (buffer != null)
			{
				/* encode parmcnt chec */
				server_input_buffer[input_index++] = (byte)0x10;

				/* encode item data elements */
				for (int idx=0; idx<buf_len; idx++)
				{
					// Each data byte is copied one by one so that it can be encrypted on its own.
					server_input_buffer[input_index] = buffer[idx];
					// Per-byte encryption happens only from trpc version 10 on and only when the
					// handle's encrypt flag is 1; otherwise the bytes go out unchanged.
					if (trpc_version >= 10 && encrypt == 1) {
						server_input_buffer[input_index] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(server_input_buffer[input_index], server_handle);
					}
					input_index++;
				}
			}
			else
			{
				/* encode parmcnt chec */
				server_input_buffer[input_index++] = (byte)0x00;
			}

			/* check input_index */
			if (input_index != input_length)
			{
				// A size mismatch is only logged; the call still goes ahead with the buffer as
				// built.
				System.err.println(fsname+": ERROR: input_index "+input_index+" != input_length "+input_length);
			}

			/* call fish unless bad bookkeeping */
			int[] xstatus = new int[1];
			xstatus[0] = 0;

			/* stop the call before fish when bounds tests are enabled */
			if (DO_TRPC_FIELD_BOUNDS_TESTS) {
				// The bounds test flag is a local constant that is false, so this branch never
				// runs; if it did, the call would be skipped and the caller would get -41.
				xstatus[0] = -89;
				server_output_buffer = null;
			}

			// A handle without a socket never reaches the remote call and ends up as result -12
			// through the mapping below.
			if (server_handle.m_socket == null)
			{
				xstatus[0] = -88;
				server_output_buffer = null;
			}

			if (xstatus[0] == 0)
			{
				// Once the lookup has reported 1, the literal "match" is sent in place of the
				// fingerprint; any other cached value sends the fingerprint itself.
				if (trpc_blocking_EFIM_ignoreBuffer_fingerprint == 1)
				{
					server_output_buffer = server_handle.m_socket.trpc_call(fsname,
						server_input_buffer,
						xstatus,
						trpc_version,
						1,
						19,
						server_handle.timeout, /* server_handle.timeout */
						0,
						syncnum,
						"match",
						nbticket);
				}
				else
				{
					server_output_buffer = server_handle.m_socket.trpc_call(fsname,
						server_input_buffer,
						xstatus,
						trpc_version,
						1,
						19,
						server_handle.timeout, /* server_handle.timeout */
						0,
						syncnum,
						"0eb1620fae8d899d17279d36729e7276",
						nbticket);
				}
			}

			/* process server_output_buffer */
			if (server_output_buffer != null)
			{
				output_length = server_output_buffer.length;
			}
			else
			{
				// A missing reply with no error status is still treated as a failure, status
				// -1030, which maps to result -10.
				output_length = 0;
				/* if fish error hasn't been set (other than successful), set it */
				if (xstatus[0] >= 0)
					xstatus[0] = -1030;
			}

			/* check for rpc errors before further processing */
			if (xstatus[0] < 0)
			{
				/* not really rpc errors - package status for result return */
				output_length = xstatus[0];

				/* translate fish errors for package */
				if (output_length == -2)
					result = -2;
				else if (output_length == -4)
					result = -99;
				else if (output_length == -90)
					result = -102;
				else if (output_length == -1027)
					result = -103;
				else if (output_length == -1030)
					result = -10;
				else if (output_length == -1035)
					result = -60;
				else if (output_length == -89)
					result = -41;
				else if (output_length == -88)
					result = -12;
				else if (output_length == -87)
					result = -24;
				else /* all other errors mapped to unknown */
					result = -100;
			}

			/* process server_output_buffer if output_length is not negative */
			if (output_length >= 0)
			{
				/* get output value using v io return */
				result = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(server_output_buffer, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;

				/* check output_index */
				if (output_index != output_length)
				{
					System.err.println(fsname+": ERROR: output_index "+output_index+" != output_length "+output_length);
					result = -3;
				}
			}

		} /* end lock server handle while processing a function */

		return result;
	}

	/**
	 * This cache belongs to each HarmonyEFIM instance, not to the class, so a new instance looks
	 * the fingerprint up again; it is read and written without a lock.
	 */
	private int trpc_blocking_EFIM_ignoreBuffer_fingerprint = -1;


	/* nonblocking thread to call blocking function */
	public static class trpc_nonblocking_EFIM_ignoreBuffer extends Thread
	{
		com.brirolor.harmony_core.HarmonyServerHandle server_handle = null;
		byte[] buffer = null;
		int buf_len = 0;
		com.brirolor.harmony_core.HarmonyNBTicket nbticket = null;
		int trpc_use_backwards = 0;
		private final HarmonyEFIM efim;
		/* util */
		public void free()
		{
			server_handle = null;
			buffer = null;
			nbticket = null;
		}

		public trpc_nonblocking_EFIM_ignoreBuffer(HarmonyEFIM efim, com.brirolor.harmony_core.HarmonyServerHandle server_handle, byte[] buffer, int buf_len, com.brirolor.harmony_core.HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_EFIM_ignoreBuffer_thread");
			this.efim = efim;
			this.server_handle = server_handle;
			this.buffer = buffer;
			this.buf_len = buf_len;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void run()
		{
			int result = 0;

			if (trpc_use_backwards == 0)
				result = this.efim.trpc_blocking_EFIM_ignoreBuffer(this.server_handle, this.buffer, this.buf_len, this.nbticket);
			else
				result = (new com.brirolor.harmony_bridge.BridgeEFIM()).ignoreBuffer(this.server_handle, this.buffer, this.buf_len, this.nbticket);

			/* call finished if ticket is present */
			if (this.nbticket != null)
			{
				// The ticket is told the result before free clears the reference, so this order
				// must be kept.
				this.nbticket.finished(result);
			}
			this.free(); /* free up thread resources */
		}
	};

	/**
	 * Without a ticket this blocks until the result is known; with a ticket it queues the work on
	 * the handle and returns 0 at once, with the real result delivered through the ticket.
	 */
	public int ignoreBuffer(com.brirolor.harmony_core.HarmonyServerHandle server_handle, byte[] buffer, int buf_len, com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		int result = 0;
		int trpc_use_backwards = 0;
		// This is always false here, so the branch below always runs.
		boolean trpc_syncmode = false;

		/* check for backwards compatibility mode */
		if (server_handle != null)
		{
			// A null handle leaves the native path selected, and the blocking call then reports
			// -12.
			if (server_handle.backwards) trpc_use_backwards = 1;
		}

		/* choose between calling bridge methods or thread-based nonblocking calls */
		if (!trpc_syncmode)
		{
			if (nbticket == null)
			{
				/* normal operation - block and do work */
				if (trpc_use_backwards != 0)
					result = (new com.brirolor.harmony_bridge.BridgeEFIM()).ignoreBuffer(server_handle, buffer, buf_len, nbticket);
				else
				{
					// Even the blocking path runs the work on its own thread, waiting on a private
					// ticket, so both paths share the same thread code.
					nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();
					new HarmonyEFIM.trpc_nonblocking_EFIM_ignoreBuffer(this, server_handle, buffer, buf_len, nbticket, trpc_use_backwards).start();
					nbticket.block();
					// The ticket is cancelled after block returns, before its stored result is
					// read.
					nbticket.cancel();

					/* get result from ticket */
					double[] fill_percent = new double[1];
					int[] op_id = new int[1];
					int[] ticket_result = new int[1];
					// Only ticket_result is used; the fill and status outputs are discarded.
					nbticket.check_progress(fill_percent, op_id, ticket_result);

					/* clean up */
					fill_percent = null;
					op_id = null;

					/* set result to ticket result */
					result = ticket_result[0];
				}
			}
			else
			{
				result = 0;

				/* get ticket from caller - fill in handle */
				nbticket.server_handle = server_handle;

				// In this branch server_handle must not be null, because addFunction is called on
				// it without a check; the handle then decides when the thread runs.
				server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_ignoreBuffer(this, server_handle, buffer, buf_len, nbticket, trpc_use_backwards));

				// This clears only the local reference; the caller's ticket and the queued thread
				// still hold it.
				nbticket = null;
			}
		}
		return result;
	}

	/**
	 * blocking call of remote function enableRealFTDriveNames
	 */
	public int trpc_blocking_EFIM_enableRealFTDriveNames(com.brirolor.harmony_core.HarmonySessionHandle fthandle, boolean enable, com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		int result = 0;

		int input_index;
		int output_index;
		int input_length;
		int output_length;
		byte[] server_input_buffer = null;
		byte[] server_output_buffer = null;

		int
			payload_size,          /* accumulate payload size */
			trpc_version,          /* server trpc version */
			encrypt,               /* server trpc default encrypt byte */
			vec_size = 16;         /* item size for packed or standard vector io */

		long
			syncnum = 0;           /* fish state sync# */

		boolean
			zero_terminator = false; /* server trpc zero terminator string */

		boolean
			DO_TRPC_FIELD_BOUNDS_TESTS = false;

		/* assign fsname and xname */
		final String fsname = "EFIM_enableRealFTDriveNames";
		String
			xname = "",
			fingerprint = null;
		// Same pattern as ignoreBuffer; here the server handle is taken from the session handle.
		xname = "62eb05d5a968b78b03e84d95e323b073";

		/* check client fingerprint */
		com.brirolor.harmony_core.HarmonyServerHandle xserver_handle = null;
		// fthandle itself must not be null, because it is dereferenced before any check.
		xserver_handle = fthandle.server_handle;
		{
			fingerprint = "4c863653c20dd879578cbfa31adcc951";
			/* look up once; a missing handle is reported below */
			if (trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint == -1 && xserver_handle != null)
				trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint = xserver_handle.trpc_client_fingerprint_lookup( xname, fingerprint );
			if (trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint == 0) return -99;
			if (trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint == -2) trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint=-1;
		}

		if (fthandle.server_handle == null) /* test bad arguments */
		{
			return -12;
		}

		synchronized (fthandle.server_handle.fish_state_mutex) /* lock server handle while processing a function */
		{
			/* set flags for trpc... */
			syncnum = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(fthandle.server_handle);

			trpc_version = fthandle.server_handle.trpc_version;
			encrypt = fthandle.server_handle.encrypt;
			zero_terminator = fthandle.server_handle.zero_terminator;

			/* get payload size of input parms byte encoded - no encryption */
			payload_size = 0;
			// The input is 8 bytes: the boolean packed into 4 bytes, then the 4-byte session
			// secure_handle.
			payload_size += 4;
			payload_size += 4;
			input_length = payload_size; /* encode input_length */

			/* allocate server_input buffer if any work to be done */
			if (input_length > 0)
				server_input_buffer = new byte[input_length];

			/* initialize i/o pointers */
			input_index = 0;
			output_index = 0;

			/* encode input parm _boolean */
			com.brirolor.harmony_core.EFRPCUtility.booleanToBuffer(server_input_buffer, input_index, enable, trpc_version, fthandle.server_handle, encrypt);
			input_index += 4;

			/* encode input parm int32 */
			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(server_input_buffer, input_index, fthandle.secure_handle, trpc_version, fthandle.server_handle, encrypt);
			input_index += 4;

			/* check input_index */
			if (input_index != input_length)
			{
				System.err.println(fsname+": ERROR: input_index "+input_index+" != input_length "+input_length);
			}

			/* call fish unless bad bookkeeping */
			int[] xstatus = new int[1];
			xstatus[0] = 0;

			/* stop the call before fish when bounds tests are enabled */
			if (DO_TRPC_FIELD_BOUNDS_TESTS) {
				xstatus[0] = -89;
				server_output_buffer = null;
			}

			if (fthandle.server_handle.m_socket == null)
			{
				xstatus[0] = -88;
				server_output_buffer = null;
			}

			if (xstatus[0] == 0)
			{
				// Once the lookup has reported 1, "match" is sent in place of the fingerprint, as
				// in ignoreBuffer.
				if (trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint == 1)
				{
					server_output_buffer = fthandle.server_handle.m_socket.trpc_call(fsname,
						server_input_buffer,
						xstatus,
						trpc_version,
						1,
						19,
						fthandle.server_handle.timeout, /* server_handle.timeout */
						0,
						syncnum,
						"match",
						nbticket);
				}
				else
				{
					server_output_buffer = fthandle.server_handle.m_socket.trpc_call(fsname,
						server_input_buffer,
						xstatus,
						trpc_version,
						1,
						19,
						fthandle.server_handle.timeout, /* server_handle.timeout */
						0,
						syncnum,
						"4c863653c20dd879578cbfa31adcc951",
						nbticket);
				}
			}

			/* process server_output_buffer */
			if (server_output_buffer != null)
			{
				output_length = server_output_buffer.length;
			}
			else
			{
				output_length = 0;
				/* if fish error hasn't been set (other than successful), set it */
				if (xstatus[0] >= 0)
					xstatus[0] = -1030;
			}

			/* check for rpc errors before further processing */
			if (xstatus[0] < 0)
			{
				/* not really rpc errors - package status for result return */
				output_length = xstatus[0];

				/* translate fish errors for package */
				if (output_length == -2)
					result = -2;
				else if (output_length == -4)
					result = -99;
				else if (output_length == -90)
					result = -102;
				else if (output_length == -1027)
					result = -103;
				else if (output_length == -1030)
					result = -10;
				else if (output_length == -1035)
					result = -60;
				else if (output_length == -89)
					result = -41;
				else if (output_length == -88)
					result = -12;
				else if (output_length == -87)
					result = -24;
				else /* all other errors mapped to unknown */
					result = -100;
			}

			/* process server_output_buffer if output_length is not negative */
			if (output_length >= 0)
			{
				/* get output value using v io return */
				result = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(server_output_buffer, output_index, trpc_version, fthandle.server_handle, encrypt);
				output_index += 4;

				/* check output_index */
				if (output_index != output_length)
				{
					System.err.println(fsname+": ERROR: output_index "+output_index+" != output_length "+output_length);
					result = -3;
				}
			}

		} /* end lock server handle while processing a function */

		return result;
	}

	/**
	 * This cache belongs to each instance and starts as not yet looked up, as for ignoreBuffer.
	 */
	private int trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint = -1;


	/* nonblocking thread to call blocking function */
	public static class trpc_nonblocking_EFIM_enableRealFTDriveNames extends Thread
	{
		com.brirolor.harmony_core.HarmonySessionHandle fthandle = null;
		boolean enable;
		com.brirolor.harmony_core.HarmonyNBTicket nbticket = null;
		int trpc_use_backwards = 0;
		private final HarmonyEFIM efim;
		/* util */
		public void free()
		{
			fthandle = null;
			nbticket = null;
		}

		public trpc_nonblocking_EFIM_enableRealFTDriveNames(HarmonyEFIM efim, com.brirolor.harmony_core.HarmonySessionHandle fthandle, boolean enable, com.brirolor.harmony_core.HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_EFIM_enableRealFTDriveNames_thread");
			this.efim = efim;
			this.fthandle = fthandle;
			this.enable = enable;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void run()
		{
			int result = 0;

			if (trpc_use_backwards == 0)
				result = this.efim.trpc_blocking_EFIM_enableRealFTDriveNames(this.fthandle, this.enable, this.nbticket);
			else
				result = (new com.brirolor.harmony_bridge.BridgeEFIM()).enableRealFTDriveNames(this.fthandle, this.enable, this.nbticket);

			/* call finished if ticket is present */
			if (this.nbticket != null)
			{
				this.nbticket.finished(result);
			}
			this.free(); /* free up thread resources */
		}
	};

	/**
	 * This behaves like ignoreBuffer: it blocks when no ticket is given and queues the work when
	 * one is given.
	 */
	public int enableRealFTDriveNames(com.brirolor.harmony_core.HarmonySessionHandle fthandle, boolean enable, com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		int result = 0;
		int trpc_use_backwards = 0;
		boolean trpc_syncmode = false;

		/* check for backwards compatibility mode */
		if (fthandle.server_handle != null)
		{
			if (fthandle.server_handle.backwards) trpc_use_backwards = 1;
		}

		/* choose between calling bridge methods or thread-based nonblocking calls */
		if (!trpc_syncmode)
		{
			if (nbticket == null)
			{
				/* normal operation - block and do work */
				if (trpc_use_backwards != 0)
					result = (new com.brirolor.harmony_bridge.BridgeEFIM()).enableRealFTDriveNames(fthandle, enable, nbticket);
				else
				{
					nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();
					new HarmonyEFIM.trpc_nonblocking_EFIM_enableRealFTDriveNames(this, fthandle, enable, nbticket, trpc_use_backwards).start();
					nbticket.block();
					nbticket.cancel();

					/* get result from ticket */
					double[] fill_percent = new double[1];
					int[] op_id = new int[1];
					int[] ticket_result = new int[1];
					nbticket.check_progress(fill_percent, op_id, ticket_result);

					/* clean up */
					fill_percent = null;
					op_id = null;

					/* set result to ticket result */
					result = ticket_result[0];
				}
			}
			else
			{
				result = 0;

				/* get ticket from caller - fill in handle */
				nbticket.server_handle = fthandle.server_handle;

				// This needs a non-null server handle on the session; it queues the work and
				// returns 0 at once.
				fthandle.server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_enableRealFTDriveNames(this, fthandle, enable, nbticket, trpc_use_backwards));

				nbticket = null;
			}
		}
		return result;
	}

	/**
	 * blocking call of remote function unhideATTRKeys
	 */
	public int trpc_blocking_EFIM_unhideATTRKeys(com.brirolor.harmony_core.HarmonyServerHandle server_handle, int attrhandle, com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		int result = 0;

		int input_index;
		int output_index;
		int input_length;
		int output_length;
		byte[] server_input_buffer = null;
		byte[] server_output_buffer = null;

		int
			payload_size,          /* accumulate payload size */
			trpc_version,          /* server trpc version */
			encrypt,               /* server trpc default encrypt byte */
			vec_size = 16;         /* item size for packed or standard vector io */

		long
			syncnum = 0;           /* fish state sync# */

		boolean
			zero_terminator = false; /* server trpc zero terminator string */

		boolean
			DO_TRPC_FIELD_BOUNDS_TESTS = false;

		/* assign fsname and xname */
		final String fsname = "EFIM_unhideATTRKeys";
		String
			xname = "",
			fingerprint = null;
		// Same pattern as ignoreBuffer with a single int32 argument.
		xname = "613d73842b1775021255dee5958d83ba";

		/* check client fingerprint */
		com.brirolor.harmony_core.HarmonyServerHandle xserver_handle = null;
		xserver_handle = server_handle;
		{
			fingerprint = "ffc1b86d0497a7e0b8a97276204fff20";
			/* look up once; a missing handle is reported below */
			if (trpc_blocking_EFIM_unhideATTRKeys_fingerprint == -1 && xserver_handle != null)
				trpc_blocking_EFIM_unhideATTRKeys_fingerprint = xserver_handle.trpc_client_fingerprint_lookup( xname, fingerprint );
			if (trpc_blocking_EFIM_unhideATTRKeys_fingerprint == 0) return -99;
			if (trpc_blocking_EFIM_unhideATTRKeys_fingerprint == -2) trpc_blocking_EFIM_unhideATTRKeys_fingerprint=-1;
		}

		if (server_handle == null) /* test bad arguments */
		{
			return -12;
		}

		synchronized (server_handle.fish_state_mutex) /* lock server handle while processing a function */
		{
			/* set flags for trpc... */
			syncnum = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(server_handle);

			trpc_version = server_handle.trpc_version;
			encrypt = server_handle.encrypt;
			zero_terminator = server_handle.zero_terminator;

			/* get payload size of input parms byte encoded - no encryption */
			payload_size = 0;
			// The input is exactly the 4-byte attrhandle.
			payload_size += 4;
			input_length = payload_size; /* encode input_length */

			/* allocate server_input buffer if any work to be done */
			if (input_length > 0)
				server_input_buffer = new byte[input_length];

			/* initialize i/o pointers */
			input_index = 0;
			output_index = 0;

			/* encode input parm int32 */
			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(server_input_buffer, input_index, attrhandle, trpc_version, server_handle, encrypt);
			input_index += 4;

			/* check input_index */
			if (input_index != input_length)
			{
				System.err.println(fsname+": ERROR: input_index "+input_index+" != input_length "+input_length);
			}

			/* call fish unless bad bookkeeping */
			int[] xstatus = new int[1];
			xstatus[0] = 0;

			/* stop the call before fish when bounds tests are enabled */
			if (DO_TRPC_FIELD_BOUNDS_TESTS) {
				xstatus[0] = -89;
				server_output_buffer = null;
			}

			if (server_handle.m_socket == null)
			{
				xstatus[0] = -88;
				server_output_buffer = null;
			}

			if (xstatus[0] == 0)
			{
				// Once the lookup has reported 1, "match" is sent in place of the fingerprint.
				if (trpc_blocking_EFIM_unhideATTRKeys_fingerprint == 1)
				{
					server_output_buffer = server_handle.m_socket.trpc_call(fsname,
						server_input_buffer,
						xstatus,
						trpc_version,
						1,
						19,
						server_handle.timeout, /* server_handle.timeout */
						0,
						syncnum,
						"match",
						nbticket);
				}
				else
				{
					server_output_buffer = server_handle.m_socket.trpc_call(fsname,
						server_input_buffer,
						xstatus,
						trpc_version,
						1,
						19,
						server_handle.timeout, /* server_handle.timeout */
						0,
						syncnum,
						"ffc1b86d0497a7e0b8a97276204fff20",
						nbticket);
				}
			}

			/* process server_output_buffer */
			if (server_output_buffer != null)
			{
				output_length = server_output_buffer.length;
			}
			else
			{
				output_length = 0;
				/* if fish error hasn't been set (other than successful), set it */
				if (xstatus[0] >= 0)
					xstatus[0] = -1030;
			}

			/* check for rpc errors before further processing */
			if (xstatus[0] < 0)
			{
				/* not really rpc errors - package status for result return */
				output_length = xstatus[0];

				/* translate fish errors for package */
				if (output_length == -2)
					result = -2;
				else if (output_length == -4)
					result = -99;
				else if (output_length == -90)
					result = -102;
				else if (output_length == -1027)
					result = -103;
				else if (output_length == -1030)
					result = -10;
				else if (output_length == -1035)
					result = -60;
				else if (output_length == -89)
					result = -41;
				else if (output_length == -88)
					result = -12;
				else if (output_length == -87)
					result = -24;
				else /* all other errors mapped to unknown */
					result = -100;
			}

			/* process server_output_buffer if output_length is not negative */
			if (output_length >= 0)
			{
				/* get output value using v io return */
				result = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(server_output_buffer, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;

				/* check output_index */
				if (output_index != output_length)
				{
					System.err.println(fsname+": ERROR: output_index "+output_index+" != output_length "+output_length);
					result = -3;
				}
			}

		} /* end lock server handle while processing a function */

		return result;
	}

	/**
	 * This cache belongs to each instance and starts as not yet looked up.
	 */
	private int trpc_blocking_EFIM_unhideATTRKeys_fingerprint = -1;


	/* nonblocking thread to call blocking function */
	public static class trpc_nonblocking_EFIM_unhideATTRKeys extends Thread
	{
		com.brirolor.harmony_core.HarmonyServerHandle server_handle = null;
		int attrhandle = 0;
		com.brirolor.harmony_core.HarmonyNBTicket nbticket = null;
		int trpc_use_backwards = 0;
		private final HarmonyEFIM efim;
		/* util */
		public void free()
		{
			server_handle = null;
			nbticket = null;
		}

		public trpc_nonblocking_EFIM_unhideATTRKeys(HarmonyEFIM efim, com.brirolor.harmony_core.HarmonyServerHandle server_handle, int attrhandle, com.brirolor.harmony_core.HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_EFIM_unhideATTRKeys_thread");
			this.efim = efim;
			this.server_handle = server_handle;
			this.attrhandle = attrhandle;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void run()
		{
			int result = 0;

			if (trpc_use_backwards == 0)
				result = this.efim.trpc_blocking_EFIM_unhideATTRKeys(this.server_handle, this.attrhandle, this.nbticket);
			else
				result = (new com.brirolor.harmony_bridge.BridgeEFIM()).unhideATTRKeys(this.server_handle, this.attrhandle, this.nbticket);

			/* call finished if ticket is present */
			if (this.nbticket != null)
			{
				this.nbticket.finished(result);
			}
			this.free(); /* free up thread resources */
		}
	};

	/**
	 * This behaves like ignoreBuffer: it blocks when no ticket is given and queues the work when
	 * one is given.
	 */
	public int unhideATTRKeys(com.brirolor.harmony_core.HarmonyServerHandle server_handle, int attrhandle, com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		int result = 0;
		int trpc_use_backwards = 0;
		boolean trpc_syncmode = false;

		/* check for backwards compatibility mode */
		if (server_handle != null)
		{
			if (server_handle.backwards) trpc_use_backwards = 1;
		}

		/* choose between calling bridge methods or thread-based nonblocking calls */
		if (!trpc_syncmode)
		{
			if (nbticket == null)
			{
				/* normal operation - block and do work */
				if (trpc_use_backwards != 0)
					result = (new com.brirolor.harmony_bridge.BridgeEFIM()).unhideATTRKeys(server_handle, attrhandle, nbticket);
				else
				{
					nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();
					new HarmonyEFIM.trpc_nonblocking_EFIM_unhideATTRKeys(this, server_handle, attrhandle, nbticket, trpc_use_backwards).start();
					nbticket.block();
					nbticket.cancel();

					/* get result from ticket */
					double[] fill_percent = new double[1];
					int[] op_id = new int[1];
					int[] ticket_result = new int[1];
					nbticket.check_progress(fill_percent, op_id, ticket_result);

					/* clean up */
					fill_percent = null;
					op_id = null;

					/* set result to ticket result */
					result = ticket_result[0];
				}
			}
			else
			{
				result = 0;

				/* get ticket from caller - fill in handle */
				nbticket.server_handle = server_handle;

				// A null server_handle with a ticket fails here, since the handle is not checked
				// on this path.
				server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_unhideATTRKeys(this, server_handle, attrhandle, nbticket, trpc_use_backwards));

				nbticket = null;
			}
		}
		return result;
	}


/**
 * Client stubs for the EFIM calls s_io, s_om and as_i. Each call has a dispatcher, a worker thread
 * class, and a blocking method that encodes the request, sends it over server_handle.m_socket and
 * decodes the reply.
 */
    /**
     * With a null nbticket the call is synchronous. In backwards mode it goes straight to
     * BridgeEFIM; otherwise it runs on a worker thread and this thread waits on a private ticket.
     * With a non-null ticket the call is queued on server_handle and this method returns 0 at
     * once.
     */
    public int s_io(HarmonyServerHandle server_handle, EfimStruct foo, HarmonyNBTicket nbticket) {
	int stat;
	int trpc_use_backwards;
	int trpc_tmp_a;

	stat = 0;
	trpc_use_backwards = 0;
	trpc_tmp_a = 0;

	// A null server_handle counts as not backwards, so the call still reaches the blocking method,
	// which skips the fingerprint lookup and returns -12 for a null handle.
	if (server_handle != null && server_handle.backwards)
	    trpc_use_backwards = 1;

	// trpc_tmp_a is always 0 here, so this branch is always taken.
	if (trpc_tmp_a == 0) {
	    if (nbticket == null) {
		if (trpc_use_backwards!=0) {
		    BridgeEFIM b = new BridgeEFIM();

		    stat = b.s_io(server_handle, foo, nbticket);
		} else {
		    HarmonyNBTicket nbt = new HarmonyNBTicket();

		    trpc_nonblocking_EFIM_s_io c = new trpc_nonblocking_EFIM_s_io(this, server_handle, foo, nbt, trpc_use_backwards);
		    
		    c.start();
		    // The ticket must be blocked on before cancel and check_progress. Otherwise the status
		    // could be read before the worker has called finished().
		    nbt.block();
		    nbt.cancel();
		    double trpc_progress[] = new double[1];
                    int trpc_op_id[] = new int[1];
                    int trpc_rc[] = new int[1];
		    nbt.check_progress(trpc_progress, trpc_op_id, trpc_rc);
		    c = null;
		    // The call status comes back through the rc slot of check_progress, not
		    // through trpc_op_id.
		    stat = trpc_rc[0];
		}
	    } else {
		stat = 0;

		// The ticket is tied to the handle before the worker is queued, so the work is bound to
		// this handle while it is pending.
		nbticket.server_handle = server_handle;

		trpc_nonblocking_EFIM_s_io c = new trpc_nonblocking_EFIM_s_io(this, server_handle, foo, nbticket, trpc_use_backwards);

		server_handle.addFunction(c);
		c = null;
	    }
	}

	return stat;
    }

    /**
     * Runs one s_io call off the caller's thread. The result is reported through
     * nbticket.finished, and the fields are cleared afterwards.
     */
    public static class trpc_nonblocking_EFIM_s_io extends Thread {
	HarmonyServerHandle server_handle;
	EfimStruct foo;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyEFIM efim;
	
	public trpc_nonblocking_EFIM_s_io(HarmonyEFIM eimp_efim,HarmonyServerHandle sh, EfimStruct foo, HarmonyNBTicket nbt, int bw) {
	    super("trpc_nonblocking_EFIM_s_io_thread");
	    efim = eimp_efim;
	    server_handle = sh;
	    this.foo = foo;
	    nbticket = nbt;;
	    trpc_use_backwards = bw;
	}
	
	public void free() {
	    server_handle = null;
	    foo = null;
	    nbticket = null;
	}
	
	public void run() {
	    int stat = 0;

	    if (trpc_use_backwards == 0) {
		stat = efim.trpc_blocking_EFIM_s_io(server_handle, foo, nbticket);
	    } else {
		BridgeEFIM b = new BridgeEFIM();
		
		stat = b.s_io(server_handle, foo, nbticket);
	    }
	    
	    if (nbticket != null)
		nbticket.finished(stat);
	    // References are dropped only after finished() has been called, so the ticket always sees
	    // the status first.
	    free();
	}
    }

    /**
     * Cached result of the fingerprint lookup. -1 means not looked up yet, 0 makes the call fail
     * with -99, 1 sends "match" instead of remote_fp, and -2 is used once and then resets the
     * cache to -1 so the next call looks up again.
     */
    private int trpc_blocking_EFIM_s_io_fingerprint = -1;

    /**
     * Sends EFIM_s_io and blocks. It returns the server's int32 result, or a negative client code
     * when the transport or framing fails.
     */
    public int trpc_blocking_EFIM_s_io(HarmonyServerHandle server_handle, EfimStruct foo, HarmonyNBTicket nbticket) {
	String transform_name, remote_fp = null;
	int return_code = 0;
	int trpc_abort = 0;

	transform_name = "15011a204905925eb406a4f785088563";
	remote_fp = "336fc74edf65848b2dc2c3c23efecb5f";
	if (trpc_blocking_EFIM_s_io_fingerprint == -1 && server_handle != null) {
	    // A null server_handle skips the lookup and gets -12 from the null check below.
	    trpc_blocking_EFIM_s_io_fingerprint = server_handle.trpc_client_fingerprint_lookup(transform_name, remote_fp);
	}

	if (trpc_blocking_EFIM_s_io_fingerprint == 0) {
	    return -99;
	} else if (trpc_blocking_EFIM_s_io_fingerprint == -2) {
	    trpc_blocking_EFIM_s_io_fingerprint = -1;
	}

	if (server_handle == null)
	    return -12;

	// The fish counter is read and the whole exchange runs under fish_state_mutex. Calls on one
	// handle therefore take turns, and each request carries the counter value that was current
	// when it was sent.
	synchronized(server_handle.fish_state_mutex) {
	    long fish_data = EFRPCUtility.getFishCounter(server_handle);

	    int trpc_version;
	    int encrypt;
	    boolean zero_terminator;
	    
	    int input_length, input_index;
	    int output_length, output_index;
	    
	    byte input[] = null, output[] = null;
	    
	    trpc_version = server_handle.trpc_version;
	    encrypt = server_handle.encrypt;
	    zero_terminator = server_handle.zero_terminator;
	    
	    input_index = 0;
	    input_length = 0;
	    // Request layout is a 1-byte presence flag, 0 or 0x10, followed by the encoded struct only
	    // when foo is non-null. For a null foo the request is exactly 1 byte.
	    input_length += 1; /*  EfimStruct *foo */
	    if (foo != null) {
		input_length += foo.trpc_CLIENT_tally_struct_EfimStruct_size(foo, trpc_version);
	    }
	    input_length += 0;
	    
	    if (input_length > 0)
		input = new byte[input_length];

	    if (foo == null) {
		input[input_index++] = 0;
	    } else {
		input[input_index++] = 0x10;
		input_index = foo.trpc_CLIENT_encode_struct_EfimStruct_as_input(foo, trpc_version, input, input_index, server_handle, encrypt);
	    }
	    
	    // A mismatch means the tally and the encoder disagree. It is only logged and the request
	    // is still sent.
	    if (input_index != input_length) {
		System.err.println("EFIM_s_io: ERROR: input_index " + input_index + " != input_length " + input_length);
	    }
	    
	    int trpc_send_stat[] = new int[1];
	    trpc_send_stat[0] = 0;
	    
	    if (trpc_abort != 0) {
		trpc_send_stat[0] = -89;
		output = null;
	    }
	    
	    if (server_handle.m_socket == null) {
		trpc_send_stat[0] = -88;
		output = null;
	    }
	    if (trpc_send_stat[0] == 0) {
		if (trpc_blocking_EFIM_s_io_fingerprint == 1) {
		    output = server_handle.m_socket.trpc_call("EFIM_s_io",
							      input,
							      trpc_send_stat,
							      trpc_version,
							      1,
							      19,
							      server_handle.timeout,
							      0,
							      fish_data,
							      "match",
							      nbticket);
		} else {
		    output = server_handle.m_socket.trpc_call("EFIM_s_io",
							      input,
							      trpc_send_stat,
							      trpc_version,
							      1,
							      19,
							      server_handle.timeout,
							      0,
							      fish_data,
							      remote_fp,
							      nbticket);
		}
	    }
	    
	    if (output != null) {
		output_length = output.length;
	    } else {
		// A null reply with no error status set is treated as -1030, which maps to return code
		// -10.
		if (trpc_send_stat[0] >= 0)
		    trpc_send_stat[0] = -1030;
		output_length = trpc_send_stat[0];
	    }
	    
	    /* map the transport status to the client return code */
	    if (trpc_send_stat[0] < 0) {
		output_length = trpc_send_stat[0];
		
		if (output_length == -2) {
		    return_code = -2;
		} else if (output_length == -4) {
		    return_code = -99;
		} else if (output_length == -90) {
		    return_code = -102;
		} else if (output_length == -1027) {
		    return_code = -103;
		} else if (output_length == -1030) {
		    return_code = -10;
		} else if (output_length == -1035) {
		    return_code = -60;
		} else if (output_length == -89) {
		    return_code = -41;
		} else if (output_length == -88) {
		    return_code = -12;
		} else if (output_length == -87) {
		    return_code = -24;
		} else {
		    /* generic return code */
		    return_code = -100;
		}
	    }
	    
	    output_index = 0;
	    
	    // Reply layout is an int32 result, then a presence byte, then the updated struct when that
	    // byte is non-zero. The presence byte is read without checking output_length.
	    if (output_length >= 0) {
		return_code = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
		output_index += 4;
		
		if (output[output_index++] == 0) {
		    foo = null;
		} else {
		    // foo is decoded in place, pass by reference. This assumes foo was non-null when the
		    // server reports the struct as present.
		    output_index = foo.trpc_CLIENT_decode_struct_EfimStruct_from_output(foo, zero_terminator, trpc_version, output, output_index, 0 /* TRPC_pass_by_ref */, 3, server_handle, encrypt);
		}
		// Leftover or missing reply bytes override the server's result with -3.
		if (output_index != output_length) {
		    System.err.println("EFIM_s_io: ERROR: output_index " + output_index + " != output_length " + output_length);
		    return_code = -3;
		}
	    }
	    
	    input = null;
	    output = null;
	}
	
	return return_code;
    }

    /**
     * Same dispatch as s_io, but foo is an out-array whose slot 0 receives the struct returned by
     * the server.
     */
    public int s_om(HarmonyServerHandle server_handle, EfimStruct [] foo, HarmonyNBTicket nbticket) {
	int stat;
	int trpc_use_backwards;
	int trpc_tmp_a;

	stat = 0;
	trpc_use_backwards = 0;
	trpc_tmp_a = 0;

	if (server_handle != null && server_handle.backwards)
	    trpc_use_backwards = 1;

	if (trpc_tmp_a == 0) {
	    if (nbticket == null) {
		if (trpc_use_backwards!=0) {
		    BridgeEFIM b = new BridgeEFIM();
		    stat = b.s_om(server_handle, foo, nbticket);
		} else {
		    HarmonyNBTicket nbt = new HarmonyNBTicket();
		    trpc_nonblocking_EFIM_s_om c = new trpc_nonblocking_EFIM_s_om(this, server_handle, foo, nbt, trpc_use_backwards);
		    c.start();
		    nbt.block();
		    nbt.cancel();
		    double trpc_progress[] = new double[1];
                    int trpc_op_id[] = new int[1];
                    int trpc_rc[] = new int[1];
		    nbt.check_progress(trpc_progress, trpc_op_id, trpc_rc);
		    c = null;
		    stat = trpc_rc[0];
		}
	    } else {
		stat = 0;
		nbticket.server_handle = server_handle;
		trpc_nonblocking_EFIM_s_om c = new trpc_nonblocking_EFIM_s_om(this, server_handle, foo, nbticket, trpc_use_backwards);
		server_handle.addFunction(c);
		c = null;
	    }
	}

	return stat;
    }

    public static class trpc_nonblocking_EFIM_s_om extends Thread {
	HarmonyServerHandle server_handle;
	EfimStruct [] foo;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyEFIM efim;
	
	public trpc_nonblocking_EFIM_s_om(HarmonyEFIM eimp_efim,HarmonyServerHandle sh, EfimStruct [] foo, HarmonyNBTicket nbt, int bw) {
	    super("trpc_nonblocking_EFIM_s_om_thread");
	    efim = eimp_efim;
	    server_handle = sh;
	    this.foo = foo;
	    nbticket = nbt;;
	    trpc_use_backwards = bw;
	}
	
	public void free() {
	    server_handle = null;
	    foo = null;
	    nbticket = null;
	}
	
	public void run() {
	    int stat = 0;

	    if (trpc_use_backwards == 0) {
		stat = efim.trpc_blocking_EFIM_s_om(server_handle, foo, nbticket);
	    } else {
		BridgeEFIM b = new BridgeEFIM();
		
		stat = b.s_om(server_handle, foo, nbticket);
	    }
	    
	    if (nbticket != null)
		nbticket.finished(stat);
	    free();
	}
    }

    private int trpc_blocking_EFIM_s_om_fingerprint = -1;

    public int trpc_blocking_EFIM_s_om(HarmonyServerHandle server_handle, EfimStruct [] foo, HarmonyNBTicket nbticket) {
	String transform_name, remote_fp = null;
	int return_code = 0;
	int trpc_abort = 0;

	transform_name = "b5a3f289a6913272d606aada69685a62";
	remote_fp = "49f56946f3090eae5f084b3ee6db3adf";
	if (trpc_blocking_EFIM_s_om_fingerprint == -1 && server_handle != null) {
	    trpc_blocking_EFIM_s_om_fingerprint = server_handle.trpc_client_fingerprint_lookup(transform_name, remote_fp);
	}

	if (trpc_blocking_EFIM_s_om_fingerprint == 0) {
	    return -99;
	} else if (trpc_blocking_EFIM_s_om_fingerprint == -2) {
	    trpc_blocking_EFIM_s_om_fingerprint = -1;
	}

	if (server_handle == null)
	    return -12;

	synchronized(server_handle.fish_state_mutex) {
	    long fish_data = EFRPCUtility.getFishCounter(server_handle);

	    int trpc_version;
	    int encrypt;
	    boolean zero_terminator;
	    
	    int input_length, input_index;
	    int output_length, output_index;
	    
	    byte input[] = null, output[] = null;
	    
	    trpc_version = server_handle.trpc_version;
	    encrypt = server_handle.encrypt;
	    zero_terminator = server_handle.zero_terminator;
	    
	    input_index = 0;
	    input_length = 0;
	    // Only the presence flag is sent. The struct contents of foo are never encoded for this
	    // call.
	    input_length += 1; /*  presence flag for foo */
	    input_length += 0;
	    
	    if (input_length > 0)
		input = new byte[input_length];

	    if (foo == null) {
		input[input_index++] = 0;
	    } else {
		input[input_index++] = 0x10;
	    }
	    
	    if (input_index != input_length) {
		System.err.println("EFIM_s_om: ERROR: input_index " + input_index + " != input_length " + input_length);
	    }
	    
	    int trpc_send_stat[] = new int[1];
	    trpc_send_stat[0] = 0;
	    
	    if (trpc_abort != 0) {
		trpc_send_stat[0] = -89;
		output = null;
	    }
	    
	    if (server_handle.m_socket == null) {
		trpc_send_stat[0] = -88;
		output = null;
	    }
	    if (trpc_send_stat[0] == 0) {
		if (trpc_blocking_EFIM_s_om_fingerprint == 1) {
		    output = server_handle.m_socket.trpc_call("EFIM_s_om",
							      input,
							      trpc_send_stat,
							      trpc_version,
							      1,
							      19,
							      server_handle.timeout,
							      0,
							      fish_data,
							      "match",
							      nbticket);
		} else {
		    output = server_handle.m_socket.trpc_call("EFIM_s_om",
							      input,
							      trpc_send_stat,
							      trpc_version,
							      1,
							      19,
							      server_handle.timeout,
							      0,
							      fish_data,
							      remote_fp,
							      nbticket);
		}
	    }
	    
	    if (output != null) {
		output_length = output.length;
	    } else {
		if (trpc_send_stat[0] >= 0)
		    trpc_send_stat[0] = -1030;
		output_length = trpc_send_stat[0];
	    }
	    
	    /* map the transport status to the client return code */
	    if (trpc_send_stat[0] < 0) {
		output_length = trpc_send_stat[0];
		
		if (output_length == -2) {
		    return_code = -2;
		} else if (output_length == -4) {
		    return_code = -99;
		} else if (output_length == -90) {
		    return_code = -102;
		} else if (output_length == -1027) {
		    return_code = -103;
		} else if (output_length == -1030) {
		    return_code = -10;
		} else if (output_length == -1035) {
		    return_code = -60;
		} else if (output_length == -89) {
		    return_code = -41;
		} else if (output_length == -88) {
		    return_code = -12;
		} else if (output_length == -87) {
		    return_code = -24;
		} else {
		    /* generic return code */
		    return_code = -100;
		}
	    }
	    
	    output_index = 0;
	    
	    if (output_length >= 0) {
		return_code = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
		output_index += 4;
		
		// When the caller passed an array, slot 0 gets a fresh EfimStruct or null depending on the
		// reply's presence byte.
		if (foo != null) {
		    if (output[output_index++] == 0) {
			foo[0] = null;
		    } else {
			foo[0] = new EfimStruct();
			output_index = foo[0].trpc_CLIENT_decode_struct_EfimStruct_from_output(foo[0], zero_terminator, trpc_version, output, output_index, 0 /* TRPC_pass_by_ref */, 6, server_handle, encrypt);
		    }
		} else {
		    // With a null foo a present struct would be decoded into foo[0].
		    if (output[output_index++] == 0) {
		    } else {
			output_index = foo[0].trpc_CLIENT_decode_struct_EfimStruct_from_output(foo[0], zero_terminator, trpc_version, output, output_index, 1 /* TRPC_pass_by_val */, 6, server_handle, encrypt);
		    }
		}
		if (output_index != output_length) {
		    System.err.println("EFIM_s_om: ERROR: output_index " + output_index + " != output_length " + output_length);
		    return_code = -3;
		}
	    }
	    
	    input = null;
	    output = null;
	}
	
	return return_code;
    }

    /**
     * Same dispatch as s_io, for an array of sz structs.
     */
    public int as_i(HarmonyServerHandle server_handle, EfimStruct [] foo, int sz, HarmonyNBTicket nbticket) {
	int stat;
	int trpc_use_backwards;
	int trpc_tmp_a;

	stat = 0;
	trpc_use_backwards = 0;
	trpc_tmp_a = 0;

	if (server_handle != null && server_handle.backwards)
	    trpc_use_backwards = 1;

	if (trpc_tmp_a == 0) {
	    if (nbticket == null) {
		if (trpc_use_backwards!=0) {
		    BridgeEFIM b = new BridgeEFIM();
		    stat = b.as_i(server_handle, foo, sz, nbticket);
		} else {
		    HarmonyNBTicket nbt = new HarmonyNBTicket();
		    trpc_nonblocking_EFIM_as_i c = new trpc_nonblocking_EFIM_as_i(this, server_handle, foo, sz, nbt, trpc_use_backwards);
		    c.start();
		    nbt.block();
		    nbt.cancel();
		    double trpc_progress[] = new double[1];
                    int trpc_op_id[] = new int[1];
                    int trpc_rc[] = new int[1];
		    nbt.check_progress(trpc_progress, trpc_op_id, trpc_rc);
		    c = null;
		    stat = trpc_rc[0];
		}
	    } else {
		stat = 0;
		nbticket.server_handle = server_handle;
		trpc_nonblocking_EFIM_as_i c = new trpc_nonblocking_EFIM_as_i(this, server_handle, foo, sz, nbticket, trpc_use_backwards);
		server_handle.addFunction(c);
		c = null;
	    }
	}

	return stat;
    }

    public static class trpc_nonblocking_EFIM_as_i extends Thread {
	HarmonyServerHandle server_handle;
	EfimStruct [] foo;
	int sz;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyEFIM efim;
	
	public trpc_nonblocking_EFIM_as_i(HarmonyEFIM eimp_efim,HarmonyServerHandle sh, EfimStruct [] foo, int sz, HarmonyNBTicket nbt, int bw) {
	    super("trpc_nonblocking_EFIM_as_i_thread");
	    efim = eimp_efim;
	    server_handle = sh;
	    this.foo = foo;
	    this.sz = sz;
	    nbticket = nbt;;
	    trpc_use_backwards = bw;
	}
	
	public void free() {
	    server_handle = null;
	    foo = null;
	    nbticket = null;
	}
	
	public void run() {
	    int stat = 0;

	    if (trpc_use_backwards == 0) {
		stat = efim.trpc_blocking_EFIM_as_i(server_handle, foo, sz, nbticket);
	    } else {
		BridgeEFIM b = new BridgeEFIM();
		
		stat = b.as_i(server_handle, foo, sz, nbticket);
	    }
	    
	    if (nbticket != null)
		nbticket.finished(stat);
	    free();
	}
    }

    private int trpc_blocking_EFIM_as_i_fingerprint = -1;

    /**
     * Sends EFIM_as_i. The reply carries only an int32 result.
     */
    public int trpc_blocking_EFIM_as_i(HarmonyServerHandle server_handle, EfimStruct [] foo, int sz, HarmonyNBTicket nbticket) {
	String transform_name, remote_fp = null;
	int return_code = 0;
	int trpc_abort = 0;

	transform_name = "fd7aaf5f5dce292de04f0401c5e9d239";
	remote_fp = "e8191ea48fbce8bca0ce78153933d885";
	if (trpc_blocking_EFIM_as_i_fingerprint == -1 && server_handle != null) {
	    trpc_blocking_EFIM_as_i_fingerprint = server_handle.trpc_client_fingerprint_lookup(transform_name, remote_fp);
	}

	if (trpc_blocking_EFIM_as_i_fingerprint == 0) {
	    return -99;
	} else if (trpc_blocking_EFIM_as_i_fingerprint == -2) {
	    trpc_blocking_EFIM_as_i_fingerprint = -1;
	}

	if (server_handle == null)
	    return -12;

	synchronized(server_handle.fish_state_mutex) {
	    long fish_data = EFRPCUtility.getFishCounter(server_handle);

	    int trpc_version;
	    int encrypt;
	    boolean zero_terminator;
	    
	    int input_length, input_index;
	    int output_length, output_index;
	    
	    byte input[] = null, output[] = null;
	    
	    trpc_version = server_handle.trpc_version;
	    encrypt = server_handle.encrypt;
	    zero_terminator = server_handle.zero_terminator;
	    
	    input_index = 0;
	    input_length = 0;
	    // Size is 1 flag byte, plus the encoded size of foo[0] through foo[sz-1], plus 4 bytes for
	    // sz. Example: sz = 2 with structs of 10 and 12 bytes gives 1 + 22 + 4 = 27.
	    input_length += 1; /*  EfimStruct *foo */
	    if (foo != null) {
		int i;

		// foo must hold at least sz non-null entries, otherwise this loop throws.
		for (i = 0; i < sz; i++) {
		    input_length += foo[i].trpc_CLIENT_tally_struct_EfimStruct_size(foo[i], trpc_version);
		}
	    }
	    input_length += 4;
	    input_length += 0;
	    
	    if (input_length > 0)
		input = new byte[input_length];

	    // sz is written first as int32, before the flag byte. The tally above adds these fields in
	    // a different order but reaches the same total.
	    EFRPCUtility.int32ToBuffer(input, input_index, sz, trpc_version, server_handle, encrypt);
	    input_index += 4;
	    if (foo == null) {
		input[input_index++] = 0;
	    } else {
		int i;
		input[input_index++] = 0x10;
		for (i = 0; i < sz; i++) {
		    input_index = foo[i].trpc_CLIENT_encode_struct_EfimStruct_as_input(foo[i], trpc_version, input, input_index, server_handle, encrypt);
		}
	    }
	    
	    if (input_index != input_length) {
		System.err.println("EFIM_as_i: ERROR: input_index " + input_index + " != input_length " + input_length);
	    }
	    
	    int trpc_send_stat[] = new int[1];
	    trpc_send_stat[0] = 0;
	    
	    if (trpc_abort != 0) {
		trpc_send_stat[0] = -89;
		output = null;
	    }
	    
	    if (server_handle.m_socket == null) {
		trpc_send_stat[0] = -88;
		output = null;
	    }
	    if (trpc_send_stat[0] == 0) {
		if (trpc_blocking_EFIM_as_i_fingerprint == 1) {
		    output = server_handle.m_socket.trpc_call("EFIM_as_i",
							      input,
							      trpc_send_stat,
							      trpc_version,
							      1,
							      19,
							      server_handle.timeout,
							      0,
							      fish_data,
							      "match",
							      nbticket);
		} else {
		    output = server_handle.m_socket.trpc_call("EFIM_as_i",
							      input,
							      trpc_send_stat,
							      trpc_version,
							      1,
							      19,
							      server_handle.timeout,
							      0,
							      fish_data,
							      remote_fp,
							      nbticket);
		}
	    }
	    
	    if (output != null) {
		output_length = output.length;
	    } else {
		if (trpc_send_stat[0] >= 0)
		    trpc_send_stat[0] = -1030;
		output_length = trpc_send_stat[0];
	    }
	    
	    /* map the transport status to the client return code */
	    if (trpc_send_stat[0] < 0) {
		output_length = trpc_send_stat[0];
		
		if (output_length == -2) {
		    return_code = -2;
		} else if (output_length == -4) {
		    return_code = -99;
		} else if (output_length == -90) {
		    return_code = -102;
		} else if (output_length == -1027) {
		    return_code = -103;
		} else if (output_length == -1030) {
		    return_code = -10;
		} else if (output_length == -1035) {
		    return_code = -60;
		} else if (output_length == -89) {
		    return_code = -41;
		} else if (output_length == -88) {
		    return_code = -12;
		} else if (output_length == -87) {
		    return_code = -24;
		} else {
		    /* generic return code */
		    return_code = -100;
		}
	    }
	    
	    output_index = 0;
	    
	    if (output_length >= 0) {
		return_code = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
		output_index += 4;
		
		// Any bytes after the 4-byte result make the call fail with -3.
		if (output_index != output_length) {
		    System.err.println("EFIM_as_i: ERROR: output_index " + output_index + " != output_length " + output_length);
		    return_code = -3;
		}
	    }
	    
	    input = null;
	    output = null;
	}
	
	return return_code;
    }


    
    private int trpc_blocking_EFIM_as_o_fingerprint=-1;
    
	public int trpc_blocking_EFIM_as_o(
		HarmonyServerHandle server_handle, 
		com.brirolor.harmony_efim.EfimStruct s[],
		int np[],
		HarmonyNBTicket nbticket)
    {
		// The key and value are passed as given to the handle's fingerprint lookup; the value is
		// sent with the call unless the lookup returned 1.
		String fingerprint_key="68d4099f2dea58a55b6d43a30e1aab71";
		String fingerprint_value="bde85007a5e46392aa33bfa9364dbb8c";
		// The fingerprint field caches the lookup per instance. -1 means not yet looked up, so the
		// handle is asked at most once until it answers -2.
		if (trpc_blocking_EFIM_as_o_fingerprint==-1 && server_handle!=null){
			trpc_blocking_EFIM_as_o_fingerprint=server_handle.trpc_client_fingerprint_lookup(fingerprint_key, fingerprint_value);
		}
		// A cached 0 makes every later call return -99 without touching the socket.
		if (trpc_blocking_EFIM_as_o_fingerprint==0){
			return -99;
		}
		// -2 is not cached; resetting to -1 makes the next call repeat the lookup. This call still
		// goes ahead and sends the fingerprint value.
		if (trpc_blocking_EFIM_as_o_fingerprint==-2){
			trpc_blocking_EFIM_as_o_fingerprint=-1;
		}
		
		// The null check comes after the lookup because the lookup is skipped when server_handle is null.
		if (server_handle==null) {return -12;}
		
    	int pvoid=0;
    	int trpc_b_ind 					= 0;
    	int trpc_b_size 				= 0;
    	byte trpc_input[]				= null;
    	int trpc_r_ind 					= 0;
    	int trpc_r_size 				= 0;
    	byte trpc_output[]				= null;
    	int function_return 			= 0;  
    	final int trpc_a_void			= 0;
    	final int trpc_a_present 		= 0x10;
		
    	// The sequence number, encoding and socket call all run under the handle's mutex, so calls
    	// sharing one handle are serialized and take counters in order.
    	synchronized (server_handle.fish_state_mutex) {
        	long execution_sequence_number = EFRPCUtility.getFishCounter(server_handle);

    	
    	int trpc_version 			= server_handle.trpc_version;
    	int encrypt 					= server_handle.encrypt;
    	boolean zero_terminator 		= server_handle.zero_terminator;
    	
        //** compute the input byte-buffer size **
 		pvoid=0;
 		
 		//** accumulate trpc input buffer size for ** [0] ** :: s
 		pvoid += 1;
		

 		//** accumulate trpc input buffer size for ** [1] ** :: np
 		pvoid += 1;
			if (np!=null){
				pvoid+=4;
				pvoid+=0;
			}
	
 		trpc_b_size += pvoid;
			
		pvoid=0;
		trpc_b_size +=pvoid;
		
        //** create trpc input buffer **
        trpc_input = null;
        if (trpc_b_size>0){
        	trpc_input = new byte[trpc_b_size];
        }
        
        //** **ENCODE** into trpc input buffer **
		
		////** add 'np' into the input buffer
 		if (np==null) {
 			trpc_input[trpc_b_ind++]=trpc_a_void;
 		} else {
 			trpc_input[trpc_b_ind++]=trpc_a_present;
 			EFRPCUtility.int32ToBuffer(trpc_input, trpc_b_ind, np[0],trpc_version,server_handle,encrypt);
 			trpc_b_ind = trpc_b_ind + 4;
 		}
 		
		////** add the presence marker of 's' into the input buffer
 		if (s==null) {
   			trpc_input[trpc_b_ind++]=trpc_a_void;
  		} else {
   			trpc_input[trpc_b_ind++]=trpc_a_present;
 		}
		
 		// A size mismatch is only logged; the call still proceeds.
 		if (trpc_b_ind!=trpc_b_size) {
 			System.err.println("EFIM_as_o: ERROR: input_index "+trpc_b_ind+" != input_length "+trpc_b_size);
 		}
 		
 		//** make the call
		int client_internal_err_code[]=new int[1];
		client_internal_err_code[0]=0;
		// With no socket the call is skipped, and -88 later maps to -12.
		if (server_handle.m_socket==null){
			client_internal_err_code[0]=-88;
			trpc_output=null;
		}
		if (client_internal_err_code[0]==0){
		// After a lookup result of 1, the literal "match" is sent in place of the fingerprint
		// value.
		if (trpc_blocking_EFIM_as_o_fingerprint==1)
		trpc_output = server_handle.m_socket.trpc_call("EFIM_as_o", trpc_input, 
				client_internal_err_code, 
				trpc_version, 
				1, 
				19, 
				server_handle.timeout, 
				0, 
				execution_sequence_number,
				"match",
				nbticket);
		else trpc_output = server_handle.m_socket.trpc_call("EFIM_as_o", trpc_input, 
				client_internal_err_code, 
				trpc_version, 
				1, 
				19, 
				server_handle.timeout, 
				0, 
				execution_sequence_number,
				fingerprint_value,
				nbticket);
		}
		
		// A null reply with no negative code from the socket is turned into -1030, so it still
		// maps to an error below.
		if (trpc_output!=null){trpc_r_size=trpc_output.length;}
		else {if (client_internal_err_code[0]>=0) {
			client_internal_err_code[0] = -1030;
		}
		}
		
		// A negative transport code replaces the reply length. Because the length is then
		// negative, decoding is skipped and the mapped code is returned. Codes not listed map to
		// -100.
		if (client_internal_err_code[0]<0){
			trpc_r_size = client_internal_err_code[0];
			if (client_internal_err_code[0]==-2){
				function_return = -2;
			} else if (client_internal_err_code[0]==-4){
				function_return = -99;
			} else if (client_internal_err_code[0]==-90){
				function_return = -102;
			} else if (client_internal_err_code[0]==-1027){
				function_return = -103;
			} else if (client_internal_err_code[0]==-1030){
				function_return = -10;
			} else if (client_internal_err_code[0]==-1035){
				function_return = -60;
			} else if (client_internal_err_code[0]==-89){
				function_return = -41;
			} else if (client_internal_err_code[0]==-88){
				function_return = -12;
			} else if (client_internal_err_code[0]==-87){
				function_return = -24;
			} else {
				function_return = -100;
			}
		}
	    ////** DECODING trpc_output **
		
		if (trpc_r_size>=0){
			/* return */
			function_return=EFRPCUtility.bufferToint32(trpc_output,trpc_r_ind,trpc_version,server_handle,encrypt);
			// The reply begins with the 4-byte return value. Next comes np's presence byte and its
			// 4-byte int when present, then s's presence byte and the encoded structs.
			trpc_r_ind=trpc_r_ind+4;
		
			if (np!=null){
				if (trpc_output[trpc_r_ind++]==trpc_a_void) {
					np=null;
				} else {
					np[0]=EFRPCUtility.bufferToint32(trpc_output,trpc_r_ind,trpc_version,server_handle,encrypt);
					trpc_r_ind = trpc_r_ind + 4;
				}
			} else {
			// When the caller passed no np, the server's count is still consumed so the following
			// offsets stay aligned.
			if (trpc_output[trpc_r_ind++]!=0) {
				trpc_r_ind=trpc_r_ind+4;
		
			}
			}
		
				if (trpc_output[trpc_r_ind++]!=0) {
				// At most min(s.length, np[0]) structs are decoded into the caller's existing
				// elements, in place.
				for (int trpc_a_index2=0;s!=null && trpc_a_index2<s.length && trpc_a_index2<np[0];trpc_a_index2++){
					 trpc_r_ind=s[trpc_a_index2].trpc_CLIENT_decode_struct_EfimStruct_from_output(s[trpc_a_index2], zero_terminator, trpc_version, trpc_output, trpc_r_ind, 0,2,server_handle,encrypt);
					}
				} else {
				s = null;
				}
		
			// Any leftover or overrun in the reply turns the result into -3, overriding the
			// server's return value.
			if (trpc_r_ind!=trpc_r_size) {
				System.err.println("EFIM_as_o: ERROR: output_index "+trpc_r_ind+" != output_length "+trpc_r_size);
				function_return=-3;
			}
		}
		}
        return (function_return);
    }
    
	/**
	 * This worker runs one call, reports its result to the ticket and then drops its references.
	 */
	public class trpc_nonblocking_EFIM_as_o extends Thread {
		HarmonyServerHandle server_handle;
		com.brirolor.harmony_efim.EfimStruct foo[];
		int sz[];
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		
		public trpc_nonblocking_EFIM_as_o(
			HarmonyServerHandle server_handle,
			com.brirolor.harmony_efim.EfimStruct foo[],
			int sz[],
			HarmonyNBTicket nbticket,
			int trpc_use_backwards)
		{
		super("trpc_nonblocking_EFIM_as_o_thread");
		this.server_handle=server_handle;
		this.foo=foo;
		this.sz=sz;
		this.nbticket=nbticket;
		this.trpc_use_backwards=trpc_use_backwards;
		}
	
	 	// drops the references held for the call
	 	public void free() {
	 		this.server_handle=null;
	 		this.foo=null;
	 		this.nbticket=null;
	 	}
	
		public void run() {
		    	int function_err_code=0;
			// 0 selects the direct call; any other value routes the call through BridgeEFIM.
			if (this.trpc_use_backwards==0) {
				function_err_code =trpc_blocking_EFIM_as_o(server_handle, foo,sz,nbticket);
			} else {
				function_err_code =new BridgeEFIM().as_o(server_handle, foo,sz,nbticket);
			}
		    	// The ticket is notified before free() so the result is delivered while the ticket
		    	// reference is still held.
		    	if (nbticket!=null){nbticket.finished(function_err_code);}
	 		free();
		}
	}
	
	/**
	 * With no ticket this call blocks until it returns. With a ticket it only queues the call on
	 * the handle and returns 0 at once; the result arrives through the ticket.
	 */
	public int as_o(
		HarmonyServerHandle server_handle, 
		com.brirolor.harmony_efim.EfimStruct s[],
		int np[],
		HarmonyNBTicket nbticket
		)
    {
    	int function_err_code=0;
		int function_strategy=0;
    	// The backwards flag on the handle picks the BridgeEFIM path for both the blocking and
    	// queued forms.
    	if ((server_handle!=null)&&(server_handle.backwards))function_strategy=1;
    		if (nbticket==null){
    			if (function_strategy!=0){
    				function_err_code =new BridgeEFIM().as_o(server_handle, s,np,nbticket);
    			} else {
				// blocking call: run the request on a worker thread and wait for its result
				nbticket          =new HarmonyNBTicket();
				new trpc_nonblocking_EFIM_as_o(server_handle, s,np,nbticket,function_strategy).start();
				// block() waits for the worker's finished(). The returned code is then read back
				// as the third output of check_progress.
				nbticket.block();
				nbticket.cancel();
				double progress[]=new double[1];
				int op_id[]=new int[1];
				int rc[]=new int[1];
				nbticket.check_progress(progress,op_id,rc);
				function_err_code=rc[0];
    			}
			
			} else {
				function_err_code=0;
				// The ticket is given the handle before the worker is queued.
				nbticket.server_handle=server_handle;
				server_handle.addFunction(new trpc_nonblocking_EFIM_as_o( server_handle, s,np,nbticket,function_strategy));
			}
    	return function_err_code;
    }
    
    private int trpc_blocking_EFIM_as_io_fingerprint=-1;
    
	public int trpc_blocking_EFIM_as_io(
		HarmonyServerHandle server_handle, 
		com.brirolor.harmony_efim.EfimStruct s[],
		int np[],
		HarmonyNBTicket nbticket)
    {
		String fingerprint_key="73be5e248a77d25a6e0c5b6ad7f31806";
		String fingerprint_value="a4047b2b340da5a45172c83a99623e1f";
		if (trpc_blocking_EFIM_as_io_fingerprint==-1 && server_handle!=null){
			trpc_blocking_EFIM_as_io_fingerprint=server_handle.trpc_client_fingerprint_lookup(fingerprint_key, fingerprint_value);
		}
		if (trpc_blocking_EFIM_as_io_fingerprint==0){
			return -99;
		}
		if (trpc_blocking_EFIM_as_io_fingerprint==-2){
			trpc_blocking_EFIM_as_io_fingerprint=-1;
		}
		
		if (server_handle==null) {return -12;}
		
    	int pvoid=0;
    	int trpc_b_ind 					= 0;
    	int trpc_b_size 				= 0;
    	byte trpc_input[]				= null;
    	int trpc_r_ind 					= 0;
    	int trpc_r_size 				= 0;
    	byte trpc_output[]				= null;
    	int function_return 			= 0;  
    	final int trpc_a_void			= 0;
    	final int trpc_a_present 		= 0x10;
		
    	synchronized (server_handle.fish_state_mutex) {
        	long execution_sequence_number = EFRPCUtility.getFishCounter(server_handle);

    	
    	int trpc_version 			= server_handle.trpc_version;
    	int encrypt 					= server_handle.encrypt;
    	boolean zero_terminator 		= server_handle.zero_terminator;
    	
        //** compute the input byte-buffer size **
 		pvoid=0;
 		
 		//** accumulate trpc input buffer size for ** [0] ** :: s
 		pvoid += 1;
			// Size tally for structs covers the first np[0] elements. So when s is present, np
			// must be non-null and s must hold at least np[0] entries.
			if (s!=null){
 		//** accumulate trpc input buffer size for struct types
		for (int trpc_b_index3=0;trpc_b_index3<np[0];trpc_b_index3++){
			pvoid+=s[trpc_b_index3].trpc_CLIENT_tally_struct_EfimStruct_size(s[trpc_b_index3], trpc_version);
		}
			}
			
 		//** accumulate trpc input buffer size for ** [1] ** :: np
 		pvoid += 1;
			if (np!=null){
				pvoid+=4;
				pvoid+=0;
			}
	
 		trpc_b_size += pvoid;
			
		pvoid=0;
		trpc_b_size +=pvoid;
		
        //** create trpc input buffer **
        trpc_input = null;
        if (trpc_b_size>0){
        	trpc_input = new byte[trpc_b_size];
        }
        
        //** **ENCODE** into trpc input buffer **
		
		////** add 'np' into the input buffer
 		if (np==null) {
 			trpc_input[trpc_b_ind++]=trpc_a_void;
 		} else {
 			trpc_input[trpc_b_ind++]=trpc_a_present;
 			EFRPCUtility.int32ToBuffer(trpc_input, trpc_b_ind, np[0],trpc_version,server_handle,encrypt);
 			trpc_b_ind = trpc_b_ind + 4;
 		}
 		
		////** add 's' into the input buffer
 		if (s==null) {
   			trpc_input[trpc_b_ind++]=trpc_a_void;
  		} else {
   			trpc_input[trpc_b_ind++]=trpc_a_present;
 			for (int trpc_b_index2=0;trpc_b_index2<np[0];trpc_b_index2++){
 				trpc_b_ind = s[trpc_b_index2].trpc_CLIENT_encode_struct_EfimStruct_as_input(s[trpc_b_index2], trpc_version, trpc_input, trpc_b_ind,server_handle,encrypt); // marshall call
 			}		}
		
 		if (trpc_b_ind!=trpc_b_size) {
 			System.err.println("EFIM_as_io: ERROR: input_index "+trpc_b_ind+" != input_length "+trpc_b_size);
 		}
 		
 		//** make the call
		int client_internal_err_code[]=new int[1];
		client_internal_err_code[0]=0;
		if (server_handle.m_socket==null){
			client_internal_err_code[0]=-88;
			trpc_output=null;
		}
		if (client_internal_err_code[0]==0){
		if (trpc_blocking_EFIM_as_io_fingerprint==1)
		trpc_output = server_handle.m_socket.trpc_call("EFIM_as_io", trpc_input, 
				client_internal_err_code, 
				trpc_version, 
				1, 
				19, 
				server_handle.timeout, 
				0, 
				execution_sequence_number,
				"match",
				nbticket);
		else trpc_output = server_handle.m_socket.trpc_call("EFIM_as_io", trpc_input, 
				client_internal_err_code, 
				trpc_version, 
				1, 
				19, 
				server_handle.timeout, 
				0, 
				execution_sequence_number,
				fingerprint_value,
				nbticket);
		}
		
		if (trpc_output!=null){trpc_r_size=trpc_output.length;}
		else {if (client_internal_err_code[0]>=0) {
			client_internal_err_code[0] = -1030;
		}
		}
		
		if (client_internal_err_code[0]<0){
			trpc_r_size = client_internal_err_code[0];
			if (client_internal_err_code[0]==-2){
				function_return = -2;
			} else if (client_internal_err_code[0]==-4){
				function_return = -99;
			} else if (client_internal_err_code[0]==-90){
				function_return = -102;
			} else if (client_internal_err_code[0]==-1027){
				function_return = -103;
			} else if (client_internal_err_code[0]==-1030){
				function_return = -10;
			} else if (client_internal_err_code[0]==-1035){
				function_return = -60;
			} else if (client_internal_err_code[0]==-89){
				function_return = -41;
			} else if (client_internal_err_code[0]==-88){
				function_return = -12;
			} else if (client_internal_err_code[0]==-87){
				function_return = -24;
			} else {
				function_return = -100;
			}
		}
	    ////** DECODING trpc_output **
		
		if (trpc_r_size>=0){
			/* return */
			function_return=EFRPCUtility.bufferToint32(trpc_output,trpc_r_ind,trpc_version,server_handle,encrypt);
			trpc_r_ind=trpc_r_ind+4;
		
			if (np!=null){
				if (trpc_output[trpc_r_ind++]==trpc_a_void) {
					np=null;
				} else {
					np[0]=EFRPCUtility.bufferToint32(trpc_output,trpc_r_ind,trpc_version,server_handle,encrypt);
					trpc_r_ind = trpc_r_ind + 4;
				}
			} else {
			if (trpc_output[trpc_r_ind++]!=0) {
				trpc_r_ind=trpc_r_ind+4;
		
			}
			}
		
				if (trpc_output[trpc_r_ind++]!=0) {
				// Unlike as_o, this call sends the structs and then decodes the server's versions
				// back into the same elements.
				for (int trpc_a_index2=0;s!=null && trpc_a_index2<s.length && trpc_a_index2<np[0];trpc_a_index2++){
					 trpc_r_ind=s[trpc_a_index2].trpc_CLIENT_decode_struct_EfimStruct_from_output(s[trpc_a_index2], zero_terminator, trpc_version, trpc_output, trpc_r_ind, 0,3,server_handle,encrypt);
					}
				} else {
				s = null;
				}
		
			if (trpc_r_ind!=trpc_r_size) {
				System.err.println("EFIM_as_io: ERROR: output_index "+trpc_r_ind+" != output_length "+trpc_r_size);
				function_return=-3;
			}
		}
		}
        return (function_return);
    }
    
	public class trpc_nonblocking_EFIM_as_io extends Thread {
		HarmonyServerHandle server_handle;
		com.brirolor.harmony_efim.EfimStruct foo[];
		int sz[];
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		
		public trpc_nonblocking_EFIM_as_io(
			HarmonyServerHandle server_handle,
			com.brirolor.harmony_efim.EfimStruct foo[],
			int sz[],
			HarmonyNBTicket nbticket,
			int trpc_use_backwards)
		{
		super("trpc_nonblocking_EFIM_as_io_thread");
		this.server_handle=server_handle;
		this.foo=foo;
		this.sz=sz;
		this.nbticket=nbticket;
		this.trpc_use_backwards=trpc_use_backwards;
		}
	
	 	// drops the references held for the call
	 	public void free() {
	 		this.server_handle=null;
	 		this.foo=null;
	 		this.nbticket=null;
	 	}
	
		public void run() {
		    	int function_err_code=0;
			if (this.trpc_use_backwards==0) {
				function_err_code =trpc_blocking_EFIM_as_io(server_handle, foo,sz,nbticket);
			} else {
				function_err_code =new BridgeEFIM().as_io(server_handle, foo,sz,nbticket);
			}
		    	if (nbticket!=null){nbticket.finished(function_err_code);}
	 		free();
		}
	}
	
	public int as_io(
		HarmonyServerHandle server_handle, 
		com.brirolor.harmony_efim.EfimStruct s[],
		int np[],
		HarmonyNBTicket nbticket
		)
    {
    	int function_err_code=0;
		int function_strategy=0;
    	if ((server_handle!=null)&&(server_handle.backwards))function_strategy=1;
    		if (nbticket==null){
    			if (function_strategy!=0){
    				function_err_code =new BridgeEFIM().as_io(server_handle, s,np,nbticket);
    			} else {
				// blocking call: run the request on a worker thread and wait for its result
				nbticket          =new HarmonyNBTicket();
				new trpc_nonblocking_EFIM_as_io(server_handle, s,np,nbticket,function_strategy).start();
				nbticket.block();
				nbticket.cancel();
				double progress[]=new double[1];
				int op_id[]=new int[1];
				int rc[]=new int[1];
				nbticket.check_progress(progress,op_id,rc);
				function_err_code=rc[0];
    			}
			
			} else {
				function_err_code=0;
				nbticket.server_handle=server_handle;
				server_handle.addFunction(new trpc_nonblocking_EFIM_as_io( server_handle, s,np,nbticket,function_strategy));
			}
    	return function_err_code;
    }
    
    private int trpc_blocking_EFIM_as_om_fingerprint=-1;
    
	/**
	 * In this call s is an out-parameter holder. s[0] receives a new array whose size is the count
	 * the server returns in np[0].
	 */
	public int trpc_blocking_EFIM_as_om(
		HarmonyServerHandle server_handle, 
		com.brirolor.harmony_efim.EfimStruct s[][],
		int np[],
		HarmonyNBTicket nbticket)
    {
		String fingerprint_key="62634db00ea44a0b1f8b1b8f58c63147";
		String fingerprint_value="84b69f8e3956661314d4447053bb538f";
		if (trpc_blocking_EFIM_as_om_fingerprint==-1 && server_handle!=null){
			trpc_blocking_EFIM_as_om_fingerprint=server_handle.trpc_client_fingerprint_lookup(fingerprint_key, fingerprint_value);
		}
		if (trpc_blocking_EFIM_as_om_fingerprint==0){
			return -99;
		}
		if (trpc_blocking_EFIM_as_om_fingerprint==-2){
			trpc_blocking_EFIM_as_om_fingerprint=-1;
		}
		
		if (server_handle==null) {return -12;}
		
    	int pvoid=0;
    	int trpc_b_ind 					= 0;
    	int trpc_b_size 				= 0;
    	byte trpc_input[]				= null;
    	int trpc_r_ind 					= 0;
    	int trpc_r_size 				= 0;
    	byte trpc_output[]				= null;
    	int function_return 			= 0;  
    	final int trpc_a_void			= 0;
    	final int trpc_a_present 		= 0x10;
		
    	synchronized (server_handle.fish_state_mutex) {
        	long execution_sequence_number = EFRPCUtility.getFishCounter(server_handle);

    	
    	int trpc_version 			= server_handle.trpc_version;
    	int encrypt 					= server_handle.encrypt;
    	boolean zero_terminator 		= server_handle.zero_terminator;
    	
        //** compute the input byte-buffer size **
 		pvoid=0;
 		
 		//** accumulate trpc input buffer size for ** [0] ** :: s
 		pvoid += 1;
		
 		//** accumulate trpc input buffer size for ** [1] ** :: np
 		pvoid += 1;
	
 		trpc_b_size += pvoid;
			
		pvoid=0;
		trpc_b_size +=pvoid;
		
        //** create trpc input buffer **
        trpc_input = null;
        if (trpc_b_size>0){
        	trpc_input = new byte[trpc_b_size];
        }
        
        //** **ENCODE** into trpc input buffer **
		
		////** add the presence marker of 'np' into the input buffer
 		if (np==null) {
 			trpc_input[trpc_b_ind++]=trpc_a_void;
 		} else {
 			trpc_input[trpc_b_ind++]=trpc_a_present;
 		}
		
		////** add the presence marker of 's' into the input buffer
 		if (s==null) {
   			trpc_input[trpc_b_ind++]=trpc_a_void;
  		} else {
   			trpc_input[trpc_b_ind++]=trpc_a_present;
 		}
		
 		if (trpc_b_ind!=trpc_b_size) {
 			System.err.println("EFIM_as_om: ERROR: input_index "+trpc_b_ind+" != input_length "+trpc_b_size);
 		}
 		
 		//** make the call
		int client_internal_err_code[]=new int[1];
		client_internal_err_code[0]=0;
		if (server_handle.m_socket==null){
			client_internal_err_code[0]=-88;
			trpc_output=null;
		}
		if (client_internal_err_code[0]==0){
		if (trpc_blocking_EFIM_as_om_fingerprint==1)
		trpc_output = server_handle.m_socket.trpc_call("EFIM_as_om", trpc_input, 
				client_internal_err_code, 
				trpc_version, 
				1, 
				19, 
				server_handle.timeout, 
				0, 
				execution_sequence_number,
				"match",
				nbticket);
		else trpc_output = server_handle.m_socket.trpc_call("EFIM_as_om", trpc_input, 
				client_internal_err_code, 
				trpc_version, 
				1, 
				19, 
				server_handle.timeout, 
				0, 
				execution_sequence_number,
				fingerprint_value,
				nbticket);
		}
		
		if (trpc_output!=null){trpc_r_size=trpc_output.length;}
		else {if (client_internal_err_code[0]>=0) {
			client_internal_err_code[0] = -1030;
		}
		}
		
		if (client_internal_err_code[0]<0){
			trpc_r_size = client_internal_err_code[0];
			if (client_internal_err_code[0]==-2){
				function_return = -2;
			} else if (client_internal_err_code[0]==-4){
				function_return = -99;
			} else if (client_internal_err_code[0]==-90){
				function_return = -102;
			} else if (client_internal_err_code[0]==-1027){
				function_return = -103;
			} else if (client_internal_err_code[0]==-1030){
				function_return = -10;
			} else if (client_internal_err_code[0]==-1035){
				function_return = -60;
			} else if (client_internal_err_code[0]==-89){
				function_return = -41;
			} else if (client_internal_err_code[0]==-88){
				function_return = -12;
			} else if (client_internal_err_code[0]==-87){
				function_return = -24;
			} else {
				function_return = -100;
			}
		}
	    ////** DECODING trpc_output **
		
		if (trpc_r_size>=0){
			/* return */
			function_return=EFRPCUtility.bufferToint32(trpc_output,trpc_r_ind,trpc_version,server_handle,encrypt);
			trpc_r_ind=trpc_r_ind+4;
		
			if (np!=null){
				if (trpc_output[trpc_r_ind++]==trpc_a_void) {
					np=null;
				} else {
					np[0]=EFRPCUtility.bufferToint32(trpc_output,trpc_r_ind,trpc_version,server_handle,encrypt);
					trpc_r_ind = trpc_r_ind + 4;
				}
			} else {
			if (trpc_output[trpc_r_ind++]!=0) {
				trpc_r_ind=trpc_r_ind+4;
		
			}
			}
		
			if (s!=null){
				if (trpc_output[trpc_r_ind++]!=0) {
					// A count of zero or less leaves s[0] null.
					if (np[0]<=0){
						s[0]=null;
					} else if (np[0]>trpc_r_size-trpc_r_ind){
						s[0]=null;
						function_return=-3;
					} else {
						s[0]=new  com.brirolor.harmony_efim.EfimStruct[np[0]];
					}
					// Elements are created before decoding because the decoder fills an existing
					// struct.
					for (int trpc_b_index4=0;s[0]!=null && trpc_b_index4<s[0].length;trpc_b_index4++){
						s[0][trpc_b_index4]=new com.brirolor.harmony_efim.EfimStruct();
					}
					for (int trpc_a_index5=0;s[0]!=null && trpc_a_index5<s[0].length;trpc_a_index5++){
						 trpc_r_ind=s[0][trpc_a_index5].trpc_CLIENT_decode_struct_EfimStruct_from_output(s[0][trpc_a_index5], zero_terminator, trpc_version, trpc_output, trpc_r_ind, 0,6,server_handle,encrypt);
						}
					} else {
					s[0]=null;
					}
			} else {
				// When the holder itself is null, this branch decodes into s[0] using the reply
				// count, with decode mode 1 instead of 0.
				if (trpc_output[trpc_r_ind++]!=0) {
				for (int trpc_a_index3=0;trpc_a_index3<np[0];trpc_a_index3++){
					 trpc_r_ind=s[0][trpc_a_index3].trpc_CLIENT_decode_struct_EfimStruct_from_output(s[0][trpc_a_index3], zero_terminator, trpc_version, trpc_output, trpc_r_ind, 1,6,server_handle,encrypt);
					}
				}
			}
		
			if (trpc_r_ind!=trpc_r_size) {
				System.err.println("EFIM_as_om: ERROR: output_index "+trpc_r_ind+" != output_length "+trpc_r_size);
				function_return=-3;
			}
		}
		}
        return (function_return);
    }
    
	/**
	 * This worker is the same as the other two but carries the array holder for as_om.
	 */
	public class trpc_nonblocking_EFIM_as_om extends Thread {
		HarmonyServerHandle server_handle;
		com.brirolor.harmony_efim.EfimStruct foo[][];
		int sz[];
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		
		public trpc_nonblocking_EFIM_as_om(
			HarmonyServerHandle server_handle,
			com.brirolor.harmony_efim.EfimStruct foo[][],
			int sz[],
			HarmonyNBTicket nbticket,
			int trpc_use_backwards)
		{
		super("trpc_nonblocking_EFIM_as_om_thread");
		this.server_handle=server_handle;
		this.foo=foo;
		this.sz=sz;
		this.nbticket=nbticket;
		this.trpc_use_backwards=trpc_use_backwards;
		}
	
	 	// drops the references held for the call
	 	public void free() {
	 		this.server_handle=null;
	 		this.foo=null;
	 		this.nbticket=null;
	 	}
	
		public void run() {
		    	int function_err_code=0;
			if (this.trpc_use_backwards==0) {
				function_err_code =trpc_blocking_EFIM_as_om(server_handle, foo,sz,nbticket);
			} else {
				function_err_code =new BridgeEFIM().as_om(server_handle, foo,sz,nbticket);
			}
		    	if (nbticket!=null){nbticket.finished(function_err_code);}
	 		free();
		}
	}
	

/**
 * Each remote call has a public entry point and a thread class. The entry point either runs the
 * call synchronously or queues it on the server handle with the caller's ticket. The blocking
 * method serializes the arguments, calls the server and decodes the reply into the caller's
 * arrays.
 */

//------------------------------------------------------------
// API call
//------------------------------------------------------------
public int as_om
(
  HarmonyServerHandle  server_handle_arg,
  com.brirolor.harmony_efim.EfimStruct [][] structs_arg,
  int [] count_arg,
  HarmonyNBTicket  nbticket_arg
)
{
  int ret_val = 0;
  int trpc_use_backwards = 0;
  boolean skip_to_return = false;

  if (server_handle_arg != null)
  {
     trpc_use_backwards = server_handle_arg.backwards ? 1 : 0;
  }

  // With no ticket the call is synchronous. The backwards path runs the bridge call on this
  // thread. Otherwise a worker thread runs with a private ticket, and the result is read from that
  // ticket's status once block returns.
  if (!skip_to_return && nbticket_arg == null)
  {
    if (trpc_use_backwards != 0)
    {
      ret_val = (new  BridgeEFIM()).as_om(server_handle_arg, structs_arg, count_arg, null);
    }
    else
    {
      HarmonyNBTicket nbt = new HarmonyNBTicket();
      trpc_nonblocking_EFIM_as_om threadobj = new trpc_nonblocking_EFIM_as_om(server_handle_arg, structs_arg, count_arg, nbt, 0);
      threadobj.start();

      nbt.block();
      nbt.cancel();

      double[] percent = new double[1];
      int [] reason = new int[1];
      int [] status = new int[1];

      nbt.check_progress(percent, reason, status);

      nbt = null;

      ret_val = status[0];
    }
  }
  else if (!skip_to_return)
  {
    // With a ticket the call is only queued, and 0 means queued, not finished. server_handle_arg
    // must be non-null here. The ticket gets the handle before the work is queued.
    ret_val = 0;

    nbticket_arg.server_handle = server_handle_arg;
    server_handle_arg.addFunction(new trpc_nonblocking_EFIM_as_om(server_handle_arg, structs_arg, count_arg, nbticket_arg, trpc_use_backwards));
  }

  return ret_val;
}

private int trpc_blocking_EFIM_aps_i_fingerprint = -1;

// Runs the aps_i call on its own thread and reports the result on the ticket.
public static class trpc_nonblocking_EFIM_aps_i extends Thread
{
  public trpc_nonblocking_EFIM_aps_i
  (
  	  HarmonyEFIM ref_class,
    HarmonyServerHandle  server_handle_arg,
    com.brirolor.harmony_efim.EfimStruct [] structs_arg,
    int  count_arg,
    HarmonyNBTicket  nbticket_arg,
    int trpc_use_backwards_arg
  )
  {
    super("trpc_nonblocking_EFIM_aps_i_thread");
    this.ref_class	= ref_class;
    server_handle 	= server_handle_arg;
    structs 		= structs_arg;
    count 			= count_arg;
    nbticket      	= nbticket_arg;
    trpc_use_backwards = trpc_use_backwards_arg;
  }

  /**
   * References are dropped after the run, so the finished thread no longer holds the caller's
   * arrays or ticket.
   */
  public void free()
  {
    server_handle = null;
    structs = null;
    nbticket = null;
  }

  public void run()
  {
    int ret_value = 0;
    if (trpc_use_backwards == 0) {
      ret_value = ref_class.trpc_blocking_EFIM_aps_i(server_handle, structs, count, nbticket);
    } else {
      ret_value = (new BridgeEFIM()).aps_i(server_handle, structs, count, nbticket);
    }

    // The ticket is null only if a caller passed none. In that case the result is dropped.
    if (nbticket != null)
      nbticket.finished(ret_value);

    free();
  }

  private final HarmonyEFIM ref_class;
  HarmonyServerHandle  server_handle;
  com.brirolor.harmony_efim.EfimStruct [] structs;
  int  count;
  HarmonyNBTicket  nbticket;
  int trpc_use_backwards;
};

//------------------------------------------------------------
// API call
//------------------------------------------------------------
public int aps_i
(
  HarmonyServerHandle  server_handle_arg,
  com.brirolor.harmony_efim.EfimStruct [] structs_arg,
  int  count_arg,
  HarmonyNBTicket  nbticket_arg
)
{
  int ret_val = 0;
  int trpc_use_backwards = 0;
  boolean skip_to_return = false;

  if (server_handle_arg != null)
  {
     trpc_use_backwards = server_handle_arg.backwards ? 1 : 0;
  }

  if (!skip_to_return && nbticket_arg == null)
  {
    if (trpc_use_backwards != 0)
    {
      ret_val = (new  BridgeEFIM()).aps_i(server_handle_arg, structs_arg, count_arg, null);
    }
    else
    {
      HarmonyNBTicket nbt = new HarmonyNBTicket();
      trpc_nonblocking_EFIM_aps_i threadobj = new trpc_nonblocking_EFIM_aps_i(this, server_handle_arg, structs_arg, count_arg, nbt, 0);
      threadobj.start();

      nbt.block();
      nbt.cancel();

      double[] percent = new double[1];
      int [] reason = new int[1];
      int [] status = new int[1];

      nbt.check_progress(percent, reason, status);

      nbt = null;

      ret_val = status[0];
    }
  }
  else if (!skip_to_return)
  {
    ret_val = 0;

    nbticket_arg.server_handle = server_handle_arg;
    server_handle_arg.addFunction(new trpc_nonblocking_EFIM_aps_i(this, server_handle_arg, structs_arg, count_arg, nbticket_arg, trpc_use_backwards));
  }

  return ret_val;
}

//========================================
// Blocking client call for aps_i
public int trpc_blocking_EFIM_aps_i
(
  HarmonyServerHandle   server_handle,
  com.brirolor.harmony_efim.EfimStruct [] structs,
  int  count,
  HarmonyNBTicket ticket
)
{
//input values
  byte[] input_buffer = null;
  int input_index = 0;
  final int trpc_func_ordinal = 19;
//output values
  byte [] output_buffer = null;
  int output_index = 0;
  int output_length = 0;


  // <fingerprint-check>

    String fp_hash_client = "65e41023d3641407f891805433a58cac";
    String fp_hash_interface = "92f9c4cf4fa5615660791a8f5dc1ff29";

    // The lookup result is cached per instance. -1 means not yet asked, so the lookup runs on the
    // first call that has a handle. 0 rejects every later call with -99. 1 lets the call send
    // "match" instead of the interface hash. Any other value keeps sending the hash.
    if (trpc_blocking_EFIM_aps_i_fingerprint == -1 && server_handle != null)
    {
        trpc_blocking_EFIM_aps_i_fingerprint =
        server_handle.trpc_client_fingerprint_lookup(fp_hash_client,fp_hash_interface);
    }

    if (trpc_blocking_EFIM_aps_i_fingerprint == 0)
    {
        return -99;
    }
    else if (trpc_blocking_EFIM_aps_i_fingerprint == -2)
    {
        trpc_blocking_EFIM_aps_i_fingerprint = -1;
    }

  // </fingerprint-check>

  if (server_handle == null)
  {
    return -12;
  }

  long fish_counter = 0;

  // The fish counter, the protocol version, the encrypt setting and the whole round trip all stay
  // under this handle's lock. Calls on one handle therefore run one at a time, and each fish counter
  // matches the buffer it was taken for.
  synchronized(server_handle.fish_state_mutex)
  {
    fish_counter = EFRPCUtility.getFishCounter(server_handle);

    int trpc_version = server_handle.trpc_version;
    int encrypt = server_handle.encrypt;
    boolean zero_terminator = server_handle.zero_terminator;

	//serialize input values
	int input_length=0;

	// serialize function arguments
		// stack variable: structs
	  input_length += 1;
	  if (structs != null)
	  {
		  int temp_tally_value = 0;
		  // count, not structs.length, sets how many elements are sent. count must not exceed the
		  // array length.
		  for (int i=0; i < count; i++)
		  {
			  temp_tally_value = 0;

			  if (trpc_version >= 2) {
				  temp_tally_value += 1;
			  }

			  if (structs[i] != null)
				temp_tally_value += structs[i].trpc_CLIENT_tally_struct_EfimStruct_size(structs[i], trpc_version);

			   input_length += temp_tally_value;
		  }
	  }
		// stack variable: count
	  input_length += 4;

    // allocate the input buffer
    if (input_length > 0)
    {
      input_buffer = new byte[input_length];
    }

    //------------------------------------
    //------------------------------------
    //serialize

   //Serialize stack variable "count"
 		EFRPCUtility.int32ToBuffer( input_buffer, input_index, count, trpc_version, server_handle, encrypt);
      input_index += 4;

  // Serialize stack variable "structs"
  //structs[]
     if (structs == null) {
      //Serialize the data, a NULL pointer, and move the index
		input_buffer[input_index]=0;
		++input_index;


     }
     else {
      //Serialize the data, a valid pointer, and move the index
		input_buffer[input_index]=16;
		++input_index;


      for (int i = 0; i < count; i++) {

	  if (structs[i] == null ) {
	   //Serialize the data, a NULL pointer, and move the index
		input_buffer[input_index]=0;
		++input_index;

	  } else {
	   //Serialize the data, a valid pointer, and move the index
		if (trpc_version >= 2) {
			input_buffer[input_index]=16;
			++input_index;
		}

		// now serialize the struct itself
		input_index = structs[i].trpc_CLIENT_encode_struct_EfimStruct_as_input( structs[i], trpc_version, input_buffer, input_index, server_handle, encrypt);



       }
     }
   }


    // A mismatch is only logged. The buffer is still sent as it stands.
    if (input_index != input_length)
    {
      System.err.println("EFIM_aps_i: ERROR: input_index " + input_index + " != input_length " + input_length);
    }
  //------------------------------------
  //------------------------------------

  //send the call to the server and wait for a reply
  int[] call_status = new int[1];
  call_status[0] = 0;

  // Test switch; forces the client-process-output error when set.
  boolean TRPC_TEST_client_process_output = false;
  if (TRPC_TEST_client_process_output) {
	  call_status[0] = -89;
	  output_buffer = null;
  }

  //check to see if there's a valid socket
  if (server_handle.m_socket == null)
  {
    call_status[0] = -88;
    output_buffer = null;
  }

  // A forced test status or a missing socket leaves the status nonzero, so no call is made and the
  // status is mapped below.
  if (call_status[0] == 0){
	  if (trpc_blocking_EFIM_aps_i_fingerprint == 1) {
		  // fingerprints match
			output_buffer = server_handle.m_socket.trpc_call("EFIM_aps_i", input_buffer,  call_status, trpc_version, 1, trpc_func_ordinal, server_handle.timeout, 0, fish_counter, "match", ticket);
		} else {
			// otherwise send the interface fingerprint
			output_buffer = server_handle.m_socket.trpc_call("EFIM_aps_i", input_buffer,  call_status, trpc_version, 1, trpc_func_ordinal, server_handle.timeout, 0, fish_counter, fp_hash_interface, ticket);
		}
  }
  if (output_buffer != null)
  {
    output_length = output_buffer.length;
  }
  else
  {
    // A null reply with no error status is treated as -1030, which maps to -10. Later code never
    // reads a null buffer.
    if (call_status[0] >= 0)
      call_status[0] = -1030;
  }

  if (call_status[0] < 0)
  {
      // map the transport status to the result code
      switch (call_status[0])
      {
	  case -2:
              return -2;
	  case -4:
              return -99;
	  case -90:
              return -102;
	  case -1027:
              return -103;
	  case -1030:
              return -10;
	  case -1035:
              return -60;
	  case -89:
              return -41;
	  case -88:
              return -12;
	  case -87:
              return -24;
      default:
      return -100;
    }
  }

  // The reply starts with the 4-byte return value. aps_i has no out-parameters, so any bytes after
  // it turn the result into -3.
  if (output_length >= 0)
  {
    //start parsing output
   int received_EFIM_aps_i_return_value;

   // Deserialize the return value
 		received_EFIM_aps_i_return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
  output_index += 4;

    if (output_index != output_length)
    {
      System.err.println("EFIM_aps_i: ERROR: output_index " + output_index + " != output_length " + output_length);
      received_EFIM_aps_i_return_value = -3;
    }

    return received_EFIM_aps_i_return_value;
  }

  // This is only here so every path returns a value.
  return 0; // not reached: output_length is never negative here
  }
}

private int trpc_blocking_EFIM_aps_o_fingerprint = -1;

// Runs the aps_o call on its own thread and reports the result on the ticket.
public static class trpc_nonblocking_EFIM_aps_o extends Thread
{
  public trpc_nonblocking_EFIM_aps_o
  (
  	  HarmonyEFIM ref_class,
    HarmonyServerHandle  server_handle_arg,
    com.brirolor.harmony_efim.EfimStruct [] structs_arg,
    int [] count_arg,
    HarmonyNBTicket  nbticket_arg,
    int trpc_use_backwards_arg
  )
  {
    super("trpc_nonblocking_EFIM_aps_o_thread");
    this.ref_class	= ref_class;
    server_handle 	= server_handle_arg;
    structs 		= structs_arg;
    count 			= count_arg;
    nbticket      	= nbticket_arg;
    trpc_use_backwards = trpc_use_backwards_arg;
  }

  public void free()
  {
    server_handle = null;
    structs = null;
    nbticket = null;
  }

  public void run()
  {
    int ret_value = 0;
    if (trpc_use_backwards == 0) {
      ret_value = ref_class.trpc_blocking_EFIM_aps_o(server_handle, structs, count, nbticket);
    } else {
      ret_value = (new BridgeEFIM()).aps_o(server_handle, structs, count, nbticket);
    }

    if (nbticket != null)
      nbticket.finished(ret_value);

    free();
  }

  private final HarmonyEFIM ref_class;
  HarmonyServerHandle  server_handle;
  com.brirolor.harmony_efim.EfimStruct [] structs;
  int [] count;
  HarmonyNBTicket  nbticket;
  int trpc_use_backwards;
};

//------------------------------------------------------------
// API call
//------------------------------------------------------------
public int aps_o
(
  HarmonyServerHandle  server_handle_arg,
  com.brirolor.harmony_efim.EfimStruct [] structs_arg,
  int [] count_arg,
  HarmonyNBTicket  nbticket_arg
)
{
  int ret_val = 0;
  int trpc_use_backwards = 0;
  boolean skip_to_return = false;

  if (server_handle_arg != null)
  {
     trpc_use_backwards = server_handle_arg.backwards ? 1 : 0;
  }

  if (!skip_to_return && nbticket_arg == null)
  {
    if (trpc_use_backwards != 0)
    {
      ret_val = (new  BridgeEFIM()).aps_o(server_handle_arg, structs_arg, count_arg, null);
    }
    else
    {
      HarmonyNBTicket nbt = new HarmonyNBTicket();
      trpc_nonblocking_EFIM_aps_o threadobj = new trpc_nonblocking_EFIM_aps_o(this, server_handle_arg, structs_arg, count_arg, nbt, 0);
      threadobj.start();

      nbt.block();
      nbt.cancel();

      double[] percent = new double[1];
      int [] reason = new int[1];
      int [] status = new int[1];

      nbt.check_progress(percent, reason, status);

      nbt = null;

      ret_val = status[0];
    }
  }
  else if (!skip_to_return)
  {
    ret_val = 0;

    nbticket_arg.server_handle = server_handle_arg;
    server_handle_arg.addFunction(new trpc_nonblocking_EFIM_aps_o(this, server_handle_arg, structs_arg, count_arg, nbticket_arg, trpc_use_backwards));
  }

  return ret_val;
}

//========================================
// Blocking client call for aps_o
public int trpc_blocking_EFIM_aps_o
(
  HarmonyServerHandle   server_handle,
  com.brirolor.harmony_efim.EfimStruct [] structs,
  int [] count,
  HarmonyNBTicket ticket
)
{
//input values
  byte[] input_buffer = null;
  int input_index = 0;
  final int trpc_func_ordinal = 19;
//output values
  byte [] output_buffer = null;
  int output_index = 0;
  int output_length = 0;
  // presence flag of the current struct; only sent per element from version 2 on
  byte struct_present = 16;


  // <fingerprint-check>

    String fp_hash_client = "63f6d1103a864df3f4010040150a4092";
    String fp_hash_interface = "a0bf81b122f6523c7b1faf3ecde40950";

    if (trpc_blocking_EFIM_aps_o_fingerprint == -1 && server_handle != null)
    {
        trpc_blocking_EFIM_aps_o_fingerprint =
        server_handle.trpc_client_fingerprint_lookup(fp_hash_client,fp_hash_interface);
    }

    if (trpc_blocking_EFIM_aps_o_fingerprint == 0)
    {
        return -99;
    }
    else if (trpc_blocking_EFIM_aps_o_fingerprint == -2)
    {
        trpc_blocking_EFIM_aps_o_fingerprint = -1;
    }

  // </fingerprint-check>

  if (server_handle == null)
  {
    return -12;
  }

  long fish_counter = 0;

  synchronized(server_handle.fish_state_mutex)
  {
    fish_counter = EFRPCUtility.getFishCounter(server_handle);

    int trpc_version = server_handle.trpc_version;
    int encrypt = server_handle.encrypt;
    boolean zero_terminator = server_handle.zero_terminator;

	//serialize input values
	int input_length=0;

	// serialize function arguments
		// stack variable: structs
	  input_length += 1;
		// stack variable: count
	  input_length += 1;
	  if (count != null)
	  {
	 input_length += 4;
	  }

    // allocate the input buffer
    if (input_length > 0)
    {
      input_buffer = new byte[input_length];
    }

    //------------------------------------
    //------------------------------------
    //serialize

   //Serialize stack variable "count"
  //count
		if (count== null)
		{
		  //Serialize the data, a NULL pointer, and move the index
		  input_buffer[input_index]=0;
		  ++input_index;


		}
		else {
		  //Serialize the data, a valid pointer, and move the index
		  input_buffer[input_index]=16;
		  ++input_index;

		EFRPCUtility.int32ToBuffer( input_buffer, input_index, count[0], trpc_version, server_handle, encrypt);
		    input_index += 4;

		}

  // Serialize stack variable "structs"
  //structs[]
		if (structs == null)
		{
		//Serialize the data, a NULL pointer, and move the index
		  input_buffer[input_index]=0;
		  ++input_index;


		}
		else {
		//Serialize the data, a valid pointer, and move the index
		  input_buffer[input_index]=16;
		  ++input_index;


		}


    if (input_index != input_length)
    {
      System.err.println("EFIM_aps_o: ERROR: input_index " + input_index + " != input_length " + input_length);
    }
  //------------------------------------
  //------------------------------------

  //send the call to the server and wait for a reply
  int[] call_status = new int[1];
  call_status[0] = 0;

  // Test switch; forces the client-process-output error when set.
  boolean TRPC_TEST_client_process_output = false;
  if (TRPC_TEST_client_process_output) {
	  call_status[0] = -89;
	  output_buffer = null;
  }

  //check to see if there's a valid socket
  if (server_handle.m_socket == null)
  {
    call_status[0] = -88;
    output_buffer = null;
  }

  if (call_status[0] == 0){
	  if (trpc_blocking_EFIM_aps_o_fingerprint == 1) {
		  // fingerprints match
			output_buffer = server_handle.m_socket.trpc_call("EFIM_aps_o", input_buffer,  call_status, trpc_version, 1, trpc_func_ordinal, server_handle.timeout, 0, fish_counter, "match", ticket);
		} else {
			// otherwise send the interface fingerprint
			output_buffer = server_handle.m_socket.trpc_call("EFIM_aps_o", input_buffer,  call_status, trpc_version, 1, trpc_func_ordinal, server_handle.timeout, 0, fish_counter, fp_hash_interface, ticket);
		}
  }
  if (output_buffer != null)
  {
    output_length = output_buffer.length;
  }
  else
  {
    if (call_status[0] >= 0)
      call_status[0] = -1030;
  }

  if (call_status[0] < 0)
  {
      // map the transport status to the result code
      switch (call_status[0])
      {
	  case -2:
              return -2;
	  case -4:
              return -99;
	  case -90:
              return -102;
	  case -1027:
              return -103;
	  case -1030:
              return -10;
	  case -1035:
              return -60;
	  case -89:
              return -41;
	  case -88:
              return -12;
	  case -87:
              return -24;
      default:
      return -100;
    }
  }

  if (output_length >= 0)
  {
    //start parsing output
   int received_EFIM_aps_o_return_value;

   // Deserialize the return value
 		received_EFIM_aps_o_return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
  output_index += 4;

   //Deserialize stack variable "count"
  //count
		if (count != null)
		{
		if (output_buffer[output_index]==0) {
			++output_index;
		//Deserialize the data, a NULL pointer, and move the index
		  count = null;
		}
		else {
			 ++output_index;
		//Deserialize the data, a valid pointer, and move the index
		 count[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
		  output_index += 4;

		}
		}
		else {
		if (output_buffer[output_index]==0) {
			++output_index;
		//a NULL pointer, move the index
		}
		else {
			++output_index;
		//a valid pointer, skip the value and move the index
		  output_index += 4;

		}
		}


  // Deserialize stack variable "structs"
  //structs[]
		if (output_buffer[output_index++] != 0)
		{
		  // The count from the reply sets how many elements are read into the caller's array. This
		  // check keeps the loop inside the array. A present array with no usable count makes the
		  // result -3.
		  if (count == null || structs == null || count[0] < 0 || count[0] > structs.length)
		  {
		    System.err.println("EFIM_aps_o: ERROR: reply count does not fit the structs array");
		    return -3;
		  }
		  for (int i = 0; i < count[0]; i++) {

		   if (trpc_version >= 2) {
				struct_present = output_buffer[output_index++];
		   }

		   if (struct_present == 0)
			{
				structs[i] = null;
			}
		   else
			{
			  // Each present element is decoded into the struct object that is already there. The
			  // caller must pre-fill structs with non-null objects for every index the reply may
			  // mark present.
			  output_index = structs[i].trpc_CLIENT_decode_struct_EfimStruct_from_output( structs[i], zero_terminator, trpc_version, output_buffer, output_index, 0, 2, server_handle, encrypt);
			}
		  }
		}


    // Leftover or missing reply bytes replace the server's return value with -3.
    if (output_index != output_length)
    {
      System.err.println("EFIM_aps_o: ERROR: output_index " + output_index + " != output_length " + output_length);
      received_EFIM_aps_o_return_value = -3;
    }

    return received_EFIM_aps_o_return_value;
  }

  return 0; // not reached: output_length is never negative here
  }
}

private int trpc_blocking_EFIM_aps_io_fingerprint = -1;

//========================================
// Blocking client call for aps_io
public int trpc_blocking_EFIM_aps_io
(
  HarmonyServerHandle   server_handle,
  com.brirolor.harmony_efim.EfimStruct [] structs,
  int [] count,
  HarmonyNBTicket ticket
)
{
//input values
  byte[] input_buffer = null;
  int input_index = 0;
  final int trpc_func_ordinal = 19;
//output values
  byte [] output_buffer = null;
  int output_index = 0;
  int output_length = 0;
  // presence flag of the current struct; only sent per element from version 2 on
  byte struct_present = 16;


  // <fingerprint-check>

    String fp_hash_client = "5e9fc0abcbca34e28a907df94cce20a5";
    String fp_hash_interface = "726a92658e3b120d1bcb6facfb886d70";

    if (trpc_blocking_EFIM_aps_io_fingerprint == -1 && server_handle != null)
    {
        trpc_blocking_EFIM_aps_io_fingerprint =
        server_handle.trpc_client_fingerprint_lookup(fp_hash_client,fp_hash_interface);
    }

    if (trpc_blocking_EFIM_aps_io_fingerprint == 0)
    {
        return -99;
    }
    else if (trpc_blocking_EFIM_aps_io_fingerprint == -2)
    {
        trpc_blocking_EFIM_aps_io_fingerprint = -1;
    }

  // </fingerprint-check>

  if (server_handle == null)
  {
    return -12;
  }

  long fish_counter = 0;

  synchronized(server_handle.fish_state_mutex)
  {
    fish_counter = EFRPCUtility.getFishCounter(server_handle);

    int trpc_version = server_handle.trpc_version;
    int encrypt = server_handle.encrypt;
    boolean zero_terminator = server_handle.zero_terminator;

	//serialize input values
	int input_length=0;

	// serialize function arguments
		// stack variable: structs
	  input_length += 1;
	  // When structs is non-null, count must be non-null too, because count[0] bounds both the
	  // tally and the writer.
	  if (structs != null)
	  {
		  int temp_tally_value = 0;
		  for (int i=0; i < count[0]; i++)
		  {
			  temp_tally_value = 0;

			  if (trpc_version >= 2) {
				  temp_tally_value += 1;
			  }

			  if (structs[i] != null)
				temp_tally_value += structs[i].trpc_CLIENT_tally_struct_EfimStruct_size(structs[i], trpc_version);

			   input_length += temp_tally_value;
		  }
	  }
		// stack variable: count
	  input_length += 1;
	  if (count != null)
	  {
	 input_length += 4;
	  }

    // allocate the input buffer
    if (input_length > 0)
    {
      input_buffer = new byte[input_length];
    }

    //------------------------------------
    //------------------------------------
    //serialize

   //Serialize stack variable "count"
  //count
		if (count== null)
		{
		  //Serialize the data, a NULL pointer, and move the index
		  input_buffer[input_index]=0;
		  ++input_index;


		}
		else {
		  //Serialize the data, a valid pointer, and move the index
		  input_buffer[input_index]=16;
		  ++input_index;

		EFRPCUtility.int32ToBuffer( input_buffer, input_index, count[0], trpc_version, server_handle, encrypt);
		    input_index += 4;

		}

  // Serialize stack variable "structs"
  //structs[]
     if (structs == null) {
      //Serialize the data, a NULL pointer, and move the index
		input_buffer[input_index]=0;
		++input_index;


     }
     else {
      //Serialize the data, a valid pointer, and move the index
		input_buffer[input_index]=16;
		++input_index;


      for (int i = 0; i < count[0]; i++) {

	  if (structs[i] == null ) {
	   //Serialize the data, a NULL pointer, and move the index
		input_buffer[input_index]=0;
		++input_index;

	  } else {
	   //Serialize the data, a valid pointer, and move the index
		if (trpc_version >= 2) {
			input_buffer[input_index]=16;
			++input_index;
		}

		// now serialize the struct itself
		input_index = structs[i].trpc_CLIENT_encode_struct_EfimStruct_as_input( structs[i], trpc_version, input_buffer, input_index, server_handle, encrypt);



       }
     }
   }


    if (input_index != input_length)
    {
      System.err.println("EFIM_aps_io: ERROR: input_index " + input_index + " != input_length " + input_length);
    }
  //------------------------------------
  //------------------------------------

  //send the call to the server and wait for a reply
  int[] call_status = new int[1];
  call_status[0] = 0;

  // Test switch; forces the client-process-output error when set.
  boolean TRPC_TEST_client_process_output = false;
  if (TRPC_TEST_client_process_output) {
	  call_status[0] = -89;
	  output_buffer = null;
  }

  //check to see if there's a valid socket
  if (server_handle.m_socket == null)
  {
    call_status[0] = -88;
    output_buffer = null;
  }

  if (call_status[0] == 0){
	  if (trpc_blocking_EFIM_aps_io_fingerprint == 1) {
		  // fingerprints match
			output_buffer = server_handle.m_socket.trpc_call("EFIM_aps_io", input_buffer,  call_status, trpc_version, 1, trpc_func_ordinal, server_handle.timeout, 0, fish_counter, "match", ticket);
		} else {
			// otherwise send the interface fingerprint
			output_buffer = server_handle.m_socket.trpc_call("EFIM_aps_io", input_buffer,  call_status, trpc_version, 1, trpc_func_ordinal, server_handle.timeout, 0, fish_counter, fp_hash_interface, ticket);
		}
  }
  if (output_buffer != null)
  {
    output_length = output_buffer.length;
  }
  else
  {
    if (call_status[0] >= 0)
      call_status[0] = -1030;
  }

  if (call_status[0] < 0)
  {
      // map the transport status to the result code
      switch (call_status[0])
      {
	  case -2:
              return -2;
	  case -4:
              return -99;
	  case -90:
              return -102;
	  case -1027:
              return -103;
	  case -1030:
              return -10;
	  case -1035:
              return -60;
	  case -89:
              return -41;
	  case -88:
              return -12;
	  case -87:
              return -24;
      default:
      return -100;
    }
  }

  if (output_length >= 0)
  {
    //start parsing output
   int received_EFIM_aps_io_return_value;

   // Deserialize the return value
 		received_EFIM_aps_io_return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
  output_index += 4;

   //Deserialize stack variable "count"
  //count
		if (count != null)
		{
		if (output_buffer[output_index]==0) {
			++output_index;
		//Deserialize the data, a NULL pointer, and move the index
		  count = null;
		}
		else {
			 ++output_index;
		//Deserialize the data, a valid pointer, and move the index
		 count[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
		  output_index += 4;

		}
		}
		else {
		if (output_buffer[output_index]==0) {
			++output_index;
		//a NULL pointer, move the index
		}
		else {
			++output_index;
		//a valid pointer, skip the value and move the index
		  output_index += 4;

		}
		}


  // Deserialize stack variable "structs"
  //structs[]
		if (output_buffer[output_index++] != 0)
		{
		  // The count from the reply must fit the caller's array, or the call returns -3 without
		  // decoding anything.
		  if (count == null || structs == null || count[0] < 0 || count[0] > structs.length)
		  {
		    System.err.println("EFIM_aps_io: ERROR: reply count does not fit the structs array");
		    return -3;
		  }
		  for (int i = 0; i < count[0]; i++) {

		   if (trpc_version >= 2) {
				struct_present = output_buffer[output_index++];
		   }

		   if (struct_present == 0)
			{
				structs[i] = null;
			}
		   else
			{
			  output_index = structs[i].trpc_CLIENT_decode_struct_EfimStruct_from_output( structs[i], zero_terminator, trpc_version, output_buffer, output_index, 0, 3, server_handle, encrypt);
			}
		  }
		}


    if (output_index != output_length)
    {
      System.err.println("EFIM_aps_io: ERROR: output_index " + output_index + " != output_length " + output_length);
      received_EFIM_aps_io_return_value = -3;
    }

    return received_EFIM_aps_io_return_value;
  }

  return 0; // not reached: output_length is never negative here
  }
}


        /**
         * Worker that performs one aps_io call off the caller's thread and reports the result
         * through its ticket.
         */
        public static class trpc_nonblocking_EFIM_aps_io extends Thread    
    {
                HarmonyServerHandle server_handle;
                EfimStruct foo[];                int sz[];                
        HarmonyNBTicket nbticket;
                int trpc_use_backwards;
                private final HarmonyEFIM outer;
        public trpc_nonblocking_EFIM_aps_io(HarmonyEFIM _outer, HarmonyServerHandle h, EfimStruct l[],                int s[],                HarmonyNBTicket t,  int trpc_use_b)
        {
            super("trpc_nonblocking_EFIM_aps_io_thread");outer = _outer;                server_handle = h;
                foo = l;
                sz = s;
                nbticket = t;
                                trpc_use_backwards = trpc_use_b;
        }
        public void free()
        {
            foo = null;
            server_handle = null;
                        nbticket = null;
        }
        /**
         * finished() is called before free(), so the ticket is notified while its reference is
         * still held. free() then drops the references so the finished thread keeps nothing alive.
         */
        public void run()
        {
            int ret = 0;
                        if(trpc_use_backwards == 0)
                                            ret = outer.trpc_blocking_EFIM_aps_io(server_handle,                                                 foo, sz,                                                 nbticket);
                                            else
                            ret = (new BridgeEFIM()).aps_io(server_handle,                                                 foo, sz,                                                 nbticket);
            if(nbticket != null)
                nbticket.finished(ret);
            free();
        }
    };
    
        /**
         * Entry point. With a null ticket it returns the call's result. With a ticket it queues
         * the work and returns 0 immediately, and the real result arrives through
         * ticket.finished().
         */
        public int aps_io(
                 HarmonyServerHandle server_handle,
                 EfimStruct foo[],
                                 int sz[],
                                 HarmonyNBTicket ticket)
    
    {
        
                int ret = 0;
                // A null handle counts as not backwards.
                boolean backwards_to_caller = false;
                if(server_handle != null && 
            server_handle.backwards == true)
            backwards_to_caller = true;

                boolean i_done = false;
                                  
                if(i_done == false)
            {
                if(ticket == null)
                {
                                        // In backwards mode a synchronous call goes straight to
                                        // the bridge on this thread, with no worker.
                                        if(backwards_to_caller)                                        ret = (new BridgeEFIM()).aps_io(server_handle,                                                 foo,                                                 sz,                                                 ticket);
                    else
                    {
                                            // Otherwise the work still runs on a worker thread
                                            // while this thread waits. The result is read back
                                            // from the private ticket's progress slots.
                                            HarmonyNBTicket n_ticket = new HarmonyNBTicket();
                        (new HarmonyEFIM.trpc_nonblocking_EFIM_aps_io(this,server_handle,foo,
                            sz,
                            n_ticket,
                            (backwards_to_caller) ? 1 : 0)).start();
                        n_ticket.block();
                        n_ticket.cancel();
                        int op_id[] = {0};
                        int local_result[] = {0};
                        double percent[] = {0};                        
                        // Only local_result is used. The percent and op_id values are ignored.
                        n_ticket.check_progress(percent, op_id, local_result);
                        ret = local_result[0];
                    }
                }
                else
                {
                                        ret = 0;
                    // The handle is stored on the caller's ticket before queueing, and this path
                    // requires a non-null server_handle.
                    ticket.server_handle = server_handle;
                    server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_aps_io(this,server_handle,
                            foo,
                            sz,
                            ticket,
                            (backwards_to_caller == true) ? 1 : 0));
                }
            }
        return ret;
    }


/**
 * Cached lookup result shared by all calls on this instance. -1 means not looked up yet, 0 makes
 * every call return -99 without contacting the server, 1 sends the "match" tag, and any other
 * value sends the local serial string instead.
 */
private int trpc_blocking_EFIM_aps_om_fingerprint = -1;
public int trpc_blocking_EFIM_aps_om(HarmonyServerHandle client,                EfimStruct foo[][],                int sz[],                HarmonyNBTicket ticket)    {
     
         
        byte input_buffer[] = null;
        int input_index=0;
        int i;
        int em_check_sock_in_use = 0;
        int[] status = {0};         
        byte output_buffer[] = null;
        int output_index = 0;
        int output_length = 0;
        int ret = 0;
                int element_present;
        int retval;
        String serial_number="d023ec82a3d5377d3311cb867e60fb66";
        String here_serial="3bb7bdeadf15544bc240496b763221ca";
        // The lookup runs only while the cache holds -1. With a null client nothing is looked up
        // and the null check below returns -12.
        if(client != null && trpc_blocking_EFIM_aps_om_fingerprint == -1)
                trpc_blocking_EFIM_aps_om_fingerprint = client.trpc_client_fingerprint_lookup(serial_number,here_serial);
        if(trpc_blocking_EFIM_aps_om_fingerprint == 0)
        {
            return(-99);
        }
        // -2 is not kept. This call still goes ahead with the serial-string tag, and the reset to
        // -1 makes the next call repeat the lookup.
        if(trpc_blocking_EFIM_aps_om_fingerprint == (-2) )
            trpc_blocking_EFIM_aps_om_fingerprint = -1;
        if(client == null)
            return(-12);
             // The fish counter is read and the call is made under the same lock, so concurrent
             // calls on one client cannot interleave their counter use with another call's
             // request.
             synchronized(client.fish_state_mutex) {
        long fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(client);
                int trpc_version = (int)client.trpc_version;
        int encrypt = client.encrypt;
                boolean zero_terminator = client.zero_terminator;
                        
  
        // The request carries no argument data, only two presence bytes, so input_length is 2.
        int input_length = 0;        input_length+=0;
        input_length++;
        input_length++;        
        input_buffer = new byte[input_length+0];        
        // A presence byte of 16 tells the server the caller wants sz back, and 0 says it does not.
        // The byte for foo below works the same way.
        if(sz == null)
            input_buffer[input_index++] = 0;            
        else
            input_buffer[input_index++] = 16;            
        if(foo == null)
            input_buffer[input_index++] = 0;            
        else
            input_buffer[input_index++] = 16;            
        if(input_index != input_length)
            System.err.println("EFIM_aps_om: ERROR: input_index "+input_index+" != input_length "+input_length);
        status[0] = 0;        
        if(em_check_sock_in_use != 0)
        {            
            status[0] = -89;            
            output_buffer = null;        
        }        
        // Without a socket no call is made. -88 is mapped to -12 below.
        if(client.m_socket == null)
        {            
            status[0] = -88;            
            output_buffer = null;        
        }        
        if(status[0] == 0)
        {        
            if(trpc_blocking_EFIM_aps_om_fingerprint == 1)
                output_buffer = client.m_socket.trpc_call("EFIM_aps_om",input_buffer,status,
                        trpc_version,1,19,                    client.timeout,
                    0,
                    fish_counter,"match",ticket);
            else
                output_buffer = client.m_socket.trpc_call("EFIM_aps_om",input_buffer,status,
                        trpc_version,1,19,                    client.timeout,
                    0,
                    fish_counter,"3bb7bdeadf15544bc240496b763221ca",ticket);
        }
        // A null reply that carries no negative status is turned into -1030, which maps to -10, so
        // a missing buffer never reaches the decoder.
        if(output_buffer != null)
            output_length = output_buffer.length;
else if(status[0] >= 0)
            status[0] = -1030;
        // Transport codes are translated into this API's return codes, and anything unlisted
        // becomes -100. Copying the negative code into output_length is what skips the decode
        // block below.
        if(status[0] < 0)
        {
            retval = (int)status[0];            
            output_length = retval;
            if(retval == -2)
                ret = -2;            
            else if(retval == -4)
                ret = -99;            
            else if(retval == -90)
                ret = -102;            
            else if(retval == -1027)
                ret = -103;            
            else if(retval == -1030)
                ret = -10;            
            else if(retval == -1035)
                ret = -60;            
            else if(retval == -89)
                ret = -41;            
            else if(retval == -88)
                ret = -12;            
            else if(retval == -87)
                ret = -24;            
            else
                ret = -100;        
        }        
        // Reply layout: a 4-byte return value, then a presence byte for sz with 4 bytes if
        // present, then a presence byte for the array followed by its elements. For example, a
        // reply holding a count of 0 and a present but empty array is 4+1+4+1 = 10 bytes.
        if(output_length >= 0)
        {
            ret = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_buffer,                                    output_index,                                     trpc_version,client,encrypt);            
            output_index+=4;            
            if(sz != null)
            {
                // A zero presence byte nulls only the local sz reference. The caller's array keeps
                // whatever it held.
                if( output_buffer[output_index++] != 0)                
                {
                    sz[0] = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_buffer,                                                                            output_index,trpc_version,client,
                        encrypt);                    
                    output_index+=4;
                }
                else
                    sz = null;
            }
            else
            {
                // The caller did not ask for sz, but its 4 bytes are still skipped when present so
                // the offsets stay aligned.
                if( output_buffer[output_index++] != 0)                
                {
                    output_index+=4;
                }
            }            
            if(foo != null)
            {
                if( output_buffer[output_index++] != 0)
                {
                                    // Every element takes at least one byte, so a count larger
                                    // than the bytes left cannot be valid. Returning -3 here
                                    // leaves foo untouched, and the lock is released on the way
                                    // out.
                                    if(sz[0] > output_length - output_index)
                    {
                        System.err.println("EFIM_aps_om: ERROR: sz "+sz[0]+" exceeds output_length "+output_length);
                        return(-3);
                    }
                                    // A count of 0 or below yields a null array rather than an
                                    // empty one.
                                    if(sz[0] <= 0)                    
                        foo[0] = null;
                    else
                        foo[0] = new EfimStruct[sz[0]];
                    for(i=0; i<sz[0]; i++)
                        foo[0][i] = new EfimStruct();
                    for(i=0; i<sz[0]; i++)                    
                    {
                        // Before protocol version 2 there is no per-element marker and every
                        // element is present. From version 2 on, a leading 0 byte means the
                        // element is null.
                        if( trpc_version < 2 )
                        {
                            element_present = 1;
                        }
                        else
                        {
                            element_present = output_buffer[output_index++];
                        }                        
                        if(element_present == 0)
                            foo[0][i] = null;                        
                        else
                        {
                            foo[0][i] = new EfimStruct();
                            // The decoder returns the offset just past the struct it read, so
                            // output_index follows variable-length elements.
                            output_index = foo[0][i].trpc_CLIENT_decode_struct_EfimStruct_from_output(foo[0][i],
                                    zero_terminator,                                     trpc_version,                                    output_buffer,output_index,0,6,client,
                                encrypt);                        
                        }
                    }
                }
                else
                {
                    foo[0] = null;
                }
            }
            else
            {
                if( output_buffer[output_index++] != 0)
                {
                    for(i=0; i<sz[0]; i++)                    
                    {
                        if( trpc_version < 2 )
                        {                            element_present = 1;
                        }
                        else
                        {
                            element_present = output_buffer[output_index++];
                        }                        
                        if(element_present != 0)
                        {
                            output_index = foo[0][i].trpc_CLIENT_decode_struct_EfimStruct_from_output(
                                foo[0][i],
                                zero_terminator,
                                trpc_version,
                                output_buffer,output_index,1,6,client,
                                encrypt);
                        }
                    }
                }
            }            
             // Every reply byte must be consumed. Leftover or overrun bytes replace the server's
             // result with -3, though the out arguments may already be partly filled.
             if(output_index != output_length)
            {
                System.err.println("EFIM_aps_om: ERROR: output_index "+output_index+" != output_length "+output_length);                
                 ret = -3;            
            }        
        }    
        return(ret);
        }
        }        
    
    /**
     * Same as the aps_io worker, but for aps_om, whose array is handed back through foo[0].
     */
    public static class trpc_nonblocking_EFIM_aps_om extends Thread    
    {
                HarmonyServerHandle server_handle;
                EfimStruct foo[][];                int sz[];                
        HarmonyNBTicket nbticket;
                int trpc_use_backwards;
                private final HarmonyEFIM outer;
        public trpc_nonblocking_EFIM_aps_om(HarmonyEFIM _outer, HarmonyServerHandle h, EfimStruct l[][],                int s[],                HarmonyNBTicket t,  int trpc_use_b)
        {
            super("trpc_nonblocking_EFIM_aps_om_thread");outer = _outer;                server_handle = h;
                foo = l;
                sz = s;
                nbticket = t;
                                trpc_use_backwards = trpc_use_b;
        }
        public void free()
        {
            foo = null;
            server_handle = null;
                        nbticket = null;
        }
        /**
         * Notifies the ticket, then drops its references.
         */
        public void run()
        {
            int ret = 0;
                        if(trpc_use_backwards == 0)
                                            ret = outer.trpc_blocking_EFIM_aps_om(server_handle,                                                 foo, sz,                                                 nbticket);
                                            else
                            ret = (new BridgeEFIM()).aps_om(server_handle,                                                 foo, sz,                                                 nbticket);
            if(nbticket != null)
                nbticket.finished(ret);
            free();
        }
    };
    
        /**
         * Same dispatch rules as aps_io. The result array is returned in foo[0] and the count in
         * sz[0].
         */
        public int aps_om(
                 HarmonyServerHandle server_handle,
                 EfimStruct foo[][],
                                 int sz[],
                                 HarmonyNBTicket ticket)
    
    {
        
                int ret = 0;
                boolean backwards_to_caller = false;
                if(server_handle != null && 
            server_handle.backwards == true)
            backwards_to_caller = true;

                boolean i_done = false;
                                  
                if(i_done == false)
            {
                if(ticket == null)
                {
                                        // Backwards mode with no ticket calls the bridge directly.
                                        if(backwards_to_caller)                                        ret = (new BridgeEFIM()).aps_om(server_handle,                                                 foo,                                                 sz,                                                 ticket);
                    else
                    {
                                            // Runs the call on a worker thread and waits for its
                                            // result.
                                            HarmonyNBTicket n_ticket = new HarmonyNBTicket();
                        (new HarmonyEFIM.trpc_nonblocking_EFIM_aps_om(this,server_handle,foo,
                            sz,
                            n_ticket,
                            (backwards_to_caller) ? 1 : 0)).start();
                        n_ticket.block();
                        n_ticket.cancel();
                        int op_id[] = {0};
                        int local_result[] = {0};
                        double percent[] = {0};                        
                        n_ticket.check_progress(percent, op_id, local_result);
                        ret = local_result[0];
                    }
                }
                else
                {
                                        ret = 0;
                    // Queued asynchronously. The result arrives via ticket.finished(), and
                    // server_handle must be non-null.
                    ticket.server_handle = server_handle;
                    server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_aps_om(this,server_handle,
                            foo,
                            sz,
                            ticket,
                            (backwards_to_caller == true) ? 1 : 0));
                }
            }
        return ret;
    }


/**
 * Cached lookup for aai_io, with the same meanings as the aps_om cache: -1 unknown, 0 refuse, 1
 * "match", -2 retry next time.
 */
private int trpc_blocking_EFIM_aai_io_fingerprint = -1;
public int trpc_blocking_EFIM_aai_io(HarmonyServerHandle client,                int lvls[][],                HarmonyNBTicket ticket)    {
     
         
        byte input_buffer[] = null;
        int input_index=0;
        int j,k;
        int em_check_sock_in_use = 0;
        int[] status = {0};         
        byte output_buffer[] = null;
        int output_index = 0;
        int output_length = 0;
        int ret = 0;
        int retval;
        String serial_number="f9c563cd2bc4e4f418995a0c805d831b";
        String here_serial="839e30f739a94b12f50757d450cc882d";
        if(client != null && trpc_blocking_EFIM_aai_io_fingerprint == -1)
                trpc_blocking_EFIM_aai_io_fingerprint = client.trpc_client_fingerprint_lookup(serial_number,here_serial);
        if(trpc_blocking_EFIM_aai_io_fingerprint == 0)
        {
            return(-99);
        }
        if(trpc_blocking_EFIM_aai_io_fingerprint == (-2) )
            trpc_blocking_EFIM_aai_io_fingerprint = -1;
        // The lookup is skipped for a null client, which returns -12 here.
        if(client == null)
            return(-12);
             // Counter read and call happen under one lock, as in aps_om.
             synchronized(client.fish_state_mutex) {
        long fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(client);
                int trpc_version = (int)client.trpc_version;
        int encrypt = client.encrypt;
                        
  
        // A fixed 2 by 3 grid of 32-bit ints, so the request is always 24 bytes. lvls must be at
        // least 2 by 3.
        int lvls_length = 0;                for(k = 0; k < 2; k++)                    for(j = 0; j < 3; j++)
             {                    lvls_length+=4;                }
        input_buffer = new byte[lvls_length+0];                for(k = 0; k < 2; k++)        {                    for(j = 0; j < 3; j++)                     {                        com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input_buffer,input_index,lvls[k][j],                                                    trpc_version,client,
                                                encrypt);                        input_index+=4;                    }                }        
        if(input_index != lvls_length)
            System.err.println("EFIM_aai_io: ERROR: input_index "+input_index+" != input_length "+lvls_length);
        // Start from "no error". Only a missing socket sets a failure code before the call.
        status[0] = 0;        
        if(em_check_sock_in_use != 0)
        {            
            status[0] = -89;            
            output_buffer = null;        
        }        
        if(client.m_socket == null)
        {            
            status[0] = -88;            
            output_buffer = null;        
        }        
        if(status[0] == 0)
        {        
            if(trpc_blocking_EFIM_aai_io_fingerprint == 1)
                output_buffer = client.m_socket.trpc_call("EFIM_aai_io",input_buffer,status,
                        trpc_version,1,19,                    client.timeout,
                    0,
                    fish_counter,"match",ticket);
            else
                output_buffer = client.m_socket.trpc_call("EFIM_aai_io",input_buffer,status,
                        trpc_version,1,19,                    client.timeout,
                    0,
                    fish_counter,"839e30f739a94b12f50757d450cc882d",ticket);
        }
        // A null reply without a status becomes -1030, which maps to -10.
        if(output_buffer != null)
            output_length = output_buffer.length;
else if(status[0] >= 0)
            status[0] = -1030;
        // Same code translation as aps_om, and the negative output_length skips decoding.
        if(status[0] < 0)
        {
            retval = (int)status[0];            
            output_length = retval;
            if(retval == -2)
                ret = -2;            
            else if(retval == -4)
                ret = -99;            
            else if(retval == -90)
                ret = -102;            
            else if(retval == -1027)
                ret = -103;            
            else if(retval == -1030)
                ret = -10;            
            else if(retval == -1035)
                ret = -60;            
            else if(retval == -89)
                ret = -41;            
            else if(retval == -88)
                ret = -12;            
            else if(retval == -87)
                ret = -24;            
            else
                ret = -100;        
        }        
        // The reply is a 4-byte result followed by the 24-byte grid, 28 bytes in all. The grid
        // values overwrite lvls in place.
        if(output_length >= 0)
        {
            ret = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_buffer,                                    output_index,                                     trpc_version,client,encrypt);            
            output_index+=4;            
            for(k = 0; k < 2; k++)                {                for(j = 0; j < 3; j++)                 {                    lvls[k][j] = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_buffer,                                                                output_index,trpc_version,client,
                            encrypt);                    output_index+=4;                }            }            
             // A reply of any length other than 28 bytes sets -3, even though lvls has already
             // been overwritten.
             if(output_index != output_length)
            {
                System.err.println("EFIM_aai_io: ERROR: output_index "+output_index+" != output_length "+output_length);                
                 ret = -3;            
            }        
        }    
        return(ret);
        }
        }        
    
    /**
     * Worker for aai_io. The grid is updated in place inside the caller's array.
     */
    public static class trpc_nonblocking_EFIM_aai_io extends Thread    
    {
                HarmonyServerHandle server_handle;
                int foo[][];                
        HarmonyNBTicket nbticket;
                int trpc_use_backwards;
                private final HarmonyEFIM outer;
        public trpc_nonblocking_EFIM_aai_io(HarmonyEFIM _outer, HarmonyServerHandle h, int l[][],                HarmonyNBTicket t,  int trpc_use_b)
        {
            super("trpc_nonblocking_EFIM_aai_io_thread");outer = _outer;                server_handle = h;
                foo = l;
                nbticket = t;
                                trpc_use_backwards = trpc_use_b;
        }
        public void free()
        {
            server_handle = null;
                        nbticket = null;
        }
        /**
         * Notifies the ticket before dropping the handle and ticket.
         */
        public void run()
        {
            int ret = 0;
                        if(trpc_use_backwards == 0)
                                            ret = outer.trpc_blocking_EFIM_aai_io(server_handle,                                                 foo,                                                 nbticket);
                                            else
                            ret = (new BridgeEFIM()).aai_io(server_handle,                                                 foo,                                                 nbticket);
            if(nbticket != null)
                nbticket.finished(ret);
            free();
        }
    };
    
        /**
         * Same dispatch rules as aps_io. The grid is both input and output.
         */
        public int aai_io(
                 HarmonyServerHandle server_handle,
                 int foo[][],
                                 HarmonyNBTicket ticket)
    
    {
        
                int ret = 0;
                boolean backwards_to_caller = false;
                if(server_handle != null && 
            server_handle.backwards == true)
            backwards_to_caller = true;

                boolean i_done = false;
                                  
                if(i_done == false)
            {
                if(ticket == null)
                {
                                        // Backwards mode with no ticket calls the bridge directly.
                                        if(backwards_to_caller)                                        ret = (new BridgeEFIM()).aai_io(server_handle,                                                 foo,                                                 ticket);
                    else
                    {
                                            // Runs the call on a worker thread and blocks on a
                                            // private ticket.
                                            HarmonyNBTicket n_ticket = new HarmonyNBTicket();
                        (new HarmonyEFIM.trpc_nonblocking_EFIM_aai_io(this,server_handle,foo,
                            n_ticket,
                            (backwards_to_caller) ? 1 : 0)).start();
                        n_ticket.block();
                        n_ticket.cancel();
                        int op_id[] = {0};
                        int local_result[] = {0};
                        double percent[] = {0};                        
                        n_ticket.check_progress(percent, op_id, local_result);
                        ret = local_result[0];
                    }
                }
                else
                {
                                        ret = 0;
                    // Queued. The result comes through the ticket, and server_handle must be
                    // non-null.
                    ticket.server_handle = server_handle;
                    server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_aai_io(this,server_handle,
                            foo,
                            ticket,
                            (backwards_to_caller == true) ? 1 : 0));
                }
            }
        return ret;
    }


/**
 * Cached lookup for ai_io, with the same meanings as the other fingerprint caches.
 */
private int trpc_blocking_EFIM_ai_io_fingerprint = -1;
public int trpc_blocking_EFIM_ai_io(HarmonyServerHandle client,                int lvls[],                HarmonyNBTicket ticket)    {
     
         
        byte input_buffer[] = null;
        int input_index=0;
        int j,k;
        int em_check_sock_in_use = 0;
        int[] status = {0};         
        byte output_buffer[] = null;
        int output_index = 0;
        int output_length = 0;
        int ret = 0;
        int retval;
        String serial_number="abc852aeba4be2063fd6a3ee54196297";
        String here_serial="3a8212cbfb304ee76f7210eb94421285";
        if(client != null && trpc_blocking_EFIM_ai_io_fingerprint == -1)
                trpc_blocking_EFIM_ai_io_fingerprint = client.trpc_client_fingerprint_lookup(serial_number,here_serial);
        if(trpc_blocking_EFIM_ai_io_fingerprint == 0)
        {
            return(-99);
        }
        if(trpc_blocking_EFIM_ai_io_fingerprint == (-2) )
            trpc_blocking_EFIM_ai_io_fingerprint = -1;
        // A null client returns -12 after the lookup is skipped.
        if(client == null)
            return(-12);
             synchronized(client.fish_state_mutex) {
        long fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(client);
                int trpc_version = (int)client.trpc_version;
        int encrypt = client.encrypt;
                        
  
        // Ten 32-bit ints make a 40-byte request. lvls must hold at least 10 entries.
        int lvls_length = 0;                for(k = 0; k < 1; k++)                    for(j = 0; j < 10; j++)
             {                    lvls_length+=4;                }
        input_buffer = new byte[lvls_length+0];                for(j = 0; j < 10; j++)        {                    com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input_buffer,input_index,lvls[j],                                                    trpc_version,client,
                                                encrypt);                    input_index+=4;                }        
        if(input_index != lvls_length)
            System.err.println("EFIM_ai_io: ERROR: input_index "+input_index+" != input_length "+lvls_length);
        status[0] = 0;        
        if(em_check_sock_in_use != 0)
        {            
            status[0] = -89;            
            output_buffer = null;        
        }        
        if(client.m_socket == null)
        {            
            status[0] = -88;            
            output_buffer = null;        
        }        
        if(status[0] == 0)
        {        
            if(trpc_blocking_EFIM_ai_io_fingerprint == 1)
                output_buffer = client.m_socket.trpc_call("EFIM_ai_io",input_buffer,status,
                        trpc_version,1,19,                    client.timeout,
                    0,
                    fish_counter,"match",ticket);
            else
                output_buffer = client.m_socket.trpc_call("EFIM_ai_io",input_buffer,status,
                        trpc_version,1,19,                    client.timeout,
                    0,
                    fish_counter,"3a8212cbfb304ee76f7210eb94421285",ticket);
        }
        if(output_buffer != null)
            output_length = output_buffer.length;
else if(status[0] >= 0)
            status[0] = -1030;
        // Same translation of transport codes.
        if(status[0] < 0)
        {
            retval = (int)status[0];            
            output_length = retval;
            if(retval == -2)
                ret = -2;            
            else if(retval == -4)
                ret = -99;            
            else if(retval == -90)
                ret = -102;            
            else if(retval == -1027)
                ret = -103;            
            else if(retval == -1030)
                ret = -10;            
            else if(retval == -1035)
                ret = -60;            
            else if(retval == -89)
                ret = -41;            
            else if(retval == -88)
                ret = -12;            
            else if(retval == -87)
                ret = -24;            
            else
                ret = -100;        
        }        
        // The reply is a 4-byte result plus 10 ints, 44 bytes in all, written back into lvls.
        if(output_length >= 0)
        {
            ret = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_buffer,                                    output_index,                                     trpc_version,client,encrypt);            
            output_index+=4;            
            for(j = 0; j < 10; j++)                {                    lvls[j] = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_buffer,                                                                output_index,trpc_version,client,
                            encrypt);                    output_index+=4;                }            
             // Any reply length other than 44 bytes yields -3 after lvls has been overwritten.
             if(output_index != output_length)
            {
                System.err.println("EFIM_ai_io: ERROR: output_index "+output_index+" != output_length "+output_length);                
                 ret = -3;            
            }        
        }    
        return(ret);
        }
        }        
    

  /**
   * Sends the first bleh_dimension_1_size entries of bleh as strings and returns the server's
   * 32-bit result, or a negative error code. Example with version 2 and two non-null strings of
   * length 3: 4 + 1 + (1+3+1) + (1+3+1) = 15 bytes.
   */
  public int trpc_blocking_EFIM_asu_i(HarmonyServerHandle server_handle,byte[][] bleh, int bleh_dimension_1_size,HarmonyNBTicket nbticket){
        int trpc_version,encrypted,input_size,input_index,output_index=0,input_length=0,output_length=0;
        byte[] input_buffer=null,output_buffer=null;
        int bleh2=0;
        int i,j;
        int trpc_essential=0;
        String function_list_name="e454910ae8536dc22523b710dd2eb354";
        String function_compilation_hash_string="09e1eba1cf1ee399d9422b978bc947ca";
        boolean zero_terminator;



   

        /* get this server_handle's synchronization object */
        HarmonyServerHandle trpc_synch_server_handle=server_handle;

        /* look the fingerprint up on first use; a zero result makes the call return -99 */

        if (trpc_blocking_EFIM_asu_i_fingerprint==-1 && server_handle != null) {
            // Cached per instance: -1 means not looked up yet. A result of 1 sends "match" in
            // place of the compilation hash on each call.
            trpc_blocking_EFIM_asu_i_fingerprint=server_handle.trpc_client_fingerprint_lookup(function_list_name,function_compilation_hash_string);
        }
        // A result of -2 is reset to -1, so the next call repeats the lookup.
        if (trpc_blocking_EFIM_asu_i_fingerprint==0)
            return -99;
        else if (trpc_blocking_EFIM_asu_i_fingerprint==-2)
            trpc_blocking_EFIM_asu_i_fingerprint=-1;

        if (server_handle == null)
            return -12;

 /* synchronize on the structure */
 synchronized (trpc_synch_server_handle.fish_state_mutex)
 {
   /* counter passed along with the call */
   long function_counter=EFRPCUtility.getFishCounter(server_handle);

// These settings are read once under the lock, so the sizing and the encoding below use the same
// values.
trpc_version=server_handle.trpc_version;
encrypted=server_handle.encrypt;
zero_terminator=server_handle.zero_terminator;


/* count the amount of space that's needed for the input buffer */
input_size=0;

// Presence marker byte. Its value is 16 when the array is present and 0 when it is null.
input_size+=1;
if (1>0&&bleh!=null) {
  int trpc_send_size=0;

  // Each string costs its bytestrlen plus one terminator byte. From version 2 on, each string also
  // has its own type marker.
  for (i = 0; i < bleh_dimension_1_size;i++) {
    if (trpc_version>=2){
            trpc_send_size++; /* type marker before each string */
    }
      if (bleh[i]!=null) {
      trpc_send_size+=EFRPCUtility.bytestrlen(bleh[i])+1; /* string_length plus terminator */
      }
    input_size+=(1*trpc_send_size);
    trpc_send_size=0;
  }
}
// Leading int32 element count.
input_size+=4;
input_length+=input_size;
/* allocate the space for the input buffer */
if (input_length>0)
  input_buffer=new byte[input_length];


/* put the contents of the variables into the input buffer */
input_index=0;

// The element count is written even when bleh is null, so the receiver always reads four bytes
// first.
EFRPCUtility.int32ToBuffer(input_buffer,input_index,bleh_dimension_1_size,trpc_version,server_handle,encrypted);
input_index+=4;
if (1==1&&bleh!=null) {

  input_buffer[input_index++]=(byte)16;
  int trpc_send_size=0;
  for (i = 0; i < bleh_dimension_1_size;i++) {
    if (bleh[i]==null) {
      input_buffer[input_index++]=(byte)0;
    }
    else {    
        if (trpc_version>=2){
            input_buffer[input_index++]=(byte)16;
       }
       trpc_send_size=EFRPCUtility.bytestrlen(bleh[i]); /* string_length */
       System.arraycopy(bleh[i],0,input_buffer,input_index,trpc_send_size);
       // From version 10, with encryption on, the terminator is written before encrypting so that
       // it is encrypted along with the string bytes. Otherwise the string is copied in plain
       // form.
       if(trpc_version>=10 && encrypted==1) {
         input_buffer[input_index+trpc_send_size]=0;
         /* the string and its terminator are encrypted together */
         for(j=input_index;j<(input_index+trpc_send_size+1);j++)
            input_buffer[j]=EFRPCUtility.encryptByte(input_buffer[j],server_handle);
         input_index+=trpc_send_size+1;
       } 
       else {
         input_index+=trpc_send_size; // data
         input_buffer[input_index++]=(byte)0; /* terminator */
       }
       trpc_send_size=0; // set back to 0
    }
  }
}
else
  input_buffer[input_index++]=(byte)0;

// A mismatch here means the sizing pass and the encoding pass disagree. It is only logged, and the
// call still goes ahead.
if (input_index!=input_length) {
  System.err.println(new StringBuffer().append("EFIM_asu_i: ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString());
}


    /* call to server */

    int[] error_returned=new int[1];
    error_returned[0]=0;


    // trpc_essential stays 0 in this method, so this branch never sets -89.
    if (trpc_essential!=0) {
      error_returned[0]=-89;
      output_buffer=null;
    }


    // With no socket, -88 is set and later mapped to -12 without contacting the server.
    if (server_handle.m_socket == null) {
      error_returned[0]=-88;
      output_buffer=null;
    }

    if (error_returned[0] == 0) {
        // The trpc_call arguments 1 and 19 and the 0 after the timeout are passed as-is. They are
        // the same for every call in this class.
        if (trpc_blocking_EFIM_asu_i_fingerprint==1) 
            output_buffer = server_handle.m_socket.trpc_call("EFIM_asu_i", input_buffer, error_returned,trpc_version,1,19,server_handle.timeout,0,function_counter,"match",nbticket);
        else 
            output_buffer = server_handle.m_socket.trpc_call("EFIM_asu_i", input_buffer, error_returned,trpc_version,1,19,server_handle.timeout,0,function_counter,function_compilation_hash_string,nbticket);
    }

    // A null reply with no error reported is treated as -1030, which maps to -10.
    if (output_buffer != null)
      output_length = output_buffer.length;
    else if(error_returned[0]>=0)
      error_returned[0]=-1030;

    /* map transport errors to the call's error codes */
    if (error_returned[0]<0){
        // Transport errors are translated to this call's codes. Any code not listed becomes -100.
        switch(error_returned[0]) {
            case -2 :
                bleh2 = -2;
                break;
            case -4:
                bleh2 = -99;
                break;
            case -90:
                bleh2 = -102;
                break;
            case -1027:
                bleh2 = -103;
                break;
            case -1030:
                bleh2 = -10;
                break;
            case -1035:
                bleh2 = -60;
                break;
            case -89:
                bleh2 = -41;
                break;
            case -88:
                bleh2 = -12;
                break;
            case -87: 
                bleh2 = -24;
                break;
            default:
                bleh2 = -100;
                break;
        }
        // A negative output_length skips decoding the reply below.
        output_length=error_returned[0];
    }

    if (output_length>=0)
    {
      // The reply must be exactly one int32. A longer or shorter reply gives -3.
      bleh2 = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,encrypted);
      output_index+=4;

      if (output_index!=output_length)
        {
          System.err.println(new StringBuffer().append("EFIM_asu_i: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
          bleh2=-3;
        }
    }



 }

   return(bleh2);
}

/**
 * Lookup state shared by all calls made through this instance. It is not guarded by the per-handle
 * lock.
 */
private int trpc_blocking_EFIM_asu_i_fingerprint = -1;

/**
 * Worker thread that runs one asu_i call and reports the result to its ticket. It takes either the
 * direct path or the BridgeEFIM path.
 */
public static class trpc_nonblocking_EFIM_asu_i extends Thread {
  private final HarmonyEFIM owner;

public trpc_nonblocking_EFIM_asu_i(HarmonyEFIM owner,HarmonyServerHandle s, byte[][] bleh,int bleh_dimension_1_size,HarmonyNBTicket t,int use_backwards)
    {
      super("trpc_nonblocking_EFIM_asu_i_thread");
      this.owner = owner;
      server_handle=s;
      this.bleh = bleh;
      this.bleh_dimension_1_size = bleh_dimension_1_size;
      nbticket=t;
      trpc_use_backwards=use_backwards;
    }
  /**
   * Drops references once the call has finished, so a queued worker does not keep the arguments
   * alive.
   */
  public void free() {
    server_handle=null;
    bleh = null;
    nbticket=null;
  }
  public void run() {
      int i;
      if (trpc_use_backwards==0) {
          i = owner.trpc_blocking_EFIM_asu_i(server_handle,bleh,bleh_dimension_1_size,nbticket);
      }
      else {
          // The backwards path hands the call to BridgeEFIM instead of encoding it here.
          i = new BridgeEFIM().asu_i(server_handle,bleh,bleh_dimension_1_size,nbticket);
      }
    // The result is passed to the ticket, if there is one, before the references are cleared.
    if (nbticket!=null) 
      nbticket.finished(i);
    free();
  }
  HarmonyServerHandle server_handle;
  byte[][] bleh;
int bleh_dimension_1_size;
HarmonyNBTicket nbticket;
int trpc_use_backwards;
}


/**
 * With no ticket, the call blocks and returns the result. With a ticket, it returns 0 at once and
 * the result arrives through the ticket. Passing a ticket with a null server_handle fails at the
 * nbticket.server_handle assignment.
 */
public int asu_i(HarmonyServerHandle server_handle,byte[][] bleh,int bleh_dimension_1_size,HarmonyNBTicket nbticket)
    {
      int i =0;
      int bleh2 = 0;
      int trpc_use_backwards = 0;
      if (server_handle != null)
        if (server_handle.backwards)
          trpc_use_backwards = 1;
      // bleh2 is still 0 here, so this test always passes.
      if (bleh2 == 0) {
        if (nbticket==null ) {
          if (trpc_use_backwards!=0) {
              i = new BridgeEFIM().asu_i(server_handle,bleh,bleh_dimension_1_size,nbticket);
          }
          else {
              /* run the call on its own thread and wait for its result */
              HarmonyNBTicket t = new HarmonyNBTicket();
              // Even a blocking call runs on a worker thread, and the result comes back through
              // the private ticket t.
              new trpc_nonblocking_EFIM_asu_i(this,server_handle,bleh,bleh_dimension_1_size,t,trpc_use_backwards).start();
              // Waits for the worker. Then the result is read back as the error value from
              // check_progress.
              t.block();
              t.cancel();
              double[] progress=new double[1];
              int[] status=new int[1];
              int[] error=new int[1];
              t.check_progress(progress, status, error);
              i=error[0];
          }
        }
        else {
            i = 0;
            nbticket.server_handle = server_handle;
            // Queued on the handle rather than started here. addFunction decides when it runs.
            server_handle.addFunction(new trpc_nonblocking_EFIM_asu_i(this,server_handle,bleh,bleh_dimension_1_size,nbticket,trpc_use_backwards));
        }
      }
    return i;
  }


  /**
   * Sends gim_sz and the first gim_sz ints of gra, and returns the server's int32. Example with
   * gim_sz 3: 1 + 1 + 12 = 14 bytes. gim_sz is a signed byte, so values above 127 arrive negative.
   */
  public int trpc_blocking_EFIM_ai8_io(HarmonyServerHandle server_handle,int[] gra, byte gim_sz,HarmonyNBTicket nbticket){
        int trpc_version,encrypted,input_size,input_index,output_index=0,input_length=0,output_length=0;
        byte[] input_buffer=null,output_buffer=null;
        int gra2=0;
        int i;
        int trpc_essential=0;
        String function_list_name="61c5638ffa328af81b3de23034e401eb";
        String function_compilation_hash_string="c05d935a2b9496eeb88071cfb2c7303d";
        boolean zero_terminator;



   

        /* get this server_handle's synchronization object */
        HarmonyServerHandle trpc_synch_server_handle=server_handle;

        /* look the fingerprint up on first use; a zero result makes the call return -99 */

        if (trpc_blocking_EFIM_ai8_io_fingerprint==-1 && server_handle != null) {
            trpc_blocking_EFIM_ai8_io_fingerprint=server_handle.trpc_client_fingerprint_lookup(function_list_name,function_compilation_hash_string);
        }
        if (trpc_blocking_EFIM_ai8_io_fingerprint==0)
            return -99;
        else if (trpc_blocking_EFIM_ai8_io_fingerprint==-2)
            trpc_blocking_EFIM_ai8_io_fingerprint=-1;

        if (server_handle == null)
            return -12;

 /* synchronize on the structure */
 synchronized (trpc_synch_server_handle.fish_state_mutex)
 {
   /* counter passed along with the call */
   long function_counter=EFRPCUtility.getFishCounter(server_handle);

trpc_version=server_handle.trpc_version;
encrypted=server_handle.encrypt;
zero_terminator=server_handle.zero_terminator;


/* count the amount of space that's needed for the input buffer */
input_size=0;

// Presence marker byte. It is 16 when gra is present and 0 when gra is null.
input_size+=1;
if (gra!=null) {
  // Four bytes per element. Only gim_sz elements are sent, whatever the length of gra.
  input_size+=(1*4)*(int)gim_sz;
}
// One byte for gim_sz itself.
input_size+=1;
input_length+=input_size;
/* allocate the space for the input buffer */
if (input_length>0)
  input_buffer=new byte[input_length];


/* put the contents of the variables into the input buffer */
input_index=0;

// The count byte is encrypted on its own here when version is 10 or more and encryption is on. The
// int32 values are encrypted by int32ToBuffer.
input_buffer[input_index]=gim_sz;
if(trpc_version>=10 && encrypted==1)  
  input_buffer[input_index]=EFRPCUtility.encryptByte(input_buffer[input_index],server_handle);
input_index+=1;
if (gra!=null) {
  input_buffer[input_index++]=(byte)16;
  for (i = 0; i < (int)gim_sz;i++) {
    EFRPCUtility.int32ToBuffer(input_buffer,input_index,gra[i],trpc_version,server_handle,encrypted);
    input_index+=4;
  }
}
else
  input_buffer[input_index++]=(byte)0;

if (input_index!=input_length) {
  System.err.println(new StringBuffer().append("EFIM_ai8_io: ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString());
}


    /* call to server */

    int[] error_returned=new int[1];
    error_returned[0]=0;


    if (trpc_essential!=0) {
      error_returned[0]=-89;
      output_buffer=null;
    }


    if (server_handle.m_socket == null) {
      error_returned[0]=-88;
      output_buffer=null;
    }

    if (error_returned[0] == 0) {
        if (trpc_blocking_EFIM_ai8_io_fingerprint==1) 
            output_buffer = server_handle.m_socket.trpc_call("EFIM_ai8_io", input_buffer, error_returned,trpc_version,1,19,server_handle.timeout,0,function_counter,"match",nbticket);
        else 
            output_buffer = server_handle.m_socket.trpc_call("EFIM_ai8_io", input_buffer, error_returned,trpc_version,1,19,server_handle.timeout,0,function_counter,function_compilation_hash_string,nbticket);
    }

    if (output_buffer != null)
      output_length = output_buffer.length;
    else if(error_returned[0]>=0)
      error_returned[0]=-1030;

    /* map transport errors to the call's error codes */
    if (error_returned[0]<0){
        switch(error_returned[0]) {
            // Same error translation as in asu_i.
            case -2 :
                gra2 = -2;
                break;
            case -4:
                gra2 = -99;
                break;
            case -90:
                gra2 = -102;
                break;
            case -1027:
                gra2 = -103;
                break;
            case -1030:
                gra2 = -10;
                break;
            case -1035:
                gra2 = -60;
                break;
            case -89:
                gra2 = -41;
                break;
            case -88:
                gra2 = -12;
                break;
            case -87: 
                gra2 = -24;
                break;
            default:
                gra2 = -100;
                break;
        }
        output_length=error_returned[0];
    }

    if (output_length>=0)
    {
      // Expects exactly one int32 in the reply. Any other length gives -3.
      gra2 = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,encrypted);
      output_index+=4;

      if (output_index!=output_length) {
        System.err.println(new StringBuffer().append("EFIM_ai8_io: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
        gra2 = -3;
      }
    }



 }

   return(gra2);
}

/**
 * Fingerprint state for ai8_io, with the same meaning as for asu_i.
 */
private int trpc_blocking_EFIM_ai8_io_fingerprint = -1;

/**
 * Worker thread for one ai8_io call. foo and num are the gra and gim_sz of the call.
 */
public static class trpc_nonblocking_EFIM_ai8_io extends Thread {
  private final HarmonyEFIM owner;

public trpc_nonblocking_EFIM_ai8_io(HarmonyEFIM owner,HarmonyServerHandle s, int[] foo,byte num,HarmonyNBTicket t,int use_backwards)
    {
      super("trpc_nonblocking_EFIM_ai8_io_thread");
      this.owner = owner;
      server_handle=s;
      this.foo = foo;
      this.num = num;
      nbticket=t;
      trpc_use_backwards=use_backwards;
    }
  public void free() {
    server_handle=null;
    nbticket=null;
  }
  public void run() {
      int i;
      if (trpc_use_backwards==0) {
          i = owner.trpc_blocking_EFIM_ai8_io(server_handle,foo,num,nbticket);
      }
      else {
          i = new BridgeEFIM().ai8_io(server_handle,foo,num,nbticket);
      }
    if (nbticket!=null) 
      nbticket.finished(i);
    free();
  }
  HarmonyServerHandle server_handle;
  int[] foo;
byte num;
HarmonyNBTicket nbticket;
int trpc_use_backwards;
}


/**
 * Same dispatch as asu_i: blocking through a worker thread when there is no ticket, and queued on
 * the handle when there is one.
 */
public int ai8_io(HarmonyServerHandle server_handle,int[] gra,byte gim_sz,HarmonyNBTicket nbticket)
    {
      int i =0;
      int gra2 = 0;
      int trpc_use_backwards = 0;
      if (server_handle != null)
        if (server_handle.backwards)
          trpc_use_backwards = 1;
      if (gra2 == 0) {
        if (nbticket==null ) {
          if (trpc_use_backwards!=0) {
              i = new BridgeEFIM().ai8_io(server_handle,gra,gim_sz,nbticket);
          }
          else {
              /* run the call on its own thread and wait for its result */
              HarmonyNBTicket t = new HarmonyNBTicket();
              // The private ticket collects the worker's result for the blocking caller.
              new trpc_nonblocking_EFIM_ai8_io(this,server_handle,gra,gim_sz,t,trpc_use_backwards).start();
              t.block();
              t.cancel();
              double[] progress=new double[1];
              int[] status=new int[1];
              int[] error=new int[1];
              t.check_progress(progress, status, error);
              i=error[0];
          }
        }
        else {
            i = 0;
            nbticket.server_handle = server_handle;
            server_handle.addFunction(new trpc_nonblocking_EFIM_ai8_io(this,server_handle,gra,gim_sz,nbticket,trpc_use_backwards));
        }
      }
    return i;
  }


  /**
   * Same as ai8_io, except that the count is an int16. Example with gim_sz 3: 2 + 1 + 12 = 15
   * bytes.
   */
  public int trpc_blocking_EFIM_ai16_io(HarmonyServerHandle server_handle,int[] gra, short gim_sz,HarmonyNBTicket nbticket){
        int trpc_version,encrypted,input_size,input_index,output_index=0,input_length=0,output_length=0;
        byte[] input_buffer=null,output_buffer=null;
        int gra2=0;
        int i;
        int trpc_essential=0;
        String function_list_name="dd32a4b6d42383c55d73df871c5bd0b0";
        String function_compilation_hash_string="0dc6cfc56ad45541bf1c2db86be4bfad";
        boolean zero_terminator;



   

        /* get this server_handle's synchronization object */
        HarmonyServerHandle trpc_synch_server_handle=server_handle;

        /* look the fingerprint up on first use; a zero result makes the call return -99 */

        if (trpc_blocking_EFIM_ai16_io_fingerprint==-1 && server_handle != null) {
            trpc_blocking_EFIM_ai16_io_fingerprint=server_handle.trpc_client_fingerprint_lookup(function_list_name,function_compilation_hash_string);
        }
        if (trpc_blocking_EFIM_ai16_io_fingerprint==0)
            return -99;
        else if (trpc_blocking_EFIM_ai16_io_fingerprint==-2)
            trpc_blocking_EFIM_ai16_io_fingerprint=-1;

        if (server_handle == null)
            return -12;

 /* synchronize on the structure */
 synchronized (trpc_synch_server_handle.fish_state_mutex)
 {
   /* counter passed along with the call */
   long function_counter=EFRPCUtility.getFishCounter(server_handle);

trpc_version=server_handle.trpc_version;
encrypted=server_handle.encrypt;
zero_terminator=server_handle.zero_terminator;


/* count the amount of space that's needed for the input buffer */
input_size=0;

input_size+=1;
if (gra!=null) {
  input_size+=(1*4)*(int)gim_sz;
}
// Two bytes for the int16 count.
input_size+=2;
input_length+=input_size;
/* allocate the space for the input buffer */
if (input_length>0)
  input_buffer=new byte[input_length];


/* put the contents of the variables into the input buffer */
input_index=0;

// The count goes through int16ToBuffer, which is given the version and the encryption flag, like
// the int32 values.
EFRPCUtility.int16ToBuffer(input_buffer,input_index,gim_sz,trpc_version,server_handle,encrypted);
input_index+=2;
if (gra!=null) {
  input_buffer[input_index++]=(byte)16;
  for (i = 0; i < (int)gim_sz;i++) {
    EFRPCUtility.int32ToBuffer(input_buffer,input_index,gra[i],trpc_version,server_handle,encrypted);
    input_index+=4;
  }
}
else
  input_buffer[input_index++]=(byte)0;

if (input_index!=input_length) {
  System.err.println(new StringBuffer().append("EFIM_ai16_io: ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString());
}


    /* call to server */

    int[] error_returned=new int[1];
    error_returned[0]=0;


    if (trpc_essential!=0) {
      error_returned[0]=-89;
      output_buffer=null;
    }


    if (server_handle.m_socket == null) {
      error_returned[0]=-88;
      output_buffer=null;
    }

    if (error_returned[0] == 0) {
        if (trpc_blocking_EFIM_ai16_io_fingerprint==1) 
            output_buffer = server_handle.m_socket.trpc_call("EFIM_ai16_io", input_buffer, error_returned,trpc_version,1,19,server_handle.timeout,0,function_counter,"match",nbticket);
        else 
            output_buffer = server_handle.m_socket.trpc_call("EFIM_ai16_io", input_buffer, error_returned,trpc_version,1,19,server_handle.timeout,0,function_counter,function_compilation_hash_string,nbticket);
    }

    if (output_buffer != null)
      output_length = output_buffer.length;
    else if(error_returned[0]>=0)
      error_returned[0]=-1030;

    /* map transport errors to the call's error codes */
    if (error_returned[0]<0){
        switch(error_returned[0]) {
            case -2 :
                gra2 = -2;
                break;
            case -4:
                gra2 = -99;
                break;
            case -90:
                gra2 = -102;
                break;
            case -1027:
                gra2 = -103;
                break;
            case -1030:
                gra2 = -10;
                break;
            case -1035:
                gra2 = -60;
                break;
            case -89:
                gra2 = -41;
                break;
            case -88:
                gra2 = -12;
                break;
            case -87: 
                gra2 = -24;
                break;
            default:
                gra2 = -100;
                break;
        }
        output_length=error_returned[0];
    }

    if (output_length>=0)
    {
      // Expects exactly one int32 in the reply. Any other length gives -3.
      gra2 = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,encrypted);
      output_index+=4;

      if (output_index!=output_length) {
        System.err.println(new StringBuffer().append("EFIM_ai16_io: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
        gra2 = -3;
      }
    }



 }

   return(gra2);
}

/**
 * Fingerprint state for ai16_io, with the same meaning as for asu_i.
 */
private int trpc_blocking_EFIM_ai16_io_fingerprint = -1;

/**
 * Worker thread for one ai16_io call.
 */
public static class trpc_nonblocking_EFIM_ai16_io extends Thread {
  private final HarmonyEFIM owner;

public trpc_nonblocking_EFIM_ai16_io(HarmonyEFIM owner,HarmonyServerHandle s, int[] foo,short num,HarmonyNBTicket t,int use_backwards)
    {
      super("trpc_nonblocking_EFIM_ai16_io_thread");
      this.owner = owner;
      server_handle=s;
      this.foo = foo;
      this.num = num;
      nbticket=t;
      trpc_use_backwards=use_backwards;
    }
  public void free() {
    server_handle=null;
    nbticket=null;
  }
  public void run() {
      int i;
      if (trpc_use_backwards==0) {
          i = owner.trpc_blocking_EFIM_ai16_io(server_handle,foo,num,nbticket);
      }
      else {
          i = new BridgeEFIM().ai16_io(server_handle,foo,num,nbticket);
      }
    if (nbticket!=null) 
      nbticket.finished(i);
    free();
  }
  HarmonyServerHandle server_handle;
  int[] foo;
short num;
HarmonyNBTicket nbticket;
int trpc_use_backwards;
}


/**
 * Same dispatch as asu_i, for the int16-count variant.
 */
public int ai16_io(HarmonyServerHandle server_handle,int[] gra,short gim_sz,HarmonyNBTicket nbticket)
    {
      int i =0;
      int gra2 = 0;
      int trpc_use_backwards = 0;
      if (server_handle != null)
        if (server_handle.backwards)
          trpc_use_backwards = 1;
      if (gra2 == 0) {
        if (nbticket==null ) {
          if (trpc_use_backwards!=0) {
              i = new BridgeEFIM().ai16_io(server_handle,gra,gim_sz,nbticket);
          }
          else {
              /* run the call on its own thread and wait for its result */
              HarmonyNBTicket t = new HarmonyNBTicket();
              // The private ticket collects the worker's result for the blocking caller.
              new trpc_nonblocking_EFIM_ai16_io(this,server_handle,gra,gim_sz,t,trpc_use_backwards).start();
              t.block();
              t.cancel();
              double[] progress=new double[1];
              int[] status=new int[1];
              int[] error=new int[1];
              t.check_progress(progress, status, error);
              i=error[0];
          }
        }
        else {
            i = 0;
            nbticket.server_handle = server_handle;
            server_handle.addFunction(new trpc_nonblocking_EFIM_ai16_io(this,server_handle,gra,gim_sz,nbticket,trpc_use_backwards));
        }
      }
    return i;
  }



/**
 * Each remote call comes in three forms: a blocking encoder, a Thread wrapper, and a public entry
 * point that chooses between them. Each call caches its own fingerprint state in a separate field.
 */
 /**
  * Fingerprint cache. -1 means not yet looked up. 0 makes every later call return -99 without
  * touching the network. 1 sends "match" instead of the full print. Other values send
  * function_print.
  */
 private int trpc_blocking_EFIM_ai32_io_fingerprint = -1;

 /**
  * Sends count and then values to the server as one buffer, and returns the server's 4-byte result
  * or a negative error. The whole exchange runs under the handle's fish_state_mutex, so calls on
  * one handle never interleave.
  */
 public int trpc_blocking_EFIM_ai32_io(HarmonyServerHandle server_handle,  int values[],  int count,  HarmonyNBTicket nbticket)
  {
    int result = 0;
    int code_id = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte input[] = null;
    byte template_output[] = null;
    int dummy_int = 16;
    boolean  trpc_clean_up_finish = false;
    HarmonyServerHandle handle = server_handle;
    //////////////// determine fingerprint //////////////////////////////////////////////////////////////////////////
    String function_hash = "039e33e86ea59245c3f81073c5bd2988";
    String function_print = "3e9a4a5e47db3c2eb67462a4650d8ad3";
    // The lookup happens only while the cached value is -1, so the first call on this instance
    // does the lookup and later calls reuse the answer.
    if (trpc_blocking_EFIM_ai32_io_fingerprint == -1 && handle != null) { trpc_blocking_EFIM_ai32_io_fingerprint = handle.trpc_client_fingerprint_lookup(function_hash, function_print); }
    if (trpc_blocking_EFIM_ai32_io_fingerprint == 0) { return -99; }
    // -2 is not kept: resetting to -1 makes the next call ask again, while this call goes on with
    // the non-"match" form.
    if (trpc_blocking_EFIM_ai32_io_fingerprint == -2) { trpc_blocking_EFIM_ai32_io_fingerprint = -1; }
    ////////////// end determine fingerprint //////////////////////////////////////////////////////////////////////

    if(handle == null) { return -12; }

    // Reading the fish counter and sending the call inside the same lock ties the counter value to
    // this one request.
    synchronized(handle.fish_state_mutex)
      {
        //////////////////////////////////  get current fish_counter value here
        long current_fish_counter_value = EFRPCUtility.getFishCounter(handle);
        /////////////////////////////////////////////////////////////////////////

        int trpc_version = handle.trpc_version;
        // The encrypt setting and trpc_version are read once under the lock and passed to every
        // encode and decode step, so both directions use the same settings.
        int encrypt = handle.encrypt;
        boolean zero_terminator = handle.zero_terminator;
        ///////////////////////////////////////// encode Java input fields to mod_trpc format ///////////////////////
        int input_length = 0;

        {
          int param_len = 0;
          param_len += 0;
          // The array always costs one marker byte, even when it is null.
          param_len += 1;  //for the null/present marker byte of the array
          if(values != null)
          {
          int sz = 1;
          // Size example: count 3 with values present gives 1 + 4*3 = 13 bytes here, plus the
          // 4-byte count below, so 17. With values null, the buffer is 4 + 1 = 5 bytes and count
          // is still sent.
          sz *= count;
          int c = 0;
          c += 4;
          c *= sz;
          param_len += c;
          param_len += 0;
          }
          input_length += param_len;
        }

        {
          //// count //////////////////////////////////////////////////
          int tmp_input_length = 4;
          input_length += tmp_input_length;
        }

        //////////////////////////////////////////////// place all param data into buffer through call
        input_length += 0;
        // input_length is at least 5 here, so the buffer always exists.
        if (input_length > 0)
          input = new byte[input_length];

        // Wire order is fixed: the count comes first, then the marker byte, then the elements. The
        // server decodes in this same order.
        EFRPCUtility.int32ToBuffer(input, input_index, count, trpc_version, handle, encrypt); input_index += 4;

        if(values != null)
        {
          // 16 marks a present array and 0 marks a null one. The loop reads exactly count
          // elements, so values must hold at least that many.
          input[input_index++] = 16;
          for(int loop_index = 0; loop_index < count; ++loop_index)
          {
            EFRPCUtility.int32ToBuffer(input, input_index, values[loop_index], trpc_version, handle, encrypt); input_index += 4;
          }
        }
        else { input[input_index++] = 0; }

        // A length mismatch is only printed. The buffer is still sent.
        if (input_index != input_length) {System.err.println("EFIM_ai32_io: ERROR: input_index " + input_index + " != input_length " + input_length);}
        /////////////////////////////////////////////// end input encode
        ///////////////////////////////////////// end encode Java input fields to mod_trpc format ///////////////////////

      ///////////////////// prepare buffer for client call /////////////////////////////////////////////////////////////////////
        int status[] = new int[1];
        // status is an out parameter. trpc_call writes its status into it, and
        // negative values are error codes.
        status[0] = 0;

          if(trpc_clean_up_finish)
          {
            status[0] = -89;
            template_output = null;
          }
        // With no socket, the call is skipped, and -88 is mapped to -12 below.
        if(handle.m_socket == null) { status[0] = -88; template_output = null; }
      ///////////////////// end prepare buffer for client call /////////////////////////////////////////////////////////////////

      /////////// call trpc_call to connect to the server ///////////////////////////////////////////////
        if (status[0] == 0)
          {
            if(trpc_blocking_EFIM_ai32_io_fingerprint == 1) { template_output = handle.m_socket.trpc_call("EFIM_ai32_io", input, status, trpc_version, 1, 19, handle.timeout, 0, current_fish_counter_value, "match", nbticket);  }
            else { template_output = handle.m_socket.trpc_call("EFIM_ai32_io", input, status, trpc_version, 1, 19, handle.timeout, 0, current_fish_counter_value, function_print, nbticket);  }
          }

        // A null reply with no error code is turned into -1030, which is reported to the caller as
        // -10.
        if(template_output != null) { output_length = template_output.length; }
        else if(status[0] >= 0) { status[0] = -1030; }
      //////////////////// end call trpc_call ///////////////////////////////////////////////////////////////

      /////////////////// deal with any errors from trpc ///////////////////////////
        if(status[0] < 0)
        {
          // Setting output_length to the negative code makes the decode step below skip, so result
          // keeps the mapped error.
          output_length = status[0];
          int err_result_code = status[0];
          // Transport codes are translated to caller codes. Any code not listed becomes -100.
          if(err_result_code == -2) { result = -2; }
          else if(err_result_code == -4) { result = -99; }
          else if(err_result_code == -90) { result = -102; }
          else if(err_result_code == -1027) { result = -103; }
          else if(err_result_code == -1030) { result = -10; }
          else if(err_result_code == -1035) { result = -60; }
          else if(err_result_code == -89) { result = -41; }
          else if(err_result_code == -88) { result = -12; }
          else if(err_result_code == -87) { result = -24; }
          else { result = -100; }
        }

      //////////////////// decode into Java output fields from trpc format //////////////////////
        if(output_length >= 0)
        {
          // A successful reply must be exactly the 4-byte result. Any other length replaces the
          // result with -3.
          result = EFRPCUtility.bufferToint32(template_output, output_index, trpc_version, handle, encrypt); output_index += 4;
         {
          if (output_index != output_length) {System.err.println("EFIM_ai32_io: ERROR: output_index " + output_index + " != output_length " + output_length); result = -3;}
          }
        }
       ////////////////////////////// end decode of results from trpc returned buffer ///////////////////////////////

      } ///////////////////// end lock fish_state_mutex /////////////////////

      return result;
    }

  /**
   * Runs one blocking call on its own thread and reports the result through the ticket. A
   * trpc_use_backwards value of 1 routes the call to BridgeEFIM instead.
   */
  public class trpc_nonblocking_EFIM_ai32_io extends Thread
 {
   HarmonyServerHandle server_handle;
    int foo[];
    int num;
   HarmonyNBTicket nbticket;
   int trpc_use_backwards;

   public trpc_nonblocking_EFIM_ai32_io( HarmonyServerHandle server_handle,  int values[],  int count,  HarmonyNBTicket nbticket, int trpc_use_backwards )
   {
     super("trpc_nonblocking_EFIM_ai32_io_thread");
     this.server_handle = server_handle;
      this.foo = values;
      this.num = count;
     this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
   }

   /**
    * Drops the handle and ticket references once the run is over.
    */
   public void free()
   {
     server_handle = null;
     nbticket = null;
   }

   public void run()
   {
     int result_code = 0;
      if (trpc_use_backwards == 0)  { result_code = trpc_blocking_EFIM_ai32_io( server_handle, foo, num, nbticket); }
      else
        {
          result_code = new BridgeEFIM().ai32_io( server_handle, foo, num, nbticket);
        }

    // The ticket receives the result code. This is how ai32_io and other waiters read the outcome.
    if (nbticket != null) { nbticket.finished(result_code);  }

    free(); return;
   }
 }

  /**
   * Entry point. With no ticket and no backwards mode, it runs the call on a worker thread, waits,
   * and returns the result. With a ticket, it queues the work on the handle and returns 0 at once;
   * the result arrives through the ticket. In backwards mode with no ticket, it calls BridgeEFIM
   * directly on this thread.
   */
  public int ai32_io( HarmonyServerHandle server_handle,  int values[],  int count,  HarmonyNBTicket nbticket)
 {
   int result_code = 0;
    boolean  trpc_clean_up_finish = false;
    boolean trpc_use_backwards = false;
    // A null handle leaves backwards mode off, so the call still goes through the worker path.
    if(server_handle != null) { if(server_handle.backwards) { trpc_use_backwards = true; } }
    boolean  trpc_non_blocking_finish = false;

    if(trpc_clean_up_finish) return result_code;

    // IF blocking need to allocate this first..for progress ticket
    if(nbticket == null && !trpc_use_backwards)
    {
      // Creating this private ticket is what turns the blocking case into the thread path below.
      nbticket = new HarmonyNBTicket();
      trpc_non_blocking_finish = true;
    }

    if(trpc_non_blocking_finish)
    {
      trpc_nonblocking_EFIM_ai32_io thread2 = new trpc_nonblocking_EFIM_ai32_io ( server_handle, values, count, nbticket, ((trpc_use_backwards == true) ? 1 : 0) ); thread2.start();
      // block waits for the worker. The result is then read back out of the ticket's finished
      // slot.
      nbticket.block(); nbticket.cancel();
    double progress_percent[] = new double[1];
    int progress_code[] = new int[1];
    int finished[] = new int[1];
    nbticket.check_progress(progress_percent, progress_code, finished);
    result_code = finished[0];

    }
    else
    {
      // The caller's ticket is bound to the handle before the work is queued. This path needs a
      // non-null server_handle.
      if(nbticket != null) { nbticket.server_handle = server_handle; server_handle.addFunction( new trpc_nonblocking_EFIM_ai32_io( server_handle, values, count, nbticket, ((trpc_use_backwards == true) ? 1 : 0) ) ); nbticket = null;}
      else if(trpc_use_backwards) { result_code = new BridgeEFIM().ai32_io( server_handle, values, count, nbticket); }
    }

   return result_code;
 }


 /**
  * Fingerprint cache for ai64_io, with the same meanings as the ai32 cache above.
  */
 private int trpc_blocking_EFIM_ai64_io_fingerprint = -1;

 /**
  * Same as the ai32 call, but count is sent as 8 bytes. The elements are still 4-byte ints.
  */
 public int trpc_blocking_EFIM_ai64_io(HarmonyServerHandle server_handle,  int values[],  long count,  HarmonyNBTicket nbticket)
  {
    int result = 0;
    int code_id = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte input[] = null;
    byte template_output[] = null;
    int dummy_int = 16;
    boolean  trpc_clean_up_finish = false;
    HarmonyServerHandle handle = server_handle;
    //////////////// determine fingerprint //////////////////////////////////////////////////////////////////////////
    String function_hash = "54c6b4a2e4530171ad0d9adbb7ffc222";
    String function_print = "76a8e05bf0c107b039adb4387d813b76";
    if (trpc_blocking_EFIM_ai64_io_fingerprint == -1 && handle != null) { trpc_blocking_EFIM_ai64_io_fingerprint = handle.trpc_client_fingerprint_lookup(function_hash, function_print); }
    if (trpc_blocking_EFIM_ai64_io_fingerprint == 0) { return -99; }
    if (trpc_blocking_EFIM_ai64_io_fingerprint == -2) { trpc_blocking_EFIM_ai64_io_fingerprint = -1; }
    ////////////// end determine fingerprint //////////////////////////////////////////////////////////////////////

    if(handle == null) { return -12; }

    synchronized(handle.fish_state_mutex)
      {
        //////////////////////////////////  get current fish_counter value here
        long current_fish_counter_value = EFRPCUtility.getFishCounter(handle);
        /////////////////////////////////////////////////////////////////////////

        int trpc_version = handle.trpc_version;
        int encrypt = handle.encrypt;
        boolean zero_terminator = handle.zero_terminator;
        ///////////////////////////////////////// encode Java input fields to mod_trpc format ///////////////////////
        int input_length = 0;

        {
          int param_len = 0;
          param_len += 0;
          param_len += 1;  //for the null/present marker byte of the array
          if(values != null)
          {
          int sz = 1;
          // The compound assignment narrows the long count to int, so the size and the loop below
          // both use the low 32 bits.
          sz *= count;
          int c = 0;
          c += 4;
          c *= sz;
          param_len += c;
          param_len += 0;
          }
          input_length += param_len;
        }

        {
          //// count //////////////////////////////////////////////////
          int tmp_input_length = 8;
          input_length += tmp_input_length;
        }

        //////////////////////////////////////////////// place all param data into buffer through call
        input_length += 0;
        if (input_length > 0)
          input = new byte[input_length];

        // Count goes first as 64 bits, before the marker byte.
        EFRPCUtility.int64ToBuffer(input, input_index, count, trpc_version, handle, encrypt); input_index += 8;

        if(values != null)
        {
          input[input_index++] = 16;
          for(int loop_index = 0; loop_index < (int) count; ++loop_index)
          {
            EFRPCUtility.int32ToBuffer(input, input_index, values[loop_index], trpc_version, handle, encrypt); input_index += 4;
          }
        }
        else { input[input_index++] = 0; }

        if (input_index != input_length) {System.err.println("EFIM_ai64_io: ERROR: input_index " + input_index + " != input_length " + input_length);}
        /////////////////////////////////////////////// end input encode
        ///////////////////////////////////////// end encode Java input fields to mod_trpc format ///////////////////////

      ///////////////////// prepare buffer for client call /////////////////////////////////////////////////////////////////////
        int status[] = new int[1];
        status[0] = 0;

          if(trpc_clean_up_finish)
          {
            status[0] = -89;
            template_output = null;
          }
        if(handle.m_socket == null) { status[0] = -88; template_output = null; }
      ///////////////////// end prepare buffer for client call /////////////////////////////////////////////////////////////////

      /////////// call trpc_call to connect to the server ///////////////////////////////////////////////
        if (status[0] == 0)
          {
            if(trpc_blocking_EFIM_ai64_io_fingerprint == 1) { template_output = handle.m_socket.trpc_call("EFIM_ai64_io", input, status, trpc_version, 1, 19, handle.timeout, 0, current_fish_counter_value, "match", nbticket);  }
            else { template_output = handle.m_socket.trpc_call("EFIM_ai64_io", input, status, trpc_version, 1, 19, handle.timeout, 0, current_fish_counter_value, function_print, nbticket);  }
          }

        if(template_output != null) { output_length = template_output.length; }
        else if(status[0] >= 0) { status[0] = -1030; }
      //////////////////// end call trpc_call ///////////////////////////////////////////////////////////////

      /////////////////// deal with any errors from trpc ///////////////////////////
        if(status[0] < 0)
        {
          output_length = status[0];
          int err_result_code = status[0];
          if(err_result_code == -2) { result = -2; }
          else if(err_result_code == -4) { result = -99; }
          else if(err_result_code == -90) { result = -102; }
          else if(err_result_code == -1027) { result = -103; }
          else if(err_result_code == -1030) { result = -10; }
          else if(err_result_code == -1035) { result = -60; }
          else if(err_result_code == -89) { result = -41; }
          else if(err_result_code == -88) { result = -12; }
          else if(err_result_code == -87) { result = -24; }
          else { result = -100; }
        }

      //////////////////// decode into Java output fields from trpc format //////////////////////
        if(output_length >= 0)
        {
          // The reply is again a single 4-byte result. Any other length becomes -3.
          result = EFRPCUtility.bufferToint32(template_output, output_index, trpc_version, handle, encrypt); output_index += 4;
         {
          if (output_index != output_length) {System.err.println("EFIM_ai64_io: ERROR: output_index " + output_index + " != output_length " + output_length); result = -3;}
          }
        }
       ////////////////////////////// end decode of results from trpc returned buffer ///////////////////////////////

      } ///////////////////// end lock fish_state_mutex /////////////////////

      return result;
    }

  public class trpc_nonblocking_EFIM_ai64_io extends Thread
 {
   HarmonyServerHandle server_handle;
    int foo[];
    long num;
   HarmonyNBTicket nbticket;
   int trpc_use_backwards;

   public trpc_nonblocking_EFIM_ai64_io( HarmonyServerHandle server_handle,  int values[],  long count,  HarmonyNBTicket nbticket, int trpc_use_backwards )
   {
     super("trpc_nonblocking_EFIM_ai64_io_thread");
     this.server_handle = server_handle;
      this.foo = values;
      this.num = count;
     this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
   }

   public void free()
   {
     server_handle = null;
     nbticket = null;
   }

   public void run()
   {
     int result_code = 0;
      if (trpc_use_backwards == 0)  { result_code = trpc_blocking_EFIM_ai64_io( server_handle, foo, num, nbticket); }
      else
        {
          result_code = new BridgeEFIM().ai64_io( server_handle, foo, num, nbticket);
        }

    if (nbticket != null) { nbticket.finished(result_code);  }

    free(); return;
   }
 }

  public int ai64_io( HarmonyServerHandle server_handle,  int values[],  long count,  HarmonyNBTicket nbticket)
 {
   int result_code = 0;
    boolean  trpc_clean_up_finish = false;
    boolean trpc_use_backwards = false;
    if(server_handle != null) { if(server_handle.backwards) { trpc_use_backwards = true; } }
    boolean  trpc_non_blocking_finish = false;

    if(trpc_clean_up_finish) return result_code;

    // IF blocking need to allocate this first..for progress ticket
    if(nbticket == null && !trpc_use_backwards)
    {
      nbticket = new HarmonyNBTicket();
      trpc_non_blocking_finish = true;
    }

    if(trpc_non_blocking_finish)
    {
      trpc_nonblocking_EFIM_ai64_io thread2 = new trpc_nonblocking_EFIM_ai64_io ( server_handle, values, count, nbticket, ((trpc_use_backwards == true) ? 1 : 0) ); thread2.start();
      nbticket.block(); nbticket.cancel();
    double progress_percent[] = new double[1];
    int progress_code[] = new int[1];
    int finished[] = new int[1];
    nbticket.check_progress(progress_percent, progress_code, finished);
    result_code = finished[0];

    }
    else
    {
      if(nbticket != null) { nbticket.server_handle = server_handle; server_handle.addFunction( new trpc_nonblocking_EFIM_ai64_io( server_handle, values, count, nbticket, ((trpc_use_backwards == true) ? 1 : 0) ) ); nbticket = null;}
      else if(trpc_use_backwards) { result_code = new BridgeEFIM().ai64_io( server_handle, values, count, nbticket); }
    }

   return result_code;
 }


 /**
  * Fingerprint cache for sizestruct_io, with the same meanings as above.
  */
 private int trpc_blocking_EFIM_sizestruct_io_fingerprint = -1;

 /**
  * Sends a SizeStruct and decodes the server's copy back into the same object, so the caller sees
  * the returned fields in place.
  */
 public int trpc_blocking_EFIM_sizestruct_io(HarmonyServerHandle server_handle,  com.brirolor.harmony_efim.SizeStruct SizeStruct,  HarmonyNBTicket nbticket)
  {
    int result = 0;
    int code_id = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte input[] = null;
    byte template_output[] = null;
    int dummy_int = 16;
    boolean  trpc_clean_up_finish = false;
    HarmonyServerHandle handle = server_handle;
    //////////////// determine fingerprint //////////////////////////////////////////////////////////////////////////
    String function_hash = "5e982d7921c79da9df71aec493233c16";
    String function_print = "bf2dfeb1f38adacc0aae78ee1e600081";
    if (trpc_blocking_EFIM_sizestruct_io_fingerprint == -1 && handle != null) { trpc_blocking_EFIM_sizestruct_io_fingerprint = handle.trpc_client_fingerprint_lookup(function_hash, function_print); }
    if (trpc_blocking_EFIM_sizestruct_io_fingerprint == 0) { return -99; }
    if (trpc_blocking_EFIM_sizestruct_io_fingerprint == -2) { trpc_blocking_EFIM_sizestruct_io_fingerprint = -1; }
    ////////////// end determine fingerprint //////////////////////////////////////////////////////////////////////

    if(handle == null) { return -12; }

    synchronized(handle.fish_state_mutex)
      {
        //////////////////////////////////  get current fish_counter value here
        long current_fish_counter_value = EFRPCUtility.getFishCounter(handle);
        /////////////////////////////////////////////////////////////////////////

        int trpc_version = handle.trpc_version;
        int encrypt = handle.encrypt;
        boolean zero_terminator = handle.zero_terminator;
        ///////////////////////////////////////// encode Java input fields to mod_trpc format ///////////////////////
        int input_length = 0;

        {
          int param_len = 0;
          param_len += 0;
          param_len += 1;  //for the null/present marker byte of the struct
          // A struct costs one marker byte plus whatever its tally reports for this trpc_version.
          // A null struct costs the marker byte only.
          if (SizeStruct != null) { param_len += SizeStruct.trpc_CLIENT_tally_struct_SizeStruct_size(SizeStruct, trpc_version);   }
          param_len += 0;
          input_length += param_len;
        }

        //////////////////////////////////////////////// place all param data into buffer through call
        input_length += 0;
        if (input_length > 0)
          input = new byte[input_length];

        //  << setup input call for this struct...
        if (SizeStruct == null)
          input[input_index++] = 0;
        else
        {
          input[input_index++] = 16;
          // The encoder returns the next free index. Tally and encode must agree, or the mismatch
          // check below fires.
          input_index = SizeStruct.trpc_CLIENT_encode_struct_SizeStruct_as_input(SizeStruct, trpc_version, input, input_index, handle, encrypt);
        }

        if (input_index != input_length) {System.err.println("EFIM_sizestruct_io: ERROR: input_index " + input_index + " != input_length " + input_length);}
        /////////////////////////////////////////////// end input encode
        ///////////////////////////////////////// end encode Java input fields to mod_trpc format ///////////////////////

      ///////////////////// prepare buffer for client call /////////////////////////////////////////////////////////////////////
        int status[] = new int[1];
        status[0] = 0;

          if(trpc_clean_up_finish)
          {
            status[0] = -89;
            template_output = null;
          }
        if(handle.m_socket == null) { status[0] = -88; template_output = null; }
      ///////////////////// end prepare buffer for client call /////////////////////////////////////////////////////////////////

      /////////// call trpc_call to connect to the server ///////////////////////////////////////////////
        if (status[0] == 0)
          {
            if(trpc_blocking_EFIM_sizestruct_io_fingerprint == 1) { template_output = handle.m_socket.trpc_call("EFIM_sizestruct_io", input, status, trpc_version, 1, 19, handle.timeout, 0, current_fish_counter_value, "match", nbticket);  }
            else { template_output = handle.m_socket.trpc_call("EFIM_sizestruct_io", input, status, trpc_version, 1, 19, handle.timeout, 0, current_fish_counter_value, function_print, nbticket);  }
          }

        if(template_output != null) { output_length = template_output.length; }
        else if(status[0] >= 0) { status[0] = -1030; }
      //////////////////// end call trpc_call ///////////////////////////////////////////////////////////////

      /////////////////// deal with any errors from trpc ///////////////////////////
        if(status[0] < 0)
        {
          output_length = status[0];
          int err_result_code = status[0];
          if(err_result_code == -2) { result = -2; }
          else if(err_result_code == -4) { result = -99; }
          else if(err_result_code == -90) { result = -102; }
          else if(err_result_code == -1027) { result = -103; }
          else if(err_result_code == -1030) { result = -10; }
          else if(err_result_code == -1035) { result = -60; }
          else if(err_result_code == -89) { result = -41; }
          else if(err_result_code == -88) { result = -12; }
          else if(err_result_code == -87) { result = -24; }
          else { result = -100; }
        }

      //////////////////// decode into Java output fields from trpc format //////////////////////
        if(output_length >= 0)
        {
          result = EFRPCUtility.bufferToint32(template_output, output_index, trpc_version, handle, encrypt); output_index += 4;
          // A reply marker of 0 only clears the local reference. The caller's object is left
          // untouched.
          if(template_output[output_index++] == 0) { SizeStruct = null; }
          else
          {
            // A present marker decodes into the caller's struct. This assumes a struct was passed
            // in.
            output_index = SizeStruct.trpc_CLIENT_decode_struct_SizeStruct_from_output(SizeStruct, zero_terminator, trpc_version, template_output, output_index, 0, 3, handle, encrypt);
          }
         {
          // Any bytes left over or missing after the struct turn the result into -3.
          if (output_index != output_length) {System.err.println("EFIM_sizestruct_io: ERROR: output_index " + output_index + " != output_length " + output_length); result = -3;}
          }
        }
       ////////////////////////////// end decode of results from trpc returned buffer ///////////////////////////////

      } ///////////////////// end lock fish_state_mutex /////////////////////

      return result;
    }

  /**
   * Thread wrapper for sizestruct_io. free also drops the struct reference.
   */
  public class trpc_nonblocking_EFIM_sizestruct_io extends Thread
 {
   HarmonyServerHandle server_handle;
    com.brirolor.harmony_efim.SizeStruct foo;
   HarmonyNBTicket nbticket;
   int trpc_use_backwards;

   public trpc_nonblocking_EFIM_sizestruct_io( HarmonyServerHandle server_handle,  com.brirolor.harmony_efim.SizeStruct SizeStruct,  HarmonyNBTicket nbticket, int trpc_use_backwards )
   {
     super("trpc_nonblocking_EFIM_sizestruct_io_thread");
     this.server_handle = server_handle;
      this.foo = SizeStruct;
     this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
   }

   public void free()
   {
     server_handle = null;
      foo = null;
     nbticket = null;
   }

   public void run()
   {
     int result_code = 0;
      if (trpc_use_backwards == 0)  { result_code = trpc_blocking_EFIM_sizestruct_io( server_handle, foo, nbticket); }
      else
        {
          result_code = new BridgeEFIM().sizestruct_io( server_handle, foo, nbticket);
        }

    if (nbticket != null) { nbticket.finished(result_code);  }

    free(); return;
   }
 }

  /**
   * Same dispatch rules as ai32_io. In the queued case, the struct is filled in later, when the
   * worker runs.
   */
  public int sizestruct_io( HarmonyServerHandle server_handle,  com.brirolor.harmony_efim.SizeStruct SizeStruct,  HarmonyNBTicket nbticket)
 {
   int result_code = 0;
    boolean  trpc_clean_up_finish = false;
    boolean trpc_use_backwards = false;
    if(server_handle != null) { if(server_handle.backwards) { trpc_use_backwards = true; } }
    boolean  trpc_non_blocking_finish = false;

    if(trpc_clean_up_finish) return result_code;

    // IF blocking need to allocate this first..for progress ticket
    if(nbticket == null && !trpc_use_backwards)
    {
      nbticket = new HarmonyNBTicket();
      trpc_non_blocking_finish = true;
    }

    if(trpc_non_blocking_finish)
    {
      trpc_nonblocking_EFIM_sizestruct_io thread2 = new trpc_nonblocking_EFIM_sizestruct_io ( server_handle, SizeStruct, nbticket, ((trpc_use_backwards == true) ? 1 : 0) ); thread2.start();
      nbticket.block(); nbticket.cancel();
    double progress_percent[] = new double[1];
    int progress_code[] = new int[1];
    int finished[] = new int[1];
    nbticket.check_progress(progress_percent, progress_code, finished);
    result_code = finished[0];

    }
    else
    {
      if(nbticket != null) { nbticket.server_handle = server_handle; server_handle.addFunction( new trpc_nonblocking_EFIM_sizestruct_io( server_handle, SizeStruct, nbticket, ((trpc_use_backwards == true) ? 1 : 0) ) ); nbticket = null;}
      else if(trpc_use_backwards) { result_code = new BridgeEFIM().sizestruct_io( server_handle, SizeStruct, nbticket); }
    }

   return result_code;
 }



	/**
	 * Blocking call for EFIM_sizestruct_om. Returns the server's 32-bit result, or a negative code
	 * for a transport or framing failure. When foo is non-null, foo[0] receives the decoded
	 * struct, or null if the server sent none.
	 */
	public int trpc_blocking_EFIM_sizestruct_om(HarmonyServerHandle trpc_server_handle, com.brirolor.harmony_efim.SizeStruct[] foo, HarmonyNBTicket trpc_T)
	{
		int trpc_input_length = 0;
		int trpc_input_index = 0;
		int trpc_output_length = 0;
		int trpc_output_index = 0;
		byte[] trpc_input = null;
		byte[] trpc_output = null;
		int trpc_upcall = 0;
		int struct_nested = 16;
		int trpc_oob = 0;
		String trpc_fingerprint1 = "219f617a3b898fa924b603c01396778c";
		String trpc_fingerprint2 = "ca13de89f849e2304c7c839eaedad894";
		// the fingerprint is looked up once and cached; -2 asks for a new lookup next time
		if (trpc_blocking_EFIM_sizestruct_om_fingerprint == -1 && trpc_server_handle != null) {
			trpc_blocking_EFIM_sizestruct_om_fingerprint = trpc_server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint1, trpc_fingerprint2);
		}
	
		// A cached 0 makes every later call fail with -99 without touching the socket.
		if (trpc_blocking_EFIM_sizestruct_om_fingerprint == 0) {
			return -99;
		}
	
		// -2 is used for this call and then reset to -1, so the next call looks the fingerprint up
		// again.
		if (trpc_blocking_EFIM_sizestruct_om_fingerprint == -2) {
			trpc_blocking_EFIM_sizestruct_om_fingerprint = -1;
		}
	
	
		// This check comes after the fingerprint block, so a null handle returns -12 only when the
		// cached value is not 0.
		if (trpc_server_handle == null)
		{
			return -12;
		}
	
		// The fish counter and the encode/decode steps below all use the handle. Holding its mutex
		// keeps one call's counter and encryption state from interleaving with another call's.
		synchronized (trpc_server_handle.fish_state_mutex) {
	
	
	
	
	
			long fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);
	
	
			int trpc_version = trpc_server_handle.trpc_version;
			int trpc_encrypt = trpc_server_handle.encrypt;
			boolean trpc_zt = trpc_server_handle.zero_terminator;
			int trpc_cd=0;
	
	
	
	
	
			trpc_input_length = trpc_input_length + (int) 0;
			trpc_cd = 0;
			// The request carries only a one-byte presence flag for the out parameter, so the
			// input is always exactly 1 byte.
			trpc_input_length = trpc_input_length + (int) 1;
			trpc_cd = 0;
			trpc_input_length = trpc_input_length + (int) 0;
			trpc_cd = 0;
			if (trpc_input_length > 0)
			{
				trpc_input = new byte[trpc_input_length];
			}
	
			if (foo == null)
			{
			trpc_input[trpc_input_index++] = 0;
			}
			else
			{
			// 16 marks a supplied out slot and 0 marks none. The struct itself is not sent.
			trpc_input[trpc_input_index++] = 16;
			}
	
			if (trpc_input_index != trpc_input_length) {
				System.err.println("EFIM_sizestruct_om: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
			}
	
	
			int trpc_status[] = new int[1];
	
			trpc_status[0] = 0;
	
			if (trpc_oob == 1) {
				trpc_status[0] = -89;
				trpc_output = null;
			}
				
			if (trpc_server_handle.m_socket == null) {
				trpc_status[0] = -88;
				trpc_output = null;
			}
	
	
			// A status already set by the oob or socket checks skips the call entirely.
			if (trpc_status[0] == 0) {
	
				// Fingerprint 1 sends "match". Any other cached value sends the second fingerprint
				// for the server to compare.
				if (trpc_blocking_EFIM_sizestruct_om_fingerprint == 1) {
					trpc_output = trpc_server_handle.m_socket.trpc_call("EFIM_sizestruct_om", trpc_input, trpc_status, trpc_version, 1, 19, trpc_server_handle.timeout, 0, fish_counter, "match", trpc_T);
				}
				else {
					trpc_output = trpc_server_handle.m_socket.trpc_call("EFIM_sizestruct_om", trpc_input, trpc_status, trpc_version, 1, 19, trpc_server_handle.timeout, 0, fish_counter, "ca13de89f849e2304c7c839eaedad894", trpc_T);
				}
			}
	
			if (trpc_output != null) {
				trpc_output_length = trpc_output.length;
			}
			else {
				// A null reply with no error status is treated as -1030, which the mapping below
				// turns into -10.
				if (trpc_status[0] >= 0) {
					trpc_status[0] = -1030;
				}
			}
	
	
			int _return=0;
			// map transport status codes to API result codes
			if (trpc_status[0] < 0) {
	
				_return = trpc_status[0];
				if (_return == -2) {
					return -2;
				}
				else if (_return == -4) {
					return -99;
				}
				else if (_return == -90) {
					return -102;
				}
				else if (_return == -1027) {
					return -103;
				}
				else if (_return == -1030) {
					return -10;
				}
				else if (_return == -1035) {
					return -60;
				}
				else if (_return == -89) {
					return -41;
				}
				else if (_return == -88) {
					return -12;
				}
				else if (_return == -87) {
					return -24;
				}
				else {
					return -100;
				}
			}
	
	
			// The reply layout is a 4-byte result, then a one-byte presence flag, then the encoded
			// struct when the flag is non-zero.
			if (_return >= 0) {
			_return = EFRPCUtility.bufferToint32(trpc_output,trpc_output_index,trpc_version,trpc_server_handle,trpc_encrypt);
			trpc_output_index += 4;
	
			if (foo != null) {
			if (trpc_output[trpc_output_index++] == 0) {
				foo[0] = null;
			}
			else {
				foo[0] = new com.brirolor.harmony_efim.SizeStruct();
				trpc_output_index = foo[0].trpc_CLIENT_decode_struct_SizeStruct_from_output(foo[0],trpc_zt,trpc_version,trpc_output,trpc_output_index, 0,6,trpc_server_handle,trpc_encrypt);
			}
			}
			else if (trpc_output[trpc_output_index++] != 0) {
				trpc_output_index = foo[0].trpc_CLIENT_decode_struct_SizeStruct_from_output(foo[0],trpc_zt,trpc_version,trpc_output,trpc_output_index, 1,6,trpc_server_handle,trpc_encrypt);
			}
	
			// Every reply byte must be consumed. Leftover or missing bytes replace the result with
			// -3.
			if (trpc_output_index != trpc_output_length) {
				System.err.println("EFIM_sizestruct_om: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
				_return = -3;
			}
			}
	
			return _return;
		}
	
	}

	/**
	 * Per-instance fingerprint cache: -1 means unknown, 0 means rejected, 1 means matched, and -2
	 * means use once and then re-check.
	 */
	private int trpc_blocking_EFIM_sizestruct_om_fingerprint = -1;
	/**
	 * Runs one call on its own thread and reports the result through the ticket. In backwards mode
	 * it calls BridgeEFIM instead.
	 */
	public static class trpc_nonblocking_EFIM_sizestruct_om extends Thread {
		HarmonyServerHandle server_handle;
		com.brirolor.harmony_efim.SizeStruct[] foo;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards=0;
		private final HarmonyEFIM efim;
	
		public trpc_nonblocking_EFIM_sizestruct_om(HarmonyEFIM efim, HarmonyServerHandle trpc_server_handle, com.brirolor.harmony_efim.SizeStruct[] foo, HarmonyNBTicket nbt, int use) {
			super("trpc_nonblocking_EFIM_sizestruct_om_thread");
			this.efim = efim;
			server_handle = trpc_server_handle;
			this.foo = foo;
			this.nbticket = nbt;
			trpc_use_backwards = use;
		}
	
		/**
		 * Drops the references once the ticket has been signalled, so the thread object does not
		 * keep the caller's data alive.
		 */
		public void free() {
			server_handle = null;
			foo = null;
			nbticket = null;
		}
	
		public void run()
		{
			int result=0;
	
			if (trpc_use_backwards==0) {
				result = efim.trpc_blocking_EFIM_sizestruct_om(server_handle, foo, nbticket);
			}else{
				BridgeEFIM foo2 = new BridgeEFIM();
				result = foo2.sizestruct_om(server_handle, foo, nbticket);
			}
	
			if (nbticket != null) {
				nbticket.finished(result);
			}
	
			free();
		}
	
	}

	/**
	 * Public entry for EFIM_sizestruct_om. Without a ticket it waits for the result. With a ticket
	 * it queues the call on the handle, returns 0 at once, and delivers the real result through
	 * the ticket.
	 */
	public int sizestruct_om(HarmonyServerHandle server_handle, com.brirolor.harmony_efim.SizeStruct[] foo, HarmonyNBTicket trpc_T)
	{
	
		int result=0;
		int trpc_use_backwards = 0;
		int is_async=0;
	
	
		if ((server_handle != null) && (server_handle.backwards == true)) {
			trpc_use_backwards = 1;
		}
	
		if (is_async==0) {
	
			if (trpc_T == null) {
				// In backwards mode with no ticket, the bridge runs directly on the caller's
				// thread.
				if (trpc_use_backwards != 0) {
	
					BridgeEFIM w = new BridgeEFIM();
					result = w.sizestruct_om(server_handle, foo, trpc_T);
	
				}else{
	
					HarmonyNBTicket w_NBTicket = new HarmonyNBTicket();
					// Otherwise the call runs on a worker thread and this thread waits on a
					// private ticket.
					new trpc_nonblocking_EFIM_sizestruct_om(this, server_handle, foo, w_NBTicket, trpc_use_backwards).start();
	
					w_NBTicket.block();
					w_NBTicket.cancel();
	
					Object[] progress_data = null;
					double[] progress_i = new double[1];
					int[] op_id = new int[1];
					int[] rc = new int[1];
					// The worker's result comes back through the ticket, in rc[0].
					w_NBTicket.check_progress(progress_i, op_id, rc);
					progress_data = null;
	
					result = rc[0];
				}
			}else{
				result = 0;
				trpc_T.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_EFIM_sizestruct_om(this, server_handle, foo, trpc_T, trpc_use_backwards));
				Object progress_data = null;
			}
		}
	
		return result;
	
	}

	/**
	 * Blocking call for EFIM_asizestruct8_i. It sends sz and the first sz structs of foo, then
	 * returns the server's 32-bit result.
	 */
	public int trpc_blocking_EFIM_asizestruct8_i(HarmonyServerHandle trpc_server_handle, com.brirolor.harmony_efim.SizeStruct[] foo, byte sz, HarmonyNBTicket trpc_T)
	{
		int trpc_input_length = 0;
		int trpc_input_index = 0;
		int trpc_output_length = 0;
		int trpc_output_index = 0;
		byte[] trpc_input = null;
		byte[] trpc_output = null;
		int trpc_upcall = 0;
		int struct_nested = 16;
		int trpc_oob = 0;
		String trpc_fingerprint1 = "8b22205fa70ed9fb312b9721487b6a47";
		String trpc_fingerprint2 = "bc27b0b8d6a0de7df55d0a8635eaa0e5";
		// the fingerprint is looked up once and cached; -2 asks for a new lookup next time
		if (trpc_blocking_EFIM_asizestruct8_i_fingerprint == -1 && trpc_server_handle != null) {
			trpc_blocking_EFIM_asizestruct8_i_fingerprint = trpc_server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint1, trpc_fingerprint2);
		}
	
		if (trpc_blocking_EFIM_asizestruct8_i_fingerprint == 0) {
			return -99;
		}
	
		if (trpc_blocking_EFIM_asizestruct8_i_fingerprint == -2) {
			trpc_blocking_EFIM_asizestruct8_i_fingerprint = -1;
		}
	
	
		if (trpc_server_handle == null)
		{
			return -12;
		}
	
		synchronized (trpc_server_handle.fish_state_mutex) {
	
	
	
	
	
			long fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);
	
	
			int trpc_version = trpc_server_handle.trpc_version;
			int trpc_encrypt = trpc_server_handle.encrypt;
			boolean trpc_zt = trpc_server_handle.zero_terminator;
			int trpc_cd=0;
	
	
	
	
	
			trpc_input_length = trpc_input_length + (int) 0;
			trpc_cd = 0;
			trpc_input_length = trpc_input_length + (int) 1;
			trpc_cd = 0;
			if (foo != null) {
			// sz is a signed byte, so a negative sz encodes no elements. foo must hold at least sz
			// non-null entries.
			for (int i=0; i < sz; i++) {
			trpc_input_length = trpc_input_length + (int) trpc_cd + foo[i].trpc_CLIENT_tally_struct_SizeStruct_size(foo[i], trpc_version);
			trpc_cd = 0;
			}
			}
			// Input size is 1 byte for sz, 1 flag byte, and the tallied struct sizes. For example,
			// sz=3 with structs of 8 bytes each gives 1+1+24 = 26 bytes.
			trpc_input_length = trpc_input_length + (int) 1;
			trpc_cd = 0;
			trpc_input_length = trpc_input_length + (int) 0;
			trpc_cd = 0;
			if (trpc_input_length > 0)
			{
				trpc_input = new byte[trpc_input_length];
			}
	
			trpc_input[trpc_input_index] = (byte)sz;
			// Only the sz byte is encrypted here, and only when version >= 10 and encryption is
			// on. The struct encoder handles its own bytes.
			if (trpc_version >= 10 && trpc_encrypt==1) {
				trpc_input[trpc_input_index] = EFRPCUtility.encryptByte(trpc_input[trpc_input_index], trpc_server_handle);
			}
			trpc_input_index = trpc_input_index+1;
			if (foo != null) {
				// The flag precedes the structs, so the server can tell a null array from an empty
				// one.
				trpc_input[trpc_input_index++] = 16;
	
				for (int foo_i=0; foo_i < sz; foo_i++) {
					trpc_input_index = foo[foo_i].trpc_CLIENT_encode_struct_SizeStruct_as_input(foo[foo_i],trpc_version,trpc_input,trpc_input_index, trpc_server_handle, trpc_encrypt);
				}
			}else{
				trpc_input[trpc_input_index++] = 0;
			}
	
			// This only logs the mismatch. The request is still sent.
			if (trpc_input_index != trpc_input_length) {
				System.err.println("EFIM_asizestruct8_i: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
			}
	
	
			int trpc_status[] = new int[1];
	
			trpc_status[0] = 0;
	
			if (trpc_oob == 1) {
				trpc_status[0] = -89;
				trpc_output = null;
			}
				
			if (trpc_server_handle.m_socket == null) {
				trpc_status[0] = -88;
				trpc_output = null;
			}
	
	
			if (trpc_status[0] == 0) {
	
				if (trpc_blocking_EFIM_asizestruct8_i_fingerprint == 1) {
					trpc_output = trpc_server_handle.m_socket.trpc_call("EFIM_asizestruct8_i", trpc_input, trpc_status, trpc_version, 1, 19, trpc_server_handle.timeout, 0, fish_counter, "match", trpc_T);
				}
				else {
					trpc_output = trpc_server_handle.m_socket.trpc_call("EFIM_asizestruct8_i", trpc_input, trpc_status, trpc_version, 1, 19, trpc_server_handle.timeout, 0, fish_counter, "bc27b0b8d6a0de7df55d0a8635eaa0e5", trpc_T);
				}
			}
	
			if (trpc_output != null) {
				trpc_output_length = trpc_output.length;
			}
			else {
				if (trpc_status[0] >= 0) {
					trpc_status[0] = -1030;
				}
			}
	
	
			int _return=0;
			// map transport status codes to API result codes
			if (trpc_status[0] < 0) {
	
				_return = trpc_status[0];
				if (_return == -2) {
					return -2;
				}
				else if (_return == -4) {
					return -99;
				}
				else if (_return == -90) {
					return -102;
				}
				else if (_return == -1027) {
					return -103;
				}
				else if (_return == -1030) {
					return -10;
				}
				else if (_return == -1035) {
					return -60;
				}
				else if (_return == -89) {
					return -41;
				}
				else if (_return == -88) {
					return -12;
				}
				else if (_return == -87) {
					return -24;
				}
				else {
					return -100;
				}
			}
	
	
			// This call has no out parameters, so the reply must be exactly the 4-byte result.
			if (_return >= 0) {
			_return = EFRPCUtility.bufferToint32(trpc_output,trpc_output_index,trpc_version,trpc_server_handle,trpc_encrypt);
			trpc_output_index += 4;
	
	
			if (trpc_output_index != trpc_output_length) {
				System.err.println("EFIM_asizestruct8_i: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
				_return = -3;
			}
			}
	
			return _return;
		}
	
	}

	/**
	 * Fingerprint cache for EFIM_asizestruct8_i, with the same states as the one above.
	 */
	private int trpc_blocking_EFIM_asizestruct8_i_fingerprint = -1;
	public static class trpc_nonblocking_EFIM_asizestruct8_i extends Thread {
		HarmonyServerHandle server_handle;
		com.brirolor.harmony_efim.SizeStruct[] foo;
		byte sz;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards=0;
		private final HarmonyEFIM efim;
	
		public trpc_nonblocking_EFIM_asizestruct8_i(HarmonyEFIM efim, HarmonyServerHandle trpc_server_handle, com.brirolor.harmony_efim.SizeStruct[] foo, byte sz, HarmonyNBTicket nbt, int use) {
			super("trpc_nonblocking_EFIM_asizestruct8_i_thread");
			this.efim = efim;
			server_handle = trpc_server_handle;
			this.foo = foo;
			this.sz = sz;
			this.nbticket = nbt;
			trpc_use_backwards = use;
		}
	
		public void free() {
			server_handle = null;
			foo = null;
			nbticket = null;
		}
	
		public void run()
		{
			int result=0;
	
			if (trpc_use_backwards==0) {
				result = efim.trpc_blocking_EFIM_asizestruct8_i(server_handle, foo, sz, nbticket);
			}else{
				BridgeEFIM foo2 = new BridgeEFIM();
				result = foo2.asizestruct8_i(server_handle, foo, sz, nbticket);
			}
	
			if (nbticket != null) {
				nbticket.finished(result);
			}
	
			free();
		}
	
	}

	/**
	 * Public entry for EFIM_asizestruct8_i. The blocking, ticket and backwards paths work as in
	 * sizestruct_om.
	 */
	public int asizestruct8_i(HarmonyServerHandle server_handle, com.brirolor.harmony_efim.SizeStruct[] foo, byte sz, HarmonyNBTicket trpc_T)
	{
	
		int result=0;
		int trpc_use_backwards = 0;
		int is_async=0;
	
	
		if ((server_handle != null) && (server_handle.backwards == true)) {
			trpc_use_backwards = 1;
		}
	
		if (is_async==0) {
	
			if (trpc_T == null) {
				if (trpc_use_backwards != 0) {
	
					BridgeEFIM w = new BridgeEFIM();
					result = w.asizestruct8_i(server_handle, foo, sz, trpc_T);
	
				}else{
	
					HarmonyNBTicket w_NBTicket = new HarmonyNBTicket();
					new trpc_nonblocking_EFIM_asizestruct8_i(this, server_handle, foo, sz, w_NBTicket, trpc_use_backwards).start();
	
					w_NBTicket.block();
					w_NBTicket.cancel();
	
					Object[] progress_data = null;
					double[] progress_i = new double[1];
					int[] op_id = new int[1];
					int[] rc = new int[1];
					w_NBTicket.check_progress(progress_i, op_id, rc);
					progress_data = null;
	
					result = rc[0];
				}
			}else{
				result = 0;
				trpc_T.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_EFIM_asizestruct8_i(this, server_handle, foo, sz, trpc_T, trpc_use_backwards));
				Object progress_data = null;
			}
		}
	
		return result;
	
	}

	/**
	 * Blocking call for EFIM_asizestruct16_o. sz[0] goes out as the capacity and comes back as the
	 * element count. foo receives that many decoded structs in place.
	 */
	public int trpc_blocking_EFIM_asizestruct16_o(HarmonyServerHandle trpc_server_handle, com.brirolor.harmony_efim.SizeStruct[] foo, short[] sz, HarmonyNBTicket trpc_T)
	{
		int trpc_input_length = 0;
		int trpc_input_index = 0;
		int trpc_output_length = 0;
		int trpc_output_index = 0;
		byte[] trpc_input = null;
		byte[] trpc_output = null;
		int trpc_upcall = 0;
		int struct_nested = 16;
		int trpc_oob = 0;
		String trpc_fingerprint1 = "ccfa35ac66f01b95b742aec91c2247fc";
		String trpc_fingerprint2 = "6457d01192d20b967937c41c0be1f18d";
		// the fingerprint is looked up once and cached; -2 asks for a new lookup next time
		if (trpc_blocking_EFIM_asizestruct16_o_fingerprint == -1 && trpc_server_handle != null) {
			trpc_blocking_EFIM_asizestruct16_o_fingerprint = trpc_server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint1, trpc_fingerprint2);
		}
	
		if (trpc_blocking_EFIM_asizestruct16_o_fingerprint == 0) {
			return -99;
		}
	
		if (trpc_blocking_EFIM_asizestruct16_o_fingerprint == -2) {
			trpc_blocking_EFIM_asizestruct16_o_fingerprint = -1;
		}
	
	
		if (trpc_server_handle == null)
		{
			return -12;
		}
	
		synchronized (trpc_server_handle.fish_state_mutex) {
	
	
	
	
	
			long fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);
	
	
			int trpc_version = trpc_server_handle.trpc_version;
			int trpc_encrypt = trpc_server_handle.encrypt;
			boolean trpc_zt = trpc_server_handle.zero_terminator;
			int trpc_cd=0;
	
	
	
	
	
			trpc_input_length = trpc_input_length + (int) 0;
			trpc_cd = 0;
			trpc_input_length = trpc_input_length + (int) 1;
			// There are two presence flags, one for sz and one for foo. A non-null sz adds 2
			// bytes, so the request is 4 bytes with sz and 2 bytes without.
			trpc_input_length = trpc_input_length + (int) 1;
			trpc_cd = 0;
			if (sz != null) {
			trpc_input_length = trpc_input_length + (int) trpc_cd + 2;
			}
			trpc_input_length = trpc_input_length + (int) 0;
			trpc_cd = 0;
			if (trpc_input_length > 0)
			{
				trpc_input = new byte[trpc_input_length];
			}
	
			if (sz == null)
			{
			trpc_input[trpc_input_index++] = 0;
			}
			else
			{
			trpc_input[trpc_input_index++] = 16;
				// Only sz[0] is sent. Any further elements of sz are ignored.
				EFRPCUtility.int16ToBuffer(trpc_input, trpc_input_index, sz[0], trpc_version, trpc_server_handle, trpc_encrypt);
				trpc_input_index += 2;
			}
	
			if (foo == null)
			{
			trpc_input[trpc_input_index++] = 0;
			}
			else
			{
			trpc_input[trpc_input_index++] = 16;
			}
	
			if (trpc_input_index != trpc_input_length) {
				System.err.println("EFIM_asizestruct16_o: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
			}
	
	
			int trpc_status[] = new int[1];
	
			trpc_status[0] = 0;
	
			if (trpc_oob == 1) {
				trpc_status[0] = -89;
				trpc_output = null;
			}
				
			if (trpc_server_handle.m_socket == null) {
				trpc_status[0] = -88;
				trpc_output = null;
			}
	
	
			if (trpc_status[0] == 0) {
	
				if (trpc_blocking_EFIM_asizestruct16_o_fingerprint == 1) {
					trpc_output = trpc_server_handle.m_socket.trpc_call("EFIM_asizestruct16_o", trpc_input, trpc_status, trpc_version, 1, 19, trpc_server_handle.timeout, 0, fish_counter, "match", trpc_T);
				}
				else {
					trpc_output = trpc_server_handle.m_socket.trpc_call("EFIM_asizestruct16_o", trpc_input, trpc_status, trpc_version, 1, 19, trpc_server_handle.timeout, 0, fish_counter, "6457d01192d20b967937c41c0be1f18d", trpc_T);
				}
			}
	
			if (trpc_output != null) {
				trpc_output_length = trpc_output.length;
			}
			else {
				if (trpc_status[0] >= 0) {
					trpc_status[0] = -1030;
				}
			}
	
	
			int _return=0;
			// map transport status codes to API result codes
			if (trpc_status[0] < 0) {
	
				_return = trpc_status[0];
				if (_return == -2) {
					return -2;
				}
				else if (_return == -4) {
					return -99;
				}
				else if (_return == -90) {
					return -102;
				}
				else if (_return == -1027) {
					return -103;
				}
				else if (_return == -1030) {
					return -10;
				}
				else if (_return == -1035) {
					return -60;
				}
				else if (_return == -89) {
					return -41;
				}
				else if (_return == -88) {
					return -12;
				}
				else if (_return == -87) {
					return -24;
				}
				else {
					return -100;
				}
			}
	
	
			// The reply layout is a 4-byte result, then a flag and an optional 2-byte sz, then a
			// flag and the foo structs.
			if (_return >= 0) {
			_return = EFRPCUtility.bufferToint32(trpc_output,trpc_output_index,trpc_version,trpc_server_handle,trpc_encrypt);
			trpc_output_index += 4;
	
			if (sz != null) {
			if (trpc_output[trpc_output_index++] == 0) {
				// This reassigns only the local reference; the caller's array keeps its old value.
				// With sz now null, a following non-zero foo flag fails the range check with -3.
				sz = null;
			}
			else {
				sz[0] = EFRPCUtility.bufferToint16(trpc_output,trpc_output_index, trpc_version, trpc_server_handle, trpc_encrypt);
				trpc_output_index += 2;
			}
			}
			else if (trpc_output[trpc_output_index++] != 0) {
				// The count is still consumed to stay aligned with the reply, even though there is
				// nowhere to store it.
				trpc_output_index += 2;
			}
	
			if (trpc_output[trpc_output_index++] != 0) {
				// The returned count must lie between 0 and foo.length before any foo[i] is
				// decoded. Otherwise the call returns -3 without checking the trailing length.
				if (foo == null || sz == null || sz[0] < 0 || sz[0] > foo.length) {
					System.err.println("EFIM_asizestruct16_o: ERROR: array count out of range");
					return -3;
				}
				for (int i=0; i < sz[0]; i++) {
					// This decodes into the existing foo[i], so those entries must already be
					// non-null.
					trpc_output_index = foo[i].trpc_CLIENT_decode_struct_SizeStruct_from_output(foo[i],trpc_zt,trpc_version,trpc_output,trpc_output_index, 0, 2, trpc_server_handle, trpc_encrypt);
				}
			}
			else {
				Object foo_data = null;
			}
	
			if (trpc_output_index != trpc_output_length) {
				System.err.println("EFIM_asizestruct16_o: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
				_return = -3;
			}
			}
	
			return _return;
		}
	
	}

	/**
	 * Fingerprint cache for EFIM_asizestruct16_o, with the same states as the ones above.
	 */
	private int trpc_blocking_EFIM_asizestruct16_o_fingerprint = -1;
	/**
	 * Worker thread for EFIM_asizestruct16_o. It keeps the caller's sz array, so the count decoded
	 * into sz[0] is visible to the caller after the ticket finishes.
	 */
	public static class trpc_nonblocking_EFIM_asizestruct16_o extends Thread {
		HarmonyServerHandle server_handle;
		com.brirolor.harmony_efim.SizeStruct[] foo;
		short[] sz;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards=0;
		private final HarmonyEFIM efim;
	
		public trpc_nonblocking_EFIM_asizestruct16_o(HarmonyEFIM efim, HarmonyServerHandle trpc_server_handle, com.brirolor.harmony_efim.SizeStruct[] foo, short[] sz, HarmonyNBTicket nbt, int use) {
			super("trpc_nonblocking_EFIM_asizestruct16_o_thread");
			this.efim = efim;
			server_handle = trpc_server_handle;
			this.foo = foo;
			this.sz = sz;
			this.nbticket = nbt;
			trpc_use_backwards = use;
		}
	
		public void free() {
			server_handle = null;
			foo = null;
			nbticket = null;
		}
	
		public void run()
		{
			int result=0;
	
			if (trpc_use_backwards==0) {
				result = efim.trpc_blocking_EFIM_asizestruct16_o(server_handle, foo, sz, nbticket);
			}else{
				BridgeEFIM foo2 = new BridgeEFIM();
				result = foo2.asizestruct16_o(server_handle, foo, sz, nbticket);
			}
	
			if (nbticket != null) {
				nbticket.finished(result);
			}
	
			free();
		}
	
	}



public int asizestruct16_o(
    HarmonyServerHandle server_handle,
    com.brirolor.harmony_efim.SizeStruct[] foo,
    short[] sz,
    HarmonyNBTicket nbticket)
{
    int return_value = 0;
    boolean trpc_use_backwards = false;
    boolean trpc_rc_not_handled = false;



    if (server_handle != null)
    {
        if (server_handle.backwards==true)
        {
            trpc_use_backwards = true;
        }
    }

    if (trpc_rc_not_handled == false)
    {
        if (nbticket == null)
        {
            if (trpc_use_backwards == false)
            {
                HarmonyNBTicket deadsimpleticket = new HarmonyNBTicket();

                trpc_nonblocking_EFIM_asizestruct16_o t =
                    new trpc_nonblocking_EFIM_asizestruct16_o(this, server_handle, foo, sz, deadsimpleticket, trpc_use_backwards==true ? 1:0);
                t.start();

                deadsimpleticket.block();
                deadsimpleticket.cancel();

                double[] trpc_progress = new double[1];
                int[] trpc_rpc_error = new int[1];
                int[] trpc_rpc_return_value = new int[1];

                deadsimpleticket.check_progress(trpc_progress, trpc_rpc_error, trpc_rpc_return_value);
                deadsimpleticket = null;
                t = null;
                return_value = trpc_rpc_return_value[0];

                trpc_progress = null;
                trpc_rpc_error = null;
                trpc_rpc_return_value = null;
                t = null;
            }
            else
            {
                com.brirolor.harmony_bridge.BridgeEFIM b = new BridgeEFIM();
                return_value = b.asizestruct16_o(server_handle, foo, sz, nbticket);
                b = null;
            }
        }
        else
        {
            return_value = 0;
            nbticket.server_handle = server_handle;
            server_handle.addFunction(new trpc_nonblocking_EFIM_asizestruct16_o(this, server_handle, foo, sz, nbticket, trpc_use_backwards==true ? 1:0));
        }
    }

    return return_value;
}






    public int trpc_blocking_EFIM_asizestruct32_io(
    HarmonyServerHandle server_handle,
    com.brirolor.harmony_efim.SizeStruct[] foo,
    int[] sz,
    HarmonyNBTicket nbticket)
{
    int trpc_index = 0;
    int trpc_l_output = 0;
    int trpc_o_idx = 0;
    byte[] trpc_output = null;
    byte[] trpc_input = null;
    int return_value = 0;

    String trpc_macro_req_fingerprint = "3c4978a2bb21d3156cdf9a79669c2078";
    String trpc_macro_res_fingerprint = "1a5b3a3e2199f663f5de8da554c4714c";
    
    String trpc_fishing_return_fingerprint = "";
    
    if (trpc_blocking_EFIM_asizestruct32_io_fingerprint == -1 && server_handle != null)
    {
        trpc_blocking_EFIM_asizestruct32_io_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_macro_req_fingerprint, trpc_macro_res_fingerprint);
    }
    	
    if (trpc_blocking_EFIM_asizestruct32_io_fingerprint == 0)
    {
   	  return -99;
    }
 
    if (trpc_blocking_EFIM_asizestruct32_io_fingerprint == -2)
   	{
   	  trpc_blocking_EFIM_asizestruct32_io_fingerprint = -1;
    }
     
    if (server_handle==null)
    {
        return -12;
    }

    boolean trpc_abort = false;

    synchronized (server_handle.fish_state_mutex)
    {
        long trpc_fishstate                = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version=server_handle.trpc_version;
        int trpc_encrypt=server_handle.encrypt;
        boolean trpc_zero_terminator=server_handle.zero_terminator;

        int trpc_r_num_struct_SizeStruct;
        trpc_index = trpc_index + 0
             + 1
            ;

        if (foo != null)
        {
            for (trpc_r_num_struct_SizeStruct=0;
                 trpc_r_num_struct_SizeStruct<sz[0];
                 trpc_r_num_struct_SizeStruct++)
            {
                trpc_index +=(foo[trpc_r_num_struct_SizeStruct].trpc_CLIENT_tally_struct_SizeStruct_size(foo[trpc_r_num_struct_SizeStruct], trpc_version));
            }
        }
        trpc_index++;

        if (sz != null)
        {
            int trpc_expected=0;
            trpc_expected += 4;

            trpc_index +=trpc_expected+0;
        }

        trpc_l_output = trpc_index + 0;

        trpc_index = 0;
        if (trpc_l_output > 0)
        {
            trpc_input = new byte[trpc_l_output];
        }

        if (sz == null)
        {
           trpc_input[trpc_index++]=0;
        }
        else
        {
           trpc_input[trpc_index++]=0x10;
            EFRPCUtility.int32ToBuffer(trpc_input, trpc_index, sz[0], trpc_version, server_handle,trpc_encrypt);// marshal int32
            trpc_index += 4;
        }
        if (foo != null)
        {
           trpc_input[trpc_index++]=0x10;
              for (trpc_r_num_struct_SizeStruct=0;
               trpc_r_num_struct_SizeStruct<sz[0];
               trpc_r_num_struct_SizeStruct++)
               {
                  trpc_index=foo[trpc_r_num_struct_SizeStruct].trpc_CLIENT_encode_struct_SizeStruct_as_input(foo[trpc_r_num_struct_SizeStruct], trpc_version, trpc_input, trpc_index, server_handle,trpc_encrypt);
              }
        }
        else
        {
           trpc_input[trpc_index++]=0;
        }

        if (trpc_index != trpc_l_output)
        {
           System.err.println("EFIM_asizestruct32_io: ERROR: input_index " + trpc_index + " != input_length " + trpc_l_output);
        }

        int[] trpc_socket_rpc_error = new int[1];
        trpc_socket_rpc_error[0] = 0;
        if (trpc_abort == true)
        {
           trpc_socket_rpc_error[0]=-89;
           trpc_output=null;
        }
        if (server_handle.m_socket == null)
        {
           trpc_socket_rpc_error[0]=-88;
           trpc_output=null;
        }
        if (trpc_socket_rpc_error[0] == 0)
        {
           if (trpc_blocking_EFIM_asizestruct32_io_fingerprint==1)
           {
               trpc_fishing_return_fingerprint="match";
           }
           else
           {
              trpc_fishing_return_fingerprint=trpc_macro_res_fingerprint;
           }
            trpc_output = server_handle.m_socket.trpc_call("EFIM_asizestruct32_io", trpc_input, trpc_socket_rpc_error,
                               trpc_version, 1, 19, server_handle.timeout, 0, trpc_fishstate, trpc_fishing_return_fingerprint, nbticket);
        }

        if (trpc_output != null)
        {
            trpc_l_output = trpc_output.length;
        }
        else
        {
            if (trpc_socket_rpc_error[0] >= 0)
            {

                trpc_socket_rpc_error[0]=-1030;
            }
        }

        if (trpc_socket_rpc_error[0] < 0)
        {
            trpc_l_output=trpc_socket_rpc_error[0];
            if (trpc_socket_rpc_error[0] == -2)
            {
                return_value = -2;
            }
            else
            {
                if (trpc_socket_rpc_error[0] == -4)
                {
                return_value = -99;
                }
                else
                {
                    if (trpc_socket_rpc_error[0] == -90)
                    {
                   		return_value=-102;
                    }
                    else
                    {
                           if (trpc_socket_rpc_error[0] == -1027)
                           {
                           		return_value = -103;
                           }

                           else
                           {
                                if (trpc_socket_rpc_error[0] == -1030)
                                {
                                   	return_value=-10;
                                }
                                else
                                {
                                       if (trpc_socket_rpc_error[0] == -1035)
                                       {
                                           	return_value=-60;
                                       }

                                       else
                                       {
                                          if (trpc_socket_rpc_error[0] == -87)
                                          {
                                              	return_value=-24;
                                          }
                                          else
                                          {
                                          	if (trpc_socket_rpc_error[0] == -88)
                                          	{
                                              return_value=-12;
                                          	}
                                          	else {
                                       		if (trpc_socket_rpc_error[0] == -89) {
                                       			return_value=-41;
                                       		}
                                          	else
                                        	  	{
                                            	   return_value=-100;
                                       		}
                                  		}
                                      }
                                   }
                              }
                       }
                  }
             }
        }
        }

        if (trpc_l_output >= 0) {
            // call succeeded, unmarshal the result
            return_value=EFRPCUtility.bufferToint32(trpc_output, trpc_o_idx, trpc_version, server_handle,trpc_encrypt); // unmarshal int32
            trpc_o_idx += 4;

            if (sz != null)
            {
                if (trpc_output[trpc_o_idx++]==0)
                {
                   sz = null;
                } 
                else
                {
                    sz[0]=EFRPCUtility.bufferToint32(trpc_output, trpc_o_idx, trpc_version, server_handle,trpc_encrypt); // unmarshal int32
                    trpc_o_idx += 4;
                }
            }
            else
            {
                if (trpc_output[trpc_o_idx++]!=0)
                {
                    trpc_o_idx += 4;
                }
            }
            if (trpc_output[trpc_o_idx++]!=0)
            {
                for (trpc_r_num_struct_SizeStruct=0;
                     trpc_r_num_struct_SizeStruct<sz[0];
                     trpc_r_num_struct_SizeStruct++)
                {
                   trpc_o_idx=foo[trpc_r_num_struct_SizeStruct].trpc_CLIENT_decode_struct_SizeStruct_from_output(foo[trpc_r_num_struct_SizeStruct], trpc_zero_terminator,trpc_version,trpc_output,trpc_o_idx,0,3, server_handle, trpc_encrypt);
                }
            }
            else
            {
                foo=null;
            }
            if (trpc_o_idx != trpc_l_output)
            {
                 System.err.println("EFIM_asizestruct32_io: ERROR: output_index " + trpc_o_idx + " != output_length " + trpc_l_output);
                 return_value=-3;
            }
        }
    }
    return return_value;
}

    // cached fingerprint lookup result; -1 means not looked up yet
    private int trpc_blocking_EFIM_asizestruct32_io_fingerprint = -1;

    public static class trpc_nonblocking_EFIM_asizestruct32_io extends Thread
    {
        private final HarmonyEFIM owner;
    	HarmonyServerHandle server_handle;
    	com.brirolor.harmony_efim.SizeStruct[] foo;
    	int[] sz;
    	HarmonyNBTicket nbticket;
    	int trpc_use_backwards;
        public trpc_nonblocking_EFIM_asizestruct32_io(HarmonyEFIM owner, HarmonyServerHandle hh, com.brirolor.harmony_efim.SizeStruct[] foo, int[] sz, HarmonyNBTicket nb, int b)
        {
            super("trpc_nonblocking_EFIM_asizestruct32_io_thread");
            this.owner =owner;
            server_handle=hh;
            this.foo=foo;
            this.sz=sz;
            nbticket=nb;
            trpc_use_backwards=b;
        }


        public void free()
        {
            server_handle=null;
            foo= null;
            //sz not freed
            nbticket=null;
        }


    	public void run()
    	{
    		int r=0;
    		if (trpc_use_backwards == 0)
    		{
                r=owner.trpc_blocking_EFIM_asizestruct32_io(server_handle, foo, sz, nbticket);
            }
            else
            {
                com.brirolor.harmony_bridge.BridgeEFIM b = new BridgeEFIM();
                r=b.asizestruct32_io(server_handle, foo, sz, nbticket);
                b=null;
            }
                if (nbticket!=null) {
                    nbticket.finished(r);
                }

              free();
    	}

    }


public int asizestruct32_io(
    HarmonyServerHandle server_handle,
    com.brirolor.harmony_efim.SizeStruct[] foo,
    int[] sz,
    HarmonyNBTicket nbticket)
{
    int return_value = 0;
    boolean trpc_use_backwards = false;
    boolean trpc_rc_not_handled = false;



    if (server_handle != null)
    {
        if (server_handle.backwards==true)
        {
            trpc_use_backwards = true;
        }
    }

    if (trpc_rc_not_handled == false)
    {
        if (nbticket == null)
        {
            if (trpc_use_backwards == false)
            {
                HarmonyNBTicket deadsimpleticket = new HarmonyNBTicket();

                trpc_nonblocking_EFIM_asizestruct32_io t =
                    new trpc_nonblocking_EFIM_asizestruct32_io(this, server_handle, foo, sz, deadsimpleticket, trpc_use_backwards==true ? 1:0);
                t.start();

                deadsimpleticket.block();
                deadsimpleticket.cancel();

                double[] trpc_progress = new double[1];
                int[] trpc_rpc_error = new int[1];
                int[] trpc_rpc_return_value = new int[1];

                deadsimpleticket.check_progress(trpc_progress, trpc_rpc_error, trpc_rpc_return_value);
                deadsimpleticket = null;
                t = null;
                return_value = trpc_rpc_return_value[0];

                trpc_progress = null;
                trpc_rpc_error = null;
                trpc_rpc_return_value = null;
                t = null;
            }
            else
            {
                com.brirolor.harmony_bridge.BridgeEFIM b = new BridgeEFIM();
                return_value = b.asizestruct32_io(server_handle, foo, sz, nbticket);
                b = null;
            }
        }
        else
        {
            return_value = 0;
            nbticket.server_handle = server_handle;
            server_handle.addFunction(new trpc_nonblocking_EFIM_asizestruct32_io(this, server_handle, foo, sz, nbticket, trpc_use_backwards==true ? 1:0));
        }
    }

    return return_value;
}





    public int trpc_blocking_EFIM_asizestruct64_om(
    HarmonyServerHandle server_handle,
    com.brirolor.harmony_efim.SizeStruct[][] foo,
    long[] sz,
    HarmonyNBTicket nbticket)
{
    int trpc_index = 0;
    int trpc_l_output = 0;
    int trpc_o_idx = 0;
    byte[] trpc_output = null;
    byte[] trpc_input = null;
    int return_value = 0;

    String trpc_macro_req_fingerprint = "15694d096c13e2a37f27cdbff565c242";
    String trpc_macro_res_fingerprint = "94ded04ef7d1c1aaa71c90d0e2404969";
    
    String trpc_fishing_return_fingerprint = "";
    
    if (trpc_blocking_EFIM_asizestruct64_om_fingerprint == -1 && server_handle != null)
    {
        trpc_blocking_EFIM_asizestruct64_om_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_macro_req_fingerprint, trpc_macro_res_fingerprint);
    }
    	
    if (trpc_blocking_EFIM_asizestruct64_om_fingerprint == 0)
    {
   	  return -99;
    }
 
    if (trpc_blocking_EFIM_asizestruct64_om_fingerprint == -2)
   	{
   	  trpc_blocking_EFIM_asizestruct64_om_fingerprint = -1;
    }
     
    if (server_handle==null)
    {
        return -12;
    }

    boolean trpc_abort = false;

    synchronized (server_handle.fish_state_mutex)
    {
        long trpc_fishstate                = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version=server_handle.trpc_version;
        int trpc_encrypt=server_handle.encrypt;
        boolean trpc_zero_terminator=server_handle.zero_terminator;

        int trpc_index_temp = 0;
        int trpc_r_num_struct_SizeStruct;
        trpc_index = trpc_index + 0
             + 1
             + 1
            ;

        trpc_l_output = trpc_index + 0;

        trpc_index = 0;
        if (trpc_l_output > 0)
        {
            trpc_input = new byte[trpc_l_output];
        }

        if (sz == null)
        {
           trpc_input[trpc_index++]=0;
        }
        else
        {
           trpc_input[trpc_index++]=0x10;
        }
        if (foo == null)
        {
           trpc_input[trpc_index++]=0;
        }
        else
        {
           trpc_input[trpc_index++]=0x10;
        }

        if (trpc_index != trpc_l_output)
        {
           System.err.println("EFIM_asizestruct64_om: ERROR: input_index " + trpc_index + " != input_length " + trpc_l_output);
        }

        int[] trpc_socket_rpc_error = new int[1];
        trpc_socket_rpc_error[0] = 0;
        if (trpc_abort == true)
        {
           trpc_socket_rpc_error[0]=-89;
           trpc_output=null;
        }
        if (server_handle.m_socket == null)
        {
           trpc_socket_rpc_error[0]=-88;
           trpc_output=null;
        }
        if (trpc_socket_rpc_error[0] == 0)
        {
           if (trpc_blocking_EFIM_asizestruct64_om_fingerprint==1)
           {
               trpc_fishing_return_fingerprint="match";
           }
           else
           {
              trpc_fishing_return_fingerprint=trpc_macro_res_fingerprint;
           }
            trpc_output = server_handle.m_socket.trpc_call("EFIM_asizestruct64_om", trpc_input, trpc_socket_rpc_error,
                               trpc_version, 1, 19, server_handle.timeout, 0, trpc_fishstate, trpc_fishing_return_fingerprint, nbticket);
        }

        if (trpc_output != null)
        {
            trpc_l_output = trpc_output.length;
        }
        else
        {
            if (trpc_socket_rpc_error[0] >= 0)
            {

                trpc_socket_rpc_error[0]=-1030;
            }
        }

        if (trpc_socket_rpc_error[0] < 0)
        {
            trpc_l_output=trpc_socket_rpc_error[0];
            if (trpc_socket_rpc_error[0] == -2)
            {
                return_value = -2;
            }
            else
            {
                if (trpc_socket_rpc_error[0] == -4)
                {
                return_value = -99;
                }
                else
                {
                    if (trpc_socket_rpc_error[0] == -90)
                    {
                   		return_value=-102;
                    }
                    else
                    {
                           if (trpc_socket_rpc_error[0] == -1027)
                           {
                           		return_value = -103;
                           }

                           else
                           {
                                if (trpc_socket_rpc_error[0] == -1030)
                                {
                                   	return_value=-10;
                                }
                                else
                                {
                                       if (trpc_socket_rpc_error[0] == -1035)
                                       {
                                           	return_value=-60;
                                       }

                                       else
                                       {
                                          if (trpc_socket_rpc_error[0] == -87)
                                          {
                                              	return_value=-24;
                                          }
                                          else
                                          {
                                          	if (trpc_socket_rpc_error[0] == -88)
                                          	{
                                              return_value=-12;
                                          	}
                                          	else {
                                       		if (trpc_socket_rpc_error[0] == -89) {
                                       			return_value=-41;
                                       		}
                                          	else
                                        	  	{
                                            	   return_value=-100;
                                       		}
                                  		}
                                      }
                                   }
                              }
                       }
                  }
             }
        }
        }

        if (trpc_l_output >= 0) {
            // call succeeded, unmarshal the result
            return_value=EFRPCUtility.bufferToint32(trpc_output, trpc_o_idx, trpc_version, server_handle,trpc_encrypt); // unmarshal int32
            trpc_o_idx += 4;

            if (sz != null)
            {
                if (trpc_output[trpc_o_idx++]==0)
                {
                   sz = null;
                } 
                else
                {
                    sz[0]=EFRPCUtility.bufferToint64(trpc_output, trpc_o_idx, trpc_version, server_handle,trpc_encrypt); // unmarshal int64
                    trpc_o_idx += 8;
                }
            }
            else
            {
                if (trpc_output[trpc_o_idx++]!=0)
                {
                    trpc_o_idx += 8;
                }
            }
            if (foo != null)
            {
               if (trpc_output[trpc_o_idx++] != 0)
               {
                   if (sz[0]<=0)
                   {
                      foo[0] = null;
                   }
                   else if (sz[0] > trpc_l_output - trpc_o_idx)
                   {
                      System.err.println("EFIM_asizestruct64_om: ERROR: element count " + sz[0] + " exceeds remaining output_length " + (trpc_l_output - trpc_o_idx));
                      foo[0] = null;
                      return -3;
                   }
                   else
                   {
                      foo[0] = new com.brirolor.harmony_efim.SizeStruct[(int) sz[0]];
                   }

                   for (trpc_r_num_struct_SizeStruct = 0; trpc_r_num_struct_SizeStruct<sz[0]; trpc_r_num_struct_SizeStruct++)
                   {
                       foo[0][trpc_r_num_struct_SizeStruct]=new com.brirolor.harmony_efim.SizeStruct();
                   }

                   for (trpc_r_num_struct_SizeStruct=0;
                        trpc_r_num_struct_SizeStruct<(int) sz[0];
                        trpc_r_num_struct_SizeStruct++)
                   {
                      trpc_o_idx=foo[0][trpc_r_num_struct_SizeStruct].trpc_CLIENT_decode_struct_SizeStruct_from_output(foo[0][trpc_r_num_struct_SizeStruct], trpc_zero_terminator,trpc_version,trpc_output,trpc_o_idx,0,6, server_handle, trpc_encrypt);
               }
            }
            else
               {
                foo[0]=null;
               }
            }
            else
            {
                if (trpc_output[trpc_o_idx++] != 0)
                {
                    for (trpc_r_num_struct_SizeStruct=0;
                         trpc_r_num_struct_SizeStruct<(int) sz[0];
                         trpc_r_num_struct_SizeStruct++)
                    {
                      trpc_o_idx=foo[0][trpc_r_num_struct_SizeStruct].trpc_CLIENT_decode_struct_SizeStruct_from_output(foo[0][trpc_r_num_struct_SizeStruct], trpc_zero_terminator,trpc_version,trpc_output,trpc_o_idx,1,6, server_handle, trpc_encrypt);
                    }
                }
            }
            if (trpc_o_idx != trpc_l_output)
            {
                 System.err.println("EFIM_asizestruct64_om: ERROR: output_index " + trpc_o_idx + " != output_length " + trpc_l_output);
                 return_value=-3;
            }
        }
    }
    return return_value;
}

    // cached fingerprint lookup result; -1 means not looked up yet
    private int trpc_blocking_EFIM_asizestruct64_om_fingerprint = -1;

    public static class trpc_nonblocking_EFIM_asizestruct64_om extends Thread
    {
        private final HarmonyEFIM owner;
    	HarmonyServerHandle server_handle;
    	com.brirolor.harmony_efim.SizeStruct[][] foo;
    	long[] sz;
    	HarmonyNBTicket nbticket;
    	int trpc_use_backwards;
        public trpc_nonblocking_EFIM_asizestruct64_om(HarmonyEFIM owner, HarmonyServerHandle hh, com.brirolor.harmony_efim.SizeStruct[][] foo, long[] sz, HarmonyNBTicket nb, int b)
        {
            super("trpc_nonblocking_EFIM_asizestruct64_om_thread");
            this.owner =owner;
            server_handle=hh;
            this.foo=foo;
            this.sz=sz;
            nbticket=nb;
            trpc_use_backwards=b;
        }


        public void free()
        {
            server_handle=null;
            foo= null;
            //sz not freed
            nbticket=null;
        }


    	public void run()
    	{
    		int r=0;
    		if (trpc_use_backwards == 0)
    		{
                r=owner.trpc_blocking_EFIM_asizestruct64_om(server_handle, foo, sz, nbticket);
            }
            else
            {
                com.brirolor.harmony_bridge.BridgeEFIM b = new BridgeEFIM();
                r=b.asizestruct64_om(server_handle, foo, sz, nbticket);
                b=null;
            }
                if (nbticket!=null) {
                    nbticket.finished(r);
                }

              free();
    	}

    }


public int asizestruct64_om(
    HarmonyServerHandle server_handle,
    com.brirolor.harmony_efim.SizeStruct[][] foo,
    long[] sz,
    HarmonyNBTicket nbticket)
{
    int return_value = 0;
    boolean trpc_use_backwards = false;
    boolean trpc_rc_not_handled = false;



    if (server_handle != null)
    {
        if (server_handle.backwards==true)
        {
            trpc_use_backwards = true;
        }
    }

    if (trpc_rc_not_handled == false)
    {
        if (nbticket == null)
        {
            if (trpc_use_backwards == false)
            {
                HarmonyNBTicket deadsimpleticket = new HarmonyNBTicket();

                trpc_nonblocking_EFIM_asizestruct64_om t =
                    new trpc_nonblocking_EFIM_asizestruct64_om(this, server_handle, foo, sz, deadsimpleticket, trpc_use_backwards==true ? 1:0);
                t.start();

                deadsimpleticket.block();
                deadsimpleticket.cancel();

                double[] trpc_progress = new double[1];
                int[] trpc_rpc_error = new int[1];
                int[] trpc_rpc_return_value = new int[1];

                deadsimpleticket.check_progress(trpc_progress, trpc_rpc_error, trpc_rpc_return_value);
                deadsimpleticket = null;
                t = null;
                return_value = trpc_rpc_return_value[0];

                trpc_progress = null;
                trpc_rpc_error = null;
                trpc_rpc_return_value = null;
                t = null;
            }
            else
            {
                com.brirolor.harmony_bridge.BridgeEFIM b = new BridgeEFIM();
                return_value = b.asizestruct64_om(server_handle, foo, sz, nbticket);
                b = null;
            }
        }
        else
        {
            return_value = 0;
            nbticket.server_handle = server_handle;
            server_handle.addFunction(new trpc_nonblocking_EFIM_asizestruct64_om(this, server_handle, foo, sz, nbticket, trpc_use_backwards==true ? 1:0));
        }
    }

    return return_value;
}




    public static class trpc_nonblocking_EFIM_createIPDSKey extends Thread
    {
        private final HarmonyEFIM owner;
    	HarmonyServerHandle server_handle;
    	HarmonyNBTicket nbticket;
    	int trpc_use_backwards;
        public trpc_nonblocking_EFIM_createIPDSKey(HarmonyEFIM owner, HarmonyServerHandle hh, HarmonyNBTicket nb, int b)
        {
            super("trpc_nonblocking_EFIM_createIPDSKey_thread");
            this.owner =owner;
            server_handle=hh;
            nbticket=nb;
            trpc_use_backwards=b;
        }


        public void free()
        {
            server_handle=null;
            nbticket=null;
        }


    	public void run()
    	{
    		int r=0;
    		if (trpc_use_backwards == 0)
    		{
                r=owner.trpc_blocking_EFIM_createIPDSKey(server_handle, nbticket);
            }
            else
            {
                com.brirolor.harmony_bridge.BridgeEFIM b = new BridgeEFIM();
                r=b.createIPDSKey(server_handle, nbticket);
                b=null;
            }
                if (nbticket!=null) {
                    nbticket.finished(r);
                }

              free();
    	}

    }


public int createIPDSKey(
    HarmonyServerHandle server_handle,
    HarmonyNBTicket nbticket)
{
    int return_value = 0;
    boolean trpc_use_backwards = false;
    boolean trpc_rc_not_handled = false;



    if (server_handle != null)
    {
        if (server_handle.backwards==true)
        {
            trpc_use_backwards = true;
        }
    }

    if (trpc_rc_not_handled == false)
    {
        if (nbticket == null)
        {
            if (trpc_use_backwards == false)
            {
                HarmonyNBTicket deadsimpleticket = new HarmonyNBTicket();

                trpc_nonblocking_EFIM_createIPDSKey t =
                    new trpc_nonblocking_EFIM_createIPDSKey(this, server_handle, deadsimpleticket, trpc_use_backwards==true ? 1:0);
                t.start();

                deadsimpleticket.block();
                deadsimpleticket.cancel();

                double[] trpc_progress = new double[1];
                int[] trpc_rpc_error = new int[1];
                int[] trpc_rpc_return_value = new int[1];

                deadsimpleticket.check_progress(trpc_progress, trpc_rpc_error, trpc_rpc_return_value);
                deadsimpleticket = null;
                t = null;
                return_value = trpc_rpc_return_value[0];

                trpc_progress = null;
                trpc_rpc_error = null;
                trpc_rpc_return_value = null;
                t = null;
            }
            else
            {
                com.brirolor.harmony_bridge.BridgeEFIM b = new BridgeEFIM();
                return_value = b.createIPDSKey(server_handle, nbticket);
                b = null;
            }
        }
        else
        {
            return_value = 0;
            nbticket.server_handle = server_handle;
            new trpc_nonblocking_EFIM_createIPDSKey(this, server_handle, nbticket, trpc_use_backwards==true ? 1:0).start();
        }
    }

    return return_value;
}


/**
 * Client-side stubs for three remote calls: clearSecureJobs, dictDelete and dictDeleteKey. Each
 * public method goes either through BridgeEFIM (when the server handle is flagged backwards) or
 * through the trpc_blocking_* marshalling path, run synchronously or queued with a caller's
 * ticket.
 */

  public int clearSecureJobs(HarmonySessionHandle jobmsession, HarmonyNBTicket t1) {
    int err;
    int use_backwards;

    err = 0;

    use_backwards = 0;
    if ((jobmsession.server_handle != null) &&
        (jobmsession.server_handle.backwards != false))
      use_backwards = 1;

    // err is always 0 here, so this branch is always taken.
    if (err == 0) {
      // With no ticket the call is synchronous. With a ticket it is queued and 0 is returned at
      // once, and the real result arrives through the ticket.
      if (t1 == null) {
        if (use_backwards != 0) {
          // In backwards mode with no ticket the bridge is called directly on the caller's thread,
          // without a worker.
          err = (new BridgeEFIM()).clearSecureJobs(jobmsession, t1);
        } else {
          HarmonyNBTicket ticket;
          trpc_nonblocking_EFIM_clearSecureJobs nb;
          double[] progress;
          int[] state;
          int[] result;

          // run on a worker thread and wait for its ticket to finish
          ticket = new HarmonyNBTicket();
          nb = new trpc_nonblocking_EFIM_clearSecureJobs(this, jobmsession, ticket, use_backwards);
          nb.start();
          // The calling thread waits until the worker calls finished on the ticket. The result is
          // then read back out of the ticket, and progress and state are ignored.
          ticket.block();
          ticket.cancel();
          progress = new double[1];
          state = new int[1];
          result = new int[1];
          ticket.check_progress(progress, state, result);
          err = result[0];
        }
      } else {
        err = 0;

        // async
        t1.server_handle = jobmsession.server_handle;
        trpc_nonblocking_EFIM_clearSecureJobs nb = new trpc_nonblocking_EFIM_clearSecureJobs(this, jobmsession, t1, use_backwards);
        jobmsession.server_handle.addFunction(nb);
        /* done async */
      }

    }
    return err;
  }



  /**
   * Worker that runs one clearSecureJobs call and reports its result to the ticket. It is either
   * started directly or handed to server_handle.addFunction.
   */
  public static class trpc_nonblocking_EFIM_clearSecureJobs extends Thread {
    HarmonySessionHandle jobmsession;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyEFIM owner;

    public trpc_nonblocking_EFIM_clearSecureJobs( HarmonyEFIM owner, HarmonySessionHandle jobmsession,
                                                  HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_nonblocking_EFIM_clearSecureJobs_thread");
      this.owner = owner; // Store reference to outer class
      this.jobmsession = jobmsession;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;

    }



    public void free() {
      this.jobmsession = null;
      this.nbticket = null;
    }


    public void run() {
      int err;

      err = 0;
      if (trpc_use_backwards == 0) {
        err = owner.trpc_blocking_EFIM_clearSecureJobs(jobmsession, nbticket);
      } else {
        err =  ( (new BridgeEFIM()).clearSecureJobs(jobmsession, nbticket) );
      }

      // The ticket can be null when this worker goes through the bridge path. In that case no
      // result is reported.
      if (nbticket != null) {
        nbticket.finished(err);
      }

      // References are dropped after the result is reported, so the finished thread does not keep
      // the session or ticket alive.
      this.free();

      return ;
    }

  }


  public int
  trpc_blocking_EFIM_clearSecureJobs(HarmonySessionHandle jobmsession, HarmonyNBTicket nbticket) {
    int err_start;

    int call_status;
    int[] trpc_status;
    int trpc_version;
    long fish_counter;
    int encrypt;

    HarmonyServerHandle server_handle;
    byte[] inputBuffer;
    int input_length;
    int input_index;

    byte[] outputBuffer;
    int output_length;
    int output_index;

    int answer;

    String trpc_call_name;
    String fingerprint_match;
    String fingerprint_nomatch;

    answer = 0;
    inputBuffer = null;
    output_length = 0;
    output_index = 0;
    outputBuffer = null;
    // err_start and call_status are set but do not change the result. call_status is always 0, so
    // the -89 branch below is never taken.
    err_start = 16;

    trpc_call_name = "EFIM_clearSecureJobs";

    fingerprint_match = "d55d24297660f2634291ad15d229bc56";
    fingerprint_nomatch = "9f4a3d3e6bae6f8f4614ba0e6db4e5fd";
    // The fingerprint lookup result is cached per instance. -1 means not yet looked up, and 0
    // makes every call return -99 without touching the socket. A -2 result is reset to -1, so the
    // next call repeats the lookup. It is read and written without locking, outside the
    // synchronized block.
    if ((trpc_blocking_EFIM_clearSecureJobs_fingerprint == -1) && (jobmsession.server_handle != null)) {
      trpc_blocking_EFIM_clearSecureJobs_fingerprint = jobmsession.server_handle.trpc_client_fingerprint_lookup(fingerprint_match, fingerprint_nomatch);
    }
    // Because the lookup above is skipped when server_handle is null, the cached value can still
    // be -1 here. Control then falls through to the null check below, which returns -12.
    if (trpc_blocking_EFIM_clearSecureJobs_fingerprint == 0) {
      return -99;
    }
    if (trpc_blocking_EFIM_clearSecureJobs_fingerprint == -2) {
      trpc_blocking_EFIM_clearSecureJobs_fingerprint = -1;
    }
    server_handle = jobmsession.server_handle;
    // This check comes after the fingerprint step, so a cached 0 returns -99 even when
    // server_handle is null.
    if (server_handle == null) {
      return -12;
    }

    // The fish counter, version, encrypt flag and the call itself are all taken under
    // fish_state_mutex. Calls on one server handle therefore serialize, and the counter stays
    // consistent with the bytes that get encrypted.
    synchronized (server_handle.fish_state_mutex) {
      fish_counter = EFRPCUtility.getFishCounter(server_handle);
      trpc_version = jobmsession.server_handle.trpc_version;
      encrypt = jobmsession.server_handle.encrypt;


      /* input */
      input_length = 0;
      input_length += 4;  /* clearSecureJobs().secure_handle */
      input_length += 0;

      /* check input length */
      if (input_length > 0)
        inputBuffer = new byte[input_length];

      /* set input */
      input_index = 0;
      // secure_handle is the only input: four bytes written through int32ToBuffer, which takes the
      // version and encrypt settings, so the same rules apply as for the strings.
      EFRPCUtility.int32ToBuffer(inputBuffer, input_index,
                                 jobmsession.secure_handle,
                                 trpc_version, server_handle, encrypt);
      input_index += 4;


      if (input_index != input_length) {
        System.err.println("EFIM_clearSecureJobs: ERROR: input_index " + input_index + " != input_length " + input_length);
      }


      /* execute call */
      trpc_status = new int[1];
      trpc_status[0] = 0;
      call_status = 0;
      if (call_status != 0) {
        trpc_status[0] = -89;
        output_length = 0;
        outputBuffer = null;
      }
      // With no socket the status is -88, which maps to -12 below, and no call is made.
      if (jobmsession.server_handle.m_socket == null) {
        trpc_status[0] = -88;
        output_length = 0;
        outputBuffer = null;
      }

      if (trpc_status[0] == 0) {
        // A cached fingerprint of 1 sends the literal "match". Any other nonzero value sends the
        // no-match fingerprint string.
        if (trpc_blocking_EFIM_clearSecureJobs_fingerprint == 1) {
          outputBuffer = jobmsession.server_handle.m_socket.trpc_call(trpc_call_name, inputBuffer, trpc_status, trpc_version, 1, 19, jobmsession.server_handle.timeout, 0, fish_counter, "match", nbticket);
        } else {
          outputBuffer = jobmsession.server_handle.m_socket.trpc_call(trpc_call_name, inputBuffer, trpc_status, trpc_version, 1, 19, jobmsession.server_handle.timeout, 0, fish_counter, fingerprint_nomatch, nbticket);
        }
      }

      // A null reply with a non-negative status is turned into -1030, which maps to -10 below.
      // This keeps bufferToint32 from being handed a null buffer.
      if (outputBuffer != null) {
        output_length = outputBuffer.length;
      } else if (trpc_status[0] >= 0) {
        trpc_status[0] = -1030;
      }

      /* blocking call */
      /* get output length */
      if (trpc_status[0] < 0) {
        output_length = trpc_status[0];
        if (output_length == -2) {
          answer = -2;
        } else if (output_length == -4) {
          answer = -99;
        } else if (output_length == -90) {
          answer = -102;
        } else if (output_length == -1027) {
          answer = -103;
        } else if (output_length == -1030) { /* no output */
          answer = -10;
        } else if (output_length == -1035) {
          answer = -60;
        } else if (output_length == -89) { /* call_status */
          answer = -41;
        } else if (output_length == -88) { /* client_socket */
          answer = -12;
        } else if (output_length == -87) {
          answer = -24;
        } else {
          answer = -100; /* generic error */
        }

      }

      // A good reply must be exactly one 4-byte int32, and that int32 becomes the return value. A
      // reply of any other length returns -3. A longer reply is still decoded first and then
      // overridden.
      if (output_length >= 0) {
        /* set output */
        output_index = 0;
        answer = EFRPCUtility.bufferToint32(outputBuffer, output_index,
                                            trpc_version, server_handle, encrypt);
        output_index += 4;

        if (output_index != output_length) {
          System.err.println("EFIM_clearSecureJobs: ERROR: output_index " +
                             output_index + " != output_length " +  output_length);
          answer = -3;
        }
      }
    }

    return answer;
  }
  private int trpc_blocking_EFIM_clearSecureJobs_fingerprint = -1;



  /**
   * Same dispatch as clearSecureJobs, but keyed on an explicit server handle. The async branch
   * dereferences server_handle and nbticket without null checks.
   */
  public int dictDelete(HarmonyServerHandle server_handle, byte[] dictname, HarmonyNBTicket nbticket) {
    int err;
    int use_backwards;

    err = 0;

    use_backwards = 0;
    if ((server_handle != null) &&
        (server_handle.backwards != false))
      use_backwards = 1;

    if (err == 0) {
      if (nbticket == null) {
        if (use_backwards != 0) {
          err = (new BridgeEFIM()).dictDelete(server_handle, dictname, nbticket);
        } else {
          HarmonyNBTicket ticket;
          trpc_nonblocking_EFIM_dictDelete nb;
          double[] progress;
          int[] state;
          int[] result;

          // run on a worker thread and wait for its ticket to finish
          ticket = new HarmonyNBTicket();
          // The worker gets the dictname array itself and does not copy it, so the caller should
          // not modify the array until the call finishes.
          nb = new trpc_nonblocking_EFIM_dictDelete(this, server_handle, dictname, ticket, use_backwards);
          nb.start();
          ticket.block();
          ticket.cancel();
          progress = new double[1];
          state = new int[1];
          result = new int[1];
          ticket.check_progress(progress, state, result);
          err = result[0];
        }
      } else {
        err = 0;

        // async
        nbticket.server_handle = server_handle;
        server_handle.addFunction( new trpc_nonblocking_EFIM_dictDelete(this, server_handle,
                                                                        dictname, nbticket,
                                                                        use_backwards) );
        /* done async */
      }
    }

    return err;
  }

  /**
   * Worker for dictDelete. It behaves the same as the clearSecureJobs worker.
   */
  public static class trpc_nonblocking_EFIM_dictDelete extends Thread {
    HarmonyServerHandle server_handle;
    byte[] dictname;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyEFIM owner;

    public trpc_nonblocking_EFIM_dictDelete(HarmonyEFIM owner, HarmonyServerHandle server_handle, byte[] dictname,
                                            HarmonyNBTicket nbticket, int trpc_use_backwards ) {
      super("trpc_nonblocking_EFIM_dictDelete_thread");
      this.owner = owner;
      this.server_handle = server_handle;
      this.dictname = dictname;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free() {
      this.server_handle = null;
      this.dictname = null;
      this.nbticket = null;
    }

    public void run() {
      int err;

      err = 0;
      if (trpc_use_backwards == 0) {
        err = owner.trpc_blocking_EFIM_dictDelete(server_handle, dictname, nbticket);
      } else {
        err = ( (new BridgeEFIM()).dictDelete(server_handle,dictname, nbticket) );
      }

      if (nbticket != null) {
        nbticket.finished(err);
      }

      free();
      return;
    }

  }; //class trpc_nonblocking_EFIM_dictDelete extends Thread

  public int
  trpc_blocking_EFIM_dictDelete(HarmonyServerHandle server_handle,
                                byte[] dictname,
                                HarmonyNBTicket nbticket) {
    int err_start;

    int call_status;
    int[] trpc_status;
    int trpc_version;
    long fish_counter;
    int encrypt;

    byte[] inputBuffer;
    int input_length;
    int input_index;

    byte[] outputBuffer;
    int output_length;
    int output_index;

    int answer;

    String trpc_call_name;
    String fingerprint_match;
    String fingerprint_nomatch;

    answer = 0;
    inputBuffer = null;
    output_length = 0;
    output_index = 0;
    outputBuffer = null;
    err_start = 16;

    trpc_call_name = "EFIM_dictDelete";

    fingerprint_match = "1b5ee5491eb16bb815cdf4321dc09377";
    fingerprint_nomatch = "5a535c9a655100ba4c6bdf0c96232063";
    if ((trpc_blocking_EFIM_dictDelete_fingerprint == -1) && (server_handle != null)) {
      trpc_blocking_EFIM_dictDelete_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_match, fingerprint_nomatch);
    }
    if (trpc_blocking_EFIM_dictDelete_fingerprint == 0) {
      return -99;
    }
    if (trpc_blocking_EFIM_dictDelete_fingerprint == -2) {
      trpc_blocking_EFIM_dictDelete_fingerprint = -1;
    }

    if (server_handle == null) {
      return -12;
    }

    // dictname is encoded into the single input string field, with the same length rules as
    // dictDeleteKey.
    synchronized (server_handle.fish_state_mutex) {
      fish_counter = EFRPCUtility.getFishCounter(server_handle);
      trpc_version = server_handle.trpc_version;
      encrypt = server_handle.encrypt;


      /* input */
      input_length = 0;
      // A string argument costs one tag byte, plus its bytes and a trailing 0 when present. For
      // example, a three-byte dictname takes 1 + 3 + 1 = 5 bytes, and a null one takes 1 byte (tag
      // 0x00 only).
      input_length += 1 + ((dictname == null) ? 0 : (EFRPCUtility.bytestrlen(dictname) + 1));
      input_length += 0;

      /* check input length */
      if (input_length > 0)
        inputBuffer = new byte[input_length];

      /* set input */
      input_index = 0;
      if (dictname == null) {
        inputBuffer[input_index++] = (byte)0x00;
      }
      else {
        int len;
        // Tag 0x10 marks a present string and 0x00 a null one. The receiver reads the string only
        // after this tag.
        inputBuffer[input_index++] = (byte)0x10;
        len = EFRPCUtility.bytestrlen(dictname);
        System.arraycopy(dictname, 0, inputBuffer, input_index, len);
        // Strings are run through encryptByte, terminator included, when trpc_version is 10 or 11
        // and encrypt is 1, and always from version 12 on. Below 10 they go out as plain bytes.
        // The buffer length is len + 2 either way, so input_index still ends up equal to
        // input_length.
        if ((trpc_version >= 10) && (((trpc_version < 12) ? encrypt : 1) == 1)) {
          int i;
          // The terminator is written before encryption so the 0 byte is encrypted along with the
          // string. The plain branch below writes it unencrypted.
          inputBuffer[input_index + len] = 0;
          for (i = input_index; i < input_index + len + 1; i++)
            inputBuffer[i] = EFRPCUtility.encryptByte(inputBuffer[i], server_handle);
          input_index += len + 1;
        }
        else {
          input_index += len;
          inputBuffer[input_index++] = 0;
        }
      }

      if (input_index != input_length) {
        System.err.println("EFIM_dictDelete: ERROR: input_index " + input_index + " != input_length " + input_length);
      }

      /* execute call */
      trpc_status = new int[1];
      trpc_status[0] = 0;
      call_status = 0;
      if (call_status != 0) {
        trpc_status[0] = -89;
        output_length = 0;
        outputBuffer = null;
      }
      if (server_handle.m_socket == null) {
        trpc_status[0] = -88;
        output_length = 0;
        outputBuffer = null;
      }

      if (trpc_status[0] == 0) {
        if (trpc_blocking_EFIM_dictDelete_fingerprint == 1) {
          outputBuffer = server_handle.m_socket.trpc_call(trpc_call_name, inputBuffer, trpc_status, trpc_version, 1, 19, server_handle.timeout, 0, fish_counter, "match", nbticket);
        } else {
          outputBuffer = server_handle.m_socket.trpc_call(trpc_call_name, inputBuffer, trpc_status, trpc_version, 1, 19, server_handle.timeout, 0, fish_counter, fingerprint_nomatch, nbticket);
        }
      }

      if (outputBuffer != null) {
        output_length = outputBuffer.length;
      }
      else if (trpc_status[0] >= 0) {
        trpc_status[0] = -1030;
      }
      /* blocking call */
      /* get output length */

      if (trpc_status[0] < 0) {
        output_length = trpc_status[0];
        if (output_length == -2) {
          answer = -2;
        } else if (output_length == -4) {
          answer = -99;
        } else if (output_length == -90) {
          answer = -102;
        } else if (output_length == -1027) {
          answer = -103;
        } else if (output_length == -1030) { /* no output */
          answer = -10;
        } else if (output_length == -1035) {
          answer = -60;
        } else if (output_length == -89) { /* call_status */
          answer = -41;
        } else if (output_length == -88) { /* client_socket */
          answer = -12;
        } else if (output_length == -87) {
          answer = -24;
        } else {
          answer = -100; /* generic error */
        }

      }


      if (output_length >= 0) {
        /* set output */
        output_index = 0;
        answer = EFRPCUtility.bufferToint32(outputBuffer, output_index,
                                            trpc_version, server_handle, encrypt);
        output_index += 4;

        if (output_index != output_length) {
          System.err.println("EFIM_dictDelete: ERROR: output_index " +
                             output_index + " != output_length " +  output_length);
          answer = -3;
        }
      }
    }
    return answer;
  }
  private int trpc_blocking_EFIM_dictDelete_fingerprint = -1;




  /**
   * Deletes one key from a named dictionary. The dispatch and return conventions are the same as
   * dictDelete.
   */
  public int dictDeleteKey(HarmonyServerHandle server_handle, byte[] dictname, byte[] key, HarmonyNBTicket nbticket) {
    int err;
    int use_backwards;

    err = 0;

    use_backwards = 0;
    if ((server_handle != null) &&
        (server_handle.backwards != false))
      use_backwards = 1;

    if (err == 0) {
      if (nbticket == null) {
        if (use_backwards != 0) {
          err = (new BridgeEFIM()).dictDeleteKey(server_handle, dictname, key, nbticket);
        } else {
          HarmonyNBTicket ticket;
          trpc_nonblocking_EFIM_dictDeleteKey nb;
          double[] progress;
          int[] state;
          int[] result;

          // run on a worker thread and wait for its ticket to finish
          ticket = new HarmonyNBTicket();
          nb = new trpc_nonblocking_EFIM_dictDeleteKey(this, server_handle, dictname, key, ticket, use_backwards);
          nb.start();
          ticket.block();
          ticket.cancel();
          progress = new double[1];
          state = new int[1];
          result = new int[1];
          ticket.check_progress(progress, state, result);
          err = result[0];
        }
      } else {
        err = 0;

        // async
        nbticket.server_handle = server_handle;
        server_handle.addFunction( new trpc_nonblocking_EFIM_dictDeleteKey(this, server_handle, dictname, key, nbticket, use_backwards) );
        /* done async */
      }
    }

    return err;
  }

  /**
   * Worker for dictDeleteKey. It carries both byte strings until free() runs.
   */
  public static class trpc_nonblocking_EFIM_dictDeleteKey extends Thread {
    HarmonyServerHandle server_handle;
    byte[] dictname;
    byte[] key;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyEFIM owner;

    public trpc_nonblocking_EFIM_dictDeleteKey(HarmonyEFIM owner, HarmonyServerHandle server_handle, byte[] dictname, byte[] key,
                                               HarmonyNBTicket nbticket, int trpc_use_backwards ) {
      super("trpc_nonblocking_EFIM_dictDeleteKey_thread");
      this.owner = owner;
      this.server_handle = server_handle;
      this.dictname = dictname;
      this.key = key;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free() {
      this.server_handle = null;
      this.dictname = null;
      this.key = null;
      this.nbticket = null;
    }

    public void run() {
      int err;

      err = 0;
      if (trpc_use_backwards == 0) {
        err = owner.trpc_blocking_EFIM_dictDeleteKey(server_handle, dictname, key, nbticket);
      } else {
        err = ( (new BridgeEFIM()).dictDeleteKey(server_handle,dictname,key, nbticket) );
      }

      if (nbticket != null) {
        nbticket.finished(err);
      }

      free();
      return;
    }

  }; //class trpc_nonblocking_EFIM_dictDeleteKey extends Thread

  public int
  trpc_blocking_EFIM_dictDeleteKey(HarmonyServerHandle server_handle,
                                   byte[] dictname,
                                   byte[] key,
                                   HarmonyNBTicket nbticket) {
    int err_start;

    int call_status;
    int[] trpc_status;
    int trpc_version;
    long fish_counter;
    int encrypt;

    byte[] inputBuffer;
    int input_length;
    int input_index;

    byte[] outputBuffer;
    int output_length;
    int output_index;

    int answer;

    String trpc_call_name;
    String fingerprint_match;
    String fingerprint_nomatch;

    answer = 0;
    inputBuffer = null;
    output_length = 0;
    output_index = 0;
    outputBuffer = null;
    err_start = 16;

    trpc_call_name = "EFIM_dictDeleteKey";

    fingerprint_match = "5ce37bb1f91e5aed4704b608e907b24e";
    fingerprint_nomatch = "5362d555babe8917aeb9f22dfc1d15ca";
    if ((trpc_blocking_EFIM_dictDeleteKey_fingerprint == -1) && (server_handle != null)) {
      trpc_blocking_EFIM_dictDeleteKey_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_match, fingerprint_nomatch);
    }
    if (trpc_blocking_EFIM_dictDeleteKey_fingerprint == 0) {
      return -99;
    }
    if (trpc_blocking_EFIM_dictDeleteKey_fingerprint == -2) {
      trpc_blocking_EFIM_dictDeleteKey_fingerprint = -1;
    }

    if (server_handle == null) {
      return -12;
    }

    synchronized (server_handle.fish_state_mutex) {
      fish_counter = EFRPCUtility.getFishCounter(server_handle);
      trpc_version = server_handle.trpc_version;
      encrypt = server_handle.encrypt;


      /* input */
      input_length = 0;
      // Two string fields. For example, key "ab" and dictname "d" give (1 + 2 + 1) + (1 + 1 + 1) =
      // 7 bytes.
      input_length += 1 + ((dictname == null) ? 0 : (EFRPCUtility.bytestrlen(dictname) + 1));
      input_length += 1 + ((key == null) ? 0 : (EFRPCUtility.bytestrlen(key) + 1));
      input_length += 0;

      /* check input length */
      if (input_length > 0)
        inputBuffer = new byte[input_length];

      /* set input: key first, then dictname */
      input_index = 0;
      // Wire order is key before dictname, the reverse of the parameter order. The receiver
      // depends on this order.
      if (key == null) {
        inputBuffer[input_index++] = (byte)0x00;
      }
      else {
        int len;
        inputBuffer[input_index++] = (byte)0x10;
        len = EFRPCUtility.bytestrlen(key);
        System.arraycopy(key, 0, inputBuffer, input_index, len);
        if ((trpc_version >= 10) && (((trpc_version < 12) ? encrypt : 1) == 1)) {
          int i;
          inputBuffer[input_index + len] = 0;
          for (i = input_index; i < input_index + len + 1; i++)
            inputBuffer[i] = EFRPCUtility.encryptByte(inputBuffer[i], server_handle);
          input_index += len + 1;
        }
        else {
          input_index += len;
          inputBuffer[input_index++] = 0;
        }
      }

      // Same encoding as the key field. input_index carries on from where the key ended.
      if (dictname == null) {
        inputBuffer[input_index++] = (byte)0x00;
      }
      else {
        int len;
        inputBuffer[input_index++] = (byte)0x10;
        len = EFRPCUtility.bytestrlen(dictname);
        System.arraycopy(dictname, 0, inputBuffer, input_index, len);
        if ((trpc_version >= 10) && (((trpc_version < 12) ? encrypt : 1) == 1)) {
          int i;
          inputBuffer[input_index + len] = 0;
          for (i = input_index; i < input_index + len + 1; i++)
            inputBuffer[i] = EFRPCUtility.encryptByte(inputBuffer[i], server_handle);
          input_index += len + 1;
        }
        else {
          input_index += len;
          inputBuffer[input_index++] = 0;
        }
      }

      if (input_index != input_length) {
        System.err.println("EFIM_dictDeleteKey: ERROR: input_index " + input_index + " != input_length " + input_length);
      }

      /* execute call */
      trpc_status = new int[1];
      trpc_status[0] = 0;
      call_status = 0;
      if (call_status != 0) {
        trpc_status[0] = -89;
        output_length = 0;
        outputBuffer = null;
      }
      if (server_handle.m_socket == null) {
        trpc_status[0] = -88;
        output_length = 0;
        outputBuffer = null;
      }

      if (trpc_status[0] == 0) {
        if (trpc_blocking_EFIM_dictDeleteKey_fingerprint == 1) {
          outputBuffer = server_handle.m_socket.trpc_call(trpc_call_name, inputBuffer, trpc_status, trpc_version, 1, 19, server_handle.timeout, 0, fish_counter, "match", nbticket);
        } else {
          outputBuffer = server_handle.m_socket.trpc_call(trpc_call_name, inputBuffer, trpc_status, trpc_version, 1, 19, server_handle.timeout, 0, fish_counter, fingerprint_nomatch, nbticket);
        }
      }

      if (outputBuffer != null) {
        output_length = outputBuffer.length;
      }
      else if (trpc_status[0] >= 0) {
        trpc_status[0] = -1030;
      }
      /* blocking call */
      /* get output length */

      if (trpc_status[0] < 0) {
        output_length = trpc_status[0];
        if (output_length == -2) {
          answer = -2;
        } else if (output_length == -4) {
          answer = -99;
        } else if (output_length == -90) {
          answer = -102;
        } else if (output_length == -1027) {
          answer = -103;
        } else if (output_length == -1030) { /* no output */
          answer = -10;
        } else if (output_length == -1035) {
          answer = -60;
        } else if (output_length == -89) { /* call_status */
          answer = -41;
        } else if (output_length == -88) { /* client_socket */
          answer = -12;
        } else if (output_length == -87) {
          answer = -24;
        } else {
          answer = -100; /* generic error */
        }

      }


      if (output_length >= 0) {
        /* set output */
        output_index = 0;
        answer = EFRPCUtility.bufferToint32(outputBuffer, output_index,
                                            trpc_version, server_handle, encrypt);
        output_index += 4;

        if (output_index != output_length) {
          System.err.println("EFIM_dictDeleteKey: ERROR: output_index " +
                             output_index + " != output_length " +  output_length);
          answer = -3;
        }
      }
    }
    return answer;
  }
  private int trpc_blocking_EFIM_dictDeleteKey_fingerprint = -1;





/**
 * HarmonyEFIM - TRPC Client for component EFIM
 */

    // CLIENT side function
    public int trpc_blocking_EFIM_dictEncrypt (HarmonyServerHandle server_handle,
                          byte[] dictname,
                          HarmonyNBTicket nbticket) {
        int i = 0;
        int input_index = 0;
        int input_length = 0;
        int output_length = 0, output_index = 0;
        int retval = 0;
        byte input_data[] = null;
        byte output_data[] = null;
        byte string_present = (byte)0x10;
        HarmonyServerHandle trpcserver = server_handle;
        String fp_func = "f7ce342ebc798af9510cbefa05f59425";
        String fp_args = "5f16a45c38241137905cdfc41b3ca933";

        int aborted = 0;

        // The fingerprint is cached per instance: -1 means not looked up yet, 0 means the server
        // lacks the function, 1 means an exact match. A lookup returning -2 is reset to -1, so the
        // next call looks it up again.
        if( trpc_blocking_EFIM_dictEncrypt_fingerprint == -1 && trpcserver != null ) {
            trpc_blocking_EFIM_dictEncrypt_fingerprint =
                trpcserver.trpc_client_fingerprint_lookup(fp_func, fp_args);
        }
        // The unsupported check runs before the null-handle check, so a cached 0 returns -99 even
        // when the handle is null.
        if(trpc_blocking_EFIM_dictEncrypt_fingerprint == 0) { return -99; }
        if(trpc_blocking_EFIM_dictEncrypt_fingerprint == -2) {
            trpc_blocking_EFIM_dictEncrypt_fingerprint = -1;
        }
        if( trpcserver == null ) return -12;
        // Holding fish_state_mutex keeps the fish counter, version, encryption state and the call
        // itself together, so concurrent calls on one handle cannot interleave their state.
        synchronized(trpcserver.fish_state_mutex) {

            long fish_counter = EFRPCUtility.getFishCounter(trpcserver);
            int trpc_client_version = trpcserver.trpc_version;

            int trpc_client_encrypt = trpcserver.encrypt;
            { // dictEncrypt / 0
                input_length += 1; // type byte

                if( dictname != null )
                {
                    // The length counts bytes up to the terminator only, so trailing data after a
                    // 0 byte is never sent. The extra 1 is for the terminator, giving 1 + len + 1
                    // bytes per non-null string.
                    input_length += EFRPCUtility.bytestrlen(dictname) + 1; // string plus terminator
                }
            }

            if( input_length > 0 ) {
                input_data = new byte[input_length];
            }
            if( dictname == null )
            {
                input_data[input_index++] = 0; // NULL
            }
            else
            {
                // The 0x10 marker tells the receiver a string follows; a null argument is sent as
                // a single 0 byte with nothing after it.
                input_data[input_index++] = string_present;

                int dictname_len = EFRPCUtility.bytestrlen(dictname);
                System.arraycopy( dictname, 0, input_data, input_index,
                                  dictname_len);
                // Strings are encrypted from protocol version 0xc on, and at 0xA or 0xB only when
                // the handle has encrypt set to 1. Below 0xA they always go out in clear.
                if( (trpc_client_version >= 0xA) &&
                    ((trpc_client_version >= 0xc) || (trpc_client_encrypt == 1)) )
                {
                    // encrypt
                    input_data[input_index + dictname_len] = 0; // null terminator
                    // The terminator is written before the loop so it gets encrypted with the
                    // string. The loop runs dictname_len+1 times; a 5-byte name encrypts 6 bytes.
                    for( i = input_index; i < input_index + dictname_len+1; i++ )
                        input_data[i] = EFRPCUtility.encryptByte( input_data[i], trpcserver );
                    input_index += dictname_len+1;
                }
                else
                {
                    // don't encrypt the data
                    input_index += dictname_len;
                    input_data[input_index++] = 0; // null terminator
                }
            } // end of if (dictname == null)

            // The buffer size and the bytes written must agree. A mismatch is only reported here
            // and the call still goes ahead.
            if( input_index != input_length ) {
                System.err.println("EFIM_dictEncrypt: ERROR: input_index " + input_index
                                   + " != input_length " + input_length );
            }

            int status[] = new int[1];

            status[0] = 0;

            if( aborted != 0 ) {
                status[0] = -89;
                output_data = null;
            }
            // A handle without a socket fails with -88, which maps to -12, the same code as a null
            // handle.
            if( trpcserver.m_socket == null ) {
                status[0] = -88;
                output_data = null;
            }

            if( status[0] == 0 ) { // still OK?
                if( trpc_blocking_EFIM_dictEncrypt_fingerprint == 1 ) {
                    // On an exact fingerprint match "match" is sent; otherwise the argument
                    // fingerprint goes out so the server can adapt the layout.
                    output_data = trpcserver.m_socket.trpc_call( "EFIM_dictEncrypt", input_data,
                                                                 status, trpc_client_version, 1,
                                                                 19, trpcserver.timeout, 0,
                                                                 fish_counter, "match", nbticket );
                } else {
                    output_data = trpcserver.m_socket.trpc_call( "EFIM_dictEncrypt", input_data,
                                                                 status, trpc_client_version, 1,
                                                                 19, trpcserver.timeout, 0,
                                                                 fish_counter, "5f16a45c38241137905cdfc41b3ca933", nbticket );
                }
            }
            if( output_data != null ) {
                output_length = output_data.length;
            } else if ( status[0] >= 0 ) { // Safety net
                status[0] = -1030;
            }

            // Transport codes are mapped to API codes, for example -1030 to -10 and -88 to -12.
            // Any code not listed becomes -100.
            if( status[0] < 0 ) {
                // Translate the transport error codes
                output_length = status[0];
                if( output_length == -2 ) {
                    return -2;
                } else if( output_length == -4 ) {
                    return -99;
                } else if( output_length == -90 ) {
                    return -102;
                } else if( output_length == -1027 ) {
                    return -103;
                } else if( output_length == -1030 ) {
                    return -10;
                } else if( output_length == -1035 ) {
                    return -60;
                } else if( output_length == -89 ) {
                    return -41;
                } else if( output_length == -88 ) {
                    return -12;
                } else if( output_length == -87 ) {
                    return -24;
                }
                return -100;
            }

            // else the output data was returned

            if( output_length >= 0 ) {
                { // dictEncrypt / 0
                    // return value
                    retval = EFRPCUtility.bufferToint32(output_data, output_index, trpc_client_version,trpcserver, trpc_client_encrypt);
                    output_index += 4;

                }
                // The reply must be exactly the 4-byte return value. Any extra or missing bytes
                // override the server result with -3.
                if( output_index != output_length ) {
                    System.err.println("EFIM_dictEncrypt: ERROR: output_index " + output_index
                                       + " != output_length " + output_length );

                    retval = -3;
                }
            } // end of output_length >= 0
        }
        return retval;
    }
    /**
     * This cached value is shared by every thread using this instance and is accessed without a
     * lock.
     */
    private int trpc_blocking_EFIM_dictEncrypt_fingerprint = -1;

    // worker thread running the blocking call
    public static class trpc_nonblocking_EFIM_dictEncrypt extends Thread {
        HarmonyServerHandle server_handle;
        byte[] dictname;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;
        public trpc_nonblocking_EFIM_dictEncrypt(HarmonyEFIM efim,
                                                            HarmonyServerHandle server_handle,
                                                            byte[] dictname,
                                                            HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_EFIM_dictEncrypt_thread");
            this.efim = efim;
            this.server_handle = server_handle;
            this.dictname = dictname;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            server_handle = null;
            dictname = null;
            nbticket = null;
        }
        public void run() {
            int retval = 0;
            // A nonzero flag routes the call through BridgeEFIM instead of the TRPC path.
            if( trpc_use_backwards == 0 ) {
                retval = efim.trpc_blocking_EFIM_dictEncrypt(server_handle, dictname,  nbticket);
            } else {
                BridgeEFIM backward = new BridgeEFIM();
                retval = backward.dictEncrypt(server_handle, dictname,  nbticket);
            }
            // The ticket is null only when this thread was started without one. Otherwise the
            // waiter is released by finished().
            if( nbticket != null ) {
                nbticket.finished(retval);
            }
            this.free();
        }
    }

    /**
     * Dispatches dictEncrypt. With no ticket it blocks until done and returns the server result;
     * with a ticket it queues the work on the handle and returns 0 at once.
     */
    public int dictEncrypt( HarmonyServerHandle server_handle,
                    byte[] dictname,
                    HarmonyNBTicket nbticket ) {
        int retval = 0;
        boolean trpc_use_backwards = false;
        int trpc_internal_error = 0;

        // A null handle takes the TRPC path and later yields -12 from the blocking call.
        if( (server_handle != null) && (server_handle.backwards) ) {
            trpc_use_backwards = true;
        }
        if( trpc_internal_error == 0) {
            if( nbticket == null ) {
                // blocking case
                if( trpc_use_backwards ) {
                    BridgeEFIM backward = new BridgeEFIM();
                    retval = backward.dictEncrypt(server_handle, dictname, nbticket);
                } else {
                    // Even the blocking TRPC case runs on a worker thread with a private ticket,
                    // so the call goes through the same ticket machinery as the non-blocking path.
                    HarmonyNBTicket blockingticket = new HarmonyNBTicket();
                    trpc_nonblocking_EFIM_dictEncrypt runthread =
                        new trpc_nonblocking_EFIM_dictEncrypt(this, server_handle, dictname, blockingticket, 0);
                    runthread.start();
                    // Waits for the worker to call finished(). The result code is read only after
                    // the wait returns.
                    blockingticket.block();
                    blockingticket.cancel();

                    // fetch the result code
                    double[] retprogress = new double[1];
                    int[] reterror = new int[1];
                    int[] retcode = new int[1];
                    // Only the result code is used; progress and error are read and then ignored.
                    blockingticket.check_progress(retprogress, reterror, retcode);
                    retval = retcode[0];
                }
            } else { // non blocking case
                retval = 0;
                // The caller's ticket is tied to the handle before the worker is queued. A null
                // handle here throws NullPointerException.
                nbticket.server_handle = server_handle;
                trpc_nonblocking_EFIM_dictEncrypt runthread =
                    new trpc_nonblocking_EFIM_dictEncrypt(this, server_handle, dictname, nbticket, trpc_use_backwards ? 1 : 0);
                server_handle.addFunction(runthread);
            }
        }
        return(retval);
    }


    // CLIENT side function
    public int trpc_blocking_EFIM_dictEnumerateDicts (HarmonyServerHandle server_handle,
                          EFIMDictList[] pp_dictlist,
                          HarmonyNBTicket nbticket) {
        int input_index = 0;
        int input_length = 0;
        int output_length = 0, output_index = 0;
        int retval = 0;
        byte input_data[] = null;
        byte output_data[] = null;
        byte string_present = (byte)0x10;
        HarmonyServerHandle trpcserver = server_handle;
        String fp_func = "f37f32d26d419600dca024fc3c81aa71";
        String fp_args = "4798fcf93900cad22542b1aac3316325";

        int aborted = 0;

        if( trpc_blocking_EFIM_dictEnumerateDicts_fingerprint == -1 && trpcserver != null ) {
            trpc_blocking_EFIM_dictEnumerateDicts_fingerprint =
                trpcserver.trpc_client_fingerprint_lookup(fp_func, fp_args);
        }
        if(trpc_blocking_EFIM_dictEnumerateDicts_fingerprint == 0) { return -99; }
        if(trpc_blocking_EFIM_dictEnumerateDicts_fingerprint == -2) {
            trpc_blocking_EFIM_dictEnumerateDicts_fingerprint = -1;
        }
        if( trpcserver == null ) return -12;
        synchronized(trpcserver.fish_state_mutex) {

            long fish_counter = EFRPCUtility.getFishCounter(trpcserver);
            int trpc_client_version = trpcserver.trpc_version;

            int trpc_client_encrypt = trpcserver.encrypt;
            // This flag is only needed for decoding the returned structure.
            boolean trpc_client_zero_terminator = trpcserver.zero_terminator;
            { // dictEnumerateDicts / 0
                input_length += 1; // type byte
            }

            if( input_length > 0 ) {
                input_data = new byte[input_length];
            }
            // The request carries only a marker saying whether the caller wants the list: 0 when
            // the array is null, 0x10 otherwise.
            if( pp_dictlist == null )
                input_data[input_index++] = 0; // NULL
            else
            {
                input_data[input_index++] = string_present;
            }
            if( input_index != input_length ) {
                System.err.println("EFIM_dictEnumerateDicts: ERROR: input_index " + input_index
                                   + " != input_length " + input_length );
            }

            int status[] = new int[1];

            status[0] = 0;

            if( aborted != 0 ) {
                status[0] = -89;
                output_data = null;
            }
            if( trpcserver.m_socket == null ) {
                status[0] = -88;
                output_data = null;
            }

            if( status[0] == 0 ) { // still OK?
                if( trpc_blocking_EFIM_dictEnumerateDicts_fingerprint == 1 ) {
                    output_data = trpcserver.m_socket.trpc_call( "EFIM_dictEnumerateDicts", input_data,
                                                                 status, trpc_client_version, 1,
                                                                 19, trpcserver.timeout, 0,
                                                                 fish_counter, "match", nbticket );
                } else {
                    output_data = trpcserver.m_socket.trpc_call( "EFIM_dictEnumerateDicts", input_data,
                                                                 status, trpc_client_version, 1,
                                                                 19, trpcserver.timeout, 0,
                                                                 fish_counter, "4798fcf93900cad22542b1aac3316325", nbticket );
                }
            }
            if( output_data != null ) {
                output_length = output_data.length;
            } else if ( status[0] >= 0 ) { // Safety net
                status[0] = -1030;
            }

            if( status[0] < 0 ) {
                // Translate the transport error codes
                output_length = status[0];
                if( output_length == -2 ) {
                    return -2;
                } else if( output_length == -4 ) {
                    return -99;
                } else if( output_length == -90 ) {
                    return -102;
                } else if( output_length == -1027 ) {
                    return -103;
                } else if( output_length == -1030 ) {
                    return -10;
                } else if( output_length == -1035 ) {
                    return -60;
                } else if( output_length == -89 ) {
                    return -41;
                } else if( output_length == -88 ) {
                    return -12;
                } else if( output_length == -87 ) {
                    return -24;
                }
                return -100;
            }

            // else the output data was returned

            if( output_length >= 0 ) {
                { // dictEnumerateDicts / 0
                    // return value
                    retval = EFRPCUtility.bufferToint32(output_data, output_index, trpc_client_version,trpcserver, trpc_client_encrypt);
                    output_index += 4;

                    // After the 4-byte return value, one presence byte follows. A 0 means no list
                    // and stores null in slot 0; otherwise the structure is decoded from there and
                    // the decoder returns the new index.
                    if( pp_dictlist != null ) {
                        if( 0 == output_data[output_index++] )
                            pp_dictlist[0] = null;
                        else
                        {
                            pp_dictlist[0] = new EFIMDictList();
                            output_index =
                                pp_dictlist[0].trpc_CLIENT_decode_struct_EFIMDictList_from_output(
                                   pp_dictlist[0], trpc_client_zero_terminator, trpc_client_version,
                                   output_data, output_index, 0, 6, trpcserver, trpc_client_encrypt);
                        }
                    } else {
                        // received a non-null but going to a null parameter
                        if( 0 != output_data[output_index++] )
                            output_index =
                                pp_dictlist[0].trpc_CLIENT_decode_struct_EFIMDictList_from_output(
                                   pp_dictlist[0], trpc_client_zero_terminator, trpc_client_version,
                                   output_data, output_index, 1, 6, trpcserver, trpc_client_encrypt);
                    }
                }
                // The decoded bytes must use up the reply exactly, or the result becomes -3.
                if( output_index != output_length ) {
                    System.err.println("EFIM_dictEnumerateDicts: ERROR: output_index " + output_index
                                       + " != output_length " + output_length );

                    retval = -3;
                }
            } // end of output_length >= 0
        }
        return retval;
    }
    private int trpc_blocking_EFIM_dictEnumerateDicts_fingerprint = -1;

    // worker thread running the blocking call
    public static class trpc_nonblocking_EFIM_dictEnumerateDicts extends Thread {
        HarmonyServerHandle server_handle;
        EFIMDictList[] pp_dictlist;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;
        public trpc_nonblocking_EFIM_dictEnumerateDicts(HarmonyEFIM efim,
                                                            HarmonyServerHandle server_handle,
                                                            EFIMDictList[] pp_dictlist,
                                                            HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_EFIM_dictEnumerateDicts_thread");
            this.efim = efim;
            this.server_handle = server_handle;
            this.pp_dictlist = pp_dictlist;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            server_handle = null;
            pp_dictlist = null;
            nbticket = null;
        }
        public void run() {
            int retval = 0;
            if( trpc_use_backwards == 0 ) {
                retval = efim.trpc_blocking_EFIM_dictEnumerateDicts(server_handle, pp_dictlist,  nbticket);
            } else {
                BridgeEFIM backward = new BridgeEFIM();
                retval = backward.dictEnumerateDicts(server_handle, pp_dictlist,  nbticket);
            }
            if( nbticket != null ) {
                nbticket.finished(retval);
            }
            this.free();
        }
    }

    /**
     * Same dispatch as dictEncrypt. In the blocking case pp_dictlist[0] is filled by the time this
     * returns.
     */
    public int dictEnumerateDicts( HarmonyServerHandle server_handle,
                    EFIMDictList[] pp_dictlist,
                    HarmonyNBTicket nbticket ) {
        int retval = 0;
        boolean trpc_use_backwards = false;
        int trpc_internal_error = 0;

        if( (server_handle != null) && (server_handle.backwards) ) {
            trpc_use_backwards = true;
        }
        if( trpc_internal_error == 0) {
            if( nbticket == null ) {
                // blocking case
                if( trpc_use_backwards ) {
                    BridgeEFIM backward = new BridgeEFIM();
                    retval = backward.dictEnumerateDicts(server_handle, pp_dictlist, nbticket);
                } else {
                    HarmonyNBTicket blockingticket = new HarmonyNBTicket();
                    trpc_nonblocking_EFIM_dictEnumerateDicts runthread =
                        new trpc_nonblocking_EFIM_dictEnumerateDicts(this, server_handle, pp_dictlist, blockingticket, 0);
                    runthread.start();
                    blockingticket.block();
                    blockingticket.cancel();

                    // fetch the result code
                    double[] retprogress = new double[1];
                    int[] reterror = new int[1];
                    int[] retcode = new int[1];
                    // The list was already stored by the worker; only the status comes back
                    // through the ticket.
                    blockingticket.check_progress(retprogress, reterror, retcode);
                    retval = retcode[0];
                }
            } else { // non blocking case
                retval = 0;
                nbticket.server_handle = server_handle;
                trpc_nonblocking_EFIM_dictEnumerateDicts runthread =
                    new trpc_nonblocking_EFIM_dictEnumerateDicts(this, server_handle, pp_dictlist, nbticket, trpc_use_backwards ? 1 : 0);
                server_handle.addFunction(runthread);
            }
        }
        return(retval);
    }


    // CLIENT side function
    public int trpc_blocking_EFIM_dictLoad (HarmonyServerHandle server_handle,
                          byte[] dictname,
                          byte[] filename,
                          HarmonyNBTicket nbticket) {
        int i = 0;
        int input_index = 0;
        int input_length = 0;
        int output_length = 0, output_index = 0;
        int retval = 0;
        byte input_data[] = null;
        byte output_data[] = null;
        byte string_present = (byte)0x10;
        HarmonyServerHandle trpcserver = server_handle;
        String fp_func = "badea31837a1a47bf26dbc4947ad0569";
        String fp_args = "0cf7bc9e783e7061466d962c2aeb20e5";

        int aborted = 0;

        if( trpc_blocking_EFIM_dictLoad_fingerprint == -1 && trpcserver != null ) {
            trpc_blocking_EFIM_dictLoad_fingerprint =
                trpcserver.trpc_client_fingerprint_lookup(fp_func, fp_args);
        }
        if(trpc_blocking_EFIM_dictLoad_fingerprint == 0) { return -99; }
        if(trpc_blocking_EFIM_dictLoad_fingerprint == -2) {
            trpc_blocking_EFIM_dictLoad_fingerprint = -1;
        }
        if( trpcserver == null ) return -12;
        synchronized(trpcserver.fish_state_mutex) {

            long fish_counter = EFRPCUtility.getFishCounter(trpcserver);
            int trpc_client_version = trpcserver.trpc_version;

            int trpc_client_encrypt = trpcserver.encrypt;
            { // dictLoad / 0
                // Each string argument costs one type byte plus, when non-null, its length and a
                // terminator. Names of 4 and 8 bytes give 1+5+1+9 = 16 bytes in all.
                input_length += 1; // type byte

                if( dictname != null )
                {
                    input_length += EFRPCUtility.bytestrlen(dictname) + 1; // string plus terminator
                }
            }

            { // dictLoad / 1
                input_length += 1; // type byte

                if( filename != null )
                {
                    input_length += EFRPCUtility.bytestrlen(filename) + 1; // string plus terminator
                }
            }

            if( input_length > 0 ) {
                input_data = new byte[input_length];
            }
            // filename is packed before dictname, in the reverse of the parameter order. The
            // server reads them in this order.
            if( filename == null )
            {
                input_data[input_index++] = 0; // NULL
            }
            else
            {
                input_data[input_index++] = string_present;

                int filename_len = EFRPCUtility.bytestrlen(filename);
                System.arraycopy( filename, 0, input_data, input_index,
                                  filename_len);
                // Same version and encryption rule as for the other string arguments.
                if( (trpc_client_version >= 0xA) &&
                    ((trpc_client_version >= 0xc) || (trpc_client_encrypt == 1)) )
                {
                    // encrypt
                    input_data[input_index + filename_len] = 0; // null terminator
                    for( i = input_index; i < input_index + filename_len+1; i++ )
                        input_data[i] = EFRPCUtility.encryptByte( input_data[i], trpcserver );
                    input_index += filename_len+1;
                }
                else
                {
                    // don't encrypt the data
                    input_index += filename_len;
                    input_data[input_index++] = 0; // null terminator
                }
            } // end of if (filename == null)

            if( dictname == null )
            {
                input_data[input_index++] = 0; // NULL
            }
            else
            {
                input_data[input_index++] = string_present;

                int dictname_len = EFRPCUtility.bytestrlen(dictname);
                System.arraycopy( dictname, 0, input_data, input_index,
                                  dictname_len);
                if( (trpc_client_version >= 0xA) &&
                    ((trpc_client_version >= 0xc) || (trpc_client_encrypt == 1)) )
                {
                    // encrypt
                    input_data[input_index + dictname_len] = 0; // null terminator
                    for( i = input_index; i < input_index + dictname_len+1; i++ )
                        input_data[i] = EFRPCUtility.encryptByte( input_data[i], trpcserver );
                    input_index += dictname_len+1;
                }
                else
                {
                    // don't encrypt the data
                    input_index += dictname_len;
                    input_data[input_index++] = 0; // null terminator
                }
            } // end of if (dictname == null)

            // Both strings add up to the same total in either order, so this check does not detect
            // their order.
            if( input_index != input_length ) {
                System.err.println("EFIM_dictLoad: ERROR: input_index " + input_index
                                   + " != input_length " + input_length );
            }

            int status[] = new int[1];

            status[0] = 0;

            if( aborted != 0 ) {
                status[0] = -89;
                output_data = null;
            }
            if( trpcserver.m_socket == null ) {
                status[0] = -88;
                output_data = null;
            }

            if( status[0] == 0 ) { // still OK?
                if( trpc_blocking_EFIM_dictLoad_fingerprint == 1 ) {
                    output_data = trpcserver.m_socket.trpc_call( "EFIM_dictLoad", input_data,
                                                                 status, trpc_client_version, 1,
                                                                 19, trpcserver.timeout, 0,
                                                                 fish_counter, "match", nbticket );
                } else {
                    output_data = trpcserver.m_socket.trpc_call( "EFIM_dictLoad", input_data,
                                                                 status, trpc_client_version, 1,
                                                                 19, trpcserver.timeout, 0,
                                                                 fish_counter, "0cf7bc9e783e7061466d962c2aeb20e5", nbticket );
                }
            }
            if( output_data != null ) {
                output_length = output_data.length;
            } else if ( status[0] >= 0 ) { // Safety net
                status[0] = -1030;
            }

            if( status[0] < 0 ) {
                // Translate the transport error codes
                output_length = status[0];
                if( output_length == -2 ) {
                    return -2;
                } else if( output_length == -4 ) {
                    return -99;
                } else if( output_length == -90 ) {
                    return -102;
                } else if( output_length == -1027 ) {
                    return -103;
                } else if( output_length == -1030 ) {
                    return -10;
                } else if( output_length == -1035 ) {
                    return -60;
                } else if( output_length == -89 ) {
                    return -41;
                } else if( output_length == -88 ) {
                    return -12;
                } else if( output_length == -87 ) {
                    return -24;
                }
                return -100;
            }

            // else the output data was returned

            if( output_length >= 0 ) {
                { // dictLoad / 0
                    // return value
                    retval = EFRPCUtility.bufferToint32(output_data, output_index, trpc_client_version,trpcserver, trpc_client_encrypt);
                    output_index += 4;

                }
                // The reply holds only the 4-byte status.
                if( output_index != output_length ) {
                    System.err.println("EFIM_dictLoad: ERROR: output_index " + output_index
                                       + " != output_length " + output_length );

                    retval = -3;
                }
            } // end of output_length >= 0
        }
        return retval;
    }
    private int trpc_blocking_EFIM_dictLoad_fingerprint = -1;

    // worker thread running the blocking call
    public static class trpc_nonblocking_EFIM_dictLoad extends Thread {
        HarmonyServerHandle server_handle;
        byte[] dictname;
        byte[] filename;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;
        public trpc_nonblocking_EFIM_dictLoad(HarmonyEFIM efim,
                                                            HarmonyServerHandle server_handle,
                                                            byte[] dictname,
                                                            byte[] filename,
                                                            HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_EFIM_dictLoad_thread");
            this.efim = efim;
            this.server_handle = server_handle;
            this.dictname = dictname;
            this.filename = filename;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            server_handle = null;
            dictname = null;
            filename = null;
            nbticket = null;
        }
        public void run() {
            int retval = 0;
            if( trpc_use_backwards == 0 ) {
                retval = efim.trpc_blocking_EFIM_dictLoad(server_handle, dictname, filename, nbticket);
            } else {
                BridgeEFIM backward = new BridgeEFIM();
                retval = backward.dictLoad(server_handle, dictname, filename, nbticket);
            }
            if( nbticket != null ) {
                nbticket.finished(retval);
            }
            this.free();
        }
    }



	/**
	 * Same dispatch as dictRead. Without a ticket it waits for the result; with one it queues and
	 * returns 0.
	 */
	public int dictLoad(HarmonyServerHandle server_handle_,byte[] dictname,byte[] dictdata,HarmonyNBTicket ticket)
	{
		int err_ret=0;
			int use_backwards = 0;
			if (server_handle_!=null)
				use_backwards = (server_handle_.backwards == true) ? 1 : 0;

		if(err_ret != -2)
		{
			if(ticket == null)
			{
				if(use_backwards == 1)
				{
					err_ret = (new BridgeEFIM()).dictLoad(server_handle_, dictname, dictdata, ticket);
				}
				else
				{
					// A private ticket makes the worker thread's call synchronous for the caller.
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					
					(new trpc_nonblocking_EFIM_dictLoad(this,server_handle_,dictname,dictdata,nbticket,use_backwards)).start();
					
					nbticket.block();
					nbticket.cancel();
					
					double[] progress_scalar = new double[1];
					int[] progress_count = new int[1];
					int[] nbtick_client_errcode = new int[1];
					nbticket.check_progress(progress_scalar, progress_count, nbtick_client_errcode);
					nbticket = null;
					err_ret = nbtick_client_errcode[0];
				}
			}
			else
			{
				err_ret = 0;
				ticket.server_handle = server_handle_;
				server_handle_.addFunction(new trpc_nonblocking_EFIM_dictLoad(this,server_handle_,dictname,dictdata,ticket,use_backwards));
				server_handle_ = null;
			}
		} 
		return err_ret;
	}



	/**
	 * Fingerprint state is cached per HarmonyEFIM instance, not per server handle.
	 */
	private int trpc_blocking_EFIM_dictRead_fingerprint = -1;
	
	public int trpc_blocking_EFIM_dictRead( 
		 HarmonyServerHandle server_handle_,
		 byte[] dictname,
		 byte[] key,
		 byte[][] p_value,
		 HarmonyNBTicket ticket
		)
	{
		int err_ret = 0;
		int input_length = 0;
		int output_length = 0;
		int input_index = 0;
		int output_index = 0;
		byte[] input = null;
		byte[] output = null;

		String supplied_fingerprint = "72ca6980b016548a97222f090e521c8f";
		String declared_fingerprint = "4b3a01a28c8ad8ff27c07a29280a52c3";
		// -1: not looked up yet, 0: mismatch, -2: look up again on the next call
		if (trpc_blocking_EFIM_dictRead_fingerprint == -1 && server_handle_ != null)
			trpc_blocking_EFIM_dictRead_fingerprint = server_handle_.trpc_client_fingerprint_lookup(supplied_fingerprint, declared_fingerprint );
		// A lookup result of 0 is cached in this instance, so every later call returns -99 without
		// contacting the server.
		if (trpc_blocking_EFIM_dictRead_fingerprint == 0)
			return -99;
		if (trpc_blocking_EFIM_dictRead_fingerprint == -2)
			trpc_blocking_EFIM_dictRead_fingerprint = -1;

		if(server_handle_==null)
		{
			return -12;
		}
		else
			synchronized(server_handle_.fish_state_mutex)
			{
				long fishCounter = EFRPCUtility.getFishCounter(server_handle_);
				int trpc_version = server_handle_.trpc_version;
				int encryption = server_handle_.encrypt;
				boolean zero_terminator = server_handle_.zero_terminator;

				input_length = 0;

				// Each string argument costs one marker byte, plus its bytestrlen and a terminator
				// when not null. For example, dictname "ab" with a null key gives 1+3 for
				// dictname, 1 for the key and 1 for the p_value marker, 6 bytes in all.
				input_length += 1; // string marker
				if (dictname != null)
				{
					input_length += EFRPCUtility.bytestrlen(dictname)+1;
				}
				
				input_length += 1; // string marker
				if (key != null)
				{
					input_length += EFRPCUtility.bytestrlen(key)+1;
				}
				
				input_length += 1; // p_value marker
				
				input_length += 0;
				
				// input_length is at least 3 here, so the buffer is always allocated.
				if (input_length > 0)
					input = new byte[input_length];

				// The write order is the p_value marker, then key, then dictname. It differs from
				// the order the length is summed in, but the total is the same. The server decodes
				// by this order, so it must not change.
				if(p_value == null) { input[input_index++] = (byte)0;} else {input[input_index++] = (byte)16;}
				if(key == null) {input[input_index++] = (byte)0;}
				else
				{
					input[input_index++] = (byte)16;
					int length = EFRPCUtility.bytestrlen(key);
					System.arraycopy(key, 0, input, input_index, length);
					// Strings are encrypted from protocol version 12 on, and at versions 10 and 11
					// only when the handle's encrypt flag is 1. The zero terminator is written
					// first so it is encrypted along with the text.
					if (trpc_version >= 10 && ((trpc_version >= 12) ? true : (encryption == 1))
					){
						input[input_index+length] = 0;
						for (int x = input_index; x <input_index+length+1; ++x)
							input[x] = EFRPCUtility.encryptByte(input[x], server_handle_);
						input_index += length+1;
					}
					else
					{
						// Below version 10, or at 10 and 11 without encryption, the bytes go out
						// plain with a plain zero terminator. Either branch advances input_index
						// by length+1, so input_length stays correct.
						input_index += length;
						input[input_index++] = 0;
					}
				}
				
				if(dictname == null) { input[input_index++] = (byte)0;}
				else
				{
					input[input_index++] = (byte)16;
					int length = EFRPCUtility.bytestrlen(dictname);
					System.arraycopy(dictname, 0, input, input_index, length);
					if (trpc_version >= 10 && ((trpc_version >= 12) ? true : (encryption == 1))
					){
						input[input_index+length] = 0;
						for (int x = input_index; x <input_index+length+1; ++x)
							input[x] = EFRPCUtility.encryptByte(input[x], server_handle_);
						input_index += length+1;
					}
					else
					{
						input_index += length;
						input[input_index++] = 0;
					}
				}
				
				

				
				
				if (input_index != input_length)
					System.err.println("EFIM_dictRead: ERROR: input_index "+input_index+" != input_length "+input_length);
				
	
				int[] client_errcode = new int[1];
				int input_crc  = 0;
				client_errcode[0] = 0;
				

					
				// With no socket the call is skipped, and -88 is later reported as -12.
				if (server_handle_.m_socket == null)
				{
					client_errcode[0] = -88;
					output = null;
				}
					
	
					
				if(client_errcode[0] == 0)
				{
					// Once the lookup returned 1, "match" is sent in place of the declared
					// fingerprint.
					if (trpc_blocking_EFIM_dictRead_fingerprint == 1)
						output = server_handle_.m_socket.trpc_call("EFIM_dictRead", input, client_errcode, trpc_version, 1,19, server_handle_.timeout, input_crc, fishCounter, "match",ticket);
					else
						output = server_handle_.m_socket.trpc_call("EFIM_dictRead", input, client_errcode, trpc_version, 1,19, server_handle_.timeout, input_crc, fishCounter, declared_fingerprint, ticket);
				}
				// A null reply without a negative client code is treated as -1030, which is
				// reported as -10.
				if (output != null) 
					output_length = output.length;
				else if (client_errcode[0] >=0 )
					client_errcode[0] = -1030;


			    if(client_errcode[0] < 0)
				{
					// Setting output_length to the negative code makes the decode block below skip
					// output entirely.
					output_length = client_errcode[0];

					// translate client socket errors into API error codes
				    if (client_errcode[0] == -2)
						err_ret = -2;
					else if (client_errcode[0] == -4)
						err_ret = -99;
					else if (client_errcode[0] == -90)
						err_ret = -102;		
					else if (client_errcode[0] == -1027)
						err_ret = -103;
					else if (client_errcode[0] == -1030)
						err_ret = -10;
					else if (client_errcode[0] == -1035)
						err_ret = -60;
					else if (client_errcode[0] == -89)
						err_ret = -41;
					else if (client_errcode[0] == -88)
						err_ret = -12;
					else if (client_errcode[0] == -87)
						err_ret = -24;
					else
						err_ret = -100;
				}
				if(output_length >= 0)
				{
					// A reply starts with a 4-byte status, which becomes the return value. One
					// marker byte follows for each out parameter, and 0 means null.
					err_ret = EFRPCUtility.bufferToint32(output,output_index,trpc_version,server_handle_,encryption);
					output_index += 4;


					if(p_value == null)
					{
						// When the caller passed no p_value, only the marker byte is consumed.
						if(output[output_index++] == 0){}
						else
						{
							int[] length = new int[1];
							length[0] = 0;
							output_index += length[0];
						}
					}
					else //else string type
					{
						if(output[output_index++] == 0){ p_value[0] = null;}
						else
						{
							int[] length = new int[1];
							length[0] = 0;
							// From version 12 on, strings are always decoded as encrypted. Below
							// that, the handle's encrypt flag decides. length[0] receives the
							// number of bytes consumed.
							byte[] temp = EFRPCUtility.bufferToString(output,output_index,zero_terminator,trpc_version,server_handle_,length,(trpc_version < 12) ? encryption : 1);
							p_value[0] = temp;
							output_index += length[0];
						}
					}
					
					
					

					// Leftover or missing reply bytes override the server status with -3.
					if(output_index != output_length)
					{
						System.err.println("EFIM_dictRead: ERROR: output_index "+output_index+" != output_length "+output_length);
						err_ret = -3;
					}
				}
			}
		return err_ret;
	}
	
	
	/**
	 * Runs one dictRead on its own thread. It reports the result through the ticket and then drops
	 * its references.
	 */
	public static class trpc_nonblocking_EFIM_dictRead extends Thread
	{
		HarmonyServerHandle server_handle = null;
		byte[] dictname = null;
		byte[] key = null;
		byte[][] p_value = null;
		HarmonyNBTicket nbticket = null;
		int trpc_use_backwards = 0;
		private final HarmonyEFIM efim;
		
		public trpc_nonblocking_EFIM_dictRead(
				HarmonyEFIM efim_,
				HarmonyServerHandle server_handle_, 
				byte[] dictname_, 
				byte[] key_, 
				byte[][] p_value_, 
				HarmonyNBTicket nbticket_,
				int trpc_use_backwards_)
		{
			super("trpc_nonblocking_EFIM_dictRead_thread");
			efim = efim_;
			server_handle = server_handle_;
			dictname = dictname_;
			key = key_;
			p_value = p_value_;
			nbticket = nbticket_;
			trpc_use_backwards = trpc_use_backwards_;
		}
		
		public void free()
		{
			server_handle = null;
			dictname = null;
			key = null;
			p_value = null;
			nbticket = null;
		}
		
		public void run()
		{
			int err = 0;
			if(trpc_use_backwards == 0)
			{
					// The blocking call gets the ticket, so trpc_call can tie its progress to it.
					err = efim.trpc_blocking_EFIM_dictRead(server_handle, dictname, key, p_value, nbticket);
			}
			else
			{
					err = (new BridgeEFIM()).dictRead(server_handle, dictname, key, p_value, nbticket);
			}
			
			if(nbticket != null)
			{
				// finished(err) is what wakes a caller waiting in block() and hands it the result.
				nbticket.finished(err);
			}
			
			// References are released once the result is delivered, so a queued thread object does
			// not keep the buffers or handle alive.
			free();
		}
	}

	/**
	 * With no ticket, the call is synchronous. It either goes straight through BridgeEFIM, or runs
	 * on a worker thread with a private ticket and waits on it. With a ticket, the call is queued
	 * on the handle and returns 0 at once, and the real result comes only through the ticket. That
	 * path requires a non-null server_handle_.
	 */
	public int dictRead(HarmonyServerHandle server_handle_,byte[] dictname,byte[] key,byte[][] p_value,HarmonyNBTicket ticket)
	{
		int err_ret=0;
			int use_backwards = 0;
			if (server_handle_!=null)
				use_backwards = (server_handle_.backwards == true) ? 1 : 0;

		if(err_ret != -2)
		{
			if(ticket == null)
			{
				if(use_backwards == 1)
				{
					err_ret = (new BridgeEFIM()).dictRead(server_handle_, dictname, key, p_value, ticket);
				}
				else
				{
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					
					(new trpc_nonblocking_EFIM_dictRead(this,server_handle_,dictname,key,p_value,nbticket,use_backwards)).start();
					
					// block() returns after the worker calls finished(). check_progress then
					// supplies the worker's error code as the result.
					nbticket.block();
					nbticket.cancel();
					
					double[] progress_scalar = new double[1];
					int[] progress_count = new int[1];
					int[] nbtick_client_errcode = new int[1];
					nbticket.check_progress(progress_scalar, progress_count, nbtick_client_errcode);
					nbticket = null;
					err_ret = nbtick_client_errcode[0];
				}
			}
			else
			{
				err_ret = 0;
				// The ticket is bound to the handle before the work is queued, so it refers to the
				// connection that will run it.
				ticket.server_handle = server_handle_;
				server_handle_.addFunction(new trpc_nonblocking_EFIM_dictRead(this,server_handle_,dictname,key,p_value,ticket,use_backwards));
				server_handle_ = null;
			}
		} 
		return err_ret;
	}



	private int trpc_blocking_EFIM_dictReadIndex_fingerprint = -1;
	
	public int trpc_blocking_EFIM_dictReadIndex( 
		 HarmonyServerHandle server_handle_,
		 byte[] dictname,
		 int index,
		 byte[][] p_key,
		 byte[][] p_value,
		 HarmonyNBTicket ticket
		)
	{
		int err_ret = 0;
		int input_length = 0;
		int output_length = 0;
		int input_index = 0;
		int output_index = 0;
		byte[] input = null;
		byte[] output = null;

		String supplied_fingerprint = "a31abcc0c16a888a64e2500e3248bb1b";
		String declared_fingerprint = "5f684b910ac79827b502ba151880a79a";
		// -1: not looked up yet, 0: mismatch, -2: look up again on the next call
		if (trpc_blocking_EFIM_dictReadIndex_fingerprint == -1 && server_handle_ != null)
			trpc_blocking_EFIM_dictReadIndex_fingerprint = server_handle_.trpc_client_fingerprint_lookup(supplied_fingerprint, declared_fingerprint );
		if (trpc_blocking_EFIM_dictReadIndex_fingerprint == 0)
			return -99;
		if (trpc_blocking_EFIM_dictReadIndex_fingerprint == -2)
			trpc_blocking_EFIM_dictReadIndex_fingerprint = -1;

		if(server_handle_==null)
		{
			return -12;
		}
		else
			synchronized(server_handle_.fish_state_mutex)
			{
				long fishCounter = EFRPCUtility.getFishCounter(server_handle_);
				int trpc_version = server_handle_.trpc_version;
				int encryption = server_handle_.encrypt;
				boolean zero_terminator = server_handle_.zero_terminator;

				input_length = 0;

				input_length += 1; // string marker
				if (dictname != null)
				{
					input_length += EFRPCUtility.bytestrlen(dictname)+1;
				}
				// The 4 bytes are for the int32 index.
				input_length += 4;

				
				input_length += 1; // p_key marker
				input_length += 1; // p_value marker
				

				
				input_length += 0;
				
				if (input_length > 0)
					input = new byte[input_length];

				// Write order: the p_value marker, the p_key marker, the index, then dictname. The
				// server decodes in this order.
				if(p_value == null) { input[input_index++] = (byte)0;} else {input[input_index++] = (byte)16;}
				if(p_key == null) { input[input_index++] = (byte)0;} else {input[input_index++] = (byte)16;}

				// From version 12 on the index is always encrypted. Below that, the handle's
				// encrypt flag decides.
				EFRPCUtility.int32ToBuffer(input, input_index, index,trpc_version,server_handle_,(trpc_version < 12) ? encryption : 1);
				input_index += 4;
				
				if(dictname == null) { input[input_index++] = (byte)0;}
				else
				{
					input[input_index++] = (byte)16;
					int length = EFRPCUtility.bytestrlen(dictname);
					System.arraycopy(dictname, 0, input, input_index, length);
					if (trpc_version >= 10 && ((trpc_version >= 12) ? true : (encryption == 1))
					){
						input[input_index+length] = 0;
						for (int x = input_index; x <input_index+length+1; ++x)
							input[x] = EFRPCUtility.encryptByte(input[x], server_handle_);
						input_index += length+1;
					}
					else
					{
						input_index += length;
						input[input_index++] = 0;
					}
				}
				
				

				
				
				if (input_index != input_length)
					System.err.println("EFIM_dictReadIndex: ERROR: input_index "+input_index+" != input_length "+input_length);
				
	
				int[] client_errcode = new int[1];
				int input_crc  = 0;
				client_errcode[0] = 0;
				

					
				if (server_handle_.m_socket == null)
				{
					client_errcode[0] = -88;
					output = null;
				}
					
	
					
				if(client_errcode[0] == 0)
				{
					if (trpc_blocking_EFIM_dictReadIndex_fingerprint == 1)
						output = server_handle_.m_socket.trpc_call("EFIM_dictReadIndex", input, client_errcode, trpc_version, 1,19, server_handle_.timeout, input_crc, fishCounter, "match",ticket);
					else
						output = server_handle_.m_socket.trpc_call("EFIM_dictReadIndex", input, client_errcode, trpc_version, 1,19, server_handle_.timeout, input_crc, fishCounter, declared_fingerprint, ticket);
				}
				if (output != null) 
					output_length = output.length;
				else if (client_errcode[0] >=0 )
					client_errcode[0] = -1030;


			    if(client_errcode[0] < 0)
				{
					output_length = client_errcode[0];

					// translate client socket errors into API error codes
				    if (client_errcode[0] == -2)
						err_ret = -2;
					else if (client_errcode[0] == -4)
						err_ret = -99;
					else if (client_errcode[0] == -90)
						err_ret = -102;		
					else if (client_errcode[0] == -1027)
						err_ret = -103;
					else if (client_errcode[0] == -1030)
						err_ret = -10;
					else if (client_errcode[0] == -1035)
						err_ret = -60;
					else if (client_errcode[0] == -89)
						err_ret = -41;
					else if (client_errcode[0] == -88)
						err_ret = -12;
					else if (client_errcode[0] == -87)
						err_ret = -24;
					else
						err_ret = -100;
				}
				if(output_length >= 0)
				{
					err_ret = EFRPCUtility.bufferToint32(output,output_index,trpc_version,server_handle_,encryption);
					output_index += 4;


					if(p_value == null)
					{
						if(output[output_index++] == 0){}
						else
						{
							int[] length = new int[1];
							length[0] = 0;
							output_index += length[0];
						}
					}
					else //else string type
					{
						if(output[output_index++] == 0){ p_value[0] = null;}
						else
						{
							int[] length = new int[1];
							length[0] = 0;
							byte[] temp = EFRPCUtility.bufferToString(output,output_index,zero_terminator,trpc_version,server_handle_,length,(trpc_version < 12) ? encryption : 1);
							p_value[0] = temp;
							output_index += length[0];
						}
					}
					
					
					

					// The reply carries the value before the key, the reverse of the parameter
					// order. Both are decoded in that order.
					if(p_key == null)
					{
						if(output[output_index++] == 0){}
						else
						{
							int[] length = new int[1];
							length[0] = 0;
							output_index += length[0];
						}
					}
					else //else string type
					{
						if(output[output_index++] == 0){ p_key[0] = null;}
						else
						{
							int[] length = new int[1];
							length[0] = 0;
							byte[] temp = EFRPCUtility.bufferToString(output,output_index,zero_terminator,trpc_version,server_handle_,length,(trpc_version < 12) ? encryption : 1);
							p_key[0] = temp;
							output_index += length[0];
						}
					}
					// Any mismatch between consumed and received bytes replaces the server status
					// with -3.
					if(output_index != output_length)
					{
						System.err.println("EFIM_dictReadIndex: ERROR: output_index "+output_index+" != output_length "+output_length);
						err_ret = -3;
					}
				}
			}
		return err_ret;
	}
	
	
	/**
	 * Worker thread for one dictReadIndex. The index is a primitive, so free() has nothing to
	 * clear for it.
	 */
	public static class trpc_nonblocking_EFIM_dictReadIndex extends Thread
	{
		HarmonyServerHandle server_handle = null;
		byte[] dictname = null;
		int index;
		byte[][] p_key = null;
		byte[][] p_value = null;
		HarmonyNBTicket nbticket = null;
		int trpc_use_backwards = 0;
		private final HarmonyEFIM efim;
		
		public trpc_nonblocking_EFIM_dictReadIndex(
				HarmonyEFIM efim_,
				HarmonyServerHandle server_handle_, 
				byte[] dictname_, 
				int index_, 
				byte[][] p_key_, 
				byte[][] p_value_, 
				HarmonyNBTicket nbticket_,
				int trpc_use_backwards_)
		{
			super("trpc_nonblocking_EFIM_dictReadIndex_thread");
			efim = efim_;
			server_handle = server_handle_;
			dictname = dictname_;
			index = index_;
			p_key = p_key_;
			p_value = p_value_;
			nbticket = nbticket_;
			trpc_use_backwards = trpc_use_backwards_;
		}
		
		public void free()
		{
			server_handle = null;
			dictname = null;
			p_key = null;
			p_value = null;
			nbticket = null;
		}
		
		public void run()
		{
			int err = 0;
			if(trpc_use_backwards == 0)
			{
					err = efim.trpc_blocking_EFIM_dictReadIndex(server_handle, dictname, index, p_key, p_value, nbticket);
			}
			else
			{
					err = (new BridgeEFIM()).dictReadIndex(server_handle, dictname, index, p_key, p_value, nbticket);
			}
			
			if(nbticket != null)
			{
				nbticket.finished(err);
			}
			
			free();
		}
	}

	/**
	 * Same dispatch as dictRead. The ticket path queues the work and returns 0 without waiting.
	 */
	public int dictReadIndex(HarmonyServerHandle server_handle_,byte[] dictname,int index,byte[][] p_key,byte[][] p_value,HarmonyNBTicket ticket)
	{
		int err_ret=0;
			int use_backwards = 0;
			if (server_handle_!=null)
				use_backwards = (server_handle_.backwards == true) ? 1 : 0;

		if(err_ret != -2)
		{
			if(ticket == null)
			{
				if(use_backwards == 1)
				{
					err_ret = (new BridgeEFIM()).dictReadIndex(server_handle_, dictname, index, p_key, p_value, ticket);
				}
				else
				{
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					
					(new trpc_nonblocking_EFIM_dictReadIndex(this,server_handle_,dictname,index,p_key,p_value,nbticket,use_backwards)).start();
					
					nbticket.block();
					nbticket.cancel();
					
					double[] progress_scalar = new double[1];
					int[] progress_count = new int[1];
					int[] nbtick_client_errcode = new int[1];
					nbticket.check_progress(progress_scalar, progress_count, nbtick_client_errcode);
					nbticket = null;
					err_ret = nbtick_client_errcode[0];
				}
			}
			else
			{
				err_ret = 0;
				ticket.server_handle = server_handle_;
				server_handle_.addFunction(new trpc_nonblocking_EFIM_dictReadIndex(this,server_handle_,dictname,index,p_key,p_value,ticket,use_backwards));
				server_handle_ = null;
			}
		} 
		return err_ret;
	}





	public int trpc_blocking_EFIM_dictSave(HarmonyServerHandle server_handle, byte dictname[],  byte filename[], HarmonyNBTicket nbticket)
	{
		int err = 0;
		int input_index = 0;
		int input_length = 0;
		int output_length = 0;
		int output_index = 0;
		byte input[] = null;
		byte output[] = null;
		int return_value = 0;

                int str_bytes;
                int b;
		int trpc_version;
		int encrypt;
		boolean zero_terminator;
		HarmonyServerHandle sh;
		long fc;
		boolean skip_sync;
		int fobj;
		String fingerprint_id1;
		String fingerprint_id2;

		sh = server_handle;
		fingerprint_id1 = "78a5e7bea0fe3af7d8d13b294180dcf0";
		fingerprint_id2 = "96e225608e32bfbf311fc87fa3f48b3d";
		skip_sync = false;

		// The fingerprint is looked up once per HarmonyEFIM object and cached in a field: -1 means
		// not looked up yet, 0 makes every call return -99, -2 is reset to -1 so the next call
		// looks it up again, and any other value is kept.
		if (trpc_blocking_EFIM_dictSave_fingerprint == -1 && sh != null)
		{
			trpc_blocking_EFIM_dictSave_fingerprint = sh.trpc_client_fingerprint_lookup(fingerprint_id1, fingerprint_id2);
		}
		if (trpc_blocking_EFIM_dictSave_fingerprint == 0)
		{
			return(-99);
		}
		if (trpc_blocking_EFIM_dictSave_fingerprint == -2)
		{
			trpc_blocking_EFIM_dictSave_fingerprint = -1;
		}

		do
		{
			if (server_handle == null)
			{
				return_value = -12;
				break;
			}
	
			// Reading the fish counter, building the buffer byte by byte and making the call all
			// happen under fish_state_mutex, so two calls on the same handle cannot interleave
			// their encrypted bytes or counter values.
			synchronized(sh.fish_state_mutex)
			{
				fc = EFRPCUtility.getFishCounter(sh);

				trpc_version = server_handle.trpc_version;
				encrypt = server_handle.encrypt;
				zero_terminator = server_handle.zero_terminator;

				/* one marker byte per string */
				input_length += 1;
				str_bytes = 0;
				if (filename != null)
				{
					str_bytes = EFRPCUtility.bytestrlen(filename) + 1;
				}
				input_length += str_bytes;
				input_length += 1;
				str_bytes = 0;
				if (dictname != null)
				{
					str_bytes = EFRPCUtility.bytestrlen(dictname) + 1;
				}
				input_length += str_bytes;
				input_length += 0;
				if (input_length > 0)
				{
					input = new byte[input_length];
				}
				// Strings are sent in reverse parameter order, filename before dictname, and the
				// length sum above does not depend on that order.
				if (filename == null)
				{
/* null string: just put a zero byte */
					input[input_index++] = (byte)0;
				}
				else
				{
/* marker byte, then the zero-terminated string */
					input[input_index++] = 16;
					str_bytes = EFRPCUtility.bytestrlen(filename);
					// Bytes are copied up to bytestrlen only, so a terminator or anything after it
					// in the caller's array never reaches the buffer; the zero byte is written
					// separately below.
					System.arraycopy(filename, 0, input, input_index, str_bytes);
					/* from version 12 strings are always encrypted, for 10 and 11 only if the handle asks for it */
					if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1)
					{
						input[input_index + str_bytes] = 0;
						for(b = input_index; b < input_index + str_bytes+ 1; b++)
						{
							input[b] = EFRPCUtility.encryptByte(input[b], sh);
						}
						input_index += str_bytes + 1;
					}
					else
					{
						input_index += str_bytes;
						input[input_index++] = 0;
					}
				}
				if (dictname == null)
				{
/* null string: just put a zero byte */
					input[input_index++] = (byte)0;
				}
				else
				{
/* marker byte, then the zero-terminated string */
					input[input_index++] = 16;
					str_bytes = EFRPCUtility.bytestrlen(dictname);
					System.arraycopy(dictname, 0, input, input_index, str_bytes);
					if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1)
					{
						input[input_index + str_bytes] = 0;
						for(b = input_index; b < input_index + str_bytes+ 1; b++)
						{
							input[b] = EFRPCUtility.encryptByte(input[b], sh);
						}
						input_index += str_bytes + 1;
					}
					else
					{
						input_index += str_bytes;
						input[input_index++] = 0;
					}
				}
				// This only logs a mismatch and still sends the buffer, so the length sum and the
				// writes below must be changed together.
				if (input_index != input_length)
				{
					System.err.println("EFIM_dictSave: ERROR: input_index " + input_index + " != input_length " + input_length);
				}
				fobj = 19;

				int[] err_tmp = new int[1];
				err_tmp[0] = 0;
				// skip_sync is always false here, so -89 is never set by this method itself.
				if (skip_sync != false)
				{
					err_tmp[0] = -89;
					output = null;
				}
				if (sh.m_socket == null)
				{
					err_tmp[0] = -88;
					output = null;
				}
				if (err_tmp[0] == 0)
				{
					if (trpc_blocking_EFIM_dictSave_fingerprint == 1)
					{
						output = sh.m_socket.trpc_call("EFIM_dictSave", input, err_tmp, trpc_version, 1, fobj, sh.timeout, 0, fc, "match", nbticket);
					}
					else
					{
						// When the fingerprint lookup did not give 1, the second fingerprint id is
						// sent in place of "match"; keep this string equal to fingerprint_id2
						// above.
						output = sh.m_socket.trpc_call("EFIM_dictSave", input, err_tmp, trpc_version, 1, fobj, sh.timeout, 0, fc, "96e225608e32bfbf311fc87fa3f48b3d", nbticket);
					}
				}
				// A null reply with no error code set is treated as error -1030, which maps to
				// -10.
				if (output != null)
				{
					output_length = output.length;
				}
				else if (err_tmp[0] >= 0)
				{
					err_tmp[0] = -1030;
				}
				// Transport error codes are turned into the values returned to the caller; any
				// code not listed gives -100. output_length takes the negative error, which skips
				// the reply decode below.
				if (err_tmp[0] < 0)
				{
					err = err_tmp[0];
					output_length = err;
					if (err == -2)
					{
						return_value = -2;
					}
					else if (err == -4)
					{
						return_value = -99;
					}
					else if (err == -90)
					{
						return_value = -102;
					}
					else if (err == -1027)
					{
						return_value = -103;
					}
					else if (err == -1030)
					{
						return_value = -10;
					}
					else if (err == -1035)
					{
						return_value = -60;
					}
					else if (err == -89)
					{
						return_value = -41;
					}
					else if (err == -88)
					{
						return_value = -12;
					}
					else if (err == -87)
					{
						return_value = -24;
					}
					else
					{
						return_value = -100;
					}
				}
				// A good reply must hold exactly one 4-byte int32, the remote return value; any
				// other length gives -3 after it has been decoded.
				if (output_length >= 0)
				{
					return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, sh, encrypt);
					output_index += 4;
					if (output_index != output_length)
					{
						System.err.println("EFIM_dictSave: ERROR: output_index " + output_index + " != output_length " + output_length);
						return_value = -3;
					}
				}
			}
		} while(false);

		return(return_value);
	}

	/**
	 * Per-object fingerprint state; see the lookup at the top of trpc_blocking_EFIM_dictSave for
	 * what the values mean.
	 */
	private int trpc_blocking_EFIM_dictSave_fingerprint = -1;

	/**
	 * Worker thread that makes one dictSave call, either directly or through BridgeEFIM, reports
	 * the result to the ticket, and then drops its references.
	 */
	static public class trpc_nonblocking_EFIM_dictSave extends Thread
	{
		HarmonyServerHandle server_handle;
		byte[] dictname;
		byte[] filename;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyEFIM efim;

		public trpc_nonblocking_EFIM_dictSave(HarmonyEFIM efim, HarmonyServerHandle server_handle, byte[] dictname, byte[] filename, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_EFIM_dictSave_thread");
			this.efim = efim;
			this.server_handle = server_handle;
			this.dictname = dictname;
			this.filename = filename;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			dictname = null;
			filename = null;
			nbticket = null;
		}

		public void run()
		{
			int blocking_return_value = 0;

			// A value of 0 uses the direct call; any other value goes through BridgeEFIM.
			if (trpc_use_backwards == 0)
			{
				blocking_return_value = efim.trpc_blocking_EFIM_dictSave(server_handle, dictname, filename, nbticket);
			}
			else
			{
				BridgeEFIM bridge_obj = new BridgeEFIM();
				blocking_return_value = bridge_obj.dictSave(server_handle, dictname, filename, nbticket);
			}

			if (nbticket != null)
			{
				nbticket.finished(blocking_return_value);
			}
			// References are dropped only after finished(), so the ticket gets its result before
			// the thread lets go of it.
			free();
		}
	}

	/**
	 * With no ticket the call is synchronous: the bridge is called directly in backwards mode, or
	 * else a worker thread runs the call and this method waits on a private ticket. With a ticket,
	 * the work is queued on the handle and 0 is returned at once.
	 */
	public int dictSave(HarmonyServerHandle server_handle, byte[] dictname, byte[] filename, HarmonyNBTicket nbticket)
	{
		boolean trpc_use_backwards;
		int return_value;

		return_value = 0;
		trpc_use_backwards = false;
		if (server_handle != null && server_handle.backwards)
		{
			trpc_use_backwards = true;
		}

		do
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards)
				{
					BridgeEFIM bridge_obj = new BridgeEFIM();
					return_value = bridge_obj.dictSave(server_handle, dictname, filename, nbticket);
					break;
				}
				HarmonyNBTicket my_nbticket;
				HarmonyNBTicket rv_nbticket;
				trpc_nonblocking_EFIM_dictSave nb_dictSave_obj;

				rv_nbticket = null;
				nb_dictSave_obj = null;
				my_nbticket = new HarmonyNBTicket();
				nb_dictSave_obj = new trpc_nonblocking_EFIM_dictSave(this, server_handle, dictname, filename, my_nbticket, trpc_use_backwards ? 1:0);
				nb_dictSave_obj.start();
				// The call waits here until the worker calls finished() on my_nbticket, and then
				// reads the result through check_progress.
				my_nbticket.block();
				my_nbticket.cancel();
				rv_nbticket = my_nbticket;
				nb_dictSave_obj = null;
				my_nbticket = null;

				int [] state = new int[1];
				int [] result = new int[1];
				double [] secs = new double[1];
				rv_nbticket.check_progress(secs, state, result);
				rv_nbticket = null;
				return_value = result[0];
			}
			else
			{
				// The handle is dereferenced without a null check on this path, so a null
				// server_handle with a non-null ticket throws here.
				return_value = 0;
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_EFIM_dictSave(this, server_handle, dictname, filename, nbticket, trpc_use_backwards ? 1:0));
			}
		} while(false);

		return(return_value);
	}

	public int trpc_blocking_EFIM_dictWrite(HarmonyServerHandle server_handle, byte dictname[],  byte key[],  byte value[], HarmonyNBTicket nbticket)
	{
		int err = 0;
		int input_index = 0;
		int input_length = 0;
		int output_length = 0;
		int output_index = 0;
		byte input[] = null;
		byte output[] = null;
		int return_value = 0;

                int str_bytes;
                int b;
		int trpc_version;
		int encrypt;
		boolean zero_terminator;
		HarmonyServerHandle sh;
		long fc;
		boolean skip_sync;
		int fobj;
		String fingerprint_id1;
		String fingerprint_id2;

		sh = server_handle;
		fingerprint_id1 = "df7ff043035e3473e2d5b49f06517fa9";
		fingerprint_id2 = "0393a7fc59c5f11aa4db486d334e8b50";
		skip_sync = false;

		// Same lookup caching as in dictSave, but with its own field and fingerprint ids.
		if (trpc_blocking_EFIM_dictWrite_fingerprint == -1 && sh != null)
		{
			trpc_blocking_EFIM_dictWrite_fingerprint = sh.trpc_client_fingerprint_lookup(fingerprint_id1, fingerprint_id2);
		}
		if (trpc_blocking_EFIM_dictWrite_fingerprint == 0)
		{
			return(-99);
		}
		if (trpc_blocking_EFIM_dictWrite_fingerprint == -2)
		{
			trpc_blocking_EFIM_dictWrite_fingerprint = -1;
		}

		do
		{
			if (server_handle == null)
			{
				return_value = -12;
				break;
			}
	
			synchronized(sh.fish_state_mutex)
			{
				fc = EFRPCUtility.getFishCounter(sh);

				trpc_version = server_handle.trpc_version;
				encrypt = server_handle.encrypt;
				zero_terminator = server_handle.zero_terminator;

				/* one marker byte per string */
				input_length += 1;
				str_bytes = 0;
				if (dictname != null)
				{
					str_bytes = EFRPCUtility.bytestrlen(dictname) + 1;
				}
				input_length += str_bytes;
				input_length += 1;
				str_bytes = 0;
				if (key != null)
				{
					str_bytes = EFRPCUtility.bytestrlen(key) + 1;
				}
				input_length += str_bytes;
				input_length += 1;
				str_bytes = 0;
				if (value != null)
				{
					str_bytes = EFRPCUtility.bytestrlen(value) + 1;
				}
				input_length += str_bytes;
				input_length += 0;
				if (input_length > 0)
				{
					input = new byte[input_length];
				}
				// Strings are sent in reverse parameter order: value, then key, then dictname.
				if (value == null)
				{
/* null string: just put a zero byte */
					input[input_index++] = (byte)0;
				}
				else
				{
/* marker byte, then the zero-terminated string */
					input[input_index++] = 16;
					str_bytes = EFRPCUtility.bytestrlen(value);
					System.arraycopy(value, 0, input, input_index, str_bytes);
					/* from version 12 strings are always encrypted, for 10 and 11 only if the handle asks for it */
					if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1)
					{
						input[input_index + str_bytes] = 0;
						for(b = input_index; b < input_index + str_bytes+ 1; b++)
						{
							input[b] = EFRPCUtility.encryptByte(input[b], sh);
						}
						input_index += str_bytes + 1;
					}
					else
					{
						input_index += str_bytes;
						input[input_index++] = 0;
					}
				}
				if (key == null)
				{
/* null string: just put a zero byte */
					input[input_index++] = (byte)0;
				}
				else
				{
/* marker byte, then the zero-terminated string */
					input[input_index++] = 16;
					str_bytes = EFRPCUtility.bytestrlen(key);
					System.arraycopy(key, 0, input, input_index, str_bytes);
					if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1)
					{
						input[input_index + str_bytes] = 0;
						for(b = input_index; b < input_index + str_bytes+ 1; b++)
						{
							input[b] = EFRPCUtility.encryptByte(input[b], sh);
						}
						input_index += str_bytes + 1;
					}
					else
					{
						input_index += str_bytes;
						input[input_index++] = 0;
					}
				}
				if (dictname == null)
				{
/* null string: just put a zero byte */
					input[input_index++] = (byte)0;
				}
				else
				{
/* marker byte, then the zero-terminated string */
					input[input_index++] = 16;
					str_bytes = EFRPCUtility.bytestrlen(dictname);
					System.arraycopy(dictname, 0, input, input_index, str_bytes);
					if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1)
					{
						input[input_index + str_bytes] = 0;
						for(b = input_index; b < input_index + str_bytes+ 1; b++)
						{
							input[b] = EFRPCUtility.encryptByte(input[b], sh);
						}
						input_index += str_bytes + 1;
					}
					else
					{
						input_index += str_bytes;
						input[input_index++] = 0;
					}
				}
				if (input_index != input_length)
				{
					System.err.println("EFIM_dictWrite: ERROR: input_index " + input_index + " != input_length " + input_length);
				}
				fobj = 19;

				int[] err_tmp = new int[1];
				err_tmp[0] = 0;
				if (skip_sync != false)
				{
					err_tmp[0] = -89;
					output = null;
				}
				if (sh.m_socket == null)
				{
					err_tmp[0] = -88;
					output = null;
				}
				if (err_tmp[0] == 0)
				{
					if (trpc_blocking_EFIM_dictWrite_fingerprint == 1)
					{
						output = sh.m_socket.trpc_call("EFIM_dictWrite", input, err_tmp, trpc_version, 1, fobj, sh.timeout, 0, fc, "match", nbticket);
					}
					else
					{
						// Must match fingerprint_id2 of this method.
						output = sh.m_socket.trpc_call("EFIM_dictWrite", input, err_tmp, trpc_version, 1, fobj, sh.timeout, 0, fc, "0393a7fc59c5f11aa4db486d334e8b50", nbticket);
					}
				}
				if (output != null)
				{
					output_length = output.length;
				}
				else if (err_tmp[0] >= 0)
				{
					err_tmp[0] = -1030;
				}
				if (err_tmp[0] < 0)
				{
					err = err_tmp[0];
					output_length = err;
					if (err == -2)
					{
						return_value = -2;
					}
					else if (err == -4)
					{
						return_value = -99;
					}
					else if (err == -90)
					{
						return_value = -102;
					}
					else if (err == -1027)
					{
						return_value = -103;
					}
					else if (err == -1030)
					{
						return_value = -10;
					}
					else if (err == -1035)
					{
						return_value = -60;
					}
					else if (err == -89)
					{
						return_value = -41;
					}
					else if (err == -88)
					{
						return_value = -12;
					}
					else if (err == -87)
					{
						return_value = -24;
					}
					else
					{
						return_value = -100;
					}
				}
				// As in dictSave, the reply must be exactly one int32, otherwise the result is -3.
				if (output_length >= 0)
				{
					return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, sh, encrypt);
					output_index += 4;
					if (output_index != output_length)
					{
						System.err.println("EFIM_dictWrite: ERROR: output_index " + output_index + " != output_length " + output_length);
						return_value = -3;
					}
				}
			}
		} while(false);

		return(return_value);
	}

	private int trpc_blocking_EFIM_dictWrite_fingerprint = -1;

	/**
	 * Worker thread for one dictWrite call; it behaves like the dictSave worker.
	 */
	static public class trpc_nonblocking_EFIM_dictWrite extends Thread
	{
		HarmonyServerHandle server_handle;
		byte[] dictname;
		byte[] key;
		byte[] value;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyEFIM efim;

		public trpc_nonblocking_EFIM_dictWrite(HarmonyEFIM efim, HarmonyServerHandle server_handle, byte[] dictname, byte[] key, byte[] value, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_EFIM_dictWrite_thread");
			this.efim = efim;
			this.server_handle = server_handle;
			this.dictname = dictname;
			this.key = key;
			this.value = value;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			dictname = null;
			key = null;
			value = null;
			nbticket = null;
		}

		public void run()
		{
			int blocking_return_value = 0;

			if (trpc_use_backwards == 0)
			{
				blocking_return_value = efim.trpc_blocking_EFIM_dictWrite(server_handle, dictname, key, value, nbticket);
			}
			else
			{
				BridgeEFIM bridge_obj = new BridgeEFIM();
				blocking_return_value = bridge_obj.dictWrite(server_handle, dictname, key, value, nbticket);
			}

			if (nbticket != null)
			{
				nbticket.finished(blocking_return_value);
			}
			free();
		}
	}

	/**
	 * The same synchronous and queued paths as dictSave, with the key and value strings added.
	 */
	public int dictWrite(HarmonyServerHandle server_handle, byte[] dictname, byte[] key, byte[] value, HarmonyNBTicket nbticket)
	{
		boolean trpc_use_backwards;
		int return_value;

		return_value = 0;
		trpc_use_backwards = false;
		if (server_handle != null && server_handle.backwards)
		{
			trpc_use_backwards = true;
		}

		do
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards)
				{
					BridgeEFIM bridge_obj = new BridgeEFIM();
					return_value = bridge_obj.dictWrite(server_handle, dictname, key, value, nbticket);
					break;
				}
				HarmonyNBTicket my_nbticket;
				HarmonyNBTicket rv_nbticket;
				trpc_nonblocking_EFIM_dictWrite nb_dictWrite_obj;

				rv_nbticket = null;
				nb_dictWrite_obj = null;
				my_nbticket = new HarmonyNBTicket();
				nb_dictWrite_obj = new trpc_nonblocking_EFIM_dictWrite(this, server_handle, dictname, key, value, my_nbticket, trpc_use_backwards ? 1:0);
				nb_dictWrite_obj.start();
				my_nbticket.block();
				my_nbticket.cancel();
				rv_nbticket = my_nbticket;
				nb_dictWrite_obj = null;
				my_nbticket = null;

				int [] state = new int[1];
				int [] result = new int[1];
				double [] secs = new double[1];
				rv_nbticket.check_progress(secs, state, result);
				rv_nbticket = null;
				return_value = result[0];
			}
			else
			{
				return_value = 0;
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_EFIM_dictWrite(this, server_handle, dictname, key, value, nbticket, trpc_use_backwards ? 1:0));
			}
		} while(false);

		return(return_value);
	}


	// Worker thread that runs one EFIM_locl_addString call and reports the result to its ticket.
	public static class trpc_nonblocking_EFIM_locl_addString extends Thread {
		HarmonyServerHandle		server_handle;
		byte 					str[];
		byte 					translation[];
		byte 					locale[];
		int 					device_index;
		int 					replace;
		byte 					encoding[];
		HarmonyNBTicket		nbticket;
		int trpc_use_backwards;
		private final HarmonyEFIM efim;

		public trpc_nonblocking_EFIM_locl_addString(
				HarmonyEFIM efim,
				HarmonyServerHandle		server_handle,
				byte 					str[],
				byte 					translation[],
				byte 					locale[],
				int 					device_index,
				int 					replace,
				byte 					encoding[],
				HarmonyNBTicket			nbticket,
				int trpc_use_backwards) 
		{
			// The thread name is fixed, so every worker for this call has the same name.
			super("trpc_nonblocking_EFIM_locl_addString_thread");
			this.efim = efim;
			this.server_handle = server_handle;
			this.str = str;
			this.translation = translation;
			this.locale = locale;
			this.device_index = device_index;
			this.replace = replace;
			this.encoding = encoding;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		
		/**
		 * Drops references to the arguments and the ticket once the call is done. device_index,
		 * replace and the mode flag are kept.
		 */
		public void free(){
			
			server_handle						=	null;
			str									=	null;
			translation							=	null;
			locale								=	null;
			encoding							=	null;
			nbticket							=	null;
			
		}		
		
		public void run() {	
			
			int i = 0;
		
			int done_in_bridge = 0;

			// A mode of 0 sends the request over this library's own RPC path, and any other value
			// goes through BridgeEFIM.
			if (trpc_use_backwards == done_in_bridge){
				i = efim.trpc_blocking_EFIM_locl_addString (
						server_handle,
						str,
						translation,
						locale,
						device_index,
						replace,
						encoding,
						nbticket
					);
			}else{
				i = new BridgeEFIM().locl_addString (
						server_handle,
						str,
						translation,
						locale,
						device_index,
						replace,
						encoding,
						nbticket
					);
			}
			//Finished method
			if (nbticket != null) nbticket.finished(i);
			
			//free
			free();
				
		}
	
	}
	
	// Adds one localized string; without a ticket the call waits for the worker thread to finish.
		public int locl_addString (HarmonyServerHandle		server_handle,
										  byte 					str[],
										  byte 					translation[],
										  byte 					locale[],
										  int 					device_index,
										  int 					replace,
										  byte 					encoding[],
										  HarmonyNBTicket	nbticket) {
			
			int i = 0;
			int done_in_bridge = 0;
			int cancelled = 0;
			
			// A handle marked backwards routes the call through BridgeEFIM, and a null handle uses
			// the RPC path.
			if (server_handle != null && server_handle.backwards) {
				done_in_bridge = 1;
			}
			
			if (cancelled == 0) {
				
 				// Without a ticket the call still runs on a worker thread, but this thread waits
 				// for it with block(). The result then comes from the status that check_progress
 				// reports, not from the return value.
 				if (nbticket == null){
 					
 					BridgeEFIM te = null;
 					HarmonyNBTicket	nbt = null;
 					trpc_nonblocking_EFIM_locl_addString nbte = null;
 					double[] percdone	= new double[1];
 					int[] objsdone	= new int[1];
 					int[] status	= new int[1];
 					
 					i = 0;
 					
 					if (done_in_bridge == 1){
 						te = new BridgeEFIM();
 						i = te.locl_addString (
 								server_handle,
 								str,
 								translation,
 								locale,
 								device_index,
 								replace,
 								encoding,
 								nbticket // is null here
 							);
 						nbt	=	null;		// redundant only here for better understanding
 						nbte	=	null;	// redundant only here for better understanding
 						
 					}else{
 						nbt = new HarmonyNBTicket();
 						nbte =	new trpc_nonblocking_EFIM_locl_addString (
 								this,
 								server_handle,
 								str,
 								translation,
 								locale,
 								device_index,
 								replace,
 								encoding,
 								nbt,
 								done_in_bridge
 						);
 						nbte.start();
 						nbt.block();
 						// The private ticket is cancelled after block() returns, because nothing
 						// outside this method holds it.
 						nbt.cancel();
 						
 						percdone	= new double[1];
 						objsdone	= new int[1];
 						status	= new int[1];
 						
 						nbt.check_progress( percdone, objsdone, status );
 						
 						i = status[0];
 						
 						
 						percdone = null;
 						
 						nbt = null;
 						nbte = null;
 					}
 					
 				}else
 				{
 					i = 0;
 					// With a caller ticket, the work is queued on the handle and this method
 					// returns 0 at once. The real result reaches the ticket through finished().
 					// server_handle must not be null here, since addFunction is called on it.
 					nbticket.server_handle = server_handle;
 					server_handle.addFunction (new trpc_nonblocking_EFIM_locl_addString (
 	 							this,
 	 							server_handle,
 	 							str,
 	 							translation,
 	 							locale,
 	 							device_index,
 	 							replace,
 	 							encoding,
 	 							nbticket,
 	 							done_in_bridge
 	 				));
 					
 				}
 			
			
			}
			
			return i;
		}
	
	private int trpc_blocking_EFIM_locl_addString_fingerprint         = -1;

	public int trpc_blocking_EFIM_locl_addString (
			HarmonyServerHandle		server_handle,
			byte 					str[],
			byte 					translation[],
			byte 					locale[],
			int 					device_index,
			int 					replace,
			byte 					encoding[],
			HarmonyNBTicket	nbticket) {		int i = 0;
		int	output_index		=	0;
		
		byte[] output				=	null;
						
		long fish_counter;		
		
		HarmonyServerHandle	server_handle_l		=	server_handle;
		int	cancelled_l				=	0;
		String	interface_uuid_l	=	"8755572a212bdfa94240e4ef7aaecac6";
		String	function_uuid_l		=	"5a709d34b2c2df08940e95e7b583ff3b";
		
		if (server_handle == null) {
			return -12;
		}
		
		// The fingerprint is cached per instance: -1 means not yet looked up, 0 makes every call
		// return -99, 1 selects the "match" tag in trpc_call, and any other value sends the
		// function uuid instead.
		if (trpc_blocking_EFIM_locl_addString_fingerprint == -1) {
			trpc_blocking_EFIM_locl_addString_fingerprint = server_handle.trpc_client_fingerprint_lookup (interface_uuid_l, function_uuid_l);  
		}
		if (trpc_blocking_EFIM_locl_addString_fingerprint == 0) return -99;
		// A -2 result is reset to -1, so this call goes on with the uuid tag and the next call
		// repeats the lookup.
		if (trpc_blocking_EFIM_locl_addString_fingerprint == -2) trpc_blocking_EFIM_locl_addString_fingerprint = -1;   // lookup failed; look it up again on the next call
		
		// The fish counter is read and the whole call runs under this mutex, so calls on one
		// handle go out one at a time in counter order.
		synchronized(server_handle.fish_state_mutex) {
			fish_counter = EFRPCUtility.getFishCounter (server_handle);
			int	version			= server_handle.trpc_version;
			int	encryption		=	server_handle.encrypt;
			boolean	zero_term		=	server_handle.zero_terminator;
			int	input_length	=	0;
			
			// INPUT BUFFER LENGTH CALCULATION (includes pointers/strings)
			input_length	+=	1; // a general way to express existence
			if (str != null) { 
				input_length					+=	( EFRPCUtility.bytestrlen (str) + 1 );
			}
			input_length	+=	1; // a general way to express existence
			if (translation != null) { 
				input_length					+=	( EFRPCUtility.bytestrlen (translation) + 1 );
			}
			input_length	+=	1; // a general way to express existence
			if (locale != null) { 
				input_length					+=	( EFRPCUtility.bytestrlen (locale) + 1 );
			}
			// These two 4-byte slots hold device_index and replace, which are written as plain
			// int32 values with no presence byte.
			input_length	+=	4;
			input_length	+=	4;
			input_length	+=	1; // a general way to express existence
			if (encoding != null) { 
				input_length					+=	( EFRPCUtility.bytestrlen (encoding) + 1 );
			}

			
			byte[] input						=	null;
			int		input_index					=	0;
				
			if (input_length > 0) {
				input = new byte[input_length];
			}
			
			// Arguments are written in reverse of the parameter list: encoding, replace,
			// device_index, locale, translation, str. The length sum above counts the same fields
			// in parameter order, which is fine because addition does not depend on order, but any
			// new field must be added in both places.
			if (encoding == null) {				
				input[input_index++] = 0;					
			} else {				
				input[input_index++] = (byte)16;					
				int	len	=	EFRPCUtility.bytestrlen (encoding);
				System.arraycopy(encoding, 0, input, input_index, len);
				// With encryption on protocol version 10 or higher, the terminator is written
				// first and then encrypted together with the text (len + 1 bytes). Otherwise the
				// terminator stays a plain 0. Both paths move input_index forward by len + 1.
				if ((version >= 10) && (encryption == 1)) {
					input[input_index+len] = 0;
					for (int m = input_index; m < input_index+len+1; m++) {
						input[m] = EFRPCUtility.encryptByte (input[m], server_handle);
						
						
					}
					input_index += (len) + 1;
				} else {
					input_index += (len);
					input[input_index++] = 0;
				}
				
			}
			EFRPCUtility.int32ToBuffer (input, input_index, replace, version, server_handle, encryption);
			input_index					+=	4;
			
			EFRPCUtility.int32ToBuffer (input, input_index, device_index, version, server_handle, encryption);
			input_index					+=	4;
			
			if (locale == null) {				
				input[input_index++] = 0;					
			} else {				
				input[input_index++] = (byte)16;					
				int	len	=	EFRPCUtility.bytestrlen (locale);
				System.arraycopy(locale, 0, input, input_index, len);
				if ((version >= 10) && (encryption == 1)) {
					input[input_index+len] = 0;
					for (int m = input_index; m < input_index+len+1; m++) {
						input[m] = EFRPCUtility.encryptByte (input[m], server_handle);
						
						
					}
					input_index += (len) + 1;
				} else {
					input_index += (len);
					input[input_index++] = 0;
				}
				
			}
			
			if (translation == null) {				
				input[input_index++] = 0;					
			} else {				
				input[input_index++] = (byte)16;					
				int	len	=	EFRPCUtility.bytestrlen (translation);
				System.arraycopy(translation, 0, input, input_index, len);
				if ((version >= 10) && (encryption == 1)) {
					input[input_index+len] = 0;
					for (int m = input_index; m < input_index+len+1; m++) {
						input[m] = EFRPCUtility.encryptByte (input[m], server_handle);
						
						
					}
					input_index += (len) + 1;
				} else {
					input_index += (len);
					input[input_index++] = 0;
				}
				
			}
			
			if (str == null) {				
				input[input_index++] = 0;					
			} else {				
				input[input_index++] = (byte)16;					
				int	len	=	EFRPCUtility.bytestrlen (str);
				System.arraycopy(str, 0, input, input_index, len);
				if ((version >= 10) && (encryption == 1)) {
					input[input_index+len] = 0;
					for (int m = input_index; m < input_index+len+1; m++) {
						input[m] = EFRPCUtility.encryptByte (input[m], server_handle);
						
						
					}
					input_index += (len) + 1;
				} else {
					input_index += (len);
					input[input_index++] = 0;
				}
				
			}
			
			// A mismatch here is only logged and the call still goes ahead, so the sizing and
			// writing code must be changed together.
			if (input_index != input_length) { System.err.println(new StringBuffer().append("EFIM_locl_addString: ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString()); }
			
			int[]				status		=	new int[1];
			status[0]					=	0;
			
			// check our connection
			
			if (cancelled_l!=0) {
				status[0] = -89;
				output = null;
			}
			
			if (server_handle_l.m_socket == null) {
				status[0] = -88;
				output = null;
			} 
			
			if (status[0] == 0) {
			
				if (trpc_blocking_EFIM_locl_addString_fingerprint == 1) {
					output = server_handle_l.m_socket.trpc_call ("EFIM_locl_addString", input, status, version, 1, 19, server_handle_l.timeout, 0, fish_counter, "match",	nbticket);
				} else {
					output = server_handle_l.m_socket.trpc_call ("EFIM_locl_addString", input, status, version, 1, 19, server_handle_l.timeout, 0, fish_counter, "5a709d34b2c2df08940e95e7b583ff3b",	nbticket);
				}
			}
			
			int	output_length	=	0;
			
			if (output != null) {
				output_length				=	output.length;
			} else if (status[0] >= 0) {
				status[0]					=	-1030;
			}
			
			// status				contains	the				status				of				the				call.
			// output				contains	the				value				of				return	parameters				
			// output_length		contains	the		length	of				the				output				buffer
			
		
			
			if (status[0] < 0) {
				output_length				=	status[0];
				if	(	output_length		==	-2	)		
				{
					
					i				=	-2;
					
					
					
				} else if (output_length==-4) { 
					
					//--------------------------- RETURN -----------------------------
					i	= -99;
					
					
				} else if (output_length==-90) { 
					
					//--------------------------- RETURN -----------------------------
					i	= -102;
					
					
				} else if (output_length==-1027) { 
					
					//--------------------------- RETURN -----------------------------
					i	= -103;
					
					
				} else if (output_length==-1030) { 
					
					//--------------------------- RETURN -----------------------------
					i	= -10;
					
					
				} else if (output_length==-1035) { 
					
					//--------------------------- RETURN -----------------------------
					i	= -60;
					
					
				} else if (output_length==-89) { 
					
					//--------------------------- RETURN -----------------------------
					i	= -41;
					
					
				} else if (output_length==-88) { 
					
					//--------------------------- RETURN -----------------------------
					i	= -12;
					
					
				} else if (output_length==-87) { 
					
					//--------------------------- RETURN -----------------------------
					i	= -24;
					
					
				}	else	{
					
					i	=	-100;
				}
			}
			
			
			output_index				=	0;
			
			// The reply must be exactly one int32, the function result. Any other length logs an
			// error and gives -3.
			if	(	output_length	>=	0	)	{
				i				=	EFRPCUtility.bufferToint32 (output, output_index, version, server_handle, encryption);
				output_index					+=	4;
				
				if (output_index	!=	output_length)	{
					System.err.println(new StringBuffer().append("EFIM_locl_addString: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
					i	=	-3;
					
					
				}
			}
		
			return i;	}
	}
	
	private int trpc_blocking_EFIM_locl_addStrings_fingerprint        = -1;

	public int trpc_blocking_EFIM_locl_addStrings (
			HarmonyServerHandle		server_handle,
			byte 					strings[][],
			byte 					translations[][],
			byte 					locales[][],
			int 					deviceIndexes[],
			int 					replaces[],
			byte 					encodings[][],
			int 					stringCount,
			HarmonyNBTicket	nbticket) {		int i = 0;
		int	output_index		=	0;
		
		byte[] output				=	null;
						
		long fish_counter;		
		
		HarmonyServerHandle	server_handle_l		=	server_handle;
		int	cancelled_l				=	0;
		String	interface_uuid_l	=	"95408cdb5bc8ab9c2b39f40a3786a046";
		String	function_uuid_l		=	"82e82f9498aaffd2e8cbecdb8970e1fa";
		
		if (server_handle == null) {
			return -12;
		}
		
		if (trpc_blocking_EFIM_locl_addStrings_fingerprint == -1) {
			trpc_blocking_EFIM_locl_addStrings_fingerprint = server_handle.trpc_client_fingerprint_lookup (interface_uuid_l, function_uuid_l);  
		}
		if (trpc_blocking_EFIM_locl_addStrings_fingerprint == 0) return -99;
		if (trpc_blocking_EFIM_locl_addStrings_fingerprint == -2) trpc_blocking_EFIM_locl_addStrings_fingerprint = -1;   // lookup failed; look it up again on the next call
		
		synchronized(server_handle.fish_state_mutex) {
			fish_counter = EFRPCUtility.getFishCounter (server_handle);
			int	version			= server_handle.trpc_version;
			int	encryption		=	server_handle.encrypt;
			boolean	zero_term		=	server_handle.zero_terminator;
			int	input_length	=	0;
			
			// INPUT BUFFER LENGTH CALCULATION (includes pointers/strings)
			input_length	+=	1; // a general way to express existence
			if (strings != null) {
				for (int k = 0; k < stringCount; k++) {
					// From version 2 on, each element takes its own presence byte in addition to
					// the one for the array. For example, two strings "ab" and null give 1 + (1 +
					// 3) + 1 = 6 bytes.
					input_length += ((version >= 2)?1:0);
					if (strings[k] != null) {
						input_length					+=	( EFRPCUtility.bytestrlen (strings[k]) + 1 );
					}
				}
			}
			input_length	+=	1; // a general way to express existence
			if (translations != null) {
				for (int k = 0; k < stringCount; k++) {
					input_length += ((version >= 2)?1:0);
					if (translations[k] != null) {
						input_length					+=	( EFRPCUtility.bytestrlen (translations[k]) + 1 );
					}
				}
			}
			input_length	+=	1; // a general way to express existence
			if (locales != null) {
				for (int k = 0; k < stringCount; k++) {
					input_length += ((version >= 2)?1:0);
					if (locales[k] != null) {
						input_length					+=	( EFRPCUtility.bytestrlen (locales[k]) + 1 );
					}
				}
			}
			input_length	+=	1; // a general way to express existence
			if (deviceIndexes != null) {
				// Integer arrays take stringCount times 4 bytes with no presence byte for each
				// element. Example: 3 entries take 12 bytes.
				input_length += (1*stringCount*4);  
			}
			input_length	+=	1; // a general way to express existence
			if (replaces != null) {
				input_length += (1*stringCount*4);  
			}
			input_length	+=	1; // a general way to express existence
			if (encodings != null) {
				for (int k = 0; k < stringCount; k++) {
					input_length += ((version >= 2)?1:0);
					if (encodings[k] != null) {
						input_length					+=	( EFRPCUtility.bytestrlen (encodings[k]) + 1 );
					}
				}
			}
			// These 4 bytes hold stringCount, which is written first, before any array.
			input_length	+=	4;

			
			byte[] input						=	null;
			int		input_index					=	0;
				
			if (input_length > 0) {
				input = new byte[input_length];
			}
			
			// Arrays are written in reverse of the parameter list: encodings, replaces,
			// deviceIndexes, locales, translations, strings. Each non-null array must hold at
			// least stringCount entries.
			EFRPCUtility.int32ToBuffer (input, input_index, stringCount, version, server_handle, encryption);
			input_index					+=	4;
			
			if (encodings == null) {				
				input[input_index++] = 0;					
			} else {				
				input[input_index++] = (byte)16;					
				for (int k = 0; k < stringCount; k++) {
					if (encodings[k] == null) {				
						input[input_index++] = 0;					
					} else {				
						// Below version 2 no presence byte is written for each element, which
						// matches the (version >= 2) terms in the length sum. A null element still
						// writes a single 0 byte.
						if (version >= 2) input[input_index++] = (byte)16;
						int	len	=	EFRPCUtility.bytestrlen (encodings[k]);
						System.arraycopy(encodings[k], 0, input, input_index, len);
						if ((version >= 10) && (encryption == 1)) {
							input[input_index+len] = 0;
							for (int m = input_index; m < input_index+len+1; m++) {
								input[m] = EFRPCUtility.encryptByte (input[m], server_handle);
								
								
							}
							input_index += (len) + 1;
						} else {
							input_index += (len);
							input[input_index++] = 0;
						}
						
					}
				}
			}
			
			if (replaces == null) {				
				input[input_index++] = 0;					
			} else {				
				input[input_index++] = (byte)16;					
				for (int k = 0; k < stringCount; k++) {
					EFRPCUtility.int32ToBuffer (input, input_index, replaces[k], version, server_handle, encryption);
					input_index					+=	4;
					
				}
			}
			
			if (deviceIndexes == null) {				
				input[input_index++] = 0;					
			} else {				
				input[input_index++] = (byte)16;					
				for (int k = 0; k < stringCount; k++) {
					EFRPCUtility.int32ToBuffer (input, input_index, deviceIndexes[k], version, server_handle, encryption);
					input_index					+=	4;
					
				}
			}
			
			if (locales == null) {				
				input[input_index++] = 0;					
			} else {				
				input[input_index++] = (byte)16;					
				for (int k = 0; k < stringCount; k++) {
					if (locales[k] == null) {				
						input[input_index++] = 0;					
					} else {				
						if (version >= 2) input[input_index++] = (byte)16;
						int	len	=	EFRPCUtility.bytestrlen (locales[k]);
						System.arraycopy(locales[k], 0, input, input_index, len);
						if ((version >= 10) && (encryption == 1)) {
							input[input_index+len] = 0;
							for (int m = input_index; m < input_index+len+1; m++) {
								input[m] = EFRPCUtility.encryptByte (input[m], server_handle);
								
								
							}
							input_index += (len) + 1;
						} else {
							input_index += (len);
							input[input_index++] = 0;
						}
						
					}
				}
			}
			
			if (translations == null) {				
				input[input_index++] = 0;					
			} else {				
				input[input_index++] = (byte)16;					
				for (int k = 0; k < stringCount; k++) {
					if (translations[k] == null) {				
						input[input_index++] = 0;					
					} else {				
						if (version >= 2) input[input_index++] = (byte)16;
						int	len	=	EFRPCUtility.bytestrlen (translations[k]);
						System.arraycopy(translations[k], 0, input, input_index, len);
						if ((version >= 10) && (encryption == 1)) {
							input[input_index+len] = 0;
							for (int m = input_index; m < input_index+len+1; m++) {
								input[m] = EFRPCUtility.encryptByte (input[m], server_handle);
								
								
							}
							input_index += (len) + 1;
						} else {
							input_index += (len);
							input[input_index++] = 0;
						}
						
					}
				}
			}
			
			if (strings == null) {				
				input[input_index++] = 0;					
			} else {				
				input[input_index++] = (byte)16;					
				for (int k = 0; k < stringCount; k++) {
					if (strings[k] == null) {				
						input[input_index++] = 0;					
					} else {				
						if (version >= 2) input[input_index++] = (byte)16;
						int	len	=	EFRPCUtility.bytestrlen (strings[k]);
						System.arraycopy(strings[k], 0, input, input_index, len);
						if ((version >= 10) && (encryption == 1)) {
							input[input_index+len] = 0;
							for (int m = input_index; m < input_index+len+1; m++) {
								input[m] = EFRPCUtility.encryptByte (input[m], server_handle);
								
								
							}
							input_index += (len) + 1;
						} else {
							input_index += (len);
							input[input_index++] = 0;
						}
						
					}
				}
			}
			
			if (input_index != input_length) { System.err.println(new StringBuffer().append("EFIM_locl_addStrings: ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString()); }
			
			int[]				status		=	new int[1];
			status[0]					=	0;
			
			// check our connection
			
			if (cancelled_l!=0) {
				status[0] = -89;
				output = null;
			}
			
			if (server_handle_l.m_socket == null) {
				status[0] = -88;
				output = null;
			} 
			
			if (status[0] == 0) {			
				if (trpc_blocking_EFIM_locl_addStrings_fingerprint == 1) {
					output = server_handle_l.m_socket.trpc_call ("EFIM_locl_addStrings", input, status, version, 1, 19, server_handle_l.timeout, 0, fish_counter, "match",	nbticket);
				} else {
					output = server_handle_l.m_socket.trpc_call ("EFIM_locl_addStrings", input, status, version, 1, 19, server_handle_l.timeout, 0, fish_counter, "82e82f9498aaffd2e8cbecdb8970e1fa",	nbticket);
				}
			}
			
			int	output_length	=	0;
			
			if (output != null) {
				output_length				=	output.length;
			} else if (status[0] >= 0) {
				status[0]					=	-1030;
			}
			
			// status				contains				the				status				of				the				call.
			// output				contains				the				value				of				return				parameters				
			// output_length		contains				the				length				of				the				output				buffer
			
		
			
			if (status[0] < 0) {
				output_length				=	status[0];
				if	(	output_length		==	-2	)		
				{
					
					i				=	-2;
					
					
					
				} else if (output_length==-4) { 
					
					//--------------------------- RETURN -----------------------------
					
					i	= -99;
					
					
				} else if (output_length==-90) { 
					
					//--------------------------- RETURN -----------------------------
					
					i	= -102;
					
					
				} else if (output_length==-1027) { 
					
					//--------------------------- RETURN -----------------------------
					
					i	= -103;
					
					
				} else if (output_length==-1030) { 
					
					//--------------------------- RETURN -----------------------------
					
					i	= -10;
					
					
				} else if (output_length==-1035) { 
					
					//--------------------------- RETURN -----------------------------
					
					i	= -60;
					
					
				} else if (output_length==-89) { 
					
					//--------------------------- RETURN -----------------------------
					
					i	= -41;
					
					
				} else if (output_length==-88) { 
					
					//--------------------------- RETURN -----------------------------
					
					i	= -12;
					
					
				} else if (output_length==-87) { 
					
					//--------------------------- RETURN -----------------------------
					
					i	= -24;
					
					
				}	else	{
					
					i	=	-100;
				}
			}
			
			output_index				=	0;
			
			if	(	output_length	>=	0	)	{
				i				=	EFRPCUtility.bufferToint32 (output, output_index, version, server_handle, encryption);
				output_index					+=	4;
				
				if (output_index	!=	output_length)	{
					System.err.println(new StringBuffer().append("EFIM_locl_addStrings: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
					i	=	-3;
					
					
				}
			}
			
			return i;	}
	}



    /**
     * This method dispatches locl_addStrings the same way as importIPPPaperCatalog. It returns 0
     * right away when a ticket is given and the result otherwise. With a ticket it needs a
     * non-null server_handle.
     */
    public int locl_addStrings (HarmonyServerHandle server_handle,
                byte[][] str, byte[][] translation,
                byte[][] locale, int[] device_index, int[] replace,
                byte[][] encoding, int num_strings,
                HarmonyNBTicket nbticket)
    {
        int status;
        boolean trpc_use_backwards;
        boolean trpc_async_always = false;
        if ( (server_handle!=null) && (server_handle.backwards) ) {
            trpc_use_backwards = true;
        } else {
            trpc_use_backwards = false;
        }
        status = 0;
        if ( !trpc_async_always ) {
            if ( nbticket==null ) {
                if ( trpc_use_backwards ) {
                    status = new BridgeEFIM().locl_addStrings(server_handle,
                    str,translation,locale,device_index,replace,encoding,num_strings,nbticket);
                } else {
                    /* synchronous */
                    HarmonyNBTicket nb = new HarmonyNBTicket();
                    trpc_nonblocking_EFIM_locl_addStrings work =
                    new trpc_nonblocking_EFIM_locl_addStrings(this,server_handle,str,translation,locale,device_index,replace,encoding,num_strings,nb,(trpc_use_backwards ? 1 : 0));
                    work.start();
                    nb.block();
                    nb.cancel();
                    work = null;
                    double[] fraction = new double[1];
                    int[] ints = new int[1];
                    int[] code = new int[1];
                    nb.check_progress(fraction, ints, code);
                    fraction = null;
                    status = code[0];
                }
            } else {
                /* asynchronous */
                status = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_EFIM_locl_addStrings(this,server_handle,str,translation,locale,device_index,replace,encoding,num_strings,nbticket,(trpc_use_backwards ? 1 : 0)));
            }
        }
        return status;
    }

    /**
     * This worker runs locl_addStrings on its own thread and reports through the ticket. It relies
     * on trpc_blocking_EFIM_locl_addStrings being available on efim.
     */
    public static class trpc_nonblocking_EFIM_locl_addStrings extends Thread {
        HarmonyServerHandle        server_handle;
        byte[][]        str;
        byte[][]        translation;
        byte[][]        locale;
        int[] device_index;
        int[] replace;
        byte[][]        encoding;
        int num_strings;
        HarmonyNBTicket            nbticket;
        int                        trpc_use_backwards;

        private final HarmonyEFIM efim;
        public trpc_nonblocking_EFIM_locl_addStrings(HarmonyEFIM hefim,HarmonyServerHandle server_handle,
                    byte[][] str,
                    byte[][] translation,
                    byte[][] locale,
                    int[] device_index,
               int[] replace,
                    byte[][] encoding,
                    int num_strings,
                    HarmonyNBTicket nbticket,
                    int trpc_use_backwards) {
            super("trpc_nonblocking_EFIM_locl_addStrings_thread");
            this.efim = hefim;

            this.server_handle=server_handle;
            this.str=str;
            this.translation=translation;
            this.locale=locale;
            this.device_index=device_index;
            this.replace=replace;
            this.encoding=encoding;
            this.num_strings=num_strings;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;
        }

        /**
         * free() leaves device_index and replace referenced, and it clears everything else.
         */
        public void free() {
            server_handle = null;
            str = null;
            translation = null;
            locale = null;
            encoding = null;
            nbticket = null;
        }

        public void run () {
            int status = 0;
            if ( trpc_use_backwards == 0 ) {
                status =
                efim.trpc_blocking_EFIM_locl_addStrings(server_handle,
                                str,
                                translation,
                                locale,
                                device_index,
                                replace,
                                encoding,
                                num_strings,
                                nbticket);
               } else {
                   status = (new BridgeEFIM()).locl_addStrings(server_handle,
            str,translation,locale,device_index,replace,encoding,num_strings,nbticket);
               }
            if ( nbticket!=null ) {
                nbticket.finished(status);
            }
            free();
        }

    }





    /**
     * EFIM_importIPPPaperCatalog
     * @param uri  (IN) catalog URI
     * @return returns -99 if the RPC client was not compiled with the specified function; otherwise the value returned by the server, or an error code.
     */
    public int trpc_blocking_EFIM_importIPPPaperCatalog 
        (
            HarmonyServerHandle server_handle,
            byte[] uri,
            HarmonyNBTicket nbticket
        ) {
        
                    /* Local variables */
                    final String fname = "EFIM_importIPPPaperCatalog";
                    String fingerprint_val = null;
                    int status;
                    int[] status_;
                    byte[] input;
                    int input_length, input_index;
                    byte[] output = null;
                    int output_length = 0, output_index = 0;
                    int encrypt;
                    int simulate_failures = 0;
                    String fingerprint_key = "2816da053ac98a79a96ba64dd268d6a0";
                    String fingerprint_key_derivation = "2268dfe34f360af5fd1fab72187fe581";
                    long fish_counter = 0;

                    /*
                     *  Check whether this function is compiled in this client:
                     *  1 if it is, 0 if not.
                     */
                    if (trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint == -1 && server_handle != null )
                    {
                        trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint =
                        server_handle.trpc_client_fingerprint_lookup(fingerprint_key,fingerprint_key_derivation);
                    }
                    // A result of 0 means the function is absent in this client. The method then
                    // returns -99 without touching the handle.
                    if ( trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint==0 )
                        return -99;
                    if ( trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint==-2 )
                        trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint = -1;
                    // The string "match" is sent only when the lookup gave 1. Otherwise the
                    // derivation key is sent.
                    fingerprint_val = 
                        trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint == 1 ?
                                "match" : fingerprint_key_derivation;




            /* Set misc. other variables */
            status = 0;

            /* Check for null server_handle */
            if ( server_handle == null ) {
                // The null check comes after the fingerprint step, and that step only looks up
                // when the handle is non-null. A null handle therefore returns -12 here, unless an
                // earlier cached 0 returned -99 first.
                return -12;
            }

            // Reading the fish counter, encoding with encryptByte, and making the call all happen
            // under one mutex on the handle. This stops concurrent calls on the same handle from
            // interleaving their counter and encryption state.
            synchronized (server_handle.fish_state_mutex) {
                
                fish_counter = EFRPCUtility.getFishCounter(server_handle);
                encrypt = server_handle.encrypt;
                
                /* Encode the input */
                input = null;
                
                // The input size is one type byte, plus bytestrlen(uri)+1 for the string and its
                // zero terminator when uri is present. A null uri gives 1 byte and a 3-byte uri
                // gives 5 bytes. The marker written below must stay in step with this count, or
                // the check against input_index reports a mismatch.
                input_length = 0 
                        + 1 /* byte type storage (input) */
                        + 0 /* constant store length */
                
                        ;
                /* Account for string storage */
                if ( uri != null ) {
                
                    input_length += 1
                        + EFRPCUtility.bytestrlen(uri);
                
                }
                input_length +=
                        + 0 /* constant fish store length */
                        ;
                if ( input_length > 0 ) {
                    input = new byte[input_length];
                
                }
                input_index = 0;
            
                
                /* input code string member */
                if ( uri == null ) {
                    // A lone 0 type byte encodes a null string, while 0x10 marks a string that
                    // follows with its terminator.
                    input[input_index++] = 0;
                } else {
                    input[input_index++] = 0x10;
                    System.arraycopy(
                        uri,
                        0, input, input_index,
                        EFRPCUtility.bytestrlen(uri));
                    if ( server_handle.trpc_version >= 10
                        && encrypt == 1 ) {
                        // Under protocol version 10 or higher with encryption on, the terminator
                        // is written before the loop so that the trailing zero is encrypted along
                        // with the string bytes. For uri "ab", bytes 1..3 are encrypted and
                        // input_index goes from 1 to 4.
                        input[input_index+EFRPCUtility.bytestrlen(uri)] = 0x0;
                        for (int i=input_index;
                                    i<input_index+EFRPCUtility.bytestrlen(uri)+1;i++) {
                            input[i] = EFRPCUtility.encryptByte(input[i],server_handle);
                        }
                        input_index += EFRPCUtility.bytestrlen(uri)+1;
                    } else {
                        // On the unencrypted path the terminator is appended in clear after the
                        // copied bytes. Both paths advance input_index by bytestrlen(uri)+1, so
                        // either one matches the size reserved above.
                        input_index += EFRPCUtility.bytestrlen(uri);
                        /* Add zero terminator. */
                        input[input_index++] = 0x0;
                    }
                }
                
                
                // A mismatch here is only logged and the request is still sent, so any change to
                // the layout must keep the size sum and the writes equal.
                if ( input_index != input_length ) {
                    System.err.println(
                    fname + ": ERROR: input_index " + input_index +
                    " != input_length " + input_length);
                }


                status_ = new int[1];
                status_[0] = 0;

                /* Debug -- use this section to simulate failures in a test client. */
                if ( simulate_failures != 0 ) {
                    status_[0] = -89;
                    output = null;
                }

                // A missing socket is recorded as transport status -88, which the switch below
                // maps to -12, the same code as a null handle.
                if ( server_handle.m_socket == null ) {
                    status_[0] = -88;
                    output = null;
                }
                
                
                
                if ( status_[0] == 0 ) {
                    if ( trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint == 1 ) {
                        output = server_handle.m_socket.trpc_call(fname, input, status_,
                            server_handle.trpc_version,1,19,server_handle.timeout,0,fish_counter,fingerprint_val, nbticket);
                    } else {
                        output = server_handle.m_socket.trpc_call(fname, input, status_,
                            server_handle.trpc_version,1,19,server_handle.timeout,0,fish_counter,fingerprint_key_derivation, nbticket);
                    }
                }
                if (output!=null) {
                    output_length=output.length;
                } else {
                    /* If we have no output we need to make sure that hard errors
                       are preserved. */
                    if (status_[0]>=0) {
                        status_[0] = -1030;
                    }
                }
                // A negative transport status is also stored in output_length. That makes both
                // output blocks below skip, so the mapped error code is returned as it is.
                if (status_[0]<0) {
                    output_length=status_[0];
                    /* Map the transport error code to the returned error code. */
                    switch (status_[0]) {
                        case -2:
                            status = -2;
                            break;
                        case -4:
                            status = -99;
                            break;
                        case -90:
                            status = -102;
                            break;
                        case -1027:
                            status = -103;
                            break;
                        case -1030:
                            status = -10;
                            break;
                        case -1035:
                            status = -60;
                            break;
                        case -89:
                            status = -41;
                            break;
                        case -88:
                            status = -12;
                            break;
                        case -87:
                            status = -24;
                            break;
                        default:
                            status = -100;
                            break;
                    }
                }
                
                /* Case where output is raw data */
                if (!false) {
                    if ( output_length >= 0 ) {
                        /* Copy the output */
                        output_index=0;
                        // A successful reply carries exactly one 4-byte int32, which is the
                        // server's return value.
                        status =
                            EFRPCUtility.bufferToint32(output,output_index,server_handle.trpc_version,server_handle,encrypt);
                        output_index+=4;
                    }
                }
                if ( output_length >= 0 ) {
                    // A reply of any length other than 4 bytes discards the decoded value and
                    // returns -3.
                    if ( output_index != output_length ) {
                        System.err.println(
                            fname +
                            ": ERROR: output_index " + output_index +
                            " != output_length " + output_length);
                        status = -3;
                    }
                }
                
            } /* End of synchronize. */
            return (status);
        }

    /**
     * The fingerprint is cached per HarmonyEFIM instance and read and written without
     * synchronization.
     */
    private int trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint = -1;

    /**
     * This worker runs one call on its own thread. It hands the result to the ticket through
     * finished() and then drops its references.
     */
    public static class trpc_nonblocking_EFIM_importIPPPaperCatalog extends Thread {
        HarmonyServerHandle        server_handle;
        byte[]        uri;
        HarmonyNBTicket            nbticket;
        int                        trpc_use_backwards;

        private final HarmonyEFIM efim;
        public trpc_nonblocking_EFIM_importIPPPaperCatalog(HarmonyEFIM hefim,HarmonyServerHandle server_handle,
                    byte[] uri,
                    HarmonyNBTicket nbticket,
                    int trpc_use_backwards) {
            super("trpc_nonblocking_EFIM_importIPPPaperCatalog_thread");
            this.efim = hefim;

            this.server_handle=server_handle;
            this.uri=uri;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;
        }

        public void free() {
            server_handle = null;
            uri = null;
            nbticket = null;
        }

        public void run () {
            int status = 0;
            // A value of 0 uses the RPC path, and any other value goes through BridgeEFIM.
            if ( trpc_use_backwards == 0 ) {
                status =
                efim.trpc_blocking_EFIM_importIPPPaperCatalog(server_handle,
                                uri,
                                nbticket);
               } else {
                   status = (new BridgeEFIM()).importIPPPaperCatalog(server_handle,
            uri,nbticket);
               }
            if ( nbticket!=null ) {
                nbticket.finished(status);
            }
            free();
        }

    }
    /**
     * This method dispatches importIPPPaperCatalog. With no ticket it runs synchronously and
     * returns the result. With a ticket it queues the work on the handle and returns 0 at once,
     * and the real status arrives later through the ticket.
     */
    public int importIPPPaperCatalog(HarmonyServerHandle server_handle,
            byte[] uri,
            HarmonyNBTicket nbticket)
    {
        int status;
        boolean trpc_use_backwards;
        boolean trpc_async_always = false;
        if ( (server_handle!=null) && (server_handle.backwards) ) {
            trpc_use_backwards = true;
        } else {
            trpc_use_backwards = false;
        }
        status = 0;
        if ( !trpc_async_always ) {
            if ( nbticket==null ) {
                // The backwards bridge path runs directly on the caller's thread with a null
                // ticket.
                if ( trpc_use_backwards ) {
                    status = new BridgeEFIM().importIPPPaperCatalog(server_handle,
            uri,nbticket);
                } else {
                    /* synchronous */
                    HarmonyNBTicket nb = new HarmonyNBTicket();
                    // Even the synchronous RPC path runs on a worker thread and waits on a private
                    // ticket. This lets the call go through the ticket-based trpc_call.
                    trpc_nonblocking_EFIM_importIPPPaperCatalog work =
                    new trpc_nonblocking_EFIM_importIPPPaperCatalog(this,server_handle,uri,nb,(trpc_use_backwards ? 1 : 0));
                    work.start();
                    nb.block();
                    nb.cancel();
                    work = null;
                    double[] fraction = new double[1];
                    int[] ints = new int[1];
                    int[] code = new int[1];
                    // The result code is read back from the ticket that finished() filled in on
                    // the worker thread.
                    nb.check_progress(fraction, ints, code);
                    fraction = null;
                    status = code[0];
                }
            } else {
                /* asynchronous */
                status = 0;
                // When a ticket is given, the handle is dereferenced here without a null check, so
                // the asynchronous path needs a non-null handle.
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_EFIM_importIPPPaperCatalog(this,server_handle,uri,nbticket,(trpc_use_backwards ? 1 : 0)));
            }
        }
        return status;
    }

    /**
     * EFIM_mapBookletToImpositon
     * @param JobID  (IN) Job ID 
     * @return returns -99 if the RPC client was not compiled with the specified function; otherwise the value returned by the server, or an error code.
     */
    public int trpc_blocking_EFIM_mapBookletToImpositon 
        (
            HarmonyServerHandle server_handle,
            byte[] JobID,
            HarmonyNBTicket nbticket
        ) {
        
                    /* Local variables */
                    final String fname = "EFIM_mapBookletToImpositon";
                    String fingerprint_val = null;
                    int status;
                    int[] status_;
                    byte[] input;
                    int input_length, input_index;
                    byte[] output = null;
                    int output_length = 0, output_index = 0;
                    int encrypt;
                    int simulate_failures = 0;
                    String fingerprint_key = "9c93f7a925f60ff4c16a00ac28cbae59";
                    String fingerprint_key_derivation = "683e537ddc6906939c4feadc31b295fd";
                    long fish_counter = 0;

                    /*
                     *  Check whether this function is compiled in this client:
                     *  1 if it is, 0 if not.
                     */
                    if (trpc_blocking_EFIM_mapBookletToImpositon_fingerprint == -1 && server_handle != null )
                    {
                        trpc_blocking_EFIM_mapBookletToImpositon_fingerprint =
                        server_handle.trpc_client_fingerprint_lookup(fingerprint_key,fingerprint_key_derivation);
                    }
                    if ( trpc_blocking_EFIM_mapBookletToImpositon_fingerprint==0 )
                        return -99;
                    if ( trpc_blocking_EFIM_mapBookletToImpositon_fingerprint==-2 )
                        trpc_blocking_EFIM_mapBookletToImpositon_fingerprint = -1;
                    fingerprint_val = 
                        trpc_blocking_EFIM_mapBookletToImpositon_fingerprint == 1 ?
                                "match" : fingerprint_key_derivation;




            /* Set misc. other variables */
            status = 0;

            /* Check for null server_handle */
            if ( server_handle == null ) {
                return -12;
            }

            synchronized (server_handle.fish_state_mutex) {
                
                fish_counter = EFRPCUtility.getFishCounter(server_handle);
                encrypt = server_handle.encrypt;
                
                /* Encode the input */
                input = null;
                
                // The input size is one type byte, plus bytestrlen(JobID)+1 when JobID is present.
                input_length = 0 
                        + 1 /* byte type storage (input) */
                        + 0 /* constant store length */
                
                        ;
                /* Account for string storage */
                if ( JobID != null ) {
                
                    input_length += 1
                        + EFRPCUtility.bytestrlen(JobID);
                
                }
                input_length +=
                        + 0 /* constant fish store length */
                        ;
                if ( input_length > 0 ) {
                    input = new byte[input_length];
                
                }
                input_index = 0;
            
                
                /* input code string member */
                if ( JobID == null ) {
                    input[input_index++] = 0;
                } else {
                    input[input_index++] = 0x10;
                    System.arraycopy(
                        JobID,
                        0, input, input_index,
                        EFRPCUtility.bytestrlen(JobID));
                    // JobID is encoded exactly like uri above. The terminator is encrypted
                    // together with the string under version 10 or higher when encryption is on,
                    // and appended in clear otherwise.
                    if ( server_handle.trpc_version >= 10
                        && encrypt == 1 ) {
                        input[input_index+EFRPCUtility.bytestrlen(JobID)] = 0x0;
                        for (int i=input_index;
                                    i<input_index+EFRPCUtility.bytestrlen(JobID)+1;i++) {
                            input[i] = EFRPCUtility.encryptByte(input[i],server_handle);
                        }
                        input_index += EFRPCUtility.bytestrlen(JobID)+1;
                    } else {
                        input_index += EFRPCUtility.bytestrlen(JobID);
                        /* Add zero terminator. */
                        input[input_index++] = 0x0;
                    }
                }
                
                
                if ( input_index != input_length ) {
                    System.err.println(
                    fname + ": ERROR: input_index " + input_index +
                    " != input_length " + input_length);
                }


                status_ = new int[1];
                status_[0] = 0;

                /* Debug -- use this section to simulate failures in a test client. */
                if ( simulate_failures != 0 ) {
                    status_[0] = -89;
                    output = null;
                }

                if ( server_handle.m_socket == null ) {
                    status_[0] = -88;
                    output = null;
                }
                
                
                
                if ( status_[0] == 0 ) {
                    if ( trpc_blocking_EFIM_mapBookletToImpositon_fingerprint == 1 ) {
                        output = server_handle.m_socket.trpc_call(fname, input, status_,
                            server_handle.trpc_version,1,19,server_handle.timeout,0,fish_counter,fingerprint_val, nbticket);
                    } else {
                        output = server_handle.m_socket.trpc_call(fname, input, status_,
                            server_handle.trpc_version,1,19,server_handle.timeout,0,fish_counter,fingerprint_key_derivation, nbticket);
                    }
                }
                if (output!=null) {
                    output_length=output.length;
                } else {
                    /* If we have no output we need to make sure that hard errors
                       are preserved. */
                    if (status_[0]>=0) {
                        status_[0] = -1030;
                    }
                }
                // The error-mapping table here must match the one in importIPPPaperCatalog.
                if (status_[0]<0) {
                    output_length=status_[0];
                    /* Map the transport error code to the returned error code. */
                    switch (status_[0]) {
                        case -2:
                            status = -2;
                            break;
                        case -4:
                            status = -99;
                            break;
                        case -90:
                            status = -102;
                            break;
                        case -1027:
                            status = -103;
                            break;
                        case -1030:
                            status = -10;
                            break;
                        case -1035:
                            status = -60;
                            break;
                        case -89:
                            status = -41;
                            break;
                        case -88:
                            status = -12;
                            break;
                        case -87:
                            status = -24;
                            break;
                        default:
                            status = -100;
                            break;
                    }
                }
                
                /* Case where output is raw data */
                if (!false) {
                    if ( output_length >= 0 ) {
                        /* Copy the output */
                        output_index=0;
                        status =
                            EFRPCUtility.bufferToint32(output,output_index,server_handle.trpc_version,server_handle,encrypt);
                        output_index+=4;
                    }
                }
                // The reply must be exactly 4 bytes, or the result becomes -3.
                if ( output_length >= 0 ) {
                    if ( output_index != output_length ) {
                        System.err.println(
                            fname +
                            ": ERROR: output_index " + output_index +
                            " != output_length " + output_length);
                        status = -3;
                    }
                }
                
            } /* End of synchronize. */
            return (status);
        }

    private int trpc_blocking_EFIM_mapBookletToImpositon_fingerprint = -1;

    public static class trpc_nonblocking_EFIM_mapBookletToImpositon extends Thread {
        HarmonyServerHandle        server_handle;
        byte[]        JobID;
        HarmonyNBTicket            nbticket;
        int                        trpc_use_backwards;

        private final HarmonyEFIM efim;
        public trpc_nonblocking_EFIM_mapBookletToImpositon(HarmonyEFIM hefim,HarmonyServerHandle server_handle,
                    byte[] JobID,
                    HarmonyNBTicket nbticket,
                    int trpc_use_backwards) {
            super("trpc_nonblocking_EFIM_mapBookletToImpositon_thread");
            this.efim = hefim;

            this.server_handle=server_handle;
            this.JobID=JobID;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;
        }

        public void free() {
            server_handle = null;
            JobID = null;
            nbticket = null;
        }

        public void run () {
            int status = 0;
            if ( trpc_use_backwards == 0 ) {
                status =
                efim.trpc_blocking_EFIM_mapBookletToImpositon(server_handle,
                                JobID,
                                nbticket);
               } else {
                   status = (new BridgeEFIM()).mapBookletToImpositon(server_handle,
            JobID,nbticket);
               }
            if ( nbticket!=null ) {
                nbticket.finished(status);
            }
            free();
        }

    }
    /**
     * This method dispatches mapBookletToImpositon. A supplied ticket means an asynchronous call
     * that returns 0, and a null ticket blocks until the worker finishes.
     */
    public int mapBookletToImpositon(HarmonyServerHandle server_handle,
            byte[] JobID,
            HarmonyNBTicket nbticket)
    {
        int status;
        boolean trpc_use_backwards;
        boolean trpc_async_always = false;
        if ( (server_handle!=null) && (server_handle.backwards) ) {
            trpc_use_backwards = true;
        } else {
            trpc_use_backwards = false;
        }
        status = 0;
        if ( !trpc_async_always ) {
            if ( nbticket==null ) {
                if ( trpc_use_backwards ) {
                    status = new BridgeEFIM().mapBookletToImpositon(server_handle,
            JobID,nbticket);
                } else {
                    /* synchronous */
                    HarmonyNBTicket nb = new HarmonyNBTicket();
                    trpc_nonblocking_EFIM_mapBookletToImpositon work =
                    new trpc_nonblocking_EFIM_mapBookletToImpositon(this,server_handle,JobID,nb,(trpc_use_backwards ? 1 : 0));
                    work.start();
                    nb.block();
                    nb.cancel();
                    work = null;
                    double[] fraction = new double[1];
                    int[] ints = new int[1];
                    int[] code = new int[1];
                    nb.check_progress(fraction, ints, code);
                    fraction = null;
                    status = code[0];
                }
            } else {
                /* asynchronous */
                status = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_EFIM_mapBookletToImpositon(this,server_handle,JobID,nbticket,(trpc_use_backwards ? 1 : 0)));
            }
        }
        return status;
    }


/** <p>High level client stubs for the Harmony API's EFIM services.</p>
 *
 *	@see com.brirolor.harmony_core.HarmonyServerHandle
 *	@see com.brirolor.harmony_core.HarmonyNBTicket
 */
	/**
	 *	Asks the server for the outline data of a job. When the server
	 *	sends a file name back it is copied into remote_file_name.
	 *	@param	connection The connection with the Harmony server
	 *	@param	JobID The job identifier, zero terminated
	 *	@param	recreate Recreate flag sent to the server
	 *	@param	remote_file_name Receives the returned file name
	 *	@param	nbticket The ticket of the call, may be null
	 */

	public int trpc_blocking_EFIM_getOutlineData(HarmonyServerHandle connection, byte[] JobID, int recreate, byte[] remote_file_name, HarmonyNBTicket nbticket)
	{
		int input_pos = 0;
		int input_length = 0;
		int output_pos = 0;
		int output_length = 0;
		byte[] input_data = null;
		byte[] output_data = null;

int retval = 0 ;

		String trpc_fingerprint;
		String trpc_signature;
		long fish_counter;
		int trpc_version;
		int encrypt;
		boolean zero_terminator;

		trpc_signature = "0515ef8f3bd0c9de00783116f83e4a7d";
		trpc_fingerprint = "7c4bd0dd737698a20be665733b442722";

		// The lookup runs once per instance while the state is -1; a null connection skips it so
		// the -12 check below still returns.
		if (trpc_blocking_EFIM_getOutlineData_fingerprint == -1 && connection != null) {
			trpc_blocking_EFIM_getOutlineData_fingerprint = connection.trpc_client_fingerprint_lookup(trpc_fingerprint, trpc_signature);
		}

		if (trpc_blocking_EFIM_getOutlineData_fingerprint == 0) {
			return -99;
		}

		// A -2 state lets this call go ahead with the full signature and resets to -1, so the next
		// call looks the fingerprint up again.
		if (trpc_blocking_EFIM_getOutlineData_fingerprint == -2) {
			trpc_blocking_EFIM_getOutlineData_fingerprint = -1;
		}

		if (connection == null) {
			return -12;
		}

		populate_input_data: {
			// The fish counter, version and encryption settings are read and the whole request is
			// built, sent and parsed under this lock, so the counter and the encryption of the
			// bytes stay in step with other calls on the same connection.
			synchronized(connection.fish_state_mutex) {
				fish_counter = EFRPCUtility.getFishCounter(connection);

				trpc_version = connection.trpc_version;
				zero_terminator = connection.zero_terminator;
				encrypt = connection.encrypt;

				// compute input length

				input_length = 0;
				// The layout must match the fill order below: presence byte of remote_file_name,
				// the 32 bit recreate value, then JobID's presence byte and its bytes plus
				// terminator. For a 5 byte JobID this gives 1 + 4 + 1 + 6 = 12.
				input_length += 1;	// presence byte of remote_file_name
				if (JobID != null) {
					input_length += EFRPCUtility.bytestrlen(JobID) + 1;
				}
				input_length += 4 ; // 32 bit int
				input_length += 1;	// presence byte of JobID

				// allocate the request buffer
				if (input_length > 0) {
					input_data = new byte[input_length];
				}

				// remote_file_name is an output: only tell whether a buffer was passed
				if (remote_file_name == null) {
					// Only a marker is sent for remote_file_name, never its contents; 16 marks
					// that the caller passed a buffer.
					input_data[input_pos++] = 0;
				} else {
					input_data[input_pos++] = 16;
				}

				// fill buffer: int32
				EFRPCUtility.int32ToBuffer(input_data, input_pos, recreate, trpc_version, connection, encrypt);
				input_pos += 4;  // 32 bit int

				// fill buffer: optional zero terminated string
				if (JobID == null) {
					input_data[input_pos++] = 0;
				} else {
					input_data[input_pos++] = 16;
					int str_len = EFRPCUtility.bytestrlen(JobID);
					System.arraycopy(JobID, 0, input_data, input_pos, str_len);
					// From protocol version 10 with encryption on, the terminator byte is
					// encrypted together with the string, so the loop covers str_len + 1 bytes;
					// otherwise the terminator is written in clear after the copied bytes.
					if (trpc_version >= 10 && encrypt == 1) {
						// the terminator is encrypted along with the string
						input_data[input_pos + str_len] = 0;
						for (int k = input_pos; k < input_pos + str_len + 1; k++) {
							input_data[k] = EFRPCUtility.encryptByte(input_data[k], connection);
						}
						input_pos += str_len + 1;
					} else {
						input_pos += str_len;
						input_data[input_pos++] = 0;
					}
				}

				if (input_pos != input_length) {
					System.err.println( "EFIM_getOutlineData: ERROR: input_index " + input_pos + " != input_length " + input_length );
				}

				output_data = null;
				output_pos = 0;

				int trpc_error[] = new int[1];
				trpc_error[0] = 0;

				if ( false ) {
					trpc_error[0] = -89;
					output_data = null;
				}

				if (connection.m_socket == null) {
					trpc_error[0] = -88;
					output_data = null;
				}

				if (trpc_error[0] == 0) {
					if (trpc_blocking_EFIM_getOutlineData_fingerprint == 1) {
						// A matched fingerprint sends "match" instead of the signature.
						output_data = connection.m_socket.trpc_call("EFIM_getOutlineData", input_data, trpc_error, trpc_version, 1, 19, connection.timeout, 0, fish_counter, "match", nbticket);
					} else {
						output_data = connection.m_socket.trpc_call("EFIM_getOutlineData", input_data, trpc_error, trpc_version, 1, 19, connection.timeout, 0, fish_counter, trpc_signature, nbticket);
					}
				}

				// A null reply with no negative error is treated as -1030, which maps to return
				// code -10.
				if (output_data != null) {
					output_length = output_data.length;
				} else {
					if (trpc_error[0] >= 0) {
						trpc_error[0] = -1030;
					}
				}

				// a negative transport error becomes the output length and
				// is mapped to an EFIM return code

				if (trpc_error[0] < 0) {
					// Storing the negative error in output_length makes both parse branches below
					// skip, so the mapped return code is kept.
					output_length = trpc_error[0];
					int tempt = trpc_error[0];
					retval = -100;
					if (tempt == -2) {
						retval = -2;
					} else if (tempt == -4) {
						retval = -99;
					} else if (tempt == -90) {
						retval = -102;
					} else if (tempt == -1027) {
						retval = -103;
					} else if (tempt == -1030) {
						retval = -10;
					} else if (tempt == -1035) {
						retval = -60;
					} else if (tempt == -89) {
						retval = -41;
					} else if (tempt == -88) {
						retval = -12;
					} else if (tempt == -87) {
						retval = -24;
					}
				}

				// we do have some data .. parse it

				if (output_length >= 0 && output_length < 5) {
					System.err.println( "EFIM_getOutlineData: ERROR: output_length " + output_length + " too short" );
					retval = -3;
				} else if (output_length >= 0) {
					boolean name_fits = true;
					retval = EFRPCUtility.bufferToint32(output_data, output_pos, trpc_version, connection, encrypt);
					output_pos += 4;
					// A zero presence byte means the server sent no file name; any other value is
					// followed by a string whose consumed length is reported in string_length.
					if (output_data[output_pos++] != 0) {
						int[] string_length = new int[1];
						byte[] str = EFRPCUtility.bufferToString(output_data, output_pos, zero_terminator, trpc_version, connection, string_length, encrypt);
						// The name is copied only when it fits; on a null or too short
						// remote_file_name the bytes are still skipped so the length check below
						// stays valid, and the call returns -3.
						if (str != null && remote_file_name != null && str.length <= remote_file_name.length) {
							System.arraycopy(str, 0, remote_file_name, 0, str.length);
						} else {
							System.err.println( "EFIM_getOutlineData: ERROR: remote_file_name cannot hold the returned file name" );
							name_fits = false;
						}
						output_pos += string_length[0];
					}
					// Any bytes left over or missing after parsing turn the result into -3,
					// overriding the server's return value.
					if (output_pos != output_length) {
						System.err.println( "EFIM_getOutlineData: ERROR: output_index " + output_pos + " != output_length " + output_length );
							retval = -3;
					} else if (!name_fits) {
						retval = -3;
					}
				}

			} // end synchronized(connection.fish_state_mutex)
		} //	end populate_input_data
		return(retval);
	} //	end trpc_blocking_EFIM_getOutlineData()

	/**
	 *	<p>Fingerprint state of EFIM_getOutlineData.</p>
	 *
	 *	<ul>
	 *		<li>-1: not yet looked up</li>
	 *		<li>0: function not available, calls return -99</li>
	 *		<li>1: fingerprint matched, calls send "match"</li>
	 *		<li>-2: looked up again on the next call</li>
	 *	</ul>
	 */

	private int trpc_blocking_EFIM_getOutlineData_fingerprint = -1;

	/**
	 * Worker thread that runs one getOutlineData call and reports its return code through the
	 * ticket. remote_file_name is filled from this thread, so the caller must not read it before
	 * the ticket finishes.
	 */
	public class trpc_nonblocking_EFIM_getOutlineData extends Thread {
		HarmonyServerHandle server_handle;
		byte[] JobID;
		int recreate;
		byte[] remoteFileName;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_EFIM_getOutlineData(HarmonyServerHandle server_handle, byte[] JobID, int recreate, byte[] remote_file_name, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_EFIM_getOutlineData_thread");
			this.server_handle = server_handle;
			this.JobID = JobID;
			this.recreate = recreate;
			this.remoteFileName = remote_file_name;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			JobID = null;
			remoteFileName = null;
			nbticket = null;
		}

		public void run()
		{
int retval = 0 ;

			if (trpc_use_backwards == 0) {
				// Both paths hand their result to the ticket, which is how a waiting caller gets
				// the return code.
				retval = trpc_blocking_EFIM_getOutlineData(server_handle, JobID, recreate, remoteFileName, nbticket);
			} else {
				retval = (new BridgeEFIM()).getOutlineData(server_handle, JobID, recreate, remoteFileName, nbticket);
			}
			if (nbticket != (HarmonyNBTicket)null) {
				nbticket.finished(retval);
			}
			// References are dropped once the ticket has been told, so the thread no longer holds
			// the caller's buffers.
			this.free();
		}
	}

	public int getOutlineData(HarmonyServerHandle connection, byte[] JobID, int recreate, byte[] remote_file_name, HarmonyNBTicket nbticket)
	{
int retval = 0 ;
boolean can_non_block = false ;
boolean trpc_use_backwards = false ;
trpc_nonblocking_EFIM_getOutlineData nb_call;

		if ((connection != null) && (connection.backwards)) {
			trpc_use_backwards = true;
		}

		// can_non_block is always false here, so this branch is always taken.
		if (!can_non_block) {
			if (nbticket == null) {
				if (trpc_use_backwards) {
					retval = (new BridgeEFIM()).getOutlineData(connection, JobID, recreate, remote_file_name, nbticket);
				} else {
					// run on a worker thread and wait for its ticket
					HarmonyNBTicket tkt = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_getOutlineData nb = new trpc_nonblocking_EFIM_getOutlineData(connection, JobID, recreate, remote_file_name, tkt, trpc_use_backwards ? 1 : 0);
					nb.start();
					tkt.block();
					tkt.cancel();
					nb = null;

					double[] temp1 = new double[1];
					int[] temp2 = new int[1];
					int[] temp3 = new int[1];
					tkt.check_progress(temp1, temp2, temp3);
					tkt = null;
					retval = temp3[0];
					temp1 = null;
					temp2 = null;
					temp3 = null;
				}
			} else {
				// With a ticket the call is queued on the connection and 0 is returned at once;
				// the real result arrives through nbticket. A null connection here throws on the
				// field assignment.
				retval = 0;
				nbticket.server_handle = connection;
				nb_call = new trpc_nonblocking_EFIM_getOutlineData(connection, JobID, recreate, remote_file_name, nbticket, trpc_use_backwards ? 1 : 0);
				connection.addFunction(nb_call);
				nb_call = null;
			}
		}
		return(retval);
	} //	end getOutlineData()

	/**
	 *	Asks the server to shut down.
	 *	@param	connection The connection with the Harmony server
	 *	@param	nbticket The ticket of the call, may be null
	 */

	public int trpc_blocking_EFIM_harmonyShutdown(HarmonyServerHandle connection, HarmonyNBTicket nbticket)
	{
		int input_pos = 0;
		int input_length = 0;
		int output_pos = 0;
		int output_length = 0;
		byte[] input_data = null;
		byte[] output_data = null;

int retval = 0 ;

		String trpc_fingerprint;
		String trpc_signature;
		long fish_counter;
		int trpc_version;
		int encrypt;

		trpc_signature = "9aeb386a18b49c77e321afcf5e3f0722";
		trpc_fingerprint = "42688448d4ea067d7996f20882a06804";

		if (trpc_blocking_EFIM_harmonyShutdown_fingerprint == -1 && connection != null) {
			trpc_blocking_EFIM_harmonyShutdown_fingerprint = connection.trpc_client_fingerprint_lookup(trpc_fingerprint, trpc_signature);
		}

		if (trpc_blocking_EFIM_harmonyShutdown_fingerprint == 0) {
			return -99;
		}

		if (trpc_blocking_EFIM_harmonyShutdown_fingerprint == -2) {
			trpc_blocking_EFIM_harmonyShutdown_fingerprint = -1;
		}

		if (connection == null) {
			return -12;
		}

		populate_input_data: {
			synchronized(connection.fish_state_mutex) {
				fish_counter = EFRPCUtility.getFishCounter(connection);

				trpc_version = connection.trpc_version;
				encrypt = connection.encrypt;	

				// this call has no input

				input_length = 0;
				// allocate the request buffer
				if (input_length > 0) {
					input_data = new byte[input_length];
				}

				if (input_pos != input_length) {
					System.err.println( "EFIM_harmonyShutdown: ERROR: input_index " + input_pos + " != input_length " + input_length );
				}

				output_data = null;
				output_pos = 0;

				int trpc_error[] = new int[1];
				trpc_error[0] = 0;

				if ( false ) {
					trpc_error[0] = -89;
					output_data = null;
				}

				if (connection.m_socket == null) {
					trpc_error[0] = -88;
					output_data = null;
				}

				if (trpc_error[0] == 0) {
					if (trpc_blocking_EFIM_harmonyShutdown_fingerprint == 1) {
						// Flags 0 as for getOutlineData and serverSleep: the reply carries the result.
						output_data = connection.m_socket.trpc_call("EFIM_harmonyShutdown", input_data, trpc_error, trpc_version, 1, 19, connection.timeout, 0, fish_counter, "match", nbticket);
					} else {
						output_data = connection.m_socket.trpc_call("EFIM_harmonyShutdown", input_data, trpc_error, trpc_version, 1, 19, connection.timeout, 0, fish_counter, trpc_signature, nbticket);
					}
				}

				if (output_data != null) {
					output_length = output_data.length;
				} else {
					if (trpc_error[0] >= 0) {
						trpc_error[0] = -1030;
					}
				}

				// a negative transport error becomes the output length and
				// is mapped to an EFIM return code

				if (trpc_error[0] < 0) {
					output_length = trpc_error[0];
					int tempt = trpc_error[0];
					retval = -100;
					if (tempt == -2) {
						retval = -2;
					} else if (tempt == -4) {
						retval = -99;
					} else if (tempt == -90) {
						retval = -102;
					} else if (tempt == -1027) {
						retval = -103;
					} else if (tempt == -1030) {
						retval = -10;
					} else if (tempt == -1035) {
						retval = -60;
					} else if (tempt == -89) {
						retval = -41;
					} else if (tempt == -88) {
						retval = -12;
					} else if (tempt == -87) {
						retval = -24;
					}
				}

				// we do have some data .. parse it

				if (output_length >= 0 && output_length < 4) {
					System.err.println( "EFIM_harmonyShutdown: ERROR: output_length " + output_length + " too short" );
					retval = -3;
				} else if (output_length >= 0) {
					retval = EFRPCUtility.bufferToint32(output_data, output_pos, trpc_version, connection, encrypt);
					output_pos += 4;
					if (output_pos != output_length) {
						System.err.println( "EFIM_harmonyShutdown: ERROR: output_index " + output_pos + " != output_length " + output_length );
							retval = -3;
					} 
				}

			} // end synchronized(connection.fish_state_mutex)
		} //	end populate_input_data
		return(retval);
	} //	end trpc_blocking_EFIM_harmonyShutdown()

	/**
	 *	Fingerprint state of EFIM_harmonyShutdown.
	 *
	 *	-1: not yet looked up
	 *	0: function not available, calls return -99
	 *	1: fingerprint matched, calls send "match"
	 *	-2: looked up again on the next call
	 */

	private int trpc_blocking_EFIM_harmonyShutdown_fingerprint = -1;



	/**
	 * Worker thread that runs one harmonyShutdown call and reports its return code through the
	 * ticket.
	 */
	public class trpc_nonblocking_EFIM_harmonyShutdown extends Thread {
		HarmonyServerHandle server_handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_EFIM_harmonyShutdown(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_EFIM_harmonyShutdown_thread");
			this.server_handle = server_handle;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			nbticket = null;
		}

		public void run()
		{
int retval = 0 ;

			if (trpc_use_backwards == 0) {
				retval = trpc_blocking_EFIM_harmonyShutdown(server_handle, nbticket);
			} else {
				retval = (new BridgeEFIM()).harmonyShutdown(server_handle, nbticket);
			}
			if (nbticket != (HarmonyNBTicket)null) {
				nbticket.finished(retval);
			}
			this.free();
		}
	}

	public int harmonyShutdown(HarmonyServerHandle connection, HarmonyNBTicket nbticket)
	{
int retval = 0 ;
boolean can_non_block = false ;
boolean trpc_use_backwards = false ;
trpc_nonblocking_EFIM_harmonyShutdown nb_call;

		if ((connection != null) && (connection.backwards)) {
			trpc_use_backwards = true;
		}

		if (!can_non_block) {
			if (nbticket == null) {
				if (trpc_use_backwards) {
					retval = (new BridgeEFIM()).harmonyShutdown(connection, nbticket);
				} else {
					// run on a worker thread and wait for its ticket
					HarmonyNBTicket tkt = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_harmonyShutdown nb = new trpc_nonblocking_EFIM_harmonyShutdown(connection, tkt, trpc_use_backwards ? 1 : 0);
					nb.start();
					tkt.block();
					tkt.cancel();
					nb = null;

					double[] temp1 = new double[1];
					int[] temp2 = new int[1];
					int[] temp3 = new int[1];
					tkt.check_progress(temp1, temp2, temp3);
					tkt = null;
					retval = temp3[0];
					temp1 = null;
					temp2 = null;
					temp3 = null;
				}
			} else {
				// Queued on the connection; 0 is returned now and the result arrives through
				// nbticket.
				retval = 0;
				nbticket.server_handle = connection;
				nb_call = new trpc_nonblocking_EFIM_harmonyShutdown(connection, nbticket, trpc_use_backwards ? 1 : 0);
				connection.addFunction(nb_call);
				nb_call = null;
			}
		}
		return(retval);
	} //	end harmonyShutdown()

	/**
	 *	Sends a sleep flag to the server.
	 *	@param	connection The connection with the Harmony server
	 *	@param	sleepFlag The flag sent to the server
	 *	@param	nbticket The ticket of the call, may be null
	 */

	public int trpc_blocking_EFIM_serverSleep(HarmonyServerHandle connection, int sleepFlag, HarmonyNBTicket nbticket)
	{
		int input_pos = 0;
		int input_length = 0;
		int output_pos = 0;
		int output_length = 0;
		byte[] input_data = null;
		byte[] output_data = null;

int retval = 0 ;

		String trpc_fingerprint;
		String trpc_signature;
		long fish_counter;
		int trpc_version;
		int encrypt;

		trpc_signature = "d044da3d7a2d7a02c9d0d39ef1d3937a";
		trpc_fingerprint = "fd612c3f1374fa89bba06aa42de816ca";

		if (trpc_blocking_EFIM_serverSleep_fingerprint == -1 && connection != null) {
			trpc_blocking_EFIM_serverSleep_fingerprint = connection.trpc_client_fingerprint_lookup(trpc_fingerprint, trpc_signature);
		}

		if (trpc_blocking_EFIM_serverSleep_fingerprint == 0) {
			return -99;
		}

		if (trpc_blocking_EFIM_serverSleep_fingerprint == -2) {
			trpc_blocking_EFIM_serverSleep_fingerprint = -1;
		}

		if (connection == null) {
			return -12;
		}

		populate_input_data: {
			synchronized(connection.fish_state_mutex) {
				fish_counter = EFRPCUtility.getFishCounter(connection);

				trpc_version = connection.trpc_version;
				encrypt = connection.encrypt;	

				// compute input length

				input_length = 0;
				// The request holds only the sleep flag as one 32 bit int.
				input_length += 4 ; // 32 bit int

				// allocate the request buffer
				if (input_length > 0) {
					input_data = new byte[input_length];
				}

				// fill buffer: int32
				EFRPCUtility.int32ToBuffer(input_data, input_pos, sleepFlag, trpc_version, connection, encrypt);
				input_pos += 4;  // 32 bit int

				if (input_pos != input_length) {
					System.err.println( "EFIM_serverSleep: ERROR: input_index " + input_pos + " != input_length " + input_length );
				}

				output_data = null;
				output_pos = 0;

				int trpc_error[] = new int[1];
				trpc_error[0] = 0;

				if ( false ) {
					trpc_error[0] = -89;
					output_data = null;
				}

				if (connection.m_socket == null) {
					trpc_error[0] = -88;
					output_data = null;
				}

				if (trpc_error[0] == 0) {
					if (trpc_blocking_EFIM_serverSleep_fingerprint == 1) {
						output_data = connection.m_socket.trpc_call("EFIM_serverSleep", input_data, trpc_error, trpc_version, 1, 19, connection.timeout, 0, fish_counter, "match", nbticket);
					} else {
						output_data = connection.m_socket.trpc_call("EFIM_serverSleep", input_data, trpc_error, trpc_version, 1, 19, connection.timeout, 0, fish_counter, trpc_signature, nbticket);
					}
				}

				if (output_data != null) {
					output_length = output_data.length;
				} else {
					if (trpc_error[0] >= 0) {
						trpc_error[0] = -1030;
					}
				}

				// a negative transport error becomes the output length and
				// is mapped to an EFIM return code

				if (trpc_error[0] < 0) {
					output_length = trpc_error[0];
					int tempt = trpc_error[0];
					retval = -100;
					if (tempt == -2) {
						retval = -2;
					} else if (tempt == -4) {
						retval = -99;
					} else if (tempt == -90) {
						retval = -102;
					} else if (tempt == -1027) {
						retval = -103;
					} else if (tempt == -1030) {
						retval = -10;
					} else if (tempt == -1035) {
						retval = -60;
					} else if (tempt == -89) {
						retval = -41;
					} else if (tempt == -88) {
						retval = -12;
					} else if (tempt == -87) {
						retval = -24;
					}
				}

				// we do have some data .. parse it

				if (output_length >= 0 && output_length < 4) {
					System.err.println( "EFIM_serverSleep: ERROR: output_length " + output_length + " too short" );
					retval = -3;
				} else if (output_length >= 0) {
					retval = EFRPCUtility.bufferToint32(output_data, output_pos, trpc_version, connection, encrypt);
					output_pos += 4;
					if (output_pos != output_length) {
						System.err.println( "EFIM_serverSleep: ERROR: output_index " + output_pos + " != output_length " + output_length );
							retval = -3;
					} 
				}

			} // end synchronized(connection.fish_state_mutex)
		} //	end populate_input_data
		return(retval);
	} //	end trpc_blocking_EFIM_serverSleep()

	/**
	 * Same states as the other fingerprint fields: -1 not looked up, 0 unavailable, 1 matched, -2
	 * looked up again on the next call.
	 */
	private int trpc_blocking_EFIM_serverSleep_fingerprint = -1;



	/**
	 * Worker thread that runs one serverSleep call and reports its return code through the ticket.
	 */
	public class trpc_nonblocking_EFIM_serverSleep extends Thread {
		HarmonyServerHandle server_handle;
		int flag;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_EFIM_serverSleep(HarmonyServerHandle server_handle, int sleepFlag, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_EFIM_serverSleep_thread");
			this.server_handle = server_handle;
			this.flag = sleepFlag;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			nbticket = null;
		}

		public void run()
		{
int retval = 0 ;

			if (trpc_use_backwards == 0) {
				retval = trpc_blocking_EFIM_serverSleep(server_handle, flag, nbticket);
			} else {
				retval = (new BridgeEFIM()).serverSleep(server_handle, flag, nbticket);
			}
			if (nbticket != (HarmonyNBTicket)null) {
				nbticket.finished(retval);
			}
			this.free();
		}
	}

	public int serverSleep(HarmonyServerHandle connection, int sleepFlag, HarmonyNBTicket nbticket)
	{
int retval = 0 ;
boolean can_non_block = false ;
boolean trpc_use_backwards = false ;
trpc_nonblocking_EFIM_serverSleep nb_call;

		if ((connection != null) && (connection.backwards)) {
			trpc_use_backwards = true;
		}

		if (!can_non_block) {
			if (nbticket == null) {
				if (trpc_use_backwards) {
					retval = (new BridgeEFIM()).serverSleep(connection, sleepFlag, nbticket);
				} else {
					// run on a worker thread and wait for its ticket
					HarmonyNBTicket tkt = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_serverSleep nb = new trpc_nonblocking_EFIM_serverSleep(connection, sleepFlag, tkt, trpc_use_backwards ? 1 : 0);
					nb.start();
					tkt.block();
					tkt.cancel();
					nb = null;

					double[] temp1 = new double[1];
					int[] temp2 = new int[1];
					int[] temp3 = new int[1];
					tkt.check_progress(temp1, temp2, temp3);
					tkt = null;
					retval = temp3[0];
					temp1 = null;
					temp2 = null;
					temp3 = null;
				}
			} else {
				// Queued on the connection; 0 is returned now and the result arrives through
				// nbticket.
				retval = 0;
				nbticket.server_handle = connection;
				nb_call = new trpc_nonblocking_EFIM_serverSleep(connection, sleepFlag, nbticket, trpc_use_backwards ? 1 : 0);
				connection.addFunction(nb_call);
				nb_call = null;
			}
		}
		return(retval);
	} //	end serverSleep()

/**
 * Client stubs for the EFIM remote calls. Each call has a blocking form that marshals arguments
 * and runs the call on the handle's socket, a thread class that runs it in the background, and a
 * public entry point that picks synchronous or queued execution.
 */

public int trpc_blocking_EFIM_allowExternalConnections(HarmonyServerHandle server_handle,int flag, HarmonyNBTicket nbticket) {

    // The fingerprint is looked up once per HarmonyEFIM instance and cached in the field below. -1
    // means not looked up yet, and a null handle leaves it at -1 so a later call can still do the
    // lookup.
    if (trpc_blocking_EFIM_allowExternalConnections_fingerprint==-1 && server_handle!=null) {
        trpc_blocking_EFIM_allowExternalConnections_fingerprint = server_handle.trpc_client_fingerprint_lookup("ca0ca72ffb8f0d73f7436e77f2896710","0215ce8cf564b06fff69843d82db476f");
    }

    // A cached 0 makes every later call on this instance fail with -99, without touching the
    // socket.
    if (trpc_blocking_EFIM_allowExternalConnections_fingerprint==0) {
        return -99;
    }

    // -2 is reset to -1 rather than acted on, so the next call repeats the lookup.
    if (trpc_blocking_EFIM_allowExternalConnections_fingerprint==-2) {
        trpc_blocking_EFIM_allowExternalConnections_fingerprint= -1;
    }

    // The null check comes after the fingerprint step. With a null handle and a cached 0, the
    // result is -99, not -12.
    if (server_handle==null)
        return -12;
    // The fish counter read, the encoding and the socket call all happen under this handle's
    // mutex. Calls sharing one handle therefore run one at a time.
    synchronized(server_handle.fish_state_mutex) {

        long fish_counter=EFRPCUtility.getFishCounter(server_handle);

        int status=0;
        int trpc_version=server_handle.trpc_version;

        int encrypt=server_handle.encrypt;
        boolean zeroTerm=server_handle.zero_terminator;
        int input_length=0;
        //INPUT ARGUMENTS


        input_length+=0;
        // The only argument is flag, a 4-byte int32, so the request is always exactly 4 bytes.
        input_length += 4;
        input_length+= 0;
        byte [] input_args = null;
        if (input_length >0) {
            input_args = new byte[input_length];
        }
            int input_index=0;
            //INPUT ARGUMENTS



            EFRPCUtility.int32ToBuffer(input_args,input_index,flag,trpc_version, server_handle, encrypt);
            input_index+=4;

            // A mismatch is only logged; the request is still sent as built.
            if (input_index!=input_length) {
                System.err.println("EFIM_allowExternalConnections: ERROR: input_index "+
                input_index+" != input_length "+input_length);
            }

            int error_code[] = new int[1]; error_code[0]=0;
            byte [] ret = null;

            // bad socket
            if (status!=0) {
                // status is never changed in this method, so this branch never sets -89 here.
                error_code[0]=-89;
            }

        // bad server handle
        if (server_handle.m_socket ==null) {
              // This runs after the status check, so a null socket reports -88 even if -89 was
              // already set.
              error_code[0] = -88;
        }

            if (error_code[0] ==0) {
            	// A fingerprint of 1 sends the literal "match" in place of the second lookup
            	// string.
            	if (trpc_blocking_EFIM_allowExternalConnections_fingerprint==1) {
                      ret   =   server_handle.m_socket.trpc_call("EFIM_allowExternalConnections",input_args,error_code, trpc_version,1, 14+5, server_handle.timeout,0,      fish_counter, "match",       nbticket );  //client call
            	} else {
                      ret   =   server_handle.m_socket.trpc_call("EFIM_allowExternalConnections",input_args,error_code, trpc_version,1, 14+5, server_handle.timeout,0,      fish_counter, "0215ce8cf564b06fff69843d82db476f", nbticket );
            	}
            }

                int output_length=0;
                // A null reply with no transport error is treated as "no reply from the server".
                // The mapping below turns it into -10.
                if (ret !=null) {
                    output_length=ret.length;
                } else if (error_code[0]>=0) {
                	// no reply from the server
                	error_code[0]=-1030;
                }

                int ret_index=0;
                int return_value =0;

                // map transport error codes to function return codes
                if (error_code[0]<0) {
                    // Setting output_length to the negative error code skips the decode block
                    // below, so a transport failure returns only the mapped code. Any code not
                    // listed below becomes -100.
                    output_length=error_code[0];
                    if (error_code[0]==-2) {
                        return_value =-2;
                    } else if (error_code[0]==-4) {
                        return_value =-99;
                    } else if (error_code[0]==-90) {
                        return_value =-102;
                    } else if (error_code[0]==-1027) {
                        return_value =-103;
                    } else if (error_code[0]==-1030) {
                        return_value =-10;
                    } else if (error_code[0]==-1035) {
                        return_value =-60;
                    } else if (error_code[0]==-89) {
                        return_value =-41;
                    } else if (error_code[0]==-88) {
                        return_value =-12;
                    } else if (error_code[0]==-87) {
                        return_value =-24;
                    } else {
                        return_value =-100;
                    }
                } if (output_length>=0){
                    // On success the first 4 bytes of the reply are the server's int32 result.
                    return_value = EFRPCUtility.bufferToint32(ret,ret_index,trpc_version, server_handle, encrypt);
                    ret_index+=4;
                // If the reply holds bytes beyond the decoded result, the server's value is
                // replaced by -3.
                if (ret_index!=output_length) {
                    System.err.println("EFIM_allowExternalConnections: ERROR: output_index "+
                                       ret_index+" != output_length "+output_length);
                        return_value =-3;
                    }
                }
                return return_value;
    }
}
private int trpc_blocking_EFIM_allowExternalConnections_fingerprint=-1;


    /**
     * Runs one allowExternalConnections call on its own thread and reports the result through the
     * ticket. trpc_use_backwards chooses between the blocking stub and BridgeEFIM.
     */
    public static class trpc_nonblocking_EFIM_allowExternalConnections extends Thread {
    HarmonyServerHandle server_handle;


    int   flag;
    HarmonyNBTicket  nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM owner;
        public trpc_nonblocking_EFIM_allowExternalConnections(HarmonyEFIM owner, HarmonyServerHandle server_handle, int flag, HarmonyNBTicket nbticket, int trpc_use_backwards) {
          super("trpc_nonblocking_EFIM_allowExternalConnections_thread");
          this.owner = owner;
          this.server_handle=server_handle;
          this.flag=flag;
          this.nbticket=nbticket;
          this.trpc_use_backwards= trpc_use_backwards;
        }

/**
 * Drops the references once run() has finished, so a finished thread object doesn't keep the
 * handle or ticket alive.
 */
public void free() {
    server_handle=null;
    nbticket=null;
    }
    public void run(){
        int    return_value;
        if (trpc_use_backwards==0) {

            return_value = owner.trpc_blocking_EFIM_allowExternalConnections(server_handle, flag, nbticket);
        } else {

            BridgeEFIM    bdg_M = null;
            bdg_M = new BridgeEFIM();
            return_value = bdg_M.allowExternalConnections(server_handle, flag, nbticket);
        }
        // finished() is called before free(), so the ticket still gets the result.
        if (nbticket!=null) nbticket.finished(return_value);
      free();
    }
  }


    /**
     * With a null ticket the call is synchronous and returns the result. With a ticket, it queues
     * the work on the handle, returns 0 at once, and delivers the real result later through the
     * ticket.
     */
    public int allowExternalConnections(HarmonyServerHandle server_handle, int flag, HarmonyNBTicket nbticket) {

        boolean backwards_fip_local=false;

        // A null handle is not treated as backwards, so it takes the RPC path and ends with -12
        // from the blocking stub.
        if (server_handle!=null && server_handle.backwards)
            backwards_fip_local=true;
        boolean abort = false;
        if (!abort) {
            int result=0;
            if (nbticket==null) {
                if (backwards_fip_local) {
                    result=new BridgeEFIM().allowExternalConnections(server_handle, flag, nbticket);
                } else {

                    // Even the synchronous RPC path runs on a separate thread, and the caller
                    // waits on a private ticket.
                    HarmonyNBTicket  local_nbticket= new HarmonyNBTicket();

                    (new trpc_nonblocking_EFIM_allowExternalConnections(this, server_handle, flag, local_nbticket, 0)).start();
                    local_nbticket.block();
                    local_nbticket.cancel();
                    double final_progress[]=new double [1];
                    int final_state[]=new int [1];
                    int rc[]=new int [1];

                    // The call's return value is read back from the third slot filled by
                    // check_progress.
                    local_nbticket.check_progress(final_progress, final_state, rc);
                    local_nbticket = null;
                 result= rc[0];
                }
            } else {
                result=0;// means no error
                // This path dereferences server_handle, so a non-null ticket requires a non-null
                // handle.
                nbticket.server_handle= server_handle;
                server_handle.addFunction(new trpc_nonblocking_EFIM_allowExternalConnections(this, server_handle, flag, nbticket, backwards_fip_local?1:0));
                server_handle = null;
            }
              return result;
        }
        return 0;
    }

    /**
     * Each byte string goes on the wire as a 1-byte marker (0 for null, 16 for present). A present
     * string is followed by its bytes and a 0 terminator.
     */
    public int trpc_blocking_EFIM_addReferenceLine (HarmonyServerHandle  server_handle, byte [] JobID, byte [] dirname, HarmonyNBTicket  nbticket) {

                if (trpc_blocking_EFIM_addReferenceLine_fingerprint==-1 && server_handle!=null) {
                    trpc_blocking_EFIM_addReferenceLine_fingerprint=server_handle.trpc_client_fingerprint_lookup("8508882f6e7e5cf017533e12265c211e","f5e3c3b547c2808f00ef94cebb14388e");
                }

                	if (trpc_blocking_EFIM_addReferenceLine_fingerprint==0) {
                	return -99;
                	}

                	if (trpc_blocking_EFIM_addReferenceLine_fingerprint==-2) {
                	trpc_blocking_EFIM_addReferenceLine_fingerprint= -1;
                	}


                    if (server_handle==null)
                        return -12;
                    synchronized(server_handle.fish_state_mutex) {

                		long fish_counter;
 	  					fish_counter=EFRPCUtility.getFishCounter(server_handle);

                          int status=0;
                          int trpc_version=server_handle.trpc_version;

                          int encrypt=server_handle.encrypt;
                          boolean zeroTerm=server_handle.zero_terminator;
                          int input_length=0;
                          //INPUT ARGUMENTS


                          input_length+=0;
                          // Size of each string: 1 marker byte, plus bytestrlen+1 if present. For
                          // example, JobID "abc" takes 1+3+1=5 bytes, and a null dirname takes 1
                          // byte, giving 6 in total. The terms only add up, so sizing JobID first
                          // does not affect the total even though dirname is written first.
                          input_length+= 1;
                                               if (JobID != null) {
                                                   input_length += 0;
                                                   input_length += EFRPCUtility.bytestrlen(JobID)+1;
                                               }
                          input_length+=1;
                                                   if (dirname != null) {
                                                       input_length += 0;
                                                       input_length += EFRPCUtility.bytestrlen(dirname)+1;
                                                   }
                          input_length+= 0;
                          byte [] input_args = null;
                          if (input_length >0) {
                              input_args = new byte[input_length];
                          }
                              int input_index=0;
                              //INPUT ARGUMENTS

                              if (dirname==null) {
                              	// dirname is written before JobID, and the server reads the fields
                              	// in that order.
                              	input_args[input_index++]=0;
                              } else {
                              	input_args[input_index++]=16;
                              	int bytestrlen =EFRPCUtility.bytestrlen(dirname);
                              	// Only bytestrlen bytes are copied. The terminator is written
                              	// separately, so the source array needs no trailing 0.
                              	System.arraycopy( dirname, 0, input_args, input_index, bytestrlen);
                              	// Strings are sent in plain form when the protocol version is
                              	// below 10 or encryption is not 1.
                              	if (trpc_version<10 || encrypt!=1) {
                              		input_index+=bytestrlen;
                              		input_args[input_index++]=0;
                              	} else {
                              		// In the encrypted form the terminator is placed first, and
                              		// then bytestrlen+1 bytes are encrypted in place, including
                              		// the terminator. For "abc" that is 4 encrypted bytes.
                              		input_args[input_index+bytestrlen]=0;
                              		for (int input_args_length=input_index; input_args_length<input_index+bytestrlen+1; input_args_length++) {
                              			input_args[input_args_length]=EFRPCUtility.encryptByte(input_args[input_args_length], server_handle);
                              		}
                              		input_index+=bytestrlen+1;
                              	}
                              }

                              if (JobID==null) {
                              	input_args[input_index++]=0;
                              } else {
                              	input_args[input_index++]=16;
                              	int bytestrlen =EFRPCUtility.bytestrlen(JobID);
                              	System.arraycopy( JobID, 0, input_args, input_index, bytestrlen);
                              	if (trpc_version<10 || encrypt!=1) {
                              		input_index+=bytestrlen;
                              		input_args[input_index++]=0;
                              	} else {
                              		input_args[input_index+bytestrlen]=0;
                              		for (int input_args_length=input_index; input_args_length<input_index+bytestrlen+1; input_args_length++) {
                              			input_args[input_args_length]=EFRPCUtility.encryptByte(input_args[input_args_length], server_handle);
                              		}
                              		input_index+=bytestrlen+1;
                              	}
                              }


                              if (input_index!=input_length) {
                                  System.err.println("EFIM_addReferenceLine: ERROR: input_index "+
                                  input_index+" != input_length "+input_length);
                              }

                              int error_code[] = new int[1]; error_code[0]=0;
                              byte [] ret = null;

                              // bad socket
                              if (status!=0) {
                                  error_code[0]=-89;
                              }

                          // bad server handle
                          if (server_handle.m_socket ==null) {
                                error_code[0] = -88;
                          }

            				  if (error_code[0] ==0) {
                              	if (trpc_blocking_EFIM_addReferenceLine_fingerprint==1) {
                                  ret   =   server_handle.m_socket.trpc_call("EFIM_addReferenceLine",input_args,error_code,
                                  trpc_version,1,
                                  14+5,server_handle.timeout,0,      fish_counter, "match",       nbticket );  //client call
                                  } else {
                                  ret   =   server_handle.m_socket.trpc_call("EFIM_addReferenceLine",input_args,error_code,trpc_version,1, 14+5, server_handle.timeout,0,      fish_counter, "f5e3c3b547c2808f00ef94cebb14388e", nbticket );  //client call
                                  }

                              }

                                  int output_length=0;
                                  if (ret !=null) {
                                      output_length=ret.length;
                                  } else if (error_code[0]>=0) {
                                  	// no reply from the server
                                  	error_code[0]=-1030;
                                  }

                                  int ret_index=0;
                                  int return_value =0;

                                  // map transport error codes to function return codes
                                  if (error_code[0]<0) {
                                      output_length=error_code[0];
                                      if (error_code[0]==-2) {
                                          return_value =-2;
                                      } else if (error_code[0]==-4) {
                                          return_value =-99;
                                      } else if (error_code[0]==-90) {
                                          return_value =-102;
                                      } else if (error_code[0]==-1027) {
                                          return_value =-103;
                                      } else if (error_code[0]==-1030) {
                                          return_value =-10;
                                      } else if (error_code[0]==-1035) {
                                          return_value =-60;
                                      } else if (error_code[0]==-89) {
                                          return_value =-41;
                                      } else if (error_code[0]==-88) {
                                          return_value =-12;
                                      } else if (error_code[0]==-87) {
                                          return_value =-24;
                                      } else {
                                          return_value =-100;
                                      }
                                  } if (output_length>=0){
                                      return_value = EFRPCUtility.bufferToint32(ret,ret_index,trpc_version, server_handle, encrypt);
                                      ret_index+=4;
                                  if (ret_index!=output_length) {
                                      System.err.println("EFIM_addReferenceLine: ERROR: output_index "+
                                                         ret_index+" != output_length "+output_length);
                                          return_value =-3;
                                      }
                                  }
                              return return_value;
                } //synchronized
    }
private int trpc_blocking_EFIM_addReferenceLine_fingerprint=-1;


    /**
     * Background runner for addReferenceLine. It holds the caller's arrays by reference until
     * free() runs.
     */
    public static class trpc_nonblocking_EFIM_addReferenceLine extends Thread {
    HarmonyServerHandle server_handle;
    byte [] JobID;
    byte [] dirname;
    HarmonyNBTicket  nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM owner;
        public trpc_nonblocking_EFIM_addReferenceLine(HarmonyEFIM owner, HarmonyServerHandle server_handle, byte [] JobID, byte [] dirname, HarmonyNBTicket nbticket, int trpc_use_backwards) {
          super("trpc_nonblocking_EFIM_addReferenceLine_thread");
          this.owner = owner;
          this.server_handle=server_handle;
          this.JobID=JobID;
          this.dirname=dirname;
          this.nbticket=nbticket;
          this.trpc_use_backwards= trpc_use_backwards;
        }

public void free() {
    server_handle=null;
    JobID=null;
    dirname=null;
    nbticket=null;
    }
    public void run(){
        int    return_value;
        if (trpc_use_backwards==0) {

            return_value = owner.trpc_blocking_EFIM_addReferenceLine(server_handle, JobID, dirname, nbticket);
        } else {

            BridgeEFIM    bdg_M = null;
            bdg_M = new BridgeEFIM();
            return_value = bdg_M.addReferenceLine(server_handle, JobID, dirname, nbticket);
        }
        if (nbticket!=null) nbticket.finished(return_value);
      free();
    }
  }


    /**
     * Same dispatch rules as allowExternalConnections: synchronous with a null ticket, queued and
     * returning 0 with a ticket.
     */
    public int addReferenceLine(HarmonyServerHandle server_handle, byte [] JobID, byte [] dirname, HarmonyNBTicket nbticket) {

        boolean backwards_fip_local=false;

        if (server_handle!=null && server_handle.backwards)
            backwards_fip_local=true;
        boolean abort = false;
        if (!abort) {
            int result=0;
            if (nbticket==null) {
                if (backwards_fip_local) {
                    result=new BridgeEFIM().addReferenceLine(server_handle, JobID, dirname, nbticket);
                } else {

                    HarmonyNBTicket  local_nbticket= new HarmonyNBTicket();

                    (new trpc_nonblocking_EFIM_addReferenceLine(this, server_handle, JobID, dirname, local_nbticket, 0)).start();
                    local_nbticket.block();
                    local_nbticket.cancel();
                    double final_progress[]=new double [1];
                    int final_state[]=new int [1];
                    int rc[]=new int [1];

                    local_nbticket.check_progress(final_progress, final_state, rc);
                    local_nbticket = null;
                 result= rc[0];
                }
            } else {
                result=0;// means no error
                nbticket.server_handle= server_handle;
                server_handle.addFunction(new trpc_nonblocking_EFIM_addReferenceLine(this, server_handle, JobID, dirname, nbticket, backwards_fip_local?1:0));
                server_handle = null;
            }
              return result;
        }
        return 0;
    }
/**
 * The request is 5 bytes: a 1-byte presence marker for fspList followed by scope as an int32. On
 * success the result is stored in fspList[0].
 */
public int trpc_blocking_EFIM_FSP_get (HarmonyServerHandle  server_handle, int scope, HarmonyFSP_List[] fspList, HarmonyNBTicket  nbticket) {

                if (trpc_blocking_EFIM_FSP_get_fingerprint==-1 && server_handle!=null) {
                    trpc_blocking_EFIM_FSP_get_fingerprint=server_handle.trpc_client_fingerprint_lookup("33032fa4b1b7889d557603505d87e490","6c451e756b80ac99fa2bd56b226dccc0");
                }

                	if (trpc_blocking_EFIM_FSP_get_fingerprint==0) {
                	return -99;
                	}

                	if (trpc_blocking_EFIM_FSP_get_fingerprint==-2) {
                	trpc_blocking_EFIM_FSP_get_fingerprint= -1;
                	}


                    if (server_handle==null)
                        return -12;
                    synchronized(server_handle.fish_state_mutex) {

                		long fish_counter;
 	  					fish_counter=EFRPCUtility.getFishCounter(server_handle);

                          int status=0;
                          int trpc_version=server_handle.trpc_version;

                          int encrypt=server_handle.encrypt;
                          boolean zeroTerm=server_handle.zero_terminator;
                          int input_length=0;
                          //INPUT ARGUMENTS


                          input_length+=0;
                          input_length += 4;
                          input_length+= 1;
                          byte [] input_args = null;
                          if (input_length >0) {
                              input_args = new byte[input_length];
                          }
                              int input_index=0;
                              //INPUT ARGUMENTS

if(fspList==null) {
		// the output list is required; the call is rejected below
		status=1;
		// A null fspList is rejected before any call. status=1 becomes error -89, which maps to a
		// return value of -41.
		input_args[input_index++]=0;
} else
		input_args[input_index++]=16;


                              EFRPCUtility.int32ToBuffer(input_args,input_index,scope,trpc_version, server_handle, encrypt);
                              input_index+=4;

                              if (input_index!=input_length) {
                                  System.err.println("EFIM_FSP_get: ERROR: input_index "+
                                  input_index+" != input_length "+input_length);
                              }

                              int error_code[] = new int[1]; error_code[0]=0;
                              byte [] ret = null;

                              // bad socket
                              if (status!=0) {
                                  error_code[0]=-89;
                              }

                          // bad server handle
                          if (server_handle.m_socket ==null) {
                                error_code[0] = -88;
                          }

            				  if (error_code[0] ==0) {
                              	if (trpc_blocking_EFIM_FSP_get_fingerprint==1) {
                                  ret   =   server_handle.m_socket.trpc_call("EFIM_FSP_get",input_args,error_code,
                                  trpc_version,1,
                                  14+5,server_handle.timeout,0,      fish_counter, "match",       nbticket );  //client call
                                  } else {
                                  ret   =   server_handle.m_socket.trpc_call("EFIM_FSP_get",input_args,error_code,trpc_version,1, 14+5, server_handle.timeout,0,      fish_counter, "6c451e756b80ac99fa2bd56b226dccc0", nbticket );  //client call
                                  }

                              }

                                  int output_length=0;
                                  if (ret !=null) {
                                      output_length=ret.length;
                                  } else if (error_code[0]>=0) {
                                  	// no reply from the server
                                  	error_code[0]=-1030;
                                  }

                                  int ret_index=0;
                                  int return_value =0;

                                  // map transport error codes to function return codes
                                  if (error_code[0]<0) {
                                      output_length=error_code[0];
                                      if (error_code[0]==-2) {
                                          return_value =-2;
                                      } else if (error_code[0]==-4) {
                                          return_value =-99;
                                      } else if (error_code[0]==-90) {
                                          return_value =-102;
                                      } else if (error_code[0]==-1027) {
                                          return_value =-103;
                                      } else if (error_code[0]==-1030) {
                                          return_value =-10;
                                      } else if (error_code[0]==-1035) {
                                          return_value =-60;
                                      } else if (error_code[0]==-89) {
                                          return_value =-41;
                                      } else if (error_code[0]==-88) {
                                          return_value =-12;
                                      } else if (error_code[0]==-87) {
                                          return_value =-24;
                                      } else {
                                          return_value =-100;
                                      }
                                  } if (output_length>=0){
                                      return_value = EFRPCUtility.bufferToint32(ret,ret_index,trpc_version, server_handle, encrypt);
                                      ret_index+=4;
                                       /**   ---DECODE STRUCT*/
                                              if(fspList!=null){
                                              	// After the int32 result comes a marker byte. A 0
                                              	// marker means the server sent no list, and
                                              	// fspList[0] is set to null.
                                              	if (ret[ret_index++]==0 ) {fspList[0] = null;}
                                                  else {
                                              	// A new struct is allocated for each call, replacing
                                              	// whatever fspList[0] held before. The decoder
                                              	// returns the next read index, which the length
                                              	// check below uses.
                                              	fspList[0] = new HarmonyFSP_List(); // allocate space for struct
                                              	ret_index = fspList[0].trpc_CLIENT_decode_struct_HarmonyFSP_List_from_output(fspList[0], zeroTerm, trpc_version, ret,ret_index, 0, 6, server_handle, encrypt);}
                                              }
                                             else if (ret[ret_index++]!=0 ) {
                                              ret_index = fspList[0].trpc_CLIENT_decode_struct_HarmonyFSP_List_from_output(fspList[0], zeroTerm, trpc_version, ret,ret_index, 1, 6, server_handle, encrypt);}


                                  // If the decoded struct plus the result don't consume the whole
                                  // reply, the call returns -3.
                                  if (ret_index!=output_length) {
                                      System.err.println("EFIM_FSP_get: ERROR: output_index "+
                                                         ret_index+" != output_length "+output_length);
                                          return_value =-3;
                                      }
                                  }
                              return return_value;
                } //synchronized
    }
private int trpc_blocking_EFIM_FSP_get_fingerprint=-1;

/**
 * Background runner for FSP_get. The decoded list is written into the caller's fspList array from
 * this thread, so it should be read only after the ticket finishes.
 */
public static class trpc_nonblocking_EFIM_FSP_get extends Thread {
    HarmonyServerHandle server_handle;


    int   scope;
    HarmonyFSP_List[] fspList;
    HarmonyNBTicket  nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM owner;
        public trpc_nonblocking_EFIM_FSP_get(HarmonyEFIM owner, HarmonyServerHandle server_handle, int scope, HarmonyFSP_List[] fspList, HarmonyNBTicket nbticket, int trpc_use_backwards) {
          super("trpc_nonblocking_EFIM_FSP_get_thread");
          this.owner = owner;
          this.server_handle=server_handle;
          this.scope=scope;
          this.fspList=fspList;
          this.nbticket=nbticket;
          this.trpc_use_backwards= trpc_use_backwards;
        }

public void free() {
    server_handle=null;
    fspList=null;
    nbticket=null;
    }
    public void run(){
        int    return_value;
        if (trpc_use_backwards==0) {

            return_value = owner.trpc_blocking_EFIM_FSP_get(server_handle, scope, fspList, nbticket);
        } else {

            BridgeEFIM    bdg_M = null;
            bdg_M = new BridgeEFIM();
            return_value = bdg_M.FSP_get(server_handle, scope, fspList, nbticket);
        }
        if (nbticket!=null) nbticket.finished(return_value);
      free();
    }
  }


    /**
     * Same dispatch rules as the other entry points. In queued mode fspList[0] is filled in later,
     * on the worker thread.
     */
    public int FSP_get(HarmonyServerHandle server_handle, int scope, HarmonyFSP_List[] fspList, HarmonyNBTicket nbticket) {

        boolean backwards_fip_local=false;

        if (server_handle!=null && server_handle.backwards)
            backwards_fip_local=true;
        boolean abort = false;
        if (!abort) {
            int result=0;
            if (nbticket==null) {
                if (backwards_fip_local) {
                    result=new BridgeEFIM().FSP_get(server_handle, scope, fspList, nbticket);
                } else {

                    HarmonyNBTicket  local_nbticket= new HarmonyNBTicket();

                    (new trpc_nonblocking_EFIM_FSP_get(this, server_handle, scope, fspList, local_nbticket, 0)).start();
                    local_nbticket.block();
                    local_nbticket.cancel();
                    double final_progress[]=new double [1];
                    int final_state[]=new int [1];
                    int rc[]=new int [1];

                    local_nbticket.check_progress(final_progress, final_state, rc);
                    local_nbticket = null;
                 result= rc[0];
                }
            } else {
                result=0;// means no error
                nbticket.server_handle= server_handle;
                server_handle.addFunction(new trpc_nonblocking_EFIM_FSP_get(this, server_handle, scope, fspList, nbticket, backwards_fip_local?1:0));
                server_handle = null;
            }
              return result;
        }
        return 0;
    }



	/**
	 * With NBTicket null the call blocks and returns the remote result. With a ticket it queues
	 * the work on server_handle, returns 0 at once, and delivers the result through the ticket.
	 */
	public int FSP_set( HarmonyServerHandle server_handle, HarmonyFSP_List FSP_list, HarmonyNBTicket NBTicket ) {
		int retval = 0;
		
		boolean use_backwards = false;
		boolean handled = false;
		
		if (server_handle != null) {
			// A handle flagged backwards sends every call through BridgeEFIM instead of the tRPC
			// encoder below.
			if (server_handle.backwards) {
				use_backwards = true;
			}
		}
		
		if (handled == false) {
			if (NBTicket == null) {
				if (use_backwards) {
					retval = new BridgeEFIM().FSP_set(server_handle,FSP_list,NBTicket);
				} else {
				
					// The blocking form still runs on a worker thread with a private ticket. It
					// waits on block() and then reads the result code out of check_progress.
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_FSP_set jerkoff = new trpc_nonblocking_EFIM_FSP_set(this,server_handle,FSP_list,ticket,use_backwards ? 1 : 0);
					jerkoff.start();
					ticket.block();
					ticket.cancel();
					double[] percent_complete = new double[1];
					int[] status = new int[1];
					int[] result = new int[1];
					ticket.check_progress(percent_complete,status,result);
					percent_complete = null;
					status = null;
					retval = result[0];
				}
			} else {
				retval = 0;
				// The ticket is bound to the handle before queuing. The ticket must not be null on
				// this path, and neither may server_handle, since addFunction is called on it.
				NBTicket.server_handle = server_handle;
				trpc_nonblocking_EFIM_FSP_set jerkoff = new trpc_nonblocking_EFIM_FSP_set(this,server_handle,FSP_list,NBTicket,use_backwards ? 1 : 0);
				server_handle.addFunction(jerkoff);
				jerkoff = null;
			}
		}
		return retval;
	}
	
	
	private int trpc_blocking_EFIM_FSP_set_fingerprint = -1;		// -1 == not looked up yet, 0 == calls fail with -99, -2 == look up again
		
		
	public int trpc_blocking_EFIM_FSP_set( HarmonyServerHandle server_handle, HarmonyFSP_List FSP_list, HarmonyNBTicket NBTicket ) {

		
		int retval = 0;
		int output_length = 0;
		int output_index = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		
		// The fingerprint pair is sent as-is, or replaced by "match" once the lookup has returned
		// 1.
		String fingerprint_source = "9a42117f4a2b40a84526ec0fec74fd2c";
		String fingerprint = "537ee806714a6431509c240aa9016132";
		
		// The lookup runs once per HarmonyEFIM instance. Its result is cached in the field until
		// it is reset to -1 below.
		if (trpc_blocking_EFIM_FSP_set_fingerprint == -1 && server_handle != null) {		// not initialized yet
			trpc_blocking_EFIM_FSP_set_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_source,fingerprint);
		}
		
		// A lookup result of 0 disables this call for the instance. Every later call returns -99
		// without sending anything.
		if (trpc_blocking_EFIM_FSP_set_fingerprint == 0) {
			return -99;
		}
		
		// A result of -2 lets this call go out with the literal fingerprint. The cache is cleared
		// so the next call repeats the lookup.
		if (trpc_blocking_EFIM_FSP_set_fingerprint == -2) {
			trpc_blocking_EFIM_FSP_set_fingerprint = -1;
		}
		
		if (server_handle == null) {
				return -12;
		}
		// The fish counter read and the remote call happen under the same lock. Concurrent calls
		// on one handle therefore cannot interleave counter values.
		synchronized(server_handle.fish_state_mutex) {
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int protocol_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
			boolean zero_terminate = server_handle.zero_terminator;
			int input_length = 0;
			input_length = input_length + 0;	// previous input_length
			int input_index = 0;			// flag bit index
			// Wire layout: one flag byte per argument (16 = present, 0 = absent), then the
			// argument's encoded bytes when present.
			input_length = input_length + 1;	// move 1 byte(s) for the flag bits
			// type=efi.efim.HarmonyFSP_List
			if (FSP_list == null) {
			} else {
				input_length = input_length + 0;	// previous input_length
				// The struct size is tallied before the buffer is allocated. The encoder must
				// write exactly this many bytes, or the length check below reports a mismatch.
				input_length = input_length + FSP_list.trpc_CLIENT_tally_struct_HarmonyFSP_List_size(FSP_list, protocol_version);
			}
			input_length = input_length + 0;	// previous input_length
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}
			boolean short_circuit = false;
			// A null FSP_list still gets its flag byte written, but the call is never sent. error
			// -89 maps to a return value of -41.
			if (FSP_list == null) {
				short_circuit = true;
			}
			// type=efi.efim.HarmonyFSP_List
			if (FSP_list == null) {
				input_buffer[input_index++] = (byte)0;	// flag bit "input_index" is clear
			} else {
				input_buffer[input_index++] = (byte)16;	// flag bit "input_index" is set
				input_index = FSP_list.trpc_CLIENT_encode_struct_HarmonyFSP_List_as_input(FSP_list, protocol_version, input_buffer, input_index,server_handle,encrypt);
			}
			if (input_index != input_length) {
				System.err.println("EFIM_FSP_set: ERROR: input_index " + input_index + " != input_length " + input_length);
			}
			int[] error_code = new int[1];
			error_code[0] = 0;
			// Precedence: a missing socket (-88) overrides the short circuit (-89). Only an error
			// code still 0 leads to a network call.
			if (short_circuit) {
				error_code[0] = -89;
				output_buffer = null;
			}
			if (server_handle.m_socket == null) {
				error_code[0] = -88;
				output_buffer = null;
			}
			if (error_code[0] == 0) {
				if (trpc_blocking_EFIM_FSP_set_fingerprint == 1) {
					output_buffer = server_handle.m_socket.trpc_call("EFIM_FSP_set",input_buffer,error_code,protocol_version,1,19,server_handle.timeout,0,fish_counter,"match",NBTicket);
				} else {
					output_buffer = server_handle.m_socket.trpc_call("EFIM_FSP_set",input_buffer,error_code,protocol_version,1,19,server_handle.timeout,0,fish_counter,fingerprint,NBTicket);
				}
			}
			if (output_buffer != null) {
				output_length = output_buffer.length;
			} else if (error_code[0] >= 0) {
				error_code[0] = -1030;	//  some kind of bogus error is returned
			}
			if (error_code[0] < 0) {
				// Putting the negative error code into output_length makes the decode step below
				// skip itself.
				output_length = error_code[0];
				// Transport codes are translated to this API's return codes. Any code not listed
				// becomes -100.
				if (error_code[0] == -2) {
					retval = -2;
				} else if (error_code[0] == -4) {
					retval = -99;
				} else if (error_code[0] == -90) {
					retval = -102;
				} else if (error_code[0] == -1027) {
					retval = -103;
				} else if (error_code[0] == -1030) {
					retval = -10;
				} else if (error_code[0] == -1035) {
					retval = -60;
				} else if (error_code[0] == -89) {
					retval = -41;
				} else if (error_code[0] == -88) {
					retval = -12;
				} else if (error_code[0] == -87) {
					retval = -24;
				} else {
					retval = -100;
				}
			}
			if (output_length >= 0) {
				// type=int32_t
				retval = EFRPCUtility.bufferToint32(output_buffer,output_index,protocol_version,server_handle,encrypt);
				output_index += 4;
				if (output_index != output_length) {
					System.err.println("EFIM_FSP_set: ERROR: output_index " + output_index + " != output_length " + output_length);
					retval = -3;
				}
			}
		}
		return(retval);
	}
	
	
	
	
/**
 * Runs one FSP_set call on its own thread and reports the result through NBTicket.finished(rc). It
 * is used both by the blocking wrapper and by the queued non-blocking path.
 */
public static class trpc_nonblocking_EFIM_FSP_set extends Thread {
	
	HarmonyFSP_List	FSP_list;
	
	HarmonyServerHandle	server_handle;
	HarmonyNBTicket NBTicket;
	
	int trpc_use_backwards;
	
	HarmonyEFIM proxy;

	public trpc_nonblocking_EFIM_FSP_set( HarmonyEFIM proxy,HarmonyServerHandle server_handle,HarmonyFSP_List FSP_list,HarmonyNBTicket NBTicket,int trpc_use_backwards) {
		super("trpc_nonblocking_EFIM_FSP_set_thread");
		
		this.proxy = proxy;
		
		this.server_handle = server_handle;
		this.FSP_list=FSP_list;
		
		this.NBTicket=NBTicket;
		
		this.trpc_use_backwards = trpc_use_backwards;
	}
	
	/**
	 * Drops the references once the call is done, so a thread object still held by the queue does
	 * not keep the list and handle reachable.
	 */
	public void free() {
		this.server_handle = null;
		this.FSP_list = null;
		this.NBTicket = null;
	}
	
	public void run() {
		int rc = 0;
		if (trpc_use_backwards == 0) {
			rc=proxy.trpc_blocking_EFIM_FSP_set(server_handle,FSP_list,NBTicket);
		} else {
			rc=new BridgeEFIM().FSP_set(server_handle,FSP_list,NBTicket);
		}
		if (NBTicket != null) {
			NBTicket.finished(rc);
		}
		this.free();
	}	

}
	
	/**
	 * Sends JobID as a zero-terminated string. The reply is a single int32 status, decoded the
	 * same way as for FSP_set.
	 */
	public int trpc_blocking_EFIM_doQDM( HarmonyServerHandle server_handle, byte[] JobID, HarmonyNBTicket NBTicket ) {

		
		int retval = 0;
		int output_length = 0;
		int output_index = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		
		String fingerprint_source = "21bcd6e6edf96d0b6c9ef935634b3a80";
		String fingerprint = "509c519c8d93d0ac58fd08853cc4025e";
		
		if (trpc_blocking_EFIM_doQDM_fingerprint == -1 && server_handle != null) {		// not initialized yet
			trpc_blocking_EFIM_doQDM_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_source,fingerprint);
		}
		
		if (trpc_blocking_EFIM_doQDM_fingerprint == 0) {
			return -99;
		}
		
		if (trpc_blocking_EFIM_doQDM_fingerprint == -2) {
			trpc_blocking_EFIM_doQDM_fingerprint = -1;
		}
		
		if (server_handle == null) {
				return -12;
		}
		synchronized(server_handle.fish_state_mutex) {
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int protocol_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
			boolean zero_terminate = server_handle.zero_terminator;
			int input_length = 0;
			input_length = input_length + 0;	// previous input_length
			int input_index = 0;			// flag bit index
			input_length = input_length + 1;	// move 1 byte(s) for the flag bits
			// type=string
			if (JobID == null) {
			} else {
				input_length = input_length + 0;	// previous input_length
				// String size = flag byte + bytes counted by bytestrlen + one terminator. For
				// example, a 5-byte JobID gives 1 + 5 + 1 = 7.
				input_length = input_length + EFRPCUtility.bytestrlen(JobID);
				input_length = input_length + 1;
			}
			input_length = input_length + 0;	// previous input_length
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}
			// Unlike FSP_set, a null JobID is not short-circuited. Only the clear flag byte is
			// sent.
			boolean short_circuit = false;
			// type=string
			if (JobID == null) {
				input_buffer[input_index++] = (byte)0;	// flag bit "input_index" is clear
			} else {
				input_buffer[input_index++] = (byte)16;	// flag bit "input_index" is set
				int string_length = EFRPCUtility.bytestrlen(JobID);
				System.arraycopy(JobID, 0, input_buffer, input_index, string_length);
				// From protocol 10 on, with encryption enabled, the terminator is written first
				// and then encrypted together with the string bytes. Older versions send a plain 0
				// terminator.
				if (protocol_version >= 10 && encrypt == 1) {
					// encrypt the NULL string terminator, too
					input_buffer[input_index + string_length] = (byte)0;
					for (int i=input_index; i < input_index + string_length + 1; i++) {
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],server_handle);
					}
					input_index += string_length + 1;
				} else {
					input_index += string_length;	
					input_buffer[input_index++] = (byte)0;
				}
			}
			if (input_index != input_length) {
				System.err.println("EFIM_doQDM: ERROR: input_index " + input_index + " != input_length " + input_length);
			}
			int[] error_code = new int[1];
			error_code[0] = 0;
			if (short_circuit) {
				error_code[0] = -89;
				output_buffer = null;
			}
			if (server_handle.m_socket == null) {
				error_code[0] = -88;
				output_buffer = null;
			}
			if (error_code[0] == 0) {
				if (trpc_blocking_EFIM_doQDM_fingerprint == 1) {
					output_buffer = server_handle.m_socket.trpc_call("EFIM_doQDM",input_buffer,error_code,protocol_version,1,19,server_handle.timeout,0,fish_counter,"match",NBTicket);
				} else {
					output_buffer = server_handle.m_socket.trpc_call("EFIM_doQDM",input_buffer,error_code,protocol_version,1,19,server_handle.timeout,0,fish_counter,fingerprint,NBTicket);
				}
			}
			if (output_buffer != null) {
				output_length = output_buffer.length;
			} else if (error_code[0] >= 0) {
				error_code[0] = -1030;	//  some kind of bogus error is returned
			}
			if (error_code[0] < 0) {
				output_length = error_code[0];
				if (error_code[0] == -2) {
					retval = -2;
				} else if (error_code[0] == -4) {
					retval = -99;
				} else if (error_code[0] == -90) {
					retval = -102;
				} else if (error_code[0] == -1027) {
					retval = -103;
				} else if (error_code[0] == -1030) {
					retval = -10;
				} else if (error_code[0] == -1035) {
					retval = -60;
				} else if (error_code[0] == -89) {
					retval = -41;
				} else if (error_code[0] == -88) {
					retval = -12;
				} else if (error_code[0] == -87) {
					retval = -24;
				} else {
					retval = -100;
				}
			}
			if (output_length >= 0) {
				// type=int32_t
				retval = EFRPCUtility.bufferToint32(output_buffer,output_index,protocol_version,server_handle,encrypt);
				output_index += 4;
				if (output_index != output_length) {
					System.err.println("EFIM_doQDM: ERROR: output_index " + output_index + " != output_length " + output_length);
					retval = -3;
				}
			}
		}
		return(retval);
	}
	
	
	
	
/**
 * Worker thread for doQDM. It behaves the same as the FSP_set worker, including clearing its
 * references after finished(rc).
 */
public static class trpc_nonblocking_EFIM_doQDM extends Thread {
	
	byte[]	JobID;
	
	HarmonyServerHandle	server_handle;
	HarmonyNBTicket NBTicket;
	
	int trpc_use_backwards;

	HarmonyEFIM proxy;

	public trpc_nonblocking_EFIM_doQDM( HarmonyEFIM proxy, HarmonyServerHandle server_handle,byte[] JobID,HarmonyNBTicket NBTicket,int trpc_use_backwards) {
		super("trpc_nonblocking_EFIM_doQDM_thread");
		
		this.proxy = proxy;
		this.server_handle = server_handle;
		this.JobID=JobID;
		
		this.NBTicket=NBTicket;
		
		this.trpc_use_backwards = trpc_use_backwards;
	}
	
	public void free() {
		this.server_handle = null;
		this.JobID = null;
		this.NBTicket = null;
	}
	
	public void run() {
		int rc = 0;
		if (trpc_use_backwards == 0) {
			rc=proxy.trpc_blocking_EFIM_doQDM(server_handle,JobID,NBTicket);
		} else {
			rc=new BridgeEFIM().doQDM(server_handle,JobID,NBTicket);
		}
		if (NBTicket != null) {
			NBTicket.finished(rc);
		}
		this.free();
	}	

}
	
	/**
	 * Same dispatch rules as FSP_set: blocking when NBTicket is null, queued on server_handle
	 * otherwise, and routed through BridgeEFIM for backwards handles.
	 */
	public int doQDM( HarmonyServerHandle server_handle, byte[] JobID, HarmonyNBTicket NBTicket ) {
		int retval = 0;
		
		boolean use_backwards = false;
		boolean handled = false;
		
		if (server_handle != null) {
			if (server_handle.backwards) {
				use_backwards = true;
			}
		}
		
		if (handled == false) {
			if (NBTicket == null) {
				if (use_backwards) {
					retval = new BridgeEFIM().doQDM(server_handle,JobID,NBTicket);
				} else {
				
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_doQDM jerkoff = new trpc_nonblocking_EFIM_doQDM(this,server_handle,JobID,ticket,use_backwards ? 1 : 0);
					jerkoff.start();
					ticket.block();
					ticket.cancel();
					double[] percent_complete = new double[1];
					int[] status = new int[1];
					int[] result = new int[1];
					ticket.check_progress(percent_complete,status,result);
					percent_complete = null;
					status = null;
					retval = result[0];
				}
			} else {
				retval = 0;
				NBTicket.server_handle = server_handle;
				trpc_nonblocking_EFIM_doQDM jerkoff = new trpc_nonblocking_EFIM_doQDM(this,server_handle,JobID,NBTicket,use_backwards ? 1 : 0);
				server_handle.addFunction(jerkoff);
				jerkoff = null;
			}
		}
		return retval;
	}
	
	
	private int trpc_blocking_EFIM_doQDM_fingerprint = -1;		// -1 == not looked up yet, 0 == calls fail with -99, -2 == look up again
	
	/**
	 * The results come back through major_version[0] and minor_version[0]. A null array means that
	 * value is not wanted. Nothing is returned, so failures leave the arrays untouched.
	 */
	public void query_api_version( HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket NBTicket) {
		
		boolean use_backwards = false;
		boolean handled = false;
		
		if (server_handle != null) {
			if (server_handle.backwards) {
				use_backwards = true;
			}
		}
		
		if (handled == false) {
			if (NBTicket == null) {
				if (use_backwards) {
					new BridgeEFIM().query_api_version(server_handle,major_version,minor_version,NBTicket);
				} else {
				
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_query_api_version jerkoff = new trpc_nonblocking_EFIM_query_api_version(this,server_handle,major_version,minor_version,ticket,use_backwards ? 1 : 0);
					jerkoff.start();
					ticket.block();
					ticket.cancel();
					double[] percent_complete = new double[1];
					int[] status = new int[1];
					int[] result = new int[1];
					ticket.check_progress(percent_complete,status,result);
					percent_complete = null;
					status = null;
					result = null;
	
				}
			} else {
				NBTicket.server_handle = server_handle;
				trpc_nonblocking_EFIM_query_api_version jerkoff = new trpc_nonblocking_EFIM_query_api_version(this,server_handle,major_version,minor_version,NBTicket,use_backwards ? 1 : 0);
				server_handle.addFunction(jerkoff);
				jerkoff = null;
			}
		}
	}
	
	
	/**
	 * Unlike the other calls, this field is never assigned. The fingerprint is therefore always
	 * sent, with no lookup first.
	 */
	private int trpc_blocking_EFIM_query_api_version_fingerprint = -1;		// 1 == send "match" instead of the fingerprint
		
		
	public void trpc_blocking_EFIM_query_api_version( HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket NBTicket ) {

		
		int output_length = 0;
		int output_index = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		
		String fingerprint_source = "d81969393611352f900e22202ca0f0dd";
		String fingerprint = "aa38589f59ae1b40598254ecb2dfc81d";
		
		if (server_handle == null) {
				return;
		}
		synchronized(server_handle.fish_state_mutex) {
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int protocol_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
			boolean zero_terminate = server_handle.zero_terminator;
			int input_length = 0;
			input_length = input_length + 0;	// previous input_length
			int input_index = 0;			// flag bit index
			// flag bits "minor_version" and "major_version"
			input_length = input_length + 2;	// move 2 byte(s) for the flag bits
			input_length = input_length + 0;	// previous input_length
			input_length = input_length + 0;	// previous input_length
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}
			boolean short_circuit = false;
			// type=int32_t
			if (minor_version == null) {
				input_buffer[input_index++] = (byte)0;	// flag bit "input_index" is clear
			} else {
				input_buffer[input_index++] = (byte)16;	// flag bit "input_index" is set
			}
			// type=int32_t
			if (major_version == null) {
				input_buffer[input_index++] = (byte)0;	// flag bit "input_index" is clear
			} else {
				input_buffer[input_index++] = (byte)16;	// flag bit "input_index" is set
			}
			if (input_index != input_length) {
				System.err.println("EFIM_query_api_version: ERROR: input_index " + input_index + " != input_length " + input_length);
			}
			int[] error_code = new int[1];
			error_code[0] = 0;
			if (short_circuit) {
				error_code[0] = -89;
				output_buffer = null;
			}
			if (server_handle.m_socket == null) {
				error_code[0] = -88;
				output_buffer = null;
			}
			if (error_code[0] == 0) {
				if (trpc_blocking_EFIM_query_api_version_fingerprint == 1) {
					// using match_fingerprint
					output_buffer = server_handle.m_socket.trpc_call("EFIM_query_api_version",input_buffer,error_code,protocol_version,1,19,server_handle.timeout,0,fish_counter,"match",NBTicket);
				} else {
					output_buffer = server_handle.m_socket.trpc_call("EFIM_query_api_version",input_buffer,error_code,protocol_version,1,19,server_handle.timeout,0,fish_counter,fingerprint,NBTicket);
				}
			}
			if (output_buffer != null) {
				output_length = output_buffer.length;
			} else if (error_code[0] >= 0) {
				error_code[0] = -1030;	//  some kind of bogus error is returned
			}
			if (error_code[0] < 0) {
				output_length = error_code[0];
			}
			// The reply has a flag byte per value in the order minor, then major, each followed by
			// 4 bytes when set. With both values set the reply is 1+4+1+4 = 10 bytes.
			if (output_length >= 0) {
				// type=int32_t
				if (minor_version == null) {
					// A value sent for a null array is skipped, not read, so the next flag byte is
					// still found at the right offset.
					if (output_buffer[output_index++] == 0) {
						// flag bit "output_index" is clear
					} else {
						// value present but not wanted: skip it
						output_index += 4;
					}
				} else {
					if (output_buffer[output_index++] == 0) {
						// flag bit "output_index" is clear
					} else {
						// flag bit "output_index" is set
						minor_version[0] = EFRPCUtility.bufferToint32(output_buffer,output_index,protocol_version,server_handle,encrypt);
						output_index += 4;
					}
				}
				// type=int32_t
				if (major_version == null) {
					if (output_buffer[output_index++] == 0) {
						// flag bit "output_index" is clear
					} else {
						// value present but not wanted: skip it
						output_index += 4;
					}
				} else {
					if (output_buffer[output_index++] == 0) {
						// flag bit "output_index" is clear
					} else {
						// flag bit "output_index" is set
						major_version[0] = EFRPCUtility.bufferToint32(output_buffer,output_index,protocol_version,server_handle,encrypt);
						output_index += 4;
					}
				}
				if (output_index != output_length) {
					System.err.println("EFIM_query_api_version: ERROR: output_index " + output_index + " != output_length " + output_length);
				}
			}
		}
	}
	
	
	/**
	 * Worker thread for query_api_version. It signals completion with finished() and no result
	 * code, because the values are delivered through the arrays.
	 */
	public static class trpc_nonblocking_EFIM_query_api_version extends Thread {
		
		int[]	major_version;
		int[]	minor_version;
		
		HarmonyServerHandle	server_handle;
		HarmonyNBTicket NBTicket;
	
		int trpc_use_backwards;

		HarmonyEFIM proxy;
	
		public trpc_nonblocking_EFIM_query_api_version( HarmonyEFIM proxy, HarmonyServerHandle server_handle,int[] major_version,int[] minor_version,HarmonyNBTicket NBTicket,int trpc_use_backwards) {
			super("trpc_nonblocking_EFIM_query_api_version_thread");
			
			this.proxy = proxy;

			this.server_handle = server_handle;
			this.major_version=major_version;
			this.minor_version=minor_version;
			
			this.NBTicket=NBTicket;
			
			this.trpc_use_backwards = trpc_use_backwards;
		}
		
		public void free() {
			this.server_handle = null;
			this.NBTicket = null;
		}
		
		public void run() {
			if (trpc_use_backwards == 0) {
				proxy.trpc_blocking_EFIM_query_api_version(server_handle,major_version,minor_version,NBTicket);
			} else {
				new BridgeEFIM().query_api_version(server_handle,major_version,minor_version,NBTicket);
			}
			if (NBTicket != null) {
				NBTicket.finished();
			}
			this.free();
		}	

	}
	
	/**
	 * Worker thread for client_api_version. It needs no server handle because the version is
	 * answered locally.
	 */
	public static class trpc_nonblocking_EFIM_client_api_version extends Thread {
		
		int[]	major_version;
		int[]	minor_version;
		
		HarmonyNBTicket	NBTicket;
	
		int trpc_use_backwards;

		HarmonyEFIM proxy;
	
		public trpc_nonblocking_EFIM_client_api_version( HarmonyEFIM proxy, int[] major_version,int[] minor_version,HarmonyNBTicket NBTicket,int trpc_use_backwards) {
			super("trpc_nonblocking_EFIM_client_api_version_thread");
			
			this.proxy = proxy;

			this.major_version=major_version;
			this.minor_version=minor_version;
			
			this.NBTicket=NBTicket;
			
			this.trpc_use_backwards = trpc_use_backwards;
		}
		
		public void free() {
			this.NBTicket = null;
		}
		
		public void run() {
			if (trpc_use_backwards == 0) {
				proxy.trpc_blocking_EFIM_client_api_version(major_version,minor_version,NBTicket);
			} else {
				new BridgeEFIM().client_api_version(major_version,minor_version,NBTicket);
			}
			if (NBTicket != null) {
				NBTicket.finished();
			}
			this.free();
		}	

	}
	
	/**
	 * Reports the client's own API version with no network traffic. The blocking form still goes
	 * through a worker thread and a private ticket.
	 */
	public void client_api_version( int[] major_version, int[] minor_version, HarmonyNBTicket NBTicket) {
		
		boolean use_backwards = false;
		
		if (1 == 1) {
			if (NBTicket == null) {
				if (!use_backwards) {
				
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_client_api_version jerkoff = new trpc_nonblocking_EFIM_client_api_version(this,major_version,minor_version,ticket,use_backwards ? 1 : 0);
					jerkoff.start();
					ticket.block();
					ticket.cancel();
					double[] percent_complete = new double[1];
					int[] status = new int[1];
					int[] result = new int[1];
					ticket.check_progress(percent_complete,status,result);
					percent_complete = null;
					status = null;
				}
			} else {
				// Without a server handle there is no queue to add the work to, so the thread is
				// started directly.
				NBTicket.server_handle = null;	// no server handle...
				trpc_nonblocking_EFIM_client_api_version jerkoff = new trpc_nonblocking_EFIM_client_api_version(this,major_version,minor_version,NBTicket,use_backwards ? 1 : 0);
				jerkoff.start();
			}
		}
	}
	
	
	/**
	 * Fixed client version 1.19. Both arrays must be non-null with at least one element.
	 */
	void trpc_blocking_EFIM_client_api_version( int[] major_version, int[] minor_version, HarmonyNBTicket NBTicket) {
		major_version[0] = 1;
		minor_version[0] = 19;
	}
}
