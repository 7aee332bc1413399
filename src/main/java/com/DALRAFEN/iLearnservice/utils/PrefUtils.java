/*
 * Static wrapper over one private SharedPreferences file holding the login token, user name,
 * phone, id and picture URL. init must run first, because both static fields stay null until then.
 * Every setter writes through the one shared editor and commits synchronously.
 */
package com.DALRAFEN.iLearnservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {


    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor mEditor;


    public static void init(Context ctx) {
        mSharedPreferences = ctx.getSharedPreferences("hgooals_prefs", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        mEditor.commit();

    }


    public static void setToken(String token) {
        // commit() writes to disk on the calling thread, and its success flag is ignored.
        mEditor.putString("token", token).commit();
    }

    public static String getToken() {
        return mSharedPreferences.getString("token", null);
    }

    public static void setUsername(String user_name) {
        mEditor.putString("username", user_name).commit();
    }

    public static String getUsername() {
        return mSharedPreferences.getString("username", null);
    }

    public static void setUserphone(String phone) {
        mEditor.putString("phone", phone).commit();
    }

    public static String getUserphone() {
        return mSharedPreferences.getString("phone", null);
    }

    public static void setUserId(long id) {
        mEditor.putLong("user_id", id).commit();
    }

    public static long getUserId() {
        // Returns -1 when no id has been stored, which lets callers detect that no user is saved.
        return mSharedPreferences.getLong("user_id", -1);
    }

    public static void setProfileImageUrl(String url) {
        mEditor.putString("picture", url).commit();
    }

    public static String getProfilePictureUrl() {
        return mSharedPreferences.getString("picture", null);
    }

    public static void clear() {
        // Removes every key in this file, including the token, at once.
        mEditor.clear().commit();
    }


}
