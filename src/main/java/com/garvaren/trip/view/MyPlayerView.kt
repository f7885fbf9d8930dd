package com.garvaren.trip.view

import android.content.Context
import android.util.AttributeSet

import com.google.android.exoplayer2.ui.PlayerView

/**
 * 作用：轮播图里的视频播放视图。
 */
class MyPlayerView(context: Context, attrs: AttributeSet? = null) : PlayerView(context, attrs)
