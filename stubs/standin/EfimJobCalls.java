package standin;

/** EfimJob calls of the stand-in print server. */
public class EfimJobCalls
{
	static void register(final PrintServer server)
	{
	}
}
