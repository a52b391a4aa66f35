// Stand-in for the GameMaker runner's activity (a host program, not rebuilt): publishes itself when created.
package com.Welmera.SuperOscar;

import android.app.Activity;
import android.os.Bundle;

public class RunnerActivity extends Activity {

    public static Activity CurrentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentActivity = this;
    }
}
