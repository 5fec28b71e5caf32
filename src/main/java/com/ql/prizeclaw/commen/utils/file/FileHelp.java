/*
 * File-system helpers on java.io.File: creating files and directories, recursive delete and size,
 * extension lookup, human-readable sizes, choosing the app files directory, and a depth-limited
 * search for .txt files that can run through an RxJava Single. Most failures are swallowed, so
 * callers get an empty string, zero or a File that may not exist instead of an exception.
 */
package com.ql.prizeclaw.commen.utils.file;

import android.os.Environment;

import com.ql.prizeclaw.app.AppContextIUtil;

import io.reactivex.Single;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FileHelp {
    public final static byte NEWLINE_CHAR = '\n';

    /**
     * Get file by path, creating it and its parent directories if absent.
     */
    public static synchronized File createFileIfAbsent(String filePath) {
        File file = new File(filePath);
        try {
            // Parent directories are made first because createNewFile fails when the folder is
            // missing; an IOException is ignored and the File is returned anyway.
            if (!file.exists()) {
                String dirPath = file.getParent();
                createDirectory(dirPath);
                file.createNewFile();
            }
        } catch (IOException e) {
            //do nothing
        }
        return file;
    }

    public static String getFilesDirPath() {
        String filesDir = "";
        if (isExternalStorageMounted()) {
            try {
                // getExternalFilesDir can return null even when storage is mounted; the resulting
                // exception falls back to internal storage.
                filesDir = AppContextIUtil.getContext().getExternalFilesDir(null).getAbsolutePath();
            } catch (Exception e) {
                filesDir = AppContextIUtil.getContext().getFilesDir().getAbsolutePath();
            }
        } else {
            filesDir = AppContextIUtil.getContext().getFilesDir().getAbsolutePath();
        }
        return filesDir;
    }

    /**
     * <br>功能简述:删除文件或者目录
     *
     * @param path 路径
     */
    public synchronized static void deleteRecursively(String path) {

        File file = new File(path);
        if (!file.exists()) return;

        // Children are deleted first because File.delete removes only empty directories.
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child.getPath());

            }
        }

        file.delete();
    }

    /**
     * 检查SD卡是否挂载
     */
    public static boolean isExternalStorageMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }

    /**
     * Create a directory if not exist, wont do anything if directory exist.
     */
    public static File createDirectory(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static String getFileExtensionByPath(String srcPath) {
        File file = new File(srcPath);
        return getFileExtension(file);
    }

    /**
     * Get file extension.
     *
     * @return E.g. : .txt、.jpg...
     */
    public static String getFileExtension(File file) {
        String ext = "";
        if (file != null && file.exists() && !file.isDirectory()) {
            String filename = file.getName();
            int dot = filename.lastIndexOf('.');
            // dot > 0 skips names that start with a dot, so ".nomedia" has no extension, while
            // "a.tar.gz" gives ".gz".
            if (dot > 0) {
                ext = filename.substring(dot);
            }
        }
        return ext;
    }

    public static long getFileSize(File file) {
        long size = 0;
        if (file.exists()) {
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    size += getFileSize(child);
                }
            } else {
                size += file.length();
            }
        }
        return size;
    }

    public static void ensureDirectory(String directory) {
        File dir = new File(directory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static String formatFileSize(long fileSize) {
        if (fileSize <= 0) return "0";

        DecimalFormat df = new DecimalFormat("#,##0.##");
        String[] units = {"b", "kb", "M", "G", "T"};
        // The count of whole powers of 1024 picks the unit: 1536 gives a log ratio of 1.06, index
        // 1 and "1.5 kb", while 1023 gives "1,023 b".
        int unitGroups = (int) (Math.log10(fileSize) / Math.log10(1024));
        return df.format((double) fileSize / Math.pow(1024, unitGroups)) + " " + units[unitGroups];
    }

    public static List<File> listTextFiles(String pathDir, final int depth) {
        final List<File> textFileList = new ArrayList<>();
        File baseDir = new File(pathDir);

        // Called with 0, the search scans levels 0, 1 and 2, and deeper folders are not visited.
        if (depth == 3) return textFileList; // Search at most 3 levels

        // The filter collects .txt files as a side effect and returns only visible directories,
        // which are then searched recursively.
        File[] files = baseDir.listFiles(file -> {
            if (file.isDirectory() && !file.getName().startsWith(".")) {
                return true;
            }

            if (file.getName().endsWith(".txt")) {
                textFileList.add(file);
            }

            return false;
        });
        if (files == null) return textFileList;
        for (File dir : files) {
            List<File> subFileList = listTextFiles(dir.getPath(), depth + 1);
            textFileList.addAll(subFileList);
        }

        return textFileList;
    }

    public static Single<List<File>> listTextFilesAsync() {
        String pathDir = Environment.getExternalStorageDirectory().getPath();
        // Single.create defers the scan until subscription, and the scan runs on the subscribing
        // thread.
        return Single.create(emitter -> emitter.onSuccess(listTextFiles(pathDir, 0))
        );
    }

    public static String readFileIndented(File fileIn) {
        StringBuilder fileContents = new StringBuilder();
        FileReader inputFileReader = null;
        try {
            inputFileReader = new FileReader(fileIn);
            BufferedReader reader = new BufferedReader(inputFileReader);
            String line;
            while ((line = reader.readLine()) != null) {
                // Empty lines are dropped and each kept line gets four leading spaces; on a read
                // error the text read so far is returned.
                if (!line.equals(""))
                    fileContents.append("    " +line + "\n");
            }
        } catch (IOException e) {

        } finally {
            IOUtils.close(inputFileReader);
        }
        return fileContents.toString();
    }
}
