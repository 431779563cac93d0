package com.tortevex.common.data;

/**
 * Plain holder of display text and media URLs. No field is checked.
 */
public class AppInfo {
	public String title;
	public String subtitle;
	public String imageUrl;
	public String videoUrl;
}
