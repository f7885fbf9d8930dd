package privacy

/** Whether the user has agreed to the privacy terms; the map screens reset it before using the map SDK. */
object PrivacyManager {
    private var agreed = false

    fun setAgreed(agreed: Boolean) {
        this.agreed = agreed
    }

    fun setEnabled(enabled: Boolean) = setAgreed(enabled)
    fun setPrivacyAgreed(agreed: Boolean) = setAgreed(agreed)
}
