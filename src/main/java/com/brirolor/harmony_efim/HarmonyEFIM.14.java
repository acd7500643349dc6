package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM
{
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

        if (trpc_blocking_EFIM_asu_i_fingerprint==-1) {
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

        if (trpc_blocking_EFIM_ai8_io_fingerprint==-1) {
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

        if (trpc_blocking_EFIM_ai16_io_fingerprint==-1) {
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


}
