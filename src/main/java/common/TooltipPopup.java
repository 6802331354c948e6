/*
 * The static pending and active fields are shared by every tooltip, so showing one hides whichever
 * was shown and cancels any delayed show. A hover move starts a delayed show through setPending, a
 * long press shows at once, and a hover exit hides.
 */
package common;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The tooltip of a view before API 26: a long press, or a hover that rests on the view, shows the
 * text in a popup below it. One tooltip shows at a time.
 */
public class TooltipPopup implements View.OnLongClickListener, View.OnHoverListener {
    /** The tooltip about to show after a hover. */
    public static TooltipPopup pending;
    /** The tooltip shown. */
    public static TooltipPopup active;

    public final View anchor;
    private final CharSequence text;
    /**
     * Each tooltip has one fixed Runnable, so removeCallbacks in setPending finds the exact one
     * that postDelayed posted.
     */
    private final Runnable showRunnable = this::show;
    private PopupWindow popup;

    /** Attaches the tooltip to the view. */
    public TooltipPopup(View anchor, CharSequence text) {
        this.anchor = anchor;
        this.text = text;
        // These calls replace any long-click and hover listeners the view already had.
        anchor.setOnLongClickListener(this);
        anchor.setOnHoverListener(this);
    }

    /** Makes popup the one about to show, or none, dropping the one pending before. */
    public static void setPending(TooltipPopup popup) {
        if (pending != null) {
            pending.anchor.removeCallbacks(pending.showRunnable);
        }
        pending = popup;
        if (popup != null) {
            // The delay is the long-press timeout, so a hover must rest that long before the
            // tooltip shows.
            popup.anchor.postDelayed(popup.showRunnable, ViewConfiguration.getLongPressTimeout());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        show();
        return true;
    }

    @Override
    public boolean onHover(View view, MotionEvent event) {
        // Skipped when this tooltip is showing or already pending, so further moves don't restart
        // the delay.
        if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE && active != this && pending != this) {
            setPending(this);
        } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            hide();
        }
        // Returning false leaves the hover event to the view's own handling.
        return false;
    }

    private void show() {
        if (active != null) {
            active.hide();
        }
        // A long press during the hover delay clears pending, so the delayed show doesn't run a
        // second time.
        if (pending == this) {
            setPending(null);
        }
        TextView content = new TextView(anchor.getContext());
        content.setText(text);
        content.setTextColor(Color.WHITE);
        content.setBackgroundColor(Color.DKGRAY);
        content.setPadding(16, 8, 16, 8);
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAsDropDown(anchor);
        active = this;
    }

    /** Hides the tooltip, and drops it when it is about to show. */
    public void hide() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        if (active == this) {
            active = null;
        }
        if (pending == this) {
            setPending(null);
        }
    }
}
