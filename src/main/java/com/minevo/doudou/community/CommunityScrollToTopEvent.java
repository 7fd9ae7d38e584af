package com.minevo.doudou.community;

/**
 * Posted on the event bus when the community tab is tapped twice: the visible community list
 * scrolls back to its top.
 */
public class CommunityScrollToTopEvent {
}
