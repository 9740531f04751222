// Stand-in for ShareSDK's entry point (not served by any registry): there is no share service to
// start or stop, so both calls do nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context, String appKey) {
	}

	public static void stopSDK(Context context) {
	}
}
