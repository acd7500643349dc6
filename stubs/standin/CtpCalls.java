package standin;

/** Ctp calls of the stand-in print server. */
public class CtpCalls
{
	static void register(final PrintServer server)
	{
	}
}
