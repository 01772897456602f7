package com.dalritix.doctor_hepler.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.Utils
import java.io.File
import java.io.IOException

/**
 * Preview of the picture CameraActivityJava has just taken (pics/pic.png in the app's private
 * "pics" directory), turned upright by its EXIF orientation. "Retake" goes back to the camera;
 * "use" writes the upright picture to the uri the camera screen was given (when there is one) and
 * closes with result 151, which makes the camera screen close with RESULT_OK as well.
 */
class ShowCameraPicActivity : BaseActivity() {

    private var bitmap: Bitmap? = null

    companion object {
        const val EXTRA_ORIENTATION = "orientation"
        const val REQUEST_CODE = 150
        const val RESULT_USE = 151

        /** orientation: the clockwise rotation in degrees (0, 90, 180, 270) from Exif.getOrientation. */
        fun start1(activity: Activity, uri: Uri?, orientation: Int) {
            val intent = Intent(activity, ShowCameraPicActivity::class.java)
            intent.data = uri
            intent.putExtra(EXTRA_ORIENTATION, orientation)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_show_camera_pic

    override fun init(savedInstanceState: Bundle?) {
        val file = File(getDir("pics", Context.MODE_PRIVATE), "pic.png")
        bitmap = load(file, intent.getIntExtra(EXTRA_ORIENTATION, 0))
        findViewById<ImageView>(R.id.picImage).setImageBitmap(bitmap)
        findViewById<View>(R.id.retake).setOnClickListener { finish() }
        findViewById<View>(R.id.usePic).setOnClickListener { usePic() }
    }

    private fun usePic() {
        val uri = intent.data
        val picture = bitmap
        if (uri != null && picture != null) {
            try {
                contentResolver.openOutputStream(uri)?.use { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            } catch (e: IOException) {
                Utils.showToast(getString(R.string.screens3_save_pic_failed))
                return
            }
        }
        setResult(RESULT_USE, Intent().setData(uri))
        finish()
    }

    /** Decodes at most about 2048 px on the longer side, then rotates by the given degrees. */
    private fun load(file: File, degrees: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 2048) sample *= 2
        val decoded = BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return null
        if (degrees % 360 == 0) return decoded
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
    }
}
