/*
 * Runs a camera scanner for onboarding screens. Once the view exists, it builds barcode and text
 * detectors, then either creates a CameraSource right away or first asks for camera permission
 * through PermissionActivity. A denial sets a flag that onResume turns into
 * onCameraPermissionDenied; otherwise onResume starts the preview. Detections flow through the
 * tracker factories to the overlay and to this fragment as listener, and subclasses supply the
 * denial and error callbacks.
 */
package belnetor.dma.ui.scanning.google

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.MultiDetector
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.google.android.gms.vision.text.TextRecognizer
import com.ixvoza.superconnect.R

import belnetor.dma.common.log.DMALog
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.permissions.PermissionManager
import belnetor.dma.ui.onboarding.BaseOnboardingFragment
import belnetor.dma.ui.permissions.concretes.PermissionActivity
import belnetor.dma.ui.scanning.google.utils.BarcodeTrackerFactory
import belnetor.dma.ui.scanning.google.utils.CameraPreview
import belnetor.dma.ui.scanning.google.utils.GraphicOverlay
import belnetor.dma.ui.scanning.google.utils.GraphicTracker
import belnetor.dma.ui.scanning.google.utils.OcrTrackerFactory
import belnetor.dma.ui.utils.views.ProgressMonitoring

abstract class ScannerBaseFragment : BaseOnboardingFragment(), GraphicTracker.BarcodeUpdateListener {

    /**
     * Null until createCameraSource runs, so starting and stopping must tolerate its absence, for
     * example while the permission request is still pending.
     */
    private var mCameraSource: CameraSource? = null
    private var mPreview: CameraPreview? = null
    private var mGraphicOverlay: GraphicOverlay<*>? = null
    /**
     * Set when the permission result reports a denial, then read and cleared in onResume. Because
     * onResume runs after onActivityResult, the denial callback fires once.
     */
    private var isManualInputNeeded: Boolean = false

    private lateinit var barcodeDetector: BarcodeDetector
    private lateinit var textRecognizer: TextRecognizer
    private lateinit var multiDetector: MultiDetector

    /**
     * Method callback invoked when user denies camera permission
     */
    abstract fun onCameraPermissionDenied()

    /**
     * Method callback invoked when the detector is not operational yet or when
     * Google Play services are not available
     */
    abstract fun onCameraCreationError()

    @SuppressLint("InlinedApi")
    private fun createCameraSource() {

        // Create our barcode and text detector processors with a reference to our graphic overlay
        val barcodeFactory = BarcodeTrackerFactory(mGraphicOverlay, this)

        barcodeDetector.setProcessor(
            MultiProcessor.Builder(barcodeFactory).build())

        // The text recognizer always gets a processor, even when the configuration leaves it out
        // of the combined detector below.
        val ocrFactory = OcrTrackerFactory(mGraphicOverlay, this)
        textRecognizer.setProcessor(
            MultiProcessor.Builder(ocrFactory).build())

        // We will try to detect barcodes and texts simultaneously
        multiDetector = if (AppConfigurator.hasOCRScanner()) {
            MultiDetector.Builder().add(barcodeDetector).add(textRecognizer).build()
        } else {
            MultiDetector.Builder().add(barcodeDetector).build()
        }

        // A detector that is not operational does not stop the method: the error callback may
        // fire, yet the camera source is still built.
        if (!multiDetector.isOperational) {
            DMALog.w("ScannerBaseFragment", "Detector dependencies are not yet available.")

            // Check for low storage.  If there is low storage, the native library will not be
            // downloaded, so detection will not become operational.
            val lowStorageFilter = IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)

            if (activity != null) {
                // Registering a null receiver only returns the current sticky low-storage
                // broadcast, if any. Both branches call onCameraCreationError; only a returned
                // broadcast adds the error log.
                activity?.registerReceiver(null, lowStorageFilter)?.let {
                    DMALog.e("ScannerBaseFragment", "low_storage_error")
                    onCameraCreationError()
                } ?: onCameraCreationError()
            }
        }

        // The previous source is released first, so a repeated call does not leave the camera held
        // by an orphaned instance.
        mCameraSource?.release()
        mCameraSource = CameraSource.Builder(requireContext(), multiDetector)
            .setFacing(CameraSource.CAMERA_FACING_BACK)
            .setRequestedPreviewSize(1600, 1024)
            .setRequestedFps(15.0f)
            .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
            .build()
    }

    /**
     * Once the Activity has loaded, the [barcodeDetector] library can be initialized.
     */
    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        mPreview = root.findViewById<View>(R.id.preview) as CameraPreview
        mGraphicOverlay = root.findViewById<View>(R.id.graphicOverlay) as GraphicOverlay<*>

        barcodeDetector = BarcodeDetector.Builder(requireContext()).build()

        // Textual detector
        textRecognizer = TextRecognizer.Builder(requireContext()).build()

        // When permission is already held, the source is built now. Otherwise it is built later in
        // onActivityResult, if the grant comes back.
        if (PermissionManager.hasPermission(Manifest.permission.CAMERA)) {
            createCameraSource()
        } else {
            requestCameraPermission()
        }
    }

    private fun requestCameraPermission() {
        DMALog.d("ScannerBaseFragment", "checkPermission() called")
        // The same request code goes into the extras and into startActivityForResult, and
        // onActivityResult checks for it.
        val intent = Intent(activity, PermissionActivity::class.java).apply {
            putExtras(PermissionActivity.getBundle(303))
        }
        startActivityForResult(intent, 303)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Branch order matters here. RESULT_OK is handled first for any request code, cancellation
        // only for this request, and result 100 for any request, which pops two back stack
        // entries.
        when {
            resultCode == Activity.RESULT_OK -> {
                if (requestCode != 303)
                    return

                if (PermissionManager.isPermissionGranted(data, requestCode)) {
                    createCameraSource()
                } else {
                    isManualInputNeeded = true
                }
            }

            resultCode == Activity.RESULT_CANCELED && requestCode == 303 -> popBackStack()

            resultCode == 100 -> {
                popBackStack()
                popBackStack()
            }
        }
    }

    /**
     * Restarts the camera.
     */
    override fun onResume() {
        super.onResume()
        // A pending denial replaces starting the camera, so the preview is not started on this
        // resume.
        if (isManualInputNeeded) {
            isManualInputNeeded = false
            onCameraPermissionDenied()
        } else
            startCameraSource()
    }

    /**
     * Stops the camera.
     */
    override fun onPause() {
        mPreview?.stop()
        super.onPause()
    }

    /**
     * Releases the resources associated with the camera source, the associated detectors, and the
     * rest of the processing pipeline.
     */
    override fun onDestroy() {
        mPreview?.release()
        super.onDestroy()
    }

    /**
     * Starts or restarts the camera source, if it exists.
     */
    @Throws(SecurityException::class)
    private fun startCameraSource() {
        // Nothing happens without an attached context. The return@let below leaves only this
        // lambda, which skips the camera start.
        context?.let {
            // Check that the device has play services available.
            val code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                it)
            if (code != ConnectionResult.SUCCESS) {
                // getErrorDialog can return null for codes it cannot resolve, hence the safe call;
                // the error callback fires either way.
                val dlg = GoogleApiAvailability.getInstance().getErrorDialog(this, code, 9001)
                dlg?.show()
                onCameraCreationError()
                return@let
            }

            // If permission has not yet produced a camera source, nothing starts. Startup failures
            // are logged and reported rather than thrown.
            mCameraSource?.let { source ->
                try {
                    mPreview?.start(source, mGraphicOverlay)
                } catch (e: Exception) {
                    DMALog.e("ScannerBaseFragment", "Unable to start camera source: ${e.message}")
                    onCameraCreationError()
                }
            }
        }
    }

    /**
     * Method to start the scanning of a new barcode again.
     */
    fun startCamera() {
        // Posting to the main looper runs the start on the UI thread even when the caller is on
        // another thread.
        Handler(Looper.getMainLooper()).post { startCameraSource() }
    }

    /**
     * Method to stop the camera source.
     */
    fun stopCamera() {
        // Stops only the camera source, leaving the preview and the source in place so that
        // startCamera can start them again.
        Handler(Looper.getMainLooper()).post {
            mCameraSource?.stop()
        }
    }

    override fun defaultProgressMonitoringValue() = ProgressMonitoring.ProgressStep.Hidden

    companion object
}
