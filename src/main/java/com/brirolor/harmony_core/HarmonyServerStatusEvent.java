/*
 * Holds a server status event: two event ints, an int d and an optional chain of
 * HarmonyServerStatusInfo nodes. The class tallies the wire size, encodes into a byte array and
 * decodes from one. Fields go on the wire as a presence byte with the info chain first, then d,
 * most_recent_event and highest_priority_event, and decoding reads them in that order. Every int
 * passes through EFRPCUtility with the version, handle and encrypt values.
 */
package com.brirolor.harmony_core;

public class HarmonyServerStatusEvent      
{
    public int highest_priority_event;
    public int most_recent_event;
    public int d;
    public HarmonyServerStatusInfo info; 
    
    public HarmonyServerStatusEvent()
    {
    	highest_priority_event = 0;
    	most_recent_event = 0;
    	d = 0;
    	info =null;
    }
    
	
	/**
	 * Counts the same bytes as the encoder in a different order. With info null the total is 4 + 4
	 * + 4 + 1 = 13.
	 */
	public int trpc_CLIENT_tally_struct_HarmonyServerStatusEvent_size( HarmonyServerStatusEvent s,int version ) {
		int size = 0;
		size += 4;
		size += 4;
		size += 4;
		if( s.info == null ) size++;
		else {
			size++;
			size += s.info.trpc_CLIENT_tally_struct_HarmonyServerStatusInfo_size(s.info,version);
		}
		return size;
	}
	
	/**
	 * b must hold at least the tallied size from index i; the method returns the index just past
	 * the last byte written.
	 */
	public int trpc_CLIENT_encode_struct_HarmonyServerStatusEvent_as_input( HarmonyServerStatusEvent s, int version, byte[] b, int i, HarmonyServerHandle handle,int encrypt) {
		int pos = i;
		if( s.info == null ) b[pos++] = 0;
		else {
			// Any nonzero byte marks the chain present, because the decoder only tests for zero.
			b[pos++] = 0x10;
			pos = s.info.trpc_CLIENT_encode_struct_HarmonyServerStatusInfo_as_input(s.info,version,b,pos,handle,encrypt);
		}
		EFRPCUtility.int32ToBuffer(b, pos, s.d, version, handle, encrypt);
		pos += 4;
		EFRPCUtility.int32ToBuffer(b, pos, s.most_recent_event, version, handle, encrypt);
		pos += 4;
		EFRPCUtility.int32ToBuffer(b, pos, s.highest_priority_event, version, handle, encrypt);
		pos+=4;
		return pos;
	}
	
	
	public int trpc_CLIENT_decode_struct_HarmonyServerStatusEvent_from_output( HarmonyServerStatusEvent s, boolean zero_terminator, int version,byte[] b, int i,int skip,int mode,HarmonyServerHandle handle,int encrypt) {
		int pos = i; 
		// When bit 4 of mode is clear, info must already exist before decoding; when it is set, a
		// new info is created. A nonzero skip only moves pos past the fields without storing them.
		if( (mode&4) == 0) {
			if( skip == 0 ) {
				if( b[pos++] == 0 ) s.info = null;
				else {
					pos = s.info.trpc_CLIENT_decode_struct_HarmonyServerStatusInfo_from_output( s.info, zero_terminator,version, b, pos, 0,0,handle,encrypt);
				}
				s.d = EFRPCUtility.bufferToint32(b,pos,version,handle,encrypt);
				pos += 4;
				s.most_recent_event = EFRPCUtility.bufferToint32(b,pos,version,handle,encrypt);
				pos += 4;
				s.highest_priority_event = EFRPCUtility.bufferToint32(b,pos,version,handle,encrypt);
				pos += 4;
			}
			else {
				// When skipping, a present chain is still decoded into a throwaway node, because
				// its messages have variable length and only decoding finds where it ends.
				if( b[pos++] != 0 ) {
				   HarmonyServerStatusInfo skipInfo = new HarmonyServerStatusInfo();
				   pos = skipInfo.trpc_CLIENT_decode_struct_HarmonyServerStatusInfo_from_output( skipInfo, zero_terminator,version, b,pos, 1,0,handle,encrypt);
				}
				// Skips the three 4-byte ints: d, most_recent_event and highest_priority_event.
				pos += 4;
				pos += 4;
				pos += 4;
			}
		}
		else {
			if( skip == 0 ) {
				if( b[pos++] == 0 ) s.info = null;
				else {
					s.info = new HarmonyServerStatusInfo();
					// Mode 4 passes down the chain, so every nested node is newly allocated too.
					pos = s.info.trpc_CLIENT_decode_struct_HarmonyServerStatusInfo_from_output( s.info, zero_terminator,version, b, pos, 0,4,handle,encrypt);
				}
				s.d= EFRPCUtility.bufferToint32(b,pos,version,handle,encrypt);
				pos += 4;
				s.most_recent_event = EFRPCUtility.bufferToint32(b,pos,version,handle,encrypt);
				pos += 4;
				s.highest_priority_event = EFRPCUtility.bufferToint32(b,pos,version,handle,encrypt);
				pos += 4;
			}
			else {
				if( b[pos++] != 0 ) {
					HarmonyServerStatusInfo skipInfo = new HarmonyServerStatusInfo();
					pos = skipInfo.trpc_CLIENT_decode_struct_HarmonyServerStatusInfo_from_output( skipInfo, zero_terminator,version, b,pos, 1,4,handle,encrypt);
				}
				pos += 4;
				pos += 4;
				pos += 4;
			}
		}
		return pos;
	}
}
