/*
 * Lets the user pick a gallery picture and frame it in a zoomable view beside a preview of the
 * clock, date and battery text. The framed view can then be saved as the photo watch face.
 * SelectImage gets storage permission if needed and starts the gallery pick. onActivityResult
 * turns the picked item into a file path, stores it in AppPrefs and shows it. ApplyPicture either
 * shows a loaded interstitial ad, leaving the save to AdClosedHandler, or saves at once, and a
 * successful save turns the photo clock on, turns the default clock off and finishes. saveBitmap
 * and getTempImagePath share the stored image path, which is set before the write and put back if
 * the write fails.
 */
package com.pelvalix.fxg.alwaysondisplay.PhotoWatch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.jsibbold.zoomage.ZoomageView;
import com.pelvalix.fxg.alwaysondisplay.Chronometer_Activities.Soft_ChronoView;
import com.pelvalix.fxg.alwaysondisplay.ConstActivity;
import com.pelvalix.fxg.alwaysondisplay.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.AppPrefs;
import unnamed.AdEventListener;
import unnamed.AdRequestParams;
import unnamed.InterstitialAdUnit;

public class ChooseActivityPhoto_Soft extends AppCompatActivity
{
    LinearLayout cancelButton ;
    LinearLayout applyButton;
    LinearLayout selectImageButton;
    ZoomageView imageView;
    Soft_ChronoView clockView;
    TextView dateText;
    /**
     * This request code ties the gallery pick to its result in onActivityResult.
     */
    final int requestCodePick = 113;
    AppPrefs settings;
    /**
     * AdClosedHandler.onAdClosed() saves and finishes only when this is 0. ApplyPicture sets it to 0.
     */
    int applyPending ;
    private InterstitialAdUnit interstitialAd;

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_select_activity);

        // The ad object is created even when ads are off, because ApplyPicture calls isLoaded() on
        // it in every case.
        interstitialAd = new InterstitialAdUnit(ChooseActivityPhoto_Soft.this);
        if (ConstActivity.adsEnabled) {
            // Any exception during ad setup is caught and dropped, so the rest of onCreate still
            // runs.
            try {
                interstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter_id));
                interstitialAd.setAdListener(new AdClosedHandler());
                loadInterstitialAd();
            } catch (Exception e) {

            }
        }

        final AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequestParams.Builder().build());

        imageView = (ZoomageView) findViewById(R.id.iv_custom);
        dateText = (TextView) findViewById(R.id.tv_date);

        applyButton   = (LinearLayout) findViewById(R.id.btn_apply_Picture);
        selectImageButton = (LinearLayout) findViewById(R.id.btn_sel_img);
        clockView = ((Soft_ChronoView) findViewById(R.id.digitalClock_show2));
        cancelButton = (LinearLayout) findViewById(R.id.btn_cancel_Picture);
        applyButton.setVisibility(View.VISIBLE);
        selectImageButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);

        settings = new AppPrefs(ChooseActivityPhoto_Soft.this);

        Typeface tf = Typeface.createFromAsset(getAssets(), "montse_regular.ttf");
        clockView.setTypeface(tf);
        // The preview date and battery level are filled in once here and are not refreshed while
        // the screen stays open.
        updateClock();
        // The value "no" means no image has been chosen. Otherwise the stored file is decoded and
        // shown, so framing starts from the previous picture.
        if (!settings.getImagePath().equals("no")) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(settings.getImagePath()));
        }
    }

    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequestParams.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build());
    }

    public void SelectImage(View view)
    {
        // If permission is already held, the gallery opens at once. Otherwise the pick is started
        // again from onRequestPermissionsResult after a grant.
        if (requestStoragePermission()) {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickPhoto, requestCodePick);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Request code 2 belongs to requestStoragePermission. A grant opens the gallery straight
        // away, so the user does not have to tap again.
        if (requestCode == 2)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, requestCodePick);
            }
            else
            {
                Toast.makeText(ChooseActivityPhoto_Soft.this, "Permission is needed before", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(ChooseActivityPhoto_Soft.this, "Permission is needed after", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and null data are ignored, as are picks that give no cursor or no local
        // file path (a cloud item, say).
        if (requestCode == requestCodePick && resultCode == RESULT_OK && data != null)
        {
            Uri selectedImage  = data.getData();
            // The query asks the content resolver for the DATA column, which holds the file path
            // behind the picked media item.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
            if (cursor == null)
            {
                return;
            }
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            if (picturePath == null)
            {
                return;
            }

            // The path is stored as soon as a picture is picked, before any apply. The view then
            // shows the file decoded at full size.
            settings.setImagePath(picturePath);
            imageView.setImageBitmap(BitmapFactory.decodeFile(picturePath));
            Log.i("iamin", "path = "+picturePath);

        }
    }
    /**
     * Returns true below API 23 or when write access is already granted. Otherwise it asks for
     * write access with request code 2 and returns false.
     */
    public boolean requestStoragePermission()
    {
        if (Build.VERSION.SDK_INT < 23)
            {
            return true;
        }
        else if (ContextCompat.checkSelfPermission(ChooseActivityPhoto_Soft.this,"android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)
        {
            return true;
        }
        else
        {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            return false;
        }
    }
    /**
     * Writes the bitmap as a PNG to the path from getTempImagePath and returns that path. PNG is
     * lossless, so the quality value of 100 has no effect. getTempImagePath has already stored the
     * new path, so previousPath is kept to undo that. If compress returns false, control also
     * falls through to the restore below.
     */
    public String saveBitmap(Bitmap bitmap)
    {
        String previousPath = settings.getImagePath();
        String imagePath = getTempImagePath();
        try
        {
            FileOutputStream stream = new FileOutputStream(imagePath);
            try
            {
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream))
                {
                    return imagePath;
                }
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
            finally
            {
                // The stream is closed even after the return of imagePath. If close throws, the
                // outer catch takes over and the method ends on the restore path below instead of
                // returning the path.
                stream.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Opening, writing or closing failed: the stored image is put back and null is returned.
        settings.setImagePath(previousPath);
        Toast.makeText(ChooseActivityPhoto_Soft.this, "Image not saved", Toast.LENGTH_SHORT).show();
        return null;
    }
    /**
     * Makes sure a TestFolder directory exists on external storage and builds a fixed file name
     * inside it, so each save overwrites the one before. It stores that path in AppPrefs and shows
     * an "Apply" toast before anything has been written.
     */
    private String getTempImagePath()
    {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath(), "TestFolder");
        if (!mediaStorageDir.exists())
        {
            mediaStorageDir.mkdirs();
        }
        String fileName = mediaStorageDir.getAbsolutePath() + "/temp.jpg";
        settings.setImagePath(fileName);
        Toast.makeText(ChooseActivityPhoto_Soft.this, "Apply", Toast.LENGTH_SHORT).show();
        return fileName;
    }
    /**
     * Builds the preview date as the short weekday, a comma, the day and the full month name, for
     * example "Mon,05 March" in an English locale. Both formats use the default locale. The date
     * font and the stored battery level with a percent sign are set here too.
     */
    public void updateClock()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("EE");
        String dayOfTheWeek = sdf.format(new Date());
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM");
        Calendar cal = Calendar.getInstance();
        String dateOfTheMonth = dateFormat.format(cal.getTime());
        String SysDate = dayOfTheWeek + "," + dateOfTheMonth;
        dateText.setText(SysDate);
        Typeface tf = Typeface.createFromAsset(getAssets(), "date_font.otf");
        dateText.setTypeface(tf);
        TextView batteryText = (TextView) findViewById(R.id.txt_battery);
        batteryText.setText(settings.getBatteryLevel() + "%");
    }
    public void ApplyPicture(View view)
    {
         applyPending = 0;
        // When interstitialAd.isLoaded() is true, show() is called and saving is left to
        // AdClosedHandler.onAdClosed(). Otherwise the picture is saved at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // The drawing cache captures what the zoom view currently shows, including the user's
            // zoom and pan, scaled to the view's size. The cache is turned off again right after.
            imageView.setDrawingCacheEnabled(true);
            imageView.buildDrawingCache(true);
            Bitmap bitmap = Bitmap.createScaledBitmap(imageView.getDrawingCache(true), imageView.getWidth(), imageView.getHeight(), true);
            imageView.setDrawingCacheEnabled(false);
            // A failed save keeps the screen open and the clock choice as it was.
            if (saveBitmap(bitmap) != null)
            {
                settings.setPhotoClockEnabled(true);
                settings.setDefaultClockEnabled(false);
                finish();
            }
        }
    }
    /**
     * Leaves without saving. A path chosen in onActivityResult has already been stored by then.
     */
    public void CancelPicture(View view)
    {
        finish();
    }

    /**
     * onAdClosed() repeats ApplyPicture's save when applyPending is 0, then calls loadInterstitialAd again.
     */
    class AdClosedHandler extends AdEventListener {
        @Override
        @SuppressLint("WrongConstant")
        public void onAdClosed()
        {
            // This capture and save repeat the direct branch of ApplyPicture, so the two must be
            // changed together.
            if ( applyPending == 0)
            {
                imageView.setDrawingCacheEnabled(true);
                imageView.buildDrawingCache(true);
                Bitmap bitmap = Bitmap.createScaledBitmap(imageView.getDrawingCache(true), imageView.getWidth(), imageView.getHeight(), true);
                imageView.setDrawingCacheEnabled(false);
                if (saveBitmap(bitmap) != null)
                {
                    settings.setPhotoClockEnabled(true);
                    settings.setDefaultClockEnabled(false);
                    finish();
                }
            }
            // A new ad is requested after each close, so a later apply can show another one.
            loadInterstitialAd();
        }
    }
}
