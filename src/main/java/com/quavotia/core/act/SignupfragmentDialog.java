/*
 * Dialog form for creating an email account: on a tap it gathers the three fields, this device's
 * ANDROID_ID and the REGID stored in preferences, and hands them to Call_Signup_email with this
 * dialog as listener. The reply comes back through onCall_Signup_email_Loaded, which moves to the
 * UI thread to show a toast and, on success, close the dialog.
 */
package com.quavotia.core.act;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.quavotia.core.R;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.Item_Res;
import com.quavotia.core.net.Call_Signup_email;

/**
 * Email sign-up dialog opened from LoginEmailDialog. It sends email, password and nickname; on
 * success it closes, and on failure it shows the server's message.
 */
public class SignupfragmentDialog extends DialogFragment implements Call_Signup_email.Call_Signup_email_Listener {
    public SignupfragmentDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dlg_signup, container, false);

        // A transparent window background leaves only the layout's own drawing visible around the
        // form.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setTitle("회원가입");

        final EditText email = (EditText) v.findViewById(R.id.email);
        final EditText password = (EditText) v.findViewById(R.id.password);
        final EditText nickname = (EditText) v.findViewById(R.id.nickname);

        Button btnsignup = (Button) v.findViewById(R.id.signupbtn);
        btnsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read at each tap, so a value stored after the dialog opened is still used.
                String regid = Config.getPreference(getContext(), "REGID");
                String deviceid = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                // The form builder refuses null values, so a missing device id is sent empty.
                if (deviceid == null) {
                    deviceid = "";
                }
                // The field texts are sent as typed, with no trimming or checks here.
                Call_Signup_email.getInstance(getContext()).request(SignupfragmentDialog.this, deviceid, regid,
                        email.getText().toString(), password.getText().toString(), nickname.getText().toString());
            }
        });

        return v;
    }

    @Override
    public void onCall_Signup_email_Loaded(final Item_Res ritem) {

        // The reply can arrive after the dialog has left its activity; with no activity there is
        // no UI thread to post to, so the reply is dropped.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only an issuccess of exactly 1 counts as success; a null reply or any other
                // value shows the message instead, which is empty for a null reply.
                if (ritem != null && ritem.getIssuccess() == 1) {
                    Toast.makeText(getContext(), "회원가입이 완료되었습니다. 로그인해주세요.", Toast.LENGTH_SHORT).show();
                    dismiss();
                } else {
                    Toast.makeText(getContext(), "" + (ritem == null ? "" : ritem.getMsg()), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
