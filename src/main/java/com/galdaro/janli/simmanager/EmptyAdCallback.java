/*
 * Receives the ad library's count, single-ad, list and message callbacks and ignores every one, so
 * the activity can register a callback without reacting to ad results.
 */
package com.galdaro.janli.simmanager;

import com.libmgr.omg.ad.androidsdklib.AdCallback;
import com.libmgr.omg.ad.androidsdklib.AdInfo;

import java.util.List;

class EmptyAdCallback implements AdCallback {

    final SimManagerActivity activity;

    EmptyAdCallback(SimManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountReceived(int count) {
    }

    @Override
    public void onAdReceived(AdInfo adInfo) {
    }

    @Override
    public void onListReceived(List list) {
    }

    @Override
    public void onMessage(String message) {
    }
}
