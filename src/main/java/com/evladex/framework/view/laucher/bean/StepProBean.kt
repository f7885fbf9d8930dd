/*
 * Holds one step: its name, number, and check and done flags.
 */
package com.evladex.framework.view.laucher.bean

import androidx.annotation.Keep

@Keep
class StepProBean {
    var step: Int? = null
    var name: String? = null
    var check = false
    var done = false

    /**
     * step is taken as given and can be null here, while the no-arg and name-only constructors set
     * it to 0.
     */
    constructor(name: String?, step: Int?) {
        this.name = name
        this.step = step
    }

    /**
     * Only this constructor sets check, and no constructor sets done, so done always starts false.
     */
    constructor(name: String?, step: Int?, check: Boolean) {
        this.name = name
        this.step = step
        this.check = check
    }

    constructor() {
        step = 0
    }

    constructor(name: String?) {
        step = 0
        this.name = name
    }
}
