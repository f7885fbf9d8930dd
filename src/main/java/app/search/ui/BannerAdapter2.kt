/*
 * Shows a banner whose slides are either a circular image or a video player, chosen by each item's
 * viewType. The adapter owns a single ExoPlayer. Binding any video slide releases the previous
 * player and creates a new one, so at most one slide holds a live player at a time. Tapping an
 * image opens a full-screen preview of only the image slides, with the tapped position mapped onto
 * that list. The host should call pausePlayer or releasePlayer to stop playback.
 */
package app.search.ui

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.format.loadCircle
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.garvaren.trip.R
import com.garvaren.trip.R.id as IdResources
import com.garvaren.trip.product.bean.ProductBannerBean
import com.garvaren.trip.view.MyPlayerView

/**
 * banner
 */

class BannerAdapter2(private val colors: List<ProductBannerBean>, private val context: Context) :
    RecyclerView.Adapter<BannerAdapter2.BannerViewHolder>() {
    /**
     * Scratch list that onImageClick rebuilds on every tap, so it never keeps stale URLs.
     */
    private val imageUrls: java.util.ArrayList<String> = ArrayList()
    /**
     * Stays uninitialised until the first video slide is bound.
     */
    private lateinit var player: SimpleExoPlayer

    inner class BannerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(IdResources.pop_item_tv)
        val playerView: MyPlayerView = itemView.findViewById(IdResources.video_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.vp_item_image, parent, false)
        return BannerViewHolder(itemView)
    }

    /**
     * viewType 1 means an image slide; any other value is treated as video, and for video the
     * imageUrl field holds the media address.
     */
    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val viewType = colors[position].viewType
        if (viewType == 1) {
            holder.imageView.visibility = View.VISIBLE
            holder.playerView.visibility = View.GONE
            colors[position].imageUrl?.let {
                holder.imageView.loadCircle(it)
            }
        } else {
            // 视频
            if (::player.isInitialized) {
                // The old instance is released before it is replaced, so its decoder and network
                // resources are not left open.
                player.release()
            }
            player = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector(),
                DefaultLoadControl()
            )

            holder.imageView.visibility = View.GONE
            holder.playerView.visibility = View.VISIBLE
            holder.playerView.player = player
            // The player prepares without starting, so the video stays still until the user
            // presses play.
            player.playWhenReady = false
            val uri = Uri.parse(colors[position].imageUrl)
            val mediasource = buildMediaSource(uri)
            // The two flags keep the position and reset the player state for the new source.
            player.prepare(mediasource, false, true)
        }


        // Only the image view gets a click listener, so taps on a video slide open no preview.
        holder.imageView.setOnClickListener{
            onImageClick( position, it)
        }


    }

    /**
     * The preview receives only image URLs with a non-null address. The adapter position must
     * therefore be turned into an index within that smaller list.
     */
    private fun onImageClick(position : Int, view: View) {
        imageUrls.clear();
        for (i in colors) {
            if (i.viewType == 1 && i.imageUrl != null) {
                imageUrls.add(i.imageUrl!!);
            }
        }

        // without a leading image the first slide is a video, so shift the index
        if (colors[0].viewType != 1) {
            // Example: for slides [video, image, image], tapping position 2 opens index 1, the
            // second image. The shift assumes at most one leading video.
            openImageViewer(imageUrls, position - 1)
        } else {
            openImageViewer(imageUrls, position)
        }
    }

    /**
     * Streams the URI progressively over HTTP with a fixed user-agent string, then wraps it in a
     * concatenating source that holds one child.
     */
    fun buildMediaSource(uri: Uri): MediaSource {
        val http = DefaultHttpDataSourceFactory("user-agent")
        val mediaSource = ProgressiveMediaSource.Factory(http).createMediaSource(uri)
        return ConcatenatingMediaSource(mediaSource)
    }

    override fun getItemCount(): Int {
        return colors.size
    }


    /**
     * 暂停
     */
    public fun pausePlayer() {
        // Requires that a video slide has already been bound, because the lateinit player has no
        // value until then.
        player.setPlayWhenReady(false)
    }

    /**
     * 释放播放器
     */
    public fun releasePlayer() {
        // The player is only released here, not cleared, so the next bound video slide replaces it
        // with a new instance.
        player.release()
    }

    /**
     * Sets up the shared preview builder with the download button hidden, drag-to-close enabled in
     * both directions and the given start index.
     */
    fun openImageViewer(imageUrls: java.util.ArrayList<String>, position: Int) {
        app.preview.ImagePreviewBuilder
            .getInstance()
            .setShowDownButton(false)
            .setEnableDragClose(true)
            .setEnableUpDragClose(true)
            .setIndex(position)
            .setContext(context)
            .setImageList(imageUrls)
            .start()
    }
}
