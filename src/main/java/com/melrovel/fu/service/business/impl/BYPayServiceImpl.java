/*
 * Turns pay requests into calls on BYPayEngineImpl and delivers the answers through the service
 * listener. getPrePayData and checkOrderPayStatus wrap single engine calls; getPayData formats the
 * price, reads the device IP and dispatches on the pay type to one of three type-specific methods.
 * Engine errors arrive as com.melrovel.base.net.BYError and are converted with toFuError before
 * reaching the listener, while locally raised errors are built directly as
 * com.melrovel.fu.domain.BYError.
 */
package com.melrovel.fu.service.business.impl;

import com.melrovel.domain.BYBaseBean;
import com.melrovel.fu.domain.BYCftPayInfo;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.BYOrderPayInfo;
import com.melrovel.fu.domain.BYWxPayInfo;
import com.melrovel.fu.domain.BYZfbPayData;
import com.melrovel.fu.engine.BYPayEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.engine.impl.BYPayEngineImpl;
import com.melrovel.fu.helper.BYLogHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.fu.service.business.BYPayServiceI;
import com.melrovel.fu.service.business.base.BYBaseService;

public class BYPayServiceImpl extends BYBaseService implements BYPayServiceI {
	
	private BYPayEngineI payEngine;

    public BYPayServiceImpl() {
        payEngine = new BYPayEngineImpl();
    }
	@Override
	public void getPrePayData(String orderId, final OnServiceRespListener<BYOrderPayInfo> mListener) {
		// A null listener ends the call before any request, since every outcome here is reported
		// only through it.
		if (mListener == null) {
			return;
		}
		
		if (BYStringHelper.isEmpty(orderId)) {
			if (mListener != null) {
				mListener.onFail(new com.melrovel.fu.domain.BYError(7));
			}
		} else {
			payEngine.getPrePayDataByOrderId(orderId, new BYBaseEngine.OnEngineRespListener<BYOrderPayInfo>() {

				@Override
				public void onSuccess(BYOrderPayInfo t) {
					// A successful reply with no body is still reported as a failure, with error
					// 4.
					if (t == null)
					 mListener.onFail(new com.melrovel.fu.domain.BYError(4));
					else 
						mListener.onSuccess(t);
				}

				@Override
				public void onFail(BYError error) {
					mListener.onFail(toFuError(error));
				}
			});
		}
	}
	
	@Override
	public void getPayData(int payType, String orderPayCode, double payPrice, OnServiceRespListener<BYBaseBean> mListener) {
		if (mListener == null) {
			return;
		} 
		
		// The price is checked in its string form together with the pay code; empty input gives
		// error 7 and no request.
		if (BYStringHelper.isEmpty(orderPayCode, String.valueOf(payPrice))) {
			mListener.onFail(new com.melrovel.fu.domain.BYError(7));
		} else {
			// The same formatted price string and device IP are passed to whichever pay-type
			// method is chosen.
			String payPriceStr = BYStringHelper.getFormatPriceString(payPrice);
            String ipStr = BYSystemHelper.getCurrDeviceIp(null);
			switch (payType) {
			case PAY_TYPE_CFT:
                getCftPayData(orderPayCode, payPriceStr, ipStr, mListener);
                break;
			case PAY_TYPE_WX:
                getWxPayData(orderPayCode, payPriceStr, ipStr, mListener);
				break;
			case PAY_TYPE_ZFB:
                getZfbPayData(orderPayCode, payPriceStr, ipStr, mListener);
                break;
			default:
				// An unrecognised pay type is only logged, so the listener is never called for it.
				BYLogHelper.LogI(TAG, "Unknown pay type : " + payType);
			}
		}
	}
	
	@Override
	public void checkOrderPayStatus(String orderPayCode, final OnServiceRespListener<Integer> mListener) {
		if (mListener == null) {
			return;
		} 
		
		if (BYStringHelper.isEmpty(orderPayCode)) {
			mListener.onFail(new com.melrovel.fu.domain.BYError(7));
		} else {
			payEngine.checkPayResult(orderPayCode, new BYBaseEngine.OnEngineRespListener<Integer>() {

				@Override
				public void onSuccess(Integer t) {
					mListener.onSuccess(t);
				}

				@Override
				public void onFail(BYError error) {
					mListener.onFail(toFuError(error));
				}
				
			});
		}
	}

    /**
     * Called directly, this does none of getPayData's checks, so the listener must be non-null and
     * the price already formatted.
     */
    public void getWxPayData(String orderPayCode, String payPrice, String ipStr, final OnServiceRespListener<BYBaseBean> mListener) {
        // PAY_TYPE_WX is sent as the type argument alongside the fixed 0, and the engine's
        // BYWxPayInfo goes to the listener as a BYBaseBean.
        payEngine.getWxPayData(PAY_TYPE_WX, orderPayCode, payPrice, ipStr, 0, new BYBaseEngine.OnEngineRespListener<BYWxPayInfo>() {
            @Override
            public void onSuccess(BYWxPayInfo payInfo) {
                mListener.onSuccess(payInfo);
            }

            @Override
            public void onFail(BYError error) {
                mListener.onFail(toFuError(error));
            }
        });
    }

    public void getCftPayData(String orderPayCode, String payPrice, String ipStr, final OnServiceRespListener<BYBaseBean> mListener) {
        payEngine.getCftPayData(PAY_TYPE_CFT, orderPayCode, payPrice, ipStr, 0, new BYBaseEngine.OnEngineRespListener<BYCftPayInfo>() {
            @Override
            public void onSuccess(BYCftPayInfo t) {
                mListener.onSuccess(t);
            }

            @Override
            public void onFail(BYError error) {
                mListener.onFail(toFuError(error));
            }
        });
    }

    public void getZfbPayData(String orderPayCode, String payPrice, String ipStr, final OnServiceRespListener<BYBaseBean> mListener) {
        // The engine answers with a plain string here, so it is wrapped in BYZfbPayData to fit the
        // BYBaseBean listener shared by all three pay types.
        payEngine.getZfbPayData(PAY_TYPE_ZFB, orderPayCode, payPrice, ipStr, 0, new BYBaseEngine.OnEngineRespListener<String>() {
            @Override
            public void onSuccess(String t) {
                mListener.onSuccess(new BYZfbPayData(t));
            }

            @Override
            public void onFail(BYError error) {
                mListener.onFail(toFuError(error));
            }
        });
    }
}
