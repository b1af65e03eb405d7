/*
 * Shows the result screen after a cleaning or speed-up feature finishes and offers up to four
 * other features to run next. The caller passes an int extra "from_statu" (default 1), and
 * initView uses it to pick the title, the result text and the aCode/gCode/aPositionEnum values. It
 * then rebuilds the suggestion list from the comma-separated ids saved under the SPUtils key
 * "finishitemIds" and writes the new order back. Tapping a suggestion's tv_gl_scan view starts
 * that feature's activity and finishes this one. Some features first need storage permission or
 * the usage-stats app op.
 */
package com.solvetix.clear.people.ui.home

import android.Manifest
import android.app.AppOpsManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.solvetix.clear.people.R
import com.solvetix.clear.people.adapter.FinishqAdapter
import com.solvetix.clear.people.app.MyqApplication
import com.solvetix.clear.people.bean.FinishqBean
import app.trash.TrashManager
import com.solvetix.clear.people.ui.base.BaseqActivity
import com.solvetix.clear.people.ui.tool.PhoneQCoolingActivity
import com.solvetix.clear.people.util.NotificationsUtils
import com.solvetix.clear.people.util.StatusBarUtil
import org.jetbrains.anko.startActivity
import java.util.Random

class FinishActivity: BaseqActivity() {
    /**
     * Request code checked in onActivityResult; on a match the usage-stats app op is read again
     * before PhoneQSpeedActivity opens.
     */
    val REQ_SPEED_CODE = 20000
    var aCode = "A_CODE_PLACEHOLDER_1"
    /**
     * Stays null for from_statu values whose branch does not assign it (6, 8, 9, 10 and the
     * fallback).
     */
    var aPositionEnum: String? = null
    var gCode = "G_CODE_PLACEHOLDER_1"
    var random = Random()
    var count = 0
    private var notificationEnabled = false
    var accout = 0
    var finishqAdapter: FinishqAdapter? = null
    /**
     * On API 26 and above, both the notificationEnabled flag and the "Notifa" channel must be
     * enabled; below that only the flag counts.
     */
    private fun getNotificationPre(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelEnabled = NotificationsUtils.checkNotificationsChannelEnabled(this, "Notifa")
            notificationEnabled && channelEnabled
        } else {
            notificationEnabled
        }
    }
    /**
     * Every back-key event is consumed and closes the screen, on key down as well as key up, so
     * the super back handling never runs.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    /**
     * Fills the header from the feature id, wires the suggestion list and back button, then
     * rebuilds and saves the suggestion order.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_com_title))
        count = SPUtils.getInstance().getInt("count", 0)
        // Each branch writes the title and result texts for one feature id; unknown ids fall to
        // the "一键省电" fallback, which sets aCode/gCode but no tv_finish_context text.
        when (intent.getIntExtra("from_statu", 1)) {
            1 -> {
                findViewById<TextView>(R.id.tv_common_title).text = ("病毒查杀")
                findViewById<TextView>(R.id.tv_finish_context).text = ("完成")
                // The virus-scan result counts only installed packages whose FLAG_SYSTEM bit is
                // clear, so the number shown is the count of user-installed apps.
                val packages = packageManager.getInstalledPackages(0)
                val userApps = mutableListOf<PackageInfo>()
                for (info in packages) {
                    if (info.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                        // 系统预装应用
                        continue
                    }
                    // 用户应用
                    userApps.add(info)
                }
                findViewById<TextView>(R.id.tv_style_ok).text = ("共扫描" + userApps.size + "个应用，未发现病毒")
                aCode = "A_CODE_PLACEHOLDER_2"
                gCode = "G_CODE_PLACEHOLDER_2"
                aPositionEnum = "4vp1HMUbGqV4pysp+fA4Mg=="
            }
            2 -> {
                findViewById<TextView>(R.id.tv_common_title).text = ("超强省电")
                findViewById<TextView>(R.id.tv_finish_context).text = ("优化完成")
                // Values shown in branches 2, 3, 4, 5 and 11 come from the TrashManager singleton
                // at the moment this screen opens. The digits are appended to the Chinese text as
                // they stand.
                findViewById<TextView>(R.id.tv_style_ok).text =
                    ("续航时间已延长" + TrashManager.getInstance().percentOfLimit + "分钟")
                aCode = "A_CODE_PLACEHOLDER_3"
                gCode = "G_CODE_PLACEHOLDER_3"
                aPositionEnum = "XzS/IMBFzLtVeP9RvrJveg=="
            }
            3 -> {
                findViewById<TextView>(R.id.tv_common_title).text = (("垃圾清理"))
                findViewById<TextView>(R.id.tv_finish_context).text = (("清理完成"))
                findViewById<TextView>(R.id.tv_style_ok).text =
                    (("共清理了" + TrashManager.getInstance().totalSize + "垃圾"))
                aCode = "A_CODE_PLACEHOLDER_1"
                gCode = "G_CODE_PLACEHOLDER_1"
                aPositionEnum = "lqOVL7SkMR0F2TIXql6Suw=="
            }
            4 -> {
                findViewById<TextView>(R.id.tv_common_title).text = (("深度清理"))
                findViewById<TextView>(R.id.tv_finish_context).text = (("清理完成"))
                findViewById<TextView>(R.id.tv_style_ok).text =
                    (("共清理了" + TrashManager.getInstance().selectedSize + "垃圾"))
                aCode = "A_CODE_PLACEHOLDER_4"
                gCode = "G_CODE_PLACEHOLDER_4"
                aPositionEnum = "yAjfg0Gh9PLCTxW7CLS9Fg=="
            }
            5 -> {
                findViewById<TextView>(R.id.tv_common_title).text = (("微信专清"))
                findViewById<TextView>(R.id.tv_finish_context).text = (("清理完成"))
                findViewById<TextView>(R.id.tv_style_ok).text =
                    (("共清理了" + TrashManager.getInstance().cleanableSize + "垃圾"))
                aCode = "A_CODE_PLACEHOLDER_5"
                gCode = "G_CODE_PLACEHOLDER_5"
                aPositionEnum = "/2YT+9AhYX4bBBPvC0q84A=="
            }
            // Branches 6, 8, 9 and 10 leave tv_finish_context and aPositionEnum untouched, so the
            // layout's default text stays visible.
            6 -> {
                findViewById<TextView>(R.id.tv_common_title).text = (("游戏加速"))
                findViewById<TextView>(R.id.tv_style_ok).text =
                    (("加速完成，畅玩无阻！"))
                aCode = "A_CODE_PLACEHOLDER_1"
                gCode = "G_CODE_PLACEHOLDER_1"
            }
            7 -> {
                findViewById<TextView>(R.id.tv_common_title).text = (("手机加速"))
                findViewById<TextView>(R.id.tv_finish_context).text = (("加速完成"))
                findViewById<TextView>(R.id.tv_style_ok).text =
                    (("已为您成功加速20%"))
                aCode = "A_CODE_PLACEHOLDER_6"
                gCode = "G_CODE_PLACEHOLDER_6"
                aPositionEnum = "d1zCoWqYh6EOvaKT4fb9Tw=="
            }
            8 -> {
                findViewById<TextView>(R.id.tv_common_title).text = (("QQ专清"))
                findViewById<TextView>(R.id.tv_style_ok).text =
                    (("定期清理，畅快聊天！"))
                aCode = "A_CODE_PLACEHOLDER_7"
                gCode = "G_CODE_PLACEHOLDER_7"
            }
            9 -> {
                findViewById<TextView>(R.id.tv_common_title).text = (("短视频专清"))
                findViewById<TextView>(R.id.tv_style_ok).text =
                    (("定期清理，畅快聊天！"))
                aCode = "A_CODE_PLACEHOLDER_8"
                gCode = "G_CODE_PLACEHOLDER_8"
            }
            10 -> {
                findViewById<TextView>(R.id.tv_common_title).text = (("安装包清理"))
                findViewById<TextView>(R.id.tv_style_ok).text =
                    (("您的手机很干净了！"))
                aCode = "A_CODE_PLACEHOLDER_9"
                gCode = "G_CODE_PLACEHOLDER_9"
            }
            11 -> {
                findViewById<TextView>(R.id.tv_common_title).text = ("电池降温")
                findViewById<TextView>(R.id.tv_finish_context).text = ("降温完成")
                findViewById<TextView>(R.id.tv_style_ok).text =
                    ("当前电池温度" + TrashManager.getInstance().smallThreshold + "°C")
                aCode = "A_CODE_PLACEHOLDER_10"
                gCode = "G_CODE_PLACEHOLDER_10"
                aPositionEnum = "L2XNS94zbJaGM2lPyyqX6Q=="
            }
            else -> {
                findViewById<TextView>(R.id.tv_common_title).text = (("一键省电"))
                findViewById<TextView>(R.id.tv_style_ok).text = (("省电完成"))
                aCode = "A_CODE_PLACEHOLDER_11"
                gCode = "G_CODE_PLACEHOLDER_2"
            }
        }

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val recyclerView1 = findViewById<RecyclerView>(R.id.recycle_view)
        recyclerView1.layoutManager = layoutManager
        // The adapter starts with an empty list; the suggestion items are appended at the end of
        // initView.
        finishqAdapter = FinishqAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.recycle_view).adapter = finishqAdapter
        // Dispatches only on clicks of the tv_gl_scan child view and chooses the destination by
        // the bean's itemId. Each successful start also finishes this screen, so only one result
        // screen stays on the back stack.
        finishqAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val responseBean = adapter.data[position] as FinishqBean
            when (view.id) {
                R.id.tv_gl_scan -> {
                    when (responseBean.itemId) {
                        1 -> {
                            startActivity<KillQVirusActivity>()
                            finish()
                        }
                        2 -> {
                            startActivity<BatteryQOptActivity>()
                            finish()
                        }
                        3 -> {
                        }
                        4 -> {
                            // Deep clean (4) and WeChat clean (5) open only if
                            // WRITE_EXTERNAL_STORAGE is already granted. Otherwise a toast is
                            // shown and the user stays here; no permission request is made.
                            if (ContextCompat.checkSelfPermission(this@FinishActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                startActivity<DeepscanQActivity>()
                                finish()
                            } else {
                                Toast.makeText(this@FinishActivity, "您还未授予存储权限，该功能无法使用", Toast.LENGTH_LONG).show()
                            }
                        }
                        5 -> {
                            if (ContextCompat.checkSelfPermission(this@FinishActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                startActivity<WeQChatClearActivity>()
                                finish()
                            } else {
                                Toast.makeText(this@FinishActivity, "您还未授予存储权限，该功能无法使用", Toast.LENGTH_LONG).show()
                            }
                        }
                        7 -> {
                            // Phone speed-up (7) needs the usage-stats app op in MODE_ALLOWED for
                            // this uid and package. checkOpNoThrow returns a mode code instead of
                            // throwing.
                            val appOpsManager = MyqApplication.CONTEXT.getSystemService("appops") as AppOpsManager
                            val mode = appOpsManager.checkOpNoThrow("android:get_usage_stats",
                                Process.myUid(), MyqApplication.CONTEXT.getPackageName())
                            if (mode == AppOpsManager.MODE_ALLOWED) {
                                startActivity<PhoneQSpeedActivity>()
                                finish()
                            } else {
                                Toast.makeText(this@FinishActivity, "您还未授予权限，该功能无法使用", Toast.LENGTH_LONG).show()
                            }
                        }
                        6 -> {
                        }
                        11 -> {
                            startActivity<PhoneQCoolingActivity>()
                            finish()
                        }
                    }
                }
                else -> {}
            }
        }
        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        // An empty or missing preference falls back to an empty list instead of splitting "",
        // which would give one blank id.
        val finishitemIds = SPUtils.getInstance().getString("finishitemIds", "")
        val list = if (finishitemIds.isNullOrEmpty()) {
            mutableListOf<String>()
        } else {
            finishitemIds.split(",").toMutableList()
        }
        val addAll = mutableListOf<FinishqBean>()
        // A saved list of at least five ids is reused. Shorter ones are replaced by the default
        // six ids. In both cases the current feature id, if present, moves to the end so it is
        // suggested last.
        if (list.size >= 5) {
            if (list.contains(intent.getIntExtra("from_statu", 1).toString())) {
                list.remove(intent.getIntExtra("from_statu", 1).toString())
                list.add(intent.getIntExtra("from_statu", 1).toString())
            }
        } else {
            // Example: a first run with from_statu=3 uses [1,2,4,5,7,11] unchanged, since 3 is
            // absent. A later run with from_statu=2 reads that list back and reorders it to
            // [1,4,5,7,11,2], so items 1, 4, 5 and 7 are shown.
            list.clear()
            list.addAll(mutableListOf("1", "2", "4", "5", "7", "11"))
            if (list.contains(intent.getIntExtra("from_statu", 1).toString())) {
                list.remove(intent.getIntExtra("from_statu", 1).toString())
                list.add(intent.getIntExtra("from_statu", 1).toString())
            }
        }

        // Only the first four ids in list order become items, each a FinishqBean(2) carrying the
        // parsed id. A non-numeric stored id would throw NumberFormatException in toInt.
        for (str in list) {
            if (addAll.size < 4) {
                val responseBean = FinishqBean(2).apply { itemId = str.toInt() }
                addAll.add(responseBean)
            }

        }
        // Appends after any existing data and reports the inserted range. When the adapter was
        // empty, which is the case on this first fill, a full notifyDataSetChanged follows as
        // well.
        finishqAdapter?.run {
            val beforeListSize = data.size
            data.addAll(addAll)
            notifyItemRangeInserted(beforeListSize, addAll.size)
            if (data.size == addAll.size) {
                notifyDataSetChanged()
            }
        }
        // The whole reordered list is saved, not just the four shown, so the next visit starts
        // from this order.
        var idStr = ""
        for (id in list) {
            idStr = if (idStr.isEmpty()) id else "$idStr,$id"
        }
        SPUtils.getInstance().put("finishitemIds", idStr)
    }
    override fun setLayoutId(): Int {
        return R.layout.activity_finish_l
    }

    override fun initData() {
    }

    /**
     * Any return with REQ_SPEED_CODE re-reads the usage-stats app op, whatever resultCode is. If
     * the op is allowed, PhoneQSpeedActivity opens and this screen closes; if not, a toast asks
     * the user to grant it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_SPEED_CODE) {
            val appOpsManager = MyqApplication.CONTEXT.getSystemService("appops") as AppOpsManager
            val mode = appOpsManager.checkOpNoThrow("android:get_usage_stats",
                    Process.myUid(), MyqApplication.CONTEXT.getPackageName())
            if (mode == AppOpsManager.MODE_ALLOWED) {
                // 权限开启
                startActivity<PhoneQSpeedActivity>()
                finish()
            } else {
                Toast.makeText(this@FinishActivity, "请开启相关权限", Toast.LENGTH_LONG).show()
            }
        }
    }
}
