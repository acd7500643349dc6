/*
 * Answers feature queries for a bridge session: getFeatureList resolves the handle's RQM query
 * object to a BridgeSession, copies its "key=value" feature strings into parallel key and value
 * byte arrays, then appends six fixed entries from the session document and live query calls.
 * Query failures become Harmony result codes through BridgeMapErrorCode. enable and
 * getFeatureOptions return -100 and both version methods do nothing.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.netlayer.FieryServerException;
import com.brirolor.harmony_bridge.rqmquery.SPRQMQuery;

import java.util.Enumeration;
import java.util.StringTokenizer;

public class BridgeFEAT {
public BridgeFEAT() {
	super();
}
public void client_api_version(int[] productMajor, int[] productMinor, com.brirolor.harmony_core.HarmonyNBTicket ticket)
	{
	// function does nothing
	}
public int enable(com.brirolor.harmony_core.HarmonyServerHandle handle, byte[] data1, com.brirolor.harmony_core.HarmonyNBTicket ticket)
	{return -100;}
public int getFeatureList
	( com.brirolor.harmony_core.HarmonyServerHandle handle, byte featureKeys[][][], byte featVal[][][], 
	int numListElements[],  
	com.brirolor.harmony_core.HarmonyNBTicket HarmonyNBTicket)
	{

	// Stays 0, the success code, unless a FieryServerException is caught.
	int result = 0;

	// check parameters
	if(featureKeys == null || handle == null || featVal == null || numListElements == null)
		return -1;

	// The cast throws ClassCastException if RQMQueryHandle holds any type other than SPRQMQuery.
	SPRQMQuery query = (SPRQMQuery)handle.RQMQueryHandle;
	BridgeSession session = BridgeSessionManager.findSession(query);
	if(session == null)
		return -12;
		
	BridgeDocument document = session.getBridgeDocument();
	java.util.Vector features = session.getFeatureList();
	numListElements[0] = features.size();
	// The six slots cover operating system, cws setup key and pdf, tiff, pcl and postscript
	// support. Null or empty feature strings are skipped below but still counted, so 4 features
	// with one empty give 10 slots and the last stays null.
	numListElements[0] += 6; //Extras we set down below . . .
		
	featureKeys[0] = new byte[numListElements[0]][];
	featVal[0] = new byte[numListElements[0]][];

	//Copy the feature elements that are already as a Vector of name/value
	//   pair Strings into individual arrays, as Harmony expects
	int nCount = 0;
	Enumeration pEnum = features.elements();
	
	while(pEnum.hasMoreElements())
		{
		String sFeatureString = (String) pEnum.nextElement();

		// Each entry is expected to be "key=value". An entry without '=' or with nothing after it
		// gets an empty value, and any text after a second '=' is dropped.
		if(sFeatureString != null && !sFeatureString.equals(""))
			{
			// StringTokenizer merges runs of '=' and skips a leading one, so "=x" yields key "x"
			// with an empty value.
			StringTokenizer st = new StringTokenizer(sFeatureString, "=");
			String sKey = (String)st.nextElement();
			String sValue = st.hasMoreTokens() ? (String)st.nextElement() : "";
			
			// getBytes encodes with the platform default charset.
			featureKeys[0][nCount] = sKey.getBytes();
			featVal[0][nCount++] = sValue.getBytes();
			}
		}


	//And set up the extra fields . . . .

	String sTemp = "operating system";
	featureKeys[0][nCount] = sTemp.getBytes();
	// Codes outside 0 to 2 keep their number in the text, e.g. platform 3 gives "Unknown OS type
	// 3".
	switch (document.getPlatForm())
    	{
    	case 2:
    		sTemp = "OS 2 (linux)";
    		break;
    	case 1:
    		sTemp = "OS 1 (Windows)";
    		break;
    	case 0:
    		sTemp = "OS 0 (VxWorks)";
    		break;
    	default:
    		sTemp = "Unknown OS type " + document.getPlatForm();
    		break;
    	}
	featVal[0][nCount++] = sTemp.getBytes();

	sTemp = "cws setup key";
	featureKeys[0][nCount] = sTemp.getBytes();
	featVal[0][nCount++] = document.getCwsSetupKey().getBytes();	 

	try
		{
		sTemp = "pdf support";
		featureKeys[0][nCount] = sTemp.getBytes();
		// If a query call here throws, its key is already stored but its value slot and every
		// later slot stay null when the mapped error is returned.
		boolean bPDF = query.GetCanHandlePDF();	  
		if(bPDF)
			sTemp = "yes";
		else
			sTemp = "no";
		featVal[0][nCount++] = sTemp.getBytes();	

		sTemp = "tiff support";
		featureKeys[0][nCount] = sTemp.getBytes();
		boolean bTIFF = query.GetCanHandleTIFF();	  
		if(bTIFF)
			sTemp = "yes";
		else
			sTemp = "no";
		featVal[0][nCount++] = sTemp.getBytes();	

		sTemp = "pcl support";
		featureKeys[0][nCount] = sTemp.getBytes();
		int pclStatus = query.IsPCLEnabled();	  
		// Only a status of exactly 0 reports "yes"; any other value, negative included, reports
		// "no".
		if(pclStatus == 0)
			sTemp = "yes";
		else
			sTemp = "no";
		featVal[0][nCount++] = sTemp.getBytes();

		sTemp = "postscript support";
		featureKeys[0][nCount] = sTemp.getBytes();
		sTemp = "yes";	//always postscript
		featVal[0][nCount++] = sTemp.getBytes();	
		}
	catch(FieryServerException fe)
		{
		result = BridgeMapErrorCode.mapErrorCodeToHarmonyResult(fe.GetErrorCode());
		}
			
	//Return Harmony success or error code
	return result;
	}

public int getFeatureOptions
	( com.brirolor.harmony_core.HarmonyServerHandle handle, byte[][][] data1, byte[][][] data2, int[] data3,  
	  com.brirolor.harmony_core.HarmonyNBTicket HarmonyNBTicket)
    {
    return -100;
    }

/**
 * Leaves major and minor unchanged.
 */
public void query_api_version(com.brirolor.harmony_core.HarmonyServerHandle handle, int[] major, int[] minor, com.brirolor.harmony_core.HarmonyNBTicket HarmonyNBTicket)
    {
    }
}
