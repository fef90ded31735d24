// Stand-in for the FaceUnity beauty renderer (a device beauty SDK, native) under its obfuscated
// name a_2: h() gives the face-beauty parameters (E whiten, u blur, F eye enlarging, z cheek
// thinning), which are kept; nothing is rendered.
package com.faceunity.nama;

public class a_2 {

    private final FaceBeauty faceBeauty = new FaceBeauty();

    public FaceBeauty h() {
        return faceBeauty;
    }

    /** The face-beauty parameters. */
    public static class FaceBeauty {
        private float colorLevel;
        private float blurLevel;
        private float eyeEnlarging;
        private float cheekThinning;

        /** whiten level */
        public void E(float value) {
            colorLevel = value;
        }

        /** blur (smoothing) level */
        public void u(float value) {
            blurLevel = value;
        }

        /** eye enlarging */
        public void F(float value) {
            eyeEnlarging = value;
        }

        /** cheek thinning */
        public void z(float value) {
            cheekThinning = value;
        }
    }
}
