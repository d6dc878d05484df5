/*
 * Bundles one image request. All three values are fixed at construction, so a holder always ties
 * one url to one cache key and one view.
 */
package com.priletra.market.img;

import android.widget.ImageView;

/**
 * An image to fetch: its url, the key it is cached under and the view that shows it.
 */
public class ImageHolder {

	private String url;
	private String urlHash;
	private ImageView img;

	public ImageHolder(String url, String urlHash, ImageView img) {
		this.url = url;
		this.urlHash = urlHash;
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public String getUrlHash() {
		return urlHash;
	}

	public ImageView getImg() {
		return img;
	}
}
