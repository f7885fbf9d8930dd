/*
 * Detects a shake from accelerometer readings, then opens the router's "dev" page in a new task
 * and notifies an optional listener. One shared instance is created from the first context passed
 * to getInstance(context), and later calls reuse it whatever context they pass. The host lifecycle
 * drives sensor registration: onResume calls start, which registers for accelerometer events, and
 * onPause calls stop, which unregisters. onSensorChanged processes at most one sample per 50 ms
 * and compares it with the previous accepted sample. A detected shake unregisters the listener
 * until the next resume.
 */
package com.vs.tibet.selfdrivingtour.debug

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.sankuai.waimai.router.Router
import com.sankuai.waimai.router.common.DefaultUriRequest
import com.vs.android.vs_common.framework.ktxmvvm.ILifeCycleComponent
import com.vs.tibet.selfdrivingtour.router.RouterHelper

class SensorManagerHelper private constructor(private val context: Context) : SensorEventListener, ILifeCycleComponent {
    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null

    private var onShakeListener: OnShakeListener? = null
    /**
     * Minimum milliseconds between processed samples; faster events are dropped without updating
     * the stored last values.
     */
    private val UPTATE_INTERVAL_TIME = 50

    companion object {
        private var instance: SensorManagerHelper? = null

        fun getInstance(): SensorManagerHelper? {
            return instance
        }

        fun setInstance(instance: SensorManagerHelper?) {
            this.instance = instance
        }

        /**
         * The context is used only when no instance exists yet.
         */
        fun getInstance(context: Context): SensorManagerHelper {
            if (null == getInstance()) {
                setInstance(SensorManagerHelper(context))
            }

            return getInstance()!!
        }
    }

    /**
     * Compared against the scaled speed from onSensorChanged: a delta magnitude of 25 over 50 ms
     * gives 25 / 50 * 10000 = 5000, which just fires.
     */
    private val SPEED_SHRESHOLD = 5000

    /**
     * Starting at 0 makes the first event pass the throttle with a huge diffTime, so its speed is
     * near zero and it only seeds lastX, lastY and lastZ.
     */
    private var lastUpdateTime: Long = 0
    private var lastY = 0f
    private var lastX = 0f
    private var lastZ = 0f

    override fun onResume() {
        super.onResume()
        start()
    }

    override fun onPause() {
        super.onPause()
        stop()
    }

    /**
     * 开始
     */
    fun start() {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // 获得加速度的传感器
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        // 注册监听
        if (null != sensor) {
            sensorManager!!.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    /**
     * 停止
     */
    fun stop() {
        sensorManager!!.unregisterListener(this)
    }

    /**
     * 设置回调
     */
    fun setOnShakeListener(listener: OnShakeListener) {
        onShakeListener = listener
    }

    override fun onSensorChanged(event: SensorEvent) {
        val currentTime = System.currentTimeMillis()
        val diffTime = currentTime - lastUpdateTime

        // 减少感应频率
        if (diffTime >= UPTATE_INTERVAL_TIME) {
            lastUpdateTime = currentTime

            // 传感器信息改变时执行该方法
            val x = event.values[0] // x轴方向的重力加速度，向右为正
            val y = event.values[1]
            val z = event.values[2] // z轴方向的重力加速度，向上为正

            // 计算偏移量
            val deltX = x - lastX
            val deltY = y - lastY
            val deltZ = z - lastZ

            // 设置当前值
            lastX = x
            lastY = y
            lastZ = z

            // 摇晃速度达到阈值时打开调试页
            val speed = Math.sqrt((deltX * deltX + deltY * deltY + deltZ * deltZ).toDouble()) / diffTime * 10_000
            if (speed >= SPEED_SHRESHOLD) {
                val request = DefaultUriRequest(context, RouterHelper.getUri(listOf("dev")))
                request.intentFlags = Intent.FLAG_ACTIVITY_NEW_TASK
                Router.startUri(request) // 使用默认方式
                onShakeListener?.onShake()
                // Stop listening until the host resumes again; onResume() registers once more.
                stop()
            }
        }
    }

    /**
     * 摇晃监听的接口
     */
    interface OnShakeListener {
        fun onShake()
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }
}
