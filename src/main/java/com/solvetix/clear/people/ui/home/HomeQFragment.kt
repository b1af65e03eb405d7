/*
 * Home screen of the app: it fetches remote version info, shows badges that nudge the user toward
 * each tool, and runs a junk scan over a fixed list of app packages. initData asks MainViewModel
 * for the version config, and startObserve turns the reply into a VersionDialog. initView wires
 * the tiles to feature screens, subscribes to EventBus and to battery events, and draws the badges
 * through update(). The scan button's own label holds the scan state, while processSize,
 * packageSize, clearSize and the TrashManager singleton gather the results that the scan callbacks
 * and cdTimer read.
 */
package com.solvetix.clear.people.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ui.dialog.PromptDialog
import app.ui.dialog.VersionDialog
import app.trash.TrashManager
import app.core.data.storage.trash.AppTrashScanListener
import app.core.data.storage.util.FileSizeFormatter
import app.core.data.storage.trash.TrashScanCallback
import com.cyroza.engine.trash.AVLAppTrashInfo
import com.cyroza.engine.trash.AVLTurbojetEngine
import com.google.gson.Gson
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.solvetix.clear.people.R
import com.solvetix.clear.people.app.MyqApplication
import com.solvetix.clear.people.bean.BatteryqConnectEvent
import com.solvetix.clear.people.bean.MessageqWrap
import com.solvetix.clear.people.bean.UpdateqInfoBean
import com.solvetix.clear.people.bean.UpdateqRequest
import com.solvetix.clear.people.ui.base.BaseqVMFragment
import com.solvetix.clear.people.ui.mine.ProtectqActivity
import com.solvetix.clear.people.ui.tool.PhoneQCoolingActivity
import com.solvetix.clear.people.util.AppQSizeUtils
import com.solvetix.clear.people.util.ArithQUtil
import com.solvetix.clear.people.util.ChannelQUtil
import com.solvetix.clear.people.util.NotificationsUtils
import com.solvetix.clear.people.util.StatusBarUtil
import com.solvetix.clear.people.vm.BatteryViewModel
import com.solvetix.clear.people.vm.MainViewModel
import com.umeng.analytics.MobclickAgent
import kit.core.ext.navigation.gotoActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Date

/**
 * Description:首页
 */
class HomeQFragment : BaseqVMFragment<MainViewModel>() {

    var notificationEnabled: Boolean = false
    var channelEnabled: Boolean = false
    private var versionDialog: VersionDialog? = null
    var builder: NotificationCompat.Builder? = null
    /**
     * Starts at 100 so the standby badge in update() stays hidden until a battery event reports a
     * level below 50.
     */
    private var percent = 100
    /**
     * Holds the battery temperature from the last battery event as a whole number; if parsing
     * fails it keeps its previous value.
     */
    var tem=0
    val  VIP_CODE = 3
    private var manufacturer: String? = null
    /**
     * This holds the same value as REQ_CODE, so in onActivityResult a result with request code 1
     * reaches the usage-stats branch whichever of the two names started it.
     */
    val REQUEST_CODE_SET_WALLPAPER = 1;
    val PROTECT = 2;
    private val REQ_CODE = 1
    override fun setLayoutResId() = R.layout.fragment_main

    /**
     * 扫描结果倒计时
     */
    val cdTimer = object : CountDownTimer(500, 100) {
        override fun onFinish() {
            requireView().findViewById<TextView>(R.id.tv_mian_clear_size).setText(clearSize.split(" ")[0])
            requireView().findViewById<TextView>(R.id.tv_main_clear_gb).setText(clearSize.split(" ")[1])
            requireView().findViewById<TextView>(R.id.tv_mian_text1).setText("已清理垃圾")
        }

        override fun onTick(p0: Long) {

        }
    }
    /**
     * The ViewModel comes from Koin, and startObserve reads its updateLiveData.
     */
    override fun initVM(): MainViewModel {
        return getViewModel(MainViewModel::class)
    }


    private fun getWarnStatu() {

    }

    /**
     * The request carries a fixed app source, the channel reported by ChannelQUtil and the config
     * key; the reply arrives through updateLiveData, which startObserve observes.
     */
    override fun initData() {
        val updateQRequest = UpdateqRequest()
        updateQRequest.appSource = "rrql"
        updateQRequest.channelName = ChannelQUtil.getChannel(requireActivity())
        updateQRequest.configKey = "version_message_info"

        mViewModel.fetchVersionMessage(updateQRequest)
    }

    /**
     * 当前清理文件大小
     */
    var clearSize: String = "0 MB"

    /**
     * 初始化view
     */
    override fun initView() {

        // Paired with unregister in onDestroy, so onEvent receives messages only between these two
        // calls.
        EventBus.getDefault().register(this);


        StatusBarUtil.setPaddingSmart(requireActivity(),requireView().findViewById<LinearLayout>(R.id.ll_home_top))

        requireView().findViewById<RelativeLayout>(R.id.ll_main1).setOnClickListener {

            // Storage permission is only checked at click time; nothing is requested here, and a
            // missing grant just shows a toast.
            if (ContextCompat.checkSelfPermission(requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
                requireActivity().gotoActivity(DeepscanQActivity::class.java)
            }else{
                Toast.makeText(requireContext(), "您还未授予存储权限，该功能无法使用！", Toast.LENGTH_LONG).show()
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.ll_main2).setOnClickListener {
            if (ContextCompat.checkSelfPermission(requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
                requireActivity().gotoActivity(WeQChatClearActivity::class.java)
            }else{
                Toast.makeText(requireContext(), "您还未授予存储权限，该功能无法使用！", Toast.LENGTH_LONG).show()
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.ll_main3).setOnClickListener {
            requireActivity().gotoActivity(PhoneQCoolingActivity::class.java)
        }
        requireView().findViewById<RelativeLayout>(R.id.ll_main4).setOnClickListener {
            // The usage-stats op is checked with the application context; any mode other than
            // MODE_ALLOWED, MODE_DEFAULT included, counts as not granted.
            val appOps =
                MyqApplication.CONTEXT.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val mode = appOps.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), MyqApplication.CONTEXT.packageName
            )
            if (mode == AppOpsManager.MODE_ALLOWED) {
                requireActivity().gotoActivity(PhoneQSpeedActivity::class.java)
            } else {
                Toast.makeText(requireContext(), "您还未授予权限，该功能无法使用",Toast.LENGTH_LONG).show()
            }


        }
        requireView().findViewById<RelativeLayout>(R.id.ll_main5).setOnClickListener {
            requireActivity().gotoActivity(BatteryQOptActivity::class.java)
        }
        requireView().findViewById<RelativeLayout>(R.id.ll_main6).setOnClickListener {
            requireActivity().gotoActivity(KillQVirusActivity::class.java)
        }
        requireView().findViewById<TextView>(R.id.iv_now_clear).setOnClickListener{
            if (ContextCompat.checkSelfPermission(requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
                // The label works as a three-state switch: "开始扫描" starts next(), "正在扫描" (set by
                // scanProcess) only warns, and any other text, such as "立即清理" set once all
                // packages finish, opens the clean screen.
                if (requireView().findViewById<TextView>(R.id.iv_now_clear).text.toString()=="开始扫描"){
                    next()
                }else if(requireView().findViewById<TextView>(R.id.iv_now_clear).text.toString()=="正在扫描") {
                    Toast.makeText(requireContext(), "正在扫描中，请稍等...", Toast.LENGTH_LONG).show()
                }else{
                    // clean_type 1 goes to the clean screen, and cdTimer then refreshes the size
                    // labels about 500 ms later.
                    startActivity(Intent(requireContext(),DeepQClearActivity::class.java).apply { putExtra("clean_type",1) })
                    cdTimer.start()
                }
            }else{
                Toast.makeText(requireContext(), "您还未授予存储权限，该功能无法使用！", Toast.LENGTH_LONG).show()
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_main_warn).setOnClickListener {
            MobclickAgent.onEvent(requireActivity(), "setting")

            requireActivity().gotoActivity(ProtectqActivity::class.java)
        }
        // BatteryViewModel is taken from this fragment's own store, not the activity's, and is
        // observed with the fragment as lifecycle owner.
        var viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(
            BatteryViewModel::class.java)
        viewModel.batteryEvent.observe(this, object : Observer<BatteryqConnectEvent?> {
            override fun onChanged(t: BatteryqConnectEvent?) {
                // percent drives the standby badge in update(); every event redraws all badges.
                percent=(t!!.percent)
                try {
                    tem=t.batteryTem!!.toInt()
                }catch (e:Exception){

                }

                update()
            }
        })
        // First draw uses the default percent of 100, so the standby badge starts hidden.
        update()
    }

    /**
     * Each badge compares the current time in ms with a timestamp saved in SPUtils under its own
     * key; a badge shows once its window has passed, so a missing or old timestamp shows it.
     */
    private fun update() {
        /**杀毒**/
        if (Date().time - SPUtils.getInstance().getLong("antivirus_time") > 24 * 60 * 60 * 1000) {

            // Virus-scan window is 24*60*60*1000 = 86,400,000 ms; a scan saved 25 hours ago shows
            // the badge, one saved 23 hours ago hides it.
            requireView().findViewById<ImageView>(R.id.iv_kill_virus_warn).setVisibility(View.VISIBLE)

        } else {
            requireView().findViewById<ImageView>(R.id.iv_kill_virus_warn).setVisibility(View.INVISIBLE)
        }

        /**降温**/
        if (Date().time - SPUtils.getInstance().getLong("cooling_time") > 30 * 60 * 1000) {
            // After the 30-minute window (1,800,000 ms) a random value from 32.8 up to 40.8 is
            // rounded to one decimal, e.g. 0.5*8+32.8 = 36.8, stored in
            // TrashManager.largeThreshold and shown with a ℃ sign.
            val  large_threshold= ArithQUtil.round(Math.random()*8+32.8, 1)
            TrashManager.getInstance().largeThreshold=large_threshold
            requireView().findViewById<TextView>(R.id.tv_battery_tem).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_battery_tem).setText("${large_threshold}℃")
        } else {
            requireView().findViewById<TextView>(R.id.tv_battery_tem).setVisibility(View.INVISIBLE)


        }
        /**待机优化**/
        if (percent < 50) {
            // Only checked when percent is under 50, with a 40-minute window (2,400,000 ms); at
            // 45% and 50 minutes since the last save the badge shows, and at 50% it stays hidden
            // whatever the time.
            if (Date().time - SPUtils.getInstance().getLong("battery_time") > 40 * 60 * 1000) {
                requireView().findViewById<ImageView>(R.id.iv_super_battery_warn).setVisibility(View.VISIBLE)

            } else {
                requireView().findViewById<ImageView>(R.id.iv_super_battery_warn).setVisibility(View.INVISIBLE)
            }
        } else {
            requireView().findViewById<ImageView>(R.id.iv_super_battery_warn).setVisibility(View.INVISIBLE)
        }

        /**手机加速**/
        if (Date().time - SPUtils.getInstance().getLong("speed_time") > 20 * 60 * 1000) {
            // Speed-up window is 20 minutes, 20*60*1000 = 1,200,000 ms.
            requireView().findViewById<TextView>(R.id.tv_phone_speed).setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<TextView>(R.id.tv_phone_speed).setVisibility(View.INVISIBLE)
        }
    }


    // 通过反射调用 checkOpNoThrow，检查操作码 10021 是否被允许
    private fun canBackgroundStart(context: Context): Boolean {

        // The int-op overload of checkOpNoThrow is looked up by reflection; if lookup, invoke or
        // the Int cast throws, the trace is printed and the method returns false.
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        try {

            val m = appOps.javaClass.getMethod(
                "checkOpNoThrow",
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java
            )

            val result =
                m.invoke(appOps, 10021, Process.myUid(), context.packageName) as Int

            return result == AppOpsManager.MODE_ALLOWED

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }


    /**
     * The permission set that checkAndRequestPermission passes to RxPermissions.
     */
    val storagePermissions: Array<String> = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    )
    /**
     * Each entry gets its own scan in next(), and the array's size is the count of finished scans
     * that marks the scan complete.
     */
    private val packageList = arrayOf(
        "com.tencent.mm",
        "com.tencent.mobileqq",
        "com.eg.android.AlipayGphone",
        "com.ss.android.article.news",
        "com.ss.android.ugc.aweme.lite",
        "com.autonavi.minimap",
        "com.alibaba.android.rimet"
    )
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // The subscription returned by subscribe is not kept, which the CheckResult suppression
        // covers.
        val rxPermissions = RxPermissions(this)
        // requestEach emits one Permission per entry in storagePermissions, so this callback runs
        // once for each of the two permissions. Each granted one calls next() and each denied one
        // opens the settings prompt.
        rxPermissions.requestEach(*storagePermissions).subscribe { permission: Permission ->
            if (permission.granted) {
                // 用户已经同意该权限
                next()
            } else {
                toSetPermission()

            }
        }
    }

    private fun toSetPermission() {
        // Dialog type 1; its button opens this app's details page in system settings so the user
        // can grant storage there by hand.
        val dialog = PromptDialog(requireActivity(), 1)
        dialog.listener = object : PromptDialog.ClickListener {
            override fun onBzClick() {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", context!!.packageName, null)
                context!!.startActivity(intent)
            }
        }
        dialog.show()
    }

    var packageSize = 0L;
    var processSize = 0L;

    private fun next() {
        // The shared list is emptied first because its size counts finished packages in
        // scanFinish.
        TrashManager.getInstance().trashList.clear()
        // Each package in packageList gets its own scan. All callbacks add into the same
        // processSize, packageSize and trashList.
        packageList.forEach {
            AVLTurbojetEngine.scanAppTrash(
                it,// 扫描指定应用包名
                AppTrashScanListener(
                    object : TrashScanCallback {
                        override fun scanProcess(currentSize: Long) {
                            // Progress from all packages adds into one total, and the two labels
                            // show its space-split number and unit, as cdTimer later does.
                            processSize += currentSize
                            clearSize = FileSizeFormatter.formatSize(processSize)
                            requireView().findViewById<TextView>(R.id.tv_mian_clear_size).setText(clearSize.split(" ")[0])
                            requireView().findViewById<TextView>(R.id.tv_main_clear_gb).setText(clearSize.split(" ")[1])
                            requireView().findViewById<TextView>(R.id.iv_now_clear).setText("正在扫描")
                        }


                        override fun scanFinish(avlAppTrashInfo: AVLAppTrashInfo?) {
                            // A null result adds 0 bytes but is still added to the list, so it
                            // counts toward completion.
                            packageSize += (avlAppTrashInfo?.size ?: 0L)
                            TrashManager.getInstance().totalSize = FileSizeFormatter.formatSize(packageSize);
                            TrashManager.getInstance().trashList.add(
                                avlAppTrashInfo
                            )
                            // The clean is offered once every package has finished.
                            if (TrashManager.getInstance().trashList.size == packageList.size) {
                                requireView().findViewById<TextView>(R.id.iv_now_clear).setText("立即清理")
                            }

                        }
                    }
                )
            )
        }

    }

    /**
     * Returns true only when PowerManager says this package is exempt from battery optimizations.
     */
    private fun isIgnoringBatteryOptimizations(): Boolean {
        var isIgnoring = false
        val powerManager = requireActivity().getSystemService(Context.POWER_SERVICE) as PowerManager
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(requireActivity().packageName)
        }
        return isIgnoring
    }

    /**
     * Same reflective checkOpNoThrow call as canBackgroundStart, with another op code; any failure
     * gives false.
     */
    fun canShowLockView(context: Context): Boolean {
        val appOps =
            context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        try {
            val m = appOps.javaClass.getMethod(
                "checkOpNoThrow",
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java
            )
            val result =
                m.invoke(appOps, 10020, Process.myUid(), context.packageName) as Int
            return result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * The context parameter is ignored; the check uses the hosting activity.
     */
    fun checkFloatPermission(context: Context): Boolean {
        return Settings.canDrawOverlays(requireActivity())
    }

    /**
     * Looks up this package's row in a system content provider and reads its "currentlmode"
     * column; if the provider gives no cursor or no row, the second provider is tried. Exceptions
     * from query are not caught here, unlike in the lock and background-start lookups.
     */
    fun getFloatPermissionStatus(context: Context?): Int {
        if (context == null) {
            throw IllegalArgumentException("context is null")
        }
        val packageName = context.packageName
        val uri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp")
        val cursor: Cursor = context.contentResolver.query(uri, null, "pkgname = ?", arrayOf(packageName), null)
            ?: return getFloatPermissionStatus2(context)
        val columnNames = cursor.columnNames
        var mode: Int
        if (cursor.moveToFirst()) {
            mode = cursor.getInt(cursor.getColumnIndex("currentlmode"))
            cursor.close()
        } else {
            cursor.close()
            mode = getFloatPermissionStatus2(context)
        }
        return mode
    }

    /**
     * Reads the "currentmode" column for this package from a second provider; it returns 1 when
     * the provider gives no cursor or has no matching row.
     */
    private fun getFloatPermissionStatus2(context: Context): Int {
        val packageName = context.packageName
        val uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps")
        var mode = 1
        val cursor: Cursor? = context.contentResolver.query(uri, null, "pkgname = ?", arrayOf(packageName), null)
        if (cursor != null) {
            mode = if (cursor.moveToFirst()) {
                val status = cursor.getInt(cursor.getColumnIndex("currentmode"))
                cursor.close()
                status
            } else {
                cursor.close()
                1
            }
        }
        return mode
    }


    /**
     * On API 26 and up, the "Notifa" channel must also be enabled, so both the stored
     * notificationEnabled and channelEnabled must be true; below that only notificationEnabled
     * counts.
     */
    fun getNotificationPre(): Boolean {
        //是否有通道权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelEnabled = NotificationsUtils.checkNotificationsChannelEnabled(requireActivity(),
                "Notifa")
        }

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            notificationEnabled&&channelEnabled
        } else {
            notificationEnabled
        }

    }

    /**
     * Reads "currentstate" for this package from a provider's lock-screen action table; any
     * Throwable, a null cursor or no row leaves the default of 1.
     */
    fun getVivoLockStatus(context: Context): Int {
        val packageName = context.packageName
        val uri =Uri.parse("content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action")
        var mode = 1
        try {
            val cursor: Cursor? = context.contentResolver.query(
                uri,
                null,
                "pkgname = ?",
                arrayOf(packageName),
                null
            )
            if (cursor != null) {
                mode = if (cursor.moveToFirst()) {
                    val status = cursor.getInt(cursor.getColumnIndex("currentstate"))
                    cursor.close()
                    status
                } else {
                    cursor.close()
                    1
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return mode
    }

    /**
     * Same pattern as getVivoLockStatus against a start_bg_activity table, also falling back to 1.
     */
    fun getvivoBgStartActivityPermissionStatus(context: Context): Int {
        val packageName = context.packageName
        val uri =
            Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity")
        var mode = 1
        try {
            val cursor: Cursor? =
                context.contentResolver.query(
                    uri,
                    null,
                    "pkgname = ?",
                    arrayOf(packageName),
                    null
                )
            if (cursor != null) {
                mode = if (cursor.moveToFirst()) {
                    val status = cursor.getInt(cursor.getColumnIndex("currentstate"))
                    cursor.close()
                    status
                } else {
                    cursor.close()
                 1
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return mode
    }
    /**
     * Delivered on the main thread; "notifi" redraws the badges, while "show" and any other
     * message do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageqWrap: MessageqWrap) {

        when (messageqWrap.message) {
            "show" -> {

            }

            "notifi"->{
                update()
            }
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        getWarnStatu()
    }
    /**
     * PROTECT re-runs getWarnStatu; request code 1 checks usage stats again and opens the speed
     * screen if the grant is now allowed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode==PROTECT){
            getWarnStatu()
        }else if (requestCode==REQ_CODE){
            val appOps =
                MyqApplication.CONTEXT.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val mode = appOps.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), MyqApplication.CONTEXT.packageName
            )
            if (mode == AppOpsManager.MODE_ALLOWED) {
                requireActivity().gotoActivity(PhoneQSpeedActivity::class.java)
            } else {
                Toast.makeText(requireContext(), "请开启相关权限",Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Matches the register call in initView; without it EventBus would keep delivering events
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    override fun startObserve() {
        // configValue is parsed from JSON into UpdateqInfoBean, and the dialog shows only when
        // status is 1, versionId is present, and AppQSizeUtils.isUpdata compares the installed
        // version name with it and returns true.
        mViewModel.updateLiveData.observe(this) { updateBean ->

            val updateInfoBean = Gson().fromJson(updateBean.configValue, UpdateqInfoBean::class.java)
                if (updateBean.status == 1) {
                    if (updateInfoBean != null) {
                        if (updateInfoBean.versionId != null) {
                            val appVersionName: String = AppUtils.getAppVersionName()
                            val isUpdata: Boolean = AppQSizeUtils.isUpdata(appVersionName, updateInfoBean.versionId!!)
                            if (isUpdata) {
                                versionDialog = VersionDialog(requireActivity(), updateInfoBean.versionId, updateInfoBean.versionBody, updateInfoBean.downloadUrl, updateInfoBean.mustUpdate)
                                versionDialog!!.show()
                            }
                        }
                    }
                }
        }
    }
}
