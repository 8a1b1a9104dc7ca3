// Stand-in for the Easemob chat SDK's picture body (the SDK is not served; see EMChatServer).
// The picture stays in its file on this device, which both sides of the in-memory chat can read.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
	private final String localUrl;

	public ImageMessageBody(File file) {
		localUrl = file.getAbsolutePath();
	}

	public String getLocalUrl() {
		return localUrl;
	}
}
