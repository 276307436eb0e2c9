/*
 * Lets the user crop an image file into a head icon. The image path arrives in the "path" extra
 * and is drawn into ClipImageLayout. On confirm, the cropped bitmap is saved in the app's private
 * files directory under the name in R.string.head_icon. That name, not a full path, goes back in
 * the "path" extra with RESULT_OK.
 */
package com.my.hexin.o2.s.changeHeadIcon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.my.hexin.o2.s.R;

import java.io.File;

public class ClipActivity extends Activity
{
	private String mPath;
	private ClipImageLayout mClipImageLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_layout_change_head_icon_clipimage);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// May be null if the caller sent no extra; showPhoto handles that case.
		mPath = getIntent().getStringExtra("path");
		showPhoto();
	}

	private void showPhoto() {
		// On a missing or unreadable image the activity finishes with no result.
		if (TextUtils.isEmpty(mPath) || !new File(mPath).exists()) {
			Toast.makeText(ClipActivity.this,
					R.string.headicon_faile_loadimage, Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		}
		Bitmap bitmap = PictureUtil.convertToBitmap(this, mPath);
		// A file that exists may still fail to decode, so the activity closes here too.
		if (bitmap == null) {
			Toast.makeText(ClipActivity.this,
					R.string.headicon_faile_loadimage, Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		}

		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		mClipImageLayout.setBitmap(bitmap);

		Button mBtnOk = (Button) findViewById(R.id.id_action_clip);

		mBtnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bitmap clippedImage = mClipImageLayout.clip();
				// The output file's name comes from a string resource, so each crop overwrites the
				// previous one.
				File path = new File(getFilesDir(), getResources().getString(R.string.head_icon));
				PictureUtil.savePhoto(clippedImage, path);

				Intent intent = new Intent();
				// The caller gets only the file name and must resolve it against getFilesDir() to
				// open the saved image.
				intent.putExtra("path", getResources().getString(R.string.head_icon));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
