/*
 * Activity in the wxapi package that adds nothing of its own and inherits all behavior from
 * BaseWXEntryActivity.
 */
package com.lanlero.chuanzang.wxapi;

public class WXEntryActivity extends BaseWXEntryActivity {
}
