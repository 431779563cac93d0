package com.tortevex.common.data;

/**
 * Day number and completion flag. No rule ties the two together.
 */
public class DayProgress {
	public int number;
	public boolean completed;
}
