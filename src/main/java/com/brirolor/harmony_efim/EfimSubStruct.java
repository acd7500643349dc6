/*
 * Converts a record to and from an RPC byte buffer; the record holds a fixed 32-byte block fac, a
 * byte array ac whose length travels in sz, a byte string s and an int n. Encode writes them in
 * the order fac, sz, ac marker and bytes, s marker and string, n. Decode reads that same order,
 * and the tally method sums the same pieces to size the buffer. Raw bytes pass through encryptByte
 * or decryptByte only when toVersion is at least 10 and encryptEnabled is 1, and marker bytes
 * never do. Encode and decode take a start offset and return the offset just after the record.
 */
package com.brirolor.harmony_efim;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class EfimSubStruct {
  public int n = 0;
  /**
   * A null s is encoded as a lone 0 marker; otherwise it is sent with a 0 terminator.
   */
  public byte[] s=null;
  /**
   * Only the first sz bytes of ac are sent, so a non-null ac must hold at least sz bytes.
   */
  public byte[] ac=null;
  public int sz = 0;
  /**
   * Encode reads and decode writes exactly 32 entries, so any replacement array must keep this
   * length.
   */
  public byte[] fac = new byte[32];

  /**
   * Adds 4 for n, a marker plus bytestrlen+1 when s is set, a marker plus sz when ac is set, 4 for
   * sz and 32 for fac. Example: s with bytestrlen 3 and ac set with sz 5 gives 4+1+4+1+5+4+32 =
   * 51.
   */
  public int trpc_CLIENT_tally_struct_EfimSubStruct_size(EfimSubStruct m, int toVersion)
  {
    int size = 0;
    int count1 = 0;
    count1 += 4;
    size += count1 *  1;
    count1 = 0;
    size += 1;
    if(m.s != null)
    {
      count1 += EFRPCUtility.bytestrlen(m.s)+1;
      size += count1;
      count1 = 0;
    }
    size += 1;
    if(m.ac != null)
    {
      count1 = 0;
      count1 += 1;
      // The ac bytes are counted from sz, not from ac.length.
      size += count1 * m.sz;
      count1 = 0;
    }
    count1 = 0;
    count1 += 4;
    size += count1 *  1;
    count1 = 0;
    count1 += 1;
    size += count1 * 32;
    return size; 
  }

  public int trpc_CLIENT_encode_struct_EfimSubStruct_as_input(EfimSubStruct m, int toVersion, byte[] pBuffer, int pOffset,HarmonyServerHandle serverhandle, int encryptEnabled)
  { 
    int iIndex = pOffset;
    // Each fac byte is placed and then encrypted in place when encryption applies.
    for(int i=0;i<32;i++)
    {
      pBuffer[iIndex] = m.fac[i];
      if(toVersion >= 10 && encryptEnabled == 1)
      {
        pBuffer[iIndex] = EFRPCUtility.encryptByte(pBuffer[iIndex], serverhandle);
      }
      iIndex += 1;
    }
    // sz is written even when ac is null, so the decoder always finds the count before the ac
    // marker.
    EFRPCUtility.int32ToBuffer(pBuffer, iIndex, m.sz,toVersion,serverhandle, encryptEnabled);
    iIndex += 4;
    if(m.ac != null)
    {
      pBuffer[iIndex] = (byte)16;
      iIndex += 1;
      // With sz 0 only the marker 16 is written for a non-null ac.
      for(int i=0;i<m.sz;i++)
      {
        pBuffer[iIndex] = m.ac[i];
        if(toVersion >= 10 && encryptEnabled == 1)
        {
          pBuffer[iIndex] = EFRPCUtility.encryptByte(pBuffer[iIndex], serverhandle);
        }
        iIndex += 1;
      }
    }
    else
    {
      pBuffer[iIndex] = (byte)0;
      iIndex += 1;
    }
    if(m.s == null)
    {
          pBuffer[iIndex] = (byte)0;
          iIndex += 1;
    }
    else
    {
          pBuffer[iIndex] = (byte)16;
          iIndex += 1;
    {
      int lengthtext = EFRPCUtility.bytestrlen(m.s);
      System.arraycopy(m.s, 0, pBuffer, iIndex, lengthtext);
      // When encrypting, the terminator is set before the loop so that it is encrypted along with
      // the text. In both branches the index advances by lengthtext+1.
      if(toVersion >= 10 && encryptEnabled == 1)
      {
        pBuffer[iIndex + lengthtext] = (byte)0;
        for(int encIdx = iIndex;encIdx < (iIndex+lengthtext+1); encIdx++)
        {
          pBuffer[encIdx] = EFRPCUtility.encryptByte(pBuffer[encIdx], serverhandle);
        }
        iIndex = iIndex+lengthtext+1;
      }
      else
      {
        iIndex = iIndex+lengthtext;
        pBuffer[iIndex] = (byte)0;
        iIndex += 1;
      }
    }
    }
    // n comes last and has no marker because it is a plain int.
    EFRPCUtility.int32ToBuffer(pBuffer, iIndex, m.n,toVersion,serverhandle, encryptEnabled);
    iIndex += 4;
    return iIndex;
  }

  /**
   * Reads the layout written by encode and returns the offset after it. If bit 2 of mode (value 4)
   * is clear, ac is filled in place; if it is set, fac and ac are allocated anew. A nonzero skip
   * only steps past the record and leaves m as it was.
   */
  public int trpc_CLIENT_decode_struct_EfimSubStruct_from_output(EfimSubStruct m, boolean zero_terminator, int toVersion, byte[]pBuffer,int pOffset,int skip,int mode, HarmonyServerHandle serverhandle, int encryptEnabled)
  { 
    int iIndex = pOffset;
    byte bflag;
    bflag = (byte)16;
    
    if((mode&(1<<2))== 0)
    {
      if(skip == 0)
      {
        for(int index=0;index< 32; index++)
        {
          if(toVersion >= 10 && encryptEnabled == 1)
          {
            m.fac[index] = EFRPCUtility.decryptByte(pBuffer[iIndex], serverhandle);
          }
          else
          {
            m.fac[index] = pBuffer[iIndex];
          }
          iIndex += 1;
        }
        // m.sz is replaced before ac is read, so the loop below uses the received length.
        m.sz =  EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 4;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          // In this mode bytes go into the existing ac array, which must already hold sz bytes.
          for(int index=0;index< m.sz; index++)
          {
            if(toVersion >= 10 && encryptEnabled == 1)
            {
              m.ac[index] = EFRPCUtility.decryptByte(pBuffer[iIndex], serverhandle);
            }
            else
            {
              m.ac[index] = pBuffer[iIndex];
            }
            iIndex += 1;
          }
        }
        else
        {
          m.ac = null;
        }
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          int[] iCounterm_text = new int[1];
          m.s =  EFRPCUtility.bufferToString(pBuffer, iIndex, zero_terminator, toVersion,serverhandle, iCounterm_text, encryptEnabled);
          iIndex = iIndex+iCounterm_text[0];
        }
        else
        {
          m.s = null;
        }
        m.n =  EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 4;
      }
      else
      {
        int [] counter = new int[1];
        // The empty loop only advances iIndex by 32 past fac without reading it.
        for(int index=0;index< 32; index++, iIndex++)
        {
        }
        // The sz count is still decoded while skipping, because it decides how many ac bytes to
        // pass.
        int skipSz = EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 4;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          // This advances iIndex by skipSz, the ac bytes, without reading them.
          for(int index=0;index< skipSz; index++, iIndex++)
          {
          }
        }
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          // A string has no fixed length, so bufferToString is called and its result dropped just
          // to learn the bytes consumed through counter.
          EFRPCUtility.bufferToString(pBuffer, iIndex, zero_terminator, toVersion, serverhandle, counter, encryptEnabled);
          iIndex = iIndex + counter[0];
        }
        // Steps over the trailing 4-byte n.
        iIndex += 4;
      }
    }
    else
    {
      if(skip == 0)
      {
        // A fresh 32-byte fac replaces whatever array m held.
        m.fac = new byte[32];
          { for(int i=0;i<32;i++){} }
        for(int index=0;index< 32; index++)
        {
          if(toVersion >= 10 && encryptEnabled == 1)
          {
            m.fac[index] = EFRPCUtility.decryptByte(pBuffer[iIndex], serverhandle);
          }
          else
          {
            m.fac[index] = pBuffer[iIndex];
          }
          iIndex += 1;
        }
        m.sz =  EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 4;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          // An sz of zero or less leaves ac null even though the marker said present, and the loop
          // does not run.
          if(m.sz<=0)
          {
            m.ac = null;
          }
          else
          {
            m.ac = new byte[m.sz];
          }
          { for(int i=0;i<m.sz;i++){} }
          for(int index=0;index< m.sz; index++)
          {
            if(toVersion >= 10 && encryptEnabled == 1)
            {
              m.ac[index] = EFRPCUtility.decryptByte(pBuffer[iIndex], serverhandle);
            }
            else
            {
              m.ac[index] = pBuffer[iIndex];
            }
            iIndex += 1;
          }
        }
        else
        {
          m.ac = null;
        }
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          int[] iCounterm_text = new int[1];
          m.s =  EFRPCUtility.bufferToString(pBuffer, iIndex, zero_terminator, toVersion,serverhandle, iCounterm_text, encryptEnabled);
          iIndex = iIndex+iCounterm_text[0];
        }
        else
        {
          m.s = null;
        }
        m.n =  EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 4;
      }
      else
      {
        int [] counter = new int[1];
        for(int index=0;index< 32; index++, iIndex++)
        {
        }
        // Skipping here follows the same byte layout as the branch for clear bit 2; the mode bit
        // only affects allocation when storing.
        int skipSz = EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 4;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          for(int index=0;index< skipSz; index++, iIndex++)
          {
          }
        }
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          EFRPCUtility.bufferToString(pBuffer, iIndex, zero_terminator, toVersion, serverhandle, counter, encryptEnabled);
          iIndex = iIndex + counter[0];
        }
        // Steps over the trailing 4-byte n.
        iIndex += 4;
      }
    }
    return iIndex;
  }
}
