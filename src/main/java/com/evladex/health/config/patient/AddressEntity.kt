/*
 * Three-level region tree: each entry holds Citys, each Citys holds Countys, all with id, national
 * code and name.
 */
package com.evladex.health.config.patient

class AddressEntity {

    class Countys {
        var id: String? = null

        var nationalCode: String? = null

        var name: String? = null
    }

    var id: String? = null

    var nationalCode: String? = null

    var name: String? = null

    var citys: List<Citys>? = null

    class Citys {
        var id: String? = null

        var nationalCode: String? = null

        var name: String? = null

        var countys: List<Countys>? = null
    }

    fun getPickerViewText(): String {
        // Requires name to be set; a null name throws NullPointerException.
        return this.name!!
    }
}
