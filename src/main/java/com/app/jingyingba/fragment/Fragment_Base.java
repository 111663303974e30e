package com.app.jingyingba.fragment;

import android.support.v4.app.Fragment;

/**
 * Fragment 基类
 */
public class Fragment_Base extends Fragment {
}
