package standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * EfimDict calls of the stand-in print server: named dictionaries of string keys and values,
 * kept in memory per server. Inputs come in reverse argument order; the client's string
 * arguments are encrypted from version 12 on (and at 10-11 with the handle's flag), as are
 * dictRead/dictReadIndex's returned strings and the index. Each call answers 0, or -1 when the
 * dictionary, key or index does not exist or a name it needs is null.
 *
 * dictSave writes "key=value" lines to the named file under {@link #dictdir}, with each byte
 * masked by the protocol's mask once dictEncrypt marked the dictionary; dictLoad reads such a file
 * from there, unmasks one that ends with a masked newline and keeps that dictionary marked.
 */
public class EfimDictCalls
{
	/** Masks or unmasks each byte with the protocol's mask. */
	static void mask(byte[] b)
	{
		for (int i = 0; i < b.length; i++) b[i] ^= Wire.MASK;
	}

	/** The folder dictSave writes into: the system property standin.dictdir, else the temp folder. */
	public static volatile File dictdir = new File(System.getProperty("standin.dictdir", System.getProperty("java.io.tmpdir")));

	static final int NONE = -1;

	/** A present string argument, read with the client's string encryption rule; null when absent. */
	static String arg(Wire.In in)
	{
		return in.present() ? in.str(in.version >= 12 || in.enc) : null;
	}

	static void register(final PrintServer server)
	{
		final Map<String, Map<String, String>> dicts = new LinkedHashMap<String, Map<String, String>>();
		final Set<String> encrypted = new HashSet<String>();

		server.on("EFIM_dictLoad", r -> {
			String file = arg(r.in), name = arg(r.in);
			if (name == null || file == null) return r.out().i32(NONE).bytes();
			byte[] b;
			try {
				b = Files.readAllBytes(new File(dictdir, file).toPath());
			} catch (IOException e) {
				return r.out().i32(NONE).bytes();
			}
			boolean masked = b.length > 0 && b[b.length - 1] == (byte) ('\n' ^ Wire.MASK);
			if (masked) mask(b);
			Map<String, String> d = new LinkedHashMap<String, String>();
			for (String line : new String(b, StandardCharsets.ISO_8859_1).split("\r?\n")) {
				int eq = line.indexOf('=');
				if (eq > 0) d.put(line.substring(0, eq), line.substring(eq + 1));
			}
			synchronized (dicts) {
				dicts.put(name, d);
				if (masked) encrypted.add(name); else encrypted.remove(name);
			}
			return r.out().i32(0).bytes();
		});
		server.on("EFIM_dictWrite", r -> {
			String value = arg(r.in), key = arg(r.in), name = arg(r.in);
			if (name == null || key == null || value == null) return r.out().i32(NONE).bytes();
			synchronized (dicts) { dicts.computeIfAbsent(name, n -> new LinkedHashMap<String, String>()).put(key, value); }
			return r.out().i32(0).bytes();
		});
		server.on("EFIM_dictRead", r -> {
			boolean want = r.in.present();
			String key = arg(r.in), name = arg(r.in);
			String value;
			synchronized (dicts) {
				Map<String, String> d = name == null ? null : dicts.get(name);
				value = d == null || key == null ? null : d.get(key);
			}
			Wire.Out out = r.out().i32(value == null ? NONE : 0);
			out.present(want && value != null);
			if (want && value != null) out.str(value, r.version >= 12 || out.enc);
			return out.bytes();
		});
		server.on("EFIM_dictReadIndex", r -> {
			boolean wantValue = r.in.present(), wantKey = r.in.present();
			int index = (int) r.in.num(4, r.version >= 12 || r.in.enc);
			String name = arg(r.in);
			String key = null, value = null;
			synchronized (dicts) {
				Map<String, String> d = name == null ? null : dicts.get(name);
				if (d != null && index >= 0 && index < d.size()) {
					Map.Entry<String, String> e = new ArrayList<Map.Entry<String, String>>(d.entrySet()).get(index);
					key = e.getKey();
					value = e.getValue();
				}
			}
			boolean crypt = r.version >= 12 || r.in.enc;
			Wire.Out out = r.out().i32(key == null ? NONE : 0);
			out.present(wantValue && value != null);
			if (wantValue && value != null) out.str(value, crypt);
			out.present(wantKey && key != null);
			if (wantKey && key != null) out.str(key, crypt);
			return out.bytes();
		});
		server.on("EFIM_dictDeleteKey", r -> {
			String key = arg(r.in), name = arg(r.in);
			synchronized (dicts) {
				Map<String, String> d = name == null ? null : dicts.get(name);
				boolean gone = d != null && key != null && d.remove(key) != null;
				return r.out().i32(gone ? 0 : NONE).bytes();
			}
		});
		server.on("EFIM_dictDelete", r -> {
			String name = arg(r.in);
			synchronized (dicts) {
				encrypted.remove(name);
				return r.out().i32(name != null && dicts.remove(name) != null ? 0 : NONE).bytes();
			}
		});
		server.on("EFIM_dictEncrypt", r -> {
			String name = arg(r.in);
			synchronized (dicts) {
				boolean found = name != null && dicts.containsKey(name);
				if (found) encrypted.add(name);
				return r.out().i32(found ? 0 : NONE).bytes();
			}
		});
		server.on("EFIM_dictSave", r -> {
			String file = arg(r.in), name = arg(r.in);
			StringBuilder text = new StringBuilder();
			boolean mask;
			synchronized (dicts) {
				Map<String, String> d = name == null ? null : dicts.get(name);
				if (d == null || file == null) return r.out().i32(NONE).bytes();
				for (Map.Entry<String, String> e : d.entrySet()) text.append(e.getKey()).append('=').append(e.getValue()).append('\n');
				mask = encrypted.contains(name);
			}
			byte[] b = text.toString().getBytes(StandardCharsets.ISO_8859_1);
			if (mask) mask(b);
			try (OutputStream f = new FileOutputStream(new File(dictdir, file))) {
				f.write(b);
			} catch (IOException e) {
				return r.out().i32(NONE).bytes();
			}
			return r.out().i32(0).bytes();
		});
		server.on("EFIM_dictEnumerateDicts", r -> {
			boolean want = r.in.present();
			List<String> names;
			synchronized (dicts) { names = new ArrayList<String>(dicts.keySet()); }
			Wire.Out out = r.out().i32(0).present(want);
			if (want) {
				out.i32(names.size()).present(true);
				for (String n : names) {
					if (r.version >= 2) out.present(true);
					out.str(n);
				}
			}
			return out.bytes();
		});
	}
}
