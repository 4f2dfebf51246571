/*
 * Captures the generic type ArrayList<CommonModel> so Gson can parse JSON arrays into it.
 */
package com.prirevex.ui.home

import com.google.gson.reflect.TypeToken
import com.prirevex.constant.CommonModel

class HomeClicksTypeToken : TypeToken<ArrayList<CommonModel>>() {
}
