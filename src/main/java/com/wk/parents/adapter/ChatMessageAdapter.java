/*
 * Shows a chat conversation as list rows. Messages from the current user go to the right-hand
 * views; all other messages go to the left, with the sender's display name looked up in a user-id
 * map that the constructors and setMassage fill. setData supplies the conversation, and setSize
 * caps how many of its messages appear. Drawing a row whose message is still in CREATE status
 * sends it, and the send callback posts notifyDataSetChanged to the UI thread so the row is
 * redrawn with its new status.
 */
package com.wk.parents.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.miretor.android.smartcampus.R;
import com.wk.parents.activity.ChatActivity;
import com.wk.parents.model.GroupListBean;
import com.wk.parents.model.GroupMembersModel;
import com.wk.parents.model.GuardiansGroupModel;
import com.wk.parents.model.MyTeacherModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天消息适配器：收到的消息在左（发送者名字），发出的在右；
 * 新建（CREATE）的消息在显示时发送出去。
 */
public class ChatMessageAdapter extends BaseAdapter {
	private ChatActivity activity;
	private EMConversation conversation;
	/**
	 * Row cap used by getCount; it starts at 0, so no row shows until setSize is given a positive
	 * value.
	 */
	private int size;
	/** 用户id → 名字 */
	private Map<String, String> names = new HashMap<String, String>();

	public ChatMessageAdapter(ChatActivity activity, int chatType, MyTeacherModel teacher, int marker, String chatId) {
		// The four-argument constructor only stores the activity; this one then records the
		// teacher's name if a teacher was given.
		this(activity, chatType, (String) null, chatId);
		if (teacher != null)
			names.put(teacher.getUser_id(), teacher.getUser_name());
	}

	public ChatMessageAdapter(ChatActivity activity, int chatType, GroupMembersModel member, int marker, String chatId) {
		this(activity, chatType, (String) null, chatId);
		if (member != null)
			names.put(member.getUserId(), member.getUserName());
	}

	public ChatMessageAdapter(ChatActivity activity, int chatType, List<GroupMembersModel> members, String chatId) {
		this(activity, chatType, (String) null, chatId);
		if (members != null)
			for (GroupMembersModel m : members)
				names.put(m.getUserId(), m.getUserName());
	}

	/**
	 * Takes its arguments in a different order but chains to the list constructor, so the members'
	 * names are recorded the same way.
	 */
	public ChatMessageAdapter(ChatActivity activity, List<GroupMembersModel> members, int chatType, String chatActivity, String chatId) {
		this(activity, chatType, members, chatId);
	}

	/**
	 * Every other constructor chains here; the activity is used to inflate rows, read colors and
	 * post refreshes to the UI thread.
	 */
	public ChatMessageAdapter(ChatActivity activity, int chatType, String chatActivity, String chatId) {
		this.activity = activity;
	}

	/**
	 * Does not notify on its own; call notifyDataSetChanged after replacing the conversation.
	 */
	public void setData(EMConversation conversation) {
		this.conversation = conversation;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}

	/** 群的老师和家长的名字 */
	public void setMassage(GroupListBean bean) {
		// A null bean, or a null teacher or guardian list, is skipped and names already recorded
		// stay. Guardians are put after teachers, so an id found in both lists ends up with the
		// guardian's name.
		if (bean == null)
			return;
		if (bean.getTeachersModels() != null)
			for (MyTeacherModel t : bean.getTeachersModels())
				names.put(t.getUser_id(), t.getUser_name());
		if (bean.getGuardiansGroupModels() != null)
			for (GuardiansGroupModel g : bean.getGuardiansGroupModels())
				names.put(g.getGuardian_id(), g.getGuardian_name());
	}

	@Override
	public int getCount() {
		// Shows at most size messages: for example, size 20 with 35 messages gives 20 rows, and
		// size 50 with 35 gives 35. Positions 0 to count-1 go to conversation.getMessage.
		return conversation == null ? 0 : Math.min(size, conversation.getMsgCount());
	}

	@Override
	public EMMessage getItem(int position) {
		return conversation.getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused, and each call resets the visibility of both sides, so a recycled row
		// keeps nothing from its previous message.
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(R.layout.row_chat_message, null);
		EMMessage message = getItem(position);
		// A message still in CREATE status is handed to the chat manager here, and its callback
		// redraws the list once the send succeeds or fails.
		if (message.status == EMMessage.Status.CREATE)
			send(message);
		// A message with no sender is drawn as received.
		boolean mine = message.getFrom() != null
				&& message.getFrom().equals(EMChatManager.getInstance().getCurrentUser());
		convertView.findViewById(R.id.ll_chat_left).setVisibility(mine ? View.GONE : View.VISIBLE);
		convertView.findViewById(R.id.ll_chat_right).setVisibility(mine ? View.VISIBLE : View.GONE);
		TextView text = (TextView) convertView.findViewById(mine ? R.id.tv_chat_right_text : R.id.tv_chat_left_text);
		ImageView image = (ImageView) convertView.findViewById(mine ? R.id.iv_chat_right_image : R.id.iv_chat_left_image);
		// Falls back to the raw sender id when the map has no name, for example for a member that
		// setMassage has not yet supplied.
		if (!mine) {
			String name = names.get(message.getFrom());
			((TextView) convertView.findViewById(R.id.tv_chat_left_name)).setText(name == null ? message.getFrom() : name);
		}
		// Image messages show the locally stored file. Every other type takes the text branch,
		// which shows empty text unless the body is a TextMessageBody.
		if (message.getType() == EMMessage.Type.IMAGE) {
			text.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			image.setImageURI(Uri.fromFile(new File(((ImageMessageBody) message.getBody()).getLocalUrl())));
		} else {
			image.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
			text.setText(message.getBody() instanceof TextMessageBody
					? ((TextMessageBody) message.getBody()).getMessage() : "");
			// Failed messages get the hint color so they stand apart from the others.
			text.setTextColor(activity.getResources().getColor(
					message.status == EMMessage.Status.FAIL ? R.color.chat_hint : R.color.chat_text));
		}
		return convertView;
	}

	/** 发送新建的消息，完成后刷新 */
	private void send(EMMessage message) {
		// Success and error both redraw through refresh, which posts to the UI thread because
		// adapter notifications must run there; progress reports are ignored.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				refresh();
			}

			@Override
			public void onError(int code, String error) {
				refresh();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	private void refresh() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}
}
