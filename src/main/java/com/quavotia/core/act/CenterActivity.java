/*
 * Main screen of the app: a toolbar with an options menu, and a ViewPager of three fragments whose
 * tabs are drawn by a TabLayout. setupViewPager fills the pager's adapter first, and the TabLayout
 * is then bound to the pager and takes its tab labels from the adapter's page titles. The menu
 * items either open another screen directly or, for the profile, pass the user's stored id,
 * nickname, photo and intro from Config preferences as extras.
 */
package com.quavotia.core.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavotia.core.R;
import com.quavotia.core.app.Config;
import com.quavotia.core.fra.GosaFragment;
import com.quavotia.core.fra.MyungFragment;
import com.quavotia.core.fra.ShortFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: a toolbar, and three tabs (quotes, short quotes, idioms) over a ViewPager. The
 * options menu opens the write screen, the user's own profile and the settings.
 */
public class CenterActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // The toolbar must be made the action bar before getSupportActionBar is used on the next
        // line.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        // Bound after the adapter is set, so the tabs are built from its three pages at once, in
        // the order they were added.
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The fragments are created with their no-argument constructors; none of them reads
     * arguments.
     */
    private void setupViewPager(ViewPager viewPager) {
        // The order of the addFragment calls is the order of pages and tabs; position 0 is the
        // first tab shown.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MyungFragment(), "명언");
        adapter.addFragment(new ShortFragment(), "짧은명언");
        adapter.addFragment(new GosaFragment(), "고사성어");
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu be shown.
        getMenuInflater().inflate(R.menu.menu_center, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_write:
                startActivity(new Intent(CenterActivity.this, PostActivity.class));
                return true;
            case R.id.action_profile:
                // The own profile is opened with ISME "Y", which is what lets ProfileActivity
                // edit the nickname, intro and picture.
                Intent intent = new Intent(CenterActivity.this, ProfileActivity.class);
                intent.putExtra("ISME", "Y");
                // Each value is read from preferences at the moment of the tap, so the profile
                // opens with what was last stored.
                intent.putExtra("UID", Config.getPreference(CenterActivity.this, "MYID"));
                intent.putExtra("username", Config.getPreference(CenterActivity.this, "MYNICKNAME"));
                intent.putExtra("imagepath", Config.getPreference(CenterActivity.this, "MYPHOTO"));
                intent.putExtra("intro", Config.getPreference(CenterActivity.this, "MYINTRO"));
                startActivity(intent);
                return true;
            case R.id.action_config:
                startActivity(new Intent(CenterActivity.this, ConfigActivity.class));
                return true;
        }
        // Ids not matched above go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment grows together, so one
     * position indexes both.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment yet
            // for that position, so after the activity is recreated the fragment the manager kept
            // may be shown instead of this instance.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
