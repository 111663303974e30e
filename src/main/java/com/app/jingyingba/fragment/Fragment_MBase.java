/*
 * Base for main-screen fragments, adding a refresh callback interface.
 */
package com.app.jingyingba.fragment;

/**
 * 主界面 Fragment 的基类
 */
public class Fragment_MBase extends Fragment_Base {
    public interface OnListRefreshListener {
        void reFresh();
    }
}
