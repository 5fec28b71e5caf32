/*
 * Reads the channel data that the Walle library gets from the installed package and turns it into
 * ints and strings for the rest of the app. Each int getter looks up one key in the channel's
 * extra-info map and parses it. When the key is missing it returns -1, except the check mode,
 * which computes a default. The channel code is read once into a static cache and falls back to
 * fixed codes when empty, and the name helpers map numeric codes or the company value to labels.
 * All methods are static, and the cached channel is the only state they keep.
 */
package com.ql.prizeclaw.manager;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.app.BaseApplication;
import com.ql.prizeclaw.config.EnvConfig;

/**
 * 渠道管理器
 */
public class ChannelManager {

	private static String[] channelCodes = new String[] {"8", "13", "14", "38", "45", "15", "17", "47", "48", "49",
		"50", "51", "53", "54", "55", "56", "61"};

	private static String channel;

	/**
	 * Returns the "company" extra as an int, or -1 when there is no channel info, the extra map is
	 * null or empty, the key is missing, or the value does not parse. For example "3" gives 3,
	 * while "abc" prints a stack trace and gives -1. The getters below repeat this lookup with
	 * other keys.
	 */
	public static int getCompany(Context context){
		ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
		if(channelInfo != null){
			if(channelInfo.getExtraInfo() != null && channelInfo.getExtraInfo().size() > 0){
				String company = channelInfo.getExtraInfo().get("company");
				if(company != null) {
					try {
						return Integer.parseInt(company);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Unlike the other getters, this uses the application instance's context and screens the
	 * "checkmode" value with TextUtils.isDigitsOnly instead of catching a parse exception, so "2"
	 * gives 2 and "x" skips parsing.
	 */
	public static int getCheckMode() {
		ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(BaseApplication.getInstance().getApplicationContext());
		if(channelInfo != null){
			if(channelInfo.getExtraInfo() != null && channelInfo.getExtraInfo().size() > 0){
				String checkMode = channelInfo.getExtraInfo().get("checkmode");
				if(checkMode != null && TextUtils.isDigitsOnly(checkMode)) {
					return Integer.parseInt(checkMode);
				}
			}
		}
		// Without a usable extra, the mode comes from AppControlManager: 1 when it reports check
		// mode, otherwise 6.
		return AppControlManager.isCheckMode() ? 1 : 6;
	}

	/**
	 * Parses the "isCrashHandler" extra, with -1 when it is absent or not an integer.
	 */
	public static int getCrashHandler(Context context){
		ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
		if(channelInfo != null){
			if(channelInfo.getExtraInfo() != null && channelInfo.getExtraInfo().size() > 0){
				String proxy = channelInfo.getExtraInfo().get("isCrashHandler");
				if(proxy != null) {
					try {
						return Integer.parseInt(proxy);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Parses the "isLog" extra with the same -1 fallback.
	 */
	public static int getLog(Context context){
		ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
		if(channelInfo != null){
			if(channelInfo.getExtraInfo() != null && channelInfo.getExtraInfo().size() > 0){
				String proxy = channelInfo.getExtraInfo().get("isLog");
				if(proxy != null) {
					try {
						return Integer.parseInt(proxy);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Parses the "isProxy" extra with the same -1 fallback.
	 */
	public static int getProxy(Context context){
		ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
		if(channelInfo != null){
			if(channelInfo.getExtraInfo() != null && channelInfo.getExtraInfo().size() > 0){
				String proxy = channelInfo.getExtraInfo().get("isProxy");
				if(proxy != null) {
					try {
						return Integer.parseInt(proxy);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return -1;
	}

	//获取白名单用户
	public static int getWhiteUser(Context context){
		// Parses the "white_user" extra with the same -1 fallback.
		ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
		if(channelInfo != null){
			if(channelInfo.getExtraInfo() != null && channelInfo.getExtraInfo().size() > 0){
				String whiteUser = channelInfo.getExtraInfo().get("white_user");
				if(whiteUser != null) {
					try {
						return Integer.parseInt(whiteUser);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Parses the "isShowLogTab" extra with the same -1 fallback.
	 */
	public static int getShowLogTab(Context context){
		ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
		if(channelInfo != null){
			if(channelInfo.getExtraInfo() != null && channelInfo.getExtraInfo().size() > 0){
				String proxy = channelInfo.getExtraInfo().get("isShowLogTab");
				if(proxy != null) {
					try {
						return Integer.parseInt(proxy);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Parses the "bugly" extra with the same -1 fallback.
	 */
	public static int getBugly(Context context){
		ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
		if(channelInfo != null){
			if(channelInfo.getExtraInfo() != null && channelInfo.getExtraInfo().size() > 0){
				String bugly = channelInfo.getExtraInfo().get("bugly");
				if(bugly != null) {
					try {
						return Integer.parseInt(bugly);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Parses the "isMarket" extra with the same -1 fallback.
	 */
	public static int getMarket(Context context){
		ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
		if(channelInfo != null){
			if(channelInfo.getExtraInfo() != null && channelInfo.getExtraInfo().size() > 0){
				String proxy = channelInfo.getExtraInfo().get("isMarket");
				if(proxy != null) {
					try {
						return Integer.parseInt(proxy);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return -1;
	}

	public static boolean isEnabled() {
		return true;
	}

	//获取渠道号
	public static String getChannel(Context context){
		// Walle is queried only while the cache is null, so a non-null result, even an empty one,
		// is read once per process. The fallback codes below are returned without being stored.
		if(channel == null) {
			channel = WalleChannelReader.getChannel(context);
		}
		// In debug builds an empty channel maps by package name: "98" for the first listed
		// package, "17" for the second, and "99" for any other.
		if(EnvConfig.isDebug) {
			//如果没有返回值, 使用一个默认值
			if (TextUtils.isEmpty(channel)) {
				if (AppControlManager.getPackageInfo().equals("com.ql.prizeclaw")) {
					return "98";
				} else if (AppControlManager.getPackageInfo().equals("com.qlz.kdl")) {
					return "17";
				} else {
					return "99";
				}
			}
		}else{
			// Release builds use "99" for every empty channel.
			if (TextUtils.isEmpty(channel)) {
				return "99";
			}
		}
		return channel;
	}

	public static boolean isSpecialChannel(Context context) {
		// This goes through getChannel, so a missing channel yields a fallback code, and none of
		// those equals "57".
		String channel = getChannel(context);
		return "57".equals(channel);
	}

	/**
	 * 获取渠道号转换为 渠道名称
	 */
	public static String getChannelName(String channelCode){
		String result = "";
		// Null and empty codes return "unKnow" before parsing. The caller must pass a numeric
		// code, since Integer.parseInt throws NumberFormatException otherwise.
		if(TextUtils.isEmpty(channelCode)) {
			return "unKnow";
		}
		// Several codes share a name: 1 and 31 give the same string, 15 to 17 and 45 share one,
		// and 52 and 53 share one. Unlisted codes such as 18, 30 or 60 fall through to "unKnow".
		switch (Integer.parseInt(channelCode)){
			case 0:
				result = "inside_package";
				break;
			case 1:
				result = "default";
				break;
			case 2:
				result = "wandoujia";
				break;
			case 3:
				result = "xiaomi";
				break;
			case 4:
				result = "yingyongbao";
				break;
			case 5:
				result = "qihu360";
				break;
			case 6:
				result = "oppo";
				break;
			case 7:
				result = "vivo";
				break;
			case 8:
				result = "huawei";
				break;
			case 9:
				result = "alibaba";
				break;
			case 10:
				result = "meizu";
				break;
			case 11:
				result = "jinli";
				break;
			case 12:
				result = "sougou";
				break;
			case 13:
				result = "huawei_1";
				break;
			case 14:
				result = "huawei_2";
				break;
			case 15:
			case 16:
			case 17:
				result = "huawei_3";
				break;
			case 31:
				result = "default";
				break;
			case 32:
				result = "wandoujia";
				break;
			case 33:
				result = "xiaomi";
				break;
			case 34:
				result = "yingyongbao";
				break;
			case 35:
				result = "qihu360";
				break;
			case 36:
				result = "oppo";
				break;
			case 37:
				result = "vivo";
				break;
			case 38:
				result = "huawei";
				break;
			case 39:
				result = "alibaba";
				break;
			case 40:
				result = "meizu";
				break;
			case 41:
				result = "jinli";
				break;
			case 42:
				result = "sougou";
				break;
			case 43:
				result = "baidu";
				break;
			case 44:
				result = "vivo_2";
				break;
			case 45:
				result = "huawei_3";
				break;
			case 46:
				result = "sougou_zwxc";
				break;
			case 47:
				result = "vivo_ttlzw";
				break;
			case 48:
				result = "vivo_zwwly";
				break;
			case 49:
				result = "vivo_wsyly";
				break;
			case 50:
				result = "vivo_hlwsy";
				break;
			case 51:
				result = "huawei_dqwsy";
				break;
			case 52:
			case 53:
				result = "huawei_zwwly";
				break;
			case 54:
				result = "huawei_kxww";
				break;
			case 55:
				result = "xiaomi_kxww";
				break;
			case 56:
				result = "xiaomi_wsyly";
				break;
			case 57:
				result = "vivo_magicring";
				break;
			case 58:
				result = "360_kxww";
				break;
			case 59:
				result = "sougou_kxww";
				break;
			case 20:
				result = "k_gold";
				break;
			default:
				result = "unKnow";
				break;
		}
		return result;
	}

	/**
	 * Maps the value from getCompany to one of seven fixed labels for 1 through 7. Any other
	 * value, including the -1 returned for a missing or invalid extra, leaves the result null.
	 */
	public static String getCompanyName() {
		String companyName = null;
		switch (getCompany(AppContextIUtil.getContext())) {
			case 1:
				companyName = "Example Company A";
				break;

			case 2:
				companyName = "Example Company B";
				break;

			case 3:
				companyName = "Example Company C";
				break;

			case 4:
				companyName = "Example Company D";
				break;

			case 5:
				companyName = "Example Company E";
				break;

			case 6:
				companyName = "Example Company F";
				break;

			case 7:
				companyName = "Example Company G";
				break;
		}
		return companyName;
	}
}
