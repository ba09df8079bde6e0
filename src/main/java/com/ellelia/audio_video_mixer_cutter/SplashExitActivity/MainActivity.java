package com.ellelia.audio_video_mixer_cutter.SplashExitActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.ellelia.audio_video_mixer_cutter.gallery.GalleryActivityNew;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Start: opens the video gallery for adding music; leaving the gallery goes to the exit screen.
 */
public class MainActivity extends Activity {

    /** The application context, read by the trim service to scan its output. */
    public static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();

        // The request is answered asynchronously, so the copy below may run before permission is
        // granted. A failed copy deletes its file and is retried on the next start.
        if (Build.VERSION.SDK_INT >= 23
                && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        copyBlankAudio();

        Intent i = new Intent(MainActivity.this, GalleryActivityNew.class);
        i.putExtra(GalleryActivityNew.EXTRA_MODE, "AddAudio");
        startActivityForResult(i, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, including a cancel, leads to the exit screen.
        onBackPressed();
    }

    /**
     * Silent 5 s mp3 that the trim job repeats as the sound track of a video without audio.
     */
    public static String getaudiopath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/blank.mp3";
    }

    /**
     * Copies the asset to getaudiopath() once; a failed copy is retried on the next start.
     */
    private void copyBlankAudio() {
        File out = new File(getaudiopath());
        // A missing file has length 0, so the copy runs on first start and after any failed copy.
        if (out.length() > 0) {
            return;
        }
        try {
            out.getParentFile().mkdirs();
            InputStream in = getAssets().open("blank.mp3");
            OutputStream os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            // The loop stops when read() returns -1 at the end of the asset.
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            os.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The partial file is removed so the length check does not take it as complete.
            out.delete();
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(MainActivity.this, BackActivity.class));
        finish();
    }
}
