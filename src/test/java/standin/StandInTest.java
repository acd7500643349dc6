package standin;

import static org.junit.Assert.assertEquals;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import org.junit.After;
import org.junit.Before;

/** Base of the tests that run against the stand-in print server: a server and a handle connected to it for each test. */
public abstract class StandInTest
{
	/** A call made with the ticket it is given (null for the blocking form). */
	public interface Call { int run(HarmonyNBTicket t); }

	protected PrintServer server;
	protected HarmonyServerHandle handle;

	@Before
	public void startStandIn() throws Exception
	{
		server = new PrintServer(0, 19);
		handle = new HarmonyServerHandle();
		handle.hostname = "localhost";
		handle.do_connect(server.port(), true);
	}

	@After
	public void stopStandIn() throws Exception
	{
		handle.do_disconnect();
		server.close();
	}

	/** Runs the call with a ticket: it returns 0 at once, and the ticket gives its result. */
	protected static int ticket(Call c)
	{
		HarmonyNBTicket t = new HarmonyNBTicket();
		assertEquals(0, c.run(t));
		// The ticket form returns 0 at once, and the call's own result is read only after block.
		t.block();
		int[] rc = new int[1];
		t.check_progress(null, null, rc);
		return rc[0];
	}
}
