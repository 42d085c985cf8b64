package com.quavotia.core.act;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quavotia.core.R;
import com.quavotia.core.adap.NormalAdapter;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.NoticeList;
import com.quavotia.core.net.Call_Notice;

/**
 * Notice list opened from the settings screen. A tap opens that notice's content in its row and
 * closes the one that was open; a second tap on the same row closes it.
 */
public class BoardActivity extends AppCompatActivity implements Call_Notice.Call_Notice_Listener {

    private Toolbar toolbar;
    ListView listView;
    NormalAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setTitle("공지사항");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        listView = (ListView) findViewById(R.id.listview);
        // The adapter is created here but attached to the list only in Call_NoticeLoaded.
        adapter = new NormalAdapter(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row at cur_index shows its content; -1 keeps every row closed.
                if (adapter.cur_index == position) {
                    adapter.cur_index = -1;
                } else {
                    adapter.cur_index = position;
                }
                // This redraws both the row just opened and the row that was open before, so the
                // old one closes.
                adapter.notifyDataSetChanged();
            }
        });

        Call_Notice.getInstance(this).request(this, Config.apptype);
    }

    @Override
    public void Call_NoticeLoaded(final NoticeList ritem) {
        // The list and adapter are touched only inside runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter is set only once its List is assigned, because getCount reads it.
                if (ritem != null && ritem.getResultarry() != null) {
                    adapter.List = ritem.getResultarry();
                    // A null result or a null array leaves the list without an adapter, so the
                    // screen stays empty.
                    listView.setAdapter(adapter);
                }
            }
        });
    }
}
