/*
 * Serializes an event record holding a 32-bit event_id and an optional byte string, message, for a
 * request and response wire format. The tally method predicts the encoded byte count. The encode
 * method writes the fields from a given offset and returns the offset just past them, and the
 * decode method reads them back or steps over them. All three must agree on one layout: four bytes
 * of id, then a presence byte, then the string with a terminating zero when it is present.
 */
package com.brirolor.harmony_core;

public class GASetupEvent
{
    public byte[] message = null;
    public int event_id = 0;

    /**
     * Counts the bytes the encoder will write: a 5-byte message gives 1 + 6 + 4 = 11, and a null
     * message gives 5. The fields are summed in a different order than they are written, which
     * only matters for the total.
     */
    public int trpc_CLIENT_tally_struct_GASetupEvent_size(GASetupEvent struct_GASetupEvent, int version)
    {
        int tally = 0;

        // presence flag
        tally += 1;

        if (struct_GASetupEvent.message != null)
        {
            tally += EFRPCUtility.bytestrlen(struct_GASetupEvent.message) + 1; // NULL terminated string.
        }

        tally += 4; // 4 bytes to store the event_id.

        return tally;
    }

    /**
     * The buffer must have room for the tally's count of bytes from pos, or an
     * ArrayIndexOutOfBoundsException is thrown. The id goes first because the decoder reads those
     * four bytes before the presence byte.
     */
    public int trpc_CLIENT_encode_struct_GASetupEvent_as_input(GASetupEvent struct_GASetupEvent, int version,
            byte[] buffer, int pos, HarmonyServerHandle handle, int encryption)
    {

        EFRPCUtility.int32ToBuffer(buffer, pos, struct_GASetupEvent.event_id, version, handle, encryption);
        pos += 4;

        // string encoding
        if(struct_GASetupEvent.message == null)
        {
            buffer[pos++] =0;
        }
        else
        {
            // The decoder treats any nonzero byte as present; 16 is the value written here.
            buffer[pos++] =16;

            int lclLen = EFRPCUtility.bytestrlen(struct_GASetupEvent.message);
            System.arraycopy(struct_GASetupEvent.message, 0, buffer, pos, lclLen);

            // Both branches give the string lclLen + 1 bytes, so pos ends in the same place. Only
            // with version 10 or later and encryption equal to 1 are the copied bytes and the
            // terminator passed through encryptByte, which is why the zero is placed before the
            // loop.
            if((version >= 10) && (encryption == 1))
            {
                buffer[pos + lclLen] = 0;

                for(int b = pos; b < pos + lclLen + 1; b++)
                    buffer[b] = EFRPCUtility.encryptByte(buffer[b], handle);

                pos += (lclLen + 1);
            }
            else
            {
                pos += lclLen;
                buffer[pos++] =0;
            }
        }


        return pos;
    }

    /**
     * Both halves of the mode test run the same steps, so for this struct only skip changes the
     * behaviour: zero stores the decoded fields, and nonzero advances pos past them.
     * bufferToString reports the bytes it consumed through size[0], and that count, not the string
     * length, moves pos.
     */
    public int trpc_CLIENT_decode_struct_GASetupEvent_from_output(GASetupEvent struct_GASetupEvent, boolean zero_terminator,
            int version, byte[] buffer, int pos, int skip, int mode, HarmonyServerHandle handle,
            int encryption)
    {
        if((mode & 4) != 0)
        {
            if(skip == 0)
            {
                struct_GASetupEvent.event_id = EFRPCUtility.bufferToint32(buffer, pos, version, handle, encryption);
                pos += 4;

                //Decoding for message.

                byte present = buffer[pos++];
                if(present != 0)
                {
                    int[] size = new int[1];

                    struct_GASetupEvent.message = EFRPCUtility.bufferToString(buffer, pos, zero_terminator, version, handle, size, encryption);
                    pos += size[0];
                }
                else
                {
                    struct_GASetupEvent.message = null;
                }
            }
            else
            {
                pos += 4;

                // Reading past message without storing it.
                byte present = buffer[pos++];
                if(present != 0)
                {
                    int[] size = new int[1];

                    EFRPCUtility.bufferToString(buffer, pos, zero_terminator, version, handle, size, encryption);
                    pos += size[0];
                }
            }

        }
        else
        {
            if(skip == 0)
            {
                struct_GASetupEvent.event_id = EFRPCUtility.bufferToint32(buffer, pos, version, handle, encryption);
                pos += 4;

                //Decoding for message.

                byte present = buffer[pos++];
                if(present != 0)
                {
                    int[] size = new int[1];

                    struct_GASetupEvent.message = EFRPCUtility.bufferToString(buffer, pos, zero_terminator, version, handle, size, encryption);
                    pos += size[0];
                }
                else
                {
                    struct_GASetupEvent.message = null;
                }
            }
            else
            {
                pos += 4;

                // Reading past message without storing it.
                byte present = buffer[pos++];
                if(present != 0)
                {
                    int[] size = new int[1];

                    EFRPCUtility.bufferToString(buffer, pos, zero_terminator, version, handle, size, encryption);
                    pos += size[0];
                }
            }
        }

        return pos;
    }
}
