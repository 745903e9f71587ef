// Stand-in for the ArcSoft face engine (not served, and licensed). The licence check stays in
// force: active() always refuses, so init() fails as not activated, detection finds no face and
// every other call reports the engine as not activated.
package com.arcsoft.face;

import android.content.Context;
import android.graphics.ImageFormat;

import java.util.List;

public class FaceEngine {
    public static final int ASF_FACE_DETECT = 1;
    public static final int ASF_FACE_RECOGNITION = 4;
    public static final int ASF_AGE = 8;
    public static final int ASF_GENDER = 16;
    public static final int ASF_FACE3DANGLE = 32;
    public static final int ASF_LIVENESS = 128;
    public static final int CP_PAF_NV21 = ImageFormat.NV21;

    /**
     * The arguments are ignored here, so no app id and SDK key can activate this stub, unlike the
     * real engine, which accepts a valid pair.
     */
    public int active(Context context, String appId, String sdkKey) {
        return ErrorInfo.MERR_ASF_ACTIVATION_FAIL;
    }

    public int init(Context context, long detectMode, int orientPriority, int scale, int maxFaceNum, int combinedMask) {
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED;
    }

    public int unInit() {
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED;
    }

    public int detectFaces(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList) {
        faceInfoList.clear();
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED;
    }

    public int process(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList, int combinedMask) {
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED;
    }

    public int getAge(List<AgeInfo> ageInfoList) {
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED;
    }

    public int getGender(List<GenderInfo> genderInfoList) {
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED;
    }

    public int getFace3DAngle(List<Face3DAngle> face3DAngleList) {
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED;
    }

    public int getLiveness(List<LivenessInfo> livenessInfoList) {
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED;
    }

    public int extractFaceFeature(byte[] data, int width, int height, int format, FaceInfo faceInfo, FaceFeature feature) {
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED;
    }

    public int compareFaceFeature(FaceFeature feature1, FaceFeature feature2, FaceSimilar faceSimilar) {
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED;
    }
}
