/*
 * Encodes a counted list of byte strings into an RPC request buffer and decodes one from a reply
 * buffer, with a tally method that adds up the encoded size. The layout is a 4-byte count and a
 * presence byte (16 when the array exists, 0 when it is null). Each entry then follows: a marker
 * byte for version 2 or later, the string bytes and a zero terminator, with a null entry written
 * as a single 0. Each method works on the struct passed as a, not on this, and encode and decode
 * return the position just past their bytes, so calls for consecutive fields can be chained.
 */
package com.brirolor.harmony_scan;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class ScanMailboxList_t {

	public static final int MAX_SCAN_ATTR_VAL_LEN = 80;
	public static final int MAX_SCAN_ATTR_KEY_LEN = 16;
	public static final int MAX_CTIME_LEN = 32;
	public static final int MAX_FILENAME_LEN = 32;
	public static final int MAX_USERNAME_LEN = 32;
	public byte[][] mailboxes = null;
	/**
	 * Every method walks this many entries. It is encoded even when mailboxes is null, and it must
	 * not exceed mailboxes.length when the array is present.
	 */
	public int n_mailboxes = 0;
	
	
/**
 * Example for toVersion 2 with entries "ab" and "xyz": 1 presence byte, then 1 + 2 + 1 and 1 + 3 +
 * 1 for the entries, plus 4 for the count, gives 14, the same number of bytes the encode method
 * writes for that input.
 */
public int trpc_CLIENT_tally_struct_ScanMailboxList_t_size(ScanMailboxList_t a, int toVersion) {
		int i = 0;
		int rsize = 0;

	    int primSize;

	    primSize = 0;

	  
	    rsize += 1;

	    if(a.mailboxes != null) {
	        primSize = 0;

	        for(i = 0; i < ((a.n_mailboxes)); i++) {                
	            if(toVersion >= 2) {
	                primSize += 1;
	            }

	            if(a.mailboxes[i] != null) {
	                primSize += (EFRPCUtility.bytestrlen(a.mailboxes[i])) + 1;                        
	            }

	            rsize += primSize;
	            primSize = 0;
	        }
	    }


		int sizeVal = 0;
		sizeVal += 4;
		rsize += sizeVal;
	    sizeVal = 0;
		return rsize;
	}

	public int trpc_CLIENT_encode_struct_ScanMailboxList_t_as_input(ScanMailboxList_t a, 
	    int toVersion, byte[] buffer, int offset,
	    HarmonyServerHandle serverhandle, int encryption) 
	 {			

		int i;          /* for loop control */
		int bufPos = offset;
	    int srcLen = 0;

	    EFRPCUtility.int32ToBuffer(buffer,bufPos, a.n_mailboxes,toVersion,serverhandle,encryption);
	    bufPos += 4;

	    if (a.mailboxes != null) {
			buffer[bufPos++] = 16;
			for(i = 0; i < (a.n_mailboxes); i++) {
	            if(a.mailboxes[i] == null) {
	                buffer[bufPos++] = 0;
	            }
	            else {
	                if(toVersion >= 2) {
	                    buffer[bufPos++] = 16;
	               }

	                srcLen = EFRPCUtility.bytestrlen(a.mailboxes[i]);
	                System.arraycopy(a.mailboxes[i],0,buffer,bufPos,srcLen);

	                // With toVersion 10 or later and encryption 1, the terminator is set before
	                // the loop so the string and its zero are encrypted together in place. Either
	                // way bufPos ends srcLen + 1 past the string start.
	                if(toVersion >= 10 && encryption == 1) {
	                    buffer[bufPos + srcLen] = 0;
	                    for(int j=bufPos;j<(bufPos + srcLen + 1);j++)
	                    	buffer[j] = EFRPCUtility.encryptByte(buffer[j], serverhandle);
	                    bufPos += srcLen + 1;
	                } else {
	                    bufPos += srcLen;
	                    buffer[bufPos++] = 0;
	                }
	            }
			}
		}
		else {
		  	buffer[bufPos++] = 0;
		}

		return bufPos;
	}



	/**
	 * Reads the count, the presence flag and the entries, and returns the offset after the last
	 * byte read. When mode & 4 is non-zero, a fresh array of n_mailboxes slots is allocated, or
	 * null for a count of zero or less. When it is zero, the entries go into the array already in
	 * a.mailboxes, which must be long enough. Non-zero skip stores nothing in a and only steps
	 * over the entries.
	 */
	public int trpc_CLIENT_decode_struct_ScanMailboxList_t_from_output(ScanMailboxList_t a, 
	    boolean zero_terminator, int fromVersion, byte[] buffer, int theOffset,
	    int skip,
	    int mode, HarmonyServerHandle serverhandle, int encryption) 
	{
	
		int i;            /* for loop control */
	    // Non-zero to start with, so for fromVersion below 2, where no marker byte is read, every
	    // entry decodes as present.
	    byte theByte = 16;

		// offset works like a by-reference parameter in C; the end position is returned instead
		int offset = theOffset;

	    if((mode & 4) != 0) {  

		  	if(skip == 0) { /* decoding */

	        a.n_mailboxes =  EFRPCUtility.bufferToint32(buffer,offset, fromVersion, serverhandle, encryption);

			offset+= 4;

	    	if(buffer[offset++] != 0) {
           	    if((a.n_mailboxes) <= 0) {  
			  	  a.mailboxes = null;
			    }
			    else {
		  		  	a.mailboxes = new byte[(a.n_mailboxes)][];
			    }

	            for (i = 0; i < (a.n_mailboxes); i++) {
	            }

				    for(i = 0; i < (a.n_mailboxes); i++) {
	                    if(fromVersion >= 2) {
	                        theByte = buffer[offset++];
	                    }

	                    if(theByte == 0) {
	                        a.mailboxes[i] = null;
	                    }
	                    else {
	                        int[] srcLen = new int[1];
	                        // The one-element srcLen array carries back how many buffer bytes the
	                        // string took, which moves offset to the next entry.
	                        a.mailboxes[i] = EFRPCUtility.bufferToString(buffer,offset, zero_terminator, fromVersion, serverhandle, srcLen, encryption);
	                        offset += srcLen[0];
	                    }
					}
			}
			else {
			  	a.mailboxes = null;
			}
		}
		else {
	        int n_skip = EFRPCUtility.bufferToint32(buffer,offset, fromVersion, serverhandle, encryption);
	        offset += 4;

	    	if(buffer[offset++] != 0) {
	            for(i = 0; i < n_skip; i++) {
	                if(fromVersion >= 2) {
	                    theByte = buffer[offset++];
	                }

	                if(theByte != 0) {
	                    // skipped strings are measured but not kept
	                    int[] srcLen = new int[1];
	                    EFRPCUtility.bufferToString(buffer,offset, zero_terminator, fromVersion, serverhandle, srcLen, encryption);
                        offset += srcLen[0];
	                }
				}        
		  	}
		}
	  }
	  else {

		  	if(skip == 0) { /* decoding */

	        a.n_mailboxes =  EFRPCUtility.bufferToint32(buffer,offset, fromVersion, serverhandle, encryption);

			offset+= 4;

	    	if(buffer[offset++] != 0) {
				    for(i = 0; i < (a.n_mailboxes); i++) {
	                    if(fromVersion >= 2) {
	                        theByte = buffer[offset++];
	                    }

	                    if(theByte == 0) {
	                        a.mailboxes[i] = null;
	                    }
	                    else {
	                        int[] srcLen = new int[1];
	                        a.mailboxes[i] = EFRPCUtility.bufferToString(buffer,offset, zero_terminator, fromVersion, serverhandle, srcLen, encryption);
	                        offset += srcLen[0];
	                    }
					}
			}
			else {
			  	a.mailboxes = null;
			}
		}
		else {
	        int n_skip = EFRPCUtility.bufferToint32(buffer,offset, fromVersion, serverhandle, encryption);
	        offset += 4;

	    	if(buffer[offset++] != 0) {
	            for(i = 0; i < n_skip; i++) {
	                if(fromVersion >= 2) {
	                    theByte = buffer[offset++];
	                }

	                if(theByte != 0) {
	                    // skipped strings are measured but not kept
	                    int[] srcLen = new int[1];
	                    EFRPCUtility.bufferToString(buffer,offset, zero_terminator, fromVersion, serverhandle, srcLen, encryption);
                        offset += srcLen[0];
	                }
				}        
		  	}
		}
	  }

	  return offset;        
	}
	
}
