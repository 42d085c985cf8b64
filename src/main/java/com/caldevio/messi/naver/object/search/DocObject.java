/*
 * Holds one search result's title, link and description. Title and description are cleared of
 * "<b>" and "</b>" as they are set, unless setStrip(false) was called earlier. The link is kept as
 * given.
 */
package com.caldevio.messi.naver.object.search;

public class DocObject {

    private Boolean isStrip;

    private String _title;

    private String _link;

    private String _description;

    // CONSTRUCTOR
    public DocObject()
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
        // The match is case-sensitive, so "<B>" and any other tags stay in the text. A null title
        // throws here.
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
}
