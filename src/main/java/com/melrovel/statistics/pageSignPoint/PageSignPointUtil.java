/*
 * Keeps a shared, bounded history of visited pages and reports the newest one for upload. Callers
 * add pages through the single instance, and sendPageView builds a pv_log query from the latest
 * url and passes it to StatisticsUploadService. Both methods lock the instance, so adds and reads
 * of the list never interleave.
 */
package com.melrovel.statistics.pageSignPoint;

import android.content.Context;
import android.net.Uri;

import com.melrovel.statistics.StatisticsUploadService;
import com.melrovel.utils.StatisticsUploadUtil;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PageSignPointUtil {
    private List<PageSignInfo> pageSignInfos = new ArrayList<PageSignInfo>(20);
    private PageSignPointUtil() {

    }
    private volatile static PageSignPointUtil instance = null;
    public static PageSignPointUtil getInstance() {
        if (instance == null) {
            synchronized (PageSignPointUtil.class) {
                if (instance == null) {
                    instance = new PageSignPointUtil();
                }
            }
        }
        return instance;
    }
    public synchronized void addPageSign(String pageId, String pageName, String url) {
        PageSignInfo signInfo = new PageSignInfo();
        signInfo.pageId = pageId;
        signInfo.pageName = pageName;
        signInfo.url = url;
        pageSignInfos.add(signInfo);

        // 达到20条时删除最早的10条
        if (pageSignInfos.size() >= 20) {
            // Reaching 20 entries drops the 10 oldest from the front, so 10 remain; for example,
            // the 20th add leaves entries 11 to 20.
            Iterator<PageSignInfo> it = pageSignInfos.iterator();
            for (int i = 0; i < 10; i++) {
                it.next();
                it.remove();
            }
        }
    }

    public synchronized void sendPageView(Context context) {
        if (pageSignInfos == null || pageSignInfos.size() == 0) {
            return;
        }

        int size = pageSignInfos.size();

        // The last entry is the most recently added page, and the empty check above keeps size - 1
        // valid.
        PageSignInfo firstPage = pageSignInfos.get(size - 1);
        PageSignInfo prePage = null;
        if (size >= 2)  {
            prePage = pageSignInfos.get(size - 2);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("lt=pv_log&lv=1.0&");
        // Only the url is sent, percent-encoded so that its own & and = characters cannot split
        // the query.
        sb.append("url=" + Uri.encode(firstPage.url));


        Utils.getLogUtils().logDebugWithTag("pagelog", sb.toString());
        StatisticsUploadService.startUpload(context.getApplicationContext(), sb.toString());
    }
}
