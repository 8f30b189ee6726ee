/*
 * Reads the loan terms that arrive as string extras, runs them through LoanCalculator.calculate
 * and writes the six results into text views with two decimals. Loan type 1 computes the gjj and
 * sy parts separately over the same years and mode and adds them with Repayment.plus. Any other
 * type uses the single loan and yearInterestRate pair.
 */
package com.elratia.mortgagecalculator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elratia.mortgagecalculator.R;
import com.elratia.mortgagecalculator.util.LoanCalculator;

import java.util.Locale;

/**
 * Shows the repayment figures of the loan sent by the home tab. A combined loan (loan_type 1) is
 * computed as its provident-fund part plus its business part.
 */
public class ResultActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        int mode = intent.getIntExtra("mode", 0);
        // Double.parseDouble throws NullPointerException if the yearLife extra is missing and
        // NumberFormatException if it is not a number, so the sender has to supply every field
        // that the chosen branch reads.
        double years = Double.parseDouble(intent.getStringExtra("yearLife"));
        LoanCalculator.Repayment repayment;
        if (intent.getIntExtra("loan_type", 0) == 1) {
            // Both parts share years and mode, so the summed months stay correct. For example, 30
            // years gives 360 months in each part, and plus keeps 360 rather than 720.
            repayment = LoanCalculator.calculate(parse(intent, "gjjLoan"), parse(intent, "gjjYearInterestRate"), years, mode)
                    .plus(LoanCalculator.calculate(parse(intent, "syLoan"), parse(intent, "syYearInterestRate"), years, mode));
        } else {
            repayment = LoanCalculator.calculate(parse(intent, "loan"), parse(intent, "yearInterestRate"), years, mode);
        }
        show(R.id.tv_loan_total, format(repayment.principal));
        show(R.id.tv_months, String.valueOf(repayment.months));
        show(R.id.tv_first_month, format(repayment.firstMonth));
        // In equal-installment mode, calculate never sets decrease, so it stays 0.0 and this view
        // shows "0.00".
        show(R.id.tv_decrease, format(repayment.decrease));
        show(R.id.tv_interest, format(repayment.interest));
        show(R.id.tv_total, format(repayment.principal + repayment.interest));
    }

    private static double parse(Intent intent, String key) {
        return Double.parseDouble(intent.getStringExtra(key));
    }

    private static String format(double yuan) {
        // Locale.US keeps the decimal point a dot whatever the device language, so 1234.5 shows as
        // "1234.50".
        return String.format(Locale.US, "%.2f", yuan);
    }

    private void show(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
