package com.ralratix.bloodpressure.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringUtils {

	/** Reads the whole stream as UTF-8 text and closes it. */
	public static String getStringFromInstream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = is.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		is.close();
		return out.toString("UTF-8");
	}

	/** Replaces every occurrence of target, taken literally. */
	public static String replace(String source, String target, String replacement) {
		return source.replace(target, replacement);
	}
}
