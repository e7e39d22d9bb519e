// Stand-in for the ad SDK's ad record (the SDK itself is not available here).
package com.libmgr.omg.ad.androidsdklib;

public class AdInfo {
}
