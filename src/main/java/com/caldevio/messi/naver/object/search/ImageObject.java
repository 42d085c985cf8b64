/*
 * Holds one image search result: title, link, thumbnail URL, height and width. Only the title goes
 * through bold-marker stripping, which is on by default and applied when the title is set.
 * BindThumbnail loads the stored thumbnail URL into a view through Picasso.
 */
package com.caldevio.messi.naver.object.search;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageObject {

    private Boolean isStrip;

    private String _title;

    private String _link;

    private String _thumbnailurl;

    /**
     * Height and width are boxed and stay null until set, so callers that unbox them must check
     * for null first.
     */
    private Integer _sizeheight;

    private Integer _sizewidth;

    // CONSTRUCTOR
    public ImageObject()
    {
        isStrip = true;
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

    public void setThumbnailURL(String thumbnailUrl)
    {
        _thumbnailurl = thumbnailUrl;
    }

    public String getThumbnailURL()
    {
        return _thumbnailurl;
    }

    public void BindThumbnail(ImageView imageView)
    {
        // Unlike EncycObject, this checks only for null, so an empty URL is still passed on to
        // load.
        if (_thumbnailurl != null) {
            Picasso.with(imageView.getContext()).load(_thumbnailurl).into(imageView);
        }
    }

    public void setSizeHeight(Integer height)
    {
        _sizeheight = height;
    }

    public Integer getSizeHeight()
    {
        return _sizeheight;
    }

    public void setSizeWidth(Integer width)
    {
        _sizewidth = width;
    }

    public Integer getSizeWidth()
    {
        return _sizewidth;
    }

}
