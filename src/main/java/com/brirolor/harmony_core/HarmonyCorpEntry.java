package com.brirolor.harmony_core;

/**
 * A directory entry: its dn and its attributes. numAttrs, not attrs.length, sets how many
 * attributes are tallied, encoded and decoded, so it must not exceed attrs.length while attrs is
 * set.
 */
public class HarmonyCorpEntry {

	/**
	 * The three LDAP search scopes: the base object only, one level below it, or the whole
	 * subtree.
	 */
	public static final int HARMONY_CORP_LDAP_SCOPE_BASE = 0;
	public static final int HARMONY_CORP_LDAP_SCOPE_ONELEVEL = 1;
	public static final int HARMONY_CORP_LDAP_SCOPE_SUBTREE = 2;

	public byte[] dn;
	public HarmonyCorpAttr[] attrs;
	public int numAttrs;

	public HarmonyCorpEntry()
	{
		this.dn = null;
		this.attrs = null;
		this.numAttrs = 0;
	}

	/**
	 * Counts the same pieces encode writes, in a different order, so the sums agree. Example: dn
	 * "o=x" with attrs null gives 1 + (3 + 1) + 1 + 4 = 10 bytes.
	 */
	public int trpc_CLIENT_tally_struct_HarmonyCorpEntry_size (HarmonyCorpEntry _this, int version)
	{
		int size = 0;
		int i = 0;
		// tally ref byte for type char* dn
		size += 1;
		if (_this.dn != null)
		{
			// The + 1 is the terminator that encode always appends after the copied bytes.
			size += EFRPCUtility.bytestrlen(_this.dn) + 1;
		}
		// tally ref byte for type HarmonyCorpAttr*
		size += 1;
		if (_this.attrs != null)
		{
			for (i = 0; i < _this.numAttrs; ++i)
				size += _this.attrs[i].trpc_CLIENT_tally_struct_HarmonyCorpAttr_size(_this.attrs[i], version);
		}
		// int numAttrs
		size += 4;
		return size;
	}

	/**
	 * Wire order is numAttrs (4 bytes), a ref byte for attrs, each attribute with its own values,
	 * then a ref byte for dn and its bytes with one terminator. 0x10 marks present and 0x00 marks
	 * null.
	 */
	public int trpc_CLIENT_encode_struct_HarmonyCorpEntry_as_input (HarmonyCorpEntry _this, int version, byte[] bufPacket, int iIndex, HarmonyServerHandle handle, int encrypt)
		{
		int i = iIndex;

		// struct member int numAttrs
		EFRPCUtility.int32ToBuffer(bufPacket, i, _this.numAttrs, version, handle, encrypt);
		// numAttrs is written even when attrs is null, so decode always finds these 4 bytes.
		i += 4;
		// struct member HarmonyCorpAttr* attrs
		if(_this.attrs != null)
			{
				bufPacket[i] = (byte) 0x10; ++i;
					for (int j = 0; j < _this.numAttrs; ++j) {
							i = _this.attrs[j].trpc_CLIENT_encode_struct_HarmonyCorpAttr_as_input(_this.attrs[j], version, bufPacket, i, handle, encrypt);
					}
			}
		else
			{
				bufPacket[i] = 0x00; ++i;
			}

		// struct member char* dn
		if(_this.dn == null)
			{
					bufPacket[i] = 0x00; ++i;
			}
		else
			{
					bufPacket[i] = 0x10; ++i;
					int l = EFRPCUtility.bytestrlen(_this.dn);
					System.arraycopy(_this.dn, 0, bufPacket, i, l);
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
	 * Reads the layout encode writes, in the same order. A nonzero skip reads past one entry and
	 * leaves _this unchanged.
	 */
	public int trpc_CLIENT_decode_struct_HarmonyCorpEntry_from_output (HarmonyCorpEntry _this, boolean zero_terminator, int version, byte[] bufPacket, int iIndex, int skip, int mode, HarmonyServerHandle handle, int encrypt)
	{
		int i = iIndex, refByte = 0x10;

		// Without bit 4, attributes are decoded into the existing attrs and their vals, which must
		// already be built. With bit 4, every level is created here.
		if (0 == (mode & 4))
			{
			if (0 == skip)
				{
				// struct member int numAttrs
				_this.numAttrs =  EFRPCUtility.bufferToint32(bufPacket, i, version, handle, encrypt);
				i += 4;
				// struct member HarmonyCorpAttr* attrs
				refByte = bufPacket[i]; ++i;
						if(0 != refByte)
				{
					// valid deep copy into the existing attrs
										for (int j = 0; j < _this.numAttrs; ++j) {
						// struct member HarmonyCorpAttr deep
						i = _this.attrs[j].trpc_CLIENT_decode_struct_HarmonyCorpAttr_from_output(_this.attrs[j], zero_terminator, version, bufPacket, i, 0, 0, handle, encrypt);
					}
				}
				else
				{
					// null deep copy
					_this.attrs = null;
				}
				// struct member char* dn
				refByte = bufPacket[i]; ++i;
						if(0 != refByte)
				{
					int[] pnLenOut = new int[1];
					_this.dn =EFRPCUtility.bufferToString(bufPacket, i, zero_terminator, version, handle, pnLenOut, encrypt);
					i += pnLenOut[0];
				}
				else
				{
					// null deep copy
					_this.dn = null;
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
						// decode struct HarmonyCorpAttr valid deep copy
						HarmonyCorpAttr skipAttr = new HarmonyCorpAttr();
						// skip 1 makes each attribute, and its values, be read past without being
						// kept.
						i = skipAttr.trpc_CLIENT_decode_struct_HarmonyCorpAttr_from_output(skipAttr, zero_terminator, version, bufPacket, i, 1, 0, handle, encrypt);
					}
				}
				refByte = bufPacket[i]; ++i;
						if(0 != refByte)
				{
					// read the string length to skip over it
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
				// member _this.int numAttrs
				_this.numAttrs = EFRPCUtility.bufferToint32(bufPacket, i, version, handle, encrypt);
				i += 4;
				// member _this.HarmonyCorpAttr* attrs
				refByte = bufPacket[i]; ++i;
						// A count of zero or less leaves attrs null even though the ref byte said
						// present, and neither loop below then runs.
						if(0 != refByte)
				{
					// valid deep copy
					if (_this.numAttrs <= 0)
						_this.attrs = null;
					else
						_this.attrs = new HarmonyCorpAttr[_this.numAttrs];
					// pre-allocate the elements
										for (int j = 0; j < _this.numAttrs; ++j) {
						_this.attrs[j] = new HarmonyCorpAttr(); }
					// decode each HarmonyCorpAttr
										for (int j = 0; j < _this.numAttrs; ++j) {
						// Passing mode 4 down lets each attribute create its vals array too.
						i = _this.attrs[j].trpc_CLIENT_decode_struct_HarmonyCorpAttr_from_output(_this.attrs[j], zero_terminator, version, bufPacket, i, 0, 4, handle, encrypt);
					}
				}
				else
				{
					// null deep copy
					_this.attrs = null;
				}
				// member _this.char* dn
				refByte = bufPacket[i]; ++i;
						if(0 != refByte)
				{
					int[] pnLenOut = new int[1];
					_this.dn =EFRPCUtility.bufferToString(bufPacket, i, zero_terminator, version, handle, pnLenOut, encrypt);
					i += pnLenOut[0];
				}
				else
				{
					// null deep copy
					_this.dn = null;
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
					// member struct HarmonyCorpAttr valid deep copy
					// have to skip an array
										for (int j = 0; j < skipCount; ++j) {
						// decode struct HarmonyCorpAttr
						HarmonyCorpAttr skipAttr = new HarmonyCorpAttr();
						i = skipAttr.trpc_CLIENT_decode_struct_HarmonyCorpAttr_from_output(skipAttr, zero_terminator, version, bufPacket, i, 1, 4, handle, encrypt);
					}
				}
				refByte = bufPacket[i]; ++i;
						// depth: char
				if (0 != refByte)
				{
					// read the string length to skip over it
					int[] pnLenOut = new int[1];
					EFRPCUtility.bufferToString(bufPacket, i, zero_terminator, version, handle, pnLenOut, encrypt);
					i += pnLenOut[0];
				}
				}
			}
		return i;
	}

}
