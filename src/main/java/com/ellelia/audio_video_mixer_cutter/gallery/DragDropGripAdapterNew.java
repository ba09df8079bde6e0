/*
 * Draws each segment picked for merging as a cell of a drag-and-drop grid built on
 * BaseDynamicGridAdapter. The item list is also kept in the static listinfo, and getView reads
 * each segment's image source from it. Each cell's delete icon calls
 * GalleryActivityNew.deleteMergeSegment with that cell's position.
 */
package com.ellelia.audio_video_mixer_cutter.gallery;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ellelia.audio_video_mixer_cutter.R;
import com.ellelia.audio_video_mixer_cutter.activity.CustomListCutInfo;

import draglistview.ui.dynamicgrid.BaseDynamicGridAdapter;

import java.util.List;

public class DragDropGripAdapterNew extends BaseDynamicGridAdapter {


    public static List<CustomListCutInfo> listinfo;
    GalleryActivityNew activity;
    int columns = 2;
    private ImageView image;


    public DragDropGripAdapterNew(GalleryActivityNew context, List<CustomListCutInfo> items, int columnCount) {
        super(context, items, columnCount);
        listinfo = items;
        activity = context;
        columns = columnCount;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new cell is inflated on every call, so convertView is never reused. The cell at
        // activity.currentIndex gets a blue background and every other cell gets gray.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_segment_adaptor, null);

        if (position == activity.currentIndex) {
            convertView.findViewById(R.id.gridLayout).setBackgroundColor(Color.parseColor("#4fa2f2"));
        } else {
            convertView.findViewById(R.id.gridLayout).setBackgroundColor(Color.parseColor("#cccccc"));
        }

        image = (ImageView) convertView.findViewById(R.id.item_img);

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
        // Each thumbnail is a square of the screen width divided by columns plus one: 1080 px with
        // 2 columns gives 360 px.
        params.width = (int) ((double) width / (columns + 1));
        params.height = (int) ((double) width / (columns + 1));

        image.setLayoutParams(params);


        ImageView imDeleteSegment = (ImageView) convertView.findViewById(R.id.imDeleteSeg);
        imDeleteSegment.setTag("" + position);

        imDeleteSegment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // position is captured when the cell is bound, so after a delete the grid must be
                // redrawn for the remaining icons to point at the right items.
                activity.deleteMergeSegment(position);

            }
        });

        // The segment name is handed to Glide as the image source, so it has to be a path or URI
        // that Glide can load; if it isn't, the video placeholder is shown.
        Glide.with(getContext()).load(listinfo.get(position).
                getSegmentname())
                .placeholder(R.drawable.gallery_backgroundvideo)
                .error(R.drawable.gallery_backgroundvideo)
                .into(image);


        return convertView;
    }


}
