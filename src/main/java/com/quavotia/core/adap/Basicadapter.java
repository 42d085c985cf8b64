/*
 * Turns a public list of Notice objects into expandable rows. Each row shows a notice's title and
 * contents, and only the row whose position equals cur_index shows its content area. List has to
 * be assigned before the adapter is attached, because getCount reads its size directly. To expand
 * a different row, a caller changes cur_index and refreshes the list.
 */
package com.quavotia.core.adap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavotia.core.R;
import com.quavotia.core.item.Notice;

import java.util.ArrayList;

public class Basicadapter extends BaseAdapter{

    private Context mctx;
    private LayoutInflater mInflater;
    public ArrayList<Notice> List;
    /**
     * -1 matches no position, so at the start every row's content area is collapsed.
     */
    public int cur_index=-1;

    public Basicadapter(Context context) {
        this.mctx = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return List.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only when no recycled row is passed in. A recycled row
        // brings its holder back through its tag, so findViewById runs once per row view, not once
        // per bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_board, null);
            holder = new ViewHolder();
            holder.rlay = (LinearLayout) convertView.findViewById(R.id.content);
            holder.rtitle = (LinearLayout) convertView.findViewById(R.id.titlelay);
            holder.tx1 = (TextView) convertView.findViewById(R.id.tx1);
            holder.tx2 = (TextView) convertView.findViewById(R.id.tx2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // only the selected row shows its content
        if(cur_index==position){
            holder.rlay.setVisibility(View.VISIBLE);
        }else{
            // GONE is set explicitly because a recycled view may still be visible from the row
            // that was expanded before.
            holder.rlay.setVisibility(View.GONE);
        }
        holder.tx1.setText(List.get(position).getTitle());
        holder.tx2.setText(List.get(position).getContents());

        return convertView;
    }

    public class ViewHolder {
        Button add,report;
        LinearLayout rlay,rtitle;
        TextView tx1,tx2,time;
        ImageView profile;
    }

}
