/*
 * Shows a single video from a URL passed in an Intent extra, using ExoPlayer. createIntent stores
 * the URL under "url", and initView reads it back under the same key. initView then creates the
 * player, attaches it to the PlayerView and prepares an HTTP progressive source so playback starts
 * on its own. The close icon finishes the activity, and onDestroy stops and releases the player
 * that initView created.
 */
package com.garvaren.trip.leader

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import app.base.ChatBaseActivity
import app.core.ViewClicks
import app.resource.ViewIds
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.garvaren.trip.R

class PlayVideoActivity : ChatBaseActivity() {
	companion object {
		/**
		 * The extra key "url" must match the key initView reads.
		 */
		fun createIntent(context: Context, url: String): Intent {
			val intent = Intent(context, PlayVideoActivity::class.java)
			intent.putExtra("url", url)
			return intent
		}
	}

	private lateinit var player: SimpleExoPlayer
	private var videoUrl: String? = null
	override fun initData() {
	}

	override fun initView() {
		videoUrl = intent.getStringExtra("url")
		player = ExoPlayerFactory.newSimpleInstance(
			this, DefaultTrackSelector(),
			DefaultLoadControl()
		)
		val playerView = findViewById<PlayerView>(ViewIds.video_view)
		playerView.player = player
		// Playback starts by itself once prepare has buffered enough.
		player.playWhenReady = true
		val uri = Uri.parse(videoUrl)
		val mediaSource = buildMediaSource(uri)
		// keep the position, reset the state
		player.prepare(mediaSource, false, true)


	}

	override fun getLayoutId() = R.layout.activity_play_video

	override fun setListener() {
		ViewClicks.of(findViewById<ImageView>(ViewIds.iv_close)).onClick {
			finish()
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// Once released, the player cannot be reused, so it is only released here, at the end of
		// the activity's life.
		player.stop()
		player.release()
	}

	/**
	 * The source fetches the URI over HTTP with the fixed user-agent "user-agent".
	 * ProgressiveMediaSource reads a single-file container, not an adaptive stream, and the
	 * ConcatenatingMediaSource wraps just this one item.
	 */
	private fun buildMediaSource(uri: Uri): MediaSource {
		val userAgent = "user-agent"
		val dataSourceFactory: DataSource.Factory = DefaultHttpDataSourceFactory(userAgent)
		val progressiveMediaSource : MediaSource =ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
		return ConcatenatingMediaSource(progressiveMediaSource)
	}
}
