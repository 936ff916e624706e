/*
 * Holds one order's details: Order groups the supplier, store, base record, prices and delivery
 * address, while orderDetailList holds each product line. The outer methods read through order and
 * its parts without null checks, so order, order_base, order_price and order_express must be set
 * before those methods are called. Most prices stay strings and are returned as given, while
 * package fees are multiplied per line and then summed.
 */
package com.melrovel.fu.domain;

import android.text.TextUtils;

import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.constants.BYAppCenter;
import com.melrovel.fu.utils.BYStringUtils;

import java.io.Serializable;
import java.util.ArrayList;

// 订单详情
public class OrderDetail {

	/**
	 * getLeaveToPayTime returns this value as is; the class never changes it itself.
	 */
	public int paytime = 1000;
	public OrderTrack orderLogsJson;
	public ArrayList<OrderDetail.Product> orderDetailList = new ArrayList<OrderDetail.Product>();
	public OrderDetail.Order order;
	public int isShowDel;//是否显示删除订单按钮 1显示 0不显示
	public int isShowRefund;//是否显示退货按钮 1显示 0不显示
	
	
	/**
	 * Reads the current user ID from BYAppCenter's user info and compares it, as a long, with
	 * order_base.customer_id.
	 */
	public boolean isOrderFromCurrentUser(){
		long curUid = BYAppCenter.getInstance().getUserInfo().getUserID();
		return order.order_base.customer_id == curUid;
	}
	
	/**
	 * 是否显示删除订单按钮
	 * @return
	 */
	public boolean isShowDel(){
		// Any nonzero value counts as shown, not only 1.
		return isShowDel != 0;
	}
	
	/**
	 * 是否显示退货按钮
	 * @return
	 */
	public boolean isShowRefund(){
		return isShowRefund != 0;
	}

    // 是否显示再次购买按钮
    public boolean isShowReBuy() {
        return order.isShowBuy != 0;

    }
    
	// 获取正确的时间
	public static String getCorrectTime(String time) {
		// Keeps the first 19 characters and drops the rest, so a 21-character time loses its last
		// two; null, empty or shorter input gives "".
		if (!TextUtils.isEmpty(time) && time.length() >= 19) {
			return time.substring(0, 19);
		}
		return "";
	}

	// 获取配货信息
	public OrderExpress getExpress() {
		return order.order_express;
	}

	// 获取商品总价格
	public String getProductTotalPrice() {
		// Concatenating with "" turns a null price into the text "null" rather than throwing.
		return "" + order.order_price.price;
	}

	// 获取支付价格
	public String getBillPrice() {
		// real_price is an int, so the text has no decimal part.
		return "" + order.order_price.real_price;
	}

	// 获取邮费
	public String getTransferPrice() {
		return order.order_price.transfer_price;
	}

	// 获取优惠金额
	public String getDiscountPrice() {
		return order.order_price.discount_transfer_price;
	}

	// 获取包装费
	public String getTotalPackagePrice() {
		// Adds each line's package_price times quantity; lines of 5×2 and 3×1 give "13".
		int sum = 0;
		for (Product p : orderDetailList) {
			sum += p.getPackagePrice();
		}
		return sum + "";
	}

	// 获取订单状态
	public int getBillStatus() {
		return order.order_base.order_status;
	}

	// 改变订单状态
	public void switchBillStatusToClose() {
		// Sets the status to CLOSED and replaces tips with the notice that the order was cancelled
		// automatically for not being paid in time; prices and products are untouched.
		order.order_base.order_status = OrderStatus.CLOSED;
		order.order_base.tips = "超时未支付，自动取消订单";
	}

	public int getLeaveToPayTime() {
		return paytime;
	}

	// 订单状态
	public static interface OrderStatus {
		/**
		 * Codes compared with order_base.order_status; switchBillStatusToClose writes CLOSED.
		 */
		public static final int NEED_PAY = 1;
		public static final int PAID = 2;
		public static final int PRODUCING = 3;
		public static final int DELIVERED = 4;
		public static final int RECEIVED = 5;
		public static final int CLOSED = 6;
		public static final int SUCCESS = 7;
	}

	public static class Order {
		public Supplier supplier_info;
		public OrderBase order_base;
		public SupplierStore supplier_store;
		public OrderPrice order_price;
		public OrderExpress order_express;
		public int isShowBuy;

		/**
		 * True only when a store record exists and its is_webim is exactly 1; a missing store
		 * counts as no IM support.
		 */
		public boolean isSupplierSupportIm() {
			if (supplier_store != null && supplier_store.is_webim == 1)
				return true;
			return false;
		}

	}

	public static class OrderPrice {
		public String discount_transfer_price;
		public String price;
		public String transfer_price;
		public int real_price;
	}

	public static class Supplier {
		public String supplier_username;
		public String supplierImName;
		public String service_tel;

	}

	public static class SupplierStore {
		public String _logo_url;
		public String _store_name;
		public int is_webim;

	}

	public static class OrderExpress {
		public String address;
		public String create_time;
		public String area_name;
		public String receiver;
		public String order_id;
		public int need_invoice;
		public String phone;
		public String express_comment;
		public String invoice_title;
		public String city_name;
		public String express_code;
		public String province_name;

		// 获取手机号码
		public String getPhone() {			
			// The getter returns the form masked by BYStringUtils.maskPhone, while the public
			// field still holds the raw number.
			return BYStringUtils.maskPhone(phone);
		}

		// 获取简短地址，过滤省市县重复
		public String getSimpleAddress() {
			// Joins province, city and area with spaces, dropping the city when it is 市辖区 or 县;
			// city_name must be non-null because equals is called on it.
			StringBuilder sb = new StringBuilder();

			sb.append(province_name).append(" ");
			if (!city_name.equals("市辖区") && !city_name.equals("县")) {
				sb.append(city_name).append(" ");
			}
			sb.append(area_name);

			return sb.toString();
		}

		// 是否需要发票
		public boolean hasInvoice() {
			return need_invoice != 0;
		}

		// 获取留言信息
		public String getLeaveMsg() {
			// Falls back to 无 when the comment is null or empty.
			return TextUtils.isEmpty(express_comment) ? "无" : express_comment;
		}
	}

	public static class OrderTrack {
		public String remark;
		public String accept_time;
	}

	public static class OrderBase {
		public long customer_id;
		public String order_id;
		public String base_order_id;
		public long supplier_id;
		public int order_status;
		public int comment_status;
		public String tips;
		public String create_time;
	}

	public static class Product implements Serializable {
		public String design_name;
		public String size_name;
		public int quantity;
		public String price;
		public int package_price;
		public long acceptance_id;
		public String order_id;
		public String detail_id;
		public String image_url_50;
		public String customMadeInfo;
		public boolean hasAcceptanceInProgress;
		public boolean canReturn;

		public String productUrl;

		public int getPackagePrice() {
			// Package fee for the whole line: 5 per unit with quantity 3 gives 15.
			return package_price * quantity;
		}

		public boolean hasCustomInfo() {
			// Counts only when the text holds at least one |, the separator getCustomInfo splits
			// on.
			return !TextUtils.isEmpty(customMadeInfo)
					&& customMadeInfo.contains("|");
		}

		public String getProductSize() {
			// Replaces every | with a space, so S|Red becomes S Red.
			return TextUtils.isEmpty(size_name) ? "" : size_name.replaceAll("\\|",
					" ");
		}

		public String[] getCustomInfo() {
			// Turns ASCII colons into full-width ones, then splits on |, so a:1|b:2 yields a：1 and
			// b：2; customMadeInfo must be non-null, which hasCustomInfo checks.
			String[] result = customMadeInfo.replace(":", "：").split("\\|");
			return result;
		}

		public String getProductUrl() {
			return productUrl;
		}

		public String getReturnMoneyUrl() {
			// Appends order ID, detail ID and quantity to BYAPI.M_REFOUND as query parameters,
			// without URL-encoding them.
			return BYAPI.M_REFOUND + "?orderId=" + order_id
					+ "&orderDetailId=" + detail_id + "&quantity=" + quantity;
		}

		public String getBackingMoneyDetailUrl() {
			return BYAPI.M_BACKING_DETAIL + "?acceptanceId=" + acceptance_id;
		}
	}
	
	public static interface CommentStatus {
		public static final int GO_COMMENT = 0;// 去评价
		public static final int ADD_COMMENT = 10;// 追加评价
		public static final int VIEW_COMMENT = 20;// 查看评价
	}

}
