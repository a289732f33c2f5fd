/*
 * Sends one HTTPS request per call to request() on a new background thread and hands the response
 * body, or null on any failure, to a listener on the main thread. Callers set url and params
 * first, because post() reads them only when the thread runs. It then picks openGet or openPost by
 * method and reads the body only on status 200. Any method except "GET" goes through openPost and
 * is sent as POST.
 */
package kr.galberia.rawrapaccount

import android.os.Handler
import android.os.Looper
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.URL
import javax.net.ssl.HttpsURLConnection

open class HttpRequest(
    private val method: String = "POST",
    private val charset: String = "utf-8"
) {
    var url       = ""
    var params: Map<String, String>? = null

    /**
     * Joins entries as key=value pairs separated by &, inserting keys and values as given; {a=1,
     * b=2} gives "a=1&b=2", and an empty map gives an empty string.
     */
    private fun buildQuery(map: Map<String, String>): String {
        var q = ""
        for ((k, v) in map) { if (q.isNotEmpty()) q += "&"; q += "$k=$v" }
        return q
    }

    /**
     * With a null listener the request still runs, but its result is dropped.
     */
    fun request(listener: ((String?) -> Unit)?) {
        Thread {
            val r = post(url, method, charset, params)
            if (listener != null) {
                Handler(Looper.getMainLooper()).post { listener(r) }
            }
        }.start()
    }

    private fun post(
        address: String, method: String, charset: String, params: Map<String, String>?
    ): String? {
        try {
            // For GET, params are not sent at all. A plain http URL makes the HttpsURLConnection
            // cast throw, and the catch below turns that into null.
            val conn = if (method == "GET")
                openGet(address, charset)
            else
                openPost(address, charset, params?.let { buildQuery(it) })
            // Only status 200 yields a body. A null connection (POST body write failed), any other
            // code, or any exception, opening the connection included, all yield null.
            if (conn != null && conn.responseCode == 200) {
                val input    = conn.inputStream
                val sb       = StringBuffer()
                // This reader decodes with its default charset; the charset argument only sets the
                // Accept-Charset header.
                val reader   = InputStreamReader(input)
                val buffered = BufferedReader(reader)
                var ch: Int
                while (buffered.read().also { ch = it } != -1) sb.append(ch.toChar())
                reader.close(); buffered.close(); input.close()
                conn.disconnect()
                return sb.toString()
            }
        } catch (_: Exception) {}
        return null
    }

    private fun openGet(address: String, charset: String): HttpsURLConnection {
        val conn = URL(address).openConnection() as HttpsURLConnection
        conn.connectTimeout    = 30000
        conn.readTimeout       = 30000
        conn.defaultUseCaches  = false
        conn.doInput           = true
        conn.requestMethod     = "GET"
        conn.setRequestProperty("Accept-Charset", charset)
        conn.setRequestProperty("Content-Type",   "application/x-www-form-urlencoded")
        return conn
    }

    private fun openPost(address: String, charset: String, params: String?): HttpsURLConnection? {
        val conn = URL(address).openConnection() as HttpsURLConnection
        conn.connectTimeout    = 30000
        conn.readTimeout       = 30000
        conn.defaultUseCaches  = false
        conn.doInput           = true
        conn.doOutput          = true
        conn.useCaches         = false
        conn.requestMethod     = "POST"
        conn.setRequestProperty("Accept-Charset", charset)
        conn.setRequestProperty("Content-Type",   "application/x-www-form-urlencoded")
        // With null params no body is written. If the write fails, returning null makes post()
        // give up.
        if (params != null) {
            try {
                val output = DataOutputStream(conn.outputStream)
                val writer = OutputStreamWriter(output)
                writer.write(params)
                writer.close(); output.close()
            } catch (_: Exception) { return null }
        }
        return conn
    }
}
