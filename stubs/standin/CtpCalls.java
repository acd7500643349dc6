package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ctp calls of the stand-in print server: sessions, the viewer, spot colour information per job
 * and the options per key. A job is a job of the print server (PrintServer.jobs, which
 * DL_openSession fills); CTP keeps only its own state of each job beside it. A key's options are
 * the choices of that key in device 0's PPD (the one EfimFileCalls reads). Inputs come in
 * reverse argument order (the out-pointers' presence bytes first, the session's secure handle
 * last); every reply starts with the int32 result and
 * carries each out-value as a presence byte and, when the value exists, the value, whether or
 * not the out-pointer's presence byte in the input asked for it (the client skips what it didn't).
 *
 * Results: 0, -2 (user or password wrong), -12 (no such session), -18 (no such key), -50 (no
 * such job, or none named). Users are the server's (PrintServer.passwords).
 */
public class CtpCalls
{
	static final int OK = 0, ACCESS_DENIED = -2, INVALID_HANDLE = -12, KEY_NOT_FOUND = -18, JOB_NOT_FOUND = -50;

	/** CTP's state of a print server job: its device setting and, once set, its spot colour information. */
	public static class Job
	{
		public int dev_setting;
		/** Set by CTP_setSpotColorInfo; null until then. */
		public SpotInfo spot;
		/** The viewer styles the job was launched with, in order. */
		public final List<Integer> launches = new CopyOnWriteArrayList<Integer>();
	}

	/** SpotColorInfoStruct as received. */
	public static class SpotInfo
	{
		public int num_pages, max_colors_per_page;
		public List<Page> pages;
	}

	/** SpotColorPageStruct; screen_frequency holds max, min, value in wire order. */
	public static class Page
	{
		public int num_colors, page_number;
		public List<Color> colors;
		public String color_model;
		public float[] screen_frequency;
	}

	/** SpotColorColorStruct; lab is b, a, l and cmyk is k, y, m, c (wire order), null if absent. */
	public static class Color
	{
		public float[] lab, cmyk, screen_angle;
		public short mapped_name, known_name, create_separation;
		public String name;
	}

	private final PrintServer server;
	/** CTP's state of the print server's jobs, by job id, made when a CTP call first names the job. */
	public final Map<String, Job> jobs = new ConcurrentHashMap<String, Job>();
	/** Open sessions: secure handle to user name. */
	public final Map<Integer, String> sessions = new ConcurrentHashMap<Integer, String>();
	public String viewer_root = "/viewer/";
	public int api_major = 2, api_minor = 9;
	private final AtomicInteger next_handle = new AtomicInteger(100);

	CtpCalls(PrintServer server) { this.server = server; }

	/** The viewer data path of a job: the root, "local/" when asked for the local path, the job id. */
	public String viewerPath(String job_id, boolean local)
	{
		return viewer_root + (local ? "local/" : "") + job_id;
	}

	static void register(final PrintServer server)
	{
		final CtpCalls ctp = server.ctp = new CtpCalls(server);
		server.on("CTP_query_api_version", r -> {
			r.in.present();
			r.in.present();
			return r.out().present(true).i32(ctp.api_minor).present(true).i32(ctp.api_major).bytes();
		});
		server.on("CTP_openSession", r -> {
			r.in.present();
			String password = r.in.present() ? r.in.cred() : null;
			String user = r.in.present() ? r.in.cred() : null;
			if (user == null || password == null || !password.equals(server.passwords.get(user))) return r.out().i32(ACCESS_DENIED).present(false).bytes();
			int handle = ctp.next_handle.incrementAndGet();
			ctp.sessions.put(handle, user);
			return r.out().i32(OK).present(true).i32(handle).bytes();
		});
		server.on("CTP_closeSession", r -> r.out().i32(ctp.sessions.remove(r.in.i32()) != null ? OK : INVALID_HANDLE).bytes());
		server.on("CTP_getViewerDataPath", r -> {
			r.in.present();
			boolean local = r.in.bool();
			String job_id = r.in.optStr();
			int rc = ctp.check(job_id, r.in.i32());
			Wire.Out out = r.out().i32(rc);
			return (rc == OK ? out.optStr(ctp.viewerPath(job_id, local)) : out.present(false)).bytes();
		});
		server.on("CTP_launchViewer", r -> {
			int style = r.in.i32();
			String job_id = r.in.optStr();
			int rc = ctp.check(job_id, r.in.i32());
			if (rc == OK) ctp.jobs.get(job_id).launches.add(style);
			return r.out().i32(rc).bytes();
		});
		server.on("CTP_getSpotColorInfoNew", r -> {
			r.in.present();
			r.in.present();
			r.in.present();
			String job_id = r.in.optStr();
			int rc = ctp.check(job_id, r.in.i32());
			Wire.Out out = r.out().i32(rc);
			if (rc != OK) return out.present(false).present(false).present(false).bytes();
			Job job = ctp.jobs.get(job_id);
			out.present(true).bool(job.spot != null).present(true).i32(job.dev_setting);
			return writeInfo(out, job.spot).bytes();
		});
		server.on("CTP_getSpotColorInfo", r -> {
			r.in.present();
			String job_id = r.in.optStr();
			int rc = ctp.check(job_id, r.in.i32());
			Wire.Out out = r.out().i32(rc);
			return (rc == OK ? writeInfo(out, ctp.jobs.get(job_id).spot) : out.present(false)).bytes();
		});
		server.on("CTP_setSpotColorInfo", r -> {
			SpotInfo info = r.in.present() ? readInfo(r.in) : null;
			String job_id = r.in.optStr();
			int rc = ctp.check(job_id, r.in.i32());
			if (rc == OK) ctp.jobs.get(job_id).spot = info;
			return r.out().i32(rc).bytes();
		});
		server.on("CTP_getOptionsForKey", r -> {
			r.in.present();
			r.in.present();
			String key = r.in.optStr();
			int rc = ctp.sessions.containsKey(r.in.i32()) ? OK : INVALID_HANDLE;
			List<String[]> list = rc == OK && key != null ? EfimFileCalls.choices(server.files.ppd(null, 0), key) : null;
			if (rc == OK && list == null) rc = KEY_NOT_FOUND;
			Wire.Out out = r.out().i32(rc);
			if (rc != OK) return out.present(false).present(false).bytes();
			out.present(true).i32(list.size()).present(true);
			for (String[] o : list) out.present(true).optStr(o[1]).optStr(o[0]);
			return out.bytes();
		});
	}

	/** OK (with the job's CTP state made), or why a job call with this session handle and job id can't go on. */
	int check(String job_id, int handle)
	{
		if (!sessions.containsKey(handle)) return INVALID_HANDLE;
		if (job_id == null || !server.jobs.jobs.containsKey(job_id)) return JOB_NOT_FOUND;
		jobs.computeIfAbsent(job_id, k -> new Job());
		return OK;
	}

	/** SpotColorInfoStruct: numPages, the pages (presence byte, then numPages pages), max per page. */
	static SpotInfo readInfo(Wire.In in)
	{
		SpotInfo s = new SpotInfo();
		s.num_pages = in.i32();
		if (in.present()) {
			s.pages = new ArrayList<Page>();
			for (int i = 0; i < s.num_pages; i++) s.pages.add(readPage(in));
		}
		s.max_colors_per_page = in.i32();
		return s;
	}

	/** SpotColorPageStruct: numColors, the colours, colorModel, screenFrequency, pageNumber. */
	static Page readPage(Wire.In in)
	{
		Page p = new Page();
		p.num_colors = in.i32();
		if (in.present()) {
			p.colors = new ArrayList<Color>();
			for (int i = 0; i < p.num_colors; i++) p.colors.add(readColor(in));
		}
		p.color_model = in.optStr();
		p.screen_frequency = floats(in, 3);
		p.page_number = in.i32();
		return p;
	}

	/** SpotColorColorStruct: lab, cmyk (each after a presence byte), the three shorts, screenAngle, colorName. */
	static Color readColor(Wire.In in)
	{
		Color c = new Color();
		c.lab = in.present() ? floats(in, 3) : null;
		c.cmyk = in.present() ? floats(in, 4) : null;
		c.mapped_name = in.i16();
		c.known_name = in.i16();
		c.create_separation = in.i16();
		c.screen_angle = floats(in, 3);
		c.name = in.optStr();
		return c;
	}

	static float[] floats(Wire.In in, int n)
	{
		float[] f = new float[n];
		for (int i = 0; i < n; i++) f[i] = in.f32();
		return f;
	}

	/** The presence byte and, when s is not null, the struct, in the layout it was read in. */
	static Wire.Out writeInfo(Wire.Out out, SpotInfo s)
	{
		out.present(s != null);
		if (s == null) return out;
		out.i32(s.num_pages).present(s.pages != null);
		if (s.pages != null) {
			for (Page p : s.pages) {
				out.i32(p.num_colors).present(p.colors != null);
				if (p.colors != null) {
					for (Color c : p.colors) {
						floats(out.present(c.lab != null), c.lab);
						floats(out.present(c.cmyk != null), c.cmyk);
						floats(out.i16(c.mapped_name).i16(c.known_name).i16(c.create_separation), c.screen_angle);
						out.optStr(c.name);
					}
				}
				floats(out.optStr(p.color_model), p.screen_frequency).i32(p.page_number);
			}
		}
		return out.i32(s.max_colors_per_page);
	}

	static Wire.Out floats(Wire.Out out, float[] f)
	{
		if (f != null) for (float v : f) out.f32(v);
		return out;
	}
}
