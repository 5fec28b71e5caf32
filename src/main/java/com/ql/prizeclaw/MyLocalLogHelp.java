/*
 * Writes a plain-text application log to the path from FileManager.getStartLogPath(), and offers
 * helpers to read it back and to copy files. logAppStart truncates the log and writes a header,
 * then user, app-build and network entries; later logAppInit, logMessage and logInfo append
 * timestamped lines. Every write goes through appendToLogFile, which first checks the
 * write-storage permission and does nothing when it is missing. Read and write failures are
 * printed and logged through TLog rather than thrown, so callers never see an IOException.
 */
package com.ql.prizeclaw;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.manager.FileManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;

public class MyLocalLogHelp {
    /**
     * 记录App启动，获取APP信息
     */
    public static void logAppStart() {
        // The log directory is created before the first write, because createNewFile in
        // appendToLogFile fails when parent directories are absent; the result of mkdirs is not
        // checked.
        File file = new File(FileManager.getLogDir());
        if (!file.exists()) {
            file.mkdirs();
        }
        // Passing false opens the file without append, so each app start discards the previous
        // run's log and begins with this header.
        MyLocalLogHelp.appendToLogFile(FileManager.getStartLogPath(),
                "<<-------- Application Log -------->>\n\n",
                false);

        // These three entries are appended after the header, each after a blank line because
        // isAddNewLine is true.
        logMessage("Start the application  by User " + AcountManager.getCurrentUser(), true);
        logMessage(MyLocalLogHelp.getAppInfo(AppContextIUtil.getContext()), true);
        logMessage(MyLocalLogHelp.getNetworkState(AppContextIUtil.getContext()), true);
    }

    public static void logAppInit() {
        // Uses the same second-resolution timestamp pattern as logMessage and logInfo, so all
        // entries read alike.
        String ts = DateTimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        MyLocalLogHelp.appendToLogFile(FileManager.getStartLogPath(), "\n\n" + ts + " : Complete the application init.....\n\n", true);
    }

    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is not granted; appendToLogFile treats true as the
     * signal to skip writing.
     */
    private static boolean hasStoragePermission() {
        return (ContextCompat.checkSelfPermission(AppContextIUtil.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Returns the whole log with each line ending in "\n", or an empty string if the file cannot
     * be opened.
     */
    public static String readLogFile() {
        return MyLocalLogHelp.readFileText(FileManager.getStartLogPath());
    }

    /**
     * With isAddNewLine true the entry gets an extra leading "\n", which, together with the
     * newline that appendToLogFile always writes first, leaves a blank line before it. Every entry
     * ends in " .".
     */
    public static void logMessage(String msg, boolean isAddNewLine) {
        String ts = DateTimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        String log;
        if (isAddNewLine) {
            log = "\n" + ts + " : " + msg + " .";
        } else {
            log = ts + " : " + msg + " .";
        }

        appendToLogFile(FileManager.getStartLogPath(), log, true);
    }


    /**
     * Builds a block of version name and code, OS release and SDK level, manufacturer, model and
     * CPU ABI, each on a line starting with "\n". If the package lookup fails it returns an empty
     * string rather than partial data.
     */
    public static String getAppInfo(Context context) {
        String appVersion = "";
        PackageManager pm = context.getPackageManager();
        PackageInfo appInfo = null;
        try {
            appInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            appVersion +=
                    "\nApp Version: " + appInfo.versionName + "_" + appInfo.versionCode +
                    "\nOS Version: " + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT +
                    "\nVendor: " + Build.MANUFACTURER +
                    "\nModel: " + Build.MODEL +
                    "\nCPU ABI: " + Build.CPU_ABI;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }

        return appVersion;
    }

    /**
     * App运行的时候,向日志文件中 追加内容
     */
    private static void appendToLogFile(String filePath, String conent, boolean isData) {
        // Skips the write entirely when hasStoragePermission reports true, meaning the permission
        // is missing.
        if (hasStoragePermission()) {
            return;
        }
        BufferedWriter bfw = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            bfw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, isData)));
            bfw.newLine();
            bfw.write(conent);
            TLog.logObject(" >>>>>>>  " + conent);
        } catch (Exception e) {
            e.printStackTrace();
            TLog.logError(" >>>>>>>  " + conent + " \n" + e.getMessage());
        } finally {
            try {
                if (bfw != null)
                    bfw.close();
            } catch (IOException e) {
                e.printStackTrace();
                TLog.logError(" >>>>>>>  " + conent + " \n" + e.getMessage());
            }
        }
    }

    /**
     * Works like logMessage with isAddNewLine false, producing "<timestamp> : <info> ." on its own
     * line.
     */
    public static void logInfo(String info) {
        String ts = DateTimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        String ss = ts + " : " + info + " .";
        appendToLogFile(FileManager.getStartLogPath(), ss, true);
    }

    /**
     * Describes the active network as one "\nKey:value" line per NetworkInfo field, followed by a
     * blank line, and writes the same fields to TLog as one pipe-separated line. Returns an empty
     * string when there is no connectivity service or active network, or when any call throws.
     */
    public static String getNetworkState(Context context) {
        try {
            StringBuffer sb = new StringBuffer();
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                NetworkInfo mobileNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  // 获取移动网络信息
                if (networkInfo != null) {
                    TLog.logObjectWithLabel("", "XYZ_NetState_" + "|TypeName:" + networkInfo.getTypeName() + "|Type:" + networkInfo.getType() + "|State:" + networkInfo.getState() + "|ExtraInfo:" + networkInfo.getExtraInfo() + "|Reason:" + networkInfo.getReason() + "|SubtypeName:" + networkInfo.getSubtypeName() + "|Subtype:" + networkInfo.getSubtype() + "|DetailedState:" + networkInfo.getDetailedState());
                    sb.append("\nDetailedState:" + networkInfo.getDetailedState());
                    sb.append("\nState:" + networkInfo.getState());
                    sb.append("\nType:" + networkInfo.getType());
                    sb.append("\nTypeName:" + networkInfo.getTypeName());
                    sb.append("\nExtraInfo:" + networkInfo.getExtraInfo());
                    sb.append("\nReason:" + networkInfo.getReason());
                    sb.append("\nSubtype:" + networkInfo.getSubtype());
                    sb.append("\nSubtypeName:" + networkInfo.getSubtypeName());
                    sb.append("\n\n");
                }

                if (mobileNetworkInfo != null) {
                    String state = "XYZ_NetState_" + mobileNetworkInfo.getTypeName() + ":" + mobileNetworkInfo.getExtraInfo();
                }
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取文件text
     */
    private static String readFileText(String fileName) {
        File file = null;
        InputStreamReader read = null;
        String s = "";
        try {
            file = new File(fileName);
            read = new InputStreamReader(new FileInputStream(file), "UTF-8");
            BufferedReader reader = new BufferedReader(read);
            String line;
            while ((line = reader.readLine()) != null) {
                s += line + "\n";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(read);
        }
        return s;
    }


    /**
     * Copies the whole of oldfile into newFile by a channel transfer from offset 0 for in.size()
     * bytes. newFile is opened without append, so its existing content is replaced. Errors are
     * printed, not thrown, and both streams and both channels are closed in finally whatever
     * happened.
     */
    public static void copyFile(File oldfile, File newFile) {
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        try {

            fi = new FileInputStream(oldfile);
            fo = new FileOutputStream(newFile);
            in = fi.getChannel();// 得到对应的文件通道
            out = fo.getChannel();// 得到对应的文件通道
            in.transferTo(0, in.size(), out);// 连接两个通道，并且从in通道读取，然后写入out通道
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fi);
            closeQuietly(in);
            closeQuietly(fo);
            closeQuietly(out);
        }
    }


    /**
     * Ignores null, so the finally blocks can close resources that were never opened, and prints
     * close failures rather than rethrowing them.
     */
    private static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
