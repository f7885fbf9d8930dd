package com.evladex.framework.remote.response

/**
 * 包含code、message、data的数据结构
 */
abstract class EvladexCallback<T> : BaseCallBack<EvladexResponse<T>>()
