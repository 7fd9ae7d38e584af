/*
 * Upload step of the pipeline. From the biometrics result stored on the shared state, it makes one
 * OssUploadTask per image and starts them all with the task configuration's OSS settings. The qi
 * image is queued whenever present, the action images only when uploadActionImages is set, and the
 * global and local images whenever a task configuration exists. Every task shares one counter that
 * starts at the task count, and each gets an UploadTaskState callback bound to this worker and the
 * listener.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;

import com.alibaba.security.biometrics.service.model.result.ABActionResult;
import com.alibaba.security.biometrics.service.model.result.ABImageResult;
import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadWorker extends Dispatcher {

    public BiometricsState state;

    public ItemListRule uploadParams;

    public TaskConfig taskConfig;

    public List<OssUploadTask> uploadTasks = new ArrayList<>();

    public UploadWorker(Context context) {
        super(context);
    }

    @Override
    public ModuleType getType() {
        return ModuleType.UPLOADFILE;
    }

    @Override
    public void start(ModuleRequest moduleRequest, ResultListener listener) {
        uploadParams = moduleRequest.itemListRule;
        state = moduleRequest.state;
        taskConfig = moduleRequest.taskConfig;

        Context context = this.context;

        //创建上传·任务
        ALBiometricsResult result = state.biometricsResult;

        //创建qi任务
        ABImageResult bigImage = result.getQi();
        if (bigImage != null) {
            String bigImagePath = bigImage.getP();
            byte[] bigImageBf = bigImage.getBf();
            uploadTasks.add(new OssUploadTask("bigImage", bigImagePath, "bigImage",
                    bigImageBf));
        }
        if (taskConfig != null && taskConfig.uploadActionImages) {
            //只有要求上传动作图才会去处理
            for (int i = 0; i < result.getAs().size(); i++) {
                ABActionResult aba = (ABActionResult) (result.getAs().get(i));
                // Only the last image of each action is uploaded; with three actions the tasks are
                // named action0, action1 and action2.
                ABImageResult abi = (ABImageResult) aba.getIs().get(aba.getIs().size() - 1);
                uploadTasks.add(new OssUploadTask("action" + i, abi.getP(), "action" + i,
                        abi.getBf()));
            }
        }
        if (taskConfig != null) {
            //大图
            ABImageResult global = result.getGi();
            uploadTasks.add(new OssUploadTask("globalImage", global.getP(), "globalImage",
                    global.getBf()));

            //局部图
            ABImageResult local = result.getLi();
            uploadTasks.add(new OssUploadTask("localImage", local.getP(), "localImage",
                    local.getBf()));
        }
        // Example: a qi image plus the global and local images give one counter of 3, shared by
        // all three tasks.
        AtomicInteger atomicInteger = new AtomicInteger(uploadTasks.size());
        String cacheDirPath = context.getFilesDir().getAbsolutePath() + "/realidentity";

        for (OssUploadTask task : uploadTasks) {
            task.reportProgress(cacheDirPath);
            task.pendingCount = atomicInteger;
            // A folder without a closing slash gets one, so path a/b becomes a/b/.
            task.objectFolder = taskConfig.ossConfig.path;
            if (task.objectFolder != null && !task.objectFolder.endsWith("/")) {
                task.objectFolder = task.objectFolder + "/";
            }
            task.callback = new UploadTaskState(this, listener);
        }

        // Tasks run only after the first loop has set every task's counter, folder and callback,
        // so none starts half-configured.
        for (OssUploadTask task : uploadTasks) {
            //上传工作
            task.execute(taskConfig.ossConfig);
        }
    }

    @Override
    public void submitResult() {

    }
}
