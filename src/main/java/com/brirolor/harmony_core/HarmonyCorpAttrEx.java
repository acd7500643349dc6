package com.brirolor.harmony_core;

/**
 * An attribute name with its extended values. numVals, not vals.length, sets how many values are
 * tallied, encoded and decoded, so it must not exceed vals.length while vals is set.
 */
public class HarmonyCorpAttrEx {

	/**
	 * The three LDAP search scopes: the base object only, one level below it, or the whole
	 * subtree.
	 */
	public static final int HARMONY_CORP_LDAP_SCOPE_BASE = 0;
	public static final int HARMONY_CORP_LDAP_SCOPE_ONELEVEL = 1;
	public static final int HARMONY_CORP_LDAP_SCOPE_SUBTREE = 2;

	public byte[] attr;
	public HarmonyCorpValEx[] vals;
	public int numVals;

	public HarmonyCorpAttrEx()
	{
		this.attr = null;
		this.vals = null;
		this.numVals = 0;
	}

	/**
	 * Counts the same pieces encode writes, in a different order, so the sums agree. Example: attr
	 * "ou" with vals null gives 1 + (2 + 1) + 1 + 4 = 9 bytes.
	 */
	public int trpc_CLIENT_tally_struct_HarmonyCorpAttrEx_size (HarmonyCorpAttrEx _this, int version)
	{
		int size = 0;
		int i = 0;
		// tally ref byte for type char* attr
		size += 1;
		if (_this.attr != null)
		{
			// The + 1 is the terminator that encode always appends after the copied bytes.
			size += EFRPCUtility.bytestrlen(_this.attr) + 1;
		}
		// tally ref byte for type HarmonyCorpValEx*
		size += 1;
		if (_this.vals != null)
		{
			for (i = 0; i < _this.numVals; ++i)
				size += _this.vals[i].trpc_CLIENT_tally_struct_HarmonyCorpValEx_size(_this.vals[i], version);
		}
		// int numVals
		size += 4;
		return size;
	}

	/**
	 * Wire order is numVals (4 bytes), a ref byte for vals, each value, then a ref byte for attr
	 * and its bytes with one terminator. 0x10 marks present and 0x00 marks null. Returns the index
	 * just past the struct.
	 */
	public int trpc_CLIENT_encode_struct_HarmonyCorpAttrEx_as_input (HarmonyCorpAttrEx _this, int version, byte[] bufPacket, int iIndex, HarmonyServerHandle handle, int encrypt)
		{
		int i = iIndex;

		// struct member int numVals
		EFRPCUtility.int32ToBuffer(bufPacket, i, _this.numVals, version, handle, encrypt);
		// numVals is written even when vals is null, so decode always finds these 4 bytes.
		i += 4;
		// struct member HarmonyCorpValEx* vals
		if(_this.vals != null)
			{
				bufPacket[i] = (byte) 0x10; ++i;
					for (int j = 0; j < _this.numVals; ++j) {
							i = _this.vals[j].trpc_CLIENT_encode_struct_HarmonyCorpValEx_as_input(_this.vals[j], version, bufPacket, i, handle, encrypt);
					}
			}
		else
			{
				bufPacket[i] = 0x00; ++i;
			}

		// struct member char* attr
		if(_this.attr == null)
			{
					bufPacket[i] = 0x00; ++i;
			}
		else
			{
					bufPacket[i] = 0x10; ++i;
					int l = EFRPCUtility.bytestrlen(_this.attr);
					System.arraycopy(_this.attr, 0, bufPacket, i, l);
					// newer servers with flag 1 get the string and its terminator encrypted
					if(version >= 10 && 1 == encrypt)
					{
							// The terminator is written before the loop so it is encrypted with
							// the text. Both branches advance i by l + 1.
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
		return i;
		}

	/**
	 * Reads the layout encode writes, in the same order. A nonzero skip reads past one struct and
	 * leaves _this unchanged.
	 */
	public int trpc_CLIENT_decode_struct_HarmonyCorpAttrEx_from_output (HarmonyCorpAttrEx _this, boolean zero_terminator, int version, byte[] bufPacket, int iIndex, int skip, int mode, HarmonyServerHandle handle, int encrypt)
	{
		int i = iIndex, refByte = 0x10;

		// Without bit 4, values are decoded into the existing vals, which must already hold
		// numVals built elements. With bit 4, the array and its elements are created first.
		if (0 == (mode & 4))
			{
			if (0 == skip)
				{
				// struct member int numVals
				_this.numVals =  EFRPCUtility.bufferToint32(bufPacket, i, version, handle, encrypt);
				i += 4;
				// struct member HarmonyCorpValEx* vals
				refByte = bufPacket[i]; ++i;
						if(0 != refByte)
				{
					// valid deep copy into the existing vals
										for (int j = 0; j < _this.numVals; ++j) {
						// struct member HarmonyCorpValEx deep
						i = _this.vals[j].trpc_CLIENT_decode_struct_HarmonyCorpValEx_from_output(_this.vals[j], zero_terminator, version, bufPacket, i, 0, 0, handle, encrypt);
					}
				}
				else
				{
					// null deep copy
					_this.vals = null;
				}
				// struct member char* attr
				refByte = bufPacket[i]; ++i;
						if(0 != refByte)
				{
					int[] pnLenOut = new int[1];
					_this.attr =EFRPCUtility.bufferToString(bufPacket, i, zero_terminator, version, handle, pnLenOut, encrypt);
					i += pnLenOut[0];
				}
				else
				{
					// null deep copy
					_this.attr = null;
				}
				}
			else
				{
				// skip to next element of array
				int skipCount = EFRPCUtility.bufferToint32(bufPacket, i, version, handle, encrypt);
				i += 4;
				refByte = bufPacket[i]; ++i;
						if(0 != refByte)
				{
					// skip over array elements
										for (int j = 0; j < skipCount; ++j) {
						// decode struct HarmonyCorpValEx valid deep copy
						HarmonyCorpValEx skipVal = new HarmonyCorpValEx();
						// skip 1 makes each nested value be read past without being kept.
						i = skipVal.trpc_CLIENT_decode_struct_HarmonyCorpValEx_from_output(skipVal, zero_terminator, version, bufPacket, i, 1, 0, handle, encrypt);
					}
				}
				refByte = bufPacket[i]; ++i;
						if(0 != refByte)
				{
					// read the string only to get its length
					int[] pnLenOut = new int[1];
					EFRPCUtility.bufferToString(bufPacket, i, zero_terminator, version, handle, pnLenOut, encrypt);
					i += pnLenOut[0];
				}
				}
			}
		else
			{
			// allocate the arrays before decoding
			if (0 == skip)
				{
				// member _this.int numVals
				_this.numVals = EFRPCUtility.bufferToint32(bufPacket, i, version, handle, encrypt);
				i += 4;
				// member _this.HarmonyCorpValEx* vals
				refByte = bufPacket[i]; ++i;
						// A count of zero or less leaves vals null even though the ref byte said
						// present, and neither loop below then runs.
						if(0 != refByte)
				{
					// valid deep copy
					if (_this.numVals <= 0)
						_this.vals = null;
					else
						_this.vals = new HarmonyCorpValEx[_this.numVals];
					// pre-allocate the elements
										for (int j = 0; j < _this.numVals; ++j) {
						_this.vals[j] = new HarmonyCorpValEx(); }
					// decode each HarmonyCorpValEx
										for (int j = 0; j < _this.numVals; ++j) {
						// Passing mode 4 down lets each value create its own arrays as well.
						i = _this.vals[j].trpc_CLIENT_decode_struct_HarmonyCorpValEx_from_output(_this.vals[j], zero_terminator, version, bufPacket, i, 0, 4, handle, encrypt);
					}
				}
				else
				{
					// null deep copy
					_this.vals = null;
				}
				// member _this.char* attr
				refByte = bufPacket[i]; ++i;
						if(0 != refByte)
				{
					int[] pnLenOut = new int[1];
					_this.attr =EFRPCUtility.bufferToString(bufPacket, i, zero_terminator, version, handle, pnLenOut, encrypt);
					i += pnLenOut[0];
				}
				else
				{
					// null deep copy
					_this.attr = null;
				}
				}
			else
				{
				// skip to next
				int skipCount = EFRPCUtility.bufferToint32(bufPacket, i, version, handle, encrypt);
				i += 4;
				refByte = bufPacket[i]; ++i;
						if (0 != refByte)
				{
					// member struct HarmonyCorpValEx valid deep copy
					// have to skip an array
										for (int j = 0; j < skipCount; ++j) {
						// decode struct HarmonyCorpValEx
						HarmonyCorpValEx skipVal = new HarmonyCorpValEx();
						i = skipVal.trpc_CLIENT_decode_struct_HarmonyCorpValEx_from_output(skipVal, zero_terminator, version, bufPacket, i, 1, 4, handle, encrypt);
					}
				}
				refByte = bufPacket[i]; ++i;
						// depth: char
				if (0 != refByte)
				{
					// read the string only to get its length
					int[] pnLenOut = new int[1];
					EFRPCUtility.bufferToString(bufPacket, i, zero_terminator, version, handle, pnLenOut, encrypt);
					i += pnLenOut[0];
				}
				}
			}
		return i;
	}

}
