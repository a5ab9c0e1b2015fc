package com.calvevik.event;

public class HeaderChangedEvent {
	
	/**
	 * CONSTANT Save the state of Header/ Search
	 */
	/** When the search header is hidden*/
	public static final int HIDE_SEARCH = 0;
	/** When the detail header is hidden*/
	public static final int HIDE_DETAIL = 1;
	
/** State /type of Header*/
	public int type;
	
	/**
	 * type is meant to hold HIDE_SEARCH or HIDE_DETAIL; the constructor does not check the value.
	 */
	public HeaderChangedEvent(int type) {
		super();
		this.type = type;
	}


	
}
