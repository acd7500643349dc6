package standin;

/** ScanJob calls of the stand-in print server. */
public class ScanJobCalls
{
	static void register(final PrintServer server)
	{
	}
}
