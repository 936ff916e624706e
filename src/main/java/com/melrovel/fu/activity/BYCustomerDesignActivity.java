/*
 * Custom design screen whose three hook overrides are empty, so it adds no layout, data or event
 * handling beyond what BYBaseActivity does.
 */
package com.melrovel.fu.activity;

import android.os.Bundle;

import com.melrovel.fu.activity.base.BYBaseActivity;

/**
 * 定制设计
 */
public class BYCustomerDesignActivity extends BYBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setLayout() {
    }

    @Override
    protected void setGlobalData() {
    }

    @Override
    protected void setEvent() {
    }

}
