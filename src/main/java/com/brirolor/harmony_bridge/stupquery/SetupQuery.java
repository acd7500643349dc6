package com.brirolor.harmony_bridge.stupquery;

import com.brirolor.harmony_bridge.BridgeRNMEventHandler;
import com.brirolor.harmony_bridge.netlayer.FieryServerException;
import com.brirolor.harmony_bridge.netlayer.FieryTCPSocket;

/**
 * The older server's setup service on a link of its own: it opens the named setup queue and sends
 * reboot or clear requests. A rebooting server may drop the link or not answer; the caller decides
 * what that means.
 */
public class SetupQuery
{
	private final FieryTCPSocket link;
	private final String queue;

	/**
	 * The setup queue is opened here, so a refused queue throws before the object exists.
	 */
	public SetupQuery(BridgeRNMEventHandler rnm, FieryTCPSocket link, String queue) throws FieryServerException
	{
		this.link = link;
		this.queue = queue;
		link.call("SETUP", queue);
	}

	/**
	 * Sets the shared link's timeout, so every later request on it is affected.
	 */
	public void setTimeout(int milliseconds)
	{
		link.setTimeout(milliseconds);
	}

	/** Returns 0 once the server has accepted the reboot. */
	public int RebootServer() throws FieryServerException
	{
		link.call("REBOOT", queue);
		// Always 0; a refusal arrives only as an exception.
		return 0;
	}

	/** Returns 0 once the server has cleared its jobs. */
	public int ClearServer() throws FieryServerException
	{
		link.call("CLEAR", queue);
		return 0;
	}

	/**
	 * Closes the link handed to the constructor, so it can't be used after this.
	 */
	public void Close() throws FieryServerException
	{
		link.close();
	}
}
