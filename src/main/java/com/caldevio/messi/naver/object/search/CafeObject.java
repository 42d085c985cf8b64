/*
 * Holds one cafe search result. Title, description and cafe name lose "<b>" and "</b>" when set
 * while stripping is on, which it is from construction. The link and cafe URL are kept verbatim.
 * setStrip affects only setter calls made after it.
 */
package com.caldevio.messi.naver.object.search;

public class CafeObject {

    private Boolean isStrip;

    private String _title;

    private String _link;

    private String _description;

    private String _cafename;

    private String _cafeurl;

    // CONSTRUCTOR
    public CafeObject()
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

    public String getDescription()
    {
        return _description;
    }

    public void setDescription(String description)
    {
        _description = description;
        if (isStrip) { // if isStrip is true, strip tags
            _description = _description.replace("<b>", "");
            _description = _description.replace("</b>", "");
        }
    }

    public String getCafeName()
    {
        return _cafename;
    }

    public void setCafeName(String cafeName)
    {
        _cafename = cafeName;
        // Because stripping happens at store time, a null cafe name throws NullPointerException
        // while stripping is on. With stripping off, null is simply stored.
        if (isStrip) { // if isStrip is true, strip tags
            _cafename = _cafename.replace("<b>", "");
            _cafename = _cafename.replace("</b>", "");
        }
    }

    public String getCafeURL()
    {
        return _cafeurl;
    }

    public void setCafeURL(String cafeUrl)
    {
        // Stored without stripping, so any markers in the URL stay in place.
        _cafeurl = cafeUrl;
    }

}
