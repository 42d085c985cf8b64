/*
 * Builds a share dialog for one post and sends the post to the channel the user picks. The
 * constructor stores the post text, id, tab and style values and fills the eight-entry icon list.
 * snsGo shows a grid dialog with an optional styled preview; a tap composes the post text plus a
 * page link chosen by mTabIndex and hands it to KakaoTalk, KakaoStory, Band, Facebook, SMS, the
 * clipboard, email or the system chooser, and it also issues a share request through
 * Call_User_Share. Before the KakaoStory and Band shares, the preview layout is captured to a JPEG
 * whose path the Band task later attaches. When a share request reports success,
 * onCall_User_ShareLoaded posts an EventBus message carrying the position given to snsGo.
 */
package com.quavotia.core.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.ClipboardManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavotia.core.R;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.Item_Basic;
import com.quavotia.core.net.Call_User_Share;
import com.quavotia.core.util.StoryLink;
import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.message.template.ButtonObject;
import com.kakao.message.template.ContentObject;
import com.kakao.message.template.FeedTemplate;
import com.kakao.message.template.LinkObject;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.util.KakaoParameterException;
import com.kakao.util.helper.log.Logger;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

/**
 * Acts as its own Call_User_Share listener, so every share request made from the dialog reports
 * back to onCall_User_ShareLoaded on this same instance.
 */
public class SNSUtil_Post implements Call_User_Share.Call_User_Share_Listener {
    /**
     * A value of 1 selects the page1 link, share type 1 and the UPDATE_USER_SHARE event; any other
     * value selects page2, type 2 and UPDATE_MYUNG_SHARE.
     */
    public int mTabIndex = 1;

    /**
     * Inserted between Config.MAIN_URL and imagePath when snsEtc builds its first task argument;
     * it stays empty unless a caller assigns it.
     */
    public String serverLinkUrl = "";
    /**
     * Passed on as the image for the KakaoTalk feed and the KakaoStory imageurl entry, and as the
     * first argument of the Band task.
     */
    public String imagePath = "";

    /**
     * Post id appended as the cid query value of every link and sent with each share request;
     * setIdx replaces it.
     */
    public String curidx = "";
    /**
     * Indexes Config.rainbow for the preview background, and any value above -1 makes the
     * KakaoStory and Band branches capture the preview first.
     */
    int bgidx = 0;
    /**
     * Values 0 to 3 set the preview text size, and any value above -1 makes the Band share go out
     * as an image share.
     */
    int fontidx = 0;
    /**
     * A value of -1 hides the preview entirely, while values 0 to 3 select the preview's
     * background and text colour pair.
     */
    int fontsize = 0;
    public Activity mActivity;

    /**
     * The order of entries here fixes which grid position triggers which share branch in snsGo.
     */
    ArrayList<Popinfo> mDatas = new ArrayList<Popinfo>();

    /**
     * Assigned only in snsGo, so saveimage depends on snsGo having run first to have a layout to
     * capture.
     */
    RelativeLayout myunglay;
    public String mtext;
    /**
     * Set by snsGo and read later when a share response arrives, so a second snsGo call before
     * that response changes the position the event carries.
     */
    int position = 0;

    //선택한 인덱스 확인
    public void setIdx(String idx) {
        this.curidx = idx;
    }

    /**
     * Stores every share input in fields rather than passing it along, so snsGo and the tasks read
     * these values at the time a share runs.
     */
    public SNSUtil_Post(Activity activity, String text, int tabIdx, String Idx, String image, int bgidx1,
                        int fontidx1, int fontsize1) {
        mActivity = activity;
        mtext = text;
        mTabIndex = tabIdx;
        curidx = Idx;
        bgidx = bgidx1;
        fontidx = fontidx1;
        fontsize = fontsize1;
        imagePath = image;
        mDatas.clear();
        mDatas.add(new Popinfo("카카오톡", R.drawable.sns_kakao));
        mDatas.add(new Popinfo("카카오스토리", R.drawable.sns_kas));
        mDatas.add(new Popinfo("밴드", R.drawable.sns_band));
        mDatas.add(new Popinfo("페이스북", R.drawable.sns_facebook));
        mDatas.add(new Popinfo("문자보내기", R.drawable.sns_sms));
        mDatas.add(new Popinfo("복사하기", R.drawable.share_copy));
        mDatas.add(new Popinfo("이메일", R.drawable.share_email));
        mDatas.add(new Popinfo("공유", R.drawable.share_etc));
    }

    //integer dp 값 반환
    private int dp(int val) {
        // Converts dp to pixels and rounds up. For example, 7 dp at density 2.75 gives 19.25,
        // which becomes 20. The result is passed to setTextSize as pixels.
        return (int) Math.ceil(mActivity.getResources().getDisplayMetrics().density * val);
    }

    /**
     * Shows the share grid as a dialog; pos is only kept for the EventBus message, while the
     * tapped grid index picks the channel.
     */
    public void snsGo(int pos) {
        position = pos;

        final CharSequence[] items = {"카카오톡", "카카오스토리", "밴드", "페이스북", "문자보내기", "복사", "공유", "메일"};
        // The adapter draws one icon and label per mDatas entry, so the grid always has as many
        // cells as the list has entries.
        PopAdapter adapter = new PopAdapter(mActivity.getBaseContext(), mDatas);
        AlertDialog.Builder popBuilder = new AlertDialog.Builder(mActivity);
        // Inflated with no parent because the AlertDialog builder attaches it as its content view.
        View popupView = mActivity.getLayoutInflater().inflate(R.layout.activity_grid_dialog, null);
        popBuilder.setView(popupView);

        TextView userWrite = (TextView) popupView.findViewById(R.id.userwrite);
        SimpleDraweeView myimage = (SimpleDraweeView) popupView.findViewById(R.id.myimage);

        myunglay = (RelativeLayout) popupView.findViewById(R.id.myunglay);

        //각인하기 했을경우만 보여주기
        if (fontsize == -1) {
            // With fontsize -1 the preview is removed from the layout and none of the styling
            // below is applied.
            myunglay.setVisibility(View.GONE);
        } else {
            //배경이미지 삽입
            myimage.setBackgroundResource(Config.rainbow[bgidx]);

            // Line breaks are removed and the preview keeps at most 30 characters; a 45-character
            // text without newlines shows its first 30.
            String _txt = mtext.replace("\n", "");
            if (_txt.length() > 30) {
                _txt = _txt.substring(0, 30);
            }

            //공유 문구 반영
            userWrite.setText(_txt);
            //텍스트색생/배경색상 반영
            if (fontsize == 0) {
                // Colour pairs are background then text: 0 translucent white with black, 1
                // translucent black with white, 2 translucent purple with yellow, 3 yellow with
                // black; any other value keeps the layout's colours.
                userWrite.setBackgroundColor(mActivity.getResources().getColor(R.color.TranslucentWhite));
                userWrite.setTextColor(Color.BLACK);
            } else if (fontsize == 1) {
                userWrite.setBackgroundColor(mActivity.getResources().getColor(R.color.black_alpha_80));
                userWrite.setTextColor(Color.WHITE);
            } else if (fontsize == 2) {
                userWrite.setBackgroundColor(mActivity.getResources().getColor(R.color.TranslucentWPurple));
                userWrite.setTextColor(Color.YELLOW);
            } else if (fontsize == 3) {
                userWrite.setBackgroundColor(Color.YELLOW);
                userWrite.setTextColor(Color.BLACK);
            }

            //글자폰트 사이즈
            if (fontidx == 0) {
                // Each of fontidx 0 to 3 sets the same size, 7 dp rounded up to whole pixels by
                // dp(); any other value keeps the size from the layout.
                userWrite.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(7));
            } else if (fontidx == 1) {
                userWrite.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(7));
            } else if (fontidx == 2) {
                userWrite.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(7));
            } else if (fontidx == 3) {
                userWrite.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(7));
            }
        }

        GridView gridView = (GridView) popupView.findViewById(R.id.gridView1);
        gridView.setAdapter(adapter);
        // The positive button only closes the dialog, so closing it shares nothing.
        popBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int which) {
                di.dismiss();
            }
        });

        // show() returns the created dialog, which the item listener below uses to close it before
        // starting any share target.
        final AlertDialog closedialog = popBuilder.show();

        // The grid positions map to the order of mDatas in the constructor: 0 KakaoTalk, 1
        // KakaoStory, 2 Band, 3 Facebook, 4 SMS, 5 copy, 6 email, 7 other share. Reordering mDatas
        // changes which branch each icon triggers. The local items array is not used for this
        // mapping. The listener's position parameter shadows the field that snsGo set.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Closing first keeps the dialog from remaining on screen behind or after the
                // launched share app.
                closedialog.dismiss();
                if (position == 0) {
                    // For KakaoTalk, sTxt is the full message and sTxt1 only the page link; sTxt
                    // supplies the feed title and description, while sTxt1 becomes the content
                    // link and the button target.
                    String sTxt = "";
                    if (mTabIndex == 1) {
                        sTxt = mtext + "\n\n[꽃편지이야기] 해당 글보기\nhttp://api.flowerletters.example/page1.php?cid=" + curidx;
                    } else {
                        sTxt = mtext + "\n\n[꽃편지이야기] 해당 글보기\nhttp://api.flowerletters.example/page2.php?cid=" + curidx;
                    }
                    String sTxt1 = "";
                    if (mTabIndex == 1) {
                        sTxt1 = "http://api.flowerletters.example/page1.php?cid=" + curidx;
                    } else {
                        sTxt1 = "http://api.flowerletters.example/page2.php?cid=" + curidx;
                    }
                    if (mTabIndex == 1) {
                        // The share request goes out before the Kakao message is sent, with type 1
                        // or 2 matching the tab, and its answer returns through
                        // onCall_User_ShareLoaded.
                        Call_User_Share.getInstance(mActivity).request(SNSUtil_Post.this, curidx, 1);
                        Log.e("", "SEND KAKAKO TAB 1");
                        try {
                            // A parameter error is only printed, so the share request above stays
                            // sent even when the Kakao message fails.
                            sendKAKAOLink(sTxt, sTxt1, imagePath);
                        } catch (KakaoParameterException e1) {
                            e1.printStackTrace();
                        }

                    } else {
                        Call_User_Share.getInstance(mActivity).request(SNSUtil_Post.this, curidx, 2);
                        try {
                            sendKAKAOLink(sTxt, sTxt1, imagePath);
                        } catch (KakaoParameterException e) {
                            e.printStackTrace();
                        }
                    }

                } else if (position == 1) {
                    // The capture runs when bgidx is above -1, but KakaoStory itself still
                    // receives imagePath rather than the captured file.
                    if (bgidx > -1) {
                        saveimage();
                    }
                    String sTxt = "";
                    if (mTabIndex == 1) {
                        sTxt = mtext + "\n\n[꽃편지이야기] 해당 글보기\nhttp://api.flowerletters.example/page1.php?cid=" + curidx;
                    } else {
                        sTxt = mtext + "\n\n[꽃편지이야기] 해당 글보기\nhttp://api.flowerletters.example/page2.php?cid=" + curidx;
                    }
                    if (mTabIndex == 1) {
                        Call_User_Share.getInstance(mActivity).request(SNSUtil_Post.this, curidx, 1);
                    } else {
                        Call_User_Share.getInstance(mActivity).request(SNSUtil_Post.this, curidx, 2);
                    }
                    try {
                        // mtext is used as both the title and the description, while sTxt, the
                        // text plus its link, becomes the posted text; a failed lookup of this
                        // app's package info is only printed.
                        kakaostroy_Share(mtext, mtext, imagePath, sTxt);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (position == 2) {

                    // Capturing before snsBand sets myshareimage synchronously, so the Band task's
                    // onPostExecute, which runs later, finds the fresh file path.
                    if (bgidx > -1) {
                        saveimage();
                    }

                    snsBand(0);
                    if (mTabIndex == 1) {
                        Call_User_Share.getInstance(mActivity).request(SNSUtil_Post.this, curidx, 1);
                    } else {
                        Call_User_Share.getInstance(mActivity).request(SNSUtil_Post.this, curidx, 2);
                    }
                } else if (position == 3) {
                    // The Facebook text and link are built inside snsFaceBook from the same
                    // fields, so no text is composed in this branch.
                    snsFaceBook(0);
                    if (mTabIndex == 1) {
                        Call_User_Share.getInstance(mActivity).request(SNSUtil_Post.this, curidx, 1);
                    } else {
                        Call_User_Share.getInstance(mActivity).request(SNSUtil_Post.this, curidx, 2);
                    }
                } else if (position == 4) {
                    String sTxt = "";
                    if (mTabIndex == 1) {
                        sTxt = mtext + "\n\n[꽃편지이야기] 해당 글보기\nhttp://api.flowerletters.example/page1.php?cid=" + curidx;
                        Call_User_Share.getInstance(mActivity).request(SNSUtil_Post.this, curidx, 1);
                    } else {
                        sTxt = mtext + "\n\n[꽃편지이야기] 해당 글보기\nhttp://api.flowerletters.example/page2.php?cid=" + curidx;
                        Call_User_Share.getInstance(mActivity).request(SNSUtil_Post.this, curidx, 2);
                    }
                    // The SMS intent carries the text in the sms_body extra with the mms-sms type
                    // and sets no recipient, leaving that to the messaging app.
                    Intent sms = new Intent(Intent.ACTION_VIEW);
                    sms.putExtra("sms_body", sTxt);
                    sms.setType("vnd.android-dir/mms-sms");
                    mActivity.startActivity(sms);
                } else if (position == 5) {

                    // The copied text has the same form as the SMS text: the post text, a blank
                    // line, a header line and the page link.
                    if (mTabIndex == 1) {
                        String sTxt = "";
                        sTxt = mtext + "\n\n[꽃편지이야기] 해당 글보기\nhttp://api.flowerletters.example/page1.php?cid=" + curidx;
                        copyclipboard(sTxt);
                    } else {
                        String sTxt = "";
                        sTxt = mtext + "\n\n[꽃편지이야기] 해당 글보기\nhttp://api.flowerletters.example/page2.php?cid=" + curidx;
                        copyclipboard(sTxt);
                    }

                    if (mTabIndex == 1) {
                        Call_User_Share.getInstance(mActivity).request(SNSUtil_Post.this, curidx, 1);
                    } else {
                        Call_User_Share.getInstance(mActivity).request(SNSUtil_Post.this, curidx, 2);
                    }
                } else if (position == 6) {
                    String sTxt = "";
                    if (mTabIndex == 1) {
                        sTxt = mtext + "\n\n[꽃편지이야기] 해당 글보기\nhttp://api.flowerletters.example/page1.php?cid=" + curidx;
                        Call_User_Share.getInstance(mActivity).request(SNSUtil_Post.this, curidx, 1);
                    } else {
                        sTxt = mtext + "\n\n[꽃편지이야기] 해당 글보기\nhttp://api.flowerletters.example/page2.php?cid=" + curidx;
                        Call_User_Share.getInstance(mActivity).request(SNSUtil_Post.this, curidx, 2);
                    }

                    // The email intent uses ACTION_SEND with the subject fixed to the app title
                    // and the text as the body, started directly without a chooser.
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.putExtra(Intent.EXTRA_SUBJECT, "꽃편지이야기");
                    email.setType("plain/text");
                    email.putExtra(Intent.EXTRA_TEXT, sTxt);
                    mActivity.startActivity(email);
                } else if (position == 7) {
                    // snsEtc runs an AsyncTask, so the share request below is issued before the
                    // chooser appears.
                    snsEtc(0);
                    if (mTabIndex == 1) {
                        Call_User_Share.getInstance(mActivity).request(SNSUtil_Post.this, curidx, 1);
                    } else {
                        Call_User_Share.getInstance(mActivity).request(SNSUtil_Post.this, curidx, 2);
                    }
                }
            }
        });
    }

    /**
     * Names the capture sharepic followed by a yyyyMMdd_HHmmss stamp, so two captures within the
     * same second get the same name and the later one overwrites the first; the returned path is
     * also kept in myshareimage.
     */
    public String saveimage() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date currentTime = new Date();
        String dTime = formatter.format(currentTime);

        // createBitmap copies the cached image so the bitmap still holds the pixels after the
        // cache is switched off on the next line.
        myunglay.setDrawingCacheEnabled(true);
        Bitmap capturedView = Bitmap.createBitmap(myunglay.getDrawingCache());
        myunglay.setDrawingCacheEnabled(false);
        myshareimage = saveBitmaptoJpeg(capturedView, "snsday", "sharepic" + dTime);
        return myshareimage;
    }

    /**
     * Empty until the first capture and then always holds the most recent capture path, which the
     * Band task reads.
     */
    String myshareimage = "";

    /**
     * Builds the path as external storage root, then "/" + folder + "/", then name + ".jpg"; with
     * folder snsday the file lands in a snsday folder at the storage root. The path is returned
     * even when writing failed, because both catches only log.
     */
    public String saveBitmaptoJpeg(Bitmap bitmap, String folder, String name) {
        String ex_storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        String folder_name = "/" + folder + "/";
        String file_name = name + ".jpg";
        String string_path = ex_storage + folder_name;

        try {
            File file_path;
            file_path = new File(string_path);
            // If the folder cannot be created, opening the stream below throws
            // FileNotFoundException, which is logged.
            if (!file_path.isDirectory()) {
                file_path.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(string_path + file_name);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (FileNotFoundException exception) {
            Log.e("FileNotFoundException", exception.getMessage());
        } catch (IOException exception) {
            Log.e("IOException", exception.getMessage());
        }

        return string_path + file_name;
    }

    /**
     * filename is appended directly to strFilePath, so strFilePath must end with a path separator
     * for the file to land inside that folder.
     */
    public void SaveBitmapToFileCache(Bitmap bitmap, String strFilePath, String filename) {

        File file = new File(strFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        File fileCacheItem = new File(strFilePath + filename);
        OutputStream out = null;

        try {
            // createNewFile leaves an existing file in place, and the stream opened next truncates
            // it before the JPEG is written.
            fileCacheItem.createNewFile();
            out = new FileOutputStream(fileCacheItem);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally runs whether or not the compress step threw.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Below API 11 the text-only ClipboardManager is used; from API 11 the text goes in as a
     * plain-text ClipData labelled Copied Text, and the toast appears in both cases.
     */
    public void copyclipboard(String text) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) mActivity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mActivity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData
                    .newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }

        Toast.makeText(mActivity, "클럽보드에 복사완료했습니다", Toast.LENGTH_SHORT).show();
    }

    /**
     * Passing resource id 0 to the superclass works because getView inflates item_grid itself; the
     * items come from the list given to the superclass.
     */
    public class PopAdapter extends ArrayAdapter<Popinfo> {
        private ArrayList<Popinfo> mData;

        public PopAdapter(Context context, ArrayList<Popinfo> datas) {
            super(context, 0, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 현재 리스트의 한 줄을 처리하기 위해 어댑터에 설정된 레이아웃 XML을 읽어온다.
            if (convertView == null) {
                // A recycled cell is reused as is, and only a null convertView causes a new
                // inflate.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid, null);
            }

            // 데이터를 가져온다.
            Popinfo data = getItem(position);

            // 화면에 표시될 View로부터 위젯에 대한 참조 획득
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            TextView title = (TextView) convertView.findViewById(R.id.title);

            // 화면에 표시될 View로부터 위젯에 데이터 반영
            title.setText(data.title);
            // Each cell shows the label and drawable id of the Popinfo at its position.
            icon.setImageResource(data.imageid);

            return convertView;
        }

    }

    /**
     * Pairs a grid label with its drawable resource id.
     */
    public class Popinfo {
        public String title = "";
        public int imageid = 0;

        public Popinfo(String t, int im) {
            title = t;
            imageid = im;
        }
    }

    //밴드
    public void snsBand(int pos) {
        // pos is not read; the task's background step returns the text unchanged, so the intent is
        // built in onPostExecute on the UI thread.
        new loadTaskBand().execute(imagePath, mtext);
    }

    public void snsFaceBook(int pos) {
        // The page number in the link is 1 when mTabIndex is 1 and 2 otherwise, matching the links
        // built in snsGo.
        SNSUtil.shareToFacebook(mActivity, mtext + "\n\n[꽃편지이야기] 해당 글보기\nhttp://api.flowerletters.example/page" + (mTabIndex == 1 ? 1 : 2) + ".php?cid=" + curidx);
    }

    /**
     * Packs title, desc, a one-element imageurl array and type article into the map, shows an
     * alert and returns when KakaoStory cannot be opened, and otherwise opens it with gbtext as
     * the post text and this app's package name and version name.
     */
    public void kakaostroy_Share(String startLinkText, String feedText, String feedImageurl, String gbtext)
            throws PackageManager.NameNotFoundException {

        // Hashtable rejects null values, so a null title, desc or image url makes the put calls
        // throw NullPointerException; the capacity of 1 grows as the four entries are added.
        Map<String, Object> urlInfoAndroid = new Hashtable<String, Object>(1);
        urlInfoAndroid.put("title", startLinkText); // 컨텐츠
        urlInfoAndroid.put("desc", feedText);
        urlInfoAndroid.put("imageurl", new String[]{feedImageurl});
        urlInfoAndroid.put("type", "article");

        Log.e("", "KAKAO STORY IMG " + feedImageurl);
        StoryLink storyLink = StoryLink.getLink(mActivity);

        // 카카오 스토리가 설치되어있지 않으면
        if (!storyLink.isAvailableIntent()) {
            alert("Not installed KakaoStory.");
            return;
        }

        storyLink.openKakaoLink(mActivity, gbtext, mActivity.getPackageName(),
                mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName, "꽃편지이야기",
                "UTF-8", urlInfoAndroid);
    }

    /**
     * Shows a one-button dialog titled with the app name; the OK button has no listener and only
     * closes it.
     */
    private void alert(String message) {
        new AlertDialog.Builder(mActivity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.app_name)
                .setMessage(message).setPositiveButton(android.R.string.ok, null).create().show();
    }

    /**
     * The title is characters 0 to 9 and the description characters 10 to 19 of startLinkText, so
     * it needs at least 20 characters; the callers pass mtext plus a header and link, which alone
     * exceed 20, so for a 50-character mtext both parts come from mtext alone.
     */
    private void sendKAKAOLink(String startLinkText, String feedText, String feedImageurl)
            throws KakaoParameterException {
        FeedTemplate params = FeedTemplate
                .newBuilder(ContentObject.newBuilder(startLinkText.substring(0, 10), feedImageurl,
                        LinkObject.newBuilder().setWebUrl("http://api.flowerletters.example/page_first.php")
                                .setMobileWebUrl(feedText).build())
                        .setDescrption(startLinkText.substring(10, 20))
                        .build())
                .addButton(new ButtonObject("앱에서 보기", LinkObject.newBuilder().setWebUrl(feedText)
                        .setMobileWebUrl(feedText)
                        .build()))
                .build();

        // Only failures are acted on, by logging the error; success needs no further step.
        KakaoLinkService.getInstance().sendDefault(mActivity, params, new ResponseCallback<KakaoLinkResponse>() {
            @Override
            public void onFailure(final ErrorResult errorResult) {
                Logger.e(errorResult.toString());

            }

            @Override
            public void onSuccess(final KakaoLinkResponse result) {
            }
        });

    }

    //밴드
    public class loadTaskBand extends AsyncTask<String, Integer, String> {
        Bitmap bitmap = null;

        @Override
        protected String doInBackground(String... urls) {
            // Returns the second argument, the post text, without other background work; that text
            // becomes the result given to onPostExecute.
            return urls[1];
        }

        @Override
        protected void onPostExecute(String result) {
            // Band receives the bare page link, a blank line and then the post text, with no
            // header line between them.
            String sTxt = "";
            if (mTabIndex == 1) {
                sTxt = "http://api.flowerletters.example/page1.php?cid=" + curidx;
            } else {
                sTxt = "http://api.flowerletters.example/page2.php?cid=" + curidx;
            }

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);

            // fontidx decides whether an image is attached, while saveimage() in snsGo is gated by
            // bgidx. If fontidx is at least 0 but bgidx is -1, myshareimage may still be empty, or
            // still hold a previous capture; only a file that exists is attached here.
            if (fontidx > -1) {
                intent.setType("image/*");
            } else {
                intent.setType("text/plain");
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, "꽃편지이야기");
            intent.putExtra(Intent.EXTRA_TEXT, sTxt + "\n\n" + result);

            //저장된 공유 이미지 파일을 첨부한다
            if (fontidx > -1) {
                File mypath = new File(myshareimage);
                Log.e("", "공유파일 *****" + mypath.exists());
                if (mypath.exists()) {
                    // Band reads the capture through the FileProvider's content Uri.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mypath));
                    // The read grant lets Band open the content Uri; the authority built above
                    // must match a provider declared under this package name plus .fileprovider.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }

            //밴드에 선택적으로 전달
            intent.setPackage("com.nhn.android.band");
            // The intent is limited to the Band package, so when no such app can take it
            // startActivity throws, and the catch shows a failure toast.
            try {
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mActivity, "공유실패", Toast.LENGTH_SHORT).show();
            }
        }
    }


    public Bitmap saveGifBand(String filePath, String comment) {
        InputStream inputStream = null;
        String filepath = "";
        Log.i("FragmentHome:", "uploadImage saveGif: ");

        try {
            URL url = new URL(filePath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            conn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            filepath = null;
        }

        Log.i("filepath:", " " + filepath + " / " + inputStream);
        return null;
    }

    //기타 공유
    public void snsEtc(int pos) {
        // The first task argument joins Config.MAIN_URL, serverLinkUrl and imagePath, and the
        // second is the post text.
        new loadTaskEtc().execute(Config.MAIN_URL + serverLinkUrl + imagePath, mtext);
    }

    //기타공유 구현

    public class loadTaskEtc extends AsyncTask<String, Integer, String> {
        Bitmap bitmap = null;

        @Override
        protected String doInBackground(String... urls) {
            // Any exception from saveGifBand is caught and logged, so the text share in
            // onPostExecute still happens.
            try {
                bitmap = saveGifBand(urls[0], urls[1]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return urls[1];
        }

        @Override
        protected void onPostExecute(String result) {
            // The shared text is the post text followed by a header line and the page link,
            // offered through a chooser titled 공유.
            String sTxt = "";
            if (mTabIndex == 1) {
                sTxt = "\n\n[꽃편지이야기] 해당 글보기\nhttp://api.flowerletters.example/page1.php?cid=" + curidx;
            } else {
                sTxt = "\n\n[꽃편지이야기] 해당 글보기\nhttp://api.flowerletters.example/page2.php?cid=" + curidx;
            }
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(Intent.EXTRA_SUBJECT, "꽃편지이야기");
            intent.putExtra(Intent.EXTRA_TEXT, result + sTxt);
            intent.putExtra(Intent.EXTRA_TITLE, "꽃편지이야기");
            intent.setType("text/plain");
            // Request code 1010 comes back to mActivity's onActivityResult after the chooser
            // closes.
            mActivity.startActivityForResult(Intent.createChooser(intent, "공유"), 1010);
        }
    }

    /**
     * Only a result whose success value is 1 posts an event, named by tab and carrying the
     * position stored by snsGo; any other result does nothing.
     */
    @Override
    public void onCall_User_ShareLoaded(Item_Basic item) {
        if (item.getSuccess() == 1) {
            if (mTabIndex == 1) {
                EventBus.getDefault().post(new MessageEvent("UPDATE_USER_SHARE", "", position));
            } else {
                EventBus.getDefault().post(new MessageEvent("UPDATE_MYUNG_SHARE", "", position));
            }
        }

    }
}
