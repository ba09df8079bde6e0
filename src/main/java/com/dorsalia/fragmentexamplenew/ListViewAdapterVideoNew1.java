/*
 * Shows a list of saved videos, one row per Customlist_Fragment. A row item whose flag is set
 * supplies its own ready-made view. Every other row is inflated from output_list_adapter once, and
 * its views are cached in a ViewHolder kept as the row's tag. Each bind fills the row from the
 * item's url: a thumbnail loaded by Glide, the file size and the upper-cased file extension.
 * Tapping the thumbnail plays the video, and the two buttons delete or share the file. The
 * constructor also picks a random AD_INDEX through setIndex.
 */
package com.dorsalia.fragmentexamplenew;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsalia.fragmentexample.ActivityViewVideo;
import com.dorsalia.fragmentexample.Customlist_Fragment;
import com.bumptech.glide.Glide;
import com.ellelia.audio_video_mixer_cutter.R;
import com.ellelia.audio_video_mixer_cutter.activity.MethodsClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressWarnings("unused")
public class ListViewAdapterVideoNew1 extends ArrayAdapter<Customlist_Fragment> {
    LayoutInflater inflater;
    int indexCounter = 0;
    private List<Customlist_Fragment> mGalleryModelList;
    private boolean mIsFromVideo;
    private Context main;
    /**
     * Written by shareVideo each time it builds a share intent, so it holds the uri of the last
     * shared file.
     */
    private Uri urishare;
    /**
     * Screen width in pixels. It is read only when a row is inflated, and recycled rows reuse the
     * stored value.
     */
    private int mWidth;
    private int bucketId;
    List<Object> extraItems = new ArrayList<Object>();

    public ListViewAdapterVideoNew1(Context context, int textViewResourceId, List<Customlist_Fragment> mGalleryModelList,
                                    boolean mIsFromVideo, Context mainActivity) {
        super(context, textViewResourceId, mGalleryModelList);
        this.mGalleryModelList = mGalleryModelList;
        this.main = context;
        this.mIsFromVideo = mIsFromVideo;
        inflater = (LayoutInflater.from(main));
        // setIndex redraws until its value fits the list size, so it could never return for an
        // empty list. This guard leaves the static AD_INDEX at its previous value in that case.
        if (mGalleryModelList.size() >= 1) {

            AD_INDEX = setIndex();
        }
    }
    /**
     * Looks up the media-store id of a video by its DATA path and returns "<external video
     * uri>/<id>", or null when the cursor is null or no row matches.
     */
    public static String getVideoContentUriFromFilePath(Context ctx, String videoPath) {
        long vidId = -1;
        ContentResolver contentResolver = ctx.getContentResolver();
        Uri videosUri = MediaStore.Video.Media.getContentUri("external");
        String[] projection = {MediaStore.Video.VideoColumns._ID};
        Cursor cursor = contentResolver.query(
                videosUri,
                projection,
                MediaStore.Video.VideoColumns.DATA + " = ?",
                new String[]{videoPath},
                null);
        if (cursor != null) {
            // A path that is not in the media store leaves the id at -1
            if (cursor.moveToFirst()) {
                vidId = cursor.getLong(cursor.getColumnIndex(projection[0]));
            }
            cursor.close();
        }
        if (vidId != -1) {
            return videosUri.toString() + "/" + vidId;
        }
        return null;
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, which counts as offline.
        return netInfo != null && netInfo.isConnected();
    }

    public static int AD_INDEX = 2;

    public int convertToDp(int val) {
        // Scales by the screen density and rounds to the nearest pixel. For example, 10 at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (val * main.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getCount() {
        return mGalleryModelList.size();
    }

    @Override
    public Customlist_Fragment getItem(int position) {
        return mGalleryModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        
        // A flagged item carries its own view object, which is returned as it is, with no holder,
        // recycling or listeners.
        if (mGalleryModelList.get(position).getFlag()) {
            return (View) mGalleryModelList.get(position).getObj();
        }

            // Only a tagged LinearLayout is reused. Any other convertView, such as a flagged
            // item's own view, is dropped and a fresh row is inflated.
            if (convertView != null && convertView instanceof LinearLayout && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                mWidth = main.getResources().getDisplayMetrics().widthPixels;
                convertView = inflater.inflate(R.layout.output_list_adapter, parent, false);

                holder = new ViewHolder();
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
                holder.deleteButton = (Button) convertView.findViewById(R.id.delete_img);
                holder.shareButton = (Button) convertView.findViewById(R.id.share_img);
                holder.sizeText = (TextView) convertView.findViewById(R.id.videoSize);
                holder.durationText = (TextView) convertView.findViewById(R.id.videoDuration);

                convertView.setTag(holder);
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.thumbnail.getLayoutParams();
            // Makes the thumbnail a square one fifth of the screen width. For example, 1080 px
            // gives 216 px per side.
            layoutParams.width = mWidth / 5;
            layoutParams.height = mWidth / 5;
            holder.thumbnail.setLayoutParams(layoutParams);
        

        try {
            // Reads the file's length from disk and formats it through MethodsClass.setBytes.
            holder.sizeText.setText(new MethodsClass().setBytes(new File(mGalleryModelList.get(position).url).length()));
            // Shows the text after the last dot, upper-cased, so "clip.mp4" shows "MP4". A url
            // with no dot gives lastIndexOf -1, so the whole url is shown.
            holder.durationText.setText(mGalleryModelList.get(position).url.substring(mGalleryModelList.get(position).url.lastIndexOf(".") + 1, mGalleryModelList.get(position).url.length()).toUpperCase() + "");
        } catch (Exception e) {

        }

        // Glide loads the frame from the file path into the thumbnail. The same drawable shows
        // while loading and on failure.
        Glide.with(main).load(mGalleryModelList.get(position).url.toString()).placeholder(R.drawable.output_backgroundvideo).error(R.drawable.output_backgroundvideo).into(holder.thumbnail);


        Log.d("onbinder call yes", "mAdapter");
        // The listeners are set again on every bind so that a recycled row acts on its new
        // position, not the one it was first built for.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String file = mGalleryModelList.get(position).url;

                Intent intent = new Intent(main, ActivityViewVideo.class);
                intent.putExtra("videofilename", file);
                main.startActivity(intent);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The delete goes to ActivityOutputFragmentNew's static method. This adapter's
                // list is not changed here.
                ActivityOutputFragmentNew.deleteVideo(mGalleryModelList.get(position).url);

            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo(mGalleryModelList.get(position).url);
            }
        });
        return convertView;
    }

    /**
     * Draws a value from 1 to 3 and draws again while it is larger than the list size. A list of
     * size 1 always gives 1, size 2 gives 1 or 2, and size 3 or more keeps the first draw.
     */
    public int setIndex() {
        int val = 0;
        do {
            Random random = new Random();
            val = random.nextInt(3) + 1;
        } while (mGalleryModelList.size() < val);

        return val;
    }

    public void shareVideo(final String fileName) {
        android.os.Handler handler1 = new android.os.Handler();
        // The Handler binds to the calling thread's looper, so the intent is built after the
        // current click finishes, on that same thread.
        handler1.post(new Runnable() {
            public void run() {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, "Audio Video Mixer");
                share.setType("video/mp4");
                // From API 23 the file is shared as a FileProvider content uri, whose authority
                // must match a provider declared by the app. Older versions pass a plain file uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    urishare = FileProvider.getUriForFile(main, "com.photovideozone.audiovideomixer.provider", new File(fileName));
                } else {
                    urishare = Uri.fromFile(new File(fileName));
                }
                // The text extra carries a store link built from this app's package name.
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + main.getPackageName());

                share.putExtra(Intent.EXTRA_STREAM, urishare);
                try {
                    // The chooser is started through ActivityOutputFragmentNew's static
                    // activityContext rather than main. A missing handler is silently ignored.
                    ActivityOutputFragmentNew.activityContext.startActivity(Intent.createChooser(share, "Upload video via:"));
                } catch (ActivityNotFoundException ex) {
                }
            }
        });
    }

    /**
     * Keeps the five views found when a row is inflated, so rebinding needs no findViewById.
     */
    class ViewHolder {
        ImageView thumbnail;
        Button deleteButton, shareButton;
        TextView sizeText, durationText;
    }

}
