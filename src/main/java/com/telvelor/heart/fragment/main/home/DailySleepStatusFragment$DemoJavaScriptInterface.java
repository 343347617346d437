package com.telvelor.heart.fragment.main.home;

import android.webkit.JavascriptInterface;

import com.telvelor.heart.R;

/**
 * JavaScript bridge that gives the sleep info page its localized title, content and formula texts.
 */
public class DailySleepStatusFragment$DemoJavaScriptInterface
{
    final DailySleepStatusFragment fragment;
    
    DailySleepStatusFragment$DemoJavaScriptInterface(DailySleepStatusFragment paramDailySleepStatusFragment)
    {
        this.fragment = paramDailySleepStatusFragment;
    }
    
    @JavascriptInterface
    public String getdata(String string)
    {
        String showString;
        // A null key throws from the string switch; any other unknown key returns the formula
        // value text.
        switch(string ) {
        case "title" : 
                showString= fragment.getResources().getString(R.string.sleep_info_title);
                break ;
                
            case "content" : 
                showString= fragment.getResources().getString(R.string.sleep_info_content);
                break ;
                
            case "formula" :
                showString= fragment.getResources().getString(R.string.sleep_info_formula);
                  break ;
                  
              default :
                showString= fragment.getResources().getString(R.string.sleep_info_formulaValue);
                  break ;
        }
         
        return  showString;
    }
}
