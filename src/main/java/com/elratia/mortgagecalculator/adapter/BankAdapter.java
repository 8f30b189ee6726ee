/*
 * Binds a list of Bank to rows inflated from item_bank, setting the icon resource and the name;
 * the phone number is not shown. The adapter keeps the caller's list itself rather than a copy, so
 * later changes to that list appear once notifyDataSetChanged is called.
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
import com.elratia.mortgagecalculator.model.Bank;

import java.util.List;

/**
 * Each bank's icon above its name.
 */
public class BankAdapter extends BaseAdapter {

    private final Context context;
    private final List<Bank> banks;

    public BankAdapter(Context context, List<Bank> banks) {
        this.context = context;
        this.banks = banks;
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes and are not stable.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its contents are rebound. Passing false to inflate
        // leaves attaching the row to the ListView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank, parent, false);
        }
        Bank bank = banks.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(bank.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bank.getName());
        return convertView;
    }
}
