/*
 * Holds one local search result: title, link, description, telephone, two address forms, map
 * coordinates and a category. Two sets of accessors work over the same fields. The
 * underscore-named ones store and return values untouched. setTitle, setDescription, setAddress
 * and setRoadAddress strip "<b>" and "</b>" when stripping is on. Either getter style returns
 * whatever the last setter of either style stored. setStrip and setIsStrip both write the same
 * flag, which is true after construction.
 */
package com.caldevio.messi.naver.object.search;

public class LocalObject {

    /**
     * Only the four stripping setters read this, and only at the moment they are called.
     */
    private Boolean isStrip;

    private String _title;

    private String _link;

    private String _description;

    private String _telephone;

    private String _address;

    private String _roadAddress;

    /**
     * The map coordinates are boxed integers that stay null until set. No conversion or range
     * check is applied to them.
     */
    private Integer _mapx;

    private Integer _mapy;

    private String _category;

    public String get_title() {
        return _title;
    }

    /**
     * Bypasses stripping, so a title set here keeps any "<b>" markers even while isStrip is true.
     * It also accepts null.
     */
    public void set_title(String _title) {
        this._title = _title;
    }

    public String get_link() {
        return _link;
    }

    public void set_link(String _link) {
        this._link = _link;
    }

    public String get_description() {
        return _description;
    }

    public void set_description(String _description) {
        this._description = _description;
    }

    public String get_telephone() {
        return _telephone;
    }

    public void set_telephone(String _telephone) {
        this._telephone = _telephone;
    }

    public String get_address() {
        return _address;
    }

    public void set_address(String _address) {
        this._address = _address;
    }

    public String get_roadAddress() {
        return _roadAddress;
    }

    public void set_roadAddress(String _roadAddress) {
        this._roadAddress = _roadAddress;
    }

    public Integer get_mapx() {
        return _mapx;
    }

    public void set_mapx(Integer _mapx) {
        this._mapx = _mapx;
    }

    public Integer get_mapy() {
        return _mapy;
    }

    public void set_mapy(Integer _mapy) {
        this._mapy = _mapy;
    }

    public Boolean getIsStrip() {
        return isStrip;
    }

    /**
     * Same effect as setStrip. Only setters called afterward see the new value, and text already
     * stored is not re-stripped.
     */
    public void setIsStrip(Boolean isStrip) {
        this.isStrip = isStrip;
    }

    public String get_category() {
        return _category;
    }

    /**
     * Category has no stripping setter, so it is always stored exactly as given.
     */
    public void set_category(String _category) {
        this._category = _category;
    }

    // CONSTRUCTOR
    public LocalObject()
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

    public void setTelephone(String telephone)
    {
        // Telephone is never stripped, unlike the address fields.
        _telephone = telephone;
    }

    public String getTelephone()
    {
        return _telephone;
    }

    public void setAddress(String address)
    {
        _address = address;
        // A null address throws NullPointerException here while stripping is on, whereas
        // set_address accepts null.
        if (isStrip) { // if isStrip is true, strip tags
            _address = _address.replace("<b>", "");
            _address = _address.replace("</b>", "");
        }
    }

    public String getAddress()
    {
        return _address;
    }

    public void setRoadAddress(String roadAddress)
    {
        _roadAddress = roadAddress;
        // Road address follows the same rule as the address: stripping happens only through this
        // setter, not through set_roadAddress.
        if (isStrip) { // if isStrip is true, strip tags
            _roadAddress = _roadAddress.replace("<b>", "");
            _roadAddress = _roadAddress.replace("</b>", "");
        }
    }

    public String getRoadAddress()
    {
        return _roadAddress;
    }

    public void setMapX(Integer mapX)
    {
        // Stored as given. A null argument leaves the coordinate unset, and getMapX then returns
        // null.
        _mapx = mapX;
    }

    public Integer getMapX()
    {
        return _mapx;
    }

    public void setMapY(Integer mapY)
    {
        _mapy = mapY;
    }

    public Integer getMapY()
    {
        return _mapy;
    }
}
