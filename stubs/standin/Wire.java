package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The stand-in's own reader and writer for the call protocol's byte coding: numbers most
 * significant byte first, presence bytes 16/0, 0-terminated strings, encrypted fields passed
 * byte by byte through the protocol's mask, floats as 64 bytes of text below version 7 and as
 * IEEE bits from 7 on.
 */
public class Wire
{
	static final int MASK = 0xA5;

	/** Reads a call's input. */
	public static class In
	{
		public final byte[] buf;
		public int pos;
		public final int version;
		/** Whether fields sent with the handle's encrypt flag are encrypted. */
		public final boolean enc;

		public In(byte[] buf, int version)
		{
			this.buf = buf == null ? new byte[0] : buf;
			this.version = version;
			this.enc = version >= 10 && version < 12;
		}

		public boolean present() { return buf[pos++] != 0; }
		public int remaining() { return buf.length - pos; }

		long num(int size, boolean crypt)
		{
			long v = 0;
			for (int i = 0; i < size; i++) {
				int b = buf[pos++] & 0xff;
				if (crypt) b ^= MASK;
				v = (v << 8) | b;
			}
			return v;
		}

		public short i16() { return (short) num(2, enc); }
		public int i32() { return (int) num(4, enc); }
		public long i64() { return num(8, enc); }
		public boolean bool() { return num(4, enc) != 0; }

		/** A 0-terminated string; crypt says whether it was sent encrypted. */
		public String str(boolean crypt)
		{
			ByteArrayOutputStream s = new ByteArrayOutputStream();
			while (true) {
				int b = buf[pos++] & 0xff;
				if (crypt) b ^= MASK;
				if (b == 0) break;
				s.write(b);
			}
			return new String(s.toByteArray(), StandardCharsets.ISO_8859_1);
		}

		public String str() { return str(enc); }
		/** Credentials are encrypted from version 12 on, and below it as other fields. */
		public String cred() { return str(version >= 12 || enc); }
		/** A presence byte and, when present, a string; null when absent. */
		public String optStr() { return present() ? str() : null; }

		public double f64()
		{
			if (version < 7) return Double.parseDouble(text());
			return Double.longBitsToDouble(num(8, false));
		}

		public float f32()
		{
			if (version < 7) return Float.parseFloat(text());
			return Float.intBitsToFloat((int) num(4, false));
		}

		String text()
		{
			int n = 0;
			while (n < 64 && buf[pos + n] != 0) n++;
			String t = new String(buf, pos, n, StandardCharsets.US_ASCII).trim();
			pos += 64;
			return t;
		}
	}

	/** Builds a reply. */
	public static class Out
	{
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();
		public final int version;
		public final boolean enc;

		public Out(int version)
		{
			this(version, version >= 10 && version < 12);
		}

		public Out(int version, boolean enc)
		{
			this.version = version;
			this.enc = enc;
		}

		public Out(In in)
		{
			this(in.version);
		}

		public Out present(boolean p) { out.write(p ? 16 : 0); return this; }
		public Out raw(int b) { out.write(b); return this; }

		Out num(long v, int size, boolean crypt)
		{
			for (int i = size - 1; i >= 0; i--) {
				int b = (int) (v >>> (8 * i)) & 0xff;
				out.write(crypt ? b ^ MASK : b);
			}
			return this;
		}

		public Out i16(int v) { return num(v, 2, enc); }
		public Out i32(int v) { return num(v, 4, enc); }
		public Out i64(long v) { return num(v, 8, enc); }
		public Out bool(boolean v) { return num(v ? 1 : 0, 4, enc); }

		public Out str(String s, boolean crypt)
		{
			for (byte b : s.getBytes(StandardCharsets.ISO_8859_1)) out.write(crypt ? (b ^ MASK) & 0xff : b);
			out.write(crypt ? MASK : 0);
			return this;
		}

		public Out str(String s) { return str(s, enc); }
		public Out cred(String s) { return str(s, version >= 12 || enc); }
		/** A presence byte and, when s is not null, the string. */
		public Out optStr(String s) { present(s != null); return s == null ? this : str(s); }

		public Out f64(double v)
		{
			if (version < 7) return text(Double.toString(v));
			return num(Double.doubleToLongBits(v), 8, false);
		}

		public Out f32(float v)
		{
			if (version < 7) return text(Float.toString(v));
			return num(Float.floatToIntBits(v), 4, false);
		}

		Out text(String t)
		{
			byte[] b = t.getBytes(StandardCharsets.US_ASCII);
			for (int i = 0; i < 64; i++) out.write(i < b.length ? b[i] : 0);
			return this;
		}

		public byte[] bytes() { return out.toByteArray(); }
	}
}
