/*
 * Loads a picture scaled down by a power-of-two sample size that still covers the screen, checks
 * whether external storage is mounted, and writes a bitmap out as JPEG at quality 90.
 */
package com.my.hexin.o2.s.changeHeadIcon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像图片的读取与保存
 */
public class PictureUtil
{
	/** 保存头像时的JPEG压缩质量 */
	private static final int JPEG_QUALITY = 90;

	/**
	 * SD卡(外部存储)是否可用
	 */
	public static boolean checkSDCardAvailable()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 按屏幕大小缩小读取图片，避免大图占用过多内存
	 *
	 * @param context
	 * @param path    图片路径
	 * @return 读取的图片，无法读取时返回null
	 */
	public static Bitmap convertToBitmap(Context context, String path)
	{
		// 先只读图片的宽高
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, the call decodes no pixels and only fills outWidth and
		// outHeight. An unreadable file leaves them non-positive, and null is returned.
		BitmapFactory.decodeFile(path, opts);
		int width = opts.outWidth;
		int height = opts.outHeight;
		if (width <= 0 || height <= 0)
		{
			return null;
		}

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int reqWidth = dm.widthPixels;
		int reqHeight = dm.heightPixels;

		// 取2的幂，缩小后仍不小于屏幕大小
		int inSampleSize = 1;
		// Doubles the sample size as long as both halved sides stay at least the screen size.
		// Example: a 4000x6000 image on a 1080x1920 screen gives 2, since halving again would make
		// the width 1000; the bitmap decodes at 2000x3000.
		while (width / (inSampleSize * 2) >= reqWidth
				&& height / (inSampleSize * 2) >= reqHeight)
		{
			inSampleSize *= 2;
		}

		opts.inJustDecodeBounds = false;
		opts.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 把图片以JPEG格式保存到文件
	 *
	 * @param bitmap 图片
	 * @param file   保存的文件
	 */
	public static void savePhoto(Bitmap bitmap, File file)
	{
		FileOutputStream fos = null;
		try
		{
			// Errors from opening, flushing or closing are printed, not rethrown, and the stream
			// is closed in finally either way.
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fos);
			fos.flush();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
