package com.melrovel.fu.service.business;

import com.melrovel.domain.BYBaseBean;
import com.melrovel.fu.domain.BYOrderPayInfo;
import com.melrovel.fu.service.business.base.BYBaseService;

/**
 * 支付服务接口
 */
public interface BYPayServiceI {
	/**
	 * Pay type codes accepted by getPayData. Any other value is only logged, and the listener is
	 * not called.
	 */
	public final static int PAY_TYPE_CFT = 1;
	public final static int PAY_TYPE_WX = 2;
	public final static int PAY_TYPE_ZFB = 3;
	/**
	 * Result codes for the Integer reported by checkOrderPayStatus.
	 */
	public static final int PAY_RESULT_UNKNOWN = 0;
	public static final int PAY_RESULT_SUCCESS = 1;
	public final static int PAY_RESULT_FAIL = 2;
	
	/**
	 * 获取订单支付所需的各个参数
	 * @param orderNum
	 * @param mListener
	 */
	void getPrePayData(String orderNum, BYBaseService.OnServiceRespListener<BYOrderPayInfo> mListener);
	
	/**
	 * 获取对应支付类型的支付信息
	 * @param payType 支付类型
	 * @param orderPayCode 支付代码
	 * @param payPrice 支付价格 
	 * @param mListener
	 */
	void getPayData(int payType, String orderPayCode, double payPrice, BYBaseService.OnServiceRespListener<BYBaseBean> mListener);
	
	/**
	 * 检查订单支付状态
	 * @param orderPayCode
	 * @param mListener
	 */
	void checkOrderPayStatus(String orderPayCode, BYBaseService.OnServiceRespListener<Integer> mListener);
	
}
