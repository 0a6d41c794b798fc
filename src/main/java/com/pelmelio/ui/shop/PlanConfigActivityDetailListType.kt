package com.pelmelio.ui.shop

import com.google.gson.reflect.TypeToken
import com.pelmelio.mvp.model.ShopDetailItemModel

/**
 * ShopDetailItemModel 列表的类型
 */
class PlanConfigActivityDetailListType : TypeToken<List<ShopDetailItemModel>>()
