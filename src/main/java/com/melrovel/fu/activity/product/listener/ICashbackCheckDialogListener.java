package com.melrovel.fu.activity.product.listener;

import com.melrovel.fu.model.goodsDetail.GoodsDetailCashbackCehckRespBean;

/**
 * 返现认证弹框监听
 */
public interface ICashbackCheckDialogListener {
  /**
   * 返现认证结果回调
   * @param pGoodsDetailCashbackCehckRespBean 认证结果
   */
  void onCashbackChecked(GoodsDetailCashbackCehckRespBean pGoodsDetailCashbackCehckRespBean);
}
