/*
 * Loads data for the user's screen and submits orders. onRefresh starts the sub, user-config and
 * stat requests. The user config response is passed into info, so the view gets onInfo with both
 * the info data and that config, and only once both requests succeed. Sub and info results are
 * saved through UserHelper before the view is told. Error handlers parse the failure message as a
 * JSON ApiResponse and show the most specific text they can find.
 */
package com.pelmelio.mvp.presenter

import com.pelmelio.app.asRequestBody
import com.pelmelio.helper.UserHelper
import com.pelmelio.mvp.contract.MineContract
import com.pelmelio.mvp.request.OrderSaveRequest
import com.pelmelio.mvp.response.UserConfigBean
import com.pelmelio.net.ApiResponse
import com.pelmelio.utils.GsonUtils

/**
 * Covers the cast of the raw ApiResponse parsed in each error handler to ApiResponse<Any>.
 */
@Suppress("UNCHECKED_CAST")
class MinePresenter(view: MineContract.View) : MineContract.Presenter(view) {

    override fun onRefresh() {
        super.onRefresh()
        // None of these three calls needs another's result. Info is requested later, from
        // userConfig's success.
        getSub()
        userConfig()
        stat()
    }

    override fun getSub() {
        executeRequest(
            request = { apiService.sub() },
            onSuccess = { data ->
                UserHelper.getInstance().saveSub(data)
                mView?.onSub(data)
            },
            onError = {
                mView?.apply {
                    // Malformed JSON makes fromJson throw, which yields null here. A parse that is
                    // not an ApiResponse also gives null through as?. Either way the raw message
                    // is shown.
                    val errorResponse = try {
                        GsonUtils.getInstance().gson.fromJson(it.message, ApiResponse::class.java) as? ApiResponse<Any>
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }

                    // Order of choice: last email error, then last password error, then the server
                    // message, then the raw message. For example, errors.email ["taken","invalid"]
                    // shows "invalid".
                    errorResponse?.let { apiResponse ->
                        showError(apiResponse.errors?.email?.last() ?: apiResponse.errors?.password?.last() ?: apiResponse.message ?: it.message)
                    } ?: showError(it.message)
                }
            }
        )
    }

    /**
     * The bean is not read here. It is only forwarded to onInfo alongside the fetched info.
     */
    override fun info(bean: UserConfigBean) {
        executeRequest(
            request = { apiService.info() },
            onSuccess = { data ->
                UserHelper.getInstance().saveInfo(data)
                mView?.onInfo(data, bean)
            },
            onError = {
                mView?.apply {
                    val errorResponse = try {
                        GsonUtils.getInstance().gson.fromJson(it.message, ApiResponse::class.java) as? ApiResponse<Any>
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }

                    errorResponse?.let { apiResponse ->
                        showError(apiResponse.errors?.email?.last() ?: apiResponse.errors?.password?.last() ?: apiResponse.message ?: it.message)
                    } ?: showError(it.message)
                }
            }
        )
    }

    override fun orderSave(request: OrderSaveRequest) {
        // Only orderSave asks for a loading indicator. The other requests load silently.
        executeRequest(
            showLoading = true,
            request = { apiService.orderSave(request.asRequestBody) },
            onSuccess = { data ->
                mView?.onOrderSave(data)
            },
            onError = {
                mView?.apply {
                    val errorResponse = try {
                        GsonUtils.getInstance().gson.fromJson(it.message, ApiResponse::class.java) as? ApiResponse<Any>
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }

                    errorResponse?.let { apiResponse ->
                        showError(
                            apiResponse.errors?.email?.last() ?: apiResponse.errors?.password?.last() ?: apiResponse.message ?: it.message
                        )
                    } ?: showError(it.message)
                }
            }
        )
    }

    /**
     * No onError is given, so this method shows no error text of its own.
     */
    override fun stat() {
        executeRequest(
            request = { apiService.stat() },
            onSuccess = { data ->
                mView?.onStat(data)
            }
        )
    }

    override fun userConfig() {
        executeRequest(
            request = { apiService.userConfig() },
            onSuccess = { data ->
                info(data)
            },
            onError = {
                mView?.apply {
                    val errorResponse = try {
                        GsonUtils.getInstance().gson.fromJson(it.message, ApiResponse::class.java) as? ApiResponse<Any>
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }

                    errorResponse?.let { apiResponse ->
                        showError(apiResponse.errors?.email?.last() ?: apiResponse.errors?.password?.last() ?: apiResponse.message ?: it.message)
                    } ?: showError(it.message)
                }
            }
        )
    }
}
