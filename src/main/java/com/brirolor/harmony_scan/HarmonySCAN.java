package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyScanAlertCallback;
import com.brirolor.harmony_core.HarmonyScanCallback;
import com.brirolor.harmony_core.HarmonyScanCallbackEx;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN {
    public static final int MAX_USERNAME_LEN = 32;
    public static final int MAX_FILENAME_LEN = 32;
    public static final int MAX_CTIME_LEN = 32;
    public static final int MAX_SCAN_ATTR_KEY_LEN = 16;
    public static final int MAX_SCAN_ATTR_VAL_LEN = 80;
    /**
     * The credentials stored on the server handle are used. The caller's ticket is not passed on,
     * so this always waits for the call to finish.
     */
    int trpc_blocking_SCAN_openSession(HarmonyServerHandle server_handle_p, HarmonySessionHandle session_handle, HarmonyNBTicket ticket) {
        byte[] password = server_handle_p.password;
        return trpc_physical_SCAN_openSession(server_handle_p, server_handle_p.username, password, session_handle, null);
    }
    /**
     * The watcher is registered before blocking so that no event is missed. With a ticket, it is
     * removed once the ticket is cancelled, and the method returns 0.
     */
    int trpc_blocking_SCAN_getEvents(HarmonyServerHandle server_handle, HarmonyScanCallback callback, HarmonyNBTicket ticket) {
        int rc = 0;
        server_handle.do_dispatch_events.register_scan_event_watcher(callback);
        if (ticket != null) {
            rc = 0;
            ticket.block_until_canceled();
            server_handle.do_dispatch_events.unregister_scan_event_watcher(callback);
            } else {
                // without a ticket the watcher stays registered forever
                while(true) {
                    // Interrupts are swallowed, so this thread never leaves the loop.
                    try {
                            Thread.sleep(32767);
                    } catch (InterruptedException e) {}
                }
        }
        return rc;
    }
    /**
     * Same contract as trpc_blocking_SCAN_getEvents, for extended scan events.
     */
    int trpc_blocking_SCAN_getEventsEx(HarmonyServerHandle server_handle, HarmonyScanCallbackEx callback, HarmonyNBTicket ticket) {
        int rc = 0;
        server_handle.do_dispatch_events.register_scan_eventex_watcher(callback);
        if (ticket != null) {
            rc = 0;
            ticket.block_until_canceled();
            server_handle.do_dispatch_events.unregister_scan_eventex_watcher(callback);
            } else {
                while(true) {
                    try {
                            Thread.sleep(32767);
                    } catch (InterruptedException e) {}
                }
        }
        return rc;
    }
    /**
     * Same contract as trpc_blocking_SCAN_getEvents, for scan alert events.
     */
    int trpc_blocking_SCAN_getAlertEvents(HarmonyServerHandle server_handle, HarmonyScanAlertCallback callback, HarmonyNBTicket ticket) {
        int rc = 0;
        server_handle.do_dispatch_events.register_scan_alert_watcher(callback);
        if (ticket != null) {
            rc = 0;
            ticket.block_until_canceled();
            server_handle.do_dispatch_events.unregister_scan_alert_watcher(callback);
            } else {
                while(true) {
                    try {
                            Thread.sleep(32767);
                    } catch (InterruptedException e) {}
                }
        }
        return rc;
    }
    public int  trpc_physical_trpc_blocking_SCAN_openSession(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonySessionHandle handle, HarmonyNBTicket ticket) {
        int     input_index = 0;
        int     output_index = 0;
        int     output_length = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int     map_status_client_error = 0;
        int     handle_missing = 0;
        String name_md5 = "d02bac7393e65978f890ae6dd8bbfd2d";
        String fingerprint_md5 = "e64e0da988851e3ec7e0fd83a088480c";
        if (server_handle == null) {
            return -12;
        }
        // the fingerprint lookup result is cached; -2 means "try again next time"
        if (trpc_blocking_SCAN_openSession_fingerprint == -1) {
            trpc_blocking_SCAN_openSession_fingerprint = server_handle.trpc_client_fingerprint_lookup(name_md5, fingerprint_md5);
        }
        if (trpc_blocking_SCAN_openSession_fingerprint == 0) {
            return -99;
        }
        if (trpc_blocking_SCAN_openSession_fingerprint == -2) {
            trpc_blocking_SCAN_openSession_fingerprint = -1;
        }
        // The fish counter, the encryption of the request and the call itself run under the same
        // per-server lock. This keeps the counter and the encrypted bytes in step with other calls
        // on that server.
        synchronized (server_handle.fish_state_mutex) {
            long fishCounter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;
            // one presence byte each for handle, username and password, plus the zero-terminated strings
            int input_length = 0;
            input_length++;
            if (username != null) {
                input_length += EFRPCUtility.bytestrlen(username) + 1;
            }
            input_length++;
            if (password != null) {
                input_length += EFRPCUtility.bytestrlen(password) + 1;
            }
            input_length++;
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }
            // The handle byte only flags presence (16) or absence (0); no handle data is sent. An
            // absent handle is remembered so that the call is refused below.
            if (handle == null) {
                handle_missing = 1;
                input_buffer[input_index ++] = 0;
            } else {
                input_buffer[input_index ++] = 16;
            }
            if (password == null) {
               input_buffer[input_index ++] = 0;
            } else {
                input_buffer[input_index ++] = 16;
                int length = EFRPCUtility.bytestrlen(password);
                System.arraycopy(password, 0, input_buffer, input_index, length);
                // strings are encrypted together with their terminator
                if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1) {
                    input_buffer[input_index + length] = 0;
                    for(int i = input_index; i < input_index + length + 1; i ++) {
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
                    }
                    input_index += length + 1;
                } else {
                    input_index += length;
                    input_buffer[input_index ++] = 0;
                }
            }
            if (username == null) {
                  input_buffer[input_index ++] = 0;
            } else {
                input_buffer[input_index ++] = 16;
                int length = EFRPCUtility.bytestrlen(username);
                System.arraycopy(username, 0, input_buffer, input_index, length);
                if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1) {
                    input_buffer[input_index + length] = 0;
                    for(int i = input_index; i < input_index + length + 1; i ++) {
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
                    }
                    input_index += length + 1;
                } else {
                    input_index += length;
                    input_buffer[input_index ++] = 0;
                }
            }
            // A length mismatch is only logged here; the request is still sent.
            if (input_index != input_length ) {
                System.err.println("SCAN_openSession: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            int[] return_status = new int[1];
            return_status[0] = 0;
            // A missing handle gives -89 (client -41), but a missing socket is checked afterwards
            // and overrides it with -88 (client -12). The call is made only if neither applies.
            if (handle_missing != 0) {
                return_status[0] = -89;
                output_buffer = null;
            }
            if (server_handle.m_socket == null) {
                return_status[0] = -88;
                output_buffer = null;
            }
            if (return_status[0] == 0) {
                // A fingerprint of 1 sends "match" as the signature; any other nonzero value sends
                // the function hash itself.
                if (trpc_blocking_SCAN_openSession_fingerprint == 1) {
                    output_buffer = server_handle.m_socket.trpc_call("SCAN_openSession", input_buffer, return_status, trpc_version, 1, 4001, server_handle.timeout, 0, fishCounter, "match", ticket);
                } else {
                    output_buffer = server_handle.m_socket.trpc_call("SCAN_openSession", input_buffer, return_status, trpc_version, 1, 4001, server_handle.timeout, 0, fishCounter, "e64e0da988851e3ec7e0fd83a088480c", ticket);
                }
            }
            // A null reply that carries no error status is treated as -1030, which maps to client
            // status -10.
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else {
                if (return_status[0] >= 0) {
                    return_status[0] = -1030;
                }
            }
            // map transport errors to client status codes
            if (return_status[0] < 0) {
                output_length = return_status[0];
                if (output_length == -2) {
                    map_status_client_error = -2;
                } else if (output_length == -4) {
                    map_status_client_error = -99;
                } else if (output_length == -90) {
                    map_status_client_error = -102;
                } else if (output_length == -1027) {
                    map_status_client_error = -103;
                } else if (output_length == -1030) {
                    map_status_client_error = -10;
                } else if (output_length == -1035) {
                    map_status_client_error = -60;
                } else if (output_length == -89) {
                    map_status_client_error = -41;
                } else if (output_length == -88) {
                    map_status_client_error = -12;
                } else if (output_length == -87) {
                    map_status_client_error = -24;
                } else {
                    map_status_client_error = -100;
                }
            }
            // The session handle is bound to the server even when the call failed.
            if (handle != null) {
                handle.server_handle = server_handle;
            }
            // The reply is a 4-byte status, then a presence byte, then the 4-byte secure handle if
            // that byte is nonzero. Example: 9 bytes with the handle, 5 bytes without. Any other
            // length overrides the status with -3.
            if (output_length >= 0) {
                map_status_client_error = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
                output_index += 4;
                if (output_buffer[output_index ++] != 0) {
                    handle.secure_handle = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
                    output_index += 4;
                }
                if (output_index != output_length ) {
                    System.err.println("SCAN_openSession: ERROR: output_index " + output_index + " != output_length " + output_length);
                    map_status_client_error = -3;
                }
            }
        }
    return map_status_client_error;
    }
    private int trpc_blocking_SCAN_openSession_fingerprint = -1;
    /**
     * With no ticket, the call is queued on the server with a private ticket, and this method
     * waits, cancels that ticket, and returns its status. With a ticket, it returns 0 at once and
     * the result arrives through the ticket.
     */
    public int  trpc_physical_SCAN_openSession(HarmonyServerHandle server_handle_p, byte[] username, byte[] password, HarmonySessionHandle session_handle, HarmonyNBTicket ticket) {
        int rc = 0;
        int trpc_use_backwards = 0;
        if (ticket == null) {
            if (trpc_use_backwards == 0) {
                HarmonyNBTicket nbticket = new HarmonyNBTicket();
                server_handle_p.addFunction(new trpc_physical_trpc_nonblocking_SCAN_openSession(this, server_handle_p, username, password, session_handle, nbticket, trpc_use_backwards));
                nbticket.block();
                nbticket.cancel();
                Object object = null;
                double progress[] = new double[1];
                int state[] = new int[1];
                int status[] = new int[1];
                nbticket.check_progress(progress, state, status);
                object = null;
                rc = status[0];
            }
        } else {
            rc = 0;
            // The ticket is tied to the server before the work is queued.
            ticket.server_handle = server_handle_p;
            server_handle_p.addFunction(new trpc_physical_trpc_nonblocking_SCAN_openSession(this, server_handle_p, username, password, session_handle, ticket, trpc_use_backwards));
        }
        return rc;
    }
    /**
     * Runs the physical open in a server-queued task and reports the status to the ticket.
     * References are dropped afterwards so that the credentials are not kept by the finished
     * thread.
     */
    public static class trpc_physical_trpc_nonblocking_SCAN_openSession extends Thread {
        HarmonyServerHandle     server_handle;
        byte[]     username;
        byte[]     password;
        HarmonySessionHandle      p_handle;
        HarmonyNBTicket      nbticket;
        int     trpc_use_backwards;
        private final HarmonySCAN outer;
        public trpc_physical_trpc_nonblocking_SCAN_openSession(HarmonySCAN scan, HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonySessionHandle p_handle, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_physical_trpc_nonblocking_SCAN_openSession_thread");
            outer = scan;
            this.server_handle = server_handle;
            this.username = username;
            this.password = password;
            this.p_handle = p_handle;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            server_handle = null;
            username = null;
            password = null;
            p_handle = null;
            nbticket = null;
        }
        public void run() {
            int return_status = 0;
            // A nonzero trpc_use_backwards skips the call, so the ticket receives status 0.
            if (trpc_use_backwards == 0) {
                return_status = outer.trpc_physical_trpc_blocking_SCAN_openSession(server_handle, username, password, p_handle, nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(return_status);
            }
            free();
        }
    }
    /**
     * Thread that opens a session either over trpc or through BridgeSCAN, depending on
     * trpc_use_backwards, and reports the status to the ticket if there is one.
     */
    public static class trpc_nonblocking_SCAN_openSession extends Thread {
        HarmonyServerHandle     server_handle;
        HarmonySessionHandle      p_handle;
        HarmonyNBTicket      nbticket;
        int     trpc_use_backwards;
        private final HarmonySCAN outer;
        public trpc_nonblocking_SCAN_openSession(HarmonySCAN scan, HarmonyServerHandle server_handle, HarmonySessionHandle p_handle, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SCAN_openSession_thread");
            outer = scan;
            this.server_handle = server_handle;
            this.p_handle = p_handle;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            server_handle = null;
            p_handle = null;
            nbticket = null;
        }
        public void run() {
            int return_status = 0;
            if (trpc_use_backwards == 0) {
                return_status = outer.trpc_blocking_SCAN_openSession(server_handle, p_handle, nbticket);
            } else {
                return_status = new BridgeSCAN().openSession(server_handle, p_handle, nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(return_status);
            }
            free();
        }
    }
    /**
     * A server marked backwards without a ticket goes to BridgeSCAN on the calling thread.
     * Otherwise a new thread is started, which is not queued on the server. A null server handle
     * is passed on to the worker.
     */
    public int  openSession(HarmonyServerHandle server_handle_p, HarmonySessionHandle p_handle, HarmonyNBTicket nbticket) {
        int rc = 0;
        int     trpc_use_backwards = 0;
        int     pre_status = 0;
        if (server_handle_p != null) {
            if (server_handle_p.backwards) {
                trpc_use_backwards = 1;
            }
        }
        if (pre_status == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    rc = 0;
                    rc = new BridgeSCAN().openSession(server_handle_p, p_handle, nbticket);
                } else {
                    rc = 0;
                    // This private ticket turns the asynchronous path into a blocking call. Its
                    // status after block() is the result.
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    new trpc_nonblocking_SCAN_openSession(this, server_handle_p, p_handle, ticket, trpc_use_backwards).start();
                    ticket.block();
                    ticket.cancel();
                    Object object = null;
                    double progress[] = new double[1];
                    int state[] = new int[1];
                    int status[] = new int[1];
                    ticket.check_progress(progress, state, status);
                    object = null;
                    rc = status[0];
                }
            } else {
                rc = 0;
                // The ticket is tied to the server before the thread starts. The method returns 0,
                // and the real status arrives through the ticket.
                nbticket.server_handle = server_handle_p;
                rc = 0;
                new trpc_nonblocking_SCAN_openSession(this, server_handle_p, p_handle, nbticket, trpc_use_backwards).start();
            }
        }
        return rc;
    }
    /**
     * p_handle must not be null; its server handle is read before any check. A handle with no
     * server returns -12.
     */
    public int  trpc_blocking_SCAN_closeSession(HarmonySessionHandle p_handle, HarmonyNBTicket ticket) {
        int     input_index = 0;
        int     output_index = 0;
        int     output_length = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int     map_status_client_error = 0;
        HarmonyServerHandle server_handle = p_handle.server_handle;
        String name_md5 = "76e07a474ca18d5b66934634a2152fc7";
        String fingerprint_md5 = "706ecba0ac2a7fa5df8228b2cfd6ce9e";
        if (p_handle.server_handle == null) {
            return -12;
        }
        // The fingerprint cache follows the same rules as for open: -1 looks it up, 0 refuses the
        // call, and -2 retries on the next call.
        if (trpc_blocking_SCAN_closeSession_fingerprint == -1) {
            trpc_blocking_SCAN_closeSession_fingerprint = p_handle.server_handle.trpc_client_fingerprint_lookup(name_md5, fingerprint_md5);
        }
        if (trpc_blocking_SCAN_closeSession_fingerprint == 0) {
            return -99;
        }
        if (trpc_blocking_SCAN_closeSession_fingerprint == -2) {
            trpc_blocking_SCAN_closeSession_fingerprint = -1;
        }
        // The counter and the encrypted handle are produced under the server lock, as in open.
        synchronized (server_handle.fish_state_mutex) {
            long fishCounter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = p_handle.server_handle.trpc_version;
            int encrypt = p_handle.server_handle.encrypt;
            boolean zero_terminator = p_handle.server_handle.zero_terminator;
            // the request carries only the 32-bit secure handle
            int input_length = 4;
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }
            // The handle is written with the session's encryption settings, so it needs the same
            // version and encrypt values as the reply decoding.
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_handle.secure_handle, trpc_version, server_handle, encrypt);
            input_index += 4;
            if (input_index != input_length ) {
                System.err.println("SCAN_closeSession: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            int[] return_status = new int[1];
            return_status[0] = 0;
            if (p_handle.server_handle.m_socket == null) {
                return_status[0] = -88;
                output_buffer = null;
            }
            // The call is skipped when there is no socket; -88 then maps to client -12.
            if (return_status[0] == 0) {
                if (trpc_blocking_SCAN_closeSession_fingerprint == 1) {
                    output_buffer = p_handle.server_handle.m_socket.trpc_call("SCAN_closeSession", input_buffer, return_status, trpc_version, 1, 4001, p_handle.server_handle.timeout, 0, fishCounter, "match", ticket);
                } else {
                    output_buffer = p_handle.server_handle.m_socket.trpc_call("SCAN_closeSession", input_buffer, return_status, trpc_version, 1, 4001, p_handle.server_handle.timeout, 0, fishCounter, "706ecba0ac2a7fa5df8228b2cfd6ce9e", ticket);
                }
            }
            // A null reply without an error status becomes -1030, which maps to client -10.
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else {
                if (return_status[0] >= 0) {
                    return_status[0] = -1030;
                }
            }
            // map transport errors to client status codes
            if (return_status[0] < 0) {
                output_length = return_status[0];
                if (output_length == -2) {
                    map_status_client_error = -2;
                } else if (output_length == -4) {
                    map_status_client_error = -99;
                } else if (output_length == -90) {
                    map_status_client_error = -102;
                } else if (output_length == -1027) {
                    map_status_client_error = -103;
                } else if (output_length == -1030) {
                    map_status_client_error = -10;
                } else if (output_length == -1035) {
                    map_status_client_error = -60;
                } else if (output_length == -89) {
                    map_status_client_error = -41;
                } else if (output_length == -88) {
                    map_status_client_error = -12;
                } else if (output_length == -87) {
                    map_status_client_error = -24;
                } else {
                    map_status_client_error = -100;
                }
            }
            // The reply must be exactly the 4-byte status; any other length gives -3.
            if (output_length >= 0) {
                map_status_client_error = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
                output_index += 4;
                if (output_index != output_length ) {
                    System.err.println("SCAN_closeSession: ERROR: output_index " + output_index + " != output_length " + output_length);
                    map_status_client_error = -3;
                }
            }
        }
    return map_status_client_error;
    }
    private int trpc_blocking_SCAN_closeSession_fingerprint = -1;
    /**
     * Thread that closes a session over trpc or through BridgeSCAN, and reports the status to the
     * ticket if one is present.
     */
    public static class trpc_nonblocking_SCAN_closeSession extends Thread {
        HarmonySessionHandle      handle;
        HarmonyNBTicket      nbticket;
        private final HarmonySCAN outer;
        int     trpc_use_backwards;
        public trpc_nonblocking_SCAN_closeSession(HarmonySCAN scan, HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SCAN_closeSession_thread");
            outer = scan;
            this.handle = handle;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            handle = null;
            nbticket = null;
        }
        public void run() {
            int return_status = 0;
            if (trpc_use_backwards == 0) {
                return_status = outer.trpc_blocking_SCAN_closeSession(handle, nbticket);
            } else {
                return_status = new BridgeSCAN().closeSession(handle, nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(return_status);
            }
            free();
        }
    }
    /**
     * p_handle must not be null. A backwards server without a ticket closes through BridgeSCAN on
     * the calling thread. With a ticket, the close is queued on the server rather than started
     * directly, and 0 is returned at once.
     */
    public int  closeSession(HarmonySessionHandle p_handle, HarmonyNBTicket nbticket) {
        int rc = 0;
        int     trpc_use_backwards = 0;
        int     pre_status = 0;
        if (p_handle.server_handle != null) {
            if (p_handle.server_handle.backwards) {
                trpc_use_backwards = 1;
            }
        }
        if (pre_status == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    rc = 0;
                    rc = new BridgeSCAN().closeSession(p_handle, nbticket);
                } else {
                    rc = 0;
                    // This private ticket makes the call blocking; its status after block() is the
                    // result.
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    new trpc_nonblocking_SCAN_closeSession(this, p_handle, ticket, trpc_use_backwards).start();
                    ticket.block();
                    ticket.cancel();
                    Object object = null;
                    double progress[] = new double[1];
                    int state[] = new int[1];
                    int status[] = new int[1];
                    ticket.check_progress(progress, state, status);
                    object = null;
                    rc = status[0];
                }
            } else {
                rc = 0;
                // The ticket is tied to the server before the close is queued.
                nbticket.server_handle = p_handle.server_handle;
                trpc_nonblocking_SCAN_closeSession close_thread = new trpc_nonblocking_SCAN_closeSession(this, p_handle, nbticket, trpc_use_backwards);
                p_handle.server_handle.addFunction(close_thread);
            }
        }
        return rc;
    }

    
    private int trpc_blocking_SCAN_getSavedAttributes_fingerprint = -1;
    public int trpc_blocking_SCAN_getSavedAttributes(HarmonySessionHandle handle, byte[] mailbox, byte[] password, byte[] aliasname, byte[] displayname, ScanAttributes[] pp_attributes, HarmonyNBTicket ticket) {
    	//
    	//	variable declarations
    	//
    
    	int status;
    	int server_code;
    	int m_state;
    	byte[] input;
    	byte[] output;
    	int input_length;
    	int output_length;
    
    	int input_buffer_size;
    	int output_buffer_size;
    	int input_index;
    	int output_index;
    	int m_bytes_to_post;
    	int fishfuz = 0;
    	long fishie;
    	byte null_tag = 0;
    
    	int trpc_version = 0;
    	boolean zero_terminator = true;
    	int encrypt = 0;
    
    	String name_md5 = "8bd9625752b63ee01c759a19e947e7eb";
    	String fingerprint_md5 = "3f503ae35de1ff65cfcb6d5a05002ef2";
    
    	status = 0;
    	server_code = 0;
    	m_state = 0;
    	input =null;
    	output = null;
    	input_length = 0;
    	output_length = 0;
    
    	input_buffer_size = 16;
    	output_buffer_size = 16;
    	input_index = 0;
    	output_index = 0;
    	m_bytes_to_post = 0;
    
    	// -1 means no lookup has been made yet. The result is cached per instance, so the server
    	// is asked once per HarmonySCAN object, not once per call.
    	if (trpc_blocking_SCAN_getSavedAttributes_fingerprint == -1) {
    	    trpc_blocking_SCAN_getSavedAttributes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(name_md5, fingerprint_md5);
    	}
    
    	// A cached 0 makes every later call on this instance return -99 at once, without touching
    	// the socket.
    	if (trpc_blocking_SCAN_getSavedAttributes_fingerprint == 0) {
    	    return -99;
    	}
    
    	// -2 is reset to -1 so the next call repeats the lookup. This call still goes ahead and
    	// takes the non-"match" branch of trpc_call.
    	if (trpc_blocking_SCAN_getSavedAttributes_fingerprint == -2) {
    	    trpc_blocking_SCAN_getSavedAttributes_fingerprint = -1;
    	}
    
    	//
    	//Check and return if the server handle is NULL
    	//
    	if (handle.server_handle == null) {
    	    return -12;
    	}
    
    
    	// Reading the fish counter, encoding, the RPC and decoding all run under fish_state_mutex.
    	// Calls that share a server handle are therefore serialized, and the counter read here is
    	// the one sent with this call.
    	synchronized(handle.server_handle.fish_state_mutex) {
    	    //
    	    //	extract fish state
    	    //
    	    {
    		fishie = EFRPCUtility.getFishCounter(handle.server_handle);
    	    }
    
    	    //
    	    //	extract other values
    	    //
    
    	    trpc_version = handle.server_handle.trpc_version;
    	    encrypt = handle.server_handle.encrypt;
    	    zero_terminator = handle.server_handle.zero_terminator;
    
    	    // Only the total matters here, so the order of this tally need not match the encoding
    	    // order. Each string costs tag + bytestrlen + terminator, and a null costs 1 byte.
    	    // Example: mailbox "ab" costs 1+2+1 = 4.
    	    m_bytes_to_post = 0;
    	    if (mailbox == null) {
    	        m_bytes_to_post += 1; // for null
    	    } else {
    	        m_bytes_to_post += 1; // for tag
    	        m_bytes_to_post += EFRPCUtility.bytestrlen(mailbox);
    	        m_bytes_to_post += 1; // for null
    	    }
    
    	    if (password == null) {
    	        m_bytes_to_post += 1; // for null
    	    } else {
    	        m_bytes_to_post += 1; // for tag
    	        m_bytes_to_post += EFRPCUtility.bytestrlen(password);
    	        m_bytes_to_post += 1; // for null
    	    }
    
    	    if (aliasname == null) {
    	        m_bytes_to_post += 1; // for null
    	    } else {
    	        m_bytes_to_post += 1; // for tag
    	        m_bytes_to_post += EFRPCUtility.bytestrlen(aliasname);
    	        m_bytes_to_post += 1; // for null
    	    }
    
    	    // displayname and pp_attributes are sent only as a one-byte presence flag; their
    	    // contents are never posted. With every argument null, the total is 1+1+1+1+1+4 = 9
    	    // bytes.
    	    m_bytes_to_post += 1; // for displayname null
    	    m_bytes_to_post += 1; // for p_attributes null
    	    m_bytes_to_post += 4; // for input_handle
    
    	    //
    	    //	allocate memory
    	    //
    
    	    input_length = m_bytes_to_post+fishfuz;
    
    	    input_index = 0;
    
    	    //
    	    //	encode the parameters
    	    //
    
    	    input_buffer_size = 0;
    
    	    if (input_length > 0) {
    	        input = new byte[input_length] ;
    	    }
    
    	    // Wire order is pp_attributes, displayname, aliasname, password, mailbox, then the
    	    // 4-byte handle. This is the reverse of the tally order, and the receiver depends on
    	    // this sequence.
    	    if (pp_attributes == null) {
    	        input[input_index++] = null_tag;
    	    } else {
    	        // 16 marks a present value and 0 (null_tag) marks null.
    	        input[input_index++] = (byte) 16;
    	    }
    
    	    if (displayname == null) {
    	        input[input_index++] = null_tag;
    	    } else {
    	        input[input_index++] = (byte) 16;
    	    }
    
    	    if (aliasname == null) {
    	        input[input_index++] = null_tag;
    	    } else {
    	        input[input_index++] = (byte) 16;
    	        int len = EFRPCUtility.bytestrlen(aliasname);
    
    	        System.arraycopy(aliasname, 0, input, input_index, len);
    	        // aliasname is encrypted only when version >= 10 and encrypt == 1. The terminator
    	        // byte is encrypted too. Both branches advance input_index by len + 1.
    	        if( (trpc_version >= 10) && (encrypt == 1)) {
    		input[input_index + len] = 0;
    		for (int i = input_index; i < input_index + len + 1; i++) {
    		    input[i] = EFRPCUtility.encryptByte(input[i], handle.server_handle);
    		}
    		input_index = input_index + len + 1;
    	        } else {
    		input_index += len;
    		input[input_index++] = 0;
    	        }
    	    }
    
    	    if (password == null) {
    	        input[input_index++] = null_tag;
    	    } else {
    	        input[input_index++] = (byte) 16;
    	        int len = EFRPCUtility.bytestrlen(password);
    
    	        System.arraycopy(password, 0, input, input_index, len);
    	        // from version 12 on this value is always encrypted
    	       if((trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1)) {
    		input[input_index + len] = 0;
    		for (int i = input_index; i < input_index + len + 1; i++) {
    		    input[i] = EFRPCUtility.encryptByte(input[i], handle.server_handle);
    		}
    		input_index = input_index + len + 1;
    	        } else {
    		input_index += len;
    		input[input_index++] = 0;
    	        }
    	    }
    
    	    if (mailbox == null) {
    	        input[input_index++] = null_tag;
    	    } else {
    	        input[input_index++] = (byte) 16;
    	        int len = EFRPCUtility.bytestrlen(mailbox);
    
    	        System.arraycopy(mailbox, 0, input, input_index, len);
    	        // from version 12 on this value is always encrypted
    	       if((trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1)) {
    		input[input_index + len] = 0;
    		for (int i = input_index; i < input_index + len + 1; i++) {
    		    input[i] = EFRPCUtility.encryptByte(input[i], handle.server_handle);
    		}
    		input_index = input_index + len + 1;
    	        } else {
    		input_index += len;
    		input[input_index++] = 0;
    	        }
    	    }
    
    	    // secure_handle is written as 4 bytes using the same version and encrypt settings as
    	    // the strings, which is why 4 was reserved in the tally.
    	    EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, handle.server_handle, encrypt);
    	    input_index += 4;
    
    	    // A size mismatch is only logged. The call still goes ahead with the buffer as filled.
    	    if ( input_index != input_length ) {
    		System.err.println( "SCAN_getSavedAttributes: ERROR: input_index " + input_index + " != input_length " + input_length );
    	    }
    
    	    //
    	    //	make the rpc call
    	    //
    
    	    output = null;
    	    int[] aStatus = new int[1];
    	    aStatus[0] = 0;
    	    // m_state is set to 0 and never changed, so this branch does not fire here.
    	    if (0 != m_state) {
    	        aStatus[0] = -89; // HARMONY_TRPCCLIENT _SERVER_ERR_ABORTED
    	        output = null;
    	    }
    
    	    // A missing socket yields -88, which is later mapped to status -12.
    	    if (handle.server_handle.m_socket == null) {
    	        aStatus[0] = -88; // HARMONY_TRPCCLIENT_SERVER_ERR_NO_HOST
    	        output = null;
    	    }
    
    	    if (aStatus[0] == 0) {
    		// A fingerprint of 1 sends the literal "match"; any other value sends the
    		// function-name string.
    		if(trpc_blocking_SCAN_getSavedAttributes_fingerprint == 1){
    		    output = handle.server_handle.m_socket.trpc_call("SCAN_getSavedAttributes", input, aStatus
    	       		, trpc_version, 1, 4001, handle.server_handle.timeout, 0, fishie, "match",ticket);
    		}else{
    	    	    output = handle.server_handle.m_socket.trpc_call("SCAN_getSavedAttributes", input, aStatus
    		       , trpc_version, 1, 4001, handle.server_handle.timeout, 0, fishie, fingerprint_md5, ticket);
    	    	}
    	     }
    
    	    // A null reply with no error status is turned into -1030 so that it cannot pass as
    	    // success.
    	    if (output != null) {
    	        output_length = output.length;
    	    } else if (aStatus[0] >= 0 ) {
    	        aStatus[0] = -1030; // HARMONY_TRPCCLIENT_SERVER_ERR_NO_DATA
    	    }
    
    	    //
    	    //	examine the result
    	    //
    	    if (aStatus[0] < 0){
    		// A negative output_length makes the decode block below skip, so the mapped error
    		// status is what gets returned.
    		output_length = aStatus[0];
    		if (aStatus[0] == -2) { // HARMONY_TRPCCLIENT_SERVER_ERR_IN_PROGRESS
    		    status = -2; // HARMONY_TRPCCLIENT_SERVER_ERR_IN_PROGRESS_BY_CLIENT
    		} else if (aStatus[0] == -4) { // HARMONY_TRPCCLIENT_SERVER_ERR_BAD_FINGERPRINT
    		    status = -99;
    		} else if (aStatus[0] == -90) {
    		    status = -102; // HARMONY_SERVER_ERR_NOT_READY;
    		} else if (aStatus[0] == -1027) {
    		    status = -103; // HARMONY_SERVER_ERR_BUSY;
    		} else if (aStatus[0] == -1030) {
    		    status = -10;  // no data returned from a protected function - bad data
    		} else if (aStatus[0] == -1035) {
    		    status = -60;  // no data - disconnected socket during a long function
    		} else if (aStatus[0] == -89) {
    		    status = -41; // aborted
    		} else if (aStatus[0] == -88) {
    		    status = -12; // no socket object
    		} else if (aStatus[0] == -87) { //HARMONY_TRPCCLIENT_ERROR_SOCKET_MISMATCH
    		    status = -24; // thread tried to use a socket from another thread
    		} else if( aStatus[0] < 0 ){
    		    status = -100; // catch all unknown errors
    		}
    	    }
    
    
    	    // Reply layout: int32 status, then a presence byte with the attributes struct, then a
    	    // presence byte with the displayname string.
    	    if (output_length >= 0) {
    	        output_index = 0;
    
    	        //
    	        //	extract return value
    	        //
    
    	        {
    		int value;
    
    		// The server's own return value replaces any status set so far.
    		value = EFRPCUtility.bufferToint32( output, output_index, trpc_version, handle.server_handle, encrypt );
    		output_index += 4;
    
    		status = value;
    	        }
    
    	        //
    	        //	extract pointed-to items
    	        //
    
                    if (pp_attributes != null){
                       //First decide if we really got the value or not
                       //
                       {
                        int masked_value = (int) output[output_index++];
    
                        // A zero presence byte means the server sent no attributes; the caller's
                        // slot is set to null.
                        if (masked_value == 0) {
                            pp_attributes[0] = null;
                        } else {
                            pp_attributes[0] = new ScanAttributes();
                            // The decoder returns the index just past the struct, and the next
                            // field is read from there.
                            output_index = pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0], zero_terminator, trpc_version, output, output_index, 0, 6, handle.server_handle, encrypt);
                        }
                       }
                    } else {
                        //First decide if we really got the value or not
                        //
                        {
                       	 int masked_value = (int) output[output_index++];
                       	 if (masked_value != 0) {
                       	     output_index = pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0], zero_terminator, trpc_version, output, output_index, 1, 6, handle.server_handle, encrypt);
                       	 } 
                      }  
                    }
    
    		// Values return as blocking parameters
    	       //  Could be Null could be the value
    	       //	  extracting displayname
    
    	       //
    	         int masked_value = (int) output[output_index++];
    	         // On zero, the caller's displayname buffer is left as it was.
    	         if (masked_value == 0) {
    	             //	 Doing nothing will leave the null value as is
    	             Object o1  = null;
    	          
    	         } else {
    	    	      int[] x_string_length = new int[1];
    
    	             /* Get the string value from the output */
    	             byte[] val = EFRPCUtility.bufferToString( output, output_index, zero_terminator, trpc_version, handle.server_handle, x_string_length, encrypt );
    	    	      // The decoded bytes are copied into the caller's buffer from offset 0. The
    	    	      // caller sees the result through that array.
    	    	      System.arraycopy(val,0,displayname,0,val.length);
    	    	      // x_string_length holds the bytes used on the wire, which may differ from
    	    	      // val.length, so the index moves by it.
    	    	      output_index += x_string_length[0];
    	          } 
    	    
    
    	        // Both leftover and missing bytes override the server status with -3.
    	        if ( output_index != output_length ) {
    		System.err.println( "SCAN_getSavedAttributes: ERROR: output_index " + output_index + " != output_length " + output_length );
    		status = -3;
    	        }
    	    }
    	}
    
    	//
    	//	finish
    	//
    
    	originalClientCallCompletionRoutine:
    	{
    	    return status;
    	}
    }
    
    
    
    
    
    
    /**
     * One call per thread. It runs either the direct RPC or the bridge, reports the status to the
     * ticket, then drops its references.
     */
    public static class trpc_nonblocking_SCAN_getSavedAttributes extends Thread {
    
    	HarmonySessionHandle	handle;
    	byte[]	mailbox;
    	byte[]	password;
    	byte[]	aliasname;
    	byte[]	displayname;
    	ScanAttributes[]	pp_attributes;
    	HarmonyNBTicket		nbticket;
    
    	int trpc_use_backwards;
    
    	private final HarmonySCAN scan;
    
    	public void free() {
    	    this.handle = null;
    	    this.mailbox = null;
    	    this.password = null;
    	    this.aliasname = null;
    	    this.displayname = null;
    	    this.pp_attributes = null;
    	    this.nbticket = null;
    	}
    
    
    	public trpc_nonblocking_SCAN_getSavedAttributes( HarmonySCAN scan ,
    					       HarmonySessionHandle handle ,
    					       byte[] 	mailbox ,
    					       byte[] 	password ,
    					       byte[] 	aliasname ,
    					       byte[] 	displayname ,
    					       ScanAttributes[] 	pp_attributes ,
    					       HarmonyNBTicket 	nbticket ,
    					       int trpc_use_backwards )
    	{
    	    super( "trpc_nonblocking_SCAN_getSavedAttributes_thread" );
    
    	    this.scan = scan;
    	    this.handle = handle;
    	    this.mailbox = mailbox;
    	    this.password = password;
    	    this.aliasname = aliasname;
    	    this.displayname = displayname;
    	    this.pp_attributes = pp_attributes;
    	    this.nbticket = nbticket;
    
    	    this.trpc_use_backwards = trpc_use_backwards;
    	}
    
    	public void run() {
    	    int status = 0;
    	    // trpc_use_backwards, taken from server_handle.backwards, routes the call through
    	    // BridgeSCAN instead of the socket RPC.
    	    if (0 == trpc_use_backwards) {
    	        status = scan.trpc_blocking_SCAN_getSavedAttributes( handle ,
    				      mailbox ,
    				      password ,
    				      aliasname ,
    				      displayname ,
    				      pp_attributes ,
    				      nbticket );
    	    } else {
    	        BridgeSCAN bridgeobj = new BridgeSCAN();
    
    	        status = bridgeobj.getSavedAttributes( handle ,
    					     mailbox ,
    					     password ,
    					     aliasname ,
    					     displayname ,
    					     pp_attributes ,
    					     nbticket );
    	    }
    
    	    // With a null ticket the status is lost; only the ticket carries the result back.
    	    if (nbticket != null) {
    	        nbticket.finished( status );
    	    }
    
    	    // free() runs only after finished(), so the ticket is told before the references are
    	    // dropped.
    	    free();
    	}
    }

	/**
	 * Without a ticket, this call blocks and returns the result. With a ticket, it returns 0 at
	 * once and the result arrives through the ticket.
	 */
	public int getSavedAttributes( HarmonySessionHandle  handle , byte[] 	mailbox , byte[] 	password , byte[]	aliasname , byte[]   displayname, ScanAttributes[] 	pp_attributes , HarmonyNBTicket ticket )
	{
	    int status = 0;
	    int backwards = 0;
	    int state = 0;
	
	    // A null server_handle leaves backwards at 0. The blocking path then reaches the
	    // server_handle check in the worker and returns -12.
	    if (handle.server_handle != null) {
		if (handle.server_handle.backwards)
		    backwards = 1;
	    }
	    // internal state used to specify how call is being serviced
	    if (state == 0) {
		if (ticket == null) {
		    // no ticket specified and were not in a ticket done call back so we block
		    if (backwards != 0) {
			BridgeSCAN bridgeobj = new BridgeSCAN();
			status = bridgeobj.getSavedAttributes( handle, mailbox, password, aliasname, displayname, pp_attributes, ticket );
		    } else {
			// The call runs on its own thread even in blocking mode. The private ticket receives
			// the status, and this thread waits on it.
			HarmonyNBTicket ticket1 = new HarmonyNBTicket();
			trpc_nonblocking_SCAN_getSavedAttributes handlerobj = 
			    new trpc_nonblocking_SCAN_getSavedAttributes( this,
									  handle, mailbox, password, aliasname, displayname, pp_attributes, ticket1, backwards );
			handlerobj.start();
			ticket1.block();
			ticket1.cancel();
			double[] lastprogress_string = new double[1];
			int[] lastprogress_int = new int[1];
			int[] laststate = new int[1];
			// The worker's status is read back from the ticket's laststate.
			ticket1.check_progress( lastprogress_string, lastprogress_int, laststate );
			status = laststate[0];
			lastprogress_string = null;
		    }
		} else {
		    // a ticket was specified so we start the thread and add the life
		    // iterator corresponding to the thread to the tickets working list
		    status = 0;
		    // The ticket is tied to this server handle before the work is queued.
		    ticket.server_handle = handle.server_handle;
	
		    trpc_nonblocking_SCAN_getSavedAttributes handlerobj =
			new trpc_nonblocking_SCAN_getSavedAttributes( this,
								      handle, mailbox, password, aliasname, displayname, pp_attributes, ticket, backwards );
		    // The worker is handed to the server handle via addFunction rather than started here.
		    handle.server_handle.addFunction(handlerobj);
		    handlerobj = null;
		}
	    } else {
		status = 0 ;
	    }
	    return status;
	}
	
private int trpc_blocking_SCAN_setSavedAttributes_fingerprint = -1;
public int trpc_blocking_SCAN_setSavedAttributes( HarmonySessionHandle handle, byte[] mailbox, byte[] password, byte[] aliasname, byte[]  displayname, ScanAttributes attributes, HarmonyNBTicket ticket) {
    //
    	//	variable declarations
    	//
    
    	int status;
    	int server_code;
    	int m_state;
    	byte[] input;
    	byte[] output;
    	int input_length;
    	int output_length;
    
    	int input_buffer_size;
    	int output_buffer_size;
    	int input_index;
    	int output_index;
    	int m_bytes_to_post;
    	int fishfuz = 0;
    	long fishie;
    	byte null_tag = 0;
    
    	int trpc_version = 0;
    	boolean zero_terminator = true;
    	int encrypt = 0;
    
    	String name_md5 =    "211422c3b35db9ce46b95165b938fbe1";
    	String fingerprint_md5 =    "075e9393047f50afd5b1a55acdf30b76";
    
    	status = 0;
    	server_code = 0;
    	m_state = 0;
    	input =null;
    	output = null;
    	input_length = 0;
    	output_length = 0;
    
    	input_buffer_size = 16;
    	output_buffer_size = 16;
    	input_index = 0;
    	output_index = 0;
    	m_bytes_to_post = 0;
    
    	// Same fingerprint caching as in getSavedAttributes: -1 means look up, 0 means fail with
    	// -99, -2 means retry on the next call.
    	if (trpc_blocking_SCAN_setSavedAttributes_fingerprint == -1) {
    	    trpc_blocking_SCAN_setSavedAttributes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(name_md5, fingerprint_md5);
    	}
    
    	if (trpc_blocking_SCAN_setSavedAttributes_fingerprint == 0) {
    	    return -99;
    	}
    
    	if (trpc_blocking_SCAN_setSavedAttributes_fingerprint == -2) {
    	    trpc_blocking_SCAN_setSavedAttributes_fingerprint = -1;
    	}
    
    	//
    	//Check and return if the server handle is NULL
    	//
    	if (handle.server_handle == null) {
    	    return -12;
    	}
    
    
    	synchronized(handle.server_handle.fish_state_mutex) {
    	    //
    	    //	extract fish state
    	    //
    	    {
    		fishie = EFRPCUtility.getFishCounter(handle.server_handle);
    	    }
    	    trpc_version = handle.server_handle.trpc_version;
    	    encrypt = handle.server_handle.encrypt;
    	    zero_terminator = handle.server_handle.zero_terminator;
    	    m_bytes_to_post = 0;
    
    	    if (mailbox == null) {
    	        m_bytes_to_post += 1; // for null
    	    } else {
    	        m_bytes_to_post += 1; // for tag
    	        m_bytes_to_post += EFRPCUtility.bytestrlen(mailbox);
    	        m_bytes_to_post += 1; // for null
    	    }
    
    	    if (password == null) {
    	        m_bytes_to_post += 1; // for null
    	    } else {
    	        m_bytes_to_post += 1; // for tag
    	        m_bytes_to_post += EFRPCUtility.bytestrlen(password);
    	        m_bytes_to_post += 1; // for null
    	    }
    
    	    if (aliasname == null) {
    	        m_bytes_to_post += 1; // for null
    	    } else {
    	        m_bytes_to_post += 1; // for tag
    	        m_bytes_to_post += EFRPCUtility.bytestrlen(aliasname);
    	        m_bytes_to_post += 1; // for null
    	    }
    
    
    	    // Unlike the get call, displayname is sent in full here: tag + bytes + terminator.
    	    if (displayname == null) {
    	        m_bytes_to_post += 1; // for null
    	    } else {
    	        m_bytes_to_post += 1; // for tag
    	        m_bytes_to_post += EFRPCUtility.bytestrlen(displayname);
    	        m_bytes_to_post += 1; // for null
    	    }
    
    	    if (attributes == null) {
    	        m_bytes_to_post += 1; // for null
    
    	    } else {
    	        m_bytes_to_post += 1; // for tag
    	        // The struct size comes from the ScanAttributes tally and must equal what the
    	        // encoder writes, or the length check below reports a mismatch.
    	        m_bytes_to_post += attributes.trpc_CLIENT_tally_struct_ScanAttributes_size(attributes, trpc_version); // bytes to_post to contain the full struct
    
    	    }
    
    	    m_bytes_to_post += 4; // for input_handle
    
    	    //
    	    //	allocate memory
    	    //
    
    	    input_length = m_bytes_to_post + fishfuz;
    	    if (input_length > 0) {
    	        input = new byte[input_length];
    	    }
    
    	    //
    	    //	encode the parameters
    	    //
    
    	    input_buffer_size = 0;
    	    input_index = 0;
    
    	    // Wire order is attributes, displayname, aliasname, password, mailbox, then the 4-byte
    	    // handle.
    	    if (attributes == null) {
    		input[input_index++] = null_tag;
    
    	    } else {
                           input[input_index++] = (byte) 16;
                           // The encoder returns the index just past the struct.
                           input_index = attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input(attributes, trpc_version, input, input_index, handle.server_handle, encrypt);
                        }
    
    	    if (displayname == null) {
    	        input[input_index++] = null_tag;
    	    } else {
    	        input[input_index++] = (byte) 16;
    	        int len = EFRPCUtility.bytestrlen(displayname);
    
    	        System.arraycopy(displayname, 0, input, input_index, len);
    	        // displayname, like aliasname, is encrypted only when version >= 10 and encrypt ==
    	        // 1.
    	        if((trpc_version >= 10) && (encrypt == 1)) {
    		input[input_index + len] = 0;
    		for (int i = input_index; i < input_index + len + 1; i++) {
    		    input[i] = EFRPCUtility.encryptByte(input[i], handle.server_handle);
    		}
    		input_index = input_index + len + 1;
    	        } else {
    		input_index += len;
    		input[input_index++] = 0;
    	        }
    	    }
    
    	    if (aliasname == null) {
    	        input[input_index++] = null_tag;
    	    } else {
    	        input[input_index++] = (byte) 16;
    	        int len = EFRPCUtility.bytestrlen(aliasname);
    	        System.arraycopy(aliasname, 0, input, input_index, len);
    	        if((trpc_version >= 10) && (encrypt == 1)) {
    		input[input_index + len] = 0;
    		for (int i = input_index; i < input_index + len + 1; i++) {
    		    input[i] = EFRPCUtility.encryptByte(input[i], handle.server_handle);
    		}
    		input_index = input_index + len + 1;
    	        } else {
    		input_index += len;
    		input[input_index++] = 0;
    	        }
    	    }
    
    	    if (password == null) {
    	        input[input_index++] = null_tag;
    	    } else {
    	        input[input_index++] = (byte) 16;
    	        int len = EFRPCUtility.bytestrlen(password);
    	        System.arraycopy(password, 0, input, input_index, len);
    	        // from version 12 on this value is always encrypted
    	        if((trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1)) {
    		input[input_index + len] = 0;
    		for (int i = input_index; i < input_index + len + 1; i++) {
    		    input[i] = EFRPCUtility.encryptByte(input[i], handle.server_handle);
    		}
    		input_index = input_index + len + 1;
    	        } else {
    		input_index += len;
    		input[input_index++] = 0;
    	        }
    	    }
    
    	    if (mailbox == null) {
    	        input[input_index++] = null_tag;
    	    } else {
    	        input[input_index++] = (byte) 16;
    	        int len = EFRPCUtility.bytestrlen(mailbox);
    
    	        System.arraycopy(mailbox, 0, input, input_index, len);
    
    	        // from version 12 on this value is always encrypted
    	        if((trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1)) {
    		input[input_index + len] = 0;
    		for (int i = input_index; i < input_index + len + 1; i++) {
    		    input[i] = EFRPCUtility.encryptByte(input[i], handle.server_handle);
    		}
    		input_index = input_index + len + 1;
    	        } else {
    		input_index += len;
    		input[input_index++] = 0;
    	        }
    	    }
    
    	    EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, handle.server_handle, encrypt);
    	    input_index += 4;
    
    	    if ( input_index != input_length ) {
    		System.err.println( "SCAN_setSavedAttributes: ERROR: input_index " + input_index + " != input_length " + input_length );
    	    }
    
    	    //
    	    //	make the rpc call
    	    //
    
    	    output = null;
    
    	    int[] aStatus = new int[1];
    	    aStatus[0] = 0;
    	    if (0 != m_state) {
    	        aStatus[0] = -89; // HARMONY_TRPCCLIENT _SERVER_ERR_ABORTED
    	        output = null;
    	    }
    
    	    if (handle.server_handle.m_socket == null) {
    	        aStatus[0] = -88; // HARMONY_TRPCCLIENT_SERVER_ERR_NO_HOST
    	        output = null;
    	    }
    
    	    if (aStatus[0] == 0) {
    		if(trpc_blocking_SCAN_setSavedAttributes_fingerprint == 1){
    		    output = handle.server_handle.m_socket.trpc_call("SCAN_setSavedAttributes", input, aStatus
    				, trpc_version, 1, 4001, handle.server_handle.timeout, 0, fishie, "match",ticket);
    		}else{
    	    	    output = handle.server_handle.m_socket.trpc_call("SCAN_setSavedAttributes", input, aStatus
    		       , trpc_version, 1, 4001, handle.server_handle.timeout, 0, fishie, fingerprint_md5, ticket);
    	    	}
    	    }
    
    	    if (output != null) {
    	        output_length = output.length;
    	    } else if (aStatus[0] >= 0 ) {
    	        aStatus[0] = -1030; // HARMONY_TRPCCLIENT_SERVER_ERR_NO_DATA
    	    }
    
    	    //
    	    //	examine the result
    	    //
    	    if (aStatus[0] < 0){
    		output_length = aStatus[0];
    		if (aStatus[0] == -2) { // HARMONY_TRPCCLIENT_SERVER_ERR_IN_PROGRESS
    		    status = -2; // HARMONY_TRPCCLIENT_SERVER_ERR_IN_PROGRESS_BY_CLIENT 
    		} else if (aStatus[0] == -4) { // HARMONY_TRPCCLIENT_SERVER_ERR_BAD_FINGERPRINT
    		    status = -99;
    		} else if (aStatus[0] == -90) {
    		    status = -102; // HARMONY_SERVER_ERR_NOT_READY; 
    		} else if (aStatus[0] == -1027) {
    		    status = -103; // HARMONY_SERVER_ERR_BUSY;
    		} else if (aStatus[0] == -1030) {
    		    status = -10;  // no data returned from a protected function - bad data
    		} else if (aStatus[0] == -1035) {
    		    status = -60;  // no data - disconnected socket during a long function
    		} else if (aStatus[0] == -89) {
    		    status = -41; // aborted
    		} else if (aStatus[0] == -88) {
    		    status = -12; // no socket object
    		} else if (aStatus[0] == -87) { //HARMONY_TRPCCLIENT_ERROR_SOCKET_MISMATCH
    		    status = -24; // thread tried to use a socket from another thread
    		} else if( aStatus[0] < 0 ){
    		    status = -100; // catch all unknown errors
    		}
    	    }
    
    	    // The reply holds only the int32 status. Any extra or missing byte forces -3.
    	    if (output_length >= 0) {
    	        output_index = 0;
    
    	        //
    	        //	extract return value
    	        //
    
    	        {
    		int value;
    
    		value = EFRPCUtility.bufferToint32( output, output_index, trpc_version, handle.server_handle, encrypt );
    		output_index += 4;
    
    		status = value;
    	        }
    	
    	    if ( output_index != output_length ) {
    	        System.err.println( "SCAN_setSavedAttributes: ERROR: output_index " + output_index + " != output_length " + output_length );
    		status = -3;
    	    }
    	    
    	  }
        }
    	
    	//
    	//	finish
    	//
    originalClientCallCompletionRoutine:
    	{
    	    return status;
    	}
        }
    
    
    
/**
 * Worker for setSavedAttributes. It behaves like the get worker but carries a single
 * ScanAttributes rather than an output array.
 */
public static class trpc_nonblocking_SCAN_setSavedAttributes extends Thread {
  
    	HarmonySessionHandle	handle;
    	byte[]	mailbox;
    	byte[]	password;
    	byte[]	aliasname;
    	byte[]   displayname;
    	ScanAttributes p_attributes;
    	HarmonyNBTicket		nbticket;
    
    	int 				trpc_use_backwards;
    
    	private final HarmonySCAN scan;
    
    	public void free() {
    	    this.handle = null;
    	    this.mailbox = null;
    	    this.password = null;
    	    this.aliasname = null;
    	    this.displayname = null;
    	    this.p_attributes = null;
    	    this.nbticket = null;
    	}
    
    
    	public trpc_nonblocking_SCAN_setSavedAttributes( HarmonySCAN scan ,
    					      HarmonySessionHandle 	handle ,
    					      byte[] 	mailbox ,
    					      byte[] 	password ,
    					      byte[] 	aliasname ,
    					      byte[] 	displayname ,
    					      ScanAttributes p_attributes ,
    					      HarmonyNBTicket 	nbticket ,
    					      int trpc_use_backwards )
    	{
    	    super( "trpc_nonblocking_SCAN_setSavedAttributes_thread" );
    
    	    this.scan = scan;
    	    this.handle = handle;
    	    this.mailbox = mailbox;
    	    this.password = password;
    	    this.aliasname = aliasname;
    	    this.displayname = displayname;
    	    this.p_attributes = p_attributes;
    	    this.nbticket = nbticket;
    
    	    this.trpc_use_backwards = trpc_use_backwards;
    	}
    
    	public void run() {
    	    int status = 0;
    	    // 0 selects the direct RPC; any other value goes through BridgeSCAN.
    	    if (0 == trpc_use_backwards) {
    	        status = scan.trpc_blocking_SCAN_setSavedAttributes( handle ,
    				     mailbox ,
    				     password ,
    				     aliasname ,
    				     displayname ,
    				     p_attributes ,
    				     nbticket );
    	    } else {
    	        BridgeSCAN bridgeobj = new BridgeSCAN();
    
    	        status = bridgeobj.setSavedAttributes( handle ,
    					    mailbox ,
    					    password ,
    					    aliasname ,
    					    displayname ,
    					    p_attributes ,
    					    nbticket );
    	    }
    
    	    if (nbticket != null) {
    	        nbticket.finished( status );
    	    }
    
    	    // References are released only after the ticket has been notified.
    	    free();
    	}
    }

/**
 * Each public call here has three routes. The bridge route runs when the server handle is marked
 * backwards. A call with no ticket waits for its result. A call with a ticket is queued and its
 * result comes back through that ticket.
 */
    public int setSavedAttributes(
        final HarmonySessionHandle sessionHandle,
        byte[] mailbox,
        byte[] password,
        byte[] aliasname,
        byte[] extra,
        final ScanAttributes data,
        final HarmonyNBTicket nbticket)
    {

        // rc stays 0 on the queued route, because the real result is delivered later through the
        // caller's ticket.
        int rc = 0;
        /*
         * ServerSpec:COMMON:If use_backwards=1, then code should jump to the bridge
         * version of the method
         */
        boolean use_backwards = ((sessionHandle.server_handle != null)
                                 && (sessionHandle.server_handle.backwards == true));

        /*
         * Without a ticket, run the call on a thread and wait for its result
         */
        if (nbticket == null)
        {
            // The backwards flag is false when the session has no server handle, so such a call
            // takes the threaded route instead of the bridge.
            if (use_backwards)
            {
                // With no ticket and a backwards server, the bridge is called directly on this
                // thread, passing the null ticket along.
                BridgeSCAN bridgeObject = new BridgeSCAN();
                rc = bridgeObject.setSavedAttributes(sessionHandle, mailbox, password,
                                                     aliasname, extra, data, nbticket);
            }
            else
            {
                // A private ticket lets the blocking caller reuse the worker thread and then wait
                // on it.
                HarmonyNBTicket tempNbticket = new HarmonyNBTicket();
                trpc_nonblocking_SCAN_setSavedAttributes t_nbObj = new trpc_nonblocking_SCAN_setSavedAttributes(
                    this, sessionHandle, mailbox, password, aliasname, extra, data, tempNbticket,
                    ((use_backwards) ? 1 : 0));
                t_nbObj.start();
                // block() returns once the worker is done. The ticket is then cancelled and its
                // progress read to collect the result.
                tempNbticket.block();
                tempNbticket.cancel();
                // Get status Value
                int[] bytesRead = new int[1];
                int[] parsedBytes = new int[1];
                double[] percentComplete = new double[1];
                tempNbticket.check_progress(percentComplete,
                                            bytesRead, parsedBytes);

                // The call's return code is taken from the parsedBytes slot of the progress
                // report, not from any byte count.
                rc = parsedBytes[0];
            }
        }
        else
        {
            rc = 0;
            // The caller's ticket is tied to this server before the work is queued, so the ticket
            // knows which connection runs it.
            nbticket.server_handle = sessionHandle.server_handle;
            trpc_nonblocking_SCAN_setSavedAttributes t_nbObj = new trpc_nonblocking_SCAN_setSavedAttributes(
                this, sessionHandle, mailbox, password, aliasname, extra, data, nbticket,
                ((use_backwards) ? 1 : 0));
            // The work is handed to the server handle instead of being started here, so the method
            // returns at once with 0.
            sessionHandle.server_handle.addFunction(t_nbObj);
        }

        return rc;
    }

    /**
     * Packs the arguments, makes the remote call and decodes the reply under the server's
     * fish_state_mutex. Return values: 0 or the server's code on success, -99 when the fingerprint
     * lookup gave 0, -12 with no server handle or socket, -3 when the reply length does not match,
     * and other negatives from the error table below.
     */
    public int trpc_blocking_SCAN_deleteSavedAttributes(
        HarmonySessionHandle sessionHandle, byte[] mailbox, byte[] password,
        byte[] aliasname, HarmonyNBTicket nbticket)
    {
        int rc = 0;

        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int i = 0;
        int input_index = 0;
        int output_index = 0;
        int input_length = 0;
        int output_length = 0;
        int string_length = 0;
        long fish_counter = 0;

        boolean trpc_is_cancel = false;

        HarmonyServerHandle serverHandle = sessionHandle.server_handle;

        // These two strings identify this procedure to the server. fingerprint_md5 is sent on
        // each call unless the lookup reported a match.
        String name_md5 = "f3e90dc741aa554c6bef35e5adc675f5";
        String fingerprint_md5 = "b082a8379acde5bda97ca3e222d8eb9e";

        // The cached lookup result uses -1 for "not looked up yet". Only the first call, or a call
        // after a reset, asks the server.
        if (trpc_blocking_SCAN_deleteSavedAttributes_fingerprint == -1)
        {
            trpc_blocking_SCAN_deleteSavedAttributes_fingerprint = sessionHandle.server_handle
                .trpc_client_fingerprint_lookup(name_md5, fingerprint_md5);
        }
        // A lookup result of 0 refuses the call before anything is sent.
        if (trpc_blocking_SCAN_deleteSavedAttributes_fingerprint == 0)
        {
            return -99;
        }
        // A lookup result of -2 is not kept. Resetting to -1 makes the next call look it up again,
        // while this call goes on and sends the full fingerprint.
        if (trpc_blocking_SCAN_deleteSavedAttributes_fingerprint == -2)
        {
            trpc_blocking_SCAN_deleteSavedAttributes_fingerprint = -1;
        }

        /**
         * Validate the server handle.
         */
        if (sessionHandle.server_handle == null)
        {
            return -12;
        }

        /**
         * need the fish_state_mutex for this whole section
         */

        synchronized (serverHandle.fish_state_mutex)
        {
            /**
             * figure out length of incoming data/allocate the buffer
             */

            fish_counter = EFRPCUtility.getFishCounter(serverHandle);

            int trpc_version = sessionHandle.server_handle.trpc_version;

            int encrypt = sessionHandle.server_handle.encrypt;

            boolean zero_terminator = sessionHandle.server_handle.zero_terminator;

            // The buffer size is computed first and the bytes are written afterwards, so every
            // byte counted here must also be written below. Example: secure_handle 4, mailbox "ab"
            // 2+1+1 flag, password null 1 flag, aliasname "x" 1+1+1 flag, total 12.
            for (i = 0; i < 1; i++)
            {
                input_length += 4; /* secure_handle */
            }

            if (mailbox != null)
            {
                input_length += 0;
                // Each string is sent up to its terminator plus one terminator byte, not as the
                // whole array.
                string_length = EFRPCUtility.bytestrlen(mailbox) + 1;
                input_length += string_length;
            }
            input_length++; /* 1 byte for null/non-null flag */

            if (password != null)
            {
                input_length += 0;
                string_length = EFRPCUtility.bytestrlen(password) + 1;
                input_length += string_length;
            }
            input_length++; /* 1 byte for null/non-null flag */

            if (aliasname != null)
            {
                input_length += 0;
                string_length = EFRPCUtility.bytestrlen(aliasname) + 1;
                input_length += string_length;
            }
            input_length++; /* 1 byte for null/non-null flag */

            input_length += 0;

            int[] errorCode = new int[1];
            errorCode[0] = 0;

            // +i. do input malloc
            if (input_length > 0)
            {
                // The buffer is never empty, because the handle and the flag bytes always add at
                // least 7.
                input_buffer = new byte[input_length];
            }

            /**
             * Encode input data and pack it into buffer
             */

            // m. handle string deref
            // otherwise, send over 16 to indicate pointer follows
            if (aliasname == null)
            {
                input_buffer[input_index++] = 0; /* null flag */
            }
            else
            {
                // A flag of 16 means a string follows and 0 means null with no bytes after it.
                input_buffer[input_index++] = 16; /* non-null flag */
                int length_aliasname = EFRPCUtility.bytestrlen(aliasname);
                System.arraycopy(aliasname, 0, input_buffer, input_index,
                                 length_aliasname);
                // aliasname is encrypted only for protocol 10 and above, and only when encryption
                // is on. The terminator byte is encrypted along with the text.
                if ((trpc_version >= 10) && (encrypt == 1))
                {
                    input_buffer[input_index + length_aliasname] = (byte) 0;

                    int encrypt_index;
                    for (encrypt_index = input_index;
                        encrypt_index < input_index + length_aliasname + 1;
                        encrypt_index++)
                    {
                        input_buffer[encrypt_index] = EFRPCUtility.encryptByte(
                            input_buffer[encrypt_index], serverHandle);
                    }
                    // Both branches advance past length+1 bytes, so the following fields land at
                    // the same offset whether or not encryption is used.
                    input_index += length_aliasname + 1;
                }
                else
                {
                    input_index += length_aliasname;
                    input_buffer[input_index++] = (byte) 0;
                }
            }

            // m. handle string deref
            // otherwise, send over 16 to indicate pointer follows
            if (password == null)
            {
                input_buffer[input_index++] = 0; /* null flag */
            }
            else
            {
                input_buffer[input_index++] = 16; /* non-null flag */
                int length_password = EFRPCUtility.bytestrlen(password);
                System.arraycopy(password, 0, input_buffer, input_index, length_password);
                // From protocol 12 the password is always encrypted. For protocols 10 and 11 it is
                // encrypted only when encrypt is 1, and below 10 it is sent plain.
                if ((trpc_version >= 10)
                    && ((trpc_version < 12) ? encrypt : 1) == 1)
                {
                    input_buffer[input_index + length_password] = (byte) 0;

                    int encrypt_index;
                    for (encrypt_index = input_index;
                        encrypt_index < input_index + length_password + 1;
                        encrypt_index++)
                    {
                        input_buffer[encrypt_index] = EFRPCUtility.encryptByte(
                            input_buffer[encrypt_index], serverHandle);
                    }
                    input_index += length_password + 1;
                }
                else
                {
                    input_index += length_password;
                    input_buffer[input_index++] = (byte) 0;
                }
            }

            // m. handle string deref
            // otherwise, send over 16 to indicate pointer follows
            if (mailbox == null)
            {
                input_buffer[input_index++] = 0; /* null flag */
            }
            else
            {
                input_buffer[input_index++] = 16; /* non-null flag */
                int length_mailbox = EFRPCUtility.bytestrlen(mailbox);
                System.arraycopy(mailbox, 0, input_buffer, input_index, length_mailbox);
                // mailbox follows the same encryption rule as password, which differs from the one
                // aliasname uses.
                if ((trpc_version >= 10)
                    && ((trpc_version < 12) ? encrypt : 1) == 1)
                {
                    input_buffer[input_index + length_mailbox] = (byte) 0;

                    int encrypt_index;
                    for (encrypt_index = input_index;
                        encrypt_index < input_index + length_mailbox + 1;
                        encrypt_index++)
                    {
                        input_buffer[encrypt_index] = EFRPCUtility.encryptByte(
                            input_buffer[encrypt_index], serverHandle);
                    }
                    input_index += length_mailbox + 1;
                }
                else
                {
                    input_index += length_mailbox;
                    input_buffer[input_index++] = (byte) 0;
                }
            }

            // default: base type sending by value
            EFRPCUtility.int32ToBuffer(input_buffer, input_index,
                                       sessionHandle.secure_handle, trpc_version,
                                       serverHandle, encrypt);
            input_index += 4;

            // A mismatch is only logged and the call still goes ahead.
            if (input_index != input_length)
            {
                System.err.println(new StringBuffer(
                    "SCAN_deleteSavedAttributes: ERROR: input_index ").append(
                    input_index).append(" != input_length ").append(input_length)
                    .toString());
            }

            /**
             * execute remote call and decode the output
             */

            if (trpc_is_cancel)
            {
                errorCode[0] = -89;
                output_buffer = null;
            }

            // With no socket the call is not attempted. Code -88 later maps to -12, the same
            // result as a missing server handle.
            if (sessionHandle.server_handle.m_socket == null)
            {
                errorCode[0] = -88;
                output_buffer = null;
            }

            if (errorCode[0] == 0)
            {
                // When the lookup returned 1 the server already knows this procedure, so the short
                // token "match" is sent in place of the fingerprint.
                if (trpc_blocking_SCAN_deleteSavedAttributes_fingerprint == 1)
                    output_buffer = sessionHandle.server_handle.m_socket.trpc_call(
                        "SCAN_deleteSavedAttributes", input_buffer, errorCode,
                        trpc_version, 1, 4001,
                        sessionHandle.server_handle.timeout, 0, fish_counter,
                        "match", nbticket);

                else
                    output_buffer = sessionHandle.server_handle.m_socket.trpc_call(
                        "SCAN_deleteSavedAttributes", input_buffer, errorCode,
                        trpc_version, 1, 4001,
                        sessionHandle.server_handle.timeout, 0, fish_counter,
                        fingerprint_md5, nbticket);
            }

            if (output_buffer != null)
            {
                output_length = output_buffer.length;
            }
            else
            {
                // A null reply with no error recorded is treated as -1030, which maps to rc -10.
                if (errorCode[0] >= 0)
                    errorCode[0] = -1030;
            }

            if (errorCode[0] < 0)
            {
                // Setting output_length to the negative error code skips the decode step below, so
                // rc keeps the mapped value.
                output_length = errorCode[0];
                // This table turns transport codes into API return codes. Any code not listed
                // becomes -100.
                switch (errorCode[0])
                {
                    case -2:
                        rc = -2;
                        break;
                    case -4:
                        rc = -99;
                        break;
                    case -90:
                        rc = -102;
                        break;
                    case -1027:
                        rc = -103;
                        break;
                    case -1030:
                        rc = -10;
                        break;
                    case -1035:
                        rc = -60;
                        break;
                    case -89:
                        rc = -41;
                        break;
                    case -88:
                        rc = -12;
                        break;
                    case -87:
                        rc = -24;
                        break;
                    default:
                        rc = -100;
                }
            }

            if (output_length >= 0)
            {
                // The reply starts with the 4-byte return code from the server.
                rc = EFRPCUtility.bufferToint32(output_buffer, output_index,
                                                trpc_version, serverHandle, encrypt);
                output_index += 4;

                // Any extra or missing reply bytes replace the server's code with -3.
                if (output_index != output_length)
                {
                    System.err.println(new StringBuffer(
                        "SCAN_deleteSavedAttributes: ERROR: output_index ").append(
                        output_index).append(" != output_length ").append(
                        output_length).toString());
                    rc = -3; /* this should be the general decode error */
                }
            }

        }

        return rc;
    }

    /**
     * Kept per instance, so each HarmonySCAN object does its own fingerprint lookup.
     */
    private int trpc_blocking_SCAN_deleteSavedAttributes_fingerprint = -1;

    /**
     * Worker that runs one delete call, either over the protocol or through the bridge, and then
     * reports rc to its ticket.
     */
    public static class trpc_nonblocking_SCAN_deleteSavedAttributes extends Thread
    {
        HarmonySessionHandle handle;

        byte[] mailbox;

        byte[] password;

        byte[] aliasname;

        HarmonyNBTicket nbticket;

        int trpc_use_backwards;

        private final HarmonySCAN outer;

        public trpc_nonblocking_SCAN_deleteSavedAttributes(
            final HarmonySCAN this_param, HarmonySessionHandle sessionHandle_param,
            byte[] mailbox_param, byte[] password_param, byte[] aliasname_param,
            HarmonyNBTicket nbticket_param, int trpc_use_backwards_param)
        {
            // The fixed thread name makes these workers easy to spot in thread dumps.
            super("trpc_nonblocking_SCAN_deleteSavedAttributes_thread");
            outer = this_param;
            handle = sessionHandle_param;
            mailbox = mailbox_param;
            password = password_param;
            aliasname = aliasname_param;
            nbticket = nbticket_param;
            trpc_use_backwards = trpc_use_backwards_param;
        }

        /**
         * Drops the argument references once the call is done, so the thread object does not hold
         * on to caller data.
         */
        public void free()
        {
            handle = null;
            mailbox = null;
            password = null;
            aliasname = null;
            nbticket = null;
        }

        public void run()
        {

            int rc = 0;
            // trpc_use_backwards is fixed when the worker is built. 0 selects the protocol call
            // and anything else selects the bridge.
            if (trpc_use_backwards == 0)
                rc = outer.trpc_blocking_SCAN_deleteSavedAttributes(handle,
                                                                    mailbox, password,
                                                                    aliasname, nbticket);
            else
            {
                rc = new BridgeSCAN().deleteSavedAttributes(handle, mailbox,
                                                            password, aliasname, nbticket);
            }
            // The worker always has a ticket when it is built by deleteSavedAttributes. The check
            // only guards direct construction.
            if (nbticket != null)
                nbticket.finished(rc);
            free();
        }
    }

    public int deleteSavedAttributes(
        final HarmonySessionHandle sessionHandle, byte[] mailbox, byte[] password,
        byte[] aliasname, final HarmonyNBTicket nbticket)
    {

        int rc = 0;
        /*
         * ServerSpec:COMMON:If use_backwards=1, then code should jump to the bridge
         * version of the method
         */
        boolean use_backwards = ((sessionHandle.server_handle != null)
                                 && (sessionHandle.server_handle.backwards == true));

        /*
         * Without a ticket, run the call on a thread and wait for its result
         */
        if (nbticket == null)
        {
            if (use_backwards)
            {
                BridgeSCAN bridgeObject = new BridgeSCAN();
                rc = bridgeObject.deleteSavedAttributes(sessionHandle, mailbox, password,
                                                        aliasname, nbticket);
            }
            else
            {
                HarmonyNBTicket tempNbticket = new HarmonyNBTicket();
                trpc_nonblocking_SCAN_deleteSavedAttributes t_nbObj = new trpc_nonblocking_SCAN_deleteSavedAttributes(
                    this, sessionHandle, mailbox, password, aliasname, tempNbticket,
                    ((use_backwards) ? 1 : 0));
                t_nbObj.start();
                tempNbticket.block();
                tempNbticket.cancel();
                // Get status Value
                int[] bytesRead = new int[1];
                int[] parsedBytes = new int[1];
                double[] percentComplete = new double[1];
                tempNbticket.check_progress(percentComplete,
                                            bytesRead, parsedBytes);

                rc = parsedBytes[0];
            }
        }
        else
        {
            rc = 0;
            nbticket.server_handle = sessionHandle.server_handle;
            trpc_nonblocking_SCAN_deleteSavedAttributes t_nbObj = new trpc_nonblocking_SCAN_deleteSavedAttributes(
                this, sessionHandle, mailbox, password, aliasname, nbticket,
                ((use_backwards) ? 1 : 0));
            sessionHandle.server_handle.addFunction(t_nbObj);
        }

        return rc;
    }

    /**
     * Same exchange as the delete call, but the list pointer sends only a flag byte on input. The
     * list itself is filled from the reply.
     */
    public int trpc_blocking_SCAN_getSavedAttributesList(
        final HarmonySessionHandle sessionHandle, byte[] mailbox, byte[] password,
        ScanSavedAttributesList[] attrlist, final HarmonyNBTicket nbticket)
    {
        int rc = 0;

        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int i = 0;
        int input_index = 0;
        int output_index = 0;
        int input_length = 0;
        int output_length = 0;
        int string_length = 0;
        long fish_counter = 0;

        boolean trpc_is_cancel = false;

        HarmonyServerHandle serverHandle = sessionHandle.server_handle;

        String name_md5 = "ef8b8da4cae9361cb2c5c1fa01779615";
        String fingerprint_md5 = "0eb674418dee34b2c46d2cb840f6e097";

        if (trpc_blocking_SCAN_getSavedAttributesList_fingerprint == -1)
        {
            trpc_blocking_SCAN_getSavedAttributesList_fingerprint = sessionHandle.server_handle
                .trpc_client_fingerprint_lookup(name_md5, fingerprint_md5);
        }
        if (trpc_blocking_SCAN_getSavedAttributesList_fingerprint == 0)
        {
            return -99;
        }
        if (trpc_blocking_SCAN_getSavedAttributesList_fingerprint == -2)
        {
            trpc_blocking_SCAN_getSavedAttributesList_fingerprint = -1;
        }

        /**
         * Validate the server handle.
         */
        if (sessionHandle.server_handle == null)
        {
            return -12;
        }

        /**
         * need the fish_state_mutex for this whole section
         */

        synchronized (serverHandle.fish_state_mutex)
        {
            /**
             * figure out length of incoming data/allocate the buffer
             */

            fish_counter = EFRPCUtility.getFishCounter(serverHandle);

            int trpc_version = sessionHandle.server_handle.trpc_version;

            int encrypt = sessionHandle.server_handle.encrypt;

            boolean zero_terminator = sessionHandle.server_handle.zero_terminator;

            for (i = 0; i < 1; i++)
            {
                input_length += 4; /* secure_handle */
            }

            // attrlist adds only its flag byte. Example: mailbox "a" 3, password null 1, list flag
            // 1, handle 4, total 9.
            if (mailbox != null)
            {
                input_length += 0;
                string_length = EFRPCUtility.bytestrlen(mailbox) + 1;
                input_length += string_length;
            }
            input_length++; /* 1 byte for null/non-null flag */

            if (password != null)
            {
                input_length += 0;
                string_length = EFRPCUtility.bytestrlen(password) + 1;
                input_length += string_length;
            }
            input_length++; /* 1 byte for null/non-null flag */

            input_length++; /* 1 byte for null/non-null flag of attrlist */

            input_length += 0;

            int[] errorCode = new int[1];
            errorCode[0] = 0;

            // +i. do input malloc
            if (input_length > 0)
            {
                input_buffer = new byte[input_length];
            }

            /**
             * Encode input data and pack it into buffer
             */

            // m. handle pointer deref
            if (attrlist == null)
            {
                input_buffer[input_index++] = (byte) 0; /* null flag */
            }
            else
            {
                input_buffer[input_index++] = (byte) 16; /* non-null flag */
            }

            // m. handle string deref
            // otherwise, send over 16 to indicate pointer follows
            if (password == null)
            {
                input_buffer[input_index++] = 0; /* null flag */
            }
            else
            {
                input_buffer[input_index++] = 16; /* non-null flag */
                int length_password = EFRPCUtility.bytestrlen(password);
                System.arraycopy(password, 0, input_buffer, input_index, length_password);
                if ((trpc_version >= 10)
                    && ((trpc_version < 12) ? encrypt : 1) == 1)
                {
                    input_buffer[input_index + length_password] = (byte) 0;

                    int encrypt_index;
                    for (encrypt_index = input_index;
                        encrypt_index < input_index + length_password + 1;
                        encrypt_index++)
                    {
                        input_buffer[encrypt_index] = EFRPCUtility.encryptByte(
                            input_buffer[encrypt_index], serverHandle);
                    }
                    input_index += length_password + 1;
                }
                else
                {
                    input_index += length_password;
                    input_buffer[input_index++] = (byte) 0;
                }
            }

            // m. handle string deref
            // otherwise, send over 16 to indicate pointer follows
            if (mailbox == null)
            {
                input_buffer[input_index++] = 0; /* null flag */
            }
            else
            {
                input_buffer[input_index++] = 16; /* non-null flag */
                int length_mailbox = EFRPCUtility.bytestrlen(mailbox);
                System.arraycopy(mailbox, 0, input_buffer, input_index, length_mailbox);
                if ((trpc_version >= 10)
                    && ((trpc_version < 12) ? encrypt : 1) == 1)
                {
                    input_buffer[input_index + length_mailbox] = (byte) 0;

                    int encrypt_index;
                    for (encrypt_index = input_index;
                        encrypt_index < input_index + length_mailbox + 1;
                        encrypt_index++)
                    {
                        input_buffer[encrypt_index] = EFRPCUtility.encryptByte(
                            input_buffer[encrypt_index], serverHandle);
                    }
                    input_index += length_mailbox + 1;
                }
                else
                {
                    input_index += length_mailbox;
                    input_buffer[input_index++] = (byte) 0;
                }
            }

            // default: base type sending by value
            EFRPCUtility.int32ToBuffer(input_buffer, input_index,
                                       sessionHandle.secure_handle, trpc_version,
                                       serverHandle, encrypt);
            input_index += 4;

            if (input_index != input_length)
            {
                System.err.println(new StringBuffer(
                    "SCAN_getSavedAttributesList: ERROR: input_index ").append(
                    input_index).append(" != input_length ").append(input_length)
                    .toString());
            }

            /**
             * execute remote call and decode the output
             */

            if (trpc_is_cancel)
            {
                errorCode[0] = -89;
                output_buffer = null;
            }

            if (sessionHandle.server_handle.m_socket == null)
            {
                errorCode[0] = -88;
                output_buffer = null;
            }

            if (errorCode[0] == 0)
            {
                if (trpc_blocking_SCAN_getSavedAttributesList_fingerprint == 1)
                    output_buffer = sessionHandle.server_handle.m_socket.trpc_call(
                        "SCAN_getSavedAttributesList", input_buffer, errorCode,
                        trpc_version, 1, 4001,
                        sessionHandle.server_handle.timeout, 0, fish_counter,
                        "match", nbticket);
                else
                    output_buffer = sessionHandle.server_handle.m_socket.trpc_call(
                        "SCAN_getSavedAttributesList", input_buffer, errorCode,
                        trpc_version, 1, 4001,
                        sessionHandle.server_handle.timeout, 0, fish_counter,
                        fingerprint_md5, nbticket);
            }

            if (output_buffer != null)
            {
                output_length = output_buffer.length;
            }
            else
            {
                if (errorCode[0] >= 0)
                    errorCode[0] = -1030;
            }

            if (errorCode[0] < 0)
            {
                output_length = errorCode[0];
                switch (errorCode[0])
                {
                    case -2:
                        rc = -2;
                        break;
                    case -4:
                        rc = -99;
                        break;
                    case -90:
                        rc = -102;
                        break;
                    case -1027:
                        rc = -103;
                        break;
                    case -1030:
                        rc = -10;
                        break;
                    case -1035:
                        rc = -60;
                        break;
                    case -89:
                        rc = -41;
                        break;
                    case -88:
                        rc = -12;
                        break;
                    case -87:
                        rc = -24;
                        break;
                    default:
                        rc = -100;
                }
            }

            if (output_length >= 0)
            {
                // Reply layout: a 4-byte return code, a presence byte for the list, then the
                // encoded list when that byte is not zero.
                rc = EFRPCUtility.bufferToint32(output_buffer, output_index,
                                                trpc_version, serverHandle, encrypt);
                output_index += 4;

                if (attrlist != null)
                {
                    // A zero presence byte stores null in attrlist[0]. Otherwise a new list is
                    // created and decoded in place.
                    if (output_buffer[output_index++] == 0)
                    {
                        attrlist[0] = null; /* null flag */
                    }
                    else
                    {
                        attrlist[0] = new ScanSavedAttributesList();
                        // The decoder returns the index just past the list, so the length check
                        // below covers the whole reply.
                        output_index = attrlist[0].trpc_CLIENT_decode_struct_ScanSavedAttributesList_from_output(
                            attrlist[0], zero_terminator, trpc_version, output_buffer,
                            output_index, 0, 6, serverHandle, encrypt);
                    }
                }
                else
                {
                    if (output_buffer[output_index++] != 0)
                    {
                        output_index = attrlist[0].trpc_CLIENT_decode_struct_ScanSavedAttributesList_from_output(
                            attrlist[0], zero_terminator, trpc_version, output_buffer,
                            output_index, 1, 6, serverHandle, encrypt);
                    }
                }

                if (output_index != output_length)
                {
                    System.err.println(new StringBuffer(
                        "SCAN_getSavedAttributesList: ERROR: output_index ").append(
                        output_index).append(" != output_length ").append(
                        output_length).toString());
                    rc = -3; /* this should be the general decode error */
                }
            }

        }

        return rc;
    }

    /**
     * The getSavedAttributesList fingerprint is cached separately from the delete fingerprint,
     * using the same -1, 0, -2 and 1 meanings.
     */
    private int trpc_blocking_SCAN_getSavedAttributesList_fingerprint = -1;

    public static class trpc_nonblocking_SCAN_getSavedAttributesList extends Thread
    {
        HarmonySessionHandle handle;

        byte[] mailbox;

        byte[] password;

        /**
         * Holds the caller's one-element array so the decoded list is written where the caller can
         * see it.
         */
        ScanSavedAttributesList[] ppsa;

        HarmonyNBTicket nbticket;

        int trpc_use_backwards;

        private final HarmonySCAN outer;

        public trpc_nonblocking_SCAN_getSavedAttributesList(
            final HarmonySCAN this_param, HarmonySessionHandle sessionHandle_param,
            byte[] mailbox_param, byte[] password_param,
            ScanSavedAttributesList[] attrlist_param, HarmonyNBTicket nbticket_param,
            int trpc_use_backwards_param)
        {
            super("trpc_nonblocking_SCAN_getSavedAttributesList_thread");
            outer = this_param;
            handle = sessionHandle_param;
            mailbox = mailbox_param;
            password = password_param;
            ppsa = attrlist_param;
            nbticket = nbticket_param;
            trpc_use_backwards = trpc_use_backwards_param;
        }

        public void free()
        {
            handle = null;
            mailbox = null;
            password = null;
            ppsa = null;
            nbticket = null;
        }

        public void run()
        {

            int rc = 0;
            if (trpc_use_backwards == 0)
                rc = outer.trpc_blocking_SCAN_getSavedAttributesList(handle,
                                                                     mailbox, password,
                                                                     ppsa, nbticket);
            else
            {
                rc = new BridgeSCAN().getSavedAttributesList(handle, mailbox,
                                                             password, ppsa, nbticket);
            }
            if (nbticket != null)
                nbticket.finished(rc);
            free();
        }
    }

    /**
     * The public entry point. With no ticket, attrlist[0] is filled before return. With a ticket,
     * it is filled when the queued work runs.
     */
    public int getSavedAttributesList(
        final HarmonySessionHandle sessionHandle, byte[] mailbox, byte[] password,
        ScanSavedAttributesList[] attrlist, final HarmonyNBTicket nbticket)
    {

        int rc = 0;
        /*
         * ServerSpec:COMMON:If use_backwards=1, then code should jump to the bridge
         * version of the method
         */
        boolean use_backwards = ((sessionHandle.server_handle != null)
                                 && (sessionHandle.server_handle.backwards == true));

        /*
         * Without a ticket, run the call on a thread and wait for its result
         */
        if (nbticket == null)
        {
            if (use_backwards)
            {
                BridgeSCAN bridgeObject = new BridgeSCAN();
                rc = bridgeObject.getSavedAttributesList(sessionHandle, mailbox,
                                                         password, attrlist, nbticket);
            }
            else
            {
                HarmonyNBTicket tempNbticket = new HarmonyNBTicket();
                // The caller's array is passed through unchanged, so the worker thread writes the
                // result straight into it.
                trpc_nonblocking_SCAN_getSavedAttributesList t_nbObj = new trpc_nonblocking_SCAN_getSavedAttributesList(
                    this, sessionHandle, mailbox, password, attrlist, tempNbticket,
                    ((use_backwards) ? 1 : 0));
                t_nbObj.start();
                tempNbticket.block();
                tempNbticket.cancel();
                // Get status Value
                int[] bytesRead = new int[1];
                int[] parsedBytes = new int[1];
                double[] percentComplete = new double[1];
                tempNbticket.check_progress(percentComplete,
                                            bytesRead, parsedBytes);

                rc = parsedBytes[0];
            }
        }
        else
        {
            rc = 0;
            nbticket.server_handle = sessionHandle.server_handle;
            trpc_nonblocking_SCAN_getSavedAttributesList t_nbObj = new trpc_nonblocking_SCAN_getSavedAttributesList(
                this, sessionHandle, mailbox, password, attrlist, nbticket,
                ((use_backwards) ? 1 : 0));
            // Returns 0 at once. The list and rc are ready only after the ticket reports that the
            // call has finished.
            sessionHandle.server_handle.addFunction(t_nbObj);
        }

        return rc;
    }

	/**
	 * Blocking client stub: sizes and marshals the arguments, makes one remote call while holding
	 * the server's fish state mutex, maps transport failures to result codes and unmarshals
	 * pp_result. It returns the server's result, or a mapped negative code when the call fails.
	 */
	public int trpc_blocking_SCAN_mergeSavedAttributes(HarmonySessionHandle handle, byte[] mailbox, byte[] password, ScanAttributes p_base, byte[][] pp_aliasnames, int num_aliases, ScanAttributes[] pp_result, HarmonyNBTicket nbticket)
	{
	    // variables for fish eye
		int input_length=0;
		int input_index=0;
		int output_length=0;
		int output_index=0;
		byte [] input_buffer=null;
		byte [] output_buffer=null;
		int result=0;
		final int present_tag=0x10;
		int cancelled=0;
		HarmonyServerHandle server_handle;
		server_handle = handle.server_handle;
	    
	    // variables for fingerprint test
	    String name_md5 = "9a7155640e6b6c10788f579d5141a57a";
	    String fingerprint_md5 = "8e8655be780f6385ecd9be930a20240b";
	    // The lookup runs once per instance while the cached value is -1. A result of 0 refuses
	    // every later call with -99, and -2 resets the cache so the next call looks it up again.
	    if (trpc_blocking_SCAN_mergeSavedAttributes_fingerprint == -1)
	    {
	        // no stored fingerprint value exists, check authentication
	        	trpc_blocking_SCAN_mergeSavedAttributes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(name_md5, fingerprint_md5);
	    }
	    
	    if(trpc_blocking_SCAN_mergeSavedAttributes_fingerprint == 0)
	    {
	        	return -99;
	    }
	    else if(trpc_blocking_SCAN_mergeSavedAttributes_fingerprint == -2)
	    {
	        	trpc_blocking_SCAN_mergeSavedAttributes_fingerprint = -1;
	    }
					
	    // This check comes after the fingerprint lookup, which already dereferences
	    // handle.server_handle, so it cannot stop a null handle from failing earlier.
	    if (handle.server_handle == null)
		{
			return -12;
		}
		
	    // Marshalling and the socket call stay under one lock, so the fish counter read here
	    // matches this request and no other thread interleaves on the same connection.
	    synchronized(server_handle.fish_state_mutex)
		{
			long fishCounter=EFRPCUtility.getFishCounter(server_handle);	// eye counter

			// Need to know the version of the daemon
			int trpc_version=handle.server_handle.trpc_version;
			// Whether the daemon particpates in Encryption
			int encrypt=handle.server_handle.encrypt;
			// This must be worked out according to version.
			boolean zero_terminator=handle.server_handle.zero_terminator;

			int size_bytes;

			// Work out the input size - firstly the fish eye
	                input_length += 4;
			
			// the mailbox
	                input_length += 1;
    				if (mailbox != null)
    				{
    					input_length += EFRPCUtility.bytestrlen(mailbox) + 1;
    				}
			
			// the password
	                input_length += 1;
    				if (password != null)
    				{
    					input_length += EFRPCUtility.bytestrlen(password) + 1;
    				}
			
			// the p_base
	                input_length += 1;
    				if (p_base != null)
    				{
    					input_length += p_base.trpc_CLIENT_tally_struct_ScanAttributes_size(p_base, trpc_version);
    				}
			
			// the pp_aliasnames
	                input_length += 1;
    				if (pp_aliasnames != null)
    				{
    					// Only the first alias name is sized and sent, whatever num_aliases says.
    					input_length += EFRPCUtility.bytestrlen(pp_aliasnames[0]) + 1;
    				}
			
			// num_aliases
			input_length += 4;
			
			// the pp_result
	                input_length += 1;
				
			// With the fixed bytes alone the length is at least 15, so the buffer is always
			// allocated.
			if (input_length > 0)
			{
				input_buffer = new byte[input_length];
			}
				
			// Write the present tag of pp_result
			if (pp_result == null)
				input_buffer[input_index++] = 0x0;
			else
				input_buffer[input_index++] = present_tag;

			// store num_aliases
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, num_aliases, trpc_version, handle.server_handle, encrypt);
			input_index += 4;
			
			// store pp_aliasnames
			if (pp_aliasnames == null)
			{
				// Used present tag sometimes NULL
				input_buffer[input_index++] = 0x0;
			}
			else
			{
				// Used present tag always not NULL
				input_buffer[input_index++] = present_tag;
    				size_bytes = EFRPCUtility.bytestrlen(pp_aliasnames[0]);
		    		// The copy leaves out the source terminator. Both branches below write the
		    		// zero at input_index+size_bytes, so each string takes size_bytes+1 bytes, as
		    		// sized above.
		    		System.arraycopy(pp_aliasnames[0], 0, input_buffer,
				  input_index, size_bytes);
				// If encrypted, encrypt the string and its terminator
    				if (trpc_version >= 10 && encrypt == 1)
    				{
    					input_buffer[input_index+size_bytes] = 0;
    					for(int i = input_index; i < input_index+size_bytes+1;i++)
    					{
    						input_buffer[i] = EFRPCUtility.encryptByte
							  (input_buffer[i], handle.server_handle);
    					}
      					input_index+=size_bytes+1; // for the \0
    				}
		      		else
		      		{
      					input_index+=size_bytes;
      					input_buffer[input_index++] = 0; // for the \0
		      		}
			}
			
			// store p_base
			if (p_base == null)
			{
				// Used present tag sometimes NULL
				input_buffer[input_index++] = 0x0;
			}
			else
			{
				// Used present tag always not NULL
				input_buffer[input_index++] = present_tag;
				// The encoder returns the new write position. It must advance by exactly what
				// trpc_CLIENT_tally_struct_ScanAttributes_size counted, or the length check below
				// reports a mismatch.
				input_index=p_base.trpc_CLIENT_encode_struct_ScanAttributes_as_input(p_base,
			           trpc_version, input_buffer, input_index, handle.server_handle, encrypt);
			}
			
			// store password
			if (password == null)
			{
				// Used present tag sometimes NULL
				input_buffer[input_index++] = 0x0;
			}
			else
			{
				// Used present tag always not NULL
				input_buffer[input_index++] = present_tag;
    				size_bytes = EFRPCUtility.bytestrlen(password);
		    		System.arraycopy(password, 0, input_buffer,
				  input_index, size_bytes);
				// If encrypted, encrypt the string and its terminator
    				if (trpc_version >= 10 && (trpc_version>=12?1:encrypt) == 1)
    				{
    					input_buffer[input_index+size_bytes] = 0;
    					for(int i = input_index; i < input_index+size_bytes+1;i++)
    					{
    						input_buffer[i] = EFRPCUtility.encryptByte
							  (input_buffer[i], handle.server_handle);
    					}
      					input_index+=size_bytes+1; // for the \0
    				}
		      		else
		      		{
      					input_index+=size_bytes;
      					input_buffer[input_index++] = 0; // for the \0
		      		}
			}
			
			// store mailbox
			if (mailbox == null)
			{
				// Used present tag sometimes NULL
				input_buffer[input_index++] = 0x0;
			}
			else
			{
				// Used present tag always not NULL
				input_buffer[input_index++] = present_tag;
    				size_bytes = EFRPCUtility.bytestrlen(mailbox);
		    		System.arraycopy(mailbox, 0, input_buffer,
				  input_index, size_bytes);
				// If encrypted, encrypt the string and its terminator
    				if (trpc_version >= 10 && (trpc_version>=12?1:encrypt) == 1)
    				{
    					input_buffer[input_index+size_bytes] = 0;
    					for(int i = input_index; i < input_index+size_bytes+1;i++)
    					{
    						input_buffer[i] = EFRPCUtility.encryptByte
							  (input_buffer[i], handle.server_handle);
    					}
      					input_index+=size_bytes+1; // for the \0
    				}
		      		else
		      		{
      					input_index+=size_bytes;
      					input_buffer[input_index++] = 0; // for the \0
		      		}
			}
				
			// store the fish eye value
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, handle.server_handle, encrypt);
			input_index += 4;
			// A mismatch is only logged and the buffer is still sent, so the size tally and the
			// writes must be kept in step by hand.
			if (input_index != input_length)
			{
				System.err.println("SCAN_mergeSavedAttributes: ERROR: input_index " + input_index + " != input_length " + input_length);
			}
				
			// Call the actual function
			int[] status = new int[1];
			status[0] = 0;
			// See if it's been cancelled
			if (cancelled != 0)
			{
				status[0] = -89;
				output_buffer = null;
			}
			// See if the socket connection has died
			if (handle.server_handle.m_socket == null)
			{
				status[0] = -88;
				output_buffer = null;
			}
			//
			// The call
			//
			if (status[0] == 0)
			{
				// A fingerprint of 1 sends the literal "match". Any other value, including -1
				// after a reset, sends the stored hash.
				if(trpc_blocking_SCAN_mergeSavedAttributes_fingerprint == 1)
				{
				    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_mergeSavedAttributes",input_buffer, status, trpc_version, 1, 4001, 
					handle.server_handle.timeout, 0, fishCounter, "match", nbticket);
				}
				else
				{
				    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_mergeSavedAttributes",input_buffer, status, trpc_version, 1, 4001, 
					handle.server_handle.timeout, 0, fishCounter, fingerprint_md5, nbticket);
				}
			}
			
		      	// A null reply with a non-negative status becomes -1030, which maps to -10, so the
		      	// unmarshalling below never touches a null buffer.
		      	if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else
			{
				// Treat a null output buffer as an error.
				if (status[0] >= 0)
				{
					status[0] = -1030;
				}
			}
			
			// See if had socket error (cancelled or infrastructure error)
			if (status[0] < 0)
			{
				// Some kind of error occurred
				int infrastructure_error = status[0];
				// Set the output length negative so nothing is unmarshalled.
				output_length=infrastructure_error;
				// Map the infrastructure error to a result code
				if (infrastructure_error == -2)
				{
					result = -2;
				}
				else if (infrastructure_error == -4)
				{
					result = -99;
				}
				else if (infrastructure_error == -90)
				{
					result = -102;
				}
				else if (infrastructure_error == -1027)
				{
					result = -103;
				}
				else if (infrastructure_error == -1030)
				{
					result = -10;
				}
				else if (infrastructure_error == -1035)
				{
					result = -60;
				}
				else if (infrastructure_error == -89)
				{
					result = -41;
				}
				else if (infrastructure_error == -88)
				{
					result = -12;
				}
				else if (infrastructure_error == -87)
				{
					result = -24;
				}
				else
				{
					result = -100;
				}
			}
			if (output_length >= 0)
			{
		    		// The first 4 bytes of the reply are the server's return value, and they
		    		// overwrite result.
		    		result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, encrypt);
		      		output_index +=  4;
				/* Unmarshalling pp_result */

				if (pp_result != null)
				{
					// The reply carries a present tag for pp_result. A zero tag stores null in the
					// caller's slot, and any other tag decodes a fresh ScanAttributes.
					if (output_buffer[output_index++] == 0)
					{
						pp_result[0] = null;
					}
					else
					{
						pp_result[0] = new ScanAttributes();
						output_index = pp_result[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_result[0], zero_terminator, trpc_version, output_buffer, output_index, 0, 6, handle.server_handle, encrypt);
					}
				}
				else if (output_buffer[output_index++] != 0)
				{
					output_index = pp_result[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_result[0], zero_terminator, trpc_version, output_buffer, output_index, 1, 6, handle.server_handle, encrypt);
				}

				// Check if output all parsed
				if (output_index != output_length)
				{
			      		System.err.println("SCAN_mergeSavedAttributes: ERROR: output_index " + output_index + " != output_length " + output_length);
			      		result = -3;
				}
			}
		}
		return result;
	}
	/**
	 * Cached fingerprint state per HarmonySCAN instance: -1 means not looked up yet. Access is not
	 * synchronized.
	 */
	private int trpc_blocking_SCAN_mergeSavedAttributes_fingerprint = -1;
	
	/**
	 * Worker thread that runs one call, either through the native stub or through BridgeSCAN,
	 * reports its result to the ticket and then drops its references.
	 */
	public class trpc_nonblocking_SCAN_mergeSavedAttributes extends java.lang.Thread
	 {
		HarmonySessionHandle handle;
		byte[] mailbox;
		byte[] password;
		ScanAttributes p_base;
		byte[][] pp_aliasnames;
		int num_aliases;
		ScanAttributes[] pp_result;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_SCAN_mergeSavedAttributes(HarmonySessionHandle handle, byte[] mailbox, byte[] password, ScanAttributes p_base, byte[][] pp_aliasnames, int num_aliases, ScanAttributes[] pp_result, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_SCAN_mergeSavedAttributes_thread");
			this.handle = handle;
			this.mailbox = mailbox;
			this.password = password;
			this.p_base = p_base;
			this.pp_aliasnames = pp_aliasnames;
			this.num_aliases = num_aliases;
			this.pp_result = pp_result;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		 }
		/**
		 * Clears every reference after the call so the caller's buffers and handle are not kept
		 * alive by the finished thread.
		 */
		public void free()
		 {
			handle = null;
			mailbox = null;
			password = null;
			p_base = null;
			pp_aliasnames = null;
			pp_result = null;
			nbticket = null;
	 }
		public void run()
		{
			int result=0;
			// The mode is fixed when the thread is built. A value of 0 uses the stub above, and
			// any other value uses BridgeSCAN.
			if (trpc_use_backwards == 0)
			{
		    		result = trpc_blocking_SCAN_mergeSavedAttributes(handle, mailbox, password, p_base, pp_aliasnames, num_aliases, pp_result, nbticket);
			}
			else
			{
				result = (new BridgeSCAN()).mergeSavedAttributes(handle, mailbox, password, p_base, pp_aliasnames, num_aliases, pp_result, nbticket);
			}
			// With a null ticket nobody is told the result. Both paths in mergeSavedAttributes
			// pass a non-null ticket here.
			if (nbticket != null)
			{
		    		nbticket.finished(result);
			}
			free();
		}
	}
	/**
	 * Public entry point. With no ticket it runs synchronously and returns the result. With a
	 * ticket it queues a worker on the server handle, returns 0 at once, and delivers the result
	 * through the ticket.
	 */
	public int mergeSavedAttributes(HarmonySessionHandle handle, byte[] mailbox, byte[] password, ScanAttributes p_base, byte[][] pp_aliasnames, int num_aliases, ScanAttributes[] pp_result, HarmonyNBTicket nbticket)
	 {
		int result = 0;
		int trpc_use_backwards = 0;
		boolean protected_error = false;

		// variables for check if backwards compatible
		if ((handle.server_handle != null) && (handle.server_handle.backwards))
		{
		    	trpc_use_backwards=1;
		}

		if (protected_error == false)
		{
	    		if (nbticket == null)
	    		{
	    	    		if (trpc_use_backwards != 0)
	    	    		{
	    	    			result = (new BridgeSCAN()).mergeSavedAttributes(handle, mailbox, password, p_base, pp_aliasnames, num_aliases, pp_result, nbticket);
	    	    		}
	    	    		else
	    	    		{
	    	        		// A synchronous native call still goes through a worker thread and a
	    	        		// private ticket. block() waits for the finish, and the result is read
	    	        		// back from status_len.
	    	        		HarmonyNBTicket local_ticket = new HarmonyNBTicket();
	    	        		new HarmonySCAN.trpc_nonblocking_SCAN_mergeSavedAttributes(handle, mailbox, password, p_base, pp_aliasnames, num_aliases, pp_result, local_ticket, trpc_use_backwards).start();
	    	        		local_ticket.block();
	    	        		local_ticket.cancel();
	    	        		double [] progress = new double[1];
	    	        		int [] status = new int[1];
	    	        		int [] status_len = new int[1];
	    	        		local_ticket.check_progress(progress, status, status_len);
	    	        		local_ticket = null;
	    	        		// The result is taken from the third output of check_progress, not
	    	        		// from status.
	    	        		result = status_len[0];
	    	    		}
	    		}
	    		else
	    		{
	    	    		result = 0;
	    	    		// The server handle is attached to the ticket before the worker is queued.
	    	    		// A null handle.server_handle fails at addFunction.
	    	    		nbticket.server_handle = handle.server_handle;
	    	    		HarmonySCAN.trpc_nonblocking_SCAN_mergeSavedAttributes worker = new HarmonySCAN.trpc_nonblocking_SCAN_mergeSavedAttributes(handle, mailbox, password, p_base, pp_aliasnames, num_aliases, pp_result, nbticket, trpc_use_backwards);
	    	    		handle.server_handle.addFunction(worker);
	    	    		worker = null;
	    		}
		}
		return(result);
		 }
	/**
	 * Blocking client stub that follows the same protocol as
	 * trpc_blocking_SCAN_mergeSavedAttributes. It sends flags and an optional alias, and
	 * unmarshals both pp_result and an optional returned name.
	 */
	public int trpc_blocking_SCAN_getSavedAttributesEx(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int flags, byte[] alias, byte[][] name_out, ScanAttributes[] pp_result, HarmonyNBTicket nbticket)
	{
		// variables for fish eye
		int input_length=0;
		int input_index=0;
		int output_length=0;
		int output_index=0;
		byte [] input_buffer=null;
		byte [] output_buffer=null;
		int result=0;
		final int present_tag=0x10;
		int cancelled=0;
		HarmonyServerHandle server_handle;
		server_handle = handle.server_handle;
	
		// variables for fingerprint test
		String name_md5 = "7ed38f0b66385d640381f3d1b9f5f6ba";
		String fingerprint_md5 = "5ff2d7aedbe269770829673c1e8af6f9";
		// This method keeps its own fingerprint cache, with the same rules: -1 looks it up, 0
		// refuses with -99, and -2 forces another lookup next time.
		if (trpc_blocking_SCAN_getSavedAttributesEx_fingerprint == -1)
		{
			// no stored fingerprint value exists, check authentication
			trpc_blocking_SCAN_getSavedAttributesEx_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(name_md5, fingerprint_md5);
		}
	
		if(trpc_blocking_SCAN_getSavedAttributesEx_fingerprint == 0)
		{
			return -99;
		}
		else if(trpc_blocking_SCAN_getSavedAttributesEx_fingerprint == -2)
		{
			trpc_blocking_SCAN_getSavedAttributesEx_fingerprint = -1;
		}
				
		if (handle.server_handle == null)
		{
			return -12;
		}
	
		synchronized(server_handle.fish_state_mutex)
		{
			long fishCounter=EFRPCUtility.getFishCounter(server_handle);	// eye counter
	
			// Need to know the version of the daemon
			int trpc_version=handle.server_handle.trpc_version;
			// Whether the daemon particpates in Encryption
			int encrypt=handle.server_handle.encrypt;
			// This must be worked out according to version.
			boolean zero_terminator=handle.server_handle.zero_terminator;
	
			int size_bytes;
	
			// Work out the input size - firstly the fish eye
	                input_length += 4;
			
			// the mailbox
	                input_length += 1;
    				if (mailbox != null)
    				{
    					input_length += EFRPCUtility.bytestrlen(mailbox) + 1;
    				}
			
			// the password
	                input_length += 1;
    				if (password != null)
    				{
    					input_length += EFRPCUtility.bytestrlen(password) + 1;
    				}
			
			// the flags
			input_length += 4;
			
			// the alias
	                input_length += 1;
    				if (alias != null)
    				{
    					input_length += EFRPCUtility.bytestrlen(alias) + 1;
    				}
			
			// the pp_result
	                input_length += 1;
			
			// the name_out
	                input_length += 1;
					
			if (input_length > 0)
			{
				input_buffer = new byte[input_length];
			}
					
			// Write the present tag of pp_result
			if (pp_result == null)
				input_buffer[input_index++] = 0x0;
			else
				input_buffer[input_index++] = present_tag;
			// Present tag of the name_out output
			if (name_out == null)
		      	{
				input_buffer[input_index++] = 0x0;
		      	}
		      	else
		      	{
				input_buffer[input_index++] = present_tag;
		      	}
	
			// store alias
			if (alias == null)
			{
				// Used present tag sometimes NULL
				input_buffer[input_index++] = 0x0;
			}
			else
			{
				// Used present tag always not NULL
				input_buffer[input_index++] = present_tag;
	    			size_bytes = EFRPCUtility.bytestrlen(alias);
			    	System.arraycopy(alias, 0, input_buffer,
					  input_index, size_bytes);
				// If encrypted, encrypt the string and its terminator
	    			if (trpc_version >= 10 && encrypt == 1)
	    			{
	    				input_buffer[input_index+size_bytes] = 0;
	    				for(int i = input_index; i < input_index+size_bytes+1;i++)
	    				{
	    					input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], handle.server_handle);
	    				}
	      				input_index+=size_bytes+1; // for the \0
	    			}
			      	else
			      	{
	      				input_index+=size_bytes;
	      				input_buffer[input_index++] = 0; // for the \0
			      	}
			}
	
			// store flags
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, flags, trpc_version, handle.server_handle, encrypt);
			input_index += 4;
			
			// store password
			if (password == null)
			{
				// Used present tag sometimes NULL
				input_buffer[input_index++] = 0x0;
			}
			else
			{
				// Used present tag always not NULL
				input_buffer[input_index++] = present_tag;
	    			size_bytes = EFRPCUtility.bytestrlen(password);
			    	System.arraycopy(password, 0, input_buffer,
					  input_index, size_bytes);
				// If encrypted, encrypt the string and its terminator
	    			if (trpc_version >= 10 && (trpc_version>=12?1:encrypt) == 1)
	    			{
	    				input_buffer[input_index+size_bytes] = 0;
	    				for(int i = input_index; i < input_index+size_bytes+1;i++)
	    				{
	    					input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], handle.server_handle);
	    				}
	      				input_index+=size_bytes+1; // for the \0
	    			}
			      	else
			      	{
	      				input_index+=size_bytes;
	      				input_buffer[input_index++] = 0; // for the \0
			      	}
			}
			
			// store mailbox
			if (mailbox == null)
			{
				// Used present tag sometimes NULL
				input_buffer[input_index++] = 0x0;
			}
			else
			{
				// Used present tag always not NULL
				input_buffer[input_index++] = present_tag;
	    			size_bytes = EFRPCUtility.bytestrlen(mailbox);
			    	System.arraycopy(mailbox, 0, input_buffer,
					  input_index, size_bytes);
				// If encrypted, encrypt the string and its terminator
	    			if (trpc_version >= 10 && (trpc_version>=12?1:encrypt) == 1)
	    			{
	    				input_buffer[input_index+size_bytes] = 0;
	    				for(int i = input_index; i < input_index+size_bytes+1;i++)
	    				{
	    					input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], handle.server_handle);
	    				}
	      				input_index+=size_bytes+1; // for the \0
	    			}
			      	else
			      	{
	      				input_index+=size_bytes;
	      				input_buffer[input_index++] = 0; // for the \0
			      	}
			}
				
			// store the fish eye value
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, handle.server_handle, encrypt);
			input_index += 4;
			if (input_index != input_length)
			{
				System.err.println("SCAN_getSavedAttributesEx: ERROR: input_index " + input_index + " != input_length " + input_length);
			}
				
			// Call the actual function
			int[] status = new int[1];
			status[0] = 0;
			// See if it's been cancelled
			if (cancelled != 0)
			{
				status[0] = -89;
				output_buffer = null;
			}
			// See if the socket connection has died
			if (handle.server_handle.m_socket == null)
			{
				status[0] = -88;
				output_buffer = null;
			}
			//
			// The call
			//
			if (status[0] == 0)
			{
				if(trpc_blocking_SCAN_getSavedAttributesEx_fingerprint == 1)
				{
						output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_getSavedAttributesEx",input_buffer, status, trpc_version, 1, 4001, 
					handle.server_handle.timeout, 0, fishCounter, "match", nbticket);
				}
				else
				{
						output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_getSavedAttributesEx",input_buffer, status, trpc_version, 1, 4001, 
					handle.server_handle.timeout, 0, fishCounter, fingerprint_md5, nbticket);
				}
			}
				
		      	if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else
			{
				// Treat a null output buffer as an error.
				if (status[0] >= 0)
				{
					status[0] = -1030;
				}
			}
			
			// See if had socket error (cancelled or infrastructure error)
			if (status[0] < 0)
			{
				// Some kind of error occurred
				int infrastructure_error = status[0];
				// Set the output length negative so nothing is unmarshalled.
				output_length=infrastructure_error;
				// Map the infrastructure error to a result code
				if (infrastructure_error == -2)
				{
					result = -2;
				}
				else if (infrastructure_error == -4)
				{
					result = -99;
				}
				else if (infrastructure_error == -90)
				{
					result = -102;
				}
				else if (infrastructure_error == -1027)
				{
					result = -103;
				}
				else if (infrastructure_error == -1030)
				{
					result = -10;
				}
				else if (infrastructure_error == -1035)
				{
					result = -60;
				}
				else if (infrastructure_error == -89)
				{
					result = -41;
				}
				else if (infrastructure_error == -88)
				{
					result = -12;
				}
				else if (infrastructure_error == -87)
				{
					result = -24;
				}
				else
				{
					result = -100;
				}
			}
			if (output_length >= 0)
			{
		    		// The reply is laid out as the server result, the pp_result tag and struct,
		    		// then the name_out tag and string. They must be read in this order.
		    		result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, encrypt);
		      		output_index +=  4;
					/* Unmarshalling pp_result */
					if (pp_result != null)
					{
						if (output_buffer[output_index++] == 0)
						{
							pp_result[0] = null;
						}
						else
						{
				      			pp_result[0] = new ScanAttributes();
			      				output_index = pp_result[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_result[0], zero_terminator, trpc_version, output_buffer, output_index, 0, 6, handle.server_handle, encrypt);
						}
					}
					else if (output_buffer[output_index++] != 0)
					{
		      				output_index = pp_result[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_result[0], zero_terminator, trpc_version, output_buffer, output_index, 1, 6, handle.server_handle, encrypt);
					}
				/* Unmarshalling name_out */
				if (name_out == null)
				{
		    			// Not requested: the string is unmarshalled only to step past it
					if (output_buffer[output_index++] != 0)
					{
			      			int [] size_out = new int[1];
						EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, handle.server_handle, size_out, encrypt);
						output_index = output_index + size_out[0];
					}
				}
				else if (output_buffer[output_index++] == 0)
				{
					name_out[0] = null;
				}
				else
				{
		      			int [] size_out = new int[1];
			      		// bufferToString reports the bytes consumed through size_out, and
			      		// output_index advances by that count.
			      		name_out[0] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, handle.server_handle, size_out, encrypt);
		      			output_index += size_out[0];
				}
	
				// Check if output all parsed
				if (output_index != output_length)
				{
			      		System.err.println("SCAN_getSavedAttributesEx: ERROR: output_index " + output_index + " != output_length " + output_length);
			      		result = -3;
				}
			}
		}
		return result;
	}
	/**
	 * Separate per-instance cache for this call's fingerprint, starting at -1 so the first call
	 * looks it up.
	 */
	private int trpc_blocking_SCAN_getSavedAttributesEx_fingerprint = -1;


	/*
	 * Thread that runs SCAN_getSavedAttributesEx for a non-blocking call.
	 */
    public static class trpc_nonblocking_SCAN_getSavedAttributesEx extends Thread {
        	HarmonySessionHandle handle;
        	byte[] mailbox;
        	byte[] password;
        	int category;
        	byte[] aliasname;
        	byte[][] p_displayname; /* buffer for returned data */
            ScanAttributes[] pp_attributes; /* pointer for returned data */
        	HarmonyNBTicket nbticket;
        	
        	int trpc_use_backwards;
        	/* the HarmonySCAN object that owns this thread */
        	private final HarmonySCAN owner;
        	
        	/**
        	 * The value use_backwards selects the path: 0 runs the owner's trpc code, and any
        	 * other value runs BridgeSCAN.
        	 */
        	public trpc_nonblocking_SCAN_getSavedAttributesEx(HarmonySCAN t, HarmonySessionHandle hndl,
					byte[] mbox, byte[] pswd, int category,
					byte[] aliasname, byte[][] p_displayname, ScanAttributes[] pp_attributes,
					HarmonyNBTicket nbticket, int use_backwards) {
				super("trpc_nonblocking_SCAN_getSavedAttributesEx_thread");
				owner = t;
				handle = hndl;
				mailbox = mbox;
				password = pswd;
				this.category = category;
				this.aliasname = aliasname;
				this.p_displayname = p_displayname;
				this.pp_attributes = pp_attributes;
				this.nbticket = nbticket;
				
				trpc_use_backwards = use_backwards;
			}
        	/**
        	 * Drops every reference after the call, so the arguments, including the password, are
        	 * not held by a finished thread object.
        	 */
        	public void free() {
				handle = null;
				mailbox = null;
				password = null;
				aliasname = null;
				p_displayname = null;
				pp_attributes = null;
				nbticket = null;
			}

			public void run() {
				int ret = 0;
				if (trpc_use_backwards == 0) {
					ret = owner.trpc_blocking_SCAN_getSavedAttributesEx(handle, 
					            mailbox, password, category, aliasname, p_displayname, pp_attributes, 
					            nbticket);
				} else {
					BridgeSCAN bridge = new BridgeSCAN();
					ret = bridge.getSavedAttributesEx(handle, 
							mailbox, password, category, aliasname, p_displayname, pp_attributes, 
							nbticket);
				}
		        // Report our status if we have a ticket
		        if (nbticket != null) {
		        	nbticket.finished(ret);
		        }
		        free();
			}
        	
        }
    
	public int getSavedAttributesEx(HarmonySessionHandle handle,
	        byte[] mailbox, byte[] password,
	        int category, byte[] aliasname,
	        byte[][] displayname, ScanAttributes pp_attributes[],
	        HarmonyNBTicket pnbticket) {
		boolean backwards = false;
		int ret = 0;
		/* BEGIN_BACKWARDS_COMPAT_CODE */
		if (handle.server_handle != null && handle.server_handle.backwards) {
			backwards = true;
		}
		/* END_BACKWARDS_COMPAT_CODE */
		if (pnbticket == null) {
			/* blocking call */
			if (backwards) {
				BridgeSCAN bridge = new BridgeSCAN();
				ret = bridge.getSavedAttributesEx(handle, 
		                mailbox, password, category, aliasname, displayname, pp_attributes, 
		                pnbticket);
			} else {
				/* Create local ticket */
				HarmonyNBTicket nbticket = new HarmonyNBTicket();
				/* fire off non-blocking command as thread */
				trpc_nonblocking_SCAN_getSavedAttributesEx nbscan = new trpc_nonblocking_SCAN_getSavedAttributesEx(
				                                 this, handle,
										         mailbox, password, category,
												 aliasname, displayname, pp_attributes, 
						                         nbticket, (backwards ? 1 : 0)); 
				nbscan.start();
				/* Wait for it to finish */
				nbticket.block();
				nbticket.cancel();
				nbscan = null;
				/* Fish out the status and return */
				double[] progress = new double[1];
				int[] state = new int[1];
				int[] status = new int[1];
				nbticket.check_progress(progress, state, status);
				state = null;
				// The third slot of check_progress carries the call's return value here.
				ret = status[0]; /* return value */
			}
		} else {
			/* non-blocking call */
			ret = 0;
			// The caller's ticket is tied to this server handle before the work is queued on it.
			pnbticket.server_handle = handle.server_handle;
			trpc_nonblocking_SCAN_getSavedAttributesEx nbscan = new trpc_nonblocking_SCAN_getSavedAttributesEx(this, handle, 
					mailbox, password, category, aliasname, displayname, pp_attributes, 
			        pnbticket,
					(backwards ? 1 : 0)        	
			);
			// The thread is handed to the server handle instead of being started here, and the
			// queue decides when it runs. Here handle.server_handle must not be null, or this line
			// throws.
			handle.server_handle.addFunction(nbscan);
			nbscan = null;
		}
		return ret;
	}

	/**
	 * Fingerprint cache: -1 means not looked up yet. Other values come from
	 * trpc_client_fingerprint_lookup.
	 */
	private int trpc_blocking_SCAN_setSavedAttributesEx_fingerprint = -1;

	/*
	 * Thread that runs SCAN_setSavedAttributesEx for a non-blocking call.
	 * The parameters go to the constructor and fields; the owner is the
	 * HarmonySCAN instance that created it.
	 */
	public static class trpc_nonblocking_SCAN_setSavedAttributesEx extends Thread {
		HarmonySessionHandle handle;
		byte[] mailbox;
		byte[] password;
		int category;
		byte[] aliasname;
		byte[] displayname;
	    ScanAttributes p_attributes;
		HarmonyNBTicket nbticket;
		
		int trpc_use_backwards;
		/* the HarmonySCAN object that owns this thread */
		private final HarmonySCAN owner;
		
		public trpc_nonblocking_SCAN_setSavedAttributesEx(HarmonySCAN t, HarmonySessionHandle hndl,
				byte[] mbox, byte[] pswd, int category,
				byte[] aliasname, byte[] displayname, ScanAttributes p_attributes,
				HarmonyNBTicket nbticket, int use_backwards) {
			super("trpc_nonblocking_SCAN_setSavedAttributesEx_thread");
			owner = t;
			handle = hndl;
			mailbox = mbox;
			password = pswd;
			this.category = category;
			this.aliasname = aliasname;
			this.displayname = displayname;
			this.p_attributes = p_attributes;
			this.nbticket = nbticket;
			
			trpc_use_backwards = use_backwards;
		}
		public void free() {
			handle = null;
			mailbox = null;
			password = null;
			aliasname = null;
			displayname = null;
			p_attributes = null;
			nbticket = null;
		}

		public void run() {
			int ret = 0;
			if (trpc_use_backwards == 0) {
				ret = owner.trpc_blocking_SCAN_setSavedAttributesEx(handle, 
			            mailbox, password, category, aliasname, displayname, p_attributes, 
			            nbticket);
			} else {
				BridgeSCAN bridge = new BridgeSCAN();
				ret = bridge.setSavedAttributesEx(handle, 
						mailbox, password, category, aliasname, displayname, p_attributes, 
						nbticket);
			}
	        // Report our status if we have a ticket
	        if (nbticket != null) {
	        	nbticket.finished(ret);
	        }
	        free();
		}
	}
	/**
	 * Same blocking and non-blocking dispatch as getSavedAttributesEx, with single input values
	 * and no result buffers.
	 */
	public int setSavedAttributesEx(HarmonySessionHandle handle,
	        byte[] mailbox, byte[] password,
	        int category, byte[] aliasname,
	        byte[] displayname,
	        ScanAttributes p_attributes,
	        HarmonyNBTicket pnbticket)
	{
		boolean backwards = false;
		int ret = 0;
		/* BEGIN_BACKWARDS_COMPAT_CODE */
		if (handle.server_handle != null && handle.server_handle.backwards) {
			backwards = true;
		}
		/* END_BACKWARDS_COMPAT_CODE */
		if (pnbticket == null) {
			/* blocking call */
			if (backwards) {
				BridgeSCAN bridge = new BridgeSCAN();
				ret = bridge.setSavedAttributesEx(handle, 
		                mailbox, password, category, aliasname, displayname, p_attributes, 
		                pnbticket);
			} else {
				/* Create local ticket */
				HarmonyNBTicket nbticket = new HarmonyNBTicket();
				/* fire off non-blocking command as thread */
				trpc_nonblocking_SCAN_setSavedAttributesEx nbscan = new trpc_nonblocking_SCAN_setSavedAttributesEx(
				                                 this, handle,
										         mailbox, password, category,
												 aliasname, displayname, p_attributes, 
						                         nbticket, (backwards ? 1 : 0)); 
				nbscan.start();
				/* Wait for it to finish */
				nbticket.block();
				nbticket.cancel();
				nbscan = null;
				/* Fish out the status and return */
				double[] progress = new double[1];
				int[] state = new int[1];
				int[] status = new int[1];
				nbticket.check_progress(progress, state, status);
				state = null;
				ret = status[0]; /* return value */
			}
		} else {
			/* non-blocking call */
			ret = 0;
			pnbticket.server_handle = handle.server_handle;
			trpc_nonblocking_SCAN_setSavedAttributesEx nbscan = new trpc_nonblocking_SCAN_setSavedAttributesEx(this, handle, 
					mailbox, password, category, aliasname, displayname, p_attributes, 
			        pnbticket,
					(backwards ? 1 : 0)        	
			);
			handle.server_handle.addFunction(nbscan);
			nbscan = null;
		}
		return ret;
	}
	/**
	 * Builds the request for SCAN_setSavedAttributesEx, sends it on the server socket, and decodes
	 * a single int reply. Negative results are the error codes mapped below.
	 */
	public int trpc_blocking_SCAN_setSavedAttributesEx(HarmonySessionHandle handle,
	        byte[] mailbox, byte[] password,
	        int category, byte[] aliasname,
	        byte[] displayname,
	        ScanAttributes p_attributes,
	        HarmonyNBTicket pnbticket)
	{
	    /*
		* Declarations
		*/
	
		int full_trpc_version;
		int input_length = 0;
		int input_index = 0;
		int output_length = 0;
		int output_index = 0;
		
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		
	    int ret = 0;
	    
	    int trpc_protocol_stack = 16;
	    int skip_flag = 0;
	    
	    int trpc_objid = 1;
	    int trpc_funcid = 4001;
	    String function_name = "SCAN_setSavedAttributesEx";
	    String name_md5 = "5132acfe7ac3a1cdc86eb07f2a051c90";
	    String fingerprint_md5 = "1837bd25d124b254202e93b61a6cf25f";
	    
	    
	    /*
	     * Pre-function setup
		*/

		
		// Server handle used for the synchronization block and by the encoding functions:
		HarmonyServerHandle svrhndl = handle.server_handle;
		if ( handle.server_handle == null) {
			// Returns before the fingerprint lookup or the lock. Both need the server handle.
			return -12;
		}

		/*
		 * Fingerprint cache lookup (if we haven't done it yet)
		 */
		if (this.trpc_blocking_SCAN_setSavedAttributesEx_fingerprint == -1) {
		    /*
		     * Checksum lookup
		     */
			this.trpc_blocking_SCAN_setSavedAttributesEx_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(name_md5, fingerprint_md5);
		}
		// A cached 0 means a previous lookup failed. This call and every later call on this
		// instance return -99 without touching the socket.
		if (this.trpc_blocking_SCAN_setSavedAttributesEx_fingerprint == 0) {
		    /* We've already failed a fingerprint check, so don't attempt the call */
			return -99;
		}
		// A result of -2 is not kept. Resetting the cache to -1 makes the next call repeat the
		// lookup, while this call still goes ahead.
		if (this.trpc_blocking_SCAN_setSavedAttributesEx_fingerprint == -2 ) {
		    this.trpc_blocking_SCAN_setSavedAttributesEx_fingerprint = -1;
		}
		            
		// Buffer building, encryption and the call all run under fish_state_mutex. The fish
		// counter and the encryption state then stay consistent for one request on this server
		// handle.
		synchronized (svrhndl.fish_state_mutex) {
	    		
	    	long fishCounter = EFRPCUtility.getFishCounter(svrhndl);
			full_trpc_version = svrhndl.trpc_version;
			int encrypt_with_server = handle.server_handle.encrypt;
	
			/*
			 * Create input buffer
			 */
			input_length += 4; // four bytes for secure_handle
	        /*
	         * mailbox (string pointer (inline)) (in)
	         */
			input_length += 1;
			if (mailbox != null)
			{
			    input_length += EFRPCUtility.bytestrlen(mailbox) + 1;
			}
	
	
			/*
	         * password (string pointer (inline)) (in)
	         */
			input_length += 1;
			if (password != null)
			{
			    input_length += EFRPCUtility.bytestrlen(password) + 1;
			}
	
	
			/*
	         * category (uint32) (in)
	         */
			input_length += 4;
	
	
			/*
	         * aliasname (string pointer (inline)) (in)
	         */
			input_length += 1;
			if (aliasname != null)
			{
			    input_length += EFRPCUtility.bytestrlen(aliasname) + 1;
			}
	
	
			/*
	         * displayname (untraced byte buffer pointer (inline)) (in)
	         */
			input_length += 1;
			if (displayname != null)
			{
			    input_length += EFRPCUtility.bytestrlen(displayname) + 1;
			}
	
	
			/*
	         * p_attributes (ScanAttributes pointer (inline)) (in)
	         */
			input_length += 1;
			if (p_attributes != null)
			{
			    input_length += p_attributes.trpc_CLIENT_tally_struct_ScanAttributes_size(p_attributes, full_trpc_version);
			}
	
			
			// If the tally were 0 the buffer would stay null. The tally is always at least 14
			// bytes here: four presence bytes, category and secure_handle.
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}
	
			/*
	         * encode p_attributes (ScanAttributes pointer (inline)) (in)
	         */
			if (p_attributes == null) {
				// Fields are written in the reverse of the order in which they were tallied:
				// p_attributes first and secure_handle last. The lengths still add up the same,
				// but the byte order on the wire follows this sequence, so the blocks must not be
				// reordered.
				input_buffer[input_index++] = 0;
			} else {
				input_buffer[input_index++] = (byte) 0x10;
				input_index = p_attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input(p_attributes, full_trpc_version, input_buffer, input_index, svrhndl, encrypt_with_server);
			}
	
			/*
	         * encode displayname (untraced byte buffer pointer (inline)) (in)
	         */
			if (displayname == null) {
				input_buffer[input_index++] = 0;
			} else {
				input_buffer[input_index++] = (byte) 0x10;
				int string_len = EFRPCUtility.bytestrlen(displayname);
				System.arraycopy(displayname, 0, input_buffer, input_index, string_len);
				// Aliasname and displayname are encrypted only when the version is at least 10 and
				// encrypt_with_server is 1. In every other case they are copied as plain text with
				// a zero terminator.
				if (full_trpc_version >= 10 && encrypt_with_server == 1) {
					// Encrypt string data and null terminator
					input_buffer[input_index + string_len] = 0;
					// The terminator is written before the loop, so the zero byte is encrypted
					// along with the string.
					for (int i = input_index; i < input_index + string_len + 1; i++) {
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], svrhndl);
					}
					input_index += string_len + 1;
				} else {
					// Encrypt nothing, and append a null
					input_index += string_len;
					input_buffer[input_index++] = 0;
				}
			}
	
			/*
	         * encode aliasname (string pointer (inline)) (in)
	         */
			if (aliasname == null) {
				input_buffer[input_index++] = 0;
			} else {
				input_buffer[input_index++] = (byte) 0x10;
				int string_len = EFRPCUtility.bytestrlen(aliasname);
				System.arraycopy(aliasname, 0, input_buffer, input_index, string_len);
				if (full_trpc_version >= 10 && encrypt_with_server == 1) {
					// Encrypt string data and null terminator
					input_buffer[input_index + string_len] = 0;
					for (int i = input_index; i < input_index + string_len + 1; i++) {
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], svrhndl);
					}
					input_index += string_len + 1;
				} else {
					// Encrypt nothing, and append a null
					input_index += string_len;
					input_buffer[input_index++] = 0;
				}
			}
	
			/*
	         * encode category (uint32) (in)
	         */
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, category, full_trpc_version, svrhndl, encrypt_with_server);
			input_index += 4;
			
	
			/*
	         * encode password (string pointer (inline)) (in)
	         */
			if (password == null) {
				input_buffer[input_index++] = 0;
			} else {
				input_buffer[input_index++] = (byte) 0x10;
				int string_len = EFRPCUtility.bytestrlen(password);
				System.arraycopy(password, 0, input_buffer, input_index, string_len);
				// Password and mailbox follow a different encryption rule from the other strings.
				// Below version 10 they are never encrypted. From 10 to 11 they follow
				// encrypt_with_server. From 12 on they are always encrypted.
				if (full_trpc_version >= 10 && ((full_trpc_version < 12) ? encrypt_with_server : 1) == 1) {
					// Encrypt string data and null terminator
					input_buffer[input_index + string_len] = 0;
					for (int i = input_index; i < input_index + string_len + 1; i++) {
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], svrhndl);
					}
					input_index += string_len + 1;
				} else {
					// Encrypt nothing, and append a null
					input_index += string_len;
					input_buffer[input_index++] = 0;
				}
			}
	
			/*
	         * encode mailbox (string pointer (inline)) (in)
	         */
			if (mailbox == null) {
				input_buffer[input_index++] = 0;
			} else {
				input_buffer[input_index++] = (byte) 0x10;
				int string_len = EFRPCUtility.bytestrlen(mailbox);
				System.arraycopy(mailbox, 0, input_buffer, input_index, string_len);
				if (full_trpc_version >= 10 && (full_trpc_version < 12 ? encrypt_with_server : 1) == 1) {
					// Encrypt string data and null terminator
					input_buffer[input_index + string_len] = 0;
					for (int i = input_index; i < input_index + string_len + 1; i++) {
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], svrhndl);
					}
					input_index += string_len + 1;
				} else {
					// Encrypt nothing, and append a null
					input_index += string_len;
					input_buffer[input_index++] = 0;
				}
			}
	
			/*
	         * encode secure_handle (uint32) (in)
	         */
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, full_trpc_version, svrhndl, encrypt_with_server);
			input_index += 4;
	
		    // This only reports a mismatch between the tally and the bytes written. The call is
		    // still sent.
		    if (input_length > 0 && input_index != input_length) {
			    System.err.println("SCAN_setSavedAttributesEx: ERROR: input_index " +
		                                               input_index + " != input_length " +
		                                               input_length );
		    }
	
	        int[] status = new int[1];
	        status[0] = 0;
	        /*
		     * If the input arguments caused a reported server compromise, don't send the call.
		     */
		    if (skip_flag != 0) {
	            status[0] = -89;
	            output_buffer = null;
	        }
		
		/*  Making call... */
		    if (handle.server_handle.m_socket == null) {
	            status[0] = -88;
		        output_buffer = null;
	        }
	
		    if (status[0] == 0) {
				// A fingerprint of 1 sends "match" in place of fingerprint_md5. Every
				// other remaining value sends the full string.
				if (trpc_blocking_SCAN_setSavedAttributesEx_fingerprint == 1) {
				    output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, 
				         status, full_trpc_version, trpc_objid, trpc_funcid, handle.server_handle.timeout, 0, fishCounter, "match", pnbticket);
				} else {
				    output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, 
				        status, full_trpc_version, trpc_objid, trpc_funcid, handle.server_handle.timeout, 0, fishCounter, fingerprint_md5, pnbticket);
				}
		    }
		    
		    if (output_buffer != null) {
				output_length = output_buffer.length;
			} else {
		        // A missing reply with a non-negative status is turned into -1030, so the mapping
		        // below reports it as -10.
		        if (status[0] >= 0) status[0] = -1030;
			}
		    
		    if (status[0] < 0) {
	
		        /*
		         * Translate the transport status into the returned error code.
		         */
				output_length = status[0];
				if (output_length == -2) ret = -2;
		        else if (output_length == -4) ret = -99;
		        else if (output_length == -90) ret = -102;
		        else if (output_length == -1027) ret = -103;
		        else if (output_length == -1030) ret = -10;
				else if (output_length == -1035) ret = -60;
				else if (output_length == -89) ret = -41;
		        else if (output_length == -88) ret = -12;
				else if (output_length == -87) ret = -24;
		        else ret = -100;
		    }
	
		    // A successful reply must be exactly one 4-byte int. For example, a 4-byte buffer
		    // gives index 4 equal to length 4, and any other size yields -3.
		    if ( output_length >= 0 ) {
		        /* 
				 * Return value
				 */
				ret = EFRPCUtility.bufferToint32(output_buffer, output_index, full_trpc_version, svrhndl, encrypt_with_server);
				output_index += 4;
	
	            if (output_index != output_length) {
		            System.err.println("SCAN_setSavedAttributesEx: ERROR: output_index " +
						output_index + " != output_length " +
						output_length );
		            ret = -3; /* the reply is not exactly one return value */
		        }
		    }
	    }
	   	return ret;
	}


/**
 *  Provides access to SCAN functions in the server.
 */
  private int trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint = -1;


  /**
   * Sends SCAN_deleteSavedAttributesEx and waits for the reply. Returns the server's 32-bit
   * status, or a negative local code when the call could not be made or decoded.
   */
  public int trpc_blocking_SCAN_deleteSavedAttributesEx(com.brirolor.harmony_core.HarmonySessionHandle sh, byte[] mailbox, byte[] passwd, int category, byte[] aliasname  , com.brirolor.harmony_core.HarmonyNBTicket ticket )
 {
    int new_error = 0; // success
    int input_index = 0;
    int output_index = 0, input_length = 0, output_length = 0;
    byte[] input_buffer = null, output_buffer = null;

    com.brirolor.harmony_core.HarmonyServerHandle sh_handle = sh.server_handle;

    // The fingerprint is cached per instance. -1 means not looked up yet. 0 means the server lacks
    // this call, so the method returns -99 without sending anything. 1 means a match.
    if (trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint == -1)
      trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint = sh.server_handle.trpc_client_fingerprint_lookup(
        "520452c1d221fe4b5b4fb5af4359b3c1",
        "befbca89c9ad04ea3cece7e9af1b6fd1");
    if (trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint == 0)
      return -99;

    // A -2 result is not kept. The field goes back to -1, so the next call repeats the lookup.
    if (trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint == -2)
      trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint = -1;


  if ( sh.server_handle == null )
      return -12;


// Reading the fish counter, encrypting each byte and making the request all happen under one lock.
// Another call on the same server handle then cannot change the encryption state between encoding
// and sending.
synchronized (sh_handle.fish_state_mutex) {
  long fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(sh_handle); // grab current fish counter

  int trpc_version = sh.server_handle.trpc_version;
  int encrypt = sh.server_handle.encrypt;
  boolean zero_terminator = sh.server_handle.zero_terminator;

  // Each byte[] costs one presence byte, plus bytestrlen + 1 when it is present. Example: mailbox
  // "ab", passwd null, aliasname "xyz" gives 4 + (1+2+1) + 1 + 4 + (1+3+1) = 18 bytes.
  input_length += 4; // secure_handle
  input_length++; // mailbox member of type byte[] (object or null)
  if (mailbox != null) input_length += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(mailbox) + 1;

  input_length++; // passwd member of type byte[] (object or null)
  if (passwd != null) input_length += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(passwd) + 1;

  input_length += 4; // category
  input_length++; // aliasname member of type byte[] (object or null)
  if (aliasname != null) input_length += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(aliasname) + 1;

  // input_length is at least 10 here, so the buffer always exists.
  if (input_length > 0)
    input_buffer = new byte[input_length];

  // encode the input arguments
      if (aliasname == null) {
        input_buffer[input_index++] = 0;
      } else {
          // A 16 marks a present string and a 0 marks null. A present string is always followed by
          // its bytes and a 0 terminator.
          input_buffer[input_index++] = 16;
          int str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(aliasname);
          System.arraycopy(aliasname, 0, input_buffer, input_index, str_len);
        // aliasname is encrypted only when encrypt == 1 on version 10 or later. passwd and mailbox
        // below are also encrypted on version 12 or later even when encrypt is off. Keep the
        // conditions separate.
        if ((trpc_version >= 10) && (encrypt == 1)) {
          // The terminator is written before the loop so that it is encrypted along with the
          // string bytes.
          input_buffer[input_index+str_len] = 0;  // simple 0-terminate 
        for( int i=input_index; i<input_index+str_len+1;i++ )
            input_buffer[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input_buffer[i], sh_handle);
          input_index += str_len+1;
        } else {
          input_index += str_len;
          // add 0 to string, since that doesn't happen automatically
          input_buffer[input_index++] = 0;
        }
      }
  
      // int32ToBuffer receives the version and encryption settings, so the 4 bytes it writes may
      // be encrypted too.
      com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input_buffer, input_index, category, trpc_version, sh_handle, encrypt);
      input_index += 4;

      if (passwd == null) {
        input_buffer[input_index++] = 0;
      } else {
          input_buffer[input_index++] = 16;
          int str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(passwd);
          System.arraycopy(passwd, 0, input_buffer, input_index, str_len);
        if ((trpc_version >= 10) && (encrypt == 1 || trpc_version >= 12)) {
          input_buffer[input_index+str_len] = 0;  // simple 0-terminate 
        for( int i=input_index; i<input_index+str_len+1;i++ )
            input_buffer[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input_buffer[i], sh_handle);
          input_index += str_len+1;
        } else {
          input_index += str_len;
          // add 0 to string, since that doesn't happen automatically
          input_buffer[input_index++] = 0;
        }
      }
  
      if (mailbox == null) {
        input_buffer[input_index++] = 0;
      } else {
          input_buffer[input_index++] = 16;
          int str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(mailbox);
          System.arraycopy(mailbox, 0, input_buffer, input_index, str_len);
        if ((trpc_version >= 10) && (encrypt == 1 || trpc_version >= 12)) {
          input_buffer[input_index+str_len] = 0;  // simple 0-terminate 
        for( int i=input_index; i<input_index+str_len+1;i++ )
            input_buffer[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input_buffer[i], sh_handle);
          input_index += str_len+1;
        } else {
          input_index += str_len;
          // add 0 to string, since that doesn't happen automatically
          input_buffer[input_index++] = 0;
        }
      }
  
      // secure_handle
      com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input_buffer, input_index, sh.secure_handle, trpc_version, sh_handle, encrypt);
      input_index += 4;

    // A mismatch is only logged and the request is still sent. Both sides must agree on the size
    // of every field.
    if (input_index != input_length)
      System.err.println("SCAN_deleteSavedAttributesEx: ERROR: input_index " + input_index + " != input_length " + input_length);

  // make the request
  int[] local_error = new int[1];

  local_error[0] = 0;

  // A missing socket is recorded as -88, which maps to -12 below, the same code returned for a
  // missing server handle.
  if (sh.server_handle.m_socket == null) {
    local_error[0] = -88;
    output_buffer = null;
  }


  if (local_error[0] == 0)
 if (trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint == 1) {
    output_buffer = sh.server_handle.m_socket.trpc_call("SCAN_deleteSavedAttributesEx", input_buffer, local_error, trpc_version, 1, 4001, sh.server_handle.timeout, 0, fish_counter,"match",ticket);
      } else {
    output_buffer = sh.server_handle.m_socket.trpc_call("SCAN_deleteSavedAttributesEx", input_buffer, local_error, trpc_version, 1, 4001, sh.server_handle.timeout, 0, fish_counter,"befbca89c9ad04ea3cece7e9af1b6fd1",ticket);
      }

  // A null reply with no error reported is treated as -1030, so callers always see a failure.
  if (output_buffer != null)
    output_length = output_buffer.length;
  else
    if (local_error[0] >= 0)
      local_error[0] = -1030;

  if (local_error[0] < 0) {
    int parse_error = local_error[0];
    // A negative output_length skips the decoding below, so no reply bytes are read after an
    // error.
    output_length = parse_error;

    // Transport codes are translated to API codes. Any code not listed becomes -100.
    if (parse_error == -2) new_error = -2;
    else if (parse_error == -4) new_error = -99;
    else if (parse_error == -90) new_error = -102;
    else if (parse_error == -1027) new_error = -103;
    else if (parse_error == -1030) new_error = -10;
    else if (parse_error == -1035) new_error = -60;
    else if (parse_error == -89) new_error = -41;
    else if (parse_error == -88) new_error = -12;
    else if (parse_error == -87) new_error = -24;
    else
      new_error = -100;
  }

  // decode the return or output value
  if (output_length >= 0) {
    // The reply must be exactly the 4-byte status. Extra or missing bytes override the result with
    // -3.
    new_error = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, sh_handle, encrypt);
    output_index += 4;

    if (output_index != output_length) {
      System.err.println("SCAN_deleteSavedAttributesEx: ERROR: output_index " + output_index + " != output_length " + output_length);
      new_error = -3;
    }
  }
 }  // synchronized

return new_error;
}



 /**
  * Runs one call on its own thread. It reports the result through the ticket and then drops its
  * references.
  */
 public class trpc_nonblocking_SCAN_deleteSavedAttributesEx extends Thread
 {
   public trpc_nonblocking_SCAN_deleteSavedAttributesEx(  com.brirolor.harmony_core.HarmonySessionHandle sh , byte[] mailbox , byte[] passwd , int category , byte[] aliasname   , com.brirolor.harmony_core.HarmonyNBTicket ticket, int trpc_use_backwards )
   {
	     super("trpc_nonblocking_SCAN_deleteSavedAttributesEx_thread");
  	this.handle = sh;

this.mailbox=mailbox;
this.password=passwd;
this.category=category;
this.aliasname=aliasname;

     this.nbticket = ticket;
     this.trpc_use_backwards=trpc_use_backwards;    
    } //constructor

    public void free() {
this.handle=null;
this.mailbox=null;
this.password=null;
this.aliasname=null;
      this.nbticket = null;
    }

     public void run() {
     int error = 0;
     // trpc_use_backwards set to nonzero routes the call through BridgeSCAN instead of the wire
     // protocol.
     if(trpc_use_backwards==0){
  error = trpc_blocking_SCAN_deleteSavedAttributesEx(handle ,mailbox ,password ,category ,aliasname , nbticket );
    }
    else{
    BridgeSCAN ScanBackwards = new BridgeSCAN();
    error = ScanBackwards.deleteSavedAttributesEx(handle ,mailbox ,password ,category ,aliasname , nbticket );
    }
 // signal that we are finished if there is a ticket
        if ((nbticket != null))
        {
            nbticket.finished(error);
        }
        // Runs after finished(), so the ticket has already received the result.
        free();
   } // run

 com.brirolor.harmony_core.HarmonySessionHandle handle;

byte[] mailbox;

byte[] password;
int category;
byte[] aliasname;

    com.brirolor.harmony_core.HarmonyNBTicket nbticket;
    int trpc_use_backwards;

 }


  /**
   * Public entry point. With a null ticket it returns the call's result. With a ticket it returns
   * 0 at once, and the result arrives through the ticket.
   */
  public int deleteSavedAttributesEx(com.brirolor.harmony_core.HarmonySessionHandle sh, byte[] mailbox, byte[] passwd, int category, byte[] aliasname  , com.brirolor.harmony_core.HarmonyNBTicket ticket )
 {
   int new_error =0;
   int trpc_use_backwards = 0;
   if (sh.server_handle != null) {
     if (sh.server_handle.backwards) trpc_use_backwards = 1;
   }
   if (new_error == 0) {    if (ticket == null) {

       // The synchronous bridge path runs on the caller's thread with no helper thread.
       if (trpc_use_backwards != 0){
        BridgeSCAN ScanBackwards = new BridgeSCAN();
        new_error = ScanBackwards.deleteSavedAttributesEx(sh ,mailbox ,passwd ,category ,aliasname   ,ticket );
        return new_error;
       }


      // The synchronous path still uses the worker thread and a private ticket. block() waits for
      // finished(), and the result is then read from the action slot.
      com.brirolor.harmony_core.HarmonyNBTicket trpc_nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();
   trpc_nonblocking_SCAN_deleteSavedAttributesEx my_nonbl_object = new trpc_nonblocking_SCAN_deleteSavedAttributesEx(  sh ,mailbox ,passwd ,category ,aliasname     ,  trpc_nbticket, trpc_use_backwards);
      my_nonbl_object.start();
      trpc_nbticket.block();
      trpc_nbticket.cancel();
      double[] progress = {0.0};
      int[] error = {0};
      int[] action = {0};
      trpc_nbticket.check_progress(progress, error, action);
      new_error = action[0];
    } else {
      new_error = 0;	
      // The ticket is tied to this server before the worker is handed to addFunction, which
      // schedules it.
      ticket.server_handle = sh.server_handle;
      trpc_nonblocking_SCAN_deleteSavedAttributesEx my_nonbl_object = new trpc_nonblocking_SCAN_deleteSavedAttributesEx(  sh , mailbox ,passwd ,category ,aliasname  ,  ticket, trpc_use_backwards);
      sh.server_handle.addFunction(my_nonbl_object);
    }
  } //new_error == 0
   return new_error; 
  }

private int trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint = -1;


  /**
   * Like the delete call, but the reply also carries a ScanSavedAttributesList when ppsa is not
   * null.
   */
  public int trpc_blocking_SCAN_getSavedAttributesListEx(com.brirolor.harmony_core.HarmonySessionHandle sh, byte[] mailbox, byte[] passwd, int category,ScanSavedAttributesList[] ppsa , com.brirolor.harmony_core.HarmonyNBTicket ticket )
 {
    int new_error = 0; // success
    int input_index = 0;
    int output_index = 0, input_length = 0, output_length = 0;
    byte[] input_buffer = null, output_buffer = null;

    com.brirolor.harmony_core.HarmonyServerHandle sh_handle = sh.server_handle;

    if (trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint == -1)
      trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint = sh.server_handle.trpc_client_fingerprint_lookup(
        "12d5b43c01dfd930869128f3a7dce788",
        "065f44ea7160eea75b704548470b0405");
    if (trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint == 0)
      return -99;

    if (trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint == -2)
      trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint = -1;


  if ( sh.server_handle == null )
      return -12;


synchronized (sh_handle.fish_state_mutex) {
  long fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(sh_handle); // grab current fish counter

  int trpc_version = sh.server_handle.trpc_version;
  int encrypt = sh.server_handle.encrypt;
  boolean zero_terminator = sh.server_handle.zero_terminator;

  input_length += 4; // secure_handle
  input_length++; // mailbox member of type byte[] (object or null)
  if (mailbox != null) input_length += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(mailbox) + 1;

  input_length++; // passwd member of type byte[] (object or null)
  if (passwd != null) input_length += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(passwd) + 1;

  // Only a presence flag is sent for ppsa, never its contents. The server uses the flag to decide
  // whether to return a list.
  input_length += 4; // category
  // ppsa member of type ScanSavedAttributesList* (only a presence flag is sent)
  input_length++;

  if (input_length > 0)
    input_buffer = new byte[input_length];

  // encode the input arguments
      if (ppsa == null) {
        input_buffer[input_index++] = 0;
      } else {
       	input_buffer[input_index++] = 16;
      }

  
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, category, trpc_version, sh_handle, encrypt);
      input_index += 4;
      
      if (passwd == null) {
        input_buffer[input_index++] = 0;
      } else {
          input_buffer[input_index++] = 16;
          int str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(passwd);
          System.arraycopy(passwd, 0, input_buffer, input_index, str_len);
        if ((trpc_version >= 10) && (encrypt == 1 || trpc_version >= 12)) {
          input_buffer[input_index+str_len] = 0;  // simple 0-terminate 
        for( int i=input_index; i<input_index+str_len+1;i++ )
            input_buffer[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input_buffer[i], sh_handle);
          input_index += str_len+1;
        } else {
          input_index += str_len;
          // add 0 to string, since that doesn't happen automatically
          input_buffer[input_index++] = 0;
        }
      }
  
      if (mailbox == null) {
        input_buffer[input_index++] = 0;
      } else {
          input_buffer[input_index++] = 16;
          int str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(mailbox);
          System.arraycopy(mailbox, 0, input_buffer, input_index, str_len);
        if ((trpc_version >= 10) && (encrypt == 1 || trpc_version >= 12)) {
          input_buffer[input_index+str_len] = 0;  // simple 0-terminate 
        for( int i=input_index; i<input_index+str_len+1;i++ )
            input_buffer[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input_buffer[i], sh_handle);
          input_index += str_len+1;
        } else {
          input_index += str_len;
          // add 0 to string, since that doesn't happen automatically
          input_buffer[input_index++] = 0;
        }
      }
  
      // secure_handle
      com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input_buffer, input_index, sh.secure_handle, trpc_version, sh_handle, encrypt);
      input_index += 4;

    if (input_index != input_length)
      System.err.println("SCAN_getSavedAttributesListEx: ERROR: input_index " + input_index + " != input_length " + input_length);

  // make the request
  int[] local_error = new int[1];

  local_error[0] = 0;

  if (sh.server_handle.m_socket == null) {
    local_error[0] = -88;
    output_buffer = null;
  }


  if (local_error[0] == 0)
    if (trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint == 1) {
      output_buffer = sh.server_handle.m_socket.trpc_call("SCAN_getSavedAttributesListEx", input_buffer, local_error, trpc_version, 1, 4001, sh.server_handle.timeout, 0, fish_counter,"match",ticket);
    } else {
      output_buffer = sh.server_handle.m_socket.trpc_call("SCAN_getSavedAttributesListEx", input_buffer, local_error, trpc_version, 1, 4001, sh.server_handle.timeout, 0, fish_counter,"065f44ea7160eea75b704548470b0405",ticket);
    }

  if (output_buffer != null)
    output_length = output_buffer.length;
  else
    if (local_error[0] >= 0)
      local_error[0] = -1030;

  if (local_error[0] < 0) {
    int parse_error = local_error[0];
    output_length = parse_error;

    if (parse_error == -2) new_error = -2;
    else if (parse_error == -4) new_error = -99;
    else if (parse_error == -90) new_error = -102;
    else if (parse_error == -1027) new_error = -103;
    else if (parse_error == -1030) new_error = -10;
    else if (parse_error == -1035) new_error = -60;
    else if (parse_error == -89) new_error = -41;
    else if (parse_error == -88) new_error = -12;
    else if (parse_error == -87) new_error = -24;
    else
      new_error = -100;
  }

  // decode the return or output value
  if (output_length >= 0) {
    new_error = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, sh_handle, encrypt);
    output_index += 4;

    // After the status comes one flag byte. If it is 0 the list is null. Otherwise a new list is
    // decoded and output_index moves past it.
    if( ppsa != null) {
    if (output_buffer[output_index++] == 0)
       ppsa[0] = null;
    else {
      ppsa[0] = new ScanSavedAttributesList();
	output_index = ppsa[0].trpc_CLIENT_decode_struct_ScanSavedAttributesList_from_output(ppsa[0], zero_terminator, trpc_version, output_buffer, output_index, 0, 6, sh_handle, encrypt);
    }
  } else {
    if (output_buffer[output_index++] != 0)
    output_index = ppsa[0].trpc_CLIENT_decode_struct_ScanSavedAttributesList_from_output(ppsa[0], zero_terminator, trpc_version, output_buffer, output_index, 1, 6, sh_handle, encrypt);
  }


    // The decoded list must end exactly at the end of the reply, otherwise the result becomes -3.
    if (output_index != output_length) {
      System.err.println("SCAN_getSavedAttributesListEx: ERROR: output_index " + output_index + " != output_length " + output_length);
      new_error = -3;
    }
  }
 }  // synchronized

return new_error;
}



 /**
  * Worker thread for getSavedAttributesListEx. The result list is written into the caller's ppsa
  * array.
  */
 public class trpc_nonblocking_SCAN_getSavedAttributesListEx extends Thread
 {
   public trpc_nonblocking_SCAN_getSavedAttributesListEx(  com.brirolor.harmony_core.HarmonySessionHandle sh , byte[] mailbox , byte[] passwd , int category ,ScanSavedAttributesList[] ppsa     , com.brirolor.harmony_core.HarmonyNBTicket ticket, int trpc_use_backwards )
   {
	     super("trpc_nonblocking_SCAN_getSavedAttributesListEx_thread");
  	this.handle = sh;

this.mailbox=mailbox;
this.password=passwd;
this.category=category;
 this.ppsa=ppsa;


     this.nbticket = ticket;
     this.trpc_use_backwards=trpc_use_backwards;    
    } //constructor

    public void free() {
this.handle=null;
this.mailbox=null;
this.password=null;
 this.ppsa=null;

      this.nbticket = null;
    }

     public void run() {
     int error = 0;
     if(trpc_use_backwards==0){
  error = trpc_blocking_SCAN_getSavedAttributesListEx(handle ,mailbox ,password ,category ,ppsa , nbticket );
    }
    else{
    BridgeSCAN ScanBackwards = new BridgeSCAN();
    error = ScanBackwards.getSavedAttributesListEx(handle ,mailbox ,password ,category ,ppsa , nbticket );
    }
 // signal that we are finished if there is a ticket
        if ((nbticket != null))
        {
            nbticket.finished(error);
        }
        free();
   } // run

 com.brirolor.harmony_core.HarmonySessionHandle handle;

byte[] mailbox;

byte[] password;
int category;
ScanSavedAttributesList[] ppsa;

    com.brirolor.harmony_core.HarmonyNBTicket nbticket;
    int trpc_use_backwards;

 }


  /**
   * Public entry point. With a ticket, ppsa[0] is filled only after the ticket reports finished,
   * not when this method returns.
   */
  public int getSavedAttributesListEx(com.brirolor.harmony_core.HarmonySessionHandle sh, byte[] mailbox, byte[] passwd, int category,ScanSavedAttributesList[] ppsa  , com.brirolor.harmony_core.HarmonyNBTicket ticket )
 {
   int new_error =0;
   int trpc_use_backwards = 0;
   if (sh.server_handle != null) {
     if (sh.server_handle.backwards) trpc_use_backwards = 1;
   }
   if (new_error == 0) {    if (ticket == null) {

       if (trpc_use_backwards != 0){
        BridgeSCAN ScanBackwards = new BridgeSCAN();
        new_error = ScanBackwards.getSavedAttributesListEx(sh ,mailbox ,passwd ,category ,ppsa   ,ticket );
        return new_error;
       }


      com.brirolor.harmony_core.HarmonyNBTicket trpc_nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();
   trpc_nonblocking_SCAN_getSavedAttributesListEx my_nonbl_object = new trpc_nonblocking_SCAN_getSavedAttributesListEx(  sh ,mailbox ,passwd ,category ,ppsa     ,  trpc_nbticket, trpc_use_backwards);
      my_nonbl_object.start();
      trpc_nbticket.block();
      trpc_nbticket.cancel();
      double[] progress = {0.0};
      int[] error = {0};
      int[] action = {0};
      trpc_nbticket.check_progress(progress, error, action);
      new_error = action[0];
    } else {
      new_error = 0;	
      ticket.server_handle = sh.server_handle;
      trpc_nonblocking_SCAN_getSavedAttributesListEx my_nonbl_object = new trpc_nonblocking_SCAN_getSavedAttributesListEx(  sh , mailbox ,passwd ,category ,ppsa  ,  ticket, trpc_use_backwards);
      sh.server_handle.addFunction(my_nonbl_object);
    }
  } //new_error == 0
   return new_error; 
  }



    ////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////
    // Java Harmony interface methods
    ////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////////////
    // SCAN_mergeSavedAttributesEx
    ////////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////////////
    // Blocking call into SCAN_mergeSavedAttributesEx.
    ////////////////////////////////////////////////////////////////////////////////
    public int trpc_blocking_SCAN_mergeSavedAttributesEx (HarmonySessionHandle p_sh, byte[] mailbox, byte[] password, int category, ScanAttributes p_base_attributes, byte[][] dev_name_alias, int num_alias, ScanAttributes[] pp_returned_attributes, HarmonyNBTicket nbticket) {

        int trpc_return = 0;
        int trpc_canceled = 0;

        int input_index = 0;
        int input_length = 0;
	byte[] input_buf = null;
        int output_index = 0;
        int output_length = 0;
        byte[] output_buf = null;

        final int present = 16;

        // time to load fingerprint, when we find out if client already has it
        if (p_sh.server_handle != null && trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint == -1) {
            String name_md5 = "748fe4881dfcc6075084dba522955c94";
            String fingerprint_md5 = "cf22e1c82ce71e1743448b998209743f";
            trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint = p_sh.server_handle.trpc_client_fingerprint_lookup (name_md5, fingerprint_md5);
        }

        // A fingerprint of 0 means the call is unavailable for this client, so the call fails
        // before any connection check.
        if (trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint == 0) {
            return -99;
        }

        // -2: forget the result so that the next call looks it up again
        if (trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint == -2) {
            trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint = -1;
        }

        // Check if connection to server exists
        if (p_sh.server_handle == null) {
            return -12;
        }

        // The fish counter, version and encryption settings are read and the request is built and
        // sent under this lock, so concurrent calls on the same connection cannot interleave their
        // counters or encrypted bytes.
        synchronized (p_sh.server_handle.fish_state_mutex) {

            // retrieve the current fish_counter for this connection
            long fish_counter = EFRPCUtility.getFishCounter (p_sh.server_handle);

            // protocol version and encryption mode of this connection
            int trpc_version = p_sh.server_handle.trpc_version;
            int encrypt = p_sh.server_handle.encrypt;

            boolean zero_terminator = p_sh.server_handle.zero_terminator;

            ////////////////////////////////////////////////////////////////////////////////
            // Determine size of input struct
            ////////////////////////////////////////////////////////////////////////////////

            input_length = 0;

            // size for an int32
            input_length += 4;

            // +1 for the presence flag
            input_length ++;

            // add on byte[] mailbox if its there
            if (mailbox != null) {
                input_length += EFRPCUtility.bytestrlen(mailbox) + 1;
            }

            // +1 for the presence flag
            input_length ++;

            // add on byte[] password if its there
            if (password != null) {
                input_length += EFRPCUtility.bytestrlen(password) + 1;
            }

            // size for an int32
            input_length += 4;

            // +1 for the presence flag
            input_length ++;

            // add on ScanAttributes p_base_attributes if its there
            if (p_base_attributes != null) {
                input_length += p_base_attributes.trpc_CLIENT_tally_struct_ScanAttributes_size (p_base_attributes, trpc_version);
            }

            // +1 for the presence flag
            input_length ++;

            // add on byte[] dev_name_alias[0] if its there
            if (dev_name_alias != null) {
                // Only the first alias is sized and sent, even though num_alias is sent
                // separately; a non-null array with a null or missing element [0] fails here.
                input_length += EFRPCUtility.bytestrlen(dev_name_alias[0]) + 1;
            }

	    //  size for the secure handle
            input_length += 4;

	    //  +1 for the result flag
            input_length ++;

            ////////////////////////////////////////////////////////////////////////////////
            // Fill input structure with data
            ////////////////////////////////////////////////////////////////////////////////

            // allocate space for input request
	    if (input_length > 0) {
		input_buf = new byte [input_length];
	    }

	    // flag whether the caller wants the result
	    if (pp_returned_attributes == null) {
		// The flag byte goes first on the wire even though it is counted last in the size tally;
		// the fields below are also written in reverse order of the tally, so the total length
		// must match whichever order is used.
		input_buf[input_index++] = 0;
	    }
	    else {
		input_buf[input_index++] = present;
	    }

            // store int num_alias
            EFRPCUtility.int32ToBuffer (input_buf, input_index, num_alias, trpc_version, p_sh.server_handle, encrypt);
            input_index += 4;

            // handle input byte array dev_name_alias[0]
            if (dev_name_alias == null) {
                input_buf[input_index++] = 0; // aka NULL
            }
            else {
                // single flag
                input_buf[input_index++] = present;

                // find size for memory allocation
                int dev_name_alias_length = EFRPCUtility.bytestrlen(dev_name_alias[0]);

                // store the delimited data
                System.arraycopy (dev_name_alias[0], 0, input_buf, input_index, dev_name_alias_length);

                // encrypt data as necessary
                //
                // from protocol version 10 on the terminator is
                // encrypted along with the chars
                if ((trpc_version >= 10) && (encrypt == 1)) {
                    input_buf[input_index + dev_name_alias_length] = 0; // terminator
                    for (int i = input_index; i < input_index + dev_name_alias_length + 1; i++) {
                        input_buf[i] = EFRPCUtility.encryptByte (input_buf[i], p_sh.server_handle);
                    }
                    input_index += dev_name_alias_length + 1;
                }
                else {
                    // otherwise the chars go unencrypted,
                    // followed by a plain zero
                    input_index += dev_name_alias_length;
                    input_buf[input_index++] = 0;
                }
            }

            // encode ScanAttributes member struct
            if (p_base_attributes == null) {
                input_buf[input_index++] = 0; // aka NULL
            }
            else {
                // single flag
                input_buf[input_index++] = present;

                // The struct encoder returns the new write position, so input_index is reassigned
                // rather than advanced by a fixed size; the byte count was taken beforehand from
                // the tally method using the same trpc_version.
                input_index = p_base_attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input (p_base_attributes, trpc_version, input_buf, input_index, p_sh.server_handle, encrypt);
            }

            // store int category
            EFRPCUtility.int32ToBuffer (input_buf, input_index, category, trpc_version, p_sh.server_handle, encrypt);
            input_index += 4;

            // handle input byte array password
            if (password == null) {
                input_buf[input_index++] = 0; // aka NULL
            }
            else {
                // single flag
                input_buf[input_index++] = present;

                // find size for memory allocation
                int password_length = EFRPCUtility.bytestrlen(password);

                // store the delimited data
                System.arraycopy (password, 0, input_buf, input_index, password_length);

                // encrypt data as necessary
                //
                // from protocol version 10 on the terminator is
                // encrypted along with the chars
                if ((trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1)) {
                    input_buf[input_index + password_length] = 0; // terminator
                    for (int i = input_index; i < input_index + password_length + 1; i++) {
                        input_buf[i] = EFRPCUtility.encryptByte (input_buf[i], p_sh.server_handle);
                    }
                    input_index += password_length + 1;
                }
                else {
                    // otherwise the chars go unencrypted,
                    // followed by a plain zero
                    input_index += password_length;
                    input_buf[input_index++] = 0;
                }
            }

            // handle input byte array mailbox
            if (mailbox == null) {
                input_buf[input_index++] = 0; // aka NULL
            }
            else {
                // single flag
                input_buf[input_index++] = present;

                // find size for memory allocation
                int mailbox_length = EFRPCUtility.bytestrlen(mailbox);

                // store the delimited data
                System.arraycopy (mailbox, 0, input_buf, input_index, mailbox_length);

                // encrypt data as necessary
                //
                // from protocol version 10 on the terminator is
                // encrypted along with the chars
                if ((trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1)) {
                    input_buf[input_index + mailbox_length] = 0; // terminator
                    for (int i = input_index; i < input_index + mailbox_length + 1; i++) {
                        input_buf[i] = EFRPCUtility.encryptByte (input_buf[i], p_sh.server_handle);
                    }
                    input_index += mailbox_length + 1;
                }
                else {
                    // otherwise the chars go unencrypted,
                    // followed by a plain zero
                    input_index += mailbox_length;
                    input_buf[input_index++] = 0;
                }
            }

	    // tack on the secure handle (it is tacked on _last_)
	    EFRPCUtility.int32ToBuffer (input_buf, input_index, p_sh.secure_handle, trpc_version, p_sh.server_handle, encrypt);
	    input_index += 4;

            // A mismatch means the tally and the encoders disagree; the request is still sent as
            // is, so the sizing and the encoding steps have to be kept in step by hand.
            if (input_index != input_length) {
                System.err.println ("SCAN_mergeSavedAttributesEx: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

	    int status[] = new int[1];
	    status[0] = 0;

	    // CANCEL
	    if (trpc_canceled != 0) {
		status[0] = -89;
		output_buf = null;
	    }

	    // SERVER_NOT_CONNECTED
	    if (p_sh.server_handle.m_socket == null) {
		status[0] = -88;
		output_buf = null;
	    }

	    if (status[0] == 0) {
                // call down to base trpc_call function
                if (trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint == 1) {
                    output_buf = p_sh.server_handle.m_socket.trpc_call (
                        "SCAN_mergeSavedAttributesEx", input_buf, status, trpc_version, 1, 
                        4001,
                        p_sh.server_handle.timeout, 
                        0,
                        fish_counter, "match", nbticket);
                }
                else {
                    output_buf = p_sh.server_handle.m_socket.trpc_call (
                        "SCAN_mergeSavedAttributesEx", input_buf, status, trpc_version, 1, 
                        4001,
                        p_sh.server_handle.timeout, 
                        0,
                        fish_counter, "cf22e1c82ce71e1743448b998209743f", nbticket);
                }
	    }

	    // encode the status 
	    if (output_buf != null) {
		output_length = output_buf.length;
	    }
	    else {
		// A null reply with no error status is reported as -1030, which is then mapped to -10
		// below.
		if (status[0] >= 0) {
		    status[0] = -1030;
		}
	    }

	    // handle socket framework server errors
	    if (status[0] < 0) {
		// output_length is set negative here, so the decode step below is skipped for every error.
		output_length = status[0];

		// Socket-level codes are mapped to API return codes; any code not listed becomes -100.
		if (output_length == -2) {
		    trpc_return = -2;
		}
		else if (output_length == -4) {
		    trpc_return = -99;
		}
		else if (output_length == -90) {
		    trpc_return = -102;
		}
		else if (output_length == -1027) {
		    trpc_return = -103;
		}
		else if (output_length == -1030) {
		    trpc_return = -10;
		}
		else if (output_length == -1035) {
		    trpc_return = -60;
		}
		else if (output_length == -89) {
		    trpc_return = -41;
		}
		else if (output_length == -88) {
		    trpc_return = -12;
		}
		else if (output_length == -87) {
		    trpc_return = -24;
		}
		else {
		    trpc_return = -100;
		}
	    }
	    
	    // call succeeded, decode returned struct
	    if (output_length >= 0) {

		// decode an int
		trpc_return = EFRPCUtility.bufferToint32(output_buf, output_index, trpc_version, p_sh.server_handle, encrypt);
		output_index += 4;

		// decode an array
		if (pp_returned_attributes != null) {

		    // array is NULL, represented with NULL (zero)
		    if (output_buf[output_index++] == 0) {
            		pp_returned_attributes[0] = null;
        	    } else { // array is non-NULL, represented by present (16) indicator

			// instantiate an object for the data to go in
			pp_returned_attributes[0] = new ScanAttributes();

			// attempt to decode an array member
			output_index = pp_returned_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output (pp_returned_attributes[0], zero_terminator, trpc_version, output_buf, output_index, 0, 6, p_sh.server_handle, encrypt);
		    }
		} else {
		    // array is NULL, represented with NULL (zero)
		    if (output_buf[output_index++] == 0) {
			// nothing to decode
        	    } else { // array is non-NULL, represented by present (16) indicator
			// attempt to decode an array member
			output_index = pp_returned_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output (pp_returned_attributes[0], zero_terminator, trpc_version, output_buf, output_index, 1, 6, p_sh.server_handle, encrypt);
		    }
		}

		// Any unread or overrun bytes in the reply turn the result into -3, even if the server
		// reported success.
		if (output_index != output_length) {
		    System.err.println ("SCAN_mergeSavedAttributesEx: ERROR: output_index " + output_index + " != output_length " + output_length);
		    // FAKE_UNPACK_ERROR 
		    trpc_return = -3;
		}
	    }
        }

        return trpc_return;
    }
    /**
     * Cached per instance: -1 means not yet looked up, -2 means look up again on the next call, 0
     * means unavailable, 1 means the client matches.
     */
    private int trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint = -1;

    ////////////////////////////////////////////////////////////////////////////////
    // Nonblocking thread class to call trpc_blocking_SCAN_mergeSavedAttributesEx.
    ////////////////////////////////////////////////////////////////////////////////
    static public class trpc_nonblocking_SCAN_mergeSavedAttributesEx
	extends java.lang.Thread {

	HarmonyNBTicket nbticket;
	HarmonySessionHandle p_sh;
	byte[] mailbox;
	byte[] password;
	int category;
	ScanAttributes p_base_attributes;
	byte[][] dev_name_alias;
	int num_alias;
	ScanAttributes[] pp_returned_attributes;
	private final HarmonySCAN p_HarmonySCAN;

        int trpc_use_backwards;

	public trpc_nonblocking_SCAN_mergeSavedAttributesEx (HarmonySCAN P_HarmonySCAN, HarmonySessionHandle P_SH, byte[] MAILBOX, byte[] PASSWORD, int CATEGORY, ScanAttributes P_BASE_ATTRIBUTES, byte[][] DEV_NAME_ALIAS, int NUM_ALIAS, ScanAttributes[] PP_RETURNED_ATTRIBUTES, HarmonyNBTicket nbticket, int p_use_backwards) {
	    super("trpc_nonblocking_SCAN_mergeSavedAttributesEx_thread");

	    this.p_HarmonySCAN = P_HarmonySCAN;
	    this.p_sh = P_SH;
	    this.mailbox = MAILBOX;
	    this.password = PASSWORD;
	    this.category = CATEGORY;
	    this.p_base_attributes = P_BASE_ATTRIBUTES;
	    this.dev_name_alias = DEV_NAME_ALIAS;
	    this.num_alias = NUM_ALIAS;
	    this.pp_returned_attributes = PP_RETURNED_ATTRIBUTES;
	    this.nbticket = nbticket;

            this.trpc_use_backwards = p_use_backwards;
	}

        public void free () {

	    this.p_sh = null;
	    this.mailbox = null;
	    this.password = null;
	    this.p_base_attributes = null;
	    this.dev_name_alias = null;
	    this.pp_returned_attributes = null;
	    this.nbticket = null;
        }

	public void run() {

            int trpc_return = 0;

            // A value of 0 uses the direct path of the owning HarmonySCAN; any other value goes
            // through a new BridgeSCAN.
            if (this.trpc_use_backwards == 0) {

                trpc_return = p_HarmonySCAN.trpc_blocking_SCAN_mergeSavedAttributesEx (p_sh, mailbox, password, category, p_base_attributes, dev_name_alias, num_alias, pp_returned_attributes, nbticket);
            }
            else {
		BridgeSCAN p_SCAN = new BridgeSCAN();

                trpc_return = p_SCAN.mergeSavedAttributesEx (p_sh, mailbox, password, category, p_base_attributes, dev_name_alias, num_alias, pp_returned_attributes, nbticket);
            }

	    // Notify blocked polling thread.
	    if (nbticket != null) {

		// The waiting caller is released only through the ticket, so without a ticket the return
		// value is lost.
		nbticket.finished (trpc_return);
	    }

            // We are done in here cleanup
            this.free();

	    return;
	}
    }

    /**
     * With a null ticket this blocks until the call is done and returns its code; with a ticket it
     * queues the call on the server handle and returns 0 at once, the result arriving through the
     * ticket.
     */
    public int mergeSavedAttributesEx(HarmonySessionHandle p_sh, byte[] mailbox, byte[] password, int category, ScanAttributes p_base_attributes, byte[][] dev_name_alias, int num_alias, ScanAttributes[] pp_returned_attributes, HarmonyNBTicket nbticket) {

        boolean handled = false;
        int api_type = 0; // 0 = direct call, 1 = BridgeSCAN

	////////////////////////////////////////////////////////////////////////////////
	// Make the call.
	////////////////////////////////////////////////////////////////////////////////

        int trpc_return = 0;

        // backwards connections go through BridgeSCAN
        if (p_sh.server_handle != null) {

            // backwards connections take BridgeSCAN for a blocking call; for a queued call
            // api_type is handed to the thread, which makes the same choice.
            if (p_sh.server_handle.backwards == true) {
                api_type = 1;
            }
        }

        if (handled == false) {
            if (nbticket == null) { // BLOCKING

                handled = true;

                if (api_type == 1) { // BridgeSCAN
                    BridgeSCAN p_SCAN = new BridgeSCAN();

                    trpc_return = p_SCAN.mergeSavedAttributesEx (p_sh, mailbox, password, category, p_base_attributes, dev_name_alias, num_alias, pp_returned_attributes, nbticket);

                }
                else { // API

                    // Even a blocking direct call goes through a worker thread and a private
                    // ticket, so it follows the same run path as a queued call.
                    nbticket = new HarmonyNBTicket ();
                    trpc_nonblocking_SCAN_mergeSavedAttributesEx trpc_thread = new trpc_nonblocking_SCAN_mergeSavedAttributesEx (this, p_sh, mailbox, password, category, p_base_attributes, dev_name_alias, num_alias, pp_returned_attributes, nbticket, api_type);
                    trpc_thread.start();

                    // block waits for the worker to call finished; cancel then runs on a ticket
                    // that is already done, and check_progress reads the return code into retval.
                    nbticket.block ();
                    nbticket.cancel ();

                    double[] progress = new double[1];
                    int[] trpc_errno = new int[1];
                    int[] retval = new int[1];

                    nbticket.check_progress (progress, trpc_errno, retval);

                    progress = null;
                    trpc_errno = null;

                    trpc_return = retval[0];
                }
            }

            // nonblocking: queue the call on the server handle
            if (handled == false) {

                handled = true;

                // Keep track of the connection on the ticket
                nbticket.server_handle = p_sh.server_handle;

                trpc_nonblocking_SCAN_mergeSavedAttributesEx trpc_thread = new trpc_nonblocking_SCAN_mergeSavedAttributesEx (this, p_sh, mailbox, password, category, p_base_attributes, dev_name_alias, num_alias, pp_returned_attributes, nbticket, api_type);

                // hand the call to the server handle
                p_sh.server_handle.addFunction(trpc_thread);

                trpc_thread = null;
            }
        }

	return trpc_return;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // SCAN_getNumJobs
    ////////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////////////
    // Blocking call into SCAN_getNumJobs.
    ////////////////////////////////////////////////////////////////////////////////
    public int trpc_blocking_SCAN_getNumJobs (HarmonySessionHandle p_sh, int[] p_num_jobs, HarmonyNBTicket nbticket) {

        int trpc_return = 0;
        int trpc_canceled = 0;

        int input_index = 0;
        int input_length = 0;
	byte[] input_buf = null;
        int output_index = 0;
        int output_length = 0;
        byte[] output_buf = null;

        final int present = 16;

        // time to load fingerprint, when we find out if client already has it
        if (p_sh.server_handle != null && trpc_blocking_SCAN_getNumJobs_fingerprint == -1) {
            String name_md5 = "9a0a69cfed93611416d85c56d350b400";
            String fingerprint_md5 = "00f60f7a6b11dcb6b512ab465e1c3a4b";
            trpc_blocking_SCAN_getNumJobs_fingerprint = p_sh.server_handle.trpc_client_fingerprint_lookup (name_md5, fingerprint_md5);
        }

        if (trpc_blocking_SCAN_getNumJobs_fingerprint == 0) {
            return -99;
        }

        // -2: forget the result so that the next call looks it up again
        if (trpc_blocking_SCAN_getNumJobs_fingerprint == -2) {
            trpc_blocking_SCAN_getNumJobs_fingerprint = -1;
        }

        // Check if connection to server exists
        if (p_sh.server_handle == null) {
            return -12;
        }

        synchronized (p_sh.server_handle.fish_state_mutex) {

            // retrieve the current fish_counter for this connection
            long fish_counter = EFRPCUtility.getFishCounter (p_sh.server_handle);

            // protocol version and encryption mode of this connection
            int trpc_version = p_sh.server_handle.trpc_version;
            int encrypt = p_sh.server_handle.encrypt;

            ////////////////////////////////////////////////////////////////////////////////
            // Determine size of input struct
            ////////////////////////////////////////////////////////////////////////////////

            input_length = 0;

            // +1 for the result flag
            input_length ++;

	    //  size for HANDLE
            input_length += 4;

            ////////////////////////////////////////////////////////////////////////////////
            // Fill input structure with data
            ////////////////////////////////////////////////////////////////////////////////

            // allocate space for input request
	    if (input_length > 0) {
		input_buf = new byte [input_length];
	    }

	    // flag whether the caller wants the result
	    if (p_num_jobs == null) {
		input_buf[input_index++] = 0;
	    }
	    else {
		input_buf[input_index++] = present;
	    }

	    // tack on the secure handle
	    EFRPCUtility.int32ToBuffer (input_buf, input_index, p_sh.secure_handle, trpc_version, p_sh.server_handle, encrypt);
	    input_index += 4;

            if (input_index != input_length) {
                System.err.println ("SCAN_getNumJobs: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

	    int status[] = new int[1];
	    status[0] = 0;

	    // CANCEL
	    if (trpc_canceled != 0) {
		status[0] = -89;
		output_buf = null;
	    }

	    // SERVER_NOT_CONNECTED
	    if (p_sh.server_handle.m_socket == null) {
		status[0] = -88;
		output_buf = null;
	    }

	    if (status[0] == 0) {
                // call down to base trpc_call function
                if (trpc_blocking_SCAN_getNumJobs_fingerprint == 1) {
                    output_buf = p_sh.server_handle.m_socket.trpc_call (
                        "SCAN_getNumJobs", input_buf, status, trpc_version, 1, 
                        4001,
                        p_sh.server_handle.timeout, 
                        0,
                        fish_counter, "match", nbticket);
                }
                else {
                    output_buf = p_sh.server_handle.m_socket.trpc_call (
                        "SCAN_getNumJobs", input_buf, status, trpc_version, 1, 
                        4001,
                        p_sh.server_handle.timeout, 
                        0,
                        fish_counter, "00f60f7a6b11dcb6b512ab465e1c3a4b", nbticket);
                }
	    }

	    // encode the status 
	    if (output_buf != null) {
		output_length = output_buf.length;
	    }
	    else {
		if (status[0] >= 0) {
		    status[0] = -1030;
		}
	    }

	    // handle socket framework server errors
	    if (status[0] < 0) {
		output_length = status[0];

		if (output_length == -2) {
		    trpc_return = -2;
		}
		else if (output_length == -4) {
		    trpc_return = -99;
		}
		else if (output_length == -90) {
		    trpc_return = -102;
		}
		else if (output_length == -1027) {
		    trpc_return = -103;
		}
		else if (output_length == -1030) {
		    trpc_return = -10;
		}
		else if (output_length == -1035) {
		    trpc_return = -60;
		}
		else if (output_length == -89) {
		    trpc_return = -41;
		}
		else if (output_length == -88) {
		    trpc_return = -12;
		}
		else if (output_length == -87) {
		    trpc_return = -24;
		}
		else {
		    trpc_return = -100;
		}
	    }
	    
	    // call succeeded, decode returned struct
	    if (output_length >= 0) {

		// decode an int
		trpc_return = EFRPCUtility.bufferToint32(output_buf, output_index, trpc_version, p_sh.server_handle, encrypt);
		output_index += 4;

		// decode an array
		if (p_num_jobs != null) {

		    // array is NULL, represented with NULL (zero)
		    if (output_buf[output_index++] == 0) {
			// nothing to decode
        	    } else { // array is non-NULL, represented by present (16) indicator
			p_num_jobs[0] = EFRPCUtility.bufferToint32(output_buf, output_index, trpc_version, p_sh.server_handle, encrypt);
			output_index += 4;
		    }
		} else {
		    // array is NULL, represented with NULL (zero)
		    if (output_buf[output_index++] == 0) {
			// nothing to decode
        	    } else { // array is non-NULL, represented by present (16) indicator
			// skip the unrequested value
			output_index += 4;
		    }
		}

		if (output_index != output_length) {
		    System.err.println ("SCAN_getNumJobs: ERROR: output_index " + output_index + " != output_length " + output_length);
		    // FAKE_UNPACK_ERROR 
		    trpc_return = -3;
		}
	    }
        }

        return trpc_return;
    }
    /**
     * Same states as the SCAN_mergeSavedAttributesEx fingerprint: -1 unknown, -2 recheck, 0
     * unavailable, 1 match.
     */
    private int trpc_blocking_SCAN_getNumJobs_fingerprint = -1;

    ////////////////////////////////////////////////////////////////////////////////
    // Nonblocking thread class to call trpc_blocking_SCAN_getNumJobs.
    ////////////////////////////////////////////////////////////////////////////////
    static public class trpc_nonblocking_SCAN_getNumJobs
	extends java.lang.Thread {

	HarmonyNBTicket nbticket;
	HarmonySessionHandle p_sh;
	int[] p_num_jobs;
	private final HarmonySCAN p_HarmonySCAN;

        int trpc_use_backwards;

	public trpc_nonblocking_SCAN_getNumJobs (HarmonySCAN P_HarmonySCAN, HarmonySessionHandle P_SH, int[] P_NUM_JOBS, HarmonyNBTicket nbticket, int p_use_backwards) {
	    super("trpc_nonblocking_SCAN_getNumJobs_thread");

	    this.p_HarmonySCAN = P_HarmonySCAN;
	    this.p_sh = P_SH;
	    this.p_num_jobs = P_NUM_JOBS;
	    this.nbticket = nbticket;

            this.trpc_use_backwards = p_use_backwards;
	}

        /**
         * p_num_jobs is not cleared here, so the thread keeps its reference to the caller's array.
         */
        public void free () {

	    this.p_sh = null;
	    this.nbticket = null;
        }

	public void run() {

            int trpc_return = 0;

            if (this.trpc_use_backwards == 0) {

                trpc_return = p_HarmonySCAN.trpc_blocking_SCAN_getNumJobs (p_sh, p_num_jobs, nbticket);
            }
            else {
		BridgeSCAN p_SCAN = new BridgeSCAN();

                trpc_return = p_SCAN.getNumJobs (p_sh, p_num_jobs, nbticket);
            }

	    // Notify blocked polling thread.
	    if (nbticket != null) {

		nbticket.finished (trpc_return);
	    }

            // We are done in here cleanup
            this.free();

	    return;
	}
    }

    /**
     * Same blocking and nonblocking dispatch as mergeSavedAttributesEx; the count lands in
     * p_num_jobs[0] only if the reply marks it present.
     */
    public int getNumJobs(HarmonySessionHandle p_sh, int[] p_num_jobs, HarmonyNBTicket nbticket) {

        boolean handled = false;
        int api_type = 0; // 0 = direct call, 1 = BridgeSCAN

	////////////////////////////////////////////////////////////////////////////////
	// Make the call.
	////////////////////////////////////////////////////////////////////////////////

        int trpc_return = 0;

        // backwards connections go through BridgeSCAN
        if (p_sh.server_handle != null) {

            if (p_sh.server_handle.backwards == true) {
                api_type = 1;
            }
        }

        if (handled == false) {
            if (nbticket == null) { // BLOCKING

                handled = true;

                if (api_type == 1) { // BridgeSCAN
                    BridgeSCAN p_SCAN = new BridgeSCAN();

                    trpc_return = p_SCAN.getNumJobs (p_sh, p_num_jobs, nbticket);

                }
                else { // API

                    nbticket = new HarmonyNBTicket ();
                    trpc_nonblocking_SCAN_getNumJobs trpc_thread = new trpc_nonblocking_SCAN_getNumJobs (this, p_sh, p_num_jobs, nbticket, api_type);
                    trpc_thread.start();

                    nbticket.block ();
                    nbticket.cancel ();

                    double[] progress = new double[1];
                    int[] trpc_errno = new int[1];
                    int[] retval = new int[1];

                    nbticket.check_progress (progress, trpc_errno, retval);

                    progress = null;
                    trpc_errno = null;

                    trpc_return = retval[0];
                }
            }

            // nonblocking: queue the call on the server handle
            if (handled == false) {

                handled = true;

                // Keep track of the connection on the ticket
                nbticket.server_handle = p_sh.server_handle;

                trpc_nonblocking_SCAN_getNumJobs trpc_thread = new trpc_nonblocking_SCAN_getNumJobs (this, p_sh, p_num_jobs, nbticket, api_type);

                // hand the call to the server handle
                p_sh.server_handle.addFunction(trpc_thread);

                trpc_thread = null;
            }
        }

	return trpc_return;
    }


	public int trpc_blocking_SCAN_getNumJobsInMailbox(
		HarmonySessionHandle input_handle,
		byte[] input_mailbox,
		byte[] input_password,
		int[] output_p_numJobs,
		HarmonyNBTicket nbticket
			){
		// Request layout, e.g. mailbox "AB" and password "XY" give 3 indicator bytes, 3 bytes for
		// each string with its zero, and 4 for the handle: 3+3+3+4 = 13 bytes.
		int input_length = 0;
		int output_length = 0;
		int input_index = 0;
		int output_index = 0;
		byte[] input = null;
		byte[] output = null;
		int type = 16;
		int i;
		int input_to_output = 0;

		int ret0 = 0;

		HarmonyServerHandle server_handle = input_handle.server_handle;
		String name_md5 = "62ece56a6b419b3268369eaaabda102f";
		String fingerprint_md5 =  "e1090c8c2b3690f059427c03a9a48839";

		// The fingerprint is cached per instance: -1 means not looked up yet, 0 means the server
		// has no matching service and the call fails with -99, 1 means an exact match, and -2 is
		// reset to -1 so the lookup runs again next call.
		if(trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint == -1)
		{
			trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint = input_handle.server_handle.trpc_client_fingerprint_lookup(name_md5,fingerprint_md5);
		}

		if(trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint == 0)
		{
			return -99;
		}
		
		if(trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint == -2)
		{
			trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint = -1;
		}

		if(input_handle.server_handle == null)
		{
			return -12;
		}

		// The call holds the server's fish mutex from reading the counter until the reply is
		// decoded, so concurrent calls on the same server cannot interleave their counter use.
		synchronized(server_handle.fish_state_mutex)
		{
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = input_handle.server_handle.trpc_version;
			int encrypt = input_handle.server_handle.encrypt;
			boolean zero_terminator = input_handle.server_handle.zero_terminator;
			/* extra is added to input_length for all allocations */
			int extra = 0;

	
				/* calc input length */
				{
					/* input_handle */
					extra += 4;
					input_length += extra;

					/* null count is added to input_length */
					int null_count = 0;

					/* output_p_numJobs indicator */
					input_length++;
					/* input_mailbox */
					if (input_mailbox != null)
					{
 					 	{
							/* Make room for the NULL. */
							input_length += (EFRPCUtility.bytestrlen(input_mailbox)+1);
						}
						// The length pass must count exactly the bytes the encode pass writes; a
						// mismatch is only logged below, and an undercount leads to a write past
						// the end of the array.
						null_count = 0;
					}
				
					/* input_mailbox indicator */
					input_length++;
					/* input_password */
					if (input_password != null)
					{
 					 	{
							/* Make room for the NULL. */
							input_length += (EFRPCUtility.bytestrlen(input_password)+1);
						}
						null_count = 0;
					}
				
					/* input_password indicator */
					input_length++;
					input_length += null_count;
				}
				/* allocate input stream */
				if (input_length > 0)
				{

					input = new byte[input_length];
				}

				/* encode input stream */
				{
					i = 0;

					/* output_p_numJobs */
					if(output_p_numJobs == null)
					{
			
						// One indicator byte per pointer argument: 0 marks null, 16 marks present.
						// The order written here (numJobs flag, password, mailbox, handle) is the
						// order the server reads and must not change.
						input[input_index++] = 0;
					}
					else
					{
			
						input[input_index++] = 16;
					
					}

					/* input_password */
					if(input_password == null)
					{
						input[input_index++] = (0); /* NULL String Indicator */
					}
					else
					{
						input[input_index++] = (16); /* NULL String Indicator */
						i = (EFRPCUtility.bytestrlen(input_password));
						System.arraycopy(input_password,0,input,input_index,i); /* copy string over */
						if(trpc_version >= 10 &&
						   ((trpc_version < 12) ? encrypt : 1 ) == 1)
						{
							// With protocol version 10 or 11 the string bytes and their terminator
							// are encrypted only when the server's encrypt flag is 1; from version
							// 12 on they are always encrypted.
							input[input_index + i] = (0); /* Place NULL into next byte position */
							for(int j = input_index; j < input_index + i + 1; j++)
							{
								input[j] = EFRPCUtility.encryptByte(input[j],server_handle);
							}
							input_index += i + 1;
						}
						else
						{
							// Plain path: the string is copied as is and a raw zero terminator
							// follows, using the same bytestrlen+1 bytes as the encrypted path.
							input_index += i;
							input[input_index++] = (0); /* Place NULL into next byte position */
						}
					}

					/* input_mailbox */
					if(input_mailbox == null)
					{
						input[input_index++] = (0); /* NULL String Indicator */
					}
					else
					{
						input[input_index++] = (16); /* NULL String Indicator */
						i = (EFRPCUtility.bytestrlen(input_mailbox));
						System.arraycopy(input_mailbox,0,input,input_index,i); /* copy string over */
						if(trpc_version >= 10 &&
						   ((trpc_version < 12) ? encrypt : 1 ) == 1)
						{
							// Encrypted path: the terminating zero is written first so it is
							// encrypted with the string; the byte count equals the bytestrlen+1
							// reserved in the length pass.
							input[input_index + i] = (0); /* Place NULL into next byte position */
							for(int j = input_index; j < input_index + i + 1; j++)
							{
								input[j] = EFRPCUtility.encryptByte(input[j],server_handle);
							}
							input_index += i + 1;
						}
						else
						{
							input_index += i;
							input[input_index++] = (0); /* Place NULL into next byte position */
						}
					}
					/* input_handle */
					EFRPCUtility.int32ToBuffer(input,input_index,input_handle.secure_handle,trpc_version,server_handle,encrypt);
					input_index += 4;
				}

				/* for debug only */
				if ( input_index != input_length )
				{
					// This only logs the mismatch; the request is still sent.
					System.err.println("SCAN_getNumJobsInMailbox: ERROR: input_index " + input_index + " != input_length " + input_length);
				}

				int [] trpc_call_status = new int[1];
				/* init trpc_call errors */
				trpc_call_status[0] = 0;

				if(ret0 != 0) 
				{ 
					trpc_call_status[0] = -89; 
					output = null; 
				}

 
				if ( input_handle.server_handle.m_socket == null)
				{
					trpc_call_status[0] = -88;
					output = null;
				}

				if ( trpc_call_status[0] == 0 )
				{
					// An exact fingerprint match sends "match" in place of the client bitfield.
					if(trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint == 1)
					{
						output = input_handle.server_handle.m_socket.trpc_call("SCAN_getNumJobsInMailbox", input, trpc_call_status,trpc_version,/*again,*/1,/*protocol*/4001,input_handle.server_handle.timeout,/*timeout_multiple*/0,fish_counter,"match",nbticket);
					}
					else
					{
		    			output = input_handle.server_handle.m_socket.trpc_call("SCAN_getNumJobsInMailbox", input, trpc_call_status,trpc_version,/*again,*/1,/*protocol*/4001,input_handle.server_handle.timeout,/*timeout_multiple*/0,fish_counter,fingerprint_md5,nbticket);
					}
				}

				if(output != null)
				{
					output_length = output.length;
				}
				else /* Something went wrong But no error code assigned so pick a default*/
				{
					// A null reply with no negative status is reported as -1030, which maps to -10
					// below.
					if(trpc_call_status[0] >= 0)
					{
						trpc_call_status[0] = -1030;
					}
				}
				/* map trpc_call errors to API error codes */
				if (trpc_call_status[0] < 0)
				{
					// Transport status codes are turned into API codes; any code not listed
					// becomes -100. A negative status also stops the reply from being decoded
					// below.
					output_length = trpc_call_status[0];
					if(output_length == -2) {
						ret0 = -2;
					}
					else if(output_length == -4) {
						ret0 = -99;
					}
					else if(output_length == -90) {
						ret0 = -102;
					}
					else if(output_length == -1027) {
						ret0 = -103;
					}
					else if(output_length == -1030) {
						ret0 = -10;
					}
					else if(output_length == -1035) {
						ret0 = -60;
					}
					else if(output_length == -89)
					{
						ret0 = -41;
					}
					else if(output_length == -88)
					{
						ret0 = -12;
					}
					else if (output_length == -87)
					{
						ret0 = -24;
					}
					else
					{
						ret0 = -100; /* default for unhandled errors */
					}
				}

				/* on success, output stream is decoded */
				if (output_length >= 0)
				{
					{/* block */
						// The reply starts with the 4-byte API result, then an indicator byte and,
						// if it is non-zero, a 4-byte count.
						ret0 = EFRPCUtility.bufferToint32(output,output_index,trpc_version,server_handle,encrypt);
						output_index += 4;
					}
					{
						i = 0;
					if(output_p_numJobs != null)
					{

						if (output[output_index++] == (byte)0)
						{
							/* NULL */
				 			output_p_numJobs = null;
						}
						else
						{
							/* non-NULL */
							/* decode output */
							output_p_numJobs[0] = EFRPCUtility.bufferToint32(output,output_index,trpc_version,server_handle,encrypt);
							output_index += 4;
						}
					}
					else
					{
						// When the caller passed no output array the count is still skipped, so
						// the length check below stays correct.
						if(output[output_index++] != (byte)0)
						{
							output_index += 4;
						}
					}/* p_value */
					}/* Decoding */

					/* length check */
					if ( output_index != output_length )
					{
						{
							System.err.println("SCAN_getNumJobsInMailbox: ERROR: output_index " + output_index + " != output_length " + output_length);
							// Any unread or over-read bytes in the reply replace the result with
							// -3.
							ret0 = -3;
						}
						
					}

				} /* if (output_length) */

			}
			return ret0;
	}

	private int trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint = -1;
	
	/**
	 * A worker thread that runs one call and hands the result to its ticket through finished();
	 * free() then drops its references so the thread does not keep the arguments alive.
	 */
	public static class trpc_nonblocking_SCAN_getNumJobsInMailbox extends Thread
	{
		HarmonySessionHandle handle;
		byte[] mailbox;
		byte[] password;
		int[] p_num_jobs;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonySCAN scan;
		
		public trpc_nonblocking_SCAN_getNumJobsInMailbox(
			HarmonySCAN scan,
			HarmonySessionHandle input_handle,
			byte[] input_mailbox,
			byte[] input_password,
			int[] output_p_numJobs,
			HarmonyNBTicket nbticket,
			int trpc_use_backwards
				)
		{
			super("trpc_nonblocking_SCAN_getNumJobsInMailbox_thread");

			this.scan = scan;
			this.handle = input_handle;
			this.mailbox = input_mailbox;
			this.password = input_password;
			this.p_num_jobs = output_p_numJobs;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;

		}

		public void free()
		{
			this.handle = null;
			this.mailbox = null;
			this.password = null;
			this.nbticket = null;
		}

		public void run()
		{
			int status = 0;
			// Servers marked backwards are served through BridgeSCAN in place of the tRPC encoder.
			if(trpc_use_backwards == 0)
			{
				status = scan.trpc_blocking_SCAN_getNumJobsInMailbox(this.handle,this.mailbox,this.password,this.p_num_jobs,this.nbticket);
			}
			else
			{
				BridgeSCAN bridge = new BridgeSCAN();
				status = bridge.getNumJobsInMailbox(this.handle,this.mailbox,this.password,this.p_num_jobs,this.nbticket);
			}
			if(this.nbticket != null)
			{
				this.nbticket.finished(status);
			}
			free();
		}
	}



	
	/**
	 * With no ticket the call is synchronous: a backwards server goes straight to the bridge,
	 * otherwise a private ticket and worker thread are used and the caller blocks until it
	 * finishes. With a ticket, the work is queued on the server handle and 0 is returned at once;
	 * the real result arrives through the ticket.
	 */
	public int getNumJobsInMailbox(
		HarmonySessionHandle input_handle,
		byte[] input_mailbox,
		byte[] input_password,
		int[] output_p_numJobs,
		HarmonyNBTicket nbticket
			){
		int ret0 = 0;

		int trpc_use_backwards = 0;

		if(input_handle.server_handle != null && input_handle.server_handle.backwards){ trpc_use_backwards = 1; }

		/* args check */
		switch(0){case 0: ; /* default */
			// The single-case switch only gives the argument checks a block to run in.
			if(nbticket == null)
			{
				if(trpc_use_backwards != 0)
				{
					BridgeSCAN bridge = new BridgeSCAN();
					ret0 = bridge.getNumJobsInMailbox(input_handle, input_mailbox, input_password, output_p_numJobs, nbticket);
				}
				else
				{
	
					nbticket = new HarmonyNBTicket();
					
					trpc_nonblocking_SCAN_getNumJobsInMailbox nonblocking = new trpc_nonblocking_SCAN_getNumJobsInMailbox(
						this,
						input_handle,
						input_mailbox,
						input_password,
						output_p_numJobs,
						nbticket,
						trpc_use_backwards);
					nonblocking.start();
					 
					nbticket.block();
				    	
					// The private ticket is cancelled once block() returns; the call's error code
					// is then read from check_progress.
					nbticket.cancel();
					
					double [] totalTime = new double[1];
					int [] callStatus = new int[1];
					int [] callError = new int[1];
					nbticket.check_progress(totalTime,callStatus,callError);
					nonblocking = null;
					ret0 = callError[0];
				}
			}
			else
			{
				ret0 = 0;
	
				// The caller's ticket is tied to this server before the work is queued on it.
				nbticket.server_handle = input_handle.server_handle;
				
				trpc_nonblocking_SCAN_getNumJobsInMailbox nonblocking = new trpc_nonblocking_SCAN_getNumJobsInMailbox(
					this,
					input_handle,
					input_mailbox,
					input_password,
					output_p_numJobs,
					nbticket,
					trpc_use_backwards);
				input_handle.server_handle.addFunction(nonblocking);
	
				nonblocking = null;
			}
		}
		return ret0;

	}

	public int trpc_blocking_SCAN_getJobList(
		HarmonySessionHandle input_handle,
		ScanJobList[] output_pp_job_list,
		HarmonyNBTicket nbticket
			){
		int input_length = 0;
		int output_length = 0;
		int input_index = 0;
		int output_index = 0;
		byte[] input = null;
		byte[] output = null;
		int type = 16;
		int i;
		int input_to_output = 0;

		int ret0 = 0;

		// The same request, send and error-mapping steps as for getNumJobsInMailbox apply, with a
		// different service fingerprint.
		HarmonyServerHandle server_handle = input_handle.server_handle;
		String name_md5 = "bcd8e50b8e740caa351419f133ad44de";
		String fingerprint_md5 =  "3302e044a09f2e308b93ad0d9d93e1d6";

		if(trpc_blocking_SCAN_getJobList_fingerprint == -1)
		{
			trpc_blocking_SCAN_getJobList_fingerprint = input_handle.server_handle.trpc_client_fingerprint_lookup(name_md5,fingerprint_md5);
		}

		if(trpc_blocking_SCAN_getJobList_fingerprint == 0)
		{
			return -99;
		}
		
		if(trpc_blocking_SCAN_getJobList_fingerprint == -2)
		{
			trpc_blocking_SCAN_getJobList_fingerprint = -1;
		}

		if(input_handle.server_handle == null)
		{
			return -12;
		}

		synchronized(server_handle.fish_state_mutex)
		{
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = input_handle.server_handle.trpc_version;
			int encrypt = input_handle.server_handle.encrypt;
			boolean zero_terminator = input_handle.server_handle.zero_terminator;
			/* extra is added to input_length for all allocations */
			int extra = 0;

	
				/* calc input length */
				{
					/* input_handle */
					extra += 4;
					input_length += extra;

					/* null count is added to input_length */
					int null_count = 0;

					/* output_pp_job_list indicator */
					input_length++;
					input_length += null_count;
				}
				/* allocate input stream */
				if (input_length > 0)
				{

					// A job-list request holds only the indicator byte for the output pointer plus
					// the 4-byte handle, so it is always 5 bytes.
					input = new byte[input_length];
				}

				/* encode input stream */
				{
					i = 0;

					/* output_pp_job_list */
					if(output_pp_job_list == null)
					{
						input[input_index++] = 0;
					}
					else
					{
						input[input_index++] = 16;
					}

					/* input_handle */
					EFRPCUtility.int32ToBuffer(input,input_index,input_handle.secure_handle,trpc_version,server_handle,encrypt);
					input_index += 4;
				}

				/* for debug only */
				if ( input_index != input_length )
				{
					System.err.println("SCAN_getJobList: ERROR: input_index " + input_index + " != input_length " + input_length);
				}

				int [] trpc_call_status = new int[1];
				/* init trpc_call errors */
				trpc_call_status[0] = 0;

				if(ret0 != 0) 
				{ 
					trpc_call_status[0] = -89; 
					output = null; 
				}

 
				if ( input_handle.server_handle.m_socket == null)
				{
					trpc_call_status[0] = -88;
					output = null;
				}

				if ( trpc_call_status[0] == 0 )
				{
					if(trpc_blocking_SCAN_getJobList_fingerprint == 1)
					{
						output = input_handle.server_handle.m_socket.trpc_call("SCAN_getJobList", input, trpc_call_status,trpc_version,/*again,*/1,/*protocol*/4001,input_handle.server_handle.timeout,/*timeout_multiple*/0,fish_counter,"match",nbticket);
					}
					else
					{
		    			output = input_handle.server_handle.m_socket.trpc_call("SCAN_getJobList", input, trpc_call_status,trpc_version,/*again,*/1,/*protocol*/4001,input_handle.server_handle.timeout,/*timeout_multiple*/0,fish_counter,fingerprint_md5,nbticket);
					}
				}

				if(output != null)
				{
					output_length = output.length;
				}
				else /* Something went wrong But no error code assigned so pick a default*/
				{
					if(trpc_call_status[0] >= 0)
					{
						trpc_call_status[0] = -1030;
					}
				}
				/* map trpc_call errors to API error codes */
				if (trpc_call_status[0] < 0)
				{
					output_length = trpc_call_status[0];
					if(output_length == -2) {
						ret0 = -2;
					}
					else if(output_length == -4) {
						ret0 = -99;
					}
					else if(output_length == -90) {
						ret0 = -102;
					}
					else if(output_length == -1027) {
						ret0 = -103;
					}
					else if(output_length == -1030) {
						ret0 = -10;
					}
					else if(output_length == -1035) {
						ret0 = -60;
					}
					else if(output_length == -89)
					{
						ret0 = -41;
					}
					else if(output_length == -88)
					{
						ret0 = -12;
					}
					else if (output_length == -87)
					{
						ret0 = -24;
					}
					else
					{
						ret0 = -100; /* default for unhandled errors */
					}
				}

				/* on success, output stream is decoded */
				if (output_length >= 0)
				{
					{/* block */
						ret0 = EFRPCUtility.bufferToint32(output,output_index,trpc_version,server_handle,encrypt);
						output_index += 4;
					}
					{
						i = 0;
					if(output_pp_job_list != null)
					{
    						if (output[output_index++] == (byte)0)
						{
							/* NULL */
				    			output_pp_job_list[0] = null;
						}
						else
						{
							/* non-NULL */
							/* allocate output */
							output_pp_job_list[0] = new ScanJobList();
							
							// A non-null list is allocated here and filled by the struct decoder,
							// which returns the index just past the data it used.
							output_index = output_pp_job_list[0].trpc_CLIENT_decode_struct_ScanJobList_from_output(output_pp_job_list[0],zero_terminator,trpc_version,output,output_index,/*PTR*/0,/*mode*/6,server_handle,encrypt);
						}
					}
					else
					{
						// With a null output array and a non-null marker, this dereferences the
						// null array and throws.
						if(output[output_index++] != (byte)0)
						{
							output_index = output_pp_job_list[0].trpc_CLIENT_decode_struct_ScanJobList_from_output(output_pp_job_list[0],zero_terminator,trpc_version,output,output_index,/*NO PTR*/1,/*mode*/6,server_handle,encrypt);
						}
					}/* p_value */
					}/* Decoding */

					/* length check */
					if ( output_index != output_length )
					{
						{
							System.err.println("SCAN_getJobList: ERROR: output_index " + output_index + " != output_length " + output_length);
							ret0 = -3;
						}
						
					}

				} /* if (output_length) */

			}
			return ret0;
	}

	/**
	 * The cache is per instance and is not synchronized, so threads sharing one instance may each
	 * perform the lookup.
	 */
	private int trpc_blocking_SCAN_getJobList_fingerprint = -1;
	
	public static class trpc_nonblocking_SCAN_getJobList extends Thread
	{
		HarmonySessionHandle handle;
		ScanJobList[] pp_job_list;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonySCAN scan;
		
		public trpc_nonblocking_SCAN_getJobList(
			HarmonySCAN scan,
			HarmonySessionHandle input_handle,
			ScanJobList[] output_pp_job_list,
			HarmonyNBTicket nbticket,
			int trpc_use_backwards
				)
		{
			super("trpc_nonblocking_SCAN_getJobList_thread");

			this.scan = scan;
			this.handle = input_handle;
			this.pp_job_list = output_pp_job_list;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;

		}

		public void free()
		{
			this.handle = null;
			this.pp_job_list = null;
			this.nbticket = null;
		}

		public void run()
		{
			int status = 0;
			if(trpc_use_backwards == 0)
			{
				status = scan.trpc_blocking_SCAN_getJobList(this.handle,this.pp_job_list,this.nbticket);
			}
			else
			{
				BridgeSCAN bridge = new BridgeSCAN();
				status = bridge.getJobList(this.handle,this.pp_job_list,this.nbticket);
			}
			if(this.nbticket != null)
			{
				this.nbticket.finished(status);
			}
			free();
		}
	}



	
	public int getJobList(
		HarmonySessionHandle input_handle,
		ScanJobList[] output_pp_job_list,
		HarmonyNBTicket nbticket
			){
		int ret0 = 0;

		int trpc_use_backwards = 0;

		if(input_handle.server_handle != null && input_handle.server_handle.backwards){ trpc_use_backwards = 1; }

		/* args check */
		switch(0){case 0: ; /* default */
			if(nbticket == null)
			{
				if(trpc_use_backwards != 0)
				{
					BridgeSCAN bridge = new BridgeSCAN();
					ret0 = bridge.getJobList(input_handle, output_pp_job_list, nbticket);
				}
				else
				{
	
					nbticket = new HarmonyNBTicket();
					
					trpc_nonblocking_SCAN_getJobList nonblocking = new trpc_nonblocking_SCAN_getJobList(
						this,
						input_handle,
						output_pp_job_list,
						nbticket,
						trpc_use_backwards);
					nonblocking.start();
					 
					nbticket.block();
				    	
					nbticket.cancel();
					
					double [] totalTime = new double[1];
					int [] callStatus = new int[1];
					int [] callError = new int[1];
					nbticket.check_progress(totalTime,callStatus,callError);
					nonblocking = null;
					ret0 = callError[0];
				}
			}
			else
			{
				ret0 = 0;
	
				nbticket.server_handle = input_handle.server_handle;
				
				trpc_nonblocking_SCAN_getJobList nonblocking = new trpc_nonblocking_SCAN_getJobList(
					this,
					input_handle,
					output_pp_job_list,
					nbticket,
					trpc_use_backwards);
				input_handle.server_handle.addFunction(nonblocking);
	
				nonblocking = null;
			}
		}
		return ret0;

	}


    /**
     * <code><b>HarmonySCAN.trpc_blocking_SCAN_getJobListInMailbox()</b></code><br>
     *
     * Fetches the job list of a mailbox from the server.
     * <p>
     * <DL>
     * <DT><b>Input Parameters</b><DD>
     *   <ul><li>byte[] mailbox</li>
     *   <li> byte[] password </li>
     *</ul><DT><b><br>Output Parameters</b><DD><ul><li> &nbsp;ScanJobList[] mailbox_job_list </li></ul><DT><b>
     *</b><DD><ul><li> return value </li></ul></DL>
     */
    public int trpc_blocking_SCAN_getJobListInMailbox
        (
         HarmonySessionHandle handle,
         byte[] mailbox,
         byte[] password,
         ScanJobList mailbox_job_list[],
         HarmonyNBTicket nbticket
         )
    {
        int return_value = 0;
        int operation_failed = 0;
        int input_index = 0;
        int input_length = 0;
        int output_index = 0;
        int output_length = 0;
        byte input_buffer[] = null;
        byte output_buffer[] = null;
        byte c = (byte) 16;
        int i;
        int temp16;

        // Look up the function fingerprint on the server; -1 means it has not been looked up yet.
        HarmonyServerHandle a_server = handle.server_handle;
        {
            String name_md5 = "bc3120642df0dd7d7cda5845d60735fa";
            String fingerprint_md5 = "9e3c94b103be343e64265247fdbb2a02";
            // The fingerprint is cached per HarmonySCAN instance. -1 means not yet looked up. A
            // lookup result of 0 makes this and every later call return -99 without contacting the
            // server. A result of 1 makes the call send "match" instead of the uid.
            if (trpc_blocking_SCAN_getJobListInMailbox_fingerprint == -1) {
                trpc_blocking_SCAN_getJobListInMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(
                                name_md5,
                                fingerprint_md5
                                );
            }

            if (trpc_blocking_SCAN_getJobListInMailbox_fingerprint == 0) {
                return -99;
            }
            // A result of -2 lets this call go ahead with the uid, then resets the cache to -1 so
            // the next call looks it up again.
            if (trpc_blocking_SCAN_getJobListInMailbox_fingerprint == -2) {
                trpc_blocking_SCAN_getJobListInMailbox_fingerprint = -1;
            }
        }

        if (handle.server_handle == null) {
            return -12;
        }

        // fish_state_mutex_synchronized_block1
        synchronized(a_server.fish_state_mutex) {

        long slantxx = 0;
        slantxx = EFRPCUtility.getFishCounter(a_server);
        int trpc_version = 0;
        int encrypt = 0;
        boolean zero_terminator = false;
        trpc_version = handle.server_handle.trpc_version;
        encrypt = handle.server_handle.encrypt;
        zero_terminator = handle.server_handle.zero_terminator;

        /*************
         *  Marshal input
         *************/
        // estimate the input length
        input_length = input_length + 
        1 + // pointer tally subelement in input sum
        1 + // pointer tally subelement in input sum
        (password == null ? 0 : (EFRPCUtility.bytestrlen(password) + 1)) + // string tally subelement in input sum
        1 + // pointer tally subelement in input sum
        (mailbox == null ? 0 : (EFRPCUtility.bytestrlen(mailbox) + 1)) + // string tally subelement in input sum
        4 + // int32 tally subelement in input sum
        0 // this line for readability
        ;
        // The sum is never below 6, so the buffer is always allocated here.
        if (input_length > 0) {
            input_buffer = new byte[input_length];
        }

        // marshal
        if (mailbox_job_list == null) {
            input_buffer[input_index++] = (byte) 0x0;
        } else {
            input_buffer[input_index++] = (byte) 0x10;
        }
        if (password == null) {
            input_buffer[input_index++] = (byte) 0;
        } else {
            input_buffer[input_index++] = (byte) 0x10;
            
                temp16 = EFRPCUtility.bytestrlen(password);

                    System.arraycopy(password, 0, input_buffer, input_index, temp16);
                    // Strings are encrypted only when the server version is at least 10. From
                    // version 12 on, encryption is forced; below that, the server's encrypt flag
                    // decides. For example, version 11 with encrypt 0 sends plain bytes, while
                    // version 12 with encrypt 0 still encrypts.
                    if (trpc_version >= 10 && (((trpc_version >= 12) ? 1 : encrypt) == 1)) {
                        // encrypt the string together with its zero terminator, in place
                        input_buffer[(input_index + temp16)] = 0;
                        for (i = input_index; i < input_index + temp16 + 1; i++)
                            input_buffer[i] = EFRPCUtility.encryptByte(
                                    input_buffer[i],
                                    a_server
                                    );
                        input_index += temp16 + 1;
                    } else {
                        // On the plain path the string bytes are already copied, so only a literal
                        // zero terminator is appended.
                        input_index += temp16;
                        input_buffer[input_index++] = 0;
                    }

        }
        if (mailbox == null) {
            input_buffer[input_index++] = (byte) 0;
        } else {
            input_buffer[input_index++] = (byte) 0x10;
            
                temp16 = EFRPCUtility.bytestrlen(mailbox);

                    System.arraycopy(mailbox, 0, input_buffer, input_index, temp16);
                    if (trpc_version >= 10 && (((trpc_version >= 12) ? 1 : encrypt) == 1)) {
                        // encrypt the string together with its zero terminator, in place
                        input_buffer[(input_index + temp16)] = 0;
                        for (i = input_index; i < input_index + temp16 + 1; i++)
                            input_buffer[i] = EFRPCUtility.encryptByte(
                                    input_buffer[i],
                                    a_server
                                    );
                        input_index += temp16 + 1;
                    } else {
                        input_index += temp16;
                        input_buffer[input_index++] = 0;
                    }

        }
        // The secure handle is always the last 4 bytes of the request and is encoded with the same
        // version and encryption settings as the strings.
        EFRPCUtility.int32ToBuffer(input_buffer,
                input_index,
                handle.secure_handle,
                trpc_version,
                a_server,
                encrypt
                );

        input_index += 4;
            /************************
             *  consistency checks
             **********************/
            if (input_index != input_length) {
                System.err.println("SCAN_getJobListInMailbox: ERROR: input_index " + input_index + " != input_length " + input_length);                         
            }

        /*************
         *  CALL FUNCTION
         *************/
        int[] status = new int[1];
        // status is a one-element array so that trpc_call can write its result code back into it.
        status[0] = 0;

        if (operation_failed != 0) {
            status[0] = -89;
            output_buffer = null;
        }
        // Without a socket, no call is made, and -88 is reported to the caller as -12.
        if (handle.server_handle.m_socket == null) {
            status[0] = -88;
            output_buffer = null;
        }
        if (status[0] == 0) {
            // The call uses the same name, version, 4001 and timeout arguments on both paths. The
            // fingerprint result only decides whether "match" or the uid is sent.
            if (trpc_blocking_SCAN_getJobListInMailbox_fingerprint == 1) {
                output_buffer = handle.server_handle.m_socket.trpc_call(
                        "SCAN_getJobListInMailbox",
                        input_buffer,
                        status,
                        trpc_version,
                        1,
                        4001,
                        handle.server_handle.timeout,
                        0,
                        slantxx,
                        "match",
                        nbticket
                        );
            }
            else {
                output_buffer = handle.server_handle.m_socket.trpc_call(
                        "SCAN_getJobListInMailbox",
                        input_buffer,
                        status,
                        trpc_version,
                        1,
                        4001,
                        handle.server_handle.timeout,
                        0,
                        slantxx,
                        "9e3c94b103be343e64265247fdbb2a02",
                        nbticket
                        );
            }

        }

        // a missing output buffer without an error status counts as a failure
        if (output_buffer != null) {
            // If the call returns no buffer but a non-negative status, it is treated as -1030, so
            // the caller sees -10.
            output_length = output_buffer.length;
        } else if (status[0] >= 0) {
            status[0] = -1030;
        }
        // Transport status codes are mapped to API return codes: -2 to -2, -4 to -99, -90 to -102,
        // -1027 to -103, -1030 to -10, -1035 to -60, -89 to -41, -88 to -12, -87 to -24, and
        // anything else negative to -100. The negative status is also stored in output_length so
        // that unmarshalling is skipped.
        if (status[0] < 0) {
            output_length = status[0];
            if (output_length == -2) {
                return_value = -2;
            } else if (output_length == -4) {
                return_value = -99;
            } else if (output_length == -90) {
                return_value = -102;
            } else if (output_length == -1027) {
                return_value = -103;
            } else if (output_length == -1030) {
                return_value = -10;
            } else if (output_length == -1035) {
                return_value = -60;
            } else if (output_length == -89) {
                return_value = -41;
            } else if (output_length == -88) {
                return_value = -12;
            } else if (output_length == -87) {
                return_value = -24;
            } else {
                return_value = -100;
            }

        }



        /*************
         *  UNMARSHAL OUTPUT
         *************/
        if (output_length < 0) {
            ;

        } else {
            // The first 4 bytes of every reply are the server's return value. It replaces any
            // earlier value unless a later check overrides it.
            return_value = EFRPCUtility.bufferToint32(
                    output_buffer,
                    output_index,
                    trpc_version,
                    a_server,
                    encrypt
                    );
            output_index += 4;

            if (mailbox_job_list != null) {
                // A presence byte of 0 means the server sent no job list, and the caller's slot is
                // set to null.
                if (output_buffer[output_index++] == 0x0) {
                    // the server sent no job list
                    mailbox_job_list[0] = null;
                } else {
                    // make a new job list and decode it, passing in zero for is_null
                    mailbox_job_list[0] = new ScanJobList();
                    // The decoder returns the index just past the struct, and the next consistency
                    // check relies on it.
                    output_index = mailbox_job_list[0].trpc_CLIENT_decode_struct_ScanJobList_from_output(
                            mailbox_job_list[0],
                            zero_terminator,
                            trpc_version,
                            output_buffer,
                            output_index,
                            0,
                            6,
                            a_server,
                            encrypt
                            );
                }
            } else if (output_buffer[output_index++] != 0x0) {
                // call the decode struct routine passing in 1 for is_null
                output_index = mailbox_job_list[0].trpc_CLIENT_decode_struct_ScanJobList_from_output(
                        mailbox_job_list[0],
                        zero_terminator,
                        trpc_version,
                        output_buffer,
                        output_index,
                        1,
                        6,
                        a_server,
                        encrypt
                        );
            }


            /************************
             *  consistency checks
             **********************/
            if (output_index != output_length) {
                System.err.println("SCAN_getJobListInMailbox: ERROR: output_index " + output_index + " != output_length " + output_length);
                return_value = -3;
            }

        }


        return return_value;
        } // fish_state_mutex_synchronized_block1

    }

    private int trpc_blocking_SCAN_getJobListInMailbox_fingerprint = -1;

    /**
     * This thread runs one getJobListInMailbox request. It uses either the blocking RPC or the
     * bridge, chosen by trpc_use_backwards, and reports the status through the ticket.
     */
    public static class trpc_nonblocking_SCAN_getJobListInMailbox extends Thread {
        HarmonySessionHandle handle;
        byte[] mailbox;
        byte[] password;
        ScanJobList[] pp_job_list;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN outer;
        
        public trpc_nonblocking_SCAN_getJobListInMailbox (
            HarmonySCAN this_ref, 
            HarmonySessionHandle handle,
            byte[] mailbox,
            byte[] password,
            ScanJobList[] pp_job_list,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards
            )
        {
            super("trpc_nonblocking_SCAN_getJobListInMailbox_thread");
            this.outer = this_ref;
            this.handle = handle;
            this.mailbox = mailbox;
            this.password = password;
            this.pp_job_list = pp_job_list;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        
        
        public void free () {
            handle=null;
            mailbox=null;
            password=null;
            pp_job_list=null;
            nbticket=null;
        }

        public void run() { 
            int status=0;
            
            if (trpc_use_backwards == 0) {
                status = this.outer.trpc_blocking_SCAN_getJobListInMailbox(
                        this.handle,
                        this.mailbox,
                        this.password,
                        this.pp_job_list,
                        this.nbticket
                    );
            }
            else {
                status = (new BridgeSCAN()).getJobListInMailbox(
                        this.handle,
                        this.mailbox,
                        this.password,
                        this.pp_job_list,
                        this.nbticket
                    );
            }
            
            // The ticket receives the final status. A waiting caller reads that status back
            // through check_progress.
            if (this.nbticket != null) {
                nbticket.finished(status);
            }
            // References to the caller's buffers and handles are dropped once the result is
            // delivered.
            free();
        }
    }

    
    
    /**
     * Without a ticket, the backwards path calls the bridge directly. Otherwise, the blocking RPC
     * runs on a new thread while this thread waits on a local ticket. With a ticket, the work is
     * queued on the server handle and 0 is returned at once; the real status arrives later through
     * the ticket.
     */
    public int getJobListInMailbox
        (
         HarmonySessionHandle handle,
         byte[] mailbox,
         byte[] password,
         ScanJobList mailbox_job_list[],
         HarmonyNBTicket nbticket
        )
    {
        int status = 0;
        boolean trpc_use_go_through_java = true;
        int trpc_use_backwards = 0;

        if ((handle.server_handle != null) && ((handle.server_handle.backwards == true))) {
            trpc_use_backwards = 1;
        }

        if (
                (trpc_use_go_through_java == true)
            ) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    status = (new BridgeSCAN()).getJobListInMailbox(
                                    handle, 
                                    mailbox,
                                    password,
                                    mailbox_job_list,
                                    nbticket);
                }
                else {
                    HarmonyNBTicket local_ticket = new HarmonyNBTicket();
                    // Run the blocking version of the function in a thread.
                    (new HarmonySCAN.trpc_nonblocking_SCAN_getJobListInMailbox (this, handle, mailbox, password, mailbox_job_list, local_ticket, trpc_use_backwards)).start();
                    // Wait until the work is done.
                    local_ticket.block();
                    // The local ticket is cancelled after block returns, and only then is its
                    // status read.
                    local_ticket.cancel();
                    // Retrieve the function status
                    int[] ignore = new int[1];
                    int[] ret = new int[1];
                    double[] progress = new double[1];
                    // Only ret[0] is used; it holds the status that the worker passed to finished.
                    local_ticket.check_progress(progress, ignore, ret);
                    local_ticket=null;
                    status = ret[0];
                }
            }
            else { 
                // Hand the work to the server handle to run in a thread.
                status = 0;
                // The ticket is tied to the server handle before the thread is queued, so it is
                // set before the thread can finish with it.
                nbticket.server_handle = handle.server_handle;
                Object ref;
                trpc_nonblocking_SCAN_getJobListInMailbox mailboxThread=null;
                {
                    mailboxThread=new trpc_nonblocking_SCAN_getJobListInMailbox (this, handle, mailbox, password, mailbox_job_list, nbticket, trpc_use_backwards);
                }
                handle.server_handle.addFunction(mailboxThread);
                ref=null;
            }
        }
        return status;
    }
    
    /**
     * <code><b>HarmonySCAN.trpc_blocking_SCAN_getData()</b></code><br>
     *
     * Fetches data of a scan job from the server.
     * <p>
     * <DL>
     * <DT><b>Input Parameters</b><DD>
     *   <ul><li>int Job_ID</li>
     *   <li> ScanAttributes p_attributes </li>
     *   <li> int PageRange </li>
     *   <li> int[] p_length </li>
     *</ul><DT><b><br>Output Parameters</b><DD><ul><li> &nbsp;byte[] data </li><li> &nbsp;int[] p_length </li></ul><DT><b>
     *</b><DD><ul><li> return value </li></ul></DL>
     */
    public int trpc_blocking_SCAN_getData
        (
         HarmonySessionHandle handle,
         int Job_ID,
         ScanAttributes p_attributes,
         int PageRange,
         byte[] data,
         int p_length[],
         HarmonyNBTicket nbticket
         )
    {
        int return_value = 0;
        int operation_failed = 0;
        int input_index = 0;
        int input_length = 0;
        int output_index = 0;
        int output_length = 0;
        byte input_buffer[] = null;
        byte output_buffer[] = null;
        byte c = (byte) 16;
        int i;

        // Look up the function fingerprint on the server; -1 means it has not been looked up yet.
        HarmonyServerHandle a_server = handle.server_handle;
        {
            String name_md5 = "a336b15baf9ee91497e6b13a0d357e40";
            String fingerprint_md5 = "37abf9dab45d97e2b31b27e02540a3fa";
            if (trpc_blocking_SCAN_getData_fingerprint == -1) {
                trpc_blocking_SCAN_getData_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(
                                name_md5,
                                fingerprint_md5
                                );
            }

            if (trpc_blocking_SCAN_getData_fingerprint == 0) {
                return -99;
            }
            if (trpc_blocking_SCAN_getData_fingerprint == -2) {
                trpc_blocking_SCAN_getData_fingerprint = -1;
            }
        }

        if (handle.server_handle == null) {
            return -12;
        }

        // fish_state_mutex_synchronized_block1
        synchronized(a_server.fish_state_mutex) {

        long slantxx = 0;
        slantxx = EFRPCUtility.getFishCounter(a_server);
        int trpc_version = 0;
        int encrypt = 0;
        boolean zero_terminator = false;
        trpc_version = handle.server_handle.trpc_version;
        encrypt = handle.server_handle.encrypt;
        zero_terminator = handle.server_handle.zero_terminator;

        /*************
         *  Marshal input
         *************/
        // estimate the input length
        input_length = input_length + 
        4 + // int32 tally subelement in input sum
        4 + // int32 tally subelement in input sum
        1 + // pointer tally subelement in input sum
        (p_attributes == null ? 0 : p_attributes.trpc_CLIENT_tally_struct_ScanAttributes_size(p_attributes, trpc_version)) + // pointer tally subelement in input sum
        4 + // int32 tally subelement in input sum
        1 + // pointer tally subelement in input sum
        1 + // pointer tally subelement in input sum
        (p_length == null ? 0 : (4)) + // pointer tally subelement in input sum
        0 // this line for readability
        ;
        if (input_length > 0) {
            input_buffer = new byte[input_length];
        }

        // marshal
        if (p_length == null) {
            // The getData wire order is: the p_length presence flag and its value, the data
            // presence flag, PageRange, the attributes presence flag and struct, Job_ID, and then
            // the secure handle. The server decodes the fields in this order.
            input_buffer[input_index++] = (byte) 0x0;
        } else {
            input_buffer[input_index++] = (byte) 0x10;
            
                
                    // int32
                    EFRPCUtility.int32ToBuffer(input_buffer,
                            input_index,
                            p_length[0],
                            trpc_version,
                            a_server,
                            encrypt
                            );

                    input_index += 4;

        } // end of p_length array
        if (data == null) {
            // For data, only the presence flag is sent; the caller's buffer contents are not sent.
            input_buffer[input_index++] = (byte) 0x0;
        } else {
            input_buffer[input_index++] = (byte) 0x10;
        }
        
                    // int32
                    EFRPCUtility.int32ToBuffer(input_buffer,
                            input_index,
                            PageRange,
                            trpc_version,
                            a_server,
                            encrypt
                            );

                    input_index += 4;

        if (p_attributes == null) {
            input_buffer[input_index++] = (byte) 0x0;
        } else {
            input_buffer[input_index++] = (byte) 0x10;
                // The encoder returns the index just past the attributes struct.
                input_index = p_attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input(
                   p_attributes,
                   trpc_version,
                   input_buffer,
                   input_index,
                   a_server,
                   encrypt
                   );
        }
        EFRPCUtility.int32ToBuffer(input_buffer,
                               input_index,
                               Job_ID,
                               trpc_version,
                               a_server,
                               encrypt
                               );

        input_index += 4;
        EFRPCUtility.int32ToBuffer(input_buffer,
                input_index,
                handle.secure_handle,
                trpc_version,
                a_server,
                encrypt
                );

        input_index += 4;
            /************************
             *  consistency checks
             **********************/
            if (input_index != input_length) {
                // As in the other request, a size mismatch is only logged and the call still
                // proceeds.
                System.err.println("SCAN_getData: ERROR: input_index " + input_index + " != input_length " + input_length);                         
            }

        /*************
         *  CALL FUNCTION
         *************/
        int[] status = new int[1];
        status[0] = 0;

        if (operation_failed != 0) {
            status[0] = -89;
            output_buffer = null;
        }
        if (handle.server_handle.m_socket == null) {
            status[0] = -88;
            output_buffer = null;
        }
        if (status[0] == 0) {
            if (trpc_blocking_SCAN_getData_fingerprint == 1) {
                output_buffer = handle.server_handle.m_socket.trpc_call(
                        "SCAN_getData",
                        input_buffer,
                        status,
                        trpc_version,
                        1,
                        4001,
                        handle.server_handle.timeout,
                        0,
                        slantxx,
                        "match",
                        nbticket
                        );
            }
            else {
                output_buffer = handle.server_handle.m_socket.trpc_call(
                        "SCAN_getData",
                        input_buffer,
                        status,
                        trpc_version,
                        1,
                        4001,
                        handle.server_handle.timeout,
                        0,
                        slantxx,
                        "37abf9dab45d97e2b31b27e02540a3fa",
                        nbticket
                        );
            }

        }

        // a missing output buffer without an error status counts as a failure
        if (output_buffer != null) {
            output_length = output_buffer.length;
        } else if (status[0] >= 0) {
            status[0] = -1030;
        }
        if (status[0] < 0) {
            output_length = status[0];
            if (output_length == -2) {
                return_value = -2;
            } else if (output_length == -4) {
                return_value = -99;
            } else if (output_length == -90) {
                return_value = -102;
            } else if (output_length == -1027) {
                return_value = -103;
            } else if (output_length == -1030) {
                return_value = -10;
            } else if (output_length == -1035) {
                return_value = -60;
            } else if (output_length == -89) {
                return_value = -41;
            } else if (output_length == -88) {
                return_value = -12;
            } else if (output_length == -87) {
                return_value = -24;
            } else {
                return_value = -100;
            }

        }



        /*************
         *  UNMARSHAL OUTPUT
         *************/
        if (output_length < 0) {
            ;

        } else {
            return_value = EFRPCUtility.bufferToint32(
                    output_buffer,
                    output_index,
                    trpc_version,
                    a_server,
                    encrypt
                    );
            output_index += 4;
            // The reply carries the p_length presence byte first, followed by a 4-byte length if
            // that byte is non-zero.
            if (p_length != null) {
                if (output_buffer[output_index++] == 0x0) {
                    // the server sent no length
                    p_length = null;
                } else {
                    // The server's length overwrites the caller's p_length[0], and that value then
                    // bounds the data copy below.
                    p_length[0] = EFRPCUtility.bufferToint32(
                            output_buffer,
                            output_index,
                            trpc_version,
                            a_server,
                            encrypt
                            );
                    output_index += 4;
                }
            } else if (output_buffer[output_index++] != 0x0) {
                // skip the length nobody asked for
                output_index += 4;
            }
            // unmarshal the output
            if (output_buffer[output_index++] == 0x0) {
                // null
                data = null;
            } else {
                // The data is copied only when the length is from 0 up to both the caller's buffer
                // size and the bytes left in the reply. Otherwise the call returns -3. For
                // example, a length of 100 with 80 bytes left is rejected.
                if (p_length == null || data == null
                        || p_length[0] < 0
                        || p_length[0] > data.length
                        || p_length[0] > output_length - output_index) {
                    System.err.println("SCAN_getData: ERROR: data length out of range");
                    return -3;
                }
                for (i = 0; i < p_length[0]; i++) {
                    // Decryption of the data bytes depends only on the server's encrypt flag and a
                    // version of at least 10.
                    if (trpc_version >= 10 && encrypt == 1) {
                        data[i] = EFRPCUtility.decryptByte(
                                output_buffer[output_index],
                                a_server
                                );
                    } else {
                        data[i] = output_buffer[output_index];
                    }
                    output_index++;
                }
            }




            /************************
             *  consistency checks
             **********************/
            if (output_index != output_length) {
                // As above, a reply size mismatch overrides the server's return value with -3.
                System.err.println("SCAN_getData: ERROR: output_index " + output_index + " != output_length " + output_length);
                return_value = -3;
            }

        }


        return return_value;
        } // fish_state_mutex_synchronized_block1

    }

    /**
     * This fingerprint cache is separate from the job-list one and follows the same -1, 0, -2 and
     * 1 rules.
     */
    private int trpc_blocking_SCAN_getData_fingerprint = -1;

    /**
     * This thread runs one getData request on either the blocking or bridge path, then reports its
     * status through the ticket.
     */
    public static class trpc_nonblocking_SCAN_getData extends Thread {
        HarmonySessionHandle handle;
        int job_id;
        ScanAttributes p_attributes;
        /**
         * offset holds the PageRange argument and is passed on as PageRange.
         */
        int offset;
        byte[] data;
        int[] p_length;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN outer;
        
        public trpc_nonblocking_SCAN_getData (
            HarmonySCAN this_ref, 
            HarmonySessionHandle handle,
            int job_id,
            ScanAttributes p_attributes,
            int offset,
            byte[] data,
            int[] p_length,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards
            )
        {
            super("trpc_nonblocking_SCAN_getData_thread");
            this.outer = this_ref;
            this.handle = handle;
            this.job_id = job_id;
            this.p_attributes = p_attributes;
            this.offset = offset;
            this.data = data;
            this.p_length = p_length;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        
        
        /**
         * p_length is left set here, unlike the other references.
         */
        public void free () {
            handle=null;
            p_attributes=null;
            data=null;
            nbticket=null;
        }

        public void run() { 
            int status=0;
            
            if (trpc_use_backwards == 0) {
                status = this.outer.trpc_blocking_SCAN_getData(
                        this.handle,
                        this.job_id,
                        this.p_attributes,
                        this.offset,
                        this.data,
                        this.p_length,
                        this.nbticket
                    );
            }
            else {
                status = (new BridgeSCAN()).getData(
                        this.handle,
                        this.job_id,
                        this.p_attributes,
                        this.offset,
                        this.data,
                        this.p_length,
                        this.nbticket
                    );
            }
            
            if (this.nbticket != null) {
                nbticket.finished(status);
            }
            free();
        }
    }

    
    
    /**
     * getData dispatches exactly as getJobListInMailbox does: without a ticket it waits for the
     * result, and with a ticket it returns 0 and queues the work.
     */
    public int getData
        (
         HarmonySessionHandle handle,
         int Job_ID,
         ScanAttributes p_attributes,
         int PageRange,
         byte[] data,
         int p_length[],
         HarmonyNBTicket nbticket
        )
    {
        int status = 0;
        boolean trpc_use_go_through_java = true;
        int trpc_use_backwards = 0;

        if ((handle.server_handle != null) && ((handle.server_handle.backwards == true))) {
            trpc_use_backwards = 1;
        }

        if (
                (trpc_use_go_through_java == true)
            ) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    status = (new BridgeSCAN()).getData(
                                    handle, 
                                    Job_ID,
                                    p_attributes,
                                    PageRange,
                                    data,
                                    p_length,
                                    nbticket);
                }
                else {
                    HarmonyNBTicket local_ticket = new HarmonyNBTicket();
                    // Run the blocking version of the function in a thread.
                    (new HarmonySCAN.trpc_nonblocking_SCAN_getData (this, handle, Job_ID, p_attributes, PageRange, data, p_length, local_ticket, trpc_use_backwards)).start();
                    // Wait until the work is done.
                    local_ticket.block();
                    // The local ticket is cancelled once block returns, before its status is read.
                    local_ticket.cancel();
                    // Retrieve the function status
                    int[] ignore = new int[1];
                    int[] ret = new int[1];
                    double[] progress = new double[1];
                    local_ticket.check_progress(progress, ignore, ret);
                    local_ticket=null;
                    status = ret[0];
                }
            }
            else { 
                // Hand the work to the server handle to run in a thread.
                status = 0;
                // The ticket is tied to the server handle before the thread is queued.
                nbticket.server_handle = handle.server_handle;
                Object ref;
                trpc_nonblocking_SCAN_getData dataThread=null;
                {
                    dataThread=new trpc_nonblocking_SCAN_getData (this, handle, Job_ID, p_attributes, PageRange, data, p_length, nbticket, trpc_use_backwards);
                }
                handle.server_handle.addFunction(dataThread);
                ref=null;
            }
        }
        return status;
    }
    


  /**
   * Runs SCAN_getDataEx. With a null nbticket the method blocks and returns the result. With a
   * ticket it queues the work on the server handle, returns 0 at once, and reports the real result
   * through the ticket.
   */
  public int getDataEx(
                      HarmonySessionHandle handle, 
                      int job_id, 
                      ScanAttributes p_attributes, 
                      int offset, 
                      byte [] data,
                      int [] p_length, 
                      HarmonyNBTicket nbticket 
                      )
    {
    int result = 0;
 
    int trpc_use_backwards = 0;
    boolean disabled = false;
    // A server handle flagged backwards sends the call through BridgeSCAN instead of the trpc
    // encoder.
    if ( (handle.server_handle != null) && (
      handle.server_handle.backwards
      ) ) trpc_use_backwards = 1;

    if (disabled == false) {

      if (nbticket == null)  {
        BridgeSCAN peer;

        if (trpc_use_backwards != 0) {
          peer = new BridgeSCAN();
          
              result = peer.getDataEx(
                      handle, 
                      job_id, 
                      p_attributes, 
                      offset, 
                      data,
                      p_length, 
                      nbticket 
                      );

              
        } else { // if backwards is disabled
              // A blocking call uses a private ticket and a worker thread, then waits on the
              // ticket. The result is read from the ticket's result code after finished() has run.
              nbticket = new HarmonyNBTicket ();
              trpc_nonblocking_SCAN_getDataEx t = 
                   new trpc_nonblocking_SCAN_getDataEx (
                      this, 
                      handle, 
                      job_id, 
                      p_attributes, 
                      offset, 
                      data,
                      p_length, 
                      nbticket, 
                      trpc_use_backwards
                      );

              t.start();    

              nbticket.block();
              nbticket.cancel();

              t = null;

              int [] progress_code = new int[1];
              double [] percent = new double[1];
              int [] result_code = new int[1];

              nbticket.check_progress(percent, progress_code, result_code);

              progress_code = null;
              percent = null;
              result = result_code[0];

        }  // end if backwards


       
      } else { // if nbticket is not null

        result = 0;

        // The ticket is bound to the server handle before the work is queued. Here
        // handle.server_handle must not be null, or addFunction throws.
        nbticket.server_handle = handle.server_handle;
        trpc_nonblocking_SCAN_getDataEx t = 
             new trpc_nonblocking_SCAN_getDataEx (
                      this, 
                      handle, 
                      job_id, 
                      p_attributes, 
                      offset, 
                      data,
                      p_length, 
                      nbticket, 
                      trpc_use_backwards
                      );

        
        handle.server_handle.addFunction (t);
        t = null;
        
      }  // end if nbticket is not null
    }  // end if not disabled


    return result;

    }


  /**
   * Same as getDataEx, but it also sends mailbox and password as terminated byte strings.
   */
  public int getDataInMailbox(
                      HarmonySessionHandle handle, 
                      byte [] mailbox, 
                      byte [] password, 
                      int job_id, 
                      ScanAttributes p_attributes, 
                      int offset, 
                      byte [] data,
                      int [] p_length, 
                      HarmonyNBTicket nbticket 
                      )
    {
    int result = 0;
 
    int trpc_use_backwards = 0;
    boolean disabled = false;
    if ( (handle.server_handle != null) && (
      handle.server_handle.backwards
      ) ) trpc_use_backwards = 1;

    if (disabled == false) {

      if (nbticket == null)  {
        BridgeSCAN peer;

        if (trpc_use_backwards != 0) {
          peer = new BridgeSCAN();
          
              result = peer.getDataInMailbox(
                      handle, 
                      mailbox, 
                      password, 
                      job_id, 
                      p_attributes, 
                      offset, 
                      data,
                      p_length, 
                      nbticket 
                      );

              
        } else { // if backwards is disabled
              nbticket = new HarmonyNBTicket ();
              trpc_nonblocking_SCAN_getDataInMailbox t = 
                   new trpc_nonblocking_SCAN_getDataInMailbox (
                      this, 
                      handle, 
                      mailbox, 
                      password, 
                      job_id, 
                      p_attributes, 
                      offset, 
                      data,
                      p_length, 
                      nbticket, 
                      trpc_use_backwards
                      );

              t.start();    

              nbticket.block();
              nbticket.cancel();

              t = null;

              int [] progress_code = new int[1];
              double [] percent = new double[1];
              int [] result_code = new int[1];

              nbticket.check_progress(percent, progress_code, result_code);

              progress_code = null;
              percent = null;
              result = result_code[0];

        }  // end if backwards


       
      } else { // if nbticket is not null

        result = 0;

        nbticket.server_handle = handle.server_handle;
        trpc_nonblocking_SCAN_getDataInMailbox t = 
             new trpc_nonblocking_SCAN_getDataInMailbox (
                      this, 
                      handle, 
                      mailbox, 
                      password, 
                      job_id, 
                      p_attributes, 
                      offset, 
                      data,
                      p_length, 
                      nbticket, 
                      trpc_use_backwards
                      );

        
        handle.server_handle.addFunction (t);
        t = null;
        
      }  // end if nbticket is not null
    }  // end if not disabled


    return result;

    }


    /**
     * Encodes one SCAN_getDataEx request, sends it on the server socket and decodes the reply into
     * p_length, data and p_attributes. Returns the server's int result, or a negative local code
     * when the call fails or the reply is malformed.
     */
    public int trpc_blocking_SCAN_getDataEx (
	HarmonySessionHandle handle, 
	int job_id, 
	ScanAttributes p_attributes, 
	int offset, 
	byte [] data,
	int [] p_length, 
	HarmonyNBTicket nbticket 
	)

	{

	int r_offset = 0;

	int input_index = 0;
	int input_length = 0;
	int output_length = 0;
	int output_index = 0;

	byte [] input_buf = null;
	byte [] output_buf = null;

	int r_retval = 0;
	int bit_marker = 16;
	int trpc_retval = 0;

	HarmonyServerHandle svrhandle;
	svrhandle = handle.server_handle;

	String name_md5 = null;
	String fingerprint_md5 = null;

	name_md5 = "fe6819d0f169510a75b3b2fa0ee4398b";
	fingerprint_md5 = "ad15cb24775155622ccdb0fbc7ed701b";
	// The fingerprint lookup runs only while the cached value is -1. A result of 0 rejects every
	// later call with -99, a result of -2 resets the cache so the next call asks again, and a
	// result of 1 sends "match" in place of the RPC fingerprint.
	if (trpc_blocking_SCAN_getDataEx_fingerprint == -1 && handle.server_handle != null) trpc_blocking_SCAN_getDataEx_fingerprint = 
	  handle.server_handle.trpc_client_fingerprint_lookup (
	    name_md5, 
	    fingerprint_md5 
	    ); 

	if (trpc_blocking_SCAN_getDataEx_fingerprint == 0) return -99;
	if (trpc_blocking_SCAN_getDataEx_fingerprint == -2) 
	trpc_blocking_SCAN_getDataEx_fingerprint = -1;

	if (handle.server_handle == null) {
	  r_retval = -12; // DISCONNECTED

	} else {



	  // Everything from reading the counter to decoding the reply holds fish_state_mutex, so
	  // requests on one server handle are encoded, sent and decoded one at a time.
	  synchronized (svrhandle.fish_state_mutex) {


	  long identity = EFRPCUtility.getFishCounter (svrhandle);

	  int version = handle.server_handle.trpc_version;
	  int encrypt = handle.server_handle.encrypt;
	  boolean zero_terminator = handle.server_handle.zero_terminator;

	    // The size tally must count exactly the bytes the encoder writes below. Each pointer costs
	    // one marker byte, plus 4 bytes for a present p_length, plus the attribute struct size.
	    // With no attributes and a null p_length this comes to 4+4+1+4+1+1 = 15 bytes.
	    r_offset = 0;
	    input_length += 4; // job_id
	    input_length += 4; // offset
	    input_length += 1; // p_attributes pointer
	    if (p_attributes != null) {
	      r_offset = 0;
	      r_offset = p_attributes.trpc_CLIENT_tally_struct_ScanAttributes_size (
		p_attributes, 
		version 
		);
	      input_length += r_offset;
	      r_offset = 0;
	    }
	    input_length += 4; // secure handle
	    input_length += 1; // data pointer
	    input_length += 1; // p_length pointer
	    if (p_length != null) {
	      input_length += 4;
	    }


	  r_offset = 0;

	  // When p_length is present, input_length already counts its 4 bytes, and it is never zero.
	  // The buffer therefore always exists before the encoder writes to it.
	  if (input_length > 0) input_buf = new byte[input_length];


	      // The write order is p_length, data marker, offset, attributes, job_id, secure handle.
	      // This differs from the order of the tally, so the server must read fields in this exact
	      // sequence. Only a marker is sent for data, never its bytes.
	      if (p_length == null) {
		input_buf[r_offset++] = 0;
		p_length = null;
	      } else {
		input_buf[r_offset++] = (byte)bit_marker;  
		  EFRPCUtility.int32ToBuffer (
		  input_buf, 
		  r_offset, 
		  p_length[0], 
		  version, 
		  svrhandle,
		  encrypt 
		  );

		r_offset += 4;

	      }
	      if (data == null) {
		input_buf[r_offset++] = 0;
		data = null;
	      } else {
		input_buf[r_offset++] = (byte)bit_marker;  
	      }
	      EFRPCUtility.int32ToBuffer (
	      input_buf, 
	      r_offset, 
	      offset, 
	      version, 
	      svrhandle,
	      encrypt 
	      );

	      r_offset += 4;

	      if (p_attributes == null) {
		input_buf[r_offset++] = 0;
		p_attributes = null;
	      } else {
		input_buf[r_offset++] = (byte)bit_marker;
		r_offset = p_attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input (
		  p_attributes, 
		  version, 
		  input_buf, 
		  r_offset, 
		  svrhandle,
		  encrypt 
		  );
	      }
	      EFRPCUtility.int32ToBuffer (
	      input_buf, 
	      r_offset, 
	      job_id, 
	      version, 
	      svrhandle,
	      encrypt 
	      );

	      r_offset += 4;

	      EFRPCUtility.int32ToBuffer (
	      input_buf, 
	      r_offset, 
	      handle.secure_handle, 
	      version, 
	      svrhandle,
	      encrypt 
	      );

	      r_offset += 4;

	  // A mismatch here is only logged and the request is still sent. Any change to the tally or
	  // the encoder has to keep the two in step.
	  if (r_offset != input_length) {
	    System.err.println ("SCAN_getDataEx: ERROR: input_index "
	    + r_offset + " != input_length " + input_length);
	  }

	  fingerprint_md5 = "ad15cb24775155622ccdb0fbc7ed701b";
	  int [] error = new int[1];
	  error[0] = 0;

	  // trpc_retval is still 0 here, so only the socket check can stop the call.
	  if (trpc_retval != 0) {
          error[0] = -89;
          output_buf = null;
      }  // end if trpc_retval !0

      if (handle.server_handle.m_socket == null) {
          error[0] = -88;
          output_buf = null;
      }  // end if 

      if (error[0] == 0) {
          if (trpc_blocking_SCAN_getDataEx_fingerprint == 1) {
              output_buf = handle.server_handle.m_socket.trpc_call ( 
                  "SCAN_getDataEx" , 
                            input_buf, 
                            error, 
                            version, 
                            1,
                            4001,
                            handle.server_handle.timeout,
                            0,
                            identity, 
                            "match", 
                            nbticket 
                          ); 
          } else {
              output_buf = handle.server_handle.m_socket.trpc_call ( 
                  "SCAN_getDataEx" , 
                            input_buf, 
                            error, 
                            version, 
                            1,
                            4001,
                            handle.server_handle.timeout,
                            0,
                            identity, 
                            fingerprint_md5, 
                            nbticket 
                          ); 
          }  // end if
      }  // end if

	  trpc_retval = error[0];
	  error = null;

	  input_buf = null;

	    // If the call reports success but returns no buffer, that counts as failure (-1030) and is
	    // mapped to -10 below.
	    if (output_buf != null) {
	      output_length = output_buf.length;
	    } else if (trpc_retval >= 0) {
                trpc_retval = -1030; // treat unitialized output as error
	    }

	    // Transport status codes become public result codes. Any unlisted negative code becomes
	    // -100. Setting output_length to the negative status skips all reply decoding.
	    if (trpc_retval < 0) {

	      int trpc_status = trpc_retval;
	      output_length = trpc_retval;

	      if (trpc_status == -2) {
		r_retval = -2;
	      } else if (trpc_status == -4) {
		r_retval = -99;
	      } else if (trpc_status == -90) {
		r_retval = -102;
	      } else if (trpc_status == -1027) {
		r_retval = -103;
	      } else if (trpc_status == -1030) {
		r_retval = -10;
	      } else if (trpc_status == -1035) {
		r_retval = -60;
	      } else if (trpc_status == -89) {
		r_retval = -41;
	      } else if (trpc_status == -88) {
		r_retval = -12;
	      } else if (trpc_status == -87) {
		r_retval = -24;
	      } else {
		r_retval = -100;
	      }

	    }

	    // Reply layout: the int32 result comes first, then the p_length marker with its optional
	    // int32, then the data marker with its bytes, then the attributes marker with its struct.
	    // Each optional field is read only when its marker byte is non-zero.
	    if (output_length >= 0) {

	      r_offset = 0;
	      r_retval = EFRPCUtility.bufferToint32 (
	      output_buf, 
	      r_offset, 
	      version, 
	      svrhandle,
	      encrypt 
	      );

	      r_offset += 4;

	      if (p_length != null) {
		if (output_buf[r_offset++] == 0) p_length = null;
		else {
		  p_length[0] = EFRPCUtility.bufferToint32 (
		    output_buf, 
		    r_offset, 
		    version, 
		    svrhandle,
		    encrypt 
		    );

		  r_offset += 4;

		}
	      } else {
		// When the caller passed no p_length, a length the server sent is still skipped, so later
		// fields stay aligned.
		if (output_buf[r_offset++] != 0) r_offset += 4;
	      }
	      if (output_buf[r_offset++] == 0) {
		data = null;
	      } else if (!trpc_data_fits (data, p_length, output_length - r_offset)) {
		System.err.println ("SCAN_getDataEx: ERROR: data length out of range");
		r_retval = -3;
		output_length = -1;
	      } else {
		// Data bytes are decrypted only when version is at least 10 and encryption is on. Exactly
		// p_length[0] bytes are consumed, so the caller's array keeps any tail beyond that length.
		for (int i=0; i<p_length[0]; i++) {
		  if ((version >= 10) && (encrypt == 1)) {
		    data[i] = EFRPCUtility.decryptByte (output_buf[(r_offset)], svrhandle);
		  } else {
		    data[i] = output_buf[(r_offset)];
		  }
		  r_offset++;
		}
		
	      }

	      if (output_length < 0) {
		p_attributes = null;
	      } else if (output_buf[r_offset++] == 0) {
		p_attributes = null;
	      } else {
      
	      // This assumes the caller passed p_attributes whenever the server marks them as present.
	      // A null p_attributes combined with a non-zero marker is not checked before this call.
	      r_offset = p_attributes.trpc_CLIENT_decode_struct_ScanAttributes_from_output (
		p_attributes, 
		zero_terminator, 
		version, 
		output_buf, 
		r_offset, 
		0,
		3,
		svrhandle,
		encrypt 
		); 

		}
      
      // Every reply byte must be used. Leftover or missing bytes turn an otherwise successful
      // result into -3.
      if (output_length >= 0 && r_offset != output_length) {
        System.err.println ("SCAN_getDataEx: ERROR: output_index "
        + r_offset + " != output_length " + output_length); 
	r_retval = -3;
      }
      
      output_buf = null;

	    }  // end if output_length >= 0

	  }  // end sync




	  }  // end if handle.server_handle is not null
	  svrhandle = null;

	  return r_retval;

	}  // end SCAN_getDataEx

    /**
     * Caches the fingerprint lookup per instance. The value -1 means it has not been looked up
     * yet. Access to it is not synchronized.
     */
    private int trpc_blocking_SCAN_getDataEx_fingerprint = -1;

    /**
     * A reply may only fill data when the caller passed both data and p_length, the returned
     * length is not negative, and it fits both the caller's array and the bytes left in the reply.
     * For example, a 100-byte data array with p_length[0] = 120 fails, and so does p_length[0] =
     * 50 with only 40 reply bytes left.
     */
    private static boolean trpc_data_fits (byte [] data, int [] p_length, int available) {
	return (data != null) && (p_length != null) && (p_length[0] >= 0)
	    && (p_length[0] <= data.length) && (p_length[0] <= available);
    }


    /**
     * Worker that runs one SCAN_getDataEx, either directly or through the bridge. When it is done
     * it reports to the ticket and drops its references.
     */
    public static class trpc_nonblocking_SCAN_getDataEx extends Thread {

	HarmonySessionHandle handle;
	int job_id;
	ScanAttributes p_attributes;
	int offset;
	byte [] data;
	int [] p_length;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

        private final HarmonySCAN scan;

	
      
      public trpc_nonblocking_SCAN_getDataEx (HarmonySCAN scan,
	HarmonySessionHandle handle, 
	int job_id, 
	ScanAttributes p_attributes, 
	int offset, 
	byte [] data,
	int [] p_length, 
	HarmonyNBTicket nbticket, 
	int trpc_use_backwards
	
	)
      {
        super ("trpc_nonblocking_SCAN_getDataEx_thread");
        this.scan = scan;

	this.handle = handle; 
	this.job_id = job_id; 
	this.p_attributes = p_attributes; 
	this.offset = offset; 
	this.data = data; 
	this.p_length = p_length; 
	this.nbticket = nbticket; 
	this.trpc_use_backwards = trpc_use_backwards; 
      }

      public void free () {
	handle = null;
	p_attributes = null;
	data = null;
	nbticket = null;
      }

      public void run()	{

	int r_retval = 0;

	if (trpc_use_backwards == 0) {

	  r_retval = scan.trpc_blocking_SCAN_getDataEx (
		handle, 
		job_id, 
		p_attributes, 
		offset, 
		data,
		p_length, 
		nbticket 
		); 

	} else {
	  BridgeSCAN b = new  BridgeSCAN();
	  r_retval = b.getDataEx (
		handle, 
		job_id, 
		p_attributes, 
		offset, 
		data,
		p_length, 
		nbticket 
		); 
	}


	// finished() must come before free(), because free() clears nbticket.
	if (nbticket != null) 
	nbticket.finished (r_retval);

	free ();

      }


    }



    /**
     * Same protocol as trpc_blocking_SCAN_getDataEx. Two string fields are added: password, then
     * mailbox, written after job_id and before the secure handle.
     */
    public int trpc_blocking_SCAN_getDataInMailbox (
	HarmonySessionHandle handle, 
	byte [] mailbox, 
	byte [] password, 
	int job_id, 
	ScanAttributes p_attributes, 
	int offset, 
	byte [] data,
	int [] p_length, 
	HarmonyNBTicket nbticket 
	)

	{

	int r_offset = 0;

	int input_index = 0;
	int input_length = 0;
	int output_length = 0;
	int output_index = 0;

	byte [] input_buf = null;
	byte [] output_buf = null;

	int r_retval = 0;
	int bit_marker = 16;
	int trpc_retval = 0;

	HarmonyServerHandle svrhandle;
	svrhandle = handle.server_handle;

	String name_md5 = null;
	String fingerprint_md5 = null;

	name_md5 = "53c90c35424a29349d1e082466733e66";
	fingerprint_md5 = "9629cf6c7abeff50eca5e63718265279";
	if (trpc_blocking_SCAN_getDataInMailbox_fingerprint == -1 && handle.server_handle != null) trpc_blocking_SCAN_getDataInMailbox_fingerprint = 
	  handle.server_handle.trpc_client_fingerprint_lookup (
	    name_md5, 
	    fingerprint_md5 
	    ); 

	if (trpc_blocking_SCAN_getDataInMailbox_fingerprint == 0) return -99;
	if (trpc_blocking_SCAN_getDataInMailbox_fingerprint == -2) 
	trpc_blocking_SCAN_getDataInMailbox_fingerprint = -1;

	if (handle.server_handle == null) {
	  r_retval = -12; // DISCONNECTED

	} else {



	  synchronized (svrhandle.fish_state_mutex) {


	  long identity = EFRPCUtility.getFishCounter (svrhandle);

	  int version = handle.server_handle.trpc_version;
	  int encrypt = handle.server_handle.encrypt;
	  boolean zero_terminator = handle.server_handle.zero_terminator;

	    r_offset = 0;
	    input_length += 4; // job_id
	    input_length += 4; // offset
	    input_length += 1; // p_attributes pointer
	    if (p_attributes != null) {
	      r_offset = 0;
	      r_offset = p_attributes.trpc_CLIENT_tally_struct_ScanAttributes_size (
		p_attributes, 
		version 
		);
	      input_length += r_offset;
	      r_offset = 0;
	    }
	    input_length += 4; // secure handle
	    input_length += 1; // data pointer
	    input_length += 1; // p_length pointer
	    if (p_length != null) {
	      input_length += 4;
	    }

	      // Each string costs one marker byte plus its length plus a terminator byte. For example,
	      // the mailbox "box1" adds 1+4+1 = 6 bytes.
	      input_length += 1;  // pointer 
	      if (mailbox != null) {
		r_offset = 0;
		r_offset += EFRPCUtility.bytestrlen (mailbox);
		r_offset++;  // terminator
		input_length += r_offset;
		r_offset = 0;
	      }
	      input_length += 1;  // pointer 
	      if (password != null) {
		r_offset = 0;
		r_offset += EFRPCUtility.bytestrlen (password);
		r_offset++;  // terminator
		input_length += r_offset;
		r_offset = 0;
	      }

	  r_offset = 0;

	  if (input_length > 0) input_buf = new byte[input_length];


	      if (p_length == null) {
		input_buf[r_offset++] = 0;
		p_length = null;
	      } else {
		input_buf[r_offset++] = (byte)bit_marker;  
		  EFRPCUtility.int32ToBuffer (
		  input_buf, 
		  r_offset, 
		  p_length[0], 
		  version, 
		  svrhandle,
		  encrypt 
		  );

		r_offset += 4;

	      }
	      if (data == null) {
		input_buf[r_offset++] = 0;
		data = null;
	      } else {
		input_buf[r_offset++] = (byte)bit_marker;  
	      }
	      EFRPCUtility.int32ToBuffer (
	      input_buf, 
	      r_offset, 
	      offset, 
	      version, 
	      svrhandle,
	      encrypt 
	      );

	      r_offset += 4;

	      if (p_attributes == null) {
		input_buf[r_offset++] = 0;
		p_attributes = null;
	      } else {
		input_buf[r_offset++] = (byte)bit_marker;
		r_offset = p_attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input (
		  p_attributes, 
		  version, 
		  input_buf, 
		  r_offset, 
		  svrhandle,
		  encrypt 
		  );
	      }
	      EFRPCUtility.int32ToBuffer (
	      input_buf, 
	      r_offset, 
	      job_id, 
	      version, 
	      svrhandle,
	      encrypt 
	      );

	      r_offset += 4;

	      // The string and its terminator are encrypted from version 12 on, or from version 10
	      // with encryption on. In the plain case only the terminator is appended. Both cases
	      // advance length+1 bytes, so they match the tally.
	      if (password == null) {
		input_buf[r_offset++] = 0;
		password = null;
	      } else {
		input_buf[r_offset++] = (byte)bit_marker;
		int length = EFRPCUtility.bytestrlen (password);
		System.arraycopy (password, 0, input_buf, r_offset, length);
		if ((version >= 10) && 
		    ((version < 12) ? (encrypt == 1) : (true)) ) { // version >= 10
		  input_buf[(r_offset + length)] = 0;
		  for (int i=r_offset; i< r_offset + length + 1; i++) {
		    input_buf[i] = EFRPCUtility.encryptByte (input_buf[i], svrhandle);
		  } // end for
		  r_offset += (length + 1);
		} else { // not encrypted
		  r_offset += length;
		  input_buf[r_offset++] = 0;
		}
		length = 0;
	      } // end if password is not null
	      if (mailbox == null) {
		input_buf[r_offset++] = 0;
		mailbox = null;
	      } else {
		input_buf[r_offset++] = (byte)bit_marker;
		int length = EFRPCUtility.bytestrlen (mailbox);
		System.arraycopy (mailbox, 0, input_buf, r_offset, length);
		if ((version >= 10) && 
		    ((version < 12) ? (encrypt == 1) : (true)) ) { // version >= 10
		  input_buf[(r_offset + length)] = 0;
		  for (int i=r_offset; i< r_offset + length + 1; i++) {
		    input_buf[i] = EFRPCUtility.encryptByte (input_buf[i], svrhandle);
		  } // end for
		  r_offset += (length + 1);
		} else { // not encrypted
		  r_offset += length;
		  input_buf[r_offset++] = 0;
		}
		length = 0;
	      } // end if mailbox is not null

	      EFRPCUtility.int32ToBuffer (
	      input_buf, 
	      r_offset, 
	      handle.secure_handle, 
	      version, 
	      svrhandle,
	      encrypt 
	      );

	      r_offset += 4;

	  if (r_offset != input_length) {
	    System.err.println ("SCAN_getDataInMailbox: ERROR: input_index "
	    + r_offset + " != input_length " + input_length);
	  }

	  fingerprint_md5 = "9629cf6c7abeff50eca5e63718265279";
	  int [] error = new int[1];
	  error[0] = 0;

	  if (trpc_retval != 0) {
          error[0] = -89;
          output_buf = null;
      }  // end if trpc_retval !0

      if (handle.server_handle.m_socket == null) {
          error[0] = -88;
          output_buf = null;
      }  // end if 

      if (error[0] == 0) {
          if (trpc_blocking_SCAN_getDataInMailbox_fingerprint == 1) {
              output_buf = handle.server_handle.m_socket.trpc_call ( 
                  "SCAN_getDataInMailbox" , 
                            input_buf, 
                            error, 
                            version, 
                            1,
                            4001,
                            handle.server_handle.timeout,
                            0,
                            identity, 
                            "match", 
                            nbticket 
                          ); 
          } else {
              output_buf = handle.server_handle.m_socket.trpc_call ( 
                  "SCAN_getDataInMailbox" , 
                            input_buf, 
                            error, 
                            version, 
                            1,
                            4001,
                            handle.server_handle.timeout,
                            0,
                            identity, 
                            fingerprint_md5, 
                            nbticket 
                          ); 
          }  // end if
      }  // end if

	  trpc_retval = error[0];
	  error = null;

	  input_buf = null;

	    if (output_buf != null) {
	      output_length = output_buf.length;
	    } else if (trpc_retval >= 0) {
                trpc_retval = -1030; // treat unitialized output as error
	    }

	    if (trpc_retval < 0) {

	      int trpc_status = trpc_retval;
	      output_length = trpc_retval;

	      if (trpc_status == -2) {
		r_retval = -2;
	      } else if (trpc_status == -4) {
		r_retval = -99;
	      } else if (trpc_status == -90) {
		r_retval = -102;
	      } else if (trpc_status == -1027) {
		r_retval = -103;
	      } else if (trpc_status == -1030) {
		r_retval = -10;
	      } else if (trpc_status == -1035) {
		r_retval = -60;
	      } else if (trpc_status == -89) {
		r_retval = -41;
	      } else if (trpc_status == -88) {
		r_retval = -12;
	      } else if (trpc_status == -87) {
		r_retval = -24;
	      } else {
		r_retval = -100;
	      }

	    }

	    if (output_length >= 0) {

	      r_offset = 0;
	      r_retval = EFRPCUtility.bufferToint32 (
	      output_buf, 
	      r_offset, 
	      version, 
	      svrhandle,
	      encrypt 
	      );

	      r_offset += 4;

	      if (p_length != null) {
		if (output_buf[r_offset++] == 0) p_length = null;
		else {
		  p_length[0] = EFRPCUtility.bufferToint32 (
		    output_buf, 
		    r_offset, 
		    version, 
		    svrhandle,
		    encrypt 
		    );

		  r_offset += 4;

		}
	      } else {
		if (output_buf[r_offset++] != 0) r_offset += 4;
	      }
	      if (output_buf[r_offset++] == 0) {
		data = null;
	      } else if (!trpc_data_fits (data, p_length, output_length - r_offset)) {
		System.err.println ("SCAN_getDataInMailbox: ERROR: data length out of range");
		r_retval = -3;
		output_length = -1;
	      } else {
		for (int i=0; i<p_length[0]; i++) {
		  if ((version >= 10) && (encrypt == 1)) {
		    data[i] = EFRPCUtility.decryptByte (output_buf[(r_offset)], svrhandle);
		  } else {
		    data[i] = output_buf[(r_offset)];
		  }
		  r_offset++;
		}
		
	      }

	      if (output_length < 0) {
		p_attributes = null;
	      } else if (output_buf[r_offset++] == 0) {
		p_attributes = null;
	      } else {
      
	      r_offset = p_attributes.trpc_CLIENT_decode_struct_ScanAttributes_from_output (
		p_attributes, 
		zero_terminator, 
		version, 
		output_buf, 
		r_offset, 
		0,
		3,
		svrhandle,
		encrypt 
		); 

		}
      
      if (output_length >= 0 && r_offset != output_length) {
        System.err.println ("SCAN_getDataInMailbox: ERROR: output_index "
        + r_offset + " != output_length " + output_length); 
	r_retval = -3;
      }
      
      output_buf = null;

	    }  // end if output_length >= 0

	  }  // end sync




	  }  // end if handle.server_handle is not null
	  svrhandle = null;

	  return r_retval;

	}  // end SCAN_getDataInMailbox

    private int trpc_blocking_SCAN_getDataInMailbox_fingerprint = -1;


    /**
     * Worker for getDataInMailbox, with the same lifecycle as the getDataEx worker.
     */
    public static class trpc_nonblocking_SCAN_getDataInMailbox extends Thread {

	HarmonySessionHandle handle;
	byte [] mailbox;
	byte [] password;
	int job_id;
	ScanAttributes p_attributes;
	int offset;
	byte [] data;
	int [] p_length;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

        private final HarmonySCAN scan;

	
      
      public trpc_nonblocking_SCAN_getDataInMailbox (HarmonySCAN scan,
	HarmonySessionHandle handle, 
	byte [] mailbox, 
	byte [] password, 
	int job_id, 
	ScanAttributes p_attributes, 
	int offset, 
	byte [] data,
	int [] p_length, 
	HarmonyNBTicket nbticket, 
	int trpc_use_backwards
	
	)
      {
        super ("trpc_nonblocking_SCAN_getDataInMailbox_thread");
        this.scan = scan;

	this.handle = handle; 
	this.mailbox = mailbox; 
	this.password = password; 
	this.job_id = job_id; 
	this.p_attributes = p_attributes; 
	this.offset = offset; 
	this.data = data; 
	this.p_length = p_length; 
	this.nbticket = nbticket; 
	this.trpc_use_backwards = trpc_use_backwards; 
      }

      public void free () {
	handle = null;
	mailbox = null;
	password = null;
	p_attributes = null;
	data = null;
	nbticket = null;
      }

      public void run()	{

	int r_retval = 0;

	if (trpc_use_backwards == 0) {

	  r_retval = scan.trpc_blocking_SCAN_getDataInMailbox (
		handle, 
		mailbox, 
		password, 
		job_id, 
		p_attributes, 
		offset, 
		data,
		p_length, 
		nbticket 
		); 

	} else {
	  BridgeSCAN b = new  BridgeSCAN();
	  r_retval = b.getDataInMailbox (
		handle, 
		mailbox, 
		password, 
		job_id, 
		p_attributes, 
		offset, 
		data,
		p_length, 
		nbticket 
		); 
	}


	if (nbticket != null) 
	nbticket.finished (r_retval);

	free ();

      }


    }





/**
    Runs SCAN_deleteAllJobs: without a ticket it waits for the result, with a ticket the call is queued on the server handle.
*/
public int deleteAllJobs(HarmonySessionHandle h, HarmonyNBTicket nbticket) {
    int result=0;
    int backwards_thunk;
    int do_remote_call;
    do_remote_call=1;
	backwards_thunk=0;
	// first check for backwards compatible mode
	if (h.server_handle!=null && h.server_handle.backwards == true) {
	    backwards_thunk=1;
	}
    if (do_remote_call == 1) {
	// Without a ticket the caller waits. In backwards mode the bridge runs on the caller's thread;
	// otherwise a private ticket and worker thread are used and the caller blocks until the worker
	// posts its result.
	if (nbticket == null) {
	    if (backwards_thunk != 0) {
		result = (new com.brirolor.harmony_bridge.BridgeSCAN()).deleteAllJobs(h,nbticket);
	    } else {
		HarmonyNBTicket tck = new HarmonyNBTicket();
		trpc_nonblocking_SCAN_deleteAllJobs thr=null;
		double [] percent = new double[1];
		int [] status =new int[1];
		int [] result_=new int[1];
		int tmp_result;
		thr = new trpc_nonblocking_SCAN_deleteAllJobs(this,h,tck, backwards_thunk);
		thr.start();
		tck.block();
		tck.cancel();
		thr=null;
		// The result is read back from the private ticket after block() returns. Percent and
		// status are fetched but not used.
		tck.check_progress(percent,status,result_);
		tck = null;
		tmp_result=result_[0];
		result=tmp_result;
	    }
	} else {
	    trpc_nonblocking_SCAN_deleteAllJobs thr=null;
	    result=0;
	    // With a caller ticket, h.server_handle must be non-null, since it is dereferenced here.
	    // The call is queued and 0 is returned at once; the real result arrives on the ticket.
	    nbticket.server_handle=h.server_handle;
	    thr = new trpc_nonblocking_SCAN_deleteAllJobs(this,h,nbticket, backwards_thunk);
	    h.server_handle.addFunction(thr);
	    thr = null;
	}
    }
    return result;
}

public int trpc_blocking_SCAN_deleteAllJobs(HarmonySessionHandle handle,HarmonyNBTicket nbticket) {
		int input_length=0;
		int input_length_1=0;
		int input_index=0;
		int output_length=0;
		int output_index=0;
		byte [] input_buffer=null;
		byte [] output_buffer=null;
		int result=0;
		int arrayalloc_delta=16;
		HarmonyServerHandle server_handle;
		server_handle = handle.server_handle;
		int trpc_return_status=0;
		String fingerprint_md5=null;
		String name_md5=null;

		name_md5="11a38fbada8677b3094aa61457769e14";
        fingerprint_md5="82a38e4fbd1a7064e6367f3225105be8";

		/* fingerprint state: -1 not looked up yet, 0 function unknown to the server, 1 fingerprints match */
		if(this.trpc_blocking_SCAN_deleteAllJobs_fingerprint == -1 && handle.server_handle != null) {
		  this.trpc_blocking_SCAN_deleteAllJobs_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(name_md5,fingerprint_md5);
		}
		// A state of 0 is final for this instance: every later call returns -99 without touching
		// the connection.
		if(this.trpc_blocking_SCAN_deleteAllJobs_fingerprint == 0) {
		  return -99;
		}
		// A state of -2 is turned back into -1, so the next call repeats the lookup. This call
		// still goes ahead and takes the branch that sends the full fingerprint.
		if(this.trpc_blocking_SCAN_deleteAllJobs_fingerprint == -2) {
		  this.trpc_blocking_SCAN_deleteAllJobs_fingerprint = -1;
		}
		// This comes after the fingerprint checks, so a state of 0 gives -99 even when the handle
		// is missing.
		if (handle.server_handle == null) {
	    	return -12;
		}

		/* read connection options under the mutex */
		synchronized (server_handle.fish_state_mutex) {
	    	long fish_counter;
	    	int trpc_version;
	    	int trpc_version_number;
	    	int encrypt;
	    	boolean zero_terminator;
	    	fish_counter = EFRPCUtility.getFishCounter(server_handle);
	    	trpc_version = handle.server_handle.trpc_version;
	    	trpc_version_number = trpc_version;
	    	encrypt = handle.server_handle.encrypt;
	    	zero_terminator = handle.server_handle.zero_terminator;
	    	/* calculate input length */
	    	input_length_1=0;
	    	// The only argument is the secure handle, so the request is always 4 bytes.
	    	input_length_1=input_length_1+4;
	    	input_length = input_length_1+input_length;
	    	/* allocate input */ 
	    	if (input_length > 0) {
            	input_buffer =  new byte [ input_length ];
	    	} 
	    	/* encode input */
	    	/* encode secure handle */ 
	    	EFRPCUtility.int32ToBuffer(input_buffer,input_index,handle.secure_handle,trpc_version,server_handle,encrypt);
	    	input_index=input_index+4;
	    	if (input_index!=input_length) {
				System.err.println(new StringBuffer("SCAN_deleteAllJobs: ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString());
	    	}
	    	/* make API call */
	    	int[] trpc_return_status_ptr;
	    	// Once the fingerprints are known to match, the literal "match" is sent in place of
	    	// the full fingerprint.
	    	if (this.trpc_blocking_SCAN_deleteAllJobs_fingerprint == 1) { 
				trpc_return_status_ptr = new int[1];
				trpc_return_status_ptr[0] = 0;
				if (trpc_return_status != 0) {
		    		trpc_return_status_ptr[0] = -89;
		    		output_buffer=null;
				}
				if (handle.server_handle.m_socket == null) {
		    		trpc_return_status_ptr[0] = -88;
		    		output_buffer=null;
				}
				if (trpc_return_status_ptr[0] == 0) { 
				    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteAllJobs",input_buffer,trpc_return_status_ptr,trpc_version_number,1,4001,handle.server_handle.timeout,0,fish_counter,"match",nbticket);
				}
				// A reply with no buffer but a status of zero or more is forced to -1030, which
				// later maps to -10.
				if (output_buffer != null) {
					output_length = output_buffer.length;
				} else {
					// neither a reply nor an error code: treat as failure
					if (trpc_return_status_ptr[0] >= 0) {
					    trpc_return_status_ptr[0] = -1030;
					}
				}
				if (trpc_return_status_ptr[0] < 0) {
					// Storing the negative status in output_length is what skips the decode step
					// below, so the mapped error code is returned.
					output_length=trpc_return_status_ptr[0];
					// Transport statuses are mapped to API results here; any status not listed
					// becomes -100.
					if (trpc_return_status_ptr[0] == -2) {
						result = -2;
					} else if (trpc_return_status_ptr[0] == -4) {
						result = -99;
					} else if (trpc_return_status_ptr[0] == -90) {
						result = -102;
					} else if (trpc_return_status_ptr[0] == -1027) {
						result = -103;
					} else if (trpc_return_status_ptr[0] == -1030) {
						result = -10;
					} else if (trpc_return_status_ptr[0] == -1035) {
						result = -60;
					} else if (trpc_return_status_ptr[0] == -89) {
						result = -41;
					} else if (trpc_return_status_ptr[0] == -88) {
						result = -12;
					} else if (trpc_return_status_ptr[0] == -87) {
						result = -24;
					} else {
						result = -100;
					}
		    		} 
	    	} else {
	    		trpc_return_status_ptr = new int[1];
				trpc_return_status_ptr[0] = 0;
				if (trpc_return_status != 0) {
		    		trpc_return_status_ptr[0] = -89;
		    		output_buffer=null;
				}
				if (handle.server_handle.m_socket == null) {
		    		trpc_return_status_ptr[0] = -88;
		    		output_buffer=null;
				}
				if (trpc_return_status_ptr[0] == 0) { 
				    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteAllJobs",input_buffer,trpc_return_status_ptr,trpc_version_number,1,4001,handle.server_handle.timeout,0,fish_counter,fingerprint_md5,nbticket);
				}
				if (output_buffer != null) {
					output_length = output_buffer.length;
				} else {
					// neither a reply nor an error code: treat as failure
					if (trpc_return_status_ptr[0] >= 0) {
					    trpc_return_status_ptr[0] = -1030;
					}
				}
				if (trpc_return_status_ptr[0] < 0) {
					output_length=trpc_return_status_ptr[0];
					if (trpc_return_status_ptr[0] == -2) {
						result = -2;
					} else if (trpc_return_status_ptr[0] == -4) {
						result = -99;
					} else if (trpc_return_status_ptr[0] == -90) {
						result = -102;
					} else if (trpc_return_status_ptr[0] == -1027) {
						result = -103;
					} else if (trpc_return_status_ptr[0] == -1030) {
						result = -10;
					} else if (trpc_return_status_ptr[0] == -1035) {
						result = -60;
					} else if (trpc_return_status_ptr[0] == -89) {
						result = -41;
					} else if (trpc_return_status_ptr[0] == -88) {
						result = -12;
					} else if (trpc_return_status_ptr[0] == -87) {
						result = -24;
					} else {
						result = -100;
					}
		    		} 
	    	}
	    	// The reply must be exactly one 4-byte int. A longer or shorter reply still gets its
	    	// first int decoded, but the result is then replaced with -3.
	    	if (output_length >= 0) {
				/* decode output */
				/* decode return value */
				result = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,encrypt);
				output_index=output_index+4;
				if (output_index!=output_length) {
				    System.err.println(new StringBuffer("SCAN_deleteAllJobs: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
				    result = -3;
				}
	    	}
		}
		return(result); 
}

/**
 * Runs one SCAN_deleteAllJobs call on its own thread. It reports the result through the ticket and
 * then drops its references.
 */
public static class trpc_nonblocking_SCAN_deleteAllJobs extends Thread {
	HarmonySessionHandle handle;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonySCAN scan;
	public trpc_nonblocking_SCAN_deleteAllJobs(HarmonySCAN ths, HarmonySessionHandle h,HarmonyNBTicket nbtk,int b) {
		super("trpc_nonblocking_SCAN_deleteAllJobs_thread");
		scan=ths;
		handle=h;
		nbticket=nbtk;
		trpc_use_backwards=b;
	}
	public void free() {
		handle=null;
		nbticket=null;
	}
	public void run() {
		int result=0;
		// A flag of 0 uses the direct RPC on the owning HarmonySCAN, so that instance's cached
		// fingerprint state is shared by every thread started from it. Any other value goes
		// through BridgeSCAN.
		if (trpc_use_backwards == 0) {
		    result=scan.trpc_blocking_SCAN_deleteAllJobs(handle,nbticket);
		} else {
		    result=(new BridgeSCAN()).deleteAllJobs(handle,nbticket);
		}

		// Without a ticket the result is discarded.
		if (nbticket != null) {
		  nbticket.finished(result);
		}
		// References are cleared only after finished(), so the ticket is still held when the
		// result is posted.
		this.free();
	}
}


/**
 * Fingerprint state for SCAN_deleteAllJobs: -1 means not looked up yet. It is per instance, not
 * static.
 */
private int trpc_blocking_SCAN_deleteAllJobs_fingerprint=-1;


/**
    Runs SCAN_deleteJob: without a ticket it waits for the result, with a ticket the call is queued on the server handle.
*/
public int deleteJob(HarmonySessionHandle h,int job_id,HarmonyNBTicket nbticket) {
    int result=0;
    int backwards_thunk;
    int do_remote_call;
    do_remote_call=1;
	backwards_thunk=0;
	// first check for backwards compatible mode
	if (h.server_handle!=null && h.server_handle.backwards == true) {
	    backwards_thunk=1;
	}
    if (do_remote_call == 1) {
	if (nbticket == null) {
	    if (backwards_thunk != 0) {
		result = (new com.brirolor.harmony_bridge.BridgeSCAN()).deleteJob(h,job_id,nbticket);
	    } else {
		HarmonyNBTicket tck = new HarmonyNBTicket();
		trpc_nonblocking_SCAN_deleteJob thr=null;
		double [] percent = new double[1];
		int [] status =new int[1];
		int [] result_=new int[1];
		int tmp_result;
		// job_id is captured by value when the worker is created, so later changes by the caller
		// do not affect the request.
		thr = new trpc_nonblocking_SCAN_deleteJob(this,h,job_id,tck, backwards_thunk);
		thr.start();
		tck.block();
		tck.cancel();
		thr=null;
		tck.check_progress(percent,status,result_);
		tck = null;
		tmp_result=result_[0];
		result=tmp_result;
	    }
	} else {
	    trpc_nonblocking_SCAN_deleteJob thr=null;
	    result=0;
	    // Same rule as deleteAllJobs: the handle's server handle must exist, and 0 is returned
	    // right away while the result goes to the ticket.
	    nbticket.server_handle=h.server_handle;
	    thr = new trpc_nonblocking_SCAN_deleteJob(this,h,job_id,nbticket, backwards_thunk);
	    h.server_handle.addFunction(thr);
	    thr = null;
	}
    }
    return result;
}

public int trpc_blocking_SCAN_deleteJob(HarmonySessionHandle handle,int job_id,HarmonyNBTicket nbticket) {
		int input_length=0;
		int input_length_1=0;
		int input_index=0;
		int output_length=0;
		int output_index=0;
		byte [] input_buffer=null;
		byte [] output_buffer=null;
		int result=0;
		int arrayalloc_delta=16;
		HarmonyServerHandle server_handle;
		server_handle = handle.server_handle;
		int trpc_return_status=0;
		String fingerprint_md5=null;
		String name_md5=null;

		name_md5="058885950ebdf3a08d3c266bf93718b6";
        fingerprint_md5="a28713f31d5cc75ef40014a464f93ac0";

		/* fingerprint state: -1 not looked up yet, 0 function unknown to the server, 1 fingerprints match */
		if(this.trpc_blocking_SCAN_deleteJob_fingerprint == -1 && handle.server_handle != null) {
		  this.trpc_blocking_SCAN_deleteJob_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(name_md5,fingerprint_md5);
		}
		if(this.trpc_blocking_SCAN_deleteJob_fingerprint == 0) {
		  return -99;
		}
		if(this.trpc_blocking_SCAN_deleteJob_fingerprint == -2) {
		  this.trpc_blocking_SCAN_deleteJob_fingerprint = -1;
		}
		if (handle.server_handle == null) {
	    	return -12;
		}

		/* read connection options under the mutex */
		synchronized (server_handle.fish_state_mutex) {
	    	long fish_counter;
	    	int trpc_version;
	    	int trpc_version_number;
	    	int encrypt;
	    	boolean zero_terminator;
	    	fish_counter = EFRPCUtility.getFishCounter(server_handle);
	    	trpc_version = handle.server_handle.trpc_version;
	    	trpc_version_number = trpc_version;
	    	encrypt = handle.server_handle.encrypt;
	    	zero_terminator = handle.server_handle.zero_terminator;
	    	/* calculate input length */
	    	input_length_1=0;
	    	/* job_id */
	    	input_length_1=input_length_1+4;
	    	/* secure handle */
	    	input_length_1=input_length_1+4;
	    	// The request is job_id plus secure handle, 8 bytes, and it is written in that order.
	    	input_length = input_length_1+input_length;
	    	/* allocate input */ 
	    	if (input_length > 0) {
            	input_buffer =  new byte [ input_length ];
	    	} 
	    	/* encode input */
	    	/* encode job_id */ 
	    	EFRPCUtility.int32ToBuffer(input_buffer,input_index,job_id,trpc_version,server_handle,encrypt);
	    	input_index=input_index+4;
	    	/* encode secure handle */
	    	EFRPCUtility.int32ToBuffer(input_buffer,input_index,handle.secure_handle,trpc_version,server_handle,encrypt);
	    	input_index=input_index+4;
	    	if (input_index!=input_length) {
				System.err.println(new StringBuffer("SCAN_deleteJob: ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString());
	    	}
	    	/* make API call */
	    	int[] trpc_return_status_ptr;
	    	// With a match, "match" is sent instead of the fingerprint.
	    	if (this.trpc_blocking_SCAN_deleteJob_fingerprint == 1) { 
				trpc_return_status_ptr = new int[1];
				trpc_return_status_ptr[0] = 0;
				if (trpc_return_status != 0) {
		    		trpc_return_status_ptr[0] = -89;
		    		output_buffer=null;
				}
				if (handle.server_handle.m_socket == null) {
		    		trpc_return_status_ptr[0] = -88;
		    		output_buffer=null;
				}
				if (trpc_return_status_ptr[0] == 0) { 
				    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteJob",input_buffer,trpc_return_status_ptr,trpc_version_number,1,4001,handle.server_handle.timeout,0,fish_counter,"match",nbticket);
				}
				if (output_buffer != null) {
					output_length = output_buffer.length;
				} else {
					// neither a reply nor an error code: treat as failure
					if (trpc_return_status_ptr[0] >= 0) {
					    trpc_return_status_ptr[0] = -1030;
					}
				}
				// Errors use the same status-to-result mapping as deleteAllJobs, with unknown
				// statuses becoming -100.
				if (trpc_return_status_ptr[0] < 0) {
					output_length=trpc_return_status_ptr[0];
					if (trpc_return_status_ptr[0] == -2) {
						result = -2;
					} else if (trpc_return_status_ptr[0] == -4) {
						result = -99;
					} else if (trpc_return_status_ptr[0] == -90) {
						result = -102;
					} else if (trpc_return_status_ptr[0] == -1027) {
						result = -103;
					} else if (trpc_return_status_ptr[0] == -1030) {
						result = -10;
					} else if (trpc_return_status_ptr[0] == -1035) {
						result = -60;
					} else if (trpc_return_status_ptr[0] == -89) {
						result = -41;
					} else if (trpc_return_status_ptr[0] == -88) {
						result = -12;
					} else if (trpc_return_status_ptr[0] == -87) {
						result = -24;
					} else {
						result = -100;
					}
		    		} 
	    	} else {
	    		trpc_return_status_ptr = new int[1];
				trpc_return_status_ptr[0] = 0;
				if (trpc_return_status != 0) {
		    		trpc_return_status_ptr[0] = -89;
		    		output_buffer=null;
				}
				if (handle.server_handle.m_socket == null) {
		    		trpc_return_status_ptr[0] = -88;
		    		output_buffer=null;
				}
				if (trpc_return_status_ptr[0] == 0) { 
				    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteJob",input_buffer,trpc_return_status_ptr,trpc_version_number,1,4001,handle.server_handle.timeout,0,fish_counter,fingerprint_md5,nbticket);
				}
				if (output_buffer != null) {
					output_length = output_buffer.length;
				} else {
					// neither a reply nor an error code: treat as failure
					if (trpc_return_status_ptr[0] >= 0) {
					    trpc_return_status_ptr[0] = -1030;
					}
				}
				if (trpc_return_status_ptr[0] < 0) {
					output_length=trpc_return_status_ptr[0];
					if (trpc_return_status_ptr[0] == -2) {
						result = -2;
					} else if (trpc_return_status_ptr[0] == -4) {
						result = -99;
					} else if (trpc_return_status_ptr[0] == -90) {
						result = -102;
					} else if (trpc_return_status_ptr[0] == -1027) {
						result = -103;
					} else if (trpc_return_status_ptr[0] == -1030) {
						result = -10;
					} else if (trpc_return_status_ptr[0] == -1035) {
						result = -60;
					} else if (trpc_return_status_ptr[0] == -89) {
						result = -41;
					} else if (trpc_return_status_ptr[0] == -88) {
						result = -12;
					} else if (trpc_return_status_ptr[0] == -87) {
						result = -24;
					} else {
						result = -100;
					}
		    		} 
	    	}
	    	// Exactly 4 reply bytes are expected; any other length gives -3.
	    	if (output_length >= 0) {
				/* decode output */
				/* decode return value */
				result = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,encrypt);
				output_index=output_index+4;
				if (output_index!=output_length) {
				    System.err.println(new StringBuffer("SCAN_deleteJob: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
				    result = -3;
				}
	    	}
		}
		return(result); 
}

/**
 * Worker for SCAN_deleteJob. It posts the result to its ticket, if there is one, and then clears
 * its references.
 */
public static class trpc_nonblocking_SCAN_deleteJob extends Thread {
	HarmonySessionHandle handle;
	int job_id;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonySCAN scan;
	public trpc_nonblocking_SCAN_deleteJob(HarmonySCAN ths, HarmonySessionHandle h,int job_id_,HarmonyNBTicket nbtk,int b) {
		super("trpc_nonblocking_SCAN_deleteJob_thread");
		scan=ths;
		handle=h;
		job_id=job_id_;
		nbticket=nbtk;
		trpc_use_backwards=b;
	}
	public void free() {
		handle=null;
		nbticket=null;
	}
	public void run() {
		int result=0;
		if (trpc_use_backwards == 0) {
		    result=scan.trpc_blocking_SCAN_deleteJob(handle,job_id,nbticket);
		} else {
		    result=(new BridgeSCAN()).deleteJob(handle,job_id,nbticket);
		}

		if (nbticket != null) {
		  nbticket.finished(result);
		}
		this.free();
	}
}


/**
 * Fingerprint state for SCAN_deleteJob, starting at -1, meaning not looked up yet.
 */
private int trpc_blocking_SCAN_deleteJob_fingerprint=-1;


/**
 * Strings are given as byte arrays and are read up to their first zero byte. A null string is sent
 * as a single type byte of 0 with no text.
 */
public int trpc_blocking_SCAN_deleteJobInMailbox(HarmonySessionHandle handle,byte[] mailbox,byte[] password,int job_id,HarmonyNBTicket nbticket) {
		int input_length=0;
		int input_length_1=0;
		int input_index=0;
		int output_length=0;
		int output_index=0;
		byte [] input_buffer=null;
		byte [] output_buffer=null;
		int result=0;
		int arrayalloc_delta=16;
		HarmonyServerHandle server_handle;
		server_handle = handle.server_handle;
		int trpc_return_status=0;
		String fingerprint_md5=null;
		String name_md5=null;

		name_md5="a813beebdb98000ff576a0f8241772c9";
        fingerprint_md5="f18956d13e2e4e14d38df3f685044706";

		/* fingerprint state: -1 not looked up yet, 0 function unknown to the server, 1 fingerprints match */
		if(this.trpc_blocking_SCAN_deleteJobInMailbox_fingerprint == -1 && handle.server_handle != null) {
		  this.trpc_blocking_SCAN_deleteJobInMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(name_md5,fingerprint_md5);
		}
		if(this.trpc_blocking_SCAN_deleteJobInMailbox_fingerprint == 0) {
		  return -99;
		}
		if(this.trpc_blocking_SCAN_deleteJobInMailbox_fingerprint == -2) {
		  this.trpc_blocking_SCAN_deleteJobInMailbox_fingerprint = -1;
		}
		if (handle.server_handle == null) {
	    	return -12;
		}

		/* read connection options under the mutex */
		synchronized (server_handle.fish_state_mutex) {
	    	long fish_counter;
	    	int trpc_version;
	    	int trpc_version_number;
	    	int encrypt;
	    	boolean zero_terminator;
	    	fish_counter = EFRPCUtility.getFishCounter(server_handle);
	    	trpc_version = handle.server_handle.trpc_version;
	    	trpc_version_number = trpc_version;
	    	encrypt = handle.server_handle.encrypt;
	    	zero_terminator = handle.server_handle.zero_terminator;
	    	/* from version 12 on strings are always encrypted */
	    	boolean needs_encryption = (trpc_version < 12 ? encrypt : 1) == 1;
	    	/* calculate input length */
	    	input_length_1=0;
	    	/* job_id */
	    	input_length_1=input_length_1+4;
	    	/* secure handle */
	    	input_length_1=input_length_1+4;
	    	/* mailbox: type byte plus zero-terminated string */
	    	input_length_1=input_length_1+1;
	    	// The length counts the type byte plus the text plus a terminator. For example,
	    	// mailbox "ab" takes 1+2+1 = 4 bytes, and a null password takes 1, so with job_id and
	    	// handle the total is 4+4+4+1 = 13.
	    	if(mailbox!=null){
	    	    int mailbox_strlen = EFRPCUtility.bytestrlen(mailbox);
		    	input_length_1 += mailbox_strlen+1;
	    	}

	    	/* password: type byte plus zero-terminated string */
	    	input_length_1=input_length_1+1;
	    	if(password!=null){
	    	    int password_strlen = EFRPCUtility.bytestrlen(password);
		    	input_length_1 += password_strlen+1;
	    	}

	    	input_length = input_length_1+input_length;
	    	/* allocate input */ 
	    	if (input_length > 0) {
            	input_buffer =  new byte [ input_length ];
	    	} 
	    	/* encode input */
	    	/* encode job_id */ 
	    	EFRPCUtility.int32ToBuffer(input_buffer,input_index,job_id,trpc_version,server_handle,encrypt);
            input_index = input_index + 4;
	    	/* encode password */
	   		if(password==null){
	       		// Type byte 0 marks a null string, and no text or terminator follows it.
	       		input_buffer[input_index]=(byte)0;
               	input_index=input_index+1;
	   		} else {
		    	// Type byte 16 marks a string that is present; the text and a zero terminator
		    	// follow.
		    	input_buffer[input_index]=(byte)16;
               	input_index=input_index+1;
		    	byte [] buf = password;
		    	int strlen = EFRPCUtility.bytestrlen(buf);
	            java.lang.System.arraycopy(buf,0,input_buffer,input_index,strlen);
               	// Strings are encrypted only from version 10 on and only when encryption is
               	// needed. The terminator is encrypted too, so the receiver must decrypt before it
               	// looks for the zero.
               	if(((int)trpc_version >= 10) && needs_encryption)
				{	
			    	input_buffer[input_index+strlen] = 0x00;
			    	for(int i=input_index;i<input_index+strlen+1;i++) {
				    	input_buffer[i]=EFRPCUtility.encryptByte(input_buffer[i],server_handle);
                    }
               		input_index += strlen+1;
				}
				else
				{
			    	// In the plain path the terminator is written as a literal 0 after the text.
			    	input_index = input_index + strlen;
		            input_buffer[input_index] = 0x00;
		            input_index = input_index + 1;
				}
	   		}

	    	/* encode mailbox */
	   		if(mailbox==null){
	       		input_buffer[input_index]=(byte)0;
               	input_index=input_index+1;
	   		} else {
		    	input_buffer[input_index]=(byte)16;
               	input_index=input_index+1;
		    	byte [] buf = mailbox;
		    	int strlen = EFRPCUtility.bytestrlen(buf);
	            java.lang.System.arraycopy(buf,0,input_buffer,input_index,strlen);
               	if(((int)trpc_version >= 10) && needs_encryption)
				{	
			    	input_buffer[input_index+strlen] = 0x00;
			    	for(int i=input_index;i<input_index+strlen+1;i++) {
				    	input_buffer[i]=EFRPCUtility.encryptByte(input_buffer[i],server_handle);
                    }
               		input_index += strlen+1;
				}
				else
				{
			    	input_index = input_index + strlen;
		            input_buffer[input_index] = 0x00;
		            input_index = input_index + 1;
				}
	   		}

	    	/* encode secure handle */
	    	EFRPCUtility.int32ToBuffer(input_buffer,input_index,handle.secure_handle,trpc_version,server_handle,encrypt);
	    	input_index=input_index+4;
	    	// A mismatch here is only logged and the request is still sent.
	    	if (input_index!=input_length) {
				System.err.println(new StringBuffer("SCAN_deleteJobInMailbox: ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString());
	    	}
	    	/* make API call */
	    	int[] trpc_return_status_ptr;
	    	// With a match, "match" is sent instead of the fingerprint.
	    	if (this.trpc_blocking_SCAN_deleteJobInMailbox_fingerprint == 1) { 
				trpc_return_status_ptr = new int[1];
				trpc_return_status_ptr[0] = 0;
				if (trpc_return_status != 0) {
		    		trpc_return_status_ptr[0] = -89;
		    		output_buffer=null;
				}
				if (handle.server_handle.m_socket == null) {
		    		trpc_return_status_ptr[0] = -88;
		    		output_buffer=null;
				}
				if (trpc_return_status_ptr[0] == 0) { 
				    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteJobInMailbox",input_buffer,trpc_return_status_ptr,trpc_version_number,1,4001,handle.server_handle.timeout,0,fish_counter,"match",nbticket);
				}
				if (output_buffer != null) {
					output_length = output_buffer.length;
				} else {
					// neither a reply nor an error code: treat as failure
					if (trpc_return_status_ptr[0] >= 0) {
					    trpc_return_status_ptr[0] = -1030;
					}
				}
				// Same status-to-result mapping as the other calls.
				if (trpc_return_status_ptr[0] < 0) {
					output_length=trpc_return_status_ptr[0];
					if (trpc_return_status_ptr[0] == -2) {
						result = -2;
					} else if (trpc_return_status_ptr[0] == -4) {
						result = -99;
					} else if (trpc_return_status_ptr[0] == -90) {
						result = -102;
					} else if (trpc_return_status_ptr[0] == -1027) {
						result = -103;
					} else if (trpc_return_status_ptr[0] == -1030) {
						result = -10;
					} else if (trpc_return_status_ptr[0] == -1035) {
						result = -60;
					} else if (trpc_return_status_ptr[0] == -89) {
						result = -41;
					} else if (trpc_return_status_ptr[0] == -88) {
						result = -12;
					} else if (trpc_return_status_ptr[0] == -87) {
						result = -24;
					} else {
						result = -100;
					}
		    		} 
	    	} else {
	    		trpc_return_status_ptr = new int[1];
				trpc_return_status_ptr[0] = 0;
				if (trpc_return_status != 0) {
		    		trpc_return_status_ptr[0] = -89;
		    		output_buffer=null;
				}
				if (handle.server_handle.m_socket == null) {
		    		trpc_return_status_ptr[0] = -88;
		    		output_buffer=null;
				}
				if (trpc_return_status_ptr[0] == 0) { 
				    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteJobInMailbox",input_buffer,trpc_return_status_ptr,trpc_version_number,1,4001,handle.server_handle.timeout,0,fish_counter,fingerprint_md5,nbticket);
				}
				if (output_buffer != null) {
					output_length = output_buffer.length;
				} else {
					// neither a reply nor an error code: treat as failure
					if (trpc_return_status_ptr[0] >= 0) {
					    trpc_return_status_ptr[0] = -1030;
					}
				}
				if (trpc_return_status_ptr[0] < 0) {
					output_length=trpc_return_status_ptr[0];
					if (trpc_return_status_ptr[0] == -2) {
						result = -2;
					} else if (trpc_return_status_ptr[0] == -4) {
						result = -99;
					} else if (trpc_return_status_ptr[0] == -90) {
						result = -102;
					} else if (trpc_return_status_ptr[0] == -1027) {
						result = -103;
					} else if (trpc_return_status_ptr[0] == -1030) {
						result = -10;
					} else if (trpc_return_status_ptr[0] == -1035) {
						result = -60;
					} else if (trpc_return_status_ptr[0] == -89) {
						result = -41;
					} else if (trpc_return_status_ptr[0] == -88) {
						result = -12;
					} else if (trpc_return_status_ptr[0] == -87) {
						result = -24;
					} else {
						result = -100;
					}
		    		} 
	    	}
	    	// Exactly 4 reply bytes are expected; any other length gives -3.
	    	if (output_length >= 0) {
				/* decode output */
				/* decode return value */
				result = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,encrypt);
				output_index=output_index+4;
				if (output_index!=output_length) {
				    System.err.println(new StringBuffer("SCAN_deleteJobInMailbox: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
				    result = -3;
				}
	    	}
		}
		return(result); 
}

/**
 * Worker for SCAN_deleteJobInMailbox. It keeps the caller's mailbox and password arrays by
 * reference until free() runs, so the caller should not change them while the call is pending.
 */
public static class trpc_nonblocking_SCAN_deleteJobInMailbox extends Thread {
	HarmonySessionHandle handle;
	byte[] mailbox;
	byte[] password;
	int job_id;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonySCAN scan;
	public trpc_nonblocking_SCAN_deleteJobInMailbox(HarmonySCAN ths, HarmonySessionHandle h,byte[] mailbox_,byte[] password_,int job_id_,HarmonyNBTicket nbtk,int b) {
		super("trpc_nonblocking_SCAN_deleteJobInMailbox_thread");
		scan=ths;
		handle=h;
		mailbox=mailbox_;
		password=password_;
		job_id=job_id_;
		nbticket=nbtk;
		trpc_use_backwards=b;
	}
	/**
	 * Clears the string arrays along with the handle and ticket once the call is done.
	 */
	public void free() {
		handle=null;
		mailbox=null;
		password=null;
		nbticket=null;
	}
	public void run() {
		int result=0;
		if (trpc_use_backwards == 0) {
		    result=scan.trpc_blocking_SCAN_deleteJobInMailbox(handle,mailbox,password,job_id,nbticket);
		} else {
		    result=(new BridgeSCAN()).deleteJobInMailbox(handle,mailbox,password,job_id,nbticket);
		}

		if (nbticket != null) {
		  nbticket.finished(result);
		}
		this.free();
	}
}


/**
 * Fingerprint state for SCAN_deleteJobInMailbox, starting at -1, meaning not looked up yet.
 */
private int trpc_blocking_SCAN_deleteJobInMailbox_fingerprint=-1;



    public int deleteJobInMailbox(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int job_id, HarmonyNBTicket nbticket)
    {
        int result = 0;

        int trpc_use_backwards = 0;
        boolean trpc_function_skip_call = false;
        // With no server handle the call is treated as not backwards, and the trpc path handles
        // the missing handle.
        if (handle.server_handle != null && handle.server_handle.backwards)
            trpc_use_backwards = 1;

        if (! trpc_function_skip_call)
        {
            // With no ticket the call is synchronous. It runs on a worker thread with a private
            // ticket and waits for it. With a ticket the call is queued and this method returns 0
            // at once, and the real result arrives through the ticket.
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    result = new BridgeSCAN().deleteJobInMailbox(handle, mailbox, password, job_id, nbticket);
                }
                else
                {
                    HarmonyNBTicket trpc_ticket = new HarmonyNBTicket();
                    new trpc_nonblocking_SCAN_deleteJobInMailbox (this, handle, mailbox, password, job_id, trpc_ticket, trpc_use_backwards).start();
                    // block waits for the worker to call finished. check_progress then reports the
                    // worker's result in status_codes[0].
                    trpc_ticket.block();
                    trpc_ticket.cancel();
                    double [] progress = new double[1];
                    int [] a_progress = new int[1];
                    int [] status_codes = new int[1];
                    trpc_ticket.check_progress(progress, a_progress, status_codes);
                    trpc_ticket = null;
                    result = status_codes[0];
                }
            }
            else
            {
                result = 0;
                // The ticket is tied to the server before the work is queued, so it refers to the
                // connection that runs the call.
                nbticket.server_handle = handle.server_handle;
                trpc_nonblocking_SCAN_deleteJobInMailbox trpc_function_SCAN_deleteJobInMailbox = new trpc_nonblocking_SCAN_deleteJobInMailbox (this, handle, mailbox, password, job_id, nbticket, trpc_use_backwards);
                // Queued work runs later on the server handle's side. The arrays passed in must
                // stay valid until the ticket finishes.
                handle.server_handle.addFunction(trpc_function_SCAN_deleteJobInMailbox);
                trpc_function_SCAN_deleteJobInMailbox = null;
            }
        }
        return result;
    }
    public int trpc_blocking_SCAN_deleteAllJobsInMailbox(HarmonySessionHandle handle, byte[] mailbox, byte[] password, HarmonyNBTicket nbticket)
    {
        // params for all functions
        int trpc_input_index = 0;
        int trpc_output_index = 0;
        int trpc_input_length = 0;
        int trpc_output_length = 0;

        /** the input and output buffers */
        byte[] trpc_input_buffer = null;
        byte[] trpc_output_buffer = null;

        int result = 0;
        int FUNC_TYPE = 16;
        boolean trpc_function_cancelled = false;
        HarmonyServerHandle the_server = handle.server_handle;

        String name_md5 = "6cd9a20d73987b286f63cdf110b0f74d";
        String fingerprint_md5 = "5299003c01a059b8f3bb38510ef633c1";
        // The cached lookup result means -1 not yet looked up, 0 incompatible, 1 matched, and -2
        // retry. A 0 returns -99 without any network traffic. A -2 is reset to -1 so the next call
        // looks it up again, while this call still goes ahead.
        if (this.trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint == -1)
            this.trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(name_md5, fingerprint_md5);

        if (this.trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint == 0)
            return -99;
        if (this.trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint == -2)
            this.trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint = -1;


        if (handle.server_handle == null)
            return -12;

        /*
         * We need to synchronize over the entire marshalling operation since this modifies shared state
         */
        synchronized (the_server.fish_state_mutex) {

          // The counter is captured before marshalling, and that value goes with the call.
          long sending_fish = (long) EFRPCUtility.getFishCounter(the_server);

          int trpc_version = handle.server_handle.trpc_version;
          int encrypt = handle.server_handle.encrypt;
          boolean zero_terminator = handle.server_handle.zero_terminator;

          // The input size is the secure handle (4), plus a presence byte for each string, plus
          // the string length and terminator when the string is present. For example, mailbox "ab"
          // with password null gives 4 + 1 + 3 + 1 = 9 bytes. Encryption works byte for byte, so
          // the size is the same in both branches.
          trpc_input_length += 4; /* secure handle */
          trpc_input_length++; /* presence flag */
          if (mailbox != null)
            trpc_input_length += (EFRPCUtility.bytestrlen(mailbox) + 1); /*  mailbox */
          trpc_input_length++; /* presence flag */
          if (password != null)
            trpc_input_length += (EFRPCUtility.bytestrlen(password) + 1); /*  password */


          trpc_input_buffer = null;
          if (trpc_input_length > 0)
            trpc_input_buffer = new byte[trpc_input_length];

          /*
           * Marshalling
           */

          /* password */

          if (password == null)
                   trpc_input_buffer[trpc_input_index ++] = 0;
          else
          {
            trpc_input_buffer[trpc_input_index ++] = 16;
              int trpc_parameter_length = EFRPCUtility.bytestrlen(password);
              System.arraycopy(password, 0, trpc_input_buffer, trpc_input_index, trpc_parameter_length);

              // Strings go out in plain form for negotiated versions below 10, and for versions 10
              // and 11 when encrypt is not 1. Otherwise, including every version 12 and up, the
              // string bytes and their terminator are passed through encryptByte. This test must
              // match the server's view of the same negotiated values, or the server will read
              // garbled strings.
              if ((trpc_version < ((int)10))
                      || (trpc_version >= ((int)12)?false:encrypt != ((int)1)))
              {
                 trpc_input_index += trpc_parameter_length;
                 trpc_input_buffer[trpc_input_index++] = ((byte) 0);
              }
              else
              {
                 // The terminator is written before encryption so that it is encrypted along with
                 // the string bytes. That gives trpc_parameter_length + 1 encrypted bytes, the
                 // same count the plain branch writes.
                 trpc_input_buffer[trpc_input_index + trpc_parameter_length] = ((byte) 0);
                 /*
                  * length was upper bound for marshalled data
                  */
                 for (int i = trpc_input_index; i < trpc_input_index + trpc_parameter_length + 1; i++)
                 {
                     trpc_input_buffer[i] = EFRPCUtility.encryptByte(trpc_input_buffer[i], the_server);
                 }
                 trpc_input_index += trpc_parameter_length + 1;

              }
          }
          /* mailbox */
          if (mailbox == null)
                   trpc_input_buffer[trpc_input_index ++] = 0;
          else
          {
            trpc_input_buffer[trpc_input_index ++] = 16;
              int trpc_parameter_length = EFRPCUtility.bytestrlen(mailbox);
              System.arraycopy(mailbox, 0, trpc_input_buffer, trpc_input_index, trpc_parameter_length);

              if ((trpc_version < ((int)10))
                      || (trpc_version >= ((int)12)?false:encrypt != ((int)1)))
              {
                 trpc_input_index += trpc_parameter_length;
                 trpc_input_buffer[trpc_input_index++] = ((byte) 0);
              }
              else
              {
                 trpc_input_buffer[trpc_input_index + trpc_parameter_length] = ((byte) 0);
                 /*
                  * length was upper bound for marshalled data
                  */
                 for (int i = trpc_input_index; i < trpc_input_index + trpc_parameter_length + 1; i++)
                 {
                     trpc_input_buffer[i] = EFRPCUtility.encryptByte(trpc_input_buffer[i], the_server);
                 }
                 trpc_input_index += trpc_parameter_length + 1;

              }
          }
          EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_index, handle.secure_handle,trpc_version, the_server, encrypt);
          trpc_input_index += 4;


          // An input size mismatch is only logged. The call is still sent.
          if (trpc_input_index != trpc_input_length)
          {
            System.err.println("SCAN_deleteAllJobsInMailbox: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
          }

          /*
           * Function call
           */

        int[] trpc_status = new int[1];
        trpc_status[0] = 0; /* success */
        if (trpc_function_cancelled)
        {
            /* cancel now, even if socket isn't null */
            trpc_status[0] = -89;
            trpc_output_buffer = null;
        }
        // A missing socket overrides a cancel status, so -88 wins over -89.
        if (handle.server_handle.m_socket == null)
        {
            /* no connection */
            trpc_status[0] = -88;
            trpc_output_buffer = null;
        }
        if (trpc_status[0] == 0)
        {
            // When the fingerprints matched, the literal "match" is sent in place of the server
            // fingerprint.
            if(this.trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint == 1)
            {
                trpc_output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteAllJobsInMailbox", trpc_input_buffer, trpc_status, trpc_version, 1 /*func_type*/, 4001, handle.server_handle.timeout, 0, sending_fish, "match", nbticket );
            }
            else
            {
                trpc_output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteAllJobsInMailbox", trpc_input_buffer, trpc_status, trpc_version, 1 /*func_type*/, 4001, handle.server_handle.timeout, 0, sending_fish, fingerprint_md5, nbticket);
            }
        }

         if (trpc_output_buffer != null)
         {
          /* we` ve received a reply */
             trpc_output_length = trpc_output_buffer.length;
         }
         else
         {
             /* a reply was expected */
             if (trpc_status[0] >= 0)
             trpc_status[0] = -1030;

        }

         if (trpc_status[0] < 0)
         {
             /* Some error (trpc-layer not function result) */
             trpc_output_length = trpc_status[0];
             // Transport statuses are mapped to API results. Any status not listed here becomes
             // -100.
             if (trpc_status[0] == -2)
                 result = -2;
             else if (trpc_status[0] == -4)
                 result = -99;
             else if (trpc_status[0] == -90)
                 result = -102;
             else if (trpc_status[0] == -1027)
                 result = -103;
             else if (trpc_status[0] == -1030)
                 result = -10;
             else if (trpc_status[0] == -1035)
                 result = -60;
             else if (trpc_status[0] == -89)
                 result = -41;
             else if (trpc_status[0] == -88)
                 result = -12;
             else if (trpc_status[0] == -87)
                 result = -24;
             else
                 result = -100; // arbitrary unspecified error
         }


         if (trpc_output_length >= 0)
         {
          // The first 4 bytes of the reply are the function's own result. It replaces any earlier
          // value.
          result = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_index, trpc_version, the_server, encrypt);
          trpc_output_index += 4;

          // Any bytes left over or missing mean the reply layout disagrees. Then -3 replaces the
          // decoded result.
          if (trpc_output_index != trpc_output_length)
          {
            System.err.println("SCAN_deleteAllJobsInMailbox: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
            // The marshalling has failed; so we overrride any existing reason
            result = -3;
          }

         }
        } // end of synchronized block
        return result;
    }


    /**
     * This cache is per instance, and there is no locking around it. Concurrent first calls may
     * each do the lookup.
     */
    private int trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint = -1;
    /**
     * This worker runs one call, reports its result through the ticket and then drops its
     * references.
     */
    static public class trpc_nonblocking_SCAN_deleteAllJobsInMailbox extends Thread
    {
        HarmonySessionHandle handle;
        byte [] mailbox;
        byte [] password;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        /** Creates a new instance of trpc_nonblocking_SCAN_deleteAllJobsInMailbox_thread */
        public trpc_nonblocking_SCAN_deleteAllJobsInMailbox (
            HarmonySCAN scan,
            HarmonySessionHandle handle,
            byte [] mailbox,
            byte [] password,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_nonblocking_SCAN_deleteAllJobsInMailbox_thread");
            this.scan = scan;
            this.handle = handle;
            this.mailbox = mailbox;
            this.password = password;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            this.handle = null;
            this.mailbox = null;
            this.password = null;
            nbticket = null;
        }

        /**
         * Backwards servers go through the legacy bridge, and all others through the trpc path.
         * Both report through the same ticket.
         */
        public void run()
        {
            int result = 0;
            if (this.trpc_use_backwards == 0)
            {
                result = this.scan.trpc_blocking_SCAN_deleteAllJobsInMailbox(handle, mailbox, password, nbticket);
            }
            else
            {
                // Process legacy API
                result = new BridgeSCAN().deleteAllJobsInMailbox(handle, mailbox, password, nbticket);
            }
            // The ticket is told of the result before the references are cleared. Waiters blocked
            // on it are released here.
            if (nbticket != null) nbticket.finished(result);
            // found and job_id are not cleared here, and the scan reference is final.
            free();
        }
        private final HarmonySCAN scan;

    }

    public int deleteAllJobsInMailbox(HarmonySessionHandle handle, byte[] mailbox, byte[] password, HarmonyNBTicket nbticket)
    {
        int result = 0;

        int trpc_use_backwards = 0;
        boolean trpc_function_skip_call = false;
        if (handle.server_handle != null && handle.server_handle.backwards)
            trpc_use_backwards = 1;

        if (! trpc_function_skip_call)
        {
            // Same dispatch as deleteJobInMailbox. With no ticket it runs blocking on a worker
            // thread, and with a ticket it is queued and returns 0.
            if (nbticket == null)
            {
                // The legacy bridge is called directly on the caller's thread with a null ticket,
                // with no worker thread.
                if (trpc_use_backwards != 0)
                {
                    result = new BridgeSCAN().deleteAllJobsInMailbox(handle, mailbox, password, nbticket);
                }
                else
                {
                    HarmonyNBTicket trpc_ticket = new HarmonyNBTicket();
                    new trpc_nonblocking_SCAN_deleteAllJobsInMailbox (this, handle, mailbox, password, trpc_ticket, trpc_use_backwards).start();
                    trpc_ticket.block();
                    trpc_ticket.cancel();
                    double [] progress = new double[1];
                    int [] a_progress = new int[1];
                    int [] status_codes = new int[1];
                    trpc_ticket.check_progress(progress, a_progress, status_codes);
                    trpc_ticket = null;
                    result = status_codes[0];
                }
            }
            else
            {
                result = 0;
                nbticket.server_handle = handle.server_handle;
                trpc_nonblocking_SCAN_deleteAllJobsInMailbox trpc_function_SCAN_deleteAllJobsInMailbox = new trpc_nonblocking_SCAN_deleteAllJobsInMailbox (this, handle, mailbox, password, nbticket, trpc_use_backwards);
                handle.server_handle.addFunction(trpc_function_SCAN_deleteAllJobsInMailbox);
                trpc_function_SCAN_deleteAllJobsInMailbox = null;
            }
        }
        return result;
    }
    public int trpc_blocking_SCAN_isJobInMailbox(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int job_id, boolean [] found, HarmonyNBTicket nbticket)
    {
        // params for all functions
        int trpc_input_index = 0;
        int trpc_output_index = 0;
        int trpc_input_length = 0;
        int trpc_output_length = 0;

        /** the input and output buffers */
        byte[] trpc_input_buffer = null;
        byte[] trpc_output_buffer = null;

        int result = 0;
        int FUNC_TYPE = 16;
        boolean trpc_function_cancelled = false;
        HarmonyServerHandle the_server = handle.server_handle;

        String name_md5 = "62cce47d8cde7a06d3433f1cb73c82b9";
        String fingerprint_md5 = "d19f7de7c70e677dd86cb425f34d1595";
        if (this.trpc_blocking_SCAN_isJobInMailbox_fingerprint == -1)
            this.trpc_blocking_SCAN_isJobInMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(name_md5, fingerprint_md5);

        if (this.trpc_blocking_SCAN_isJobInMailbox_fingerprint == 0)
            return -99;
        if (this.trpc_blocking_SCAN_isJobInMailbox_fingerprint == -2)
            this.trpc_blocking_SCAN_isJobInMailbox_fingerprint = -1;


        if (handle.server_handle == null)
            return -12;

        /*
         * We need to synchronize over the entire marshalling operation since this modifies shared state
         */
        synchronized (the_server.fish_state_mutex) {

          long sending_fish = (long) EFRPCUtility.getFishCounter(the_server);

          int trpc_version = handle.server_handle.trpc_version;
          int encrypt = handle.server_handle.encrypt;
          boolean zero_terminator = handle.server_handle.zero_terminator;

          trpc_input_length += 4; /* secure handle */
          trpc_input_length++; /* presence flag */
          if (mailbox != null)
            trpc_input_length += (EFRPCUtility.bytestrlen(mailbox) + 1); /*  mailbox */
          trpc_input_length++; /* presence flag */
          if (password != null)
            trpc_input_length += (EFRPCUtility.bytestrlen(password) + 1); /*  password */
            // These two lines run whether or not password is null, because only the line above
            // belongs to the if. They reserve 4 bytes for job_id and 1 presence byte for found.
            // For example, mailbox "ab" with password null gives 4 + 1 + 3 + 1 + 4 + 1 = 14.
            trpc_input_length += 4; /*  job_id */
            trpc_input_length++;

          trpc_input_buffer = null;
          if (trpc_input_length > 0)
            trpc_input_buffer = new byte[trpc_input_length];

          /*
           * Marshalling
           */

          /* found */

          if (found == null)
                   trpc_input_buffer[trpc_input_index ++] = 0;
          else
                  trpc_input_buffer[trpc_input_index ++] = 16;

          EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_index , (int) job_id, trpc_version, the_server, encrypt);
          trpc_input_index += 4;
          /* password */
          if (password == null)
                   trpc_input_buffer[trpc_input_index ++] = 0;
          else
          {
            trpc_input_buffer[trpc_input_index ++] = 16;
              int trpc_parameter_length = EFRPCUtility.bytestrlen(password);
              System.arraycopy(password, 0, trpc_input_buffer, trpc_input_index, trpc_parameter_length);

              if ((trpc_version < ((int)10))
                      || (trpc_version >= ((int)12)?false:encrypt != ((int)1)))
              {
                 trpc_input_index += trpc_parameter_length;
                 trpc_input_buffer[trpc_input_index++] = ((byte) 0);
              }
              else
              {
                 trpc_input_buffer[trpc_input_index + trpc_parameter_length] = ((byte) 0);
                 /*
                  * length was upper bound for marshalled data
                  */
                 for (int i = trpc_input_index; i < trpc_input_index + trpc_parameter_length + 1; i++)
                 {
                     trpc_input_buffer[i] = EFRPCUtility.encryptByte(trpc_input_buffer[i], the_server);
                 }
                 trpc_input_index += trpc_parameter_length + 1;

              }
          }
          /* mailbox */
          if (mailbox == null)
                   trpc_input_buffer[trpc_input_index ++] = 0;
          else
          {
            trpc_input_buffer[trpc_input_index ++] = 16;
              int trpc_parameter_length = EFRPCUtility.bytestrlen(mailbox);
              System.arraycopy(mailbox, 0, trpc_input_buffer, trpc_input_index, trpc_parameter_length);

              if ((trpc_version < ((int)10))
                      || (trpc_version >= ((int)12)?false:encrypt != ((int)1)))
              {
                 trpc_input_index += trpc_parameter_length;
                 trpc_input_buffer[trpc_input_index++] = ((byte) 0);
              }
              else
              {
                 trpc_input_buffer[trpc_input_index + trpc_parameter_length] = ((byte) 0);
                 /*
                  * length was upper bound for marshalled data
                  */
                 for (int i = trpc_input_index; i < trpc_input_index + trpc_parameter_length + 1; i++)
                 {
                     trpc_input_buffer[i] = EFRPCUtility.encryptByte(trpc_input_buffer[i], the_server);
                 }
                 trpc_input_index += trpc_parameter_length + 1;

              }
          }
          EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_index, handle.secure_handle,trpc_version, the_server, encrypt);
          trpc_input_index += 4;


          if (trpc_input_index != trpc_input_length)
          {
            System.err.println("SCAN_isJobInMailbox: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
          }

          /*
           * Function call
           */

        int[] trpc_status = new int[1];
        trpc_status[0] = 0; /* success */
        if (trpc_function_cancelled)
        {
            /* cancel now, even if socket isn't null */
            trpc_status[0] = -89;
            trpc_output_buffer = null;
        }
        if (handle.server_handle.m_socket == null)
        {
            /* no connection */
            trpc_status[0] = -88;
            trpc_output_buffer = null;
        }
        if (trpc_status[0] == 0)
        {
            if(this.trpc_blocking_SCAN_isJobInMailbox_fingerprint == 1)
            {
                trpc_output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_isJobInMailbox", trpc_input_buffer, trpc_status, trpc_version, 1 /*func_type*/, 4001, handle.server_handle.timeout, 0, sending_fish, "match", nbticket );
            }
            else
            {
                trpc_output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_isJobInMailbox", trpc_input_buffer, trpc_status, trpc_version, 1 /*func_type*/, 4001, handle.server_handle.timeout, 0, sending_fish, fingerprint_md5, nbticket);
            }
        }

         if (trpc_output_buffer != null)
         {
          /* we` ve received a reply */
             trpc_output_length = trpc_output_buffer.length;
         }
         else
         {
             /* a reply was expected */
             if (trpc_status[0] >= 0)
             trpc_status[0] = -1030;

        }

         if (trpc_status[0] < 0)
         {
             /* Some error (trpc-layer not function result) */
             trpc_output_length = trpc_status[0];
             if (trpc_status[0] == -2)
                 result = -2;
             else if (trpc_status[0] == -4)
                 result = -99;
             else if (trpc_status[0] == -90)
                 result = -102;
             else if (trpc_status[0] == -1027)
                 result = -103;
             else if (trpc_status[0] == -1030)
                 result = -10;
             else if (trpc_status[0] == -1035)
                 result = -60;
             else if (trpc_status[0] == -89)
                 result = -41;
             else if (trpc_status[0] == -88)
                 result = -12;
             else if (trpc_status[0] == -87)
                 result = -24;
             else
                 result = -100; // arbitrary unspecified error
         }
         
         if (trpc_output_length >= 0)
         {
          // The reply is a 4-byte result, then a presence byte for found, then 4 bytes for the
          // value when that byte is nonzero. For example, a full reply is 9 bytes long.
          result = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_index, trpc_version, the_server, encrypt);
          trpc_output_index += 4;

          if (found != null) {

            // This nulls only the local reference. The caller's array keeps its old contents when
            // the server sends no value.
            if (trpc_output_buffer[trpc_output_index ++] == (byte)0)
                found = null; 
            else
           { 
               found[0] = EFRPCUtility.bufferToboolean(trpc_output_buffer, trpc_output_index, trpc_version, the_server, encrypt);
              trpc_output_index += 4;
           }
          }
          else
          {
             // When the caller passed no array, a value the server sent is still skipped, so the
             // final length check lines up.
             if (trpc_output_buffer[trpc_output_index ++] != (byte)0)  
                trpc_output_index += 4;
          }
          
          if (trpc_output_index != trpc_output_length)
          {
            System.err.println("SCAN_isJobInMailbox: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
            // The marshalling has failed; so we overrride any existing reason
            result = -3;
          }

         }
        } // end of synchronized block
        return result;
    }


    /**
     * This is the per-instance lookup cache for isJobInMailbox. It uses the same codes as the
     * deleteAllJobsInMailbox cache.
     */
    private int trpc_blocking_SCAN_isJobInMailbox_fingerprint = -1;
    /**
     * This worker runs isJobInMailbox off the caller's thread. found is written by this thread, so
     * the caller should read it only after the ticket finishes.
     */
    static public class trpc_nonblocking_SCAN_isJobInMailbox extends Thread
    {
        HarmonySessionHandle handle;
        byte [] mailbox;
        byte [] password;
        int job_id;
        boolean[] found;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        /** Creates a new instance of trpc_nonblocking_SCAN_isJobInMailbox_thread */
        public trpc_nonblocking_SCAN_isJobInMailbox (
            HarmonySCAN scan,
            HarmonySessionHandle handle,
            byte [] mailbox,
            byte [] password,
            int job_id,
            boolean[] found,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_nonblocking_SCAN_isJobInMailbox_thread");
            this.scan = scan;
            this.handle = handle;
            this.mailbox = mailbox;
            this.password = password;
            this.job_id = job_id;
            this.found = found;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            this.handle = null;
            this.mailbox = null;
            this.password = null;
            nbticket = null;
        }

        /**
         * The result goes to the ticket. found is filled in place by whichever path runs.
         */
        public void run()
        {
            int result = 0;
            if (this.trpc_use_backwards == 0)
            {
                result = this.scan.trpc_blocking_SCAN_isJobInMailbox(handle, mailbox, password, job_id, found, nbticket);
            }
            else
            {
                // Process legacy API
                result = new BridgeSCAN().isJobInMailbox(handle, mailbox, password, job_id, found, nbticket);
            }
            if (nbticket != null) nbticket.finished(result);
            free();
        }
        private final HarmonySCAN scan;

    }

    public int isJobInMailbox(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int job_id, boolean[] found, HarmonyNBTicket nbticket)
    {
        int result = 0;

        int trpc_use_backwards = 0;
        boolean trpc_function_skip_call = false;
        if (handle.server_handle != null && handle.server_handle.backwards)
            trpc_use_backwards = 1;

        if (! trpc_function_skip_call)
        {
            // Same dispatch as the other entry points. For the queued form, found is filled only
            // after the ticket finishes.
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    result = new BridgeSCAN().isJobInMailbox(handle, mailbox, password, job_id, found, nbticket);
                }
                else
                {
                    HarmonyNBTicket trpc_ticket = new HarmonyNBTicket();
                    new trpc_nonblocking_SCAN_isJobInMailbox (this, handle, mailbox, password, job_id, found, trpc_ticket, trpc_use_backwards).start();
                    trpc_ticket.block();
                    trpc_ticket.cancel();
                    double [] progress = new double[1];
                    int [] a_progress = new int[1];
                    int [] status_codes = new int[1];
                    trpc_ticket.check_progress(progress, a_progress, status_codes);
                    trpc_ticket = null;
                    result = status_codes[0];
                }
            }
            else
            {
                result = 0;
                nbticket.server_handle = handle.server_handle;
                trpc_nonblocking_SCAN_isJobInMailbox trpc_function_SCAN_isJobInMailbox = new trpc_nonblocking_SCAN_isJobInMailbox (this, handle, mailbox, password, job_id, found, nbticket, trpc_use_backwards);
                handle.server_handle.addFunction(trpc_function_SCAN_isJobInMailbox);
                trpc_function_SCAN_isJobInMailbox = null;
            }
        }
        return result;
    }


    // trpc_blocking:
    public int trpc_blocking_SCAN_getServerAttribute
			(HarmonySessionHandle session_handle, byte[] p_key, byte[] p_value, HarmonyNBTicket p_ticket ) {
		int input_index = 0;
		int output_index = 0;
		int output_length = 0;
		int RPC_buffer_length_this_string = 0;
		int C_error = 0;
        int return_value = 0;
		byte[] input = null;
		byte[] output = null;
        // Get server handle from session handle
		HarmonyServerHandle server_handle = session_handle.server_handle;
		String name_md5 = "36a6b3e9e37021a46a2ef48e5a69c32c";
		String fingerprint_md5 = "b123dad109478849bf4a273ddfdcd22c";
		// The lookup runs once per HarmonySCAN instance and its result is cached in the field. 0
		// fails every call with -99, 1 sends "match" in trpc_call, and any other value sends the
		// fingerprint_md5. -2 takes the alternate path for this call and also clears the
		// cache, so the next call runs the lookup again.
		if ( trpc_blocking_SCAN_getServerAttribute_fingerprint == -1 ) { // Haven't initialized fingerprint value cache yet.
			trpc_blocking_SCAN_getServerAttribute_fingerprint 
			      = session_handle.server_handle.trpc_client_fingerprint_lookup ( name_md5, fingerprint_md5 ); 
		}
		// Fails before any I/O or locking when the lookup has returned 0.
		if ( trpc_blocking_SCAN_getServerAttribute_fingerprint == 0 ) { return -99; }
		// -2 resets the cache so the lookup runs again next time.
		if ( trpc_blocking_SCAN_getServerAttribute_fingerprint == -2 ) { trpc_blocking_SCAN_getServerAttribute_fingerprint = -1; }
		
        if ( session_handle.server_handle == null )  {
            return -12;
        }
		// Everything from reading the fish counter through decoding the reply holds
		// fish_state_mutex. Calls on the same server handle are serialized so that the counter and
		// the encryption state stay in step with the bytes that are sent and read.
		synchronized ( server_handle.fish_state_mutex ) {
		long fish_counter = EFRPCUtility.getFishCounter(server_handle);
		int trpc_version = session_handle.server_handle.trpc_version;
		int enc_type     = session_handle.server_handle.encrypt;
		boolean zero_terminator = session_handle.server_handle.zero_terminator;
		int input_length =            0;  // Cumulative length of new input buffer needed
		input_length +=      4; // secure_handle
		input_length +=      1; // Test p_key for null.
		if ( p_key != null ) {
			input_length      += 0 ;
			// Only the C string length is counted, and one more byte is reserved for the
			// terminator written below. Any bytes after the first zero in p_key are not sent.
			RPC_buffer_length_this_string = EFRPCUtility.bytestrlen(p_key);
			input_length +=       1 + RPC_buffer_length_this_string;  // Use C string length after conversion.
		}
		input_length +=      1; // Test p_value for null.
		input_length +=      0;
		// input_length is never below 6 here (4 for the handle plus two flag bytes), so the buffer
		// is always allocated. For a key of length 5 the total is 4 + 1 + (1 + 5) + 1 = 12 bytes.
		if ( input_length > 0 ) {
			input = new byte[input_length];
		}
		// Parameters go on the wire in reverse order: the p_value presence flag first, then p_key,
		// then secure_handle last. The server decodes by position, so reordering these writes
		// breaks the call even when input_length still matches.
		if ( p_value == null ) {
			input[input_index++] = 0;
		} else {
			// For p_value only a presence flag is sent (16 if present, 0 if null). Its contents
			// never go into the request; the array only receives the reply.
			input[input_index++] = 16;
		}
		if ( p_key != null ) {
			input[input_index++] = 16;
			System.arraycopy ( p_key, 0, input, input_index, RPC_buffer_length_this_string );
			if ( (trpc_version >= 10) && (enc_type==1) ) {
				// With protocol version 10 or later and encryption type 1, the terminator byte is
				// written before the loop so that it is encrypted along with the key bytes; the
				// loop therefore runs over length + 1 bytes.
				input[input_index+RPC_buffer_length_this_string] = 0; // Terminator is encrypted along with the string.
				for ( int i = input_index; i < input_index + RPC_buffer_length_this_string + 1; i++ ) {
                     input[i] = EFRPCUtility.encryptByte( input[i], server_handle );
				}
			  input_index += RPC_buffer_length_this_string + 1;  // Add one to length to account for terminator added.
			} else {
			  input_index += RPC_buffer_length_this_string;
              input[input_index++] = 0;
			}
		} else {
			input[input_index++] = 0;
		}
		EFRPCUtility.int32ToBuffer ( input, input_index, session_handle.secure_handle, trpc_version, server_handle, enc_type );
		input_index += 4;
		// This mismatch is only logged and the call still goes ahead, so length and encode steps
		// that disagree show up only on the server side.
		if ( input_index != input_length ) {
			System.err.println("SCAN_getServerAttribute: ERROR: input_index "+input_index+" != input_length "+input_length);
		}
		// Make the RPC and get the resultant output and output_length.
        int[] trpc_call_status = new int[1];

        trpc_call_status[0] = 0;   // No error yet
        if ( C_error != 0 ) {
			trpc_call_status[0] = -89;
			output = null;
		}

		if ( session_handle.server_handle.m_socket == null ) {
			trpc_call_status[0] = -88;  // Server socket null
			output = null;
		}
		if ( trpc_call_status[0] == 0 ) {
			if ( trpc_blocking_SCAN_getServerAttribute_fingerprint == 1 ) {
			  output = session_handle.server_handle.m_socket.trpc_call("SCAN_getServerAttribute", input, trpc_call_status,
                             trpc_version, 1, 4001, session_handle.server_handle.timeout, 0, fish_counter, "match", p_ticket );
			} else {
			  output = session_handle.server_handle.m_socket.trpc_call("SCAN_getServerAttribute", input, trpc_call_status,
                             trpc_version, 1, 4001, session_handle.server_handle.timeout, 0, fish_counter, "b123dad109478849bf4a273ddfdcd22c", p_ticket );
			}
		}
		// A null reply with no negative code is turned into -1030, so a missing reply always ends
		// up as return code -10 and never as success.
		if ( output != null ) {
			output_length = output.length;
		} else if ( trpc_call_status[0] >= 0 ) {
			trpc_call_status[0] = -1030;  // No output and no error code
		}
		// Only the negative code is stored in output_length, which keeps the unpack step below
		// from running on a failed call. Codes not listed here map to -100.
		if ( trpc_call_status[0] < 0 ) {  // Map the transport error code to a return code.
			output_length = trpc_call_status[0];
			if ( output_length == -2 ) {
				return_value = -2;
			} else if ( output_length == -4 ) {
				return_value = -99;
			} else if ( output_length == -90 ) {
				return_value = -102;
			} else if ( output_length == -1027 ) {
				return_value = -103;
			} else if ( output_length == -1030 ) {
				return_value = -10;
			} else if ( output_length == -1035 ) {
				return_value = -60;
			} else if ( output_length == -89 ) {
				return_value = -41;
			} else if ( output_length == -88 ) { // Server socket null
				return_value = -12;
			} else if ( output_length == -87 ) {
				return_value = -24;
			} else {
				return_value = -100;  // Any other failure
			}
		}
		// The reply is laid out as a 4-byte return value, then a presence flag byte, then the
		// string if the flag is nonzero. Every byte must be used up; leftover or missing bytes set
		// the return value to -3.
		if ( output_length >= 0 ) {  // Unpack the reply payload
			// Output -> return_value conversion
			return_value = EFRPCUtility.bufferToint32( output, output_index, trpc_version, server_handle, enc_type );
			output_index += 4;
            if ( output[output_index++] == 0 ) {
                /* Value not present in reply. */
            } else {  // Output -> value conversion
			    int[] p_RPC_buffer_length_this_string_holder = new int[1];
                byte[] p_value_byte_array = EFRPCUtility.bufferToString ( output, output_index, zero_terminator, trpc_version,
					                             server_handle, p_RPC_buffer_length_this_string_holder, enc_type );
				// The decoded string is copied only up to the shorter of the two lengths, so a
				// short p_value gets a cut-off value. output_index still moves past the full
				// encoded length.
				if ( p_value != null ) {
					System.arraycopy ( p_value_byte_array, 0, p_value, 0, Math.min( p_value_byte_array.length, p_value.length ) );
				}
				output_index += p_RPC_buffer_length_this_string_holder[0];
			}
			if ( output_index != output_length ) {
				System.err.println("SCAN_getServerAttribute: ERROR: output_index "+output_index+" != output_length "+output_length);
                return_value = -3;
			}
		}
		} //synchronized
		return return_value;
	}  // end of blocking call
	private int trpc_blocking_SCAN_getServerAttribute_fingerprint=-1; 
	
	/**
	 * Runs one getServerAttribute call on its own thread. It either goes through the blocking RPC
	 * path or, when trpc_use_backwards is nonzero, through BridgeSCAN, and then reports the result
	 * through the ticket.
	 */
	public static class trpc_nonblocking_SCAN_getServerAttribute extends java.lang.Thread {
        private final HarmonySCAN this$0;
        HarmonySessionHandle handle;
        byte[] key;
        byte[] value;
        int trpc_use_backwards;
		HarmonyNBTicket nbticket;
		public trpc_nonblocking_SCAN_getServerAttribute ( HarmonySCAN outerRef,
				HarmonySessionHandle handle, 
				byte[] key, 
				byte[] value, 
			    HarmonyNBTicket nbticket,
			    int trpc_use_backwards
                ) {
			super("trpc_nonblocking_SCAN_getServerAttribute_thread");
            this.this$0 = outerRef;
            this.handle = handle;
            this.key = key;
            this.value = value;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free() {
            handle = null;
            key = null;
            value = null;
            nbticket = null;
		} 
		public void run() {
			int return_value = 0;
			if ( trpc_use_backwards == 0 ) {
			   return_value = this$0.trpc_blocking_SCAN_getServerAttribute(handle,key,value,nbticket);
			} else {
               return_value = new BridgeSCAN().getServerAttribute
                            ( handle, key, value, nbticket );
			}
			// The ticket is completed before free() drops the references, so anything waiting on
			// the ticket is released with the result already set.
			if ( nbticket != null ) nbticket.finished(return_value);  // Set the ticket ...
			this.free();
		} // Run routine
	} // Nonblocking thread class

	/**
	 * With no ticket the call blocks and returns the result. With a ticket it returns 0 at once
	 * and the result arrives later through the ticket. A backwards server handle makes the
	 * blocking form call BridgeSCAN directly on the caller's thread.
	 */
	public int getServerAttribute( HarmonySessionHandle session_handle,
                                     byte[] p_key,
                                     byte[] p_value,
									 HarmonyNBTicket p_ticket ) {
		int return_value = 0;
		int use_backwards=0; // 1 if backwards linkage here.
        if ( (session_handle.server_handle != null)
            && (session_handle.server_handle.backwards == true)
           ) use_backwards = 1;
		int getServerAttribute_state = 0;
		if ( getServerAttribute_state == 0 ) {
			if ( p_ticket == null ) {  // No ticket: blocking call.
				if ( use_backwards != 0 ) {
                    return_value = new BridgeSCAN().getServerAttribute
                           ( session_handle, p_key, p_value, p_ticket );
				} else {
					// Run the call on its own thread and wait on a private ticket.
					HarmonyNBTicket p_blocking_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_SCAN_getServerAttribute local_thread
                       = new trpc_nonblocking_SCAN_getServerAttribute ( this,
				              session_handle, 
				              p_key, 
				              p_value, 
			                  p_blocking_ticket,
			                  use_backwards
                          );
                    local_thread.start();
					// Block here until we are done.
					p_blocking_ticket.block();
					p_blocking_ticket.cancel();
					double[] p_progress_holder = new double[1];
					int[] p_state_holder = new int[1];
					int[] p_return_value_holder = new int[1];
					p_blocking_ticket.check_progress(p_progress_holder,p_state_holder,p_return_value_holder);
					p_blocking_ticket = null;
					return_value = p_return_value_holder[0]; // Result of the call, read back through the ticket.
				}
			} else {  // Non-blocking: hand the thread to the server handle.
				return_value=0;
				// The ticket is tied to the server handle before the thread is queued through
				// addFunction. In this path the method does not start the thread itself.
				p_ticket.server_handle = session_handle.server_handle;
				trpc_nonblocking_SCAN_getServerAttribute local_thread
                       = new trpc_nonblocking_SCAN_getServerAttribute ( this,
				              session_handle, 
				              p_key, 
				              p_value, 
			                  p_ticket,
			                  use_backwards
                          );
				session_handle.server_handle.addFunction(local_thread);
			}  // End of splitting on blocking vs. nonblocking
		}
		return return_value;
	} // Entry-point routine

    // trpc_blocking:
    public int trpc_blocking_SCAN_initiateScan
			(HarmonySessionHandle session_handle, ScanAttributes p_attributes, int[] p_job_id, HarmonyNBTicket p_ticket ) {
		int input_index = 0;
		int output_index = 0;
		int output_length = 0;
		int C_error = 0;
        int return_value = 0;
		byte[] input = null;
		byte[] output = null;
        // Get server handle from session handle
		HarmonyServerHandle server_handle = session_handle.server_handle;
		String name_md5 = "01c88ad1d19f7ee4c72d453e0cb32fe1";
		String fingerprint_md5 = "45d63f72e91e022b9edab10178b7d5a2";
		if ( trpc_blocking_SCAN_initiateScan_fingerprint == -1 ) { // Haven't initialized fingerprint value cache yet.
			trpc_blocking_SCAN_initiateScan_fingerprint 
			      = session_handle.server_handle.trpc_client_fingerprint_lookup ( name_md5, fingerprint_md5 ); 
		}
		if ( trpc_blocking_SCAN_initiateScan_fingerprint == 0 ) { return -99; }
		// -2 resets the cache so the lookup runs again next time.
		if ( trpc_blocking_SCAN_initiateScan_fingerprint == -2 ) { trpc_blocking_SCAN_initiateScan_fingerprint = -1; }
		
        if ( session_handle.server_handle == null )  {
            return -12;
        }
		synchronized ( server_handle.fish_state_mutex ) {
		long fish_counter = EFRPCUtility.getFishCounter(server_handle);
		int trpc_version = session_handle.server_handle.trpc_version;
		int enc_type     = session_handle.server_handle.encrypt;
		boolean zero_terminator = session_handle.server_handle.zero_terminator;
		int input_length =            0;  // Cumulative length of new input buffer needed
		input_length +=      4; // secure_handle
		input_length +=      1; // Test p_attributes for null.
		// The struct's size is worked out for this protocol version and must match exactly what
		// the encode step writes below, otherwise the length check that follows will log a
		// mismatch.
		if ( p_attributes != null ) {
			input_length      += 0;
			input_length      +=
				p_attributes.trpc_CLIENT_tally_struct_ScanAttributes_size(p_attributes,trpc_version) ;
		}
		input_length +=      1; // Test p_job_id for null.
		if ( input_length > 0 ) {
			input = new byte[input_length];
		}
		// As in the other calls, the output-only holder's flag comes first, then the attributes,
		// then secure_handle. For p_job_id only a presence flag is sent.
		if ( p_job_id == null ) {
			input[input_index++] = 0;
		} else {
			input[input_index++] = 16;
		}
		if ( p_attributes == null ) {
			input[input_index++] = 0;
		} else {
			input[input_index++] = 16;
			// The encoder returns the next free index, so input_index picks up the struct's real
			// encoded size.
			input_index = p_attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input
				( p_attributes, trpc_version, input, input_index, server_handle, enc_type );
		}
		EFRPCUtility.int32ToBuffer ( input, input_index, session_handle.secure_handle, trpc_version, server_handle, enc_type );
		input_index += 4;
		if ( input_index != input_length ) {
			System.err.println("SCAN_initiateScan: ERROR: input_index "+input_index+" != input_length "+input_length);
		}
		// Make the RPC and get the resultant output and output_length.
        int[] trpc_call_status = new int[1];

        trpc_call_status[0] = 0;   // No error yet
        if ( C_error != 0 ) {
			trpc_call_status[0] = -89;
			output = null;
		}

		if ( session_handle.server_handle.m_socket == null ) {
			trpc_call_status[0] = -88;  // Server socket null
			output = null;
		}
		if ( trpc_call_status[0] == 0 ) {
			if ( trpc_blocking_SCAN_initiateScan_fingerprint == 1 ) {
			  output = session_handle.server_handle.m_socket.trpc_call("SCAN_initiateScan", input, trpc_call_status,
                             trpc_version, 1, 4001, session_handle.server_handle.timeout, 0, fish_counter, "match", p_ticket );
			} else {
			  output = session_handle.server_handle.m_socket.trpc_call("SCAN_initiateScan", input, trpc_call_status,
                             trpc_version, 1, 4001, session_handle.server_handle.timeout, 0, fish_counter, "45d63f72e91e022b9edab10178b7d5a2", p_ticket );
			}
		}
		if ( output != null ) {
			output_length = output.length;
		} else if ( trpc_call_status[0] >= 0 ) {
			trpc_call_status[0] = -1030;  // No output and no error code
		}
		if ( trpc_call_status[0] < 0 ) {  // Map the transport error code to a return code.
			output_length = trpc_call_status[0];
			if ( output_length == -2 ) {
				return_value = -2;
			} else if ( output_length == -4 ) {
				return_value = -99;
			} else if ( output_length == -90 ) {
				return_value = -102;
			} else if ( output_length == -1027 ) {
				return_value = -103;
			} else if ( output_length == -1030 ) {
				return_value = -10;
			} else if ( output_length == -1035 ) {
				return_value = -60;
			} else if ( output_length == -89 ) {
				return_value = -41;
			} else if ( output_length == -88 ) { // Server socket null
				return_value = -12;
			} else if ( output_length == -87 ) {
				return_value = -24;
			} else {
				return_value = -100;  // Any other failure
			}
		}
		if ( output_length >= 0 ) {  // Unpack the reply payload
			// Output -> return_value conversion
			return_value = EFRPCUtility.bufferToint32( output, output_index, trpc_version, server_handle, enc_type );
			output_index += 4;
            // Whether p_job_id is null or not, the reply's flag byte and the 4-byte job id are
            // used up, so the final length check gives the same result either way.
            if ( p_job_id != null ) {
            if ( output[output_index++] == 0 ) {
                /* Value not present in reply. */
            } else {  // Output -> value conversion
		    p_job_id[0] = EFRPCUtility.bufferToint32( output, output_index, trpc_version, server_handle, enc_type );
                output_index += 4;
			} }
			else {
				if ( output[output_index++] != 0 ) {     // No holder: skip the value.
					output_index += 4;
				}
			}
			if ( output_index != output_length ) {
				System.err.println("SCAN_initiateScan: ERROR: output_index "+output_index+" != output_length "+output_length);
                return_value = -3;
			}
		}
		} //synchronized
		return return_value;
	}  // end of blocking call
	private int trpc_blocking_SCAN_initiateScan_fingerprint=-1; 
	
	/**
	 * Thread wrapper for initiateScan; it works the same way as the getServerAttribute wrapper.
	 */
	public static class trpc_nonblocking_SCAN_initiateScan extends java.lang.Thread {
        private final HarmonySCAN this$0;
        HarmonySessionHandle handle;
        ScanAttributes p_attributes;
        int trpc_use_backwards;
		HarmonyNBTicket nbticket;
		int[] p_job_id;
		public trpc_nonblocking_SCAN_initiateScan ( HarmonySCAN outerRef,
				HarmonySessionHandle handle, 
				ScanAttributes p_attributes, 
				int[] p_job_id, 
			    HarmonyNBTicket nbticket,
			    int trpc_use_backwards
                ) {
			super("trpc_nonblocking_SCAN_initiateScan_thread");
            this.this$0 = outerRef;
            this.handle = handle;
            this.p_attributes = p_attributes;
            this.p_job_id = p_job_id;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
		}
		/**
		 * p_job_id is not cleared here, unlike the other references.
		 */
		public void free() {
            handle = null;
            p_attributes = null;
            nbticket = null;
		} 
		public void run() {
			int return_value = 0;
			if ( trpc_use_backwards == 0 ) {
			   return_value = this$0.trpc_blocking_SCAN_initiateScan(handle,p_attributes,p_job_id,nbticket);
			} else {
               return_value = new BridgeSCAN().initiateScan
                            ( handle, p_attributes, p_job_id, nbticket );
			}
			if ( nbticket != null ) nbticket.finished(return_value);  // Set the ticket ...
			this.free();
		} // Run routine
	} // Nonblocking thread class

	/**
	 * Same blocking and ticket dispatch as getServerAttribute. When the call completes, the job id
	 * is written into p_job_id[0] if the array is given.
	 */
	public int initiateScan( HarmonySessionHandle session_handle,
                                     ScanAttributes p_attributes,
                                     int[] p_job_id,
									 HarmonyNBTicket p_ticket ) {
		int return_value = 0;
		int use_backwards=0; // 1 if backwards linkage here.
        if ( (session_handle.server_handle != null)
            && (session_handle.server_handle.backwards == true)
           ) use_backwards = 1;
		int initiateScan_state = 0;
		if ( initiateScan_state == 0 ) {
			if ( p_ticket == null ) {  // No ticket: blocking call.
				if ( use_backwards != 0 ) {
                    return_value = new BridgeSCAN().initiateScan
                           ( session_handle, p_attributes, p_job_id, p_ticket );
				} else {
					// Run the call on its own thread and wait on a private ticket.
					HarmonyNBTicket p_blocking_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_SCAN_initiateScan local_thread
                       = new trpc_nonblocking_SCAN_initiateScan ( this,
				              session_handle, 
				              p_attributes, 
				              p_job_id, 
			                  p_blocking_ticket,
			                  use_backwards
                          );
                    local_thread.start();
					// Block here until we are done.
					p_blocking_ticket.block();
					p_blocking_ticket.cancel();
					double[] p_progress_holder = new double[1];
					int[] p_state_holder = new int[1];
					int[] p_return_value_holder = new int[1];
					p_blocking_ticket.check_progress(p_progress_holder,p_state_holder,p_return_value_holder);
					p_blocking_ticket = null;
					return_value = p_return_value_holder[0]; // Result of the call, read back through the ticket.
				}
			} else {  // Non-blocking: hand the thread to the server handle.
				return_value=0;
				p_ticket.server_handle = session_handle.server_handle;
				trpc_nonblocking_SCAN_initiateScan local_thread
                       = new trpc_nonblocking_SCAN_initiateScan ( this,
				              session_handle, 
				              p_attributes, 
				              p_job_id, 
			                  p_ticket,
			                  use_backwards
                          );
				session_handle.server_handle.addFunction(local_thread);
			}  // End of splitting on blocking vs. nonblocking
		}
		return return_value;
	} // Entry-point routine

    // trpc_blocking:
    public int trpc_blocking_SCAN_getScanPageInfo
			(HarmonySessionHandle session_handle, int page_index, int job_id, ScanAttributes[] p_attributes, HarmonyNBTicket p_ticket ) {
		int input_index = 0;
		int output_index = 0;
		int output_length = 0;
		int C_error = 0;
        int return_value = 0;
		byte[] input = null;
		byte[] output = null;
        // Get server handle from session handle
		HarmonyServerHandle server_handle = session_handle.server_handle;
		String name_md5 = "4c9622fc51225a2397558d6fea0e057c";
		String fingerprint_md5 = "f3ac683c1902bfb3ca6825fba882943d";
		if ( trpc_blocking_SCAN_getScanPageInfo_fingerprint == -1 ) { // Haven't initialized fingerprint value cache yet.
			trpc_blocking_SCAN_getScanPageInfo_fingerprint 
			      = session_handle.server_handle.trpc_client_fingerprint_lookup ( name_md5, fingerprint_md5 ); 
		}
		if ( trpc_blocking_SCAN_getScanPageInfo_fingerprint == 0 ) { return -99; }
		// -2 resets the cache so the lookup runs again next time.
		if ( trpc_blocking_SCAN_getScanPageInfo_fingerprint == -2 ) { trpc_blocking_SCAN_getScanPageInfo_fingerprint = -1; }
		
        if ( session_handle.server_handle == null )  {
            return -12;
        }
		synchronized ( server_handle.fish_state_mutex ) {
		long fish_counter = EFRPCUtility.getFishCounter(server_handle);
		int trpc_version = session_handle.server_handle.trpc_version;
		int enc_type     = session_handle.server_handle.encrypt;
		boolean zero_terminator = session_handle.server_handle.zero_terminator;
		int input_length =            0;  // Cumulative length of new input buffer needed
		input_length +=      4; // secure_handle
		input_length +=      4; // page_index
		input_length +=      4; // job_id
		// The request is fixed at 13 bytes: the p_attributes flag, job_id, page_index, then
		// secure_handle, written in that order. The order is the reverse of the parameter list.
		input_length +=      1; // Test p_attributes for null.
		input_length +=      0;
		if ( input_length > 0 ) {
			input = new byte[input_length];
		}
		if ( p_attributes == null ) {
			input[input_index++] = 0;
		} else {
			input[input_index++] = 16;
		}
		EFRPCUtility.int32ToBuffer ( input, input_index, job_id, trpc_version, server_handle, enc_type );
		input_index += 4;
		EFRPCUtility.int32ToBuffer ( input, input_index, page_index, trpc_version, server_handle, enc_type );
		input_index += 4;
		EFRPCUtility.int32ToBuffer ( input, input_index, session_handle.secure_handle, trpc_version, server_handle, enc_type );
		input_index += 4;
		if ( input_index != input_length ) {
			System.err.println("SCAN_getScanPageInfo: ERROR: input_index "+input_index+" != input_length "+input_length);
		}
		// Make the RPC and get the resultant output and output_length.
        int[] trpc_call_status = new int[1];

        trpc_call_status[0] = 0;   // No error yet
        if ( C_error != 0 ) {
			trpc_call_status[0] = -89;
			output = null;
		}

		if ( session_handle.server_handle.m_socket == null ) {
			trpc_call_status[0] = -88;  // Server socket null
			output = null;
		}
		if ( trpc_call_status[0] == 0 ) {
			if ( trpc_blocking_SCAN_getScanPageInfo_fingerprint == 1 ) {
			  output = session_handle.server_handle.m_socket.trpc_call("SCAN_getScanPageInfo", input, trpc_call_status,
                             trpc_version, 1, 4001, session_handle.server_handle.timeout, 0, fish_counter, "match", p_ticket );
			} else {
			  output = session_handle.server_handle.m_socket.trpc_call("SCAN_getScanPageInfo", input, trpc_call_status,
                             trpc_version, 1, 4001, session_handle.server_handle.timeout, 0, fish_counter, "f3ac683c1902bfb3ca6825fba882943d", p_ticket );
			}
		}
		if ( output != null ) {
			output_length = output.length;
		} else if ( trpc_call_status[0] >= 0 ) {
			trpc_call_status[0] = -1030;  // No output and no error code
		}
		if ( trpc_call_status[0] < 0 ) {  // Map the transport error code to a return code.
			output_length = trpc_call_status[0];
			if ( output_length == -2 ) {
				return_value = -2;
			} else if ( output_length == -4 ) {
				return_value = -99;
			} else if ( output_length == -90 ) {
				return_value = -102;
			} else if ( output_length == -1027 ) {
				return_value = -103;
			} else if ( output_length == -1030 ) {
				return_value = -10;
			} else if ( output_length == -1035 ) {
				return_value = -60;
			} else if ( output_length == -89 ) {
				return_value = -41;
			} else if ( output_length == -88 ) { // Server socket null
				return_value = -12;
			} else if ( output_length == -87 ) {
				return_value = -24;
			} else {
				return_value = -100;  // Any other failure
			}
		}
		if ( output_length >= 0 ) {  // Unpack the reply payload
			// Output -> return_value conversion
			return_value = EFRPCUtility.bufferToint32( output, output_index, trpc_version, server_handle, enc_type );
			output_index += 4;
            // A zero flag stores null in p_attributes[0], so callers have to check for null. The
            // numbers 0 and 6 passed to the decoder are passed through as they stand.
            if ( p_attributes != null ) {
            if ( output[output_index++] == 0 ) {
                p_attributes[0] = null;
            } else {
			p_attributes[0] = new ScanAttributes();
				output_index = p_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output
				            ( p_attributes[0], zero_terminator, trpc_version, output, output_index, 0, 6,
							  server_handle, enc_type	);
            } }
			else {
				// With no holder the struct is still decoded into a throwaway object, with 1 in
				// place of 0, so that output_index moves past it and the length check still
				// passes.
				if ( output[output_index++] != 0 ) {     
					ScanAttributes skipped_attributes = new ScanAttributes();
					output_index = skipped_attributes.trpc_CLIENT_decode_struct_ScanAttributes_from_output ( skipped_attributes,
						zero_terminator, trpc_version, output, output_index, 1, 6, server_handle, enc_type );
				}
			}
			if ( output_index != output_length ) {
				System.err.println("SCAN_getScanPageInfo: ERROR: output_index "+output_index+" != output_length "+output_length);
                return_value = -3;
			}
		}
		} //synchronized
		return return_value;
	}  // end of blocking call
	private int trpc_blocking_SCAN_getScanPageInfo_fingerprint=-1; 

/**
 *	Harmony Scanning interface.
 *    To cancel an outstanding async request, use the cancel method in the HarmonyNBTicket object.
 *
 */

    /**
     * Worker that performs one getScanPageInfo request and reports its status through the ticket
     * it was given. It uses the bridge when trpc_use_backwards is nonzero, and the tRPC call
     * otherwise.
     */
    public class trpc_nonblocking_SCAN_getScanPageInfo extends Thread {
        HarmonySessionHandle handle;
        int job_id;
        int page;
        ScanAttributes[] pp_attributes;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_SCAN_getScanPageInfo(HarmonySessionHandle handle, int job_id, int page, ScanAttributes[] pp_attributes, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SCAN_getScanPageInfo_thread");
            this.handle = handle;
            this.job_id = job_id;
            this.page = page;
            this.pp_attributes = pp_attributes;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Drops the references once the request has finished, so a thread object that is still
         * held does not keep the session, result array or ticket reachable.
         */
        public void free() {
            handle = null;
            pp_attributes = null;
            nbticket = null;
        }

        public void run() {
            int status = 0;

            if (trpc_use_backwards == 0) {
                status = trpc_blocking_SCAN_getScanPageInfo(handle, job_id, page, pp_attributes, nbticket);
            } else {
                BridgeSCAN b = new BridgeSCAN();
                status = b.getScanPageInfo(handle, job_id, page, pp_attributes, nbticket);
            }
            // The status is handed to the ticket before free() clears it. Both the synchronous
            // wrapper and asynchronous callers read the result from there.
            if (nbticket != null) {
                nbticket.finished(status);
            }

            this.free();
        }
    }

    /**
     * Returns the attributes of a scanned page.
     *
     * <p>To specify an Asynchronous mode of operation, pass in a
     * HarmonyNBTicket; with a null ticket the call blocks until it completes.
     *
     * @param handle A pointer to the current open session handle
     * @param job_id Job_id of the scan job.
     * @param page page number
     * @param pp_attributes Pointer to morphable structure describing page
     * attributes
     * @param nbticket ticket for an asynchronous call, or null to block
     * @return error values describing the result
     */
    public int getScanPageInfo(HarmonySessionHandle handle, int job_id, int page, ScanAttributes[] pp_attributes, HarmonyNBTicket nbticket) {
        // Returns the call's status when blocking, and 0 when the request was only queued with a
        // caller ticket.
        int ret = 0;
        int trpc_use_backwards = 0;
        int errval = 0;


        // A server handle flagged as backwards routes every path through BridgeSCAN instead of
        // tRPC.
        if (handle.server_handle != null) {
            if (handle.server_handle.backwards == true) {
                trpc_use_backwards = 1;
            }
        }
        if (errval != 0) {
        } else if (nbticket == null) {
            // A blocking call on a backwards server goes straight to the bridge on the caller's
            // thread, with no worker thread.
            if (trpc_use_backwards != 0) {
                BridgeSCAN b = new BridgeSCAN();
                ret = b.getScanPageInfo(handle, job_id, page, pp_attributes, nbticket);
            } else {

                // Run the call on a worker thread and wait for its result
                HarmonyNBTicket synch_ticket = new HarmonyNBTicket();
                trpc_nonblocking_SCAN_getScanPageInfo caller_thread = new trpc_nonblocking_SCAN_getScanPageInfo(handle,
                        job_id,
                        page,
                        pp_attributes,
                        synch_ticket,
                        trpc_use_backwards);
                caller_thread.start();

                // Waits for the worker to call finished(). The status is then read back from the
                // ticket as actual_error1[0], so the result is the worker's status and not the
                // value of ret.
                synch_ticket.block();
                synch_ticket.cancel();

                double[] progress1 = new double[1];
                int[] reqpage1 = new int[1];
                int[] actual_error1 = new int[1];

                synch_ticket.check_progress(progress1, reqpage1, actual_error1);

                ret = actual_error1[0];


            }

        } else {
            // In asynchronous mode this method always returns 0, and the real status arrives later
            // through nbticket. This path needs handle.server_handle to be non-null because it
            // queues the thread there.
            ret = 0;
            // The ticket is tied to the server handle before the thread is queued, so it is
            // already set when the worker reports.
            nbticket.server_handle = handle.server_handle;

            trpc_nonblocking_SCAN_getScanPageInfo caller_thread = new trpc_nonblocking_SCAN_getScanPageInfo(handle,
                    job_id,
                    page,
                    pp_attributes,
                    nbticket,
                    trpc_use_backwards);

            handle.server_handle.addFunction(caller_thread);
        }
        return ret;
    }

//----------------------------------------------------------------------------------
// HarmonySCAN.getScanPageInfo - END
//----------------------------------------------------------------------------------
    public int trpc_blocking_SCAN_getScanPageInfoInMailbox(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int job_id, int page, ScanAttributes[] pp_attributes, HarmonyNBTicket nbticket) {
        int ret = 0;
        int input_item_offset = 0;
        int input_size = 0;
        int output_item_offset = 0;
        int output_size = 0;
        byte[] input_buf = null;
        byte[] output_buf = null;
        int errval = 0;
        int present_tag = 0x10;
        int skip_trpc_call = 0;
        String name_md5 = "deb7af7d6eb07ad06237588c6417a30b";
        String fingerprint_md5 = "fe7195b76782c511e16752b75d5ec5b8";

        if (handle.server_handle == null) {
            return -12;
        }
        // One-time lookup of how data is exchanged with the server for this function.
        if (trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint == -1) {
            trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(name_md5, fingerprint_md5);
        }
        if (trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint == 0) {
            return -99;
        }
        // A result of -2 puts the cache back to -1, so the next call looks it up again. This call
        // still goes ahead, sending the body hash.
        if (trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint == -2) {
            trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint = -1;
        }


        // The fish counter, version and encrypt settings are read, and the request is encoded,
        // sent and decoded, all under one lock. Concurrent calls on the same server handle
        // therefore cannot interleave counter or encryption state.
        synchronized (handle.server_handle.fish_state_mutex) {
            long fish_counter = 0;
            fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);

            int encrypt = 0;
            int trpc_version = 0;
            trpc_version = handle.server_handle.trpc_version;
            encrypt = handle.server_handle.encrypt;

            boolean zero_terminate = true;
            zero_terminate = handle.server_handle.zero_terminator;

            // Each string takes one marker byte plus its bytes plus a terminator. For example,
            // mailbox "ab" and password "xyz" give 4+1+3+1+4+4+4+1 = 22 bytes. A null string takes
            // only its 1-byte marker.
            input_size = 0;

            //Compute size of input_size by adding size of each variable. 
            // For records allocate only present_tag of one byte
            input_size += 4;    //page
            input_size += 1;
            if (mailbox != null) {
                input_size += EFRPCUtility.bytestrlen(mailbox) + 1;
            }
            input_size += 1;
            if (password != null) {
                input_size += EFRPCUtility.bytestrlen(password) + 1;
            }

            input_size += 4; //job_id
            input_size += 4; //secure handle
            input_size += 1; // Attribute present_tag
           if (input_size > 0)
            {
                input_buf = new byte[input_size]; // Set space aside to hold RPC parameters
            }

            // The marker tells the server whether the caller supplied a result array: 0x10 means
            // yes, 0 means no.
            if (pp_attributes == null) {
                input_buf[input_item_offset++] = 0x0;
            } else {
                input_buf[input_item_offset++] = (byte) present_tag;
            }
            EFRPCUtility.int32ToBuffer(input_buf, input_item_offset, page, trpc_version, handle.server_handle, encrypt);
            input_item_offset += 4;
            EFRPCUtility.int32ToBuffer(input_buf, input_item_offset, job_id, trpc_version, handle.server_handle, encrypt);
            input_item_offset += 4;

            if (password == null) {
                input_buf[input_item_offset++] = 0x0;
            } else {
                input_buf[input_item_offset++] = (byte) present_tag;
                int strlen = EFRPCUtility.bytestrlen(password);
                System.arraycopy(password, 0, input_buf, input_item_offset, strlen);

                // From version 12 every string is encrypted. Versions 10 and 11 encrypt only when
                // encrypt is 1, and older versions never do. Either way the string uses strlen+1
                // bytes, so the size computed above still holds.
                if (trpc_version >= 10 && ((trpc_version < 12) ? encrypt : 1) == 1) {
                    // The terminator is written before encrypting, so the loop also encrypts the
                    // terminator byte.
                    input_buf[input_item_offset + strlen] = 0;

                    // Encrypt the string and its terminator
                    for (int k = input_item_offset; k < (input_item_offset + strlen + 1); k++) {
                        input_buf[k] = EFRPCUtility.encryptByte(input_buf[k], handle.server_handle);
                    }

                    input_item_offset += (strlen + 1);
                } else {
                    input_item_offset += strlen;

                    // Add zero terminator
                    input_buf[input_item_offset++] = 0;
                }
            }

            if (mailbox == null) {
                input_buf[input_item_offset++] = 0x0;
            } else {
                input_buf[input_item_offset++] = (byte) present_tag;
                int strlen = EFRPCUtility.bytestrlen(mailbox);
                System.arraycopy(mailbox, 0, input_buf, input_item_offset, strlen);

                if (trpc_version >= 10 && ((trpc_version < 12) ? encrypt : 1) == 1) {
                    input_buf[input_item_offset + strlen] = 0;

                    // Encrypt the string and its terminator
                    for (int k = input_item_offset; k < (input_item_offset + strlen + 1); k++) {
                        input_buf[k] = EFRPCUtility.encryptByte(input_buf[k], handle.server_handle);
                    }

                    input_item_offset += (strlen + 1);
                } else {
                    input_item_offset += strlen;

                    // Add zero terminator
                    input_buf[input_item_offset++] = 0;
                }
            }

            EFRPCUtility.int32ToBuffer(input_buf, input_item_offset, handle.secure_handle, trpc_version, handle.server_handle, encrypt);
            input_item_offset += 4;
           // A size mismatch is only logged here, and the request is still sent as built.
           if (input_item_offset != input_size) {
                System.err.println("SCAN_getScanPageInfoInMailbox: ERROR: input_index " + input_item_offset + " != input_length " + input_size);
            }

            int[] trpc_call_status = new int[1];
            trpc_call_status[0] = 0;



            // Once the length holder is negative, the send is skipped and the value flows into the
            // error mapping below. A missing socket maps to -12, the same code returned for a
            // missing server handle.
            if (skip_trpc_call != 0) {
                trpc_call_status[0] = -89;
                output_buf = null;
            }

            if (handle.server_handle.m_socket == null) {
                trpc_call_status[0] = -88;
                output_buf = null;
            }

            if (trpc_call_status[0] == 0) {
                // This will stream any actual data associated with the send
if (trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint == 1)
{
// the sender knows the remote fingerprint
output_buf = handle.server_handle.m_socket.trpc_call("SCAN_getScanPageInfoInMailbox",
                        input_buf,
                        trpc_call_status,
                        trpc_version,
                        1, // 0 is use MD5, 1 is use fingerprint 
                        4001, // DRV_SCAN_MODULE
                        handle.server_handle.timeout,
                        0,
                        fish_counter,
                        "match",
                        nbticket);
}
else
{
                        output_buf = handle.server_handle.m_socket.trpc_call("SCAN_getScanPageInfoInMailbox",
                        input_buf,
                        trpc_call_status,
                        trpc_version,
                        1, // 0 is use MD5, 1 is use fingerprint 
                        4001, // DRV_SCAN_MODULE
                        handle.server_handle.timeout,
                        0,
                        fish_counter,
                        fingerprint_md5,
                        nbticket);
}
            }


            // A null reply with a nonnegative length is treated as -1030, which maps to -10.
            if (output_buf != null) {
                output_size = output_buf.length;
            } else {
                if (trpc_call_status[0] >= 0) {
                    trpc_call_status[0] = -1030;
                }
            }

            // Maps negative transport codes to this API's error codes; any code not listed becomes
            // -100. output_size takes the negative value, so the decoding below is skipped and
            // errval keeps the mapped code.
            if (trpc_call_status[0] < 0) {
               switch (trpc_call_status[0]) {
                    case -2:
                        errval = -2;
                        break;
                    case -4:
                        errval = -99;
                        break;
                    case -87:
                        errval = -24;
                        break;
                    case -1030:
                        errval = -10;
                        break;
                    case -1035:
                        errval = -60;
                        break;
                    case -1027:
                        errval = -103;
                        break;
                    case -90:
                        errval = -102;
                        break;
                    case -89:
                        errval = -41;
                        break;
                    case -88:
                        errval = -12;
                        break;
                    default:
                        errval = -100;
                        break;
                }
                output_size = trpc_call_status[0];
            }


            if (output_size >= 0) {
                // The first four bytes of the reply are the server's status for the call. It
                // becomes the return value unless the length check below replaces it.
                errval = EFRPCUtility.bufferToint32(output_buf, output_item_offset, trpc_version, handle.server_handle, encrypt);
                output_item_offset += 4;

                // A zero marker means no attributes follow
                if (pp_attributes != null) {
                    // A zero byte means no attributes follow, and the caller's slot is set to
                    // null. Any other value means a structure follows, and decoding it returns the
                    // next offset.
                    if (output_buf[output_item_offset++] == 0x0) {
                        pp_attributes[0] = null;
                    } else {
                        pp_attributes[0] = new ScanAttributes();

                        output_item_offset = pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0], zero_terminate, trpc_version, output_buf, output_item_offset, 0, 6, handle.server_handle, encrypt);
                    }
                } else {
                    if (output_buf[output_item_offset++] != 0x0) {

                        output_item_offset = pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0], zero_terminate, trpc_version, output_buf, output_item_offset, 1, 6, handle.server_handle, encrypt);
                    }
                }

                // Every byte of the reply must be consumed. If any are left over or overrun, -3
                // replaces the server's status.
                if (output_item_offset != output_size) {
                    System.err.println("SCAN_getScanPageInfoInMailbox: ERROR: output_index " + output_item_offset + " != output_length " + output_size);
                    errval = -3;
                }
            }


        } // END synchronized for FISH
        ret = errval;
        return ret;
    }

//----------------------------------------------------------------------------------
// HarmonySCAN.trpc_blocking_SCAN_getScanPageInfoInMailbox - END
//----------------------------------------------------------------------------------
// HarmonySCAN.trpc_blocking_SCAN_getScanPageInfoInMailbox - FINGERPRINT
//----------------------------------------------------------------------------------
    private int trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint = -1;

//----------------------------------------------------------------------------------
// HarmonySCAN.trpc_blocking_SCAN_getScanPageInfoInMailbox - FINGERPRINT END
//----------------------------------------------------------------------------------	
    // ----------- trpc_nonblocking_SCAN_getScanPageInfoInMailbox -----------------------
    public class trpc_nonblocking_SCAN_getScanPageInfoInMailbox extends Thread {
        HarmonySessionHandle handle;
        byte[] mailbox;
        byte[] password;
        int job_id;
        int page;
        ScanAttributes[] pp_attributes;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_SCAN_getScanPageInfoInMailbox(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int job_id, int page, ScanAttributes[] pp_attributes, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SCAN_getScanPageInfoInMailbox_thread");
            this.handle = handle;
            this.mailbox = mailbox;
            this.password = password;
            this.job_id = job_id;
            this.page = page;
            this.pp_attributes = pp_attributes;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Also clears the mailbox and password references once the request is done.
         */
        public void free() {
            handle = null;
            mailbox = null;
            password = null;
            pp_attributes = null;
            nbticket = null;
        }

        public void run() {
            int status = 0;

            if (trpc_use_backwards == 0) {
                status = trpc_blocking_SCAN_getScanPageInfoInMailbox(handle, mailbox, password, job_id, page, pp_attributes, nbticket);
            } else {
                BridgeSCAN b = new BridgeSCAN();
                status = b.getScanPageInfoInMailbox(handle, mailbox, password, job_id, page, pp_attributes, nbticket);
            }
            // The status goes to the ticket before free(), because the waiting caller reads it
            // from there.
            if (nbticket != null) {
                nbticket.finished(status);
            }

            this.free();
        }
    }
// ----------- trpc_nonblocking_SCAN_getScanPageInfoInMailbox -----------------------   
//----------------------------------------------------------------------------------
// HarmonySCAN.trpc_nonblocking_SCAN_getScanPageInfoInMailbox
//----------------------------------------------------------------------------------

    /**
     * Returns the attributes of a scanned page of a job in the given mailbox.
     *
     * <p>To specify an Asynchronous mode of operation, pass in a
     * HarmonyNBTicket; with a null ticket the call blocks until it completes.
     */
    public int getScanPageInfoInMailbox(HarmonySessionHandle sessionhandle, byte[] mailbox, byte[] password, int job_id, int page, ScanAttributes[] pp_attributes, HarmonyNBTicket nbticket) {
        int ret = 0;
        int trpc_use_backwards = 0;
        int errval = 0;
        if (sessionhandle.server_handle != null) {
            if (sessionhandle.server_handle.backwards == true) {
                trpc_use_backwards = 1;
            }
        }
        if (errval != 0) {
        } else if (nbticket == null) {
            if (trpc_use_backwards != 0) {
                BridgeSCAN b = new BridgeSCAN();
                ret = b.getScanPageInfoInMailbox(sessionhandle, mailbox, password, job_id, page, pp_attributes, nbticket);
            } else {
                // Run the call on a worker thread and wait for its result
                HarmonyNBTicket synch_ticket = new HarmonyNBTicket();
                trpc_nonblocking_SCAN_getScanPageInfoInMailbox caller_thread = new trpc_nonblocking_SCAN_getScanPageInfoInMailbox(sessionhandle, mailbox, password, job_id, page, pp_attributes, synch_ticket, trpc_use_backwards);
                caller_thread.start();
                // The worker's ticket is the only route for the status back to this thread. It is
                // read after block() returns.
                synch_ticket.block();
                synch_ticket.cancel();
                double[] progress1 = new double[1];
                int[] reqpage1 = new int[1];
                int[] actual_error1 = new int[1];
                synch_ticket.check_progress(progress1, reqpage1, actual_error1);
                ret = actual_error1[0];
            }
        } else {
            ret = 0;
            nbticket.server_handle = sessionhandle.server_handle;
            trpc_nonblocking_SCAN_getScanPageInfoInMailbox caller_thread = new trpc_nonblocking_SCAN_getScanPageInfoInMailbox(sessionhandle, mailbox, password, job_id, page, pp_attributes, nbticket, trpc_use_backwards);
            sessionhandle.server_handle.addFunction(caller_thread);
        }
        return ret;
    }
//----------------------------------------------------------------------------------
//HarmonySCAN.getScanPageInfoInMailbox - END
//----------------------------------------------------------------------------------
//----------------------------------------------------------------------------------
// HarmonySCAN.trpc_blocking_SCAN_getScanThumbInfo - BEGIN
//----------------------------------------------------------------------------------

    public int trpc_blocking_SCAN_getScanThumbInfo(HarmonySessionHandle handle, int job_id, int page, ScanAttributes[] pp_attributes, HarmonyNBTicket nbticket) {
        int ret = 0;
        int input_item_offset = 0;
        int input_size = 0;
        int output_item_offset = 0;
        int output_size = 0;
        byte[] input_buf = null;
        byte[] output_buf = null;
        int errval = 0;
        int present_tag = 0x10;
        int skip_trpc_call = 0;
        String name_md5 = "cd6e70ca416370458a3a0c6af3decb26";
        String fingerprint_md5 = "d9c11202a77f836eab95c932a1f83698";

        if (handle.server_handle == null) {
            return -12;
        }
        // One-time lookup of how data is exchanged with the server for this function.
        if (trpc_blocking_SCAN_getScanThumbInfo_fingerprint == -1) {
            trpc_blocking_SCAN_getScanThumbInfo_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(name_md5, fingerprint_md5);
        }
        if (trpc_blocking_SCAN_getScanThumbInfo_fingerprint == 0) {
            return -99;
        }
        if (trpc_blocking_SCAN_getScanThumbInfo_fingerprint == -2) {
            trpc_blocking_SCAN_getScanThumbInfo_fingerprint = -1;
        }


        // Encoding, the call and decoding share the server handle's lock with the other tRPC
        // calls, so the counter and encryption state stay consistent.
        synchronized (handle.server_handle.fish_state_mutex) {
            long fish_counter = 0;
            fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);

            int encrypt = 0;
            int trpc_version = 0;
            trpc_version = handle.server_handle.trpc_version;
            encrypt = handle.server_handle.encrypt;

            boolean zero_terminate = true;
            zero_terminate = handle.server_handle.zero_terminator;

            input_size = 0;

            //Compute size for input_size by adding the size for each variable. 
            // For records allocate only 1 byte as present_tag. 
            input_size += 4;    //page
            input_size += 4; //job_id
            input_size += 4; //secure handle
            input_size += 1; // Attribute present_tag

            if (input_size > 0) {
                input_buf = new byte[input_size]; // Set space aside to hold RPC parameters
            }



            if (pp_attributes == null) {
                input_buf[input_item_offset++] = 0x0;
            } else {
                input_buf[input_item_offset++] = (byte) present_tag;
            }
            EFRPCUtility.int32ToBuffer(input_buf, input_item_offset, page, trpc_version, handle.server_handle, encrypt);
            input_item_offset += 4;
            EFRPCUtility.int32ToBuffer(input_buf, input_item_offset, job_id, trpc_version, handle.server_handle, encrypt);
            input_item_offset += 4;


            EFRPCUtility.int32ToBuffer(input_buf, input_item_offset, handle.secure_handle, trpc_version, handle.server_handle, encrypt);
            input_item_offset += 4;


           if (input_item_offset != input_size) {
                System.err.println("SCAN_getScanThumbInfo: ERROR: input_index " + input_item_offset + " != input_length " + input_size);
            }

            int[] trpc_call_status = new int[1];
            trpc_call_status[0] = 0;



            if (skip_trpc_call != 0) {
                trpc_call_status[0] = -89;
                output_buf = null;
            }

            if (handle.server_handle.m_socket == null) {
                trpc_call_status[0] = -88;
                output_buf = null;
            }

            if (trpc_call_status[0] == 0) {
                // This will stream any actual data associated with the send
if (trpc_blocking_SCAN_getScanThumbInfo_fingerprint == 1)
{
// the sender knows the remote fingerprint
output_buf = handle.server_handle.m_socket.trpc_call("SCAN_getScanThumbInfo",
                        input_buf,
                        trpc_call_status,
                        trpc_version,
                        1, // 0 is use MD5, 1 is use fingerprint 
                        4001, // DRV_SCAN_MODULE
                        handle.server_handle.timeout,
                        0,
                        fish_counter,
                        "match",
                        nbticket);
}
else
{
                        output_buf = handle.server_handle.m_socket.trpc_call("SCAN_getScanThumbInfo",
                        input_buf,
                        trpc_call_status,
                        trpc_version,
                        1, // 0 is use MD5, 1 is use fingerprint 
                        4001, // DRV_SCAN_MODULE
                        handle.server_handle.timeout,
                        0,
                        fish_counter,
                        fingerprint_md5,
                        nbticket);
}
            }


            if (output_buf != null) {
                output_size = output_buf.length;
            } else {
                if (trpc_call_status[0] >= 0) {
                    trpc_call_status[0] = -1030;
                }
            }

            // Maps transport codes exactly as the mailbox variant does, and unlisted codes become
            // -100.
            if (trpc_call_status[0] < 0) {
                switch (trpc_call_status[0]) {
                    case -2:
                        errval = -2;
                        break;
                    case -4:
                        errval = -99;
                        break;
                    case -87:
                        errval = -24;
                        break;
                    case -90:
                        errval = -102;
                        break;
                    case -1030:
                        errval = -10;
                        break;
                    case -1035:
                        errval = -60;
                        break;
                    case -1027:
                        errval = -103;
                        break;
                    case -89:
                        errval = -41;
                        break;
                    case -88:
                        errval = -12;
                        break;
                    default:
                        errval = -100;
                        break;
                }
                output_size = trpc_call_status[0];
            }


            if (output_size >= 0) {
                // The server's status leads the reply. A byte-count mismatch after decoding
                // overrides it with -3.
                errval = EFRPCUtility.bufferToint32(output_buf, output_item_offset, trpc_version, handle.server_handle, encrypt);
                output_item_offset += 4;

                // A zero marker means no attributes follow
                if (pp_attributes != null) {
                    if (output_buf[output_item_offset++] == 0x0) {
                        pp_attributes[0] = null;
                    } else {
                        pp_attributes[0] = new ScanAttributes();

                        output_item_offset = pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0], zero_terminate, trpc_version, output_buf, output_item_offset, 0, 6, handle.server_handle, encrypt);
                    }
                } else {
                    if (output_buf[output_item_offset++] != 0x0) {

                        output_item_offset = pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0], zero_terminate, trpc_version, output_buf, output_item_offset, 1, 6, handle.server_handle, encrypt);
                    }
                }

                if (output_item_offset != output_size) {
                    System.err.println("SCAN_getScanThumbInfo: ERROR: output_index " + output_item_offset + " != output_length " + output_size);
                    errval = -3;
                }
            }


        } // END synchronized for FISH
        ret = errval;
        return ret;
    }

//----------------------------------------------------------------------------------
// HarmonySCAN.trpc_blocking_SCAN_getScanThumbInfo - END
//----------------------------------------------------------------------------------
// HarmonySCAN.trpc_blocking_SCAN_getScanThumbInfo - FINGERPRINT
//----------------------------------------------------------------------------------
    private int trpc_blocking_SCAN_getScanThumbInfo_fingerprint = -1;

    //----------------------------------------------------------------------------------
// HarmonySCAN.trpc_blocking_SCAN_getScanThumbInfo - FINGERPRINT END
//----------------------------------------------------------------------------------


// ----------- trpc_nonblocking_SCAN_getScanThumbInfo -----------------------
    public class trpc_nonblocking_SCAN_getScanThumbInfo extends Thread {
        HarmonySessionHandle handle;
        int job_id;
        int page;
        ScanAttributes[] pp_attributes;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_SCAN_getScanThumbInfo(HarmonySessionHandle handle, int job_id, int page, ScanAttributes[] pp_attributes, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SCAN_getScanThumbInfo_thread");
            this.handle = handle;
            this.job_id = job_id;
            this.page = page;
            this.pp_attributes = pp_attributes;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            handle = null;
            pp_attributes = null;
            nbticket = null;
        }

        public void run() {
            int status = 0;

            if (trpc_use_backwards == 0) {
                status = trpc_blocking_SCAN_getScanThumbInfo(handle, job_id, page, pp_attributes, nbticket);
            } else {
                BridgeSCAN b = new BridgeSCAN();
                status = b.getScanThumbInfo(handle, job_id, page, pp_attributes, nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(status);
            }

            this.free();
        }
    }

// ----------- trpc_nonblocking_SCAN_getScanThumbInfo -----------------------   



	/**
	 * Runs SCAN_getScanThumbInfo. With no ticket the call blocks: in backwards mode it goes
	 * straight through the bridge, otherwise a worker thread is started and this thread waits on a
	 * private ticket. With a ticket it is queued on the server handle and 0 is returned at once,
	 * the real status arriving through the ticket.
	 */
	public int getScanThumbInfo(
		HarmonySessionHandle handle,
		int job_id,
		int page,
		ScanAttributes[] pp_attributes,
		HarmonyNBTicket nbticket)
	{
		int status=0;
		Object blocking_call=null;
		boolean trpc_use_backwards=false;
		// Backwards mode is read from the server handle; with no server handle the normal path is
		// taken.
		if (handle.server_handle!=null) {
			if (handle.server_handle.backwards) trpc_use_backwards=true;
		}
		boolean trpc_use_azure=false;

		if (!trpc_use_azure) {
			if (nbticket==null) {
				if (trpc_use_backwards) {
					BridgeSCAN bridge=new BridgeSCAN();
					status=bridge.getScanThumbInfo(handle, job_id, page, pp_attributes, nbticket);
				} else {
					HarmonyNBTicket blocking_ticket=new HarmonyNBTicket();
					trpc_nonblocking_SCAN_getScanThumbInfo nb_function=
						new trpc_nonblocking_SCAN_getScanThumbInfo(
							handle, job_id, page, pp_attributes, blocking_ticket, trpc_use_backwards?1:0);
					nb_function.start();
					// The private ticket is cancelled after the wait returns, and the worker's
					// status is then read back from it through check_progress.
					blocking_ticket.block();
					blocking_ticket.cancel();
					blocking_call=null;
					double[] complete_out=new double[1];
					int[] stage_out=new int[1];
					int[] status_out=new int[1];
					blocking_ticket.check_progress(complete_out, stage_out, status_out);
					blocking_call=null;
					status=status_out[0];
				}
			} else {
				// nonblocking request
				status=0;
				// The ticket is tied to the server handle before the work is queued, so it can be
				// followed or cancelled through that server.
				nbticket.server_handle=handle.server_handle;
				trpc_nonblocking_SCAN_getScanThumbInfo nb_function=
					new trpc_nonblocking_SCAN_getScanThumbInfo(
						handle, job_id, page, pp_attributes, nbticket, trpc_use_backwards?1:0);
				handle.server_handle.addFunction(nb_function);
				blocking_call=null;
			}
		}
		return status;
	}

	/** blocking function for transport only
	 one time function: trpc named SCAN_getScanThumbInfoInMailbox.
	 @param mailbox mailbox name
	 @param password mailbox password
	 @param job_id job identifier
	 @param page page of the scan file
	 @param pp_attributes receives the attributes of the requested page
	 @return status code
	 */
	public int trpc_blocking_SCAN_getScanThumbInfoInMailbox(
		HarmonySessionHandle handle,
		byte[] mailbox,
		byte[] password,
		int job_id,
		int page,
		ScanAttributes[] pp_attributes,
		HarmonyNBTicket nbticket)
	{
        String name_md5="74c1aad993dc41f96eb153a6b7415a2e";		// code hash
        String fingerprint_md5="f2d06c900d942484fc55b80af96d3627";		// fish codehash
		byte[] input=null, output=null;
		int return_value=0;			// object to be returned
		int input_length=0;	// length of input buffer - write
		int output_length=0;	// length of output buffer - returned
		int input_index=0;			// index in the buffer
		int output_index=0;			// index in the buffer
		int trpc_version=0;
		int request_cancelled=0;
		if (name_md5!=null) {
			// check the fingerprint
			if (trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint==-1 && handle.server_handle!=null) {
				trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint=handle.server_handle.trpc_client_fingerprint_lookup(name_md5,fingerprint_md5);
			}
			if (trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint==0) {
				return -99;
			}
			if (trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint==(-2)) {
				trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint=-1;
			}
		}
		// check server connection
		if (handle.server_handle==null) return -12;
		// Serialization and the call hold the server's fish_state_mutex, so the fish counter read
		// here stays in step with the request it is sent with, and calls on one server handle run
		// one at a time.
		synchronized (handle.server_handle.fish_state_mutex) {
			long m_fish_counter=EFRPCUtility.getFishCounter(handle.server_handle);
			trpc_version=handle.server_handle.trpc_version;
			// structure start
			int my_encrypt=handle.server_handle.encrypt;
			boolean zero_terminator=handle.server_handle.zero_terminator;
			// get the length to be sent to the server
			input_length+=4; // secure handle
			input_length+=1;	// pp_attributes flag
			input_length++; // password flag
			if (password!=null) {
				int loc_len=EFRPCUtility.bytestrlen(password);
				// Each string costs its length plus one terminator byte, whether or not it is
				// encrypted later, so the buffer size does not depend on the encryption mode.
				input_length+=loc_len+1;	// string + terminator
			}
			input_length++; // mailbox flag
			if (mailbox!=null) {
				int loc_len=EFRPCUtility.bytestrlen(mailbox);
				input_length+=loc_len+1;	// string + terminator
			}
			input_length+=4; // page
			input_length+=4; // job_id
			if (input_length>0) {
				input=new byte[input_length];
			}
			if (pp_attributes!=null) {
				// A nonzero flag byte (16) tells the server a value follows; 0 means the argument
				// is null and nothing follows it.
				input[input_index]=16;	// pp_attributes
				input_index++;
			} else {
				input[input_index]=0;
				input_index++;
			}
			// serialize input
			EFRPCUtility.int32ToBuffer(input,input_index,page,trpc_version,handle.server_handle,my_encrypt);
			input_index+=4;
			EFRPCUtility.int32ToBuffer(input,input_index,job_id,trpc_version,handle.server_handle,my_encrypt);
			input_index+=4;
			if (password==null) {
				input[input_index]=0;
				input_index++;
			} else {
				input[input_index]=16;
				input_index++;
				int password_len=EFRPCUtility.bytestrlen(password);
				System.arraycopy(password,0,input,input_index,password_len);
				// Strings are encrypted from protocol version 12 on, and also in versions 10 and
				// 11 when the session has encryption switched on; below 10 they always go out as
				// plain text.
				if (trpc_version>=10 && (trpc_version>=12 || my_encrypt==1)) {
					// encrypt the string including its terminator
					input[input_index+password_len]=0;
					for (int i=input_index;i<input_index+password_len+1;i++) {
						input[i]=EFRPCUtility.encryptByte(input[i],handle.server_handle);
					}
					input_index+=password_len+1;
				} else {
					// plain string followed by a null terminator
					input_index+=password_len;
					input[input_index]=0;
					input_index++;
				}
			}
			if (mailbox==null) {
				input[input_index]=0;
				input_index++;
			} else {
				input[input_index]=16;
				input_index++;
				int mailbox_len=EFRPCUtility.bytestrlen(mailbox);
				System.arraycopy(mailbox,0,input,input_index,mailbox_len);
				if (trpc_version>=10 && (trpc_version>=12 || my_encrypt==1)) {
					// encrypt the string including its terminator
					input[input_index+mailbox_len]=0;
					for (int i=input_index;i<input_index+mailbox_len+1;i++) {
						input[i]=EFRPCUtility.encryptByte(input[i],handle.server_handle);
					}
					input_index+=mailbox_len+1;
				} else {
					// plain string followed by a null terminator
					input_index+=mailbox_len;
					input[input_index]=0;
					input_index++;
				}
			}
			// The secure handle is always the last field of the request.
			EFRPCUtility.int32ToBuffer(input,input_index,handle.secure_handle,trpc_version,handle.server_handle,my_encrypt);
			input_index+=4;
			// structure end
			if (input_index!=input_length) {
				System.err.println("SCAN_getScanThumbInfoInMailbox: ERROR: input_index "+input_index+" != input_length "+input_length);
			}
			// do the typical function call
			int trpc_status[]=new int[1];
			trpc_status[0]=0;

			if (request_cancelled!=0) {
				trpc_status[0]=-89;
				output=null;
			}

			// With no socket the status becomes -88, which is reported as -12.
			if (handle.server_handle.m_socket==null) {
				trpc_status[0]=-88;
				output=null;
			}
			if (trpc_status[0]==0) {
				// A fingerprint of 1 sends "match" in place of the second hash; any other value
				// sends the hash itself.
				if (trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint==1) {
					output=handle.server_handle.m_socket.trpc_call(
						"SCAN_getScanThumbInfoInMailbox",
						input,
						trpc_status,
						trpc_version,
						1,
						4001,
						handle.server_handle.timeout,	// timeout during wait
						0,
						m_fish_counter,
						"match",
						nbticket
						);
				} else {
					output=handle.server_handle.m_socket.trpc_call(
						"SCAN_getScanThumbInfoInMailbox",
						input,
						trpc_status,
						trpc_version,
						1,
						4001,
						handle.server_handle.timeout,		// timeout during wait
						0,
						m_fish_counter,
						fingerprint_md5,
						nbticket
						);
				}
			}
			if (output!=null) {
				output_length=output.length;
			} else if (trpc_status[0]>=0) {
				trpc_status[0]=-1030;
			}
			// translation of some errors
			if (trpc_status[0]<0) {
				// error returns might convert to something else
				output_length=trpc_status[0];
				if (output_length==-2) {
					return_value=-2;
				} else if (output_length==-4) {
					return_value=-99;
				} else if (output_length==-90) {
					return_value=-102;
				} else if (output_length==-1027) {
					return_value=-103;
				} else if (output_length==-1030) {
					return_value=-10;
				} else if (output_length==-1035) {
					return_value=-60;
				} else if (output_length==-89) {
					return_value=-41;
				} else if (output_length==-88) {
					return_value=-12;
				} else if (output_length==-87) {
					return_value=-24;
				} else {
					// no specific translation for this error
					return_value=-100;
				}
			}
			// deserialize output
			if (output_length>=0) {
				// The first four bytes of a reply are the server's own return value, which
				// replaces the status; then comes a one-byte flag saying whether attributes
				// follow.
				return_value=EFRPCUtility.bufferToint32(output,output_index,trpc_version,handle.server_handle,my_encrypt);
				output_index+=4;
				if (pp_attributes!=null) {
					if (output[output_index++]==0) {
						pp_attributes[0]=null;
					} else {
						pp_attributes[0]=new ScanAttributes();
						output_index=pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(
							pp_attributes[0],
							zero_terminator,
							trpc_version,
							output,
							output_index,
							0,
							6,
							handle.server_handle,
							my_encrypt);
					}
				} else {
					if (output[output_index++]!=0) {
						output_index=pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(
							pp_attributes[0],
							zero_terminator,
							trpc_version,
							output,
							output_index,
							1,
							6,
							handle.server_handle,
							my_encrypt);
					}
				}
				// structure end
				if (output_index!=output_length) {
					System.err.println("SCAN_getScanThumbInfoInMailbox: ERROR: output_index "+output_index+" != output_length "+output_length);
					return_value=-3;
				}
			}
		}
		return return_value;
	}
	/**
	 * Per-instance cache of the fingerprint lookup: -1 means not yet looked up.
	 */
	private int trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint=-1;

	/** Runs SCAN_getScanThumbInfoInMailbox on its own thread and reports the result to the ticket.
		 */
	public static class trpc_nonblocking_SCAN_getScanThumbInfoInMailbox extends Thread 
	{
		private final HarmonySCAN scan;
		HarmonySessionHandle handle;
		byte[] mailbox;
		byte[] password;
		int job_id;
		int page;
		ScanAttributes[] pp_attributes;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_SCAN_getScanThumbInfoInMailbox(
			HarmonySCAN scan,
			HarmonySessionHandle trpc_handle,	
			byte[] trpc_mailbox,
			byte[] trpc_password,
			int trpc_job_id,
			int trpc_page,
			ScanAttributes[] trpc_pp_attributes,
			HarmonyNBTicket trpc_nbticket,
			int my_use_backwards) 
		{
			super("trpc_nonblocking_SCAN_getScanThumbInfoInMailbox_thread");
			this.scan = scan;
			handle=trpc_handle;	
			mailbox=trpc_mailbox;
			password=trpc_password;
			job_id=trpc_job_id;
			page=trpc_page;
			pp_attributes=trpc_pp_attributes;
			nbticket=trpc_nbticket;
			trpc_use_backwards=my_use_backwards;
		}
		public void free() 
		{
			handle=null;
			mailbox=null;
			password=null;
			pp_attributes=null;
			nbticket=null;

		}
		public void run() 
		{
			int status=0;
			// 0 sends the call over the transport; any other value sends it through the bridge.
			if (trpc_use_backwards==0) {
				status=scan.trpc_blocking_SCAN_getScanThumbInfoInMailbox(
					handle,
					mailbox,
					password,
					job_id,
					page,
					pp_attributes,
					nbticket
				);
			} else {
					BridgeSCAN bridge=new BridgeSCAN();
					status=bridge.getScanThumbInfoInMailbox(
					handle,
					mailbox,
					password,
					job_id,
					page,
					pp_attributes,
					nbticket
				);
			}
			// The ticket is finished before free() clears it.
			if (nbticket!=null) {
				nbticket.finished(status);
			}
			free();
		}

	}

		 /**
		  * Same blocking, bridge and queued paths as getScanThumbInfo, for a scan held in a
		  * mailbox; mailbox and password are passed on unchanged to the worker or bridge.
		  */
		 public int getScanThumbInfoInMailbox(
		HarmonySessionHandle handle,
		byte[] mailbox,
		byte[] password,
		int job_id,
		int page,
		ScanAttributes[] pp_attributes,
		HarmonyNBTicket nbticket)
	{
		int status=0;
		Object blocking_call=null;
		boolean trpc_use_backwards=false;
		if (handle.server_handle!=null) {
			if (handle.server_handle.backwards) trpc_use_backwards=true;
		}
		boolean trpc_use_azure=false;

		if (!trpc_use_azure) {
			if (nbticket==null) {
				if (trpc_use_backwards) {
					BridgeSCAN bridge=new BridgeSCAN();
					status=bridge.getScanThumbInfoInMailbox(handle, mailbox, password, job_id, page, pp_attributes, nbticket);
				} else {
					HarmonyNBTicket blocking_ticket=new HarmonyNBTicket();
					trpc_nonblocking_SCAN_getScanThumbInfoInMailbox nb_function=
						new trpc_nonblocking_SCAN_getScanThumbInfoInMailbox(
							this, handle, mailbox, password, job_id, page, pp_attributes, blocking_ticket, trpc_use_backwards?1:0);
					nb_function.start();
					// Waits for the worker to finish the private ticket, then reads the status
					// from it.
					blocking_ticket.block();
					blocking_ticket.cancel();
					blocking_call=null;
					double[] complete_out=new double[1];
					int[] stage_out=new int[1];
					int[] status_out=new int[1];
					blocking_ticket.check_progress(complete_out, stage_out, status_out);
					blocking_call=null;
					status=status_out[0];
				}
			} else {
				// nonblocking request
				status=0;
				// Ties the ticket to the server before queuing, as in getScanThumbInfo.
				nbticket.server_handle=handle.server_handle;
				trpc_nonblocking_SCAN_getScanThumbInfoInMailbox nb_function=
					new trpc_nonblocking_SCAN_getScanThumbInfoInMailbox(
						this, handle, mailbox, password, job_id, page, pp_attributes, nbticket, trpc_use_backwards?1:0);
				handle.server_handle.addFunction(nb_function);
				blocking_call=null;
			}
		}
		return status;
	}

	/** blocking call for transport only
	 one time function: trpc named SCAN_serverAttributes.
	 @param pp_attributes return parameter with the server attributes
	 @return status code
	 */
	public int trpc_blocking_SCAN_serverAttributes(
		HarmonySessionHandle handle,
		ScanAttributes[] pp_attributes,
		HarmonyNBTicket nbticket)
	{
        String name_md5="1262e494eaa46221dd84a41e36c1082f";		// code hash
        String fingerprint_md5="6bce2ea1855d9b2905894d573d72730e";		// fish codehash
		byte[] input=null, output=null;
		int return_value=0;			// object to be returned
		int input_length=0;	// length of input buffer - write
		int output_length=0;	// length of output buffer - returned
		int input_index=0;			// index in the buffer
		int output_index=0;			// index in the buffer
		int trpc_version=0;
		int request_cancelled=0;
		if (name_md5!=null) {
			// check the fingerprint
			if (trpc_blocking_SCAN_serverAttributes_fingerprint==-1 && handle.server_handle!=null) {
				trpc_blocking_SCAN_serverAttributes_fingerprint=handle.server_handle.trpc_client_fingerprint_lookup(name_md5,fingerprint_md5);
			}
			if (trpc_blocking_SCAN_serverAttributes_fingerprint==0) {
				return -99;
			}
			if (trpc_blocking_SCAN_serverAttributes_fingerprint==(-2)) {
				trpc_blocking_SCAN_serverAttributes_fingerprint=-1;
			}
		}
		// check server connection
		if (handle.server_handle==null) return -12;
		// Holds the server mutex for the whole exchange, as in the mailbox call.
		synchronized (handle.server_handle.fish_state_mutex) {
			long m_fish_counter=EFRPCUtility.getFishCounter(handle.server_handle);
			trpc_version=handle.server_handle.trpc_version;
			// structure start
			int my_encrypt=handle.server_handle.encrypt;
			boolean zero_terminator=handle.server_handle.zero_terminator;
			// get the length to be sent to the server
			input_length+=4; // secure handle
			input_length+=1;	// pp_attributes flag
			if (input_length>0) {
				input=new byte[input_length];
			}
			if (pp_attributes!=null) {
				input[input_index]=16;	// pp_attributes
				input_index++;
			} else {
				input[input_index]=0;
				input_index++;
			}
			EFRPCUtility.int32ToBuffer(input,input_index,handle.secure_handle,trpc_version,handle.server_handle,my_encrypt);
			input_index+=4;
			// structure end
			if (input_index!=input_length) {
				System.err.println("SCAN_serverAttributes: ERROR: input_index "+input_index+" != input_length "+input_length);
			}
			// do the typical function call
			int trpc_status[]=new int[1];
			trpc_status[0]=0;

			if (request_cancelled!=0) {
				trpc_status[0]=-89;
				output=null;
			}

			if (handle.server_handle.m_socket==null) {
				trpc_status[0]=-88;
				output=null;
			}
			if (trpc_status[0]==0) {
				if (trpc_blocking_SCAN_serverAttributes_fingerprint==1) {
					output=handle.server_handle.m_socket.trpc_call(
						"SCAN_serverAttributes",
						input,
						trpc_status,
						trpc_version,
						1,
						4001,
						handle.server_handle.timeout,	// timeout during wait
						0,
						m_fish_counter,
						"match",
						nbticket
						);
				} else {
					output=handle.server_handle.m_socket.trpc_call(
						"SCAN_serverAttributes",
						input,
						trpc_status,
						trpc_version,
						1,
						4001,
						handle.server_handle.timeout,		// timeout during wait
						0,
						m_fish_counter,
						fingerprint_md5,
						nbticket
						);
				}
			}
			if (output!=null) {
				output_length=output.length;
			} else if (trpc_status[0]>=0) {
				trpc_status[0]=-1030;
			}
			// translation of some errors
			if (trpc_status[0]<0) {
				// error returns might convert to something else
				output_length=trpc_status[0];
				if (output_length==-2) {
					return_value=-2;
				} else if (output_length==-4) {
					return_value=-99;
				} else if (output_length==-90) {
					return_value=-102;
				} else if (output_length==-1027) {
					return_value=-103;
				} else if (output_length==-1030) {
					return_value=-10;
				} else if (output_length==-1035) {
					return_value=-60;
				} else if (output_length==-89) {
					return_value=-41;
				} else if (output_length==-88) {
					return_value=-12;
				} else if (output_length==-87) {
					return_value=-24;
				} else {
					// no specific translation for this error
					return_value=-100;
				}
			}
			// deserialize output
			if (output_length>=0) {
				// Server return value first, then the attributes flag and, when it is nonzero, the
				// encoded structure.
				return_value=EFRPCUtility.bufferToint32(output,output_index,trpc_version,handle.server_handle,my_encrypt);
				output_index+=4;
				if (pp_attributes!=null) {
					if (output[output_index++]==0) {
						pp_attributes[0]=null;
					} else {
						pp_attributes[0]=new ScanAttributes();
						output_index=pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(
							pp_attributes[0],
							zero_terminator,
							trpc_version,
							output,
							output_index,
							0,
							6,
							handle.server_handle,
							my_encrypt);
					}
				} else {
					if (output[output_index++]!=0) {
						output_index=pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(
							pp_attributes[0],
							zero_terminator,
							trpc_version,
							output,
							output_index,
							1,
							6,
							handle.server_handle,
							my_encrypt);
					}
				}
				// structure end
				if (output_index!=output_length) {
					System.err.println("SCAN_serverAttributes: ERROR: output_index "+output_index+" != output_length "+output_length);
					return_value=-3;
				}
			}
		}
		return return_value;
	}
	/**
	 * Per-instance cache of the fingerprint lookup for SCAN_serverAttributes: -1 means not yet
	 * looked up.
	 */
	private int trpc_blocking_SCAN_serverAttributes_fingerprint=-1;

	/** Runs SCAN_serverAttributes on its own thread and reports the result to the ticket.
		 */
	public static class trpc_nonblocking_SCAN_serverAttributes extends Thread 
	{
		private final HarmonySCAN scan;
		HarmonySessionHandle handle;
		ScanAttributes[] pp_attributes;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_SCAN_serverAttributes(
			HarmonySCAN scan,
			HarmonySessionHandle trpc_handle,	
			ScanAttributes[] trpc_pp_attributes,
			HarmonyNBTicket trpc_nbticket,
			int my_use_backwards) 
		{
			super("trpc_nonblocking_SCAN_serverAttributes_thread");
			this.scan = scan;
			handle=trpc_handle;	
			pp_attributes=trpc_pp_attributes;
			nbticket=trpc_nbticket;
			trpc_use_backwards=my_use_backwards;
		}
		public void free() 
		{
			handle=null;
			pp_attributes=null;
			nbticket=null;

		}
		public void run() 
		{
			int status=0;
			if (trpc_use_backwards==0) {
				status=scan.trpc_blocking_SCAN_serverAttributes(
					handle,
					pp_attributes,
					nbticket
				);
			} else {
					BridgeSCAN bridge=new BridgeSCAN();
					status=bridge.serverAttributes(
					handle,
					pp_attributes,
					nbticket
				);
			}
			if (nbticket!=null) {
				nbticket.finished(status);
			}
			free();
		}

	}

		 /**
		  * Blocking when nbticket is null, otherwise queued on the server handle, returning 0 at
		  * once with the real status delivered through the ticket.
		  */
		 public int serverAttributes(
		HarmonySessionHandle handle,
		ScanAttributes[] pp_attributes,
		HarmonyNBTicket nbticket)
	{
		int status=0;
		Object blocking_call=null;
		boolean trpc_use_backwards=false;
		if (handle.server_handle!=null) {
			if (handle.server_handle.backwards) trpc_use_backwards=true;
		}
		boolean trpc_use_azure=false;

		if (!trpc_use_azure) {
			if (nbticket==null) {
				if (trpc_use_backwards) {
					BridgeSCAN bridge=new BridgeSCAN();
					status=bridge.serverAttributes(handle, pp_attributes, nbticket);
				} else {
					HarmonyNBTicket blocking_ticket=new HarmonyNBTicket();
					trpc_nonblocking_SCAN_serverAttributes nb_function=
						new trpc_nonblocking_SCAN_serverAttributes(
							this, handle, pp_attributes, blocking_ticket, trpc_use_backwards?1:0);
					nb_function.start();
					// The caller waits here until the worker reports through the private ticket.
					blocking_ticket.block();
					blocking_ticket.cancel();
					blocking_call=null;
					double[] complete_out=new double[1];
					int[] stage_out=new int[1];
					int[] status_out=new int[1];
					blocking_ticket.check_progress(complete_out, stage_out, status_out);
					blocking_call=null;
					status=status_out[0];
				}
			} else {
				// nonblocking request
				status=0;
				// Ties the ticket to the server before queuing the worker.
				nbticket.server_handle=handle.server_handle;
				trpc_nonblocking_SCAN_serverAttributes nb_function=
					new trpc_nonblocking_SCAN_serverAttributes(
						this, handle, pp_attributes, nbticket, trpc_use_backwards?1:0);
				handle.server_handle.addFunction(nb_function);
				blocking_call=null;
			}
		}
		return status;
	}



	/*--------------------------------------------------------------------
	Name : trpc_blocking_SCAN_setServerAttribute
	
	Description : Encodes key and value, calls SCAN_setServerAttribute
	              on the server and returns its int result or an
	              error code.
	
	--------------------------------------------------------------------*/
	public int trpc_blocking_SCAN_setServerAttribute (HarmonySessionHandle handle, byte[] key, byte[] value, HarmonyNBTicket nbticket)
	{
		
int rpc_retval = 0;

	int input_index=0;
	byte[] r_input_buf=null;
	int output_index=0;
	byte[] r_output_buf=null;
    int trpc_l_input_length=0;
	int trpc_l_output_length=0;
	int l_input_index=0;
	final int tag_byte = 0x10;
	
	int i;
    int abort_rpc = 0;		

	String name_md5="ed523c633d136118f705e04a1d7bfdff";
	String fingerprint_md5="5f84faece83b2412af606cbe250a6129";

	if(handle.server_handle == null) 
	{
		return -12;
	}
	
	//
	// The fingerprint is looked up once: 0 means no match (return -99),
	// -2 means look it up again on the next call, 1 means it matched.
	//
	if(trpc_blocking_SCAN_setServerAttribute_fingerprint == -1) {
		// The fingerprint result is cached per HarmonySCAN instance and read outside the mutex.
		// Concurrent first calls may each perform the lookup.
		trpc_blocking_SCAN_setServerAttribute_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup
			(name_md5,fingerprint_md5);
	}
	
	if(trpc_blocking_SCAN_setServerAttribute_fingerprint == 0) {
		return -99;
	}
	
	// -2 is reset to -1 so the next call repeats the lookup. This call still goes ahead, and
	// because the value is not 1 it sends the hash string rather than "match".
	if(trpc_blocking_SCAN_setServerAttribute_fingerprint == -2) {
		trpc_blocking_SCAN_setServerAttribute_fingerprint = -1;
	}
	
	HarmonyServerHandle s_handle = handle.server_handle;
	
	// The lock is held from reading the counter through the socket call and decoding. This keeps
	// calls on one server handle serialized and keeps the counter consistent with the request it
	// is sent with.
	synchronized(handle.server_handle.fish_state_mutex) {
	int trpc_version;
	long fish_counter;
	trpc_version=handle.server_handle.trpc_version;
	int trpc_encrypted = handle.server_handle.encrypt;
	boolean zero_terminator = handle.server_handle.zero_terminator;
	

	fish_counter=EFRPCUtility.getFishCounter(s_handle);
	


	/*-----------------------------------------

	compute input length
	
	-----------------------------------------*/
	
	trpc_l_input_length+=4;

	/* one tag byte per string */
	trpc_l_input_length++;
	if (key != null) {
		// bytestrlen decides how many bytes are copied, so anything past the first terminator in
		// key is never sent.
		trpc_l_input_length+= (EFRPCUtility.bytestrlen(key)+1);
	}
	/* one tag byte per string */
	trpc_l_input_length++;
	if (value != null) {
		trpc_l_input_length+= (EFRPCUtility.bytestrlen(value)+1);
	}
	
	trpc_l_input_length +=0;
	
	if (trpc_l_input_length > 0) r_input_buf = new byte[trpc_l_input_length];
	

	/*-----------------------------------------*

	encode input parameters

	*-----------------------------------------*/
	
	if (value == null) {
		// A null string is sent as a single 0 tag byte with no body, matching the lone tag byte
		// counted above.
		r_input_buf[input_index++]=0;
		
	}
	else {
		r_input_buf[input_index++]=tag_byte;
		
		l_input_index = EFRPCUtility.bytestrlen(value);
		System.arraycopy(
			value,0,
			r_input_buf,input_index,
			l_input_index);
		
		// encrypt the string together with its null terminator
		if (trpc_version >= 10 && trpc_encrypted == 1 ) {
			r_input_buf[(input_index+(l_input_index+1)-1)] = 0;
			for (i=input_index; i < input_index+l_input_index+1; i++)
			{
				r_input_buf[i] = EFRPCUtility.encryptByte(r_input_buf[i],s_handle);
			}
			input_index += (l_input_index+1);
		}
		else {
			// null terminator
			input_index += l_input_index;
			r_input_buf[input_index++]=0;
		}
	}
	
	if (key == null) {
		r_input_buf[input_index++]=0;
		
	}
	else {
		r_input_buf[input_index++]=tag_byte;
		
		l_input_index = EFRPCUtility.bytestrlen(key);
		System.arraycopy(
			key,0,
			r_input_buf,input_index,
			l_input_index);
		
		// encrypt the string together with its null terminator
		if (trpc_version >= 10 && trpc_encrypted == 1 ) {
			r_input_buf[(input_index+(l_input_index+1)-1)] = 0;
			for (i=input_index; i < input_index+l_input_index+1; i++)
			{
				r_input_buf[i] = EFRPCUtility.encryptByte(r_input_buf[i],s_handle);
			}
			input_index += (l_input_index+1);
		}
		else {
			// null terminator
			input_index += l_input_index;
			r_input_buf[input_index++]=0;
		}
	}
	
	// The session's secure handle is always the last 4 bytes, after both strings. It goes through
	// the same encrypt flag as the strings.
	EFRPCUtility.int32ToBuffer(r_input_buf,input_index,handle.secure_handle,trpc_version,s_handle,trpc_encrypted);
	input_index+=4;
	
	
	// A length mismatch is only logged, and the call still proceeds.
	if (input_index != trpc_l_input_length)
	{
		// need better error; bubble back up?
		 System.err.println("SCAN_setServerAttribute: ERROR: input_index "+input_index+" != input_length "+trpc_l_input_length);
	}
	
	

	int status[] = new int[1];
	status[0] = 0;
	
    if (abort_rpc != 0) {
		status[0] = -89;
		r_output_buf = null;
	}
	
	// A missing socket gives -88, which maps to -12. That is the same code returned when
	// server_handle is null.
	if (handle.server_handle.m_socket == null) {
		status[0] = -88;
		r_output_buf = null;
	}
	
	if (status[0] == 0) {
	
		// 1 means the fingerprint matched, so only "match" is sent. Any other value sends the full
		// hash string instead.
		if (trpc_blocking_SCAN_setServerAttribute_fingerprint == 1) {
			
			r_output_buf = handle.server_handle.m_socket.trpc_call("SCAN_setServerAttribute", 
			r_input_buf, 
			status,
			(int)trpc_version,(int)1,
			4001,
			handle.server_handle.timeout,
			0,
			fish_counter,
			"match",
			  nbticket);
			
		
		} else {
			 
			r_output_buf = handle.server_handle.m_socket.trpc_call("SCAN_setServerAttribute", 
			r_input_buf, 
			status,
			(int)trpc_version,(int)1,
			4001,
			handle.server_handle.timeout,
			0,
			fish_counter,
			"5f84faece83b2412af606cbe250a6129",
			  nbticket);
		}
		
	}
		
	if (r_output_buf != null) {
		trpc_l_output_length = r_output_buf.length;
	}
	else {
		// A null reply with a non-negative status is still treated as a failure. It becomes -1030
		// and is reported as -10.
		if(status[0] >= 0) {
			status[0] = -1030;
		}
	}
	

	/*-----------------------------------------

	check error status or return value

	-----------------------------------------*/
	
	if(status[0] < 0) {
		
		// A negative status is copied into the output length. This stops the decode step below
		// from running, so rpc_retval keeps the mapped error code.
		trpc_l_output_length = status[0];
		
		if(trpc_l_output_length == -2) {
			rpc_retval = -2;
		}
		else if(trpc_l_output_length == -4) {
			rpc_retval = -99;
		}
		else if(trpc_l_output_length == -90) {
			rpc_retval = -102;
		}
		else if(trpc_l_output_length == -1027) {
			rpc_retval = -103;
		}
		else if(trpc_l_output_length == -1030) {
			rpc_retval = -10;
		}
		else if(trpc_l_output_length == -1035) {
			rpc_retval = -60;
		}
		else if(trpc_l_output_length == -89) {
			rpc_retval = -41;
		}
		else if(trpc_l_output_length == -88) {
			rpc_retval = -12;
		}
		else if(trpc_l_output_length == -87) {
			rpc_retval = -24;
		}
		
		else {
			// Any transport status not listed above is reported as -100.
			rpc_retval = -100;
		}
		
	}
	
	if (trpc_l_output_length >= 0) {
		rpc_retval=EFRPCUtility.bufferToint32(r_output_buf,output_index,trpc_version,s_handle,trpc_encrypted);
		output_index+=4;
		
		// The reply must be exactly one 4-byte int. A longer reply overrides the decoded value
		// with -3.
		if (output_index != trpc_l_output_length)
		{
			 System.err.println("SCAN_setServerAttribute: ERROR: output_index "+output_index+" != output_length "+trpc_l_output_length);
			rpc_retval = -3; /*  indicate a serialization error in the retval */  
		}
		
	}
	
	} // synch block
	

	return rpc_retval;
	
	
	}
	
	/* -1 means the fingerprint has not been looked up yet */
	private int trpc_blocking_SCAN_setServerAttribute_fingerprint = -1;
	
	/**
	 * Thread wrapper that runs one setServerAttribute call, either directly or through BridgeSCAN.
	 * It reports the result on the ticket and then drops its references.
	 */
	public static class trpc_nonblocking_SCAN_setServerAttribute extends Thread {
		HarmonySessionHandle handle;
		
		int trpc_use_backwards;
		byte[] key;
		byte[] value;
		HarmonyNBTicket nbticket;
		private final HarmonySCAN owner;

		public trpc_nonblocking_SCAN_setServerAttribute(HarmonySCAN owner,  
							
						HarmonySessionHandle handle,
				
				byte[] key,
				byte[] value,
				HarmonyNBTicket nbticket,
				
				int us_backwards) {
			super("trpc_nonblocking_SCAN_setServerAttribute_thread");
			this.owner = owner;
			
			this.handle = handle;
			
			this.key = key;
			this.value = value;
			this.nbticket = nbticket;
			
			this.trpc_use_backwards = us_backwards;
		}
		public void free() {
			
			this.handle = null;
			
			this.key = null;
			this.value = null;
			this.nbticket = null;
			
		}
		public void run() {
			
			int trpc_nb_retval = 0;

			if (trpc_use_backwards == 0) {	
							trpc_nb_retval = owner.trpc_blocking_SCAN_setServerAttribute( 
				handle,key,value,nbticket
				);
							}
			else {
				BridgeSCAN bridge = new BridgeSCAN();
				
				trpc_nb_retval = bridge.setServerAttribute(
				handle,key,value,nbticket
				);
			}
			
			// finished must come before free, because free clears nbticket. With a null ticket the
			// result is discarded.
			if (nbticket != null) { nbticket.finished(trpc_nb_retval); }
			this.free();

		}
	}
	/*------------------------------------------------------------
	
	Name : SCAN_setServerAttribute
	
	Description : Set a server attribute's value
	
	Parameters : handle -- handle
	             key -- key
	             value -- value
	             nbticket -- NBTicket
	
	------------------------------------------------------------*/
	public int setServerAttribute(HarmonySessionHandle handle,
			byte[] key,
			byte[] value,
			HarmonyNBTicket nbticket) 
	{
    
    	int rpc_retval = 0;
		int trpc_use_backwards = 0;
		boolean simulatedDone = false;
		
		// With no server_handle the backwards path is never chosen. The direct path then returns
		// -12 from the blocking call.
		if ( handle.server_handle != null ) {
	    	if ( (handle.server_handle.backwards == true) ) {
	    		trpc_use_backwards = 1;
	    	}
    	}
	    	

		if (simulatedDone == false) {
			// Without a ticket the call is synchronous. The backwards path runs BridgeSCAN on the
			// caller's thread, while the normal path runs on a new thread and waits for it.
			if (nbticket == null) {
				
				if (trpc_use_backwards != 0) {
					BridgeSCAN bridge = new BridgeSCAN();
					rpc_retval = bridge.setServerAttribute(
					handle, key,value,
					nbticket);
				}
				else {
					HarmonyNBTicket blockticket = new HarmonyNBTicket();
					trpc_nonblocking_SCAN_setServerAttribute trpc_nb_ref = 
						new trpc_nonblocking_SCAN_setServerAttribute
						(this,
						handle, key,value,
						blockticket,trpc_use_backwards);
					trpc_nb_ref.start();

	 				// block until thread completes.
					blockticket.block();

					// done w/ using trpc_nb_ref, so cancel the ticket
					blockticket.cancel();
					trpc_nb_ref=null;

					double progress[] = new double[1];
					int prog[] = new int[1];
					int status[] = new int[1];

					// The worker's result is read back from the ticket's status slot. The progress
					// outputs are ignored.
					blockticket.check_progress(progress,prog,status);
					
					blockticket =null;
					rpc_retval = status[0];
				}
			}
			else
			{
				// With a caller ticket the call is only queued on the server handle, and 0 means
				// queued, not done. The real result arrives through nbticket.finished. This path
				// requires handle.server_handle to be non-null.
				rpc_retval=0;
				nbticket.server_handle = handle.server_handle;
				
			trpc_nonblocking_SCAN_setServerAttribute trpc_nb_ref = 
				new trpc_nonblocking_SCAN_setServerAttribute
				(this,
				handle, key,value,
				nbticket,trpc_use_backwards);
	
				// addFunction takes over running the worker, so it is not started here.
				handle.server_handle.addFunction(trpc_nb_ref);
			
			
			trpc_nb_ref = null;

				nbticket = null;
				
			}
		}
		return rpc_retval;
	}
	
	/*--------------------------------------------------------------------
	Name : trpc_blocking_SCAN_cancelScan
	
	Description : Encodes the arguments, calls SCAN_cancelScan on the
	              server and returns its int result or an error code.
	
	--------------------------------------------------------------------*/
	public int trpc_blocking_SCAN_cancelScan (HarmonySessionHandle handle, int jobid, int keeppagesflag, HarmonyNBTicket nbticket)
	{
		
int rpc_retval = 0;

	int input_index=0;
	byte[] r_input_buf=null;
	int output_index=0;
	byte[] r_output_buf=null;
    int trpc_l_input_length=0;
	int trpc_l_output_length=0;
	final int tag_byte = 0x10;
	
    int abort_rpc = 0;		

	String name_md5="07770ce422aaa0af7825b1186a65f691";
	String fingerprint_md5="f5df49d751713fc44dc4a45ae611bdd5";

	if(handle.server_handle == null) 
	{
		return -12;
	}
	
	//
	// The fingerprint is looked up once: 0 means no match (return -99),
	// -2 means look it up again on the next call, 1 means it matched.
	//
	if(trpc_blocking_SCAN_cancelScan_fingerprint == -1) {
		trpc_blocking_SCAN_cancelScan_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup
			(name_md5,fingerprint_md5);
	}
	
	if(trpc_blocking_SCAN_cancelScan_fingerprint == 0) {
		return -99;
	}
	
	// -2 forces a fresh lookup on the next call. This call sends the full hash string.
	if(trpc_blocking_SCAN_cancelScan_fingerprint == -2) {
		trpc_blocking_SCAN_cancelScan_fingerprint = -1;
	}
	
	HarmonyServerHandle s_handle = handle.server_handle;
	
	synchronized(handle.server_handle.fish_state_mutex) {
	int trpc_version;
	long fish_counter;
	trpc_version=handle.server_handle.trpc_version;
	int trpc_encrypted = handle.server_handle.encrypt;
	boolean zero_terminator = handle.server_handle.zero_terminator;
	

	fish_counter=EFRPCUtility.getFishCounter(s_handle);
	


	/*-----------------------------------------

	compute input length
	
	-----------------------------------------*/
	
	trpc_l_input_length+=4;
	
	trpc_l_input_length+=4;
	
	trpc_l_input_length+=4;
	
	trpc_l_input_length +=0;
	
	if (trpc_l_input_length > 0) r_input_buf = new byte[trpc_l_input_length];
	

	/*-----------------------------------------*

	encode input parameters

	*-----------------------------------------*/
	
	EFRPCUtility.int32ToBuffer(r_input_buf,input_index,keeppagesflag,trpc_version,s_handle,trpc_encrypted);
	input_index+=4;
	
	EFRPCUtility.int32ToBuffer(r_input_buf,input_index,jobid,trpc_version,s_handle,trpc_encrypted);
	input_index+=4;
	
	EFRPCUtility.int32ToBuffer(r_input_buf,input_index,handle.secure_handle,trpc_version,s_handle,trpc_encrypted);
	input_index+=4;
	
	
	// A mismatch here is only logged.
	if (input_index != trpc_l_input_length)
	{
		// need better error; bubble back up?
		 System.err.println("SCAN_cancelScan: ERROR: input_index "+input_index+" != input_length "+trpc_l_input_length);
	}
	
	

	int status[] = new int[1];
	status[0] = 0;
	
    if (abort_rpc != 0) {
		status[0] = -89;
		r_output_buf = null;
	}
	
	if (handle.server_handle.m_socket == null) {
		status[0] = -88;
		r_output_buf = null;
	}
	
	if (status[0] == 0) {
	
		// Only a matched fingerprint sends "match".
		if (trpc_blocking_SCAN_cancelScan_fingerprint == 1) {
			
			r_output_buf = handle.server_handle.m_socket.trpc_call("SCAN_cancelScan", 
			r_input_buf, 
			status,
			(int)trpc_version,(int)1,
			4001,
			handle.server_handle.timeout,
			0,
			fish_counter,
			"match",
			  nbticket);
			
		
		} else {
			 
			r_output_buf = handle.server_handle.m_socket.trpc_call("SCAN_cancelScan", 
			r_input_buf, 
			status,
			(int)trpc_version,(int)1,
			4001,
			handle.server_handle.timeout,
			0,
			fish_counter,
			"f5df49d751713fc44dc4a45ae611bdd5",
			  nbticket);
		}
		
	}
		
	if (r_output_buf != null) {
		trpc_l_output_length = r_output_buf.length;
	}
	else {
		// A null reply is always an error. An otherwise non-negative status becomes -1030, which
		// is reported as -10.
		if(status[0] >= 0) {
			status[0] = -1030;
		}
	}
	

	/*-----------------------------------------

	check error status or return value

	-----------------------------------------*/
	
	if(status[0] < 0) {
		
		// A negative output length skips the decode below.
		trpc_l_output_length = status[0];
		
		if(trpc_l_output_length == -2) {
			rpc_retval = -2;
		}
		else if(trpc_l_output_length == -4) {
			rpc_retval = -99;
		}
		else if(trpc_l_output_length == -90) {
			rpc_retval = -102;
		}
		else if(trpc_l_output_length == -1027) {
			rpc_retval = -103;
		}
		else if(trpc_l_output_length == -1030) {
			rpc_retval = -10;
		}
		else if(trpc_l_output_length == -1035) {
			rpc_retval = -60;
		}
		else if(trpc_l_output_length == -89) {
			rpc_retval = -41;
		}
		else if(trpc_l_output_length == -88) {
			rpc_retval = -12;
		}
		else if(trpc_l_output_length == -87) {
			rpc_retval = -24;
		}
		
		else {
			rpc_retval = -100;
		}
		
	}
	
	if (trpc_l_output_length >= 0) {
		rpc_retval=EFRPCUtility.bufferToint32(r_output_buf,output_index,trpc_version,s_handle,trpc_encrypted);
		output_index+=4;
		
		// Exactly 4 reply bytes are expected, otherwise the result is -3.
		if (output_index != trpc_l_output_length)
		{
			 System.err.println("SCAN_cancelScan: ERROR: output_index "+output_index+" != output_length "+trpc_l_output_length);
			rpc_retval = -3; /*  indicate a serialization error in the retval */  
		}
		
	}
	
	} // synch block
	

	return rpc_retval;
	
	
	}
	
	/* -1 means the fingerprint has not been looked up yet */
	private int trpc_blocking_SCAN_cancelScan_fingerprint = -1;
	
	/**
	 * Thread wrapper for one cancelScan call. It has the same life cycle as the setServerAttribute
	 * wrapper.
	 */
	public static class trpc_nonblocking_SCAN_cancelScan extends Thread {
		HarmonySessionHandle handle;
		
		int trpc_use_backwards;
		int job_id;
		int keep_processed_pages;
		HarmonyNBTicket nbticket;
		private final HarmonySCAN owner;

		public trpc_nonblocking_SCAN_cancelScan(HarmonySCAN owner,  
							
						HarmonySessionHandle handle,
				
				int job_id,
				int keep_processed_pages,
				HarmonyNBTicket nbticket,
				
				int us_backwards) {
			super("trpc_nonblocking_SCAN_cancelScan_thread");
			this.owner = owner;
			
			this.handle = handle;
			
			this.job_id = job_id;
			this.keep_processed_pages = keep_processed_pages;
			this.nbticket = nbticket;
			
			this.trpc_use_backwards = us_backwards;
		}
		public void free() {
			
			this.handle = null;
			
			
			this.nbticket = null;
			
		}
		public void run() {
			
			int trpc_nb_retval = 0;

			if (trpc_use_backwards == 0) {	
							trpc_nb_retval = owner.trpc_blocking_SCAN_cancelScan( 
				handle,job_id,keep_processed_pages,nbticket
				);
							}
			else {
				BridgeSCAN bridge = new BridgeSCAN();
				
				trpc_nb_retval = bridge.cancelScan(
				handle,job_id,keep_processed_pages,nbticket
				);
			}
			
			// Report the result before free clears the ticket reference.
			if (nbticket != null) { nbticket.finished(trpc_nb_retval); }
			this.free();

		}
	}
	/** cancelScan
	 */
	public int cancelScan(HarmonySessionHandle handle,
			int jobid,
			int keeppagesflag,
			
			HarmonyNBTicket nbticket) 
	{
    
    	int rpc_retval = 0;
		int trpc_use_backwards = 0;
		boolean simulatedDone = false;
		
		if ( handle.server_handle != null ) {
	    	if ( (handle.server_handle.backwards == true) ) {
	    		trpc_use_backwards = 1;
	    	}
    	}
	    	

		if (simulatedDone == false) {
			// No ticket means the call is synchronous, either through the bridge directly or
			// through a worker thread that the caller waits on.
			if (nbticket == null) {
				
				if (trpc_use_backwards != 0) {
					BridgeSCAN bridge = new BridgeSCAN();
					rpc_retval = bridge.cancelScan(
					handle, jobid,keeppagesflag,
					nbticket);
				}
				else {
					HarmonyNBTicket blockticket = new HarmonyNBTicket();
					trpc_nonblocking_SCAN_cancelScan trpc_nb_ref = 
						new trpc_nonblocking_SCAN_cancelScan
						(this,
						handle, jobid,keeppagesflag,
						blockticket,trpc_use_backwards);
					trpc_nb_ref.start();

	 				// block until thread completes.
					blockticket.block();

					// done w/ using trpc_nb_ref, so cancel the ticket
					blockticket.cancel();
					trpc_nb_ref=null;

					double progress[] = new double[1];
					int prog[] = new int[1];
					int status[] = new int[1];

					// The status slot holds the worker's return value.
					blockticket.check_progress(progress,prog,status);
					
					blockticket =null;
					rpc_retval = status[0];
				}
			}
			else
			{
				// The call is queued and 0 is returned at once. The outcome is delivered on
				// nbticket, and this path requires handle.server_handle to be non-null.
				rpc_retval=0;
				nbticket.server_handle = handle.server_handle;
				
			trpc_nonblocking_SCAN_cancelScan trpc_nb_ref = 
				new trpc_nonblocking_SCAN_cancelScan
				(this,
				handle, jobid,keeppagesflag,
				nbticket,trpc_use_backwards);
	
				handle.server_handle.addFunction(trpc_nb_ref);
			
			
			trpc_nb_ref = null;

				nbticket = null;
				
			}
		}
		return rpc_retval;
	}
	
	/*--------------------------------------------------------------------
	Name : trpc_blocking_SCAN_createMailbox
	
	Description : Encodes mailbox and tunnelid, calls SCAN_createMailbox
	              on the server and returns its int result or an
	              error code.
	
	--------------------------------------------------------------------*/
	public int trpc_blocking_SCAN_createMailbox (HarmonySessionHandle handle, byte[] mailbox, byte[] tunnelid, HarmonyNBTicket nbticket)
	{
		
int rpc_retval = 0;

	int input_index=0;
	byte[] r_input_buf=null;
	int output_index=0;
	byte[] r_output_buf=null;
    int trpc_l_input_length=0;
	int trpc_l_output_length=0;
	int l_input_index=0;
	final int tag_byte = 0x10;
	
	int i;
    int abort_rpc = 0;		

	String name_md5="e137fbf9dde97ab57d4ecbd57e3254bb";
	String fingerprint_md5="818c7360738c6bd1e78fcf099bfc9e26";

	if(handle.server_handle == null) 
	{
		return -12;
	}
	
	//
	// The fingerprint is looked up once: 0 means no match (return -99),
	// -2 means look it up again on the next call, 1 means it matched.
	//
	if(trpc_blocking_SCAN_createMailbox_fingerprint == -1) {
		trpc_blocking_SCAN_createMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup
			(name_md5,fingerprint_md5);
	}
	
	if(trpc_blocking_SCAN_createMailbox_fingerprint == 0) {
		return -99;
	}
	
	// -2 forces the lookup to be repeated on the next call.
	if(trpc_blocking_SCAN_createMailbox_fingerprint == -2) {
		trpc_blocking_SCAN_createMailbox_fingerprint = -1;
	}
	
	HarmonyServerHandle s_handle = handle.server_handle;
	
	synchronized(handle.server_handle.fish_state_mutex) {
	int trpc_version;
	long fish_counter;
	trpc_version=handle.server_handle.trpc_version;
	int trpc_encrypted = handle.server_handle.encrypt;
	boolean zero_terminator = handle.server_handle.zero_terminator;
	

	fish_counter=EFRPCUtility.getFishCounter(s_handle);
	


	/*-----------------------------------------

	compute input length
	
	-----------------------------------------*/
	
	trpc_l_input_length+=4;

	/* one tag byte per string */
	trpc_l_input_length++;
	// Length is 4 for the secure handle, plus a tag byte per string, plus len+1 for each non-null
	// string. For example, mailbox "box" and tunnelid null give 4 + (1+4) + 1 = 10 bytes.
	if (mailbox != null) {
		trpc_l_input_length+= (EFRPCUtility.bytestrlen(mailbox)+1);
	}
	/* one tag byte per string */
	trpc_l_input_length++;
	if (tunnelid != null) {
		trpc_l_input_length+= (EFRPCUtility.bytestrlen(tunnelid)+1);
	}
	
	trpc_l_input_length +=0;
	
	if (trpc_l_input_length > 0) r_input_buf = new byte[trpc_l_input_length];
	

	/*-----------------------------------------*

	encode input parameters

	*-----------------------------------------*/
	
	if (tunnelid == null) {
		r_input_buf[input_index++]=0;
		
	}
	else {
		r_input_buf[input_index++]=tag_byte;
		
		l_input_index = EFRPCUtility.bytestrlen(tunnelid);
		System.arraycopy(
			tunnelid,0,
			r_input_buf,input_index,
			l_input_index);
		
		// encrypt the string together with its null terminator
		if (trpc_version >= 10 && (trpc_version < 12 ? trpc_encrypted : 1) == 1 ) {
			r_input_buf[(input_index+(l_input_index+1)-1)] = 0;
			for (i=input_index; i < input_index+l_input_index+1; i++)
			{
				r_input_buf[i] = EFRPCUtility.encryptByte(r_input_buf[i],s_handle);
			}
			input_index += (l_input_index+1);
		}
		else {
			// null terminator
			input_index += l_input_index;
			r_input_buf[input_index++]=0;
		}
	}
	
	if (mailbox == null) {
		r_input_buf[input_index++]=0;
		
	}
	else {
		r_input_buf[input_index++]=tag_byte;
		
		l_input_index = EFRPCUtility.bytestrlen(mailbox);
		System.arraycopy(
			mailbox,0,
			r_input_buf,input_index,
			l_input_index);
		
		// encrypt the string together with its null terminator
		if (trpc_version >= 10 && (trpc_version < 12 ? trpc_encrypted : 1) == 1 ) {
			r_input_buf[(input_index+(l_input_index+1)-1)] = 0;
			for (i=input_index; i < input_index+l_input_index+1; i++)
			{
				r_input_buf[i] = EFRPCUtility.encryptByte(r_input_buf[i],s_handle);
			}
			input_index += (l_input_index+1);
		}
		else {
			// null terminator
			input_index += l_input_index;
			r_input_buf[input_index++]=0;
		}
	}
	
	// The secure handle uses the encrypt flag directly, unlike the strings on version 12 and
	// later.
	EFRPCUtility.int32ToBuffer(r_input_buf,input_index,handle.secure_handle,trpc_version,s_handle,trpc_encrypted);
	input_index+=4;
	
	
	if (input_index != trpc_l_input_length)
	{
		// need better error; bubble back up?
		 System.err.println("SCAN_createMailbox: ERROR: input_index "+input_index+" != input_length "+trpc_l_input_length);
	}
	
	

	int status[] = new int[1];
	status[0] = 0;
	
    if (abort_rpc != 0) {
		status[0] = -89;
		r_output_buf = null;
	}
	
	if (handle.server_handle.m_socket == null) {
		status[0] = -88;
		r_output_buf = null;
	}
	
	if (status[0] == 0) {
	
		// Only a matched fingerprint sends "match". Otherwise the hash string is sent.
		if (trpc_blocking_SCAN_createMailbox_fingerprint == 1) {
			
			r_output_buf = handle.server_handle.m_socket.trpc_call("SCAN_createMailbox", 
			r_input_buf, 
			status,
			(int)trpc_version,(int)1,
			4001,
			handle.server_handle.timeout,
			0,
			fish_counter,
			"match",
			  nbticket);
			
		
		} else {
			 
			r_output_buf = handle.server_handle.m_socket.trpc_call("SCAN_createMailbox", 
			r_input_buf, 
			status,
			(int)trpc_version,(int)1,
			4001,
			handle.server_handle.timeout,
			0,
			fish_counter,
			"818c7360738c6bd1e78fcf099bfc9e26",
			  nbticket);
		}
		
	}
		
	if (r_output_buf != null) {
		trpc_l_output_length = r_output_buf.length;
	}
	else {
		// A null reply is reported as -10 through -1030 unless the status already holds an error.
		if(status[0] >= 0) {
			status[0] = -1030;
		}
	}
	

	/*-----------------------------------------

	check error status or return value

	-----------------------------------------*/
	
	if(status[0] < 0) {
		
		// A negative output length prevents the decode below, so the mapped error code stays in
		// rpc_retval.
		trpc_l_output_length = status[0];
		
		if(trpc_l_output_length == -2) {
			rpc_retval = -2;
		}
		else if(trpc_l_output_length == -4) {
			rpc_retval = -99;
		}
		else if(trpc_l_output_length == -90) {
			rpc_retval = -102;
		}
		else if(trpc_l_output_length == -1027) {
			rpc_retval = -103;
		}
		else if(trpc_l_output_length == -1030) {
			rpc_retval = -10;
		}
		else if(trpc_l_output_length == -1035) {
			rpc_retval = -60;
		}
		else if(trpc_l_output_length == -89) {
			rpc_retval = -41;
		}
		else if(trpc_l_output_length == -88) {
			rpc_retval = -12;
		}
		else if(trpc_l_output_length == -87) {
			rpc_retval = -24;
		}
		
		else {
			rpc_retval = -100;
		}
		
	}
	
	if (trpc_l_output_length >= 0) {
		rpc_retval=EFRPCUtility.bufferToint32(r_output_buf,output_index,trpc_version,s_handle,trpc_encrypted);
		output_index+=4;
		
		// The reply must be exactly one 4-byte int, otherwise the result is -3.
		if (output_index != trpc_l_output_length)
		{
			 System.err.println("SCAN_createMailbox: ERROR: output_index "+output_index+" != output_length "+trpc_l_output_length);
			rpc_retval = -3; /*  indicate a serialization error in the retval */  
		}
		
	}
	
	} // synch block
	

	return rpc_retval;
	
	
	}
	
	/* -1 means the fingerprint has not been looked up yet */
	private int trpc_blocking_SCAN_createMailbox_fingerprint = -1;

/**
 * Client-side calls for mailbox operations. Each operation has a public entry point, a blocking
 * wire call and a thread class for asynchronous or bridged calls.
 */

    /**
     * Runs one createMailbox call on its own thread. It reports the result through the ticket,
     * then drops its references.
     */
    public static class trpc_nonblocking_SCAN_createMailbox extends Thread
    {

        HarmonySessionHandle handle;
        byte mailbox[];
        byte password[];
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN owner;

        /**
         * Called at the end of run, after the ticket is told the result. Once the call is done,
         * the thread object no longer keeps the handle, mailbox or password arrays reachable.
         */
        public void free()
        {
            handle = null;
            mailbox = null;
            password = null;
            nbticket = null;
        }

        public trpc_nonblocking_SCAN_createMailbox(HarmonySCAN scan, HarmonySessionHandle handle, byte mailbox[], byte password[], HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_SCAN_createMailbox_thread");
            owner = scan;
            this.handle = handle;
            this.mailbox = mailbox;
            this.password = password;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void run()
        {
            int result = 0;
            // A value of 0 sends the call over this client's own protocol. Any other value hands
            // it to BridgeSCAN instead.
            if(trpc_use_backwards == 0)
            {
                result = owner.trpc_blocking_SCAN_createMailbox(handle, mailbox, password, nbticket);
            } else
            {
                BridgeSCAN bridge = new BridgeSCAN();
                result = bridge.createMailbox(handle, mailbox, password, nbticket);
            }
            // The wrappers in this class always pass a ticket, but a null ticket is tolerated and
            // the result is simply dropped.
            if(nbticket != null)
            {
                nbticket.finished(result);
            }
            free();
        }
    }

    /**
     * With a null ticket, this returns the call's own result. With a ticket, the call is queued on
     * the server handle, 0 is returned at once and the real result arrives through
     * ticket.finished. The handle must be non-null. On the ticket path, handle.server_handle must
     * also be non-null.
     */
    public int createMailbox(HarmonySessionHandle handle, byte mailbox[], byte password[], HarmonyNBTicket ticket)
    {
        int result = 0;
        int useBackwards = 0;
        int skip = 0;
        // Backwards mode is read once per call from the server handle. A null server handle counts
        // as not backwards.
        if(handle.server_handle != null && handle.server_handle.backwards)
        {
            useBackwards = 1;
        }
        if(skip == 0)
        {
            if(ticket == null)
            {
                if(useBackwards != 0)
                {
                    BridgeSCAN bridge = new BridgeSCAN();
                    result = bridge.createMailbox(handle, mailbox, password, ticket);
                } else
                {
                    // run the call on its own thread and wait for it to finish
                    HarmonyNBTicket localTicket = new HarmonyNBTicket();
                    // The thread gets useBackwards here, which is always 0 on this branch, so it
                    // takes the blocking protocol call.
                    new trpc_nonblocking_SCAN_createMailbox(this, handle, mailbox, password, localTicket, useBackwards).start();
                    localTicket.block();
                    // The call has already finished once block returns, so the local ticket is
                    // cancelled before its stored status is read back as the result.
                    localTicket.cancel();
                    double progress[] = new double[1];
                    int state[] = new int[1];
                    int status[] = new int[1];
                    localTicket.check_progress(progress, state, status);
                    result = status[0];
                }
            } else
            {
                result = 0;
                // The ticket is bound to the server handle before the call is queued, so it is set
                // by the time the queued call reports back.
                ticket.server_handle = handle.server_handle;
                trpc_nonblocking_SCAN_createMailbox call = new trpc_nonblocking_SCAN_createMailbox(this, handle, mailbox, password, ticket, useBackwards);
                // The call runs later, when the server handle gets to it. It carries useBackwards,
                // so a backwards server still goes through BridgeSCAN on this path.
                handle.server_handle.addFunction(call);
            }
        }
        return result;
    }

    /**
     * Sends SCAN_changeMailboxPassword and waits for the reply. The reply must be exactly one
     * 32-bit result. A negative return is either a mapped transport error, -3 for a reply of the
     * wrong size, -12 for no server or socket, or -99 when the fingerprint lookup gave 0.
     */
    public int trpc_blocking_SCAN_changeMailboxPassword(HarmonySessionHandle handle, byte mailbox[], byte oldPassword[], byte newPassword[], HarmonyNBTicket ticket)
    {
        int inputIndex = 0;
        int outputLength = 0;
        int outputIndex = 0;
        byte input[] = null;
        byte output[] = null;
        int result = 0;
        int stringTag = 16;
        int aborted = 0;
        // This is read before the null check below, but it is only dereferenced after that check
        // has passed.
        HarmonyServerHandle serverHandle = handle.server_handle;
        String name_md5 = "8167a313d9c2f50e54bffc45c3317494";
        String fingerprint_md5 = "14508ee23db05426910c32a50b83e854";
        // The fingerprint is looked up once per HarmonySCAN instance and cached in the field. With
        // no server handle the lookup is skipped and the call returns -12 below.
        if(trpc_blocking_SCAN_changeMailboxPassword_fingerprint == -1 && handle.server_handle != null)
        {
            trpc_blocking_SCAN_changeMailboxPassword_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(name_md5, fingerprint_md5);
        }
        // A cached 0 fails every later call on this instance with -99, without contacting the
        // server.
        if(trpc_blocking_SCAN_changeMailboxPassword_fingerprint == 0)
        {
            return -99;
        }
        // A result of -2 is not cached. This call goes on, and the next call repeats the lookup.
        if(trpc_blocking_SCAN_changeMailboxPassword_fingerprint == -2)
        {
            trpc_blocking_SCAN_changeMailboxPassword_fingerprint = -1;
        }
        if(handle.server_handle == null)
        {
            return -12;
        }
        // The lock is held across the whole exchange, including the network round trip. The fish
        // counter read here therefore stays paired with this request and no other call interleaves
        // on this server handle.
        synchronized(serverHandle.fish_state_mutex)
        {
            long fishCounter = EFRPCUtility.getFishCounter(serverHandle);
            int trpcVersion = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            // secure handle, then one tag byte per string plus its bytes and terminator
            int inputLength = 0;
            // The sizes are summed in a different order from the one the bytes are written in,
            // which does not change the total. For example, mailbox "ab", old password "x" and a
            // null new password give 4 + (1+3) + (1+2) + 1 = 12 bytes.
            inputLength += 4;
            // Each string costs one tag byte, even when it is null. A non-null string adds its
            // bytes plus a zero terminator.
            inputLength++;
            if(mailbox != null)
            {
                inputLength += EFRPCUtility.bytestrlen(mailbox) + 1;
            }
            inputLength++;
            if(oldPassword != null)
            {
                inputLength += EFRPCUtility.bytestrlen(oldPassword) + 1;
            }
            inputLength++;
            if(newPassword != null)
            {
                inputLength += EFRPCUtility.bytestrlen(newPassword) + 1;
            }
            // inputLength is at least 7 here, so the buffer is always allocated.
            if(inputLength > 0)
            {
                input = new byte[inputLength];
            }
            // Parameters go on the wire in reverse order: new password, old password, mailbox, and
            // the secure handle last. The server reads them in this order.
            if(newPassword == null)
            {
                // A null string is sent as a single 0 tag with no payload, which the server can
                // tell apart from an empty string (tag 16 followed by one terminator byte).
                input[inputIndex++] = 0;
            } else
            {
                input[inputIndex++] = (byte)stringTag;
                int length = EFRPCUtility.bytestrlen(newPassword);
                System.arraycopy(newPassword, 0, input, inputIndex, length);
                // From protocol version 12 on, strings are always encrypted. Versions 10 and 11
                // encrypt only when the server handle's encrypt flag is 1, and older versions
                // never do.
                if(trpcVersion >= 10 && (trpcVersion < 12 ? encrypt : 1) == 1)
                {
                    // The terminator is written before the loop so that it is encrypted along with
                    // the string bytes.
                    input[inputIndex + length] = 0;
                    for(int pos = inputIndex; pos < inputIndex + length + 1; pos++)
                    {
                        input[pos] = EFRPCUtility.encryptByte(input[pos], serverHandle);
                    }

                    inputIndex += length + 1;
                } else
                {
                    // In the unencrypted form the terminator is written as a plain zero after the
                    // copied bytes.
                    inputIndex += length;
                    input[inputIndex++] = 0;
                }
            }
            if(oldPassword == null)
            {
                input[inputIndex++] = 0;
            } else
            {
                input[inputIndex++] = (byte)stringTag;
                int length = EFRPCUtility.bytestrlen(oldPassword);
                System.arraycopy(oldPassword, 0, input, inputIndex, length);
                if(trpcVersion >= 10 && (trpcVersion < 12 ? encrypt : 1) == 1)
                {
                    input[inputIndex + length] = 0;
                    for(int pos = inputIndex; pos < inputIndex + length + 1; pos++)
                    {
                        input[pos] = EFRPCUtility.encryptByte(input[pos], serverHandle);
                    }

                    inputIndex += length + 1;
                } else
                {
                    inputIndex += length;
                    input[inputIndex++] = 0;
                }
            }
            if(mailbox == null)
            {
                input[inputIndex++] = 0;
            } else
            {
                input[inputIndex++] = (byte)stringTag;
                int length = EFRPCUtility.bytestrlen(mailbox);
                System.arraycopy(mailbox, 0, input, inputIndex, length);
                if(trpcVersion >= 10 && (trpcVersion < 12 ? encrypt : 1) == 1)
                {
                    input[inputIndex + length] = 0;
                    for(int pos = inputIndex; pos < inputIndex + length + 1; pos++)
                    {
                        input[pos] = EFRPCUtility.encryptByte(input[pos], serverHandle);
                    }

                    inputIndex += length + 1;
                } else
                {
                    inputIndex += length;
                    input[inputIndex++] = 0;
                }
            }
            // The secure handle goes last. It is encoded with the same version and encrypt
            // settings as the strings.
            EFRPCUtility.int32ToBuffer(input, inputIndex, handle.secure_handle, trpcVersion, serverHandle, encrypt);
            inputIndex += 4;
            // A size mismatch is only logged. The request is still sent.
            if(inputIndex != inputLength)
            {
                System.err.println("SCAN_changeMailboxPassword: ERROR: input_index " + inputIndex + " != input_length " + inputLength);
            }
            int status[] = new int[1];
            status[0] = 0;
            if(aborted != 0)
            {
                status[0] = -89;
                output = null;
            }
            // With no socket the status becomes -88, which the table below turns into -12, and no
            // call is made.
            if(handle.server_handle.m_socket == null)
            {
                status[0] = -88;
                output = null;
            }
            if(status[0] == 0 && handle.server_handle.m_socket != null)
            {
                // A cached fingerprint of 1 passes "match" to trpc_call. Any other value passes
                // the hash string itself.
                if(trpc_blocking_SCAN_changeMailboxPassword_fingerprint == 1)
                {
                    output = handle.server_handle.m_socket.trpc_call("SCAN_changeMailboxPassword", input, status, trpcVersion, 1, 4001, handle.server_handle.timeout, 0, fishCounter, "match", ticket);
                } else
                {
                    output = handle.server_handle.m_socket.trpc_call("SCAN_changeMailboxPassword", input, status, trpcVersion, 1, 4001, handle.server_handle.timeout, 0, fishCounter, "14508ee23db05426910c32a50b83e854", ticket);
                }
            }
            if(output != null)
            {
                outputLength = output.length;
            } else
            if(status[0] >= 0)
            {
                status[0] = -1030;
            }
            // map transport status codes to result codes
            if(status[0] < 0)
            {
                // Storing the negative status in outputLength also keeps the reply decoding below
                // from running.
                outputLength = status[0];
                if(outputLength == -2)
                {
                    result = -2;
                } else
                if(outputLength == -4)
                {
                    result = -99;
                } else
                if(outputLength == -90)
                {
                    result = -102;
                } else
                if(outputLength == -1027)
                {
                    result = -103;
                } else
                if(outputLength == -1030)
                {
                    result = -10;
                } else
                if(outputLength == -1035)
                {
                    result = -60;
                } else
                if(outputLength == -89)
                {
                    result = -41;
                } else
                if(outputLength == -88)
                {
                    result = -12;
                } else
                if(outputLength == -87)
                {
                    result = -24;
                } else
                {
                    // Any status not listed here becomes -100.
                    result = -100;
                }
            }
            // The reply must be exactly 4 bytes. A longer reply is decoded but then replaced with
            // -3.
            if(outputLength >= 0)
            {
                result = EFRPCUtility.bufferToint32(output, outputIndex, trpcVersion, serverHandle, encrypt);
                outputIndex += 4;
                if(outputIndex != outputLength)
                {
                    System.err.println("SCAN_changeMailboxPassword: ERROR: output_index " + outputIndex + " != output_length " + outputLength);
                    result = -3;
                }
            }
        }
        return result;
    }
    private int trpc_blocking_SCAN_changeMailboxPassword_fingerprint = -1;

    /**
     * Runs one changeMailboxPassword call on its own thread. It reports the result through the
     * ticket, then drops its references.
     */
    public static class trpc_nonblocking_SCAN_changeMailboxPassword extends Thread
    {

        HarmonySessionHandle handle;
        byte mailbox[];
        byte old_password[];
        byte new_password[];
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN owner;

        /**
         * Clears every reference after the result has been reported, so the password arrays are
         * not kept reachable by the thread object.
         */
        public void free()
        {
            handle = null;
            mailbox = null;
            old_password = null;
            new_password = null;
            nbticket = null;
        }

        public trpc_nonblocking_SCAN_changeMailboxPassword(HarmonySCAN scan, HarmonySessionHandle handle, byte mailbox[], byte old_password[], byte new_password[], HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_SCAN_changeMailboxPassword_thread");
            owner = scan;
            this.handle = handle;
            this.mailbox = mailbox;
            this.old_password = old_password;
            this.new_password = new_password;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void run()
        {
            int result = 0;
            if(trpc_use_backwards == 0)
            {
                result = owner.trpc_blocking_SCAN_changeMailboxPassword(handle, mailbox, old_password, new_password, nbticket);
            } else
            {
                BridgeSCAN bridge = new BridgeSCAN();
                result = bridge.changeMailboxPassword(handle, mailbox, old_password, new_password, nbticket);
            }
            if(nbticket != null)
            {
                nbticket.finished(result);
            }
            free();
        }
    }

    /**
     * Same dispatch rules as createMailbox. With a ticket it returns 0 at once, and the result
     * comes through the ticket.
     */
    public int changeMailboxPassword(HarmonySessionHandle handle, byte mailbox[], byte oldPassword[], byte newPassword[], HarmonyNBTicket ticket)
    {
        int result = 0;
        int useBackwards = 0;
        int skip = 0;
        if(handle.server_handle != null && handle.server_handle.backwards)
        {
            useBackwards = 1;
        }
        if(skip == 0)
        {
            if(ticket == null)
            {
                if(useBackwards != 0)
                {
                    BridgeSCAN bridge = new BridgeSCAN();
                    result = bridge.changeMailboxPassword(handle, mailbox, oldPassword, newPassword, ticket);
                } else
                {
                    // run the call on its own thread and wait for it to finish
                    HarmonyNBTicket localTicket = new HarmonyNBTicket();
                    new trpc_nonblocking_SCAN_changeMailboxPassword(this, handle, mailbox, oldPassword, newPassword, localTicket, useBackwards).start();
                    localTicket.block();
                    // The call has already finished once block returns. The result is taken from
                    // the status stored in the local ticket.
                    localTicket.cancel();
                    double progress[] = new double[1];
                    int state[] = new int[1];
                    int status[] = new int[1];
                    localTicket.check_progress(progress, state, status);
                    result = status[0];
                }
            } else
            {
                result = 0;
                // This needs handle.server_handle to be non-null. The call is queued on that
                // handle and runs later.
                ticket.server_handle = handle.server_handle;
                trpc_nonblocking_SCAN_changeMailboxPassword call = new trpc_nonblocking_SCAN_changeMailboxPassword(this, handle, mailbox, oldPassword, newPassword, ticket, useBackwards);
                handle.server_handle.addFunction(call);
            }
        }
        return result;
    }

    /**
     * Sends SCAN_deleteMailbox and waits for the reply. The fingerprint caching, locking and error
     * mapping follow the same rules as changeMailboxPassword.
     */
    public int trpc_blocking_SCAN_deleteMailbox(HarmonySessionHandle handle, byte mailbox[], byte password[], HarmonyNBTicket ticket)
    {
        int inputIndex = 0;
        int outputLength = 0;
        int outputIndex = 0;
        byte input[] = null;
        byte output[] = null;
        int result = 0;
        int stringTag = 16;
        int aborted = 0;
        HarmonyServerHandle serverHandle = handle.server_handle;
        String name_md5 = "4f22dedfd89c1ca34aa1cdc998acc8d0";
        String fingerprint_md5 = "765808394f484083a6a9617c2090da8d";
        // The fingerprint is cached per instance, separately from the other operations. 0 fails
        // all later calls with -99, and -2 forces a fresh lookup on the next call.
        if(trpc_blocking_SCAN_deleteMailbox_fingerprint == -1 && handle.server_handle != null)
        {
            trpc_blocking_SCAN_deleteMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(name_md5, fingerprint_md5);
        }
        if(trpc_blocking_SCAN_deleteMailbox_fingerprint == 0)
        {
            return -99;
        }
        if(trpc_blocking_SCAN_deleteMailbox_fingerprint == -2)
        {
            trpc_blocking_SCAN_deleteMailbox_fingerprint = -1;
        }
        if(handle.server_handle == null)
        {
            return -12;
        }
        // The lock covers the fish counter read and the whole network exchange, so requests on one
        // server handle never interleave.
        synchronized(serverHandle.fish_state_mutex)
        {
            long fishCounter = EFRPCUtility.getFishCounter(serverHandle);
            int trpcVersion = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            // secure handle, then one tag byte per string plus its bytes and terminator
            int inputLength = 0;
            // For example, mailbox "box" and password "pw" give 4 + (1+4) + (1+3) = 13 bytes.
            inputLength += 4;
            inputLength++;
            if(mailbox != null)
            {
                inputLength += EFRPCUtility.bytestrlen(mailbox) + 1;
            }
            inputLength++;
            if(password != null)
            {
                inputLength += EFRPCUtility.bytestrlen(password) + 1;
            }
            if(inputLength > 0)
            {
                input = new byte[inputLength];
            }
            // The password is written before the mailbox, which is the reverse of the parameter
            // order. The secure handle comes last.
            if(password == null)
            {
                input[inputIndex++] = 0;
            } else
            {
                input[inputIndex++] = (byte)stringTag;
                int length = EFRPCUtility.bytestrlen(password);
                System.arraycopy(password, 0, input, inputIndex, length);
                // From version 12 on, strings are always encrypted. Versions 10 and 11 follow the
                // encrypt flag, and older versions never encrypt.
                if(trpcVersion >= 10 && (trpcVersion < 12 ? encrypt : 1) == 1)
                {
                    input[inputIndex + length] = 0;
                    for(int pos = inputIndex; pos < inputIndex + length + 1; pos++)
                    {
                        input[pos] = EFRPCUtility.encryptByte(input[pos], serverHandle);
                    }

                    inputIndex += length + 1;
                } else
                {
                    inputIndex += length;
                    input[inputIndex++] = 0;
                }
            }
            if(mailbox == null)
            {
                input[inputIndex++] = 0;
            } else
            {
                input[inputIndex++] = (byte)stringTag;
                int length = EFRPCUtility.bytestrlen(mailbox);
                System.arraycopy(mailbox, 0, input, inputIndex, length);
                if(trpcVersion >= 10 && (trpcVersion < 12 ? encrypt : 1) == 1)
                {
                    input[inputIndex + length] = 0;
                    for(int pos = inputIndex; pos < inputIndex + length + 1; pos++)
                    {
                        input[pos] = EFRPCUtility.encryptByte(input[pos], serverHandle);
                    }

                    inputIndex += length + 1;
                } else
                {
                    inputIndex += length;
                    input[inputIndex++] = 0;
                }
            }
            EFRPCUtility.int32ToBuffer(input, inputIndex, handle.secure_handle, trpcVersion, serverHandle, encrypt);
            inputIndex += 4;
            // A size mismatch is logged but does not stop the call.
            if(inputIndex != inputLength)
            {
                System.err.println("SCAN_deleteMailbox: ERROR: input_index " + inputIndex + " != input_length " + inputLength);
            }
            int status[] = new int[1];
            status[0] = 0;
            if(aborted != 0)
            {
                status[0] = -89;
                output = null;
            }
            // A missing socket gives -88, which maps to -12.
            if(handle.server_handle.m_socket == null)
            {
                status[0] = -88;
                output = null;
            }
            if(status[0] == 0 && handle.server_handle.m_socket != null)
            {
                if(trpc_blocking_SCAN_deleteMailbox_fingerprint == 1)
                {
                    output = handle.server_handle.m_socket.trpc_call("SCAN_deleteMailbox", input, status, trpcVersion, 1, 4001, handle.server_handle.timeout, 0, fishCounter, "match", ticket);
                } else
                {
                    output = handle.server_handle.m_socket.trpc_call("SCAN_deleteMailbox", input, status, trpcVersion, 1, 4001, handle.server_handle.timeout, 0, fishCounter, "765808394f484083a6a9617c2090da8d", ticket);
                }
            }
            if(output != null)
            {
                outputLength = output.length;
            } else
            if(status[0] >= 0)
            {
                status[0] = -1030;
            }
            // map transport status codes to result codes
            if(status[0] < 0)
            {
                // A negative outputLength skips the reply decoding below.
                outputLength = status[0];
                if(outputLength == -2)
                {
                    result = -2;
                } else
                if(outputLength == -4)
                {
                    result = -99;
                } else
                if(outputLength == -90)
                {
                    result = -102;
                } else
                if(outputLength == -1027)
                {
                    result = -103;
                } else
                if(outputLength == -1030)
                {
                    result = -10;
                } else
                if(outputLength == -1035)
                {
                    result = -60;
                } else
                if(outputLength == -89)
                {
                    result = -41;
                } else
                if(outputLength == -88)
                {
                    result = -12;
                } else
                if(outputLength == -87)
                {
                    result = -24;
                } else
                {
                    result = -100;
                }
            }
            // Exactly 4 reply bytes are expected. Any other length gives -3.
            if(outputLength >= 0)
            {
                result = EFRPCUtility.bufferToint32(output, outputIndex, trpcVersion, serverHandle, encrypt);
                outputIndex += 4;
                if(outputIndex != outputLength)
                {
                    System.err.println("SCAN_deleteMailbox: ERROR: output_index " + outputIndex + " != output_length " + outputLength);
                    result = -3;
                }
            }
        }
        return result;
    }
    private int trpc_blocking_SCAN_deleteMailbox_fingerprint = -1;

    /**
     * Runs one deleteMailbox call on its own thread. It reports the result through the ticket,
     * then clears its fields.
     */
    public static class trpc_nonblocking_SCAN_deleteMailbox extends Thread
    {

        HarmonySessionHandle handle;
        byte mailbox[];
        byte password[];
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN owner;

        public void free()
        {
            handle = null;
            mailbox = null;
            password = null;
            nbticket = null;
        }

        public trpc_nonblocking_SCAN_deleteMailbox(HarmonySCAN scan, HarmonySessionHandle handle, byte mailbox[], byte password[], HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_SCAN_deleteMailbox_thread");
            owner = scan;
            this.handle = handle;
            this.mailbox = mailbox;
            this.password = password;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void run()
        {
            int result = 0;
            if(trpc_use_backwards == 0)
            {
                result = owner.trpc_blocking_SCAN_deleteMailbox(handle, mailbox, password, nbticket);
            } else
            {
                BridgeSCAN bridge = new BridgeSCAN();
                result = bridge.deleteMailbox(handle, mailbox, password, nbticket);
            }
            if(nbticket != null)
            {
                nbticket.finished(result);
            }
            free();
        }
    }

    /**
     * Same dispatch rules as the other entry points. A null ticket blocks for the result, and a
     * non-null ticket returns 0 and reports the result later.
     */
    public int deleteMailbox(HarmonySessionHandle handle, byte mailbox[], byte password[], HarmonyNBTicket ticket)
    {
        int result = 0;
        int useBackwards = 0;
        int skip = 0;
        if(handle.server_handle != null && handle.server_handle.backwards)
        {
            useBackwards = 1;
        }
        if(skip == 0)
        {
            if(ticket == null)
            {
                if(useBackwards != 0)
                {
                    BridgeSCAN bridge = new BridgeSCAN();
                    result = bridge.deleteMailbox(handle, mailbox, password, ticket);
                } else
                {
                    // run the call on its own thread and wait for it to finish
                    HarmonyNBTicket localTicket = new HarmonyNBTicket();
                    new trpc_nonblocking_SCAN_deleteMailbox(this, handle, mailbox, password, localTicket, useBackwards).start();
                    localTicket.block();
                    // The call has already finished here. The result is read from the local
                    // ticket's stored status.
                    localTicket.cancel();
                    double progress[] = new double[1];
                    int state[] = new int[1];
                    int status[] = new int[1];
                    localTicket.check_progress(progress, state, status);
                    result = status[0];
                }
            } else
            {
                result = 0;
                ticket.server_handle = handle.server_handle;
                trpc_nonblocking_SCAN_deleteMailbox call = new trpc_nonblocking_SCAN_deleteMailbox(this, handle, mailbox, password, ticket, useBackwards);
                // The call is queued on the server handle, so handle.server_handle must be
                // non-null on this path.
                handle.server_handle.addFunction(call);
            }
        }
        return result;
    }

  /**********************************************************************
  *
  * This class provides methods to access the SCAN service.
  *
  **********************************************************************/

  /**********************************************************************
  *
  * The following methods are associated with the SCAN_verifyMailboxPassword
  * RPC. They are in the order of blocking, nonblocking (which creates
  * a thread to execute a blocking), and the method used to access
  * the RPC (which can handle a harmony server or a backwards compatibility
  * server).
  *
  **********************************************************************/
  public int trpc_blocking_SCAN_verifyMailboxPassword(HarmonySessionHandle handle, byte[] mailbox, byte[] password, HarmonyNBTicket ticket)
  {
    int inputIndex = 0;
    int outputLength = 0;
    int outputIndex = 0;
    byte[] input = null;
    byte[] output= null;
    int result = 0;
    int i;
    int ptrTag;
    int encrypt;


    ptrTag = 0x10;

    /*
     * Grab the server handle for code compactness below.
     */
    HarmonyServerHandle server_handle = handle.server_handle;
    if (handle.server_handle == null) return -12;
    /**** <Begin> Fingerprint check for this RPC. */
    String name_md5 = "bbbe538eb03c2ff9513576c800f14851";
    String fingerprint_md5 = "2bddaf49e6c4fa46669af2485f854654";
    // The lookup result is cached per instance: -1 means not looked up yet, 0 means the server
    // lacks this RPC, 1 means exact match, and -2 forces a fresh lookup on the next call.
    if (this.trpc_blocking_SCAN_verifyMailboxPassword_fingerprint == -1)
      this.trpc_blocking_SCAN_verifyMailboxPassword_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(name_md5, fingerprint_md5);
    // Returning -99 here matches the result given to the -4 transport status below, so both report
    // an RPC the server lacks.
    if (this.trpc_blocking_SCAN_verifyMailboxPassword_fingerprint == 0)
      return -99;
    if (this.trpc_blocking_SCAN_verifyMailboxPassword_fingerprint == -2)
      this.trpc_blocking_SCAN_verifyMailboxPassword_fingerprint = -1;
    /**** <End> Fingerprint check for this RPC. */


    /*
     * Hold the FISH state lock while the RPC is in flight, so that the
     * RPCs on this server handle are serialized on the client end.
     */
    synchronized(server_handle.fish_state_mutex) {

    long fishCounter = EFRPCUtility.getFishCounter(server_handle);

    int trpc_version = handle.server_handle.trpc_version;

    encrypt = handle.server_handle.encrypt;

    boolean use_zero_terminator = handle.server_handle.zero_terminator;




    int input_size_total = 0;

    /* RPC handle */
    input_size_total += 4;

    /* mailbox */
    input_size_total++;
    if ( mailbox != null ) {
      // Only the bytes up to the first zero count, plus one for the terminator; a string "abc"
      // adds 1 tag byte plus 4 bytes.
      input_size_total += 0 + (EFRPCUtility.bytestrlen(mailbox) + 1);
    }


    /* password */
    input_size_total++;
    if ( password != null ) {
      input_size_total += 0 + (EFRPCUtility.bytestrlen(password) + 1);
    }

    // With the fixed 4-byte handle plus one tag byte per argument, input_size_total is always at
    // least 6 here, so the buffer is always allocated.
    if (input_size_total > 0) input = new byte[input_size_total];




    /*
     * Encrypt if needed.
     */

    /* password (marshal input) */
    if  				  (password==null) {
    		 input[inputIndex++] = 0x00;
    		 } else {
    		 {
    		 input[inputIndex++] = (byte)(ptrTag & 0xff);

    		 int lparray_length0 = EFRPCUtility.bytestrlen(password);
    		 System.arraycopy(password, 0, input, inputIndex, lparray_length0);	/* represent as a byte array */
    		 /* If encryption is on, then encrypt the data together with its terminator. */
    		 if (trpc_version >= 10 && ((trpc_version < 12) ? encrypt : 1) == 1) {
    		   /* Outgoing data string terminator is always present. */
    		 input[inputIndex + lparray_length0] = 0;
    		 // The terminator is written and encrypted along with the data, so a 5-byte password
    		 // takes 1 tag byte plus 6 encrypted bytes.
    		 for (i = inputIndex; i < (inputIndex + lparray_length0 + 1); i++)
    		   input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
    		 /* skip the data and its (encrypted) terminator */
    		 inputIndex += lparray_length0 + 1;
    		 }
    		 else
    		 {
    		 // On the unencrypted path the terminator is left plain after the copied bytes; the
    		 // byte count is the same as on the encrypted path, so the size computed above stays
    		 // correct.
    		 inputIndex += lparray_length0;

    		 input[inputIndex++] = 0;
    		 }
    		 }
    		 }
    /* mailbox (marshal input) */
    if  				  (mailbox==null) {
    		 input[inputIndex++] = 0x00;
    		 } else {
    		 {
    		 input[inputIndex++] = (byte)(ptrTag & 0xff);

    		 int lparray_length1 = EFRPCUtility.bytestrlen(mailbox);
    		 System.arraycopy(mailbox, 0, input, inputIndex, lparray_length1);	/* represent as a byte array */
    		 /* If encryption is on, then encrypt the data together with its terminator. */
    		 if (trpc_version >= 10 && ((trpc_version < 12) ? encrypt : 1) == 1) {
    		   /* Outgoing data string terminator is always present. */
    		 input[inputIndex + lparray_length1] = 0;
    		 for (i = inputIndex; i < (inputIndex + lparray_length1 + 1); i++)
    		   input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
    		 /* skip the data and its (encrypted) terminator */
    		 inputIndex += lparray_length1 + 1;
    		 }
    		 else
    		 {
    		 inputIndex += lparray_length1;

    		 input[inputIndex++] = 0;
    		 }
    		 }
    		 }
    /* RPC handle (marshal input) */
    EFRPCUtility.int32ToBuffer(input, inputIndex, handle.secure_handle, trpc_version, server_handle, encrypt);	/* represent as a byte array */
    inputIndex += 4;

    // A mismatch means the size pass and the marshal pass disagree; it is only logged, and the
    // buffer is still sent.
    if (inputIndex != input_size_total)
      System.err.println("SCAN_verifyMailboxPassword: ERROR: input_index "+inputIndex+" != input_length " + input_size_total);

    int statusRef[] = new int[1];
    statusRef[0] = 0;


    boolean abort = false;


    if (abort) { statusRef[0] = -89; output = null; }

    /*
     * No socket: the server connection is gone.
     */
    if (handle.server_handle.m_socket == null) {
      statusRef[0] = -88;
      output = null;
    }

    if (statusRef[0] == 0) {
      if (trpc_blocking_SCAN_verifyMailboxPassword_fingerprint == 1 )  {
        // An exact fingerprint match sends "match"; any other cached value sends the description,
        // which lets the server check compatibility itself.
        output = (byte[]) handle.server_handle.m_socket.trpc_call("SCAN_verifyMailboxPassword", input, statusRef, trpc_version, 1, 4001, handle.server_handle.timeout, 0, fishCounter, "match", ticket);
      }
      else {
      output = (byte[]) handle.server_handle.m_socket.trpc_call("SCAN_verifyMailboxPassword", input, statusRef, trpc_version, 1, 4001, handle.server_handle.timeout, 0, fishCounter, fingerprint_md5, ticket);
      }
    }

    // A null reply with a non-negative status is turned into -1030, which the mapping below
    // reports as -10.
    if (output != null)
      outputLength = output.length;
    else
      if (statusRef[0] >= 0)
	statusRef[0] = -1030;

    /* Map the transport status to the RPC result. */
    if (statusRef[0] < 0) {
    	// The negative status is stored in outputLength so that the decode block below is skipped
    	// for every failed call.
    	outputLength = statusRef[0];
    	if (outputLength == -2) {
    	  result = -2;
    	}
    	else if (outputLength == -4) {
    	  result =  -99;
    	}
    	else if (outputLength == -90) {
    	  result =  -102;
    	}
    	else if (outputLength == -1027) {
    	  result =  -103;
    	}
    	else if (outputLength == -1030) {
    	  result = -10;
    	}
    	else if (outputLength == -1035) {
    	  result = -60;
    	}
    	else if (outputLength == -89) {
    	  result = -41;
    	}
    	else if (outputLength == -88) {
    	  result = -12;
    	}
    	else if (outputLength == -87) {
    	  result = -24;
    	}
    	else {
    	  result = -100;
    	}

    }

    // A reply shorter than 4 bytes makes bufferToint32 read past the end of the buffer, since only
    // the sign of outputLength is checked.
    if (outputLength >= 0) {

    /* RPC status for the SCAN_verifyMailboxPassword RPC (unmarshal output) */
    result = EFRPCUtility.bufferToint32(output, outputIndex, trpc_version, server_handle, encrypt);
    outputIndex += 4;

    // Leftover or missing reply bytes replace the server's status with -3, even if the server
    // reported success.
    if (outputIndex != outputLength)
    {
      System.err.println("SCAN_verifyMailboxPassword: ERROR: output_index "+outputIndex+" != output_length " + outputLength);
      result = -3;
    }
    }
    } // ...end synchronized(fish_state_mutex)...

    return result;
  }

  /**
   * This cache is shared by every call on this instance, including calls made from the worker
   * threads, and it is not synchronized.
   */
  private int trpc_blocking_SCAN_verifyMailboxPassword_fingerprint = -1;

  /**
   * Thread class for nonblocking SCAN_verifyMailboxPassword...
   */
  public static class trpc_nonblocking_SCAN_verifyMailboxPassword extends Thread {

  	/* Local copies of parms to thread function. */
  	HarmonySessionHandle handle;
    byte[] mailbox;
    byte[] password;
  	HarmonyNBTicket nbticket;
    int trpc_use_backwards;
	private final HarmonySCAN owner;

    /**
     * Thread constructor for nonblocking SCAN_verifyMailboxPassword...
     */
	public trpc_nonblocking_SCAN_verifyMailboxPassword(HarmonySCAN owner, HarmonySessionHandle trpc_ConnHandle, byte[] mailbox, byte[] password,  HarmonyNBTicket ticket, int backwards) {
		super("trpc_nonblocking_SCAN_verifyMailboxPassword_thread");
		this.owner = owner;

		/* Parms. */
        this.handle = trpc_ConnHandle;
        this.mailbox = mailbox;
        this.password = password;
        this.nbticket = ticket;

		// A value of 0 runs the native blocking call; any other value routes the call through
		// BridgeSCAN.
		this.trpc_use_backwards = backwards;
	}

	/**
	 * Drops the references to the call parameters.
	 */
	public void free() {
		// Clearing these references after run lets the arguments and ticket be collected while the
		// thread object itself is still held, for example by a queue.
		this.handle = null;
        this.mailbox = null;
        this.password = null;
        this.nbticket = null;
	}

    public void run() {
    	int result = 0;

    	if (trpc_use_backwards == 0)
    		result = this.owner.trpc_blocking_SCAN_verifyMailboxPassword(this.handle, this.mailbox, this.password, this.nbticket);
    	else {
    	        result = new BridgeSCAN().verifyMailboxPassword(this.handle, this.mailbox, this.password, this.nbticket);
    	}

        /* Return results via the callback parm. */
        if (this.nbticket != null) this.nbticket.finished(result);

        /* Clean up... */
        this.free();
    }
  }

  public int verifyMailboxPassword(HarmonySessionHandle trpc_ConnHandle, byte[] mailbox, byte[] password,  HarmonyNBTicket ticket) {
    int result = 0;

    int trpc_use_backwards = 0;
    boolean override = false;


    // Determine if the server handle's backwards flag is set.
    if (trpc_ConnHandle.server_handle != null) {
      // This handle is read without a null check, so a null trpc_ConnHandle throws here; a null
      // server_handle means the native path is used, and the blocking method then returns -12.
      if (trpc_ConnHandle.server_handle.backwards == true) trpc_use_backwards = 1;
    }

    /* Only execute the logic below if the override is not in effect. */
    if (!override) {

      /* A NULL ticket means that we are not to return until the RPC completes. */
      if (ticket == null) {
    	if (trpc_use_backwards != 0) {
	        result = new BridgeSCAN().verifyMailboxPassword(trpc_ConnHandle, mailbox, password, ticket);
    	}
    	else {
    		/* Create a nonblocking ticket to pass to the RPC. */
    		HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();
    		// A blocking native call still runs on its own thread, so that it can report progress
    		// through a private ticket while this caller waits.
    		trpc_nonblocking_SCAN_verifyMailboxPassword thread = new trpc_nonblocking_SCAN_verifyMailboxPassword(this, trpc_ConnHandle, mailbox, password, trpc_nbticket, trpc_use_backwards);
    		thread.start();
    		/* The thread runs the blocking function; block on the new ticket
             * until it has completed.
             */
    		trpc_nbticket.block();
    		// The private ticket is cancelled once block() returns, before its status is read;
    		// check_progress then gives the value that run() passed to finished().
    		trpc_nbticket.cancel();
    		/* Get the RPC result from the ticket. */
    		double progr[] = new double[1];
    		int prog_state[] = new int[1];
    		int status[] = new int[1];
    		trpc_nbticket.check_progress(progr, prog_state, status);
    		result = status[0];
    	}


      }
      /* Calling the nonblocking version of the RPC. */
      else {
    		/* Bridge uses the same logic as the Harmony implmentation if ticket != null */
    		/* Change ticket to reference the server handle of the connection handle. */
    		ticket.server_handle = trpc_ConnHandle.server_handle;

    		// An asynchronous call returns 0 right away; the real result reaches the caller only
    		// through the ticket.
    		result = 0;

    		/* Allocate a new nonblocking parm structure. */
    		trpc_nonblocking_SCAN_verifyMailboxPassword thread = new trpc_nonblocking_SCAN_verifyMailboxPassword(this, trpc_ConnHandle, mailbox, password,  ticket, trpc_use_backwards);

    		/* Put this RPC on a queue for processing. */
    		trpc_ConnHandle.server_handle.addFunction(thread);

      }

    } /* end: if (!override) */


    return result;
  }

  /**********************************************************************
  *
  * The following methods are associated with the SCAN_getMailboxList
  * RPC. They are in the order of blocking, nonblocking (which creates
  * a thread to execute a blocking), and the method used to access
  * the RPC (which can handle a harmony server or a backwards compatibility
  * server).
  *
  **********************************************************************/
  public int trpc_blocking_SCAN_getMailboxList(HarmonySessionHandle handle, ScanMailboxList_t[] mboxlist_p,  HarmonyNBTicket ticket)
  {
    int inputIndex = 0;
    int outputLength = 0;
    int outputIndex = 0;
    byte[] input = null;
    byte[] output= null;
    int result = 0;
    int ptrTag;
    int encrypt;


    ptrTag = 0x10;

    /*
     * Grab the server handle for code compactness below.
     */
    HarmonyServerHandle server_handle = handle.server_handle;
    if (handle.server_handle == null) return -12;
    /**** <Begin> Fingerprint check for this RPC. */
    String name_md5 = "c4407fac6fe82cb8b012f868af5166e8";
    String fingerprint_md5 = "be8ff010d310cb5fb6eda2d3d106fdfb";
    if (this.trpc_blocking_SCAN_getMailboxList_fingerprint == -1)
      this.trpc_blocking_SCAN_getMailboxList_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(name_md5, fingerprint_md5);
    if (this.trpc_blocking_SCAN_getMailboxList_fingerprint == 0)
      return -99;
    if (this.trpc_blocking_SCAN_getMailboxList_fingerprint == -2)
      this.trpc_blocking_SCAN_getMailboxList_fingerprint = -1;
    /**** <End> Fingerprint check for this RPC. */


    /*
     * Hold the FISH state lock while the RPC is in flight, so that the
     * RPCs on this server handle are serialized on the client end.
     */
    synchronized(server_handle.fish_state_mutex) {

    long fishCounter = EFRPCUtility.getFishCounter(server_handle);

    int trpc_version = handle.server_handle.trpc_version;

    encrypt = handle.server_handle.encrypt;

    boolean use_zero_terminator = handle.server_handle.zero_terminator;




    int input_size_total = 0;

    /* RPC handle */
    input_size_total += 4;

    /* mboxlist_p */
    input_size_total++;

    if (input_size_total > 0) input = new byte[input_size_total];




    /* mboxlist_p (marshal input) */
    if  				  (mboxlist_p==null) {
    		 input[inputIndex++] = 0x00;
    		 } else {
    		 {
    		 // Only a presence tag is sent for the output-only list argument; its contents come
    		 // back in the reply.
    		 input[inputIndex++] = (byte)(ptrTag & 0xff);

    		 /* no encryption needed on struct */
    		 }
    		 }
    /* RPC handle (marshal input) */
    EFRPCUtility.int32ToBuffer(input, inputIndex, handle.secure_handle, trpc_version, server_handle, encrypt);	/* represent as a byte array */
    inputIndex += 4;

    if (inputIndex != input_size_total)
      System.err.println("SCAN_getMailboxList: ERROR: input_index "+inputIndex+" != input_length " + input_size_total);

    int statusRef[] = new int[1];
    statusRef[0] = 0;


    boolean abort = false;


    if (abort) { statusRef[0] = -89; output = null; }

    /*
     * No socket: the server connection is gone.
     */
    if (handle.server_handle.m_socket == null) {
      statusRef[0] = -88;
      output = null;
    }

    if (statusRef[0] == 0) {
      if (trpc_blocking_SCAN_getMailboxList_fingerprint == 1 )  {
        output = (byte[]) handle.server_handle.m_socket.trpc_call("SCAN_getMailboxList", input, statusRef, trpc_version, 1, 4001, handle.server_handle.timeout, 0, fishCounter, "match", ticket);
      }
      else {
      output = (byte[]) handle.server_handle.m_socket.trpc_call("SCAN_getMailboxList", input, statusRef, trpc_version, 1, 4001, handle.server_handle.timeout, 0, fishCounter, fingerprint_md5, ticket);
      }
    }

    if (output != null)
      outputLength = output.length;
    else
      if (statusRef[0] >= 0)
	statusRef[0] = -1030;

    /* Map the transport status to the RPC result. */
    if (statusRef[0] < 0) {
    	outputLength = statusRef[0];
    	if (outputLength == -2) {
    	  result = -2;
    	}
    	else if (outputLength == -4) {
    	  result =  -99;
    	}
    	else if (outputLength == -90) {
    	  result =  -102;
    	}
    	else if (outputLength == -1027) {
    	  result =  -103;
    	}
    	else if (outputLength == -1030) {
    	  result = -10;
    	}
    	else if (outputLength == -1035) {
    	  result = -60;
    	}
    	else if (outputLength == -89) {
    	  result = -41;
    	}
    	else if (outputLength == -88) {
    	  result = -12;
    	}
    	else if (outputLength == -87) {
    	  result = -24;
    	}
    	else {
    	  result = -100;
    	}

    }

    if (outputLength >= 0) {

    /* RPC status for the SCAN_getMailboxList RPC (unmarshal output) */
    result = EFRPCUtility.bufferToint32(output, outputIndex, trpc_version, server_handle, encrypt);
    outputIndex += 4;

    /* mboxlist_p (unmarshal output) */
     if (mboxlist_p != null) {
    		  // Only the first element of mboxlist_p is written: set to null when the server's
    		  // presence byte is zero, otherwise replaced by a freshly built ScanMailboxList_t
    		  // that the decoder fills in place.
    		  if (output[outputIndex++] == 0) {mboxlist_p[0] = null; } else { mboxlist_p[0] = new ScanMailboxList_t();
    		  // The flag argument 0 tells the decoder to fill the target; the value 6 is passed as
    		  // is.
    		  outputIndex = mboxlist_p[0].trpc_CLIENT_decode_struct_ScanMailboxList_t_from_output(mboxlist_p[0],  use_zero_terminator, trpc_version, output, outputIndex, 0, 6, server_handle, encrypt);
    		 }} else { if (output[outputIndex++] != 0) {
    		  // This branch runs only when mboxlist_p is null, yet it dereferences mboxlist_p[0],
    		  // so a nonzero presence byte from the server throws here instead of being skipped.
    		  outputIndex = mboxlist_p[0].trpc_CLIENT_decode_struct_ScanMailboxList_t_from_output(mboxlist_p[0],  use_zero_terminator, trpc_version, output, outputIndex, 1, 6, server_handle, encrypt);
    	}
    	}

    if (outputIndex != outputLength)
    {
      System.err.println("SCAN_getMailboxList: ERROR: output_index "+outputIndex+" != output_length " + outputLength);
      result = -3;
    }
    }
    } // ...end synchronized(fish_state_mutex)...

    return result;
  }

  private int trpc_blocking_SCAN_getMailboxList_fingerprint = -1;

  /**
   * Thread class for nonblocking SCAN_getMailboxList...
   */
  public static class trpc_nonblocking_SCAN_getMailboxList extends Thread {

  	/* Local copies of parms to thread function. */
  	HarmonySessionHandle handle;
    ScanMailboxList_t[] pp_mboxlist;
  	HarmonyNBTicket nbticket;
    int trpc_use_backwards;
	private final HarmonySCAN owner;

    /**
     * Thread constructor for nonblocking SCAN_getMailboxList...
     */
	public trpc_nonblocking_SCAN_getMailboxList(HarmonySCAN owner, HarmonySessionHandle trpc_ConnHandle, ScanMailboxList_t[] pp_mboxlist,  HarmonyNBTicket ticket, int backwards) {
		super("trpc_nonblocking_SCAN_getMailboxList_thread");
		this.owner = owner;

		/* Parms. */
        this.handle = trpc_ConnHandle;
        this.pp_mboxlist = pp_mboxlist;
        this.nbticket = ticket;

		this.trpc_use_backwards = backwards;
	}

	/**
	 * Drops the references to the call parameters.
	 */
	public void free() {
		this.handle = null;
        this.pp_mboxlist = null;
        this.nbticket = null;
	}

    public void run() {
    	int result = 0;

    	if (trpc_use_backwards == 0)
    		result = this.owner.trpc_blocking_SCAN_getMailboxList(this.handle, this.pp_mboxlist, this.nbticket);
    	else {
    	        result = new BridgeSCAN().getMailboxList(this.handle, this.pp_mboxlist, this.nbticket);
    	}

        /* Return results via the callback parm. */
        if (this.nbticket != null) this.nbticket.finished(result);

        /* Clean up... */
        this.free();
    }
  }

  public int getMailboxList(HarmonySessionHandle trpc_ConnHandle, ScanMailboxList_t[] pp_mboxlist,  HarmonyNBTicket ticket) {
    int result = 0;

    int trpc_use_backwards = 0;
    boolean override = false;


    // Determine if the server handle's backwards flag is set.
    if (trpc_ConnHandle.server_handle != null) {
      if (trpc_ConnHandle.server_handle.backwards == true) trpc_use_backwards = 1;
    }

    /* Only execute the logic below if the override is not in effect. */
    if (!override) {

      /* A NULL ticket means that we are not to return until the RPC completes. */
      if (ticket == null) {
    	if (trpc_use_backwards != 0) {
	        result = new BridgeSCAN().getMailboxList(trpc_ConnHandle, pp_mboxlist, ticket);
    	}
    	else {
    		/* Create a nonblocking ticket to pass to the RPC. */
    		HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();
    		trpc_nonblocking_SCAN_getMailboxList thread = new trpc_nonblocking_SCAN_getMailboxList(this, trpc_ConnHandle, pp_mboxlist, trpc_nbticket, trpc_use_backwards);
    		thread.start();
    		/* The thread runs the blocking function; block on the new ticket
             * until it has completed.
             */
    		trpc_nbticket.block();
    		trpc_nbticket.cancel();
    		/* Get the RPC result from the ticket. */
    		double progr[] = new double[1];
    		int prog_state[] = new int[1];
    		int status[] = new int[1];
    		trpc_nbticket.check_progress(progr, prog_state, status);
    		result = status[0];
    	}


      }
      /* Calling the nonblocking version of the RPC. */
      else {
    		/* Bridge uses the same logic as the Harmony implmentation if ticket != null */
    		/* Change ticket to reference the server handle of the connection handle. */
    		ticket.server_handle = trpc_ConnHandle.server_handle;

    		result = 0;

    		/* Allocate a new nonblocking parm structure. */
    		trpc_nonblocking_SCAN_getMailboxList thread = new trpc_nonblocking_SCAN_getMailboxList(this, trpc_ConnHandle, pp_mboxlist,  ticket, trpc_use_backwards);

    		/* Put this RPC on a queue for processing. */
    		trpc_ConnHandle.server_handle.addFunction(thread);

      }

    } /* end: if (!override) */


    return result;
  }

  /**********************************************************************
  *
  * The following method is associated with the SCAN_runUnitTests RPC.
  *
  **********************************************************************/
  public int trpc_blocking_SCAN_runUnitTests(HarmonyServerHandle handle, int[] flagRef, int[] countRef, byte[][] textRef,  HarmonyNBTicket ticket)
  {
    int inputIndex = 0;
    int outputLength = 0;
    int outputIndex = 0;
    byte[] input = null;
    byte[] output= null;
    int result = 0;
    int ptrTag;
    int encrypt;


    ptrTag = 0x10;

    /*
     * Grab the server handle for code compactness below.
     */
    HarmonyServerHandle server_handle = handle;
    // This RPC takes a server handle directly rather than a session handle, so no secure handle is
    // sent and only the three presence tags make up the request.
    if (handle == null) return -12;
    /**** <Begin> Fingerprint check for this RPC. */
    String name_md5 = "b6e9ffa4576ffa536b3711d1bcd9a36d";
    String fingerprint_md5 = "a3cdceb5536d4fba98a3c6edfea7d1b9";
    if (this.trpc_blocking_SCAN_runUnitTests_fingerprint == -1)
      this.trpc_blocking_SCAN_runUnitTests_fingerprint = handle.trpc_client_fingerprint_lookup(name_md5, fingerprint_md5);
    if (this.trpc_blocking_SCAN_runUnitTests_fingerprint == 0)
      return -99;
    if (this.trpc_blocking_SCAN_runUnitTests_fingerprint == -2)
      this.trpc_blocking_SCAN_runUnitTests_fingerprint = -1;
    /**** <End> Fingerprint check for this RPC. */


    /*
     * Hold the FISH state lock while the RPC is in flight, so that the
     * RPCs on this server handle are serialized on the client end.
     */
    synchronized(server_handle.fish_state_mutex) {

    long fishCounter = EFRPCUtility.getFishCounter(server_handle);

    int trpc_version = handle.trpc_version;

    encrypt = handle.encrypt;

    boolean use_zero_terminator = handle.zero_terminator;




    // The request is exactly three tag bytes, one for each output reference, in the order textRef,
    // countRef, flagRef.
    int input_size_total = 0;

    /* textRef, countRef and flagRef: one pointer tag each */
    input_size_total++;
    input_size_total++;
    input_size_total++;

    if (input_size_total > 0) input = new byte[input_size_total];




    /* textRef (marshal input) */
    if  				  (textRef==null) {
    		 input[inputIndex++] = 0x00;
    		 } else {
    		 {
    		 input[inputIndex++] = (byte)(ptrTag & 0xff);

    		 /* no encryption needed on struct */
    		 }
    		 }
    /* countRef (marshal input) */
    if  				  (countRef==null) {
    		 input[inputIndex++] = 0x00;
    		 } else {
    		 {
    		 input[inputIndex++] = (byte)(ptrTag & 0xff);

    		 /* no encryption needed on struct */
    		 }
    		 }
    /* flagRef (marshal input) */
    if  				  (flagRef==null) {
    		 input[inputIndex++] = 0x00;
    		 } else {
    		 {
    		 input[inputIndex++] = (byte)(ptrTag & 0xff);

    		 /* no encryption needed on struct */
    		 }
    		 }
    if (inputIndex != input_size_total)
      System.err.println("SCAN_runUnitTests: ERROR: input_index "+inputIndex+" != input_length " + input_size_total);

    int statusRef[] = new int[1];
    statusRef[0] = 0;


    boolean abort = false;


    if (abort) { statusRef[0] = -89; output = null; }

    /*
     * No socket: the server connection is gone.
     */
    if (handle.m_socket == null) {
      statusRef[0] = -88;
      output = null;
    }

    if (statusRef[0] == 0) {
      if (trpc_blocking_SCAN_runUnitTests_fingerprint == 1 )  {
        output = (byte[]) handle.m_socket.trpc_call("SCAN_runUnitTests", input, statusRef, trpc_version, 1, 4001, handle.timeout, 0, fishCounter, "match", ticket);
      }
      else {
      output = (byte[]) handle.m_socket.trpc_call("SCAN_runUnitTests", input, statusRef, trpc_version, 1, 4001, handle.timeout, 0, fishCounter, fingerprint_md5, ticket);
      }
    }

    if (output != null)
      outputLength = output.length;
    else
      if (statusRef[0] >= 0)
	statusRef[0] = -1030;

    /* Map the transport status to the RPC result. */
    if (statusRef[0] < 0) {
    	outputLength = statusRef[0];
    	if (outputLength == -2) {
    	  result = -2;
    	}
    	else if (outputLength == -4) {
    	  result =  -99;
    	}
    	else if (outputLength == -90) {
    	  result =  -102;
    	}
    	else if (outputLength == -1027) {
    	  result =  -103;
    	}
    	else if (outputLength == -1030) {
    	  result = -10;
    	}
    	else if (outputLength == -1035) {
    	  result = -60;
    	}
    	else if (outputLength == -89) {
    	  result = -41;
    	}
    	else if (outputLength == -88) {
    	  result = -12;
    	}
    	else if (outputLength == -87) {
    	  result = -24;
    	}
    	else {
    	  result = -100;
    	}

    }

    if (outputLength >= 0) {

    /* RPC status for the SCAN_runUnitTests RPC (unmarshal output) */
    result = EFRPCUtility.bufferToint32(output, outputIndex, trpc_version, server_handle, encrypt);
    outputIndex += 4;

    /* textRef (unmarshal output) */
     if (textRef != null) {
    		  // The length written back by bufferToString is how far the decoder moves forward, so
    		  // it must count every byte the string took in the reply, terminator included.
    		  if (output[outputIndex++] == 0) {textRef[0] = null; } else { int[] lparray_length2 = new int [1]; textRef[0] = EFRPCUtility.bufferToString(output, outputIndex, use_zero_terminator, trpc_version, server_handle, lparray_length2, encrypt);	/* get as a bytestring remove the byte array */
    		   outputIndex += lparray_length2[0];
    		 } } else { if (output[outputIndex++] != 0) {
    		  // Adding the first element of a new one-element int array adds zero, so when textRef
    		  // is null a string the server sent is not skipped and the final length check reports
    		  // a mismatch.
    		  outputIndex += (new int [1])[0];
    	}
    	}

    /* countRef (unmarshal output); left unchanged when absent */
     if (countRef != null) {
    		  // When the presence byte is zero, countRef[0] keeps whatever value the caller put
    		  // there, so callers cannot tell "not sent" from a stale value.
    		  if (output[outputIndex++] != 0) {countRef[0] = EFRPCUtility.bufferToint32(output, outputIndex, trpc_version, server_handle, encrypt);
    		  outputIndex += 4;
    		 }} else { if (output[outputIndex++] != 0) {
    		  // When countRef is null the 4-byte value is still skipped, so that the later fields
    		  // stay aligned.
    		  outputIndex += 4;
    	}
    	}

    /* flagRef (unmarshal output); left unchanged when absent */
     if (flagRef != null) {
    		  if (output[outputIndex++] != 0) {flagRef[0] = EFRPCUtility.bufferToint32(output, outputIndex, trpc_version, server_handle, encrypt);
    		  outputIndex += 4;
    		 }} else { if (output[outputIndex++] != 0) {
    		  outputIndex += 4;
    	}
    	}

    if (outputIndex != outputLength)
    {
      System.err.println("SCAN_runUnitTests: ERROR: output_index "+outputIndex+" != output_length " + outputLength);
      result = -3;
    }
    }
    } // ...end synchronized(fish_state_mutex)...

    return result;
  }

  private int trpc_blocking_SCAN_runUnitTests_fingerprint = -1;



//////////////////
// runUnitTests //
//////////////////


public class trpc_nonblocking_SCAN_runUnitTests
    extends Thread
{
    HarmonyServerHandle server_handle;
    int[] p_nTestsTotal;
    int[] p_nTestsPassed;
    byte[][] p_outfile;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
	public trpc_nonblocking_SCAN_runUnitTests(HarmonyServerHandle server_handle,
	    int[] p_nTestsTotal,
	    int[] p_nTestsPassed,
	    byte[][] p_outfile,
	    HarmonyNBTicket nbticket,
	    int trpc_use_backwards )
	{
		super( "trpc_nonblocking_SCAN_runUnitTests_thread" ) ;
		this.server_handle = server_handle;
		this.p_nTestsTotal = p_nTestsTotal;
		this.p_nTestsPassed = p_nTestsPassed;
		this.p_outfile = p_outfile;
		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}
    public void free()
    {
        this.server_handle = null;
        this.p_outfile = null;
        this.nbticket = null;
    }	public void run()
	{
	    int returnCode = 0;
        if (this.trpc_use_backwards == 0)
        {
	        returnCode = trpc_blocking_SCAN_runUnitTests(this.server_handle, p_nTestsTotal, p_nTestsPassed, p_outfile, this.nbticket);
        }
        else
        {
            BridgeSCAN abridge = new BridgeSCAN ();
	        returnCode = abridge.runUnitTests(this.server_handle, p_nTestsTotal, p_nTestsPassed, p_outfile, this.nbticket);
        }

        // finished() must come after the result is known and before free(). Once free() has run
        // the ticket reference is gone. A waiting caller reads returnCode through
        // check_progress().
        if (this.nbticket != null)
        {
            this.nbticket.finished(returnCode);
        }
        // free up non-blocking resources
         this.free();
	}
}
/**
 * Returns the call's code when no ticket is given. With a ticket it returns 0 at once, and the
 * result arrives later through the ticket.
 */
public int runUnitTests(
    HarmonyServerHandle server_handle,
    int[] p_nTestsTotal,
    int[] p_nTestsPassed,
    byte[][] p_outfile,
    HarmonyNBTicket nbticket )
{
    int returnCode = 0;


    boolean trpc_use_backwards = false;
    if ((server_handle != null) && (server_handle.backwards))
    {
        trpc_use_backwards = true;
    }

    // The flag is always false, so the block below always runs and ends the method.
    boolean trpc_use_nonblockingapi = false;
    if (!trpc_use_nonblockingapi)
    {
        // simulate the blocking API using the non-blocking API
        if (nbticket == null)
        {
            if (trpc_use_backwards)
            {
                BridgeSCAN bridgeSCAN = new BridgeSCAN() ;
                returnCode = bridgeSCAN.runUnitTests(server_handle, p_nTestsTotal, p_nTestsPassed, p_outfile, nbticket);
	        }
            else
            {
	            HarmonyNBTicket ticket = new HarmonyNBTicket();
	            new trpc_nonblocking_SCAN_runUnitTests(server_handle, p_nTestsTotal, p_nTestsPassed, p_outfile, ticket, (trpc_use_backwards) ? 1 : 0).start();
	            // block() waits until the worker calls finished(returnCode). check_progress() then
	            // copies that code into the third array.
	            ticket.block();
	            ticket.cancel();
                byte[][] bridge_outfile = null;
                double[] progress = new double[1];
                int[] bridge_numItems = new int[1];
                int[] bridge_pReturnCode = new int[1];
	            ticket.check_progress(progress, bridge_numItems, bridge_pReturnCode);
	            returnCode = bridge_pReturnCode[0];
	        }
        }
        else
        {
	        returnCode = 0;
            // The ticket is tied to the handle before the work is queued on it through
            // addFunction. This path needs a non-null handle.
            nbticket.server_handle = server_handle;
            server_handle.addFunction(new trpc_nonblocking_SCAN_runUnitTests(server_handle, p_nTestsTotal, p_nTestsPassed, p_outfile, nbticket, (trpc_use_backwards) ? 1 : 0));
            byte[][] bridge_outfile = null;
        }
        return (returnCode);
    }
    return (returnCode);
}

//////////////////
// getEvents //
//////////////////


public class trpc_nonblocking_SCAN_getEvents
    extends Thread
{
    HarmonyServerHandle server_handle;
    HarmonyScanCallback callback;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
	public trpc_nonblocking_SCAN_getEvents(HarmonyServerHandle server_handle,
	    HarmonyScanCallback callback,
	    HarmonyNBTicket nbticket,
	    int trpc_use_backwards )
	{
		super( "trpc_nonblocking_SCAN_getEvents_thread" ) ;
		this.server_handle = server_handle;
		this.callback = callback;
		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}
    public void free()
    {
        this.server_handle = null;
        this.callback = null;
        this.nbticket = null;
    }	public void run()
	{
	    int returnCode = 0;
        if (this.trpc_use_backwards == 0)
        {
	        returnCode = trpc_blocking_SCAN_getEvents(this.server_handle, this.callback, this.nbticket);
        }
        else
        {
            BridgeSCAN abridge = new BridgeSCAN ();
	        returnCode = abridge.getEvents(this.server_handle, this.callback, this.nbticket);
        }

        if (this.nbticket != null)
        {
            this.nbticket.finished(returnCode);
        }
        // free up non-blocking resources
         this.free();
	}
}
public int getEvents(
    HarmonyServerHandle server_handle,
    HarmonyScanCallback callback,
    HarmonyNBTicket nbticket)
{
    int returnCode = 0;


    boolean trpc_use_backwards = false;
    if ((server_handle != null) && (server_handle.backwards))
    {
        trpc_use_backwards = true;
    }

    boolean trpc_use_nonblockingapi = false;
    if (!trpc_use_nonblockingapi)
    {
        // simulate the blocking API using the non-blocking API
        if (nbticket == null)
        {
            if (trpc_use_backwards)
            {
                BridgeSCAN bridgeSCAN = new BridgeSCAN() ;
                returnCode = bridgeSCAN.getEvents(server_handle, callback, nbticket);
	        }
            else
            {
	            HarmonyNBTicket ticket = new HarmonyNBTicket();
	            new trpc_nonblocking_SCAN_getEvents(server_handle, callback, ticket, (trpc_use_backwards) ? 1 : 0).start();
	            ticket.block();
	            ticket.cancel();
                double[] progress = new double[1];
                int[] bridge_numItems = new int[1];
                int[] bridge_pReturnCode = new int[1];
	            ticket.check_progress(progress, bridge_numItems, bridge_pReturnCode);

	            returnCode = bridge_pReturnCode[0];
	        }
        }
        else
        {
	        // Unlike runUnitTests, the worker is started directly here instead of being queued on
	        // the handle. The handle may therefore be null on this path.
	        returnCode = 0;
            nbticket.server_handle = server_handle;
            new trpc_nonblocking_SCAN_getEvents(server_handle, callback, nbticket, (trpc_use_backwards) ? 1 : 0).start();
        }
        return (returnCode);
    }
    return (returnCode);
}

//////////////////
// getEventsEx //
//////////////////


public class trpc_nonblocking_SCAN_getEventsEx
    extends Thread
{
    HarmonyServerHandle server_handle;
    HarmonyScanCallbackEx callback;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
	public trpc_nonblocking_SCAN_getEventsEx(HarmonyServerHandle server_handle,
	    HarmonyScanCallbackEx callback,
	    HarmonyNBTicket nbticket,
	    int trpc_use_backwards )
	{
		super( "trpc_nonblocking_SCAN_getEventsEx_thread" ) ;
		this.server_handle = server_handle;
		this.callback = callback;
		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}
    public void free()
    {
        this.server_handle = null;
        this.callback = null;
        this.nbticket = null;
    }	public void run()
	{
	    int returnCode = 0;
        if (this.trpc_use_backwards == 0)
        {
	        returnCode = trpc_blocking_SCAN_getEventsEx(this.server_handle, this.callback, this.nbticket);
        }
        else
        {
            BridgeSCAN abridge = new BridgeSCAN ();
	        returnCode = abridge.getEventsEx(this.server_handle, this.callback, this.nbticket);
        }

        if (this.nbticket != null)
        {
            this.nbticket.finished(returnCode);
        }
        // free up non-blocking resources
         this.free();
	}
}
public int getEventsEx(
    HarmonyServerHandle server_handle,
    HarmonyScanCallbackEx callback,
    HarmonyNBTicket nbticket)
{
    int returnCode = 0;


    boolean trpc_use_backwards = false;
    if ((server_handle != null) && (server_handle.backwards))
    {
        trpc_use_backwards = true;
    }

    boolean trpc_use_nonblockingapi = false;
    if (!trpc_use_nonblockingapi)
    {
        // simulate the blocking API using the non-blocking API
        if (nbticket == null)
        {
            if (trpc_use_backwards)
            {
                BridgeSCAN bridgeSCAN = new BridgeSCAN() ;
                returnCode = bridgeSCAN.getEventsEx(server_handle, callback, nbticket);
	        }
            else
            {
	            HarmonyNBTicket ticket = new HarmonyNBTicket();
	            new trpc_nonblocking_SCAN_getEventsEx(server_handle, callback, ticket, (trpc_use_backwards) ? 1 : 0).start();
	            ticket.block();
	            ticket.cancel();
                double[] progress = new double[1];
                int[] bridge_numItems = new int[1];
                int[] bridge_pReturnCode = new int[1];
	            ticket.check_progress(progress, bridge_numItems, bridge_pReturnCode);

	            returnCode = bridge_pReturnCode[0];
	        }
        }
        else
        {
	        returnCode = 0;
            nbticket.server_handle = server_handle;
            // Started directly, not through addFunction, just as in getEvents.
            new trpc_nonblocking_SCAN_getEventsEx(server_handle, callback, nbticket, (trpc_use_backwards) ? 1 : 0).start();
        }
        return (returnCode);
    }
    return (returnCode);
}

////////////////////////
// getAlertEvents //
////////////////////////


public class trpc_nonblocking_SCAN_getAlertEvents
    extends Thread
{
    HarmonyServerHandle server_handle;
    HarmonyScanAlertCallback callback;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
	public trpc_nonblocking_SCAN_getAlertEvents(HarmonyServerHandle server_handle,
	    HarmonyScanAlertCallback callback,
	    HarmonyNBTicket nbticket,
	    int trpc_use_backwards )
	{
		super( "trpc_nonblocking_SCAN_getAlertEvents_thread" ) ;
		this.server_handle = server_handle;
		this.callback = callback;
		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}
    public void free()
    {
        this.server_handle = null;
        this.callback = null;
        this.nbticket = null;
    }	public void run()
	{
	    int returnCode = 0;
        if (this.trpc_use_backwards == 0)
        {
	        returnCode = trpc_blocking_SCAN_getAlertEvents(this.server_handle, this.callback, this.nbticket);
        }
        else
        {
            BridgeSCAN abridge = new BridgeSCAN ();
	        returnCode = abridge.getAlertEvents(this.server_handle, this.callback, this.nbticket);
        }

        if (this.nbticket != null)
        {
            this.nbticket.finished(returnCode);
        }
        // free up non-blocking resources
         this.free();
	}
}
public int getAlertEvents(
    HarmonyServerHandle server_handle,
    HarmonyScanAlertCallback callback,
    HarmonyNBTicket nbticket)
{
    int returnCode = 0;


    boolean trpc_use_backwards = false;
    if ((server_handle != null) && (server_handle.backwards))
    {
        trpc_use_backwards = true;
    }

    boolean trpc_use_nonblockingapi = false;
    if (!trpc_use_nonblockingapi)
    {
        // simulate the blocking API using the non-blocking API
        if (nbticket == null)
        {
            if (trpc_use_backwards)
            {
                BridgeSCAN bridgeSCAN = new BridgeSCAN() ;
                returnCode = bridgeSCAN.getAlertEvents(server_handle, callback, nbticket);
	        }
            else
            {
	            HarmonyNBTicket ticket = new HarmonyNBTicket();
	            new trpc_nonblocking_SCAN_getAlertEvents(server_handle, callback, ticket, (trpc_use_backwards) ? 1 : 0).start();
	            ticket.block();
	            ticket.cancel();
                double[] progress = new double[1];
                int[] bridge_numItems = new int[1];
                int[] bridge_pReturnCode = new int[1];
	            ticket.check_progress(progress, bridge_numItems, bridge_pReturnCode);

	            returnCode = bridge_pReturnCode[0];
	        }
        }
        else
        {
	        returnCode = 0;
            nbticket.server_handle = server_handle;
            // Started directly, not through addFunction, just as in getEvents.
            new trpc_nonblocking_SCAN_getAlertEvents(server_handle, callback, nbticket, (trpc_use_backwards) ? 1 : 0).start();
        }
        return (returnCode);
    }
    return (returnCode);
}

//////////////////
// query_api_version //
//////////////////

public void trpc_blocking_SCAN_query_api_version (
    HarmonyServerHandle handle, 
	int [] major_version,
	int [] minor_version,
	HarmonyNBTicket nbticket )
{
    // Marshals the request, sends it over the handle's socket and fills the caller's arrays from
    // the reply. A null array means the caller does not want that value. When the handle is null
    // the method returns at once and both arrays are left as they were.
    byte [] input_buffer = null;
    byte [] output_buffer = null;
    int input_index = 0;
    int output_index = 0;
    int input_length = 16;
    int output_length = 0;
    int trace = 16;
    boolean suppress = false;
    HarmonyServerHandle _handle = null;
    _handle = handle;
    String intfFingerprintRPC = "d45244d81fda200b6a7906043f7e06c8";
    String magicFingerprint1 = "a0d80f029ae1d0e2485573bbd26ec3f3";

    // if object is null, then return
    if (handle == null)
    {
        return;
    }

// The fish counter is read and the call is made under the handle's fish_state_mutex. Concurrent
// calls on one handle therefore go through this block one at a time.
synchronized (_handle.fish_state_mutex)
{
    long fish_counter = EFRPCUtility.getFishCounter(_handle);

    /////////////////
    // marshaling //
    /////////////////
    int rpc_version = handle.trpc_version;
    int rpc_encrypt_method = handle.encrypt;
    boolean rpc_zero_terminator = handle.zero_terminator;
    // input buffer size

    input_length = 0;
    // size int

    input_length += 1;
    // size int

    input_length += 1;
    // input buffer size

    input_length += 0;
    if (input_length > 0)
    {
        input_buffer = new byte[input_length];
    }
    // Minor comes before major, and the reply is read in the same order. Swapping one side without
    // the other would put each value in the wrong array.
    if (minor_version == null)
    {
        input_buffer[input_index++] = (byte)0;
    }
    else
    {
        // 16 marks an array the caller wants filled and 0 marks one left out. Both present gives
        // the bytes {16, 16}.
        input_buffer[input_index++] = (byte)16;
    }
    if (major_version == null)
    {
        input_buffer[input_index++] = (byte)0;
    }
    else
    {
        input_buffer[input_index++] = (byte)16;
    }
    // A size mismatch is only printed. The call still goes ahead.
    if (input_index != input_length)
    {
        System.err.println("SCAN_query_api_version: ERROR: input_index " + input_index + " != input_length " + input_length);
    }
    //////////////
    // run call //
    //////////////
    int[] error = new int[1];
    error[0] = 0;
    // Each check overwrites error[0], so a missing socket (-88) wins over suppress (-89). Any
    // nonzero code skips the call and leaves output_buffer null.
    if (suppress)
    {
        error[0] = -89;
        output_buffer = null;    }
    if (handle.m_socket == null)
    {
        error[0] = -88;
        output_buffer = null;    }
    if (error[0] == 0)
    {
// The field below starts at -1, so the fixed fingerprint string is sent unless something sets the
// field to 1.
if (trpc_blocking_SCAN_query_api_version_fingerprint == 1)
{
        output_buffer = handle.m_socket.trpc_call("SCAN_query_api_version", input_buffer, error, rpc_version, 1, 4001, handle.timeout, 0, fish_counter, "match", nbticket);
}
else
{
        output_buffer = handle.m_socket.trpc_call("SCAN_query_api_version", input_buffer, error, rpc_version, 1, 4001, handle.timeout, 0, fish_counter, "a0d80f029ae1d0e2485573bbd26ec3f3", nbticket);
}
    }
    if (output_buffer != null)
    {
        output_length = output_buffer.length;
    }
    else
    {
        // if no error, then set error code to no response
        if (error[0] >= 0)
        {
            error[0] = -1030;
        }
    }
    // if error, output length is error code
    if (error[0] < 0)
    {
        output_length = error[0];
    }
    ///////////////////
    // unmarshaling ///
    ///////////////////
    if (output_length >= 0)
    {
        // size int
        if (minor_version != null)
    {
        if (output_buffer[output_index++] == (byte)0)
        {
        // This only clears the local reference. The caller's array keeps whatever it held before.
        minor_version = null;
        }
        else
        {
            minor_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, rpc_version, _handle, rpc_encrypt_method);
            output_index += 4;
        }
    }
    else
    {
        if (output_buffer[output_index++] != (byte)0)
        {
            output_index += 4;
        }
    }
        // size int
        if (major_version != null)
    {
        if (output_buffer[output_index++] == (byte)0)
        {
        major_version = null;
        }
        else
        {
            major_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, rpc_version, _handle, rpc_encrypt_method);
            output_index += 4;
        }
    }
    else
    {
        if (output_buffer[output_index++] != (byte)0)
        {
            output_index += 4;
        }
    }
    // A reply whose length differs from what was consumed is reported but not rejected. Any values
    // already read stay in the caller's arrays.
    if (output_index != output_length)
    {
        System.err.println("SCAN_query_api_version: ERROR: output_index " + output_index + " != output_length " + output_length);
    }
    }
} // synchronized
}

/**
 * -1 selects the branch that sends the fixed fingerprint string in
 * trpc_blocking_SCAN_query_api_version.
 */
private int trpc_blocking_SCAN_query_api_version_fingerprint = -1;
public class trpc_nonblocking_SCAN_query_api_version
    extends Thread
{
    HarmonyServerHandle server_handle;
    int [] major_version;
    int [] minor_version;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
	public trpc_nonblocking_SCAN_query_api_version(HarmonyServerHandle sh, 
	    int [] major_version,
	    int [] minor_version,
	    HarmonyNBTicket nb,
		int bw)
	{
		super("trpc_nonblocking_SCAN_query_api_version_thread");
		this.server_handle = sh;
		this.major_version = major_version;
		this.minor_version = minor_version;
		this.nbticket = nb;
		this.trpc_use_backwards = bw;
	}
    /**
     * The version arrays are kept because the caller reads the results out of them after
     * finished().
     */
    public void free()
    {
        this.server_handle = null;
        this.nbticket = null;
    }
	public void run()
	{
		if (this.trpc_use_backwards == 0)
		{
			trpc_blocking_SCAN_query_api_version(this.server_handle, this.major_version, this.minor_version, this.nbticket);
		}
		else
		{
				BridgeSCAN abridge = new BridgeSCAN();
				abridge.query_api_version(this.server_handle, this.major_version, this.minor_version, this.nbticket);
		}
		// Unlike the int-returning calls, finished() gets no return code here, because the
		// blocking call reports nothing back.
		if (this.nbticket != null)
		{
			this.nbticket.finished();
		}
        // free up the non-blocking resources
        this.free();
	}
}
public void query_api_version(
    HarmonyServerHandle handle, 
	int [] major_version,
	int [] minor_version,
	HarmonyNBTicket nbticket )
{
    // On a backwards handle, the blocking path calls BridgeSCAN on the caller's thread. So the
    // worker thread below always receives 0.
    boolean trpc_use_backwards = false;
    if ((handle != null) && (handle.backwards))
    {
        trpc_use_backwards = true;
    }
    boolean run_nonblockingapi = false;
	if (run_nonblockingapi == false)
	{
	    // without a ticket, wait for the call to finish before returning
		if (nbticket == null)
		{
			if (trpc_use_backwards == true)
			{
               	BridgeSCAN abridge = new BridgeSCAN ();
				abridge.query_api_version(handle, major_version, minor_version, nbticket);
			}
			else
			{
				HarmonyNBTicket ticket = new HarmonyNBTicket();
				// Without a ticket, the call still runs on a worker thread with a private ticket,
				// and this thread waits for it. block() returns once the worker calls finished().
				// cancel() and check_progress() then settle the private ticket.
				trpc_nonblocking_SCAN_query_api_version nbtcall = new trpc_nonblocking_SCAN_query_api_version(handle, major_version, minor_version, ticket, (trpc_use_backwards) ? 1 : 0);
				nbtcall.start();
				ticket.block();
				ticket.cancel();
                double[] progress = new double[1];
                int[] bridge_ncount = new int[1];
                int[] bridge_nbytes = new int[1];
				ticket.check_progress(progress,bridge_ncount,bridge_nbytes);
			}
			return;
		}
		else
		{
			// The ticket is tied to the handle before queueing. The call is handed to the handle
			// through addFunction rather than started here, so a non-null handle is required on
			// this path.
			nbticket.server_handle = handle;
			trpc_nonblocking_SCAN_query_api_version nbtcall = new trpc_nonblocking_SCAN_query_api_version(handle, major_version, minor_version, nbticket, (trpc_use_backwards) ? 1 : 0);
			handle.addFunction(nbtcall);
		}
		return;
	}
}

/////////////////////////
// client_api_version //
/////////////////////////

public class trpc_nonblocking_SCAN_client_api_version
    extends Thread
{
	int [] major_version;
	int [] minor_version;
	HarmonyNBTicket nbticket;
    int trpc_use_backwards;
public trpc_nonblocking_SCAN_client_api_version(
	int [] major_version,
	int [] minor_version,
	HarmonyNBTicket nb,
	int tb)
	{
		super("trpc_nonblocking_SCAN_client_api_version_thread");
		this.major_version = major_version;
		this.minor_version = minor_version;
		this.nbticket = nb;
		this.trpc_use_backwards = tb;
	}
    public void free()
    {
        this.nbticket = null;
    }
	public void run()
	{

		if (this.trpc_use_backwards == 0)
		{
			trpc_blocking_SCAN_client_api_version(this.major_version, this.minor_version, this.nbticket);
		}
		else
		{
			BridgeSCAN abridge = new BridgeSCAN();
			abridge.client_api_version(this.major_version, this.minor_version, this.nbticket);
		}
		if (this.nbticket != null)
		{
			this.nbticket.finished();
		}
        // free up non-blocking resources
        this.free();
	}
}
public void client_api_version(
	int [] major_version,
	int [] minor_version,
	HarmonyNBTicket nbticket)
{
    boolean trpc_use_backwards = false;
    boolean run_nonblockingapi = false;
	if (run_nonblockingapi == false)
	{
	    // without a ticket, wait for the call to finish before returning
		if (nbticket == null)
		{
			if (trpc_use_backwards == false)
			{
			HarmonyNBTicket ticket = new HarmonyNBTicket();
			trpc_nonblocking_SCAN_client_api_version nbtcall = new trpc_nonblocking_SCAN_client_api_version(major_version, minor_version, ticket, (trpc_use_backwards)  ? 1 : 0);
			// No server is involved, so the thread only sets the two locally known version
			// numbers.
			nbtcall.start();
			ticket.block();
			ticket.cancel();
			ticket.check_progress(new double[1], new int[1], new int[1]);
			}
			return ;
		}
		else
		{
			// This call has no server, so the ticket is tied to no handle. The worker is started
			// directly.
			nbticket.server_handle = null;
			trpc_nonblocking_SCAN_client_api_version nbtcall = new trpc_nonblocking_SCAN_client_api_version(major_version, minor_version, nbticket, (trpc_use_backwards)  ? 1 : 0);
			nbtcall.start();
		}
		return ;
	}
}
/**
 * Both arrays must be non-null and at least one element long. The values 1 and 4001 are fixed here
 * and involve no network traffic. The same 1 and 4001 are sent with the query_api_version request.
 */
void trpc_blocking_SCAN_client_api_version(
	int[] major_version,
	int[] minor_version,
	HarmonyNBTicket nbticket)
{
	major_version[0] = 1;
	minor_version[0] = 4001;
}

}
