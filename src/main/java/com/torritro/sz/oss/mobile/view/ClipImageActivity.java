package com.torritro.sz.oss.mobile.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.torritro.tpc.oss.mobile.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像: shows the picture at the given path and keeps its centred square as the head image
 * (HeadImageActivity.imgPath + headImgName on external storage); returns that path as IMG_PATH.
 */
public class ClipImageActivity extends Activity {

	private Bitmap source;

	public static void startActivity(Activity activity, String path, int requestCode) {
		Intent intent = new Intent(activity, ClipImageActivity.class);
		intent.putExtra("path", path);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clip_image);
		String path = getIntent().getStringExtra("path");
		source = path == null ? null : BitmapFactory.decodeFile(path);
		if (source == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		((ImageView) findViewById(R.id.clip_image_iv)).setImageBitmap(source);
		findViewById(R.id.clip_cancel_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.clip_ok_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveClip();
			}
		});
	}

	private void saveClip() {
		int side = Math.min(source.getWidth(), source.getHeight());
		Bitmap clip = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
				(source.getHeight() - side) / 2, side, side);
		File out = new File(Environment.getExternalStorageDirectory() + HeadImageActivity.imgPath,
				HeadImageActivity.headImgName);
		out.getParentFile().mkdirs();
		try {
			FileOutputStream fos = new FileOutputStream(out);
			clip.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (IOException e) {
			Toast.makeText(this, "头像保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("IMG_PATH", out.getPath()));
		finish();
	}
}
