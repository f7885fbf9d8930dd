// Stand-in for the JPush SDK: a command result.
package cn.jpush.android.api;

public class CmdMessage {
}
