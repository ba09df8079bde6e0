/*
 * Shows one album's videos as a grid of thumbnails with file sizes, and opens the add-music screen
 * when a suitable video is tapped. BucketGridAdapterVideoNew builds this adapter from its album
 * query and installs it on the activity's imagegrid. The constructor sets
 * GalleryActivityNew.isBucketload to 2 and takes the column count from the activity's gridCol. On
 * a tap, the video's duration is added to the activity's TotalTime, and clips under one second
 * raise an info dialog. In AddAudio mode, a video with no audio codec is refused; otherwise
 * AddMusicActivity is started and an interstitial ad is shown.
 */
package com.ellelia.audio_video_mixer_cutter.gallery;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegBrocastReceiver;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ellelia.audio_video_mixer_cutter.R;
import com.ellelia.audio_video_mixer_cutter.activity.MethodsClass;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.AddMusicActivity;
import com.ellelia.audio_video_mixer_cutter.util.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Grid view adapter for folder's videos
 */

public class GridViewAdapterVideoNew extends ArrayAdapter<MediaModel> {
    /**
     * Row position drawn by setIndex, in the range 1 to 3 and never above the video count; being
     * static, every instance shares the last value set.
     */
    public static int AD_INDEX = 2;
    private List<MediaModel> mGalleryModelList;
    private GalleryActivityNew main;
    public static Dialog progressdialog;
    private int mWidth;
    private boolean mIsFromVideo;
    boolean clickEnabled = true;
    BucketGridAdapterVideoNew bucketAdapter;
    private String bucketName;
    private int bucketId;

    public static BucketGridAdapterVideoNew context;
    LayoutInflater inflater;
    int counter = 0;
    FFmpegBrocastReceiver broadcastReceiver = new FFmpegBrocastReceiver();
    private ProgressDialog progressDialog;

    int segmentCount = 0;
    int frameCount = 0;
    List<Object> cachedViews = new ArrayList<Object>();

    /**
     * Keeps a cell's thumbnail and size label in the cell's tag.
     */
    class ViewHolder {
        ImageView imageView;
        TextView sizeText;
    }

    public GridViewAdapterVideoNew(GalleryActivityNew main, int layoutResourceId, List<MediaModel> mGalleryModelList,
                                   boolean isFromVideo, BucketGridAdapterVideoNew bucketadapter, String bucketName, int bucketId) {
        super(main, layoutResourceId, mGalleryModelList);
        GalleryActivityNew.isBucketload = 2;


        this.mGalleryModelList = mGalleryModelList;
        this.main = main;
        this.mIsFromVideo = isFromVideo;
        bucketAdapter = bucketadapter;
        this.bucketName = bucketName;
        this.bucketId = bucketId;


        inflater = LayoutInflater.from(this.main);
        this.main.imagegrid.setNumColumns(this.main.gridCol);

        // Two-column mode adds grid spacing and side margins. The cast needs the imagegrid's
        // parent to be a RelativeLayout.
        if (this.main.gridCol == 2) {
            this.main.imagegrid.setHorizontalSpacing(20);
            this.main.imagegrid.setVerticalSpacing(5);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.main.imagegrid.getLayoutParams();
            params.setMargins(10, 0, 10, 0);
            this.main.imagegrid.setLayoutParams(params);
        }


        clickEnabled = true;
        // setIndex could never finish on an empty list, so it is called only when there is at
        // least one video.
        if (this.mGalleryModelList.size() >= 1) {
            AD_INDEX = setIndex();
        }

    }


    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }


    private InterstitialAd mInterstitialAdMob;


    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * Builds an interstitial with the ad unit id from resources. Its listener starts loading a new
     * ad whenever one is closed.
     */
    private InterstitialAd showAdmobFullAd() {
        final InterstitialAd mInterstitialAd = new InterstitialAd(main);
        mInterstitialAd.setAdUnitId(main.getString(R.string.interstitial_full_screen));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                loadAdmobAd();

            }
        });
        return mInterstitialAd;
    }

    private void showAdmobInterstitial() {

        // Shows the ad only after it has finished loading. Otherwise the call does nothing, and
        // the launch of AddMusicActivity is not held up.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }

    }


    @Override
    public int getCount() {
        return mGalleryModelList.size();
    }

    @Override
    public MediaModel getItem(int position) {
        return mGalleryModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each bind replaces mInterstitialAdMob with a new ad and starts loading it, so the ad
        // shown after a tap is the one created by the latest bind.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();

        // An entry flagged true carries a ready-made view in its object field, and that view is
        // returned without binding.
        if (mGalleryModelList.get(position).getFlag())
            return (View) mGalleryModelList.get(position).getObj();

        ViewHolder holder;
        // A cell is reused only if it is a LinearLayout with a ViewHolder tag; mWidth is refreshed
        // only when a new cell is inflated.
        if (convertView != null && convertView instanceof LinearLayout) {
            if (convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                mWidth = main.getResources().getDisplayMetrics().widthPixels;
                convertView = inflater.inflate(R.layout.gallery_item_adaptor, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
                holder.sizeText = (TextView) convertView.findViewById(R.id.size);
                convertView.setTag(holder);
            }
        } else {
            mWidth = main.getResources().getDisplayMetrics().widthPixels;
            convertView = inflater.inflate(R.layout.gallery_item_adaptor, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            holder.sizeText = (TextView) convertView.findViewById(R.id.size);
            convertView.setTag(holder);
        }


        //set size of image and load image to it
        try {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            // In two-column mode each square is half the screen width minus 30 px, so 1080 px
            // gives 510 px. In other modes it is the width divided by gridCol, for example 360 px
            // for three columns.
            if (main.gridCol == 2) {
                params.width = mWidth / main.gridCol - 30;
                params.height = mWidth / main.gridCol - 30;
            } else {
                params.width = mWidth / main.gridCol;
                params.height = mWidth / main.gridCol;
            }
            holder.imageView.setLayoutParams(params);


            try {
                // The size label is MethodsClass.setBytes applied to the file length; any failure
                // shows 0 byte instead.
                holder.sizeText.setText(new MethodsClass().setBytes(new File(mGalleryModelList.get(position).url).length()));
            } catch (Exception e) {
                holder.sizeText.setText("0 byte");
            }

            Glide.with(main).load(mGalleryModelList.get(position).url.toString())
                    .placeholder(R.drawable.gallery_backgroundvideo)
                    .error(R.drawable.gallery_backgroundvideo)
                    .into(holder.imageView);

        } catch (Exception e) {

        }


        holder.imageView.setOnClickListener(new View.OnClickListener() {
            public String MySegmentName, audiocodec;
            public String vidp;
            public FFmpegMediaMetadataRetriever retriever;

            @Override
            public void onClick(final View v) {

                if (clickEnabled) {

                    final String uri = mGalleryModelList.get(position).url;
                    long timeInMilliseconds = 0;

                    MediaMetadataRetriever organizer = new MediaMetadataRetriever();
                    try {

                        // The duration is read in milliseconds; if the file can't be opened or
                        // reports no duration, timeInMilliseconds stays 0. It is added to
                        // main.TotalTime before the length check below, so a clip rejected there
                        // still counts toward that total.
                        organizer.setDataSource(uri);
                        String time = organizer.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        timeInMilliseconds = Long.parseLong(time);
                        main.TotalTime = main.TotalTime + timeInMilliseconds;


                    } catch (Exception e) {

                    }
                    // The release has its own try, so a failed release cannot skip the checks that
                    // follow.
                    try { organizer.release(); } catch (Exception e) { }


                    // Anything under 1000 ms, including a file whose duration couldn't be read,
                    // shows the one-second alert: 999 ms is refused and 1000 ms passes.
                    if (timeInMilliseconds < 1000) {
                        alertDialog();
                    } else {

                        // Only AddAudio mode has an action here; in any other mode a tap that
                        // passes the length check does nothing more.
                        if (main.isHalfviewVisibleflag.equals("AddAudio")) {
                            Log.i("jj", "onClick: j " + timeInMilliseconds);

                            try {
                                retriever = new FFmpegMediaMetadataRetriever();
                                retriever.extractMetadata(
                                        "audio_codec");
                                retriever.setDataSource(uri.toString());
                                audiocodec =
                                        retriever.extractMetadata(
                                                "audio_codec");
                                retriever.release();

                                Log.i("jj", "onClick: audiocodec " + audiocodec);

                            } catch (UnsatisfiedLinkError e) {
                                audiocodec = "mp3";
                                e.printStackTrace();
                            }

                            // a video without an audio track is rejected
                            if (audiocodec == null) {
                                Toast.makeText(main, "You Select Mute Video! Please, Select Valid Video",
                                        Toast.LENGTH_SHORT).show();
                            } else {

                                clickEnabled = true;
                                // The video's file path goes in the videouri extra. The
                                // interstitial is shown after startActivity, provided one has
                                // loaded.
                                Intent i = new Intent(main, AddMusicActivity.class);
                                i.putExtra("videouri", uri);
                                main.startActivity(i);
                                showAdmobInterstitial();
                            }

                        }
                    }
                }
            }

        });


        return convertView;
    }


    /**
     * Closes the dialog it is attached to; it is the alert's only button.
     */
    class CancelClickListener implements
            DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dlg, int whichButton) {
            dlg.cancel();
        }
    }


    /**
     * Multiplies by the screen density and rounds to the nearest whole value: 10 at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    public int convertToDp(int sizeInPixels) {
        float scale = main.getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (sizeInPixels * scale + 0.5f);

        return dpAsPixels;
    }

    /**
     * The dialog is not cancelable, so the Ok button is the only way to close it.
     */
    public void alertDialog() {

        AlertDialog.Builder ab = new AlertDialog.Builder(main);
        ab.setTitle("Info");
        ab.setMessage("Video should be more than 1 second.");
        ab.setCancelable(false);

        ab.setPositiveButton("Ok", new CancelClickListener());

        ab.create().show();
    }

    /**
     * Draws 1, 2 or 3 and repeats until the draw does not exceed the video count. With two videos,
     * a draw of 3 is thrown away and the next draw is tried.
     */
    public int setIndex() {

        int index = 0;

        do {

            index = new Random().nextInt(3) + 1;
        } while (mGalleryModelList.size() < index);


        return index;

    }


}
