/*
 * Starts the server in stubs/CordialStandIn.java as a separate Java process on first use and makes
 * its routes callable from tests. The URL is kept as a system property, so later tests in the same
 * JVM reuse the running server; reset, revokeTokens and state call the server's own routes.
 */
package com.pritevan.testing

import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * The stand-in backend (stubs/CordialStandIn.java), started once per test JVM.
 */
object StandIn {
    /**
     * Read from the system property when it is set, and only otherwise is the server started, so
     * one process serves the whole JVM.
     */
    val url: String by lazy { System.getProperty(URL_PROPERTY) ?: start() }

    private fun start(): String {
        val java = File(System.getProperty("java.home"), "bin/java").path
        // Port 0 lets the server pick a free port, which it prints once it is listening.
        val process = ProcessBuilder(java, "stubs/CordialStandIn.java", "0")
            .directory(File(System.getProperty("basedir") ?: "."))
            .redirectErrorStream(true)
            .start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        // Blocks until the server prints its first line, which it does once it is listening, so
        // url is ready when start returns.
        val line = process.inputStream.bufferedReader().readLine()
            ?: error("The stand-in did not start")
        val started = Regex("http://\\S+").find(line)?.value ?: error("The stand-in said: $line")
        System.setProperty(URL_PROPERTY, started)
        return started
    }

    fun reset() = call("POST", "/_standin/reset")

    fun revokeTokens() = call("POST", "/_standin/revoke-tokens")

    /** Everything the stand-in holds, by kind. */
    fun state(): JSONObject = JSONObject(call("GET", "/_standin/state"))

    fun call(method: String, path: String, body: String? = null): String {
        val connection = URL(url + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // A status of 400 or more answers on the error stream, so error bodies are returned too;
        // with no body at all the result is an empty string.
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return stream?.bufferedReader()?.readText() ?: ""
    }

    const val URL_PROPERTY = "cordial.eventsStreamUrl"
}
