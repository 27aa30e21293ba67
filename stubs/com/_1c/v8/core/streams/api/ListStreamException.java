// Stand-in for the outside text-list stream package, which no registry serves: a list that can't be read.
package com._1c.v8.core.streams.api;

public class ListStreamException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ListStreamException(String message, Throwable cause) {
		super(message, cause);
	}
}
