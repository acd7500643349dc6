package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.netlayer.FieryServerException;
import com.brirolor.harmony_bridge.netlayer.FieryTCPSocket;
import com.brirolor.harmony_bridge.rnm.SP_Rnm_PQMJob;
import com.brirolor.harmony_bridge.rnm.SP_S_Rnm;
import com.brirolor.harmony_core.HarmonyServerEventID;

/**
 * Receives the older server's rNm event packets on an event link of its own (and on any other
 * link it is handed to). A job packet (job added or deleted) carries the server's disk and memory
 * figures, which go into the session's BridgeDocument; once the session wants server events, it
 * is published as a server-info-change event whose message names the job.
 */
public class BridgeRNMEventHandler
{
	private final BridgeSession session;
	private final FieryTCPSocket events;

	public BridgeRNMEventHandler(BridgeSession session, String host, String client) throws FieryServerException
	{
		this.session = session;
		// The event link is a connection of its own; if it cannot open, LINK_DOWN is thrown and no
		// session is made.
		events = new FieryTCPSocket(this, host, client, FieryTCPSocket.CHANNEL_EVENTS);
	}

	/** One packet as it came off the link. */
	public void receive(byte[] packet)
	{
		try {
			// Packets shorter than 8 bytes or without the rNm prefix are dropped.
			if (packet.length < 8 || !SP_S_Rnm.RNM_PACKET_PEFIX.equals(new String(packet, 0, SP_S_Rnm.RNM_PACKET_PEFIX_LENGTH)))
				return;
			int type = SP_S_Rnm.peekRnmType(packet);
			// Only job-added and job-deleted packets are used; other rNm types are ignored.
			if (type != SP_S_Rnm.RNM_TYPE_PQM_JOB && type != SP_S_Rnm.RNM_TYPE_PQM_JOB_DELETED)
				return;
			SP_Rnm_PQMJob job = new SP_Rnm_PQMJob(packet, 0, true, true);
			// AsIs avoids a query round trip on the link's reader thread; the figures update even
			// when no one wants events. setSpace takes total before free.
			session.getBridgeDocumentAsIs().setSpace(job.getDiskSize(), job.getDiskRemain(), job.getMemSize(), job.getMemRemain());
			if (session.m_doServerEvent) {
				String what = type == SP_S_Rnm.RNM_TYPE_PQM_JOB ? "job " : "job deleted ";
				session.getEventPublisher().publishServerEvent(HarmonyServerEventID.HARMONY_EVENT_SERVER_INFO_CHANGE, type,
					what + job.getJobId() + " \"" + job.getJobTitle() + "\" by " + job.getUserName() + " on " + job.getDeviceName());
			}
		} catch (RuntimeException e) {
			// Catching here keeps a malformed packet from ending the link's reader thread, which
			// catches only IOException.
			System.err.println("bridge: bad event packet: " + e);
		}
	}

	void close()
	{
		events.close();
	}
}
