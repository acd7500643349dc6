package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM
{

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
        int fish_number = 1;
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
          ("EFIM_setJobAttribute", input_buffer, status, trpc_version, fish_number, 19, server_handle.timeout, 0, fish_counter, "match", nbticket);
          } else {
            output_buffer = server_handle.m_socket.trpc_call
            ("EFIM_setJobAttribute", input_buffer, status, trpc_version, fish_number, 19, server_handle.timeout, 0, fish_counter, rt_mismatch_fingerprint, nbticket);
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
        int fish_number = 1;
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
          ("EFIM_signalSomething", input_buffer, status, trpc_version, fish_number, 19, server_handle.timeout, 1, fish_counter, "match", nbticket);
          } else {
            output_buffer = server_handle.m_socket.trpc_call
            ("EFIM_signalSomething", input_buffer, status, trpc_version, fish_number, 19, server_handle.timeout, 1, fish_counter, rt_mismatch_fingerprint, nbticket);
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
        int fish_number = 1;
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
          ("EFIM_trpcDebugInit", input_buffer, status, trpc_version, fish_number, 19, server_handle.timeout, 1, fish_counter, "match", nbticket);
          } else {
            output_buffer = server_handle.m_socket.trpc_call
            ("EFIM_trpcDebugInit", input_buffer, status, trpc_version, fish_number, 19, server_handle.timeout, 1, fish_counter, rt_mismatch_fingerprint, nbticket);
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
        int fish_number = 1;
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
          ("EFIM_trpcDebugFinish", input_buffer, status, trpc_version, fish_number, 19, server_handle.timeout, 1, fish_counter, "match", nbticket);
          } else {
            output_buffer = server_handle.m_socket.trpc_call
            ("EFIM_trpcDebugFinish", input_buffer, status, trpc_version, fish_number, 19, server_handle.timeout, 1, fish_counter, rt_mismatch_fingerprint, nbticket);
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
}
