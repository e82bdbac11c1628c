/*
 * Each text change restarts one delayed task on the main looper. The task reads text when it runs,
 * so only the latest text reaches onQueryDebounce. Submit cancels the pending task and runs it at
 * once on the calling thread. For example, typing "ab" and then submitting within 300 ms calls
 * onQueryDebounce once, with the submitted text.
 */
package com.elberex.core.view

import android.os.Handler
import android.os.Looper
import androidx.appcompat.widget.SearchView

/**
 * Hands on the search text once it has stayed the same for [delay] ms, or at once when submitted.
 */
abstract class DebouncedQueryTextListener(private val delay: Long = 300) : SearchView.OnQueryTextListener {

    private val handler = Handler(Looper.getMainLooper())
    private var text = ""
    private val debounce = Runnable { onQueryDebounce(text) }

    abstract fun onQueryDebounce(text: String)

    override fun onQueryTextChange(newText: String): Boolean {
        text = newText
        handler.removeCallbacks(debounce)
        handler.postDelayed(debounce, delay)
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        text = query
        handler.removeCallbacks(debounce)
        debounce.run()
        return true
    }
}
