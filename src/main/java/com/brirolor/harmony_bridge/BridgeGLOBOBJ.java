package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_globobj.GlobObjList;
import com.brirolor.harmony_globobj.GlobObjPath;

/**
 * Each GlobObjPath or GlobObjList method comes in two overloads, one taking the
 * com.brirolor.harmony_globobj types and one taking the com.brirolor.harmony_efi types; both return -100 and
 * ignore every argument.
 */
public class BridgeGLOBOBJ
{
/**
 * ArchiveElement - This function archives the given object in the compressed format.
 * @param sessionHandle - Session handle.
 * @param pathToArchive - Archive path
 * @param outputFileName - File name
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int ArchiveElement(HarmonySessionHandle sessionHandle, GlobObjPath pathToArchive, byte[] outputFileName, HarmonyNBTicket ticket)
{
		// Neither pathToArchive nor outputFileName is read, so no archive file is produced and the
		// result is -100 for any input.
		return -100;
}

/**
 * ArchiveElement - This function archives the given object in the compressed format.
 * @param sessionHandle - Session handle.
 * @param pathToArchive - Archive path
 * @param outputFileName - File name
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int ArchiveElement(HarmonySessionHandle sessionHandle, com.brirolor.harmony_efim.GlobObjPath pathToArchive, byte[] outputFileName, HarmonyNBTicket ticket)
{
		// Same as the overload above but takes the harmony_efi path type; the Java compiler picks
		// between the two from the static type of the argument.
		return -100;
}

/**
 * closeSession - This function closes the given session handle.
 * @param sessionHandle - Session handle.
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int closeSession(HarmonySessionHandle sessionHandle, HarmonyNBTicket ticket)
{
		// The session handle is not consulted; closing any handle returns -100.
		return -100;
}

/**
 * DelSelectedElements - This function is used to delete the selected elements under the path defined in NSGLOBOBJ_PATH while opening the session.
 * @param sessionHandle - Session handle.
 * @param pObjectsToDelete - instructions of what to do.
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int DelSelectedElements(HarmonySessionHandle sessionHandle, GlobObjList pObjectsToDelete, HarmonyNBTicket ticket)
{
		// pObjectsToDelete is not read, so nothing under the session path is removed.
		return -100;
}

/**
 * DelSelectedElements - This function is used to delete the selected elements under the path defined in NSGLOBOBJ_PATH while opening the session.
 * @param sessionHandle - Session handle.
 * @param pObjectsToDelete - instructions of what to do.
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int DelSelectedElements(HarmonySessionHandle sessionHandle, com.brirolor.harmony_efim.GlobObjList pObjectsToDelete, HarmonyNBTicket ticket)
{
		// The harmony_efi overload of DelSelectedElements; it behaves the same way.
		return -100;
}

/**
 * GetArchiveObjPath - This function provides objects information like device name, Object type(HalftoneSet,Caliber calibration, LUT data and process calabration).
 * @param sessionHandle - Session handle.
 * @param nameOfArchive - Archive name
 * @param pElementInfo - all information about the specific element.
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int GetArchiveObjPath(HarmonySessionHandle sessionHandle, byte[] nameOfArchive, GlobObjPath[] pElementInfo, HarmonyNBTicket ticket)
{
		// pElementInfo is not filled in, so its elements keep whatever values they held before the
		// call.
		return -100;
}

/**
 * GetArchiveObjPath - This function provides objects information like device name, Object type(HalftoneSet,Caliber calibration, LUT data and process calabration).
 * @param sessionHandle - Session handle.
 * @param nameOfArchive - Archive name
 * @param pElementInfo - all information about the specific element.
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int GetArchiveObjPath(HarmonySessionHandle sessionHandle, byte[] nameOfArchive, com.brirolor.harmony_efim.GlobObjPath[] pElementInfo, HarmonyNBTicket ticket)
{
		// Leaves the harmony_efi path array untouched, the same as the overload above.
		return -100;
}

/**
 * GetFile - This function is used to get a non-object file.
 * @param sessionHandle - Session handle.
 * @param bstrMacFileName - Macintosh file name
 * @param bstrLocalFileName - Local file name
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int GetFile(HarmonySessionHandle sessionHandle, byte[] bstrMacFileName, byte[] bstrLocalFileName, HarmonyNBTicket ticket)
{
		// Neither file name is used, so no file is copied and the local file is not created.
		return -100;
}

/**
 * GetGlobObjSubPathTitles - This function specifies the device names catagorized under device type or halftones,caliber calibration data,  LUTdata and process calibration.
 * @param sessionHandle - Session handle.
 * @param pPathTitlesDeviceName - Path of the device
 * @param pPathTitlesToPopulate - Path information
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int GetGlobObjSubPathTitles(HarmonySessionHandle sessionHandle, byte[] pPathTitlesDeviceName, GlobObjPath[] pPathTitlesToPopulate, HarmonyNBTicket ticket)
{
		// pPathTitlesToPopulate is not populated despite its name; its entries stay unchanged.
		return -100;
}

/**
 * GetGlobObjSubPathTitles - This function specifies the device names catagorized under device type or halftones,caliber calibration data,  LUTdata and process calibration.
 * @param sessionHandle - Session handle.
 * @param pPathTitlesDeviceName - Path of the device
 * @param pPathTitlesToPopulate - Path information
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int GetGlobObjSubPathTitles(HarmonySessionHandle sessionHandle, byte[] pPathTitlesDeviceName, com.brirolor.harmony_efim.GlobObjPath[] pPathTitlesToPopulate, HarmonyNBTicket ticket)
{
		// Same behaviour for the harmony_efi path array.
		return -100;
}

/**
 * GetObjList - This function defines the authorized information that can be accessed from every device.
 * @param sessionHandle - Session handle.
 * @param PathOfObjects - Object path information
 * @param ListOfObjects - Object list
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int GetObjList(HarmonySessionHandle sessionHandle, GlobObjPath PathOfObjects, GlobObjList[] ListOfObjects, HarmonyNBTicket ticket)
{
		// ListOfObjects is not written, so callers get no object list back, only -100.
		return -100;
}

/**
 * GetObjList - This function defines the authorized information that can be accessed from every device.
 * @param sessionHandle - Session handle.
 * @param PathOfObjects - Object path information
 * @param ListOfObjects - Object list
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int GetObjList(HarmonySessionHandle sessionHandle, com.brirolor.harmony_efim.GlobObjPath PathOfObjects, com.brirolor.harmony_efim.GlobObjList[] ListOfObjects, HarmonyNBTicket ticket)
{
		// The harmony_efi overload; its list array is likewise left unchanged.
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
		// sessionHandle is not set up, so later calls get a handle that has not been changed here.
		return -100;
}

/**
 * PutFile - This function is used to send a non-object file from PC to MAC.
 * @param sessionHandle - Session handle.
 * @param bstrLocalFileName - Local file name
 * @param bstrMacFileName - Macintosh file name
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int PutFile(HarmonySessionHandle sessionHandle, byte[] bstrLocalFileName, byte[] bstrMacFileName, HarmonyNBTicket ticket)
{
		// No file is read from bstrLocalFileName or written to bstrMacFileName.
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
 * RestoreElement - This function is used to restore the compressed object to host station in uncompressed format so that the customer can use the object data.
 * @param sessionHandle - Session handle.
 * @param nameOfArchive - Archive name.
 * @param outputDirectoryPath - Output directory
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int RestoreElement(HarmonySessionHandle sessionHandle, byte[] nameOfArchive, byte[] outputDirectoryPath, HarmonyNBTicket ticket)
{
		// Neither the archive name nor the output directory is read, so nothing is restored.
		return -100;
}

/**
 * UnzipElement - This function extracts the files from the zipped object data.
 * @param sessionHandle - Session handle.
 * @param nameOfZip - Object name
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int UnzipElement(HarmonySessionHandle sessionHandle, byte[] nameOfZip, HarmonyNBTicket ticket)
{
		// The zip name is ignored and no files are extracted.
		return -100;
}

/**
 * ZipElement - This function is used to create a zipped archive of the object data depending upon the object type.
 * @param sessionHandle - Session handle.
 * @param objectPath - Object path information
 * @param filesToZip - Array of string values
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int ZipElement(HarmonySessionHandle sessionHandle, GlobObjPath objectPath, byte[][] filesToZip, HarmonyNBTicket ticket)
{
		// filesToZip is not read, so an empty or null array gives the same -100 as a full one.
		return -100;
}

/**
 * ZipElement - This function is used to create a zipped archive of the object data depending upon the object type.
 * @param sessionHandle - Session handle.
 * @param objectPath - Object path information
 * @param filesToZip - Array of string values
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int ZipElement(HarmonySessionHandle sessionHandle, com.brirolor.harmony_efim.GlobObjPath objectPath, byte[][] filesToZip, HarmonyNBTicket ticket)
{
		// The harmony_efi overload of ZipElement; it returns the same -100.
		return -100;
}

/**
 * RemoveZip - Allows to remove a Zip when its no longer required and no more needed.
 * @param sessionHandle - Session handle.
 * @param zipPathName - Path name
 * @param ticket - Non-blocking ticket.
 * @return request status code
 */

	public int RemoveZip(HarmonySessionHandle sessionHandle, byte[] zipPathName, HarmonyNBTicket ticket)
{
		// zipPathName is not read, so removing a zip that does not exist returns the same -100.
		return -100;
}
}
