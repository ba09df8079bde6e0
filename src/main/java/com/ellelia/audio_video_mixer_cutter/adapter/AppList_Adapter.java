/*
 * Supplies list rows that each show a title and an image loaded by path, and uses the view-holder
 * pattern so recycled rows skip the child lookups. The row count comes from the items list, while
 * each row's text and image come from titles and imagePaths at the same index. Those two lists
 * must therefore hold at least as many entries as items, or getView throws
 * IndexOutOfBoundsException.
 */
package com.ellelia.audio_video_mixer_cutter.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ellelia.audio_video_mixer_cutter.R;

import java.util.ArrayList;

public class AppList_Adapter extends BaseAdapter {
    private Activity activity;
    ArrayList<String> items = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<String> imagePaths = new ArrayList<>();
    int screenWidth;
    SparseBooleanArray selectedItems;
    private int imageSize;
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    /**
     * Static, so every adapter instance shares it, and each construction replaces it with the
     * inflater of the newest activity. getView inflates rows with LayoutInflater.from instead.
     */
    private static LayoutInflater inflater = null;

    public AppList_Adapter(Activity a,
                           ArrayList<String> arrayList, ArrayList<String> imagePaths, ArrayList<String> titles) {
        activity = a;
        items = arrayList;
        this.titles = titles;
        this.imagePaths = imagePaths;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The size is only an initial capacity taken from the item count at construction. The
        // array starts empty, so no row is selected.
        selectedItems = new SparseBooleanArray(items.size());

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the entry in items, so getItem(3)
        // yields 3.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {

        ImageView logo;
        TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        DisplayMetrics mDisplayMetrics = activity.getResources()
                .getDisplayMetrics();
        // Read again from the display metrics on each call, so the value follows the current
        // screen width.
        screenWidth = mDisplayMetrics.widthPixels;

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are cached in a holder stored as the tag. Otherwise the tag returns the
        // holder without any findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.list_appstore, parent, false);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.imglogo);
            holder.name = (TextView) convertView.findViewById(R.id.txtname);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(titles.get(position));
        // Glide replaces any earlier request on this ImageView and shows the launcher icon until
        // the image at this path loads. It then crops the image to fill the view and fades it in.
        Glide.with(activity)
                .load(imagePaths.get(position))
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .crossFade()
                .into(holder.logo);
        System.gc();

        return convertView;
    }

}
