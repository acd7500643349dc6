package com.brirolor.harmony_efim;

import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM {
    
    private int trpc_blocking_EFIM_as_o_fingerprint=-1;
    
	public int trpc_blocking_EFIM_as_o(
		HarmonyServerHandle cc, 
		com.brirolor.harmony_efi.EfimStruct s[],
		int np[],
		HarmonyNBTicket nbticket)
    {
		// The key and value are passed as given to the handle's fingerprint lookup; the value is
		// sent with the call unless the lookup returned 1.
		String fingerprint_key="68d4099f2dea58a55b6d43a30e1aab71";
		String fingerprint_value="bde85007a5e46392aa33bfa9364dbb8c";
		// The fingerprint field caches the lookup per instance. -1 means not yet looked up, so the
		// handle is asked at most once until it answers -2.
		if (trpc_blocking_EFIM_as_o_fingerprint==-1 && cc!=null){
			trpc_blocking_EFIM_as_o_fingerprint=cc.trpc_client_fingerprint_lookup(fingerprint_key, fingerprint_value);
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
		
		// The null check comes after the lookup because the lookup is skipped when cc is null.
		if (cc==null) {return -12;}
		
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
    	synchronized (cc.fish_state_mutex) {
        	long execution_sequence_number = EFRPCUtility.getFishCounter(cc);

    	
    	int encode_strategy 			= cc.trpc_version;
    	int ptr_format 					= cc.encrypt;
    	boolean terminate_strings 		= cc.zero_terminator;
    	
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
 			EFRPCUtility.int32ToBuffer(trpc_input, trpc_b_ind, np[0],encode_strategy,cc,ptr_format);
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
		if (cc.m_socket==null){
			client_internal_err_code[0]=-88;
			trpc_output=null;
		}
		if (client_internal_err_code[0]==0){
		// After a lookup result of 1, the literal "match" is sent in place of the fingerprint
		// value.
		if (trpc_blocking_EFIM_as_o_fingerprint==1)
		trpc_output = cc.m_socket.trpc_call("EFIM_as_o", trpc_input, 
				client_internal_err_code, 
				encode_strategy, 
				1, 
				19, 
				cc.timeout, 
				0, 
				execution_sequence_number,
				"match",
				nbticket);
		else trpc_output = cc.m_socket.trpc_call("EFIM_as_o", trpc_input, 
				client_internal_err_code, 
				encode_strategy, 
				1, 
				19, 
				cc.timeout, 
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
			function_return=EFRPCUtility.bufferToint32(trpc_output,trpc_r_ind,encode_strategy,cc,ptr_format);
			// The reply begins with the 4-byte return value. Next comes np's presence byte and its
			// 4-byte int when present, then s's presence byte and the encoded structs.
			trpc_r_ind=trpc_r_ind+4;
		
			if (np!=null){
				if (trpc_output[trpc_r_ind++]==trpc_a_void) {
					np=null;
				} else {
					np[0]=EFRPCUtility.bufferToint32(trpc_output,trpc_r_ind,encode_strategy,cc,ptr_format);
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
					 trpc_r_ind=s[trpc_a_index2].trpc_CLIENT_decode_struct_EfimStruct_from_output(s[trpc_a_index2], terminate_strings, encode_strategy, trpc_output, trpc_r_ind, 0,2,cc,ptr_format);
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
		com.brirolor.harmony_efi.EfimStruct foo[];
		int sz[];
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		
		public trpc_nonblocking_EFIM_as_o(
			HarmonyServerHandle server_handle,
			com.brirolor.harmony_efi.EfimStruct foo[],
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
		HarmonyServerHandle cc, 
		com.brirolor.harmony_efi.EfimStruct s[],
		int np[],
		HarmonyNBTicket nbticket
		)
    {
    	int function_err_code=0;
		int function_strategy=0;
    	// The backwards flag on the handle picks the BridgeEFIM path for both the blocking and
    	// queued forms.
    	if ((cc!=null)&&(cc.backwards))function_strategy=1;
    		if (nbticket==null){
    			if (function_strategy!=0){
    				function_err_code =new BridgeEFIM().as_o(cc, s,np,nbticket);
    			} else {
				// blocking call: run the request on a worker thread and wait for its result
				nbticket          =new HarmonyNBTicket();
				new trpc_nonblocking_EFIM_as_o(cc, s,np,nbticket,function_strategy).start();
				// block() waits for the worker's finished(). The returned code is then read back
				// as the third output of check_progress.
				nbticket.block();
				nbticket.cancel();
				double progress[]=new double[1];
				int homes_selected[]=new int[1];
				int homes_examined[]=new int[1];
				nbticket.check_progress(progress,homes_selected,homes_examined);
				function_err_code=homes_examined[0];
    			}
			
			} else {
				function_err_code=0;
				// The ticket is given the handle before the worker is queued.
				nbticket.server_handle=cc;
				cc.addFunction(new trpc_nonblocking_EFIM_as_o( cc, s,np,nbticket,function_strategy));
			}
    	return function_err_code;
    }
    
    private int trpc_blocking_EFIM_as_io_fingerprint=-1;
    
	public int trpc_blocking_EFIM_as_io(
		HarmonyServerHandle cc, 
		com.brirolor.harmony_efi.EfimStruct s[],
		int np[],
		HarmonyNBTicket nbticket)
    {
		String fingerprint_key="73be5e248a77d25a6e0c5b6ad7f31806";
		String fingerprint_value="a4047b2b340da5a45172c83a99623e1f";
		if (trpc_blocking_EFIM_as_io_fingerprint==-1 && cc!=null){
			trpc_blocking_EFIM_as_io_fingerprint=cc.trpc_client_fingerprint_lookup(fingerprint_key, fingerprint_value);
		}
		if (trpc_blocking_EFIM_as_io_fingerprint==0){
			return -99;
		}
		if (trpc_blocking_EFIM_as_io_fingerprint==-2){
			trpc_blocking_EFIM_as_io_fingerprint=-1;
		}
		
		if (cc==null) {return -12;}
		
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
		
    	synchronized (cc.fish_state_mutex) {
        	long execution_sequence_number = EFRPCUtility.getFishCounter(cc);

    	
    	int encode_strategy 			= cc.trpc_version;
    	int ptr_format 					= cc.encrypt;
    	boolean terminate_strings 		= cc.zero_terminator;
    	
        //** compute the input byte-buffer size **
 		pvoid=0;
 		
 		//** accumulate trpc input buffer size for ** [0] ** :: s
 		pvoid += 1;
			// Size tally for structs covers the first np[0] elements. So when s is present, np
			// must be non-null and s must hold at least np[0] entries.
			if (s!=null){
 		//** accumulate trpc input buffer size for struct types
		for (int trpc_b_index3=0;trpc_b_index3<np[0];trpc_b_index3++){
			pvoid+=s[trpc_b_index3].trpc_CLIENT_tally_struct_EfimStruct_size(s[trpc_b_index3], encode_strategy);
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
 			EFRPCUtility.int32ToBuffer(trpc_input, trpc_b_ind, np[0],encode_strategy,cc,ptr_format);
 			trpc_b_ind = trpc_b_ind + 4;
 		}
 		
		////** add 's' into the input buffer
 		if (s==null) {
   			trpc_input[trpc_b_ind++]=trpc_a_void;
  		} else {
   			trpc_input[trpc_b_ind++]=trpc_a_present;
 			for (int trpc_b_index2=0;trpc_b_index2<np[0];trpc_b_index2++){
 				trpc_b_ind = s[trpc_b_index2].trpc_CLIENT_encode_struct_EfimStruct_as_input(s[trpc_b_index2], encode_strategy, trpc_input, trpc_b_ind,cc,ptr_format); // marshall call
 			}		}
		
 		if (trpc_b_ind!=trpc_b_size) {
 			System.err.println("EFIM_as_io: ERROR: input_index "+trpc_b_ind+" != input_length "+trpc_b_size);
 		}
 		
 		//** make the call
		int client_internal_err_code[]=new int[1];
		client_internal_err_code[0]=0;
		if (cc.m_socket==null){
			client_internal_err_code[0]=-88;
			trpc_output=null;
		}
		if (client_internal_err_code[0]==0){
		if (trpc_blocking_EFIM_as_io_fingerprint==1)
		trpc_output = cc.m_socket.trpc_call("EFIM_as_io", trpc_input, 
				client_internal_err_code, 
				encode_strategy, 
				1, 
				19, 
				cc.timeout, 
				0, 
				execution_sequence_number,
				"match",
				nbticket);
		else trpc_output = cc.m_socket.trpc_call("EFIM_as_io", trpc_input, 
				client_internal_err_code, 
				encode_strategy, 
				1, 
				19, 
				cc.timeout, 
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
			function_return=EFRPCUtility.bufferToint32(trpc_output,trpc_r_ind,encode_strategy,cc,ptr_format);
			trpc_r_ind=trpc_r_ind+4;
		
			if (np!=null){
				if (trpc_output[trpc_r_ind++]==trpc_a_void) {
					np=null;
				} else {
					np[0]=EFRPCUtility.bufferToint32(trpc_output,trpc_r_ind,encode_strategy,cc,ptr_format);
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
					 trpc_r_ind=s[trpc_a_index2].trpc_CLIENT_decode_struct_EfimStruct_from_output(s[trpc_a_index2], terminate_strings, encode_strategy, trpc_output, trpc_r_ind, 0,3,cc,ptr_format);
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
		com.brirolor.harmony_efi.EfimStruct foo[];
		int sz[];
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		
		public trpc_nonblocking_EFIM_as_io(
			HarmonyServerHandle server_handle,
			com.brirolor.harmony_efi.EfimStruct foo[],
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
		HarmonyServerHandle cc, 
		com.brirolor.harmony_efi.EfimStruct s[],
		int np[],
		HarmonyNBTicket nbticket
		)
    {
    	int function_err_code=0;
		int function_strategy=0;
    	if ((cc!=null)&&(cc.backwards))function_strategy=1;
    		if (nbticket==null){
    			if (function_strategy!=0){
    				function_err_code =new BridgeEFIM().as_io(cc, s,np,nbticket);
    			} else {
				// blocking call: run the request on a worker thread and wait for its result
				nbticket          =new HarmonyNBTicket();
				new trpc_nonblocking_EFIM_as_io(cc, s,np,nbticket,function_strategy).start();
				nbticket.block();
				nbticket.cancel();
				double progress[]=new double[1];
				int homes_selected[]=new int[1];
				int homes_examined[]=new int[1];
				nbticket.check_progress(progress,homes_selected,homes_examined);
				function_err_code=homes_examined[0];
    			}
			
			} else {
				function_err_code=0;
				nbticket.server_handle=cc;
				cc.addFunction(new trpc_nonblocking_EFIM_as_io( cc, s,np,nbticket,function_strategy));
			}
    	return function_err_code;
    }
    
    private int trpc_blocking_EFIM_as_om_fingerprint=-1;
    
	/**
	 * In this call s is an out-parameter holder. s[0] receives a new array whose size is the count
	 * the server returns in np[0].
	 */
	public int trpc_blocking_EFIM_as_om(
		HarmonyServerHandle cc, 
		com.brirolor.harmony_efi.EfimStruct s[][],
		int np[],
		HarmonyNBTicket nbticket)
    {
		String fingerprint_key="62634db00ea44a0b1f8b1b8f58c63147";
		String fingerprint_value="84b69f8e3956661314d4447053bb538f";
		if (trpc_blocking_EFIM_as_om_fingerprint==-1 && cc!=null){
			trpc_blocking_EFIM_as_om_fingerprint=cc.trpc_client_fingerprint_lookup(fingerprint_key, fingerprint_value);
		}
		if (trpc_blocking_EFIM_as_om_fingerprint==0){
			return -99;
		}
		if (trpc_blocking_EFIM_as_om_fingerprint==-2){
			trpc_blocking_EFIM_as_om_fingerprint=-1;
		}
		
		if (cc==null) {return -12;}
		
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
		
    	synchronized (cc.fish_state_mutex) {
        	long execution_sequence_number = EFRPCUtility.getFishCounter(cc);

    	
    	int encode_strategy 			= cc.trpc_version;
    	int ptr_format 					= cc.encrypt;
    	boolean terminate_strings 		= cc.zero_terminator;
    	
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
		if (cc.m_socket==null){
			client_internal_err_code[0]=-88;
			trpc_output=null;
		}
		if (client_internal_err_code[0]==0){
		if (trpc_blocking_EFIM_as_om_fingerprint==1)
		trpc_output = cc.m_socket.trpc_call("EFIM_as_om", trpc_input, 
				client_internal_err_code, 
				encode_strategy, 
				1, 
				19, 
				cc.timeout, 
				0, 
				execution_sequence_number,
				"match",
				nbticket);
		else trpc_output = cc.m_socket.trpc_call("EFIM_as_om", trpc_input, 
				client_internal_err_code, 
				encode_strategy, 
				1, 
				19, 
				cc.timeout, 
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
			function_return=EFRPCUtility.bufferToint32(trpc_output,trpc_r_ind,encode_strategy,cc,ptr_format);
			trpc_r_ind=trpc_r_ind+4;
		
			if (np!=null){
				if (trpc_output[trpc_r_ind++]==trpc_a_void) {
					np=null;
				} else {
					np[0]=EFRPCUtility.bufferToint32(trpc_output,trpc_r_ind,encode_strategy,cc,ptr_format);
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
						s[0]=new  com.brirolor.harmony_efi.EfimStruct[np[0]];
					}
					// Elements are created before decoding because the decoder fills an existing
					// struct.
					for (int trpc_b_index4=0;s[0]!=null && trpc_b_index4<s[0].length;trpc_b_index4++){
						s[0][trpc_b_index4]=new com.brirolor.harmony_efi.EfimStruct();
					}
					for (int trpc_a_index5=0;s[0]!=null && trpc_a_index5<s[0].length;trpc_a_index5++){
						 trpc_r_ind=s[0][trpc_a_index5].trpc_CLIENT_decode_struct_EfimStruct_from_output(s[0][trpc_a_index5], terminate_strings, encode_strategy, trpc_output, trpc_r_ind, 0,6,cc,ptr_format);
						}
					} else {
					s[0]=null;
					}
			} else {
				// When the holder itself is null, this branch decodes into s[0] using the reply
				// count, with decode mode 1 instead of 0.
				if (trpc_output[trpc_r_ind++]!=0) {
				for (int trpc_a_index3=0;trpc_a_index3<np[0];trpc_a_index3++){
					 trpc_r_ind=s[0][trpc_a_index3].trpc_CLIENT_decode_struct_EfimStruct_from_output(s[0][trpc_a_index3], terminate_strings, encode_strategy, trpc_output, trpc_r_ind, 1,6,cc,ptr_format);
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
		com.brirolor.harmony_efi.EfimStruct foo[][];
		int sz[];
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		
		public trpc_nonblocking_EFIM_as_om(
			HarmonyServerHandle server_handle,
			com.brirolor.harmony_efi.EfimStruct foo[][],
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
	
}
