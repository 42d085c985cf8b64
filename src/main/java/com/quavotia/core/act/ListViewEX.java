/*
 * A ListView that, while open (the default), measures itself at the height of all its rows and
 * writes that height into its layout params; when closed, it measures normally.
 */
package com.quavotia.core.act;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewEX extends ListView {
    /**
     * Starts as true, so the expanded measuring applies until setOpened(false) is called. Changing
     * the flag does not request a new layout by itself.
     */
    boolean open = true;


    public ListViewEX(Context context) {
        super(context);
    }

    public ListViewEX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewEX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public boolean isOpened() {
        return open;
    }

    public void setOpened(boolean open) {
        this.open = open;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isOpened()) {
            // measure with a huge AT_MOST height so every row is laid out, then take that height
            int expandSpec = MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 7, MeasureSpec.AT_MOST);
            // Integer.MAX_VALUE >> 7 is 16,777,215, which fits in the size bits of a MeasureSpec
            // next to the mode bits.
            super.onMeasure(widthMeasureSpec, expandSpec);
            android.view.ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        }
    }
}
