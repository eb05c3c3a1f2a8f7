// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk.ext.group;

import java.io.Serializable;

/** A join request or invitation; the project only names the type, and the stand-in has no such requests. */
public class TIMGroupPendencyItem implements Serializable {
}
