/*
 * Builds each fragment's view as a FrameLayout that holds the subclass layout under a shared
 * status layout, and pageState decides which of the two is seen. onCreateView inflates both views
 * and applies the stored state. onViewCreated then registers the fragment with EventBusUtils
 * before calling onViewReady, and onDestroyView unregisters it, so event delivery is tied to the
 * life of the view. Loading calls are passed on to the host activity when it implements
 * LoadingView.
 */
package com.frame.core.base.views.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.frame.core.base.R;
import com.frame.core.base.event.Event;
import com.frame.core.base.event.EventBusUtils;
import com.frame.core.base.views.BaseView;
import com.frame.core.base.views.LoadingView;

/**
 * Base of the app's fragments. getLayoutId is shown over a status view (picture and text); the page
 * state picks which one is seen: 2 the status view, 3 the content, 4 the status view as an error.
 * A tap on the status view goes to onEmptyClick, or onErrorClick in the error state.
 */
public abstract class AbsBaseFragment extends Fragment implements BaseView, EventBusUtils.Subscriber {

    /**
     * Any state other than STATE_CONTENT shows the status view; STATE_ERROR only changes which
     * click hook a tap on it reaches.
     */
    public static final int STATE_CONTENT = 3;
    public static final int STATE_ERROR = 4;
    /** Title style showing the title bar's left and right actions (titleTextLeft, titleTextRight). */
    public static final int TITLE_STYLE_ACTIONS = 3;

    private View contentView;
    private View statusView;
    /**
     * Kept in a field so setPageState can be called before the view exists; onCreateView applies
     * the stored value to the new views.
     */
    private int pageState = STATE_CONTENT;
    private int titleStyle;

    /**
     * Inflated into the content slot on each onCreateView.
     */
    protected abstract int getLayoutId();

    /**
     * Runs after the fragment is registered with EventBusUtils, and receives the wrapping
     * FrameLayout rather than the inflated getLayoutId layout.
     */
    protected abstract void onViewReady(Bundle savedInstanceState, View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        contentView = inflater.inflate(getLayoutId(), root, false);
        statusView = inflater.inflate(R.layout.layout_status, root, false);
        // Added in this order, so statusView is stacked above contentView and takes the taps while
        // it is visible.
        root.addView(contentView);
        root.addView(statusView);
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read at tap time, so a later setPageState picks the hook without
                // binding the listener again.
                if (pageState == STATE_ERROR) {
                    onErrorClick(v);
                } else {
                    onEmptyClick(v);
                }
            }
        });
        // Applies any state set before the view was built, for example a setPageState(STATE_ERROR)
        // called while the view was null.
        setPageState(pageState);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pairs with the unregister in onDestroyView, so a recreated view registers again rather
        // than twice.
        EventBusUtils.register(this);
        onViewReady(savedInstanceState, view);
    }

    @Override
    public void onDestroyView() {
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    /**
     * Before onCreateView, statusView is null and only the field is updated; the views change once
     * they exist.
     */
    public void setPageState(int state) {
        pageState = state;
        if (statusView != null) {
            statusView.setVisibility(state == STATE_CONTENT ? View.GONE : View.VISIBLE);
            contentView.setVisibility(state == STATE_CONTENT ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Looks up the image and text inside statusView, so it needs onCreateView to have run; the new
     * picture and text are set before the state switch shows them.
     */
    public void showStatusView(int state, int imageRes, String message) {
        ((ImageView) statusView.findViewById(R.id.status_image)).setImageResource(imageRes);
        ((TextView) statusView.findViewById(R.id.status_text)).setText(message);
        setPageState(state);
    }

    /**
     * Empty by default; subclasses override the hook they need.
     */
    protected void onEmptyClick(View v) {
    }

    protected void onErrorClick(View v) {
    }

    public void setTitleStyle(int style) {
        titleStyle = style;
    }

    /**
     * Shows the title bar's actions that the title style asks for.
     */
    protected void initTitle() {
        // Any style other than TITLE_STYLE_ACTIONS hides both actions, and an id missing from the
        // content layout is skipped.
        int visibility = titleStyle == TITLE_STYLE_ACTIONS ? View.VISIBLE : View.GONE;
        for (int id : new int[]{R.id.titleTextLeft, R.id.titleTextRight}) {
            View action = contentView.findViewById(id);
            if (action != null) action.setVisibility(visibility);
        }
    }

    /**
     * Ignores all events unless a subclass overrides it.
     */
    @Override
    public void onEvent(Event event) {
    }

    /**
     * The loading view is the hosting screen's.
     */
    @Override
    public void showLoading(String message) {
        // Does nothing when the fragment is detached (getActivity() is null) or when the host is
        // not a LoadingView.
        if (getActivity() instanceof LoadingView) ((LoadingView) getActivity()).showLoading(message);
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof LoadingView) ((LoadingView) getActivity()).hideLoading();
    }
}
