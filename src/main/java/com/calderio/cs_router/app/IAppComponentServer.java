/*
 * Single-method contract that returns a register id string, reached through the router.
 */
package com.calderio.cs_router.app;

public interface IAppComponentServer {
    String getRegisterId();
}
