/*
 * Plays queued SVGA gift animations one at a time in a full-size overlay, with a caption under
 * each. showSVGAAnimation adds a request to a thread-safe queue and starts playback only when
 * nothing is running. onPlaySVGAAnim takes the next item, decodes it from its URL, then shows the
 * overlay and starts the animation. When playback ends, the image view's callback clears the
 * caption, hides the overlay and pulls the next item. This continues until the queue is empty,
 * which returns the state to FREE.
 */
package com.ellevan.android.module.gift

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ellevan.android.R
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL
import java.util.concurrent.ConcurrentLinkedQueue

class SVGAGiftPlayLayout : FrameLayout {
    /**
     * The shared parser is initialised with this view's context on first use.
     */
    private val mSVGAParser : SVGAParser by lazy {
        SVGAParser.shareParser().apply {
            init(context)
        }
    }
    /**
     * Set to ANIMING before decoding starts, so that later requests are only enqueued. It goes
     * back to FREE only once the queue is drained.
     */
    private var mState = AnimState.FREE
    private val mAnimationQueue = ConcurrentLinkedQueue<AnimItem>()
    private lateinit var mGiftSVGAImageView : SVGAImageView
    private lateinit var mDescriptionTv : TextView

    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setup()
    }

    private fun setup() {
        // The layout is inflated unattached and then added with MATCH_PARENT, so it fills this
        // FrameLayout.
        val layout = LayoutInflater.from(context).inflate(R.layout.include_voice_room_screen_gift_layout, this, false)
        mGiftSVGAImageView = layout.findViewById(R.id.svga_gift_play)
        mDescriptionTv = layout.findViewById(R.id.tv_desc)
        addView(layout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // A single loop lets onFinished fire after one play, which moves the queue on.
        mGiftSVGAImageView.loops = 1
        mGiftSVGAImageView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_p50_000000))

        mGiftSVGAImageView.callback = object : SVGACallback {
            // A pause is handled like a finish: the current item is dropped and the next one
            // starts.
            override fun onPause() {
                mDescriptionTv.text = ""
                visibility = View.GONE
                onPlaySVGAAnim()
            }

            override fun onFinished() {
                mDescriptionTv.text = ""
                visibility = View.GONE
                onPlaySVGAAnim()
            }

            override fun onRepeat() {

            }

            override fun onStep(frame: Int, percentage: Double) {

            }
        }

        // The overlay stays hidden until a decode succeeds.
        visibility = View.GONE
    }

    fun showSVGAAnimation(path: String, description: String) {
        excute(AnimItem(path, description))
    }

    private fun excute(item: AnimItem) {
        // The check is case-sensitive. "a.svga" and "a.SVGA" are queued, but "a.Svga" is ignored.
        if (!item.svgaUrl.endsWith(".svga") && !item.svgaUrl.endsWith(".SVGA")) return
        mAnimationQueue.add(item)
        if (mState == AnimState.FREE) {
            onPlaySVGAAnim()
        }
    }

    private fun onPlaySVGAAnim() {
        val item = mAnimationQueue.poll()
        if (item == null) {
            mState = AnimState.FREE
            visibility = View.GONE
            return
        }

        mState = AnimState.ANIMING
        try {
            Log.d("svgaUrl", "url: ${item.svgaUrl}")
            // An unparsable URL string throws before decoding starts, and the catch below skips to
            // the next item.
            mSVGAParser.decodeFromURL(URL(item.svgaUrl), object : SVGAParser.ParseCompletion{
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val drawable = SVGADrawable(videoItem)
                    mGiftSVGAImageView.setImageDrawable(drawable)
                    mDescriptionTv.text = item.description
                    visibility = View.VISIBLE
                    mGiftSVGAImageView.startAnimation()
                }

                // If decoding fails, the item is skipped.
                override fun onError() {
                    visibility = View.GONE
                    onPlaySVGAAnim()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            visibility = View.GONE
            onPlaySVGAAnim()
        }

    }

    private data class AnimItem(
        val svgaUrl : String,
        val description: String
    )

    private enum class AnimState {
        FREE, ANIMING
    }
}
