/*
 * Holds one shopping search result as plain fields, each stored by its setter and returned by its
 * getter. Only the title and mall name setters remove "<b>" and "</b>" tags, and only if stripping
 * is on, the default, when they run, so setStrip must come first. BindImage hands the stored image
 * URL to Picasso for display.
 */
package com.caldevio.messi.naver.object.search;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ShopObject {
	
	private String _title = null;
	private String _link = null;
	private String _imageurl = null;
	private Integer _lprice = null;
	private Integer _hprice = null;
	private String _mallName = null;
	private String _productId = null;
	private Integer _productType = null;
	/**
	 * Read at set time, not at get time.
	 */
	private Boolean isStrip = true;

	public void setStrip(Boolean isStrip) {
		this.isStrip = isStrip;
	}
	public void setTitle(String title) {
		_title = title;
		if (isStrip) {
			_title = _title.replace("<b>", "");
			_title = _title.replace("</b>", "");			
		}
	}
	public String getTitle() {
		return _title;
	}
	public void setLink(String link) {
		_link = link;
	}
	public String getLink() {
		return _link;
	}	
	/**
	 * Kept unchanged; BindImage skips loading while it is null.
	 */
	public void setImageURL(String url) {
		_imageurl = url;
	}
	public String getImageURL() {
		return _imageurl;
	}
	/**
	 * Returns at once without an image URL; otherwise Picasso loads it into the view.
	 */
	public void BindImage(ImageView view) {
		if (_imageurl == null) return;
		Picasso.with(view.getContext()).load(_imageurl).into(view);
		
	}
	
	/**
	 * Prices are kept as given; null means the price was never set.
	 */
	public void setLPrice(Integer lprice) {
		_lprice = lprice;		
	}
	public Integer getLPrice() {
		return _lprice;
	}
	public void setHPrice(Integer hprice) {
		_hprice = hprice;		
	}
	public Integer getHPrice() {
		return _hprice;
	}
	public void setMallName(String mallname) {
		_mallName = mallname;
		if (isStrip) {
			_mallName = _mallName.replace("<b>", "");
			_mallName = _mallName.replace("</b>", "");						
		}
	}
	public String getMallName() {
		return _mallName;
	}
	public void setProductID(String productid) {		
		_productId = productid;
	}
	public String getProductID() {
		return _productId;
	}
	public void setProductType(Integer producttype) {
		_productType = producttype;
	}
	public Integer getProductType() {
		return _productType;
	}
}
