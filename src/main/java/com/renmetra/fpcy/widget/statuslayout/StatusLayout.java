/*
 * Wraps an existing view in a new FrameLayout placed in the same slot of its parent, with a status
 * panel stacked above it. The chained setters store a picture and a text for the status case and
 * for the error case. showStatus, showError and showContent switch visibility between the panel
 * and the content. The wrapping happens when of is called, so a second of on the same view nests a
 * second frame inside the first.
 */
package com.renmetra.fpcy.widget.statuslayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmetra.fpcy.R;

/**
 * Puts a status panel (picture, text, retry button) over a view of a screen. showStatus and
 * showError show the panel in place of the view, each with its own picture and text (the error
 * one with the retry button); showContent shows the view again.
 */
public class StatusLayout {

    private final View content;
    private final View panel;
    private final ImageView image;
    private final TextView text;
    private final TextView retry;
    /**
     * These stay 0 and null until their setters run.
     */
    private int statusImage;
    private String statusText;
    private int errorImage;
    private String errorText;

    private StatusLayout(View content) {
        this.content = content;
        // content must already have a parent, because the cast and indexOfChild depend on it.
        ViewGroup parent = (ViewGroup) content.getParent();
        FrameLayout frame = new FrameLayout(content.getContext());
        // The index and layout params are read before removal, so the frame takes the exact slot
        // and size; for example, a view at index 1 of a LinearLayout with a weight keeps index 1,
        // and the weight moves to the frame.
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeView(content);
        // Inside the frame the view fills the whole frame, since the frame now carries the old
        // size.
        frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        panel = LayoutInflater.from(content.getContext()).inflate(R.layout.layout_status, frame, false);
        // Hidden until a show call, so wrapping does not change what is on screen.
        panel.setVisibility(View.GONE);
        frame.addView(panel);
        parent.addView(frame, index, params);
        image = panel.findViewById(R.id.status_image);
        text = panel.findViewById(R.id.status_text);
        retry = panel.findViewById(R.id.status_retry);
    }

    public static StatusLayout of(View content) {
        return new StatusLayout(content);
    }

    public StatusLayout setStatusImage(int res) {
        statusImage = res;
        return this;
    }

    public StatusLayout setStatusText(String text) {
        statusText = text;
        return this;
    }

    public StatusLayout setErrorImage(int res) {
        errorImage = res;
        return this;
    }

    public StatusLayout setErrorText(String text) {
        errorText = text;
        return this;
    }

    public StatusLayout setRetryText(String text) {
        retry.setText(text);
        return this;
    }

    public StatusLayout setOnRetryClickListener(View.OnClickListener listener) {
        retry.setOnClickListener(listener);
        return this;
    }

    public void showStatus() {
        show(statusImage, statusText, false);
    }

    public void showError() {
        show(errorImage, errorText, true);
    }

    public void showContent() {
        panel.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    private void show(int imageRes, String message, boolean withRetry) {
        image.setImageResource(imageRes);
        text.setText(message);
        // The retry button is shown only for errors and only once a listener is set, so showError
        // without setOnRetryClickListener keeps it hidden.
        retry.setVisibility(withRetry && retry.hasOnClickListeners() ? View.VISIBLE : View.GONE);
        // The content is set to GONE rather than left under the panel, so it takes no taps or
        // space while the panel is up.
        content.setVisibility(View.GONE);
        panel.setVisibility(View.VISIBLE);
    }
}
