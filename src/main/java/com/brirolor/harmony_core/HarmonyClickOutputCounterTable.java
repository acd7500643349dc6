package com.brirolor.harmony_core;

    /**
     *  datastructure for click output
     */
public class HarmonyClickOutputCounterTable {
        /**
         * Version text for this output table layout of 18 fields, 72 bytes on the wire.
         */
        public static final String HARMONY_CLICK_COUNTER_VERSION = "1.00";       /* version identification                     */

        public int PowerOnLifeTime; /**< Number of power on cycles since start of life. */

        public int MediaType;   /**< Media type */
        /**
         * The minimum and maximum weight are given in grams per square meter. Nothing here checks
         * that the minimum is at most the maximum.
         */
        public int MediaMinimumWeight;    /**< In grams/Square meter */
        public int MediaMaximumWeight;    /**< In grams/Square meter */

        /**
         * Here 0 is stated to mean no value. Any other int passes through the codecs unchanged.
         */
        public int MediaSize;  /**< Standard size plain media, 0 = no value. */
        public int MediaDimUnit;      /**< Dimension units:0 = inches, 1 = milimeters, 2 = pixel */
        public int MediaMinDimFeed;   /**< Minimum dimension in feed direction. */
        public int MediaMaxDimFeed;       /**< Maximum dimension in feed direction. */
        public int MediaMinDimXFeed;      /**< Minimum dimension in cross feed direction. */
        public int MediaMaxDimXFeed;      /**< Maximum dimension in cross feed direction. */
        /**
         * The codes include -1 for unknown and 0 for empty. Both are sent as ordinary signed ints.
         */
        public int MediaColor;    /**< output. 1->GRAY-SCALE, 2->FULL-COLOR, 3->HIGHLIGHT-COLOR, -1->UNKNOWN, 0-> ""*/
        public int DuplexSimplex;     /**< output. 0 -> '', 1 -> SIMPLEX, 2 -> DUPLEX	*/
        /**
         * The codes differ from MediaColor: full color is 4 here but 2 there, and highlight color
         * is 5 here but 3 there. Do not copy values between the two fields without mapping them.
         */
        public int Color;         /**< , -1-> UNKNOWN, 4-> FULL-COLOR, 5-> HIGHLIGHT-COLOR, 1-> GRAY-SCALE, 0-> "" */
        /**
         * Unlike the input table, 0 is a listed value meaning empty. The codes are not contiguous,
         * with 130 after 4.
         */
        public int Source;      /**< 0 = "", 1 = AUTOMATIC, 2 = MANUAL, 3 = PRINTER1, 4 = PRINTER2, 130 =PRINTER3 (reserved) output*/
        public int Units;	/**< Units for CalculatedByFiery. 1 = INCHES_SQ - OPTIONAL */
        public int CalculatedByFiery;    /**< Is the area CalculatedByFiery? - OPTIONAL */

        /**
         * The counter spans this field and LeastSignificantCount. Each is carried as a 32-bit
         * unsigned word by the encode and decode methods.
         */
        public long MostSignificantCount;     /**< 64-bit number of impressions (most significant value) */
        public long LeastSignificantCount;     /**< 64-bit number of impressions (least significant value) */


        //  RPC function calculates the size of the packaged Structure
        // @param self the structure to measure
        // @param version the protocol version; it does not change the size
        //  @return Returns the exact size of the Structure, given as an assumption that the structure is Static

        public int trpc_CLIENT_tally_struct_HarmonyClickOutputCounterTable_size (HarmonyClickOutputCounterTable self, int version
         ){
             int i_size_so_far=0;

            // There are 18 fields of 4 bytes each, for a total of 72. The long counter halves also
            // count as 4 bytes each. This total must match the bytes written by encode and skipped
            // by decode. self and version do not affect the result.
            i_size_so_far +=4;    //PowerOnLifeTime
            i_size_so_far +=4;    //MediaType
            i_size_so_far +=4;    //MediaMinimumWeight
            i_size_so_far +=4;    //MediaMaximumWeight
            i_size_so_far +=4;    //MediaSize
            i_size_so_far +=4;    //MediaDimUnit
            i_size_so_far +=4;    //MediaMinDimFeed
            i_size_so_far +=4;    //MediaMaxDimFeed
            i_size_so_far +=4;    //MediaMinDimXFeed
            i_size_so_far +=4;    //MediaMaxDimXFeed
            i_size_so_far +=4;    //MediaColor
            i_size_so_far +=4;    //DuplexSimplex
            i_size_so_far +=4;    //Color
            i_size_so_far +=4;    //Source
            i_size_so_far +=4;    //Units
            i_size_so_far +=4;    //CalculatedByFiery
            i_size_so_far +=4;    //MostSignificantCount
            i_size_so_far +=4;    //LeastSignificantCount
            return i_size_so_far;
        }

         // Function transferring this structure to encoded input buffer, returns the position after it
        public int trpc_CLIENT_encode_struct_HarmonyClickOutputCounterTable_as_input  ( HarmonyClickOutputCounterTable self, int version, byte[] pc_buffer, int
        l_buffer_pos, HarmonyServerHandle handle, int encrypt) {

            // This table uses the same reverse-declaration wire order as the input table: the
            // counter halves first, then Color and MediaColor between Source and the media
            // dimensions, then the weights and MediaType, then PowerOnLifeTime last. The decode
            // method depends on this exact sequence.
            EFRPCUtility.uint32ToBuffer(pc_buffer, l_buffer_pos, self.LeastSignificantCount, version, handle, encrypt);		//LeastSignificantCount
            l_buffer_pos += 4;

           // The high counter half immediately follows the low half. Swapping these two calls
           // swaps the halves on the reading side.
           EFRPCUtility.uint32ToBuffer(pc_buffer, l_buffer_pos, self.MostSignificantCount, version, handle, encrypt);		//MostSignificantCount
           l_buffer_pos += 4;

    // The remaining fields are written as signed 32-bit ints, each advancing the position by 4.
    EFRPCUtility.int32ToBuffer(pc_buffer, l_buffer_pos, self.CalculatedByFiery, version, handle, encrypt);		//CalculatedByFiery
    l_buffer_pos += 4;

    EFRPCUtility.int32ToBuffer(pc_buffer, l_buffer_pos, self.Units, version, handle, encrypt);		//Units
    l_buffer_pos += 4;

    EFRPCUtility.int32ToBuffer(pc_buffer, l_buffer_pos, self.Source, version, handle, encrypt);		//Source
    l_buffer_pos += 4;

    // Color sits between Source and DuplexSimplex on the wire, unlike its place in the field
    // declarations. Decode reads it at this same position.
    EFRPCUtility.int32ToBuffer(pc_buffer, l_buffer_pos, self.Color, version, handle, encrypt);		//Color
    l_buffer_pos += 4;

    EFRPCUtility.int32ToBuffer(pc_buffer, l_buffer_pos, self.DuplexSimplex, version, handle, encrypt);		//DuplexSimplex
    l_buffer_pos += 4;

    // MediaColor follows DuplexSimplex and precedes the dimensions. It is a separate field from
    // Color, and its codes differ: full color is 2 here and 4 in Color.
    EFRPCUtility.int32ToBuffer(pc_buffer, l_buffer_pos, self.MediaColor, version, handle, encrypt);		//MediaColor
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

    // The maximum weight is written before the minimum, the reverse of their declaration order,
    // and decode expects the same.
    EFRPCUtility.int32ToBuffer(pc_buffer, l_buffer_pos, self.MediaMaximumWeight, version, handle, encrypt);		//MediaMaximumWeight
    l_buffer_pos += 4;

    EFRPCUtility.int32ToBuffer(pc_buffer, l_buffer_pos, self.MediaMinimumWeight, version, handle, encrypt);		//MediaMinimumWeight
    l_buffer_pos += 4;

    EFRPCUtility.int32ToBuffer(pc_buffer, l_buffer_pos, self.MediaType, version, handle, encrypt);		//MediaType
    l_buffer_pos += 4;

    EFRPCUtility.int32ToBuffer(pc_buffer, l_buffer_pos, self.PowerOnLifeTime, version, handle, encrypt);		//PowerOnLifeTime
    l_buffer_pos += 4;

    // The returned position is the start plus 72. For example, 0 returns 72.
    return l_buffer_pos;
    }

/**
     *  Function transferring encoded output buffer to this structure
     *  @return the buffer position after the decoded structure
     */

    public int trpc_CLIENT_decode_struct_HarmonyClickOutputCounterTable_from_output(
            HarmonyClickOutputCounterTable self,
            boolean zero_terminator, int version, byte[] pc_buffer,
            int l_buffer_pos, int skip, int mode,
            HarmonyServerHandle handle, int encrypt) {

        // both mode cases decode the same way; with skip set the structure is only stepped over
        if(0 == (mode & 4) ){

            // With a nonzero skip the structure is stepped over. The position then
            // only moves past its 72 bytes, and self is not modified.
            if (0 == skip) {
                // Reads follow exactly the encode order: LeastSignificantCount,
                // MostSignificantCount, CalculatedByFiery, Units, Source, Color, DuplexSimplex,
                // MediaColor, the four dimensions from max cross feed down to min feed,
                // MediaDimUnit, MediaSize, the maximum then minimum weight, MediaType, and
                // PowerOnLifeTime.
                self.LeastSignificantCount = EFRPCUtility.bufferTouint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//LeastSignificantCount
                l_buffer_pos = l_buffer_pos + 4 ;
                self.MostSignificantCount = EFRPCUtility.bufferTouint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//MostSignificantCount
                l_buffer_pos = l_buffer_pos + 4 ;
                self.CalculatedByFiery = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//CalculatedByFiery
                l_buffer_pos = l_buffer_pos + 4 ;
                self.Units = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//Units
                l_buffer_pos = l_buffer_pos + 4 ;
                self.Source = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//Source
                l_buffer_pos = l_buffer_pos + 4 ;
                self.Color = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//Color
                l_buffer_pos = l_buffer_pos + 4 ;
                self.DuplexSimplex = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//DuplexSimplex
                l_buffer_pos = l_buffer_pos + 4 ;
                self.MediaColor = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//MediaColor
                l_buffer_pos = l_buffer_pos + 4 ;
                self.MediaMaxDimXFeed = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//MediaMaxDimXFeed
                l_buffer_pos = l_buffer_pos + 4 ;
                self.MediaMinDimXFeed = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//MediaMinDimXFeed
                l_buffer_pos = l_buffer_pos + 4 ;
                self.MediaMaxDimFeed = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//MediaMaxDimFeed
                l_buffer_pos = l_buffer_pos + 4 ;
                self.MediaMinDimFeed = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//MediaMinDimFeed
                l_buffer_pos = l_buffer_pos + 4 ;
                self.MediaDimUnit = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//MediaDimUnit
                l_buffer_pos = l_buffer_pos + 4 ;
                self.MediaSize = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//MediaSize
                l_buffer_pos = l_buffer_pos + 4 ;
                self.MediaMaximumWeight = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//MediaMaximumWeight
                l_buffer_pos = l_buffer_pos + 4 ;
                self.MediaMinimumWeight = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//MediaMinimumWeight
                l_buffer_pos = l_buffer_pos + 4 ;
                self.MediaType = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//MediaType
                l_buffer_pos = l_buffer_pos + 4 ;
                self.PowerOnLifeTime = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//PowerOnLifeTime
                l_buffer_pos = l_buffer_pos + 4 ;
            }
            else{
                // The skip distance is the full table size, 18 fields × 4 = 72 bytes, as reported
                // by the tally method. A start of 100 therefore returns 172. This differs from the
                // 52 bytes of the input table, so the two tables cannot share skip constants.
                l_buffer_pos = l_buffer_pos + 4  +  4  +  4  +  4  +  4  +  4  +  4  +  4  +  4 + 4  +  4  +  4  + 4  +  4 + 4  +  4  +  4  +  4;
             }

        }
        else if (0 == skip) {
            // With bit 4 of mode set, the read sequence is identical to the other mode branch.
            // Layout changes must be applied to both.
            self.LeastSignificantCount = EFRPCUtility.bufferTouint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//LeastSignificantCount
            l_buffer_pos = l_buffer_pos + 4 ;
            self.MostSignificantCount = EFRPCUtility.bufferTouint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//MostSignificantCount
            l_buffer_pos = l_buffer_pos + 4 ;
            self.CalculatedByFiery = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//CalculatedByFiery
            l_buffer_pos = l_buffer_pos + 4 ;
            self.Units = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//Units
            l_buffer_pos = l_buffer_pos + 4 ;
            self.Source = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//Source
            l_buffer_pos = l_buffer_pos + 4 ;
            self.Color = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//Color
            l_buffer_pos = l_buffer_pos + 4 ;
            self.DuplexSimplex = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//DuplexSimplex
            l_buffer_pos = l_buffer_pos + 4 ;
            self.MediaColor = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//MediaColor
            l_buffer_pos = l_buffer_pos + 4 ;
            self.MediaMaxDimXFeed = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//MediaMaxDimXFeed
            l_buffer_pos = l_buffer_pos + 4 ;
            self.MediaMinDimXFeed = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//MediaMinDimXFeed
            l_buffer_pos = l_buffer_pos + 4 ;
            self.MediaMaxDimFeed = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//MediaMaxDimFeed
            l_buffer_pos = l_buffer_pos + 4 ;
            self.MediaMinDimFeed = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//MediaMinDimFeed
            l_buffer_pos = l_buffer_pos + 4 ;
            self.MediaDimUnit = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//MediaDimUnit
            l_buffer_pos = l_buffer_pos + 4 ;
            self.MediaSize = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//MediaSize
            l_buffer_pos = l_buffer_pos + 4 ;
            self.MediaMaximumWeight = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//MediaMaximumWeight
            l_buffer_pos = l_buffer_pos + 4 ;
            self.MediaMinimumWeight = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//MediaMinimumWeight
            l_buffer_pos = l_buffer_pos + 4 ;
            self.MediaType = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//MediaType
            l_buffer_pos = l_buffer_pos + 4 ;
            self.PowerOnLifeTime = EFRPCUtility.bufferToint32 (pc_buffer, l_buffer_pos, version, handle, encrypt) ;		//PowerOnLifeTime
            l_buffer_pos = l_buffer_pos + 4 ;
        }
        else{
            // The same 72-byte skip as the other mode branch.
            l_buffer_pos = l_buffer_pos + 4  +  4  +  4  +  4  +  4  +  4  +  4  +  4  +  4 + 4  +  4  +  4  + 4  +  4 + 4  +  4  +  4  +  4;
        }
        // The position always ends 72 bytes past where it started, whether the fields were read or
        // skipped.
        return l_buffer_pos;

    }

    

    }
