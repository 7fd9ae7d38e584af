package com.alibaba.security.cloud.build;

/**
 * The steps of the verification pipeline.
 */
public enum ModuleType {
    /** Fetch the verification's config from the server. */
    START,
    /** Face capture. */
    ALBIOMETERICS,
    /** Upload of the captured images. */
    UPLOADFILE,
    /** Hand the uploaded images to the server. */
    UPLOADRESULT,
    /** Ask the server for the verdict. */
    VERIFY
}
