package standin;

import com.brirolor.harmony_core.HarmonyServerHandle;
import org.junit.After;
import org.junit.Before;

/** Base of the tests that run against the stand-in print server: a server and a handle connected to it for each test. */
public abstract class StandInTest
{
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
}
