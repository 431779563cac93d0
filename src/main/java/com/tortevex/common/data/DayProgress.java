package com.tortevex.common.data;

/**
 * Per-day counter and completion flag. No rule ties the two together.
 */
public class DayProgress {
	public int count;
	public boolean completed;
}
