/*
 * Caches the starred and normal contact lists as JSON strings in the private "contact" preferences
 * file, with one pair of keys per logged-in user. The single instance is created by the first
 * getInstance call that has a non-null context. Every save and get first recomputes the keys from
 * the current login, so after an account switch the other user's entries are used. Saves go
 * through an asynchronous commit helper. clearAll wipes the entries of every user at once.
 */
package com.melrovel.fu.business.friends.activity.contactlist;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.business.friends.activity.contactlist.model.ContactBean;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefContact {
    
    private SharedPreferences prefs;
    private static SharedPrefContact instance;
    
    private String starListKey = "";
    private String normalListKey = "";
    
    private SharedPrefContact(Context context) {
        prefs = context.getSharedPreferences("contact", Context.MODE_PRIVATE);
        // The keys are rebuilt from the current user ID before every read and write.
        refreshKeys();
    }
    
    private void refreshKeys() {
        String currentUserID = LoginUser.getInstance(BYApplication.getAppContext()).getUserInfo().userID;
        // For a user ID "42" the keys become "42_contact_star_list" and "42_contact_normal_list".
        starListKey = currentUserID + "_contact_star_list";
        normalListKey = currentUserID + "_contact_normal_list";
    }
    
    public static SharedPrefContact getInstance(Context context) {
        // Returns null if called with a null context before any instance exists. Once an instance
        // exists, the context argument is ignored.
        if (instance == null && context != null) {
            instance = new SharedPrefContact(context);
        }
        return instance;
    }
    
    public void saveStarList(List<ContactBean> starList) {
        refreshKeys();
        String jsonStr = "";
        // If serialization throws, the empty string is stored instead, and the getters turn that
        // into an empty list.
        try {
            jsonStr = Utils.getJsonUtils().toJson(starList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor editor = prefs.edit().putString(starListKey, jsonStr);
        commitEditor(editor);
    }
    
    public List<ContactBean> getStarList() {
        refreshKeys();
        List<ContactBean> result = new ArrayList<>();
        String jsonStr = prefs.getString(starListKey, "");
        try {
            // Failures never reach the caller. An exception leaves the initial empty list in
            // place, and a null parse is replaced below, so callers always get a non-null list.
            result = (List<ContactBean>) Utils.getJsonUtils().fromJson(jsonStr, new TypeToken<List<ContactBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result != null ? result : new ArrayList<ContactBean>();
    }
    
    private void commitEditor(SharedPreferences.Editor editor) {
        // A null editor is skipped quietly.
        if (editor == null) {
            return;
        }
        Utils.getSharedPreferenceCommitUtils().commitAsync(editor);
    }
    
    
    public List<ContactBean> getNormalList() {
        refreshKeys();
        List<ContactBean> result = new ArrayList<>();
        String jsonStr = prefs.getString(normalListKey, "");
        try {
            // Uses the same fallback as getStarList, applied to the normal-list key.
            result = (List<ContactBean>) Utils.getJsonUtils().fromJson(jsonStr, new TypeToken<List<ContactBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result != null ? result : new ArrayList<ContactBean>();
    }
    
    public void saveNormalList(List<ContactBean> normalList) {
        refreshKeys();
        String jsonStr = "";
        try {
            jsonStr = Utils.getJsonUtils().toJson(normalList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SharedPreferences.Editor editor = prefs.edit().putString(normalListKey, jsonStr);
        commitEditor(editor);
    }
    
    /**
     * 清空所有数据
     */
    public void clearAll() {
        // Clears the entire file, removing every user's cached lists and not only the current
        // user's. The keys are not refreshed because none are used here.
        commitEditor(prefs.edit().clear());
    }
}
