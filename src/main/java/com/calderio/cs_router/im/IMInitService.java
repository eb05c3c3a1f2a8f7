/*
 * One-call contract that initializes the chat module with the Application instance.
 */
package com.calderio.cs_router.im;

import android.app.Application;

public interface IMInitService {

    void IMInit(Application application);
}
