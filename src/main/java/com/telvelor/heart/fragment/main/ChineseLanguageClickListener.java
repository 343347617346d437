/*
 * Handles the Chinese option in the settings language dialog. It hides the dialog, sets the
 * Chinese label on the fragment's language text view and lets the fragment recolour the five
 * option rows.
 */
package com.telvelor.heart.fragment.main;

import android.view.View;
import android.widget.TextView;

import com.telvelor.heart.R;

class ChineseLanguageClickListener implements View.OnClickListener {
    /**
     * The five option rows are kept so the same views can be passed to setLanguageColors in this
     * fixed order on every click.
     */
    final TextView firstView;
    final TextView secondView;
    final TextView thirdView;
    final TextView fourthView;
    final TextView fifthView;
    final SettingFragment fragment;

    ChineseLanguageClickListener(SettingFragment fragment, TextView firstView, TextView secondView, TextView thirdView, TextView fourthView, TextView fifthView) {
        this.fragment = fragment;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.fifthView = fifthView;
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
