// Stand-in for the maker's BaseFramework, which is not part of this project: init does nothing
// but record the activity it was given.
package com.janli.baseframework.app;

import android.app.Activity;

public class BaseFramework {

    public static Activity initialized;

    public static void init(Activity activity) {
        initialized = activity;
    }
}
