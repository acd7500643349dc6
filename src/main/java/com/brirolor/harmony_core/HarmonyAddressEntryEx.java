/*
 * Converts one entry, made of a byte string dn and an array of attribute records, into
 * request-buffer bytes and reads it back from a reply buffer. The tally method predicts how many
 * bytes the encoder writes, so a caller can size the buffer. The encoder writes three parts in
 * order: numAttrs, a presence byte with the attribute records, then a presence byte with the
 * terminated dn string. The decoder reads the same order, either into obj or, when skip is set,
 * only to move past it. Attribute bytes come from HarmonyAddressAttrEx's matching methods. Each
 * encode and decode returns the offset after its data, so calls can be chained.
 */
package com.brirolor.harmony_core;

public class HarmonyAddressEntryEx {
	public byte[] dn = null;
	public HarmonyAddressAttrEx[] attrs = null;
	/**
	 * Number of attrs slots that are encoded and decoded; the loops walk this many, not
	 * attrs.length.
	 */
	public int numAttrs = 0;
	/**
	 * Returns the number of bytes the encoder below writes for obj.
	 */
	public int trpc_CLIENT_tally_struct_HarmonyAddressEntryEx_size(HarmonyAddressEntryEx obj, int efi_rpc_version)
	{
		int size = 0;
		// Presence byte for dn; when dn is set, its bytestrlen bytes and a terminator follow, so
		// "ab" costs 1 + 2 + 1 = 4.
		size += 1;
		if (obj.dn != null)
		{
		    size += EFRPCUtility.bytestrlen(obj.dn) + 1;
		}
		size += 1;
		if (obj.attrs != null)
		{
		    for (int i = 0; i < obj.numAttrs; ++i)
		    {
		        size += obj.attrs[i].trpc_CLIENT_tally_struct_HarmonyAddressAttrEx_size(obj.attrs[i], efi_rpc_version);
		    }
		}
		// Four bytes for numAttrs; the sum is added in a different order than the encoder writes,
		// but only the total is returned.
		size += 4;
		return size;
	}

	/**
	 * Writes obj starting at buffOffset and returns the offset just past it; buffer needs at least
	 * the tally size from there.
	 */
	public int trpc_CLIENT_encode_struct_HarmonyAddressEntryEx_as_input(HarmonyAddressEntryEx obj, int efi_rpc_version, byte buffer[], int buffOffset, HarmonyServerHandle handle, int encryption)
	{
		int cur_offset = buffOffset;
		// The count comes first, so the decoder knows how many attribute records follow the
		// presence byte.
		EFRPCUtility.int32ToBuffer(buffer, cur_offset, obj.numAttrs, efi_rpc_version, handle,encryption);
		cur_offset += 4;
		if (obj.attrs != null)
		{
		    // 0x10 marks attrs as present; a null array becomes a lone 0x00, which the decoder
		    // turns back into null.
		    buffer[cur_offset++] = 0x10;
		    for (int i = 0; i < obj.numAttrs; ++i)
		    {
		        cur_offset = obj.attrs[i].trpc_CLIENT_encode_struct_HarmonyAddressAttrEx_as_input(obj.attrs[i], efi_rpc_version, buffer, cur_offset, handle,encryption);
		    }
		}
		else
		    buffer[cur_offset++] = 0x00;
		if(obj.dn == null)
		{
		    buffer[cur_offset++] = 0x00;
		}    
		else
		{
		    buffer[cur_offset++] = 0x10;
		    int strLen = EFRPCUtility.bytestrlen(obj.dn);
		    System.arraycopy(obj.dn, 0, buffer, cur_offset, strLen);
		    
			// encryption 1 with version 0xa or later: the string and its terminator are encrypted
			if(efi_rpc_version >= 0xa && encryption == 1) {
                	// The terminator is placed before the loop, so it is encrypted with the
                	// string, giving strLen + 1 encrypted bytes.
                	buffer[cur_offset+strLen]= 0x00;
                	for (int i = cur_offset; i < cur_offset + strLen+1; ++i)
                        buffer[i] = EFRPCUtility.encryptByte(buffer[i], handle);
				cur_offset = cur_offset + strLen+1;
            		}
            		else {    
                		// Without encryption the string stays plain and is followed by a plain
                		// 0x00.
                		cur_offset += strLen;
                		buffer[cur_offset++] = 0x00;
			}
		}

		return cur_offset;
	}

	/**
	 * Reads obj starting at buffOffset and returns the offset just past the bytes consumed.
	 */
	public int trpc_CLIENT_decode_struct_HarmonyAddressEntryEx_from_output(HarmonyAddressEntryEx obj, boolean zero_terminator, int efi_rpc_version, byte buffer[], int buffOffset, int skip, int mode, HarmonyServerHandle handle,int encryption)
	{
		int cur_offset = buffOffset;
		// Without mode bit 0x4 the existing attrs array is filled in place, so it must already
		// hold numAttrs objects; with the bit set, fresh ones are allocated.
		if ((mode & 0x4) == 0x00)
			{
			// A nonzero skip reads the same layout only to advance the offset and stores nothing
			// in obj.
			if(skip == 0)
				{
					obj.numAttrs = EFRPCUtility.bufferToint32(buffer,cur_offset, efi_rpc_version, handle, encryption);
                   cur_offset += 4;
				// Records follow only when the presence byte is nonzero; otherwise attrs becomes
				// null.
				if (buffer[cur_offset++] != 0x00)
				{
					for (int i=0;i<obj.numAttrs;i++)
					{
						cur_offset = obj.attrs[i].trpc_CLIENT_decode_struct_HarmonyAddressAttrEx_from_output(obj.attrs[i],zero_terminator,efi_rpc_version, buffer, cur_offset, 0, 0x0, handle, encryption);
					}
				}
				else
				{
					obj.attrs = null;
				}

                if (buffer[cur_offset++] == 0x00)
                    obj.dn = null;
                else
                {

                    int[] decLen = new int[1];
                    // bufferToString reports through decLen how many buffer bytes it used, which
                    // moves the offset past the string.
                    obj.dn = EFRPCUtility.bufferToString(buffer, cur_offset, zero_terminator, efi_rpc_version, handle, decLen,encryption);

                    cur_offset += (decLen[0]);
                }


				}
			else
				{
				// Throwaway records absorb each skipped attribute, so the offset ends where a full
				// decode would.
				int skipCount = EFRPCUtility.bufferToint32(buffer,cur_offset, efi_rpc_version, handle, encryption);
				cur_offset += 4;
               if (buffer[cur_offset++] != 0x00)
				{
					for (int i=0;i<skipCount;i++)
					{
						HarmonyAddressAttrEx skipAttr = new HarmonyAddressAttrEx();
						cur_offset = skipAttr.trpc_CLIENT_decode_struct_HarmonyAddressAttrEx_from_output(skipAttr,zero_terminator,efi_rpc_version, buffer, cur_offset, 1, 0x0, handle, encryption);
					}
				}

				

                if (buffer[cur_offset++] != 0x00)
                {
                    int[] decLen = new int[1];
                    EFRPCUtility.bufferToString(buffer, cur_offset, zero_terminator, efi_rpc_version, handle, decLen,encryption);
                    cur_offset += (decLen[0]);
                }


				}
			}
		else 
			{
			if(skip == 0)
				{
				obj.numAttrs = EFRPCUtility.bufferToint32(buffer,cur_offset, efi_rpc_version,handle,encryption);
				cur_offset += 4;
				if (buffer[cur_offset++] != 0x00)
					{
					// A present marker with a count of zero or less leaves attrs null and reads no
					// records.
					if (obj.numAttrs <= 0)
					obj.attrs = null;
					else
					obj.attrs = new HarmonyAddressAttrEx [obj.numAttrs];
					for (int i = 0; i < obj.numAttrs; i++) 
						{
						obj.attrs[i] = new HarmonyAddressAttrEx();
						}
					for (int i=0;i<obj.numAttrs;i++)
						{
						cur_offset = obj.attrs[i].trpc_CLIENT_decode_struct_HarmonyAddressAttrEx_from_output(obj.attrs[i],zero_terminator, efi_rpc_version, buffer, cur_offset, 0, 0x4, handle, encryption);
						}   
					}	
				else
					{
					obj.attrs = null;
					}
				
				if (buffer[cur_offset++] == 0x00)
					obj.dn = null;
				else
					{

					int[] decLen = new int[1];
					obj.dn = EFRPCUtility.bufferToString(buffer, cur_offset, zero_terminator, efi_rpc_version, handle, decLen,encryption);

					cur_offset += (decLen[0]);
					}

				}
			else
				{
				int skipCount = EFRPCUtility.bufferToint32(buffer,cur_offset, efi_rpc_version,handle,encryption);
				cur_offset += 4;
				if (buffer[cur_offset++] != 0x0)
					{
						for (int i=0;i<skipCount;i++)
						{
							HarmonyAddressAttrEx skipAttr = new HarmonyAddressAttrEx();
							cur_offset = skipAttr.trpc_CLIENT_decode_struct_HarmonyAddressAttrEx_from_output(skipAttr,zero_terminator, efi_rpc_version, buffer, cur_offset, 1, 0x4, handle, encryption);
						}   
					}	

				
				if (buffer[cur_offset++] != 0x00)
					{
					int[] decLen = new int[1];
					EFRPCUtility.bufferToString(buffer, cur_offset, zero_terminator, efi_rpc_version, handle, decLen,encryption);
					cur_offset += (decLen[0]);
					}
				}
			}	

		return cur_offset;
	}
	
	

}
