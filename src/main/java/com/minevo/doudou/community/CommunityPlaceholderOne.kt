/*
 * Declares an empty class with no members, constructor parameters or behavior.
 */
package com.minevo.doudou.community

class CommunityPlaceholderOne
