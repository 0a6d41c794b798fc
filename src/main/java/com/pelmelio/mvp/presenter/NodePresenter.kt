/*
 * Fetches proxy group names and health-checks a group through withClash, each in a launched
 * coroutine, and passes results or exception messages to the view, which may be null.
 */
package com.pelmelio.mvp.presenter

import com.pelmelio.mvp.contract.NodeContract
import com.pelmelio.utils.withClash
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NodePresenter(view: NodeContract.View) : NodeContract.Presenter(view) {

    override fun groupNames() {
        launch {
            try {
                val list = withClash {
                    queryProxyGroupNames(true)
                }
                mView?.onGroupNames(list)
            } catch (e: Exception) {
                mView?.onGroupNamesError(e.message ?: "未知错误")
            }
        }
    }

    override fun speedTest(groupName: String) {
        launch {
            mView?.showLoading("测试中...")
            try {
                // The health check runs on the IO dispatcher, while the view calls around it stay
                // on the context the coroutine was launched in.
                withContext(Dispatchers.IO) {
                    withClash {
                        healthCheck(groupName)
                    }
                }
                mView?.onSpeedTestDone(groupName)
            } catch (e: Exception) {
                mView?.showError(e.message ?: "未知错误")
            }
            // Runs after both success and a caught exception, so the loading indicator closes
            // either way.
            mView?.dismissLoading()
        }

    }


}
