/*
 * Puts all Android logging behind one switch held by a lazily created single instance. The switch
 * is off by default, and every log method does nothing unless it is enabled. The untagged methods
 * log under "melrovel", and the others use the caller's tag.
 */
package com.melrovel.utils;

import android.util.Log;

public class LogUtils {

    private LogUtils(){
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches SingletonHolder, and
     * class initialization makes this thread-safe without a lock.
     */
    private static class SingletonHolder{
        private static LogUtils instance = new LogUtils();
    }

    static LogUtils getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * A public field, so it can be set directly as well as through setEnabled.
     */
    public boolean enabled = false;

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public void logDebug(String str){
        if(enabled){
            Log.d("melrovel", str);
        }
    }

    public void logErrorWithTag(String tag,String str){
        if(enabled){
            Log.e(tag, str);
        }
    }


    public void logInfoWithTag(String tag,String str){
        if(enabled){
            Log.i(tag, str);
        }
    }

    public void logDebugWithTag(String tag,String str){
        if(enabled){
            Log.d(tag, str);
        }
    }

    public void logError(String str){
        if(enabled){
            Log.e("melrovel", str);
        }
    }

    public void logInfo(String str){
            if(enabled){
                Log.i("melrovel", str);
            }
        }

    /**
     * When enabled, prints the stack trace to standard error instead of going through Log.
     */
    public void logException(Exception exception){
        if(enabled){
            exception.printStackTrace();
        }
    }
}
