/* Stand-in for the WeChat SDK's answer from the WeChat app (the SDK is not served). */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    /**
     * In the WeChat SDK this class is abstract and reports its type through getType(); here the
     * type is a plain field.
     */
    public int type;
    public int errCode;
}
