package com.calvevik.activies;

import com.squareup.otto.BasicBus;
import com.squareup.otto.Bus;

/**
 * A singleton to access the event bus from anywhere in the application.
 */
public final class BusProvider {
	/** Instance of Otto's event bus */
	private static final Bus BUS = new BasicBus();

	/**
	 * Every caller gets the same bus, so posts and registrations always meet on one instance.
	 */
	public static Bus getInstance() {
		return BUS;
	}

	private BusProvider() {
		// Private constructor to enforce singleton behavior
	}
}
