/*
 * Runs delayed tasks on the main thread once its message queue is idle. postDelayed puts a
 * RunnableDelay in a DelayQueue and scheduleDrain posts drainRunnable after the delay;
 * drainRunnable registers idleListener with the main looper's queue, and queueIdle runs every due
 * task, then re-arms the drain for the next one. The drainScheduled flag keeps the idle listener
 * from being registered twice. A task therefore runs no earlier than its delay, and only when the
 * main thread has nothing else to do.
 */
package com.melrovel.statistics.exp.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class IdleHandler {

    private volatile static IdleHandler instance;

    private IdleHandler() {
        scheduleDrain(0);
    }

    private void scheduleDrain(long delay) {
        if (drainScheduled){
            return;
        }

        handler.postDelayed(drainRunnable, delay);
    }

    public static IdleHandler getInstance() {
        if (null == instance) {// 优化，避免多余的同步
            synchronized (IdleHandler.class) {
                if (instance == null) {
                    instance = new IdleHandler();
                }
            }
        }
        return instance;
    }

    private DelayQueue<RunnableDelay> delayQueue = new DelayQueue<>();
    /**
     * Bound to the main looper, so drainRunnable and its Looper.myQueue call run on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private boolean drainScheduled;
    private Runnable drainRunnable = new Runnable() {
        @Override
        public void run() {
            if (drainScheduled){
                return;
            }
            // Drops other pending posts of this runnable, since one idle registration drains
            // everything due.
            handler.removeCallbacks(drainRunnable);
            Looper.myQueue().addIdleHandler(idleListener);
            drainScheduled = true;
        }
    };

    private MessageQueue.IdleHandler idleListener = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {

            // poll returns only expired entries, earliest first, and null once the head is not yet
            // due.
            RunnableDelay runnableDelay = delayQueue.poll();
            while (runnableDelay != null) {
                if (runnableDelay.task != null) {
                    runnableDelay.task.run();
                }
                runnableDelay = delayQueue.poll();
            }

            RunnableDelay read = delayQueue.peek();
            if (read == null) {
                drainScheduled = false;
                // Returning false unregisters the listener; the next postDelayed re-arms it.
                return false;
            }

            long delay = read.getDelay(TimeUnit.MILLISECONDS);
            // Next task is more than 10 ms away: unregister and wake up through the handler after
            // its remaining delay.
            if (delay > 10) {
                drainScheduled = false;
                scheduleDrain(delay);
                return false;
            }

            // Due within 10 ms: unregister and post a wakeup for when it is due.
            drainScheduled = false;
            scheduleDrain(delay);
            return false;
        }
    };

    private class RunnableDelay implements Delayed {

        private Runnable task;
        private long triggerTimeMs;

        public RunnableDelay(Runnable runnable, long delay) {
            this.triggerTimeMs = SystemClock.elapsedRealtime() + delay;
            this.task = runnable;
        }

        // 按任务判等，供 cancel 从队列中移除
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof RunnableDelay)) {
                return false;
            }
            // A fresh wrapper built in cancel matches a queued entry whatever delay that entry
            // has.
            return ((RunnableDelay) obj).task == task;
        }

        @Override
        public long getDelay(@NonNull TimeUnit unit) {
            // e.g. posted with delay 500, after 200 ms this returns 300, and it turns negative
            // once overdue.
            long remains = triggerTimeMs - SystemClock.elapsedRealtime();
            return unit.convert(remains, TimeUnit.MILLISECONDS);
        }

        @Override
        public int compareTo(@NonNull Delayed o) {
            // Orders by remaining time so the queue head is the task due soonest.
            return (int) (this.getDelay(TimeUnit.MILLISECONDS) - o.getDelay(TimeUnit.MILLISECONDS));
        }
    }

    public void postDelayed(Runnable runnable, long delay) {
        RunnableDelay runnableDelay = new RunnableDelay(runnable, delay);
        delayQueue.offer(runnableDelay);
        scheduleDrain(delay);
    }

    public void cancel(Runnable runnable) {
        RunnableDelay runnableDelay = new RunnableDelay(runnable, 0);
        // DelayQueue.remove drops a single matching entry, so a runnable posted twice needs two
        // cancels.
        delayQueue.remove(runnableDelay);
    }
}
