/*
 * Stores one static SharedPreferences set by init and writes string values to it synchronously.
 */
package com.app.jingyingba.util;

import android.content.SharedPreferences;

/**
 * 更改SharedPreferences
 */
public class SPUtil{
    private static SharedPreferences m_sp;

    private SPUtil(){

    }

    /**
     * Must be called before put, which uses the stored instance.
     */
    public static void init(SharedPreferences sp){
        m_sp = sp;
    }

    public static void put(String key, String value){
        SharedPreferences.Editor e = m_sp.edit();
        e.putString(key, value);
        // commit writes synchronously, blocking the caller until saved.
        e.commit();
    }
}
