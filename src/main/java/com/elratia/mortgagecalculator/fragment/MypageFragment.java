/*
 * Builds a settings-style screen of tappable rows and routes every row's click through one onClick
 * switch on the view id. Each case either starts an activity or runs a helper: compose a feedback
 * email, open the app market, or clear the image cache after confirmation. The cache-size label is
 * computed from the cache directory when the activity is created and again after clearing.
 */
package com.elratia.mortgagecalculator.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elratia.mortgagecalculator.R;
import com.elratia.mortgagecalculator.activity.BankActivity;
import com.elratia.mortgagecalculator.activity.KnowledgeActivity;
import com.elratia.mortgagecalculator.activity.MyWorksActivity;
import com.elratia.mortgagecalculator.activity.PrivacyActivity;
import com.elratia.mortgagecalculator.activity.RateCalActivity;
import com.elratia.mortgagecalculator.activity.UserAgreenmentActivity;
import com.elratia.mortgagecalculator.util.AppUtils;
import com.elratia.mortgagecalculator.util.CacheUtil;
import com.elratia.mortgagecalculator.util.DialogUtil;
import com.elratia.mortgagecalculator.util.FileUtil;
import com.elratia.mortgagecalculator.util.ToastUtil;

import java.io.File;

public class MypageFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout rateTableLayout;

    private RelativeLayout clearCacheLayout;

    private RelativeLayout feedbackLayout;

    private RelativeLayout commentLayout;

    private RelativeLayout knowledgeLayout;

    private RelativeLayout bankPhoneLayout;

    private RelativeLayout myWorksLayout;

    private RelativeLayout privacyLayout;

    private RelativeLayout userAgreementLayout;

    /**
     * Written only by refreshCacheSize.
     */
    private TextView cacheSizeText;

    private LinearLayout myOwnContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent.
        View view = inflater.inflate(R.layout.fragment_mypage2, null);
        feedbackLayout = (RelativeLayout) view.findViewById(R.id.rl_feedback);
        commentLayout = (RelativeLayout)view.findViewById(R.id.rl_comment);
        clearCacheLayout = (RelativeLayout)view.findViewById(R.id.rl_clear_cache);
        myWorksLayout = (RelativeLayout)view.findViewById(R.id.rl_my_own);
        rateTableLayout = (RelativeLayout)view.findViewById(R.id.rl_rate_table);
        knowledgeLayout = (RelativeLayout) view.findViewById(R.id.rl_knowledge);
        bankPhoneLayout = (RelativeLayout) view.findViewById(R.id.rl_bank_phone);
        cacheSizeText = (TextView) view.findViewById(R.id.tv_cache_size);
        myOwnContainer = (LinearLayout) view.findViewById(R.id.ll_my_own);
        privacyLayout = (RelativeLayout)view.findViewById(R.id.rl_privacy);
        userAgreementLayout = (RelativeLayout) view.findViewById(R.id.rl_user_agreement);
        // The fragment itself listens to every row, so each row's behaviour is chosen in onClick
        // by its id.
        feedbackLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        myWorksLayout.setOnClickListener(this);
        rateTableLayout.setOnClickListener(this);
        knowledgeLayout.setOnClickListener(this);
        bankPhoneLayout.setOnClickListener(this);
        // The container with this id is hidden as soon as the view is built.
        myOwnContainer.setVisibility(View.GONE);
        userAgreementLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The label is filled once the host activity exists, which is after onCreateView has
        // assigned cacheSizeText.
        refreshCacheSize();
    }

    /**
     * A missing cache directory shows "0KB"; any exception while sizing is logged and leaves the
     * label as it was.
     */
    public void refreshCacheSize() {
        try {
            File cacheRoot = new File(CacheUtil.getCachePath());
            if (cacheRoot.exists()) {
                long size = FileUtil.getFolderSize(cacheRoot);
                cacheSizeText.setText(FileUtil.formatSize(size));
            } else {
                cacheSizeText.setText("0KB");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.rl_feedback:
                sendFeedback();
                break;
            case R.id.rl_comment:
                openComment();
                break;
            case R.id.rl_clear_cache:
                clearCache();
                break;
            case R.id.rl_my_own:
                Intent worksIntent = new Intent(getActivity(), MyWorksActivity.class);
                startActivity(worksIntent);
                break;
            case R.id.rl_rate_table:
                Intent rateIntent = new Intent(getActivity(), RateCalActivity.class);
                startActivity(rateIntent);
                break;
            case R.id.rl_knowledge:
                Intent knowledgeIntent = new Intent(getActivity(), KnowledgeActivity.class);
                startActivity(knowledgeIntent);
                break;
            case R.id.rl_bank_phone:
                Intent bankIntent = new Intent(getActivity(), BankActivity.class);
                startActivity(bankIntent);
                break;
            case R.id.rl_user_agreement:
                Intent userAgreementIntent = new Intent(getActivity(), UserAgreenmentActivity.class);
                startActivity(userAgreementIntent);
                break;
            case R.id.rl_privacy:
                Intent privacyIntent = new Intent(getActivity(), PrivacyActivity.class);
                startActivity(privacyIntent);
                break;
            default:
                break;
        }
    }

    private void sendFeedback() {
        try {
            // ACTION_SENDTO with a mailto: Uri limits handlers to email apps and pre-fills subject
            // and body. If no app can handle it, startActivity throws, and the catch below shows a
            // toast instead.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            String email = "feedback@mail.example";
            intent.setData(Uri.parse("mailto:" + email));
            intent.putExtra(Intent.EXTRA_SUBJECT, "反馈标题");
            intent.putExtra(Intent.EXTRA_TEXT, "反馈内容");
            startActivity(intent);    //调用系统的邮件系统
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(getActivity(), "手机尚未安装邮件客户端");
        }
    }

    private void openComment() {
        AppUtils.openAppMarket(getActivity());
    }

    private void clearCache() {
        // Deletion runs only when the user confirms; cancelling does nothing.
        DialogUtil.showConfirm(getActivity(), "确定清除图片缓存吗？", new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm(DialogInterface dialog, int which) {
                String path = CacheUtil.getCachePath();
                FileUtil.delete(path);
                // Re-measured right after deletion so the label reflects what remains, showing
                // "0KB" if the directory itself no longer exists.
                refreshCacheSize();
            }

            @Override
            public void onCancel(DialogInterface dialog, int which) {

            }
        });
    }
}
