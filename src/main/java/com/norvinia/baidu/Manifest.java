/*
 * Holds the app's custom push-provider permission name as a string constant.
 */
package com.norvinia.baidu;

public final class Manifest {
	public static final class permission {
		public static final String baidu="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.norvinia.baidu";

	}
}
