/*
 * Lets the user pick one photo, either from a grid of recent or per-album images or by taking a
 * new one with the camera. Photos load asynchronously through PhotoSelectorDomain into
 * reccentListener, and albums load into albumListener. Choosing an entry in the sliding album
 * panel reloads the grid. Both picking paths launch AvatarModificationActivity with a photoPath
 * extra. Its OK result is wrapped as a one-element PhotoModel list under 'photos' and returned to
 * the caller. The camera target path is kept in imageFilePath and saved with the instance state.
 */
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.photoselector.R;
import com.photoselector.domain.PhotoSelectorDomain;
import com.photoselector.model.AlbumModel;
import com.photoselector.model.PhotoModel;
import com.photoselector.util.AnimationUtil;
import com.photoselector.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 图片选择界面
 */
public class PhotoSelectorActivity2 extends Activity implements
		PhotoItem2.onItemClickListener, AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * These request codes tell the two results apart in onActivityResult: the camera capture
	 * versus the AvatarModificationActivity step.
	 */
	private static final int REQUEST_CAMERA = 1;
	/**
	 * Name of the recent-photos pseudo album; it is compared against both the tapped album name
	 * and the album label text.
	 */
	public static final String RECCENT_PHOTO = "最近照片";
	public static final int REQUEST_PHOTO = 0;
	private PhotoSelectorDomain photoSelectorDomain;
	private ArrayList<PhotoModel> selected;

	private GridView gvPhotos;
	private PhotoSelectorAdapter2 photoAdapter;
	private ListView lvAblum;
	private AlbumAdapter albumAdapter;
	private TextView tvAlbum,tvTitle;
	private RelativeLayout layoutAlbum;

	/**
	 * Absolute path the camera was told to write to; it is kept here because the capture is read
	 * from this file, not from the returned Intent.
	 */
	private String imageFilePath = "";
	
	private PhotoSelectorActivity.OnLocalAlbumListener albumListener=new PhotoSelectorActivity.OnLocalAlbumListener(){

		@Override
		public void onAlbumLoaded(List<AlbumModel> albums) {
			albumAdapter.update(albums);
		}
		
	};
	
	/**
	 * Serves both the recent list and single-album loads. An empty PhotoModel is put at index 0
	 * only when the album label reads the recent-photos name, and then the grid is refreshed and
	 * scrolled to the top.
	 */
	private PhotoSelectorActivity.OnLocalReccentListener reccentListener=new PhotoSelectorActivity.OnLocalReccentListener(){

		@Override
		public void onPhotoLoaded(List<PhotoModel> photos) {
			if(tvAlbum.getText().equals(RECCENT_PHOTO)){
				photos.add(0,new PhotoModel());
			}
			photoAdapter.update(photos);
			gvPhotos.smoothScrollToPosition(0);
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Restores the camera path if the activity was recreated while the camera app was in
		// front, so the capture can still be found.
		if (savedInstanceState != null) {
			imageFilePath = savedInstanceState.getString("imageFilePath");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photoselector2);
		// Configures the shared ImageLoader singleton: loading and failure drawables, EXIF-aware
		// orientation, a 480x800 memory-cache size limit and five loader threads.
		DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder()
				.considerExifParams(true).resetViewBeforeLoading(true)
				.showImageOnLoading(R.drawable.ic_picture_loading)
				.showImageOnFail(R.drawable.ic_picture_loadfailed)
				.delayBeforeLoading(0).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(defaultDisplayImageOptions)
				.memoryCacheExtraOptions(480, 800).threadPoolSize(5).build();
		ImageLoader.getInstance().init(config);
		
			photoSelectorDomain = new PhotoSelectorDomain(
					getApplicationContext());
			selected = new ArrayList<PhotoModel>();
			tvTitle=(TextView)findViewById(R.id.tv_title_lh2);
			gvPhotos = (GridView) findViewById(R.id.gv_photos_ar2);
			lvAblum = (ListView) findViewById(R.id.lv_ablum_ar2);
			tvAlbum = (TextView) findViewById(R.id.tv_album_ar2);
			layoutAlbum = (RelativeLayout) findViewById(R.id.layout_album_ar2);
			tvAlbum.setOnClickListener(this);
			photoAdapter = new PhotoSelectorAdapter2(getApplicationContext(),
					new ArrayList<PhotoModel>(),
					CommonUtils.getWidthPixels(this),
					PhotoSelectorActivity2.this, this);
			gvPhotos.setAdapter(photoAdapter);
			albumAdapter = new AlbumAdapter(getApplicationContext(), new ArrayList<AlbumModel>());
			lvAblum.setAdapter(albumAdapter);
			lvAblum.setOnItemClickListener(this);
			findViewById(R.id.bv_back_lh2).setOnClickListener(this);
			photoSelectorDomain.getReccent(reccentListener);
			photoSelectorDomain.updateAlbum(albumListener);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_album_ar2) {
			album();
		} else if (v.getId() == R.id.tv_camera_vc) {
			catchPicture();
		}else if(v.getId()==R.id.bv_back_lh2){
			finish();
		}
	}

	/**
	 * 调用照相机照相
	 */
	private void catchPicture() {

		new DateFormat();
		String dateStr = DateFormat
				.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)).toString();
		String imageFileName = dateStr + ".jpg";

		// The photo goes into a zwImage folder under external storage and is named from the
		// current time in yyyyMMdd_hhmmss form plus .jpg; the folder is created if it is missing.
		imageFilePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "zwImage" + File.separator + imageFileName;

		System.out.println("imageFilePath is " + imageFilePath);

		File imageFile = new File(imageFilePath);
		File imageFileParent = imageFile.getParentFile();
		if (!imageFileParent.exists())
			imageFileParent.mkdirs();
		Uri imageFileUri = Uri.fromFile(imageFile);

		Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
		// EXTRA_OUTPUT makes the camera write the full image to this file, which is why
		// onActivityResult reads imageFilePath.
		it.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
		startActivityForResult(it, REQUEST_CAMERA);
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imageFilePath", imageFilePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("照相onActivityResult！！！！！！！！！！！！！");
		// Any cancelled result, whether from the camera or from AvatarModificationActivity, also
		// closes this screen with RESULT_CANCELED.
		if (resultCode == RESULT_CANCELED) {
			setResult(RESULT_CANCELED, data);
			finish();
		} else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			if (imageFilePath == null)
				System.out.println("imageFilePath is null");
			// 通知媒体库扫描新拍的照片
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(new File(imageFilePath));
			intent.setData(uri);
			sendBroadcast(intent);
			System.out.println("跳转到图片裁剪");
			Intent it = new Intent(this, AvatarModificationActivity.class);
			it.putExtra("isFromCamera", true);
			it.putExtra("photoPath", imageFilePath);
			CommonUtils.launchActivityForResult(this, it, REQUEST_PHOTO);
		}else if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK) {
			// Clearing first keeps the returned list at exactly one photo, the path sent back by
			// AvatarModificationActivity.
			selected.clear();
			PhotoModel photoModel=new PhotoModel(data.getExtras().getString("photoPath"));
			selected.add(photoModel);
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("photos", selected);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	private void ok() {
		if (selected.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			Intent it = new Intent(this, AvatarModificationActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("photoPath", imageFilePath);
			CommonUtils.launchActivityForResult(this, it, REQUEST_PHOTO);
		}
	}
	
	private void album() {
		if (layoutAlbum.getVisibility() == View.GONE) {
			popAlbum();
		} else {
			hideAlbum();
		}
	}

	private void popAlbum() {
		layoutAlbum.setVisibility(View.VISIBLE);
		AnimationUtil anim = new AnimationUtil(getApplicationContext(),
				R.anim.translate_up_current);
		anim.setLinearInterpolator();
		anim.startAnimation(layoutAlbum);
	}

	private void hideAlbum() {

		AnimationUtil anim = new AnimationUtil(getApplicationContext(),
				R.anim.translate_down);
		anim.setLinearInterpolator();
		anim.startAnimation(layoutAlbum);
		layoutAlbum.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(String imgPath) {
		// A grid tap sends the photo's path straight to AvatarModificationActivity, and the result
		// comes back under REQUEST_PHOTO.
		Intent it = new Intent(this, AvatarModificationActivity.class);
		it.putExtra("photoPath", imgPath);
		CommonUtils.launchActivityForResult(this, it, REQUEST_PHOTO);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open album panel and leaves the screen only when the panel is
		// already hidden.
		if (layoutAlbum.getVisibility() == View.VISIBLE) {
			hideAlbum();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AlbumModel album = (AlbumModel) parent.getItemAtPosition(position);
		// Marks the tapped album as the only checked one, so the album list shows a single
		// selection.
		for (int i = 0; i < parent.getCount(); i++) {
			AlbumModel item = (AlbumModel) parent.getItemAtPosition(i);
			if (i == position) {
				item.setCheck(true);
			} else {
				item.setCheck(false);
			}
		}
		albumAdapter.notifyDataSetChanged();
		hideAlbum();
		// The label must be set before loading, because reccentListener reads it to decide whether
		// to add the leading empty PhotoModel.
		tvAlbum.setText(album.getName());
		tvTitle.setText(album.getName());
		// The recent-photos entry reloads the recent list; any other name loads that album through
		// the same listener.
		if (album.getName().equals(RECCENT_PHOTO)) {
			photoSelectorDomain.getReccent(reccentListener);
		} else {
			photoSelectorDomain.getAlbum(album.getName(), reccentListener);
		}
	}

}
