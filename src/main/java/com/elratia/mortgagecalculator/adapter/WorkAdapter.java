/*
 * Binds a list of Work to rows inflated from item_work, setting the icon resource, the name and
 * the description; the package name is not used here. The adapter holds the caller's list
 * directly, not a copy. Ids are plain positions, and a recycled row is reused with all three views
 * rebound.
 */
package com.elratia.mortgagecalculator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elratia.mortgagecalculator.R;
import com.elratia.mortgagecalculator.model.Work;

import java.util.List;

/**
 * Each app's icon, name and description.
 */
public class WorkAdapter extends BaseAdapter {

    private final Context context;
    private final List<Work> works;

    public WorkAdapter(Context context, List<Work> works) {
        this.context = context;
        this.works = works;
    }

    @Override
    public int getCount() {
        return works.size();
    }

    @Override
    public Object getItem(int position) {
        return works.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with attachToRoot false leaves attaching the row to the list itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_work, parent, false);
        }
        Work work = works.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(work.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(work.getName());
        ((TextView) convertView.findViewById(R.id.tv_desc)).setText(work.getDesc());
        return convertView;
    }
}
