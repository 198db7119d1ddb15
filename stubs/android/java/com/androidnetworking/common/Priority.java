package com.androidnetworking.common;

/**
 * Stand-in for the networking library's request priority; OkHttp runs requests in call order.
 */
public enum Priority {
    MEDIUM,
    HIGH
}
