package app.ui

import java.io.IOException
import of.d0_2
import of.e_2
import of.f_2

/**
 * Both outcomes are ignored. A failed crash report is neither retried nor logged.
 */
internal class ReportCallback : f_2 {
    override fun onFailure(call: e_2, e: IOException) {}

    override fun onResponse(call: e_2, response: d0_2) {
    }
}
