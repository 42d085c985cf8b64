/*
 * Holds one book search result: text fields, price figures, a publication date parsed from a
 * compact digit string, and an image URL that can be loaded into a view. Bold-marker stripping is
 * on by default. It applies to title, author and description at the moment each is set, so
 * setStrip must come first to change it. BindImage reads the stored URL, so setImageUrl has to be
 * called before it for an image to load.
 */
package com.caldevio.messi.naver.object.search;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;

public class BookObject {

    private Boolean isStrip;

    private String _title;

    private String _link;

    private ImageView _image;

    private String _imageurl;

    private String _author;

    private Integer _price;

    private Integer _discount;

    private String _publisher;

    private Date _pubdate;

    private String _isbn;

    private String _description;

    // CONSTRUCTOR
    public BookObject()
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

    public void setImageUrl(String imageUrl)
    {
        _imageurl = imageUrl;
    }

    public String getImageUrl()
    {
        return _imageurl;
    }

    public void BindImage(ImageView imageView)
    {
        // With no URL the view is left untouched and keeps whatever it showed before. Otherwise
        // Picasso loads the image into it asynchronously.
        if (_imageurl != null) {
            Picasso.with(imageView.getContext()).load(_imageurl).into(imageView);
        }
    }

    public void setAuthor(String author)
    {
        _author = author;
        // Same stripping as the title, and under it a null author throws NullPointerException.
        if (isStrip) { // if isStrip is true, strip tags
            _author = _author.replace("<b>", "");
            _author = _author.replace("</b>", "");
        }
    }

    public String getAuthor()
    {
        return _author;
    }

    public void setPrice(Integer price)
    {
        _price = price;
    }

    public Integer getPrice()
    {
        return _price;
    }

    public void setDiscount(Integer discount)
    {
        _discount = discount;
    }

    public Integer getDiscount()
    {
        return _discount;
    }

    public void setPublisher(String publisher)
    {
        _publisher = publisher;
    }

    public String getPublisher()
    {
        return _publisher;
    }

    public void setPubdate(String pubdate)
    {
        // Expects at least eight leading digits in yyyyMMdd order. For example, "20170315" sets
        // year 2017, month index 2 (March) and day 15. Shorter input throws
        // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException. The
        // calendar starts at the current time, so the result's hour, minute and second are those
        // of the call, not midnight.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, Integer.parseInt(pubdate.substring(0, 4)));
        // Calendar months are zero-based
        cal.set(Calendar.MONTH, Integer.parseInt(pubdate.substring(4, 6)) - 1);
        cal.set(Calendar.DATE, Integer.parseInt(pubdate.substring(6, 8)));
        _pubdate = cal.getTime();
    }

    public Date getPubdate()
    {
        return _pubdate;
    }

    public void setISBN(String isbn)
    {
        _isbn = isbn;
    }

    public String getISBN()
    {
        return _isbn;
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
}
