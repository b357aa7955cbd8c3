package com.android.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefAction
{
    private SharedPreferences Obj = null;

    /*
     * fileName : share perferences로 저장할 파일명
     */
    public void open(Context ct, String fileName)
    {
        Obj = ct.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /*
     * 값을 Boolean타입으로 읽어오기 key : share perferences value의 key value : key 값이 없을시
     * default로 지정할 값
     */
    public boolean getBoolean(String key, boolean value)
    {
        boolean o_ret = false;
        if (Obj != null)
        {
            o_ret = Obj.getBoolean(key, value);
        }

        return o_ret;
    }

    /*
     * 값을 Boolean타입으로 저장하기 key : share perferences value의 key value : key 값으로 저장할 값
     */
    public boolean putBoolean(String key, boolean value)
    {
        boolean o_ret = false;
        if (Obj != null)
        {
            SharedPreferences.Editor editor = Obj.edit();

            editor.putBoolean(key, value);

            o_ret = editor.commit();
        }

        return o_ret;
    }

    /*
     * 값을 Int타입으로 읽어오기 key : share perferences value의 key value : key 값이 없을시 default로
     * 지정할 값
     */
    public int getInt(String key, int value)
    {
        int o_ret = 0;
        if (Obj != null)
        {
            o_ret = Obj.getInt(key, value);
        }

        return o_ret;
    }

    /*
     * 값을 Int타입으로 저장하기 key : share perferences value의 key value : key 값으로 저장할 값
     */
    public boolean putInt(String key, int value)
    {
        boolean o_ret = false;
        if (Obj != null)
        {
            SharedPreferences.Editor editor = Obj.edit();

            editor.putInt(key, value);

            o_ret = editor.commit();
        }

        return o_ret;
    }

    /*
     * 값을 String타입으로 읽어오기 key : share perferences value의 key value : key 값이 없을시
     * default로 지정할 값
     */
    public String getString(String key, String value)
    {
        String o_ret = null;
        if (Obj != null)
        {
            o_ret = Obj.getString(key, value);
        }

        return o_ret;
    }

    /*
     * 값을 String타입으로 저장하기 key : share perferences value의 key value : key 값으로 저장할 값
     */
    public boolean putString(String key, String value)
    {
        boolean o_ret = false;
        if (Obj != null)
        {
            SharedPreferences.Editor editor = Obj.edit();

            editor.putString(key, value);

            o_ret = editor.commit();
        }

        return o_ret;
    }
}
