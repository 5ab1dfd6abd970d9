/*
 * Lets the user write a match comment, attach pictures and send both to the server. Adding a
 * picture opens PhotoSelectActivity, whose result code picks camera or album through UploadImage.
 * The chosen picture is sent back for cropping, and the cropped bitmap is saved to a file and
 * uploaded through the multipart queue under result code 1107. Each uploaded picture's Original
 * and bitmap are appended to two lists kept in step by position. Sending joins the picture URLs
 * with "|", posts them with the trimmed text, and on success returns the server response as the
 * "data" extra with RESULT_OK before finishing.
 */
package com.pribero.aipingke.activity.comment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.PhotoSelectActivity;
import com.pribero.aipingke.adapter.MatchUploadImagesAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.ImageEntity;
import com.pribero.aipingke.model.Original;
import com.pribero.aipingke.net.HttpFileUtil;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.multipart.MultiPartStack;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.BaseFileUtils;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.util.UploadImage;
import com.pribero.aipingke.view.NoScrollGridView;
import com.pribero.aipingke.view.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发表评论界面
 */
public class MatchCommentPublishActivity extends BaseActivity implements MatchUploadImagesAdapter.UploadImageLisenter, HttpUtils.HttpCallBackListener {

	private NoScrollGridView imagesView;
	private EditText etContent;
	private HttpRequest httpRequest;
	private TitleBarView barview;
	/**
	 * Request code for PhotoSelectActivity; it differs from the request codes 0, 1 and 2 handled
	 * in onActivityResult, so the cases never collide.
	 */
	private final int PHOTO_REQUEST_SELECT = 700;
	/**
	 * Static, and replaced on every initData call; it is built on MultiPartStack so that
	 * uploadPager can send file parts through it.
	 */
	private static RequestQueue mSingleQueue;
	private MatchUploadImagesAdapter uploadImagesAdapter;
	/**
	 * Set from getImageFromCamera and read back when request code 1 returns.
	 */
	private File mCurrentPhotoFile;

	private UploadImage uploadImage;
	/**
	 * Last cropped bitmap; a successful upload pairs it with every image the server returns.
	 */
	private Bitmap photo;
	/**
	 * bitmaps and images are parallel lists: entry i of one belongs to entry i of the other.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private List<Original> images = new ArrayList<Original>();
	private String mtype;
	private String mgameId;
	private String mreviewId;



	/**
	 * The intent is started from the fragment, so the fragment receives the result. Its three
	 * extras are read back by getIntentData and later sent with the comment.
	 */
	public static void startAction(Fragment context, BaseActivity activity, int requestCode, String type, String gameId, String reviewId) {
		Log.e("startAction","MatchCommentPublishActivity");
		Intent intent = new Intent(activity, MatchCommentPublishActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("gameId", gameId);
		intent.putExtra("reviewId", reviewId);
		context.startActivityForResult(intent,requestCode);
	}

	@Override
	public int setlayoutResID() {
		return R.layout.activity_comment_publish;
	}

	@Override
	public void initView() {
		// Runs first so that mtype, mgameId and mreviewId are set before any send can happen.
		getIntentData();
		uploadImage = new UploadImage(baseActivity);
		barview = new TitleBarView(baseActivity);
		barview.setTitle("发表评论");
		barview.setRight("发送", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blocks repeat sends while one is in flight; it is re-enabled for empty content,
				// on publish success and in every fail call.
				barview.getBtnRight().setClickable(false);
				publishComment();

			}
		});
		uploadImagesAdapter = new MatchUploadImagesAdapter(baseActivity);
		uploadImagesAdapter.setLisenter(this);

		imagesView = (NoScrollGridView) findViewById(R.id.comment_publish_images);
		etContent = (EditText) findViewById(R.id.comment_publish_content);
		imagesView.setAdapter(uploadImagesAdapter);

	}

	@Override
	public void initData() {
		mSingleQueue = Volley.newRequestQueue(this, new MultiPartStack());
		httpRequest = new HttpRequest(baseActivity);
	}

	@Override
	public void addImage() {
		PhotoSelectActivity.startAction(baseActivity, PHOTO_REQUEST_SELECT);
	}

	@Override
	public void deleteImage(int position) {
		// Removing the same position from both lists keeps them aligned with each other.
		images.remove(position);
		bitmaps.remove(position);
	}

	@Override
	public void LookImage(int position) {

	}

	private void getIntentData() {

		Intent intent = getIntent();
		 mtype = intent.getStringExtra("type");
		 mgameId= intent.getStringExtra("gameId");
		 mreviewId= intent.getStringExtra("reviewId");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 2:
				try {
					if (null != data) {
						Bundle extras = data.getExtras();
						if (null != extras) {
							// The cropped picture arrives as a bitmap in the "data" extra; it is
							// written to a file so it can be uploaded as a multipart part.
							photo = extras.getParcelable("data");
							uploadPager(BaseFileUtils.saveBitmapFile(this, photo));

							Log.d("", "====uploadImage====");
						}
					}
				} catch (Exception e) {
				}
				break;
			case 1:
				try {
					if (null != mCurrentPhotoFile) {
						uploadImage.startPhotoZoom(Uri.fromFile(mCurrentPhotoFile));
					}
				} catch (Exception e) {
				}
				break;
			case 0:
				try {
					if (null != data) {
						uploadImage.startPhotoZoom(data.getData());
					}
				} catch (Exception e) {
				}
				break;
			case PHOTO_REQUEST_SELECT:
				try {
					// The resultCode from PhotoSelectActivity picks the source.
					if (resultCode == PhotoSelectActivity.RESULT_CAMERA) {
						// Keeps the returned file so that request code 1 can hand it to
						// startPhotoZoom.
						mCurrentPhotoFile = uploadImage.getImageFromCamera(mCurrentPhotoFile);
					} else if (resultCode == PhotoSelectActivity.RESULT_ALBUM) {
						uploadImage.getImageFromAlbum();
					}
				} catch (Exception e) {
				}
				break;
		}
	}

	// 发表评论
	private void publishComment() {
		// For file URLs "a" and "b" this builds "a|b|", and the trailing bar is cut below to give
		// "a|b"; with no pictures img stays "".
		StringBuffer image = new StringBuffer();
		if (!AppUtil.isEmpty(images)) {
			for (int i = 0; i < images.size(); i++) {
				image.append(images.get(i).getFileurl() + "|");
			}
		}
		String img = "";
		if (image.toString().length() > 0) {
			img = image.toString().substring(0, image.toString().length() - 1);
		}
		String token = SharedPreUtil.getToken(this, 1);
		String userid = SharedPreUtil.getUid(this);

		// The trimmed text must not be empty; pictures alone are not enough to send.
		if (!AppUtil.isEmpty(etContent.getText().toString().trim())) {
			httpRequest.MatchCommentPublish(HttpRequestCode.COMMENT_PUBLISH, userid, token, etContent.getText().toString().trim(), img, mtype, mgameId, mreviewId, this);
		} else {
			barview.getBtnRight().setClickable(true);
			showShortToast("请输入评论内容");
		}
	}

	// 上传图片接口
	private void uploadPager(File file) {
		Map<String, File> files = new HashMap<String, File>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("", "");
		// The upload sends its single file under the part name "thefile".
		files.put("thefile", file);
		HttpFileUtil.addPutUploadFileRequest(baseActivity, 1107, mSingleQueue, "http://upload.example/index.php?c=Uploader&module=admin&ajax=1", files, params, this);

	}

	@Override
	public void success(int httpResultCode, String result) {
		if (httpResultCode == 1107) {
			// The response is a JSON array; each ImageEntity contributes its Original URL holder.
			List<ImageEntity> originals = JSONArray.parseArray(result, ImageEntity.class);
			if (!AppUtil.isEmpty(originals)) {
				for (int i = 0; i < originals.size(); i++) {
					Original original = originals.get(i).getOriginal();
					images.add(original);
					// The same photo is added once per returned entry, so both lists grow by the
					// same count.
					bitmaps.add(photo);
				}
				// The adapter receives the whole bitmaps list, not only the new bitmap.
				uploadImagesAdapter.addFirst(bitmaps);
			}
		} else if (httpResultCode == HttpRequestCode.COMMENT_PUBLISH) {
			barview.getBtnRight().setClickable(true);
			showShortToast("发表评论成功");
			Intent intent = new Intent();
			intent.putExtra("data",result);
			setResult(RESULT_OK,intent);
			this.finish();

		}
	}

	@Override
	public void fail(int httpResultCode, String errcode, String errMessage) {
		// Re-enables sending for any failure, including a failed picture upload.
		barview.getBtnRight().setClickable(true);
		Log.e("fail", errMessage + errcode);
		if (httpResultCode == 1107) {

			showShortToast("添加图片失败，请重新添加");
		} else {
			showShortToast("" + errMessage);
		}
	}

}
