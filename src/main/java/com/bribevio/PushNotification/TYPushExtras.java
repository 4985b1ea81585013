/*
 * Key names f1 to f6 for six generic push fields; f1 to f3 also appear as query names in
 * TYRegister.
 */
package com.bribevio.PushNotification;

public class TYPushExtras
{
	public static final String FIELD1="f1";
	public static final String FIELD2="f2";
	public static final String FIELD3="f3";
	public static final String FIELD4="f4";
	public static final String FIELD5="f5";
	public static final String FIELD6="f6";
}
