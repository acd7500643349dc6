package standin;

/**
 * CON calls of the stand-in: the API version (1, and the protocol version as the minor), and registering a client for server events.
 * Inputs come in reverse argument order: event_id, then the client's handle number.
 */
public class ConCalls
{

	/** The presence bytes of minor, then major; the reply has each in that order. */
	static byte[] apiVersion(PrintServer server, PrintServer.Request r)
	{
		boolean minor = r.in.present(), major = r.in.present();
		Wire.Out out = r.out();
		out.present(minor);
		if (minor) out.i32(server.version);
		out.present(major);
		if (major) out.i32(1);
		return out.bytes();
	}

	static void register(final PrintServer server)
	{
		server.on("CON_query_api_version", r -> apiVersion(server, r));
		server.on("CON_register_for_event", r -> {
			int event_id = r.in.i32();
			r.session.events.put(event_id, r.in.i32());
			return new byte[0];
		});
		server.on("CON_deregister_for_event", r -> {
			int event_id = r.in.i32();
			int p_handle = r.in.i32();
			r.session.events.remove(event_id, p_handle);
			return new byte[0];
		});
	}
}
