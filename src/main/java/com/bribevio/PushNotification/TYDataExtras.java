/*
 * Key names for data results: id, status, data and pages, plus two ten-entry key arrays looked up
 * by index, where LastPage is the highest index, 9.
 */
package com.bribevio.PushNotification;

public class TYDataExtras
{
	 public static final String ID="id";
	 public static final String STATUS="status";
	 public static final String DATA="data";
	 public static final String PAGES="pages";
	 public static final String[] GetIdByIndex={"id0","id1","id2","id3","id4","id5","id26","id7","id8","id9"};
	 public static final String[] GetDataByIndex={"data0","data1","data2","data3","data4","data5","data6","data7","data8","data9"};
	 public static final int LastPage=9;
}
