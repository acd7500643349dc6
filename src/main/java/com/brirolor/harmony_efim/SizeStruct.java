/*
 * Converts a record to and from an RPC byte buffer; the record has four int arrays, each paired
 * with a count of a different width (h with the 64-bit i, f with the int g, d with the short e, b
 * with the byte c), plus a trailing int a. Encode writes i, h, g, f, e, d, c, b, a in that order,
 * with a presence marker (16 present, 0 null) before each array and each element as int32. Decode
 * reads the same order, decoding each count before its array so the loop bound is known. The tally
 * method adds the same pieces in another order, which gives the same total. Encode and decode
 * return the offset just after the record.
 */
package com.brirolor.harmony_efim;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class SizeStruct {
  public int a = 0;
  /**
   * When non-null, b must hold at least c elements, since c alone sets how many are sent.
   */
  public int[] b=null;
  /**
   * c is a signed byte, so at most 127 elements of b can be sent.
   */
  public byte c = 0;
  public int[] d=null;
  /**
   * e is a short, so at most 32767 elements of d can be sent.
   */
  public short e = 0;
  public int[] f=null;
  public int g = 0;
  public int[] h=null;
  /**
   * i is a 64-bit count for h, and every loop over h casts it to int.
   */
  public long i = 0;

  /**
   * Sums 4+4 for a, 1+1 for c, 2+2 for e, 4+4 for g and 8+8 for i, adding 1 marker byte per array
   * and 4 bytes per element when the array is set. Example: c=2 with b set, e=0 with d null, g=1
   * with f set, i=3 with h set: 4+1+8+1+1+2+1+4+4+1+12+8 = 47, which matches what encode writes.
   */
  public int trpc_CLIENT_tally_struct_SizeStruct_size(SizeStruct m, int toVersion)
  {
    int size = 0;
    int count1 = 0;
    count1 += 4;
    size += count1 *  1;
    count1 = 0;
    size += 1;
    if(m.b != null)
    {
      count1 += 4;
      // Element bytes are 4 times the count field, not 4 times the array length.
      size += count1 * m.c;
      count1 = 0;
    }
    count1 = 0;
    count1 += 1;
    size += count1 *  1;
    count1 = 0;
    size += 1;
    if(m.d != null)
    {
      count1 += 4;
      size += count1 * m.e;
      count1 = 0;
    }
    count1 = 0;
    count1 += 2;
    size += count1 *  1;
    count1 = 0;
    size += 1;
    if(m.f != null)
    {
      count1 += 4;
      size += count1 * m.g;
      count1 = 0;
    }
    count1 = 0;
    count1 += 4;
    size += count1 *  1;
    count1 = 0;
    size += 1;
    if(m.h != null)
    {
      count1 += 4;
      // (int)(1 * m.i) narrows the long count to int before multiplying.
      size += count1 * (int)(1 * m.i);
      count1 = 0;
    }
    count1 = 0;
    count1 += 8;
    size += count1 *  1;
    return size; 
  }

  public int trpc_CLIENT_encode_struct_SizeStruct_as_input(SizeStruct m, int toVersion, byte[] pBuffer, int pOffset,HarmonyServerHandle serverhandle, int encryptEnabled)
  { 
    int iIndex = pOffset;
    // i goes first, in 8 bytes, because h follows and its count must be known when reading.
    EFRPCUtility.int64ToBuffer(pBuffer, iIndex, m.i,toVersion,serverhandle, encryptEnabled);
    iIndex += 8;
    if(m.h != null)
    {
      pBuffer[iIndex] = (byte)16;
      iIndex += 1;
      // Because of the int cast, h must hold at least (int)i entries.
      for(int i=0;i<(int)m.i;i++)
      {
        EFRPCUtility.int32ToBuffer(pBuffer, iIndex, m.h[i],toVersion,serverhandle, encryptEnabled);
        iIndex += 4;
      }
    }
    else
    {
      pBuffer[iIndex] = (byte)0;
      iIndex += 1;
    }
    EFRPCUtility.int32ToBuffer(pBuffer, iIndex, m.g,toVersion,serverhandle, encryptEnabled);
    iIndex += 4;
    if(m.f != null)
    {
      pBuffer[iIndex] = (byte)16;
      iIndex += 1;
      for(int i=0;i<m.g;i++)
      {
        EFRPCUtility.int32ToBuffer(pBuffer, iIndex, m.f[i],toVersion,serverhandle, encryptEnabled);
        iIndex += 4;
      }
    }
    else
    {
      pBuffer[iIndex] = (byte)0;
      iIndex += 1;
    }
    // int16ToBuffer writes the short count in 2 bytes.
    EFRPCUtility.int16ToBuffer(pBuffer, iIndex, m.e,toVersion,serverhandle, encryptEnabled);
    iIndex += 2;
    if(m.d != null)
    {
      pBuffer[iIndex] = (byte)16;
      iIndex += 1;
      for(int i=0;i<m.e;i++)
      {
        EFRPCUtility.int32ToBuffer(pBuffer, iIndex, m.d[i],toVersion,serverhandle, encryptEnabled);
        iIndex += 4;
      }
    }
    else
    {
      pBuffer[iIndex] = (byte)0;
      iIndex += 1;
    }
    // c is a single raw byte and is encrypted directly here, like other raw bytes, rather than
    // through an int helper.
    pBuffer[iIndex] = m.c;
    if(toVersion >= 10 && encryptEnabled == 1)
    {
      pBuffer[iIndex] = EFRPCUtility.encryptByte(pBuffer[iIndex], serverhandle);
    }
    iIndex += 1;
    if(m.b != null)
    {
      pBuffer[iIndex] = (byte)16;
      iIndex += 1;
      for(int i=0;i<m.c;i++)
      {
        EFRPCUtility.int32ToBuffer(pBuffer, iIndex, m.b[i],toVersion,serverhandle, encryptEnabled);
        iIndex += 4;
      }
    }
    else
    {
      pBuffer[iIndex] = (byte)0;
      iIndex += 1;
    }
    // a is written last and has no array after it.
    EFRPCUtility.int32ToBuffer(pBuffer, iIndex, m.a,toVersion,serverhandle, encryptEnabled);
    iIndex += 4;
    return iIndex;
  }

  /**
   * Reads the layout written by encode and returns the offset after it. If bit 2 of mode (value 4)
   * is clear, the arrays on m are filled in place; if it is set, each array is allocated from its
   * decoded count. A nonzero skip reads only the counts and steps past the elements, leaving m as
   * it was.
   */
  public int trpc_CLIENT_decode_struct_SizeStruct_from_output(SizeStruct m, boolean zero_terminator, int toVersion, byte[]pBuffer,int pOffset,int skip,int mode, HarmonyServerHandle serverhandle, int encryptEnabled)
  { 
    int iIndex = pOffset;
    byte bflag;
    bflag = (byte)16;
    
    if((mode&(1<<2))== 0)
    {
      if(skip == 0)
      {
        m.i =  EFRPCUtility.bufferToint64(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 8;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          for(int i=0;i<(int)m.i;i++)
          {
              // In this mode h is filled in place and must already have (int)i slots.
              m.h[i] = EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
            iIndex += 4;
          }
        }
        else
        {
          m.h = null;
        }
        m.g =  EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 4;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          for(int i=0;i<m.g;i++)
          {
              m.f[i] = EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
            iIndex += 4;
          }
        }
        else
        {
          m.f = null;
        }
        m.e =  EFRPCUtility.bufferToint16(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 2;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          for(int i=0;i<m.e;i++)
          {
              m.d[i] = EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
            iIndex += 4;
          }
        }
        else
        {
          m.d = null;
        }
        // c is decrypted here directly because encode encrypted it as a raw byte.
        if(toVersion >= 10 && encryptEnabled == 1)
        {
          m.c =  EFRPCUtility.decryptByte(pBuffer[iIndex], serverhandle);
        }
        else
        {
          m.c =  pBuffer[iIndex];
        }
        iIndex += 1;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          for(int i=0;i<m.c;i++)
          {
              m.b[i] = EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
            iIndex += 4;
          }
        }
        else
        {
          m.b = null;
        }
        m.a =  EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 4;
      }
      else
      {
        int [] counter = new int[1];
        // While skipping, each count is still decoded because it decides how many 4-byte elements
        // to pass.
        long skipI = EFRPCUtility.bufferToint64(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 8;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          // Each pass adds 4, so the loop moves the index by 4 times skipI.
          for(int i=0;i<(int)skipI;i++)
          {
            iIndex += 4;
          }
        }
        int skipG = EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 4;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          for(int i=0;i<skipG;i++)
          {
            iIndex += 4;
          }
        }
        short skipE = EFRPCUtility.bufferToint16(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 2;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          for(int i=0;i<skipE;i++)
          {
            iIndex += 4;
          }
        }
        // This makes the same decryption choice as the full decode, because a wrong count would
        // misplace every later field.
        byte skipC = (toVersion >= 10 && encryptEnabled == 1) ? EFRPCUtility.decryptByte(pBuffer[iIndex], serverhandle) : pBuffer[iIndex];
        iIndex += 1;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          for(int i=0;i<skipC;i++)
          {
            iIndex += 4;
          }
        }
        // Steps over the trailing 4-byte a.
        iIndex += 4;
      }
    }
    else
    {
      if(skip == 0)
      {
        m.i =  EFRPCUtility.bufferToint64(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 8;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          // A count of zero or less leaves h null, and the loop below then does not run.
          if(m.i<=0)
          {
            m.h = null;
          }
          else
          {
            // The array size uses the long count narrowed to int.
            m.h = new int[(int)m.i];
          }
          { for(int i=0;i<m.i;i++){} }
          for(int i=0;i<(int)m.i;i++)
          {
            m.h[i] = EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
            iIndex += 4;
          }
        }
        else
        {
          m.h = null;
        }
        m.g =  EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 4;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          if(m.g<=0)
          {
            m.f = null;
          }
          else
          {
            m.f = new int[m.g];
          }
          { for(int i=0;i<m.g;i++){} }
          for(int i=0;i<m.g;i++)
          {
            m.f[i] = EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
            iIndex += 4;
          }
        }
        else
        {
          m.f = null;
        }
        m.e =  EFRPCUtility.bufferToint16(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 2;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          if(m.e<=0)
          {
            m.d = null;
          }
          else
          {
            m.d = new int[m.e];
          }
          { for(int i=0;i<m.e;i++){} }
          for(int i=0;i<m.e;i++)
          {
            m.d[i] = EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
            iIndex += 4;
          }
        }
        else
        {
          m.d = null;
        }
        if(toVersion >= 10 && encryptEnabled == 1)
        {
          m.c =  EFRPCUtility.decryptByte(pBuffer[iIndex], serverhandle);
        }
        else
        {
          m.c =  pBuffer[iIndex];
        }
        iIndex += 1;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          // A c of zero or less leaves b null even when the marker said present.
          if(m.c<=0)
          {
            m.b = null;
          }
          else
          {
            m.b = new int[m.c];
          }
          { for(int i=0;i<m.c;i++){} }
          for(int i=0;i<m.c;i++)
          {
            m.b[i] = EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
            iIndex += 4;
          }
        }
        else
        {
          m.b = null;
        }
        // a is read last, after b, which matches the encode order.
        m.a =  EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 4;
      }
      else
      {
        int [] counter = new int[1];
        long skipI = EFRPCUtility.bufferToint64(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 8;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          for(int i=0;i<(int)skipI;i++)
          {
            iIndex += 4;
          }
        }
        int skipG = EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 4;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          for(int i=0;i<skipG;i++)
          {
            iIndex += 4;
          }
        }
        short skipE = EFRPCUtility.bufferToint16(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 2;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          for(int i=0;i<skipE;i++)
          {
            iIndex += 4;
          }
        }
        byte skipC = (toVersion >= 10 && encryptEnabled == 1) ? EFRPCUtility.decryptByte(pBuffer[iIndex], serverhandle) : pBuffer[iIndex];
        iIndex += 1;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          for(int i=0;i<skipC;i++)
          {
            iIndex += 4;
          }
        }
        // Steps over the trailing 4-byte a, so this branch returns the same offset as a full
        // decode.
        iIndex += 4;
      }
    }
    return iIndex;
  }
}
