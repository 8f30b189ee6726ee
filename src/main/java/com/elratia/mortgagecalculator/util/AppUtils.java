package com.elratia.mortgagecalculator.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppUtils {

    /**
     * Opens this app's page in the app market.
     */
    public static void openAppMarket(Context context) {
        openMarket(context, context.getPackageName());
    }

    /**
     * Launches the installed app of that package, or opens its market page when it isn't
     * installed.
     */
    public static void openApp(Context context, String packname) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packname);
        if (intent == null) {
            openMarket(context, packname);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static void openMarket(Context context, String packname) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packname));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtil.show(context, "手机尚未安装应用市场");
            return;
        }
        context.startActivity(intent);
    }
}
