package standin;

/** ScanMailbox calls of the stand-in print server. */
public class ScanMailboxCalls
{
	static void register(final PrintServer server)
	{
	}
}
