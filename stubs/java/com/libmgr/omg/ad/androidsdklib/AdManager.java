// Stand-in for the ad SDK's AdManager (an ad service, not rebuilt here): shows no ads and only
// records each call, in order, so a run can see what the app asked of it.
package com.libmgr.omg.ad.androidsdklib;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdManager {

    public static final List<String> calls = new ArrayList<String>();
    public static AdCallback callback;

    private static void record(String call) {
        calls.add(call);
        System.out.println("AdManager." + call);
    }

    public static void init(Context context) {
        record("init");
    }

    public static void prepare(Context context) {
        record("prepare");
    }

    public static void preload(Context context) {
        record("preload");
    }

    public static void start(Context context) {
        record("start");
    }

    public static void setCallback(Context context, AdCallback adCallback) {
        callback = adCallback;
        record("setCallback");
    }

    public static void showDelayed(Context context, long delay) {
        record("showDelayed " + delay);
    }

    public static void release(Context context) {
        callback = null;
        record("release");
    }

    public static void showRecommendations() {
        record("showRecommendations");
    }
}
