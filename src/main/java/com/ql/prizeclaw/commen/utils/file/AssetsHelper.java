/*
 * Reads a text file from the app's assets into one string, logging and swallowing any exception.
 */
package com.ql.prizeclaw.commen.utils.file;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 读取 assets 里的文件
 */
public class AssetsHelper {

    /**
     * 读取 assets 里的 UTF-8 文本，各行直接相连（不保留换行）；读取失败时返回已读到的内容或 ""
     */
    public static String readAssetText(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so a file holding "a\nb" comes back as "ab".
                sb.append(line);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
