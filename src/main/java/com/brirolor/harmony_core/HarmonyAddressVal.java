/*
 * Converts an address value, an optional terminated byte string followed by a four-byte len, into
 * buffer bytes and reads it back. Tally predicts the encoded size, encode writes the string then
 * len, and decode reads them in the same order or, when skip is set, just steps over them. Each
 * encode and decode returns the offset after its data.
 */
package com.brirolor.harmony_core;

public class HarmonyAddressVal {
	public int len = 0;
	public byte[] val = null;
	public int trpc_CLIENT_tally_struct_HarmonyAddressVal_size(HarmonyAddressVal obj, int efi_rpc_version)
	{
		int size = 0;
		size += 4;
		// Presence byte, then bytestrlen bytes plus a terminator when val is set; the four bytes
		// above cover len.
		size += 1;
		if(obj.val != null)
		{
			size += EFRPCUtility.bytestrlen(obj.val) + 1;
		}
		return size;
	}

	public int trpc_CLIENT_encode_struct_HarmonyAddressVal_as_input(HarmonyAddressVal obj, int efi_rpc_version, byte buffer[], int buffOffset, HarmonyServerHandle handle,int encryption)
	{
		int cur_offset = buffOffset;

		if (obj.val == null)
			buffer[cur_offset++] = 0x00;
		else
		{
			// 0x10 marks val as present; the decoder reads a string only after a nonzero marker.
			buffer[cur_offset++] = 0x10;
			int strLen = EFRPCUtility.bytestrlen(obj.val);
			System.arraycopy(obj.val, 0, buffer, cur_offset, strLen);
			// encryption 1 with version 0xa or later: the string and its terminator are encrypted
			if (efi_rpc_version >= 0xa && encryption == 1) {
			// The terminator is written before the loop, so it is encrypted with the string.
			buffer[cur_offset + strLen] = 0x00;
			for (int i = cur_offset; i < cur_offset + strLen + 1; ++i)
				buffer[i] = EFRPCUtility.encryptByte(buffer[i], handle);
			cur_offset = cur_offset + strLen + 1;
			} else {
			cur_offset += strLen;
			buffer[cur_offset++] = 0x00;
			}
		}
		
		// len comes after the string, the reverse of HarmonyAddressValEx, which writes len first.
		EFRPCUtility.int32ToBuffer(buffer, cur_offset, obj.len, efi_rpc_version ,handle,encryption);
		cur_offset += 4;

		return cur_offset;
	}

	public int trpc_CLIENT_decode_struct_HarmonyAddressVal_from_output(HarmonyAddressVal obj, boolean zero_terminator, int efi_rpc_version, byte buffer[], int buffOffset, int skip, int mode, HarmonyServerHandle handle,int encryption)
	{
		int cur_offset = buffOffset;
		// Both mode branches take identical steps in this class.
		if ((mode & 0x4) == 0x00)
		{
			if(skip == 0)
			{
				if (buffer[cur_offset++] == 0x00)
					obj.val = null;
				else
				{

					int[] decLen = new int[1];
					obj.val = EFRPCUtility.bufferToString(buffer, cur_offset, zero_terminator, efi_rpc_version, handle, decLen,encryption);

					cur_offset += (decLen[0]);
				}
				
				// len follows the string, so it is read only after decLen has moved the offset
				// past the string.
				obj.len = EFRPCUtility.bufferToint32(buffer,cur_offset, efi_rpc_version, handle, encryption);
				cur_offset += 4;
			}
			else
			{
                if (buffer[cur_offset++] != 0x00)
                {
                    int[] decLen = new int[1];
                    EFRPCUtility.bufferToString(buffer, cur_offset, zero_terminator, efi_rpc_version, handle, decLen,encryption);
                    cur_offset += (decLen[0]);
                }
				// Steps over the four-byte len without reading it.
				cur_offset += 4;
			}

		}
		else 
		{
			if(skip == 0)
			{
				if (buffer[cur_offset++] == 0x00)
				obj.val = null;
				else
				{

					int[] decLen = new int[1];
					obj.val = EFRPCUtility.bufferToString(buffer, cur_offset, zero_terminator, efi_rpc_version, handle, decLen,encryption);

					cur_offset += (decLen[0]);
				}
				obj.len = EFRPCUtility.bufferToint32(buffer,cur_offset, efi_rpc_version, handle,encryption);
				 cur_offset += 4;
			}
			else
			{
				
				if (buffer[cur_offset++] != 0x0)
				{
                    int[] decLen = new int[1];
                    EFRPCUtility.bufferToString(buffer, cur_offset, zero_terminator, efi_rpc_version, handle, decLen,encryption);
					cur_offset += (decLen[0]);
				}	
				cur_offset += 4;	
			}
		}	
		return cur_offset;
	}
	
	

}
