package platform

import at.apa.statistictracker.data.model.Platform

/**
 * The platform this build runs on.
 */
fun currentPlatform(): Platform = Platform.ANDROID
