package com.skt.skaf.OA00412131;

import android.view.View;
import android.widget.Button;

/**
 * Wraps an existing Button so that its click listener fires at most once until setClickable is
 * called again. Tags, listeners and clickability go to the wrapped button, not to this view.
 */
public class DmcButton extends Button {

    private View.OnClickListener listener;
    /**
     * Cleared after the first click and reset only by setClickable when a wrapped button exists,
     * so repeated taps in between are swallowed.
     */
    private boolean canFireClick = true;

    private Button button;

    public DmcButton(Button button) {
        super(button.getContext());
        this.button = button;
    }

    @Override
    public void setTag(Object tags) {
        button.setTag(tags);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.listener = l;

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (canFireClick) {
                    listener.onClick(v);

                    canFireClick = false;
                }
            }
        });

    }

    @Override
    public void setClickable(boolean clickable) {

        if(button != null ) {
            button.setClickable(clickable);
            canFireClick = true;
        }
    }
}
