/*
 * Holds the app id and SDK key that CamearActivion.active() passes to engine activation.
 */
package com.example.face;

/**
 * 常量
 */
public class Constants {

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String SDK_KEY = "YOUR_SDK_KEY";

}
