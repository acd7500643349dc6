package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyScanAlertCallback;
import com.brirolor.harmony_core.HarmonyScanCallback;
import com.brirolor.harmony_core.HarmonyScanCallbackEx;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonySCAN
{

//////////////////
// runUnitTests //
//////////////////


public class trpc_nonblocking_SCAN_runUnitTests
    extends Thread
{
    HarmonyServerHandle server_handle;
    int[] p_nTestsTotal;
    int[] p_nTestsPassed;
    byte[][] p_outfile;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
	public trpc_nonblocking_SCAN_runUnitTests(HarmonyServerHandle server_handle,
	    int[] p_nTestsTotal,
	    int[] p_nTestsPassed,
	    byte[][] p_outfile,
	    HarmonyNBTicket nbticket,
	    int trpc_use_backwards )
	{
		super( "trpc_nonblocking_SCAN_runUnitTests_thread" ) ;
		this.server_handle = server_handle;
		this.p_nTestsTotal = p_nTestsTotal;
		this.p_nTestsPassed = p_nTestsPassed;
		this.p_outfile = p_outfile;
		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}
    public void free()
    {
        this.server_handle = null;
        this.p_outfile = null;
        this.nbticket = null;
    }	public void run()
	{
	    int returnCode = 0;
        if (this.trpc_use_backwards == 0)
        {
	        returnCode = trpc_blocking_SCAN_runUnitTests(this.server_handle, p_nTestsTotal, p_nTestsPassed, p_outfile, this.nbticket);
        }
        else
        {
            BridgeSCAN abridge = new BridgeSCAN ();
	        returnCode = abridge.runUnitTests(this.server_handle, p_nTestsTotal, p_nTestsPassed, p_outfile, this.nbticket);
        }

        // finished() must come after the result is known and before free(). Once free() has run
        // the ticket reference is gone. A waiting caller reads returnCode through
        // check_progress().
        if (this.nbticket != null)
        {
            this.nbticket.finished(returnCode);
        }
        // free up non-blocking resources
         this.free();
	}
}
/**
 * Returns the call's code when no ticket is given. With a ticket it returns 0 at once, and the
 * result arrives later through the ticket.
 */
public int runUnitTests(
    HarmonyServerHandle server_handle,
    int[] p_nTestsTotal,
    int[] p_nTestsPassed,
    byte[][] p_outfile,
    HarmonyNBTicket nbticket )
{
    int returnCode = 0;


    boolean trpc_use_backwards = false;
    if ((server_handle != null) && (server_handle.backwards))
    {
        trpc_use_backwards = true;
    }

    // The flag is always false, so the block below always runs and ends the method.
    boolean trpc_use_nonblockingapi = false;
    if (!trpc_use_nonblockingapi)
    {
        // simulate the blocking API using the non-blocking API
        if (nbticket == null)
        {
            if (trpc_use_backwards)
            {
                BridgeSCAN bridgeSCAN = new BridgeSCAN() ;
                returnCode = bridgeSCAN.runUnitTests(server_handle, p_nTestsTotal, p_nTestsPassed, p_outfile, nbticket);
	        }
            else
            {
	            HarmonyNBTicket ticket = new HarmonyNBTicket();
	            new trpc_nonblocking_SCAN_runUnitTests(server_handle, p_nTestsTotal, p_nTestsPassed, p_outfile, ticket, (trpc_use_backwards) ? 1 : 0).start();
	            // block() waits until the worker calls finished(returnCode). check_progress() then
	            // copies that code into the third array.
	            ticket.block();
	            ticket.cancel();
                byte[][] bridge_outfile = null;
                double[] progress = new double[1];
                int[] bridge_numItems = new int[1];
                int[] bridge_pReturnCode = new int[1];
	            ticket.check_progress(progress, bridge_numItems, bridge_pReturnCode);
	            returnCode = bridge_pReturnCode[0];
	        }
        }
        else
        {
	        returnCode = 0;
            // The ticket is tied to the handle before the work is queued on it through
            // addFunction. This path needs a non-null handle.
            nbticket.server_handle = server_handle;
            server_handle.addFunction(new trpc_nonblocking_SCAN_runUnitTests(server_handle, p_nTestsTotal, p_nTestsPassed, p_outfile, nbticket, (trpc_use_backwards) ? 1 : 0));
            byte[][] bridge_outfile = null;
        }
        return (returnCode);
    }
    return (returnCode);
}

//////////////////
// getEvents //
//////////////////


public class trpc_nonblocking_SCAN_getEvents
    extends Thread
{
    HarmonyServerHandle server_handle;
    HarmonyScanCallback callback;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
	public trpc_nonblocking_SCAN_getEvents(HarmonyServerHandle server_handle,
	    HarmonyScanCallback callback,
	    HarmonyNBTicket nbticket,
	    int trpc_use_backwards )
	{
		super( "trpc_nonblocking_SCAN_getEvents_thread" ) ;
		this.server_handle = server_handle;
		this.callback = callback;
		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}
    public void free()
    {
        this.server_handle = null;
        this.callback = null;
        this.nbticket = null;
    }	public void run()
	{
	    int returnCode = 0;
        if (this.trpc_use_backwards == 0)
        {
	        returnCode = trpc_blocking_SCAN_getEvents(this.server_handle, this.callback, this.nbticket);
        }
        else
        {
            BridgeSCAN abridge = new BridgeSCAN ();
	        returnCode = abridge.getEvents(this.server_handle, this.callback, this.nbticket);
        }

        if (this.nbticket != null)
        {
            this.nbticket.finished(returnCode);
        }
        // free up non-blocking resources
         this.free();
	}
}
public int getEvents(
    HarmonyServerHandle server_handle,
    HarmonyScanCallback callback,
    HarmonyNBTicket nbticket)
{
    int returnCode = 0;


    boolean trpc_use_backwards = false;
    if ((server_handle != null) && (server_handle.backwards))
    {
        trpc_use_backwards = true;
    }

    boolean trpc_use_nonblockingapi = false;
    if (!trpc_use_nonblockingapi)
    {
        // simulate the blocking API using the non-blocking API
        if (nbticket == null)
        {
            if (trpc_use_backwards)
            {
                BridgeSCAN bridgeSCAN = new BridgeSCAN() ;
                returnCode = bridgeSCAN.getEvents(server_handle, callback, nbticket);
	        }
            else
            {
	            HarmonyNBTicket ticket = new HarmonyNBTicket();
	            new trpc_nonblocking_SCAN_getEvents(server_handle, callback, ticket, (trpc_use_backwards) ? 1 : 0).start();
	            ticket.block();
	            ticket.cancel();
                double[] progress = new double[1];
                int[] bridge_numItems = new int[1];
                int[] bridge_pReturnCode = new int[1];
	            ticket.check_progress(progress, bridge_numItems, bridge_pReturnCode);

	            returnCode = bridge_pReturnCode[0];
	        }
        }
        else
        {
	        // Unlike runUnitTests, the worker is started directly here instead of being queued on
	        // the handle. The handle may therefore be null on this path.
	        returnCode = 0;
            nbticket.server_handle = server_handle;
            new trpc_nonblocking_SCAN_getEvents(server_handle, callback, nbticket, (trpc_use_backwards) ? 1 : 0).start();
        }
        return (returnCode);
    }
    return (returnCode);
}

//////////////////
// getEventsEx //
//////////////////


public class trpc_nonblocking_SCAN_getEventsEx
    extends Thread
{
    HarmonyServerHandle server_handle;
    HarmonyScanCallbackEx callback;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
	public trpc_nonblocking_SCAN_getEventsEx(HarmonyServerHandle server_handle,
	    HarmonyScanCallbackEx callback,
	    HarmonyNBTicket nbticket,
	    int trpc_use_backwards )
	{
		super( "trpc_nonblocking_SCAN_getEventsEx_thread" ) ;
		this.server_handle = server_handle;
		this.callback = callback;
		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}
    public void free()
    {
        this.server_handle = null;
        this.callback = null;
        this.nbticket = null;
    }	public void run()
	{
	    int returnCode = 0;
        if (this.trpc_use_backwards == 0)
        {
	        returnCode = trpc_blocking_SCAN_getEventsEx(this.server_handle, this.callback, this.nbticket);
        }
        else
        {
            BridgeSCAN abridge = new BridgeSCAN ();
	        returnCode = abridge.getEventsEx(this.server_handle, this.callback, this.nbticket);
        }

        if (this.nbticket != null)
        {
            this.nbticket.finished(returnCode);
        }
        // free up non-blocking resources
         this.free();
	}
}
public int getEventsEx(
    HarmonyServerHandle server_handle,
    HarmonyScanCallbackEx callback,
    HarmonyNBTicket nbticket)
{
    int returnCode = 0;


    boolean trpc_use_backwards = false;
    if ((server_handle != null) && (server_handle.backwards))
    {
        trpc_use_backwards = true;
    }

    boolean trpc_use_nonblockingapi = false;
    if (!trpc_use_nonblockingapi)
    {
        // simulate the blocking API using the non-blocking API
        if (nbticket == null)
        {
            if (trpc_use_backwards)
            {
                BridgeSCAN bridgeSCAN = new BridgeSCAN() ;
                returnCode = bridgeSCAN.getEventsEx(server_handle, callback, nbticket);
	        }
            else
            {
	            HarmonyNBTicket ticket = new HarmonyNBTicket();
	            new trpc_nonblocking_SCAN_getEventsEx(server_handle, callback, ticket, (trpc_use_backwards) ? 1 : 0).start();
	            ticket.block();
	            ticket.cancel();
                double[] progress = new double[1];
                int[] bridge_numItems = new int[1];
                int[] bridge_pReturnCode = new int[1];
	            ticket.check_progress(progress, bridge_numItems, bridge_pReturnCode);

	            returnCode = bridge_pReturnCode[0];
	        }
        }
        else
        {
	        returnCode = 0;
            nbticket.server_handle = server_handle;
            // Started directly, not through addFunction, just as in getEvents.
            new trpc_nonblocking_SCAN_getEventsEx(server_handle, callback, nbticket, (trpc_use_backwards) ? 1 : 0).start();
        }
        return (returnCode);
    }
    return (returnCode);
}

////////////////////////
// getAlertEvents //
////////////////////////


public class trpc_nonblocking_SCAN_getAlertEvents
    extends Thread
{
    HarmonyServerHandle server_handle;
    HarmonyScanAlertCallback callback;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
	public trpc_nonblocking_SCAN_getAlertEvents(HarmonyServerHandle server_handle,
	    HarmonyScanAlertCallback callback,
	    HarmonyNBTicket nbticket,
	    int trpc_use_backwards )
	{
		super( "trpc_nonblocking_SCAN_getAlertEvents_thread" ) ;
		this.server_handle = server_handle;
		this.callback = callback;
		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}
    public void free()
    {
        this.server_handle = null;
        this.callback = null;
        this.nbticket = null;
    }	public void run()
	{
	    int returnCode = 0;
        if (this.trpc_use_backwards == 0)
        {
	        returnCode = trpc_blocking_SCAN_getAlertEvents(this.server_handle, this.callback, this.nbticket);
        }
        else
        {
            BridgeSCAN abridge = new BridgeSCAN ();
	        returnCode = abridge.getAlertEvents(this.server_handle, this.callback, this.nbticket);
        }

        if (this.nbticket != null)
        {
            this.nbticket.finished(returnCode);
        }
        // free up non-blocking resources
         this.free();
	}
}
public int getAlertEvents(
    HarmonyServerHandle server_handle,
    HarmonyScanAlertCallback callback,
    HarmonyNBTicket nbticket)
{
    int returnCode = 0;


    boolean trpc_use_backwards = false;
    if ((server_handle != null) && (server_handle.backwards))
    {
        trpc_use_backwards = true;
    }

    boolean trpc_use_nonblockingapi = false;
    if (!trpc_use_nonblockingapi)
    {
        // simulate the blocking API using the non-blocking API
        if (nbticket == null)
        {
            if (trpc_use_backwards)
            {
                BridgeSCAN bridgeSCAN = new BridgeSCAN() ;
                returnCode = bridgeSCAN.getAlertEvents(server_handle, callback, nbticket);
	        }
            else
            {
	            HarmonyNBTicket ticket = new HarmonyNBTicket();
	            new trpc_nonblocking_SCAN_getAlertEvents(server_handle, callback, ticket, (trpc_use_backwards) ? 1 : 0).start();
	            ticket.block();
	            ticket.cancel();
                double[] progress = new double[1];
                int[] bridge_numItems = new int[1];
                int[] bridge_pReturnCode = new int[1];
	            ticket.check_progress(progress, bridge_numItems, bridge_pReturnCode);

	            returnCode = bridge_pReturnCode[0];
	        }
        }
        else
        {
	        returnCode = 0;
            nbticket.server_handle = server_handle;
            // Started directly, not through addFunction, just as in getEvents.
            new trpc_nonblocking_SCAN_getAlertEvents(server_handle, callback, nbticket, (trpc_use_backwards) ? 1 : 0).start();
        }
        return (returnCode);
    }
    return (returnCode);
}

//////////////////
// query_api_version //
//////////////////

public void trpc_blocking_SCAN_query_api_version (
    HarmonyServerHandle handle, 
	int [] major_version,
	int [] minor_version,
	HarmonyNBTicket nbticket )
{
    // Marshals the request, sends it over the handle's socket and fills the caller's arrays from
    // the reply. A null array means the caller does not want that value. When the handle is null
    // the method returns at once and both arrays are left as they were.
    byte [] input_buffer = null;
    byte [] output_buffer = null;
    int input_index = 0;
    int output_index = 0;
    int input_length = 16;
    int output_length = 0;
    int trace = 16;
    boolean suppress = false;
    HarmonyServerHandle _handle = null;
    _handle = handle;
    String intfFingerprintRPC = "d45244d81fda200b6a7906043f7e06c8";
    String magicFingerprint1 = "a0d80f029ae1d0e2485573bbd26ec3f3";

    // if object is null, then return
    if (handle == null)
    {
        return;
    }

// The fish counter is read and the call is made under the handle's fish_state_mutex. Concurrent
// calls on one handle therefore go through this block one at a time.
synchronized (_handle.fish_state_mutex)
{
    long fish_counter = EFRPCUtility.getFishCounter(_handle);

    /////////////////
    // marshaling //
    /////////////////
    int rpc_version = handle.trpc_version;
    int rpc_encrypt_method = handle.encrypt;
    boolean rpc_zero_terminator = handle.zero_terminator;
    // input buffer size

    input_length = 0;
    // size int

    input_length += 1;
    // size int

    input_length += 1;
    // input buffer size

    input_length += 0;
    if (input_length > 0)
    {
        input_buffer = new byte[input_length];
    }
    // Minor comes before major, and the reply is read in the same order. Swapping one side without
    // the other would put each value in the wrong array.
    if (minor_version == null)
    {
        input_buffer[input_index++] = (byte)0;
    }
    else
    {
        // 16 marks an array the caller wants filled and 0 marks one left out. Both present gives
        // the bytes {16, 16}.
        input_buffer[input_index++] = (byte)16;
    }
    if (major_version == null)
    {
        input_buffer[input_index++] = (byte)0;
    }
    else
    {
        input_buffer[input_index++] = (byte)16;
    }
    // A size mismatch is only printed. The call still goes ahead.
    if (input_index != input_length)
    {
        System.err.println("SCAN_query_api_version: ERROR: input_index " + input_index + " != input_length " + input_length);
    }
    //////////////
    // run call //
    //////////////
    int[] error = new int[1];
    error[0] = 0;
    // Each check overwrites error[0], so a missing socket (-88) wins over suppress (-89). Any
    // nonzero code skips the call and leaves output_buffer null.
    if (suppress)
    {
        error[0] = -89;
        output_buffer = null;    }
    if (handle.m_socket == null)
    {
        error[0] = -88;
        output_buffer = null;    }
    if (error[0] == 0)
    {
// The field below starts at -1, so the fixed fingerprint string is sent unless something sets the
// field to 1.
if (trpc_blocking_SCAN_query_api_version_fingerprint == 1)
{
        output_buffer = handle.m_socket.trpc_call("SCAN_query_api_version", input_buffer, error, rpc_version, 1, 4001, handle.timeout, 0, fish_counter, "match", nbticket);
}
else
{
        output_buffer = handle.m_socket.trpc_call("SCAN_query_api_version", input_buffer, error, rpc_version, 1, 4001, handle.timeout, 0, fish_counter, "a0d80f029ae1d0e2485573bbd26ec3f3", nbticket);
}
    }
    if (output_buffer != null)
    {
        output_length = output_buffer.length;
    }
    else
    {
        // if no error, then set error code to no response
        if (error[0] >= 0)
        {
            error[0] = -1030;
        }
    }
    // if error, output length is error code
    if (error[0] < 0)
    {
        output_length = error[0];
    }
    ///////////////////
    // unmarshaling ///
    ///////////////////
    if (output_length >= 0)
    {
        // size int
        if (minor_version != null)
    {
        if (output_buffer[output_index++] == (byte)0)
        {
        // This only clears the local reference. The caller's array keeps whatever it held before.
        minor_version = null;
        }
        else
        {
            minor_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, rpc_version, _handle, rpc_encrypt_method);
            output_index += 4;
        }
    }
    else
    {
        if (output_buffer[output_index++] != (byte)0)
        {
            output_index += 4;
        }
    }
        // size int
        if (major_version != null)
    {
        if (output_buffer[output_index++] == (byte)0)
        {
        major_version = null;
        }
        else
        {
            major_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, rpc_version, _handle, rpc_encrypt_method);
            output_index += 4;
        }
    }
    else
    {
        if (output_buffer[output_index++] != (byte)0)
        {
            output_index += 4;
        }
    }
    // A reply whose length differs from what was consumed is reported but not rejected. Any values
    // already read stay in the caller's arrays.
    if (output_index != output_length)
    {
        System.err.println("SCAN_query_api_version: ERROR: output_index " + output_index + " != output_length " + output_length);
    }
    }
} // synchronized
}

/**
 * -1 selects the branch that sends the fixed fingerprint string in
 * trpc_blocking_SCAN_query_api_version.
 */
private int trpc_blocking_SCAN_query_api_version_fingerprint = -1;
public class trpc_nonblocking_SCAN_query_api_version
    extends Thread
{
    HarmonyServerHandle server_handle;
    int [] major_version;
    int [] minor_version;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
	public trpc_nonblocking_SCAN_query_api_version(HarmonyServerHandle sh, 
	    int [] major_version,
	    int [] minor_version,
	    HarmonyNBTicket nb,
		int bw)
	{
		super("trpc_nonblocking_SCAN_query_api_version_thread");
		this.server_handle = sh;
		this.major_version = major_version;
		this.minor_version = minor_version;
		this.nbticket = nb;
		this.trpc_use_backwards = bw;
	}
    /**
     * The version arrays are kept because the caller reads the results out of them after
     * finished().
     */
    public void free()
    {
        this.server_handle = null;
        this.nbticket = null;
    }
	public void run()
	{
		if (this.trpc_use_backwards == 0)
		{
			trpc_blocking_SCAN_query_api_version(this.server_handle, this.major_version, this.minor_version, this.nbticket);
		}
		else
		{
				BridgeSCAN abridge = new BridgeSCAN();
				abridge.query_api_version(this.server_handle, this.major_version, this.minor_version, this.nbticket);
		}
		// Unlike the int-returning calls, finished() gets no return code here, because the
		// blocking call reports nothing back.
		if (this.nbticket != null)
		{
			this.nbticket.finished();
		}
        // free up the non-blocking resources
        this.free();
	}
}
public void query_api_version(
    HarmonyServerHandle handle, 
	int [] major_version,
	int [] minor_version,
	HarmonyNBTicket nbticket )
{
    // On a backwards handle, the blocking path calls BridgeSCAN on the caller's thread. So the
    // worker thread below always receives 0.
    boolean trpc_use_backwards = false;
    if ((handle != null) && (handle.backwards))
    {
        trpc_use_backwards = true;
    }
    boolean run_nonblockingapi = false;
	if (run_nonblockingapi == false)
	{
	    // without a ticket, wait for the call to finish before returning
		if (nbticket == null)
		{
			if (trpc_use_backwards == true)
			{
               	BridgeSCAN abridge = new BridgeSCAN ();
				abridge.query_api_version(handle, major_version, minor_version, nbticket);
			}
			else
			{
				HarmonyNBTicket ticket = new HarmonyNBTicket();
				// Without a ticket, the call still runs on a worker thread with a private ticket,
				// and this thread waits for it. block() returns once the worker calls finished().
				// cancel() and check_progress() then settle the private ticket.
				trpc_nonblocking_SCAN_query_api_version nbtcall = new trpc_nonblocking_SCAN_query_api_version(handle, major_version, minor_version, ticket, (trpc_use_backwards) ? 1 : 0);
				nbtcall.start();
				ticket.block();
				ticket.cancel();
                double[] progress = new double[1];
                int[] bridge_ncount = new int[1];
                int[] bridge_nbytes = new int[1];
				ticket.check_progress(progress,bridge_ncount,bridge_nbytes);
			}
			return;
		}
		else
		{
			// The ticket is tied to the handle before queueing. The call is handed to the handle
			// through addFunction rather than started here, so a non-null handle is required on
			// this path.
			nbticket.server_handle = handle;
			trpc_nonblocking_SCAN_query_api_version nbtcall = new trpc_nonblocking_SCAN_query_api_version(handle, major_version, minor_version, nbticket, (trpc_use_backwards) ? 1 : 0);
			handle.addFunction(nbtcall);
		}
		return;
	}
}

/////////////////////////
// client_api_version //
/////////////////////////

public class trpc_nonblocking_SCAN_client_api_version
    extends Thread
{
	int [] major_version;
	int [] minor_version;
	HarmonyNBTicket nbticket;
    int trpc_use_backwards;
public trpc_nonblocking_SCAN_client_api_version(
	int [] major_version,
	int [] minor_version,
	HarmonyNBTicket nb,
	int tb)
	{
		super("trpc_nonblocking_SCAN_client_api_version_thread");
		this.major_version = major_version;
		this.minor_version = minor_version;
		this.nbticket = nb;
		this.trpc_use_backwards = tb;
	}
    public void free()
    {
        this.nbticket = null;
    }
	public void run()
	{

		if (this.trpc_use_backwards == 0)
		{
			trpc_blocking_SCAN_client_api_version(this.major_version, this.minor_version, this.nbticket);
		}
		else
		{
			BridgeSCAN abridge = new BridgeSCAN();
			abridge.client_api_version(this.major_version, this.minor_version, this.nbticket);
		}
		if (this.nbticket != null)
		{
			this.nbticket.finished();
		}
        // free up non-blocking resources
        this.free();
	}
}
public void client_api_version(
	int [] major_version,
	int [] minor_version,
	HarmonyNBTicket nbticket)
{
    boolean trpc_use_backwards = false;
    boolean run_nonblockingapi = false;
	if (run_nonblockingapi == false)
	{
	    // without a ticket, wait for the call to finish before returning
		if (nbticket == null)
		{
			if (trpc_use_backwards == false)
			{
			HarmonyNBTicket ticket = new HarmonyNBTicket();
			trpc_nonblocking_SCAN_client_api_version nbtcall = new trpc_nonblocking_SCAN_client_api_version(major_version, minor_version, ticket, (trpc_use_backwards)  ? 1 : 0);
			// No server is involved, so the thread only sets the two locally known version
			// numbers.
			nbtcall.start();
			ticket.block();
			ticket.cancel();
			ticket.check_progress(new double[1], new int[1], new int[1]);
			}
			return ;
		}
		else
		{
			// This call has no server, so the ticket is tied to no handle. The worker is started
			// directly.
			nbticket.server_handle = null;
			trpc_nonblocking_SCAN_client_api_version nbtcall = new trpc_nonblocking_SCAN_client_api_version(major_version, minor_version, nbticket, (trpc_use_backwards)  ? 1 : 0);
			nbtcall.start();
		}
		return ;
	}
}
/**
 * Both arrays must be non-null and at least one element long. The values 1 and 4001 are fixed here
 * and involve no network traffic. The same 1 and 4001 are sent with the query_api_version request.
 */
void trpc_blocking_SCAN_client_api_version(
	int[] major_version,
	int[] minor_version,
	HarmonyNBTicket nbticket)
{
	major_version[0] = 1;
	minor_version[0] = 4001;
}

}
