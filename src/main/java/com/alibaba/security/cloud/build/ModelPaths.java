/*
 * Holds the face-model location as a static, mutable asset URL.
 */
package com.alibaba.security.cloud.build;

/**
 * Where the face models are read from when the app's files dir holds none: the copy bundled in the
 * app's assets.
 */
public class ModelPaths {
    public static String defaultPath = "file:///android_asset/tbrpsdk/";
}
