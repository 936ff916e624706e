/*
 * Models one page of group orders as Gson reads them, with paging counts and order entries. Each
 * GroupOrder bundles order details, supplier, group progress and the action buttons that apply.
 * Apart from paging and position, values arrive as strings.
 */
package com.melrovel.fu.domain.orderlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupOrderListInfo {
	/**
	 * The JSON key groupOrderList is read into the field orderList, so renaming the field keeps
	 * the mapping.
	 */
	@SerializedName("groupOrderList")
	public List<GroupOrder> orderList;

	public int pageSize;

	public int pageCount;

	public int pageIndex;

	public class GroupOrder {
		public GroupOrderInfo groupOrderInfo;
		public SupplierInfo supplierInfo;
		public int position;
		public GroupInfo groupInfo;

		public ToolButtons toolButtons;
	}

	public class SupplierInfo {
		public String supplierId;
		public String supplierName;
	}

	public class GroupOrderInfo {
		public String orderId;
		public String orderDetailId;
		public String suId;
		public String createTime;
		public String orderStatus;
		public String orderStatusName;
		public String hasAcceptanceInProgress;
		public String refundId;
		@SerializedName("orderPrice")
		public String orderPrice;
		/**
		 * Private with accessors, but Gson still fills it, because Gson reads fields by name
		 * whatever their visibility.
		 */
		private String orderPriceCent;
		private String orderPriceStr;
		public String iconImgUrl;
		public String traceUrl;
		public String commentStatus;
		public String upgradeToast;

		public void setOrderPriceCent(String orderPriceCent) {
			this.orderPriceCent = orderPriceCent;
		}

		public void setOrderPriceStr(String orderPriceStr) {
			this.orderPriceStr = orderPriceStr;
		}

		public String getOrderPriceCent() {
			return orderPriceCent;
		}

		public String getOrderPriceStr() {
			return orderPriceStr;
		}
	}

	public class GroupInfo {
		public String groupId;
		public String groupStatus;
		public String groupState;
		public String residualCount;
		public String joinGroupState;
		public String countDown;
		public String groupPersonNum;
		@Expose(deserialize = false, serialize = false)
		public long sysTimeOnCreate;
	}

	public class ToolButtons {
		public String rebuy;
		public String toPay;
		public String refund;
		public String deleteOrder;
		public String orderTrack;
		public String confirmReceive;
		public String toComment;
		public String checkComment;
		public String appendComment;
		public String groupDetail;
	}
}
