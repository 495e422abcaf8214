/*
 * Lets the user build a picture on a chosen background by stacking StickerView layers. Layers come
 * from four sources: camera shots and gallery picks, which both pass through CropActivity;
 * drawables from a horizontal sticker list; and text bitmaps from TextDialogActivity. Picked
 * bitmaps come back through onActivityResult, often in static fields of AppConstant or
 * TextDialogActivity. addStickerView wraps each one, makes it the single sticker in edit mode and
 * ties the opacity seek bar to it. Saving draws main_layout into a bitmap and writes it as JPEG.
 * The user then goes on to FinalActivity with that file's path, after an interstitial ad if one
 * has loaded.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvevio.ismokeeffectphotoeditor.photo.adapter.StickerListAdapter;
import com.jalvevio.ismokeeffectphotoeditor.photo.util.AppConstant;
import com.jalvevio.ismokeeffectphotoeditor.photo.util.RecyclerItemClickListener;
import com.jalvevio.ismokeeffectphotoeditor.photo.view.StickerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EditActivity extends Activity {

	ImageView img_addphoto, img_sticker, img_text,img_done,img_main;
	RelativeLayout main_layout;
	/**
	 * Stickers in the order they were added. onTop moves an entry to the end and onDeleteClick
	 * removes it; the layout's own child order is changed separately.
	 */
	private ArrayList<View> mViews = new ArrayList<View>();

	RecyclerView recycler_view_2;
	RelativeLayout lay_scroll;

	/**
	 * The one sticker currently in edit mode, shared statically. It stays null until the first
	 * sticker is added and again once the screen is destroyed, so code that touches it then must
	 * handle null.
	 */
	public static StickerView mCurrentView;

	/**
	 * Whether external storage was mounted when the screen was created; it decides where
	 * destination points.
	 */
	boolean isPresent;
	/**
	 * Folder for finished images: an app-named folder on external storage when mounted, otherwise
	 * a private app directory.
	 */
	File destination;
	/**
	 * The external storage root itself, where gallery picks are copied as Temp.png before
	 * cropping.
	 */
	File tempDestination;

	Dialog dialog;

	SeekBar seekBar;

	Dialog confirmDialog;
	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;

	/**
	 * Request codes told apart in onActivityResult: 1 gallery, 2 camera, 5 crop, and a bare 8 for
	 * the text dialog.
	 */
	private static final int CROP_ADD_IMAGE = 5;
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 2;

	private Uri fileUri;
	/**
	 * The literal 01 is octal in Java, which here is still 1.
	 */
	private static final int SELECTED_PICTURE = 01;
	/**
	 * The only type getOutputMediaFile accepts; any other value makes it return null.
	 */
	private int MEDIA_TYPE_IMAGE = 1;

	int displayWidth, displayHeight;
	private String IMAGE_DIRECTORY_NAME = "CameraImages";
	TextView txt_title;
	/**
	 * Set by saveImg and handed to FinalActivity; it stays null until a save has run.
	 */
	String savedPath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_edit);
			// Restores the pending camera file so a capture result can still be read after the
			// screen is recreated.
			if (savedInstanceState != null)
				fileUri = savedInstanceState.getParcelable("fileUri");

			LoadAd();

			isPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if (isPresent) {
				destination = new File(Environment.getExternalStorageDirectory()+"/"+getString(R.string.app_name));
				if (!destination.exists()) {
					destination.mkdirs();
				}
			} else {
				destination = getDir(getString(R.string.app_name), MODE_PRIVATE);
			}

			// Usually already exists, since it is the storage root, so mkdirs is normally not
			// reached.
			tempDestination = new File(""+ Environment.getExternalStorageDirectory());
			if (!tempDestination.exists()) {
				tempDestination.mkdirs();
			}

			main_layout = findViewById(R.id.main_layout);

			Display display = getWindowManager().getDefaultDisplay();
			displayWidth =display.getWidth();
			displayHeight = display.getHeight();

			img_main = findViewById(R.id.img_main);

			// The background drawable comes from the "bg" extra, falling back to thumb_s1 when
			// absent.
			img_main.setImageResource(getIntent().getIntExtra("bg", R.drawable.thumb_s1));

			ViewGroup.LayoutParams params = main_layout.getLayoutParams();
			params.width = displayWidth;
			// Rounds the width down to a multiple of 16, so the canvas is roughly square: 1080 /
			// 16 = 67, 67 * 16 = 1072.
			params.height = (displayWidth / 16) * 16;

			ViewGroup.LayoutParams imageParams = img_main.getLayoutParams();
			imageParams.width = displayWidth;
			imageParams.height = (displayWidth / 16) * 16;

			img_addphoto = findViewById(R.id.img_addphoto);
			img_sticker = findViewById(R.id.img_sticker);
			img_text = findViewById(R.id.img_text);
			img_done = findViewById(R.id.img_done);

			img_addphoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showCameraGalleryDialog();
				}
			});

			img_sticker.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap toggles the sticker strip between shown and gone.
					if(recycler_view_2.getVisibility() == View.VISIBLE)
						recycler_view_2.setVisibility(View.GONE);
					else
						recycler_view_2.setVisibility(View.VISIBLE);
				}
			});

			img_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses request code 8; the rendered text is read from
					// TextDialogActivity.selectedText when the result arrives.
					startActivityForResult(new Intent(EditActivity.this,TextDialogActivity.class), 8);
				}
			});

			img_done.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					saveDialog();
				}
			});

			lay_scroll = findViewById(R.id.lay_scroll);

			LinearLayoutManager layoutManager=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
			recycler_view_2 = findViewById(R.id.recycler_view_2);
			recycler_view_2.setLayoutManager(layoutManager);
			StickerListAdapter stickerListAdapter=new StickerListAdapter(this, AppConstant.stickerArray);
			recycler_view_2.setAdapter(stickerListAdapter);
			recycler_view_2.addOnItemTouchListener(new RecyclerItemClickListener(this , recycler_view_2, new RecyclerItemClickListener.OnItemClickListener() {

				@Override
				public void onItemClick(View view, int position) {
					// The position indexes AppConstant.stickerArray, the same array given to the
					// adapter, so a tapped cell maps to its drawable.
					Bitmap bit = BitmapFactory.decodeResource(getResources(), AppConstant.stickerArray[position]);
					addStickerView(bit);
				}

				@Override
				public void onItemLongClick(View view, int position) {
				}
			}));

				seekBar = findViewById(R.id.seekBar);
				txt_title = findViewById(R.id.txt_title);
				// mCurrentView is cleared in onDestroy, so on a fresh screen this usually takes
				// the else branch and hides the opacity controls.
				if(mCurrentView != null && mCurrentView.isInEditMode())
				{
					seekBar.setVisibility(View.VISIBLE);
					txt_title.setVisibility(View.VISIBLE);

					float currentseekopacity = mCurrentView.getAlpha();
					// Example: alpha 0.5 gives 8 - 5 = 3.
					int progress = (int) (8 - (10 * currentseekopacity));
					seekBar.setProgress(progress);
				}
				else
				{
					seekBar.setVisibility(View.GONE);
					txt_title.setVisibility(View.GONE);
				}
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
						try
						{
							// Progress 7 sets alpha 0.7. With no current sticker the call throws
							// NullPointerException, which is caught just below.
							mCurrentView.setAlpha(progress/10f);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

					}
				});

		} catch (Exception e) {
			e.toString();
		}

	}

	// show gallery and camera option dialog for user...
	private void showCameraGalleryDialog() {

		// A new dialog is built on every tap; the button listeners dismiss it through this field.
		dialog = new Dialog(EditActivity.this);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.camera_gallery_dialog);

		dialog.findViewById(R.id.cameraBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The camera app decides the result code; only RESULT_OK reaches the
						// CAMERA_CAPTURE_IMAGE_REQUEST_CODE case.
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

						// start the image capture Intent
						fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
						// The camera writes the full image to this file. The result handler reads
						// it back through the fileUri field, so that field must still hold it when
						// the result arrives; onSaveInstanceState keeps it if this screen is recreated.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
						startActivityForResult(intent,CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
					}
				});

		dialog.findViewById(R.id.galleryBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Picks from the shared external images collection; the returned content
						// URI is resolved to a file path in the SELECTED_PICTURE case.
						Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

						startActivityForResult(photoPickerIntent,SELECTED_PICTURE);
					}
				});
		dialog.show();
	}

	public Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	private File getOutputMediaFile(int type) {

		// Captures go to a CameraImages folder under the public Pictures directory. If it can't be
		// created, null is returned.
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);

		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME,	"Oops! Failed create "+ IMAGE_DIRECTORY_NAME+ " directory");
				return null;
			}
		}

		// Names have one-second resolution, so two captures in the same second get the same file
		// name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		File mediaFile = null;
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator+"image"+ timeStamp + ".jpg");
		} else {
			return null;
		}

		return mediaFile;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful results are handled. A cancelled pick, capture, crop or text dialog
		// leaves the canvas as it was.
		if(resultCode == Activity.RESULT_OK)
		{
			switch (requestCode) {
				case SELECTED_PICTURE:

					try {
						// Turns the content URI into a file path through the DATA column. A null
						// cursor or missing row throws, is caught below, and nothing is added.
						Uri uri = data.getData();
						String[] projection = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(uri, projection,null, null, null);
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(projection[0]);
						String filePath = cursor.getString(columnIndex);
						cursor.close();

						File f = new File(filePath);

						// Downsampled so neither side drops below 340px; see decodeFile.
						Bitmap yourSelectedImage = decodeFile(f);

						// selectedFile points at the temp copy written on the next line, not at
						// the gallery original.
						AppConstant.selectedFile = new File(tempDestination.toString()+"/Temp.png");

						saveTempImg(yourSelectedImage, "Temp.png");

						// CropActivity reads its input from these static fields; its output comes
						// back under CROP_ADD_IMAGE.
						AppConstant.startBmp = yourSelectedImage;
						AppConstant.IsActivityForResult = true;
						Intent i = new Intent(this, CropActivity.class);
						startActivityForResult(i, CROP_ADD_IMAGE);
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:

					if (resultCode == RESULT_OK) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						// Decodes at one eighth per side, e.g. 4000x3000 becomes 500x375.
						options.inSampleSize = 8;
						// Unlike the gallery path, selectedFile here is the camera file itself,
						// with no temp copy.
						AppConstant.selectedFile = new File(fileUri.getPath());
						Bitmap bitmap = BitmapFactory.decodeFile(fileUri.getPath(),	options);

						AppConstant.startBmp = bitmap;
						AppConstant.IsActivityForResult = true;
						Intent i = new Intent(this, CropActivity.class);
						startActivityForResult(i, CROP_ADD_IMAGE);

					} else if (resultCode == RESULT_CANCELED) {
						Toast.makeText(this, "User cancelled image capture", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this,	"Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
					}

					break;
				case CROP_ADD_IMAGE: {

					// The cropped bitmap is handed back through the static AppConstant.freeCrop.
					addStickerView(AppConstant.freeCrop);

				}
				break;

				case 8:
					try {
						Bitmap textBit = TextDialogActivity.selectedText;
						addStickerView(textBit);
					}
					catch (Exception e)
					{
						e.toString();
					}

					break;
			}
		}
	}

	/**
	 * Wraps a bitmap in a full-canvas StickerView, puts it on top, makes it the current sticker
	 * and shows its opacity. Any failure is only printed, so no layer is added.
	 */
	private void addStickerView(Bitmap bit) {
		try {
			final StickerView stickerView = new StickerView(this);
			stickerView.setBitmap(bit);
			stickerView.setOperationListener(new StickerView.OperationListener() {
				@Override
				public void onDeleteClick() {
					// Removes the sticker from both the list and the layout so the two stay in
					// step.
					mViews.remove(stickerView);
					main_layout.removeView(stickerView);
				}

				@Override
				public void onEdit(StickerView stickerView) {
					// Moves edit mode from the old current sticker to the one that was touched.
					mCurrentView.setInEdit(false);
					mCurrentView = stickerView;
					mCurrentView.setInEdit(true);
				}

				@Override
				public void onTop(StickerView stickerView) {
					// Moves the sticker to the end of mViews; a sticker already last is left
					// alone.
					int position = mViews.indexOf(stickerView);
					if (position == mViews.size() - 1) {
						return;
					}
					View stickerTemp = mViews.remove(position);
					mViews.add(mViews.size(), stickerTemp);
				}
			});

			// MATCH_PARENT makes the sticker view span the whole canvas, over the background.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			main_layout.addView(stickerView, lp);
			mViews.add(stickerView);
			// Puts the new sticker above the background and all earlier stickers.
			stickerView.bringToFront();
			setCurrentEdit(stickerView);
			if(mCurrentView != null )
			{
				seekBar.setVisibility(View.VISIBLE);
				txt_title.setVisibility(View.VISIBLE);

				float currentseekopacity = mCurrentView.getAlpha();
				// The cast runs before the multiply: alpha 1.0 gives progress 10, and any alpha
				// below 1 gives 0.
				seekBar.setProgress((int)currentseekopacity * 10);
			}
			else
			{
				seekBar.setVisibility(View.GONE);
				txt_title.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps at most one sticker in edit mode: the previous one is switched off before the new one
	 * is switched on.
	 */
	private void setCurrentEdit(StickerView stickerView) {
		try {
			if (mCurrentView != null) {
				mCurrentView.setInEdit(false);
			}
			mCurrentView = stickerView;
			stickerView.setInEdit(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The interstitial is requested when the screen opens. Closing a shown ad calls BackScreen, so
	 * the user then lands on FinalActivity.
	 */
	private void LoadAd() {
		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));

		interstial_adRequest = new AdRequest.Builder().build();
		admob_interstitial.loadAd(interstial_adRequest);

		admob_interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				Log.e("Ad mob", "Ad loading...");

			}

			public void onAdFailedToLoad(int errorCode) {
				Log.e("Ad mob", "Ad Failed to Load...");
			}

			public void onAdLeftApplication() {
				super.onAdLeftApplication();

			}

			public void onAdClosed() {
				BackScreen();
			}
		});

	}

	/**
	 * Shows the ad if it has loaded; otherwise goes straight to the final screen.
	 */
	protected void BackPressAd() {
		if (admob_interstitial.isLoaded()) {
			admob_interstitial.show();
			overridePendingTransition(0, 0);
		} else {
			BackScreen();
		}
	}

	public void BackScreen(){

		// Finishes the earlier selection screen, if it is still alive, so going back from
		// FinalActivity does not return to it.
		if(SelectISmokeActivity.mActivity != null)
			SelectISmokeActivity.mActivity.finish();

		Intent in = new Intent(EditActivity.this, FinalActivity.class);
		in.putExtra("savePath", savedPath);
		startActivity(in);
		overridePendingTransition(0, 0);
		// Finishing here removes the editor from the back stack.
		finish();
	}

	private void saveDialog() {
		try {
			confirmDialog = new Dialog(EditActivity.this, R.style.TransparentBackground);
			confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			confirmDialog.setContentView(R.layout.dialog_save);

			ImageView yes = confirmDialog.findViewById(R.id.btyess);
			ImageView no = confirmDialog.findViewById(R.id.btnoo);

			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
					try {
						// Leaves edit mode before capture so the current sticker is drawn as it
						// looks when not selected.
						if(mCurrentView != null)
							mCurrentView.setInEdit(false);

						// A null bitmap or a failed write makes saveImg throw. The catch below then
						// skips BackPressAd, and the user stays on this screen.
						Bitmap finalBmp = loadBitmapFromView(main_layout);

						// A millisecond timestamp keeps file names distinct between saves.
						String fileName = String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".jpg";
						saveImg(finalBmp, fileName);

						BackPressAd();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
				}
			});

			Window window = confirmDialog.getWindow();
			window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);

			// Shows the dialog only while the activity is not finishing.
			if (isFinishing() == false) {
				confirmDialog.show();
			}
		}
		catch (Exception e)
		{
			e.toString();
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 under the given name in tempDestination. Write
	 * errors are only logged, so the caller goes on with the in-memory bitmap, and the gallery
	 * refresh runs either way.
	 */
	public void saveTempImg(Bitmap bitmap, String fileName)
	{
		FileOutputStream fileOutputStream = null;
		BufferedOutputStream bos;
		String path ="";
		if(!tempDestination.exists()){
			tempDestination.mkdirs();
		}
		try {
			path = tempDestination.toString()+"/"+fileName;
			fileOutputStream = new FileOutputStream(path);
			bos = new BufferedOutputStream(fileOutputStream);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

			bos.flush();
			bos.close();

		} catch (FileNotFoundException fnfe) {
			Log.w("TAG", "Error saving image file: " + fnfe.getMessage());
		} catch (IOException ioe) {
			Log.w("TAG", "Error saving image file: " + ioe.getMessage());
		}
		RefreshGallery(path);
	}

	/**
	 * Unlike saveTempImg, it throws write failures to the caller. savedPath is set before the
	 * write, so it names the target even when writing fails.
	 */
	public void saveImg(Bitmap bitmap, String fileName) throws IOException
	{
		FileOutputStream fileOutputStream = null;
		BufferedOutputStream bos;
		if(!destination.exists()){
			destination.mkdirs();
		}
		try {
			// A failed write is thrown on to the caller, so FinalActivity is not opened with a path
			// to a missing file.
			savedPath = destination.toString()+"/"+fileName;
			fileOutputStream = new FileOutputStream(savedPath);
			bos = new BufferedOutputStream(fileOutputStream);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos))
				throw new IOException("JPEG not written");

			bos.flush();
			bos.close();

		} catch (FileNotFoundException fnfe) {
			Log.w("TAG", "Error saving image file: " + fnfe.getMessage());
			throw fnfe;
		} catch (IOException ioe) {
			Log.w("TAG", "Error saving image file: " + ioe.getMessage());
			throw ioe;
		} finally {
			// The finally block closes the file stream on every path, including after a throw.
			if (fileOutputStream != null)
				fileOutputStream.close();
		}

		// Reached only after a successful write, so only complete files are sent to the media
		// scanner.
		RefreshGallery(savedPath);
	}

	/**
	 * On KitKat and later, asks the media scanner to index this one file; earlier versions get a
	 * media-mounted broadcast carrying the file's URI instead.
	 */
	public void RefreshGallery(String path){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File imageFile = new File(path);
			Uri contentUri = Uri.fromFile(imageFile);
			mediaScanIntent.setData(contentUri);
			sendBroadcast(mediaScanIntent);

		} else {
			File imageFile = new File(path);
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.fromFile(imageFile)));
		}
	}

	// decodes the file downsampled by powers of two until either side would drop below 340px
	public Bitmap decodeFile(File f) {
		Bitmap b = null;
		final int IMAGE_MAX_SIZE = 340;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// First pass reads only the dimensions, without allocating pixels.
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			// Example for 3000x2000: halves 1500x1000 gives 2, 750x500 gives 4, then 375 and 250
			// stop the loop, so it decodes at 4, giving 750x500.
			int scale = 1;
			while (true) {
				if (o.outWidth / scale / 2 >= IMAGE_MAX_SIZE
						&& o.outHeight / scale / 2 >= IMAGE_MAX_SIZE)
					scale *= 2;
				else
					break;
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;

			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Renders a view and its children into a new ARGB_8888 bitmap; any failure returns null.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		Bitmap b = null;
		try {
			// For a view not measured yet, it measures and lays out the view at its measured size
			// from the origin before drawing.
			if (v.getMeasuredHeight() <= 0) {
				v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				b = Bitmap.createBitmap(v.getMeasuredWidth(),v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(b);
				v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
				v.draw(c);
			} else {
				// For a laid-out view, it uses its current size and lays it out again at the same
				// bounds before drawing.
				b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(b);
				v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
				v.draw(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
			b = null;
		}

		return b;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending camera file across recreation; onCreate reads it back.
		outState.putParcelable("fileUri", fileUri);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so the next editor starts with no current sticker and this
		// view is not kept alive.
		mCurrentView = null;
	}

	@Override
	public void onBackPressed() {
		// Back leaves the editor directly, with no ad, save or final screen.
		finish();
	}
}
