// Stand-in for the WeChat SDK's factory. No WeChat app is reached: the handle keeps what it was
// asked to send in SENT, where the caller (or a test) can read it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	public static final List<SendMessageToWX.Req> SENT = new ArrayList<SendMessageToWX.Req>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean sendReq(SendMessageToWX.Req req) {
				SENT.add(req);
				return true;
			}
		};
	}
}
