package com.dorromex.tanka.util.ossoperator

import android.content.Context
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest

/**
 * Uploads local files to the media bucket (public URLs http://media-bucket.oss.example/<key>).
 */
class OSSOperUtils private constructor(context: Context) {

    @Suppress("DEPRECATION")
    private val oss = OSSClient(context.applicationContext, ENDPOINT, OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET))

    /**
     * Uploads localPaths[i] under objectKeys[i] one after another on a worker thread: onSuccess once
     * all are stored, onFailure at the first failure.
     */
    fun putObjects(objectKeys: List<String>, localPaths: List<String>, callBack: OssCallBack) {
        Thread {
            val ok = try {
                for (i in objectKeys.indices) {
                    oss.putObject(PutObjectRequest(BUCKET, objectKeys[i], localPaths[i]))
                }
                true
            } catch (e: Exception) {
                false
            }
            if (ok) callBack.onSuccess() else callBack.onFailure()
        }.start()
    }

    companion object {
        private const val ENDPOINT = "http://media-bucket.oss.example"
        private const val BUCKET = "media-bucket"
        private const val ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID"
        private const val ACCESS_KEY_SECRET = "YOUR_ACCESS_KEY_SECRET"

        fun newInstance(context: Context) = OSSOperUtils(context)
    }
}
