/*
 * Key names "status" and "link" shared for new-version data.
 */
package com.bribevio.PushNotification;

public class TYNewVersionExtras
{
	public static final String STATUS="status";
	public static final String LINK="link";
}
