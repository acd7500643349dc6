/*
 * Converts a length-prefixed raw byte block into buffer bytes and reads it back: a four-byte len,
 * a presence byte, then exactly len bytes with no terminator. Tally sums those parts, encode
 * writes them, and decode reads them into val or, when skip is set, only moves the offset. From
 * version 0xa with encryption 1, each byte is encrypted or decrypted on its own.
 */
package com.brirolor.harmony_core;

public class HarmonyAddressValEx {
	public byte[] val = null;
	public int len = 0;
	public int trpc_CLIENT_tally_struct_HarmonyAddressValEx_size(HarmonyAddressValEx obj, int efi_rpc_version)
	{
		int size = 0;
		size += 1;
		if (obj.val != null)
		{
		    // Adds len rather than a string length, because the block is copied by count with no
		    // terminator; val must hold at least len bytes.
		    size += obj.len;
		}
		size += 4;
		return size;
	}

	public int trpc_CLIENT_encode_struct_HarmonyAddressValEx_as_input(HarmonyAddressValEx obj, int efi_rpc_version, byte buffer[], int buffOffset, HarmonyServerHandle handle,int encryption)
	{
		int cur_offset = buffOffset;
		int i = 0;
		
		// len is written before the marker, so the decoder knows the block size before reading it.
		EFRPCUtility.int32ToBuffer(buffer, cur_offset, obj.len, efi_rpc_version, handle,encryption);
		cur_offset += 4;

		if (obj.val == null)
		    buffer[cur_offset++] = 0x00;
		else
		{
		    buffer[cur_offset++] = 0x10;
		    for (i = 0; i < obj.len; ++i)
		    {
				buffer[cur_offset] = obj.val[i];
				// Encryption goes byte by byte, so the encrypted block stays exactly len bytes
				// long.
				if(efi_rpc_version >= 0xa && encryption == 1) {
					buffer[cur_offset] = EFRPCUtility.encryptByte(buffer[cur_offset], handle);
				}
				++cur_offset;
		    }
		}
		
		


		return cur_offset;
	}

	public int trpc_CLIENT_decode_struct_HarmonyAddressValEx_from_output(HarmonyAddressValEx obj, boolean zero_terminator, int efi_rpc_version, byte buffer[], int buffOffset, int skip, int mode, HarmonyServerHandle handle,int encryption)
	{
		int cur_offset = buffOffset;
		int i = 0;
		// Without mode bit 0x4, val is filled in place and must already have len bytes; with it, a
		// new array is made.
		if ((mode & 0x4) == 0x00)
		{
			if(skip == 0)
			{
				 obj.len = EFRPCUtility.bufferToint32(buffer,cur_offset, efi_rpc_version, handle,encryption);
				 cur_offset += 4;
	
				if (buffer[cur_offset++] != 0x00)
				{
					for (i = 0; i < obj.len; ++i)
						{
					  
						if(efi_rpc_version >= 0xa && encryption == 1) {
						obj.val[i] = EFRPCUtility.decryptByte(buffer[cur_offset], handle);
						} else
			   			obj.val[i] = buffer[cur_offset];
						++cur_offset;
						}
				}
				else
				{
					obj.val = null;
				}
			}
			else
			{
				int skipLen = EFRPCUtility.bufferToint32(buffer,cur_offset, efi_rpc_version, handle,encryption);
				cur_offset += 4;
				if (buffer[cur_offset++] != 0x00)
					{
						// The empty loop only advances cur_offset by skipLen, stepping over the
						// block.
						for (i = 0; i < skipLen; ++i, ++cur_offset)
						{
						}
					}
			}

		}
		else 
		{
			if(skip == 0)
			{
				 obj.len = EFRPCUtility.bufferToint32(buffer,cur_offset, efi_rpc_version, handle,encryption);
				 cur_offset += 4;

				if (buffer[cur_offset++] != 0x00)
				{
					// A present marker with len zero or less gives a null val and copies nothing.
					if (obj.len <= 0)
						obj.val = null;
					else
						obj.val = new byte[obj.len];

					for (i = 0; i < obj.len; ++i)
					{
					}
					
					for (i = 0; i < obj.len; ++i)
					{
						if(efi_rpc_version >= 0xa && encryption == 1) {
						obj.val[i] = EFRPCUtility.decryptByte(buffer[cur_offset], handle);
						} else
		   				obj.val[i] = buffer[cur_offset];
						++cur_offset;
					}
				}
				else
				{
					obj.val = null;
				}
			}
			else
			{
				int skipLen = EFRPCUtility.bufferToint32(buffer,cur_offset, efi_rpc_version, handle,encryption);
				cur_offset += 4;
				if (buffer[cur_offset++] != 0x00)
				for (i = 0; i < skipLen; ++i, ++cur_offset)
					{
					}
			}
		}	
		return cur_offset;
	}
	
	

}
