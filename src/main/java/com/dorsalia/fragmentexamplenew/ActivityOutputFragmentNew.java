package com.dorsalia.fragmentexamplenew;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import com.dorsalia.fragmentexample.Customlist_Fragment;
import com.ellelia.audio_video_mixer_cutter.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the files of the folder of the finished job's output (extra "outputpath"), newest first,
 * with play, share and delete on each row.
 */
public class ActivityOutputFragmentNew extends Activity {
    /** The open output screen; the adapter starts the share chooser from it. */
    public static Context activityContext;
    private static List<Customlist_Fragment> videoList = new ArrayList<Customlist_Fragment>();
    private static ListViewAdapterVideoNew1 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_output);
        activityContext = this;

        videoList = new ArrayList<Customlist_Fragment>();
        // The listing is of the output file's folder, not the file itself. getAbsoluteFile() gives
        // even a relative path a parent. listFiles() returns null when the folder cannot be
        // listed.
        File[] files = new File(getIntent().getStringExtra("outputpath")).getAbsoluteFile().getParentFile().listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // b is compared before a, which gives newest first; Long.compare avoids the
                    // overflow of subtracting two times.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                // Subfolders are left out of the list.
                if (file.isFile())
                    videoList.add(new Customlist_Fragment(file.getAbsolutePath(), false));
            }
        }
        adapter = new ListViewAdapterVideoNew1(this, R.layout.output_list_adapter, videoList, true, this);
        ((ListView) findViewById(R.id.output_list)).setAdapter(adapter);
    }

    /** Deletes the file and its media-store row, and drops its row from the list. */
    public static void deleteVideo(String path) {
        new File(path).delete();
        String uri = ListViewAdapterVideoNew1.getVideoContentUriFromFilePath(activityContext, path);
        if (uri != null)
            activityContext.getContentResolver().delete(Uri.parse(uri), null, null);
        // Only the first row with this path is removed.
        for (int i = 0; i < videoList.size(); i++) {
            if (path.equals(videoList.get(i).url)) {
                videoList.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Cleared only when no newer output screen has already replaced it.
        if (activityContext == this)
            activityContext = null;
        super.onDestroy();
    }
}
