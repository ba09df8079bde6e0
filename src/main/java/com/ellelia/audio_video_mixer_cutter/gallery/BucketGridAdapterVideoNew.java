/*
 * Lists the device's video albums in a single column and, when a row is tapped, swaps the
 * activity's grid over to that album's videos. The constructor sets the shared
 * GalleryActivityNew.isBucketload flag to 1 and forces one column. A tap runs initPhoneImages,
 * which queries MediaStore for that album and passes the cursor to setAdapter. setAdapter builds a
 * GridViewAdapterVideoNew and installs it on the same imagegrid. The adapter works directly on the
 * activity's public fields (imagegrid, videoCursor, mGridAdapterVideo, currentPath,
 * gallerySpinner), so these must exist before it is built.
 */
package com.ellelia.audio_video_mixer_cutter.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ellelia.audio_video_mixer_cutter.R;
import com.ellelia.audio_video_mixer_cutter.util.BucketEntry;
import com.ellelia.audio_video_mixer_cutter.util.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * This is an adapter class for the Bucket Grid
 * to show the Device's albums
 *
 */
public class BucketGridAdapterVideoNew extends ArrayAdapter<BucketEntry> {
    private ArrayList<BucketEntry> mBucketEntryList;
    private GalleryActivityNew mContext;
    private int mWidth;
    private boolean mIsFromVideo;
    LayoutInflater mInflater;
    /**
     * Bucket id of the album tapped last, recorded by the row click listener.
     */
    int selectedBucketId = 0;
    /**
     * Row position drawn by setIndex, in the range 1 to 3 and never above the entry count; being
     * static, every instance shares the last value set.
     */
    public static int AD_INDEX = 2;

    int pendingCount = 0;
    List<Object> cachedObjects = new ArrayList<Object>();
    public static BucketGridAdapterVideoNew context;

    /**
     * Keeps a row's child views in the row's tag so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView nameText;
        TextView pathText;
    }


    /**
     * Shows the albums in a single column
     */
    public BucketGridAdapterVideoNew(GalleryActivityNew context, int resource, ArrayList<BucketEntry> objects, boolean isFromVideo) {
        super(context, resource, objects);

        // Marks the activity as showing the album list; GridViewAdapterVideoNew sets the same flag
        // to 2 when an album's videos are shown.
        GalleryActivityNew.isBucketload = 1;

        mBucketEntryList = objects;
        mContext = context;
        mIsFromVideo = isFromVideo;
        mInflater = LayoutInflater.from(mContext);
        mContext.imagegrid.setNumColumns(1);

        // setIndex loops until its draw is no larger than the list size, so with an empty list it
        // could never finish; this guard calls it only when there is at least one entry.
        if (mBucketEntryList.size() >= 1) {
            AD_INDEX = setIndex();
        }
    }



    /**
     * Loads one album's videos. The display name is bound as the ? argument, the numeric id is
     * joined into the selection text, and rows come newest first by DATE_TAKEN. The cursor is
     * stored on the activity's videoCursor, and any failure is only printed, which leaves the
     * album list in place.
     */
    private void initPhoneImages(String bucketName, int bucketId) {
        try {
            String selectWhere1 = MediaStore.Video.Media.BUCKET_DISPLAY_NAME
                    + " = ?"
                    + " And " + MediaStore.Video.Media.BUCKET_ID
                    + " = " + bucketId;
            String[] selectionArgs = {bucketName};

            String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};

            ContentResolver contentResolver = mContext.getContentResolver();
            mContext.videoCursor = contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selectWhere1,
                    selectionArgs,
                    MediaStore.Video.Media.DATE_TAKEN + " DESC");

            setAdapter(mContext.videoCursor, bucketName, bucketId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Turns the cursor into MediaModel entries, skipping any path ending in .flv, then installs a
     * new GridViewAdapterVideoNew on the activity's grid, which replaces this album list. With an
     * empty cursor nothing changes, so tapping an album with no videos leaves the list showing.
     */
    private void setAdapter(Cursor videoCursor, String bucketName, int bucketId) {
        if (videoCursor.getCount() > 0) {
            ArrayList<MediaModel> galleryModelList = new ArrayList<MediaModel>();

            for (int m = 0; m < videoCursor.getCount(); m++) {

                videoCursor.moveToPosition(m);
                int dataColumnIndex = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);

                if (!videoCursor.getString(dataColumnIndex).toString().endsWith(".flv"))
                    galleryModelList.add(new MediaModel(
                            videoCursor.getString(dataColumnIndex).toString(), false));
            }

            if (mContext instanceof GalleryActivityNew) {
                mContext.mGridAdapterVideo = new GridViewAdapterVideoNew(mContext, 0, galleryModelList, false,
                        BucketGridAdapterVideoNew.this, bucketName, bucketId);
                mContext.imagegrid.setAdapter(mContext.mGridAdapterVideo);
            }
        }

    }


    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
     * whole value: 10 at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int convertToDp(int sizeInPixels) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (sizeInPixels * scale + 0.5f);

        return dpAsPixels;
    }

    @Override
    public int getCount() {
        return mBucketEntryList.size();
    }

    @Override
    public BucketEntry getItem(int position) {
        return mBucketEntryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // An entry flagged true carries a ready-made view in its object field, and that view is
        // returned as is, with no binding.
        if (mBucketEntryList.get(position).getFlag())
            return (View) mBucketEntryList.get(position).getObj();


        final ViewHolder holder;

        final LinearLayout layout;
        // A row is reused only if it is a LinearLayout with a ViewHolder tag; anything else gets a
        // fresh row. mWidth is refreshed only when a row is inflated, so recycled rows use the
        // width read last.
        if (convertView != null && convertView instanceof LinearLayout) {

            if (convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
                layout = (LinearLayout) holder.imageView.getParent();
            } else {
                mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                convertView = mInflater.inflate(R.layout.gallery_list_bucket_adapter, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageViewFromMediaChooserBucketRowView);
                holder.nameText = (TextView) convertView.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
                holder.pathText = (TextView) convertView.findViewById(R.id.nameTextViewBucketPath);

                layout = (LinearLayout) holder.imageView.getParent();
                convertView.setTag(holder);
            }
        } else {
            mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            convertView = mInflater.inflate(R.layout.gallery_list_bucket_adapter, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageViewFromMediaChooserBucketRowView);
            holder.nameText = (TextView) convertView.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
            holder.pathText = (TextView) convertView.findViewById(R.id.nameTextViewBucketPath);
            layout = (LinearLayout) holder.imageView.getParent();
            convertView.setTag(holder);
        }


        //set size of image
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
            // The thumbnail is a square one quarter of the screen width, for example 270 px on a
            // 1080 px screen. Exceptions here are swallowed, so a bad layout param or URL still
            // leaves the text fields bound.
            params.width = mWidth / 4;
            params.height = mWidth / 4;
            holder.imageView.setLayoutParams(params);

            Glide.with(mContext).load(mBucketEntryList.get(position).bucketUrl.toString())
                    .placeholder(R.drawable.gallery_backgroundvideo)
                    .error(R.drawable.gallery_backgroundvideo)
                    .into(holder.imageView);

        } catch (Exception e) {

        }



        // The listener is set on the image's parent layout and reads the album name back from the
        // tapped view, so the name TextView must sit inside that layout. The listener is replaced
        // on each bind, so the captured position always matches the row now shown.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView bucketName = (TextView) v.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
                initPhoneImages(bucketName.getText().toString(), mBucketEntryList.get(position).bucketId);
                if (mContext instanceof GalleryActivityNew) {
                    mContext.currentPath.setText(bucketName.getText().toString());
                }
                mContext.gallerySpinner.setVisibility(View.GONE);
                selectedBucketId = mBucketEntryList.get(position).bucketId;
            }
        });

        holder.nameText.setText(mBucketEntryList.get(position).bucketName);
        try {
            File f = new File(mBucketEntryList.get(position).bucketUrl);
            // Shows the folder that holds the album's cover file:
            // /storage/emulated/0/DCIM/Camera/clip.mp4 gives /storage/emulated/0/DCIM/Camera.
            String path = f.getParent();
            holder.pathText.setText(path);

        } catch (Exception e) {

        }

        return convertView;
    }

    /**
     * Draws 1, 2 or 3 and repeats until the draw does not exceed the entry count. With one entry
     * it repeats until it gets 1; with three or more entries the first draw is kept.
     */
    public int setIndex() {

        int index = 0;

        do {

            index = new Random().nextInt(3) + 1;
        } while (mBucketEntryList.size() < index);


        return index;

    }
}
