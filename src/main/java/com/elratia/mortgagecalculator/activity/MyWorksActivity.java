/*
 * Lists three apps and opens the one tapped, by its package name. loadWorks builds a fixed list
 * for WorkAdapter. The click handler takes the item back from the adapter at the tapped position
 * and passes its package name to AppUtils.openApp.
 */
package com.elratia.mortgagecalculator.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.elratia.mortgagecalculator.R;
import com.elratia.mortgagecalculator.adapter.WorkAdapter;
import com.elratia.mortgagecalculator.util.AppUtils;
import com.elratia.mortgagecalculator.model.Work;

import java.util.ArrayList;
import java.util.List;

public class MyWorksActivity extends BaseActivity {

    private ImageButton backButton;
    private ListView worksList;
    private WorkAdapter worksAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_works);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        worksList = (ListView) findViewById(R.id.lv_my_works);
        worksAdapter = new WorkAdapter(this, loadWorks());
        worksList.setAdapter(worksAdapter);
        worksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the adapter returning the Work objects it was given, in
                // loadWorks order.
                Work work = (Work) worksAdapter.getItem(position);
                AppUtils.openApp(MyWorksActivity.this, work.getPackname());
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    /**
     * Each entry holds an icon, a name, a description, an integer and a package name, and the last
     * one names this app's own package. A new list is made on every call.
     */
    private List<Work> loadWorks() {
        List<Work> works = new ArrayList<>();
        Work superCal = new Work(R.mipmap.icon_super_calculator, "全能计算器", "集各种计算与换算于一体的神器", 2, "com.example.supercaculator");
        Work anyRate = new Work(R.mipmap.icon_anyrate, "汇率换算", "极简风格的汇率换算器", 1, "com.example.anyrate");
        Work loan = new Work(R.mipmap.ic_launcher, "房贷计算器", "轻松计算，明白还贷", 0, "com.elratia.mortgagecalculator");

        works.add(superCal);
        works.add(anyRate);
        works.add(loan);
        return works;
    }
}
