package com.brirolor.harmony_core;

/**
 *  datastructure for click input
 */
public class HarmonyClickInputCounterTable {
    /**
     * Version text for this table layout. The 13-field, 52-byte layout used below is what it
     * identifies.
     */
    public static final String HARMONY_CLICK_COUNTER_VERSION = "1.00";       /* version identification                     */

    public int PowerOnLifeTime; /**< Number of power on cycles since start of life. */

    public int MediaSize;  /**< Standard size plain media */
    /**
     * Only the listed codes have a meaning given here. Nothing in this class checks the range.
     */
    public int MediaDimUnit;  /**< Dimension units:0 = inches, 1 = milimeters, 2 = pixel
                                  (possible values: 0,1,2,)*/
    public int MediaMinDimFeed;   /**< Minimum dimension in feed direction.   */
    public int MediaMaxDimFeed;       /**< Maximum dimension in feed direction.  */
    public int MediaMinDimXFeed;      /**< Minimum dimension in cross feed direction. */
    public int MediaMaxDimXFeed;      /**< Maximum dimension in cross feed direction. */
    /**
     * A value of 0 appears in the mapping but is not among the listed possible values. The codecs
     * pass any int through unchanged.
     */
    public int DuplexSimplex;     /**< input. 0 -> '', 1 -> SIMPLEX, 2 -> DUPLEX (possible values: 1,2)  */
    /**
     * The listed codes are not contiguous: 130 follows 4. Nothing here validates them.
     */
    public int Source;      /**< The printer DE input source. 1 = AUTOMATIC, 2 = MANUAL,
                                3 = PRINTER1, 4 = PRINTER2, 130 = PRINTER3 (reserved)*/
    public int Units;	/**< Units for CalculatedByFiery. 1 = INCHES_SQ */
    public int CalculatedByFiery;    /**< Is the area CalculatedByFiery? - OPTIONAL */

    /**
     * The counter value is split across this field and LeastSignificantCount, each carried as a
     * 32-bit unsigned word by the encode and decode methods.
     */
    public long MostSignificantCount;     /**< 64-bit 'click' input counter (most significant value) */
    public long LeastSignificantCount;     /**< 64-bit 'click' input counter (least significant value) */

    /**
     *  RPC function calculates the size of the packaged Structure
     * @param self the structure to measure
     * @param version the protocol version; it does not change the size
     * @return Returns the exact size of the Structure, given as an assumption that the structure is Static
     */
    public int trpc_CLIENT_tally_struct_HarmonyClickInputCounterTable_size(
            HarmonyClickInputCounterTable self, int version) {
        int i_size_so_far = 0;

        // Every field, including the two long counter halves, counts as 4 bytes on the wire. That
        // gives 13 × 4 = 52 bytes, which must equal what encode writes and what decode skips. The
        // result does not depend on self or version.
        i_size_so_far += 4;	//PowerOnLifeTime
        i_size_so_far += 4;	//MediaSize
        i_size_so_far += 4;	//MediaDimUnit
        i_size_so_far += 4;	//MediaMinDimFeed
        i_size_so_far += 4;	//MediaMaxDimFeed
        i_size_so_far += 4;	//MediaMinDimXFeed
        i_size_so_far += 4;	//MediaMaxDimXFeed
        i_size_so_far += 4;	//DuplexSimplex
        i_size_so_far += 4;	//Source
        i_size_so_far += 4;	//Units
        i_size_so_far += 4;	//CalculatedByFiery
        // MostSignificantCount and LeastSignificantCount are Java longs, but each takes only 4
        // bytes here, matching the uint32 calls in encode and decode.
        i_size_so_far += 4;	//MostSignificantCount
        i_size_so_far += 4;	//LeastSignificantCount
        return i_size_so_far;
    }

    /**
     *  Function transferring this structure to encoded input buffer
     *  @return the buffer position after the encoded structure
     */
    public int trpc_CLIENT_encode_struct_HarmonyClickInputCounterTable_as_input(HarmonyClickInputCounterTable self,
                                                                                int version, byte[] pc_buffer, int l_buffer_pos, HarmonyServerHandle
                                                                                        handle, int encrypt) {

        // Fields go out in the reverse of their declaration order, starting with
        // LeastSignificantCount and ending with PowerOnLifeTime. The decoder reads in this same
        // order, so reordering any pair here without matching the decode method shifts every later
        // field by four bytes.
        EFRPCUtility.uint32ToBuffer(pc_buffer, l_buffer_pos, self.LeastSignificantCount, version, handle, encrypt);		//LeastSignificantCount
        l_buffer_pos += 4;

        // The high half follows the low half on the wire. Swapping these two calls would swap the
        // halves seen by the reader.
        EFRPCUtility.uint32ToBuffer(pc_buffer, l_buffer_pos, self.MostSignificantCount, version, handle, encrypt);		//MostSignificantCount
        l_buffer_pos += 4;

        // From here on, the int fields are written as signed 32-bit values, each advancing the
        // position by exactly 4.
        EFRPCUtility.int32ToBuffer(pc_buffer, l_buffer_pos, self.CalculatedByFiery, version, handle, encrypt);		//CalculatedByFiery
        l_buffer_pos += 4;

        EFRPCUtility.int32ToBuffer(pc_buffer, l_buffer_pos, self.Units, version, handle, encrypt);		//Units
        l_buffer_pos += 4;

        EFRPCUtility.int32ToBuffer(pc_buffer, l_buffer_pos, self.Source, version, handle, encrypt);		//Source
        l_buffer_pos += 4;

        EFRPCUtility.int32ToBuffer(pc_buffer, l_buffer_pos, self.DuplexSimplex, version, handle, encrypt);		//DuplexSimplex
        l_buffer_pos += 4;

        EFRPCUtility.int32ToBuffer(pc_buffer, l_buffer_pos, self.MediaMaxDimXFeed, version, handle, encrypt);		//MediaMaxDimXFeed
        l_buffer_pos += 4;

        EFRPCUtility.int32ToBuffer(pc_buffer, l_buffer_pos, self.MediaMinDimXFeed, version, handle, encrypt);		//MediaMinDimXFeed
        l_buffer_pos += 4;

        EFRPCUtility.int32ToBuffer(pc_buffer, l_buffer_pos, self.MediaMaxDimFeed, version, handle, encrypt);		//MediaMaxDimFeed
        l_buffer_pos += 4;

        EFRPCUtility.int32ToBuffer(pc_buffer, l_buffer_pos, self.MediaMinDimFeed, version, handle, encrypt);		//MediaMinDimFeed
        l_buffer_pos += 4;

        EFRPCUtility.int32ToBuffer(pc_buffer, l_buffer_pos, self.MediaDimUnit, version, handle, encrypt);		//MediaDimUnit
        l_buffer_pos += 4;

        EFRPCUtility.int32ToBuffer(pc_buffer, l_buffer_pos, self.MediaSize, version, handle, encrypt);		//MediaSize
        l_buffer_pos += 4;

        EFRPCUtility.int32ToBuffer(pc_buffer, l_buffer_pos, self.PowerOnLifeTime, version, handle, encrypt);		//PowerOnLifeTime
        l_buffer_pos += 4;

        // The returned position is the start position plus 52, the size reported by the tally
        // method. For example, 0 returns 52.
        return l_buffer_pos;
    }

    /**
     *  Function transferring encoded output buffer to this structure
     *  @return the buffer position after the decoded structure
     */
    public int trpc_CLIENT_decode_struct_HarmonyClickInputCounterTable_from_output(
            HarmonyClickInputCounterTable self,
            boolean zero_terminator, int version, byte[] pc_buffer,
            int l_buffer_pos, int skip, int mode,
            HarmonyServerHandle handle, int encrypt) {

        // both mode cases decode the same way; with skip set the structure is only stepped over
        if (0 == (mode & 4)) {

            // A nonzero skip steps over this structure, so only the
            // position moves and self is left untouched.
            if (0 == skip) {
                // The read order must stay identical to the encode order: LeastSignificantCount
                // first, PowerOnLifeTime last.
                self.LeastSignificantCount = EFRPCUtility.bufferTouint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//LeastSignificantCount
                l_buffer_pos = l_buffer_pos + 4;
                self.MostSignificantCount = EFRPCUtility.bufferTouint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//MostSignificantCount
                l_buffer_pos = l_buffer_pos + 4;
                self.CalculatedByFiery = EFRPCUtility.bufferToint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//CalculatedByFiery
                l_buffer_pos = l_buffer_pos + 4;
                self.Units = EFRPCUtility.bufferToint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//Units
                l_buffer_pos = l_buffer_pos + 4;
                self.Source = EFRPCUtility.bufferToint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//Source
                l_buffer_pos = l_buffer_pos + 4;
                self.DuplexSimplex = EFRPCUtility.bufferToint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//DuplexSimplex
                l_buffer_pos = l_buffer_pos + 4;
                self.MediaMaxDimXFeed = EFRPCUtility.bufferToint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//MediaMaxDimXFeed
                l_buffer_pos = l_buffer_pos + 4;
                self.MediaMinDimXFeed = EFRPCUtility.bufferToint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//MediaMinDimXFeed
                l_buffer_pos = l_buffer_pos + 4;
                self.MediaMaxDimFeed = EFRPCUtility.bufferToint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//MediaMaxDimFeed
                l_buffer_pos = l_buffer_pos + 4;
                self.MediaMinDimFeed = EFRPCUtility.bufferToint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//MediaMinDimFeed
                l_buffer_pos = l_buffer_pos + 4;
                self.MediaDimUnit = EFRPCUtility.bufferToint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//MediaDimUnit
                l_buffer_pos = l_buffer_pos + 4;
                self.MediaSize = EFRPCUtility.bufferToint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//MediaSize
                l_buffer_pos = l_buffer_pos + 4;
                self.PowerOnLifeTime = EFRPCUtility.bufferToint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//PowerOnLifeTime
                l_buffer_pos = l_buffer_pos + 4;
            } else {
                // Stepping over the structure advances by the same 52 bytes the tally
                // method reports: 13 fields of 4 bytes each, so a start of 100 returns 152. Adding
                // a field means adding another 4 here and in both other methods.
                l_buffer_pos = l_buffer_pos + 4 + 4 + 4 + 4 + 4 + 4 + 4 + 4 + 4 + 4 + 4 + 4 + 4;
            }

        } else if (0 == skip) {
            // Once mode has bit 4 set, this branch reads exactly the same sequence as the
            // branch above. Both branches must be kept in step if the layout changes.
            self.LeastSignificantCount = EFRPCUtility.bufferTouint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//LeastSignificantCount
            l_buffer_pos = l_buffer_pos + 4;
            self.MostSignificantCount = EFRPCUtility.bufferTouint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//MostSignificantCount
            l_buffer_pos = l_buffer_pos + 4;
            self.CalculatedByFiery = EFRPCUtility.bufferToint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//CalculatedByFiery
            l_buffer_pos = l_buffer_pos + 4;
            self.Units = EFRPCUtility.bufferToint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//Units
            l_buffer_pos = l_buffer_pos + 4;
            self.Source = EFRPCUtility.bufferToint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//Source
            l_buffer_pos = l_buffer_pos + 4;
            self.DuplexSimplex = EFRPCUtility.bufferToint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//DuplexSimplex
            l_buffer_pos = l_buffer_pos + 4;
            self.MediaMaxDimXFeed = EFRPCUtility.bufferToint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//MediaMaxDimXFeed
            l_buffer_pos = l_buffer_pos + 4;
            self.MediaMinDimXFeed = EFRPCUtility.bufferToint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//MediaMinDimXFeed
            l_buffer_pos = l_buffer_pos + 4;
            self.MediaMaxDimFeed = EFRPCUtility.bufferToint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//MediaMaxDimFeed
            l_buffer_pos = l_buffer_pos + 4;
            self.MediaMinDimFeed = EFRPCUtility.bufferToint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//MediaMinDimFeed
            l_buffer_pos = l_buffer_pos + 4;
            self.MediaDimUnit = EFRPCUtility.bufferToint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//MediaDimUnit
            l_buffer_pos = l_buffer_pos + 4;
            self.MediaSize = EFRPCUtility.bufferToint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//MediaSize
            l_buffer_pos = l_buffer_pos + 4;
            self.PowerOnLifeTime = EFRPCUtility.bufferToint32(pc_buffer, l_buffer_pos, version, handle, encrypt);		//PowerOnLifeTime
            l_buffer_pos = l_buffer_pos + 4;
        } else {
            // Same 52-byte skip as the other mode branch.
            l_buffer_pos = l_buffer_pos + 4 + 4 + 4 + 4 + 4 + 4 + 4 + 4 + 4 + 4 + 4 + 4 + 4;
        }
        // In every path the position advances by exactly 52 bytes, whether the fields were read or
        // skipped.
        return l_buffer_pos;

    }


}
