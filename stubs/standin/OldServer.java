package standin;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN OLDER SERVER. Plays the older print server that does not speak the call protocol,
 * through its query service as the library's bridge (harmony_bridge.netlayer.FieryTCPSocket)
 * speaks it: frames of a 4-byte length and a payload; a request is a UTF command, a count and
 * that many UTF arguments; the answer is kind 0, a status (0 or an error code), a count and that
 * many UTF fields; kind 1 frames carry rNm event packets to links opened on the event channel.
 * Everything it answers is computed from the public settings and state below, which tests may
 * change (devices and features are read by the bridge when its session begins).
 */
public class OldServer
{
	/** Error codes of the query service. */
	static final int NO_SUCH_DEVICE = 4, BAD_PASSWORD = 3, BAD_REQUEST = 5;
	static final int CHANNEL_EVENTS = 2;

	/** A device with its queues and its PPD. */
	public static class Device
	{
		public final String name;
		public boolean direct = true, print = true, hold = true;
		public String ppd;

		public Device(String name)
		{
			this.name = name;
			ppd = ppdFor(name);
		}
	}

	/** A spooled job; its size is taken from the disk. */
	public static class Job
	{
		public int id, size_kb, queue, date;
		public String user, device, title;
	}

	/** Passwords by user, in the order of the user index (admin, operator, guest). */
	public final Map<String, String> passwords = new LinkedHashMap<String, String>();
	public final List<Device> devices = new CopyOnWriteArrayList<Device>();
	public final Map<String, String> features = new LinkedHashMap<String, String>();
	public volatile int disk_total_kb = Integer.getInteger("standin.olddiskkb", 1048576), memory_total = 268435456, memory_used = 50331648;
	public volatile int platform = 2;
	public volatile String setup_key = "CWS-OLD-7";
	public volatile boolean pdf = true, tiff = false, pcl = true;
	public volatile String locale = "en_US", name = "OldServer", serial = "OS-100234", timezone = "GMT", version = "2.1";
	public volatile int reboots, clears;
	public final List<Job> jobs = new CopyOnWriteArrayList<Job>();

	private final ServerSocket server;
	private final List<DataOutputStream> event_links = new CopyOnWriteArrayList<DataOutputStream>();
	private int next_job = 1;

	public OldServer(int port) throws IOException
	{
		passwords.put("admin", "Fiery.1");
		passwords.put("operator", "op");
		passwords.put("guest", "");
		devices.add(new Device("Press1"));
		features.put("copies", "999");
		features.put("duplex", "yes");
		features.put("color", "cmyk");
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		PrintServer.serveAll(server, "stand-in older server", this::serve);
	}

	public int port() { return server.getLocalPort(); }

	public void close() throws IOException { server.close(); }

	/** A small PPD for a device: two groups, options with defaults and choices, one constraint. */
	public static String ppdFor(String device)
	{
		return "*PPD-Adobe: \"4.3\"\n"
			+ "*ModelName: \"" + device + "\"\n"
			+ "*OpenGroup: General/General\n"
			+ "*OpenUI *PageSize/Page Size: PickOne\n*DefaultPageSize: A4\n"
			+ "*PageSize A4/A4: \"<</PageSize[595 842]>>setpagedevice\"\n"
			+ "*PageSize Letter/Letter: \"<</PageSize[612 792]>>setpagedevice\"\n"
			+ "*CloseUI: *PageSize\n"
			+ "*OpenUI *Duplex/Duplex: PickOne\n*DefaultDuplex: None\n"
			+ "*Duplex None/Off: \"\"\n*Duplex DuplexNoTumble/Long Edge: \"\"\n"
			+ "*CloseUI: *Duplex\n"
			+ "*CloseGroup: General\n"
			+ "*OpenGroup: Media/Media\n"
			+ "*OpenUI *MediaType/Media Type: PickOne\n*DefaultMediaType: Plain\n"
			+ "*MediaType Plain/Plain: \"\"\n*MediaType Transparency/Transparency: \"\"\n"
			+ "*CloseUI: *MediaType\n"
			+ "*CloseGroup: Media\n"
			+ "*UIConstraints: *MediaType Transparency *Duplex DuplexNoTumble\n";
	}

	/** Free disk in KB: the total less the spooled jobs. */
	public int diskFreeKb()
	{
		int used = 0;
		for (Job j : jobs) used += j.size_kb;
		return disk_total_kb - used;
	}

	/** Spools a job on a device's print queue and tells the event links; returns its id. */
	public int addJob(String device, String user, String title, int size_kb)
	{
		if (device(device) == null) throw new IllegalArgumentException("no device " + device);
		Job j = new Job();
		synchronized (this) { j.id = next_job++; }
		j.device = device;
		j.user = user;
		j.title = title;
		j.size_kb = size_kb;
		j.queue = 1;
		j.date = (int) (System.currentTimeMillis() / 1000);
		jobs.add(j);
		sendEvent(1, j);
		return j.id;
	}

	private Device device(String name)
	{
		for (Device d : devices) if (d.name.equals(name)) return d;
		return null;
	}

	private void serve(Socket s)
	{
		DataOutputStream out = null;
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			while (true) {
				byte[] frame = new byte[in.readInt()];
				in.readFully(frame);
				DataInputStream f = new DataInputStream(new ByteArrayInputStream(frame));
				String command = f.readUTF();
				String[] args = new String[f.readInt()];
				for (int i = 0; i < args.length; i++) args[i] = f.readUTF();
				int status = 0;
				List<String> fields = new ArrayList<String>();
				try {
					answer(command, args, fields, out);
				} catch (Refused e) {
					status = e.code;
				}
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream b = new DataOutputStream(bytes);
				b.writeInt(0);
				b.writeInt(status);
				b.writeInt(fields.size());
				for (String field : fields) b.writeUTF(field);
				send(out, bytes.toByteArray());
				// A rebooting server drops the link once it has answered.
				if (command.equals("REBOOT")) break;
			}
		} catch (IOException e) {
		} finally {
			event_links.remove(out);
			try { s.close(); } catch (IOException e) { }
		}
	}

	static class Refused extends Exception
	{
		final int code;
		Refused(int code) { this.code = code; }
	}

	private void answer(String command, String[] a, List<String> out, DataOutputStream link) throws Refused
	{
		switch (command) {
		case "HELLO":
			if (Integer.parseInt(a[1]) == CHANNEL_EVENTS) event_links.add(link);
			return;
		case "LOGIN":
			if (!a[0].isEmpty() && !a[1].equals(passwords.get(a[0]))) throw new Refused(BAD_PASSWORD);
			return;
		case "VERIFY": {
			int index = Integer.parseInt(a[0]);
			String[] users = passwords.keySet().toArray(new String[0]);
			out.add(index >= 0 && index < users.length && a[1].equals(passwords.get(users[index])) ? "1" : "0");
			return;
		}
		case "QUEUES": {
			Device d = device(a[0]);
			if (d == null) throw new Refused(NO_SUCH_DEVICE);
			out.add(d.direct ? "1" : "0");
			out.add(d.print ? "1" : "0");
			out.add(d.hold ? "1" : "0");
			return;
		}
		case "DEVICES":
			for (Device d : devices) { out.add(d.name); out.add(d.ppd); }
			return;
		case "FEATURES":
			for (Map.Entry<String, String> e : features.entrySet()) out.add(e.getKey() + "=" + e.getValue());
			return;
		case "DOCUMENT":
			out.add(String.valueOf(diskFreeKb()));
			out.add(String.valueOf(disk_total_kb));
			out.add(String.valueOf(memory_total - memory_used));
			out.add(String.valueOf(memory_total));
			out.add(String.valueOf(platform));
			out.add(setup_key);
			return;
		case "SERVERINFO":
			out.add(locale); out.add(name); out.add(serial); out.add(timezone); out.add(version);
			return;
		case "PDF": out.add(pdf ? "1" : "0"); return;
		case "TIFF": out.add(tiff ? "1" : "0"); return;
		case "PCL": out.add(pcl ? "0" : "1"); return;
		case "SETUP": return;
		case "REBOOT": reboots++; return;
		case "CLEAR":
			clears++;
			for (Job j : jobs) { jobs.remove(j); sendEvent(2, j); }
			return;
		default:
			throw new Refused(BAD_REQUEST);
		}
	}

	private static void send(DataOutputStream out, byte[] payload) throws IOException
	{
		synchronized (out) {
			out.writeInt(payload.length);
			out.write(payload);
			out.flush();
		}
	}

	/**
	 * Sends an rNm job packet (type 1 job, 2 job deleted) to every event link: "rNm0", the type,
	 * then 4-byte little-endian slots (packet size, disk total and free in KB, memory total and
	 * free, job id, size, date, offsets of user, device and title, queue, offset of the error text,
	 * new flag, attributes, script, offsets of ticket, two notes and config (0: none), of PDL, print
	 * mode and its type, a spare slot and the job state), then the 0-terminated strings the offsets
	 * point at, in Mac Roman.
	 */
	void sendEvent(int type, Job j)
	{
		Charset mac = Charset.isSupported("x-MacRoman") ? Charset.forName("x-MacRoman") : Charset.forName("ISO-8859-1");
		String[] strings = { j.user, j.device, j.title, "", "", "", "", "PostScript", "Normal", "CMYK" };
		int head = 108, size = head;
		int[] offset = new int[strings.length];
		for (int i = 0; i < strings.length; i++) { offset[i] = size; size += strings[i].getBytes(mac).length + 1; }
		int[] slots = { size, disk_total_kb, diskFreeKb(), memory_total, memory_total - memory_used,
			j.id, j.size_kb, j.date, offset[0], offset[1], offset[2], j.queue, offset[3], type == 1 ? 1 : 0,
			0, 0, offset[4], offset[5], offset[6], 0, offset[7], offset[8], offset[9], 0, type == 1 ? 3 : 0 };
		byte[] p = new byte[size + 4];
		p[3] = 1; // frame kind: event
		byte[] prefix = "rNm0".getBytes(mac);
		System.arraycopy(prefix, 0, p, 4, 4);
		le(p, 8, type);
		for (int i = 0; i < slots.length; i++) le(p, 12 + 4 * i, slots[i]);
		for (int i = 0; i < strings.length; i++) {
			byte[] s = strings[i].getBytes(mac);
			System.arraycopy(s, 0, p, 4 + offset[i], s.length);
		}
		for (DataOutputStream link : event_links) {
			try {
				send(link, p);
			} catch (IOException e) {
				event_links.remove(link);
			}
		}
	}

	private static void le(byte[] b, int at, int v)
	{
		for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >>> (8 * i));
	}
}
