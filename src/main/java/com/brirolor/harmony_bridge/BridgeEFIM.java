/*
 * Exposes a flat set of bridge entry points that each take a server or session handle,
 * call-specific arrays or structs, and a HarmonyNBTicket, and answer with a fixed result. Every
 * int-returning method returns -100 without reading any argument, and the void methods return at
 * once, so no call changes state, depends on call order or writes into its arrays. Callers
 * therefore get -100 even for null handles, unlike getFeatureList in BridgeFEAT, which checks its
 * arguments and can return -1 or -12.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_efim.EFIMDictList;
import com.brirolor.harmony_efim.EfimStruct;
import com.brirolor.harmony_efim.SizeStruct;

/**
 * Declares no fields, so instances carry nothing between calls and any instance answers any handle
 * the same way.
 */
public class BridgeEFIM
	{
	/**
	 * Only runs Object's constructor; there is nothing to initialise.
	 */
	public BridgeEFIM()
		{
		super();
		}

	/**
	 * Returns -100 whatever the two byte arrays hold, null included.
	 */
	public int addReferenceLine(HarmonyServerHandle handle, byte[] data, byte[] data2, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	/**
	 * The int flag is ignored, so every value, zero or negative included, gives -100 and changes
	 * no connection setting.
	 */
	public int allowExternalConnections(HarmonyServerHandle handle, int data, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	/**
	 * Neither the outer int[][] nor any row is read or written; each row keeps the caller's
	 * values.
	 */
	public int aai_io(HarmonyServerHandle handle, int[][] data, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}
		
	public int ai_io(HarmonyServerHandle handle, int[] data, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}
	public int af_io(HarmonyServerHandle handle, float[] data, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	
	/**
	 * result is never written, so a caller reading it afterwards sees only what it put there
	 * before the call.
	 */
	public int afu_o(HarmonyServerHandle handle, float[] result, int[] data, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}
	/**
	 * The aps_ and as_ variants differ only in parameter shape, a single int count versus an int[]
	 * count slot and one- or two-dimensional EfimStruct arrays; each leaves every struct and count
	 * slot as passed.
	 */
	public int aps_i(HarmonyServerHandle handle, EfimStruct[] data, int data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}
	public int aps_io(HarmonyServerHandle handle, EfimStruct[] data, int[] data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}
	public int aps_o(HarmonyServerHandle handle, EfimStruct[] data, int[] data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}
	public int aps_om(HarmonyServerHandle handle, EfimStruct[][] data, int[] data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}
	public int as_i(HarmonyServerHandle handle, EfimStruct[] data, int data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}
	public int as_io(HarmonyServerHandle handle, EfimStruct[] data, int[] data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}
	public int as_o(HarmonyServerHandle handle, EfimStruct[] data, int[] data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}
	
	/**
	 * data[0] is not allocated here, so it stays null if the caller passed a freshly created outer
	 * array.
	 */
	public int as_om(HarmonyServerHandle handle, EfimStruct[][] data, int[] data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}
	/**
	 * Neither the byte rows nor the count are read; the result is -100 for any length, including a
	 * count that does not match data.length.
	 */
	public int asu_i(HarmonyServerHandle handle, byte[][] data, int data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}
	
	/**
	 * Takes a session handle rather than a server handle, but ignores it like every other
	 * argument.
	 */
	public int clearSecureJobs(HarmonySessionHandle handle, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	/**
	 * The handle is passed in yet never populated, so it holds the same contents after the call as
	 * before.
	 */
	public int connect(byte[] data, int data1, int data2, HarmonyServerHandle handle, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int createBDP(HarmonyServerHandle handle, byte[] data, byte[] data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}	
	
	public int createFileMapping(HarmonyServerHandle handle, byte[] data, byte[][] data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int createIPDSKey(HarmonyServerHandle handle, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int dictDelete(HarmonyServerHandle handle, byte[] data, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int dictDeleteKey(HarmonyServerHandle handle, byte[] data, byte[] data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int dictEncrypt(HarmonyServerHandle handle, byte[] data, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	/**
	 * The EFIMDictList array is not filled; its elements keep whatever the caller stored, null for
	 * a new array.
	 */
	public int dictEnumerateDicts(HarmonyServerHandle handle, EFIMDictList[] data, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int dictLoad(HarmonyServerHandle handle, byte[] data, byte[] data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	/**
	 * data2 looks like an output slot but is left untouched, so data2[0] keeps the caller's value.
	 */
	public int dictRead(HarmonyServerHandle handle, byte[] data, byte[] data1, byte[][] data2, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	/**
	 * The index data1 is unused, so no range check applies, and both data2 and data3 stay as
	 * passed.
	 */
	public int dictReadIndex(HarmonyServerHandle handle, byte[] data, int data1, byte[][] data2, byte[][] data3, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int dictSave(HarmonyServerHandle handle, byte[] data, byte[] data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int dictWrite(HarmonyServerHandle handle, byte[] data, byte[] data1, byte[] data2, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int doQDM(HarmonyServerHandle handle, byte[] data, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	/**
	 * The boolean is ignored; true and false both give -100.
	 */
	public int enableRealFTDriveNames(HarmonySessionHandle handle, boolean data, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	/**
	 * data1 is not filled with an HarmonyFSP_List, whatever selector data holds.
	 */
	public int FSP_get(HarmonyServerHandle handle, int data, com.brirolor.harmony_core.HarmonyFSP_List[] data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int FSP_set(HarmonyServerHandle handle, com.brirolor.harmony_core.HarmonyFSP_List data, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int getBDP(HarmonyServerHandle handle, byte[] data, byte[][] data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int getFileMapping(HarmonyServerHandle handle, byte[] data, byte[][] data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int getJobId(HarmonyServerHandle handle, int data, byte[][] data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int getJobIdByBrainId(HarmonyServerHandle handle, int data, byte[][] data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int getNumPasswordSecuredJobs(HarmonyServerHandle handle, int data, int[] data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int getOutlineData(HarmonyServerHandle handle, byte[] data, int data1, byte[] data2, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	/**
	 * Neither the job name rows in data3 nor the count slot in data4 are set, so data4[0] keeps
	 * its prior value.
	 */
	public int getPasswordSecuredJobList(
		HarmonyServerHandle handle,
		int data,
		int data1,
		int data2,
		byte[][] data3,
		int[] data4,
		HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int getPQMId(HarmonyServerHandle handle, byte[] data, int[] data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	/**
	 * Touches nothing on the handle and returns -100 like the other int methods.
	 */
	public int harmonyShutdown(HarmonyServerHandle handle, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int ignoreBuffer(HarmonyServerHandle handle, byte[] data, int data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int importIPPPaperCatalog(HarmonyServerHandle handle, byte[] data, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int loclPPD(HarmonyServerHandle handle, byte[] data, int data1, byte[] data2, int[] data3, int data4, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int locl_addString(
		HarmonyServerHandle handle,
		byte[] data,
		byte[] data1,
		byte[] data2,
		int data3,
		int data4,
		byte[] data5,
		HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int locl_addStrings(
		HarmonyServerHandle handle,
		byte[][] data,
		byte[][] data1,
		byte[][] data2,
		int[] data3,
		int[] data4,
		byte[][] data5,
		int data6,
		HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int mapBookletToImpositon(HarmonyServerHandle handle, byte[] data, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	/**
	 * sessionHandle is not filled in, so it keeps whatever state the caller created it with.
	 */
	public int OLD_DL_openSession(
		HarmonyServerHandle handle,
		byte[] data,
		byte[] data1,
		byte[] data2,
		byte[] data3,
		HarmonySessionHandle sessionHandle,
		HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	/**
	 * Leaves data and data1 unchanged, so a caller reads back the numbers it placed there; there
	 * is no result code to check.
	 */
	public void query_api_version(HarmonyServerHandle handle, int[] data, int[] data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return;
		}
	/**
	 * Same as query_api_version but without a handle; both arrays stay as passed.
	 */
	public void client_api_version(int[] data, int[] data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return;
		}

	/**
	 * None of the nine arguments is read, and data2 and data3 stay as passed.
	 */
	public int readPPD(
		HarmonyServerHandle handle,
		byte[] data,
		int data1,
		byte[] data2,
		int[] data3,
		int data4,
		int data5,
		int data6,
		boolean data7,
		HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int s_io(HarmonyServerHandle handle, EfimStruct data, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int s_om(HarmonyServerHandle handle, EfimStruct[] data, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int addSecurePrintPassword(HarmonyServerHandle handle, int data, byte[] data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int serverSleep(HarmonyServerHandle handle, int data, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	public int setJobAttribute(HarmonyServerHandle handle, byte[] data, byte[] data1, byte[] data3, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	/**
	 * Returns at once with no result, so a caller cannot tell whether anything happened.
	 */
	public void signalSomething(HarmonyServerHandle handle, byte[] data, int data2, HarmonyNBTicket HarmonyNBTicket)
		{
		return;
		}

	/**
	 * All four arrays keep their contents; the result is -100 for any lengths, empty or null
	 * included.
	 */
	public int testFloats(HarmonyServerHandle handle, int[] data, float[] data1, double[] data2, int[] data3, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	/**
	 * The short, int and long arrays are neither read nor written.
	 */
	public int testTRPCPIA(HarmonyServerHandle handle, short[][] data, int[][] data1, long[] data2, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}

	/**
	 * No pairing with trpcDebugInit is enforced; either may be called alone, twice or in any
	 * order.
	 */
	public void trpcDebugFinish(HarmonyServerHandle handle, HarmonyNBTicket HarmonyNBTicket)
		{
		return;
		}

	public void trpcDebugInit(HarmonyServerHandle handle, HarmonyNBTicket HarmonyNBTicket)
		{
		return;
		}

	public int unhideATTRKeys(HarmonyServerHandle handle, int data, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}
		
	/**
	 * The width-suffixed ai variants take a byte, short, int or long second argument and ignore it
	 * and data alike.
	 */
	public int ai8_io(HarmonyServerHandle handle, int[] data, byte data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}
		
	public int ai16_io(HarmonyServerHandle handle, int[] data, short data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}
		
	public int ai32_io(HarmonyServerHandle handle, int[] data, int data1, HarmonyNBTicket HarmonyNBTicket)
		{
		return -100;
		}
		
	public int ai64_io(
		HarmonyServerHandle handle,
		int[] data,
		long data1,
		HarmonyNBTicket HarmonyNBTicket) 
		{
		return -100;
		}

	/**
	 * The SizeStruct array and the byte count are not read; the struct elements keep their fields.
	 */
	public int asizestruct8_i(
		HarmonyServerHandle handle, 
		SizeStruct[] data, 
		byte data1,
		HarmonyNBTicket HarmonyNBTicket)  
		{
		return -100;
		}
		
	public int asizestruct16_o(
		HarmonyServerHandle handle, 
		SizeStruct[] data, 
		short[] data1, 
		HarmonyNBTicket HarmonyNBTicket)  
		{
		return -100;
		}

	public int asizestruct32_io(
		HarmonyServerHandle handle, 
		SizeStruct[] data, 
		int[] data1,
		HarmonyNBTicket HarmonyNBTicket)  
		{
		return -100;
		}
		
	
			
	/**
	 * The single SizeStruct is not modified, despite the _io suffix on the name.
	 */
	public int sizestruct_io(
		HarmonyServerHandle handle, 
		SizeStruct data, 
		HarmonyNBTicket HarmonyNBTicket)  
		{
		return -100;
		}
		
	public int sizestruct_om(
		HarmonyServerHandle handle, 
		SizeStruct[] data, 
		HarmonyNBTicket HarmonyNBTicket)  
		{
		return -100;
		}
		
	/**
	 * Neither the outer array nor data1 is written, so data1[0] keeps the caller's value.
	 */
	public int asizestruct64_om(
		HarmonyServerHandle handle, 
		SizeStruct[][] data, 
		long [] data1,
		HarmonyNBTicket HarmonyNBTicket)  
		{
		return -100;
		}

	}
