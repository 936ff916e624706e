package com.melrovel.fu.domain.orderlist;

import java.util.List;

public class BYOrderListInfo {
	
	public String isShowGroupOrderTip;
	
	/**
	 * Paging counters of this response page, which stay 0 when the JSON leaves them out.
	 */
	public int pageIndex;
    
    public int pageSize;
    
    public int pageCount;
    
    public List<Order> orderList;

    /**
     * The account bound to the orders' owner, handed to the list adapter.
     */
    public Users bindUser;

}
