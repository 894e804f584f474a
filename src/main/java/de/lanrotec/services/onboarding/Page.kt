/*
 * Four Int values describing one onboarding page: animation file, title, subtitle and text.
 */
package de.lanrotec.services.onboarding

data class Page(
    val lottieFile: Int,
    val title: Int,
    val subTitle: Int,
    val text: Int
)
