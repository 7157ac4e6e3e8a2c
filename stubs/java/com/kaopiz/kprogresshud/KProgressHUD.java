package com.kaopiz.kprogresshud;

/**
 * Stand-in for the KProgressHUD progress dialog library: the app only declares a field of this type.
 */
public class KProgressHUD {
}
