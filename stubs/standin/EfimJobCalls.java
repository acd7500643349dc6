package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * EFIM job calls of the stand-in: a small job table (ids, queue ids, attributes, secure-print
 * passwords) and the job manager sessions that DL_openSession opens, each on a job it creates.
 * Inputs come in reverse argument order; replies start with the result code.
 */
public class EfimJobCalls
{
	static final int OK = 0, ACCESS_DENIED = -2, INVALID_HANDLE = -12, JOB_NOT_FOUND = -50;

	/** One print job. */
	public static class Job
	{
		public final String id;
		public final int pqm_id, brain_id;
		public String name, destination, user;
		public String secure_password;
		public int outline_generation, qdm_runs;
		public final Map<String, String> attributes = new LinkedHashMap<String, String>();
		public final List<String> reference_lines = new ArrayList<String>();

		Job(int n)
		{
			id = "job" + n;
			pqm_id = 1000 + n;
			brain_id = 5000 + n;
		}
	}

	public final Map<String, Job> jobs = new ConcurrentHashMap<String, Job>();
	/** Job manager sessions: secure handle to the job the session opened. */
	public final Map<Integer, Job> sessions = new ConcurrentHashMap<Integer, Job>();
	/** What signalSomething was told: name to the sum of its counts. */
	public final Map<String, Integer> signals = new ConcurrentHashMap<String, Integer>();
	private int next;

	/** Adds a job to the table, as a job arriving at the server would be. */
	public synchronized Job addJob(String name)
	{
		Job job = new Job(++next);
		job.name = name;
		jobs.put(job.id, job);
		return job;
	}

	Job byPqm(int id)
	{
		for (Job j : jobs.values()) if (j.pqm_id == id) return j;
		return null;
	}

	Job byBrain(int id)
	{
		for (Job j : jobs.values()) if (j.brain_id == id) return j;
		return null;
	}

	List<Job> secured()
	{
		List<Job> l = new ArrayList<Job>();
		for (Job j : jobs.values()) if (j.secure_password != null) l.add(j);
		l.sort((a, b) -> a.id.compareTo(b.id));
		return l;
	}

	static void register(final PrintServer server)
	{
		final EfimJobCalls t = new EfimJobCalls();
		server.jobs = t;
		server.on("DL_openSession", r -> {
			boolean wanted = r.in.present();
			String password = r.in.present() ? r.in.cred() : null;
			String user = r.in.present() ? r.in.cred() : null;
			String jobname = r.in.optStr();
			String destination = r.in.optStr();
			if (user == null || password == null || !password.equals(server.passwords.get(user))) return r.withInt(ACCESS_DENIED, wanted, 0);
			Job job = t.addJob(jobname);
			job.destination = destination;
			job.user = user;
			int handle = 100 + t.next;
			t.sessions.put(handle, job);
			return r.withInt(OK, wanted, handle);
		});
		server.on("EFIM_getPQMId", r -> {
			boolean wanted = r.in.present();
			Job job = t.jobs.get(String.valueOf(r.in.optStr()));
			return r.withInt(job == null ? JOB_NOT_FOUND : OK, wanted, job == null ? 0 : job.pqm_id);
		});
		server.on("EFIM_getJobId", r -> {
			boolean wanted = r.in.present();
			Job job = t.byPqm(r.in.i32());
			return r.withString(job == null ? JOB_NOT_FOUND : OK, wanted, job == null ? null : job.id);
		});
		server.on("EFIM_getJobIdByBrainId", r -> {
			boolean wanted = r.in.present();
			Job job = t.byBrain(r.in.i32());
			return r.withString(job == null ? JOB_NOT_FOUND : OK, wanted, job == null ? null : job.id);
		});
		server.on("EFIM_addSecurePrintPassword", r -> {
			String password = r.in.present() ? r.in.cred() : null;
			Job job = t.sessions.get(r.in.i32());
			if (job == null) return r.code(INVALID_HANDLE);
			job.secure_password = password;
			return r.code(OK);
		});
		server.on("EFIM_getNumPasswordSecuredJobs", r -> {
			boolean wanted = r.in.present();
			Integer n = t.sessions.containsKey(r.in.i32()) ? t.secured().size() : null;
			return r.withInt(n == null ? INVALID_HANDLE : OK, wanted, n == null ? 0 : n);
		});
		server.on("EFIM_getPasswordSecuredJobList", r -> {
			boolean count_wanted = r.in.present();
			if (count_wanted) r.in.i32();
			boolean list_wanted = r.in.present();
			int max = r.in.i32();
			int skip = r.in.i32();
			if (!t.sessions.containsKey(r.in.i32())) return r.out().i32(INVALID_HANDLE).present(false).present(false).bytes();
			List<Job> all = t.secured();
			List<Job> page = all.subList(Math.min(skip, all.size()), Math.min(all.size(), skip + Math.max(0, max)));
			Wire.Out out = r.out().i32(OK).present(count_wanted);
			if (count_wanted) out.i32(page.size());
			out.present(list_wanted);
			if (list_wanted) for (Job j : page) out.present(true).str(j.id);
			return out.bytes();
		});
		server.on("EFIM_clearSecureJobs", r -> {
			if (!t.sessions.containsKey(r.in.i32())) return r.code(INVALID_HANDLE);
			for (Job j : t.secured()) j.secure_password = null;
			return r.code(OK);
		});
		server.on("EFIM_setJobAttribute", r -> {
			String value = r.in.optStr();
			String key = r.in.optStr();
			Job job = t.jobs.get(String.valueOf(r.in.optStr()));
			if (job == null) return r.code(JOB_NOT_FOUND);
			job.attributes.put(key, value);
			return r.code(OK);
		});
		server.on("EFIM_signalSomething", r -> {
			int count = r.in.i32();
			t.signals.merge(String.valueOf(r.in.optStr()), count, Integer::sum);
			return null;
		});
		server.on("EFIM_getOutlineData", r -> {
			boolean wanted = r.in.present();
			int recreate = r.in.i32();
			Job job = t.jobs.get(String.valueOf(r.in.optStr()));
			if (job == null) return r.withString(JOB_NOT_FOUND, wanted, null);
			if (recreate != 0 || job.outline_generation == 0) job.outline_generation++;
			return r.withString(OK, wanted, "/outline/" + job.id + "." + job.outline_generation);
		});
		server.on("EFIM_addReferenceLine", r -> {
			String dirname = r.in.optStr();
			Job job = t.jobs.get(String.valueOf(r.in.optStr()));
			if (job == null) return r.code(JOB_NOT_FOUND);
			job.reference_lines.add(dirname);
			return r.code(OK);
		});
		server.on("EFIM_mapBookletToImpositon", r -> {
			Job job = t.jobs.get(String.valueOf(r.in.optStr()));
			if (job == null) return r.code(JOB_NOT_FOUND);
			job.attributes.put("imposition", "booklet");
			return r.code(OK);
		});
		server.on("EFIM_doQDM", r -> {
			Job job = t.jobs.get(String.valueOf(r.in.optStr()));
			if (job == null) return r.code(JOB_NOT_FOUND);
			job.qdm_runs++;
			return r.code(OK);
		});
	}
}
