/*
 * Holds one server status event and converts it to and from a byte buffer. The tally method
 * returns the byte count that the encoder writes. The decoder reads the same layout back: a
 * presence flag for server_handle, then a presence flag and a zero-terminated message, then
 * status_event_id, event_id and priority as 4-byte values. Each method works on the passed struct
 * s rather than on this object, and the encode and decode methods return the position just past
 * what they handled.
 */
package com.brirolor.harmony_core;

public class HarmonyServerStatusInfoEvent {
	public HarmonyServerStatusInfoEvent()
	{
		priority=0;
		event_id=0;
		status_event_id=0;
		message=null;
		server_handle=null;
	}
	/**
	 * Encoded last, after status_event_id and event_id.
	 */
	public int priority;
	public int event_id;
	public int status_event_id;
	/**
	 * Sent with a trailing zero byte after its text; null is sent as a single 0 flag byte and no
	 * text.
	 */
	public byte[] message;
	/**
	 * Only whether it is null is encoded; none of its contents are written or counted.
	 */
	public HarmonyServerHandle server_handle;
	

   /**
    * Sums the bytes the encoder writes for s. For a message whose bytestrlen is 3 this gives 12 +
    * 1 + (3 + 1) + 1 = 18, which matches the encoder's 1 + 1 + 3 + 1 + 12.
    */
   public int trpc_CLIENT_tally_struct_HarmonyServerStatusInfoEvent_size( HarmonyServerStatusInfoEvent s , int version){
	int size = 0;  
	size = size + 4; /* Account for element status_event_id */
	size = size + 4; /* Account for element event_id */
	size = size + 4; /* Account for element priority */
	size = size + 1;
	if( s.message != null ) {
		size = size + EFRPCUtility.bytestrlen(s.message)+1;
	 }

	// Flag byte for server_handle; the handle itself adds nothing to the size.
	size = size + 1;
	if( s.server_handle != null ) {
	}
	return size;
}

/**
 * Expects output_ptr to hold at least the tallied size from position onward. The write order must
 * match what the decoder reads.
 */
public int trpc_CLIENT_encode_struct_HarmonyServerStatusInfoEvent_as_input( HarmonyServerStatusInfoEvent s, int version, byte[] output_ptr, int position, HarmonyServerHandle handle, int encrypt ) {
		int currentpos = position;
						
				/* Presence flag per reference: 0 = null, 16 = present */
				if (s.server_handle == null) {
					output_ptr[currentpos] = 0;
					currentpos++;
				}
				else {
					output_ptr[currentpos] = 16;
					currentpos++;
				}
				if (s.message == null) {
					output_ptr[currentpos] = 0;
					currentpos++;
				}
				else {
					int l;
					
					output_ptr[currentpos] = 16;
					currentpos++;
					l = EFRPCUtility.bytestrlen(s.message);
	
					System.arraycopy(s.message, 0, output_ptr, currentpos, l);
					// With version 10 or higher and encrypt 1, the terminator is written
					// first so it gets encrypted along with the text. Otherwise both are written
					// in plain form.
					if ((version >=10) && (encrypt == 1)) {
						output_ptr[currentpos +l] = 0;
						for ( int i=currentpos; i<currentpos + l+1; i++ ) {
							output_ptr[i] = EFRPCUtility.encryptByte( output_ptr[i], handle );
						}
						currentpos += l+1;
					}
					else {
						currentpos += l;
						output_ptr[currentpos] = 0;
						currentpos++;
					}
				}
	
			// Each int32ToBuffer call receives version, handle and encrypt; the position then
			// moves on by 4 bytes.
			EFRPCUtility.int32ToBuffer(output_ptr, currentpos, s.status_event_id, version, handle, encrypt);
			currentpos += 4;
	
			EFRPCUtility.int32ToBuffer(output_ptr, currentpos, s.event_id, version, handle, encrypt);
			currentpos += 4;
	
			EFRPCUtility.int32ToBuffer(output_ptr, currentpos, s.priority, version, handle, encrypt);
			currentpos += 4;
	
				return currentpos;	
}

/**
 * Reads the layout written by the encoder. A skip other than 0 only advances past the fields
 * without setting s.
 */
public int trpc_CLIENT_decode_struct_HarmonyServerStatusInfoEvent_from_output( HarmonyServerStatusInfoEvent s, boolean zero_terminator, int version, byte[] input_ptr, int position, int skip, int mode, HarmonyServerHandle handle, int encrypt )
	{
		int currentpos = position;
				
		// Receives from bufferToString the number of bytes the string took, including its
		// terminator.
		int[] ppointer = new int[1];
		
// With mode bit 4 set, a nonzero handle flag replaces s.server_handle with a new, empty
// HarmonyServerHandle.
if ( (mode & 4) != 0 ) {
						if ( skip== 0 ) {
			if (input_ptr[currentpos] == 0) {
				currentpos++; 
				s.server_handle = null;
			}
			else {
				currentpos++;
				s.server_handle= new HarmonyServerHandle();
			}
			if (input_ptr[currentpos] == 0) {
				currentpos++; 
				s.message = null;
			}
			else {
				currentpos++;
				s.message= EFRPCUtility.bufferToString( input_ptr, currentpos,  zero_terminator, version, handle, ppointer, encrypt);
				currentpos += ppointer[0];
			}
			s.status_event_id  = EFRPCUtility.bufferToint32( input_ptr, currentpos , version, handle, encrypt); 
			currentpos += 4;
			s.event_id  = EFRPCUtility.bufferToint32( input_ptr, currentpos , version, handle, encrypt); 
			currentpos += 4;
			s.priority  = EFRPCUtility.bufferToint32( input_ptr, currentpos , version, handle, encrypt); 
			currentpos += 4;
		}
		else {
			// Skip path: it reads only the flags and lengths, so it leaves s untouched.
			if (input_ptr[currentpos] == 0) {
				currentpos++; 
			}
			else {
				currentpos++;
			}
			if (input_ptr[currentpos] == 0) {
				currentpos++; 
			}
			else {
				currentpos++;
				// The string is decoded only to learn how far to advance, and the decoded value is
				// discarded.
				int[] dpointer = new int[1];
				EFRPCUtility.bufferToString(input_ptr, currentpos,  zero_terminator, version, handle, dpointer, encrypt);
				currentpos = currentpos + dpointer[0];
			}
				currentpos += 4;
				currentpos += 4;
				currentpos += 4;
		}
return currentpos;
} else {
						if ( skip== 0 ) {
			if (input_ptr[currentpos] == 0) {
				currentpos++; 
				s.server_handle = null;
			}
			else {
				// Without mode bit 4, a nonzero flag leaves s.server_handle as it was.
				currentpos++;
			}
			if (input_ptr[currentpos] == 0) {
				currentpos++; 
				s.message = null;
			}
			else {
				currentpos++;
				s.message= EFRPCUtility.bufferToString(input_ptr, currentpos,  zero_terminator, version, handle, ppointer, encrypt);
				currentpos += ppointer[0];
			}
			s.status_event_id  = EFRPCUtility.bufferToint32( input_ptr, currentpos , version, handle, encrypt); 
			currentpos += 4;
			s.event_id  = EFRPCUtility.bufferToint32( input_ptr, currentpos , version, handle, encrypt); 
			currentpos += 4;
			s.priority  = EFRPCUtility.bufferToint32( input_ptr, currentpos , version, handle, encrypt); 
			currentpos += 4;
		}
		else {
			if (input_ptr[currentpos] == 0) {
				currentpos++; 
			}
			else {
				currentpos++;
			}
			if (input_ptr[currentpos] == 0) {
				currentpos++; 
			}
			else {
				currentpos++;
				int[] dpointer = new int[1];
				EFRPCUtility.bufferToString(input_ptr, currentpos,  zero_terminator, version, handle, dpointer, encrypt);
				currentpos = currentpos + dpointer[0];
			}
				currentpos += 4;
				currentpos += 4;
				currentpos += 4;
		}
return currentpos;
}
}
}
