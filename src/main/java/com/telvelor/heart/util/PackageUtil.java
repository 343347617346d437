/*
 * Lists installed packages as AppInfo entries with label, icon, package name and a checked flag.
 * The flag is read from SharedPrefs under the package name and defaults to false, and six fixed
 * package names checked by isAllowed are left out.
 */
package com.telvelor.heart.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.telvelor.heart.model.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PackageUtil {
    public static List<AppInfo> loadApps(PackageManager packageManager) {
        String label;
        ApplicationInfo applicationInfo;
        List<AppInfo> appList = new ArrayList<>();
        try {
            // Any exception, such as a package vanishing between listing and getApplicationInfo,
            // discards everything and makes the method return null; no installed packages gives an
            // empty list.
            List<PackageInfo> packs = packageManager.getInstalledPackages(0);
            if (packs != null && packs.size() > 0) {
                for (int i = 0; i < packs.size(); ++i) {
                    PackageInfo pack = packs.get(i);
                    if (pack != null && !StringUtils.isEmpty(pack.packageName)) {
                        applicationInfo = packageManager.getApplicationInfo(pack.packageName,0);
                        if (applicationInfo!=null) {
                            label =packageManager.getApplicationLabel(applicationInfo).toString();
                            AppInfo appInfo=new AppInfo();
                            // The icon comes from the listing's own applicationInfo, while the
                            // label comes from the separately fetched one.
                            appInfo.setIcon(pack.applicationInfo.loadIcon(packageManager));
                            appInfo.setPackageName(pack.packageName);
                            appInfo.setLabel(label);
                            appInfo.setChecked(SharedPrefs.getBoolean(ZeronerMyApplication.getInstance(), pack.packageName, false));
                            Log.d("hinteen", "getApkInfoList: "+label);
                            // Entries are built and logged before this filter, so excluded
                            // packages are skipped only at the add.
                            if(isAllowed(pack))
                                appList.add(appInfo);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            appList=null;
        }
        return appList;
    }
    private static boolean isAllowed(PackageInfo packageInfo) {
        return !Arrays.asList("com.facebook.katana", "com.twitter.android", "com.whatsapp", "com.skype.rover",
                "com.tencent.mobileqq", "com.tencent.mm").contains(packageInfo.packageName);
    }
}
