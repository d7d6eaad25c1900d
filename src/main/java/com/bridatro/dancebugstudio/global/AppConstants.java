package com.bridatro.dancebugstudio.global;

public class AppConstants {

    /**
     * Not final: screens set it from the device locale before showing prices.
     */
    public static String CURRENCY_SYMBOL = "$";
    public static final String EXTRA_INPUT_VIDEO_URI = "EXTRA_INPUT_VIDEO_URI";
    public static final String EXTRA_INPUT_VIDEO_DURATION = "EXTRA_INPUT_VIDEO_DURATION";
}
