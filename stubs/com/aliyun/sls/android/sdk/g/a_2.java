// Stand-in for the Aliyun SLS Android SDK's PostLogRequest (project, log store, log group).
package com.aliyun.sls.android.sdk.g;

import com.aliyun.sls.android.sdk.f.b_2;

public class a_2 {

    public final String project;
    public final String logStoreName;
    public final b_2 logGroup;

    public a_2(String project, String logStoreName, b_2 logGroup) {
        this.project = project;
        this.logStoreName = logStoreName;
        this.logGroup = logGroup;
    }
}
