package com.weltedor.web;

/**
 * The help page shown while GameConstants.soundEnabled is off.
 */
public class WebSActivity extends WebG_EActivity {
    @Override
    protected String page() {
        return "help_s.html";
    }
}
