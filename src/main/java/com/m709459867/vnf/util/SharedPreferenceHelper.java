package com.m709459867.vnf.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 存取：字符串、整数、对象（序列化后 Base64 保存）
 */
public class SharedPreferenceHelper {

    private SharedPreferences sp;

    public SharedPreferenceHelper(Context context) {
        sp = context.getSharedPreferences("com.m709459867.vnf", Context.MODE_PRIVATE);
    }

    public String getValue(String key) {
        return sp.getString(key, "");
    }

    public void setValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getIntValue(String key, int def) {
        return sp.getInt(key, def);
    }

    public void setIntValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public Object getObj(String key) {
        String value = sp.getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            Object obj = in.readObject();
            in.close();
            return obj;
        } catch (Exception e) {
            return null;
        }
    }

    public void setObj(String key, Object obj) {
        if (obj == null) {
            clearByKey(key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            out.close();
            sp.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearByKey(String key) {
        sp.edit().remove(key).apply();
    }
}
