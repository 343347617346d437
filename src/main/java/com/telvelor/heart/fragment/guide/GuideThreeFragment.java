/*
 * Shows the last guide page from fragment_viewpager03. Its button starts GuideSexSettingAct and
 * finishes the hosting activity, so pressing back does not return to the guide.
 */
package com.telvelor.heart.fragment.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.setting.GuideSexSettingAct;

public class GuideThreeFragment extends Fragment implements View.OnClickListener{
    private Button nextButton;

    /**
     * The argument is ignored; every call returns a new fragment with no arguments.
     */
    public static GuideThreeFragment newInstance(String param1) {
        return new GuideThreeFragment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button:
                this.startActivity(new Intent(getActivity(), GuideSexSettingAct.class));
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viewpager03, container,
                false);
        // The listener is set on every view creation, so a recreated view still responds; onClick
        // reacts only to this button's id.
        nextButton =(Button)view.findViewById(R.id.button);
        nextButton.setOnClickListener(this);
        return view;
    }
}
