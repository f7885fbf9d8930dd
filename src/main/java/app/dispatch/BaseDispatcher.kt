package app.dispatch

import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * 基类协程调度
 */
sealed class BaseDispatcher : MainCoroutineDispatcher()
