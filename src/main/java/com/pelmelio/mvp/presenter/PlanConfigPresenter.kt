/*
 * Sends coupon checks and order saves to the API as request bodies, and loads a plan together with
 * the user config, reporting each result to the view through mView and skipping it when mView is
 * null. On a failed check or save, the error's message text is read as an ApiResponse JSON body to
 * pick the text shown. Plan loading chains two requests: the config first, then the plan. One
 * loading indicator covers both requests.
 */
package com.pelmelio.mvp.presenter

import com.pelmelio.app.asRequestBody
import com.pelmelio.mvp.contract.PlanConfigContract
import com.pelmelio.mvp.request.CheckCouponRequest
import com.pelmelio.mvp.request.OrderSaveRequest
import com.pelmelio.net.ApiResponse
import com.pelmelio.utils.GsonUtils

class PlanConfigPresenter(view: PlanConfigContract.View) : PlanConfigContract.Presenter(view) {

    override fun checkCoupon(request: CheckCouponRequest) {
        executeRequest(
            request = {
                apiService.checkCoupon(request.asRequestBody)
            },
            onSuccess = { data ->
                mView?.onCheckCoupon(data)
            },
            onError = { e ->
                mView?.also {
                    // Prefer the server's field errors, then its message, then the raw error text
                    val message: String =
                        try {
                            // The error's message is parsed as an ApiResponse JSON body; if
                            // parsing throws, the trace is printed and the result is null, so the
                            // view gets e.message unchanged.
                            GsonUtils.instance.gson
                                .fromJson(e.message, ApiResponse::class.java)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            null
                        }.let { msg ->
                            return@let msg?.let { response ->
                                response.errors?.email?.last()
                                    ?: response.errors?.password?.last()
                                    ?: response.message
                            }
                                ?: e.message
                        }
                    // With errors.email = ["taken", "invalid"], the view shows "invalid" and any
                    // password errors are not used.
                    it.showError(message)
                }
            }
        )
    }

    /**
     * Failures are reported only through showError, not through a dedicated order-save error
     * callback.
     */
    override fun orderSave(request: OrderSaveRequest) {
        executeRequest(
            request = {
                apiService.orderSave(request.asRequestBody)
            },
            onSuccess = { data ->
                mView?.onOrderSave(data)
            },
            onError = { e ->
                mView?.also {
                    // Prefer the server's field errors, then its message, then the raw error text
                    val message: String =
                        try {
                            // Same parsing and fallback chain as the checkCoupon error path.
                            GsonUtils.instance.gson
                                .fromJson(e.message, ApiResponse::class.java)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            null
                        }.let { msg ->
                            return@let msg?.let { response ->
                                response.errors?.email?.last()
                                    ?: response.errors?.password?.last()
                                    ?: response.message
                            }
                                ?: e.message
                        }
                    it.showError(message)
                }
            }
        )
    }


    /**
     * The plan request starts only after the config succeeds, so onPlan always receives both
     * results together.
     */
    override fun plan(id: Int) {
        // Loading is shown once here and dismissed on every exit: a config failure, a plan failure
        // or the final success.
        executeRequest(
            onStart = { mView?.showLoading(null) },
            request = {
                apiService.userConfig()
            },
            onSuccess = { config ->
                executeRequest(
                    request = {
                        apiService.plan(id)
                    },
                    onSuccess = {
                        mView?.dismissLoading()
                        mView?.onPlan(it, config)
                    },
                    onError = {
                        mView?.dismissLoading()
                        mView?.onPlanError(it)
                    }
                )
            },
            onError = {
                mView?.dismissLoading()
                mView?.onPlanError(it)
            }
        )

    }

}
