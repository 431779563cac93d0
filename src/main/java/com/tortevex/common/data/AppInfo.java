package com.tortevex.common.data;

/**
 * Plain holder of display text, the icon URL and the package name. No field is checked.
 */
public class AppInfo {
	public String title;
	public String subtitle;
	public String iconUrl;
	public String packageName;
}
