// Stand-in for the ArcSoft face engine (not served, and licensed): its result codes.
package com.arcsoft.face;

public class ErrorInfo {
    public static final int MOK = 0;
    public static final int MERR_ASF_ACTIVATION_FAIL = 90113;
    public static final int MERR_ASF_ALREADY_ACTIVATED = 90114;
    public static final int MERR_ASF_NOT_ACTIVATED = 90115;
}
