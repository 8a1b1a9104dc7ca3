/*
 * Collects static values shared across the app. These include keys for request parameters and
 * stored settings, cache, log and database names, SD card folder names, timing values in
 * milliseconds, and tab tags. It also holds the identifiers for the system settings app-details
 * screen and lists of file extensions grouped by type. Several fields are not final, namely dpis,
 * the SD card and cache folder names and ROM_CLEAR_SIZE, so any code can reassign them at runtime.
 * The arrays themselves can also be changed element by element.
 */
package com.nortevex.android.utils;

public class Constants {
	/** 版本号 **/
	public static final String VERSION = "version";
	/** 模块ID **/
	public static final String MODULE_ID = "module_id";
	/** 资源ID **/
	public static final String RESOURCE_ID = "resource_id";
	/** 用户ID **/
	public static final String USER_ID = "user_id";
	/** 网络类型 **/
	public static final String NET_TYPE = "netType";
	/** 请求参数 **/
	public static final String REQUEST_PARAM = "requestParam";
	/** 已用流量 **/
	public static final String USED_TRAFFIC = "used_traffic";
	/** 备注 **/
	public static final String REMARK = "remark";
	/** 日志-标签-配置文件明 **/
	public static final String PROPERTIES = "config.properties";
	/** sharedData-ban/normal **/
	public static final String FLAG = "flag";
	/** sharedData-P版/正式版 **/
	public static final String HOST_IS_PIC = "hostIsPic";
	/** sharedData-true/false **/
	public static final String IS_DEBUG = "isDebugs";

	/** 日志文件名 **/
	public static final String JSD_FILENAME_LOG = "jsd_log";
	/** 缓存跟目录 **/
	public static final String JSD_DEFAULT_CACHE_FOLD = "/android/";
	/** 数据库名 **/
	public static final String JSD_DB_NAME = "httd";

	/** 分享数据内容 **/
	public static final String SHARED_DATA_NAME = "jsd_share_xml";

	/** 记录设备DPI **/
	public static final String DEVICES_DPI = "device_dpi";
	/**
	 * Each entry is two pixel dimensions joined by '*'. The order is not fixed, since both
	 * "1080*1920" and "1920*1080" appear.
	 */
	public static String[] dpis = { "320*240", "480*320", "720*480", "800*480",
			"850*480", "854*480", "964*480", "888*540", "800*600", "894*540",
			"960*540", "552*1024", "976*600", "960*640", "1024*600",
			"600*1024", "1184*720", "1184*768", "1280*720", "752*1280",
			"1216*800", "1232*800", "1776*1080", "1080*1920", "1920*1080",
			"1128*1920", "1848*1200", "1440*2048", "2560*1600" };

	/**
	 * Margin values given as plain ints, with no unit conversion here.
	 */
	public static final int MARGIN_10 = 10;
	public static final int MARGIN_5 = 5;
	/**
	 * The second_N values are in milliseconds. For example, second_3 is 3 * 1000 = 3000.
	 */
	public static final long second_1 = 1 * 1000;
	public static final long second_2 = 2 * 1000;
	public static final long second_3 = 3 * 1000;
	public static final long second_4 = 4 * 1000;
	public static final long second_5 = 5 * 1000;
	public static final long second_6 = 6 * 1000;
	public static final long second_7 = 7 * 1000;
	public static final long second_8 = 8 * 1000;
	public static final long second_9 = 9 * 1000;
	public static final long second_10 = 10 * 1000;
	/** WebView缩放子节尺寸 **/
	public static final int WEB_VIEW_SIZE_VALUE = 16;

	/**
	 * Tag strings for five tabs.
	 */
	public static final String TAB_A = "tabA";
	public static final String TAB_B = "tabB";
	public static final String TAB_C = "tabC";
	public static final String TAB_D = "tabD";
	public static final String TAB_E = "tabE";
	/** 默认编码UTF-8 **/
	public static final String STR_CODE = "UTF-8";
	/** SD卡默认路径 **/
	public static String SDCARD_DEFAULT = "/mnt/sdcard/";
	/** SD卡默认根文件夹名称 **/
	public static String SD_DEFAULT_ROOT = "jsd";
	/** SD卡默认项目文件夹名称 **/
	public static String SD_DEFAULT_FOLED = "jsd";
	/** SD卡缓存文件下缓存文件夹名称 **/
	public static String CACHE_FILE = "cache";
	/** SD卡缓存文件下数据库文件夹名称 **/
	public static String CACHE_DB = "database";
	/** 缓存容量阈值 **/
	public static int ROM_CLEAR_SIZE = 10;
	/** 存放日志的路径 **/
	public static final String FILE_PATH_LOG = "/jsd/logs/";
	/** 存放图片的路径 **/
	public static final String FILE_PATH_IMG = "/jsd/imags/";
	/** 进入设置界面 **/
	public static final String SCHEME = "package";
	/** APP信息KEY值 **/
	public static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
	/**
	 * A second extra-key name used alongside APP_PKG_NAME_21.
	 */
	public static final String APP_PKG_NAME_22 = "pkg";
	/**
	 * The package and class name of the system settings screen that shows an installed app's
	 * details.
	 */
	public static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
	public static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
	/** 内存信息文件 **/
	public static final String FILE_MEMEORY_INFO = "/proc/meminfo";

	/**
	 * The extension arrays below hold lower-case entries with a leading dot, except
	 * FORMAT_VIDEO_BASE, which also lists upper-case forms.
	 */
	public static final String[] FORMAT_INSTALL = { ".apk" };

	public static final String[] FORMAT_READ = { ".txt", ".exe", ".chm",
			".hlp", ".pdf", ".wdl", ".swb", ".lit", ".ebx", ".rb", ".ebk",
			".ceb", ".caj", ".pdg", ".nlc", };

	public static final String[] FORMAT_PIC = { ".jpg", ".jpeg", ".gif", ".png",
			".bmp", ".wbmp", ".tiff", ".dxf", ".pict" };

	public static final String[] FORMAT_AUDIO = { ".mp3", ".m3u", ".wav",
			".mid", ".midi" };

	/**
	 * FORMAT_VIDEO_BASE is not part of FORMAT below.
	 */
	public static final String[] FORMAT_VIDEO_BASE = { ".3GP", ".3GPP", ".mp4",
			".3gp", ".3gpp" };
	public static final String[] FORMAT_VIDEO = { ".mod", ".mts", ".tod", ".ts",
			".m2ts", ".f4v", ".avi", ".rmvb", ".rm", ".mpg", ".wmv", ".mp4",
			".mkv", ".flv", ".mov", ".3gp", ".vob", ".3gpp", ".asf", ".mpeg",
			".dat", ".cmf", ".mp2", ".pbm" };

	/**
	 * A list written out separately rather than built from the group arrays. Adding an extension
	 * to a group does not add it here, and it leaves out several FORMAT_READ entries.
	 */
	public static final String[] FORMAT_ALL = { ".apk", ".txt", ".pdf", ".jpg",
			".jpeg", ".gif", ".png", ".bmp", ".wbmp", ".tiff", ".dxf", ".pict",
			".mp3", ".m3u", ".wav", ".mid", ".midi", ".mod", ".mts", ".tod",
			".ts", ".m2ts", ".f4v", ".avi", ".rmvb", ".rm", ".mpg", ".wmv",
			".mp4", ".mkv", ".flv", ".mov", ".3gp", ".vob", ".3gpp", ".asf",
			".mpeg", ".dat", ".cmf", ".mp2", ".pbm" };

	/**
	 * Indexes 0 to 4 are, in order, the install, read, picture, audio and video groups. Reordering
	 * this list changes which group an index refers to.
	 */
	public static final String[][] FORMAT = { FORMAT_INSTALL, FORMAT_READ,
			FORMAT_PIC, FORMAT_AUDIO, FORMAT_VIDEO };

}
