/*
 * Pair of callbacks for PostEngine requests: PostEngine.deliver calls onSuccess on the main thread
 * when the result code is "0", and onFailed otherwise.
 */
package com.calvera.baselibrary.engine.net;

import com.calvera.baselibrary.engine.net.model.JSONResultO;

/**
 * 请求结果回调，在主线程调用
 */
public abstract class NetResponseListener {

    public abstract void onSuccess(JSONResultO jsonResultO);

    public abstract void onFailed(JSONResultO jsonResultO);
}
