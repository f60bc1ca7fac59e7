// Stand-in for the Weibo share SDK's content base (com.sina.weibo.sdk.api.BaseMediaObject), which no
// package registry serves.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
