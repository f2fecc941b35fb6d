// Stand-in for the youmi ad SDK's AdManager, which no registry serves: it lets the app
// start without an ad service. Ads are not rebuilt here, so set-up has nothing to do.
package net.youmi.android;

public class AdManager {
	public static void init(String appId, String appSecret, int adSize, boolean testMode) {
	}
}
