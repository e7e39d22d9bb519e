package com.galdaro.janli.simmanager;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AboutActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is built in code from a single padded TextView. There is no layout file.
        TextView text = new TextView(this);
        text.setPadding(20, 20, 20, 20);
        text.setText(R.string.about_text);
        setContentView(text);
    }
}
