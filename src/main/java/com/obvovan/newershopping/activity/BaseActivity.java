/*
 * Base of every page: onCreate reads the jump model from the starting intent's extras into
 * jumpModel for subclasses to use after calling super.onCreate.
 */
package com.obvovan.newershopping.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obvovan.newershopping.jump.model.BaseJumpModel;

/**
 * Base of every page. It reads back the jump model that JumpLauncher put under "key_parcel".
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The model this page was opened with, or null when the intent carries none.
     */
    protected BaseJumpModel jumpModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Extras are null when the page was started with a bare intent; jumpModel then stays null.
        if (extras != null) {
            // getParcelable also returns null when the key is absent, so subclasses must
            // null-check jumpModel in either case.
            jumpModel = extras.getParcelable("key_parcel");
        }
    }
}
