/*
 * Groups the bridge's nesting operations: starting, stopping, creating and deleting nests, reading
 * and writing their criteria, type, parameters and job arrangement, and printing them. Every
 * method takes a HarmonyServerHandle directly rather than a session handle, so none of them goes
 * through BridgeSessionManager as BridgeLP does. Each int method returns -100 without reading its
 * inputs or writing its outputs, and both version methods return without touching their arrays.
 * Callers therefore have to test the return value before using any out-parameter.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_efim.HARMONY_NESTED_JOB_INFO;
import com.brirolor.harmony_efim.HARMONY_NEST_CRITERIA_STRUCT;
import com.brirolor.harmony_efim.HARMONY_NEST_PROPERTY_STRUCT;

public class BridgeNESTING 
{
    public int start_nest (
        HarmonyServerHandle handle,
        byte[] nest_id,
        HarmonyNBTicket ticket )
    {
        return -100;  // Function not implemented.
    }

    public int stop_nest (
        HarmonyServerHandle handle,
        byte[] nest_id,
        HarmonyNBTicket ticket )
    {
        return -100;  // Function not implemented.
    }

    /**
     * num_jobs[0], num_nests[0] and the entries of nested_job_info_list all keep whatever the
     * caller stored before the call.
     */
    public int get_nest_jobinfomation (
        HarmonyServerHandle handle,
        short[] num_jobs,
        HARMONY_NESTED_JOB_INFO[] nested_job_info_list,
        int[] num_nests,
        HarmonyNBTicket ticket )
    {
        return -100;  // Function not implemented.
    }

    /**
     * criteria_list[0] is not allocated and num_criteria[0] is not set, so a caller indexing into
     * criteria_list[0] after this call gets whatever it held on entry.
     */
    public int get_nest_criteria (
        HarmonyServerHandle handle,
        byte[] nest_id,
        HARMONY_NEST_CRITERIA_STRUCT[][] criteria_list,
        short[] num_criteria,
        HarmonyNBTicket ticket )
    {
        return -100;  // Function not implemented.
    }

    public int set_nest_criteria (
        HarmonyServerHandle handle,
        byte[] nest_id,
        HARMONY_NEST_CRITERIA_STRUCT[] criteria_list,
        short num_criteria,
        HarmonyNBTicket ticket )
    {
        return -100;  // Function not implemented.
    }

    public int delete_nest (
        HarmonyServerHandle handle,
        byte[] nest_id,
        HarmonyNBTicket ticket )
    {
        return -100;  // Function not implemented.
    }

    /**
     * No nest is made from nest_names_list, num_nest or device_name, so a later nest call naming
     * these ids still gets -100.
     */
    public int create_nest (
        HarmonyServerHandle handle,
        byte[][] nest_names_list,
        short num_nest,
        byte[] device_name,
        byte[] nest_creation_attribute,
        HarmonyNBTicket ticket )
    {
        return -100;  // Function not implemented.
    }

    public int get_nest_arrangement (
        HarmonyServerHandle handle,
        byte[] nest_id,
        HARMONY_NESTED_JOB_INFO[][] job_list,
        short[] num_jobs,
        HarmonyNBTicket ticket )
    {
        return -100;  // Function not implemented.
    }

    public int set_nest_arrangement (
        HarmonyServerHandle handle,
        byte[] nest_id,
        HARMONY_NESTED_JOB_INFO[] job_list,
        short num_jobs,
        HarmonyNBTicket ticket )
    {
        return -100;  // Function not implemented.
    }

    /**
     * length[0] and width[0] are not computed from nest_property, jobs or the flip values; both
     * keep their prior contents.
     */
    public int get_nest_image_length_width (
        HarmonyServerHandle handle,
        int[] length,
        int[] width,
        HARMONY_NEST_PROPERTY_STRUCT nest_property,
        HARMONY_NESTED_JOB_INFO[] jobs,
        int num_jobs,
        short flip_type_x,
        short flip_type_y,
        HarmonyNBTicket ticket )
    {
        return -100;  // Function not implemented.
    }

    public int get_nest_type (
        HarmonyServerHandle handle,
        byte[] nest_id,
        short[] nesting_type,
        HarmonyNBTicket ticket )
    {
        return -100;  // Function not implemented.
    }

    public int set_nest_type (
        HarmonyServerHandle handle,
        byte[] nest_id,
        short nesting_type,
        HarmonyNBTicket ticket )
    {
        return -100;  // Function not implemented.
    }

    public int get_nest_parameters (
        HarmonyServerHandle handle,
        byte[] nest_id,
        HARMONY_NEST_PROPERTY_STRUCT criteria,
        HarmonyNBTicket ticket )
    {
        return -100;  // Function not implemented.
    }

    public int set_nest_parameters (
        HarmonyServerHandle handle,
        byte[] nest_id,
        HARMONY_NEST_PROPERTY_STRUCT criteria,
        HarmonyNBTicket ticket )
    {
        return -100;  // Function not implemented.
    }

    /**
     * nest_state[0] is not set, so the running state cannot be read from it; only the -100 return
     * carries information.
     */
    public int is_nest_running (
        HarmonyServerHandle handle,
        byte[] nest_id,
        short[] nest_state,
        HarmonyNBTicket ticket )
    {
        return -100;  // Function not implemented.
    }

    public int print_nest (
        HarmonyServerHandle handle,
        byte[] nest_id,
        HarmonyNBTicket ticket )
    {
        return -100;  // Function not implemented.
    }

    /**
     * Neither server_version_major[0] nor server_version_minor[0] is written, so no version is
     * reported.
     */
    public void query_api_version(
        HarmonyServerHandle server_handle,
        int server_version_major[],
        int server_version_minor[],
        HarmonyNBTicket ticket
        )
    {
    }

    public void client_api_version(
        int client_version_major[],
        int client_version_minor[],
        HarmonyNBTicket ticket
        )
    {
    }

    /**
     * jobList, numjobList and num_jobs come back unchanged; no arrangement is computed from
     * criteria.
     */
    public int do_auto_nest_arrangement (
        HarmonyServerHandle handle,
        HARMONY_NEST_PROPERTY_STRUCT criteria,
        HARMONY_NESTED_JOB_INFO[] jobList,
        int[] numjobList,
        short[] num_jobs,
        HarmonyNBTicket ticket )
    {
        return -100;  // Function not implemented.
    }

   /**
    * nested_job_info is not added to the nest named by nestid, and delete_job_from_nest below does
    * not remove it either.
    */
   public int add_job_to_nest (
        HarmonyServerHandle handle,
        byte[] nestid,
        HARMONY_NESTED_JOB_INFO nested_job_info, 
        HarmonyNBTicket ticket )
    {
        return -100;  // Function not implemented.
    }

   public int delete_job_from_nest (
        HarmonyServerHandle handle,
        byte[] nestid,
        HARMONY_NESTED_JOB_INFO nested_job_info, 
        HarmonyNBTicket ticket )
    {
        return -100;  // Function not implemented.
    }
}
