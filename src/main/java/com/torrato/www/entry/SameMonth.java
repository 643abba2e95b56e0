/*
 * Groups a list of dates handed in by the constructor, keeping the list the caller passed.
 */
package com.torrato.www.entry;

import java.util.ArrayList;
import java.util.Date;

public class SameMonth {
	
	/**
	 * Package-private with no accessor, so it is only reachable from this package.
	 */
	ArrayList<Date> dates;
	
	public SameMonth(ArrayList<Date> dates){
		this.dates = dates;
	}

}
