/*
 * Supplies the source string sent with cashback product click reports.
 */
package com.melrovel.fu.business.cashback.cashbackchannel;

/**
 *
 * 返利频道商品类的UB上报接口
 *
 * **/
public interface ICashbackChannelUBPclkp {

    String getUbSource();

}
