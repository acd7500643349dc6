package com.brirolor.harmony_core;

public class HarmonyCorpAttrMask {

	public static final int HARMONY_CORP_LDAP_SCOPE_BASE = 0;
	public static final int HARMONY_CORP_LDAP_SCOPE_ONELEVEL = 1;
	public static final int HARMONY_CORP_LDAP_SCOPE_SUBTREE = 2;

	public byte[][] attrs;
	public int count;

	public HarmonyCorpAttrMask()
	{
		this.attrs = null;
		this.count = 0;
	}

	public int trpc_CLIENT_tally_struct_HarmonyCorpAttrMask_size (HarmonyCorpAttrMask _this, int serverInternalProtocolVersion)
	{
		int size = 0;
		int i = 0;
		// tally ref byte for type char**
		size += 1;
		if (_this.attrs != null)
		{
					for (i = 0; i < _this.count; ++i)
			{
				// tally ref byte for type char*
				if (serverInternalProtocolVersion >= 2)
					size += 1;
				if (_this.attrs[i] != null)
			{
				size += EFRPCUtility.bytestrlen(_this.attrs[i]) + 1;}
			}
		}
		// int count
		size += 4;
		return size;
	}

	public int trpc_CLIENT_encode_struct_HarmonyCorpAttrMask_as_input (HarmonyCorpAttrMask _this, int serverInternalProtocolVersion, byte[] bufPacket, int iIndex, HarmonyServerHandle hserv, int rpcFlags)
		{
		int i = iIndex;

		// struct member int count
		EFRPCUtility.int32ToBuffer(bufPacket, i, _this.count, serverInternalProtocolVersion, hserv, rpcFlags);
		i += 4;
		// struct member char** attrs
		if(_this.attrs != null)
			{
				bufPacket[i] = (byte) 0x10; ++i;
					for (int j = 0; j < _this.count; ++j) {
							if(_this.attrs[j] == null)
					{
											bufPacket[i] = 0x00; ++i;
					}
				else
					{
							if(serverInternalProtocolVersion >= 2)
				{
										bufPacket[i] = (byte) 0x10; ++i;
				}
						int l = EFRPCUtility.bytestrlen(_this.attrs[j]);
						System.arraycopy(_this.attrs[j], 0, bufPacket, i, l);
						// newer servers with flag 1 get the string and its terminator encrypted
						if(serverInternalProtocolVersion >= 10 && 1 == rpcFlags)
					{
											int end = i + l;
											bufPacket[end] = 0x00;
											for(int k=i;k<end+1;k++)
					{
													bufPacket[k] =  EFRPCUtility.encryptByte(bufPacket[k], hserv);
					}
											i += l + 1;
					}
					else
					{
											i += l;
											bufPacket[i] = 0x00; ++i;
					}
					}
				}
			}
		else
			{
				bufPacket[i] = 0x00; ++i;
			}

		return i;
		}

	public int trpc_CLIENT_decode_struct_HarmonyCorpAttrMask_from_output (HarmonyCorpAttrMask _this, boolean bMaxIs64pc, int serverInternalProtocolVersion, byte[] bufPacket, int iIndex, int freeType, int sharedMem, HarmonyServerHandle hserv, int rpcFlags)
	{
		int i = iIndex;
		byte refByte = 0x10;

		if (0 == (sharedMem & 4))
			{
			if (0 == freeType)
				{
				// struct member int count
				_this.count =  EFRPCUtility.bufferToint32(bufPacket, i, serverInternalProtocolVersion, hserv, rpcFlags);
				i += 4;
				// struct member char** attrs
						if(0 != bufPacket[i++])
				{
					// valid deep copy into the existing attrs
										for (int j = 0; j < _this.count; ++j) {
						if(serverInternalProtocolVersion >= 2)
						{
							refByte = bufPacket[i]; ++i;
						}
						if(refByte == 0x00)
						{
							// null deep copy
							_this.attrs[j] = null;
						}
						else
						{
							int[] pnLenOut = new int[1];
							_this.attrs[j] =	EFRPCUtility.bufferToString(bufPacket, i, bMaxIs64pc, serverInternalProtocolVersion, hserv, pnLenOut, rpcFlags);
							i += pnLenOut[0];					
						}
					}
				}
				else
				{
					// null deep copy
					_this.attrs = null;
				}
				}
			else
				{
				// skip to next element of array
				i += 4;
						if(0 != bufPacket[i++])
				{
					// skip over array elements
										for (int j = 0; j < _this.count; ++j) {
						if(serverInternalProtocolVersion >= 2)
						{
							refByte = bufPacket[i]; ++i;
						}
						if(refByte != 0x00)
						{
							// read the string only to learn its length
							int[] pnLenOut = new int[1];
							EFRPCUtility.bufferToString(bufPacket, i, bMaxIs64pc, serverInternalProtocolVersion, hserv, pnLenOut, rpcFlags);
							i += pnLenOut[0];
						}
					}
				}
				}
			}
		else
			{
			// allocate the array before decoding
			if (0 == freeType)
				{
				// member _this.int count
				_this.count = EFRPCUtility.bufferToint32(bufPacket, i, serverInternalProtocolVersion, hserv, rpcFlags);
				i += 4;
				// member _this.char** attrs
						if(0 != bufPacket[i++])
				{
					// valid deep copy
					if (_this.count <= 0)
						_this.attrs = null;
					else
					{
						_this.attrs = new byte[_this.count][];
					}
										for (int j = 0; j < _this.count; ++j) {
					}
					// decode array of type char*
										for (int j = 0; j < _this.count; ++j) {
						if(serverInternalProtocolVersion >= 2)
						{
							refByte = bufPacket[i]; ++i;
						}
						if(refByte == 0x00)
						{
							// null deep copy
							_this.attrs[j] = null;
						}
						else
						{
							int[] pnLenOut = new int[1];
							_this.attrs[j] =	EFRPCUtility.bufferToString(bufPacket, i, bMaxIs64pc, serverInternalProtocolVersion, hserv, pnLenOut, rpcFlags);
							i += pnLenOut[0];					
						}
					}
				}
				else
				{
					// null deep copy
					_this.attrs = null;
				}
				}
			else
				{
				// skip to next
				i += 4;
						if (0 != bufPacket[i++])
				{
					// have to skip an array of strings
										for (int j = 0; j < _this.count; ++j) {
						if(serverInternalProtocolVersion >= 2)
						{
							refByte = bufPacket[i]; ++i;
						}
						if(refByte != 0x00)
						{
							// read the string only to learn its length
							int[] pnLenOut = new int[1];
							EFRPCUtility.bufferToString(bufPacket, i, bMaxIs64pc, serverInternalProtocolVersion, hserv, pnLenOut, rpcFlags);
							i += pnLenOut[0];
						}
					}
				}
				}
			}
		return i;
	}

}
