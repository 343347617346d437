/*
 * Handles picking English in the setting fragment's language dialog: it closes the dialog, shows
 * the English label and passes code 0 with the five option views to setLanguageColors.
 */
package com.telvelor.heart.fragment.main;

import android.view.View;
import android.widget.TextView;

import com.telvelor.heart.R;

class LanguageEnglishClickListener implements View.OnClickListener {

    final SettingFragment settingFragment;
    final TextView textView1;
    final TextView textView2;
    final TextView textView3;
    final TextView textView4;
    final TextView textView5;

    LanguageEnglishClickListener(SettingFragment settingFragment, TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        this.settingFragment = settingFragment;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;

    }

    @Override
    public void onClick(View v) {
        settingFragment.hideDialog(settingFragment.languageDialog);
        settingFragment.changeLanguageTextView.setText(R.string.Language_english);
        // The sibling listeners pass 2, 12 and 255 through this same call; unlike the unit and
        // screen listeners, nothing is stored here.
        settingFragment.setLanguageColors(0, textView1, textView2, textView3, textView4, textView5);

    }

}
