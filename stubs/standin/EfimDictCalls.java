package standin;

/** EfimDict calls of the stand-in print server. */
public class EfimDictCalls
{
	static void register(final PrintServer server)
	{
	}
}
