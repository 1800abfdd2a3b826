/*
 * Base activity for plain screens: it opts out of module registration and reports a fixed screen
 * name to BaseActivity.
 */
package com.selnenia.alfaroaming.ui;

import com.selnenia.app.base.BaseActivity;

public class DefaultActivity extends BaseActivity {

    @Override
    public boolean shouldRegisterModules() {
        return false;
    }

    @Override
    public String getScreenName() {
        return "1";
    }
}
