/*
 * A checked exception, so callers must catch or declare it; the message is optional.
 */
package com.melrozo.kingscastle27.util;

public class CouldNotFullFillRequestException extends Exception{
	private static final long serialVersionUID = 1405698723148714310L;

	public CouldNotFullFillRequestException(String message) {
		super(message);
	}

	public CouldNotFullFillRequestException() {
		super();
	}
}
