package com.brirolor.harmony_bridge.ppdparser;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAttrKeyConstraint;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyKey;
import com.brirolor.harmony_core.HarmonyResultEnum;
import com.brirolor.harmony_core.HarmonyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The print settings of one device, read from the PPD text an older server gives for it, answered
 * the way BridgeATTR asks.
 *
 * The PPD lines read: *OpenGroup / *CloseGroup (groups), *OpenUI *Key/Text: Type / *CloseUI
 * (option keys), *DefaultKey: Choice (defaults), *Key Choice/Text: "..." inside an OpenUI
 * (choices) and *UIConstraints: *Key1 [Choice1] *Key2 [Choice2]; a constraint without a choice
 * stands for any choice but None, False or Off. Every other line is skipped.
 *
 * Scopes are text, ended by the array's end or a 0 byte: "ps" is all print settings, "ps/Group"
 * one group, and "ps/Key" one option key. Keys inside HarmonyAttributes are the bare key names.
 * Results are HarmonyResultEnum codes; an output holder passed as null gives BAD_PARAM.
 */
public class PPDManager
{
	public static final String SCOPE = "ps";

	/**
	 * name and pretty are the spec split at '/'; type is the OpenUI value; group is null outside
	 * any OpenGroup. choices holds {name, pretty} in PPD order.
	 */
	private static class Key
	{
		String name, pretty, type, group;
		final List<String[]> choices = new ArrayList<>();
	}

	private final List<String> groups = new ArrayList<>();
	/**
	 * LinkedHashMap keeps PPD order for listings and defaultSettings; a key opened twice is
	 * replaced but keeps its first position.
	 */
	private final Map<String, Key> keys = new LinkedHashMap<>();
	/**
	 * Keyed by bare key name; entries may exist for keys that have no OpenUI.
	 */
	private final Map<String, String> defaults = new HashMap<>();
	// each one {key1, choice1, key2, choice2}, "" for "any choice"
	private final List<String[]> constraints = new ArrayList<>();

	public PPDManager(String ppdText)
	{
		String group = null;
		Key open = null;
		boolean inQuote = false;
		// Lines are split at LF or CRLF.
		for (String line : ppdText.split("\r?\n")) {
			// a quoted value that runs over several lines ends at the line holding its closing quote
			if (inQuote) {
				// Skips until a line holding a quote; that line is skipped too.
				inQuote = line.indexOf('"') < 0;
				continue;
			}
			int colon = line.indexOf(':');
			// Comment lines ("*%"), lines not starting with '*' and lines without a colon are
			// skipped.
			if (!line.startsWith("*") || line.startsWith("*%") || colon < 0) continue;
			String head = line.substring(1, colon).trim(), value = line.substring(colon + 1).trim();
			// A value that opens a quote without closing it on this line makes the following lines
			// be skipped.
			inQuote = value.startsWith("\"") && value.indexOf('"', 1) < 0;
			// "*OpenUI *Duplex/Two-Sided: PickOne" gives word "OpenUI", spec "*Duplex/Two-Sided",
			// name "Duplex", pretty "Two-Sided" and type "PickOne".
			int sp = head.indexOf(' ');
			String word = sp < 0 ? head : head.substring(0, sp);
			String spec = sp < 0 ? "" : head.substring(sp + 1).trim();
			if (word.equals("OpenGroup")) {
				group = name(value);
				groups.add(group);
			} else if (word.equals("CloseGroup")) {
				group = null;
			} else if (word.equals("OpenUI")) {
				open = new Key();
				// substring(1) drops the key's leading '*'.
				open.name = name(spec.substring(1));
				open.pretty = pretty(spec.substring(1));
				open.type = value;
				open.group = group;
				keys.put(open.name, open);
			} else if (word.equals("CloseUI")) {
				open = null;
			} else if (word.equals("UIConstraints")) {
				String[] c = {"", "", "", ""};
				int n = -2;
				// n moves by 2 for each starred word, so only the first two keys are kept; a plain
				// word fills the choice after its key, and words before the first key are ignored.
				// "*Duplex *PageSize A5" gives {"Duplex", "", "PageSize", "A5"}.
				for (String part : value.split("\\s+")) {
					if (part.startsWith("*")) {
						n += 2;
						if (n < 4) c[n] = part.substring(1);
					} else if (n >= 0 && n < 4) c[n + 1] = part;
				}
				constraints.add(c);
			} else if (word.startsWith("Default") && word.length() > 7) {
				defaults.put(word.substring(7), value);
			} else if (open != null && word.equals(open.name) && !spec.isEmpty()) {
				open.choices.add(new String[] {name(spec), pretty(spec)});
			}
		}
	}

	private static String name(String spec)
	{
		int slash = spec.indexOf('/');
		return slash < 0 ? spec : spec.substring(0, slash);
	}

	private static String pretty(String spec)
	{
		// With no '/' the display text is the name itself.
		int slash = spec.indexOf('/');
		return slash < 0 ? spec : spec.substring(slash + 1);
	}

	private static String text(byte[] b)
	{
		// Null gives "", the same as an empty scope.
		return b == null ? "" : new String(b, 0, EFRPCUtility.bytestrlen(b));
	}

	private static byte[][] bytes(List<String> list)
	{
		byte[][] out = new byte[list.size()][];
		for (int i = 0; i < out.length; i++) out[i] = list.get(i).getBytes();
		return out;
	}

	/** The keys of a group scope, or null when the scope is none. */
	private List<Key> keysOf(byte[] scope)
	{
		// Null for a scope that is neither "ps" nor a known group; "ps" gives every key.
		if (validGroupScope(scope) != HarmonyResultEnum.HARMONY_RESULT_OK) return null;
		String s = text(scope);
		List<Key> list = new ArrayList<>();
		for (Key k : keys.values()) {
			if (s.equals(SCOPE) || s.equals(SCOPE + "/" + k.group)) list.add(k);
		}
		return list;
	}

	/** The key a key scope names, or null. */
	private Key keyOf(byte[] scope)
	{
		String s = text(scope);
		// "ps/Duplex" gives the key Duplex; "ps" itself and unknown keys give null.
		return s.startsWith(SCOPE + "/") ? keys.get(s.substring(SCOPE.length() + 1)) : null;
	}

	private String valueOf(Key k)
	{
		String d = defaults.get(k.name);
		// The PPD default if there is one, else the first choice, else null; a default is not
		// checked against the choices.
		return d != null ? d : k.choices.isEmpty() ? null : k.choices.get(0)[0];
	}

	private static boolean matches(String value, String choice)
	{
		// A key with no value never matches, so its constraints never break.
		if (value == null) return false;
		if (!choice.isEmpty()) return value.equals(choice);
		return !value.equals("None") && !value.equals("False") && !value.equals("Off");
	}

	/** The constraints broken by the settings that involve one of the keys named. */
	private List<String[]> broken(Map<String, String> settings, List<String> named)
	{
		List<String[]> out = new ArrayList<>();
		for (String[] c : constraints) {
			// A constraint counts only if one of its keys is named and both sides match the
			// settings.
			if ((named.contains(c[0]) || named.contains(c[2]))
					&& matches(settings.get(c[0]), c[1]) && matches(settings.get(c[2]), c[3])) out.add(c);
		}
		return out;
	}

	private Map<String, String> defaultSettings()
	{
		Map<String, String> settings = new LinkedHashMap<>();
		// Every key in PPD order; the value is null for a key with no default and no choices.
		for (Key k : keys.values()) settings.put(k.name, valueOf(k));
		return settings;
	}

	private static HarmonyAttributes attributes(List<String[]> pairs)
	{
		HarmonyAttributes a = new HarmonyAttributes();
		a.num_attributes = pairs.size();
		a.keys = new byte[pairs.size()][];
		a.values = new byte[pairs.size()][];
		// locked is all false and subattrs all null.
		a.locked = new boolean[pairs.size()];
		a.subattrs = new HarmonyAttributes[pairs.size()];
		for (int i = 0; i < pairs.size(); i++) {
			a.keys[i] = pairs.get(i)[0].getBytes();
			a.values[i] = pairs.get(i)[1] == null ? null : pairs.get(i)[1].getBytes();
		}
		return a;
	}

	/** OK for "ps" and "ps/Group" of a group of the PPD, NO_SUCH_SCOPE otherwise. */
	public int validGroupScope(byte[] scope)
	{
		String s = text(scope);
		// && binds tighter than ||: exactly "ps", or "ps/" followed by a known group.
		return s.equals(SCOPE) || s.startsWith(SCOPE + "/") && groups.contains(s.substring(SCOPE.length() + 1))
				? HarmonyResultEnum.HARMONY_RESULT_OK : HarmonyResultEnum.HARMONY_RESULT_NO_SUCH_SCOPE;
	}

	/** The groups of "ps"; a group holds no groups. */
	public int getGroupsForScope(byte[] scope, byte[][][] out_names, int[] out_len)
	{
		if (out_names == null || out_len == null) return HarmonyResultEnum.HARMONY_RESULT_BAD_PARAM;
		// Any other scope, even an unknown one, gives an empty list with OK.
		out_names[0] = bytes(text(scope).equals(SCOPE) ? groups : new ArrayList<>());
		out_len[0] = out_names[0].length;
		return HarmonyResultEnum.HARMONY_RESULT_OK;
	}

	/** The keys of a group scope with their PPD types (PickOne, PickMany, Boolean); the flags are 0. */
	public int getAttributeKeys(byte[] scope, byte[][][] out_names, byte[][][] out_types, int[][] out_flags, int[] out_len)
	{
		if (out_names == null || out_types == null || out_flags == null || out_len == null) return HarmonyResultEnum.HARMONY_RESULT_BAD_PARAM;
		List<Key> list = keysOf(scope);
		if (list == null) return HarmonyResultEnum.HARMONY_RESULT_NO_SUCH_SCOPE;
		out_names[0] = new byte[list.size()][];
		out_types[0] = new byte[list.size()][];
		out_flags[0] = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			out_names[0][i] = list.get(i).name.getBytes();
			out_types[0][i] = list.get(i).type.getBytes();
		}
		out_len[0] = list.size();
		return HarmonyResultEnum.HARMONY_RESULT_OK;
	}

	/** As getAttributeKeys, each key with its display text. */
	public int getAttributeKeysEx(byte[] scope, HarmonyKey[][] out_keys, byte[][][] out_types, int[] out_len)
	{
		if (out_keys == null || out_types == null || out_len == null) return HarmonyResultEnum.HARMONY_RESULT_BAD_PARAM;
		List<Key> list = keysOf(scope);
		if (list == null) return HarmonyResultEnum.HARMONY_RESULT_NO_SUCH_SCOPE;
		out_keys[0] = new HarmonyKey[list.size()];
		out_types[0] = new byte[list.size()][];
		for (int i = 0; i < list.size(); i++) {
			out_keys[0][i] = key(list.get(i));
			out_types[0][i] = list.get(i).type.getBytes();
		}
		out_len[0] = list.size();
		return HarmonyResultEnum.HARMONY_RESULT_OK;
	}

	private static HarmonyKey key(Key k)
	{
		HarmonyKey key = new HarmonyKey();
		key.name = k.name.getBytes();
		key.pretty_name = k.pretty.getBytes();
		return key;
	}

	/** The key of a key scope and its type. */
	public int getAttributeKey(byte[] scope, HarmonyKey[] out_key, byte[][] out_type)
	{
		if (out_key == null || out_type == null) return HarmonyResultEnum.HARMONY_RESULT_BAD_PARAM;
		Key k = keyOf(scope);
		// Also returned for "ps" and for group scopes.
		if (k == null) return HarmonyResultEnum.HARMONY_RESULT_KEY_NOT_FOUND;
		out_key[0] = key(k);
		out_type[0] = k.type.getBytes();
		return HarmonyResultEnum.HARMONY_RESULT_OK;
	}

	/** The choices of a key scope; flag 1 marks the PPD's default. */
	public int getAttributeValues(byte[] scope, byte[][][] out_values, int[][] out_flags, int[] out_num)
	{
		if (out_values == null || out_flags == null || out_num == null) return HarmonyResultEnum.HARMONY_RESULT_BAD_PARAM;
		Key k = keyOf(scope);
		if (k == null) return HarmonyResultEnum.HARMONY_RESULT_KEY_NOT_FOUND;
		out_values[0] = new byte[k.choices.size()][];
		out_flags[0] = new int[k.choices.size()];
		for (int i = 0; i < k.choices.size(); i++) {
			out_values[0][i] = k.choices.get(i)[0].getBytes();
			// A default that matches none of the choices leaves every flag 0.
			out_flags[0][i] = k.choices.get(i)[0].equals(valueOf(k)) ? 1 : 0;
		}
		out_num[0] = k.choices.size();
		return HarmonyResultEnum.HARMONY_RESULT_OK;
	}

	/** As getAttributeValues, each choice with its display text. */
	public int getAttributeValuesEx(byte[] scope, HarmonyValue[][] out_values, int[][] out_flags, int[] out_num)
	{
		byte[][][] names = new byte[1][][];
		int rc = getAttributeValues(scope, names, out_flags, out_num);
		if (rc != HarmonyResultEnum.HARMONY_RESULT_OK) return rc;
		// Checked after getAttributeValues, which by then has already filled out_flags and
		// out_num.
		if (out_values == null) return HarmonyResultEnum.HARMONY_RESULT_BAD_PARAM;
		// Not null: getAttributeValues has just found this key.
		List<String[]> choices = keyOf(scope).choices;
		out_values[0] = new HarmonyValue[choices.size()];
		for (int i = 0; i < choices.size(); i++) {
			out_values[0][i] = new HarmonyValue();
			out_values[0][i].name = names[0][i];
			out_values[0][i].pretty_name = choices.get(i)[1].getBytes();
		}
		return HarmonyResultEnum.HARMONY_RESULT_OK;
	}

	/**
	 * Checks the choice value for the key of a key scope against the other keys' defaults. When a
	 * constraint breaks: the keys it clashes with go to out_damaged with their count, the first of
	 * them and its value to out_name and out_value, and the result is CONSTRAINTS_VIOLATED.
	 */
	public int checkConstraint(byte[] scope, byte[] value, byte[][] out_name, byte[][] out_value, byte[][][] out_damaged, int[] io_count)
	{
		if (out_name == null || out_value == null || out_damaged == null || io_count == null) return HarmonyResultEnum.HARMONY_RESULT_BAD_PARAM;
		Key k = keyOf(scope);
		if (k == null) return HarmonyResultEnum.HARMONY_RESULT_KEY_NOT_FOUND;
		String v = text(value);
		boolean known = false;
		for (String[] c : k.choices) known |= c[0].equals(v);
		// The value must be one of the key's choices.
		if (!known) return HarmonyResultEnum.HARMONY_RESULT_VALUE_NOT_FOUND;
		Map<String, String> settings = defaultSettings();
		settings.put(k.name, v);
		List<String> damaged = new ArrayList<>();
		// Each damaged entry is the other key of a broken constraint: with {"Duplex", "",
		// "PageSize", "A5"}, setting Duplex to DuplexTumble while PageSize defaults to A5 names
		// PageSize.
		for (String[] c : broken(settings, List.of(k.name))) damaged.add(c[0].equals(k.name) ? c[2] : c[0]);
		out_damaged[0] = bytes(damaged);
		// io_count is written even when nothing breaks; out_name and out_value then stay as they
		// were.
		io_count[0] = damaged.size();
		if (damaged.isEmpty()) return HarmonyResultEnum.HARMONY_RESULT_OK;
		out_name[0] = damaged.get(0).getBytes();
		// Never null, because a constraint breaks only when both its keys hold a value.
		out_value[0] = settings.get(damaged.get(0)).getBytes();
		return HarmonyResultEnum.HARMONY_RESULT_CONSTRAINTS_VIOLATED;
	}

	/**
	 * Checks the key/value settings in attrs, the other keys at their defaults. out_attrs, when
	 * given, gets the settings checked; out_constraints each broken constraint as its two key/value
	 * pairs, with their count. The result is CONSTRAINTS_VIOLATED when one breaks.
	 */
	public int checkConstraints(HarmonyAttributes attrs, HarmonyAttributes[] out_attrs, HarmonyAttributes[][] out_constraints, int[] out_count)
	{
		if (attrs == null || out_constraints == null || out_count == null) return HarmonyResultEnum.HARMONY_RESULT_BAD_PARAM;
		Map<String, String> settings = defaultSettings();
		List<String> named = new ArrayList<>();
		for (int i = 0; i < attrs.num_attributes; i++) {
			String key = text(attrs.keys[i]);
			// An unknown key returns at once with no output written; a key given twice keeps its
			// last value.
			if (!keys.containsKey(key)) return HarmonyResultEnum.HARMONY_RESULT_KEY_NOT_FOUND;
			// Values are not checked against the key's choices.
			settings.put(key, text(attrs.values[i]));
			named.add(key);
		}
		List<String[]> broken = broken(settings, named);
		out_constraints[0] = new HarmonyAttributes[broken.size()];
		for (int i = 0; i < broken.size(); i++) {
			String[] c = broken.get(i);
			out_constraints[0][i] = attributes(List.of(new String[] {c[0], settings.get(c[0])}, new String[] {c[2], settings.get(c[2])}));
		}
		out_count[0] = broken.size();
		// Holds every key of the PPD, not only those in attrs.
		if (out_attrs != null) {
			List<String[]> pairs = new ArrayList<>();
			for (Map.Entry<String, String> e : settings.entrySet()) pairs.add(new String[] {e.getKey(), e.getValue()});
			out_attrs[0] = attributes(pairs);
		}
		return broken.isEmpty() ? HarmonyResultEnum.HARMONY_RESULT_OK : HarmonyResultEnum.HARMONY_RESULT_CONSTRAINTS_VIOLATED;
	}

	/** The constraints of the PPD ("ps") or of one key (a key scope); an empty value is any choice. */
	public int getKeyConstraint(byte[] scope, HarmonyAttrKeyConstraint[][] out_constraints, int[] out_len)
	{
		if (out_constraints == null || out_len == null) return HarmonyResultEnum.HARMONY_RESULT_BAD_PARAM;
		// "ps" lists every constraint, and a key scope lists those with that key on either side;
		// any other scope gives KEY_NOT_FOUND.
		Key k = text(scope).equals(SCOPE) ? null : keyOf(scope);
		if (k == null && !text(scope).equals(SCOPE)) return HarmonyResultEnum.HARMONY_RESULT_KEY_NOT_FOUND;
		List<HarmonyAttrKeyConstraint> list = new ArrayList<>();
		for (String[] c : constraints) {
			if (k != null && !c[0].equals(k.name) && !c[2].equals(k.name)) continue;
			HarmonyAttrKeyConstraint kc = new HarmonyAttrKeyConstraint();
			kc.key = c[0].getBytes();
			kc.value = c[1].getBytes();
			kc.constrained_key = c[2].getBytes();
			kc.constrained_value = c[3].getBytes();
			list.add(kc);
		}
		out_constraints[0] = list.toArray(new HarmonyAttrKeyConstraint[0]);
		out_len[0] = list.size();
		return HarmonyResultEnum.HARMONY_RESULT_OK;
	}
}
