package com.brirolor.harmony_bridge.netlayer;

/**
 * A failed request to the older server's query service: the server's error code, or one of the
 * link's own (no answer in time, link down).
 */
public class FieryServerException extends Exception
{
	/**
	 * OK is never thrown, as call throws only for a non-zero status. Server codes share this
	 * numbering with the link's own NO_ANSWER and LINK_DOWN.
	 */
	public static final int OK             = 0;
	public static final int NO_ANSWER      = 1;
	public static final int LINK_DOWN      = 2;
	public static final int BAD_PASSWORD   = 3;
	public static final int NO_SUCH_DEVICE = 4;
	public static final int BAD_REQUEST    = 5;
	public static final int BUSY           = 6;

	private final int code;

	public FieryServerException(int code, String message)
	{
		// The code is appended to the message, e.g. "HELLO refused (error 3)".
		super(message + " (error " + code + ")");
		this.code = code;
	}

	public int GetErrorCode()
	{
		return code;
	}
}
