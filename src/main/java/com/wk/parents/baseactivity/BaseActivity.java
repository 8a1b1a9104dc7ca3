/*
 * Base for the parent-side screens. onCreate stores four fifths of the screen width in StaticConst
 * and then calls initView, which subclasses override to set their layout. The class also offers
 * centred custom toasts, plain toasts, a one-button message dialog, a progress dialog that one
 * method both opens and closes, and a system notification for incoming chat messages. The progress
 * dialog and its text are kept per activity, and onDestroy dismisses the dialog.
 */
package com.wk.parents.baseactivity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.miretor.android.smartcampus.R;
import com.wk.parents.utils.CommonUtils;
import com.wk.parents.utils.StaticConst;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.widget.CustomDialog;
import com.wk.parents.widget.CustomProgressDialog;

/**
 * 家长端各页面的基类: onCreate里调用initView(), 提供提示(toast、对话框)与进度框。
 */
public class BaseActivity extends Activity {
	/** 页面是否可右滑关闭(在setContentView前设置) */
	protected boolean isScrollerFinish;
	private CustomProgressDialog progressDialog;
	private String progressText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Example: a screen 1080 pixels wide stores 1080 * 4 / 5 = 864; integer division drops any
		// fraction.
		StaticConst.windos_Width_ = GetWidths(this) * 4 / 5;
		// This runs after super.onCreate, so subclasses can call setContentView inside initView.
		initView();
	}

	/** 子类在此设置布局并初始化 */
	public void initView() {
	}

	/** 屏幕中间的提示 */
	public void initToast(String message) {
		toast(message, Toast.LENGTH_SHORT);
	}

	public void initToastLong(String message) {
		toast(message, Toast.LENGTH_LONG);
	}

	private void toast(String message, int duration) {
		// The view is inflated without a parent because the Toast hosts it.
		View layout = LayoutInflater.from(this).inflate(R.layout.custom_layout, null);
		((TextView) layout.findViewById(R.id.tv_toast_name)).setText(message);
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		toast.setView(layout);
		toast.show();
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/** 只有"确定"按钮的提示框 */
	public void initMessage(String message, Activity activity) {
		final CustomDialog.GeneralDialog dialog = new CustomDialog.GeneralDialog(activity);
		dialog.setTitleVisibie();
		dialog.setMessage(message);
		// The only button is the left one, labelled 确定, and clicking it just closes the dialog.
		dialog.setOnLeftButtonClickListener("确定", null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** 进度框: 未显示时显示, 显示中时关闭(Controller在请求前后各调用一次) */
	public void showProgressBar(Activity activity) {
		// Works as a toggle: a call while the dialog is showing closes it, and any other call
		// opens a new one. Calls must therefore come in pairs; an unpaired call leaves a dialog
		// open until the next call, hideProgress or onDestroy.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		} else if (!activity.isFinishing()) {
			progressDialog = new CustomProgressDialog(activity);
			// Text set earlier through setTextProgress is carried into each new dialog.
			if (progressText != null)
				progressDialog.setText(progressText);
			progressDialog.CustomizeShow();
		}
	}

	public void setTextProgress(String text) {
		progressText = text;
		if (progressDialog != null)
			progressDialog.setText(text);
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	public int pxToDp(int dp) {
		// Scales by screen density and rounds to the nearest whole number. Example: 10 at density
		// 1.5 gives 15 + 0.5 = 15.5, which truncates to 15.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 屏幕宽度(像素) */
	public static int GetWidths(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 不是正在看的会话的新消息: 通知栏提示(免打扰的群除外), 按新消息设置响铃、振动 */
	public void notifyNewMessage(EMMessage message) {
		// A group message whose target group is in the chat options' no-notify list produces no
		// notification at all.
		if (message.getChatType() == EMMessage.ChatType.GroupChat
				&& EMChatManager.getInstance().getChatOptions().getReceiveNoNotifyGroup().contains(message.getTo()))
			return;
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The channel is re-created on every message; creating it again with the same id updates
		// the existing channel rather than adding another.
		manager.createNotificationChannel(new NotificationChannel("chat", "聊天", NotificationManager.IMPORTANCE_DEFAULT));
		// Sound is added when getvoices() returns 1, and vibration when getvoicess() returns 2.
		// For example, 1 and 0 give sound only.
		int defaults = (UesrInfo.getvoices() == 1 ? Notification.DEFAULT_SOUND : 0) | (UesrInfo.getvoicess() == 2 ? Notification.DEFAULT_VIBRATE : 0);
		// The notification id is always 0, so each new message replaces the previous notification
		// instead of stacking.
		manager.notify(0, new Notification.Builder(this, "chat").setSmallIcon(R.drawable.ic_launcher).setContentTitle(getString(R.string.app_name))
				.setContentText(CommonUtils.getMessageDigest(message, this)).setDefaults(defaults).setAutoCancel(true).build());
	}

	@Override
	protected void onDestroy() {
		// Closes the progress dialog before the window goes away.
		hideProgress();
		super.onDestroy();
	}
}
