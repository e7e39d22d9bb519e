package com.garlavia.coverscreen;

public interface ResultCallback {
    void onResult(boolean success, String result);
}
