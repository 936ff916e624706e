/*
 * Holds a policy's name, id and description with its supplier's id and name.
 */
package com.melrovel.fu.domain.goodsdetail;

/**
 * @description: 政策信息
 */
public class Policy {
	public String policyName;  // 政策名称
	public long policyId;  // 政策ID
	public long supplierId;
	public String supplierName;
	public String policyDescription;
}
