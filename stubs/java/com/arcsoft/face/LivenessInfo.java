// Stand-in for the ArcSoft face engine (not served, and licensed): one face's result for getLiveness().
package com.arcsoft.face;

public class LivenessInfo {
    int value;

    public int getLiveness() {
        return value;
    }
}
