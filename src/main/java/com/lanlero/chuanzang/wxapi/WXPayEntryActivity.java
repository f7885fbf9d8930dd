/*
 * Activity that inherits all behavior from BaseWxPayEntryActivity; its onCreate override only
 * delegates to the superclass.
 */
package com.lanlero.chuanzang.wxapi;

import android.os.Bundle;

import com.vs.android.vs_common.pay.core.BaseWxPayEntryActivity;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends BaseWxPayEntryActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
