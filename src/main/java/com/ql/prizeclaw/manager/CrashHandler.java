/*
 * Installs itself as the process-wide default uncaught exception handler, but only when init runs
 * while AppControlManager.isAdEnabled() is true; it then keeps the application context and the
 * previous handler. On a crash it prints the trace, shows a toast on a new looper thread and
 * writes a crash log with device details under the crash log directory. After that it exits the
 * app, waits two seconds, may relaunch the start screen, and kills the process.
 */
package com.ql.prizeclaw.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 异常处理类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static final boolean DEBUG = true;

	/**
	 * The singleton is created eagerly, and the private constructor makes getInstance its only
	 * source.
	 */
	private static CrashHandler instance = new CrashHandler();

	private Context context;

	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	/**
	 * 单例
	 *
	 * @return :SingleInstance.
	 */
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 异常处理
	 *
	 * @param ex :异常
	 * @return true:如果处理了该异常信息;否则返回false
	 */
	private boolean handleException(Throwable ex) {
		// Returns false only for a null throwable, so every real exception goes on to the exit
		// path and the earlier handler is not called.
		if (ex == null) {
			return false;
		}

		ex.printStackTrace();

		// 提示消息
		new Thread() {
			@Override
			public void run() {
				// Toast needs a Looper on the calling thread, so this new thread prepares one and
				// then loops to keep the toast showing until the process is killed.
				Looper.prepare();
				Toast.makeText(AppContextIUtil.getContext(), AppContextIUtil.getContext().getString(R.string.app_exception_exit_tips), Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();

		// 保存到SDCard
		try {
			saveCrashLog(ex);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return true;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The earlier handler runs only when handleException returns false and one was saved; a
		// null throwable with no saved handler still takes the exit path.
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// 退出程序
			ActivityManagerUtils.getInstance().exitApp();
			// 睡眠时间 2秒
			try {
				// The two-second pause gives the toast time to appear before the process dies.
				Thread.sleep(2 * 1000);
			} catch (InterruptedException e) {
				if (DEBUG) {
					Log.e(TAG, "error : ", e);
				}
			}

			try {
				long lastTime = PreferencesUtils.getPreferences("other_info_file")
						.getLong("exception_duration", 0);
				// Relaunch is limited to once per five minutes (300000 ms). If the stored time is
				// four minutes old, 240000 is not greater, so the process is killed without a
				// restart. A missing value reads as 0, so the first crash relaunches.
				if ((System.currentTimeMillis() - lastTime) > (5 * 60 * 1000)) {
					SharedPreferences.Editor editor = PreferencesUtils.getEditor("other_info_file");
					editor.putLong("exception_duration", System.currentTimeMillis());
					editor.commit();
					IntentUtil.openStartActivity(context, null);
				}
				// The kill appears on both the normal and the exception path, so the handler ends
				// the process either way.
				android.os.Process.killProcess(android.os.Process.myPid());
			} catch (Exception e) {
				e.printStackTrace();
				android.os.Process.killProcess(android.os.Process.myPid());

			}

		}
	}

	public void init(Context context) {
		if (AppControlManager.isAdEnabled()) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
			this.context = context.getApplicationContext();
		}
	}

	/**
	 * 保存错误日志
	 */
	private void saveCrashLog(Throwable exception) throws IOException {
		// Without mounted external storage no log is written.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		try {
			String path = FileManager.getCrashLogDir() + FileManager.SEPARATOR;
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			long timestamp = System.currentTimeMillis();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String time = formatter.format(new Date(timestamp));
			// The file name has second resolution, so two crashes in the same second share a file,
			// and FileWriter replaces its earlier content.
			File file = new File(FileManager.getCrashLogDir() + FileManager.SEPARATOR, "crash_" + time
					+ ".log");
			if (!file.exists()) {
				file.createNewFile();
			}
			PrintWriter printWriter = new PrintWriter(new BufferedWriter(new FileWriter(file)));
			printWriter.println(time);
			writeDeviceInfo(printWriter);
			printWriter.println();
			exception.printStackTrace(printWriter);
			printWriter.close();
		} catch (Exception e) {
			if (DEBUG) {
				Log.e(TAG, "dump crash info failed");
			}
		}
	}

	/**
	 * 输出设备信息
	 *
	 * @throws PackageManager.NameNotFoundException
	 */
	private void writeDeviceInfo(PrintWriter printWriter) throws PackageManager.NameNotFoundException {
		// Uses the context stored by init, which is set whenever the handler is installed.
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

		// Writes lines shaped like "App Version: name / _code" and "OS Version: release_sdk",
		// followed by vendor, model and CPU ABI.
		printWriter.print("App Version: ");
		printWriter.print(packageInfo.versionName + " / ");
		printWriter.print('_');
		printWriter.println(packageInfo.versionCode);

		printWriter.print("OS Version: ");
		printWriter.print(Build.VERSION.RELEASE);
		printWriter.print("_");
		printWriter.println(Build.VERSION.SDK_INT);

		printWriter.print("Vendor: ");
		printWriter.println(Build.MANUFACTURER);

		printWriter.print("Model: ");
		printWriter.println(Build.MODEL);

		printWriter.print("CPU ABI: ");
		printWriter.println(Build.CPU_ABI);
	}

}
