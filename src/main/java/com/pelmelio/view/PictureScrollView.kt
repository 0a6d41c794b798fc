/*
 * Draws a bitmap resource and, when the image is relatively wider than the view, scrolls it
 * horizontally in an endless loop. setImageId decodes a downsampled bitmap, and the first onDraw
 * reads the laid-out size. startScroll posts mRunnable, which every mSpaceTime ms advances
 * mDeviation and invalidates; stopScroll removes it. onDraw shows the window starting at
 * mDeviation, split in two where it wraps past the right edge, and images that are not relatively
 * wider are stretched to fill the view.
 */
package com.pelmelio.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.util.AttributeSet
import com.pelmelio.app.displayMetrics

class PictureScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    MyImageView(context, attrs, defStyleAttr) {

    private var mPaintFlagsDrawFilter: PaintFlagsDrawFilter? = null
    private var mSpaceTime = 30
    /**
     * Step per frame; mRunnable multiplies it by mHeight / mBitmapHeight before adding it to
     * mDeviation.
     */
    private var mSpaceDistance = 4.0f
    private var mWidth = 0f
    private var mHeight = 0f
    private var mBitmapWidth = 0f //原始图片的宽度
    private var mBitmapHeight = 0f //原始图片的高度
    /**
     * Left edge of the visible window in bitmap pixels, kept in the range 0 up to mBitmapWidth by
     * the runnable's modulo.
     */
    private var mDeviation = 0f //偏移量
    private var mNeedInit = true
    private var mBitmap: Bitmap? = null
    private var mSRect: Rect? = null
    private var mDRect: Rect? = null
    private var mPaint: Paint? = null
    private var mBitmapResourceId = 0

    //以下为drawBitmapMethod2 需要的参数
    private var mSrcPoints = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
    /**
     * Both arrays hold four x,y corners: mSrcPoints in bitmap pixels and mDstPoints in view
     * pixels.
     */
    private var mDstPoints = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
    private var mMatrix: Matrix? = Matrix()

    init {
        mPaint = Paint()
        mPaint!!.isAntiAlias = true
    }

    fun setImageId(id: Int) {
        mBitmapResourceId = id
        initBitmap()
    }

    private fun initParams() {
        mPaintFlagsDrawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        mWidth = (width - paddingLeft - paddingRight).toFloat()
        mHeight = (height - paddingTop - paddingBottom).toFloat()
        mSRect = Rect(0, 0, mBitmapWidth.toInt(), mBitmapHeight.toInt())
        mDRect = Rect(0, 0, mWidth.toInt(), mHeight.toInt())
    }

    override fun onDraw(canvas: Canvas) {
        // Size-dependent setup waits for the first draw, when the view has been laid out and
        // mSRect can be built from the bitmap size.
        if (mNeedInit) {
            mNeedInit = false
            initParams()
        }
        // The filter adds anti-aliasing and bitmap filtering even to the matrix draws, which pass
        // no paint.
        canvas.drawFilter = mPaintFlagsDrawFilter
        try {
            if (mBitmap != null && mBitmap!!.isRecycled.not()) {
                // Example: a 2000x500 bitmap (ratio 4) in a 1000x500 view (ratio 2) takes the
                // scrolling path.
                if (mBitmapWidth / mBitmapHeight > mWidth / mHeight) {
                    drawBitmapMethod2(canvas)
                } else {
                    // Sets left, top, right and bottom, stretching the whole bitmap over the view.
                    mDRect!![0, 0, mWidth.toInt()] = mHeight.toInt()
                    canvas.drawBitmap(mBitmap!!, mSRect, mDRect!!, mPaint)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 通过matrix的方式实现
     */
    private fun drawBitmapMethod2(canvas: Canvas) {
        // The visible window width in bitmap pixels is mWidth * mBitmapHeight / mHeight, which is
        // 1000 in the example above. With mDeviation 500, source x 500..1500 is drawn onto view x
        // 0..1000 in one piece.
        if (mWidth * mBitmapHeight / mHeight + mDeviation < mBitmapWidth) {
            mSrcPoints[0] = mDeviation
            mSrcPoints[1] = 0f
            mSrcPoints[2] = mWidth * mBitmapHeight / mHeight + mDeviation
            mSrcPoints[3] = 0f
            mSrcPoints[4] = mWidth * mBitmapHeight / mHeight + mDeviation
            mSrcPoints[5] = mBitmapHeight
            mSrcPoints[6] = mDeviation
            mSrcPoints[7] = mBitmapHeight
            mDstPoints[0] = 0f
            mDstPoints[1] = 0f
            mDstPoints[2] = mWidth
            mDstPoints[3] = 0f
            mDstPoints[4] = mWidth
            mDstPoints[5] = mHeight
            mDstPoints[6] = 0f
            mDstPoints[7] = mHeight
            // Four point pairs map the source rectangle onto the destination rectangle.
            mMatrix!!.setPolyToPoly(mSrcPoints, 0, mDstPoints, 0, mSrcPoints.size shr 1)
            canvas.drawBitmap(mBitmap!!, mMatrix!!, null)
        } else {
            // Wrapped case, e.g. mDeviation 1500: section1Width 500, section2Width 1000 + 1500 -
            // 2000 = 500, and section1DstWidth 500 * 500 / 500 = 500.
            val section1Width = mBitmapWidth - mDeviation
            val section2Width = mWidth * mBitmapHeight / mHeight + mDeviation - mBitmapWidth
            val section1DstWidth = section1Width * mHeight / mBitmapHeight

            //第一段
            mSrcPoints[0] = mDeviation
            mSrcPoints[1] = 0f
            mSrcPoints[2] = mBitmapWidth
            mSrcPoints[3] = 0f
            mSrcPoints[4] = mBitmapWidth
            mSrcPoints[5] = mBitmapHeight
            mSrcPoints[6] = mDeviation
            mSrcPoints[7] = mBitmapHeight
            mDstPoints[0] = 0f
            mDstPoints[1] = 0f
            mDstPoints[2] = section1DstWidth
            mDstPoints[3] = 0f
            mDstPoints[4] = section1DstWidth
            mDstPoints[5] = mHeight
            mDstPoints[6] = 0f
            mDstPoints[7] = mHeight
            mMatrix!!.setPolyToPoly(mSrcPoints, 0, mDstPoints, 0, mSrcPoints.size shr 1)
            canvas.drawBitmap(mBitmap!!, mMatrix!!, null)

            //第二段
            mSrcPoints[0] = 0f
            mSrcPoints[1] = 0f
            // The second piece restarts at the bitmap's left edge, x 0..section2Width, and fills
            // the view from section1DstWidth to mWidth.
            mSrcPoints[2] = section2Width
            mSrcPoints[3] = 0f
            mSrcPoints[4] = section2Width
            mSrcPoints[5] = mBitmapHeight
            mSrcPoints[6] = 0f
            mSrcPoints[7] = mBitmapHeight
            mDstPoints[0] = section1DstWidth
            mDstPoints[1] = 0f
            mDstPoints[2] = mWidth
            mDstPoints[3] = 0f
            mDstPoints[4] = mWidth
            mDstPoints[5] = mHeight
            mDstPoints[6] = section1DstWidth
            mDstPoints[7] = mHeight
            mMatrix!!.setPolyToPoly(mSrcPoints, 0, mDstPoints, 0, mSrcPoints.size shr 1)
            canvas.drawBitmap(mBitmap!!, mMatrix!!, null)
        }
    }

    private fun initBitmap() {
        try {
            // The target for the longest side is the screen height, capped at 1200 pixels.
            val imageSize = if (displayMetrics.heightPixels > 600 * 2) 600 * 2 else displayMetrics.heightPixels
            // The first pass only reads outWidth and outHeight; e.g. a 4000x1000 image on a
            // 1080-pixel-high screen gives inSampleSize 4000 / 1080 = 3.
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
                BitmapFactory.decodeResource(context.resources, mBitmapResourceId, this)
                inSampleSize = maxOf(1, maxOf(outWidth, outHeight) / imageSize)
                inJustDecodeBounds = false
            }
            mBitmap = BitmapFactory.decodeResource(context.resources, mBitmapResourceId, options)
            mBitmapWidth = mBitmap!!.width.toFloat()
            mBitmapHeight = mBitmap!!.height.toFloat()
            mSRect?.set(0, 0, mBitmapWidth.toInt(), mBitmapHeight.toInt())
        } catch (ignore: Exception) {
        }
    }

    fun startScroll() {
        try {
            // Removing the callback first keeps repeated calls from starting a second loop.
            removeCallbacks(mRunnable)
            postDelayed(mRunnable, mSpaceTime.toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopScroll() {
        try {
            removeCallbacks(mRunnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var mRunnable: Runnable = Runnable {
        try {
            // Skipped while no bitmap size is known, since both values are divisors here.
            if (mBitmapHeight != 0f && mBitmapWidth != 0f) {
                // Example: mHeight 400 and mBitmapHeight 800 advance mDeviation by 4 * 400 / 800 =
                // 2 bitmap pixels per step, and the modulo wraps it back toward 0 at mBitmapWidth.
                mDeviation = (mDeviation + mSpaceDistance * mHeight / mBitmapHeight) % mBitmapWidth
                invalidate()
            }
            // Reposts itself even while the bitmap size is zero, so the loop runs until
            // stopScroll.
            postDelayed(mRunnable, mSpaceTime.toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
