/*
 * Holds one web search result's title, link and description; the title and description setters
 * remove "<b>" and "</b>" tags when stripping is on, which is the default.
 */
package com.caldevio.messi.naver.object.search;

public class WebKRObject {
	private String _title = null;
	private String _link = null;	
	private String _description = null;
	/**
	 * Consulted only when a setter runs, so set it before the text.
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
	public void setDescription(String description) {
		_description = description;
		if (isStrip) {
			_description = _description.replace("<b>", "");
			_description = _description.replace("</b>", "");
		}
	}
	public String getDescription() {
		return _description;
	}
}
