/*
 * Collects loan inputs for one of three loan kinds and opens ResultActivity with them as extras. A
 * radio group at the top picks the kind: provident fund, combined, or commercial. onCreateView
 * looks up every view, then calls bindListeners, which shows or hides the matching input panels
 * and caps numeric fields with MaxValueWatcher. A tap on the calculate button runs calculate,
 * which branches on the chosen kind and sets a repayment mode. For commercial parts it also
 * derives a yearly rate, either an LPR moved by basis points or a base rate times a multiple.
 * Empty inputs stop quietly; zero rates or years show a toast.
 */
package com.elratia.mortgagecalculator.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elratia.mortgagecalculator.R;
import com.elratia.mortgagecalculator.activity.ResultActivity;
import com.elratia.mortgagecalculator.util.LoanCalculator;

import java.math.BigDecimal;

/*
* 上部Fragment
*
* */
public class TopFragment extends Fragment implements View.OnClickListener {
    /**
     * Chooses the loan kind. rb_title_middle shows the provident fund panel and rb_title_last the
     * combined panel; any other choice shows the commercial panel, and calculate branches on the
     * same ids.
     */
    private RadioGroup titleGroup;

    /**
     * Commercial-loan inputs plus groupYears; fields prefixed group belong to the combined loan
     * and those prefixed public to the provident fund loan.
     */
    private EditText money, normalRateMultiple, lprPoint, years, normalRate, lprRate, groupYears;
    private RadioGroup rateMethodGroup, lprMethodGroup;
    private LinearLayout lprLayout, normalLayout, businessLayout, groupLayout, publicLayout;
    private Button calcButton;
    private RadioGroup businessMethodGroup, publicMethodGroup, groupMethodGroup;
    private EditText publicMoney, publicYears, publicRate, groupPublicMoney, groupPublicRate,
            groupLprRate, groupNormalRate, groupLprPoint, groupNormalRateMultiple, groupBusinessMoney;
    private RadioGroup groupRateMethodGroup, groupLprMethodGroup;
    private LinearLayout groupLprLayout, groupNormalLayout;
    /**
     * Background area whose clicks hide the soft keyboard.
     */
    private RelativeLayout rootLayout;
    private TextView rateCalcText;//利率计算器

    /**
     * 绑定布局
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout attributes are not turned into
        // layout params here.
        View view = inflater.inflate(R.layout.fragment_top, null);
        titleGroup = (RadioGroup) view.findViewById(R.id.rg_title_button);
        money = (EditText) view.findViewById(R.id.et_money);
        years = (EditText) view.findViewById(R.id.et_years);
        lprRate = (EditText) view.findViewById(R.id.et_lpr_rate);
        normalRate = (EditText) view.findViewById(R.id.et_normal_rate);
        lprPoint = (EditText) view.findViewById(R.id.et_lpr_point);
        normalRateMultiple = (EditText) view.findViewById(R.id.et_normal_rate_multiple);
        rateMethodGroup = (RadioGroup) view.findViewById(R.id.rg_rate_mothod);
        lprLayout = (LinearLayout) view.findViewById(R.id.ll_lpr);
        normalLayout = (LinearLayout) view.findViewById(R.id.ll_normal);
        lprMethodGroup = (RadioGroup) view.findViewById(R.id.rg_lpr_method);
        groupYears = (EditText) view.findViewById(R.id.et_group_years);
        businessLayout = (LinearLayout) view.findViewById(R.id.ll_business);
        groupLayout = (LinearLayout) view.findViewById(R.id.ll_group);
        publicLayout = (LinearLayout) view.findViewById(R.id.ll_public);
        calcButton = (Button) view.findViewById(R.id.btn_calc);
        businessMethodGroup = (RadioGroup) view.findViewById(R.id.rg_method);
        publicMethodGroup = (RadioGroup) view.findViewById(R.id.rg_public_method);
        groupMethodGroup = (RadioGroup) view.findViewById(R.id.rg_group_method);
        publicMoney = (EditText) view.findViewById(R.id.et_public_money);
        publicYears = (EditText) view.findViewById(R.id.et_public_years);
        publicRate = (EditText) view.findViewById(R.id.et_public_rate);
        groupLprRate = (EditText) view.findViewById(R.id.et_group_lpr_rate);
        groupNormalRate = (EditText) view.findViewById(R.id.et_group_normal_rate);
        groupRateMethodGroup = (RadioGroup) view.findViewById(R.id.rg_group_rate_mothod);
        groupLprPoint = (EditText) view.findViewById(R.id.et_group_lpr_point);
        groupNormalRateMultiple = (EditText) view.findViewById(R.id.et_group_normal_rate_multiple);
        groupLprLayout = (LinearLayout) view.findViewById(R.id.ll_group_lpr);
        groupNormalLayout = (LinearLayout) view.findViewById(R.id.ll_group_normal);
        groupLprMethodGroup = (RadioGroup) view.findViewById(R.id.rg_group_lpr_method);
        groupPublicMoney = (EditText) view.findViewById(R.id.et_group_public_money);
        groupPublicRate = (EditText) view.findViewById(R.id.et_group_public_rate);
        groupBusinessMoney = (EditText) view.findViewById(R.id.et_group_business_money);
        rootLayout = (RelativeLayout) view.findViewById(R.id.main);
        rateCalcText = (TextView) view.findViewById(R.id.tv_rate_cal);
        // Both views share this fragment as their click listener, and onClick tells them apart by
        // id.
        calcButton.setOnClickListener(this);
        rateCalcText.setOnClickListener(this);
        // Must run after every lookup above, since each listener uses these fields.
        bindListeners();
        return view;
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        // 收起键盘
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoanCalculator.hideKeyboard(getActivity());
            }
        });
        // 点击选择贷款类型
        titleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the two listed, including -1 for no selection, falls to the
                // commercial panel, matching the else branch in calculate.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_title_middle:
                        businessLayout.setVisibility(View.GONE);
                        groupLayout.setVisibility(View.GONE);
                        publicLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_title_last:
                        groupLayout.setVisibility(View.VISIBLE);
                        businessLayout.setVisibility(View.GONE);
                        publicLayout.setVisibility(View.GONE);
                        break;
                    default:
                        businessLayout.setVisibility(View.VISIBLE);
                        groupLayout.setVisibility(View.GONE);
                        publicLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // 商业贷款点击LPR或基准利率
        rateMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each listed id shows one rate panel and hides the other, so only one of
                // lprLayout and normalLayout is visible after a choice; other ids leave both
                // unchanged.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_lpr:
                        lprLayout.setVisibility(View.VISIBLE);
                        normalLayout.setVisibility(View.GONE);
                        break;
                    case R.id.rb_normal:
                        lprLayout.setVisibility(View.GONE);
                        normalLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // 组合贷款点击LPR或基准利率
        groupRateMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The same toggle for the combined loan's rate panels. calculate decides LPR by
                // this group's checked id, not by which panel is visible.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_group_lpr:
                        groupLprLayout.setVisibility(View.VISIBLE);
                        groupNormalLayout.setVisibility(View.GONE);
                        break;
                    case R.id.rb_group_normal:
                        groupLprLayout.setVisibility(View.GONE);
                        groupNormalLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // 添加输入框最大输入值监听事件
        money.addTextChangedListener(new MaxValueWatcher(money, 10000));
        years.addTextChangedListener(new MaxValueWatcher(years, 30));
        normalRate.addTextChangedListener(new MaxValueWatcher(normalRate, 100));
        lprPoint.addTextChangedListener(new MaxValueWatcher(lprPoint, 10000));
        publicMoney.addTextChangedListener(new MaxValueWatcher(publicMoney, 10000));
        publicYears.addTextChangedListener(new MaxValueWatcher(publicYears, 30));
        publicRate.addTextChangedListener(new MaxValueWatcher(publicRate, 100));
        groupPublicMoney.addTextChangedListener(new MaxValueWatcher(groupPublicMoney, 10000));
        groupBusinessMoney.addTextChangedListener(new MaxValueWatcher(groupBusinessMoney, 10000));
        groupNormalRate.addTextChangedListener(new MaxValueWatcher(groupNormalRate, 100));
        groupLprPoint.addTextChangedListener(new MaxValueWatcher(groupLprPoint, 10000));
        groupYears.addTextChangedListener(new MaxValueWatcher(groupYears, 30));
        groupPublicRate.addTextChangedListener(new MaxValueWatcher(groupPublicRate, 100));
    }

    @Override
    public void onClick(View v) {
        // Only the calculate button's id starts a calculation; clicks from any other view
        // registered with this listener do nothing here.
        if (v.getId() == R.id.btn_calc) {
            calculate();
        }
    }

    /**
     * 分别进行贷款类型判断
     */
    private void calculate() {
        // Sent only on the combined path, as the loan_type extra; the other two paths do not set
        // it.
        int loanType = 1;
        // 组合贷款
        if (titleGroup.getCheckedRadioButtonId() == R.id.rb_title_last) {
            // Stays 1 unless the equal-installment option is checked, in which case
            // LoanCalculator's constant is used; the other two paths choose mode the same way.
            int mode = 1;
            // 等额本息
            if (groupMethodGroup.getCheckedRadioButtonId() == R.id.rb_group_same_interest) {
                mode = LoanCalculator.MODE_EQUAL_INSTALLMENTS;
            }
            // LPR(贷款利率)
            boolean isLpr = (groupRateMethodGroup.getCheckedRadioButtonId() == R.id.rb_group_lpr);
            // An empty required field ends the calculation without a message. These checks come
            // before any parse, so parseDouble below never sees an empty string.
            if (TextUtils.isEmpty(groupBusinessMoney.getText()) || TextUtils.isEmpty(groupPublicMoney.getText())
                    || TextUtils.isEmpty(groupPublicRate.getText()) || TextUtils.isEmpty(groupYears.getText())) {
                return;
            }
            // 判断LPR或基准利率的输入内容
            if (isLpr) {
                // Only the inputs of the chosen rate kind must be filled, because only those are
                // parsed when the commercial rate is built.
                if (TextUtils.isEmpty(groupLprRate.getText().toString()) || TextUtils.isEmpty(groupLprPoint.getText().toString())) {
                    return;
                }
            } else {
                if (TextUtils.isEmpty(groupNormalRate.getText().toString()) || TextUtils.isEmpty(groupNormalRateMultiple.getText().toString())) {
                    return;
                }
            }
            // 贷款利率是否为0
            if ("0.".equals(groupPublicRate.getText().toString()) || Double.parseDouble(groupPublicRate.getText().toString()) == 0) {
                Toast.makeText(getActivity(), "公积金贷款利率不能为0", Toast.LENGTH_SHORT).show();
                return;
            }
            // The zero checks test the typed commercial rate, before any points or multiple are
            // applied. A lone "0.", which MaxValueWatcher makes from ".", is refused the same as
            // "0" or "0.00".
            if (isLpr) {
                if ("0.".equals(groupLprRate.getText().toString()) || Double.parseDouble(groupLprRate.getText().toString()) == 0) {
                    Toast.makeText(getActivity(), "商业贷款利率不能为0", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                if ("0.".equals(groupNormalRate.getText().toString()) || Double.parseDouble(groupNormalRate.getText().toString()) == 0) {
                    Toast.makeText(getActivity(), "商业贷款利率不能为0", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // 贷款年限是否为0
            if (Double.parseDouble(groupYears.getText().toString()) == 0) {
                // Years are checked last, so when a rate is also zero only the rate toast appears.
                Toast.makeText(getActivity(), "贷款年限不能为0", Toast.LENGTH_SHORT).show();
                return;
            }
            // Amounts, the provident fund rate and years are passed as the raw typed strings. Only
            // the commercial rate is derived first, and mode and loanType are ints.
            Intent intent = new Intent(getActivity(), ResultActivity.class);
            intent.putExtra("gjjLoan", groupPublicMoney.getText().toString());// 公积金贷款
            intent.putExtra("gjjYearInterestRate", groupPublicRate.getText().toString());// 公积金贷款利率
            intent.putExtra("syLoan", groupBusinessMoney.getText().toString());// 商业贷款
            //商业贷款利率
            String sy = null;
            // The rate is in percent and basis points are divided by 100 to get percentage points.
            // For example, LPR 4.65 plus 30 points gives 4.65 + 0.30 = 4.95, and minus gives 4.35.
            // Division by 100 always terminates, so divide without a rounding mode stays exact.
            if (isLpr) {
                // 上浮和下浮的判断
                if (groupLprMethodGroup.getCheckedRadioButtonId() == R.id.rb_group_lpr_add) {
                    sy = new BigDecimal(groupLprRate.getText().toString()).add(new BigDecimal(groupLprPoint.getText().toString()).divide(new BigDecimal(100))).stripTrailingZeros().toString();
                } else {
                    sy = new BigDecimal(groupLprRate.getText().toString()).subtract(new BigDecimal(groupLprPoint.getText().toString()).divide(new BigDecimal(100))).stripTrailingZeros().toString();
                }
            } else {
                // For example, base rate 4.9 times multiple 1.1 gives 5.39; stripTrailingZeros
                // turns a product such as 5.220 into 5.22.
                sy = new BigDecimal(groupNormalRate.getText().toString()).multiply(new BigDecimal(groupNormalRateMultiple.getText().toString())).stripTrailingZeros().toString();
            }
            intent.putExtra("syYearInterestRate", sy);
            intent.putExtra("yearLife", groupYears.getText().toString());// 贷款年限
            intent.putExtra("mode", mode);// 贷款方式
            intent.putExtra("loan_type", loanType);//贷款类型
            // The extra keys here use gjj and sy prefixes, unlike the single-loan keys used by the
            // other two paths.
            startActivity(intent);
        } else if (titleGroup.getCheckedRadioButtonId() == R.id.rb_title_middle) {//公积金贷款
            int mode = 1;
            // The provident fund path has no rate to derive, so startFixedRateResult passes the
            // typed rate on unchanged.
            boolean isSameInterest = (publicMethodGroup.getCheckedRadioButtonId() == R.id.rb_public_same_interest);
            if (isSameInterest) {
                mode = LoanCalculator.MODE_EQUAL_INSTALLMENTS;
            }
            startFixedRateResult(mode, publicMoney, publicYears, publicRate);
        } else {//商业贷款
            int mode = 1;
            if (businessMethodGroup.getCheckedRadioButtonId() == R.id.rb_same_interest) {
                mode = LoanCalculator.MODE_EQUAL_INSTALLMENTS;
            }
            // Only lprPoint or normalRateMultiple is checked here. startLprResult checks amount,
            // years and rate, but reads the points and multiple straight from fields, so this
            // check must come first.
            boolean isLpr = rateMethodGroup.getCheckedRadioButtonId() == R.id.rb_lpr;
            if (isLpr) {
                if (TextUtils.isEmpty(lprPoint.getText().toString())) {
                    return;
                }
                startLprResult(mode, money, years, lprRate, true);
            } else {
                if (TextUtils.isEmpty(normalRateMultiple.getText().toString())) {
                    return;
                }
                startLprResult(mode, money, years, normalRate, false);
            }
        }
    }

    /**
     * 公积金贷款方式
     *
     * @param mode  判断传递一个值，匹配贷款方式的资源（用户选择的计算方式mode:0等额本息、1等额本金）
     */
    private void startFixedRateResult(int mode, EditText money, EditText years, EditText rate) {
        // Empty fields stop without a message. Years are checked before the rate here, so when
        // both are zero only the years toast appears.
        if (TextUtils.isEmpty(money.getText()) || TextUtils.isEmpty(years.getText())
                || TextUtils.isEmpty(rate.getText())) {
            return;
        }
        if ((Double.parseDouble(years.getText().toString()) == 0)) {
            Toast.makeText(getActivity(), "贷款年限不能为0", Toast.LENGTH_SHORT).show();
            return;
        }
        // Refuses "0." as well as any text that parses to zero, such as "0.00".
        if ("0.".equals(rate.getText().toString()) || Double.parseDouble(rate.getText().toString()) == 0) {
            Toast.makeText(getActivity(), "贷款利率不能为0", Toast.LENGTH_SHORT).show();
            return;
        }
        // Uses the keys loan, yearLife, yearInterestRate and mode, and sets no loan_type.
        Intent intent = new Intent(getActivity(), ResultActivity.class);
        intent.putExtra("loan", money.getText().toString());// 公积金贷款
        intent.putExtra("yearLife", years.getText().toString());// 贷款年限
        intent.putExtra("yearInterestRate", rate.getText().toString());// 贷款利率
        intent.putExtra("mode", mode);// 贷款方式
        startActivity(intent);
    }

    /**
     * 判断输入框的各项值是否为空，然后将值传入结果页面
     */
    private void startLprResult(int mode, EditText money, EditText years, EditText rate, boolean isLpr) {
        // Serves only the commercial path, where rate is lprRate or normalRate depending on isLpr.
        // The points and multiple come from the fragment's own fields, not from parameters.
        if (TextUtils.isEmpty(money.getText()) || TextUtils.isEmpty(years.getText())
                || TextUtils.isEmpty(rate.getText())) {
            return;
        }
        // 容错处理
        if ((Double.parseDouble(years.getText().toString()) == 0)) {
            Toast.makeText(getActivity(), "贷款年限不能为0", Toast.LENGTH_SHORT).show();
            return;
        }
        // Checks the typed rate before points or a multiple are applied.
        if ("0.".equals(rate.getText().toString()) || Double.parseDouble(rate.getText().toString()) == 0) {
            Toast.makeText(getActivity(), "贷款利率不能为0", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getContext(), ResultActivity.class);
        intent.putExtra("loan", money.getText().toString());// 商业贷款
        intent.putExtra("yearLife", years.getText().toString());// 贷款年限
        //商业贷款利率
        String sy = null;
        // Same derivation as the combined path. For example, LPR 4.2 with 50 points below gives
        // 4.2 - 0.5 = 3.7.
        if (isLpr) {
            // 上浮和下浮的判断
            if (lprMethodGroup.getCheckedRadioButtonId() == R.id.rb_lpr_add) {
                sy = new BigDecimal(rate.getText().toString()).add(new BigDecimal(lprPoint.getText().toString()).divide(new BigDecimal(100))).stripTrailingZeros().toString();
            } else {
                sy = new BigDecimal(rate.getText().toString()).subtract(new BigDecimal(lprPoint.getText().toString()).divide(new BigDecimal(100))).stripTrailingZeros().toString();
            }
        } else {
            // For example, 4.35 times 1.2 gives 5.220, which stripTrailingZeros turns into 5.22.
            sy = new BigDecimal(rate.getText().toString()).multiply(new BigDecimal(normalRateMultiple.getText().toString())).stripTrailingZeros().toString();
        }
        intent.putExtra("yearInterestRate", sy);// 贷款利率
        intent.putExtra("mode", mode);// 贷款方式
        startActivity(intent);
    }

    /**
     * 输入框最大输入限制
     */
    private class MaxValueWatcher implements TextWatcher {
        /**
         * The field this watcher guards; calling setText on it runs this watcher again.
         */
        private EditText editText;
        /**
         * Upper bound compared against the parsed float, inclusive, so a value equal to it is
         * accepted.
         */
        private int maxValue;
        /**
         * The text before the current change, put back when the change breaks a limit.
         */
        String previousText = "";

        /**
         * 构造方法初始化变量
         *
         * @param editText 输入框
         * @param maxValue 最大限制
         */
        public MaxValueWatcher(EditText editText, int maxValue) {
            this.editText = editText;
            this.maxValue = maxValue;
        }


        /**
         * All checks happen in onTextChanged, so nothing is done after the change.
         */
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Runs before every change, including this watcher's own setText calls, so it holds
            // the text just before the change now being checked.
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Setting the text from inside this callback runs the watcher again on the new value.
            // The loop ends because each pass either puts back the text from before the change,
            // which passed these checks, or turns a lone "." into "0.", which passes every check
            // below.
            if (!TextUtils.isEmpty(s)) {
                // With a limit of 100, "100.5" is over and is put back; "12.1234567" has seven
                // decimals and is put back whatever the limit. Empty text skips every check, so a
                // field can be cleared.
                String text = s.toString();
                // A change that breaks a limit is undone and the cursor is then moved to the end.
                // For example, with a limit of 30, typing "3" before "5" leaves "5".
                // 判断是否包含小数点
                if (text.contains(".")) {
                    // 只输入一个点时，自动填充为0.
                    if (text.equals(".")) {
                        // On the next pass "0." has no decimals and parses to 0, so it is kept.
                        editText.setText("0.");
                    } else {
                        // The digits after the first dot; "5." gives an empty string, which passes
                        // the six-digit limit.
                        String decimals = text.substring(text.indexOf(".") + 1,
                                text.length());
                        // 小数位数最多6位
                        if (decimals.length() > 6) {
                            editText.setText(previousText);
                        } else {
                            // 最大值判断
                            if (Float.parseFloat(text) > maxValue) {
                                // The check uses the whole text, so "30.5" with a limit of 30 is
                                // put back even though its integer part equals the limit.
                                editText.setText(previousText);
                            }
                        }
                    }
                } else {
                    // With a limit of 30, typing "1" after "3" gives "31", which parses to 31 and
                    // is put back to "3".
                    if (Float.parseFloat(text) > maxValue) {
                        editText.setText(previousText);
                    }
                }
                // After any setText the cursor would otherwise jump to the start, so it is put
                // back at the end. An accepted change keeps the cursor where the user typed.
                if (!text.equals(editText.getText().toString())) {
                    // length() is the length of the text now in the field, so the cursor lands
                    // after its last character.
                    editText.setSelection(editText.length());
                }
            }
        }
    }
}
