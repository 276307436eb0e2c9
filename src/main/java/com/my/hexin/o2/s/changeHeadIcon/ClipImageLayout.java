/*
 * Shows a bitmap fit-centered in a full-size ImageView under a full-size overlay that shades
 * everything outside a centered square, and cuts that square out of the bitmap. Both children are
 * MATCH_PARENT, so the overlay and clip() get the same size through getFrameSide and agree on
 * where the frame is. clip() maps the frame from view pixels back to bitmap pixels using the
 * FIT_CENTER scale and offsets, then clamps the square inside the bitmap.
 */
package com.my.hexin.o2.s.changeHeadIcon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 头像裁剪布局：底层显示图片(等比缩放居中)，上层是一个居中的正方形裁剪框，
 * 调用{@link #clip()}得到框内的那一块正方形图片。
 */
public class ClipImageLayout extends RelativeLayout
{
	/** 裁剪框与左右边的距离(dp) */
	private static final int HORIZONTAL_PADDING_DP = 20;

	private ImageView mImageView;
	private ClipImageBorderView mBorderView;
	private Bitmap mBitmap;
	/** 裁剪框与左右边的距离(px) */
	private int mHorizontalPadding;

	public ClipImageLayout(Context context)
	{
		this(context, null);
	}

	public ClipImageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// For example, 20dp becomes 60px at density 3, and the frame is then the shorter view side
		// minus 120px.
		mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				HORIZONTAL_PADDING_DP, getResources().getDisplayMetrics());

		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mBorderView = new ClipImageBorderView(context);

		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mBorderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 设置要裁剪的图片
	 */
	public void setBitmap(Bitmap bitmap)
	{
		// The bitmap is kept so clip() cuts from its full-resolution pixels rather than from the
		// scaled image on screen.
		mBitmap = bitmap;
		mImageView.setImageBitmap(bitmap);
	}

	/**
	 * 裁剪出框内的正方形图片
	 *
	 * @return 新的正方形图片，未设置图片时返回null
	 */
	public Bitmap clip()
	{
		Bitmap bitmap = mBitmap;
		if (bitmap == null)
		{
			return null;
		}
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		if (bw <= 0 || bh <= 0)
		{
			return null;
		}

		int vw = mImageView.getWidth();
		int vh = mImageView.getHeight();

		float centerX;
		float centerY;
		int side;
		// Before layout the view has no size, so the frame can't be mapped.
		if (vw <= 0 || vh <= 0)
		{
			// 还没有布局：取图片正中最大的正方形
			side = Math.min(bw, bh);
			centerX = bw / 2f;
			centerY = bh / 2f;
		} else
		{
			// 图片等比缩放居中(FIT_CENTER)时的缩放比例与偏移
			float scale = Math.min((float) vw / bw, (float) vh / bh);
			float dx = (vw - bw * scale) / 2f;
			float dy = (vh - bh * scale) / 2f;

			// 裁剪框在控件中的位置
			int frameSide = getFrameSide(vw, vh);
			float frameCenterX = vw / 2f;
			float frameCenterY = vh / 2f;

			// 换算到图片坐标
			side = Math.round(frameSide / scale);
			centerX = (frameCenterX - dx) / scale;
			centerY = (frameCenterY - dy) / scale;
		}

		// 保证正方形落在图片内
		side = Math.max(1, Math.min(side, Math.min(bw, bh)));
		int left = Math.round(centerX - side / 2f);
		int top = Math.round(centerY - side / 2f);
		// Clamping left to [0, bw - side] and top to [0, bh - side] keeps createBitmap inside the
		// source. In the example, left is round(1000 - 750) = 250 and top is 0, so a 1500x1500
		// square is cut from (250, 0).
		left = Math.max(0, Math.min(left, bw - side));
		top = Math.max(0, Math.min(top, bh - side));

		return Bitmap.createBitmap(bitmap, left, top, side, side);
	}

	/**
	 * 裁剪框的边长
	 */
	private int getFrameSide(int width, int height)
	{
		// When the padding takes up the whole short side, for example 100px with 60px padding
		// gives -20, the frame falls back to the full short side.
		int side = Math.min(width, height) - 2 * mHorizontalPadding;
		if (side <= 0)
		{
			side = Math.min(width, height);
		}
		return side;
	}

	/**
	 * 裁剪框：框外半透明遮罩，框为白色边线
	 */
	private class ClipImageBorderView extends View
	{
		/**
		 * One Paint is reused for both passes and switched between fill and stroke inside onDraw.
		 */
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final int mShadeColor = Color.parseColor("#AA000000");
		private final int mBorderColor = Color.parseColor("#FFFFFF");
		private final float mBorderWidth;

		ClipImageBorderView(Context context)
		{
			super(context);
			mBorderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
					getResources().getDisplayMetrics());
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			int width = getWidth();
			int height = getHeight();
			if (width <= 0 || height <= 0)
			{
				return;
			}
			// Uses the outer layout's getFrameSide with this view's size, which equals the
			// ImageView's size, so the drawn frame matches the square clip() cuts.
			int side = getFrameSide(width, height);
			int left = (width - side) / 2;
			int top = (height - side) / 2;
			int right = left + side;
			int bottom = top + side;

			// 框外的遮罩
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(mShadeColor);
			// Four non-overlapping rectangles: full-width bands above and below the frame and side
			// strips between them, leaving the frame itself clear.
			canvas.drawRect(0, 0, width, top, mPaint);
			canvas.drawRect(0, bottom, width, height, mPaint);
			canvas.drawRect(0, top, left, bottom, mPaint);
			canvas.drawRect(right, top, width, bottom, mPaint);

			// 白色边框
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(mBorderWidth);
			mPaint.setColor(mBorderColor);
			canvas.drawRect(left, top, right, bottom, mPaint);
		}
	}
}
