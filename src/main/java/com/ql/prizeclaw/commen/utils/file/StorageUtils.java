/*
 * Storage helpers built on FileHelp: resolving or creating named subdirectories under the app
 * files directory, reading and writing text files, and measuring and clearing cached data.
 * getCacheSize and clearCache cover the same three locations (internal cache, external cache when
 * storage is mounted, and the crash-log directory), so a location added to one belongs in the
 * other. Sizes are summed in bytes and formatted by formatSize.
 */
package com.ql.prizeclaw.commen.utils.file;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ql.prizeclaw.manager.FileManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;

public class StorageUtils {

    /**
     * <br>功能简述:获得缓存文件的总目录
     * <br>功能详细描述:可用的顺序: 1、在SDCard上 2、在内部存储上
     *
     * @return 目录的地址
     */
    public static String getFilesDirPath() {
        return FileHelp.getFilesDirPath();
    }

    public static String getDirectory(String directoryName) {
        return resolveDirectory(directoryName);
    }

    /**
     * 将file转成String
     *
     * @param file
     * @return String
     */
    public static String readFileToString(File file) {
        String s1 = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new FileReader(file));
            String s0 = "";
            while ((s0 = reader.readLine()) != null) {
                // Lines are appended without their line breaks, so a file holding "a" and "b" on
                // two lines yields "ab"; on an error the text read so far is returned.
                s1 += s0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return s1;
    }

    public static long getDirSize(File file) throws Exception {
        long size = 0;
        try {
            // listFiles returns null for a plain file or an unreadable folder, and a null File
            // throws here too; the exception is caught and the sum so far is returned, so a
            // missing external cache counts as 0.
            File flist[] = file.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getDirSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    private static String resolveDirectory(String dpath) {
        String baseDir = getFilesDirPath();
        // An empty base path or empty name skips the subdirectory; otherwise "img" resolves to the
        // files directory, SEPARATOR and "img".
        if (!"".equals(baseDir) && dpath != null && dpath.length() > 0) {
            File dirs = new File(baseDir + FileManager.SEPARATOR + dpath);
            if (dirs.exists()) {
                return dirs.getPath(); // 如果文件存在则返回地址
            } else {
                if (dirs.mkdirs()) {
                    return dirs.getPath();
                }
            }
        }
        // Reached when no name was given or mkdirs failed; the base directory is then created and
        // returned instead.
        File root = new File(baseDir);
        if (!root.exists()) {
            root.mkdirs();
        }
        return baseDir;
    }

    public static String getCacheSize(Context context) {
        long cacheSize = 0;
        try {
            long cacheSize_Inside = getDirSize(context.getCacheDir());
            long cacheSize_SDCard = 0;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheSize_SDCard = getDirSize(context.getExternalCacheDir());
            }
            long cacheSize_CrashLog = 0;
            File crashLogDir = new File(FileManager.getCrashLogDir());
            if (crashLogDir.exists()) {
                cacheSize_CrashLog = getDirSize(crashLogDir);
            }
            cacheSize = cacheSize_Inside + cacheSize_SDCard + cacheSize_CrashLog;
        } catch (Exception e) {
            // Any failure makes the result null rather than "0K", so callers must handle null.
            return null;
        }
        return formatSize(cacheSize);
    }

    public static boolean fileExists(String filePath) {
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    private static boolean deleteDirectory(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null && children.length > 0) {
                // Deletion is depth-first and stops at the first child that cannot be removed,
                // leaving the rest in place and returning false.
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDirectory(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
            return dir.delete();
        }
        // A plain file is deleted as well, or its folder could never be removed.
        return dir == null || dir.delete();
    }

    public static boolean writeTextFile(String fpath, String fname, String text) {
        try {
            // 先获取目录
            String dirPath = getDirectory(fpath);
            // The directory comes from getDirectory, which falls back to the base directory if the
            // subfolder could not be made.
            File file = new File(dirPath + FileManager.SEPARATOR + fname);
            if (!file.exists()) { //如果要写的文件不存在的话，创建文件
                file.createNewFile();
            }
            // PrintWriter truncates an existing file, so the text replaces the old contents; an
            // opening failure surfaces as an IOException and gives false.
            PrintWriter pfile = new PrintWriter(file);
            pfile.print(text);
            pfile.flush();
            pfile.close();
            return true;
        } catch (IOException iex) {
            iex.printStackTrace();
            return false;
        }
    }

    public static File getOrCreateFile(String fpath, String fileName) throws IOException {
        // 先获取目录
        String dirPath = getDirectory(fpath);
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        File file = new File(dirFile, fileName);
        // createNewFile here can throw IOException, which is passed on to the caller.
        if (!file.exists()) { //如果要写的文件不存在的话，创建文件
            file.createNewFile();
        }
        return file;
    }

    public static boolean deleteFile(File file) {
        try {
            if (file.exists()) {
                // The result of delete is not checked, so true only means no exception was thrown.
                file.delete();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void clearCache(Context context) {
        try {
            deleteDirectory(context.getCacheDir());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                deleteDirectory(context.getExternalCacheDir());
            }
            File crashLogDir = new File(FileManager.getCrashLogDir());
            if (crashLogDir.exists()) {
                deleteDirectory(crashLogDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <br>功能简述:格式化容量大小，传入单位byte 返回带单位的容量字符串
     *
     * @param size 单位byte
     * @return 格式化成功后的大小字符串
     */
    private static String formatSize(double size) {
        // Sizes under 1024 bytes give "0K"; otherwise the largest unit with a value of at least 1
        // is used, rounded half-up to two places, so 1536 bytes gives "1.50K" and 5,242,880 gives
        // "5.00M".
        double KB = size / 1024;
        if (KB < 1) {
            return "0K";
        }

        BigDecimal bg;
        double MB = KB / 1024;
        if (MB < 1) {
            bg = new BigDecimal(Double.toString(KB));
            return bg.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "K";
        }

        double GB = MB / 1024;
        if (GB < 1) {
            bg = new BigDecimal(Double.toString(MB));
            return bg.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "M";
        }

        double TB = GB / 1024;
        if (TB < 1) {
            bg = new BigDecimal(Double.toString(GB));
            return bg.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }

        bg = new BigDecimal(TB);
        return bg.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB";
    }
}
