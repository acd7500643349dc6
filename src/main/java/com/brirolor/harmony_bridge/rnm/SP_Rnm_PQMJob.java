/*
 * Parses one job message into fields, and all the parsing happens in the constructor. After the
 * 8-byte header that the superclass reads, the body is a fixed sequence of 4-byte slots read in
 * order through pntr. Numeric slots are stored directly, while string slots hold an offset into
 * the same message where NUL-terminated text begins, and TranslationPlusMap decodes that text. The
 * constructor flags nArchive, bPrnt and bState decide which optional slots are present, and each
 * present slot shifts every later one. The remaining methods are getters plus a console Dump.
 */
package com.brirolor.harmony_bridge.rnm;

import java.util.Date;

public class SP_Rnm_PQMJob extends SP_S_Rnm
{
	/**
	 * Read from the first body slot; the print-field offsets below must also stay under this
	 * value.
	 */
	protected int m_size;
	protected int m_diskSize;
	protected int m_diskRemain;
	protected int m_memSize;
	protected int m_memRemain;
	protected String m_archivePath;
	
	protected int m_jobId;
	protected String m_jobSize;
	protected Date m_jobDate;
	protected String m_UserName;
	protected String m_DeviceName;
	protected String m_Title;
	protected int m_queue;
	protected String m_ErrorString;
	protected boolean m_bNew;	
	protected int m_attributes;
	protected int m_script;
	protected String m_jobTicket;
	protected String m_jobNote1;
	protected String m_jobNote2;
	protected String m_jobConfig;
	protected String m_PDL;
	protected String m_PrintMode;
	protected String m_PrintModeType;
	/**
	 * Stays -1 unless the constructor is called with bState true.
	 */
	protected int m_jobState = -1;
	
	public SP_Rnm_PQMJob(byte[] message, int nArchive, boolean bPrnt, boolean bState)
	{
		super(message);
		// Starts at 8 because the superclass has already consumed the 4-byte prefix and the 4-byte
		// type; each read below is followed by moving pntr one 4-byte slot on.
		int pntr = 8;
		
		m_size = bufferToInt_32bits(message,pntr);
		pntr += sizeOfULONG;//4
		m_diskSize = bufferToInt_32bits(message,pntr);
		pntr += sizeOfULONG;
		m_diskRemain = bufferToInt_32bits(message,pntr);
		pntr += sizeOfULONG;
		m_memSize = bufferToInt_32bits(message,pntr);
		pntr += sizeOfULONG;
		m_memRemain = bufferToInt_32bits(message,pntr);
		pntr += sizeOfULONG;
		
		m_jobId = bufferToInt_32bits(message,pntr);
		pntr += sizeOfULONG;
		// Kept as the decimal text of the raw int; for example, slot bytes 00 10 00 00 read
		// little-endian as 0x1000 and become "4096".
		m_jobSize = String.valueOf(bufferToInt_32bits(message,pntr));
		pntr += sizeOfULONG;
		// The slot holds seconds, and multiplying by 1000L in long arithmetic gives milliseconds
		// without int overflow.
		m_jobDate = new Date(bufferToInt_32bits(message,pntr) * 1000L);
		pntr += sizeOfULONG;
		
		// String slots hold an offset, not text. A negative or past-the-end offset gives a zero
		// length and an empty string rather than an exception.
		int nOffset = bufferToInt_32bits(message,pntr);
		m_UserName = TranslationPlusMap(message, nOffset, getThisStringLength(message, nOffset));
		pntr += sizeOfULONG;
		nOffset = bufferToInt_32bits(message,pntr);
		m_DeviceName = TranslationPlusMap(message, nOffset, getThisStringLength(message, nOffset));
		pntr += sizeOfULONG;
		nOffset = bufferToInt_32bits(message,pntr);
		m_Title = TranslationPlusMap(message, nOffset, getThisStringLength(message, nOffset));
		pntr += sizeOfULONG;
		m_queue = bufferToInt_32bits(message,pntr);
		pntr += sizeOfULONG;
		nOffset = bufferToInt_32bits(message,pntr);
		m_ErrorString = TranslationPlusMap(message, nOffset, getThisStringLength(message, nOffset));
		pntr += sizeOfULONG;
		int nNew = bufferToInt_32bits(message,pntr);
		pntr += sizeOfULONG;
		// Any nonzero value counts as new.
		m_bNew = (nNew != 0);
		
		m_attributes = bufferToInt_32bits(message,pntr);
		pntr += sizeOfULONG;
		m_script = bufferToInt_32bits(message,pntr);
		pntr += sizeOfULONG;

		nOffset = bufferToInt_32bits(message,pntr);
		m_jobTicket = TranslationPlusMap(message, nOffset, getThisStringLength(message, nOffset));
		pntr += sizeOfULONG;

		nOffset = bufferToInt_32bits(message,pntr);
		m_jobNote1 = TranslationPlusMap(message, nOffset, getThisStringLength(message, nOffset));
		pntr += sizeOfULONG;
		
		nOffset = bufferToInt_32bits(message,pntr);
		m_jobNote2 = TranslationPlusMap(message, nOffset, getThisStringLength(message, nOffset));
		pntr += sizeOfULONG;
		
		// The archive slot exists only when nArchive is nonzero; when present it moves every later
		// slot 4 bytes on, so the flag must match how the message was built.
		if(nArchive != 0)
		{
			nOffset = bufferToInt_32bits(message,pntr);
			m_archivePath = TranslationPlusMap(message, nOffset, getThisStringLength(message, nOffset));
			pntr += sizeOfULONG;
		}
		// A zero or negative offset leaves m_jobConfig null, but the slot is consumed either way.
		if((nOffset = bufferToInt_32bits(message,pntr)) > 0)
		{
			m_jobConfig = TranslationPlusMap(message, nOffset, getThisStringLength(message, nOffset));
		}
		pntr += sizeOfULONG;
		
		// each offset is tried big-endian first, then little-endian if out of range
		if(bPrnt)
		{
			//PDL
			nOffset = bufferToInt_32bits_big_endian(message,pntr);
			// An offset is accepted only if it points past the current slot and below m_size.
			// Example: offset 200 stored as C8 00 00 00 reads big-endian as 0xC8000000, a negative
			// int, so this test fails and the little-endian read gives 200. If neither read
			// passes, the field stays null.
			if(nOffset < m_size && nOffset > pntr)
			{
				m_PDL = TranslationPlusMap(message, nOffset, getThisStringLength(message, nOffset));		
			}
			else
			{
				nOffset = bufferToInt_32bits(message,pntr);
				if(nOffset < m_size && nOffset > pntr)
				{
					m_PDL = TranslationPlusMap(message, nOffset, getThisStringLength(message, nOffset));
				}				
			}

			// Advanced whether or not either read succeeded, so the next field is always read from
			// the following slot.
			pntr += sizeOfULONG;
			
			//PrintMode
			nOffset = bufferToInt_32bits_big_endian(message,pntr);
			if(nOffset < m_size && nOffset > pntr)
			{
				m_PrintMode = TranslationPlusMap(message, nOffset, getThisStringLength(message, nOffset));		
			}
			else
			{
				nOffset = bufferToInt_32bits(message,pntr);
				if(nOffset < m_size && nOffset > pntr)
				{
					m_PrintMode = TranslationPlusMap(message, nOffset, getThisStringLength(message, nOffset));
				}				
			}			

			pntr += sizeOfULONG;

			//PrintModeType
			nOffset = bufferToInt_32bits_big_endian(message,pntr);
			if(nOffset < m_size && nOffset > pntr)
			{
				m_PrintModeType = TranslationPlusMap(message, nOffset, getThisStringLength(message, nOffset));		
			}
			else
			{
				nOffset = bufferToInt_32bits(message,pntr);
				if(nOffset < m_size && nOffset > pntr)
				{
					m_PrintModeType = TranslationPlusMap(message, nOffset, getThisStringLength(message, nOffset));
				}				
			}			
			

			pntr += sizeOfULONG;
		}
		
		// The state sits one slot past the current position and is read only when bState is true.
		if(bState)
		{
			//skip unused field
			pntr += sizeOfULONG;
			//m_jobState
			int nState = bufferToInt_32bits(message,pntr);
			// implausibly large value: read it as big-endian instead
			if(nState > 10000)
			{
				// Example: 3 stored as 00 00 00 03 reads little-endian as 0x03000000 = 50331648,
				// which is above 10000, so the big-endian reread gives 3.
				nState = bufferToInt_32bits_big_endian(message,pntr);
			}
			
			m_jobState = nState;
		}
	}

	/**
	 * Offset 28 is the 8-byte header plus the five slots before the job id (5 × 4 = 20), so the id
	 * can be read without constructing the object or decoding any strings.
	 */
	public static int peekPQMJobId(byte[] message)
	{
		return bufferToInt_32bits(message,28);
	}

	public String getArchivePath()
	{
		return m_archivePath;
	}

	public int getJobId()
	{
		return m_jobId;
	}

	public int getJobState()
	{
		return m_jobState;
	}
	
	public String getJobSize()
	{
		return m_jobSize;
	}

	public Date getJobDate()
	{
		return m_jobDate;
	}

	public String getUserName()
	{
		return m_UserName;
	}

	public String getDeviceName()
	{
		return m_DeviceName;
	}

	public String getJobTitle()
	{
		return m_Title;
	}

	public int getQueueId()
	{
		return m_queue;
	}

	public String getPSError()
	{
		return m_ErrorString;
	}
	
	public int getRnmAttributes()
	{
		return m_attributes;
	}

	public int getJobScript()
	{
		return m_script;
	}

	public boolean isJobNew()
	{
		return m_bNew;
	}

	public int getDiskSize()
	{
		return m_diskSize;
	}
	
	public int getDiskRemain()
	{
		return m_diskRemain;
	}

	public int getMemSize()
	{
		return m_memSize;
	}
	
	public int getMemRemain()
	{
		return m_memRemain;
	}
	
	public String getJobTicket()
	{
		return m_jobTicket;
	}

	public String getJobNote1()
	{
		return m_jobNote1;
	}

	public String getJobNote2()
	{
		return m_jobNote2;
	}

	public String getJobConfig()
	{
		return m_jobConfig;
	}
	
	public String getPDL()
	{
		return m_PDL;	
	}
	
	public String getPrintMode()
	{
		return m_PrintMode;	
	}

	public String getPrintModeType()
	{
		return m_PrintModeType;	
	}
	
	/**
	 * Prints the parsed fields, one name and value per line, to standard output; job size, date,
	 * user, device and title are not included.
	 */
	public void Dump()
	{
		System.out.println(  "m_size: " +  m_size  + "\n" +
				    "m_diskSize: "   + 	m_diskSize + "\n" +
		            "m_diskRemain: " + m_diskRemain + "\n" +
				    "m_memSize: "    + m_memSize + "\n" +
		            "m_memRemain: "  + m_memRemain + "\n" +
		            "m_jobId: "      + m_jobId + "\n" + 
		            "m_queue: "      + m_queue + "\n" +
			      	"m_ErrorString: " + m_ErrorString + "\n" +
				    "m_attributes: " + m_attributes + "\n" +
				    "m_script: " + m_script + "\n" + 
				    "m_jobTicket: " + m_jobTicket + "\n" +
				    "m_jobConfig: " + m_jobConfig + "\n" +
		    "m_PDL: " + m_PDL + "\n" + 
			"m_PrintMode: " + m_PrintMode + "\n" + 
		    "m_PrintModeType: " + m_PrintModeType + "\n" +
		    "m_archivePath: " + m_archivePath + "\n" +
			"m_jobNotes1: " + m_jobNote1 + "\n" +
			"m_jobNotes2: " + m_jobNote2 + "\n" + 
		    "m_jobState: " + m_jobState);
	}
}
