package com.brirolor.harmony_core;

import java.nio.charset.StandardCharsets;

/**
 * The call protocol's byte coding, shared by every generated call and struct.
 *
 * Integers are written most significant byte first. From protocol version 10 on, a value written
 * with the encrypt flag 1 has each of its bytes passed through encryptByte, and is read back
 * through decryptByte. Strings are copied by the callers and end with a 0 byte. Floats are
 * written as 64 bytes of text below version 7, and as their IEEE bits from version 7 on; floats
 * are never encrypted.
 */
public class EFRPCUtility
{
	/** Mask of the byte coding used for encrypted fields; the same step undoes it. */
	private static final int CRYPT_MASK = 0xA5;

	public static final int FLOAT_TEXT_SIZE = 64;

	/** The next value of the handle's call counter; 0 when the handle has no socket. */
	public static long getFishCounter(HarmonyServerHandle handle)
	{
		if (handle == null || handle.m_socket == null) return 0;
		return handle.m_socket.nextFish();
	}

	/** Length of a string up to its first 0 byte, or the whole array if it has none. */
	public static int bytestrlen(byte[] s)
	{
		if (s == null) return 0;
		int n = 0;
		while (n < s.length && s[n] != 0) n++;
		return n;
	}

	public static byte encryptByte(byte b, HarmonyServerHandle handle)
	{
		// XOR with one mask is its own inverse, so decryptByte is the same step: 0x41 becomes 0xE4
		// and back.
		return (byte) (b ^ CRYPT_MASK);
	}

	public static byte decryptByte(byte b, HarmonyServerHandle handle)
	{
		return (byte) (b ^ CRYPT_MASK);
	}

	private static boolean crypted(int version, int encrypt)
	{
		// Below version 10 the encrypt flag is ignored.
		return version >= 10 && encrypt == 1;
	}

	private static void put(byte[] buf, int off, long value, int size, int version, HarmonyServerHandle handle, int encrypt)
	{
		for (int i = 0; i < size; i++) {
			// Most significant byte first; only the low size bytes are kept, so int32 0x12345678
			// gives 12 34 56 78.
			byte b = (byte) (value >>> (8 * (size - 1 - i)));
			buf[off + i] = crypted(version, encrypt) ? encryptByte(b, handle) : b;
		}
	}

	private static long get(byte[] buf, int off, int size, int version, HarmonyServerHandle handle, int encrypt)
	{
		long value = 0;
		for (int i = 0; i < size; i++) {
			byte b = crypted(version, encrypt) ? decryptByte(buf[off + i], handle) : buf[off + i];
			// The & 0xff stops sign extension, so the value is unsigned until the caller narrows
			// it.
			value = (value << 8) | (b & 0xff);
		}
		return value;
	}

	public static void int16ToBuffer(byte[] buf, int off, short value, int version, HarmonyServerHandle handle, int encrypt)
	{
		put(buf, off, value, 2, version, handle, encrypt);
	}

	public static void int32ToBuffer(byte[] buf, int off, int value, int version, HarmonyServerHandle handle, int encrypt)
	{
		put(buf, off, value, 4, version, handle, encrypt);
	}

	public static void uint32ToBuffer(byte[] buf, int off, long value, int version, HarmonyServerHandle handle, int encrypt)
	{
		put(buf, off, value, 4, version, handle, encrypt);
	}

	public static void int64ToBuffer(byte[] buf, int off, long value, int version, HarmonyServerHandle handle, int encrypt)
	{
		put(buf, off, value, 8, version, handle, encrypt);
	}

	public static void uint64ToBuffer(byte[] buf, int off, long value, int version, HarmonyServerHandle handle, int encrypt)
	{
		put(buf, off, value, 8, version, handle, encrypt);
	}

	/** A boolean takes 4 bytes: 1 for true, 0 for false. */
	public static void booleanToBuffer(byte[] buf, int off, boolean value, int version, HarmonyServerHandle handle, int encrypt)
	{
		put(buf, off, value ? 1 : 0, 4, version, handle, encrypt);
	}

	public static short bufferToint16(byte[] buf, int off, int version, HarmonyServerHandle handle, int encrypt)
	{
		// The short cast restores the sign: FF FE reads as -2 here and 65534 from bufferTouint16.
		return (short) get(buf, off, 2, version, handle, encrypt);
	}

	public static int bufferTouint16(byte[] buf, int off, int version, HarmonyServerHandle handle, int encrypt)
	{
		return (int) get(buf, off, 2, version, handle, encrypt);
	}

	public static int bufferToint32(byte[] buf, int off, int version, HarmonyServerHandle handle, int encrypt)
	{
		return (int) get(buf, off, 4, version, handle, encrypt);
	}

	public static long bufferTouint32(byte[] buf, int off, int version, HarmonyServerHandle handle, int encrypt)
	{
		// Kept in a long so 0 to 4294967295 stays positive.
		return get(buf, off, 4, version, handle, encrypt);
	}

	public static long bufferToint64(byte[] buf, int off, int version, HarmonyServerHandle handle, int encrypt)
	{
		return get(buf, off, 8, version, handle, encrypt);
	}

	public static long bufferTouint64(byte[] buf, int off, int version, HarmonyServerHandle handle, int encrypt)
	{
		// Same bits as bufferToint64; values above Long.MAX_VALUE read negative.
		return get(buf, off, 8, version, handle, encrypt);
	}

	public static boolean bufferToboolean(byte[] buf, int off, int version, HarmonyServerHandle handle, int encrypt)
	{
		// Any nonzero value reads as true.
		return get(buf, off, 4, version, handle, encrypt) != 0;
	}

	/**
	 * Reads a 0-terminated string at off, decrypting it where the version and flag say so. The
	 * result keeps the terminator when zeroTerminator is set; consumed[0] gets the bytes read,
	 * terminator included.
	 */
	public static byte[] bufferToString(byte[] buf, int off, boolean zeroTerminator, int version, HarmonyServerHandle handle, int[] consumed, int encrypt)
	{
		int n = 0;
		// Stops at the buffer end when there's no 0 byte; consumed[0] is still n + 1.
		while (off + n < buf.length) {
			// Each byte is decrypted before the 0 test, since an encrypted terminator isn't 0 on
			// the wire.
			byte b = crypted(version, encrypt) ? decryptByte(buf[off + n], handle) : buf[off + n];
			if (b == 0) break;
			n++;
		}
		// The extra byte left 0 by the new array is the terminator.
		byte[] s = new byte[zeroTerminator ? n + 1 : n];
		for (int i = 0; i < n; i++) {
			s[i] = crypted(version, encrypt) ? decryptByte(buf[off + i], handle) : buf[off + i];
		}
		if (consumed != null && consumed.length > 0) consumed[0] = n + 1;
		return s;
	}

	private static void floatText(byte[] buf, int off, String text)
	{
		byte[] t = text.getBytes(StandardCharsets.US_ASCII);
		for (int i = 0; i < FLOAT_TEXT_SIZE; i++) {
			// At most 63 text bytes are copied, so the field always ends with a 0 byte; longer
			// text is cut.
			buf[off + i] = i < t.length && i < FLOAT_TEXT_SIZE - 1 ? t[i] : 0;
		}
	}

	private static String floatText(byte[] buf, int off)
	{
		int n = 0;
		while (n < FLOAT_TEXT_SIZE && buf[off + n] != 0) n++;
		return new String(buf, off, n, StandardCharsets.US_ASCII).trim();
	}

	/** Text form, below version 7: the value's decimal text in a 64-byte field, 0-padded. */
	public static void float32ToBuffer(byte[] buf, int off, float value)
	{
		floatText(buf, off, Float.toString(value));
	}

	public static float bufferTofloat32(byte[] buf, int off)
	{
		return Float.parseFloat(floatText(buf, off));
	}

	public static void float64ToBuffer(byte[] buf, int off, double value)
	{
		floatText(buf, off, Double.toString(value));
	}

	public static double bufferTofloat64(byte[] buf, int off)
	{
		return Double.parseDouble(floatText(buf, off));
	}

	/** Binary form, from version 7 on: the IEEE 754 bits, 4 bytes. */
	public static void trpc_encode_float32(byte[] buf, int off, float value)
	{
		// Version 0 and flag 0, so the binary floats are never encrypted.
		put(buf, off, Float.floatToIntBits(value), 4, 0, null, 0);
	}

	public static float trpc_decode_float32(byte[] buf, int off)
	{
		return Float.intBitsToFloat((int) get(buf, off, 4, 0, null, 0));
	}

	/** Binary form, from version 7 on: the IEEE 754 bits, 8 bytes. */
	public static void trpc_encode_float64(byte[] buf, int off, double value)
	{
		put(buf, off, Double.doubleToLongBits(value), 8, 0, null, 0);
	}

	public static double trpc_decode_float64(byte[] buf, int off)
	{
		return Double.longBitsToDouble(get(buf, off, 8, 0, null, 0));
	}
}
