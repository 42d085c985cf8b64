/*
 * Holds a search result's title, link and description. Title and description lose "<b>" and "</b>"
 * when set while stripping is on, as it is from construction. The link is stored as given.
 */
package com.caldevio.messi.naver.object.search;

public class KINObject {

    private Boolean isStrip;

    private String _title;

    private String _link;

    private String _description;

    // CONSTRUCTOR
    public KINObject()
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
        // With stripping on, the input must be non-null, because replace is called on it.
        _description = description;
        if (isStrip) { // if isStrip is true, strip tags
            _description = _description.replace("<b>", "");
            _description = _description.replace("</b>", "");
        }
    }
}
