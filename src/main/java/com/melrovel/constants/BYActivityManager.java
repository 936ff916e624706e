/*
 * Keeps one process-wide stack of weakly held activities, newest pushed last, and provides
 * lookups, removal and finishing over it. Activities enter through pushActivity and leave through
 * removeActivity, finishActivity or finishActivitiesOf. The weak references let a destroyed
 * activity be collected even if it was never removed. Lookups skip such cleared entries by
 * treating their class as null. The top and previous activities are read from the end of the
 * stack, so the order of pushes decides what they return.
 */
package com.melrovel.constants;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

/**
 * Activity管理类，管理Activity栈操作。<p>
 * <ul>
 * <li><b><i>hasActivity()</i></b>:<br>
 * <i>检测Activity栈中是否存在某个Activity。</i><br>
 * </li>
 * <li><b><i>pushActivity()</i></b>:<br>
 * <i>将Activity压入Activity栈。</i><br>
 * </li>
 * <li><b><i>finishActivitiesOf()</i></b>:<br>
 * <i>销毁Activity栈中指定类的Activity。可销毁栈中的非栈顶Activity。</i><br>
 * </li>
 * <li><b><i>finishActivity()</i></b>:<br>
 * <i>销毁Activity栈中的某一个Activity，该销毁方法等同于普通的{@link Activity#finish() Activity.finish()}方法。</i><br>
 * </li>
 * <li><b><i>getTopActivity()</i></b>:<br>
 * <i>获取栈顶Activity。</i><br>
 * </li>
 * <li><b><i>getPreviousActivity()</i></b>:<br>
 * <i>获取下一级Activity。</i><br>
 * </li>
 * <li><b><i>findActivity()</i></b>:<br>
 * <i>获取Activity栈中某个Activity实例。</i><br>
 * </li>
 * <li><b>removeActivity()</b>:<br>
 * <i>移除Activity栈中某个Activity实例。</i><br>
 * </li>
 * <li><b>isStackEmpty()</b>:<br>
 * <i>判断Activity栈是否为空。</i>
 * </li>
 * </ul>
 */
public class BYActivityManager {
    private static BYActivityManager instance;

    /*维护一个Activity对象栈*/
    private Stack<WeakReference<Activity>> activityStack = new Stack<WeakReference<Activity>>();

    private BYActivityManager() {
    }

    /**
     * Double-checked creation of the single instance; the class lock is taken only while no
     * instance exists yet.
     */
    public static BYActivityManager getInstance() {
        if (instance == null) {
            synchronized (BYActivityManager.class) {
                if (instance == null) {
                    instance = new BYActivityManager();
                }
            }
        }
        return instance;
    }


    /**
     * Activity栈是否为空
     */
    public boolean isStackEmpty() {
        if (this.activityStack == null) {
            return true;
        }
        // Cleared references still count as entries, so the stack can be non-empty while every
        // activity in it has been collected.
        return this.activityStack.isEmpty();
    }

    /**
     * 寻找指定Activity。
     */
    public Activity findActivity(Class<?> cls) {
        if (cls == null || activityStack == null) {
            return null;
        }

        for (WeakReference<Activity> activityObj : activityStack) {
            Activity temp = activityObj.get();
            Class<?> clazz = null;
            if (temp != null) {
                clazz = temp.getClass();
            }
            // A cleared reference leaves clazz null and equals(null) is false, so dead entries
            // never match; matching is by exact class, so subclasses are not found.
            if (cls.equals(clazz)) {
                return activityObj.get();
            }
        }
        return null;
    }

    /**
     * 给定<code>Activity</code>，删除Activity栈中的<code>Activity</code>
     */
    public void removeActivity(Activity activity) {
        if (activity == null || activityStack == null) {
            return;
        }
        for (WeakReference<Activity> activityObj : activityStack) {
            if (activityObj.get() == activity) {
                // Removing inside the for-each is allowed only because the loop breaks at once,
                // before the iterator is used again; only the first entry holding this exact
                // instance is removed.
                activityStack.remove(activityObj);
                break;
            }
        }

    }

    /**
     * 获取栈顶的Activity，栈为空时返回null。
     */
    public Activity getTopActivity() {
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        // Also returns null when the top entry's activity has been collected, so callers must
        // check for null even when isStackEmpty is false.
        return activityStack.lastElement().get();
    }

    /**
     * 销毁给定<code>Activity</code>，该销毁方式等同于{@linkplain Activity#finish()
     * Activity.finish()}。
     */
    public void finishActivity(Activity activity) {
        if (activity == null || activityStack == null) {
            return;
        }

        for (WeakReference<Activity> activityObj : activityStack) {
            if (activityObj.get() == activity) {
                activityStack.remove(activityObj);
                // The entry is dropped before finish is called, and an activity that was never
                // pushed is not finished at all.
                activity.finish();
                break;
            }
        }

    }

    /**
     * 把给定的<code>Activity</code>压入Activity栈
     */
    public void pushActivity(Activity activity) {
        if (activity == null || activityStack == null) {
            return;
        }

        WeakReference<Activity> activityObj = new WeakReference<Activity>(activity);
        // No duplicate check is made, so pushing the same activity twice leaves two entries and
        // removeActivity clears only one.
        activityStack.push(activityObj);
    }

    /**
     * 给定<code>Activity</code>的类，检测Activity栈中是否存在
     */
    public boolean hasActivity(Class<?> cls) {
        if (activityStack == null || activityStack.isEmpty()) {
            return false;
        }

        for (WeakReference<Activity> activityObj : activityStack) {
            Class<?> clazz = null;
            Activity temp = activityObj.get();
            if (temp != null) {
                clazz = temp.getClass();
            }

            // cls must not be null: with any entry present, cls.equals throws
            // NullPointerException.
            if (cls.equals(clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把XXClazz类的activity设置为finished.
     */
    public void finishActivitiesOf(Class<?> cls) {
        if (cls == null || activityStack == null) {
            return;
        }

        // An explicit iterator lets every matching entry be removed in one pass without
        // ConcurrentModificationException; cleared entries are left in place.
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> activityObj = iterator.next();
            Class<?> clazz = null;
            Activity temp = activityObj.get();
            if (temp != null) {
                clazz = temp.getClass();
            }
            if (cls.equals(clazz)) {
                iterator.remove();
                Activity activity = activityObj.get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 获取栈中前一个Activity。
     */
    public Activity getPreviousActivity() {
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        } else {
            if (activityStack.size() >= 2) {
                // With three entries, size - 2 = 1 selects the one pushed just before the top; the
                // result is null if that activity was collected.
                return activityStack.elementAt(activityStack.size() - 2).get();
            }
        }
        return null;
    }

    public Stack<WeakReference<Activity>> getActivityStack() {
        // Returns the live stack rather than a copy, so changes made by the caller affect every
        // method here.
        return activityStack;
    }
}
