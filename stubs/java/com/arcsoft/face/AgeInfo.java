// Stand-in for the ArcSoft face engine (not served, and licensed): one face's result for getAge().
package com.arcsoft.face;

public class AgeInfo {
    int value;

    public int getAge() {
        return value;
    }
}
