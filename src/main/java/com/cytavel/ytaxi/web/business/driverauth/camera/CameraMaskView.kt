/*
 * Draws a dimming overlay over the view with a centered rounded-rectangle hole of the size given
 * by setCameraSize, plus a stroked border around the hole. Styling comes from XML attributes read
 * once at construction. onDraw paints the mask into an offscreen layer, clears the hole with a
 * CLEAR xfermode and composites the layer. It then strokes the frame on the normal canvas. Nothing
 * is drawn while either camera dimension is zero or while the hole fills the whole view.
 */
package com.cytavel.ytaxi.web.business.driverauth.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.cytavel.ytaxi.R.styleable as StyleableAttrs
import com.cytavel.basebundle.utils.DimenUtils
import kotlin.math.min

class CameraMaskView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attr, defStyleAttr) {

    /** 布局宽度  */
    var totalWidth = 0
        set(value) {
            // The assigned value is ignored; any assignment stores the current measured width, and
            // onDraw relies on this to refresh it.
            field = measuredWidth
        }

    /** 布局高度  */
    var totalHeight = 0
        set(value) {
            // Likewise stores the measured height, whatever value is assigned.
            field = measuredHeight
        }

    /** 相机区域宽度  */
    var cameraWidth: Int = 0
        private set

    /** 相机区域高度  */
    var cameraHeight: Int = 0
        private set

    /** 相机边框宽度  */
    private var frameWidth = 0
    /** 相机边框颜色  */
    private var frameColor = 0
    /** 相机圆角半径  */
    private var frameCorner = 0
    /** 遮罩颜色  */
    private var maskColor = 0
    /** 相机边框背景颜色 (默认是transparent颜色)  */
    private var cameraFrameColor = 0

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clearXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private val cameraRect = RectF()

    init {
        initAttributes(context, attr)
    }

    /**
     * 初始化操作属性
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(
            attrs, StyleableAttrs.CameraMaskView
        )
        // Defaults are in pixels: a 2 px border and a 6 px corner radius when the attributes are
        // absent.
        frameWidth = array.getDimensionPixelOffset(
            StyleableAttrs.CameraMaskView_frameWidth, 2
        )
        frameColor = array.getColor(StyleableAttrs.CameraMaskView_frameColor, Color.WHITE)
        frameCorner = array.getDimensionPixelOffset(StyleableAttrs.CameraMaskView_frameCorner, 6)
        maskColor = array.getColor(
            StyleableAttrs.CameraMaskView_maskColor, Color.parseColor("#b3000000")
        )
        cameraFrameColor = array.getColor(
            StyleableAttrs.CameraMaskView_cameraFrameColor, Color.parseColor("#00000000")
        )
        // The typed array must be recycled after all reads and is not touched afterwards.
        array.recycle()

        framePaint.color = frameColor
        framePaint.strokeWidth = frameWidth.toFloat()
        framePaint.style = Paint.Style.STROKE

        textPaint.textAlign = Paint.Align.CENTER
        textPaint.color = Color.WHITE
        textPaint.textSize = DimenUtils.toPx(context, 15f)
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /** 设置相机宽高  */
    fun setCameraSize(width: Int, height: Int) {
        // Takes effect on the next draw; no redraw is requested here.
        this.cameraWidth = width
        this.cameraHeight = height
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (cameraHeight == 0 || cameraWidth == 0) {
            return
        }

        if (totalWidth != measuredWidth || totalHeight != measuredHeight) {
            totalWidth = measuredWidth
            totalHeight = measuredHeight
        }

        // The clamped value is written back, so the hole never exceeds the view, and the smaller
        // size stays until setCameraSize is called again.
        cameraWidth = min(cameraWidth, totalWidth)
        cameraHeight = min(cameraHeight, totalHeight)

        if (cameraWidth == totalWidth && cameraHeight == totalHeight) { // 没有不需要绘制其他区域
            return
        }

        // The leftover space is split evenly: a 1080 wide view with an 800 wide camera gives 140,
        // so the hole spans 140 to 940. An odd leftover rounds down and makes the hole one pixel
        // wider.
        val cameraLeftPadding = (totalWidth - cameraWidth) / 2
        val cameraTopPadding = (totalHeight - cameraHeight) / 2

        // 切换到另一图层 --- 接下来绘制的部分都在该图层上
        val saveLayer = canvas.saveLayer(
            0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), null, Canvas.ALL_SAVE_FLAG
        )

        // 在该图层上绘制背景
        maskPaint.color = maskColor  // 设置为透明，就会留下下面界面上的内容
        canvas.drawRect(0f, 0f, totalWidth.toFloat(), totalHeight.toFloat(), maskPaint)

        // 在该图层上绘制相机区域
        maskPaint.xfermode = clearXfermode
        // With CLEAR set, drawing the hole erases the layer's mask pixels there, so after
        // compositing the surface below shows through.
        maskPaint.color = cameraFrameColor
        val rect = cameraRect
        rect.left = cameraLeftPadding.toFloat()
        rect.top = cameraTopPadding.toFloat()
        rect.right = (totalWidth - cameraLeftPadding).toFloat()
        rect.bottom = (totalHeight - cameraTopPadding).toFloat()
        canvas.drawRoundRect(rect, frameCorner.toFloat(), frameCorner.toFloat(), maskPaint) // 真正的相机区域
        // Resetting the xfermode keeps the next frame's full-view mask fill from erasing instead
        // of painting.
        maskPaint.xfermode = null  // 清除Canvas的画笔的xfermode
        // The layer is composited here; the border is drawn afterwards on the base canvas, so the
        // CLEAR step cannot erase it.
        canvas.restoreToCount(saveLayer)

        // 在绘制完成后，切换回默认图层，绘制边框
        canvas.drawRoundRect(
            cameraRect, frameCorner.toFloat(), frameCorner.toFloat(), framePaint
        )
    }
}
