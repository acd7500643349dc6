package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.netlayer.FieryServerException;
import com.brirolor.harmony_bridge.rqmquery.SPRQMQuery;

import java.util.Vector;

/**
 * What the bridge keeps for one connection to an older server: the query service, its event
 * handler and publisher, and the devices, features and server info read when the session began.
 */
public class BridgeSession
{
	/** Set once a client asked for server events. */
	public boolean m_doServerEvent;

	private final SPRQMQuery query;
	private final Vector deviceList;
	private final Vector featureList;
	private final BridgeServerInfo serverInfo;
	private final BridgeDocument document = new BridgeDocument();
	private final BridgePublisher publisher = new BridgePublisher();
	private final BridgeRNMEventHandler rnm;

	/**
	 * Every query runs once here and the event link opens last; any failure throws, and the caller
	 * then closes query.
	 */
	BridgeSession(SPRQMQuery query, String host, String client) throws FieryServerException
	{
		this.query = query;
		deviceList = query.GetDeviceList();
		featureList = query.GetFeatureList();
		serverInfo = query.GetServerInfo();
		query.GetDocumentInfo(document);
		rnm = new BridgeRNMEventHandler(this, host, client);
	}

	SPRQMQuery getQuery() { return query; }

	public BridgeRNMEventHandler getBridgeRNMEventHandler() { return rnm; }

	/** The document with the server's current figures (the last known ones if the query fails). */
	public BridgeDocument getBridgeDocument()
	{
		try {
			// Refreshed from the server on each call; a failed query is logged and the last
			// figures are kept.
			query.GetDocumentInfo(document);
		} catch (FieryServerException e) {
			System.err.println("bridge: " + e.getMessage());
		}
		return document;
	}

	/**
	 * Sends no query, for use on the event link's reader thread.
	 */
	BridgeDocument getBridgeDocumentAsIs() { return document; }

	/** SPFieryDevice entries. */
	public Vector getDeviceList() { return deviceList; }

	/** "key=value" strings. */
	public Vector getFeatureList() { return featureList; }

	public BridgePublisher getEventPublisher() { return publisher; }

	public BridgeServerInfo getServerInfo() { return serverInfo; }

	void close()
	{
		// The event link closes before the query link.
		rnm.close();
		query.Close();
	}
}
