// Stand-in for the Clash service's profile store (behind com.github.kr328.clash.service.remote.IProfileManager):
// profiles kept in filesDir (a JSON list in creation order and the active one); commit fetches the profile's URL
// and keeps the configuration once it parses.
package com.github.kr328.clash.service

import android.content.Context
import com.github.kr328.clash.core.ClashConfig
import com.github.kr328.clash.core.model.FetchStatus
import com.github.kr328.clash.service.model.Profile
import com.github.kr328.clash.service.remote.IFetchObserver
import com.github.kr328.clash.service.remote.IProfileManager
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

internal class ProfileManager(context: Context, private val service: ServiceState) : IProfileManager {
    private class Stored(val profiles: List<Profile>, val active: UUID?)

    private val dir = File(context.filesDir, "clash")
    private val index = File(dir, "profiles.json")
    private val gson = Gson()

    private val profiles = LinkedHashMap<UUID, Profile>()
    private var active: UUID? = null

    init {
        if (index.exists()) {
            val stored = gson.fromJson(index.readText(), Stored::class.java)
            stored.profiles.forEach { profiles[it.uuid] = it }
            active = stored.active
        }
    }

    private fun save() {
        dir.mkdirs()
        index.writeText(gson.toJson(Stored(profiles.values.toList(), active)))
    }

    private fun configFile(uuid: UUID) = File(dir, "$uuid.yaml")

    private fun get(uuid: UUID): Profile =
        synchronized(this) { profiles[uuid] } ?: throw IllegalArgumentException("profile $uuid not found")

    /** The active profile's configuration, or null when there is no active imported profile. */
    fun activeConfig(): Pair<UUID, ClashConfig>? {
        val profile = synchronized(this) { active?.let { profiles[it] } } ?: return null
        if (!profile.imported) return null
        return profile.uuid to ClashConfig.parse(configFile(profile.uuid).readText())
    }

    override suspend fun create(type: Profile.Type, name: String, source: String): UUID {
        val uuid = UUID.randomUUID()
        synchronized(this) {
            profiles[uuid] = Profile(uuid, name, type, source, 0, false)
            save()
        }
        return uuid
    }

    /**
     * Here the interval is only stored and no scheduled update ever runs on it, unlike the real
     * service, which updates a profile again when its interval has passed.
     */
    override suspend fun patch(uuid: UUID, name: String, source: String, interval: Long) {
        synchronized(this) {
            profiles[uuid] = get(uuid).copy(name = name, source = source, interval = interval)
            save()
        }
    }

    override suspend fun commit(uuid: UUID, callback: IFetchObserver?) = withContext(Dispatchers.IO) {
        val profile = get(uuid)
        callback?.updateStatus(FetchStatus(FetchStatus.Action.FetchConfiguration, 0, 2))
        val text = fetch(profile.source)
        callback?.updateStatus(FetchStatus(FetchStatus.Action.Verifying, 1, 2))
        ClashConfig.parse(text)
        val isActive = synchronized(this@ProfileManager) {
            dir.mkdirs()
            configFile(uuid).writeText(text)
            profiles[uuid] = get(uuid).copy(imported = true)
            save()
            active == uuid
        }
        callback?.updateStatus(FetchStatus(FetchStatus.Action.Verifying, 2, 2))
        if (isActive) service.reload(changed = false)
    }

    override suspend fun update(uuid: UUID) {
        commit(uuid, null)
    }

    override suspend fun delete(uuid: UUID) {
        val wasActive = synchronized(this) {
            profiles.remove(uuid)
            configFile(uuid).delete()
            (active == uuid).also {
                if (it) active = null
                save()
            }
        }
        if (wasActive) service.reload(changed = true)
    }

    override suspend fun queryAll(): List<Profile> = synchronized(this) { profiles.values.toList() }

    override suspend fun queryActive(): Profile? = synchronized(this) { active?.let { profiles[it] } }

    override suspend fun setActive(profile: Profile) {
        synchronized(this) {
            get(profile.uuid)
            active = profile.uuid
            save()
        }
        service.reload(changed = true)
    }

    private fun fetch(source: String): String {
        val connection = URL(source).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            val code = connection.responseCode
            if (code !in 200..299) throw IOException("fetch $source: HTTP $code")
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}
