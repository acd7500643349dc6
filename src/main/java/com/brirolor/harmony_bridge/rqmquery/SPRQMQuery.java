package com.brirolor.harmony_bridge.rqmquery;

import com.brirolor.harmony_bridge.BridgeDocument;
import com.brirolor.harmony_bridge.BridgeServerInfo;
import com.brirolor.harmony_bridge.netlayer.FieryServerException;
import com.brirolor.harmony_bridge.netlayer.FieryTCPSocket;
import com.brirolor.harmony_bridge.tool.SPFieryDevice;

import java.util.Vector;

/**
 * The older server's query service: one query link, opened with a login (an empty user name logs
 * in without a password), and the questions the bridge asks over it. Every question throws
 * FieryServerException when the server refuses it or the link fails.
 */
public class SPRQMQuery
{
	private final FieryTCPSocket link;

	public SPRQMQuery(String host, String user, String password) throws FieryServerException
	{
		// The link is opened before the login, so a failed login must still close it.
		link = new FieryTCPSocket(null, host, user, FieryTCPSocket.CHANNEL_QUERY);
		try {
			// A null user or password is sent as an empty string, so null behaves like empty.
			link.call("LOGIN", user == null ? "" : user, password == null ? "" : password);
		} catch (FieryServerException e) {
			// Closed before rethrowing, so a refused login leaves no open link behind.
			link.close();
			throw e;
		}
	}

	/** userIndex: 0 admin, 1 operator, 2 guest, 3 any other name. Returns 1 if the password is right. */
	public int VerifyPassword(int userIndex, String password) throws FieryServerException
	{
		// Only the first reply field is read; a non-numeric reply throws NumberFormatException.
		return Integer.parseInt(link.call("VERIFY", String.valueOf(userIndex), password)[0]);
	}

	/** Adds "1" or "0" to out for the device's direct, print and hold queues, in that order. */
	public void GetWhatQueueExist(String device, Vector out) throws FieryServerException
	{
		// Appends without clearing out, so a reused vector keeps its earlier entries.
		for (String q : link.call("QUEUES", device)) out.addElement(q);
	}

	public boolean GetCanHandlePDF() throws FieryServerException
	{
		return "1".equals(link.call("PDF")[0]);
	}

	public boolean GetCanHandleTIFF() throws FieryServerException
	{
		return "1".equals(link.call("TIFF")[0]);
	}

	/** 0 when PCL is enabled. */
	public int IsPCLEnabled() throws FieryServerException
	{
		return Integer.parseInt(link.call("PCL")[0]);
	}

	/** The attached devices, each with the PPD text the server keeps for it. */
	public Vector GetDeviceList() throws FieryServerException
	{
		String[] f = link.call("DEVICES");
		Vector devices = new Vector();
		// Fields come as name, PPD pairs; an odd trailing field is dropped, so 5 fields give 2
		// devices.
		for (int i = 0; i + 1 < f.length; i += 2) devices.addElement(new SPFieryDevice(f[i], f[i + 1]));
		return devices;
	}

	/** The server's features as "key=value" strings. */
	public Vector GetFeatureList() throws FieryServerException
	{
		Vector features = new Vector();
		for (String s : link.call("FEATURES")) features.addElement(s);
		return features;
	}

	/** Disk (KB) and memory figures, platform and setup key, stored into doc. */
	public void GetDocumentInfo(BridgeDocument doc) throws FieryServerException
	{
		String[] f = link.call("DOCUMENT");
		// Needs at least six fields; the fifth must parse as an integer.
		doc.set(f[0], f[1], f[2], f[3], Integer.parseInt(f[4]), f[5]);
	}

	public BridgeServerInfo GetServerInfo() throws FieryServerException
	{
		String[] f = link.call("SERVERINFO");
		BridgeServerInfo info = new BridgeServerInfo();
		info.locale = f[0];
		info.name = f[1];
		info.serial_number = f[2];
		info.timezone = f[3];
		info.version = f[4];
		return info;
	}

	public void Close()
	{
		link.close();
	}
}
