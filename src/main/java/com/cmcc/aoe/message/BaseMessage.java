package com.cmcc.aoe.message;

/**
 * A message with the result code of a response.
 */
public class BaseMessage extends AoeMessage {
	/** the code of a response, e.g. 200 */
	public int responseCode;
}
