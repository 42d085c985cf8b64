/*
 * Settings screen with four alarm switches backed by stored boolean preferences, plus rows that
 * open a question dialog and a notice board. onCreate attaches one shared listener to every
 * switch, restores each switch from its preference with true as the default, and wires the two
 * rows. onCheckedChanged then saves each toggle under its matching key. Both the toolbar
 * navigation click and the home menu item close the screen.
 */
package com.quavotia.core.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.quavotia.core.R;
import com.quavotia.core.app.Config;

public class ConfigActivity  extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener{

      private Toolbar toolbar;

    /**
     * Finishes on the action-bar home item; every other item falls through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        final SwitchCompat compat = (SwitchCompat) findViewById(R.id.compatSwitch);
        final SwitchCompat compat1 = (SwitchCompat) findViewById(R.id.SwitchCompat01);
        final SwitchCompat compat2 = (SwitchCompat) findViewById(R.id.SwitchCompat02);
        final SwitchCompat compat3 = (SwitchCompat) findViewById(R.id.SwitchCompat03);

        // The listeners are attached before the switches are restored, so a stored state that
        // differs from the layout's initial state fires onCheckedChanged and writes the same value
        // back.
        compat3.setOnCheckedChangeListener(ConfigActivity.this);
        compat2.setOnCheckedChangeListener(ConfigActivity.this);
        compat1.setOnCheckedChangeListener(ConfigActivity.this);
        compat.setOnCheckedChangeListener(ConfigActivity.this);

        // Keys do not follow field order: compat3 holds ALARM_ALL, compat2 holds ALARM_1, compat1
        // holds ALARM_2 and compat holds ALARM_3; a missing key counts as on.
        if(Config.getPreference(this,"ALARM_ALL",true))
        {
            compat3.setChecked(true);
        }
        else
        {
            compat3.setChecked(false);

        }
        if(Config.getPreference(this,"ALARM_1",true))
        {
            compat2.setChecked(true);
        }
        else
        {
            compat2.setChecked(false);

        }

        if(Config.getPreference(this,"ALARM_2",true))
        {
            compat1.setChecked(true);
        }
        else
        {
            compat1.setChecked(false);

        }

        if(Config.getPreference(this,"ALARM_3",true))
        {
            compat.setChecked(true);
        }
        else
        {
            compat.setChecked(false);

        }



        // The title and up button are set only after setSupportActionBar, since that call is what
        // makes the toolbar the support action bar.
        getSupportActionBar().setTitle("설정");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        RelativeLayout asklay = (RelativeLayout) findViewById(R.id.asklay);
        RelativeLayout noticelay = (RelativeLayout) findViewById(R.id.noticelay);
        asklay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                FragmentManager manager = getSupportFragmentManager();
                QaDialog qaDialog = new QaDialog();

                // Shows a new question dialog on each tap, with an empty fragment tag.
                qaDialog.show(manager, "");
            }
        });
        noticelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                Intent intent = new Intent(ConfigActivity.this, BoardActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Switch ids map to the same keys as in onCreate; changing one mapping without the other would
     * restore a switch from a different key than the one it saves to.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()){
            case R.id.compatSwitch :
                Config.setPreference(this,"ALARM_3",isChecked);
                break;
            case R.id.SwitchCompat01 :
                Config.setPreference(this,"ALARM_2",isChecked);


                break;

            case R.id.SwitchCompat02 :
                Config.setPreference(this,"ALARM_1",isChecked);
                break;
            case R.id.SwitchCompat03 :
                Config.setPreference(this,"ALARM_ALL",isChecked);
                break;


        }

    }
}
