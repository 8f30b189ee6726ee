/*
 * Feeds news rows to a list from a private copy of the list it is given. setData replaces the
 * rows, appendData adds a further page, and both end in a single notifyDataSetChanged. getView
 * sets the title, picks the title colour from the read flag and loads the image through a Fresco
 * SimpleDraweeView.
 */
package com.elratia.mortgagecalculator.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elratia.mortgagecalculator.R;
import com.elratia.mortgagecalculator.db.model.Info;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * News rows: title, date and image; a read row's title shows in grey.
 */
public class InfoListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Info> infos = new ArrayList<>();

    public InfoListAdapter(Context context, List<Info> infos) {
        this.context = context;
        this.infos.addAll(infos);
    }

    public void setData(List<Info> data) {
        infos.clear();
        // Reusing appendData after clear means a replacement triggers only one redraw.
        appendData(data);
    }

    public void appendData(List<Info> data) {
        infos.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_info, parent, false);
        }
        Info info = infos.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        title.setText(info.getTitle());
        // The colour is set on every bind in both cases; otherwise a recycled row would keep the
        // grey of an earlier read item.
        title.setTextColor(context.getResources().getColor(info.isReaded() ? R.color.readed_color : R.color.text_color));
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(info.getDate());
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.iv_image);
        // An empty image string is passed as null, so the view gets no image address instead of an
        // empty one.
        image.setImageURI(TextUtils.isEmpty(info.getImage()) ? null : info.getImage());
        return convertView;
    }
}
