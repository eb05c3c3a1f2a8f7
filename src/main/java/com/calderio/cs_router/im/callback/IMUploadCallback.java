/*
 * Upload outcome callback; success returns no result and failure no reason.
 */
package com.calderio.cs_router.im.callback;

/**
 * Result of an IM upload.
 */
public interface IMUploadCallback {

    void uploadSuccess();

    void uploadFailed();
}
