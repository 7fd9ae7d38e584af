package com.alibaba.security.cloud.build;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OssUploader extends UploadClient {

    static {
        new HashMap<String, OSSClient>();
        RequestBody.create(MediaType.parse("application/json"), "{}");
    }

    /**
     * ossClient and bucket must be assigned before uploadBytes is called; nothing in this class
     * sets them.
     */
    public OSSClient ossClient;
    public String bucket;
    public String endpoint;

    @Override
    public String uploadBytes(String objectName, byte[] bytes) {
        String fileName = objectName;
        String bucketName = bucket;
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, fileName, bytes);
        ObjectMetadata objectMetadata = new ObjectMetadata();
        // Every upload is tagged image/jpeg, whatever the bytes hold.
        objectMetadata.setContentType("image/jpeg");
        putObjectRequest.setMetadata(objectMetadata);

        try {
            StringBuilder builder = new StringBuilder();
            builder.append("ossUpload file upalod bucketName name:");
            builder.append(bucketName);
            ossClient.putObject(putObjectRequest);
            return "oss://" + bucketName + ":" + fileName;
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return "";
    }

}
