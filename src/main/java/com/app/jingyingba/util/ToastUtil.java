/*
 * Shows a short toast of the title alone, or "title：msg" when msg is non-null.
 */
package com.app.jingyingba.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息：有 msg 时显示 "title：msg"，否则只显示 title
 */
public class ToastUtil {
    public static void showMessage(Context context, String title, String msg) {
        // For example ("退出失败", null) shows "退出失败".
        Toast.makeText(context, msg == null ? title : title + "：" + msg, Toast.LENGTH_SHORT).show();
    }
}
