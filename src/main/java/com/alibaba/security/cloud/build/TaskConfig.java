/*
 * Per-verification server settings that ModuleRequest carries as taskConfig for the later pipeline
 * steps.
 */
package com.alibaba.security.cloud.build;

/**
 * What the verification server asks of one verification: where to upload the images and whether
 * the action images go too.
 */
public class TaskConfig {
    public boolean uploadActionImages;
    public UploadToken ossConfig;
}
