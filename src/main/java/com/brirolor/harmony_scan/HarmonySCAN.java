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
        int map_status_to_server_handle_p = 0;
        server_handle.do_dispatch_events.register_scan_event_watcher(callback);
        if (ticket != null) {
            map_status_to_server_handle_p = 0;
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
        return map_status_to_server_handle_p;
    }
    /**
     * Same contract as trpc_blocking_SCAN_getEvents, for extended scan events.
     */
    int trpc_blocking_SCAN_getEventsEx(HarmonyServerHandle server_handle, HarmonyScanCallbackEx callback, HarmonyNBTicket ticket) {
        int map_status_to_server_handle_p = 0;
        server_handle.do_dispatch_events.register_scan_eventex_watcher(callback);
        if (ticket != null) {
            map_status_to_server_handle_p = 0;
            ticket.block_until_canceled();
            server_handle.do_dispatch_events.unregister_scan_eventex_watcher(callback);
            } else {
                while(true) {
                    try {
                            Thread.sleep(32767);
                    } catch (InterruptedException e) {}
                }
        }
        return map_status_to_server_handle_p;
    }
    /**
     * Same contract as trpc_blocking_SCAN_getEvents, for scan alert events.
     */
    int trpc_blocking_SCAN_getAlertEvents(HarmonyServerHandle server_handle, HarmonyScanAlertCallback callback, HarmonyNBTicket ticket) {
        int map_status_to_server_handle_p = 0;
        server_handle.do_dispatch_events.register_scan_alert_watcher(callback);
        if (ticket != null) {
            map_status_to_server_handle_p = 0;
            ticket.block_until_canceled();
            server_handle.do_dispatch_events.unregister_scan_alert_watcher(callback);
            } else {
                while(true) {
                    try {
                            Thread.sleep(32767);
                    } catch (InterruptedException e) {}
                }
        }
        return map_status_to_server_handle_p;
    }
    public int  trpc_physical_trpc_blocking_SCAN_openSession(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonySessionHandle handle, HarmonyNBTicket ticket) {
        int     input_index = 0;
        int     output_index = 0;
        int     output_length = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int     map_status_client_error = 0;
        int     handle_missing = 0;
        String interface_hash = "d02bac7393e65978f890ae6dd8bbfd2d";
        String function_hash = "e64e0da988851e3ec7e0fd83a088480c";
        if (server_handle == null) {
            return -12;
        }
        // the fingerprint lookup result is cached; -2 means "try again next time"
        if (trpc_blocking_SCAN_openSession_fingerprint == -1) {
            trpc_blocking_SCAN_openSession_fingerprint = server_handle.trpc_client_fingerprint_lookup(interface_hash, function_hash);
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
        int map_status_to_server_handle_p = 0;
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
                map_status_to_server_handle_p = status[0];
            }
        } else {
            map_status_to_server_handle_p = 0;
            // The ticket is tied to the server before the work is queued.
            ticket.server_handle = server_handle_p;
            server_handle_p.addFunction(new trpc_physical_trpc_nonblocking_SCAN_openSession(this, server_handle_p, username, password, session_handle, ticket, trpc_use_backwards));
        }
        return map_status_to_server_handle_p;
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
        int map_status_to_server_handle_p = 0;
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
                    map_status_to_server_handle_p = 0;
                    map_status_to_server_handle_p = new BridgeSCAN().openSession(server_handle_p, p_handle, nbticket);
                } else {
                    map_status_to_server_handle_p = 0;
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
                    map_status_to_server_handle_p = status[0];
                }
            } else {
                map_status_to_server_handle_p = 0;
                // The ticket is tied to the server before the thread starts. The method returns 0,
                // and the real status arrives through the ticket.
                nbticket.server_handle = server_handle_p;
                map_status_to_server_handle_p = 0;
                new trpc_nonblocking_SCAN_openSession(this, server_handle_p, p_handle, nbticket, trpc_use_backwards).start();
            }
        }
        return map_status_to_server_handle_p;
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
        String interface_hash = "76e07a474ca18d5b66934634a2152fc7";
        String function_hash = "706ecba0ac2a7fa5df8228b2cfd6ce9e";
        if (p_handle.server_handle == null) {
            return -12;
        }
        // The fingerprint cache follows the same rules as for open: -1 looks it up, 0 refuses the
        // call, and -2 retries on the next call.
        if (trpc_blocking_SCAN_closeSession_fingerprint == -1) {
            trpc_blocking_SCAN_closeSession_fingerprint = p_handle.server_handle.trpc_client_fingerprint_lookup(interface_hash, function_hash);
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
        int map_status_to_server_handle_p = 0;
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
                    map_status_to_server_handle_p = 0;
                    map_status_to_server_handle_p = new BridgeSCAN().closeSession(p_handle, nbticket);
                } else {
                    map_status_to_server_handle_p = 0;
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
                    map_status_to_server_handle_p = status[0];
                }
            } else {
                map_status_to_server_handle_p = 0;
                // The ticket is tied to the server before the close is queued.
                nbticket.server_handle = p_handle.server_handle;
                trpc_nonblocking_SCAN_closeSession close_thread = new trpc_nonblocking_SCAN_closeSession(this, p_handle, nbticket, trpc_use_backwards);
                p_handle.server_handle.addFunction(close_thread);
            }
        }
        return map_status_to_server_handle_p;
    }
}
