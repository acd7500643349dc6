/*
 * Base for the message types, supplying the shared header parse, a 4-byte prefix read as text and
 * a 4-byte type read as an int. It also supplies static helpers that subclasses use on the same
 * byte array. Those helpers read little- and big-endian integers, measure NUL-terminated strings,
 * and turn string bytes into a String through an optional byte-translation table and optional JIS
 * conversion. Two static flags select the decoding path for every caller in the process.
 * peekRnmType lets a caller read the type before choosing which subclass to construct.
 */
package com.brirolor.harmony_bridge.rnm;

import com.brirolor.harmony_bridge.sjis.EIJISConvertor;

public class SP_S_Rnm
{
	/**
	 * The prefix expected at the start of a message; the constructor stores whatever four bytes
	 * are there without comparing them to it.
	 */
	public final static String RNM_PACKET_PEFIX        = "rNm0";
	public final static int    RNM_PACKET_PEFIX_LENGTH = 4;
	/**
	 * Type codes compared against the int returned by peekRnmType or getRnm_Type.
	 */
	public final static int    RNM_TYPE_PQM_JOB        = 1;
	public final static int    RNM_TYPE_PQM_JOB_DELETED= 2;
	public final static int    RNM_TYPE_SYSTEM_STATUS  = 3;
	public final static int    RNM_TYPE_PGM_THUMB      = 4;
	public final static int    RNM_TYPE_SERVER_CAP     = 5;

	/**
	 * Single-bit masks, so several can be OR-ed together into one attributes value such as the one
	 * getRnmAttributes returns.
	 */
	public final static int    RNM_PQM_JOB_ATTR_NORMAL        = 0x00000000;
	public final static int    RNM_PQM_JOB_ATTR_ONHOLD        = 0x00000001;
	public final static int    RNM_PQM_JOB_ATTR_ERROR         = 0x00000002;
	public final static int    RNM_PQM_JOB_ATTR_PRINTED       = 0x00000004;
	public final static int    RNM_PQM_JOB_ATTR_RASTER        = 0x00000008;
	public final static int    RNM_PQM_JOB_ATTR_ARCHIVED      = 0x00000010;
	public final static int    RNM_PQM_JOB_ATTR_RASTERBUSY    = 0x00000020;
	public final static int    RNM_PQM_JOB_ATTR_RIPPED        = 0x00000040;
	public final static int    RNM_PQM_JOB_ATTR_DOCBUILDER    = 0x00000080;
	public final static int    RNM_PQM_JOB_ATTR_MISSINGMEDIA  = 0x00000100;

	public final static int    RNM_PQM_JOB_SCRIPT_PRINT       = 0;
	public final static int    RNM_PQM_JOB_SCRIPT_RIP_AND_HOLD= 1;
	public final static int    RNM_PQM_JOB_SCRIPT_PRINT_AND_HOLD= 2;
	public final static int    RNM_PQM_JOB_SCRIPT_COPY_TO_PES= 3;

	public final static int    sizeOfWORD              = 2;
	public final static int    sizeOfULONG             = 4;
	public final static int    sizeOfBasicJobInfo    = 104;

	protected String m_Rnm_Prefix;
	protected int    m_Rnm_Type;

	/**
	 * These flags are static, so they apply to every string decoded by any subclass; set them
	 * before messages are parsed.
	 */
	protected static boolean m_bTranslate = true;
	protected static boolean m_bJIS = false;
	
	public SP_S_Rnm(byte[] message)
	{
		// Without a charset argument, the String constructor uses the platform default charset.
		m_Rnm_Prefix = new String(message,0,RNM_PACKET_PEFIX_LENGTH);
		m_Rnm_Type   = bufferToInt_32bits(message,RNM_PACKET_PEFIX_LENGTH);
	}
	
	public static int peekRnmType(byte[] message)
	{
		return bufferToInt_32bits(message,RNM_PACKET_PEFIX_LENGTH);
	}
	
	/**
	 * Little-endian read that walks from the highest byte down, shifting the running result left
	 * by 8 each time; bytes 01 02 03 04 at pntr give 0x04030201. Reading past the end of the
	 * buffer throws ArrayIndexOutOfBoundsException.
	 */
	public static int bufferToInt_32bits(byte[] buffer, int pntr)
	{
		int result = 0;
		int length = sizeOfULONG;
		for(int i = pntr+length-1; i>= pntr; i--)
		{
			
			int nValue = 0;
			// Adding 256 widens a negative signed byte to 0..255, so 0xFF contributes 255 rather
			// than -1.
			if(buffer[i] < 0)
			{
				nValue = buffer[i] + 256;
			}
			else
			{
				nValue = buffer[i];
			}
			
			result = (result <<8) + nValue;
	
		}
		return result;		
	}	
	
	/**
	 * Same as the little-endian read but most significant byte first, so bytes 01 02 03 04 give
	 * 0x01020304.
	 */
	public static int bufferToInt_32bits_big_endian(byte[] buffer, int pntr)
	{
		int result = 0;
		int length = sizeOfULONG;
		for(int i = pntr; i < pntr+length; i++)
		{
			
			int nValue = 0;
			if(buffer[i] < 0)
			{
				nValue = buffer[i] + 256;
			}
			else
			{
				nValue = buffer[i];
			}
			
			result = (result <<8) + nValue;
	
		}
		return result;		
	}	
	
	/**
	 * Two-byte little-endian read; because both bytes are widened to 0..255 first, the result is
	 * always in 0..65535.
	 */
	public static int bufferToUnsignShort_16bits(byte[] buffer, int pntr)
	{
		int result = 0;
		int length = sizeOfWORD;
		for(int i = pntr+length-1; i>= pntr; i--)
		{
			
			int nValue = 0;
			if(buffer[i] < 0)
			{
				nValue = buffer[i] + 256;
			}
			else
			{
				nValue = buffer[i];
			}

			result = (result <<8) + nValue;
	
		}
		return result;		
	}
	
	/**
	 * Example: 0x11223344 splits into 0x44, 0x33, 0x22 and 0x11, and rebuilds as 0x11224433.
	 */
	public static int SwapUnsignShort_16bits(int nValue)
	{
		byte byte0, byte1, byte2, byte3;
		
		byte0 = (byte)nValue;
		byte1 = (byte)(nValue>>8);
		byte2 = (byte)(nValue>>16);
		byte3 = (byte)(nValue>>24);
		// upper two bytes kept in place, lower two bytes swapped
		int value = (byte3 << 8) + byte2;
		
		if(byte0 < 0) 		
			value = (value << 8) + (byte0 + 256);
		else
			value = (value << 8) + byte0;
		
		if (byte1 < 0)
			value = (value << 8) + (byte1 + 256);
		else
			value = (value << 8) + byte1;		
		
		return value;
	}	
	
	protected static int getThisStringLength(byte[] msg, int pos)
	{
		int tempSize  = 0;
		
		// A position outside the array counts as a zero-length string.
		if (pos < 0 || pos >= msg.length)
		{
			return 0;
		}
		
		try 
		{
			// Counts bytes up to the first zero; if the array ends first, the catch keeps the
			// count reached so far.
			while(msg[pos] != 0)
			{
				pos++;
				tempSize++;
			}
		} 
		catch (ArrayIndexOutOfBoundsException e) 
		{
		
			e.printStackTrace();
			System.out.println("offset: " + pos + " msg.length: " + msg.length);
		}
		
		return tempSize;	
	}
		
	/**
	 * Rewrites the buffer in place. Each byte with the top bit set is looked up at index byte+128,
	 * which maps the signed range -128..-1 onto 0..127, and lower bytes are left unchanged.
	 */
	public static void TranslateMacToWin(byte[] strBuff, int nStart, int nLen)
	{
		for (int i=0; i<nLen; i++)
		{
			if ((strBuff[i+nStart]&0x80)!=0)
			{
				strBuff[i+nStart] = (byte)MacToWinTbl[strBuff[i+nStart]+128];
			}
		}
	}

	/**
	 * Same loop as TranslateMacToWin, but it takes replacements from MacToWinRomanOnlyTbl.
	 */
	public static void TranslateMacToWinRomanOnly(byte[] strBuff, int nStart, int nLen)
	{
		for (int i=0; i<nLen; i++)
		{
			if ((strBuff[i+nStart]&0x80)!=0)
			{
				strBuff[i+nStart] = (byte)MacToWinRomanOnlyTbl[strBuff[i+nStart]+128];
			}
		}
	}

	/**
	 * Returns "" when the offset or length is negative or the range runs past the buffer end.
	 * Translation alters the caller's byte array before the String is built.
	 */
	public static String TranslationPlusMap(byte[] buffer, int nOffset, int nLength)
	{
		if ( nOffset < 0 || nLength < 0 || nOffset > buffer.length - nLength )
			return "";

		// When translation is on, m_bJIS picks the table; when it is off, the bytes pass through
		// untouched.
		if ( m_bTranslate==true )
		{
			if ( m_bJIS==false )
					TranslateMacToWinRomanOnly(buffer,nOffset,nLength);
			else
					TranslateMacToWin(buffer,nOffset,nLength);				
		}

		String str = new String(buffer,nOffset,nLength);
		// In JIS mode, the default-charset string is then passed through
		// EIJISConvertor.SJISToUnicode.
		if ( m_bJIS==true )
			str = EIJISConvertor.SJISToUnicode(str);
		
		return str;
	}

	public static void setTranslate(boolean bTran)
	{
		m_bTranslate = bTran;
	}

	public static void setJIS(boolean bJIS)
	{
		m_bJIS = bJIS;
	}
	

	public String getRnm_Prefix()
	{
		return m_Rnm_Prefix;
	}

	public int getRnm_Type()
	{
		return m_Rnm_Type;
	}	
	
	/**
	 * 128 entries, one for each byte value from 0x80 to 0xFF in order, each holding the byte that
	 * replaces it.
	 */
	public static final int[] MacToWinTbl =
	{
	    0xc4, 0xc5, 0xc7, 0xc9, 0xd1, 0xd6, 0xdc, 0xe1,  //0x80
	    0xe0, 0xe2, 0xe4, 0xe3, 0xe5, 0xe7, 0xe9, 0xe8,
	    0xea, 0xeb, 0xed, 0xec, 0xee, 0xef, 0xf1, 0xf3,
	    0xf2, 0xf4, 0xf6, 0xf5, 0xfa, 0xf9, 0xfb, 0xfc,	    
	    0xa0, 0xb0, 0xa2, 0xa3, 0xa7, 0xb7, 0xa6, 0xdf,  //0xa0
	    0xd8, 0xf8, 0x99, 0xb4, 0xa8, 0xad, 0xc6, 0xf8,
	    0xb0, 0xb1, 0xb2, 0xb3, 0xa5, 0xb5, 0xb6, 0xb7,
	    0xb8, 0xb9, 0xb6, 0xaa, 0xba, 0xbd, 0xe6, 0xbf,
	    0xbf, 0xa1, 0xac, 0xc3, 0x83, 0xc5, 0xc6, 0xc7,
	    0xc8, 0x85, 0xa0, 0xc0, 0xc3, 0xd5, 0xc6, 0xe6,
	    0xad, 0xaf, 0xd2, 0xd3, 0x91, 0x92, 0xf7, 0xae,
	    0xff, 0xd9, 0x2f, 0xa4, 0xab, 0xbb, 0xde, 0xdf,
	    0xa1, 0xb7, 0xb8, 0xe3, 0xe4, 0xc2, 0xca, 0xc1,
	    0xcb, 0xc8, 0xcd, 0xce, 0xcf, 0xcc, 0xd3, 0xd4,
	    0xf0, 0xd2, 0xda, 0xdb, 0xd9, 0xf5, 0x5e, 0x7e,
	    0xaf, 0xf9, 0xb7, 0xb0, 0xb8, 0xa8, 0xb8, 0xff
	};

	public static final int[] MacToWinRomanOnlyTbl =
	{
	    0xc4, 0xc5, 0xc7, 0xc9, 0xd1, 0xd6, 0xdc, 0xe1,  //0x80
	    0xe0, 0xe2, 0xe4, 0xe3, 0xe5, 0xe7, 0xe9, 0xe8,
	    0xea, 0xeb, 0xed, 0xec, 0xee, 0xef, 0xf1, 0xf3,
	    0xf2, 0xf4, 0xf6, 0xf5, 0xfa, 0xf9, 0xfb, 0xfc,	    
	    0xa0, 0xb0, 0xa2, 0xa3, 0xa7, 0xb7, 0xa6, 0xdf,  //0xa0
	    0xd8, 0xf8, 0x99, 0xb4, 0xa8, 0xad, 0xc6, 0xf8,
	    0xb0, 0xb1, 0xb2, 0xb3, 0xa5, 0xb5, 0xb6, 0xb7,
	    0xb8, 0xb9, 0xb6, 0xaa, 0xba, 0xbd, 0xe6, 0xbf,
	    0xbf, 0xa1, 0xac, 0xc3, 0x83, 0xc5, 0xc6, 0xc7,
	    0xc8, 0x20, 0xa0, 0xc0, 0xc3, 0xd5, 0xc6, 0xe6,
	    0xad, 0xaf, 0xd2, 0xd3, 0x91, 0x92, 0xf7, 0xae,
	    0xff, 0xd9, 0x2f, 0xa4, 0xab, 0xbb, 0xde, 0xdf,
	    0xa1, 0xb7, 0xb8, 0xe3, 0xe4, 0xc2, 0xca, 0xc1,
	    0xcb, 0xc8, 0xcd, 0xce, 0xcf, 0xcc, 0xd3, 0xd4,
	    0xf0, 0xd2, 0xda, 0xdb, 0xd9, 0xf5, 0x5e, 0x7e,
	    0xaf, 0xf9, 0xb7, 0xb0, 0xb8, 0xa8, 0xb8, 0xff
	};

}
