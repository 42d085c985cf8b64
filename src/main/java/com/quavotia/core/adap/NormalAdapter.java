/*
 * Lists Notice entries as item_board rows with date, title and contents. Only the row whose
 * position equals cur_index has its content block expanded, and -1 leaves every row collapsed. The
 * public List field must be assigned before the adapter is attached, since getCount reads its
 * size.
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

public class NormalAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mctx;
	public class ViewHolder {

		TextView tx1;
		TextView tx2;
		TextView time;
		LinearLayout rlay;
		LinearLayout rtitle;
		ImageView profile;
		Button add;
		Button report;
	}

	public ArrayList<Notice> List;
	public int cur_index = -1;

	public NormalAdapter(Context act) {
		mctx = act;

		mInflater = LayoutInflater.from(act);
	}

	public int getCount() {
		return List.size();
	}

	/**
	 * Returns the position itself rather than the Notice; read List directly to get the entry.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		if (convertView == null) {

			// Inflated with a null parent, so layout parameters on the XML root are not applied.
			convertView = mInflater.inflate(R.layout.item_board, null);

			holder = new ViewHolder();
			holder.rlay = (LinearLayout) convertView.findViewById(R.id.content);
			holder.rtitle = (LinearLayout) convertView.findViewById(R.id.titlelay);
			holder.tx1 = (TextView) convertView.findViewById(R.id.tx1);
			holder.tx2 = (TextView) convertView.findViewById(R.id.tx2);
			holder.time = (TextView) convertView.findViewById(R.id.date);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Visibility is set on every bind because a recycled row keeps the state of the row it
		// last showed.
		if (cur_index == position) {
			holder.rlay.setVisibility(View.VISIBLE);
		} else {
			holder.rlay.setVisibility(View.GONE);
		}





		holder.time.setText(List.get(position).getCredate());
		holder.tx1.setText(List.get(position).getTitle());
		holder.tx2.setText(List.get(position).getContents());

		return convertView;
	}

}
