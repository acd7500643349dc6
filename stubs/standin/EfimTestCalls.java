package standin;

/** EfimTest calls of the stand-in print server. */
public class EfimTestCalls
{
	static void register(final PrintServer server)
	{
	}
}
