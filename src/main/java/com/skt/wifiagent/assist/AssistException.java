package com.skt.wifiagent.assist;

/**
 * A failure of the assist library, such as no network to reach the SLP server.
 */
final class AssistException extends Exception
{
	AssistException(String message)
	{
		super(message);
	}
}
