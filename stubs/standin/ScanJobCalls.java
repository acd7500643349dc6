package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * ScanJob calls of the stand-in print server: the scanner, scan jobs and their data, server
 * attributes and scan events.
 *
 * The scanner can't be had, so the stand-in plays it plainly. SCAN_initiateScan makes a job from
 * its attributes: "width" and "height" in pixels, "pages", "mode" ("gray" or "color"), any other
 * key (a "name") kept with the job; "mailbox" and "password" put the job in that mailbox instead
 * of the session's queue. A setting the call leaves out is taken from the server attribute of the
 * same name. The scanner then takes page_ms for each page; a page's data is a generated image
 * (PGM for gray, PPM for color) whose pixels are a gradient that differs from page to page.
 * Pages are numbered from 1; a job's pages can be read once they are scanned.
 *
 * Events go to the clients registered for them, with the job id as the scan job index: CREATED
 * and INITIATED for a new scan, PAGE_SCANNED when a page is read and PAGE_DONE when its data is
 * stored, CANCELED, DELETED, CONFIG_CHANGED for a server attribute set, and, when a page does not
 * fit in disk_free, the ALERT_DISK_FULL alert and FAILED.
 *
 * Inputs come in reverse argument order (each call's comment gives it); output-only arguments
 * are a presence byte, and the reply holds each of them only when asked. ScanAttributes are n,
 * then the keys, then the values, each a presence byte and a string; mailbox names and passwords
 * follow the credentials rule.
 */
public class ScanJobCalls
{
	// result codes (HarmonyResultEnum)
	static final int BUSY = -6, INVALID_HANDLE = -12, KEY_NOT_FOUND = -18,
		MALFORMED_ATTRIBUTES = -20, OUT_OF_RANGE = -38, ACTION_UNNECESSARY = -40, NULL_PARAM = -41,
		BAD_ARRAY_SIZE = -44, JOB_NOT_FOUND = -50;
	// event ids (HarmonyScanEventID)
	static final int CREATED = 0, DELETED = 1, CANCELED = 2, FAILED = 3, INITIATED = 5, CONFIG_CHANGED = 7,
		PAGE_SCANNED = 8, PAGE_DONE = 9, ALERT_DISK_FULL = 14;
	/** The longest side of a thumbnail, in pixels. */
	static final int THUMB = 32;

	/** Milliseconds the scanner takes for one page. */
	public volatile int page_ms = 30;
	/** Bytes free for scanned pages. */
	public volatile long disk_free = 1 << 24;
	/** The SCAN API version SCAN_query_api_version gives. */
	public int api_major = 1, api_minor = 4001;
	/** Server attributes: the scanner's name and the defaults of a scan. */
	public final Map<String, String> attributes = Collections.synchronizedMap(new LinkedHashMap<String, String>());

	/** One scan job. */
	static class Job
	{
		final int id, session, width, height, pages;
		final boolean color;
		final String mailbox;
		final Map<String, String> settings;
		final List<byte[]> data = new ArrayList<byte[]>();
		String state = "scanning";
		boolean cancel;
		Thread scanner;

		Job(int id, int session, String mailbox, Map<String, String> settings)
		{
			this.id = id;
			this.session = session;
			this.mailbox = mailbox;
			this.settings = settings;
			width = Integer.parseInt(settings.get("width"));
			height = Integer.parseInt(settings.get("height"));
			pages = Integer.parseInt(settings.get("pages"));
			color = "color".equals(settings.get("mode"));
		}
	}

	private final PrintServer server;
	private final ScanMailboxCalls boxes;
	private final TreeMap<Integer, Job> jobs = new TreeMap<Integer, Job>();
	private int next_job;

	ScanJobCalls(PrintServer server)
	{
		this.server = server;
		this.boxes = server.scan_mailboxes;
		attributes.put("scanner", "stand-in");
		attributes.put("width", "40");
		attributes.put("height", "30");
		attributes.put("pages", "1");
		attributes.put("mode", "gray");
	}

	// ---- the scanner and its images

	static int size(int width, int height, boolean color)
	{
		return header(width, height, color).length + width * height * (color ? 3 : 1);
	}

	static byte[] header(int width, int height, boolean color)
	{
		return ((color ? "P6" : "P5") + "\n" + width + " " + height + "\n255\n").getBytes(StandardCharsets.US_ASCII);
	}

	/** The page's image: gray x+y+16*page, or red x, green y, blue 16*page, each modulo 256. */
	static byte[] image(int width, int height, boolean color, int page)
	{
		byte[] h = header(width, height, color);
		byte[] b = new byte[size(width, height, color)];
		System.arraycopy(h, 0, b, 0, h.length);
		int p = h.length;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (color) {
					b[p++] = (byte) x;
					b[p++] = (byte) y;
					b[p++] = (byte) (16 * page);
				} else {
					b[p++] = (byte) (x + y + 16 * page);
				}
			}
		}
		return b;
	}

	synchronized int start(int session, Map<String, String> given, int[] id)
	{
		String mailbox = given.get("mailbox");
		if (mailbox != null) {
			int status = boxes.check(mailbox, given.get("password"));
			if (status != 0) return status;
		}
		Map<String, String> settings = new LinkedHashMap<String, String>();
		for (String key : new String[] { "width", "height", "pages", "mode" }) {
			settings.put(key, given.containsKey(key) ? given.get(key) : attributes.get(key));
		}
		for (Map.Entry<String, String> e : given.entrySet()) {
			if (!e.getKey().equals("password")) settings.put(e.getKey(), e.getValue());
		}
		final Job job;
		try {
			job = new Job(next_job + 1, session, mailbox, settings);
		} catch (NumberFormatException e) {
			return MALFORMED_ATTRIBUTES;
		}
		String mode = settings.get("mode");
		if (job.width <= 0 || job.height <= 0 || job.pages <= 0 || !("gray".equals(mode) || "color".equals(mode))) {
			return MALFORMED_ATTRIBUTES;
		}
		jobs.put(id[0] = ++next_job, job);
		job.scanner = new Thread("stand-in scanner") {
			public void run() { scan(job); }
		};
		job.scanner.setDaemon(true);
		send(CREATED, job, info(job));
		job.scanner.start();
		return 0;
	}

	void scan(Job job)
	{
		send(INITIATED, job, info(job));
		for (int page = 1; page <= job.pages; page++) {
			synchronized (this) {
				long until = System.currentTimeMillis() + page_ms;
				for (long left = page_ms; !job.cancel && left > 0; left = until - System.currentTimeMillis()) {
					try { wait(left); } catch (InterruptedException e) { }
				}
				if (job.cancel) return;
			}
			byte[] image = image(job.width, job.height, job.color, page);
			send(PAGE_SCANNED, job, page(job, page));
			boolean stored;
			synchronized (this) {
				if (job.cancel) return;
				stored = image.length <= disk_free;
				if (stored) {
					disk_free -= image.length;
					job.data.add(image);
					if (page == job.pages) job.state = "done";
				} else {
					job.state = "failed";
				}
			}
			if (!stored) {
				send(ALERT_DISK_FULL, job, info(job));
				send(FAILED, job, info(job));
				return;
			}
			send(PAGE_DONE, job, page(job, page));
		}
	}

	int cancel(int session, int id, boolean keep_pages)
	{
		Job job;
		synchronized (this) {
			if (!boxes.isOpen(session)) return INVALID_HANDLE;
			job = jobs.get(id);
			if (job == null || job.session != session) return JOB_NOT_FOUND;
			if (!job.state.equals("scanning")) return ACTION_UNNECESSARY;
			job.cancel = true;
			job.state = "canceled";
			notifyAll();
		}
		try { job.scanner.join(); } catch (InterruptedException e) { }
		synchronized (this) {
			if (!keep_pages) remove(job);
		}
		send(CANCELED, job, info(job));
		return 0;
	}

	// ---- jobs, queues and mailboxes

	/** Whether the call may go on: an open session and, for a mailbox call, the mailbox's password. */
	int check(int session, boolean in_mailbox, String mailbox, String password)
	{
		if (!boxes.isOpen(session)) return INVALID_HANDLE;
		return in_mailbox ? boxes.check(mailbox, password) : 0;
	}

	/** The jobs of the session's queue (mailbox null) or of the mailbox. */
	synchronized List<Job> list(int session, String mailbox)
	{
		List<Job> list = new ArrayList<Job>();
		for (Job job : jobs.values()) {
			if (mailbox == null ? job.mailbox == null && job.session == session : mailbox.equals(job.mailbox)) list.add(job);
		}
		return list;
	}

	synchronized Job job(int session, String mailbox, int id)
	{
		Job job = jobs.get(id);
		if (job == null) return null;
		return (mailbox == null ? job.mailbox == null && job.session == session : mailbox.equals(job.mailbox)) ? job : null;
	}

	synchronized void remove(Job job)
	{
		jobs.remove(job.id);
		for (byte[] page : job.data) disk_free += page.length;
	}

	synchronized Map<String, String> info(Job job)
	{
		Map<String, String> a = new LinkedHashMap<String, String>(job.settings);
		long size = 0;
		for (byte[] page : job.data) size += page.length;
		a.put("state", job.state);
		a.put("scanned", Integer.toString(job.data.size()));
		a.put("size", Long.toString(size));
		return a;
	}

	static Map<String, String> page(Job job, int page)
	{
		return picture(page, job.width, job.height, job.color);
	}

	static Map<String, String> thumb(Job job, int page)
	{
		int scale = Math.max(1, (Math.max(job.width, job.height) + THUMB - 1) / THUMB);
		return picture(page, (job.width + scale - 1) / scale, (job.height + scale - 1) / scale, job.color);
	}

	static Map<String, String> picture(int page, int width, int height, boolean color)
	{
		Map<String, String> a = new LinkedHashMap<String, String>();
		a.put("page", Integer.toString(page));
		a.put("width", Integer.toString(width));
		a.put("height", Integer.toString(height));
		a.put("mode", color ? "color" : "gray");
		a.put("size", Integer.toString(size(width, height, color)));
		return a;
	}

	void send(int event_id, Job job, Map<String, String> attrs)
	{
		server.sendEvent(event_id, job.id, attrs);
	}

	/** The stand-in's own checks of its state: the names of those that fail, and how many ran. */
	synchronized List<String> self_test(int[] run)
	{
		List<String> failed = new ArrayList<String>();
		boolean pages = true, sizes = true, mailboxes = true;
		for (Job job : jobs.values()) {
			pages &= job.data.size() <= job.pages && (!job.state.equals("done") || job.data.size() == job.pages);
			for (byte[] page : job.data) sizes &= page.length == size(job.width, job.height, job.color);
			mailboxes &= job.mailbox == null || boxes.password(job.mailbox) != null;
		}
		if (!pages) failed.add("pages");
		if (!sizes) failed.add("sizes");
		if (!mailboxes) failed.add("mailboxes");
		byte[] image = image(2, 1, false, 1);
		if (image.length != header(2, 1, false).length + 2 || image[image.length - 2] != 16 || image[image.length - 1] != 17) failed.add("image");
		run[0] = 4;
		return failed;
	}

	// ---- the wire

	static String cred(Wire.In in) { return in.present() ? in.cred() : null; }

	static Map<String, String> attrs(Wire.In in)
	{
		int n = in.i32();
		String[] keys = new String[n];
		for (int i = 0; i < n; i++) keys[i] = in.optStr();
		Map<String, String> a = new LinkedHashMap<String, String>();
		for (int i = 0; i < n; i++) {
			String value = in.optStr();
			if (keys[i] != null) a.put(keys[i], value);
		}
		return a;
	}

	static Wire.Out attrs(Wire.Out out, Map<String, String> a)
	{
		List<Map.Entry<String, String>> entries;
		synchronized (a) { entries = new ArrayList<Map.Entry<String, String>>(a.entrySet()); }
		out.i32(entries.size());
		for (Map.Entry<String, String> e : entries) out.optStr(e.getKey());
		for (Map.Entry<String, String> e : entries) out.optStr(e.getValue());
		return out;
	}

	/** getNumJobs: flag, handle; InMailbox: flag, password, mailbox, handle. */
	byte[] count(PrintServer.Request r, boolean in_mailbox)
	{
		boolean want = r.in.present();
		String password = in_mailbox ? cred(r.in) : null, mailbox = in_mailbox ? cred(r.in) : null;
		int session = r.in.i32();
		int status = check(session, in_mailbox, mailbox, password);
		return r.withInt(status, want, status == 0 ? list(session, mailbox).size() : 0);
	}

	/** getJobList: flag, handle; InMailbox: flag, password, mailbox, handle. The list is n, then each job's id and attributes. */
	byte[] job_list(PrintServer.Request r, boolean in_mailbox)
	{
		boolean want = r.in.present();
		String password = in_mailbox ? cred(r.in) : null, mailbox = in_mailbox ? cred(r.in) : null;
		int session = r.in.i32();
		int status = check(session, in_mailbox, mailbox, password);
		Wire.Out out = r.out().i32(status).present(want && status == 0);
		if (want && status == 0) {
			List<Job> list = list(session, mailbox);
			out.i32(list.size());
			for (Job job : list) attrs(out.i32(job.id), info(job));
		}
		return out.bytes();
	}

	/**
	 * getData and getDataEx: length flag and capacity, data flag, page, attributes flag and
	 * attributes, job id, handle; InMailbox adds password and mailbox before the handle. The reply
	 * gives the page's length and, when data was asked for and fits the capacity, its bytes; Ex and
	 * InMailbox then the page's attributes.
	 */
	byte[] data(PrintServer.Request r, boolean in_mailbox, boolean with_attributes)
	{
		boolean has_length = r.in.present();
		int capacity = has_length ? r.in.i32() : 0;
		boolean want_data = r.in.present();
		int page = r.in.i32();
		boolean want_attributes = r.in.present();
		if (want_attributes) attrs(r.in);
		int id = r.in.i32();
		String password = in_mailbox ? cred(r.in) : null, mailbox = in_mailbox ? cred(r.in) : null;
		int session = r.in.i32();
		int status = check(session, in_mailbox, mailbox, password);
		byte[] image = null;
		Map<String, String> info = null;
		if (status == 0) {
			synchronized (this) {
				Job job = job(session, mailbox, id);
				if (job == null) status = JOB_NOT_FOUND;
				else if (page < 1 || page > job.data.size()) status = OUT_OF_RANGE;
				else {
					image = job.data.get(page - 1);
					info = page(job, page);
				}
			}
		}
		if (status == 0 && want_data && !has_length) status = NULL_PARAM;
		else if (status == 0 && want_data && capacity < image.length) status = BAD_ARRAY_SIZE;
		Wire.Out out = r.out().i32(status).present(has_length && image != null);
		if (has_length && image != null) out.i32(image.length);
		out.present(status == 0 && want_data);
		if (status == 0 && want_data) {
			for (byte b : image) out.raw(out.enc ? (b ^ Wire.MASK) & 0xff : b & 0xff);
		}
		if (with_attributes) {
			out.present(want_attributes && info != null);
			if (want_attributes && info != null) attrs(out, info);
		}
		return out.bytes();
	}

	/** getScanPageInfo and getScanThumbInfo: flag, page, job id, handle; InMailbox adds password and mailbox before the handle. */
	byte[] picture_info(PrintServer.Request r, boolean in_mailbox, boolean thumb)
	{
		boolean want = r.in.present();
		int page = r.in.i32(), id = r.in.i32();
		String password = in_mailbox ? cred(r.in) : null, mailbox = in_mailbox ? cred(r.in) : null;
		int session = r.in.i32();
		int status = check(session, in_mailbox, mailbox, password);
		Map<String, String> info = null;
		if (status == 0) {
			synchronized (this) {
				Job job = job(session, mailbox, id);
				if (job == null) status = JOB_NOT_FOUND;
				else if (page < 1 || page > job.data.size()) status = OUT_OF_RANGE;
				else info = thumb ? thumb(job, page) : page(job, page);
			}
		}
		Wire.Out out = r.out().i32(status).present(want && info != null);
		if (want && info != null) attrs(out, info);
		return out.bytes();
	}

	/** deleteJob: job id, handle; InMailbox: job id, password, mailbox, handle. A job being scanned is busy. */
	byte[] delete(PrintServer.Request r, boolean in_mailbox)
	{
		int id = r.in.i32();
		String password = in_mailbox ? cred(r.in) : null, mailbox = in_mailbox ? cred(r.in) : null;
		int session = r.in.i32();
		int status = check(session, in_mailbox, mailbox, password);
		Job job = null;
		if (status == 0) {
			synchronized (this) {
				job = job(session, mailbox, id);
				if (job == null) status = JOB_NOT_FOUND;
				else if (job.state.equals("scanning")) status = BUSY;
				else remove(job);
			}
		}
		if (status == 0) send(DELETED, job, info(job));
		return r.out().i32(status).bytes();
	}

	/** deleteAllJobs: handle; InMailbox: password, mailbox, handle. Jobs being scanned stay. */
	byte[] delete_all(PrintServer.Request r, boolean in_mailbox)
	{
		String password = in_mailbox ? cred(r.in) : null, mailbox = in_mailbox ? cred(r.in) : null;
		int session = r.in.i32();
		int status = check(session, in_mailbox, mailbox, password);
		List<Job> deleted = new ArrayList<Job>();
		if (status == 0) {
			synchronized (this) {
				for (Job job : list(session, mailbox)) {
					if (job.state.equals("scanning")) continue;
					remove(job);
					deleted.add(job);
				}
			}
		}
		for (Job job : deleted) send(DELETED, job, info(job));
		return r.out().i32(status).bytes();
	}

	static void register(final PrintServer server)
	{
		final ScanJobCalls s = new ScanJobCalls(server);
		server.scan_jobs = s;
		// job id flag, attributes flag and attributes, handle
		server.on("SCAN_initiateScan", r -> {
			boolean want = r.in.present();
			Map<String, String> given = r.in.present() ? attrs(r.in) : new LinkedHashMap<String, String>();
			int session = r.in.i32();
			int[] id = new int[1];
			int status = s.boxes.isOpen(session) ? s.start(session, given, id) : INVALID_HANDLE;
			Wire.Out out = r.out().i32(status).present(want && status == 0);
			if (want && status == 0) out.i32(id[0]);
			return out.bytes();
		});
		// keep pages flag, job id, handle
		server.on("SCAN_cancelScan", r -> {
			int keep = r.in.i32(), id = r.in.i32();
			return r.out().i32(s.cancel(r.in.i32(), id, keep != 0)).bytes();
		});
		server.on("SCAN_getNumJobs", r -> s.count(r, false));
		server.on("SCAN_getNumJobsInMailbox", r -> s.count(r, true));
		server.on("SCAN_getJobList", r -> s.job_list(r, false));
		server.on("SCAN_getJobListInMailbox", r -> s.job_list(r, true));
		server.on("SCAN_getData", r -> s.data(r, false, false));
		server.on("SCAN_getDataEx", r -> s.data(r, false, true));
		server.on("SCAN_getDataInMailbox", r -> s.data(r, true, true));
		server.on("SCAN_getScanPageInfo", r -> s.picture_info(r, false, false));
		server.on("SCAN_getScanPageInfoInMailbox", r -> s.picture_info(r, true, false));
		server.on("SCAN_getScanThumbInfo", r -> s.picture_info(r, false, true));
		server.on("SCAN_getScanThumbInfoInMailbox", r -> s.picture_info(r, true, true));
		server.on("SCAN_deleteJob", r -> s.delete(r, false));
		server.on("SCAN_deleteJobInMailbox", r -> s.delete(r, true));
		server.on("SCAN_deleteAllJobs", r -> s.delete_all(r, false));
		server.on("SCAN_deleteAllJobsInMailbox", r -> s.delete_all(r, true));
		// found flag, job id, password, mailbox, handle
		server.on("SCAN_isJobInMailbox", r -> {
			boolean want = r.in.present();
			int id = r.in.i32();
			String password = cred(r.in), mailbox = cred(r.in);
			int session = r.in.i32();
			int status = s.check(session, true, mailbox, password);
			Wire.Out out = r.out().i32(status).present(want && status == 0);
			if (want && status == 0) out.bool(s.job(session, mailbox, id) != null);
			return out.bytes();
		});
		// value flag, key, handle
		server.on("SCAN_getServerAttribute", r -> {
			boolean want = r.in.present();
			String key = r.in.optStr();
			int status = s.check(r.in.i32(), false, null, null);
			String value = status == 0 && key != null ? s.attributes.get(key) : null;
			if (status == 0) status = key == null ? NULL_PARAM : value == null ? KEY_NOT_FOUND : 0;
			Wire.Out out = r.out().i32(status).present(want && value != null);
			if (want && value != null) out.str(value);
			return out.bytes();
		});
		// value, key, handle
		server.on("SCAN_setServerAttribute", r -> {
			String value = r.in.optStr(), key = r.in.optStr();
			int status = s.check(r.in.i32(), false, null, null);
			if (status == 0 && (key == null || value == null)) status = NULL_PARAM;
			if (status == 0) {
				s.attributes.put(key, value);
				server.sendEvent(CONFIG_CHANGED, 0, Collections.singletonMap(key, value));
			}
			return r.out().i32(status).bytes();
		});
		// attributes flag, handle
		server.on("SCAN_serverAttributes", r -> {
			boolean want = r.in.present();
			int status = s.check(r.in.i32(), false, null, null);
			Wire.Out out = r.out().i32(status).present(want && status == 0);
			if (want && status == 0) attrs(out, s.attributes);
			return out.bytes();
		});
		// text flag, passed flag, run flag; the reply gives the failed checks' names, how many passed, how many ran
		server.on("SCAN_runUnitTests", r -> {
			boolean text = r.in.present(), passed = r.in.present(), run = r.in.present();
			int[] count = new int[1];
			List<String> failed = s.self_test(count);
			Wire.Out out = r.out().i32(0).present(text);
			if (text) out.str(String.join(",", failed));
			out.present(passed);
			if (passed) out.i32(count[0] - failed.size());
			out.present(run);
			if (run) out.i32(count[0]);
			return out.bytes();
		});
		// minor flag, major flag
		server.on("SCAN_query_api_version", r -> {
			boolean minor = r.in.present(), major = r.in.present();
			Wire.Out out = r.out().present(minor);
			if (minor) out.i32(s.api_minor);
			out.present(major);
			if (major) out.i32(s.api_major);
			return out.bytes();
		});
	}
}
