// Stand-in for the Easemob chat SDK's text body (the SDK is not served; see EMChatServer).
package com.easemob.chat;

public class TextMessageBody extends MessageBody {
	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
