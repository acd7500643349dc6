/*
 * Converts a counted list of HarmonyAddressEntryEx items into buffer bytes and reads it back. The
 * tally, encode and decode methods agree on one layout: a four-byte count, a list presence byte,
 * and for each slot an optional presence byte (version 2 and later) followed by the item's own
 * bytes. Decoding either fills obj or, with skip set, only walks past the data. Item work is
 * delegated to HarmonyAddressEntryEx, and every encode or decode returns the offset after what it
 * handled.
 */
package com.brirolor.harmony_core;

public class HarmonyAddressListEx {
	public HarmonyAddressEntryEx[] entries = null;
	/**
	 * Slots of entries that are written and read, regardless of the array's length.
	 */
	public int count = 0;
	public int trpc_CLIENT_tally_struct_HarmonyAddressListEx_size(HarmonyAddressListEx obj, int efi_rpc_version)
	{
		int size = 0;
		int entrySize = 0;
		size += 1;
		int idx=0;
		if (obj.entries != null)
		{
			for (idx = 0; idx < obj.count; ++idx)
			{
				// Version 2 and later add one presence byte per slot, including null slots.
				if(efi_rpc_version >= 2)
				{
					entrySize+=1;
				}
				// A null slot contributes only its presence byte, matching the encoder.
				if(obj.entries[idx] != null)
					entrySize += obj.entries[idx].trpc_CLIENT_tally_struct_HarmonyAddressEntryEx_size(obj.entries[idx], efi_rpc_version);
				size += entrySize;
				entrySize = 0;
			}
		}
		// Four bytes for the count written first.
		size += 4;
		return size;
	}

	public int trpc_CLIENT_encode_struct_HarmonyAddressListEx_as_input(HarmonyAddressListEx obj, int efi_rpc_version, byte buffer[], int buffOffset, HarmonyServerHandle handle,int encryption)
	{
		int cur_offset = buffOffset;
		EFRPCUtility.int32ToBuffer(buffer, cur_offset, obj.count, efi_rpc_version, handle,encryption);
		cur_offset += 4;
		int idx = 0;
		if (obj.entries != null)
		{
		    // 0x10 marks the list as present; a null entries array writes a single 0x00 and no
		    // items.
		    buffer[cur_offset++] = 0x10;
		    for (idx = 0; idx < obj.count; ++idx)
		    {
		        // Below version 2 a null slot leaves no bytes, so the list can no longer be read
		        // back slot for slot.
		        if(obj.entries[idx] == null)
		        {
		            if(efi_rpc_version >= 2)
		                buffer[cur_offset++] = 0x0;
		        }
		        else
		        {
		            if(efi_rpc_version >= 2)
		                buffer[cur_offset++] = 0x10;
		            cur_offset = obj.entries[idx].trpc_CLIENT_encode_struct_HarmonyAddressEntryEx_as_input(obj.entries[idx], efi_rpc_version, buffer, cur_offset, handle,encryption);
		        }
		    }
		}
		else
		    buffer[cur_offset++] = 0x00;


		return cur_offset;
	}

	public int trpc_CLIENT_decode_struct_HarmonyAddressListEx_from_output(HarmonyAddressListEx obj, boolean zero_terminator, int efi_rpc_version, byte buffer[], int buffOffset, int skip, int mode, HarmonyServerHandle handle,int encryption)
	{
		int cur_offset = buffOffset;
		int idx = 0;
		// Stays 0x10 when no presence bytes exist (version below 2), so each slot is treated as
		// present.
		byte testZero = 0x10;
		// Without mode bit 0x4, entries must already hold count objects to decode into; with it,
		// the array and entries are allocated here.
		if ((mode & 0x4) == 0x00)
			{
			if(skip == 0)
				{
					obj.count = EFRPCUtility.bufferToint32(buffer,cur_offset, efi_rpc_version, handle,encryption);
				 cur_offset += 4;
				if (buffer[cur_offset++] != 0x00)
				{
					for (idx = 0; idx < obj.count; ++idx)
					{
						if (efi_rpc_version >= 2)
							testZero = buffer[cur_offset++];
						if(testZero == 0x00)
							obj.entries[idx]=null;
						else
							cur_offset = obj.entries[idx].trpc_CLIENT_decode_struct_HarmonyAddressEntryEx_from_output(obj.entries[idx],zero_terminator,efi_rpc_version, buffer, cur_offset, 0, 0x0, handle,encryption);
					} 
				}
				else
				{
					obj.entries = null;
				}

			}
			else
			{
				// Skip mode reads the count and walks each item into a scratch entry, leaving obj
				// untouched.
				int skipCount = EFRPCUtility.bufferToint32(buffer,cur_offset, efi_rpc_version, handle,encryption);
				cur_offset += 4;
				if (buffer[cur_offset++] != 0x0)
				{
					for (idx = 0; idx < skipCount; ++idx)
					{
						if (efi_rpc_version >= 2)
							testZero = buffer[cur_offset++];
						HarmonyAddressEntryEx skipEntry = new HarmonyAddressEntryEx();
						if(testZero != 0x00)
							cur_offset = skipEntry.trpc_CLIENT_decode_struct_HarmonyAddressEntryEx_from_output(skipEntry,zero_terminator,efi_rpc_version, buffer, cur_offset, 1, 0x0, handle,encryption);
					} 
				}
			
			}
			}
		else 
			{
			if(skip == 0)
				{
				obj.count = EFRPCUtility.bufferToint32(buffer,cur_offset, efi_rpc_version,handle,encryption);
				cur_offset += 4;
				
				if (buffer[cur_offset++] != 0x00)
					{
					// A present marker with a count of zero or less gives null entries and no
					// items.
					if (obj.count <= 0)
					obj.entries = null;
					else
					obj.entries = new HarmonyAddressEntryEx [obj.count];
					for (int i = 0; i < obj.count; i++) 
						{
							obj.entries[i] = new HarmonyAddressEntryEx();
						}
					for (idx = 0; idx < obj.count; ++idx)
						{
							if (efi_rpc_version >= 2)
								testZero = buffer[cur_offset++] ;
							if(testZero == 0x00)
								{
								obj.entries[idx]=null;
								}
							else
								{
								// A new entry replaces the preset one for each present slot before
								// decoding into it.
								obj.entries[idx] = new HarmonyAddressEntryEx();
								cur_offset = obj.entries[idx].trpc_CLIENT_decode_struct_HarmonyAddressEntryEx_from_output(obj.entries[idx],zero_terminator,efi_rpc_version, buffer, cur_offset, 0, 0x4, handle,encryption);
								}
						}
					}
				else
					{
					obj.entries = null;
					}

				}
			else
				{
				int skipCount = EFRPCUtility.bufferToint32(buffer,cur_offset, efi_rpc_version,handle,encryption);
				cur_offset += 4;
				if (buffer[cur_offset++] != 0x0)
					{
					for (idx = 0; idx < skipCount; ++idx)
						{
							if (efi_rpc_version >= 2)
								testZero = buffer[cur_offset++] ;
							HarmonyAddressEntryEx skipEntry = new HarmonyAddressEntryEx();
							 if(testZero != 0x00)
								cur_offset = skipEntry.trpc_CLIENT_decode_struct_HarmonyAddressEntryEx_from_output(skipEntry,zero_terminator,efi_rpc_version, buffer, cur_offset, 1, 0x4, handle,encryption);
						}
					}	
				}
			}	

		return cur_offset;
	}

}
