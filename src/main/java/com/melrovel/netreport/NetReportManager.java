/*
 * Singleton gate for request reporting. recordRequest and upload do nothing until start() sets the
 * volatile flag, and start() also triggers an immediate upload. All work goes to one lazily
 * created ReportTask backed by the URL repository.
 */
package com.melrovel.netreport;

import com.melrovel.netreport.dao.UrlDataRepositoryImpl;
import com.melrovel.netreport.model.NetUrlRequestModel;
import com.melrovel.netreport.net.UrlNetUtils;

public class NetReportManager {

    private static volatile NetReportManager instance = null;

    private ReportTask task;
    private volatile boolean isOn;

    private NetReportManager() {
    }


    public static NetReportManager getInstance() {
        if (instance == null) {
            synchronized (NetReportManager.class) {
                if (instance == null) {
                    instance = new NetReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls share one task, and therefore one ordered
     * single-thread executor.
     */
    private synchronized ReportTask getTask() {
        if (task == null) {
            task = new ReportTask(new UrlDataRepositoryImpl());
        }
        return task;
    }

    public void recordRequest(String host, String url, boolean apiRequestSuccess) {
        if (!isOn) {
            return;
        }
        getTask().saveRecord(host, url, apiRequestSuccess);
    }

    public void start() {
        isOn = true;
        upload();
    }

    public void upload() {
        if (!isOn){
            return;
        }
        getTask().uploadPending();
    }

    public void submitModel(NetUrlRequestModel model) {
        // Unlike record and upload, this does not check the on flag. When UrlNetUtils invokes the
        // callback, the model's stored rows are queued for deletion by their start timestamp.
        UrlNetUtils.upload(model, result -> getTask().clearReported(model));
    }
}
