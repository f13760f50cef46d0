package com.melrozo.framework;

/**
 * Thrown where the code meets a state that should never happen.
 */
public class WtfException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WtfException(String message) {
		super(message);
	}
}
