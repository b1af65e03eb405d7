/*
 * Queues each tracked event onto a background executor, where it is checked against a block list,
 * optionally saved to the database and turned into a JSON report for LogApi, and then possibly
 * flushed. doUpload rewrites the shared UploadContext statics (configuration, pending, sender,
 * cache) at the start of every call, and every later step reads them from there. After that it
 * applies a cache-size and cache-age gate, then a network availability and network-type gate. Only
 * then does it call LogApi.sendLog and resend every stored event through the sender. Each gate
 * returns early, so an event that fails one is left only in storage until a later call gets
 * through.
 */
package app.upload

import app.upload.uploader.cache.EventCache
import app.upload.uploader.sender.EventSender
import com.cyroza.modules.lib_ctxmgr.ApplicationContextManager
import com.cyroza.modules.lib_eventtrack.AVLConfiguration
import com.google.gson.Gson
import com.sdk.engine.log.LogApi
import com.sdk.engine.log.components.SDKLogConfiguration
import com.sdk.engine.log.data.TrackLog
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import sdk.client.init.core.EventInfo
import sdk.client.init.core.SdkConfig
import sdk.client.init.core.data.db.AppDbHolder
import sdk.client.init.core.data.db.entity.EventInfoRecord
import sdk.client.init.core.data.db.entity.EventRecord
import sdk.client.init.core.data.report.payload.model.AppInfo
import sdk.client.init.core.data.report.payload.model.DeviceIds
import sdk.client.init.core.data.report.payload.model.DeviceInfo
import sdk.client.init.core.data.report.payload.model.EventLocation
import sdk.client.init.core.data.report.payload.model.EventReport
import sdk.client.init.core.data.report.payload.model.EventInfo as PayloadEventInfo
import app.sdk.util.log.DebugLog
import app.json.stream.StringUtils
import sdk.client.init.core.SessionState

class UploadManager {
    /**
     * Only its checkToDownloadConfig2 is used. The configuration that drives the upload is the
     * conf argument passed to upload, not this field.
     */
    @JvmField
    var configuration: AVLConfiguration? = null
    /**
     * Its label and token are copied into UploadContext.pending. The store, count, oldest and load
     * queries all filter by that pair, using empty strings when it is null.
     */
    @JvmField
    var pendingEvent: SdkConfig? = null
    /**
     * Must be set before upload is called, or doUpload returns right after the configuration check
     * without storing or sending anything.
     */
    @JvmField
    var networkChecker: UploadContext? = null
    private val TAG = "AvlLog_UploadManager"

    /**
     * 上报
     */
    fun upload(eventInfo: EventInfo, conf: AVLConfiguration?) {
        // Returns at once. The caller sees no result or exception, because all work runs later on
        // UploadExecutors.executor.
        val runnable = Runnable { doUpload(eventInfo, conf) }
        UploadExecutors.executor.execute(runnable)
    }

    private fun doUpload(eventInfo: EventInfo, conf: AVLConfiguration?) {
        // Runs even when networkChecker is null, and it acts on the field, not on conf.
        configuration?.checkToDownloadConfig2()
        val checker = networkChecker ?: return
        val pending = pendingEvent
        // From here on conf is the configuration every step reads through UploadContext, so the
        // later conf checks test the same object.
        UploadContext.configuration = conf
        UploadContext.pending = pending
        UploadContext.sender = EventSender(UploadContext.configuration, UploadContext.pending)
        UploadContext.cache = EventCache(UploadContext.pending)
        var permit = true
        // 检查是否已经阻塞
        if (UploadContext.configuration?.blockEvents?.isNotEmpty() == true && UploadContext.configuration?.blockEvents?.get(0) is String) {
            // Labels are compared with equals. For example, with blockEvents ["login"], an event
            // labelled "login" is dropped before it is stored or reported.
            for (label in UploadContext.configuration?.blockEvents!!) {
                if (eventInfo.label == label) {
                    DebugLog.debug(
                        TAG,
                        "event[" + eventInfo.label + "] is blocked by configuration"
                    )
                    permit = false
                    break
                }
            }
        }
        if (!permit) {
            DebugLog.debug(TAG, "current event[" + eventInfo.label + "] is blocked!")
            return
        }

        //存储
        if (UploadContext.configuration?.aliyunUploaderEnabled == true) {
            try {
                val db = AppDbHolder.getInstance(ApplicationContextManager.getInstance().context)
                val eventInfoRecord =
                    EventInfoRecord(eventInfo.label!!, eventInfo.startTime, eventInfo.retryCount,eventInfo.token,eventInfo.componentId,eventInfo.region)
                // The sequence and label columns are filled from pending's label and token. The
                // count, oldest and load queries below filter by that same pair, so both sides
                // must change together.
                eventInfoRecord.sequence = UploadContext.pending?.label.orEmpty()
                eventInfoRecord.label = UploadContext.pending?.token.orEmpty()
                db.eventInfoDao().save(eventInfoRecord)
                if (eventInfo.properties != null && eventInfo.properties!!.isNotEmpty()) {
                    val records: MutableList<EventRecord> = ArrayList()
                    // Writes one EventRecord per property, each tied to eventInfoRecord.id as it
                    // stands after save. For example, {"a":"1","b":"2"} gives two rows with the
                    // same infoId.
                    for ((key, value) in eventInfo.properties!!) {
                        val eventRecord = EventRecord(eventInfoRecord.id, key, value)
                        // pageId is filled with the same value as infoId.
                        eventRecord.pageId = eventRecord.infoId
                        eventRecord.sequence = UploadContext.pending?.label.orEmpty()
                        eventRecord.label = UploadContext.pending?.token.orEmpty()
                        records.add(eventRecord)
                    }
                    db.eventRecordDao().addAll(records)
                }
            } catch (e: Exception) {
                // A failed save is only logged. Reporting and the flush checks still run, but this
                // event will not be among the stored events reloaded below.
                DebugLog.debug(TAG, "persistent event info failed！")
            }
        }
        //日志上报
        if (UploadContext.configuration?.uploaderEnabled == true && UploadContext.configuration?.cachedRemoteUrl!=null && UploadContext.configuration?.cachedRemoteUrl != "") {
            if (UploadContext.cache != null) {
                val httpCallback = HttpCallback()
                if (conf?.cachedRemoteUrl != null && conf.cachedRemoteUrl != "") {
                    val application = ApplicationContextManager.getInstance().application
                    // LogApi is initialised again for every event that reaches here, with
                    // cachedRemoteUrl set as the log channel.
                    conf.logConfParams?.setChannel(conf.cachedRemoteUrl)
                    LogApi.init(
                        SDKLogConfiguration.Builder.createDefaultBuilder(application, conf.logConfParams)
                            .build(), httpCallback
                    )
                } else {
                    DebugLog.debug("AvlLog_AvlUploader", "channel-->" + null)
                }
            }
            val cache = UploadContext.cache
            if (cache != null) {
                // The list holds exactly this one event, so the report carries a single entry.
                val eventInfos: MutableList<EventInfo> = ArrayList()
                eventInfos.clear()
                eventInfos.add(eventInfo)
                // The event label is passed as the first TrackLog argument at the end of this
                // block.
                val sequence = eventInfo.label
                val gson = Gson()
                val appId = AppInfoSource.appId
                val appVersionName = AppInfoSource.appVersionName
                val appVersionCode = AppInfoSource.appVersionCode
                val channel = AppInfoSource.channel
                // The app fields come from cache.config and fall back to empty strings when config
                // or the field is null.
                val appName = cache.config?.label ?: ""
                val appToken = cache.config?.token ?: ""
                val appKey = cache.config?.region ?: ""
                val appInfo = AppInfo(
                    appId,
                    appVersionName, appVersionCode, channel,
                   appName, appToken, appKey
                )
                val deviceModel = AppInfoSource.deviceModel
                val deviceBrand = AppInfoSource.deviceBrand
                // The arguments are positional, so their order must match the DeviceInfo
                // constructor. Fields missing from cache.config stay null.
                val deviceInfo = DeviceInfo(
                    cache.config?.sessionId,
                    null,
                    DeviceIds(
                        userId = cache.config?.userId,
                        brand = deviceBrand,
                        session = SessionState.currentSession.label(),
                        startTime = cache.config?.startTime,
                        model = deviceModel
                    ),
                    cache.config?.pageId,
                    cache.config?.androidId,
                    cache.config?.accountId,
                    null,
                    cache.config?.macAddress,
                    cache.config?.serialNumber,
                    null,null,null
                )
                val eventInfos2: MutableList<PayloadEventInfo> = ArrayList()
                for (eventInfo1 in eventInfos) {
                    var location: EventLocation? = null
                    // A location is attached only if at least one of token, componentId or region
                    // is non-empty. For example, token "p1" with the other two empty gives
                    // EventLocation(region "", componentId "", token "p1").
                    if (eventInfo1.token.isNotEmpty() || eventInfo1.componentId.isNotEmpty() || eventInfo1.region.isNotEmpty()) {
                        location = EventLocation(eventInfo1.region, eventInfo1.componentId, eventInfo1.token)
                    }
                    var params: HashMap<String, String>? = null
                    // Copies the properties so an event with no properties sends null params
                    // rather than an empty map.
                    if (eventInfo1.properties != null && eventInfo1.properties!!.isNotEmpty()) {
                        params = HashMap()
                        params.putAll(eventInfo1.properties!!)
                    }
                    val eventInfo2 = PayloadEventInfo(
                        retryCount = eventInfo1.retryCount,
                        label = eventInfo1.label!!,
                        params = params,
                        location = location,
                        startTime = eventInfo1.startTime
                    )
                    eventInfos2.add(eventInfo2)
                }
                // Each report gets a fresh random UUID, so two reports of the same event are never
                // given the same id.
                val eventReport = EventReport(
                    appInfo,
                    deviceInfo,
                    eventInfos2,
                    true,
                    UUID.randomUUID().toString()
                )
                val json = gson.toJson(eventReport)
                // Only hands the JSON to LogApi. Transmission happens at the sendLog call further
                // down, if that point is reached.
                LogApi.onEvent(TrackLog(sequence, json))
            }
        }
        // 获取缓存数量
        var canUploadImmediately = false
        // A missing, zero or negative eventCacheSize turns off batching, and every event goes
        // straight to the network checks.
        val cacheSize: Int = UploadContext.configuration?.eventCacheSize ?: 0
        if (cacheSize == 0 || cacheSize <= 0) {
            canUploadImmediately = true
        } else {
            try {
                // Counts stored events for the pending pair. For example, with cacheSize 10, a
                // count of 10 or more triggers the flush.
                val currentCacheSize: Int =
                    AppDbHolder.getInstance(ApplicationContextManager.getInstance().context).eventInfoDao()
                        .count(UploadContext.pending?.label.orEmpty(), UploadContext.pending?.token.orEmpty())
                DebugLog.debug(TAG, "current cache size: $currentCacheSize")
                if (currentCacheSize >= cacheSize) {
                    canUploadImmediately = true
                } else {
                    // 若需要判断是否过期
                    DebugLog.debug(
                        TAG,
                        "cache time out : " + UploadContext.configuration?.cacheTimeoutSeconds
                    )
                    // A timeout of 0 turns off the age check, leaving the event cached until the
                    // size threshold is met.
                    if (UploadContext.configuration?.cacheTimeoutSeconds != 0f) {
                        // 获取时间戳最久
                        val recordEntity: Long =
                            AppDbHolder.getInstance(ApplicationContextManager.getInstance().context).eventInfoDao()
                                .oldest(UploadContext.pending?.label.orEmpty(), UploadContext.pending?.token.orEmpty())
                        DebugLog.debug(TAG, "oldest time stamp: $recordEntity")
                        val currentTime = System.currentTimeMillis() / 1000
                        DebugLog.debug(TAG, "current time stamp: $currentTime")
                        // The oldest stored value is compared in seconds. For example, oldest
                        // 1000, now 1070 and a timeout of 60 give 70 > 60, so the cache is
                        // flushed.
                        val seconds = System.currentTimeMillis() / 1000 - recordEntity
                        if (seconds > (UploadContext.configuration?.cacheTimeoutSeconds ?: 0f)) {
                            DebugLog.debug(
                                TAG,
                                "cache event time stamp is out of setting!"
                            )
                            canUploadImmediately = true
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                DebugLog.debug(TAG, "e: $e")
                // Any database failure while checking the cache forces a flush instead of waiting.
                canUploadImmediately = true
            }
        }
        if (!canUploadImmediately) {
            DebugLog.debug(TAG, "use cache, uploader later")
            return
        }
        // With no network the stored events stay in the database for a later call.
        if (!checker.isNetworkAvailable()) {
            DebugLog.debug(TAG, "network is not available")
            return
        }

        var uploadAllow: Boolean = false
        // The network-type allow list applies only when it is non-empty and its first element is a
        // String. Otherwise every network type is accepted.
        if (UploadContext.configuration?.networkType != null && UploadContext.configuration?.networkType?.isNotEmpty() == true && UploadContext.configuration?.networkType?.get(0) is String) {
            val context = ApplicationContextManager.getInstance().context
            // The code from StringUtils.networkType is mapped to names: 1 is NETWORK_WIFI, 2 is
            // NETWORK_2G, 3 is NETWORK_3G, 4 is NETWORK_4G, -1 is NETWORK_NO, and any other value
            // is NETWORK_UNKNOWN. For example, code 4 with the list ["NETWORK_WIFI"] blocks the
            // upload.
            when (StringUtils.networkType(context)) {
                1 -> {
                    for (string in UploadContext.configuration?.networkType!!) {
                        if ("NETWORK_WIFI" == string as String) {
                            uploadAllow = true
                            break
                        }
                    }
                }

                2 -> {
                    for (string in UploadContext.configuration?.networkType!!) {
                        if ("NETWORK_2G" == string as String) {
                            uploadAllow = true
                            break
                        }
                    }
                }

                3 -> {
                    for (string in UploadContext.configuration?.networkType!!) {
                        if ("NETWORK_3G" == string as String) {
                            uploadAllow = true
                            break
                        }
                    }
                }

                4 -> {
                    for (string in UploadContext.configuration?.networkType!!) {
                        if ("NETWORK_4G" == string as String) {
                            uploadAllow = true
                            break
                        }
                    }
                }

                -1 -> {
                    for (string in UploadContext.configuration?.networkType!!) {
                        if ("NETWORK_NO" == string as String) {
                            uploadAllow = true
                            break
                        }
                    }
                }

                else -> {
                    for (string in UploadContext.configuration?.networkType!!) {
                        if ("NETWORK_UNKNOWN" == string as String) {
                            uploadAllow = true
                            break
                        }
                    }
                }
            }
        } else {
            uploadAllow = true
        }
        if (!uploadAllow) {
            DebugLog.debug(TAG, "current network type is not permitted")
            return
        }

        //日志上报
        if (UploadContext.configuration?.uploaderEnabled == true && UploadContext.cache != null) {
            // Flushes the reports queued through LogApi.onEvent. This checks uploaderEnabled but
            // not cachedRemoteUrl again.
            LogApi.sendLog()
        }

        val infoList: MutableList<EventInfo> = java.util.ArrayList()
        try {
            val db = AppDbHolder.getInstance(ApplicationContextManager.getInstance().context)
            // Loads every stored event for the pending pair, including the one saved in this call.
            val rebuilders = db.eventInfoDao().load(UploadContext.pending?.label.orEmpty(), UploadContext.pending?.token.orEmpty())

            // re build event list
            for (record in rebuilders) {
                val params = HashMap<String, String>()
                // Property rows are looked up by the record id plus the pending pair, and are
                // merged into a map where a later duplicate key overwrites an earlier one.
                val records = db.eventRecordDao().load(record.id, UploadContext.pending?.label.orEmpty(), UploadContext.pending?.token.orEmpty())
                if (records.isNotEmpty()) {
                    for (eventRecord in records) {
                        params[eventRecord.key] = eventRecord.value
                    }
                }
                // Reverses the save above: pageID goes back to token and actionID back to region,
                // and the record id becomes sequence. properties is set only when rows were found.
                val info = EventInfo(null)
                info.sequence = record.id
                info.label = record.eventID
                info.startTime = record.startTime
                info.retryCount = record.retryCount
                info.token = record.pageID
                info.componentId = record.componentID
                info.region = record.actionID
                if (params.isNotEmpty()) {
                    info.properties = params
                }
                infoList.add(info)
            }
        } catch (e: java.lang.Exception) {
            // The exception stops the loop, but events rebuilt before the failure stay in infoList
            // and are still sent.
            DebugLog.debug(TAG, "rebuild event info failed, e: $e")
        }
        // Stops when nothing was stored or the rebuild failed before its first record.
        if (infoList.isEmpty()) {
            DebugLog.debug(TAG, "list is empty, maybe build failed")
            return
        }
        if (UploadContext.configuration?.aliyunUploaderEnabled == true) {
            for (eventInfo1 in infoList) {
                // Each stored event is sent one by one with its own EventCallbackImpl, and only
                // when the same flag that gates the database save is on.
                UploadContext.sender?.send(eventInfo1, EventCallbackImpl(eventInfo1))
            }
        }
    }
}
