/*
 * Shows a fixed-layout confirmation dialog with a title, a message and two buttons whose labels
 * can be overridden. The constructors only store the strings. onCreate runs when the dialog is
 * first shown and copies them into the views, so the values must be passed before show. The sure
 * button calls the optional listener and then closes the dialog, while the cancel button just
 * closes it.
 */
package com.elratia.mortgagecalculator.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elratia.mortgagecalculator.R;
import com.elratia.mortgagecalculator.utils.ScreenUtils;

public class CommonDialog extends Dialog {

    private Context mContext;
    private TextView mtvTitle;
    private String mTitle;
    private String mTips;
    private String mStrSure;
    private String mCancel;
    private OnsureClickListener mOnsureClickListener;

    /**
     * Button labels left null or empty keep the text defined in the layout, as does the two-string
     * constructor.
     */
    public CommonDialog(Context context,String title, String tips, String strSure,String cancel) {
        this(context);
        mTitle=title;
        mCancel=cancel;
        mTips = tips;
        mStrSure =strSure;
    }

    public CommonDialog(Context context,String title,String tips) {
        this(context);
        mTitle=title;
        mTips = tips;
    }

    public CommonDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        // Back presses and outside taps no longer dismiss the dialog, so only the two buttons
        // close it.
        setCancelable(false);

        LinearLayout llRoot = (LinearLayout) findViewById(R.id.ll_root);
        // The width is four fifths of the screen, for example 1080 px gives 1080 * 4 / 5f = 864.0,
        // cast to 864 px.
        llRoot.getLayoutParams().width = (int) (ScreenUtils.getScreenWidth(getContext()) * 4 / 5f);

        mtvTitle = (TextView) findViewById(R.id.tv_title);
        mtvTitle.setText(mTitle);
        TextView tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvDesc.setText(mTips);
        TextView btnSure = (TextView) findViewById(R.id.btn_sure);

        if (!TextUtils.isEmpty(mStrSure)) {
            btnSure.setText(mStrSure);
        }

        TextView btnCancel= (TextView) findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(mCancel)){
            btnCancel.setText(mCancel);
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, the sure button behaves like cancel.
                if (mOnsureClickListener != null) {
                    mOnsureClickListener.onSureClick();
                }
                cancel();
            }
        });
    }

    public void setOnSureClickListener(OnsureClickListener onsureClickListener) {
        mOnsureClickListener = onsureClickListener;
    }

    public interface OnsureClickListener {
        void onSureClick();

    }

}
