package com.jalrevex.mipais;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name built from the package name; other components refer to it through this
         * constant, so its value must stay in step with the package.
         */
        public static final String C2D_MESSAGE = "com.jalrevex.mipais.C2D_MESSAGE";
    }
}
