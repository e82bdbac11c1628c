/*
 * Every event goes to every registered listener, and each listener filters by type itself.
 * Delivery is always posted to the main looper, so it runs later even when fired from the main
 * thread. The copy-on-write list lets listeners register during a dispatch.
 */
package com.elberex.core.events

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands the app's events to the listeners registered for them, on the main thread.
 */
class AppEventBus {

    private val listeners = CopyOnWriteArrayList<(Any) -> Unit>()

    fun register(listener: (Any) -> Unit) {
        listeners += listener
    }

    fun fireEventOnUiThread(event: Any) {
        Handler(Looper.getMainLooper()).post { listeners.forEach { it(event) } }
    }
}
