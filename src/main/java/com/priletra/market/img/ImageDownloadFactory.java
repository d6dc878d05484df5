/*
 * Always returns the shared NormalImageDownloader instance.
 */
package com.priletra.market.img;

public class ImageDownloadFactory {

	public static ImageDownloader createImageDownloader(){ 
		
		return NormalImageDownloader.getIntance();
	}
}
