/*
 * Holds one blog search result whose title, description and blogger name have bold markers removed
 * as they are stored. Stripping is on after construction. setStrip only affects setters called
 * after it, so call it before the text setters. The link and blogger link are kept as given.
 */
package com.caldevio.messi.naver.object.search;

public class BlogObject {

    /**
     * Read by the stripping setters at call time. If it is set to null, those setters throw when
     * it is unboxed.
     */
    private Boolean isStrip;

    private String _title;

    private String _link;

    private String _description;

    private String _bloggername;

    private String _bloggerlink;

    // CONSTRUCTOR
    public BlogObject()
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
        // Only the exact lowercase "<b>" and "</b>" are removed, so "<b>Java</b> tips" becomes
        // "Java tips". A null title throws NullPointerException here.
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

    public String getBloggerName()
    {
        return _bloggername;
    }

    public void setBloggerName(String bloggerName)
    {
        _bloggername = bloggerName;
        if (isStrip) { // if isStrip is true, strip tags
            _bloggername = _bloggername.replace("<b>", "");
            _bloggername = _bloggername.replace("</b>", "");
        }
    }

    public String getBloggerLink()
    {
        return _bloggerlink;
    }

    public void setBloggerLink(String bloggerLink)
    {
        _bloggerlink = bloggerLink;
    }

}
