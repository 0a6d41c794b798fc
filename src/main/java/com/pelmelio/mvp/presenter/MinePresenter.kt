package com.pelmelio.mvp.presenter

import com.pelmelio.app.asRequestBody
import com.pelmelio.helper.UserHelper
import com.pelmelio.mvp.contract.MineContract
import com.pelmelio.mvp.request.OrderSaveRequest
import com.pelmelio.mvp.response.UserConfigBean
import com.pelmelio.net.ApiResponse
import com.pelmelio.utils.GsonUtils

@Suppress("UNCHECKED_CAST")
class MinePresenter(view: MineContract.View) : MineContract.Presenter(view) {

    override fun onRefresh() {
        super.onRefresh()
        getSub()
        userConfig()
        stat()
    }

    override fun getSub() {
        executeRequest(
            data = { apiService.sub() },
            onSucceeded = { data ->
                UserHelper.getInstance().saveSub(data)
                mView?.onSub(data)
            },
            onFailure = {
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

    override fun info(bean: UserConfigBean) {
        executeRequest(
            data = { apiService.info() },
            onSucceeded = { data ->
                UserHelper.getInstance().saveInfo(data)
                mView?.onInfo(data, bean)
            },
            onFailure = {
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
        executeRequest(
            isShowLoading = true,
            data = { apiService.orderSave(request.asRequestBody) },
            onSucceeded = { data ->
                mView?.onOrderSave(data)
            },
            onFailure = {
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

    override fun stat() {
        executeRequest(
            data = { apiService.stat() },
            onSucceeded = { data ->
                mView?.onStat(data)
            }
        )
    }

    override fun userConfig() {
        executeRequest(
            data = { apiService.userConfig() },
            onSucceeded = { data ->
                info(data)
            },
            onFailure = {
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
