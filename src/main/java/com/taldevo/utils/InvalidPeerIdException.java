/*
 * Checked exception that passes its message straight to Exception.
 */
package com.taldevo.utils;

public class InvalidPeerIdException extends Exception
{
	public InvalidPeerIdException(String message)
	{
		super(message);
	}
}
