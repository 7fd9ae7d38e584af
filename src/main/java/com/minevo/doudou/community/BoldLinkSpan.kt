/*
 * Draws a clickable text span in a dark color, with fake bold and no underline, and runs the given
 * callback when the span is tapped.
 */
package com.minevo.doudou.community

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class BoldLinkSpan(private val onClick: () -> Unit) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.parseColor("#42425B")
        ds.isFakeBoldText = true
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        onClick.invoke()
    }
}
