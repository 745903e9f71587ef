// Stand-in for the ArcSoft face engine (not served, and licensed): a face's feature bytes.
package com.arcsoft.face;

public class FaceFeature {
    private byte[] featureData;

    public FaceFeature() {
        this(new byte[0]);
    }

    public FaceFeature(byte[] featureData) {
        this.featureData = featureData;
    }

    public byte[] getFeatureData() {
        return featureData;
    }
}
