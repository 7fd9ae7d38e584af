package com.minevo.doudou.community;

/**
 * Posted on the Rx bus when the community's dynamics changed (e.g. one was just released): the
 * lists showing them reload.
 */
public class DynamicRefreshEvent {
}
