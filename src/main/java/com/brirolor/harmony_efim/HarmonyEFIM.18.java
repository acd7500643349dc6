package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client-side stubs for three remote calls: clearSecureJobs, dictDelete and dictDeleteKey. Each
 * public method goes either through BridgeEFIM (when the server handle is flagged backwards) or
 * through the trpc_blocking_* marshalling path, run synchronously or queued with a caller's
 * ticket.
 */
public class HarmonyEFIM {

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




}
