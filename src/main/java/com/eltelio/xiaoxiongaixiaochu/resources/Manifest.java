package com.eltelio.xiaoxiongaixiaochu.resources;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Same permission string as the top-level Manifest; the two must match.
         */
        public static final String C2D_MESSAGE="com.linecorp.LGLP2.permission.C2D_MESSAGE";
    }
}
