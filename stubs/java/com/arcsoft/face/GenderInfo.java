// Stand-in for the ArcSoft face engine (not served, and licensed): one face's result for getGender().
package com.arcsoft.face;

public class GenderInfo {
    int value;

    public int getGender() {
        return value;
    }
}
