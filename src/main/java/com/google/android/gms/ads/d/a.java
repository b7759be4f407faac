/*
 * Declares seven int constants, s1 to s7, whose values run in sequence with no gaps; the outer
 * class does nothing but hold them.
 */
package com.google.android.gms.ads.d;

public final class a {

    // Generated resource ids.
    public static final class a_2 {
        public static final int s1 = 2131361812;
        public static final int s2 = 2131361813;
        public static final int s3 = 2131361814;
        public static final int s4 = 2131361815;
        public static final int s5 = 2131361816;
        public static final int s6 = 2131361817;
        public static final int s7 = 2131361818;
    }
}
