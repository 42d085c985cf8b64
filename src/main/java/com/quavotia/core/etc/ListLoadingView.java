package com.quavotia.core.etc;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Footer for the paged grids: a small spinner shown while the next page loads.
 */
public class ListLoadingView extends LinearLayout {

    private ProgressBar progressBar;

    public ListLoadingView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // 12 dp on each side, e.g. 36 px at density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Hidden until a page after the first is requested.
        switchVisible(false);
    }

    /**
     * The footer keeps its place in the grid; only the spinner is shown or hidden.
     */
    public void switchVisible(boolean visible) {
        // GONE frees the spinner's space. A hidden footer is then only its padding, 24 dp high.
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
