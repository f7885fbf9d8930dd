package com.garvaren.trip.reserve.bean

/**
 * The map Alipay's payV2 answers with: resultStatus "9000" means paid, anything else (such as
 * "6001", cancelled by the user) means not paid; result is the text that comes with it.
 */
class PayResult(rawResult: Map<out String?, String?>) {
    val resultStatus: String? = rawResult["resultStatus"]
    val result: String? = rawResult["result"]
}
