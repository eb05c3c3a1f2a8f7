/*
 * Forwards the file path, message type and callback unchanged to UploadBusiness.upload, adding no
 * checks or state.
 */
package com.calderio.imcomponent.router;

import com.calderio.cs_router.im.IMUploadService;
import com.calderio.cs_router.im.callback.IMUploadCallback;
import com.calderio.imcomponent.business.UploadBusiness;

import io.github.prototypez.appjoint.core.ServiceProvider;

@ServiceProvider
public class IMUploadServiceImpl implements IMUploadService {
    @Override
    public void imUpload(String filePath, String msgType, IMUploadCallback callback) {
        UploadBusiness.upload(filePath,msgType,callback);
    }
}
