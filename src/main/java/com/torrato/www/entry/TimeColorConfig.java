/*
 * Groups four color ints, a start and stop pair for normal mode and another for night, in public
 * fields set once.
 */
package com.torrato.www.entry;

public class TimeColorConfig {
	public int startColor;
	public int stopColor;
	public int startColorNight;
	public int stopColorNight;
	public TimeColorConfig(int startColor, int stopColor, int startColorNight, int stopColorNight){
		this.startColor = startColor;
		this.stopColor = stopColor;
		this.startColorNight = startColorNight;
		this.stopColorNight = stopColorNight;
	}
}
