/*
 * Gives Gson the full generic type ArrayList<CommonModel>, which erasure would otherwise hide, for
 * reading the saved list.
 */
package com.prirevex.ui.gallery

import com.google.gson.reflect.TypeToken
import com.prirevex.constant.CommonModel

class SaveListTypeToken : TypeToken<ArrayList<CommonModel>>() {
}
