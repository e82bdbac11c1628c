/*
 * A placeholder over a list. The constructor adds a centred spinner and a centred text once, and
 * setState switches between them. Loading shows only the spinner. Network and List show only the
 * text, holding the connection-error string or the empty-list string. A new view starts in
 * Loading, so a screen calls setState once its data or its error is known.
 */
package com.elberex.commonresources.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elberex.core.R;

/**
 * Stands in for a list that has nothing to show: loading, a network error, or an empty list.
 */
public class EmptyFrameView extends FrameLayout {

    public enum State { Loading, Network, List }

    private final ProgressBar progress;
    private final TextView text;
    private State state;

    public EmptyFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setState(State.Loading);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        progress.setVisibility(state == State.Loading ? VISIBLE : GONE);
        text.setVisibility(state == State.Loading ? GONE : VISIBLE);
        // The text is set even while it is hidden. A null state matches no case, so it shows the
        // empty-list text, like List.
        text.setText(state == State.Network ? R.string.common_internet_connect_error_alert_text : R.string.common_empty_list_text);
    }
}
