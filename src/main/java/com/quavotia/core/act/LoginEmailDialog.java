/*
 * A dialog that logs in with an email and password through Call_Login, or opens
 * SignupfragmentDialog to create an account. On success it posts two login events, stores the
 * login flag, token, photo, nickname and user id, and dismisses itself along with any dialogs
 * tagged "Logindlg1" or "Logindlg2". On failure it shows the server's message in a toast and stays
 * open.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quavotia.core.R;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.Item_Res;
import com.quavotia.core.net.Call_Login;

import de.greenrobot.event.EventBus;

public class LoginEmailDialog extends DialogFragment implements Call_Login.Call_login_Listener {
    public LoginEmailDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dlg_login, container, false);

        // The transparent window background lets the layout's own drawable form the dialog's
        // visible shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setTitle("로그인");

        final EditText email = (EditText) v.findViewById(R.id.email);
        final EditText password = (EditText) v.findViewById(R.id.password);

        Button btnsignup = (Button) v.findViewById(R.id.signup);
        btnsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager fm = getActivity().getSupportFragmentManager();
                SignupfragmentDialog alertDialog = new SignupfragmentDialog();
                alertDialog.show(fm, "fragment_dialog_test");


            }
        });
        Button btnlogin = (Button) v.findViewById(R.id.signin);
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String token = Config.getPreference(getContext(), "TOKEN");
                String regid = Config.getPreference(getContext(), "REGID");
                String deviceid = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                // Only the two fields are sent, exactly as typed, even when empty; the reply comes
                // to onCall_login_Loaded.
                Call_Login.getInstance(getContext()).request(LoginEmailDialog.this, email.getText().toString(), password.getText().toString());
            }
        });


        return v;

    }

    @Override
    public void onCall_login_Loaded(final Item_Res ritem) {

        // When the dialog is already detached as the reply arrives, getActivity is null and the
        // result is dropped.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (ritem != null && ritem.getIssuccess() == 1) {
                    // Also posted under the Naver tag, so listeners for that tag fire on email
                    // logins too.
                    EventBus.getDefault().post(new MessageEvent("NAVERLOGIN", ritem.getNickname()));
                    EventBus.getDefault().post(new MessageEvent("EMAIL_LOGIN", ritem.getNickname()));
                    Config.setPreference(getContext(), "EMAIL_LOGIN", "Y");
                    Toast.makeText(getContext(), ritem.getNickname() + " 로그인 성공", Toast.LENGTH_SHORT).show();
                    Config.setPreference(getContext(), "TOKEN", ritem.getToken());
                    Config.setPreference(getContext(), "MYPHOTO", ritem.getPhoto());
                    Config.setPreference(getContext(), "MYNICKNAME", ritem.getNickname());
                    Config.setPreference(getContext(), "MYID", ritem.getUser_idx());

                    // LoginActivity opens this dialog under "Logindlg2". dismissAllowingStateLoss
                    // lets each dismissal go through even after the activity has saved its state.
                    Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("Logindlg1");
                    if (prev != null) {
                        DialogFragment df = (DialogFragment) prev;
                        df.dismissAllowingStateLoss();
                    }
                    Fragment prev1 = getActivity().getSupportFragmentManager().findFragmentByTag("Logindlg2");
                    if (prev1 != null) {
                        DialogFragment df = (DialogFragment) prev1;
                        df.dismissAllowingStateLoss();
                    }
                    dismissAllowingStateLoss();


                } else {
                    // A null reply shows an empty toast; otherwise the server's message is shown.
                    Toast.makeText(getContext(), "" + (ritem == null ? "" : ritem.getMsg()), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
