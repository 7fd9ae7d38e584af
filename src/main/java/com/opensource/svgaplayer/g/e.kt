/*
 * Works out where and at what scale an image of a given size is drawn inside a container for each
 * ImageView.ScaleType. The five-argument a() resets the stored results, then sets two offsets, two
 * scale factors and a flag recording whether the width scale was used. The getters only read those
 * results, so they are meaningful only after a successful call.
 */
package com.opensource.svgaplayer.g

import android.widget.ImageView

class e {
    // 计算结果变量
    // 水平偏移量
    private var a = 0f
    // 垂直偏移量
    private var b = 0f
    // 横向缩放比例
    private var c = 1f
    // 纵向缩放比例
    private var d_3 = 1f
    // 是否以宽度为基准缩放
    private var e = false

    // 重置所有计算结果
    private fun f() {
        a = 0f
        b = 0f
        c = 1f
        d_3 = 1f
        e = false
    }

    /**
     * Getters don't follow the field letters: a() returns flag e, b() and c() return the
     * horizontal and vertical scales, and d() and e() return the horizontal and vertical offsets.
     */
    fun a(): Boolean {
        return e
    }

    fun b(): Float {
        return c
    }

    fun c(): Float {
        return d_3
    }

    fun d(): Float {
        return a
    }

    fun e(): Float {
        return b
    }

    // 主计算方法
    fun a(
            containerWidth: Float,    // 容器宽度
            containerHeight: Float,   // 容器高度
            imageWidth: Float,        // 图片宽度
            imageHeight: Float,       // 图片高度
            scaleType: ImageView.ScaleType      // ImageView 的缩放类型
    ) {
        // 参数校验
        if (containerWidth == 0f ||
            containerHeight == 0f ||
            imageWidth == 0f ||
            imageHeight == 0f) {
            // Any exactly zero size returns before the reset, so the getters keep the previous
            // call's results.
            return
        }

        // 重置状态
        f()

        // 计算辅助变量
        val deltaX = (containerWidth - imageWidth) / 2    // 水平居中偏移量
        val deltaY = (containerHeight - imageHeight) / 2  // 垂直居中偏移量

        val imageRatio = imageWidth / imageHeight        // 图片宽高比
        val containerRatio = containerWidth / containerHeight  // 容器宽高比

        val heightScale = containerHeight / imageHeight    // 高度缩放比例
        val widthScale = containerWidth / imageWidth      // 宽度缩放比例

        // 根据不同缩放类型进行计算
        when (scaleType) {
            // 居中显示，不缩放
            ImageView.ScaleType.CENTER -> {
                // Container 200x100 with image 100x100 gives offsets 50 and 0, with both scales
                // left at 1.
                a = deltaX
                b = deltaY
            }

            // 填充整个容器，可能裁剪图片
            ImageView.ScaleType.CENTER_CROP -> {
                // Crop scales by the larger factor so the image covers the container. For
                // container 200x100 and image 100x100, the ratios 1 and 2 pick the width branch:
                // scale 2 and vertical offset (100 - 200) / 2 = -50, cutting 50 pixels at top and
                // bottom.
                if (imageRatio > containerRatio) {
                    // 图片太宽，以高度为基准缩放
                    e = false
                    d_3 = heightScale
                    c = heightScale
                    a = (containerWidth - imageWidth * c) / 2
                } else {
                    // 图片太高，以宽度为基准缩放
                    e = true
                    d_3 = widthScale
                    c = widthScale
                    b = (containerHeight - imageHeight * d_3) / 2
                }
            }
            
            // 如果图片小于容器直接居中，否则包含整个图片
            ImageView.ScaleType.CENTER_INSIDE -> {
                // Only an image strictly smaller on both sides stays unscaled; matching the
                // container on either side already goes to the fitting branch.
                if (imageWidth < containerWidth && imageHeight < containerHeight) {
                    // 图片小于容器，直接居中
                    a = deltaX
                    b = deltaY
                } else {
                    // 图片大于容器，进行缩放适应
                    if (imageRatio > containerRatio) {
                        // 以宽度为基准缩放
                        e = true
                        d_3 = widthScale
                        c = widthScale
                        b = (containerHeight - imageHeight * d_3) / 2
                    } else {
                        // 以高度为基准缩放
                        e = false
                        d_3 = heightScale
                        c = heightScale
                        a = (containerWidth - imageWidth * c) / 2
                    }
                }
            }

            // 缩放图片以适应容器，保持宽高比
            ImageView.ScaleType.FIT_CENTER -> {
                // The crop example's inputs pick the height branch here: scale 1 and horizontal
                // offset (200 - 100) / 2 = 50, so the whole image fits.
                if (imageRatio > containerRatio) {
                    // 以宽度为基准缩放
                    e = true
                    d_3 = widthScale
                    c = widthScale
                    b = (containerHeight - imageHeight * d_3) / 2
                } else {
                    // 以高度为基准缩放
                    e = false
                    d_3 = heightScale
                    c = heightScale
                    a = (containerWidth - imageWidth * c) / 2
                }
            }

            // 缩放图片以适应容器，保持宽高比，并与容器一端对齐
            ImageView.ScaleType.FIT_START -> {
                // Both offsets stay 0 from the reset, so the scaled image sits at the container's
                // top-left corner.
                if (imageRatio > containerRatio) {
                    // 以宽度为基准缩放，顶部对齐
                    e = true
                    c = widthScale
                    d_3 = widthScale
                } else {
                    // 以高度为基准缩放，左对齐
                    e = false
                    c = heightScale
                    d_3 = heightScale
                }
            }

            // 缩放图片以适应容器，保持宽高比，并与容器另一端对齐
            ImageView.ScaleType.FIT_END -> {
                if (imageRatio > containerRatio) {
                    // 以宽度为基准缩放，底部对齐
                    e = true
                    c = widthScale
                    d_3 = widthScale
                    // The full leftover height, not half of it, pushes the image to the bottom
                    // edge.
                    b = containerHeight - imageHeight * d_3
                } else {
                    // 以高度为基准缩放，右对齐
                    e = false
                    c = heightScale
                    d_3 = heightScale
                    // A 200x100 container and 100x100 image give scale 1 and offset 200 - 100 =
                    // 100, placing the image at the right edge.
                    a = containerWidth - imageWidth * c
                }
            }
            // 直接拉伸图片以填充整个容器
            ImageView.ScaleType.FIT_XY -> {
                Math.max(widthScale, heightScale)
                // Each axis gets its own scale, so the aspect ratio is not kept; the flag only
                // records which factor is larger. 200x100 over 100x100 gives 2 and 1 with the flag
                // true.
                e = widthScale > heightScale
                c = widthScale
                d_3 = heightScale
            }

            // 默认情况：使用宽度缩放
            else -> {
                // Among the platform's scale types only MATRIX reaches here; it gets a uniform
                // width scale with zero offsets.
                e = true
                c = widthScale
                d_3 = widthScale
            }
        }
    }
}
