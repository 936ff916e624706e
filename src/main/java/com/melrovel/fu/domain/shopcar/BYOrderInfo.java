/*
 * Order confirmation data: the address, suppliers each holding their products, payment, invoice,
 * privilege, deduction, balance and redemption sections, and various tip and dialog strings.
 * Callers read most of it as plain fields. getProductNum walks every supplier's products to total
 * the cart quantity.
 */
package com.melrovel.fu.domain.shopcar;

import com.melrovel.fu.business.coloramount.model.ColorAmountInfoModel;
import com.melrovel.fu.model.deduction.DeductionOrderBean;
import com.melrovel.fu.model.deduction.WelfareOrderBean;
import com.melrovel.fu.model.order.AddressBean;
import com.melrovel.fu.model.order.BackInterceptDialogBean;
import com.melrovel.fu.model.order.InvoiceModel;
import com.melrovel.fu.model.order.RemainderBean;
import com.melrovel.fu.model.order.ReturnWithoutWorryBean;
import com.melrovel.fu.model.privilege.PrivilegeOrderBean;
import com.melrovel.fu.model.rightsAndInterests.RightsAndInterestsInfoBean;
import com.melrovel.fu.model.yqp.ItemCardInfo;

import java.util.List;

public class BYOrderInfo{
	public AddressBean address;
	public List<Supplier> suppliers;
	public String isSupportQmp;
	public String isOpenGroup;
	public String unSupportExpressTip;
	/**
	 * 地址不满足没有其他地址的时候不显示
	 */
	public String sameAddressTip;
	/**
	 * 地址不满足的时候有其他地址的时候的tip
	 */
	public String addressTip;
	public String groupRemainingMill;
	public InvoiceModel invoice;
	public PayInfo payInfo;
	public PrivilegeOrderBean privilege;
	public ReturnWithoutWorryBean returnWithoutWorry;//原地不动无忧退标签
	public String dialogsContent;
	public DeductionOrderBean deductionInfo;
	public RightsAndInterestsInfoBean rightsAndInterests;
	public ItemCardInfo itemCard;
	public RemainderBean remainder;  //余额  可能为空"" 或者待机  false  有数字 true
	public RedemptionInfo markupInfo; //余额兑换  只有余额开关是true 才有意义
	public WelfareOrderBean welfareInfo; // 福利透出信息

	public ColorAmountInfoModel colorAmountInfo;
	//待机弹窗
    public BackInterceptDialogBean backInterceptDialog;

	/**
	 * 朋友拼积分为换购订单下单时 是否对于同一商品限购 1限购 0 不限购
	 */
	public String togetherGroupReturnPriceType;
	public String togetherGroupReturnPriceStr;
	public String togetherGroupReturnPriceCent;//朋友拼积分为换购订单下单时 金额

	public SecondCustomInfo secondCustomInfo;//字母订单信息

	public static class PayInfo {
		public String huabeiTip;
	}
	/**
	 * Stores the given list reference as is, so later changes to that list show up here.
	 */
	public void setSuppliers(List<Supplier> listSuppliers) {
		suppliers = listSuppliers;
	}

	/**
	 * Adds shopCar.num for every product of every supplier; for example, quantities 2 and 1 under
	 * one supplier plus 3 under another give 6. The long quantities are narrowed into the int
	 * total by the compound assignment. A null suppliers list, products list or shopCar throws
	 * NullPointerException.
	 */
	public int getProductNum() {
		int count = 0;
		for(Supplier shop : suppliers)
		{
			for(Product product : shop.products)
			{
				count += product.shopCar.num;
			}
		}
		return count;
	}
	
	 /**
	  * Declared as a non-static inner class, so each instance holds a reference to an enclosing
	  * BYOrderInfo.
	  */
	 public class SecondCustomInfo {
        public String customStr;
		public List<String> imgList;
		public List<String> imgTypeList;
     }
}
