// Stand-in for the Easemob chat SDK's message body (the SDK is not served; see EMChatServer).
package com.easemob.chat;

public abstract class MessageBody {
}
