package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyColorCallback;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_efi_color.hwcalinfostruct;
import com.brirolor.harmony_efi_color.s_color_convert;
import com.brirolor.harmony_efi_color.s_color_dataset;
import com.brirolor.harmony_efi_color.s_color_swatch;

/**
 * Bridge class for EFI Command Color API
 * <p>
 * COLRAPI contains API to do various color management related tasks.
 * </p>
 */
public class BridgeCOLORAPI {
    /**
     * Opens a color session to an EFI Command Color Server.
     *
     * @param cc_server Color server handle.
     * @param user The connection information of the user in the form ip:port.
     * @param nccProtocolVersion Color server message version.
     * @param os_string an OS-version string that provides ECM with some context about the caller.
     * @param program_name an alpha-numeric string that provides ECM with some context about the caller.
     * @param sessionHandle session handle.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int COLR_openSession(HarmonyServerHandle cc_server, byte[] user, byte[] nccProtocolVersion, byte[] os_string, byte[] program_name, byte[] prog_version, byte[] host, HarmonySessionHandle sessionHandle, HarmonyNBTicket nbTicket){
        // Every argument is ignored and the status is always -100, whatever is passed, null
        // included. sessionHandle is never filled in, so a caller must check the status before
        // using the handle. No connection is made to the host given in user or host.
        return -100;
    }

    /**
     * Closes a color session to an EFI Command Color Server.
     *
     * @param cc_sess Session handle.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int COLR_closeSession(HarmonySessionHandle cc_sess, HarmonyNBTicket nbTicket){
        // The session handle is not read or changed, and the result is -100 whether the handle is
        // open, closed or null.
        return -100;
    }

    /**
     * Sends a getList message to an EFI Command Color Server.
     *
     * @param cc_sess Session handle
     * @param list Type of list to retrieve.
     * @param namelist List of names for the specified list type.
     * @param name_count Number of names in the list.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int COLR_getList(HarmonySessionHandle cc_sess, byte[] list, final byte[][][] namelist, final int[] name_count, HarmonyNBTicket nbTicket){
        // namelist and name_count are single-slot out-holders that are never written. After this
        // returns -100, namelist[0] and name_count[0] keep whatever the caller put there.
        return -100;
    }

    /**
     *
     * Sends a getProperties message to an EFI Command Color Server.
     *
     * @param cc_sess Session handle
     * @param name Name of the profile or bundle.
     * @param properties Properties of the profile or bundle.
     * @param property_count Number of the properties.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int COLR_getProperties(HarmonySessionHandle cc_sess, byte[] name, final byte[][][] properties, final int[] property_count, HarmonyNBTicket nbTicket) {
        // The properties and property_count out-holders are left untouched. A caller that reads
        // property_count[0] after the -100 status sees its own earlier value, not a count from the
        // server.
        return -100;
    }

    /**
     *
     * Sends a setProperties message to an EFI Command Color Server.
     *
     * @param cc_sess Session handle
     * @param name Name of the profile or bundle.
     * @param properties Properties of the profile or bundle in the form key = value.
     * @param property_count Number of the properties.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int COLR_setProperties(HarmonySessionHandle cc_sess, byte[] name, final byte[][] properties, int property_count, HarmonyNBTicket nbTicket){
        // property_count is passed separately from properties.length and nothing compares the two.
        // A mismatch, or a null array, goes unnoticed because neither is read.
        return -100;
    }

    /**
     * Sends a getProperty message to an EFI Command Color Server.
     *
     * @param cc_sess Session handle
     * @param name Name of the server.
     * @param Value Value of the property.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int COLR_getProperty(HarmonySessionHandle cc_sess, byte[] name, byte[][] Value, HarmonyNBTicket nbTicket){
        // Value is the out-holder for the property, and Value[0] is not assigned. Only the -100
        // status tells the caller that no value came back.
        return -100;
    }

    /**
     * Sends a setProperty message to an EFI Command Color Server.
     *
     * @param cc_sess Session handle
     * @param name Name of the server.
     * @param Value Value of the property.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int COLR_setProperty(HarmonySessionHandle cc_sess, byte[] name, byte[] Value, HarmonyNBTicket nbTicket){
        // Nothing is sent, so the property named by name keeps its previous value.
        return -100;
    }

    /**
     * Gets a value for a particular key from a bundle.
     *
     * @param cc_sess Session handle
     * @param bundle_name Name of the bundle.
     * @param keystr Name of the key.
     * @param key key values to cycle through bundle list to find.
     * @param key_count number of key values to cycle through.
     * @param value return value of the key look up.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int COLR_getBundleResult(HarmonySessionHandle cc_sess, byte[] bundle_name, byte[] keystr, final byte[][] key, int key_count, byte[][] value, HarmonyNBTicket nbTicket){
        // value[0] is never assigned. key and key_count are not read, so an empty or null key list
        // gives the same -100 as a full one.
        return -100;
    }

    /**
     * Gets the values for the keys from a bundle.
     *
     * @param cc_sess Session handle
     * @param bundle_name Name of the bundle.
     * @param keystr Name of the key.
     * @param sourcefile Source file of the entries.
     * @param names return value of the key lookup.
     * @param values corresponding values of the keys.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int COLR_getBundleSourceEntries(HarmonySessionHandle cc_sess, byte[] bundle_name, byte[] keystr, byte[] sourcefile, final byte[][][] names, final int[] values, HarmonyNBTicket nbTicket){
        // The names and values out-holders stay as the caller left them. With the fixed -100 there
        // is no entry list to iterate.
        return -100;
    }

    /**
     * Deletes a bundle source entry.
     *
     * @param cc_sess Session handle
     * @param bundle_name Name of the bundle.
     * @param keystr Name of the key.
     * @param key key values to cycle through bundle list to find.
     * @param key_count number of key values to cycle through.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int COLR_deleteBundleSourceEntry(HarmonySessionHandle cc_sess, byte[] bundle_name, byte[] keystr, final byte[][] key, int key_count, HarmonyNBTicket nbTicket){
        // Neither key nor key_count is read, so no bundle entry is removed for any input.
        return -100;
    }

    /**
     * The EFI Command Color client version being used.
     * @param major The major release of ECM specified.
     * @param minor The minor release of ECM specified.
     * @param ticket Used for blocking/nonBlocking methods.
     */
    public void client_api_version(final int[] major, final int[] minor, HarmonyNBTicket ticket){
    }

    /**
     * Loads a color dataset. Changes made to the new datasets will only be permanent after calling DSET_save()
     * 
     * @param cc Session handle;
     * @param colorsystemname The color system name
     * @param dataset the dataset
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int DSET_load(HarmonySessionHandle cc, byte[] colorsystemname, s_color_dataset[] dataset, HarmonyNBTicket nbTicket){
    	// dataset[0] is the out-slot for the loaded dataset and is not assigned. A caller must not
    	// treat a non-null dataset[0] as freshly loaded after this -100.
    	return -100;
    }
    
    /**
     * Saves the dataset to an EFI Command Color Server. The dataset changes would be permanent after calling DSET_save()
     *
     * @param cc Session handle.
     * @param name a pointer to a null terminated string representing the name of the dataset
     * @param data the dataset to save
     * @param nccProtocolVersion Color server message version.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int DSET_save(HarmonySessionHandle cc, byte[] name, s_color_dataset data, final byte[][] nccProtocolVersion, HarmonyNBTicket nbTicket){
    	// The save step the DSET_load and DSET_apply comments depend on does nothing here. Nothing
    	// becomes permanent, and nccProtocolVersion[0] is not filled in.
    	return -100;
    }
    
    /**
     * Applies the dataset to the current job. Changing a job's color settings will automatically apply the parameters to other jobs within that queue using a FCFS method and reverses it back once the original job is printed. Changing a queue's settings will apply it to all pending jobs and change them only once the job is printed. The DSET_apply() function will persist the changes to the job/queue and disregard any original values of the job/queue once the original job CTP request has finished. 
     * <p>
     * Calling the Save function using ECM on a job even after changing its settings locally will persist the new changes to the job. The process would be to change job settings, DSET_apply() followed by DSET_save().
     * </p>
     * @param cc Session handle;
     * @param job The current job
     * @param nbTicket Used for blocking/nonBlocking methods.
     */
    public int DSET_apply(HarmonySessionHandle cc, byte[] job, HarmonyNBTicket nbTicket){
    	// The job bytes are not read, so no job or queue settings change. A following DSET_save
    	// therefore has no applied changes to persist.
    	return -100;
    }
    
    /**
     * Reverts a dataset to the unapplied settings. Currently only works for jobs. Must be called before sending the intial error reported for the job.
     * 
     * @param cc Session handle;
     * @param job The current job
     * @param nbTicket Used for blocking/nonBlocking methods.
     */
    public int DSET_revert(HarmonySessionHandle cc, byte[] job, HarmonyNBTicket nbTicket){
    	// The -100 comes back without touching the job, so the ordering rule in the comment above
    	// cannot be observed through this method.
    	return -100;
    }

    /**
     * Deletes a color data set on an EFI Command Color Server.
     *
     * @param cc Session handle.
     * @param coloringSysName Color System Name.
     * @return int.
     */
    public int DSET_delete(HarmonySessionHandle cc, byte[] coloringSysName , HarmonyNBTicket nbTicket){
    	// The coloringSysName dataset is not deleted, and a null name gives the same -100.
    	return -100;
    }


    /**
     * Prints a test page on an EFI Command Color Server.
     *
     * @param cc
     * @param pagename
     * @param options
     * @param options_count
     * @param printers
     * @param printer_count
     * @param statusKey
     * @param ticket
     * @return
     */
    public int FCAL_print(HarmonySessionHandle cc, byte[] pagename, final byte[][] options, int options_count, final byte[][] printers, int printer_count, final byte[][] statusKey, HarmonyNBTicket ticket){
        // options_count and printer_count are not checked against their arrays. statusKey[0] is
        // never set, so a caller has no status key to poll after this call.
        return -100;
    }

    /**
     * Scans a configuration test page from an EFI Command Color Server.
     *
     * @param cc Session handle
     * @param pagename The configuration test page to be printed.
     * @param scanner the scanner to be used (null if printing to all scanners)
     * @param color_option value of the option
     * @param res_option settings for resolution provided by this device
     * @param number_of_res_option: no. of elements in res_option
     * @param default_res_index index of the element in res_option array that contains the default value
     * @param jid Job ID
     * @param svrKey match string
     * @param size size
     * @param ticket Used for blocking/nonBlocking methods.
     * @return
     */
    public int FCAL_scan(HarmonySessionHandle cc, byte[] pagename, long jid, byte[] scanner, byte[] color_option, final byte[][] res_option, int number_of_res_option, final int[] default_res_index, final byte[][] svrKey, final long[] size, HarmonyNBTicket ticket){
        // res_option, default_res_index, svrKey and size are all out-holders left as they were.
        // default_res_index[0] can't be used as an index into res_option after this returns.
        return -100;
    }
    /**
     * status[0] and scanner[0] are not written for any jid. Callers polling in a loop get -100
     * every time and should stop on that status rather than on status[0].
     */
    public int FCAL_scanStatus(HarmonySessionHandle cc, long jid, final int[] status, final byte[][] scanner, HarmonyNBTicket ticket){
        // The status is the same -100 for every jid, including jobs that were never started.
        return -100;
    }
    /**
     * Cancelling any jid, known or not, gives -100 and has no effect.
     */
    public int FCAL_scanCancel(HarmonySessionHandle cc, long jid, HarmonyNBTicket ticket){
        // The return value is fixed and does not depend on jid.
        return -100;
    }

    /**
     * Sends a set defaults message to an EFI Command Color Server.
     *
     * @param cc
     * @param color_option
     * @param ticket
     * @return
     */
    public int FCAL_restore(HarmonySessionHandle cc, byte[] color_option, HarmonyNBTicket ticket){
        // color_option is not read, so no defaults are restored.
        return -100;
    }
    /**
     * jid is an int here, while FCAL_scan, FCAL_scanStatus and FCAL_scanCancel take a long. A long
     * job id has to be narrowed to call this.
     */
    public int FCAL_matchNonSpoolJobInfo(HarmonySessionHandle cc, int jid, byte[] scanner, HarmonyNBTicket ticket){
        // Both the jid and the scanner name are ignored, and the status is always -100.
        return -100;
    }

    /**
     * Opens a provided ICC profile.
     *
     * @param cc Session handle.
     * @param name Name of the profile.
     * @param priority Priority NCC uses for profile lookup.
     * @param profile Profile handle to return.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int ICCM_openProfile(HarmonySessionHandle cc, byte[] name, int priority, HarmonySessionHandle profile, HarmonyNBTicket nbTicket){
        // The profile handle passed in as the out-parameter is not populated. It must not be
        // passed to ICCM_closeProfile or to later calls as if the profile were open.
        return -100;
    }

    /**
     * Creates an ICC profile on an EFI Command Color Server.
     *
     * @param cc
     * @param options
     * @param name
     * @param taglist
     * @param profile
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int ICCM_createProfile(HarmonySessionHandle cc, int options, byte[] name, byte[] taglist, HarmonySessionHandle profile, HarmonyNBTicket nbTicket){
        // The profile out-handle stays in whatever state the caller created it. options, name and
        // taglist are not read.
        return -100;
    }

    /**
     * Reads a profile from an EFI Command Color Server.
     *
     * @param cc Session handle.
     * @param profilename Name of the profile.
     * @param ProfileBuffer Byte array of the ICC profile info.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int ICCM_readProfile(HarmonySessionHandle cc, byte[] profilename, final int[] ProfileBuffer, HarmonyNBTicket nbTicket){
        // ProfileBuffer is an int[] out-parameter that is not written. After -100 its contents are
        // the caller's own.
        return -100;
    }

    /**
     * Writes the profile data to a file.
     *
     * @param cc Session handle.
     * @param filename Filepath to store profile.
     * @param ProfileBuffer Array of the ICC profile info.
     * @param length number of entries in the profile buffer
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int ICCM_writeProfile(HarmonySessionHandle cc, byte[] filename, int length, long[] ProfileBuffer, HarmonyNBTicket nbTicket){
        // length is not compared with ProfileBuffer.length, and no file is created at filename.
        return -100;
    }

    /**
     * Set the base information for a profile.
     *
     * @param cc Session handle.
     * @param baseprofile Base Profile.
     * @param base information for base profile.
     * @param priority New priority for the profile (if priority is zero, no change is made to the priority).
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int ICCM_baseProfile(HarmonySessionHandle cc, byte[] baseprofile, byte[][] base, final int priority, HarmonyNBTicket nbTicket){
        // base[0] is not filled in. A priority of zero or any other value gives the same -100, so
        // the no-change rule in the comment makes no observable difference here.
        return -100;
    }

    /**
     * Builds a file locally from an ICC profile.
     *
     * @param cc Session handle.
     * @param profList List of profiles.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int ICCM_fromDataset(HarmonySessionHandle cc, s_color_dataset profList, HarmonyNBTicket nbTicket){
        // profList is not read, and no file is built for any input.
        return -100;
    }

    /**
     * Closes a profile.
     *
     * @param cc Session handle.
     * @param profile Profile handle to close.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int ICCM_closeProfile(HarmonySessionHandle cc, final byte[][] profile, HarmonyNBTicket nbTicket){
        // The profile is passed as byte[][] here, while the open and create methods return a
        // HarmonySessionHandle. Nothing is read either way, so any value returns -100.
        return -100;
    }

    /**
     * Deletes a profile from an EFI Command Color Server.
     *
     * @param cc
     * @param ProfileName
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int ICCM_deleteProfile(HarmonySessionHandle cc, byte[] ProfileName, HarmonyNBTicket nbTicket){
        // Nothing is deleted. The same -100 comes back whether ProfileName exists or is null.
        return -100;
    }


    /**
     * Renames a device profile.
     *
     * @param cc Session handle.
     * @param oldname Name of the old profile.
     * @param newname Name of the new profile.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int ICCM_renameProfile(HarmonySessionHandle cc, byte[] oldname, byte[] newname, HarmonyNBTicket nbTicket){
        // oldname and newname are not compared or read, so renaming a profile to its own name
        // gives the same result as any other rename.
        return -100;
    }


    /**
     * Converts the values of one color space to another.
     *
     * @param cc Session handle.
     * @param profileList Profile list to use.
     * @param inVals Original color to convert.
     * @param inSpace Base color space.
     * @param outSpace Out color space.
     * @param polinsi Renderable intent to use use for the conversion.
     * @param flags bitmask to use in color conversion
     * @param ccspot whether to print to spot removed channels.
     * @param outVals Converted color values.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int COLR_convertColorValue(HarmonySessionHandle cc, byte[] profileList, s_color_convert inVals, byte[] inSpace, byte[] outSpace, final byte[][] polinsi, long flags, byte[] ccspot, s_color_convert[] outVals, HarmonyNBTicket nbTicket){
        // outVals[0] is the out-slot for the converted color and is not assigned. A caller must
        // use the -100 status, not a null check on outVals[0], to know whether a conversion
        // happened.
        return -100;
    }

    /**
     * Converts the values of one color space to another.
     *
     * @param cc Session handle.
     * @param name a pointer to a null terminated string representing the name of the data set
     * @param inVals Original colors to convert.
     * @param numfmt 
     * @param inSpace Base color space.
     * @param outSpace Out color space.
     * @param polinsi Renderable intent to use use for the conversion.
     * @param flags bitmask to use in color conversion
     * @param ccspot whether to print to spot removed channels.
     * @param outDataSet the data set of the converted color values
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int COLR_convertColorArrayToDataSet(HarmonySessionHandle cc,byte[] name, long size, s_color_dataset inVals, byte[] inSpace, byte[] outSpace, byte[] ccspot, int numfmt, byte[] interpolation_type, final byte[][] polinsi, long flags, s_color_dataset[] outDataSet, byte[][] ccCgatsDataSetName, HarmonyNBTicket nbTicket){
        // outDataSet[0] and ccCgatsDataSetName[0] are both left unset. size, numfmt and flags are
        // not checked for range, so zero or negative values give the same -100.
        return -100;
    }

    /**
     * Gets the events of an EFI Command Color Server through the given callback.
     *
     * @param handle Color server handle.
     * @param callback Callback receiving the events.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int COLR_getEvents(HarmonyServerHandle handle, HarmonyColorCallback callback, HarmonyNBTicket nbTicket) {
    	// The callback is never stored or invoked, so no events reach it, and nothing keeps a
    	// reference to it after the return.
    	return -100;
    }

    /**
     * Calls a QUERY_API_VERSION message to an EFI Command Color Server to determine if the client and server are compatible.
     *
     * @param handle Color server handle.
     * @param major Version of ECM the server has.
     * @param minor Minor version of ECM the server has.
     * @param nbTicket Used for blocking/nonBlocking methods.
     */
    public void query_api_version(HarmonyServerHandle handle, final int[] major, final int[] minor, HarmonyNBTicket nbTicket){

    }
      
    /**
     * Opens an existing Spot Color Table.
     *
     * @param cc Session handle.
     * @param SpotColorSetName Name of color set(s), comma delimited.
     * @param FlvStr Feature level.
     * @param spot SpotColorTable Handle to return, this will be used for all future calls.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_openSpotTable(HarmonySessionHandle cc, byte[] SpotColorSetName, byte[] FlvStr, HarmonySessionHandle spot, HarmonyNBTicket nbTicket){
        // The spot out-handle is not populated. Later SPOT_* calls that take it as SpotColorSet
        // would be passed an unopened handle.
        return -100;
    }

    /**
     * Creates a color set with the specified name and containing colorants.
     *
     * @param cc Session handle.
     * @param SpotSetName Name of color set.
     * @param SpotNameList List of colorants, delimited by a commas.
     * @param spot SpotColor Table Handle to return, this will be used for all future calls.
     * @param FlvStr Feature level.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_createSpotTable(HarmonySessionHandle cc, byte[] SpotSetName, byte[] SpotNameList, HarmonySessionHandle spot, byte[][] FlvStr, HarmonyNBTicket nbTicket){
        // FlvStr is an out-holder here, unlike SPOT_openSpotTable where it is an input, and
        // FlvStr[0] is not set. The spot handle is not filled in either.
        return -100;
    }

    /**
     * Returns the priority list of spot color tables.
     *
     * @param cc Session handle.
     * @param SpotColorReturnBufferList Return value list.
     * @param SetCount Returns the number of elements in the spot color lists buffer.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_getSpotTablePriorityList(HarmonySessionHandle cc, final byte[][][] SpotColorReturnBufferList, final int[] SetCount, HarmonyNBTicket nbTicket){
        // SetCount[0] keeps its prior value. A caller sizing a loop from it would read stale data
        // unless it checks the -100 first.
        return -100;
    }

    /**
     * Sets the priority list of color tables.
     *
     * @param cc Session handle.
     * @param priorityList a list of spot color table set names.
     * @param listCount number of entries in the priority list.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_setSpotTablePriority(HarmonySessionHandle cc, byte[][] priorityList, int listCount, HarmonyNBTicket nbTicket){
        // listCount is not checked against priorityList.length, and the existing priority order
        // stays unchanged.
        return -100;
    }

    /**
     * Closes a color set.
     *
     * @param SpotColorSet a spot color set to close.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_closeSpotTable(HarmonySessionHandle SpotColorSet, HarmonyNBTicket nbTicket){
        // The handle is not read, so closing an already closed or null set also gives -100.
        return -100;
    }

    /**
     * Gets the prefix associated the color table.
     *
     * @param SpotColorSet Color set to get the prefix of.
     * @param prefix Prefix.
     * @param prefixSize size of prefix.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_getPrefices(HarmonySessionHandle SpotColorSet, byte[][][] prefix, int[] prefixSize, HarmonyNBTicket nbTicket){
        // prefix[0] and prefixSize[0] are not written.
        return -100;
    }

    /**
     * Gets the suffix associated with the color table.
     * @param SpotColorSet Color set to get the suffix of.
     * @param suffix Suffix.
     * @param suffixSize size of suffix.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_getSuffices(HarmonySessionHandle SpotColorSet, byte[][][] suffix, int[] suffixSize, HarmonyNBTicket nbTicket){
        // suffix[0] and suffixSize[0] are not written, and the result matches SPOT_getPrefices.
        return -100;
    }
    /**
     * 
     * Sets the prefix of the color table.
     * 
     * @param SpotColorSet Color set to set the prefix of.
     * @param prefix Prefix.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_setPrefix(HarmonySessionHandle SpotColorSet, byte[] prefix, HarmonyNBTicket nbTicket){
        // prefix is not read, so the prefix stays as it was.
        return -100;
    }

    /**
     * 
     * Sets the suffix of the color table.
     * @param SpotColorSet Color set to set the suffix of.
     * @param suffix Suffix.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_setSuffix(HarmonySessionHandle SpotColorSet, byte[] suffix, HarmonyNBTicket nbTicket){
        // The suffix bytes are ignored and the suffix stays as it was.
        return -100;
    }

    /**
     * Gets the total number of spot colors in the current color table.
     *
     * @param SpotColorSet SpotColorTable Handle to return, this will be used for all future calls.
     * @param count Number of spot colors in the current color table.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_getColorCount(HarmonySessionHandle SpotColorSet, long[] count, HarmonyNBTicket nbTicket){
        // count[0] is a long out-slot that is never set, so it holds no spot color count after the
        // call.
        return -100;
    }

    /**
     * Gets all the spot color swatches from the current color table.
     *
     * @param SpotColorSet SpotColorTable Handle to return, this will be used for all future calls.
     * @param SpotColorList a list of spot colors.
     * @param SpotColorListCount number of spot color swatches.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_getAllColorSwatches(HarmonySessionHandle SpotColorSet, s_color_swatch[][] SpotColorList, int[] SpotColorListCount, HarmonyNBTicket nbTicket){
        // SpotColorList[0] and SpotColorListCount[0] remain the caller's values.
        return -100;
    }

    /**
     * Gets the color swatches for the input list of swatches.
     *
     * @param cc Session handle.
     * @param inputList a list of swatches to get the swatches of.
     * @param inputListCount number of swatches in the input list.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_getSwatches(HarmonySessionHandle cc, s_color_swatch[] inputList, long[] inputListCount, HarmonyNBTicket nbTicket){
        // inputListCount is a long[] while other swatch counts in this class are int. Neither it
        // nor inputList is read or written.
        return -100;
    }

    /**
     * Gets a spot color's tints.
     *
     * @param cc Session handle.
     * @param swatch Swatch to get the tints of.
     * @param tintList Input tints
     * @param tintLength number of tints
     * @param inputs Requested list of swatches.
     * @param inputCount Size of requested list of swatches.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_getSwatchTints(HarmonySessionHandle cc, s_color_swatch swatch, final short[][] tintList, final long[] tintLength, final short[][] inputs, final long[] inputCount,  HarmonyNBTicket nbTicket){
        // tintList, tintLength, inputs and inputCount are all left untouched. tintLength[0] must
        // not be used to index tintList[0].
        return -100;
    }

    /**
     * Check to see if a list of swatches exists.
     *
     * @param cc Session handle.
     * @param profileType the profile color space type
     * @param colorSwatch a list of color swatch values for the checking
     * @param numcomps the number of color components
     * @param swatchIds a list of swatch ids
     * @param exists a list of flags indicating the swatches' existence
     * @param numSwatches the number of swatches
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_checkColorSwatches(HarmonySessionHandle cc,  int profileType,  s_color_swatch[] colorSwatch, short[] numcomps, long[] swatchIds, short[] exists, long numSwatches, HarmonyNBTicket nbTicket){
        // exists is meant to receive one flag per swatch, but no element is written. numSwatches
        // is not checked against the lengths of colorSwatch, swatchIds or exists.
        return -100;
    }

    /**
     * Edits a list of color swatches.
     *
     * @param cc Session handle.
     * @param colorSwatch color swatch to edit
     * @param swatchCount number of swatches to edit
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_editSwatches(HarmonySessionHandle cc, s_color_swatch[] colorSwatch, int swatchCount, HarmonyNBTicket nbTicket){
        // swatchCount is not checked against colorSwatch.length, and no swatch is modified.
        return -100;
    }

    /**
     * Adds a new list of swatches.
     *
     * @param cc Session handle.
     * @param colorSwatch color swatch to add
     * @param swatchCount number of swatches to add
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_addNewSwatches(HarmonySessionHandle cc, s_color_swatch[] colorSwatch, int swatchCount, HarmonyNBTicket nbTicket){
        // No swatches are added, so a following SPOT_saveSpotTableState has nothing new to save.
        return -100;
    }

    /**
     * Deletes a list of swatches.
     *
     * @param cc Session handle.
     * @param colorSwatch color swatch to delete
     * @param swatchCount number of swatches to delete
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_deleteSwatches(HarmonySessionHandle cc, s_color_swatch[] colorSwatch, int swatchCount, HarmonyNBTicket nbTicket){
        // No swatches are removed, whatever the count or array.
        return -100;
    }

    /**
     * rename the swatches.
     *
     * @param cc Session handle.
     * @param colorSwatchlist Color swatches to update
     * @param newNamesList list of new names
     * @param numswatches the number of swatches to rename
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_renameSwatches(HarmonySessionHandle cc,  s_color_swatch[] colorSwatchlist, byte[][] newNamesList, long numswatches, HarmonyNBTicket nbTicket){
        // numswatches is a long, while the add, edit and delete methods take an int count. No
        // names change.
        return -100;
    }

    /**
     * reorder the swatches.
     *
     * @param cc Session handle.
     * @param newSwatchOrder Swatch ids for the new order set
     * @param swatchCount count of swatches
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_reorderSwatches(HarmonySessionHandle cc, byte[][] newSwatchOrder, int swatchCount, HarmonyNBTicket nbTicket){
        // The swatch order stays as it was for any id list, including duplicates or an empty list.
        return -100;
    }

    /**
     * saves the spot color table.
     *
     * @param cc Session handle.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_saveSpotTableState(HarmonySessionHandle cc, HarmonyNBTicket nbTicket){
        // Nothing is persisted for the table handle given.
        return -100;
    }

    /**
     * reverts the color table.
     *
     * @param cc Session handle.
     * @param revertFlag revert flag
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_revertColorTable(HarmonySessionHandle cc, int revertFlag, HarmonyNBTicket nbTicket){
        // revertFlag is not read, so every flag value behaves the same.
        return -100;
    }

    /**
     * reverts the swatches.
     *
     * @param cc Session handle.
     * @param colorSwatch swatch list to revert
     * @param numSwatches number of swatches to revert
     * @param revertFlag revert flag
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_revertSwatches(HarmonySessionHandle cc, s_color_swatch[] colorSwatch, int numSwatches, int revertFlag, HarmonyNBTicket nbTicket){
        // Neither the swatches nor revertFlag is read, and the result is -100.
        return -100;
    }

    /**
     * Prints the color system test page.
     *
     * @param cc Session handle.
     * @param LayoutDescriptor the layout descriptor
     * @param bUseJDF use JDF to create test page
     * @param OptionsList output option list
     * @param nops number of options in output option list
     * @param bUseServerName whether to use server name
     * @param ServerName server name
     * @param ctspJobProps CTSP properties
     * @param iPrintQuantity quantity to print
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_printSpotTable(HarmonySessionHandle cc, byte[] LayoutDescriptor, boolean bUseJDF, final byte[][] OptionsList, final int nops, boolean bUseServerName, byte[] ServerName, byte[][] ctspJobProps, int iPrintQuantity,HarmonyNBTicket nbTicket){
        // nops is final but not compared with OptionsList. iPrintQuantity is not range-checked, so
        // zero or a negative quantity also returns -100 with nothing printed.
        return -100;
    }

    /**
     * Prints the swatch variations.
     *
     * @param cc Session handle.
     * @param colorSwatch color swatch to print
     * @param LayoutDescriptor the layout descriptor
     * @param bWhiteToWhite whether the color patches are white to white
     * @param bUseJDF use JDF to create test page
     * @param ServerName server name
     * @param ctspJobProps CTSP properties
     * @param iPrintQuantity quantity to print
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_printSwatchVariations(HarmonySessionHandle cc, s_color_swatch colorSwatch, byte[] LayoutDescriptor, long bWhiteToWhite, int bUseJDF, byte[] ServerName, byte[][] ctspJobProps, int iPrintQuantity,HarmonyNBTicket nbTicket){
        // bWhiteToWhite is a long and bUseJDF an int here, while SPOT_printSpotTable uses
        // booleans. Callers must pass numeric flags. Nothing is printed.
        return -100;
    }

    /**
     * Selects a printed swatch variation.
     *
     * @param cc Session handle.
     * @param colorSwatch color swatch to print
     * @param LayoutDescriptor the layout descriptor
     * @param bWhiteToWhite whether the color patches are white to white
     * @param bUseJDF use JDF to create test page
     * @param ServerName server name
     * @param colorSwatchIndex index of the selected swatch variation
     * @param colorSwatchitem the selected swatch variation
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_selectPrintedSwatchVariation(HarmonySessionHandle cc, s_color_swatch colorSwatch, byte[] LayoutDescriptor, long bWhiteToWhite, int bUseJDF, byte[] ServerName, long colorSwatchIndex, s_color_swatch colorSwatchitem,HarmonyNBTicket nbTicket){
        // colorSwatchitem is meant as the selected variation but its fields are not written.
        // colorSwatchIndex is not range-checked.
        return -100;
    }

    /**
     * Gets a subset patch variation.
     *
     * @param cc Session handle.
     * @param colorSwatch color swatch to get variations
     * @param LayoutDescriptor the layout descriptor
     * @param bWhiteToWhite whether the color patches are white to white
     * @param bUseJDF use JDF to create test page
     * @param ServerName server name
     * @param colorSwatchPatchPointer list of rgb points
     * @param colorSwatchPatchesNumPtr number of rgb points
     * @param variationIds ids of the variations
     * @param variationCount number of variations
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_getSubsetPatchVariation(HarmonySessionHandle cc, s_color_swatch colorSwatch, byte[] LayoutDescriptor, long bWhiteToWhite, int bUseJDF, byte[] ServerName, short[][] colorSwatchPatchPointer, final long[] colorSwatchPatchesNumPtr, long[][] variationIds, long[] variationCount,HarmonyNBTicket nbTicket){
        // colorSwatchPatchPointer[0], colorSwatchPatchesNumPtr[0], variationIds[0] and
        // variationCount[0] all keep the caller's values.
        return -100;
    }

    /**
     * Converts color from LAB to CMYK color space.
     *
     * @param cc Session handle.
     * @param profileName the convert profile name
     * @param cmykColor output CMYK color
     * @param labColor input LAB color
     * @param numcomps number of color components
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_Lab_to_CMYK(HarmonySessionHandle cc,  byte[] profileName,  int[][] cmykColor, short[][] labColor, long[] numcomps, HarmonyNBTicket nbTicket){
        // cmykColor[0] is not assigned, so no CMYK result is produced from labColor.
        return -100;
    }

    /**
     * Converts color from CMYK to LAB color space.
     *
     * @param cc Session handle.
     * @param profileName the convert profile name
     * @param cmykColor input CMYK color
     * @param labColor output LAB color
     * @param numcomps number of color components
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_CMYK_to_Lab(HarmonySessionHandle cc,  byte[] profileName, short[][] cmykColor, int[][] labColor, long[] numcomps, HarmonyNBTicket nbTicket){
        // In this direction cmykColor is short[][] and labColor is int[][], the reverse of
        // SPOT_Lab_to_CMYK. labColor[0] is not assigned.
        return -100;
    }

    /**
     * Add a list of color swatches to the specified id and position.
     *
     * @param cc Session handle.
     * @param listToAdd list of color swatches to add
     * @param numToAdd number of swatches to add
     * @param InsertAtID the id of the position to add to
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_addNewSwatchesAt(HarmonySessionHandle cc, s_color_swatch[] listToAdd, int numToAdd, long InsertAtID,HarmonyNBTicket nbTicket){
        // InsertAtID is not checked against existing ids, and nothing is inserted.
        return -100;
    }

    /**
     * Finds the list of device profiles that can produce the spot color.
     *
     * @param cc Session handle.
     * @param spotName name of the spot color to match
     * @param matchingList list of matching profile names
     * @param outLabColors matching swatch Lab values
     * @param outCMYKColors matching swatch CMYK values
     * @param matchingSwatches matching swatches
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_findProfileWithSpotColor(HarmonySessionHandle cc,  byte[] spotName, byte[][] matchingList, byte[][] outLabColors, byte[][] outCMYKColors, byte[][] matchingSwatches, HarmonyNBTicket nbTicket){
        // matchingList, outLabColors, outCMYKColors and matchingSwatches are not filled in, so an
        // empty result and a failed call look the same apart from the status.
        return -100;
    }

    /**
     * Set the Lab encoding format to use.
     *
     * @param cc Session handle.
     * @param format the Lab encoding format
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_setCIELABEncodingFormat(HarmonySessionHandle cc,  byte[] format,  HarmonyNBTicket nbTicket){
        // The encoding format is not stored, so later Lab conversions are unaffected by it.
        return -100;
    }

    /**
     * Get the basic info for spot color swatch.
     *
     * @param cc Session handle.
     * @param profileName profile name
     * @param InputswatchIDs Input patch IDs
     * @param InputswatchIDslength number of swatch ids
     * @param SwatchNames output name of swatches
     * @param outUniformSwatches whether all the output swatches are uniform
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_getBasicInfoForSpotColor(HarmonySessionHandle cc,  byte[] profileName,  byte[][] InputswatchIDs, byte[][] InputswatchIDslength, byte[] SwatchNames, int[] outUniformSwatches, HarmonyNBTicket nbTicket){
        // InputswatchIDslength is a byte[][], not a count. SwatchNames and outUniformSwatches[0]
        // are not written.
        return -100;
    }

    /**
     * Defines the colors on server.
     *
     * @param cc Session handle.
     * @param colorSwatch color swatch to print
     * @param numSwatches number of swatches to print
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_defineColorsOnServer(HarmonySessionHandle cc,  s_color_swatch[] colorSwatch, int numSwatches, HarmonyNBTicket nbTicket){
        // numSwatches is not checked against colorSwatch.length, and nothing is defined on the
        // server.
        return -100;
    }

    /**
     * Sets the color session options.
     *
     * @param cc Session handle.
     * @param options Session options to set
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int COLR_setSessionOptions(HarmonySessionHandle cc, long options, HarmonyNBTicket nbTicket){
        // The options bitmask is not read or stored, so the session behaves the same for any
        // value.
        return -100;
    }

    /**
     * Creates a substitute color table.
     *
     * @param cc Session handle.
     * @param spotTableName spot table name
     * @param sourceTableName source table name
     * @param substituteTable new table when creating the table
     * @param substituteTableName new table name when creating the table
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int SPOT_createSubstituteTable(HarmonySessionHandle cc, byte[] spotTableName, byte[] sourceTableName, HarmonySessionHandle substituteTable, byte[][] substituteTableName, HarmonyNBTicket nbTicket) {
    	// substituteTable is not populated and substituteTableName[0] is not set, so the caller
    	// gets no handle or name to use.
    	return -100;
    }
    
    /**
     * This one takes a server handle rather than a session handle.
     */
    public int SPCC_GetSoftProofColorCurves(HarmonyServerHandle cc_server, byte[] curl, int index, float[][] ptr, int[] stat, int[] complete, HarmonyNBTicket nbTicket) {
    	// ptr[0], stat[0] and complete[0] are never set, so a caller waiting for complete[0] to
    	// change would wait forever and should stop on the -100.
    	return -100;
    }
    
    /**
     * This takes a server handle, not a session handle.
     */
    public int COLR_GetEditedFloatCalCurves(HarmonyServerHandle cc_server, byte[] _profile_name, hwcalinfostruct[] hwCalInfo, long index, float value, float[] _origtoned, float[] _editedtoned, float[] _profMults, float[] process_transform, HarmonyNBTicket nbTicket) {
    	// The float arrays _origtoned, _editedtoned, _profMults and process_transform are not
    	// written, and hwCalInfo[0] is not assigned.
    	return -100;
    }
    
    /**
     * This reports existence only through the status.
     */
    public int ICCM_doesDeviceLinkProfileExist(HarmonySessionHandle cc, byte[] description, byte[] path, int maxPath, byte[][] DestProfile_name, HarmonyNBTicket nbTicket) {
    	// DestProfile_name[0] is not set, and maxPath is not compared with path.length.
    	return -100;
    }
    
    /**
     * Only the status reports the result.
     */
    public int ICCM_mapDescriptionToProfile(HarmonySessionHandle cc, byte[] description, byte[][] profilename, HarmonyNBTicket nbTicket) {
    	// profilename[0] is left unset for any description.
    	return -100;
    }
    
    /**
     * The output array is not filled, so its contents stay as allocated by the caller.
     */
    public int ICCM_getMD5Sum(HarmonySessionHandle cc, short[] output, HarmonyNBTicket nbTicket) {
    	// The -100 is returned regardless of output's length.
    	return -100;
    }
    
    /**
     * Only the status reports the result.
     */
    public int COLR_getCurrentLinkedProfiles(HarmonySessionHandle cc, byte[][][] sent_profiles, int[] cnt, HarmonyNBTicket nbTicket) {
    	// sent_profiles[0] and cnt[0] are not written.
    	return -100;
    }
    
    /**
     * This variant takes no taglist, unlike ICCM_createProfile.
     */
    public int ICCM_createProfile2(HarmonySessionHandle cc, int options, byte[] name, HarmonySessionHandle OutProfile, HarmonyNBTicket nbTicket) {
    	// OutProfile is not populated.
    	return -100;
    }
    
    /**
     * Only the status reports the result.
     */
    public int ICCM_getProfileDescriptions(HarmonySessionHandle cc, byte[] pname, byte[][][] desc, byte[][][] info, long[] rdrint, HarmonyNBTicket nbTicket) {
    	// desc[0], info[0] and rdrint[0] are not written.
    	return -100;
    }
    
    /**
     * Here the new description and rendering values arrive as byte[][] together with rdr.
     */
    public int ICCM_renameProfile2(HarmonySessionHandle cc, byte[] pname, byte[][] desc, byte[][] rend, long rdr, HarmonyNBTicket nbTicket) {
    	// Nothing is renamed, and the arrays are not read.
    	return -100;
    }
    
    /**
     * name and desc are byte[][], unlike the byte[] name in ICCM_createProfile.
     */
    public int ICCM_createProfile3(HarmonySessionHandle cc, int options, byte[][] name, byte[][] desc, long rdr, byte[] _process_transform, HarmonySessionHandle _out_profile, HarmonyNBTicket nbTicket) {
    	// _out_profile is not populated.
    	return -100;
    }
    
    /**
     * The tag, color and color_set are not applied.
     */
    public int SPOT_updateMultiColorMapping(HarmonySessionHandle cc, byte[] tag, byte[] color, byte[] color_set, byte[] process_transform, HarmonyNBTicket nbTicket) {
    	// The status is a fixed -100 for every argument.
    	return -100;
    }
}
