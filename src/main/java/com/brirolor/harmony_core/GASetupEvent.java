package com.brirolor.harmony_core;

public class GASetupEvent
{
    public byte[] message = null;
    public int event_id = 0;

    public int trpc_CLIENT_tally_struct_GASetupEvent_size(GASetupEvent struct_GASetupEvent, int version)
    {
        int tally = 0;

        // presence flag
        tally += 1;

        if (struct_GASetupEvent.message != null)
        {
            int stringSize = 0;
            int strLength = EFRPCUtility.bytestrlen(struct_GASetupEvent.message);
            stringSize += (strLength + 1); // NULL terminated string.
            tally += stringSize;
        }

        tally += 4; // 4 bytes to store the event_id.

        return tally;
    }

    public int trpc_CLIENT_encode_struct_GASetupEvent_as_input(GASetupEvent struct_GASetupEvent, int version,
            byte[] inbuf, int pos, HarmonyServerHandle handle, int encryption)
    {

        EFRPCUtility.int32ToBuffer(inbuf, pos, struct_GASetupEvent.event_id, version, handle, encryption);
        pos += 4;

        // string encoding
        if(struct_GASetupEvent.message == null)
        {
            inbuf[pos++] =0;
        }
        else
        {
            inbuf[pos++] =16;

            int lclLen = 0;

            lclLen = EFRPCUtility.bytestrlen(struct_GASetupEvent.message);
            System.arraycopy(struct_GASetupEvent.message, 0, inbuf, pos, lclLen);

            if((version >= 10) && (encryption == 1))
            {
                inbuf[pos + lclLen] = 0;

                for(int b = pos; b < pos + lclLen + 1; b++)
                    inbuf[b] = EFRPCUtility.encryptByte(inbuf[b], handle);

                pos += (lclLen + 1);
            }
            else
            {
                pos += lclLen;
                inbuf[pos++] =0;
            }
        }


        return pos;
    }

    public int trpc_CLIENT_decode_struct_GASetupEvent_from_output(GASetupEvent struct_GASetupEvent, boolean zero_terminator,
            int version, byte[] p_ret, int pos, int skip, int mode, HarmonyServerHandle handle,
            int encryption)
    {
        if((mode & 4) != 0)
        {
            if(skip == 0)
            {
                struct_GASetupEvent.event_id = EFRPCUtility.bufferToint32(p_ret, pos, version, handle, encryption);
                pos += 4;

                //Decoding for message.

                byte if_dep = p_ret[pos++];
                if(if_dep != 0)
                {
                    int[] size = new int[1];

                    struct_GASetupEvent.message = EFRPCUtility.bufferToString(p_ret, pos, zero_terminator, version, handle, size, encryption);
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
                byte if_dep = p_ret[pos++];
                if(if_dep != 0)
                {
                    int[] size = new int[1];

                    EFRPCUtility.bufferToString(p_ret, pos, zero_terminator, version, handle, size, encryption);
                    pos += size[0];
                }
            }

        }
        else
        {
            if(skip == 0)
            {
                struct_GASetupEvent.event_id = EFRPCUtility.bufferToint32(p_ret, pos, version, handle, encryption);
                pos += 4;

                //Decoding for message.

                byte if_dep = p_ret[pos++];
                if(if_dep != 0)
                {
                    int[] size = new int[1];

                    struct_GASetupEvent.message = EFRPCUtility.bufferToString(p_ret, pos, zero_terminator, version, handle, size, encryption);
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
                byte if_dep = p_ret[pos++];
                if(if_dep != 0)
                {
                    int[] size = new int[1];

                    EFRPCUtility.bufferToString(p_ret, pos, zero_terminator, version, handle, size, encryption);
                    pos += size[0];
                }
            }
        }

        return pos;
    }
}
