/*
 * Caches objects on disk with Java serialization, one file per name in the app's files directory.
 * saveSerializableData writes the object and deletes the partly written file on failure.
 * getSerializableData reads it back and always calls the listener, passing null when reading
 * fails.
 */
package com.wk.parents.utils;

import android.content.Context;

import com.wk.parents.application.ParentsAssistantApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 缓存文件: 对象序列化后存于应用的files目录, 以名字区分(课表按周, 成绩按考试)。
 */
public class FileUtils {

	public interface OndataReadListener {
		void ondataReadListener(Object obj);
	}

	/** 该名字的缓存文件是否存在 */
	public static boolean isFileExist(String name) {
		// Uses the application instance, not a passed Context, so it works only once the
		// application exists.
		return file(ParentsAssistantApplication.getInstance(), name).exists();
	}

	/** 同isFileExist */
	public static boolean isDataExists(String name) {
		return isFileExist(name);
	}

	/** 读出缓存的对象交给listener; 读不出时为null */
	public static void getSerializableData(Context context, String name, OndataReadListener listener) {
		Object obj = null;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(context, name)))) {
			obj = in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The listener runs on the caller's thread before this method returns, after the stream is
		// closed, even when the read failed.
		listener.ondataReadListener(obj);
	}

	/** 写入缓存; 写不成时不留文件 */
	public static void saveSerializableData(Context context, Object obj, String name) {
		File file = file(context, name);
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
		}
	}

	private static File file(Context context, String name) {
		return new File(context.getApplicationContext().getFilesDir(), name);
	}
}
