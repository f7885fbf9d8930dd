/*
 * Holds fixed message text and an integer code, plus mutable tag and data strings that start
 * empty.
 */
package app.event

class EventMessage(
    private val message: String,
    private val code: Int
) {
    @JvmField
    var tag: String = ""
    @JvmField
    var data: String = ""

    fun getMessage(): String {
        return message
    }

    fun getCode(): Int {
        return code
    }

    companion object {
    }
}
