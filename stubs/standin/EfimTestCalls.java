package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * EFIM protocol test calls of the stand-in print server: one call per kind of argument. Inputs
 * come in reverse argument order, each pointer with a presence byte 16/0; replies start with the
 * int32 result, then the pointer arguments in the same order as the input. A presence byte other
 * than 16/0, or input bytes left over, fail the call (status -1035).
 *
 * Rules: an in/out argument comes back changed (numbers + 1, strings upper-cased, array elements
 * of SizeStructs + 1, fixed int grids reversed with each element + 1, floats doubled); an `_o` /
 * `_om` argument is built from the last `_i` call of its kind (as_i for single structs and struct
 * arrays, aps_i for pointer arrays, asizestruct8_i for SizeStructs). The `_i` calls and the int
 * array calls answer with a number computed from what they got (a count or a hash).
 */
public class EfimTestCalls
{
	/** EfimStruct: on the wire the string (presence byte, 0-terminated text), then n. */
	static final class Efim
	{
		String s;
		int n;
	}

	/** SizeStruct: b has c ints, d has e, f has g, h has i. Wire order i, h, g, f, e, d, c, b, a. */
	static final class Size
	{
		int a, g;
		int[] b, d, f, h;
		byte c;
		short e;
		long i;
	}

	/** Whether a trpcDebugInit came without a trpcDebugFinish after it. */
	public volatile boolean debugging;

	private List<Efim> last_as_i = Collections.emptyList();
	private List<Efim> last_aps_i = Collections.emptyList();
	private List<Size> last_asizestruct8_i = Collections.emptyList();

	static void register(final PrintServer server)
	{
		final EfimTestCalls t = new EfimTestCalls();
		server.efim_test = t;

		on(server, "EFIM_trpcDebugInit", r -> { t.debugging = true; return new byte[0]; });
		on(server, "EFIM_trpcDebugFinish", r -> { t.debugging = false; return new byte[0]; });

		on(server, "EFIM_s_io", r -> {
			Efim e = present(r.in) ? efim(r.in) : null;
			Wire.Out out = r.out().i32(e == null ? 0 : 1).present(e != null);
			if (e != null) efim(out, changed(e));
			return out.bytes();
		});
		on(server, "EFIM_s_om", r -> {
			boolean want = present(r.in);
			Efim e = t.last_as_i.isEmpty() ? null : t.last_as_i.get(0);
			Wire.Out out = r.out().i32(e == null ? 0 : 1).present(want && e != null);
			if (want && e != null) efim(out, e);
			return out.bytes();
		});
		on(server, "EFIM_as_i", r -> {
			int sz = r.in.i32();
			t.last_as_i = present(r.in) ? efims(r.in, sz, false) : Collections.<Efim>emptyList();
			return r.out().i32(t.last_as_i.size()).bytes();
		});
		on(server, "EFIM_as_o", r -> {
			boolean has_np = present(r.in);
			int cap = has_np ? r.in.i32() : Integer.MAX_VALUE;
			return listReply(r.out(), t.last_as_i, cap, has_np, present(r.in), false).bytes();
		});
		on(server, "EFIM_as_io", r -> {
			boolean has_np = present(r.in);
			int np = has_np ? r.in.i32() : 0;
			List<Efim> s = present(r.in) ? changed(efims(r.in, np, false)) : null;
			return listReply(r.out(), s == null ? Collections.<Efim>emptyList() : s, np, has_np, s != null, false).bytes();
		});
		on(server, "EFIM_as_om", r -> {
			boolean has_np = present(r.in);
			return listReply(r.out(), t.last_as_i, Integer.MAX_VALUE, has_np, present(r.in), false).bytes();
		});

		on(server, "EFIM_aps_i", r -> {
			int count = r.in.i32();
			t.last_aps_i = present(r.in) ? efims(r.in, count, true) : Collections.<Efim>emptyList();
			int present = 0;
			for (Efim e : t.last_aps_i) if (e != null) present++;
			return r.out().i32(present).bytes();
		});
		on(server, "EFIM_aps_o", r -> {
			boolean has_count = present(r.in);
			int cap = has_count ? r.in.i32() : Integer.MAX_VALUE;
			return listReply(r.out(), t.last_aps_i, cap, has_count, present(r.in), true).bytes();
		});
		on(server, "EFIM_aps_io", r -> {
			boolean has_count = present(r.in);
			int count = has_count ? r.in.i32() : 0;
			List<Efim> s = present(r.in) ? changed(efims(r.in, count, true)) : null;
			return listReply(r.out(), s == null ? Collections.<Efim>emptyList() : s, count, has_count, s != null, true).bytes();
		});
		on(server, "EFIM_aps_om", r -> {
			boolean has_sz = present(r.in);
			return listReply(r.out(), t.last_aps_i, Integer.MAX_VALUE, has_sz, present(r.in), true).bytes();
		});

		on(server, "EFIM_aai_io", r -> grid(r, 6));
		on(server, "EFIM_ai_io", r -> grid(r, 10));
		on(server, "EFIM_asu_i", r -> {
			int n = r.in.i32();
			if (!present(r.in)) return r.out().i32(0).bytes();
			List<String> strings = new ArrayList<String>();
			for (int i = 0; i < n; i++) strings.add(elementPresent(r.in) ? r.in.str() : null);
			return r.out().i32(strings.hashCode()).bytes();
		});
		on(server, "EFIM_ai8_io", r -> intsHash(r, (byte) r.in.num(1, r.in.enc)));
		on(server, "EFIM_ai16_io", r -> intsHash(r, r.in.i16()));
		on(server, "EFIM_ai32_io", r -> intsHash(r, r.in.i32()));
		on(server, "EFIM_ai64_io", r -> intsHash(r, r.in.i64()));

		on(server, "EFIM_sizestruct_io", r -> {
			Size m = present(r.in) ? size(r.in) : null;
			Wire.Out out = r.out().i32(m == null ? 0 : 1).present(m != null);
			if (m != null) size(out, changed(m));
			return out.bytes();
		});
		on(server, "EFIM_sizestruct_om", r -> {
			boolean want = present(r.in);
			Size m = t.last_asizestruct8_i.isEmpty() ? null : t.last_asizestruct8_i.get(0);
			Wire.Out out = r.out().i32(m == null ? 0 : 1).present(want && m != null);
			if (want && m != null) size(out, m);
			return out.bytes();
		});
		on(server, "EFIM_asizestruct8_i", r -> {
			int sz = (byte) r.in.num(1, r.in.enc);
			List<Size> got = new ArrayList<Size>();
			if (present(r.in)) for (int i = 0; i < sz; i++) got.add(size(r.in));
			t.last_asizestruct8_i = got;
			return r.out().i32(got.size()).bytes();
		});
		on(server, "EFIM_asizestruct16_o", r -> {
			boolean has_sz = present(r.in);
			int cap = has_sz ? r.in.i16() : Integer.MAX_VALUE;
			List<Size> src = t.last_asizestruct8_i;
			int count = Math.min(cap, src.size());
			Wire.Out out = r.out().i32(count).present(has_sz);
			if (has_sz) out.i16(count);
			boolean want = present(r.in);
			out.present(want);
			for (int i = 0; want && i < count; i++) size(out, src.get(i));
			return out.bytes();
		});
		on(server, "EFIM_asizestruct32_io", r -> {
			boolean has_sz = present(r.in);
			int sz = has_sz ? r.in.i32() : 0;
			boolean want = present(r.in);
			Wire.Out out = r.out().i32(want ? sz : 0).present(has_sz);
			if (has_sz) out.i32(sz);
			out.present(want);
			for (int i = 0; want && i < sz; i++) size(out, changed(size(r.in)));
			return out.bytes();
		});
		on(server, "EFIM_asizestruct64_om", r -> {
			boolean has_sz = present(r.in);
			List<Size> src = t.last_asizestruct8_i;
			Wire.Out out = r.out().i32(src.size()).present(has_sz);
			if (has_sz) out.i64(src.size());
			boolean want = present(r.in);
			out.present(want);
			for (int i = 0; want && i < src.size(); i++) size(out, src.get(i));
			return out.bytes();
		});

		// ain: n rows of 4 bytes (encrypted one by one); aout: n rows of 3 uint16, each the
		// big-endian pair of neighbouring ain bytes (ain[i][j] * 256 + ain[i][j + 1]).
		on(server, "EFIM_testTRPCPIA", r -> {
			boolean has_n = present(r.in);
			long n = has_n ? r.in.i32() & 0xffffffffL : 0;
			boolean want = present(r.in);
			int[][] ain = null;
			if (present(r.in)) {
				ain = new int[(int) n][4];
				for (int i = 0; i < n; i++)
					for (int j = 0; j < 4; j++) ain[i][j] = (int) r.in.num(1, r.in.enc);
			}
			Wire.Out out = r.out().i32((int) n).present(has_n);
			if (has_n) out.i32((int) n);
			out.present(want && ain != null);
			for (int i = 0; want && ain != null && i < n; i++)
				for (int j = 0; j < 3; j++) out.i16(ain[i][j] * 256 + ain[i][j + 1]);
			return out.bytes();
		});
		// Inputs int_param_2, float_param_2 (double), float_param_1 (float), int_param_1; each comes
		// back in the same order, ints + 1 and floats doubled; the result counts those present.
		on(server, "EFIM_testFloats", r -> {
			Integer i2 = present(r.in) ? r.in.i32() : null;
			Double f2 = present(r.in) ? r.in.f64() : null;
			Float f1 = present(r.in) ? r.in.f32() : null;
			Integer i1 = present(r.in) ? r.in.i32() : null;
			int present = (i2 != null ? 1 : 0) + (f2 != null ? 1 : 0) + (f1 != null ? 1 : 0) + (i1 != null ? 1 : 0);
			Wire.Out out = r.out().i32(present);
			out.present(i2 != null);
			if (i2 != null) out.i32(i2 + 1);
			out.present(f2 != null);
			if (f2 != null) out.f64(f2 * 2);
			out.present(f1 != null);
			if (f1 != null) out.f32(f1 * 2);
			out.present(i1 != null);
			if (i1 != null) out.i32(i1 + 1);
			return out.bytes();
		});
	}

	/** Registers a call whose input must be read to its last byte, or the call fails. */
	static void on(PrintServer server, final String name, final PrintServer.Call call)
	{
		server.on(name, r -> {
			byte[] reply = call.call(r);
			if (r.in.remaining() != 0) throw new IllegalArgumentException(name + ": " + r.in.remaining() + " input bytes left");
			return reply;
		});
	}

	/** A presence byte: 16 present, 0 absent; any other value fails the call. */
	static boolean present(Wire.In in)
	{
		int b = in.buf[in.pos++];
		if (b != 0 && b != 16) throw new IllegalArgumentException("presence byte " + b + " at " + (in.pos - 1));
		return b != 0;
	}

	/** From version 2 on, each element of a pointer array has its own presence byte. */
	static boolean elementPresent(Wire.In in)
	{
		return in.version < 2 || present(in);
	}

	static Efim efim(Wire.In in)
	{
		Efim e = new Efim();
		e.s = present(in) ? in.str() : null;
		e.n = in.i32();
		return e;
	}

	static void efim(Wire.Out out, Efim e)
	{
		out.optStr(e.s).i32(e.n);
	}

	static List<Efim> efims(Wire.In in, int count, boolean pointers)
	{
		List<Efim> l = new ArrayList<Efim>();
		for (int i = 0; i < count; i++) l.add(!pointers || elementPresent(in) ? efim(in) : null);
		return l;
	}

	static Efim changed(Efim e)
	{
		if (e == null) return null;
		Efim c = new Efim();
		c.s = e.s == null ? null : e.s.toUpperCase();
		c.n = e.n + 1;
		return c;
	}

	static List<Efim> changed(List<Efim> l)
	{
		List<Efim> c = new ArrayList<Efim>();
		for (Efim e : l) c.add(changed(e));
		return c;
	}

	/**
	 * The reply of the struct array calls: result (the count), the count argument, then the array
	 * with at most cap elements of src; pointer arrays give each element a presence byte.
	 */
	static Wire.Out listReply(Wire.Out out, List<Efim> src, int cap, boolean has_count, boolean want, boolean pointers)
	{
		int count = Math.min(cap, src.size());
		out.i32(count).present(has_count);
		if (has_count) out.i32(count);
		out.present(want);
		for (int i = 0; want && i < count; i++) {
			Efim e = src.get(i);
			if (pointers && out.version >= 2) out.present(e != null);
			if (e != null) efim(out, e);
		}
		return out;
	}

	/** A fixed grid of n int32s comes back reversed, each + 1; the result is the inputs' sum. */
	static byte[] grid(PrintServer.Request r, int n)
	{
		int[] v = new int[n];
		int sum = 0;
		for (int i = 0; i < n; i++) sum += v[i] = r.in.i32();
		Wire.Out out = r.out().i32(sum);
		for (int i = n - 1; i >= 0; i--) out.i32(v[i] + 1);
		return out.bytes();
	}

	/** Count, presence byte, count int32s; the result is Arrays.hashCode of them (0 when absent). */
	static byte[] intsHash(PrintServer.Request r, long count)
	{
		int[] v = present(r.in) ? ints(r.in, (int) count) : null;
		return r.out().i32(Arrays.hashCode(v)).bytes();
	}

	static int[] ints(Wire.In in, int n)
	{
		int[] v = new int[n];
		for (int i = 0; i < n; i++) v[i] = in.i32();
		return v;
	}

	static Size size(Wire.In in)
	{
		Size m = new Size();
		m.i = in.i64();
		m.h = present(in) ? ints(in, (int) m.i) : null;
		m.g = in.i32();
		m.f = present(in) ? ints(in, m.g) : null;
		m.e = in.i16();
		m.d = present(in) ? ints(in, m.e) : null;
		m.c = (byte) in.num(1, in.enc);
		m.b = present(in) ? ints(in, m.c) : null;
		m.a = in.i32();
		return m;
	}

	static void size(Wire.Out out, Size m)
	{
		out.i64(m.i);
		ints(out, m.h);
		out.i32(m.g);
		ints(out, m.f);
		out.i16(m.e);
		ints(out, m.d);
		out.num(m.c & 0xff, 1, out.enc);
		ints(out, m.b);
		out.i32(m.a);
	}

	static void ints(Wire.Out out, int[] v)
	{
		out.present(v != null);
		for (int i = 0; v != null && i < v.length; i++) out.i32(v[i]);
	}

	static Size changed(Size m)
	{
		Size c = new Size();
		c.a = m.a + 1;
		c.b = plusOne(m.b);
		c.c = m.c;
		c.d = plusOne(m.d);
		c.e = m.e;
		c.f = plusOne(m.f);
		c.g = m.g;
		c.h = plusOne(m.h);
		c.i = m.i;
		return c;
	}

	static int[] plusOne(int[] v)
	{
		if (v == null) return null;
		int[] c = new int[v.length];
		for (int i = 0; i < v.length; i++) c[i] = v[i] + 1;
		return c;
	}
}
