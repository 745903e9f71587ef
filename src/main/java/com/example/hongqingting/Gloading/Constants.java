/*
 * Declares a single shared string constant whose value is its own name in lowercase.
 */
package com.example.hongqingting.Gloading;

public interface Constants {
    String HIDE_LOADING_STATUS_MSG = "hide_loading_status_msg";
}
