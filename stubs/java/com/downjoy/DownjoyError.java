/*
 * Stand-in for the Downjoy SDK's error: what a refused sign-in, payment or sign-out answers with.
 */
package com.downjoy;

public class DownjoyError {

	private final String message;

	public DownjoyError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message;
	}
}
