package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM {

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



}
