// Stand-in for the AnimatedExpandableListView widget (the real library can't be had here): a small
// working replacement. An ExpandableListView whose adapter supplies children through
// getRealChildView/getRealChildrenCount; the "WithAnimation" calls expand and collapse at once,
// without an animation.
package com.idunnololz.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Expands the group; true if it was collapsed before (as expandGroup). */
    public boolean expandGroupWithAnimation(int groupPos) {
        return expandGroup(groupPos);
    }

    /** Collapses the group; true if it was expanded before (as collapseGroup). */
    public boolean collapseGroupWithAnimation(int groupPos) {
        return collapseGroup(groupPos);
    }

    /** Adapter base: subclasses give the children through the "Real" methods. */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition,
                                              boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
