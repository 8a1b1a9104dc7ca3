// Stand-in for the Umeng common SDK's log switch (not served): a flag the app sets; nothing reads it.
package com.umeng.common;

public class Log {
	public static boolean LOG = false;
}
