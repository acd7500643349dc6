/*
 * Exercises HarmonyEFIM's named-dictionary calls over the inherited `handle`: write, read by key
 * and by index, delete a key or a whole dictionary, save to and load from files, encrypt, and
 * enumerate. Most calls are tried blocking, with a null ticket and the status returned directly,
 * and also with a HarmonyNBTicket, whose status is read through `done`. Save and load resolve file
 * names inside `EfimDictCalls.dictdir`, which the file tests point at the per-test temporary
 * folder. Dictionaries and keys are byte strings, and a failed lookup is expected to give -1.
 */
package com.brirolor.harmony_efim;

import static org.junit.Assert.*;

import com.brirolor.harmony_core.HarmonyNBTicket;
import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import standin.EfimDictCalls;
import standin.StandInTest;

public class EfimDictTest extends StandInTest
{
	/**
	 * Gives each test a new empty directory that is removed afterwards, so files saved by one test
	 * cannot be loaded by another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	HarmonyEFIM efim = new HarmonyEFIM();

	/**
	 * The names used here are plain ASCII, so the bytes match on any default charset.
	 */
	static byte[] b(String s) { return s.getBytes(); }

	/** Waits for the ticket and gives the call's result. */
	static int done(HarmonyNBTicket t)
	{
		// Waits until the call has finished, because the result is only known after the reply is
		// in.
		t.block();
		// Starts at 9 rather than 0, so `assertEquals(0, done(t))` fails if check_progress never
		// writes the result.
		int[] rc = { 9 };
		t.check_progress(null, null, rc);
		return rc[0];
	}

	@Test
	public void writesThenReadsBackTwoKeys()
	{
		// With a null ticket the call runs blocking and its return value is the final status.
		assertEquals(0, efim.dictWrite(handle, b("d"), b("color"), b("cyan"), null));
		HarmonyNBTicket t = new HarmonyNBTicket();
		// With a ticket, both the returned value and the result reported through the ticket are
		// checked.
		assertEquals(0, efim.dictWrite(handle, b("d"), b("size"), b("A4"), t));
		assertEquals(0, done(t));

		// A one-element array serves as the out slot; dictRead stores the value in `value[0]`.
		byte[][] value = new byte[1][];
		assertEquals(0, efim.dictRead(handle, b("d"), b("color"), value, null));
		assertEquals("cyan", new String(value[0]));
		t = new HarmonyNBTicket();
		// The return value is ignored here; the status comes from the ticket, and `value[0]` is
		// overwritten with the new value.
		efim.dictRead(handle, b("d"), b("size"), value, t);
		assertEquals(0, done(t));
		assertEquals("A4", new String(value[0]));
	}

	@Test
	public void readsByIndex()
	{
		efim.dictWrite(handle, b("d"), b("one"), b("1"), null);
		efim.dictWrite(handle, b("d"), b("two"), b("2"), null);
		byte[][] key = new byte[1][], value = new byte[1][];
		// Index 1 gives "two", so indexes are expected to follow write order, with "one" at 0 and
		// "two" at 1.
		assertEquals(0, efim.dictReadIndex(handle, b("d"), 1, key, value, null));
		assertEquals("two", new String(key[0]));
		assertEquals("2", new String(value[0]));
		HarmonyNBTicket t = new HarmonyNBTicket();
		efim.dictReadIndex(handle, b("d"), 0, key, value, t);
		assertEquals(0, done(t));
		assertEquals("one", new String(key[0]));
		assertEquals("1", new String(value[0]));
	}

	@Test
	public void deletesAKeyThenTheDictionary()
	{
		efim.dictWrite(handle, b("d"), b("a"), b("1"), null);
		efim.dictWrite(handle, b("d"), b("b"), b("2"), null);
		assertEquals(0, efim.dictDeleteKey(handle, b("d"), b("a"), null));
		byte[][] value = new byte[1][];
		// The failed read must leave the freshly made slot null, not hand back a stale or empty
		// value.
		assertEquals(-1, efim.dictRead(handle, b("d"), b("a"), value, null));
		assertNull(value[0]);
		// Deleting "a" leaves the other key of the same dictionary in place.
		assertEquals(0, efim.dictRead(handle, b("d"), b("b"), value, null));

		HarmonyNBTicket t = new HarmonyNBTicket();
		efim.dictDelete(handle, b("d"), t);
		assertEquals(0, done(t));
		// After dictDelete, any key of "d" reads as -1.
		assertEquals(-1, efim.dictRead(handle, b("d"), b("b"), value, null));
	}

	@Test
	public void enumeratesWrittenAndLoadedDictionaries()
	{
		// `dictdir` is static, so each test that saves must point it at its own folder first.
		EfimDictCalls.dictdir = folder.getRoot();
		HarmonyNBTicket t = new HarmonyNBTicket();
		efim.dictWrite(handle, b("written"), b("y"), b("20"), t);
		assertEquals(0, done(t));
		assertEquals(0, efim.dictSave(handle, b("written"), b("w.txt"), null));
		// Loading the saved file under a new name makes a second dictionary with the same
		// contents.
		assertEquals(0, efim.dictLoad(handle, b("loaded"), b("w.txt"), null));
		EFIMDictList[] list = new EFIMDictList[1];
		assertEquals(0, efim.dictEnumerateDicts(handle, list, null));
		// The enumeration is expected in creation order: "written" first, then "loaded".
		assertEquals(2, list[0].n);
		assertEquals("written", new String(list[0].dictname[0]));
		assertEquals("loaded", new String(list[0].dictname[1]));

		byte[][] value = new byte[1][];
		efim.dictRead(handle, b("loaded"), b("y"), value, null);
		assertEquals("20", new String(value[0]));

		t = new HarmonyNBTicket();
		efim.dictLoad(handle, b("other"), b("w.txt"), t);
		assertEquals(0, done(t));
		EFIMDictList[] list2 = new EFIMDictList[1];
		t = new HarmonyNBTicket();
		efim.dictEnumerateDicts(handle, list2, t);
		assertEquals(0, done(t));
		// Loading the same file a second time, as "other", raises the count from 2 to 3.
		assertEquals(3, list2[0].n);
		// a caller that passes no list gets the status only
		assertEquals(0, efim.dictEnumerateDicts(handle, null, null));
	}

	@Test
	public void savesToTheFolderMasksOnceEncryptedAndLoadsBack() throws Exception
	{
		EfimDictCalls.dictdir = folder.getRoot();
		efim.dictWrite(handle, b("d"), b("k"), b("v"), null);
		assertEquals(0, efim.dictSave(handle, b("d"), b("d.txt"), null));
		// The plain save format is one `key=value` line ending in a newline: "k=v\n", which is 4
		// bytes.
		assertEquals("k=v\n", new String(Files.readAllBytes(new File(folder.getRoot(), "d.txt").toPath())));

		HarmonyNBTicket t = new HarmonyNBTicket();
		efim.dictEncrypt(handle, b("d"), t);
		assertEquals(0, done(t));
		t = new HarmonyNBTicket();
		efim.dictSave(handle, b("d"), b("e.txt"), t);
		assertEquals(0, done(t));
		byte[] masked = Files.readAllBytes(new File(folder.getRoot(), "e.txt").toPath());
		// The encrypted file keeps that length of 4 bytes, but its first byte is no longer 'k'.
		assertEquals(4, masked.length);
		assertNotEquals('k', masked[0]);
		// reads still give the plain value
		byte[][] value = new byte[1][];
		efim.dictRead(handle, b("d"), b("k"), value, null);
		assertEquals("v", new String(value[0]));

		// what was saved loads back under another name, unmasked and still marked
		assertEquals(0, efim.dictLoad(handle, b("copy"), b("e.txt"), null));
		efim.dictRead(handle, b("copy"), b("k"), value, null);
		assertEquals("v", new String(value[0]));
		assertEquals(0, efim.dictSave(handle, b("copy"), b("f.txt"), null));
		// Saving the loaded copy gives exactly the bytes of e.txt, so the encrypted mark survives
		// the load and the masking is applied once, the same way.
		assertArrayEquals(masked, Files.readAllBytes(new File(folder.getRoot(), "f.txt").toPath()));
		assertEquals(-1, efim.dictLoad(handle, b("none"), b("missing.txt"), null));
	}

	@Test
	public void missingKeysDictionariesAndIndexesGiveErrors()
	{
		efim.dictWrite(handle, b("d"), b("k"), b("v"), null);
		byte[][] key = new byte[1][], value = new byte[1][];
		assertEquals(-1, efim.dictRead(handle, b("d"), b("nokey"), value, null));
		assertEquals(-1, efim.dictRead(handle, b("nodict"), b("k"), value, null));
		// "d" holds one key, so index 1 is already out of range and `key[0]` stays null.
		assertEquals(-1, efim.dictReadIndex(handle, b("d"), 1, key, value, null));
		assertNull(key[0]);
		// A negative index is refused just like one past the end.
		assertEquals(-1, efim.dictReadIndex(handle, b("d"), -1, key, value, null));
		assertEquals(-1, efim.dictDeleteKey(handle, b("d"), b("nokey"), null));
		assertEquals(-1, efim.dictDelete(handle, b("nodict"), null));
		assertEquals(-1, efim.dictEncrypt(handle, b("nodict"), null));
		assertEquals(-1, efim.dictSave(handle, b("nodict"), b("f"), null));
		// a read with no place for the value gets only the status
		assertEquals(0, efim.dictRead(handle, b("d"), b("k"), null, null));
		// The handle is valid here, so a null dictionary name gives the ordinary -1 rather than
		// -12.
		assertEquals(-1, efim.dictWrite(handle, null, b("k"), b("v"), null));
	}

	@Test
	public void noHandleGivesMinus12()
	{
		byte[][] value = new byte[1][];
		// Every call below gets -12 when the handle is null, whatever its other arguments are.
		assertEquals(-12, efim.dictWrite(null, b("d"), b("k"), b("v"), null));
		assertEquals(-12, efim.dictRead(null, b("d"), b("k"), value, null));
		assertEquals(-12, efim.dictReadIndex(null, b("d"), 0, value, value, null));
		assertEquals(-12, efim.dictLoad(null, b("d"), b("k=v"), null));
		assertEquals(-12, efim.dictDelete(null, b("d"), null));
		assertEquals(-12, efim.dictDeleteKey(null, b("d"), b("k"), null));
		assertEquals(-12, efim.dictSave(null, b("d"), b("f"), null));
		assertEquals(-12, efim.dictEncrypt(null, b("d"), null));
		assertEquals(-12, efim.dictEnumerateDicts(null, new EFIMDictList[1], null));
	}
}
