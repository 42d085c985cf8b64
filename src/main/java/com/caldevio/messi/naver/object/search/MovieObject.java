/*
 * Holds one movie search result: text fields, an image URL, a user rating and a release year.
 * Title, subtitle, director and actor are stripped of bold markers when set while stripping is on,
 * which is the default. BindImage loads the stored image URL into a view through Picasso and does
 * nothing when it is null.
 */
package com.caldevio.messi.naver.object.search;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MovieObject {

    private Boolean isStrip;

    private String _title;

    private String _link;

    private String _imageurl;

    private String _subtitle;

    private String _director;

    private String _actor;

    /**
     * A primitive float, so it reads 0.0 until set. getUserRating boxes it and never returns null.
     */
    private float _userRating;

    private Date _pubDate;

    // CONSTRUCTOR
    public MovieObject()
    {
        isStrip = true;
    }

    public void setStrip(Boolean strip)
    {
        isStrip = strip;
    }

    public String getTitle()
    {
        return _title;
    }

    public void setTitle(String title)
    {
        _title = title;
        if (isStrip) { // if isStrip is true, strip tags
            _title = _title.replace("<b>", "");
            _title = _title.replace("</b>", "");
        }
    }

    public String getLink()
    {
        return _link;
    }

    public void setLink(String link)
    {
        _link = link;
    }

    public String getImageURL()
    {
        return _imageurl;
    }

    public void setImageURL(String imageUrl)
    {
        _imageurl = imageUrl;
    }

    public void BindImage(ImageView imageView)
    {
        // A null URL leaves the view unchanged.
        if (_imageurl != null) {
            Picasso.with(imageView.getContext()).load(_imageurl).into(imageView);
        }
    }

    public String getSubTitle()
    {
        return _subtitle;
    }

    public void setSubTitle(String subTitle)
    {
        _subtitle = subTitle;
        if (isStrip) { // if isStrip is true, strip tags
            _subtitle = _subtitle.replace("<b>", "");
            _subtitle = _subtitle.replace("</b>", "");
        }
    }

    public String getDirector()
    {
        return _director;
    }

    public void setDirector(String director)
    {
        _director = director;
        if (isStrip) { // if isStrip is true, strip tags
            _director = _director.replace("<b>", "");
            _director = _director.replace("</b>", "");
        }
    }

    public String getActor()
    {
        return _actor;
    }

    public void setActor(String actor)
    {
        _actor = actor;
        // Same stripping rule as the other text setters, so null input throws while stripping is
        // on.
        if (isStrip) { // if isStrip is true, strip tags
            _actor = _actor.replace("<b>", "");
            _actor = _actor.replace("</b>", "");
        }
    }

    public Float getUserRating()
    {
        return _userRating;
    }

    public void setUserRating(Float rating)
    {
        // Unboxing means a null rating throws NullPointerException.
        _userRating = rating;
    }

    public Date getPubDate()
    {
        return _pubDate;
    }

    public void setPubDate(String pubDate) throws ParseException
    {
        // Only a year is read: "2016" gives 1 January 2016 at midnight in the default time zone.
        // Text without leading digits throws ParseException. A new formatter is built on each
        // call.
        _pubDate = new SimpleDateFormat("yyyy").parse(pubDate);
    }

}
