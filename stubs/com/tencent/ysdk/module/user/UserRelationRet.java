/* Stand-in for Tencent YSDK (stubs/): a relation notice. */
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
