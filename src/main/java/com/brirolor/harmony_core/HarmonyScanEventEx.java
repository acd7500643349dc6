/*
 * Holds one scan event (its ID, scan_job_index, an optional server handle and a HarmonyAttributes
 * collection) and converts it to and from a byte buffer. The tally method gives the byte count.
 * The encoder writes the attributes through HarmonyAttributes, then a one-byte handle marker, then
 * scan_job_index and ID, using EFRPCUtility for each 4-byte integer. The decoder reads the fields
 * back in that same order, so any change to the layout has to be made in all three methods
 * together.
 */
package com.brirolor.harmony_core;

/**
 * The HarmonyScanEventEx Object class for extended scan notification.
 * <p/>
 * This object contains an event ID and a collection of attribute
 * key/value pairs for one scan job.
 */
public class HarmonyScanEventEx
{
    public static final int MAX_SCAN_ATTR_VAL_LEN      = 80;
    public static final int MAX_SCAN_ATTR_KEY_LEN      = 16;

    public static final int MAX_CTIME_LEN              = 32;
    public static final int MAX_FILENAME_LEN           = 32;
    public static final int MAX_USERNAME_LEN            = 32;

    public /*virtual*/ int ID = 0;
    public /*virtual*/ int scan_job_index = 0;

    /**
     * Only whether this field is null crosses the wire, as the marker byte.
     */
    public HarmonyServerHandle          server_handle;


    /**
     * Attributes for this event.
     */
    public HarmonyAttributes            attrs;

    /**
     * The fixed part is 9 bytes (two ints plus the marker), added to the attribute tally; with
     * attributes tallying 20 bytes the result is 29. event.attrs must be non-null, or this throws
     * NullPointerException.
     */
    public int trpc_CLIENT_tally_struct_HarmonyScanEventEx_size(HarmonyScanEventEx event, int version)
    {
        int size = 0;
        size += 4; // ID
        size += 4; // scan_job_index
        size++;    // server_handle presence marker; the handle itself adds no bytes
        size += event.attrs.trpc_CLIENT_tally_struct_HarmonyAttributes_size(event.attrs, version);
        return size;
    }

    /**
     * Returns the position just past ID. Example: if the attribute encoding ends at 20, the marker
     * goes at 20, scan_job_index at 21-24 and ID at 25-28, and 29 is returned.
     */
    public int trpc_CLIENT_encode_struct_HarmonyScanEventEx_as_input(HarmonyScanEventEx event, int version, byte[] buffer,
            int offset, HarmonyServerHandle handle, int encrypt)
    {
        int position = event.attrs.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(event.attrs,
                version, buffer, offset, handle, encrypt);
        if (event.server_handle == null) {
            buffer[position++] = 0;
        } else {
            // Any non-null handle is written as 16. The decoder only checks for zero versus
            // nonzero.
            buffer[position++] = 16;
        }
        // Encryption depends on version and encrypt; the decoder has to be given the same values.
        EFRPCUtility.int32ToBuffer(buffer, position, event.scan_job_index, version, handle, encrypt);
        position += 4;
        EFRPCUtility.int32ToBuffer(buffer, position, event.ID, version, handle, encrypt);
        position += 4;
        return position;
    }

    /**
     * Mode bit value 4 selects whether new attrs and server_handle objects are created. A nonzero
     * skip advances past every field without storing anything and passes 1 as the attribute
     * decoder's skip argument. Returns the position just after ID.
     */
    public int trpc_CLIENT_decode_struct_HarmonyScanEventEx_from_output(HarmonyScanEventEx event, boolean zero_terminator, int version,
            byte[] buffer, int offset, int skip, int mode, HarmonyServerHandle handle, int encrypt)
    {
        int position;
        if ((mode & 4) == 0) {
            if (skip == 0) {
                position = event.attrs.trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(event.attrs,
                        zero_terminator, version, buffer, offset, 0, 0, handle, encrypt);
                // A zero marker clears server_handle. Any other value leaves the current object in
                // place, because this path never allocates one.
                if (buffer[position++] == 0) {
                    event.server_handle = null;
                }
                event.scan_job_index = EFRPCUtility.bufferToint32(buffer, position, version, handle, encrypt);
                position += 4;
                event.ID = EFRPCUtility.bufferToint32(buffer, position, version, handle, encrypt);
                position += 4;
            } else {
                // The position still advances over the 9 fixed bytes, so the returned offset
                // matches the non-skip path.
                position = event.attrs.trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(event.attrs,
                        zero_terminator, version, buffer, offset, 1, 0, handle, encrypt);
                // skip the handle marker, scan_job_index and ID
                position++;
                position += 4;
                position += 4;
            }
        } else if (skip == 0) {
            // mode bit 4: allocate fresh member objects while decoding
            event.attrs = new HarmonyAttributes();
            position = event.attrs.trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(event.attrs,
                    zero_terminator, version, buffer, offset, 0, 4, handle, encrypt);
            if (buffer[position++] == 0) {
                event.server_handle = null;
            } else {
                // The new handle is empty; no handle data is read from the buffer.
                event.server_handle = new HarmonyServerHandle();
            }
            event.scan_job_index = EFRPCUtility.bufferToint32(buffer, position, version, handle, encrypt);
            position += 4;
            event.ID = EFRPCUtility.bufferToint32(buffer, position, version, handle, encrypt);
            position += 4;
        } else {
            position = event.attrs.trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(event.attrs,
                    zero_terminator, version, buffer, offset, 1, 4, handle, encrypt);
            // skip the handle marker, scan_job_index and ID
            position++;
            position += 4;
            position += 4;
        }
        return position;
    }
}
