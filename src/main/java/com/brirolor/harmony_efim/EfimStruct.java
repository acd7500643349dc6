package com.brirolor.harmony_efim;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * The struct the EFIM protocol test calls pass: a number and a string. On the wire the fields go
 * in reverse order: the string (presence byte, then the 0-terminated text), then the number.
 */
public class EfimStruct {
  public int n = 0;
  public byte[] s = null;

  public int trpc_CLIENT_tally_struct_EfimStruct_size(EfimStruct m, int toVersion)
  {
    // Presence byte, plus the text and terminator, plus 4 for n: s = "hi" gives 1 + 3 + 4 = 8, and
    // a null s gives 5.
    int size = 1;
    if(m.s != null)
    {
      size += EFRPCUtility.bytestrlen(m.s)+1;
    }
    return size + 4;
  }

  public int trpc_CLIENT_encode_struct_EfimStruct_as_input(EfimStruct m, int toVersion, byte[] pBuffer, int pOffset, HarmonyServerHandle serverhandle, int encryptEnabled)
  {
    int iIndex = pOffset;
    if(m.s == null)
    {
      pBuffer[iIndex++] = (byte)0;
    }
    else
    {
      // The presence byte stays in clear even when the text is encrypted.
      pBuffer[iIndex++] = (byte)16;
      int lengthtext = EFRPCUtility.bytestrlen(m.s);
      System.arraycopy(m.s, 0, pBuffer, iIndex, lengthtext);
      pBuffer[iIndex + lengthtext] = (byte)0;
      // Encryption covers the text and its terminator, only from version 10 and with
      // encryptEnabled set to 1.
      if(toVersion >= 10 && encryptEnabled == 1)
      {
        for(int encIdx = iIndex; encIdx < (iIndex+lengthtext+1); encIdx++)
        {
          pBuffer[encIdx] = EFRPCUtility.encryptByte(pBuffer[encIdx], serverhandle);
        }
      }
      iIndex += lengthtext+1;
    }
    // n follows the string; decode reads it in the same order.
    EFRPCUtility.int32ToBuffer(pBuffer, iIndex, m.n, toVersion, serverhandle, encryptEnabled);
    return iIndex + 4;
  }

  /**
   * Reads the struct at pOffset into m; with skip nonzero the bytes are stepped over and m is
   * left as it is. Returns the position after the struct.
   */
  public int trpc_CLIENT_decode_struct_EfimStruct_from_output(EfimStruct m, boolean zero_terminator, int toVersion, byte[] pBuffer, int pOffset, int skip, int mode, HarmonyServerHandle serverhandle, int encryptEnabled)
  {
    int iIndex = pOffset;
    // Kept in locals and stored only when skip is 0, so skipping leaves m unchanged.
    byte[] text = null;
    if(pBuffer[iIndex++] != 0)
    {
      int[] counter = new int[1];
      text = EFRPCUtility.bufferToString(pBuffer, iIndex, zero_terminator, toVersion, serverhandle, counter, encryptEnabled);
      // Advances by the byte count bufferToString put in counter.
      iIndex += counter[0];
    }
    int number = EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion, serverhandle, encryptEnabled);
    iIndex += 4;
    if(skip == 0)
    {
      m.s = text;
      m.n = number;
    }
    return iIndex;
  }
}
