package com.quavotia.core.act;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.quavotia.core.R;

/**
 * Shows the profile dialog as soon as it is constructed; idx and Mytoken are not used.
 */
public class DialogProfile {
    public DialogProfile(Activity context, String idx, String Mytoken) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_profile);


        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



        dialog.show();


    }








}
