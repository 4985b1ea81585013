/*
 * String names for four message types: push, data, contact and new_version.
 */
package com.bribevio.PushNotification;

public class TYTypes
{
	public static String TYPE_PUSH="push";
	public static String TYPE_DATA="data";
	public static String TYPE_CONTACT="contact";
	public static String TYPE_NEWVERSION="new_version";
}
