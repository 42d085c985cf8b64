/*
 * Holds one search result with a title, link, description and an optional thumbnail URL that
 * BindThunbmail loads into a view through Picasso. Title and description are stripped of bold
 * markers when set while stripping is on, which is the default. The thumbnail URL starts empty, so
 * binding before it is set does nothing.
 */
package com.caldevio.messi.naver.object.search;

import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class EncycObject {

    private Boolean isStrip;

    private String _title;

    private String _link;

    private String _description;

    private String _thumbnailurl;

    // CONSTRUCTOR
    public EncycObject()
    {
        isStrip = true;
        // The empty default makes BindThunbmail skip loading, just as null does.
        _thumbnailurl = "";
    }

    public void setStrip(Boolean strip)
    {
        isStrip = strip;
    }

    public void setTitle(String title)
    {
        _title = title;
        if (isStrip) { // if isStrip is true, strip tags
            _title = _title.replace("<b>", "");
            _title = _title.replace("</b>", "");
        }
    }

    public String getTitle()
    {
        return _title;
    }

    public void setLink(String link)
    {
        _link = link;
    }

    public String getLink()
    {
        return _link;
    }

    public void setDescription(String description)
    {
        _description = description;
        if (isStrip) { // if isStrip is true, strip tags
            _description = _description.replace("<b>", "");
            _description = _description.replace("</b>", "");
        }
    }

    public String getDescription()
    {
        return _description;
    }

    public void setThunbmailURL(String thumbnailUrl)
    {
        _thumbnailurl = thumbnailUrl;
    }

    public String getThunbmailURL()
    {
        return _thumbnailurl;
    }

    public void BindThunbmail(ImageView imageView)
    {
        try {
            // Both null and empty URLs are skipped, leaving the view as it was.
            if (_thumbnailurl != null && !_thumbnailurl.isEmpty()) {
                Picasso.with(imageView.getContext()).load(_thumbnailurl).into(imageView);
            }
        } catch (NullPointerException e) {
            Log.e("error", "image binding error");
        }
    }

}
