package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;

/**
 *  Provides access to SCAN functions in the server.
 */

public class HarmonySCAN
{
  private int trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint = -1;


  /**
   * Sends SCAN_deleteSavedAttributesEx and waits for the reply. Returns the server's 32-bit
   * status, or a negative local code when the call could not be made or decoded.
   */
  public int trpc_blocking_SCAN_deleteSavedAttributesEx(com.brirolor.harmony_core.HarmonySessionHandle sh, byte[] mailbox, byte[] passwd, int category, byte[] aliasname  , com.brirolor.harmony_core.HarmonyNBTicket ticket )
 {
    int new_error = 0; // success
    int input_index = 0;
    int output_index = 0, input_length = 0, output_length = 0;
    byte[] input_buffer = null, output_buffer = null;

    com.brirolor.harmony_core.HarmonyServerHandle sh_handle = sh.server_handle;

    // The fingerprint is cached per instance. -1 means not looked up yet. 0 means the server lacks
    // this call, so the method returns -99 without sending anything. 1 means a match.
    if (trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint == -1)
      trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint = sh.server_handle.trpc_client_fingerprint_lookup(
        "520452c1d221fe4b5b4fb5af4359b3c1",
        "befbca89c9ad04ea3cece7e9af1b6fd1");
    if (trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint == 0)
      return -99;

    // A -2 result is not kept. The field goes back to -1, so the next call repeats the lookup.
    if (trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint == -2)
      trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint = -1;


  if ( sh.server_handle == null )
      return -12;


// Reading the fish counter, encrypting each byte and making the request all happen under one lock.
// Another call on the same server handle then cannot change the encryption state between encoding
// and sending.
synchronized (sh_handle.fish_state_mutex) {
  long fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(sh_handle); // grab current fish counter

  int trpc_version = sh.server_handle.trpc_version;
  int encrypt = sh.server_handle.encrypt;
  boolean zero_terminator = sh.server_handle.zero_terminator;

  // Each byte[] costs one presence byte, plus bytestrlen + 1 when it is present. Example: mailbox
  // "ab", passwd null, aliasname "xyz" gives 4 + (1+2+1) + 1 + 4 + (1+3+1) = 18 bytes.
  input_length += 4; // secure_handle
  input_length++; // mailbox member of type byte[] (object or null)
  if (mailbox != null) input_length += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(mailbox) + 1;

  input_length++; // passwd member of type byte[] (object or null)
  if (passwd != null) input_length += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(passwd) + 1;

  input_length += 4; // category
  input_length++; // aliasname member of type byte[] (object or null)
  if (aliasname != null) input_length += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(aliasname) + 1;

  // input_length is at least 10 here, so the buffer always exists.
  if (input_length > 0)
    input_buffer = new byte[input_length];

  // encode the input arguments
      if (aliasname == null) {
        input_buffer[input_index++] = 0;
      } else {
          // A 16 marks a present string and a 0 marks null. A present string is always followed by
          // its bytes and a 0 terminator.
          input_buffer[input_index++] = 16;
          int str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(aliasname);
          System.arraycopy(aliasname, 0, input_buffer, input_index, str_len);
        // aliasname is encrypted only when encrypt == 1 on version 10 or later. passwd and mailbox
        // below are also encrypted on version 12 or later even when encrypt is off. Keep the
        // conditions separate.
        if ((trpc_version >= 10) && (encrypt == 1)) {
          // The terminator is written before the loop so that it is encrypted along with the
          // string bytes.
          input_buffer[input_index+str_len] = 0;  // simple 0-terminate 
        for( int i=input_index; i<input_index+str_len+1;i++ )
            input_buffer[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input_buffer[i], sh_handle);
          input_index += str_len+1;
        } else {
          input_index += str_len;
          // add 0 to string, since that doesn't happen automatically
          input_buffer[input_index++] = 0;
        }
      }
  
      // int32ToBuffer receives the version and encryption settings, so the 4 bytes it writes may
      // be encrypted too.
      com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input_buffer, input_index, category, trpc_version, sh_handle, encrypt);
      input_index += 4;

      if (passwd == null) {
        input_buffer[input_index++] = 0;
      } else {
          input_buffer[input_index++] = 16;
          int str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(passwd);
          System.arraycopy(passwd, 0, input_buffer, input_index, str_len);
        if ((trpc_version >= 10) && (encrypt == 1 || trpc_version >= 12)) {
          input_buffer[input_index+str_len] = 0;  // simple 0-terminate 
        for( int i=input_index; i<input_index+str_len+1;i++ )
            input_buffer[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input_buffer[i], sh_handle);
          input_index += str_len+1;
        } else {
          input_index += str_len;
          // add 0 to string, since that doesn't happen automatically
          input_buffer[input_index++] = 0;
        }
      }
  
      if (mailbox == null) {
        input_buffer[input_index++] = 0;
      } else {
          input_buffer[input_index++] = 16;
          int str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(mailbox);
          System.arraycopy(mailbox, 0, input_buffer, input_index, str_len);
        if ((trpc_version >= 10) && (encrypt == 1 || trpc_version >= 12)) {
          input_buffer[input_index+str_len] = 0;  // simple 0-terminate 
        for( int i=input_index; i<input_index+str_len+1;i++ )
            input_buffer[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input_buffer[i], sh_handle);
          input_index += str_len+1;
        } else {
          input_index += str_len;
          // add 0 to string, since that doesn't happen automatically
          input_buffer[input_index++] = 0;
        }
      }
  
      // secure_handle
      com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input_buffer, input_index, sh.secure_handle, trpc_version, sh_handle, encrypt);
      input_index += 4;

    // A mismatch is only logged and the request is still sent. Both sides must agree on the size
    // of every field.
    if (input_index != input_length)
      System.err.println("SCAN_deleteSavedAttributesEx: ERROR: input_index " + input_index + " != input_length " + input_length);

  // make the request
  int[] local_error = new int[1];

  local_error[0] = 0;

  // A missing socket is recorded as -88, which maps to -12 below, the same code returned for a
  // missing server handle.
  if (sh.server_handle.m_socket == null) {
    local_error[0] = -88;
    output_buffer = null;
  }


  if (local_error[0] == 0)
 if (trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint == 1) {
    output_buffer = sh.server_handle.m_socket.trpc_call("SCAN_deleteSavedAttributesEx", input_buffer, local_error, trpc_version, 1, 4001, sh.server_handle.timeout, 0, fish_counter,"match",ticket);
      } else {
    output_buffer = sh.server_handle.m_socket.trpc_call("SCAN_deleteSavedAttributesEx", input_buffer, local_error, trpc_version, 1, 4001, sh.server_handle.timeout, 0, fish_counter,"befbca89c9ad04ea3cece7e9af1b6fd1",ticket);
      }

  // A null reply with no error reported is treated as -1030, so callers always see a failure.
  if (output_buffer != null)
    output_length = output_buffer.length;
  else
    if (local_error[0] >= 0)
      local_error[0] = -1030;

  if (local_error[0] < 0) {
    int parse_error = local_error[0];
    // A negative output_length skips the decoding below, so no reply bytes are read after an
    // error.
    output_length = parse_error;

    // Transport codes are translated to API codes. Any code not listed becomes -100.
    if (parse_error == -2) new_error = -2;
    else if (parse_error == -4) new_error = -99;
    else if (parse_error == -90) new_error = -102;
    else if (parse_error == -1027) new_error = -103;
    else if (parse_error == -1030) new_error = -10;
    else if (parse_error == -1035) new_error = -60;
    else if (parse_error == -89) new_error = -41;
    else if (parse_error == -88) new_error = -12;
    else if (parse_error == -87) new_error = -24;
    else
      new_error = -100;
  }

  // decode the return or output value
  if (output_length >= 0) {
    // The reply must be exactly the 4-byte status. Extra or missing bytes override the result with
    // -3.
    new_error = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, sh_handle, encrypt);
    output_index += 4;

    if (output_index != output_length) {
      System.err.println("SCAN_deleteSavedAttributesEx: ERROR: output_index " + output_index + " != output_length " + output_length);
      new_error = -3;
    }
  }
 }  // synchronized

return new_error;
}



 /**
  * Runs one call on its own thread. It reports the result through the ticket and then drops its
  * references.
  */
 public class trpc_nonblocking_SCAN_deleteSavedAttributesEx extends Thread
 {
   public trpc_nonblocking_SCAN_deleteSavedAttributesEx(  com.brirolor.harmony_core.HarmonySessionHandle sh , byte[] mailbox , byte[] passwd , int category , byte[] aliasname   , com.brirolor.harmony_core.HarmonyNBTicket ticket, int trpc_use_backwards )
   {
	     super("trpc_nonblocking_SCAN_deleteSavedAttributesEx_thread");
  	this.handle = sh;

this.mailbox=mailbox;
this.password=passwd;
this.category=category;
this.aliasname=aliasname;

     this.nbticket = ticket;
     this.trpc_use_backwards=trpc_use_backwards;    
    } //constructor

    public void free() {
this.handle=null;
this.mailbox=null;
this.password=null;
this.aliasname=null;
      this.nbticket = null;
    }

     public void run() {
     int error = 0;
     // trpc_use_backwards set to nonzero routes the call through BridgeSCAN instead of the wire
     // protocol.
     if(trpc_use_backwards==0){
  error = trpc_blocking_SCAN_deleteSavedAttributesEx(handle ,mailbox ,password ,category ,aliasname , nbticket );
    }
    else{
    BridgeSCAN ScanBackwards = new BridgeSCAN();
    error = ScanBackwards.deleteSavedAttributesEx(handle ,mailbox ,password ,category ,aliasname , nbticket );
    }
 // signal that we are finished if there is a ticket
        if ((nbticket != null))
        {
            nbticket.finished(error);
        }
        // Runs after finished(), so the ticket has already received the result.
        free();
   } // run

 com.brirolor.harmony_core.HarmonySessionHandle handle;

byte[] mailbox;

byte[] password;
int category;
byte[] aliasname;

    com.brirolor.harmony_core.HarmonyNBTicket nbticket;
    int trpc_use_backwards;

 }


  /**
   * Public entry point. With a null ticket it returns the call's result. With a ticket it returns
   * 0 at once, and the result arrives through the ticket.
   */
  public int deleteSavedAttributesEx(com.brirolor.harmony_core.HarmonySessionHandle sh, byte[] mailbox, byte[] passwd, int category, byte[] aliasname  , com.brirolor.harmony_core.HarmonyNBTicket ticket )
 {
   int new_error =0;
   int trpc_use_backwards = 0;
   if (sh.server_handle != null) {
     if (sh.server_handle.backwards) trpc_use_backwards = 1;
   }
   if (new_error == 0) {    if (ticket == null) {

       // The synchronous bridge path runs on the caller's thread with no helper thread.
       if (trpc_use_backwards != 0){
        BridgeSCAN ScanBackwards = new BridgeSCAN();
        new_error = ScanBackwards.deleteSavedAttributesEx(sh ,mailbox ,passwd ,category ,aliasname   ,ticket );
        return new_error;
       }


      // The synchronous path still uses the worker thread and a private ticket. block() waits for
      // finished(), and the result is then read from the action slot.
      com.brirolor.harmony_core.HarmonyNBTicket trpc_nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();
   trpc_nonblocking_SCAN_deleteSavedAttributesEx my_nonbl_object = new trpc_nonblocking_SCAN_deleteSavedAttributesEx(  sh ,mailbox ,passwd ,category ,aliasname     ,  trpc_nbticket, trpc_use_backwards);
      my_nonbl_object.start();
      trpc_nbticket.block();
      trpc_nbticket.cancel();
      double[] progress = {0.0};
      int[] error = {0};
      int[] action = {0};
      trpc_nbticket.check_progress(progress, error, action);
      new_error = action[0];
    } else {
      new_error = 0;	
      // The ticket is tied to this server before the worker is handed to addFunction, which
      // schedules it.
      ticket.server_handle = sh.server_handle;
      trpc_nonblocking_SCAN_deleteSavedAttributesEx my_nonbl_object = new trpc_nonblocking_SCAN_deleteSavedAttributesEx(  sh , mailbox ,passwd ,category ,aliasname  ,  ticket, trpc_use_backwards);
      sh.server_handle.addFunction(my_nonbl_object);
    }
  } //new_error == 0
   return new_error; 
  }

private int trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint = -1;


  /**
   * Like the delete call, but the reply also carries a ScanSavedAttributesList when ppsa is not
   * null.
   */
  public int trpc_blocking_SCAN_getSavedAttributesListEx(com.brirolor.harmony_core.HarmonySessionHandle sh, byte[] mailbox, byte[] passwd, int category,ScanSavedAttributesList[] ppsa , com.brirolor.harmony_core.HarmonyNBTicket ticket )
 {
    int new_error = 0; // success
    int input_index = 0;
    int output_index = 0, input_length = 0, output_length = 0;
    byte[] input_buffer = null, output_buffer = null;

    com.brirolor.harmony_core.HarmonyServerHandle sh_handle = sh.server_handle;

    if (trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint == -1)
      trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint = sh.server_handle.trpc_client_fingerprint_lookup(
        "12d5b43c01dfd930869128f3a7dce788",
        "065f44ea7160eea75b704548470b0405");
    if (trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint == 0)
      return -99;

    if (trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint == -2)
      trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint = -1;


  if ( sh.server_handle == null )
      return -12;


synchronized (sh_handle.fish_state_mutex) {
  long fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(sh_handle); // grab current fish counter

  int trpc_version = sh.server_handle.trpc_version;
  int encrypt = sh.server_handle.encrypt;
  boolean zero_terminator = sh.server_handle.zero_terminator;

  input_length += 4; // secure_handle
  input_length++; // mailbox member of type byte[] (object or null)
  if (mailbox != null) input_length += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(mailbox) + 1;

  input_length++; // passwd member of type byte[] (object or null)
  if (passwd != null) input_length += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(passwd) + 1;

  // Only a presence flag is sent for ppsa, never its contents. The server uses the flag to decide
  // whether to return a list.
  input_length += 4; // category
  // ppsa member of type ScanSavedAttributesList* (only a presence flag is sent)
  input_length++;

  if (input_length > 0)
    input_buffer = new byte[input_length];

  // encode the input arguments
      if (ppsa == null) {
        input_buffer[input_index++] = 0;
      } else {
       	input_buffer[input_index++] = 16;
      }

  
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, category, trpc_version, sh_handle, encrypt);
      input_index += 4;
      
      if (passwd == null) {
        input_buffer[input_index++] = 0;
      } else {
          input_buffer[input_index++] = 16;
          int str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(passwd);
          System.arraycopy(passwd, 0, input_buffer, input_index, str_len);
        if ((trpc_version >= 10) && (encrypt == 1 || trpc_version >= 12)) {
          input_buffer[input_index+str_len] = 0;  // simple 0-terminate 
        for( int i=input_index; i<input_index+str_len+1;i++ )
            input_buffer[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input_buffer[i], sh_handle);
          input_index += str_len+1;
        } else {
          input_index += str_len;
          // add 0 to string, since that doesn't happen automatically
          input_buffer[input_index++] = 0;
        }
      }
  
      if (mailbox == null) {
        input_buffer[input_index++] = 0;
      } else {
          input_buffer[input_index++] = 16;
          int str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(mailbox);
          System.arraycopy(mailbox, 0, input_buffer, input_index, str_len);
        if ((trpc_version >= 10) && (encrypt == 1 || trpc_version >= 12)) {
          input_buffer[input_index+str_len] = 0;  // simple 0-terminate 
        for( int i=input_index; i<input_index+str_len+1;i++ )
            input_buffer[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input_buffer[i], sh_handle);
          input_index += str_len+1;
        } else {
          input_index += str_len;
          // add 0 to string, since that doesn't happen automatically
          input_buffer[input_index++] = 0;
        }
      }
  
      // secure_handle
      com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input_buffer, input_index, sh.secure_handle, trpc_version, sh_handle, encrypt);
      input_index += 4;

    if (input_index != input_length)
      System.err.println("SCAN_getSavedAttributesListEx: ERROR: input_index " + input_index + " != input_length " + input_length);

  // make the request
  int[] local_error = new int[1];

  local_error[0] = 0;

  if (sh.server_handle.m_socket == null) {
    local_error[0] = -88;
    output_buffer = null;
  }


  if (local_error[0] == 0)
    if (trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint == 1) {
      output_buffer = sh.server_handle.m_socket.trpc_call("SCAN_getSavedAttributesListEx", input_buffer, local_error, trpc_version, 1, 4001, sh.server_handle.timeout, 0, fish_counter,"match",ticket);
    } else {
      output_buffer = sh.server_handle.m_socket.trpc_call("SCAN_getSavedAttributesListEx", input_buffer, local_error, trpc_version, 1, 4001, sh.server_handle.timeout, 0, fish_counter,"065f44ea7160eea75b704548470b0405",ticket);
    }

  if (output_buffer != null)
    output_length = output_buffer.length;
  else
    if (local_error[0] >= 0)
      local_error[0] = -1030;

  if (local_error[0] < 0) {
    int parse_error = local_error[0];
    output_length = parse_error;

    if (parse_error == -2) new_error = -2;
    else if (parse_error == -4) new_error = -99;
    else if (parse_error == -90) new_error = -102;
    else if (parse_error == -1027) new_error = -103;
    else if (parse_error == -1030) new_error = -10;
    else if (parse_error == -1035) new_error = -60;
    else if (parse_error == -89) new_error = -41;
    else if (parse_error == -88) new_error = -12;
    else if (parse_error == -87) new_error = -24;
    else
      new_error = -100;
  }

  // decode the return or output value
  if (output_length >= 0) {
    new_error = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, sh_handle, encrypt);
    output_index += 4;

    // After the status comes one flag byte. If it is 0 the list is null. Otherwise a new list is
    // decoded and output_index moves past it.
    if( ppsa != null) {
    if (output_buffer[output_index++] == 0)
       ppsa[0] = null;
    else {
      ppsa[0] = new ScanSavedAttributesList();
	output_index = ppsa[0].trpc_CLIENT_decode_struct_ScanSavedAttributesList_from_output(ppsa[0], zero_terminator, trpc_version, output_buffer, output_index, 0, 6, sh_handle, encrypt);
    }
  } else {
    if (output_buffer[output_index++] != 0)
    output_index = ppsa[0].trpc_CLIENT_decode_struct_ScanSavedAttributesList_from_output(ppsa[0], zero_terminator, trpc_version, output_buffer, output_index, 1, 6, sh_handle, encrypt);
  }


    // The decoded list must end exactly at the end of the reply, otherwise the result becomes -3.
    if (output_index != output_length) {
      System.err.println("SCAN_getSavedAttributesListEx: ERROR: output_index " + output_index + " != output_length " + output_length);
      new_error = -3;
    }
  }
 }  // synchronized

return new_error;
}



 /**
  * Worker thread for getSavedAttributesListEx. The result list is written into the caller's ppsa
  * array.
  */
 public class trpc_nonblocking_SCAN_getSavedAttributesListEx extends Thread
 {
   public trpc_nonblocking_SCAN_getSavedAttributesListEx(  com.brirolor.harmony_core.HarmonySessionHandle sh , byte[] mailbox , byte[] passwd , int category ,ScanSavedAttributesList[] ppsa     , com.brirolor.harmony_core.HarmonyNBTicket ticket, int trpc_use_backwards )
   {
	     super("trpc_nonblocking_SCAN_getSavedAttributesListEx_thread");
  	this.handle = sh;

this.mailbox=mailbox;
this.password=passwd;
this.category=category;
 this.ppsa=ppsa;


     this.nbticket = ticket;
     this.trpc_use_backwards=trpc_use_backwards;    
    } //constructor

    public void free() {
this.handle=null;
this.mailbox=null;
this.password=null;
 this.ppsa=null;

      this.nbticket = null;
    }

     public void run() {
     int error = 0;
     if(trpc_use_backwards==0){
  error = trpc_blocking_SCAN_getSavedAttributesListEx(handle ,mailbox ,password ,category ,ppsa , nbticket );
    }
    else{
    BridgeSCAN ScanBackwards = new BridgeSCAN();
    error = ScanBackwards.getSavedAttributesListEx(handle ,mailbox ,password ,category ,ppsa , nbticket );
    }
 // signal that we are finished if there is a ticket
        if ((nbticket != null))
        {
            nbticket.finished(error);
        }
        free();
   } // run

 com.brirolor.harmony_core.HarmonySessionHandle handle;

byte[] mailbox;

byte[] password;
int category;
ScanSavedAttributesList[] ppsa;

    com.brirolor.harmony_core.HarmonyNBTicket nbticket;
    int trpc_use_backwards;

 }


  /**
   * Public entry point. With a ticket, ppsa[0] is filled only after the ticket reports finished,
   * not when this method returns.
   */
  public int getSavedAttributesListEx(com.brirolor.harmony_core.HarmonySessionHandle sh, byte[] mailbox, byte[] passwd, int category,ScanSavedAttributesList[] ppsa  , com.brirolor.harmony_core.HarmonyNBTicket ticket )
 {
   int new_error =0;
   int trpc_use_backwards = 0;
   if (sh.server_handle != null) {
     if (sh.server_handle.backwards) trpc_use_backwards = 1;
   }
   if (new_error == 0) {    if (ticket == null) {

       if (trpc_use_backwards != 0){
        BridgeSCAN ScanBackwards = new BridgeSCAN();
        new_error = ScanBackwards.getSavedAttributesListEx(sh ,mailbox ,passwd ,category ,ppsa   ,ticket );
        return new_error;
       }


      com.brirolor.harmony_core.HarmonyNBTicket trpc_nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();
   trpc_nonblocking_SCAN_getSavedAttributesListEx my_nonbl_object = new trpc_nonblocking_SCAN_getSavedAttributesListEx(  sh ,mailbox ,passwd ,category ,ppsa     ,  trpc_nbticket, trpc_use_backwards);
      my_nonbl_object.start();
      trpc_nbticket.block();
      trpc_nbticket.cancel();
      double[] progress = {0.0};
      int[] error = {0};
      int[] action = {0};
      trpc_nbticket.check_progress(progress, error, action);
      new_error = action[0];
    } else {
      new_error = 0;	
      ticket.server_handle = sh.server_handle;
      trpc_nonblocking_SCAN_getSavedAttributesListEx my_nonbl_object = new trpc_nonblocking_SCAN_getSavedAttributesListEx(  sh , mailbox ,passwd ,category ,ppsa  ,  ticket, trpc_use_backwards);
      sh.server_handle.addFunction(my_nonbl_object);
    }
  } //new_error == 0
   return new_error; 
  }

}
