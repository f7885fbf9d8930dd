package app.callback

import app.handler.ErrorHandler

/**
 * 不添加任何自身逻辑的 ErrorHandler 实现。
 */
class EmptyCallback<T : Any> : ErrorHandler<T?>
