/* Stand-in for Tencent YSDK (stubs/): a wake-up notice. */
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
