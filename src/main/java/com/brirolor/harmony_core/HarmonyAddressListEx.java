package com.brirolor.harmony_core;

public class HarmonyAddressListEx {
	public HarmonyAddressEntryEx[] entries = null;
	public int count = 0;
	public int trpc_CLIENT_tally_struct_HarmonyAddressListEx_size(HarmonyAddressListEx obj, int efi_rpc_version)
	{
		int size = 0;
		int termByte = 0;
		size += 1;
		int idac_i=0;
		if (obj.entries != null)
		{
			for (idac_i = 0; idac_i < obj.count; ++idac_i)
			{
				if(efi_rpc_version >= 2)
				{
					termByte+=1;
				}
				if(obj.entries[idac_i] != null)
					termByte += obj.entries[idac_i].trpc_CLIENT_tally_struct_HarmonyAddressEntryEx_size(obj.entries[idac_i], efi_rpc_version);
				size += termByte;
				termByte = 0;
			}
		}
		size += 4;
		return size;
	}

	public int trpc_CLIENT_encode_struct_HarmonyAddressListEx_as_input(HarmonyAddressListEx obj, int efi_rpc_version, byte buffer[], int buffOffset, HarmonyServerHandle handle,int encryption)
	{
		int cur_offset = buffOffset;
		EFRPCUtility.int32ToBuffer(buffer, cur_offset, obj.count, efi_rpc_version, handle,encryption);
		cur_offset += 4;
		int idac_i = 0;
		if (obj.entries != null)
		{
		    buffer[cur_offset++] = (byte) 0x10;
		    for (idac_i = 0; idac_i < obj.count; ++idac_i)
		    {
		        if(obj.entries[idac_i] == null)
		        {
		            if(efi_rpc_version >= 2)
		                buffer[cur_offset++] =(byte) 0x0;
		        }
		        else
		        {
		            if(efi_rpc_version >= 2)
		                buffer[cur_offset++] = (byte) 0x10;
		            cur_offset = obj.entries[idac_i].trpc_CLIENT_encode_struct_HarmonyAddressEntryEx_as_input(obj.entries[idac_i], efi_rpc_version, buffer, cur_offset, handle,encryption);
		        }
		    }
		}
		else
		    buffer[cur_offset++] = (byte) 0x00;


		return cur_offset;
	}

	public int trpc_CLIENT_decode_struct_HarmonyAddressListEx_from_output(HarmonyAddressListEx obj, boolean zero_terminator, int efi_rpc_version, byte buffer[], int buffOffset, int skip, int mode, HarmonyServerHandle handle,int encryption)
	{
		int cur_offset = buffOffset;
		int idac_i = 0;
		byte testZero = (byte)0x10;
		if ((mode & 0x4) == 0x00)
			{
			if(skip == 0)
				{
					obj.count = EFRPCUtility.bufferToint32(buffer,cur_offset, efi_rpc_version, handle,encryption);
				 cur_offset += 4;
				if (buffer[cur_offset++] != 0x00)
				{
					for (idac_i = 0; idac_i < obj.count; ++idac_i)
					{
						if (efi_rpc_version >= 2)
							testZero = buffer[cur_offset++];
						if(testZero == 0x00)
							obj.entries[idac_i]=null;
						else
							cur_offset = obj.entries[idac_i].trpc_CLIENT_decode_struct_HarmonyAddressEntryEx_from_output(obj.entries[idac_i],zero_terminator,efi_rpc_version, buffer, cur_offset, 0, 0x0, handle,encryption);
					} 
				}
				else
				{
					obj.entries = null;
				}

			}
			else
			{
				cur_offset += 4;
				if (buffer[cur_offset++] != 0x0)
				{
					for (idac_i = 0; idac_i < obj.count; ++idac_i)
					{
						if (efi_rpc_version >= 2)
							testZero = buffer[cur_offset++];
						if(testZero != 0x00)
							cur_offset = obj.entries[idac_i].trpc_CLIENT_decode_struct_HarmonyAddressEntryEx_from_output(obj.entries[idac_i],zero_terminator,efi_rpc_version, buffer, cur_offset, 1, 0x0, handle,encryption);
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
					if (obj.count <= 0)
					obj.entries = null;
					else
					obj.entries = new HarmonyAddressEntryEx [obj.count];
					for (int i = 0; i < obj.count; i++) 
						{
							obj.entries[i] = new HarmonyAddressEntryEx();
						}
					for (idac_i = 0; idac_i < obj.count; ++idac_i)
						{
							if (efi_rpc_version >= 2)
								testZero = buffer[cur_offset++] ;
							if(testZero == 0x00)
								{
								obj.entries[idac_i]=null;
								}
							else
								{
								obj.entries[idac_i] = new HarmonyAddressEntryEx();
								cur_offset = obj.entries[idac_i].trpc_CLIENT_decode_struct_HarmonyAddressEntryEx_from_output(obj.entries[idac_i],zero_terminator,efi_rpc_version, buffer, cur_offset, 0, 0x4, handle,encryption);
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
				cur_offset += 4;
				if (buffer[cur_offset++] != 0x0)
					{
					for (idac_i = 0; idac_i < obj.count; ++idac_i)
						{
							if (efi_rpc_version >= 2)
								testZero = buffer[cur_offset++] ;
							 if(testZero != 0x00)
								cur_offset = obj.entries[idac_i].trpc_CLIENT_decode_struct_HarmonyAddressEntryEx_from_output(obj.entries[idac_i],zero_terminator,efi_rpc_version, buffer, cur_offset, 1, 0x4, handle,encryption);
						}
					}	
				}
			}	

		return cur_offset;
	}

}
