// Stand-in for the Easemob chat SDK's message (the SDK is not served; see EMChatServer).
package com.easemob.chat;

import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
	/**
	 * Only text and image types exist here, while the SDK also has voice, video, location, file
	 * and command messages.
	 */
	public enum Type {
		TXT, IMAGE
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

	public Status status = Status.CREATE;
	private final Type type;
	private final String msgId;
	private ChatType chatType = ChatType.Chat;
	private MessageBody body;
	String from;
	private String to;

	private EMMessage(Type type) {
		this.type = type;
		msgId = String.valueOf(ids.incrementAndGet());
	}

	/** A message from the logged-in user, not sent yet (status CREATE). */
	public static EMMessage createSendMessage(Type type) {
		EMMessage m = new EMMessage(type);
		m.from = EMChatManager.getInstance().getCurrentUser();
		return m;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	public String getFrom() {
		return from;
	}

	public String getMsgId() {
		return msgId;
	}

	public Type getType() {
		return type;
	}
}
