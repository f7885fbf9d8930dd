/*
 * Holds one case entry: title, summary, content, images, author and source details, comments,
 * status and type.
 */
package com.evladex.framework.view.laucher.bean

import androidx.annotation.Keep

@Keep
class CaseBean {
    var commentListRes: List<Any>? = null
    var fromExt: String? = null
    var fromName: String? = null
    var fromImg: String? = null
    var summary: String? = null
    var createAt: String? = null
    var comment : String? = null
    /**
     * status and type are nullable but start at 0, not null.
     */
    var status: Int? = 0
    var type: Int? = 0
    var authorExt: String? = null
    var commentContent: String? = null
    var authorImg: String? = null
    var coverImg: String? = null
    var content: String? = null
    var title: String? = null
    var id: String? = null
}
