package com.telvelor.heart.fragment.main;

import android.view.View;
import android.widget.TextView;

import com.telvelor.heart.R;

/**
 * Applies the Chinese language choice: it closes the dialog, updates the label and marks option 1
 * among the five option views.
 */
class ChineseLanguageClickListener implements View.OnClickListener {
    final TextView firstView;
    final TextView secondView;
    final TextView thirdView;
    final TextView fourthView;
    final TextView fifthView;
    final SettingFragment fragment;

    ChineseLanguageClickListener(SettingFragment paramSettingFragment, TextView paramTextView1, TextView paramTextView2, TextView paramTextView3, TextView paramTextView4, TextView paramTextView5) {
        this.fragment = paramSettingFragment;
        this.firstView = paramTextView1;
        this.secondView = paramTextView2;
        this.thirdView = paramTextView3;
        this.fourthView = paramTextView4;
        this.fifthView = paramTextView5;
    }

    @Override
    public void onClick(View view) {
        this.fragment.hideDialog(this.fragment.languageDialog);
        this.fragment.changeLanguageTextView.setText(R.string.Language_chinese);
        // Index 1 selects the first of the five option views; the others are updated by
        // setLanguageColors.
        fragment.setLanguageColors(1, firstView, secondView, thirdView, fourthView, fifthView);
    }
}
