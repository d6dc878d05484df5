/*
 * Base for image loaders holding a disk-directory name; the constructor runs the subclass's init()
 * before setDiskFileDir can be called.
 */
package com.priletra.market.img;

import android.widget.ImageView;

public abstract class ImageDownloader {

	private String mDiskDir = "";
	
	public ImageDownloader(){
		init();
	}
	/**
	 * 设置镜像保存到磁盘的目录
	 * @param dir
	 */
	public void setDiskFileDir(String dir){
		this.mDiskDir = dir;
	}
	
	public String getDiskDir(){
		return mDiskDir;
	}
	
	public abstract void init();
	
	public abstract void DisplayImage(String imgUrl, ImageView img);
}
