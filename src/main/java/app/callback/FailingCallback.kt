/*
 * Makes every handled error fail again by rethrowing the received HandlerException unchanged.
 */
package app.callback

import app.handler.ErrorHandler
import app.handler.HandlerException

/**
 * 不做任何处理，直接把收到的异常重新抛出。
 */
class FailingCallback<T> : ErrorHandler<T> {
    override suspend fun handleError(error: HandlerException): T {
        throw error
    }
}
