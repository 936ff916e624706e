/*
 * Runs all repository work for request reporting on one lazily created single-thread executor, so
 * saves, deletions and uploads run one at a time in the order they were submitted. An upload keeps
 * the ten newest stored sessions and deletes the older ones. Each remaining session that has URL
 * rows becomes a request model with those rows, its time range and summed counts. The model is
 * handed to NetReportManager for sending.
 */
package com.melrovel.netreport;

import com.melrovel.netreport.dao.IDataRepository;
import com.melrovel.netreport.dao.bean.NetUrlBean;
import com.melrovel.netreport.dao.bean.NetUrlTimeBean;
import com.melrovel.netreport.model.NetUrlRequestModel;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportTask {

    private ExecutorService executorService;
    private IDataRepository repository;

    public ReportTask(IDataRepository repository) {
        this.repository = repository;
    }

    /**
     * Synchronized so that two first callers cannot create two executors, which would let records
     * run out of order.
     */
    private synchronized ExecutorService getExecutorService() {
        if (executorService == null) {
//            保证记录有序的关键
            executorService = Executors.newSingleThreadExecutor();
        }
        return executorService;
    }

    public void saveRecord(String host, String url, boolean apiRequestSuccess) {
//        防止并发
        getExecutorService().execute(() -> {
            if (repository == null) {
                return;
            }
            repository.saveRecord(host, url, apiRequestSuccess);
        });
    }

    public void clearReported(NetUrlRequestModel model) {
        getExecutorService().execute(() -> {
            // The null checks run on the executor thread, so a null model is dropped silently
            // rather than failing at the call site.
            if (model == null) {
                return;
            }
            if (repository == null) {
                return;
            }
            repository.deleteByTimestamp(model.startTimestamp);
        });
    }

    void uploadPending() {
        getExecutorService().execute(() -> {
            if (repository == null) {
                return;
            }

            // Sessions arrive newest first, and the session currently being recorded is excluded
            // by the repository.
            List<NetUrlTimeBean> netUrlTimeBeans = repository.queryTimes();
            if (netUrlTimeBeans == null || netUrlTimeBeans.isEmpty()) {
                return;
            }

            // Example: with 13 sessions, indexes 10 to 12 (the three oldest) are deleted with
            // their URL rows, and only indexes 0 to 9 are uploaded.
            if (netUrlTimeBeans.size() > 10) {
                for (int i = 10; i < netUrlTimeBeans.size(); i++) {
                    NetUrlTimeBean bean = netUrlTimeBeans.get(i);
                    if (bean == null) {
                        continue;
                    }
                    repository.deleteByTimestamp(bean.getStartTimestamp());
                }
                netUrlTimeBeans = netUrlTimeBeans.subList(0, 10);
            }


            for (NetUrlTimeBean timeBean : netUrlTimeBeans) {
                long startTimestamp = timeBean.getStartTimestamp();
                int[] counts = repository.queryCounts(startTimestamp);
                List<NetUrlBean> netUrlBeans = repository.queryUrls(startTimestamp);
                // A session with no URL rows is skipped, and its time row stays stored until it
                // falls beyond the first ten.
                if (netUrlBeans.isEmpty()) {
                    continue;
                }
                NetUrlRequestModel requestModel = new NetUrlRequestModel();
                requestModel.startTimestamp = startTimestamp;
                requestModel.endTimestamp = timeBean.getEndTimestamp();
                requestModel.data = netUrlBeans;

                // counts[0] is the summed request count and counts[1] the summed error count for
                // the session; each is 0 when the sum cannot be read.
                requestModel.requestCount = counts[0];
                requestModel.errorCount = counts[1];
                // Any deletion requested by the upload callback is queued on this same executor,
                // so it runs only after this whole loop finishes.
                NetReportManager.getInstance().submitModel(requestModel);
            }
        });
    }
}
