/*
 * Serves as the common parent of the app's activities: it wraps the base context with Calligraphy
 * so its fonts apply to inflated views, and offers helpers to start other activities, replace
 * fragments, hide the keyboard and set up a toolbar. Fragment switches record the shown tag in the
 * shared AppConstants.FRAG_CURRENT. Images follow a fixed path: doDownloadInternal fetches a
 * bitmap over HTTP, writes it as PNG into an app-private directory and stores that directory's
 * path under AppConstants.SP_FILE_PATH, and loadImageFromStorage later reads the path back and
 * joins it with a file name, so a download must come before a load. The download blocks, so it
 * must run off the main thread.
 */
package com.telvolor;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {

    protected final String TAG = this.getClass().getSimpleName();

    /**
     * setFlags replaces any flags already on the intent with flag; when isKillSelf is true,
     * finish() runs after startActivity so this activity leaves the back stack.
     */
    public void switchScreen(Class<?> cls, int flag, boolean isKillSelf) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(flag);
        startActivity(intent);
        if (isKillSelf)
            finish();
    }

    public void switchScreen(Class<?> cls, boolean isKillSelf) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        if (isKillSelf)
            finish();
    }

    /**
     * The whole Bundle is nested under one extra, so the target must read it with
     * getBundleExtra(key) rather than read individual keys from the intent.
     */
    public void switchScreen(Class<?> cls, String key, Bundle b, boolean isKillSelf) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, b);
        startActivity(intent);
        if (isKillSelf)
            finish();
    }

    public void switchScreen(Class<?> cls, int flag, String key, Bundle b, boolean isKillSelf) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(flag);
        intent.putExtra(key, b);
        startActivity(intent);
        if (isKillSelf)
            finish();
    }

    /**
     * FRAG_CURRENT is set before the transaction, which commit() only schedules, so it may name a
     * fragment that is not yet attached.
     */
    public void switchFragment(Fragment fragment, int containerId, String fragName, boolean addToBackStack, boolean popCurr) {
        AppConstants.FRAG_CURRENT = fragName;
        if (popCurr) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry; the pop is queued and
            // runs before the commit that follows, so the new fragment goes onto an empty stack.
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if (addToBackStack) {
            // The back-stack entry takes fragName, the same string used as the fragment's tag.
            getFragmentManager().beginTransaction().replace(containerId, fragment, fragName).
                    addToBackStack(fragName).commit();
        } else {
            getFragmentManager().beginTransaction().replace(containerId, fragment, fragName).commit();

        }
    }

    public void switchFragment(final Fragment fragment, int container, final String fragName){
        final FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.findFragmentByTag(fragName);
    }

    public void loadImageFromStorage(ImageView imageView, String path, String imagetoLoad ) {

    }

    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    0
            );
        }
    }

    public void hideSoftKeyboard(View v) {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    v.getWindowToken(),
                    0
            );
        }
    }

    /**
     * Unlike onBackPressed, this finishes the activity when one entry remains, so the first
     * stacked fragment is never popped to leave an empty container: with 1 entry it finishes, with
     * 2 it pops back to the first.
     */
    public void onBackPress() {
        if (getFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before any view inflates, is what lets Calligraphy apply its fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void initToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so getSupportActionBar() returns this toolbar's action
        // bar rather than null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    public void removeMemory(String path) {

    }

    /**
     * When the download yields no bitmap, nothing is saved, the stored path is left as it was and
     * false is returned.
     */
    public boolean doDownloadInternal(String pageUrl, String filename, String imagedirectory) {
        // Blocking network fetch; on failure it returns null and nothing is written.
        Bitmap bitmap = getBitmapFromURL(pageUrl);
        if (bitmap != null) {
            saveToInternalStorage(bitmap, imagedirectory, filename);
            Log.e(TAG, "SAVETOINTERNAL" + saveToInternalStorage(bitmap, imagedirectory, filename));
            SharedPreferences.Editor editor = getSharedPreferences(AppConstants.SP_NAME, MODE_PRIVATE).edit();
            // The stored value is the directory path returned by saveToInternalStorage, which
            // loadImageFromStorage later joins with the file name.
            editor.putString(AppConstants.SP_FILE_PATH, saveToInternalStorage(bitmap, imagedirectory, filename));
            editor.apply();
        }

        return bitmap != null;
    }

    /**
     * Any IOException, including a malformed URL or an HTTP error status that makes getInputStream
     * throw, yields null; decodeStream also returns null for data that is not an image.
     */
    public static Bitmap getBitmapFromURL(String picturelink) {

        Bitmap bitmap;
        Log.d("Url link", picturelink);

        try {
            URL url = new URL(picturelink);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    // Images are always stored in the fixed "AvidaLand" app directory; the folder argument is only logged.
    private String saveToInternalStorage(Bitmap bitmapImage, String folder, String filename) {

        Log.e(TAG, "FILENAME" + filename + "FOLDER" + folder);
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // getDir creates the private directory if it is missing; a file with the same name is
        // overwritten.
        File directory = cw.getDir("AvidaLand", Context.MODE_PRIVATE);
        Log.d(TAG, "directory: " + directory);

        File mypath = new File(directory, filename);
        Log.d(TAG, "file: " + mypath.toString());

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The directory path is returned even if writing failed, because exceptions are only
        // printed.
        return directory.getAbsolutePath();
    }

    public void loadImageFromStorage(String filename, ImageView img) {
        SharedPreferences preferences = this.getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);
        // This is the path stored by doDownloadInternal; a missing file throws
        // FileNotFoundException, caught below, and the view is left unchanged.
        String imageFile = preferences.getString(AppConstants.SP_FILE_PATH, "");
        try {
            File f = new File(imageFile, filename);
            FileInputStream stream = new FileInputStream(f);
            // If the bytes don't decode, b is null and setImageBitmap clears the view.
            Bitmap b = BitmapFactory.decodeStream(stream);
            stream.close();
            img.setImageBitmap(b);
        } catch (IOException error) {
            error.printStackTrace();
        }


    }
}
