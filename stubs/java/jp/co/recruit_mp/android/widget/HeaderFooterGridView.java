// Stand-in for the HeaderFooterGridView widget (the real library can't be had here): a small
// working replacement. A GridView that shows the views given to addFooterView below its items:
// setAdapter wraps the adapter so that the last row of items is filled up with empty cells and
// each footer gets a row of its own, drawn across the whole width of the grid.
package jp.co.recruit_mp.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HeaderFooterGridView extends GridView {
    private final List<FooterCell> footers = new ArrayList<>();
    private FooterAdapter wrapper;
    private int measuredColumns = 1;

    public HeaderFooterGridView(Context context) {
        super(context);
    }

    public HeaderFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderFooterGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds a view shown in a full-width row below the items (before or after setAdapter). */
    public void addFooterView(View view) {
        // This stub keeps only footers; the library's grid also takes header views shown above the
        // items.
        footers.add(new FooterCell(getContext(), view));
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (wrapper != null) {
            wrapper.release();
        }
        wrapper = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(wrapper);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The wrapper's count depends on the column count, which GridView works out here.
        int columns = columns();
        if (columns != measuredColumns) {
            measuredColumns = columns;
            if (wrapper != null) {
                wrapper.notifyDataSetChanged();
            }
        }
    }

    private int columns() {
        int columns = getNumColumns();
        return columns > 0 ? columns : 1;
    }

    /** The adapter given to GridView: the items, empty cells up to a full row, then footer rows. */
    private final class FooterAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter inner;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                FooterAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                FooterAdapter.this.notifyDataSetInvalidated();
            }
        };

        FooterAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(observer);
        }

        void release() {
            inner.unregisterDataSetObserver(observer);
        }

        /** Cells taken by the items, rounded up to whole rows. */
        private int itemCells() {
            int columns = columns();
            return (inner.getCount() + columns - 1) / columns * columns;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return inner;
        }

        @Override
        public int getCount() {
            return itemCells() + footers.size() * columns();
        }

        @Override
        public boolean isEmpty() {
            return inner.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < inner.getCount() && inner.isEnabled(position);
        }

        @Override
        public Object getItem(int position) {
            return position < inner.getCount() ? inner.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < inner.getCount() ? inner.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Empty cells and footers are never recycled into item positions.
            return position < inner.getCount() ? inner.getItemViewType(position)
                    : ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < inner.getCount()) {
                return inner.getView(position, convertView, parent);
            }
            int columns = columns();
            int cells = itemCells();
            if (position >= cells && (position - cells) % columns == 0) {
                return footers.get((position - cells) / columns);
            }
            return new Filler(getContext(), position);
        }
    }

    /** Holds a footer view; measured as wide as a whole row and centred in the grid. */
    private final class FooterCell extends FrameLayout {
        FooterCell(Context context, View footer) {
            super(context);
            setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            if (footer.getLayoutParams() == null) {
                addView(footer, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            } else {
                addView(footer);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // GridView gives one column's width; take the width of the whole row instead.
            int columns = columns();
            int rowWidth = columns * MeasureSpec.getSize(widthMeasureSpec)
                    + (columns - 1) * getHorizontalSpacing();
            super.onMeasure(MeasureSpec.makeMeasureSpec(rowWidth, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // GridView places this cell where column 0 is (shifted by its gravity); centre the
            // row-wide cell in the grid instead.
            HeaderFooterGridView grid = HeaderFooterGridView.this;
            int inner = grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            setTranslationX(grid.getPaddingLeft() + (inner - (right - left)) / 2f - left);
        }
    }

    /** An empty cell; as tall as the cells before it in its row, so the next row starts below. */
    private final class Filler extends View {
        private final int position;

        Filler(Context context, int position) {
            super(context);
            this.position = position;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                int index = group.indexOfChild(this);
                int column = position % columns();
                for (int i = index - 1; i >= 0 && i >= index - column; i--) {
                    height = Math.max(height, group.getChildAt(i).getMeasuredHeight());
                }
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }
}
