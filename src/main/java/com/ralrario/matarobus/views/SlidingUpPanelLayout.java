/*
 * expandPane, collapsePane, showPane and hidePane all go through setPanelState. That method stores
 * the two flags, sets the panel's visibility, requests a new layout and tells the listener.
 * onMeasure then sizes the panel from the expanded flag, and onLayout pins it to the bottom edge,
 * so a state change jumps at once with no animation. The panel is always child 1 and the content
 * is child 0.
 */
package com.ralrario.matarobus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout of two children: the first fills it, the second is a panel that slides over the first
 * from the bottom. Collapsed, the panel shows its minHeight; expanded, it covers the whole layout;
 * hidden, it is out of sight.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    private boolean expanded;
    private boolean hidden;
    private PanelSlideListener panelSlideListener;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        panelSlideListener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expandPane() {
        setPanelState(true, false);
    }

    public void collapsePane() {
        // Keeps the current hidden flag, so collapsing a hidden panel leaves it hidden; showPane
        // is the call that brings it back.
        setPanelState(false, hidden);
    }

    public void showPane() {
        setPanelState(false, false);
    }

    public void hidePane() {
        setPanelState(false, true);
    }

    private View getPanel() {
        return getChildAt(1);
    }

    private void setPanelState(boolean expanded, boolean hidden) {
        this.expanded = expanded;
        this.hidden = hidden;
        View panel = getPanel();
        panel.setVisibility(hidden ? GONE : VISIBLE);
        // Needed because onMeasure reads the expanded flag; without it, the panel keeps its old
        // height until something else triggers a layout.
        requestLayout();
        if (panelSlideListener != null) {
            // The offset is only ever 1 or 0, and hiding the panel also reports a collapse.
            panelSlideListener.onPanelSlide(panel, expanded ? 1f : 0f);
            if (expanded) {
                panelSlideListener.onPanelExpanded(panel);
            } else {
                panelSlideListener.onPanelCollapsed(panel);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // For a height of 1000 and a panel minimum height of 120, the panel gets 120 when
        // collapsed and 1000 when expanded. The spec sizes are used whatever their mode.
        int panelHeight = expanded ? height : Math.min(height, getPanel().getMinimumHeight());
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        getPanel().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(panelHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        getChildAt(0).layout(0, 0, r - l, b - t);
        View panel = getPanel();
        // Aligned to the bottom: with a height of 1000 and a panel of 120, the panel spans 880 to
        // 1000.
        panel.layout(0, b - t - panel.getMeasuredHeight(), r - l, b - t);
    }

    public interface PanelSlideListener {
        public void onPanelSlide(View panel, float slideOffset);

        public void onPanelCollapsed(View panel);

        public void onPanelExpanded(View panel);

        public void onPanelAnchored(View panel);
    }
}
