/*
 * Makes a set of resource files available locally. Urls are added once each with addFile.
 * loadFiles then reports each file already in the cache as ready at once, and starts a background
 * download and unpack for each missing one on a pool of up to five threads. Each success is
 * reported through the listener. The first failure reports onSetupFailed and calls release, which
 * drops the listener, shuts the pool and clears the list; the released flag makes later results be
 * ignored.
 */
package com.melrovel.design.util;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResManager {
    private List<ResFile> resFiles = new ArrayList<>();
    private Context context;
    private ExecutorService executor;
    private onResSetupListener listener;
    private boolean released;

    public ResManager(Context context) {
        this.context = context;
    }

    /**
     * Duplicate urls are ignored, so each resource is fetched at most once per load.
     */
    public void addFile(String url) {
        for (ResFile resFile : resFiles) {
            if (resFile.getUrl().equals(url)) {
                return;
            }
        }
        resFiles.add(new ResFile(url));
    }

    public void shutdownExecutor() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    /**
     * True when every file has been marked valid, and also for an empty list.
     */
    public boolean allReady() {
        for (ResFile resFile : resFiles) {
            if (!resFile.isValid()) {
                return false;
            }
        }
        return true;
    }

    public void loadFiles(onResSetupListener listener) {
        // With no files, nothing happens and the listener is neither stored nor called; after
        // release, files must be added again.
        if (resFiles.isEmpty()) {
            return;
        }
        released = false;
        this.listener = listener;
        for (int i = 0; i < resFiles.size(); i++) {
            ResFile resFile = resFiles.get(i);
            boolean fileExists = resFile.isInCache(context);
            if (!fileExists) {
                loadFileAsync(resFiles.get(i));
            } else {
                resFile.setValid(true);
                if (this.listener != null) {
                    this.listener.onFileReady(resFile);
                }
            }
        }
    }

    public void release() {
        released = true;
        listener = null;
        shutdownExecutor();
        resFiles.clear();
    }

    private void loadFileAsync(ResFile resFile) {
        AsyncTask<ResFile, Void, ResFile> task = new AsyncTask<ResFile, Void, ResFile>() {
            @Override
            protected ResFile doInBackground(ResFile... resFiles) {
                ResFile resFile = resFiles[0];
                if (resFile.downloadToTemp(context)) {
                    boolean unpackSuccess = resFile.unpackTempFile(context);
                    if (!unpackSuccess) {
                        return null;
                    } else {
                        return resFile;
                    }
                } else {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ResFile resFile) {
                // onPostExecute runs on the main thread; once released, results from tasks that
                // were already running are dropped here.
                if (released) {
                    return;
                }
                if (resFile != null) {
                    if (listener != null) {
                        listener.onFileReady(resFile);
                    }
                } else {
                    if (listener != null) {
                        listener.onSetupFailed();
                    }
                    // One failure ends the whole setup. shutdown lets already submitted tasks
                    // finish, but the released check discards their results.
                    release();
                }
            }
        };
        // Created lazily and shared by all downloads of a load; shutdownExecutor nulls it so that
        // the next load builds a fresh pool.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(5);
        }
        task.executeOnExecutor(executor, resFile);
    }

    public interface onResSetupListener {
        void onSetupFailed();

        void onFileReady(ResFile resFile);
    }
}
