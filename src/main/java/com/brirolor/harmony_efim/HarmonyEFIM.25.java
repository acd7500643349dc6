package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyFSP_List;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client stubs for the EFIM remote calls. Each call has a blocking form that marshals arguments
 * and runs the call on the handle's socket, a thread class that runs it in the background, and a
 * public entry point that picks synchronous or queued execution.
 */
public class HarmonyEFIM {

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
                    int final_place_in_line[]=new int [1];

                    // The call's return value is read back from the third slot filled by
                    // check_progress.
                    local_nbticket.check_progress(final_progress, final_state, final_place_in_line);
                    local_nbticket = null;
                 result= final_place_in_line[0];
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
                    int final_place_in_line[]=new int [1];

                    local_nbticket.check_progress(final_progress, final_state, final_place_in_line);
                    local_nbticket = null;
                 result= final_place_in_line[0];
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
                    int final_place_in_line[]=new int [1];

                    local_nbticket.check_progress(final_progress, final_state, final_place_in_line);
                    local_nbticket = null;
                 result= final_place_in_line[0];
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

}
