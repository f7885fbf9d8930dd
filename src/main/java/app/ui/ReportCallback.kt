/*
 * Ignores failures and closes each response so its connection is released.
 */
package app.ui

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class ReportCallback : Callback {
    override fun onFailure(call: Call, e: IOException) {}

    override fun onResponse(call: Call, response: Response) {
        response.close()
    }
}
