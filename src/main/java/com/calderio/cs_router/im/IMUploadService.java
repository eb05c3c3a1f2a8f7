/*
 * Upload contract that takes a file path and a file name and reports through an IMUploadCallback.
 */
package com.calderio.cs_router.im;

import com.calderio.cs_router.im.callback.IMUploadCallback;

public interface IMUploadService {

    void imUpload(String filePath,String fileName,IMUploadCallback callback);
}
