// Stand-in for rollviewpager's HintView (com.jude.rollviewpager), under the short name the app
// uses: the page indicator a c_2 (roll pager view) shows; a(count, gravity) builds it for count
// pages (gravity 0 left, 1 centre, 2 right), setCurrent marks the shown page.
package com.jude.rollviewpager;

public interface a_2 {
    void a(int count, int gravity);

    void setCurrent(int current);
}
