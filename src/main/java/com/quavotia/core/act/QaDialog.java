/*
 * Question form in a dialog: tapping the category button opens a single-choice list whose pick
 * becomes the button text, and save sends that text with the typed content, MYID and TOKEN through
 * Call_Question. A successful reply closes the dialog, and a failure leaves it open with the
 * message shown. On a successful login the callback also publishes NAVERLOGIN and EMAIL_LOGIN on
 * EventBus and sets the EMAIL_LOGIN preference.
 */
package com.quavotia.core.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.quavotia.core.R;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.Item_Basic;
import com.quavotia.core.item.Item_Res;
import com.quavotia.core.net.Call_Login;
import com.quavotia.core.net.Call_Question;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Question dialog that picks a category and sends it with the text; its login callback stores the
 * session and closes the login dialogs.
 */
public class QaDialog extends DialogFragment implements Call_Login.Call_login_Listener, Call_Question.Call_QuestionListener {

    /**
     * Category labels for selectType; a clicked position indexes this list directly.
     */
    ArrayList<String> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ask, container, false);
        final EditText content = (EditText) view.findViewById(R.id.content);

        // The four labels are appended on each onCreateView call.
        items.add("이용문의");
        items.add("불편신고");
        items.add("제휴");
        items.add("기타");


        final Button type = (Button) view.findViewById(R.id.type);


        type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectType(type);

            }
        });


        Button save = (Button)view.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category sent is whatever the button shows at that moment, which is the
                // layout's text until the user picks one.
                Call_Question.getInstance(getContext()).request(QaDialog.this, type.getText().toString(),
                        content.getText().toString(), Config.getPreference(getContext(), "MYID"),
                        Config.getPreference(getContext(), "TOKEN"));
            }
        });


        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setTitle("질문하기");
        return view;
    }


    /**
     * Shows the categories as a single-choice list and writes the clicked label into mButton
     * before closing the list.
     */
    public void selectType(final Button mButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder
                .setTitle("선택 ")
                .setSingleChoiceItems(items.toArray(new String[items.size()]) , 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        mButton.setText(items.get(position));
                        dialog.dismiss();
                    }
                });

        builder.show();
    }

    @Override
    public void Call_Question_Load(final Item_Basic ritem) {
        // getActivity() is null if the dialog was closed before the reply arrived.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The "" + prefix turns the message into a String even when it is null, which then
                // shows as "null".
                Toast.makeText(QaDialog.this.getContext(), "" + ritem.getMessage(), Toast.LENGTH_SHORT).show();
                if (ritem.getSuccess() == 1) {
                    QaDialog.this.dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Login reply handler; on success it saves the token, photo, nickname and user id as
     * preferences and closes the login dialogs and this one, otherwise it shows the reply's
     * message.
     */
    @Override
    public void onCall_login_Loaded(final Item_Res ritem) {

        // getActivity() is null if the dialog was closed before the reply arrived.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // NAVERLOGIN and EMAIL_LOGIN are posted only on success.
                if (ritem != null && ritem.getIssuccess() == 1) {

                    EventBus.getDefault().post(new MessageEvent("NAVERLOGIN", ritem.getNickname()));
                    EventBus.getDefault().post(new MessageEvent("EMAIL_LOGIN", ritem.getNickname()));
                    Config.setPreference(QaDialog.this.getContext(), "EMAIL_LOGIN", "Y");

                    Toast.makeText(QaDialog.this.getContext(), ritem.getNickname() + " 로그인 성공", Toast.LENGTH_SHORT).show();

                    Config.setPreference(QaDialog.this.getContext(), "TOKEN", ritem.getToken());
                    Config.setPreference(QaDialog.this.getContext(), "MYPHOTO", ritem.getPhoto());
                    Config.setPreference(QaDialog.this.getContext(), "MYNICKNAME", ritem.getNickname());
                    Config.setPreference(QaDialog.this.getContext(), "MYID", ritem.getUser_idx());

                   // Login dialogs are found by the tags "Logindlg1" and "Logindlg2"; each is
                   // dismissed only if present, so either may be absent.
                   Fragment prev1 = getActivity().getSupportFragmentManager().findFragmentByTag("Logindlg1");

                    if (prev1 != null) {
                        DialogFragment dismor = (DialogFragment) prev1;
                        dismor.dismissAllowingStateLoss();
                    }
                    Fragment prev2 = getActivity().getSupportFragmentManager().findFragmentByTag("Logindlg2");

                    if (prev2 != null) {
                        DialogFragment dismor = (DialogFragment) prev2;
                        dismor.dismissAllowingStateLoss();
                    }
                    QaDialog.this.dismissAllowingStateLoss();

                } else {
                    // A null reply shows an empty toast rather than failing on getMsg().
                    Toast.makeText(QaDialog.this.getContext(), "" + (ritem == null ? "" : ritem.getMsg()), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
