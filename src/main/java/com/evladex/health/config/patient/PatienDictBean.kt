/*
 * Serializable name and code pair plus a select flag starting at 0.
 */
package com.evladex.health.config.patient

import java.io.Serializable

class PatienDictBean : Serializable {

    var name: String? = null
    var code: String? = null
    var select: Int? = 0

    constructor(name: String?, code: String?) {
        this.name = name
        this.code = code
    }

    constructor(code: String?) {
        this.code = code
    }

    // Falls back to the code when no name is set
    override fun toString(): String {
        if (name.isNullOrBlank()) {
            // Writes the fallback back into name, so it persists; if both are null, the result is
            // the text null.
            name = code
        }
        return name.toString()
    }
}
