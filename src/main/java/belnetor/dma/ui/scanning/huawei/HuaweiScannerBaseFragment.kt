/*
 * Builds a Huawei camera scanner that feeds back-lens frames to a barcode analyzer and, when OCR
 * is configured, a text analyzer, with detections drawn on an overlay and reported through the
 * barcode listener this fragment implements. onViewCreated finds the views and creates both
 * analyzers, then either builds the LensEngine at once, if camera permission is held, or opens the
 * permission screen. onActivityResult builds the engine on a grant, or sets a flag that onResume
 * turns into onCameraPermissionDenied. onResume starts the preview, onPause stops it and onDestroy
 * releases it, while subclasses decide how to react to errors and denial.
 */
package belnetor.dma.ui.scanning.huawei

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import com.huawei.hms.api.ConnectionResult
import com.huawei.hms.api.HuaweiApiAvailability
import com.huawei.hms.ml.scan.HmsScanAnalyzer
import com.huawei.hms.mlsdk.common.LensEngine
import com.huawei.hms.mlsdk.common.MLCompositeAnalyzer
import com.huawei.hms.mlsdk.common.MLCompositeTransactor
import com.huawei.hms.mlsdk.text.MLTextAnalyzer
import com.ixvoza.superconnect.R

import belnetor.dma.common.log.DMALog
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.permissions.PermissionManager
import belnetor.dma.ui.onboarding.BaseOnboardingFragment
import belnetor.dma.ui.permissions.concretes.PermissionActivity
import belnetor.dma.ui.scanning.huawei.utils.HuaweiBarcodeTrackerFactory
import belnetor.dma.ui.scanning.huawei.utils.HuaweiCameraPreview
import belnetor.dma.ui.scanning.huawei.utils.HuaweiGraphicOverlay
import belnetor.dma.ui.scanning.huawei.utils.HuaweiGraphicTracker
import belnetor.dma.ui.scanning.huawei.utils.HuaweiOcrTrackerFactory
import belnetor.dma.ui.utils.views.ProgressMonitoring.ProgressStep

/**
 * Base Fragment for Huawei scanning features.
 */
abstract class HuaweiScannerBaseFragment : BaseOnboardingFragment(), HuaweiGraphicTracker.BarcodeUpdateListener {

    private var mPreview: HuaweiCameraPreview? = null
    private var mCameraSource: LensEngine? = null
    private var mGraphicOverlay: HuaweiGraphicOverlay<*>? = null
    /**
     * Set when the permission screen returns without a grant; onResume, which runs after
     * onActivityResult, clears it and reports the denial exactly once.
     */
    private var isManualInputNeeded = false
    /**
     * Assigned only in createCameraSource, from barcodeDetector and textRecognizer, so
     * onViewCreated must create those two before that method runs.
     */
    private lateinit var multiDetector: MLCompositeAnalyzer
    private lateinit var barcodeDetector: HmsScanAnalyzer
    private lateinit var textRecognizer: MLTextAnalyzer

    override fun defaultProgressMonitoringValue(): ProgressStep {
        return ProgressStep.Hidden
    }

    @SuppressLint("InlinedApi")
    private fun createCameraSource() {
        // Each analyzer gets its own transactor built from a tracker factory, and both share the
        // overlay and use this fragment as the update listener.
        val trackerFactory = HuaweiBarcodeTrackerFactory(mGraphicOverlay, this)
        barcodeDetector.setTransactor(MLCompositeTransactor.Creator(trackerFactory).create())

        val ocrTrackerFactory = HuaweiOcrTrackerFactory(mGraphicOverlay, this)
        textRecognizer.setTransactor(MLCompositeTransactor.Creator(ocrTrackerFactory).create())

        // Without the OCR setting the text analyzer keeps its transactor but is never added to the
        // composite, so it receives no frames.
        if(AppConfigurator.hasOCRScanner()) {
            multiDetector =  MLCompositeAnalyzer.Creator().add(barcodeDetector).add(textRecognizer).create()
        } else {
            multiDetector =  MLCompositeAnalyzer.Creator().add(barcodeDetector).create()
        }

        // Both branches report onCameraCreationError, and low storage only adds an error log.
        // Registering a null receiver returns the sticky low-storage intent if one is current. The
        // engine is still built afterwards.
        if (!multiDetector.isAvailable) {
            DMALog.w(TAG, "Detector dependencies are not yet available.")
            // Check for low storage.
            val lowStorageFilter = IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)
            activity?.let {
                val hasLowStorage = it.registerReceiver(null, lowStorageFilter) != null
                if (hasLowStorage) {
                    DMALog.e(TAG, "low_storage_error")
                    onCameraCreationError()
                } else {
                    onCameraCreationError()
                }
            }
        }

        // Back lens, display size 1600 by 1024, 15 frames per second, autofocus on.
        mCameraSource =
            LensEngine.Creator(requireContext(), multiDetector).setLensType(
                LensEngine.BACK_LENS)
                .applyDisplayDimension(1600, 1024)
                .applyFps(15.0f)
                .enableAutomaticFocus(true)
                .create()
    }

    private fun requestCameraPermission() {
        DMALog.d(TAG, "checkPermission() called")
        val intent = Intent(activity, PermissionActivity::class.java)
        intent.putExtras(PermissionActivity.getBundle(CAMERA_REQUEST_CODE))
        // The result comes back to onActivityResult under this same request code.
        startActivityForResult(intent, CAMERA_REQUEST_CODE)
    }

    @Throws(SecurityException::class)
    private fun startCameraSource() {
        // check that the device has Huawei Mobile Services available.
        if (this.context == null) {
            return
        }
        val code = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(requireContext())
        // Any status other than SUCCESS shows the HMS error dialog, reports a creation error and
        // skips the preview.
        if (code != ConnectionResult.SUCCESS) {
            val dlg = HuaweiApiAvailability.getInstance().getErrorDialog(requireActivity(), code, REQUEST_CODE_ASK_PERMISSIONS)
            dlg!!.show()
            onCameraCreationError()
            return
        }
        // mCameraSource stays null until permission is granted and createCameraSource runs, so in
        // that case nothing starts here. Any failure from starting the preview is logged and
        // reported as a creation error.
        mCameraSource?.let {
            try {
                mPreview?.start(it, mGraphicOverlay)
            } catch (e: Exception) {
                DMALog.e(TAG, "Unable to start camera source: ${e.message}")
                onCameraCreationError()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK together with CAMERA_REQUEST_CODE builds the engine. A cancel pops twice,
        // leaving this scanner and the screen before it.
        when(resultCode){
            Activity.RESULT_OK -> {
                if (requestCode == CAMERA_REQUEST_CODE) {
                    if (PermissionManager.isPermissionGranted(data, requestCode)) {
                        createCameraSource()
                    } else {
                        isManualInputNeeded = true
                    }
                }
            }
            Activity.RESULT_CANCELED-> {
                popBackStack()
                popBackStack()
            }
        }
    }

    override fun onDestroy() {
        // Releases the preview before the fragment's own teardown runs.
        mPreview?.release()
        super.onDestroy()
    }

    /**
     * Stops the camera.
     */
    override fun onPause() {
        mPreview?.stop()
        super.onPause()
    }

    /**
     * Starts or restarts the camera source, if it exists.
     */
    override fun onResume() {
        super.onResume()
        // With the flag set, the camera is not started on this resume.
        if(isManualInputNeeded) {
            isManualInputNeeded = false
            onCameraPermissionDenied()
        }else {
            startCameraSource()
        }
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        this.mPreview = root.findViewById(R.id.preview_huawei)
        this.mGraphicOverlay = root.findViewById(R.id.graphicOverlay_huawei)
        barcodeDetector = HmsScanAnalyzer.Creator(context).create()
        textRecognizer = MLTextAnalyzer.Factory(context).create()

        if (PermissionManager.hasPermission(Manifest.permission.CAMERA)) {
            createCameraSource()
        } else {
            requestCameraPermission()
        }
    }

    /**
     * ## Camera management
     */
    fun startCamera() {
        // Posting to the main looper lets callers on any thread use this, and the start runs later
        // rather than at once.
        Handler(Looper.getMainLooper()).post {
            startCameraSource()
        }
    }

    fun stopCamera() {
        Handler(Looper.getMainLooper()).post {
            // Closes the LensEngine itself, whereas onPause only stops the preview.
            mCameraSource?.close()
        }
    }

    abstract fun onCameraCreationError()

    abstract fun onCameraPermissionDenied()

    companion object {
        @SuppressLint("InlinedApi")
        private const val REQUEST_CODE_ASK_PERMISSIONS = 9001

        // Separate from 9001, which is used only as the request code for the HMS error dialog.
        private const val CAMERA_REQUEST_CODE = 303

        private const val TAG = "HuaweiScannerBaseFragment"
    }
}
