/*
 * Drives HarmonyEFIM's job calls against jobs created through `server.jobs`. It covers lookups
 * among a job's id, PQM id and brain id, secure-print passwords tied to sessions, session opening
 * with credentials, and job actions whose effects are read back from the server-side Job. Sessions
 * come from OLD_DL_openSession and need the operator password that `start()` registers before each
 * test.
 */
package com.brirolor.harmony_efim;

import static org.junit.Assert.*;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonySessionHandle;
import org.junit.Before;
import org.junit.Test;
import standin.EfimJobCalls;
import standin.StandInTest;

public class EfimJobTest extends StandInTest
{
	HarmonyEFIM efim = new HarmonyEFIM();

	@Before
	public void start() throws Exception
	{
		// Registered before every test so that `openSession` and the inline session openings can
		// log in.
		server.passwords.put("operator", "op-pass");
	}

	/**
	 * Opens a session on the inherited handle as "operator" for the given job name and asserts
	 * that it succeeded, so each test can obtain a working session in one call.
	 */
	HarmonySessionHandle openSession(String jobname)
	{
		HarmonySessionHandle session = new HarmonySessionHandle();
		assertEquals(0, efim.OLD_DL_openSession(handle, "print".getBytes(), jobname.getBytes(), "operator".getBytes(), "op-pass".getBytes(), session, null));
		return session;
	}

	@Test
	public void idsMapToEachOther()
	{
		EfimJobCalls.Job job = server.jobs.addJob("report");
		int[] pqm = new int[1];
		// Looks up the PQM id from the job id; the result is then fed back to `getJobId` to check
		// that the mapping runs both ways.
		assertEquals(0, efim.getPQMId(handle, job.id.getBytes(), pqm, null));
		assertEquals(job.pqm_id, pqm[0]);

		byte[][] id = new byte[1][];
		HarmonyNBTicket ticket = new HarmonyNBTicket();
		assertEquals(0, efim.getJobId(handle, pqm[0], id, ticket));
		ticket.block();
		int[] rc = new int[1];
		// After `block()`, check_progress reports the call's status in `rc[0]`; the progress
		// arrays are only there to be filled.
		ticket.check_progress(new double[1], new int[1], rc);
		assertEquals(0, rc[0]);
		assertEquals(job.id, new String(id[0]));

		byte[][] byBrain = new byte[1][];
		assertEquals(0, efim.getJobIdByBrainId(handle, job.brain_id, byBrain, null));
		assertEquals(job.id, new String(byBrain[0]));
	}

	/**
	 * The timeout makes the test fail instead of hanging if a refused call never returns.
	 */
	@Test(timeout = 20000)
	public void unknownJobsAndMissingOutputsAreRefused()
	{
		// a null handle is refused with -12 before any fingerprint lookup
		assertEquals(-12, efim.getJobId(null, 1, new byte[1][], null));
		assertEquals(-12, efim.getJobIdByBrainId(null, 1, new byte[1][], null));
		assertEquals(-12, efim.addSecurePrintPassword(null, 1, "1".getBytes(), null));
		assertEquals(-12, efim.doQDM(null, "job1".getBytes(), null));
		assertEquals(-12, efim.FSP_set(null, null, null));
		// An unknown job id, PQM id or job name is expected to give -50 from each lookup and
		// action.
		assertEquals(-50, efim.getPQMId(handle, "nojob".getBytes(), new int[1], null));
		assertEquals(-50, efim.getJobId(handle, 4242, new byte[1][], null));
		assertEquals(-50, efim.setJobAttribute(handle, "nojob".getBytes(), "k".getBytes(), "v".getBytes(), null));
		assertEquals(-50, efim.doQDM(handle, "nojob".getBytes(), null));
		// a null output array is refused before anything is sent
		assertEquals(-41, efim.getJobId(handle, 1, null, null));
		assertEquals(-41, efim.getNumPasswordSecuredJobs(handle, 1, null, null));
		assertEquals(-12, efim.getPQMId(null, "job1".getBytes(), new int[1], null));
	}

	@Test
	public void securePrintPasswordsListAndClear()
	{
		HarmonySessionHandle first = openSession("payroll");
		HarmonySessionHandle second = openSession("contract");
		// The session keeps the server handle it was opened on.
		assertSame(handle, first.server_handle);
		assertNotEquals(first.secure_handle, second.secure_handle);
		assertEquals(0, efim.addSecurePrintPassword(handle, first.secure_handle, "1234".getBytes(), null));
		assertEquals(0, efim.addSecurePrintPassword(handle, second.secure_handle, "5678".getBytes(), null));

		int[] num = new int[1];
		// The count is 2 even though it is asked with the first session's handle, so it covers the
		// jobs of both sessions.
		assertEquals(0, efim.getNumPasswordSecuredJobs(handle, first.secure_handle, num, null));
		assertEquals(2, num[0]);

		byte[][] list = new byte[4][];
		int[] count = { 4 };
		// `count` goes in as 4, the room in `list`, and comes back as 1; the one entry returned is
		// the second session's job id.
		assertEquals(0, efim.getPasswordSecuredJobList(handle, first.secure_handle, 1, 4, list, count, null));
		assertEquals(1, count[0]);
		assertEquals(server.jobs.sessions.get(second.secure_handle).id, new String(list[0]));

		HarmonyNBTicket ticket = new HarmonyNBTicket();
		// Clearing through the first session brings the count to 0, so the second session's
		// secured job is cleared as well.
		assertEquals(0, efim.clearSecureJobs(first, ticket));
		ticket.block();
		assertEquals(0, efim.getNumPasswordSecuredJobs(handle, first.secure_handle, num, null));
		assertEquals(0, num[0]);
	}

	@Test
	public void sessionsNeedRightCredentialsAndStayKnown()
	{
		HarmonySessionHandle session = new HarmonySessionHandle();
		// A wrong password gives -2 and leaves the session unusable, so its made-up secure handle
		// 999 is refused with -12.
		assertEquals(-2, efim.OLD_DL_openSession(handle, null, "x".getBytes(), "operator".getBytes(), "wrong".getBytes(), session, null));
		session.secure_handle = 999;
		assertEquals(-12, efim.clearSecureJobs(session, null));
		assertEquals(-12, efim.addSecurePrintPassword(handle, 999, "1".getBytes(), null));
		session.server_handle = handle;
		handle.do_disconnect();
		// Once the handle is disconnected, the session is refused with -12 even though its server
		// handle is now set.
		assertEquals(-12, efim.clearSecureJobs(session, null));
	}

	@Test
	public void jobActionsChangeTheJob() throws Exception
	{
		EfimJobCalls.Job job = server.jobs.addJob("brochure");
		byte[] id = job.id.getBytes();
		assertEquals(0, efim.setJobAttribute(handle, id, "copies".getBytes(), "3".getBytes(), null));
		assertEquals("3", job.attributes.get("copies"));
		assertEquals(0, efim.mapBookletToImpositon(handle, id, null));
		assertEquals("booklet", job.attributes.get("imposition"));
		assertEquals(0, efim.addReferenceLine(handle, id, "/refs".getBytes(), null));
		assertEquals("/refs", job.reference_lines.get(0));
		assertEquals(0, efim.doQDM(handle, id, null));
		assertEquals(1, job.qdm_runs);

		byte[] name = new byte[64];
		assertEquals(0, efim.getOutlineData(handle, id, 0, name, null));
		// `name` is a fixed 64-byte buffer, so bytestrlen is used to stop at the terminator; index
		// 0 gives the ".1" name and index 1 gives ".2".
		assertEquals("/outline/" + job.id + ".1", new String(name, 0, com.brirolor.harmony_core.EFRPCUtility.bytestrlen(name)));
		assertEquals(0, efim.getOutlineData(handle, id, 1, name, null));
		assertEquals("/outline/" + job.id + ".2", new String(name, 0, com.brirolor.harmony_core.EFRPCUtility.bytestrlen(name)));

		HarmonyNBTicket ticket = new HarmonyNBTicket();
		efim.signalSomething(handle, "wake".getBytes(), 2, ticket);
		ticket.block();
		efim.signalSomething(handle, "wake".getBytes(), 3, null);
		// The wait gives the server time to apply the second signal before it is read; the
		// expected 5 is 2 + 3, so signals under one name add up.
		Thread.sleep(200);
		assertEquals(Integer.valueOf(5), server.jobs.signals.get("wake"));
	}
}
