/*
 * Builds and shows a share dialog for one content item, then sends the item's text, link and image
 * to KakaoLink, KakaoStory, Band, Facebook, SMS or a generic chooser. The constructor stores the
 * item's text, id and style indexes and fills in a fallback share link. snsGo renders a preview,
 * wires each button, schedules a delayed capture of the preview layout and asks the server for a
 * short link. Three server callbacks write back into the same mutable fields: the short link
 * replaces sharelink, an upload result replaces imagePath, and a share record posts an EventBus
 * update. Each button reads those fields when it is clicked, so what a target receives depends on
 * which callbacks have already arrived.
 */
package com.quavotia.core.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavotia.core.R;
import com.quavotia.core.app.APP;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.Item_Basic;
import com.quavotia.core.item.Item_Res;
import com.quavotia.core.net.Call_Get_Shortlink;
import com.quavotia.core.net.Call_Upload_Image;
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
import com.kakao.util.helper.log.Logger;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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
 * Implements the three server listener interfaces so the upload, short link and share-record
 * requests report back into this same instance and can overwrite its fields.
 */
public class SNSUtil implements Call_User_Share.Call_User_Share_Listener , Call_Upload_Image.Call_Upload_Image_Listener, Call_Get_Shortlink.Call_Get_Shortlink_Listener{
    public Activity mActivity;
    /**
     * mtext is the raw item text that every message is built from. serverLinkUrl starts empty and
     * is read only in snsEtc, where it sits between Config.MAIN_URL and imagePath.
     */
    public String mtext, serverLinkUrl = "";

    /**
     * A value of 1 selects the page1 address, share type 1 and the UPDATE_USER_SHARE event. Any
     * other value selects page2, type 2 and UPDATE_MYUNG_SHARE, except in the short link request,
     * where only 1 or 2 yields a URL.
     */
    public int mTabIndex = 1;
    /**
     * In image mode (fontsize -1) this is the preview's URI. It is also the image URL sent to
     * KakaoLink, KakaoStory and the Band task, and saveimage or the upload callback may replace it
     * with a server image URL.
     */
    public String imagePath = "";

    /**
     * Content id that is appended as cid to the page addresses and sent with the share, upload and
     * short link requests.
     */
    public String curidx = "";
    /**
     * The constructor never leaves this null, empty or "null", and Call_Get_Shortlink_Loaded may
     * replace it later.
     */
    public String sharelink = "";
    /**
     * When this is non-empty, saveimage points imagePath at this server image name instead of
     * uploading the capture.
     */
    public String shareimg = "";
    /**
     * Holds at most the first 500 characters of mtext and is set only in the text-mode branch of
     * snsGo.
     */
    public String sharetxt = "";

    /**
     * The preview container that saveimage captures. It is assigned only in snsGo, so saveimage
     * must not run before snsGo.
     */
    RelativeLayout myunglay;

    public String titlename = "축제 사랑이 되다";
    /**
     * bgidx indexes Config.rainbow, and any value above -1 marks a text card whose capture is
     * shared. fontsize -1 selects image mode, 0–3 select a colour scheme, and fontidx 0–3 selects
     * a typeface.
     */
    int bgidx = 0, fontidx = 0, fontsize = 0;
    /**
     * One label/icon pair per share target, held in a fixed order and handed to PopAdapter.
     */
    ArrayList<Popinfo> mDatas = new ArrayList<Popinfo>();
    /**
     * Index passed to snsGo and echoed back in the EventBus message after a successful share
     * record.
     */
    int position = 0;
    /**
     * Only stores the arguments and builds the target list. All dialog and network work waits for
     * snsGo.
     */
    public SNSUtil(Activity activity, String text, int tabIndex,String idx,String image,int bgidx,int fontidx,int fontsize,String sharelink,String shareimg) {

        mActivity = activity;
        mtext = text;
        mTabIndex = tabIndex;
        curidx = idx;
        this.bgidx = bgidx;
        this.fontidx = fontidx;
        this.fontsize = fontsize;
        imagePath = image;
        this.sharelink = sharelink;
        this.shareimg = shareimg;

        // Treats null, empty and the literal text "null" alike. For example, with curidx "42" the
        // link becomes the page2 address ending in cid=42, whatever the tab.
        if(this.sharelink == null || this.sharelink.equals("") || this.sharelink.equals("null") ){
            this.sharelink = "http://api.quavotia.com/page2.php?cid=" + curidx;
        }
        if(this.shareimg  != null && !this.shareimg.equals("")){

        }
        Dlog.e("SNS SHARE LINK" + this.sharelink );

        // Clearing first keeps the list at exactly eight entries.
        mDatas.clear();
        mDatas.add(new Popinfo("카카오톡",R.drawable.sns_kakao));
        mDatas.add(new Popinfo("카카오스토리",R.drawable.sns_kas));
        mDatas.add(new Popinfo("밴드",R.drawable.sns_band));
        mDatas.add(new Popinfo("페이스북",R.drawable.sns_facebook));
        mDatas.add(new Popinfo("문자보내기",R.drawable.sns_sms));
        mDatas.add(new Popinfo("복사하기",R.drawable.share_copy));
        mDatas.add(new Popinfo("이메일",R.drawable.share_email));

        mDatas.add(new Popinfo("공유",R.drawable.share_etc));

    }
    /**
     * Only curidx changes here. A sharelink already derived from the old id stays as it was until
     * a new short link arrives.
     */
    public void setIdx(String idx){
        curidx = idx;
    }


    /**
     * Converts dp to whole pixels, rounding up. At density 2.625, 7 dp gives 18.375 px, which
     * becomes 19.
     */
    private int dp(int dip){
        float px=dip*mActivity.getResources().getDisplayMetrics().density;
        return (int)Math.ceil(px);
    }
    /**
     * Must run before any capture, because it assigns myunglay. It fills the preview from the
     * style indexes, attaches one click handler per target, and starts the delayed capture and the
     * short link request. The button handlers read the shared fields at click time.
     */
    public void snsGo(int position) {
        this.position = position;
        final CharSequence[] items = {"카카오톡","카카오스토리","밴드","페이스북","문자보내기","복사","공유","메일"};

        PopAdapter adapter = new PopAdapter(mActivity.getBaseContext(), mDatas);

        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        View v = mActivity.getLayoutInflater().inflate(R.layout.activity_sns, null);

        dialog.setView(v);

        TextView userwrite = (TextView) v.findViewById(R.id.userwrite);
        SimpleDraweeView myimage = (SimpleDraweeView) v.findViewById(R.id.myimage);

        myunglay = (RelativeLayout) v.findViewById(R.id.myunglay);

        // In image mode Fresco loads imagePath with animation autoplay, so an animated image plays
        // in the preview, and the text overlay is hidden.
        if(fontsize == -1){
            Uri uri = Uri.parse(imagePath);
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
            myimage.setController(controller);
            userwrite.setVisibility(View.GONE);
        }else{
            // In this branch bgidx must be a valid index into Config.rainbow.
            myimage.setBackgroundResource(Config.rainbow[bgidx]);
            // The preview shows the text without newlines, cut to 30 characters. A 45-character
            // text shows its first 30.
            String mtext2 = mtext.replace("\n","");

            if(mtext2.length() > 30){
                mtext2 = mtext2.substring(0,30);
            }
            // Unlike the preview, sharetxt keeps the newlines and is cut at 500 characters from
            // the original text.
            if(mtext.length() > 500){
                sharetxt = mtext.substring(0,500);
            }else{
                sharetxt = mtext;
            }
            userwrite.setText(mtext2);

            // Values outside 0–3 leave the colours that the layout defines.
            if(fontsize == 0){
                userwrite.setBackgroundColor(mActivity.getResources().getColor(R.color.TranslucentWhite));
                userwrite.setTextColor(Color.BLACK);
            }else if(fontsize == 1){
                userwrite.setBackgroundColor(mActivity.getResources().getColor(R.color.black_alpha_80));
                userwrite.setTextColor(Color.WHITE);
            }else if(fontsize == 2){
                userwrite.setBackgroundColor(mActivity.getResources().getColor(R.color.TranslucentWPurple));
                userwrite.setTextColor(Color.YELLOW);
            }else if(fontsize == 3){
                userwrite.setBackgroundColor(Color.YELLOW);
                userwrite.setTextColor(Color.BLACK);
            }

            // Each branch sets 7 dp converted to pixels. Indexes 0 and 3 both use MYFONT2, and any
            // other index keeps the layout's size and typeface.
            if(fontidx == 0){

                userwrite.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(7));
                userwrite.setTypeface(APP.getAPP(mActivity).MYFONT2());
            }
            else if(fontidx == 1){

                userwrite.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(7));
                userwrite.setTypeface(APP.getAPP(mActivity).MYFONT());
            }
            else if(fontidx == 2){

                userwrite.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(7));
                userwrite.setTypeface(APP.getAPP(mActivity).MYFONT1());
            }else if(fontidx == 3){
                userwrite.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(7));
                userwrite.setTypeface(APP.getAPP(mActivity).MYFONT2());
            }
        }


        AlertDialog dlg = dialog.create();


        dialog.show();

        Button kakao = (Button) v.findViewById(R.id.kakao);
        Button story = (Button) v.findViewById(R.id.story);
        Button band = (Button) v.findViewById(R.id.band);
        Button facebook = (Button) v.findViewById(R.id.facebook);
        Button sms = (Button) v.findViewById(R.id.sms);
        Button share = (Button) v.findViewById(R.id.share);

        // Sends a KakaoLink feed that uses the page address directly rather than sharelink. The
        // share is recorded on the server before the message is sent.
        kakao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mText = "";
                if (mTabIndex == 1) {
                    mText = mtext  + "\n\n"+ titlename+" 더보기";
                } else {
                    mText =  mtext + "\n\n#"+ titlename+" 더보기";
                }

                String url = "";
                if (mTabIndex == 1) {
                    url = "http://api.quavotia.com/page1.php?cid=" + curidx;
                } else {
                    url =  "http://api.quavotia.com/page2.php?cid=" + curidx;
                }
                // The two branches differ only in the share type recorded. Both send the same
                // text, URL and image.
                if (mTabIndex == 1) {
                    Call_User_Share.getInstance(mActivity).request(SNSUtil.this,curidx,1);
                    Dlog.e("SEND KAKAKO TAB 1" + imagePath);
                    sendKAKAOLink(mText, url, imagePath);
                } else {
                    Call_User_Share.getInstance(mActivity).request(SNSUtil.this,curidx,2);
                    sendKAKAOLink(mText, url, imagePath);
                }

            }
        });
        // Captures the text card before sharing. imagePath changes at once only when shareimg is
        // set; otherwise the upload finishes later, so this click may still send the previous
        // imagePath.
        story.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(bgidx > -1) saveimage("USER");

                String mText = "";
                if (mTabIndex == 1) {
                    mText = mtext  + "\n\n#"+ titlename+" 상세보기 \n "+sharelink;
                } else {
                    mText =  mtext + "\n\n#"+ titlename+" 상세보기 \n "+sharelink;
                }


                if (mTabIndex == 1) {
                    Call_User_Share.getInstance(mActivity).request(SNSUtil.this,curidx,1);
                } else {
                    Call_User_Share.getInstance(mActivity).request(SNSUtil.this,curidx,2);
                }

                try {
                    Dlog.e("SHARE IMAGE " + imagePath);
                    // The plain text becomes the story title, and the text carrying the hashtag
                    // and link serves as both the description and the share URL.
                    kakaostroy_Share(mtext, mText,imagePath,mText);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // Captures the preview synchronously before the Band task starts, so myshareimage names a
        // written file when the intent attaches it. A text card is tagged USER and an image post
        // MYUNG.
        band.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bgidx > -1)  saveimage("USER");
                else  saveimage("MYUNG");

                snsBand(0);

                if (mTabIndex == 1) {
                    Call_User_Share.getInstance(mActivity).request(SNSUtil.this, curidx, 1);
                } else {
                    Call_User_Share.getInstance(mActivity).request(SNSUtil.this, curidx, 2);
                }

            }
        });
        // Sends the text and link only, with no image.
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snsFaceBook(0);

                if (mTabIndex == 1) {
                    Call_User_Share.getInstance(mActivity).request(SNSUtil.this, curidx, 1);
                } else {
                    Call_User_Share.getInstance(mActivity).request(SNSUtil.this, curidx, 2);
                }
            }
        });

        // Opens the messaging app with the prepared body through the sms_body extra and the
        // mms-sms MIME type.
        sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mText = "";
                if (mTabIndex == 1) {
                    mText = mtext  + "\n\n#"+ titlename+"  더보기 \n\n "+sharelink;
                    Call_User_Share.getInstance(mActivity).request(SNSUtil.this, curidx, 1);
                } else {
                    mText =  mtext + "\n\n#"+ titlename+" 더보기\n\n  "+sharelink;
                    Call_User_Share.getInstance(mActivity).request(SNSUtil.this, curidx, 2);
                }

                Intent sendintent = new Intent(Intent.ACTION_VIEW);
                sendintent.putExtra("sms_body", mText);
                sendintent.setType("vnd.android-dir/mms-sms");
                mActivity.startActivity(sendintent);
            }
        });
        // Opens a system chooser with the text and link. The URL that snsEtc builds is only probed
        // in the background.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snsEtc(0);
                if (mTabIndex == 1) {
                    Call_User_Share.getInstance(mActivity).request(SNSUtil.this, curidx, 1);
                } else {
                    Call_User_Share.getInstance(mActivity).request(SNSUtil.this, curidx, 2);
                }
            }
        });

        // After 1200 ms, the preview of a text card with no image yet is captured and sent for
        // upload, so imagePath may already be a server URL when the user picks a target. The delay
        // gives the shown dialog time to lay out the preview.
        Handler hand = new Handler();
        hand.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(bgidx > -1){
                    if(imagePath.equals("")){

                        Dlog.e("*******SAVE IMAGE ******1");
                        saveimage("USER");
                    }
                }
                Dlog.e("*******SAVE IMAGE ******"+imagePath);
            }
        }, 1200);

        // The short link address follows the tab. Any tab other than 1 or 2 sends an empty URL,
        // and the result arrives in Call_Get_Shortlink_Loaded.
        String url = "";
        if (mTabIndex == 1) {
            url = "http://api.quavotia.com/page1.php?cid=" + curidx;
        } else if (mTabIndex == 2) {
            url = "http://api.quavotia.com/page2.php?cid=" + curidx;
        }
        Call_Get_Shortlink.getInstance(mActivity).request(SNSUtil.this, curidx, url, String.valueOf(mTabIndex));
        Dlog.e("SHARELINK " + sharelink);
    }

    /**
     * The latest capture and its file path. myshareimage stays empty until saveimage first runs,
     * and loadTaskBand relies on it.
     */
    Bitmap sharebitmap;
    String myshareimage = "";
    /**
     * Captures myunglay through its drawing cache and writes it as a JPEG to the cache directory,
     * then either uploads it or points imagePath at shareimg. Returns the local file path. The
     * timestamp has one-second resolution, so two captures in the same second share a file name
     * and the later one overwrites the earlier.
     */
    public String saveimage(String IMGTYPE){

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        myunglay.setDrawingCacheEnabled(true);
        // The bitmap is taken while the drawing cache is enabled, and the cache is turned off
        // right after.
        sharebitmap = Bitmap.createBitmap(myunglay.getDrawingCache());
        myunglay.setDrawingCacheEnabled(false);

        myshareimage = saveBitmaptoJpeg(mActivity,sharebitmap,"sharepic" + timeStamp);

                File sfile = new File(myshareimage);

                Dlog.e("myshareimage sfile " + sfile.exists());
                Dlog.e("myshareimage sfile " + sfile.getAbsolutePath());
                Dlog.e("myshareimage " + myshareimage);
                Dlog.e("myshareimage " + myshareimage);

                Dlog.e("shareimg&&&&&&%%%$^%$%^$^%$^%$ " + shareimg);

                // The upload result lands in Call_Upload_Image_Loaded and may change imagePath
                // later. IMGTYPE tells the server what kind of capture this is.
                if(shareimg.equals("")){
                    Call_Upload_Image.getInstance(mActivity).request(SNSUtil.this, curidx, sfile, IMGTYPE);
                }else{
                    imagePath = "http://api.quavotia.com/image/" + shareimg;
                }
        return myshareimage;
    }


    /**
     * Writes a JPEG at quality 90 into the app's cache directory under name plus ".jpg". Errors
     * are only printed, and the path is returned either way, so a caller may get the path of a
     * file that is missing or partly written.
     */
    public static String saveBitmaptoJpeg(Context context, Bitmap bitmap, String name) {

        File storage = context.getCacheDir();
        String fileName = name + ".jpg";

        File tempFile = new File(storage, fileName);

        try {
            tempFile.createNewFile();
            FileOutputStream out = new FileOutputStream(tempFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tempFile.getAbsolutePath();
    }

    /**
     * Writes at quality 100 into a folder under external storage, creating the folder first. On an
     * error it logs the message and still returns the intended path.
     */
    public String saveBitmaptoJpeg(Bitmap bitmap, String folder, String name) {
        String ex_storage = Environment.getExternalStorageDirectory().getAbsolutePath();

        String folder_name = "/" + folder + "/";
        String file_name = name + ".jpg";
        String string_path = ex_storage + folder_name;
        FileOutputStream out = null;
        try {
            File file_path;
            file_path = new File(string_path);
            if (!file_path.isDirectory()) {
                file_path.mkdirs();
            }
            out = new FileOutputStream(string_path + file_name);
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
     * strFilePath is joined directly to filename, so it must end with a separator, as in "/a/b/" +
     * "c.jpg". The stream is closed in finally even when compress fails.
     */
    public void SaveBitmapToFileCache(Bitmap bitmap, String strFilePath, String filename) {

        File pathFile = new File(strFilePath);
        // 이 경로에 해당하는 디렉토리가 없다면 생성한다.
        if (!pathFile.exists()) {
            pathFile.mkdirs(); // make sub directory.
        }
        File fileCacheItem = new File(strFilePath + filename);
        OutputStream out = null;

        try {
            fileCacheItem.createNewFile();
            out = new FileOutputStream(fileCacheItem);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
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
     * Below Honeycomb it uses the text-only clipboard service, otherwise a plain-text ClipData.
     * The toast shows in both cases.
     */
    public void copyclipboard(String cliptext){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(cliptext);
        }else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", cliptext);
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(mActivity, "클럽보드에 복사완료했습니다", Toast.LENGTH_SHORT).show();
    }

    /**
     * position is not used. The task receives imagePath and mtext but forwards only the text to
     * the intent.
     */
    public void snsBand(int position) {
        loadTaskBand imsitask = new loadTaskBand();
        imsitask.execute(imagePath, mtext);
    }

    /**
     * Builds the story's article metadata and hands it to StoryLink with this app's package name
     * and version name. It returns after an alert when StoryLink reports that it cannot launch.
     * NameNotFoundException from getPackageInfo passes up to the caller.
     */
    public void kakaostroy_Share(String title, String desc, String imageUrl, String shareUrl) throws PackageManager.NameNotFoundException {
        // Hashtable rejects null values, so a null title or desc throws NullPointerException.
        // imageUrl is wrapped in an array, which is never null itself.
        Map<String, Object> urlInfoAndroid = new Hashtable<String, Object>(1);
        urlInfoAndroid.put("title", title);
        urlInfoAndroid.put("desc", desc);
        urlInfoAndroid.put("imageurl", new String[] { imageUrl });
        urlInfoAndroid.put("type", "article");

        Dlog.e("KAKAO STORY IMG " + imageUrl);
        StoryLink storyLink = StoryLink.getLink(mActivity);

        // 스토리링크 사용이 가능한지 확인
        if (!storyLink.isAvailableIntent()) {
            alert("Not installed KakaoStory.");
            return;
        }

        storyLink.openKakaoLink(mActivity,shareUrl,mActivity.getPackageName(),
                mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(),0).versionName,
                titlename, "UTF-8", urlInfoAndroid);
    }
    /**
     * Shows a modal with the app name as title and an OK button that only dismisses it.
     */
    private void alert(String message) {
        new AlertDialog.Builder(mActivity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

    /**
     * Builds a single-item feed from slices of text and sends it with the KakaoLink default
     * template.
     */
    private void sendKAKAOLink(String text, String url, String imageUrl) {
        // 제목은 앞 10자, 설명은 그 다음 10자
        String title = text.substring(0, Math.min(text.length(), 10));
        // For a 14-character text the title is characters 0–9 and the description 10–13. A
        // 6-character text gives the whole text as title and an empty description.
        String desc = text.substring(Math.min(text.length(), 10), Math.min(text.length(), 20));

        // The content link and the button both open the same url on the web and mobile web.
        FeedTemplate params = FeedTemplate
                .newBuilder(ContentObject.newBuilder(title, imageUrl,
                        LinkObject.newBuilder().setWebUrl(url).setMobileWebUrl(url).build())
                        .setDescrption(desc)
                        .build())
                .addButton(new ButtonObject("앱에서 보기",
                        LinkObject.newBuilder().setWebUrl(url).setMobileWebUrl(url).build()))
                .build();

        // A failure is only logged, and success does nothing, so the user gets no feedback in
        // either case.
        KakaoLinkService.getInstance().sendDefault(mActivity, params, new ResponseCallback<KakaoLinkResponse>() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                Logger.e(errorResult.toString());
            }

            @Override
            public void onSuccess(KakaoLinkResponse result) {
            }
        });
    }

    /**
     * Runs the probe in saveGifBand off the main thread, then opens a text chooser on the UI
     * thread with the item text, the hashtag line and sharelink. sharelink is read when
     * onPostExecute runs, so a short link that arrived meanwhile is used.
     */
    public class loadTaskEtc extends AsyncTask<String, Integer, String> {
        Bitmap bitmap = null;

        @Override
        protected String doInBackground(String... urls) {
            try {
                // Any exception is only logged, and urls[1] is still returned, so the chooser
                // opens even when the probe fails.
                bitmap = saveGifBand(urls[0], urls[1]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }

            return urls[1];
        }

        @Override
        protected void onPostExecute(String string1) {
            String mText = "";
            if (mTabIndex == 1) {
                mText = "\n\n#"+titlename+"  더보기\n\n " + sharelink;
            } else {
                mText =  "\n\n#"+titlename+" 더보기\n\n  " + sharelink;
            }

            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(Intent.EXTRA_SUBJECT, titlename);
            // The message is the item text, then a blank line, the hashtag title line, another
            // blank line and sharelink.
            String imageText = string1 + mText;

            intent.putExtra(Intent.EXTRA_TEXT, imageText);
            intent.putExtra(Intent.EXTRA_TITLE, titlename);

            intent.setType("text/plain");
            // The chooser result comes back to the activity's onActivityResult with request code
            // 1010.
            mActivity.startActivityForResult(Intent.createChooser(intent, "공유"), 1010);

        }

    }
    /**
     * Only opens a connection to imageUrl and closes it again. It always returns null, and no file
     * is written.
     */
    public Bitmap saveGifBand(String imageUrl, String message) {

        URL url;
        String filepath = "";
        Bitmap bmImg = null;
        Log.i("FragmentHome:", "uploadImage saveGif: ");

        try {
            url = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            conn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // filepath turns null only for an I/O failure, and that shows up only in the log line
            // below.
            e.printStackTrace();
            filepath = null;
        }

        Log.i("filepath:", " " + filepath + " / " + null);

        return bmImg;
    }
    /**
     * position is not used. The probe URL is Config.MAIN_URL, serverLinkUrl and imagePath joined
     * in that order.
     */
    public void snsEtc(int position) {
        loadTaskEtc taskEtc = new loadTaskEtc();
        taskEtc.execute(Config.MAIN_URL + serverLinkUrl + imagePath, mtext);
    }
    /**
     * doInBackground does no work and just passes the text through. onPostExecute builds an image
     * share that is limited to the Band package.
     */
    public class loadTaskBand extends AsyncTask<String, Integer, String> {
        Bitmap bitmap = null;

        @Override
        protected String doInBackground(String... urls) {

            return urls[1];
        }

        @Override
        protected void onPostExecute(String string1) {

                final Intent intent = new Intent(Intent.ACTION_SEND);
                if(fontidx > -1){
                    intent.setType("image/*");
                }else{
                    intent.setType("image/*");
                }

                intent.putExtra(Intent.EXTRA_SUBJECT, titlename);
                // The link comes first, then a blank line, then the item text.
                intent.putExtra(Intent.EXTRA_TEXT, sharelink+"\n\n" + string1);

                // When Band is not installed, startActivity throws and the catch below shows the
                // failure toast.
                intent.setPackage("com.nhn.android.band");
                try {
                    // The capture in the cache dir goes out as a FileProvider content Uri, which
                    // Band may read. Without a capture (saveimage never ran) getUriForFile throws
                    // and the share fails with the toast below.
                    File mTarget = new File(myshareimage);
                    Dlog.e("공유파일 *****"+ mTarget.exists());
                    final Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mTarget);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, "공유실패", Toast.LENGTH_SHORT).show();
                }
        }

    }

    /**
     * position is not used. The text ends with the hashtag title line and sharelink.
     */
    public void snsFaceBook(int position){
        shareToFacebook(mActivity, mtext + "\n\n#" + titlename + " 더보기\n\n  " + sharelink);
    }

    // Hands the text to the Facebook app; SNSUtil_Post's Facebook target uses it too.
    static void shareToFacebook(Activity activity, String text) {
        // Plain text only, limited to the Facebook package. If that app is missing, startActivity
        // throws and a failure toast is shown.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage("com.facebook.katana");
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "공유실패", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCall_User_ShareLoaded(Item_Basic item) {
        // Only a successful share record posts an event, which carries position so the receiver
        // can update that row. A failed record is ignored.
        if (item.getSuccess() == 1) {
            if (mTabIndex == 1) {
                EventBus.getDefault().post(new MessageEvent("UPDATE_USER_SHARE", "", position));
            } else {
                EventBus.getDefault().post(new MessageEvent("UPDATE_MYUNG_SHARE", "", position));
            }
        }
    }

    @Override
    public void Call_Upload_Image_Loaded(Item_Res item) {
        // The server file name replaces imagePath only on success. On failure (or null, a failed
        // call) the old path is kept.
        if(item != null && item.getIssuccess() == 1) {
            Dlog.e("RESULT " + imagePath);
            // For example, a returned share image name of abc.jpg makes imagePath the server image
            // folder address followed by abc.jpg.
            imagePath = "http://api.quavotia.com/image/" + item.getShareimg();
        }
    }

    @Override
    public void Call_Get_Shortlink_Loaded(Item_Res item) {
        // Only a successful result replaces sharelink. An empty or "null" link falls back to the
        // page2 address for curidx, whatever the tab.
        if(item != null && item.getIssuccess() == 1) {
            sharelink = item.getSharelink();
            Dlog.e("RESULT sharelink " + sharelink);
            if(sharelink == null || sharelink.equals("") || sharelink.equals("null")){
                sharelink = "http://api.quavotia.com/page2.php?cid=" + curidx;
            }
        }
    }

    /**
     * One share target: a display label and a drawable resource id for its icon.
     */
    public class Popinfo{
        public String title = "";
        public int imageid;

        public Popinfo(String title,int imageid){
            this.title = title;
            this.imageid = imageid;
        }
    }
    /**
     * Grid adapter over Popinfo entries. It passes 0 as the layout resource because getView
     * inflates item_grid itself.
     */
    public class PopAdapter extends ArrayAdapter<Popinfo>
    {
        private ArrayList<Popinfo> mData;

        public PopAdapter(Context context, ArrayList<Popinfo> data)
        {
            super(context, 0, data);


        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            // A recycled row is reused as it is, and a new item_grid row is inflated only when
            // none is supplied.
            if(convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid, null);
            }
            Popinfo info = getItem(position);

            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            TextView title = (TextView) convertView.findViewById(R.id.title);

            title.setText(info.title);
            icon.setImageResource(info.imageid);
            return convertView;
        }
    }
}
