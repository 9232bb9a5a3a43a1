/*
 * An image URL and deep link read from the carousel JSON, before any download.
 */
package com.pritevan.feature.notification.carousel

data class CarouselItemDownload(val imageURL: String?, val deepLink: String?)
