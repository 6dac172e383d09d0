package com.weltedor.web;

/**
 * The help page in Korean.
 */
public class WebG_KActivity extends WebG_EActivity {
    @Override
    protected String page() {
        return "help_k.html";
    }
}
