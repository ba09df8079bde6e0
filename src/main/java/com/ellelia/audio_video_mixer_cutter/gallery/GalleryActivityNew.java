package com.ellelia.audio_video_mixer_cutter.gallery;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ellelia.audio_video_mixer_cutter.R;
import com.ellelia.audio_video_mixer_cutter.activity.CustomListCutInfo;
import com.ellelia.audio_video_mixer_cutter.util.BucketEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Video gallery: the album list, then an album's videos in the same grid. The intent extra
 * EXTRA_MODE selects what a tapped video does ("AddAudio" opens the add-music screen); any other
 * mode also shows the grid of videos chosen for merging.
 */
public class GalleryActivityNew extends Activity {

    public static final String EXTRA_MODE = "isHalfviewVisibleflag";

    /** 1 while the album list is shown, 2 while an album's videos are shown; set by the adapters. */
    public static int isBucketload = 1;
    /** The videos to merge, in order; read by the merge job. */
    public static ArrayList<String> selectedVideoPath = new ArrayList<String>();

    GridView imagegrid;
    int gridCol = 2;
    Cursor videoCursor;
    GridViewAdapterVideoNew mGridAdapterVideo;
    TextView currentPath;
    Spinner gallerySpinner;
    long TotalTime = 0;
    String isHalfviewVisibleflag = "";
    int currentIndex = 0;

    ArrayList<BucketEntry> bucketEntries = new ArrayList<BucketEntry>();
    GridView mergeGrid;
    List<CustomListCutInfo> mergeList = new ArrayList<CustomListCutInfo>();
    int mergeColumns = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_new);

        String mode = getIntent().getStringExtra(EXTRA_MODE);
        if (mode != null) {
            // Without the extra the mode stays "", which shows the merge grid.
            isHalfviewVisibleflag = mode;
        }

        imagegrid = (GridView) findViewById(R.id.imagegrid);
        currentPath = (TextView) findViewById(R.id.currentPath);
        gallerySpinner = (Spinner) findViewById(R.id.gallerySpinner);
        mergeGrid = (GridView) findViewById(R.id.mergeGrid);

        // One entry per album, with its newest video as the sample shown in the row.
        ArrayList<String> names = new ArrayList<String>();
        String[] projection = {MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            ArrayList<Integer> ids = new ArrayList<Integer>();
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                // Rows are newest first, so each bucket's first row supplies its newest video as
                // the sample and later rows are skipped.
                if (!ids.contains(id)) {
                    ids.add(id);
                    bucketEntries.add(new BucketEntry(id, cursor.getString(1), cursor.getString(2)));
                    names.add(cursor.getString(1));
                }
            }
            cursor.close();
        }
        gallerySpinner.setAdapter(new Gallery_spinner_adapterNew(this, names,
                android.R.layout.simple_spinner_item));
        showAlbums();

        if (isHalfviewVisibleflag.equals("AddAudio")) {
            mergeGrid.setVisibility(View.GONE);
        } else {
            // selectedVideoPath is static and outlives this screen, so the grid is rebuilt from
            // it.
            for (String path : selectedVideoPath) {
                mergeList.add(new CustomListCutInfo(path));
            }
            mergeGrid.setNumColumns(mergeColumns);
            mergeGrid.setAdapter(new DragDropGripAdapterNew(this, mergeList, mergeColumns));
        }
    }

    private void showAlbums() {
        imagegrid.setAdapter(new BucketGridAdapterVideoNew(this, R.layout.gallery_list_bucket_adapter,
                bucketEntries, true));
        currentPath.setText("Albums");
        gallerySpinner.setVisibility(View.VISIBLE);
    }

    /**
     * Removes a video from the merge list. The grid is rebuilt because its rows keep the position
     * they were bound with.
     */
    public void deleteMergeSegment(int position) {
        // Both lists must stay aligned position for position.
        selectedVideoPath.remove(position);
        mergeList.remove(position);
        // This keeps currentIndex on the same item when an earlier one is removed, and in range
        // when the last one goes. For example, with 3 items and index 2, removing item 0 makes the
        // index 1.
        if (currentIndex > position || currentIndex == mergeList.size()) {
            currentIndex--;
        }
        mergeGrid.setAdapter(new DragDropGripAdapterNew(this, mergeList, mergeColumns));
    }

    @Override
    public void onBackPressed() {
        // Inside an album, back returns to the album list instead of leaving.
        if (isBucketload == 2) {
            showAlbums();
        } else {
            finish();
        }
    }
}
