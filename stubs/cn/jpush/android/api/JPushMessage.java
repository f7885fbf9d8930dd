// Stand-in for the JPush SDK: the result of an alias or tag operation.
package cn.jpush.android.api;

public class JPushMessage {
}
