/*
 * Shows a centered, title-less dialog built from the comments layout and offers two ways to share
 * the text field. Each share method builds a parameter map and gets a link helper from the
 * application context. It then asks the helper whether its intent can be launched: if not, it
 * shows an OK-only alert and returns, and otherwise it hands the map, package name, encoding and
 * fixed labels to the helper. Both share methods read text and encoding, so text should be
 * assigned before either runs.
 */
package com.quavotia.core.act;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.quavotia.core.R;
import com.quavotia.core.util.KakaoLink;
import com.quavotia.core.util.StoryLink;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class CommentDialog  extends DialogFragment {

    /**
     * Passed to both link helpers as the character encoding for the message parameters.
     */
    private String encoding = "UTF-8";
    /**
     * Supplies the message body in both share methods; it is read here but never assigned in this
     * class.
     */
    String text;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_comments, container, false);

        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    /**
     * Shows a one-button warning titled with the app name; the OK button has no listener, so
     * pressing it only dismisses the alert.
     */
    private void alert(String message) {
        new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null).create().show();
    }


    public void sendAppData(View view) throws PackageManager.NameNotFoundException{
        // Holds a single platform entry saying where to install the target app and how to launch
        // it; the helper takes it as a list of such entries.
        ArrayList<Map<String, String>> appTextList = new ArrayList<Map<String, String>>();
            Map<String, String> appTextTemplate = new Hashtable<String, String>(1);
            appTextTemplate.put("os", "android");
            appTextTemplate.put("devicetype", "phone");
            appTextTemplate.put("installurl", "market://details?id=com.kakao.talk");
            appTextTemplate.put("executeurl", "kakaoLinkTest://starActivity");
            appTextList.add(appTextTemplate);

        // 2. KakaoLink 객체를 얻는다.
        KakaoLink kakaoLink = KakaoLink.getLink(getActivity().getApplicationContext());

        // 3. 전송 가능 여부를 확인.
        if (!kakaoLink.isAvailableIntent()) {
            // Stops before any link is built when the helper reports that nothing can handle its
            // intent.
            alert("Not installed KakaoTalk.");
            return;
        }
            kakaoLink.openKakaoAppLink(getActivity(),
                    "http://link.kakao.com/?test-android-app",
                    text,
                    getActivity().getPackageName(),
                    "1",
                    "아침좋은글",
                    encoding,
                    appTextList);
    }

    /**
     * Shares text as an article post; a null text would throw here, because Hashtable rejects null
     * values on put.
     */
    public void sendPostingLink(View view) throws PackageManager.NameNotFoundException {
        // 1. 링크 전송 메시지를 구성한다.
        Map<String, Object> templateParams = new Hashtable<String, Object>(1);
        templateParams.put("title", "아침좋은글");
        templateParams.put("desc", text);
        // The helper receives the image address as a one-element array rather than as a single
        // string.
        String[] imageurl = new String[1];
        imageurl[0] = "http://m1.daumcdn.net/photo-media/201209/27/ohmynews/R_430x0_20120927141307222.jpg"; // 사용자가 접근할 수 있는 이미지 주소여야 한다.
        templateParams.put("imageurl", imageurl);
        templateParams.put("type", "article");

        // 2. StoryLink 객체를 얻는다.
        StoryLink storyLink = StoryLink.getLink(getActivity().getApplicationContext());

        // 3. 전송 가능 여부를 확인.
        if (!storyLink.isAvailableIntent()) {
            alert("Not installed KakaoStory.");
            return;
        }

            // 4. 메시지 전송.
            storyLink.openKakaoLink(
                    getActivity(),
                    "http://m.media.daum.net/entertain/enews/view?newsid=20120927110708426",
                    getActivity().getPackageName(),
                    "1",
                    "아침좋은글",
                    encoding,
                    templateParams);
    }

}
