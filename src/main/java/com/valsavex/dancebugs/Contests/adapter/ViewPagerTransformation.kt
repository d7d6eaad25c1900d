/*
 * Turns ViewPager2 scrolling into a card flip. Each page is shifted back to the pager's center and
 * turned around its vertical axis, and only a page within half a page of center is shown.
 */
package com.valsavex.dancebugs.Contests.adapter

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs

class ViewPagerTransformation : ViewPager2.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        view.translationX = -position * view.width
        view.cameraDistance = 12000F

        if (position < 0.5 && position > -0.5) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.INVISIBLE
        }

        when {
            position < -1 -> view.alpha = 0f
            position <= 0 -> {
                view.alpha = 1f
                // For example, position -0.25 gives 180 * 1.75 = 315 degrees, and 0 gives 360,
                // which looks the same as unrotated.
                view.rotationY = 180 * (1 - abs(position) + 1 )

            }
            position <= 1 -> {
                view.alpha = 1f
                view.rotationY = -180 * (1 - abs(position) + 1 )
            }
            else -> view.alpha = 0f
        }
    }
}

private const val MIN_SCALE = 0.85f
private const val MIN_ALPHA = 0.5f
