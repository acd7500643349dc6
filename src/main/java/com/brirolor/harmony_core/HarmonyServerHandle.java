/*
 * Connects to a server through an EFRPCSocket and records the trpc version it reports. For an
 * accepted version it also sets up a NotMgr and starts an event_dispatcher thread. A Packager
 * thread takes Thread tasks from a Queue and starts and joins each in turn, so queued tasks never
 * overlap. do_disconnect drains and stops the packager, closes the notifier and socket, and resets
 * the connection fields so the handle can connect again. A binary search over sorted function name
 * hashes checks whether a fingerprint matches.
 */
package com.brirolor.harmony_core;

import java.io.IOException;
import java.util.Vector;

public class HarmonyServerHandle{

	/**
	 * Milliseconds; both constructors set 16000, and setTimeout also passes a new value to an open
	 * socket.
	 */
	public int timeout;
	public String hostname;
	public int port;
	/**
	 * Copied from the socket on connect. Versions of 12 and up set encrypt to 0, and versions
	 * above 14 enable keep-alive skipping and setInterest.
	 */
	public int trpc_version;
	public int status_flag;
	public NotMgr con;
	public Object RQMQueryHandle;
	public boolean zero_terminator;
	public boolean backwards;
	public boolean dedicated_thread;
	public byte username[];
	public byte password[];
	/**
	 * 1 by default and after do_disconnect; 0 after a version 12 or later connect, or after a
	 * rejected or failed one.
	 */
	public int encrypt;
	/**
	 * Search size for the fingerprint lookup; it must not exceed the length of either md5 array,
	 * since the search indexes both up to num_functions - 1.
	 */
	public int num_functions;
	public String [] function_name_md5s;
	public String [] fingerprint_md5s;
	public EFRPCSocket m_socket;
	public event_dispatcher do_dispatch_events;
	public Packager packager;

	/**
	 * Connects at once to port 8021 in strict mode, so a server that reports a version below 11 is
	 * dropped straight away.
	 */
	public HarmonyServerHandle (String hostname) {
		this.timeout = 16000;
		this.hostname = hostname;
		this.zero_terminator = false;
		this.backwards = false;
		this.dedicated_thread = false;
		this.encrypt = 1;
		this.status_flag = 0;
		this.fish_state_mutex = new Boolean(true);
		do_connect(true);
	}

	/**
	 * Leaves hostname null and does not connect; set hostname before calling any do_connect.
	 */
	public HarmonyServerHandle () {
		this.timeout = 16000;
		this.zero_terminator = false;
		this.backwards = false;
		this.encrypt = 1;
		this.dedicated_thread = false;
		this.fish_state_mutex = new Boolean(true);
	}

	/**
	 * The flag is always stored, but it reaches the keep-alive only on servers above version 14
	 * that have a keep-alive object.
	 */
	public void set_server_status_flag(int flag){
		this.status_flag = flag;
		if(trpc_version > 14 && this.m_socket != null && this.m_socket.do_keepalive != null)
			this.m_socket.do_keepalive.set_skip_keep_alive(flag);
	}

	/**
	 * Reads the keep-alive skip state, not status_flag; it returns false for servers of version 14
	 * or below, or when no socket is open.
	 */
	public boolean is_server_sleep(){
		boolean ret = false;
		if(trpc_version > 14 &&this.m_socket != null && this.m_socket.do_keepalive != null)
			ret = this.m_socket.do_keepalive.get_skip_keep_alive();
		return ret;
	}

	public int get_server_status_flag(){
		return this.status_flag;
	}

	public void setTimeout(int milliseconds){
		this.timeout = milliseconds;
		if(this.m_socket != null)
			this.m_socket.setTimeout(milliseconds);
	}
	/**
	 * The packager starts before the socket opens. Any exception disconnects, nulls the socket and
	 * leaves encrypt at 0, and the caller is not told; check m_socket afterwards.
	 */
	public void do_connect(int port_num, boolean strict, boolean priority) {
		try {
			packager = new Packager(this);
			packager.start();
			this.m_socket = new EFRPCSocket( hostname, port_num, true, timeout, this, priority);	
			if (this.m_socket != null) {
				trpc_version = this.m_socket.trpc_version;
				// Strict mode needs version 11 or more, and loose mode needs more than 0; for
				// example, a strict connect to a version 10 server is disconnected.
				if ((trpc_version > 0 && !strict) || (trpc_version >= 11 && strict)) {
					if (trpc_version >= 12) encrypt = 0;
					this.con = new NotMgr();
					this.con.NOTE_initialize(this.hostname, this);
					this.do_dispatch_events = new event_dispatcher(this);
					this.do_dispatch_events.start();
					if(trpc_version > 14)
					{
						con.NOTE_setInterest(76000);
					}
				}
				else
				{
					// do_disconnect sets encrypt back to 1, so setting 0 must come after it.
					do_disconnect();
					encrypt = 0;
				}
			} else {
				do_disconnect();
				encrypt = 0;
			}
		} catch(IOException e) {
			System.err.println("connect to " + hostname + " failed : " + e.toString());
			do_disconnect();
			encrypt = 0;
			this.m_socket = null;
		} catch(Exception e) {
			System.err.println("connect to " + hostname + " failed : " + e.toString());
			do_disconnect();
			encrypt = 0;
			this.m_socket = null;
		}

	}

	/**
	 * Unlike the single-argument form, this does not update the port field.
	 */
	public void do_connect(int port_num, boolean strict) {
		this.do_connect(port_num,strict,false);
	}

	/**
	 * The default port 8021 is stored in port before connecting.
	 */
	public void do_connect(boolean strict) {
		int port_num = 8021;
		this.port = port_num;
		this.do_connect( port_num, strict);
	}

	/**
	 * done() followed by join() lets the packager run every task still queued before it exits, so
	 * this can block for as long as those tasks take; an interrupt during the join is ignored.
	 */
	public void do_disconnect() { 
		if(packager != null){
			packager.done();
			try {
				packager.join();
			} catch (InterruptedException e) {
			}
			packager = null;
		}
		if(con != null)
			con.NOTE_close();
		try { 
			if(m_socket != null){
				m_socket.close();
			}
		} catch (IOException e) {
			System.err.println("disconnect from " + hostname + " failed : " + e.toString());
		}
		m_socket = null;
		con = null;
		do_dispatch_events = null;
		packager = null;
		// Resets the per-connection options to the constructor defaults for the next do_connect.
		RQMQueryHandle = null;
		zero_terminator = false;
		backwards = false;
		encrypt = 1;
		dedicated_thread = false;
	}


	public void want_zero_terminator(boolean want) {
		zero_terminator = want;
	}
	
	/**
	 * With a packager, tasks run one at a time in the order added; without one, each starts at
	 * once and may run alongside others.
	 */
	public void addFunction(Thread run){
		if (packager != null)
			packager.addFunction(run);
		else // no packager (a handle the bridge took over for an older server): run it at once
			run.start();
	}
	
	/**
	 * Example with num_functions = 5 and the target at index 4: mid 2, step 2. The entry compares
	 * lower, so step becomes 1 and mid 3. It is lower again, step 1 is reused and mid becomes 4,
	 * where it matches. If the search runs out, the step drops to 0 and the result is -3.
	 */
	public int trpc_client_fingerprint_lookup(String name_md5, String fingerprint_md5)
	{
		int test, step;
		int mid;
		int retval; /* preset in case this routine is bypassed */
		/*---- Binary search for name_md5 in function_name_md5s, which must be
              sorted ascending.
      Returns 1 if name_md5 is found and its entry in fingerprint_md5s
              equals fingerprint_md5, 0 if it is found with a different
              fingerprint, -3 if it is not found.
      Returns 1 if no function table is loaded.
      *************************************************************************/
		{
			mid = 0;
			retval = 1;
			if( num_functions == 0 ) return retval;
			if (function_name_md5s == null || fingerprint_md5s == null){
				return retval;
			}
			mid = num_functions / 2;
			step = mid;
			boolean step_one_used = false;
			// The first entry is always compared, so a table of one entry is searched too.
			do {
				test = function_name_md5s [mid] . compareTo (name_md5);
				if (test == 0) {
					if( fingerprint_md5s [mid] . equals (fingerprint_md5) ) retval = 1;
					else retval = 0;
					return retval;
				}         /* name_md5s match */
				// Odd steps round up, so an odd gap is still covered; a step of 1 is taken twice,
				// then becomes 0, which ends the loop.
				if( step == 1) { if (step_one_used) step = 0; else step_one_used = true; }
				else if( step%2 == 0) step /= 2;
				else step = step/2 + 1;
				// Clamping keeps mid within 0 to num_functions - 1, so the end entries are
				// compared again rather than indexed out of range.
				if( test < 0 ){
					mid += step;
					if( mid >= num_functions) mid = num_functions - 1;
				}
				else{
					mid -= step;
					if( mid < 0) mid = 0;
				}
			} while( (step > 0) );
			retval = -3;
			return retval;
		}
	}

	/**
	 * Creates its Queue through the outer handle because Queue is an inner class. Exceptions and
	 * interrupts while joining a task are ignored, and the loop ends when getFunction returns
	 * null.
	 */
	static class Packager extends Thread {
		
		private final HarmonyServerHandle server;
		private Queue queue;
		
		public Packager(HarmonyServerHandle server) {
			this.server = server;
			queue = server.new Queue();
		}
		
		public void run(){ 
			while (true){
				Thread func = queue.getFunction();
				if (func == null){
					break;
				}
				func.start();
				try {
					func.join();
				} catch (InterruptedException e) {
				} 
				catch (Exception e) {}
			}
		}
		
		public void addFunction(Thread run) {
			queue.addFunction(run);
		}
		
		public void done() {
			queue.done();
		}
	}
	
	/**
	 * FIFO of Thread tasks guarded by this queue's monitor; notify wakes the one Packager waiting
	 * in getFunction.
	 */
	class Queue{
		private Vector v;
		private boolean done;
		
		public Queue () {
			v = new Vector();
			done = false;
		}
		
		synchronized public void addFunction(Thread run){
			v.addElement(run);
			notify();
		}
		
		synchronized public Thread getFunction() {
			if (v.isEmpty() && !done){
				try {
					wait();
				} catch (InterruptedException e) {
				}
			}
			// Tasks still queued when done is set are handed out one by one; once the queue is
			// empty, null tells the Packager to stop.
			if (v.isEmpty()) {
				return null;
			} else {
				Thread r = (Thread) v.elementAt(0);
				v.removeElementAt(0);
				return r;
			}
		}
		
		synchronized public void done(){
			done = true;
			notify();
		}
	}
	
	/**
	 * Each constructor creates a new Boolean, so every handle holds its own object rather than the
	 * shared Boolean.TRUE.
	 */
	public Boolean fish_state_mutex;
}
