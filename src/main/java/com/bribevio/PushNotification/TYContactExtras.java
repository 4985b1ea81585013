/*
 * Holds the key name "text" as a shared constant.
 */
package com.bribevio.PushNotification;

public class TYContactExtras
{
	 public static final String TEXT="text";
}
