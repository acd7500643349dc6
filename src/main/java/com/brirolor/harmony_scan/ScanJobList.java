package com.brirolor.harmony_scan;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * A list of scan jobs: n jobs, each with its id and its attributes. Wire form: n (4 bytes), then
 * for each job its id (4 bytes) and its ScanAttributes.
 */
public class ScanJobList {

	public int[] job_ids = null;
	public ScanAttributes[] attributes = null;
	public int n = 0;

	/**
	 * Reads the list at offset into l; with skip nonzero the bytes are stepped over and l is left
	 * as it is. Returns the position after the list.
	 */
	public int trpc_CLIENT_decode_struct_ScanJobList_from_output(ScanJobList l, boolean zero_terminator, int toVersion, byte[] buffer, int offset, int skip, int mode, HarmonyServerHandle serverhandle, int encryption)
	{
		int n = EFRPCUtility.bufferToint32(buffer, offset, toVersion, serverhandle, encryption);
		int pos = offset + 4;
		int[] job_ids = new int[n];
		ScanAttributes[] attributes = new ScanAttributes[n];
		for (int i = 0; i < n; i++) {
			// The id comes before its attributes, which start 4 bytes later.
			job_ids[i] = EFRPCUtility.bufferToint32(buffer, pos, toVersion, serverhandle, encryption);
			attributes[i] = new ScanAttributes();
			// Always decoded with skip 0 into a new object, so only the outer skip decides whether
			// l changes. One job with no attributes takes 4 + 4 + 4 = 12 bytes.
			pos = attributes[i].trpc_CLIENT_decode_struct_ScanAttributes_from_output(attributes[i], zero_terminator, toVersion, buffer, pos + 4, 0, mode, serverhandle, encryption);
		}
		if (skip == 0) {
			l.n = n;
			l.job_ids = job_ids;
			l.attributes = attributes;
		}
		return pos;
	}
}
