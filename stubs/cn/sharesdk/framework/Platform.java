// Stand-in for ShareSDK's Platform: a share target known by its name, and the content handed to it.
package cn.sharesdk.framework;

public class Platform {
	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The share's content as the customize callback receives it. */
	public static class ShareParams {
		public String title;
		public String text;
		public String imagePath;
	}
}
