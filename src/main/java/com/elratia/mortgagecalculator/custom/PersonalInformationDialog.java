/*
 * Presents a personal-information notice: an intro text with two tappable links, to the user
 * agreement and privacy policy screens, followed by a list of three permissions the app uses.
 * Declining closes the dialog and finishes the host activity. Accepting stores a flag under a
 * preference key and then calls the listener set through setOnSureClickListener. It cannot be
 * dismissed by back press or outside taps.
 */
package com.elratia.mortgagecalculator.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elratia.mortgagecalculator.R;
import com.elratia.mortgagecalculator.activity.PrivacyActivity;
import com.elratia.mortgagecalculator.activity.UserAgreenmentActivity;
import com.elratia.mortgagecalculator.utils.ScreenUtils;
import com.elratia.mortgagecalculator.util.PreferenceUtil;

public class PersonalInformationDialog extends Dialog {

    private TextView mtvTitle;
    private CommonDialog.OnsureClickListener mOnsureClickListener;
    private Activity mActivity;

    /**
     * The activity is kept to start the link screens, read resources and strings, and be finished
     * when the user declines.
     */
    public PersonalInformationDialog(Activity context) {
        super(context);
        mActivity=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_personal_information);
        setCancelable(false);

        LinearLayout llRoot = (LinearLayout) findViewById(R.id.ll_root);
        // Same sizing as CommonDialog: four fifths of the screen width.
        llRoot.getLayoutParams().width = (int) (ScreenUtils.getScreenWidth(getContext()) * 4 / 5f);

        mtvTitle = (TextView) findViewById(R.id.tv_title);

        TextView tvDesc1 = (TextView) findViewById(R.id.tv_desc1);
        tvDesc1.setText("亲爱的用户，我们深知个人信息对您的重要性，并会尽全力保护您的个人信息安全。请您使用前充分阅读我们的");
        SpannableString agreenment=new SpannableString("《用户协议》");
        // The click span covers the whole bracketed title, from 0 to its length, so tapping any of
        // its characters opens the agreement screen.
        agreenment.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // If starting from the activity throws, the launch is retried from the dialog's
                // own context.
                try {
                    mActivity.startActivity(new Intent(mActivity, UserAgreenmentActivity.class));
                }catch (Exception e){
                    getContext().startActivity(new Intent(getContext(), UserAgreenmentActivity.class));
                }
            }
        }, 0, agreenment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colours the same full range with the accent colour so the link stands out from the
        // surrounding text.
        agreenment.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color
                .colorAccent)), 0, agreenment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDesc1.append(agreenment);

        tvDesc1.append("和");
        SpannableString priv=new SpannableString("《隐私政策》");
        priv.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                try {
                    mActivity.startActivity(new Intent(mActivity, PrivacyActivity.class));
                }catch (Exception e){
                    getContext().startActivity(new Intent(getContext(), PrivacyActivity.class));
                }

            }
        }, 0, priv.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priv.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color
                .colorAccent)), 0, priv.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDesc1.append(priv);

        // The app name is read from resources, so this sentence and the permission lines follow
        // the configured name.
        tvDesc1.append("，在您使用"+mActivity.getString(R.string.app_name)+"时，部分功能需要您自行开启以下权限：");

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, and
        // both links would do nothing.
        tvDesc1.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tvDesc2 = (TextView) findViewById(R.id.tv_desc2);
        tvDesc2.setText("1、存储权限："+mActivity.getString(R.string.app_name)+"需要通过写入缓存的方式存储用户的相关数据，以保证软件的可用性。\n");
        tvDesc2.append("2、手机设备信息："+mActivity.getString(R.string.app_name)+"需读取用户手机设备信息，以保证用户功能正常使用。\n");
        tvDesc2.append("3、定位权限："+mActivity.getString(R.string.app_name)+"使用定位权限，为了定位您所在的城市获取相关资讯文章。");


        TextView btnSure = (TextView) findViewById(R.id.btn_sure);

        TextView btnCancel= (TextView) findViewById(R.id.btn_cancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                // Finishing the activity means declining also leaves the screen that showed the
                // dialog.
                mActivity.finish();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                // The flag is written before the listener runs, so code in the callback already
                // sees it stored.
                PreferenceUtil.put("key_show_personal_information_dialog", 1);
                if (mOnsureClickListener != null) {
                    mOnsureClickListener.onSureClick();
                }

            }
        });
    }

    public void setOnSureClickListener(CommonDialog.OnsureClickListener onsureClickListener) {
        mOnsureClickListener = onsureClickListener;
    }

    public interface OnsureClickListener {
        void onSureClick();

    }

}
