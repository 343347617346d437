package com.telvelor.heart.fragment.main.home;

import android.webkit.JavascriptInterface;

import com.telvelor.heart.R;

/**
 * Supplies the sleep tip strings to the info page in the WebView.
 */
public class WeeklySleepStatusFragment$DemoJavaScriptInterface
{
  WeeklySleepStatusFragment$DemoJavaScriptInterface(WeeklySleepStatusFragment paramWeeklySleepStatusFragment) {
	  this.fragment = paramWeeklySleepStatusFragment;
  }
  
  final WeeklySleepStatusFragment fragment;

  /**
   * Without this annotation, WebView hides the method from JavaScript on API 17 and later.
   */
  @JavascriptInterface
  public String getdata(String arg_tag)
  {
    String str;
    // Tags must match the page exactly, including "twe". Any other tag gets the fourth tip. A null
    // tag throws NullPointerException.
    switch (arg_tag) {
    case "title":
      str = ((String)fragment.getResources().getString(R.string.sleep_detail_tip_title));
      break;
    case "one":
      str = ((String)fragment.getString(R.string.sleep_detail_tip_one));
      break;
    case "twe":
      str = ((String)fragment.getString(R.string.sleep_detail_tip_twe));
      break;
    case "three":
      str = ((String)fragment.getString(R.string.sleep_detail_tip_three));
      break;
    default:
        str = ((String)fragment.getString(R.string.sleep_detail_tip_four));
        break;
    }
    return str;
  }
}
