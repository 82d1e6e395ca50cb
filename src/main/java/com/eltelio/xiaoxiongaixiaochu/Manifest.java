package com.eltelio.xiaoxiongaixiaochu;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name that the C2D_MESSAGE constant resolves to; same value as the resources
         * package copy.
         */
        public static final String C2D_MESSAGE="com.linecorp.LGLP2.permission.C2D_MESSAGE";
    }
}
