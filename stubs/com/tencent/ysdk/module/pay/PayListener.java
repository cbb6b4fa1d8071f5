/* Stand-in for Tencent YSDK (stubs/): told the result of a recharge. */
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
