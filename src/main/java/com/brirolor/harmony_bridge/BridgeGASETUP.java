package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyGaSetupCallback;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Every request method in this class returns -100 without reading any argument, and the void
 * methods leave their output arrays untouched, so callers receive the same status whatever handle,
 * name or ticket they pass.
 */
public class BridgeGASETUP
{
/**
 * closeSession - This function closes the given session handle.
 * @param sessionHandle - Session handle.
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int closeSession(HarmonySessionHandle sessionHandle, HarmonyNBTicket ticket)
{
		// The session handle is not consulted, so closing an unopened or already closed session
		// returns the same -100 as any other call.
		return -100;
}

/**
 * createNewControlBar - This function creates a new control bar on the device that has been opened during open session.
 * @param sessionHandle - Session handle.
 * @param deviceName - Name of the device
 * @param controlBarName - All the information in NSGA_OPENSESSIONINFO in the form of a string.
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int createNewControlBar(HarmonySessionHandle sessionHandle, byte[] deviceName, byte[] controlBarName, HarmonyNBTicket ticket)
{
		// Neither name array is inspected; null or empty device and control bar names reach no
		// check and still yield -100.
		return -100;
}

/**
 * deleteControlBar - This function deletes an existing control bar on the device that has been opened during open session.
 * @param sessionHandle - Session handle.
 * @param controlBarName - Control bar name
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int deleteControlBar(HarmonySessionHandle sessionHandle, byte[] controlBarName, HarmonyNBTicket ticket)
{
		// The control bar name is ignored, so deleting a bar that was never created is
		// indistinguishable from deleting one that exists.
		return -100;
}

/**
 * deleteControlBarEPS - This function deletes an existing EPS file of a control bar on the device.
 * @param sessionHandle - Session handle.
 * @param controlBarName - Name of the control bar.
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int deleteControlBarEPS(HarmonySessionHandle sessionHandle, byte[] controlBarName, HarmonyNBTicket ticket)
{
		// Returns -100 whether or not the named control bar has an EPS file.
		return -100;
}

/**
 * finishControlBarEPSWrite - This function must be called to finish the creation of an EPS file on the device.
 * @param sessionHandle - Session handle.
 * @param fileName - String array containing the output file name and the path information.
 * @param bytesWritten - Total bytes written to the file
 * @param fileIndex - Index of the end slot whose file is to be finished.
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int finishControlBarEPSWrite(HarmonySessionHandle sessionHandle, byte[][] fileName, int bytesWritten, int fileIndex, HarmonyNBTicket ticket)
{
		// The file name array, byte count and slot index are all ignored; a negative index or a
		// count of zero returns the same -100 as valid input.
		return -100;
}

/**
 * finishControlBarEPSWrite2 - This function must be called to finish the creation of an EPS file on the device.
 * @param sessionHandle - Session handle.
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int finishControlBarEPSWrite2(HarmonySessionHandle sessionHandle, HarmonyNBTicket ticket)
{
		// Takes no file or index arguments, unlike finishControlBarEPSWrite, and returns -100.
		return -100;
}

/**
 * getFeatureClasses - Get the class names for a particular child or sub child
 * @param sessionHandle - Session handle.
 * @param featureTagPath - feature name
 * @param FeatureClassNames - class names
 * @param count - count of class names
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int getFeatureClasses(HarmonySessionHandle sessionHandle, byte[] featureTagPath, byte[][][] FeatureClassNames, int[] count, HarmonyNBTicket ticket)
{
		// The count array and the class name array are left unwritten, so a caller reading
		// count[0] after this call sees whatever it held beforehand.
		return -100;
}

/**
 * getFeatureClassValue - Get the value of a feature class
 * @param sessionHandle - Session handle.
 * @param featureTagPath - feature name
 * @param FeatureClassName - class name
 * @param FeatureClassValues - feature class values
 * @param count - count of values
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int getFeatureClassValue(HarmonySessionHandle sessionHandle, byte[] featureTagPath, byte[] FeatureClassName, byte[][][] FeatureClassValues, int[] count, HarmonyNBTicket ticket)
{
		// FeatureClassValues and count are not filled in; only the returned -100 is produced.
		return -100;
}

/**
 * getFeatureSubclasses - Get the sub-classes of a particular child or sub child
 * @param sessionHandle - Session handle.
 * @param featureTagPath - feature name
 * @param FeatureClassName - class name
 * @param SubFeatureClassNames - sub-class names
 * @param count - count of sub class names
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int getFeatureSubclasses(HarmonySessionHandle sessionHandle, byte[] featureTagPath, byte[] FeatureClassName, byte[][][] SubFeatureClassNames, int[] count, HarmonyNBTicket ticket)
{
		// SubFeatureClassNames and count keep their prior contents, since the method writes
		// nothing back.
		return -100;
}

/**
 * openSession - This function opens a session with the spooler/queue for every device that will be accessed during a particular session.
 * @param serverHandle - Previously opened session handle with the spooler
 * @param sessionHandle - Session handle.
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int openSession(HarmonyServerHandle serverHandle, HarmonySessionHandle sessionHandle, HarmonyNBTicket ticket)
{
		// sessionHandle is not populated here, so a handle passed to later calls is in the same
		// state the caller left it in.
		return -100;
}

/**
 * prepareControlBarEPSWrite - This function must be called before any data is exchanged about the EPS data for a particular control bar.
 * @param sessionHandle - Session handle.
 * @param controlBarName - Name of the control bar.
 * @param phSessionHandle - New session handle
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int prepareControlBarEPSWrite(HarmonySessionHandle sessionHandle, byte[] controlBarName, HarmonySessionHandle phSessionHandle, HarmonyNBTicket ticket)
{
		// phSessionHandle is not filled in, so it cannot be relied on as a new handle for the
		// following EPS writes.
		return -100;
}

/**
 * saveSession - The saveSession API tell the device to save the session info on to a disk
 * @param sessionHandle - Session handle.
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int saveSession(HarmonySessionHandle sessionHandle, HarmonyNBTicket ticket)
{
		// Returns -100 regardless of the handle.
		return -100;
}

/**
 * setFeatureClass - set the value of a particular feature class
 * @param sessionHandle - Session handle.
 * @param featureTagPath - feature tag path
 * @param featureClassName - class name to set
 * @param newFeatureClassValue - New feature class values
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int setFeatureClass(HarmonySessionHandle sessionHandle, byte[] featureTagPath, byte[] featureClassName, byte[] newFeatureClassValue, HarmonyNBTicket ticket)
{
		// None of the three byte arrays is read, so the feature class value is not changed by this
		// call.
		return -100;
}

/**
 * validateHalftoneSpotFunc - Validates a halftone spot function.
 * @param sessionHandle - Session handle.
 * @param halftoneName - Name of the Halftone
 * @param spotFunc - Spot function
 * @param matched - Match status
 * @param size - Number of cells
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int validateHalftoneSpotFunc(HarmonySessionHandle sessionHandle, byte[] halftoneName, short[] spotFunc, int[] matched, int size, HarmonyNBTicket ticket)
{
		// matched is not written and size is not compared with spotFunc.length, so a size larger
		// than the array raises no error here.
		return -100;
}

/**
 * writeControlBarEPS - This method is used to write EPS data for a particular control bar to an array of structures.
 * @param sessionHandle - Session handle.
 * @param fileData - File structure containing data to be written
 * @param totalBytes - Total bytes written
 * @param fileIndex - Indicates the file array number of the current data slot.
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int writeControlBarEPS(HarmonySessionHandle sessionHandle, short[] fileData, int totalBytes, long fileIndex, HarmonyNBTicket ticket)
{
		// fileIndex is a long here but an int in finishControlBarEPSWrite; neither fileData nor
		// totalBytes is checked against the other.
		return -100;
}

/**
 * query_api_version - This function queries for the version of the APIs to insure forward and backward compatibility.
 * @param serverHandle - Server handle.
 * @param version_major - Major version no.
 * @param version_minor - Minor version no.
 * @param ticket - Non-blocking ticket.
 */

	public void query_api_version(HarmonyServerHandle serverHandle, int[] version_major, int[] version_minor, HarmonyNBTicket ticket)
{
}

/**
 * client_api_version - This function queries for the version of the APIs to insure forward and backward compatibility.
 * @param version_major - Major version no.
 * @param version_minor - Minor version no.
 * @param ticket - Non-blocking ticket.
 */

	public void client_api_version(int[] version_major, int[] version_minor, HarmonyNBTicket ticket)
{
}

/**
 * closeSessionOnDevice - Close the session with the particular device.
 * @param sessionHandle - Session handle.
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int closeSessionOnDevice(HarmonySessionHandle sessionHandle, HarmonyNBTicket ticket)
{
		// Returns -100 whether or not a session on the device was opened.
		return -100;
}

/**
 * getEvents - Check for job status
 * @param sessionHandle - Session handle.
 * @param nsGaStatus - event status
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int getEvents(HarmonySessionHandle sessionHandle, HarmonyGaSetupCallback nsGaStatus, HarmonyNBTicket ticket)
{
		// The callback is never invoked, so a caller waiting on nsGaStatus receives no event from
		// this method.
		return -100;
}

/**
 * openSessionOnDevice - This function opens a session with the spooler/queue for every device that will be accessed during a particular session.
 * @param serverHandle - Open session handle
 * @param deviceName - name of the quene
 * @param sessionHandle - Session handle.
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int openSessionOnDevice(HarmonyServerHandle serverHandle, byte[] deviceName, HarmonySessionHandle sessionHandle, HarmonyNBTicket ticket)
{
		// sessionHandle is not populated for deviceName; the call only yields -100.
		return -100;
}

// GA_-prefixed variants of the functions above
	public int GA_closeSession(HarmonySessionHandle harmonySessionHandle, HarmonyNBTicket ticket) {            return -100;}
	/**
	 * The GA_ methods take the same argument types as the unprefixed ones and also return -100
	 * without using any argument; schemeInfo here lines up with controlBarName above.
	 */
	public int GA_createNewControlBar(HarmonySessionHandle harmonySessionHandle, byte[] deviceName, byte[] schemeInfo, HarmonyNBTicket ticket) {            return -100;}
	public int GA_deleteControlBar(HarmonySessionHandle harmonySessionHandle, byte[] controlBarName, HarmonyNBTicket ticket) {            return -100;}
	public int GA_deleteControlBarEPS(HarmonySessionHandle harmonySessionHandle, byte[] controlBarName, HarmonyNBTicket ticket) {            return -100;}
	public int GA_finishControlBarEPSWrite(HarmonySessionHandle harmonySessionHandle, byte[][] filename, int bytesWritten, int index, HarmonyNBTicket ticket) {            return -100;}
	public int GA_finishControlBarEPSWrite2(HarmonySessionHandle harmonySessionHandle, HarmonyNBTicket ticket) {            return -100;}
	/**
	 * cnt and FeatureClassNames are left unwritten, just as in getFeatureClasses.
	 */
	public int GA_getFeatureClasses(HarmonySessionHandle harmonySessionHandle, byte[] featureTagBuffer, byte[][][] FeatureClassNames, int[] cnt, HarmonyNBTicket ticket) {            return -100;}
	public int GA_getFeatureClassValue(HarmonySessionHandle harmonySessionHandle, byte[] featureTagBuffer, byte[] FeatureClassName, byte[][][] FeatureClassValues, int[] cnt, HarmonyNBTicket ticket) {            return -100;}
	public int GA_getFeatureSubclasses(HarmonySessionHandle harmonySessionHandle, byte[] featureTagBuffer, byte[] FeatureClassName, byte[][][] subFeatureClassNames, int[] cnt, HarmonyNBTicket ticket) {            return -100;}
	public int GA_openSession(HarmonyServerHandle harmonyServerHandle, HarmonySessionHandle harmonySessionHandle, HarmonyNBTicket ticket) {            return -100;}
	/**
	 * The second handle is not filled in, so it holds whatever the caller passed.
	 */
	public int GA_prepareControlBarEPSWrite(HarmonySessionHandle harmonySessionHandle, byte[] controlBarName, HarmonySessionHandle harmonySessionHandle2, HarmonyNBTicket ticket) {            return -100;}
	public int GA_saveSession(HarmonySessionHandle harmonySessionHandle, HarmonyNBTicket ticket) {            return -100;}
	public int GA_setFeatureClass(HarmonySessionHandle harmonySessionHandle, byte[] featureTagBuffer, byte[] featureClassBuffer, byte[] featureClassValueBuffer, HarmonyNBTicket ticket) {            return -100;}
	/**
	 * As in validateHalftoneSpotFunc, halftoneName is ignored and matched is left untouched.
	 */
	public int GA_validateHalftoneSpotFunc(HarmonySessionHandle harmonySessionHandle, byte[] halftoneName, short[] grayValues, int[] matched, int size, HarmonyNBTicket ticket) {            return -100;}
	/**
	 * fileIndex is a long, matching writeControlBarEPS; the buffer and byte count are not read.
	 */
	public int GA_writeControlBarEPS(HarmonySessionHandle harmonySessionHandle, short[] fileBuffer, int totalBytes, long fileIndex, HarmonyNBTicket ticket) {            return -100;}
}
