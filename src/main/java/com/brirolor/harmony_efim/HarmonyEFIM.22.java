package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM
{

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

}
