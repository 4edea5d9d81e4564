/*
 * Starts the SDK from a plain activity's onCreate, after the superclass call; ExampleRun builds
 * this activity and reads the panel it opens.
 */
package com.naver.glink.example;

import android.app.Activity;
import android.os.Bundle;

import com.naver.glink.android.sdk.Glink;

/**
 * The game's part: an activity that starts the SDK.
 */
public class ExampleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Glink.start(this);
    }
}
