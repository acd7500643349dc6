package com.brirolor.harmony_core;

/**
 * A list of attribute name strings. count, not attrs.length, sets how many entries are tallied,
 * encoded and decoded.
 */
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

	/**
	 * From version 2 each string carries its own ref byte. Before that, only the list has one.
	 * Example at version 2: count 2 with "cn" and "sn" gives 1 + (1 + 3) * 2 + 4 = 13 bytes.
	 */
	public int trpc_CLIENT_tally_struct_HarmonyCorpAttrMask_size (HarmonyCorpAttrMask _this, int version)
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
				if (version >= 2)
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

	/**
	 * Layout is count (4 bytes), one ref byte for the list, then per string an optional ref byte
	 * and its bytes with one terminator. A null string is written as a single 0x00.
	 */
	public int trpc_CLIENT_encode_struct_HarmonyCorpAttrMask_as_input (HarmonyCorpAttrMask _this, int version, byte[] bufPacket, int iIndex, HarmonyServerHandle handle, int encrypt)
		{
		int i = iIndex;

		// struct member int count
		EFRPCUtility.int32ToBuffer(bufPacket, i, _this.count, version, handle, encrypt);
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
							if(version >= 2)
				{
										bufPacket[i] = (byte) 0x10; ++i;
				}
						int l = EFRPCUtility.bytestrlen(_this.attrs[j]);
						System.arraycopy(_this.attrs[j], 0, bufPacket, i, l);
						// newer servers with flag 1 get the string and its terminator encrypted
						if(version >= 10 && 1 == encrypt)
					{
											// The terminator is written before the loop so it is
											// encrypted with the text. Both branches advance i by
											// l + 1.
											int end = i + l;
											bufPacket[end] = 0x00;
											for(int k=i;k<end+1;k++)
					{
													bufPacket[k] =  EFRPCUtility.encryptByte(bufPacket[k], handle);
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

	/**
	 * Reads the layout encode writes. A nonzero skip reads past one struct and leaves _this
	 * unchanged.
	 */
	public int trpc_CLIENT_decode_struct_HarmonyCorpAttrMask_from_output (HarmonyCorpAttrMask _this, boolean zero_terminator, int version, byte[] bufPacket, int iIndex, int skip, int mode, HarmonyServerHandle handle, int encrypt)
	{
		int i = iIndex;
		// Starting at 0x10 means that below version 2, where no per-string ref byte is read, every
		// string is taken as present.
		byte refByte = 0x10;

		// Without bit 4, attrs must already have at least count slots. With bit 4, the array is
		// created here.
		if (0 == (mode & 4))
			{
			if (0 == skip)
				{
				// struct member int count
				_this.count =  EFRPCUtility.bufferToint32(bufPacket, i, version, handle, encrypt);
				i += 4;
				// struct member char** attrs
						if(0 != bufPacket[i++])
				{
					// valid deep copy into the existing attrs
										for (int j = 0; j < _this.count; ++j) {
						// From version 2 the ref byte is read again for every string, so a 0x00
						// seen earlier does not carry over.
						if(version >= 2)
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
							_this.attrs[j] =	EFRPCUtility.bufferToString(bufPacket, i, zero_terminator, version, handle, pnLenOut, encrypt);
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
				int skipCount = EFRPCUtility.bufferToint32(bufPacket, i, version, handle, encrypt);
				i += 4;
						if(0 != bufPacket[i++])
				{
					// skip over array elements
										for (int j = 0; j < skipCount; ++j) {
						if(version >= 2)
						{
							refByte = bufPacket[i]; ++i;
						}
						if(refByte != 0x00)
						{
							// read the string only to learn its length
							int[] pnLenOut = new int[1];
							EFRPCUtility.bufferToString(bufPacket, i, zero_terminator, version, handle, pnLenOut, encrypt);
							i += pnLenOut[0];
						}
					}
				}
				}
			}
		else
			{
			// allocate the array before decoding
			if (0 == skip)
				{
				// member _this.int count
				_this.count = EFRPCUtility.bufferToint32(bufPacket, i, version, handle, encrypt);
				i += 4;
				// member _this.char** attrs
						if(0 != bufPacket[i++])
				{
					// valid deep copy
					if (_this.count <= 0)
						_this.attrs = null;
					else
					{
						// Only a positive count gets an array. Zero or less leaves attrs null, and
						// the decode loop below never runs.
						_this.attrs = new byte[_this.count][];
					}
										for (int j = 0; j < _this.count; ++j) {
					}
					// decode array of type char*
										for (int j = 0; j < _this.count; ++j) {
						if(version >= 2)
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
							_this.attrs[j] =	EFRPCUtility.bufferToString(bufPacket, i, zero_terminator, version, handle, pnLenOut, encrypt);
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
				int skipCount = EFRPCUtility.bufferToint32(bufPacket, i, version, handle, encrypt);
				i += 4;
						if (0 != bufPacket[i++])
				{
					// have to skip an array of strings
										for (int j = 0; j < skipCount; ++j) {
						if(version >= 2)
						{
							refByte = bufPacket[i]; ++i;
						}
						if(refByte != 0x00)
						{
							// read the string only to learn its length
							int[] pnLenOut = new int[1];
							EFRPCUtility.bufferToString(bufPacket, i, zero_terminator, version, handle, pnLenOut, encrypt);
							i += pnLenOut[0];
						}
					}
				}
				}
			}
		return i;
	}

}
