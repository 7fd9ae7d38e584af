/*
 * Wraps a replaceable DynamicInfo reference in a holder object.
 */
package com.minevo.doudou.community

import com.minevo.xchat_android_core.community.DynamicInfo

class DynamicInfoHolder(var dynamicInfo: DynamicInfo)
