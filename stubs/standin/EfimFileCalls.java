package standin;

/** EfimFile calls of the stand-in print server. */
public class EfimFileCalls
{
	static void register(final PrintServer server)
	{
	}
}
