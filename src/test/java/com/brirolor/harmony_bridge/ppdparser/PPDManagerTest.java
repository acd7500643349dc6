package com.brirolor.harmony_bridge.ppdparser;

import static org.junit.Assert.*;

import com.brirolor.harmony_core.HarmonyAttrKeyConstraint;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyKey;
import com.brirolor.harmony_core.HarmonyResultEnum;
import com.brirolor.harmony_core.HarmonyValue;
import org.junit.Test;

public class PPDManagerTest
{
	static final String PPD = String.join("\n",
			"*PPD-Adobe: \"4.3\"", "*% two groups, three options, one constraint",
			"*OpenGroup: General/General", "*OpenUI *PageSize/Page Size: PickOne", "*DefaultPageSize: Letter",
			"*PageSize Letter/US Letter: \"<</PageSize[612 792]>>setpagedevice\"",
			"*PageSize A4/A4: \"<</PageSize[595 842]>>setpagedevice\"", "*CloseUI: *PageSize",
			"*OpenUI *MediaType/Media Type: PickOne", "*DefaultMediaType: Plain",
			"*MediaType Plain/Plain Paper: \"<</MediaType(Plain)>>setpagedevice\"",
			"*MediaType Transparency/Transparency: \"", "  <</MediaType(Transparency)>>setpagedevice\"", "*End",
			"*CloseUI: *MediaType", "*CloseGroup: General",
			"*OpenGroup: Finishing/Finishing", "*OpenUI *Duplex/Two-Sided: PickOne", "*DefaultDuplex: None",
			"*Duplex None/Off: \"<</Duplex false>>setpagedevice\"",
			"*Duplex DuplexNoTumble/Long Edge: \"<</Duplex true>>setpagedevice\"", "*CloseUI: *Duplex",
			"*CloseGroup: Finishing", "*UIConstraints: *Duplex *MediaType Transparency");
	final PPDManager ppd = new PPDManager(PPD);

	static String s(byte[] b) { return new String(b); }

	@Test
	public void groupsKeysAndValues()
	{
		byte[][][] names = new byte[1][][];
		byte[][][] types = new byte[1][][];
		int[] len = new int[1];
		assertEquals(0, ppd.getGroupsForScope("ps".getBytes(), names, len));
		assertEquals(2, len[0]);
		assertEquals("Finishing", s(names[0][1]));
		assertEquals(0, ppd.getAttributeKeys("ps/Finishing\0".getBytes(), names, types, new int[1][], len));
		assertEquals(1, len[0]);
		assertEquals("Duplex", s(names[0][0]));
		assertEquals("PickOne", s(types[0][0]));
		HarmonyKey[][] keys = new HarmonyKey[1][];
		assertEquals(0, ppd.getAttributeKeysEx("ps".getBytes(), keys, types, len));
		assertEquals(3, len[0]);
		assertEquals("Media Type", s(keys[0][1].pretty_name));

		HarmonyValue[][] values = new HarmonyValue[1][];
		int[][] flags = new int[1][];
		assertEquals(0, ppd.getAttributeValuesEx("ps/MediaType".getBytes(), values, flags, len));
		assertEquals(2, len[0]);
		assertEquals("Transparency", s(values[0][1].name));
		assertEquals("Plain Paper", s(values[0][0].pretty_name));
		assertArrayEquals(new int[] {1, 0}, flags[0]);
	}

	@Test
	public void constraints()
	{
		byte[][] name = new byte[1][], value = new byte[1][];
		byte[][][] damaged = new byte[1][][];
		int[] count = new int[1];
		// long-edge duplex against the default plain paper holds
		assertEquals(0, ppd.checkConstraint("ps/Duplex".getBytes(), "DuplexNoTumble".getBytes(), name, value, damaged, count));
		assertEquals(0, count[0]);

		HarmonyAttributes attrs = new HarmonyAttributes();
		attrs.num_attributes = 2;
		attrs.keys = new byte[][] {"MediaType".getBytes(), "Duplex".getBytes()};
		attrs.values = new byte[][] {"Transparency".getBytes(), "DuplexNoTumble".getBytes()};
		HarmonyAttributes[][] broken = new HarmonyAttributes[1][];
		assertEquals(HarmonyResultEnum.HARMONY_RESULT_CONSTRAINTS_VIOLATED, ppd.checkConstraints(attrs, null, broken, count));
		assertEquals(1, count[0]);
		assertEquals("Duplex", s(broken[0][0].keys[0]));
		assertEquals("Transparency", s(broken[0][0].values[1]));

		HarmonyAttrKeyConstraint[][] kc = new HarmonyAttrKeyConstraint[1][];
		assertEquals(0, ppd.getKeyConstraint("ps/MediaType".getBytes(), kc, count));
		assertEquals(1, count[0]);
		assertEquals("Duplex", s(kc[0][0].key));
		assertEquals("", s(kc[0][0].value));
		assertEquals("Transparency", s(kc[0][0].constrained_value));
	}

	@Test
	public void errors()
	{
		assertEquals(HarmonyResultEnum.HARMONY_RESULT_NO_SUCH_SCOPE, ppd.validGroupScope("joblog".getBytes()));
		assertEquals(HarmonyResultEnum.HARMONY_RESULT_NO_SUCH_SCOPE, ppd.validGroupScope("ps/Duplex".getBytes()));
		assertEquals(HarmonyResultEnum.HARMONY_RESULT_KEY_NOT_FOUND, ppd.getAttributeKey("ps/Staple".getBytes(), new HarmonyKey[1], new byte[1][]));
		assertEquals(HarmonyResultEnum.HARMONY_RESULT_VALUE_NOT_FOUND, ppd.checkConstraint("ps/Duplex".getBytes(), "Tumble".getBytes(),
				new byte[1][], new byte[1][], new byte[1][][], new int[1]));
		assertEquals(HarmonyResultEnum.HARMONY_RESULT_BAD_PARAM, ppd.getAttributeValues("ps/Duplex".getBytes(), null, new int[1][], new int[1]));
	}
}
