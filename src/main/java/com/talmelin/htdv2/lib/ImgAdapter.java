/*
 * Feeds a list of lessons to a grid: the count and items come straight from the list, the row id
 * is the lesson's id, and each tile shows the lesson's bitmap and title.
 */
package com.talmelin.htdv2.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelin.htdv2.R;
import com.talmelin.htdv2.dto.LessObj;

import java.util.List;

/**
 * Grid tiles: each lesson's thumbnail and title.
 */
public class ImgAdapter extends BaseAdapter {
    private final Context context;
    private final List<LessObj> lessons;

    public ImgAdapter(Context context, List<LessObj> lessons) {
        this.context = context;
        this.lessons = lessons;
    }

    @Override
    public int getCount() {
        return lessons.size();
    }

    @Override
    public Object getItem(int i) {
        return lessons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return lessons.get(i).id;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // Recycled tiles are reused as they are and only get their image and text overwritten, so
        // the lookups below run for every position.
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.tile_layout, parent, false);
        LessObj l = lessons.get(i);
        ((ImageView) view.findViewById(R.id.tile_img)).setImageBitmap(l.bitmap);
        ((TextView) view.findViewById(R.id.tile_title)).setText(l.title);
        return view;
    }
}
