// Stand-in for the ArcSoft face engine (not served, and licensed): the similarity of two features.
package com.arcsoft.face;

public class FaceSimilar {
    float score;

    public float getScore() {
        return score;
    }
}
