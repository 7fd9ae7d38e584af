/*
 * Uploads a local file to Qiniu storage and returns the URL the file can be fetched from.
 * uploadFile checks the path first, then signs a put policy with HmacSHA1Encrypt to build an
 * upload token. It hands the file to the shared UploadManager and completes the Single from the
 * upload callback. get() returns one shared instance, so its UploadManager is shared as well.
 */
package com.minevo.xchat_android_core.file;

import android.net.Uri;
import android.text.TextUtils;

import base.app.config.AppCredentials;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.UrlSafeBase64;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.exception.ErrorThrowable;
import com.minevo.xchat_android_library.utils.file.FileUtil;

import io.reactivex.Single;

import java.io.File;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * <p> 文件处理model </p>
 */
public class FileModel extends BaseModel implements IFileModel {

    // The storage's upload host is the one of the server address the app is set to (UriProvider).
    private UploadManager uploadManager = new UploadManager(new Configuration.Builder()
            .zone(new FixedZone(new String[]{Uri.parse(UriProvider.JAVA_WEB_URL).getEncodedAuthority()})).build());
    public static final String accessKey = "YOUR_QINIU_ACCESS_KEY";
    public static final String secretKey = "YOUR_QINIU_SECRET_KEY";
    public static final String BUCKET = "strawberry_image";

    public static final String picprocessing = "?imageslim";

    public static final String accessUrl    = AppCredentials.fileAccessUrl;

    /**
     * 使用HMAC-SHA1签名方法对对encryptText进行签名
     * <p>
     * encryptText  被签名的字符串
     * encryptKey   密钥
     */
    public static byte[] HmacSHA1Encrypt(String encryptText, String encryptKey)
            throws Exception {
        // Key and text are both encoded as UTF-8, so the signature depends on the characters and
        // not on the device's default charset.
        byte[] data = encryptKey.getBytes("UTF-8");
        //根据给定的字节数组构造一个密钥,第二个参数指定一个密钥算法的名称
        SecretKeySpec secretKey = new SecretKeySpec(data, "HmacSHA1");

        //生成一个指定Mac算法的 Mac对象
        Mac mac = Mac.getInstance("HmacSHA1");

        //用给定密钥初始化 Mac对象
        mac.init(secretKey);

        byte[] text = encryptText.getBytes("UTF-8");

        //完成 Mac操作
        return mac.doFinal(text);
    }

    /**
     * 获取model实例
     */
    public static FileModel get() {
        // The holder class loads on the first call, so the instance and its UploadManager are
        // built lazily and only once.
        return Helper.INSTANCE;
    }

    private FileModel() {
    }

    /**
     * 上传文件到七牛
     * @param path 图片全路径
     * @return 七牛图片访问地址
     */
    @Override
    public Single<String> uploadFile(String path, String fileName) {
        // An empty path or a missing file fails at once, before any token is built or any network
        // call is made.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return Single.error(new ErrorThrowable(path + " 为空或者该文件不存在!"));
        }
        return Single.create(emitter -> {
            File file = new File(path);
            try {
                JSONObject _json = new JSONObject();
                // The deadline is in whole seconds, one hour ahead: a clock reading of 5,000,999
                // ms truncates to 5,000 s, giving 8,600.
                long _dueTime = System.currentTimeMillis() / 1000 + 3600;
                _json.put("deadline", _dueTime);
                _json.put("scope", BUCKET);
                String _encodedPutPolicy = UrlSafeBase64.encodeToString(_json.toString().getBytes());
                byte[] _sign = HmacSHA1Encrypt(_encodedPutPolicy, secretKey);
                String _encodedSign = UrlSafeBase64.encodeToString(_sign);
                // The token is accessKey, signature and encoded policy joined by colons; the
                // signature covers the encoded policy string, not the raw JSON.
                String _uploadToken = accessKey + ':' + _encodedSign + ':' + _encodedPutPolicy;
                // A null or empty fileName falls back to a key derived from the path.
                String uploadKey = TextUtils.isEmpty(fileName) ? FileUtil.getFileName(path) : fileName;
                uploadManager.put(file, uploadKey, _uploadToken, (key, info, response) -> {
                    if (info.isOK()) {
                        try {
                            // The key is read back from the JSON reply, and if it is missing
                            // getString throws, which fails the Single.
                            String _key                 = response.getString("key");
                            // For example, the key a.jpg gives accessUrl followed by
                            // a.jpg?imageslim.
                            String fileUrl = accessUrl + _key + picprocessing;
                            emitter.onSuccess(fileUrl);
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    } else {
                        // A failed upload reports only the library's error text, wrapped in a
                        // plain Throwable.
                        emitter.onError(new Throwable(info.error));
                    }
                }, null);

            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * 上传文件到七牛
     * @param path 图片全路径
     * @return 七牛图片访问地址
     */
    @Override
    public Single<String> uploadFile(String path) {
        return uploadFile(path, null);
    }

    /**
     * 下载文件, 暂未实现, 返回null
     */
    @Override
    public Single<String> downloadFile(String url) {
        return null;
    }

    private static final class Helper {
        public static FileModel INSTANCE = new FileModel();
    }
}
