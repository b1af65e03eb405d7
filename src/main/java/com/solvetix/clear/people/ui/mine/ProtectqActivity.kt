/*
 * Runs a settings-and-protection screen. initView wires the push toggle, the update check, the
 * agreement pages, the about and feedback pages, and a two-step account-cancellation dialog.
 * initData wires rows that open system settings pages (notifications, battery optimization, usage
 * access) and a storage-permission check. onResume picks which rows show by device manufacturer
 * and refreshes the notification status, and onActivityResult refreshes the row that matches a
 * returning request code. Several rows also post a start of UsageqDialogActivity 500 ms later on
 * mHandler, over the settings page; onDestroy clears those posts and cancels the update coroutine.
 */
package com.solvetix.clear.people.ui.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.solvetix.clear.people.R
import com.solvetix.clear.people.api.RetrofitqClient
import com.solvetix.clear.people.bean.UpdateqInfoBean
import com.solvetix.clear.people.bean.UpdateqRequest
import com.solvetix.clear.people.ui.base.BaseqActivity
import com.solvetix.clear.people.ui.wb.WebQHelper
import com.solvetix.clear.people.util.AppQSizeUtils
import com.solvetix.clear.people.util.ChannelQUtil
import com.solvetix.clear.people.util.LockQUtil
import com.solvetix.clear.people.util.MmkvQUtil
import com.solvetix.clear.people.util.NotificationsUtils
import com.solvetix.clear.people.util.RxUtils
import com.solvetix.clear.people.util.StatusBarUtil
import com.solvetix.clear.people.util.XIActivityUtil
import com.umeng.analytics.MobclickAgent
import common.compat.app.PermissionCompat
import common.ext.click
import component.permission.core.base.PermissionRequestRunnable
import component.permission.core.base.PermissionRequestTask
import component.permission.core.base.PermissionRequester
import component.permission.core.base.PermissionTools
import component.permission.core.base.bean.PermissionGroup
import component.permission.core.base.bean.PermissionState
import component.permission.core.base.callback.PermissionsResultListener
import component.permission.core.base.checker.AppOpsChecker
import component.permission.core.base.checker.RuntimeChecker
import app.ui.dialog.PromptDialog
import app.ui.dialog.UnRegistAccountDialog
import app.ui.dialog.VersionDialog
import app.trash.TrashManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity
import java.util.LinkedList

class ProtectqActivity : BaseqActivity() {
    /**
     * Request codes 1 to 4 are passed to startActivityForResult and matched in onActivityResult,
     * so each must stay distinct from the others.
     */
    private val REQUEST_NOTIFA = 0x01
    val REQUEST_BACKRUN = 0x02
    private val REQUEST_CODE_SET_WALLPAPER = 3
    private val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4
    /**
     * Cached by getStatu and read by getNotification to decide whether to open settings.
     * notificationChannelEnabled is only written on Android O and above, so below O it stays
     * false.
     */
    private var notificationEnabled = false
    private var notificationChannelEnabled = false
    /**
     * Set in initView from DeviceUtils and compared by exact, case-sensitive string in onResume
     * and in the click handlers; a spelling such as "xiaomi" takes the default branch.
     */
    private var manufacturer: String? = null

    override fun setLayoutId(): Int {
        return R.layout.ac_qprotect
    }

    /**
     * Carries every delayed UsageqDialogActivity launch; onDestroy removes all of its pending
     * posts.
     */
    private val mHandler = Handler(Looper.getMainLooper())


    /**
     * Separate handler that carries only the delayed mExitTask posted after account cancellation.
     */
    private var handler = Handler(Looper.getMainLooper())

     /**
      * Holds only the latest update-check job; a new click replaces the reference, so onDestroy
      * cancels just that one.
      */
     var updateJob: Job? = null
    override fun initView(savedInstanceState: Bundle?) {

        manufacturer = DeviceUtils.getManufacturer()


        // Builds the hint in three coloured spans: the "20%" in a fixed red between two spans in
        // the main colour.
        SpanUtils.with(findViewById<TextView>(R.id.tv_xf_hint))
            .append("修复后预计提升")
            .setForegroundColor(resources.getColor(R.color.color_main))
            .append("20%")
            .setForegroundColor(Color.parseColor("#F4422E"))
            .append("不卡慢")
            .setForegroundColor(resources.getColor(R.color.color_main))
            .create()


        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_pro_top))

        findViewById<TextView>(R.id.tv_version).text = "V " + AppUtils.getAppVersionName()

        TrashManager.getInstance()
        // The push toggle's selected state is read from MMKV key "person_push" here, and each
        // click flips it and writes the new value back under the same key.
        findViewById<ImageButton>(R.id.iv_check).isSelected = MmkvQUtil.getBoolean("person_push")

        findViewById<ImageButton>(R.id.iv_check).click {
            findViewById<ImageButton>(R.id.iv_check).isSelected = !findViewById<ImageButton>(R.id.iv_check).isSelected

            TrashManager.getInstance()
            MmkvQUtil.set("person_push", findViewById<ImageButton>(R.id.iv_check).isSelected)

        }

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_update1), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectqActivity,"jcgx")
                // The request carries a fixed appSource, this install's channel and a configKey.
                // The server's configValue is itself a JSON string that is parsed into
                // UpdateqInfoBean.
                val request = UpdateqRequest()
                request.appSource = "jsqlgj"
                request.channelName = ChannelQUtil.getChannel(this@ProtectqActivity)
                request.configKey = "version_message_info"
                // Every failure path shows the same "您已是最新版本" toast: a non-200 code, null data, an
                // empty configValue, a status other than 1, a Gson parse error or a network
                // exception. A null versionId shows nothing at all. The Job is kept in updateJob,
                // which onDestroy cancels.
                updateJob = CoroutineScope(Dispatchers.Main).launch {
                    try {
                        // The call runs inside the Main-dispatcher coroutine, and any exception it
                        // throws reaches the outer catch and its toast.
                        val response = RetrofitqClient(2).service.getUpdate(request)
                        try {
                            if (response.code == 200 && response.data != null) {
                                if (!response.data.configValue.isNullOrEmpty()) {
                                    val updateInfoBean = Gson().fromJson(
                                        response.data.configValue,
                                        UpdateqInfoBean::class.java
                                    )
                                    val updateBean = response.data
                                    if (updateBean.status == 1) {
                                        if (updateInfoBean != null && updateInfoBean.versionId != null) {
                                            // Compares the installed version name against the
                                            // server's versionId; only a true result shows the
                                            // dialog. A missing versionBody, downloadUrl or
                                            // mustUpdate makes its !! throw, and the inner catch
                                            // turns that into the same toast.
                                            if (AppQSizeUtils.isUpdata(
                                                    AppUtils.getAppVersionName(),
                                                    updateInfoBean.versionId!!
                                                )
                                            ) {
                                                // Reassigned on every successful check, so only the
                                                // last dialog is referenced.
                                                versionDialog =
                                                    VersionDialog(
                                                        this@ProtectqActivity,
                                                        updateInfoBean.versionId!!,
                                                        updateInfoBean.versionBody!!,
                                                        updateInfoBean.downloadUrl!!,
                                                        updateInfoBean.mustUpdate!!
                                                    )
                                                versionDialog?.show()
                                            } else {
                                                ToastUtils.showShort("您已是最新版本")
                                            }
                                        }
                                    } else {
                                        ToastUtils.showShort("您已是最新版本")
                                    }
                                } else {
                                    ToastUtils.showShort("您已是最新版本")
                                }
                            } else {
                                ToastUtils.showShort("您已是最新版本")
                            }
                        } catch (e: Exception) {
                            ToastUtils.showShort("您已是最新版本")
                        }


                    } catch (e: Exception) {
                        ToastUtils.showShort("您已是最新版本")
                    }
                }
            }
        })

        // Opens the web page registered under key "user_agreement", with its Chinese title.
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_invite1), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectqActivity,"xhys")
                WebQHelper.showWeb1(this@ProtectqActivity, "user_agreement", "用户协议")
            }
        })


        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_gywm), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectqActivity,"gywm")
                startActivity<AboutqUsActivity>()
            }
        })


        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_yjfk), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectqActivity,"yjfk")
                startActivity<FeedbackqActivity>()
            }
        })


        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_ys), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectqActivity,"ysxy")
                WebQHelper.showWeb1(this@ProtectqActivity, "privacy_agreement", "隐私政策")
            }
        })

        // The first-step dialog (type 0) is created once and reused. Its listener is reassigned on
        // each click, and agreeing moves on to the second step.
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (unRegistAccountDialog == null) {
                    unRegistAccountDialog = UnRegistAccountDialog(this@ProtectqActivity, 0)
                }
                unRegistAccountDialog!!.onClickListen =
                    object : UnRegistAccountDialog.onClickListen {
                        override fun onClickAgree() {
                            showUnRegistAccoutTwo()
                        }
                    }

                unRegistAccountDialog!!.show()
            }
        })


        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_sdk), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebQHelper.showWeb1(this@ProtectqActivity, "sdk_list_agreement", "第三方SDK列表")
            }
        })


        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_detailed), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebQHelper.showWeb1(this@ProtectqActivity, "detailed_list_agreement", "收集个人信息明示清单")
            }
        })
    }

    private var versionDialog: VersionDialog? = null
    private var unRegistAccountDialog: UnRegistAccountDialog? = null
    private var unRegistAccountDialogTwo: UnRegistAccountDialog? = null

    /**
     * Pops every activity tracked by XIActivityUtil; it runs only once its 3000 ms post on handler
     * fires.
     */
    private val mExitTask = Runnable { XIActivityUtil.INSTANCE.popAllActivity() }
    /**
     * Second confirmation uses dialog type 1, created once and reused. On agree it toasts that the
     * account is cancelled and the app will exit in 3 s, then posts mExitTask after 3000 ms.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo =
                UnRegistAccountDialog(this@ProtectqActivity, 1)
        }
        unRegistAccountDialogTwo!!.onClickListen =
            object : UnRegistAccountDialog.onClickListen {
                override fun onClickAgree() {
                    Toast.makeText(
                        this@ProtectqActivity,
                        "已注销，3s后将自动退出应用",
                        Toast.LENGTH_SHORT
                    ).show()
                    handler.postDelayed(mExitTask, 3000)
                }
            }
        unRegistAccountDialogTwo!!.show()
    }

    private fun getVivoSp() {
    }

    private fun getVivoHt() {
    }

    private fun getMiSp() {

    }

    private fun getMiStatu() {


    }

    private fun getVivo() {


    }

    private fun getFloat() {
    }

    private fun getWhite() {
    }

    private fun getbz() {
    }

    /**
     * Shows "已开启" and disables the row only when both LockQUtil checks pass; otherwise the row
     * stays clickable with "去开启". It runs at the end of initData and again when usage-access
     * settings return with code 4.
     */
    private fun getUsage() {
        if (LockQUtil.isNoOption(this) && LockQUtil.isStatAccessPermissionSet(this)) {
            findViewById<TextView>(R.id.tv_bat_usage).text = ("已开启")
            findViewById<TextView>(R.id.tv_bat_usage).isSelected = (true)
            findViewById<LinearLayout>(R.id.pro_usage).isEnabled = (false)
        } else {
            findViewById<TextView>(R.id.tv_bat_usage).text = ("去开启")
            findViewById<TextView>(R.id.tv_bat_usage).isSelected = (false)
            findViewById<LinearLayout>(R.id.pro_usage).isEnabled = (true)
        }
    }


    override fun initData() {

        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener {
            finish()
        }

        // 检查存储权限，未授予的权限再发起申请
        findViewById<LinearLayout>(R.id.pro_bz).setOnClickListener {
            // The group holds the single READ_EXTERNAL_STORAGE permission. The steps below check
            // its current state and request only what is not granted.
            val requester = PermissionRequester.getInstance()
            val permissionGroup = PermissionGroup(arrayOf("android.permission.READ_EXTERNAL_STORAGE"))
            val listener = object : PermissionsResultListener {
                override fun onPermissionDenied(refusedPermissions: Array<PermissionState>) {
                    PromptDialog(this@ProtectqActivity, 0).show()
                }

                override fun onAllPermissionOk(allPermissions: Array<PermissionState>) {
                }
            }
            val permissionNames = Array(permissionGroup.permissions.size) {
                permissionGroup.permissions[it].permissionName
            }
            val permissionStates = LinkedList<PermissionState>()
            // If the tracker throws, topActivity stays null.
            var topActivity: Activity? = null
            try {
                topActivity = requester.activityTracker.getTopActivity()
            } catch (e: Exception) {
            }
            val checkedPermissions: Array<PermissionState>
            // With no top activity the result is an empty array, so the isNotEmpty check below
            // skips everything and the click does nothing.
            if (topActivity == null) {
                checkedPermissions = arrayOf()
            } else {
                for (permissionName in permissionNames) {
                    // Devices on the old permission system are checked through AppOps, and newer
                    // ones through the runtime checker.
                    val granted = if (PermissionTools.isOldPermissionSystem(topActivity)) {
                        AppOpsChecker(topActivity, permissionName).check()
                    } else {
                        RuntimeChecker(topActivity, permissionName).check()
                    }
                    // 0 and -1 match Android's granted and denied result codes. Each name becomes
                    // one PermissionState, along with its rationale flag.
                    val grantResult = if (granted) 0 else -1
                    val shouldRationale = PermissionCompat.shouldShowRationale(topActivity, permissionName)
                    permissionStates.add(PermissionState(permissionName, grantResult, shouldRationale))
                }
                checkedPermissions = PermissionTools.toPermissionArray(permissionStates)
            }
            if (checkedPermissions.isNotEmpty()) {
                val refusedStates = LinkedList<PermissionState>()
                for (state in checkedPermissions) {
                    if (!state.isGranted()) {
                        refusedStates.add(state)
                    }
                }
                val refusedPermissions = PermissionTools.toPermissionArray(refusedStates)
                // When nothing is refused the listener's onAllPermissionOk runs, and its body is
                // empty.
                if (refusedPermissions.isEmpty()) {
                    listener.onAllPermissionOk(checkedPermissions)
                } else {
                    var currentActivity: Activity? = null
                    try {
                        currentActivity = requester.activityTracker.getTopActivity()
                    } catch (e: Exception) {
                    }
                    // On the old permission system there is no runtime request, so the refused
                    // list goes straight to onPermissionDenied, which shows PromptDialog type 0.
                    if (!PermissionTools.isOldPermissionSystem(currentActivity)) {
                        val requestTask =
                            PermissionRequestTask(requester, PermissionGroup(refusedPermissions), listener)
                        val requestActivity = try {
                            requester.activityTracker.getTopActivity()
                        } catch (e: Exception) {
                            // If the top activity can't be fetched, the click ends here without
                            // requesting anything.
                            return@setOnClickListener
                        }
                        // The request must run on the main thread. Off it, a
                        // PermissionRequestRunnable is posted to the main looper; otherwise the
                        // request runs directly.
                        if (!PermissionTools.isMainThread()) {
                            Handler(Looper.getMainLooper())
                                .post(PermissionRequestRunnable(requester, requestTask, requestActivity))
                        } else {
                            requestTask.request(requestActivity)
                        }
                    } else {
                        listener.onPermissionDenied(refusedPermissions)
                    }
                }
            }
        }

        // Opens notification settings only while the cached flags show notifications or the
        // channel as off.
        findViewById<LinearLayout>(R.id.pro_safe_notifa).setOnClickListener { getNotification() }
        findViewById<LinearLayout>(R.id.pro_xfc).setOnClickListener {
            if ("vivo" == manufacturer) {
            }
            // After 500 ms the usage dialog is shown over whatever page the user is on.
            mHandler.postDelayed({
                startActivity(Intent(this, UsageqDialogActivity::class.java))
            }, 500)
        }
        findViewById<LinearLayout>(R.id.pro_nitifa).setOnClickListener {
            if ("Xiaomi" == manufacturer) {
            }
            // On vivo models whose name contains "vivo Y55", the click returns before posting, so
            // nothing opens.
            if ("vivo" == manufacturer && Build.MODEL.contains("vivo Y55")) {
                return@setOnClickListener
            }

            mHandler.postDelayed({
                startActivity(Intent(this, UsageqDialogActivity::class.java))
            }, 500)
        }

        findViewById<LinearLayout>(R.id.pro_sp).setOnClickListener {
            if ("Xiaomi" == manufacturer) {
            }
            // Same guard as the pro_nitifa row. Both rows are only made visible in onResume for
            // Xiaomi and vivo.
            if ("vivo" == manufacturer && Build.MODEL.contains("vivo Y55")) {
                return@setOnClickListener
            }

            mHandler.postDelayed({
                startActivity(Intent(this, UsageqDialogActivity::class.java))
            }, 500)

        }

        findViewById<LinearLayout>(R.id.pro_battery).setOnClickListener {
            requestIgnoreBatteryOptimizations()
        }


        // Opens usage-access settings with code 4, so returning triggers getUsage. The usage
        // dialog is layered on top 500 ms later.
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.pro_usage), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivityForResult(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), RESULT_ACTION_USAGE_ACCESS_SETTINGS)
                mHandler.postDelayed({
                    startActivity(Intent(this@ProtectqActivity, UsageqDialogActivity::class.java))
                }, 500)
            }
        })

        getUsage()
    }

    /**
     * On O and above, the row counts as fixed only when app notifications and the "Notifa" channel
     * are both on. For example, app notifications on but "Notifa" off gives "去修复" and a clickable
     * row. Below O only the app-level flag counts. A fixed row is disabled, so clicking it does
     * nothing.
     */
    private fun getStatu() {
        notificationEnabled = NotificationsUtils.areNotificationsEnabled(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannelEnabled =
                NotificationsUtils.checkNotificationsChannelEnabled(this, "Notifa")
            if (notificationEnabled and notificationChannelEnabled) {
                findViewById<TextView>(R.id.tv_safe_nit).text = "已修复"
                findViewById<LinearLayout>(R.id.pro_safe_notifa).isEnabled = false
                findViewById<TextView>(R.id.tv_safe_nit).isSelected = (true)
            } else {
                findViewById<TextView>(R.id.tv_safe_nit).text = "去修复"
                findViewById<LinearLayout>(R.id.pro_safe_notifa).isEnabled = true
                findViewById<TextView>(R.id.tv_safe_nit).isSelected = (false)
            }
        } else {
            try {
                if (notificationEnabled) {
                    findViewById<TextView>(R.id.tv_safe_nit).text = "已修复"
                    findViewById<LinearLayout>(R.id.pro_safe_notifa).isEnabled = false
                    findViewById<TextView>(R.id.tv_safe_nit).isSelected = (true)
                } else {
                    findViewById<TextView>(R.id.tv_safe_nit).text = "去修复"
                    findViewById<LinearLayout>(R.id.pro_safe_notifa).isEnabled = true
                    findViewById<TextView>(R.id.tv_safe_nit).isSelected = (false)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Xiaomi and vivo show a count of 6 and the pro_sp and pro_nitifa rows. OPPO and every other
     * manufacturer show 4 and hide both rows, so those two branches give the same result.
     */
    override fun onResume() {
        super.onResume()

        if ("Xiaomi" == manufacturer || "vivo" == manufacturer) {
            findViewById<TextView>(R.id.tv_num).text = "6"
            findViewById<LinearLayout>(R.id.pro_sp).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.pro_nitifa).visibility = View.VISIBLE
        } else if ("OPPO" == manufacturer) {
            findViewById<TextView>(R.id.tv_num).text = "4"
            findViewById<LinearLayout>(R.id.pro_nitifa).visibility = View.GONE
            findViewById<LinearLayout>(R.id.pro_sp).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_num).text = "4"
            findViewById<LinearLayout>(R.id.pro_sp).visibility = View.GONE
            findViewById<LinearLayout>(R.id.pro_nitifa).visibility = View.GONE
        }


        // Runs on every resume, so the notification row refreshes after returning from settings
        // even when no result arrives.
        getStatu()
        if ("vivo" == manufacturer) {
            getVivo()
        } else {
            getFloat()
        }
        if ("Xiaomi" == manufacturer) {
            getMiStatu()
            getMiSp()
        }
        if ("vivo" == manufacturer) {
            getVivoHt()
            getVivoSp()
        }
        getWhite()
        getbz()

    }



    /**
     * Asks the system to exempt this package from battery optimization, with a package: URI. Any
     * exception, such as no activity to handle the intent, is printed and swallowed. The result
     * comes back under REQUEST_BACKRUN.
     */
    fun requestIgnoreBatteryOptimizations() {
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:$packageName")
            startActivityForResult(intent, REQUEST_BACKRUN)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getNotification() {
        // On O and above it uses the platform extra for the package. Below O it uses the
        // "app_package" and "app_uid" extras. Both paths return under REQUEST_NOTIFA, which reruns
        // getStatu.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (!notificationEnabled || !notificationChannelEnabled) {
                val localIntent = Intent()
                localIntent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                localIntent.putExtra(
                    Settings.EXTRA_APP_PACKAGE,
                    this.packageName
                )
                startActivityForResult(localIntent, REQUEST_NOTIFA)
                mHandler.postDelayed({
                    startActivity(Intent(this, UsageqDialogActivity::class.java))
                }, 500)
            }

        } else {
            if (!notificationEnabled) {
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", this.packageName)
                intent.putExtra("app_uid", this.applicationInfo.uid)
                startActivityForResult(intent, REQUEST_NOTIFA)
                mHandler.postDelayed({
                    startActivity(Intent(this, UsageqDialogActivity::class.java))
                }, 500)

            }
        }
    }


    /**
     * The super call and each refresh sit inside one try, so any exception in them is swallowed.
     * Request codes that match none of the four are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == REQUEST_NOTIFA) {
                getStatu()
            } else if (requestCode == REQUEST_BACKRUN) {
                getWhite()
            } else if (requestCode == REQUEST_CODE_SET_WALLPAPER) {
                getbz()
            } else if (requestCode == RESULT_ACTION_USAGE_ACCESS_SETTINGS) {
                getUsage()
            }
        } catch (e: Exception) {
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending post on mHandler, so no usage dialog starts after
        // destroy. Cancelling updateJob stops a pending update result from toasting or showing a
        // dialog.
        mHandler.removeCallbacksAndMessages(null)
        updateJob?.cancel()

    }
}
