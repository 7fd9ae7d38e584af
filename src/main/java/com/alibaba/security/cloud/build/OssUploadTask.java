/*
 * Uploads one image's bytes to OSS on a background thread and reports completion to the owning
 * upload worker. doInBackground builds the uploader's OSSClient from an UploadToken when none
 * exists yet, then uploads objectFolder plus fileName and returns the resulting URL. onPostExecute
 * decrements a shared pendingCount and, at zero, hands the worker's params with its task list to
 * onSuccess; an empty URL with a callback set clears the task list and calls onFailure instead.
 * reportProgress writes the bytes to a local .jpg file.
 */
package com.alibaba.security.cloud.build;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class OssUploadTask extends AsyncTask {

    /**
     * Only fileKey, fileName and imageData are kept here; objectFolder, callback and pendingCount
     * are set separately before execute.
     */
    public OssUploadTask(String fileKey, String hint, String fileName, byte[] imageData) {
        this.fileKey = fileKey;
        this.fileName = fileName;
        this.imageData = imageData;
    }

    public String fileName;
    public byte[] imageData;
    public String fileKey;
    public UploadCallback callback;
    public String objectFolder;

    public String result;
    /**
     * Shared by the tasks of one batch; whichever task brings it to zero reports the batch.
     */
    public AtomicInteger pendingCount;

    @Override
    public Object doInBackground(Object[] tokens) {
        // Expects exactly one UploadToken as the first execute argument.
        UploadToken token = (UploadToken) tokens[0];

        // The client is cast to OssUploader, so the factory has to produce that type or a
        // ClassCastException follows.
        UploadClient factory = ModuleProvider.SingletonHolder.INSTANCE.getFactory().createClient();
        OssUploader ossUploader = (OssUploader) factory;

        // 仅在首次上传时创建OSS客户端
        if (ossUploader.ossClient == null) {
            StringBuilderUtils.newBuilder("ossUpload file upalod uploadtoken name:").append(AppUtils.getTokenName(token)).toString();
            OssUploadSigner credentialProvider = new OssUploadSigner(ossUploader, token);

            ossUploader.bucket = token.bucket;
            ossUploader.endpoint = token.path;
            // Makes sure the endpoint path ends with a slash, e.g. "img" becomes "img/", while
            // "img/" is left as is.
            if (ossUploader.endpoint != null && !ossUploader.endpoint.endsWith("/")) {
                ossUploader.endpoint = StringBuilderUtils.concat(new StringBuilder(), ossUploader.endpoint, "/");
            }

            ClientConfiguration configuration = new ClientConfiguration();
            configuration.setConnectionTimeout(15 * 1000); // 连接超时15秒
            configuration.setSocketTimeout(15 * 1000); // socket超时15秒
            configuration.setMaxConcurrentRequest(5); // 最大并发请求数5个
            configuration.setMaxErrorRetry(2); // 失败后最大重试次数2次

            // The client itself is built from token.endPoint, while the endpoint field set above
            // comes from token.path.
            ossUploader.ossClient = new OSSClient(AppUtils.context, token.endPoint, credentialProvider, configuration);
        }
        String url;
        AppUtils.newBuilder("file upalod ossFileName:").append(fileName).append(" OSSFileName:").append(objectFolder)
                .append(" iamgeDate length:").append(imageData.length).toString();

        // The folder and name are joined with no separator, e.g. folder "a/b/" and name "x" give
        // key "a/b/x".
        String objectKey = objectFolder + fileName;
        url = factory.uploadBytes(objectKey, imageData);
        return url;
    }


    @Override
    public void onPostExecute(Object objectname) {
        String name = (String) objectname;

        super.onPostExecute(name);
        this.result = name;
        AppUtils.newBuilder("file upalod name:").append(result).toString();
        // An empty URL with a callback set is the one case that takes the failure branch; every
        // other case counts as done.
        if (!TextUtils.isEmpty(result) || callback == null) {
            // Only the last task of the batch reports, e.g. with three tasks the count goes 2, 1,
            // 0 and only the third calls onSuccess.
            if (pendingCount.decrementAndGet() == 0) {
                UploadCallback callback = this.callback;
                if (callback != null) {
                    // The callback is cast to UploadTaskState to reach its worker and listener.
                    UploadTaskState state = (UploadTaskState) callback;
                    UploadWorker worker = state.worker;
                    ItemListRule itemListRule = worker.uploadParams;
                    // Attaches the worker's task list to its params before they go to the
                    // listener.
                    itemListRule.items = worker.uploadTasks;
                    Dispatcher.ResultListener resultListener = state.listener;
                    if (resultListener != null) {
                        ((Dispatcher.ResultHandler) resultListener).onSuccess(itemListRule);
                    }
                }
            }

        } else {

            AppUtils.newBuilder(" upalod  file error:").append(result).toString();
            UploadTaskState state = (UploadTaskState) callback;
            // The failure branch clears the worker's task list and does not touch pendingCount.
            state.worker.uploadTasks.clear();
            Dispatcher.ResultListener resultListener = state.listener;
            if (resultListener != null) {
                ItemListRule itemListRule = state.worker.uploadParams;
                ((Dispatcher.ResultHandler) resultListener).onFailure(itemListRule);
            }
        }


    }

    /**
     * Keeps a copy of the image as cacheDirPath/fileName.jpg while the verification runs
     * (AppUtils.endSession deletes it).
     */
    public void reportProgress(String cacheDirPath) {
        // Nothing is written when there are no bytes or when the missing directory can't be
        // created.
        if (imageData == null) {
            return;
        }
        File dir = new File(cacheDirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // try-with-resources closes the stream even when the write fails; an IOException is only
        // printed.
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName + ".jpg"))) {
            out.write(imageData);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onStatus(String status) {
    }

    public interface UploadCallback {
    }

}
