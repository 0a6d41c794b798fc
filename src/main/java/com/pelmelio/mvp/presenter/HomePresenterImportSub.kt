/*
 * Loads the user's subscription into the profile manager during the presenter's processing state.
 * The subscription URL is the user's own or the default from ENV. An unchanged active profile is
 * just updated. Otherwise every profile is deleted and a single URL profile is created, committed
 * and made active.
 */
package com.pelmelio.mvp.presenter

import com.github.kr328.clash.service.model.Profile
import com.pelmelio.app.ENV
import com.pelmelio.app.getAsString
import com.pelmelio.app.toastSuccess
import com.pelmelio.helper.UserHelper
import com.pelmelio.liuliugo.R
import com.pelmelio.utils.withProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import com.orhanobut.logger.Logger
import java.util.concurrent.TimeUnit

internal class HomePresenterImportSub(private val presenter: HomePresenter) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.withProcessing { updateStatus ->
            withProfile {
                //用户单独订阅
                var subscribeUrl = UserHelper.instance.sub?.subscribe_url ?: ENV.API.SUB_URL
                // Appends the flag only when it is missing, so "x?token=a" becomes
                // "x?token=a&flag=meta" and repeated imports do not duplicate it.
                if (!subscribeUrl.contains("flag=meta")) subscribeUrl = subscribeUrl + "&flag=meta"
                Logger.d("订阅地址：${subscribeUrl}")

                val active = queryActive()
                // If the active profile already points at this URL, it is updated in place and the
                // delete-and-recreate path is skipped.
                if (active != null && active.source == subscribeUrl) {
                    //没有变化 update
                    update(active.uuid)
                    presenter.mView?.dismissLoading()
                    return@withProfile
                }

                // Replace all existing profiles with a single one for the subscription
                queryAll().forEach {
                    delete(it.uuid)
                }

                val name = R.string.app_name.getAsString()
                create(Profile.Type.Url, name).also { uuid ->
                    patch(uuid, name, subscribeUrl, TimeUnit.MINUTES.toMillis(20))

                    // coroutineScope waits for the commit and for every status update it launched
                    // before the profile is activated.
                    coroutineScope(HomePresenterCommitProfile(this@withProfile, uuid, updateStatus))

                    queryAll().also {
                        // The last entry of queryAll is taken as the new profile; last() throws
                        // NoSuchElementException if the list is empty.
                        setActive(it.last())
                    }

                    "已成功加载最新节点".toastSuccess()
                }
            }
        }
    }
}
