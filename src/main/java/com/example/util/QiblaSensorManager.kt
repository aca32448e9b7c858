/*
 * Turns sensor readings into a rotation matrix and then into a heading, sending one Float for each
 * usable event. Every collector of compassHeadingFlow gets its own listener, buffers and sensor
 * registration, all set up when collection starts.
 */
package com.example.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Compass headings from the device's sensors: the rotation vector where there is one, else the
 * accelerometer with the magnetic field. A device with neither gives a flow that never emits.
 */
class QiblaSensorManager(context: Context) {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * Degrees clockwise from magnetic north, in 0..360; the listener is registered while the flow
     * is collected and unregistered when collection stops.
     */
    val compassHeadingFlow: Flow<Float> = callbackFlow {
        // These arrays are reused for every event rather than allocated per reading, and only the
        // listener touches them.
        val rotationMatrix = FloatArray(9)
        val orientation = FloatArray(3)
        // These hold the latest accelerometer and magnetometer readings. Both start as null, so
        // the fallback path emits nothing until each sensor has reported at least once.
        var gravity: FloatArray? = null
        var geomagnetic: FloatArray? = null
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                val hasMatrix = when (event.sensor.type) {
                    Sensor.TYPE_ROTATION_VECTOR -> {
                        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
                        true
                    }
                    Sensor.TYPE_ACCELEROMETER -> {
                        // The values are cloned because the system may reuse the event's array for
                        // later events.
                        gravity = event.values.clone()
                        matrixFrom(gravity, geomagnetic)
                    }
                    Sensor.TYPE_MAGNETIC_FIELD -> {
                        geomagnetic = event.values.clone()
                        // getRotationMatrix can return false, and then no heading is sent for that
                        // event.
                        matrixFrom(gravity, geomagnetic)
                    }
                    else -> false
                }
                if (hasMatrix) {
                    SensorManager.getOrientation(rotationMatrix, orientation)
                    // Azimuth arrives in radians from -π to π. After conversion to degrees, adding
                    // 360 and taking the remainder maps it into 0..360, so -90° becomes 270.
                    trySend(((Math.toDegrees(orientation[0].toDouble()) + 360.0) % 360.0).toFloat())
                }
            }

            private fun matrixFrom(g: FloatArray?, m: FloatArray?): Boolean =
                g != null && m != null && SensorManager.getRotationMatrix(rotationMatrix, null, g, m)

            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) = Unit
        }
        // When a rotation vector sensor exists, only it is registered. Otherwise both fallback
        // sensors are registered and a missing one is dropped, so a device with just one of the
        // two never gets a matrix.
        val rotation = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        val sensors = if (rotation != null) listOf(rotation) else listOfNotNull(
            sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        )
        sensors.forEach { sensorManager.registerListener(listener, it, SensorManager.SENSOR_DELAY_UI) }
        // This suspends until the collector cancels, then unregisters the listener so the sensors
        // stop delivering.
        awaitClose { sensorManager.unregisterListener(listener) }
    }
}
