package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM {

public int asizestruct16_o(
    HarmonyServerHandle server_handle,
    com.brirolor.harmony_efi.SizeStruct[] foo,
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
    com.brirolor.harmony_efi.SizeStruct[] foo,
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
        int trpc_no_conv=server_handle.encrypt;
        boolean trpc_strip_zero=server_handle.zero_terminator;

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
            EFRPCUtility.int32ToBuffer(trpc_input, trpc_index, sz[0], trpc_version, server_handle,trpc_no_conv);// marshal int32
            trpc_index += 4;
        }
        if (foo != null)
        {
           trpc_input[trpc_index++]=0x10;
              for (trpc_r_num_struct_SizeStruct=0;
               trpc_r_num_struct_SizeStruct<sz[0];
               trpc_r_num_struct_SizeStruct++)
               {
                  trpc_index=foo[trpc_r_num_struct_SizeStruct].trpc_CLIENT_encode_struct_SizeStruct_as_input(foo[trpc_r_num_struct_SizeStruct], trpc_version, trpc_input, trpc_index, server_handle,trpc_no_conv);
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
            return_value=EFRPCUtility.bufferToint32(trpc_output, trpc_o_idx, trpc_version, server_handle,trpc_no_conv); // unmarshal int32
            trpc_o_idx += 4;

            if (sz != null)
            {
                if (trpc_output[trpc_o_idx++]==0)
                {
                   sz = null;
                } 
                else
                {
                    sz[0]=EFRPCUtility.bufferToint32(trpc_output, trpc_o_idx, trpc_version, server_handle,trpc_no_conv); // unmarshal int32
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
                   trpc_o_idx=foo[trpc_r_num_struct_SizeStruct].trpc_CLIENT_decode_struct_SizeStruct_from_output(foo[trpc_r_num_struct_SizeStruct], trpc_strip_zero,trpc_version,trpc_output,trpc_o_idx,0,3, server_handle, trpc_no_conv);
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
    	com.brirolor.harmony_efi.SizeStruct[] foo;
    	int[] sz;
    	HarmonyNBTicket nbticket;
    	int trpc_use_backwards;
        public trpc_nonblocking_EFIM_asizestruct32_io(HarmonyEFIM owner, HarmonyServerHandle hh, com.brirolor.harmony_efi.SizeStruct[] foo, int[] sz, HarmonyNBTicket nb, int b)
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
    com.brirolor.harmony_efi.SizeStruct[] foo,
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
    com.brirolor.harmony_efi.SizeStruct[][] foo,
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
        int trpc_no_conv=server_handle.encrypt;
        boolean trpc_strip_zero=server_handle.zero_terminator;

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
            return_value=EFRPCUtility.bufferToint32(trpc_output, trpc_o_idx, trpc_version, server_handle,trpc_no_conv); // unmarshal int32
            trpc_o_idx += 4;

            if (sz != null)
            {
                if (trpc_output[trpc_o_idx++]==0)
                {
                   sz = null;
                } 
                else
                {
                    sz[0]=EFRPCUtility.bufferToint64(trpc_output, trpc_o_idx, trpc_version, server_handle,trpc_no_conv); // unmarshal int64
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
                      foo[0] = new com.brirolor.harmony_efi.SizeStruct[(int) sz[0]];
                   }

                   for (trpc_r_num_struct_SizeStruct = 0; trpc_r_num_struct_SizeStruct<sz[0]; trpc_r_num_struct_SizeStruct++)
                   {
                       foo[0][trpc_r_num_struct_SizeStruct]=new com.brirolor.harmony_efi.SizeStruct();
                   }

                   for (trpc_r_num_struct_SizeStruct=0;
                        trpc_r_num_struct_SizeStruct<(int) sz[0];
                        trpc_r_num_struct_SizeStruct++)
                   {
                      trpc_o_idx=foo[0][trpc_r_num_struct_SizeStruct].trpc_CLIENT_decode_struct_SizeStruct_from_output(foo[0][trpc_r_num_struct_SizeStruct], trpc_strip_zero,trpc_version,trpc_output,trpc_o_idx,0,6, server_handle, trpc_no_conv);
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
                      trpc_o_idx=foo[0][trpc_r_num_struct_SizeStruct].trpc_CLIENT_decode_struct_SizeStruct_from_output(foo[0][trpc_r_num_struct_SizeStruct], trpc_strip_zero,trpc_version,trpc_output,trpc_o_idx,1,6, server_handle, trpc_no_conv);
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
    	com.brirolor.harmony_efi.SizeStruct[][] foo;
    	long[] sz;
    	HarmonyNBTicket nbticket;
    	int trpc_use_backwards;
        public trpc_nonblocking_EFIM_asizestruct64_om(HarmonyEFIM owner, HarmonyServerHandle hh, com.brirolor.harmony_efi.SizeStruct[][] foo, long[] sz, HarmonyNBTicket nb, int b)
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
    com.brirolor.harmony_efi.SizeStruct[][] foo,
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

}
