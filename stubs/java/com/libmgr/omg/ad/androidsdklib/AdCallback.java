// Stand-in for the ad SDK's callback interface (the SDK itself is not available here).
package com.libmgr.omg.ad.androidsdklib;

import java.util.List;

public interface AdCallback {
    void onCountReceived(int count);

    void onAdReceived(AdInfo adInfo);

    void onListReceived(List list);

    void onMessage(String message);
}
