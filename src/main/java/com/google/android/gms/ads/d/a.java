/*
 * Declares seven int constants, s1 through s7, with consecutive values, grouped in a nested static
 * class inside an outer class that holds only that nest.
 */
package com.google.android.gms.ads.d;

public final class a {

    public static final class a_2 {
        public static final int s1 = 2131558493;
        public static final int s2 = 2131558494;
        public static final int s3 = 2131558495;
        public static final int s4 = 2131558496;
        public static final int s5 = 2131558497;
        public static final int s6 = 2131558498;
        public static final int s7 = 2131558499;
    }
}
