/*
 * Counts down once on the main looper and can be paused. start posts a runnable after
 * remainingTimeMs. stop cancels it, adds the elapsed time to the total run time and shrinks
 * remainingTimeMs, so a later start resumes with the time left. When the delay passes while
 * running, the timer stops itself before calling onFinish.
 */
package com.pritevan.feature.inappmessage.ui.banner

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

internal abstract class Timer(
    remainingTimeMs: Long,
) {
    abstract fun onFinish()

    var remainingTimeMs = remainingTimeMs

    private var running = false
    private var startedAt: Long = 0
    private var pausedRunTime: Long = 0

    private val handler = Handler(Looper.getMainLooper())
    private val tickRunnable = Runnable {
        onTimerTick(this)
    }

    private fun onTimerTick(timer: Timer) {
        // A tick that arrives after stop is ignored.
        if (timer.running) {
            timer.stop()
            timer.onFinish()
        }
    }

    fun getRunTime(): Long = if (running) {
        // Time since the current start plus the time of earlier runs.
        SystemClock.elapsedRealtime() + pausedRunTime - startedAt
    } else {
        pausedRunTime
    }

    fun start() {
        if (running) return
        running = true

        startedAt = SystemClock.elapsedRealtime()
        if (remainingTimeMs > 0) {
            handler.postDelayed(tickRunnable, remainingTimeMs)
        } else {
            // Zero or less fires on the next pass of the main looper.
            handler.post(tickRunnable)
        }
    }

    fun stop() {
        if (!running) return

        pausedRunTime += SystemClock.elapsedRealtime() - startedAt
        running = false
        handler.removeCallbacks(tickRunnable)
        // Floored at zero: 5000 ms remaining, stopped after 1200 ms, leaves 3800 ms.
        remainingTimeMs = maxOf(0, remainingTimeMs - (SystemClock.elapsedRealtime() - startedAt))
    }
}
