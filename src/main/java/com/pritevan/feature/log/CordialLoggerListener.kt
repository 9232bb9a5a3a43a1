/*
 * Defines the contract for log sinks, with one method per level.
 */
package com.pritevan.feature.log

interface CordialLoggerListener {
    /**
     * Calls that omit the tag get this default, and CordialLoggerManager relies on it.
     */
    fun info(message: String, timestamp: String, tag: String = "CordialSdkLog")
    fun debug(message: String, timestamp: String, tag: String = "CordialSdkLog")
    fun error(message: String, timestamp: String, tag: String = "CordialSdkLog")
    fun warning(message: String, timestamp: String, tag: String = "CordialSdkLog")
}
