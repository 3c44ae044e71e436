/*
 * Moves files between the device and cloud object storage through the OSS SDK, and records
 * attached files in the local database through BillFileAction. Four lazily built clients share
 * this singleton; the primary, AI and static clients get credentials from a per-user STS endpoint,
 * and the secondary client from an endpoint that carries no user id. Each upload, download and
 * delete method checks whether its client is missing or more than 12 hours old. If so, it rebuilds
 * the client on a background executor and sends the request from the ready callback; otherwise it
 * sends the request at once. Completion and failure reach the caller through TransferCallback,
 * posted to the main thread. Presigned URLs need their client to be built beforehand.
 */
package com.welrovel.bill.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.GeneratePresignedUrlRequest;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.UriUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.ImageUtils;
import com.yalantis.ucrop.UCrop;

import com.welrovel.bill.event.BillChangedEvent3;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;

import app.config.AppPaths;

public class OssStorageManager {
    private OSS primaryClient; // 备份数据
    /**
     * Built by ensureSecondaryClient with credentials from the no-verify STS URL. Used for
     * category downloads, icon uploads and bill-bucket reads that don't carry the user's id.
     */
    private OSS secondaryClient;
    private OSS aiClient;
    /**
     * Built only by initStaticClient, and only for users whose vipType is not 0. Unlike the other
     * clients, it has no age check and is never rebuilt once set.
     */
    private OSS staticClient;
    private static OssStorageManager instance;
    /**
     * Milliseconds of the last rebuild of primaryClient, stamped in each caller's onReady rather
     * than in initPrimaryClient. It starts at 0, so the age check also passes on first use.
     */
    private long primaryClientTime;
    private long secondaryClientTime;
    private long aiClientTime;
    private long staticClientTime;

    /**
     * onReady runs on the executor thread after the client field has been assigned. Of the shown
     * callers, only ensureAiClient ever calls onError, and it does so synchronously on the
     * caller's thread when vipType is 0.
     */
    public interface ClientInitCallback {
        void onReady();
        void onError();
    }

    /**
     * onProgress receives a whole percentage. onDownloaded receives the object key after an upload
     * and the local path after a download. Completion calls are posted to the main thread, but
     * progress calls come from the SDK's own thread.
     */
    public interface TransferCallback {
        void onProgress(int progress);
        void onDownloaded(String filePath);
        void onFailed();
    }

    /**
     * 确保主存储客户端已初始化
     * @param callback 初始化结果回调
     */
    public void ensurePrimaryClient(ClientInitCallback callback) {
        // getCurrentUser() must return a logged-in user here, since its id is appended to the STS
        // path.
        String backupStsUrl = HttpManager.getReleaseHost() + "app/getSts/" + MyApplication.getInstance().getCurrentUser().getId();
        OSSCredentialProvider primaryCredentialProvider = new OSSAuthCredentialsProvider(backupStsUrl);
        // Each client gets the same settings: 15 * 1000 = 15000 ms for both the connect and socket
        // timeouts, up to 8 concurrent requests, and 2 retries on error.
        ClientConfiguration initialConfig = new ClientConfiguration();
        initialConfig.setConnectionTimeout(15 * 1000);
        initialConfig.setSocketTimeout(15 * 1000);
        initialConfig.setMaxConcurrentRequest(8);
        initialConfig.setMaxErrorRetry(2);

        // The provider and configuration are built on the caller's thread, but the OSSClient is
        // constructed on a cached executor thread, so onReady also runs there.
        AppExecutors.executeCached(() -> initPrimaryClient(primaryCredentialProvider, initialConfig, callback));
    }

    private void initPrimaryClient(OSSCredentialProvider credentialProvider, ClientConfiguration clientConfiguration,
                                   ClientInitCallback clientInitCallback) {
        // The endpoint comes from the bill.backend system property, falling back to the regional
        // default. Any previous client is replaced outright.
        primaryClient = new OSSClient(MyApplication.getInstance(), System.getProperty("bill.backend", "oss-cn-beijing.aliyuncs.com"), credentialProvider,
                clientConfiguration);
        if (clientInitCallback != null) {
            clientInitCallback.onReady();
        }
    }

    /**
     * 确保存储客户端已初始化
     * @param callback 初始化结果回调
     */
    public void ensureSecondaryClient(ClientInitCallback callback) {
        // The URL has no user id appended, so this path does not read the current user.
        String categoryStsUrl = HttpManager.getReleaseHost() + "app/getStsNoVerify/";
        OSSCredentialProvider categoryCredentialProvider = new OSSAuthCredentialsProvider(categoryStsUrl);
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setConnectionTimeout(15 * 1000);
        configuration.setSocketTimeout(15 * 1000);
        configuration.setMaxConcurrentRequest(8);
        configuration.setMaxErrorRetry(2);
        AppExecutors.executeCached(() -> initSecondaryClient(categoryCredentialProvider, configuration, callback));
    }

    private void initSecondaryClient(OSSCredentialProvider credentialProvider, ClientConfiguration clientConfiguration,
                                ClientInitCallback clientInitCallback) {
        secondaryClient = new OSSClient(MyApplication.getInstance(), System.getProperty("bill.backend", "oss-cn-beijing.aliyuncs.com"), credentialProvider,
                clientConfiguration);
        if (clientInitCallback != null) {
            clientInitCallback.onReady();
        }
    }

    public void ensureAiClient(ClientInitCallback callback) {
        // Only users with a nonzero vipType get an AI client. For everyone else, onError fires
        // immediately and no background work is scheduled.
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            String backupStsUrl = HttpManager.getReleaseHost() + "app/getSts/" + MyApplication.getInstance().getCurrentUser().getId();
            OSSCredentialProvider aiCredentialProvider = new OSSAuthCredentialsProvider(backupStsUrl);
            ClientConfiguration configuration = new ClientConfiguration();
            configuration.setConnectionTimeout(15 * 1000);
            configuration.setSocketTimeout(15 * 1000);
            configuration.setMaxConcurrentRequest(8);
            configuration.setMaxErrorRetry(2);
            AppExecutors.executeCached(() -> initAiClient(aiCredentialProvider, configuration, callback));
        } else {
            if (callback != null) {
                callback.onError();
            }
        }
    }

    private void initAiClient(OSSCredentialProvider credentialProvider, ClientConfiguration clientConfiguration,
                                ClientInitCallback clientInitCallback) {
        // Unlike the primary and secondary clients, the AI and static clients use their own custom
        // endpoints rather than the regional one; the bill.backend property (the backend stand-in)
        // takes each endpoint's place.
        aiClient = new OSSClient(MyApplication.getInstance(), System.getProperty("bill.backend", "https://ai.ledger-app.example"), credentialProvider,
                clientConfiguration);
        if (clientInitCallback != null) {
            clientInitCallback.onReady();
        }
    }

    public void initStaticClient() {
        // The vipType check comes first, so a vipType of 0 leaves staticClient null and
        // presignStaticUrl returns null.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            return;
        }
        // The client is built at most once, synchronously on the calling thread, with no executor
        // hop. A second call after success does nothing.
        if (staticClient != null) {
            return;
        }
        String backupStsUrl = HttpManager.getReleaseHost() + "app/getSts/" + MyApplication.getInstance().getCurrentUser().getId();
        OSSCredentialProvider aiCredentialProvider = new OSSAuthCredentialsProvider(backupStsUrl);
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setConnectionTimeout(15 * 1000);
        configuration.setSocketTimeout(15 * 1000);
        configuration.setMaxConcurrentRequest(8);
        configuration.setMaxErrorRetry(2);
        staticClient = new OSSClient(MyApplication.getInstance(), "https://static.ledger-app.example", aiCredentialProvider,
                configuration);
    }

    /**
     * 保存账单文文件到数据库
     * @param billFile 账单文件数据
     * @return 账单文件数据 id
     */
    public long saveBillFile(BillFile billFile) {
        // The returned value is whatever BillFileAction.addFile reports for the inserted row.
        return BillFileAction.addFile(billFile);
    }

    /**
     * 保存账单文文件到数据库
     * @param billFile 账单文件数据
     * @param billId 账单 id
     */
    public void saveBillFileWithBillId(BillFile billFile, int billId) {
        billFile.setBillId(billId);
        BillFileAction.addFile(billFile);
    }

    /**
     * 保存账单文文件到数据库
     * @param localPath 文件路径
     * @param billId 账单 id
     */
    public void addBillFileFromPath(String localPath, int billId) {
        // The name and size are read from disk at call time. For a missing file, File.length()
        // gives 0 rather than throwing.
        File file = new File(localPath);
        BillFile billFile = new BillFile();
        billFile.setBillId(billId);
        billFile.setFileName(file.getName());
        billFile.setFileSize(file.length());
        billFile.setLocalPath(localPath);
        BillFileAction.addFile(billFile);
        // The event is posted only after the insert, so subscribers that reload bill files see the
        // new row. The other add and bind methods post no event.
        EventBus.getDefault().post(new BillChangedEvent3());
    }

    /**
     * 绑定文件到借贷
     * @param billFile 账单文件数据
     * @param lendId 借贷 id
     */
    public void bindFileToLend(BillFile billFile, long lendId) {
        // The record is inserted only when getFileId() is 0. For any other id the call does
        // nothing, and lendId is not even set on the object.
        if (billFile.getFileId() == 0) {
            billFile.setLendId(lendId);
            BillFileAction.addFile(billFile);
        }
    }

    /**
     * This follows the same rule as bindFileToLend: a nonzero fileId means the lend or transfer id
     * is neither set nor saved.
     */
    public void bindFileToTransfer(BillFile billFile, long transferId) {
        if (billFile.getFileId() == 0) {
            billFile.setTransferId(transferId);
            BillFileAction.addFile(billFile);
        }
    }

    /**
     * 保存转账文件到数据库
     * @param localPath 文件路径
     * @param transferId 转账 id
     */
    public void addTransferFile(String localPath, long transferId) {
        // The record gets only a transfer id, with no bill id. Unlike addBillFileFromPath, no
        // BillChangedEvent3 is posted.
        File file = new File(localPath);
        BillFile billFile = new BillFile();
        billFile.setTransferId(transferId);
        billFile.setFileName(file.getName());
        billFile.setFileSize(file.length());
        billFile.setLocalPath(localPath);
        BillFileAction.addFile(billFile);
    }

    // 上传文件到 AI 存储桶
    public void uploadToAiBucket(String objectKey, String filePath, TransferCallback callback) {
        LogUtils.e("sssss", "uploadFile", objectKey ,filePath);
        // 3600000L * 12 = 43,200,000 ms, or 12 hours. A client at least that old is rebuilt with a
        // fresh credential provider before the upload. For example, a client stamped at 1,000 is
        // rebuilt on a call at 43,201,001.
        if (aiClient == null || System.currentTimeMillis() - aiClientTime > 3600000L * 12) {
            ensureAiClient(new ClientInitCallback() {
                @Override
                public void onReady() {
                    // The stamp is set here, on the executor thread, so every method sharing
                    // aiClient counts its 12 hours from this rebuild.
                    aiClientTime = System.currentTimeMillis();
                    PutObjectRequest put = new PutObjectRequest("yimu-ai", objectKey, filePath);
                    uploadObject(aiClient, objectKey, put, callback);
                }

                @Override
                public void onError() {
                    if (callback != null) {
                        // This is the path taken for a non-VIP user. onFailed then fires
                        // synchronously on the caller's thread instead of being posted to main.
                        callback.onFailed();
                    }
                }
            });
        } else {
            PutObjectRequest put = new PutObjectRequest("yimu-ai", objectKey, filePath);
            uploadObject(aiClient, objectKey, put, callback);
        }
    }

    // 上传文件到备份存储桶
    public void uploadToBackup(String objectKey, String filePath, TransferCallback callback) {
        LogUtils.e("sssss", "uploadFile", objectKey ,filePath);
        // primaryClient and primaryClientTime are shared with uploadToBillBucket, deleteFromBackup
        // and downloadBillFile. A rebuild triggered here also resets their timer.
        if (primaryClient == null || System.currentTimeMillis() - primaryClientTime > 3600000L * 12) {
            ensurePrimaryClient(new ClientInitCallback() {
                @Override
                public void onReady() {
                    primaryClientTime = System.currentTimeMillis();
                    PutObjectRequest put = new PutObjectRequest("backup-android-yimu", objectKey, filePath);
                    uploadObject(primaryClient, objectKey, put, callback);
                }

                @Override
                public void onError() {}
            });
        } else {
            PutObjectRequest put = new PutObjectRequest("backup-android-yimu", objectKey, filePath);
            uploadObject(primaryClient, objectKey, put, callback);
        }
    }

    // 通过主客户端上传文件到账单存储桶
    public void uploadToBillBucket(String objectKey, String filePath, TransferCallback callback) {
        LogUtils.e("sssss", "uploadFile", objectKey ,filePath);
        // This sends the same request shape as uploadToBackup, but to the bill bucket, still using
        // the per-user primary credentials.
        if (primaryClient == null || System.currentTimeMillis() - primaryClientTime > 3600000L * 12) {
            ensurePrimaryClient(new ClientInitCallback() {
                @Override
                public void onReady() {
                    primaryClientTime = System.currentTimeMillis();
                    PutObjectRequest put = new PutObjectRequest("yimubill", objectKey, filePath);
                    uploadObject(primaryClient, objectKey, put, callback);
                }

                @Override
                public void onError() {}
            });
        } else {
            PutObjectRequest put = new PutObjectRequest("yimubill", objectKey, filePath);
            uploadObject(primaryClient, objectKey, put, callback);
        }
    }

    /**
     * Uploads a cropped picture (uCrop's result) as an icon, as the category editor does: scaled to
     * 100×100, saved in the app's files under folder and put in the bill bucket under the same key,
     * which the callback gets.
     */
    public void uploadCroppedIcon(Intent cropResult, String folder, TransferCallback callback) {
        // cropResult must be the Intent returned by uCrop, since its output Uri is resolved to a
        // file here.
        File file = UriUtils.uri2File(UCrop.getOutput(cropResult));
        Bitmap bitmap = ImageUtils.stretchBitmap(com.blankj.utilcode.util.ImageUtils.getBitmap(file), 100, 100);
        // The source extension is matched case-insensitively. A path ending ".PNG" keeps PNG
        // format, and every other extension becomes JPEG, so the saved file, its compression and
        // its key suffix always agree.
        boolean png = file.getPath().toLowerCase().endsWith(".png");
        // substring(5) drops the first five characters of the token and throws if the token is
        // shorter than 5. For example, folder "icon/", token "abcde12345" and a time of 1000 give
        // the key "icon/123451000.png".
        String fileKey = folder + MyApplication.getInstance().getCurrentUser().getToken().substring(5)
                + System.currentTimeMillis() + (png ? ".png" : ".jpg");
        // The local copy mirrors the object key under AppPaths.filesDir, so folder also becomes a
        // subdirectory there.
        String filePath = AppPaths.filesDir + "/" + fileKey;
        com.blankj.utilcode.util.ImageUtils.save(bitmap, filePath, png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
        uploadToSecondaryBucket(fileKey, filePath, callback);
    }

    // 通过次要客户端上传文件到账单存储桶
    public void uploadToSecondaryBucket(String objectKey, String filePath, TransferCallback callback) {
        // This uses the secondary client's no-verify credentials, which do not depend on the
        // user's id, unlike uploadToBillBucket.
        if (secondaryClient == null || System.currentTimeMillis() - secondaryClientTime > 3600000L * 12) {
            ensureSecondaryClient(new ClientInitCallback() {
                @Override
                public void onReady() {
                    secondaryClientTime = System.currentTimeMillis();
                    PutObjectRequest put = new PutObjectRequest("yimubill", objectKey, filePath);
                    uploadObject(secondaryClient, objectKey, put, callback);
                }

                @Override
                public void onError() {
                }
            });
        } else {
            PutObjectRequest put = new PutObjectRequest("yimubill", objectKey, filePath);
            uploadObject(secondaryClient, objectKey, put, callback);
        }
    }

    private void uploadObject(OSS client, String objectKey, PutObjectRequest request, TransferCallback callback) {
        // A null client means the ready callback fired without a usable client. onFailed then runs
        // synchronously on the current thread, and callback must not be null.
        if (client == null) {
            callback.onFailed();
            return;
        }
        // Progress is converted to a percentage by onUploadProgress and delivered on the SDK's
        // thread, not posted to main.
        request.setProgressCallback((putRequest, currentSize, totalSize) -> onUploadProgress(callback, putRequest, currentSize, totalSize));
        client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Success hands the object key, not a local path, to onDownloaded. The caller uses
                // that key to refer to the stored object.
                AppExecutors.postToMain(() -> notifyUploaded(callback, objectKey));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                // Service-side errors are not logged here; only a client-side exception's stack
                // trace is printed.
                AppExecutors.postToMain(callback::onFailed);
            }

            // The static helper keeps the posted lambda from capturing the anonymous callback
            // instance itself.
            private static void notifyUploaded(TransferCallback callback, String objectKey) {
                callback.onDownloaded(objectKey);
            }
        });
    }

    /**
     * Deletion is fire-and-forget. Callers get no result, and a success is only logged.
     */
    private void deleteAiObject(DeleteObjectRequest request) {
        aiClient.asyncDeleteObject(request, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                Log.d("asyncCopyAndDelObject", "success!");
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
            }
        });
    }

    private void deleteBackupObject(DeleteObjectRequest request) {
        // This goes through primaryClient, whose freshness is handled by deleteFromBackup, the
        // only caller shown.
        primaryClient.asyncDeleteObject(request, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                Log.d("asyncCopyAndDelObject", "success!");
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常。
                if (clientException != null) {
                    // 本地异常，如网络异常等。
                    clientException.printStackTrace();
                }
                // Service errors carry the error code, request id, host id and raw response. Each
                // is logged under its own tag.
                if (serviceException != null) {
                    // 服务异常。
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    // 删除用户数据
    public void deleteFromAi(String objectkey) {
        // For a user with vipType 0, ensureAiClient calls the empty onError below, so nothing is
        // deleted and nothing is reported.
        if (aiClient == null || System.currentTimeMillis() - aiClientTime > 3600000L * 12) {
            ensureAiClient(new ClientInitCallback() {
                @Override
                public void onReady() {
                    aiClientTime = System.currentTimeMillis();
                    DeleteObjectRequest delete = new DeleteObjectRequest("yimu-ai", objectkey);
                    deleteAiObject(delete);
                }

                @Override
                public void onError() {}
            });
        } else {
            DeleteObjectRequest delete = new DeleteObjectRequest("yimu-ai", objectkey);
            deleteAiObject(delete);
        }
    }

    // 删除用户数据
    public void deleteFromBackup(String objectKey) {
        // The delete targets the bill bucket that uploadToBillBucket writes to, using the per-user
        // primary credentials.
        if (primaryClient == null || System.currentTimeMillis() - primaryClientTime > 3600000L * 12) {
            ensurePrimaryClient(new ClientInitCallback() {
                @Override
                public void onReady() {
                    primaryClientTime = System.currentTimeMillis();
                    DeleteObjectRequest delete = new DeleteObjectRequest("yimubill", objectKey);
                    deleteBackupObject(delete);
                }

                @Override
                public void onError() {}
            });
        } else {
            DeleteObjectRequest delete = new DeleteObjectRequest("yimubill", objectKey);
            deleteBackupObject(delete);
        }
    }

    // 下载分类数据
    public void downloadCategoryFile(String localPath, String objectKey, TransferCallback callback) {
        LogUtils.e("FileDownload", "startDownload:", objectKey, localPath);
        // Category files come from their own bucket through the secondary client, so no user id is
        // needed.
        if (secondaryClient == null || System.currentTimeMillis() - secondaryClientTime > 3600000L * 12) {
            ensureSecondaryClient(new ClientInitCallback() {
                @Override
                public void onReady() {
                    secondaryClientTime = System.currentTimeMillis();
                    GetObjectRequest get = new GetObjectRequest("yimu-category", objectKey);
                    downloadObject(secondaryClient, localPath, get, callback);
                }

                @Override
                public void onError() {
                }
            });
        } else {
            GetObjectRequest get = new GetObjectRequest("yimu-category", objectKey);
            downloadObject(secondaryClient, localPath, get, callback);
        }
    }

    // 通过主客户端下载账单存储桶中的文件
    public void downloadBillFile(String localPath, String objectKey, TransferCallback callback) {
        // This reads the bill bucket with the per-user primary credentials, and shares the primary
        // client's 12-hour timer.
        if (primaryClient == null || System.currentTimeMillis() - primaryClientTime > 3600000L * 12) {
            ensurePrimaryClient(new ClientInitCallback() {
                @Override
                public void onReady() {
                    primaryClientTime = System.currentTimeMillis();
                    GetObjectRequest get = new GetObjectRequest("yimubill", objectKey);
                    downloadObject(primaryClient, localPath, get, callback);
                }

                @Override
                public void onError() {
                }
            });
        } else {
            GetObjectRequest get = new GetObjectRequest("yimubill", objectKey);
            downloadObject(primaryClient, localPath, get, callback);
        }
    }

    // 下载数据
    public void downloadFromSecondary(String localPath, String objectKey, TransferCallback callback) {
        LogUtils.e("FileDownload", "startDownload:", objectKey, localPath);
        // This reads the same bill bucket as downloadBillFile, but through the secondary client
        // and its no-verify credentials.
        if (secondaryClient == null || System.currentTimeMillis() - secondaryClientTime > 3600000L * 12) {
            ensureSecondaryClient(new ClientInitCallback() {
                @Override
                public void onReady() {
                    secondaryClientTime = System.currentTimeMillis();
                    GetObjectRequest get = new GetObjectRequest("yimubill", objectKey);
                    downloadObject(secondaryClient, localPath, get, callback);
                }

                @Override
                public void onError() {
                }
            });
        } else {
            GetObjectRequest get = new GetObjectRequest("yimubill", objectKey);
            downloadObject(secondaryClient, localPath, get, callback);
        }
    }

    private void downloadObject(OSS client, String localPath, GetObjectRequest request, TransferCallback callback) {
        if (client == null) {
            callback.onFailed();
            return;
        }
        // The progress listener is attached before the request is sent, so every chunk reported by
        // the SDK becomes a percentage update.
        request.setProgressListener((getRequest, currentSize, totalSize) -> onDownloadProgress(callback, getRequest, currentSize, totalSize));
        client.asyncGetObject(request, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult getResult) {
                LogUtils.e("FileDownload", "onSuccess:", localPath);
                // The whole object is buffered in memory, sized by its reported content length,
                // before anything is written to disk.
                long length = getResult.getContentLength();
                byte[] buffer = new byte[(int)length];
                int readCount = 0;
                // read may return fewer bytes than requested, so the loop repeats until the buffer
                // is full. For a length of 1000, reads of 600 and then 400 end the loop with
                // readCount at 1000.
                while (readCount < length) {
                    try {
                        int read = getResult.getObjectContent().read(buffer, readCount, (int)length - readCount);
                        // A -1 before the buffer is full means the stream ended early. The stream
                        // is closed and the caller is told of the failure.
                        if (read == -1) {
                            CloseUtils.closeIOQuietly(getResult.getObjectContent());
                            AppExecutors.postToMain(callback::onFailed);
                            return;
                        }
                        readCount += read;
                    } catch (Exception e) {
                        CloseUtils.closeIOQuietly(getResult.getObjectContent());
                        AppExecutors.postToMain(callback::onFailed);
                        return;
                    }
                }
                CloseUtils.closeIOQuietly(getResult.getObjectContent());

                File file = new File(localPath);
                // FileUtils.createOrExistsFile creates any missing parent directories and the file
                // itself. When it returns false, nothing is written and the caller gets onFailed.
                if (FileUtils.createOrExistsFile(file)) {
                    try {
                        FileOutputStream fout = new FileOutputStream(localPath);
                        try {
                            fout.write(buffer);
                        } finally {
                            // Closing in finally releases the file handle even when the write
                            // throws. The catch below then reports the failure.
                            fout.close();
                        }
                        // Success is posted to main 500 ms after the file is written. The callback
                        // receives the local path, not the object key.
                        AppExecutors.postToMainDelayed(() -> notifyDownloaded(callback, localPath), 500);
                        LogUtils.e("FileDownload", "deownloadSuccess: " + localPath);
                    } catch (Exception e) {
                        AppExecutors.postToMain(callback::onFailed);
                    }
                } else {
                    AppExecutors.postToMain(callback::onFailed);
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                LogUtils.e("FileDownload", "onFailure:", clientException != null ? clientException.getMessage() : null);
                AppExecutors.postToMain(callback::onFailed);
            }

            private static void notifyDownloaded(TransferCallback callback, String localPath) {
                callback.onDownloaded(localPath);
            }
        });
    }

    private static void onDownloadProgress(TransferCallback callback, GetObjectRequest request, long currentSize, long totalSize) {
        LogUtils.e("FileDownload", currentSize, totalSize);
        // currentSize * 100 is computed in long before dividing, so large files don't overflow.
        // For example, 512 of 2048 bytes gives 512 * 100 / 2048 = 25.
        callback.onProgress((int) (currentSize * 100 / totalSize));
    }

    /**
     * This uses the same percentage formula as onDownloadProgress, but logs through
     * android.util.Log instead of LogUtils.
     */
    private static void onUploadProgress(TransferCallback callback, PutObjectRequest request, long currentSize, long totalSize) {
        Log.d("FileUploadManager", "currentSize: " + currentSize + " totalSize: " + totalSize );
        callback.onProgress((int) (currentSize * 100 / totalSize));
    }

    /**
     * This does not build aiClient itself. It returns null until an AI upload, delete or
     * ensureAiClient call has created the client, and also when signing throws a ClientException.
     */
    public String presignAiUrl(String objectKey) {
        try {
            if (aiClient != null) {
                // 生成授权有效期为1小时的URL。
                GeneratePresignedUrlRequest request = new GeneratePresignedUrlRequest("yimu-ai",
                        objectKey, 3600);
                return aiClient.presignConstrainedObjectURL(request);
            }
        } catch (ClientException e) {
        }
        return null;
    }

    /**
     * staticClient exists only after initStaticClient has run for a VIP user. Otherwise, or when
     * signing fails, the result is null.
     */
    public String presignStaticUrl(String objectKey) {
        try {
            if (staticClient != null) {
                // 生成授权有效期为12小时的URL。
                GeneratePresignedUrlRequest request = new GeneratePresignedUrlRequest("yimubill",
                        objectKey, 3600 * 12);
                return staticClient.presignConstrainedObjectURL(request);
            }
        } catch (ClientException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The instance is created lazily on first call and returned thereafter, so every caller shares
     * the same clients and timestamps.
     */
    public static OssStorageManager getInstance() {
        if (instance == null) {
            instance = new OssStorageManager();
        }
        return instance;
    }

    /**
     * The returned record has no bill, lend or transfer id and has not been saved, which makes it
     * suitable for bindFileToLend or bindFileToTransfer, both of which insert only when the file
     * id is 0.
     */
    public BillFile createBillFileFromPath(String localPath) {
        File file = new File(localPath);
        BillFile billFile = new BillFile();
        billFile.setFileName(file.getName());
        billFile.setFileSize(file.length());
        billFile.setLocalPath(localPath);
        return billFile;
    }
}
