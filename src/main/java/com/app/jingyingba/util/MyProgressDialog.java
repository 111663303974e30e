/*
 * Lets several callers on one screen share a single progress dialog: a shown instance is kept in a
 * static map under its Context, so getIntance returns it until dismissed.
 */
package com.app.jingyingba.util;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 共用的加载进度框：每个界面一个，显示期间按界面保存，关闭时移除
 */
public class MyProgressDialog {
    /**
     * Holds an entry only between displayProgressDialog and dismissProgressDialog; keyed by
     * Context, one entry per screen.
     */
    private static final Map<Context, MyProgressDialog> showing = new HashMap<>();
    private final Context context;
    private ProgressDialog dialog;

    private MyProgressDialog(Context context) {
        this.context = context;
    }

    /**
     * When nothing is showing for the context this returns a new, unregistered instance, so two
     * such calls give two different objects.
     */
    public static MyProgressDialog getIntance(Context context) {
        MyProgressDialog instance = showing.get(context);
        return instance != null ? instance : new MyProgressDialog(context);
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
        // Registered after showing, so later getIntance calls find this dialog and can close it.
        showing.put(context, this);
    }

    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Removed even if the dialog was already hidden, so the next getIntance starts fresh.
        showing.remove(context);
    }
}
