package standin;

/** EfimConnect calls of the stand-in print server. */
public class EfimConnectCalls
{
	static void register(final PrintServer server)
	{
	}
}
