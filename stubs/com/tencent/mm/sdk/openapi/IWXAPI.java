// Stand-in for the WeChat SDK's API handle.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean sendReq(SendMessageToWX.Req req);
}
