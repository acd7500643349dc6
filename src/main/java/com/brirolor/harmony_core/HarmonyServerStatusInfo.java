/*
 * Describes one node of a singly linked list of server status records, each with a timestamp,
 * priority, event id, status flag and message bytes. Tally, encode and decode each recurse along
 * next, so their recursion depth equals the chain length. On the wire a node writes its next link
 * first, then the message, status, event_id, priority and timestamp. The deepest node's fields
 * therefore come before those of the nodes that link to it.
 */
package com.brirolor.harmony_core;

public class HarmonyServerStatusInfo      
{
	
	public long timestamp;
	public int priority;
	public int event_id;
	public boolean status;
	public byte [] message;
	public HarmonyServerStatusInfo next;
	
	public HarmonyServerStatusInfo ()
	{
		timestamp = 0;
		priority = 0;
		event_id = 0;
		status = false;
		message = null;
		next = null;
	}
	
	
	/**
	 * Example with bytestrlen(message) = 2 and next null: 8 + 4 + 4 + 4, plus 1 + 2 + 1 for the
	 * message, plus 1 for next, giving 25.
	 */
	public int trpc_CLIENT_tally_struct_HarmonyServerStatusInfo_size( HarmonyServerStatusInfo s,int  version ) {
		int size = 0;
		size += 8;
		size += 4;
		size += 4;
		size += 4;
		if( s.message == null ) size++;
		else {
			// One presence byte, then the message bytes plus the terminator byte the encoder
			// writes.
			size++;
			size += EFRPCUtility.bytestrlen(s.message) + 1;
		}
		if( s.next == null ) size++;
		else {
			size++;
			size += s.next.trpc_CLIENT_tally_struct_HarmonyServerStatusInfo_size(s.next,version);
		}
		return size;
	}

	/**
	 * b must hold the tallied size from index i; the method returns the index just past the
	 * timestamp.
	 */
	public int trpc_CLIENT_encode_struct_HarmonyServerStatusInfo_as_input( HarmonyServerStatusInfo s, int version, byte[] b, int i,HarmonyServerHandle handle,int encrypt) {
		int pos = i;
		if( s.next == null ) b[pos++] = 0;
		else {
			b[pos++] = 0x10;
			pos = s.next.trpc_CLIENT_encode_struct_HarmonyServerStatusInfo_as_input(s.next,version,b,pos,handle,encrypt);
		}
		if( s.message == null ) b[pos++] = 0;
		else {
			b[pos++] = 0x10;
			int msglen = EFRPCUtility.bytestrlen(s.message);
			// Copies only the first msglen bytes; the terminator is written separately below.
			System.arraycopy( s.message, 0, b, pos, msglen );
			// From version 10, when encrypt is 1, the message bytes and the terminator are encrypted
			// together; otherwise they are written as plain bytes.
			if( version >= 10 && encrypt == 1) {
				b[pos + msglen] = 0;
				for(int i2=pos;i2 < pos + msglen + 1;i2++)
				  b[i2] = EFRPCUtility.encryptByte(b[i2],handle);
				pos += (msglen +1);
			}
            else {
        		pos += msglen;
        		b[pos++] = 0;
            }
		}
		// The boolean takes 4 bytes, matching the 4 the tally counts for it.
		EFRPCUtility.booleanToBuffer(b, pos, s.status, version, handle, encrypt);
		pos += 4;  
		EFRPCUtility.int32ToBuffer(b, pos, s.event_id, version, handle, encrypt);
		pos += 4;  
		EFRPCUtility.int32ToBuffer(b, pos, s.priority, version, handle, encrypt);
		pos+=4;
		EFRPCUtility.uint64ToBuffer(b, pos, s.timestamp, version, handle, encrypt);
		pos+=8;	
		return pos;
	}
	
	/**
	 * Returns the index just past this node's timestamp. The string length is not fixed, so pos
	 * advances by the count bufferToString reports through the one-element size array.
	 */
	public int trpc_CLIENT_decode_struct_HarmonyServerStatusInfo_from_output( HarmonyServerStatusInfo s, boolean zero_terminator, int version,byte[] b, int i,int skip,int mode,HarmonyServerHandle handle,int encrypt) {
		int pos = i; 
		if( (mode&4) == 0) {
			if( skip == 0 ) {
				if( b[pos++] == 0 ) s.next = null;
				else {
					// In this mode s.next must already hold a node wherever the stream marks one
					// present, since the existing chain is filled in place.
					pos = s.next.trpc_CLIENT_decode_struct_HarmonyServerStatusInfo_from_output( s.next, zero_terminator,version, b, pos, 0,0,handle,encrypt);
				}
				if( b[pos++] == 0 ) s.message = null;
				else {
					int[] size = new int[1];
					s.message = EFRPCUtility.bufferToString(b,pos,zero_terminator,version,handle,size,encrypt);
					pos += size[0];
				}
				s.status = EFRPCUtility.bufferToboolean(b,pos,version,handle,encrypt);
				pos += 4;
				s.event_id = EFRPCUtility.bufferToint32(b,pos,version,handle,encrypt);
				pos += 4;
				s.priority = EFRPCUtility.bufferToint32(b,pos,version,handle,encrypt);
				pos += 4;
				s.timestamp = EFRPCUtility.bufferTouint64(b,pos,version,handle,encrypt);
				pos += 8;	
			}
			else {
				if( b[pos++] != 0 ) {
					HarmonyServerStatusInfo skipNext = new HarmonyServerStatusInfo();
					pos = skipNext.trpc_CLIENT_decode_struct_HarmonyServerStatusInfo_from_output( skipNext, zero_terminator,version, b,pos, 1,0,handle,encrypt);
				}
				// Skipping still calls bufferToString so that size reports how far to move.
				if( b[pos++] != 0 ) {
					int[] size = new int[1];
					EFRPCUtility.bufferToString(b,pos,zero_terminator,version,handle,size,encrypt);
					pos += size[0];
				}
				// Skips 20 bytes: 4 each for status, event_id and priority, and 8 for timestamp.
				pos += 4;
				pos += 4;
				pos += 4;
				pos += 8;
			}
		}
		else {
			if( skip == 0 ) {
				if( b[pos++] == 0 ) s.next = null;
				else {
					// A new node is made for each present link, so mode 4 decodes into an empty
					// object without needing a chain built beforehand.
					s.next = new HarmonyServerStatusInfo();
					pos = s.next.trpc_CLIENT_decode_struct_HarmonyServerStatusInfo_from_output( s.next, zero_terminator,version, b, pos, 0,4,handle,encrypt);
				}
				if( b[pos++] == 0 ) s.message = null;
				else {
					int[] size = new int[1];
					s.message = EFRPCUtility.bufferToString(b,pos,zero_terminator,version,handle,size,encrypt);
					pos += size[0];
				}
				s.status = EFRPCUtility.bufferToboolean(b,pos,version,handle,encrypt);
				pos += 4;
				s.event_id = EFRPCUtility.bufferToint32(b,pos,version,handle,encrypt);
				pos += 4;
				s.priority = EFRPCUtility.bufferToint32(b,pos,version,handle,encrypt);
				pos += 4;
				s.timestamp = EFRPCUtility.bufferTouint64(b,pos,version,handle,encrypt);
				pos += 8;
			}
			else {
				if( b[pos++] != 0 ) {
					HarmonyServerStatusInfo skipNext = new HarmonyServerStatusInfo();
					pos = skipNext.trpc_CLIENT_decode_struct_HarmonyServerStatusInfo_from_output( skipNext, zero_terminator,version, b,pos, 1,4,handle,encrypt);
				}
				if( b[pos++] != 0 ) {
					int[] size = new int[1];
					EFRPCUtility.bufferToString(b,pos,zero_terminator,version,handle,size,encrypt);
					pos += size[0];
				}
				pos += 4;
				pos += 4;
				pos += 4;
				pos += 8;
			}
		}
		return pos;
	}
}
