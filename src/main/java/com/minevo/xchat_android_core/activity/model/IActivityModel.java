/*
 * Marker type for the activity model that adds no methods to IModel.
 */
package com.minevo.xchat_android_core.activity.model;

import com.minevo.xchat_android_core.base.IModel;

public interface IActivityModel extends IModel {
}
