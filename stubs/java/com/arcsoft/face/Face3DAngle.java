// Stand-in for the ArcSoft face engine (not served, and licensed): one face's head angles.
package com.arcsoft.face;

public class Face3DAngle {
}
