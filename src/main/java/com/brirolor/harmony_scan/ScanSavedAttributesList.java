/*
 * Encodes and decodes two parallel lists of byte strings, displayname and aliasname, that share
 * one count, in the same layout as ScanMailboxList_t. The tally method adds up the encoded size.
 * The encode method writes the count, then the displayname section, then the aliasname section,
 * and the decode method reads them back in that order. Each section is a presence byte followed by
 * a marker, the string and a zero terminator per entry, so a null array or a null entry costs only
 * a 0 byte. Encode and decode return the buffer position after their bytes.
 */
package com.brirolor.harmony_scan;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class ScanSavedAttributesList {

	public static final int MAX_SCAN_ATTR_VAL_LEN = 80;
	public static final int MAX_SCAN_ATTR_KEY_LEN = 16;
	public static final int MAX_CTIME_LEN = 32;
	public static final int MAX_FILENAME_LEN = 32;
	public static final int MAX_USERNAME_LEN = 32;
	public byte [][] aliasname = null;
	public byte [][] displayname = null;
	/**
	 * One count serves both arrays, so each non-null array needs at least n slots; encode and
	 * tally walk n entries in each.
	 */
	public int n = 0;
	
	
	/**
	 * The sections are counted aliasname first, the reverse of the encode order, which does not
	 * change the sum. Example for toVersion 2, n 1, displayname {"Ann"} and aliasname {"a1"}: 1 +
	 * (1 + 2 + 1) for aliasname, 1 + (1 + 3 + 1) for displayname and 4 for the count give 15,
	 * matching the encoded bytes.
	 */
	public int trpc_CLIENT_tally_struct_ScanSavedAttributesList_size(ScanSavedAttributesList a, int toVersion) {
		int  i = 0;
		int rsize = 0;

	    int primSize;

	    primSize = 0;

	    rsize += 1;

	    if(a.aliasname != null) {
	        primSize=0;

	        for(i = 0; i < ((a.n)); i++) {                
	            if(toVersion >= 2) {
	                primSize += 1;
	            }

	            if(a.aliasname[i] != null) {
	                primSize += (EFRPCUtility.bytestrlen(a.aliasname[i])) + 1;                        
	            }

	            rsize += primSize;
	            primSize = 0;
	        }
	    }

	    // The displayname presence byte is counted even when that array is null, because the
	    // encoder always writes one.
	    rsize += 1;

	    if(a.displayname != null) {
	        primSize = 0;

	        for(i = 0; i < ((a.n)); i++) {                
	            if(toVersion >= 2) {
	                primSize += 1;
	            }

	            if(a.displayname[i] != null) {
	                primSize += (EFRPCUtility.bytestrlen(a.displayname[i])) + 1;                        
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

		public int trpc_CLIENT_encode_struct_ScanSavedAttributesList_as_input(ScanSavedAttributesList a, 
			int toVersion, byte[] buffer, int offset, 
			HarmonyServerHandle serverhandle, int encryption) 
		{			

			int i;          /* for loop control */
			int bufPos = offset;
			int srcLen = 0;

			// One count covers both sections and is written with the same version and encryption
			// arguments as the strings.
			EFRPCUtility.int32ToBuffer(buffer,bufPos,a.n,toVersion,serverhandle,encryption);
			bufPos += 4;

			// displayname goes before aliasname, and the decoder reads the sections in this order,
			// so swapping them here breaks decoding.
			if (a.displayname != null) {
			  	buffer[bufPos++] = 16;

				for(i = 0; i < (a.n); i++) {
	                if(a.displayname[i] == null) {
	                    buffer[bufPos++] = 0;
	                }
	                else {
	                    if(toVersion >= 2) {
	                        buffer[bufPos++] = 16;
	                    }

	                    srcLen = EFRPCUtility.bytestrlen(a.displayname[i]);
	                    System.arraycopy(a.displayname[i], 0, buffer, bufPos, srcLen);

	                    // For toVersion 10 or later with encryption 1, the zero is placed before
	                    // the loop so the string and its terminator are encrypted together in
	                    // place. Either way bufPos advances srcLen + 1 past the string start.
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
			   	// A null array is a single 0 flag with no entries, after which the decoder sets
			   	// displayname to null.
			   	buffer[bufPos++] = 0;
			}

			if (a.aliasname != null) {
			  	buffer[bufPos++] = 16;

				for (i = 0; i < (a.n); i++) {
	                if(a.aliasname[i] == null) {
	                    buffer[bufPos++] = 0;
	                }
	                else {
	                    if(toVersion >= 2) {
	                        buffer[bufPos++] = 16;
	                    }

	                    srcLen = EFRPCUtility.bytestrlen(a.aliasname[i]);
	                    System.arraycopy(a.aliasname[i], 0, buffer, bufPos, srcLen);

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
		 * Reads the count, then the displayname section and the aliasname section, and returns the
		 * offset after the last byte read. When mode & 4 is non-zero, a new array of n slots is
		 * allocated for each section whose flag is non-zero, or null when n is zero or less. When
		 * it is zero, the entries go into the arrays already in a, which must hold n slots. A
		 * section with a 0 flag sets its array to null. Non-zero skip stores nothing.
		 */
		public int trpc_CLIENT_decode_struct_ScanSavedAttributesList_from_output(ScanSavedAttributesList a, 
	        boolean zero_terminator, int fromVersion, byte[] buffer, int theOffset,
			int skip,
			int mode, HarmonyServerHandle serverhandle, int encryption) 
		{
		
			int i;            /* for loop control */
	        // Starts non-zero so that every entry counts as present when fromVersion is below 2
	        // and no marker is read. It keeps its last value from one section to the next.
	        byte theByte = 16;

			// offset works like a by-reference parameter in C; the end position is returned instead
			int offset = theOffset;

			if((mode & 4) != 0) { 
				if(skip == 0) { /* decoding */
	        	a.n = EFRPCUtility.bufferToint32(buffer, offset, fromVersion, serverhandle, encryption);
			    offset+= 4;
	            if(buffer[offset++] != 0) {
	                if((a.n) <= 0) {  
	                    a.displayname = null;
	                }
	                else {
	                    a.displayname = new byte[(a.n)][];
	                }

	                for (i = 0; i < (a.n); i++) {
	                }

						for (i = 0; i < (a.n); i++) {
	                        if(fromVersion >= 2) {
	                            theByte = buffer[offset++];
	                        }

	                        if(theByte == 0) {
	                            a.displayname[i] = null;
	                        }
	                        else {
	                            int[] srcLen = new int[1];
	                            // bufferToString returns the consumed byte count through the
	                            // one-element srcLen array, which moves offset to the next entry.
	                            a.displayname[i] = EFRPCUtility.bufferToString(buffer,offset, zero_terminator, fromVersion, serverhandle, srcLen, encryption);
	                            offset += srcLen[0];
	                        }
						}
				}
				else {
	                a.displayname = null;
				}

				// The aliasname flag follows straight after the last displayname entry, so the two
				// sections can only be read in this order.
				if(buffer[offset++] != 0) {
	                if((a.n) <= 0) {  
	                    a.aliasname = null;
	                }
	                else {
	                    a.aliasname = new byte[(a.n)][];
	                }

					for (i = 0; i < (a.n); i++) {
					}

					    for (i = 0; i < (a.n); i++) {
	                        if(fromVersion >= 2) {
	                            theByte = buffer[offset++];
	                        }
	                        if(theByte == 0) {
	                            a.aliasname[i] = null;
	                        }
	                        else {
	                            int[] srcLen = new int[1];
	                            a.aliasname[i] = EFRPCUtility.bufferToString(buffer,offset, zero_terminator, fromVersion, serverhandle, srcLen, encryption);
	                            offset += srcLen[0];
	                        }
					    }
				}
				else {
					a.aliasname = null;
				}
			}
			else {
	        	// Skipping reads the count into a local, leaves a unchanged and steps over both
	        	// sections, so the returned offset lands after the whole struct.
	        	int n_skip = EFRPCUtility.bufferToint32(buffer, offset, fromVersion, serverhandle, encryption);
	        	offset += 4;
	            if(buffer[offset++] != 0) {
	                for(i = 0; i < n_skip; i++) {
	                    if(fromVersion >= 2) {
	                        theByte = buffer[offset++];
	                    }

	                    if(theByte != 0) {
	                        // skipped strings are measured so the offset moves past them
	                        int[] srcLen = new int[1];
	                        EFRPCUtility.bufferToString(buffer,offset, zero_terminator, fromVersion, serverhandle, srcLen, encryption);
	                        offset += srcLen[0];
	                    }
					}
				}

	            if(buffer[offset++] != 0) {
	                for(i = 0; i < n_skip; i++) {
	                    if(fromVersion >= 2) {
	                        theByte = buffer[offset++];
	                    }

	                    if(theByte != 0)  {
	                        int[] srcLen = new int[1];
	                        EFRPCUtility.bufferToString(buffer,offset, zero_terminator, fromVersion, serverhandle, srcLen, encryption);
	                        offset += srcLen[0];
	                    }
	                }
				}
			}
		}
		else {
				// Here no arrays are allocated: a.displayname and a.aliasname must already have n
				// slots for each section whose flag is non-zero.
				if(skip == 0) { /* decoding */
	        	a.n = EFRPCUtility.bufferToint32(buffer, offset, fromVersion, serverhandle, encryption);
			    offset+= 4;
	            if(buffer[offset++] != 0) {
						for (i = 0; i < (a.n); i++) {
	                        if(fromVersion >= 2) {
	                            theByte = buffer[offset++];
	                        }

	                        if(theByte == 0) {
	                            a.displayname[i] = null;
	                        }
	                        else {
	                            int[] srcLen = new int[1];
	                            a.displayname[i] = EFRPCUtility.bufferToString(buffer,offset, zero_terminator, fromVersion, serverhandle, srcLen, encryption);
	                            offset += srcLen[0];
	                        }
						}
				}
				else {
	                a.displayname = null;
				}

				if(buffer[offset++] != 0) {
					    for (i = 0; i < (a.n); i++) {
	                        if(fromVersion >= 2) {
	                            theByte = buffer[offset++];
	                        }
	                        if(theByte == 0) {
	                            a.aliasname[i] = null;
	                        }
	                        else {
	                            int[] srcLen = new int[1];
	                            a.aliasname[i] = EFRPCUtility.bufferToString(buffer,offset, zero_terminator, fromVersion, serverhandle, srcLen, encryption);
	                            offset += srcLen[0];
	                        }
					    }
				}
				else {
					a.aliasname = null;
				}
			}
			else {
	        	int n_skip = EFRPCUtility.bufferToint32(buffer, offset, fromVersion, serverhandle, encryption);
	        	offset += 4;
	            if(buffer[offset++] != 0) {
	                for(i = 0; i < n_skip; i++) {
	                    if(fromVersion >= 2) {
	                        theByte = buffer[offset++];
	                    }

	                    if(theByte != 0) {
	                        // skipped strings are measured so the offset moves past them
	                        int[] srcLen = new int[1];
	                        EFRPCUtility.bufferToString(buffer,offset, zero_terminator, fromVersion, serverhandle, srcLen, encryption);
	                        offset += srcLen[0];
	                    }
					}
				}

	            if(buffer[offset++] != 0) {
	                for(i = 0; i < n_skip; i++) {
	                    if(fromVersion >= 2) {
	                        theByte = buffer[offset++];
	                    }

	                    if(theByte != 0)  {
	                        int[] srcLen = new int[1];
	                        EFRPCUtility.bufferToString(buffer,offset, zero_terminator, fromVersion, serverhandle, srcLen, encryption);
	                        offset += srcLen[0];
	                    }
	                }
				}
			}
		}

	  // The offset returned is the position just after this struct's bytes, where reading of
	  // whatever follows can resume.
	  return offset;
		
	}
	
}
