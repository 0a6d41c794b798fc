package com.pelmelio.base

/**
 * BaseView抽象接口
 */
interface BaseView {

    /**
     * 显示加载loading
     *
     * @param msg 提示信息
     */
    fun showLoading(msg: String?)

    /**
     * 销毁loading
     */
    fun dismissLoading()

    /**
     * 上拉结束
     */
    fun onLoadMoreComplete()

    /**
     * 上拉失败
     */
    fun onLoadMoreFail()

    /**
     * 上拉到底部
     */
    fun onLoadMoreEnd()

    /**
     * 刷新结束
     */
    fun refreshFinish()

    /**
     * 错误提示
     */
    fun showError(msg: String)

    /**
     * 登录返回页面
     */
    fun toLogin(msg: String? = null)
}
