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
	 * Counts 12 bytes for the three ints, plus 1 presence byte for info, plus the size of info
	 * when it is present.
	 */
	public int trpc_CLIENT_tally_struct_HarmonyServerStatusEvent_size( HarmonyServerStatusEvent s,int v ) {
		int size = 0;
		size += 4;
		size += 4;
		size += 4;
		if( s.info == null ) size++;
		else {
			size++;
			size += s.info.trpc_CLIENT_tally_struct_HarmonyServerStatusInfo_size(s.info,v);
		}
		return size;
	}
	
	/**
	 * Writes fields in reverse order, starting with info and ending with highest_priority_event;
	 * the decoder reads them in the same order.
	 */
	public int trpc_CLIENT_encode_struct_HarmonyServerStatusEvent_as_input( HarmonyServerStatusEvent s, int v, byte[] b, int i, HarmonyServerHandle server,int cb_count) {
		int pos = i;
		if( s.info == null ) b[pos++] = 0;
		else {
			b[pos++] = 0x10;
			pos = s.info.trpc_CLIENT_encode_struct_HarmonyServerStatusInfo_as_input(s.info,v,b,pos,server,cb_count);
		}
		EFRPCUtility.int32ToBuffer(b, pos, s.d, v, server, cb_count);
		pos += 4;
		EFRPCUtility.int32ToBuffer(b, pos, s.most_recent_event, v, server, cb_count);
		pos += 4;
		EFRPCUtility.int32ToBuffer(b, pos, s.highest_priority_event, v, server, cb_count);
		pos+=4;
		return pos;
	}
	
	
	public int trpc_CLIENT_decode_struct_HarmonyServerStatusEvent_from_output( HarmonyServerStatusEvent s, boolean z, int v,byte[] b, int i,int mode,int xh3,HarmonyServerHandle w,int cb_count) {
		int pos = i; 
		int allocSize = 0x10; 
		// When bit 4 of xh3 is clear, info must already exist before decoding; when it is set, a
		// new info is created. Mode 1 only moves pos past the fields without storing them.
		if( (xh3&4) == 0) {
			if( mode == 0 ) {
				if( b[pos++] == 0 ) s.info = null;
				else {
					pos = s.info.trpc_CLIENT_decode_struct_HarmonyServerStatusInfo_from_output( s.info, z,v, b, pos, 0,0,w,cb_count);
				}
				s.d = EFRPCUtility.bufferToint32(b,pos,v,w,cb_count);
				pos += 4;
				s.most_recent_event = EFRPCUtility.bufferToint32(b,pos,v,w,cb_count);
				pos += 4;
				s.highest_priority_event = EFRPCUtility.bufferToint32(b,pos,v,w,cb_count);
				pos += 4;
			}
			else {
				if( b[pos++] != 0 ) {
				   pos = s.info.trpc_CLIENT_decode_struct_HarmonyServerStatusInfo_from_output( s.info, z,v, b,pos, 1,0,w,cb_count);
				}
				pos += 4;
				pos += 4;
				pos += 4;
			}
		}
		else {
			if( mode == 0 ) {
				if( b[pos++] == 0 ) s.info = null;
				else {
					s.info = new HarmonyServerStatusInfo();
					pos = s.info.trpc_CLIENT_decode_struct_HarmonyServerStatusInfo_from_output( s.info, z,v, b, pos, 0,4,w,cb_count);
				}
				s.d= EFRPCUtility.bufferToint32(b,pos,v,w,cb_count);
				pos += 4;
				s.most_recent_event = EFRPCUtility.bufferToint32(b,pos,v,w,cb_count);
				pos += 4;
				s.highest_priority_event = EFRPCUtility.bufferToint32(b,pos,v,w,cb_count);
				pos += 4;
			}
			else {
				if( b[pos++] != 0 ) {
					pos = s.info.trpc_CLIENT_decode_struct_HarmonyServerStatusInfo_from_output( s.info, z,v, b,pos, 1,4,w,cb_count);
				}
				pos += 4;
				pos += 4;
				pos += 4;
			}
		}
		return pos;
	}
}
