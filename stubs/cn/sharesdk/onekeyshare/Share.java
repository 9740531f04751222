// Stand-in for ShareSDK's one-key share: show lists the platforms in a plain dialog, or takes the
// one set with setPlatform, and hands the picked platform and the content to the customize
// callback. Nothing is sent anywhere.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;

public class Share {
	public static final String[] PLATFORMS = { "Wechat", "WechatMoments", "SinaWeibo", "QQ" };

	private final Platform.ShareParams params = new Platform.ShareParams();
	private ShareContentCustomizeCallback callback;
	private String platform;

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		params.title = title;
	}

	public void setText(String text) {
		params.text = text;
	}

	public void setImagePath(String imagePath) {
		params.imagePath = imagePath;
	}

	public void setSilent(boolean silent) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void show(Context context) {
		if (platform != null) {
			share(platform);
			return;
		}
		new AlertDialog.Builder(context).setTitle(params.title)
				.setItems(PLATFORMS, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						share(PLATFORMS[which]);
					}
				}).show();
	}

	private void share(String name) {
		if (callback != null) {
			callback.onShare(new Platform(name), params);
		}
	}
}
