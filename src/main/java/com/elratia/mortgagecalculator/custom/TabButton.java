/*
 * Builds a tab item from a borderless radio button that shows an icon above its label, with a
 * small badge view beside it for a count or a dot. Styled attributes supply the position, text,
 * text colour, icon and badge background. setChecked switches the label colour between two colour
 * resources, and the badge methods resize the badge and show or hide it. The radio button is set
 * not clickable, so taps go to this layout and callers drive the checked state.
 */
package com.elratia.mortgagecalculator.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elratia.mortgagecalculator.R;
import com.elratia.mortgagecalculator.utils.DensityUtils;

public class TabButton extends RelativeLayout {

    private RadioButton mRadioButton;
    private TextView mBadgeView;
    /**
     * Value of the tab_position attribute, default 0, returned unchanged by getPosition.
     */
    private int mPosition;

    public TabButton(Context context) {
        this(context, null);
    }

    public TabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public TabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabButton, defStyle, 0);
        mPosition = ta.getInt(R.styleable.TabButton_tab_position, 0);
        String tab_text = ta.getString(R.styleable.TabButton_tab_text);
        // White when the attribute is absent.
        int tab_text_color = ta.getColor(R.styleable.TabButton_tab_text_color, Color.WHITE);
        Drawable tab_image = ta.getDrawable(R.styleable.TabButton_tab_icon);
        Drawable tab_badge_background = ta.getDrawable(R.styleable.TabButton_tab_badge_background);
        mRadioButton = new RadioButton(getContext());
        // The badge's ALIGN_TOP and RIGHT_OF rules refer to this fixed id.
        mRadioButton.setId(1);
        mRadioButton.setClickable(false);
        Drawable nothing = new ColorDrawable(Color.TRANSPARENT);
        // A transparent drawable replaces the radio circle and the background, so only the icon
        // and the text show.
        mRadioButton. setButtonDrawable(nothing);
        mRadioButton.setCompoundDrawablesWithIntrinsicBounds(null, tab_image, null, null);
        mRadioButton.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(),3));
        mRadioButton. setBackgroundDrawable(nothing);
        mRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mRadioButton.setText(tab_text);
        mRadioButton.setTextColor(tab_text_color);
        mRadioButton.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // This is 10 dp in pixels. Half goes to each vertical margin and the full value sizes the
        // badge, so 20 px gives margins of 10 and a 20 by 20 badge.
        int padding=DensityUtils.dp2px(getContext(),10);
        lp.topMargin = padding/2;
        lp.bottomMargin = padding/2;
        addView(mRadioButton, lp);

        mBadgeView = new TextView(getContext());
        mBadgeView.setTextColor(Color.WHITE);
        mBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mBadgeView.setGravity(Gravity.CENTER);
        mBadgeView. setBackgroundDrawable(tab_badge_background);
        // Starts GONE; the badge methods later switch it between VISIBLE and INVISIBLE.
        mBadgeView.setVisibility(View.GONE);
        mBadgeView.setIncludeFontPadding(false);
        LayoutParams lp2 = new LayoutParams(padding, padding);
        lp2.addRule(RelativeLayout.ALIGN_TOP, mRadioButton.getId());
        lp2.addRule(RelativeLayout.RIGHT_OF, mRadioButton.getId());
        addView(mBadgeView, lp2);

        // Recycled only after every attribute has been read.
        ta.recycle();

    }

    /**
     * The argument is a string resource id, not a number to display.
     */
    public void setText(int text) {
        mRadioButton.setText(text);
    }

    public String getText(){
        return mRadioButton.getText().toString();
    }

    public void setChecked(boolean check) {
        mRadioButton.setChecked(check);
        // This replaces the colour taken from the tab_text_color attribute.
        mRadioButton.setTextColor(getResources().getColor(check ?R.color.tab_checked_color:R.color.tab_color));
    }

    public void setShowBadgeAsPoint(boolean isShow) {

        if (isShow) {
            int size=DensityUtils.dp2px(getContext(),8);
            LayoutParams params = (LayoutParams) mBadgeView.getLayoutParams();
            params.width = size;
            params.height = size;
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // A negative left margin equal to the size pulls the dot back over the radio button's
            // right edge. With a size of 24 px the top margin is -8 and the bottom margin 8, which
            // raises the dot.
            params.leftMargin = -size;
            params.topMargin = -size / 3;
            params.bottomMargin =size/3;
            mBadgeView.setLayoutParams(params);
        }

        // Hiding uses INVISIBLE, so the badge keeps its space in the layout.
        mBadgeView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);


    }

    public void setShowBadgeAsText(boolean isShow) {

        if (isShow) {
            int size=DensityUtils.dp2px(getContext(),12);
            LayoutParams params = (LayoutParams) mBadgeView.getLayoutParams();
            // Wrap content lets the badge grow with its text instead of keeping a fixed dot size;
            // the offsets here are based on 12 dp.
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.WRAP_CONTENT;
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.leftMargin = -size;
            params.topMargin = -size / 3;
            params.bottomMargin = size/3;
            mBadgeView.setLayoutParams(params);
        }


        mBadgeView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBadgeText(String text) {
        mBadgeView.setText(text);
    }

    public int getPosition() {
        return mPosition;
    }
}
