/*
 * Maps an accent color name to a color, either resolved to an int or as a resource id.
 */
package de.obsavel.tests.utils

import android.content.Context
import androidx.core.content.ContextCompat
import de.obsavel.tests.R

/**
 * Zentraler Helferlein für Theme/Accent-Color-Zugriff.
 */
object ThemeUtils {

    /**
     * Null and any name other than green, orange, purple or cyan fall back to app_blue;
     * getAccentColorRes repeats this mapping, so a new name has to be added to both.
     */
    fun getAccentColor(context: Context, colorName: String?): Int {
        return when (colorName) {
            "green"  -> ContextCompat.getColor(context, R.color.app_green)
            "orange" -> ContextCompat.getColor(context, R.color.app_orange)
            "purple" -> ContextCompat.getColor(context, R.color.app_purple)
            "cyan"   -> ContextCompat.getColor(context, R.color.app_cyan)
            else     -> ContextCompat.getColor(context, R.color.app_blue)
        }
    }

    fun getAccentColorRes(colorName: String?): Int {
        return when (colorName) {
            "green"  -> R.color.app_green
            "orange" -> R.color.app_orange
            "purple" -> R.color.app_purple
            "cyan"   -> R.color.app_cyan
            else     -> R.color.app_blue
        }
    }
}
