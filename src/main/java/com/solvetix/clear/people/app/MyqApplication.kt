/*
 * Application setup. onCreate stores the context in CONTEXT, initialises the utility, storage and
 * permission libraries, and starts Koin with appModule. It then sets up Glide, shows the
 * foreground notification and tracks activities through lifecycle callbacks. Code that reads
 * CONTEXT, such as BuConfig, works only after onCreate has set it; before that, the lateinit
 * access throws.
 */
package com.solvetix.clear.people.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.feedback.remote.RemoteDataSource
import app.net.api.data.repository.FeedbackRepository
import app.net.api.data.repository.MainRepository
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.solvetix.clear.people.service.FrontqNotify
import com.solvetix.clear.people.util.XIActivityUtil
import com.solvetix.clear.people.vm.MainViewModel
import com.tencent.mmkv.MMKV
import component.permission.core.base.PermissionRequester
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

class MyqApplication : Application() {

    companion object {
        lateinit var CONTEXT: Context
    }

    /**
     * Each single is created once, on first request, and then shared. The viewModel entry gives
     * each owning activity or fragment its own MainViewModel.
     */
    private val appModule = module {
        single { RemoteDataSource() }
        single { MainRepository(get()) }
        single { FeedbackRepository(get()) }
        viewModel { MainViewModel(get()) }
    }

    override fun onCreate() {
        super.onCreate()
        // Set before anything else in onCreate, so later steps here and any code they trigger can
        // read it.
        CONTEXT = this
        Utils.init(this)
        MMKV.initialize(this)
        PermissionRequester.init(this)
        startKoin {
            androidContext(this@MyqApplication)
            modules(appModule)
        }
        // Glide does not scan the manifest (MyqGlideModule says so), so its options are applied here
        Glide.init(this, GlideBuilder().also { MyqGlideModule().applyOptions(this, it) })
        FrontqNotify.showNotification(this)
        // Activities are added when created and removed when destroyed, so XIActivityUtil holds
        // the ones still alive; the other callbacks do nothing.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                XIActivityUtil.INSTANCE.addActivity(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                XIActivityUtil.INSTANCE.removeActivity(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }
}
