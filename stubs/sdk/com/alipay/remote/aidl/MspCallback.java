// Stand-in for the Alipay app's remote callback interface (com.alipay.remote.aidl.MspCallback), which
// no package registry serves. Nothing here calls back, so it declares no calls.
package com.alipay.remote.aidl;

public interface MspCallback {
}
