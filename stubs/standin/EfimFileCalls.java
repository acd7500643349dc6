package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EFIM file, PPD, localisation and FSP calls of the stand-in: file mappings, the FSP lists per
 * scope, PPD files read from disk (a device's PPD is sample.ppd beside this file unless a test
 * names others in device_ppds), localisation strings per device and locale, and what the paper
 * catalog import was sent. Inputs come in reverse argument order; replies start with the result
 * code.
 */
public class EfimFileCalls
{
	static final int OK = 0, BAD_PARAM = -1, FILE_NOT_FOUND = -5, INVALID_HANDLE = -12, ITEM_NOT_FOUND = -15,
		BAD_DEVICE_INDEX = -16, NO_SUCH_SCOPE = -17, INVALID_SCOPE = -21, ACTION_UNNECESSARY = -40;
	static final List<Integer> FSP_SCOPES = java.util.Arrays.asList(0, 1, 2, 3, 4, 5, 100);

	/** The PPD file of each device, by device index. */
	public final List<Path> device_ppds = new ArrayList<Path>();
	public final Map<String, String> mappings = new ConcurrentHashMap<String, String>();
	/** FSP lists per scope, each path as {path, domain, username, password}. */
	public final Map<Integer, List<String[]>> fsp = new ConcurrentHashMap<Integer, List<String[]>>();
	/** Localisation strings: "device/locale" to string to translation. */
	public final Map<String, Map<String, String>> translations = new ConcurrentHashMap<String, Map<String, String>>();
	/** Job manager sessions that asked for real drive names. */
	public final Set<Integer> real_drive_names = ConcurrentHashMap.newKeySet();
	public final Set<Integer> unhidden_attr_handles = ConcurrentHashMap.newKeySet();
	public final List<String> paper_catalogs = new ArrayList<String>();
	public volatile long ignored_bytes;

	EfimFileCalls()
	{
		Path sample = Paths.get("stubs", "standin", "sample.ppd");
		device_ppds.add(Files.exists(sample) ? sample : Paths.get(System.getProperty("standin.ppd", "sample.ppd")));
	}

	/** The options of a PPD by group: group name to option keywords, in file order; "" for all. */
	static Map<String, List<String>> groups(Path ppd) throws IOException
	{
		Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
		groups.put("", new ArrayList<String>());
		String group = null;
		for (String line : Files.readAllLines(ppd, StandardCharsets.ISO_8859_1)) {
			if (line.startsWith("*OpenGroup:")) {
				group = line.substring(11).trim().split("/")[0];
				groups.put(group, new ArrayList<String>());
			} else if (line.startsWith("*CloseGroup")) {
				group = null;
			} else if (line.startsWith("*OpenUI")) {
				String key = line.substring(7).trim().split("[/:]")[0].substring(1);
				groups.get("").add(key);
				if (group != null) groups.get(group).add(key);
			}
		}
		return groups;
	}

	/**
	 * The choices of an option key of a PPD, each {choice keyword, its quoted invocation}, in file
	 * order; null when the PPD doesn't define the key or can't be read.
	 */
	static List<String[]> choices(Path ppd, String key)
	{
		try {
			if (!groups(ppd).get("").contains(key)) return null;
			String text = new String(Files.readAllBytes(ppd), StandardCharsets.ISO_8859_1);
			Matcher m = Pattern.compile("^\\*" + Pattern.quote(key) + "\\s+([^/:\\s]+)[^:\\n]*:\\s*\"([^\"]*)\"", Pattern.MULTILINE).matcher(text);
			List<String[]> list = new ArrayList<String[]>();
			while (m.find()) list.add(new String[] { m.group(1), m.group(2) });
			return list;
		} catch (IOException e) {
			return null;
		}
	}

	/** The PPD a call names: its path if given, else the device's; null for a bad device index. */
	Path ppd(String path, int device)
	{
		if (path != null) return Paths.get(path);
		return device >= 0 && device < device_ppds.size() ? device_ppds.get(device) : null;
	}

	/** Reads n strings of an array: each a presence byte and, when present, the string. */
	static String[] strings(Wire.In in, int n)
	{
		String[] s = new String[n];
		if (!in.present()) return s;
		for (int i = 0; i < n; i++) s[i] = in.optStr();
		return s;
	}

	static int[] ints(Wire.In in, int n)
	{
		int[] v = new int[n];
		if (in.present()) for (int i = 0; i < n; i++) v[i] = in.i32();
		return v;
	}

	/** Adds one localisation string; an existing one is kept unless replace is set. */
	int translate(String str, String translation, String locale, int device, int replace)
	{
		if (str == null || locale == null) return BAD_PARAM;
		Map<String, String> table = translations.computeIfAbsent(device + "/" + locale, k -> new ConcurrentHashMap<String, String>());
		if (replace == 0 && table.containsKey(str)) return ACTION_UNNECESSARY;
		table.put(str, translation == null ? "" : translation);
		return OK;
	}

	static void register(final PrintServer server)
	{
		final EfimFileCalls t = new EfimFileCalls();
		server.files = t;
		server.on("EFIM_createFileMapping", r -> {
			boolean wanted = r.in.present();
			String real = r.in.optStr();
			if (real == null) return r.withString(BAD_PARAM, wanted, null);
			String ft = "FT" + (t.mappings.size() + 1) + ":" + Paths.get(real).getFileName();
			t.mappings.put(ft, real);
			return r.withString(OK, wanted, ft);
		});
		server.on("EFIM_getFileMapping", r -> {
			boolean wanted = r.in.present();
			String real = t.mappings.get(String.valueOf(r.in.optStr()));
			return r.withString(real == null ? ITEM_NOT_FOUND : OK, wanted, real);
		});
		server.on("EFIM_enableRealFTDriveNames", r -> {
			boolean enable = r.in.bool();
			int session = r.in.i32();
			if (server.jobs == null || !server.jobs.sessions.containsKey(session)) return r.code(INVALID_HANDLE);
			if (enable) t.real_drive_names.add(session); else t.real_drive_names.remove(session);
			return r.code(OK);
		});
		server.on("EFIM_ignoreBuffer", r -> {
			int len = r.in.i32();
			if (r.in.present()) {
				r.in.pos += len;
				t.ignored_bytes += len;
			}
			return r.code(OK);
		});
		server.on("EFIM_unhideATTRKeys", r -> {
			t.unhidden_attr_handles.add(r.in.i32());
			return r.code(OK);
		});
		server.on("EFIM_FSP_set", r -> {
			if (!r.in.present()) return r.code(BAD_PARAM);
			int n = r.in.i32();
			List<String[]> paths = new ArrayList<String[]>();
			if (r.in.present()) {
				for (int i = 0; i < n; i++) {
					String password = r.in.optStr(), username = r.in.optStr(), domain = r.in.optStr();
					paths.add(new String[] { r.in.optStr(), domain, username, password });
				}
			}
			int scope = r.in.i32();
			if (!FSP_SCOPES.contains(scope)) return r.code(INVALID_SCOPE);
			t.fsp.put(scope, paths);
			return r.code(OK);
		});
		server.on("EFIM_FSP_get", r -> {
			boolean wanted = r.in.present();
			int scope = r.in.i32();
			if (!FSP_SCOPES.contains(scope)) return r.out().i32(INVALID_SCOPE).present(false).bytes();
			List<String[]> paths = t.fsp.getOrDefault(scope, new ArrayList<String[]>());
			Wire.Out out = r.out().i32(OK).present(wanted);
			if (!wanted) return out.bytes();
			out.i32(paths.size()).present(!paths.isEmpty());
			for (String[] p : paths) out.optStr(p[3]).optStr(p[2]).optStr(p[1]).optStr(p[0]);
			return out.i32(scope).bytes();
		});
		server.on("EFIM_readPPD", r -> {
			r.in.bool(); // can_set_default
			r.in.i32(); // send_key_events
			r.in.i32(); // send_scope_event
			r.in.i32(); // action
			boolean wanted = r.in.present();
			String scope = r.in.optStr();
			int device = r.in.i32();
			Path ppd = t.ppd(r.in.optStr(), device);
			if (ppd == null) return r.withInt(BAD_DEVICE_INDEX, wanted, 0);
			if (!Files.exists(ppd)) return r.withInt(FILE_NOT_FOUND, wanted, 0);
			try {
				List<String> keys = groups(ppd).get(scope == null ? "" : scope);
				return keys == null ? r.withInt(NO_SUCH_SCOPE, wanted, 0) : r.withInt(OK, wanted, keys.size());
			} catch (IOException e) {
				return r.withInt(FILE_NOT_FOUND, wanted, 0);
			}
		});
		server.on("EFIM_loclPPD", r -> {
			r.in.i32(); // replace_keys
			boolean wanted = r.in.present();
			String language = r.in.optStr();
			int device = r.in.i32();
			Path ppd = t.ppd(r.in.optStr(), device);
			if (ppd == null) return r.withInt(BAD_DEVICE_INDEX, wanted, 0);
			if (!Files.exists(ppd)) return r.withInt(FILE_NOT_FOUND, wanted, 0);
			Map<String, String> table = t.translations.getOrDefault(device + "/" + language, new LinkedHashMap<String, String>());
			int n = 0;
			try {
				for (String key : groups(ppd).get("")) if (table.containsKey(key)) n++;
			} catch (IOException e) {
				return r.withInt(FILE_NOT_FOUND, wanted, 0);
			}
			return r.withInt(OK, wanted, n);
		});
		server.on("EFIM_locl_addString", r -> {
			r.in.optStr(); // encoding
			int replace = r.in.i32();
			int device = r.in.i32();
			String locale = r.in.optStr(), translation = r.in.optStr(), str = r.in.optStr();
			return r.code(t.translate(str, translation, locale, device, replace));
		});
		server.on("EFIM_locl_addStrings", r -> {
			int n = r.in.i32();
			strings(r.in, n); // encodings
			int[] replaces = ints(r.in, n), devices = ints(r.in, n);
			String[] locales = strings(r.in, n), translations = strings(r.in, n), strs = strings(r.in, n);
			int rc = OK;
			for (int i = 0; i < n; i++) {
				int one = t.translate(strs[i], translations[i], locales[i], devices[i], replaces[i]);
				if (one != OK) rc = one;
			}
			return r.code(rc);
		});
		server.on("EFIM_importIPPPaperCatalog", r -> {
			String uri = r.in.optStr();
			if (uri == null) return r.code(BAD_PARAM);
			synchronized (t.paper_catalogs) { t.paper_catalogs.add(uri); }
			return r.code(OK);
		});
	}
}
