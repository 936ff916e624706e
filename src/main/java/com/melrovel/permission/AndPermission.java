package com.melrovel.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;

import com.melrovel.permission.checker.DoubleChecker;
import com.melrovel.permission.checker.PermissionChecker;
import com.melrovel.utils.fileProvider.BYFileProviderUtils;
import com.melrovel.permission.option.Option;
import com.melrovel.permission.source.ActivitySource;
import com.melrovel.permission.source.ContextSource;
import com.melrovel.permission.source.Source;

import java.io.File;
import java.util.List;

public class AndPermission {
    /**
     * One checker is shared by all isGranted calls. hasDenied uses Source instead.
     */
    private static final PermissionChecker checker = new DoubleChecker();

    /**
     * 请求权限
     * @param activity 当前界面的实例
     * @return option
     */
    public static Option withActivity(Activity activity) {
        return new Boot(new ActivitySource(activity));
    }

    /**
     * 请求权限
     * @param context   当前界面实例，可以是{@link android.app.Activity}实例
     * @return option
     */
    public static Option withContext(Context context) {
        // Unlike withActivity, this unwraps wrappers until it reaches an Activity or a plain
        // context.
        return new Boot(getSource(context));
    }

    /**
     * 检测权限数组中是否有权限被拒绝
     * @param context     可以是{@link android.app.Activity}实例
     * @param permissions 检测的权限数组
     * @return 如果有一个权限被拒绝，返回true，如果都通过返回false
     */
    public static boolean hasDenied(Context context, List<String> permissions) {
        return hasDenied(getSource(context), permissions);
    }

    /** Verify that all permissions have been checked.
     *
     * 判断权限是否已开启
     */
    public static boolean isGranted(Context context, String... permissions) {
        return checker.hasPermission(context, permissions);
    }

    /**
     * 检测权限数组中是否有权限被拒绝
     * @param source      模版类，实现了获取上下文的抽象方法
     * @param permissions 检测的权限数组
     * @return 如果有一个权限被拒绝，返回true，如果都通过返回false
     */
    private static boolean hasDenied(Source source, List<String> permissions) {
    	// permissions must not be null. An empty list returns false. The loop stops at the first
    	// denied permission.
    	for (String permission : permissions) {
    		if (!source.isGranted(permission)) {
    			return true;
    		}
    	}
    	return false;
    }
    
    /** Verify that all permissions have been checked.
     *
     * 判断权限是否已开启
     */
    public static boolean isGranted(Activity activity, String... permissions) {
        return checker.hasPermission(activity, permissions);
    }

    /**
     * 检测权限数组中是否有权限被拒绝
     * @param context     可以是{@link android.app.Activity}实例
     * @param permissions 检测的权限数组
     * @return 如果有一个权限被拒绝，返回true，如果都通过返回false
     */
    public static boolean hasDenied(Context context, String... permissions) {
        return hasDenied(getSource(context), permissions);
    }

    /**
     * 检测权限数组中是否有权限被拒绝
     * @param activity    当前界面的实例
     * @param permissions 检测的权限数组
     * @return 如果有一个权限被拒绝，返回true，如果都通过返回false
     */
    public static boolean hasDenied(Activity activity, String... permissions) {
        return hasDenied(new ActivitySource(activity), permissions);
    }

    /**
     * 检测权限数组中是否有权限被拒绝
     * @param source      模版类，实现了获取上下文的抽象方法
     * @param permissions 检测的权限数组
     * @return 如果有一个权限被拒绝，返回true，如果都通过返回false
     */
    private static boolean hasDenied(Source source, String... permissions) {
        // An empty array returns false, meaning nothing counts as denied.
        for (String permission : permissions) {
            if (!source.isGranted(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * create a content uri for a file.
     *
     * 创建指向文件的 uri
     */
    public static Uri getFileUri(Context context, File file) {
        return BYFileProviderUtils.getUriForFile(context, file);
    }

    //根据参数类型返回对应的提供上下文的模版类
    private static Source getSource(Context context) {
        // The Activity check must come first. An Activity is itself a ContextWrapper, so the next
        // branch would unwrap it to its base context and lose the Activity.
        if (context instanceof Activity) {
            // 传递进来的 context 是 activity 实例的情况
            return new ActivitySource((Activity) context);
        } else if (context instanceof ContextWrapper) {
            // 传递进来的 context 是 ContextWrapper 的实例的情况，取其 base context
            return getSource(((ContextWrapper) context).getBaseContext());
        } else {
            // 普通情况
            return new ContextSource(context);
        }
    }
}
