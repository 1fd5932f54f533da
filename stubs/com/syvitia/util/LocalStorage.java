// Stand-in for the maker's LocalStorage: a small working replacement on the named SharedPreferences.
package com.syvitia.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalStorage {
    private final SharedPreferences preferences;

    public LocalStorage(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void writeString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String readString(String key) {
        return preferences.getString(key, "");
    }

    public void writeBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public boolean readBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void writeLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    public long readLong(String key) {
        return preferences.getLong(key, 0);
    }

    public boolean keyExists(String key) {
        return preferences.contains(key);
    }
}
