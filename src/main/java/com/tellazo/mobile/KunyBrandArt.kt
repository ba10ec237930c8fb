/*
 * Paints a full-screen ink-style scene and places caller content over it, plus a small red disc
 * mark. In the splash, the Canvas paints back to front: a paper-coloured background, a red sun, a
 * dark mountain with a paper-coloured snow cap, a red torii gate, then three translucent dots.
 * Every position is a fraction of the canvas width or height, so the scene scales to any size.
 * Because content() runs after the Canvas inside the same Box, the caller's content is drawn on
 * top.
 */
package com.tellazo.mobile

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * WashiPaper is both the background and the snow cap, so the cap reads as bare paper showing
 * through the ink.
 */
private val WashiPaper = Color(0xFFF1E4C8)
private val SumiInk = Color(0xFF1A1310)
private val KunyRed = Color(0xFFB1352B)

@Composable
fun KunySplashArt(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // With no offset or size given, the rectangle covers the whole canvas; every later
            // shape paints over it.
            drawRect(color = WashiPaper)

            // Basing the radius on minDimension keeps the sun round at any aspect ratio; at
            // 1080x1920 the radius is 237.6 and the centre is (842.4, 307.2).
            val sunRadius = size.minDimension * 0.22f
            drawCircle(
                color = KunyRed,
                radius = sunRadius,
                center = Offset(size.width * 0.78f, size.height * 0.16f)
            )

            // Y grows downward, so the peak sits above the base; at a height of 1920 the base is
            // at 1190.4 and the peak at 652.8.
            val mountainBase = size.height * 0.62f
            val peakY = size.height * 0.34f
            val peakX = size.width * 0.42f
            // The outline runs from the left edge over the ridge to the right edge, then down to
            // the bottom corners, so everything below the ridge is filled.
            val mountain = Path().apply {
                moveTo(0f, mountainBase)
                lineTo(peakX - size.width * 0.18f, mountainBase - size.height * 0.05f)
                lineTo(peakX, peakY)
                lineTo(peakX + size.width * 0.22f, mountainBase - size.height * 0.04f)
                lineTo(size.width, mountainBase)
                lineTo(size.width, size.height)
                lineTo(0f, size.height)
                close()
            }
            drawPath(path = mountain, color = SumiInk)

            // Drawn after the mountain so it overlays the summit; both flanks start 3% of height
            // below the peak and close 4.5% below it.
            val snow = Path().apply {
                moveTo(peakX - size.width * 0.04f, peakY + size.height * 0.03f)
                lineTo(peakX, peakY)
                lineTo(peakX + size.width * 0.05f, peakY + size.height * 0.03f)
                lineTo(peakX + size.width * 0.02f, peakY + size.height * 0.045f)
                lineTo(peakX - size.width * 0.02f, peakY + size.height * 0.045f)
                close()
            }
            drawPath(path = snow, color = WashiPaper)

            // Torii gate: two legs, then the top beam and the lower crossbeam
            val toriiX = size.width * 0.5f
            val toriiTop = size.height * 0.74f
            val toriiBottom = size.height * 0.94f
            // The legs are inset by plank, so their outer edges sit exactly at toriiX minus beam
            // and toriiX plus beam.
            val beam = size.width * 0.09f
            val plank = size.width * 0.018f

            drawRect(
                color = KunyRed,
                topLeft = Offset(toriiX - beam, toriiTop),
                size = Size(plank, toriiBottom - toriiTop)
            )
            drawRect(
                color = KunyRed,
                topLeft = Offset(toriiX + beam - plank, toriiTop),
                size = Size(plank, toriiBottom - toriiTop)
            )
            // The top beam is 2.8 beams wide and centred, so it overhangs each leg by 0.4 beam; at
            // a width of 1080 that is 272.16 wide, starting at 403.92.
            drawRect(
                color = KunyRed,
                topLeft = Offset(toriiX - beam * 1.4f, toriiTop),
                size = Size(beam * 2.8f, size.height * 0.018f)
            )
            drawRect(
                color = KunyRed,
                topLeft = Offset(toriiX - beam * 1.2f, toriiTop + size.height * 0.035f),
                size = Size(beam * 2.4f, size.height * 0.012f)
            )

            listOf(
                Offset(size.width * 0.08f, size.height * 0.10f),
                Offset(size.width * 0.14f, size.height * 0.18f),
                Offset(size.width * 0.05f, size.height * 0.22f)
            ).forEach { center ->
                drawCircle(
                    color = KunyRed.copy(alpha = 0.75f),
                    radius = size.minDimension * 0.012f,
                    center = center
                )
            }
        }
        content()
    }
}

@Composable
fun KunySunMark(modifier: Modifier = Modifier) {
    Canvas(modifier = modifier.size(18.dp)) {
        drawCircle(
            color = KunyRed,
            radius = size.minDimension / 2f
        )
        // The stroke is 8% of the diameter and is centred on the circle's edge, so half of its
        // width lies outside the filled disc.
        drawCircle(
            color = KunyRed,
            radius = size.minDimension / 2f,
            style = Stroke(width = size.minDimension * 0.08f)
        )
    }
}
