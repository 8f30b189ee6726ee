package com.elratia.mortgagecalculator.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Repayment figures of a loan and the keyboard helper of the home tab.
 */
public class LoanCalculator {

    /**
     * Mode 0: equal installments (等额本息); any other mode: equal principal (等额本金).
     */
    public static final int MODE_EQUAL_INSTALLMENTS = 0;

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * @param loanWan        amount in 万元 (10,000 yuan)
     * @param yearRate       annual rate in percent
     * @param years          term in years
     */
    public static Repayment calculate(double loanWan, double yearRate, double years, int mode) {
        double principal = loanWan * 10000;
        double r = yearRate / 1200;
        int n = (int) Math.round(years * 12);
        Repayment repayment = new Repayment();
        repayment.principal = principal;
        repayment.months = n;
        if (mode == MODE_EQUAL_INSTALLMENTS) {
            double pow = Math.pow(1 + r, n);
            repayment.firstMonth = principal * r * pow / (pow - 1);
            repayment.interest = repayment.firstMonth * n - principal;
        } else {
            repayment.firstMonth = principal / n + principal * r;
            repayment.decrease = principal / n * r;
            repayment.interest = principal * r * (n + 1) / 2;
        }
        return repayment;
    }

    /**
     * Amounts in yuan. The total repaid is principal plus interest.
     */
    public static class Repayment {
        public double principal;
        public int months;
        public double firstMonth;
        public double decrease;
        public double interest;

        /**
         * Two parts of one combined loan over the same term.
         */
        public Repayment plus(Repayment other) {
            Repayment sum = new Repayment();
            sum.principal = principal + other.principal;
            sum.months = months;
            sum.firstMonth = firstMonth + other.firstMonth;
            sum.decrease = decrease + other.decrease;
            sum.interest = interest + other.interest;
            return sum;
        }
    }
}
