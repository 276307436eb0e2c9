/*
 * Holds one custom permission name for the push service.
 */
package com.my.hexin.o2.s;

public final class Manifest {
	public static final class permission {
		public static final String s = "getui.permission.GetuiService.com.my.hexin.o2.s";
	}
}
