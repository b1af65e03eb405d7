/*
 * Validates the device parameters, then records the application and its context on the shared
 * ApplicationContextManager singleton and switches debug logging off. It then builds one
 * configuration and an upload manager that shares that configuration and the caller's params
 * object. A non-empty channel is stored as the configuration's cached remote URL. Every throwable
 * raised along the way, including the parameter exceptions, leaves the constructor through
 * sneakyThrow without being declared.
 */
package sdk.client.init.core;

import app.upload.UploadManager;
import app.upload.UploadContext;

import android.app.Application;
import android.content.Context;

import com.cyroza.modules.lib_ctxmgr.ApplicationContextManager;
import com.cyroza.modules.lib_eventtrack.AVLConfiguration;
import com.cyroza.modules.lib_exception.AVLParameterErrorException;

import app.sdk.util.log.DebugLog;

import kotlin.jvm.internal.Intrinsics;

/**
 * SDK client, stores the configuration data
 *
 */
public final class SdkInitializer {

    public final String tag;

    /**
     * Device params, must be set
     */
    public DeviceParams params;

    /**
     * AVLConfiguration, for storing the configuration data
     */
    public AVLConfiguration configuration;

    /**
     * Upload engine
     */
    public UploadManager engine;

    /**
     * Client initialized flag
     */
    public boolean initialized;

    /**
     * 构造器
     */
    public SdkInitializer ( final Application application, final DeviceParams params, final String channel ) {
        try {
            //1. 校验参数非空
            Intrinsics.checkNotNullParameter( application, "application" );
            Intrinsics.checkNotNullParameter( params, "deviceParams" );
            Intrinsics.checkNotNullParameter( channel, "channel" );

            tag = SdkInitializer.class.getSimpleName();

            //2. 验证参数
            if ( Intrinsics.areEqual( params.appId,
                    "" ) ) {
                // Only an empty appId is rejected here. Null handling is left to
                // Intrinsics.areEqual.
                throw new AVLParameterErrorException( "APP ID must be set!" );
            }
            // An empty sdkVersion is rejected the same way as appId, before any shared state is
            // touched.
            if ( Intrinsics.areEqual( params.sdkVersion,
                    "" ) ) {
                throw new AVLParameterErrorException( "SDK Version must be set!" );
            }

            // Only the reference is stored, so later edits to the caller's DeviceParams are seen
            // by the upload manager too.
            this.params = params;

            //3. 将application保存至此, 日后使用
            ApplicationContextManager contextManager = ApplicationContextManager.getInstance();
            contextManager.application = application;
            Context applicationContext = application.getApplicationContext();
            contextManager.context = applicationContext;

            //4. 关闭调试日志
            DebugLog.debug = Boolean.FALSE;

            //5. 创建配置参数
            configuration = new AVLConfiguration();
            //6. 创建上报引擎 -- 并携带配置参数

            engine = new UploadManager();
            // The engine gets the default network checker and the same configuration and params
            // instances held by this object.
            engine.networkChecker = UploadContext.DEFAULT;
            engine.configuration = configuration;
            engine.deviceParams = this.params;

            //7. 上下文管理器
            ApplicationContextManager manager = ApplicationContextManager.getInstance();
            // Writes the same application and context onto the singleton as step 3, so its state
            // is unchanged.
            manager.application = application;
            Context appContext = application.getApplicationContext();
            manager.context = appContext;

            //8. 标记已初始化
            this.initialized = true;

            // The configuration was just created and cannot be null here, so only the channel
            // check decides; for example "" leaves cachedRemoteUrl untouched.
            if ( ! Intrinsics.areEqual( channel,
                    "" ) && configuration != null ) {
                configuration.cachedRemoteUrl = channel;
            }
        } catch ( Throwable thrown ) {
            throw sneakyThrow( thrown );
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException sneakyThrow ( Throwable thrown ) throws T {
        // The cast is unchecked under erasure, so the original throwable, checked or not,
        // propagates unchanged.
        throw ( T ) thrown;
    }

}
