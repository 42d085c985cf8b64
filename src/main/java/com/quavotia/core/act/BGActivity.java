/*
 * Shows the backgrounds listed in Config.rainbow as a grid of cropped tiles and returns the tapped
 * one to the screen that started it. The adapter's positions match indexes into Config.rainbow one
 * for one, so the grid position can be sent back as the result with no lookup. Leaving through the
 * toolbar's back arrow finishes without setting a result, which reaches the caller as
 * RESULT_CANCELED.
 */
package com.quavotia.core.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quavotia.core.R;
import com.quavotia.core.app.Config;

/**
 * Background picker for PostActivity. It shows every Config.rainbow background in a grid, and a
 * tap returns RESULT_OK with the position as the int extra "selected".
 */
public class BGActivity extends AppCompatActivity {

    private Toolbar toolbar;
    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // setSupportActionBar must come before the getSupportActionBar calls below, which
        // otherwise have no action bar to return.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setTitle("배경선택");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(new BGAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the index into Config.rainbow that PostActivity reads back.
                Intent data = new Intent();
                data.putExtra("selected", position);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Hands out one ImageView per background; the cell height is fixed in dp and the width follows
     * the grid column.
     */
    private class BGAdapter extends BaseAdapter {
        private Context mctx;
        private int size;

        public BGAdapter(Context context) {
            mctx = context;
            // 100 dp in pixels for this screen; at a density of 3.0 that is 300 px, the height of
            // every tile.
            size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                    context.getResources().getDisplayMetrics());
        }

        @Override
        public int getCount() {
            return Config.rainbow.length;
        }

        @Override
        public Object getItem(int position) {
            return Config.rainbow[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView == null) {
                imageView = new ImageView(mctx);
                // AbsListView.LayoutParams because the parent is the GridView; MATCH_PARENT fills
                // the column width.
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView = (ImageView) convertView;
            }
            // Set on new and recycled views alike, since a recycled view still shows the
            // background of the row it came from.
            imageView.setImageResource(Config.rainbow[position]);
            return imageView;
        }
    }
}
