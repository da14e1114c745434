package com.igexin.sdk;

/**
 * Stand-in for Getui's push SDK (not served here): the app's debug logger, which receives the SDK's log lines.
 */
public interface IUserLoggerInterface {

    void log(String log);
}
