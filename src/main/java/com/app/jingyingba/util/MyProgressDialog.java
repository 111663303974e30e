package com.app.jingyingba.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 共用的加载进度框：每个界面一个
 */
public class MyProgressDialog {
    private static MyProgressDialog instance;
    private final Context context;
    private ProgressDialog dialog;

    private MyProgressDialog(Context context) {
        this.context = context;
    }

    public static MyProgressDialog getIntance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new MyProgressDialog(context);
        }
        return instance;
    }

    public void displayProgressDialog(String msg) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setMessage(msg);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
