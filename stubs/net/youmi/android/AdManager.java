// Stand-in for the youmi ad SDK's AdManager, which no registry serves: set-up does nothing.
package net.youmi.android;

public class AdManager {
	public static void init(String appId, String appSecret, int adSize, boolean testMode) {
	}
}
