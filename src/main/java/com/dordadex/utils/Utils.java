/*
 * Static helpers for a payment signature, the game id lookup, a file copy, dp and sp to pixel
 * conversion, and drawable-to-bitmap conversion. encryptPaySign calls getGameId, which reads
 * config.json through the engine's application, so the engine instance must exist before a
 * signature is computed.
 */
package com.dordadex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;

import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.constant.Constant;
import com.dordadex.http.update.bean.GameConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.NavigableMap;
import java.util.TreeMap;

public class Utils {
	/**
	 * 签名计算
	 */
	public static String encryptPaySign(TreeMap<String, String> payInfoHashMap) {
		// Walks the map in descending key order, appending "key=value&" for every non-empty value
		// except extend_data. It then appends game_id, URL-encodes the string as UTF-8 and returns
		// DeviceUtils.toMD5 of it. Example: {amount=6, role=r1} becomes
		// "role=r1&amount=6&game_id=G" before encoding. An empty map skips all of this, so no
		// game_id is added.
		String sign = "";
		if(payInfoHashMap.size()>0){
			NavigableMap<String, String> descendingMap = payInfoHashMap.descendingMap();
			StringBuilder signStr = new StringBuilder();
			Iterator<String> itInfo = descendingMap.keySet().iterator();
			while (itInfo.hasNext()) {
				String key = itInfo.next();
				String value = descendingMap.get(key);
				if(!key.equals("extend_data")&&!TextUtils.isEmpty(value)){
					signStr.append(key).append("=").append(value).append("&");
				}
			}
			signStr.append("game_id=" + getGameId());
			try {
				sign = URLEncoder.encode(signStr.toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// On an encoding failure the exception's message is returned instead of a hash.
				return e.getLocalizedMessage();
			}
		}

		return DeviceUtils.toMD5(sign);
	}

	/**
	 * config.json 中没有 game_id 时，使用sp存储的值
	 */
	public static String getGameId(){

        GameConfig config = GameConfig.jsonToObject(DordaDexEngine.getEngineInstance().getMyapplication(),"config.json");
        // A non-empty game_id from config.json wins; only an empty one falls back to the value
        // stored under KEY_SP_GAME_ID.
        return config.getGame_id().isEmpty()? SPUtils.getString(DordaDexEngine.getEngineInstance().getMyapplication(),Constant.KEY_SP_GAME_ID) : config.getGame_id();
    }

	/**
	 * 文件流的复制
	 * 
	 * @param downLoadFile
	 * @param toDestinedFile
	 * @param deleteDownLoadFile
	 *            是否删除下载文件
	 * @throws IOException
	 */
	public static void copyFileUsingStream(File downLoadFile,
			File toDestinedFile, boolean deleteDownLoadFile) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new FileInputStream(downLoadFile);
			os = new FileOutputStream(toDestinedFile);
			// Copies in 1024-byte chunks until read reports no more bytes. Both streams are closed
			// in finally even when a read or write throws, and that exception then skips the
			// deletion below.
			byte[] buffer = new byte[1024];
			int length;
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
		} finally {
			if (is != null) {
				is.close();
			}
			if (os != null) {
				os.close();
			}

		}
		// Only a complete copy lets the download go.
		if (deleteDownLoadFile) {
			downLoadFile.delete();
		}
	}

	
	public static float dp2px(Resources resources, float dp) {
        // The added 0.5 lets a later int cast round to nearest: 10dp at density 2.75 gives 27.5 +
        // 0.5 = 28.0, which casts to 28.
        final float scale = resources.getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

	
	
    public static float sp2px(Resources resources, float sp){
        // scaledDensity includes the user's font scale; unlike dp2px, no rounding offset is added.
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }
    
    public static Bitmap getBitmap(Context context,int id){
    	// AppCompatResources can load vector drawable resources, which the overload below
    	// rasterises.
    	Drawable drawable= AppCompatResources.getDrawable(context,id);
		return getBitmap(drawable);
	}

    public static Bitmap getBitmap(Drawable drawable){
		// A BitmapDrawable hands back its own bitmap. Vector drawables are drawn at their
		// intrinsic size onto a new ARGB_8888 bitmap, and any other drawable type throws
		// IllegalArgumentException.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		} else if (drawable instanceof VectorDrawableCompat
				|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable instanceof VectorDrawable)) {
			Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);

			return bitmap;
		} else {
			throw new IllegalArgumentException("unsupported drawable type");
		}
	};

}
