/*
 * Turns each Retrofit outcome into a call to onResultSuccess or onResultError, always passing a
 * value of the response type T. Transport failures, non-2xx statuses, a missing response or body,
 * and exceptions all become a synthetic T carrying an error code and message, which getResponse
 * builds by reflection from the subclass's generic argument. Only a body whose isSuccess is true
 * reaches onResultSuccess. A body that parsed but reports failure goes to onResultError unchanged.
 */
package com.evladex.framework.remote.response

import app.util.RawTypeResolver

import java.lang.reflect.ParameterizedType

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 泛型为返回整个对象
 */
abstract class BaseCallBack<T : BaseResponse<*>> : Callback<T> {

    /**
     * 根据泛型产生实例
     */
    private fun getResponse(errorCode: ResponseError): T {
        // Builds an error response of the declared type T, with code and message from errorCode.
        // On any exception it falls back to EvladexResponse; the cast to T is unchecked because T
        // is erased.
        try {
            // 先获取父类
            var superT: Class<*>? = javaClass.superclass

            // 如果父类是BaseCallback，那么自己实现类的泛型数组就在自己身上
            // 如果不是，那就要父类继续往上去爬！
            val type = if (superT === BaseCallBack::class.java) javaClass.genericSuperclass else superT?.genericSuperclass


            // For an anonymous EvladexCallback<Foo> subclass, the superclass is EvladexCallback, so
            // its generic superclass BaseCallBack<EvladexResponse<Foo>> is read.
            val pt = type as ParameterizedType
            val cm = pt.actualTypeArguments
            // Creating the instance needs a public no-argument constructor, which EvladexResponse
            // has; any failure here drops to the catch fallback.
            var tt: Any = RawTypeResolver.toRawClass(cm[0]).newInstance()

            // 如果得到的值，并不是BaseResponse类的对象
            // 那就不能转型,可能得到的是Object类
            // 那就需要往父类爬（当前Class对象使用父类）
            while (tt !is BaseResponse<*>) {
                // Each pass moves one class further up and retries with that class's first type
                // argument. A superclass that is missing or not parameterized makes the cast
                // throw, which also ends in the fallback.
                superT = superT?.superclass
                val superType = superT?.genericSuperclass
                val superPt = superType as ParameterizedType
                val superCm = superPt.actualTypeArguments
                tt = RawTypeResolver.toRawClass(superCm[0]).newInstance()

            }
            val temp = tt as BaseResponse<*>
            temp.code = errorCode.errorCode
            temp.message = errorCode.errorMessage
            return temp as T
        } catch (e: Exception) {

            val temp = EvladexResponse<Any>()
            temp.code = errorCode.errorCode
            temp.message = errorCode.errorMessage
            return temp as T
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        // Retrofit calls this when no HTTP response was obtained, and ResponseError.getError maps
        // the Throwable to an error code.
        onResultError(getResponse(ResponseError.getError(t)))
    }

    override fun onResponse(call: Call<T>, response: Response<T>?) {
        // The checks run in order: null response, non-2xx status, empty body, then the body's own
        // isSuccess flag. So the body is only inspected once the transport has succeeded.
        try {
            //response为空，服务器内部错误
            if (response == null) {
                onResultError(getResponse(ResponseError.SERVER_ERROR))
            } else if (!response.isSuccessful()) {
                //网络出错
                onResultError(
                    getResponse(
                        ResponseError.setError(
                            response.code(),
                            response.message(),
                            response.message()
                        )
                    )
                )
            } else if (response.body() == null) {
                // 相应体为空，返回服务器内部错误
                onResultError(getResponse(ResponseError.SERVER_ERROR))
            } else if (response.body()!!.isSuccess) {
                // 成功
                onResultSuccess(response.body()!!)
            } else {
                // 失败(相应失败，处理前比如业务逻辑失败，不会走到onFailure,需要自行处理)
                onResultError(response.body()!!)
            }
        } catch (e: Exception) {
            // This catch also covers exceptions thrown by onResultSuccess itself, so a failing
            // success handler is followed by an onResultError call.
            onResultError(getResponse(ResponseError.getError(e)))
        }
    }

    /**
     * 成功
     */
    abstract fun onResultSuccess(result: T)

    /**
     * 失败（包括业务逻辑失败，失败的业务逻辑没有错误码）
     */
    abstract fun onResultError(result: T)

}
