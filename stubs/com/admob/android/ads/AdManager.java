// Stand-in for AdMob's AdManager, which no registry serves.
package com.admob.android.ads;

public class AdManager {
	private static String[] testDevices;

	public static void setTestDevices(String[] devices) {
		testDevices = devices;
	}
}
