/*
 * Handles two broadcasts: it caches the battery level from ACTION_BATTERY_CHANGED in a static
 * field, and on a "torch" action it switches the rear flashlight. The on/off direction comes from
 * the shared KoinContextProvider.torchOff flag, which is flipped after each tap. On API 23 and
 * later the torch is driven through CameraManager; on older devices a legacy Camera is held open
 * in a static field while the light is on. The notification is redrawn after each toggle.
 */
package com.jallavan.master.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import app.cpu.KoinContextProvider
import app.notification.NotificationHelper
import org.koin.core.context.GlobalContext
import timber.log.Timber

class CommonReceiver : BroadcastReceiver() {

    companion object {

        /**
         * Last level read from ACTION_BATTERY_CHANGED; it stays 100 until the first such broadcast
         * arrives, and JvmField exposes it as a plain static field.
         */
        @JvmField
        var batteryLevel = 100

        /** The legacy camera that holds the torch on; below API 23 releasing it turns the flash off. */
        @JvmField
        var torchCamera: Camera? = null

    }

    /**
     * Dispatches on the intent action; a null intent gives a null action, so neither branch runs.
     */
    override fun onReceive(context: Context?, intent: Intent?) {

        val action = intent?.action
        when (action) {

            Intent.ACTION_BATTERY_CHANGED -> {
                // The raw "level" extra is not scaled by the "scale" extra, and it falls back to
                // 80 when the extra is missing.
                val batteryLevel = intent!!.getIntExtra("level", 80)
                CommonReceiver.batteryLevel = batteryLevel
                Timber.d("currentElectricity=$batteryLevel")
            }
            "torch" -> {
                // CameraManager.setTorchMode exists only from API 23 (M), so older devices use the
                // legacy Camera path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        // The camera service comes from the Context registered in Koin, not from
                        // the context parameter of onReceive.
                        val manager = GlobalContext.get().get<Context>()
                            .getSystemService(Context.CAMERA_SERVICE) as CameraManager
                        val cameraIds = manager.cameraIdList
                        // Every rear camera that reports a flash gets the same torch state, not
                        // just the first one.
                        cameraIds.forEach { cameraId ->
                            val cameraCharacteristics = manager.getCameraCharacteristics(cameraId)
                            val hasFlash = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
                            val lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)
                            if (hasFlash == true && lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                                // While KoinContextProvider.torchOff is true this tap turns the
                                // torch on. It is inverted only after both branches have run.
                                manager.setTorchMode(cameraId, KoinContextProvider.torchOff)
                            }
                        }
                    } catch (e: Exception) {

                    }
                } else {
                    try {
                        var params: Camera.Parameters
                        val camera: Camera?
                        camera = torchCamera ?: Camera.open()
                        torchCamera = camera
                        // A true torchOff means the light is currently off, so this tap sets
                        // FLASH_MODE_TORCH and keeps the camera open.
                        if (KoinContextProvider.torchOff) {
                            params = camera!!.parameters
                            params.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                            camera.parameters = params
                        } else {
                            params = camera!!.parameters
                            params.flashMode = Camera.Parameters.FLASH_MODE_OFF
                            camera.parameters = params
                            camera.release()
                            torchCamera = null
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // After a failure, the held camera is released and cleared so the next tap
                        // opens a fresh one.
                        torchCamera?.release()
                        torchCamera = null
                    }
                }
                // The flip runs after either API path, so the next tap takes the opposite
                // direction.
                KoinContextProvider.torchOff = !KoinContextProvider.torchOff
                NotificationHelper.showNotification()
            }

        }
    }


}
