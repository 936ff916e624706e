/*
 * Holds one activity record and a load-finished flag shared across the process, reached through
 * getInstance(), whose holder class creates the instance on first use. Callers set the record and
 * the flag separately, and clearInfo() resets both to null and false.
 */
package com.melrovel.fu.helper;

import com.melrovel.fu.domain.BYActivityInfo;

/**
 * @ClassName: BYActivityInfoHelper
 * @Description: 活动数据管理类
 */
public class BYActivityInfoHelper {

	private BYActivityInfo activityInfo;
	
	private boolean isLoadCompleted;
	
	private BYActivityInfoHelper(){
	}
	
	private static class SingleHolder{
	    private static BYActivityInfoHelper instance = new BYActivityInfoHelper();
	}
	
	public static BYActivityInfoHelper getInstance(){
	    return SingleHolder.instance;
	}
	
	public void clearInfo(){
	    this.activityInfo = null;
	    this.isLoadCompleted = false;
	}

    public BYActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(BYActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public boolean isLoadCompleted() {
        return isLoadCompleted;
    }

    public void setLoadCompleted(boolean isLoadCompleted) {
        this.isLoadCompleted = isLoadCompleted;
    }
	
}
