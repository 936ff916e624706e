/*
 * Carries the result of a group-purchase payment: group status, goods, address, participants,
 * notices, recommendations and share data. Two helpers read the status code and count the places
 * still open.
 */
package com.melrovel.fu.domain.pay;

import com.melrovel.domain.ShareInfoBean;
import com.melrovel.fu.domain.category.ProductItem;
import com.melrovel.fu.model.goodsDetail.PolicyItemModel;

import java.util.List;

public class GroupPayResultBean {
	public String groupStatus;
	public String goodsName;
	public String endTime;
	public String statusTitle;
	public String statusTip;
	public String QRCode;
	public String goodsRouterUrl;
	public String orderTime;
	public int groupLimitCount;
	public AddressBean address;
	public List<CustomerListBean> customerList;
	public List<PolicyItemModel> notice;
	public List<ProductItem> recommendProductList;
	public ShareInfoBean shareInfo;


	public interface GroupStatus {
		String start = "1";
		String fail = "2";
		String success = "3";
	}

	/**
	 * True only when groupStatus equals the start code "1"; a null status gives false.
	 */
	public boolean isStartGroupSuccess() {
		return GroupStatus.start.equals(groupStatus);
	}

	public static class AddressBean {
		public String mobile;
		public String address;
		public String receiver;
	}

	/**
	 * Open places are groupLimitCount minus current participants, and a null list counts as zero;
	 * a limit of 3 with 1 participant gives 2.
	 */
	public int getLeavePerson() {
		return groupLimitCount - (customerList != null ? customerList.size() : 0);
	}
}
