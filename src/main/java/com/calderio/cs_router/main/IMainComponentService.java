/*
 * Lets other modules open main-module screens without referencing its activities; only the staff
 * detail call passes an argument, a staff id.
 */
package com.calderio.cs_router.main;

/**
 * Screens of the main module opened from other modules.
 */
public interface IMainComponentService {

    void startLoginActivity();

    /**
     * Opens the home screen for the app's country.
     */
    void startMainActivity();

    void startStaffDetailActivity(String staffId);

    void startStaffListActivity();

    void startEmployeeListActivity();
}
