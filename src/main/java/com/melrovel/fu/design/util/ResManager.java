/*
 * Collects resource URLs and makes each one available locally, running up to five background tasks
 * at once on a fixed thread pool and reporting through onResSetupListener. addFile registers URLs.
 * setup reports files that are already cached right away and starts a task for each of the others.
 * Each task's onPostExecute reports its file, and once every file is marked downloaded it calls
 * onSetupFinished, guarded by setupFinishedNotified. reset stops queued tasks, drops the listener,
 * shuts the pool down and empties the list.
 */
package com.melrovel.fu.design.util;

import android.content.Context;
import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@NBSInstrumented
public class ResManager {

    public interface onResSetupListener {
        void onFileReady(ResFile resFile);

        void onSetupFinished();
    }

    onResSetupListener listener;

    private List<ResFile> resFiles = new ArrayList<>();

    /**
     * Set by reset and cleared by setup. Each task checks it before doing any work.
     */
    boolean stopped;

    boolean setupFinishedNotified;

    private ExecutorService executor;

    Context context;

    public ResManager(Context context) {
        this.context = context;
    }

    private void startDownload(final ResFile file) {
        AsyncTask<ResFile, Object, ResFile> ddTask = new AsyncTask<ResFile, Object, ResFile>() {

            @Override
            protected ResFile doInBackground(ResFile... params) {
                // Tasks still queued when reset runs return null here, and onPostExecute then
                // finds the listener null and reports nothing.
                if (stopped) {
                    return null;
                }

                ResFile resFile = params[0];
                // A file found locally is marked downloaded without being fetched.
                if (resFile.isCachedLocally(context)) {
                    resFile.setDownloaded(true);
                    return resFile;
                }

                // A failed download or unpack returns null. onFileReady is then skipped and the
                // file stays not downloaded, so isAllDownloaded stays false and onSetupFinished
                // never fires in this round.
                if (resFile.download(context)) {
                    if (resFile.unpackResource(context)) {
                        resFile.setDownloaded(true);
                        return resFile;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(ResFile result) {
                if (result != null) {
                    if (listener != null) {
                        listener.onFileReady(result);
                    }
                }

                // Each finishing task checks the whole list. If every file was already cached, no
                // task runs and setup reports completion itself.
                if (isAllDownloaded() && listener != null && !setupFinishedNotified) {
                    setupFinishedNotified = true;
                    listener.onSetupFinished();
                }
            }
        };

        // The pool is created when the first task starts and then reused. shutdownExecutor sets it
        // to null, so a later setup gets a new pool.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(5);
        }

        NBSAsyncTaskInstrumentation.executeOnExecutor(ddTask,executor,file);
    }

    public void setup(onResSetupListener aListener) {
        // An empty list does nothing, so the listener is never called. Otherwise both flags are
        // reset for a new round.
        if (!resFiles.isEmpty()) {
            stopped = false;
            setupFinishedNotified = false;
            listener = aListener;
            for (int i = 0; i < resFiles.size(); i++) {
                ResFile file = resFiles.get(i);
                if (!file.isCachedLocally(context)) {
                    startDownload(resFiles.get(i));
                } else {
                    file.setDownloaded(true);
                    if (listener != null) {
                        listener.onFileReady(file);
                    }
                }
            }
            // The flag is set before the call, so a task that finishes later does not report
            // completion a second time.
            if (isAllDownloaded() && listener != null) {
                setupFinishedNotified = true;
                listener.onSetupFinished();
            }
        }
    }


    /**
     * Duplicates are detected by exact string equality, so two URLs that differ only in letter
     * case are both added.
     */
    public void addFile(String url) {
        boolean alreadyExist = false;
        for (ResFile resFile : resFiles) {
            if (resFile.getUrl().equals(url)) {
                alreadyExist = true;
                break;
            }
        }
        if (!alreadyExist) {
            ResFile file = new ResFile(url);
            resFiles.add(file);
        }
    }

    /**
     * Returns true for an empty list.
     */
    public boolean isAllDownloaded() {
        for (ResFile file : resFiles) {
            if (!file.isDownloaded()) {
                return false;
            }
        }
        return true;
    }

    /**
     * shutdown lets running tasks finish, but their results are dropped because the listener is
     * now null.
     */
    public void reset() {
        stopped = true;
        listener = null;
        shutdownExecutor();
        resFiles.clear();
    }

    public void shutdownExecutor() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

}
