package com.jalrevex.mipais;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name built from the package name; it must match the permission declared in
         * AndroidManifest.xml.
         */
        public static final String C2D_MESSAGE = "com.jalrevex.mipais.C2D_MESSAGE";
    }
}
