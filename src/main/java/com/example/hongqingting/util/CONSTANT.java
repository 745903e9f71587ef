/*
 * Central table of app-wide values: external-storage paths for updates, configuration, photos and
 * offline-login files, plus timing limits, date formats, status codes, point types, service
 * endpoints, card types and command codes. The path strings are built from
 * Environment.getExternalStorageDirectory() when the class is first loaded, and many fields are
 * static but not final, so any code can reassign them while the app runs.
 */
package com.example.hongqingting.util;

import android.os.Environment;

/**
 * Time values written as a product of 1000 are in milliseconds: TIMESYNCINT is 60 * 1000 = 60000
 * ms and MIN_PERMIT_TIMEAJUST is 3000 ms, whereas POWEROFFDELAY is a bare 60 and MIN_DATE is a
 * long ending in l.
 */
public class CONSTANT {

	/** SD卡更新程序的路径 */
	public static String UDTPATH = Environment.getExternalStorageDirectory()
			.getPath() + "/attconf/";
	/** APK更新包名称 */
	public static String UDTMAIN = "HongQingTing.apk";
	/** SD卡配置文件conf.properties的路径 */
	public static String CONFPATH = Environment.getExternalStorageDirectory()
			.getPath() + "/attconf/conf.properties";

	/** 图片的路径 */
	public static String IMAGPATH = Environment.getExternalStorageDirectory()
			.getPath() + "/HongQingTing/photo";
	
	/** 误差精度*/
	public  static final int DISTANCE_ERROR = 90;
	/** 免登陆初始化文件路径 */
	public static String AppReload=Environment.getExternalStorageDirectory()
	.getPath() + "/HongQingTing/reload/ini.txt";
	/** 免登陆初始化路径存放文件路劲 */
	public static String AppReloadTrack=Environment.getExternalStorageDirectory()
	.getPath() + "/HongQingTing/reload/track.txt";
	/** 免登陆face_point存放文件路劲 */
	public static String AppReloadpoints=Environment.getExternalStorageDirectory()
	.getPath() + "/HongQingTing/reload/points.txt";
	
	/** SD卡日志路径 */
	public static String UPLDPATH = Environment.getExternalStorageDirectory()
			.getPath() + "/attupload";

	/** SD卡根目录 */
	public static String SNAPSHOTPATH = Environment.getExternalStorageDirectory()
			.getPath();
	/** SD卡备份配置文件conf.properties的路径 */
	public static String BAKCONF = Environment.getExternalStorageDirectory()
			.getPath() + "/conf.properties";

	/** 硬盘空间如果少于多少M报警 */
	public static final long DISK_ALARM_SPACE = 500;

	/** 用户编号的最大输入长度 */
	public static final int MAX_USERNO_LENGTH = 16;

	/** 同步服务器时间相隔时间，目前是一分钟同步一次 */
	public static final int TIMESYNCINT = 60 * 1000;

	/** 最小可接受的时间单位 */
	public static final int MIN_PERMIT_TIMEAJUST = 3 * 1000;

	/** 考勤记录系统自动打卡次数 */
	public static final int ATT_REC_ALARM_NUMBER = 100000;

	/** 卡器读日志记录重复间隔 */
	public static final int LOG_REPEAT_DELAY = 600000;

	/** 最小有效日期 */
	public static long MIN_DATE = 1375286400l;

	/** 信息显示界面打卡有效时间 */
	public static final int MSG_GO_NOUSER = 200;
	/** 信息显示界面打卡无效时间 */
	public static final int MSG_GO_HOME = 100;

	/** 走动过程中一公里 */
	public static final int SOUND_ONEKM = 1;
	/** 走动过程中二公里 */
	public static final int SOUND_TWOKM = 2;
	/** 走动过程中三公里 */
	public static final int SOUND_THREEKM = 3;

	/** 运动员签到上传sd日志照片个数 */
	public static final int PICCOUNT4ZIP = 20;

	

	/** 黑屏时间，进入黑屏时间为1分钟 */
	public static final int POWEROFFDELAY = 60;

	/** 默认日期格式 */
	public static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
	/** 默认时间格式 */
	public static String DEFAULT_TIME_FORMAT = "HH:mm:ss";
	/** 系统日期时间格式 */
	public static String SYSTEM_DATE_FORMAT = "yyyyMMdd.HHmmss";

	/** ======== 成功 */
	public static final int SUCCESS = 1;
	/** ======== 失败 */
	public static final int FAILED = 2;

	

	

	/**
	 * Point type codes are strings, so they are compared as text against string point type fields
	 * such as PassPointItem's pointtype.
	 */
	public static final String POINTTYPE_MUST = "2";

	public static final String POINTTYPE_OPTION = "1";

	

	/**
	 * Token endpoint that already carries the grant type and client id in its query string.
	 */
	public static final String SSO_URL_TOKEN = "https://sso.school.example/oauth2.0/accessToken?grant_type=password&client_id=YOUR_CLIENT_ID";

	/**
	 * Ends with the access_token parameter name, so the token text is appended directly to this
	 * value.
	 */
	public static final String SSO_URL_PROFILE = "https://sso.school.example/oauth2.0/profile?access_token=";

	public static final float DEFAULT_ZOOM = 17;

	/**
	 * Plain http endpoint on an explicit port, unlike the https SSO addresses above.
	 */
	public static final String BIND_URL = "http://cloud.vendor.example:8012/cloud/DflyServer";

	/**
	 * Card type labels held as strings for text comparison.
	 */
	public static final String CARD_TYPE_CPU = "CPU";

	public static final String CARD_TYPE_M1 = "M1";

	/**
	 * Command codes run 3003 to 3007 in sequence, with CMD_BRIGHTNESS_PARAM set apart at 3500.
	 */
	public static final int CMD_UPDATE = 3003;

	public static final int CMD_BRIGHTNESS_OFF = 3004;
	public static final int CMD_BRIGHTNESS_ON = 3005;
	public static final int CMD_POWEROFF = 3006;
	public static final int CMD_SCREENCAP = 3007;

	/** 屏幕亮度根据环境光线临时调节 */
	public static final int CMD_BRIGHTNESS_PARAM = 3500;
	/** NTP服务器 */
	public static final String TIME_SERVER = "10.1.2.145";

}
