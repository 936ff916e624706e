/*
 * Persists the share module's two stored values, the self-paste flag and the command parse record.
 * Each read and write is delegated to the SharedPrefInfo instance for the given context.
 */
package com.melrovel.share.inject;

import android.content.Context;

import com.melrovel.utils.SharedPrefInfo;

/**
 * 说明：共享数据存储接口实现类
 *
 */
public class SharedPreferencesImpl implements ISharedPreferences {

    @Override
    public boolean readSelfPaste(Context context) {
        return SharedPrefInfo.getInstance(context).isSelfPaste();
    }

    @Override
    public String readShareCommandRecord(Context context) {
        return SharedPrefInfo.getInstance(context).getShareCommandParseRecord();
    }

    @Override
    public void saveSelfPaste(Context context, boolean manualInput) {
        SharedPrefInfo.getInstance(context).setSelfPaste(manualInput);
    }

    @Override
    public void saveShareCommandRecord(Context context, String shareSourceType) {
        // The shareSourceType argument is stored as the command parse record, which is the value
        // readShareCommandRecord returns.
        SharedPrefInfo.getInstance(context).setShareCommandParseRecord(shareSourceType);
    }
}
