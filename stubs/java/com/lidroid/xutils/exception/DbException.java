/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves: only the members
 * this app calls, written for it.
 */
package com.lidroid.xutils.exception;

/**
 * Thrown by DbUtils when a database call fails.
 */
public class DbException extends Exception {

	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
