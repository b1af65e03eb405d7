/*
 * Hosts the app's main screen: a bottom tab bar swaps a home fragment and a news fragment inside
 * frame_content, and the tabs' selected state records which tab is current. Tab switches reuse one
 * pattern: begin a transaction, hide both fragments, reset every tab's look with updateDefault,
 * then show or add the chosen fragment and highlight its tab before committing. Launch intents
 * carrying an "intent" extra are routed to feature screens by dealPushResponse, from onCreate and
 * again from onNewIntent. Some screens open only after a storage or usage-stats permission check.
 * A double press of back within two seconds closes the screen.
 */
package com.solvetix.clear.people.ui

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.app.ui.widget.dialog.IndexDialog

import com.gyf.immersionbar.ImmersionBar
import com.blankj.utilcode.util.ObjectUtils
import com.solvetix.clear.people.R
import com.solvetix.clear.people.app.MyqApplication
import com.solvetix.clear.people.ui.base.BaseqActivity
import com.solvetix.clear.people.ui.content.NewsqFragment
import com.solvetix.clear.people.ui.home.BatteryQOptActivity
import com.solvetix.clear.people.ui.home.DeepscanQActivity
import com.solvetix.clear.people.ui.home.HomeQFragment
import com.solvetix.clear.people.ui.home.KillQVirusActivity
import com.solvetix.clear.people.ui.home.PhoneQSpeedActivity
import com.solvetix.clear.people.ui.home.WeQChatClearActivity
import com.solvetix.clear.people.ui.splash.SplashActivity
import com.solvetix.clear.people.ui.tool.PhoneQCoolingActivity
import com.solvetix.clear.people.util.XIActivityUtil
import com.umeng.analytics.MobclickAgent

class MainActivity : BaseqActivity() {
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private var firstTime: Long = 0
    /**
     * Request code that onActivityResult checks before re-testing usage-stats access.
     */
    private val REQ_SPEED_CODE = 10000
    /**
     * Reset to false at the start of each dealPushResponse call and set to true when the action
     * matches a known feature.
     */
    private var isNotSplash: Boolean = false
    /**
     * The two tab fragments, taken from the fragment manager's restored list or created in code;
     * hideFragment and the tab handlers share them.
     */
    private var homeQFragment: HomeQFragment? = null
    private var newsqFragment: NewsqFragment? = null
    val handler = Handler()
    var builder: NotificationCompat.Builder? = null
    private var isHaveXfc: Boolean = false
    private var manufacturer: String? = null
    private var action: String? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }


    override fun initData() {
    }


    /**
     * Hides whichever of the two fragments exists, so the caller can show exactly one in the same
     * transaction.
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        if (homeQFragment != null) {
            transaction.hide(homeQFragment as Fragment)
        }
        if (newsqFragment != null) {
            transaction.hide(newsqFragment as Fragment)
        }

    }

    /**
     * Adds the home fragment, or shows it again over a restored news fragment when the activity
     * is recreated, and marks tab one as selected.
     */
    private fun setDefaultFragment() {
        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarDarkFont(false, 0.2f)
        statusBar.init()
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        newsqFragment?.let { transaction.hide(it) }
        // Checking isAdded avoids adding the same fragment instance twice, which the fragment
        // manager rejects; the !! relies on initView having set the field first.
        if (homeQFragment!!.isAdded) transaction.show(homeQFragment!!) else transaction.add(R.id.frame_content, homeQFragment!!)
        transaction.commit()
        val llOne: LinearLayout = findViewById(R.id.ll_one)
        llOne.isSelected = true
        val tvOne: TextView = findViewById(R.id.tv_one)
        tvOne.setTextColor(resources!!.getColor(R.color.color_F8D49D))
        val ivOne: ImageView = findViewById(R.id.iv_one)
        ivOne.setImageResource(R.drawable.icon_home_selector)
    }


    override fun initView(savedInstanceState: Bundle?) {
        // The fragment must exist before setDefaultFragment, which dereferences it with !!. A
        // recreated activity takes back the fragments that the fragment manager restored.
        if (homeQFragment == null) {
            homeQFragment = supportFragmentManager.fragments.filterIsInstance<HomeQFragment>().firstOrNull() ?: HomeQFragment()
        }
        // Stays null on a fresh start, so the news fragment is created only when tab four is first
        // tapped.
        newsqFragment = supportFragmentManager.fragments.filterIsInstance<NewsqFragment>().firstOrNull()

        setDefaultFragment()
        val llOne: LinearLayout = findViewById(R.id.ll_one)
        val llThree: LinearLayout = findViewById(R.id.ll_three)
        val llFour: LinearLayout = findViewById(R.id.ll_four)
        llOne.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Tapping the tab that is already selected does nothing, so repeated taps build no
                // transactions.
                if (llOne.isSelected) {
                    return
                }
                val fm = supportFragmentManager
                val transaction = fm.beginTransaction()
                // Hiding both fragments and resetting all tabs before showing home leaves exactly
                // one fragment visible and one tab highlighted after the commit.
                hideFragment(transaction)
                updateDefault()
                var statusBar = ImmersionBar.with(this@MainActivity)
                statusBar.statusBarDarkFont(false, 0.2f)
                statusBar.init()
                // Records an analytics event through MobclickAgent each time the home tab is
                // chosen by tap.
                MobclickAgent.onEvent(this@MainActivity, "qlzq")
                if (homeQFragment == null) {
                    homeQFragment = HomeQFragment()
                    transaction.add(R.id.frame_content, homeQFragment as HomeQFragment)
                } else {
                    transaction.show(homeQFragment as Fragment)
                }
                val tvOne: TextView = findViewById(R.id.tv_one)
                tvOne.setTextColor(resources!!.getColor(R.color.color_F8D49D))
                val ivOne: ImageView = findViewById(R.id.iv_one)
                ivOne.setImageResource(R.drawable.icon_home_selector)
                llOne.isSelected = true
                transaction.commit()

            }
        })
        llThree.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (llThree.isSelected) {
                    return
                }

            }
        })
        llFour.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (llFour.isSelected) {
                    return
                }
                val transaction = supportFragmentManager.beginTransaction()
                hideFragment(transaction)
                updateDefault()
                // First tap adds a new news fragment; later taps only show the existing instance,
                // keeping its state.
                if (newsqFragment == null) {
                    newsqFragment = NewsqFragment()
                    transaction.add(R.id.frame_content, newsqFragment as NewsqFragment)
                } else {
                    transaction.show(newsqFragment as Fragment)
                }
                val tvFour: TextView = findViewById(R.id.tv_four)
                tvFour.setTextColor(resources!!.getColor(R.color.color_F8D49D))
                val ivFour: ImageView = findViewById(R.id.iv_four)
                ivFour.setImageResource(R.drawable.icon_find_selector)
                llFour.isSelected = true
                transaction.commit()
            }
        })

    }

    /**
     * Intent of the feature screen most recently launched from a push action or after the speed
     * permission check.
     */
    private var lastIntent: Intent? = null


    /**
     * A new IndexDialog is built on each call with the index taken from the launch intent.
     */
    private fun showIndexDialog(index: Int) {
        var indexDialog = IndexDialog(this, index)
        if (!indexDialog.isShowing) {
            indexDialog.show()
        }
    }

    /**
     * Sets all three tabs to unselected, with grey text and unselected icons; every caller then
     * highlights one tab, because isSelected is the only record of the current tab.
     */
    private fun updateDefault() {
        val llOne: LinearLayout = findViewById(R.id.ll_one)
        llOne.isSelected = false
        val llThree: LinearLayout = findViewById(R.id.ll_three)
        llThree.isSelected = false
        val llFour: LinearLayout = findViewById(R.id.ll_four)
        llFour.isSelected = false
        val tvOne: TextView = findViewById(R.id.tv_one)
        tvOne.setTextColor(resources!!.getColor(R.color.color_B4B4B4))
        val tvThree: TextView = findViewById(R.id.tv_three)
        tvThree.setTextColor(resources!!.getColor(R.color.color_B4B4B4))
        val tvFour: TextView = findViewById(R.id.tv_four)
        tvFour.setTextColor(resources!!.getColor(R.color.color_B4B4B4))

        val ivOne: ImageView = findViewById(R.id.iv_one)
        ivOne.setImageResource(R.drawable.icon_home_unselector)

        val ivThree: ImageView = findViewById(R.id.iv_three)
        ivThree.setImageResource(R.drawable.icon_mine_unselector)

        val ivFour: ImageView = findViewById(R.id.iv_four)
        ivFour.setImageResource(R.drawable.icon_find_unselector)
    }

    /**
     * activity返回
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code go only to super.
        if (requestCode == REQ_SPEED_CODE) {
            val appOps = MyqApplication.CONTEXT.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // Asks app-ops whether this app may read usage stats; only MODE_ALLOWED counts as
            // granted, so a default or ignored mode shows the toast instead.
            var mode = appOps.checkOpNoThrow(
                    "android:get_usage_stats",
                    android.os.Process.myUid(), MyqApplication.CONTEXT.packageName)
            val granted = mode == AppOpsManager.MODE_ALLOWED
            if (granted) {
                lastIntent = Intent(this, PhoneQSpeedActivity::class.java)
                startActivity(lastIntent)
            } else {
                Toast.makeText(this, "请开启相关权限", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onBackPressed() {

        // Example: a press at 5000 ms with firstTime 0 gives 5000 > 2000, so a toast appears and
        // firstTime becomes 5000; a press at 6500 gives 1500, so the activity finishes.
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launch intent is handled right after the base class's onCreate, so routing starts as
        // soon as the activity is created.
        handleOpenClick(intent)
        dealPushResponse(intent)

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val llThree: LinearLayout = findViewById(R.id.ll_three)
        val llFour: LinearLayout = findViewById(R.id.ll_four)
        // When tab three or four is current, a new intent first switches back to home, the same
        // steps as tapping tab one but with a dark status-bar font.
        if (llThree.isSelected || llFour.isSelected) {
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            var statusBar = ImmersionBar.with(this@MainActivity)
            statusBar.statusBarDarkFont(true, 0.2f)
            statusBar.init()
            MobclickAgent.onEvent(this@MainActivity, "qlzq")
            if (homeQFragment == null) {
                homeQFragment = HomeQFragment()
                transaction.add(R.id.frame_content, homeQFragment as HomeQFragment)
            } else {
                transaction.show(homeQFragment as Fragment)
            }
            val llOne: LinearLayout = findViewById(R.id.ll_one)
            llOne.isSelected = true
            val tvOne: TextView = findViewById(R.id.tv_one)
            tvOne.setTextColor(resources!!.getColor(R.color.color_F8D49D))
            val ivOne: ImageView = findViewById(R.id.iv_one)
            ivOne.setImageResource(R.drawable.icon_home_selector)
            transaction.commit()
        }
        // The new intent is routed like a launch intent, whichever tab was selected.
        handleOpenClick(intent)
        dealPushResponse(intent)
    }

    private fun handleOpenClick(intent: Intent?) {
    }

    private val KEY_MSGID = "msg_id"
    private val KEY_WHICH_PUSH_SDK = "rom_type"
    private val KEY_TITLE = "n_title"
    private val KEY_CONTENT = "n_content"
    private val KEY_EXTRAS = "n_extras"
    private var haotudata: String? = null

    /**
     * Routes the "intent" extra to a feature screen. The storage and speed branches start their
     * screen directly and return early, which also skips the lastIntent launch and the index
     * dialog below.
     */
    private fun dealPushResponse(intent: Intent?) {
        // Any SplashActivity instance that XIActivityUtil still holds is finished, unless it is
        // already finishing.
        isNotSplash = false
        val activity = XIActivityUtil.INSTANCE.getActivity(SplashActivity::class.java)
        if (activity != null) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
        if (intent != null) {
            action = intent.getStringExtra("intent")
            haotudata = intent.getStringExtra("haotudata")
            // With no action, routing is skipped but the index extra below is still read.
            if (ObjectUtils.isNotEmpty(action)) {
                lastIntent = null
                // The extra is removed from the activity's own intent before routing, so a
                // recreated activity finds no action to replay.
                getIntent().removeExtra("intent")
                // An action matching no branch leaves lastIntent null, so nothing is launched and
                // only the index check runs.
                when (action) {
                    "charge" -> {
                        isNotSplash = true
                        lastIntent = Intent(this@MainActivity, BatteryQOptActivity::class.java)
                    }
                    "desspscan", "clear" -> {
                        isNotSplash = true
                        if (ContextCompat.checkSelfPermission(
                                        this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            var intent = Intent(this, DeepscanQActivity::class.java)
                            startActivity(intent)
                        } else {
                            Toast.makeText(this, "您还未授予存储权限，该功能无法使用", Toast.LENGTH_LONG).show()
                        }
                        return
                    }
                    "wechartclear" -> {
                        isNotSplash = true
                        if (ContextCompat.checkSelfPermission(
                                        this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            var intent = Intent(this, WeQChatClearActivity::class.java)
                            startActivity(intent)
                        } else {
                            Toast.makeText(this, "您还未授予存储权限，该功能无法使用", Toast.LENGTH_LONG).show()
                        }
                        return
                    }
                    "phonecool" -> {
                        isNotSplash = true
                        lastIntent = Intent(this@MainActivity, PhoneQCoolingActivity::class.java)
                    }
                    "antivirus" -> {
                        isNotSplash = true
                        lastIntent = Intent(this@MainActivity, KillQVirusActivity::class.java)
                    }
                    "speed" -> {
                        isNotSplash = true
                        val appOps =
                                MyqApplication.CONTEXT.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                        var mode = appOps.checkOpNoThrow(
                                "android:get_usage_stats",
                                android.os.Process.myUid(), MyqApplication.CONTEXT.packageName
                        )
                        val granted = mode == AppOpsManager.MODE_ALLOWED

                        if (granted) {
                            startActivity(Intent(this, PhoneQSpeedActivity::class.java))
                        } else {
                            Toast.makeText(this, "您还未授予权限，该功能无法使用", Toast.LENGTH_LONG).show()
                        }
                        return
                    }
                }
                // Reached only by the charge, phonecool and antivirus branches or by an unmatched
                // action; the first three set lastIntent, which is launched here.
                if (lastIntent != null) {
                    startActivity(lastIntent)
                }
            }


            // An index of 0, the default when the extra is missing, shows no dialog; any other
            // value opens an IndexDialog with it.
            var index = intent!!.getIntExtra("index", 0)
            if (index != 0) {
                showIndexDialog(index)
            }

        }
    }
}
