/*
 * Empty subclass of JPush's JCommonService; all of its behaviour comes from the SDK base class.
 */
package com.garvaren.trip.push

import cn.jpush.android.service.JCommonService

class JPushService : JCommonService()
