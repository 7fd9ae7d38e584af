/*
 * Lets an indicator size itself to a title's content instead of the whole title view.
 */
package com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * A title that can tell the bounds of its content (its text), so an indicator can match them.
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
