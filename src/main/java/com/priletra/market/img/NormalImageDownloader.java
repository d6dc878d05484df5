/*
 * Loads images into ImageView objects from three levels: a MemoryCache, files in an
 * external-storage cache directory, and the network. DisplayImage answers from memory on the
 * calling thread, otherwise a three-thread pool tries the disk file, then downloads and rescales,
 * then posts the bitmap to the view. Memory keys and disk file names are both Tools.getBase64 of
 * the URL, so all levels share one key per image.
 */
package com.priletra.market.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NormalImageDownloader extends ImageDownloader {

	private static final int VALUE_COUNT = 1;
	private static final int APP_VERSION = 1;
	/**
	 * 32 MiB limit for the DiskLruCache opened in init, holding one value per entry.
	 */
	private static final int DISK_CACHE_SIZE = 1024 * 1024 * 32;
	/**
	 * Widest an image is stored at; narrower images keep their own width.
	 */
	private static final int IMG_WIDTH = 400;
	
	private static NormalImageDownloader mInstance = null;
	private static MemoryCache mMemCahce = null;
	private static DiskLruCache mLruCache = null;
	private static ExecutorService mExecutorService = null;
	private static Map<String, ImageView> mImageViews = Collections
			.synchronizedMap(new WeakHashMap<String, ImageView>());

	private NormalImageDownloader() {
	}

	public static NormalImageDownloader getIntance() {
		if (mInstance == null) {
			mInstance = new NormalImageDownloader();

		}
		return mInstance;
	}

	@Override
	public void init() {
		// init runs from the base constructor on the first getIntance() call, so the pool and
		// caches exist before any DisplayImage; the directory uses getDiskDir() as it is at that
		// moment.
		mExecutorService = Executors.newFixedThreadPool(3);
		mMemCahce = MemoryCache.getInstance();
		
		File cacheFile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "tvmarket/cache" + File.separator + getDiskDir());
		if (!cacheFile.exists()) {
			cacheFile.mkdirs();
		}
		// On failure the error is only printed and mLruCache stays null; the display path does not
		// depend on it.
		try {
			mLruCache = DiskLruCache.open(cacheFile, APP_VERSION, VALUE_COUNT,
					DISK_CACHE_SIZE);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void DisplayImage(String imgUrl, ImageView img) { 
		String keyUrl = Tools.getBase64(imgUrl);
		mImageViews.put(keyUrl, img);
		Bitmap mBitmap = mMemCahce.get(keyUrl); 
		if (mBitmap != null) {
			img.setImageBitmap(mBitmap);
		} else { 
			// A miss is loaded off the calling thread, and the view keeps its current content
			// until the task posts the result.
			ImageHolder mHolder = new ImageHolder(imgUrl, keyUrl, img);
			if (mExecutorService != null) {
				mExecutorService.submit(new ImageDownloadTask(mHolder));
			}
		}
	}

	private Bitmap getBitmap(String url, String urlKey) {
		Bitmap mBitmap = loadDataFromDisk(urlKey);
		if (mBitmap != null) {
			mMemCahce.put(urlKey, mBitmap);
		} else {
			// After a download the bitmap is read back from the rewritten file, so memory holds
			// what the disk copy decodes to.
			mBitmap = loadDataFromNetwork(url);
			if (mBitmap != null) {
				mBitmap = loadDataFromDisk(urlKey);
				mMemCahce.put(urlKey, mBitmap);
			}
		}
		return mBitmap;
	}

	private Bitmap loadDataFromDisk(String key) {
		File cacheFile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "tvmarket/cache" + File.separator + getDiskDir());
		if (!cacheFile.exists()) {
			cacheFile.mkdirs();
		}
		// Same directory and key-derived name that loadDataFromNetwork writes, so a saved file is
		// found here on the next request.
		File filename = new File(cacheFile, key);
		if (filename.exists()) {
			return BitmapFactory
					.decodeFile(filename.getAbsolutePath());
		} else {
			return null;
		}
	}

	private Bitmap loadDataFromNetwork(String url) {
		Bitmap mBitmap = null;
		File filename = null;
		try {
			
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(3 * 1000);
			conn.setReadTimeout(8000);
			conn.setInstanceFollowRedirects(true);				 
			InputStream inStream = conn.getInputStream();
			File cacheFile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "tvmarket/cache" + File.separator + getDiskDir());
			if (!cacheFile.exists()) {
				cacheFile.mkdirs();
			}
			String urlHash = Tools.getBase64(url);
			filename = new File(cacheFile, urlHash);
			FileOutputStream fout = new FileOutputStream(filename);
			byte[] buff = new byte[1024];
			int ch = 0;
			while ((ch = inStream.read(buff)) != -1) {
				fout.write(buff, 0, ch);
			}
			fout.close();
			inStream.close();

			// scale the cached image down to at most IMG_WIDTH and rewrite it as PNG
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This pass reads only the size without allocating pixels; an outWidth of 0 or less
			// means the file did not decode as an image.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filename.getAbsolutePath(), options);
			int srcwidth = options.outWidth;
			int srcheight = options.outHeight;
			if (srcwidth <= 0) {
				throw new IOException("not an image: " + url);
			}
			int desiredWidth = IMG_WIDTH;
			if (desiredWidth > srcwidth) {
				desiredWidth = srcwidth;
			}
			int inSampleSize = 1;
			// Halves by powers of two while another halving would stay wider than desiredWidth;
			// the matrix scales the rest. At 1600 px this gives one halving to 800, inSampleSize 2
			// and scale 0.5. At 1000 px it gives 500 and scale 0.8. At 300 px there is no halving
			// and the scale is 1.
			while (srcwidth / 2 > desiredWidth) {
				srcwidth /= 2;
				srcheight /= 2;
				inSampleSize *= 2;
			}
			float desiredScale = (float) desiredWidth / srcwidth;

			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inSampleSize = inSampleSize;
			options.inScaled = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap sampledSrcBitmap = BitmapFactory.decodeFile(
					filename.getAbsolutePath(), options);
			if (sampledSrcBitmap == null) {
				throw new IOException("not an image: " + url);
			}
			Matrix matrix = new Matrix();
			matrix.postScale(desiredScale, desiredScale);
			mBitmap = Bitmap.createBitmap(sampledSrcBitmap, 0, 0,
					sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight(),
					matrix, true);
			// Overwrites the downloaded bytes with the scaled bitmap as PNG, so later disk hits
			// decode the small version.
			FileOutputStream out = new FileOutputStream(filename);
			mBitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
		} catch (IOException e) {
			// keep no partial or undecodable file in the cache
			Log.d("img", "image not loaded: " + e);
			// filename stays null until the connection has delivered a stream, so an earlier
			// failure leaves nothing to delete.
			if (filename != null) {
				filename.delete();
			}
			mBitmap = null;
		}

		return mBitmap;
	}
 
	// thread for load image 
	class ImageDownloadTask implements Runnable { 

		ImageHolder mHolder = null;

		public ImageDownloadTask(ImageHolder holder) {
			mHolder = holder;
		}

		public void run() {
			Bitmap bitmap = getBitmap(mHolder.getUrl(), mHolder.getUrlHash());
			if (bitmap != null) {
				// postDelayed hands the ShowBitmapTask to the view's UI thread, where Android
				// requires view changes to happen.
				mHolder.getImg().postDelayed(
						new ShowBitmapTask(mHolder.getImg(), bitmap), 10);
			} else {
				Log.d("test", "image load error: " + mHolder.getUrl());
			}
		}
	}

	// show bitmap on GUI interface
	class ShowBitmapTask implements Runnable {
		private ImageView img;
		private Bitmap bitmap;

		public ShowBitmapTask(ImageView img, Bitmap bitmap) {
			this.img = img;
			this.bitmap = bitmap;
		}

		public void run() { 
			img.setImageBitmap(bitmap);
		}
	}

	@SuppressWarnings("unused")
	private void addToDisk(String key, Bitmap bmp) {
		try {
			// An existing entry's stream is just closed; otherwise a new entry is written as JPEG
			// at quality 80 and committed.
			DiskLruCache.Snapshot snapshot = mLruCache.get(key);
			if (snapshot == null) {
				DiskLruCache.Editor mEditor = mLruCache.edit(key);
				if (mEditor != null) {
					OutputStream out = mEditor.newOutputStream(0);
					bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
					mEditor.commit();
					out.close();
				}

			} else {
				snapshot.getInputStream(0).close();
			}
		} catch (IOException e) {
			e.printStackTrace();

		}
	}
}
