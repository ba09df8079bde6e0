/*
 * Fills the gallery spinner from a list of strings and draws each drop-down row as a dot marker
 * plus the label. The row whose position matches the current selection of the activity's
 * gallerySpinner gets the dot2 background and every other row gets dot1.
 */
package com.ellelia.audio_video_mixer_cutter.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ellelia.audio_video_mixer_cutter.R;

import java.util.List;

public class Gallery_spinner_adapterNew extends ArrayAdapter<String> {
    List<String> items;
    int resourceId;
    GalleryActivityNew activity;

    public Gallery_spinner_adapterNew(GalleryActivityNew context, List<String> objects, int resource) {
        super(context, resource, objects);
        items = objects;
        resourceId = resource;
        activity = context;

    }

    @Override
    public int getCount() {

        // Returns the base adapter's count, which is the size of the list given to the
        // constructor.
        return super.getCount();
    }


    @Override
    public View getDropDownView(final int position, View cnvtView, ViewGroup prnt) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each row is inflated afresh instead of reusing cnvtView, so the selection dot is
        // recomputed every time the list opens.
        View view = inflater.inflate(R.layout.speener_new_adapter, prnt, false);
        TextView tv = (TextView) view.findViewById(R.id.image);
        if (activity.gallerySpinner.getSelectedItemPosition() == position) {
            tv.setBackgroundResource(R.drawable.dot2);
        } else {
            tv.setBackgroundResource(R.drawable.dot1);
        }
        TextView tv1 = (TextView) view.findViewById(R.id.company);
        tv1.setText(items.get(position));
        return view;

    }


}
