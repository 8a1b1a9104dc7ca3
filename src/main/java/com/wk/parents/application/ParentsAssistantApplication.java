/*
 * Application start-up: registers a crash handler, prepares a storage folder, configures the
 * global image loader and starts the map, chat and device SDKs, then offers static access to the
 * context, preference files and chat helper. The order in onCreate matters. The folder step must
 * run before the loader is built, because the disk cache path is derived from RootPath. The static
 * context is set only after the loader is configured. Static getters that use context or
 * hxSDKHelper work only after onCreate has run.
 */
package com.wk.parents.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;

import com.miretor.android.smartcampus.SCApplication;
import com.baidu.mapapi.SDKInitializer;
import com.cwtcm.kt.sdk.LoveSdk;
import com.easemob.EMCallBack;
import com.hqkl.trys.CrashHandler;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.miretor.android.smartcampus.R;
import com.wk.parent.controller.AppHXSDKHelper;
import com.wk.parents.model.User;

import java.io.File;
import java.util.Map;

public class ParentsAssistantApplication extends SCApplication {
	public static String TAG = "ParentsAssistant";
	/**
	 * Set in onCreate; both preference getters read it, so they depend on onCreate having run.
	 */
	private static Context context;
	private static SharedPreferences m_sharedPreferences;
	private static SharedPreferences sharedPreferences;
	private static ParentsAssistantApplication instance;
	/**
	 * Not assigned in this class; initeImageLoader builds a local options object of the same name
	 * instead.
	 */
	public static DisplayImageOptions options;
	/**
	 * 文件存储根目录
	 */
	public static String RootPath;

	public static AppHXSDKHelper hxSDKHelper;
	public static String currentUserNick = "";

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Runs first, so the handler is registered before any later start-up step.
		sendEmail();
		// Must precede initeImageLoader, which reads RootPath to place the disk cache.
		makeFolder();
		initeImageLoader();
		context = getApplicationContext();
		SDKInitializer.initialize(getApplicationContext());
		// The chat helper is created and initialised here; the contact, login and logout methods
		// below all delegate to it.
		hxSDKHelper = new AppHXSDKHelper(this);
		hxSDKHelper.onInit(context);
		LoveSdk.init(context);

	}

	private void initeImageLoader() {
		// These become the loader's defaults: the empty icon is shown while loading, for an empty
		// URI and on failure, and RGB_565 stores 2 bytes per pixel instead of 4.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_empty)
				.showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_empty)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Three worker threads take tasks last-in-first-out, so the most recently requested images
		// load first; the disk cache sits in RootPath + "cache", the folder makeFolder creates.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPoolSize(3).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				// 将保存的时候的URI名称用MD5 加密
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())// 使用弱引用缓存
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13)// 缓存百分比
				.discCacheFileCount(100).diskCache(
						new UnlimitedDiskCache(new File(RootPath + "cache")))// 自定义缓存路径
				.diskCacheSize(50 * 1024 * 1024)// 50 Mb sd卡(本地)缓存的最大值
				.diskCacheFileCount(100)// 可以缓存的文件数量
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())// 保存的时候URI名称用HASHCODE加密
				.defaultDisplayImageOptions(options).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	public static void makeFolder() {
		String path = null;
		try {
			// With external storage at /sdcard this gives /sdcard/ParentsAssistant/Photo; the
			// folder created is that path with "cache" appended, while RootPath keeps the path
			// without it.
			path = Environment.getExternalStorageDirectory().getPath()
					+ "/ParentsAssistant/Photo";
			File file = new File(path + "cache");
			if (!file.exists())
				file.mkdirs();
			RootPath = path;
		} catch (Exception e) {
			RootPath = "mnt/cache";
		}
	}

	public static SharedPreferences getUserPreferences() {
		// Opened lazily on first use; the two getters open separate private files whose names
		// differ by a trailing "s".
		if (m_sharedPreferences == null) {
			m_sharedPreferences = context.getSharedPreferences(
					"ParentsAssistantApplication", MODE_PRIVATE);
		}
		return m_sharedPreferences;
	}

	public static SharedPreferences getUserPreferencess() {
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(
					"ParentsAssistantApplications", MODE_PRIVATE);
		}
		return sharedPreferences;
	}

	/**
	 * 获取内存中好友user list
	 */
	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList();
	}

	/**
	 * 设置好友user list到内存中
	 */
	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}

	public static ParentsAssistantApplication getInstance() {
		// Null until onCreate has run.
		return instance;
	}

	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	public void logout(final EMCallBack emCallBack) {
		hxSDKHelper.logout(emCallBack);
	}

	// 向QQ邮箱发送异常信息
	public void sendEmail() {
		// Recipient, mail server and account are set on the crash handler before init registers
		// it.
		CrashHandler crashHandler = CrashHandler.getInstance();
		// You could send exception log to your email.
		crashHandler.setAddrTo("crash.reports@mail.example");
		crashHandler.setHost("smtp.qq.com");
		crashHandler.setUserName("crash.reports@mail.example");
		crashHandler.setUserPass("YOUR_MAIL_PASSWORD");
		// 注册crashHandler
		crashHandler.init(getApplicationContext());
	}
}
