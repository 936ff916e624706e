/*
 * Pages through the user's orders and keeps the loaded pages in one list. queryOrderList moves
 * pageIndex forward before each engine call, replaces the list on a pull-down refresh and appends
 * to it otherwise, and reports through OnGetOrderListCallback. pageIndex and pageCount carry over
 * between calls, so successive loads continue where the previous one stopped.
 */
package com.melrovel.fu.service.business.impl;

import android.content.Context;

import com.melrovel.fu.base.BYBaseActivity;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.domain.BYOrder;
import com.melrovel.fu.engine.impl.BYOrderEngine2;
import com.melrovel.fu.service.business.base.BYBaseService;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单服务实现
 */
public class BYOrderService2 extends BYBaseService {

	private static final int PAGE_SIZE = 10;
	private List<BYOrder> orderList = new ArrayList<BYOrder>();
	private int pageIndex;
	private int pageCount;
	private BYOrderEngine2 engine;

	public BYOrderService2(Context ct) {
		engine = new BYOrderEngine2(ct);
	}

	public List<BYOrder> getOrderList() {
		return orderList;
	}

	/**
	 * 获取当前页数
	 * @return
	 */
	public int getPageIndex() {
		return pageIndex;
	}
	
	/**
	 * 获取当前页大小
	 * @return
	 */
	public int getPageSize() {
		return PAGE_SIZE;
	}
	
	/**
	 * 获取页数
	 * @return
	 */
	public int getPageCount() {
		return pageCount;
	}

	/**
	 * 查询请款订单列表
	 * @param operateType 刷新类型
	 * @param orderType 服务器端订单类型
	 * @param callback
	 */
	public void queryOrderList(final BYBaseActivity.RefreshType operateType, int orderType,
			final OnGetOrderListCallback callback) {
		if (operateType == BYBaseActivity.RefreshType.PULL_DOWN_REFRESH) {
			pageIndex = 0;
		}

		// Both start at 0, so the first call asks for page 1; after a reply with pageCount 3,
		// calls keep going while pageIndex is at most 3, which still sends a request for page 4.
		if (pageIndex <= pageCount) {
			pageIndex++;
			engine.queryOrderList(pageIndex, PAGE_SIZE, orderType, new BYOrderEngine2.OnGetOrderListCallback() {

				@Override
				public void onSuccess(int pageCount, List<BYOrder> orderList) {
					// An empty page leaves pageCount and the kept list untouched, even on a
					// pull-down refresh.
					if (orderList == null || orderList.size() == 0) {
						callback.onNoData(pageIndex);
					} else {
						BYOrderService2.this.pageCount = pageCount;
						if (operateType == BYBaseActivity.RefreshType.PULL_DOWN_REFRESH) {
							BYOrderService2.this.orderList = orderList;
						} else {
							BYOrderService2.this.orderList.addAll(orderList);
						}
						callback.onGetData(pageIndex, PAGE_SIZE,
								pageCount, BYOrderService2.this.orderList);
					}
				}

				@Override
				public void onFail(BYError error) {
					pageIndex--;	//页数标记出错，还原为之前的页数
					callback.onFail(error);
				}
			});
		} else {
			callback.onNoData(pageIndex);
		}

	}

	/**
	 * 查询所有状态订单
	 * @param operateType
	 * @param callback
	 */
	public void queryOrderList(final BYBaseActivity.RefreshType operateType,
			final OnGetOrderListCallback callback) {
		// -1 is the order type sent for the all-status query.
		queryOrderList(operateType, -1, callback);
	}

	/**
	 * 取消所有的请求，当前为空实现
	 */
	public void cancelAllRequest(Context ct) {
	}

	/**
	 * 重置所有数据
	 */
	public void reset() {
		// Clears the shared list, then drops both the list and engine references.
		orderList.clear();
		orderList = null;
		engine = null;
	}

	/**
	 * 查询请款订单列表回调
	 */
	public interface OnGetOrderListCallback {
		void onGetData(int pageIndex, int pageSize, int pageCount, List<BYOrder> list);
		void onNoData(int pageIndex);
		void onFail(BYError error);
	}
}
