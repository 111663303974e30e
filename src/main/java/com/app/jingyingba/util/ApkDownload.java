/*
 * Downloads a file from a URL into update.apk under the app's external files directory, moving a
 * ProgressDialog's bar as bytes arrive. It blocks until the stream ends, so Android requires it to
 * run off the main thread.
 */
package com.app.jingyingba.util;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，进度显示在对话框上
 */
public class ApkDownload {
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        conn.setConnectTimeout(10000);
        // getContentLength gives -1 when the server sends no length, so the bar's maximum is only
        // as good as the reported size.
        pd.setMax(conn.getContentLength());
        // Same name on every call, so each download overwrites the previous file.
        File file = new File(pd.getContext().getExternalFilesDir(null), "update.apk");
        InputStream in = conn.getInputStream();
        FileOutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int total = 0;
        // Reads up to 1024 bytes at a time; after a 2500-byte body the progress steps through
        // 1024, 2048, 2500.
        for (int len; (len = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, len);
            total += len;
            pd.setProgress(total);
        }
        out.close();
        in.close();
        return file;
    }
}
