/*
 * Holds the name of the C2D_MESSAGE permission as a String constant.
 */
package com.ralbeno.digiafat;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.ralbeno.digiafat.permission.C2D_MESSAGE";
	}
}
