/*
 * Static knowledge screen that inflates its layout and wires only the back button, which finishes
 * the activity and returns to the screen that started it.
 */
package com.elratia.mortgagecalculator.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;

import com.elratia.mortgagecalculator.R;

public class KnowledgeActivity extends BaseActivity {

    private ImageButton backButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
