/*
 * Shows the user's avatar and lets them replace it. onCreate shows the cached file
 * <pno>_headImg.png under the external /woyunwei/HeadImage/ folder, or a default picture, and then
 * asks the server for a newer image. Tapping the avatar opens a popup; a gallery pick or a camera
 * shot goes to ClipImageActivity for cropping. The cropped result is shown and the cached file is
 * uploaded as Base64 PNG. Server times are kept under "UpdateHeadImgTime", and changeImgFlag
 * decides whether leaving by back or home returns RESULT_OK or RESULT_CANCELED.
 */
package com.torritro.sz.oss.mobile.view;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.MultiHandler;
import com.torritro.app.base.model.MultiResult;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 修改头像展示
 */
public class HeadImageActivity extends TpcActivity {

	private RoundImageView headImage; // 头像控件
	private SelectPicPopupWindow menuWindow; // 自定义弹出窗口
	/**
	 * Request codes that onActivityResult switches on, so all three must stay distinct.
	 */
	private final int START_PICTURE_FLAG = 1; // 图库选择返回标志
	private final int START_CAMERA_FLAG = 2; // 相机返回标志
	private final int CROP_RESULT_FLAG = 3; // 修剪得到的图片
	/**
	 * The camera writes to this fixed name in the avatar folder, so each shot overwrites the last
	 * one.
	 */
	private String tempImgName = "temp_head_img.png"; // 通过照相获取的图片名称
	private String phoneNum; // 手机号码
	/**
	 * Static and set in every onCreate, so it holds the value from the most recently created
	 * instance.
	 */
	public static String headImgName; // 头像名称
	/**
	 * Set by a crop result or a downloaded image; setReturnData reads it.
	 */
	private boolean changeImgFlag = false; // 判断头像变化
	private String imgLocationPath; // 头像存储的文件夹

	public static final String imgPath = "/woyunwei/HeadImage/"; // 头像存储的文件夹（相对位置）
	public static final String partPath = "_headImg.png"; // 头像名称后缀

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.head_image);
		initActionBar();
		// 头像控件
		headImage = (RoundImageView) findViewById(R.id.head_img_id);

		headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 实例化SelectPicPopupWindow
				menuWindow = new SelectPicPopupWindow(HeadImageActivity.this,
						itemsOnClick);
				// 显示窗口
				menuWindow
						.showAtLocation(
								HeadImageActivity.this
										.findViewById(R.id.head_image_page),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
								0); // 设置layout在PopupWindow中显示的位置
			}
		});
		// 初始化文件名称及路径
		phoneNum = getSharedPreferences("jsmobile", MODE_PRIVATE).getString(
				"pno", "");
		// An empty string when no time has been saved yet; downloadHeadImg then sends a fixed
		// fallback value.
		String updateHeadImgTime = getSharedPreferences("jsmobile",
				MODE_PRIVATE).getString("UpdateHeadImgTime", "");
		// With no "pno" saved, this gives "" + "_headImg.png" = "_headImg.png".
		headImgName = phoneNum + partPath;
		// imgPath begins and ends with "/", so a file name can be appended to it directly.
		imgLocationPath = Environment.getExternalStorageDirectory() + imgPath;
		// 判断头像是否存在
		File imgFile = new File(imgLocationPath + headImgName);
		if (imgFile.exists()) {
			// 若存在，则进行设置
			Bitmap photo = BitmapFactory.decodeFile(imgLocationPath
					+ headImgName);
			headImage.setImageBitmap(photo);
		} else {
			// 不存在，则设置为默认头像
			headImage.setImageResource(R.drawable.person_img);
		}

		// 下载头像
		downloadHeadImg(phoneNum, updateHeadImgTime);

	}

	private void initActionBar() {
		ActionBar actionbar = getActionBar();
		// getActionBar can return null, so the setup is skipped in that case.
		if (null != actionbar) {
			actionbar.setHomeButtonEnabled(true);
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setDisplayShowHomeEnabled(false);
			// The home area shows this text as a back label; its taps reach onOptionsItemSelected
			// as android.R.id.home.
			actionbar.setTitle("返回");
		}
	}

	/**
	 * 操作额外活动后的回掉
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// A cancelled pick, shot or crop does nothing; in those cases data may also be null.
		if (resultCode != RESULT_OK) {
			return;
		}

		String path = null;
		switch (requestCode) {
		case START_PICTURE_FLAG:
			Uri uri = data.getData();
			// The path may be null if the URI cannot be resolved, and it is passed on to the crop
			// unchanged.
			path = getFilePath(uri);
			startCropImageActivity(path);
			break;
		case START_CAMERA_FLAG:
			// This matches the EXTRA_OUTPUT file set in startCamera, because the camera result
			// carries no path.
			path = Environment.getExternalStorageDirectory() + imgPath
					+ tempImgName;
			startCropImageActivity(path);
			break;
		case CROP_RESULT_FLAG:
			// 得到剪切完成的新路径
			path = data.getStringExtra("IMG_PATH");
			Bitmap photo = BitmapFactory.decodeFile(path);
			ImageView imageView = (ImageView) findViewById(R.id.head_img_id);
			imageView.setImageBitmap(photo);
			// 由于头像已经变更，所以将变更位设置为true
			changeImgFlag = true;

			// 将图像透传给服务器端
			String uploadImgPath = Environment.getExternalStorageDirectory()
					+ imgPath + headImgName;
			uploadHeadImg(phoneNum, headImgName, uploadImgPath);
			break;
		default:
			break;
		}

	}

	/**
	 * 开始修理图片
	 * 
	 * @param filePath
	 */
	private void startCropImageActivity(String filePath) {

		// The crop result comes back to onActivityResult under CROP_RESULT_FLAG.
		ClipImageActivity.startActivity(HeadImageActivity.this, filePath,
				CROP_RESULT_FLAG);
	}

	/**
	 * 文件选择对话框响应
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is dismissed first, so it does not stay over the picker or the camera.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_pick_photo:
				choosePicture();
				break;
			case R.id.btn_take_photo:
				startCamera();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 图库选择图片
	 */
	private void choosePicture() {
		Intent intent;
		try {
			// ACTION_GET_CONTENT is tried first; if nothing handles it, the media-store
			// ACTION_PICK is tried, and if that also fails, the first exception is printed and
			// nothing opens.
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			startActivityForResult(intent, START_PICTURE_FLAG);
		} catch (ActivityNotFoundException e) {
			try {
				intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, START_PICTURE_FLAG);
			} catch (Exception e1) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 照相获取图片
	 */
	private void startCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 系统常量， 启动相机的关键
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory()
						+ imgPath, tempImgName)));
		startActivityForResult(intent, START_CAMERA_FLAG); // 参数常量为自定义的request code, 在取返回结果时有用
	}

	/**
	 * 获取图片路径
	 * 
	 * @param mUri
	 * @return
	 */
	public String getFilePath(Uri mUri) {
		String mPath = null;
		try {
			// file: URIs already carry the path; other schemes are resolved through a media-store
			// query.
			if (mUri.getScheme().equals("file")) {
				mPath = mUri.getPath();
			} else {
				mPath = getFilePathByUri(mUri);
			}
		} catch (FileNotFoundException e) {
			// A FileNotFoundException is turned into a null path.
			mPath = null;
		}
		return mPath;
	}

	/**
	 * 获取图片路径
	 * 
	 * @param mUri
	 * @return
	 * @throws java.io.FileNotFoundException
	 */
	private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
		String mPath = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(mUri, projection, null, null, null);
		// The path is read from the DATA column of the first row; a null or empty cursor gives null.
		if (cursor != null) {
			int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (index >= 0 && cursor.moveToFirst()) {
				mPath = cursor.getString(index);
			}
			cursor.close();
		}
		return mPath;
	}

	/**
	 * 显示提示信息
	 * 
	 * @param mess
	 */
	private void showToast(String mess) {
		// Despite the name, this shows a modal dialog, and the message is parsed as HTML, so "<p>"
		// tags do not show as text.
		new AlertDialog.Builder(HeadImageActivity.this).setTitle("提示")
				.setMessage(Html.fromHtml(mess))
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int arg1) {
					}
				}).show();
	};

	/**
	 * 上传头像
	 * 
	 * @param phoneNum
	 *            ：电话号码
	 * @param imgName
	 *            ：头像文件名称
	 * @param imgPath
	 *            ：上传照片的绝对路径
	 */
	private void uploadHeadImg(String phoneNum, String imgName, String imgPath) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("imgName", imgName);
		Bitmap photo = BitmapFactory.decodeFile(imgPath);
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// For PNG the quality value is ignored, because the format is lossless.
		photo.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		// Flag 0 is Base64.DEFAULT, which adds line breaks to the encoded text.
		String uploadBuffer = Base64.encodeToString(bytes, 0);

		// 给参数赋值
		param.put("imgName", imgName);
		param.put("imgFile", uploadBuffer);
		param.put("userNum", phoneNum);

		RestClient.post(RestClient.smUrl("/updown/uploadImage"), param,
				new HttpJsonHandler<MultiResult>(this,
						new HttpCallback<MultiResult>() {
							@Override
							public void onSuccess(MultiResult mr) {
								Message message = new Message();
								// Type "Y" means the upload was accepted: the server's latestTime
								// is saved and code 4 shows a short toast. Any other type sends
								// code 3, which opens a failure dialog.
								if ("Y".equals(mr.getData().get("type"))) {
									savaUpdateHeadImgTime(mr);
									message.what = 4;
									subHandler.sendMessage(message);
								} else {
									message.what = 3;
									subHandler.sendMessage(message);
								}

							}

							@Override
							public void onFinish() {
							}
						}, new MultiHandler())

		);
	}

	/**
	 * 与服务器连接诊断信息
	 */
	Handler subHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes 1 to 3 remove dialog 0 and open a dialog, while 4 and 5 show toasts;
			// uploadHeadImg sends only 3 and 4.
			switch (msg.what) {
			case 1:
				HeadImageActivity.this.removeDialog(0);
				showToast("上传头像的服务连接失败,请稍后重试");
				break;
			case 2:
				HeadImageActivity.this.removeDialog(0);
				showToast("<p>头像上传成功</p>");
				break;
			case 3:
				HeadImageActivity.this.removeDialog(0);
				showToast("<p>头像上传失败</p>");
				break;
			case 4:
				Toast.makeText(HeadImageActivity.this, "头像上传成功", Toast.LENGTH_SHORT)
						.show();
				break;
			case 5:
				Toast.makeText(HeadImageActivity.this, "头像更新失敗", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 下载头像
	 * 
	 * @param phoneNum
	 *            ：电话号码
	 * @param updateHeadImgTime
	 *            ：头像更新时间
	 */
	private void downloadHeadImg(String phoneNum, String updateHeadImgTime) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userNum", phoneNum);
		// An empty saved time is replaced by a fixed fallback value, so the request always carries
		// a latestTime.
		param.put("latestTime", ("".equals(updateHeadImgTime)) ? "2016"
				: updateHeadImgTime);

		RestClient.post(RestClient.smUrl("/updown/downloadImage"), param,
						new HttpJsonHandler<MultiResult>(this,
										new HttpCallback<MultiResult>() {
											@Override
											public void onSuccess(MultiResult mr) {
												//如果type返回值为3，直接更新头像
												if ("3".equals(mr.getData().get("type"))) {
													// 获取图片数据
													String imgStr = (String) mr.getData().get("imgString");
													// 对图片数据进行解码
													byte[] buffer = Base64.decode(imgStr.getBytes(), Base64.DEFAULT);
													// The folder is created here because it may not
													// exist yet on first use.
													File destDir = new File(imgLocationPath);
													if (!destDir.exists()) {
														// mkdirs also creates any missing parent folders.
														destDir.mkdirs();
													}
													try {
														// This overwrites the cached avatar file, so the
														// next onCreate shows the new image without
														// downloading it again.
														FileOutputStream fos = new FileOutputStream(new File(destDir, headImgName));
														fos.write(buffer);
														fos.flush();
														fos.close();
														// The time is saved only after the file was written,
														// so a failed write makes the next request ask
														// again.
														savaUpdateHeadImgTime(mr);
													} catch (Exception e) {
														e.printStackTrace();
													}
													// The image is shown from the decoded bytes even if
													// writing the file failed; the update time is then
													// not saved.
													Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
													headImage.setImageBitmap(bitmap);
													// 由于头像已经变更，所以将变更位设置为true
													changeImgFlag = true;
												}
											}
											@Override
											public void onFinish() {
											}
										}, new MultiHandler()));
	}

	/**
	 * 保存头像更新时间
	 * @param mr
	 */
	public void savaUpdateHeadImgTime(MultiResult mr) {
		//由于更新头像成功，所以需要更新头像更新时间
		String updateHeadImgTime = "" + mr.getData().get("latestTime");
		SharedPreferences sp = getSharedPreferences("jsmobile", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("UpdateHeadImgTime", updateHeadImgTime);
		editor.commit();
	}

	// 返回键返回前一个Activity，并传递数据
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back sets the result before finish so the caller receives it; true consumes the key, and
		// other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setReturnData();
			this.finish();
			return true;
		}
		return false;
	}

	/**
	 * 设置返回的值
	 */
	public void setReturnData() {
		Intent intent = new Intent();
		// The caller gets RESULT_OK only if a crop or a download changed the image during this
		// visit.
		if (changeImgFlag) {
			this.setResult(RESULT_OK, intent);
		} else {
			this.setResult(RESULT_CANCELED, intent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The result is set, then the item is left to the superclass.
			setReturnData();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
