/*
 * Reports routes that the router could not resolve. When onLost fires, the postcard's text form
 * becomes the message of an exception report with error code 30021, sent through
 * ExceptionReportUtils and tagged with this class's simple name.
 */
package com.melrovel.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.melrovel.domain.ExceptionReportBean;
import com.melrovel.utils.ExceptionReportUtils;

/**
 * 降级处理器
 */
@Route(path = "/internal/router/degrade")
public class DegradeServiceImpl implements DegradeService {
    /**
     * Nothing needs setting up, so init is empty and reporting works right after registration.
     */
    @Override
    public void init(Context context) {
    }


    @Override
    public void onLost(Context context, Postcard postcard) {
        reportDegrade(postcard);
    }

    /**
     * 上报降级信息
     * @param postcard 路由实体
     */
    private void reportDegrade(Postcard postcard) {
        String errMsg = postcard.toString();

        ExceptionReportBean reportBean = new ExceptionReportBean();
        reportBean.setErrCode("30021");
        reportBean.setErrMsg(errMsg);

        ExceptionReportUtils.getInstance().reportError(reportBean, DegradeServiceImpl.class.getSimpleName());
    }
}
