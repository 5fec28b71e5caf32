/*
 * Builds file system paths for app data and wraps two StorageUtils file operations. Some paths
 * append names to the files directory from StorageUtils.getFilesDirPath. Others pass a
 * separator-prefixed folder name to resolvePath, which asks StorageUtils.getDirectory for the
 * actual directory. The name getters return fixed strings, so callers and the path builders share
 * the same folder and file names.
 */
package com.ql.prizeclaw.manager;

import com.ql.prizeclaw.commen.utils.file.StorageUtils;

import java.io.File;
import java.io.IOException;

/**
 * 文件路径管理器
 */
public class FileManager {
	public static final String SEPARATOR = File.separator;
	public static final String TXT_SUFFIX = ".txt";
	/**
	 * Holds the separator plus "Log"; getLogDir builds the same folder name from the root
	 * directory without using it.
	 */
	public static final String LOG_FOLDER = SEPARATOR + "Log";

	public static String getAddressDirName() {
		return "Address";
	}

	public static String getAddressRegionFileName() {
		return "address_region.json";
	}

	public static String getApkPath() {
		return getRootDir() + SEPARATOR + "tb_app.apk";
	}

	public static String getCrashLogDir() {
		return resolvePath(SEPARATOR + getCrashLogDirName());
	}

	public static String getCrashLogDirName() {
		return "CrashLog";
	}

	public static String getFileProviderSuffix() {
		return ".fileprovider";
	}

	public static String getImageDir() {
		return resolvePath(SEPARATOR + getImageDirName());
	}

	public static String getImageDirName() {
		return "Image";
	}

	public static String getRecordDirName() {
		return "Record";
	}

	public static String getRootDir() {
		return StorageUtils.getFilesDirPath();
	}

	public static String getSplashFileName() {
		return "splash.png";
	}

	public static String getTimDir() {
		return getRootDir() + SEPARATOR + getTimDirName();
	}

	public static String getTimDirName() {
		return "Tim";
	}

	public static String getDailyWordsName() {
		return "daily_words";
	}

	public static String getDailyWordsPath() {
		return getRootDir() + SEPARATOR + getDailyWordsName() + TXT_SUFFIX;
	}

	public static String getLogDir() {
		return getRootDir() + SEPARATOR + "Log";
	}

	public static String getStartLogPath() {
		return getLogDir() + SEPARATOR + "start.txt";
	}

	public static String getUserImageDir() {
		return resolvePath(SEPARATOR + getUserImageDirName());
	}

	public static String getUserImageDirName() {
		return "UserImage";
	}

	public static String getUserPortraitFileName() {
		return "user_portrait.jpg";
	}

	public static File createFile(String fileName, String subPath) throws IOException {
		return StorageUtils.getOrCreateFile(fileName, subPath);
	}

	public static boolean saveFile(String content, String fileName, String filePath) {
		return StorageUtils.writeTextFile(content, fileName, filePath);
	}

	public static String getRecordVideoPath() {
		long timeMills = System.currentTimeMillis();
		// Each call embeds the current millisecond time, so calls in different milliseconds get
		// different names; a time of 1500 gives the resolved Record folder followed by the
		// separator and "1500.mp4".
		return resolvePath(SEPARATOR + getRecordDirName()) + SEPARATOR + timeMills + ".mp4";
	}

	/**
	 * 根据路径获取实际目录
	 *
	 * @param relativePath 携带path的自定义路径
	 */
	public static String resolvePath(String relativePath) {
		// Callers pass a path that starts with the separator, as the getters above do with their
		// folder names.
		return StorageUtils.getDirectory(relativePath);
	}
}
