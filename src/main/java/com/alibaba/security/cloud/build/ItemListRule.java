/*
 * Holds a mutable list of OssUploadTask entries that starts empty rather than null.
 */
package com.alibaba.security.cloud.build;

import java.util.ArrayList;
import java.util.List;

/**
 * The uploaded images of one verification (each task's fileKey and stored address).
 */
public class ItemListRule {
    public List<OssUploadTask> items = new ArrayList<>();
}
