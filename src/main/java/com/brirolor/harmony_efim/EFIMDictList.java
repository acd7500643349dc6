/*
 * Converts a counted list of byte strings to and from an RPC byte buffer. The tally method works
 * out how many bytes the encoder will need. The encode method writes the 4-byte count n, then a
 * presence marker for the whole array, then each string. The decode method reads that same layout
 * back, either into the given object or only to step past it. Encode and decode take a start
 * offset and return the offset just after the list, so fields can be chained, and toVersion and
 * encryptEnabled must match on both sides because they change the bytes written.
 */
package com.brirolor.harmony_efim;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class EFIMDictList {
  /**
   * Entries may be null, and only the first n entries are ever read or written.
   */
  public byte[][] dictname=null;
  /**
   * n is the count sent on the wire and is not checked against dictname.length, so a non-null
   * dictname must have at least n slots.
   */
  public int n = 0;

  /**
   * Returns the byte count encode will use: 4 for n, 1 for the array marker, and for each element
   * a marker byte from version 2 on plus bytestrlen+1 for a non-null string. Example: toVersion 2,
   * n=2, one string of bytestrlen 3 and one null entry give 1+(1+3+1)+1+4 = 11.
   */
  public int trpc_CLIENT_tally_struct_EFIMDictList_size(EFIMDictList m, int toVersion)
  {
    int size = 0;
    size += 1;
    if(m.dictname != null)
    {
      int count1 = 0;
      for(int index=0; index<m.n;index++)
      {
        count1 = 0;
        if(toVersion>=2)
           count1 += 1;
          // This test runs for every element whatever the version; only the count1 += 1 above
          // depends on toVersion.
          if(m.dictname[index]!=null)
           count1 += EFRPCUtility.bytestrlen(m.dictname[index])+1;
        size += count1;
      }
    }

    // These 4 bytes for the int32 count are added whether or not dictname is null.
    int count2 = 0;
    count2 += 4;
    size += count2 *  1;
    return size; 
  }

  /**
   * Writes n at pOffset, then the array marker and each element, and returns the offset after the
   * last byte. pBuffer needs room for the tally size from pOffset on.
   */
  public int trpc_CLIENT_encode_struct_EFIMDictList_as_input(EFIMDictList m, int toVersion, byte[] pBuffer, int pOffset,HarmonyServerHandle serverhandle, int encryptEnabled)
  { 
    int iIndex = pOffset;
    // int32ToBuffer receives the version and encryption settings, so how the count is encoded is
    // left to it; the offset always moves a fixed 4 bytes.
    EFRPCUtility.int32ToBuffer(pBuffer, iIndex, m.n,toVersion,serverhandle, encryptEnabled);
    iIndex += 4;
    // a marker byte of 16 flags a present value, 0 a null one
    if(m.dictname != null)
    {
      pBuffer[iIndex] = (byte)16;
      iIndex += 1;
      for(int index= 0; index<m.n; index++)
      {
        // A null element is written as a single 0 byte in every version.
        if(m.dictname[index] == null)
        {
          pBuffer[iIndex] = (byte)0;
          iIndex += 1;
        }
        else
        {
          // Below version 2 a present string has no marker of its own, and the decoder then reuses
          // the array marker for it.
          if(toVersion>=2){
          pBuffer[iIndex] = (byte)16;
          iIndex += 1;
          }
        {
          int lengthdictname = EFRPCUtility.bytestrlen(m.dictname[index]);
          System.arraycopy(m.dictname[index], 0, pBuffer, iIndex, lengthdictname);
          // With version 10 or later and encryption on, the terminator is placed first so that all
          // lengthdictname+1 bytes, terminator included, go through encryptByte. Otherwise the
          // terminator stays a plain 0, and in both cases the index moves by length+1.
          if(toVersion >= 10 && encryptEnabled == 1)
          {
            pBuffer[iIndex + lengthdictname] = (byte)0;
            for(int encIdx = iIndex;encIdx < (iIndex+lengthdictname+1); encIdx++)
            {
              pBuffer[encIdx] = EFRPCUtility.encryptByte(pBuffer[encIdx], serverhandle);
            }
            iIndex = iIndex+lengthdictname+1;
          }
          else
          {
            iIndex = iIndex+lengthdictname;
            pBuffer[iIndex] = (byte)0;
            iIndex += 1;
          }
        }
      }
      }
    }
    else
    {
      pBuffer[iIndex] = (byte)0;
      iIndex += 1;
    }
    return iIndex;
  }

  /**
   * Reads the layout written by encode and returns the offset after the list. If bit 2 of mode
   * (value 4) is clear, strings go into the dictname array already on m; if it is set, a new array
   * of n slots is allocated first. A nonzero skip only reads the counts and lengths needed to step
   * past the data and leaves m as it was.
   */
  public int trpc_CLIENT_decode_struct_EFIMDictList_from_output(EFIMDictList m, boolean zero_terminator, int toVersion, byte[]pBuffer,int pOffset,int skip,int mode, HarmonyServerHandle serverhandle, int encryptEnabled)
  { 
    int iIndex = pOffset;
    byte bflag;
    bflag = (byte)16;
    
    if((mode&(1<<2))== 0)
    {
      if(skip == 0)
      {
        // m.n is replaced before the strings are read, so the loop runs for the received count.
        m.n =  EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 4;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          for(int index= 0; index<m.n; index++)
          {
            // Below version 2 bflag keeps the array marker, so every element is decoded as
            // present.
            if(toVersion >= 2){
              bflag = pBuffer[iIndex];
              iIndex += 1;
            }
            if(bflag != 0)
            {
              // bufferToString reports the bytes it consumed through this one-slot array, which is
              // how the index moves past a string whose length is only known after reading it.
              int[] iCounterm_dictname = new int[1];
              m.dictname[index] =  EFRPCUtility.bufferToString(pBuffer, iIndex, zero_terminator, toVersion,serverhandle, iCounterm_dictname, encryptEnabled);
              iIndex = iIndex+iCounterm_dictname[0];
            }
            else
            {
              m.dictname[index] = null;
            }
          }
        }
        else
        {
          m.dictname = null;
        }
      }
      else
      {
        int [] counter = new int[1];
        // skipN is kept local so that skipping leaves m.n untouched.
        int skipN = EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 4;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          for(int index = 0; index < skipN; index++)
          {
             if(toVersion>=2)
             {
                bflag = pBuffer[iIndex];
                iIndex += 1;
             }
             if(bflag != 0)
             {
                EFRPCUtility.bufferToString(pBuffer, iIndex, zero_terminator, toVersion, serverhandle, counter, encryptEnabled);
                iIndex = iIndex + counter[0];            }
          }
        }
      }
    }
    else
    {
      if(skip == 0)
      {
        m.n =  EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 4;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          // A count of zero or less leaves dictname null, and the loop below then does not run.
          if(m.n<=0)
          {
            m.dictname = null;
          }
          else
          {
            m.dictname = new byte[m.n][];
          }
          { for(int i=0;i<m.n;i++){} }
          for(int index= 0; index<m.n; index++)
          {
            if(toVersion >= 2){
              bflag = pBuffer[iIndex];
              iIndex += 1;
            }
            if(bflag != 0)
            {
              int[] iCounterm_dictname = new int[1];
              m.dictname[index] =  EFRPCUtility.bufferToString(pBuffer, iIndex, zero_terminator, toVersion,serverhandle, iCounterm_dictname, encryptEnabled);
              iIndex = iIndex+iCounterm_dictname[0];
            }
            else
            {
              m.dictname[index] = null;
            }
          }
        }
        else
        {
          m.dictname = null;
        }
      }
      else
      {
        int [] counter = new int[1];
        int skipN = EFRPCUtility.bufferToint32(pBuffer, iIndex, toVersion,serverhandle, encryptEnabled);
        iIndex += 4;
        bflag = pBuffer[iIndex];
        iIndex += 1;
        if(bflag != 0)
        {
          for(int index = 0; index < skipN; index++)
          {
             if(toVersion>=2)
             {
                bflag = pBuffer[iIndex];
                iIndex += 1;
             }
             if(bflag != 0)
             {
                EFRPCUtility.bufferToString(pBuffer, iIndex, zero_terminator, toVersion, serverhandle, counter, encryptEnabled);
                iIndex = iIndex + counter[0];            }
          }
        }
      }
    }
    return iIndex;
  }
}
