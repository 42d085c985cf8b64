/*
 * Shows a list of entries fetched from a server and lets the user star favourites, which are saved
 * across launches. Call_Gosasung loads a page and Call_Gosasung_by_keyword runs a search; each
 * success callback turns every result row into a group holding one child and hands the shared
 * items list to ExampleAdapter. The "new" tab reloads page one, and the favourites tab rebuilds
 * items from favitems. Favourites are read from the "gosalist" preference in onCreateView and
 * written back in full on each star click. The adapter must exist before the first loadData,
 * because the callback calls adapter.setData.
 */
package com.quavotia.core.fra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.quavotia.core.R;
import com.quavotia.core.act.SearchWebActivity;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.GosaList;
import com.quavotia.core.item.Gosa_item;
import com.quavotia.core.net.Call_Gosasung;
import com.quavotia.core.net.Call_Gosasung_by_keyword;
import com.google.gson.Gson;
import com.idunnololz.widgets.AnimatedExpandableListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * The network callbacks, the two tab listeners and the adapter all read and change the same two
 * lists: items for the rows on screen and favitems for the starred children.
 */
public class GosaFragment extends Fragment {
    private CardView cardView;

    public TextView tx_sex, tx_age, tx_pic, tx_country;
    protected Handler handler;
    /**
     * The filter fields are filled from the result extras in onActivityResult; mcountry first gets
     * the locale's country code in onCreateView.
     */
    public String msex = "";
    public String mage = "";
    public String mpic = "";
    public String mcountry = "";
    public String minsta = "";
    AnimatedExpandableListView expandableLayoutListView;
    TinyDB tinydb;
    public ArrayList<String> list_isoCodes = new ArrayList<>();
    public ArrayList<String> list_isoNames = new ArrayList<>();
    List<GroupItem> items = new ArrayList<GroupItem>();
    private ExampleAdapter adapter;
    JSONArray jarru = null;
    /**
     * Position of the group that is open now, or -1 when none is open; the group click listener
     * uses it to close the old group when a new one opens.
     */
    int prevextendpos = -1;
    private final String[] array = {"Hello", "World", "Android", "is", "Awesome",
            "World", "Android", "is", "Awesome",
            "World", "Android", "is", "Awesome",
            "World", "Android", "is", "Awesome"
    };
    /**
     * Passed as perpage when onActivityResult reloads, though loadData does not pass it on to the
     * request.
     */
    int loadcnt = 10;

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The buffer is sized from available() and filled by a single read call, so the string holds
     * what that one read returned, decoded with the platform default charset.
     */
    public static String AssetJSONFile(String filename, Context context) throws IOException {
        AssetManager manager = context.getAssets();
        InputStream file = manager.open(filename);
        byte[] formArray = new byte[file.available()];
        file.read(formArray);
        file.close();

        return new String(formArray);
    }


    /**
     * Filled from the saved preference in onCreateView, then changed by star clicks; the
     * favourites tab draws its rows from it, and every child row compares its title against it to
     * set its star.
     */
    ArrayList<ChildItem> favitems = new ArrayList<>();

    /**
     * Sends "1" and the keyword to the search request. On a null result, or when success is not 1,
     * items and the list stay as they were. For example, three result rows give three groups.
     */
    public void loadlist_keyword(String keyword) {
        Call_Gosasung_by_keyword.getInstance(getContext())
                .request(new Call_Gosasung_by_keyword.Call_gosaListener() {
                    public void onCallGosaLoaded(GosaList gl) {

                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (gl != null && gl.getSuccess() == 1) {
                                    items.clear();
                                    // Unlike loadData, this clears items first, so a keyword
                                    // search replaces the current list.
                                    for (int i = 0; i < gl.getResultarry().size(); i++) {
                                        GroupItem group = new GroupItem();
                                        group.title = gl.getResultarry().get(i).getGosa();
                                        // The loop runs only for j = 0, so each group gets exactly
                                        // one child: the group title and the child origin come
                                        // from getGosa, the child title from getGosak, and the
                                        // hint from getDesc.
                                        for (int j = 0; j < 1; j++) {
                                            ChildItem child = new ChildItem();
                                            child.title = gl.getResultarry().get(i).getGosak();
                                            child.origin = gl.getResultarry().get(i).getGosa();
                                            child.hint = gl.getResultarry().get(i).getDesc();
                                            group.items.add(child);
                                        }
                                        items.add(group);
                                    }
                                    // setData keeps a reference to the fragment's own items list
                                    // rather than a copy, so a later items.clear() also empties
                                    // the adapter's data; setting the adapter again redraws the
                                    // list.
                                    adapter.setData(items);
                                    expandableLayoutListView.setAdapter(adapter);
                                }
                            }
                        });
                    }
                }, "1", "", "", keyword);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_gosa, container, false);
        Locale locale = getResources().getConfiguration().locale;
        String displayCountry = locale.getDisplayCountry();
        // Start with the device locale's country code until a filter result replaces it.
        mcountry = locale.getCountry();


        adapter = new ExampleAdapter(getContext());

        // Loads the first page as soon as the view is built.
        loadData(1, 1, true);


        expandableLayoutListView = (AnimatedExpandableListView) v.findViewById(R.id.listView);

        // Clears the default expand arrow.
        expandableLayoutListView.setGroupIndicator(null);
        expandableLayoutListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Log.e("", " prevextendpos " + prevextendpos);
                Log.e("", " groupPosition " + groupPosition);
                // Example: group 2 is open (prevextendpos 2) and group 5 is tapped, so 5 expands,
                // 2 collapses and prevextendpos becomes 5; tapping 5 again collapses it and resets
                // prevextendpos to -1.
                if (expandableLayoutListView.isGroupExpanded(groupPosition)) {
                    prevextendpos = -1;
                    expandableLayoutListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    expandableLayoutListView.expandGroupWithAnimation(groupPosition);
                    // keep only one group open at a time
                    if (prevextendpos >= 0) {
                        expandableLayoutListView.collapseGroupWithAnimation(prevextendpos);
                    }
                    prevextendpos = groupPosition;
                }

                // Returning true consumes the click, so the list's own expand or collapse does not
                // also run alongside the animated one.
                return true;
            }
        });
        tinydb = new TinyDB(getContext());


        Gson gson = new Gson();


        // favourites are stored as JSON strings joined by a separator
        String str = Config.getPreference(getContext(), "gosalist");
        // Each piece is one ChildItem as JSON, written by the star listener; an empty preference
        // splits into no pieces, so favitems stays empty.
        ArrayList<String> goodfaves = new ArrayList<>(Arrays.asList(TextUtils.split(str, "‚‗‚")));
        Log.e("", "str " + str);
        Log.e("", "str " + goodfaves);
        for (String js : goodfaves) {
            // Gson matches the title, origin and hint fields by name, the same names toJson writes
            // when a star is toggled.
            ChildItem favourite = gson.fromJson(js, ChildItem.class);

            favitems.add(favourite);
        }


        TextView tx_fav = v.findViewById(R.id.tx_fav);
        TextView tx_new = v.findViewById(R.id.tx_new);
        // The "new" tab clears items before loadData because loadData only appends; the text
        // colours mark which tab is active.
        tx_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.clear();
                tx_new.setTextColor(Color.parseColor("#000000"));
                tx_fav.setTextColor(Color.parseColor("#cccccc"));
                loadData(1, 1, true);
            }
        });
        // Builds groups with the same one-child shape as network rows, so the adapter draws
        // favourites the same way; the children are copies, but star matching goes by title, so a
        // copy still finds its favourite.
        tx_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.clear();
                tx_fav.setTextColor(Color.parseColor("#000000"));
                tx_new.setTextColor(Color.parseColor("#cccccc"));
                for (int i = 0; i < favitems.size(); i++) {
                    GroupItem group = new GroupItem();
                    group.title = favitems.get(i).origin;
                    for (int j = 0; j < 1; j++) {
                        ChildItem child = new ChildItem();
                        child.title = favitems.get(i).title;
                        child.origin = favitems.get(i).origin;
                        child.hint = favitems.get(i).hint;
                        group.items.add(child);
                    }
                    items.add(group);
                }
                adapter.setData(items);
                expandableLayoutListView.setAdapter(adapter);
            }
        });
        return v;
    }

    private GridLayoutManager mLayoutManager;
    private List<Gosa_item> gosaItems;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gosaItems = new ArrayList<>();
        mLayoutManager = new GridLayoutManager(getContext(), 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("", "requestCode " + requestCode);
        Log.e("", "resultCode " + resultCode);
        // Only request code 90 is handled; any other code falls through the switch with no effect.
        switch (requestCode) {
            case 90:
                // When the user cancels, the filter fields and labels are kept as they were.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                Bundle extras = data.getExtras();
                String result = extras.getString("param_result");

                mage = extras.getString("mage");
                msex = extras.getString("msex");

                mcountry = extras.getString("nationCode");
                mpic = extras.getString("mpic");
                String txcountry = extras.getString("txcountry");
                String txsex = extras.getString("txsex");
                String txage = extras.getString("txage");
                String txpic = extras.getString("txpic");
                tx_country.setText(txcountry);
                // The slash prefixes make the four labels read as one slash-separated line after
                // the country name.
                tx_sex.setText("/" + txsex);
                tx_age.setText("/" + txage);
                tx_pic.setText("/" + txpic);
                // The new filter values are stored in fields, but the idioms request takes no
                // filter, so loadData does not pass them on. loadData appends, so items is
                // cleared first, as the "new" tab does, and the first page is loaded again.
                items.clear();
                loadData(1, loadcnt, true);
                break;
        }
    }

    /**
     * pg is sent as the page; perpage and appendflag are not forwarded, as the request takes a page
     * only. Every call appends its rows to items.
     */
    public void loadData(int pg, int perpage, boolean appendflag) {
        // Returns before the request when the fragment is not attached, because getContext would
        // have no context to give.
        if (getActivity() == null) {
            return;
        }

        Call_Gosasung.getInstance(getContext())
                .request(new Call_Gosasung.Call_gosaListener() {
                    // The callback may arrive off the main thread, so list and adapter updates are
                    // posted to the UI thread. It can also come after the fragment is detached,
                    // when there is no activity to post to.
                    public void onCallGosaLoaded(GosaList gl) {
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (gl != null && gl.getSuccess() == 1) {
                                    // Rows are appended to items without clearing, so callers
                                    // that want a fresh list clear it first, as the "new" tab does.
                                    for (int i = 0; i < gl.getResultarry().size(); i++) {
                                        GroupItem group = new GroupItem();
                                        group.title = gl.getResultarry().get(i).getGosa();
                                        for (int j = 0; j < 1; j++) {
                                            ChildItem child = new ChildItem();
                                            child.title = gl.getResultarry().get(i).getGosak();
                                            child.origin = gl.getResultarry().get(i).getGosa();
                                            child.hint = gl.getResultarry().get(i).getDesc();
                                            group.items.add(child);
                                        }
                                        items.add(group);
                                    }
                                    adapter.setData(items);
                                    expandableLayoutListView.setAdapter(adapter);
                                }
                            }
                        });

                    }
                }, "" + pg, "", "");

    }


    /**
     * One row of the expandable list: title is drawn by getGroupView, and items holds its
     * children, one per row in the loaders shown here.
     */
    private static class GroupItem {
        String imagepath;
        String title;
        List<ChildItem> items = new ArrayList<ChildItem>();
    }

    /**
     * title is the displayed text and also the favourite key, origin is the keyword sent to the
     * web search, and hint is the description. Gson stores these field names in the preference, so
     * renaming a field stops saved favourites from filling it.
     */
    private static class ChildItem {
        String title;
        String origin;
        String hint;
    }

    /**
     * The holder is kept in the row view's tag, so a recycled row skips the findViewById lookups.
     */
    private static class ChildHolder {
        TextView title;
        TextView hint;
        ImageView search, star;
    }

    private static class GroupHolder {
        TextView title;
        ImageView profile;
    }

    /**
     * Reads whatever list setData last gave it; getRealChildView and getRealChildrenCount are the
     * animated list's versions of the usual child methods.
     */
    private class ExampleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        private LayoutInflater inflater;

        /**
         * After setData this is the same list object as the fragment's items field.
         */
        private List<GroupItem> items;

        public ExampleAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setData(List<GroupItem> items) {
            this.items = items;
        }

        @Override
        public ChildItem getChild(int groupPosition, int childPosition) {
            return items.get(groupPosition).items.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            final ChildItem item = getChild(groupPosition, childPosition);
            // A fresh view is inflated and its holder stored in the tag; a recycled view returns
            // its holder from the tag.
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = inflater.inflate(R.layout.list_item, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.hint = (TextView) convertView.findViewById(R.id.desc);
                holder.search = (ImageView) convertView.findViewById(R.id.search);
                holder.star = (ImageView) convertView.findViewById(R.id.star);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            holder.title.setText(item.title);

            // Favourites are matched by title alone, so two items with the same title share one
            // star state. A recycled row starts off; the loop stops at the first match, leaving the
            // star on.
            holder.star.setImageResource(R.drawable.staroff);
            for (int i = 0; i < favitems.size(); i++) {
                if (favitems.get(i).title.equals(item.title)) {
                    holder.star.setImageResource(R.drawable.staron);
                    break;
                } else {
                    holder.star.setImageResource(R.drawable.staroff);
                }
            }
            holder.hint.setText(item.hint);
            // The listener is set again on every bind, so a recycled row opens the search for the
            // item it shows now rather than an older one.
            holder.search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("", "title ??>>" + item.title);
                    Log.e("", "title ??>>" + item.origin);
                    Intent in = new Intent(getActivity(), SearchWebActivity.class);
                    in.putExtra("KEYWORD", item.origin);
                    startActivity(in);
                }
            });
            // The listener below captures this final copy of the holder, so the click can change
            // this row's star.
            ChildHolder finalHolder = holder;
            holder.star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the first favourite with the same title; if none is found, adds this
                    // item. Example: with favitems [A, B], tapping B's star leaves [A] and turns
                    // the star off, and tapping C's then gives [A, C] with the star on.
                    boolean finded = false;
                    for (int i = 0; i < favitems.size(); i++) {
                        if (favitems.get(i).title.equals(item.title)) {
                            finded = true;
                            favitems.remove(i);
                            finalHolder.star.setImageResource(R.drawable.staroff);
                            break;
                        }
                    }
                    if(!finded){
                        favitems.add(item);
                        finalHolder.star.setImageResource(R.drawable.staron);
                    }
                    // The whole favourites list is rewritten each time: every item becomes JSON,
                    // joined with the same separator that onCreateView splits on, under the same
                    // "gosalist" key.
                    Gson gson = new Gson();
                    ArrayList<String> strings = new ArrayList<String>();
                    for(int k=0;k<favitems.size();k++){
                        strings.add(gson.toJson(favitems.get(k)));
                    }
                    String[] favouriteArray = strings.toArray(new String[strings.size()]);
                    Config.setPreference(getContext(), "gosalist", TextUtils.join("‚‗‚", favouriteArray));
                }
            });

            return convertView;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // Each group built in this class has exactly one child, so this is 1 for every row.
            return items.get(groupPosition).items.size();
        }

        @Override
        public GroupItem getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group and child ids are simply their positions.
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final GroupHolder holder;
            GroupItem item = getGroup(groupPosition);
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = inflater.inflate(R.layout.group_item, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.textTitle);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            // The group header shows the same text that the child carries as its origin.
            holder.title.setText(item.title);


            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }
}
