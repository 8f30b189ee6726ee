/*
 * Drives the home tab's loan forms through Robolectric. Each test fills fields, picks rate and
 * repayment options by clicking radio buttons, presses calculate and checks the extras of the
 * intent the app starts. figures then builds ResultActivity from that intent, reads its six result
 * texts in FIGURES order and presses back. Amounts are typed in units of ten thousand, so 100
 * shows as 1000000.00.
 */
package com.elratia.mortgagecalculator;

import static com.elratia.mortgagecalculator.AppTestSupport.idle;
import static com.elratia.mortgagecalculator.AppTestSupport.launch;
import static com.elratia.mortgagecalculator.AppTestSupport.nextStarted;
import static com.elratia.mortgagecalculator.AppTestSupport.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elratia.mortgagecalculator.activity.MainActivity;
import com.elratia.mortgagecalculator.activity.ResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Types a loan into the home tab, presses calculate and reads the result screen it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanCalculationTest {

    /**
     * Result views read by figures, in this order: loan total, months, first monthly payment,
     * monthly decrease, total interest, total repaid.
     */
    private static final int[] FIGURES = {R.id.tv_loan_total, R.id.tv_months, R.id.tv_first_month,
            R.id.tv_decrease, R.id.tv_interest, R.id.tv_total};

    private MainActivity home;

    @Before
    public void launchHome() {
        home = launch();
    }

    private EditText field(int id) {
        return (EditText) home.findViewById(id);
    }

    private void type(int id, String text) {
        field(id).setText(text);
    }

    private void tap(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    /**
     * Returns null when the app starts no screen, which is how inputChecks sees a refused input.
     */
    private Intent calculate() {
        tap(R.id.btn_calc);
        return nextStarted();
    }

    private String[] figures(Intent intent) throws Exception {
        ResultActivity result = open(intent);
        String[] shown = new String[FIGURES.length];
        for (int i = 0; i < FIGURES.length; i++) {
            shown[i] = ((TextView) result.findViewById(FIGURES[i])).getText().toString();
        }
        // Back must finish the result screen; the figures are copied out before that.
        result.findViewById(R.id.btn_back).performClick();
        assertEquals(true, result.isFinishing());
        return shown;
    }

    @Test
    public void businessLoanWithLprPointsOrBaseRate() throws Exception {
        type(R.id.et_money, "100");
        type(R.id.et_years, "30");
        type(R.id.et_lpr_rate, "4.6");
        type(R.id.et_lpr_point, "30");
        Intent intent = calculate();
        // LPR plus points: 4.6 + 30 × 0.01 = 4.9.
        assertEquals("4.9", intent.getStringExtra("yearInterestRate"));
        // Equal instalments on 1,000,000 over 360 months at 4.9%: 5307.27 a month, no monthly
        // decrease, and about 5307.27 × 360 − 1,000,000 = 910616.19 interest.
        assertArrayEquals(new String[]{"1000000.00", "360", "5307.27", "0.00", "910616.19", "1910616.19"},
                figures(intent));

        tap(R.id.rb_lpr_sub);
        type(R.id.et_lpr_rate, "5.2");
        // With the subtract option the points come off instead: 5.2 − 0.30 = 4.9.
        assertEquals("4.9", calculate().getStringExtra("yearInterestRate"));

        tap(R.id.rb_normal);
        type(R.id.et_normal_rate, "4.9");
        type(R.id.et_normal_rate_multiple, "1.1");
        intent = calculate();
        // Base rate times multiple: 4.9 × 1.1 = 5.39.
        assertEquals("5.39", intent.getStringExtra("yearInterestRate"));
        // Index 2 is the first monthly payment, which is higher at the larger rate.
        assertEquals("5609.07", figures(intent)[2]);
    }

    @Test
    public void providentFundLoan() throws Exception {
        tap(R.id.rb_title_middle);
        type(R.id.et_public_money, "100");
        type(R.id.et_public_years, "30");
        type(R.id.et_public_rate, "4.9");
        Intent intent = calculate();
        // Mode 0 is equal instalments, and the same loan at the same rate gives the same payment
        // as the business form.
        assertEquals(0, intent.getIntExtra("mode", -1));
        assertEquals("5307.27", figures(intent)[2]);
    }

    @Test
    public void combinedLoanSumsItsTwoParts() throws Exception {
        tap(R.id.rb_title_last);
        type(R.id.et_group_business_money, "60");
        type(R.id.et_group_public_money, "40");
        type(R.id.et_group_public_rate, "3.1");
        type(R.id.et_group_years, "30");
        type(R.id.et_group_lpr_rate, "5.2");
        tap(R.id.rb_group_lpr_sub);
        type(R.id.et_group_lpr_point, "30");
        Intent intent = calculate();
        // loan_type 1 marks the combined loan, and its business part's rate, 5.2 − 0.30 = 4.9,
        // goes in syYearInterestRate.
        assertEquals(1, intent.getIntExtra("loan_type", 0));
        assertEquals("4.9", intent.getStringExtra("syYearInterestRate"));
        // The two parts add up: 600,000 at 4.9% pays 3184.36 and 400,000 at 3.1% pays 1708.07,
        // 4892.43 a month together.
        assertArrayEquals(new String[]{"1000000.00", "360", "4892.43", "0.00", "761273.33", "1761273.33"},
                figures(intent));

        tap(R.id.rb_group_normal);
        type(R.id.et_group_normal_rate, "4.9");
        type(R.id.et_group_normal_rate_multiple, "1");
        tap(R.id.rb_group_same_principal);
        intent = calculate();
        assertEquals(1, intent.getIntExtra("mode", 0));
        assertEquals("4.9", intent.getStringExtra("syYearInterestRate"));
        // Equal principal on both parts: 1,000,000 / 360 = 2777.78, plus 600,000 × 4.9% / 12 =
        // 2450.00 and 400,000 × 3.1% / 12 = 1033.33, gives 6261.11.
        assertEquals("6261.11", figures(intent)[2]);
    }

    @Test
    public void equalPrincipalDecreasesMonthly() throws Exception {
        type(R.id.et_money, "100");
        type(R.id.et_years, "30");
        type(R.id.et_lpr_rate, "4.9");
        type(R.id.et_lpr_point, "0");
        tap(R.id.rb_same_principal);
        // First month 2777.78 + 4083.33 = 6861.11; interest then drops by 2777.78 × 4.9% / 12 =
        // 11.34 each month, and total interest is 4083.33 × 361 / 2 = 737041.67.
        assertArrayEquals(new String[]{"1000000.00", "360", "6861.11", "11.34", "737041.67", "1737041.67"},
                figures(calculate()));
    }

    @Test
    public void inputChecks() {
        type(R.id.et_money, "100");
        type(R.id.et_lpr_rate, "4.9");
        type(R.id.et_lpr_point, "0");
        // With the years left empty, no screen starts.
        assertNull(calculate());

        type(R.id.et_years, "35");
        // 35 years is refused as it is typed, which leaves the field empty.
        assertEquals("", field(R.id.et_years).getText().toString());
        type(R.id.et_years, "0");
        // A zero term is refused with a toast, as is a zero rate below.
        assertNull(calculate());
        assertEquals("贷款年限不能为0", ShadowToast.getTextOfLatestToast());

        type(R.id.et_years, "30");
        type(R.id.et_lpr_rate, "0");
        assertNull(calculate());
        assertEquals("贷款利率不能为0", ShadowToast.getTextOfLatestToast());

        type(R.id.et_public_rate, ".");
        // A lone decimal point gets a leading zero.
        assertEquals("0.", field(R.id.et_public_rate).getText().toString());
    }
}
