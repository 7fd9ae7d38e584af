/*
 * Concrete activity model with no members of its own. It only joins BaseModel to the
 * IActivityModel type.
 */
package com.minevo.xchat_android_core.activity.model;

import com.minevo.xchat_android_core.base.BaseModel;

public class ActivityModel extends BaseModel implements IActivityModel {
}
